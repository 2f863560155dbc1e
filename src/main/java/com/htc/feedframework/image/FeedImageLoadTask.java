package com.htc.feedframework.image;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ExecutionException;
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

    /**
     * Create an image load task
     * @param i_ImageData Data of image to be loaded
     * @param i_PlaceholderImage A holder that can display loaded image
     * @return A created load task, or null
     */
    static public FeedImageLoadTask create(FeedImageData i_ImageData, FeedImageHolder i_PlaceholderImage){
        // Callers must handle a null result before calling load, setTimeout or cancel.
        return null;
    }

    /**
     * Execute the given load task
     * @param i_context The context
     */
    public void load(Context i_context) throws InterruptedException, ExecutionException, TimeoutException, NameNotFoundException{
    }

    /**
     * Set timeout given a duration
     * @param i_dTimeout Timeout
     */
    public void setTimeout(long i_dTimeout){
    }

    /**
     * Cancel the loading task
     * @param i_bInterrupt true if the thread executing this task should be interrupted; otherwise, in-progress tasks are allowed to complete
     */
    public void cancel(boolean i_bInterrupt){
    }
}
