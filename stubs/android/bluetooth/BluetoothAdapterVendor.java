/*
 * Stand-in for the maker's additions to android.bluetooth.BluetoothAdapter, which Android 15
 * lacks: the MDM Bluetooth tethering restriction (accepted; no tethering
 * here) and the audio gateway query (no gateway here).
 */
package android.bluetooth;

public final class BluetoothAdapterVendor {
    private BluetoothAdapterVendor() {
    }

    public static void setBluetoothTetheringRestricted(BluetoothAdapter adapter, boolean restricted) {
    }

    public static boolean isAudioGatewaySupported(BluetoothAdapter adapter) {
        return false;
    }
}
