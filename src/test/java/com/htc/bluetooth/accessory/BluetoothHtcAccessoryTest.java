/*
 * Checks BluetoothHtcAccessory in two parts. The first part covers connection state and data sent
 * through the bound accessory service. The second part covers the static helpers that build and
 * parse packet frames and the device-name check. The service is bound through Robolectric, and the
 * binding is only delivered when the main looper runs, which is why connect needs an idle in
 * between. Sent data is fetched back by a ticket number, and the expected frame is built with
 * constructPacketData. The framing checks need no service or adapter.
 */
package com.htc.bluetooth.accessory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.os.Looper;

import com.htc.accessory.HtcAccessoryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Bluetooth accessory data link through the accessory service, and the packet framing it rests on. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothHtcAccessoryTest {

    /**
     * Command id made by OR-ing the phone function bits with the call-log notification command.
     * Both tests use it.
     */
    private static final int CALL_LOG = BluetoothHtcAccessory.CMD_FUNCTION_PHONE
            | BluetoothHtcAccessory.Phone.Notification.N_CMD_NOTIFICATION_CALL_LOG;

    @Test
    public void connectsSendsAndFetchesByTicket() {
        Application app = RuntimeEnvironment.getApplication();
        // The runtime Bluetooth connect permission is granted so the calls below pass their
        // permission checks.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.htc.accessory", "com.htc.accessory.HtcAccessoryService"),
                Robolectric.setupService(HtcAccessoryService.class).onBind(null));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice mini = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(mini).setName("HTC Mini+");

        BluetoothHtcAccessory accessory = new BluetoothHtcAccessory(app);
        // The first connect returns false because the bound service has not been delivered yet.
        // The idle that follows delivers it.
        assertFalse(accessory.connect(mini));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(accessory.connect(mini));
        assertEquals(Collections.singletonList(mini), accessory.getConnectedDevices());
        assertEquals(BluetoothProfile.STATE_CONNECTED, accessory.getConnectionState(mini));
        assertEquals(Collections.singletonList(mini), accessory.getDevicesMatchingConnectionStates(
                new int[] {BluetoothProfile.STATE_CONNECTED}));

        byte[] payload = {7, 8};
        // The send succeeds, and ticket 1 returns a frame equal to constructPacketData built from
        // the same payload, flag and command.
        assertTrue(accessory.sendAccessoryData(mini, payload, BluetoothHtcAccessory.FLAG_PHONE_NOTIFICATION, CALL_LOG));
        assertArrayEquals(BluetoothHtcAccessory.constructPacketData(payload,
                BluetoothHtcAccessory.FLAG_PHONE_NOTIFICATION, CALL_LOG), accessory.getAccessoryData(1).getFrame());
        // No second send was made, so ticket 2 returns null.
        assertNull(accessory.getAccessoryData(2));

        assertFalse(accessory.isRegisterReady());
        accessory.registerDataCallback(new int[] {BluetoothHtcAccessory.CMD_FUNCTION_PHONE}, null, "com.example");
        // Registering a data callback for the phone function makes isRegisterReady turn true.
        assertTrue(accessory.isRegisterReady());

        assertTrue(accessory.disconnectAll());
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, accessory.getConnectionState(mini));
        // Once the adapter is off, no devices are reported as connected.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        assertTrue(accessory.getConnectedDevices().isEmpty());
        // close takes the same package name that registerDataCallback used.
        accessory.close("com.example");
    }

    @Test
    public void framesCarryFlagCommandLengthAndPayload() {
        byte[] frame = BluetoothHtcAccessory.constructPacketData(new byte[] {1, 2, 3},
                BluetoothHtcAccessory.FLAG_ACCESSORY_REQUEST, CALL_LOG);

        // The frame starts with 0x55 and ends with 0xAA, with three header bytes after the start
        // byte. The payload length follows as 4 big-endian bytes, 0,0,0,3, then the payload. The
        // total is 9 plus the payload length: 12 here.
        assertArrayEquals(new byte[] {0x55, 4, 0x02, 0x01, 0, 0, 0, 3, 1, 2, 3, (byte) 0xAA}, frame);
        // getCmdId rebuilds the full command id, function bits included, from the frame's header
        // bytes.
        assertEquals(CALL_LOG, BluetoothHtcAccessory.getCmdId(frame));
        assertArrayEquals(new byte[] {1, 2, 3}, BluetoothHtcAccessory.getContentData(frame));

        // Only the bits of the command inside CMD_COMMAND_MASK are kept, and then they are joined
        // with the state-machine function bits.
        int stateMachine = BluetoothHtcAccessory.CMD_FUNCTION_STATE_MACHINE | (BluetoothHtcAccessory.CMD_COMMAND_MASK
                & BluetoothHtcAccessory.StateMachine.RequestResponse.RQ_CMD_SWITCH_SPEAKER);
        byte[] empty = BluetoothHtcAccessory.constructPacketData(null, (byte) 0, stateMachine);
        // A null payload gives the 9-byte frame with a zero length.
        assertEquals(9, empty.length);
        assertEquals(0x83, BluetoothHtcAccessory.getCmdId(empty));
        assertEquals(0, BluetoothHtcAccessory.getContentData(empty).length);
        // An 8-byte array is one byte short of the empty frame, and getContentData returns null
        // instead of an empty array.
        assertNull(BluetoothHtcAccessory.getContentData(new byte[8]));
    }

    @Test
    public void onlyMiniAccessoriesHaveTheProfile() {
        // The name check is case-sensitive: "Mini+" and "mini" pass but "mini+" fails, and a null
        // name gives false rather than an exception.
        assertTrue(BluetoothHtcAccessory.isHtcAccessoryProfileSupported("HTC Mini+"));
        assertTrue(BluetoothHtcAccessory.isHtcAccessoryProfileSupported("HTC mini"));
        assertFalse(BluetoothHtcAccessory.isHtcAccessoryProfileSupported("HTC mini+"));
        assertFalse(BluetoothHtcAccessory.isHtcAccessoryProfileSupported((String) null));
    }
}
