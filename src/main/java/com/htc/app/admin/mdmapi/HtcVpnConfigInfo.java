/*
 * Wraps a VpnConfigInfo and forwards each getter and setter to it, so a caller can describe a VPN
 * profile without touching the inner class. The public constructor starts from a new
 * VpnConfigInfo, while the static factory wraps one carried in an Intent extra. Single-field
 * setters change one value, and the per-type setters take every field one tunnel type needs in one
 * call. HtcMdmApi passes the inner object to DevicePolicyManagerVendor through the protected
 * getVpnConfigInfo.
 */
package com.htc.app.admin.mdmapi;

import android.content.Intent;

import com.htc.app.admin.VpnConfigInfo;

public class HtcVpnConfigInfo
{
    /**
     * Type codes run from 0 for PPTP to 5 for IPSec hybrid RSA, and TYPE_MAX is one past the last,
     * so codes 0 to 5 all fall below it.
     */
    public static final int TYPE_IPSEC_HYBRID_RSA = 5;
    public static final int TYPE_IPSEC_XAUTH_PSK = 3;
    public static final int TYPE_IPSEC_XAUTH_RSA = 4;
    public static final int TYPE_L2TP_IPSEC_PSK = 1;
    public static final int TYPE_L2TP_IPSEC_RSA = 2;
    public static final int TYPE_MAX = 6;
    public static int TYPE_PPTP = 0;
    private VpnConfigInfo mVpnConfigInfo;

    public HtcVpnConfigInfo()
    {
        mVpnConfigInfo = new VpnConfigInfo();
    }


    /**
     * Used only by getVpnConfigInfoFromIntent, to wrap an object that already exists instead of
     * creating a new one.
     */
    private HtcVpnConfigInfo(VpnConfigInfo vpnConfigInfo)
    {
        mVpnConfigInfo = vpnConfigInfo;
    }


    /**
     * Reads the Parcelable extra under the VPN_INFO key and casts it. A Parcelable of another
     * class throws ClassCastException. A missing extra yields null, so the wrapper holds null and
     * its later calls throw NullPointerException.
     */
    public static HtcVpnConfigInfo getVpnConfigInfoFromIntent(Intent intent)
        throws ClassCastException
    {
        return new HtcVpnConfigInfo((VpnConfigInfo)intent.getParcelableExtra("com.htc.app.admin.dpm.extra.VPN_INFO"));
    }

    public String getConfigId()
    {
        return mVpnConfigInfo.getConfigId();
    }

    public String getDnsServers()
    {
        return mVpnConfigInfo.getDnsServers();
    }

    public String getIpsecCaCert()
    {
        return mVpnConfigInfo.getIpsecCaCert();
    }

    public String getIpsecIdentifier()
    {
        return mVpnConfigInfo.getIpsecIdentifier();
    }

    public String getIpsecUserCert()
    {
        return mVpnConfigInfo.getIpsecUserCert();
    }

    public String getL2tpSecret()
    {
        return mVpnConfigInfo.getL2tpSecret();
    }

    public boolean getPPPencryption()
    {
        return mVpnConfigInfo.getPPPencryption();
    }

    public String getPassword()
    {
        return mVpnConfigInfo.getPassword();
    }

    public String getRoutes()
    {
        return mVpnConfigInfo.getRoutes();
    }

    public String getSearchDomains()
    {
        return mVpnConfigInfo.getSearchDomains();
    }

    public String getServerAddress()
    {
        return mVpnConfigInfo.getServerAddress();
    }

    public String getUsername()
    {
        return mVpnConfigInfo.getUsername();
    }

    /**
     * Protected so that HtcMdmApi.addVPN and deleteVPN in this package can hand the inner object
     * on, while callers outside the package see only the wrapper.
     */
    protected VpnConfigInfo getVpnConfigInfo()
    {
        return mVpnConfigInfo;
    }

    public String getVpnName()
    {
        return mVpnConfigInfo.getVpnName();
    }

    public int getVpnType()
    {
        return mVpnConfigInfo.getVpnType();
    }

    public String gsetIPSecPreSharedkey()
    {
        return mVpnConfigInfo.gsetIPSecPreSharedkey();
    }

