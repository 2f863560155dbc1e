/*
 * Holds integer codes for service classes, call forwarding, call barring, CLIR and SIM refresh,
 * plus static request methods that each hand their CommandsInterface and arguments straight to the
 * same-named method on CommandsInterfaceVendor. A local SimTypes enum mirrors
 * RILConstantsVendor.SimTypes. isSimTypes and isSimTypesObj test a vendor value against a local
 * constant by matching constant names, so callers can check a SIM type without naming the vendor
 * enum. Nothing here keeps state, and every member is static.
 */
package com.htc.wrap.com.android.internal.telephony;

import android.os.Message;

import com.android.internal.telephony.CommandsInterface;
import com.android.internal.telephony.CommandsInterfaceVendor;
import com.android.internal.telephony.RILConstantsVendor;

public class HtcWrapCommandsInterface {
	public static final int SERVICE_CLASS_NONE = 0;
	/**
	 * Each service class is a separate bit, so classes combine with bitwise OR: VOICE | SMS is 1 |
	 * 8 = 9, and a test such as (mask & SERVICE_CLASS_DATA) != 0 picks one class out of a mask.
	 */
	public static final int SERVICE_CLASS_VOICE = (1 << 0);
	public static final int SERVICE_CLASS_DATA = (1 << 1);
	public static final int SERVICE_CLASS_FAX = (1 << 2);
	public static final int SERVICE_CLASS_SMS = (1 << 3);
	public static final int SERVICE_CLASS_DATA_SYNC = (1 << 4);
	public static final int SERVICE_CLASS_DATA_ASYNC = (1 << 5);
	public static final int SERVICE_CLASS_PACKET = (1 << 6);
	public static final int SERVICE_CLASS_PAD = (1 << 7);
	/**
	 * Same value (128) as SERVICE_CLASS_PAD, the highest bit defined here.
	 */
	public static final int SERVICE_CLASS_MAX = (1 << 7); // Max SERVICE_CLASS value

	// Definitions of CF (Call Forwarding) 
	public static final int CF_ACTION_DISABLE = 0;
	/**
	 * Action codes are not in declaration order: ERASURE is 4 and REGISTRATION is 3, so compare
	 * against the constants rather than relying on their position.
	 */
	public static final int CF_ACTION_ENABLE = 1;
	public static final int CF_ACTION_ERASURE = 4;
	public static final int CF_ACTION_REGISTRATION = 3;

	/**
	 * Reasons run from 0 to 5 with no gaps.
	 */
	public static final int CF_REASON_UNCONDITIONAL = 0;
	public static final int CF_REASON_BUSY = 1;
	public static final int CF_REASON_NO_REPLY = 2;
	public static final int CF_REASON_NOT_REACHABLE = 3;
	public static final int CF_REASON_ALL = 4;
	public static final int CF_REASON_ALL_CONDITIONAL = 5;

	// ***** Definitions used in Call Barring (Facility lock)
	public static final int FACILITY_BAOC=0; // BAOC (Bar All Outgoing Calls)
	public static final int FACILITY_BAOIC=1; // BAOIC (Bar All Outgoing International Calls)
	public static final int FACILITY_BAOICxH=2; // BAOICxH (Bar All Outgoing International Calls except to Home)
	public static final int FACILITY_BAIC=3; // BAIC (Bar All Incoming Calls)
	public static final int FACILITY_BAICr=4; // BAICr (Bar All Incoming roaming calls)
	/**
	 * FACILITY_BA_ALL through FACILITY_BA_FD continue the same 0-based sequence, giving ten codes,
	 * 0 to 9, in all.
	 */
	public static final int FACILITY_BA_ALL=5;
	public static final int FACILITY_BA_MO=6;
	public static final int FACILITY_BA_MT=7;
	public static final int FACILITY_BA_SIM=8;
	public static final int FACILITY_BA_FD=9;
	
	public static final int USSD_MODE_TERMINATED_BY_NETWORK				= 0x02;
	
	/**
	 * CLIR_DEFAULT is 0, so a zero or unset int reads as the default mode.
	 */
	public static final int CLIR_DEFAULT = 0;
	public static final int CLIR_INVOCATION = 1;
	public static final int CLIR_SUPPRESSION = 2;

	public static final int SIM_REFRESH_FILE_UPDATED = 0;
	public static final int SIM_REFRESH_INIT = 1;
	public static final int SIM_REFRESH_RESET = 2;

	public static final int APP_INIT = 101;

	/**
	 * Like every request method below, this passes the CommandsInterface and its arguments
	 * unchanged to the same-named static method on CommandsInterfaceVendor. No argument is checked
	 * here, and the Message is handed on as given.
	 */
	public static void requestGetSectorID(CommandsInterface instance, int cid, Message result) {
		CommandsInterfaceVendor.requestGetSectorID(instance, cid, result);
	}

	public static void requestQueryQmiUimAuth(CommandsInterface instance, String sStr, String sType, String sRand, String sAutn, Message result) {
		CommandsInterfaceVendor.requestQueryQmiUimAuth(instance, sStr, sType, sRand, sAutn, result);
	}

	public static void requestSetMultiRABTrafficThrottling(CommandsInterface instance, int count, int time, Message response) {
		CommandsInterfaceVendor.requestSetMultiRABTrafficThrottling(instance, count, time, response);
	}

