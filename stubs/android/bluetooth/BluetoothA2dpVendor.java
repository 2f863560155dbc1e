/*
 * Stand-in for the maker's additions to android.bluetooth.BluetoothA2dp, which Android 15 lacks:
 * no Bose or Beats profile matching exists here, so no device matches; AVRCP switching is
 * accepted.
 */
package android.bluetooth;

public final class BluetoothA2dpVendor {
    private BluetoothA2dpVendor() {
    }

    public static boolean doesDeviceMatchBose(BluetoothA2dp a2dp, BluetoothDevice device) {
        return false;
    }

    public static boolean doesDeviceMatchBeatsHeadset(BluetoothA2dp a2dp, BluetoothDevice device) {
        return false;
    }

    public static boolean doesDeviceMatchBeatsSpeaker(BluetoothA2dp a2dp, BluetoothDevice device) {
        return false;
    }

    public static void setAVRCPOn(BluetoothA2dp a2dp, boolean state) {
    }
}
