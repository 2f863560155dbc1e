/*
 * Raises, lowers or re-shows the music-stream volume, with the system volume UI and vibration. The
 * static popupVolumePanel needs only a Context and asks for a suggested-stream adjustment. An
 * instance instead holds an AudioManager and the wrap audio manager. Before each adjustment,
 * popupBottomVolumePanel refreshes a small key-to-byte parameter map for the current rotation and
 * hands it to the wrap manager. The map and the last-applied rotation are the state that
 * popupBottomVolumePanel and updateVolumeScreenMode share.
 */
package com.htc.videowidget.videoview.utilities;

import android.content.Context;
import android.media.AudioManager;

import com.htc.wrap.android.media.HtcWrapAudioManager;

import java.util.HashMap;

public class AudioHelper {

    private AudioManager mAudioManager;
    private Context mContext;
    private static final String TAG = "AudioHelper";
    private HtcWrapAudioManager mWrapAudioManager = null;

    public AudioHelper(final Context context) {
        mContext = context;
        // The map must exist before updateVolumeScreenMode runs. The null initializer on the field
        // declaration runs before this constructor body, so it does not undo this assignment.
        mVolumePanelParameters = new HashMap<String, Byte>();
        
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        mWrapAudioManager = new HtcWrapAudioManager(mContext);
    }

    /**
     * VOLUME_LOWER is -1, the same value the platform uses for ADJUST_LOWER, so callers may pass
     * either. With VOLUME_RAISE these are the switch labels below; any other value, VOLUME_SAME
     * included, falls to the default branch and only re-shows the panel.
     */
    public static final int VOLUME_LOWER = -1;
    public static final int VOLUME_RAISE = AudioManager.ADJUST_RAISE;
    public static int VOLUME_SAME = AudioManager.ADJUST_SAME;

    /**
     * Needs no instance. It fetches the AudioManager from the given context on each call and does
     * nothing if that service is null.
     */
    public static void popupVolumePanel( final Context context, final int what) {
        AudioManager Cam_mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);  
        if( Cam_mAudioManager != null ) {
            switch(what){
            case VOLUME_RAISE:
                Cam_mAudioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_RAISE, AudioManager.STREAM_MUSIC, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE);
                break;
            case VOLUME_LOWER:
                Cam_mAudioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_LOWER, AudioManager.STREAM_MUSIC, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE);
                break;
            default:
                Cam_mAudioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_SAME, AudioManager.STREAM_MUSIC, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE);
            }
            if(LOG.isDebug()) LOG.I(TAG, "[popupVolumePanel] Adjust video volume " + what);
        }
    }

    private HashMap<String, Byte> mVolumePanelParameters = null;

    private final int NOT_INITIALIZE = -1;
    /**
     * Rotation last written into the map. It stays -1 until the first update, so the first call
     * with any real rotation always builds the map.
     */
    private int mKeepRotation = NOT_INITIALIZE;

    /**
     * The rotation is applied first, and the parameters are passed to the wrap manager before the
     * volume change, so the panel that the adjustment shows uses the current screen mode.
     */
    public void popupBottomVolumePanel(final int what, final int rotation) {
        if(mAudioManager != null && mWrapAudioManager != null) {
            updateVolumeScreenMode(rotation);

            mWrapAudioManager.setVolumePanelParameters(mVolumePanelParameters);
            switch(what){
            case VOLUME_RAISE:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE);
                break;
            case VOLUME_LOWER:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE);
                break;
            default:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_VIBRATE);
            }
            if(LOG.isDebug()) LOG.I(TAG, "[popupBottomVolumePanel] Adjust video volume " + what);
        }
    }

    /**
     * Skips all work when the rotation equals the kept one; for example, two calls with 1 build
     * the map only once.
     */
    public void updateVolumeScreenMode(final int rotation) {
        if(LOG.isDebug())LOG.I(TAG, "[updateVolumeScreenMode] Input rotation: " + rotation + ", Keep rotation: " + mKeepRotation);
        if(mVolumePanelParameters == null) {
            LOG.W(TAG, "Volume panel parameters is null");
        }
        // Rebuild the panel parameters only when the rotation has changed
        if ((mVolumePanelParameters != null) && (mKeepRotation != rotation)) {
            mVolumePanelParameters.clear();
            // Rotations 0 and 2 share mode 0, 1 maps to 1 and 3 maps to 3. Any other value leaves
            // no screen-mode entry, yet the layout entry is still written and the rotation is
            // still kept.
            byte screenmode = (byte) 0xff;
            switch (rotation) {
            case 0:
            case 2:
                screenmode = 0x0;
                mVolumePanelParameters.put("volumepanel_key_screen_mode", new Byte(screenmode));
                break;
            case 1:
                screenmode = 0x01;
                mVolumePanelParameters.put("volumepanel_key_screen_mode", new Byte(screenmode));
                break;
            case 3:
                screenmode = 0x03;
                mVolumePanelParameters.put("volumepanel_key_screen_mode", new Byte(screenmode));
                break;
            }
            mVolumePanelParameters.put("volumepanel_key_layout",
            		new Byte((byte) 3));
            mKeepRotation = rotation;
            if(LOG.isDebug())LOG.I(TAG, "[updateVolumeScreenMode] Set screen mode " + mVolumePanelParameters);
        }
    }
}
