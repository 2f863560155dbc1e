/*
 * Defines a Binder interface with three remote calls, with a stub and proxy pair in the usual AIDL
 * shape. A client passes an IBinder to Stub.asInterface and gets either the in-process
 * implementation or a Proxy. Each Proxy method writes the interface token and its arguments into a
 * Parcel, transacts with a fixed code, then reads back any remote exception and the result. On the
 * service side, a Stub subclass gets onTransact, checks the token, calls the matching abstract
 * method and writes the reply. Both sides must agree on the descriptor string and on codes 1 to 3.
 */
package com.evdaro.internal.htcsprintservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IHtcSprintService extends IInterface
{
  public abstract String getString(int index)
    throws RemoteException;

  public abstract void reboot()
    throws RemoteException;

  public abstract void scRTN()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IHtcSprintService
  {
    private static final String DESCRIPTOR = "com.evdaro.internal.htcsprintservice.IHtcSprintService";
    /**
     * The codes must match between onTransact and the Proxy methods; changing one side alone sends
     * calls to the wrong method.
     */
    static final int TRANSACTION_getString = 2;
    static final int TRANSACTION_reboot = 1;
    static final int TRANSACTION_scRTN = 3;

    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface return this object to callers in the
      // same process.
      attachInterface(this, "com.evdaro.internal.htcsprintservice.IHtcSprintService");
    }

    public static IHtcSprintService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.evdaro.internal.htcsprintservice.IHtcSprintService");
      // Same-process callers get the object directly, with no Parcel marshalling; any other binder
      // is wrapped in a Proxy.
      if ((localInterface != null) && ((localInterface instanceof IHtcSprintService)))
        return (IHtcSprintService)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // Descriptor query: writes the interface name back without checking a token.
      case 1598968902:
        reply.writeString("com.evdaro.internal.htcsprintservice.IHtcSprintService");
        return true;
      case 1:
        data.enforceInterface("com.evdaro.internal.htcsprintservice.IHtcSprintService");
        reboot();
        reply.writeNoException();
        return true;
      case 2:
        data.enforceInterface("com.evdaro.internal.htcsprintservice.IHtcSprintService");
        String str = getString(data.readInt());
        reply.writeNoException();
        reply.writeString(str);
        return true;
      // Code 3 has no body here and falls out of the switch, so the statements after it run scRTN;
      // any new case must go above this one.
      case 3:
      }
      data.enforceInterface("com.evdaro.internal.htcsprintservice.IHtcSprintService");
      scRTN();
      reply.writeNoException();
      return true;
    }

    private static class Proxy
      implements IHtcSprintService
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.evdaro.internal.htcsprintservice.IHtcSprintService";
      }

      public String getString(int index)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evdaro.internal.htcsprintservice.IHtcSprintService");
          data.writeInt(index);
          this.mRemote.transact(2, data, reply, 0);
          // Rethrows an exception the service wrote before the string is read; the read order
          // mirrors the writes in onTransact case 2.
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void reboot()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evdaro.internal.htcsprintservice.IHtcSprintService");
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void scRTN()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evdaro.internal.htcsprintservice.IHtcSprintService");
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