    public void setConfigId(String configId)
    {
        mVpnConfigInfo.setConfigId(configId);
    }

    public void setDnsServers(String dnsServers)
    {
        mVpnConfigInfo.setDnsServers(dnsServers);
    }

    /**
     * Public names drop the underscores of the VpnConfigInfo methods they call, so
     * setIPSecHybridRSKVPN calls setIPSec_HybridRSK_VPN; the same holds for the other per-type
     * setters below.
     */
    public void setIPSecHybridRSKVPN(String vpnName, String serverAddress, String caCert)
    {
        mVpnConfigInfo.setIPSec_HybridRSK_VPN(vpnName, serverAddress, caCert);
    }

    public void setIPSecPreSharedkey(String preSharedKey)
    {
        mVpnConfigInfo.setIPSecPreSharedkey(preSharedKey);
    }

    public void setIPSecXauthPSKVPN(String vpnName, String serverAddress, String identifier, String preSharedKey)
    {
        mVpnConfigInfo.setIPSec_XauthPSK_VPN(vpnName, serverAddress, identifier, preSharedKey);
    }

    public void setIPSecXauthRSKVPN(String vpnName, String serverAddress, String userCert, String caCert)
    {
        mVpnConfigInfo.setIPSec_XauthRSK_VPN(vpnName, serverAddress, userCert, caCert);
    }

    public void setIpsecCaCert(String caCert)
    {
        mVpnConfigInfo.setIpsecCaCert(caCert);
    }

    public void setIpsecIdentifier(String identifier)
    {
        mVpnConfigInfo.setIpsecIdentifier(identifier);
    }

    public void setIpsecUserCert(String userCert)
    {
        mVpnConfigInfo.setIpsecUserCert(userCert);
    }

    public void setL2TPIPSecPSKVPN(String vpnName, String serverAddress, String l2tpSecret, String identifier, String preSharedKey)
    {
        mVpnConfigInfo.setL2TP_IPSecPSK_VPN(vpnName, serverAddress, l2tpSecret, identifier, preSharedKey);
    }

    public void setL2TPIPSecRSKVPN(String vpnName, String serverAddress, String l2tpSecret, String userCert, String caCert)
    {
        mVpnConfigInfo.setL2TP_IPSecRSK_VPN(vpnName, serverAddress, l2tpSecret, userCert, caCert);
    }

    public void setL2tpSecret(String l2tpSecret)
    {
        mVpnConfigInfo.setL2tpSecret(l2tpSecret);
    }

    public void setPPPencryption(boolean encryption)
    {
        mVpnConfigInfo.setPPPencryption(encryption);
    }

    /**
     * The PPTP setter takes only a name, a server address and the PPP encryption flag, with no
     * IPSec fields.
     */
    public void setPPTPVPN(String vpnName, String serverAddress, boolean encryption)
    {
        mVpnConfigInfo.setPPTP_VPN(vpnName, serverAddress, encryption);
    }

    public void setPassword(String password)
    {
        mVpnConfigInfo.setPassword(password);
    }

    public void setRoutes(String routes)
    {
        mVpnConfigInfo.setRoutes(routes);
    }

    public void setSearchDomains(String searchDomains)
    {
        mVpnConfigInfo.setSearchDomains(searchDomains);
    }

    public void setServerAddress(String serverAddress)
    {
        mVpnConfigInfo.setServerAddress(serverAddress);
    }

    public void setUsername(String username)
    {
        mVpnConfigInfo.setUsername(username);
    }

    public void setVpnName(String vpnName)
    {
        mVpnConfigInfo.setVpnName(vpnName);
    }

    /**
     * Passes DNS servers, search domains and routes to VpnConfigInfo in one call, each as a single
     * String.
     */
    public void setVpnOption(String dnsServers, String searchDomains, String routes)
    {
        mVpnConfigInfo.setVpnOption(dnsServers, searchDomains, routes);
    }

    public void setVpnType(int type)
    {
        mVpnConfigInfo.setVpnType(type);
    }

    /**
     * Delegates to VpnConfigInfo, so the text is whatever that class produces.
     */
    public String toString()
    {
        return mVpnConfigInfo.toString();
    }
}
