/*
 * Defines the callback interface a client exposes so that results can be pushed back to it from
 * another process, together with its Binder plumbing. The nested Stub receives incoming
 * transactions and checks the interface token. It then unpacks the arguments from the Parcel in
 * the fixed order the Proxy wrote them and calls the matching abstract method. Proxy does the
 * reverse on the calling side: it packs each argument, sends the transaction code for that method
 * and rethrows any exception the receiving side reported. Both ends must agree on the descriptor
 * string, the transaction codes and the field order of every payload.
 */
package com.htc.clientprofileservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IClientProfileCallback extends IInterface {

	/**
	 * Receiving side: an implementation extends this class and overrides the seven callback
	 * methods, which onTransact invokes as transactions arrive.
	 */
	public static abstract class Stub extends Binder implements
			IClientProfileCallback {

		/**
		 * Interface token written first by every Proxy call and checked by enforceInterface in
		 * onTransact, so both ends must use the identical string.
		 */
		private static final String DESCRIPTOR = "com.htc.clientprofileservice.IClientProfileCallback";

		/**
		 * Wire codes for each callback, not assigned in declaration order; each value must match
		 * the one the peer process uses, so renumbering breaks calls between builds that disagree.
		 */
		static final int TRANSACTION_capabilitiesSubmitted = 1;
		static final int TRANSACTION_myGroupsRetrieved = 4;
		static final int TRANSACTION_myPhonebookRetrieved = 3;
		static final int TRANSACTION_profileModified = 6;
		static final int TRANSACTION_profileRetrieved = 2;
		static final int TRANSACTION_serverNotified = 7;
		static final int TRANSACTION_sncdataRetrieved = 5;

		/**
		 * Registering this object under DESCRIPTOR makes queryLocalInterface return it, which lets
		 * asInterface skip the Proxy for callers in the same process.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the object itself when the binder lives in this process,
		 * and otherwise a new Proxy that marshals calls over the binder.
		 */
		public static IClientProfileCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}

			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null
					&& (iinterface instanceof IClientProfileCallback)) {
				return (IClientProfileCallback) iinterface;
			} else {
				return new IClientProfileCallback.Stub.Proxy(binder);
			}
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches one incoming call by its code; each case must read arguments in exactly the
		 * order the Proxy wrote them, and writeNoException is what lets the caller's readException
		 * return normally.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			boolean result = true;

			switch (code) {

			// Standard descriptor query, answered with the token itself.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				break;
			}

			case TRANSACTION_capabilitiesSubmitted: {
				data.enforceInterface(DESCRIPTOR);
				// Booleans travel as ints, and any nonzero value reads as true.
				boolean successful = (data.readInt() != 0);
				capabilitiesSubmitted(successful);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_profileRetrieved: {
				data.enforceInterface(DESCRIPTOR);
				Profile profile;
				// A leading int marks presence: 0 means the sender passed null and no Profile
				// bytes follow, so CREATOR must not be called.
				if (data.readInt() != 0) {
					profile = Profile.CREATOR.createFromParcel(data);
				} else {
					profile = null;
				}

				profileRetrieved(profile);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_myPhonebookRetrieved: {
				data.enforceInterface(DESCRIPTOR);
				MyPhonebook myPhonebook;
				if (data.readInt() != 0) {
					myPhonebook = MyPhonebook.CREATOR.createFromParcel(data);
				} else {
					myPhonebook = null;
				}
				myPhonebookRetrieved(myPhonebook);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_myGroupsRetrieved: {
				data.enforceInterface(DESCRIPTOR);
				// Rebuilds the list with Group.CREATOR from the typed-list form written by
				// writeTypedList on the sending side.
				List<Group> groups = data.createTypedArrayList(Group.CREATOR);
				myGroupsRetrieved(groups);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_sncdataRetrieved: {
				data.enforceInterface(DESCRIPTOR);
				Sncdata sncdata;
				if (data.readInt() != 0) {
					sncdata = Sncdata.CREATOR.createFromParcel(data);
				} else {
					sncdata = null;
				}

				sncdataRetrieved(sncdata);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_profileModified: {
				data.enforceInterface(DESCRIPTOR);
				boolean successful = (data.readInt() != 0);
				profileModified(successful);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_serverNotified: {
				data.enforceInterface(DESCRIPTOR);
				// operation is passed through unchanged, and proprietary must be read second
				// because the Proxy writes it after operation.
				int operation = data.readInt();
				boolean proprietary = (data.readInt() != 0);
				serverNotified(operation, proprietary);
				reply.writeNoException();
				break;
			}

			default: {
				// Unhandled codes go to Binder, which returns false for codes it does not
				// recognise, so the caller learns the transaction was not understood.
				result = super.onTransact(code, data, reply, flags);
			}

			}

			return result;
		}

		/**
		 * Calling side, used when the callback object lives in another process; each method
		 * becomes a synchronous transaction on mRemote, since flags 0 means the call waits for a
		 * reply.
		 */
		private static class Proxy implements IClientProfileCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public void myPhonebookRetrieved(MyPhonebook phonebook)
					throws RemoteException {
				// Parcels come from a shared pool and are returned in finally, so they are
				// recycled even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Writes the presence flag the Stub reads first: 1 followed by the phonebook's
					// own fields, or just 0 for null.
					if (phonebook != null) {
						data.writeInt(1);
						phonebook.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					mRemote.transact(TRANSACTION_myPhonebookRetrieved, data,
							reply, 0);
					// Rethrows any exception the receiving side recorded in the reply instead of
					// returning normally.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Returns the remote binder, so passing this proxy on over IPC sends the original
			 * remote object rather than wrapping the proxy.
			 */
			public IBinder asBinder() {
				return mRemote;
			}

			public void capabilitiesSubmitted(boolean successful)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(successful ? 1 : 0);

					mRemote.transact(TRANSACTION_capabilitiesSubmitted, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void myGroupsRetrieved(List<Group> groups) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Writes the list's length and then each Group through its writeToParcel, the
					// form createTypedArrayList expects on the other side.
					data.writeTypedList(groups);
					mRemote.transact(TRANSACTION_myGroupsRetrieved, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void profileModified(boolean successful)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(successful ? 1 : 0);

					mRemote.transact(TRANSACTION_profileModified, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void profileRetrieved(Profile profile)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (profile != null) {
						data.writeInt(1);
						profile.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					mRemote.transact(TRANSACTION_profileRetrieved, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void serverNotified(int operation, boolean proprietary) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(operation);
					// Sent after operation as a second int, matching the Stub's read order.
					data.writeInt(proprietary ? 1 : 0);

					mRemote.transact(TRANSACTION_serverNotified, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void sncdataRetrieved(Sncdata sncdata)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (sncdata != null) {
						data.writeInt(1);
						sncdata.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					mRemote.transact(TRANSACTION_sncdataRetrieved, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	public void capabilitiesSubmitted(boolean successful)
			throws RemoteException;

	public void myGroupsRetrieved(List<Group> groups) throws RemoteException;

	public void myPhonebookRetrieved(MyPhonebook phonebook)
			throws RemoteException;

	public void profileModified(boolean successful) throws RemoteException;

	public void profileRetrieved(Profile profile) throws RemoteException;

	public void serverNotified(int operation, boolean proprietary) throws RemoteException;

	public void sncdataRetrieved(Sncdata sncdata) throws RemoteException;

}
