/*
 * Carries values for a remote playlist through a Parcel: server, content and container ids, a
 * filter capability, a duration in milliseconds, a start and end index, and a direction. The wire
 * order is three strings, an int, three longs and an int, and writeToParcel and readFromParcel
 * must keep it identical. readFromParcel is private and runs only from the Parcel constructor used
 * by CREATOR. The class reads none of the int codes itself and passes them through.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each field starts at null or 0 through the constructors and can then be changed freely through
 * the setters.
 */
public class InternalDLNARemotePlaylistInfo implements Parcelable
{
    private String serverID;
    private String contentID;
    private String containerID;
    /**
     * The class only stores this int and gives its bits or values no meaning of its own.
     */
    private int filterCapability;
    private long durationMillis;
    /**
     * The code does not check how the two indexes relate; a start of 10 with an end of 5 is kept
     * and sent as is.
     */
    private long startIndex;
    private long endIndex;
    private int direction;
    
    public InternalDLNARemotePlaylistInfo()
    {
        serverID = null;
        contentID = null;
        containerID = null;
        filterCapability = 0;
        durationMillis = 0;
        startIndex = 0;
        endIndex = 0;
        direction = 0;
    }
    
    /**
     * The fields are cleared before reading, so a read cut short by a NullPointerException leaves
     * the rest at null or 0.
     */
    public InternalDLNARemotePlaylistInfo( Parcel in )
    {
        serverID = null;
        contentID = null;
        containerID = null;
        filterCapability = 0;
        durationMillis = 0;
        startIndex = 0;
        endIndex = 0;
        direction = 0;

        readFromParcel(in);
    }
    
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        try
        {
            dest.writeString( serverID );
            dest.writeString( contentID );
            dest.writeString( containerID );
            dest.writeInt( filterCapability );
            dest.writeLong( durationMillis );
            dest.writeLong( startIndex );
            dest.writeLong( endIndex );
            dest.writeInt( direction );
        }
        catch ( NullPointerException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * It reads strictly in the order writeToParcel writes, so an int read where a long was written
     * would misalign every value after it.
     */
    private void readFromParcel( Parcel in )
    {
        try
        {
            serverID = in.readString();
            contentID = in.readString();
            containerID = in.readString();
            filterCapability = in.readInt();
            durationMillis = in.readLong();
            startIndex = in.readLong();
            endIndex = in.readLong();
            direction = in.readInt();
        }
        catch ( NullPointerException e )
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Android finds this static field to rebuild instances; newArray returns slots that are all
     * null.
     */
    public static final Parcelable.Creator<InternalDLNARemotePlaylistInfo> CREATOR = new Parcelable.Creator<InternalDLNARemotePlaylistInfo>()
    {
        public InternalDLNARemotePlaylistInfo createFromParcel( Parcel in )
        {
            return new InternalDLNARemotePlaylistInfo( in );
        }
        
        public InternalDLNARemotePlaylistInfo[] newArray( int size )
        {
            return new InternalDLNARemotePlaylistInfo[size];
        }
    };
    
    public String getServerID()
    {
        return serverID;
    }
    
    public void setServerID( String serverID )
    {
        this.serverID = serverID;
    }
    
    public String getContentID()
    {
        return contentID;
    }

    public void setContentID( String contentID )
    {
        this.contentID = contentID;
    }

    public String getContainerID()
    {
        return containerID;
    }

    public void setContainerID( String containerID )
    {
        this.containerID = containerID;
    }

    public int getFilterCapability()
    {
        return filterCapability;
    }

    public void setFilterCapability( int filterCapability )
    {
        this.filterCapability = filterCapability;
    }

    public long getDurationMillis()
    {
        return durationMillis;
    }

    /**
     * Any long is accepted, including negative values.
     */
    public void setDurationMillis( long durationMillis )
    {
        this.durationMillis = durationMillis;
    }

    public long getStartIndex()
    {
        return startIndex;
    }

    public void setStartIndex( long startIndex )
    {
        this.startIndex = startIndex;
    }

    public long getEndIndex()
    {
        return endIndex;
    }

    public void setEndIndex( long endIndex )
    {
        this.endIndex = endIndex;
    }

    public int getDirection()
    {
        return direction;
    }

    public void setDirection( int direction )
    {
        this.direction = direction;
    }
}
