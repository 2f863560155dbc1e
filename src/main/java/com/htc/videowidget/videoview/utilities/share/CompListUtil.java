/*
 * Builds and prunes lists of IComparableRI share targets. The make and add methods wrap
 * ResolveInfo results with a queried action and a support-type value, and the filter methods edit
 * the given list in place. Several filters also record the packages they drop, or fixed package
 * names, in a disabled list the caller supplies. FilterOutDuplicateItems collapses entries that
 * share an activity name, merging their support-type bits and action name into the first one kept.
 */
package com.htc.videowidget.videoview.utilities.share;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.htc.videowidget.common.Constants;
import com.htc.videowidget.videoview.utilities.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompListUtil {
	private static final String TAG = "CompListUtil";

	/**
	 * Removes every item whose package is in packages, but only when filterOutDisabledItems is
	 * true; with false the list is left as is. After a removal i steps back so the element shifted
	 * into slot i is not skipped.
	 */
	public static void FilterOutItems(List<IComparableRI> ali, String[] packages, boolean filterOutDisabledItems) {
		for (int i = 0; i < ali.size(); i++) {
			IComparableRI id_item = ali.get(i);
			for (int j = 0; j < packages.length; j++) {
				if (id_item != null && id_item.getPackageName().equals(packages[j]) && filterOutDisabledItems) {
					ali.remove(id_item);
					i--;
					break;
				}
			}
		}
	}
	
	/**
	 * Walks backwards so that removing index i does not shift elements still to be visited. Only
	 * the mail and bluetooth packages survive, and both names are then appended to
	 * disabledShareList whether or not they were present.
	 */
	public static void FilterOutItemsExceptMailAndMMSAndBT(List<IComparableRI> ali, List<String> disabledShareList) {
		for (int i = ali.size()-1; i >= 0 ; i--) {
			IComparableRI id_item = ali.get(i);
			if(id_item != null){
				String pkgName = id_item.getPackageName();
				if(!pkgName.equals("com.htc.sense.mail")
					   && !pkgName.equals("com.android.bluetooth")){
					ali.remove(i);
				}
			}
		}
		disabledShareList.add("com.htc.sense.mail");
		disabledShareList.add("com.android.bluetooth");
	}
	
	/**
	 * Removes every entry from the mms package, walking backwards for the same index reason, and
	 * always adds that package name to disabledShareList.
	 */
	public static void FilterOutMMSItems(List<IComparableRI> ali, List<String> disabledShareList) {
		for (int i = ali.size()-1; i >= 0 ; i--) {
			IComparableRI id_item = ali.get(i);
			if(id_item != null){
				String pkgName = id_item.getPackageName();
				if(pkgName.equals("com.android.mms")){
					ali.remove(i);
				}
			}
		}
		disabledShareList.add("com.android.mms");
	}
	
	/**
	 * Forward walk with i-- after each removal. Each dropped package name is appended to
	 * disabledShareList, so a package with several activities is added once per activity.
	 */
	public static void FilterOutDisabledItems(List<IComparableRI> ali, List<String> disabledShareList) {
    	        for (int i = 0; i < ali.size(); i++) {
        		IComparableRI id_item = ali.get(i);
			if(id_item != null
				   && (true == Constants.isUnsupportedPackage(id_item.getPackageName()))) {
				ali.remove(i);
				disabledShareList.add(id_item.getPackageName());
				i--;
			}
        	}
	}
	
	/**
	 * The first entry seen for an activity name is kept and later duplicates are folded into it.
	 * The rebuilt list comes from HashMap.values(), so the caller's order is not kept.
	 */
	public static void FilterOutDuplicateItems(List<IComparableRI> ali) {
		HashMap<String, IComparableRI> m = new HashMap<String, IComparableRI>();
		for (IComparableRI cri : ali) {
			IComparableRI cmpcri = m.get(cri.getActivityName());

			if (null != cmpcri) {
				int cmpciSupportType = cmpcri.getSupportType();
				int criSupportType = cri.getSupportType();

				// Equal types add nothing, and an entry already set to 131075 is never changed.
				if (cmpciSupportType == criSupportType || 131075 == cmpciSupportType)
					continue;
				
				String org_actionName = cmpcri.getQueriedActionName();
				String new_actionName = cri.getQueriedActionName();
				
				// Example: the kept entry has 0x10000 with action A and the newcomer has 0x20000
				// with action B. The OR is 0x30000, the next step clears 0x10000 to leave 0x20000,
				// and since the newcomer carries 0x20000 the kept entry takes action B.
				int newSupportType = criSupportType | cmpciSupportType;
				String newActionName = org_actionName;

				if ((newSupportType & 0x30000) == 0x30000) {
					// both flags set: drop 0x10000
					newSupportType = newSupportType & (~0x10000); 
				}
				if ((newSupportType & 0x20000) == 0x20000) {
					// take the action name of the item carrying 0x20000
					if ((criSupportType & 0x20000) == 0x20000) {
						newActionName = new_actionName;
					}
				}
				if (cmpciSupportType != newSupportType) {
					cmpcri.setSupportType(newSupportType);
				}
				if (!newActionName.equals(org_actionName)) {
					cmpcri.setQueriedActionName(newActionName);
				}
			} else {
				String package_name = cri.getPackageName();
				if (package_name != null
						   && package_name.equals("com.htc.sense.mail")) {
					// mail gets a fixed support type that is never merged
					cri.setSupportType(131075);
				}
				// Keyed by activity name, so entries with a null activity name share one slot.
				m.put(cri.getActivityName(), cri);
			}
		}
		ali.clear();
		ali.addAll(m.values());
	}

	/**
	 * Wraps each ResolveInfo in order with the same action and support type; with a null context
	 * each label falls back to the activity name.
	 */
	public static List<IComparableRI> makeComparableRIList(List<ResolveInfo> ali, String queriedAction, Context context, int supportType) {
		List<IComparableRI> al = new ArrayList<IComparableRI>();
		for (ResolveInfo ri : ali) {
			IComparableRI cmp = ComparableRI.getInstance(ri, queriedAction, context, supportType);
			al.add(cmp);
		}
		return al;
	}

	public static void addComparableRIList(List<IComparableRI> al, List<ResolveInfo> ali, String queriedAction, Context context, int supportType) {
		if (null != al) {
			for (ResolveInfo ri : ali) {
				IComparableRI cmp = ComparableRI.getInstance(ri, queriedAction, context, supportType);
				al.add(cmp);
				if (LOG.isDebug()) LOG.D(TAG, "[HTCAlbum][CompListUtil][addComparableRIList]: " + cmp.getPackageName() + ", type: " + supportType);
			}
		}
	}

	/**
	 * An insertIndex of -1 appends; any other value goes to List.add(index, ...), which throws
	 * when it lies outside 0..size.
	 */
	public static void addSingleComparableRIList(List<IComparableRI> al, ResolveInfo ri, String queriedAction, Context context, int supportType, int insertIndex) {
		if (null != al && null != ri) {
			IComparableRI cmp = ComparableRI.getInstance(ri, queriedAction, context, supportType);
			if (-1 == insertIndex) {
				al.add(cmp);
			} else {
				al.add(insertIndex, cmp);
			}
			if (LOG.isDebug()) LOG.D(TAG, "[HTCAlbum][CompListUtil][addSingleComparableRIList]: " + cmp.getPackageName() + ", type: " + supportType);
		}
	}
}
