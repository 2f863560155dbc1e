/*
 * Stand-in for the maker's additions to android.app.admin.DevicePolicyManager, which Android 15
 * lacks: the MDM support gate (a device setting, off unless set), the per-admin allow policies
 * (1 = allowed until an admin sets another value), SD encryption and the simple-password flag.
 * A set keeps its value for the matching get; the active-password-state reports are accepted.
 */
package android.app.admin;

import android.content.ComponentName;

import java.util.HashMap;
import java.util.Map;

public final class DevicePolicyManagerVendor {
    private static final Map<String, Object> sValues = new HashMap<String, Object>();
    private static boolean sMdmApiPhase2Supported;

    private DevicePolicyManagerVendor() {
    }

    public static boolean isMDMAPIPhase2Supported() {
        return sMdmApiPhase2Supported;
    }

    /** The device's MDM support setting. */
    public static void setMDMAPIPhase2Supported(boolean supported) {
        sMdmApiPhase2Supported = supported;
    }

    public static int getPasswordQualityFingerprint() {
        return 0;
    }

    private static void put(String name, ComponentName admin, Object value) {
        sValues.put(name + "/" + admin, value);
    }

    private static Object get(String name, ComponentName admin, Object def) {
        Object v = sValues.get(name + "/" + admin);
        return v != null ? v : def;
    }

    public static void setPasswordAllowSimple(DevicePolicyManager dpm, ComponentName admin, boolean allow) {
        put("allowSimple", admin, allow);
    }

    public static boolean getPasswordAllowSimple(DevicePolicyManager dpm, ComponentName admin) {
        return (Boolean) get("allowSimple", admin, true);
    }

    public static void setSDEncryptionEnable(DevicePolicyManager dpm, ComponentName admin, boolean enable) {
        put("sdEncryption", admin, enable);
    }

    public static boolean isSDEncryptionEnable(DevicePolicyManager dpm, ComponentName admin) {
        return (Boolean) get("sdEncryption", admin, false);
    }

    public static void setAllowWifi(DevicePolicyManager dpm, ComponentName admin, int status) {
        put("wifi", admin, status);
    }

    public static int getAllowWifiStatus(DevicePolicyManager dpm, ComponentName admin) {
        return (Integer) get("wifi", admin, 1);
    }

    public static void setAllowBT(DevicePolicyManager dpm, ComponentName admin, int status) {
        put("bt", admin, status);
    }

    public static int getAllowBTStatus(DevicePolicyManager dpm, ComponentName admin) {
        return (Integer) get("bt", admin, 1);
    }

    public static void setAllowInternetSharing(DevicePolicyManager dpm, ComponentName admin, int status) {
        put("internetSharing", admin, status);
    }

    public static int getAllowInternetSharingStatus(DevicePolicyManager dpm, ComponentName admin) {
        return (Integer) get("internetSharing", admin, 1);
    }

    public static void setAllowBrowser(DevicePolicyManager dpm, ComponentName admin, int status) {
        put("browser", admin, status);
    }

    public static int getAllowBrowserStatus(DevicePolicyManager dpm, ComponentName admin) {
        return (Integer) get("browser", admin, 1);
    }

    public static void setAllowTextMessaging(DevicePolicyManager dpm, ComponentName admin, int status) {
        put("textMessaging", admin, status);
    }

    public static int getAllowTextMessagingStatus(DevicePolicyManager dpm, ComponentName admin) {
        return (Integer) get("textMessaging", admin, 1);
    }

    public static void setAllowStorageCard(DevicePolicyManager dpm, ComponentName admin, int status) {
        put("storageCard", admin, status);
    }

    public static int getAllowStorageCardStatus(DevicePolicyManager dpm, ComponentName admin) {
        return (Integer) get("storageCard", admin, 1);
    }

    public static void htcSetActivePasswordState(DevicePolicyManager dpm, int quality, int length, int letters,
            int uppercase, int lowercase, int numbers, int symbols, int nonletter,
            int passwordExpiration, boolean expirationEnabled) {
    }

    public static void htcWrapSetActivePasswordState(DevicePolicyManager dpm, int quality, int length,
            int letters, int uppercase, int lowercase, int numbers, int symbols, int nonletter) {
    }
}
