/*
 * Keeps a process-wide count of how many holders share each Bitmap, in one static map keyed by the
 * Bitmap itself. Callers pair incrementRefCount with decrementRefCount. When a count reaches zero
 * the entry is removed, so getRefCount returns 0 for both a released Bitmap and an untracked one.
 * The two update methods are synchronized so that their get-then-put steps do not interleave.
 */
package com.htc.feedframework.image;

import android.graphics.Bitmap;

import com.htc.feedframework.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapRefTracker {
    private static final String LOG_TAG = BitmapRefTracker.class.getSimpleName();
    /**
     * Only positive counts are stored here, because entries that reach zero are removed instead of
     * being kept at zero.
     */
    private static final Map<Bitmap, Integer> s_BitmapRefCountMap = new ConcurrentHashMap<Bitmap,Integer>(100);

    /**
     * Drops every count at once, so a later decrement of a Bitmap that was tracked before returns
     * 0 and logs a warning.
     */
    public static void clear() {
        s_BitmapRefCountMap.clear();
    }
    
    public static synchronized int decrementRefCount(Bitmap obj) {
        if (obj == null) {
            Logger.w(LOG_TAG, "[decrementRefCount] Bitmap is null!");
            return 0;
        }
        
        Integer objInteger = s_BitmapRefCountMap.get(obj);
        if (objInteger == null) {
            // something wrong. no such bitmap in the reference count map.
            Logger.w(LOG_TAG, "[decrementRefCount] Bitmap was not in reference count map!");
            return 0;
        } else {
            // A stored count of zero or less is removed and reported as 0, so a count never goes
            // negative.
            if (objInteger <= 0) {
                Logger.w(LOG_TAG, "[decrementRefCount] Bitmap reference count is already zero!");
                s_BitmapRefCountMap.remove(obj);
                return 0;
            }
            
            objInteger--;
            // Example: a stored 1 becomes 0 here, so the entry is removed and 0 is returned; a
            // stored 3 becomes 2 and is put back below.
            if (objInteger <= 0) {
                s_BitmapRefCountMap.remove(obj);
                return 0;
            }
        }
        s_BitmapRefCountMap.put(obj, objInteger);
        return objInteger;
    }

    public static int getRefCount(Bitmap obj) {
        if (obj == null) {
            Logger.w(LOG_TAG, "[getRefCount] Bitmap is null!");
            return 0;
        }

        Integer objInteger = s_BitmapRefCountMap.get(obj);
        if (objInteger == null) {
            // somehow Getting reference count before incrementing it. Or it was not added to s_BitmapRefCountMap.
            // So return 0 reference count.
            return 0;
        }
        return objInteger;
    }

    public static synchronized int incrementRefCount(Bitmap obj) {
        if (obj == null) {
            Logger.w(LOG_TAG, "[incrementRefCount] Bitmap is null!");
            return 0;
        }

        Integer objInteger = s_BitmapRefCountMap.get(obj);
        // A Bitmap that is not yet tracked starts from 0, so its first increment stores and
        // returns 1.
        if (objInteger == null) {
            objInteger = 0;
        }
        objInteger++;
        s_BitmapRefCountMap.put(obj, objInteger);
        return objInteger;
    }
}
