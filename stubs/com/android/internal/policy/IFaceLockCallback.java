/*
 * Stand-in for the face unlock callback interface IFaceLockCallback, which Android 15 no longer has.
 * Only the in-process form is kept: a callback that extends Stub is handed back by Stub.asInterface.
 */
package com.android.internal.policy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFaceLockCallback extends IInterface {
    void unlock() throws RemoteException;

    void cancel() throws RemoteException;

    void reportFailedAttempt() throws RemoteException;

    void pokeWakelock(int millis) throws RemoteException;

    abstract class Stub extends Binder implements IFaceLockCallback {
        private static final String DESCRIPTOR = "com.android.internal.policy.IFaceLockCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFaceLockCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IFaceLockCallback ? (IFaceLockCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
