/*
 * Loads a thumbnail into an ImageView off the UI thread: execute(uri) runs doInBackground on a
 * worker thread, which downloads and decodes the image only for URIs starting with http.
 * onPostExecute then runs on the UI thread and shows the bitmap, or, when there is none, hands the
 * URI to the ImageView directly or shows a default icon. mUri is written in the background step
 * and read in the UI step to pick that fallback. The ImageView is held weakly, so a pending task
 * does not keep the view alive.
 */
package com.htc.videowidget.videoDMC;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.LOG;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

//use AsyncTask to run thumbNail task
public class ThumbNailDownloadTask extends AsyncTask<Uri, Void, Bitmap> {

    private final String TAG = "ThumbNailTask";

    private final WeakReference<ImageView> mImageViewReference;

    private Uri mUri = null;

    public ThumbNailDownloadTask(ImageView imageView) {
        mImageViewReference = new WeakReference<ImageView>(imageView);
    }

    /**
     * Returns the decoded bitmap, or null on a non-200 status, a missing body, any exception, or
     * content BitmapFactory cannot decode; the client's connection manager is shut down on every
     * path, including the early returns.
     */
    private Bitmap downloadBitmap(String url) {

        Bitmap bitmap = null;
        DefaultHttpClient client = new DefaultHttpClient();
        HttpResponse response;
        HttpGet getRequest = new HttpGet(url);

        try {
            response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                if (LOG.isDebug()) {
                    LOG.W(TAG, "Error = " + statusCode + ", while Downloading ThumbNail from = " + url);
                }
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    // decode the downloaded stream into a bitmap
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                } finally {
                    // The stream is closed and the entity consumed before the outer finally shuts
                    // the client down.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }

        } catch (Exception e) {
            // Aborting the request releases its connection before the client is shut down.
            getRequest.abort();
            if (LOG.isDebug()) {
                LOG.W(TAG, "Error while Downloading ThumbNail from = " + url + ", " + e.toString());
            }

        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    // Actual download method, run in the task thread
    @Override
    protected Bitmap doInBackground(Uri... params) {
        // params comes from the execute() call: params[0] is the url.
        mUri = params[0];

        // Any URI not starting with http returns null here, so content or file URIs are shown
        // through setImageURI in onPostExecute; params[0] must not be null.
        if (mUri.toString().startsWith("http") || mUri.toString().startsWith("https"))
            return downloadBitmap(mUri.toString());

        return null;
    }

    // Once the image is downloaded, associates it to the imageView
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled task leaves the view's current image unchanged.
        if (isCancelled()) {
            return;
        }

        if (bitmap != null) {
            if (mImageViewReference != null) {

                ImageView imageView = mImageViewReference.get();

                if (imageView != null) {
                    imageView.setScaleType(ScaleType.FIT_CENTER);
                    imageView.setImageBitmap(bitmap);
                    LOG.D(TAG, "Set Remote ThumbNail Successfully");
                } else
                    LOG.I(TAG, "ImageView is Null. Remain the Default ThumbNail");
            }
        } else {
            if (mImageViewReference != null) {

                ImageView imageView = mImageViewReference.get();

                if (imageView != null) {
                    if (mUri != null) {
                        imageView.setScaleType(ScaleType.FIT_CENTER);
                        imageView.setImageURI(mUri); // Post Local thumbNail
                        LOG.D(TAG, "Set Local ThumbNail Successfully");
                    } else {
                        // The default icon uses CENTER so it is drawn unscaled, while thumbnails
                        // are fitted into the view.
                        imageView.setScaleType(ScaleType.CENTER);
                        imageView.setImageResource(R.drawable.icon_default_video_xl);
                        LOG.D(TAG, "Set Default ThumbNail");
                    }
                } else
                    LOG.I(TAG, "ImageView is Null. Remain the Default ThumbNail");
            }
        }
    }

}
