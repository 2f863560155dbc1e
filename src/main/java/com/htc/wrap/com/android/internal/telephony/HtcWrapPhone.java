/*
 * Exposes vendor telephony operations and a set of shared constants as static methods that each
 * take a Phone. Most methods pass their arguments, with the Phone first, to a static PhoneVendor
 * method of the same name and return its result unchanged. A few call the Phone directly, and a
 * few return a fixed value or do nothing without touching PhoneVendor. The class keeps no state of
 * its own, so the only ordering between calls is whatever PhoneVendor needs, plus the pairing of
 * register and unregister calls on a Handler. None of the constants is read by the methods here;
 * they are published for callers.
 */
package com.htc.wrap.com.android.internal.telephony;

import android.os.Handler;
import android.os.Message;

import com.android.internal.telephony.Call;
import com.android.internal.telephony.CallStateException;
import com.android.internal.telephony.Connection;
import com.android.internal.telephony.OperatorInfo;
import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneVendor;

import java.util.Map;

/**
 * Every member is static and no field is mutable, so nothing carries over between calls. The same
 * Phone must be passed each time, and this wrapper adds no locking of its own.
 */
public class HtcWrapPhone {

    /**
     * A plain int phone type code. requesetSetPhoneType takes an int phoneType, so this value can
     * be passed there, but nothing in this class checks it.
     */
    public static final int PHONE_TYPE_IMS = 5;

    /*
     *******************************************************************
     ***************************Features********************************
     *******************************************************************
     */
    public static final String FEATURE_ENABLE_MMS = "enableMMS";
    /**
     * Feature names, starting with FEATURE_ENABLE_MMS above, all begin with "enable" and are
     * exact, case-sensitive Java strings. Several share a stem with an APN_TYPE value below, such
     * as the DUN pair, but no method here maps one to the other.
     */
    public static final String FEATURE_ENABLE_GSM_MMS = "enableGSMMMS";
    public static final String FEATURE_ENABLE_CDMA_MMS = "enableCDMAMMS";
    public static final String FEATURE_ENABLE_SUB_GSM_MMS = "enableSUBGSMMMS";
    public static final String FEATURE_ENABLE_DUN = "enableDUN";
    public static final String FEATURE_ENABLE_HIPRI = "enableHIPRI";
    public static final String FEATURE_ENABLE_FOTA = "enableFOTA";
    public static final String FEATURE_ENABLE_SUPL = "enableSUPL";

    /**
     * The value ends in upper-case "OTHER", the same case as APN_TYPE_OTHER and unlike the
     * lower-case stems of most other features.
     */
    public static final String FEATURE_ENABLE_OTHER = "enableOTHER";
    public static final String FEATURE_ENABLE_CBS = "enableCBS";
    public static final String FEATURE_ENABLE_IMS = "enableIMS";
    public static final String FEATURE_ENABLE_MobileMarket = "enableMobileMarket";
    public static final String FEATURE_ENABLE_CMAIL = "enableCMAIL";
    public static final String FEATURE_ENABLE_GSM_ADMIN = "enableGSMADMIN";
    public static final String FEATURE_ENABLE_CDMA_ADMIN = "enableCDMAADMIN";
    public static final String FEATURE_ENABLE_SUB_GSM_ADMIN = "enableSUBGSMADMIN";
    /**
     * Its value begins with the whole value of FEATURE_ENABLE_DUN. A startsWith test on that
     * shorter string would match both features, so compare whole strings.
     */
    public static final String FEATURE_ENABLE_DUN_ALWAYS = "enableDUNAlways";
    public static final String FEATURE_ENABLE_Verizon800 = "enableVerizon800";
    public static final String FEATURE_ENABLE_ADMIN = "enableADMIN";
    public static final String FEATURE_ENABLE_CMMail = "enableCMMail";
    public static final String FEATURE_ENABLE_J2ME = "enableJ2ME";
    public static final String FEATURE_ENABLE_STREAM = "enableSTREAM";
    public static final String FEATURE_ENABLE_WAPGATEWAY = "enableWAPGATEWAY";
    public static final String FEATURE_ENABLE_OMADM = "enableOMADM";
    public static final String FEATURE_ENABLE_HTTPPROXY = "enableHTTPPROXY";
    public static final String FEATURE_ENABLE_GAME = "enableGAME";
    public static final String FEATURE_ENABLE_BIP = "enableBIP";
    public static final String FEATURE_ENABLE_ENTITLE = "enableENTITLE";
    public static final String FEATURE_ENABLE_OTASP = "enableOTASP";
    public static final String FEATURE_ENABLE_INTERNET = "enableINTERNET";

    /**
     * At -1, this is the only negative int constant in the class, so it cannot collide with any of
     * the other codes here.
     */
    public static final int CDMA_SUBSCRIPTION_UNKNOWN = -1;

    /**
     * The four UICC codes run from 0 to 3 with no gap. An int v is one of them exactly when 0 <= v
     * && v <= 3.
     */
    public static final int UICC_2G = 0;
    public static final int UICC_3G = 1;
    public static final int UICC_4G_NON_PROVISIONED = 2;
    public static final int UICC_4G_PROVISIONED = 3;

