/*
 * Tests both directions of the link between the lock screen and a phone app. Action codes sent
 * through an IRemoteService binder become method calls on an IdlePhoneCallService subclass, or
 * named actions on a PhoneCallUIService subclass. A binder that only forwards transact makes the
 * proxy and the stub marshal for real. A PhoneState travels in the update broadcast and survives a
 * parcel round trip. The two nested services only record what reached them, in order, so the
 * assertions can check how each code is mapped.
 */
package com.htc.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.htc.lockscreen.idlescreen.phonecall.IdlePhoneCallService;
import com.htc.lockscreen.idlescreen.remote.IRemoteService;
import com.htc.lockscreen.idlescreen.remote.RemoteServiceWrapper;
import com.htc.lockscreen.open.phone.PhoneCallUIService;
import com.htc.lockscreen.telephony.PhoneState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The lock screen binds a phone app's service and sends call actions; the app broadcasts call state. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone app's part: it answers the actions. */
    public static class PhoneService extends IdlePhoneCallService {
        /**
         * Each call is logged with its call id, in arrival order.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void answerCall(int callId) { calls.add("answer " + callId); }
        @Override public void rejectCall(int callId) { calls.add("reject " + callId); }
        @Override public void silentCall(int callId) { calls.add("silent " + callId); }
        @Override public void sendMessage(int callId) { calls.add("sendMessage " + callId); }
    }

    /**
     * Logs each action name the base class chose, together with the call id.
     */
    public static class UIService extends PhoneCallUIService {
        final List<String> actions = new ArrayList<>();

        @Override
        public void performAction(String action, int callId, Bundle info) {
            actions.add(action + " " + callId);
        }
    }

    /**
     * The bundle carries only the call id, under the key the services read.
     */
    private static Bundle call(int id) {
        Bundle b = new Bundle();
        b.putInt(IdlePhoneCallService.KEY_CALL_ID, id);
        return b;
    }

    @Test
    public void lockScreenActionsReachThePhoneService() throws Exception {
        PhoneService service = Robolectric.setupService(PhoneService.class);
        // On the service's own binder, Stub.asInterface finds the local interface and returns the
        // stub itself, so these calls skip marshalling.
        IRemoteService remote = IRemoteService.Stub.asInterface(service.onBind(new Intent(IdlePhoneCallService.ACTION_PHONE_SERIVCE)));

        // Codes 1 to 5 carry call ids 41 to 45; code 5 matches no method, so only four calls are
        // expected.
        for (int code = 1; code <= 5; code++) {
            remote.performAction(code, call(40 + code));
        }
        // Idling the main looper lets any work posted by the service finish before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("answer 41", "reject 42", "silent 43", "sendMessage 44"), service.calls);
        // This service answers the plain getters with defaults: 0 and null.
        assertEquals(0, remote.getInt(1));
        assertNull(remote.getString(1));
    }

    @Test
    public void uiServiceNamesEachActionCode() throws Exception {
        UIService service = Robolectric.setupService(UIService.class);
        IRemoteService remote = IRemoteService.Stub.asInterface(service.onBind(new Intent()));

        for (int code = 1; code <= 5; code++) {
            remote.performAction(code, call(code));
        }
        // A bundle without a call id still gives answer, with id 0, the last entry below.
        remote.performAction(1, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();

        // Code 5 maps to ACTION_UNKNOWN here, while the phone service above ignores it.
        assertEquals(List.of(PhoneCallUIService.ACTION_ANSWER_CALL + " 1", PhoneCallUIService.ACTION_REJECT_CALL + " 2",
                PhoneCallUIService.ACTION_SILENT_CALL + " 3", PhoneCallUIService.ACTION_SEND_MESSAGE_TO_CALL + " 4",
                PhoneCallUIService.ACTION_UNKNOWN + " 5", PhoneCallUIService.ACTION_ANSWER_CALL + " 0"), service.actions);
    }

    /** A binder of another process: no local interface, every call goes through transact. */
    private static IBinder acrossProcesses(final IBinder service) {
        // This Binder has no attached interface, so asInterface cannot find a local object and
        // builds a proxy. The proxy writes each call into a Parcel, and onTransact hands it to the
        // real stub's transact, which reads it back.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void proxyAndStubAgreeOnTheWire() throws Exception {
        PhoneService phone = Robolectric.setupService(PhoneService.class);
        IRemoteService toPhone = IRemoteService.Stub.asInterface(acrossProcesses(phone.onBind(new Intent())));
        // CODE_SILENT crosses the wire and must reach silentCall with call id 12.
        toPhone.performAction(IdlePhoneCallService.CODE_SILENT, call(12));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("silent 12"), phone.calls);

        // getData returns null for null args, and otherwise two bundles, the second holding the
        // argument "q" with the key appended.
        RemoteServiceWrapper service = new RemoteServiceWrapper() {
            @Override
            public Bundle[] getData(int key, Bundle args) {
                if (args == null) {
                    return null;
                }
                Bundle b = new Bundle();
                b.putString("q", args.getString("q") + key);
                return new Bundle[] {new Bundle(), b};
            }

            @Override
            public String getString(int key) {
                return "s" + key;
            }

            @Override
            public int getInt(int key) {
                return key * 2;
            }
        };
        IRemoteService proxy = IRemoteService.Stub.asInterface(acrossProcesses(service));
        // Not the same object, which proves the calls below go through the proxy and not straight
        // to the wrapper.
        assertNotSame(service, proxy);
        Bundle args = new Bundle();
        args.putString("q", "x");
        // Key 3 with q = "x" must come back as "x3" in the second of two bundles, so both the
        // array length and its contents cross.
        Bundle[] data = proxy.getData(3, args);
        assertEquals(2, data.length);
        assertEquals("x3", data[1].getString("q"));
        // A null args bundle must cross as null, and the null result must come back as null.
        assertNull(proxy.getData(3, null));
        // getString(4) gives "s4", and getInt(5) gives 5 × 2 = 10.
        assertEquals("s4", proxy.getString(4));
        assertEquals(10, proxy.getInt(5));
    }

    @Test
    public void phoneStateTravelsInTheUpdateBroadcast() {
        // The state holds a call state, several strings, a 3x3 photo, and empty and null fields,
        // so the parcel code meets every kind of value.
        PhoneState ps = new PhoneState(PhoneState.CALL_STATE_RING, "Op", "Mobile", Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888),
                "Ann", "555 0100", "Home", "hint", "", null, "Birthday", null);
        // The id set here becomes the call id extra on the update broadcast.
        ps.setId(9);
        ps.setPhoneComponent("com.example.phone", "com.example.phone.CallService");
        ps.getExtra().putString("k", "v");

        // An update followed by an end gives two broadcasts, in that order.
        IdlePhoneCallService.updatePhoneUI(app, ps);
        IdlePhoneCallService.endPhoneUI(app, 9);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent update = sent.get(0);
        assertEquals(IdlePhoneCallService.ACTION_UPDATE_PHONE_STATE, update.getAction());
        // The update broadcast flags that it carries a state and copies the call id 9.
        assertTrue(update.getBooleanExtra(IdlePhoneCallService.KEY_WITH_PHONESTATE, false));
        assertEquals(9, update.getIntExtra(IdlePhoneCallService.KEY_CALL_ID, 0));

        // The extra is written to a new Parcel and read back, which checks PhoneState's own parcel
        // code: name, call state, photo, component and extras bundle.
        Parcel p = Parcel.obtain();
        ((PhoneState) update.getParcelableExtra(IdlePhoneCallService.KEY_PHONE_STATE)).writeToParcel(p, 0);
        p.setDataPosition(0);
        PhoneState back = PhoneState.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals("Ann", back.getName());
        assertEquals(PhoneState.CALL_STATE_RING, back.getCallState());
        assertEquals(3, back.getPhoto().getWidth());
        assertEquals("com.example.phone", back.getPhoneComponent().getPackageName());
        assertEquals("v", back.getExtra().getString("k"));

        Intent end = sent.get(1);
        // The default of true makes this pass only if the end broadcast carries the flag set to
        // false, and it must carry no state.
        assertFalse(end.getBooleanExtra(IdlePhoneCallService.KEY_WITH_PHONESTATE, true));
        assertFalse(end.hasExtra(IdlePhoneCallService.KEY_PHONE_STATE));
    }
}
