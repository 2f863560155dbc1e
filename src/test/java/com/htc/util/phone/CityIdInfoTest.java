/*
 * Seeds provider tables with number-prefix entries, runs CityIdInfo.doLookup for a number, and
 * checks the strings that computeDisplayName and setCityIdDisplay build from the match. Each test
 * first writes the support type through supportType. The caller-ID tests also write an options row
 * and test both display shapes: city with state abbreviation, or the country alone. Text measured
 * with Paint sets the width at which the city is ellipsized.
 */
package com.htc.util.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cequint.ecid.CallerIdProvider;
import com.htc.china.calllocation.CallLocationProvider;
import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Caller city through the caller-ID provider (its stand-in, CallerIdProvider) or, in call-location
 * mode, the call-location provider (CallLocationProvider). CityIdInfo picks its provider when the
 * class loads, so each test sets the mode before any test of its sandbox touches it: the caller-ID
 * tests in the native-graphics sandbox, the call-location test in the legacy one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityIdInfoTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CallerIdProvider.class, "com.cequint.ecid");
    }

    /**
     * Writes the mode, then reads the matching CityIdInfo flag while the key is set: 1 must give
     * CALL_LOCATION, anything else ECID. The finally block removes the key even if the assertion
     * fails.
     */
    private static void supportType(int type) {
        HtcCustomizationReader reader = HtcCustomizationManager.getInstance().getCustomizationReader("Phone_Contacts", 1, false);
        reader.put("cityidinfo_support_type", type);
        try {
            assertTrue(type == 1 ? CityIdInfo.CALL_LOCATION : CityIdInfo.ECID);
        } finally {
            reader.put("cityidinfo_support_type", null);
        }
    }

    /** Gives the caller-ID provider an entry; a null nanp leaves the cid_bIsNanp column out. */
    private void entry(String prefix, String city, String state, String abbr, String country, Integer nanp) {
        ContentValues values = new ContentValues();
        // The name, company and image columns go in as explicit nulls, so a match carries only
        // location data.
        for (String column : new String[] { "cid_pCompany", "cid_pName", "cid_pFirstName", "cid_pLastName", "cid_pImage" }) {
            values.putNull(column);
        }
        values.put("cid_pNumber", prefix);
        values.put("cid_pCityName", city);
        values.put("cid_pStateName", state);
        values.put("cid_pStateAbbr", abbr);
        values.put("cid_pCountryName", country);
        values.put("cid_bSameNetwork", 0);
        values.put("cid_bFriends", 0);
        values.put("cid_bPreferCidImage", 0);
        // A null nanp leaves the column out entirely, which the second test relies on.
        if (nanp != null) {
            values.put("cid_bIsNanp", nanp);
        }
        context.getContentResolver().insert(Uri.parse("content://com.cequint.ecid/lookup"), values);
    }

    @Test
    public void nanpNumbersShowCityAndStateOthersTheCountry() {
        supportType(2);
        // Prefix 312 with nanp 1 and prefix 44 with nanp 0 give the two display forms checked
        // below.
        entry("312", "Chicago", "Illinois", "IL", "United States", 1);
        entry("44", "London", null, null, "United Kingdom", 0);
        ContentValues options = new ContentValues();
        options.put("add_contacts_override", 1);
        // add_contacts_override 1 in the options table is what addContactsOverrided reads at the
        // end of the test.
        context.getContentResolver().insert(Uri.parse("content://com.cequint.ecid/options"), options);

        CityIdInfo us = new CityIdInfo();
        // 3125550100 begins with the 312 entry's prefix.
        us.doLookup(context, "3125550100", false);
        Paint paint = new Paint();
        paint.setTextSize(20);
        // At 1000 pixels the full city and state abbreviation fit.
        assertEquals("Chicago, IL", us.computeDisplayName(paint, 1000));
        // Given exactly the measured width of the shortened text, the city is cut to three letters
        // plus "..." while ", IL" is kept whole.
        assertEquals("Chi..., IL", us.computeDisplayName(paint, (int) Math.ceil(CityIdInfo.getWidth(paint, "Chi..., IL"))));

        CityIdInfo uk = new CityIdInfo();
        uk.doLookup(context, "442071234567", false);
        TextView label = new TextView(context);
        // setCityIdDisplay writes the display text into the label and makes it visible.
        CityIdInfo.setCityIdDisplay(label, uk);
        assertEquals("United Kingdom", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());

        assertTrue(CityIdInfo.addContactsOverrided(context.getContentResolver()));
    }

    @Test
    public void anEntryWithoutTheNanpColumnStillGivesTheLookup() {
        supportType(2);
        entry("44", "London", null, null, "United Kingdom", null);

        CityIdInfo uk = new CityIdInfo();
        uk.doLookup(context, "442071234567", false);

        // Without the column the entry still yields its country name, as the nanp 0 entry did in
        // the first test.
        assertEquals("United Kingdom", uk.computeDisplayName(new Paint(), 1000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void callLocationModeShowsTheCityOfTheNumber() {
        supportType(1);
        Robolectric.setupContentProvider(CallLocationProvider.class, "com.htc.china.calllocation");
        // Both 0755 and 075 begin the number; the assertion below expects the longer 0755 entry to
        // win.
        for (String[] entry : new String[][] { { "0755", "Shenzhen" }, { "075", "Guangdong" } }) {
            ContentValues values = new ContentValues();
            values.put("number", entry[0]);
            values.put("city", entry[1]);
            context.getContentResolver().insert(Uri.parse("content://com.htc.china.calllocation/calllocation"), values);
        }

        CityIdInfo info = new CityIdInfo();
        info.doLookup(context, "075588881234", false);

        assertEquals("Shenzhen", info.computeDisplayName(new Paint(), 1000));
    }
}