    /**
     * PHONE_SLOT_NONE takes the value 0, so a real slot number stored under PHONE_SLOT_KEY has to
     * be non-zero to stay distinguishable from it.
     */
    public static final int PHONE_SLOT_NONE = 0;

    public static final String PHONE_SLOT_KEY = "phone_slot";

    /**
     * An extras key matched by exact string. Writers and readers of the extra should both use this
     * constant rather than retyping the literal.
     */
    public static final String EXTRAS_IS_CONFERENCE_URI = "isConferenceUri";

    /*
     *******************************************************************
     *********************    Call Domain    ***************************
     *******************************************************************
     */
    public static final int CALL_DOMAIN_CS = 1;
    /**
     * Call domain codes start at 1, not 0, so a zero-initialized int matches none of them. The
     * "not set" case is CALL_DOMAIN_NOT_SET, which is 4, not 0.
     */
    public static final int CALL_DOMAIN_PS = 2;
    public static final int CALL_DOMAIN_AUTOMATIC = 3;
    public static final int CALL_DOMAIN_NOT_SET = 4;

    /**
     * The *_KEY strings and the DATA_* strings below are distinct keys. DATA_APN_TYPES_KEY is
     * "apnType" while DATA_APN_TYPES is "apnTypes", one letter apart, so swapping the two reads or
     * writes a different entry.
     */
    public static final String DATA_APN_TYPES_KEY = "apnType";
    public static final String DATA_IP_ADDRESS_KEY = "ipAddress";
    public static final String STATE_CHANGE_TIME_KEY = "stateTimeStamp";
    public static final String UICC_CARD_STATUS_KEY =  "uiccCardStatus";

    /**
     * DATA_APN_PROXY_PORT's value begins with DATA_APN_PROXY's whole value. Prefix matching on the
     * proxy key would also hit the port key.
     */
    public static final String DATA_APN_TYPES = "apnTypes";
    public static final String DATA_APN_MMS_PROXY = "ifaceApnHttpProxy";
    public static final String DATA_APN_PROXY_PORT = "ifaceApnProxyPort";
    public static final String DATA_APN_PROXY = "ifaceApnProxy";
    public static final String DATA_IFACE_DNS = "ifaceDNS";
    public static final String DATA_IFACE_GW = "ifaceGW";
    public static final String DATA_IFACE_IP = "ifaceIp";
    public static final String DATA_REQUEST_APN_TYPE = "ifaceReqApn";

    /**
     * Reason strings are matched as whole, case-sensitive values. The ON/OFF and ENABLED/DISABLED
     * roaming reasons below are separate strings ("roamingOn" versus "roamingEnabled"), so a check
     * for one does not catch the other.
     */
    public static final String REASON_APN_MISSING             = "apnMissing";
    public static final String REASON_APN_MISSING_DEFAULT      = "apnMissingDefault";
    public static final String REASON_APN_SETUP_COMPLETE      = "apnSetupComplete";
    public static final String REASON_CW_CHANGED              = "cwFeatureChange";
    public static final String REASON_DATACONNECTION_DENIED   = "dataConnectionDenied";
    public static final String REASON_ENABLE_NEW_APN          = "enableNewApn";
    public static final String REASON_ENTITLEMENTCHECK_SUCCESS        = "entilementCheckSuccess";
    /**
     * The global roaming reasons are different strings from REASON_ROAMING_ON and
     * REASON_ROAMING_OFF. A contains test on "oamingOn" would match both this value and the plain
     * one.
     */
    public static final String REASON_GLOBAL_ROAMING_OFF      = "globalRoamingOff";
    public static final String REASON_GLOBAL_ROAMING_ON       = "globalRoamingOn";
    public static final String REASON_HTC_NO_APN_FOR_FOTA = "noApnForFOTA";
    public static final String REASON_HTC_NO_DUN_DATA_PLAN = "noDunDataPlan";
    public static final String REASON_MODEM_LINK_OFF          = "modemLinkOff";
    public static final String REASON_NETWORK_ATTACH          = "networkAttach";
    public static final String REASON_NETWORK_DISCONNECT      = "networkOrModemDisconnect";
    public static final String REASON_PDP_DISCONNECT          = "pdpDisconnect";
    public static final String REASON_PDP_EXIST               = "pdpExist";
    public static final String REASON_PDP_TEARDOWN            = "pdpTeardown";
    public static final String REASON_ROAMING_OFF             = "roamingOff";
    public static final String REASON_ROAMING_ON              = "roamingOn";
    public static final String REASON_UNKNOWN_PDP_DISCONNECT = "unknowpdpDisconnect";
    public static final String REASON_ROAMING_ENABLED                 = "roamingEnabled";
    public static final String REASON_ROAMING_DISABLED                = "roamingDisabled";
    public static final String REASON_ROAMING_NEED_CONFIRMED          = "roamingNeedConfirmed";
    public static final String REASON_HTC_POWER_SAVING_ENABLED        = "htcPowerSaveEnabled";
    public static final String REASON_HTC_ROAM_GUARD_ENABLED          = "roamGuardEnabled";
    public static final String REASON_HTC_ROAM_GUARD_DISABLED         = "roamGuardDisabled";
    public static final String REASON_HTC_DISABLE_APN_TYPE            = "disableApnType";
    public static final String REASON_HTC_POWER_SAVING_DISABLED       = "htcPowerSaveDisabled";
    /**
     * Unlike the other reasons, this value has a space and starts with a capital letter. Code that
     * builds or parses reasons as single camel-case words will not produce or recognise it.
     */
    public static final String REASON_OPERATOR_BARRED                = "Operator Barred";

