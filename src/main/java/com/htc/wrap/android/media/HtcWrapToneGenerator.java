package com.htc.wrap.android.media;

import android.media.ToneGenerator;

/**
 * Adds tone ids 99, 107, 108, 109 and 112 beside the inherited TONE_* constants. The constructor
 * passes its arguments straight to ToneGenerator.
 */
public class HtcWrapToneGenerator extends ToneGenerator {
	
	
	public  static final int TONE_ANSI_DIAL 	               = 99;
	
	
	
	/**
	 * support for CDMA emergency alert tone
	 */
	public static final int TONE_HTC_CDMA_EMERGENCY_ALERT              = 107;

	/**
	 * support for CDMA OTA alert tone
	 */
	public static final int TONE_HTC_CDMA_OTA                         = 109;

	/**
	 * support for CDMA SUP_CALL_WAITING_ATT alert tone
	 */
	public static final int TONE_SUP_CALL_WAITING_ATT                           = 108;

		
	public static final int TONE_SUP_CALL_WAITING_TELCEL          = 112;
	
	
	public HtcWrapToneGenerator(int streamType, int volume) {
    	super(streamType, volume);
	}

}
