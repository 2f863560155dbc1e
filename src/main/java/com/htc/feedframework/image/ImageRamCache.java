package com.htc.feedframework.image;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.htc.feedframework.util.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A cache that holds images. <br/>
 * images are cached as Bitmap in physical memory with LRU algorithm.
 */
public class ImageRamCache {
    private static final String LOG_TAG = ImageRamCache.class.getSimpleName();

    private static boolean s_bDisabled = false;

    // 30MB
    private static final int CACHE_SIZE = 30 * 1024 * 1024;
    /**
     * The maximum is in bytes because of sizeOf: 30 * 1024 * 1024 = 31,457,280.
     */
    private static LruCache<String, Bitmap> m_Cache = new LruCache<String, Bitmap>(CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // The cache size will be measured in bytes rather than number of items.
            return value.getByteCount();
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            // Face and AOI info are dropped whenever the bitmap leaves, so they never outlive it.
            // Both eviction and evictAll pass through here.
            s_FaceRects.remove(key);
            s_AoiRectMap.remove(key);
            Logger.d(LOG_TAG, "Statistics - currentSize: %d, currentByteSize: %d",
                    putCount() - evictionCount(), size());
        }
    };

    /**
     * Initial capacity is 31,457,280 / 1,048,576 = 30, and resize leaves it unchanged.
     */
    private static final ConcurrentMap<String, Rect> s_FaceRects = new ConcurrentHashMap<String, Rect>(
            CACHE_SIZE / (1024 * 1024));
    private static final ConcurrentMap<String, ConcurrentMap<Pair<Integer, Integer>, Rect>> s_AoiRectMap = new ConcurrentHashMap<String, ConcurrentMap<Pair<Integer, Integer>, Rect>>(
            CACHE_SIZE / (1024 * 1024));

    /**
     * Stored when an AOI is cached as null. getAoiRect can then return this to mean no AOI was
     * found, while null means none was recorded for that size.
     */
    public static final Rect NO_AOI_RECT = new Rect(-1, -2, -3, -4);

    /**
     * Set cache size in MB; a non-positive size disables and clears the cache.
     * @param i_nMB cache size in MB.
     */
    static public void resize(int i_nMB) {
        if (i_nMB > 0) {
            // i_nMB must stay below 2048. From 2048 on, i_nMB * 1024 * 1024 overflows int and is
            // no longer a positive byte count.
            m_Cache.resize(i_nMB * 1024 * 1024);
            s_bDisabled = false;
            Logger.d(LOG_TAG, "[resize] ImageRamCache resized to: %dMB.", i_nMB);
        } else {
            // While disabled, every getter returns null and every cacheImageIfNotExists returns
            // false.
            s_bDisabled = true;
            clear();
            Logger.d(LOG_TAG, "[resize] ImageRamCache disabled.");
        }
    }

    /**
     * Remove everything out of the cache.
     */
    static public void clear() {
        s_FaceRects.clear();
        s_AoiRectMap.clear();
        m_Cache.evictAll();
        Logger.d(LOG_TAG, "[clear] ImageRamCache cleared.");
    }

    @SuppressWarnings("unused")
    static public void enableBitmapRecycle(boolean i_bEnable) {
    }
    /**
     * Query face info of an image from the cache
     * @param i_strKey The key of the image
     * @return A rectangle representing face info relative to the upper-left corner of the image or null if no such face info; face info is stored by {@link #cacheImageIfNotExists(String,Bitmap,Rect)}
     */
    static public Rect getFaceRect(String i_strKey) {
        if (s_bDisabled || TextUtils.isEmpty(i_strKey))
            return null;
        return s_FaceRects.get(i_strKey);
    }

    /**
     * Query AOI info of an image from the cache
     * @param i_strKey The key of the image
     * @param i_nTargetWidth The target width of the image in ImageView
     * @param i_nTargetHeight The target height of the image in ImageView
     * @return A rectangle representing AOI info on an image with given key and desired size or null if no such AOI info
     */
    static public Rect getAoiRect(String i_strKey, int i_nTargetWidth, int i_nTargetHeight) {
        if (s_bDisabled || TextUtils.isEmpty(i_strKey))
            return null;

        ConcurrentMap<Pair<Integer, Integer>, Rect> rects = s_AoiRectMap.get(i_strKey);
        if (rects != null && !rects.isEmpty()) {
            return rects.get(new Pair<Integer, Integer>(i_nTargetWidth, i_nTargetHeight));
        }
        return null;
    }

    /**
     * Query an image from the cache.
     * @param i_strKey The key of the image
     * @return The desired image or null if no such image
     */
    static public Bitmap getImage(String i_strKey) {
        if (s_bDisabled || TextUtils.isEmpty(i_strKey))
            return null;
        return m_Cache.get(i_strKey);
    }

    /**
     * Put a pair (key, value) into the cache if there doesn't exists such pair (key, value). Face, UV information will be ignored.
     * @param i_strKey The key of the image
     * @param i_ImageBitmap The image
     * @return true if there is already the key on the cache, otherwise false.
     */
    static public boolean cacheImageIfNotExists(String i_strKey, Bitmap i_ImageBitmap) {
        // A bitmap at least as large as the whole cache is refused instead of pushing every other
        // entry out.
        if (s_bDisabled || TextUtils.isEmpty(i_strKey) || i_ImageBitmap == null || i_ImageBitmap.isRecycled()
                || i_ImageBitmap.getByteCount() >= m_Cache.maxSize())
            return false;

        // LruCache locks on itself, so holding its monitor makes get-then-put one atomic step. The
        // get also counts as a hit and refreshes the entry's LRU position.
        synchronized (m_Cache) {
            if (m_Cache.get(i_strKey) != null) {
                return true;
            } else {
                m_Cache.put(i_strKey, i_ImageBitmap);
                return false;
            }
        }
    }

    /**
     * Put a pair (key, value) into the cache if there doesn't exists such pair (key, value). UV information will be ignored.
     * @param i_strKey The key of the image
     * @param i_ImageBitmap The image
     * @param i_FaceRect Face info
     * @return true if there is already the key on the cache, otherwise false.
     */
    static public boolean cacheImageIfNotExists(String i_strKey, Bitmap i_ImageBitmap,
            Rect i_FaceRect) {
        if (s_bDisabled || TextUtils.isEmpty(i_strKey) || i_ImageBitmap == null || i_ImageBitmap.isRecycled()
                || i_ImageBitmap.getByteCount() >= m_Cache.maxSize())
            return false;

        if (i_FaceRect != null) {
            // Stored before the existence check, so face info is replaced even when the bitmap was
            // already cached and true is returned.
            s_FaceRects.put(i_strKey, i_FaceRect);
        }

        synchronized (m_Cache) {
            if (m_Cache.get(i_strKey) != null) {
                return true;
            } else {
                m_Cache.put(i_strKey, i_ImageBitmap);
                return false;
            }
        }
    }

    /**
     * Put a pair (key, value) into the cache if there doesn't exists such pair (key, value).
     * @param i_strKey The key of the image
     * @param i_ImageBitmap The image
     * @param i_nTargetWidth The target width of the image in ImageView
     * @param i_nTargetHeight The target height of the image in ImageView
     * @param i_AoiRect Area of interest info on a specific image with given size and key
     * @return true if there is already the key on the cache, otherwise false.
     */
    static public boolean cacheImageIfNotExists(String i_strKey, Bitmap i_ImageBitmap, int i_nTargetWidth,
            int i_nTargetHeight, Rect i_AoiRect) {
        if (s_bDisabled || TextUtils.isEmpty(i_strKey) || i_ImageBitmap == null || i_ImageBitmap.isRecycled()
                || i_ImageBitmap.getByteCount() >= m_Cache.maxSize())
            return false;

        if (i_AoiRect == null) {
            i_AoiRect = NO_AOI_RECT;
        }

        ConcurrentMap<Pair<Integer, Integer>, Rect> sizeAoiPairs = s_AoiRectMap.get(i_strKey);
        if (sizeAoiPairs == null) {
            sizeAoiPairs = new ConcurrentHashMap<Pair<Integer, Integer>, Rect>(6);
            s_AoiRectMap.putIfAbsent(i_strKey, sizeAoiPairs);
        }
        // AOI is keyed by the exact target width and height. A later call with the same key and
        // size replaces it, even if the bitmap already exists.
        sizeAoiPairs.put(new Pair<Integer, Integer>(i_nTargetWidth, i_nTargetHeight), i_AoiRect);

        synchronized (m_Cache) {
            if (m_Cache.get(i_strKey) != null) {
                return true;
            } else {
                m_Cache.put(i_strKey, i_ImageBitmap);
                return false;
            }
        }
    }
}
