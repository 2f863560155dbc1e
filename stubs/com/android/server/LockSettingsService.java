/*
 * Stand-in for the system server's lock settings service "lock_settings" (ILockSettings), which
 * keeps the lock screen's settings in its own database. Here setLong keeps each value per key and
 * user, and getLong answers it (the default when none is kept); getCredentialType answers
 * LockPatternUtils.CREDENTIAL_TYPE_NONE, as nothing here sets a credential; the other calls answer
 * as ILockSettings.Default does. A test adds it to ServiceManager under "lock_settings". It lives in
 * com.android.server, the service's package in the Android versions the library was written for
 * (Android 15's com.android.server.locksettings.LockSettingsService is in android-all).
 */
package com.android.server;

import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockPatternUtils;

import java.util.HashMap;
import java.util.Map;

public class LockSettingsService extends ILockSettings.Default {
    private final Map<String, Long> mLongs = new HashMap<String, Long>();

    /**
     * Values are kept in memory only, and writing checks no caller permission, unlike the platform
     * service, which checks the caller's permission and keeps values in its database.
     */
    @Override
    public synchronized void setLong(String key, long value, int userId) {
        mLongs.put(userId + "/" + key, value);
    }

    @Override
    public synchronized long getLong(String key, long defaultValue, int userId) {
        Long value = mLongs.get(userId + "/" + key);
        return value == null ? defaultValue : value;
    }

    @Override
    public int getCredentialType(int userId) {
        return LockPatternUtils.CREDENTIAL_TYPE_NONE;
    }
}
