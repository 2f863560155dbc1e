package com.htc.wrap.android.util;

import android.util.EventLog;

public class HtcWrapEventLog extends EventLog {
	public static class List extends EventLog.List {

		public List(Object... objects) {
			super(objects);
		}

		@Override
		public Object getItem(int pos) {
			return super.getItem(pos);
		}

		@Override
		public byte getNumItems() {
			return super.getNumItems();
		}

		/**
		 * instanceof is false for null, so null counts as not a list.
		 */
		public static boolean isEventLogList(Object obj) {
			boolean ret = obj instanceof EventLog.List;
			return ret;
		}

		/**
		 * Returns 0 and getItem returns null for any non-list object, so callers need no type
		 * check first.
		 */
		public static byte getNumItems(Object obj) {
			if (isEventLogList(obj)) {
				EventLog.List l = (EventLog.List)obj;
				return l.getNumItems();
			}
			return 0;
		}

		public static Object getItem(Object obj, int pos) {
			if (isEventLogList(obj)) {
				EventLog.List l = (EventLog.List)obj;
				return l.getItem(pos);
			}
			return null;
		}
	}
}
