/*
 * Republishes build and feature flags from the internal telephony class of the same simple name,
 * so callers outside that package reach them through one public class. Fields copy the internal
 * values once, when this class is initialized, while every method asks again on each call. Only
 * forcePlusCodeTo011 goes to HtcMessageHelper instead of the internal class. Many fields are
 * non-final statics, so any caller can reassign them, and such a write changes only the copy held
 * here. The three *_WPHONE_CONFIG flags exist both as a field and as a method, giving a snapshot
 * and a live reading of the same name.
 */
package com.htc.telephony;

import com.android.internal.telephony.HtcMessageHelper;

/**
 * Exposes HTC build properties.
 */
public class HtcBuildUtils {

   //=========================================================================
   // FEATURE
   //
   // The following are HTC build constants
   //=========================================================================

    public static final boolean IS_CHNIA = com.android.internal.telephony.HtcBuildUtils.IS_CHNIA;

    /**
     * Copied at class initialization; being final, it keeps that value for the life of the
     * process.
     */
    public static final boolean IS_CMCC = com.android.internal.telephony.HtcBuildUtils.IS_CMCC;

    /**
     * The version constants are floats, so compare them with float operands. For example, 2.1f
     * widened to double is about 2.0999999046, so comparing it with the double literal 2.1 gives
     * false.
     */
    public static final float HTC_SENSE_VERSION_1_5 = 1.5f;

    public static final float HTC_SENSE_VERSION_1_6 = 1.6f;

    public static final float HTC_SENSE_VERSION_2_0 = 2.0f;

    public static final float HTC_SENSE_VERSION_2_1 = 2.1f;

    /**
     * For a reported 3.5f, both getHtcSenseVersion() >= HTC_SENSE_VERSION_3_0 and ==
     * HTC_SENSE_VERSION_3_5 are true, since 3.0 and 3.5 are exact in binary.
     */
    public static final float HTC_SENSE_VERSION_3_0 = 3.0f;

    public static final float HTC_SENSE_VERSION_3_5 = 3.5f;


    /**
     * Held as text, so callers must compare it with equals; == on two equal strings built at run
     * time can be false.
     */
    public static final String HUTCHISON_TEL = "45404";

    /**
     * CDMA EHRPD CONFIG BULIT or not
     */
    public static final boolean CDMA_EHRPD_CONFIG = com.android.internal.telephony.HtcBuildUtils.CDMA_EHRPD_CONFIG;

    /**
     * Telecom config for CT feature. 
     */
    public static final boolean FEATURE_CT_CUSTOMIZATION = com.android.internal.telephony.HtcBuildUtils.FEATURE_CT_CUSTOMIZATION;

    /**
     * Verizon windowsphone feature
     */   
    public static boolean VERIZON_WPHONE_CONFIG = com.android.internal.telephony.HtcBuildUtils.VERIZON_WPHONE_CONFIG;

    /**
     * Sprint feature
     */   
    public static boolean SPRINT_CONFIG = com.android.internal.telephony.HtcBuildUtils.SPRINT_CONFIG;

    /**
     * Verizon mecha feature
     */   
    public static boolean VERIZON_MECHA_CONFIG = com.android.internal.telephony.HtcBuildUtils.VERIZON_MECHA_CONFIG;

    /**
     * QCT MM feature
     */   
    public static boolean QCT_MM_CONFIG = com.android.internal.telephony.HtcBuildUtils.QCT_MM_CONFIG; 

    /**
     * Generic windowsphone feature
     */   
    public static boolean GENERIC_WPHONE_CONFIG = com.android.internal.telephony.HtcBuildUtils.GENERIC_WPHONE_CONFIG;

    /**
     * Sprint windowsphone feature
     */   
    public static boolean SPRINT_WPHONE_CONFIG = com.android.internal.telephony.HtcBuildUtils.SPRINT_WPHONE_CONFIG;

    /**
     * KDDI feature
     */   
    public static boolean KDDI_CONFIG = com.android.internal.telephony.HtcBuildUtils.KDDI_CONFIG;

    /**
    *  SIM type feature
    */
    public static boolean SIMTYPE_CONFIG = com.android.internal.telephony.HtcBuildUtils.SIMTYPE_CONFIG;

