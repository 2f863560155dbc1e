/*
 * Stand-in for the system server's mount service (binder "mount", the maker's IMountService), which
 * com.evdaro.dm.DeviceManagement asks for the encryption and SD-card states. No storage daemon: the
 * internal-storage and SD encryption states are the device's, given at construction, and the SD-card
 * restriction is kept as set through setSdcardRestricted. A test adds it to ServiceManager under
 * "mount" as the system server would.
 */
package com.android.server;

import android.os.storage.IMountService;

public class MountService extends IMountService.Stub {
    private final boolean mStorageEncrypted;
    private final boolean mSdEncrypted;
    private boolean mSdRestricted;

    public MountService(boolean storageEncrypted, boolean sdEncrypted) {
        mStorageEncrypted = storageEncrypted;
        mSdEncrypted = sdEncrypted;
    }

    @Override
    public boolean isStorageEncryptionEnabled() {
        return mStorageEncrypted;
    }

    @Override
    public boolean isSdEncryptionEnabled() {
        return mSdEncrypted;
    }

    @Override
    public synchronized boolean isSdcardRestricted() {
        return mSdRestricted;
    }

    @Override
    public synchronized void setSdcardRestricted(boolean restricted) {
        mSdRestricted = restricted;
    }
}
