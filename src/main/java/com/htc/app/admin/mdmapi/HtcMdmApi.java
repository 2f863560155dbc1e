/*
 * Gives callers one object that forwards each device-management request to a static
 * DevicePolicyManagerVendor method, together with the DevicePolicyManager supplied at
 * construction. The requests include adding EAS or VPN entries, installing certificates, and
 * wiping or encrypting SD cards. Wrapper arguments are unwrapped through getters; those on
 * HtcCertInfo and HtcVpnConfigInfo are protected and reachable because they share this package.
 */
package com.htc.app.admin.mdmapi;

import android.app.admin.DevicePolicyManager;
import android.app.admin.DevicePolicyManagerVendor;

public class HtcMdmApi
{
    /**
     * Request codes run from 0 to 8, with names matching the operations below; the SD encryption
     * status values are a separate set that overlaps them numerically.
     */
    public static final int REQUEST_CODE_ADD_EAS_ACCOUNT = 1;
    public static final int REQUEST_CODE_ADD_VPN = 5;
    public static final int REQUEST_CODE_DELETE_VPN = 6;
    public final static int REQUEST_CODE_ENCRYPT_SD_CARDS = 8;
    public static final int REQUEST_CODE_GET_ACTIVE_SYNC_ID = 3;
    public static final int REQUEST_CODE_GET_VPN = 7;
    public static final int REQUEST_CODE_INSTALL_CERTIFICATE = 4;
    public static final int REQUEST_CODE_REMOVE_EAS_ACCOUNT = 2;
    public static final int REQUEST_CODE_WIPE_SD_CARD = 0;
    public static final int SD_ENCRYPTION_STATUS_ACTIVE = 2;
    public final static int SD_ENCRYPTION_STATUS_NO_SDCARD = 0;
    public static final int SD_ENCRYPTION_STATUS_PASSWORD_REQUIRED = 1;
    private DevicePolicyManager idpm;

    private HtcMdmApi()
    {
    }

    public HtcMdmApi(DevicePolicyManager devicePolicyManager)
        throws ClassCastException
    {
        idpm = devicePolicyManager;
    }

    /**
     * A null argument throws NullPointerException when its getter is called, before anything is
     * forwarded.
     */
    public void addEasAccount(HtcEasAccountInfo easAccountInfo)
        throws NullPointerException
    {
        DevicePolicyManagerVendor.addEasAccount(idpm, easAccountInfo.getEasAccountInfo());
    }

    public void addVPN(HtcVpnConfigInfo vpnConfigInfo)
        throws NullPointerException
    {
        DevicePolicyManagerVendor.addVPN(idpm, vpnConfigInfo.getVpnConfigInfo());
    }

    public void deleteEasAccount(String account)
    {
        DevicePolicyManagerVendor.deleteEasAccount(idpm, account);
    }

    public void deleteVPN(HtcVpnConfigInfo vpnConfigInfo)
        throws NullPointerException
    {
        DevicePolicyManagerVendor.deleteVPN(idpm, vpnConfigInfo.getVpnConfigInfo());
    }

    public void encryptSDcards()
    {
        DevicePolicyManagerVendor.encryptSDcards(idpm);
    }

    /**
     * Returns nothing, as does getVPNByConfigId, so any result must reach the caller another way;
     * HtcVpnConfigInfo.getVpnConfigInfoFromIntent reads a VPN config from an Intent extra.
     */
    public void getActiveSyncDeviceId()
    {
        DevicePolicyManagerVendor.getActiveSyncDeviceId(idpm);
    }

    public String getEdmVersion()
    {
        return DevicePolicyManagerVendor.getEdmVersion(idpm);
    }

    public void getVPNByConfigId(String configId)
    {
        DevicePolicyManagerVendor.getVPNByConfigId(idpm, configId);
    }

    public void installCertification(HtcCertInfo certInfo)
        throws NullPointerException
    {
        DevicePolicyManagerVendor.installCertification(idpm, certInfo.getCertInfo());
    }

    public void wipeAllSDcards()
    {
        DevicePolicyManagerVendor.wipeAllSDcards(idpm);
    }



}
