/*
 * Stores subscriber account fields in the carrier partition. The carrier ID sits alone in a plain
 * "CarrierID" file, and the eight other fields sit in dm.dat as encrypted "node::data" pairs
 * joined by ";;". GetSubscriberData rereads dm.dat on every call. SetSubscriberData loads dm.dat
 * once into a cached structure, changes one field and rewrites the whole file from that cache.
 * ClearSubscriberStructure drops the cache, so the next set reloads from the partition.
 */
package com.evdaro.internal.Subscriber;

import android.content.Context;
import android.util.Log;

import com.evdaro.internal.CarrierPartition.CarrierPartitionCtl;
import com.evdaro.internal.dm.Encrypt;

public class SubscriberCtl {
	private static SubscriberCtl me = null;

	/**
	 * Cache kept by SetSubscriberData across calls; filled from dm.dat on first use.
	 */
	private SubscriberStructure mSubscriberStructure_input = null;

	/**
	 * Replaced by a fresh read on each GetSubscriberData call.
	 */
	private SubscriberStructure mSubscriberStructure_output = null;

	private CarrierPartitionCtl mCarrierPartitionCtl;
	
	private Context mContext;
	
	private static final String LOG_TAG = "SubscriberCtl";
	private static final String SPLITITEMMARK = ";;";
	private static final String SPLITMARK = "::";
	private static final String SUBSCRIBERFILE = "dm.dat";
	private static final String CARRIDRFILE = "CarrierID";
	
	public static final String CarrierID_DEFAULT = "Chameleon";
	public static final String BAN = "./Subscriber/BAN";
	public static final String UsageMode = "./Subscriber/UsageMode";
	public static final String AcctType = "./Subscriber/AcctType";
	public static final String AcctSubType = "./Subscriber/AcctSubType";
	public static final String BillCycleDate = "./Subscriber/BillCycleDate";
	public static final String CSA = "./Subscriber/CSA";
	public static final String State = "./Subscriber/State";
	public static final String ZIPCode = "./Subscriber/ZIPCode";
	
	public static final String CarrierID = "./Subscriber/CarrierID";

	private SubscriberCtl(Context context) {
		mContext = context;
		mCarrierPartitionCtl = CarrierPartitionCtl.getInstance(mContext);
	}
	
	private void ClearSubscriberFile() {
		mCarrierPartitionCtl.DeleteDataToCarrierPartition("/carrier/" + CARRIDRFILE);
		mCarrierPartitionCtl.DeleteDataToCarrierPartition("/carrier/" + SUBSCRIBERFILE);
	}
	
	private String ReadCarrierIDToCarrierPartition() {
		return mCarrierPartitionCtl.ReadDataToCarrierPartition("/carrier/" + CARRIDRFILE);
	}
	
	/**
	 * Deletes the file before writing it. Returns arg so SetSubscriberData can report the stored
	 * value.
	 */
	private String WriteCarrierIDToCarrierPartition(String arg) {
		mCarrierPartitionCtl.DeleteDataToCarrierPartition("/carrier/" + CARRIDRFILE);
		mCarrierPartitionCtl.WriteDataToCarrierPartition("/carrier/" + CARRIDRFILE, arg);
		return arg;
	}
	
	public static SubscriberCtl getInstance(Context context) {
		if (me == null) {
			me = new SubscriberCtl(context);
		}
		return me;
	}
	
	public void ClearSubscriberStructure() {
		mSubscriberStructure_input = null;
		mSubscriberStructure_output = null;
	}

	/**
	 * Returns "" for an unknown key, and CarrierID_DEFAULT when the carrier ID file reads as
	 * empty. dm.dat is read even when the key is CarrierID.
	 */
	public String GetSubscriberData(String key) {
		String value = "";
		mSubscriberStructure_output = ReadSubscriberFromCarrierPartition();

		if (key.equals(CarrierID)) {
			value = ReadCarrierIDToCarrierPartition();
			if (value.equals(""))	value = CarrierID_DEFAULT;
		}
		else if (key.equals(SubscriberCtl.BAN)) {
			value = mSubscriberStructure_output.GetBAN();
		} else if (key.equals(SubscriberCtl.UsageMode)) {
			value = mSubscriberStructure_output.GetUsageMode();
		} else if (key.equals(SubscriberCtl.AcctType)) {
			value = mSubscriberStructure_output.GetAcctType();
		} else if (key.equals(SubscriberCtl.AcctSubType)) {
			value = mSubscriberStructure_output.GetAcctSubType();
		} else if (key.equals(SubscriberCtl.BillCycleDate)) {
			value = mSubscriberStructure_output.GetBillCycleDate();
		} else if (key.equals(SubscriberCtl.CSA)) {
			value = mSubscriberStructure_output.GetCSA();
		} else if (key.equals(SubscriberCtl.State)) {
			value = mSubscriberStructure_output.GetState();
		} else if (key.equals(SubscriberCtl.ZIPCode)) {
			value = mSubscriberStructure_output.GetZIPCode();
		}

		Log.i(LOG_TAG, "Get Result:" + value);
		return value;
	}

