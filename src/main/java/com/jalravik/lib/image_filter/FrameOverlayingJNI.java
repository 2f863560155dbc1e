/*
 * Wraps the native frame-overlay library. FrameOverlay checks its arguments and copies the bitmap
 * pixels into a natively allocated buffer. It also allocates a work buffer of the image size, then
 * passes both, with the caller's input and output buffers, to the native overlay. Both temporary
 * buffers are freed afterwards. createFrame forwards color and rectangle arrays to the native
 * side.
 */
package com.jalravik.lib.image_filter;

import android.graphics.Bitmap;
import android.util.Log;

import com.jalravik.lib.utils.NativeMemoryAllocator;

import java.nio.ByteBuffer;

/**
 * Class for Native.
 */
public class FrameOverlayingJNI
{
    // Loads the native library.
    static {
        // A load failure is only logged, so the class still loads, but any later native call
        // throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("morpho_frame_overlay");
        }catch (UnsatisfiedLinkError e) {
            Log.d("MorphoFrameOverlay", e.getMessage());
            Log.d("MorphoFrameOverlay", "can't loadLibrary");
        }
    }
    
    private final native String getVersion();

    private final native int createFrameNative( int image[], int image_size[] );

    private final native int FrameOverlay(  int image_pixel_w, int image_pixel_h,
                                            int frame_pixel_w, int frame_pixel_h,
                                            ByteBuffer input_pixels,
                                            ByteBuffer frame_pixels,
                                            ByteBuffer work_pixels,
                                            ByteBuffer output_pixels );
    
	/**
	 * Overlay the frame bitmap on the input image.
	 *
	 * @param inputBuffer
	 * @param width
	 * @param height
	 * @param bitmap
	 * @param outputBuffer
	 * @return
	 */
	public int FrameOverlay( ByteBuffer inputBuffer, int width, int height, Bitmap bitmap, ByteBuffer outputBuffer) {
		
		ByteBuffer nbitmap;
		ByteBuffer mTmpByteBuffer;
		int ret = 0;

		// Zero or negative sizes, or a null buffer or bitmap, return -1 before any memory is
		// allocated.
		if ( width <= 0 || height <= 0 || inputBuffer == null || outputBuffer == null || bitmap == null) {
			ret = -1;
			return ret;
		}

		// Four bytes per pixel, so a 200 x 100 frame bitmap gets 80,000 bytes.
		int size = bitmap.getWidth()*bitmap.getHeight()*4;
		nbitmap = NativeMemoryAllocator.allocateBuffer( size );

		size = width*height*4;
		mTmpByteBuffer = NativeMemoryAllocator.allocateBuffer( size );
		bitmap.copyPixelsToBuffer(nbitmap);

		ret = FrameOverlay(width, height, bitmap.getWidth(), bitmap.getHeight(),
				inputBuffer, nbitmap, mTmpByteBuffer, outputBuffer);
		
		// Both buffers are freed whether or not the native call succeeded, and the versions are
		// logged only when it returns 0.
		NativeMemoryAllocator.freeBuffer(nbitmap);
		NativeMemoryAllocator.freeBuffer(mTmpByteBuffer);

		if ( ret == 0 ) {
			Log.d("MorphoFrameOverlay", "getVersion() : " + getVersion());
			Log.d("MorphoFrameOverlay", "getVersion() : " + NativeMemoryAllocator.getVersion());
			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * Create a frame.
	 *
	 * @param color
	 * @param rectArray
	 * @return always 0
	 */
	public int createFrame(int[] color, int[] rectArray ) {
		// The native result is not inspected.
		createFrameNative(color, rectArray );
		return 0;
	}
}
