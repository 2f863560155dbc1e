package com.htc.peopleyouknow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The people-you-know client talking to a service through its binder, as from another process. */
@RunWith(RobolectricTestRunner.class)
public class IPeopleYouKnowServiceTest {

    static class Service extends IPeopleYouKnowService.Stub {
        String requested;
        public FriendRequest[] getFriendRequest(int[] countArray) {
            if (countArray != null) countArray[0] = 3;
            return new FriendRequest[0];
        }
        public FriendSuggestion[] getFriendSuggestion(ContactData[] contacts, int[] countArray) { return null; }
        public int requestFriend(String friendOID) { requested = friendOID; return 1; }
        public int confirmFriendRequest(String friendOID) { return 2; }
        public int IgnoreFriendRequest(String friendOID) { return 3; }
        public int openProfile(String friendOID) { return 4; }
    }

    /** A binder of "another process": it forwards calls but doesn't hand out the local object. */
    static IBinder remote(final Binder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void proxyCallsReachTheServiceAndCountsComeBack() throws Exception {
        Service service = new Service();
        IPeopleYouKnowService client = IPeopleYouKnowService.Stub.asInterface(remote(service));

        assertEquals(1, client.requestFriend("u1"));
        assertEquals("u1", service.requested);
        assertEquals(4, client.openProfile("u1"));
        int[] count = new int[1];
        assertEquals(0, client.getFriendRequest(count).length);
        assertArrayEquals(new int[] { 3 }, count);
        assertEquals(0, client.getFriendRequest(null).length);
        assertNull(client.getFriendSuggestion(null, null));
    }
}
