/*
 * Tests WSPUtility.request, which looks up a cached row in the sync provider's data table, returns
 * it when there is one, and decides whether to start the sync service. The settings helpers are
 * checked as well. setUp registers the sync provider and the weather provider and adds an account
 * of WSPUtility.ACCOUNT_TYPE, which setSyncAutomatically acts on. Started services and broadcasts
 * come from the shadow application, and each getNextStartedService call takes one service off its
 * queue.
 */
package com.htc.util.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.Settings;

import com.htc.provider.weather.WeatherProvider;
import com.htc.sync.provider.weather.WeatherSyncProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The request broker over the weather providers, and the weather settings. */
@RunWith(RobolectricTestRunner.class)
public class WSPUtilityTest {
    /**
     * Used as a location-code request's param1; it reappears in the request's text as "2_" + CODE
     * + "_null".
     */
    private static final String CODE = "ASI|TW|TW018|TAIPEI";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    /**
     * Assigned in setUp, after the providers and the account exist.
     */
    private ShadowApplication shadowApp;
    private Account account;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(WeatherSyncProvider.class, WSPUtility.AUTHORITY);
        Robolectric.setupContentProvider(WeatherProvider.class, WeatherConsts.AUTHORITY);
        account = new Account("weather", WSPUtility.ACCOUNT_TYPE);
        shadowOf(AccountManager.get(app)).addAccount(account);
        shadowApp = shadowOf(app);
    }

    /**
     * Inserts a cached row for one type and param1, with a current temperature of 18 that the
     * fresh-cache test reads back; lastUpdate sets the row's age.
     */
    private void cache(int type, String param1, long lastUpdate) {
        WSPData data = new WSPData();
        data.setLastUpdate(lastUpdate);
        data.setCurTempC(18);
        ContentValues values = data.toContentValues();
        values.put("type", type);
        values.put("param1", param1);
        cr.insert(WSPUtility.URI_DATA, values);
    }

    @Test
    public void requestRecordsItAndStartsTheSyncServiceWithoutCache() {
        WSPUtility.setSyncAutomatically(app, true);
        WSPRequest req = WSPUtility.generateWSPRequestForLocCode(CODE);

        // With no cached row the result is null, but the request is still recorded as a row with a
        // positive lastRequest, and a sync is started.
        assertNull(WSPUtility.request(app, req));

        Cursor c = cr.query(WSPUtility.URI_DATA, new String[] { "type", "param1", "lastRequest" }, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(CODE, c.getString(1));
        assertTrue(c.getLong(2) > 0);
        c.close();

        Intent started = shadowApp.getNextStartedService();
        assertEquals(WSPUtility.SYNC_SERVICE_TRIGGER_INTENT_ACTION_NAME, started.getAction());
        assertEquals(WSPUtility.WSP_SETTING_APP_NAME, started.getPackage());
        Parcelable[] requests = started.getParcelableArrayExtra(WSPUtility.SYNC_SERVICE_TRIGGER_INTENT_EXTRA_REQUESTS);
        // A location-code request's text is type 2, its code and null, joined by underscores.
        assertEquals("2_" + CODE + "_null", requests[0].toString());
        assertEquals(WSPUtility.SYNC_SERVICE_TRIGGER_SOURCE_REQUEST,
                started.getIntExtra(WSPUtility.SYNC_SERVICE_TRIGGER_INTENT_EXTRA_SOURCE, 0));
    }

    @Test
    public void freshCacheIsReturnedWithoutSyncAndStaleCacheSyncs() {
        WSPUtility.setSyncAutomatically(app, true);
        // A row stamped now is fresh: its data comes back and no service starts.
        cache(WSPUtility.TYPE_LOC_CODE, CODE, System.currentTimeMillis());
        WSPData fresh = WSPUtility.request(app, WSPUtility.generateWSPRequestForLocCode(CODE));
        assertEquals(18, fresh.getCurTempC());
        assertNull(shadowApp.getNextStartedService());

        // A row two hours old (2 × 3600000 ms) is still returned but, unlike the fresh one, also
        // starts a sync.
        cache(WSPUtility.TYPE_LOC_CODE, "OTHER", System.currentTimeMillis() - 2 * 3600000L);
        assertNotNull(WSPUtility.request(app, WSPUtility.generateWSPRequestForLocCode("OTHER")));
        assertNotNull(shadowApp.getNextStartedService());
    }

    @Test
    public void noSyncWithAutoSyncOffAndNoRequestWithoutSystemLocation() {
        // With automatic sync off, even a request with no cache starts no service.
        WSPUtility.setSyncAutomatically(app, false);
        assertNull(WSPUtility.request(app, WSPUtility.generateWSPRequestForLatitude("25.03", "121.5")));
        assertNull(shadowApp.getNextStartedService());

        WSPUtility.setSyncAutomatically(app, true);
        // No location has been saved here, so a current-location request returns null and starts
        // nothing.
        assertNull(WSPUtility.request(app, WSPUtility.generateWSPReqestForCurrentLocation()));
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void currentLocationRequestSyncsWhenThePlaceMoved() {
        WSPUtility.setSyncAutomatically(app, true);
        WeatherLocation here = new WeatherLocation();
        here.setLatitude("25.0330123");
        here.setLongitude("121.5654");
        // Saves the device's location; request compares it with the cached row's trimmed
        // coordinates.
        WeatherUtility.saveLocations(cr, "com.htc.htclocationservice", new WeatherLocation[] { here });
        ContentValues values = new ContentValues();
        // 25.0330123 and 121.5654 trimmed to three decimals give 25.033 and 121.565, so the saved
        // position matches the cached row.
        values.put("curLocLatTrim", "25.033");
        values.put("curLocLngTrim", "121.565");
        cache(WSPUtility.TYPE_CURRENT_LOCATION, null, System.currentTimeMillis());
        // update with no selection changes every row, and the one cached row is the only row.
        cr.update(WSPUtility.URI_DATA, values, null, null);

        assertNotNull(WSPUtility.request(app, WSPUtility.generateWSPReqestForCurrentLocation()));
        // A fresh row for an unmoved position is returned without a sync.
        assertNull(shadowApp.getNextStartedService());

        // Latitude 24.1 no longer trims to 25.033, so the same request now also starts a sync.
        here.setLatitude("24.1");
        WeatherUtility.saveLocations(cr, "com.htc.htclocationservice", new WeatherLocation[] { here });
        assertNotNull(WSPUtility.request(app, WSPUtility.generateWSPReqestForCurrentLocation()));
        assertNotNull(shadowApp.getNextStartedService());
    }

    @Test
    public void wsppFreshCurrentLocationHitIsBroadcastOnceWhileTheFlagIsOn() {
        WeatherLocation here = new WeatherLocation();
        here.setName("Taipei");
        here.setLatitude("25.03");
        here.setLongitude("121.56");
        WeatherUtility.saveLocations(cr, "com.htc.htclocationservice", new WeatherLocation[] { here });
        WSPPData data = new WSPPData();
        data.setLastUpdate(System.currentTimeMillis());
        ContentValues values = data.toContentValues();
        values.put("type", WSPUtility.TYPE_CURRENT_LOCATION);
        values.put("curLocName", "Taipei");
        values.put("curLocState", "");
        values.put("curLocCountry", "");
        cr.insert(WSPUtility.URI_DATA, values);
        // The flag lives in the weather provider, so it is on for the WSPP request that follows.
        WSPUtility.turnOnWSPCurrentLocationFlag(app);

        // A fresh current-location hit while the flag is on is broadcast as a result intent whose
        // category is the request's text. The flag is then switched off, and no sync starts.
        assertNotNull(WSPPUtility.request(app, WSPPUtility.generateWSPReqestForCurrentLocation()));
        Intent result = shadowApp.getBroadcastIntents().get(0);
        assertEquals(WSPUtility.SYNC_SERVICE_RESULT_INTENT_ACTION_NAME, result.getAction());
        assertTrue(result.hasCategory("1_null_null"));
        assertFalse(WSPPUtility.isWSPCurrentLocationFlagOn(app));
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void currentLocationFlagIsKeptInTheWeatherProvider() {
        assertFalse(WSPUtility.isWSPCurrentLocationFlagOn(app));
        WSPUtility.turnOnWSPCurrentLocationFlag(app);
        assertTrue(WSPUtility.isWSPCurrentLocationFlagOn(app));
        WSPUtility.turnOffWSPCurrentLocationFlag(app);
        assertFalse(WSPUtility.isWSPCurrentLocationFlagOn(app));
    }

    @Test
    public void settingsFallBackToTheirDefaults() {
        // Reading the unset temperature unit returns "c" and also writes it to Settings.System, as
        // the next line checks; the frequency is stored the same way, as text.
        assertEquals("c", WSPUtility.getTemperatureUnit(app));
        assertEquals("c", Settings.System.getString(cr, WSPUtility.SETTING_KEY_TEMPERATURE_UNIT));
        assertEquals(3600000L, WSPUtility.getAutoSyncFrequency(app));
        assertEquals("3600000", Settings.System.getString(cr, WSPUtility.SETTING_KEY_AUTO_SYNC_FREQUENCY));
        assertTrue(WSPUtility.getWCRGetWeatherByGeo(app).startsWith("http://"));
        WSPUtility.setSyncAutomatically(app, true);
        // setSyncAutomatically applies to the account added in setUp and the sync provider's
        // authority.
        assertTrue(ContentResolver.getSyncAutomatically(account, WSPUtility.AUTHORITY));
    }

    @Test
    public void trimLatitudeKeepsThreeDecimals() {
        // Cuts to three digits after the point (25.0330123 gives 25.033); shorter fractions stay
        // as they are, and a value with two points comes back unchanged.
        assertEquals("25.033", WSPUtility.trimLatitude("25.0330123"));
        assertEquals("25.03", WSPUtility.trimLatitude("25.03"));
        assertEquals("1.2.3", WSPUtility.trimLatitude("1.2.3"));
    }
}
