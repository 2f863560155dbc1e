/*
 * Binder interface for calling a feed service, in the usual AIDL Stub and Proxy shape. Stub is the
 * service side: onTransact reads each call's arguments from the Parcel in the order Proxy writes
 * them, calls the matching method and writes the result. asInterface hands out the local Stub in
 * the same process and a Proxy otherwise. Transaction codes, argument order, encodings and the
 * descriptor must stay identical on both sides, or calls are refused or misread.
 */
package com.htc.feedframework.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.htc.feedframework.HtcFeedData;

import java.util.List;

/** The binder interface of a feed service in another application, as the host calls it. */
public interface IFeedService extends IInterface {
    public Bundle onHostCommand(int command, Bundle args) throws RemoteException;

    public void register(IFeedServiceCallback callback) throws RemoteException;

    public void unregister() throws RemoteException;

    public List<HtcFeedData> sync(boolean latest) throws RemoteException;

    public void truncateData(long feedId) throws RemoteException;

    public static abstract class Stub extends Binder implements IFeedService {
        /**
         * Interface token written first in every call and checked by enforceInterface; it is also
         * the key for queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.htc.feedframework.service.IFeedService";
        /**
         * The codes run consecutively upward in declaration order. onTransact depends on that for
         * its range check, and on truncateData being last.
         */
        static final int TRANSACTION_onHostCommand = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sync = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_truncateData = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this stub under DESCRIPTOR, so queryLocalInterface on it returns the stub
            // itself for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IFeedService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A Stub living in this process is used directly, with no parceling; any other binder
            // is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFeedService) {
                return (IFeedService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this binder implements; it is answered
            // before any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's five go to Binder's default handling.
            if (code < TRANSACTION_onHostCommand || code > TRANSACTION_truncateData) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token differs from DESCRIPTOR, so calls
            // meant for another interface are refused.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
            case TRANSACTION_onHostCommand: {
                int command = data.readInt();
                // The stub class's loader is used so Parcelables inside the Bundle can be rebuilt.
                Bundle args = data.readBundle(getClass().getClassLoader());
                Bundle result = onHostCommand(command, args);
                // writeNoException comes before the result, matching the readException that
                // Proxy.call does before reading it.
                reply.writeNoException();
                reply.writeBundle(result);
                return true;
            }
            case TRANSACTION_register:
                register(IFeedServiceCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_unregister:
                unregister();
                reply.writeNoException();
                return true;
            case TRANSACTION_sync: {
                // The boolean travels as an int, and any nonzero value means true; Proxy.sync
                // writes 1 or 0.
                List<HtcFeedData> result = sync(data.readInt() != 0);
                reply.writeNoException();
                // writeTypedList writes a null list as length -1, which createTypedArrayList on
                // the proxy turns back into null.
                reply.writeTypedList(result);
                return true;
            }
            // This branch handles only TRANSACTION_truncateData, the one code the range check
            // leaves unmatched by a case.
            default:
                truncateData(data.readLong());
                reply.writeNoException();
                return true;
            }
        }

        private static class Proxy implements IFeedService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends the call synchronously with flags 0 and rethrows any exception the remote side
             * wrote. data is always recycled here. reply is recycled here only on failure;
             * otherwise the caller owns it and must recycle it.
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

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                // Every outgoing call starts with the token that Stub.onTransact checks with
                // enforceInterface.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public Bundle onHostCommand(int command, Bundle args) throws RemoteException {
                Parcel data = start();
                data.writeInt(command);
                data.writeBundle(args);
                Parcel reply = call(TRANSACTION_onHostCommand, data);
                try {
                    // Recycled in finally, so the reply goes back to the pool even if reading the
                    // Bundle throws.
                    return reply.readBundle(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void register(IFeedServiceCallback callback) throws RemoteException {
                Parcel data = start();
                // A null callback goes out as a null binder, which the stub's asInterface turns
                // back into null. So in HtcFeedService, register(null) clears the stored callback
                // just as unregister does.
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(TRANSACTION_register, data).recycle();
            }

            @Override
            public void unregister() throws RemoteException {
                // Sends nothing beyond the token; the reply is only checked for an exception and
                // then recycled.
                call(TRANSACTION_unregister, start()).recycle();
            }

            @Override
            public List<HtcFeedData> sync(boolean latest) throws RemoteException {
                Parcel data = start();
                data.writeInt(latest ? 1 : 0);
                Parcel reply = call(TRANSACTION_sync, data);
                try {
                    // Rebuilds each item with HtcFeedData.CREATOR, and returns null when the
                    // service sent a null list.
                    return reply.createTypedArrayList(HtcFeedData.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void truncateData(long feedId) throws RemoteException {
                Parcel data = start();
                data.writeLong(feedId);
                call(TRANSACTION_truncateData, data).recycle();
            }
        }
    }
}
