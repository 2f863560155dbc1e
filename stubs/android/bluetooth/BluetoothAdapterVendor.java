/*
 * Stand-in for the maker's additions to android.bluetooth.BluetoothAdapter, which Android 15
 * lacks: Bluetooth restriction by enterprise policy (a set keeps its value for the matching get),
 * the MDM Bluetooth tethering restriction (accepted; no tethering here) and the audio gateway
 * query (no gateway here).
 */
package android.bluetooth;

public final class BluetoothAdapterVendor {
    private static volatile boolean sRestricted;

    private BluetoothAdapterVendor() {
    }

    public static boolean isBluetoothRestricted(BluetoothAdapter adapter) {
        return sRestricted;
    }

    public static boolean setBluetoothRestricted(BluetoothAdapter adapter, boolean restricted) {
        sRestricted = restricted;
        return true;
    }

    public static void setBluetoothTetheringRestricted(BluetoothAdapter adapter, boolean restricted) {
    }

    public static boolean isAudioGatewaySupported(BluetoothAdapter adapter) {
        return false;
    }
}
