package com.htc.feedframework.image;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.htc.feedframework.util.BitmapUtilities;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A task that represents and handles image loading.
 */
public class FeedImageLoadTask {
    /**
     * A holder that holds an image placeholder and display it afterwards
     */
    public interface FeedImageHolder{
        /**
         * Set this image to ImageView
         * @param i_nID id of this image
         * @param p_imageBitmap Bitmap of image
         * @hide
         */
        public void setImage(int i_nID, Bitmap p_imageBitmap);

        /**
         * Set this image to ImageView
         * @param i_nID id of this image
         * @param p_imageDrawable Drawable of image
         * @hide
         */
        public void setImage(int i_nID, Drawable p_imageDrawable);
    }

    /**
     * A holder that holds an image placeholder and display it afterwards
     * @hide
     */
    public interface FeedImageHolderExplicit extends FeedImageHolder{
        /**
         * Get ImageView's desired dimensions
         * @param i_nID id of this image
         * @return the desired dimensions
         */
        public Point getDesiredDimensions(int i_nID);
    }

    /**
     * A holder that holds an image placeholder and display it afterwards
     * @hide
     */
    public interface FailSafeFeedImageHolder extends FeedImageHolder{
        /**
         * Show fail placeholder
         * @param i_nID The id of failed image
         */
        public void onImageLoadFailed(int i_nID);
    }

    private final FeedImageData m_ImageData;
    private final FeedImageHolder m_Holder;
    private long m_lTimeout = 0;
    private volatile FutureTask<Object> m_Task;
    private volatile boolean m_bCancelled;

    private FeedImageLoadTask(FeedImageData i_ImageData, FeedImageHolder i_PlaceholderImage) {
        m_ImageData = i_ImageData;
        m_Holder = i_PlaceholderImage;
    }

    /**
     * Create an image load task
     * @param i_ImageData Data of image to be loaded
     * @param i_PlaceholderImage A holder that can display loaded image
     * @return A created load task, or null when the data can't be loaded or there is no holder
     */
    static public FeedImageLoadTask create(FeedImageData i_ImageData, FeedImageHolder i_PlaceholderImage){
        // Callers must handle a null result before calling load, setTimeout or cancel.
        if (i_ImageData == null || i_PlaceholderImage == null || !i_ImageData.isValid())
            return null;
        return new FeedImageLoadTask(i_ImageData, i_PlaceholderImage);
    }

    /**
     * Execute the given load task: the image comes from the RAM cache, else from the data's load,
     * run on a thread of its own so that the timeout can stop the wait. A loaded bitmap is cached
     * (with its area of interest for the holder's desired size when the data asks for one) and
     * handed to the holder; a failed load is told to a fail-safe holder.
     * @param i_context The context
     */
    public void load(final Context i_context) throws InterruptedException, ExecutionException, TimeoutException, NameNotFoundException{
        final int nArea = m_ImageData.getArea();
        final String strKey = m_ImageData.getCacheKey();
        Bitmap cached = ImageRamCache.getImage(strKey);
        if (cached != null) {
            m_Holder.setImage(nArea, cached);
            return;
        }
        final Bundle options = new Bundle();
        m_Task = new FutureTask<Object>(new Callable<Object>() {
            public Object call() {
                return m_ImageData.load(i_context, options);
            }
        });
        if (m_bCancelled)
            m_Task.cancel(false);
        new Thread(m_Task, "FeedImageLoadTask").start();
        Object image;
        try {
            image = (m_lTimeout > 0) ? m_Task.get(m_lTimeout, TimeUnit.MILLISECONDS) : m_Task.get();
        } catch (TimeoutException e) {
            cancel(true);
            throw e;
        } catch (CancellationException e) {
            image = null;
        }
        if (image instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) image;
            Point desired = (m_Holder instanceof FeedImageHolderExplicit) ? ((FeedImageHolderExplicit) m_Holder).getDesiredDimensions(nArea) : null;
            if (desired != null && m_ImageData.shouldDetectAoi()) {
                Rect aoi = BitmapUtilities.getAoiRectForImage(i_context, strKey, bitmap, desired.x, desired.y, null, options);
                ImageRamCache.cacheImageIfNotExists(strKey, bitmap, desired.x, desired.y, aoi);
            } else {
                ImageRamCache.cacheImageIfNotExists(strKey, bitmap);
            }
            m_Holder.setImage(nArea, bitmap);
        } else if (image instanceof Drawable) {
            m_Holder.setImage(nArea, (Drawable) image);
        } else if (m_Holder instanceof FailSafeFeedImageHolder) {
            ((FailSafeFeedImageHolder) m_Holder).onImageLoadFailed(nArea);
        }
    }

    /**
     * Set timeout given a duration
     * @param i_dTimeout Timeout in milliseconds; 0 or less waits until the load ends
     */
    public void setTimeout(long i_dTimeout){
        m_lTimeout = i_dTimeout;
    }

    /**
     * Cancel the loading task
     * @param i_bInterrupt true if the thread executing this task should be interrupted; otherwise, in-progress tasks are allowed to complete
     */
    public void cancel(boolean i_bInterrupt){
        m_bCancelled = true;
        m_ImageData.cancelLoading();
        FutureTask<Object> task = m_Task;
        if (task != null)
            task.cancel(i_bInterrupt);
    }
}
