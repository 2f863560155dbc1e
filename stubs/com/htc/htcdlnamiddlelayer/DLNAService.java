/*
 * Stand-in for the DLNA middle-layer service app (action com.htc.htcdlnamiddlelayer.DLNAService),
 * which talks UPnP to the renderers and servers on the network. Here the renderers, servers and
 * their items are what a test registers, and a renderer or server a test removes is reported gone
 * (removeRenderer / removeServer); media controllers keep a playback state and play speed that
 * follow the commands (a controller starts at normal speed, 1000, and play() plays at it; a test
 * reads it with getPlaySpeed); a remote item the server was not given is refused with the
 * SetAVTransportURI error response (-322); item details, image, album-art and thumbnail requests
 * are answered with what the item (or server) was registered with, and the current container is
 * the one the session browsed last. The registered IDLNAPluginNotify callbacks are told on the main
 * looper, as the real service's one-way calls arrive later than the command: a session playing a
 * registered item hears its details (updateControlItemInfo), and the sessions that subscribed to a
 * server hear of each item a test adds to it (contentUpdatedNotify, with the server's update count).
 * As the middle layer does, it broadcasts a controller's stop (action.dmc_stop_position, with the
 * position in the seconds that setSeek last gave, as the library seeks), destruction (action.dmc_destroy_notify) and end of play (PLAY_END), with the session's
 * cookie, the app and controller names of its status bar data, the media and the renderer id, and
 * an audio mirror's start (com.htc.dlna.pcm.task.state, onDMRMirrorOn with the renderer's id, name
 * and filter type).
 */
