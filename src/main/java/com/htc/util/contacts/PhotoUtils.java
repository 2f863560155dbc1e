/*
 * Builds and converts contact photo bitmaps: it stamps a smaller overlay bitmap onto a corner or
 * the center of a photo, scales and center-crops photos to a requested size, encodes bitmaps as
 * JPEG bytes, and downloads a photo over HTTP. Byte-array input first goes through
 * getScaledBitmap, which decodes at a power-of-two subsample near the target. The result then goes
 * to the center-crop method, which draws into a new RGB_565 bitmap of exactly the requested size.
 * The overlay variants stamp their overlay bottom-left onto that new bitmap, and the nested
 * download helper reports its outcome through a Bundle instead of throwing.
 */
package com.htc.util.contacts;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Util Class for Contact photo
 *
 */
public class PhotoUtils {
    private static boolean DEBUG = HtcBuildFlag.Htc_DEBUG_flag;
    private static String TAG = "PhotoUtils";
    
    private static boolean IS_HD;
    private static boolean IS_QHD;
    public static boolean IS_HVGA;
    public static boolean IS_WVGA;
    public static boolean IS_QVGA;
    /**
     * Quality values for getBitmapByteArray, on the 0 to 100 scale of Bitmap.compress.
     */
    public static int JPEG_QUALITY = 90;
    public static int JPEG_QUALITY_90 = 90;
    public static int JPEG_QUALITY_50 = 50;
    /**
     * Placement codes for drawOverlay's overlayType; only equality is tested, so any other int
     * draws nothing.
     */
    public static int CENTER = 29;
    public static int BOTTOM_LEFT = 30;
    public static int BOTTOM_RIGHT = 31;
    public static int TOP_LEFT = 32;
    public static int TOP_RIGHT = 33;
    
    
    public static final int FULL_ICON_SIZE = 720;
    
    /**
     * Draws overlay onto src in place at the position named by overlayType, without scaling, since
     * source and destination rectangles are the same size. Nothing is drawn if either bitmap is
     * null, if src is immutable (a Canvas can only wrap a mutable bitmap), or if the overlay is
     * wider or taller than src.
     */
    public static void drawOverlay(Bitmap src, Bitmap overlay, int overlayType) {
        if(src != null && overlay != null) {
            if (!src.isMutable()) {
                Log.d(TAG, "drawOverlay bmSrc not mutable!!");
                return;
            }
            int w = src.getWidth();
            int h = src.getHeight();
            int w1 = overlay.getWidth();
            int h1 = overlay.getHeight();
            if (w1 <= w && h1 <= h) {
                Canvas canvas = new Canvas(src);
                Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                if(CENTER == overlayType) {
                    // Centering rounds down: a 100x100 src with a 40x40 overlay gives x = y = 30
                    // and a destination of (30,30)-(70,70).
                    int x = (w - w1) / 2;
                    int y = (h - h1) / 2;
                    Rect srcRect = new Rect(0, 0, w1, h1);
                    Rect dstRect = new Rect(x, y, x + w1, y + h1);
                    canvas.drawBitmap(overlay, srcRect, dstRect, framePaint);
                } else if(BOTTOM_LEFT == overlayType) {
                    Rect srcRect = new Rect(0, 0, w1, h1);
                    Rect dstRect = new Rect(0, h - h1, w1, h);
                    canvas.drawBitmap(overlay, srcRect, dstRect, framePaint);
                } else if(BOTTOM_RIGHT == overlayType) {
                    Rect srcRect = new Rect(0, 0, w1, h1);
                    Rect dstRect = new Rect(w - w1, h - h1, w, h);
                    canvas.drawBitmap(overlay, srcRect, dstRect, framePaint);
                } else if (TOP_LEFT == overlayType) {
                    Rect srcRect = new Rect(0, 0, w1, h1);
                    Rect dstRect = new Rect(0, 0, w1, h1);
                    canvas.drawBitmap(overlay, srcRect, dstRect, framePaint);
                } else if (TOP_RIGHT == overlayType) {
                    Rect srcRect = new Rect(0, 0, w1, h1);
                    Rect dstRect = new Rect(w - w1, 0, w, h1);
                    canvas.drawBitmap(overlay, srcRect, dstRect, framePaint);
                }
            }
        }
    }
    
