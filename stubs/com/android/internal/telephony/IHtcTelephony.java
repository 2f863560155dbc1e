/*
 * Stand-in for the maker's vendor AIDL interface IHtcTelephony (service "htctelephony"), which Android 15 lacks.
 * Only the in-process form is kept: a service object that extends Stub and is added to
 * ServiceManager under "htctelephony" is handed back by Stub.asInterface.
 */
package com.android.internal.telephony;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHtcTelephony extends IInterface {
    void enableRegistrationState_wifi_call(boolean isEnable) throws RemoteException;

    void enableRegistrationState_wifi_call_ext(boolean isEnable, int type) throws RemoteException;

    Bundle generalGetter(String key, Bundle parameters) throws RemoteException;

    Bundle generalSetter(String key, Bundle parameters) throws RemoteException;

    Bundle getPhoneState() throws RemoteException;

    boolean htcModemLinkOn() throws RemoteException;

    boolean isFdnEnabled() throws RemoteException;

    int requestGetEhrpdDeviceCapability() throws RemoteException;

    int requestGetEhrpdDisableCapability() throws RemoteException;

    String requestGetGID1() throws RemoteException;

    String requestGetIMPI() throws RemoteException;

    String[] requestGetIMPU() throws RemoteException;

    String requestGetIMSI(String aid) throws RemoteException;

    String requestGetMobileNumber(String aid) throws RemoteException;

    void requestSetEhrpdDisableCapability(int mask) throws RemoteException;

    void requestSetFastDormancy(int enabled, int times) throws RemoteException;

    void requestSetMultiRABTrafficThrottling(int enabled, int times) throws RemoteException;

    void setTimeZone(boolean enable, int offset) throws RemoteException;

    void showIncallScreen() throws RemoteException;

    /**
     * Without an onTransact override, incoming binder calls reach Binder's default handler, not
     * these methods as they would in a generated Stub.
     */
    abstract class Stub extends Binder implements IHtcTelephony {
        private static final String DESCRIPTOR = "com.android.internal.telephony.IHtcTelephony";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHtcTelephony asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where AIDL-generated asInterface
            // wraps it in a Proxy.
            return local instanceof IHtcTelephony ? (IHtcTelephony) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
