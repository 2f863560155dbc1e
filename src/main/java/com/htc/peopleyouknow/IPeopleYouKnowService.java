package com.htc.peopleyouknow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * This is the Binder contract: Stub serves calls and Proxy sends them. For each method, the parcel
 * reads and writes must match exactly on both sides.
 */
public interface IPeopleYouKnowService extends IInterface {
    /**
     * get friend requests
     * @param countArray sent by its length (-1 when null); filled in by the service on return
     * @return friend requests
     */
    public FriendRequest[] getFriendRequest(int[] countArray) throws RemoteException;
    
    /**
     * get friend suggestion
     * @param contactsArray
     * @param countArray sent by its length (-1 when null); filled in by the service on return
     * @return friend suggestions
     */
    public FriendSuggestion[] getFriendSuggestion(ContactData[] contactsArray, int[] countArray) throws RemoteException;
    
	/**
     * Request a friend 
     * @param friendOID
     */	
    public int requestFriend(String friendOID) throws RemoteException;
    
	/**
     * Confirm a friend request
     * @param friendOID
     */	
    public int confirmFriendRequest(String friendOID) throws RemoteException;
    
    /**
     * Ignore a friend request
     * @param friendOID
     */	
    public int IgnoreFriendRequest(String friendOID) throws RemoteException;
    
    /**
     * Open friend social network profile
     * @param friendOID
     */	
    public int openProfile(String friendOID) throws RemoteException;

       
  public static abstract class Stub extends Binder implements IPeopleYouKnowService {
      /**
       * Every call writes this token, and the service checks it with enforceInterface, which
       * throws a SecurityException on a mismatch. The string is repeated as a literal below, and
       * all copies must stay equal.
       */
      private static final String DESCRIPTOR = "com.htc.peopleyouknow.IPeopleYouKnowService";
      /**
       * Both ends must agree on these codes. A peer using a different number reaches another
       * method or none. They start at FIRST_CALL_TRANSACTION, which is 1.
       */
      static final int TRANSACTION_getFriendSuggestion = 1;
      static final int TRANSACTION_requestFriend = 2;
      static final int TRANSACTION_getFriendRequest = 3;
      static final int TRANSACTION_confirmFriendRequest = 4;
      static final int TRANSACTION_IgnoreFriendRequest = 5;
      static final int TRANSACTION_openProfile = 6;

      public Stub() {
          // Registers this object so that queryLocalInterface finds it within the same process.
          this.attachInterface(this, "com.htc.peopleyouknow.IPeopleYouKnowService");
      }

      /**
       * A null binder gives null. A binder from this process gives the Stub itself, with no
       * parcelling. Any other binder gets a Proxy.
       */
      public static IPeopleYouKnowService asInterface(IBinder paramIBinder) {
          if (paramIBinder == null)
              return null;
          IInterface localIInterface = paramIBinder.queryLocalInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
          if ((localIInterface != null) && ((localIInterface instanceof IPeopleYouKnowService)))
              return (IPeopleYouKnowService)localIInterface;
          return new Proxy(paramIBinder);
      }

      public IBinder asBinder() {
          return this;
      }