    /**
     * Like drawOverlay with BOTTOM_LEFT, but the overlay must be strictly smaller than src in both
     * dimensions, and src's mutability is not checked first, so callers must pass a mutable
     * bitmap.
     */
    public static void drawBottomLeftOverlay(Bitmap src, Bitmap overlay) {
        if(src != null && overlay != null) {
            int w = src.getWidth();
            int h = src.getHeight();
            int w1 = overlay.getWidth();
            int h1 = overlay.getHeight();
            if (w1 < w && h1 < h) {
                Canvas canvas = new Canvas(src);
                Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                Rect srcRect = new Rect(0, 0, w1, h1);
                Rect dstRect = new Rect(0, h - h1, w1, h);
                canvas.drawBitmap(overlay, srcRect, dstRect, framePaint);
            }
        }
    }
    
    /**
     * Returns the bitmap encoded as JPEG at the given quality, or null for a null source or an
     * IOException while writing.
     */
    public static byte[] getBitmapByteArray(Bitmap source, int quality) {
        if (source == null) {
            return null;
        }
        byte[] result;
        // The initial capacity is four bytes per pixel, so the stream rarely needs to grow while
        // the JPEG is written.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(4 * source.getWidth() * source.getHeight());
        try {
            source.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            stream.flush();
            stream.close();
            result = stream.toByteArray();
        } catch (IOException ioe) {
            Log.w(TAG, "getPhotoByteArray Unable to serialize photo: " + ioe.toString());
            result = null;
        }
        return result;
    }
    
    /**
     * Decodes resId as a mutable bitmap, stamps overlayId onto it at overlayType and then recycles
     * the overlay. Returns null for a null Resources or a non-positive id. If only the overlay
     * fails to decode, the plain photo is returned.
     */
    public static Bitmap getBitmapWithBitmap(Resources resource, int resId, int overlayId, int overlayType) {
        Bitmap result = null;
        if(resource != null && resId > 0 && overlayId > 0) {
            BitmapFactory.Options defaultPhotoBmpOpts = new BitmapFactory.Options();
            // Required because drawOverlay silently skips an immutable bitmap.
            defaultPhotoBmpOpts.inMutable = true;
            Bitmap photoBmp = BitmapFactory.decodeResource(resource, resId, defaultPhotoBmpOpts);
            result = photoBmp;
            if(photoBmp != null) {
                Bitmap Overlay = BitmapFactory.decodeResource(resource, overlayId);
                if(Overlay != null) {
                    drawOverlay(result, Overlay, overlayType);
                    Overlay.recycle();
                }
            }
        }
        return result;
    }
    
    /**
     * Decodes image bytes at the largest power-of-two sample size that still leaves both
     * dimensions at or above the target; returns null for null or empty input.
     */
    public static Bitmap getScaledBitmap(byte[] bis, int targetWidth, int targetHeight) {
        Bitmap result = null;
        if(bis != null && bis.length > 0) {
            //Decode the size only
            BitmapFactory.Options opts = new BitmapFactory.Options(); 
            // This first pass only fills outWidth and outHeight and allocates no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bis, 0, bis.length, opts); 

          //Calculate the size
            opts.inSampleSize = 1;
            int size = opts.inSampleSize;
            // Doubles the candidate until either dimension would drop below its target. Example:
            // 1000x800 with a 200x200 target accepts 2 (500x400) and 4 (250x200) but rejects 8
            // (125x100), so inSampleSize ends at 4.
            while(true) {
                size *= 2;
                if(opts.outWidth / size >= targetWidth && opts.outHeight / size >= targetHeight) {
                    opts.inSampleSize = size;
                } else {
                    break;
                }
            }

            //Decode the scaled bitmap now
            opts.inJustDecodeBounds = false;
            result  = BitmapFactory.decodeByteArray(bis, 0, bis.length, opts);
        }
        return result;
    }
    
    /**
     * Subsamples first so only a bitmap near the requested size is decoded, then crops and scales
     * it to exactly reqWidth x reqHeight.
     */
    public static Bitmap getScaledCenterCropBitmap(byte[] bytes, int reqWidth, int reqHeight) {
        //First decide the size to prevent out of memroy in scaled
        Bitmap scaled = getScaledBitmap(bytes, reqWidth, reqHeight);
        
        return getScaledCenterCropBitmap(scaled, reqWidth, reqHeight);
    }
    
