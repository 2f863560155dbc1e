/*
 * Applies one adjustment filter to an input image through the filter engine. The constructor turns
 * the requested kind into an engine filter name and stores the buffers, size and parameters. Then
 * run builds a FilterEngineJNI and a FilterEngineWrapper and calls initialize, registerImage,
 * setFilterParameters (when parameters were given), runFilterLibrary, releaseImage and finish in
 * that order. It stops at the first nonzero result.
 */
package com.jalravik.lib.image_filter;

import java.nio.ByteBuffer;

/**
 * Class for image adjustment.
 */
public class ImageAdjuster{

	private static final String LOG_TAG = "ImageAdjuster";

	private int[] mParameters = null;
	private String mFilterType = null;
	private int mImageWidth = 0;
	private int mImageHeight = 0;
	private ByteBuffer mInputByteBuffer = null;
	private ByteBuffer mOutputByteBuffer = null;
	private FilterEngineWrapper mFilterEngineWrapper = null;
	private FilterEngineJNI mFilterEngine = null;
	

	public ImageAdjuster(	MorphoImageFilter.EnumKindProc proc,
			int parameters[],
			ByteBuffer inputImage, int imageWidth, int imageHeight,
			ByteBuffer outputImage )
	{
		mFilterType = convFilterType( proc );
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
		mInputByteBuffer = inputImage;
		mOutputByteBuffer = outputImage;
		mParameters = parameters;
		mFilterEngineWrapper = null;
		mFilterEngine = null;
	}


    /**
     * 指定されたフィルタ種別をフィルタエンジンの種別に変換する。<br>
     *
     * @param src        	フィルタ種別
     *
     * @return				フィルタエンジンの種別
     */
	private String convFilterType(final MorphoImageFilter.EnumKindProc src ) {

		String dst = null;

		// Twelve kinds have an engine name. Any other kind leaves dst null, and that null is what
		// initialize receives as the filter name.
		switch ( src ) {
		case AUTO_ENHANCE:		dst = new String( "ES_AUTO_ENHANCE");		break;
		case SATURATION:		dst = new String( "ES_SATURATION");		break;
		case EXPOSURE:			dst = new String( "ES_EXPOSURE");			break;
		case LEVELS:			dst = new String( "ES_LEVELS");			break;
		case WHITE_BALANCE:		dst = new String( "ES_WHITE_BALANCE");		break;
		case BRIGHTNESS:		dst = new String( "ES_BRIGHTNESS");			break;
		case CONTRAST:			dst = new String( "ES_CONTRAST");			break;
		case GRAIN:				dst = new String( "ES_GRAIN");				break;
		case SHARPNESS:			dst = new String( "ES_SHARPNESS");			break;
		case VIGNETTE:			dst = new String( "ES_VIGNETTE");			break;
		case BLUR:				dst = new String( "ES_BLUR");			break;
		case LEVELS_AUTO:		dst = new String( "ES_LEVELS_AUTO");			break;
		default: break;
		}

		return dst;

	}
	

	/**
     * Correct image (specify correction level and progress level as parameters).<br>
     *
     * @return        	result code
     */
    public int run() {
		int ret = 0;
		int ret1 = 0;
		
		mFilterEngine = new FilterEngineJNI();
		if ( mFilterEngine == null ) {
			ret |= -1073741824;
			return ret;
		}
		
		mFilterEngineWrapper = new FilterEngineWrapper( mFilterEngine, mImageWidth, mImageHeight );

		
		if ( mFilterEngineWrapper != null ) {
			ret1 = mFilterEngineWrapper.initialize( mFilterType );
			// Because run returns on the first nonzero code, ret is still 0 before each later OR,
			// so the value returned is exactly the failing step's code.
			ret = ret1;
			if ( ret != 0 ) {
				return ret;
			}
			
			// A nonzero code here or at any later step ends the run at once, so the steps after
			// it, such as releaseImage and finish, are not called.
			ret1 = mFilterEngineWrapper.registerImage( mInputByteBuffer );
			ret |= ret1;
			if ( ret != 0 ) {
				return ret;
			}

			if ( mParameters != null ) {
				ret1 = mFilterEngineWrapper.setFilterParameters( mParameters );
				ret |= ret1;
				if ( ret != 0 ) {
					return ret;
				}
			}

			// The output is produced at the input size, because the wrapper passes its single
			// width and height as both source and destination size.
			ret1 = mFilterEngineWrapper.runFilterLibrary( mOutputByteBuffer );
			ret |= ret1;
			if ( ret != 0 ) {
				return ret;
			}
			
			ret1 = mFilterEngineWrapper.releaseImage();
			ret |= ret1;
			if ( ret != 0 ) {
				return ret;
			}

			ret1 = mFilterEngineWrapper.finish();
			ret |= ret1;
			if ( ret != 0 ) {
				return ret;
			}
		}
		// References are dropped only after every step returned 0, and only then is garbage
		// collection requested.
		mFilterEngineWrapper = null;
		mFilterEngine = null;
		Runtime.getRuntime().gc();
		return ret;
    }
	

}
