package com.htc.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import org.robolectric.shadows.ShadowServiceManager;
import android.telephony.ServiceState;

import com.android.internal.telephony.IHtcTelephony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: calls reach the "htctelephony" service, and fall back when it is missing. */
@RunWith(RobolectricTestRunner.class)
public class HtcTelephonyManagerTest {

    /** A modem that is in service and reports its GID1 and, through the Bundle getter, its values. */
    static class Service extends IHtcTelephony.Stub {
        public Bundle generalGetter(String key, Bundle parameters) {
            Bundle b = new Bundle();
            b.putInt("getServiceState", ServiceState.STATE_IN_SERVICE);
            if (parameters != null) b.putString(key, "gid-" + parameters.getInt("arg1"));
            return b;
        }
        public String requestGetGID1() { return "gid"; }
        public void enableRegistrationState_wifi_call(boolean isEnable) { }
        public void enableRegistrationState_wifi_call_ext(boolean isEnable, int type) { }
        public Bundle generalSetter(String key, Bundle parameters) { return null; }
        public Bundle getPhoneState() { return null; }
        public boolean htcModemLinkOn() { return false; }
        public boolean isFdnEnabled() { return false; }
        public int requestGetEhrpdDeviceCapability() { return 0; }
        public int requestGetEhrpdDisableCapability() { return 0; }
        public String requestGetIMPI() { return null; }
        public String[] requestGetIMPU() { return null; }
        public String requestGetIMSI(String aid) { return null; }
        public String requestGetMobileNumber(String aid) { return null; }
        public void requestSetEhrpdDisableCapability(int mask) { }
        public void requestSetFastDormancy(int enabled, int times) { }
        public void requestSetMultiRABTrafficThrottling(int enabled, int times) { }
        public void setTimeZone(boolean enable, int offset) { }
        public void showIncallScreen() { }
    }

    @Test
    public void callsTheServiceOrFallsBack() {
        HtcTelephonyManager tm = HtcTelephonyManager.getDefault();
        assertNull(tm.requestGetGID1());
        assertEquals(ServiceState.STATE_OUT_OF_SERVICE, tm.getServiceState());

        ShadowServiceManager.addBinderService("htctelephony", IHtcTelephony.class, new Service());
        assertEquals("gid", tm.requestGetGID1());
        assertEquals("gid-2", tm.requestGetGID1Ext(2));
        assertEquals(ServiceState.STATE_IN_SERVICE, tm.getServiceState());
    }
}
