/*
 * Carries notifications about servers, renderers, browsed content, downloaded images, controller
 * state, mirroring and PCM reading from one process to a listener in another over Binder. A
 * receiver subclasses Stub and implements the abstract methods, then hands out its IBinder. A
 * sender turns that IBinder into an IDLNAPluginNotify with Stub.asInterface, which returns either
 * the local object or a Proxy. Each Proxy method writes the interface token and its arguments into
 * a pooled Parcel and sends it one-way under a fixed code. Stub.onTransact checks the token, reads
 * the arguments back in the same order and calls the matching method. The Parcel carries no field
 * names, so the write order in each Proxy method and the read order in its case must stay
 * identical.
 */
package com.htc.htcdlnainterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns void and declares RemoteException because, through a Proxy, the call
 * crosses a process boundary and the sender gets nothing back from the receiver.
 */
public abstract interface IDLNAPluginNotify extends IInterface {

    /**
     * Receiving side of the channel: a concrete subclass supplies all 27 notification methods, and
     * its instance is the IBinder the sender wraps with asInterface.
     */
    public abstract class Stub extends Binder implements IDLNAPluginNotify
    {
        /**
         * The constructor, asInterface, onTransact and every Proxy method repeat this text as a
         * literal. Changing the descriptor therefore means changing every copy, or
         * enforceInterface will reject calls and queryLocalInterface will stop finding the local
         * object.
         */
        private static final String DESCRIPTOR = "com.htc.htcdlnainterface.IDLNAPluginNotify";
        /**
         * The codes run from 1 to 27 with each value used exactly once, starting at Binder's first
         * user code. Sender and receiver must share this table: if one side renumbers a code, a
         * call is dispatched to the wrong method and its arguments are read with the wrong layout.
         */
        static final int TRANSACTION_albumArtDownloadedNotify = 15;
        static final int TRANSACTION_contentAddedNotify = 10;
        static final int TRANSACTION_contentBrowsingDoneNotify = 11;
        static final int TRANSACTION_contentBrowsingErrorNotify = 12;
        static final int TRANSACTION_contentThumbnailUpdateNotify = 9;
        static final int TRANSACTION_contentUpdatedNotify = 13;
        static final int TRANSACTION_controllerErrorNotify = 20;
        static final int TRANSACTION_controllerResponseNotify = 21;
        static final int TRANSACTION_getContentItemDetailsNotify = 22;
        static final int TRANSACTION_imageDownloadedNotify = 14;
        static final int TRANSACTION_mirrorRendererAddedNotify = 24;
        static final int TRANSACTION_onDMRMirrorOn = 25;
        static final int TRANSACTION_onStartReadingPCMData = 26;
        static final int TRANSACTION_onStopReadingPCMData = 27;
        static final int TRANSACTION_playlistCreatedResultNotify = 16;
        static final int TRANSACTION_rendererAddedNotify = 4;
        static final int TRANSACTION_rendererListUpdateNotify = 6;
        static final int TRANSACTION_rendererRemovedNotify = 5;
        static final int TRANSACTION_rendererThumbnailUpdateNotify = 8;
        static final int TRANSACTION_serverAddedNotify = 1;
        static final int TRANSACTION_serverListUpdateNotify = 3;
        static final int TRANSACTION_serverRemovedNotify = 2;
        static final int TRANSACTION_serverThumbnailUpdateNotify = 7;
        static final int TRANSACTION_updateControlItemInfo = 18;
        static final int TRANSACTION_updateControlItemThumbnail = 19;
        static final int TRANSACTION_updateControllerStatus = 17;
        static final int TRANSACTION_updateDownloadStoreAlbumArtNotify = 23;

        /**
         * Registering this object under the descriptor is what lets queryLocalInterface in
         * asInterface hand back this instance when sender and receiver share a process.
         */
        public Stub()
        {
            attachInterface(this, "com.htc.htcdlnainterface.IDLNAPluginNotify");
        }

