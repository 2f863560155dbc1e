/*
 * Exercises MobileNetwork against the Robolectric settings store: direct set and get of mobile
 * data and roaming, parcel round trips of Selection, Setting and DataRoamingSetting, and the two
 * helpers that report to a ThreadCallback. Reports land in the static DataCallback.updates queue
 * and can arrive asynchronously, so nextUpdate alternates between running the main looper and
 * polling the queue. NonWidgetHelper is handed a callback directly. WidgetHelper runs as a service
 * started by intents, finds its callback through getCallbackClass and caches the last value so
 * forceToggleMobileData can predict the toggled value. Tests clear the queue and the
 * started-service list before relying on them.
 */
package com.htc.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import com.htc.telephony.MobileNetwork.DataRoamingSetting;
import com.htc.telephony.MobileNetwork.Selection;
import com.htc.telephony.MobileNetwork.Setting;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Mobile data and roaming settings, their encodings, and the two helpers. */
@RunWith(RobolectricTestRunner.class)
public class MobileNetworkTest {

    /**
     * Setting reads positional entries in the order value, grayOut, hide; a null entry leaves that
     * field null.
     */
    private static Setting setting(Boolean value, Boolean grayOut, Boolean hide) {
        return new Setting(new Object[] {value, grayOut, hide});
    }

    @Test
    public void setsAndReadsMobileDataAndRoaming() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        // A null Selection and a null last argument are accepted; each set is read straight back.
        MobileNetwork.setMobileData(context, null, setting(false, null, null), null);
        assertFalse(MobileNetwork.getMobileData(context, null).value);
        MobileNetwork.setMobileData(context, null, setting(true, null, null), null);
        assertTrue(MobileNetwork.getMobileData(context, null).value);

        DataRoamingSetting roaming = new DataRoamingSetting();
        roaming.generic = setting(true, null, null);
        // Only generic is set, and it lands as 1 in Settings.Global.DATA_ROAMING.
        MobileNetwork.setDataRoaming(context, null, roaming, null);
        assertEquals(1, Settings.Global.getInt(context.getContentResolver(), Settings.Global.DATA_ROAMING));
        assertTrue(MobileNetwork.getDataRoaming(context, null).generic.value);

