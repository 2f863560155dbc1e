/*
 * Exposes build and feature flags to callers as static members of one class. Each method queries
 * HtcBuildUtils on every call and returns its answer unchanged, except forcePlusCodeTo011, which
 * asks HtcMessageHelper. Four constants are instead copied once from HtcBuildUtils fields in the
 * static initializer when the class is first initialized. They keep whatever those fields held at
 * that moment.
 */
package com.htc.wrap.com.android.internal.telephony;

import com.android.internal.telephony.HtcBuildUtils;
import com.android.internal.telephony.HtcMessageHelper;

public class HtcWrapHtcBuildUtils {

    /**
     * These are declared blank final, and Java requires the static block at the end of the class
     * to assign each one exactly once. A new final flag added here also needs an assignment there,
     * or the class will not compile.
     */
    public static final boolean CDMA_EHRPD_CONFIG;
    public static final boolean IS_CHNIA;
    public static final boolean IS_CMCC;
    public static final boolean FEATURE_CT_CUSTOMIZATION;
    public static boolean SUPPORT_VT;

    /**
     * Results are not cached here; each call goes to HtcBuildUtils again.
     */
    static public boolean GENERIC_WPHONE_CONFIG() {
	return HtcBuildUtils.GENERIC_WPHONE_CONFIG();
    }

    static public boolean QMI_CONFIG() {
	return HtcBuildUtils.QMI_CONFIG();
    }

    static public boolean isTablet() {
	return HtcBuildUtils.isTablet();
    }

    static public boolean isWIFIOnly() {
	return HtcBuildUtils.isWIFIOnly();
    }

    static public boolean GENERIC_VoIP_CONFIG() {
	return HtcBuildUtils.GENERIC_VoIP_CONFIG();
    }

    static public boolean VERIZON_LTE_WPHONE_CONFIG() {
	return HtcBuildUtils.VERIZON_LTE_WPHONE_CONFIG();
    }

    static public boolean LTE_CONFIG() {
	return HtcBuildUtils.LTE_CONFIG();
    }

    static public boolean KDDI_WORDING_CONFIG() {
	return HtcBuildUtils.KDDI_WORDING_CONFIG();
    }

    static public boolean CMCC_CONFIG() {
	return HtcBuildUtils.CMCC_CONFIG();
    }

    static public boolean KDDI_LTE_CONFIG() {
	return HtcBuildUtils.KDDI_LTE_CONFIG();
    }

    static public boolean VERIZON_LTE_CONFIG() {
	return HtcBuildUtils.VERIZON_LTE_CONFIG();
    }

    static public final boolean VZW_GLOBAL_ROAMING_CONFIG() {
	return HtcBuildUtils.VZW_GLOBAL_ROAMING_CONFIG();
    }

    static public boolean isUICC() {
	return HtcBuildUtils.isUICC();
    }

    static public boolean isVoLTEEnabled() {
	return HtcBuildUtils.isVoLTEEnabled();
    }

    static public boolean isPhoneFeatureEnabled() {
	return HtcBuildUtils.isPhoneFeatureEnabled();
    }

    static public final boolean enableSkypeCall() {
	return HtcBuildUtils.enableSkypeCall();
    }

    static public final boolean enableRUIMCard() {
	return HtcBuildUtils.enableRUIMCard();
    }

    static public boolean VERIZON_CONFIG() {
	return HtcBuildUtils.VERIZON_CONFIG();
    }

    static public boolean STE_CONFIG() {
	return HtcBuildUtils.STE_CONFIG();
    }

    static public boolean supportUSSDVerification() {
	return HtcBuildUtils.supportUSSDVerification();
    }

    static public boolean supportEMS() {
	return HtcBuildUtils.supportEMS();
    }

    static public boolean isVTEnabled() {
	return HtcBuildUtils.isVTEnabled();
    }

    /**
     * Returns the version as a float straight from HtcBuildUtils, so equality checks against it
     * are subject to normal float rounding.
     */
    static public float getHtcSenseVersion() {
	return HtcBuildUtils.getHtcSenseVersion();
    }

    static public boolean WPHONE_UI_CONFIG() {
	return HtcBuildUtils.WPHONE_UI_CONFIG();
    }

    static public boolean VERIZON_WPHONE_CONFIG() {
	return HtcBuildUtils.VERIZON_WPHONE_CONFIG();
    }

    static public boolean SPRINT_WPHONE_CONFIG() {
	return HtcBuildUtils.SPRINT_WPHONE_CONFIG();
    }

    static public boolean SPRINT_ROAMING_ENHANCE_CONFIG() {
	return HtcBuildUtils.SPRINT_ROAMING_ENHANCE_CONFIG();
    }

    static public final boolean IS_DEBUG() {
	return HtcBuildUtils.IS_DEBUG();
    }

    static public final boolean appendfilePath() {
	return HtcBuildUtils.appendfilePath();
    }

    static public boolean enableSimAuthentication() {
	return HtcBuildUtils.enableSimAuthentication();
    }

    static public final boolean IS_VM_OMADM() {
	return HtcBuildUtils.IS_VM_OMADM();
    }

    static public boolean supportAdditionalNumbersInSim() {
	return HtcBuildUtils.supportAdditionalNumbersInSim();
    }

    static public boolean supportSimHotSwapFeature() {
	return HtcBuildUtils.supportSimHotSwapFeature();
    }

    public static boolean enableTmoWifiIms() {
	return HtcBuildUtils.enableTmoWifiIms();
    }

    static public boolean enableVoRAIms() {
	return HtcBuildUtils.enableVoRAIms();
    }

    /**
     * Sourced from HtcMessageHelper rather than HtcBuildUtils, so its answer follows that class
     * even though it sits among the build flags.
     */
    static public boolean forcePlusCodeTo011() {
	return HtcMessageHelper.forcePlusCodeTo011();
    }

    static {
	// Runs once, on first use of the class, after the static field declarations. The four reads
	// are independent of each other, so their order does not matter.
	IS_CMCC = HtcBuildUtils.IS_CMCC;
	IS_CHNIA = HtcBuildUtils.IS_CHNIA;
	FEATURE_CT_CUSTOMIZATION = HtcBuildUtils.FEATURE_CT_CUSTOMIZATION;
	CDMA_EHRPD_CONFIG = HtcBuildUtils.CDMA_EHRPD_CONFIG;
    }
}
