/*
 * Carries what a status-bar entry needs through a Parcel: a filter type, an app name, a controller
 * name, a launch action string and an Android PendingIntent. writeToParcel writes the int, then
 * the three strings, then the PendingIntent as a nested Parcelable, and readFromParcel reads them
 * back in that order. CREATOR rebuilds an instance through the Parcel constructor, and the getters
 * and setters pass the values through unchanged.
 */
package com.htc.htcdlnainterface;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public class InternalDLNAStatusBarData implements Parcelable
{
    private int nFilterType         = 0;
    private String szAppName        = null;
    private String szControllerName = null;
    private String szActionLaunch   = null;
    private PendingIntent mPendingIntent = null;

    /**
     * Only the action and intent are cleared here; the filter type and both names already start at
     * 0 and null from their initializers.
     */
    public InternalDLNAStatusBarData()
    {
        szActionLaunch   = null;
        mPendingIntent = null;
    }
    
    /**
     * Clears the action and intent and then fills every field from the parcel, so the parcel must
     * have been written by writeToParcel of this class.
     */
    public InternalDLNAStatusBarData( Parcel in )
    {
        szActionLaunch   = null;
        mPendingIntent = null;
        
        readFromParcel(in);
    }
    
    public void readFromParcel( Parcel in )
    {
        try
        {
            nFilterType = in.readInt();
            szAppName = in.readString();
            szControllerName = in.readString();
            szActionLaunch = in.readString();
            // PendingIntent's own class loader is passed so the nested object can be rebuilt; if
            // null was written here, readParcelable gives back null.
            mPendingIntent = in.readParcelable( PendingIntent.class.getClassLoader() );
        }
        catch ( NullPointerException e )
        {
            e.printStackTrace();
        }
    }

    
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * The flags are ignored, and 0 is passed to the nested write. A NullPointerException is caught
     * and printed, so the caller gets no exception and may get a partly written parcel.
     */
    public void writeToParcel( Parcel dest, int flags )
    {
        try
        {
            dest.writeInt(nFilterType);
            dest.writeString(szAppName);
            dest.writeString(szControllerName);
            dest.writeString(szActionLaunch);            
            dest.writeParcelable( mPendingIntent, 0 );
        }
        catch ( NullPointerException e )
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Android looks up this static field to unparcel the class; newArray returns null-filled
     * slots.
     */
    public static final Parcelable.Creator<InternalDLNAStatusBarData> CREATOR = new Parcelable.Creator<InternalDLNAStatusBarData>()
    {
        public InternalDLNAStatusBarData createFromParcel( Parcel in )
        {
            return new InternalDLNAStatusBarData(in);
        }

        public InternalDLNAStatusBarData[] newArray( int size )
        {
            return new InternalDLNAStatusBarData[size];
        }
    };

    public int getFilterType()
    {
        return nFilterType;
    }
    
    public void setFilterType( int nFilterType )
    {
        this.nFilterType = nFilterType;
    }
    
    public String getAppName()
    {
        return szAppName;
    }
    
    public void setAppName(String appName)
    {
        this.szAppName = appName;
    }
    
    public String getControllerName()
    {
        return szControllerName;
    }
    
    public void setControllerName(String controllerName)
    {
        this.szControllerName = controllerName;
    }

    public String getActionLaunch()
    {
        return szActionLaunch;
    }
    
    public void setActionLaunch(String actionLaunch)
    {
        this.szActionLaunch = actionLaunch;
    }
    
    /**
     * Returns whatever PendingIntent was set or read from the parcel, which may be null.
     */
    public PendingIntent getContentIntent()
    {
        return mPendingIntent;
    }
    
    public void setContentIntent(PendingIntent pendingIntent)
    {
        this.mPendingIntent = pendingIntent;
    }
}
