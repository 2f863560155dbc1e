package com.htc.wrap.android.telephony;

import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.TelephonyManagerVendor;

import java.util.List;

/**
 * 
 * @see android.telephony.TelephonyManager
 */

public class HtcWrapTelephonyManager {
	/**
	 * Static pass-throughs to TelephonyManager. Each forwarding method turns a null telMgr into a
	 * RuntimeException reading "telMgr is null" instead of returning a default, so callers must
	 * supply a manager. The UIM_STATE and ICC_STATE constants alias the same SIM_STATE values, so
	 * UIM_STATE_READY equals ICC_STATE_READY and either set can be compared against getSimState
	 * results.
	 */
	public static final int DATA_UNKNOWN = TelephonyManager.DATA_UNKNOWN;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_UNKNOWN
	 */
	public static int UIM_STATE_UNKNOWN = TelephonyManager.SIM_STATE_UNKNOWN;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_ABSENT
	 */
	public static final int UIM_STATE_ABSENT = TelephonyManager.SIM_STATE_ABSENT;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_PIN_REQUIRED
	 */
	public static final int UIM_STATE_PIN_REQUIRED = TelephonyManager.SIM_STATE_PIN_REQUIRED;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_PUK_REQUIRED
	 */
	public static final int UIM_STATE_PUK_REQUIRED = TelephonyManager.SIM_STATE_PUK_REQUIRED;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_NETWORK_LOCKED
	 */
	public static final int UIM_STATE_NETWORK_LOCKED = TelephonyManager.SIM_STATE_NETWORK_LOCKED;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_READY
	 */
	public static final int UIM_STATE_READY = TelephonyManager.SIM_STATE_READY;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_UNKNOWN
	 */
	public static final int ICC_STATE_UNKNOWN = TelephonyManager.SIM_STATE_UNKNOWN;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_ABSENT
	 */
	public static final int ICC_STATE_ABSENT = TelephonyManager.SIM_STATE_ABSENT;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_PIN_REQUIRED
	 */
	public static final int ICC_STATE_PIN_REQUIRED = TelephonyManager.SIM_STATE_PIN_REQUIRED;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_PUK_REQUIRED
	 */
	public static final int ICC_STATE_PUK_REQUIRED = TelephonyManager.SIM_STATE_PUK_REQUIRED;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_NETWORK_LOCKED
	 */
	public static final int ICC_STATE_NETWORK_LOCKED = TelephonyManager.SIM_STATE_NETWORK_LOCKED;

	/**
	 * @see android.telephony.TelephonyManager#SIM_STATE_READY
	 */
	public static final int ICC_STATE_READY = TelephonyManager.SIM_STATE_READY;

	/**
	 * @see android.telephony.TelephonyManager#answerRingingCall()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static void answerRingingCall(TelephonyManager telMgr) {
		// Checked here so a missing manager fails with a clear message rather than a bare
		// NullPointerException from the call below.
		if (telMgr != null) {
			telMgr.answerRingingCall();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#call(String)
	 * @param telMgr A TelephonyManager
	 * @param number String
	 */
	@Deprecated
	public static void call(TelephonyManager telMgr, String number) {
	}