    /**
     * APN type names are mostly lower case, but APN_TYPE_MobileMarket is "MM" and APN_TYPE_OTHER
     * is "OTHER". String.equals treats "MM" and "mm" as different types.
     */
    public static final String APN_TYPE_DUN = "dun";
    public static final String APN_TYPE_NETSHARE = "netshare";
    public static final String APN_TYPE_MobileMarket = "MM";
    public static final String APN_TYPE_CMAIL = "cmail";
    public static final String APN_TYPE_VZW800 = "verizon800";
    public static final String APN_TYPE_CMMail = "cmmail";
    public static final String APN_TYPE_J2ME = "j2me";
    public static final String APN_TYPE_STREAM = "stream";
    public static final String APN_TYPE_WAPGATEWAY = "wapgateway";
    public static final String APN_TYPE_OMADM = "omadm";
    public static final String APN_TYPE_HTTPPROXY = "httpproxy";
    public static final String APN_TYPE_GAME = "game";
    public static final String APN_TYPE_ADMIN = "admin";
    public static final String APN_TYPE_BIP = "bip";
    /**
     * This value is a prefix of APN_TYPE_VZW800's value. A startsWith test must try
     * APN_TYPE_VZW800 first, or it would take that type for this one.
     */
    public static final String APN_TYPE_VZWAPP = "verizon";
    public static final String APN_TYPE_ENTITLE = "entitle";
    public static final String APN_TYPE_OTASP = "otasp";
    public static final String APN_TYPE_INTERNET = "internet";
    public static final String APN_TYPE_OTHER = "OTHER";

    /**
     * The OTA provision status codes span 12 to 19 but are not declared in numeric order:
     * IN_PROGRESS (14) comes after PROGRAM_SUCCESSFUL (15). A range check 12 <= v && v <= 19
     * covers all eight.
     */
    public static final int CDMA_OTA_PROVISION_STATUS_ALREADY_SUCCESSFUL        = 12;
    public static final int CDMA_OTA_PROVISION_STATUS_INITIAL_REQUIRED          = 13;
    public static final int CDMA_OTA_PROVISION_STATUS_PROGRAM_SUCCESSFUL        = 15;
    public static final int CDMA_OTA_PROVISION_STATUS_IN_PROGRESS               = 14;
    public static final int CDMA_OTA_PROVISION_STATUS_PROGRAM_UNSUCCESSFUL      = 16;
    public static final int CDMA_OTA_PROVISION_STATUS_SPC_DOWNLOADED            = 17;
    public static final int CDMA_OTA_PROVISION_STATUS_OTAPA_SUCCESSFUL          = 18;
    public static final int CDMA_OTA_PROVISION_STATUS_UNSUCCESS_THREE_TIMES     = 19;

    /*
     ****************************************************************
     *********************     Call Type  ***************************
     ****************************************************************
     */
    public static final int CALL_TYPE_VOICE    = 0;
    /**
     * Call types 0 to 4 are contiguous. The next values jump to 9 for CALL_TYPE_UNKNOWN and 10 for
     * CALL_TYPE_SMS, so 5 through 8 match no constant here.
     */
    public static final int CALL_TYPE_VT_TX    = 1;
    public static final int CALL_TYPE_VT_RX    = 2;
    public static final int CALL_TYPE_VT       = 3;
    public static final int CALL_TYPE_VT_NODIR = 4;
    public static final int CALL_TYPE_UNKNOWN  = 9;
    public static final int CALL_TYPE_SMS      = 10;

    /*
     * RIL network type
     */
    public static final int NT_MODE_CDMA_AND_LTE_EVDO  = 8;
    /**
     * Only network mode codes 8 through 11 are named in this class. A value below 8 has no
     * constant here to compare against.
     */
    public static final int NT_MODE_GSM_WCDMA_LTE      = 9;
    public static final int NT_MODE_GLOBAL_LTE         = 10;
    public static final int NT_MODE_LTE_ONLY           = 11;

    /*
     ****************************************************************
     *********************     CLIR Type  ***************************
     ****************************************************************
     */
    public static final int CLIR_DEFAULT         = 0;
    /**
     * CLIR_DEFAULT is 0, so an int left at its Java default equals it. setTempCLIR forwards any
     * int, including values outside 0 to 2.
     */
    public static final int CLIR_INVOCATION      = 1;
    public static final int CLIR_SUPPRESSION     = 2;

    /*
     ****************************************************************
     *********************  CDMA Roaming Mode  *********************
     ****************************************************************
     */
    public static final int CDMA_RM_AUTOMATIC_A  = 3; /* CDMA-A */
    /**
     * Only roaming mode codes 3 and 4 are named here. Values 0 to 2 have no constant in this
     * class.
     */
    public static final int CDMA_RM_AUTOMATIC_B  = 4; /* CDMA-B */

