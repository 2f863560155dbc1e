/*
 * Downloads a remote image through a shared CacheManager and decodes the downloaded file into a
 * Bitmap, with a target size of 240 by 183.33 dp. load starts the download with this object as the
 * DownloadCallback. It then blocks on m_Lock for up to 30 seconds until onDownloadSuccess or
 * onDownloadError notifies it; the success callback hands over the local file Uri. cancelLoading
 * can stop the pending download through the stored task id. After a download the file is opened
 * twice, once to read its dimensions and once to decode it.
 */
package com.htc.feedframework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.feedframework.util.BitmapUtilities;
import com.htc.feedframework.util.Logger;
import com.htc.opensense.cache.CacheManager;
import com.htc.opensense.cache.DownloadCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * {@link FeedImageData} for Bitmap load from remote server.
 *
 */
class FeedImageDataRemotePath extends FeedImageData implements DownloadCallback {

    public static final Parcelable.Creator<FeedImageDataRemotePath> CREATOR = new Parcelable.Creator<FeedImageDataRemotePath>() {
        @Override
        public FeedImageDataRemotePath createFromParcel(Parcel in) {
            return new FeedImageDataRemotePath(in.readInt(), in.readString());
        }

        @Override
        public FeedImageDataRemotePath[] newArray(int size) {
            return new FeedImageDataRemotePath[size];
        }
    };

    private final String m_strUrl;

    /**
     * Task id of the download in progress, or -1 when none is pending; each callback resets it to
     * -1, and cancelLoading checks it before stopping a task.
     */
    private int m_nDownloadId = -1;

    /**
     * Guards the hand-off between load and the download callbacks, which set m_DownloadedFileUri
     * and m_nDownloadId and then notify the waiting load.
     */
    private Object m_Lock = new Object();
    private Uri m_DownloadedFileUri;

    private Point m_OriginalDimens;

    private static final float DEFAULT_IMAGE_WIDTH_DP = 240;
    private static final float DEFAULT_IMAGE_HEIGHT_DP = 183.33f;

    private static final long WAIT_LOCK_MAX_TIME_MILLIS = 30000L;

    /**
     * Created by the first load and shared by every instance; cancelLoading reaches the
     * CacheManager through this field.
     */
    private static CacheManager s_CacheManager;

    /**
     * Sent with every download request, with face_detect set to true.
     */
    private static final Bundle s_cacheManagerOptions = new Bundle();
    static {
        s_cacheManagerOptions.putBoolean("face_detect", true);
    }

    protected FeedImageDataRemotePath(int nArea, String path) {
        super(nArea);
        m_strUrl = path;
    }

    private static CacheManager getCacheManager(Context context) {
        if (s_CacheManager == null) {
            // Built from the application context, so the shared static does not keep a reference
            // to the context passed to load.
            s_CacheManager = CacheManager.init(context.getApplicationContext());
        }
        return s_CacheManager;
    }

    @Override
    public void cancelLoading() {
        super.cancelLoading();
        if (m_nDownloadId != -1) {
            Logger.i(LOG_TAG, "       %s : Loading cancelled: downloadTaskId=%d", this,
                    m_nDownloadId);
            s_CacheManager.stopDownloadPhotoByTaskId(m_nDownloadId);
        }
    }

    @Override
    public String getCacheKey() {
        return m_strUrl;
    }

    @Override
    public Point getOriginalDimensions() {
        return m_OriginalDimens;
    }

    @Override
    public boolean isValid() {
        return (m_strUrl != null && m_strUrl.length() > 0);
    }

