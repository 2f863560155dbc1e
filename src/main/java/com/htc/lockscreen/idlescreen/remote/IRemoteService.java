/*
 * Defines a Binder interface with four calls selected by integer keys and codes, plus the two
 * halves that carry it across processes. Stub runs in the serving process: onTransact reads the
 * transaction code, checks the interface token, unpacks the arguments, calls the abstract method
 * and writes the reply. Proxy runs in the calling process: it writes the same fields in the same
 * order, makes a blocking transact, then reads the reply. The token, the argument order, the 0/1
 * presence flag before each Bundle and the transaction codes must match on both sides, or calls
 * decode the wrong values or fail the token check.
 */
package com.htc.lockscreen.idlescreen.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Please refer to {@link RemoteServiceWrapper}
 */
public interface IRemoteService extends IInterface {

    public int getInt(int key) throws RemoteException;

    public Bundle[] getData(int key, Bundle args) throws RemoteException;

    public String getString(int key) throws RemoteException;

    /**
     * Carries no result back, but the proxy rethrows any exception the serving side writes into
     * the reply.
     */
    public void performAction(int actionCode, Bundle args) throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteService {
        /**
         * Every proxy call sends this as its interface token, every stub case checks it, and the
         * local object is registered under it.
         */
        private static final String DESCRIPTOR = "com.htc.lockscreen.idlescreen.remote.IRemoteService";

        /**
         * Codes start at 1, the first value Binder leaves for user-defined calls; Proxy and
         * onTransact must use the same number for each method.
         */
        static final int TRANSACTION_performAction = 1;

        static final int TRANSACTION_getString = 2;

        static final int TRANSACTION_getInt = 3;

        static final int TRANSACTION_getData = 4;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface, called in the same process,
            // hand back this very object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.htc.lockscreen.idlescreen.remote.
         * IRemoteService interface 
         * generating a proxy if needed.
         */
        public static IRemoteService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            
            // Non-null only when the binder lives in this process, and then calls go straight to
            // the object without marshalling; otherwise a Proxy wraps the binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            
            if (((iin != null) && (iin instanceof IRemoteService))) {
                return ((IRemoteService) iin);
            }
            
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override 
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            // Answers the standard request for the interface name, which carries no interface
            // token to check.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_performAction: {
                // enforceInterface throws SecurityException when the caller's token differs from
                // DESCRIPTOR, so mismatched clients are refused before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                int actionCode = data.readInt();
                Bundle args = null;
                // A 0 flag means the caller passed null; any other value means a Bundle follows,
                // mirroring the proxy's writeInt(1) or writeInt(0).
                if (0 != data.readInt()) {
                    args = android.os.Bundle.CREATOR.createFromParcel(data);
                }

                this.performAction(actionCode, args);
                // The no-exception header must come before any result, because the proxy calls
                // readException before it reads any value.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getString: {
                data.enforceInterface(DESCRIPTOR);
                int key = data.readInt();
                String result = this.getString(key);

                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_getInt: {
                data.enforceInterface(DESCRIPTOR);
                int key = data.readInt();
                int result = this.getInt(key);

                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            case TRANSACTION_getData: {
                data.enforceInterface(DESCRIPTOR);
                int key = data.readInt();
                Bundle args = null;
                if (0 != data.readInt()) {
                    args = android.os.Bundle.CREATOR.createFromParcel(data);
                }
                Bundle[] result = this.getData(key, args);

                reply.writeNoException();
                // The flag marks the bundles as return values; a null array is written with length
                // -1 and createTypedArray reads it back as null.
                reply.writeTypedArray(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            }
            default: {
                break;
            }
            }
            // Unknown codes fall through to Binder's default handling, which returns false for
            // codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteService {

            /**
             * The binder every call is sent through; asBinder returns it rather than the proxy
             * object.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void performAction(int actionCode, Bundle args) throws RemoteException {
                // Both parcels come from a shared pool and are returned in finally, whether
                // transact succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(actionCode);
                    if ((null != args)) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call that waits for the reply, unlike a
                    // one-way call.
                    mRemote.transact(Stub.TRANSACTION_performAction, _data, _reply, 0);
                    // Rethrows an exception written by the serving side before any result is read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getString(int key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(key);
                    mRemote.transact(Stub.TRANSACTION_getString, _data, _reply, 0);
                    _reply.readException();
                    // A null string sent by the server arrives here as null.
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int getInt(int key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(key);
                    mRemote.transact(Stub.TRANSACTION_getInt, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public Bundle[] getData(int key, Bundle args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle[] result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(key);
                    if ((null != args)) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_getData, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArray reads the length first: -1 yields null, any other length
                    // that many Bundles, each preceded by its own null flag.
                    result = _reply.createTypedArray(Bundle.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
        }
    }
}
