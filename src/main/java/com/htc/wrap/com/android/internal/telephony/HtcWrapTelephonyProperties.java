/*
 * Gathers the Android system property keys and a few related values that telephony code reads or
 * writes, so callers share one spelling of each key instead of repeating string literals. Every
 * member is a static String with no methods or state beyond them. Fields marked final are fixed
 * constants. Fields without final, such as PROPERTY_SIM_STATE and PROPERTY_SIM_CHANGE, can be
 * reassigned by any code that can see them, so a reader gets whatever value is current when it
 * reads the field.
 */
package com.htc.wrap.com.android.internal.telephony;

public class HtcWrapTelephonyProperties {
    /**
     * Default properties
     *
     */

    public static String PROPERTY_SIM_STATE = "gsm.sim.state";

    /** CDMA */
    public static final String PROPERTY_CDMA_MSG_ID = "persist.radio.cdma.msgid";
    /**
     * Keys with the ro. prefix follow the Android rule that such properties can be set only once
     * and are read-only afterwards, so these act as device configuration rather than runtime
     * state.
     */
    public static final String PROPERTY_ECM_EXIT_TIMER = "ro.cdma.ecmexittimer";
    public static final String PROPERTY_OTASP_NUM_SCHEMA = "ro.cdma.otaspnumschema";
    /**
     * Unlike the ro. keys above, this ril. key has no set-once rule, so its value can change while
     * the device runs.
     */
    public static final String PROPERTY_INECM_MODE = "ril.cdma.inecmmode";

    /** Baseband version */
    public static final String PROPERTY_BASEBAND_VERSION = "gsm.version.baseband";

    /**
     * Current phone type property
     */
    public static final String CURRENT_ACTIVE_PHONE = "gsm.current.phone-type";

    /**
     * idp string of CDMA.
     */
    public static final String PROPERTY_IDP_STRING = "gsm.operator.idpstring";

    /**
     * USIM phonebook limits
     */
    public static final String PROPERTY_MAX_ADN_ALPHA_TAG_LENGTH = "gsm.usim.alpha-tag.length";
    /**
     * Each key in this group names a separate limit, and each one is read on its own; none of them
     * is derived from another.
     */
    public static final String PROPERTY_MAX_ADN_NUMBER_LENGTH = "gsm.usim.number.length";
    public static final String PROPERTY_USIM_MAX_ANR_ENTRIES_PER_PBK = "gsm.usim.anr.max-no";
    public static final String PROPERTY_USIM_MAX_EMAIL_ENTRIES_PER_PBK = "gsm.usim.email.max-no";
    public static final String PROPERTY_USIM_MAX_EMAIL_ENTRIES_LENGTH = "gsm.usim.email.length";
    public static final String PROPERTY_SIM_ADN_RECORDS_CAPACITY = "gsm.adn.records.capacity";

    /**
     * From here on, fields with and without final are mixed, so check each declaration before
     * treating a key as fixed.
     */
    public static String PROPERTY_SIM_CHANGE = "gsm.sim.change";
    public static String PROPERTY_CB_MAX_CHANNEL = "gsm.cb.max.channel";
    public static String PROPERTY_CB_LP = "gsm.cb.lp";
    public static String PROPERTY_DATA_NETWORK_TYPE = "gsm.network.type";
    public static String PROPERTY_GSM_DATA_NETWORK_TYPE = "gsm.data.network.type";
    public static String PROPERTY_CB_CHANNEL = "gsm.sim.cbmi.channel";
    /**
     * This is the same key as PROPERTY_CB_CHANNEL with a .slot2 suffix, giving the second slot its
     * own property.
     */
    public static String PROPERTY_CB_CHANNEL_2 = "gsm.sim.cbmi.channel.slot2";
    /**
     * This pairs with PROPERTY_CB_MAX_CHANNEL in the same way, by adding the .slot2 suffix.
     */
    public static String PROPERTY_CB_MAX_CHANNEL_2 = "gsm.cb.max.channel.slot2";
    public static String PROPERTY_SIM_TYPES = "gsm.sim.types";
    /**
     * This field has no access modifier, so only classes in this package can read or reassign it.
     */
    static String PROPERTY_SIM_NUMERIC_TYPES = "gsm.sim.numeric.types";
    public static String PROPERTY_SUPER_POWER_SAVING = "gsm.pdp.power.saving";
    public static String PROPERTY_LOCKSCREEN_MODE_STATUS = "gsm.lockscreen.mode.status";
    public static String PROPERTY_UIM_ID = "gsm.cdma.uim.id";
    /**
     * This key differs from PROPERTY_ICC_OPERATOR_NUMERIC below, so the two keys can hold
     * different values.
     */
    public static final String PROPERTY_ICC_APN_OPERATOR_NUMERIC = "gsm.apn.operator.numeric";
    public static final String PROPERTY_OPERATOR_ISO_COUNTRY = "gsm.operator.iso-country";
    public static String PROPERTY_ICC_OPERATOR_NUMERIC = "gsm.sim.operator.numeric";
    public static String PROPERTY_ICC_OPERATOR_ALPHA = "gsm.sim.operator.alpha";
    public static String PROPERTY_ICC_OPERATOR_ISO_COUNTRY = "gsm.sim.operator.iso-country";
    public static final String PROPERTY_OPERATOR_NUMERIC = "gsm.operator.numeric";
    public static final String PROPERTY_OPERATOR_ALPHA = "gsm.operator.alpha";
    public static final String PROPERTY_OPERATOR_ISROAMING = "gsm.operator.isroaming";
    /**
     * This key has no gsm. prefix, unlike its neighbours, so a search by that prefix will not find
     * it.
     */
    public static final String PROPERTY_OPERATOR_ISMANUAL = "operator.ismanual";
    public static final String PROPERTY_RIL_IMPL = "gsm.version.ril-impl";

    public static final String PROPERTY_RIL_SENDS_MULTIPLE_CALL_RING = "ro.telephony.call_ring.multiple";
    public static final String PROPERTY_CALL_RING_DELAY = "ro.telephony.call_ring.delay";

    /*
     * define HTC's own properties for usages
     *
     */

    // reset after the radio access technology changes
    public static final String PROPERTY_RESET_ON_RADIO_TECH_CHANGE = "persist.radio.reset_on_switch";
    
    // wake lock timeout for RIL
    public static final String PROPERTY_WAKE_LOCK_TIMEOUT = "ro.ril.wake_lock_timeout";

    // property of disabling CALL capability
    public static final String PROPERTY_DISABLE_CALL = "ro.telephony.disable-call";

    // property of MO SMS format for Verizon
    public static final String PROPERTY_VZW_MO_SMS_FORMAT = "gsm.vzw.sms.format";
    /**
     * Unlike the dotted keys around it, this and the next constant are plain format strings that
     * go with PROPERTY_VZW_MO_SMS_FORMAT, not property names.
     */
    public static final String PROPERTY_VZW_MO_SMS_FORMAT_3GPP = "3gpp";
    public static final String PROPERTY_VZW_MO_SMS_FORMAT_3GPP2 = "3gpp2";

    public static final String PROPERTY_VZW_SMS_WRITE_UICC = "gsm.vzw.sms.writeuicc";
    
}
