/*
 * Loads an image from an HTTP URL into a Drawable and shows an optional default bitmap until the
 * image arrives. setStart builds a cache key from the URL and size options and checks a
 * process-wide RAM cache of soft references; on a miss it submits a WorkerCallable, wrapped in
 * MyFutureTask, to a two-thread pool. The worker tries the RAM cache, then a PNG disk cache in the
 * app cache directory, then downloads the image to a temp file, decodes it scaled to the target
 * size and writes it to both caches. MyFutureTask.done posts the bitmap to a main-looper Handler,
 * which may store it and invalidate the drawable. Touch scrolling holds loading back, concurrent
 * downloads of one key wait for each other, and a key that fails three downloads is blacklisted
 * for ten minutes.
 */
package com.htc.graphics.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Proxy;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.htc.graphics.util.HtcBitmapUtils;
import com.htc.opensense.plugin.HtcScrollState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class UrlDrawable extends Drawable {

    /**
     * Gates the verbose log calls throughout the class; error logs and a few debug logs are
     * written whatever its value.
     */
    public static boolean DEBUG_LOG_ENABLED = false;

    /**
     * RGB_565 has no alpha channel and uses two bytes per pixel, so decoded images lose any
     * transparency in exchange for half the memory of ARGB_8888.
     */
    private static Bitmap.Config getDefaultBitmapConfig() {
        return Bitmap.Config.RGB_565;
    }

    /**
     * Each call returns a fresh Options object, so callers such as loadBitmap can set inSampleSize
     * on it without affecting other decodes; dithering softens the banding from the 16-bit config.
     */
    private static BitmapFactory.Options getDefaultBitmapFactoryOptions() {
        BitmapFactory.Options options = new  BitmapFactory.Options();
        options.inPreferredConfig = getDefaultBitmapConfig();
        options.inDither = true;

        return options;
    }

    /**
     * Mutable width/height pair used for Options.forceDim and for comparing a bitmap's size
     * against it in setStart.
     */
    public static class Dimension {
        public Dimension() {
            reset();
        }

        public Dimension(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public Dimension clone() {
            return new Dimension(width, height);
        }

        @Override
        public boolean equals(final Object o) {

            if (o instanceof Dimension == false) {
                return false;
            }

            Dimension d = (Dimension)o;
            return (getWidth() == d.getWidth()) && (getHeight() == d.getHeight());
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        /**
         * A dimension counts as set only when both sides are non-zero, so (0,48) and the reset
         * state (0,0) both mean "no forced size".
         */
        public boolean isSet() {
            if (width == 0 || height == 0) {
                return false;
            } else {
                return true;
            }
        }

        public void reset() {
            width = height = 0;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public String toString() {
            return "(" + width + "," + height + ")";
        }

        public int width;
        public int height;
    }

    /**
     * Wraps one WorkerCallable run and hands its result back to the owning drawable through
     * mHandler once the background work ends.
     */
    private class MyFutureTask extends FutureTask<Bitmap> {

        public MyFutureTask(
                final Callable<Bitmap> callable) {

            super(callable);
        }

        @Override
        protected void done() {

            try {
                // done runs after the callable returns, throws or is cancelled, so get does not
                // block here; a task cancelled by setStart throws CancellationException and sends
                // nothing.
                final Bitmap bitmap = get();

                if (bitmap == null) {
                    if (DEBUG_LOG_ENABLED) {
                        Log.w(LOG_TAG, String.format(
                                "[%s][%s][%d] FutureTask completed without a bitmap return",
                                Thread.currentThread().getName(),
                                mUrl,
                                this.hashCode()));
                    }
                    return;
                } else if (UrlDrawable.isValidBitmap(bitmap) == false) {
                    if (DEBUG_LOG_ENABLED) {
                        Log.w(LOG_TAG, String.format(
                                "[%s][%s][%d] FutureTask completed with a recycled bitmap return",
                                Thread.currentThread().getName(),
                                mUrl,
                                this.hashCode()));
                    }
                    return;
                } else {
                    if (DEBUG_LOG_ENABLED) {
                        Log.d(LOG_TAG, String.format(
                                "[%s][%s][%d] FutureTask completed successfully",
                                Thread.currentThread().getName(),
                                mUrl,
                                this.hashCode()));
                    }
                }

                // arg1 carries the hash of mImageId as read when the task finishes, arg2 the
                // task's own hash (used only in the debug log of handleMessage), and obj the
                // bitmap; the target Handler runs on the main looper, so the drawable's fields are
                // updated on the UI thread.
                mHandler.obtainMessage(0, mImageId.hashCode(), this.hashCode(), bitmap).sendToTarget();
            } catch (InterruptedException e) {
                if (DEBUG_LOG_ENABLED) {
                    Log.w(LOG_TAG, String.format(
                            "[%s][%s][%d] FutureTask interrupted",
                            Thread.currentThread().getName(),
                            mUrl,
                            this.hashCode()), e);
                }
            } catch (CancellationException e) {
                if (DEBUG_LOG_ENABLED) {
                    Log.w(LOG_TAG, String.format(
                            "[%s][%s][%d] FutureTask cancelled",
                            Thread.currentThread().getName(),
                            mUrl,
                            this.hashCode()));

                }
            } catch (ExecutionException e) {
                if (DEBUG_LOG_ENABLED) {
                    Log.w(LOG_TAG, String.format(
                            "[%s][%s][%d] FutureTask had ExecutionException",
                            Thread.currentThread().getName(),
                            mUrl,
                            this.hashCode()), e);
                }
            } catch (Throwable e) {
                if (DEBUG_LOG_ENABLED) {
                    Log.w(LOG_TAG, String.format(
                            "[%s][%s][%d] FutureTask had Throwable",
                            Thread.currentThread().getName(),
                            mUrl,
                            this.hashCode()), e);
                }
            }
        }

    }

    /**
     * Per-request settings; setStart keeps the passed instance itself, so changes a caller makes
     * afterwards, and the default bitmap that setStart later replaces, are seen through the same
     * object.
     */
    public static class Options {
        public static final int OVERLAY_AT_TOP_LEFT = Options.OVERLAY_VERTICAL_TOP | Options.OVERLAY_HORIZONTAL_LEFT; // 9
        public static final int OVERLAY_AT_TOP_RIGHT = Options.OVERLAY_VERTICAL_TOP | Options.OVERLAY_HORIZONTAL_RIGHT; // 10

        public static final int OVERLAY_AT_BOTTOM_LEFT = Options.OVERLAY_VERTICAL_BOTTOM | Options.OVERLAY_HORIZONTAL_LEFT; // 17
        public static final int OVERLAY_AT_BOTTOM_RIGHT = Options.OVERLAY_VERTICAL_BOTTOM | Options.OVERLAY_HORIZONTAL_RIGHT; // 18

        public Options() {
            reset();
        }

        /**
         * forceDim is copied through Dimension.clone, while the default bitmap is shared by
         * reference between the two Options.
         */
        @Override
        public Options clone() {
            Options o = new Options();
            o.setDrawOnScroll(drawOnScroll);
            o.setForceDim(forceDim.clone());
            o.minDim = minDim;
            o.maxDim = maxDim;
            o.setDefaultBitmap(defaultBitmap);
            o.useApacheHttpClient = useApacheHttpClient;
            o.setCheckDefaultProxy(checkDefaultProxy);

            return o;
        }

        // options
        public void setDrawOnScroll(boolean drawOnScroll) {
            this.drawOnScroll = drawOnScroll;
        }

        public boolean getDrawOnScroll() {
            return drawOnScroll;
        }

        public void setForceDim(Dimension dim) {
            forceDim = dim;
        }

        public Dimension getForceDim() {
            return forceDim;
        }

        public void setDefaultBitmap(Bitmap bitmap) {
            defaultBitmap = bitmap;
        }

        public Bitmap getDefaultBitmap() {
            return defaultBitmap;
        }

        public boolean getCheckDefaultProxy() {
            return checkDefaultProxy;
        }

        public void setCheckDefaultProxy(boolean checkDefaultProxy) {
            this.checkDefaultProxy = checkDefaultProxy;
        }

        /**
         * Restores the defaults: draw while scrolling, no forced size, no size limits, no default
         * bitmap, Apache client on, no proxy lookup; an existing forceDim object is zeroed in
         * place rather than replaced.
         */
        public void reset() {
            drawOnScroll = true;
            if (forceDim == null) {
                forceDim = new Dimension();
            } else {
                forceDim.reset();
            }

            minDim = 0;
            maxDim = 0;
            defaultBitmap = null;
            useApacheHttpClient = true;
            checkDefaultProxy = false;
        }

        public boolean drawOnScroll;

        /**
         * When set, it takes precedence over the default bitmap's size for the bounds, the
         * intrinsic size and the decode target.
         */
        public Dimension forceDim; // draw in this size

        public Bitmap defaultBitmap;

        /**
         * minDim and maxDim take part only in the range checks in setStart and in the cache key;
         * zero means unset for both.
         */
        public int minDim;

        public int maxDim;

        /**
         * Chooses between Apache DefaultHttpClient and java.net.URLConnection in getInputStream.
         */
        public boolean useApacheHttpClient;

        /**
         * When true, getInputStream asks android.net.Proxy for the system default proxy and routes
         * the request through it.
         */
        public boolean checkDefaultProxy;

        private static final int OVERLAY_HORIZONTAL_LEFT = 1;
        private static final int OVERLAY_HORIZONTAL_RIGHT = 2;
        private static final int OVERLAY_HORIZONTAL_CENTER = 4;

        private static final int OVERLAY_VERTICAL_TOP = 8;
        private static final int OVERLAY_VERTICAL_BOTTOM = 16;
        private static final int OVERLAY_VERTICAL_MIDDLE = 32;
    }

    /**
     * 600 * 1000 ms is ten minutes, the time a key that failed all remote retries is refused
     * before WorkerCallable tries it again.
     */
    private static final long BLACK_LIST_KEEP_DURATION = 600 * 1000;// msec

    /**
     * Leaves mOptions null, so setStart must run before the intrinsic-size methods are used.
     */
    public UrlDrawable() {
        super();
    }

    /**
     * Bounds come from forceDim, or else from the default bitmap's size; with neither, only an
     * error is logged and setStart still runs.
     */
    public UrlDrawable(Context context, String url, Options options) {
        super();

        if (options.getForceDim().isSet()) {
            this.setBounds(0, 0, options.getForceDim().getWidth(),
                    options.getForceDim().getHeight());
        } else if (options.getDefaultBitmap() != null) {
            this.setBounds(0, 0, options.getDefaultBitmap().getWidth(),
                    options.getDefaultBitmap().getHeight());
        } else {
            Log.e(LOG_TAG, "You must set dimension or deafult bitmap");
        }

        setStart(context, url, options);
    }

    /**
     * Same as the three-argument constructor, but scroll-aware.
     */
    public UrlDrawable(Context context, String url, Options options, HtcScrollState scrollState) {
        super();

        if (options.getForceDim().isSet()) {
            this.setBounds(0, 0, options.getForceDim().getWidth(),
                    options.getForceDim().getHeight());
        } else if (options.getDefaultBitmap() != null) {
            this.setBounds(0, 0, options.getDefaultBitmap().getWidth(),
                    options.getDefaultBitmap().getHeight());
        } else {
            Log.e(LOG_TAG, "You must set dimension or deafult bitmap");
        }

        // Assigned before setStart so that its touch-scroll check and the first worker already see
        // this scroll state.
        this.mScrollState = scrollState;

        setStart(context, url, options);
    }

    /**
     * Arguments are target size then decoded size; returns true only when the decoded bitmap
     * matches the target on at least one side and is no smaller on either. Target 100x100: decoded
     * 133x100 gives true and is kept, 200x150 gives false (both sides differ) and is rescaled.
     */
    private boolean assertScaledResult(int originWidth, int originHeight, int width, int height) {
        if ((originWidth != width) && (originHeight != height)) {
            return false;
        } else {
            if (originWidth > width || originHeight > height) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns false only while a scroll state is attached and reports state 2; with no scroll
     * state, loading is always allowed.
     */
    private boolean canLoadToRamCache() {
        boolean valid = false;
        if (mScrollState != null) {
            // state 2: touch scroll
            if (mScrollState.getState() == 2) {
                valid = false;
            } else {
                valid = true;
            }
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Replaces destFile with the full contents of the stream, copied in 4096-byte chunks until
     * read signals end of stream; returns false on an IOException, while other exceptions
     * propagate to the caller.
     */
    private static boolean copyToFile(InputStream inputStream, File destFile) {
        try {
            if (destFile.exists()) {
                destFile.delete();
            }

            FileOutputStream out = new FileOutputStream(destFile);

            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                // flush and fd sync run before close so the bytes reach storage before
                // writeToCaches decodes the file; a failed sync is ignored rather than failing the
                // copy.
                out.flush();
                try {
                    out.getFD().sync();
                } catch (IOException e) {
                }
                out.close();
            }

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Draws the loaded bitmap if there is one and drawing is allowed, otherwise the default bitmap
     * stretched to the intrinsic size, otherwise nothing but an error log.
     */
    @Override
    public void draw(Canvas canvas) {
        Bitmap b = mBitmap == null ? null : mBitmap.get();
        boolean bShouldDraw = true;
        // With drawOnScroll off, the loaded bitmap is suppressed whenever an attached scroll state
        // is not at rest, and the default bitmap is drawn instead.
        if (mOptions != null) {
            if (mOptions.getDrawOnScroll() == false) {
                if (getScrollState() != null) {
                    // state 0: at rest
                    if (getScrollState().getState() != 0) {
                        bShouldDraw = false;
                    }
                } else {
                    // scroll state is null, always draw avatar
                }
            }
        }

        // Drawing the real bitmap clears mNeverDrawn, after which handleMessage ignores further
        // results until resetParams sets it again.
        if (isValidBitmap(b)
                && bShouldDraw) {
            if (DEBUG_LOG_ENABLED) {
                Log.d(LOG_TAG, String.format("[%d][%s] Draw real avatar",
                        this.hashCode(), mUrl));
            }

            // never drawn flag
            mNeverDrawn = false;

            // draw into canvas
            int width = getIntrinsicWidth();
            int height = getIntrinsicHeight();
            Rect dst = new Rect(0, 0, width, height);
            Rect src = null;

            // Takes a horizontally centred, top-aligned window of the intrinsic size from the
            // bitmap. Bitmap 133x100 into 100x100: dx = 16, src = (16,0,116,100).
            int dx = (b.getWidth() - width) / 2;
            src = new Rect(dx, 0, dx + width, height);

            canvas.drawBitmap(b, src, dst, null);
        } else if (mOptions != null && isValidBitmap(mOptions.getDefaultBitmap())) {
            if (DEBUG_LOG_ENABLED) {
                Log.d(LOG_TAG, String.format("[%d][%s] Draw default avatar",
                        this.hashCode(), mUrl));
            }

            Rect rect = new Rect(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
            canvas.drawBitmap(mOptions.getDefaultBitmap(), null, rect, null);
        } else {
            Log.e(LOG_TAG, String.format("[%d][%s] Nothing can be drawn",
                    this.hashCode(), mUrl));
        }
    }

    public Options getAvatarOptions() {
        return this.mOptions;
    }

    /**
     * May return null even after a successful load, because mBitmap is a SoftReference the
     * collector can clear.
     */
    public Bitmap getBitmap() {
        return mBitmap == null ? null : mBitmap.get();
    }

    /**
     * Reads cacheDir/<hash of mImageId>.png under the shared read lock; any decode or file error
     * yields null rather than an exception, and only an interrupt while waiting for the lock
     * escapes.
     */
    public Bitmap getBitmapFromDiskCache() throws Exception {
        if (mContext != null) {
            Bitmap b = null;

            // The read lock lets several workers decode at once but excludes
            // writeBitmapToDiskCache, so a half-written PNG is not decoded.
            sFileReadLock.lockInterruptibly();
            try {
                File imageFile = makeFilename(getCacheDir(mContext, ""),
                        String.format("%s.png", mImageId.hashCode()));

                b = BitmapFactory.decodeFile(imageFile.getAbsolutePath(),
                        getDefaultBitmapFactoryOptions());

                if (isValidBitmap(b)) {
                    if (DEBUG_LOG_ENABLED) {
                        Log.d(LOG_TAG, String.format("[%s][%s] Drawable found in Disk cache",
                                Thread.currentThread().getName(), mUrl));
                    }
                } else {
                    if (DEBUG_LOG_ENABLED) {
                        Log.d(LOG_TAG, String.format("[%s][%s] Drawable NOT found in Disk cache",
                                Thread.currentThread().getName(), mUrl));
                    }
                }
            } catch (Exception e) {
                b = null;
                if (DEBUG_LOG_ENABLED) {
                    Log.d(LOG_TAG, String.format("[%s][%s] Drawable NOT found in Disk cache",
                            Thread.currentThread().getName(), mUrl));
                }
            } finally {
                sFileReadLock.unlock();
            }

            return b;
        } else {
            return null;
        }
    }

    /**
     * Returns the named subdirectory of the app cache dir, creating it if needed, or null if it
     * cannot be created; every shown call passes an empty subdir, so the cache dir itself is used.
     */
    private static File getCacheDir(Context context, String subdir) {
        if (subdir == null) {
            subdir = "";
        }

        // Serializes the exists/mkdirs pair across worker threads so two of them do not race to
        // create the directory.
        synchronized (sFileUtilLock) {
            File dir = new File(context.getCacheDir(), subdir);

            if (!dir.exists() && !dir.mkdirs()) {
                Log.w(LOG_TAG, String.format("Unable to create cache directory"));
                return null;
            } else {
                return dir;
            }
        }
    }

    /**
     * Needs a non-null mOptions; the same precedence as the constructors applies, and 0 is
     * returned with an error log when neither size source is available.
     */
    @Override
    public int getIntrinsicHeight() {
        if (mOptions.getForceDim().isSet()) {
            return mOptions.getForceDim().getHeight();
        } else if (mOptions.getDefaultBitmap() != null) {
            return mOptions.getDefaultBitmap().getHeight();
        } else {
            Log.e(LOG_TAG, "You must set dimension or deafult bitmap");
            return 0;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        if (mOptions.getForceDim().isSet()) {
            return mOptions.getForceDim().getWidth();
        } else if (mOptions.getDefaultBitmap() != null) {
            return mOptions.getDefaultBitmap().getWidth();
        } else {
            Log.e(LOG_TAG, "You must set dimension or deafult bitmap");
            return 0;
        }
    }

    @Override
    public int getMinimumHeight() {
        return getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return getIntrinsicWidth();
    }

    /**
     * Reported as translucent because draw may leave parts of the bounds unpainted, for example
     * when nothing can be drawn.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public HtcScrollState getScrollState() {
        return mScrollState;
    }

    protected String getUrl() {
        return mUrl;
    }

    public boolean isDimChanged() {

        if (mOptions.getForceDim().isSet() == false && isValidBitmap(mOptions.getDefaultBitmap())) {
            if (mOptions.getDefaultBitmap().getWidth() != getIntrinsicWidth() ||
                    mOptions.getDefaultBitmap().getHeight() != getIntrinsicHeight()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Drawing or scaling a recycled bitmap throws, so every use of a cached or returned bitmap in
     * this class passes through this check first.
     */
    public static final boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && bitmap.isRecycled() == false;
    }

    // size that covers the requested size while keeping the aspect ratio
    private int[] getFixedScaledSize(int originWidth, int originHeight, int width, int height) {
        // Picks the size that covers the target while keeping the aspect ratio: the side with the
        // smaller shrink ratio gets the exact target length. Origin 400x300, target 100x100:
        // ratios 4 and 3, so the result is 133x100.
        float widthRatio = (float) originWidth / width;
        float heightRatio = (float) originHeight / height;
        int[] scaled = new int[2];

        // A smaller width ratio means the image is relatively taller, so the width is pinned and
        // the height overflows; ties go to the else branch and pin the height.
        if (widthRatio < heightRatio) {
            scaled[0] = width;
            scaled[1] = (int) (originHeight / widthRatio);
        } else {
            scaled[0] = (int) (originWidth / heightRatio);
            scaled[1] = height;
        }

        return scaled;
    }

    /**
     * Decodes the file subsampled toward the covering size, then rescales with filtering unless
     * assertScaledResult accepts the decoded size; returns null if the file cannot be decoded.
     */
    public Bitmap loadBitmap(String filename, int width, int height) {
        Bitmap result = null;
        int[] origin = HtcBitmapUtils.getOriginalSize(filename);

        int[] scaled = getFixedScaledSize(origin[0], origin[1], width, height);
        // The value from HtcBitmapUtils is used as inSampleSize, which makes BitmapFactory skip
        // pixels while decoding instead of loading the full image.
        int scale = HtcBitmapUtils.countSampleValue(origin[0], origin[1], scaled[0], scaled[1]);

        BitmapFactory.Options o = getDefaultBitmapFactoryOptions();
        o.inSampleSize = scale;

        Bitmap tmp = BitmapFactory.decodeFile(filename, o);

        if (tmp == null) {
            Log.e(LOG_TAG, "Bitmap could not be decoded: " + filename);
        } else {
            // Target size is passed first, decoded size second, matching the parameter order of
            // assertScaledResult.
            if (assertScaledResult(width, height, tmp.getWidth(), tmp.getHeight())) {
                result = tmp;
            } else {
                result = Bitmap.createScaledBitmap(tmp, scaled[0], scaled[1], true);
                // createScaledBitmap can return its input unchanged; recycling in that case would
                // destroy the result, hence the identity check.
                if (result != tmp) {
                    tmp.recycle();
                    tmp = null;
                }
            }
        }

        return result;
    }

    /**
     * Clears the per-request state and resets the Options in place before dropping it, so a caller
     * still holding that Options object sees its defaults restored; mImageId and mScrollState are
     * not cleared here.
     */
    public void resetParams() {
        this.mContext = null;
        this.mUrl = null;
        if (mOptions != null) {
            mOptions.reset();
            mOptions = null;
        }

        this.mBitmap = null;

        this.mNeverDrawn = true;

        this.mFutureTask = null;
    }

    /**
     * Alpha and color filters are ignored; draw always passes a null Paint.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    public void setScrollState(HtcScrollState scrollState) {
        mScrollState = scrollState;
    }

    /**
     * Restarts the drawable for a new URL and options; on a RAM cache hit the bitmap is attached
     * at once, otherwise a worker is dispatched unless touch scrolling is in progress.
     */
    void setStart(Context context, String url, final Options options) {
        // cancel(true) interrupts the worker, whose sleeps then throw, and makes done see
        // CancellationException, so the old request cannot post its bitmap.
        if (mFutureTask != null && mFutureTask.isDone() == false) {
            mFutureTask.cancel(true);

            if (DEBUG_LOG_ENABLED) {
                Log.i(LOG_TAG, String.format(
                        "[%s][%s] setStart begins, cancelling previous FutureTask %d",
                                this.hashCode(),
                                this.mUrl,
                                mFutureTask.hashCode()));
            }
        }
        // Must come after the cancel, because resetParams drops the mFutureTask reference that the
        // cancel needs.
        resetParams();

        this.mContext = context;
        this.mUrl = url;
        // A null options argument is replaced with a fresh default Options, so the rest of the
        // class can rely on mOptions being non-null after this point.
        this.mOptions = options != null ? options : new Options();



        if (this.mContext == null) {
            Log.e(LOG_TAG, "Context is empty!");
        } else {
            // Scales the default bitmap to forceDim off the UI thread; when forceDim is unset or
            // already matches, the same bitmap is handed back and simply re-stored.
            if (isValidBitmap(this.mOptions.getDefaultBitmap())) {
                new AsyncTask<Bitmap, Void, Bitmap>() {

                    @Override
                    protected Bitmap doInBackground(Bitmap... params) {
                        Bitmap b = params[0];

                        Dimension bitmapActualDim = new Dimension(b.getWidth(), b.getHeight());
                        Dimension setDim = UrlDrawable.this.mOptions.getForceDim();

                        if (setDim.isSet() == false || setDim.equals(bitmapActualDim)) {
                            return b;
                        } else {
                            Bitmap newB = Bitmap.createScaledBitmap(b, setDim.getWidth(), setDim.getHeight(), true);
                            return newB;
                        }
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        if (isValidBitmap(result)) {
                            // Replaces the default bitmap inside the current Options on the UI
                            // thread, then redraws so the placeholder appears at the scaled size.
                            UrlDrawable.this.mOptions.setDefaultBitmap(result);
                            UrlDrawable.this.invalidateSelf();
                        }
                    }
                }.execute(this.mOptions.getDefaultBitmap());
            }

            // An empty URL, like a null context, leaves only the default bitmap to draw.
            if (TextUtils.isEmpty(this.mUrl)) {
                Log.e(LOG_TAG, "Url is empty!");
            } else {
                // if both forceDim and minDim are valid, check if minDim is within forceDim range
                if (this.mOptions.getForceDim().isSet()
                        && this.mOptions.minDim > 0
                        && this.mOptions.getForceDim().getWidth() < this.mOptions.minDim
                        && this.mOptions.getForceDim().getHeight() < this.mOptions.minDim) {
                    // Rejected only when both forced sides are below minDim: forceDim 40x40 with
                    // minDim 48 fails, while 40x60 passes because its height is not below 48. No
                    // fetch is started on any of these error branches.
                    Log.e(LOG_TAG, "Options.minDim is not within the valid range set by Options.forceDim!");
                } else
                // if both forceDim and maxDim are valid, check if maxDim is within forceDim range
                if (this.mOptions.getForceDim().isSet()
                        && this.mOptions.maxDim > 0
                        && this.mOptions.getForceDim().getWidth() > this.mOptions.maxDim
                        && this.mOptions.getForceDim().getHeight() > this.mOptions.maxDim) {
                    Log.e(LOG_TAG, "Options.maxDim is not within the valid range set by Options.forceDim!");
                } else
                // if both minDim and maxDim are valid, make sure minDim does not exceed maxDim
                if (this.mOptions.minDim > 0
                        && this.mOptions.maxDim > 0
                        && this.mOptions.minDim > this.mOptions.maxDim) {
                    // For example minDim 200 with maxDim 100 lands here and nothing is fetched.
                    Log.e(LOG_TAG, "Options.minDim should not exceed Options.maxDim!");
                } else
                {
                    // The key folds in every option that changes the decoded output, height before
                    // width; forceDim 64 wide by 96 high with no limits gives "<url>-96-64-0-0".
                    // Its String.hashCode is what keys the RAM cache, the disk and temp file
                    // names, the duplicate map and the blacklist.
                    this.mImageId = this.mUrl + "-"
                            + this.mOptions.getForceDim().getHeight() + "-"
                            + this.mOptions.getForceDim().getWidth() + "-"
                            + this.mOptions.minDim + "-"
                            + this.mOptions.maxDim;

                    Bitmap mCacheBmp = null;
                    try {
                        // A RAM hit is attached directly with no task and no message; mNeverDrawn
                        // is still true from resetParams.
                        mCacheBmp = getBitmapFromRamCache();
                    } catch (Exception e) {
                        mCacheBmp = null;
                    }
                    if (isValidBitmap(mCacheBmp)) {
                        this.mBitmap = new SoftReference<Bitmap>(mCacheBmp);
                    } else {
                        // During touch scrolling no worker is dispatched, so the drawable keeps
                        // showing the default until setStart is called again.
                        if (canLoadToRamCache()) {
                            mFutureTask = new MyFutureTask(
                                    new WorkerCallable());
                            // Runs on the shared two-thread pool; further tasks wait in the queue
                            // in FIFO order.
                            sExecutor.execute(mFutureTask);

                            if (DEBUG_LOG_ENABLED) {
                                Log.i(LOG_TAG, String.format(
                                        "[%s][%s] setStart begins, dispatching new FutureTask %d",
                                                this.hashCode(),
                                                this.mUrl,
                                                mFutureTask.hashCode()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the bitmap as PNG to cacheDir/<hash of mImageId>.png under the exclusive write lock;
     * errors while writing are logged, not rethrown, but an interrupt while waiting for the lock
     * or a failing close still propagate.
     */
    public void writeBitmapToDiskCache(Bitmap bitmap) throws Exception {
        if (mContext != null) {
            sFileWriteLock.lockInterruptibly();

            FileOutputStream out = null;

            try {
                File imageFile = makeFilename(getCacheDir(mContext, ""),
                        String.format("%s.png", mImageId.hashCode()));
                // The stream is opened in append mode, so bytes go after any existing content of
                // that file.
                out = new FileOutputStream(imageFile, true);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                if (DEBUG_LOG_ENABLED) {
                    Log.d(LOG_TAG, String.format("[%s][%s] Bitmap stored to Disk cache",
                            Thread.currentThread().getName(), mUrl));
                }

            } catch (Exception e) {
                Log.e(LOG_TAG, String.format("[%s][%s] Bitmap NOT stored to Disk cache",
                        Thread.currentThread().getName(), mUrl), e);
            } finally {
                if (out != null) {
                    out.close();
                }

                sFileWriteLock.unlock();
            }
        }
    }

    /**
     * The entry's soft reference is registered with sRefQueue; access to the SparseArray is
     * synchronized on the array itself because SparseArray is not thread-safe.
     */
    private Bitmap writeBitmapToRamCache(Bitmap bitmap) {
        synchronized (sRamCache) {
            sRamCache.put(mImageId.hashCode(), new SoftReference<Bitmap>(bitmap, sRefQueue));
        }

        if (DEBUG_LOG_ENABLED) {
            Log.d(LOG_TAG, String.format("[%s][%s] Bitmap stored to RAM cache",
                    Thread.currentThread().getName(), mUrl));
        }

        return bitmap;
    }

    /**
     * Decodes the downloaded file to the forced size, or to the default bitmap's size, and stores
     * the result on disk and then in RAM; with neither size available it returns null and nothing
     * is cached.
     */
    private Bitmap writeToCaches(File file) throws Exception {
        // scale bitmap
        Bitmap bmp = null;

        if (this.mOptions.getForceDim().isSet()) {
            bmp = loadBitmap(file.getAbsolutePath(),
                    this.mOptions.getForceDim().getWidth(),
                    this.mOptions.getForceDim().getHeight());
        } else if (this.mOptions.getDefaultBitmap() != null) {
            bmp = loadBitmap(file.getAbsolutePath(),
                    this.mOptions.getDefaultBitmap().getWidth(),
                    this.mOptions.getDefaultBitmap().getHeight());
        }

        // The disk write comes first so the file exists even if the RAM entry is later cleared by
        // the collector.
        if (isValidBitmap(bmp)) {
            // write to file cache
            writeBitmapToDiskCache(bmp);
            // write to RAM cache
            bmp = writeBitmapToRamCache(bmp);
        }

        return bmp;
    }

    /**
     * Waiting for a duplicate download is bounded to 100 rounds of 200 ms, about 20 seconds; the
     * same 200 ms pause is used while touch scrolling.
     */
    private static final int RETRY_DUPLICATE_DELAY_TIMEOUT = 200; // msec
    private static final int MAX_RETRY_DUPLICATE = 100;

    /**
     * With a zero delay, failed downloads are retried immediately.
     */
    private static int RETRY_GENERAL_DELAY_TIMEOUT = 0;// msec
    private static final int MAX_RETRY_GENERAL = 3;

    /**
     * Both the connect and the read timeouts are ten seconds, applied to either HTTP client.
     */
    private static final int REMOTE_CONNECT_TIMEOUT = 10000; // msec
    private static final int REMOTE_FETCH_TIMEOUT = 10000; // msec

    /**
     * State machine run on a pool thread: local lookup, touch-scroll wait, blacklist and duplicate
     * checks, then up to three remote attempts; it returns the bitmap, or null on giving up.
     */
    private class WorkerCallable implements Callable<Bitmap> {
        private static final int STATE_FETCH_LOCAL = 1;
        private static final int STATE_FETCH_REMOTE = 2;
        private static final int STATE_RETRY_GENERAL = 3;
        private static final int STATE_RETRY_DUPLICATE = 4;

        @Override
        public Bitmap call() throws Exception {
            int currState = STATE_FETCH_LOCAL;
            int retryDuplicate = 0;
            int retryGeneral = 0;

            // Lowest priority keeps decoding and downloading from competing with the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
            Integer mImgId = Integer.valueOf(mImageId.hashCode());
            while (true) {
                switch (currState) {
                    case STATE_FETCH_LOCAL:
                    case STATE_RETRY_DUPLICATE: {
                        if (currState == STATE_RETRY_DUPLICATE) {
                            // The post-increment lets 100 duplicate retries run and gives up on
                            // entry 101; waiting caused by touch scrolling goes through
                            // STATE_FETCH_LOCAL and is not counted.
                            if (retryDuplicate++ >= MAX_RETRY_DUPLICATE) {
                                Log.e(LOG_TAG, String.format(
                                        "[%s] retry_duplicate=%d/%d exceeded",
                                        mUrl, retryDuplicate,
                                        MAX_RETRY_DUPLICATE));

                                return null;
                            }
                        }

                        Bitmap workerBitmap = getFromLocal();
                        if (workerBitmap != null) {
                            return workerBitmap;
                        }

                        // While touch scrolling the loop sleeps and starts over from the local
                        // lookup, with no limit on how long it waits.
                        if (canLoadToRamCache() == false) {
                            // wait until touch scroll ends
                            currState = STATE_FETCH_LOCAL;
                            Thread.sleep(RETRY_DUPLICATE_DELAY_TIMEOUT);
                            break;
                        }

                        // Entries younger than ten minutes end the task with null; older ones are
                        // removed so this attempt goes ahead.
                        if (blackListMap.containsKey(mImgId)) {
                            long inTime = blackListMap.get(mImgId).longValue();
                            long outTime = Long.valueOf(System.currentTimeMillis());
                            if ((outTime - inTime) < BLACK_LIST_KEEP_DURATION) {
                                Log.w(LOG_TAG, "it's in blackList : " + mImgId);
                                return null;
                            } else {
                                blackListMap.remove(mImgId);
                            }
                        }

                        // another worker is already fetching the same image
                        if (sPoolImageIds.containsKey(mImageId.hashCode())) {
                            if (DEBUG_LOG_ENABLED) {
                                Log.e(LOG_TAG, String.format("[%s] retry_duplicate=%d/%d",
                                        mUrl, retryDuplicate, MAX_RETRY_DUPLICATE));
                            }

                            // sPoolImageIds holds the key while some worker's getFromRemote is
                            // downloading it; this worker sleeps and rechecks the caches, where
                            // that download should land.
                            currState = STATE_RETRY_DUPLICATE;
                            Thread.sleep(RETRY_DUPLICATE_DELAY_TIMEOUT);
                            break;
                        }

                        currState = STATE_FETCH_REMOTE;
                        break;
                    }
                    case STATE_FETCH_REMOTE:
                    case STATE_RETRY_GENERAL: {
                        // The pre-increment means three remote attempts in all: the first from
                        // STATE_FETCH_REMOTE, then two retries, with the third failure raising the
                        // count to 3, which blacklists the key.
                        if (currState == STATE_RETRY_GENERAL && ++retryGeneral >= MAX_RETRY_GENERAL) {
                            Log.e(LOG_TAG, String.format(
                                    "[%s] retry_general=%d/%d exceeded",
                                    mUrl, retryGeneral,
                                    MAX_RETRY_GENERAL));

                            Log.e(LOG_TAG, "Insert blackList : " + mImgId);
                            Long inTime = Long.valueOf(System.currentTimeMillis());
                            // putIfAbsent keeps the earliest failure time if another worker has
                            // already blacklisted the same key.
                            blackListMap.putIfAbsent(mImgId, inTime);

                            return null;
                        }

                        // Checked again before each attempt because another worker may have cached
                        // the image since the last try.
                        Bitmap workerBitmap = getFromLocal();
                        if (workerBitmap != null) {
                            return workerBitmap;
                        }

                        // Falls back to the local state without resetting retryGeneral, so failed
                        // attempts still count after the scroll ends.
                        if (canLoadToRamCache() == false) {
                            currState = STATE_FETCH_LOCAL;
                            Thread.sleep(RETRY_DUPLICATE_DELAY_TIMEOUT);
                            break;
                        }

                        workerBitmap = getFromRemote();

                        // A valid result has already been written to both caches by writeToCaches.
                        if (isValidBitmap(workerBitmap)) {
                            if (canLoadToRamCache()) {
                                return workerBitmap;
                            } else {// in touch scroll to recycle bitmap
                                // Recycling invalidates the RAM entry just written, which
                                // getBitmapFromRamCache drops on its next lookup; the PNG on disk
                                // remains for later requests.
                                workerBitmap.recycle();
                                return null;
                            }
                        }

                        if (DEBUG_LOG_ENABLED) {
                            Log.e(LOG_TAG, String.format("[%s] retry_general=%d/%d",
                                    mUrl, retryGeneral, MAX_RETRY_GENERAL));
                        }

                        currState = STATE_RETRY_GENERAL;
                        Thread.sleep(RETRY_GENERAL_DELAY_TIMEOUT);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Opens a GET stream for the URL through either the Apache client or URLConnection, optionally
     * through the default proxy; any failure is logged and null is returned.
     */
    private static InputStream getInputStream(String url, boolean apacheHttpClient,
            boolean checkDefaultProxy) {
        InputStream inputStream = null;
        try {

            URL connectURL = new URL(url);
            HttpHost proxy = null;
            if (checkDefaultProxy) {
            	proxy = getProxy();
            }
            if (apacheHttpClient) {
                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

                HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
                HttpProtocolParams.setUseExpectContinue(params, false); // must
                                                                        // disable
                                                                        // 100
                                                                        // Continue
                HttpConnectionParams.setConnectionTimeout(params, REMOTE_CONNECT_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, REMOTE_FETCH_TIMEOUT);

                if (proxy != null) {
                	params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                }

                HttpGet httpGet = new HttpGet(connectURL.toURI());
                HttpClient httpClient = new DefaultHttpClient(params);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();

                inputStream = httpEntity.getContent();
            } else {
            	if (proxy != null) {
	            	// This path sets the proxy through JVM-wide system properties, which then
	            	// affect every later URLConnection in the process, not just this request.
	            	Properties systemProperties = System.getProperties();
	            	systemProperties.put("http.proxyHost",proxy.getHostName());
	            	systemProperties.put("http.proxyPort",proxy.getPort()+"");
            	}
                URLConnection urlConnection = connectURL.openConnection();
                urlConnection.setConnectTimeout(REMOTE_CONNECT_TIMEOUT);
                urlConnection.setReadTimeout(REMOTE_FETCH_TIMEOUT);
                // Allows the platform HTTP response cache, if one is installed, to answer the
                // request.
                urlConnection.setUseCaches(true);
                urlConnection.connect();

                inputStream = urlConnection.getInputStream();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "getInputStream failed! " + url, e);
        }

        return inputStream;
    }

    /**
     * Returns the platform default proxy, or null when there is no host or the port is -1.
     */
    private static HttpHost getProxy() {
    	HttpHost httpHost = null;
    	String defaultHost = Proxy.getDefaultHost();
    	int defaultPort = Proxy.getDefaultPort();
    	if ((defaultHost != null) && (defaultPort != -1)) {
    		httpHost = new HttpHost(defaultHost,defaultPort);
    		if (DEBUG_LOG_ENABLED) {
	    		Log.d(LOG_TAG, "use proxy : defaultHost:"+defaultHost
	    				+", defaultPort:"+defaultPort);
    		}
    	}
    	return httpHost;
    }

    /**
     * RAM first; the disk cache is read only when touch scrolling is not in progress, and a disk
     * hit is copied into the RAM cache so later lookups skip the decode.
     */
    private Bitmap getFromLocal() throws Exception {
        Bitmap fromLocal = getBitmapFromRamCache();

        if (isValidBitmap(fromLocal)) {
            return fromLocal;
        }

        if (canLoadToRamCache()) {
            fromLocal = getBitmapFromDiskCache();
            if (isValidBitmap(fromLocal)) {
                writeBitmapToRamCache(fromLocal);
            }
        }

        return fromLocal;
    }

    /**
     * Returns the cached bitmap for this key, or null; an entry whose referent was collected or
     * recycled is removed, cleared and enqueued so it does not keep being found.
     */
    private Bitmap getBitmapFromRamCache() throws Exception {
        if (DEBUG_LOG_ENABLED) {
            Log.d(LOG_TAG, "get Bitmap from Ram by ImageId: " + mImageId);
        }

        Bitmap b = null;

        SoftReference<Bitmap> ref;
        synchronized (sRamCache) {
            ref = sRamCache.get((mImageId.hashCode()));
        }
        if (ref != null) {
            b = ref.get();

            if (isValidBitmap(b)) {
                if (DEBUG_LOG_ENABLED) {
                    Log.d(LOG_TAG, String.format("[%s][%s] Drawable found in RAM cache",
                            Thread.currentThread().getName(), mUrl));
                }
            } else {
                // Removal happens under the same lock as puts, so it does not interleave with
                // writeBitmapToRamCache on another thread.
                b = null;
                synchronized (sRamCache) {
                    sRamCache.remove(mImageId.hashCode());
                }
                ref.clear();
                if (ref.isEnqueued() == false) {
                    ref.enqueue();
                }
            }
        }

        return b;
    }

    /**
     * Guards against names that would escape the parent directory; names here are "<int>.png" or
     * "<int>.tmp", and a negative hash such as -123 gives "-123.png", which has no separator.
     */
    private static File makeFilename(File parent, String name) {
        int index = name.indexOf(File.separatorChar);

        if (index < 0) {
            return new File(parent, name);
        } else {
            throw new IllegalArgumentException("File " + name
                    + " contains a path separator");
        }
    }

    /**
     * Downloads the URL to a temp file, decodes and caches it through writeToCaches, and returns
     * the bitmap or null; exceptions from the download or decode are logged and turned into null.
     */
    private Bitmap getFromRemote() throws Exception {
        Bitmap b = null;
        Integer mImgId = Integer.valueOf(mImageId.hashCode());
        // The temp file is named by the mImageId hash. Downloads of one URL for different sizes
        // use different names, and the finally block always deletes it.
        File source = makeFilename(getCacheDir(mContext, ""),
                String.format("%s.tmp", mImgId));
        try {
            // Registering the key before opening the connection makes other workers for the same
            // key wait in STATE_RETRY_DUPLICATE instead of downloading it too.
            sPoolImageIds.putIfAbsent(mImgId, mImgId);

            // fetch file from remote
            InputStream is = getInputStream(mUrl, mOptions.useApacheHttpClient,
                    mOptions.checkDefaultProxy);
            // A null stream from getInputStream makes the copy throw, and that exception is
            // handled by the catch below.
            boolean copied = copyToFile(is, source);
            if (is != null) {
                is.close();
            }

            // decode the downloaded file and store it in the caches
            if (copied) {
                b = writeToCaches(source);
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, String.format("[%s][%s] Unable to fetch remotely!",
                    Thread.currentThread().getName(), mUrl), e);
        } finally {
        	// Runs on success and failure alike, so waiting workers are released and no temp file
        	// remains.
        	sPoolImageIds.remove(mImgId);
            if (source != null) {
                source.delete();
            }
        }

        return b;
    }

    /**
     * Shared by every UrlDrawable in the process, as are the caches, maps and locks below.
     */
    private static final ThreadPoolExecutor sExecutor;
    private static final LinkedBlockingQueue<Runnable> sWorkQueue;
    private static final ThreadFactory sThreadFactory;

    private static final int CORE_POOL_SIZE = 2;
    private static final int MAXIMUM_POOL_SIZE = 2;
    private static final int KEEP_ALIVE = 10;

    private static final String LOG_TAG;

    /**
     * Process-wide RAM cache from key hash to a soft reference, so the collector can reclaim
     * bitmaps under memory pressure.
     */
    private static final SparseArray<SoftReference<Bitmap>> sRamCache;
    /**
     * Set of key hashes currently being downloaded; the values are unused copies of the keys.
     */
    private static final ConcurrentMap<Integer, Integer> sPoolImageIds;

    /**
     * Key hash to the time in milliseconds when the key was blacklisted.
     */
    private static final ConcurrentMap<Integer, Long> blackListMap;

    /**
     * Queue that the RAM cache's soft references are registered with.
     */
    private static final ReferenceQueue<Bitmap> sRefQueue;

    private static final Paint sPaint;

    private static final Object sFileUtilLock;
    /**
     * Guards the PNG files of the disk cache: shared reads, exclusive writes.
     */
    private static final ReadWriteLock sFileLock;
    protected static final Lock sFileReadLock;
    protected static final Lock sFileWriteLock;

    static {
        LOG_TAG = UrlDrawable.class.getSimpleName();

        sWorkQueue = new LinkedBlockingQueue<Runnable>();

        sPoolImageIds = new ConcurrentHashMap<Integer, Integer>();
        blackListMap = new ConcurrentHashMap<Integer, Long>();

        sThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "UrlDrawable #" + mCount.getAndIncrement());
            }
        };

        // Two core and two maximum threads with a LinkedBlockingQueue of capacity
        // Integer.MAX_VALUE, so at most two downloads run at once and others queue.
        sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                TimeUnit.SECONDS, sWorkQueue, sThreadFactory,
                new ThreadPoolExecutor.DiscardOldestPolicy());

        sRamCache = new SparseArray<SoftReference<Bitmap>>();

        // Draining this queue through remove() also recycles any bitmap still reachable through
        // the returned reference.
        sRefQueue = new ReferenceQueue<Bitmap>() {

            @Override
            public Reference<? extends Bitmap> remove() throws InterruptedException {
                Reference<? extends Bitmap> ref = super.remove();
                Bitmap b = ref.get();

                if (b != null) {
                    Log.d(LOG_TAG, "remove and recycle");

                    b.recycle();
                    b = null;
                }

                return ref;
            }

            @Override
            public Reference<? extends Bitmap> remove(long timeout)
                    throws IllegalArgumentException, InterruptedException {
                Reference<? extends Bitmap> ref = null;

                synchronized (this) {
                    ref = super.remove(timeout);
                    Bitmap b = ref.get();

                    if (b != null) {
                        Log.d(LOG_TAG, "remove and recycle when timeout");

                        b.recycle();
                        b = null;
                    }
                }

                return ref;
            }
        };

        // A fair lock hands the file lock out roughly in arrival order, so a pending writer is not
        // starved by a stream of readers.
        sFileLock = new ReentrantReadWriteLock(true);
        sFileReadLock = sFileLock.readLock();
        sFileWriteLock = sFileLock.writeLock();
        sFileUtilLock = new Object();

        sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    /**
     * Bound to the main looper, so results from pool threads are applied to the drawable on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (DEBUG_LOG_ENABLED) {
                Log.d(LOG_TAG, String.format(
                        "[%d][%s] handleMessage received result from FutureTask[%d]: returned=%d, current=%d, mNeverDrawn=%b",
                        UrlDrawable.this.hashCode(),
                        UrlDrawable.this.mUrl,
                        msg.arg2,
                        msg.arg1,
                        UrlDrawable.this.mImageId.hashCode(),
                        UrlDrawable.this.mNeverDrawn));
            }

            // arg1 is compared with the hash of mImageId read again on the main thread; a mismatch
            // means the key has changed since the task finished, and the bitmap is dropped.
            if (msg.arg1 == UrlDrawable.this.mImageId.hashCode()) {
                Bitmap result = (Bitmap) msg.obj;

                // Accepts a result only while nothing real has been drawn, and only when the
                // scroll state is absent or at rest; otherwise the result is dropped, though it is
                // still in the RAM cache for a later setStart.
                if (UrlDrawable.this.mNeverDrawn && UrlDrawable.isValidBitmap(result)) {
                    // state 0: at rest
                    if (getScrollState() == null
                            || getScrollState().getState() == 0) {
                        UrlDrawable.this.mBitmap = new SoftReference<Bitmap>(result);
                        UrlDrawable.this.invalidateSelf();
                    } else {
                        Log.d(LOG_TAG, String.format("fetching complete: do nothing (%s), %s",
                                (getScrollState() == null ? "null" : getScrollState().getState()),
                                mUrl));
                    }
                }
            }
        }
    };

    /**
     * Task for the current request; setStart cancels it if it is still running.
     */
    private MyFutureTask mFutureTask;

    private Context mContext;
    /**
     * Soft reference, so the bitmap can be collected and draw then falls back to the default.
     */
    private SoftReference<Bitmap> mBitmap;
    private String mUrl;
    /**
     * Cache key built in setStart; most of the caching code uses its hashCode rather than the
     * string.
     */
    private String mImageId;
    private Options mOptions;
    /**
     * True from resetParams until draw paints a loaded bitmap; handleMessage only installs results
     * while it is true.
     */
    private boolean mNeverDrawn;
    private HtcScrollState mScrollState;

}
