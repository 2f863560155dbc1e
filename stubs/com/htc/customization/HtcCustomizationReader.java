/*
 * Stand-in for the maker's customization framework (com.htc.customization): the values of one
 * customization name. A read of a key that is not set, or set with another type, gives the
 * caller's default.
 */
package com.htc.customization;

import java.util.concurrent.ConcurrentHashMap;

public class HtcCustomizationReader {
    private final ConcurrentHashMap<String, Object> mValues = new ConcurrentHashMap<String, Object>();

    /** Sets a value, as the device image would; a null value removes the key. */
    public void put(String key, Object value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
    }

    private <T> T read(String key, Class<T> type, T defaultValue) {
        Object value = mValues.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return read(key, Boolean.class, defaultValue);
    }

    public Boolean readNullableBoolean(String key, Boolean defaultValue) {
        return read(key, Boolean.class, defaultValue);
    }

    public byte readByte(String key, byte defaultValue) {
        return read(key, Byte.class, defaultValue);
    }

    public int readInteger(String key, int defaultValue) {
        return read(key, Integer.class, defaultValue);
    }

    public int[] readIntArray(String key, int[] defaultValue) {
        return read(key, int[].class, defaultValue);
    }

    public String readString(String key, String defaultValue) {
        return read(key, String.class, defaultValue);
    }

    public String[] readStringArray(String key, String[] defaultValue) {
        return read(key, String[].class, defaultValue);
    }
}
