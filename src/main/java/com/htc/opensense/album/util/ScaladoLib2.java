package com.htc.opensense.album.util;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.InputStream;

@Deprecated
public class ScaladoLib2
{
static {
    // Runs once when the class is first loaded. If the library is missing, class initialization
    // fails and no native method below can be called.
    System.loadLibrary("scalado_htcalbum2");
}

    /**
     * Shared with AlbumImage, whose release() logs under this tag.
     */
    public static final String TAG = "ScaladoLib";
    private static final Object LOCK = new Object();
    private static ScaladoLib2 sScaladoLib;

    /**
     * Creation is guarded by LOCK, so concurrent first callers build only one instance and
     * nativeBegin runs once for it.
     */
    public static ScaladoLib2 sInstance()
    {
        synchronized (LOCK)
        {
            if (sScaladoLib == null)
                sScaladoLib = new ScaladoLib2();
        }
        return sScaladoLib;
    }
    
    enum RenderMode {        
        OPTIMIZE_SPEED,
        NORMAL,
        OPTIMIZE_QUALITY,
    }

    /**
     * Private: instances come only from sInstance(), and each one starts its native state here.
     */
    private ScaladoLib2() 
    {
        nativeBegin();
    }
	
	/**
	 * A mutable entry shared with native code. LoadImage and LoadImage2 receive it and may fill
	 * its fields.
	 */
	public static class AlbumImage
    {
        public boolean bOtherDecoder;
        public int     mNative;    
        public Bitmap  b;
        public boolean bVideo;                    // if it's from scan or search, it will be true. Otherwise, means from photo.
        public boolean bCorrupt;                // default is false
        public boolean bOnline;                    // default is false
        public boolean bDrm;                    // default is false
        public boolean bGif;
        public int     index;                // index from camera.
        public String  mime;                // mime

        public int drmType;
        public Uri uri;

        /**
         * save degree from exif
         */
        public int     degree;
        public int     gifFrame; 
        public int     width;  
        public int     height; 
        
        public AlbumImage() {
        }
        
        /**
         * Resets only the fields for a photo entry. bGif, bCorrupt, bOnline, width, height, b and
         * mNative keep whatever they held before, so a reused entry must clear those itself.
         */
        public void setInfo(int index, String mime, int degree) {
            this.index = index;
            this.bVideo = false;
            this.mime = mime;
            this.uri = null;
            this.degree = degree;
            this.bDrm = false;
            this.drmType = 0;
        	this.gifFrame = 0;
        }
        
        /**
         * Frees both the Java bitmap and the native entry tied to mNative.
         */
        public void release() {
            Log.d(TAG, "release index " + index);

            // The isRecycled check keeps a second release() from recycling the same bitmap again.
            if ((b != null) && (!b.isRecycled())) {
                b.recycle();
            }

            // Only a positive mNative counts as a live native entry; 0 or a negative value skips
            // the native Release.
            if (this.mNative > 0) {
                sInstance().Release(this.mNative);
                this.mNative = 0;
            }
            
            // mime and uri are cleared, but index stays set, so the log line and toString still
            // identify the entry after release.
            this.mime = null;
            this.uri = null;
        }
        
        @Override
        public String toString()
        {
        	StringBuffer curBuffer = new StringBuffer();
            curBuffer.append(" index=").append(index).append(" bVideo=").append(this.bVideo)
                .append(" mime=").append(this.mime).append(" degree=").append(this.degree).append(" bDrm=").append(this.bDrm)
                .append(" bGif=").append(this.bGif).append(" gifFrame=").append(this.gifFrame)
                .append(" width=").append(this.width).append(" height=").append(this.height).append(" bOtherDecoder=").append(this.bOtherDecoder)
                .append(" mNative=").append(this.mNative);
        	return curBuffer.toString();
        }
    }
        
