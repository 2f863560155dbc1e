package com.jalravik.lib.image_filter;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Class for image adjustment.
 */
public class FilterEngineJNI
{
	/**
	 * Log tag shared by the static loader and initialize.
	 */
	public static final String TAG = "Morpho FilterEngine";
	/**
	 * Handle from createNativeObject, where 0 means no native object is held. initialize sets it
	 * and finish resets it to 0. Every public method except getVersion checks it before calling
	 * native code.
	 */
	private int nativeObject = 0;
	
    // Loads the native library.
    static {
        // A failed load is only logged, so the class still loads. The first native call then
        // throws UnsatisfiedLinkError instead.
        try {
            System.loadLibrary("morpho_edit_engine");
            Log.d(TAG, "load libmorpho_edit_engine.so");
        }catch (UnsatisfiedLinkError e) {
            Log.d(TAG, e.getMessage());
            Log.d(TAG, "can't load library.");
        }
    }
    
    /**
     * Every native method takes the handle as its first argument, so each instance drives the one
     * native object held in nativeObject.
     */
    private final native String getVersion(int handle);

    private final native int initialize(int handle, String filter, String imageFormat, int src_width, int src_height,
                                        int dst_width, int dst_height, int num_images, int memory_type);

    /**
     * The byte-array and ByteBuffer forms register the same kind of image. The public
     * registerImage overloads choose between them by argument type.
     */
    private final native int registerImage(int handle, int width, int height, byte image[]);
    private final native int registerImageByteBuffer(int handle, int width, int height, ByteBuffer image);

    private final native int releaseImage(int handle, int image_ID);

    private final native int getNeedsImageMaxNum(int handle, String filter);

    private final native int getNeedsImageMinNum(int handle, String filter);

    private final native int setEditParam(int handle, int params[]);

    private final native int getEditParam(int handle, int params[]);

    private final native int getLevelGranu(int handle);

    private final native int getProgresGranu(int handle);

    private final native int run(int handle, int mode);

    /**
     * Takes the same arguments as drawOneShot. The public start passes them straight through.
     */
    private final native int start(int handle, int image_IDs[], int num_images, int width, int height, byte image[], int g_level, int p_level, int dst_width, int dst_height, int high_level);

    private final native int drawOneShot(int handle, int image_IDs[], int num_images, int width, int height, byte image[], int g_level, int p_level, int dst_width, int dst_height, int high_level);
    private final native int drawOneShotByteBuffer(int handle, int image_IDs[], int num_images, int width, int height, ByteBuffer image, int g_level, int p_level, int dst_width, int dst_height, int high_level);

    private final native int stop(int handle);

    private final native int finish(int handle);
    
    /**
     * Returns 0 when no native object could be created, and initialize treats 0 as failure.
     */
    private final native int createNativeObject();
    
    private final native int deleteNativeObject(int handle);

    /**
     * Read API version.
     * 
     * @return Return value
     */
    public String getVersion() {
    	// This does not check nativeObject, so before initialize or after finish it passes handle
    	// 0.
    	return  getVersion(nativeObject);
    }
    
    /****************************************************************************/
    /* initialization API                                                       */
    /****************************************************************************/

    /**
     * Initialization.
     * 
	 * @param filter						filter type name (e.g. ES_SATURATION)
     * @param image_format                          image format
     * @param src_width                             input image width
     * @param src_height                            input image height
     * @param dst_width                             output image width
     * @param dst_height                            output image height
     * @param num_images                            number of input images used
     * @param memory_type                           type of memory
     * @return : Return value
     */
	public int initialize(String filter, String image_format, int src_width, int src_height, int dst_width, int dst_height, int num_images, int memory_type)
    {
		int result;
		// The native object is created here, so initialize must come before every other call
		// except getVersion.
		nativeObject = createNativeObject();
		if ( nativeObject != 0 ) {
	        result = initialize(nativeObject, filter, image_format, src_width, src_height, dst_width, dst_height, num_images, memory_type);
		} else {
			nativeObject = 0;
			// Creation failed. This code differs from the -2147483646 the other methods return
			// when no handle is held, so callers can tell the two cases apart.
			result = -2147483644;
		}
		// Runs on both paths, so after a failed creation the version is requested with handle 0.
		Log.d(TAG, "getVersion() : " + getVersion(nativeObject));
    	return  result;
    }

