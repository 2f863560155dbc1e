package com.htc.feedframework.util;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.htc.opensense.album.util.ImageLib;
import com.htc.opensense.cache.CacheManager;
import com.htc.opensense.facedetect.FaceDetectFactory;
import com.htc.opensense.facedetect.FaceRectUtils;
import com.htc.wrap.android.os.HtcWrapSystemProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Pattern;

/** Contains utilities for displaying resources as Bitmaps. */
public class BitmapUtilities {
    /**
     * The string the cache holds when a picture has no AOI. It is treated the same as an empty
     * value.
     */
    private static final String CACHEMANAGER_DEFAULT_AOI_STRING = "0,0,0,0";

    private static final String FACE_DETECTION_LOG_TAG = "FaceDetectDebug";

    /** Default maximum width of images (in DPs) used by {@link #scaleAndCropBitmap(Context, String, Bitmap, Bundle)}.
     * Images that have a width bigger than this will be scaled down. */
    private static final float IMAGE_MAX_WIDTH_DP = HtcWrapSystemProperties.getInt("feed.max_image_width", 240);
    /** Default maximum height of images (in DPs) used by {@link #scaleAndCropBitmap(Context, String, Bitmap, Bundle)}.
     * Images that have a height bigger than this will be cropped. */
    private static final float IMAGE_MAX_HEIGHT_DP = HtcWrapSystemProperties.getInt("feed.max_image_height", 600);

    /**
     * Compared against a width in pixels by isSmallImage.
     */
    private static final int SMALL_IMAGE_THRESHOLD = HtcWrapSystemProperties.getInt("feed.small_image_threshold", 500);
    private static final int BAD_IMAGE_THRESHOLD = HtcWrapSystemProperties.getInt("feed.bad_image_threshold", 1);

    private static final String LOG_TAG = BitmapUtilities.class.getSimpleName();
    private static final Pattern AOI_STRING_DELIMITERS = Pattern.compile("\\||,");
    
    /**
     * Bundle key under which the decodeFile variants store the ImageLib result code.
     */
    public static final String KEY_INT_IMAGELIB_DECODE_RESULT = "imagelib_decode_result";

    // Static temp variables used in some static methods to avoid repeatedly
    // allocating new instances.
    private static Canvas s_Canvas;
    private static Paint s_RectPaint;
    private static Random s_Rand;
    private static CacheManager s_CacheManager;

    /**
     * These values are the bits per pixel of the matching Bitmap.Config. They are passed to
     * ImageLib as colour depth.
     */
    public static final int ARGB_8888 = 32;
    public static final int RGB_565 = 16;

    static {
        s_Canvas = new Canvas();
        s_RectPaint = new Paint();

        // The draw filter clears dithering and turns on bitmap filtering for everything drawn
        // through the shared canvas.
        s_Canvas.setDrawFilter(new PaintFlagsDrawFilter(  Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG ));

        s_RectPaint.setColor(Color.GREEN);
        s_RectPaint.setStyle(Paint.Style.STROKE);
        s_RectPaint.setStrokeWidth(2f);
        
        s_Rand = new Random();
    }

    /**
     * Decode the specified file to a Bitmap. This method is especially useful
     * for decoding large files since it samples the image on the fly based
     * on the given sample size.
     *
     * @param path the file's absolute path.
     * @param preferWidth the preferred width used to shrink the image, 0 can't use.
     * @param preferHeight not used.
     * @param flag if true will gain the image rotate flag from the image's Exif.
     * @return a Bitmap instance, or null if the file can't be decoded.
     */
    public static Bitmap decodeFile(String path, int preferWidth, int preferHeight, int configType, boolean flag, Bundle decodeResult) {
        ImageLib imagelib = ImageLib.sInstance();

        int handle = imagelib.decodeBegin();

        if (handle == 0) {
            Logger.w(LOG_TAG, "Image decoding failed, ImageLib returned empty handle: %s", path);
            return null;
        }

        int rotate = 0;
        // A missing or unreadable Exif block is logged, and the image then decodes with rotation
        // 0.
        if (flag == true) {
            try {
                ExifInterface ei = new ExifInterface(path);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
                rotate = exifOrientationToDegrees(orientation);
            } catch (IOException e) {
                Logger.w(LOG_TAG, e, "Error checking exif data: %s", path);
            }
        }

        imagelib.setDegree(handle, rotate);
        imagelib.setBitmapColorDepth(handle, configType);
        imagelib.setPreferSize(handle, preferWidth, -1); //Prefer to scale down to preferWidth * preferWidth
        imagelib.setScaleType(handle, 1);

        imagelib.loadFromFilePath(handle, path);

        int decodeResultCode;
        // A result of 0 means decoding is not finished, so the loop keeps calling. Any other value
        // ends the loop and is reported as is.
        do {
            decodeResultCode = imagelib.decodeIterate(handle, 2000L);
        } while (0 == decodeResultCode);
        //==1 stands for success.
        if (1 != decodeResultCode) {
            Logger.w(LOG_TAG, "Image decoding failed: %s", path);
        }
        if (decodeResult != null) {
            // Stores the raw ImageLib code, where 1 means success, so callers can tell kinds of
            // failure apart.
            decodeResult.putInt(KEY_INT_IMAGELIB_DECODE_RESULT, decodeResultCode);
        }

        // Reached on every path that obtained a handle, whether decoding succeeded or failed, so
        // each decodeBegin is paired with decodeEnd.
        return imagelib.decodeEnd(handle);
    }
    public static Bitmap decodeFile(String path, int preferWidth, int preferHeight, int configType) {
    	return decodeFile(path, preferWidth, preferHeight, configType, false, null);
    }