    /*
     ****************************************************************
     *********************     Band Mode  ***************************
     ****************************************************************
     */
    public static final int BM_NONE                     = 0;
    /**
     * Band modes 0 to 3 are contiguous, with BM_NONE at 0 as the lowest.
     */
    public static final int BM_GSM_ONLY                 = 1;
    public static final int BM_UMTS_ONLY                = 2;
    public static final int BM_GSM_UMTS_HYBRID          = 3;

    /**
     * Card types reuse 0, 1 and 2, the same values as the CLIR codes and the low band modes. A
     * bare int cannot tell which group it came from.
     */
    public static final int CARDTYPE_UNKNOWN            = 0;
    public static final int CARDTYPE_PREPAY             = 1;
    public static final int CARDTYPE_POSTPAY            = 2;

    /**
     * Like every PhoneVendor forwarder below, this passes phone and the remaining arguments on in
     * order. Any CallStateException from PhoneVendor reaches the caller, because nothing in this
     * class catches it.
     */
    public static void addParticipant(Phone phone, String dialString, int callType, int numParties, String[] numbers)
            throws CallStateException {
        PhoneVendor.addParticipant(phone, dialString, callType, numParties, numbers);
    }

    /**
     * Returns void, so any result has to come back through onComplete. The method itself returns
     * as soon as PhoneVendor.addPreferredOperatorList returns.
     */
    public static void addPreferredOperatorList(Phone phone, String operator, int index, Message onComplete) {
        PhoneVendor.addPreferredOperatorList(phone, operator, index, onComplete);
    }

    /**
     * The attributes map is handed on as the same reference; this wrapper makes no copy of it.
     * rejectConnectionTypeChange below takes only the Connection.
     */
    public static void acceptConnectionTypeChange(Phone phone, Connection conn, Map<String, String> attributes)
            throws CallStateException {
        PhoneVendor.acceptConnectionTypeChange(phone, conn, attributes);
    }

    /**
     * The Message comes before the Connection in this parameter list, and the arguments reach
     * PhoneVendor.changeConnectionType in that same order.
     */
    public static void changeConnectionType(Phone phone, Message message, Connection conn, int callType,
            Map<String, String> attributes) throws CallStateException {
        PhoneVendor.changeConnectionType(phone, message, conn, callType, attributes);
    }

    /**
     * Empty body: a call has no effect and reaches neither PhoneVendor nor the Phone.
     */
    public static void confirmFirstDataRoaming(Phone phone) {
    }

    /**
     * The rand and autn arrays are passed as the same references, without a copy made here.
     */
    public static void uiccAkaAuthenticate(Phone phone, byte[] rand, byte[] autn, Message message) {
        PhoneVendor.uiccAkaAuthenticate(phone, rand, autn, message);
    }

    public static boolean disablePdpForNetworkScanTemporarily(Phone phone, boolean isDisable) {
        return PhoneVendor.disablePdpForNetworkScanTemporarily(phone, isDisable);
    }

    /**
     * Empty body: the enable flag is ignored and nothing is forwarded.
     */
    public static void enableMpdp(Phone phone, boolean enable) {
    }

    public static void genericSimIO(Phone phone, String command, Message response) {
        PhoneVendor.genericSimIO(phone, command, response);
    }

    /**
     * Always returns null without consulting PhoneVendor, so callers must handle null, not an
     * empty array.
     */
    public static String[] getActivePDPList(Phone phone) {
        return null;
    }

    public static void getAvailableNetworksAppendAcT(Phone phone, Message message) {
        PhoneVendor.getAvailableNetworksAppendAcT(phone, message);
    }

    public static int getBandCapability(Phone phone) {
        return PhoneVendor.getBandCapability(phone);
    }

    /**
     * getCallType and getCallDomain return PhoneVendor's int unchecked. Compare it with the
     * CALL_TYPE_ or CALL_DOMAIN_ constants above, keeping in mind that call types skip 5 to 8.
     */
    public static int getCallType(Phone phone, Call call) throws CallStateException {
        return PhoneVendor.getCallType(phone, call);
    }

    public static int getCallDomain(Phone phone, Call call) throws CallStateException {
        return PhoneVendor.getCallDomain(phone, call);
    }

    public static void getDataCallForwardingOption(Phone phone, int commandInterfaceCFReason, Message onComplete) {
        PhoneVendor.getDataCallForwardingOption(phone, commandInterfaceCFReason, onComplete);
    }

    /**
     * Returns PhoneVendor's long for the given apnType as is. The string keys above are not
     * applied here.
     */
    public static long getDataConnectionStateTime(Phone phone, String apnType) {
        return PhoneVendor.getDataConnectionStateTime(phone, apnType);
    }

    public static String getDataCFUNumber(Phone phone) {
        return PhoneVendor.getDataCFUNumber(phone);
    }

    /**
     * Always false. PhoneVendor is not asked, so the result does not follow getDataCFUNumber or
     * anything set through setDataCallForwardingOption.
     */
    public static boolean getDataCallForwardingStatus(Phone phone) {
        return false;
    }

    public static int[] getDetailIccStatus(Phone phone) {
        return PhoneVendor.getDetailIccStatus(phone);
    }

