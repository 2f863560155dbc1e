/*
 * Process-wide singleton mapping string keys to weakly held objects, so entries do not keep their
 * values alive and a lookup may return null after garbage collection. get, put and remove each
 * lock the map, and getInstance lazily creates the instance under a class lock.
 */
package com.htc.lockscreen.framework;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HtcLocalObjectPool {
    private static HtcLocalObjectPool sInstance = null;
    /**
     * Entries stay in the map after their referent is collected; only remove or an overwriting put
     * clears the key.
     */
    private HashMap<String, WeakReference<Object>> mPool = new HashMap<String, WeakReference<Object>>();

    private HtcLocalObjectPool(){}

    public static final HtcLocalObjectPool getInstance() {
        synchronized (HtcLocalObjectPool.class) {
            if (sInstance == null) {
                sInstance = new HtcLocalObjectPool();
            }
            return sInstance;
        }
    }

    public Object get(String key) {
        synchronized (mPool) {
            WeakReference<Object> obj = mPool.get(key);
            if (obj == null) {
                return null;
            }
            // Null either when the key is absent or when the referent has already been collected.
            return obj.get();
        }
    }

    public void put(String key, Object obj) {
        // A null object is ignored, leaving any existing entry for the key in place.
        if (obj == null) {
            //do nothing
            return;
        } else {
            synchronized (mPool) {
                mPool.put(key, new WeakReference<Object>(obj));
            }
        }
    }

    public Object remove(String key) {
        synchronized (mPool) {
            WeakReference<Object> ref = mPool.remove(key);
            if (ref == null) {
                return null;
            }
            // Returns the referent if it is still alive, else null; the key is dropped either way.
            return ref.get();
        }
    }
}