    public static Bitmap decodeFile(String path, int preferWidth, int preferHeight, int configType, Rect outBounds) {
        Bitmap bitmap = decodeFile( path, preferWidth, preferHeight, configType, false, null );
        if (null == bitmap) {
            return null;
        }
        Point dimensions = getImageDimensions( path, new Point() );
        // Ratio of decoded width to the file's own width. It maps outBounds, in place, from file
        // pixels into decoded-bitmap pixels. Example: a 2000 px wide file decoded to 500 gives
        // 0.25, so left 400 becomes 100. This decode applies no Exif rotation, so both widths are
        // unrotated.
        float scale = (float)bitmap.getWidth() / (float)dimensions.x;
        if (null != outBounds) {
            outBounds.left= (int)(outBounds.left* scale);
            outBounds.top = (int)(outBounds.top * scale);
            outBounds.right = (int)(outBounds.right * scale);
            outBounds.bottom = (int)(outBounds.bottom * scale);
        }

        return bitmap;
    }

    /**
     * Decode the specified stream to a Bitmap. This method is especially useful
     * for decoding large files since it samples the image on the fly based
     * on the given sample size.
     *
     * @param path the file's path, used for logging only.
     * @param stream the InputStream to decode.
     * @param preferWidth the preferred width used to shrink the image, 0 can't use.
     * @param preferHeight not used.
     * @param flag not used.
     * @return a Bitmap instance, or null if the file can't be decoded.
     */
    public static Bitmap decodeFile(String path, InputStream stream, int preferWidth, int preferHeight, int configType, boolean flag, Bundle decodeResult) {
        ImageLib imagelib = ImageLib.sInstance();

        int handle = imagelib.decodeBegin();

        if (handle == 0) {
            Logger.w(LOG_TAG, "Image decoding failed, ImageLib returned empty handle: %s", path);
            return null;
        }

        // No Exif is read from a stream, so rotation here is always 0.
        int rotate = 0;

        imagelib.setDegree(handle, rotate);
        imagelib.setBitmapColorDepth(handle, configType);
        imagelib.setPreferSize(handle, preferWidth, -1); //Prefer to scale down to preferWidth * preferWidth
        imagelib.setScaleType(handle, 1);

        imagelib.loadFromInputStream(handle, stream, false);
        
        int decodeResultCode;
        do {
            decodeResultCode = imagelib.decodeIterate(handle, 2000L);
        } while (0 == decodeResultCode);
        //==1 stands for success.
        if (1 != decodeResultCode) {
            Logger.w(LOG_TAG, "Image decoding failed: %s", path);
        }
        if (decodeResult != null) {
            decodeResult.putInt(KEY_INT_IMAGELIB_DECODE_RESULT, decodeResultCode);
        }

        return imagelib.decodeEnd(handle);
    }

    public static Bitmap decodeFileToSampledDithered565Bitmap(String path, int limitWidth, int limitHeight) {
        return decodeFile(path, limitWidth, limitHeight, RGB_565, false, null);
    }

    public static Bitmap decodeFileToSampledDithered565Bitmap(String path, int limitWidth, int limitHeight, Rect imageBounds) {
        return decodeFile(path, limitWidth, limitHeight, RGB_565, imageBounds);
    }

