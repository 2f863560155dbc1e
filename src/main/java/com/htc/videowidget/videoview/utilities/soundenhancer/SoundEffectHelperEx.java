/*
 * Chooses and applies a sound enhancer for one MediaPlayer's audio session based on where the
 * audio is routed. updateSoundEffectStatus probes wired headset, Bluetooth and HDMI to set
 * mCurrentState. autoUpdateSoundEffect then reads that state and the device-wide effect, and
 * either starts the configured enhancer through enableHtcEhhancer or releases the BassBoost. SRS
 * and HTC51 share the single mBassBoost and mBassBoostState, so each enable path releases the
 * current instance before building its own. init turns the video sound-effect parameter on and
 * computes the route; deinit releases the effect and turns the parameter off.
 */
package com.htc.videowidget.videoview.utilities.soundenhancer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;

import com.htc.videowidget.common.Constants;
import com.htc.videowidget.videoview.utilities.HdmiHelper;
import com.htc.videowidget.videoview.utilities.HeadSetHelper;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.soundenhancer.Constant.SoundEffectState;
import com.htc.wrap.android.media.HtcWrapAudioManager;

/**
 * HTC implementation for Sound Helpers, It uses {@link BassBoost} for HTC51
 * Note that SRS and HTC51 can't exist at the same time.
 * If it goes to either SRS or HTC51, then it must disable previous one.
 */
public class SoundEffectHelperEx {
	
	protected final static String TAG = "SoundEffect";
	
    public final static String BASS_BOOST_STATE_DISABLE = "DISABLE";
    public final static String BASS_BOOST_STATE_HTC51 = "HTC51";
    public final static String BASS_BOOST_STATE_SRS = "SRS";
    /**
     * Read once at construction; when either is true, autoUpdateSoundEffect only logs and never
     * creates or releases the BassBoost.
     */
    private final boolean mIsSupportBoomSound = Constants.isSupportBoomSound();
    private final boolean mIsSupportHarmanSound = Constants.isSupportHarmanSound();

	private Context mContext = null;
    private HtcWrapAudioManager mHtcAudioManager = null;
	private MediaPlayer mMediaPlayer = null;
    /**
     * Decides which branch enableHtcEhhancer takes; any value other than 1 or 2 makes it do
     * nothing.
     */
    private int mDefaultHtcEnhancerEffect = Constant.SOUND_EFFECT_SRS;
	private SoundEffectState mCurrentState = SoundEffectState.NOT_INIT;
    private BassBoost mBassBoost;
    /**
     * Records which enhancer owns mBassBoost; it returns to DISABLE only when
     * setBassBoostEnabled(false) releases a non-null instance.
     */
    private String mBassBoostState =BASS_BOOST_STATE_DISABLE;
    /**
     * Reported by needUpdateWhenPlay and cleared only in the non-Boom, non-Harman branch of
     * autoUpdateSoundEffect.
     */
    private boolean mIsFirstTimeUpdate = true;
	
	public SoundEffectHelperEx(Context context, MediaPlayer mediaPlayer)
	{
		mHtcAudioManager = null;
		mContext = context;
        mMediaPlayer = mediaPlayer;
		mHtcAudioManager = new HtcWrapAudioManager(context);
	}
	
	protected Context getContext() {
        return mContext;
    }
	
	public void init()
	{
	    LOG.D(TAG, "init()");
        if(mHtcAudioManager != null)
        {
            mHtcAudioManager.setParameters("VIDEO_SOUNDEFFECT=ON;");
        }
        else
        {
            LOG.W(TAG, "init(), warm: mHtcAudioManager = null");
        }
		// Computing the route here means a later autoUpdateSoundEffect sees a real state; with
		// NOT_INIT it would only release the effect.
		updateSoundEffectStatus();
	}
	
	
	/**
     * Check sound enhance mode by speaker
     */
    public static boolean isSpeakerSupportSoundEnhancer()
    {
        // The speaker counts as enhancer-capable only when the device reports Beats speaker
        // hardware.
        boolean result = HtcWrapAudioManager.hasBeatsSpeaker();
        LOG.D(TAG, "isSpeakerSupportSoundEnhancer = " + result );
        return result;
    }