    public static Bitmap getScaledCenterCropBitmap(Bitmap source, int reqWidth, int reqHeight) {
        return getScaledCenterCropBitmap(source, reqWidth, reqHeight, false);
    }
    
    /**
     * Decodes overlayBytes, center-crops source, stamps the overlay bottom-left and recycles the
     * temporary overlay. With null overlayBytes this is a plain unfiltered center crop.
     */
    public static Bitmap getScaledCenterCropBitmap(Bitmap source, int reqWidth, int reqHeight, byte[] overlayBytes) {
        Bitmap scaled = null;
        Bitmap overlayBitmap = null;
        if(overlayBytes == null) {
            scaled = getScaledCenterCropBitmap(source, reqWidth, reqHeight);
        } else {
            overlayBitmap = BitmapFactory.decodeByteArray(overlayBytes, 0, overlayBytes.length);
            scaled = getScaledCenterCropBitmap(source, reqWidth, reqHeight, overlayBitmap);
            if(overlayBitmap != null) {
                overlayBitmap.recycle();
            }
        }
        
        return scaled;
    }
    
    /**
     * The crop result comes from Bitmap.createBitmap and is mutable, so drawOverlay accepts it; a
     * null crop is ignored by drawOverlay and returned as null.
     */
    public static Bitmap getScaledCenterCropBitmap(Bitmap source, int reqWidth, int reqHeight, Bitmap overlayBitmap) {
        Bitmap finalBitmap = getScaledCenterCropBitmap(source, reqWidth, reqHeight);
        if(overlayBitmap != null) {
            drawOverlay(finalBitmap, overlayBitmap, BOTTOM_LEFT);
        }
        return finalBitmap;
    }
    
    /**
     * Scale Bitmap to center crop
     * 
     * @param source The Bitmap to be scaled
     * @param reqWidth The final width
     * @param reqHeight The final height
     */
    public static Bitmap getScaledCenterCropBitmap(Bitmap source, int reqWidth, int reqHeight, boolean useFilter) {
        // Returns null for a null source or any non-positive source or requested dimension.
        // Otherwise it returns a new RGB_565 bitmap of exactly reqWidth x reqHeight, which keeps
        // no alpha.
        Bitmap result = null;
        
        if (source == null) {
            return result;
        }

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        if (srcWidth <= 0 || srcHeight <= 0 || reqWidth <= 0 || reqHeight <= 0) {
            return result;
        }
        
        result = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        // FILTER_BITMAP_FLAG smooths the scaled pixels; without it, scaling samples the nearest
        // pixels.
        Paint photoPaint = useFilter ? new Paint(Paint.FILTER_BITMAP_FLAG) : new Paint();

        if (srcWidth == srcHeight && reqWidth == reqHeight) {
            //Use same and square
            Rect srcRect = new Rect(0, 0, srcWidth, srcHeight);
            Rect dstRect = new Rect(0, 0, reqWidth, reqHeight);
            canvas.drawBitmap(source, srcRect, dstRect, photoPaint);
        } else {
            // Each ratio is source pixels per output pixel. The dimension with the smaller ratio
            // is kept whole, and the other is cropped equally from both sides.
            float widthRatio = (float)srcWidth / (float)reqWidth;
            float heightRatio = (float)srcHeight / (float)reqHeight;
            
            if (widthRatio <= heightRatio) {
                //Same width, crop the height
                final int newSrcHeight = (int)(widthRatio * reqHeight);
                final int srcY = (srcHeight - newSrcHeight) / 2;
                
                Rect srcRect = new Rect(0, srcY, srcWidth, srcY + newSrcHeight);
                Rect dstRect = new Rect(0, 0, reqWidth, reqHeight);
                canvas.drawBitmap(source, srcRect, dstRect, photoPaint);
            } else {
                //Same height, crop the width
                final int newSrcWidth = (int)(heightRatio * reqWidth);
                final int srcX = (srcWidth - newSrcWidth) / 2;
                
                Rect srcRect = new Rect(srcX, 0, srcX + newSrcWidth, srcHeight);
                Rect dstRect = new Rect(0, 0, reqWidth, reqHeight);
                canvas.drawBitmap(source, srcRect, dstRect, photoPaint);
            }
        }
        return result;
    }
    
