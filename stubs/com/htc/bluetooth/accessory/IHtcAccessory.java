/*
 * Stand-in for the maker's AIDL interface of the Bluetooth accessory service
 * (com.htc.accessory/.HtcAccessoryService). Only the in-process form is kept: a service object
 * that extends Stub is handed back by Stub.asInterface.
 */
package com.htc.bluetooth.accessory;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IHtcAccessory extends IInterface {
    void broadcastSppData(byte[] data, byte flag, int dataId) throws RemoteException;

    void sendSppData(BluetoothDevice device, byte[] data, byte flag, int dataId) throws RemoteException;

    HtcAccessoryData getSppData(long ticket) throws RemoteException;

    void connect(BluetoothDevice device) throws RemoteException;

    void disconnect(BluetoothDevice device) throws RemoteException;

    void disconnectAll() throws RemoteException;

    List<BluetoothDevice> getConnectedDevices() throws RemoteException;

    int getConnectionState(BluetoothDevice device) throws RemoteException;

    List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) throws RemoteException;

    byte getHardwareFeatureFlag(BluetoothDevice device) throws RemoteException;

    boolean hasSupportCIRDevice() throws RemoteException;

    boolean isRegisterReady() throws RemoteException;

    void registerDataCallback(int[] category, IHtcAccessoryCallback callback, String pkgName) throws RemoteException;

    void unRegisterDataCallback(String pkgName) throws RemoteException;

    /**
     * This Stub has no onTransact override, unlike an AIDL-generated Stub, so transactions sent to
     * its binder reach none of the interface's methods.
     */
    abstract class Stub extends Binder implements IHtcAccessory {
        private static final String DESCRIPTOR = "com.htc.bluetooth.accessory.IHtcAccessory";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, where an AIDL-generated Stub.asInterface
         * wraps it in a Proxy.
         */
        public static IHtcAccessory asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHtcAccessory ? (IHtcAccessory) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