    @Override
    public Bitmap load(Context context, Bundle options) {
        final long nLoadStartTime = System.currentTimeMillis();
        final String strURI = m_strUrl;
        if (context == null) {
            Logger.w(LOG_TAG, "%s : Context is null, cannot load remote image : url=%s", this,
                    strURI);
            return null;
        }
        Logger.df(LOG_TAG, ">>load %s : url=%s", this, strURI);
        CacheManager CacheManager = getCacheManager(context);
        // The download is started while holding m_Lock, so a callback on another thread cannot
        // take the lock and notify until wait has released it, and that notify is not missed.
        synchronized (m_Lock) {
            m_nDownloadId = CacheManager.downloadPhotoByUrl(strURI, this, s_cacheManagerOptions);
            Logger.d(LOG_TAG, "       %s : CacheManager downloadTaskId=%d", this, m_nDownloadId);
            try {
                m_Lock.wait(WAIT_LOCK_MAX_TIME_MILLIS);
            } catch (InterruptedException e) {
                Logger.d(LOG_TAG, "       %s : Download thread interrupted or cancelled", this);
            }
        }
        // Stays null when the wait ended by error, timeout or interruption with no earlier success
        // on this instance, since only onDownloadSuccess sets it.
        if (m_DownloadedFileUri == null) {
            Logger.d(LOG_TAG, "       %s : Downloaded file URI is null (may have been cancelled)",
                    this);
            Logger.df(LOG_TAG, "<<load %s, %dms", this, System.currentTimeMillis()
                    - nLoadStartTime);
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int imageWidth = (int)(DEFAULT_IMAGE_WIDTH_DP * density + 0.5f);
        int imageHeight = (int)(DEFAULT_IMAGE_HEIGHT_DP * density + 0.5f);
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = CacheManager.getInputStream(m_DownloadedFileUri);
            if (inputStream != null) {
                // getImageDimensions reads this stream, so it is closed and a fresh stream is
                // opened for the decode; the 32 or 16 argument follows isSmallImage for the
                // image's own size.
                m_OriginalDimens = BitmapUtilities.getImageDimensions(inputStream, m_OriginalDimens);
                boolean bSmallImage = BitmapUtilities.isSmallImage(m_OriginalDimens.x,
                        m_OriginalDimens.y);
                inputStream.close();
                inputStream = CacheManager.getInputStream(m_DownloadedFileUri);
                bitmap = BitmapUtilities.decodeFile(strURI, inputStream, imageWidth, imageHeight,
                        bSmallImage ? 32 : 16, false, options);
            }
        } catch (IOException e) {
            Logger.w(LOG_TAG, e, "       %s : Could not open input stream", this);
        } catch (OutOfMemoryError e) {
            Logger.w(LOG_TAG, e, "       %s : Out of memory", this);
        } finally {
            // Closes whichever stream was opened last, on success and failure alike; a failure to
            // close is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        if (bitmap != null) {
            Logger.df(LOG_TAG, "       %s : Loaded bitmap [%dx%d]", this, bitmap.getWidth(),
                    bitmap.getHeight());
        }
        Logger.df(LOG_TAG, "<<load %s, %dms", this, System.currentTimeMillis() - nLoadStartTime);
        return bitmap;
    }

    @Override
    public void onDownloadError(Exception e, Bundle options) {
        synchronized (m_Lock) {
            Logger.w(LOG_TAG, "       %s : CacheManager download error: downloadTaskId=%d", this,
                    m_nDownloadId);
            m_nDownloadId = -1;
            m_Lock.notify();
        }
    }

    @Override
    public void onDownloadSuccess(Uri localUri, Bundle options) {
        synchronized (m_Lock) {
            Logger.i(LOG_TAG, "       %s : CacheManager download success: downloadTaskId=%d", this,
                    m_nDownloadId);
            // Stores the local file Uri before notifying, so load sees it once wait returns.
            m_DownloadedFileUri = localUri;
            m_nDownloadId = -1;
            m_Lock.notify();
        }
    }

    @Override
    public boolean shouldDetectAoi() {
        return true;
    }

    @Override
    public String toString() {
        return "RemotePath@" + Integer.toHexString(hashCode());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getArea());
        dest.writeString(m_strUrl);
    }
}