	/**
	 * @see android.telephony.TelephonyManager#dial(String)
	 * @param telMgr A TelephonyManager
	 * @param number String
	 */
	@Deprecated
	public static void dial(TelephonyManager telMgr, String number) {
		// The number is forwarded unchanged; null or malformed numbers reach the manager as given.
		if (telMgr != null) {
			telMgr.dial(number);
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#disableDataConnectivity()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static boolean disableDataConnectivity(TelephonyManager telMgr) {
		// The boolean comes straight from the manager; false is not produced by this wrapper.
		if (telMgr != null) {
			return telMgr.disableDataConnectivity();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#disableLocationUpdates()
	 * @param telMgr A TelephonyManager
	 */
	public static void disableLocationUpdates(TelephonyManager telMgr) {
		// Like every forwarding method here, a null manager throws before any telephony call is
		// made.
		if (telMgr != null) {
			TelephonyManagerVendor.disableLocationUpdates(telMgr);
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#enableDataConnectivity()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static boolean enableDataConnectivity(TelephonyManager telMgr) {
		// Pairs with disableDataConnectivity; the manager's result is returned untouched.
		if (telMgr != null) {
			return telMgr.enableDataConnectivity();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#enableLocationUpdates()
	 * @param telMgr A TelephonyManager
	 */
	public static void enableLocationUpdates(TelephonyManager telMgr) {
		if (telMgr != null) {
			TelephonyManagerVendor.enableLocationUpdates(telMgr);
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#endCall()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static boolean endCall(TelephonyManager telMgr) {
		// Returns the manager's own result; only a null manager is handled locally, by throwing.
		if (telMgr != null) {
			return telMgr.endCall();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#getCallState()
	 * @param telMgr A TelephonyManager
	 */
	public static int getCallState(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.getCallState();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * Same contract as the other getters: null telMgr throws, otherwise the manager's value is
	 * returned as is.
	 */
	public static int getCdmaEriIconIndex(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.getCdmaEriIconIndex(telMgr.getSubscriptionId());
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#getCdmaEriIconMode()
	 * @param telMgr A TelephonyManager
	 */
	public static int getCdmaEriIconMode(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.getCdmaEriIconMode(telMgr.getSubscriptionId());
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#getCdmaEriText()
	 * @param telMgr A TelephonyManager
	 */
	public static String getCdmaEriText(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.getCdmaEriText();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#getCellLocation()
	 * @param telMgr A TelephonyManager
	 */
	public static CellLocation getCellLocation(TelephonyManager telMgr) {
		// The location object is passed through as the manager returns it, with no conversion to a
		// subclass.
		if (telMgr != null) {
			return telMgr.getCellLocation();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#getCurrentPhoneType()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static int getCurrentPhoneType(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.getCurrentPhoneType();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#getDataActivity()
	 * @param telMgr A TelephonyManager
	 */
	public static int getDataActivity(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.getDataActivity();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#getDataState()
	 * @param telMgr A TelephonyManager
	 */
	public static int getDataState(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.getDataState();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#getNeighboringCellInfo()
	 * @param telMgr A TelephonyManager
	 */
	public static List<NeighboringCellInfo> getNeighboringCellInfo(TelephonyManager telMgr) {
		// The list is returned directly from the manager; this wrapper neither copies it nor
		// filters entries.
		if (telMgr != null) {
			return telMgr.getNeighboringCellInfo();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#getNetworkType()
	 * @param telMgr A TelephonyManager
	 */
	public static int getNetworkType(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.getNetworkType();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#getPreferredNetworkType()
	 * @param telMgr A TelephonyManager
	 */
	public static int getPreferredNetworkType(TelephonyManager telMgr) {
		// Read and write of the preferred type go through the same manager, so a value set by
		// setPreferredNetworkType is read back here.
		if (telMgr != null) {
			return telMgr.getPreferredNetworkType(telMgr.getSubscriptionId());
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#getVoiceMessageCount()
	 * @param telMgr A TelephonyManager
	 */
	public static int getVoiceMessageCount(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.getVoiceMessageCount();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#handlePinMmi(String)
	 * @param telMgr A TelephonyManager
	 * @param dialString String
	 */
	@Deprecated
	public static boolean handlePinMmi(TelephonyManager telMgr, String dialString) {
		// The dial string is forwarded unchanged, with no parsing or validation here.
		if (telMgr != null) {
			return telMgr.handlePinMmi(dialString);
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#hasIccCard()
	 * @param telMgr A TelephonyManager
	 */
	public static boolean hasIccCard(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.hasIccCard();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#isDataConnectivityPossible()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static boolean isDataConnectivityPossible(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.isDataConnectivityPossible();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#isIdle()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static boolean isIdle(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.isIdle();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#isOffhook()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static boolean isOffhook(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.isOffhook();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#isRadioOn()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static boolean isRadioOn(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.isRadioOn();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#isRinging()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static boolean isRinging(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.isRinging();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#isSimPinEnabled()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static boolean isSimPinEnabled(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.isIccLockEnabled();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#needsOtaServiceProvisioning()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static boolean needsOtaServiceProvisioning(TelephonyManager telMgr) {
		if (telMgr != null) {
			return telMgr.needsOtaServiceProvisioning();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#setPreferredNetworkType(int)
	 * @param telMgr A TelephonyManager
	 * @param type int
	 */
	public static void setPreferredNetworkType(TelephonyManager telMgr, int type) {
		// The type is not range-checked here; any int reaches the manager.
		if (telMgr != null) {
			telMgr.setPreferredNetworkType(telMgr.getSubscriptionId(), type);
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#setRadio(boolean)
	 * @param telMgr A TelephonyManager
	 * @param turnOn boolean
	 */
	@Deprecated
	public static boolean setRadio(TelephonyManager telMgr, boolean turnOn) {
		// turnOn is forwarded as given; the returned boolean is the manager's own result.
		if (telMgr != null) {
			return telMgr.setRadio(turnOn);
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#silenceRinger()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static void silenceRinger(TelephonyManager telMgr) {
		if (telMgr != null) {
			telMgr.silenceRinger();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#supplyPin(String)
	 * @param telMgr A TelephonyManager
	 * @param pin String
	 */
	@Deprecated
	public static boolean supplyPin(TelephonyManager telMgr, String pin) {
		// The PIN string is forwarded unchanged, and the result comes directly from the manager.
		if (telMgr != null) {
			return telMgr.supplyPin(pin);
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#toggleRadioOnOff()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static void toggleRadioOnOff(TelephonyManager telMgr) {
		// Unlike setRadio, this returns nothing, so the new radio state has to be read back with
		// isRadioOn.
		if (telMgr != null) {
			telMgr.toggleRadioOnOff();
		} else
			throw new RuntimeException("telMgr is null");
	}

	/**
	 * @see android.telephony.TelephonyManager#updateServiceLocation()
	 * @param telMgr A TelephonyManager
	 */
	@Deprecated
	public static void updateServiceLocation(TelephonyManager telMgr) {
		if (telMgr != null) {
			telMgr.updateServiceLocation();
		} else
			throw new RuntimeException("telMgr is null");
	}

}
