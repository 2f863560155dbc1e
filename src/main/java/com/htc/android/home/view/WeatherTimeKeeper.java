/*
 * Non-instantiable holder for WeatherInfo, a plain record of public fields that the masthead fills
 * and reads; it has no behaviour of its own.
 */
package com.htc.android.home.view;

/** Keeps the masthead's weather state. */
public final class WeatherTimeKeeper {
    private WeatherTimeKeeper() {
    }

    /** The weather texts: mText normally, mText2 when location is off, mText3 when auto sync is off. */
    public static class WeatherInfo {
        public boolean mIsLocationEnabled;
        public boolean mIsAutoSync;
        public CharSequence mText;
        public CharSequence mText2;
        public CharSequence mText3;
    }
}