        /**
         * Returns null for a null binder, and this process's own Stub when the binder is local. In
         * every other case it returns a new Proxy. In the local case the calls are plain Java
         * calls on the caller's thread, so they run synchronously and skip parceling, unlike the
         * one-way remote path.
         */
        public static IDLNAPluginNotify asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
            // The instanceof check keeps an unrelated object registered under the same descriptor
            // from being cast to this interface; such an object falls through to a Proxy instead.
            if ((localInterface != null) && ((localInterface instanceof IDLNAPluginNotify)))
                return (IDLNAPluginNotify)localInterface;
            return new Proxy(binder);
        }

        /**
         * Returning this lets the receiver pass itself to a sender, for example inside another
         * Binder call, as a plain IBinder.
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each case reads the Parcel in exactly the order the matching Proxy method wrote it,
         * calls the implementation, and returns true to report the code as handled. Neither the
         * flags argument nor reply is consulted by the notification cases.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code)
            {
                default:
			// Codes not listed here go to Binder.onTransact, which handles the system codes it
			// knows and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
                // Answers a descriptor query by writing the descriptor into reply. This is the
                // only case that writes to reply.
                case INTERFACE_TRANSACTION:
                        reply.writeString("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        return true;
                case TRANSACTION_serverAddedNotify:
                        // Reads the token that writeInterfaceToken put at the front of the Parcel
                        // and throws if it names another interface, so a foreign Parcel is never
                        // decoded as this one. It has to come before any argument read, because
                        // the token sits ahead of the arguments.
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // Java evaluates arguments left to right, so the first readString becomes
                        // serverId and the second becomes serverName. This matches the order in
                        // which the Proxy wrote them.
                        serverAddedNotify(data.readString(), data.readString());
                        return true;
                case TRANSACTION_serverRemovedNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // The layout is string, int, string, and the int must be read second.
                        // Moving any read out of place shifts every later field and corrupts the
                        // values passed on.
                        serverRemovedNotify(data.readString(), data.readInt(), data.readString());
                        return true;
                case TRANSACTION_serverListUpdateNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // createTypedArray reads the length written by writeTypedArray and returns
                        // null when that length is -1. Otherwise it builds each element through
                        // CREATOR, leaving null wherever a zero marker stands in place of an
                        // element.
                        serverListUpdateNotify(data.createTypedArray(InternalDLNAServerData.CREATOR));
                        return true;
                case TRANSACTION_rendererAddedNotify:
                {
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        InternalDLNARendererData rendererData;
                        // A leading int tells whether a parcelable follows. If it is nonzero,
                        // CREATOR reads the object; if it is zero, the Proxy was given null and
                        // null is passed on. For example, rendererAddedNotify(null) sends only the
                        // token and 0.
                        if (data.readInt() != 0)
                            rendererData = InternalDLNARendererData.CREATOR.createFromParcel(data);
                        else
                            rendererData = null;
                        rendererAddedNotify(rendererData);
                        return true;
                }
                case TRANSACTION_rendererRemovedNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // Same string, int, string layout as serverRemovedNotify, but it is
                        // dispatched under its own code to rendererRemovedNotify.
                        rendererRemovedNotify(data.readString(), data.readInt(), data.readString());
                        return true;
                case TRANSACTION_rendererListUpdateNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        rendererListUpdateNotify(data.createTypedArray(InternalDLNARendererData.CREATOR));
                        return true;
                case TRANSACTION_serverThumbnailUpdateNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // Two strings in order, id first and thumbnail path second, mirroring
                        // serverThumbnailUpdateNotify in the Proxy.
                        serverThumbnailUpdateNotify(data.readString(), data.readString());
                        return true;
                case TRANSACTION_rendererThumbnailUpdateNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        rendererThumbnailUpdateNotify(data.readString(), data.readString());
                        return true;
                case TRANSACTION_contentThumbnailUpdateNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // Three strings are read in the order device id, item id and thumbnail
                        // path.
                        contentThumbnailUpdateNotify(data.readString(), data.readString(), data.readString());
                        return true;
                case TRANSACTION_contentAddedNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // Two strings are followed by two longs, and the longs must be read with
                        // readLong. Reading them as ints would take only half of each 64-bit value
                        // and misplace everything after.
                        contentAddedNotify(data.readString(), data.readString(), data.readLong(), data.readLong());
                        return true;
                case TRANSACTION_contentBrowsingDoneNotify:
                {
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // The arguments are read into locals here because the boolean needs a
                        // separate int-to-boolean step before the call.
                        String deviceId = data.readString();
                        String containerId = data.readString();
                        long index = data.readLong();
                        long count = data.readLong();
                        // The boolean travels as an int, and any nonzero value counts as true, so
                        // the Proxy's 1 and 0 round-trip. For example,
                        // contentBrowsingDoneNotify("d", "c", 0, 20, true) arrives as "d", "c",
                        // 0L, 20L, 1, and finished becomes true.
                        boolean finished = false;
                        if (data.readInt() != 0)
                            finished = true;
                        contentBrowsingDoneNotify(deviceId, containerId, index, count, finished);
                        return true;
                }
                case TRANSACTION_contentBrowsingErrorNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // The layout is string, string, long, int, string. The long index comes
                        // before the int error code, so swapping those two reads would misread
                        // both.
                        contentBrowsingErrorNotify(data.readString(), data.readString(), data.readLong(), data.readInt(), data.readString());
                        return true;
                case TRANSACTION_contentUpdatedNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // A string is followed by a single long update id.
                        contentUpdatedNotify(data.readString(), data.readLong());
                        return true;
                case TRANSACTION_imageDownloadedNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        imageDownloadedNotify(data.readString(), data.readString(), data.readString());
                        return true;
                case TRANSACTION_albumArtDownloadedNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        albumArtDownloadedNotify(data.readString(), data.readString(), data.readString());
                        return true;
                case TRANSACTION_playlistCreatedResultNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // A device id is followed by two longs, playlistId first and result
                        // second.
                        playlistCreatedResultNotify(data.readString(), data.readLong(), data.readLong());
                        return true;
                case TRANSACTION_updateControllerStatus:
                {
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        InternalDLNAControllerStatus status;
                        // The same presence-marker pattern is used: zero delivers null to
                        // updateControllerStatus, and nonzero decodes the status with its CREATOR.
                        if (data.readInt() != 0)
                            status = InternalDLNAControllerStatus.CREATOR.createFromParcel(data);
                        else
                            status = null;
                        updateControllerStatus(status);
                        return true;
                }
                case TRANSACTION_updateControlItemInfo:
                {
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        InternalDLNAControlItemData itemData;
                        // The marker decides between decoding an InternalDLNAControlItemData and
                        // passing null on to updateControlItemInfo.
                        if (data.readInt() != 0)
                            itemData = InternalDLNAControlItemData.CREATOR.createFromParcel(data);
                        else
                            itemData = null;
                        updateControlItemInfo(itemData);
                        return true;
                }
                case TRANSACTION_updateControlItemThumbnail:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // Here the item id is a long read between two strings, unlike
                        // contentThumbnailUpdateNotify, which reads it as a string.
                        updateControlItemThumbnail(data.readString(), data.readLong(), data.readString());
                        return true;
                case TRANSACTION_controllerErrorNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // controllerErrorNotify and controllerResponseNotify share the string,
                        // int, string layout and differ only in their code.
                        controllerErrorNotify(data.readString(), data.readInt(), data.readString());
                        return true;
                case TRANSACTION_controllerResponseNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        controllerResponseNotify(data.readString(), data.readInt(), data.readString());
                        return true;
                case TRANSACTION_getContentItemDetailsNotify:
                {
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // Both strings come before the presence marker, so the marker is the third
                        // value read. A null details object from the sender arrives as null.
                        String deviceId = data.readString();
                        String itemId = data.readString();
                        InternalDLNAContentItemDetails details;
                        if (data.readInt() != 0)
                            details = InternalDLNAContentItemDetails.CREATOR.createFromParcel(data);
                        else
                            details = null;
                        getContentItemDetailsNotify(deviceId, itemId, details);
                        return true;
                }
                case TRANSACTION_updateDownloadStoreAlbumArtNotify:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // The layout is string, long, string, with the item id as a long, as in
                        // updateControlItemThumbnail.
                        updateDownloadStoreAlbumArtNotify(data.readString(), data.readLong(), data.readString());
                        return true;
                case TRANSACTION_mirrorRendererAddedNotify:
                {
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        InternalDLNARendererData rendererData;
                        // The renderer data is decoded exactly as for rendererAddedNotify, but it
                        // is dispatched to the separate mirrorRendererAddedNotify method.
                        if (data.readInt() != 0)
                            rendererData = InternalDLNARendererData.CREATOR.createFromParcel(data);
                        else
                            rendererData = null;
                        mirrorRendererAddedNotify(rendererData);
                        return true;
                }
                case TRANSACTION_onDMRMirrorOn:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // The int comes first and the string second, the reverse of most other
                        // cases, so the read order here must not be aligned with theirs.
                        onDMRMirrorOn(data.readInt(), data.readString());
                        return true;
                case TRANSACTION_onStartReadingPCMData:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // The only single-argument case: one string follows the token.
                        onStartReadingPCMData(data.readString());
                        return true;
                case TRANSACTION_onStopReadingPCMData:
                        data.enforceInterface("com.htc.htcdlnainterface.IDLNAPluginNotify");
                        // An int reason is followed by the renderer id, in the same order as
                        // onDMRMirrorOn.
                        onStopReadingPCMData(data.readInt(), data.readString());
                        return true;
            }
        }

        // All calls are one-way (flag 1), so no reply parcel is used.
        private static class Proxy
                implements IDLNAPluginNotify
        {
            /**
             * The receiver's binder, which carries every transact call. asBinder also returns it,
             * so that passing a Proxy along passes the original binder.
             */
            private IBinder mRemote;