        try {
            // Reading the roaming sound throws UnsupportedOperationException in this environment.
            MobileNetwork.getDataRoamingSound(context, null);
            throw new AssertionError("roaming sound needs the settings provider");
        } catch (UnsupportedOperationException expected) {
        }
    }

    /**
     * Writes, rewinds to 0 and reads with the given creator; the copy is built before the parcel
     * is recycled.
     */
    private static <T> T roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        p.setDataPosition(0);
        T copy = creator.createFromParcel(p);
        p.recycle();
        return copy;
    }

    @Test
    public void valuesSurviveParcelsAndPositionalForms() {
        // Positions are slot as Long, then phone type as Integer; a null slot survives the parcel
        // as null.
        Selection sel = new Selection(new Object[] {1L, 2});
        Selection selCopy = roundTrip(sel, Selection.CREATOR);
        assertEquals(Long.valueOf(1), selCopy.slot);
        assertEquals(Integer.valueOf(2), selCopy.phoneType);
        Selection typeOnly = roundTrip(new Selection(new Object[] {null, 2}), Selection.CREATOR);
        assertNull(typeOnly.slot);
        assertEquals(Integer.valueOf(2), typeOnly.phoneType);

        // Each of the three Boolean states, true, false and null, survives.
        Setting s = roundTrip(setting(true, false, null), Setting.CREATOR);
        assertTrue(s.value);
        assertFalse(s.grayOut);
        assertNull(s.hide);

        DataRoamingSetting r = new DataRoamingSetting();
        r.generic = setting(false, true, null);
        r.area = setting(true, null, null);
        // national was never set and stays null after the parcel, while generic and area keep
        // their values.
        DataRoamingSetting rCopy = roundTrip(r, DataRoamingSetting.CREATOR);
        assertFalse(rCopy.generic.value);
        assertTrue(rCopy.generic.grayOut);
        assertNull(rCopy.national);
        assertTrue(rCopy.area.value);

        try {
            // A String where a Boolean belongs is rejected with IllegalArgumentException.
            new Setting(new Object[] {"yes"});
            throw new AssertionError("a wrongly typed field");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** Records mobile data updates; the widget service makes it by its no-argument constructor. */
    public static class DataCallback extends MobileNetwork.ThreadCallback {
        /**
         * Static, because the widget service creates its own DataCallback and every instance must
         * feed one queue; with capacity 16, add throws IllegalStateException when the queue is
         * full.
         */
        static final BlockingQueue<Boolean> updates = new ArrayBlockingQueue<Boolean>(16);

        @Override
        public boolean needMobileDataUpdate() {
            // Answering true subscribes this callback to mobile data updates.
            return true;
        }

        @Override
        public void updateMobileData(Context targetContext, Selection slotNphone, Setting data) {
            // Only the value is queued, so tests compare plain TRUE and FALSE.
            updates.add(data.value);
        }
    }

    public static class DataWidget extends MobileNetwork.WidgetHelper {
        @Override
        public Class getCallbackClass() {
            // Links the widget service to DataCallback, the class it instantiates to report
            // updates.
            return DataCallback.class;
        }
    }

    /**
     * Up to 100 rounds of running the main looper and waiting 50 ms, so about 5 seconds at most;
     * returns the first queued value, or null if none arrives.
     */
    private static Boolean nextUpdate() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Boolean v = DataCallback.updates.poll(50, TimeUnit.MILLISECONDS);
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void activityHelperReportsAndTogglesMobileData() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        DataCallback.updates.clear();
        MobileNetwork.setMobileData(context, null, setting(true, null, null), null);
        // On creation the helper reports the current value, which was just set to true.
        MobileNetwork.NonWidgetHelper helper = new MobileNetwork.NonWidgetHelper(context, null, null, new DataCallback());
        assertEquals(Boolean.TRUE, nextUpdate());

        // The change alone is not enough; the helper reports false only after the NOTIFY_INTENT
        // broadcast with a dataSetting extra, which needs INTENT_PERMISSION granted.
        helper.setMobileData(setting(false, null, null));
        // the settings provider announces the change
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MobileNetwork.INTENT_PERMISSION);
        context.sendBroadcast(new Intent(MobileNetwork.NOTIFY_INTENT).putExtra("dataSetting", ""));
        assertEquals(Boolean.FALSE, nextUpdate());
        assertFalse(MobileNetwork.getMobileData(context, null).value);
        helper.destroy();
    }

    @Test
    public void aForcedUpdateOfARunningHelperReportsAgain() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        DataCallback.updates.clear();
        MobileNetwork.setMobileData(context, null, setting(true, null, null), null);
        MobileNetwork.NonWidgetHelper helper = new MobileNetwork.NonWidgetHelper(context, null, null, new DataCallback());
        assertEquals(Boolean.TRUE, nextUpdate());

        // A forced update of a running helper reports the unchanged value true again.
        helper.forceCallbackUpdate();
        assertEquals(Boolean.TRUE, nextUpdate());
        helper.destroy();
    }

    @Test
    public void widgetServiceCachesAndPredictsToggles() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        DataCallback.updates.clear();
        MobileNetwork.setMobileData(context, null, setting(true, null, null), null);
        // With nothing cached there is no prediction yet, so null comes back; the services this
        // call started are cleared so the next started service is the query below.
        assertNull(MobileNetwork.WidgetHelper.forceToggleMobileData(context, null, null, DataWidget.class));
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        // Also returns null, but starts the DataWidget service with a query intent that the test
        // runs by hand.
        assertNull(MobileNetwork.WidgetHelper.forceCallbackUpdate(context, null, DataWidget.class));
        Intent query = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DataWidget.class.getName(), query.getComponent().getClassName());
        ServiceController<DataWidget> service = Robolectric.buildService(DataWidget.class, query).create();
        service.startCommand(0, 1);
        assertEquals(Boolean.TRUE, nextUpdate());
        // Polls with a null class until the service's cache holds a value, at most 250 rounds of
        // 20 ms.
        for (int i = 0; i < 250 && MobileNetwork.WidgetHelper.forceToggleMobileData(context, null, null, null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The cached value is true, so the predicted toggle is false.
        assertFalse(MobileNetwork.WidgetHelper.forceToggleMobileData(context, null, null, DataWidget.class).value);
        // the first service instance stopped after its last intent; the toggle starts a new one
        service.destroy();
        // The toggle's intent starts a new instance, which applies the change; the loop waits
        // until the stored setting turns false.
        service = Robolectric.buildService(DataWidget.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        service.startCommand(0, 1);
        for (int i = 0; i < 250 && MobileNetwork.getMobileData(context, null).value; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(MobileNetwork.getMobileData(context, null).value);
        service.destroy();
    }

    @Test
    public void widgetServiceCachesAFirstSlotEntry() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        // Slot 0 with phone type 1; the cache must keep an entry for this slot, not only the
        // default one.
        Selection slot = new Selection(new Object[] {0L, 1});
        MobileNetwork.setMobileData(context, slot, setting(true, null, null), null);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        MobileNetwork.WidgetHelper.forceCallbackUpdate(context, slot, DataWidget.class);
        Robolectric.buildService(DataWidget.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Setting prediction = null;
        for (int i = 0; i < 250 && prediction == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            prediction = MobileNetwork.WidgetHelper.forceToggleMobileData(context, slot, null, null);
        }
        // After true is cached for the slot, the predicted toggle is false.
        assertFalse(prediction.value);
    }
}
