/*
 * Stand-in for the maker's GSM operator name record com.android.internal.telephony.gsm.OperatorInfo
 * (which Android 15 lacks): whether the phone is in service and which operator names to show.
 */
package com.android.internal.telephony.gsm;

public class OperatorInfo {
    public boolean inService;
    public String plmn;
    public boolean showPlmn;
    public boolean showSpn;
    public String spn;
}
