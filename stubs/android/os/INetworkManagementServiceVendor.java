/*
 * Stand-in for the maker's USB function switch on android.os.INetworkManagementService
 * (SwitchUsbFunc), which Android 15 lacks: no USB
 * controller here, so the switch is accepted.
 */
package android.os;

public final class INetworkManagementServiceVendor {
    private INetworkManagementServiceVendor() {
    }

    public static void SwitchUsbFunc(INetworkManagementService service, int func) throws RemoteException {
    }
}
