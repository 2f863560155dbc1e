/*
 * Defines the request interface a client uses to drive a profile service in another process, plus
 * its Binder Stub and Proxy. The client hands the service an IClientProfileCallback through
 * registerCallback as a raw binder, and the Stub turns it back into a callback object the
 * implementation can call. Only isProfileDataCached and getLastError return data in the reply. The
 * other calls carry at most one boolean or parcelable argument and return nothing. As in the
 * callback interface, the Stub and Proxy must agree on the token, the codes and the argument
 * order.
 */
package com.htc.clientprofileservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClientProfileService extends IInterface {

	public static abstract class Stub extends Binder implements
			IClientProfileService {
		/**
		 * Token every Proxy call writes first; enforceInterface in onTransact rejects a
		 * transaction whose token differs.
		 */
		private static final String DESCRIPTOR = "com.htc.clientprofileservice.IClientProfileService";

		/**
		 * Codes run 1 to 11 in declaration order, and each must equal the value the peer process
		 * uses for the same method.
		 */
		static final int TRANSACTION_registerCallback = 1;
		static final int TRANSACTION_unregisterCallback = 2;
		static final int TRANSACTION_submitCapabilities = 3;
		static final int TRANSACTION_retrieveProfile = 4;
		static final int TRANSACTION_retrieveMyPhonebook = 5;
		static final int TRANSACTION_retrieveMyGroups = 6;
		static final int TRANSACTION_retrieveSncData = 7;
		static final int TRANSACTION_modifyProfile = 8;
		static final int TRANSACTION_clearProfileData = 9;
		static final int TRANSACTION_isProfileDataCached = 10;
		static final int TRANSACTION_getLastError = 11;

		/**
		 * Registering this object under DESCRIPTOR lets asInterface return it directly to callers
		 * in the same process.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local object when one is registered in this process,
		 * and otherwise a new Proxy over the binder.
		 */
		public static IClientProfileService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}

			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null
					&& (iinterface instanceof IClientProfileService)) {
				return (IClientProfileService) iinterface;
			} else {
				return new IClientProfileService.Stub.Proxy(binder);
			}
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches one call by code, reading arguments in the order the Proxy wrote them;
		 * writeNoException must precede any return value because the Proxy reads the exception
		 * header first.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			boolean result = true;

			switch (code) {

			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				break;
			}

			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				// The callback arrives as a raw binder; asInterface yields the local object when
				// the client is in this process, a callback Proxy when it is remote, and null when
				// the client sent null.
				IBinder binder = data.readStrongBinder();
				IClientProfileCallback callback = IClientProfileCallback.Stub
						.asInterface(binder);

				registerCallback(callback);
				reply.writeNoException();
				break;
			}

			// For a remote client, asInterface builds a new Proxy on every call, so this object
			// differs from the one given to registerCallback; their asBinder results are what can
			// be compared.
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				IBinder binder = data.readStrongBinder();
				IClientProfileCallback callback = IClientProfileCallback.Stub
						.asInterface(binder);

				unregisterCallback(callback);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_submitCapabilities: {
				data.enforceInterface(DESCRIPTOR);
				submitCapabilities();
				reply.writeNoException();
				break;
			}

			// The four retrieve cases each decode one boolean from an int, where any nonzero value
			// means true.
			case TRANSACTION_retrieveProfile: {
				data.enforceInterface(DESCRIPTOR);
				boolean cachedData = (data.readInt() != 0);

				retrieveProfile(cachedData);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_retrieveMyPhonebook: {
				data.enforceInterface(DESCRIPTOR);
				boolean cachedData = (data.readInt() != 0);

				retrieveMyPhonebook(cachedData);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_retrieveMyGroups: {
				data.enforceInterface(DESCRIPTOR);
				boolean cachedData = (data.readInt() != 0);

				retrieveMyGroups(cachedData);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_retrieveSncData: {
				data.enforceInterface(DESCRIPTOR);
				boolean cachedData = (data.readInt() != 0);
				retrieveSncData(cachedData);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_modifyProfile: {
				data.enforceInterface(DESCRIPTOR);
				UserInputData userInputData;
				// Presence flag: 0 means the caller passed null and no UserInputData bytes follow.
				if (data.readInt() != 0) {
					userInputData = UserInputData.CREATOR
							.createFromParcel(data);
				} else {
					userInputData = null;
				}
				modifyProfile(userInputData);
				reply.writeNoException();
				break;
			}

			case TRANSACTION_clearProfileData: {
				data.enforceInterface(DESCRIPTOR);
				clearProfileData();
				reply.writeNoException();
				break;
			}

			case TRANSACTION_isProfileDataCached: {
				data.enforceInterface(DESCRIPTOR);
				// Written after writeNoException, which is the order the Proxy reads it: the
				// exception header first, then this int.
				boolean isCached = isProfileDataCached();
				reply.writeNoException();
				reply.writeInt(isCached ? 1 : 0);
				break;
			}

			case TRANSACTION_getLastError: {
				data.enforceInterface(DESCRIPTOR);
				// Returned to the caller unchanged as a plain int after the no-exception marker.
				int lastError = getLastError();
				reply.writeNoException();
				reply.writeInt(lastError);
				break;
			}

			default: {
				// Unhandled codes go to Binder, which returns false for codes it does not
				// recognise.
				result = super.onTransact(code, data, reply, flags);
			}

			}

			return result;
		}

		/**
		 * Calling side for a service in another process; every method performs a synchronous
		 * transaction on mRemote and rethrows remote exceptions through readException.
		 */
		private static class Proxy implements IClientProfileService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public void clearProfileData() throws RemoteException {
				// Pooled parcels are recycled in finally, so they are released even when transact
				// or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(TRANSACTION_clearProfileData, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void registerCallback(IClientProfileCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Sends the callback's binder, or a null binder for a null callback, which the
					// Stub turns back into null.
					data.writeStrongBinder((callback != null) ? callback.asBinder() : null);

					mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void retrieveMyGroups(boolean cachedData)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(cachedData ? 1 : 0);
					mRemote.transact(TRANSACTION_retrieveMyGroups, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void retrieveMyPhonebook(boolean cachedData)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(cachedData ? 1 : 0);
					mRemote.transact(TRANSACTION_retrieveMyPhonebook, data,	reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void retrieveProfile(boolean cachedData)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					// Literal token equal to DESCRIPTOR; it must stay identical or the Stub's
					// enforceInterface rejects the call.
					data.writeInterfaceToken("com.htc.clientprofileservice.IClientProfileService");
					data.writeInt(cachedData ? 1 : 0);
					mRemote.transact(TRANSACTION_retrieveProfile, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void retrieveSncData(boolean cachedData)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(cachedData ? 1 : 0);
					mRemote.transact(TRANSACTION_retrieveSncData, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void submitCapabilities() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(TRANSACTION_submitCapabilities, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void unregisterCallback(IClientProfileCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					// Literal token equal to DESCRIPTOR; changing only this copy would make the
					// Stub reject unregister calls.
					data.writeInterfaceToken("com.htc.clientprofileservice.IClientProfileService");
					data.writeStrongBinder((callback != null) ? callback.asBinder() : null);

					mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void modifyProfile(UserInputData userInputData)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 and then the object's fields, or only 0 for null, matching the
					// Stub's presence check.
					if (userInputData != null) {
						data.writeInt(1);
						userInputData.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					mRemote.transact(TRANSACTION_modifyProfile, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isProfileDataCached() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// Never returned on failure: an exception from transact or readException
				// propagates once the finally block has recycled the parcels.
				boolean cached = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(TRANSACTION_isProfileDataCached, data, reply, 0);
					reply.readException();
					// Reads the int the Stub wrote after the no-exception marker; nonzero means
					// cached.
					cached = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return cached;
			}

			@Override
			public int getLastError() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// Only an initial value: the method either returns the int read from the reply or
				// throws, as with cached above.
				int m_lastError = -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);

					mRemote.transact(TRANSACTION_getLastError, data, reply, 0);
					reply.readException();
					m_lastError = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return m_lastError;
			}
		}
	}

	public void clearProfileData() throws RemoteException;

	public void modifyProfile(UserInputData userInputData)
			throws RemoteException;

	public void registerCallback(IClientProfileCallback callback)
			throws RemoteException;

	public void retrieveMyGroups(boolean cachedData) throws RemoteException;

	public void retrieveMyPhonebook(boolean cachedData) throws RemoteException;

	public void retrieveProfile(boolean cachedData) throws RemoteException;

	public void retrieveSncData(boolean cachedData) throws RemoteException;

	public void submitCapabilities() throws RemoteException;

	public void unregisterCallback(IClientProfileCallback callback)
			throws RemoteException;

	/**
	 * Unlike the void methods above, these two return a value read from the reply parcel.
	 */
	public boolean isProfileDataCached() throws RemoteException;

	public int getLastError() throws RemoteException;
}
