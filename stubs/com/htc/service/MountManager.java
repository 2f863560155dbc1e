/*
 * Stand-in for the maker's framework service com.htc.service.MountManager (service "mount"). No
 * storage daemon exists here: volumes, ISO and USB mass-storage switches and encryption are kept as
 * state, so that each set is seen by the matching query; calls return 0 on success and -1 when
 * the volume or ISO is in the wrong state. A caller hands an instance out of
 * Context.getSystemService("mount").
 */
package com.htc.service;

import java.util.HashSet;
import java.util.Set;

public class MountManager {
    private final Set<String> mMounted = new HashSet<String>();
    private final Set<String> mEncrypted = new HashSet<String>();
    private boolean mUsbMassStorage;
    private boolean mMountIsoEnabled;
    private String mIsoPath;

    public int decryptStorage(String path) {
        return mEncrypted.remove(path) ? 0 : -1;
    }

    public int enableModemLink() {
        return 0;
    }

    public int encryptStorage(String path) {
        return mEncrypted.add(path) ? 0 : -1;
    }

    public int formatVolume(String label) {
        if (mMounted.contains(label)) {
            return -1;
        }
        mEncrypted.remove(label);
        return 0;
    }

    public int[] getStorageUsers(String path) {
        return new int[0];
    }

    public boolean isUsbMassStorageConnected() {
        return mUsbMassStorage;
    }

    public int mountISO(String path) {
        if (!mMountIsoEnabled || mIsoPath != null) {
            return -1;
        }
        mIsoPath = path;
        return 0;
    }

    public int mountVolume(String label) {
        return mMounted.add(label) ? 0 : -1;
    }

    public void setAutoMountISOEnabled(boolean enable) {
    }

    public int setMountISOEnabled(boolean enable) {
        mMountIsoEnabled = enable;
        return 0;
    }

    public int setPCtoolISOEnabled(boolean enable) {
        return 0;
    }

    public void setUsbMassStorageEnabled(boolean enable) {
        mUsbMassStorage = enable;
    }

    public int unmountISO() {
        if (mIsoPath == null) {
            return -1;
        }
        mIsoPath = null;
        return 0;
    }

    public void unmountVolume(String label, boolean force) {
        mMounted.remove(label);
    }

    public void unmountVolume(String label, boolean force, boolean removeEncryption) {
        mMounted.remove(label);
        if (removeEncryption) {
            mEncrypted.remove(label);
        }
    }
}
