/*
 * Extends AudioManager with vendor constants (output-device bit masks, sound-effect and headset
 * IDs, intent action and extra names, volume-panel keys) and with methods that mostly forward to
 * static helpers on AudioManagerVendor. Each instance holds two AudioManager objects: itself,
 * built by the superclass constructor, and mAudioManager, the system audio service fetched from
 * the same Context. Each forwarding method passes one or the other, so the helper gets the service
 * object for forceSoundEffect but the wrapper for setGlobalEffect. A few methods re-expose
 * superclass calls under other names, and the static overloads accept any AudioManager without
 * needing this wrapper.
 */
package com.htc.wrap.android.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManagerVendor;
import android.media.IRemoteControlDisplay;

import java.util.Map;

public class HtcWrapAudioManager extends AudioManager {

	/**
	 * Declares no methods, so an implementation gives this class no callbacks to invoke.
	 */
	public interface OnRccChangeListener {
	}

    /**
     * The audio service from Context.getSystemService, assigned once in the constructor;
     * forwarding methods hand it to AudioManagerVendor where they use the service object rather
     * than this wrapper. A null from getSystemService would be passed on unchecked.
     */
    private AudioManager mAudioManager;

    /**
     * Captured once when the class is initialised, so it keeps whatever AudioManagerVendor
     * reported then; the static method isSupportBeats() of the same name asks again on each call.
     */
    public static boolean isSupportBeats = AudioManagerVendor.isSupportBeats();

    /**
     * Each constant is one bit, so devices combine with bitwise OR into a single int mask: SPEAKER
     * | WIRED_HEADSET is 0x2 | 0x4 = 0x6. Bits 16 to 29 are unassigned and DEFAULT uses bit 30
     * (0x40000000), which keeps every value a positive int. Callers see only the DEVICE_OUT_ ints
     * below, since the enum is private.
     */
    private enum OutputDevices {
		EARPIECE                    (0x1),
		SPEAKER                     (0x1 << 1),
		WIRED_HEADSET               (0x1 << 2),
		WIRED_HEADPHONE             (0x1 << 3),
		BLUETOOTH_SCO               (0x1 << 4),
		BLUETOOTH_SCO_HEADSET       (0x1 << 5),
		BLUETOOTH_SCO_CARKIT        (0x1 << 6),
		BLUETOOTH_A2DP              (0x1 << 7),
		BLUETOOTH_A2DP_HEADPHONES   (0x1 << 8),
		BLUETOOTH_A2DP_SPEAKER      (0x1 << 9),
		AUX_DIGITAL                 (0x1 << 10),
		ANLG_DOCK_HEADSET           (0x1 << 11),
		DGTL_DOCK_HEADSET           (0x1 << 12),
		USB_ACCESSORY               (0x1 << 13),
		USB_DEVICE                  (0x1 << 14),
		REMOTE_SUBMIX               (0x1 << 15),
		DEFAULT                     (0x1 << 30);

    	private final int dev;

		OutputDevices(int dev) {
			this.dev = dev;
		}

		public int value() {
			return dev;
		}
	}

    /**
     * STREAM_RING and STREAM_NOTIFICATION redeclare public AudioManager constants with the same
     * values; read through this class, a static field here hides any inherited field of the same
     * name.
     */
    public static final int STREAM_RING = 2;
    public static final int STREAM_NOTIFICATION = 5;
    public final static int STREAM_SYSTEM_ENFORCED = 7;
    public final static int STREAM_BLUETOOTH_SCO = 6;
    public final static int STREAM_TTS = 9;

    public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    public static final String EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";
    public static final String EXTRA_PREV_VOLUME_STREAM_VALUE = "android.media.EXTRA_PREV_VOLUME_STREAM_VALUE";
    public static final String EXTRA_CALLER_NAME = "android.media.EXTRA_CALLER_NAME";

    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public static final String SOUNDEFFECT_CHANGED = "com.htc.intent.action.SOUNDEFFECT_CHANGED";
    public static final String EXTRA_SOUNDEFFECT_ID = "com.htc.EXTRA_SOUNDEFFECT_ID";