	/**
	 * Returns a new structure in every case. If dm.dat does not split into exactly NUMBERIC items,
	 * the fields keep their "default" values. Each item is split on "::". A node with an empty
	 * value, such as "X::", splits to one part because trailing empty strings are dropped, and is
	 * stored with data "". Decrypted nodes that match no known path are ignored by SetDirectly.
	 */
	public SubscriberStructure ReadSubscriberFromCarrierPartition() {
		SubscriberStructure mSubscriberStructure = new SubscriberStructure();
		
		String arryString = mCarrierPartitionCtl.ReadDataToCarrierPartition("/carrier/" + SUBSCRIBERFILE);
		
		String tstr[] = arryString.split(SPLITITEMMARK);
		
		for (int i = 0; i < tstr.length; i++) {
		}

		if (tstr.length == SubscriberStructure.NUMBERIC) {
			for (int i = 0; i < tstr.length; i++) {
				String result[] = tstr[i].split(SPLITMARK);
				if (result.length == 2) {
					String node;
					String data;
					// A CarrierID entry is stored in plain text; all others are encrypted
					if (result[0].equals(SubscriberCtl.CarrierID)) {
						node = result[0];
						data = result[1];
					}
					else {
						node = Encrypt.getInstance().DmDecrypt(Encrypt.PrivateKey,result[0]);
						data = Encrypt.getInstance().DmDecrypt(Encrypt.PrivateKey,result[1]);
					}
					mSubscriberStructure.SetDirectly(node, data);
				} else if (result.length == 1) {
					String node = Encrypt.getInstance().DmDecrypt(Encrypt.PrivateKey,result[0]);
					mSubscriberStructure.SetDirectly(node, "");
				} else {
					Log.i(LOG_TAG, "Format wrong.");
				}
			}
		}
		return mSubscriberStructure;
	}

	/**
	 * Changes only the cached structure, then rewrites all of dm.dat from it, even when key is
	 * CarrierID or unknown. Returns the stored value, or "" for an unknown key. Example: when
	 * dm.dat does not parse into eight items, setting ZIPCode writes seven "default" fields plus
	 * the new ZIP.
	 */
	public String SetSubscriberData(String key, String value) {
		String ret = "";
		if (mSubscriberStructure_input == null) {
			mSubscriberStructure_input = ReadSubscriberFromCarrierPartition();
		}

		if (key.equals(CarrierID)) {
			ret = WriteCarrierIDToCarrierPartition(value);
		} else if (key.equals(SubscriberCtl.BAN)) {
			ret = mSubscriberStructure_input.SetBAN(value);
		} else if (key.equals(SubscriberCtl.UsageMode)) {
			ret = mSubscriberStructure_input.SetUsageMode(value);
		} else if (key.equals(SubscriberCtl.AcctType)) {
			ret = mSubscriberStructure_input.SetAcctType(value);
		} else if (key.equals(SubscriberCtl.AcctSubType)) {
			ret = mSubscriberStructure_input.SetAcctSubType(value);
		} else if (key.equals(SubscriberCtl.BillCycleDate)) {
			ret = mSubscriberStructure_input.SetBillCycleDate(value);
		} else if (key.equals(SubscriberCtl.CSA)) {
			ret = mSubscriberStructure_input.SetCSA(value);
		} else if (key.equals(SubscriberCtl.State)) {
			ret = mSubscriberStructure_input.SetState(value);
		} else if (key.equals(SubscriberCtl.ZIPCode)) {
			ret = mSubscriberStructure_input.SetZIPCode(value);
		}
		WriteSubscriberToCarrierPartition(mSubscriberStructure_input);
		return ret;
	}

	/**
	 * Every slot is encrypted and written, including slots that still hold "default". Separators
	 * go only between items, so a later read splits back into exactly NUMBERIC items. The old file
	 * is deleted before the new one is written.
	 */
	public void WriteSubscriberToCarrierPartition(
			SubscriberStructure mSubscriberStructure) {
		StringBuffer stringBuffer = new StringBuffer("");
		for (int i = 0; i < SubscriberStructure.NUMBERIC; i++) {
			String node = mSubscriberStructure.GetNodeDirectly(i);
			String data = mSubscriberStructure.GetDataDirectly(i);
			node = Encrypt.getInstance().DmEncrypt(Encrypt.PrivateKey,node);
			data = Encrypt.getInstance().DmEncrypt(Encrypt.PrivateKey,data);
			stringBuffer.append(node + SPLITMARK + data);
			if (i < SubscriberStructure.NUMBERIC - 1) {
				stringBuffer.append(SPLITITEMMARK);
			}
		}
		mCarrierPartitionCtl.DeleteDataToCarrierPartition("/carrier/" + SUBSCRIBERFILE);
		mCarrierPartitionCtl.WriteDataToCarrierPartition("/carrier/" + SUBSCRIBERFILE, stringBuffer.toString());
	}
}
