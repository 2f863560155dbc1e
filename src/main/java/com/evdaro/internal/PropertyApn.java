/*
 * Shared constants for PDN and APN data: index positions of PDN fields in read and write arrays,
 * APN type names, PDN IP-type strings and fixed RIL values.
 */
package com.evdaro.internal;

public class PropertyApn {

    // Indexes of PDN fields when reading
    public static final int GET_PDN_INDEX_INDEXING   = 0;
    public static final int GET_PDN_INDEX_TREENODE   = 1;
    public static final int GET_PDN_INDEX_ENABLE     = 2;
    public static final int GET_PDN_INDEX_NI         = 3;
    public static final int GET_PDN_INDEX_IPTYPE     = 4;
    public static final int GET_PDN_INDEX_ACTIVETIMER= 5;
    public static final int GET_PDN_INDEX_AUTHTYPE   = 6;
    public static final int GET_PDN_INDEX_USERNAME   = 7;
    public static final int GET_PDN_INDEX_PASSWORD   = 8;

    // Indexes of PDN fields when setting
    public static final int SET_PDN_INDEX_PROJECT     = 0;
    public static final int SET_PDN_INDEX_FIELD       = 1;
    public static final int SET_PDN_INDEX_INDEXING   = 2;
    public static final int SET_PDN_INDEX_TREENODE   = 3;
    public static final int SET_PDN_INDEX_ENABLE     = 4;
    public static final int SET_PDN_INDEX_NI         = 5;
    public static final int SET_PDN_INDEX_IPTYPE     = 6;
    public static final int SET_PDN_INDEX_ACTIVETIMER= 7;
    public static final int SET_PDN_INDEX_AUTHTYPE   = 8;
    public static final int SET_PDN_INDEX_USERNAME   = 9;
    public static final int SET_PDN_INDEX_PASSWORD   = 10;

    public static final String[] APN_TYPE_ARRAY = {
        "ota",
        "internet",
        "pam"
    };
    public static final String PDN_TYPE_IPV4 = "IPv4";
    public static final String PDN_TYPE_IPV6 = "IPv6";
    public static final String PDN_TYPE_IPV4V6 = "IPv4v6";
    public static final String RIL_PROJECT_FLAG = "148";
    /**
     * Matches the write layout's eleven positions, 0 through 10.
     */
    public static final int RIL_INTERFACE_NUM = 11;
    public static final String RIL_THREEGPP = "3";
    public static final String RIL_EHRPD = "14";
    public static final String RIL_LTE = "13";

}