    public static boolean getFdnEnabledStatus(Phone phone) {
        return PhoneVendor.getFdnEnabledStatus(phone);
    }

    public static int getGlobalDataRoamingOption(Phone phone) {
        return PhoneVendor.getGlobalDataRoamingOption(phone);
    }

    public static void getHtcSimTypes(Phone phone, Message message) {
        PhoneVendor.getHtcSimTypes(phone, message);
    }

    /**
     * Reads the IMEI from the Phone itself, while getImeiSv just below goes through PhoneVendor.
     */
    public static String getImei(Phone phone) {
        return phone.getImei();
    }

    public static String getImeiSv(Phone phone) {
        return PhoneVendor.getImeiSv(phone);
    }

    public static boolean getIsServiceAllowed(Phone phone, int serviceClass) throws CallStateException {
        return PhoneVendor.getIsServiceAllowed(phone, serviceClass);
    }

    public static int getMessageWaitingIndicatorEnhanced(Phone phone) {
        return PhoneVendor.getMessageWaitingIndicatorEnhanced(phone);
    }

    /**
     * The result is typed Object, so callers have to check its type and cast it themselves.
     */
    public static Object getOperatorInfo(Phone phone) {
        return PhoneVendor.getOperatorInfo(phone);
    }

    public static String[] getPRIVersions(Phone phone) {
        return PhoneVendor.getPRIVersions(phone);
    }

    public static void getPdnSettings(Phone phone, int mode, Message result) {
        PhoneVendor.getPdnSettings(phone, mode, result);
    }

    /**
     * getPdnSettings2 takes an array of ids where getPdnSettings takes an int mode. Both report
     * back only through the Message.
     */
    public static void getPdnSettings2(Phone phone, String[] mpdnCid, Message result) {
        PhoneVendor.getPdnSettings2(phone, mpdnCid, result);
    }

    /**
     * Always null, without asking PhoneVendor or the Phone.
     */
    public static Connection getPendingMO(Phone phone) {
        return null;
    }

    public static void getPreferredOperatorList(Phone phone, Message onComplete) {
        PhoneVendor.getPreferredOperatorList(phone, onComplete);
    }

    /**
     * phoneId is passed alongside phone; this wrapper does not check one against the other.
     */
    public static boolean getProposedConnectionFailed(Phone phone, int phoneId) throws CallStateException {
        return PhoneVendor.getProposedConnectionFailed(phone, phoneId);
    }

    public static int getProposedConnectionType(Phone phone, Connection conn) throws CallStateException {
        return PhoneVendor.getProposedConnectionType(phone, conn);
    }

    public static void getRegistrationState(Phone phone, Message result) {
        PhoneVendor.getRegistrationState(phone, result);
    }

    public static void getSimTypes(Phone phone, Message message) {
        PhoneVendor.getSimTypes(phone, message);
    }

    /**
     * The USSD verification status and strings each have a getter here and a setter further down.
     * All four calls forward to PhoneVendor and keep nothing in this class.
     */
    public static String getUSSDVerificationStatus(Phone phone) {
        return PhoneVendor.getUSSDVerificationStatus(phone);
    }

    public static String[] getUSSDVerificationStrings(Phone phone) {
        return PhoneVendor.getUSSDVerificationStrings(phone);
    }

    public static String[] getUriListinConf(Phone phone) throws CallStateException {
        return PhoneVendor.getUriListinConf(phone);
    }

    /**
     * Always false, the same as getDataCallForwardingStatus, with no call to PhoneVendor.
     */
    public static boolean getVoiceCallForwardingStatus(Phone phone) {
        return false;
    }

    /**
     * index and uri both go on unchanged. This wrapper does not check that they name the same
     * participant.
     */
    public static void hangupUri(Phone phone, int index, String uri, String reason) throws CallStateException {
        PhoneVendor.hangupUri(phone, index, uri, reason);
    }

    public static int htcGetCdmaEriCallGuard(Phone phone) {
        return PhoneVendor.htcGetCdmaEriCallGuard(phone);
    }

    public static boolean htcModemLinkOn(Phone phone) {
        return PhoneVendor.htcModemLinkOn(phone);
    }

    public static void initSpecificDialNumbers(Phone phone) {
        PhoneVendor.initSpecificDialNumbers(phone);
    }

    public static boolean isActEnabled(Phone phone) {
        return PhoneVendor.isActEnabled(phone);
    }

    /**
     * Neither this method nor addParticipant calls the other here. A caller that wants the check
     * must make it first and then add the participant itself.
     */
    public static boolean isAddParticipantAllowed(Phone phone) throws CallStateException {
        return PhoneVendor.isAddParticipantAllowed(phone);
    }

    /**
     * Answers from phone.isCspPlmnEnabled() rather than from PhoneVendor, so the result is
     * whatever the Phone reports for that setting.
     */
    public static boolean isNetworkSelectionEnabled(Phone phone) {
        return phone.isCspPlmnEnabled();
    }

    public static void queryAvoidNetwork(Phone phone, Message onComplete) {
        PhoneVendor.queryAvoidNetwork(phone, onComplete);
    }

    public static void reEnableDataRoamingGuardDialog(Phone phone) {
        PhoneVendor.reEnableDataRoamingGuardDialog(phone);
    }

