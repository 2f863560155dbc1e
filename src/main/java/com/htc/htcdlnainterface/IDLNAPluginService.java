/*
 * Interface with no Proxy. Stub.asInterface returns the object only when the binder's
 * queryLocalInterface yields an IDLNAPluginService, and returns null in every other case. The
 * methods fall into device lists, media-controller setup, pushing sources and playlists, playback
 * controls and error queries, server browsing and thumbnails, and audio mirroring. Results come
 * back only where a method declares a return type; many list and browse calls return void.
 */
package com.htc.htcdlnainterface;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Contract of the DLNA middle-layer service that HtcDLNAServiceManager binds to (action
 * com.htc.htcdlnamiddlelayer.DLNAService). The service lives in another app whose transaction codes
 * are not known, so only the in-process form is kept: a service object that extends Stub is handed
 * back as is by Stub.asInterface. Most calls take the session cookie first and the renderer or
 * server id second.
 */
public interface IDLNAPluginService extends IInterface {

    /**
     * Paired with unregisterCallback, which takes the same cookie and callback object.
     */
    void registerCallback(int cookie, IDLNAPluginNotify callback) throws RemoteException;

    void unregisterCallback(int cookie, IDLNAPluginNotify callback) throws RemoteException;

    /**
     * These settings apply to the whole cookie, not to one renderer.
     */
    void setFilterType(int cookie, int filter) throws RemoteException;

    void setOutputPath(int cookie, String path) throws RemoteException;

    void reSearchDevices(int cookie) throws RemoteException;

    void getRendererList(int cookie) throws RemoteException;

    void getServerList(int cookie) throws RemoteException;

    /**
     * Unlike the other renderer queries, this one takes no cookie, only the renderer id.
     */
    InternalDLNARendererData getRendererIdData(String rendererId) throws RemoteException;

    InternalDLNARendererData getMirrorRenderer(int cookie) throws RemoteException;

    /** @return 0 on failure, else CREATE_MEDIA_CONTROLLER_NEW or CREATE_MEDIA_CONTROLLER_EXIST. */
    int createMediaController(int cookie, String rendererId, InternalDLNAStatusBarData statusBarData) throws RemoteException;

    /**
     * Counterpart of createMediaController, taking the same cookie and renderer id.
     */
    void destroyMediaController(int cookie, String rendererId) throws RemoteException;

    InternalDLNAControllerStatus getDMCControlStatus(int cookie, String rendererId) throws RemoteException;

    void getDMCControlItemInfo(int cookie, String rendererId) throws RemoteException;

    InternalDLNAContentItemDetails getDMCContentItemDetails(int cookie, String rendererId, String serverId, String contentId) throws RemoteException;

    String getDMCCurrentContainerID(int cookie, String rendererId) throws RemoteException;

    String getDMCCurrentContentID(int cookie, String rendererId) throws RemoteException;

    int getDMCCurrentLocalPlayIndex(int cookie, String rendererId) throws RemoteException;

    boolean getDMCVolumeControlSupport(int cookie, String rendererId) throws RemoteException;

    /**
     * Takes only the cookie, so it covers every renderer of that session, and reports success as a
     * boolean.
     */
    boolean setAutoReleaseAfterPlayCompleted(int cookie, boolean enable) throws RemoteException;

    // sources
    void newSingleURI(int cookie, String rendererId, String uri, String title, String thumbPath) throws RemoteException;

    /**
     * newPushSingle takes a bare path, while newPushSingle2 and the two encrypted variants take an
     * InternalDLNAPushMediaInfo.
     */
    void newPushSingle(int cookie, String rendererId, String path) throws RemoteException;

    void newPushSingle2(int cookie, String rendererId, InternalDLNAPushMediaInfo mediaInfo) throws RemoteException;

    void newPushEncryptSingle(int cookie, String rendererId, InternalDLNAPushMediaInfo mediaInfo) throws RemoteException;

    void newPushEncryptBuffer(int cookie, String rendererId, InternalDLNAPushMediaInfo mediaInfo) throws RemoteException;

    /**
     * setPBFileSize and PBFillBuffer take neither cookie nor renderer id. PBFillBuffer gets a long
     * file offset, an int size and a byte array, and returns an int.
     */
    void setPBFileSize(long size) throws RemoteException;

    int PBFillBuffer(long fileOffset, int size, byte[] buffer) throws RemoteException;

    /**
     * The playlist is given as int ids plus a start index, a filter and a long slideshow interval.
     */
    void newPushPlaylist(int cookie, String rendererId, int index, int[] list, int filter, long slideshowInterval) throws RemoteException;

    /**
     * Identifies the playlist by a String id instead of a renderer id; amount goes with the int
     * list.
     */
    boolean reArrangePushPlaylist(int cookie, String playlistId, int amount, int[] list) throws RemoteException;

    void newRemotePlaylist(int cookie, String rendererId, InternalDLNARemotePlaylistInfo info) throws RemoteException;

