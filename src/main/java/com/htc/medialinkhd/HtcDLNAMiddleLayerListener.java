/*
 * Receives DLNA plugin events through an AIDL callback stub and relays them to app-side listeners,
 * updating shared playback state on the way. Controller events write into the ControllerInfo
 * object owned by HtcDLNAServiceManager before handing that same object to the controller
 * listener, and some of them also push play state into the manager through setState. Renderer and
 * server events are converted from the internal data types to the public DLNARendererData,
 * DLNAServerData and DLNAContentItemDetails types. Renderer IDs and names are cached here and used
 * to fill in the renderer name when ControllerInfo has none. Listeners are installed through
 * setters and cleared by reset; most callbacks read them under the object lock and then call them
 * outside it.
 */
package com.htc.medialinkhd;

import android.os.RemoteException;

import com.htc.htcdlnainterface.DLNAContentItemDetails;
import com.htc.htcdlnainterface.DLNARendererData;
import com.htc.htcdlnainterface.DLNAServerData;
import com.htc.htcdlnainterface.IDLNAPluginNotify;
import com.htc.htcdlnainterface.InternalDLNAContentItemDetails;
import com.htc.htcdlnainterface.InternalDLNAControlItemData;
import com.htc.htcdlnainterface.InternalDLNAControllerStatus;
import com.htc.htcdlnainterface.InternalDLNARendererData;
import com.htc.htcdlnainterface.InternalDLNAServerData;
import com.htc.medialinkhd.HtcDLNAServiceManager.ControllerInfo;

import java.util.HashMap;

/**
 * As an AIDL stub, its methods can be called on Binder pool threads while the app calls the
 * setters or reset on its own thread, so listener fields are shared across threads.
 */
class HtcDLNAMiddleLayerListener extends IDLNAPluginNotify.Stub {
    private static final String LOG_TAG = "HtcDLNAMiddleLayerListener ";
    /**
     * Source of the shared ControllerInfo, the current renderer ID, the play state and the
     * renderer discoverer; reset sets it to null.
     */
    private HtcDLNAServiceManager mManager = null;
    /**
     * Only stored and returned here; none of the callbacks in this class invokes it.
     */
    private HtcDLNARendererDiscoverListener mDiscoverRendererListener = null;
    private HtcDLNARendererStatusListener mRendererListener = null;
    private HtcDLNAServerStatusListener mServerListener = null;
    private HtcDLNAControllerStatusListener mControllerListener = null;
    /**
     * Target of the mirror and PCM callbacks at the end of the class; those callbacks read it
     * without taking the lock.
     */
    private HtcDLNAServiceManager.DMRMirrorOutputCallback mDMRMirrorOutputCallback = null;
    /**
     * Maps renderer ID to renderer name. Added to by rendererAddedNotify and
     * rendererListUpdateNotify, removed by rendererRemovedNotify, and read to fill a missing
     * renderer name in ControllerInfo.
     */
    private HashMap<String, String> mRendererList = null;

    // Constructor
    public HtcDLNAMiddleLayerListener(HtcDLNAServiceManager manager) {
        mManager = manager;
        // The initial capacity of 10 is only a sizing hint; the map grows as more renderers are
        // reported.
        mRendererList = new HashMap<String, String>(10);
    }

    public void setDiscoverRendererListener(HtcDLNARendererDiscoverListener discoverRendererListener) {
        mDiscoverRendererListener = discoverRendererListener;
    }

    public HtcDLNARendererDiscoverListener getDiscoverRendererListener() {
        return mDiscoverRendererListener;
    }

    public void setDMRMirrorOutputCallback(HtcDLNAServiceManager.DMRMirrorOutputCallback callback) {
        mDMRMirrorOutputCallback = callback;
    }

    public void setHtcDLNARendererStatusListener(HtcDLNARendererStatusListener rendererListener) {
        mRendererListener = rendererListener;
    }

    public HtcDLNARendererStatusListener getHtcDLNARendererStatusListener() {
        return mRendererListener;
    }