    /**
     * Register methods pass the Handler, what and obj on unchanged. The unregister forms further
     * down take only the Handler, so the Handler is the only value a matching pair has in common.
     */
    public static void registerEcallAutoRetry(Phone phone, Handler h, int what, Object obj) {
        PhoneVendor.registerEcallAutoRetry(phone, h, what, obj);
    }

    /**
     * Unlike most registrations here, this one and its unregister form declare CallStateException,
     * which passes straight through.
     */
    public static void registerForAvpUpgradeFailure(Phone phone, Handler h, int what, Object obj)
            throws CallStateException {
        PhoneVendor.registerForAvpUpgradeFailure(phone, h, what, obj);
    }

    public static void registerForMMLocationUpdateInfo(Phone phone, Handler h, int what, Object obj) {
        PhoneVendor.registerForMMLocationUpdateInfo(phone, h, what, obj);
    }

    public static void registerForModifyCallRequest(Phone phone, Handler h, int what, Object obj)
            throws CallStateException {
        PhoneVendor.registerForModifyCallRequest(phone, h, what, obj);
    }

    public static void registerForSmartDataRoamingStatus(Phone phone, Handler h, int what, Object obj) {
        PhoneVendor.registerForSmartDataRoamingStatus(phone, h, what, obj);
    }

    public static void registerForVoiceCallConnected(Phone phone, Handler h, int what, Object obj) {
        PhoneVendor.registerForVoiceCallConnected(phone, h, what, obj);
    }

    public static void registerForVoiceCallEnded(Phone phone, Handler h, int what, Object obj) {
        PhoneVendor.registerForVoiceCallEnded(phone, h, what, obj);
    }

    public static void registerForVoiceCallStarted(Phone phone, Handler h, int what, Object obj) {
        PhoneVendor.registerForVoiceCallStarted(phone, h, what, obj);
    }

    public static void registerIWLANHandoverFail(Phone phone, Handler h, int what, Object obj) {
        PhoneVendor.registerIWLANHandoverFail(phone, h, what, obj);
    }

    public static void rejectConnectionTypeChange(Phone phone, Connection conn) throws CallStateException {
        PhoneVendor.rejectConnectionTypeChange(phone, conn);
    }

    public static void removePreferredOperatorList(Phone phone, int index, Message onComplete) {
        PhoneVendor.removePreferredOperatorList(phone, index, onComplete);
    }

    /**
     * phoneType is any int. Nothing here limits it to PHONE_TYPE_IMS or any other named code.
     */
    public static void requesetSetPhoneType(Phone phone, int phoneType, Message onComplete) {
        PhoneVendor.requesetSetPhoneType(phone, phoneType, onComplete);
    }

    public static void requestClearAvoidNetwork(Phone phone, Message onComplete) {
        PhoneVendor.requestClearAvoidNetwork(phone, onComplete);
    }

    public static void requestGetEhrpdDeviceCapability(Phone phone, Message onComplete) {
        PhoneVendor.requestGetEhrpdDeviceCapability(phone, onComplete);
    }

    public static void requestGetPcscfAddresses(Phone phone, String apnType, Message response) {
        PhoneVendor.requestGetPcscfAddresses(phone, apnType, response);
    }

    public static int requestGetSIMType(Phone phone) {
        return PhoneVendor.requestGetSIMType(phone);
    }

    public static void requestGetSmartDataRoamingStatus(Phone phone, Message onComplete) {
        PhoneVendor.requestGetSmartDataRoamingStatus(phone, onComplete);
    }

    public static void requestGetVolteSipRegFailure(Phone phone, Message onComplete) {
        PhoneVendor.requestGetVolteSipRegFailure(phone, onComplete);
    }

    public static String requestGetGID1(Phone phone) {
        return PhoneVendor.requestGetGID1(phone);
    }

    public static void requestHtcDMCommand(Phone phone, String command, Message onComplete) {
        PhoneVendor.requestHtcDMCommand(phone, command, onComplete);
    }

    public static void requestReleaseAllVoiceCalls(Phone phone, Message onComplete) {
        PhoneVendor.requestReleaseAllVoiceCalls(phone, onComplete);
    }

    public static void requestSelectNextNetwork(Phone phone, Message onComplete) {
        PhoneVendor.requestSelectNextNetwork(phone, onComplete);
    }

    /**
     * time and cid are adjacent ints, so passing them swapped still compiles. Keep them in the
     * order shown.
     */
    public static void requestSetPushMailDormantTime(Phone phone, int time, int cid, Message onComplete) {
        PhoneVendor.requestSetPushMailDormantTime(phone, time, cid, onComplete);
    }

    /**
     * enable is an int, not a boolean, and is passed on as given. No Message is taken, so this
     * call returns no completion to the caller.
     */
    public static void requestSetLBSNTFY(Phone phone, int enable) {
        PhoneVendor.requestSetLBSNTFY(phone, enable);
    }

    public static void requestSetSmartDataRoaming(Phone phone, int mode, Message onComplete) {
        PhoneVendor.requestSetSmartDataRoaming(phone, mode, onComplete);
    }

    public static void resetPdnForSettingsChange(Phone phone) {
        PhoneVendor.resetPdnForSettingsChange(phone);
    }

