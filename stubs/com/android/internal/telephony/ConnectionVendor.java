/*
 * Stand-in for the maker's additions to com.android.internal.telephony.Connection, which
 * Android 15 lacks. Keyed user data and the call-log flag are kept per connection; call details
 * and the state before disconnection are not tracked here, so those return a neutral value.
 */
package com.android.internal.telephony;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class ConnectionVendor {
    private static final Map<Connection, Map<String, Object>> sUserData =
            new WeakHashMap<Connection, Map<String, Object>>();
    private static final Map<Connection, Boolean> sCallLogUpdated = new WeakHashMap<Connection, Boolean>();

    private ConnectionVendor() {
    }

    public static synchronized Object addUserData(Connection c, String key, Object obj) {
        Map<String, Object> data = sUserData.get(c);
        if (data == null) {
            data = new HashMap<String, Object>();
            sUserData.put(c, data);
        }
        return data.put(key, obj);
    }

    public static synchronized Object getUserData(Connection c, String key) {
        Map<String, Object> data = sUserData.get(c);
        return data != null ? data.get(key) : null;
    }

    public static synchronized void setHasUpdatedCallLog(Connection c, boolean hasUpdated) {
        sCallLogUpdated.put(c, hasUpdated);
    }

    public static synchronized boolean getHasUpdatedCallLog(Connection c) {
        return Boolean.TRUE.equals(sCallLogUpdated.get(c));
    }

    public static boolean getCCWT(Connection c) {
        return false;
    }

    public static Call.State htcGetPreviousStateBeforeDisconnected(Connection c) {
        return Call.State.IDLE;
    }

    public static String[] getCallDetailsExtras(Connection c) {
        return null;
    }

    public static String getCallDetailsExtraValueByKey(Connection c, String key) {
        return null;
    }
}
