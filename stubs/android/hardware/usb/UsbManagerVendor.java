/*
 * Stand-in for the maker's UsbManager additions: whether the USB port and USB mass storage are
 * allowed. Both are allowed until a set says otherwise; a set keeps its value for the matching get.
 */
package android.hardware.usb;

public final class UsbManagerVendor {
    private static volatile boolean sUsbAllowed = true;
    private static volatile boolean sUsbDriveAllowed = true;

    private UsbManagerVendor() {
    }

    public static boolean getUsbStatus(UsbManager manager) {
        return sUsbAllowed;
    }

    public static void setUsbStatus(UsbManager manager, boolean allowed) {
        sUsbAllowed = allowed;
    }

    public static boolean getUsbDriveStatus(UsbManager manager) {
        return sUsbDriveAllowed;
    }

    public static void setUsbDriveStatus(UsbManager manager, boolean allowed) {
        sUsbDriveAllowed = allowed;
    }
}
