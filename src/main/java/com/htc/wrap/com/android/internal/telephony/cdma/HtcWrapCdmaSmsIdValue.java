/*
 * Holder class for one enum, AddrNumberType, listing CDMA address number types from unknown
 * through internet e-mail address.
 */
package com.htc.wrap.com.android.internal.telephony.cdma;

/**
 * The number types of a CDMA SMS address, mapped one to one onto the framework's by
 * HtcWrapCdmaSmsEncoder.
 */
public class HtcWrapCdmaSmsIdValue {
    public enum AddrNumberType {
        TYPE_UNKNOWN, TYPE_INTERNATIONAL, TYPE_NATIONAL, TYPE_NETWORK_SPECIFIC, TYPE_SUBSCRIBER,
        TYPE_ABBREVIATED, TYPE_RESERVED, TYPE_UNKNOWN_DATA_NETWORK, TYPE_INTERNET_PROTOCOL,
        TYPE_INTERNET_EMAIL_ADDRESS
    }
}
