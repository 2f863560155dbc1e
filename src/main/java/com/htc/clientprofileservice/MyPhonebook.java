/*
 * A parcelable holding two flags and a UserInputData, so that phonebook state can cross process
 * boundaries, for example through myPhonebookRetrieved on the callback interface. writeToParcel
 * and readFromParcel must keep the same field order: two flag bytes, then the nested parcelable.
 */
package com.htc.clientprofileservice;

import android.os.Parcel;
import android.os.Parcelable;

public class MyPhonebook implements Parcelable {
	// NAB provisioning status
	private boolean nabProvisioningStatus = false;
	// Whether the CMT or UI is subscribed
	private boolean cmtUiSubscribed = false;
	/**
	 * Non-null after the no-argument and copy constructors, but it may be null after reading from
	 * a Parcel if null was written.
	 */
	private UserInputData userInputData = null;

	/**
	 * Flags are stored as single bytes; on read only 1 counts as true and any other byte as false.
	 */
	private static final byte BYTE_TRUE = 1;
	private static final byte BYTE_FALSE = 0;

	public static final Parcelable.Creator<MyPhonebook> CREATOR = new Parcelable.Creator<MyPhonebook>() {
		public MyPhonebook createFromParcel(Parcel in) {
			return new MyPhonebook(in);
		}

		public MyPhonebook[] newArray(int size) {
			return new MyPhonebook[size];
		}
	};

	public MyPhonebook() {
		nabProvisioningStatus = false;
		cmtUiSubscribed = false;
		userInputData = new UserInputData();
	}

	public MyPhonebook(MyPhonebook phonebook) {
		this.nabProvisioningStatus = phonebook.nabProvisioningStatus;
		this.cmtUiSubscribed = phonebook.cmtUiSubscribed;
		// Makes a new UserInputData through its copy constructor instead of sharing the source's
		// instance.
		this.userInputData = new UserInputData(phonebook.userInputData);
	}

	/**
	 * Field initializers run first, then readFromParcel overwrites all three fields.
	 */
	public MyPhonebook(Parcel parcel) {
		readFromParcel(parcel);
	}

	public int describeContents() {
		return 0;
	}

	public UserInputData getUserInputData() {
		return userInputData;
	}

	public boolean isCmtUiSubscribed() {
		return cmtUiSubscribed;
	}

	public boolean isNabProvisioningStatus() {
		return nabProvisioningStatus;
	}

	public void readFromParcel(Parcel in) {
		byte tmpValue = in.readByte();
		if (tmpValue == BYTE_TRUE) {
			this.nabProvisioningStatus = true;
		} else {
			this.nabProvisioningStatus = false;
		}
		tmpValue = in.readByte();
		if (tmpValue == BYTE_TRUE) {
			this.cmtUiSubscribed = true;
		} else {
			this.cmtUiSubscribed = false;
		}

		// Uses UserInputData's class loader to resolve the nested class name that writeParcelable
		// wrote.
		this.userInputData = in.readParcelable(UserInputData.class.getClassLoader());
	}

	public void setCmtUiSubscribed(boolean cmtUiSubscribed) {
		this.cmtUiSubscribed = cmtUiSubscribed;
	}

	public void setNabProvisioningStatus(boolean nabProvisioningStatus) {
		this.nabProvisioningStatus = nabProvisioningStatus;
	}

	public void setUserInputData(UserInputData userInputData) {
		this.userInputData = userInputData;
	}

	public void writeToParcel(Parcel out, int flags) {
		if (nabProvisioningStatus) {
			out.writeByte(BYTE_TRUE);
		} else { out.writeByte(BYTE_FALSE); }

		if (cmtUiSubscribed) {
			out.writeByte(BYTE_TRUE);
		} else { out.writeByte(BYTE_FALSE);  }

		out.writeParcelable(userInputData, 0);
	}
}
