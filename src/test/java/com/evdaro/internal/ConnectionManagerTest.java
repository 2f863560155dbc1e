/*
 * Checks ConnectionManager from both sides of its signature check. When this app's certificate
 * differs from the phone app's, the admin-connection calls are refused, either by throwing or by
 * only logging the refusal. The DSA proxy and mobile IP switching do no such check, so they still
 * store the proxy and write the agent's C017 item.
 */
package com.evdaro.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import com.evdaro.CarrierProject;
import com.evdaro.internal.dm.DMAgentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Admin connection manager: the caller-signature allow-list refuses this app, which leaves the
 * DSA proxy and mobile IP switching, which need no signature, working.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    /**
     * The shared agent server, read to see what switchMIP wrote.
     */
    private DMAgentServer mAgent;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mAgent = CarrierProject.agent();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void refusesCallerWhoseSignatureIsNotAllowed() throws Exception {
        // this app and the phone app signed with different keys
        shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(mContext.getPackageName())
                .signatures = new Signature[] { new Signature("0a0b0c0d") };
        // The phone package gets a different signature, so the comparison with this app's
        // signature fails.
        PackageInfo phone = new PackageInfo();
        phone.packageName = "com.android.phone";
        phone.signatures = new Signature[] { new Signature("0102030405") };
        shadowOf(mContext.getPackageManager()).installPackage(phone);
        // Checked directly first, so a failure below points at the admin calls and not at the
        // signature setup.
        assertFalse(ConnectionManager.checkCallerSignature(mContext));

        ConnectionManager manager = new ConnectionManager(mContext);
        try {
            manager.getDataProfile();
            fail("refused caller got the data profile");
        } catch (ConnectionManagerException expected) {
        }
        try {
            manager.releaseAdminConnection();
            fail("refused caller released the admin connection");
        } catch (ConnectionManagerException expected) {
        }
        // a refused request starts no connection: it only logs the refusal
        manager.requestAdminConnection(new Handler(Looper.getMainLooper()));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HTC-DSA-ConnectionManager");
        // The refusal message names the calling package and is the last line logged under this
        // tag.
        assertEquals("Verify " + mContext.getPackageName() + " signature fail.", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void keepsDsaProxyAndSwitchesMobileIpProfile() {
        ConnectionManager manager = new ConnectionManager(mContext);
        // The port goes in as an int and comes back as the string "8080".
        manager.setDSAProxy("proxy.example.net", 8080);
        assertEquals("proxy.example.net", manager.getProxy());
        assertEquals("8080", manager.getPort());
        manager.releaseDSAProxy();
        // After release the proxy reads as "" and the port as "0", not as null the way they do off
        // a carrier project.
        assertEquals("", manager.getProxy());
        assertEquals("0", manager.getPort());

        // C017 takes a two-digit value: 0 is written as "00", and CDMA_SLOT1 as "01".
        manager.switchMIP(0);
        assertEquals("00", mAgent.getItem("C017"));
        manager.switchMIP(ConnectionManager.CDMA_SLOT1);
        assertEquals("01", mAgent.getItem("C017"));
    }
}
