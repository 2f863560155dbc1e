/*
 * Gives callers that pass the signature and permission checks string access to numbered carrier
 * provisioning values, and routes each id to wherever that value is stored. getString and
 * setString check the project type, the caller's signature, the per-id read or write flag in
 * SUPPORTED_PROPS and a permission, in that order. They then pick a backend by id: system
 * settings, a browser customization provider, OMADM tree nodes through ExtInterfaceConnector,
 * HtcTelephonyManager, Build and connectivity data, or the DM agent. DM agent work started on the
 * main looper runs on a CmdThread while the caller waits up to five seconds; on other threads it
 * runs inline. One AT agent connection is cached statically under countLock, and each instance
 * caches the APN strings it writes in APNCa.
 */
package com.evdaro.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.app.LocalePicker;
import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;
import com.htc.htcjavaflag.HtcBuildFlag;
import com.htc.telephony.HtcTelephonyManager;
import com.evdaro.internal.dm.DMAgentConnector;
import com.evdaro.internal.dm.Dmdcmd;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Reads and writes carrier provisioning properties identified by numeric ids.
 */
public class SystemProperties {

    private static String TAG = "HTC-DSA-SystemProperties";

    /**
     * Build flag; when true, getString logs every id it is asked for together with the value it
     * returns, and getPRLVer logs the version it read.
     */
    public static final boolean DBG = HtcBuildFlag.Htc_DEBUG_flag;
    public static boolean flagLoad = false;
    /**
     * Result of ConnectionManager.checkCallerSignature, taken once in the constructor. While it is
     * false, getString and setString throw SystemPropertiesException before doing any other work,
     * so the fields the constructor skips after a failed check are never used.
     */
    private boolean signaturePass = false;
    // browser specific uri constant
    private static final String BROWSER_CUSTOMIZE_URI = "content://customization_settings/SettingTable/application_Browser";
    /**
     * Second browser customization table; the user agent string and the UA profile are read from
     * it, while the home page comes from BROWSER_CUSTOMIZE_URI.
     */
    private static final String BROWSER_FORCECHANGE_CUSTOMIZE_URI = "content://customization_settings/SettingTable/force_change_Browser";

    /**
     * Default HtcTelephonyManager, set only after the signature check passes; the LTE user setting
     * is read and changed on it by reflection, looking up isUserSettingLTE and
     * changeUserSettingLTE by name at call time.
     */
    private HtcTelephonyManager mPhoneMgr;
    /**
     * Per-instance cache of the last APN string written for each of the eight slots APN0..APN7,
     * indexed by id - APN0. A non-null entry is returned by later reads instead of querying
     * APNCtl, so it reflects what this instance wrote, not any later change made elsewhere.
     */
    private String[] APNCa;

    /**
     * One AT agent connection shared by every instance, opened lazily by GetATAgent and dropped by
     * ReleaseATAgent; it is used under countLock so one command exchange, including the TTY
     * switches around it, does not interleave with another.
     */
    private static DMAgentConnector dmATAgent = null;
    /**
     * OMADM tree paths handed to ExtInterfaceConnector.OMADMProxy for the OMADM proxy address and
     * port ids.
     */
    static final String OMADM_ProxyAddr = "./CDMA/OMADM/ProxyAddr";
    static final String OMADM_ProxyPort = "./CDMA/OMADM/ProxyPort";
    private Context mContext;
    /**
     * Shared connector from getSingleton; every OMADM tree, QChat, DM name and address,
     * customization and subscriber read or write in this class goes through it, keyed by both the
     * numeric id and a tree path.
     */
    private ExtInterfaceConnector mExtInterfaceConnector;

    // project types as read from the customization reader
    private static final int IS_SPRINT = 1;
    private static final int IS_VM = 2;
    private static final int IS_BOOST = 3;

    /**
     * Evaluated once when the class loads, through isSPCProject, so a later change to the
     * customization value is not seen by this class. At most one of the three can be true, because
     * each compares the same integer with a different constant.
     */
    public static final boolean IS_SPRINT_PROJECT = isSPCProject(IS_SPRINT);
    public static final boolean IS_VM_PROJECT = isSPCProject(IS_VM);
    public static final boolean IS_BOOST_PROJECT = isSPCProject(IS_BOOST);
    /**
     * When true, the constructor and setString return at once, getString returns null, and
     * mappingItem and the three translation predicates return fixed answers; this holds on any
     * build whose customization value is not 1, 2 or 3.
     */
    public static final boolean IS_NOT_SPC_PROJECT = !IS_SPRINT_PROJECT && !IS_VM_PROJECT && !IS_BOOST_PROJECT;
    /**
     * Static monitor guarding dmATAgent and the SIWA key exchange; GetATAgent and ReleaseATAgent
     * take it again while getSIWA_Key already holds it, which works because Java monitors are
     * reentrant.
     */
    private static final Object countLock = new Object();

    /***************************************************************************
     * define all the needed property IDs and APIs
     **************************************************************************/

    // Sprint general
    private static final int MDN = 1;
    /**
     * These ids are the numbers callers pass to getString and setString; each must also have a row
     * in SUPPORTED_PROPS, because an id without a row is treated as neither readable nor writable
     * and is refused before dispatch.
     */
    private static final int Slot_1_NAI = 2;
    private static final int Pseudo_ESN = 3;
    private static final int BROWSER_HOME_URL = 8;
    private static final int BROWSER_USER_AGENT = 9;
    private static final int BROWSER_ACCEPT_HEADER = 12;
    private static final int UAProf = 14;
    private static final int DEVICE_VENDOR = 20;
    private static final int DEVICE_MODEL = 21;
    private static final int MEID = 30;
    private static final int MSID = 35;
    private static final int QCHAT_PASSWORD = 41;
    private static final int Slot_1_NAI_Password = 43;
    private static final int Slot_1_Primary_HA = 50;
    private static final int Slot_1_Secondary_HA = 51;
    private static final int NETWORK_TYPE = 52;
    private static final int DOMDATA_ROAMGUARD = 72;
    private static final int PRL = 73;
    private static final int Slot_1_Reverse_Tunnel = 86;
    private static final int Slot_1_Mobile_IP_Address = 87;
    private static final int Slot_1_HA_Auth_Algo = 90;
    private static final int Slot_1_HA_SPI = 91;
    private static final int Slot_1_HA_Password = 92;
    private static final int Slot_1_AAA_Auth_Algo = 93;
    private static final int Slot_1_AAA_SPI = 94;
    private static final int DM_NAME = 122;
    private static final int DM_ADDR = 123;
    private static final int DM_ADDR_TYPE = 124;
    private static final int DEVINFO_MAN = 145;
    private static final int DEVINFO_DM_VER = 146;
    private static final int DEVINFO_LANG = 147;
    private static final int QCHAT_USER_ADDRESS = 166;
    private static final int QCHAT_ENABLE = 180;
    private static final int DEVID = 289;
    private static final int GLMS_PRI_URI = 290;
    private static final int GLMS_SEC_URI = 291;
    private static final int MOBILE_SYNC_PRI_CDMA_URI = 293;
    private static final int MOBILE_SYNC_ENABLE = 300;
    private static final int VOICEMAIL_COUNT = 365;
    private static final int A_Key_new = 399;
    private static final int A_Key = 400;
    private static final int DSA_SERVER_URL = 402;
    private static final int DSA_SERVER_PROXY_IP = 405;
    private static final int DSA_SERVER_PROXY_PORT = 406;
    private static final int PRL_Version = 411;
    private static final int RTSP_PROXY_ADDR = 412;
    private static final int RTSP_PROXY_PORT = 413;
    private static final int HTTPPD_PROXY_ADDR = 414;
    private static final int HTTPPD_PROXY_PORT = 415;
    private static final int WIMAX_MACID = 416;
    private static final int DSA_Operation_Mode = 418;
    private static final int SELLER_NAME_420 = 420;
    private static final int BC10 = 421;
    private static final int SO68 = 423;
    private static final int INTLDATA_ROAMGUARD = 424;
    private static final int MOBILE_SYNC_WIFI_URI = 425;
    private static final int ENABLELTE = 429;
    private static final int FORCELTE = 430;
    private static final int EHRPD = 431;
    /**
     * APN0..APN7 must stay consecutive: reads and writes turn the id into a slot index with id -
     * APN0, so APN3 (435) addresses slot 3 of APNCa and slot "3" in APNCtl.
     */
    private static final int APN0 = 432;
    private static final int APN1 = 433;
    private static final int APN2 = 434;
    private static final int APN3 = 435;
    private static final int APN4 = 436;
    private static final int APN5 = 437;
    private static final int APN6 = 438;
    private static final int APN7 = 439;
    private static final int SIWA_Key_new_440 = 440;
    private static final int SIWA_Key = 268435457;
    private static final int QCHAT_APN_FOR_LTE = 465;
    private static final int QCHAT_DESIRED_DRX_FOR_LTE = 466;
    /**
     * B26_ENABLEMENT through B25_SCAN_PRIORITY are matched as the single range 467..472 in
     * getString and setString, so any id given a value inside that range would be routed to the
     * OMADM tree path as well.
     */
    private static final int B26_ENABLEMENT = 467;
    private static final int B26_SCAN_PRIORITY = 468;
    private static final int B41_ENABLEMENT = 469;
    private static final int B41_SCAN_PRIORITY = 470;
    private static final int B25_ENABLEMENT = 471;
    private static final int B25_SCAN_PRIORITY = 472;
    /**
     * The roaming ids from 476 to 491 are grouped by range checks in getString and setString as
     * 476..482, 484..486 and 488..491; the values 483 and 487 fall outside every range.
     */
    private static final int DOMDATA_ROAMGUARD_FORCED = 476;
    private static final int DOMDATA_ROAM = 477;
    private static final int DOMDATA_ROAM_FORCED = 478;
    private static final int DOMVOICE_ROAMGUARD = 479;
    private static final int DOMVOICE_ROAMGUARD_FORCED = 480;
    private static final int DOMVOICE_ROAM = 481;
    private static final int DOMVOICE_ROAM_FORCED = 482;
    private static final int INTLDATA_ROAMGUARD_FORCED = 484;
    private static final int INTLDATA_ROAM = 485;
    private static final int INTLDATA_ROAM_FORCED = 486;
    private static final int INTLVOICE_ROAMGUARD = 488;
    private static final int INTLVOICE_ROAMGUARD_FORCED = 489;
    private static final int INTLVOICE_ROAM = 490;
    private static final int INTLVOICE_ROAM_FORCED = 491;
    /**
     * OPERATORID..ACCT_ZIPCODE (500..514) are matched as one range and served by getViaOMADMnode
     * and setViaOMADMnode, so the ids in this block must stay contiguous.
     */
    private static final int OPERATORID = 500;
    private static final int NETWORKCODE = 501;
    private static final int MOBILEID_LAUNCH = 502;
    private static final int MOBILEZONE_LAUNCH = 503;
    private static final int VVM_ENABLED = 504;
    private static final int TETHEREDDATA_ENABLED = 505;
    private static final int ACCT_SUBTYPE = 506;
    private static final int ACCT_TYPE = 507;
    private static final int BAN = 508;
    private static final int BILLING_DATE = 509;
    private static final int CARRIER_MVNO = 510;
    private static final int CSA = 511;
    private static final int SUB_STATE = 512;
    private static final int USAGE_MODE = 513;
    private static final int ACCT_ZIPCODE = 514;
    private static final int CDMA_1XADV_ENABLE = 516;
    private static final int CDMA_1XADV_COP0 = 517;
    private static final int CDMA_1XADV_COP1TO7 = 518;
    private static final int ICCID = 519;
    private static final int ACCOLC = 520;
    private static final int SIM_LOCK = 521;
    private static final int OMADM_PROXY_ADDR = 524;
    private static final int OMADM_PROXY_PORT = 525;
    private static final int SKYFIRE_ENABLED = 530;
    private static final int TOUCH_ENABLED = 531;
    private static final int VOWIFI_APP_ENABLED = 532;
    private static final int VOWIFI_ENABLED = 535;
    private static final int VOWIFI_CONSENT = 536;
    private static final int VOWIFI_GW_FQDN = 537;
    private static final int VOWIFI_GW_HTC_USERNAME = 538;
    private static final int VOWIFI_GW_HTC_PASSWORD = 539;
    private static final int VOWIFI_GW_USER_USERNAME = 540;
    private static final int VOWIFI_GW_USER_PASSWORD = 541;
    private static final int VOWIFI_IMS_FQDN = 542;
    private static final int VOWIFI_IMS_USERNAME = 543;
    private static final int VOWIFI_IMS_PASSWORD = 544;
    /**
     * ANDRDMRKTID through MMSPROXY (546..590) form one range for the OMADM tree path;
     * CARRIERHOMEPAGE (592) is tested on its own, and 591 belongs to no range.
     */
    private static final int ANDRDMRKTID = 546;
    private static final int MBILSRCH = 547;
    private static final int UTUBE = 548;
    private static final int FIRSTCALLINTERCEPT = 549;
    private static final int SECONDCALLINTERCEPT = 550;
    private static final int THIRDCALLINTERCEPT = 551;
    private static final int FOURTHCALLINTERCEPT = 552;
    private static final int FIFTHCALLINTERCEPT = 553;
    private static final int SIXTHCALLINTERCEPT = 554;
    private static final int SEVENTHCALLINTERCEPT = 555;
    private static final int EIGHTHCALLINTERCEPT = 556;
    private static final int NINTHCALLINTERCEPT = 557;
    private static final int TENTHCALLINTERCEPT = 558;
    private static final int ELEVENTHCALLINTERCEPT = 559;
    private static final int TWELFTHCALLINTERCEPT = 560;
    private static final int FIRSTCNTCTINFO = 561;
    private static final int SECONDCNTCTINFO = 562;
    private static final int THIRDCNTCTINFO = 563;
    private static final int FOURTHCNTCTINFO = 564;
    private static final int FIFTHCNTCTINFO = 565;
    private static final int SIXTHCNTCTINFO = 566;
    private static final int FIRSTADCINFO = 567;
    private static final int SECONDADCINFO = 568;
    private static final int THIRDADCINFO = 569;
    private static final int FOURTHADCINFO = 570;
    private static final int FIFTHADCINFO = 571;
    private static final int SIXTHADCINFO = 572;
    private static final int SEVENTHADCINFO = 573;
    private static final int EIGHTHADCINFO = 574;
    private static final int NINTHADCINFO = 575;
    private static final int TENTHADCINFO = 576;
    private static final int ELEVENTHADCINFO = 577;
    private static final int TWELFTHADCINFO = 578;
    private static final int THIRTEENTHADCINFO = 579;
    private static final int FOURTEENTHADCINFO = 580;
    private static final int FIFTEENTHADCINFO = 581;
    private static final int SIXTEENTHADCINFO = 582;
    private static final int SEVENTEENTHADCINFO = 583;
    private static final int EIGHTEENTHADCINFO = 584;
    private static final int ROAMMENUDISPLAY = 585;
    private static final int ROAMHOMEONLY = 586;
    private static final int DIAGMSLREQ = 587;
    private static final int BRWSRSRCHENGINE = 588;
    private static final int MMSSERVERURL = 589;
    private static final int MMSPROXY = 590;
    private static final int CARRIERHOMEPAGE = 592;

