/*
 * Round-trips weather records through the sync provider's data table and through Parcels. WSPData
 * and WSPPData are written with toContentValues, read back through their projection and cursor
 * constructor, then parcelled and rebuilt through their CREATORs. A WSPRequest is also sent inside
 * an Intent parcel, and WSPPData's derived Bundles are checked for forecast days and for the
 * current day or night state. freshData builds a complete WSPPData from a MatrixCursor, so those
 * tests need no provider.
 */
package com.htc.util.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Parcel;

import com.htc.sync.provider.weather.WeatherSyncProvider;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather records through the sync provider's rows and parcels. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRecordsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns a mutable ArrayList copy, so the lists compare equal to what the getters return.
     */
    private static ArrayList<String> list(String... values) {
        return new ArrayList<String>(Arrays.asList(values));
    }

    /**
     * Registers the provider on each call, then fixes type and param1, inserts and returns a
     * cursor already on its first row; the caller closes it.
     */
    private Cursor storeAndQuery(ContentValues values, String[] projection) {
        Robolectric.setupContentProvider(WeatherSyncProvider.class, WSPUtility.AUTHORITY);
        // Overwrites any type that toContentValues gave, so every stored row is a location-code
        // row, as read.getType() later confirms.
        values.put("type", WSPUtility.TYPE_LOC_CODE);
        values.put("param1", "ASI|TW|TW018|TAIPEI");
        context.getContentResolver().insert(WSPUtility.URI_DATA, values);
        Cursor c = context.getContentResolver().query(WSPUtility.URI_DATA, projection, null, null, null);
        assertTrue(c.moveToFirst());
        return c;
    }

    @Test
    public void wspDataRoundTripsThroughRowAndParcel() {
        WSPData data = new WSPData();
        data.setLastUpdate(1234L);
        data.setCurTempC(21);
        data.setCurConditionId("12");
        // The empty middle entry checks that an empty list item survives being stored as a row.
        data.setFstName(list("Mon", "", "Wed"));
        data.setFstHighTempC(list("25", "26", "27"));

        Cursor c = storeAndQuery(data.toContentValues(), WSPData.getProjection());
        WSPData read = new WSPData(c);
        c.close();
        // The text joins type 2, the stored code and null.
        assertEquals("2_ASI|TW|TW018|TAIPEI_null", read.toString());
        assertEquals(21, read.getCurTempC());
        assertEquals(list("Mon", "", "Wed"), read.getFstName());

        Parcel p = Parcel.obtain();
        read.writeToParcel(p, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        p.setDataPosition(0);
        WSPData copy = WSPData.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals(read.toString(), copy.toString());
        assertEquals(1234L, copy.getLastUpdate());
        assertEquals(list("25", "26", "27"), copy.getFstHighTempC());
    }

    @Test
    public void wsppDataRoundTripsThroughRowAndParcel() {
        WSPPData data = freshData("6:00 AM", "6:00 PM");
        data.setFstNightLowTempC(list("12", "13"));
        data.setCurLocName("Taipei");

        Cursor c = storeAndQuery(data.toContentValues(), WSPPData.getProjection());
        WSPPData read = new WSPPData(c);
        c.close();
        // WSPPData equality covers the stored fields, so the row read back must match the record
        // built in memory.
        assertEquals(data, read);
        assertEquals(WSPUtility.TYPE_LOC_CODE, read.getType());

        Parcel p = Parcel.obtain();
        read.writeToParcel(p, 0);
        p.setDataPosition(0);
        WSPPData copy = (WSPPData) WSPPData.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals(read, copy);
        assertEquals(list("12", "13"), copy.getFstNightLowTempC());
    }

    @Test
    public void requestCrossesToTheSyncServiceWithItsPlace() {
        WSPRequest req = WSPUtility.generateWSPReqestForCurrentLocation();
        // The request carries raw and trimmed coordinates, place and timezone text, and a complete
        // WSPPData, all of which must survive the parcel.
        req.setReqCurLoc("25.0330", "121.5654", "25.033", "121.565", "Taipei", "", "TW", "Asia/Taipei",
                freshData("6:00 AM", "6:00 PM"));
        Intent intent = new Intent().putExtra("requests", new WSPRequest[] { req });
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // The unparcelled Intent needs WSPRequest's class loader before its parcelable array extra
        // can be read.
        received.setExtrasClassLoader(WSPRequest.class.getClassLoader());
        WSPRequest copy = (WSPRequest) received.getParcelableArrayExtra("requests")[0];
        assertEquals("1_null_null", copy.toString());
        // toDebugInfo also covers the place fields and the nested data, which the short text
        // leaves out.
        assertEquals(req.toDebugInfo(), copy.toDebugInfo());
    }

    /** A fresh row as the sync provider returns it: two forecast days, UTC, the sunny icon. */
    private static WSPPData freshData(String sunrise, String sunset) {
        // Fills one value per projection column, so the row fits whatever columns WSPPData reads.
        String[] columns = WSPPData.getProjection();
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            switch (columns[i]) {
                case "type": row[i] = 2; break;
                case "lastUpdate": row[i] = System.currentTimeMillis(); break;
                case "curTempC": case "curTempF": case "curFeelTempC": case "curFeelTempF": row[i] = 30; break;
                case "curConditionId": row[i] = "1"; break;
                case "currentSetTimezone": row[i] = "UTC"; break;
                case "fstDate": row[i] = "1/1/2030;1/2/2030"; break;
                // Both forecast days get the same sunrise, joined by ";" like the other lists.
                case "fstSunrise": row[i] = sunrise + ";" + sunrise; break;
                case "fstSunset": row[i] = sunset + ";" + sunset; break;
                // Every column not named above gets "5;6", two values to match the two forecast
                // days.
                default: row[i] = "5;6";
            }
        }
        MatrixCursor c = new MatrixCursor(columns);
        c.addRow(row);
        // The cursor is put on its only row before the constructor reads it.
        c.moveToFirst();
        return new WSPPData(c);
    }

    @Test
    public void forecastDaysCarryTheirDaytimeLow() {
        WSPPData data = freshData("6:00 AM", "6:00 PM");
        data.setFstLowTempC(list("10", "11"));
        data.setFstNightLowTempC(list("8", "9"));

        // The first forecast day's Bundle keeps the daytime low (10) and the night low (8) under
        // separate keys.
        Bundle first = data.getFstWeatherDataInfo(context, 1).get(0);

        assertEquals("10", first.getString(WSPPData.KEY_OUT_LOW_TEMP_C));
        assertEquals("8", first.getString(WSPPData.KEY_OUT_NIGHT_LOW_TEMP_C));
    }

    @Test
    public void freshDataShowsTheDayOrNightIconBySunriseAndSunset() {
        // Sunrise equal to sunset leaves no night: the sunny icon (1) stays.
        Bundle day = freshData("6:00 AM", "6:00 AM").getCurWeatherDataInfo(context, null);
        // The row's timezone is UTC, so day or night is judged from the sunrise and sunset in that
        // zone.
        assertTrue(day.getBoolean(WSPPData.KEY_OUT_DAYLIGHT));
        assertEquals(1, day.getInt(WSPPData.KEY_OUT_CURR_COND_ID));

        // Without a sunrise it is night: the sunny icon becomes its night twin, clear (33).
        Bundle night = freshData("", "6:00 PM").getCurWeatherDataInfo(context, null);
        assertFalse(night.getBoolean(WSPPData.KEY_OUT_DAYLIGHT));
        assertEquals(33, night.getInt(WSPPData.KEY_OUT_CURR_COND_ID));
    }
}
