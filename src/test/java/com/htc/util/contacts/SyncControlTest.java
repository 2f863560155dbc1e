/*
 * Checks SyncControl against a fake content service. setCancel stops syncs of an authority except
 * for excepted account types, startPendingSync requests the stopped syncs again after five
 * seconds, and auto-cancel stops any sync that starts while it is on. The control posts its work
 * on its own looper, which the test finds by thread name and advances by hand.
 */
package com.htc.util.contacts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.IContentService;
import android.os.Bundle;
import android.os.Looper;

import com.android.server.content.SystemContentService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

/** Syncs of an authority are cancelled, except excepted account types, and requested again five seconds after resuming. */
@RunWith(RobolectricTestRunner.class)
public class SyncControlTest {
    private static final String AUTHORITY = "com.android.contacts";

    /**
     * Searches every looper Robolectric knows for the one whose thread has this name, and fails
     * the test if none does.
     */
    private static Looper looperOf(String threadName) {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals(threadName)) {
                return looper;
            }
        }
        throw new AssertionError(threadName);
    }

    @Test
    public void cancelledSyncsResumeAfterFiveSecondsAndAutoCancelRepeats() throws Exception {
        SystemContentService service = new SystemContentService();
        // Registering the fake as the content binder routes the static ContentResolver sync calls
        // to it.
        ShadowServiceManager.addBinderService("content", IContentService.class, service);
        Account google = new Account("a@x.org", "com.google");
        Account book = new Account("me", "com.htc.addressbook");
        ContentResolver.setSyncAutomatically(google, AUTHORITY, true);
        ContentResolver.requestSync(google, AUTHORITY, new Bundle());
        ContentResolver.requestSync(book, AUTHORITY, new Bundle());

        SyncControl control = SyncControl.getSyncControl("test");
        control.addExceptionAccountType("com.htc.addressbook");
        control.setCancel(AUTHORITY, true);
        // The control named "test" runs on a thread named SyncControl_test.
        Looper looper = looperOf("SyncControl_test");
        shadowOf(looper).idle();
        assertFalse(ContentResolver.isSyncActive(google, AUTHORITY));
        assertTrue(ContentResolver.isSyncActive(book, AUTHORITY));

        control.startPendingSync();
        // Idling 4900 ms leaves the resume pending; the next 100 ms reach 5000 ms, and the google
        // sync is requested again.
        shadowOf(looper).idleFor(Duration.ofMillis(4900));
        assertFalse(ContentResolver.isSyncActive(google, AUTHORITY));
        shadowOf(looper).idleFor(Duration.ofMillis(100));
        assertTrue(ContentResolver.isSyncActive(google, AUTHORITY));

        // While auto-cancel is on, a sync that starts is cancelled again on the status change.
        service.reportChange(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE);
        shadowOf(looper).idle();
        assertFalse(ContentResolver.isSyncActive(google, AUTHORITY));
        // After removeAutoCancel, the same status change leaves a new request running.
        control.removeAutoCancel();
        ContentResolver.requestSync(google, AUTHORITY, new Bundle());
        service.reportChange(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE);
        shadowOf(looper).idle();
        assertTrue(ContentResolver.isSyncActive(google, AUTHORITY));
    }
}
