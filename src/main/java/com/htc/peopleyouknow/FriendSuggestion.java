package com.htc.peopleyouknow;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 *	The FriendSuggestion class represents a friend suggestion data, there are several fields
 *	providing a set of methods to get/set the field values.
 *
 */
public class FriendSuggestion implements Parcelable{
	
	/**
	 * These are the same key strings as in FriendRequest. The bundle is sent as it is, so both
	 * ends must agree on them.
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
	
    public static final Parcelable.Creator<FriendSuggestion> CREATOR
            = new Parcelable.Creator<FriendSuggestion>() {
        public FriendSuggestion createFromParcel(Parcel in) {
            return new FriendSuggestion(in);
        }

        public FriendSuggestion[] newArray(int size) {
            return new FriendSuggestion[size];
        }
    };
    
		
	public String friendUID;
	public String friendName;
	/**
	 * 0 means no matched raw contact, as getMatchedRawContactID documents.
	 */
	public long matchedRawContactID = 0;
	/**
	 * Null until set. A null string survives the parcel round trip as null.
	 */
	public String matchedEmail = null;
	public String matchedMobile  = null;
	/**
	 * Holds the optional details. A key never set reads back as null, and so does a key set to
	 * null.
	 */
	private Bundle friendDetailsBundle = new Bundle();
	
	/**
	 * Construct a new FriendSuggestion instance
	 */
	public FriendSuggestion() {

	}
	
	/**
	 * Reads in writeToParcel's order: UID, name, raw contact ID, matched email, matched mobile,
	 * bundle. The two matched strings sit before the bundle, so this layout differs from
	 * FriendRequest's and neither can be read as the other.
	 */
	private FriendSuggestion(Parcel in) {
		this.friendUID = in.readString();
		this.friendName = in.readString();
		this.matchedRawContactID = in.readLong();
		this.matchedEmail = in.readString();
		this.matchedMobile = in.readString();
		// The setters only ever store strings, so no class loader is passed.
		this.friendDetailsBundle = in.readBundle();
	}
	
	/**
	 * get added friend's bio
	 * @return bio (null if such details is not existed)
	 */
	public String getBio() {
		return friendDetailsBundle.getString(DETAILS_BIO);
	}
    
    public String getBirthday(){
    	return friendDetailsBundle.getString(DETAILS_BIRTHDAY);
    }
    
	/**
	 * get added friend's company
	 * @return company (null if such details is not existed)
	 */
	public String getCompany() {
		return friendDetailsBundle.getString(DETAILS_COMPANY);
	}
	
	/**
	 * get added friend' email
	 * @return email (null if such details is not existed)
	 */
	public String getEmail() {
		return friendDetailsBundle.getString(DETAILS_EMAIL);
	}

	/**
	 * get user's followers' count
	 * @return count (null if such details is not existed)
	 */
	public String getFollowers() {
		return friendDetailsBundle.getString(DETAILS_FOLLOWERS);
	}

	/**
	 * get user's following count
	 * @return count (null if such details is not existed)
	 */	
	public String getFollowing() {
		return friendDetailsBundle.getString(DETAILS_FOLLOWING);
	}
	
	/**
	 * get added friend's name
	 * @return name
	 */
	public String getFriendName() {
		return this.friendName;
	}
	
	/**
	 * get added friend's id
	 * @return id
	 */
	public String getFriendUID() {
		return this.friendUID;
	}
	
	/**
	 * get user's location
	 * @return location (null if such details is not existed)
	 */
	public String getLocation() {
		return friendDetailsBundle.getString(DETAILS_LOCATION);
	}

	
	/**
	 * Returns the value given to setMatchedEmail, which is kept apart from the profile detail
	 * returned by getEmail.
	 */
	public String getMatchedEmail() {
		return matchedEmail;
	}

	public String getMatchedMobile() {
		return matchedMobile;
	}

	/**
	 * return the raw contact ID that matched with added friend
	 * @return raw contact id or 0 if such detail is not existed
	 */
	public long getMatchedRawContactID() {
		return this.matchedRawContactID;
	}
	
	/**
	 * return the photo URL
	 * @return photo URL (null if such details is not existed)
	 */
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
	
	/**
	 * get user's tweets count
	 * @return count (null if such details is not existed)
	 */
	public String getTweets() {
		return friendDetailsBundle.getString(DETAILS_TWEETS);
	}
	

	@Override
    public int describeContents() {
        return 0;
    }
    

    /**
     * set user's bio
	 * @param bio
	 */
    public void setBio(String bio) {
    	friendDetailsBundle.putString(DETAILS_BIO, bio);
    }
    
    /**
     * set user's birthday
	 * @param birthday
	 */
    public void setBirthday(String birthday) {
    	friendDetailsBundle.putString(DETAILS_BIRTHDAY, birthday);
    }
	
    /**
     * set user's company
	 * @param company
	 */
	public void setCompany(String company) {
		friendDetailsBundle.putString(DETAILS_COMPANY, company);
	}
	
	/**
     * set user's email address
     * @param email address 
     */
	public void setEmail(String email) {
		friendDetailsBundle.putString(DETAILS_EMAIL, email);
	}
	
	/**
     * set user's followers count
	 * @param followers
	 */
	public void setFollowers(String followers) {
		friendDetailsBundle.putString(DETAILS_FOLLOWERS, followers);
	}


	/**
     * set user's following count
	 * @param following
	 */
	public void setFollowing(String following) {
		friendDetailsBundle.putString(DETAILS_FOLLOWING, following);
	}
	
	/**
     * set user's name
	 * @param friendName
	 */
	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}
	
	/**
     * set user's id
	 * @param friendUID
	 */
	public void setFriendUID(String friendUID) {
		this.friendUID = friendUID;
	}
	
	/**
     * set user's location
	 * @param location
	 */
	public void setLocation(String location) {
		friendDetailsBundle.putString(DETAILS_LOCATION, location);
	}

	/**
     * set an email address to be matched with added friend's email
	 * @param address
	 */
	public void setMatchedEmail(String address)
	{
		this.matchedEmail = address;
	}
	
	/**
     * set an mobile to be matched with added friend's mobile
	 * @param mobile
	 */
	public void setMatchedMobile(String mobile) {
		this.matchedMobile = mobile;
		
	}
	
	/**
     * set user's matched raw contact ID
	 * @param matchedRawContactID
	 */
	public void setMatchedRawContactID(long matchedRawContactID) {
		this.matchedRawContactID = matchedRawContactID;
	}
	
	/**
     * set user's photo URL
	 * @param photoURL
	 */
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

	/**
     * set user's tweet count
	 * @param tweets
	 */
	public void setTweets(String tweets) {
		friendDetailsBundle.putString(DETAILS_TWEETS, tweets);
	}
	
	/**
	 * This order is the wire layout. Any field added here must go into the parcel constructor at
	 * the same position.
	 */
	@Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeString(this.friendUID);
    	out.writeString(this.friendName);
    	out.writeLong(this.matchedRawContactID);
    	out.writeString(this.matchedEmail);
    	out.writeString(this.matchedMobile);
    	out.writeBundle(this.friendDetailsBundle);
    }

	

	
}
