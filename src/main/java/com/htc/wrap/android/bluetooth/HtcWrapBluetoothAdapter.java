package com.htc.wrap.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapterVendor;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.Set;

/**
 * Static wrappers around the HTC extensions of {@link BluetoothAdapter}.
 */
public class HtcWrapBluetoothAdapter {
    // can not be instantiated
    private HtcWrapBluetoothAdapter() {
    }

    /**
     * Disable the local Bluetooth adapter on behalf of the power saver.
     *
     * @return the result reported by the adapter
     */
    public static boolean disableFromPowerSaver(BluetoothAdapter adapter) {
        // No null check here, nor in isAudioGatewaySupported, listBondedDevices or either
        // setScanMode form. A null adapter throws NullPointerException.
        return adapter.disable();
    }

    /**
     * Get the connection state of the local Bluetooth adapter.
     *
     * <p> Requires {@link android.Manifest.permission#BLUETOOTH} permission.
     *
     * @return the adapter's connection state, or
     * {@link BluetoothProfile#STATE_DISCONNECTED} if the adapter is <code>null</code>
     */
    public static int getConnectionState(BluetoothAdapter adapter) {
    	// This is the only method in this class that accepts a null adapter, and it reports one as
    	// STATE_DISCONNECTED.
    	if(adapter!=null)
    		return adapter.getConnectionState();
    	else
    		return BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Check if an AG service is supported.
     *
     * @return true if AG service is supported
     */
    public static boolean isAudioGatewaySupported(BluetoothAdapter adapter) {
        return BluetoothAdapterVendor.isAudioGatewaySupported(adapter);
    }

    /**
     * Return the set of devices bonded to the local adapter.
     *
     * @hide
     */
    public static Set<BluetoothDevice> listBondedDevices(BluetoothAdapter adapter) {
        return adapter.getBondedDevices();
    }

    /**
     * Set the Bluetooth scan mode of the local Bluetooth adapter.
     * <p>Valid scan mode values are:
     * {@link BluetoothAdapter#SCAN_MODE_NONE},
     * {@link BluetoothAdapter#SCAN_MODE_CONNECTABLE},
     * {@link BluetoothAdapter#SCAN_MODE_CONNECTABLE_DISCOVERABLE}.</p>
     *
     * @param mode valid scan mode
     * @return true if the scan mode was set, false otherwise
     * @hide
     */
    public static boolean setScanMode(BluetoothAdapter adapter, int mode) {
        return adapter.setScanMode(mode) == BluetoothStatusCodes.SUCCESS;
    }
    /**
     * Set the Bluetooth scan mode of the local Bluetooth adapter.
     * <p>Valid scan mode values are:
     * {@link BluetoothAdapter#SCAN_MODE_NONE},
     * {@link BluetoothAdapter#SCAN_MODE_CONNECTABLE},
     * {@link BluetoothAdapter#SCAN_MODE_CONNECTABLE_DISCOVERABLE}.</p>
     *
     * @param mode valid scan mode
     * @param timeout time the adapter can stay discoverable
     * @return true if the scan mode was set, false otherwise
     * @hide
     */
    public static boolean setScanMode(BluetoothAdapter adapter, int mode, int timeout) {
        // mode and timeout are passed unchanged. The two-argument form leaves the timeout to the
        // adapter.
        adapter.setDiscoverableTimeout(java.time.Duration.ofSeconds(timeout));
        return adapter.setScanMode(mode) == BluetoothStatusCodes.SUCCESS;
    }
}
