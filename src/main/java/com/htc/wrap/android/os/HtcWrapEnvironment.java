/*
 * Every call rescans the volume list through find, skipping null paths and the primary external
 * storage. It takes the first volume whose kind matches. directory falls back to a fixed path
 * indexed by the same kind constant, so PHONE, REMOVABLE and USB must stay 0 to 2 in DEFAULT_PATHS
 * order.
 */
package com.htc.wrap.android.os;

import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.Locale;

/**
 * Storage kinds of the device, read from the volumes that android.os.storage.StorageManager lists:
 * phone storage is a built-in volume beside the primary one, a removable volume is a memory card
 * slot unless its path names it a USB device. A directory getter answers the usual mount point of
 * its kind when no such volume is there.
 */
public class HtcWrapEnvironment {

	private static final int PHONE = 0, REMOVABLE = 1, USB = 2;
	private static final String[] DEFAULT_PATHS = { "/storage/emmc", "/storage/ext_sd", "/storage/usb" };

	public static boolean hasPhoneStorage() {
		return find(PHONE) != null;
	}

	public static boolean hasRemovableStorageSlot() {
		return find(REMOVABLE) != null;
	}

	public static boolean hasUsbDeviceSlot() {
		return find(USB) != null;
	}

	public static File getPhoneStorageDirectory() {
		return directory(PHONE);
	}

	public static File getRemovableStorageDirectory() {
		return directory(REMOVABLE);
	}

	public static File getUsbDeviceDirectory() {
		return directory(USB);
	}

	private static File directory(int kind) {
		StorageVolume volume = find(kind);
		return volume != null ? volume.getPathFile() : new File(DEFAULT_PATHS[kind]);
	}

	private static StorageVolume find(int kind) {
		String primary = Environment.getExternalStorageDirectory().getPath();
		// Uses the hidden static getVolumeList for the current user id with flag 0; the list order
		// decides which volume wins when two share a kind.
		for (StorageVolume volume : StorageManager.getVolumeList(UserHandle.myUserId(), 0)) {
			String path = volume.getPath();
			if (path == null || path.equals(primary)) {
				continue;
			}
			// Locale.US keeps lowercasing independent of the device language. Example: a removable
			// /storage/UsbDisk counts as USB, and a removable /storage/ext_sd counts as REMOVABLE.
			// A non-removable volume is PHONE whatever its path.
			boolean usb = path.toLowerCase(Locale.US).contains("usb");
			int volumeKind = !volume.isRemovable() ? PHONE : usb ? USB : REMOVABLE;
			if (volumeKind == kind) {
				return volume;
			}
		}
		return null;
	}
}