package com.htc.htcdlnamiddlelayer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.htc.htcdlnainterface.IDLNAPluginNotify;
import com.htc.htcdlnainterface.IDLNAPluginService;
import com.htc.htcdlnainterface.InternalDLNAContentItemDetails;
import com.htc.htcdlnainterface.InternalDLNAControlItemData;
import com.htc.htcdlnainterface.InternalDLNAControllerStatus;
import com.htc.htcdlnainterface.InternalDLNAPushMediaInfo;
import com.htc.htcdlnainterface.InternalDLNARemotePlaylistInfo;
import com.htc.htcdlnainterface.InternalDLNARendererData;
import com.htc.htcdlnainterface.InternalDLNAServerData;
import com.htc.htcdlnainterface.InternalDLNAStatusBarData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DLNAService extends Service {
    public static final String ACTION = "com.htc.htcdlnamiddlelayer.DLNAService";

    // play states and responses as the client reads them
    static final int PLAYING = 0, STOPPED = 1, PAUSED = 2, PLAY_COMPLETED = 1000;
    static final int RESPONSE_URI_SET = -321, RESPONSE_URI_ERROR = -322, RESPONSE_SUBSCRIBED = -325, RESPONSE_SPEED_CHANGED = -326;
    static final int ERROR_NO_CONTROLLER = -400, ERROR_NO_SERVER = -401;
    static final int SPEED_NORMAL = 1000;
    static final String ACTION_STOP_POSITION = "com.htc.htcdlnamiddlelayer.action.dmc_stop_position";
    static final String ACTION_DESTROY_NOTIFY = "com.htc.htcdlnamiddlelayer.action.dmc_destroy_notify";
    static final String ACTION_PLAY_END = "com.htc.htcdlnamiddlelayer.PLAY_END";

    /** The last service created, which the dlna provider stand-in asks for what is playing. */
    static DLNAService sInstance;

    private final PluginBinder mBinder = new PluginBinder();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<Integer, IDLNAPluginNotify> mCallbacks = new LinkedHashMap<>();
    private final Map<String, InternalDLNARendererData> mRenderers = new LinkedHashMap<>();
    private final Map<String, InternalDLNAServerData> mServers = new LinkedHashMap<>();
    /** server id -> container id -> item ids, in browse order */
    private final Map<String, Map<String, List<String>>> mContents = new HashMap<>();
    /** server id + "/" + item id -> the item's details (paths of its content, thumbnail, album art) */
    private final Map<String, InternalDLNAContentItemDetails> mItems = new HashMap<>();
    /** cookie -> the container that session browsed last */
    private final Map<Integer, String> mBrowsedContainers = new HashMap<>();
    private final Map<String, Controller> mControllers = new HashMap<>();
    /** server id -> the sessions subscribed to it */
    private final Map<String, Set<Integer>> mSubscribers = new HashMap<>();
    /** server id -> how many times its content changed */
    private final Map<String, Long> mUpdateIds = new HashMap<>();
    private String mMirrorRendererId;
    private boolean mPcmStreaming;

    /** The playback state one session keeps on one renderer. */
    static class Controller {
        final InternalDLNAControllerStatus status = new InternalDLNAControllerStatus();
        String uri;
        String serverId;
        long[] playlist = new long[0];
        int slideshowState;
        int speed = SPEED_NORMAL;
        int errorId;
        String errorReason;
        InternalDLNAStatusBarData statusBar;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public IDLNAPluginService getService() {
        return mBinder;
    }

    // ---- what a test puts on the network ----

    public void addRenderer(InternalDLNARendererData renderer) {
        mRenderers.put(renderer.getRendererId(), renderer);
        for (final IDLNAPluginNotify cb : callbacks()) {
            post(() -> cb.rendererAddedNotify(renderer));
        }
    }

    public void addServer(String serverId, String serverName, String thumbnailPath) {
        InternalDLNAServerData server = new InternalDLNAServerData();
        server.setServerData(serverId, serverName, thumbnailPath);
        mServers.put(serverId, server);
        for (final IDLNAPluginNotify cb : callbacks()) {
            post(() -> cb.serverAddedNotify(serverId, serverName));
        }
    }

    public void removeRenderer(String rendererId, int reason) {
        InternalDLNARendererData renderer = mRenderers.remove(rendererId);
        if (renderer == null) return;
        for (final IDLNAPluginNotify cb : callbacks()) {
            post(() -> cb.rendererRemovedNotify(rendererId, reason, renderer.getRendererName()));
        }
    }

    public void removeServer(String serverId, int reason) {
        InternalDLNAServerData server = mServers.remove(serverId);
        if (server == null) return;
        for (final IDLNAPluginNotify cb : callbacks()) {
            post(() -> cb.serverRemovedNotify(serverId, reason, server.getServerName()));
        }
    }

    public void addContent(String serverId, String containerId, String itemId, InternalDLNAContentItemDetails details) {
        mItems.put(serverId + "/" + itemId, details);
        mContents.computeIfAbsent(serverId, k -> new HashMap<>())
                .computeIfAbsent(containerId, k -> new ArrayList<>()).add(itemId);
        final long updateId = mUpdateIds.merge(serverId, 1L, Long::sum);
        for (Integer cookie : mSubscribers.getOrDefault(serverId, new LinkedHashSet<>())) {
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            if (cb != null) post(() -> cb.contentUpdatedNotify(serverId, updateId));
        }
    }

    /** The renderer plays its item to the end. */
    public void completePlayback(int cookie, String rendererId) {
        Controller c = mControllers.get(key(cookie, rendererId));
        if (c == null) return;
        changeState(cookie, c, PLAY_COMPLETED);
        sendBroadcast(notice(ACTION_PLAY_END, cookie, rendererId, c));
    }

    /** The speed the session's controller on the renderer plays at (1000 is normal), or 0 without one. */
    public int getPlaySpeed(int cookie, String rendererId) {
        Controller c = mControllers.get(key(cookie, rendererId));
        return c == null ? 0 : c.speed;
    }

    /** The uri, path or remote item that the session's controller was given last, or null. */
    String getPlayingUri(int cookie) {
        for (Map.Entry<String, Controller> e : mControllers.entrySet()) {
            if (e.getKey().startsWith(cookie + "/")) return e.getValue().uri;
        }
        return null;
    }

    String getMirrorRendererId() {
        return mMirrorRendererId;
    }

    InternalDLNARendererData getRenderer(String rendererId) {
        return rendererId == null ? null : mRenderers.get(rendererId);
    }

    // ---- helpers ----

    private interface Call {
        void run() throws RemoteException;
    }

    private void post(final Call call) {
        mMain.post(() -> {
            try {
                call.run();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

    private List<IDLNAPluginNotify> callbacks() {
        return new ArrayList<>(mCallbacks.values());
    }

    private static String key(int cookie, String rendererId) {
        return cookie + "/" + rendererId;
    }

    /** The session's controller, or null after an error was sent to the session. */
    private Controller controller(int cookie, String rendererId) {
        Controller c = mControllers.get(key(cookie, rendererId));
        if (c == null) {
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            if (cb != null) post(() -> cb.controllerErrorNotify(rendererId, ERROR_NO_CONTROLLER, "No media controller"));
        }
        return c;
    }

    private void changeState(int cookie, Controller c, int state) {
        c.status.setPlayState(state);
        c.status.setCurDMRPlayState(state);
        if (state != PLAYING && state != PAUSED) c.status.setPosition(0);
        sendStatus(cookie, c);
    }

    /** The middle layer's broadcast of what the session's controller on the renderer did. */
    private static Intent notice(String action, int cookie, String rendererId, Controller c) {
        InternalDLNAStatusBarData bar = c.statusBar;
        return new Intent(action).putExtra("cookie", cookie).putExtra("renderer_id", rendererId).putExtra("media", c.uri)
                .putExtra("appName", bar == null ? null : bar.getAppName())
                .putExtra("controllerName", bar == null ? null : bar.getControllerName());
    }

    private void sendStatus(int cookie, Controller c) {
        final IDLNAPluginNotify cb = mCallbacks.get(cookie);
        if (cb == null) return;
        // a copy, as a parcel would carry
        final InternalDLNAControllerStatus copy = new InternalDLNAControllerStatus();
        InternalDLNAControllerStatus s = c.status;
        copy.setRendererId(s.getRendererId());
        copy.setContentTitle(s.getContentTitle());
        copy.setTotalCount(s.getTotalCount());
        copy.setCurrentIndex(s.getCurrentIndex());
        copy.setDuration(s.getDuration());
        copy.setPosition(s.getPosition());
        copy.setPlayState(s.getPlayState());
        copy.setVolumeValue(s.getVolumeValue());
        copy.setRepeatState(s.getRepeatState());
        copy.setShuffle(s.getShuffle());
        copy.setCurDMRPlayState(s.getCurDMRPlayState());
        copy.setCurContentID(s.getCurContentID());
        post(() -> cb.updateControllerStatus(copy));
    }

    private void setSource(int cookie, String rendererId, String uri, String title, long count) {
        Controller c = controller(cookie, rendererId);
        if (c == null) return;
        c.uri = uri;
        c.status.setContentTitle(title);
        c.status.setCurContentID(uri);
        c.status.setCurrentIndex(0);
        c.status.setTotalCount(count);
        final IDLNAPluginNotify cb = mCallbacks.get(cookie);
        if (cb != null) post(() -> cb.controllerResponseNotify(rendererId, RESPONSE_URI_SET, "SetAVTransportURI success"));
        changeState(cookie, c, STOPPED);
    }

    private void moveInPlaylist(int cookie, String rendererId, long index) {
        Controller c = controller(cookie, rendererId);
        if (c == null || c.status.getTotalCount() == 0) return;
        c.status.setCurrentIndex(Math.max(0, Math.min(index, c.status.getTotalCount() - 1)));
        if (c.playlist.length > 0) c.uri = String.valueOf(c.playlist[(int) c.status.getCurrentIndex()]);
        sendStatus(cookie, c);
    }

    private class PluginBinder extends IDLNAPluginService.Stub {
        @Override public void registerCallback(int cookie, IDLNAPluginNotify callback) { mCallbacks.put(cookie, callback); }

        @Override public void unregisterCallback(int cookie, IDLNAPluginNotify callback) {
            if (mCallbacks.get(cookie) == callback) mCallbacks.remove(cookie);
        }

        @Override public void setFilterType(int cookie, int filter) { }

        @Override public void setOutputPath(int cookie, String path) { }

        @Override public void reSearchDevices(int cookie) { getRendererList(cookie); getServerList(cookie); }

        @Override public void getRendererList(int cookie) {
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            final InternalDLNARendererData[] list = mRenderers.values().toArray(new InternalDLNARendererData[0]);
            if (cb != null) post(() -> cb.rendererListUpdateNotify(list));
        }

        @Override public void getServerList(int cookie) {
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            final InternalDLNAServerData[] list = mServers.values().toArray(new InternalDLNAServerData[0]);
            if (cb != null) post(() -> cb.serverListUpdateNotify(list));
        }

        @Override public InternalDLNARendererData getRendererIdData(String rendererId) { return getRenderer(rendererId); }

        @Override public InternalDLNARendererData getMirrorRenderer(int cookie) { return getRenderer(mMirrorRendererId); }

        @Override public int createMediaController(int cookie, String rendererId, InternalDLNAStatusBarData statusBarData) {
            if (!mRenderers.containsKey(rendererId)) return 0;
            if (mControllers.containsKey(key(cookie, rendererId))) return 2;
            Controller c = new Controller();
            c.status.setRendererId(rendererId);
            c.status.setPlayState(STOPPED);
            c.status.setCurDMRPlayState(STOPPED);
            c.status.setVolumeValue(50);
            c.statusBar = statusBarData;
            mControllers.put(key(cookie, rendererId), c);
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            if (cb != null) post(() -> cb.controllerResponseNotify(rendererId, RESPONSE_SUBSCRIBED, "Device subscribe success response"));
            return 1;
        }

        @Override public void destroyMediaController(int cookie, String rendererId) {
            Controller c = mControllers.remove(key(cookie, rendererId));
            if (c != null) sendBroadcast(notice(ACTION_DESTROY_NOTIFY, cookie, rendererId, c));
        }

        @Override public InternalDLNAControllerStatus getDMCControlStatus(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            return c == null ? null : c.status;
        }

        @Override public void getDMCControlItemInfo(int cookie, String rendererId) {
            Controller c = controller(cookie, rendererId);
            if (c != null) sendStatus(cookie, c);
        }

        @Override public InternalDLNAContentItemDetails getDMCContentItemDetails(int cookie, String rendererId, String serverId, String contentId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            if (c == null) return null;
            InternalDLNAContentItemDetails d = contentId != null ? mItems.get(serverId + "/" + contentId)
                    : mItems.get(c.serverId + "/" + c.status.getCurContentID());
            if (d == null) {
                // a pushed file: what the controller was given
                d = new InternalDLNAContentItemDetails();
                d.setContentPath(c.uri);
                d.setContentTitle(c.status.getContentTitle());
            }
            return d;
        }

        @Override public String getDMCCurrentContainerID(int cookie, String rendererId) { return mBrowsedContainers.get(cookie); }

        @Override public String getDMCCurrentContentID(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            return c == null ? null : c.status.getCurContentID();
        }

        @Override public int getDMCCurrentLocalPlayIndex(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            return c == null ? -1 : (int) c.status.getCurrentIndex();
        }

        @Override public boolean getDMCVolumeControlSupport(int cookie, String rendererId) { return mRenderers.containsKey(rendererId); }

        @Override public boolean setAutoReleaseAfterPlayCompleted(int cookie, boolean enable) { return true; }

        @Override public void newSingleURI(int cookie, String rendererId, String uri, String title, String thumbPath) {
            setSource(cookie, rendererId, uri, title, 1);
        }

        @Override public void newPushSingle(int cookie, String rendererId, String path) { setSource(cookie, rendererId, path, null, 1); }

        @Override public void newPushSingle2(int cookie, String rendererId, InternalDLNAPushMediaInfo info) {
            setSource(cookie, rendererId, info.getMediaFilePath(), info.getTitle(), 1);
        }

        @Override public void newPushEncryptSingle(int cookie, String rendererId, InternalDLNAPushMediaInfo info) {
            setSource(cookie, rendererId, info.getMediaFilePath(), info.getTitle(), 1);
        }

        @Override public void newPushEncryptBuffer(int cookie, String rendererId, InternalDLNAPushMediaInfo info) {
            setSource(cookie, rendererId, info.getMediaFilePath(), info.getTitle(), 1);
        }

        @Override public void setPBFileSize(long size) { }

        @Override public int PBFillBuffer(long fileOffset, int size, byte[] buffer) { return buffer == null ? -2 : Math.min(size, buffer.length); }

        @Override public void newPushPlaylist(int cookie, String rendererId, int index, int[] list, int filter, long slideshowInterval) {
            if (list == null || list.length == 0) return;
            int i = Math.max(0, Math.min(index, list.length - 1));
            setSource(cookie, rendererId, String.valueOf(list[i]), null, list.length);
            Controller c = mControllers.get(key(cookie, rendererId));
            if (c == null) return;
            c.playlist = new long[list.length];
            for (int k = 0; k < list.length; k++) c.playlist[k] = list[k];
            c.status.setCurrentIndex(i);
        }

        @Override public boolean reArrangePushPlaylist(int cookie, String playlistId, int amount, int[] list) {
            Controller c = mControllers.get(key(cookie, playlistId));
            if (c == null || list == null) return false;
            c.playlist = new long[Math.min(amount, list.length)];
            for (int k = 0; k < c.playlist.length; k++) c.playlist[k] = list[k];
            c.status.setTotalCount(c.playlist.length);
            return true;
        }

        @Override public void newRemotePlaylist(int cookie, String rendererId, InternalDLNARemotePlaylistInfo info) {
            if (!mServers.containsKey(info.getServerID())) {
                final IDLNAPluginNotify cb = mCallbacks.get(cookie);
                if (cb != null) post(() -> cb.controllerErrorNotify(rendererId, ERROR_NO_SERVER, "No such server"));
                return;
            }
            setSource(cookie, rendererId, info.getContentID(), null, 1);
            Controller c = mControllers.get(key(cookie, rendererId));
            if (c != null) c.serverId = info.getServerID();
        }

        @Override public void newRemoteSingle(int cookie, String rendererId, String serverId, String parentId, String uri) {
            if (!mServers.containsKey(serverId)) {
                final IDLNAPluginNotify cb = mCallbacks.get(cookie);
                if (cb != null) post(() -> cb.controllerErrorNotify(rendererId, ERROR_NO_SERVER, "No such server"));
                return;
            }
            if (!mItems.containsKey(serverId + "/" + uri)) {
                final IDLNAPluginNotify cb = mCallbacks.get(cookie);
                if (cb != null) post(() -> cb.controllerResponseNotify(rendererId, RESPONSE_URI_ERROR, "SetAVTransportURI error"));
                return;
            }
            setSource(cookie, rendererId, uri, null, 1);
            Controller c = mControllers.get(key(cookie, rendererId));
            if (c != null) c.serverId = serverId;
        }

        @Override public void changePushPlaylistItem(int cookie, String rendererId, long id) {
            Controller c = mControllers.get(key(cookie, rendererId));
            if (c == null) { controller(cookie, rendererId); return; }
            for (int k = 0; k < c.playlist.length; k++) if (c.playlist[k] == id) moveInPlaylist(cookie, rendererId, k);
        }

        @Override public void changeRemotePlaylistItem(int cookie, String rendererId, String contentId) {
            Controller c = controller(cookie, rendererId);
            if (c == null) return;
            c.uri = contentId;
            c.status.setCurContentID(contentId);
            sendStatus(cookie, c);
        }

        @Override public void switchPlaylistNextItem(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            moveInPlaylist(cookie, rendererId, c == null ? 0 : c.status.getCurrentIndex() + 1);
        }

        @Override public void switchPlaylistPrevItem(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            moveInPlaylist(cookie, rendererId, c == null ? 0 : c.status.getCurrentIndex() - 1);
        }

        @Override public long getPlaylistPlayIndex(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            return c == null ? -1 : c.status.getCurrentIndex();
        }

        @Override public long getPlaylistTotalCount(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            return c == null ? 0 : c.status.getTotalCount();
        }

        @Override public void play(int cookie, String rendererId) {
            Controller c = controller(cookie, rendererId);
            if (c == null || c.uri == null) return;
            c.speed = SPEED_NORMAL;
            changeState(cookie, c, PLAYING);
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            final InternalDLNAContentItemDetails d = mItems.get(c.serverId + "/" + c.uri);
            if (cb == null || d == null) return;
            final InternalDLNAControlItemData item = new InternalDLNAControlItemData();
            item.setRendererID(rendererId);
            item.setCurContentID(c.uri);
            item.setCurrentIndex(c.status.getCurrentIndex());
            item.setContentTitle(d.getContentTitle());
            item.setContentArtist(d.getContentArtist());
            item.setContentAlbum(d.getContentAlbum());
            item.setContentDate(d.getContentDate());
            item.setDuration(d.getContentDuration());
            item.setThumbnailPath(d.getThumbnailPath());
            item.setDownloadStoreAlbumArtPath(d.getDownloadStoreAlbumArtPath());
            post(() -> cb.updateControlItemInfo(item));
        }

        @Override public void pause(int cookie, String rendererId) {
            Controller c = controller(cookie, rendererId);
            if (c != null && c.status.getPlayState() == PLAYING) changeState(cookie, c, PAUSED);
        }

        @Override public void stop(int cookie, String rendererId) {
            Controller c = controller(cookie, rendererId);
            if (c == null) return;
            long position = c.status.getPosition();
            changeState(cookie, c, STOPPED);
            sendBroadcast(notice(ACTION_STOP_POSITION, cookie, rendererId, c).putExtra("position", position));
        }

        @Override public void setSeek(int cookie, String rendererId, int msec) {
            Controller c = controller(cookie, rendererId);
            if (c == null) return;
            c.status.setPosition(msec);
            sendStatus(cookie, c);
        }

        @Override public void setPlaySpeed(int cookie, String rendererId, int speed) {
            Controller c = controller(cookie, rendererId);
            if (c == null || c.uri == null) return;
            c.speed = speed;
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            if (cb != null) post(() -> cb.controllerResponseNotify(rendererId, RESPONSE_SPEED_CHANGED, "Play speed " + c.speed));
            changeState(cookie, c, PLAYING);
        }

        @Override public long getPlayPosition(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            return c == null ? 0 : c.status.getPosition();
        }

        @Override public void setVolume(int cookie, String rendererId, int volume) {
            Controller c = controller(cookie, rendererId);
            if (c == null) return;
            c.status.setVolumeValue(volume);
            sendStatus(cookie, c);
        }

        @Override public void setRepeat(int cookie, String rendererId, int repeat) {
            Controller c = controller(cookie, rendererId);
            if (c == null) return;
            c.status.setRepeatState(repeat);
            sendStatus(cookie, c);
        }

        @Override public void setShuffle(int cookie, String rendererId, boolean shuffle) {
            Controller c = controller(cookie, rendererId);
            if (c == null) return;
            c.status.setShuffle(shuffle);
            sendStatus(cookie, c);
        }

        @Override public boolean isShuffleEnabled(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            return c != null && c.status.getShuffle();
        }

        @Override public void setSubtitleParameter(int cookie, String rendererId, String key, String value) { controller(cookie, rendererId); }

        @Override public void setDMCPhotoSlideshowState(int cookie, String rendererId, int state) {
            Controller c = controller(cookie, rendererId);
            if (c != null) c.slideshowState = state;
        }

        @Override public int getDMCPhotoSlideshowState(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            return c == null ? 0 : c.slideshowState;
        }

        @Override public boolean checkErrorExists(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            return c != null && c.errorId != 0;
        }

        @Override public int getLastErrorId(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            return c == null ? 0 : c.errorId;
        }

        @Override public String getLastErrorReason(int cookie, String rendererId) {
            Controller c = mControllers.get(key(cookie, rendererId));
            return c == null ? null : c.errorReason;
        }

        @Override public void browse(int cookie, String serverId, String containerId, long startIndex, int count, long flag) {
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            if (cb == null) return;
            mBrowsedContainers.put(cookie, containerId);
            Map<String, List<String>> containers = mContents.get(serverId);
            if (!mServers.containsKey(serverId) || containers == null || !containers.containsKey(containerId)) {
                post(() -> cb.contentBrowsingErrorNotify(serverId, containerId, startIndex, ERROR_NO_SERVER, "No such container"));
                return;
            }
            final List<String> items = containers.get(containerId);
            final long end = Math.min(items.size(), startIndex + count);
            for (long i = startIndex; i < end; i++) {
                final long index = i;
                post(() -> cb.contentAddedNotify(serverId, containerId, index, items.size()));
            }
            post(() -> cb.contentBrowsingDoneNotify(serverId, containerId, startIndex, end - startIndex, end >= items.size()));
        }

        @Override public void browseCancel(int cookie, String serverId, String containerId, long startIndex) { }

        @Override public void continueBrowseDown(int cookie, String serverId, String containerId, long containerIndex, long requestCount, int startIndex, int flag) {
            browse(cookie, serverId, containerId, startIndex, (int) requestCount, flag);
        }

        @Override public boolean isBrowsingCmdDone(int cookie, String serverId, String contentId) { return true; }

        @Override public void subscribeServer(int cookie, String serverId) {
            mSubscribers.computeIfAbsent(serverId, k -> new LinkedHashSet<>()).add(cookie);
        }

        @Override public void unsubscribeServer(int cookie, String serverId) {
            if (mSubscribers.containsKey(serverId)) mSubscribers.get(serverId).remove(cookie);
        }

        @Override public void getContentThumbnail(int cookie, String serverId, String contentId, int groupId) {
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            final InternalDLNAContentItemDetails d = mItems.get(serverId + "/" + contentId);
            if (cb != null && d != null) post(() -> cb.contentThumbnailUpdateNotify(serverId, contentId, d.getThumbnailPath()));
        }

        @Override public void cancelContentThumbnail(int cookie, int groupId) { }

        @Override public void getServerThumbnail(int cookie, String serverId) {
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            final InternalDLNAServerData server = mServers.get(serverId);
            if (cb != null && server != null) post(() -> cb.serverThumbnailUpdateNotify(serverId, server.getThumbnailPath()));
        }

        @Override public void imageDownload(int cookie, String serverId, String contentId) {
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            final InternalDLNAContentItemDetails d = mItems.get(serverId + "/" + contentId);
            if (cb != null && d != null) post(() -> cb.imageDownloadedNotify(serverId, contentId, d.getContentPath()));
        }

        @Override public void albumArtDownload(int cookie, String serverId, String contentId) {
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            final InternalDLNAContentItemDetails d = mItems.get(serverId + "/" + contentId);
            if (cb != null && d != null) post(() -> cb.albumArtDownloadedNotify(serverId, contentId, d.getDownloadStoreAlbumArtPath()));
        }

        @Override public void getDMPContentItemDetails(int cookie, String serverId, String contentId) {
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            final InternalDLNAContentItemDetails d = mItems.get(serverId + "/" + contentId);
            if (cb != null && d != null) post(() -> cb.getContentItemDetailsNotify(serverId, contentId, d));
        }

        @Override public boolean setBrowseThumbSize(int cookie, String size) { return true; }

        @Override public boolean setDMCThumbSize(int cookie, String size) { return true; }

        @Override public boolean setDMPAlbumArtSize(int cookie, String size) { return true; }

        @Override public void startDMRAudioMirror(int cookie, String rendererId, Bundle extras) {
            final IDLNAPluginNotify cb = mCallbacks.get(cookie);
            if (!mRenderers.containsKey(rendererId)) {
                if (cb != null) post(() -> cb.onDMRMirrorOn(ERROR_NO_CONTROLLER, rendererId));
                return;
            }
            mMirrorRendererId = rendererId;
            mPcmStreaming = true;
            final int sampleRate = extras == null ? 44100 : extras.getInt("sample_rate", 44100);
            if (cb != null) {
                post(() -> cb.onDMRMirrorOn(sampleRate, rendererId));
                post(() -> cb.onStartReadingPCMData(rendererId));
            }
            InternalDLNARendererData r = mRenderers.get(rendererId);
            sendBroadcast(new Intent("com.htc.dlna.pcm.task.state").putExtra("pcm_task_state", "onDMRMirrorOn")
                    .putExtra("rendererID", rendererId).putExtra("rendererName", r.getRendererName())
                    .putExtra("filtertype", r.getFilterType()));
        }

        @Override public void stopDMRMirror() {
            final String rendererId = mMirrorRendererId;
            mMirrorRendererId = null;
            mPcmStreaming = false;
            for (final IDLNAPluginNotify cb : callbacks()) {
                if (rendererId != null) post(() -> cb.onStopReadingPCMData(0, rendererId));
            }
        }

        @Override public boolean isPCMStreaming() { return mPcmStreaming; }
    }
}
