package com.htc.mediacollection.interfaces;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one place: coordinates, event name, address Bundle and locale. Unlike
 * Collection, the coordinates default to 0 rather than 255.
 */
public class AddressInfo implements Parcelable {
    private float   mLatitude    = 0.0f;
    private float   mLongitude    = 0.0f;
    private String  mEventName = null;
    private Bundle  mAddress = null;
    private String  mLocale = null;
    
    /**
     * Constructor
     * @param latitude
     * @param longitude
     * @param eventName
     * @param address
     * @param locale
     */
    public AddressInfo(float latitude, float longitude, String eventName, Bundle address, String locale) {
        mLatitude = latitude;
        mLongitude = longitude;
        mEventName = eventName;
        mAddress = address;
        mLocale = locale;
    }
    
    private AddressInfo(Parcel source) {
        readFromParcel(source);
    }
    
    /**
     * read all properties from parcelable
     * @param source
     */
    private void readFromParcel(Parcel source) {
        // Fields are read in exactly the order writeToParcel writes them, so a change to one must
        // be mirrored in the other. Any exception is printed and swallowed, leaving the fields not
        // yet read at their defaults.
        try {
            mLatitude = source.readFloat();
            mLongitude = source.readFloat();
            mEventName = source.readString();
            mAddress = source.readBundle();
            mLocale = source.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 
     * @return address bundle
     */
    @Deprecated
    public Bundle getAddress() {
        return mAddress;
    }
    
    /**
     * 
     * @return event name
     */
    public String getEventName() {
        return mEventName;
    }
    
    /**
     * 
     * @return latitude
     */
    @Deprecated
    public float getLatitdue() {
        // Deprecated alias returning the same value as getLatitude.
        return mLatitude;
    }
    
    /**
     * 
     * @return latitude
     */
    public float getLatitude() {
        return mLatitude;
    }

    /**
     * Get locale of this address.
     * @return locale string: ex: "en_US"
     */
    public String getLocale() {
        return mLocale;
    }
    
    /**
     * <pre>
     * Location Key for locationInfo in search DB
     *  6378137 meter --> Earth Radius
     *  Key = 6378137 * (90 * 2 * (90 + latitude) + (180 + longitude))
     * </pre>
     * @return location key
     * @remarks you must confirm [intersection] of parsing latitude and longitude is VALID
     */
    public long getLocationKey() {
        // Computed in float, so at these magnitudes the key is rounded in steps of 8192 or more
        // before the cast truncates it. Example: latitude 0, longitude 0 gives 180*90 + 180 =
        // 16380, times 6378137 ≈ 1.0447e11. Valid coordinates span 0 (at -90, -180) to
        // 32760*6378137 ≈ 2.09e11, which fits in a long.
        float fKey = 6378137f * (90f * (2f * (90f + mLatitude)) + (180f + mLongitude));
        return (long)fKey;
    }
    
    /**
     * 
     * @return longitude
     */
    @Deprecated
    public float getLongitdue() {
        // Deprecated alias returning the same value as getLongitude.
        return mLongitude;
    }
    
    /**
     * 
     * @return longitude
     */
    public float getLongitude() {
        return mLongitude;
    }
    
    /**
     * set the address bundle information
     * @param address
     */
    public void setAddress(Bundle address) {
        mAddress = address;
    }
    
    /**
     * set the event name
     * @param eventName
     */
    public void setEventName(String eventName) {
        mEventName = eventName;
    }

    /**
     * set the Latitude
     * @param latitude
     */
    public void setLatitude(float latitude) {
        mLatitude = latitude;
    }
    
    /**
     * Set locale of this address.
     * @param locale locale string should be like "xx_yy" i.e 'en_US' 
     */
    public void setLocale(String locale) {
        mLocale = locale;
    }
    
    /**
     * set the Longitude
     * @param longitude
     */
    public void setLongitude(float longitude) {
        mLongitude = longitude;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mLatitude);
        dest.writeFloat(mLongitude);
        dest.writeString(mEventName);
        dest.writeBundle(mAddress);
        dest.writeString(mLocale);
    }
    
    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {

        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
