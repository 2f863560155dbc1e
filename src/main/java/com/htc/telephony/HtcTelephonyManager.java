/*
 * Client-side facade that forwards telephony requests to two binder services, registered as
 * "htctelephony" and "htctelephonyinternal", looking each one up in ServiceManager afresh on every
 * call. Most public methods make one remote call and turn a failure into a fixed fallback instead
 * of an exception. The fallbacks are null for objects and arrays, false for booleans, 0 or -1 for
 * ints, and an empty Bundle for the general getter and setter calls. The
 * generalGetter/generalSetter pair carries keyed requests whose parameters and results travel in
 * Bundles. Typed helpers such as service state, the dual-phone checks, slot phone type and dialing
 * are built on that pair and read one key back with a default. The class holds no mutable state,
 * and getDefault hands out a single eagerly created instance.
 */
package com.htc.telephony;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.ServiceState;
import android.util.Log;

import com.android.internal.telephony.IHtcTelephony;
import com.android.internal.telephony.IHtcTelephonyInternal;
import com.android.internal.telephony.ITelephony;

public class HtcTelephonyManager {
    public static final int PRECISE_CALL_STATE_ACTIVE = 2;
    public static final int PRECISE_CALL_STATE_ALERTING = 5;
    public static final int PRECISE_CALL_STATE_DIALING = 4;
    public static final int PRECISE_CALL_STATE_DISCONNECTED = 8;
    public static final int PRECISE_CALL_STATE_DISCONNECTING = 9;
    public static final int PRECISE_CALL_STATE_HOLDING = 3;
    public static final int PRECISE_CALL_STATE_IDLE = 1;
    public static final int PRECISE_CALL_STATE_INCOMING = 6;
    public static final int PRECISE_CALL_STATE_WAITING = 7;
    private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final int SECTOR_ID_NETWORK_EHRPD = 0;
    public static final int SECTOR_ID_NETWORK_LTE = 1;
    public static final int SIM_STATE_ABSENT = 1;
    public static final int SIM_STATE_NETWORK_LOCKED = 4;
    public static final int SIM_STATE_PIN_REQUIRED = 2;
    public static final int SIM_STATE_PUK_REQUIRED = 3;
    public static final int SIM_STATE_READY = 5;
    public static final int SIM_STATE_UNKNOWN = 0;
    public static final int STATE_NETWORK_SEARCHING = 4;
    private static final String TAG = "HtcTelephonyManager";
    /**
     * Created once when the class loads; since the class has no instance fields, every caller can
     * share this one object without synchronization.
     */
    private static HtcTelephonyManager sInstance = new HtcTelephonyManager();

    private HtcTelephonyManager() {
    }

    public static HtcTelephonyManager getDefault() {
        return sInstance;
    }

    /**
     * ServiceManager.getService returns null when nothing is registered under the name, and the
     * AIDL asInterface then returns null as well, so calling a method on the result throws
     * NullPointerException; that is why the wrappers below catch it. Because the lookup runs on
     * every call, a service that registers again later is reached without restarting the caller.
     */
    private IHtcTelephony getIHtcTelephony() {
        return IHtcTelephony.Stub.asInterface(ServiceManager.getService("htctelephony"));
    }

    /**
     * Same lookup pattern for the second service, which answers the authentication, ICC channel,
     * sector and GBA calls; an absent service surfaces as NullPointerException in the callers.
     */
    private IHtcTelephonyInternal getIHtcTelephonyInternal() {
        return com.android.internal.telephony.IHtcTelephonyInternal.Stub.asInterface(ServiceManager.getService("htctelephonyinternal"));
    }

    private ITelephony getITelephony() {
        return com.android.internal.telephony.ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
    }

