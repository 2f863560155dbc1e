/*
 * Describes a renderer with an id, a name, a thumbnail path, an icon type, a DTCP-IP support flag,
 * two filter types and an IP address stored as a long, and carries it through a Parcel.
 * writeToParcel writes three strings, an int, one byte for the flag, two ints and a long, and
 * readFromParcel reads them back in that same order. CREATOR rebuilds an instance through the
 * Parcel constructor, which resets the fields first. The other methods are plain getters and
 * setters.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

public class InternalDLNARendererData implements Parcelable
{
    private String rendererId = null;
    private String rendererName = null;
    private String thumbnailPath = null;
    private int thumbIconType = 0;
    private boolean bSupportDTCPIP = false;
    private int filterType = 0;
    private int filterDTCPType = 0;
    /**
     * A single long; this class sets no byte order or format for the address, so the writer and
     * reader must agree on it elsewhere.
     */
    private long ipAddress  = 0;
    
    public InternalDLNARendererData()
    {
        rendererId = null;
        rendererName = null;
        thumbnailPath = null;
        thumbIconType = 0;
        bSupportDTCPIP = false;
        filterType = 0;
        filterDTCPType = 0;
        ipAddress = 0;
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
            dest.writeString( rendererId );
            dest.writeString( rendererName );
            dest.writeString( thumbnailPath );
            dest.writeInt( thumbIconType );
            // The flag is written as one byte, 1 for true and 0 for false, not through writeValue,
            // so the reader must call readByte at this spot.
            dest.writeByte( (byte) ( bSupportDTCPIP ? 1 : 0 ) );
            dest.writeInt( filterType );
            dest.writeInt( filterDTCPType );
            dest.writeLong( ipAddress );
        }
        catch ( NullPointerException e )
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Defaults are set first so that fields a failed read never reaches hold null, 0 or false.
     */
    public InternalDLNARendererData( Parcel in )
    {
        rendererId = null;
        rendererName = null;
        thumbnailPath = null;
        thumbIconType = 0;
        bSupportDTCPIP = false;
        filterType = 0;
        filterDTCPType = 0;
        ipAddress = 0;

        readFromParcel(in);
    }

    /**
     * Public, so it can refill an existing object. A value read in the wrong order would shift all
     * the later fields.
     */
    public void readFromParcel( Parcel in )
    {
        try
        {
            rendererId = in.readString();
            rendererName = in.readString();
            thumbnailPath = in.readString();
            thumbIconType = in.readInt();
            // readByte returns a byte that is boxed to Byte and compared with 1, so only 1 gives
            // true; 0, or a stray 2, gives false.
            bSupportDTCPIP = (Byte)in.readByte() == 1 ? true : false;
            filterType = in.readInt();
            filterDTCPType = in.readInt();
            ipAddress = in.readLong();
        }
        catch ( NullPointerException e )
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Android looks up this static field to unparcel the class; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<InternalDLNARendererData> CREATOR = new Parcelable.Creator<InternalDLNARendererData>()
    {
        public InternalDLNARendererData createFromParcel( Parcel in )
        {
            return new InternalDLNARendererData(in);
        }

        public InternalDLNARendererData[] newArray( int size )
        {
            return new InternalDLNARendererData[size];
        }
    };

    public String getRendererId()
    {
        return rendererId;
    }

    public String getRendererName()
    {
        return rendererName;
    }

    public int getThumbIconType()
    {
        return thumbIconType;
    }

    /**
     * Returns the flag that travels as the single byte in the parcel.
     */
    public boolean isbSupportDTCPIP()
    {
        return bSupportDTCPIP;
    }

    public int getFilterType()
    {
        return filterType;
    }

    public int getFilterDTCPType()
    {
        return filterDTCPType;
    }

    public long getIpAddress()
    {
        return ipAddress;
    }

    public void setRendererId( String rendererId )
    {
        this.rendererId = rendererId;
    }

    public void setRendererName( String rendererName )
    {
        this.rendererName = rendererName;
    }

    public void setThumbIconType( int thumbIconType )
    {
        this.thumbIconType = thumbIconType;
    }

    public void setbSupportDTCPIP( boolean bSupportDTCPIP )
    {
        this.bSupportDTCPIP = bSupportDTCPIP;
    }

    public void setFilterType( int filterType )
    {
        this.filterType = filterType;
    }

    public void setFilterDTCPType( int filterDTCPType )
    {
        this.filterDTCPType = filterDTCPType;
    }

    public void setIpAddress( long ipAddress )
    {
        this.ipAddress = ipAddress;
    }
}
