/*
 * Pools objects that implement Recyclable, one LinkedList bucket per runtime class. The buckets
 * live in an LruCache whose limit counts buckets, so when too many classes are pooled, the least
 * recently used class loses its whole bucket. add stores an object if its bucket has room and does
 * not already hold it. remove hands back the oldest stored object of the requested class. Both
 * lock on the cache and notify the object through its callbacks. A positive resize sets the bucket
 * count and re-enables the bin; zero or less disables and empties it.
 */
package com.htc.feedframework.util;

import android.util.LruCache;

import java.util.LinkedList;
import java.util.Map;

public class RecycleBin {
    private final static String LOG_TAG = RecycleBin.class.getSimpleName();
    
    /**
     * Default number of class buckets kept by the cache.
     */
    private final static int DEFAULT_BUCKET_COUNT_LIMIT = 30;
    /**
     * Default number of objects one bucket may hold.
     */
    private final static int DEFAULT_BUCKET_SIZE_LIMIT = 6;
    
    private final LruCache<Class<? extends Recyclable>, LinkedList<Recyclable>> m_Scraps;
    private int m_nBucketSizeLimit;
    /**
     * Set only by resize; while true, add returns false and remove returns null.
     */
    private boolean m_bDisabled = false;
    
    public RecycleBin() {
        this (DEFAULT_BUCKET_COUNT_LIMIT);
    }
    
    /**
     * Only the bucket count is configurable here; each bucket keeps the default limit of 6
     * objects.
     */
    public RecycleBin(int nBucketCountLimit) {
        m_Scraps = new LruCache<Class<? extends Recyclable>, LinkedList<Recyclable>>(nBucketCountLimit);
        m_nBucketSizeLimit = DEFAULT_BUCKET_SIZE_LIMIT;
    }
    
    public RecycleBin(int nBucketCountLimit, int nBucketSizeLimit) {
        m_Scraps = new LruCache<Class<? extends Recyclable>, LinkedList<Recyclable>>(nBucketCountLimit);
        m_nBucketSizeLimit = nBucketSizeLimit;
    }
    
    public boolean add(Object object) {
        if (m_bDisabled) {
            return false;
        }

        if (object instanceof Recyclable == false) {
            Logger.d(LOG_TAG, "[add] object: %s is not recyclable", object);
            return false;
        }
        
        Recyclable recyclable = (Recyclable)object;
        // Keyed by the exact runtime class, so a subclass instance goes into its own bucket and is
        // not returned by remove(Parent.class).
        Class<? extends Recyclable> key = recyclable.getClass();
        boolean bAdded = false;
        
        synchronized (m_Scraps) {
            LinkedList<Recyclable> bucket = m_Scraps.get(key);
            
            if (bucket == null) {
                // Bucket not allocated yet - create it now.
                bucket = new LinkedList<Recyclable>();
                
                m_Scraps.put(key, bucket);
            }
            
            // A full bucket silently rejects the object. contains compares with equals, so objects
            // that override equals can count as duplicates.
            if (bucket.size() < m_nBucketSizeLimit) {
                // Don't allow re-adding the same object to the recycle bin.
                if (bucket.contains(recyclable) == false) {
                    bAdded = bucket.add(recyclable);
                }
            }
            
            if (bAdded) {
                Logger.df(LOG_TAG, "[add] Added item: %s to recycle bin, new count: %d", recyclable, bucket.size());
            }
            
            // Called even when the object was not stored (full bucket or duplicate), so callers
            // must check the return value.
            recyclable.onAddToBin(this);
        }
        
        return bAdded;
    }

    public void clear() {
        // Drops every bucket at once; the discarded objects get no onRemoveFromBin callback.
        m_Scraps.evictAll();
        
        Logger.d(LOG_TAG, "[clear] Recycle Bin emptied.");
    }
    
    public void dump() {
        synchronized (m_Scraps) {
            // Iterates over a copy so logging does not touch the recency order.
            Map<Class<? extends Recyclable>, LinkedList<Recyclable>> snapshot = m_Scraps.snapshot();
            int n = 0;
            int nTotal = 0;
            
            Logger.d(LOG_TAG, "[dump] Dumping current usage statistics of %s...", this);
            
            for (Class<? extends Recyclable> key : snapshot.keySet()) {
                n = snapshot.get(key).size();
                
                Logger.d(LOG_TAG, "[dump]     %s : %d", key, n);
                
                nTotal += n;
            }
            
            Logger.d(LOG_TAG, "[dump] Total count: %d", nTotal);
        }
    }
    
    @SuppressWarnings("unchecked")
    public <T> T remove(Class<T> clazz) {
        // The class must be Recyclable or a subtype; otherwise, or for null, the cache is not
        // consulted.
        if (m_bDisabled || (clazz == null) || (Recyclable.class.isAssignableFrom(clazz) == false)) {
            return null;
        }
        
        synchronized (m_Scraps) {
            Recyclable object = null;
            // This lookup also marks the bucket as most recently used, protecting it from
            // eviction.
            LinkedList<Recyclable> bucket = m_Scraps.get((Class<? extends Recyclable>) clazz);
            
            if (bucket == null || bucket.isEmpty()) {
                return null;
            }
            
            // add appends at the tail, so taking the head makes the bucket first-in-first-out.
            object = bucket.removeFirst();
            
            Logger.df(LOG_TAG, "[remove] Removed item: %s from recycle bin, new count: %d", object, bucket.size());
            
            // The callback runs before the cast, by which point the object has already left the
            // bucket.
            object.onRemoveFromBin(this);
            
            try {
                return clazz.cast(object);
            } catch (ClassCastException cce) {
                // Return null to indicate failure to cast the object to its respective class.
                Logger.d(LOG_TAG, "[remove] Invalid cast of object: %s to class: %s", object, clazz);
                
                return null;
            }
        }
    }
    
    /**
     * The argument limits the number of class buckets, not objects per bucket; the per-bucket
     * limit is unchanged. For example, resize(10) keeps the 10 most recently used classes, while
     * resize(0) disables the bin.
     */
    public void resize(int nNewSizeLimit) {
        if (nNewSizeLimit > 0) {
            m_Scraps.resize(nNewSizeLimit);
            
            m_bDisabled = false;
            
            Logger.d(LOG_TAG, "[resize] Recycle Bin resized to: %d buckets.", nNewSizeLimit);
        } else {
            // Disable this recycle bin for all practical purposes.
            m_bDisabled = true;
            
            // Clear cache since this Recycle Bin is disabled.
            clear();
            
            Logger.d(LOG_TAG, "[resize] Recycle Bin disabled.");
        }
    }
    
    /**
     * Callbacks that let a pooled object react to entering and leaving a bin; each receives the
     * bin concerned.
     */
    public interface Recyclable {
        void onAddToBin(RecycleBin bin);
        void onRemoveFromBin(RecycleBin bin);
    }
}