    public static Bitmap decodeStreamToSampledDithered565Bitmap(InputStream stream, int limitWidth, int limitHeight) {
        Bitmap decoded = BitmapFactory.decodeStream(stream);
        Bitmap scaled = null;
        if (decoded != null) {
            int width = decoded.getWidth();
            int height = decoded.getHeight();
            // Scaling happens only when both sides exceed their limits. The larger ratio is used
            // so the result still covers the limit box. Example: 1000x500 with limits of 200x200
            // gives 0.4 and a 400x200 result.
            if (width > limitWidth && height > limitHeight) {
                float scale = Math.max((float) limitWidth / width, (float) limitHeight / height);
                scaled = Bitmap.createScaledBitmap(decoded, (int) (width * scale), (int) (height * scale), false);
                // The full-size decode is recycled once the scaled copy exists. In the unscaled
                // branch it is returned as is.
                decoded.recycle();
            } else {
                scaled = decoded;
            }
        }
        return scaled;
    }

    public static void drawRect( Bitmap bitmap, Rect rect ) {
        if( null != bitmap && !bitmap.isRecycled() && null != rect ) {
            Logger.d( LOG_TAG, "[drawRect] bitmap size: %dx%d, rect: %s", bitmap.getWidth(), bitmap.getHeight(), rect );
            // Immutable bitmaps cannot be drawn on, so they are left unchanged and only logged.
            if( bitmap.isMutable() ) {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawRect(rect, s_RectPaint);
                // Detaches the bitmap so the temporary canvas no longer references it.
                canvas.setBitmap(null);
            } else {
                Logger.d( LOG_TAG, "[drawRect] bitmap was immutable, could not draw rectangle" );
            }
        } else {
            Logger.d( LOG_TAG, "[drawRect] invalid parameters" );
        }
    }

