/*
 * Holds subscriber fields as a fixed table of NUMBERIC rows, indexed by the int constants. Each
 * row has a node path in column 0 and its value in column 1. init builds the table with every path
 * filled and every value set to "default". The named getters and setters address one row's value.
 * SetDirectly picks the row by node path, and the Directly getters read a row by index, which is
 * how SubscriberCtl serializes the table.
 */
package com.evdaro.internal.Subscriber;

import android.util.Log;

public class SubscriberStructure {
	private static SubscriberStructure me = null;
	/**
	 * Row i holds the path whose index constant is i; init and SetDirectly both rely on that
	 * pairing.
	 */
	String SubscriberArray[][] = null;
	private static final String LOG_TAG = "SubscriberStructure";
	
	public static final String DEFAULT_VALUE = "default";
	private static final String NODE_BAN = "./Subscriber/BAN";
	private static final String NODE_UsageMode = "./Subscriber/UsageMode";
	private static final String NODE_AcctType = "./Subscriber/AcctType";
	private static final String NODE_AcctSubType = "./Subscriber/AcctSubType";
	private static final String NODE_BillCycleDate = "./Subscriber/BillCycleDate";
	private static final String NODE_CSA = "./Subscriber/CSA";
	private static final String NODE_State = "./Subscriber/State";
	private static final String NODE_ZIPCode = "./Subscriber/ZIPCode";
	
	public static final int BAN = 0;
	public static final int UsageMode = 1;
	public static final int AcctType = 2;
	public static final int AcctSubType = 3;
	public static final int BillCycleDate = 4;
	public static final int CSA = 5;
	public static final int State = 6;
	public static final int ZIPCode = 7;
	/**
	 * Row count, and also the number of ";;" items SubscriberCtl requires when reading dm.dat.
	 */
	public static final int NUMBERIC = 8;

	public SubscriberStructure() {
		Log.i(LOG_TAG, "SubscriberStructure constructure.");
		init();
	}

	/**
	 * Returns the text "null", not a null reference, when the value is null, for example after
	 * SetAcctSubType(null). The other named getters behave the same way.
	 */
	public String GetAcctSubType() {
		String ret = SubscriberArray[AcctSubType][1];
		if (ret != null) {
			return ret;
		} else {
			return "null";
		}
	}

	public String GetAcctType() {
		String ret = SubscriberArray[AcctType][1];
		if (ret != null) {
			return ret;
		} else {
			return "null";
		}
	}

	public String GetBAN() {
		String ret = SubscriberArray[BAN][1];
		if (ret != null) {
			return ret;
		} else {
			return "null";
		}
	}

	public String GetBillCycleDate() {
		String ret = SubscriberArray[BillCycleDate][1];
		if (ret != null) {
			return ret;
		} else {
			return "null";
		}
	}

	public String GetCSA() {
		String ret = SubscriberArray[CSA][1];
		if (ret != null) {
			return ret;
		} else {
			return "null";
		}
	}
	
	/**
	 * Returns the raw value, null included; i must lie in 0 to NUMBERIC - 1.
	 */
	public String GetDataDirectly(int i) {
		return SubscriberArray[i][1];
	}
	
	public String GetNodeDirectly(int i) {
		return SubscriberArray[i][0];
	}

	public String GetState() {
		String ret = SubscriberArray[State][1];
		if (ret != null) {
			return ret;
		} else {
			return "null";
		}
	}

	public String GetUsageMode() {
		String ret = SubscriberArray[UsageMode][1];
		if (ret != null) {
			return ret;
		} else {
			return "null";
		}
	}

	public String GetZIPCode() {
		String ret = SubscriberArray[ZIPCode][1];
		if (ret != null) {
			return ret;
		} else {
			return "null";
		}
	}

	/**
	 * Returns arg unchanged so callers can report what was stored.
	 */
	public String SetAcctSubType(String arg) {
		SubscriberArray[AcctSubType][1] = arg;
		return arg;
	}

	public String SetAcctType(String arg) {
		SubscriberArray[AcctType][1] = arg;
		return arg;
	}