    /**
     * IDs 800 to 819 run without gaps, e.g. ROCK is 800 + 19 = 819, while BEATS and SRS sit apart
     * at 900 and 902, so a loop over the 800 run would miss them; GLOBAL_SOUNDEFFECT_ERROR is
     * negative and cannot collide with any ID.
     */
    public static final int GLOBAL_SOUNDEFFECT_NONE = 800;
    public static final int GLOBAL_SOUNDEFFECT_BASSBOOSTER = 801;
    public static final int GLOBAL_SOUNDEFFECT_MIDBOOSTER = 802;
    public static final int GLOBAL_SOUNDEFFECT_TREBLEBOOSTER = 803;
    public static final int GLOBAL_SOUNDEFFECT_LOUDNESS = 804;
    public static final int GLOBAL_SOUNDEFFECT_LIVE = 805;
    public static final int GLOBAL_SOUNDEFFECT_DANCE = 806;
    public static final int GLOBAL_SOUNDEFFECT_WARMTH = 807;
    public static final int GLOBAL_SOUNDEFFECT_SWEETENER = 808;
    public static final int GLOBAL_SOUNDEFFECT_VOCALBOOSTER = 809;
    public static final int GLOBAL_SOUNDEFFECT_BLUES = 810;
    public static final int GLOBAL_SOUNDEFFECT_CLASSICAL = 811;
    public static final int GLOBAL_SOUNDEFFECT_COUNTRY = 812;
    public static final int GLOBAL_SOUNDEFFECT_JAZZ = 813;
    public static final int GLOBAL_SOUNDEFFECT_LATIN = 814;
    public static final int GLOBAL_SOUNDEFFECT_NEWAGE = 815;
    public static final int GLOBAL_SOUNDEFFECT_PIANO = 816;
    public static final int GLOBAL_SOUNDEFFECT_POP = 817;
    public static final int GLOBAL_SOUNDEFFECT_RNB = 818;
    public static final int GLOBAL_SOUNDEFFECT_ROCK = 819;
    public static final int GLOBAL_SOUNDEFFECT_BEATS = 900;
    public static final int GLOBAL_SOUNDEFFECT_SRS = 902;

    // HTC extend audio profile
    public static final int UR_BEATS_HEADSET = 1000;
    /**
     * Headset IDs are plain sequential ints (wired profiles from 1000, Bluetooth accessories from
     * 2000, generic Bluetooth at 2010), not bit flags, so OR-ing them yields no meaningful value,
     * unlike the DEVICE_OUT_ masks.
     */
    public static final int SOLO_BEATS_HEADSET = 1001;
    public static final int STUDIO_BEATS_HEADSET = 1002;
    public static final int PRO_BEATS_HEADSET = 1003;
    public static final int UR_BEATS_HEADSET2_0 = 1004;
    public static final int SOLO_BEATS_HEADSET2_0 = 1005;
    public static final int HTC_STOCK_EARBUDS = 1006;
    public static final int HTC_MIDTIER_HEADSET = 1007;


    // Beatbox accessory
    public static final int BEATS_PILL_BT_SPEAKER = 2000;
    public static final int BEATS_WIRELESS_BT_HEADSET = 2001;
    public static final int BEATBOX_BT_SPEAKER = 2002;

    // Bluetooth generic device
    public static final int GENERIC_BT_DEVICE = 2010;

    public static final int OTHER_HEADSET = 1010;

    public static final int HEADSET_ERROR = -1001;

    public static final int GLOBAL_SOUNDEFFECT_ERROR = -100;

