/*
 * Stand-in for the maker's com.android.internal.telephony.cdma.CdmaSmsIdValue (which Android 15
 * lacks): the number types of a CDMA SMS address.
 */
package com.android.internal.telephony.cdma;

public class CdmaSmsIdValue {
    public enum AddrNumberType {
        TYPE_UNKNOWN, TYPE_INTERNATIONAL, TYPE_NATIONAL, TYPE_NETWORK_SPECIFIC, TYPE_SUBSCRIBER,
        TYPE_ABBREVIATED, TYPE_RESERVED, TYPE_UNKNOWN_DATA_NETWORK, TYPE_INTERNET_PROTOCOL,
        TYPE_INTERNET_EMAIL_ADDRESS
    }
}
