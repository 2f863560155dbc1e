package com.htc.opensense.social.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person whose parcel layout holds its own fields plus a nested Profile and a nested Feed,
 * written one after the other. Person(Parcel) must read them in exactly the order writeToParcel
 * writes them.
 */
public class Person extends Extra implements Parcelable, AttachableData {
    /**
     * @exclude
     */
    public static final String PERSON = "Person";

    @Entry.PrimaryKey
    public String uid = null;
    /**
     * user is private, has no setter and is assigned only in the constructors, so it is never null
     * once an object is built.
     */
    private Profile user = null;
    public String fullname = null;
    /**
     * The birthday parts are -1 until they are set or read from a parcel.
     */
    public int birthday_year = -1;
    public int birthday_month = -1;
    public int birthday_day = -1;
    public String phone_number = null;
    public String cell_number = null;
    public String location = null;
    public String email_address = null;
    public String largeBuddyIconUrl = null;
    
    /**
     * latestStatus starts as an empty Feed rather than null because writeToParcel writes it with
     * no presence flag. It must stay non-null for writeToParcel to work.
     */
    public Feed latestStatus = new Feed();
    public long lastProfileUpdateTime = 0L;
    
    public String about_me = null;
    public String profile_blurb = null;
    public String[] networks = new String[0];
    public String relationship_status = null;
    public String birthday = null;
    public String current_location = null;
    public String hometown_location = null;
    public String movies = null;
    public String music = null;
    public String tv = null;
    public String books = null;
    public String religion = null;
    public String political = null;
    public String profile_url = null;
    public String quotes = null;
    public String interests = null;
    public String activities = null;
    public String profile_type = null;
    
    /**
     * Use {@link #Person(String)} constructor to create a person object.
     * 
     * @param uid
     */
    public Person(String uid) {
        // The profile is built from the same uid. setUid later changes only uid, so the profile id
        // used by equals and getIndicator stays the one set here.
        this.uid = uid;
        user = new Profile(this.uid);
    }
    