	public String SetBAN(String arg) {
		SubscriberArray[BAN][1] = arg;
		return arg;
	}

	public String SetBillCycleDate(String arg) {
		SubscriberArray[BillCycleDate][1] = arg;
		return arg;
	}

	public String SetCSA(String arg) {
		SubscriberArray[CSA][1] = arg;
		return arg;
	}
	
	/**
	 * Matches node against the eight paths and writes both columns of that row. Any other node,
	 * including "./Subscriber/CarrierID", is only logged and changes nothing.
	 */
	public void SetDirectly(String node,String data) {
		if (node.equals(NODE_BAN)) {
			SubscriberArray[BAN][0] = node;
			SubscriberArray[BAN][1] = data;
		} else if (node.equals(NODE_UsageMode)) {
			SubscriberArray[UsageMode][0] = node;
			SubscriberArray[UsageMode][1] = data;
		} else if (node.equals(NODE_AcctType)) {
			SubscriberArray[AcctType][0] = node;
			SubscriberArray[AcctType][1] = data;
		} else if (node.equals(NODE_AcctSubType)) {
			SubscriberArray[AcctSubType][0] = node;
			SubscriberArray[AcctSubType][1] = data;
		} else if (node.equals(NODE_BillCycleDate)) {
			SubscriberArray[BillCycleDate][0] = node;
			SubscriberArray[BillCycleDate][1] = data;
		} else if (node.equals(NODE_CSA)) {
			SubscriberArray[CSA][0] = node;
			SubscriberArray[CSA][1] = data;
		} else if (node.equals(NODE_State)) {
			SubscriberArray[State][0] = node;
			SubscriberArray[State][1] = data;
		} else if (node.equals(NODE_ZIPCode)) {
			SubscriberArray[ZIPCode][0] = node;
			SubscriberArray[ZIPCode][1] = data;
		}else {
			Log.i(LOG_TAG, "Wrong data.");
		}
	}

	public String SetState(String arg) {
		SubscriberArray[State][1] = arg;
		return arg;
	}

	public String SetUsageMode(String arg) {
		SubscriberArray[UsageMode][1] = arg;
		return arg;
	}

	public String SetZIPCode(String arg) {
		SubscriberArray[ZIPCode][1] = arg;
		return arg;
	}

	/**
	 * Logs every row as path and value between divider lines.
	 */
	public void dumpTheClass() {
		Log.i(LOG_TAG,"=================");
		for (int i = 0; i < NUMBERIC; i++) {
			Log.i(LOG_TAG, "0o0 " + SubscriberArray[i][0] + ", "
					+ SubscriberArray[i][1]);
		}
		Log.i(LOG_TAG,"=================");
	}

	/**
	 * Replaces the whole table, so calling it again discards every value set so far.
	 */
	public void init() {
		SubscriberArray = new String[NUMBERIC][2];
		SubscriberArray[BAN][0] = NODE_BAN;
		SubscriberArray[UsageMode][0] = NODE_UsageMode;
		SubscriberArray[AcctType][0] = NODE_AcctType;
		SubscriberArray[AcctSubType][0] = NODE_AcctSubType;
		SubscriberArray[BillCycleDate][0] = NODE_BillCycleDate;
		SubscriberArray[CSA][0] = NODE_CSA;
		SubscriberArray[State][0] = NODE_State;
		SubscriberArray[ZIPCode][0] = NODE_ZIPCode;

		SubscriberArray[BAN][1] = DEFAULT_VALUE;
		SubscriberArray[UsageMode][1] = DEFAULT_VALUE;
		SubscriberArray[AcctType][1] = DEFAULT_VALUE;
		SubscriberArray[AcctSubType][1] = DEFAULT_VALUE;
		SubscriberArray[BillCycleDate][1] = DEFAULT_VALUE;
		SubscriberArray[CSA][1] = DEFAULT_VALUE;
		SubscriberArray[State][1] = DEFAULT_VALUE;
		SubscriberArray[ZIPCode][1] = DEFAULT_VALUE;

	}
}