    /** Error code constants **/
    public static final int CERR_RENDER_INCOMPLETE         = -1;
    /**
     * The CERR values are a separate code space from the SCALADOLIB values. CERR_RENDER_INCOMPLETE
     * and SCALADOLIB_FAILED are both -1, and success is -255 here but 0 there, so only compare a
     * result against the group its function returns.
     */
    public static final int CERR_OK                                        = -255;
    public static final int CERR_TASK_COMPLETE          = -254;
    public static final int CERR_MEMALLOC_FAILED          = 1;
    public static final int CERR_CONSTRUCTION_FAILED      = 2;
    public static final int CERR_LIBRARY_LOAD_FAILED      = 3;
    public static final int CERR_LIBRARY_UNLOAD_FAILED    = 4;
    public static final int CERR_FILE_NOT_FOUND           = 5;
    public static final int CERR_FILE_ACCESS_DENIED       = 6;
    public static final int CERR_NOT_IMPLEMENTED          = 7;
    public static final int CERR_ITEM_NOT_FOUND           = 8;
    public static final int CERR_ILLEGAL_CALL             = 9;
    public static final int CERR_DATA_CORRUPT             = 10;
    public static final int CERR_IMAGE_CORRUPT            = 11;
    public static final int CERR_INVALID_PARAMETER        = 12;
    public static final int CERR_FILTER_CONNECTION_FAILED = 13;
    public static final int CERR_ILLEGAL_FILTER           = 14;
    public static final int CERR_INVALID_FILTER_GRAPH     = 15;
    public static final int CERR_TLS_FAILURE              = 16;
    public static final int CERR_INTERNAL_ERROR           = 17;
    public static final int CERR_MEMORY_OUT_OF_BOUNDS     = 18;
    public static final int CERR_INCOMPATIBLE_IMAGE       = 19;
    public static final int CERR_UNSUPPORTED_IMAGE        = 20;
    public static final int CERR_FILE_READ_FAILED         = 21;
    public static final int CERR_FILE_WRITE_FAILED        = 22;
    public static final int CERR_FILE_REMOVE_FAILED       = 23;
    public static final int CERR_FILE_SEEK_FAILED         = 24;
    public static final int CERR_FILE_POS_FAILED          = 25;
    public static final int CERR_INCOMPATIBLE_VERSION     = 26;
    public static final int CERR_INCOMPLETE_IMAGE         = 27;
    public static final int CERR_DIVISION_BY_ZERO         = 28;
    public static final int CERR_OPERATION_FAILED         = 29;
    public static final int CERR_INVALID_COLORMODE        = 30;
    public static final int CERR_ABORT_TASK               = 31;
    /* Scalado lib return value */
    public static final int SCALADOLIB_OK                  = 0;
    public static final int SCALADOLIB_FAILED              = -1;
    public static final int SCALADOLIB_EMPTY_HANDLE        = -2;
    public static final int SCALADOLIB_INVALID_HANDLE      = -3;
    public static final int SCALADOLIB_INVALID_PARAMETER   = -4;
    public static final int SCALADOLIB_ALLOC_FAIL          = -5;

    /* Decode return value */
    public static final int SCALADOLIB_DECODE_FINISH = 1;
    /**
     * The value encodeIterate returns once encoding is done. Since it is not 0, the encode loops
     * stop on it.
     */
    public static final int SCALADOLIB_ENCODE_FINISH = 2;
    public static final int SCALADOLIB_LOAD_FINISH   = 3;
    /* MPO type return value */
    public static final int SCALADOLIB_MPO_TYPE_UNKNOWN                   = 0;
    public static final int SCALADOLIB_MPO_TYPE_PANORAMA                  = 1;
    public static final int SCALADOLIB_MPO_TYPE_DISPARITY                 = 2;
    public static final int SCALADOLIB_MPO_TYPE_MULTIANGLE                = 3;
    /* prefer size parameter */
    public static final int SCALADOLIB_PREFER_5MB_SIZE                    = 0;
    public static final int SCALADOLIB_PREFER_ORIGINAL_SIZE               = -1;
    /* scale type parameter */
    public static final int SCALADOLIB_SCALE_FOR_3D                       = 0;
    /**
     * These follow the setScaleType values: 0 for the 3D texture limit, 1 for fit inside, 2 for
     * fill.
     */
    public static final int SCALADOLIB_SCALE_FIT                          = 1;
    public static final int SCALADOLIB_SCALE_FILL                         = 2;	
    /* JPS decode part */
    public static final int SCALADOLIB_JPS_LEFT_PART = 1;
    /**
     * These follow setJPSDecodePart, where 0 is reserved and 3 decodes both halves side by side.
     */
    public static final int SCALADOLIB_JPS_RIGHT_PART = 2;
    public static final int SCALADOLIB_JPS_SIDEBYSIDE = 3;

