/*
 * Builds a shower-style weather from an XLARGE cloud plus a dripping layer chosen by
 * Dripping.Type. Cloud and drip anchor points are computed lazily in dp and cached in static
 * fields, so all instances share them. The rain-like drippings are created inside try blocks; if
 * creation fails, a warning is logged and mDripping stays null, which Shower handles as a
 * cloud-only animation.
 */
package com.htc.android.animation.timeline.weather;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

public class Showers extends Shower {
    private static final String LOG_TAG = Showers.class.getSimpleName();

    protected static final float CLOUD_X = 70f;
    private static final float CLOUD_Y = 70f;

    private static final float THUNDER_X = 6.5f;
    private static final float THUNDER_Y = -6.5f;

    private static PointF sCloudPosition;
    private static PointF sSnowPosition;
    private static PointF sShowerPosition;
    private static PointF sThunderPosition;
    private static PointF sRainPosition;
    private static PointF sFreezingRainPosition;
    private static PointF sIcePosition;

    public Showers(Context context, Dripping.Type type) {
        super(context);
        // The cloud anchor is cached at (70dp, 70dp) and shared across instances.
        if (sCloudPosition == null) {
            sCloudPosition = new PointF(dpToPx(CLOUD_X), dpToPx(CLOUD_Y));
        }
        mCloud = Cloud.Type.XLARGE.create(context,
                Cloud.Anim.ONE_CLOUD_XL, sCloudPosition, false);

        // A type with no case here leaves mDripping null, so only the cloud animates.
        switch (type) {
           case SHOWER:
                ensureShowerPosition();
               // Shower drops are anchored at (30dp, 105dp).
               mDripping = new Dripping.Shower(context,
                       Dripping.Drop.Type.SHOWER, 6, sShowerPosition);
               break;
           case THUNDER:
                if (sThunderPosition == null) {
                    // The thunder anchor is (6.5dp, -6.5dp).
                    sThunderPosition = new PointF(dpToPx(THUNDER_X), dpToPx(THUNDER_Y));
                }
                mDripping = new Dripping.Thunder(context, 3, sThunderPosition);
                break;
           case RAIN:
           case FLURRIES:
           case SLEET:
               // RAIN, FLURRIES and SLEET share the rain anchor and differ only in the drop type
               // their enum value supplies.
               ensureRainPosition();
               try {
               mDripping = new Dripping.Rain(context,
                       type.getDropType(), 6, sRainPosition);
               } catch (Exception e) {
                   Log.w(LOG_TAG, "Init Dripping " + type + " failed, " + e.toString());
               }
               break;
           case ICE:
               ensureRainPosition();
               if (sIcePosition == null) {
                   sIcePosition =  new PointF(dpToPx(SHOWER_X), dpToPx(SHOWER_Y + 10));
               }
               try {
                   // ICE passes its own drop type plus SLEET as a second drop type, anchored at
                   // the rain position.
                   mDripping = new Dripping.Rain(context,
                           type.getDropType(), Dripping.Drop.Type.SLEET, 6, sRainPosition);
               } catch (Exception e) {
                   Log.w(LOG_TAG, "Init Dripping ICE failed, " + e.toString());
               }
               break;
           case SNOW:
               ensureSnowPosition();
               // Snow passes 13 where most other cases pass 6, and is anchored at (5dp, 0dp).
               mDripping = new Dripping.Snow(context,
                       13, sSnowPosition);
               break;
           case FREEZING_RAIN:
               ensureShowerPosition();
               if (sFreezingRainPosition == null) {
                   // The second freezing-rain anchor is (30 + 36.5, 105 - 12.5) = (66.5dp,
                   // 92.5dp), used alongside the shower anchor.
                   sFreezingRainPosition = new PointF(dpToPx(SHOWER_X + 36.5f), dpToPx(SHOWER_Y - 12.5f));
                }
               mDripping = new Dripping.FreezingRain(context,
                       6, sShowerPosition, sFreezingRainPosition);
               break;
           case RAIN_SNOW_MIXED:
               ensureRainPosition();
               ensureSnowPosition();
               // The mixed type needs both the rain and the snow anchors, so both are ensured
               // first.
               mDripping = new Dripping.RainSnowMixed(context,
                       6, sRainPosition, sSnowPosition);
               break;
        }

        init(context.getResources());
    }

    private void ensureSnowPosition() {
        if (sSnowPosition == null) {
            sSnowPosition = new PointF(dpToPx(5), dpToPx(0));
        }
    }

    protected void ensureRainPosition() {
        if (sRainPosition == null) {
            // The rain anchor is (30 - 6, 105 + 9) = (24dp, 114dp).
            sRainPosition = new PointF(dpToPx(SHOWER_X - 6f), dpToPx(SHOWER_Y + 9f));
        }
    }

    protected void ensureShowerPosition() {
        if (sShowerPosition == null) {
            sShowerPosition = new PointF(dpToPx(SHOWER_X), dpToPx(SHOWER_Y));
        }
    }

}
