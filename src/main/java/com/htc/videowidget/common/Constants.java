/*
 * Gathers the video widget's shared constants and a set of device-customization flags. A static
 * initializer reads flags once through checkCustomFlag, which lazily opens a customization manager
 * with three readers selected by index, then drops them. Later helper calls such as isChina or
 * isSupportBoomSound reopen them on demand. Further helpers combine the operator flag with the
 * ro.cid system property, query the captioning service, and read a secure setting to decide
 * caption behaviour.
 */
package com.htc.videowidget.common;

import android.content.Context;
import android.view.accessibility.CaptioningManager;

import com.htc.htcjavaflag.HtcBuildFlag;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.wrap.android.os.HtcWrapSystemProperties;
import com.htc.wrap.com.htc.customization.HtcWrapCustomizationManager;
import com.htc.wrap.com.htc.customization.HtcWrapCustomizationReader;

import java.nio.charset.Charset;

public class Constants {
	private static final String TAG = "HtcVideoWidget_Constants";
	public static final String RESOURCE_PACKAGENAME = "com.htc.videowidget.res";
    
    /** 2D/3D playback mode. */
    public static final String KEY_PLAYBACK_MODE = "playback_mode";
    
    public static final String KEY_TAB_DEFAULT = "tab_default";
    
    /** Package of the top priority operator. */
    public static final String TOP_PRIORITY_OPERATOR_NAME;
    /**
     * These flags are assigned once, by the static block below, from customization flags; nothing
     * in this class writes them again.
     */
    public static boolean NEED_RAISE_PRIORITY_FOR_OPERATOR;
    
    public static boolean DISABLE_MMS;
    public static boolean DISABLE_DLNA;
    public static boolean SUPPORT_DTS_LOGO;
    public static boolean SUPPORT_WIMAX;
    
    public static boolean DEBUG;
	
    public static final String META_TITLE = "meta_title";
	public static final String META_DESCRIPTION = "meta_description";
    
    public static final int VALUE_PLAYBACK_MODE_2D = 1;
    public static final int VALUE_PLAYBACK_MODE_3D = 2;
    public static final int VALUE_PLAYBACK_MODE_FIT = 0;
    public static final int VALUE_PLAYBACK_MODE_CROP = 1;
    public static final int VALUE_PLAYBACK_MODE_NONE = 0;

    /** Indexes of the customization readers used by checkCustomFlag. */
    public static final int INDEX_ACC_READER_HTCVIDEOWIDGET = 1;
    public static final int INDEX_ACC_READER_ANDROID_TELEPHONYMESSAGE = 2;
    public static final int INDEX_ACC_READER_ANDROID_FRAMEWORK = 3;
    
    // For 2D format.
    public static final String MIME_TYPE_3GP_2D = "video/3gpp";
    public static final String MIME_TYPE_MP4_2D = "video/mp4";
    // For Htc 3D format.
    public static final String MIME_TYPE_3GP_3D = "video/3gpp-3d";
    public static final String MIME_TYPE_MP4_3D = "video/mp4-3d";
    // For WMDRM
    public static final String WMDRM_MIMETYPE = "video/x-wmv-drm";
    // Using for fuse checking
    public static final String WATCH_FUSE_PATH = "/data/DxDrm/fuse";
    /**
     * Option ids sit just above 0xFF00, e.g. OPTION_VOLUME = 65280 + 1 = 65281 and OPTION_OUTPUT =
     * 65283.
     */
    public static final int OPTION_BASE = 0xFF00;
    public static final int OPTION_VOLUME = OPTION_BASE + 1;
    public static final int OPTION_BRIGHTNESS = OPTION_BASE + 2;
    public static final int OPTION_OUTPUT = OPTION_BASE + 3;
    
    /** DMC multiple session related.
     * */
    public static final int OPTION_VOLUME_DMC = 0xFF00 + 4;   	
    /**
     * Like OPTION_VOLUME_DMC above, this repeats the literal 0xFF00 rather than OPTION_BASE, so
     * the two DMC ids follow OPTION_OUTPUT (+3) only while OPTION_BASE stays 0xFF00.
     */
    public static final int OPTION_CLOSE_DMC = 0xFF00 + 5;
    
