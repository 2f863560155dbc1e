/*
 * Defines a Binder interface for fetching friend suggestions and friend requests and for acting on
 * a friend by an ID string. Stub is the receiving side and Proxy the sending side. A client passes
 * an IBinder to Stub.asInterface and calls methods on the result. Proxy writes an interface token
 * and the arguments into a Parcel, calls transact with a numeric code, then reads an exception
 * marker and the result. Stub.onTransact checks the token, reads the arguments in the same order,
 * calls the concrete implementation and writes the reply. Each Proxy method and its onTransact
 * case must agree on code, argument order and reply layout.
 */
package com.htc.peopleyouknow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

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

       
  /**
   * A service extends this and implements the six methods. attachInterface registers this object
   * under the descriptor, so asInterface in the same process finds it and skips the Proxy.
   */
  public static abstract class Stub extends Binder implements IPeopleYouKnowService {
      private static final String DESCRIPTOR = "com.htc.peopleyouknow.IPeopleYouKnowService";
      /**
       * Proxy sends these codes and onTransact switches on them, so each value must be the same at
       * both ends of the Binder.
       */
      static final int TRANSACTION_getFriendSuggestion = 1;
      static final int TRANSACTION_requestFriend = 2;
      static final int TRANSACTION_getFriendRequest = 3;
      static final int TRANSACTION_confirmFriendRequest = 4;
      static final int TRANSACTION_IgnoreFriendRequest = 5;
      static final int TRANSACTION_openProfile = 6;

      public Stub() {
          this.attachInterface(this, "com.htc.peopleyouknow.IPeopleYouKnowService");
      }

      /**
       * Returns null for a null binder. When the binder lives in the caller's process,
       * queryLocalInterface returns the Stub itself and calls run directly without parceling.
       * Otherwise the binder is wrapped in a Proxy.
       */
      public static IPeopleYouKnowService asInterface(IBinder obj) {
          if (obj == null)
              return null;
          IInterface iin = obj.queryLocalInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
          if ((iin != null) && ((iin instanceof IPeopleYouKnowService)))
              return (IPeopleYouKnowService)iin;
          return new Proxy(obj);
      }

      public IBinder asBinder() {
          return this;
      }

      /**
       * Returns true for every code handled below. Any other code falls through to
       * Binder.onTransact.
       */
      public boolean onTransact(
			      		int code, 
			      		Parcel data, 
			      		Parcel reply, 
			      		int flags) throws RemoteException 
      {
          FriendSuggestion[] resultFSP;
          int result;
          switch (code) {
          // INTERFACE_TRANSACTION is Binder's built-in descriptor query. Replying with the
          // descriptor lets a caller learn which interface this binder serves.
          case INTERFACE_TRANSACTION:
              reply.writeString("com.htc.peopleyouknow.IPeopleYouKnowService");
              return true;
          case TRANSACTION_getFriendSuggestion:
        	  // This reads the token the Proxy wrote first and rejects the call when it names a
        	  // different interface. Because it is read first, the arguments that follow line up.
        	  data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
        	  // The contact array comes before the length because the Proxy writes it first. A
        	  // null array sent by the Proxy comes back here as null.
        	  ContactData[] contactdataArray = data.createTypedArray(ContactData.CREATOR);
        	  // Only the length of the caller's count array travels, and -1 stands for null. For
        	  // example, a caller passing new int[2] sends 2, so the implementation receives a
        	  // fresh int[2] of zeros to fill. A caller passing null sends -1, so the
        	  // implementation receives null.
        	  int length = data.readInt();
        	  int[] countArray = null;
        	  if (length>=0)
        		  countArray = new int[length];
        	  resultFSP = this.getFriendSuggestion(contactdataArray,countArray);
        	  reply.writeNoException();
        	  // The flag marks the objects as return values.
        	  reply.writeTypedArray(resultFSP, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        	  // The counts are written after the suggestions because the Proxy reads them in that
        	  // order, copying them into the caller's own array.
        	  reply.writeIntArray(countArray);
        	  return true;
          case TRANSACTION_requestFriend:
        	  data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
        	  result = this.requestFriend(data.readString());
        	  reply.writeNoException();
        	  reply.writeInt(result);
        	  return true;
          case TRANSACTION_getFriendRequest:
              // Count-array handling matches getFriendSuggestion, except that no contact data
              // comes before the length.
              FriendRequest[] resultFRP;
              data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
              length = data.readInt();
              countArray = null;
              if (length>=0)
            	  countArray = new int[length];
              resultFRP = getFriendRequest(countArray);
              reply.writeNoException();
              reply.writeTypedArray(resultFRP, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
              reply.writeIntArray(countArray);
              return true;
          case TRANSACTION_confirmFriendRequest:
        	  data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
        	  // The four single-string calls share one layout: the token, then the ID string in,
        	  // then the exception marker and one int out.
        	  result = this.confirmFriendRequest(data.readString());
        	  reply.writeNoException();
        	  reply.writeInt(result);
        	  return true;
          case TRANSACTION_IgnoreFriendRequest:
        	  data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
        	  result = this.IgnoreFriendRequest(data.readString());
        	  reply.writeNoException();
        	  reply.writeInt(result);
        	  return true;
          case TRANSACTION_openProfile:
        	  data.enforceInterface("com.htc.peopleyouknow.IPeopleYouKnowService");
        	  result = this.openProfile(data.readString());
        	  reply.writeNoException();
        	  reply.writeInt(result);
        	  return true;
          } 
          return super.onTransact(code, data, reply, flags);
      }

      /**
       * Client side. Each method obtains two Parcels and recycles both in finally, so they go back
       * to the pool even when transact or readException throws.
       */
      private static class Proxy implements IPeopleYouKnowService {
          private IBinder mRemote;

          Proxy(IBinder remote) {
              this.mRemote = remote;
          }

          public int IgnoreFriendRequest(String friendOID) 
          	throws RemoteException 
          {
              int result;
              Parcel data = Parcel.obtain();
              Parcel reply = Parcel.obtain();
              try {
                  data.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  data.writeString(friendOID);
                  // Flag 0 makes this a two-way call that waits for the reply, unlike FLAG_ONEWAY.
                  this.mRemote.transact(TRANSACTION_IgnoreFriendRequest, data, reply, 0);
                  // This rethrows an exception the service reported in place of writeNoException.
                  // It must run before the result is read, because the marker comes first in the
                  // reply.
                  reply.readException();
                  result = reply.readInt();
              } finally {
                  reply.recycle();
                  data.recycle();
              }
              return result;
          }

          public IBinder asBinder() {
              return this.mRemote;
          }

          public int confirmFriendRequest(String friendOID) 
          	throws RemoteException 
          {
              int result;
              Parcel data = Parcel.obtain();
              Parcel reply = Parcel.obtain();
              try {
                  data.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  data.writeString(friendOID);
                  this.mRemote.transact(TRANSACTION_confirmFriendRequest, data, reply, 0);
                  reply.readException();
                  result = reply.readInt();
              } finally {
                  reply.recycle();
                  data.recycle();
              }
              return result;
          }

          public FriendRequest[] getFriendRequest(int[] countArray) throws RemoteException {
              FriendRequest[] result;
              Parcel data = Parcel.obtain();
              Parcel reply = Parcel.obtain();
            try {
                  data.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  // -1 marks a null array, so the Stub passes null to the implementation and sends
                  // no counts back.
                  if (countArray == null)
                	  data.writeInt(-1);
                  else
                      data.writeInt(countArray.length);
                  this.mRemote.transact(TRANSACTION_getFriendRequest, data, reply, 0);
                  reply.readException();
                  // Returns null if the service returned a null array, because writeTypedArray
                  // writes -1 for null and createTypedArray turns that back into null.
                  result = reply.createTypedArray(FriendRequest.CREATOR);
                  // Copies the service's counts into the caller's array in place. The lengths
                  // agree because the Stub built its array from the length sent above.
                  if (countArray != null) reply.readIntArray(countArray);
              }
            finally 
              {
                  reply.recycle();
                  data.recycle();
              }
            return result;
          }

          public FriendSuggestion[] getFriendSuggestion(ContactData[] contactDataArray, int[] countArray) throws RemoteException {
          	FriendSuggestion[] result;
              Parcel data = Parcel.obtain();
              Parcel reply = Parcel.obtain();
            try {
                  data.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  // Flag 0 is used because these objects are arguments, not return values. A null
                  // array is written as length -1, which the Stub reads back as null.
                  data.writeTypedArray(contactDataArray, 0);
                  if (countArray == null)
                	  data.writeInt(-1);
                  else
                      data.writeInt(countArray.length);
                  this.mRemote.transact(TRANSACTION_getFriendSuggestion, data, reply, 0);
                  reply.readException();
                  result = reply.createTypedArray(FriendSuggestion.CREATOR);
                  if (countArray != null) reply.readIntArray(countArray);
              }
            finally 
              {
                  reply.recycle();
                  data.recycle();
              }
            return result;
          }

          public String getInterfaceDescriptor() {
              return "com.htc.peopleyouknow.IPeopleYouKnowService";
          }

          public int openProfile(String friendOID) throws RemoteException {
              int result;
              Parcel data = Parcel.obtain();
              Parcel reply = Parcel.obtain();
              try {
                  data.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  data.writeString(friendOID);
                  this.mRemote.transact(TRANSACTION_openProfile, data, reply, 0);
                  reply.readException();
                  result = reply.readInt();
              } finally {
                  reply.recycle();
                  data.recycle();
              }
              return result;
          }

          public int requestFriend(String friendOID) throws RemoteException {
              int result;
              Parcel data = Parcel.obtain();
              Parcel reply = Parcel.obtain();
              try {
                  data.writeInterfaceToken("com.htc.peopleyouknow.IPeopleYouKnowService");
                  // The ID is the only argument. The Stub reads it with readString and writes back
                  // one int, which this method returns.
                  data.writeString(friendOID);
                  this.mRemote.transact(TRANSACTION_requestFriend, data, reply, 0);
                  reply.readException();
                  result = reply.readInt();
              } finally {
                  reply.recycle();
                  data.recycle();
              }
              return result;
          }
      }
  }
}
