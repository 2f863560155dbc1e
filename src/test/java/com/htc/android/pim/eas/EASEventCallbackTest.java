/*
 * Checks that EASEventCallback.Stub sends a callback(Message) call through a binder. A local stub
 * is returned as itself. A binder that reports no local interface gets a proxy, which parcels the
 * Message and sends it to the stub through onTransact. The received list records what reaches the
 * service side.
 */
package com.htc.android.pim.eas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IInterface;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An Exchange-sync event crosses the binder as a Message. */
@RunWith(RobolectricTestRunner.class)
public class EASEventCallbackTest {

    @Test
    public void eventReachesTheServiceThroughTheProxy() throws Exception {
        final List<Message> received = new ArrayList<Message>();
        // The service implementation records every Message that arrives, so the test can inspect
        // it after the proxy call returns.
        EASEventCallback.Stub service = new EASEventCallback.Stub() {
            @Override
            public void callback(Message message) {
                received.add(message);
            }
        };
        // asInterface returns the stub itself when it is the local implementation, and no
        // parceling happens.
        assertSame(service, EASEventCallback.Stub.asInterface(service));

        // A binder from another process: no local interface, so calls go through the proxy.
        Binder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // Returning null makes asInterface create a proxy instead of returning a local
                // object.
                return null;
            }

            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                    throws android.os.RemoteException {
                // Binder.transact calls onTransact, so the proxy's parcelled call is handed to the
                // stub, which unparcels it and calls callback.
                return service.onTransact(code, data, reply, flags);
            }
        };
        EASEventCallback proxy = EASEventCallback.Stub.asInterface(remote);
        assertNotSame(service, proxy);
        // Builds a Message with what 7, arg1 1 and arg2 2, and no target handler.
        Message event = Message.obtain(null, 7, 1, 2);
        proxy.callback(event);
        // what and arg2 arriving intact show that the Message was written and read back through
        // the Parcel.
        assertEquals(7, received.get(0).what);
        assertEquals(2, received.get(0).arg2);
    }
}
