/*
 * Sets the active mobile IP profile by writing item C017 through a DMAgentConnector, and opens and
 * closes a new connection for every write or read. connectMIP0 and disconnectMIP0 both go through
 * writeProfile. disconnectMIP0 can then read the item back on a second connection to confirm that
 * the agent took the value.
 */
package com.evdaro.internal;

import android.content.Context;
import android.util.Log;

import com.evdaro.internal.dm.DMAgentConnector;

/**
 * Switches the active mobile IP profile, kept by the DM agent in item C017: profile 0 for the
 * carrier's admin connection, the slot in staReqMIPindex (slot 1 by default) otherwise.
 */
public class MIPSwitcher {
    private static final String TAG = "HTC-DSA-MIPSwitcher";

    /** The profile asked for by the last switch, or -1 when none is pending. */
    public int staReqMIPindex = -1;

    public MIPSwitcher(Context context) {
    }

    public boolean connectMIP0() {
        return writeProfile(0);
    }

    /**
     * Leaves profile 0 for the requested slot. With checkProfile the agent's item is read back,
     * and false is returned when it does not hold the new profile.
     */
    public boolean disconnectMIP0(boolean checkProfile) {
        // Any value of 0 or below, such as the initial -1, falls back to CDMA_SLOT1; a request of
        // 2 writes profile 2.
        int profile = (staReqMIPindex > 0) ? staReqMIPindex : ConnectionManager.CDMA_SLOT1;
        if (!writeProfile(profile)) {
            return false;
        }
        if (!checkProfile) {
            return true;
        }
        // writeProfile has already closed its connection, so the read-back opens its own.
        DMAgentConnector dmc = new DMAgentConnector(DMAgentConnector.cmdXCMD);
        dmc.openConnection();
        String active = dmc.sendReadCommand(DMAgentConnector.Activate_MIP_Profile);
        dmc.closeConnection();
        // The reply is parsed as hex, so a reply of "01" gives 1 and matches profile 1; a null
        // reply counts as a mismatch.
        return active != null && Integer.parseInt(active, 16) == profile;
    }

    private boolean writeProfile(int profile) {
        DMAgentConnector dmc = new DMAgentConnector(DMAgentConnector.cmdXCMD);
        // When the agent cannot be reached, nothing is written and the caller sees false.
        if (!dmc.openConnection()) {
            Log.w(TAG, "DM agent not reachable, profile " + profile + " not set");
            return false;
        }
        boolean ok = dmc.sendWriteCommand(DMAgentConnector.Activate_MIP_Profile,
                DMAgentConnector.pendZero(Integer.toHexString(profile), 2));
        dmc.closeConnection();
        Log.v(TAG, "profile " + profile + " set: " + ok);
        return ok;
    }
}