    /**
     * The reqParam array is forwarded as the same reference; it is not copied here.
     */
    public static void sendTamCmd(Phone phone, int[] reqParam, Message onComplete) {
        PhoneVendor.sendTamCmd(phone, reqParam, onComplete);
    }

    public static void setCBMsgIdEFcbmi(Phone phone, byte[] CBMsgIdEFcbmi, Message response) {
        PhoneVendor.setCBMsgIdEFcbmi(phone, CBMsgIdEFcbmi, response);
    }

    // Delegates to the data call forwarding setter.
    public static void setDataCallForwardingOption(Phone phone, int commandInterfaceCFAction, int commandInterfaceCFReason, String dialingNumber, int timerSeconds, Message onComplete) {
        // The six arguments go on in the order they arrive. The action and reason ints are
        // adjacent and would still compile if swapped.
        PhoneVendor.setDataCallForwardingOption(phone,
                commandInterfaceCFAction,
                commandInterfaceCFReason,
                dialingNumber,
                timerSeconds,
                onComplete);
    }

    public static void setDataNationalRoamingMode(Phone phone, int mode) {
        PhoneVendor.setDataNationalRoamingMode(phone, mode);
    }

    /**
     * allow and remember are two booleans in a row, so passing them in the wrong order still
     * compiles.
     */
    public static void setDataRoamingGuardResponse(Phone phone, boolean allow, boolean remember) {
        PhoneVendor.setDataRoamingGuardResponse(phone, allow, remember);
    }

    public static void setDataRoamingGuardSetting(Phone phone, int setting) {
        PhoneVendor.setDataRoamingGuardSetting(phone, setting);
    }

    public static void setGlobalDataRoamingOption(Phone phone, int mode) {
        PhoneVendor.setGlobalDataRoamingOption(phone, mode);
    }

    public static void setImsToggled(Phone phone, boolean enable, Message onComplete) {
        PhoneVendor.setImsToggled(phone, enable, onComplete);
    }

    public static void setNetworkSelectionRejectStatus(Phone phone, boolean status) {
        PhoneVendor.setNetworkSelectionRejectStatus(phone, status);
    }

    public static void setPdnSettings(Phone phone, int authType, String settings, Message onComplete) {
        PhoneVendor.setPdnSettings(phone, authType, settings, onComplete);
    }

    public static void setPdnSettings2(Phone phone, String[] settings, Message onComplete) {
        PhoneVendor.setPdnSettings2(phone, settings, onComplete);
    }

    public static void setPreferredOperatorList(Phone phone, String[] operators, int[] accessTechs, Message onComplete) {
        PhoneVendor.setPreferredOperatorList(phone, operators, accessTechs, onComplete);
    }

    /**
     * Any int reaches PhoneVendor unchanged, not only CLIR_DEFAULT, CLIR_INVOCATION or
     * CLIR_SUPPRESSION.
     */
    public static void setTempCLIR(Phone phone, int CLIRMode) {
        PhoneVendor.setTempCLIR(phone, CLIRMode);
    }

    public static void setUSSDVerificationStatus(Phone phone, String status) {
        PhoneVendor.setUSSDVerificationStatus(phone, status);
    }

    public static void setUSSDVerificationStrings(Phone phone, String verifiedString, String ttlfString, String unverifiedString) {
        PhoneVendor.setUSSDVerificationStrings(phone, verifiedString, ttlfString, unverifiedString);
    }

    public static void turnOnRadioDueToECC(Phone phone) {
        PhoneVendor.turnOnRadioDueToECC(phone);
    }

    public static void getSubsidyLock(Phone phone, int nCatType, Message response) {
        PhoneVendor.getSubsidyLock(phone, nCatType, response);
    }

    public static void setSubsidyLock(Phone phone, String lockstring, String unlockstring, Message response) {
        PhoneVendor.setSubsidyLock(phone, lockstring, unlockstring, response);
    }

    public static boolean checkFDNCapability(Phone phone) {
        return PhoneVendor.checkFDNCapability(phone);
    }

    /**
     * Takes the same arguments as getSubsidyLock above but forwards to
     * PhoneVendor.querySubsidyLock, a different method.
     */
    public static void querySubsidyLock(Phone phone, int nCatType, Message response) {
        PhoneVendor.querySubsidyLock(phone, nCatType, response);
    }

    /**
     * Both returns an int straight away and takes a response Message. Each comes from PhoneVendor
     * unchanged.
     */
    public static int triggerATTSearchForFemto(Phone phone, Message response) {
        return PhoneVendor.triggerATTSearchForFemto(phone, response);
    }

    public static void getCallBarringOption(Phone phone, int facility, Message onComplete) {
        PhoneVendor.getCallBarringOption(phone, facility, onComplete);
    }

    public static void setCallBarringOption(Phone phone, int facility, boolean lockState, String oldPassword, Message onComplete) {
        PhoneVendor.setCallBarringOption(phone, facility, lockState, oldPassword, onComplete);
    }

    public static boolean checkTestIcc(Phone phone) {
        return PhoneVendor.checkTestIcc(phone);
    }

    public static void setTestIcc(Phone phone, String iccid, boolean test) {
        PhoneVendor.setTestIcc(phone, iccid, test);
    }

