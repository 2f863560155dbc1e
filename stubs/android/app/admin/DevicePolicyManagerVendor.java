/*
 * Stand-in for the maker's MDM members of android.app.admin.DevicePolicyManager, which Android 15
 * lacks: the MDM support gate (a device setting, off unless set), the per-admin allow policies
 * (1 = allowed until an admin sets another value), SD encryption and the simple-password flag;
 * VPN profiles, Exchange accounts and certificates that are added are kept until deleted and found
 * again by config id, account name or certificate name. A set keeps its value for the matching
 * get; the active-password-state reports are accepted; the other calls (SD card wipe and
 * encryption, ActiveSync id, EDM version) return a neutral value.
 */
package android.app.admin;

import android.content.ComponentName;
import android.os.Bundle;

import com.htc.app.admin.CertInfo;
import com.htc.app.admin.VpnConfigInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DevicePolicyManagerVendor {
    private static final Map<String, Object> sValues = new HashMap<String, Object>();
    private static boolean sMdmApiPhase2Supported;
    private static final Map<String, VpnConfigInfo> sVpns = new LinkedHashMap<>();
    private static final Map<String, Bundle> sEasAccounts = new LinkedHashMap<>();
    private static final Map<String, CertInfo> sCerts = new LinkedHashMap<>();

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


    /** The account is kept under its "account" value. */
    public static synchronized void addEasAccount(DevicePolicyManager dpm, Bundle easAccountInfo) {
        sEasAccounts.put(easAccountInfo.getString("account"), easAccountInfo);
    }

    public static synchronized void deleteEasAccount(DevicePolicyManager dpm, String account) {
        sEasAccounts.remove(account);
    }

    /** The Exchange account added under that name, or null. */
    public static synchronized Bundle getEasAccount(DevicePolicyManager dpm, String account) {
        return sEasAccounts.get(account);
    }

    public static synchronized void addVPN(DevicePolicyManager dpm, VpnConfigInfo vpnConfigInfo) {
        sVpns.put(vpnConfigInfo.getConfigId(), vpnConfigInfo);
    }

    public static synchronized void deleteVPN(DevicePolicyManager dpm, VpnConfigInfo vpnConfigInfo) {
        sVpns.remove(vpnConfigInfo.getConfigId());
    }

    /** The VPN profile added under that config id, or null. */
    public static synchronized VpnConfigInfo getVPNByConfigId(DevicePolicyManager dpm, String configId) {
        return sVpns.get(configId);
    }

    public static synchronized void installCertification(DevicePolicyManager dpm, CertInfo certInfo) {
        sCerts.put(certInfo.getName(), certInfo);
    }

    /** The certificate installed under that name, or null. */
    public static synchronized CertInfo getCertification(DevicePolicyManager dpm, String name) {
        return sCerts.get(name);
    }

    public static void encryptSDcards(DevicePolicyManager dpm) {
    }

    public static void wipeAllSDcards(DevicePolicyManager dpm) {
    }

    public static String getActiveSyncDeviceId(DevicePolicyManager dpm) {
        return null;
    }

    public static String getEdmVersion(DevicePolicyManager dpm) {
        return null;
    }
}
