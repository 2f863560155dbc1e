/*
 * Stand-in for the maker's MDM members of DevicePolicyManager, which Android 15 lacks. VPN profiles
 * and Exchange accounts that are added are kept until deleted and found again by config id or
 * account name; certificates that are installed are kept by name; the other calls (SD card wipe and
 * encryption, ActiveSync id, EDM version) return a neutral value.
 */
package android.app.admin;

import android.os.Bundle;

import com.htc.app.admin.CertInfo;
import com.htc.app.admin.VpnConfigInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DevicePolicyManagerVendor {
    private static final Map<String, VpnConfigInfo> sVpns = new LinkedHashMap<>();
    private static final Map<String, Bundle> sEasAccounts = new LinkedHashMap<>();
    private static final Map<String, CertInfo> sCerts = new LinkedHashMap<>();

    private DevicePolicyManagerVendor() {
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
