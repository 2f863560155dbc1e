/*
 * Gives short alias names for Bluetooth service UUIDs as ParcelUuid constants, and adds one helper
 * that checks whether a given UUID appears in an array. Most aliases point straight at
 * BluetoothUuid fields. Four are parsed from literal strings when the class loads. The helper
 * passes its question to BluetoothUuid.containsAnyUuid.
 */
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
    public static final ParcelUuid AudioSink                    = BluetoothUuid.A2DP_SINK;
    /**
     * Each alias holds the very object from BluetoothUuid, so the two names compare equal by
     * reference as well as by equals.
     */
    public static final ParcelUuid AudioSource                  = BluetoothUuid.A2DP_SOURCE;
    public static final ParcelUuid AdvAudioDist                 = BluetoothUuid.ADV_AUDIO_DIST;
    public static final ParcelUuid HSP                          = BluetoothUuid.HSP;
    public static final ParcelUuid HSP_AG                       = BluetoothUuid.HSP_AG;
    public static final ParcelUuid Handsfree                    = BluetoothUuid.HFP;
    public static final ParcelUuid Handsfree_AG                 = BluetoothUuid.HFP_AG;
    public static final ParcelUuid AvrcpController              = BluetoothUuid.AVRCP_CONTROLLER;
    public static final ParcelUuid AvrcpTarget                  = BluetoothUuid.AVRCP_TARGET;
    public static final ParcelUuid ObexObjectPush               = BluetoothUuid.OBEX_OBJECT_PUSH;
    public static final ParcelUuid Hid                          = BluetoothUuid.HID;
    public static final ParcelUuid PANU                         = BluetoothUuid.PANU;
    public static final ParcelUuid NAP                          = BluetoothUuid.NAP;
    public static final ParcelUuid BNEP                         = BluetoothUuid.BNEP;
    public static final ParcelUuid PBAP_PSE                     = BluetoothUuid.PBAP_PSE;
    /**
     * Parsed once from a literal string, so this is a separate instance that no BluetoothUuid
     * field shares.
     */
    public static final ParcelUuid FileTransfer                 = ParcelUuid.fromString("00001106-0000-1000-8000-00805F9B34FB");
    /**
     * Holds the same object as PBAP_PSE above, so a caller matching on either name gets the same
     * result.
     */
    public static final ParcelUuid PhoneBookAccess              = BluetoothUuid.PBAP_PSE;
    public static final ParcelUuid BasicPrinting                = ParcelUuid.fromString("00001122-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid SerialPort                   = ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid DialUp                       = ParcelUuid.fromString("00001103-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid SimAccess                    = BluetoothUuid.SAP;

	/**
	 * Wraps the single uuid in a one-element array, so the any-of check becomes a plain membership
	 * test. For example, an array of {AudioSink, Handsfree} with the uuid Handsfree gives true.
	 */
	public static boolean isUuidPresent(ParcelUuid[] uuidArray, ParcelUuid uuid) {
        // Forwards unchanged, so the result for a null or empty array is whatever
        // BluetoothUuid.containsAnyUuid gives.
        return BluetoothUuid.containsAnyUuid(uuidArray, new ParcelUuid[] {uuid});
    }

}
