/*
 * Tests RosieItemUtility.updateIcon against a LauncherProvider filled with three shortcuts. It
 * broadcasts an ACTION_UPDATE_ICON intent for each row the selection matches, with its row id and
 * the count. It then sends one more intent with id -1 that carries the selection and the caller's
 * package.
 */
package com.htc.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import com.htc.launcher.settings.LauncherProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Icon updates for the launcher's shortcuts, by id and by a selection. */
@RunWith(RobolectricTestRunner.class)
public class RosieItemUtilityTest {

    @Test
    public void selectionUpdatesEachMatchingShortcutAndThenAllApps() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the utility's own authority, so its CONTENT_URI inserts reach this
        // provider.
        Robolectric.setupContentProvider(LauncherProvider.class, RosieItemUtility.AUTHORITY);
        // Rows get ids 1, 2 and 3, so the two "Mail" shortcuts are ids 1 and 3.
        for (String title : new String[] { "Mail", "Clock", "Mail" }) {
            ContentValues shortcut = new ContentValues();
            shortcut.put("title", title);
            app.getContentResolver().insert(RosieItemUtility.CONTENT_URI, shortcut);
        }
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        // The last argument comes back in each intent's EXTRA_COUNT.
        RosieItemUtility.updateIcon(app, icon, "title = ?", new String[] { "Mail" }, 3);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Two intents for the matching ids 1 and 3, then the final one for all apps.
        assertEquals(3, sent.size());
        assertEquals(RosieItemUtility.ACTION_UPDATE_ICON, sent.get(0).getAction());
        assertEquals(1L, sent.get(0).getLongExtra(RosieItemUtility.EXTRA_ITEM_ID, 0));
        assertEquals(3L, sent.get(1).getLongExtra(RosieItemUtility.EXTRA_ITEM_ID, 0));
        assertEquals(3, sent.get(1).getIntExtra(RosieItemUtility.EXTRA_COUNT, 0));
        // Id -1 marks the broadcast that is not tied to one row; it carries the selection and the
        // package name instead.
        assertEquals(-1L, sent.get(2).getLongExtra(RosieItemUtility.EXTRA_ITEM_ID, 0));
        assertEquals("title = ?", sent.get(2).getStringExtra(RosieItemUtility.EXTRA_SELECT));
        assertEquals(app.getPackageName(), sent.get(2).getStringExtra(RosieItemUtility.EXTRA_PACKAGENAME));
    }
}
