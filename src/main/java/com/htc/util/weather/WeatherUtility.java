/*
 * Reads and writes a weather provider's per-application data through a ContentResolver. Places are
 * kept as a list per app that is replaced whole. Settings are key/value rows per app that are
 * updated in place or inserted. Every query filters on the app column through selection arguments,
 * and each cursor is closed in a finally block.
 */
package com.htc.util.weather;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.htc.util.weather.WeatherConsts.LOCATION_COLUMN_NAME;
import com.htc.util.weather.WeatherConsts.SETTING_COLUMN_NAME;

/** Client of the weather provider's per-application locations and settings. */
public class WeatherUtility {
    private static final Uri LOCATION_URI = Uri.withAppendedPath(WeatherConsts.CONTENT_URI, WeatherConsts.LOCATION_PATH);
    private static final Uri SETTING_URI = Uri.withAppendedPath(WeatherConsts.CONTENT_URI, WeatherConsts.SETTING_PATH);
    /**
     * The app name and key go in as selection arguments, not into the SQL text. BY_APP uses the
     * location table's app column, and BY_APP_AND_KEY uses the setting table's columns.
     */
    private static final String BY_APP = LOCATION_COLUMN_NAME.app.name() + " = ?";
    private static final String BY_APP_AND_KEY = SETTING_COLUMN_NAME.app.name() + " = ? AND "
            + SETTING_COLUMN_NAME.key.name() + " = ?";

    private WeatherUtility() {
    }

    /** The application's saved places in their saved order; empty when none, null without the provider. */
    public static WeatherLocation[] loadLocations(ContentResolver cr, String app) {
        // A null projection asks for all columns. Sorting by _id returns the places in the order
        // saveLocations inserted them.
        Cursor c = cr.query(LOCATION_URI, null, BY_APP, new String[] { app }, LOCATION_COLUMN_NAME._id.name());
        if (c == null) return null;
        try {
            // The array is sized from getCount before the loop, and row i fills index i.
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks a
            // column.
            WeatherLocation[] locations = new WeatherLocation[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                WeatherLocation loc = new WeatherLocation();
                loc.setName(c.getString(c.getColumnIndexOrThrow(LOCATION_COLUMN_NAME.name.name())));
                loc.setState(c.getString(c.getColumnIndexOrThrow(LOCATION_COLUMN_NAME.state.name())));
                loc.setCountry(c.getString(c.getColumnIndexOrThrow(LOCATION_COLUMN_NAME.country.name())));
                loc.setLatitude(c.getString(c.getColumnIndexOrThrow(LOCATION_COLUMN_NAME.latitude.name())));
                loc.setLongitude(c.getString(c.getColumnIndexOrThrow(LOCATION_COLUMN_NAME.longitude.name())));
                loc.setTimezoneId(c.getString(c.getColumnIndexOrThrow(LOCATION_COLUMN_NAME.timezoneId.name())));
                locations[i] = loc;
            }
            return locations;
        } finally {
            c.close();
        }
    }

    /** Replaces the application's saved places with the given ones. */
    public static void saveLocations(ContentResolver cr, String app, WeatherLocation[] locations) {
        // Deletes all of the app's places first, so afterwards the list holds exactly the given
        // array. An empty array leaves none, and a null array throws NullPointerException after
        // the delete has run.
        cr.delete(LOCATION_URI, BY_APP, new String[] { app });
        for (WeatherLocation loc : locations) {
            ContentValues values = new ContentValues();
            values.put(LOCATION_COLUMN_NAME.app.name(), app);
            // Every saved place is stored as the custom type, whatever it was when loaded, because
            // WeatherLocation carries no type.
            values.put(LOCATION_COLUMN_NAME.type.name(), WeatherConsts.LOCATION_TYPE_CUSTOM);
            values.put(LOCATION_COLUMN_NAME.name.name(), loc.getName());
            values.put(LOCATION_COLUMN_NAME.state.name(), loc.getState());
            values.put(LOCATION_COLUMN_NAME.country.name(), loc.getCountry());
            values.put(LOCATION_COLUMN_NAME.latitude.name(), loc.getLatitude());
            values.put(LOCATION_COLUMN_NAME.longitude.name(), loc.getLongitude());
            values.put(LOCATION_COLUMN_NAME.timezoneId.name(), loc.getTimezoneId());
            cr.insert(LOCATION_URI, values);
        }
    }

    /** The setting's value, or null when it isn't set. */
    public static String loadSetting(ContentResolver cr, String app, String key) {
        Cursor c = cr.query(SETTING_URI, new String[] { SETTING_COLUMN_NAME.value.name() }, BY_APP_AND_KEY,
                new String[] { app, key }, null);
        if (c == null) return null;
        try {
            // Only the first matching row is read. No matching row returns null, the same as a row
            // whose stored value is null.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public static void insertOrUpdateSetting(ContentResolver cr, String app, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(SETTING_COLUMN_NAME.value.name(), value);
        // Tries an update first and stops if it changed a row. Otherwise the app and key are added
        // to the same values and a new row is inserted. For example, the first call for a key
        // inserts the row, and a later call updates it and returns here.
        if (cr.update(SETTING_URI, values, BY_APP_AND_KEY, new String[] { app, key }) > 0) return;
        values.put(SETTING_COLUMN_NAME.app.name(), app);
        values.put(SETTING_COLUMN_NAME.key.name(), key);
        cr.insert(SETTING_URI, values);
    }
}
