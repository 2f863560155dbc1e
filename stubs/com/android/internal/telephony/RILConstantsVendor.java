/*
 * Stand-in for the maker's RILConstants.SimTypes (the SIM card types the radio reports), which
 * Android 15's RILConstants lacks.
 */
package com.android.internal.telephony;

public final class RILConstantsVendor {
    private RILConstantsVendor() {
    }

    public enum SimTypes {
        RIL_NO_SIM_CARD, RIL_2G_SIM_CARD, RIL_3G_SIM_CARD, RIL_TITAN_LITE_SIM_CARD, RIL_DBDM_SIM_CARD,
        RIL_WIBRO_ONLY_SIM_CARD, RIL_SIM_FAIL, RIL_RUIM_CARD, RIL_DUAL_CARD, RIL_TESTSIM_2G_SIM_CARD,
        RIL_TESTSIM_3G_SIM_CARD
    }
}
