/*
 * Wraps one ResolveInfo as a sortable share entry. It caches a display label, keeps the action the
 * entry was queried with and a support-type value, and can build an explicit Intent from them.
 * Entries sort by label, ignoring case, and optional group items are looked up by support type.
 * The whole state, group items included, can be written to and restored from a Parcel.
 */
package com.htc.videowidget.videoview.utilities.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.wrap.com.google.android.collect.HtcWrapLists;

import java.util.ArrayList;

public class ComparableRI implements IComparableRI, Parcelable {

	private final static String LOG_TAG = ComparableRI.class.getSimpleName();
	private ResolveInfo mResolveInfo = null;
	private String mLabel = null;
	private String mQueriedAction = null;
	private int mSupportType = 0;
	private int mIsGroupItem = 0;
	private ArrayList<IComparableRI> mGroupItems = HtcWrapLists.newArrayList();
	/**
	 * ri and its activityInfo are dereferenced here, so neither may be null. The label comes from
	 * the PackageManager when a context is given; with no context or no label it falls back to the
	 * activity name.
	 */
	private ComparableRI(ResolveInfo ri, String queriedAction,Context c, int supportType) {
		this.mResolveInfo = ri;

		if (c != null) {
			CharSequence label = mResolveInfo.loadLabel(c.getPackageManager());
			mLabel = (label != null) ? label.toString() : null;
		}
		if (mLabel == null) {
			mLabel = ri.activityInfo.name;
		}
		mQueriedAction = queriedAction;
		mSupportType = supportType;
	}

	public static IComparableRI getInstance(ResolveInfo ri, String queriedAction, Context c, int supportType) {
		return new ComparableRI(ri, queriedAction, c, supportType);
	}
	
	public boolean isFake() {
		return true;
	}

	/**
	 * Case-insensitive label order, e.g. "bluetooth" sorts before "Mail".
	 */
	public int compareTo(IComparableRI another) {
		String un1 = getLabel();
		String un2 = another.getLabel();
		return un1.compareToIgnoreCase(un2);
	}

	public String getPackageName() {
		return (mResolveInfo != null && mResolveInfo.activityInfo != null ) ? mResolveInfo.activityInfo.packageName : null ;
	}
	
	public String getActivityName() {
		return(mResolveInfo != null && mResolveInfo.activityInfo != null ) ? mResolveInfo.activityInfo.name : null ;
	}
	
	public ResolveInfo getResolveInfo() {
		return mResolveInfo;
	}

	/**
	 * Uses the stored queried action, which FilterOutDuplicateItems may have replaced; the
	 * component is set only when activityInfo is present.
	 */
	public Intent createIntent() {
		final Intent concreteIntent = new Intent(this.mQueriedAction);
        if(null!=getResolveInfo() 
        		&& null!=getResolveInfo().activityInfo){
        	ActivityInfo ai = getResolveInfo().activityInfo;
        	ComponentName component = new ComponentName(ai.packageName, ai.name);
        	concreteIntent.setComponent(component);
        }

        return concreteIntent;
	}

	public String getLabel() {
		return mLabel;
	}

	public String getQueriedActionName()
	{
		return mQueriedAction;
	}

	public int getSupportType() {
		return mSupportType;
	}
	
	public void setSupportType(int supportType) {
		mSupportType = supportType;
	}

	public void setQueriedActionName(String action) {
		mQueriedAction = action;
	}
	
	public void setGroupItem(IComparableRI item) {
		mGroupItems.add(item);
	}
	
	/**
	 * Returns the first group item whose support type equals the argument, or null; null slots are
	 * skipped.
	 */
	public IComparableRI getGroupItem(int supportType) {
		IComparableRI ret = null;
		int size = mGroupItems.size();
		for (int i = 0; size > i; i++) {
			IComparableRI item = mGroupItems.get(i);
			if (item != null) {
				int itemSupportType = item.getSupportType();
				if (supportType == itemSupportType) {
					ret = item;
					break;
				}
			}
		}
		return ret;
	}
	
	public void enableGroupItem() {
		mIsGroupItem = 1;
	}
	
	public boolean isGroupItem() {
		return (mIsGroupItem == 1)?true:false;
	}

	public int describeContents() {
		
		return 0;
	}

	/**
	 * Field order here must match readFromParcel exactly, since Parcel reads are positional.
	 */
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeParcelable(mResolveInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeString(mLabel);
		dest.writeString(mQueriedAction);
		dest.writeInt(mSupportType);
		dest.writeInt(mIsGroupItem);
		dest.writeList(mGroupItems);
	}

	protected ComparableRI(Parcel in) {
		readFromParcel(in);
	}

	public static final Parcelable.Creator<ComparableRI> CREATOR = new Parcelable.Creator<ComparableRI>() {

		public ComparableRI createFromParcel(Parcel in) {

			return new ComparableRI(in);
		}

		public ComparableRI[] newArray(int size) {

			return new ComparableRI[size];
		}
	};
	
	/**
	 * readList appends into mGroupItems, which the field initializer has already created empty
	 * before the Parcel constructor calls this; group items are read back with this class's
	 * loader.
	 */
	public void readFromParcel(Parcel in) {

		mResolveInfo = in.readParcelable(null);
		mLabel = in.readString();
		mQueriedAction = in.readString();
		mSupportType = in.readInt();
		mIsGroupItem = in.readInt();
		in.readList(mGroupItems, ComparableRI.class.getClassLoader());
	}
	
}
