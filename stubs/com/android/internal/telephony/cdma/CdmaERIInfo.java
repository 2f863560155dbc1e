/*
 * Stand-in for the maker's com.android.internal.telephony.cdma.CdmaERIInfo (which Android 15
 * lacks): one enhanced roaming indicator entry of a CDMA carrier.
 */
package com.android.internal.telephony.cdma;

public class CdmaERIInfo {
    public int carrier_id;
    public int eri_id;
    public int icon_img_id;
    public int param2;
    public int param3;
    public int param4;
    public String text;
    public int data_support;
    public int roaming_type;

    @Override
    public String toString() {
        return "CdmaERIInfo carrier_id=" + carrier_id + " eri_id=" + eri_id + " icon_img_id=" + icon_img_id
                + " text=" + text + " data_support=" + data_support + " roaming_type=" + roaming_type;
    }
}