    public static final int MSG_PICK_DMR = 5016;  
    public static final int ACT_REQ_CODE_TRIMAPP = 124828;
    
	public static final String PKG_ORANGE_PHOTO = "com.newbay.pixota";
	// Video upload to facebook/flickr related data
	public static final String PKG_UPLOADER_FACEBOOK = "com.htc.socialnetwork.facebook";
	public static final String PKG_UPLOADER_FLICKR = "com.htc.socialnetwork.flickr";
	public static final String ACTION_VMM_SEND = "com.htc.vmm.SEND";
	public static final String ACTION_SEND_MULTIPLE = "htc.intent.action.SEND_MULTIPLE";
	public static final String ACTION_BLOCK_VIRTUAL_KEY = "com.htc.intent.action.BLOCK_VIRTUAL_KEY";
	public static final boolean ENABLE_VIDEO_UPLOAD = true;
	public static final boolean ENABLE_VMM_SHARE = true;

    /**
     * The manager and its three readers are cached between checkCustomFlag calls; the static block
     * resets all four to null after its reads, so the next call builds them again.
     */
    private static HtcWrapCustomizationManager mCustomizationManager;
    private static HtcWrapCustomizationReader mCustomizationReader_VIDEO;
    private static HtcWrapCustomizationReader mCustomizationReader_MMS;
    private static HtcWrapCustomizationReader mCustomizationReader_FRAMEWORK;
    
    private static final String CUSTOMIZATION_READER_VIDEO = "HtcVideoWidget";
    private static final String CUSTOMIZATION_READER_MMS = "Android_TelephonyMessage";
    private static final String CUSTOMIZATION_READER_FRAMEWORK = "Android_App_Framework";
    
	/** Error code string. */
	public static final String ERROR_CODE = "error_code";
	/** Error string. */
	public static final String ERROR_REASON = "error_reason";
		
    public static final String INTENT_VALUE_PAUSE = "pause";
    
    public static final boolean HAS_3D_BARRIER = false;
    /**
     * Computed once at class load from the platform default charset's display name; toString on
     * that String returns it unchanged.
     */
    public static final String CHARSET_UNICODE = Charset.defaultCharset().displayName().toString();
    
	// Support video sound effect SRS / Dolby.
	public static final int SOUND_EFFECT_VIDEO_UNKNOWN = -1;
	/**
	 * Effect ids 0x01 to 0x08 are distinct single bits, so several can be combined in one int,
	 * e.g. SRS | HTC51 = 0x05.
	 */
	public static final int SOUND_EFFECT_VIDEO_SRS = 0x01;
	public static final int SOUND_EFFECT_VIDEO_DOLBY = 0x02;
	public static final int SOUND_EFFECT_VIDEO_HTC51 = 0x04;
	public static final int SOUND_EFFECT_VIDEO_BEATS = 0x08;
    
	// Define the Charset.
	public static final String CHARSET_CN = "gb2312";
	public static final String CHARSET_TW = "big5";
	public static final String CHARSET_JAPEN_JIS = "shift_jis";
	public static final String CHARSET_JAPEN = "euc-jp";
	public static final String CHARSET_KOR = "euc-kr";
	
