/*
 * Checks how `PlayerState` sorts a clip by its URI (streaming, HLS or RTSP, protocol number, clip
 * type, PlayReady DRM) and how its metadata is gathered for each kind of source. A local file
 * reads shadowed metadata registered under its canonical path, and a MediaStore clip reads its
 * inserted row. An HTTP stream reads on a worker thread. Each `getMetaData().prepare()` ends by
 * passing the owning `PlayerState` to the listener set on it.
 */
package com.htc.videowidget.videoview.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import com.htc.videowidget.videoview.utilities.metadata.IMetaData;
import com.htc.videowidget.videoview.utilities.metadata.LocalMetaData;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** What a clip's URI says about it, and the metadata read for a local clip. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStateTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void derivesStreamingProtocolAndDurationFromTheUri() {
        HashMap<String, String> headers = new HashMap<String, String>();
        // The stream has no local metadata, so the duration of 120000 comes from this request
        // header.
        headers.put("x-htc-duration", "120000");
        PlayerState hls = new PlayerState(context, Uri.parse("http://127.0.0.1/live/index.m3u8"), headers);
        assertTrue(hls.isStreaming());
        assertTrue(hls.isHLS());
        // The expected values are protocol 3 for the .m3u8 URL, 2 for rtsp and 0 for a content
        // URI, with clip type -1 for the playlist and 0 for the .mp3 URL.
        assertEquals(3, hls.getProtocol());
        assertEquals(120000, hls.getDuration());
        assertEquals(-1, hls.getClipType());

        PlayerState rtsp = new PlayerState(context, Uri.parse("rtsp://127.0.0.1/a.sdp"));
        assertTrue(rtsp.isRTSP());
        assertEquals(2, rtsp.getProtocol());
        assertEquals(0, new PlayerState(context, Uri.parse("http://127.0.0.1/song.mp3")).getClipType());

        PlayerState local = new PlayerState(context, Uri.parse("content://media/external/video/media/5"));
        assertFalse(local.isStreaming());
        assertEquals(0, local.getProtocol());
        // A path under /data/DxDrm/fuse with the .eny extension is reported as PlayReady DRM
        // content, without any file being opened.
        assertTrue(new PlayerState(context, Uri.parse("/data/DxDrm/fuse/a.eny")).isPlayReadyDRMContent());
    }

    @Test
    public void localClipMetadataComesFromItsPathAndTheClip() throws Exception {
        // The file's name sets the expected title "Holiday.mp4" and the MIME type "video/mp4".
        File clip = folder.newFile("Holiday.mp4");
        String path = clip.getCanonicalPath();
        // Registered under the same canonical path the `PlayerState` is built from, since the
        // shadow looks metadata up by that exact string.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        PlayerState state = new PlayerState(context, Uri.parse(path));
        AtomicReference<PlayerState> prepared = new AtomicReference<PlayerState>();
        state.setListener(prepared::set);

        IMetaData meta = state.getMetaData();
        // The assertions follow right after `prepare` with no waiting, so for a local file the
        // listener has already been called and the metadata is ready when it returns.
        meta.prepare();

        assertTrue(meta instanceof LocalMetaData);
        assertSame(state, prepared.get());
        assertTrue(meta.isReady());
        assertEquals("Holiday.mp4", meta.getTitle());
        assertEquals("video/mp4", meta.getMimeType());
        assertEquals(path, meta.getPath());
        assertEquals(65000, meta.getDuration());
        assertTrue(meta.hasVideo());
    }

    @Test
    public void mediaStoreClipMetadataComesFromItsRow() {
        // The media provider is registered first, so the insert below and the row lookup during
        // `prepare` both reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        ContentValues v = new ContentValues();
        v.put("_data", "/sdcard/Movies/trip.mp4");
        v.put("mime_type", "video/mp4");
        v.put("width", 1920);
        v.put("height", 1080);
        Uri clip = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);

        // The title is the file name from the row's `_data` path, and the size comes from its
        // width and height columns.
        IMetaData meta = new PlayerState(context, clip).getMetaData();
        meta.prepare();

        assertEquals("trip.mp4", meta.getTitle());
        assertEquals(1920, meta.getVideoWidth());
        assertEquals(1080, meta.getVideoHeight());
    }

    @Test
    public void streamMetadataIsReadOnAWorkerAndReported() throws Exception {
        String url = "http://127.0.0.1/clip.mp4";
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_TITLE, "Clip");
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        PlayerState state = new PlayerState(context, Uri.parse(url));
        // `prepare` returns before the worker finishes, so the latch lets the test wait up to 5 s
        // for the listener's call.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        state.setListener(s -> done.countDown());

        IMetaData meta = state.getMetaData();
        meta.prepare();

        // The metadata getters are read only after the latch opens, which is when the worker's
        // results are in place.
        assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals("Clip", meta.getTitle());
        assertEquals(1280, meta.getVideoWidth());
    }
}
