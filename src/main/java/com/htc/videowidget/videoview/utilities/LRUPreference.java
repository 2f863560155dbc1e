/*
 * Keeps a list of up to 30 recently used paths in a private app file, with the newest first, and
 * deletes the saved player-position preference of any path that falls off the list. Each path
 * passed to the task runs under one static lock. The file is loaded into an access-ordered cache,
 * the path is added, and the cache is written back. If that add evicted a path, the evicted path
 * loses its preference entry. The cache and its eldestEntry field are emptied after every path, so
 * each pass starts from the file alone.
 */
package com.htc.videowidget.videoview.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class LRUPreference extends AsyncTask<String, Void, Void> {

    private static final String LOG_TAG = "LRUPreference";
    /**
     * Cap on stored paths: adding a 31st distinct path pushes out the least recently used one.
     */
    private static final int MAX_ENTRIES = 30;
    private static final String PREF_PLAYER = "pref_player_position";
    private Context mContext = null;
    private String mFilePath = null;
    LRUCache<String, String> moviesPath = new LRUCache<String, String>(MAX_ENTRIES);
    /**
     * Static, so every task of this class, not just this instance, rewrites the shared file one at
     * a time.
     */
    private static final Object lock = new Object();

    public LRUPreference(Context context, String filePath) {
        mContext = context;
        mFilePath = filePath;
    }

    /**
     * If the file is missing or unreadable, the cache gets only the lines read before the failure,
     * possibly none, and the error is only logged.
     */
    private void readFromFile(String file) {
        BufferedReader in = null;
        Stack<String> s = new Stack<String>();
        try {
            in = new BufferedReader(new InputStreamReader(mContext.openFileInput(file)));
            String line;
            while ((line = in.readLine()) != null) {
                s.push(line);
            }
        } catch (FileNotFoundException e) {
            LOG.D(LOG_TAG, "LRUPreference readFromFile FileNotFoundException!");
        } catch (IOException e) {
            LOG.D(LOG_TAG, "LRUPreference readFromFile IOException!");
        } finally{
            try {
                if (in != null) {
                    in.close();
                }
                // The file lists the newest entry first, so insert from the last line up
                int len = s.size();
                // Example: lines A, B, C are popped as C, B, A, so A is put last and becomes the
                // most recent key.
                for (int i = 0; i < len; i++) {
                    String tmp = s.pop();
                    moviesPath.put(tmp, tmp);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the key equal to the path from the player preference file, and apply() saves the
     * change asynchronously.
     */
    private void removePreferenceByPath(Context mContext, String thumnailPath) {
        try {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_PLAYER,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(thumnailPath);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening with MODE_PRIVATE replaces the file's content, so the list written below becomes the
     * whole file.
     */
    private void writeToFile(String file, String newPath) {
        Stack<String> s = new Stack<String>();
        OutputStreamWriter out = null;
        try {
            out = new OutputStreamWriter(mContext.openFileOutput(file, Context.MODE_PRIVATE));
            if (LOG.isDebug()) {
                LOG.D(LOG_TAG, "LRUPreference writeToFile NewEntry: " + newPath);
            }
            // A path already present only moves to the tail. A new path beyond the cap evicts the
            // head and records it in eldestEntry.
            moviesPath.put(newPath, newPath);
            Collection<Map.Entry<String, String>> b = moviesPath.getAll();
            // Entries come out from least to most recent, and the stack reverses them so the
            // newest is written first.
            for (Map.Entry<String, String> e : b) {
                s.push(e.getKey());
            }

            // Write the most recently used entry first
            int len = s.size();
            for (int i = 0; i < len; i++) {
                String tmp = s.pop();
                out.write(tmp + "\n");
                if (LOG.isDebug()) {
                    LOG.D(LOG_TAG, "LRUPreference writeToFile: " + tmp);
                }
            }
        } catch (Exception e) {
            LOG.D(LOG_TAG, "LRUPreference writeToFile Exception!");
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        LOG.D(LOG_TAG, "LRUPreference doInBackground.");
        final int N = params.length;
        // Each path gets a full read, add, write and cleanup, so several paths in one call are
        // applied in order and the last one ends up first in the file.
        synchronized (lock) {
            for (int i = 0; i < N; i++) {
                String newPath = params[i];
                readFromFile(mFilePath);
                writeToFile(mFilePath, newPath);
                try {
                    // This is set by removeEldestEntry during the current pass, either while
                    // loading the file or on the add.
                    if (moviesPath.eldestEntry != null) {
                        if (LOG.isDebug()) {
                            LOG.D(LOG_TAG, "LRUPreference doInBackground: Remove Entry: " + moviesPath.eldestEntry);
                        }
                        removePreferenceByPath(mContext, moviesPath.eldestEntry);
                    }
                    // Clearing the cache and resetting eldestEntry stop a stale eviction from
                    // deleting another path's preference on the next pass.
                    moviesPath.clear();
                    moviesPath.eldestEntry = null;
                } catch (Exception e) {
                    LOG.D(LOG_TAG, "LRUPreference doInBackground Exception!");
                }
            }
        }
        return null;
    }

    @SuppressWarnings("hiding")
    public class LRUCache<K, V> {

        public LRUCache(int maxEntries) {
            this.maxEntries = maxEntries;
            // Initial capacity is maxEntries + 1 (31 here) with load factor 1.0. The true flag
            // orders entries by access, so put and get move a key to the tail and the head is the
            // least recent.
            map = new LinkedHashMap<K, V>((int) (hashTableLoadFactor * this.maxEntries) + 1,
                    hashTableLoadFactor, true) {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    // Checked after each insert: when there are 31 entries the head is dropped,
                    // which brings the size back to 30.
                    boolean overmax = size() > LRUCache.this.maxEntries;
                    if (overmax) {
                        eldestEntry = eldest.getKey();
                    }
                    return overmax;
                }

            };
        }

        private LinkedHashMap<K, V> map;

        private int maxEntries;

        private static final float hashTableLoadFactor = 1.0f;

        /**
         * Only the latest eviction is kept, and the caller reads it and resets it to null.
         */
        public K eldestEntry = null;

        public void clear() {
            synchronized (this) {
                map.clear();
            }
        }

        public V get(K key) {
            synchronized (this) {
                return map.get(key);
            }
        }

        public Collection<Map.Entry<K, V>> getAll() {
            synchronized (this) {
                // Returns a snapshot list, in least-to-most-recent order, built while holding the
                // lock so callers can iterate it without the lock.
                return new ArrayList<Map.Entry<K, V>>(map.entrySet());

            }
        }

        public void put(K key, V value) {
            synchronized (this) {
                map.put(key, value);
            }
        }

        public int usedEntries() {
            synchronized (this) {
                return map.size();
            }
        }
    }
}
