/*
 * Runs one native image edit per call on RGBA8888 buffers, reading src and writing dst. Each
 * public method builds its own TransformCropJNI, initializes it with the width and height, makes a
 * single native call, then calls finalize to delete the native object, so calls share no state. If
 * initialize returns nonzero the method returns at once: crop and rotate with a -1 by -1 size,
 * flip and straighten with that code.
 */
package com.jalravik.lib.image_filter;

import android.util.Log;

import java.nio.ByteBuffer;

public class Transform {

    private static final String LOG_TAG = "Transform";
    private static final String IMAGE_ROTATOR_IMAGE_FORMAT = "RGBA8888";

    /**
     * <br>Description: Counts how many half turns the angle spans, rounding a remainder
     * of more than 90 degrees up, and returns true when that count is odd.
     * So 0, 90, -90 and 360 return false.
     * 180, 270, -180 return true.
     * @param angle
     * @return true if the image has to be flipped.
     */
    private boolean isFlip(int angle)
    {
        int num = angle / 180;
        // Java division truncates toward zero, so the remainder keeps the angle's sign and abs is
        // needed; e.g. 100 gives 0 then 1, so true, while 450 gives 2 with a remainder of exactly
        // 90, so false. A negative odd count also has its low bit set.
        num = Math.abs(angle % 180) > 90 ? num+1 : num;
        if((num & 0x1) == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public enum EnumTransformMode
    {
        ROTATE,
        STRAIGHTEN,
        FLIP,
        MANUAL_CROP,
        SPEC_RATIO_CROP,
        UNKNOWN,
    }

    public MorphoImageSize crop(ByteBuffer src, int width, int height, int x, int y, int crop_size_w, final int crop_size_h, ByteBuffer dst)
    {
        int ret = 0;
        MorphoImageSize cropSize= new MorphoImageSize();
        TransformCropJNI transformObj = new TransformCropJNI();

        Log.d(LOG_TAG, "CROP_RECT [" + x + ", " + y + ", " + crop_size_w + ", " + crop_size_h + "]");

        ret = transformObj.initialize(width, height, IMAGE_ROTATOR_IMAGE_FORMAT);
        if(ret != 0)
        {
            cropSize.mWidth = -1;
            cropSize.mHeight= -1;
            return cropSize;
        }
        // On a native failure croppedImage also reports -1 by -1, so callers can test mWidth for
        // -1 in both failure paths.
        cropSize = transformObj.croppedImage(src, dst, x, y, crop_size_w, crop_size_h);

        transformObj.finalize();
        return cropSize;
    }

    public int flip(ByteBuffer src, int width, int height, int inHorizontal, int inVarticall, ByteBuffer dst)
    {
        int ret = 0;
        int ret2 = 0;
        TransformCropJNI transformObj = new TransformCropJNI();
        ret = transformObj.initialize(width, height, IMAGE_ROTATOR_IMAGE_FORMAT);
        if(ret != 0)
        {
            return ret;
        }
        // Each angle becomes a flip or no flip through isFlip; e.g. 180 and 0 flip horizontally
        // only.
        ret2 = transformObj.flippedImage(src, dst, isFlip(inHorizontal), isFlip(inVarticall));

        // ret is 0 at this point, so the OR returns the native code unchanged.
        ret = (ret | ret2);

        transformObj.finalize();
        return ret;
    }

    public MorphoImageSize rotate(ByteBuffer src, int width, int height, int angleDegree, ByteBuffer dst)
    {
        int ret = 0;
        MorphoImageSize imgSize = null;
        TransformCropJNI transformObj = new TransformCropJNI();
        ret = transformObj.initialize(width, height, IMAGE_ROTATOR_IMAGE_FORMAT);
        if(ret != 0)
        {
            imgSize = new MorphoImageSize();
            imgSize.mWidth = -1;
            imgSize.mHeight= -1;
            return imgSize;
        }
        // rotatedImage snaps the angle to the nearest quarter turn (100 becomes +90, 300 becomes
        // +270) and returns null when the native call fails, so this method can return null.
        imgSize = transformObj.rotatedImage(src, dst, angleDegree);

        transformObj.finalize();
        return imgSize;
    }

    public int straighten(ByteBuffer src, int width, int height, float angleNumerator, float angleDenominator, ByteBuffer dst)
    {
        int ret = 0;
        int ret2 = 0;
        TransformCropJNI transformObj = new TransformCropJNI();
        ret = transformObj.initialize(width, height, IMAGE_ROTATOR_IMAGE_FORMAT);
        if(ret != 0)
        {
            return ret;
        }
        ret2 = transformObj.straightedImage(src, dst, angleNumerator, angleDenominator);

        ret = (ret | ret2);

        transformObj.finalize();
        return ret;
    }
}
