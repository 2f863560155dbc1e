/*
 * Exercises three carrier-service entry points against a Robolectric application context. The
 * data-override read is refused to this caller. The voicemail count is read from telephony.
 * Function values are looked up in the OMA-DM client's content provider, which the test registers
 * and fills through the content resolver. Because the lookups read the provider at the time of the
 * call, each value is checked both before and after its row is inserted.
 */
package com.evdaro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.evdaro.CarrierProject;
import com.evdaro.internal.OMADMFeature;
import com.htc.android.omadm.FunctionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Carrier services: data override, voicemail count, the OMA-DM client's functions. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The authority of this URI must match FunctionProvider.AUTHORITY, or the inserts would not
     * reach the provider registered in the test.
     */
    private static final Uri FUNCTIONS = Uri.parse("content://com.htc.omadm.ext/function");

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        CarrierProject.agent();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void dataOverrideIsRefusedToCallerNotOnTheAllowList() {
        try {
            // The test application is not on the allow list, so the read throws DeviceException,
            // and reaching the next line fails the test.
            new Device(mContext).isDataOverrideOn();
            fail("refused caller read the data override");
        } catch (DeviceException expected) {
        }
    }

    @Test
    public void voicemailCountComesFromTelephony() {
        Voicemail voicemail = new Voicemail(mContext);
        // Voicemail is constructed before the static getCount is read, and the expected value is
        // taken from TelephonyManager itself.
        assertEquals(mContext.getSystemService(TelephonyManager.class).getVoiceMessageCount(), Voicemail.getCount());
        voicemail.resetCount();
    }

    @Test
    public void functionsAreLookedUpInTheClientsProvider() throws Exception {
        // This registers a real provider under its authority; without it, the resolver inserts
        // below would have no provider to reach.
        Robolectric.setupContentProvider(FunctionProvider.class, FunctionProvider.AUTHORITY);
        try {
            // No row named "hfa" exists yet, so the lookup throws PreloadApplicationException.
            new PreloadApplication(mContext).getFunction("hfa");
            fail("unknown function answered");
        } catch (PreloadApplicationException expected) {
        }
        ContentValues hfa = new ContentValues();
        hfa.put(FunctionProvider.NAME, "hfa");
        hfa.put(FunctionProvider.VALUE, "enabled");
        mContext.getContentResolver().insert(FUNCTIONS, hfa);
        assertEquals("enabled", new PreloadApplication(mContext).getFunction("hfa"));

        // With no "checkLockState" row, the result is -1; after a row with the string "1" is
        // inserted, the same call returns the integer 1.
        assertEquals(-1, new OMADMFeature(mContext).checkLockState());
        ContentValues lock = new ContentValues();
        lock.put(FunctionProvider.NAME, "checkLockState");
        lock.put(FunctionProvider.VALUE, "1");
        mContext.getContentResolver().insert(FUNCTIONS, lock);
        assertEquals(1, new OMADMFeature(mContext).checkLockState());
    }
}