    public static boolean isStateSupportSoundEnhancer(Constant.SoundEffectState headsetState)
    {
        boolean result = false;

        // HDMI and NOT_INIT match no case, so the result stays false.
        switch (headsetState) {
            case HEADSET:
            case BT_HEADSET:
            case BEATS_HEADSET:
            case BEATS_BT_HEADSET:
            case BEATS_PILL:
                result = true;
                break;
            case SPEAKER:
                result = isSpeakerSupportSoundEnhancer();
                break;
        }
        
        return result;
    }

    public static boolean isSupportDTSLogo()
    {
        return Constants.SUPPORT_DTS_LOGO;            
    }
    
	/**
	 * Automatically update sound effect mode when state change
	 */
    public void autoUpdateSoundEffect(){
        LOG.I(TAG, "autoUpdateSoundEffect()");
        if(mIsSupportBoomSound || mIsSupportHarmanSound) {
            LOG.I(TAG,"[autoUpdateSoundEffect] , mIsSupportBoomSound = "+mIsSupportBoomSound);
            LOG.I(TAG,"[autoUpdateSoundEffect] , mIsSupportHarmanSound = "+mIsSupportHarmanSound);
            LOG.V(TAG,"[autoUpdateSoundEffect] , Global Effect         =  "+Constant.getGlobalSoundEffectString(getGlobeSoundEffect()));
            LOG.V(TAG,"[autoUpdateSoundEffect] , Bassboast state       =  "+(mBassBoostState));
            LOG.V(TAG,"[autoUpdateSoundEffect] , Headset state         =  "+getCurrentState());
        }
        else {
            // Cleared before applying anything, so needUpdateWhenPlay returns false from the first
            // applied update on.
            mIsFirstTimeUpdate = false;
            SoundEffectState headsetState = getCurrentState();
            int globalEffect = getGlobeSoundEffect();
            switch (headsetState) {
                case HEADSET:
                case BT_HEADSET:
                case BEATS_HEADSET:
                case BEATS_BT_HEADSET:
                    // An active device-wide Beats effect wins, and the per-session bass boost is
                    // released instead of layered on top.
                    if(globalEffect != Constant.GLOBAL_EFFECT_BEATS){
                        enableHtcEhhancer();
                    }else{
                        setBassBoostEnabled(false);
                    }
                    break;
                case BEATS_PILL:
                // Beats Pill, HDMI and an undetected route always release the per-session effect.
                case HDMI:
                case NOT_INIT:
                    setBassBoostEnabled(false);
                    break;
                case SPEAKER:
                    // The speaker needs both conditions: no global Beats effect and Beats speaker
                    // hardware.
                    if(globalEffect != Constant.GLOBAL_EFFECT_BEATS && isSpeakerSupportSoundEnhancer())
                    {
                        enableHtcEhhancer();
                    }else{
                        setBassBoostEnabled(false);
                    }
                    break;
            }
            LOG.V(TAG,"[autoUpdateSoundEffect] , Global Effect         =  "+Constant.getGlobalSoundEffectString(globalEffect));
            LOG.V(TAG,"[autoUpdateSoundEffect] , Bassboast state       =  "+(mBassBoostState));
            LOG.V(TAG,"[autoUpdateSoundEffect] , Headset state         =  "+getCurrentState());
        }
        
    }
	
