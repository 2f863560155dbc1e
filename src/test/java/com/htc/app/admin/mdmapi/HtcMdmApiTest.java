/*
 * Checks that HtcMdmApi turns VPN, account and certificate requests into DevicePolicyManager
 * changes. Each result is read back through the DevicePolicyManagerVendor lookups. One test runs
 * add, lookup and delete against a single dpm in order. The other test sends a VPN profile through
 * an Intent written to a Parcel, to show the profile survives marshalling.
 */
package com.htc.app.admin.mdmapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.admin.DevicePolicyManager;
import android.app.admin.DevicePolicyManagerVendor;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.htc.app.admin.VpnConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A device admin adds and removes VPN profiles, Exchange accounts and certificates. */
@RunWith(RobolectricTestRunner.class)
public class HtcMdmApiTest {
    private final DevicePolicyManager dpm = (DevicePolicyManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE);

    /**
     * Builds a profile with config id "corp-1" and the L2TP/IPsec PSK type. Both tests look it up
     * by that id.
     */
    private static HtcVpnConfigInfo vpn() {
        HtcVpnConfigInfo vpn = new HtcVpnConfigInfo();
        vpn.setConfigId("corp-1");
        vpn.setL2TPIPSecPSKVPN("Corp", "vpn.example.com", "l2tp", "me@corp", "psk");
        vpn.setVpnOption("10.0.0.53", "corp.example.com", "10.0.0.0/8");
        vpn.setUsername("me");
        return vpn;
    }

    @Test
    public void adminAddsAndDeletesVpnAccountAndCertificate() {
        HtcMdmApi mdm = new HtcMdmApi(dpm);
        HtcVpnConfigInfo vpn = vpn();
        mdm.addVPN(vpn);
        // The stored profile is found by its config id and keeps the server address and type that
        // the setter gave it.
        VpnConfigInfo added = DevicePolicyManagerVendor.getVPNByConfigId(dpm, "corp-1");
        assertEquals("vpn.example.com", added.getServerAddress());
        assertEquals(HtcVpnConfigInfo.TYPE_L2TP_IPSEC_PSK, added.getVpnType());
        mdm.deleteVPN(vpn);
        // Deleting uses the same object, and afterwards the lookup by id returns null.
        assertNull(DevicePolicyManagerVendor.getVPNByConfigId(dpm, "corp-1"));

        Bundle account = new Bundle();
        account.putString("account", "me@corp.example.com");
        mdm.addEasAccount(new HtcEasAccountInfo(account));
        // The stored account equals the Bundle given, looked up by the value under its "account"
        // key. Deletion uses that same name.
        assertEquals(account, DevicePolicyManagerVendor.getEasAccount(dpm, "me@corp.example.com"));
        mdm.deleteEasAccount("me@corp.example.com");
        assertNull(DevicePolicyManagerVendor.getEasAccount(dpm, "me@corp.example.com"));

        // After installing under the name "root", the stored certificate holds the two given
        // bytes.
        mdm.installCertification(new HtcCertInfo("root", HtcCertInfo.TYPE_CERT, HtcMdmApi.REQUEST_CODE_INSTALL_CERTIFICATE, 0, new byte[] {1, 2}));
        assertEquals(2, DevicePolicyManagerVendor.getCertification(dpm, "root").getFileData().length);
    }

    @Test
    public void vpnProfileTravelsInAnIntent() {
        Intent sent = new Intent().putExtra("com.htc.app.admin.dpm.extra.VPN_INFO", vpn().getVpnConfigInfo());
        Parcel p = Parcel.obtain();
        // Writing the Intent to a Parcel and reading it back forces the extras to be marshalled,
        // as they would be between processes.
        sent.writeToParcel(p, 0);
        // The read position must go back to the start, or createFromParcel would read from the end
        // of the data.
        p.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // The extras need a class loader that can load VpnConfigInfo before they can be read back.
        result.setExtrasClassLoader(VpnConfigInfo.class.getClassLoader());

        // The profile read back from the extra keeps its config id and VPN type.
        HtcVpnConfigInfo back = HtcVpnConfigInfo.getVpnConfigInfoFromIntent(result);
        assertEquals("corp-1", back.getConfigId());
        assertEquals(HtcVpnConfigInfo.TYPE_L2TP_IPSEC_PSK, back.getVpnType());
    }
}
