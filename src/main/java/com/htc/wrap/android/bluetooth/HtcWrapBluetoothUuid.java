package com.htc.wrap.android.bluetooth;

import android.bluetooth.BluetoothUuid;
import android.os.ParcelUuid;

/**
 * Aliases for the UUIDs defined in {@link BluetoothUuid}.
 */
public class HtcWrapBluetoothUuid {
    /*
     * Alias names for the appropriate UUIDs
     * instead of a more detailed representation
     */
    public static final ParcelUuid AudioSink                    = BluetoothUuid.AudioSink;
    /**
     * Like AudioSink above, each field is read once from BluetoothUuid when this class
     * initializes. It holds that same object, not a copy.
     */
    public static final ParcelUuid AudioSource                  = BluetoothUuid.AudioSource;
    public static final ParcelUuid AdvAudioDist                 = BluetoothUuid.AdvAudioDist;
    public static final ParcelUuid HSP                          = BluetoothUuid.HSP;
    public static final ParcelUuid HSP_AG                       = BluetoothUuid.HSP_AG;
    public static final ParcelUuid Handsfree                    = BluetoothUuid.Handsfree;
    public static final ParcelUuid Handsfree_AG                 = BluetoothUuid.Handsfree_AG;
    public static final ParcelUuid AvrcpController              = BluetoothUuid.AvrcpController;
    public static final ParcelUuid AvrcpTarget                  = BluetoothUuid.AvrcpTarget;
    public static final ParcelUuid ObexObjectPush               = BluetoothUuid.ObexObjectPush;
    public static final ParcelUuid Hid                          = BluetoothUuid.Hid;
    public static final ParcelUuid PANU                         = BluetoothUuid.PANU;
    public static final ParcelUuid NAP                          = BluetoothUuid.NAP;
    public static final ParcelUuid BNEP                         = BluetoothUuid.BNEP;
    public static final ParcelUuid PBAP_PSE                     = BluetoothUuid.PBAP_PSE;
    public static final ParcelUuid FileTransfer                 = BluetoothUuid.FileTransfer;
    public static final ParcelUuid PhoneBookAccess              = BluetoothUuid.PhoneBookAccess;
    public static final ParcelUuid BasicPrinting                = BluetoothUuid.BasicPrinting;
    public static final ParcelUuid SerialPort                   = BluetoothUuid.SerialPort;
    public static final ParcelUuid DialUp                       = BluetoothUuid.DialUp;
    public static final ParcelUuid SimAccess                    = BluetoothUuid.SimAccess;

	public static boolean isUuidPresent(ParcelUuid[] uuidArray, ParcelUuid uuid) {
        // Forwards unchanged, so the result for a null or empty array is whatever
        // BluetoothUuid.isUuidPresent gives.
        return BluetoothUuid.isUuidPresent(uuidArray, uuid);
    }

}