    /* create/release native lib obj */
    @Deprecated
    public native void nativeBegin();
    @Deprecated
    public native void nativeRelease();


    /* decode bitmap to file */
    @Deprecated
    public native int DecodeHQImage(Bitmap srcBmp, String targetPath, int format);
    @Deprecated
    public native int DecodeHQImageStream(Bitmap srcBmp, FileDescriptor fd, int format);
    @Deprecated
    public native void AbortHQDecode();
    @Deprecated
    public native void AbortHQDecodeStream();

    @Deprecated
    public native int DecodeFile(String targetPath, Bitmap srcBmp, int format);

    @Deprecated
    public native int LoadImage(String path, int rotate, Bitmap result, AlbumImage entry);


    @Deprecated
    public native int LoadImage2(String path, int preferWidth, Bitmap result, AlbumImage entry);
    public native int LoadImageStream(FileDescriptor fd, int rotate, Bitmap result);
    public native int LoadImageWithStream(InputStream stream, int rotate, Bitmap result);
    @Deprecated
    public native void OnConfigChange(int width, int height);
    @Deprecated
    public native void AbortLoadImage();
    @Deprecated
    public native int PartialDecodeZoom(Bitmap bmp, int x, int y, int scale, int screen_x, int screen_y);
    @Deprecated
    public native int PartialDecodePan(Bitmap bmp, int offsetX, int offsetY, int scale, boolean animation);
    @Deprecated
    public native void AbortPartialDecode();
    @Deprecated
    public native void Reset(int id);
    @Deprecated
    public native void ResetCurrentToOri(int id);
    @Deprecated
    public native void Release(int id);    
	
	
    public void Release() {
        nativeRelease();
        // This clears the shared instance, so the next sInstance() call builds a new object and
        // runs nativeBegin again. Any reference still held to this object keeps pointing at the
        // released native state.
        this.sScaladoLib = null;

    }	
	

    /**
     * Returns false when outputFile is null or the 2D bitmap cannot be produced. Returns true only
     * when encodeEnd reports SCALADOLIB_OK.
     */
    public boolean convert3DTo2D(Context context, Uri uri, String mime, String outputFile, int preferWidth, int preferHeight, int scaleType) {
        if (outputFile == null)
            return false;
        Bitmap bitmap = null;
        bitmap = convert3DTo2DBitmap(context, uri, mime, preferWidth, preferHeight, scaleType);
        if (bitmap == null)
            return false;
        int hEncoder = 0;
        int ret = 0;
        // The output size equals the decoded bitmap size, so no scaling happens at encode time.
        // Quality is passed as 100, the high end of the 0..100 range.
        hEncoder = sInstance().encodeBegin(bitmap, outputFile, 100, bitmap.getWidth(), bitmap.getHeight());
        // keep iterating while the encoder needs more work
        do {
            // Each call waits at most 2000 ms. The loop repeats only on SCALADOLIB_OK (0), so
            // SCALADOLIB_ENCODE_FINISH (2) and any negative error both end it. Total time is not
            // bounded.
            ret = sInstance().encodeIterate(hEncoder, 2000);
        } while (ret == SCALADOLIB_OK);
        // encodeEnd runs whatever value ended the loop, and only its result decides success. The
        // last encodeIterate value is not inspected.
        int result = sInstance().encodeEnd(hEncoder);
        if (result == SCALADOLIB_OK)
            return true;
        return false;
    }

