package com.htc.util.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.htc.consts.NotificationFlashLightConsts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Flash-light settings kept as one row of the settings provider (a test provider here). */
@RunWith(RobolectricTestRunner.class)
public class NotificationFlashLightUtilityTest {

    /** The settings provider's nfl table, columns in the order of COLUMN_NAME. */
    public static class SettingsProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            StringBuilder columns = new StringBuilder();
            for (NotificationFlashLightConsts.COLUMN_NAME column : NotificationFlashLightConsts.COLUMN_NAME.values()) {
                columns.append(columns.length() == 0 ? "" : ", ").append(column.name()).append(" INTEGER");
            }
            db.execSQL("CREATE TABLE nfl (" + columns + ")");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("nfl", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("nfl", null, values);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("nfl", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        SettingsProvider provider = Robolectric.setupContentProvider(SettingsProvider.class, NotificationFlashLightConsts.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();

        NotificationFlashLightUtility.setSms(context, false);
        NotificationFlashLightUtility.setAlarmColor(context, 0xFF0000);

        assertFalse(NotificationFlashLightUtility.getSms(context));
        assertTrue(NotificationFlashLightUtility.getEmail(context));
        assertEquals(0xFF0000, NotificationFlashLightUtility.getAlarmColor(context));
        try (Cursor c = provider.db.rawQuery("SELECT COUNT(*) FROM nfl", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }
}