    public void setHtcDLNAServerStatusListener(HtcDLNAServerStatusListener serverListener) {
        mServerListener = serverListener;
    }

    public HtcDLNAServerStatusListener getHtcDLNAServerStatusListener() {
        return mServerListener;
    }

    public void setHtcDLNAControllerStatusListener(HtcDLNAControllerStatusListener controllerListener) {
        mControllerListener = controllerListener;
    }

    public HtcDLNAControllerStatusListener getHtcDLNAControllerStatusListener() {
        return mControllerListener;
    }

    /**
     * Drops the manager, every listener and the renderer cache under the lock, so callbacks that
     * read a listener under the same lock afterwards find null and deliver nothing.
     */
    public void reset() {
        synchronized (this) {
            Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][Reset] in");
            mManager = null;
            mDiscoverRendererListener = null;
            mRendererListener = null;
            mServerListener = null;
            mControllerListener = null;
            mRendererList = null;
            Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][Reset] out");
        }
    }

    /* control point */
    @Override
    public void controllerErrorNotify(String rendererId, int errorId, String errorReason) throws RemoteException {
        HtcDLNAControllerStatusListener listener;

        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][controllerErrorNotify]" + " rendererID = " + rendererId
              + ", errorID = " + errorId + ", errorReason = " + errorReason);

        // The listener is copied under the lock and called after the lock is released, so a
        // concurrent setter or reset cannot swap it between the null check and the call, and the
        // listener's code never runs while this object is locked.
        synchronized (this) {
            listener = mControllerListener;
        }

        if (listener != null) {
            listener.onError(rendererId, errorId, errorReason);
        }
    }

    @Override
    public void controllerResponseNotify(String rendererId, int resId, String resReason) throws RemoteException {
        HtcDLNAControllerStatusListener controllerListener;

        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][controllerResponseNotify]" + " rendererID = " + rendererId
              + ", resID = " + resId + ", resReason = " + resReason);

        // Subscribe OK: report the connection instead of the response
        if (resId == -325) {
            // This branch reads mRendererListener without the lock. With a renderer listener set,
            // the renderer is reported as connected and the method returns, so the controller
            // listener gets no onResponse for this code; with none set, control falls through and
            // the controller listener receives the response as usual.
            if (mRendererListener != null) {
                Log.d(LOG_TAG, "The target renderer responses subscride OK, call "
                    + "HtcDLNARendererStatusListener.onConnected(), RendererId: "
                    + mManager.getControllerInfo().getRendererId()
                    + ", RendererName: " + mManager.getControllerInfo().getRendererName());
                // The ID and name come from the manager's ControllerInfo, not from the rendererId
                // argument.
                mRendererListener.onConnected(mManager.getControllerInfo().getRendererId(),
                                mManager.getControllerInfo().getRendererName());

                Log.d(LOG_TAG, "Notify user state change to DMR's state : " + mManager.getControllerInfo().getPlayState());
                // Re-applies the play state already held in ControllerInfo to the manager, so the
                // manager's state follows the renderer once the connection is reported.
                mManager.setState(mManager.getControllerInfo().getPlayState(), false, true);
                return;
            } else {
                Log.d(LOG_TAG, "no listener");
            }

        }

        synchronized (this) {
            controllerListener = mControllerListener;
        }

        if (controllerListener != null) {
            controllerListener.onResponse(rendererId, resId, resReason);
        }
    }

    @Override
    public void updateControllerStatus(InternalDLNAControllerStatus DLNAControllerStatus) throws RemoteException {
        HtcDLNAControllerStatusListener listener;

        // The state code is turned into a name only for this log line.
        Log.d(LOG_TAG, "[updateControllerStatus]" + " state:" + mManager.getStateNameByStateCode(DLNAControllerStatus.getPlayState()));

        ControllerInfo info = mManager.getControllerInfo();

        // Logged before any field is updated, so the "Current" lines show the previous values next
        // to the incoming ones.
        printDLNAControllerStatusLog(info, DLNAControllerStatus);

        // A non-positive duration keeps the known one; for example, a stored 240000 stays when the
        // status reports 0.
        if (DLNAControllerStatus.getDuration() > 0) {
            info.setDuration((int)DLNAControllerStatus.getDuration());
        }
        info.setIndex(DLNAControllerStatus.getCurrentIndex());
        // The long position is narrowed to int; the duration at the line above is narrowed the
        // same way.
        info.setPosition((int)(DLNAControllerStatus.getPosition()));
        info.setMute(DLNAControllerStatus.getMute());
        info.setShuffle(DLNAControllerStatus.getShuffle());
        info.setRepeat(DLNAControllerStatus.getRepeatState());
        info.setVolume(DLNAControllerStatus.getVolumeValue());
        // Here the total comes from the status report, whereas updateControlItemInfo sets it from
        // the manager's playlist size.
        info.setTotal(DLNAControllerStatus.getTotalCount());

        // A position of zero or less clears any pending client seek by setting it to -1.
        if (DLNAControllerStatus.getPosition() <= 0) {
            mManager.setClientSeekTo(-1);
        }
        // Fills a missing renderer name from the cache using the manager's current renderer ID; a
        // renderer never reported leaves the name null.
        if (info.getRendererName() == null) {
            if (mManager.getRendererId() != null) {
                info.setRendererName(mRendererList.get(mManager.getRendererId()));
            }
        }

        info.setCurContentID(DLNAControllerStatus.getCurContentID());

        // State 1000 is handled apart: it is set on the manager and reported through
        // onPlaybackCompleted instead of onControllerInfoupdated.
        if (DLNAControllerStatus.getPlayState() != 1000) {
            mManager.setState(DLNAControllerStatus.getPlayState(), true, true);
            synchronized (this) { listener = mControllerListener; }

            // The info fields and the manager state are already updated by now, so returning early
            // skips only the listener notification.
            if (listener == null) {
                Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControllerStatus]" + " DLNAControllerStatus = "
                      + DLNAControllerStatus + ", listener == null");
                return;
            }

            listener.onControllerInfoupdated(info);
        } else {
            mManager.setState(1000, true, true);

            synchronized (this) { listener = mControllerListener; }

            if (listener != null) {
                Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControllerStatus][onPlaybackCompleted]"
                      + " State: " + mManager.getStateNameByStateCode(mManager.getState()));
                // Passes the manager's state as read after setState, not the raw code from the
                // status.
                listener.onPlaybackCompleted(mManager.getState());
            }
        }
    }

    @Override
    public void updateControlItemInfo(InternalDLNAControlItemData itemData) throws RemoteException {
        HtcDLNAControllerStatusListener listener;
        // The same ControllerInfo instance is mutated and then handed to the listener, so the
        // manager and the listener see identical values.
        ControllerInfo info = mManager.getControllerInfo();

        // Logged before the updates so old and new duration, thumbnail, title and content ID can
        // be compared.
        printDLNAControlItemDataLog(info, itemData);

        info.setAlbum(itemData.getContentAlbum());
        info.setArtist(itemData.getContentArtist());
        info.setTitle(itemData.getContentTitle());
        info.setDate(itemData.getContentDate());
        // A zero duration for the same content ID does not overwrite the known duration
        if (info.getCurContentID() != null) {
            // With a known content ID: a positive duration always replaces it (5000 sets 5000); 0
            // replaces it only when the content ID changed (old "a", new "b" sets 0); a negative
            // value is ignored. When ControllerInfo has no content ID yet, the duration is never
            // set here.
            if (itemData.getDuration() > 0 || (itemData.getDuration() == 0 && !info.getCurContentID().equals(itemData.getCurContentID()))) {
                info.setDuration((int)itemData.getDuration());
            }
        }

        // Same cache lookup as in updateControllerStatus, for the case where the renderer was
        // cached before its name reached ControllerInfo.
        if (info.getRendererName() == null) {
            if (mManager.getRendererId() != null) {
                info.setRendererName(mRendererList.get(mManager.getRendererId()));
            }
        }

        // set current play item index
        long index = itemData.getCurrentIndex();
        // A new index means a different item, so the old position and any pending client seek are
        // cleared; for example, index 2 becoming 3 sets position 0 and seek -1, while a repeated 3
        // keeps both.
        if (info.getIndex() != index) {
            info.setPosition(0);
            mManager.setClientSeekTo(-1);
        }
        info.setIndex(index);

        // set current play list size
        info.setTotal(mManager.getPlaylistSize());
        // The downloaded album art path is preferred; a null or empty value falls back to the
        // item's own thumbnail path.
        info.setThumbnailPath(itemData.getDownloadStoreAlbumArtPath());
        if ((info.getThumbnailPath() == null) || info.getThumbnailPath().length() == 0)
            info.setThumbnailPath(itemData.getThumbnailPath());
        // The play state comes from the manager, since the item data carries no state of its own.
        info.setPlayState(mManager.getState());

        // The content ID is written only after the duration check, which compares against the
        // previous ID; writing it earlier would make the IDs always match, and a 0 duration for
        // new content would never be applied.
        info.setCurContentID(itemData.getCurContentID());
        synchronized (this) {
            listener = mControllerListener;
        }

        if (listener != null) {
            listener.onControllerInfoupdated(info);
        } else {
             Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControlItemInfo]" + " itemData = " + itemData
                 + ", mControllerListener == null");
        }
    }

    @Override
    public void updateControlItemThumbnail(String rendererId, long currentIndex, String thumbNailPath) throws RemoteException {
        HtcDLNAControllerStatusListener listener;

        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateControlItemThumbnail]" + " currentIndex = " + currentIndex
              + ", thumbnailPath = " + thumbNailPath);

        ControllerInfo info = mManager.getControllerInfo();

        // The thumbnail is replaced whatever the index; rendererId and currentIndex are only
        // logged.
        info.setThumbnailPath(thumbNailPath);

        synchronized (this) {
            listener = mControllerListener;
        }

        if (listener != null) {
            listener.onControllerInfoupdated(info);
        }
    }

    @Override
    public void updateDownloadStoreAlbumArtNotify(String rendererId, long index, String albumArtPath) throws RemoteException {
        HtcDLNAControllerStatusListener listener;

        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][updateDownloadStoreAlbumArtNotify]" + " rendererID = " + rendererId
              + ", currentIndex = " + index + ", albumArtPath = " + albumArtPath);

        ControllerInfo info = mManager.getControllerInfo();

        // The album art path is stored in the same thumbnail field used by
        // updateControlItemThumbnail, so whichever of the two arrives last wins.
        info.setThumbnailPath(albumArtPath);

        synchronized (this) {
            listener = mControllerListener;
        }

        if (listener != null) {
            listener.onControllerInfoupdated(info);
        }
    }

    @Override
    public void serverAddedNotify(String serverID, String serverName) throws RemoteException {
        HtcDLNAServerStatusListener listener;

        // Server add and remove events carry no state of their own here; they are only forwarded
        // to the server listener.
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][serverAddedNotify]" + " uniqueID = " + serverID
              + ", serverNmaer = " + serverName);

        synchronized (this) {
            listener = mServerListener;
        }

        if (listener == null) {
            Log.d(LOG_TAG, "no listener");
            return;
        }

        listener.onServerAdded(serverID, serverName);
    }

    @Override
    public void serverRemovedNotify(String serverID, int errorId, String errorReason) throws RemoteException {
        HtcDLNAServerStatusListener listener;

        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][serverRemovedNotify]" + " uniqueID = " + serverID
              + ", errorID = " + errorId + ", errorReason = " + errorReason);

        synchronized (this) {
            listener = mServerListener;
        }

        if (listener == null) {
            Log.d(LOG_TAG, "no listener");
            return;
        }

        listener.onServerRemoved(serverID, errorId, errorReason);
    }

    @Override
    public void rendererAddedNotify(InternalDLNARendererData rendererData) throws RemoteException {
        HtcDLNARendererStatusListener listener;

        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][rendererAddedNotify]" + " rendererData = " + rendererData
              + ", rendererID = " + rendererData.getRendererId() + ", rendererName = "
              + rendererData.getRendererName());

        // The name is cached before the discoverer check, so even a renderer handled by the
        // discoverer is found later when a missing name is filled in.
        mRendererList.put(rendererData.getRendererId(), rendererData.getRendererName());

        // The converted data is used both for the discoverer match and for the last listener
        // callback.
        DLNARendererData data = DLNARendererData.getDLNARendererData(rendererData);

        // When the renderer discoverer claims this renderer, the renderer listener is not told
        // about it at all.
        if ((mManager != null) && (mManager.getHtcDLNARendererDiscoverer() != null)
            && (mManager.getHtcDLNARendererDiscoverer().checkIfMatchRenderer(data))) {
            Log.d(LOG_TAG, "RendererDiscoverer find the same renderer as rendererAddedNotify() callback.");
            return;
        }

        // find renderer
        synchronized (this) {
            listener = mRendererListener;
        }
        if (listener == null) {
            Log.d(LOG_TAG, "no listener");
        } else {
            if ((rendererData != null) && (mManager != null)) {
                // Keeps ControllerInfo's name current when the renderer in use reappears under a
                // new name.
                if (rendererData.getRendererId().equals(mManager.getRendererId())) {
                    mManager.getControllerInfo().setRendererName(rendererData.getRendererName());
                }
            }

            // Renderers with icon type 6 or 1 get an extra onHtcMediaLinkHdRendererAdded call
            // before the general callbacks, so such a listener sees three calls for one renderer
            // and others two.
            if ((rendererData.getThumbIconType() == 6) || (rendererData.getThumbIconType() == 1)) {
                listener.onHtcMediaLinkHdRendererAdded(rendererData.getRendererId(), rendererData.getRendererName(),
                                                       rendererData.getThumbIconType());
            }

            listener.onRendererAdded(rendererData.getRendererId(),
                          rendererData.getRendererName(),
                          rendererData.getThumbIconType());

            // The second onRendererAdded overload receives the converted object instead of
            // separate fields.
            listener.onRendererAdded(data);
        }
    }

    @Override
    public void rendererListUpdateNotify(InternalDLNARendererData[] rendererList) throws RemoteException {
        HtcDLNARendererStatusListener listener;

        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][rendererListUpdateNotify]" + " rendererList = " + rendererList);

        synchronized (this) {
            listener = mRendererListener;
        }

        if (listener != null) {
            Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][rendererListUpdateNotify]"
                + " onRendererListUpdateNotify");
            // The listener gets the whole converted list first, before any of the per-renderer
            // callbacks below.
            listener.onRendererListUpdateNotify(DLNARendererData.getDLNARendererDataArray(rendererList));
        }

        for (InternalDLNARendererData renderer : rendererList) {
            synchronized (this) {
                // Checked under the lock because reset may set the map to null while this loop
                // runs.
                if (mRendererList != null) {
                    mRendererList.put(renderer.getRendererId(), renderer.getRendererName());
                }
            }

            Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][rendererListUpdateNotify]"
                  + " renderer found = " + renderer.getRendererName());

            DLNARendererData data = DLNARendererData.getDLNARendererData(renderer);

            if ((mManager != null) && (mManager.getHtcDLNARendererDiscoverer() != null)
                && mManager.getHtcDLNARendererDiscoverer().checkIfMatchRenderer(data)) {
                Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][rendererListUpdateNotify]"
                      + " RendererDiscoverer found mirror renderer.");
                // A discoverer match ends the loop, so that renderer and every later entry in the
                // array are neither cached nor reported one by one; entries before it have already
                // been handled.
                break;
            }

            if (listener == null) {
                Log.d(LOG_TAG, "no listener");
            } else {
                if ((renderer != null) && (mManager != null)) {
                    if (renderer.getRendererId().equals(mManager.getRendererId())) {
                        mManager.getControllerInfo().setRendererName(renderer.getRendererName());
                    }
                }

                // Same per-renderer sequence as in rendererAddedNotify: the extra call for icon
                // type 6 or 1, then the field-based and object-based onRendererAdded.
                if ((renderer.getThumbIconType() == 6) || (renderer.getThumbIconType() == 1)) {
                    listener.onHtcMediaLinkHdRendererAdded(renderer.getRendererId(),
                                                           renderer.getRendererName(),
                                                           renderer.getThumbIconType());
                }

                listener.onRendererAdded(renderer.getRendererId(),
                                         renderer.getRendererName(),
                                         renderer.getThumbIconType());

                listener.onRendererAdded(data);
            }
        }
    }

    @Override
    public void rendererRemovedNotify(String rendererId, int errorId, String errorReason) throws RemoteException {
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][rendererRemovedNotify]" + " uniqueID = " + rendererId
              + ", errorID = " + errorId + ", errorReason = " + errorReason);

        // Removed from the cache first, so later name lookups no longer find this renderer even
        // when no listener is set.
        mRendererList.remove(rendererId);

        HtcDLNARendererStatusListener listener;

        synchronized (this) {
            listener = mRendererListener;
        }

        if (listener == null) {
            Log.d(LOG_TAG, "no listener");
            return;
        }
        listener.onRendererRemoved(rendererId, errorId, errorReason);
    }

    @Override
    public void getContentItemDetailsNotify(String serverId, String contentId, InternalDLNAContentItemDetails contentItemDetails) throws RemoteException {
        HtcDLNAControllerStatusListener controllerListener;
        HtcDLNAServerStatusListener serverListener;

        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][getContentItemDetailsNotify]"
              + " serverID = " + serverId + ", contentID = " + contentId + ", details = " + contentItemDetails);

        // Both listeners are copied under one lock so they come from the same moment.
        synchronized(this) {
            controllerListener = mControllerListener;
            serverListener = mServerListener;
        }

        if (controllerListener != null) {
            try {
                // The controller listener receives both overloads, one without and one with the
                // server ID; each converts the details again.
                controllerListener.onItemDetailsUpdated(
                    contentId, DLNAContentItemDetails.getDLNAContentItemDetails(contentItemDetails));
                controllerListener.onItemDetailsUpdated(
                    serverId, contentId, DLNAContentItemDetails.getDLNAContentItemDetails(contentItemDetails));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (serverListener != null) {
            // This conversion is outside the try block, so a failure here propagates to the
            // caller.
            serverListener.onItemDetailsUpdated(serverId, contentId,
                                                DLNAContentItemDetails.getDLNAContentItemDetails(contentItemDetails));
        }
    }

    @Override
    public void serverListUpdateNotify(InternalDLNAServerData[] serverList) throws RemoteException {
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][serverListUpdateNotify]"
            + " serverList = " + serverList);

        HtcDLNAServerStatusListener listener;

        synchronized (this) {
            listener = mServerListener;
        }

        if (listener == null) {
            Log.d(LOG_TAG, "no listener");
            return;
        }

        // The output array has the same length as the input, so each entry lands in the slot with
        // the same position.
        DLNAServerData[] tempList = new DLNAServerData[serverList.length];

        int i = 0;
        for (InternalDLNAServerData server : serverList) {
            Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][serverListUpdateNotify]"
                  + " server found = " + server.getServerName());

            if (listener == null) {
                Log.d(LOG_TAG, "no listener");
            } else {
                // The counter advances once per entry, so for three servers the converted entries
                // fill slots 0, 1 and 2.
                if (i < serverList.length)
                    tempList[i] = DLNAServerData.getDLNAServerData(server);

                i++;
            }
        }

        // The converted array is delivered once, after every entry has been converted.
        listener.serverListUpdateNotify(tempList);
    }

    @Override
    public void contentAddedNotify(String serverId, String objectId, long currentIndex, long totalCount) throws RemoteException {
        HtcDLNAServerStatusListener listener;
        synchronized (this) {
            listener = mServerListener;
        }
        // The content, browsing and thumbnail notifications that follow pass their arguments
        // unchanged to the server listener, and are dropped when none is set.
        if (listener != null) {
            listener.onContentAdded(serverId, objectId, currentIndex, totalCount);
        }
    }

    @Override
    public void contentBrowsingDoneNotify(String serverID, String objectID, long requestedIndex, long requestedCount, boolean hasMore) throws RemoteException {
        HtcDLNAServerStatusListener listener;
        synchronized (this) {
            listener = mServerListener;
        }
        if (listener != null) {
            // hasMore is forwarded as received, so the listener decides whether to request the
            // next range.
            listener.onContentBrowsingDone(serverID, objectID, requestedIndex, requestedCount, hasMore);
        }
    }

    @Override
    public void contentBrowsingErrorNotify(String serverID, String objectID, long requestedIndex, int errorId, String errorReason) throws RemoteException {
        HtcDLNAServerStatusListener listener;
        synchronized (this) {
            listener = mServerListener;
        }
        if (listener != null) {
            listener.onContentBrowsingError(serverID, objectID, requestedIndex, errorId, errorReason);
        }
    }

    @Override
    public void contentThumbnailUpdateNotify(String serverID, String objectID, String fileName) throws RemoteException {
        HtcDLNAServerStatusListener listener;
        synchronized (this) {
            listener = mServerListener;
        }
        if (listener != null) {
            listener.onContentThumbnailUpdated(serverID, objectID, fileName);
        }
    }

    @Override
    public void serverThumbnailUpdateNotify(String rendererId, String fileName) throws RemoteException {
        HtcDLNAServerStatusListener listener;
        synchronized (this) {
            listener = mServerListener;
        }
        if (listener != null) {
            listener.onServerThumbnailUpdated(rendererId, fileName);
        }
    }

    @Override
    public void rendererThumbnailUpdateNotify(String rendererId, String fileName) throws RemoteException {
        HtcDLNARendererStatusListener listener;
        synchronized (this) {
            listener = mRendererListener;
        }
        // Renderer thumbnails go to the renderer listener, unlike server and content thumbnails,
        // which go to the server listener.
        if (listener != null) {
            listener.onRendererThumbnailUpdated(rendererId, fileName);
        }
    }

    @Override
    public void contentUpdatedNotify(String serverId, long nUpdateID) throws RemoteException {
        HtcDLNAServerStatusListener listener;
        synchronized (this) {
            listener = mServerListener;
        }
        if (listener != null) {
            listener.onContentUpdated(serverId, nUpdateID);
        }
    }

    @Override
    public void imageDownloadedNotify(String serverID, String contentID, String imagePath) throws RemoteException {
        HtcDLNAServerStatusListener listener;
        synchronized(this) {
            listener = mServerListener;
        }
        if (listener != null) {
            listener.onImageDownloaded(serverID, contentID, imagePath);
        }
    }

    @Override
    public void albumArtDownloadedNotify(String contentId, String serverName, String albumartPath) throws RemoteException {
        HtcDLNAControllerStatusListener listener;
        synchronized(this) {
            listener = mControllerListener;
        }
        if (listener != null) {
            // Delivered to the controller listener rather than the server listener, even though it
            // names a server.
            listener.onAlbumArtDownloaded(contentId, serverName, albumartPath);
        }
    }

    @Override
    public void playlistCreatedResultNotify(String rendererID, long count, long index) throws RemoteException {
        HtcDLNAControllerStatusListener listener;

        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][playlistCreatedResultNotify]" + " currentIndex = " + index
              + ", totalCount = " + count);

        // A newly created playlist sets the index and total directly from the result, without
        // resetting position as updateControlItemInfo does on an index change.
        ControllerInfo info = mManager.getControllerInfo();
        info.setIndex(index);
        info.setTotal(count);

        synchronized (this) {
            listener = mControllerListener;
        }

        if (listener != null) {
            listener.onControllerInfoupdated(info);
        }
    }
    @Override
    public void mirrorRendererAddedNotify(InternalDLNARendererData mirrorRendererData) throws RemoteException {
        HtcDLNARendererStatusListener rendererListener;

        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener][mirrorRendererAddedNotify]" + " rendererData = "
              + mirrorRendererData + ", rendererId = " + mirrorRendererData.getRendererId()
              + ", rendererName = " + mirrorRendererData.getRendererName());

        synchronized (this) {
            rendererListener = mRendererListener;
        }

        if (rendererListener != null) {
            // Mirror renderers are neither cached nor checked against the discoverer; they are
            // reported only as connected.
            rendererListener.onMirrorRendererConnected(mirrorRendererData.getRendererId(), mirrorRendererData.getRendererName());
        }
    }

    @Override
    public void onDMRMirrorOn(int sampleRate, String rendererId) {
        // The mirror and PCM callbacks are forwarded only when a callback was installed with
        // setDMRMirrorOutputCallback; otherwise they are dropped.
        if (mDMRMirrorOutputCallback != null)
            mDMRMirrorOutputCallback.onDMRMirrorOn(sampleRate, rendererId);
    }

    public void onPBReadByteNotify(long offset, long length, int httpHeaderType) throws RemoteException {
        // Forwards read offsets to the manager directly, without a null check, so it relies on
        // reset not having run.
        mManager.onPBReadByteNotify(offset, length, httpHeaderType);
    }

    public void onDTCPServiceEventNotify(int eventType, int eventValue) throws RemoteException {

    }

    @Override
    public void onStartReadingPCMData(String rendererId) {
        if (mDMRMirrorOutputCallback != null)
            mDMRMirrorOutputCallback.onStartReadingPCMData(rendererId);
    }

    @Override
    public void onStopReadingPCMData(int sampleRate, String rendererId) {
        if (mDMRMirrorOutputCallback != null)
            mDMRMirrorOutputCallback.onStopReadingPCMData(sampleRate, rendererId);
    }

    /**
     * Writes the current ControllerInfo values next to the incoming item data, together with the
     * calling thread's ID; it changes no state.
     */
    private void printDLNAControlItemDataLog(ControllerInfo info, InternalDLNAControlItemData itemData) {
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo], ------------------ "
            + "updateControlItemInfo -------------------------");
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo], "
            + "Thread ID             = " + Thread.currentThread().getId());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo], "
            + "Current Duration      = " + info.getDuration());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo], "
            + "Updated Duration      = " + itemData.getDuration());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo], "
            + "Current ThumbNailPath = " + info.getThumbnailPath());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo], "
            + "Updated ThumbNailPath = " + itemData.getThumbnailPath());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo], "
            + "Current Title         = " + info.getTitle());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo], "
            + "Updated Title         = " + itemData.getContentTitle());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo], "
            + "Current ContentID     = " + info.getCurContentID());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo], "
            + "Updated ContentID     = " + itemData.getCurContentID());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo]  "
            + "album art path        = " + itemData.getDownloadStoreAlbumArtPath());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControlItemInfo], ------------------"
            + "-------------------------------------------------");
    }

    /**
     * Writes the current ControllerInfo values next to the incoming status, including the thread
     * ID, for tracing which Binder thread delivered each update.
     */
    private void printDLNAControllerStatusLog(ControllerInfo info, InternalDLNAControllerStatus dLNAControllerStatus) {
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], ------------------ "
            + "updateControllerStatus -------------------------");
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], "
            + "Thread ID             = " + Thread.currentThread().getId());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], "
            + "Current state         = " + info.getPlayState());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], "
            + "Updated state         = " + dLNAControllerStatus.getPlayState());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], "
            + "Current position      = " + info.getPosition());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], "
            + "Updated position      = " + dLNAControllerStatus.getPosition());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], "
            + "Current Duration      = " + info.getDuration());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], "
            + "Updated Duration      = " + dLNAControllerStatus.getDuration());
        Log.d(LOG_TAG , "[HtcDLNAMiddleLayerListener] [updateControllerStatus], "
            + "Current Title         = " + info.getTitle());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], "
            + "Updated Title         = " + dLNAControllerStatus.getContentTitle());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], "
            + "Current ContentID     = " + info.getCurContentID());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], "
            + "Updated ContentID     = " + dLNAControllerStatus.getCurContentID());
        Log.d(LOG_TAG, "[HtcDLNAMiddleLayerListener] [updateControllerStatus], ------------------------"
            + "---------------------------------------------------");
    }
}
