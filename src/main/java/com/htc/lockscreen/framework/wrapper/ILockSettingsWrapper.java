/*
 * Reads and writes long lock settings for the calling user through the lock settings binder looked
 * up at construction.
 */
package com.htc.lockscreen.framework.wrapper;

import android.os.ServiceManager;
import android.os.UserHandle;

import com.android.internal.widget.ILockSettings;

public class ILockSettingsWrapper {
    private ILockSettings mLockSettingsService;

    public ILockSettingsWrapper() {
        if(mLockSettingsService == null){
            mLockSettingsService = ILockSettings.Stub.asInterface(ServiceManager.getService("lock_settings"));
        }
    }

    public void setLong(String key, long value){
        try {
            // Any exception, including one from a null service, is printed and swallowed, so a
            // failed write is invisible to the caller.
            mLockSettingsService.setLong(key, value, UserHandle.getCallingUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getLong(String key, long defaultValue){
        // defaultValue is returned both when the service reports it and when the call throws.
        long value = defaultValue;
        try {
            value = mLockSettingsService.getLong(key, defaultValue, UserHandle.getCallingUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