    /**
     * Returns null for a null context, uri or mime, for any mime other than image/mpo or
     * image/jps, when no decoder can be created, or when any exception is thrown.
     */
    public Bitmap convert3DTo2DBitmap(Context context, Uri uri, String mime, int preferWidth, int preferHeight, int scaleType) {
        Bitmap bitmap = null;
        if (context == null || uri == null || mime == null)
            return null;

        // An exact, case-sensitive match: "image/MPO" is rejected.
        if ((!mime.equals("image/mpo")) && (!mime.equals("image/jps")))
            return null;

        // Step 1, init decoder handle
        int decHandle = sInstance().decodeBegin();
        // 0 means decodeBegin could not create a decoder. Nothing has to be released on this path.
        if (decHandle == 0)
            return null;

        // Step 2, set prefer width/height
        // 0 for get original resolution.
        sInstance().setPreferSize(decHandle, preferWidth, preferHeight);

        // Step 3, set scale type
        // "0, scale to android GLTexture bitmap limitation size for 3D."
        // "1, scale with correct image ratio and fit to preferWidth/preferHeight preferSize."
        // "2, scale with correct image ratio and fill to preferWidth/preferHeight preferSize."
        sInstance().setScaleType(decHandle, scaleType);

        // For a JPS source only the left half is decoded, giving a single 2D view.
        if (mime.equals("image/jps")) {
            sInstance().setJPSDecodePart(decHandle, SCALADOLIB_JPS_LEFT_PART);
        }

        AssetFileDescriptor desc = null;
        ContentProviderClient client = null;
        try {
            // Step 4, set image source
            if (uri.getAuthority() == null || uri.getAuthority().length() == 0) {
                // A URI without an authority (a file URI has an empty one) is read by its path
                // directly. Anything with an authority goes through its content provider.
                String filePath = uri.getPath();
                sInstance().loadFromFilePath(decHandle, filePath);
            } else {
                client = context.getContentResolver().acquireContentProviderClient(uri);
                if (client != null) {
                    // Opened read-only. desc is kept outside the try so finally can close it.
                    desc = client.openAssetFile(uri, "r");
                    FileDescriptor fd = null;
                    if (desc != null)
                        fd = desc.getFileDescriptor();
                    if (fd != null) {
                        sInstance().loadFromFileDescriptor(decHandle, fd, false);
                    }
                }
            }

            // Chosen after the source is set. Index 0 selects the first sub-image of the MPO as
            // the 2D result.
            if (mime.equals("image/mpo")) {
                // mpoIndex means which sub image to be return
                sInstance().setMPOMonoIndex(decHandle, 0);
            }

            // Step 5, decode image
            int ret = 0;
            do {
                // Each call waits at most 2000 ms. The loop continues only on 0, so
                // SCALADOLIB_DECODE_FINISH (1) and negative errors both stop it, and decodeEnd
                // follows either way.
                ret = sInstance().decodeIterate(decHandle, 2000);
            } while (ret == SCALADOLIB_OK);

            // Step 6, get decoded image
            bitmap = sInstance().decodeEnd(decHandle);
            // The handle is zeroed right after decodeEnd so the finally block does not end it a
            // second time. If an exception is thrown before this line, the handle is still nonzero
            // and finally destroys it.
            decHandle = 0;

        } catch (Exception e) {
            // Any exception, including from the content provider, yields null instead of
            // propagating.
            bitmap = null;
        } finally {
            // The descriptor is closed only after decodeEnd, so the native decoder can read from
            // the fd it was given with autoClose false for the whole decode loop.
            if (desc != null) {
                try {
                    // A failure to close is ignored so it cannot replace the decode result.
                    desc.close();
                } catch (Exception e) {
                }
                desc = null;
            }

            if (client != null) {
                client.release();
                client = null;
            }

            // This is reached only when an exception skipped the normal decodeEnd. Its returned
            // bitmap is dropped, and the method returns null.
            if (decHandle != 0) {
                sInstance().decodeEnd(decHandle);
                decHandle = 0;
            }
        }

        return bitmap;
    }

    /**
     * Decode File to Bitmap
     *
     * @param filePath File Path.
     * @param rotateDegree rotate degree.
     * @param scalePreferWidth prefer Width.
     * @param scalePreferHeight prefer Height.
     * @param scaleType scale Type.
     *
     * @return Bitmap, or null if the decoder could not be created.
     */
    public Bitmap decodeFile(String filePath, int rotateDegree, int scalePreferWidth, int scalePreferHeight, int scaleType) {
        // Step 1, init decoder handle
        int decHandle = sInstance().decodeBegin();
        // Matches the documented contract: null here means only that the decoder could not be
        // created.
        if (decHandle == 0)
            return null;

        // Step 2, set rotate degree.
        sInstance().setDegree(decHandle, rotateDegree);

        // Step 3, set sync with exif item first
        sInstance().setLoadFromExifFirst(decHandle, true);

        // Step 4, set prefer width/height
        // 0 for get original resolution.
        sInstance().setPreferSize(decHandle, scalePreferWidth, scalePreferHeight);

        // Step 5, set scale type
        // "0, scale to android GLTexture bitmap limitation size for 3D."
        // "1, scale with correct image ratio and fit to preferWidth/preferHeight preferSize."
        // "2, scale with correct image ratio and fill to preferWidth/preferHeight preferSize."
        sInstance().setScaleType(decHandle, scaleType);

        // Step 6, set image source
        sInstance().loadFromFilePath(decHandle, filePath);
        // Step 7, decode image
        int ret = 0;
        // No try/finally here. The handle is destroyed by decodeEnd below as long as no exception
        // escapes the native calls.
        do {
            ret = sInstance().decodeIterate(decHandle, 2000);
        } while (ret == SCALADOLIB_OK);

        // Step 8, get decoded image
        Bitmap bitmap = sInstance().decodeEnd(decHandle);

        return bitmap;
    }
    
