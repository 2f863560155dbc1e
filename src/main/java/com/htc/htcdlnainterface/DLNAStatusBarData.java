/*
 * Carries a filter type, an app name, a controller name, a launch action string and a
 * PendingIntent between processes as a Parcelable. getDLNAStatusBarData and
 * getInternalDLNAStatusBarData copy all five values between this class and
 * InternalDLNAStatusBarData through their getters and setters. writeToParcel and readFromParcel
 * share one order: the int, the three strings, then the PendingIntent as a nested Parcelable.
 */
package com.htc.htcdlnainterface;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public class DLNAStatusBarData implements Parcelable {

    /**
     * filter type value
     */
    private int nFilterType = 0;

    private String szAppName = null;

    private String szControllerName = null;

    private String szActionLaunch = null;

    /**
     * Kept as a nested Parcelable so it can be written with writeParcelable. Null is allowed and
     * round-trips as null.
     */
    private PendingIntent mPendingIntent = null;

    /**
     * Returns null for null input; otherwise it copies all five values. A NullPointerException
     * during copying is printed, and the partly filled object is returned.
     */
    public static DLNAStatusBarData getDLNAStatusBarData(InternalDLNAStatusBarData sourceData) {
        if (sourceData == null)
            return null;
        DLNAStatusBarData dest = new DLNAStatusBarData();
        try {
            dest.setFilterType(sourceData.getFilterType());
            dest.setAppName(sourceData.getAppName());
            dest.setControllerName(sourceData.getControllerName());
            dest.setActionLaunch(sourceData.getActionLaunch());
            dest.setContentIntent(sourceData.getContentIntent());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return dest;
    }

    public int getFilterType() {
        return nFilterType;
    }

    public void setFilterType(int n) {
        nFilterType = n;
    }

    public String getAppName() {
        return szAppName;
    }

    public void setAppName(String str) {
        szAppName = str;
    }

    public String getControllerName() {
        return szControllerName;
    }

    public void setControllerName(String str) {
        szControllerName = str;
    }

    public String getActionLaunch() {
        return szActionLaunch;
    }

    public void setActionLaunch(String str) {
        szActionLaunch = str;
    }

    public PendingIntent getContentIntent() {
        return mPendingIntent;
    }

    public void setContentIntent(PendingIntent pendingIntent) {
        mPendingIntent = pendingIntent;
    }

    /**
     * The strings and the PendingIntent are already null from their initializers, and the filter
     * type stays 0, so a fresh instance has every value unset.
     */
    public DLNAStatusBarData() {
        szActionLaunch = null;
        szAppName = null;
        szControllerName = null;
        mPendingIntent = null;
    }

    public DLNAStatusBarData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        try {
            nFilterType = source.readInt();
            szAppName = source.readString();
            szControllerName = source.readString();
            szActionLaunch = source.readString();
            // The PendingIntent class loader is passed so the nested object can be instantiated.
            // readParcelable returns null when null was written.
            mPendingIntent = source.readParcelable(PendingIntent.class.getClassLoader());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public InternalDLNAStatusBarData getInternalDLNAStatusBarData() {
        InternalDLNAStatusBarData dest = new InternalDLNAStatusBarData();
        try {
            dest.setFilterType(this.getFilterType());
            dest.setAppName(this.getAppName());
            dest.setControllerName(this.getControllerName());
            dest.setActionLaunch(this.getActionLaunch());
            dest.setContentIntent(this.getContentIntent());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return dest;
    }

    /**
     * write the data into Parcel
     *
     * @category Initial
     */
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeInt(nFilterType);
            dest.writeString(szAppName);
            dest.writeString(szControllerName);
            dest.writeString(szActionLaunch);
            // writeParcelable records the class name and then the object's own data, which
            // readParcelable needs to recreate it. The flag 0 requests no special write handling.
            dest.writeParcelable(mPendingIntent, 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an empty
     * array.
     */
    public static final Parcelable.Creator<DLNAStatusBarData> CREATOR = new Creator<DLNAStatusBarData>() {

        @Override
        public DLNAStatusBarData createFromParcel(Parcel source) {

            return new DLNAStatusBarData(source);
        }

        @Override
        public DLNAStatusBarData[] newArray(int size) {
            return new DLNAStatusBarData[size];
        }
    };
}
