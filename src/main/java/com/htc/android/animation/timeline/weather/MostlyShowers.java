/*
 * Builds a shower component whose cloud and precipitation depend on the time of day and the shower
 * type. By day the cloud is a Cloudy; by night it is a MostlyCloudy with a moon, and every
 * precipitation position except sleet moves 12 dp lower. Positions are converted once and cached
 * in static PointF fields shared by all instances, with separate day and night copies. The switch
 * then creates the Dripping effect for the shower type before init runs.
 */
package com.htc.android.animation.timeline.weather;

import android.content.Context;
import android.graphics.PointF;

/**
 * A weather component representing the mostly showers.
 */
public class MostlyShowers extends Shower {

    /**
     * Filled on first use; the fields ending in N hold the night variants. sSleetPosition has a
     * single copy used both day and night.
     */
    private static PointF sShowerPositionMostly;
    private static PointF sShowerPositionMostlyN;
    private static PointF sThunderPosition;
    private static PointF sThunderPositionN;
    private static PointF sSnowPosition;
    private static PointF sSnowPositionN;
    private static PointF sFlurryPosition;
    private static PointF sFlurryPositionN;
    private static PointF sSleetPosition;

    /**
     * Values in dp. The x sums give 25 for showers and 22 for flurries; for example, a night
     * shower sits at (25, 116 + 12) = (25, 128) dp before conversion.
     */
    private static final float MOSTLY_SHOWER_X = -5f + 30f;
    private static final float MOSTLY_SHOWER_Y = 126f - 10f;
    private static final float THUNDER_X = -20f;
    private static float THUNDER_Y;
    private static final float SNOW_X = -5f;
    private static final float SNOW_Y = 7f;
    private static final float FLURRY_X = -5f + 27f;
    private static final float FLURRY_Y = 118.5f;
    private static final float NIGHT_Y_DIFF = 12f;

    /**
     * Creates a new instance of this weather component.
     *
     * @param context A context for loading resources.
     * @param shower The type of shower.
     * @param isDay True to use day-style decoration, or false for night-style.
     */
    public MostlyShowers(Context context, final Dripping.Type shower, final boolean isDay) {
        super(context);
        final PointF showerPositionMostly;
        final PointF thunderPosition;
        final PointF snowPosition;
        final PointF flurryPosition;
        // Each cache is filled only when still null, so later instances reuse the same PointF
        // objects.
        if (isDay) {
            // Day uses Cloudy(context, 1); night uses MostlyCloudy(context, false, 1), which
            // builds the same Cloudy with noCloudBase 1 and adds a moon.
            mCloud = new Cloudy(context, 1);
            if (null == MostlyShowers.sShowerPositionMostly) {
                MostlyShowers.sShowerPositionMostly = new PointF(dpToPx(MostlyShowers.MOSTLY_SHOWER_X), dpToPx(MostlyShowers.MOSTLY_SHOWER_Y));
            }
            showerPositionMostly = MostlyShowers.sShowerPositionMostly;

            if (null == MostlyShowers.sThunderPosition) {
                // Thunder sits at y 0 by day and y 12 at night.
                MostlyShowers.sThunderPosition = new PointF(dpToPx(MostlyShowers.THUNDER_X), dpToPx(0f));
            }
            thunderPosition = MostlyShowers.sThunderPosition;
            if (null == MostlyShowers.sSnowPosition) {
                MostlyShowers.sSnowPosition = new PointF(dpToPx(MostlyShowers.SNOW_X), dpToPx(MostlyShowers.SNOW_Y));
            }
            snowPosition = MostlyShowers.sSnowPosition;
            if (null == MostlyShowers.sFlurryPosition) {
                MostlyShowers.sFlurryPosition = new PointF(dpToPx(MostlyShowers.FLURRY_X), dpToPx(MostlyShowers.FLURRY_Y));
            }
            flurryPosition = MostlyShowers.sFlurryPosition;
        } else {
            mCloud = new MostlyCloudy(context, isDay, 1);
            if (null == MostlyShowers.sShowerPositionMostlyN) {
                MostlyShowers.sShowerPositionMostlyN = new PointF(dpToPx(MostlyShowers.MOSTLY_SHOWER_X), dpToPx(MostlyShowers.MOSTLY_SHOWER_Y + NIGHT_Y_DIFF));
            }
            showerPositionMostly = MostlyShowers.sShowerPositionMostlyN;

            if (null == MostlyShowers.sThunderPositionN) {
                MostlyShowers.sThunderPositionN = new PointF(dpToPx(MostlyShowers.THUNDER_X), dpToPx(0 + NIGHT_Y_DIFF));
            }
            thunderPosition = MostlyShowers.sThunderPositionN;
            if (null == MostlyShowers.sSnowPositionN) {
                MostlyShowers.sSnowPositionN = new PointF(dpToPx(MostlyShowers.SNOW_X), dpToPx(MostlyShowers.SNOW_Y + NIGHT_Y_DIFF));
            }
            snowPosition = MostlyShowers.sSnowPositionN;
            if (null == MostlyShowers.sFlurryPositionN) {
                MostlyShowers.sFlurryPositionN = new PointF(dpToPx(MostlyShowers.FLURRY_X), dpToPx(MostlyShowers.FLURRY_Y + NIGHT_Y_DIFF));
            }
            flurryPosition = MostlyShowers.sFlurryPositionN;
        }
        switch (shower) {
        case SHOWER:
            // SHOWER and FLURRIES take their drop type from the given shower value. THUNDER reuses
            // the SHOWER drop type at the shower position, and SLEET reuses the ThunderShowers
            // effect with the sleet drop type at the fixed sleet position.
            mDripping = new Dripping.Shower(context, shower.getDropType(), 6, showerPositionMostly);
            break;

        case THUNDER:
            mDripping = new Dripping.ThunderShowers(context, thunderPosition, Dripping.Type.SHOWER.getDropType(), 4, showerPositionMostly);
            break;

        case FLURRIES:
            mDripping = new Dripping.Rain(context, shower.getDropType(), 6, flurryPosition, 2);
            break;

        case SLEET:
            ensureSleetPosition();
            mDripping = new Dripping.ThunderShowers(context, thunderPosition, Dripping.Type.SLEET.getDropType(), 3, MostlyShowers.sSleetPosition);
            break;

        case SNOW:
            // Snow is built without a drop type argument.
            mDripping = new Dripping.Snow(context, 13, snowPosition);
            break;

        // Any other type leaves mDripping as it was before the switch.
        default:
            break;
        }

        // init runs only after both mCloud and mDripping have been assigned.
        init(context.getResources());
    }

    /**
     * Fills the sleet cache on first need at (22 + 7, 119) = (29, 119) dp, with no night offset.
     */
    private void ensureSleetPosition() {
        if (null == MostlyShowers.sSleetPosition) {
            MostlyShowers.sSleetPosition = new PointF(dpToPx(22f + 7f), dpToPx(119f));
        }
    }
}