      public boolean onTransact(
			      		int code, 
			      		Parcel data, 
			      		Parcel reply, 
			      		int flags) throws RemoteException 
      {
          FriendSuggestion[] resultFSP;
          int i;
          switch (code) {
          // Answers the framework's query for the descriptor.
          case INTERFACE_TRANSACTION:
              reply.writeString("com.htc.peopleyouknow.IPeopleYouKnowService");
              return true;
          case TRANSACTION_getFriendSuggestion:
        	  data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
        	  // A null array from the caller arrives as null.
        	  ContactData[] contactdataArray = (ContactData[])data.createTypedArray(ContactData.CREATOR);
        	  // Only the length of the caller's count array is sent, or -1 for null. The service
        	  // gets a fresh zeroed array of that length, or null, and whatever it writes there is
        	  // sent back.
        	  int j = data.readInt();
        	  int[] arrayOfInt = null;
        	  if (j>=0)
        		  arrayOfInt = new int[j];
        	  resultFSP = this.getFriendSuggestion(contactdataArray,arrayOfInt);
        	  reply.writeNoException();
        	  // The flag marks the objects as return values.
        	  reply.writeTypedArray(resultFSP, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        	  // The reply order is exception header, results, then counts. The Proxy reads in the
        	  // same order.
        	  reply.writeIntArray(arrayOfInt);
        	  return true;
          case TRANSACTION_requestFriend:
        	  data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
        	  i = this.requestFriend(data.readString());
        	  reply.writeNoException();
        	  reply.writeInt(i);
        	  return true;
          case TRANSACTION_getFriendRequest:
              FriendRequest[] resultFRP;
              data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
              j = data.readInt();
              arrayOfInt = null;
              if (j>=0)
            	  arrayOfInt = new int[j];
              resultFRP = getFriendRequest(arrayOfInt);
              reply.writeNoException();
              reply.writeTypedArray(resultFRP, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
              reply.writeIntArray(arrayOfInt);
              return true;
          case TRANSACTION_confirmFriendRequest:
        	  data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
        	  i = this.confirmFriendRequest(data.readString());
        	  reply.writeNoException();
        	  reply.writeInt(i);
        	  return true;
          case TRANSACTION_IgnoreFriendRequest:
        	  data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
        	  i = this.IgnoreFriendRequest(data.readString());
        	  reply.writeNoException();
        	  reply.writeInt(i);
        	  return true;
          case TRANSACTION_openProfile:
        	  data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
        	  i = this.openProfile(data.readString());
        	  reply.writeNoException();
        	  reply.writeInt(i);
        	  return true;
          } 
          // Unknown codes fall through to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
      }

      private static class Proxy implements IPeopleYouKnowService {
          private IBinder mRemote;

          Proxy(IBinder paramIBinder) {
              this.mRemote = paramIBinder;
          }

          public int IgnoreFriendRequest(String paramString) 
          	throws RemoteException 
          {
              int result;
              // Both parcels come from a pool and are recycled in finally, even when transact or
              // readException throws.
              Parcel localParcel1 = Parcel.obtain();
              Parcel localParcel2 = Parcel.obtain();
              try {
                  localParcel1.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  localParcel1.writeString(paramString);
                  // Flags 0 make the call synchronous, so it blocks until the service replies.
                  this.mRemote.transact(TRANSACTION_IgnoreFriendRequest, localParcel1, localParcel2, 0);
                  // Rethrows any exception the service reported, before any result is read.
                  localParcel2.readException();
                  result = localParcel2.readInt();
              } finally {
                  localParcel2.recycle();
                  localParcel1.recycle();
              }
              return result;
          }

          public IBinder asBinder() {
              return this.mRemote;
          }

          public int confirmFriendRequest(String paramString) 
          	throws RemoteException 
          {
              int result;
              Parcel localParcel1 = Parcel.obtain();
              Parcel localParcel2 = Parcel.obtain();
              try {
                  localParcel1.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  localParcel1.writeString(paramString);
                  this.mRemote.transact(TRANSACTION_confirmFriendRequest, localParcel1, localParcel2, 0);
                  localParcel2.readException();
                  result = localParcel2.readInt();
              } finally {
                  localParcel2.recycle();
                  localParcel1.recycle();
              }
              return result;
          }

          public FriendRequest[] getFriendRequest(int[] paramArrayOfInt) throws RemoteException {
              FriendRequest[] result;
              Parcel localParcel1 = Parcel.obtain();
              Parcel localParcel2 = Parcel.obtain();
            try {
                  localParcel1.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  if (paramArrayOfInt == null)
                	  localParcel1.writeInt(-1);
                  else
                      localParcel1.writeInt(paramArrayOfInt.length);
                  this.mRemote.transact(TRANSACTION_getFriendRequest, localParcel1, localParcel2, 0);
                  localParcel2.readException();
                  // A null array from the service comes back as null.
                  result = (FriendRequest[])localParcel2.createTypedArray(FriendRequest.CREATOR);
                  // Fills the caller's array in place with the counts the service wrote.
                  if (paramArrayOfInt != null) localParcel2.readIntArray(paramArrayOfInt);
              }
            finally 
              {
                  localParcel2.recycle();
                  localParcel1.recycle();
              }
            return result;
          }

          public FriendSuggestion[] getFriendSuggestion(ContactData[] contactDataArray, int[] paramArrayOfInt) throws RemoteException {
          	FriendSuggestion[] result;
              Parcel localParcel1 = Parcel.obtain();
              Parcel localParcel2 = Parcel.obtain();
            try {
                  localParcel1.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  // Flags 0 because the contacts are sent as arguments, not return values.
                  localParcel1.writeTypedArray(contactDataArray, 0);
                  if (paramArrayOfInt == null)
                	  localParcel1.writeInt(-1);
                  else
                      localParcel1.writeInt(paramArrayOfInt.length);
                  this.mRemote.transact(TRANSACTION_getFriendSuggestion, localParcel1, localParcel2, 0);
                  localParcel2.readException();
                  result = (FriendSuggestion[])localParcel2.createTypedArray(FriendSuggestion.CREATOR);
                  if (paramArrayOfInt != null) localParcel2.readIntArray(paramArrayOfInt);
              }
            finally 
              {
                  localParcel2.recycle();
                  localParcel1.recycle();
              }
            return result;
          }

          public String getInterfaceDescriptor() {
              return "com.htc.peopleyouknow.IPeopleYouKnowService";
          }

          public int openProfile(String paramString) throws RemoteException {
              int result;
              Parcel localParcel1 = Parcel.obtain();
              Parcel localParcel2 = Parcel.obtain();
              try {
                  localParcel1.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  localParcel1.writeString(paramString);
                  this.mRemote.transact(TRANSACTION_openProfile, localParcel1, localParcel2, 0);
                  localParcel2.readException();
                  result = localParcel2.readInt();
              } finally {
                  localParcel2.recycle();
                  localParcel1.recycle();
              }
              return result;
          }

          public int requestFriend(String paramString) throws RemoteException {
              int result;
              Parcel localParcel1 = Parcel.obtain();
              Parcel localParcel2 = Parcel.obtain();
              try {
                  localParcel1.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  localParcel1.writeString(paramString);
                  this.mRemote.transact(TRANSACTION_requestFriend, localParcel1, localParcel2, 0);
                  localParcel2.readException();
                  result = localParcel2.readInt();
              } finally {
                  localParcel2.recycle();
                  localParcel1.recycle();
              }
              return result;
          }
      }
  }
}
