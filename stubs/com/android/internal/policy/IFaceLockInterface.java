/*
 * Stand-in for the face unlock service interface IFaceLockInterface, which Android 15 no longer has.
 * Only the in-process form is kept: a service object that extends Stub is handed back by
 * Stub.asInterface.
 */
package com.android.internal.policy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFaceLockInterface extends IInterface {
    void startUi(IBinder containingWindowToken, int x, int y, int width, int height, boolean useLiveliness)
            throws RemoteException;

    void stopUi() throws RemoteException;

    void registerCallback(IFaceLockCallback cb) throws RemoteException;

    void unregisterCallback(IFaceLockCallback cb) throws RemoteException;

    abstract class Stub extends Binder implements IFaceLockInterface {
        private static final String DESCRIPTOR = "com.android.internal.policy.IFaceLockInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFaceLockInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IFaceLockInterface ? (IFaceLockInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