    public static class DownloadPhotoHelper {
        /**
         * Outcome codes written into the caller's Bundle under KEY_RESULT.
         */
        public static final int RESULT_OK = 0;
        public static final int RESULT_OTHER_FAIL = 1;
        public static final int RESULT_DECODE_FAIL = 2;
        public static final String KEY_RESULT = "key_result";
        
        private DownloadPhotoHelper() {
            
        }
        
        /**
         * Fetches url, decodes the response body as a bitmap and returns it or null, storing
         * RESULT_OK, RESULT_OTHER_FAIL or RESULT_DECODE_FAIL in extras. An empty url or null
         * extras fails at once; with null extras no code can be stored.
         */
        public static Bitmap getFromRemote5(String url, AndroidHttpClient androidHttpClient, Bundle extras) {
            if(DEBUG) {
                Log.d(TAG, "getFromRemote5 url: " + url + " androidHttpClient: " +androidHttpClient);
            }
            Bitmap bmPhoto = null;
            int result = RESULT_OK;
            
            if(TextUtils.isEmpty(url) || extras == null) {
                result= RESULT_OTHER_FAIL;
            } else {
                HttpEntity entity = null;
                try {
                    // Only the text after the last '/' is URL-encoded, so a final segment "my
                    // photo.jpg" is requested as "my+photo.jpg" and the rest is kept. A url
                    // without '/' is encoded whole.
                    String file = url.substring(url.lastIndexOf('/') + 1, url.length());
                    String encodedFile = URLEncoder.encode(file, "UTF-8");
                    String encodedUrl = url.substring(0, url.lastIndexOf('/') + 1) + encodedFile;
                    if(DEBUG) {
                        Log.d(TAG, "getFromRemote5 encodedUrl: " + encodedUrl);
                    }
                    HttpGet getRequest = new HttpGet(encodedUrl);
                    HttpResponse resp = null;
                    // Uses the caller's client if one is given, otherwise a new DefaultHttpClient
                    // for this request.
                    if(androidHttpClient!= null) {
                        resp = androidHttpClient.execute(getRequest);
                    } else {
                        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                        resp = defaultHttpClient.execute(getRequest);
                    }
                    // The status code is only logged. Any response body is decoded, and a body
                    // that is not an image ends as RESULT_DECODE_FAIL.
                    if(resp != null) {
                        if(DEBUG) {
                            Log.d(TAG, "getFromRemote5 resp.getStatusLine(): " + resp.getStatusLine());
                            if(resp.getStatusLine() != null) {
                                Log.d(TAG, "getFromRemote5 resp.getStatusLine().getStatusCode(): " + resp.getStatusLine().getStatusCode());
                            }
                        }
                        entity = resp.getEntity();
                    }
                } catch(ClientProtocolException e) {
                    Log.w(TAG, "getFromRemote5", e);
                    result = RESULT_OTHER_FAIL;
                } catch(IOException e) {
                    Log.w(TAG, "getFromRemote5", e);
                    result = RESULT_OTHER_FAIL;
                } catch(OutOfMemoryError e) {
                    Log.w(TAG, "getFromRemote5", e);
                    result = RESULT_OTHER_FAIL;
                } catch(Exception e) {
                    Log.w(TAG, "getFromRemote5", e);
                    result = RESULT_OTHER_FAIL;
                }
                
                if(entity == null) {
                    result = RESULT_OTHER_FAIL;
                } else {
                    try {
                        bmPhoto = BitmapFactory.decodeStream(entity.getContent());
                    } catch(Exception e) {
                        Log.w(TAG, "getFromRemote5", e);
                        result = RESULT_DECODE_FAIL;
                    } finally {
                        try {
                            // The body is consumed whether or not decoding succeeded, so the
                            // underlying connection is released.
                            entity.consumeContent();
                        } catch(IOException e) {
                            Log.w(TAG, "getFromRemote5", e);
                        }
                    }
                   // A decode that returns null without throwing also counts as a decode failure.
                   if(bmPhoto == null) {
                       result = RESULT_DECODE_FAIL;
                   }
                }
            }
            
            if(extras != null) {
                extras.putInt(KEY_RESULT, result);
            }
            return bmPhoto;
        }
    }
}
