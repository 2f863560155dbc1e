/*
 * Checks SystemProperties in three layers. The caller-signature allow-list refuses both getString
 * and setString. The calls made for permitted callers, to the phone service and the customization
 * settings, are exercised directly. The static item table decides readability, writability and the
 * agent item code for each id. The constants are item ids from that table, and UNKNOWN is an id
 * outside it.
 */
package com.evdaro.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import com.android.internal.telephony.IHtcTelephony;
import com.android.phone.HtcTelephonyService;
import com.evdaro.CarrierProject;
import com.htc.android.omadm.DMTreeProvider;
import com.htc.providers.customization.CustomizationSettingsProvider;
import com.htc.telephony.HtcTelephonyManager;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/** Carrier provisioning items: the caller-signature allow-list, then the item table. */
@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesTest {
    private static final int MDN = 1;
    private static final int PSEUDO_ESN = 3;
    private static final int SLOT_1_NAI_PASSWORD = 43;
    private static final int BAN = 508;
    /**
     * The DM tree provider's subscriber table. Rows are addressed by node path, and a query's
     * projection names the nodes to read.
     */
    private static final Uri SUBSCRIBER = Uri.parse("content://com.htc.omadm/SUBSCRIBER");
    private static final int UNKNOWN = 9999;

    @Before
    public void setUp() throws Exception {
        CarrierProject.agent();
    }

    @Test
    public void refusesReadAndWriteForCallerNotOnTheAllowList() {
        // the OMA-DM client keeps the subscriber's account number in its DM tree
        Robolectric.setupContentProvider(DMTreeProvider.class, DMTreeProvider.AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues ban = new ContentValues();
        ban.put(DMTreeProvider.NODE, "./Subscriber/BAN");
        ban.put(DMTreeProvider.VALUE, "123456789");
        // Seeds the account number through the provider, so a refused write can be told apart from
        // an empty tree.
        cr.update(SUBSCRIBER, ban, null, null);

        SystemProperties properties = new SystemProperties(RuntimeEnvironment.getApplication());
        try {
            properties.getString(BAN);
            fail("read allowed");
        } catch (SystemPropertiesException expected) {
        }
        try {
            properties.setString(BAN, "987654321");
            fail("write allowed");
        } catch (SystemPropertiesException expected) {
        }
        // Still "123456789": the refused setString changed nothing in the tree.
        try (Cursor tree = cr.query(SUBSCRIBER, new String[] { "./Subscriber/BAN" }, null, null, null)) {
            assertTrue(tree.moveToFirst());
            assertEquals("123456789", tree.getString(0));
        }
    }

    @Test
    public void accolcSetThroughThePhoneServiceReadsBack() {
        // the phone service calls that setString / getString(ACCOLC) make for an allowed caller
        ShadowServiceManager.addBinderService("htctelephony", IHtcTelephony.class, new HtcTelephonyService());
        HtcTelephonyManager tm = HtcTelephonyManager.getDefault();
        Bundle accolc = new Bundle();
        accolc.putString(SystemProperties.METHOD_NAME_SET_ACCOLC, "7");
        // The reply carries the boolean result under the same method name as the request.
        assertTrue(tm.generalSetter(SystemProperties.METHOD_NAME_SET_ACCOLC, accolc)
                .getBoolean(SystemProperties.METHOD_NAME_SET_ACCOLC, false));
        // The read answers under the getter's method name, not the setter's key.
        assertEquals("7", tm.generalGetter(SystemProperties.METHOD_NAME_GET_ACCOLC, new Bundle())
                .getString(SystemProperties.METHOD_NAME_GET_ACCOLC, ""));
        // the data override (Device) keeps its own key
        Bundle ddtm = new Bundle();
        ddtm.putInt("ddtm", 1);
        tm.generalSetter("setDataOverride", ddtm);
        // The override keeps its own "ddtm" key, and the getter takes a null Bundle here.
        assertEquals(1, tm.generalGetter("isDataOverrideOn", null).getInt("ddtm", -1));
    }

    @Test
    public void browserItemsReadTheDevicesCustomizationSettings() throws Exception {
        // behind the allow-list: the readers getString(8 / 9) hands on to for an allowed caller
        Robolectric.setupContentProvider(CustomizationSettingsProvider.class, CustomizationSettingsProvider.AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Rows are stored as a setting name holding named groups of values: the homepage group
        // carries "url", and the UA group carries "value".
        Bundle home = new Bundle(), ua = new Bundle();
        home.putString("url", "http://home.example/");
        ua.putString("value", "CarrierBrowser/1.0");
        setting(cr, "application_Browser", "homepage", home);
        setting(cr, "force_change_Browser", "ua_string", ua);

        SystemProperties properties = new SystemProperties(RuntimeEnvironment.getApplication());
        assertEquals("http://home.example/", reader(properties, "getBrowserHomepage"));
        assertEquals("CarrierBrowser/1.0", reader(properties, "getBrowserUAString"));
    }

    /**
     * Marshals a Bundle of groups into a parcel and stores the bytes as the row's value, in the
     * form the provider's readers unmarshal. The parcel is recycled once its bytes have been
     * taken.
     */
    private static void setting(ContentResolver cr, String name, String group, Bundle values) {
        Bundle groups = new Bundle();
        groups.putBundle(group, values);
        Parcel parcel = Parcel.obtain();
        groups.writeToParcel(parcel, 0);
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("value", parcel.marshall());
        parcel.recycle();
        cr.insert(Uri.parse("content://customization_settings/SettingTable"), row);
    }

    /**
     * Calls a private no-argument reader through reflection, reaching the reader without passing
     * the allow-list check in getString.
     */
    private static String reader(SystemProperties properties, String name) throws Exception {
        Method method = SystemProperties.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return (String) method.invoke(properties);
    }

    @Test
    public void itemTableDecidesReadWriteAndAgentItem() {
        // MDN is open both ways, PSEUDO_ESN is read-only, the slot-1 NAI password cannot be read,
        // and an id outside the table is neither readable nor writable.
        assertTrue(SystemProperties.Prop.getReadable(MDN) && SystemProperties.Prop.getWritable(MDN));
        assertFalse(SystemProperties.Prop.getWritable(PSEUDO_ESN));
        assertFalse(SystemProperties.Prop.getReadable(SLOT_1_NAI_PASSWORD));
        assertFalse(SystemProperties.Prop.getReadable(UNKNOWN) || SystemProperties.Prop.getWritable(UNKNOWN));
        // Maps an item id to its agent item code, here C001 for MDN, and null for an id outside
        // the table.
        assertEquals("C001", SystemProperties.mappingItem(MDN));
        assertNull(SystemProperties.mappingItem(UNKNOWN));
    }
}
