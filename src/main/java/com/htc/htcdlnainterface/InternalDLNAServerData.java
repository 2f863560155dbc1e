/*
 * Carries a media server's id, name and thumbnail path through a Parcel as three strings, written
 * and read in the same order. CREATOR rebuilds instances through the Parcel constructor, which
 * calls readFromParcel. Values can be set one at a time or all together with setServerData.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

public class InternalDLNAServerData implements Parcelable
{
    private String serverID = null;
    private String serverName = null;
    private String thumbnailPath = null;
    
    public InternalDLNAServerData()
    {
        serverID = null;
        serverName = null;
        thumbnailPath = null;
    }
    
    /**
     * No reset is needed before reading, since the field initializers already make all three null.
     */
    public InternalDLNAServerData( Parcel in )
    {
        readFromParcel(in);
    }
    
    /**
     * The order must match writeToParcel exactly; a NullPointerException is caught and printed,
     * leaving any unread field at its previous value.
     */
    public void readFromParcel( Parcel in )
    {
        try
        {
            serverID = in.readString();
            serverName = in.readString();
            thumbnailPath = in.readString();
        }
        catch ( NullPointerException e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        try {
            dest.writeString(serverID);
            dest.writeString(serverName);
            dest.writeString(thumbnailPath);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Android's hook for rebuilding the object; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<InternalDLNAServerData> CREATOR = new Parcelable.Creator<InternalDLNAServerData>()
    {
        public InternalDLNAServerData createFromParcel( Parcel in )
        {
            return new InternalDLNAServerData(in);
        }

        public InternalDLNAServerData[] newArray( int size )
        {
            return new InternalDLNAServerData[size];
        }
    };

    public String getServerId()
    {
        return serverID;
    }

    public String getServerName()
    {
        return serverName;
    }

    public String getThumbnailPath()
    {
        return thumbnailPath;
    }

    /**
     * Sets all three fields in one call, with the same effect as calling the three setters in
     * turn; nulls are stored as given.
     */
    public void setServerData( String serverId, String serverName, String thumbnailPath )
    {
        this.serverID = serverId;
        this.serverName = serverName;
        this.thumbnailPath = thumbnailPath;
    }
    
    public void setServerId( String serverID )
    {
        this.serverID = serverID;
    }

    public void setServerName( String serverName )
    {
        this.serverName = serverName;
    }

    public void setThumbnailPath( String thumbnailPath )
    {
        this.thumbnailPath = thumbnailPath;
    }
}
