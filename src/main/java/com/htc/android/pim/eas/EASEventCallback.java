/*
 * Defines a Binder IPC callback that carries an optional android.os.Message between processes.
 * Stub receives incoming transactions and passes them to callback. asInterface returns the object
 * itself when the binder is in the same process, and otherwise wraps it in Proxy, which parcels
 * the Message and sends it one-way. Both sides must use the same interface token and the same
 * null-flag layout.
 */
package com.htc.android.pim.eas;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

public interface EASEventCallback extends IInterface
{
    public static abstract class Stub extends Binder implements EASEventCallback
    {
        private static final String DESCRIPTOR = "com.htc.android.pim.eas.EASEventCallback";
        /**
         * Code 1 selects callback on both the sending and receiving side.
         */
        static final int TRANSACTION_callback = 1;

        public Stub()
        {
            // Registers this object as the local implementation, so that queryLocalInterface can
            // find it within the same process.
            attachInterface(this, "com.htc.android.pim.eas.EASEventCallback");
        }

        /**
         * A null binder yields null. A same-process binder is used directly, so no parceling takes
         * place.
         */
        public static EASEventCallback asInterface(IBinder iBinder)
        {
            if(iBinder == null)
                return null;
            IInterface iInterface = iBinder.queryLocalInterface("com.htc.android.pim.eas.EASEventCallback");
            if(iInterface != null && (iInterface instanceof EASEventCallback))
                return (EASEventCallback)iInterface;
            else
                return new Proxy(iBinder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            switch(i)
            {
            default:
                return super.onTransact(i, parcel, parcel1, j);

            // interface transaction: reply with the descriptor
            case 1598968902: 
                parcel1.writeString("com.htc.android.pim.eas.EASEventCallback");
                return true;

            case 1: // '\001'
                // Throws SecurityException if the caller wrote a different interface token.
                parcel.enforceInterface("com.htc.android.pim.eas.EASEventCallback");
                Message message;
                // The leading int mirrors Proxy's encoding: 0 means a null Message, and anything
                // else means a parceled Message follows.
                if(parcel.readInt() != 0)
                    message = Message.CREATOR.createFromParcel(parcel);
                else
                    message = null;
                callback(message);
                return true;
            }
        }

        private static class Proxy
            implements EASEventCallback
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public void callback(Message message)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.android.pim.eas.EASEventCallback");
                    if(message != null)
                    {
                        parcel.writeInt(1);
                        message.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    // Flag 1 is FLAG_ONEWAY, so transact returns without waiting. No reply parcel
                    // is needed.
                    mRemote.transact(1, parcel, null, 1);
                }
                finally
                {
                    // Runs in finally, so the pooled parcel is returned even when transact throws.
                    parcel.recycle();
                }
            }

            public String getInterfaceDescriptor()
            {
                return "com.htc.android.pim.eas.EASEventCallback";
            }

            private IBinder mRemote;

            Proxy(IBinder iBinder)
            {
                mRemote = iBinder;
            }
        }

    }


    public abstract void callback(Message message)
        throws RemoteException;
}
