/*
 * Stand-in for the maker's com.android.internal.telephony.HtcBuildUtils, which Android 15's hidden
 * framework lacks: the build configuration of a device with none of the carrier or region
 * features switched on. Phone numbers and ICC ids are shown as given.
 */
package com.android.internal.telephony;

/**
 * Every flag, whether a constant or a method, is false, including the names that exist as both a
 * field and a method. The Sense version is fixed at 5.5, and the ICC id and phone-number display
 * methods return their argument unchanged. The fields are static final booleans set to constants,
 * so Java inlines them into any caller compiled against this class: branches guarded by them are
 * decided when the caller is compiled, not when it runs.
 */
public final class HtcBuildUtils {
    public static final boolean CDMA_EHRPD_CONFIG = false;
    public static final boolean FEATURE_CT_CUSTOMIZATION = false;
    public static final boolean GENERIC_WPHONE_CONFIG = false;
    public static final boolean IS_CHNIA = false;
    public static final boolean IS_CMCC = false;
    public static final boolean KDDI_CONFIG = false;
    public static final boolean QCT_MM_CONFIG = false;
    public static final boolean SIMTYPE_CONFIG = false;
    public static final boolean SPRINT_CONFIG = false;
    public static final boolean SPRINT_WPHONE_CONFIG = false;
    public static final boolean VERIZON_MECHA_CONFIG = false;
    public static final boolean VERIZON_WPHONE_CONFIG = false;

    private HtcBuildUtils() {
    }

    public static boolean CKT_LTE_CONFIG() {
        return false;
    }

    public static boolean CMCC_CONFIG() {
        return false;
    }

    public static boolean CT_CONFIG() {
        return false;
    }

    public static boolean CT_WORDING_CONFIG() {
        return false;
    }

    public static boolean GENERIC_VoIP_CONFIG() {
        return false;
    }

    public static boolean GENERIC_WPHONE_CONFIG() {
        return false;
    }

    public static boolean IS_DEBUG() {
        return false;
    }

    public static boolean IS_VM_OMADM() {
        return false;
    }

    public static boolean KDDI_LTE_CONFIG() {
        return false;
    }

    public static boolean KDDI_WORDING_CONFIG() {
        return false;
    }

    public static boolean LTE_CONFIG() {
        return false;
    }

    public static boolean MPCS_LTE_CONFIG() {
        return false;
    }

    public static boolean QCT_8960_Device_CONFIG() {
        return false;
    }

    public static boolean QMI_CONFIG() {
        return false;
    }

    public static boolean SPRINT_LTE_CONFIG() {
        return false;
    }

    public static boolean SPRINT_ROAMING_ENHANCE_CONFIG() {
        return false;
    }

    public static boolean SPRINT_WPHONE_CONFIG() {
        return false;
    }

    public static boolean STE_CONFIG() {
        return false;
    }

    public static boolean VERIZON_CONFIG() {
        return false;
    }

    public static boolean VERIZON_LTE_CONFIG() {
        return false;
    }

    public static boolean VERIZON_LTE_WPHONE_CONFIG() {
        return false;
    }

    public static boolean VERIZON_WPHONE_CONFIG() {
        return false;
    }

    public static boolean VZW_GLOBAL_ROAMING_CONFIG() {
        return false;
    }

    public static boolean WPHONE_UI_CONFIG() {
        return false;
    }

    public static boolean appendfilePath() {
        return false;
    }

    public static boolean cdmaSetAudioModeBeforeRadioOperation() {
        return false;
    }

    public static boolean cdmaWMIfromTraditionalWmInterface() {
        return false;
    }

    public static String displayIccId(String iccId) {
        return iccId;
    }

    public static String displayPhoneNumber(String mdn) {
        return mdn;
    }

    public static String displayPhoneNumber2(String msisdn) {
        return msisdn;
    }

    public static boolean enableRUIMCard() {
        return false;
    }

    public static boolean enableSeparateSingnalBar() {
        return false;
    }

    public static boolean enableSimAuthentication() {
        return false;
    }

    public static boolean enableSkypeCall() {
        return false;
    }

    public static boolean enableTmoWifiIms() {
        return false;
    }

    public static boolean enableVoRAIms() {
        return false;
    }

    public static float getHtcSenseVersion() {
        return 5.5f;
    }

    public static boolean isAsiaCHSOpenChannel() {
        return false;
    }

    public static boolean isCWDataConnectionSupported() {
        return false;
    }

    public static boolean isGetMccMncSpnFromCSIMSupported() {
        return false;
    }

    public static boolean isIccCardProxyEnabled() {
        return false;
    }

    public static boolean isPhoneFeatureEnabled() {
        return false;
    }

    public static boolean isRemovedMFPath() {
        return false;
    }

    public static boolean isSpecialNonEMS() {
        return false;
    }

    public static boolean isSupportGsmDataCodingSchemeInCdma() {
        return false;
    }

    public static boolean isSupportKddiOtasp() {
        return false;
    }

    public static boolean isSupportNoSimPowerOFF() {
        return false;
    }

    public static boolean isSupportSimPhonebook() {
        return false;
    }

    public static boolean isSupportSprintChameleon() {
        return false;
    }

    public static boolean isTablet() {
        return false;
    }

    public static boolean isTabletPhoneEnabled() {
        return false;
    }

    public static boolean isUICC() {
        return false;
    }

    public static boolean isVTEnabled() {
        return false;
    }

    public static boolean isVoLTEEnabled() {
        return false;
    }

    public static boolean isWIFIOnly() {
        return false;
    }

    public static boolean needregisterForManualState() {
        return false;
    }

    public static boolean supportAdditionalNumbersInSim() {
        return false;
    }

    public static boolean supportEMS() {
        return false;
    }

    public static boolean supportMeidSystemPropertyForDrm() {
        return false;
    }

    public static boolean supportSIMPhonebookbyIccIO() {
        return false;
    }

    public static boolean supportSimHotSwapFeature() {
        return false;
    }

    public static boolean supportUSSDVerification() {
        return false;
    }

}
