package com.htc.opensense.social.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A profile that is parceled as five strings with no presence flags. writeString and readString
 * carry null values through unchanged. Feed, Medium and Person embed this layout directly inside
 * their own.
 */
public class Profile implements Parcelable {

	@Entry.PrimaryKey
	public String profile_id = null;
	public String display_name = null;
	public String user_name = null;
	public String user_avatar = null;
	public String profile_type = null;
	
	public Profile(String profile_id) {
		this.profile_id = profile_id;
	}
	
	/**
	 * This delegates to readFromParcel, which can also refill an existing instance from a parcel.
	 */
	public Profile(Parcel data) {
		readFromParcel(data);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the profile_id
	 */
	public String getProfileId() {
		return profile_id;
	}

	/**
	 * @return the display_name
	 */
	public String getDisplayName() {
		return display_name;
	}

	/**
	 * @return the user_name
	 */
	public String getUserName() {
		return user_name;
	}

	/**
	 * @return the user_avatar
	 */
	public String getUserAvatar() {
		return user_avatar;
	}

	/**
	 * @return the profile_type
	 */
	public String getProfileType() {
		return profile_type;
	}

	/**
	 * @param profile_id 
	 * 			The profile_id to set
	 */
	public void setProfileId(String profile_id) {
		this.profile_id = profile_id;
	}

	/**
	 * @param display_name 
	 * 			The display name to set
	 */
	public void setDisplayName(String display_name) {
		this.display_name = display_name;
	}

	/**
	 * @param user_name 
	 * 			The user name to set
	 */
	public void setUserName(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * @param user_avatar 
	 * 			The user avatar URL string to set
	 */
	public void setUserAvatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	/**
	 * @param profile_type 
	 * 			The profile type to set
	 */
	public void setProfileType(String profile_type) {
		this.profile_type = profile_type;
	}

	/**
	 * 
	 * @param data The data to parse.
	 */
	public void readFromParcel(Parcel data) {
		// The reads must match writeToParcel one for one. An extra or missing string here would
		// shift every field that the embedding class reads after the profile.
		profile_id = data.readString();
		display_name = data.readString();
		user_name = data.readString();
		user_avatar = data.readString();
		profile_type = data.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(profile_id);
		dest.writeString(display_name);
		dest.writeString(user_name);
		dest.writeString(user_avatar);
		dest.writeString(profile_type);
	}
	
	/**
	 * Get the parcelable creator for create the profile objects from parcel information.
	 */
    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

}
