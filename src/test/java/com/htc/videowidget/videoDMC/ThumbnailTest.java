/*
 * Checks that clip thumbnails reach an image view, both from a real HTTP server on the loopback
 * address and from a file the DLNA middle layer holds. Before each test, `serve` starts a server
 * on a free port whose only route returns an 8×6 PNG and counts each hit. Each test then hands a
 * view the URL and polls background work until a drawable appears. The hit count shows whether the
 * cache answered instead of the network. JUnit makes a new instance for each test, so the counter
 * starts at zero every time.
 */
package com.htc.videowidget.videoDMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.htc.htcdlnamiddlelayer.DLNAProvider;
import com.htc.videowidget.videoview.utilities.subtitle.parser.SubtitleParseTest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A clip's thumbnail fetched over HTTP (from this machine), kept in the cache and shown. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {
    /**
     * Started fresh before each test and stopped after it, so no test sees another test's server
     * or port.
     */
    private HttpServer server;
    /**
     * Incremented by the handler on the server's thread and read on the test thread; the atomic
     * type makes the count seen by the test current.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String url;

    @Before
    public void serve() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 8×6 size is what lets the DMS test prove its drawable came from this kind of bitmap,
        // by checking for an intrinsic width of 8.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system choose a free port, so parallel runs don't collide; the real port
        // is read back once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/thumb.png", exchange -> {
            requests.incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The response is sent with its exact byte length, so the client reads a complete body
            // instead of a chunked stream.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Built after `start()` so `getAddress()` reports the port that was actually bound.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/thumb.png";
    }

    @After
    public void stop() {
        // A delay of zero closes the server at once instead of waiting for exchanges still in
        // progress.
        server.stop(0);
    }

    @Test
    public void cacheImageViewDownloadsOnceAndKeepsTheImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheImageView view = new CacheImageView(context);
        view.postSetImageURI(Uri.parse(url));
        SubtitleParseTest.waitForTasks(() -> view.getDrawable() != null);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        File cached = new File(context.getCacheDir(), url.replace('/', '%') + ".jpg");
        assertTrue(cached.length() > 0);

        CacheImageView again = new CacheImageView(context);
        again.postSetImageURI(Uri.parse(url));
        SubtitleParseTest.waitForTasks(() -> again.getDrawable() != null);
        assertNotNull(again.getDrawable());
        // The second view's drawable arrived while the server still counted one hit, so it was
        // read from the cached file.
        assertEquals(1, requests.get());
    }

    @Test
    public void cacheImageViewShowsTheMiddleLayersDmsThumbnail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registered before any view is created, so the provider is in place when the middle
        // layer's path is looked up.
        Robolectric.setupContentProvider(DLNAProvider.class, DLNAProvider.AUTHORITY);
        // the middle layer downloaded the server's thumbnail into its files folder
        File thumb = new File(context.getDataDir(), "files/dms/t.png");
        thumb.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CacheImageView view = new CacheImageView(context);
        view.postSetImageURI(Uri.parse("/data/data/com.htc.htcdlnamiddlelayer/files/dms/t.png"));
        SubtitleParseTest.waitForTasks(() -> view.getDrawable() != null);
        // A width of 8 ties the shown drawable to the bitmap written just above.
        assertEquals(8, view.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void downloadTaskSetsTheRemoteThumbnail() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new ThumbNailDownloadTask(view).execute(Uri.parse(url));
        SubtitleParseTest.waitForTasks(() -> view.getDrawable() != null);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
        // This test made the only request to its own server, so the count confirms the task
        // fetched the image exactly once.
        assertEquals(1, requests.get());
    }
}
