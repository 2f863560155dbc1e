/*
 * Checks CIRControl, which talks to the bound CIRControlService through Messengers. Replies arrive
 * on a main-looper Handler that the test supplies. setUp binds the service and collects copies of
 * every reply. last() runs the looper and returns the newest reply. Each request returns a UUID,
 * and the matching reply carries that UUID, so callers pair requests with results. start must come
 * before learn or transmit requests are accepted.
 */
package com.htc.circontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.htc.cirmodule.CIRControlService;
import com.htc.htcircontrol.HtcIrData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Consumer-IR learn/transmit through the CIR service's Messenger. */
@RunWith(RobolectricTestRunner.class)
public class CIRControlTest {

    /**
     * Filled on the main thread by the handler, in the order replies arrive.
     */
    private final List<Message> results = new ArrayList<Message>();
    private CIRControl control;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by Robolectric, and its binder is returned for the CIR component
        // name when CIRControl binds.
        CIRControlService service = Robolectric.setupService(CIRControlService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(CIRControl.CIRSERVICE_PATH, CIRControl.CIRSERVICE_CLASS),
                service.onBind(null));
        control = new CIRControl(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The Looper recycles a Message after handleMessage returns, so a copy is stored
                // to keep what, arg1 and the data Bundle readable later.
                Message copy = Message.obtain(msg);
                results.add(copy);
            }
        });
    }

    /**
     * Runs every pending main-looper message so replies are delivered, then returns the most
     * recent one. It throws if no reply has arrived yet.
     */
    private Message last() {
        shadowOf(Looper.getMainLooper()).idle();
        return results.get(results.size() - 1);
    }

    @Test
    public void startsAndTransmits() {
        // Before start, a learn request is refused and returns null instead of a UUID.
        assertNull(control.learnIRCmd(10));
        control.start();
        // Started is only confirmed by the MSG_RET_STARTED reply, which the looper idle in last()
        // delivers.
        assertEquals(CIRControl.MSG_RET_STARTED, last().what);
        assertTrue(control.isStarted());

        UUID id = control.transmitIRCmd(new HtcIrData(1, 38000, new int[] {9000, 4500, 560}), false);
        Message reply = last();
        assertEquals(CIRControl.MSG_RET_TRANSMIT_IR, reply.what);
        assertEquals(CIRControl.ERR_NONE, reply.arg1);
        // The transmit reply carries the UUID that transmitIRCmd returned, under KEY_RESULT_ID.
        assertEquals(id, reply.getData().getSerializable(CIRControl.KEY_RESULT_ID));

        control.getFirmwareVersion();
        // The firmware reply puts its string under KEY_CMD_RESULT, and here it matches the
        // service's FIRMWARE_VERSION constant.
        assertEquals(CIRControlService.FIRMWARE_VERSION, last().getData().getString(CIRControl.KEY_CMD_RESULT));

        control.stop();
        assertFalse(control.isStarted());
    }

    @Test
    public void discardNamesTheRequestToDrop() {
        control.start();
        assertEquals(CIRControl.MSG_RET_STARTED, last().what);
        UUID learn = control.learnIRCmd(5);
        // discardCommand returns its own new UUID, separate from the UUID of the learn request it
        // targets.
        UUID discard = control.discardCommand(learn);
        Message reply = last();

        assertEquals(CIRControl.MSG_RET_DISCARD, reply.what);
        assertEquals(CIRControl.ERR_NONE, reply.arg1);
        // The reply names the dropped learn request under KEY_DISCARD_ID and the discard request
        // itself under KEY_RESULT_ID.
        assertEquals(learn, reply.getData().getSerializable(CIRControl.KEY_DISCARD_ID));
        assertEquals(discard, reply.getData().getSerializable(CIRControl.KEY_RESULT_ID));
    }
}
