/*
 * Runs CacheManager downloads against a JDK HttpServer bound to loopback on a port the OS picks.
 * The server counts requests and serves three bytes for /p.jpg and a 404 for anything else. Each
 * download reports through a Result, whose latch lets the test thread wait for the asynchronous
 * callback. The test then checks the request count, the Uri reused for the repeat, the AOI
 * parameter added when face_detect is asked for, the cached bytes, and that the 404 gives an error
 * and leaves nothing cached.
 */
package com.htc.opensense.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Pictures downloaded (from this machine's loopback) into the cache and found there again. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    static class Result implements DownloadCallback {
        /**
         * One count is enough because a download reports exactly once, through either success or
         * error.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Uri uri;
        Exception error;
        public void onDownloadSuccess(Uri localUri, Bundle options) { uri = localUri; done.countDown(); }
        public void onDownloadError(Exception e, Bundle options) { error = e; done.countDown(); }
    }

    @Test
    public void downloadsOnceThenFindsThePictureWithItsFaces() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the anonymous handler bump a counter held in an effectively
        // final local.
        final int[] hits = new int[1];
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                hits[0]++;
                boolean found = exchange.getRequestURI().getPath().equals("/p.jpg");
                // Length 3 matches the body written below; -1 tells HttpExchange there is no body
                // for the 404.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? 3 : -1);
                OutputStream out = exchange.getResponseBody();
                if (found) out.write(new byte[] { 4, 5, 6 });
                out.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        CacheManager cache = CacheManager.init(RuntimeEnvironment.getApplication());
        Bundle faces = new Bundle();
        faces.putBoolean("face_detect", true);
        try {
            assertNull(cache.checkPictureExistInCache(base + "/p.jpg"));
            Result first = new Result();
            cache.downloadPhotoByUrl(base + "/p.jpg", first, faces);
            // await returns false after 10 seconds without a callback, which fails the test
            // instead of hanging it.
            assertTrue(first.done.await(10, TimeUnit.SECONDS));
            Result again = new Result();
            cache.downloadPhotoByUrl(base + "/p.jpg", again, null);
            assertTrue(again.done.await(10, TimeUnit.SECONDS));
            Result missing = new Result();
            cache.downloadPhotoByUrl(base + "/none.jpg", missing, null);
            assertTrue(missing.done.await(10, TimeUnit.SECONDS));

            // Only the first /p.jpg and the /none.jpg requests reach the server; the repeated
            // /p.jpg is answered from the cache.
            assertEquals(2, hits[0]);
            assertEquals(first.uri, again.uri);
            // The AOI query parameter exists only because the first download asked for
            // face_detect.
            assertEquals("0,0,0,0", cache.checkPictureExistInCache(base + "/p.jpg").getQueryParameter("AOI"));
            InputStream in = cache.getInputStream(first.uri);
            // 4 is the first of the three served bytes, so the cached file holds the server's
            // body.
            assertEquals(4, in.read());
            in.close();
            assertTrue(missing.error != null);
            assertNull(cache.checkPictureExistInCache(base + "/none.jpg"));
        } finally {
            server.stop(0);
        }
    }
}