    /**
     * Draw the specified drawable onto a new bitmap.  If the drawable type is {@link BitmapDrawable},
     * the bitmap will be extracted from it.  Returns null if the drawable type is not supported
     * or cannot be rendered.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        return drawableToBitmap(drawable, true);
    }

    /**
     * Draw the specified drawable onto a new bitmap. Returns null if the drawable type is not
     * supported or cannot be rendered.
     *
     * @param extractBitmap If true, and if the drawable type is {@link BitmapDrawable}, the
     * bitmap will be extracted.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, boolean extractBitmap) {
        Bitmap bitmap = null;

        if (drawable == null) {
            return bitmap;
        }

        // If the drawable type is BitmapDrawable, extract the bitmap.
        if (extractBitmap && drawable instanceof BitmapDrawable) {
            // The returned bitmap is the drawable's own instance. Recycling it also breaks the
            // drawable.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // s_Canvas is shared by all callers, so creating the target, drawing, and detaching
            // must all stay inside this lock.
            synchronized (s_Canvas) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = s_Canvas;
                canvas.setBitmap(bitmap);

                // Get bounds of the drawable first.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                // Draw the drawable.
                drawable.draw(canvas);

                // Clear reference to the bitmap object to avoid recycling later.
                canvas.setBitmap(null);
            }
        }

        return bitmap;
    }

    /**
     * Mirrored orientations return only their rotation part, and no flip reaches ImageLib. A
     * horizontal flip alone maps to 0.
     */
    private static int exifOrientationToDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                // Ignored.
            case ExifInterface.ORIENTATION_NORMAL:
                // Ignored.
            case ExifInterface.ORIENTATION_UNDEFINED:
                // Ignored.
            default:
                return 0;
        }
    }

    public static Bitmap getAccountIcon(Context context, String accountTypeString, int width, int height) {
        final AccountManager am = AccountManager.get(context);

        final AuthenticatorDescription[] descriptions = am.getAuthenticatorTypes();
        for (AuthenticatorDescription description : descriptions) {
            // Returns null when no authenticator matches, its package is gone, access is
            // denied, or its icon cannot be decoded.
            if (description.type.equals(accountTypeString)) {
                try {
                    Context adminContext = context.createPackageContext(description.packageName, 0);
                    final Resources adminRes = adminContext.getResources();
                    // The small icon is preferred; the full icon is used when the small one is 0.
                    final int iconId = (description.smallIconId != 0) ? description.smallIconId : description.iconId;
                    Bitmap bitmap = BitmapFactory.decodeResource(adminRes, iconId);
                    // On a size mismatch a scaled copy is returned and the decoded original is
                    // recycled, so only the returned bitmap stays valid.
                    if (bitmap != null && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                        bitmap.recycle();
                        return resizedBitmap;
                    } else {
                        return bitmap;
                    }
                } catch (NameNotFoundException e) {
                    return null;
                }
                catch (SecurityException e) {
                	return null;
				}
            }
        }

        return null;
    }

    public static Rect getAoiRectForImage(Context context, Bitmap image, int targetWidth, int targetHeight, Rect result, Bundle decodeResult) {

        return getAoiRectForImage(context, null, image, targetWidth, targetHeight, result, decodeResult);

    }

    public static Rect getAoiRectForImage(Context context, String url, Bitmap image, int targetWidth, int targetHeight, Rect result, Bundle decodeResult) {
        if (image == null) {
            Logger.w(FACE_DETECTION_LOG_TAG, "Aborting AOI detection, null bitmap: %s", url==null?"":url);
            return null;
        }
        // A random number tags this call's log lines so the >> and << entries of concurrent
        // detections can be matched. Every exit below logs the closing << line.
        int reqNum = s_Rand.nextInt();
        try {

            Logger.i(FACE_DETECTION_LOG_TAG, ">> [%d] %s", reqNum, url==null?"":url);

            int[] aoi = FaceDetectFactory.getEngine("photo_effect_api").face_detect(image);
            // A null result and a single all-zero rectangle are both treated as no face found.
            if (aoi == null || (aoi.length == 4 && aoi[0] == 0 && aoi[1] == 0 && aoi[2] == 0 && aoi[3] == 0)) {
                Logger.i(FACE_DETECTION_LOG_TAG, "   [%d] no AOI data", reqNum);
                Logger.i(FACE_DETECTION_LOG_TAG, "<< [%d]", reqNum);
                return null;
            }

            Logger.i(FACE_DETECTION_LOG_TAG, "   [%d] AOI int[]: %s", reqNum, Arrays.toString(aoi));

            int srcWidth = image.getWidth();
            int srcHeight = image.getHeight();

            Logger.i(FACE_DETECTION_LOG_TAG, "   [%d] src: %dx%d, dst: %dx%d", reqNum, srcWidth, srcHeight, targetWidth, targetHeight);

            // Four ints are expected back. Any other length, or null, is rejected below.
            int[] bestAoiRect = FaceRectUtils.getUnionRectForMultiFace(srcWidth, srcHeight, targetWidth, targetHeight, aoi, 0, true, true, 0);

            if (bestAoiRect == null || bestAoiRect.length != 4) {
                Logger.w(FACE_DETECTION_LOG_TAG, "   [%d] best AOI rect is invalid: %s", reqNum, bestAoiRect);
                Logger.i(FACE_DETECTION_LOG_TAG, "<< [%d]", reqNum);
                return null;
            }

            Logger.i(FACE_DETECTION_LOG_TAG, "   [%d] best AOI rect: %d, %d, %d, %d", reqNum, Integer.valueOf(bestAoiRect[0]), Integer.valueOf(bestAoiRect[1]), Integer.valueOf(bestAoiRect[2]), Integer.valueOf(bestAoiRect[3]));

            // A caller-supplied Rect is filled and returned; otherwise a new one is created.
            if (result == null) {
                result = new Rect();
            }
            result.set(bestAoiRect[0], bestAoiRect[1], bestAoiRect[2], bestAoiRect[3]);

            Logger.i(FACE_DETECTION_LOG_TAG, "<< [%d]", reqNum);

            return result;

        } catch (Exception e) {
            Logger.w(FACE_DETECTION_LOG_TAG, e, "   [%d] error");
            Logger.i(FACE_DETECTION_LOG_TAG, "<< [%d]", reqNum);
            return null;
        }
    }
    
    public static Rect getAoiRectForImage(Context context, String imageUrl, int rawWidth, int rawHeight, int scaledWidth, int scaledHeight, int targetWidth, int targetHeight, Rect result, Bundle decodeResult) {
        if(null != context && null != imageUrl && imageUrl.length() > 0) {
            int reqNum = s_Rand.nextInt();
            try {
                Logger.i(FACE_DETECTION_LOG_TAG, ">> [%d] imageURL: %s", reqNum, imageUrl );

                // The AOI comes from the cached picture's "AOI" query parameter. A missing value
                // or the placeholder string leads to null below.
                String aoiStr = getCacheManager(context).checkPictureExistInCache(imageUrl).getQueryParameter( "AOI" );
                Logger.i(FACE_DETECTION_LOG_TAG, "   [%d] AOI String: %s", reqNum, aoiStr);
                int[] aoi = parseAoiStringToIntArray( aoiStr );
                Logger.i(FACE_DETECTION_LOG_TAG, "   [%d] AOI int[]: %s", reqNum, Arrays.toString(aoi));
                if( null == aoi ) {
                    Logger.i(FACE_DETECTION_LOG_TAG, "   [%d] no AOI data", reqNum );
                    Logger.i(FACE_DETECTION_LOG_TAG, "<< [%d]", reqNum);
                    return null;
                }

                Logger.i(FACE_DETECTION_LOG_TAG, "   [%d] src: %dx%d, scaled: %dx%d, dst: %dx%d", reqNum, rawWidth, rawHeight, scaledWidth, scaledHeight, targetWidth, targetHeight);
                
                int[] bestAoiRect = FaceRectUtils.getUnionRectForMultiFace(rawWidth, rawHeight, targetWidth, targetHeight, aoi, 0, true, true, 0);
                if (bestAoiRect == null || bestAoiRect.length != 4) {
                    Logger.w(FACE_DETECTION_LOG_TAG, "   [%d] best AOI rect is invalid: %s", reqNum, bestAoiRect);
                    Logger.i(FACE_DETECTION_LOG_TAG, "<< [%d]", reqNum);
                    return null;
                }
                
                Logger.i(FACE_DETECTION_LOG_TAG, "   [%d] best AOI rect: %d, %d, %d, %d", reqNum, Integer.valueOf(bestAoiRect[0]), Integer.valueOf(bestAoiRect[1]), Integer.valueOf(bestAoiRect[2]), Integer.valueOf(bestAoiRect[3]));

                // The best rect is computed in raw pixels, then mapped to the scaled bitmap with
                // the width ratio on both axes. That holds only if the scaled image kept the raw
                // aspect ratio. Example: raw 2000x1500 scaled to 500x375 gives 0.25, so
                // (400,300,800,600) becomes (100,75,200,150).
                float hRawToScaled = ((float)scaledWidth) / ((float)rawWidth);

                bestAoiRect[0] = (int)(bestAoiRect[0] * hRawToScaled);
                bestAoiRect[1] = (int)(bestAoiRect[1] * hRawToScaled);
                bestAoiRect[2] = (int)(bestAoiRect[2] * hRawToScaled);
                bestAoiRect[3] = (int)(bestAoiRect[3] * hRawToScaled);
                
                if( null == result ) {
                    result = new Rect();
                }
                result.set(bestAoiRect[0], bestAoiRect[1], bestAoiRect[2], bestAoiRect[3]);

                Logger.i(FACE_DETECTION_LOG_TAG, "<< [%d]", reqNum);
                
                return result;
            } catch (Exception e) {
                Logger.w(FACE_DETECTION_LOG_TAG, e, "   [%d] error" );
                Logger.i(FACE_DETECTION_LOG_TAG, "<< [%d]", reqNum);
                return null;
            }
        } else {
            Logger.w(FACE_DETECTION_LOG_TAG, "Could not detect AOI, invalid arguments!" );
            return null;
        }
    }
    
    
    public static Rect getAoiRectForImage(String url, int targetWidth, int targetHeight,
            int viewWidth, int viewHeight, int newWidth, int newHeight,
            int[] aoi, int outputType, boolean tryRemoveBlank,
            boolean bRightToleranceOnly, int flag) {
        return null;
    }

    private static CacheManager getCacheManager(Context context) {
        if( null == s_CacheManager ) {
            // The application context is kept so the static manager does not hold on to a
            // shorter-lived context passed in.
            s_CacheManager = CacheManager.init( context.getApplicationContext() );
        }

        return s_CacheManager;
    }
    

    /**
     * This method returns a matrix which scales and 'centre-crops' the source dimensions
     * to fit into the destination dimensions.
     *
     * The destination dimensions can be considered to be the view size.
     *
     * Instead of 'fitting' image content inside (equivalent to centre-inside) a
     * given enclosure (the View dimensions), this method will determine the largest scale factor
     * required to fill the entire view space and then centre that on the View.  This will most
     * likely mean that parts of the original image content can be lost, but equally the view will
     * be filled.
     *
     * @param sourceW the original content width
     * @param sourceH the original content height
     * @param destW the destination (View) width
     * @param destH the destination (view) height
     * @param aoi if not null the content is additionally shifted towards the centre of this area, by no more than the centring translation
     * @param extantMatrix if not null this matrix instance will be re-initialised to the desired matrix and returned, else a new Matrix will be constructed
     * @return a default matrix transforming the specified source dimensions to fill the specified destination dimensions by scale and then translation.
     */
    public static Matrix getCenterCropMatrix(float sourceW, float sourceH, float destW, float destH, Rect aoi, Matrix extantMatrix) {
        float scaleX = destW / sourceW;
        float scaleY = destH / sourceH;

        float scale;
        float x;
        float y;

        // The larger ratio fills the view. Its axis gets offset 0, and the other axis is centred,
        // usually with a negative offset that crops.
        if (scaleX > scaleY) {
            scale = scaleX;
            x = 0f;
            y = 0.5f * ((destH) - (sourceH * scale));
        } else {
            scale = scaleY;
            x = 0.5f * ((destW) - (sourceW * scale));
            y = 0f;
        }

        Matrix matrix = extantMatrix;
        if (matrix == null) {
            matrix = new Matrix();
        }

        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (x + 0.5f), (int) (y + 0.5f));

        if( null != aoi ) {
            float scaledW = sourceW * scale;
            float scaledH = sourceH * scale;
            
            // Offset that moves the aoi centre onto the centre of the scaled content
            float trgtAOIDiffX = scaledW / 2f;
            float trgtAOIDiffY = scaledH / 2f;

            float aoiDiffX = scale * aoi.centerX();
            float aoiDiffY = scale * aoi.centerY();
            
            float transX = trgtAOIDiffX - aoiDiffX;
            float transY = trgtAOIDiffY - aoiDiffY;

            // The AOI shift is clamped to the size of the centring offset on each axis, so it can
            // at most undo the centring. Example: a 100x200 source into 100x100 gives scale 1 and
            // y = -50. An AOI centred at y 40 gives transY = 100 - 40 = 60, which is clamped to
            // 50. On the axis that already fits, the offset is 0, so no shift happens there.
            float aoiTransX = (Math.abs(transX) <= Math.abs(x)) ? transX : Math.copySign( x, transX );
            float aoiTransY = (Math.abs(transY) <= Math.abs(y)) ? transY : Math.copySign( y, transY );
            matrix.postTranslate(aoiTransX, aoiTransY);
        }

        return matrix;
    }

    public static Matrix getCenterCropMatrix(float sourceW, float sourceH, float destW, float destH, boolean biasedTopCrop, Matrix extantMatrix) {
        float scaleX = destW / sourceW;
        float scaleY = destH / sourceH;

        float scale;
        float x;
        float y;

        if (scaleX > scaleY) {
            scale = scaleX;
            y = 0.5f * ((destH) - (sourceH * scale));
            x = 0f;

            if (biasedTopCrop) {
                // Moves the crop window up by an eighth of the scaled height. The shift is capped
                // at |y|, so the content's top edge is not pulled below the view's top. Example:
                // 100x200 into 100x100 gives y = -50. 200 / 8 = 25, so y becomes -25 and more of
                // the top stays visible.
                y += Math.min(sourceH * scale / 8, Math.abs(y));
            }
        } else {
            scale = scaleY;
            x = 0.5f * ((destW) - (sourceW * scale));
            y = 0f;
        }

        Matrix matrix = extantMatrix;
        if (matrix == null) {
            matrix = new Matrix();
        }

        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (x + 0.5f), (int) (y + 0.5f));
        return matrix;
    }

    /**
     * This method returns a scale and translate matrix to fit the given source dimensions centre-inside the given destination dimensions.
     *
     * @param sourceW the content width
     * @param sourceH the content height
     * @param destW the desired content width
     * @param destH the desired content height
     * @param extantMatrix if the (nullable) optional parameter is passed this will be re-initialised and returned, else a new Matrix will be constructed
     * @return a default matrix translating the origin of the given source dimension to the center of the destination dimensions.
     */
    public static Matrix getCenterInsideMatrix(float sourceW, float sourceH, float destW, float destH, Matrix extantMatrix) {
        float scale;
        float x;
        float y;

        // Never upscales: content that already fits keeps scale 1. Example: 400x200 into 200x200
        // gives scale 0.5, dx 0 and dy (int)(0.5 + 50) = 50.
        if (sourceW <= destW && sourceH <= destH) {
            scale = 1.0f;
        } else {
            scale = Math.min(destW / sourceW, destH / sourceH);
        }

        float dx = (int) (0.5f + 0.5f * (destW - sourceW * scale));
        float dy = (int) (0.5f + 0.5f * (destH - sourceH * scale));

        x = dx;
        y = dy;

        Matrix matrix = extantMatrix;
        if (matrix == null) {
            matrix = new Matrix();
        }

        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate(x, y);
        return matrix;
    }

    /**
     * This method returns a matrix which translates the specified source dimensions to the centre
     * of the destination dimensions.
     *
     * The destination dimensions can be considered to be the view size. For contrast see
     * {@link #getCenterCropMatrix(float, float, float, float, Rect, Matrix)}, which scales
     * and centres.  See also {@link #getCenterInsideMatrix(float, float, float, float, Matrix) }
     *
     *
     * @param sourceW the content width
     * @param sourceH the content height
     * @param destW the desired content width
     * @param destH the desired content height
     * @param extantMatrix if the (nullable) optional parameter is passed this will be re-initialised and returned, else a new Matrix will be constructed
     * @return a default matrix translating the origin of the given source dimension to the center of the destination dimensions.
     */
    public static Matrix getCenterMatrix(float sourceW, float sourceH, float destW, float destH, Matrix extantMatrix) {
        float x;
        float y;

        // No scaling is applied. When the source is larger than the destination, the offsets are
        // negative and the overflow is cut evenly on both sides.
        float dx = (int) (0.5f + 0.5f * (destW - sourceW));
        float dy = (int) (0.5f + 0.5f * (destH - sourceH));

        x = dx;
        y = dy;

        Matrix matrix = extantMatrix;
        if (matrix == null) {
            matrix = new Matrix();
        }

        matrix.reset();
        matrix.setTranslate(x, y);
        return matrix;
    }

    /**
     * Get an image's dimensions without having to load the image into memory.
     * It is up to you to recycle the return point after you don't need it anymore.
     */
    public static Point getImageDimensions(InputStream in, Point point) {
        Options options = new Options();
        // Only the header is read, so no pixel memory is allocated for the image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);

        if (point == null) {
            point = new Point();
        }
        point.set(options.outWidth, options.outHeight);

        return point;
    }

    /**
     * Get an image's dimensions without having to load the image into memory.
     * It is up to you to recycle the return point after you don't need it anymore.
     */
    public static Point getImageDimensions(String path, Point point) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        if (point == null) {
            point = new Point();
        }
        point.set(options.outWidth, options.outHeight);

        return point;
    }

    private static boolean hasValidDimensions(int width, int height) {
        // With the default threshold of 1, a 1x1 image counts as invalid.
        return (width > 0 && height > 0 && width * height > BAD_IMAGE_THRESHOLD);
    }
    
    /**
     * Check if the bitmap has valid dimensions.
     */
    public static boolean hasValidDimensions(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        return hasValidDimensions(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Check if the drawable has valid dimensions.
     */
    public static boolean hasValidDimensions(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        return hasValidDimensions(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * Determine if the given dimensions represent a small image or not.
     */
    public static boolean isSmallImage(int width, int height) {
        // Only the width is compared; the height is not consulted.
        return width < SMALL_IMAGE_THRESHOLD;
    }

    /**
     * Parses a string of the format <code>x0,y0,w0,h0|x1,y1,w1,h1|...</code>
     * into {@link Rect}, where <code>x</code> is the x position, <code>y</code> is the y position,
     * <code>w</code> is the width, and <code>h</code> is the height.<br/>
     * <br/>
     * For example, if you are given the string:
     * <code>100,120,323,512|435,635,66,432|76,8,33,32|28,638,23,235</code>,
     * this method will return the {@link Rect} built from (100,120,323,512),
     * because that set has the largest area.
     *
     * @param aoiString String of bounding box data for the area of interest of
     * an image.  Each rectangle is delimited by a |.
     * @param out rectangle.
     * @return Rectangle whose bounds encompass the largest area of interest in
     * accordance with the description above.
     */
    public static Rect parseAoiString(String aoiString, Rect out) {
        int maxAreaIndex = 0;
        int maxArea = 0;

        int[] values = parseAoiStringToIntArray( aoiString );
        if( null == values ) {
            return null;
        }

        int rectCount = values.length / 4;
        for (int i = 0; i < rectCount; ++i) {
            int rectIndex = i * 4;
            int area = values[rectIndex + 2] * values[rectIndex + 3];
            // The strict comparison keeps the first rectangle among equal areas. If no area is
            // positive, index 0 is used and then rejected by the check below.
            if (area > maxArea) {
                maxArea = area;
                maxAreaIndex = rectIndex;
            }
        }

        int x = values[maxAreaIndex];
        int y = values[maxAreaIndex + 1];
        int w = values[maxAreaIndex + 2];
        int h = values[maxAreaIndex + 3];
        // Only the chosen rectangle is validated. The others may hold any values.
        if (w <= 0 || h <= 0 || x < 0 || y < 0) {
            Logger.w(LOG_TAG,"Invalid AOI rectangle string (invalid values): %s", aoiString);
            return null;
        }

        if (out == null) {
            out = new Rect();
        }
        // Width and height become right and bottom: (100,120,323,512) gives Rect(100,120,423,632).
        out.set(x, y, x + w, y + h);
        return out;
    }

    public static int[] parseAoiStringToIntArray(String aoiString) {
        // An empty string and the cache's "0,0,0,0" placeholder both mean there is no AOI.
        if (TextUtils.isEmpty(aoiString) || CACHEMANAGER_DEFAULT_AOI_STRING.equals(aoiString)) {
            return null;
        }

        // Pipes and commas are treated alike. The string is only checked as a flat run of integers
        // in groups of four, not for where each rectangle ends.
        String[] split = TextUtils.split(aoiString, AOI_STRING_DELIMITERS);

        int rectValueCount = split.length;
        // A token count that is not a multiple of four rejects the whole string with null. So does
        // any non-integer token, including one with spaces.
        if (rectValueCount == 0 || rectValueCount % 4 != 0) {
            Logger.w(LOG_TAG, "Invalid AOI rectangle string (invalid format): %s", aoiString);
            return null;
        }

        // Parse each rectangle.
        int[] values = new int[rectValueCount];
        for (int i = 0; i < rectValueCount; ++i) {
            try {
                values[i] = Integer.parseInt(split[i]);
            } catch (NumberFormatException e) {
                Logger.w(LOG_TAG,"Invalid AOI rectangle string (error parsing integer): %s", aoiString);
                return null;
            }
        }

        return values;
    }

    /**
     * Scale the given bitmap down to the maximum width while preserving the aspect ratio, then
     * crop it around its vertical centre if its height exceeds the maximum height.
     *
     * The max dimension (in pixels) are taken from the dimension scaled by the display density of
     * given {@link Context} object, and may be overridden by the given bundle.
     *
     * @param context The context used to determine the maximum dimensions.
     * @param sourceUrl The source of the bitmap, used for logging.
     * @param bitmap The bitmap to scale down, if it exceeds the maximum dimensions.
     * @param imageInfoBundle If not null, overrides the maximum dimensions.
     * @return The scaled and/or cropped bitmap if a dimension exceeded the maximum, the original if the bitmap
     * was not changed, or null on invalid input.
     */
    public static Bitmap scaleAndCropBitmap(Context context, String sourceUrl, Bitmap bitmap, Bundle imageInfoBundle) {

        if (bitmap == null) {
            Logger.d(LOG_TAG, "[scaleAndCropBitmap] bitmap is null");
            return null;
        }
        if (context == null) {
            Logger.d(LOG_TAG, "[scaleAndCropBitmap] context is null");
            return null;
        }

        final float scale = context.getResources().getDisplayMetrics().density;

        // Limits are DP values converted to pixels with rounding. With the defaults, density 1.5
        // gives 360x900.
        int maxWidth = (int) (0.5f + scale * IMAGE_MAX_WIDTH_DP);
        int maxHeight = (int) (0.5f + scale * IMAGE_MAX_HEIGHT_DP);

        if (imageInfoBundle != null) {
            // Bundle values are taken as pixels, not DP, and replace the density-derived limits. A
            // missing key keeps the computed value.
            maxWidth = imageInfoBundle.getInt("feed.max_image_width", maxWidth);
            maxHeight = imageInfoBundle.getInt("feed.max_image_height", maxHeight);

            Logger.d(LOG_TAG, "[scaleAndCropBitmap][%s] overriding max dimensions to: %dx%d", sourceUrl, maxWidth, maxHeight);
        }

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        // Starts as the caller's bitmap. When no limit is exceeded, that same instance is
        // returned. Otherwise new bitmaps are created and the input is not recycled, so the caller
        // still owns it.
        Bitmap scaledBitmap = bitmap;

        // Check width dimension.
        float scaleRatio = (float) originalWidth / (float) maxWidth;
        if (scaleRatio > 1.0f) {
            // Compound division on an int truncates the height. Example: at density 2 the limits
            // are 480x1200. A 1000x3000 bitmap gives a ratio of about 2.08 and becomes 480x1440.
            // The height step then drops 120 rows at the top and 120 at the bottom, leaving
            // 480x1200.
            originalHeight /= scaleRatio;
            originalWidth = maxWidth;

            scaledBitmap = Bitmap.createScaledBitmap(bitmap, originalWidth, originalHeight, false);

            Logger.d(LOG_TAG, "[scaleAndCropBitmap][%s] dimensions after scaling: %dx%d", sourceUrl, originalWidth, originalHeight);
        }

        // Check height dimension.
        originalWidth = scaledBitmap.getWidth();
        originalHeight = scaledBitmap.getHeight();
        if (originalHeight > maxHeight) {
            int preCropWidth = originalWidth;

            // Half the excess height is dropped from the top so the kept band is vertically
            // centred. An odd excess leaves the extra row cut at the bottom.
            int crop = (originalHeight - maxHeight) / 2;
            originalHeight = maxHeight;

            if (originalWidth > 0 && originalHeight > 0) {
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, crop, originalWidth, originalHeight);
            } else {
                return null;
            }

            Logger.d(LOG_TAG, "[scaleAndCropBitmap][%s] dimensions after cropping: %dx%d", sourceUrl, preCropWidth, maxHeight);
        }

        return scaledBitmap;
    }
}
