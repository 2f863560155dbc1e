/*
 * Holds the fields of one VPN profile and carries them across processes as a Parcelable. Callers
 * either fill fields one by one through the setters, or call one of the set*_VPN methods. Those go
 * through setVpn for type, name and server, then fill only the fields that kind of VPN uses.
 * setVpnOption adds DNS servers, search domains and routes, while username, password and config id
 * have their own setters. writeToParcel and CREATOR must handle the fields in the same order,
 * since a Parcel holds no field names.
 */
package com.htc.app.admin;

import android.os.Parcel;
import android.os.Parcelable;

import com.htc.app.admin.mdmapi.HtcVpnConfigInfo;

/**
 * VPN profile that the device policy manager adds, finds by config id and deletes; it travels in
 * intents as the extra "com.htc.app.admin.dpm.extra.VPN_INFO". The set*_VPN methods fill every
 * field of one kind of VPN and set its type (HtcVpnConfigInfo's TYPE_ values).
 */
public class VpnConfigInfo implements Parcelable
{
    /**
     * Identifies the profile to find or delete; none of the set*_VPN methods touch it.
     */
    private String mConfigId;
    private String mDnsServers;
    private String mIpsecCaCert;
    private String mIpsecIdentifier;
    private String mIpsecUserCert;
    private String mL2tpSecret;
    /**
     * Used by the PPTP kind; it travels through the Parcel as an int, 1 for true and 0 for false.
     */
    private boolean mPPPencryption;
    private String mPassword;
    private String mRoutes;
    private String mSearchDomains;
    private String mServerAddress;
    private String mUsername;
    private String mVpnName;
    /**
     * One of HtcVpnConfigInfo's TYPE_ values when set through a set*_VPN method; setVpnType stores
     * any int unchecked.
     */
    private int mVpnType;
    /**
     * Pre-shared key of the PSK kinds, read back through gsetIPSecPreSharedkey.
     */
    private String mIPSecPreSharedkey;

    public VpnConfigInfo()
    {
    }

    public String getConfigId()
    {
        return mConfigId;
    }

    public void setConfigId(String configId)
    {
        mConfigId = configId;
    }

    public String getDnsServers()
    {
        return mDnsServers;
    }

    public void setDnsServers(String dnsServers)
    {
        mDnsServers = dnsServers;
    }

    public String getIpsecCaCert()
    {
        return mIpsecCaCert;
    }

    public void setIpsecCaCert(String ipsecCaCert)
    {
        mIpsecCaCert = ipsecCaCert;
    }

    public String getIpsecIdentifier()
    {
        return mIpsecIdentifier;
    }

    public void setIpsecIdentifier(String ipsecIdentifier)
    {
        mIpsecIdentifier = ipsecIdentifier;
    }

    public String getIpsecUserCert()
    {
        return mIpsecUserCert;
    }

    public void setIpsecUserCert(String ipsecUserCert)
    {
        mIpsecUserCert = ipsecUserCert;
    }

    public String getL2tpSecret()
    {
        return mL2tpSecret;
    }

    public void setL2tpSecret(String l2tpSecret)
    {
        mL2tpSecret = l2tpSecret;
    }

    public boolean getPPPencryption()
    {
        return mPPPencryption;
    }