    /**
     * Register input data.
     * 
     * @param width                                 input image width
     * @param height                                input image height
     * @param input                                 input image
     * @return					id of input image
     */
    public int registerImage(int width, int height, ByteBuffer input) {
    	int ret;
    	// Without a handle the native call is skipped and -2147483646 is returned. The same rule
    	// holds in every method below.
    	if ( nativeObject != 0 ) {
    		ret = registerImageByteBuffer(nativeObject, width, height, input);
    	} else {
    		ret = -2147483646;
    	}
    	return ret;
    }
    
    /**
     * Register input data.
     * 
     * @param width                                 input image width
     * @param height                                input image height
     * @param input                                 input image
     * @return                                id of input image
     */
    public int registerImage(int width, int height, byte[] input) {
    	int ret;
    	if ( nativeObject != 0 ) {
    		ret = registerImage(nativeObject, width, height, input);
    	} else {
    		ret = -2147483646;
    	}
    	return ret;
    }

    /**
     * Release input image.
     * 
     * @param image_ID                              id of input image
     * @return        	result code
     */
    public int releaseImage(int image_ID) {
    	int ret;
    	if ( nativeObject != 0 ) {
    		ret = releaseImage(nativeObject, image_ID);
    	} else {
    		ret = -2147483646;
    	}
    	return ret;
    }

    /**
     * Get the maximum number of necessary images.<br>
     *
     * @param filter                                filter type name (e.g. ES_SATURATION)
     *
     * @return                                       maximum number of images
     */
    public int getNeedsImageMaxNum(String filter) {
    	if ( nativeObject != 0 ) {
            return getNeedsImageMaxNum(nativeObject, filter);
    	} else {
    		return -2147483646;
    	}
    }

    /**
     * Get the minimum number of necessary images.
     * 
     * @param filter                                filter type name (e.g. ES_SATURATION)
     * 
     * @return                                 minimum number of images
     */
    public int getNeedsImageMinNum(String filter) {
    	if ( nativeObject != 0 ) {
            return getNeedsImageMinNum(nativeObject, filter);
    	} else {
    		return -2147483646;
    	}
    }

