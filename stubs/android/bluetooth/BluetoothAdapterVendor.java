/*
 * Stand-in for the maker's BluetoothAdapter additions (Bluetooth restriction by enterprise
 * policy). A set keeps its value for the matching get.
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
}
