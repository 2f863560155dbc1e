/*
 * One CacheManager per process keeps pictures in a single folder and names each file from its url.
 * A download runs as a DownloadTask on the executor helper: it checks the cache, fetches the
 * picture into a part file, renames that file into place, optionally detects faces and then
 * reports through DownloadCallback. mTasks keeps the futures by id so they can be stopped. mAoi
 * keeps face results by url in memory only, so a file cached before a restart is reported with
 * NO_AOI.
 */
package com.htc.opensense.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.htc.opensense.facedetect.FaceDetectFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads pictures into the application's cache folder and finds them there again. With the
 * option "face_detect" the faces of a downloaded picture are looked up once; the cached picture's
 * Uri carries them in its "AOI" query parameter ("x,y,w,h|..." or "0,0,0,0" for none).
 */
public class CacheManager {
    private static final String TAG = CacheManager.class.getSimpleName();
    private static final String NO_AOI = "0,0,0,0";
    private static CacheManager sInstance;

    private final File mDir;
    private final ThreadExecutorHelper mExecutor = new ThreadExecutorHelper();
    private final AtomicInteger mNextTaskId = new AtomicInteger(1);
    /**
     * Holds only tasks that have not ended: each task removes itself when its run finishes, and a
     * stop removes it first.
     */
    private final Map<Integer, Future<?>> mTasks = new ConcurrentHashMap<Integer, Future<?>>();
    private final Map<String, String> mAoi = new ConcurrentHashMap<String, String>();

    private CacheManager(Context context) {
        mDir = new File(context.getCacheDir(), "opensense_pictures");
    }

    /**
     * Lazy, synchronized singleton: only the first caller's context sets the cache folder, and
     * later contexts are ignored.
     */
    public static synchronized CacheManager init(Context context) {
        if (sInstance == null) {
            sInstance = new CacheManager(context);
        }
        return sInstance;
    }

    private File fileFor(String url) {
        // The name depends only on the url's hash code and length, so the same url always maps to
        // the same file. A 20-character url with hash 255 becomes "ff_20".
        return new File(mDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** Starts the download of a picture and returns its task id; a cached picture is reported at once. */
    public int downloadPhotoByUrl(final String url, final DownloadCallback callback, final Bundle options) {
        final int taskId = mNextTaskId.getAndIncrement();
        final DownloadTask task = new DownloadTask(taskId, new Runnable() {
            public void run() {
                try {
                    Uri uri = checkPictureExistInCache(url);
                    if (uri == null) {
                        download(url);
                        if (options != null && options.getBoolean("face_detect", false)) {
                            detectFaces(url);
                        }
                        // Looked up again so the returned Uri carries the AOI that was just
                        // stored.
                        uri = checkPictureExistInCache(url);
                    }
                    callback.onDownloadSuccess(uri, options);
                } catch (Exception e) {
                    callback.onDownloadError(e, options);
                } finally {
                    mTasks.remove(taskId);
                }
            }
        });
        // Registered before execute so that a task which ends at once cannot remove its entry
        // before the entry is put.
        mTasks.put(taskId, task);
        mExecutor.execute(task);
        return taskId;
    }

    /** The helper's pool queues its tasks by priority once all its threads are busy: first asked, first run. */
    private static class DownloadTask extends FutureTask<Void> implements Comparable<DownloadTask> {
        private final int mId;

        DownloadTask(int id, Runnable r) {
            super(r, null);
            mId = id;
        }

        public int compareTo(DownloadTask other) {
            // Compares instead of subtracting, so ids that wrapped past Integer.MAX_VALUE cannot
            // overflow the result; the lower id runs first.
            return mId < other.mId ? -1 : (mId == other.mId ? 0 : 1);
        }
    }

    private void download(String url) throws IOException {
        File file = fileFor(url);
        // The thread id keeps two concurrent downloads of one url from writing the same part file.
        // The final rename makes the cached file appear only when it is complete, so
        // checkPictureExistInCache never sees half a picture.
        File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        mDir.mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0;) {
                    // Checks and clears the interrupt that cancel(true) sends, turning a stop into
                    // an IOException.
                    if (Thread.interrupted()) {
                        throw new IOException("download stopped: " + url);
                    }
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        if (!part.renameTo(file)) {
            throw new IOException("could not store " + url);
        }
    }

    private void detectFaces(String url) {
        int[] faces = FaceDetectFactory.getEngine("photo_effect_api").face_detect(fileFor(url).getPath());
        StringBuilder sb = new StringBuilder();
        // Takes complete groups of four and drops a trailing partial group, so
        // {10,20,30,40,50,60,70,80} becomes "10,20,30,40|50,60,70,80".
        for (int i = 0; faces != null && i + 3 < faces.length; i += 4) {
            sb.append(sb.length() == 0 ? "" : "|").append(faces[i]).append(',').append(faces[i + 1])
                    .append(',').append(faces[i + 2]).append(',').append(faces[i + 3]);
        }
        // A null or empty result stores NO_AOI, the same text that a single all-zero face
        // produces.
        mAoi.put(url, sb.length() == 0 ? NO_AOI : sb.toString());
    }

    /** Stops a download that has not ended; its callback is not told. */
    public void stopDownloadPhotoByTaskId(int taskId) {
        // Because the entry is removed first, a second stop, or a stop of a finished task, does
        // nothing.
        Future<?> task = mTasks.remove(taskId);
        if (task != null) {
            task.cancel(true);
        }
    }

    public InputStream getInputStream(Uri uri) throws IOException {
        // Only the path is opened, so the AOI query on a Uri from checkPictureExistInCache does
        // not get in the way.
        return new FileInputStream(uri.getPath());
    }

    /** The cached picture of the url, or null if it has not been downloaded. */
    public Uri checkPictureExistInCache(String url) {
        File file = fileFor(url);
        if (!file.exists()) {
            return null;
        }
        String aoi = mAoi.get(url);
        Log.d(TAG, "cached " + url + " AOI " + aoi);
        return Uri.fromFile(file).buildUpon().appendQueryParameter("AOI", aoi == null ? NO_AOI : aoi).build();
    }
}
