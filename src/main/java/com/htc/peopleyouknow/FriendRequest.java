/*
 * Holds one incoming friend request (an ID string, a name and a matched raw contact ID) plus
 * optional profile details, and carries it across a Binder as a Parcelable. Each detail setter
 * stores a string in a Bundle under one of the fixed keys below, and the matching getter reads it
 * back. The only constructor is private and reads from a Parcel, so code outside this class gets
 * instances through CREATOR. writeToParcel and that constructor must keep the same field order.
 */
package com.htc.peopleyouknow;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class FriendRequest implements Parcelable{
	
	/**
	 * These key strings tie each detail setter to its getter. A Bundle sent in a parcel is read on
	 * the other side with the same keys, so both sides must use identical strings.
	 */
	private final static String DETAILS_PHOTOURL = "PhotoURL";  
	private final static String DETAILS_TITLE = "Title";
	private final static String DETAILS_BIO = "Bio";
	private final static String DETAILS_EMAIL = "Email";
	private final static String DETAILS_BIRTHDAY = "Birthday";
	private final static String DETAILS_LOCATION = "Location";
	private final static String DETAILS_COMPANY = "Company";
	private final static String DETAILS_TWEETS = "Tweets";
	private final static String DETAILS_FOLLOWERS = "Followers";
	private final static String DETAILS_FOLLOWING = "Following";
	
    public static final Parcelable.Creator<FriendRequest> CREATOR
            = new Parcelable.Creator<FriendRequest>() {
        public FriendRequest createFromParcel(Parcel in) {
            return new FriendRequest(in);
        }

        public FriendRequest[] newArray(int size) {
            return new FriendRequest[size];
        }
    };
    
		
	public String friendUID;
	public String friendName;
	/**
	 * Stays 0 unless setMatchedRawContactID is called or a parcel carries another value.
	 */
	public long matchedRawContactID = 0;
	/**
	 * Holds every optional detail as a string. The Parcel constructor swaps it for the Bundle read
	 * from the parcel, so details set before sending arrive only through this bundle.
	 */
	private Bundle friendDetailsBundle = new Bundle();
	
	private FriendRequest(Parcel in) {
		this.friendUID = in.readString();
		this.friendName = in.readString();
		this.matchedRawContactID = in.readLong();
		// This is read last because writeToParcel writes it last. Each read here mirrors one write
		// there, in order, and a mismatch would shift every later value.
		this.friendDetailsBundle = in.readBundle();
	}
	
    public String getBio() {
		// Bundle.getString returns null for a key that was never put, so each detail getter yields
		// null for a detail that was not set.
		return friendDetailsBundle.getString(DETAILS_BIO);
	}
    
    public String getBirthday(){
    	return friendDetailsBundle.getString(DETAILS_BIRTHDAY);
    }
    
	public String getCompany() {
		return friendDetailsBundle.getString(DETAILS_COMPANY);
	}
	
	public String getEmail() {
		return friendDetailsBundle.getString(DETAILS_EMAIL);
	}

	public String getFollowers() {
		return friendDetailsBundle.getString(DETAILS_FOLLOWERS);
	}


	
	public String getFollowing() {
		return friendDetailsBundle.getString(DETAILS_FOLLOWING);
	}
	

	public String getFriendName() {
		return this.friendName;
	}
	
	public String getFriendUID() {
		return this.friendUID;
	}
	
	public String getLocation() {
		return friendDetailsBundle.getString(DETAILS_LOCATION);
	}


	public long getMatchedRawContactID() {
		return this.matchedRawContactID;
	}
	
	public String getPhotoURL() {
		return friendDetailsBundle.getString(DETAILS_PHOTOURL);
	}

	
	/**
	 * get user's job title
	 * @return title (null if such details is not existed)
	 */
	public String getTitle() {
		return friendDetailsBundle.getString(DETAILS_TITLE);
	}
	

	public String getTweets() {
		return friendDetailsBundle.getString(DETAILS_TWEETS);
	}
	

	
    public int describeContents() {
        return 0;
    }
    

    public void setBio(String bio) {
    	// Putting null stores a null value under the key, and getBio then returns null, the same
    	// as a detail that was never set.
    	friendDetailsBundle.putString(DETAILS_BIO, bio);
    }
    
    public void setBirthday(String birthday) {
    	friendDetailsBundle.putString(DETAILS_BIRTHDAY, birthday);
    }
	
	public void setCompany(String company) {
		friendDetailsBundle.putString(DETAILS_COMPANY, company);
	}
	
	public void setEmail(String email) {
		friendDetailsBundle.putString(DETAILS_EMAIL, email);
	}

	public void setFollowers(String followers) {
		friendDetailsBundle.putString(DETAILS_FOLLOWERS, followers);
	}


	
	public void setFollowing(String following) {
		friendDetailsBundle.putString(DETAILS_FOLLOWING, following);
	}
	
	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}
	
	public void setFriendUID(String friendUID) {
		this.friendUID = friendUID;
	}
	

	public void setLocation(String location) {
		friendDetailsBundle.putString(DETAILS_LOCATION, location);
	}

	public void setMatchedRawContactID(long matchedRawContactID) {
		this.matchedRawContactID = matchedRawContactID;
	}

	public void setPhotoURL(String photoURL) {
		friendDetailsBundle.putString(DETAILS_PHOTOURL, photoURL);
	}
	
	/**
	 * set user's job title
	 * @param title
	 */
	public void setTitle(String title) {
		friendDetailsBundle.putString(DETAILS_TITLE, title);
	}

	
	public void setTweets(String tweets) {
		friendDetailsBundle.putString(DETAILS_TWEETS, tweets);
	}
	

    /**
     * The order here is friendUID, friendName, matchedRawContactID, then the bundle, exactly the
     * order the private constructor reads them.
     */
    public void writeToParcel(Parcel out, int flags) {
    	out.writeString(this.friendUID);
    	out.writeString(this.friendName);
    	out.writeLong(this.matchedRawContactID);
    	out.writeBundle(this.friendDetailsBundle);
    }

	

	
}
