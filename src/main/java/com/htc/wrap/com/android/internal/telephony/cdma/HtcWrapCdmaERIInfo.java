/*
 * Takes a snapshot of a CdmaERIInfo into public fields at construction. Later changes to the
 * wrapped object do not show up in these fields. The constructor casts target, so any other type
 * throws ClassCastException. A null target leaves every field at 0 or null, and then toString
 * throws.
 */
package com.htc.wrap.com.android.internal.telephony.cdma;

import com.android.internal.telephony.cdma.CdmaERIInfo;

public class HtcWrapCdmaERIInfo {
    private CdmaERIInfo target;
    public int carrier_id;
    public int eri_id;
    public int icon_img_id;
    public int param2;
    public int param3;
    public int param4;
    public String text;
    public int data_support;
    public int roaming_type;

    public HtcWrapCdmaERIInfo(Object target) {
        this.target = (CdmaERIInfo) target;
        init();
    }
    
    /**
     * The fields are copied only once, from the constructor, and nothing copies them again after
     * that.
     */
    private void init() {
        if (target != null) {
            carrier_id = target.carrier_id;
            eri_id = target.eri_id;
            icon_img_id = target.icon_img_id;
            param2 = target.param2;
            param3 = target.param3;
            param4 = target.param4;
            text = target.text;
            data_support = target.data_support;
            roaming_type = target.roaming_type;
        }
    }
    
    @Override
    public String toString() {
        return target.toString();
    }
}
