/*
 * Holds one phone number of a contact, with its id, type and a group id, and carries it between
 * processes as a Parcelable. writeToParcel and readFromParcel move the four fields in the same
 * fixed order, and CREATOR rebuilds instances through the private Parcel constructor.
 */
package com.htc.service.dialer;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 *
 * Convenient wrapper class for the information to be displayed and searched on
 * screen for phone.
 *
 * {@hide}
 */
public class SearchablePhone implements Parcelable {
	public long id = 0;
	public int type = 0;
	public String number = null;
	public String number_group_id = null;

	public SearchablePhone() {
	}

	public SearchablePhone(long id, int type,
				String number,
				String number_group_id)
	{
		this.id = id;
		this.type = type;
		// An empty number is stored as null here, whereas the call-log class stores it as "".
		this.number = TextUtils.isEmpty(number) ? null : number;
		this.number_group_id = number_group_id;
	}

	private SearchablePhone(Parcel parcel) {
		readFromParcel(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must read id, type, number and number_group_id in the order writeToParcel writes them.
	 * SearchableContact reads these through readParcelableArray using this class's loader.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readLong();
		type = in.readInt();
		number = in.readString();
		number_group_id = in.readString();
	}

	public static final Parcelable.Creator<SearchablePhone> CREATOR = new Parcelable.Creator<SearchablePhone>() {
		@Override
		public SearchablePhone createFromParcel(Parcel in) {
			return new SearchablePhone(in);
		}

		@Override
		public SearchablePhone[] newArray(int size) {
			return new SearchablePhone[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeInt(type);
		dest.writeString(number);
		dest.writeString(number_group_id);
	}
}
