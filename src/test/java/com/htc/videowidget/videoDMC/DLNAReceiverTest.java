/*
 * Sends the DLNA middle layer's broadcasts through the application and checks what the receiver
 * declared in the manifest records. A stop position is kept only when the broadcast's cookie
 * matches the stored previous session cookie. Local paths are keyed by their canonical path, and
 * stream URLs are kept in a separate record. An end-of-play notice clears the output record.
 */
package com.htc.videowidget.videoDMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.htc.videowidget.videoview.utilities.PreferenceHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The middle layer's broadcasts reach the receiver the manifest declares, for the session's cookie only. */
@RunWith(RobolectricTestRunner.class)
public class DLNAReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setSession() {
        // Cookie 7 becomes the session the receiver accepts; commit writes it synchronously, so it
        // is in place before the first broadcast.
        context.getSharedPreferences("PrefDLNASessionCookie", Context.MODE_PRIVATE).edit()
                .putInt("previousDlnaSessionCookie", 7).commit();
    }

    private void send(String action, int cookie, String media, long position) {
        context.sendBroadcast(new Intent(action).putExtra("appName", "video").putExtra("cookie", cookie)
                .putExtra("media", media).putExtra("position", position));
        // Broadcasts are delivered on the main looper, so the looper is drained before the caller
        // checks the results.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savesTheStopPositionOfItsOwnSession() throws Exception {
        String clip = new File("/sdcard/Movies/../Movies/a.mp4").getCanonicalPath();
        send("com.htc.htcdlnamiddlelayer.action.dmc_stop_position", 8, "/sdcard/Movies/a.mp4", 90);
        // Cookie 8 is not the session's, so nothing is stored and the read gives 0.
        assertEquals(0, PreferenceHelper.readLastPositionFromSharePref(context, clip));

        send("com.htc.htcdlnamiddlelayer.action.dmc_stop_position", 7, "/sdcard/Movies/../Movies/a.mp4", 90);
        // A position of 90 is stored as 90000 and filed under the canonical path, even though the
        // broadcast used a path containing "..".
        assertEquals(90000, PreferenceHelper.readLastPositionFromSharePref(context, clip));

        send("com.htc.htcdlnamiddlelayer.action.dmc_stop_position", 7, "http://127.0.0.1/a.mp4", 12);
        // A URL is not a file path, so its position goes to the stream record: 12 becomes 12000.
        assertEquals(12000, PreferenceHelper.readLastStreamPosFromSharePref(context, "http://127.0.0.1/a.mp4"));
    }

    @Test
    public void endOfPlayClearsTheOutputRecord() {
        DMCUtil.saveDLNAPref(context, "/sdcard/Movies/a.mp4");
        send("com.htc.htcdlnamiddlelayer.PLAY_END", 7, null, -1);
        assertFalse(DMCUtil.isFileOutputing(context, "/sdcard/Movies/a.mp4"));
    }
}
