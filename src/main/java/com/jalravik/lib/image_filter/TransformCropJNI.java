package com.jalravik.lib.image_filter;

import android.util.Log;

import com.jalravik.lib.utils.DebugLog;

import java.nio.ByteBuffer;

/**
 * Wraps one native object handle: initialize creates it, finalize deletes it, and every image call
 * needs a nonzero handle.
 */
public class TransformCropJNI {
	private final String TAG = "TransformCropJNI";
	private final Boolean IS_DEBUG = true;

	/**
	 * 0 means no native object exists.
	 */
	private int mNativeObject = 0;

	private final native int createNativeObject();
	private final native void deleteNativeObject(int nativeObject);
	private final native String getVersion();
	private final native int initialize(int nativeObject, int maxWidth, int maxHeight, String inputFormat);
	private final native int croppedImage(int nativeObject, ByteBuffer image1, ByteBuffer image2, int x, int y, int crop_size_w, int crop_size_h, MorphoImageSize imgSize);
	private final native int rotatedImage(int nativeObject, ByteBuffer image1, ByteBuffer image2, int angleDegree, MorphoImageSize imgSize);
	private final native int straightedImage(int nativeObject, ByteBuffer image1, ByteBuffer image2, float angleNumerator, float angleDenominator);
	private final native int flippedImage(int nativeObject, ByteBuffer image1, ByteBuffer image2, boolean isHorizontal, boolean isVartical);

	public TransformCropJNI()
	{
		try {
			// Runs on every construction, but the runtime loads a library only once per class
			// loader. A load failure is only logged, and the first native call then throws
			// UnsatisfiedLinkError.
			System.loadLibrary("morpho_image_transform");
			Log.d(TAG, "load libmorpho_image_transform.so");
		} catch (UnsatisfiedLinkError ule) {
			Log.d(TAG, ule.getMessage());
			Log.d(TAG, "can't load library.");
		}
	}

	/**
	 * Initializes the native object.
	 *
	 * @param maxWidth	(I) Max width
	 * @param maxHeight	(I) Max Height
	 * @param format	(I) Image format
	 */
	public int initialize(int maxWidth, int maxHeight, String format) {
		int ret;
		mNativeObject = createNativeObject();
		if(mNativeObject != 0)
		{
			ret = initialize(mNativeObject, maxWidth, maxHeight, format);
		}
		else
		{
			mNativeObject = 0;
			// This code is used when the native object could not be created. It differs from the
			// code the image calls return when no object exists.
			ret = -2147483644;
		}
		if (true == IS_DEBUG) {
			DebugLog.d(TAG,"initialize() ret=" + ret);
		}
		String strVersion = getVersion();
		Log.d(TAG, "getVersion() : "+ strVersion);
		return ret;
	}

	/**
	 * Finalizes the object.
	 */
	@Override
	public void finalize() {
		// Resetting the handle to 0 keeps the native object from being deleted twice when finalize
		// is called explicitly and later again by the collector.
		if(mNativeObject != 0)
		{
			deleteNativeObject(mNativeObject);
			mNativeObject = 0;

		}
		if (true == IS_DEBUG) {
			DebugLog.d(TAG, "finalize()");
		}
		return;
	}
	/**
	 * Crops the area starting at (x, y).
	 *
	 * @param srcImage	(I) source image data
	 * @param dstImage	(O) dest image data
	 * @param x	(I) cropped area start X
	 * @param y	(I) cropped area start Y
	 * @param crop_size_w	(I) cropped area width value
	 * @param crop_size_h	(I) cropped area height value
	 * @return MorphoImageSize : Consist of int mWidth and int mHeight.
	 */
	public MorphoImageSize croppedImage(ByteBuffer srcImage,ByteBuffer dstImage, int x, int y, int crop_size_w, int crop_size_h)
	{
		int ret;
		MorphoImageSize imgSize = new MorphoImageSize();
		if (mNativeObject != 0) {
			ret = croppedImage(mNativeObject,srcImage,dstImage,x,y,crop_size_w, crop_size_h,imgSize);
			// Any nonzero native result overwrites the size with -1; callers see the failure only
			// through the size, and ret is only logged.
			if(ret != 0)
			{
				imgSize.mWidth = -1;
				imgSize.mHeight= -1;
			}
		}else{
			ret = -2147483646;
			imgSize.mWidth = -1;
			imgSize.mHeight= -1;
		}
		if (true == IS_DEBUG) {
			DebugLog.d(TAG, " croppedImage() ret=" + ret);
		}
		Log.d(TAG," croppedImage() ret=" + ret);
		return imgSize;
	}
	/**
	 * Rotates the image in 90 degree units.
	 *
	 * @param srcImage	(I) source image data
	 * @param disImage	(O) dist image data
	 * @param angleDegree	(I) rotated angle
	 * @return MorphoImageSize : Consist of int mWidth and int mHeight, or null on failure.
	 */

	public MorphoImageSize rotatedImage(ByteBuffer srcImage,ByteBuffer disImage, int angleDegree) {
		int ret = 0;
		MorphoImageSize imgSize = new MorphoImageSize();
		if(mNativeObject != 0)
		{
			// The native side receives a direction code from 0 to 3, not degrees.
			ret = rotatedImage(mNativeObject,srcImage,disImage,convAngleToDirection(angleDegree),imgSize);
		}
		else
		{
			ret = -2147483646;
		}

		if (true == IS_DEBUG) {
			DebugLog.d(TAG, " rotatedImage() ret=" + ret);
		}
		if(ret == 0)
		{
			return imgSize;
		}
		return null;
	}
	/**
	 * Straightens the image.
	 *
	 * @param srcImage	(I) source image
	 * @param dstImage	(O) dest image
	 * @param angleNumerator	(I) numerator - numerator of rotated angle
	 * @param angleDenominator	(I) denominator - denominator of rotated angle
	 */
	public int straightedImage(ByteBuffer srcImage,ByteBuffer dstImage, float angleNumerator, float angleDenominator){
		int ret;

		if (mNativeObject != 0) {
			ret = straightedImage(mNativeObject,srcImage,dstImage, angleNumerator,angleDenominator);
		}else{
			ret = -2147483646;
		}

		if (true == IS_DEBUG) {
			DebugLog.d(TAG, " straightedImage() ret=" + ret);
		}
	   return ret;
	}

    public int flippedImage(ByteBuffer image1,ByteBuffer image2, boolean isHorizontal, boolean isVartical)
    {
		int ret;
		if (mNativeObject != 0) {
			ret = flippedImage(mNativeObject, image1, image2, isHorizontal,isVartical);
		} else {
			ret = -2147483646;
		}
		if (true == IS_DEBUG) {
			DebugLog.d(TAG, " flippedImage() ret=" + ret);
		}
        return ret;
    }

	/**
	 * Snaps an angle to the nearest quarter turn, with boundaries going to the lower one. For
	 * example, -100 becomes 260, which gives 3; 45 and 330 both give 0.
	 */
	private int convAngleToDirection(int angleDegree)
	{
		int ret_direction = 0;
		// % keeps the sign, so negative angles are shifted into 0..359.
		int angle = angleDegree%360;
		if(angle < 0)
		{
			angle = angle + 360;
		}
		if(45 < angle && angle <= 135)
		{
			ret_direction = 1;// +90 degree
		}
		else if(135 < angle && angle <= 225)
		{
			ret_direction = 2; // +180 degree
		}
		else if(225 < angle && angle <= 315)
		{
			ret_direction = 3; // +270 degree
		}
		return ret_direction;
	}
}