    /**
     * Set from the private enum at class initialisation rather than from literals, so these are
     * not compile-time constants: they are not inlined into callers and cannot serve as switch
     * case labels. Example: DEVICE_OUT_BLUETOOTH_A2DP is 1 << 7 = 128.
     */
    public static final int DEVICE_OUT_EARPIECE = OutputDevices.EARPIECE.value();
    public static final int DEVICE_OUT_SPEAKER = OutputDevices.SPEAKER.value();
    public static final int DEVICE_OUT_WIRED_HEADSET = OutputDevices.WIRED_HEADSET.value();
    public static final int DEVICE_OUT_WIRED_HEADPHONE = OutputDevices.WIRED_HEADPHONE.value();
    public static final int DEVICE_OUT_BLUETOOTH_SCO = OutputDevices.BLUETOOTH_SCO.value();
    public static final int DEVICE_OUT_BLUETOOTH_SCO_HEADSET = OutputDevices.BLUETOOTH_SCO_HEADSET.value();
    public static final int DEVICE_OUT_BLUETOOTH_SCO_CARKIT = OutputDevices.BLUETOOTH_SCO_CARKIT.value();
    public static final int DEVICE_OUT_BLUETOOTH_A2DP = OutputDevices.BLUETOOTH_A2DP.value();
    public static final int DEVICE_OUT_BLUETOOTH_A2DP_HEADPHONES = OutputDevices.BLUETOOTH_A2DP_HEADPHONES.value();
    public static final int DEVICE_OUT_BLUETOOTH_A2DP_SPEAKER = OutputDevices.BLUETOOTH_A2DP_SPEAKER.value();
    public static final int DEVICE_OUT_AUX_DIGITAL = OutputDevices.AUX_DIGITAL.value();
    public static final int DEVICE_OUT_ANLG_DOCK_HEADSET = OutputDevices.ANLG_DOCK_HEADSET.value();
    public static final int DEVICE_OUT_DGTL_DOCK_HEADSET = OutputDevices.DGTL_DOCK_HEADSET.value();
    public static final int DEVICE_OUT_USB_ACCESSORY = OutputDevices.USB_ACCESSORY.value();
    public static final int DEVICE_OUT_USB_DEVICE = OutputDevices.USB_DEVICE.value();
    public static final int DEVICE_OUT_REMOTE_SUBMIX = OutputDevices.REMOTE_SUBMIX.value();
    public static final int DEVICE_OUT_DEFAULT = OutputDevices.DEFAULT.value();

    // Volume panel parameter keys
    public static final String VOLUMEPANEL_PARAMETER_KEY_LAYOUT = "volumepanel_key_layout";
    public static final String VOLUMEPANEL_PARAMETER_KEY_SCREEN_MODE = "volumepanel_key_screen_mode";

    // Volume panel layout values
    public static final byte VOLUMEPANEL_LAYOUT_ALIGN_LEFT   = 0;
    /**
     * Layout and screen-mode values are typed byte, so putting them in the raw Map given to
     * setVolumePanelParameters boxes them as Byte, not Integer.
     */
    public static final byte VOLUMEPANEL_LAYOUT_ALIGN_RIGHT  = 1;
    public static final byte VOLUMEPANEL_LAYOUT_ALIGN_TOP    = 2;
    public static final byte VOLUMEPANEL_LAYOUT_ALIGN_BOTTOM = 3;
    public static final byte VOLUMEPANEL_LAYOUT_ALIGN_CENTER = 4;

    // Volume panel screen mode values
    public static final byte VOLUMEPANEL_SCREEN_MODE_PORTRAIT   = 0;
    public static final byte VOLUMEPANEL_SCREEN_MODE_LANDSCAPE  = 1;
    public static final byte VOLUMEPANEL_SCREEN_MODE_IPORTRAIT  = 2;
    public static final byte VOLUMEPANEL_SCREEN_MODE_ILANDSCAPE = 3;

    public static final String GLOBAL_BEATSEFFECT_CHANGE = "android.media.GLOBAL_BEATSEFFECT_CHANGE";

    public static final String EXTRA_EFFECT_ID = "android.media.EXTRA_EFFECT_ID";
    public static final String EXTRA_BEATSEFFECT_STATUS = "android.media.EXTRA_BEATSEFFECT_STATUS";