            /**
             * Only asInterface creates a Proxy. The remote's interface is not checked here; the
             * check happens on the receiving side, in enforceInterface.
             */
            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public void albumArtDownloadedNotify(String deviceId, String itemId, String filePath)
                    throws RemoteException
            {
                // Takes a Parcel from the shared pool. The finally block recycles it even when
                // transact throws, so the pool is not drained, and the Parcel must not be touched
                // after recycle.
                Parcel parcel = Parcel.obtain();
                try
                {
                    // The token goes first because the receiving Stub's enforceInterface reads it
                    // before any argument.
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(deviceId);
                    parcel.writeString(itemId);
                    parcel.writeString(filePath);
                    // With the one-way flag, transact returns once the data is handed off, without
                    // waiting for the receiver to run. Exceptions thrown inside the receiver's
                    // implementation do not reach this caller, and one-way calls to the same
                    // binder are delivered one at a time in the order they were sent.
                    this.mRemote.transact(TRANSACTION_albumArtDownloadedNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public IBinder asBinder()
            {
                // Returns the remote rather than this. When the Proxy is passed back into the
                // receiver's process, asInterface there then finds the local Stub instead of
                // building a Proxy to itself.
                return this.mRemote;
            }

            public void contentAddedNotify(String deviceId, String containerId, long index, long count)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(deviceId);
                    parcel.writeString(containerId);
                    // The two longs follow the strings in the order index, count, matching the two
                    // readLong calls in onTransact.
                    parcel.writeLong(index);
                    parcel.writeLong(count);
                    this.mRemote.transact(TRANSACTION_contentAddedNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void contentBrowsingDoneNotify(String deviceId, String containerId, long index, long count, boolean finished)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(deviceId);
                    parcel.writeString(containerId);
                    parcel.writeLong(index);
                    parcel.writeLong(count);
                    // The boolean has no direct field in the Parcel, so it is written as 1 or 0.
                    // The Stub turns any nonzero value back into true.
                    int finishedValue = finished ? 1 : 0;
                    parcel.writeInt(finishedValue);
                    this.mRemote.transact(TRANSACTION_contentBrowsingDoneNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void contentBrowsingErrorNotify(String deviceId, String containerId, long index, int errorCode, String errorMessage)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(deviceId);
                    parcel.writeString(containerId);
                    // The index long is written before the int error code, and the Stub reads them
                    // in the same order.
                    parcel.writeLong(index);
                    parcel.writeInt(errorCode);
                    parcel.writeString(errorMessage);
                    this.mRemote.transact(TRANSACTION_contentBrowsingErrorNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void contentThumbnailUpdateNotify(String deviceId, String itemId, String thumbnailPath)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(deviceId);
                    parcel.writeString(itemId);
                    parcel.writeString(thumbnailPath);
                    this.mRemote.transact(TRANSACTION_contentThumbnailUpdateNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void contentUpdatedNotify(String deviceId, long updateId)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(deviceId);
                    // The update id goes after the device id as a full long.
                    parcel.writeLong(updateId);
                    this.mRemote.transact(TRANSACTION_contentUpdatedNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void controllerErrorNotify(String rendererId, int errorCode, String errorMessage)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(rendererId);
                    // The int code sits between the two strings, which is where the Stub's readInt
                    // expects it.
                    parcel.writeInt(errorCode);
                    parcel.writeString(errorMessage);
                    this.mRemote.transact(TRANSACTION_controllerErrorNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void controllerResponseNotify(String rendererId, int responseCode, String response)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(rendererId);
                    parcel.writeInt(responseCode);
                    parcel.writeString(response);
                    this.mRemote.transact(TRANSACTION_controllerResponseNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void getContentItemDetailsNotify(String deviceId, String itemId, InternalDLNAContentItemDetails details)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(deviceId);
                    parcel.writeString(itemId);
                    // The 1 or 0 marker lets the receiver tell a present object from null; only a
                    // present object writes its own fields after the marker.
                    if (details != null)
                    {
                        parcel.writeInt(1);
                        details.writeToParcel(parcel, 0);
                    }
                    else
                    {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_getContentItemDetailsNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            /**
             * This method is not declared by the interface. It returns the same descriptor that
             * every transaction writes as its token.
             */
            public String getInterfaceDescriptor()
            {
                return "com.htc.htcdlnainterface.IDLNAPluginNotify";
            }

            public void imageDownloadedNotify(String deviceId, String itemId, String filePath)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(deviceId);
                    parcel.writeString(itemId);
                    parcel.writeString(filePath);
                    this.mRemote.transact(TRANSACTION_imageDownloadedNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void mirrorRendererAddedNotify(InternalDLNARendererData rendererData)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // The same marker scheme is used as in rendererAddedNotify, so a null renderer
                    // reaches mirrorRendererAddedNotify as null.
                    if (rendererData != null)
                    {
                        parcel.writeInt(1);
                        rendererData.writeToParcel(parcel, 0);
                    }
                    else
                    {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_mirrorRendererAddedNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void onDMRMirrorOn(int state, String rendererId)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // The state int is written before rendererId, in the order onTransact reads
                    // them for onDMRMirrorOn.
                    parcel.writeInt(state);
                    parcel.writeString(rendererId);
                    this.mRemote.transact(TRANSACTION_onDMRMirrorOn, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void onStartReadingPCMData(String rendererId)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // The token and one string make up the whole payload.
                    parcel.writeString(rendererId);
                    this.mRemote.transact(TRANSACTION_onStartReadingPCMData, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void onStopReadingPCMData(int reason, String rendererId)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // The reason is written first and the renderer id second, unlike the
                    // string-first layout of most other methods.
                    parcel.writeInt(reason);
                    parcel.writeString(rendererId);
                    this.mRemote.transact(TRANSACTION_onStopReadingPCMData, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void playlistCreatedResultNotify(String deviceId, long playlistId, long result)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(deviceId);
                    // playlistId and result are both written as longs in this order, and the Stub
                    // reads them back with two readLong calls.
                    parcel.writeLong(playlistId);
                    parcel.writeLong(result);
                    this.mRemote.transact(TRANSACTION_playlistCreatedResultNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void rendererAddedNotify(InternalDLNARendererData rendererData)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // Writes 0 alone for null, or 1 followed by the renderer's own fields. The
                    // flags value 0 passed to writeToParcel carries no special write options.
                    if (rendererData != null)
                    {
                        parcel.writeInt(1);
                        rendererData.writeToParcel(parcel, 0);
                    }
                    else
                    {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_rendererAddedNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void rendererListUpdateNotify(InternalDLNARendererData[] rendererDataList)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // writeTypedArray writes the length, or -1 for a null array, and then for each
                    // element either 1 followed by its fields or a bare 0 for null. For example, a
                    // two-element array whose second entry is null becomes 2, 1, first element's
                    // fields, 0.
                    parcel.writeTypedArray(rendererDataList, 0);
                    this.mRemote.transact(TRANSACTION_rendererListUpdateNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void rendererRemovedNotify(String rendererId, int reason, String rendererName)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(rendererId);
                    // The reason int is written between the id and the name, matching the Stub's
                    // string, int, string reads.
                    parcel.writeInt(reason);
                    parcel.writeString(rendererName);
                    this.mRemote.transact(TRANSACTION_rendererRemovedNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void rendererThumbnailUpdateNotify(String rendererId, String thumbnailPath)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // Two strings are written in the order rendererId, thumbnailPath.
                    parcel.writeString(rendererId);
                    parcel.writeString(thumbnailPath);
                    this.mRemote.transact(TRANSACTION_rendererThumbnailUpdateNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void serverAddedNotify(String serverId, String serverName)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // serverId is written before serverName, and the Stub's two readString calls
                    // assign them in the same order.
                    parcel.writeString(serverId);
                    parcel.writeString(serverName);
                    this.mRemote.transact(TRANSACTION_serverAddedNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void serverListUpdateNotify(InternalDLNAServerData[] serverDataList)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // Uses the same length-and-marker layout as rendererListUpdateNotify. A null
                    // list arrives at the receiver as null, and an empty list as an empty array.
                    parcel.writeTypedArray(serverDataList, 0);
                    this.mRemote.transact(TRANSACTION_serverListUpdateNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void serverRemovedNotify(String serverId, int reason, String serverName)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // Uses the same string, int, string layout as rendererRemovedNotify, under its
                    // own code.
                    parcel.writeString(serverId);
                    parcel.writeInt(reason);
                    parcel.writeString(serverName);
                    this.mRemote.transact(TRANSACTION_serverRemovedNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void serverThumbnailUpdateNotify(String serverId, String thumbnailPath)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // serverId first, then thumbnailPath.
                    parcel.writeString(serverId);
                    parcel.writeString(thumbnailPath);
                    this.mRemote.transact(TRANSACTION_serverThumbnailUpdateNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void updateControlItemInfo(InternalDLNAControlItemData itemData)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // With the marker scheme, null itemData costs just one int in the Parcel.
                    if (itemData != null)
                    {
                        parcel.writeInt(1);
                        itemData.writeToParcel(parcel, 0);
                    }
                    else
                    {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_updateControlItemInfo, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void updateControlItemThumbnail(String rendererId, long itemId, String thumbnailPath)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(rendererId);
                    // The item id is written as a long here, so the receiving case must read it
                    // with readLong between the two strings.
                    parcel.writeLong(itemId);
                    parcel.writeString(thumbnailPath);
                    this.mRemote.transact(TRANSACTION_updateControlItemThumbnail, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void updateControllerStatus(InternalDLNAControllerStatus status)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    // A null status is sent as a bare 0 and reaches updateControllerStatus as
                    // null.
                    if (status != null)
                    {
                        parcel.writeInt(1);
                        status.writeToParcel(parcel, 0);
                    }
                    else
                    {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_updateControllerStatus, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }

            public void updateDownloadStoreAlbumArtNotify(String deviceId, long itemId, String filePath)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.htc.htcdlnainterface.IDLNAPluginNotify");
                    parcel.writeString(deviceId);
                    // The device id, the long item id and the file path are written in that order,
                    // matching the Stub's reads.
                    parcel.writeLong(itemId);
                    parcel.writeString(filePath);
                    this.mRemote.transact(TRANSACTION_updateDownloadStoreAlbumArtNotify, parcel, null, 1);
                    return;
                }
                finally
                {
                    parcel.recycle();
                }
            }
        }
    }

    /**
     * When these methods are reached through a Proxy, they run on a binder thread in the receiving
     * process. Because one-way calls to one binder arrive one at a time, a slow implementation
     * delays every later notification.
     */
    public abstract void updateControllerStatus(InternalDLNAControllerStatus status) throws RemoteException;

    public abstract void controllerResponseNotify(String rendererId, int responseCode, String response) throws RemoteException;

    public abstract void controllerErrorNotify(String rendererId, int errorCode, String errorMessage) throws RemoteException;

    public abstract void updateDownloadStoreAlbumArtNotify(String deviceId, long itemId, String filePath) throws RemoteException;

    public abstract void updateControlItemThumbnail(String rendererId, long itemId, String thumbnailPath) throws RemoteException;

    /**
     * itemData is null when the sender passed null, because the presence marker was 0.
     */
    public abstract void updateControlItemInfo(InternalDLNAControlItemData itemData) throws RemoteException;

    /**
     * The argument is decoded in the same way as for rendererAddedNotify and can likewise be null.
     */
    public abstract void mirrorRendererAddedNotify(InternalDLNARendererData rendererData) throws RemoteException;

    public abstract void rendererAddedNotify(InternalDLNARendererData rendererData) throws RemoteException;

    public abstract void onDMRMirrorOn(int state, String rendererId) throws RemoteException;

    public abstract void playlistCreatedResultNotify(String deviceId, long playlistId, long result) throws RemoteException;

    /**
     * details may be null, while the two ids are always read before it.
     */
    public abstract void getContentItemDetailsNotify(String deviceId, String itemId,
                                                     InternalDLNAContentItemDetails details) throws RemoteException;

    public abstract void onStartReadingPCMData(String rendererId) throws RemoteException;

    /**
     * finished is true whenever the transmitted int was nonzero.
     */
    public abstract void contentBrowsingDoneNotify(String deviceId, String containerId, long index,
                                                   long count, boolean finished) throws RemoteException;

    public abstract void contentBrowsingErrorNotify(String deviceId, String containerId, long index,
                                                    int errorCode, String errorMessage) throws RemoteException;

    public abstract void contentThumbnailUpdateNotify(String deviceId, String itemId,
                                                      String thumbnailPath) throws RemoteException;

    public abstract void imageDownloadedNotify(String deviceId, String itemId,
                                               String filePath) throws RemoteException;

    public abstract void rendererRemovedNotify(String rendererId, int reason, String rendererName) throws RemoteException;

    /**
     * The array may be null, when the sender sent length -1, and it may contain null entries.
     */
    public abstract void rendererListUpdateNotify(InternalDLNARendererData[] rendererDataList) throws RemoteException;

    public abstract void onStopReadingPCMData(int reason, String rendererId)
            throws RemoteException;

    public abstract void rendererThumbnailUpdateNotify(String rendererId, String thumbnailPath) throws RemoteException;

    public abstract void contentAddedNotify(String deviceId, String containerId, long index,
                                            long count) throws RemoteException;

    public abstract void albumArtDownloadedNotify(String deviceId, String itemId,
                                                  String filePath) throws RemoteException;

    public abstract void contentUpdatedNotify(String deviceId, long updateId) throws RemoteException;

    public abstract void serverRemovedNotify(String serverId, int reason, String serverName) throws RemoteException;

    /**
     * As with the renderer list, the server array and its entries may be null on arrival.
     */
    public abstract void serverListUpdateNotify(InternalDLNAServerData[] serverDataList) throws RemoteException;

    public abstract void serverAddedNotify(String serverId, String serverName) throws RemoteException;

    public abstract void serverThumbnailUpdateNotify(String serverId, String thumbnailPath) throws RemoteException;
}
