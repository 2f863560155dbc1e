/*
 * Stand-in for the mount service binder interface (android.os.storage.IMountService) of the
 * maker's framework, with the storage-encryption and SD-card restriction members. A service
 * registers a Stub subclass under "mount" in ServiceManager; in-process only.
 */
package android.os.storage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMountService extends IInterface {
    boolean isStorageEncryptionEnabled() throws RemoteException;

    boolean isSdEncryptionEnabled() throws RemoteException;

    boolean isSdcardRestricted() throws RemoteException;

    void setSdcardRestricted(boolean restricted) throws RemoteException;

    abstract class Stub extends Binder implements IMountService {
        private static final String DESCRIPTOR = "android.os.storage.IMountService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMountService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return (local instanceof IMountService) ? (IMountService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
