/*
 * A dialog preference that lets the user set one audio stream's volume with a seek bar, applying
 * each change live and undoing it if the dialog is cancelled or the activity stops while it is
 * showing. onBindDialogView builds a SeekBarVolumizer around the dialog's seek bar, registers for
 * activity-stop callbacks and takes the volume keys. The volumizer moves the slider, adjusts the
 * ringer mode, plays a sample ringtone and posts the actual setStreamVolume call to itself through
 * a Handler. Dialog close and activity stop both end in cleanup, which may revert and then stops
 * the volumizer. When the preference is not persistent, SavedState carries the last chosen and
 * original volumes across recreation.
 */
package com.htc.preference;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.htc.widget.HtcSeekBar;

public class HtcVolumePreference extends HtcSeekBarDialogPreference implements
        HtcPreferenceManager.OnActivityStopListener, View.OnKeyListener {

    /**
     * Gates debug logging in both this class and the volumizer.
     */
    private static boolean LOGD = false;
    private static final String TAG = "VolumePreference";

    /**
     * Non-null only from a bind that found a seek bar until cleanup; every user checks for null
     * first.
     */
    private SeekBarVolumizer mSeekBarVolumizer;
    /**
     * Defaults to 0 when the attribute is absent. The volumizer copies it at construction, so
     * setStreamType only affects volumizers created afterwards.
     */
    private int mStreamType;
    /**
     * Read from framework config; it decides whether notification and music volumes go through the
     * ring-style path in revertVolume, run and updateSlientSetting.
     */
    private boolean mVoiceCapable;

    public HtcVolumePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, com.android.internal.R.styleable.VolumePreference, 0, 0);
        mStreamType = a.getInt(com.android.internal.R.styleable.VolumePreference_streamType, 0);
        a.recycle();

        mVoiceCapable = context.getResources().getBoolean(com.android.internal.R.bool.config_voice_capable);
    }

    /**
     * Unregistering first and nulling the volumizer at the end make a second call harmless, so
     * onDialogClosed followed by an activity stop does not stop the volumizer twice.
     */
    private void cleanup() {
        getPreferenceManager().unregisterOnActivityStopListener(this);

        if (mSeekBarVolumizer != null) {
            Dialog dialog = getDialog();
            // Revert here only if the dialog is still up; a normal close has already been handled
            // by onDialogClosed.
            if (dialog != null && dialog.isShowing()) {
                View view = dialog.getWindow().getDecorView().findViewById(com.android.internal.R.id.seekbar);
                if (view != null) {
                    // Detach the key listener so volume keys no longer reach a volumizer that is
                    // about to stop.
                    view.setOnKeyListener(null);
                }

                // Stopped while dialog was showing, revert changes
                mSeekBarVolumizer.revertVolume();
            }

            // stop() must run before the reference is dropped, or its receiver, observer and seek
            // bar listener stay registered.
            mSeekBarVolumizer.stop();
            mSeekBarVolumizer = null;
        }
    }

    @Override
    public void onActivityStop() {
        cleanup();
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // The view with this id must be an HtcSeekBar, or the cast throws.
        HtcSeekBar seekBar = (HtcSeekBar) view.findViewById(com.android.internal.R.id.seekbar);
        if (seekBar != null) {
            // A new volumizer is made on each bind and reads the stream type as it is at this
            // moment.
            mSeekBarVolumizer = new SeekBarVolumizer(this.getContext(), seekBar, mStreamType);
        }
        // Paired with the unregister call in cleanup.
        getPreferenceManager().registerOnActivityStopListener(this);

        // grab focus and key events so that pressing the volume buttons in the
        // dialog doesn't cause unwanted adjustment.
        view.setOnKeyListener(this);

        // Request focus to properly handle key events.
        view.setFocusableInTouchMode(true);
        // requestFocus explicitly if seek bar wants focus.
        if (seekBar != null) {
            seekBar.requestFocus();
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // Cancel or back restores the original volume; a positive result keeps what run() has
        // already applied.
        if (!positiveResult && mSeekBarVolumizer != null) {
            mSeekBarVolumizer.revertVolume();
        }

        cleanup();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Without a volumizer, every key is consumed and nothing changes.
        if (mSeekBarVolumizer == null)
            return true;

        // Only key-down changes the volume, but key-up is consumed too, so neither half of the
        // press reaches other handlers.
        boolean isdown = (event.getAction() == KeyEvent.ACTION_DOWN);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                if (isdown) {
                    mSeekBarVolumizer.muteVolume();
                }
                return true;

            // These volume keys will dynamically change the volume.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isdown) {
                    // One step of the stream's volume index, clamped by the seek bar's range.
                    mSeekBarVolumizer.changeVolumeBy(-1);
                }
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isdown) {
                    mSeekBarVolumizer.changeVolumeBy(1);
                }
                return true;

            default:
                // Other keys keep their default handling.
                return false;
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (LOGD)
            Log.d(TAG, "onRestoreInstanceState");
        // An exact class match, not instanceof, so any other state type goes to the superclass
        // untouched.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // If no volumizer exists yet, the saved volumes are dropped.
        if (mSeekBarVolumizer != null) {
            mSeekBarVolumizer.onRestoreInstanceState(myState.getVolumeStore());
        }
    }

    /**
     * Called from sample(). It stops the current volumizer's ringtone only when a different
     * instance starts; the current volumizer itself never stops its own sample here.
     */
    protected void onSampleStarting(SeekBarVolumizer volumizer) {
        if (mSeekBarVolumizer != null && volumizer != mSeekBarVolumizer) {
            mSeekBarVolumizer.stopSample();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        if (LOGD)
            Log.d(TAG, "onSaveInstanceState");
        final Parcelable superState = super.onSaveInstanceState();
        // Persistent preferences skip the extra volume state.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        // If the user never changed the slider, the store keeps its -1 values and restore ignores
        // it.
        if (mSeekBarVolumizer != null) {
            mSeekBarVolumizer.onSaveInstanceState(myState.getVolumeStore());
        }
        return myState;
    }

    public void setStreamType(int streamType) {
        mStreamType = streamType;
    }

    /**
     * -1 in volume means nothing was saved; restore checks only that field.
     */
    public static class VolumeStore {
        public int originalVolume = -1;
        public int volume = -1;
    }

    /**
     * A SeekBar Volumizer: adjusts the volume of a stream and plays a sample
     * sound, when one is set, to give feedback about the current volume.
     */
    public class SeekBarVolumizer implements OnSeekBarChangeListener, Runnable {

        private Context mContext;
        /**
         * Bound to the constructing thread's looper; run() and the volume observer's callbacks are
         * delivered here.
         */
        private Handler mHandler = new Handler();

        private AudioManager mAudioManager;
        /**
         * The volume revertVolume restores. It is picked in initSeekBar and may be overwritten
         * after a headset change or by restored state.
         */
        private int mOriginalStreamVolume;
        private Ringtone mRingtone;

        /**
         * -1 until the first postSetVolume; run() applies this value.
         */
        private int mLastProgress = -1;
        private HtcSeekBar mSeekBar;

        private ContentResolver resolver;
        private int sStreamType;
        private Uri mdefaultUri;

        // Set once stopped; the idle handler then skips its work.
        private boolean mRingtoneCleanup = false;
        /**
         * Returns false, so it runs once at the first idle moment after construction.
         */
        MessageQueue.IdleHandler mIdleHandele;

        /**
         * Milliseconds of vibration when the ringer drops from silent to vibrate.
         */
        private static final int VIBRATE_DURATION = 300;
        /**
         * Sent with MUSIC_MUTE_PERMISSIONS as the required permission; the new_state extra is 1
         * when revertVolume restores a mute and 0 when run() unmutes.
         */
        private static final String MUSIC_MUTE_ACTION = "com.htc.view.music_mute";
        private static final String MUSIC_MUTE_PERMISSIONS = "com.htc.view.intent.category.MUTE_MUSIC";
        private static final String MUSIC_MUTE_EXTRA_NEW_STATE = "new_state";
        /**
         * Captured in initSeekBar so revertVolume can restore the mute state and ringer mode.
         */
        private boolean mOriginalStreamMuteState;
        private int mOriginalRingerMode;
        /**
         * Set when the original volume came from the last-audible setting; revertVolume then skips
         * setStreamVolume once and clears the flag.
         */
        private boolean setLastaudiobleVolumeOnly = false;

        private boolean LOG_FLAG = false;
        private String LOG_TAG = "SeekBarVolumizer";


        /**
         * Non-null while focus is held; requestAudioFocus does nothing while it is set.
         */
        private AudioFocusChangeListener mAudioFocusListener;

        private class AudioFocusChangeListener implements OnAudioFocusChangeListener {

            @Override
            public void onAudioFocusChange(int focusChange) {
                // The telephony service is looked up on each focus change.
                TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    if (LOG_FLAG) Log.d(LOG_TAG, "failed to call getSystemService(TELEPHONY_SERVICE)");
                    return;
                }

                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK :
                        if (LOG_FLAG) Log.i(LOG_TAG, "receive AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, do nothing");
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN :
                        if (LOG_FLAG) Log.i(LOG_TAG, "receive AUDIOFOCUS_LOSS, do nothing");
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT :
                    case AudioManager.AUDIOFOCUS_LOSS :
                        if (LOG_FLAG) Log.i(LOG_TAG, "receive AUDIOFOCUS_LOSS or AUDIOFOCUS_LOSS_TRANSIENT");
                        // Losing focus stops the sample unless a call is off-hook or ringing;
                        // during a call it is left alone here.
                        if ((tm.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK) &&
                                (tm.getCallState() != TelephonyManager.CALL_STATE_RINGING)) {
                            stopSample();
                        }
                        break;
                    default :
                        break;
                }
            }
        }

        // Refreshes the slider from the current stream volume.
        private Handler mDelayUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reads the volume after the headset change and resets both the revert target and
                // the slider, so a later revert returns to this new volume.
                int currentVolume = mAudioManager.getStreamVolume(sStreamType);
                mOriginalStreamVolume = currentVolume;
                Log.d(LOG_TAG, "Delay update message "
                        + "mOriginalStreamVolume: " + mOriginalStreamVolume + ", sStreamType: "
                        + sStreamType);
                mSeekBar.setProgress(mOriginalStreamVolume);
            }
        };

        private final BroadcastReceiver mReceiver = new SeekBarVolumizerBroadcastReceiver();

        private class SeekBarVolumizerBroadcastReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                    intent.getIntExtra("state", 0);
                    // Update the slider once the headset change has been applied
                    mDelayUpdateHandler.sendEmptyMessageDelayed(0, 200);
                }
            }
        }

        public SeekBarVolumizer(Context context, HtcSeekBar seekBar, int streamType) {
            // A null URI makes initSeekBar choose a default tone by stream type.
            this(context, seekBar, streamType, null);
        }

        private void sample() {
            // The ringtone is loaded on a background thread, so until that finishes sample() only
            // stops other volumizers and plays nothing.
            HtcVolumePreference.this.onSampleStarting(this);
            if (null != mRingtone) {
                mRingtone.play();
            }
        }

        private ContentObserver mVolumeObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (mSeekBar != null && mAudioManager != null) {
                    // setProgress here is not from touch, so onProgressChanged returns early and
                    // no volume is written back, which avoids a feedback loop.
                    int vol = mAudioManager.getStreamVolume(mStreamType);
                    mSeekBar.setProgress(vol);
                }
            }
        };

        public SeekBarVolumizer(Context context, HtcSeekBar seekBar, int streamType, Uri defaultUri) {
            mContext = context;
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            sStreamType = streamType;
            mSeekBar = seekBar;

            // initSeekBar fetches the resolver itself, so resolver being assigned afterwards does
            // not matter to it.
            initSeekBar(seekBar, defaultUri);
            resolver = mContext.getContentResolver();

            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            // Registered once per volumizer; stop() must be called exactly once, because
            // unregistering twice throws.
            context.registerReceiver(mReceiver, filter);
        }

        private void initSeekBar(HtcSeekBar seekBar, Uri defaultUri) {
            // Max equals the stream's max index, so slider progress is the volume index itself.
            seekBar.setMax(mAudioManager.getStreamMaxVolume(sStreamType));

            // Save ringer mode and mute state to detect any changes later
            mOriginalRingerMode = mAudioManager.getRingerMode();
            mOriginalStreamMuteState = mAudioManager.isStreamMute(sStreamType);

            // Outside normal ringer mode, ring and notification start from their last audible volume
            if(mOriginalRingerMode != AudioManager.RINGER_MODE_NORMAL &&
                (sStreamType == AudioManager.STREAM_RING || sStreamType == AudioManager.STREAM_NOTIFICATION)) {
                // The setting key is the stream's volume setting name plus "_last_audible",
                // defaulting to 0. For example, in vibrate mode the ring revert target is that
                // last-audible value while the slider shows the current, possibly 0, volume.
                mOriginalStreamVolume = Settings.System.getInt(
                mContext.getContentResolver(), Settings.System.VOLUME_SETTINGS[sStreamType] + "_last_audible", 0);
                setLastaudiobleVolumeOnly = true;
            } else if (mOriginalStreamMuteState == true && sStreamType == AudioManager.STREAM_MUSIC) {
                // Muted music reverts to its last audible level rather than the muted volume.
                mOriginalStreamVolume = mAudioManager.getLastAudibleStreamVolume(AudioManager.STREAM_MUSIC);
            } else {
                mOriginalStreamVolume = mAudioManager.getStreamVolume(sStreamType);
            }

            // The slider always starts at the current volume, which can differ from
            // mOriginalStreamVolume in the two branches above.
            seekBar.setProgress(mAudioManager.getStreamVolume(sStreamType));
            seekBar.setOnSeekBarChangeListener(this);
            // Watches this stream's volume setting so outside changes move the slider.
            mContext.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.VOLUME_SETTINGS[sStreamType]),
                    false, mVolumeObserver);

            // Music and any other stream fall back to the alarm tone.
            if (defaultUri == null) {
                if (sStreamType == AudioManager.STREAM_RING) {
                    defaultUri = Settings.System.DEFAULT_RINGTONE_URI;
                } else if (sStreamType == AudioManager.STREAM_NOTIFICATION) {
                    defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI;
                } else {
                    defaultUri = Settings.System.DEFAULT_ALARM_ALERT_URI;
                }
            }

            mdefaultUri = defaultUri;
            // The idle handler defers loading the ringtone until the queue is idle and then loads
            // it on a new thread, keeping it off this looper.
            MessageQueue queue = Looper.myQueue();
            if (null != queue) {
                queue.addIdleHandler(mIdleHandele = new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        Runnable ringtoneGettingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, " ++ getRingtone " + mdefaultUri + "@" + this);
                                mRingtone = RingtoneManager.getRingtone(mContext, mdefaultUri);
                                Log.i(TAG, " -- getRingtone " + mdefaultUri + "@" + this);
                            }
                        };

                        // If stop() has already run, the load is skipped.
                        if (!mRingtoneCleanup) {
                            new Thread(ringtoneGettingRunnable).start();
                        } else
                            Log.i(TAG, "getRingtone skip");

                        return false;
                    }
                });
            }
        }

        /**
         * Requests transient focus on STREAM_MUSIC whatever the slider's stream is. When the
         * request is denied the listener is cleared, so the next call tries again.
         */
        private void requestAudioFocus() {

            if (null != mAudioManager) {
                if (mAudioFocusListener == null) {
                    mAudioFocusListener = new AudioFocusChangeListener();
                    int ret = mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        if (LOG_FLAG) Log.d(LOG_TAG, "failed to request audio focus");
                        mAudioFocusListener = null;
                        return;
                    } else {
                        if (LOG_FLAG) Log.d(LOG_TAG, "obtain audio focus");
                    }
                }
            } else {
                if (LOG_FLAG) Log.d(LOG_TAG, "mAudioMgr is null");
                return;
            }
        }

        /**
         * The listener is cleared even when abandoning fails, so the next request starts fresh.
         */
        private void abandonAudioFocus() {
            if (null != mAudioManager && null != mAudioFocusListener) {
                int ret = mAudioManager.abandonAudioFocus(mAudioFocusListener);
                if (ret !=  AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    if (LOG_FLAG) Log.d(LOG_TAG, "failed to abandon audio focus");
                } else {
                    if (LOG_FLAG) Log.d(LOG_TAG, "abandon audio focus");
                }
                mAudioFocusListener = null;
            } else {
                if (LOG_FLAG) Log.d(LOG_TAG, "mAudioMgr or mAudioFocusListener is null");
                return;
            }
        }

        /**
         * The seek bar clamps the step: at max 7, +1 from 7 stays 7 and the same volume is posted
         * again. Clearing mVolumeBeforeMute means the next mute press saves the new level.
         */
        public void changeVolumeBy(int amount) {
            requestAudioFocus();
            mSeekBar.incrementProgressBy(amount);
            updateSlientSetting(mSeekBar.getProgress());
            if (mRingtone != null && !mRingtone.isPlaying()) {
                sample();
            }
            postSetVolume(mSeekBar.getProgress());
            mVolumeBeforeMute = -1;
        }

        public HtcSeekBar getSeekBar() {
            return mSeekBar;
        }

        /**
         * Toggles the mute. At 5, a press saves 5 and sets slider and volume to 0; a second press
         * restores 5, plays the sample and resets the saved value to -1. Ringer mode is not
         * touched here.
         */
        public void muteVolume() {
            if (mVolumeBeforeMute != -1) {
                mSeekBar.setProgress(mVolumeBeforeMute);
                sample();
                postSetVolume(mVolumeBeforeMute);
                mVolumeBeforeMute = -1;
            } else {
                mVolumeBeforeMute = mSeekBar.getProgress();
                mSeekBar.setProgress(0);
                stopSample();
                postSetVolume(0);
            }
        }

        /**
         * -1 means the volume is not currently muted by the mute key.
         */
        private int mVolumeBeforeMute = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
            if (LOGD)
                Log.d(LOG_TAG, "onProgressChanged progress " + progress);

            // Programmatic moves from the observer, the headset handler and mute come through here
            // and are ignored.
            if (!fromTouch) {
                return;
            }

            // The ringer mode is adjusted before the new volume is posted.
            updateSlientSetting(progress);
            requestAudioFocus();

            if (mRingtone != null && !mRingtone.isPlaying()) {
                sample();
            }
            postSetVolume(progress);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * On release, the sample is played again if it finished while the user was dragging.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mRingtone != null && !mRingtone.isPlaying()) {
                requestAudioFocus();
                sample();
            }
        }

        /**
         * Removing the pending post before reposting merges rapid changes, so a fast drag ends in
         * one run() with only the latest progress.
         */
        void postSetVolume(int progress) {
            if (LOGD)
                Log.d(LOG_TAG, "postSetVolume progress " + progress);

            // Do the volume changing separately to give responsive UI
            mLastProgress = progress;
            mHandler.removeCallbacks(this);
            mHandler.post(this);
        }

        /**
         * The stored volume is reapplied and then reset to -1, so restoring the same store again
         * does nothing.
         */
        public void onRestoreInstanceState(VolumeStore volumeStore) {
            if (volumeStore.volume != -1) {
                mOriginalStreamVolume = volumeStore.originalVolume;
                mLastProgress = volumeStore.volume;
                postSetVolume(mLastProgress);
                // No longer need to save this information
                volumeStore.volume = -1;
            }
        }

        public void onSaveInstanceState(VolumeStore volumeStore) {
            if (mLastProgress >= 0) {
                // Store the last selected volume. Also store the original
                // volume we were
                // at when they started interacting with the slider.
                volumeStore.volume = mLastProgress;
                volumeStore.originalVolume = mOriginalStreamVolume;
            }
        }

        /**
         * For ring, and for notification on non-voice-capable devices, the volume is restored only
         * if the original was nonzero and not taken from the last-audible setting, and then the
         * ringer mode is always restored. For example, ring that started at 0 in silent mode gets
         * no setStreamVolume call, only the silent mode back. Other streams, except notification,
         * get their volume set, and music that started muted is muted again by broadcast.
         */
        public void revertVolume() {
            if (sStreamType == AudioManager.STREAM_RING
                    || (sStreamType == AudioManager.STREAM_NOTIFICATION && !mVoiceCapable)) {
                if (mOriginalStreamVolume != 0) {
                    if (setLastaudiobleVolumeOnly) {
                        Log.d(TAG, "adjustLastaudiobleIndex only");
                        setLastaudiobleVolumeOnly = false;
                    } else {
                        Log.d(TAG, "forceSetStreamVolume");
                        mAudioManager.setStreamVolume(sStreamType, mOriginalStreamVolume,
                                0);
                    }
                }
                mAudioManager.setRingerMode(mOriginalRingerMode);
                return;
            }

            if(sStreamType != AudioManager.STREAM_NOTIFICATION) {
                mAudioManager.setStreamVolume(sStreamType, mOriginalStreamVolume, 0);
            }

            if (sStreamType == AudioManager.STREAM_MUSIC && mOriginalStreamMuteState) {
                Log.d(TAG, "revert music mute, " + "mOriginalStreamVolume:"
                        + mOriginalStreamVolume);
                Intent musicMuteIntent = new Intent(MUSIC_MUTE_ACTION);
                musicMuteIntent.putExtra(MUSIC_MUTE_EXTRA_NEW_STATE, 1);
                if (mContext != null) {
                    mContext.sendBroadcast(musicMuteIntent, MUSIC_MUTE_PERMISSIONS);
                }
            }
        }

        public void run() {
            // For ordinary streams, muted music is unmuted by broadcast before a nonzero volume is
            // set, and notification volume is never written on voice-capable devices. On the
            // ring-style path a 0 is never written; reaching 0 is left to updateSlientSetting's
            // ringer-mode change.
            if (sStreamType != AudioManager.STREAM_RING
                    && (sStreamType != AudioManager.STREAM_NOTIFICATION || mVoiceCapable)) {
                if (sStreamType == AudioManager.STREAM_MUSIC
                        && mAudioManager.isStreamMute(AudioManager.STREAM_MUSIC)
                        && mLastProgress != 0) {
                    Log.d(TAG, "unmute  music stream");
                    Intent musicMuteIntent = new Intent(MUSIC_MUTE_ACTION);
                    musicMuteIntent.putExtra(MUSIC_MUTE_EXTRA_NEW_STATE, 0);
                    if (mContext != null) {
                        mContext.sendBroadcast(musicMuteIntent, MUSIC_MUTE_PERMISSIONS);
                    }
                }

                if(sStreamType != AudioManager.STREAM_NOTIFICATION) {
                    mAudioManager.setStreamVolume(sStreamType, mLastProgress, 0);
                }
            } else {
                if (mLastProgress != 0) {
                    mAudioManager.setStreamVolume(sStreamType, mLastProgress, 0);
                }
            }
        }

        /**
         * Applies to ring, and on non-voice-capable devices also to notification and music. Silent
         * with progress above 0 goes to normal; silent at 0 vibrates for 300 ms and goes to
         * vibrate; vibrate above 0 goes to normal; normal at 0 goes to silent. So dragging ring to
         * 0 in normal mode gives silent, and a further change at 0 gives vibrate.
         */
        public void updateSlientSetting(int progress) {
            if (LOGD)
                Log.d(LOG_TAG, "updateSlientSetting VolumeSetting " + progress
                        + ", sStreamType = " + sStreamType);

            if (sStreamType == AudioManager.STREAM_RING
                    || (sStreamType == AudioManager.STREAM_NOTIFICATION && !mVoiceCapable)
                    || (sStreamType == AudioManager.STREAM_MUSIC && !mVoiceCapable)) {
                switch (mAudioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        if (progress > 0) {
                            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        } else {
                            final Vibrator vibrator = (Vibrator) mContext
                                    .getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(VIBRATE_DURATION);

                            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        }
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        if (progress > 0) {
                            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        }
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        if (progress == 0) {
                            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                        break;
                    case 3:
                        // Ringer mode 3: back to normal once below the maximum volume
                        if (progress < mAudioManager.getStreamMaxVolume(sStreamType)) {
                            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        }
                        break;
                }
            }

            return;
        }

        public void stopSample() {
            if (null != mRingtone) {
                mRingtone.stop();
            }
        }

        /**
         * The cleanup flag is set first so a pending idle handler skips the load. The sample is
         * stopped under this object's lock, and only then are the observer, the seek bar listener
         * and the receiver released.
         */
        public void stop() {

            mRingtoneCleanup = true;
            abandonAudioFocus();
            synchronized (this) {
                stopSample();
            }

            mContext.getContentResolver().unregisterContentObserver(mVolumeObserver);
            mSeekBar.setOnSeekBarChangeListener(null);
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * volume is written before originalVolume, and the parcel constructor must read them in the
     * same order.
     */
    private static class SavedState extends BaseSavedState {
        VolumeStore mVolumeStore = new VolumeStore();

        public SavedState(Parcel source) {
            super(source);
            mVolumeStore.volume = source.readInt();
            mVolumeStore.originalVolume = source.readInt();
        }

        /**
         * A fresh state starts with a VolumeStore holding -1s, which onSaveInstanceState fills
         * only if the user changed the volume.
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        VolumeStore getVolumeStore() {
            return mVolumeStore;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mVolumeStore.volume);
            dest.writeInt(mVolumeStore.originalVolume);
        }

        /**
         * Android uses this creator to rebuild SavedState from a parcel when restoring the
         * preference.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
