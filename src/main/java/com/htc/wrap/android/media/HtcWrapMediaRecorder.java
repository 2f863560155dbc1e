/*
 * Extends MediaRecorder with extra format, encoder and video-source constants and with
 * setHtcParameter overloads that check a four-character key against the key lists in
 * HtcWrapMetadata before passing it to MediaRecorderVendor. Each overload checks the key against a
 * different value type: int, String or byte-array data. The remaining methods expose superclass
 * calls under other names.
 */
package com.htc.wrap.android.media;

import android.media.MediaRecorder;
import android.media.MediaRecorderVendor;
import android.view.Surface;

public class HtcWrapMediaRecorder extends MediaRecorder {
    /**
	 * This CAMERA_STEREO_PROHIBIT is for STEREO-CAM function.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static final int CAMERA_STEREO_PROHIBIT = 976;

	/** @deprecated */
	@Deprecated
	public void setFrameData(String pFrameDataPath) {
	}

	/**
	 * Inside this subclass the simple name OutputFormat means this nested class, hiding the
	 * inherited MediaRecorder.OutputFormat; the private constructor leaves only its static
	 * constants usable.
	 */
	public final class OutputFormat {
		public static final int AAC_ADTS = 6;
		public static final int ZOE_STORY = 12;

		public static final int MPEG_4_PAUSEABLE = 13;
		/*
		 * QCP format.
		 */
		public static final int QCP = 10;
		private OutputFormat(){
		}		
	}
	
	public final class AudioEncoder {
		/**
		 * QCELP audio encoder.
		 */
		public static final int QCELP = 7;
		private AudioEncoder(){
		}
		
	}
	
	public final class HtcVideoSource {
		
		public static final int HTC_GRALLOC_BUFFER = 2;
		private HtcVideoSource(){
			
		}
	}

	public void setHtcParameter(String key, int value ) throws IllegalStateException, IllegalArgumentException {
		// Rejects a key listed as a data or String key, e.g. "HMTT", while an unlisted
		// four-character key passes; a null or wrong-length key throws IllegalArgumentException
		// from the check itself.
		if(!HtcWrapMetadata.isMetadataKeyValidForInt(key))
			throw new IllegalArgumentException("Invalid key " + key );
		MediaRecorderVendor.setHtcParameter(this, key, value);
	}
	
	public void setHtcParameter(String key, String value ) throws IllegalStateException, IllegalArgumentException {
		if(!HtcWrapMetadata.isMetadataKeyValidForString(key))
			throw new IllegalArgumentException("Invalid key " + key );
		MediaRecorderVendor.setHtcParameter(this, key, value);
	}
			
	public void setHtcParameter(String key, byte[] value, int offset,
			int length, boolean triggerYuvCB) throws IllegalStateException,
			IllegalArgumentException {		
		boolean k1 = HtcWrapMetadata.isDataKeyValid(key), k2 = triggerYuvCB;
		// Throws when triggerYuvCB differs from the data-key test: "ZJPG" needs true, "HMTT" needs
		// false, and an unlisted key such as "ABCD" counts as data and needs true.
		if( (k2 && !k1) || (!k2 && k1)  )
			throw new IllegalArgumentException("Invalid key " + key );
		
		MediaRecorderVendor.setHtcParameter(this, key, value, offset, length, triggerYuvCB);
	}
	
	public void preStopZoeRecording() throws IllegalStateException {
		MediaRecorderVendor.preStopZoeRecording(this);
	}
	
	public Surface getHtcRecordSurface() throws IllegalStateException {
		return super.getSurface();
	}
	
	public void resumeEx() {
		super.resume();
	}
	
	public void pauseEx() {
		super.pause();
	}
	
	public void setLocationEx(float latitude, float longitude) {		
		super.setLocation(latitude, longitude);
	}
}
