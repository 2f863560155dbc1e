package com.htc.wrap.android.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothA2dpVendor;
import android.bluetooth.BluetoothDevice;

/**
 * Public APIs for the Bluetooth A2DP Profile.
 * Static wrappers around the HTC extensions of {@link BluetoothA2dp}.
 */
public final class HtcWrapBluetoothA2dp {

    /**
     * Return the string representation of the state constants.
     * @param state
     * @return A human readable text for the corresponding
     * state variables, e.g. "CONNECTING", "CONNECTED".
     * @see android.bluetooth.BluetoothA2dp#stateToString()
     */
    public static String stateToString(int state) {
    	// This is static on BluetoothA2dp, so unlike the other methods here it needs no profile
    	// object and no null check.
    	return BluetoothA2dp.stateToString(state);
    }

    /**
     * Check if a Bluetooth device is matched to the Bose
     * HeadSet.
     * @param a2dp the A2DP profile object.
     * @param device {@link BluetoothDevice} object of a Bluetooth
     * device
     * @return Return true if the {@link BluetoothDevice} is matched
     * to the Bose Headset.
     * @see android.bluetooth.BluetoothA2dp#doesDeviceMatchBose()
     */
    public static boolean doesDeviceMatchBose(BluetoothA2dp a2dp, BluetoothDevice device) {
        // A null profile answers false without making a call. device is passed on without a null
        // check of its own.
        if(a2dp != null) {
        	return BluetoothA2dpVendor.doesDeviceMatchBose(a2dp, device);
        }else {
        	return false;
        }
    }

    /**
     * Check if a Bluetooth device is matched to Beats.
     * @param a2dp the A2DP profile object.
     * @param device {@link BluetoothDevice} object of a Bluetooth
     * device
     * @return Return true if the {@link BluetoothDevice} is matched
     * to Beats.
     * @see android.bluetooth.BluetoothA2dp#doesDeviceMatchBeatsHeadset()
     */
    public static boolean doesDeviceMatchBeatsHeadset(BluetoothA2dp a2dp, BluetoothDevice device) {
        if(a2dp != null) {
        	return BluetoothA2dpVendor.doesDeviceMatchBeatsHeadset(a2dp, device);
        }else {
        	return false;
        }
    }

    /**
     * Check if a Bluetooth device is matched to Beats Speaker.
     * @param a2dp the A2DP profile object.
     * @param device {@link BluetoothDevice} object of a Bluetooth
     * device
     * @return Return true if the {@link BluetoothDevice} is a
     * Beats Speaker.
     * @see android.bluetooth.BluetoothA2dp#doesDeviceMatchBeatsSpeaker()
     */
    public static boolean doesDeviceMatchBeatsSpeaker(BluetoothA2dp a2dp, BluetoothDevice device) {
        if(a2dp != null) {
        	return BluetoothA2dpVendor.doesDeviceMatchBeatsSpeaker(a2dp, device);
        }else {
        	return false;
        }
    }

    /**
     * Set AVRCP to ON/OFF state.
     * @param a2dp the A2DP profile object.
     * @param state <code>true</code>: AVRCP to ON state;
     * <code>false</code> : AVRCP to OFF state.
     * @see android.bluetooth.BluetoothA2dp#setAVRCPOn()
     */
    public static void setAVRCPOn(BluetoothA2dp a2dp, boolean state) {
        // With a null profile the call is skipped silently, and the caller gets no signal that
        // nothing changed.
        if(a2dp != null) {
        	BluetoothA2dpVendor.setAVRCPOn(a2dp, state);
        }
    }

    /**
     * Connect to a Bluetooth device.
     * @param a2dp the A2DP profile object.
     * @param device {@link BluetoothDevice} object of a Bluetooth
     * device
     * @return <code>true</code> if the Bluetooth device is connected
     * successfully
     * @see android.bluetooth.BluetoothA2dp#connect()
     */
    public static boolean connect(BluetoothA2dp a2dp, BluetoothDevice device) {
    	// A null profile gives false here and in disconnect, the same as a request the profile
    	// refuses.
    	if(a2dp!=null) {
    		return a2dp.connect(device);
    	}else {
    		return false;
    	}
    }
    /**
     * Disconnect from a Bluetooth device.
     * @param a2dp the A2DP profile object.
     * @param device {@link BluetoothDevice} object of a Bluetooth
     * device
     * @return <code>true</code> if the Bluetooth device is disconnected
     * successfully
     * @see android.bluetooth.BluetoothA2dp#disconnect()
     */
    public static boolean disconnect(BluetoothA2dp a2dp, BluetoothDevice device) {
    	if(a2dp!=null) {
    		return a2dp.disconnect(device);
    	}else {
    		return false;
    	}
    }

    /**
     * Check if a Bluetooth device is connected.
     * @param a2dp the A2DP profile object.
     * @param device {@link BluetoothDevice} object of a Bluetooth
     * device
     * @return the connection state constants
     * @see android.bluetooth.BluetoothA2dp#getConnectionState()
     */
    public static int getConnectionState(BluetoothA2dp a2dp, BluetoothDevice device) {
    	// -1 matches none of the BluetoothProfile STATE_ constants, so a missing profile stays
    	// distinguishable from a disconnected device. HtcWrapBluetoothAdapter.getConnectionState
    	// instead reports STATE_DISCONNECTED for null.
    	if(a2dp!=null) {
    		return a2dp.getConnectionState(device);
    	}else {
    		return -1;
    	}
    }

    /**
     * Set the priority of a Bluetooth device.
     * @param a2dp the A2DP profile object.
     * @param device {@link BluetoothDevice} object of a Bluetooth
     * device
     * @param priority To set the priority of the Bluetooth device
     * @return <code>true</code> on success
     * @see android.bluetooth.BluetoothA2dp#setPriority()
     */
    public static boolean setPriority(BluetoothA2dp a2dp, BluetoothDevice device, int priority) {
    	// false for a null profile looks the same as a priority the profile rejected.
    	if(a2dp!=null) {
    		return a2dp.setPriority(device, priority);
    	}else {
    		return false;
    	}
    }
    /**
     * Get the priority of a Bluetooth device.
     * @param a2dp the A2DP profile object.
     * @param device {@link BluetoothDevice} object of a Bluetooth
     * device
     * @return the priority of the Bluetooth device.
     * @see android.bluetooth.BluetoothA2dp#getPriority()
     */
    public static int getPriority(BluetoothA2dp a2dp, BluetoothDevice device) {
    	// Returns -1 for a null profile without calling getPriority.
    	if(a2dp!=null) {
    		return a2dp.getPriority(device);
    	}else {
    		return -1;
    	}
    }
}