    /**
     * @exclude
     */
    public Person(Parcel parcel) {
    	this.uid = parcel.readString();
    	// There is no presence flag here: writeToParcel always writes a Profile right after uid.
    	this.user = new Profile(parcel);
    	this.fullname = parcel.readString();
    	this.birthday_year = parcel.readInt();
    	this.birthday_month = parcel.readInt();
    	this.birthday_day = parcel.readInt();
    	this.phone_number = parcel.readString();
    	this.cell_number = parcel.readString();
    	this.location = parcel.readString();
    	this.email_address = parcel.readString();
    	this.largeBuddyIconUrl = parcel.readString();
    	
    	// Feed(parcel) reads the whole Feed layout, including its own trailing extras bundle,
    	// before the person fields continue.
    	this.latestStatus = new Feed(parcel);
    	this.lastProfileUpdateTime = parcel.readLong();
    	this.about_me = parcel.readString();
    	this.profile_blurb = parcel.readString();

    	// If null was written for networks, this reads back null instead of the empty default.
    	this.networks = parcel.readStringArray();
    	
    	this.relationship_status = parcel.readString();
    	this.birthday = parcel.readString();
    	this.current_location = parcel.readString();
    	this.hometown_location = parcel.readString();
    	this.movies = parcel.readString();
    	this.music = parcel.readString();
    	this.tv = parcel.readString();
    	this.books = parcel.readString();
    	this.religion = parcel.readString();
    	this.political = parcel.readString();
    	this.profile_url = parcel.readString();
    	this.quotes = parcel.readString();
    	this.interests = parcel.readString();
    	this.activities = parcel.readString();
    	this.profile_type = parcel.readString();
        
        // The person's extras bundle comes last, after the one inside latestStatus.
        this.setExtra(parcel.readBundle());
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Equality is decided by the profile id of the wrapped Profile, not by uid. A null obj gives
     * false. Any other non-Person object throws ClassCastException, and a null profile id on this
     * side throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (null != obj) {
            Person other = (Person) obj;
            return user.getProfileId().equals(other.getProfile().getProfileId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        String id = user.getProfileId();
        return null == id ? 0 : id.hashCode();
    }


    /**
     * Gets the user's about me data.
     * 
     * @return The about me string.
     */
    public String getAboutMe() {
        return about_me;
    }

    /**
     * Gets the user's activity data.
     * 
     * @return The activities string.
     */
    public String getActivities() {
        return activities;
    }

    /**
     * Gets the user's birthday data.
     * 
     * @return The birthday string.
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * Gets the user's birthday day.
     * 
     * @return The day of birthday.
     */
    public int getBirthdayDay() {
        return birthday_day;
    }

    /**
     * Gets the user's birthday month.
     * 
     * @return The month of birthday.
     */
    public int getBirthdayMonth() {
        return birthday_month;
    }

    /**
     * Gets the user's birthday year.
     * 
     * @return The year of birthday.
     */
    public int getBirthdayYear() {
        return birthday_year;
    }

    /**
     * Gets the user's books data.
     * 
     * @return The books string.
     */
    public String getBooks() {
        return books;
    }

    /**
     * Gets the user's cell number data.
     * 
     * @return The cell number.
     */
    public String getCellNumber() {
        return cell_number;
    }

    /**
     * Gets the user's current location data.
     * 
     * @return The current location string.
     */
    public String getCurrentLocation() {
        return current_location;
    }

    /**
     * Gets the user's primary email address.
     * 
     * @return The email address.
     */
    public String getEmailAddress() {
        return email_address;
    }
    
    /**
     * Gets full name of the friend
     * 
     * @return The full name of this friend. <code>null</code> maybe acceptable.
     */
    public String getFullname() {
        return fullname;
    }

    /**
     * Gets the user's hometown location data.
     * 
     * @return The hometown location.
     */
    public String getHometownLocation() {
        return hometown_location;
    }

    /**
     * An indicator of this friend.
     * 
     * @return The indicator (Profile Id).
     */
    public String getIndicator() {
        // This returns the profile id. Person(String) makes it equal to uid, but after setUid or
        // unparceling the two values need not match.
        return user.getProfileId();
    }

    /**
     * Gets the user's interests data.
     * 
     * @return The interests string.
     */
    public String getInterests() {
        return interests;
    }

    /**
     * Gets the large size buddy icon URL of the friend
     * 
     * @return The large size buddy image URL.
     */
    public String getLargeBuddyIconUrl() {
        return largeBuddyIconUrl;
    }

    /**
     * Gets the latest update friend profile time.
     * 
     * @return The latest update friend profile time.
     */
    public long getLastProfileUpdateTime() {
        return lastProfileUpdateTime;
    }

    /**
     * Gets the friend latest status.
     * 
     * @return LatestStatus The latest status.
     */
    public Feed getLatestStatus() {
        return latestStatus;
    }

    /**
     * Gets the user's location data.
     * 
     * @return The location string.
     */
    public String getLocation() {
        return location;
    }

    /**
     * Gets the user's movies data.
     * 
     * @return The movies string.
     */
    public String getMovies() {
        return movies;
    }

    /**
     * Gets the user's music data.
     * 
     * @return The music string.
     */
    public String getMusic() {
        return music;
    }

    /**
     * Gets the user network(s) data.
     * 
     * @return The network array.
     */
    public String[] getNetworks() {
        return networks;
    }

    /**
     * Gets the user's phone number data.
     * 
     * @return The phone number.
     */
    public String getPhoneNumber() {
        return phone_number;
    }

    /**
     * Gets the user's political data.
     * 
     * @return The political string.
     */
    public String getPolitical() {
        return political;
    }

    /**
     * Gets user's profile data.
     * 
     * @return The profile data of friend.
     */
    public Profile getProfile() {
        return user;
    }

    /**
     * Gets the user's profile blurb data.
     * 
     * @return The profile blurb string.
     */
    public String getProfileBlurb() {
        return profile_blurb;
    }

    /**
     * Gets the user type.
     * 
     * @return The profile type.
     */
    public String getProfileType() {
        return profile_type;
    }

    /**
     * Gets user's website URL.
     * 
     * @return The profile website URL.
     */
    public String getProfileUrl() {
        return profile_url;
    }

    /**
     * Gets the user's quotes data.
     * 
     * @return The quote string.
     */
    public String getQuotes() {
        return quotes;
    }

    /**
     * Gets the user's relationship status data.
     * 
     * @return The relationship status string.
     */
    public String getRelationshipStatus() {
        return relationship_status;
    }

    /**
     * Gets the user's religion data.
     * 
     * @return The religion string.
     */
    public String getReligion() {
        return religion;
    }

    /**
     * Gets the user's TV data.
     * 
     * @return The TV string.
     */
    public String getTv() {
        return tv;
    }

    /**
     * Gets friend's UUID.
     * 
     * @return The UUID of this friend.
     */
    public String getUid() {
        return uid;
    }
    
    /**
     * Sets the about me string
     * 
     * @param value
     *            The about me data
     */
    public void setAboutMe(String value) {
        about_me = value;
    }

    /**
     * Sets the activity string
     * 
     * @param value
     *            The activity data
     */
    public void setActivities(String value) {
        activities = value;
    }

    /**
     * Sets the birthday string
     * 
     * @param value
     *            The birthday data
     */
    public void setBirthday(String value) {
        birthday = value;
    }

    /**
     * Sets the day of birthday of the profile.
     * 
     * @param value
     *            The day of birthday.
     */
    public void setBirthdayDay(int value) {
        birthday_day = value;
    }

    /**
     * Sets the month of birthday of the profile.
     * 
     * @param value
     *            The month of birthday.
     */
    public void setBirthdayMonth(int value) {
        birthday_month = value;
    }

    /**
     * Sets the year of birthday of the profile.
     * 
     * @param value
     *            The year of birthday.
     */
    public void setBirthdayYear(int value) {
        birthday_year = value;
    }

    /**
     * Sets the books string
     * 
     * @param value
     *            The books data
     */
    public void setBooks(String value) {
        books = value;
    }

    /**
     * Sets the cell number string
     * 
     * @param value
     *            The cell number data
     */
    public void setCellNumber(String value) {
        cell_number = value;
    }

    /**
     * Sets the current location string
     * 
     * @param value
     *            The current location data
     */
    public void setCurrentLocation(String value) {
        current_location = value;
    }

    /**
     * Sets the email address string
     * 
     * @param value
     *            The email address data
     */
    public void setEmailAddress(String value) {
        email_address = value;
    }
    
    /**
     * Sets full name of the friend
     * 
     * @param fullname The full name to set.
     */
    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    /**
     * Sets the hometown location string
     * 
     * @param value
     *            The hometown location data
     */
    public void setHometownLocation(String value) {
        hometown_location = value;
    }

    /**
     * Sets the interests string
     * 
     * @param value
     *            The interests data
     */
    public void setInterests(String value) {
        interests = value;
    }

    /**
     * Set big buddy icon URL.
     * 
     * @param url
     *            The URL to set.
     */
    public void setLargeBuddyIconUrl(String url) {
        largeBuddyIconUrl = url;
    }

    /**
     * Sets the latest update friend profile time.
     * 
     * @param value The latest update friend profile time.
     */
    public void setLastProfileUpdateTime(long value) {
        lastProfileUpdateTime = value;
    }

    /**
     * Sets the latest status.
     * 
     * @param status LatestStatus to set.
     */
    public void setLatestStatus(Feed status) {
       // The status passed in must be non-null, because writeToParcel calls it without a null
       // check.
       latestStatus = status;
    }

    /**
     * Sets the location string
     * 
     * @param value
     *            The location data
     */
    public void setLocation(String value) {
        location = value;
    }

    /**
     * Sets the movies string
     * 
     * @param value
     *            The movies data
     */
    public void setMovies(String value) {
        movies = value;
    }

    /**
     * Sets the music string
     * 
     * @param value
     *            The music data
     */
    public void setMusic(String value) {
        music = value;
    }

    /**
     * Sets the network(s) string array
     * 
     * @param value
     *            The network(s) data
     */
    public void setNetworks(String[] value) {
        networks = value;
    }

    /**
     * Sets the phone number string
     * 
     * @param value
     *            The phone number data
     */
    public void setPhoneNumber(String value) {
        phone_number = value;
    }

    /**
     * Sets the political string
     * 
     * @param value
     *            The political data
     */
    public void setPolitical(String value) {
        political = value;
    }

    /**
     * Sets the profile blurb string
     * 
     * @param value
     *            The profile blurb data
     */
    public void setProfileBlurb(String value) {
        profile_blurb = value;
    }

    /**
     * Sets user's profile type
     * 
     * @param type
     *            The profile type to set.
     */
    public void setProfileType(String type) {
        this.profile_type = type;
    }

    /**
     * Sets the profile website URL string
     * 
     * @param value
     *            The profile website URL
     */
    public void setProfileUrl(String value) {
        profile_url = value;
    }

    /**
     * Sets the quotes string
     * 
     * @param value
     *            The quotes data
     */
    public void setQuotes(String value) {
        quotes = value;
    }

    /**
     * Sets the relationship status string
     * 
     * @param value
     *            The relationship status data
     */
    public void setRelationshipStatus(String value) {
        relationship_status = value;
    }

    /**
     * Sets the religion string
     * 
     * @param value
     *            The religion data
     */
    public void setReligion(String value) {
        religion = value;
    }

    /**
     * Sets the TV string
     * 
     * @param value
     *            The TV data
     */
    public void setTv(String value) {
        tv = value;
    }


    /**
     * Sets friend's UUID.
     * 
     * @param uid
     *            The UUID to set.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.uid);
    	// The Profile is written without a flag, which relies on user never being null.
    	user.writeToParcel(dest, flags);
    	dest.writeString(this.fullname);
    	dest.writeInt(this.birthday_year);
    	dest.writeInt(this.birthday_month);
    	dest.writeInt(this.birthday_day);
    	dest.writeString(this.phone_number);
    	dest.writeString(this.cell_number);
    	dest.writeString(this.location);
    	dest.writeString(this.email_address);
    	dest.writeString(this.largeBuddyIconUrl);
    	
    	// The whole Feed layout is embedded here without a presence flag. A null latestStatus
    	// throws NullPointerException at this point.
    	this.latestStatus.writeToParcel(dest, flags);
    	dest.writeLong(this.lastProfileUpdateTime);
    	dest.writeString(this.about_me);
    	dest.writeString(this.profile_blurb);
    	dest.writeStringArray(this.networks);
    	
    	dest.writeString(this.relationship_status);
    	dest.writeString(this.birthday);
    	dest.writeString(this.current_location);
    	dest.writeString(this.hometown_location);
    	dest.writeString(this.movies);
    	dest.writeString(this.music);
    	dest.writeString(this.tv);
    	dest.writeString(this.books);
    	dest.writeString(this.religion);
    	dest.writeString(this.political);
    	dest.writeString(this.profile_url);
    	dest.writeString(this.quotes);
    	dest.writeString(this.interests);
    	dest.writeString(this.activities);
    	dest.writeString(this.profile_type);
    	
    	dest.writeBundle(getExtra());
    }
    
    /**
     * Get the parcelable creator for create the friend objects from parcel information.
     */
    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {

        // Parcelable requires this field, and it must be public, static and named CREATOR.
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
