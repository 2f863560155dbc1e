package com.htc.util.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Caller city through the caller-ID provider (a test provider here). CityIdInfo picks its provider
 * when the class loads, so this must be the first test of its sandbox to touch it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityIdInfoTest {

    /** Looks the number (the selection) up; the first column is the row id. */
    public static class CallerIdProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getLastPathSegment().equals("options")) {
                MatrixCursor options = new MatrixCursor(new String[] { "add_contacts_override" });
                options.addRow(new Object[] { 1 });
                return options;
            }
            MatrixCursor c = new MatrixCursor(new String[] { "_ID", "cid_pNumber", "cid_pCityName", "cid_pStateName",
                    "cid_pStateAbbr", "cid_pCountryName", "cid_pCompany", "cid_pName", "cid_pFirstName", "cid_pLastName",
                    "cid_pImage", "cid_bSameNetwork", "cid_bFriends", "cid_bPreferCidImage", "cid_bIsNanp" });
            if (selection.startsWith("312")) {
                c.addRow(new Object[] { 1, selection, "Chicago", "Illinois", "IL", "United States", null, null, null, null, null, 0, 0, 0, 1 });
            } else if (selection.startsWith("44")) {
                c.addRow(new Object[] { 2, selection, "London", null, null, "United Kingdom", null, null, null, null, null, 0, 0, 0, 0 });
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void nanpNumbersShowCityAndStateOthersTheCountry() {
        HtcCustomizationReader reader = HtcCustomizationManager.getInstance().getCustomizationReader("Phone_Contacts", 1, false);
        reader.put("cityidinfo_support_type", 2);
        try {
            assertTrue(CityIdInfo.ECID);
        } finally {
            reader.put("cityidinfo_support_type", null);
        }
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CallerIdProvider.class, "com.cequint.ecid");

        CityIdInfo us = new CityIdInfo();
        us.doLookup(context, "3125550100", false);
        Paint paint = new Paint();
        paint.setTextSize(20);
        assertEquals("Chicago, IL", us.computeDisplayName(paint, 1000));
        assertEquals("Chi..., IL", us.computeDisplayName(paint, (int) Math.ceil(CityIdInfo.getWidth(paint, "Chi..., IL"))));

        CityIdInfo uk = new CityIdInfo();
        uk.doLookup(context, "442071234567", false);
        TextView label = new TextView(context);
        CityIdInfo.setCityIdDisplay(label, uk);
        assertEquals("United Kingdom", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());

        assertTrue(CityIdInfo.addContactsOverrided(context.getContentResolver()));
    }
}