	public static void requestSetFastDormancy(CommandsInterface ci, int timerMilli, int enabled, Message response) {
		CommandsInterfaceVendor.requestSetFastDormancy(ci, timerMilli, enabled, response);
	}

	public static void requestHtcDmCommandEx(CommandsInterface instance, String sData, int action, Message result) {
		CommandsInterfaceVendor.requestHtcDmCommandEx(instance, sData, action, result);
	}

	public static void requestGetLTERFBandInfo(CommandsInterface instance, Message result) {
		CommandsInterfaceVendor.requestGetLTERFBandInfo(instance, result);
	}

	public static void requestGetLTETxRxInfo(CommandsInterface instance, Message result) {
		CommandsInterfaceVendor.requestGetLTETxRxInfo(instance, result);
	}

	/**
	 * The rand and autn arrays are passed on as references; this method makes no copy of them.
	 */
	public static void uiccAkaAuthenticate(CommandsInterface instance, int slotId, byte[] rand, byte[] autn, Message result) {
		CommandsInterfaceVendor.uiccAkaAuthenticate(instance, slotId, rand, autn, result);
	}

	public static void uiccGbaAuthenticateBootstrap(CommandsInterface instance, int slotId, byte[] rand, byte[] nonAutn, Message result) {
		CommandsInterfaceVendor.uiccGbaAuthenticateBootstrap(instance, slotId, rand, nonAutn, result);
	}

	public static void uiccGbaAuthenticateNaf(CommandsInterface instance, int slotId, byte[] nafId, Message result) {
		CommandsInterfaceVendor.uiccGbaAuthenticateNaf(instance, slotId, nafId, result);
	}

	// Keep sync. with RILConstantsVendor.SimTypes
	public static enum SimTypes { RIL_NO_SIM_CARD, RIL_2G_SIM_CARD, RIL_3G_SIM_CARD, 
	    	RIL_TITAN_LITE_SIM_CARD, RIL_DBDM_SIM_CARD, RIL_WIBRO_ONLY_SIM_CARD, 
	    	RIL_SIM_FAIL, RIL_RUIM_CARD, RIL_DUAL_CARD, RIL_TESTSIM_2G_SIM_CARD, RIL_TESTSIM_3G_SIM_CARD };

	/**
	 * Returns false for null or for any object that is not a RILConstantsVendor.SimTypes.
	 */
	public static boolean isSimTypesObj(Object src, SimTypes dest) {
		if (src instanceof RILConstantsVendor.SimTypes) {
			return isSimTypes((RILConstantsVendor.SimTypes)src, dest); 
		}
		return false;
	}

	/**
	 * Compares values of two separate enum types by constant name. The switch picks the case for
	 * dest and returns true only when src is the RILConstantsVendor constant with that same name.
	 * For example, dest RIL_2G_SIM_CARD with src RIL_3G_SIM_CARD reaches the RIL_2G_SIM_CARD case,
	 * the equality fails, and false is returned. A null src never equals a constant, so it yields
	 * false.
	 */
	public static boolean isSimTypes(RILConstantsVendor.SimTypes src, SimTypes dest) {
		boolean result = false;		
		// Switching on a null dest throws NullPointerException, so dest must be non-null. A
		// constant added to SimTypes without a matching case here falls past the switch and yields
		// false for every src.
		switch (dest) {
			case RIL_NO_SIM_CARD:
	        	if (src == RILConstantsVendor.SimTypes.RIL_NO_SIM_CARD) result = true;
	        	break;
			case RIL_2G_SIM_CARD:
	        	if (src == RILConstantsVendor.SimTypes.RIL_2G_SIM_CARD) result = true;
	        	break;
			case RIL_3G_SIM_CARD:
	        	if (src == RILConstantsVendor.SimTypes.RIL_3G_SIM_CARD) result = true;
	        	break;
			case RIL_TITAN_LITE_SIM_CARD:
	        	if (src == RILConstantsVendor.SimTypes.RIL_TITAN_LITE_SIM_CARD) result = true;
	        	break;
			case RIL_DBDM_SIM_CARD:
	        	if (src == RILConstantsVendor.SimTypes.RIL_DBDM_SIM_CARD) result = true;
	        	break;
			case RIL_WIBRO_ONLY_SIM_CARD:
	        	if (src == RILConstantsVendor.SimTypes.RIL_WIBRO_ONLY_SIM_CARD) result = true;
	        	break;
			case RIL_SIM_FAIL:
	        	if (src == RILConstantsVendor.SimTypes.RIL_SIM_FAIL) result = true;
	        	break;
			case RIL_RUIM_CARD:
	        	if (src == RILConstantsVendor.SimTypes.RIL_RUIM_CARD) result = true;
	        	break;
			case RIL_DUAL_CARD:
	        	if (src == RILConstantsVendor.SimTypes.RIL_DUAL_CARD) result = true;
	        	break;
			case RIL_TESTSIM_2G_SIM_CARD:
	        	if (src == RILConstantsVendor.SimTypes.RIL_TESTSIM_2G_SIM_CARD) result = true;
	        	break;
			case RIL_TESTSIM_3G_SIM_CARD:
	        	if (src == RILConstantsVendor.SimTypes.RIL_TESTSIM_3G_SIM_CARD) result = true;
	        	break;
	        }
	        return result;
	}
}
