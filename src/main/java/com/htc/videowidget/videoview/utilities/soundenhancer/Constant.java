/*
 * Defines the audio output routes a video player can be in and the numeric codes for the
 * per-player enhancer and the device-wide sound effect. It also turns those codes into readable
 * labels for logging.
 */
package com.htc.videowidget.videoview.utilities.soundenhancer;

public class Constant {
    public final static String APP_NAME = "VIDEOVIEW_SOUND_ENHANCER";

    /**
     * This enum is for video view head set state.
     * If HTC support HDMI output function, then
     * please remember to update state by HdmiHelper
     */
    public enum SoundEffectState
    {
        SPEAKER,
        HEADSET,
        BEATS_HEADSET,
        BT_HEADSET,
        BEATS_BT_HEADSET,
        BEATS_PILL,
        HDMI,
        NOT_INIT
    };
    
    /**
     * Per-player enhancer codes; SoundEffectHelperEx.enableHtcEhhancer picks SRS for 1 and HTC51
     * for 2.
     */
    public final static int  SOUND_EFFECT_SRS  = 1;
    public final static int  SOUND_EFFECT_HTC51= 2;

    /**
     * Device-wide effect codes, compared with what HtcWrapAudioManager.getSoundEffect reports.
     */
    public final static int  GLOBAL_EFFECT_NONE  = 800;
    public final static int  GLOBAL_EFFECT_BEATS = 900;
    public final static int  GLOBAL_EFFECT_SRS   = 902;
    
    public static String getSoundEffectString(int effect)
    {
        String strEffect = "";
        switch(effect)
        {
        case 1 : strEffect = "SRS"; break;
        case 2 : strEffect = "HTC51"; break;
        // Unknown codes fall back to their decimal text, e.g. 7 gives "7", so logs still show the
        // raw value.
        default:
           strEffect = String.valueOf(effect);
        }
        return strEffect;
    }
    
    public static String getGlobalSoundEffectString(int effect)
    {
        String strEffect = "";
        switch(effect)
        {
        case 800 : strEffect = "GLOBAL_EFFECT_NONE"; break;
        case 900 : strEffect = "GLOBAL_EFFECT_BEATS"; break;
        case 902 : strEffect = "GLOBAL_EFFECT_SRS"; break;
        default:
           // Same fallback as getSoundEffectString, e.g. 901 logs as "901".
           strEffect = String.valueOf(effect);
        }
        return strEffect;
    }
    
}
