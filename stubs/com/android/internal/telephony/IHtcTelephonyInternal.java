/*
 * Stand-in for the maker's vendor AIDL interface IHtcTelephonyInternal (service "htctelephonyinternal"), which Android 15 lacks.
 * Only the in-process form is kept: a service object that extends Stub and is added to
 * ServiceManager under "htctelephonyinternal" is handed back by Stub.asInterface.
 */
package com.android.internal.telephony;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHtcTelephonyInternal extends IInterface {
    Bundle akaAuthentication(byte[] nonce, byte[] autn) throws RemoteException;

    Bundle calculateAkaResponse(byte[] nonce, byte[] autn) throws RemoteException;

    Bundle calculateGbaBootstrappingResponse(byte[] rand, byte[] autn) throws RemoteException;

    byte[] calculateNafExternalKey(byte[] nafid) throws RemoteException;

    boolean closeIccLogicalChannel(int channel) throws RemoteException;

    Bundle generalGetter(String key, Bundle parameters) throws RemoteException;

    Bundle generalSetter(String key, Bundle parameters) throws RemoteException;

    int[] getDrxInfo() throws RemoteException;

    int getLastError() throws RemoteException;

    String getSectorId(int networkType) throws RemoteException;

    int openIccLogicalChannel(String aid) throws RemoteException;

    String requestGetBtid() throws RemoteException;

    boolean requestGetHasISIM() throws RemoteException;

    boolean requestGetIsGBASupported() throws RemoteException;

    String requestGetKeyLifetime() throws RemoteException;

    byte[] requestGetRand() throws RemoteException;

    Bundle requestImsAkaAuthentication(String nonce) throws RemoteException;

    void setGbaBootstrappingParams(byte[] rand, String btid, String keyLifetime) throws RemoteException;

    String transmitIccBasicChannel(int cla, int instruction, int p1, int p2, int p3, String data) throws RemoteException;

    String transmitIccLogicalChannel(int channel, int cla, int instruction, int p1, int p2, int p3, String data) throws RemoteException;

    byte[] transmitIccSimIO(int fileID, int command, int p1, int p2, int p3, String filePath) throws RemoteException;

    /**
     * Without an onTransact override, incoming binder calls reach Binder's default handler, not
     * these methods as they would in a generated Stub.
     */
    abstract class Stub extends Binder implements IHtcTelephonyInternal {
        private static final String DESCRIPTOR = "com.android.internal.telephony.IHtcTelephonyInternal";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHtcTelephonyInternal asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where AIDL-generated asInterface
            // wraps it in a Proxy that forwards each call.
            return local instanceof IHtcTelephonyInternal ? (IHtcTelephonyInternal) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
