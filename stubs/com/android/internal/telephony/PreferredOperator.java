/*
 * Stand-in for the maker's com.android.internal.telephony.PreferredOperator (which Android 15
 * lacks): one entry of the SIM's preferred operator list.
 */
package com.android.internal.telephony;

public class PreferredOperator {
    public int index;
    public String operatorNumeric;
    public int act;
}
