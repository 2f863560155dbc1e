/*
 * Static helpers that validate a coordinate and give the clamped edges of a search box around a
 * point.
 */
package com.htc.mediacollection.utils;

import com.htc.mediacollection.Constants;

/**
 * Latitude and longitude checks and the box around a place within which photos count as taken at
 * the same place (RADIUS_METERS each way).
 */
public class GeoInfoHelper {
    /** Half the side of the box, in meters. */
    public static final double RADIUS_METERS = 1000;

    /**
     * The box's half-side as an angle: the arc RADIUS_METERS long on a sphere of
     * Constants.EARTH_RADIUS_METERS, converted from radians to degrees.
     */
    private static final double DEGREES = Math.toDegrees(RADIUS_METERS / Constants.EARTH_RADIUS_METERS);

    /** False for a value out of range, such as 255, which marks a row or collection with no place. */
    public static boolean isValidateLatLng(double latitude, double longitude) {
        return Math.abs(latitude) <= Constants.LAT_MAX && Math.abs(longitude) <= Constants.LON_MAX;
    }

    public static double getMaxLatitude(float latitude) {
        // Degrees of latitude have one length everywhere, so the half-side is DEGREES, capped at
        // LAT_MAX.
        return Math.min(latitude + DEGREES, Constants.LAT_MAX);
    }

    public static double getMinLatitude(float latitude) {
        return Math.max(latitude - DEGREES, -Constants.LAT_MAX);
    }

    public static double getMaxLongitude(float latitude, float longitude) {
        return Math.min(longitude + longitudeDegrees(latitude), Constants.LON_MAX);
    }

    public static double getMinLongitude(float latitude, float longitude) {
        return Math.max(longitude - longitudeDegrees(latitude), -Constants.LON_MAX);
    }

    /** A degree of longitude shrinks with cos(latitude); at a pole the box spans every longitude. */
    private static double longitudeDegrees(float latitude) {
        // At latitude 60 the cosine is 0.5, so the half-width is 2 × DEGREES. As the cosine nears
        // zero the quotient grows and is capped at LON_MAX.
        double cos = Math.cos(Math.toRadians(latitude));
        return cos <= 0 ? Constants.LON_MAX : Math.min(DEGREES / cos, Constants.LON_MAX);
    }
}
