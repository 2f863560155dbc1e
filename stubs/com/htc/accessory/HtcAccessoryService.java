/*
 * Stand-in for the maker's Bluetooth accessory service (com.htc.accessory/.HtcAccessoryService)
 * that BluetoothHtcAccessory binds to. It has no radio: it keeps which accessories are
 * connected and which apps registered for data, and keeps every frame that goes out to the
 * accessories under a ticket (1, 2, ...) for getSppData. A test registers its binder with
 * Robolectric's bindService for the component.
 */
package com.htc.accessory;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;

import com.htc.bluetooth.accessory.BluetoothHtcAccessory;
import com.htc.bluetooth.accessory.HtcAccessoryData;
import com.htc.bluetooth.accessory.IHtcAccessory;
import com.htc.bluetooth.accessory.IHtcAccessoryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HtcAccessoryService extends Service {

    private final Set<BluetoothDevice> mConnected = new LinkedHashSet<BluetoothDevice>();
    private final Map<String, IHtcAccessoryCallback> mCallbacks = new HashMap<String, IHtcAccessoryCallback>();
    private final Map<Long, HtcAccessoryData> mFrames = new HashMap<Long, HtcAccessoryData>();
    private long mLastTicket = 0;

    private final IHtcAccessory.Stub mBinder = new IHtcAccessory.Stub() {
        public synchronized void broadcastSppData(byte[] data, byte flag, int dataId) {
            if (!mConnected.isEmpty()) {
                keep(data, flag, dataId);
            }
        }

        public synchronized void sendSppData(BluetoothDevice device, byte[] data, byte flag, int dataId) {
            if (mConnected.contains(device)) {
                keep(data, flag, dataId);
            }
        }

        public synchronized HtcAccessoryData getSppData(long ticket) {
            return mFrames.get(ticket);
        }

        public synchronized void connect(BluetoothDevice device) {
            if (BluetoothHtcAccessory.isHtcAccessoryProfileSupported(device)) {
                mConnected.add(device);
            }
        }

        public synchronized void disconnect(BluetoothDevice device) {
            mConnected.remove(device);
        }

        public synchronized void disconnectAll() {
            mConnected.clear();
        }

        public synchronized List<BluetoothDevice> getConnectedDevices() {
            return new ArrayList<BluetoothDevice>(mConnected);
        }

        public synchronized int getConnectionState(BluetoothDevice device) {
            return mConnected.contains(device) ? BluetoothProfile.STATE_CONNECTED
                    : BluetoothProfile.STATE_DISCONNECTED;
        }

        public synchronized List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
            List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
            for (int state : states) {
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    devices.addAll(mConnected);
                }
            }
            return devices;
        }

        public byte getHardwareFeatureFlag(BluetoothDevice device) {
            return 0;
        }

        public boolean hasSupportCIRDevice() {
            return false;
        }

        public synchronized boolean isRegisterReady() {
            return !mCallbacks.isEmpty();
        }

        public synchronized void registerDataCallback(int[] category, IHtcAccessoryCallback callback, String pkgName) {
            mCallbacks.put(pkgName, callback);
        }

        public synchronized void unRegisterDataCallback(String pkgName) {
            mCallbacks.remove(pkgName);
        }
    };

    private void keep(byte[] data, byte flag, int dataId) {
        mFrames.put(++mLastTicket, new HtcAccessoryData(
                BluetoothHtcAccessory.constructPacketData(data, flag, dataId)));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