    /**
     * The superclass constructor builds the wrapper itself, then the system service is fetched
     * separately; calls through super act on the wrapper, while those passing mAudioManager act on
     * the service object.
     */
    public HtcWrapAudioManager(Context context) {
        super(context);
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean getBeatsState() {
        return false;
    }

    public void setBeatsState(boolean playFx, String category) {
    }

    public void setSpeakerProfile(int[] params) {
    }

    public int[] getSpeakerProfile() {
        return null;
    }

    public void setHeadsetProfile(int[] params) {
    }

    public int[] getHeadsetProfile(){
        return null;
    }

    /**
     * forceSoundEffect, getSoundEffect and restoreSoundEffect all hand mAudioManager to the
     * helper, so all three address the same service object held by this wrapper.
     */
    public void forceSoundEffect(int soundEffectId) {
        AudioManagerVendor.forceSoundEffect(mAudioManager, soundEffectId);
    }

    public int getSoundEffect() {
        return AudioManagerVendor.getSoundEffect(mAudioManager);
    }

    public void restoreSoundEffect() {
        AudioManagerVendor.restoreSoundEffect(mAudioManager);
    }

    public boolean isBTConnected()
    {
        return false;
    }

    public int[] getVolumeSetting() {
        return null;
    }

    public void applyVolumeSetting(int[] index) {
    }

    public int[] queryGlobalEffectList()
    {
        return null;
    }

    public String[] getFullVolumeSetting()
    {
        // Unlike the lock and sound-effect methods, this passes the wrapper itself rather than
        // mAudioManager.
        return AudioManagerVendor.getFullVolumeSetting(this);
    }

    public void applyFullVolumeSetting(String[] data)
    {
    }

    /**
     * lockMusicVolumeToMax and lockMusicVolumeUI go through separate helpers with separate flags;
     * nothing here makes one lock set the other.
     */
    public void lockMusicVolumeToMax(boolean lock)
    {
        AudioManagerVendor.lockMusicVolumeToMax(mAudioManager, lock);
    }
    
    public void lockMusicVolumeUI(boolean lock)
    {
        AudioManagerVendor.lockMusicVolumeUI(mAudioManager, lock);
    }

    public void setCSCallVolumeOn(boolean on)
    {
        // Passes the wrapper; the static overload setCSCallVolumeOn(AudioManager, boolean) reaches
        // the same helper with whatever AudioManager the caller supplies.
        AudioManagerVendor.setCSCallVolumeOn(this, on);
    }

    public void setEnforceShutterSoundOn(boolean on) {
    }

    public boolean isFMActive() {
        return AudioManagerVendor.isFMActive(mAudioManager);
    }

    /**
     * Both DLNA calls forward to the service object; the wrapper itself stores no state about a
     * pending fixed volume.
     */
    public void requestFixedDLNAVolume(int volume) {
        AudioManagerVendor.requestFixedDLNAVolume(mAudioManager, volume);
    }

    public void abandonFixedDLNAVolume() {
        AudioManagerVendor.abandonFixedDLNAVolume(mAudioManager);
    }
    
    public void setRccListener(OnRccChangeListener oRccListener) {
    }
    
   
    /**
	 * Checks whether the device supports Beats.
	 * 
	 * @return true if device supports Beats;false otherwise.
	 */
	public static boolean isSupportBeats() {
		// Queries the helper on every call, unlike the isSupportBeats field, which holds the
		// answer taken at class initialisation.
		return AudioManagerVendor.isSupportBeats();
	}
	
	/**
	 * Checks whether the device has speaker with Beats processing.
	 * 
	 * @return true if device has a Beats speaker;false otherwise.
	 */
	public static boolean hasBeatsSpeaker() {
		return AudioManagerVendor.hasBeatsSpeaker();
	}

	/**
	 * Beats activity state is not available here.
	 * 
	 * @param audioManager
	 *            the instance of AudioManager
	 * @return always false.
	 */
	public static boolean getBeatsState(AudioManager audioManager) {
		return false;
	}

	/**
	 * Does nothing.
	 * 
	 * @param audioManager
	 *            the instance of AudioManager
	 * @param playFx
	 *            ignored
	 * @param category
	 *            ignored
	 */
	public static void setBeatsState(AudioManager audioManager, boolean playFx,
			String category) {
	}

	/**
	 * Checks whether the connected headset is a Beats headset.
	 * 
	 * @param audioManager
	 *            the instance of AudioManager
	 * @return true if a Beats headset is connected; false otherwise.
	 */
	public static boolean isBeatsHeadset(AudioManager audioManager) {
		// The static form checks the AudioManager it is given; the instance isBeatsHeadset()
		// passes this wrapper to the same helper.
		return AudioManagerVendor.isBeatsHeadset(audioManager);
	}

	/**
	 * Sets the CS call volume flag.
	 * @param audioManager
	 * @param on true/false - CS Call Vol is on/off
	 */
	public static void setCSCallVolumeOn(AudioManager audioManager, boolean on) {
		AudioManagerVendor.setCSCallVolumeOn(audioManager, on);
	}

	/**
	 * Checks if the Beats Headset which is in A2DP mode.
	 */
	public boolean isBeatsHeadsetBT() {
		// isBeatsHeadsetBT, setBeatsHeadset and getBeatsHeadset all pass the wrapper, not
		// mAudioManager, to AudioManagerVendor.
		return AudioManagerVendor.isBeatsHeadsetBT(this);
	}

	/**
	 * Sets a headset type for Beats activity
	 */
	public void setBeatsHeadset(int type) {
		AudioManagerVendor.setBeatsHeadset(this, type);
	}

	/**
	 * Gets the headset type
	 */
	public int getBeatsHeadset() {
		return AudioManagerVendor.getBeatsHeadset(this);
	}

   
	/**
	 * Changes the selected system wide effect.
	 *
	 * @param forEffect 
	 * @param enabled
	 */
	 public void setGlobalEffect(int forEffect, String enabled) {
	     // The enabled flag travels as a String and is forwarded untouched, with no conversion or
	     // check here.
	     AudioManagerVendor.setGlobalEffect(this, forEffect, enabled);
	 }

	 /**
	  * Gets the selected system wide effect.
	  */
	  public int getGlobalEffect() {
	      return AudioManagerVendor.getGlobalEffect(this);
	  }

	 /**
	 * Sets the volume of the given devices.
	 */
	public void setDeviceVolume(int devices, int volumeValue, int setGroup) {
		// devices, volumeValue and setGroup reach the helper unchecked, with the wrapper as the
		// AudioManager argument.
		AudioManagerVendor.setDeviceVolume(this, devices, volumeValue, setGroup);
	}
 
	/**
	 * Gets the volume of the given devices.
	 */
	public int getDeviceVolume(int devices, int lastNbGroups) {
		return AudioManagerVendor.getDeviceVolume(this, devices, lastNbGroups);
	}

	/**
	 * Sets whether the ignore-mute setting is applied when changing volume.
	 */
	public int setIgnoreNotificationMuteSetting(boolean ignore) {
		return AudioManagerVendor.setIgnoreNotificationMuteSetting(this, ignore);
	}

	/**
	* register RemoteControl Display
	*/
	public void registerRemoteControlDisplay(IRemoteControlDisplay rcd) {
		// Registration and unregistration forward the same IRemoteControlDisplay with this
		// wrapper; no list of displays is kept in this class.
		AudioManagerVendor.registerRemoteControlDisplay(this, rcd);
	}
	
	/**
	* un-register RemoteControl Display
	*/
	public void unregisterRemoteControlDisplay(IRemoteControlDisplay rcd) {
		AudioManagerVendor.unregisterRemoteControlDisplay(this, rcd);
	}

	/**
	 * Returns the output device for the given stream.
	 */
	public int getDeviceForStream(int uStreamType) {
		// Delegates to the plural getDevicesForStream of the superclass and returns its int
		// unchanged, despite the singular method name.
		return super.getDevicesForStream(uStreamType);
	}
    
	/**
	 * Is mute for one stream
	 */
	public boolean isStreamMute(int uStreamType) {
		// The super prefix is required: this method has the same signature as the superclass
		// method, so an unqualified call would recurse into itself until the stack overflows. The
		// same holds for getLastAudibleStreamVolume.
		return super.isStreamMute(uStreamType);
	}
	
	/**
	 * Sets whether Bluetooth A2DP is enabled.
	 */
	public void setBluetoothA2dpEnabled(boolean enabled) {
		// Renames the superclass setBluetoothA2dpOn; it acts on the wrapper, not on mAudioManager.
		super.setBluetoothA2dpOn(enabled);
	}
	
	/**
	 * tell audioManager current volume panel parameters.
	 * 
	 * @param param
	 */
	public void setVolumePanelParameters(Map param) {
		// Raw Map, forwarded as is; the VOLUMEPANEL_PARAMETER_KEY_ names above are declared, but
		// nothing here checks the entries against them.
		AudioManagerVendor.setVolumePanelParameters(this, param);
	}
	
	/**
	 * get the last audible volume before the stream is muted.
	 */
	public int getLastAudibleStreamVolume(int uStreamType) {
		return super.getLastAudibleStreamVolume(uStreamType);
	}
    
	/**
	 * Checks whether the connected headset is a Beats headset.
	 */
	public boolean isBeatsHeadset() {
		return AudioManagerVendor.isBeatsHeadset(this);
	}
	

	public boolean isHeadsetPlugged() {
		// Reports the superclass wired-headset state on the wrapper object.
		return super.isWiredHeadsetOn();
	}
	
    public void setVolumePanelOrientation(int paraOrientation) {
        
    }
}
