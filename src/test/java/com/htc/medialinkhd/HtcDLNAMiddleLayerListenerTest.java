/*
 * Checks that notifications sent through the IDLNAPluginNotify binder interface arrive, after
 * parcelling, as calls on the listeners set on HtcDLNAMiddleLayerListener. A plain Binder forwards
 * every transaction to the listener stub, so asInterface returns the parcelling proxy rather than
 * the stub itself. The test sends a renderer list, an error and a controller status, then checks
 * every listener call recorded, in order.
 */
package com.htc.medialinkhd;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.htc.htcdlnainterface.DLNARendererData;
import com.htc.htcdlnainterface.IDLNAPluginNotify;
import com.htc.htcdlnainterface.InternalDLNAControllerStatus;
import com.htc.htcdlnainterface.InternalDLNARendererData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notifications from another process reach the player's listeners through the binder contract. */
@RunWith(RobolectricTestRunner.class)
public class HtcDLNAMiddleLayerListenerTest {

    @Test
    public void remoteNotificationsArriveAsListenerCalls() throws Exception {
        // Manager built with cookie 7 and the video filter. The stub needs it as its owner, and no
        // connection is made.
        final HtcDLNAServiceManager manager = new HtcDLNAServiceManager(RuntimeEnvironment.getApplication(), 7,
                HtcDLNAServiceManager.FILTER_VIDEO);
        final HtcDLNAMiddleLayerListener stub = new HtcDLNAMiddleLayerListener(manager);
        // Every listener call is recorded as one string, so order and count can be checked
        // together.
        final List<String> events = new ArrayList<>();
        stub.setHtcDLNARendererStatusListener(new HtcDLNARendererStatusListener() {
            @Override public void onRendererListUpdateNotify(DLNARendererData[] list) {
                for (DLNARendererData d : list) events.add("list " + d.getRendererId() + " " + d.getIpAddress());
            }
            @Override public void onHtcMediaLinkHdRendererAdded(String id, String name, int type) { events.add("medialink " + id); }
            @Override public void onRendererAdded(String id, String name, int type) { events.add("added " + id + " " + name); }
        });
        stub.setHtcDLNAControllerStatusListener(new HtcDLNAControllerStatusListener() {
            @Override public void onError(String id, int code, String reason) { events.add("error " + id + " " + code + " " + reason); }
            @Override public void onPlaybackCompleted(int state) { events.add("completed " + state); }
        });
        // a binder that is not local, so the caller gets the Proxy, which parcels every call
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        IDLNAPluginNotify proxy = IDLNAPluginNotify.Stub.asInterface(remote);

        InternalDLNARendererData hd = new InternalDLNARendererData();
        hd.setRendererId("uuid:hd");
        hd.setRendererName("MediaLink");
        hd.setThumbIconType(1);
        // The renderer list callback is expected to pass this address through unchanged, as the
        // first assertion shows.
        hd.setIpAddress(33663168L);
        InternalDLNARendererData tv = new InternalDLNARendererData();
        tv.setRendererId("uuid:tv");
        tv.setRendererName("TV");
        // Both renderers are sent in one list update, so all renderer callbacks below come from
        // this one call.
        proxy.rendererListUpdateNotify(new InternalDLNARendererData[] {hd, tv});
        proxy.controllerErrorNotify("uuid:tv", -42, "gone");
        InternalDLNAControllerStatus done = new InternalDLNAControllerStatus();
        // A status with this play state is expected to reach the controller listener as
        // onPlaybackCompleted with STATE_STOPPED.
        done.setPlayState(HtcDLNAServiceManager.AUTOPLAYWANTSHOWSTOP);
        proxy.updateControllerStatus(done);

        // The full list comes first, then only hd gets the dedicated renderer callback, and then
        // both get onRendererAdded.
        assertEquals("list uuid:hd 33663168", events.get(0));
        // tv had no address set, so it reports 0.
        assertEquals("list uuid:tv 0", events.get(1));
        assertEquals("medialink uuid:hd", events.get(2));
        assertEquals("added uuid:hd MediaLink", events.get(3));
        assertEquals("added uuid:tv TV", events.get(4));
        assertEquals("error uuid:tv -42 gone", events.get(5));
        assertEquals("completed " + HtcDLNAServiceManager.STATE_STOPPED, events.get(6));
        // Seven events in all: no other listener call came from the three notifications.
        assertEquals(7, events.size());
    }
}
