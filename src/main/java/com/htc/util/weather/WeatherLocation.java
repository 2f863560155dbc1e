/*
 * Holds one saved weather place as plain strings, with a getter and a setter for each provider
 * column. WeatherUtility fills it from a cursor row and reads it back when saving. Latitude and
 * longitude stay strings, so no parsing or rounding happens here, and any field is null until it
 * is set.
 */
package com.htc.util.weather;

/** A place saved in the weather location provider (see WeatherConsts.LOCATION_COLUMN_NAME). */
public class WeatherLocation {
    private String name;
    private String state;
    private String country;
    private String latitude;
    private String longitude;
    private String timezoneId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }
}
