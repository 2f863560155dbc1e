/*
 * Exposes android.os.SystemProperties.get through a public nested class, so callers read a system
 * property by key and get def when it is unset.
 */
package com.htc.opensense.widget;

/** Access to the platform's system members. */
public class SystemWrapper {
    public static class SystemProperties {
        public static String get(String key, String def) {
            return android.os.SystemProperties.get(key, def);
        }
    }
}
