/*
 * Runs a small HTTP server on the loopback address that records each request path and always
 * answers with an 8×6 PNG. It then downloads through DownloadPhotoHelper.getFromRemote5 once with
 * the server up and once after stopping it. Each time it checks the bitmap, the result code left
 * in the extras bundle, and how the file name was encoded.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A contact photo fetched over HTTP from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDownloadTest {
    private HttpServer server;
    /**
     * Appended on the server's handler thread and read only after the download has returned.
     */
    private final StringBuilder paths = new StringBuilder();

    @Before
    public void startServer() throws Exception {
        Bitmap image = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.append(exchange.getRequestURI().getRawPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void photoIsDownloadedWithTheFileNameEncoded() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/photos/";
        AndroidHttpClient client = AndroidHttpClient.newInstance("test");
        Bundle extras = new Bundle();
        try {
            Bitmap photo = PhotoUtils.DownloadPhotoHelper.getFromRemote5(base + "my photo.png", client, extras);
            assertNotNull(photo);
            assertEquals(PhotoUtils.DownloadPhotoHelper.RESULT_OK, extras.getInt(PhotoUtils.DownloadPhotoHelper.KEY_RESULT));
            // The space in the file name reaches the server as a plus sign.
            assertEquals("/photos/my+photo.png", paths.toString());

            server.stop(0);
            // The same bundle is reused, and its result key is overwritten with the failure code
            // once the server no longer answers.
            assertNull(PhotoUtils.DownloadPhotoHelper.getFromRemote5(base + "again.png", client, extras));
            assertEquals(PhotoUtils.DownloadPhotoHelper.RESULT_OTHER_FAIL, extras.getInt(PhotoUtils.DownloadPhotoHelper.KEY_RESULT));
        } finally {
            client.close();
        }
    }
}