    /**
     * Each string is used twice: as the method name handed to the telephony generalGetter or
     * generalSetter, and as the key of the value inside the request and result bundles.
     */
    static final String METHOD_NAME_SET_ACCOLC = "setAccolc";
    static final String METHOD_NAME_GET_ACCOLC = "getAccolc";

    String message = "";
    private ConnectivityManager mConnectivityManager;
    private TelephonyManager mTelephonyManager;
    /**
     * QChat OMADM node paths, chosen by id in getQchatNode and setQchatNode.
     */
    static final String QCHAT_USER_ADDRESS_NODE = "./Con/HPPTT/UserAddress";
    static final String QCHAT_PASSWORD_NODE = "./Con/HPPTT/UserPassword";
    static final String QCHAT_ENABLE_NODE = "./Con/HPPTT/Enabled";
    static final String QCHAT_APN_FOR_LTE_NODE = "./HPPTT/LTE/APNtoUse";
    static final String QCHAT_DESIRED_DRX_FOR_LTE_NODE = "./HPPTT/LTE/DesiredDRX";
    /**
     * Settings names that hold the media proxy values; SETTING_PROPS maps ids 412..415 onto them,
     * and SettingHelper reads and writes them.
     */
    public static final String PROP_MEDIA_HttpProxyHost = "mediaplayer_httpproxyip_HTC";
    public static final String PROP_MEDIA_HttpProxyPort = "mediaplayer_httpproxyport_HTC";
    public static final String PROP_MEDIA_RtspProxyHost = "mediaplayer_rtspproxyip_HTC";
    public static final String PROP_MEDIA_RtspProxyPort = "mediaplayer_rtspproxyport_HTC";

    /**
     * One row of the id table: a display name, whether getString and setString accept the id, and
     * an OMADM tree path that stays empty when the value is kept somewhere else.
     */
    static class Prop {
        int id;
        String name;
        boolean canRead;
        boolean canWrite;
        String omadmTreeObj;

        /**
         * Leaves the tree path empty, which makes getOMADMString return an empty string and
         * setOMADMString log and skip the id.
         */
        Prop(int id, String name, boolean canRead, boolean canWrite) {
            this.id = id;
            this.name = name;
            this.canRead = canRead;
            this.canWrite = canWrite;
            omadmTreeObj = "";
        }

        Prop(int id, String name, boolean canRead, boolean canWrite, String omadmTreeObj) {
            this.id = id;
            this.name = name;
            this.canRead = canRead;
            this.canWrite = canWrite;
            this.omadmTreeObj = omadmTreeObj;
        }

        /**
         * Linear search through SUPPORTED_PROPS; the first row with the id decides, and an unknown
         * id yields false, so getString refuses it. MOBILE_SYNC_ENABLE has two rows with the same
         * flags, so whichever is found gives the same answer.
         */
        static boolean getReadable(int id) {
            boolean toRet = false;
            for (int i = 0; i < SUPPORTED_PROPS.length; i++) {
                if (id == SUPPORTED_PROPS[i].id) {
                    toRet = SUPPORTED_PROPS[i].canRead;
                    break;
                }
            }
            return toRet;
        }

        /**
         * Same search for the write flag; unknown ids are not writable, so setString throws before
         * any dispatch.
         */
        static boolean getWritable(int id) {
            boolean toRet = false;
            for (int i = 0; i < SUPPORTED_PROPS.length; i++) {
                if (id == SUPPORTED_PROPS[i].id) {
                    toRet = SUPPORTED_PROPS[i].canWrite;
                    break;
                }
            }
            return toRet;
        }

        /**
         * Returns the tree path of the first matching row, or an empty string both for unknown ids
         * and for rows built with the four-argument constructor.
         */
        static String getOMADMTreeObject(int id) {
            String toRet = "";
            for (int i = 0; i < SUPPORTED_PROPS.length; i++) {
                if (id == SUPPORTED_PROPS[i].id) {
                    toRet = SUPPORTED_PROPS[i].omadmTreeObj;
                    break;
                }
            }
            return toRet;
        }
    }