    /**
     * Update current sound effect state.
     * @return true if sound effect state change
     */
	public boolean updateSoundEffectStatus()
	{
	    SoundEffectState oldMode = getCurrentState();
	    Context context = getContext();
		SoundEffectState newMode = SoundEffectState.NOT_INIT;
		
		boolean isHeadSetPlugged = HeadSetHelper.isHeadsetPlugged(context);
        boolean isBluetoothConnect = HeadSetHelper.isBluetoothDeviceConnect(context);
		// When both wired and Bluetooth are connected, the last connected device decides. A value
		// of 0 gives HEADSET; any other value gives BEATS_PILL or BT_HEADSET.
		if(isHeadSetPlugged && isBluetoothConnect)
		{
			// 0: the wired headset is the last connected device
			if(HeadSetHelper.getLastConnectDevice() == 0)
			{
				newMode = SoundEffectState.HEADSET;
			}
			else
			{
			    if (HeadSetHelper.isBeatsPillConnect(context)) {
			        newMode = SoundEffectState.BEATS_PILL;
			    } else {
			        newMode = SoundEffectState.BT_HEADSET;
			    }
			}
		}
		else if(isHeadSetPlugged)
		{
		    newMode = SoundEffectState.HEADSET;
		}
		else if(isBluetoothConnect)
		{
            if (HeadSetHelper.isBeatsPillConnect(context)) {
                newMode = SoundEffectState.BEATS_PILL;
            } else {
                newMode = SoundEffectState.BT_HEADSET;
            }
		}
		else if(HdmiHelper.isHDMIConnected())
		{
			newMode = SoundEffectState.HDMI;
		}else
        {	
            newMode = SoundEffectState.SPEAKER;
        }
		
		// Overwritten on every call; a true return tells the caller the route moved and the effect
		// may need reapplying.
		mCurrentState = newMode;
		boolean isStateChange = oldMode != newMode;
		if(LOG.isDebug())
		{
			LOG.I(TAG, "[updateSoundEffectStatus] to " + newMode + ", isStateChange = " + isStateChange);
		}
		return isStateChange;
	}
	
	public void deinit()
	{
	    LOG.D(TAG, "deinit()");
        // Releases the session effect before the audio parameter is switched off.
        setBassBoostEnabled(false);
	    if(mHtcAudioManager!= null)
        {
            mHtcAudioManager.setParameters("VIDEO_SOUNDEFFECT=OFF;");
        }
        else
        {
            LOG.W(TAG, "deinit(), warm: mHtcAudioManager = null");
        }
	}
	
	/**
	 * Changes nothing at once; the new choice applies when enableHtcEhhancer next runs, which then
	 * switches because the stored state differs.
	 */
	public void setDefaultHtcEnhancer(int defaultEffect)
	{
	    mDefaultHtcEnhancerEffect = defaultEffect;
	}
	
	public void enableHtcEhhancer()
	{
	    if(LOG.isDebug()){
	        LOG.D(TAG, "enableHtcEhhancer(), :mDefaultHtcEnhancerEffect = " 
	                + Constant.getSoundEffectString(mDefaultHtcEnhancerEffect));
	    }
	    
	    if(mDefaultHtcEnhancerEffect == Constant.SOUND_EFFECT_SRS)
	    {
	        enableSRS();
	    }else if(mDefaultHtcEnhancerEffect == Constant.SOUND_EFFECT_HTC51)
	    {
	        enableHTC51();
	    }
	}
	
