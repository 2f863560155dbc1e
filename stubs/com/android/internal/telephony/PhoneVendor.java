/*
 * Stand-in for the maker's additions to com.android.internal.telephony.Phone, which Android 15
 * lacks. No radio is reachable here: requests that answer on a Message get a REQUEST_NOT_SUPPORTED
 * CommandException at once, registrations never fire, queries return a neutral value, and the
 * global data roaming option, USSD verification, call-forwarding number and test ICC flag are
 * kept for their queries.
 */
package com.android.internal.telephony;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * The kept values sit in static fields that every Phone argument shares, since the phone argument
 * is never read. They start at 0, null or false until their setters run. None of the methods that
 * declare CallStateException throws it here.
 */
public final class PhoneVendor {
    private static int sGlobalDataRoamingOption;
    private static String sUssdVerificationStatus;
    private static String[] sUssdVerificationStrings;
    private static String sCfuNumber;
    private static boolean sTestIcc;

    private PhoneVendor() {
    }

    public static void acceptConnectionTypeChange(Phone phone, Connection conn, Map<String, String> attributes) throws CallStateException {
    }

    public static void addParticipant(Phone phone, String dialString, int callType, int numParties, String[] numbers) throws CallStateException {
    }

    public static void addPreferredOperatorList(Phone phone, String operator, int index, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void changeCallBarringPassword(Phone phone, int facility, String oldPassword, String newPassword, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void changeConnectionType(Phone phone, Message message, Connection conn, int callType, Map<String, String> attributes) throws CallStateException {
        CommandsInterfaceVendor.refuse(message);
    }

    public static boolean checkFDNCapability(Phone phone) {
        return false;
    }

    public static boolean checkTestIcc(Phone phone) {
        return sTestIcc;
    }

    public static void clearVoiceMessageWaiting(Phone phone) {
    }

    public static boolean disablePdpForNetworkScanTemporarily(Phone phone, boolean isDisable) {
        return false;
    }

    public static void genericSimIO(Phone phone, String command, Message response) {
        CommandsInterfaceVendor.refuse(response);
    }

    public static void getAvailableNetworksAppendAcT(Phone phone, Message message) {
        CommandsInterfaceVendor.refuse(message);
    }

    public static int getBandCapability(Phone phone) {
        return 0;
    }

    public static String getCFUNumber(Phone phone) {
        return sCfuNumber;
    }

    public static void getCallBarringOption(Phone phone, int facility, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static int getCallDomain(Phone phone, Call call) throws CallStateException {
        return 0;
    }

    public static int getCallType(Phone phone, Call call) throws CallStateException {
        return 0;
    }

    public static String getDataCFUNumber(Phone phone) {
        return null;
    }

    public static void getDataCallForwardingOption(Phone phone, int commandInterfaceCFReason, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static long getDataConnectionStateTime(Phone phone, String apnType) {
        return 0L;
    }

    public static int[] getDetailIccStatus(Phone phone) {
        return null;
    }

    public static boolean getFdnEnabledStatus(Phone phone) {
        return false;
    }

    public static int getGlobalDataRoamingOption(Phone phone) {
        return sGlobalDataRoamingOption;
    }

    public static void getHtcSimTypes(Phone phone, Message message) {
        CommandsInterfaceVendor.refuse(message);
    }

    public static String getImeiSv(Phone phone) {
        return null;
    }

    public static boolean getIsServiceAllowed(Phone phone, int serviceClass) throws CallStateException {
        return false;
    }

    public static int getMessageWaitingIndicatorEnhanced(Phone phone) {
        return 0;
    }

    public static Object getOperatorInfo(Phone phone) {
        return null;
    }

    public static String[] getPRIVersions(Phone phone) {
        return null;
    }

    public static void getPdnSettings(Phone phone, int mode, Message result) {
        CommandsInterfaceVendor.refuse(result);
    }

    public static void getPdnSettings2(Phone phone, String[] mpdnCid, Message result) {
        CommandsInterfaceVendor.refuse(result);
    }

    public static void getPreferredOperatorList(Phone phone, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static boolean getProposedConnectionFailed(Phone phone, int phoneId) throws CallStateException {
        return false;
    }

    public static int getProposedConnectionType(Phone phone, Connection conn) throws CallStateException {
        return 0;
    }

    public static void getRegistrationState(Phone phone, Message result) {
        CommandsInterfaceVendor.refuse(result);
    }

    public static void getSimTypes(Phone phone, Message message) {
        CommandsInterfaceVendor.refuse(message);
    }

    public static void getSubsidyLock(Phone phone, int nCatType, Message response) {
        CommandsInterfaceVendor.refuse(response);
    }

    public static String getUSSDVerificationStatus(Phone phone) {
        return sUssdVerificationStatus;
    }

    public static String[] getUSSDVerificationStrings(Phone phone) {
        return sUssdVerificationStrings;
    }

    public static String[] getUriListinConf(Phone phone) throws CallStateException {
        return null;
    }

    public static void hangupUri(Phone phone, int index, String uri, String reason) throws CallStateException {
    }

    public static int htcGetCdmaEriCallGuard(Phone phone) {
        return 0;
    }

    public static boolean htcModemLinkOn(Phone phone) {
        return false;
    }

    public static void initSpecificDialNumbers(Phone phone) {
    }

    public static boolean isActEnabled(Phone phone) {
        return false;
    }

    public static boolean isAddParticipantAllowed(Phone phone) throws CallStateException {
        return false;
    }

    public static void queryAvoidNetwork(Phone phone, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void querySubsidyLock(Phone phone, int nCatType, Message response) {
        CommandsInterfaceVendor.refuse(response);
    }

    public static void reEnableDataRoamingGuardDialog(Phone phone) {
    }

    public static void registerEcallAutoRetry(Phone phone, Handler h, int what, Object obj) {
    }

    public static void registerForAvpUpgradeFailure(Phone phone, Handler h, int what, Object obj) throws CallStateException {
    }

    public static void registerForDataRoamingGuardNotification(Phone phone, Handler target, int what, Object obj) {
    }

    public static void registerForMMLocationUpdateInfo(Phone phone, Handler h, int what, Object obj) {
    }

    public static void registerForManualState(Phone phone, Handler h, int what, Object obj) {
    }

    public static void registerForModifyCallRequest(Phone phone, Handler h, int what, Object obj) throws CallStateException {
    }

    public static void registerForPhoneModeChanged(Phone phone, Handler h, int what, Object obj) {
    }

    public static void registerForRadioOn(Phone phone, Handler h, int what, Object obj) {
    }

    public static void registerForSmartDataRoamingStatus(Phone phone, Handler h, int what, Object obj) {
    }

    public static void registerForVoiceCallConnected(Phone phone, Handler h, int what, Object obj) {
    }

    public static void registerForVoiceCallEnded(Phone phone, Handler h, int what, Object obj) {
    }

    public static void registerForVoiceCallStarted(Phone phone, Handler h, int what, Object obj) {
    }

    public static void registerIWLANHandoverFail(Phone phone, Handler h, int what, Object obj) {
    }

    public static void rejectConnectionTypeChange(Phone phone, Connection conn) throws CallStateException {
    }

    public static void removePreferredOperatorList(Phone phone, int index, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void requesetSetPhoneType(Phone phone, int phoneType, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void requestClearAvoidNetwork(Phone phone, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void requestGetEhrpdDeviceCapability(Phone phone, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static String requestGetGID1(Phone phone) {
        return null;
    }

    public static void requestGetPcscfAddresses(Phone phone, String apnType, Message response) {
        CommandsInterfaceVendor.refuse(response);
    }

    public static int requestGetSIMType(Phone phone) {
        return 0;
    }

    public static void requestGetSmartDataRoamingStatus(Phone phone, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void requestGetVolteSipRegFailure(Phone phone, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void requestHtcDMCommand(Phone phone, String command, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void requestReleaseAllVoiceCalls(Phone phone, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void requestSelectNextNetwork(Phone phone, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void requestSetLBSNTFY(Phone phone, int enable) {
    }

    public static void requestSetPushMailDormantTime(Phone phone, int time, int cid, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void requestSetSmartDataRoaming(Phone phone, int mode, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void resetPdnForSettingsChange(Phone phone) {
    }

    public static void restoreSavedNetworkSelection(Phone phone, Message response) {
        CommandsInterfaceVendor.refuse(response);
    }

    public static void sendTamCmd(Phone phone, int[] reqParam, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void setCBMsgIdEFcbmi(Phone phone, byte[] CBMsgIdEFcbmi, Message response) {
        CommandsInterfaceVendor.refuse(response);
    }

    /**
     * Turning call forwarding off clears the stored number to null, whatever number is passed; the
     * call returns true in both cases.
     */
    public static boolean setCFUNumber(Phone phone, boolean isCFUEnabled, String voicemailNumber) {
        sCfuNumber = isCFUEnabled ? voicemailNumber : null;
        return true;
    }

    public static void setCallBarringOption(Phone phone, int facility, boolean lockState, String oldPassword, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void setDataCallForwardingOption(Phone phone, int commandInterfaceCFAction, int commandInterfaceCFReason, String dialingNumber, int timerSeconds, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void setDataNationalRoamingMode(Phone phone, int mode) {
    }

    public static void setDataRoamingGuardResponse(Phone phone, boolean allow, boolean remember) {
    }

    public static void setDataRoamingGuardSetting(Phone phone, int setting) {
    }

    public static void setGlobalDataRoamingOption(Phone phone, int mode) {
        sGlobalDataRoamingOption = mode;
    }

    public static void setImsToggled(Phone phone, boolean enable, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void setNetworkSelectionRejectStatus(Phone phone, boolean status) {
    }

    public static void setPdnSettings(Phone phone, int authType, String settings, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void setPdnSettings2(Phone phone, String[] settings, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void setPreferredOperatorList(Phone phone, String[] operators, int[] accessTechs, Message onComplete) {
        CommandsInterfaceVendor.refuse(onComplete);
    }

    public static void setSubsidyLock(Phone phone, String lockstring, String unlockstring, Message response) {
        CommandsInterfaceVendor.refuse(response);
    }

    public static void setTempCLIR(Phone phone, int CLIRMode) {
    }

    public static void setTestIcc(Phone phone, String iccid, boolean test) {
        sTestIcc = test;
    }

    public static void setUSSDVerificationStatus(Phone phone, String status) {
        sUssdVerificationStatus = status;
    }

    /**
     * The strings are kept in the order verified, TTLF, unverified, and the getter returns this
     * same array rather than a copy, so a caller that changes it changes what later callers see.
     */
    public static void setUSSDVerificationStrings(Phone phone, String verifiedString, String ttlfString, String unverifiedString) {
        sUssdVerificationStrings = new String[] {verifiedString, ttlfString, unverifiedString};
    }

    /**
     * The Message is refused before the method returns 0, so the caller gets both the 0 and the
     * REQUEST_NOT_SUPPORTED reply on its Message.
     */
    public static int triggerATTSearchForFemto(Phone phone, Message response) {
        CommandsInterfaceVendor.refuse(response);
        return 0;
    }

    public static void turnOnRadioDueToECC(Phone phone) {
    }

    public static void uiccAkaAuthenticate(Phone phone, byte[] rand, byte[] autn, Message message) {
        CommandsInterfaceVendor.refuse(message);
    }

    public static void unregisterEcallAutoRetry(Phone phone, Handler h) {
    }

    public static void unregisterForAvpUpgradeFailure(Phone phone, Handler h) throws CallStateException {
    }

    public static void unregisterForDataRoamingGuardNotification(Phone phone, Handler target) {
    }

    public static void unregisterForLoopBackMode(Phone phone, Handler h) {
    }

    public static void unregisterForMMLocationUpdateInfo(Phone phone, Handler h) {
    }

    public static void unregisterForManualState(Phone phone, Handler h) {
    }

    public static void unregisterForModifyCallRequest(Phone phone, Handler h) throws CallStateException {
    }

    public static void unregisterForNetworkBusy(Phone phone, Handler h) {
    }

    public static void unregisterForRadioOn(Phone phone, Handler h) {
    }

    public static void unregisterForSignalFade(Phone phone, Handler h) {
    }

    public static void unregisterForSmartDataRoamingStatus(Phone phone, Handler h) {
    }

    public static void unregisterForVoiceCallConnected(Phone phone, Handler h) {
    }

    public static void unregisterForVoiceCallEnded(Phone phone, Handler h) {
    }

    public static void unregisterForVoiceCallStarted(Phone phone, Handler h) {
    }

    public static void unregisterIWLANHandoverFail(Phone phone, Handler h) {
    }
}
