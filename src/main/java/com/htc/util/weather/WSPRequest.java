/*
 * Carries one weather sync request as a Parcelable. The setType methods choose the request type
 * and its two parameters, and setReqCurLoc attaches the current-place details on their own.
 * writeToParcel and CREATOR move every field in one fixed order. toString gives the short
 * type_param1_param2 key, and toDebugInfo adds the current place for logs.
 */
package com.htc.util.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to the weather sync provider: a type (1 current location, 2 location code,
 * 3 latitude/longitude) and its two parameters. A current-location request also carries the
 * system's current place and the cached data that it was checked against.
 */
public class WSPRequest implements Parcelable {
    private int type;
    private String param1;
    private String param2;
    private String curLocLat;
    private String curLocLng;
    private String curLocLatTrim;
    private String curLocLngTrim;
    private String curLocName;
    private String curLocState;
    private String curLocCountry;
    private String curLocTimezoneId;
    /**
     * Sent with writeParcelable, so it may be null; toDebugInfo reports only whether it is there.
     */
    private WSPPData curLocCacheData;

    public WSPRequest() {
    }

    public int getType() {
        return type;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    /**
     * Passes null for both parameters, so a request reused after setTypeLocCode or setTypeLatitude
     * keeps no earlier values.
     */
    public void setTypeCurrentLocation() {
        set(WSPUtility.TYPE_CURRENT_LOCATION, null, null);
    }

    public void setTypeLocCode(String locCode) {
        set(WSPUtility.TYPE_LOC_CODE, locCode, null);
    }

    public void setTypeLatitude(String latitude, String longitude) {
        set(WSPUtility.TYPE_LATITUDE, latitude, longitude);
    }

    /**
     * Shared by the three public setters and by CREATOR, which uses it to restore the type and
     * both parameters in one step.
     */
    private void set(int type, String param1, String param2) {
        this.type = type;
        this.param1 = param1;
        this.param2 = param2;
    }

    /**
     * Leaves the type and parameters alone, and nothing here ties these fields to a
     * current-location type.
     */
    public void setReqCurLoc(String lat, String lng, String latTrim, String lngTrim, String name,
            String state, String country, String timezoneId, WSPPData cacheData) {
        curLocLat = lat;
        curLocLng = lng;
        curLocLatTrim = latTrim;
        curLocLngTrim = lngTrim;
        curLocName = name;
        curLocState = state;
        curLocCountry = country;
        curLocTimezoneId = timezoneId;
        curLocCacheData = cacheData;
    }

    /** The same form as WSPData.toString, so a result's category names its request. */
    @Override
    public String toString() {
        // String concatenation renders null as "null", so a current-location request gives its
        // type followed by "_null_null".
        return type + "_" + param1 + "_" + param2;
    }

    public String toDebugInfo() {
        // Shows the trimmed coordinates, not the raw ones, and gives the cache only as true or
        // false.
        return "type: " + type + ", param1: " + param1 + ", param2: " + param2
                + ", curLoc: " + curLocName + "_" + curLocState + "_" + curLocCountry
                + "_" + curLocLatTrim + "_" + curLocLngTrim + ", cache: " + (curLocCacheData != null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads in exactly this order, so a new field must take the same position
        // in both methods.
        dest.writeInt(type);
        dest.writeString(param1);
        dest.writeString(param2);
        dest.writeString(curLocLat);
        dest.writeString(curLocLng);
        dest.writeString(curLocLatTrim);
        dest.writeString(curLocLngTrim);
        dest.writeString(curLocName);
        dest.writeString(curLocState);
        dest.writeString(curLocCountry);
        dest.writeString(curLocTimezoneId);
        dest.writeParcelable(curLocCacheData, flags);
    }

    public static final Parcelable.Creator<WSPRequest> CREATOR = new Parcelable.Creator<WSPRequest>() {
        public WSPRequest createFromParcel(Parcel in) {
            WSPRequest req = new WSPRequest();
            // Java evaluates arguments left to right, so these three reads take the type, param1
            // and param2 in the order they were written.
            req.set(in.readInt(), in.readString(), in.readString());
            req.setReqCurLoc(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(),
                    (WSPPData) in.readParcelable(WSPPData.class.getClassLoader()));
            return req;
        }

        public WSPRequest[] newArray(int size) {
            return new WSPRequest[size];
        }
    };
}
