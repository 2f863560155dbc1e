/*
 * Overlays a frame bitmap onto an input image through FrameOverlayingJNI. The constructor only
 * stores the input and output buffers, the bitmap and the image size. Then run creates a new JNI
 * engine, makes one overlay call, clears the engine and asks for garbage collection.
 */
package com.jalravik.lib.image_filter;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class FrameOverlaying
{
	private static final String LOG_TAG = "FrameOverlaying";
	private ByteBuffer mInputByteBuffer = null;
	private ByteBuffer mOutputByteBuffer = null;
	private Bitmap mFrameBitmap = null;
	private int mImageWidth = 0;
	private int mImageHeight = 0;
	private FrameOverlayingJNI mFrameOverlayEngine = null;

	public FrameOverlaying(	MorphoImageFilter.EnumKindProc proc,
			Bitmap extra,
			ByteBuffer inputImage, int imageWidth, int imageHeight,
			ByteBuffer outputImage )
	{
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
		mInputByteBuffer = inputImage;
		mOutputByteBuffer = outputImage;
		mFrameBitmap = extra;
		mFrameOverlayEngine = null;
	}

    public int run()
    {
		int result;
    	mFrameOverlayEngine = new FrameOverlayingJNI();
		result = mFrameOverlayEngine.FrameOverlay( mInputByteBuffer, mImageWidth, mImageHeight, mFrameBitmap, mOutputByteBuffer );
		mFrameOverlayEngine = null;
		// This is only a request to the runtime, and the engine is already unreferenced by this
		// point.
		Runtime.getRuntime().gc();
		return result;
    }
}
