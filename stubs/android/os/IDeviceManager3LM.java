/*
 * Stand-in for the device management service interface android.os.IDeviceManager3LM (service
 * "DeviceManager3LM"), which Android 15 lacks. Only the in-process form is kept: a service object
 * that extends Stub and is added to ServiceManager is handed back by Stub.asInterface.
 */
package android.os;

public interface IDeviceManager3LM extends IInterface {
    boolean getBluetoothEnabled() throws RemoteException;

    int getWifiState() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceManager3LM {
        private static final String DESCRIPTOR = "android.os.IDeviceManager3LM";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceManager3LM asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceManager3LM ? (IDeviceManager3LM) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