    public native boolean isProgressiveJpeg(int decHandle);
    
    public native void swapScaladoBitmap(int hDecoder, int hEncoder);
    public native int setApplyExifOrientationForResult(int handle);
    public native boolean copyFromScaladoBitmap(int decHandle, int toBmpHandle);
    public native int setUseScaladoBitmap(int decHandle);
    public native int createScaladoBitmap();
    public native void destroyScaladoBitmap(int hBitmap);
    public native int getScaladoBitmapWidth(int hBitmap);
    public native int getScaladoBitmapHeight(int hBitmap);
    public native void clearScaladoBitmap(int hBitmap);
    public native int decodeEndForScaladoBitmap(int decHandle, int encHandle);    
    public native int encodeBeginByScaladoBitmap(int encHandle, boolean swapSize,
                                String outputPath, int quality, int outputWidth, int outputHeight);

    public native Bitmap DoCrop(FileDescriptor fd, Rect cropRect, int outputWidth, int outputHeight);
    public native Bitmap DoCrop(String filePath, Rect cropRect, int outputWidth, int outputHeight);
    public native Bitmap DoCropBySource(Bitmap srcBmp, Rect cropRect, int outputWidth, int outputHeight);

    public native int setLoadFromSPMOFirst(int handle, boolean value);

    /**
     * Init decode lib
     *
     * @return decHandle, decHandle param of decodeXXX function.<br/>
     *              return value must not be 0, that means init decode handle successfully.<br/>
     *              After decode finished, user should call decodeEnd() function to destroy it.<br/>
     *              error id can be get from getError() if return value is not > 0.
     */
    public native int decodeBegin();

    /**
     * Set image source by file path.
     *
     * @param decHandle, return by decodeBegin().
     * @param filePath : image file path.<br/>
     *
     * @return set error id.<br/>
     *              return SCALADOLIB_OK (0) for success, any other value (< 0) means failed.<br/>
     *              error id can be get from getError().
     */
    public native int loadFromFilePath(int decHandle, String filePath);

    public native int loadFromFilePath(int decHandle, String filePath, boolean option);

    /**
     * Init load decode input file descriptor.<br/>
     * MPO file decoding function, user must run "setMPOMonoIndex" <br/>
     * before decode it.<br/>
     *
     * @param decHandle, return by decodeBegin().
     * @param fd: FileDescriptor of the image source.<br/>
     * @return set error id.  return 0 for success, any other value means failed.<br/>
     *             error id can be get from getError().
     */
    public native int loadFromFileDescriptor(int decHandle, FileDescriptor fd, boolean autoClose);

    public native int loadFromInputStream(int decHandle, InputStream stream, boolean autoClose);

    /**
     * Create Scalado Bitmap and convert to ScaladoLib Bitmap integer ID. <br/>
     *
     * @param handle, return by decodeBegin().<br/>
     * @param bmp: native bitmap created by android Bitmap api.<br/>
     * 		android Bitmap can be recycle after this function return.<br/>
     *
     * @return >= 0 for success, full && de-compressed bitmap ID.<br/>
     *		error id can be get from getError().
     * 
     */
    public native int loadFromBitmap(int handle, Bitmap bmp, int internalColorId, int externalColorId);
    
