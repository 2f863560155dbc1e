/*
 * Holds one subtitle image: its id, image type and encoding from a SAX attribute set, plus a
 * region id and raw image bytes that callers set later through setData and setRegionId. The object
 * travels between Android components as a Parcelable, so writeToParcel and the private Parcel
 * constructor must read and write the same five fields in the same order.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser.smpte;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import org.xml.sax.Attributes;

public class SMPTEImage implements Parcelable
{
    public String id;
    public String imagetype;
    public String encoding;
    private String mRegionId;
    private byte[] mData;
    
    /**
     * Starts with type "PNG" and encoding "Base64", with no id, no region and no data.
     */
    public SMPTEImage()
    {
        this.id = null;
        this.imagetype = "PNG";
        this.encoding = "Base64";
        this.mData = null;
    }
    
    /**
     * Each field takes whatever the attribute lookup returns, which is null for an absent
     * attribute; the image bytes stay null until setData is called.
     */
    public SMPTEImage(Attributes attributes)
    {
        this.id = attributes.getValue("id");
        this.imagetype = attributes.getValue("imagetype");
        this.encoding = attributes.getValue("encoding");
        this.mData = null;
    }
    
    /**
     * Reads id, imagetype, encoding, region id and bytes in exactly the order writeToParcel writes
     * them; changing one side alone shifts every later field.
     */
    private SMPTEImage(Parcel parcel)
    {
        this.id = parcel.readString();
        this.imagetype = parcel.readString();
        this.encoding = parcel.readString();
        this.mRegionId = parcel.readString();
        this.mData = parcel.createByteArray();
    }

    public int describeContents()
    {
        return 0;
    }
    
    public byte[] getData()
    {
        return this.mData;
    }
    
    public String getRegionId()
    {
        return this.mRegionId;
    }
    
    /**
     * Decodes with flag 0, the default Base64 alphabet, and replaces any earlier bytes; malformed
     * Base64 makes android.util.Base64 throw IllegalArgumentException.
     */
    public void setData(String pszBase64Data)
    {
        this.mData = Base64.decode(pszBase64Data, 0);
    }
    
    public void setRegionId(String pszRegionId)
    {
        this.mRegionId = pszRegionId;
    }
    
    /**
     * Prints only the non-null text fields, each indented on its own line between blank-line
     * pairs; the image bytes are never printed.
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        
        builder.append("\n\n");
        if (null != this.id) {
            builder.append("    id = ");
            builder.append(this.id);
            builder.append("\n");
        }
        if (null != this.imagetype) {
            builder.append("    imagetype = ");
            builder.append(this.imagetype);
            builder.append("\n");
        }
        if (null != this.encoding) {
            builder.append("    encoding = ");
            builder.append(this.encoding);
            builder.append("\n");
        }
        if (null != this.mRegionId) {
            builder.append("    regionId = ");
            builder.append(this.mRegionId);
            builder.append("\n");
        }
        builder.append("\n\n");
                
        return builder.toString();
    }

    /**
     * Creator used by readParcelable() in {@link Parcel}.
     */
    public static final Parcelable.Creator<SMPTEImage> CREATOR = new Parcelable.Creator<SMPTEImage>() {
        @Override
        public SMPTEImage createFromParcel(Parcel in){
            return new SMPTEImage(in);
        }
        
        @Override
        public SMPTEImage[] newArray(int size) {
            return new SMPTEImage[size];
        }
    
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(this.imagetype);
        dest.writeString(this.encoding);
        dest.writeString(this.mRegionId);
        // A null byte array is written as a negative length, so createByteArray on the reading
        // side gives null back.
        dest.writeByteArray(this.mData);
    }
}