    void newRemoteSingle(int cookie, String rendererId, String serverId, String parentId, String uri) throws RemoteException;

    /**
     * A push playlist item is chosen by a long id, while a remote one (next method) is chosen by a
     * String content id.
     */
    void changePushPlaylistItem(int cookie, String rendererId, long id) throws RemoteException;

    void changeRemotePlaylistItem(int cookie, String rendererId, String contentId) throws RemoteException;

    void switchPlaylistNextItem(int cookie, String rendererId) throws RemoteException;

    void switchPlaylistPrevItem(int cookie, String rendererId) throws RemoteException;

    long getPlaylistPlayIndex(int cookie, String rendererId) throws RemoteException;

    long getPlaylistTotalCount(int cookie, String rendererId) throws RemoteException;

    // controls
    void play(int cookie, String rendererId) throws RemoteException;

    void pause(int cookie, String rendererId) throws RemoteException;

    void stop(int cookie, String rendererId) throws RemoteException;

    void setSeek(int cookie, String rendererId, int msec) throws RemoteException;

    void setPlaySpeed(int cookie, String rendererId, int speed) throws RemoteException;

    /**
     * The position comes back as a long, while setSeek takes an int.
     */
    long getPlayPosition(int cookie, String rendererId) throws RemoteException;

    void setVolume(int cookie, String rendererId, int volume) throws RemoteException;

    void setRepeat(int cookie, String rendererId, int repeat) throws RemoteException;

    /**
     * Paired with isShuffleEnabled for the same cookie and renderer.
     */
    void setShuffle(int cookie, String rendererId, boolean shuffle) throws RemoteException;

    boolean isShuffleEnabled(int cookie, String rendererId) throws RemoteException;

    void setSubtitleParameter(int cookie, String rendererId, String key, String value) throws RemoteException;

    void setDMCPhotoSlideshowState(int cookie, String rendererId, int state) throws RemoteException;

    int getDMCPhotoSlideshowState(int cookie, String rendererId) throws RemoteException;

    /**
     * checkErrorExists, getLastErrorId and getLastErrorReason query the same renderer's error
     * state, as a flag, an int and a String.
     */
    boolean checkErrorExists(int cookie, String rendererId) throws RemoteException;

    int getLastErrorId(int cookie, String rendererId) throws RemoteException;

    String getLastErrorReason(int cookie, String rendererId) throws RemoteException;

    // servers
    void browse(int cookie, String serverId, String containerId, long startIndex, int count, long flag) throws RemoteException;

    /**
     * Takes the same server, container and start index that browse takes, without count or flag.
     */
    void browseCancel(int cookie, String serverId, String containerId, long startIndex) throws RemoteException;

    void continueBrowseDown(int cookie, String serverId, String containerId, long containerIndex, long requestCount, int startIndex, int flag) throws RemoteException;

    boolean isBrowsingCmdDone(int cookie, String serverId, String contentId) throws RemoteException;

    void subscribeServer(int cookie, String serverId) throws RemoteException;

    void unsubscribeServer(int cookie, String serverId) throws RemoteException;

    /**
     * Each thumbnail request carries an int groupId; cancelContentThumbnail takes only the cookie
     * and a groupId.
     */
    void getContentThumbnail(int cookie, String serverId, String contentId, int groupId) throws RemoteException;

    void cancelContentThumbnail(int cookie, int groupId) throws RemoteException;

    void getServerThumbnail(int cookie, String serverId) throws RemoteException;

    void imageDownload(int cookie, String serverId, String contentId) throws RemoteException;

    void albumArtDownload(int cookie, String serverId, String contentId) throws RemoteException;

    void getDMPContentItemDetails(int cookie, String serverId, String contentId) throws RemoteException;

    /**
     * The three size setters take the size as a String and each returns a boolean.
     */
    boolean setBrowseThumbSize(int cookie, String size) throws RemoteException;

    boolean setDMCThumbSize(int cookie, String size) throws RemoteException;

    boolean setDMPAlbumArtSize(int cookie, String size) throws RemoteException;

    // audio mirroring
    void startDMRAudioMirror(int cookie, String rendererId, Bundle extras) throws RemoteException;

    /**
     * Takes no cookie or renderer id, unlike startDMRAudioMirror; isPCMStreaming takes no
     * arguments either.
     */
    void stopDMRMirror() throws RemoteException;

    boolean isPCMStreaming() throws RemoteException;

    /**
     * Abstract Binder with no onTransact of its own; a service object extends it and implements
     * every method.
     */
    abstract class Stub extends Binder implements IDLNAPluginService {
        private static final String DESCRIPTOR = "com.htc.htcdlnainterface.IDLNAPluginService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDLNAPluginService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Returns null rather than a proxy whenever the binder is not a local
            // IDLNAPluginService, so callers must check the result.
            return local instanceof IDLNAPluginService ? (IDLNAPluginService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
