package com.htc.wrap.android.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * OPTION_ARGB888 is a public static int with no initializer and is not final, so it holds 0 until
 * something assigns it.
 */
public class HtcWrapMediaMetadataRetriever extends MediaMetadataRetriever{

	/**
	 * Option to get an ARGB8888 frame.
	 */
	public static int OPTION_ARGB888;
	
	/**
	 * Not supported here.
	 *  
	 * @param nSecTime. time source, milliseconds
	 * @param option. could be {@link #OPTION_ARGB888}
	 * @param nDecoder. decoder to use
	 * @return always null.
	 */
	public Bitmap getFrameAtTime(long nSecTime, int option, int nDecoder) {
		return null;
	}
}
