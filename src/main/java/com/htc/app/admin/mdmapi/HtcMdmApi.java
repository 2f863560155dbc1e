package com.htc.app.admin.mdmapi;

import android.app.admin.DevicePolicyManager;

/**
 * Thin facade over DevicePolicyManager; each method forwards a single call and adds no checks of
 * its own.
 */
public class HtcMdmApi
{
    /**
     * Request codes are distinct values from 0 through 8.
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

    /**
     * The manager is stored as given. A null manager surfaces as a NullPointerException on the
     * first method call, not here.
     */
    public HtcMdmApi(DevicePolicyManager devicePolicyManager)
        throws ClassCastException
    {
        idpm = devicePolicyManager;
    }

    /**
     * Throws NullPointerException when easAccountInfo is null, because it is unwrapped before the
     * call. addVPN, deleteVPN and installCertification behave the same way.
     */
    public void addEasAccount(HtcEasAccountInfo easAccountInfo)
        throws NullPointerException
    {
        idpm.addEasAccount(easAccountInfo.getEasAccountInfo());
    }

    public void addVPN(HtcVpnConfigInfo vpnConfigInfo)
        throws NullPointerException
    {
        idpm.addVPN(vpnConfigInfo.getVpnConfigInfo());
    }

    public void deleteEasAccount(String account)
    {
        idpm.deleteEasAccount(account);
    }

    public void deleteVPN(HtcVpnConfigInfo vpnConfigInfo)
        throws NullPointerException
    {
        idpm.deleteVPN(vpnConfigInfo.getVpnConfigInfo());
    }

    public void encryptSDcards()
    {
        idpm.encryptSDcards();
    }

    public void getActiveSyncDeviceId()
    {
        idpm.getActiveSyncDeviceId();
    }

    public String getEdmVersion()
    {
        return idpm.getEdmVersion();
    }

    public void getVPNByConfigId(String configId)
    {
        idpm.getVPNByConfigId(configId);
    }

    public void installCertification(HtcCertInfo certInfo)
        throws NullPointerException
    {
        idpm.installCertification(certInfo.getCertInfo());
    }

    public void wipeAllSDcards()
    {
        idpm.wipeAllSDcards();
    }



}
