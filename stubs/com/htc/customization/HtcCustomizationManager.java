/*
 * Stand-in for the maker's customization framework (com.htc.customization): the device's
 * customization store, one reader per name. A device image would fill it; here a test or a host
 * fills it through getCustomizationReader(name, ...).put(key, value).
 */
package com.htc.customization;

import java.util.HashMap;
import java.util.Map;

public class HtcCustomizationManager {
    private static final HtcCustomizationManager sInstance = new HtcCustomizationManager();

    private final Map<String, HtcCustomizationReader> mReaders = new HashMap<String, HtcCustomizationReader>();

    public static HtcCustomizationManager getInstance() {
        return sInstance;
    }

    /** The level and overlay flags select a layer on a device; this store has one layer. */
    public synchronized HtcCustomizationReader getCustomizationReader(String name, int level, boolean overlay) {
        HtcCustomizationReader reader = mReaders.get(name);
        if (reader == null) {
            reader = new HtcCustomizationReader();
            mReaders.put(name, reader);
        }
        return reader;
    }
}
