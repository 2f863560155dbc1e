/*
 * Carries one raw contact ID with its mobile numbers and email addresses across a Binder as a
 * Parcelable. writeToParcel and the private Parcel constructor must write and read the same three
 * values in the same order: the ID, then the mobiles, then the emails.
 */
package com.htc.peopleyouknow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContactData implements Parcelable{
	public long rawContactID;
	/**
	 * Both lists start empty for objects built with the public constructor, and the getters hand
	 * out these live lists, so callers add numbers and addresses straight into them. The Parcel
	 * constructor replaces both lists with ones read from the parcel.
	 */
	public List<String> mobilesList = new ArrayList<String>();
	public List<String> emailsList = new ArrayList<String>();
	
	
	public static final Parcelable.Creator<ContactData> CREATOR
            = new Parcelable.Creator<ContactData>() {
        public ContactData createFromParcel(Parcel in) {
            return new ContactData(in);
        }

        public ContactData[] newArray(int size) {
            return new ContactData[size];
        }
    };
    
    private ContactData(Parcel in) {
    	this.rawContactID= in.readLong();
    	this.mobilesList = in.createStringArrayList();
    	this.emailsList = in.createStringArrayList();
    }
	
	public ContactData(long rawContactID) {
		this.rawContactID = rawContactID;
	}
	
	public List<String> getEmailsList() {
		return emailsList;
	}
	public List<String> getMobilesList() {
		return mobilesList;
	}


	public long getRawContactID() {
		return rawContactID;
	}


	public void setRawContactID(long rawContactID) {
		this.rawContactID = rawContactID;
	}


	@Override
	public int describeContents() {
		// Returns 0 because only a long and string lists are written, with no file descriptors.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(this.rawContactID);
		out.writeStringList(this.mobilesList);
		out.writeStringList(this.emailsList);
	}
	
}
