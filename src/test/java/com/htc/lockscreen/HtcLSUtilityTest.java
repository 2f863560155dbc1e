/*
 * Tests HtcLSUtility and HtcLSNotification as an app uses them. A notification is built once by
 * notification(), with title, content, drop intent, one button and a large icon. The tests send it
 * as a broadcast, round-trip it through a Parcel, and check that a missing notification or a
 * non-positive id is refused before anything is sent. A wallpaper bitmap is written through a
 * content provider and announced by broadcast. Broadcasts are read back from the shadow
 * application in the order they were sent.
 */
package com.htc.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;

import com.htc.lockscreen.ntf.HtcLSNotification;
import com.htc.lockscreen.wallpaper.WallpaperProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.List;

/** Lock-screen notifications and wallpaper, as an app hands them to the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class HtcLSUtilityTest {
    /**
     * JUnit creates a new instance for each test, so each test reads the Robolectric application
     * afresh through this field.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private HtcLSNotification notification() {
        // The second argument is the priority, 2, which the parcel test reads back.
        HtcLSNotification n = new HtcLSNotification(app, 2);
        n.setTitle("Meeting");
        n.setContent("Room 4");
        // FLAG_IMMUTABLE states the mutability, which newer platform levels require when a
        // PendingIntent is created.
        n.setDropPendingIntent(PendingIntent.getBroadcast(app, 0, new Intent("drop"), PendingIntent.FLAG_IMMUTABLE));
        HtcLSNotification.Button snooze = new HtcLSNotification.Button();
        snooze.setString("Snooze");
        snooze.setGoToUnlock(false);
        snooze.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The button goes in slot 1 only; slot 0 stays empty, and the parcel test expects it to
        // come back as null.
        n.setButton(snooze, 1);
        // The large icon is given as a package name plus a resource id, not as a bitmap.
        n.setLargeIcon("com.htc", 7);
        return n;
    }

    @Test
    public void setAndRemoveNotificationBroadcastToLockScreen() {
        // Set and remove use the same id, so two broadcasts are expected: index 0 for the set,
        // index 1 for the remove.
        HtcLSUtility.setNotification(app, 7, notification());
        HtcLSUtility.removeNotification(app, 7);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent set = sent.get(0);
        assertEquals("HtcLockScreenSetNotification", set.getAction());
        assertEquals(7, set.getIntExtra("id", 0));
        // The set broadcast names the sending app's package and repeats the title as a flat extra,
        // next to the full Parcelable below.
        assertEquals(app.getPackageName(), set.getStringExtra("PackageName"));
        assertEquals("Meeting", set.getStringExtra("title"));
        HtcLSNotification carried = set.getParcelableExtra("notification");
        assertEquals("Room 4", carried.getContent());
        assertEquals(7, sent.get(1).getIntExtra("id", 0));
    }

    @Test
    public void notificationSurvivesParcel() {
        HtcLSNotification n = notification();
        Parcel p = Parcel.obtain();
        n.writeToParcel(p, 0);
        // Rewinding is required: after writing, the read position sits at the end, and
        // createFromParcel would read nothing.
        p.setDataPosition(0);
        HtcLSNotification back = HtcLSNotification.CREATOR.createFromParcel(p);
        p.recycle();

        assertEquals(2, back.getPriority());
        assertEquals("Meeting", back.getTitle());
        // When was never set here; whatever time value the original holds must come back
        // unchanged.
        assertEquals(n.getWhen(), back.getWhen());
        assertEquals(n.getDropPendingIntent(), back.getDropPendingIntent());
        // The ring intent was never set, so it has to travel as null without shifting the fields
        // after it.
        assertNull(back.getRingPendingIntent());
        assertNull(back.getButton(0));
        assertEquals("Snooze", back.getButton(1).getString());
        assertFalse(back.getButton(1).isGoToUnlock());
        // The button bitmap crosses the parcel with its 4-pixel width intact.
        assertEquals(4, back.getButton(1).getBitmap().getWidth());
        assertEquals("com.htc", back.getLargeIconPackage());
        assertEquals(7, back.getLargeIconResId());
    }

    @Test
    public void setNotificationRefusesMissingDataAndNonPositiveId() {
        try {
            // A null notification must throw IllegalArgumentException; fail() is reached only if
            // the call returns.
            HtcLSUtility.setNotification(app, 1, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // An id of 0 is refused in the same way, so valid ids start at 1.
            HtcLSUtility.setNotification(app, 0, notification());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Both refusals happen before any broadcast is sent.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void wallpaperIsWrittenToTheLockScreenAndAnnouncedEvenWhenItFails() throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.RED);
        // With no provider under the wallpaper authority, the write fails and returns false.
        assertFalse(HtcLSUtility.setLockScreenWallpaper(app, wallpaper));
        // Registering the provider under that authority lets the second attempt write the image.
        Robolectric.setupContentProvider(WallpaperProvider.class, "com.htc.lockscreen.wallpaper.provider");

        assertTrue(HtcLSUtility.setLockScreenWallpaper(app, wallpaper));
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse("content://com.htc.lockscreen.wallpaper.provider/wallpaper"))) {
            // The red 2x2 image is read back from the provider's wallpaper path, and pixel (1, 1)
            // must still be red.
            assertEquals(Color.RED, BitmapFactory.decodeStream(in).getPixel(1, 1));
        }
        // Two broadcasts: the failed attempt at the start also announced a change, and index 0
        // carries the WallpaperChanged action.
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        assertEquals("com.htc.launcher.lockscreen.WallpaperChanged", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
