/*
 * Covers three reminder pieces under Robolectric: ReminderActivity's lifecycle forwarding,
 * HtcKeyguardServiceHelper's binding and dismiss, and ReminderResWrap's id lookups. AlarmReminder
 * installs a view whose overrides append to the shared sSteps list, which the lifecycle test
 * clears first and compares at the end. Keyguard tests register a package and a service binding so
 * the helper can find and bind the service. A dismiss requested before the connection is made
 * takes effect only once the main looper runs.
 */
package com.htc.reminderview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.android.keyguard.KeyguardService;
import com.htc.host.ResourceApps;
import com.htc.reminderview.activity.ReminderActivity;
import com.htc.reminderview.service.HtcKeyguardServiceHelper;
import com.htc.reminderview.ui.ReminderView;
import com.htc.reminderview.util.ReminderResWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A reminder shown over the lock screen: its activity, the keyguard dismiss and its resources. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Static so the anonymous view inside the activity can append to it; it outlives each test, so
     * a test that reads it must clear it first.
     */
    static final List<String> sSteps = new ArrayList<>();

    /** The app's part: a reminder activity showing its own reminder view. */
    public static class AlarmReminder extends ReminderActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ReminderView view = new ReminderView(this) {
                // Each override records only its name and does not call super, so the list shows
                // exactly which callbacks reached the view and in what order.
                @Override public void onStart() { sSteps.add("start"); }
                @Override public void onResume() { sSteps.add("resume"); }
                @Override public void onPause() { sSteps.add("pause"); }
                @Override public void onStop() { sSteps.add("stop"); }
                @Override public void cleanUp() { sSteps.add("cleanUp"); }
            };
            setContentView(view);
            // Hands the view to ReminderActivity; the lifecycle test relies on the activity
            // forwarding its callbacks to this view.
            setReminderView(view);
        }
    }

    @Test
    public void activityForwardsLifecycleAndKeepsBack() {
        sSteps.clear();
        ActivityController<AlarmReminder> controller = Robolectric.buildActivity(AlarmReminder.class).setup();
        AlarmReminder activity = controller.get();

        // Both the down and up events of back are consumed and the activity does not finish, so
        // back never closes the reminder.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
        controller.pause().stop().destroy();

        // destroy must end with cleanUp after stop, in exactly this order.
        assertEquals(List.of("start", "resume", "pause", "stop", "cleanUp"), sSteps);
    }

    /**
     * Installs the keyguard package and maps an explicit intent for KeyguardService to a binder
     * from a Robolectric-created service, so bindService from the helper connects to it;
     * hasKeyguardService is true only after this.
     */
    private void installKeyguard() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.keyguard";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent bind = new Intent().setClassName("com.android.keyguard", "com.android.keyguard.KeyguardService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.keyguard", "com.android.keyguard.KeyguardService"),
                Robolectric.setupService(KeyguardService.class).onBind(bind));
    }

    @Test
    public void dismissAskedBeforeTheKeyguardConnectsIsSentOnConnect() {
        installKeyguard();
        HtcKeyguardServiceHelper helper = new HtcKeyguardServiceHelper(app);
        assertTrue(helper.hasKeyguardService());

        // Binding starts here, but the dismiss below is asked before the connection arrives, so
        // the keyguard still shows until the main looper delivers the connection and the queued
        // dismiss.
        helper.checkKeyguardStatus(true);
        helper.dismiss();
        assertTrue(KeyguardService.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(KeyguardService.isShowing());

        // Passing false unbinds, leaving exactly one unbound connection.
        helper.checkKeyguardStatus(false);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void withoutKeyguardNothingIsBound() {
        HtcKeyguardServiceHelper helper = new HtcKeyguardServiceHelper(app);
        // With no keyguard package installed, neither the status check nor dismiss binds anything.
        assertFalse(helper.hasKeyguardService());
        helper.checkKeyguardStatus(true);
        helper.dismiss();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void resourceIdsComeFromTheResourceApp() {
        // Installs the resource package so getID can resolve ids from it instead of returning the
        // default.
        ResourceApps.install(app, ReminderResWrap.REMINDER_VIEW_RES_PACKAGE);
        Context context = app;
        assertEquals(app.getResources().getIdentifier("reminder_hint_label", "id", "com.htc"),
                ReminderResWrap.getID(context, ReminderResWrap.ID_HINT_LABEL, -1));
        assertEquals("Swipe up to unlock",
                app.getString(ReminderResWrap.getID(context, ReminderResWrap.STRING_UNLOCK_HINT_UP, -1)));
        // A layout that the resource package lacks gives 0, not the -1 default passed in.
        assertEquals(0, ReminderResWrap.getID(context, ReminderResWrap.LAYOUT_REMINDER_VIEW, -1));
    }
}
