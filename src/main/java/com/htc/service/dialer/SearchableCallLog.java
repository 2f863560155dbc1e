/*
 * Holds one call-log entry's display and search data and carries it between processes as a
 * Parcelable. The full constructor unpacks a combined type/bearer integer and keeps number
 * non-null. writeToParcel and readFromParcel move the fields in one fixed order that both must
 * keep. CREATOR rebuilds instances through the private Parcel constructor.
 */
package com.htc.service.dialer;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 *
 * Convenient wrapper class for the information to be displayed and searched on
 * screen for call log.
 *
 * {@hide}
 */
public class SearchableCallLog implements Parcelable {

	/**
	 * Divisor that splits the combined type/bearer value: the remainder is the call type and the
	 * quotient is the bearer.
	 */
	public static final int BEARER_TYPE_OFFSET = 0x0100;
	public static final int NETWORK_TYPE_NON_DEFINED	= -1;

	public long id = 0;
	public long contactId = 0;
	public long date = 0;
	public int count = 0;
	public int type = 0;
	public String number = "";
	/**
	 * Defaults to 0x0100 >> 8, which is 1, so an entry built without the full constructor reports
	 * bearer 1.
	 */
	public int bearerType = BEARER_TYPE_OFFSET>>8;
	public String cityId = null;
    public String cname = null;
    public int phoneType = NETWORK_TYPE_NON_DEFINED;
    public String sDate;
    public String sTime;

	public SearchableCallLog() {}

	public SearchableCallLog(long id,
			long contactId, long date, int count, int typeBearer, String number,	String cityId, String cname, int phoneType, String sDate, String sTime) {
		this.id = id;
		this.contactId = contactId;
		this.date = date;
		this.count = count;
		// Example: typeBearer 0x0203 (515) gives type 515 % 256 = 3 and bearerType 515 / 256 = 2.
		this.type = typeBearer % BEARER_TYPE_OFFSET;
		// A null or empty number is stored as "", so this constructor never leaves number null.
		this.number = TextUtils.isEmpty(number) ? "" : number;
		this.bearerType = typeBearer / BEARER_TYPE_OFFSET;
		this.cityId	= cityId;
		this.cname  = cname;
		this.phoneType = phoneType;
		this.sDate = sDate;
		this.sTime = sTime;
	}

	private SearchableCallLog(Parcel parcel) {
		readFromParcel(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must read in exactly the order writeToParcel writes, with sDate and sTime right after date.
	 * type and bearerType travel already split and are not recombined.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readLong();
		contactId = in.readLong();
		date = in.readLong();
		sDate = in.readString();
		sTime = in.readString();
		count = in.readInt();
		type = in.readInt();
		number = in.readString();
		bearerType = in.readInt();
		cityId = in.readString();
		cname = in.readString();
		phoneType = in.readInt();
	}

	public static final Parcelable.Creator<SearchableCallLog> CREATOR = new Parcelable.Creator<SearchableCallLog>() {
		public SearchableCallLog createFromParcel(Parcel in) {
			return new SearchableCallLog(in);
		}

		@Override
		public SearchableCallLog[] newArray(int size) {
			return new SearchableCallLog[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(contactId);
		dest.writeLong(date);
		dest.writeString(sDate);
		dest.writeString(sTime);
		dest.writeInt(count);
		dest.writeInt(type);
		dest.writeString(number);
		dest.writeInt(bearerType);
		dest.writeString(cityId);
		dest.writeString(cname);
		dest.writeInt(phoneType);
	}
}
