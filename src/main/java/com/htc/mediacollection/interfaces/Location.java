package com.htc.mediacollection.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * <b>Location</b> is a object used to represent the latitude and longitude of an asset.
 * <pre>
 * example :
 * Location location = new Location();
 * location.setLatitude(x);
 * location.setLongitude(y);
 * photo.setLocation(location);
 * </pre>
 * </p>
 */

public class Location implements Parcelable {

    private float mLatitude = 0;
    private float mLongitude = 0;

    public Location() {

    }

    public Location(float latitude, float longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    private Location(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Implement the Parcelable interface.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    /**
     * Reads must stay in the order writeToParcel writes them: latitude, then longitude. If a read
     * fails, the fields not yet read keep their current values, which are 0 for a new object.
     */
    private void readFromParcel(Parcel in) {
        try {
            mLatitude = in.readFloat();
            mLongitude = in.readFloat();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implement the Parcelable interface.
     */
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * <p>
     * getLatitude()
     *
     * <p>
     * Get the latitude of this interface.
     *
     *@return the latitude.
     */
    public float getLatitude() {
        return mLatitude;
    }

    /**
    * <p>
    * getLocationKey()
    *
    * <p>
    * Get the location key of this interface.
    *
    *@return the location key.
    */
    public long getLocationKey() {
        // Worked example: latitude 0 and longitude 0 give 90 * (2 * 90) + 180 = 16380, and 16380 *
        // 6.378137E06 is about 1.0447E11 before the cast to long. The sum is done in float, so
        // nearby points round to the same key. One degree of latitude weighs as much as 180
        // degrees of longitude.
        return (long)(6.378137E06f * (90.0f * (2.0f * (90.0f + mLatitude)) + (180.0f + mLongitude)));
    }

    /**
     * <p>
     * getLongitude()
     *
     * <p>
     * Get the longitude of this interface.
     *
     *@return the longitude.
     */
    public float getLongitude() {
        return mLongitude;
    }

    /**
     * <p>
     * setLatitude(float latitude)
     *
     * <p>
     * Set the latitude of this interface.
     *
     *@param latitude a float represents latitude
     */
    public void setLatitude(float latitude) {
        mLatitude = latitude;
    }

    /**
     * <p>
     * setLongitude(float longitude)
     *
     * <p>
     * Set the longitude of this interface.
     *
     *@param longitude a float represents longitude
     */
    public void setLongitude(float longitude) {
        mLongitude = longitude;
    }

    /**
     * Implement the Parcelable interface.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(mLatitude);
        out.writeFloat(mLongitude);
    }
}
