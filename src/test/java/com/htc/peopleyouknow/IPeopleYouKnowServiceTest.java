/*
 * Tests the IPeopleYouKnowService client through a binder that behaves as if from another process.
 * remote wraps the service's binder in a new Binder that has no local interface, so
 * Stub.asInterface returns the marshalling proxy, and every argument and result goes through a
 * Parcel. The service is seeded with two members and a pending request from u2. The test then
 * checks a suggestion matched by email, a friend request, listing and confirming the incoming
 * request, and ignoring one that no longer exists.
 */
package com.htc.peopleyouknow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The people-you-know client talking to the service app's stand-in through its binder, as from another process. */
@RunWith(RobolectricTestRunner.class)
public class IPeopleYouKnowServiceTest {

    /** A binder of "another process": it forwards calls but doesn't hand out the local object. */
    public static IBinder remote(final IBinder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // The raw transaction is passed on unchanged, and its result tells the caller
                // whether the code was handled.
                return local.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void suggestionsRequestsAndCountsTravelThroughTheProxy() throws Exception {
        PeopleYouKnowService service = new PeopleYouKnowService();
        service.addMember("u1", "Ann", "ann@example.com", null);
        service.addMember("u2", "Bob", null, "5551234");
        service.addIncomingRequest("u2");
        IPeopleYouKnowService client = IPeopleYouKnowService.Stub.asInterface(remote(service.onBind(null)));
        ContactData contact = new ContactData(7);
        contact.emailsList.add("ann@example.com");

        // A one-element array serves as an out parameter: the service's count comes back through
        // the reply parcel.
        int[] count = new int[1];
        FriendSuggestion[] suggestions = client.getFriendSuggestion(new ContactData[] { contact }, count);
        assertEquals(1, suggestions.length);
        assertEquals("u1", suggestions[0].friendUID);
        // 7 is the raw contact id given to ContactData, matched to u1 through Ann's email.
        assertEquals(7, suggestions[0].matchedRawContactID);
        assertArrayEquals(new int[] { 1 }, count);

        assertEquals(0, client.requestFriend("u1"));
        assertTrue(service.isRequested("u1"));
        // A null count array is accepted and still returns the list, here Bob's request from u2.
        assertEquals("Bob", client.getFriendRequest(null)[0].friendName);
        assertEquals(0, client.confirmFriendRequest("u2"));
        // Once confirmed, u2's request is gone, so the list is empty and the count written back is
        // 0.
        assertEquals(0, client.getFriendRequest(count).length);
        assertArrayEquals(new int[] { 0 }, count);
        // u2 has no pending request left after confirmation, so ignoring it returns -1.
        assertEquals(-1, client.IgnoreFriendRequest("u2"));
    }
}