    /**
     * Set degree. if original image is synch wrong with exif item,
     *                   user can set degree to display right image on screen.
     * @param degree, value can be 0/90/180/270 for rotate image.
     * @param decHandle, return by decodeBegin().
     *
     * @return set error id.  SCALADOLIB_OK for success, any other value means failed.<br/>
     *              error id can be get from getError().
     */
    public native int setDegree(int decHandle, int degree);


    /**
     * Do previous decode action, asyncronous call.<br/>
     *
     * @param decHandle, return by decodeBegin().
     * @param timeOutMS, timeout in millisecond.<br/>
     *
     * @return SCALADOLIB_DECODE_FINISH (1) for task finished, < 0 for error occur, == SCALADOLIB_OK(0) tells the caller that
     *         	it should continue calling decodeIterate() to complete the operation.<br/>
     *         	In any other case call decodeEnd() to release decode resource.<br/>
     *         	error id can be get from getError().
     */		
    public native int decodeIterate(int decHandle, long timeOutMS);

    /**
     * Do previous file descriptor load action, asyncronous call.<br/>
     *
     * @param handle, return by decodeBegin().
     * @param timeOutMS, timeout in millisecond.<br/>
     *
     * @return 0, need decoding more.<br/>
     *         < 0, error occurred. decodeEnd to release resource. Or CERR_ABORT_TASK for force stop 
     */
    public native int loadFDIterate(int handle, long timeOutMS);

    /**
     * Do previous load action, asyncronous call.<br/>
     *
     * @param decHandle, return by decodeBegin().
     * @param timeOutMS, timeout in millisecond.<br/>
     *
     * @return 0, need decoding more.<br/>
     *         < 0, error occurred. decodeEnd to release resource. Or CERR_ABORT_TASK for force stop 
     *
     */
    public native int loadFilePathIterate(int decHandle, long timeOutMS);

    public native int loadInputStreamIterate(int decHandle, long timeOutMS);

    /**
     * Destroy decode handle.
     *
     * @return decoded bitmap.error id can be get from getError().
     */
    public native Bitmap decodeEnd(int decHandle);

    /**
     * Init encoder handle.<br/>
     *
     * @param src_bitmap: user input bitmap.
     * @param outPath, will be saved to this path.
     * @param quality, image quality that want output.<br/>
     * 			must 0<=quality <=100.
     * @param outputWidth, image width that want output, must > 0.<br/>
     * 			if < 0 or > src_bitmap width, encode image will be srcw.<br/>
     * 			current best support range is from 32 to 4096.
     * @param outputHeight, image height that want output, must > 0.<br/>
     * 			if < 0 or > src_bitmap height, encode image will be srch.<br/>
     * 			current best support range is from 32 to 4096.
     *
     * @return handle of encoder, if =0, means failed, or must  call encodeEnd() release it.<br/>
     *              error id can be get from getError().
     */
    public native int encodeBegin(Bitmap src_bitmap, String outPath, int quality, int outputWidth, int outputHeight);

    /**
     * Do previous encode action, asyncronous call.<br/>
     *
     * @param handle, return by encodeBegin().
     * @param timeOutMS, timeout in millisecond.
     *
     * @return 0, need encoding more.<br/>
     * 2, encoding finished.<br/>
     *         < 0, error occurred. encodeEnd to release resource. Or CERR_ABORT_TASK for force stop
     */
    public native int encodeIterate(int handle, long timeOutMS);

    /**
     * Destroy encode handle.
     *
     * @param handle, return by encodeXXX().
     *
     * @return set error id.<br/>
     *         SCALADOLIB_OK for success, any other value means failed, call getError() to get detailed error id.
     */
    public native int encodeEnd(int handle);

    /**
     * After decode error occur, return decoder error code, must < 0, if no any error, return 0.
     *
     * @param decHandle return by decodeBegin().
     *
     * @return return decode error id.<br/>
     * 		return SCALADOLIB_OK for no error, any other value means failed.
     */
    public native int getError(int decHandle);

    /**
     * After set prefer_size, it will load image from Exif queryItem buffer, otherwise,<br/>
     * will load image from file. In enabling this, EXif queryItem buffer must contain valid image data<br/>
     *
     * @param decHandle: return by decodeBegin<br/>
     * @param prefer_size: enable or disable this option, default is false.<br/>
     * 
     * @return set error id.<br/>
     *         return 0 for no error, any other value means failed.
     */

