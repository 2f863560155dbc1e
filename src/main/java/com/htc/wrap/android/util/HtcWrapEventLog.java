package com.htc.wrap.android.util;

import android.util.EventLog;

public class HtcWrapEventLog extends EventLog {
	/**
	 * A list value of an event. Android hands list values out as Object[], which this holds.
	 */
	public static class List {
		private final Object[] mItems;

		public List(Object... objects) {
			mItems = objects;
		}

		public Object getItem(int pos) {
			return mItems[pos];
		}

		public byte getNumItems() {
			return (byte) mItems.length;
		}

		/**
		 * instanceof is false for null, so null counts as not a list.
		 */
		public static boolean isEventLogList(Object obj) {
			return obj instanceof Object[];
		}

		/**
		 * Returns 0 and getItem returns null for any non-list object, so callers need no type
		 * check first.
		 */
		public static byte getNumItems(Object obj) {
			if (isEventLogList(obj)) {
				return new List((Object[]) obj).getNumItems();
			}
			return 0;
		}

		public static Object getItem(Object obj, int pos) {
			if (isEventLogList(obj)) {
				return new List((Object[]) obj).getItem(pos);
			}
			return null;
		}
	}
}
