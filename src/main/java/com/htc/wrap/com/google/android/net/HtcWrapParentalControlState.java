/*
 * Holds a parental-control flag and a redirect URL and moves both across a Parcel. writeToParcel
 * writes the flag as the int 1 or 0 and then the URL, and CREATOR reads them back in that same
 * order, so the two methods must change together.
 */
package com.htc.wrap.com.google.android.net;

import android.os.Parcel;
import android.os.Parcelable;

public class HtcWrapParentalControlState implements Parcelable {
	public boolean isEnabled;
	public String redirectUrl;

	public static final Parcelable.Creator<HtcWrapParentalControlState> CREATOR = new Parcelable.Creator<HtcWrapParentalControlState>() {
		public HtcWrapParentalControlState createFromParcel(Parcel in) {
			HtcWrapParentalControlState state = new HtcWrapParentalControlState();
			// Any stored value other than 1 reads as false.
			state.isEnabled = in.readInt() == 1;
			state.redirectUrl = in.readString();
			return state;
		}

		public HtcWrapParentalControlState[] newArray(int size) {
			return new HtcWrapParentalControlState[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public String toString() {
		return isEnabled + ", " + redirectUrl;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(isEnabled ? 1 : 0);
		out.writeString(redirectUrl);
	}

}