    /**
     *  Video telephony support flag
     */
    public static boolean SUPPORT_VT;

   //=========================================================================
   // METHODS
   //=========================================================================

    /**
     * Check if the build is debuggable.
     * @return true if HTC Build type is debuggable
     */
    public static final boolean IS_DEBUG() {
       // The fully qualified name is needed throughout because this class has the same simple
       // name. An unqualified HtcBuildUtils.IS_DEBUG() here would call this method itself and
       // recurse until the stack overflows.
       return com.android.internal.telephony.HtcBuildUtils.IS_DEBUG();
    }

    /**
     * Check if the VM build needs the OMADM feature
     * @return true if needed
     */
    public static final boolean IS_VM_OMADM() {
        // Like every method here, the value is not cached: a second call asks the internal class
        // again.
        return com.android.internal.telephony.HtcBuildUtils.IS_VM_OMADM();
    }

    /**
     * VZW_GLOBAL_ROAMING_CONFIG 
     */    
	public static final boolean VZW_GLOBAL_ROAMING_CONFIG() {
       return com.android.internal.telephony.HtcBuildUtils.VZW_GLOBAL_ROAMING_CONFIG();     
    }

    public static boolean supportSimHotSwapFeature() {
        return com.android.internal.telephony.HtcBuildUtils.supportSimHotSwapFeature();
    }    
    /**
     * QMI_CONFIG is true.
     */
    public static boolean QMI_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.QMI_CONFIG();
    }

    /**
     * Declared static final like IS_DEBUG and a few others, so a subclass cannot hide it with a
     * static method of the same signature. The methods without final can be hidden that way,
     * though a call through the name HtcBuildUtils still reaches these bodies.
     */
    public static final boolean appendfilePath() {
        return com.android.internal.telephony.HtcBuildUtils.appendfilePath();
    }

    public static final boolean enableRUIMCard() {
        return com.android.internal.telephony.HtcBuildUtils.enableRUIMCard();
    }

    /**
     * GENERIC_VoIP_CONFIG is true.
     */
    public static boolean GENERIC_VoIP_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.GENERIC_VoIP_CONFIG();
    }

    /**
     * GENERIC_WPHONE_CONFIG is true.
     */
    public static boolean GENERIC_WPHONE_CONFIG() {
        // Reads the internal flag on each call. The field of the same name was copied at class
        // initialization and may since have been reassigned by any caller, so when the two
        // disagree this method gives the internal value.
        return com.android.internal.telephony.HtcBuildUtils.GENERIC_WPHONE_CONFIG();
    }

    /**
     * SPRINT_WPHONE_CONFIG is true.
     */
    public static boolean SPRINT_WPHONE_CONFIG() {
        // Same split as GENERIC_WPHONE_CONFIG: once the like-named field is written, this call and
        // that field can give different answers.
        return com.android.internal.telephony.HtcBuildUtils.SPRINT_WPHONE_CONFIG();
    }

    /**
     * VERIZON_WPHONE_CONFIG is true.
     */
    public static boolean VERIZON_WPHONE_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.VERIZON_WPHONE_CONFIG();
    }

    public static boolean enableVoRAIms() {
        return com.android.internal.telephony.HtcBuildUtils.enableVoRAIms();
    }

    public static boolean enableTmoWifiIms() {
        return com.android.internal.telephony.HtcBuildUtils.enableTmoWifiIms();
    } 

    /**
     * Return true if skype call is enabled.
     */
    public static final boolean enableSkypeCall() {
        return com.android.internal.telephony.HtcBuildUtils.enableSkypeCall();
    }

    /**
     * CT_CONFIG is true.
     */
    public static boolean CT_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.CT_CONFIG();
    }

    /**
     * CT_WORDING_CONFIG is true.
     */
    public static boolean CT_WORDING_CONFIG() {
        // Nothing here ties the result to CT_CONFIG; each is its own call into the internal class.
        return com.android.internal.telephony.HtcBuildUtils.CT_WORDING_CONFIG();
    }

    /**
     * KDDI_WORDING_CONFIG is true.
     */
    public static boolean KDDI_WORDING_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.KDDI_WORDING_CONFIG();
    }
    
    /**
     * SPRINT_ROAMING_ENHANCE_CONFIG is true.
     */   
    public static boolean SPRINT_ROAMING_ENHANCE_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.SPRINT_ROAMING_ENHANCE_CONFIG();
    }

    /**
     * LTE_CONFIG is true.
     */   
    public static boolean LTE_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.LTE_CONFIG();
    }

    /**
     * CKT_LTE_CONFIG is true.
     */   
    public static boolean CKT_LTE_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.CKT_LTE_CONFIG();
    }

    /**
     * QCT_8960_Device_CONFIG is true.
     */   
    public static boolean QCT_8960_Device_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.QCT_8960_Device_CONFIG();
    }

    /**
     * CMCC_CONFIG is true.
     */   
    public static boolean CMCC_CONFIG() {
        // IS_CMCC above is a final copy taken at class initialization, while this method asks the
        // internal class again each time.
        return com.android.internal.telephony.HtcBuildUtils.CMCC_CONFIG();
    }
    
    /**
     * STE_CONFIG is true.
     */   
    public static boolean STE_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.STE_CONFIG();
    }

    /**
     * WPHONE_UI_CONFIG is true.
     */   
    public static boolean WPHONE_UI_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.WPHONE_UI_CONFIG();
    }
    
    /**
     * The number string goes through unchanged; any formatting and null handling happen in the
     * internal class, and this wrapper adds no checks of its own.
     */
    public static final String displayPhoneNumber(String mdn) {
        return com.android.internal.telephony.HtcBuildUtils.displayPhoneNumber(mdn);
    } 

    public static final String displayPhoneNumber2(String msisdn) {
        return com.android.internal.telephony.HtcBuildUtils.displayPhoneNumber2(msisdn);
    }

    /**
     * Like the two phone-number methods, returns exactly what the internal class returns for the
     * given string.
     */
    public static final String displayIccId(String iccId) {
        return com.android.internal.telephony.HtcBuildUtils.displayIccId(iccId);
    }

    public static boolean isWIFIOnly() {
        return com.android.internal.telephony.HtcBuildUtils.isWIFIOnly();
    }

    public static boolean isVoLTEEnabled() {
        return com.android.internal.telephony.HtcBuildUtils.isVoLTEEnabled();
    }

    public static boolean isVTEnabled() {
        return com.android.internal.telephony.HtcBuildUtils.isVTEnabled();
    }

    public static boolean isAsiaCHSOpenChannel() {
        return com.android.internal.telephony.HtcBuildUtils.isAsiaCHSOpenChannel();
    } 
    
    /**
     * Check if this device is tablet.If is tablet, return true; else return false.
     * @return true if this is tablet
     */
    public static boolean isTablet() {
        return com.android.internal.telephony.HtcBuildUtils.isTablet();
    }

    /**
     * @return true if the tablet phone feature is enabled
     */
    public static boolean isTabletPhoneEnabled() {
    // isTablet and isTabletPhoneEnabled are separate internal queries; neither method here derives
    // one from the other.
    return com.android.internal.telephony.HtcBuildUtils.isTabletPhoneEnabled();
    }

    public static boolean enableSeparateSingnalBar() {
        return com.android.internal.telephony.HtcBuildUtils.enableSeparateSingnalBar();
    }   
    
    /**
     * Return true if feature Cw Data Connection is supported; otherwise, return false.
     */
    public static boolean isCWDataConnectionSupported() {
       return com.android.internal.telephony.HtcBuildUtils.isCWDataConnectionSupported();
    }    

    public static boolean supportMeidSystemPropertyForDrm() {
        return com.android.internal.telephony.HtcBuildUtils.supportMeidSystemPropertyForDrm();
    }

    public static boolean isSupportKddiOtasp() {
        return com.android.internal.telephony.HtcBuildUtils.isSupportKddiOtasp();
    }
    
    public static boolean isSupportNoSimPowerOFF() {
        return com.android.internal.telephony.HtcBuildUtils.isSupportNoSimPowerOFF();
    }
 
    public static boolean isIccCardProxyEnabled() {
        return com.android.internal.telephony.HtcBuildUtils.isIccCardProxyEnabled();
    }

    public static boolean isRemovedMFPath() {
        return com.android.internal.telephony.HtcBuildUtils.isRemovedMFPath();
    }

    public static final boolean isSpecialNonEMS(){
        return com.android.internal.telephony.HtcBuildUtils.isSpecialNonEMS();
    }

    public static boolean supportSIMPhonebookbyIccIO() {
        return com.android.internal.telephony.HtcBuildUtils.supportSIMPhonebookbyIccIO();
    }

    public static boolean isUICC() {
        return com.android.internal.telephony.HtcBuildUtils.isUICC();
    }

    public static boolean isPhoneFeatureEnabled() {
         return com.android.internal.telephony.HtcBuildUtils.isPhoneFeatureEnabled();
     }
   
    public static boolean needregisterForManualState() {
        return com.android.internal.telephony.HtcBuildUtils.needregisterForManualState();
    }

    public static boolean cdmaWMIfromTraditionalWmInterface() {
        return com.android.internal.telephony.HtcBuildUtils.cdmaWMIfromTraditionalWmInterface();
    }

    public static boolean cdmaSetAudioModeBeforeRadioOperation() {
        return com.android.internal.telephony.HtcBuildUtils.cdmaSetAudioModeBeforeRadioOperation();
    }

    public static boolean isSupportSimPhonebook() {
        return com.android.internal.telephony.HtcBuildUtils.isSupportSimPhonebook();
    }
    
    public static boolean supportEMS() {
      return com.android.internal.telephony.HtcBuildUtils.supportEMS();
    }

    public static boolean supportAdditionalNumbersInSim() {
       return com.android.internal.telephony.HtcBuildUtils.supportAdditionalNumbersInSim();
    }

    /**
     * The only method here that does not go to the internal HtcBuildUtils. It returns
     * HtcMessageHelper.forcePlusCodeTo011() directly, so changes to the internal build class do
     * not reach it.
     */
    public static boolean forcePlusCodeTo011() {
       return HtcMessageHelper.forcePlusCodeTo011();
    }

    public static boolean isGetMccMncSpnFromCSIMSupported() {
        return com.android.internal.telephony.HtcBuildUtils.isGetMccMncSpnFromCSIMSupported();
    }

    public static boolean isSupportGsmDataCodingSchemeInCdma() {
        return com.android.internal.telephony.HtcBuildUtils.isSupportGsmDataCodingSchemeInCdma();
    }

    public static boolean isSupportSprintChameleon() {
        return com.android.internal.telephony.HtcBuildUtils.isSupportSprintChameleon();
    }
    public static boolean enableSimAuthentication() {
        return com.android.internal.telephony.HtcBuildUtils.enableSimAuthentication();
    }

    /**
     * The three *_LTE_CONFIG methods here each make their own call; none of them consults
     * LTE_CONFIG.
     */
    public static boolean MPCS_LTE_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.MPCS_LTE_CONFIG();
    }

    public static boolean SPRINT_LTE_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.SPRINT_LTE_CONFIG();
    }

    public static boolean KDDI_LTE_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.KDDI_LTE_CONFIG();
    }

    /**
     * Returns a float meant to be compared against the HTC_SENSE_VERSION_* constants above, with
     * the same float-versus-double care noted there.
     */
    public static float getHtcSenseVersion() {
        return com.android.internal.telephony.HtcBuildUtils.getHtcSenseVersion();
    }

    public static boolean VERIZON_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.VERIZON_CONFIG();
    }
 
    public static boolean VERIZON_LTE_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.VERIZON_LTE_CONFIG();
    }

    public static boolean VERIZON_LTE_WPHONE_CONFIG() {
        return com.android.internal.telephony.HtcBuildUtils.VERIZON_LTE_WPHONE_CONFIG();
    }

    /**
     * Each answer depends only on the internal class; this class holds no state that changes what
     * its methods return.
     */
    public static boolean supportUSSDVerification() {
       return com.android.internal.telephony.HtcBuildUtils.supportUSSDVerification();
    }
}