    /**
     * Set image correction parameter.
     * 
     * @param param_array                           setting parameters
     *
     * @return        	result code
     */
    public int setEditParam(int[] param_array) {
    	int ret;
    	if ( nativeObject != 0 ) {
    		ret = setEditParam(nativeObject, param_array);
    	} else {
    		ret = -2147483646;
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
    public int getEditParam(int[] param_array) {
    	if ( nativeObject != 0 ) {
            return getEditParam(nativeObject, param_array);
    	} else {
    		return -2147483646;
    	}
    }

    /**
     * Get effect intensity number.
     * 
     * @return                          number of effect levels
     */
    public int getLevelGranu() {
    	if ( nativeObject != 0 ) {
            return getLevelGranu(nativeObject);
    	} else {
    		return -2147483646;
    	}
    }

    /**
     * Get progress granularity number.
     * 
     * @return        	Progress granularity number
     */
    public int getProgresGranu() {
    	if ( nativeObject != 0 ) {
            return getProgresGranu(nativeObject);
    	} else {
    		return -2147483646;
    	}
    }

    /**
     * Correct image (specify correction level and progress level as parameters).<br>
     *
     * @param image_IDs                         input data-ID array
     * @param image_num                         input data number
     * @param src_width                         input image width
     * @param src_height                        input image height
     * @param image                             data buffer
     * @param g_levels                          Effect intensity
     * @param p_level                           Corrected and displayed process
     * @param dstWidth                          output image width
     * @param dstHeight                         output image height
     * @param g_levels_highqual                 Divided number of effect intensity to get high quality image data
     *
     * @return        	result code
     */
    public int drawOneShot(int[] image_IDs, int image_num, int src_width, int src_height, byte[] image, int g_levels, int p_level, int dstWidth, int dstHeight, int g_levels_highqual) {
    	int ret;
    	if ( nativeObject != 0 ) {
    		ret = drawOneShot(nativeObject, image_IDs, image_num, src_width, src_height, image, g_levels, p_level, dstWidth, dstHeight, g_levels_highqual);
    	} else {
    		ret = -2147483646;
    	}
    	return ret;
    }

    /**
     * Correct image (specify correction level and progress level as parameters).<br>
     *
     * @param image_IDs                         input data-ID array
     * @param image_num                         input data number
     * @param src_width                         input image width
     * @param src_height                        input image height
     * @param image                             data buffer
     * @param g_levels                          Effect intensity
     * @param p_level                           Corrected and displayed process
     * @param dstWidth                          output image width
     * @param dstHeight                         output image height
     * @param g_levels_highqual                 Divided number of effect intensity to get high quality image data
     *
     * @return        	result code
     */
    public int drawOneShot(int[] image_IDs, int image_num, int src_width, int src_height, ByteBuffer image, int g_levels, int p_level, int dstWidth, int dstHeight, int g_levels_highqual) {
    	int ret;
    	if ( nativeObject != 0 ) {
    		// The ByteBuffer overload goes to drawOneShotByteBuffer, not the byte[] native method.
    		ret = drawOneShotByteBuffer(nativeObject, image_IDs, image_num, src_width, src_height, image, g_levels, p_level, dstWidth, dstHeight, g_levels_highqual);
    	} else {
    		ret = -2147483646;
    	}
    	return ret;
    }

    /**
     * Run correction process.
     * 
     * @param mode                                  run mode
     * 
     * @return        	result code
     */
    public int run(int mode) {
    	if ( nativeObject != 0 ) {
            return run(nativeObject, mode);
    	} else {
    		return -2147483646;
    	}
    }

    /**
     * Start rendering.
     *
     * @param image_IDs                         input data-ID array
     * @param image_num                         input data number
     * @param src_width                         input image width
     * @param src_height                        input image height
     * @param image                             data buffer
     * @param g_levels                          Effect intensity
     * @param p_level                           Corrected and displayed process
     * @param dstWidth                          output image width
     * @param dstHeight                         output image height
     * @param g_levels_highqual                 Divided number of effect intensity to get high quality image data
     *
     * @return        	result code
     */
    public int start(int[] image_IDs, int image_num, int src_width, int src_height, byte[] image, int g_levels, int p_level, int dstWidth, int dstHeight, int g_levels_highqual) {
    	if ( nativeObject != 0 ) {
            return start(nativeObject, image_IDs, image_num, src_width, src_height, image, g_levels, p_level, dstWidth, dstHeight, g_levels_highqual);
    	} else {
    		return -2147483646;
    	}
    }

    /**
     * Stop rendering.
     * 
     * @return        	result code
     */
    public int stop() {
    	if ( nativeObject != 0 ) {
            // stop leaves the native object alive. Only finish deletes it.
            return stop(nativeObject);
    	} else {
    		return -2147483646;
    	}
    }

    /**
     * Finish image correction.
     *
     * @return        	result code
     */
    public int finish() {
    	int ret;
    	if ( nativeObject != 0 ) {
    		ret = finish(nativeObject);
    		// The result of finish is returned and the delete result is ignored. The handle is
    		// zeroed either way, so later calls return -2147483646 instead of using a deleted
    		// handle.
    		deleteNativeObject(nativeObject);
    		nativeObject = 0;
    		return ret;
    	} else {
    		return -2147483646;
    	}
    }

}
