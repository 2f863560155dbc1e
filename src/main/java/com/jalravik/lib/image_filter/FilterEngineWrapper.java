package com.jalravik.lib.image_filter;

import com.jalravik.lib.utils.DebugLog;

import java.nio.ByteBuffer;

/**
 * Class for image adjustment.
 */
public class FilterEngineWrapper{

	/**
	 * The wrapper drives exactly one input image. Both mImageIds and the image count passed to the
	 * engine use this size.
	 */
	private static final int IMAGE_FILTER_LIBRARY_NEED_IMAGE_NUM = 1;
	/**
	 * Passed as the high_level argument of drawOneShot.
	 */
	private static final int IMAGE_FILTER_LIBRARY_GRANU_MAX_LEVEL = 32768;
	
	private static final int IMAGE_FILTER_LIBRARY_MEMORY_TYPE_NONE = 0;

	private static final String LOG_TAG = "MorphoFilterEngineWrapper";
	/**
	 * Four 8-bit channels per pixel, so a buffer for a W x H image holds W*H*4 bytes.
	 */
	private static final String IMAGE_FILTER_LIBRARY_IMAGE_FORMAT = "RGBA8888";
	
	private int[] mImageIds = null;
	private int mImageWidth;
	private int mImageHeight;
	private FilterEngineJNI mFilterEngine = null;
	

	public FilterEngineWrapper(FilterEngineJNI filterEngine, int width, int height) {
		mFilterEngine = filterEngine;
		mImageWidth = width;
		mImageHeight = height;
		mImageIds = new int[ IMAGE_FILTER_LIBRARY_NEED_IMAGE_NUM ];
		mImageIds[0] = 0;
	}
	
    /**
     * Finish image correction.
     *
     * @return        	result code
     */
	public int finish() {
		int ret = 0;
		if (mFilterEngine != null) {
			// Without an engine this reports 0, unlike the parameter methods, which report
			// Integer.MIN_VALUE.
			ret = mFilterEngine.finish();
		}
		return ret;
	}
	

    /**
     * Read parameters for image correction.
     *
     * @param param_array                           receives the parameters
     *
     * @return        	result code
     */
	public int getFilterParameters(int[] param_array) {
		// Integer.MIN_VALUE marks a missing engine. The engine itself returns -2147483646 when it
		// holds no handle.
		int ret = Integer.MIN_VALUE;
		if (mFilterEngine != null) {
			ret = mFilterEngine.getEditParam(param_array);
		}
		return ret;
	}
	
	public String getImageFormat() {
		return IMAGE_FILTER_LIBRARY_IMAGE_FORMAT;
	}
	
	/**
     * Initialization.
     * 
	 * @param filter						filter type name (e.g. ES_SATURATION)
     * 
     * @return : Return value  
     */
	public int initialize(String filter) {
		// Source and destination sizes are both the wrapper's image size. mFilterEngine is used
		// here without a null check, so the wrapper needs a non-null engine for initialize and the
		// image methods.
		int ret = mFilterEngine.initialize(filter, IMAGE_FILTER_LIBRARY_IMAGE_FORMAT, mImageWidth, mImageHeight, mImageWidth, mImageHeight, IMAGE_FILTER_LIBRARY_NEED_IMAGE_NUM, IMAGE_FILTER_LIBRARY_MEMORY_TYPE_NONE);
		DebugLog.d(LOG_TAG, getClass().getName() + " initialize ret = " + ret);
		return ret;
	}
	
    /**
     * Register input data.
     * 
     * @return                                result code
     */
	public int registerImage(ByteBuffer input) {
		int ret = mFilterEngine.registerImage(mImageWidth, mImageHeight, input);
		DebugLog.d(LOG_TAG, getClass().getName() + " registerImage ret = " + ret);
		if (ret != 0) {
			return ret;
		}
		mImageIds[0] = ret;
		return ret;
	}
	
    /**
     * Release the registered input images.
     *
     * @return						result code
     */
	public int releaseImage() {
		int ret = 0;
		for ( int i = 0; i < IMAGE_FILTER_LIBRARY_NEED_IMAGE_NUM; i++ ) {
			// Results are OR-ed, so any nonzero result makes the total nonzero, but the individual
			// codes can no longer be told apart.
			ret |= mFilterEngine.releaseImage(mImageIds[i]);
			DebugLog.d(LOG_TAG, getClass().getName() + " releaseImage ret = " + ret);
		}
		return ret;
	}
	
    /**
     * Correct image (specify correction level and progress level as parameters).<br>
     *
     * @return						result code
     */
	public int runFilterLibrary(ByteBuffer output) {
		// The output buffer goes in as the image argument, with effect and progress levels of 0
		// and a destination size equal to the source size.
		int ret = mFilterEngine.drawOneShot(	mImageIds, IMAGE_FILTER_LIBRARY_NEED_IMAGE_NUM,
												mImageWidth, mImageHeight,
												output, 0, 0, mImageWidth, mImageHeight,
												IMAGE_FILTER_LIBRARY_GRANU_MAX_LEVEL );
		DebugLog.d(LOG_TAG, getClass().getName() + " drawOneShot ret = " + ret);
		return ret;
	}
	

    /**
     * Set image correction parameter.
     * 
     * @param param_array                           setting parameters
     *
     * @return        	result code
     */
	public int setFilterParameters(int[] param_array) {
		int ret = Integer.MIN_VALUE;
		if (mFilterEngine != null) {
			ret = mFilterEngine.setEditParam(param_array);
		}
		return ret;
	}
}
