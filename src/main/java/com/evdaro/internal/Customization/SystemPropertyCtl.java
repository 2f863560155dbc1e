/*
 * Holds carrier properties as an in-memory list of "key=value" lines behind one lazily created
 * instance. InitContent fills the list from carrier.prop. SetPropertyContent and
 * GetPropertyContent edit and look up lines by key. ApplyFile writes the lines, each ended by
 * CRLF, to the intermediate file and then sends the DM agent its apply command. The list starts
 * null, so ApplyFile needs a prior InitContent that read data, or a SetPropertyContent call.
 */
package com.evdaro.internal.Customization;

import android.content.Context;
import android.util.Log;

import com.evdaro.internal.CarrierPartition.CarrierPartitionCtl;
import com.evdaro.internal.dm.Dmdcmd;

import java.util.ArrayList;
import java.util.List;

public class SystemPropertyCtl {
	private final String Tag = "SystemPropertyCtl";
	private static SystemPropertyCtl me = null;
	private static final String FilePath = "/carrier/intermedia_carrier.prop";
	private static final String RealFilePath = "/carrier/carrier.prop";
	private List<String> Systempropertylist = null;
	private boolean change_flag = false;
	private Context mContext;
	
	private static final String COL_MARK = "\r\n";
	private static final String EQUAL_MARK = "=";
	
	public SystemPropertyCtl(Context context) {
		mContext = context;
	}
	/**
	 * The context given on the first call is kept; later arguments are ignored.
	 */
	public static SystemPropertyCtl getInstance(Context context) {
		if (me == null) {
			me = new SystemPropertyCtl(context);
		}
		return me;
	}
	public void ApplyFile() {
		StringBuffer stringBuffer = new StringBuffer("");

		for (int i = 0; i < Systempropertylist.size(); i++) {
			stringBuffer.append(Systempropertylist.get(i) + COL_MARK);
		}

		// Writes the intermediate path, not the carrier.prop that InitContent reads; the command
		// is sent only after the write call returns.
		CarrierPartitionCtl.getInstance(mContext).WriteDataToCarrierPartition(FilePath, stringBuffer.toString());
		Dmdcmd.getInstance().SendCommandToDmagent(":DMD:PROVISION:SET_CARRIERPROP");
	}
	
	public void ClearFileContent() {
		Systempropertylist = null;
		change_flag = false;
	}
	
	/**
	 * Returns "" when nothing is loaded, the key is absent, or the line has no value. For example,
	 * "k=" splits to ["k"] because split drops trailing empty strings.
	 */
	public String GetPropertyContent(String key) {
		if (Systempropertylist == null) {
			return "";
		}

		for (int i = 0; i < Systempropertylist.size(); i++) {
			// The line must start with the key followed by "=". The value is the text
			// between the first and second "=", so "k=a=b" gives "a".
			if (Systempropertylist.get(i).regionMatches(0, key + EQUAL_MARK, 0, key.length() + EQUAL_MARK.length())) {
				String str[] = Systempropertylist.get(i).split(EQUAL_MARK);
				if (str != null && str.length > 1)
				{
					if (str[1] != null)		return str[1];
				}
				break;
			}
		}
		return "";
	}

	public void InitContent() {
		String tmpstr = CarrierPartitionCtl.getInstance(mContext).ReadDataToCarrierPartition(RealFilePath);
		if (tmpstr.equals("")) {
			return;
		}
		
		// Lines are appended to any list already held, so loading twice repeats every line.
		String tstr[] = tmpstr.split(COL_MARK);
		if (Systempropertylist == null) {
			Systempropertylist = new ArrayList<String>();
		}

		for (int i = 0; i < tstr.length; i++) {
			Systempropertylist.add(tstr[i]);
		}
	}
	
	public boolean SetFileContent(String key,String value) {
		return false;
	}
	
	/**
	 * Replaces the first line for key by removing it and appending the new one, so an updated key
	 * moves to the end of the list. Returns false only when the old value equals the new one; a
	 * new key returns true. Example: with "a=1" stored, setting a to "1" returns false and leaves
	 * "a=1" as the last line.
	 */
	public boolean SetPropertyContent(String key, String value) {
		if (Systempropertylist == null) {
			Systempropertylist = new ArrayList<String>();
		}
		
		Log.i(Tag, "key: " + key);
		Log.i(Tag, "value: " + value);
		String setcontentstr = key + EQUAL_MARK + value;
		change_flag = true;
		
		for (int i = 0; i < Systempropertylist.size(); i++) {
			if (Systempropertylist.get(i).regionMatches(0, key + EQUAL_MARK, 0, key.length() + EQUAL_MARK.length())) {
				String str[] = Systempropertylist.get(i).split(EQUAL_MARK);
				if (str != null && str.length > 1)
				{
					if (str[1] != null) {
						if (str[1].equals(value))
							change_flag = false;
					}
				}
				// Stop after the first match, since the removal shifts later indices.
				Systempropertylist.remove(i);
				break;
			}
		}
		
		Systempropertylist.add(setcontentstr);
		return change_flag;
	}
}