    /**
     * Both passwords go to PhoneVendor as given; nothing here checks or compares them.
     */
    public static void changeCallBarringPassword(Phone phone, int facility, String oldPassword, String newPassword, Message onComplete) {
        PhoneVendor.changeCallBarringPassword(phone, facility, oldPassword, newPassword, onComplete);
    }

    /**
     * Returns PhoneVendor's boolean. getCFUNumber below reads the number back through PhoneVendor,
     * not from anything stored here.
     */
    public static boolean setCFUNumber(Phone phone, boolean isCFUEnabled, String voicemailNumber) {
        return PhoneVendor.setCFUNumber(phone, isCFUEnabled, voicemailNumber);
    }

    public static String getCFUNumber(Phone phone) {
        return PhoneVendor.getCFUNumber(phone);
    }

    public static void clearVoiceMessageWaiting(Phone phone) {
        PhoneVendor.clearVoiceMessageWaiting(phone);
    }

    /**
     * Calls the Phone directly and always passes true as the middle argument, so callers of this
     * wrapper cannot pass false there.
     */
    public static void selectNetworkManually(Phone phone, OperatorInfo network, Message response) {
        phone.selectNetworkManually(network, true, response);
    }

    public static void restoreSavedNetworkSelection(Phone phone, Message response) {
        PhoneVendor.restoreSavedNetworkSelection(phone, response);
    }

    /**
     * No registerForLoopBackMode is declared in this class; only the unregister side is exposed
     * here.
     */
    public static void unregisterForLoopBackMode(Phone phone, Handler h) {
        PhoneVendor.unregisterForLoopBackMode(phone, h);
    }

    /**
     * The Handler parameter is named target instead of h, but it is forwarded the same way.
     */
    public static void registerForDataRoamingGuardNotification(Phone phone, Handler target, int what, Object obj) {
        PhoneVendor.registerForDataRoamingGuardNotification(phone, target, what, obj);
    }

    public static void unregisterForDataRoamingGuardNotification(Phone phone, Handler target) {
        PhoneVendor.unregisterForDataRoamingGuardNotification(phone, target);
    }

    /**
     * No unregister form for phone mode changes is declared in this class.
     */
    public static void registerForPhoneModeChanged(Phone phone, Handler h, int what, Object obj) {
        PhoneVendor.registerForPhoneModeChanged(phone, h, what, obj);
    }

    /**
     * Network busy and signal fade likewise have only unregister forms in this class.
     */
    public static void unregisterForNetworkBusy(Phone phone, Handler h) {
        PhoneVendor.unregisterForNetworkBusy(phone, h);
    }

    public static void unregisterForSignalFade(Phone phone, Handler h) {
        PhoneVendor.unregisterForSignalFade(phone, h);
    }

    /**
     * Forms a pair with unregisterForRadioOn below. Only the Handler links the two calls.
     */
    public static void registerForRadioOn(Phone phone, Handler h, int what, Object obj) {
        PhoneVendor.registerForRadioOn(phone, h, what, obj);
    }

    public static void unregisterForRadioOn(Phone phone, Handler h) {
        PhoneVendor.unregisterForRadioOn(phone, h);
    }

    public static void registerForManualState(Phone phone, Handler h, int what, Object obj) {
        PhoneVendor.registerForManualState(phone, h, what, obj);
    }

    public static void unregisterForManualState(Phone phone, Handler h) {
        PhoneVendor.unregisterForManualState(phone, h);
    }

    public static void unregisterEcallAutoRetry(Phone phone, Handler h) {
        PhoneVendor.unregisterEcallAutoRetry(phone, h);
    }

    /**
     * Declares CallStateException like its register form, so callers of either must handle it.
     */
    public static void unregisterForAvpUpgradeFailure(Phone phone, Handler h) throws CallStateException {
        PhoneVendor.unregisterForAvpUpgradeFailure(phone, h);
    }

    public static void unregisterForMMLocationUpdateInfo(Phone phone, Handler h) {
        PhoneVendor.unregisterForMMLocationUpdateInfo(phone, h);
    }

    public static void unregisterForModifyCallRequest(Phone phone, Handler h) throws CallStateException {
        PhoneVendor.unregisterForModifyCallRequest(phone, h);
    }

    /**
     * Unregisters through PhoneVendor with only the Handler, matching
     * registerForSmartDataRoamingStatus above.
     */
    public static void unregisterForSmartDataRoamingStatus(Phone phone, Handler h) {
        PhoneVendor.unregisterForSmartDataRoamingStatus(phone, h);
    }

    public static void unregisterForVoiceCallConnected(Phone phone, Handler h) {
        PhoneVendor.unregisterForVoiceCallConnected(phone, h);
    }

    public static void unregisterForVoiceCallEnded(Phone phone, Handler h) {
        PhoneVendor.unregisterForVoiceCallEnded(phone, h);
    }

    public static void unregisterForVoiceCallStarted(Phone phone, Handler h) {
        PhoneVendor.unregisterForVoiceCallStarted(phone, h);
    }

    public static void unregisterIWLANHandoverFail(Phone phone, Handler h) {
        PhoneVendor.unregisterIWLANHandoverFail(phone, h);
    }

}