	protected void enableHTC51() {
        if(mMediaPlayer == null){
            LOG.E(TAG, "enableHTC51 fail");
            return;
        }
        // The guard checks the state string, not mBassBoost, so a repeat call while HTC51 is
        // active does not rebuild the effect.
        if(mBassBoostState.equals(BASS_BOOST_STATE_HTC51)){
            LOG.W(TAG, "ignore enableHTC51 : already in HTC51");
            //if already enable, ignore this call
            return;
        }
        LOG.D(TAG,"enableHTC51");
        try{
            // Releases any SRS instance first, so the session never holds two BassBoost objects.
            setBassBoostEnabled(false);
            AudioManager afx =
                    (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
            // Three steps run in order: set the parameter naming this session and the 5.1 config
            // file, attach a BassBoost at priority 0 to the same session, then set the
            // session-only parameter.
            String effect = "srsfx_sidechain=" +
                    mMediaPlayer.getAudioSessionId() +
                    ",trumedia,/system/etc/soundimage/srsfx_trumedia_51.cfg";
            afx.setParameters(effect);
            mBassBoost = new BassBoost(0, mMediaPlayer.getAudioSessionId());
            effect = "srsfx_sidechain=" + mMediaPlayer.getAudioSessionId();
            afx.setParameters(effect);
            setBassBoostEnabled(true);
            // Set only after every step succeeds; if an exception occurs, the state is not HTC51
            // and a later call tries again.
            mBassBoostState = BASS_BOOST_STATE_HTC51;
        }catch (Exception e){
            LOG.E(TAG,"Exception: setSoundEffectStyleToHTC51");
            // Exceptions, for example from the BassBoost constructor, are logged and swallowed;
            // playback continues without the enhancer.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same sequence as enableHTC51, but with the movie config file, and records SRS on
     * success.
     */
    protected void enableSRS() {
        if(mMediaPlayer == null){
            LOG.E(TAG, "enableSRS fail");
            return;
        }
        if(mBassBoostState.equals(BASS_BOOST_STATE_SRS)){
            LOG.W(TAG, "ignore enableSRS : already in SRS");
            //if already enable, ignore this call
            return;
        }
        LOG.D(TAG,"enableSRS");
        try{
            setBassBoostEnabled(false);
            AudioManager afx =
                    (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
            String effect = "srsfx_sidechain=" +
                    mMediaPlayer.getAudioSessionId() +
                    ",trumedia,/system/etc/soundimage/srsfx_trumedia_movie.cfg";
            afx.setParameters(effect);
            mBassBoost = new BassBoost(0, mMediaPlayer.getAudioSessionId());
            effect = "srsfx_sidechain=" + mMediaPlayer.getAudioSessionId();
            afx.setParameters(effect);
            setBassBoostEnabled(true);
            mBassBoostState = BASS_BOOST_STATE_SRS;
        }catch (Exception e){
            LOG.E(TAG,"Exception: setSoundEffectStyleToSRS");
            e.printStackTrace();
        }
    }

    /**
     * Disabling releases and nulls the instance, so a later enable(true) does nothing until
     * enableSRS or enableHTC51 builds a new one. With no instance, neither the effect nor the
     * state changes.
     */
    protected void setBassBoostEnabled(boolean enabled){
        LOG.V(TAG,"setBassBoostEnabled , enabled = "+enabled +", mBassBoost = "+mBassBoost);
        if(mBassBoost != null){
            try{
                if(enabled ){
                    mBassBoost.setEnabled(true);
                }else{
                    mBassBoost.setEnabled(false);
                    mBassBoost.release();
                    mBassBoost = null;
                    mBassBoostState = BASS_BOOST_STATE_DISABLE;
                }
            }
            catch (IllegalStateException e){
                LOG.I(TAG,"IllegalStateException: setBassBoostEnabled");
                e.printStackTrace();
                  
            }
        }
    }
    public String getBassBoostState(){
        return mBassBoostState;
    }
    public SoundEffectState getCurrentState(){
        return mCurrentState;
    }
    public int getGlobeSoundEffect(){
        // Defaults to NONE without an audio manager, which autoUpdateSoundEffect treats as "not
        // Beats".
        int result = Constant.GLOBAL_EFFECT_NONE;
        if(mHtcAudioManager != null){
            result = mHtcAudioManager.getSoundEffect();
        }else{
            LOG.V(TAG,"[getGlobeSoundEffect]:  mHtcAudioManager = null");
        }
        LOG.D(TAG,"[getGlobeSoundEffect]: retult = "+ result);
        return result;
    }
    
    public boolean needUpdateWhenPlay(){
        // Stays true until autoUpdateSoundEffect has gone through its applying branch once; with
        // Boom or Harman support it never becomes false.
        return mIsFirstTimeUpdate;
    }
}