	/**
	 * Reads a boolean customization flag from the reader selected by index.
	 */
	public static boolean checkCustomFlag(String flagStr, int readInName){
		LOG.I(TAG, "[checkCustomFlag] Key is: "+flagStr+", Index is:"+readInName);
		boolean result = false;

		// All three readers are requested together whenever the manager is null, each with the
		// arguments 1 and true; a reader that comes back null just makes its index report false.
		if (mCustomizationManager == null) {
			mCustomizationManager = new HtcWrapCustomizationManager();
			if (mCustomizationManager != null){
				mCustomizationReader_VIDEO = mCustomizationManager
						.getCustomizationReader(CUSTOMIZATION_READER_VIDEO,
								1, true);
				
				mCustomizationReader_MMS = mCustomizationManager
						.getCustomizationReader(CUSTOMIZATION_READER_MMS,
								1, true);
				
				mCustomizationReader_FRAMEWORK = mCustomizationManager
						.getCustomizationReader(CUSTOMIZATION_READER_FRAMEWORK,
								1, true);
			}
		}
		
		// Only the three INDEX_ACC_READER_* values have a case; e.g. index 0 or 4 matches none and
		// leaves result false.
		switch(readInName) {
		case INDEX_ACC_READER_HTCVIDEOWIDGET:
			if (mCustomizationReader_VIDEO != null) {
				result = mCustomizationReader_VIDEO.readBoolean(flagStr, false);
				LOG.I(TAG, "[checkCustomFlag] Result is: "+result);
			} else {
				LOG.W(TAG, "[checkCustomFlag] CustomizationReader_VIDEO is null");
			}
			break;
		case INDEX_ACC_READER_ANDROID_TELEPHONYMESSAGE:
			if (mCustomizationReader_MMS != null) {
				result = mCustomizationReader_MMS.readBoolean(flagStr, false);
				LOG.I(TAG, "[checkCustomFlag] Result is: "+result);
			} else {
				LOG.W(TAG, "[checkCustomFlag] CustomizationReader_MMS is null");
			}
			break;
		case INDEX_ACC_READER_ANDROID_FRAMEWORK:
			if (mCustomizationReader_FRAMEWORK != null) {
				result = mCustomizationReader_FRAMEWORK.readBoolean(flagStr, false);
				LOG.I(TAG, "[checkCustomFlag] Result is: "+result);
			} else {
				LOG.W(TAG, "[checkCustomFlag] CustomizationReader_FRAMEWORK is null");
			}
			break;
		}
		return result;
	}
	
    /**
     * Returns PKG_UPLOADER_FACEBOOK, the package string defined above.
     */
    public static String getSupportedFacebookURL(){ 
    	return Constants.PKG_UPLOADER_FACEBOOK;       	
    }
	
    public static boolean isChina(){
        // Not cached: every call goes through checkCustomFlag and so may rebuild the readers.
        return checkCustomFlag("htcvideowidget_is_china_sku", INDEX_ACC_READER_HTCVIDEOWIDGET);
    }

    static {
    	// Runs once at class initialization, after the static field initializers above it, so
    	// CHARSET_UNICODE and the other constants are already set.
    	DEBUG = HtcBuildFlag.Htc_DEBUG_flag;
        // The MMS and DLNA flags are stored negated, so a missing reader, which checkCustomFlag
        // reports as false, disables the feature.
        DISABLE_MMS = !checkCustomFlag("framework_mms_is_support_mms", INDEX_ACC_READER_ANDROID_TELEPHONYMESSAGE);
        NEED_RAISE_PRIORITY_FOR_OPERATOR = checkCustomFlag("htcvideowidget_raise_priority_for_share", INDEX_ACC_READER_HTCVIDEOWIDGET);
        // Must stay after the line above: getTopPriorityOperatorPackage reads
        // NEED_RAISE_PRIORITY_FOR_OPERATOR, which would still be false if this ran first, giving
        // an empty name.
        TOP_PRIORITY_OPERATOR_NAME = getTopPriorityOperatorPackage();
        DISABLE_DLNA = !checkCustomFlag("support_dlna", INDEX_ACC_READER_HTCVIDEOWIDGET);
        SUPPORT_DTS_LOGO = checkCustomFlag("htcvideowidget_support_dts_logo", INDEX_ACC_READER_HTCVIDEOWIDGET);
        SUPPORT_WIMAX = checkCustomFlag("support_wimax", INDEX_ACC_READER_HTCVIDEOWIDGET);
        // Dropping the manager and readers here means they are not held after initialization;
        // checkCustomFlag recreates them when next called.
        mCustomizationManager = null;
        mCustomizationReader_VIDEO = null;
        mCustomizationReader_MMS = null;
        mCustomizationReader_FRAMEWORK = null;
    }
	/**
	 * This method is to get operator of top priority.
	 * @return String: operator package name
	 */
	private static String getTopPriorityOperatorPackage() { 
		// E.g. with the flag true this gives PKG_ORANGE_PHOTO; with it false, an empty string.
		return (NEED_RAISE_PRIORITY_FOR_OPERATOR == true ? PKG_ORANGE_PHOTO : "");
	}