    /**
     * Returns the service's Bundle unchanged; a binder failure and an absent service both yield
     * null, but the latter is printed to standard error instead of being logged under TAG.
     */
    public Bundle akaAuthentication(byte[] nonce, byte[] autn) {
        try {
            return getIHtcTelephonyInternal().akaAuthentication(nonce, autn);
        } catch (RemoteException e) {
            Log.e(TAG, "akaAuthentication(): RemoteException", e);
            return null;
        } catch (NullPointerException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public Bundle calculateAkaResponse(byte[] nonce, byte[] autn) {
        try {
            return getIHtcTelephonyInternal().calculateAkaResponse(nonce, autn);
        } catch (RemoteException e) {
            Log.e(TAG, "calculateAkaResponse(): RemoteException", e);
            return null;
        } catch (NullPointerException e2) {
            Log.e(TAG, "calculateAkaResponse(): NullPointerException", e2);
            return null;
        }
    }

    /**
     * Like calculateAkaResponse, both failure kinds are logged at error level with the stack trace
     * before null is returned.
     */
    public Bundle calculateGbaBootstrappingResponse(byte[] rand, byte[] autn) {
        try {
            return getIHtcTelephonyInternal().calculateGbaBootstrappingResponse(rand, autn);
        } catch (RemoteException e) {
            Log.e(TAG, "calculateGbaBootstrappingResponse(): RemoteException", e);
            return null;
        } catch (NullPointerException e2) {
            Log.e(TAG, "calculateGbaBootstrappingResponse(): NullPointerException", e2);
            return null;
        }
    }

    public byte[] calculateNafExternalKey(byte[] nafid) {
        try {
            return getIHtcTelephonyInternal().calculateNafExternalKey(nafid);
        } catch (RemoteException e) {
            Log.e(TAG, "calculateNafExternalKey(): RemoteException", e);
            return null;
        } catch (NullPointerException e2) {
            Log.e(TAG, "calculateNafExternalKey(): NullPointerException", e2);
            return null;
        }
    }

    /**
     * false covers both a close the service refused and a service that could not be reached, so
     * the result alone does not tell the two apart.
     */
    public boolean closeIccLogicalChannel(int channel) {
        try {
            return getIHtcTelephonyInternal().closeIccLogicalChannel(channel);
        } catch (RemoteException e) {
            Log.e(TAG, "closeIccLogicalChannel(): RemoteException", e);
            return false;
        } catch (NullPointerException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * true only means the request was handed to generalSetter; since generalSetter catches every
     * Exception itself and returns an empty Bundle, an absent service still yields true, and false
     * can only come from building the Bundle.
     */
    public boolean dialWithoutDelay(Intent intent) {
        try {
            Bundle parameters = new Bundle();
            // The Intent is stored as a Parcelable so it can cross the binder inside the Bundle.
            parameters.putParcelable("intent", intent);
            generalSetter("dialWithoutDelay", parameters);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "dialWithoutDelay", e);
            return false;
        }
    }

    /**
     * Failures are only logged at warning level; the void return gives the caller no signal that
     * the state was left unchanged.
     */
    public void enableRegistrationState_wifi_call(boolean isEnable) {
        try {
            getIHtcTelephony().enableRegistrationState_wifi_call(isEnable);
        } catch (RemoteException re) {
            Log.w(TAG, "RemoteException", re);
        } catch (NullPointerException ne) {
            Log.w(TAG, "NullPointerException", ne);
        }
    }

    public void enableRegistrationState_wifi_call_ext(boolean isEnable, int type) {
        try {
            getIHtcTelephony().enableRegistrationState_wifi_call_ext(isEnable, type);
        } catch (RemoteException re) {
            Log.w(TAG, "RemoteException", re);
        } catch (NullPointerException ne) {
            Log.w(TAG, "NullPointerException", ne);
        }
    }

    /**
     * Catches every Exception, not just RemoteException and NullPointerException, and answers with
     * an empty Bundle, so callers reading a key from it get their own default. A null can still
     * come back when the service itself replies null, which is why getServiceState and the
     * dual-phone checks test for null before reading.
     */
    public Bundle generalGetter(String key, Bundle parameters) {
        try {
            return getIHtcTelephony().generalGetter(key, parameters);
        } catch (Exception e) {
            Log.w(TAG, "generalGetter exception", e);
            return new Bundle();
        }
    }

    /**
     * Same contract as generalGetter, addressed to the internal service instead.
     */
    public Bundle generalGetterInternal(String key, Bundle parameters) {
        try {
            return getIHtcTelephonyInternal().generalGetter(key, parameters);
        } catch (Exception e) {
            Log.w(TAG, "generalGetterInternal exception", e);
            return new Bundle();
        }
    }

    /**
     * Setter counterpart with the same catch-all; an empty Bundle on failure is indistinguishable
     * from a setter that has nothing to return.
     */
    public Bundle generalSetter(String key, Bundle parameters) {
        try {
            return getIHtcTelephony().generalSetter(key, parameters);
        } catch (Exception e) {
            Log.w(TAG, "generalSetter exception", e);
            return new Bundle();
        }
    }

    public Bundle generalSetterInternal(String key, Bundle parameters) {
        try {
            return getIHtcTelephonyInternal().generalSetter(key, parameters);
        } catch (Exception e) {
            Log.w(TAG, "generalSetterInternal exception", e);
            return new Bundle();
        }
    }

    /**
     * null signals failure; both log lines are warnings that carry only the exception message, not
     * its stack trace.
     */
    public int[] getDrxInfo() {
        try {
            Log.d(TAG, "getWifiDrxInfo()");
            return getIHtcTelephonyInternal().getDrxInfo();
        } catch (RemoteException rex) {
            Log.w(TAG, "getWifiDrxInfo() remote exception" + rex.getMessage());
            return null;
        } catch (NullPointerException npex) {
            Log.w(TAG, "getWifiDrxInfo() null pointer exception" + npex.getMessage());
            return null;
        }
    }

    /**
     * Failure yields 0; the RemoteException path logs with the trace under TAG, while the
     * NullPointerException path prints to standard error.
     */
    public int getLastError() {
        try {
            return getIHtcTelephonyInternal().getLastError();
        } catch (RemoteException re) {
            Log.e(TAG, "getLastError(): RemoteException", re);
            return 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Bundle getPhoneState() {
        try {
            return getIHtcTelephony().getPhoneState();
        } catch (RemoteException re) {
            Log.w(TAG, "getPhoneState(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.w(TAG, "getPhoneState(): NullPointerException", ne);
            return null;
        }
    }

    /**
     * The voice registration state as a ServiceState.STATE_* value, read through generalGetter;
     * STATE_OUT_OF_SERVICE when the service does not answer.
     */
    public int getServiceState() {
        Bundle result = generalGetter("getServiceState", null);
        // Example: the empty Bundle generalGetter builds on failure, or an empty reply from the
        // service, makes getInt fall back to STATE_OUT_OF_SERVICE; a null reply takes the other
        // branch to the same value.
        return result != null ? result.getInt("getServiceState", ServiceState.STATE_OUT_OF_SERVICE) : ServiceState.STATE_OUT_OF_SERVICE;
    }

    /**
     * The dual-SIM configuration, read through generalGetter like getServiceState: false (one
     * SIM) when the service does not answer.
     */
    public static boolean dualPhoneEnable() {
        Bundle result = getDefault().generalGetter("dualPhoneEnable", null);
        // The short-circuit && keeps getBoolean from running on a null reply, and a reply without
        // the key reads as false.
        return result != null && result.getBoolean("dualPhoneEnable", false);
    }

    /**
     * Same pattern as dualPhoneEnable with its own key; being static, it goes through the shared
     * instance from getDefault.
     */
    public static boolean dualGSMPhoneEnable() {
        Bundle result = getDefault().generalGetter("dualGSMPhoneEnable", null);
        return result != null && result.getBoolean("dualGSMPhoneEnable", false);
    }

    /**
     * Same null-safe boolean read as the two checks above, keyed by "isDualGCPhone".
     */
    public static boolean isDualGCPhone() {
        Bundle result = getDefault().generalGetter("isDualGCPhone", null);
        return result != null && result.getBoolean("isDualGCPhone", false);
    }

    /**
     * The phone type of the given slot; the slot itself when the service does not answer.
     */
    public int getCurrentSlotPhoneType(int slot) {
        Bundle parameters = new Bundle();
        parameters.putInt("slot", slot);
        Bundle result = generalGetter("getCurrentSlotPhoneType", parameters);
        // Example: for slot 1 with a failed call, generalGetter returns an empty Bundle, getInt
        // finds no key and the method returns 1, the slot number itself rather than a value from
        // the service.
        return result != null ? result.getInt("getCurrentSlotPhoneType", slot) : slot;
    }

    /**
     * networkType is passed through unchanged; null means a failure or a null reply from the
     * service.
     */
    public String getSectorId(int networkType) {
        try {
            return getIHtcTelephonyInternal().getSectorId(networkType);
        } catch (RemoteException re) {
            Log.e(TAG, "getSectorId(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.e(TAG, "getSectorId(): NullPointerException", ne);
            return null;
        }
    }

    /**
     * false stands for both "link off" and an unreachable service; the NullPointerException case
     * is printed to standard error.
     */
    public boolean htcModemLinkOn() {
        try {
            return getIHtcTelephony().htcModemLinkOn();
        } catch (RemoteException e) {
            Log.e(TAG, "htcModemLinkOn(): RemoteException", e);
            return false;
        } catch (NullPointerException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public boolean isFdnEnabled() {
        try {
            return getIHtcTelephony().isFdnEnabled();
        } catch (RemoteException e) {
            Log.e(TAG, "isFdnEnabled(): RemoteException", e);
            return false;
        } catch (NullPointerException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Failure yields 0, from either a binder error or an absent service.
     */
    public int openIccLogicalChannel(String aid) {
        try {
            return getIHtcTelephonyInternal().openIccLogicalChannel(aid);
        } catch (RemoteException re) {
            Log.e(TAG, "openIccLogicalChannel(): RemoteException", re);
            return 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String requestGetBtid() {
        try {
            return getIHtcTelephonyInternal().requestGetBtid();
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetBtid(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestGetBtid(): NullPointerException", ne);
            return null;
        }
    }

    /**
     * -1 marks failure for both EHRPD capability reads, unlike the 0 used by getLastError and
     * openIccLogicalChannel.
     */
    public int requestGetEhrpdDeviceCapability() {
        try {
            return getIHtcTelephony().requestGetEhrpdDeviceCapability();
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetEhrpdDeviceCapability(): RemoteException", re);
            return -1;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int requestGetEhrpdDisableCapability() {
        try {
            return getIHtcTelephony().requestGetEhrpdDisableCapability();
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetEhrpdDisableCapability(): RemoteException", re);
            return -1;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public String requestGetGID1() {
        try {
            return getIHtcTelephony().requestGetGID1();
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetGID1(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestGetGID1(): NullPointerException", ne);
            return null;
        }
    }

    /**
     * Goes straight to the remote generalGetter instead of this class's wrapper, so a
     * RemoteException is caught here and logged, and the result is null rather than an empty
     * Bundle's default.
     */
    public String requestGetGID1Ext(int paramInt) {
        try {
            Bundle params = new Bundle();
            // paramInt travels under the key "arg1" inside the parameter Bundle.
            params.putInt("arg1", paramInt);
            // If the service replies with a null Bundle, getString throws NullPointerException,
            // which the handler below turns into null like an absent service.
            return getIHtcTelephony().generalGetter("getGID1Ext", params).getString("getGID1Ext", null);
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetGID1Ext(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestGetGID1Ext(): NullPointerException", ne);
            return null;
        }
    }

    public boolean requestGetHasISIM() {
        try {
            return getIHtcTelephonyInternal().requestGetHasISIM();
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetHasISIM(): RemoteException", re);
            return false;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestGetHasISIM(): NullPointerException", ne);
            return false;
        }
    }

    public String requestGetIMPI() {
        try {
            return getIHtcTelephony().requestGetIMPI();
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetIMPI(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestGetIMPI(): NullPointerException", ne);
            return null;
        }
    }

    /**
     * The array comes back as the service sends it; null means a failure or a null reply.
     */
    public String[] requestGetIMPU() {
        try {
            return getIHtcTelephony().requestGetIMPU();
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetIMPU(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestGetIMPU(): NullPointerException", ne);
            return null;
        }
    }

    /**
     * aid is forwarded as is, including null; the same holds for requestGetMobileNumber.
     */
    public String requestGetIMSI(String aid) {
        try {
            return getIHtcTelephony().requestGetIMSI(aid);
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetIMSI(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestGetIMSI(): NullPointerException", ne);
            return null;
        }
    }

    public boolean requestGetIsGBASupported() {
        try {
            return getIHtcTelephonyInternal().requestGetIsGBASupported();
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetIsGBASupported(): RemoteException", re);
            return false;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestGetIsGBASupported(): NullPointerException", ne);
            return false;
        }
    }

    public String requestGetKeyLifetime() {
        try {
            return getIHtcTelephonyInternal().requestGetKeyLifetime();
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetKeyLifetime(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestGetKeyLifetime(): NullPointerException", ne);
            return null;
        }
    }

    public String requestGetMobileNumber(String aid) {
        try {
            return getIHtcTelephony().requestGetMobileNumber(aid);
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetMobileNumber(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestGetMobileNumber(): NullPointerException", ne);
            return null;
        }
    }

    /**
     * A null result covers both failure kinds, each logged at error level with its trace.
     */
    public byte[] requestGetRand() {
        try {
            return getIHtcTelephonyInternal().requestGetRand();
        } catch (RemoteException re) {
            Log.e(TAG, "requestGetRand(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestGetRand(): NullPointerException", ne);
            return null;
        }
    }

    /**
     * nonce is passed through unchanged; the reply Bundle, or null on failure, is returned
     * directly.
     */
    public Bundle requestImsAkaAuthentication(String nonce) {
        try {
            return getIHtcTelephonyInternal().requestImsAkaAuthentication(nonce);
        } catch (RemoteException re) {
            Log.e(TAG, "requestImsAkaAuthentication(): RemoteException", re);
            return null;
        } catch (NullPointerException ne) {
            Log.e(TAG, "requestImsAkaAuthentication(): NullPointerException", ne);
            return null;
        }
    }

    /**
     * The void setters from here on only log or print a failure; none of them report it to the
     * caller.
     */
    public void requestSetEhrpdDisableCapability(int mask) {
        try {
            getIHtcTelephony().requestSetEhrpdDisableCapability(mask);
        } catch (RemoteException re) {
            Log.e(TAG, "requestSetEhrpdDisableCapability(): RemoteException", re);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void requestSetFastDormancy(int enabled, int times) {
        try {
            getIHtcTelephony().requestSetFastDormancy(enabled, times);
        } catch (RemoteException re) {
            Log.e(TAG, "requestSetFastDormancy(): RemoteException", re);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void requestSetMultiRABTrafficThrottling(int enabled, int times) {
        try {
            getIHtcTelephony().requestSetMultiRABTrafficThrottling(enabled, times);
        } catch (RemoteException re) {
            Log.e(TAG, "requestSetMultiRABTrafficThrottling(): RemoteException", re);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three values go to the service in one call; because failure is only reported through the
     * log, callers cannot confirm the parameters were stored.
     */
    public void setGbaBootstrappingParams(byte[] rand, String btid, String keyLifetime) {
        try {
            getIHtcTelephonyInternal().setGbaBootstrappingParams(rand, btid, keyLifetime);
        } catch (RemoteException re) {
            Log.e(TAG, "setGbaBootstrappingParams(): RemoteException", re);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setTimeZone(boolean enable, int offset) {
        try {
            getIHtcTelephony().setTimeZone(enable, offset);
        } catch (RemoteException re) {
            Log.e(TAG, "setTimeZone(): RemoteException", re);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both exceptions are caught and dropped without logging, so a missing service leaves no trace
     * in the log.
     */
    public void showIncallScreen() {
        try {
            getIHtcTelephony().showIncallScreen();
        } catch (RemoteException e) {
        } catch (NullPointerException e2) {
        }
    }

    /**
     * All APDU fields and data pass through untouched; the service's String reply, or null on
     * failure, is returned.
     */
    public String transmitIccBasicChannel(int cla, int instruction, int p1, int p2, int p3, String data) {
        try {
            return getIHtcTelephonyInternal().transmitIccBasicChannel(cla, instruction, p1, p2, p3, data);
        } catch (RemoteException re) {
            Log.e(TAG, "transmitIccBasicChannel(): RemoteException", re);
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same pass-through as transmitIccBasicChannel, with the channel number added in front.
     */
    public String transmitIccLogicalChannel(int channel, int cla, int instruction, int p1, int p2, int p3, String data) {
        try {
            return getIHtcTelephonyInternal().transmitIccLogicalChannel(channel, cla, instruction, p1, p2, p3, data);
        } catch (RemoteException re) {
            Log.e(TAG, "transmitIccLogicalChannel(): RemoteException", re);
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only RemoteException is turned into null here; a NullPointerException from an absent service
     * reaches the caller.
     */
    public byte[] transmitIccSimIO(int fileID, int command, int p1, int p2, int p3, String filePath) {
        try {
            return getIHtcTelephonyInternal().transmitIccSimIO(fileID, command, p1, p2, p3, filePath);
        } catch (RemoteException re) {
            Log.e(TAG, "transmitIccSimIO(): RemoteException", re);
            return null;
        }
    }
}
