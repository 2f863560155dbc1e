/*
 * Static helpers for null-aware equality, hashing and null checks.
 */
package com.htc.wrap.com.android.internal.util;

import java.util.Arrays;

public class HtcWrapObjects {
    public static boolean equal(Object a, Object b) {
        // The identity check makes equal(null, null) true; otherwise a null first argument gives
        // false, and a non-null one decides through its own equals.
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hashCode(Object... objects) {
        return Arrays.hashCode(objects);
    }

    public static <T> T nonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static <T> T nonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