    public void setPPPencryption(boolean pppEncryption)
    {
        mPPPencryption = pppEncryption;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public void setPassword(String password)
    {
        mPassword = password;
    }

    public String getRoutes()
    {
        return mRoutes;
    }

    public void setRoutes(String routes)
    {
        mRoutes = routes;
    }

    public String getSearchDomains()
    {
        return mSearchDomains;
    }

    public void setSearchDomains(String searchDomains)
    {
        mSearchDomains = searchDomains;
    }

    public String getServerAddress()
    {
        return mServerAddress;
    }

    public void setServerAddress(String serverAddress)
    {
        mServerAddress = serverAddress;
    }

    public String getUsername()
    {
        return mUsername;
    }

    public void setUsername(String username)
    {
        mUsername = username;
    }

    public String getVpnName()
    {
        return mVpnName;
    }

    public void setVpnName(String vpnName)
    {
        mVpnName = vpnName;
    }

    public int getVpnType()
    {
        return mVpnType;
    }

    public void setVpnType(int vpnType)
    {
        mVpnType = vpnType;
    }

    /**
     * Returns the key stored by setIPSecPreSharedkey or by a PSK set*_VPN method.
     */
    public String gsetIPSecPreSharedkey()
    {
        return mIPSecPreSharedkey;
    }

    public void setIPSecPreSharedkey(String ipsecPreSharedKey)
    {
        mIPSecPreSharedkey = ipsecPreSharedKey;
    }

    public void setPPTP_VPN(String vpnName, String serverAddress, boolean encryption)
    {
        // Only the type, name, server and encryption flag change; every other field keeps its
        // value.
        setVpn(HtcVpnConfigInfo.TYPE_PPTP, vpnName, serverAddress);
        mPPPencryption = encryption;
    }

    public void setL2TP_IPSecPSK_VPN(String vpnName, String serverAddress, String l2tpSecret, String identifier, String preSharedKey)
    {
        setVpn(HtcVpnConfigInfo.TYPE_L2TP_IPSEC_PSK, vpnName, serverAddress);
        mL2tpSecret = l2tpSecret;
        mIpsecIdentifier = identifier;
        mIPSecPreSharedkey = preSharedKey;
    }

    /**
     * Despite the RSK in its name, this sets TYPE_L2TP_IPSEC_RSA and stores certificates rather
     * than a shared key.
     */
    public void setL2TP_IPSecRSK_VPN(String vpnName, String serverAddress, String l2tpSecret, String userCert, String caCert)
    {
        setVpn(HtcVpnConfigInfo.TYPE_L2TP_IPSEC_RSA, vpnName, serverAddress);
        mL2tpSecret = l2tpSecret;
        mIpsecUserCert = userCert;
        mIpsecCaCert = caCert;
    }

    public void setIPSec_XauthPSK_VPN(String vpnName, String serverAddress, String identifier, String preSharedKey)
    {
        setVpn(HtcVpnConfigInfo.TYPE_IPSEC_XAUTH_PSK, vpnName, serverAddress);
        mIpsecIdentifier = identifier;
        mIPSecPreSharedkey = preSharedKey;
    }

    public void setIPSec_XauthRSK_VPN(String vpnName, String serverAddress, String userCert, String caCert)
    {
        setVpn(HtcVpnConfigInfo.TYPE_IPSEC_XAUTH_RSA, vpnName, serverAddress);
        mIpsecUserCert = userCert;
        mIpsecCaCert = caCert;
    }

    /**
     * The hybrid kind stores only a CA certificate; any user certificate set earlier stays as it
     * was.
     */
    public void setIPSec_HybridRSK_VPN(String vpnName, String serverAddress, String caCert)
    {
        setVpn(HtcVpnConfigInfo.TYPE_IPSEC_HYBRID_RSA, vpnName, serverAddress);
        mIpsecCaCert = caCert;
    }

    /**
     * Independent of the VPN kind, so it can be called before or after a set*_VPN method.
     */
    public void setVpnOption(String dnsServers, String searchDomains, String routes)
    {
        mDnsServers = dnsServers;
        mSearchDomains = searchDomains;
        mRoutes = routes;
    }

    /**
     * Shared first step of every set*_VPN method.
     */
    private void setVpn(int type, String vpnName, String serverAddress)
    {
        mVpnType = type;
        mVpnName = vpnName;
        mServerAddress = serverAddress;
    }

    @Override
    public String toString()
    {
        // Lists only id, name, type and server; credentials, keys and certificates are left out of
        // the text.
        return "VpnConfigInfo{configId=" + mConfigId + ", name=" + mVpnName + ", type=" + mVpnType
                + ", server=" + mServerAddress + "}";
    }

    @Override
    public int describeContents()
    {
        // 0 because the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order of these writes is the wire format. Adding or moving a field needs the same
        // change in createFromParcel, or every later field is read into the wrong member.
        dest.writeString(mConfigId);
        dest.writeString(mDnsServers);
        dest.writeString(mIpsecCaCert);
        dest.writeString(mIpsecIdentifier);
        dest.writeString(mIpsecUserCert);
        dest.writeString(mL2tpSecret);
        dest.writeInt(mPPPencryption ? 1 : 0);
        dest.writeString(mPassword);
        dest.writeString(mRoutes);
        dest.writeString(mSearchDomains);
        dest.writeString(mServerAddress);
        dest.writeString(mUsername);
        dest.writeString(mVpnName);
        dest.writeInt(mVpnType);
        dest.writeString(mIPSecPreSharedkey);
    }

    /**
     * Static CREATOR field, required by Parcelable, that rebuilds an instance from a Parcel.
     */
    public static final Parcelable.Creator<VpnConfigInfo> CREATOR = new Parcelable.Creator<VpnConfigInfo>() {
        @Override
        public VpnConfigInfo createFromParcel(Parcel in)
        {
            // Reads straight into the private fields, bypassing the setters, in exactly the order
            // writeToParcel wrote them.
            VpnConfigInfo info = new VpnConfigInfo();
            info.mConfigId = in.readString();
            info.mDnsServers = in.readString();
            info.mIpsecCaCert = in.readString();
            info.mIpsecIdentifier = in.readString();
            info.mIpsecUserCert = in.readString();
            info.mL2tpSecret = in.readString();
            // Any non-zero int counts as true.
            info.mPPPencryption = in.readInt() != 0;
            info.mPassword = in.readString();
            info.mRoutes = in.readString();
            info.mSearchDomains = in.readString();
            info.mServerAddress = in.readString();
            info.mUsername = in.readString();
            info.mVpnName = in.readString();
            info.mVpnType = in.readInt();
            info.mIPSecPreSharedkey = in.readString();
            return info;
        }

        @Override
        public VpnConfigInfo[] newArray(int size)
        {
            // Array of the given size, with all entries null.
            return new VpnConfigInfo[size];
        }
    };
}