	/**
	 * This method is to check if need to do unsupport check.
	 * @param packageName input 
	 * @return Return true if need to do unsupport check.
	 */
	public static final boolean isUnsupportedPackage(String packageName) {
		boolean ret = false;

		// A null or empty name returns false without touching the system property.
		if (packageName == null || packageName.length() == 0) {
			return ret;
		}
		
		// True needs all three: the operator flag set, the package equal to PKG_ORANGE_PHOTO, and
		// ro.cid equal to one of the two listed values; any other cid gives false.
		if (NEED_RAISE_PRIORITY_FOR_OPERATOR == true) {
			if(packageName.equals(PKG_ORANGE_PHOTO)){
				// Only the named operator should do unsupported check.
				String sku = HtcWrapSystemProperties.get("ro.cid");
				// A null cid leaves ret false.
				if(sku != null){
					if (!sku.equals("ORANG309") && !sku.equals("ORANGB10")) {
						ret = false;
					} else {
						ret = true;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * This method is to get boolean value if the gesture service is enabled.
	 * 
	 * @return Return a boolean value that indicates if the gesture service is enabled.
	 */
	public static boolean isEnableGusture() {
		// Reads from the framework reader, index 3, on every call.
		return checkCustomFlag("enable_gesture_service", INDEX_ACC_READER_ANDROID_FRAMEWORK);
	}
	
    /**
     * This method is to check if Closed Caption is enabled.
     * 
     * @param context is the activity Context
     * @return return true if Closed Caption is on
      */
    public static boolean isEnableCC(Context context) {
        boolean ret = false;
         
        // A null context or a null captioning service both fall through to the final log and
        // return false.
        if (context != null) {
            CaptioningManager captioningManager = (CaptioningManager)context.getSystemService(Context.CAPTIONING_SERVICE);
             
            if (captioningManager != null) {
                ret = captioningManager.isEnabled();
                LOG.I(TAG, "[isEnableCC] Result is " + ret);
                return ret;
            }
        }
        
        LOG.I(TAG, "[isEnableCC] Result is " + ret);
        return ret;
    }
    
    /**
     * This method is to check if the Google Closed Caption opacity is used.
     * 
     * @param context is the activity Context
     * @return return true if the settings provider version is 38 or above
      */
    public static boolean isUsingGoogleCCOpacity(Context context) {
        try {
            // Reads the integer secure setting with 0 as the default when it is absent; e.g. 37
            // returns false, 38 or 40 returns true.
            int settingVersion = android.provider.Settings.Secure.getInt(context.getContentResolver(), "htc_settings_provider_version", 0);
            LOG.I(TAG, "[isUsingGoogleCCOpacity] db :" + settingVersion);
            if (settingVersion >= 38) {
                LOG.I(TAG, "[isUsingGoogleCCOpacity] true");
                return true;
            }
        } catch (Exception ce) {
            LOG.W(TAG, ce);
        }
        LOG.I(TAG, "[isUsingGoogleCCOpacity] false");
        return false;
    }
    
	public static boolean isSupportHarmanSound() {
    	// Like isSupportBoomSound below, this re-reads the flag on each call rather than caching
    	// it.
    	boolean ret = checkCustomFlag("support_harman", INDEX_ACC_READER_HTCVIDEOWIDGET);
		LOG.I(TAG, "[isSupportHarmanSound] , return = " + ret);
		return ret;
	}

    public static boolean isSupportBoomSound() {
        boolean ret = checkCustomFlag("support_boomsound_effect", INDEX_ACC_READER_HTCVIDEOWIDGET);
        LOG.I(TAG, "[isSupportBoomSound] , return = " + ret);
        return ret;
    }

}