    public native int setLoadFromExifFirst(int decHandle, boolean prefer_size);

    /**
     * After much decode enable the precise timeout return.
     *
     * @param decHandle: return by decodeBegin<br/>
     * @param Unit [IN]: Unit of loop time <br/>
     */
    public native void setBufferSize(int decHandle, int Unit);

    public native boolean isLoadFromExif(int decHandle);

    public native int getMPOPhotosCount(int decHandle);
    public native int getWidth(int decHandle);
    public native int getHeight(int decHandle);
    public native int getMPOType(int decHandle);
	public native int getParallaxValue(int decHandle, int part_1, boolean horizon);
    /**
     * Set user set prefer size. this size can resize original size image <br/>
     * with clip and scale.
     *
     * @param decHandle: return by decodeBegin().<br/>
     * 		only for decode<br/>
     * @param width, prefer width.<br/>
     * 		if don't set prefer width, default = -1; value >= 0.<br/>
     * 		= 0, get original resolution limit width. (should < 3K)<br/>
     * 		> 0, = prefer width.
     * @param height, prefer height .<br/>
     * 		if don't set prefer size, default = -1; value >= 0.<br/>
     * 		= 0, get original resolution limit height. (should < 3K)<br/>
     * 		> 0, = prefer height.
     *
     * @return set error id.<br/>
     * 		SCALADOLIB_OK for no error, any other value means failed.
     */
    public native int setPreferSize(int decHandle, int width, int height);

    /**
     * Set user offset to decide which bitmap block should be fix to final preferSize output.
     *
     * @param decHandle: return by decodeBegin().<br/>
     * 		only for decode<br/>
     * @param leftOffsetX, depent on final expect output bitmap center X bias to raw image center X.
     * @param leftoffsetY, depent on final expect output bitmap center Y bias to raw image center Y.
     *
     * @return set error id.<br/>
     * 		SCALADOLIB_OK for no error, any other value means failed.
     */
    public native int setCropOffsetForScaleFill(int decHandle, int leftOffsetX, int leftoffsetY);

    /**
     * Tell lib what scale type want to use. default is SCALADOLIB_SCALE_FOR_3D.<br/>
     *
     * @param decHandle: return by decodeBegin().<br/>
     * 		    only for decode &  JPEG
     * @param scaleType, "0 SCALADOLIB_SCALE_FOR_3D: scale to android GLTexture bitmap limitation size yuv420p.<br/>
     * 			"1 SCALADOLIB_SCALE_FIT: bilinear scale with width & height ratio and fit inside window rect.<br/>
     * 			"2 SCALADOLIB_SCALE_FILL: bilinear scale with width & height ratio and fill window rect.
     *
     * @return set error id.<br/>
     * 		SCALADOLIB_OK for no error, any other value means failed.
     */
    public native int setScaleType(int decHandle, int scaleType);
	
    public native int setMPOMonoIndex(int decHandle, int mpoIndex);
    public native int setMPOStereoIndexs(int decHandle, int mpoStereoleft ,int mpoStereoright);

    /**
     * Allow user to choose Left/Right part of JPS decoding.
     *
     * @param decHandle: return by decodeBegin().<br/>
     * 		    only for JPS<br/>
     * @param value, "0 reserve for other meaning.<br/>
     * 	 		"1 ,means decode left part of JPS.<br/>
     *	 		"2 ,means decode right part of JPS.<br/>
     *	 		"3 ,means decode sidebyside part of JPS.
     *
     * @return set error id.<br/>
     *         SCALADOLIB_OK for no error, any other value means failed.
     */
    public native int setJPSDecodePart(int decHandle, int value);

    public native boolean isJPSHalfHeight(int decHandle);    
    public native boolean isJPSHalfWidth(int decHandle);    

    public native void setDefaultBitmapColorDepth(int colorDepth); // now 32(ARGB888) or16(RGB565)

    public native int setBitmapColorDepth(int decHandle, int colorDepth); // now 32(ARGB888) or16(RGB565)

    public native int setDecodeToJpegFile(int decHandle, String jpegFilePath);

    public native int getExifThumbWidth(int decHandle);
    public native int getExifThumbHeight(int decHandle);
	
    public native void printResourceLog();

}