    /**
     * Access rules come only from this table: an id that a dispatch branch handles is still
     * refused if it has no row or its flag is false. Row order matters only where an id repeats.
     * Both SIWA rows take their read flag from IS_VM_PROJECT, so they are readable on one project
     * type only and never writable.
     */
    static final Prop SUPPORTED_PROPS[] = new Prop[] {
            new Prop(MDN, "MDN", true, true),
            new Prop(Slot_1_NAI, "Slot1 NAI", true, true),
            new Prop(Pseudo_ESN, "Pseudo ESN", true, false),
            new Prop(BROWSER_HOME_URL, "Browser Home URL", true, false),
            new Prop(BROWSER_USER_AGENT, "Browser User Agent", true, false),
            new Prop(BROWSER_ACCEPT_HEADER, "Browser Accept Header", true, false),
            new Prop(UAProf, "UAProf", true, false),
            new Prop(DEVICE_VENDOR, "Device Vendor name", true, false, "./DevDetail/OEM"),
            new Prop(DEVICE_MODEL, "Device Model Name", true, false),
            new Prop(MEID, "MEID", true, false),
            new Prop(MSID, "MSID", true, true),
            new Prop(QCHAT_PASSWORD, "QChat subscriber password", true, false),
            new Prop(Slot_1_NAI_Password, "Slot1 NAI Password", false, true),
            new Prop(Slot_1_Primary_HA, "Slot1 Primary HA", true, true),
            new Prop(Slot_1_Secondary_HA, "Slot1 Secondary HA", true, true),
            new Prop(NETWORK_TYPE, "Network Type", true, false),
            new Prop(DOMDATA_ROAMGUARD, "Domestic Data Roaming Guard", true, true, "./SPA/DomDataGuard/Enabled"),
            new Prop(PRL, "Base64 encoded PRL file", true, true, "./CDMA/PRL/PrefRoamList"),
            new Prop(Slot_1_Reverse_Tunnel, "Slot1 Reverse Tunneling", true, true),
            new Prop(Slot_1_Mobile_IP_Address, "Slot1 Mobile IP", true, true),
            new Prop(Slot_1_HA_Auth_Algo, "Slot1 HA Auth Algorithm", true, true),
            new Prop(Slot_1_HA_SPI, "Slot1 HA SPI", true, true),
            new Prop(Slot_1_HA_Password, "Slot1 HA Password", false, true),
            new Prop(Slot_1_AAA_Auth_Algo, "Slot1 AAA Auth Algorithm", true, true),
            new Prop(Slot_1_AAA_SPI, "Slot1 AAA SPI", true, true),
            new Prop(DM_NAME, "DM Name", true, false),
            new Prop(DM_ADDR, "DM Address", true, true),
            new Prop(DM_ADDR_TYPE, "DM Address Type", true, true),
            new Prop(DEVINFO_MAN, "Manufacturer", true, false),
            new Prop(DEVINFO_DM_VER, "DM Version", true, false),
            new Prop(DEVINFO_LANG, "Language", true, true),
            new Prop(QCHAT_USER_ADDRESS, "QChat User Address", true, true),
            new Prop(QCHAT_ENABLE, "QChat enabled", true, true),
            new Prop(DEVID, "DEVID", true, false),
            new Prop(GLMS_PRI_URI, "GLMS Primary URL", true, true),
            new Prop(GLMS_SEC_URI, "GLMS Secondary URL", true, true),
            new Prop(MOBILE_SYNC_PRI_CDMA_URI, "Mobile Sync Primary CDMA URL", true, true),
            new Prop(MOBILE_SYNC_ENABLE, "Mobile Sync Enabled Flag", true, true),
            new Prop(VOICEMAIL_COUNT, "Voice Mail Count", true, false),
            new Prop(A_Key_new, "A-Key", false, true),
            new Prop(A_Key, "A-Key", false, true),
            new Prop(DSA_SERVER_URL, "DSA Server URL", true, true),
            new Prop(DSA_SERVER_PROXY_IP, "DSA Server Proxy IP", true, true),
            new Prop(DSA_SERVER_PROXY_PORT, "DSA Server Proxy Port", true, true),
            new Prop(407, "MS-Assisted Timout", true, true),
            new Prop(PRL_Version, "PRL Version", true, false),
            new Prop(RTSP_PROXY_ADDR, "RTSP Proxy Address", true, true),
            new Prop(RTSP_PROXY_PORT, "RTSP Proxy Port", true, true),
            new Prop(HTTPPD_PROXY_ADDR, "RTSP HTTPPD Address", true, true),
            new Prop(HTTPPD_PROXY_PORT, "RTSP HTTPPD Port", true, true),
            new Prop(WIMAX_MACID, "WIMAX Mac ID", true, false),
            new Prop(DSA_Operation_Mode, "DSA Operation Mode", false, false),
            new Prop(SELLER_NAME_420, "Seller Name", true, true),
            new Prop(BC10, "BC10", true, true),
            new Prop(SO68, "SO68", true, true),
            new Prop(INTLDATA_ROAMGUARD, "International Data Roaming Guard", true, true, "./SPA/IntlDataGuard/Enabled"),
            new Prop(MOBILE_SYNC_WIFI_URI, "Mobile Sync Secondary WIFI URL", true, true),
            new Prop(SIWA_Key, "SIWA Key", IS_VM_PROJECT, false),
            new Prop(SIWA_Key_new_440, "SIWA Key", IS_VM_PROJECT, false),
            new Prop(MOBILE_SYNC_ENABLE, "MobileSync Enabled", true, true),
            new Prop(ENABLELTE, "Enable/Disable LTE", true, true),
            new Prop(FORCELTE, "Force LTE on/off", true, true),
            new Prop(EHRPD, "EHRPD Enable/Disable", true, true),
            new Prop(APN0, "APN0", true, true),
            new Prop(APN1, "APN1", true, true),
            new Prop(APN2, "APN2", true, true),
            new Prop(APN3, "APN3", true, true),
            new Prop(APN4, "APN4", true, true),
            new Prop(APN5, "APN5", true, true),
            new Prop(APN6, "APN6", true, true),
            new Prop(APN7, "APN7", true, true),
            new Prop(QCHAT_APN_FOR_LTE, "QChat APN for LTE", true, true),
            new Prop(QCHAT_DESIRED_DRX_FOR_LTE, "QChat Desired DRX for LTE", true, true),
            new Prop(B26_ENABLEMENT, "Band 26 enablement", true, true, "./CDMA/B26/enablement"),
            new Prop(B26_SCAN_PRIORITY, "Band 26 scan priority", true, true, "./CDMA/B26/scanpriority"),
            new Prop(B41_ENABLEMENT, "Band 41 enablement", true, true, "./CDMA/B41/enablement"),
            new Prop(B41_SCAN_PRIORITY, "Band 41 scan priority", true, true, "./CDMA/B41/scanpriority"),
            new Prop(B25_ENABLEMENT, "Band 25 enablement", true, true, "./CDMA/B25/enablement"),
            new Prop(B25_SCAN_PRIORITY, "Band 25 scan priority", true, true, "./CDMA/B25/scanpriority"),
            new Prop(DOMDATA_ROAMGUARD_FORCED, "Domestic Data Roaming Guard Forced", true, true, "./SPA/DomDataGuard/Forced"),
            new Prop(DOMDATA_ROAM, "Domestic Data Roaming", true, true, "./SPA/DomDataRoaming/Enabled"),
            new Prop(DOMDATA_ROAM_FORCED, "Domestic Data Roaming Forced", true, true, "./SPA/DomDataRoaming/Forced"),
            new Prop(DOMVOICE_ROAMGUARD, "Domestic Voice Roaming Guard", true, true, "./SPA/DomVoiceGuard/Enabled"),
            new Prop(DOMVOICE_ROAMGUARD_FORCED, "Domestic Voice Roaming Guard Forced", true, true, "./SPA/DomVoiceGuard/Forced"),
            new Prop(DOMVOICE_ROAM, "Domestic Voice Roaming", true, true, "./SPA/DomVoiceRoaming/Enabled"),
            new Prop(DOMVOICE_ROAM_FORCED, "Domestic Voice Roaming Forced", true, true, "./SPA/DomVoiceRoaming/Forced"),
            new Prop(INTLDATA_ROAMGUARD_FORCED, "International Data Roaming Guard Forced", true, true, "./SPA/IntlDataGuard/Forced"),
            new Prop(INTLDATA_ROAM, "International Data Roaming", true, true, "./SPA/IntlDataRoaming/Enabled"),
            new Prop(INTLDATA_ROAM_FORCED, "International Data Roaming Forced", true, true, "./SPA/IntlDataRoaming/Forced"),
            new Prop(INTLVOICE_ROAMGUARD, "International Voice Roaming Guard", true, true, "./SPA/IntlVoiceGuard/Enabled"),
            new Prop(INTLVOICE_ROAMGUARD_FORCED, "International Voice Roaming Guard Forced", true, true, "./SPA/IntlVoiceGuard/Forced"),
            new Prop(INTLVOICE_ROAM, "International Voice Roaming", true, true, "./SPA/IntlVoiceRoaming/Enabled"),
            new Prop(INTLVOICE_ROAM_FORCED, "International Voice Roaming Forced", true, true, "./SPA/IntlVoiceRoaming/Forced"),
            new Prop(OPERATORID, "OPERATORID", true, true),
            new Prop(NETWORKCODE, "NETWORKCODE", true, true),
            new Prop(MOBILEID_LAUNCH, "MOBILEID_LAUNCH", true, false),
            new Prop(MOBILEZONE_LAUNCH, "MOBILEZONE_LAUNCH", true, false),
            new Prop(VVM_ENABLED, "VVM_ENABLED", true, false),
            new Prop(TETHEREDDATA_ENABLED, "TETHEREDDATA_ENABLED", true, true),
            new Prop(ACCT_SUBTYPE, "ACCT_SUBTYPE", true, true),
            new Prop(ACCT_TYPE, "ACCT_TYPE", true, true),
            new Prop(BAN, "BAN", true, true),
            new Prop(BILLING_DATE, "BILLING_DATE", true, true),
            new Prop(CARRIER_MVNO, "CARRIER_MVNO", true, true),
            new Prop(CSA, "CSA", true, true),
            new Prop(SUB_STATE, "SUB_STATE", true, true),
            new Prop(USAGE_MODE, "USAGE_MODE", true, true),
            new Prop(ACCT_ZIPCODE, "ACCT_ZIPCODE", true, true),
            new Prop(CDMA_1XADV_ENABLE, "1xAdvanced enabled or not", true, true, "./CDMA/1xA/Enabled"),
            new Prop(CDMA_1XADV_COP0, "1xAdvanced COP0", true, true, "./CDMA/SO73/COP0"),
            new Prop(CDMA_1XADV_COP1TO7, "1xAdvanced COP1 to COP7", true, true, "./CDMA/SO73/COP1to7"),
            new Prop(ICCID, "ICC ID of the SIM card", true, false, "./SIM/UICCID"),
            new Prop(ACCOLC, "Access Overload Class", true, true),
            new Prop(SIM_LOCK, "SIM Lock", true, true, "./SIM/Lock"),
            new Prop(OMADM_PROXY_ADDR, "OMADM Proxy Address", true, true),
            new Prop(OMADM_PROXY_PORT, "OMADM Proxy PORT", true, true),
            new Prop(SKYFIRE_ENABLED, "Skyfire Enabled", true, true),
            new Prop(TOUCH_ENABLED, "Sprint Touch Enabled", true, false),
            new Prop(VOWIFI_APP_ENABLED, "VoWiFi application Enabled", true, false),
            new Prop(VOWIFI_ENABLED, "VoWiFi Enabled", true, true),
            new Prop(VOWIFI_CONSENT, "VoWiFi Consent", true, true),
            new Prop(VOWIFI_GW_FQDN, "VoWiFi gateway FQDN", true, true),
            new Prop(VOWIFI_GW_HTC_USERNAME, "VoWiFi gateway vendor username", true, true),
            new Prop(VOWIFI_GW_HTC_PASSWORD, "VoWiFi gateway vendor password", true, true),
            new Prop(VOWIFI_GW_USER_USERNAME, "VoWiFi gateway subscriber username", true, true),
            new Prop(VOWIFI_GW_USER_PASSWORD, "VoWiFi gateway subscriber password", true, true),
            new Prop(VOWIFI_IMS_FQDN, "VoWiFi IMS FQDN", true, true),
            new Prop(VOWIFI_IMS_USERNAME, "VoWiFi IMS username", true, true),
            new Prop(VOWIFI_IMS_PASSWORD, "VoWiFi IMS password", true, true),
            new Prop(ANDRDMRKTID, "Identifier used for Google App Store", true, true, "./Customization/Android/ClientID/AndroidMarket"),
            new Prop(MBILSRCH, "Identifier used for Google Mobile Searches", true, true, "./Customization/Android/ClientID/MobileSearch"),
            new Prop(UTUBE, "Identifier used for Google Youtube", true, true, "./Customization/Android/ClientID/Youtube"),
            new Prop(FIRSTCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/First"),
            new Prop(SECONDCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/Second"),
            new Prop(THIRDCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/Third"),
            new Prop(FOURTHCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/Fourth"),
            new Prop(FIFTHCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/Fifth"),
            new Prop(SIXTHCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/Sixth"),
            new Prop(SEVENTHCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/Seventh"),
            new Prop(EIGHTHCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/Eight"),
            new Prop(NINTHCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/Ninth"),
            new Prop(TENTHCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/Tenth"),
            new Prop(ELEVENTHCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/Eleventh"),
            new Prop(TWELFTHCALLINTERCEPT, "For call intercepts", true, true, "./Customization/CallIntercept/Twelfth"),
            new Prop(FIRSTCNTCTINFO, "For preloaded contacts", true, true, "./Customization/Contacts/First"),
            new Prop(SECONDCNTCTINFO, "For preloaded contacts", true, true, "./Customization/Contacts/Second"),
            new Prop(THIRDCNTCTINFO, "For preloaded contacts", true, true, "./Customization/Contacts/Third"),
            new Prop(FOURTHCNTCTINFO, "For preloaded contacts", true, true, "./Customization/Contacts/Fourth"),
            new Prop(FIFTHCNTCTINFO, "For preloaded contacts", true, true, "./Customization/Contacts/Fifth"),
            new Prop(SIXTHCNTCTINFO, "For preloaded contacts", true, true, "./Customization/Contacts/Sixth"),
            new Prop(FIRSTADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/First"),
            new Prop(SECONDADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Second"),
            new Prop(THIRDADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Third"),
            new Prop(FOURTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Fourth"),
            new Prop(FIFTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Fifth"),
            new Prop(SIXTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Sixth"),
            new Prop(SEVENTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Seventh"),
            new Prop(EIGHTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Eigth"),
            new Prop(NINTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Ninth"),
            new Prop(TENTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Tenth"),
            new Prop(ELEVENTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Elevnth"),
            new Prop(TWELFTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Twelfth"),
            new Prop(THIRTEENTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Thirteenth"),
            new Prop(FOURTEENTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Fourteenth"),
            new Prop(FIFTEENTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Fifteenth"),
            new Prop(SIXTEENTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Sixteenth"),
            new Prop(SEVENTEENTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Seventeenth"),
            new Prop(EIGHTEENTHADCINFO, "For Abbreviated Dialing code updates and additions", true, true, "./Customization/ADC/Eighteenth"),
            new Prop(ROAMMENUDISPLAY, "To toggle the display of roaming menu", true, true, "./Customization/RoamPreference/MenuDisplay"),
            new Prop(ROAMHOMEONLY, "To toggle the display of network preference", true, true, "./Customization/RoamPreference/HomeOnly"),
            new Prop(DIAGMSLREQ, "To prompt for MSL while accessing DIAG", true, true, "./Customization/DiagMSLReq"),
            new Prop(BRWSRSRCHENGINE, "To set the default search engine", true, true, "./Customization/Browser/SearchEngine"),
            new Prop(MMSSERVERURL, "MMS server URL", true, true, "./Customization/MMS/ServerUrl"),
            new Prop(MMSPROXY, "MMS proxy:port information", true, true, "./Customization/MMS/Proxy"),
            new Prop(CARRIERHOMEPAGE, "To customize homepage strings in Carrier Legal Text", true, true, "./Customization/CarrierLegal/CarrierHomePage"), };

    /**
     * Maps the four media proxy ids to the settings names under which their values are stored.
     */
    static class SettingProp {
        int id;
        String settingName;

        SettingProp(int id, String settingName) {
            this.id = id;
            this.settingName = settingName;
        }

        /**
         * Unlike the Prop lookups, this loop does not stop at the first hit, so a later duplicate
         * row would win; with no match it returns an empty string.
         */
        static String getSettingName(int id) {
            String toRet = "";
            for (int i = 0; i < SETTING_PROPS.length; i++) {
                if (id == SETTING_PROPS[i].id) {
                    toRet = SETTING_PROPS[i].settingName;
                }
            }
            return toRet;
        }
    }

    /**
     * Covers ids 412..415 exactly; getString and setString send that whole range here, so each id
     * in it needs a row.
     */
    static final SettingProp SETTING_PROPS[] = new SettingProp[] {
            new SettingProp(RTSP_PROXY_ADDR, PROP_MEDIA_RtspProxyHost),
            new SettingProp(RTSP_PROXY_PORT, PROP_MEDIA_RtspProxyPort),
            new SettingProp(HTTPPD_PROXY_ADDR, PROP_MEDIA_HttpProxyHost),
            new SettingProp(HTTPPD_PROXY_PORT, PROP_MEDIA_HttpProxyPort), };

    /**
     * constructor
     */
    public SystemProperties(Context context) {
        // On builds that are not one of the three project types, every instance field stays null;
        // the public entry points test IS_NOT_SPC_PROJECT before touching any of them.
        if (IS_NOT_SPC_PROJECT) {
            return;
        }

        mContext = context;
        Log.v(TAG, "SystemProperties - Caller: [" + mContext.getPackageName() + "]");

        // A failed check returns before the managers below are assigned; getString and setString
        // then throw on signaturePass before they would use them.
        signaturePass = ConnectionManager.checkCallerSignature(context);

        if (!signaturePass) {
            Log.e(TAG, "Verify " + mContext.getPackageName() + " signature fail.");
            return;
        }

        // Kept for the reflective LTE calls; getTelephonyProp and setTelephonyProp fetch their own
        // default instance on each call instead.
        mPhoneMgr = HtcTelephonyManager.getDefault(); // get default !

        // cached APN strings, one per APN slot
        APNCa = new String[8];

        // Connectivity is used only for the network type id, and telephony only for the voicemail
        // count.
        mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        mExtInterfaceConnector = ExtInterfaceConnector.getSingleton(context);

    }

    /**
     * Reads a media proxy value by the settings name from SETTING_PROPS; a missing setting is
     * logged and gives null, which getString returns as it is.
     */
    private String getSettingValue(ContentResolver cr, int id) {
        try {
            return SettingHelper.getString(cr, SettingProp.getSettingName(id));
        } catch (Settings.SettingNotFoundException snfe) {
            Log.w(TAG, "Cannot get string!", snfe);
            return null;
        }
    }

    /**
     * Writes the value, then reads it back only so the log shows what was actually stored.
     */
    private void setSettingValue(ContentResolver cr, int id, String value) {
        Log.v(TAG, "Set " + SettingProp.getSettingName(id) + " :[" + value + "]");
        SettingHelper.putString(cr, SettingProp.getSettingName(id), value);
        Log.v(TAG, "[" + getSettingValue(cr, id) + "]");
    }

    /**
     * Serves ids whose row carries a tree path, for example ICCID with ./SIM/UICCID. An id without
     * a path logs a warning and returns an empty string instead of reaching the connector.
     */
    private String getOMADMString(int id) {
        Log.i(TAG, "getOMADMString:" + id);
        String sTreeObj = Prop.getOMADMTreeObject(id);
        if ("".equals(sTreeObj)) {
            Log.w(TAG, "Cannot find corresponding OMADM tree object in getOMADMString! ID: " + id);
            return "";
        }
        return mExtInterfaceConnector.getString(id, sTreeObj);
    }

    /**
     * Write counterpart: ids without a tree path are logged and skipped, and setString reports no
     * error for them.
     */
    private void setOMADMString(int id, String s) {
        Log.i(TAG, "setOMADMString:" + id + " String:" + s);
        String sTreeObj = Prop.getOMADMTreeObject(id);
        if ("".equals(sTreeObj)) {
            Log.w(TAG, "Cannot find corresponding OMADM tree object in setOMADMString! ID: " + id);
            return;
        }
        mExtInterfaceConnector.setString(id, sTreeObj, s);
    }

    /**
     * Handles both directions for the two OMADM proxy ids, with bSet choosing the write; getString
     * passes null for s. Any other id gives an empty string without calling the connector.
     */
    private String OMADMProxyNode(boolean bSet, int id, String s) {
        Log.i(TAG, "OMADMProxyNode:" + id + " String:" + s);
        switch (id) {
            case OMADM_PROXY_ADDR:
                return mExtInterfaceConnector.OMADMProxy(bSet, id, OMADM_ProxyAddr, s);

            case OMADM_PROXY_PORT:
                return mExtInterfaceConnector.OMADMProxy(bSet, id, OMADM_ProxyPort, s);
            default:
                return "";
        }
    }

    /**
     * Maps each QChat id to its node and reads it through the connector; QCHAT_PASSWORD is read
     * here but has no case in setQchatNode, which matches its read-only row.
     */
    private String getQchatNode(int id) {
        Log.i(TAG, "getQchatNode:" + id);
        switch (id) {
            case QCHAT_USER_ADDRESS:
                return mExtInterfaceConnector.getQchat(id, QCHAT_USER_ADDRESS_NODE);

            case QCHAT_PASSWORD:
                return mExtInterfaceConnector.getQchat(id, QCHAT_PASSWORD_NODE);

            case QCHAT_ENABLE:
                return mExtInterfaceConnector.getQchat(id, QCHAT_ENABLE_NODE);

            case QCHAT_APN_FOR_LTE:
                return mExtInterfaceConnector.getQchat(id, QCHAT_APN_FOR_LTE_NODE);

            case QCHAT_DESIRED_DRX_FOR_LTE:
                return mExtInterfaceConnector.getQchat(id, QCHAT_DESIRED_DRX_FOR_LTE_NODE);

            default:
                return "";
        }
    }

    /**
     * Ids without a case, including QCHAT_PASSWORD, reach default and are dropped silently.
     */
    private void setQchatNode(int id, String s) {
        Log.i(TAG, "setQchatNode:" + id + " String:" + s);
        switch (id) {
            case QCHAT_USER_ADDRESS:
                mExtInterfaceConnector.setQchat(id, QCHAT_USER_ADDRESS_NODE, s);
                break;

            case QCHAT_ENABLE:
                mExtInterfaceConnector.setQchat(id, QCHAT_ENABLE_NODE, s);
                break;

            case QCHAT_APN_FOR_LTE:
                mExtInterfaceConnector.setQchat(id, QCHAT_APN_FOR_LTE_NODE, s);
                break;

            case QCHAT_DESIRED_DRX_FOR_LTE:
                mExtInterfaceConnector.setQchat(id, QCHAT_DESIRED_DRX_FOR_LTE_NODE, s);
                break;

            default:
                break;
        }
    }

    /**
     * The home page is the url key inside the homepage bundle of the first row of the browser
     * customization table.
     */
    private String getBrowserHomepage() {
        return queryValueFromDabase(BROWSER_CUSTOMIZE_URI, "homepage", "url");
    }

    private String getBrowserUAString() {
        return queryValueFromDabase(BROWSER_FORCECHANGE_CUSTOMIZE_URI, "ua_string", "value");
    }

    /**
     * Fixed accept header; nothing is read from storage for this id.
     */
    private String getBrowserAcceptHeader() {
		return ("text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
    }

    private String getBrowserUAProfile() {
        return queryValueFromDabase(
                BROWSER_FORCECHANGE_CUSTOMIZE_URI, "ua_profile", "value");
    }

    /**
     * Reads the first row's value column as a blob, rebuilds a Bundle from it, takes the nested
     * bundle named bundleName and returns its string under key. A missing row, a missing nested
     * bundle or any exception returns the literal text NULL, not a null reference, while a nested
     * bundle without the key gives null. The cursor is closed in finally on every path, including
     * the early returns.
     */
    private String queryValueFromDabase(String target, String bundleName, String key) {
        Cursor cursor = null;
        String value = "NULL";
        try {
            Uri uri = Uri.parse(target);
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);

            if (null != cursor && cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("value"));
                Bundle bundle = byteArray2Bundle(data);
                Bundle appUrlBundle = bundle.getBundle(bundleName);
                if (null == appUrlBundle) {
                    Log.w(TAG, "Cannot find bundle " + bundleName + "!");
                    return value;
                }
                value = appUrlBundle.getString(key);
            } else {
                Log.w(TAG, "Querying database failed. URI = " + target);
                return value;
            }
        } catch (Exception ex) {
            Log.w(TAG, "Querying database failed with exception. ", ex);
            return value;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return value;
    }

    private Bundle loadCustomizationData(Context context, String target, String custType_productId) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(target);
            cursor = context.getContentResolver().query(uri, null, custType_productId, null, null);
            if (null == cursor) {
                Log.w(TAG, "Quering browser customization database failed, abort performing customization, Customization URI = " + target);
                return null;
            }
            if (!cursor.moveToFirst()) {
                Log.w(TAG, "Quering browser customization database failed, abort performing customization, Customization URI = " + target);
                return null;
            }

            byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("value"));
            Bundle bundle = byteArray2Bundle(data);
            return bundle;
        } catch (Exception ex) {
            Log.w(TAG,
                    "Quering browser customization database failed with exception, abort performing customization",
                    ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Rebuilds a Bundle from bytes in Parcel format. A null array throws at bytes.length, and the
     * query methods catch that and return their default results.
     */
    private Bundle byteArray2Bundle(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the copied data; without rewinding to
        // the start, readFromParcel would begin past the bundle and find nothing to read.
        parcel.setDataPosition(0); // This is extremely important!
        Bundle bundle = new Bundle();
        if (bundle != null) {
            bundle.readFromParcel(parcel);
            return bundle;
        } else {
            return null;
        }
    }

    /***************************************************************************
     * real methods for all getXXX() APIs
     **************************************************************************/

    private String getDSA() {
        // An absent dsa_server_url setting is reported as an empty string rather than null.
        ContentResolver cr = mContext.getContentResolver();
        String strvalue = Settings.System.getString(cr, "dsa_server_url");
        if (strvalue == null) {
            strvalue = "";
        }
        return strvalue;
    }

    /**
     * Reads the ro.cdma.prl system property; when it is unset, the result is an empty string.
     */
    private String getPRLVer() {
        String STRTMP = "";
        STRTMP = android.os.SystemProperties.get("ro.cdma.prl", "");
        if (SystemProperties.DBG)
            Log.i(TAG, "getPRLVer:" + STRTMP);
        return STRTMP;
    }

    /**
     * The proxy is stored as one host:port setting, and the host is the text before the first
     * colon, so "proxy:8080" gives "proxy". A value with no colon makes substring(0, -1) throw,
     * which is caught and turned into an empty string, the same result as a missing setting.
     */
    private String getDSAProxyIP() {

        ContentResolver cr = mContext.getContentResolver();
        String strvalue = "";
        try {
            strvalue = Settings.System
                    .getString(cr, "dsa_proxy_url");
            if (strvalue == null) {
                strvalue = "";
            } else {
                strvalue = strvalue.substring(0, strvalue.indexOf(":"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            strvalue = "";
        }
        return strvalue;
    }

    /**
     * Returns the text after the first colon, so "proxy:8080" gives "8080". A missing setting
     * gives "0"; a value without a colon gives the whole string, since indexOf returns -1 and
     * substring(0) keeps everything.
     */
    private String getDSAProxyPort() {
        ContentResolver cr = mContext.getContentResolver();
        String strvalue = "";
        try {
            strvalue = Settings.System
                    .getString(cr, "dsa_proxy_url");
            if (strvalue == null) {
                strvalue = "0";
            } else {
                strvalue = strvalue.substring(strvalue.indexOf(":") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            strvalue = "";
        }

        return strvalue;
    }

    /**
     * Fixed DM version string; nothing is queried.
     */
    private String getDMVersion() {
        return "1.2";
    }

    private String getDeviceModelName() {
        return Build.MODEL;
    }

    private String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns the default locale's display name, for example "English (United States)", while
     * setLanguage takes a bare language code such as "en".
     */
    private String getLanguage() {
        return Locale.getDefault().getDisplayName();
    }

    private String getSellerName() {
        if (IS_SPRINT_PROJECT) {
            return "Sprint";
        }
        if (IS_VM_PROJECT) {
            return "Virgin";
        }
        if (IS_BOOST_PROJECT) {
            return "Boost";
        }
        return "";
    }

    /**
     * A missing setting reads as an empty string; the other URL getters below follow the same
     * null-to-empty rule.
     */
    private String getGLMSPrimaryURL() {
        ContentResolver cr = mContext.getContentResolver();
        String strvalue = Settings.System
                .getString(cr, "sprint_glms_primary_url");
        if (strvalue == null) {
            strvalue = "";
        }
        return strvalue;
    }

    private String getGLMSSecondaryURL() {
        ContentResolver cr = mContext.getContentResolver();
        String strvalue = Settings.System
                .getString(cr, "sprint_glms_secondary_url");
        if (strvalue == null) {
            strvalue = "";
        }
        return strvalue;
    }

    private String getMobileSyncPrimaryCDMA_URL() {

        ContentResolver cr = mContext.getContentResolver();
        String strvalue = Settings.System
                .getString(cr, "sprint_mobile_sync_primary_cdma_url");
        if (strvalue == null) {
            strvalue = "";
        }
        return strvalue;
    }

    private String getMobileSyncSecondaryWIFI_URL() {
        ContentResolver cr = mContext.getContentResolver();
        String strvalue = Settings.System
                .getString(cr, "sprint_mobile_sync_secondary_wifi_url");
        if (strvalue == null) {
            strvalue = "";
        }
        return strvalue;
    }

    /**
     * Anything other than "1" or "0", including a missing setting, is reported as "0", so callers
     * only ever see one of those two values.
     */
    private String getMobileSyncEnable() {
        ContentResolver cr = mContext.getContentResolver();
        String strvalue = Settings.System.getString(cr,
                "sprint_mobile_sync_enable");

        if (strvalue == null || (!strvalue.equals("1") && !strvalue.equals("0"))) {
            strvalue = "0";
        }

        return strvalue;
    }

    /**
     * Only a connected or connecting active network counts. Mobile data is reported as CDMA, and
     * no active network or any other type gives UNKNOWN.
     */
    private String getNetworkType() {
        NetworkInfo activNetwork = mConnectivityManager.getActiveNetworkInfo();
        String STRTMP = "UNKNOWN";
        if (activNetwork != null && activNetwork.isConnectedOrConnecting()) {
            int NETWORKTYPE = activNetwork.getType();
            if (NETWORKTYPE == ConnectivityManager.TYPE_WIFI) {
                STRTMP = "WIFI";
            } else if (NETWORKTYPE == ConnectivityManager.TYPE_MOBILE) {
                STRTMP = "CDMA";
            } else if (NETWORKTYPE == ConnectivityManager.TYPE_WIMAX) {
                STRTMP = "WIMAX";
            }
        }
        return STRTMP;
    }

    /***************************************************************************
     * real methods for all setXXX() APIs
     **************************************************************************/

    /*
     * store as ip:port
     */
    private void setDSAProxyIP(String input) {
        // Keeps the stored port: the current port is read first and the new host is joined to it.
        // With nothing stored yet the port reads as "0", so host "proxy" stores "proxy:0"; a null
        // host stores a colon followed by the port.
        String str = getDSAProxyPort();
        String strvalue = "";
        try {
            if (input != null)
                strvalue = input + ":" + str;
            else {
                Log.i(TAG, "Invalid Proxy");
                strvalue = ":" + str;
            }
            ContentResolver cr = mContext.getContentResolver();
            Settings.System.putString(cr, "dsa_proxy_url", strvalue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * store as ip:port
     */
    private void setDSAProxyPort(String input) {
        // Keeps the stored host. With "proxy:8080" stored, "9090" yields "proxy:9090"; with
        // nothing stored the host reads as empty, giving ":9090", and a null port writes "0" after
        // the host.
        String str = getDSAProxyIP();
        String strvalue = "";
        try {
            if (input != null)
                strvalue = str + ":" + input;
            else {
                Log.i(TAG, "Invalid Proxy");
                strvalue = str + ":" + "0";
            }
            ContentResolver cr = mContext.getContentResolver();
            Settings.System.putString(cr, "dsa_proxy_url", strvalue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLanguage(String lang_code) {
        // Builds a Locale from the code alone, with no country part, and applies it system-wide
        // through LocalePicker.updateLocale.
        Locale locale = new Locale(lang_code);
        LocalePicker.updateLocale(locale);
    }

    /**
     * A null URL is logged and ignored; any other string, including an empty one, is stored as it
     * is. The other URL setters below follow the same rule.
     */
    private void setGLMSPrimaryURL(String input) {
        if (input == null) {
            Log.e(TAG, "Invalid url address");
            return;
        }

        ContentResolver cr = mContext.getContentResolver();
        String strvalue = input;

        Settings.System.putString(cr, "sprint_glms_primary_url", strvalue);
    }

    private void setGLMSSecondaryURL(String input) {
        if (input == null) {
            Log.e(TAG, "Invalid url address");
            return;
        }

        ContentResolver cr = mContext.getContentResolver();
        String strvalue = input;

        Settings.System.putString(cr, "sprint_glms_secondary_url", strvalue);
    }

    private void setMobileSyncPrimaryCDMA_URL(String input) {
        if (input == null) {
            Log.e(TAG, "Invalid url address");
            return;
        }

        ContentResolver cr = mContext.getContentResolver();
        String strvalue = input;

        Settings.System.putString(cr, "sprint_mobile_sync_primary_cdma_url",
                strvalue);
    }

    private void setMobileSyncSecondaryWIFI_URL(String input) {
        if (input == null) {
            Log.e(TAG, "Invalid url address");
            return;
        }

        ContentResolver cr = mContext.getContentResolver();
        String strvalue = input;

        Settings.System.putString(cr, "sprint_mobile_sync_secondary_wifi_url",
                strvalue);
    }

    /**
     * Only "1" and "0" are stored; anything else is logged and dropped, which keeps the setting
     * within what getMobileSyncEnable reports.
     */
    private void setMobileSyncEnable(String input) {
        if (input == null || (!input.equals("1") && !input.equals("0"))) {
            Log.e(TAG, "Invalid MobileSyncEnable enable value");
            return;
        }

        ContentResolver cr = mContext.getContentResolver();
        String strvalue = input;

        Settings.System.putString(cr, "sprint_mobile_sync_enable", strvalue);
    }

    /**
     * Asks listeners to reload phone information; setStringViaDMAgent sends it after an MDN write.
     */
    private void refreshUI() {
        mContext.sendBroadcast(new Intent("APP_REQUEST_REFRESH_PHONE_INFO"));
    }

    /**
     * The WiMAX MAC id is always returned as null, and getString passes that null through to its
     * caller.
     */
    private String getWimaxMacId() {
        String value = null;
        Log.d(TAG, "Wimax not supported. Always null");
        return value;
    }

    // Telephony APIs
    private String getTelephonyProp(int id) {
        // Fetches the telephony manager on every call and handles only ACCOLC. The value is read
        // from the result bundle under the method name, and a null bundle or a missing key gives
        // an empty string.
        Log.i(TAG, "getTelephonyProp:" + id);
        HtcTelephonyManager tm = HtcTelephonyManager.getDefault();
        switch (id) {
            case ACCOLC:
                Bundle bgetAccolc = tm.generalGetter(METHOD_NAME_GET_ACCOLC, new Bundle());
                return bgetAccolc != null ? bgetAccolc.getString(METHOD_NAME_GET_ACCOLC, "") : "";

            default:
                return "";
        }
    }

    /**
     * Sends the value keyed by the setter name; the setter reports success as a boolean under the
     * same key. A failure is only logged, so setString does not throw for it, and ids other than
     * ACCOLC do nothing.
     */
    private void setTelephonyProp(int id, String s) {
        Log.i(TAG, "setTelephonyProp:" + id + " String:" + s);
        HtcTelephonyManager tm = HtcTelephonyManager.getDefault();
        switch (id) {
            case ACCOLC:
                Bundle bsetAccolc = new Bundle();
                bsetAccolc.putString(METHOD_NAME_SET_ACCOLC, s);
                Bundle bsetResult = tm.generalSetter(METHOD_NAME_SET_ACCOLC, bsetAccolc);
                if (bsetResult == null || !bsetResult.getBoolean(METHOD_NAME_SET_ACCOLC, false)) {
                    Log.w(TAG, "failed to set parameter via generalSetter!!!");
                }
                break;
        }
    }

    /**
     * Maps ids to fixed tree paths; the first six cases use getCustomization and the rest
     * getSubscriber, even where the path starts with ./Customization. SELLER_NAME_420 and
     * CARRIER_MVNO read the same CarrierID node, so both show the same value. An id without a case
     * returns the text temp.
     */
    private String getViaOMADMnode(int id) {
        Log.i(TAG, "getOMADMnode:" + id);
        switch (id) {
            case OPERATORID:
                return mExtInterfaceConnector.getCustomization(id, "./Customization/BrandAlpha");

            case NETWORKCODE:
                return mExtInterfaceConnector.getCustomization(id,
                        "./Customization/Android/OperatorID/NetworkCode");

            case MOBILEID_LAUNCH:
                return mExtInterfaceConnector.getCustomization(id, "./Customization/LaunchID");

            case MOBILEZONE_LAUNCH:
                return mExtInterfaceConnector.getCustomization(id, "./Customization/LaunchZone");

            case VVM_ENABLED:
                return mExtInterfaceConnector.getCustomization(id,
                        "./Customization/EnabledApps/VVM");

            case TETHEREDDATA_ENABLED:
                return mExtInterfaceConnector.getCustomization(id, "./Customization/TetheredData");

            case ACCT_SUBTYPE:
                return mExtInterfaceConnector.getSubscriber(id, "./Subscriber/AcctSubType");

            case ACCT_TYPE:
                return mExtInterfaceConnector.getSubscriber(id, "./Subscriber/AcctType");

            case BAN:
                return mExtInterfaceConnector.getSubscriber(id, "./Subscriber/BAN");

            case BILLING_DATE:
                return mExtInterfaceConnector.getSubscriber(id, "./Subscriber/BillCycleDate");

            case CARRIER_MVNO:
                return mExtInterfaceConnector.getSubscriber(id, "./Subscriber/CarrierID");

            case CSA:
                return mExtInterfaceConnector.getSubscriber(id, "./Subscriber/CSA");

            case SUB_STATE:
                return mExtInterfaceConnector.getSubscriber(id, "./Subscriber/State");

            case USAGE_MODE:
                return mExtInterfaceConnector.getSubscriber(id, "./Subscriber/UsageMode");

            case ACCT_ZIPCODE:
                return mExtInterfaceConnector.getSubscriber(id, "./Subscriber/ZIPCode");

            case SKYFIRE_ENABLED:
                return mExtInterfaceConnector.getSubscriber(id,
                        "./Customization/EnabledApps/Skyfire");

            case TOUCH_ENABLED:
                return mExtInterfaceConnector
                        .getSubscriber(id, "./Customization/EnabledApps/Touch");
            case VOWIFI_APP_ENABLED:
                return mExtInterfaceConnector.getSubscriber(id,
                        "./Customization/EnabledApps/VoWifi");
            case VOWIFI_ENABLED:
                return mExtInterfaceConnector.getSubscriber(id, "./VoWifi/Enabled");
            case VOWIFI_CONSENT:
                return mExtInterfaceConnector.getSubscriber(id, "./VoWifi/Consent");
            case VOWIFI_GW_FQDN:
                return mExtInterfaceConnector.getSubscriber(id, "./VoWifi/SecGtwy/FQDN");
            case VOWIFI_GW_HTC_USERNAME:
                return mExtInterfaceConnector.getSubscriber(id,
                        "./VoWifi/SecGtwy/Vendor/Username");
            case VOWIFI_GW_HTC_PASSWORD:
                return mExtInterfaceConnector.getSubscriber(id,
                        "./VoWifi/SecGtwy/Vendor/Password");
            case VOWIFI_GW_USER_USERNAME:
                return mExtInterfaceConnector.getSubscriber(id,
                        "./VoWifi/SecGtwy/Subscriber/Username");
            case VOWIFI_GW_USER_PASSWORD:
                return mExtInterfaceConnector.getSubscriber(id,
                        "./VoWifi/SecGtwy/Subscriber/Password");
            case VOWIFI_IMS_FQDN:
                return mExtInterfaceConnector.getSubscriber(id, "./VoWifi/IMS/FQDN");
            case VOWIFI_IMS_USERNAME:
                return mExtInterfaceConnector.getSubscriber(id, "./VoWifi/IMS/Username");
            case VOWIFI_IMS_PASSWORD:
                return mExtInterfaceConnector.getSubscriber(id, "./VoWifi/IMS/Password");

            case SELLER_NAME_420:
                return mExtInterfaceConnector.getSubscriber(id, "./Subscriber/CarrierID");

            default:
                return "temp";
        }
    }

    /**
     * Write counterpart with the same paths. SELLER_NAME_420 and CARRIER_MVNO both write
     * CarrierID, so setting either changes what both read. Ids without a case are ignored without
     * any error.
     */
    private void setViaOMADMnode(int id, String s) {
        // the value is not logged, some of these nodes hold credentials
        Log.i(TAG, "setOMADMnode:" + id);
        switch (id) {
            case SELLER_NAME_420:
                mExtInterfaceConnector.setSubscriber(id, "./Subscriber/CarrierID", s);
                break;
            case OPERATORID:
                mExtInterfaceConnector.setCustomization(id, "./Customization/BrandAlpha", s);
                break;
            case NETWORKCODE:
                mExtInterfaceConnector.setCustomization(id,
                        "./Customization/Android/OperatorID/NetworkCode", s);
                break;
            case MOBILEID_LAUNCH:
                mExtInterfaceConnector.setCustomization(id, "./Customization/LaunchID", s);
                break;

            case MOBILEZONE_LAUNCH:
                mExtInterfaceConnector.setCustomization(id, "./Customization/LaunchZone", s);
                break;

            case VVM_ENABLED:
                mExtInterfaceConnector.setCustomization(id, "./Customization/EnabledApps/VVM", s);
                break;

            case TETHEREDDATA_ENABLED:
                mExtInterfaceConnector.setCustomization(id, "./Customization/TetheredData", s);
                break;

            case ACCT_SUBTYPE:
                mExtInterfaceConnector.setSubscriber(id, "./Subscriber/AcctSubType", s);
                break;

            case ACCT_TYPE:
                mExtInterfaceConnector.setSubscriber(id, "./Subscriber/AcctType", s);
                break;

            case BAN:
                mExtInterfaceConnector.setSubscriber(id, "./Subscriber/BAN", s);
                break;

            case BILLING_DATE:
                mExtInterfaceConnector.setSubscriber(id, "./Subscriber/BillCycleDate", s);
                break;

            case CARRIER_MVNO:
                mExtInterfaceConnector.setSubscriber(id, "./Subscriber/CarrierID", s);
                break;

            case CSA:
                mExtInterfaceConnector.setSubscriber(id, "./Subscriber/CSA", s);
                break;

            case SUB_STATE:
                mExtInterfaceConnector.setSubscriber(id, "./Subscriber/State", s);
                break;

            case USAGE_MODE:
                mExtInterfaceConnector.setSubscriber(id, "./Subscriber/UsageMode", s);
                break;

            case ACCT_ZIPCODE:
                mExtInterfaceConnector.setSubscriber(id, "./Subscriber/ZIPCode", s);
                break;
            case SKYFIRE_ENABLED:
                mExtInterfaceConnector.setSubscriber(id, "./Customization/EnabledApps/Skyfire", s);
                break;
            case VOWIFI_ENABLED:
                mExtInterfaceConnector.setSubscriber(id, "./VoWifi/Enabled", s);
                break;
            case VOWIFI_CONSENT:
                mExtInterfaceConnector.setSubscriber(id, "./VoWifi/Consent", s);
                break;
            case VOWIFI_GW_FQDN:
                mExtInterfaceConnector.setSubscriber(id, "./VoWifi/SecGtwy/FQDN", s);
                break;
            case VOWIFI_GW_HTC_USERNAME:
                mExtInterfaceConnector.setSubscriber(id, "./VoWifi/SecGtwy/Vendor/Username", s);
                break;
            case VOWIFI_GW_HTC_PASSWORD:
                mExtInterfaceConnector.setSubscriber(id, "./VoWifi/SecGtwy/Vendor/Password", s);
                break;
            case VOWIFI_GW_USER_USERNAME:
                mExtInterfaceConnector.setSubscriber(id, "./VoWifi/SecGtwy/Subscriber/Username", s);
                break;
            case VOWIFI_GW_USER_PASSWORD:
                mExtInterfaceConnector.setSubscriber(id, "./VoWifi/SecGtwy/Subscriber/Password", s);
                break;
            case VOWIFI_IMS_FQDN:
                mExtInterfaceConnector.setSubscriber(id, "./VoWifi/IMS/FQDN", s);
                break;
            case VOWIFI_IMS_USERNAME:
                mExtInterfaceConnector.setSubscriber(id, "./VoWifi/IMS/Username", s);
                break;
            case VOWIFI_IMS_PASSWORD:
                mExtInterfaceConnector.setSubscriber(id, "./VoWifi/IMS/Password", s);
                break;
            default:
                break;
        }
    }

    /**
     * Result holder for DM agent work moved off the main looper. The caller sets id, and for
     * writes strValue, before start. The anonymous subclasses read those fields rather than the
     * caller's locals, because inherited fields shadow enclosing locals inside the subclass. The
     * base run does nothing.
     */
    public class CmdThread extends Thread {

        String strResult = "";
        String strValue = "";
        boolean bRet = false;
        int id = 0;
        SystemPropertiesException se = null;

        public void run() {
        }

        public String getStrResult() {
            return strResult;
        }

        public void setStrResult(String strResult) {
            this.strResult = strResult;
        }

        public boolean getBoolResult() {
            return bRet;
        }

        public void setBoolResult(boolean bRet) {
            this.bRet = bRet;
        }

        public int getID() {
            return id;
        }

        public void setID(int id) {
            this.id = id;
        }

        public String getValue() {
            return strValue;
        }

        public void setValue(String strValue) {
            this.strValue = strValue;
        }

        public void setException(SystemPropertiesException se) {
            this.se = se;
        }

        public SystemPropertiesException getException() {
            return se;
        }
    };

    /**
     * Separate monitors for the read and write hand-offs, so finishing a read does not wake a
     * thread that is waiting on a write, and the reverse.
     */
    private Object mSuspendLock = new Object();
    private Object mSuspendLock_set = new Object();
    /**
     * True when called on the main looper thread; this decides whether DM agent work is moved to a
     * CmdThread with a timeout or run inline.
     */
    private boolean isMainThread() {
        boolean bIsMainLooper = (Looper.myLooper() == Looper.getMainLooper());
        Log.d(TAG, "bIsMainLooper=" + bIsMainLooper);
        return bIsMainLooper;
    }
    
    /**
     * Reads the se_system_properties_for_project integer from the Android_Core_Framework
     * customization reader, using 0 when the key or the reader is missing, and compares it with
     * one project constant. With the value 2, isSPCProject(IS_VM) is true and the other two calls
     * are false; an argument other than 1, 2 or 3 always gives false.
     */
    static boolean isSPCProject(int spproj) {
    	HtcCustomizationManager mCustomizationManager = HtcCustomizationManager.getInstance();
    	HtcCustomizationReader mCr = mCustomizationManager.getCustomizationReader("Android_Core_Framework", 1, false);
		boolean result = false;
		int project = 0;
		if (mCr != null) {
			project = mCr.readInteger("se_system_properties_for_project", 0);
		}

		switch (spproj) {
		case IS_SPRINT:
			result = (project == IS_SPRINT);
			break;
		case IS_VM:
			result = (project == IS_VM);
			break;
		case IS_BOOST:
			result = (project == IS_BOOST);
			break;
		}
		return result;
	}

    /**
     * get the string for the specified system property
     *
     * @param id
     *            int parameter id is one of the static defined constant.
     * @throws SystemPropertiesException
     */
    public String getString(int id) throws SystemPropertiesException {
        // On builds that are not one of the three project types this returns null without any
        // check.
        if (IS_NOT_SPC_PROJECT) {
            return null;
        }

        if (DBG)
            Log.d(TAG, "get(" + String.valueOf(id) + ")");

        // Three guards run in order: signature, per-id read flag, then the read permission. Each
        // one throws SystemPropertiesException, so an id is dispatched only after all three pass.
        if (!signaturePass) {
            throw new SystemPropertiesException("Verify " + mContext.getPackageName()
                    + " signature fail.");
        }

        // check permission
        if (!Prop.getReadable(id)) {
            Log.d(TAG, "id:" + id + " is not allowed to read");
            throw new SystemPropertiesException(
                    "SystemProperty readable exception: not allow to read");
        }

        if (!SecurityManager
                .checkPermission("com.evdaro.internal.permission.SYSTEMPROPERTIES")) {
            Log.v(TAG, "****** require SYSTEMPROPERTIES permission-getString!!****** ");
            throw new SystemPropertiesException(
                    "Current process does not hascom.sprint.internal.permission.SYSTEMPROPERTIES");
        }

        String strVal = "";
        // Branch order matters: each branch claims its ids before the later ones, and whatever no
        // branch claims goes to the DM agent. The two auth algorithm ids always read as MD5
        // without contacting anything.
        if (id == Slot_1_HA_Auth_Algo || id == Slot_1_AAA_Auth_Algo) {
            strVal = "MD5";
        } else if (id == DSA_SERVER_URL) {
            strVal = getDSA();
        } else if (id == DSA_SERVER_PROXY_IP) {
            strVal = getDSAProxyIP();
        } else if (id == DSA_SERVER_PROXY_PORT) {
            strVal = getDSAProxyPort();
        } else if (id >= RTSP_PROXY_ADDR && id <= HTTPPD_PROXY_PORT) {
            // Ids 412..415 are the four media proxy values held in system settings.
            strVal = getSettingValue(mContext.getContentResolver(), id);
        } else if (id == PRL_Version) {
            strVal = getPRLVer();
        } else if (id == BROWSER_HOME_URL) {
            strVal = getBrowserHomepage();
        } else if (id == BROWSER_USER_AGENT) {
            strVal = getBrowserUAString();
        } else if (id == BROWSER_ACCEPT_HEADER) {
            strVal = getBrowserAcceptHeader();
        } else if (id == UAProf) {
            strVal = getBrowserUAProfile();
        } else if (id == DEVICE_MODEL) {
            strVal = getDeviceModelName();
        } else if (id == NETWORK_TYPE) {
            strVal = getNetworkType();
        } else if (id == DEVINFO_MAN) {
            strVal = getManufacturer();
        } else if (id == DEVINFO_DM_VER) {
            strVal = getDMVersion();
        } else if (id == DEVINFO_LANG) {
            strVal = getLanguage();
        } else if (id == DEVID) {
            // DEVID is answered by a recursive call for MEID, which repeats the signature,
            // read-flag and permission checks for MEID before reaching the DM agent path.
            strVal = getString(MEID);
        } else if (id == VOICEMAIL_COUNT) {
            // The voicemail count is returned as decimal text, so a count of 3 gives "3".
            strVal = String.valueOf(mTelephonyManager.getVoiceMessageCount());
        } else if (id == WIMAX_MACID) {
            strVal = getWimaxMacId();
        } else if (id == DM_NAME) {
            strVal = mExtInterfaceConnector.getDMName(id);
        } else if (id == DM_ADDR) {
            strVal = mExtInterfaceConnector.getDMAddr(id);
        } else if (id == DM_ADDR_TYPE) {
            strVal = mExtInterfaceConnector.getDMAddrType(id);
        } else if (id == QCHAT_USER_ADDRESS || id == QCHAT_PASSWORD
                || id == QCHAT_ENABLE || id == QCHAT_APN_FOR_LTE || id == QCHAT_DESIRED_DRX_FOR_LTE) {
            strVal = getQchatNode(id);
        } else if (id == GLMS_PRI_URI) {
            strVal = getGLMSPrimaryURL();
        } else if (id == GLMS_SEC_URI) {
            strVal = getGLMSSecondaryURL();
        } else if (id == MOBILE_SYNC_PRI_CDMA_URI) {
            strVal = getMobileSyncPrimaryCDMA_URL();
        } else if (id == MOBILE_SYNC_WIFI_URI) {
            strVal = getMobileSyncSecondaryWIFI_URL();
        } else if (id == MOBILE_SYNC_ENABLE) {
            strVal = getMobileSyncEnable();
        } else if (id == DEVICE_VENDOR || id == DOMDATA_ROAMGUARD || id == PRL || id == INTLDATA_ROAMGUARD
                || (id >= B26_ENABLEMENT && id <= B25_SCAN_PRIORITY)
                || (id >= DOMDATA_ROAMGUARD_FORCED && id <= DOMVOICE_ROAM_FORCED)
                || (id >= INTLDATA_ROAMGUARD_FORCED && id <= INTLDATA_ROAM_FORCED)
                || (id >= INTLVOICE_ROAMGUARD && id <= INTLVOICE_ROAM_FORCED)
                || id == SIM_LOCK
                || (id >= ANDRDMRKTID && id <= MMSPROXY)
                || (id >= CDMA_1XADV_ENABLE && id <= ICCID) || (id >= CARRIERHOMEPAGE && id <= CARRIERHOMEPAGE)){
            // Ids reaching this call are those whose row has a tree path. The read range 516..519
            // includes ICCID, which the write side leaves out because its row is read-only.
            strVal = getOMADMString(id);
        } else if ((id >= OPERATORID && id <= ACCT_ZIPCODE) || id == SELLER_NAME_420
                     || (id >= SKYFIRE_ENABLED && id <= VOWIFI_APP_ENABLED)
                     || (id >= VOWIFI_ENABLED && id <= VOWIFI_IMS_PASSWORD)) {
            // Subscriber and customization nodes by fixed path. The read ranges also include
            // MOBILEID_LAUNCH, MOBILEZONE_LAUNCH, VVM_ENABLED, TOUCH_ENABLED and
            // VOWIFI_APP_ENABLED, whose rows allow reading only.
            strVal = getViaOMADMnode(id);
        } else if (id == ACCOLC) {
            strVal = getTelephonyProp(id);
        } else if (id == OMADM_PROXY_ADDR || id == OMADM_PROXY_PORT) {
            // Reads pass null as the value, because only the write direction uses it.
            strVal = OMADMProxyNode(false, id, null);
        } else {
            // Ids left over, such as MDN, MEID, MSID, the Slot1 items, BC10, SO68, the LTE flags,
            // the APN slots and the SIWA keys, go to the DM agent. On the main looper that work
            // runs on a CmdThread, so the caller waits no longer than the five-second timeout.
            if (isMainThread()) {
                CmdThread mCmdThread = new CmdThread() {
                    public void run() {
                        // The worker takes mSuspendLock only to notify, after the agent call. After
                        // a timeout it keeps running in the background without holding the lock.
                        try {
                            // strResult and bRet are written before the notify in finally. Because
                            // the caller re-acquires the same monitor after waking, it sees both
                            // writes whenever the worker finished in time.
                            strResult = getStringViaDMagent(id);
                            bRet = true;
                            Log.d(TAG, "getString !");
                        } catch (SystemPropertiesException se) {
                            setException(se);
                            Log.d(TAG, "getString !" + se.getMessage());
                        } finally {
                            synchronized (mSuspendLock) {
                                mSuspendLock.notifyAll();
                            }
                        }
                    }
                };

                // The lock is held from before start until wait releases it, and the worker needs
                // the same lock to notify, so its notifyAll cannot happen before this thread is
                // waiting. After a timeout the result is whatever strResult holds then, the empty
                // string if the worker is still running, and an exception the worker stored is not
                // rethrown here.
                synchronized (mSuspendLock) {
                    mCmdThread.setID(id);
                    mCmdThread.start();
                    try {
                        mSuspendLock.wait(5*1000);
                    } catch (InterruptedException e) {
                        Log.d(TAG, "wait><");
                        e.printStackTrace();
                    }
                    strVal = mCmdThread.getStrResult();
                }

            } else {
                // Off the main looper the call runs inline, and its exceptions, such as a failed
                // SIWA read, reach the caller directly.
                strVal = getStringViaDMagent(id);
            }
        }

        if (DBG)
            Log.d(TAG, "get(" + String.valueOf(id) + ") return " + strVal);
        return strVal;
    }

    /**
     * get the string for the specified system property through the DM agent
     *
     * @param id
     *            int parameter id is one of the static defined constant.
     * @throws SystemPropertiesException
     */
    private String getStringViaDMagent(int id) throws SystemPropertiesException {

        String strVal = "";
        // SIWA key ids use the shared AT agent in getSIWA_Key, whose failures surface as
        // SystemPropertiesException; most other branches below report a failure by returning null
        // or "0" instead.
        if (id == SIWA_Key || id == SIWA_Key_new_440) {
            try {
                strVal = getSIWA_Key();
            } catch (SystemPropertiesException se) {
                throw se;
            }
        } else if (id == BC10) { // value by DM
            Log.d(TAG, "getBC10");
            // Each BC10 read opens its own connection and closes it in finally. Only the character
            // at index 10 of the reply matters: "4" there gives "1" and anything else "0". A reply
            // shorter than 11 characters throws, and the result is then null.
            DMAgentConnector atAgent = new DMAgentConnector(":IDOMADM");
            if (atAgent != null) {
                try {
                    atAgent.openConnection();
                    String CMD_get = "C8265507";
                    String rsp_get = atAgent.sendCommand(CMD_get);
                    Log.d(TAG, "BC10 get " + rsp_get);
                    String tmp = rsp_get.substring(10, 11);
                    int valueresult = tmp.compareTo("4");
                    if (valueresult == 0)
                        strVal = new String("1");
                    else
                        strVal = new String("0");
                    Log.d(TAG, "BC10" + strVal);
                } catch (Exception e) {
                    strVal = null;
                } finally {
                    if (atAgent != null) {
                        try {
                            atAgent.closeConnection();
                        } catch (Exception ee) {
                            Log.w(TAG, "close Connection fail" + strVal);
                        }
                    }
                }
            } else {
                strVal = new String("0");
            }

        } else if (id == SO68) { // value by DM
            Log.d(TAG, "getSO68");
            DMAgentConnector atAgent = new DMAgentConnector(":IDOMADM");
            if (atAgent != null) {
                try {
                    atAgent.openConnection();
                    String CMD_get = "C82606100";
                    String rsp_get = atAgent.sendCommand(CMD_get);
                    // The two characters at indexes 8 and 9 are parsed as a decimal number: 1
                    // gives "1", any other number "0", and non-digits or a short reply give null.
                    String tmp = rsp_get.substring(8, 10);
                    int valueresult = Integer.parseInt(tmp);
                    Log.d(TAG, "getSO68 get " + rsp_get + "" + valueresult);
                    if (valueresult == 1)
                        strVal = new String("1");
                    else
                        strVal = new String("0");
                    Log.d(TAG, "SO68" + strVal);
                } catch (Exception e) {
                    strVal = null;
                } finally {
                    if (atAgent != null) {
                        try {
                            atAgent.closeConnection();
                        } catch (Exception ee) {
                            Log.w(TAG, "close Connection fail" + strVal);
                        }
                    }
                }
            } else {
                strVal = new String("0");
            }

        } else if (id == FORCELTE) {
            Log.d(TAG, "getFLTE");
            // The force flag is returned exactly as the agent answers it, with no parsing or
            // default value.
            String CMD_get = ":DMD:PROVISION:GET_LTE_FORCE_FLAG";
            String rsp_get = Dmdcmd.getInstance().SendCommandToDmagent(CMD_get);
            Log.i(TAG, "GetForceLTE first:" + rsp_get);
            strVal = rsp_get;
        } else if (id == EHRPD) {
            Log.d(TAG, "getEHRPD");
            DMAgentConnector atAgent = new DMAgentConnector(":IDOMADM");
            if (atAgent != null) {
                try {
                    atAgent.openConnection();
                    String CMD_get = "C8266413";
                    String rsp_get = atAgent.sendCommand(CMD_get);
                    // Same two-character slice as SO68, but the number 4 means enabled: a slice of
                    // "04" gives "1" and "01" gives "0".
                    String tmp = rsp_get.substring(8, 10);
                    int valueresult = Integer.parseInt(tmp);
                    Log.d(TAG, "getEHRPD get " + rsp_get + "" + valueresult);
                    if (valueresult == 4)
                        strVal = new String("1");
                    else
                        strVal = new String("0");
                    Log.d(TAG, "EHRPD" + strVal);
                } catch (Exception e) {
                    strVal = null;
                } finally {
                    if (atAgent != null) {
                        try {
                            atAgent.closeConnection();
                        } catch (Exception ee) {
                            Log.w(TAG, "close Connection fail" + strVal);
                        }
                    }
                }
            } else {
                strVal = new String("0");
            }
        } else if (id == ENABLELTE) { // value by DM
            try
            {
                Log.d(TAG, "rlte");
                // Looked up by name at run time. A missing method, a failed invoke or a null
                // result, which fails when unboxed, all land in the catch and read as "0".
                Method method = mPhoneMgr.getClass().getMethod("isUserSettingLTE");
                Object result = method.invoke(mPhoneMgr);

                if ((Boolean) result)
                {
                    Log.d(TAG, "rlte 1");
                    strVal = new String("1");
                }
                else
                {
                    Log.d(TAG, "rlte 0");
                    strVal = new String("0");
                }

            }
            catch(Exception e)
            {
                Log.e(TAG, "rlte exception"+e);
                strVal = new String("0");
            }
        } else if (id >= APN0 && id <= APN7) {
            // Slot index, for example APN5 (437) minus APN0 (432) gives 5.
            int intTmp = id - APN0;
            // A value this instance wrote earlier is returned from the cache without touching
            // APNCtl.
            if (APNCa[intTmp] != null) {
                strVal = APNCa[id - APN0];
                Log.d(TAG, "read c" + intTmp + strVal);
            } else {
                APNCtl tmpAPNCtl = APNCtl.getInstance(mContext);
                tmpAPNCtl.dumpQUERYAPNStructure();
                // The slot's fields come back joined by commas. For "a,,b," the loop below gives
                // "a,null,b," and the trailing-comma step then gives "a,null,b,null".
                strVal = tmpAPNCtl.ParseAPNStructureToString(String.valueOf(intTmp));
                // fill empty fields with "null"
                while (strVal.indexOf(",,") != -1) {
                    strVal = strVal.replaceFirst(",,", ",null,");
                }
                if (strVal.lastIndexOf(",") == (-1 + strVal.length())) {
                    strVal = strVal.substring(0, strVal.lastIndexOf(",")) + ",null";
                }
                Log.d(TAG, "read " + intTmp + strVal);
            }
        } else {
            // Remaining ids read raw items over an :XCMD connection. Any exception in the exchange
            // or in the translations makes the result null, and the connection is closed in
            // finally.
            DMAgentConnector atAgent = new DMAgentConnector(":XCMD");
            if (atAgent != null) {
                try {
                    atAgent.openConnection();
                    // MSID is built from two items, each byte-reversed and parsed as hexadecimal
                    // before decoding. The C019 part is formatted with %03d, so 7 becomes "007",
                    // and comes first; the decoded C018 part follows.
                    if (id == MSID) {
                        // get MIN (HIGH+LOW)
                        String fHigh = DMAgentConnector.decodeBCDMin1(Long.parseLong(
                                DMAgentConnector.reverseByte(atAgent.sendReadCommand("C018")), 16));
                        String fLow = String.format("%03d",
                                DMAgentConnector.decodeBCD(Long.parseLong(
                                        DMAgentConnector.reverseByte(atAgent.sendReadCommand("C019")), 16), 3L));
                        strVal = fLow + fHigh;
                    } else
                    // MDN(1), Slot_1_NAI(2), Pseudo_ESN(3), MEID(30), Slot_1_NAI_Password(43), A_Key(400)
                    {
                        // mappingItem supplies the item code for the id. The three predicates are
                        // tested in order, IP first, and their id lists do not overlap, so each id
                        // gets at most one translation.
                        strVal = atAgent.sendReadCommand(this.mappingItem(id));
                        if (this.isTransIPid(id) && strVal != null) {
                            strVal = DMAgentConnector.transHexStringtoIP(strVal);
                        } else if (this.isTransHexid(id) && strVal != null) {
                            strVal = new String(DMAgentConnector.hexStringToByte(strVal, false));
                        } else if (this.isRevert(id) && strVal != null) {
                            strVal = DMAgentConnector.ReverseByte(strVal);
                            // strip leading zeros from the SPI values
                            if (id == Slot_1_HA_SPI || id == Slot_1_AAA_SPI) {
                                // For example "000001A2" becomes "1A2", while eight zeros become
                                // "0" rather than an empty string.
                                if (strVal.equals("00000000"))
                                    strVal = "0";
                                else {
                                    for (int i = 0; i < strVal.length(); i++) {
                                        if (strVal.charAt(i) != '0') {
                                            strVal = strVal.substring(i, strVal.length());
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (id == Slot_1_Reverse_Tunnel) {
                            // Reverse tunnelling is normalised through an int, so "01" reads as
                            // "1"; a non-numeric value throws, and the whole read then gives null.
                            strVal = String.valueOf(Integer.parseInt(strVal));
                        }
                        if (strVal == null) {
                            strVal = "";
                        }
                    }
                } catch (Exception e) {
                    strVal = null;
                } finally {
                    if (atAgent != null) {
                        try {
                            atAgent.closeConnection();
                        } catch (Exception ee) {
                            Log.w(TAG, "close Connection fail" + strVal);
                        }
                    }
                }
            }
        }
        return strVal;
    }

    /*
     * Maps a property id to the DM item it is stored in
     */
    public static String mappingItem(int id) {
        if (IS_NOT_SPC_PROJECT) {
            return null;
        }

        // A_Key and A_Key_new share one item, so both ids write the same stored value. Any id not
        // listed here gives null.
        switch (id) {
        case MDN:
            return "C001";
        case Slot_1_NAI:
            return "C006";
        case Pseudo_ESN:
            return "C003";
        case A_Key:
        case A_Key_new:
            return "C005";
        case MEID:
            return "C004";
        case Slot_1_NAI_Password:
            return "C007";
        case Slot_1_Primary_HA:
            return "C008";
        case Slot_1_Secondary_HA:
            return "C009";
        case Slot_1_HA_Auth_Algo:
            return "C010";
        case Slot_1_HA_SPI:
            return "C011";
        case Slot_1_HA_Password:
            return "C012";
        case Slot_1_AAA_Auth_Algo:
            return "C013";
        case Slot_1_AAA_SPI:
            return "C014";
        case Slot_1_Reverse_Tunnel:
            return "C015";
        case Slot_1_Mobile_IP_Address:
            return "C016";
        default:
            return null;
        }
    }

    /**
     * MDN, NAI and the two password ids are stored as hex-encoded text. Reads of the readable ones
     * turn the hex back into characters, and writes encode with doASCIIToString, except the NAI
     * password, which setStringViaDMAgent writes earlier with ASCIIToString.
     */
    public boolean isTransHexid(int id) {
        if (IS_NOT_SPC_PROJECT) {
            return false;
        }

        if (id == MDN || id == Slot_1_NAI || id == Slot_1_NAI_Password || id == Slot_1_HA_Password) {
            return true;
        }

        return false;
    }

    /**
     * The home agent and mobile IP addresses are converted between dotted text and hex by
     * transHexStringtoIP and transIPtoHexString. On builds that are not one of the three project
     * types this returns true for every id.
     */
    public boolean isTransIPid(int id) {
        if (IS_NOT_SPC_PROJECT) {
            return true;
        }

        if (id == Slot_1_Primary_HA || id == Slot_1_Secondary_HA || id == Slot_1_Mobile_IP_Address) {
            return true;
        }

        return false;
    }

    /**
     * ESN, MEID and SPI items are byte-reversed on both read and write; on builds that are not one
     * of the three project types this also returns true for every id.
     */
    public boolean isRevert(int id) {
        if (IS_NOT_SPC_PROJECT) {
            return true;
        }

        if (id == Pseudo_ESN || id == MEID || id == Slot_1_AAA_SPI || id == Slot_1_HA_SPI) {
            return true;
        }

        return false;
    }

    /**
     * Holds countLock for the whole exchange, so the switch to cmdTY1, the command and the switch
     * back to cmdTY3 cannot interleave with another caller. It keeps the trimmed second
     * colon-separated piece: "PREFIX: abc" gives "abc", and any text after a further colon is
     * dropped. A null reply, a reply without a colon or no agent all end in
     * SystemPropertiesException.
     */
    private String getSIWA_Key() throws SystemPropertiesException {

        String ss_key = "";
        String s_Key;

        synchronized (countLock) {
            // Acquire AT agent
            DMAgentConnector atAgent = GetATAgent();
            if (atAgent == null) {
                throw new SystemPropertiesException(
                        "SystemProperty readable exception: not allow to read");
            }
            // change MD to TY1
            atAgent.changeTTY(DMAgentConnector.cmdTY1);
            // Send the command
            s_Key = atAgent.sendCommand("AT+HTC_SIWA_KEY=?");
            // change TY1 to MD
            atAgent.changeTTY(DMAgentConnector.cmdTY3);
        }

        boolean isError = false;
        if (s_Key == null) {
            isError = true;
            Log.d(TAG, "s_Key is null");
        } else {
            // parse the result Response: +HTC_SIWA_KEY: SIWA_KEY
            try {
                // split : get the index 1
                String[] s_Keys = s_Key.split(":");
                // With fewer than two pieces, the index 1 access that follows also throws, and the
                // catch sets the error flag again.
                if (s_Keys.length < 2) {
                    isError = true;
                    Log.d(TAG, "getSIWA_Key result=" + s_Key);
                }
                // get the item after :
                ss_key = s_Keys[1].toString().trim();
            } catch (Exception e) {
                Log.e(TAG, "s_Key[1].toString().trim() ERROR !!!");
                isError = true;
            }
        }

        if (isError) {
            // throw the exception
            throw new SystemPropertiesException(
                    "SystemProperty readable exception: not allow to read");
        }
        return ss_key;
    }

    /**
     * Returns the cached agent. It first discards an agent that reports an error or is
     * disconnected, then opens a new :IDOMADM connection when none is cached. If opening throws,
     * null is returned and the SIWA read fails.
     */
    private DMAgentConnector GetATAgent() {
        synchronized (countLock) {
            try {
                if (dmATAgent != null && (dmATAgent.isError() || !dmATAgent.isConnected())) {
                    Log.d(TAG, "Release AT agent");
                    ReleaseATAgent();
                }
                if (null == dmATAgent) {
                    Log.d(TAG, "nul: Initial AT agent");
                    dmATAgent = new DMAgentConnector(":IDOMADM");
                    dmATAgent.openConnection();
                }
            } catch (Exception e) {
                return null;
            }
            Log.d(TAG, "dmATAgent:" + String.valueOf(dmATAgent.hashCode()));
            Log.d(TAG, "countLock:" + String.valueOf(countLock));
            return dmATAgent;
        }
    }

    /**
     * Closes and clears the shared agent, ignoring close failures. The field is cleared in
     * finally, so the next GetATAgent call creates a new connection.
     */
    private static void ReleaseATAgent() {
        synchronized (SystemProperties.class) {
            synchronized (countLock) {
                try {
                    if (null != dmATAgent) {
                        dmATAgent.closeConnection();
                    }
                } catch (Exception e) {
                } finally {
                    dmATAgent = null;
                }
            }
        }
    }

    /**
     * Returns 1 when Settings.System.putString reports success, and -1 when it returns false or
     * throws; setString does not look at the result.
     */
    public int setDSA(String strPath) {

        ContentResolver cr = mContext.getContentResolver();
        int nRet = -1;
        boolean brtn = false;
        try {
            brtn = Settings.System.putString(cr, "dsa_server_url", strPath);
        } catch (Exception e) {
            brtn = false;
            e.printStackTrace();
        }
        if (brtn)
            nRet = 1;

        return nRet;
    }

    /**
     * set the string for the specified system property
     *
     * @param id
     *            int parameter id is one of the static defined constant.
     * @param s
     *            String value
     */

    public void setString(int id, String s) throws SystemPropertiesException {
        // On builds that are not one of the three project types the write is ignored.
        if (IS_NOT_SPC_PROJECT) {
            return;
        }

        Log.i(TAG, "setString(" + String.valueOf(id) + ")");

        // Same guard order as getString, but with the write flag and the write permission.
        if (!signaturePass) {
            throw new SystemPropertiesException("Verify " + mContext.getPackageName()
                    + " signature fail.");
        }

        if (!Prop.getWritable(id)) {
            Log.d(TAG, "id:" + id + " is not allowed to write");
            throw new SystemPropertiesException(
                    "SystemProperty writable exception: not allow to write");
        }

        if (!SecurityManager
                .checkPermission("com.evdaro.internal.permission.SYSTEMPROPERTIES_WRITE")) {
            Log.v(TAG, "****** require SYSTEMPROPERTIES_WRITE permission-setString!!****** ");
            throw new SystemPropertiesException(
                    "Current process does not hascom.sprint.internal.permission.SYSTEMPROPERTIES_WRITE");
        }

        // set property
        boolean bSetViaDMAgent = false;
        // Branches mirror getString, but the tree range stops at CDMA_1XADV_COP1TO7 and the node
        // range takes only SKYFIRE_ENABLED from 530..532, because ICCID, TOUCH_ENABLED and
        // VOWIFI_APP_ENABLED are read-only. Ids left over set the flag for the DM agent path
        // below.
        if (id == DSA_SERVER_URL) {
            setDSA(s);
        } else if (id >= RTSP_PROXY_ADDR && id <= HTTPPD_PROXY_PORT) {
            setSettingValue(mContext.getContentResolver(), id, s);
        } else if (id == DSA_SERVER_PROXY_IP) {
            setDSAProxyIP(s);
        } else if (id == DSA_SERVER_PROXY_PORT) {
            setDSAProxyPort(s);
        } else if (id == DEVINFO_LANG) {
            setLanguage(s);
        } else if (id == DM_NAME) {
            mExtInterfaceConnector.setDMName(id, s);
        } else if (id == DM_ADDR) {
            mExtInterfaceConnector.setDMAddr(id, s);
        } else if (id == DM_ADDR_TYPE) {
            mExtInterfaceConnector.setDMAddrType(id, s);
        } else if (id == GLMS_PRI_URI) {
            setGLMSPrimaryURL(s);
        } else if (id == GLMS_SEC_URI) {
            setGLMSSecondaryURL(s);
        } else if (id == MOBILE_SYNC_PRI_CDMA_URI) {
            setMobileSyncPrimaryCDMA_URL(s);
        } else if (id == MOBILE_SYNC_WIFI_URI) {
            setMobileSyncSecondaryWIFI_URL(s);
        } else if (id == MOBILE_SYNC_ENABLE) {
            setMobileSyncEnable(s);
        } else if (id == QCHAT_USER_ADDRESS
                || id == QCHAT_ENABLE || id == QCHAT_APN_FOR_LTE || id == QCHAT_DESIRED_DRX_FOR_LTE) {
            setQchatNode(id, s);
        } else if (id == DOMDATA_ROAMGUARD || id == PRL || id == INTLDATA_ROAMGUARD
                || (id >= B26_ENABLEMENT && id <= B25_SCAN_PRIORITY)
                || (id >= DOMDATA_ROAMGUARD_FORCED && id <= DOMVOICE_ROAM_FORCED)
                || (id >= INTLDATA_ROAMGUARD_FORCED && id <= INTLDATA_ROAM_FORCED)
                || (id >= INTLVOICE_ROAMGUARD && id <= INTLVOICE_ROAM_FORCED)
                || id == SIM_LOCK
                || (id >= ANDRDMRKTID && id <= MMSPROXY)
                || (id >= CDMA_1XADV_ENABLE && id <= CDMA_1XADV_COP1TO7)
                || (id >= CARRIERHOMEPAGE && id <= CARRIERHOMEPAGE)) {
            setOMADMString(id, s);
        } else if ((id >= OPERATORID && id <= ACCT_ZIPCODE) || id == SELLER_NAME_420
                || (id == SKYFIRE_ENABLED)
                || (id >= VOWIFI_ENABLED && id <= VOWIFI_IMS_PASSWORD)) {
            setViaOMADMnode(id, s);
        } else if (id == ACCOLC) {
            setTelephonyProp(id, s);
        } else if (id == OMADM_PROXY_ADDR || id == OMADM_PROXY_PORT) {
            OMADMProxyNode(true, id, s);
        } else {
            bSetViaDMAgent = true;
        }

        // On the main looper the write runs on a CmdThread while this thread waits up to five
        // seconds, using the same lock hand-off as getString. After a timeout the worker may still
        // finish later, and neither the timeout nor an exception the worker stored is reported to
        // the caller.
        if (bSetViaDMAgent) {
            if (isMainThread()) {
                CmdThread mCmdThread = new CmdThread() {

                    public void run() {
                        try {
                            setStringViaDMAgent(id, strValue);
                            bRet = true;
                        } catch (SystemPropertiesException se) {
                            setException(se);
                            Log.d(TAG, "setStringViaDMAgent fail");
                            se.printStackTrace();
                        } finally {
                            synchronized (mSuspendLock_set) {
                                mSuspendLock_set.notifyAll();
                            }
                        }
                    }
                };

                synchronized (mSuspendLock_set) {
                    mCmdThread.setID(id);
                    // The value goes into strValue, because the anonymous run reads that CmdThread
                    // field rather than the parameter s.
                    mCmdThread.setValue(s);
                    mCmdThread.start();
                    try {
                        mSuspendLock_set.wait(5*1000);
                    } catch (InterruptedException e) {
                        Log.d(TAG, "wait><");
                        e.printStackTrace();
                    }
                }
            } else {
                // Off the main looper, exceptions from the write reach the caller directly.
                setStringViaDMAgent(id, s);
            }
        }
    }

    /**
     * set the string for the specified system property through the DM agent
     *
     * @param id
     *            int parameter id is one of the static defined constant.
     * @param s
     *            String value
     */
    public void setStringViaDMAgent(int id, String s) throws SystemPropertiesException {

        if (id == BC10) {
            Log.d(TAG, "setBC10");
            // Any value containing the character 1, such as "1" or "10", selects the first
            // command; everything else, including "0", selects the second. A null value throws
            // NullPointerException from contains.
            if (s.contains("1")) {
                String CMD_set = ":DMD:NV:W:X061:1";
                String rsp_set = Dmdcmd.getInstance().SendCommandToDmagent(CMD_set);
                Log.d(TAG, "CMD_setresult:" + rsp_set);
            } else {
                String CMD_set = ":DMD:NV:W:X061:0";
                String rsp_set = Dmdcmd.getInstance().SendCommandToDmagent(CMD_set);
                Log.d(TAG, "CMD_setresult:" + rsp_set);
            }
        } else if (id == SO68) {
            Log.d(TAG, "setSO68");
            // SO68 writes open their own :IDOMADM connection; the reply is only logged, and
            // exceptions during the exchange are caught without being reported to the caller.
            DMAgentConnector atAgent = new DMAgentConnector(":IDOMADM");
            if (atAgent != null) {
                try {
                    atAgent.openConnection();
                    if (s.contains("1")) {
                        String CMD_set = "C827061001";
                        String rsp_set = atAgent.sendCommand(CMD_set);
                        Log.d(TAG, "SO68 set 1" + rsp_set);
                    } else {
                        String CMD_set = "C827061000";
                        String rsp_set = atAgent.sendCommand(CMD_set);
                        Log.d(TAG, "SO68 set 0" + rsp_set);
                    }
                } catch (Exception e) {

                } finally {
                    if (atAgent != null) {
                        try {
                            atAgent.closeConnection();
                        } catch (Exception ee) {
                            Log.w(TAG, "close Connection fail");
                        }
                    }
                }
            }
        } else if (id == FORCELTE) {
            // Reads the current flag and writes only when that reply does not already contain the
            // requested value. It then broadcasts the state change only if the set reply contains
            // it. With the flag at 0, a request of "1" sends the set command; a value containing
            // neither 1 nor 0 changes nothing.
            Log.i(TAG, "SetForceLTE:" + s);
            String CMD_get = ":DMD:PROVISION:GET_LTE_FORCE_FLAG";
            String rsp_get = Dmdcmd.getInstance().SendCommandToDmagent(CMD_get);
            Log.i(TAG, "GetForceLTE first:" + rsp_get);
            if (!rsp_get.contains(s)) {
                if (s.contains("1")) {
                    String CMD_set = ":DMD:PROVISION:SET_LTE_FORCE_FLAG" + ":" + "1";
                    String rsp_set = Dmdcmd.getInstance().SendCommandToDmagent(CMD_set);
                    Log.i(TAG, "CMD_setresult:" + rsp_set);
                    if (rsp_set.contains(s)) {
                        Log.i(TAG, "Broadcast intent: " + "com.htc.omadm.LTE_FORCE_FLAG_STATE_CHANGE");
                        Intent intent = new Intent("com.htc.omadm.LTE_FORCE_FLAG_STATE_CHANGE");
                        mContext.sendBroadcast(intent);
                    }
                } else if (s.contains("0")) {
                    String CMD_set = ":DMD:PROVISION:SET_LTE_FORCE_FLAG" + ":" + "0";
                    String rsp_set = Dmdcmd.getInstance().SendCommandToDmagent(CMD_set);
                    Log.i(TAG, "CMD_setresult:" + rsp_set);
                    if (rsp_set.contains(s)) {
                        Log.i(TAG, "Broadcast intent: " + "com.htc.omadm.LTE_FORCE_FLAG_STATE_CHANGE");
                        Intent intent = new Intent("com.htc.omadm.LTE_FORCE_FLAG_STATE_CHANGE");
                        mContext.sendBroadcast(intent);
                    }
                }
            }
        } else if (id == EHRPD) {
            Log.d(TAG, "setEHRPD");
            // Same pattern as SO68: a value containing 1 sends the enabling command, anything else
            // sends the other one, and failures are not reported.
            DMAgentConnector atAgent = new DMAgentConnector(":IDOMADM");
            if (atAgent != null) {
                try {
                    atAgent.openConnection();
                    if (s.contains("1")) {
                        String CMD_set = "C827641304";
                        String rsp_set = atAgent.sendCommand(CMD_set);
                        Log.d(TAG, "EHRPD set 1" + rsp_set);
                    } else {
                        String CMD_set = "C827641301";
                        String rsp_set = atAgent.sendCommand(CMD_set);
                        Log.d(TAG, "EHRPD set 0" + rsp_set);
                    }
                } catch (Exception e) {

                } finally {
                    if (atAgent != null) {
                        try {
                            atAgent.closeConnection();
                        } catch (Exception ee) {
                            Log.w(TAG, "close Connection fail");
                        }
                    }
                }

            }
        } else if (id == ENABLELTE) {
            try
            {
                Log.d(TAG, "slte"+s);
                // Resolves changeUserSettingLTE(boolean) by reflection; a missing method or a
                // failed call is only logged.
                Method method = mPhoneMgr.getClass().getMethod("changeUserSettingLTE", new Class[] {boolean.class});
                if (s.contains("1"))
                {
                    method.invoke(mPhoneMgr, true);
                }
                else
                    method.invoke(mPhoneMgr, false);

            }
            catch(Exception e)
            {
                Log.d(TAG, "exception "+e);
            }
        } else if (id >= APN0 && id <= APN7) {
            String getTmp;
            int intTmp = id - APN0;
            // The cache is updated before the APNCtl write, so later reads on this instance return
            // s, including "0", whatever the write below does.
            APNCa[intTmp] = s;
            APNCtl tmpAPNCtl = APNCtl.getInstance(mContext);
            tmpAPNCtl.init_InputCMD();
            tmpAPNCtl.dumpQUERYAPNStructure();
            if (!s.equals("0")) {
                Log.d(TAG, "insert" + String.valueOf(intTmp) + "=" + s);
                tmpAPNCtl.SetApnStructure(tmpAPNCtl.InputAPNString(s), String.valueOf(intTmp));
                tmpAPNCtl.dumpCMDAPNStructure();
                tmpAPNCtl.SetAPN();
            } else {
                // "0" disables an existing APN entry
                if (tmpAPNCtl.CheckAPNStructureExist(String.valueOf(intTmp))) {
                    Log.d(TAG, "erase" + String.valueOf(intTmp) + "=" + s);
                    // The slot's current string is read back, passed through
                    // ReplaceEnabldToDisable, and stored again in the same slot.
                    getTmp = tmpAPNCtl.ParseAPNStructureToString(String.valueOf(intTmp));
                    tmpAPNCtl.SetApnStructure(tmpAPNCtl.ReplaceEnabldToDisable(tmpAPNCtl
                            .InputAPNString(getTmp)), String.valueOf(intTmp));
                    tmpAPNCtl.SetAPN();
                } else {
                    Log.d(TAG, "already erase" + String.valueOf(intTmp));
                }
            }
        } else {
            new DMAgentConnector(":XCMD");
            // This path has no try block, so exceptions from opening the connection or writing
            // reach setString's caller.
            DMAgentConnector atAgent = new DMAgentConnector(":XCMD");
            atAgent.openConnection();
            // MSID is split by position. The first three characters are parsed as a number,
            // encoded, padded to 4 characters and sent to C019; the rest is encoded, padded to 8
            // characters and sent to C018, each byte-reversed. For "1234567890", "123" goes to
            // C019 and "4567890" to C018; shorter values throw.
            if (id == MSID) {
                // set MIN (HIGH+LOW)
                atAgent.sendWriteCommand(
                        "C018",
                        DMAgentConnector.ReverseByte(DMAgentConnector.pendZero(
                                Long.toHexString(DMAgentConnector.EncodeBCD_Min1(s.substring(3)
                                        .toCharArray())), 8)));
                atAgent.sendWriteCommand(
                        "C019",
                        DMAgentConnector.ReverseByte(DMAgentConnector.pendZero(
                                Long.toHexString(DMAgentConnector.EncodeBCD(
                                        Long.parseLong(s.substring(0, 3)), 3L)), 4)));
                atAgent.closeConnection();
                return;
            } else if (id == Slot_1_NAI_Password) {
                // The NAI password is written with ASCIIToString and returns before the generic
                // translation below, unlike the other hex-text ids, which use doASCIIToString.
                atAgent.sendWriteCommand("C007", DMAgentConnector.ASCIIToString(s));
                atAgent.closeConnection();
                return;
            }
            // Do translate and put value
            if (this.isTransIPid(id)) {
                // Translation mirrors the read side: dotted address to hex, text to hex, or byte
                // reversal.
                s = DMAgentConnector.transIPtoHexString(s);
            } else if (this.isTransHexid(id)) {
                s = DMAgentConnector.doASCIIToString(s);
            } else if (this.isRevert(id)) {
                // pad the SPI values to 8 digits before reversing
                if (id == Slot_1_HA_SPI || id == Slot_1_AAA_SPI) {
                    // Padding to 8 characters before reversing is the inverse of the leading-zero
                    // stripping applied after reversing on read.
                    s = DMAgentConnector.pendZero(s, 8);
                }
                s = DMAgentConnector.ReverseByte(s);
            }
            // The boolean result of the write is only logged.
            boolean tmp = atAgent.sendWriteCommand(this.mappingItem(id), s);
            Log.v(TAG, "setString(" + String.valueOf(id) + "):" + String.valueOf(tmp));
            // After an MDN write, listeners are told to refresh phone information.
            if (id == MDN) {
                refreshUI();
            }
            atAgent.closeConnection();
        }

    }

}
