/*
 * Stand-in for the maker's telephony service "htctelephony" (IHtcTelephony) of the phone process,
 * which Android 15 lacks. No modem or SIM here: the values handed to generalSetter are kept and
 * answered by generalGetter (and by generalSetter itself); a setX call's value under its own name
 * "setX" is kept under "getX" as well, and its reply holds true under "setX". The EHRPD disable
 * mask is kept for its query, and the other calls answer a neutral value (null, false, 0). A test
 * adds it to ServiceManager under "htctelephony" as the phone process would.
 */
package com.android.phone;

import android.os.Bundle;

import com.android.internal.telephony.IHtcTelephony;

public class HtcTelephonyService extends IHtcTelephony.Stub {
    private final Bundle mValues = new Bundle();
    private int mEhrpdDisableMask;

    @Override
    public synchronized Bundle generalGetter(String key, Bundle parameters) {
        return new Bundle(mValues);
    }

    @Override
    public synchronized Bundle generalSetter(String key, Bundle parameters) {
        if (parameters != null) mValues.putAll(parameters);
        boolean set = key != null && key.startsWith("set");
        if (set && parameters != null && parameters.containsKey(key)) {
            mValues.putObject("get" + key.substring(3), parameters.get(key));
        }
        Bundle reply = new Bundle(mValues);
        if (set) reply.putBoolean(key, true);
        return reply;
    }

    @Override
    public int requestGetEhrpdDisableCapability() {
        return mEhrpdDisableMask;
    }

    @Override
    public void requestSetEhrpdDisableCapability(int mask) {
        mEhrpdDisableMask = mask;
    }

    @Override public void enableRegistrationState_wifi_call(boolean isEnable) {}
    @Override public void enableRegistrationState_wifi_call_ext(boolean isEnable, int type) {}
    @Override public Bundle getPhoneState() { return null; }
    @Override public boolean htcModemLinkOn() { return false; }
    @Override public boolean isFdnEnabled() { return false; }
    @Override public int requestGetEhrpdDeviceCapability() { return 0; }
    @Override public String requestGetGID1() { return null; }
    @Override public String requestGetIMPI() { return null; }
    @Override public String[] requestGetIMPU() { return null; }
    @Override public String requestGetIMSI(String aid) { return null; }
    @Override public String requestGetMobileNumber(String aid) { return null; }
    @Override public void requestSetFastDormancy(int enabled, int times) {}
    @Override public void requestSetMultiRABTrafficThrottling(int enabled, int times) {}
    @Override public void setTimeZone(boolean enable, int offset) {}
    @Override public void showIncallScreen() {}
}
