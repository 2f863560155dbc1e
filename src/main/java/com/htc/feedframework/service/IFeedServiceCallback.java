/*
 * Binder interface that a host exposes so a feed service can call it back, in the same Stub and
 * Proxy shape as IFeedService. The host implements Stub; the service reaches it through the object
 * passed to IFeedService.register, which HtcFeedService stores. Besides a general command call, it
 * offers host type and typed property lookups, each property lookup taking one name. Both sides
 * must agree on codes, field order and encodings, with booleans sent as the ints 1 and 0.
 */
package com.htc.feedframework.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The binder interface through which a feed service in another application calls its host. */
public interface IFeedServiceCallback extends IInterface {
    public Bundle callHostCommand(int command, Bundle args) throws RemoteException;

    /** The name of the host's {@link com.htc.feedframework.IFeedHost.Type}. */
    public String getHostType() throws RemoteException;

    public String getHostPropertyString(String name) throws RemoteException;

    public boolean getHostPropertyBoolean(String name) throws RemoteException;

    public int getHostPropertyInt(String name) throws RemoteException;

    public static abstract class Stub extends Binder implements IFeedServiceCallback {
        /**
         * Differs from IFeedService's token, so a callback binder is never taken for a service
         * binder by queryLocalInterface or enforceInterface.
         */
        private static final String DESCRIPTOR = "com.htc.feedframework.service.IFeedServiceCallback";
        /**
         * Consecutive codes serve the range check in onTransact. getHostPropertyInt must stay
         * last, because the default branch handles it.
         */
        static final int TRANSACTION_callHostCommand = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getHostType = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getHostPropertyString = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getHostPropertyBoolean = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getHostPropertyInt = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFeedServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the host's Stub is returned directly; otherwise calls go through
            // a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFeedServiceCallback) {
                return (IFeedServiceCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's five go to Binder's default handling; known codes
            // then have their token checked.
            if (code < TRANSACTION_callHostCommand || code > TRANSACTION_getHostPropertyInt) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
            case TRANSACTION_callHostCommand: {
                int command = data.readInt();
                // The command is read before the Bundle, the order that Proxy.callHostCommand
                // writes them.
                Bundle result = callHostCommand(command, data.readBundle(getClass().getClassLoader()));
                reply.writeNoException();
                reply.writeBundle(result);
                return true;
            }
            case TRANSACTION_getHostType: {
                String result = getHostType();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_getHostPropertyString: {
                // The name is the one string that the proxy's start(name) appended after the
                // token.
                String result = getHostPropertyString(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_getHostPropertyBoolean: {
                boolean result = getHostPropertyBoolean(data.readString());
                reply.writeNoException();
                // Sent as 1 or 0; the proxy treats any nonzero int as true.
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            // This branch handles only TRANSACTION_getHostPropertyInt, since the range check
            // leaves no other code.
            default: {
                int result = getHostPropertyInt(data.readString());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            }
        }

        private static class Proxy implements IFeedServiceCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Synchronous call with flags 0. data is always recycled; reply is recycled only on
             * failure and otherwise returned for the caller to recycle.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            /**
             * Builds a request from the token followed by the name; a null name adds nothing after
             * the token.
             */
            private static Parcel start(String name) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                if (name != null) {
                    data.writeString(name);
                }
                return data;
            }

            @Override
            public Bundle callHostCommand(int command, Bundle args) throws RemoteException {
                // null is passed so no string comes before the command int, matching the stub's
                // read order.
                Parcel data = start(null);
                data.writeInt(command);
                data.writeBundle(args);
                Parcel reply = call(TRANSACTION_callHostCommand, data);
                try {
                    // The proxy class's loader is used so Parcelables inside the returned Bundle
                    // can be rebuilt.
                    return reply.readBundle(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getHostType() throws RemoteException {
                // Sends only the token, since getHostType takes no argument.
                Parcel reply = call(TRANSACTION_getHostType, start(null));
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getHostPropertyString(String name) throws RemoteException {
                Parcel reply = call(TRANSACTION_getHostPropertyString, start(name));
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean getHostPropertyBoolean(String name) throws RemoteException {
                Parcel reply = call(TRANSACTION_getHostPropertyBoolean, start(name));
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getHostPropertyInt(String name) throws RemoteException {
                Parcel reply = call(TRANSACTION_getHostPropertyInt, start(name));
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
