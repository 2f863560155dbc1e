package com.htc.wrap.android.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

/**
 * Public APIs for a {@link BluetoothDevice}.
 * Static wrappers around the HTC extensions of
 * {@link android.bluetooth.BluetoothDevice}.
 */
public class HtcWrapBluetoothDevice {
    /**
     * Device identifiers for HTC devices, as returned by
     * {@link #identifyDevice(BluetoothDevice)}.
     */
    public static final class HTC {
        /**
         * Each family keeps its own value above the low 16 bits (0x03 here, 0x01 and 0x02 below),
         * with the low 16 bits zero for its generic entry. For example, 0x030001 is family 0x03,
         * model 1. New entries should keep this split so no two families share a value.
         */
        public static final int HTC_GENERIC      = 0x030000;
        public static final int HTC_BOOM_BASS    = 0x030001;
    }

    /**
     * Device identifiers for Bose devices, as returned by
     * {@link #identifyDevice(BluetoothDevice)}.
     */
    public static final class Bose {
        public static final int BOSE_GENERIC              = 0x010000;
        public static final int BOSE_SOUNDDOCK           = 0x010001;
        public static final int BOSE_SOUNDLINK            = 0x010002;
    }

    /**
     * Device identifiers for Beats devices, as returned by
     * {@link #identifyDevice(BluetoothDevice)}.
     */
    public static final class Beats {
        public static final int BEATS_GENERIC     = 0x020000;
        public static final int BEATS_WIRELESS    = 0x020001;
        public static final int BEATBOX_PORTABLE  = 0x020002;
        public static final int BEATS_PILL        = 0x020003;
    }

    /**
     * Classify a Bluetooth device by its name.
     * @return one of the {@link HTC}, {@link Bose} or {@link Beats}
     * identifiers, or {@link #GENERIC_DEVICE} if the name is unknown
     * @hide
     */
    public static int identifyDevice(BluetoothDevice device) {

        // A null device or name yields GENERIC_DEVICE rather than an exception.
        if(device == null || device.getName() == null)
            return GENERIC_DEVICE;

        String deviceName = device.getName();

        // Exact-name checks for a family must come before that family's prefix checks. If moved
        // after them, the prefix would match first and return the family's generic value.
        if(deviceName.equals("Bose SoundDock10"))
            return Bose.BOSE_SOUNDDOCK;

        if(deviceName.equals("Bose SoundLink"))
            return Bose.BOSE_SOUNDLINK;

        if(deviceName.startsWith("Bose"))
            return Bose.BOSE_GENERIC;

        // startsWith is case-sensitive, so each prefix is tested in two spellings. Any other
        // casing falls through to GENERIC_DEVICE.
        if(deviceName.startsWith("BOSE"))
            return Bose.BOSE_GENERIC;

        if(deviceName.equals("Beats Wireless"))
            return Beats.BEATS_WIRELESS;

        if(deviceName.equals("Beatbox Portable"))
            return Beats.BEATBOX_PORTABLE;

        if(deviceName.equals("BeatsPill"))
            return Beats.BEATS_PILL;

        // This must stay above the prefix check near the end, which would otherwise map this name
        // to HTC_GENERIC.
        if(deviceName.equals("HTC Boom Bass"))
            return HTC.HTC_BOOM_BASS;

        if(deviceName.startsWith("Beats"))
            return Beats.BEATS_GENERIC;

        if(deviceName.startsWith("BEATS"))
            return Beats.BEATS_GENERIC;

        if(deviceName.startsWith("HTC"))
            return HTC.HTC_GENERIC;

        // Reached when a name matches no exact name and no prefix.
        return GENERIC_DEVICE;
    }

    // can not be instantiated
    private HtcWrapBluetoothDevice() {
    }

    /**
     * Return the Alias name for a remote device. Alias Name is much
     * friendly in UI to display.
     * @param device the target Bluetooth device.
     * @return Remote BT device's alias, or <code>null</code> if the
     * device is <code>null</code>
     * @see android.bluetooth.BluetoothDevice#getAliasName()
     */
    public static String getAliasName(BluetoothDevice device) {
        // A null device returns null instead of throwing; createBond and getUuids below have no
        // such check.
        if(device != null)
            return device.getAlias();
        else
            return null;
    }

    /**
     * Start the bonding procedure <p class="note"> This method
     * requires the calling app to hold the
     * BluetoothAdmin permission.
     *
     * @return false on immediate error, true if bonding will begin
     * @see android.bluetooth.BluetoothDevice#createBond()
     */
    public static boolean createBond(BluetoothDevice device) {
        return device.createBond();
    }

    /**
     * Fetch the most recently identified remote UUIDs.
     *
     * <p>Requires
     * {@link android.Manifest.permission#BLUETOOTH} permission
     * @return supported uuids of the remote device.
     * @hide
     * @see android.bluetooth.BluetoothDevice#getUuids();
     */
    public static ParcelUuid[] getUuids(BluetoothDevice device) {
        return device.getUuids();
    }

    /**
     * Broadcast Action: Remote device disappeared
     */
    public static final String ACTION_DISAPPEARED = "android.bluetooth.device.action.DISAPPEARED";

    /**
     * Broadcast Action: Profile disconnected
     */
    public static final String ACTION_PROFILE_DISCONNECTED = "android.bluetooth.device.action.PROFILE_DISCONNECTED";

    /**
     * Broadcast Action: Pairing was cancelled
     */
    public static final String ACTION_PAIRING_CANCEL = "android.bluetooth.device.action.PAIRING_CANCEL";

    /**
     * Broadcast Action: Remote UUIDs
     */
    public static final String ACTION_UUID = "android.bluetooth.device.action.UUID";

    /**
     * An intent extra field denoting the out of range state of Remote Device
     */
    public static final String EXTRA_OUT_RANGE = "android.bluetooth.device.extra.OUT_RANGE";

    /**
     * An intent extra field denoting the profile
     */
    public static final String EXTRA_PROFILE = "android.bluetooth.device.extra.PROFILE";

    /*******************************
     * Profile connection definition
     *******************************/
    public static final int PROFILE_HEADSET = 1;
    /**
     * Profile ids start at 1, so 0 is never a valid profile id.
     */
    public static final int PROFILE_A2DP    = 2;
    public static final int PROFILE_OPP     = 3;
    public static final int PROFILE_HID     = 4;

    /**
     * An extra field in an intent which announces the status of the HF AG connection
     */
    public static final String EXTRA_AG_STATE = "android.bluetooth.device.extra.AG_STATE";

    /**
     * Constant represent Generic Device Class.
     */

    public static final int GENERIC_DEVICE = 0;

}
