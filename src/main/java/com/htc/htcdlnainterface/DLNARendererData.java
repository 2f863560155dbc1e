/*
 * Holds one media renderer's description and carries it between processes through Android's Parcel
 * mechanism. The static factories build instances from InternalDLNARendererData, either one at a
 * time or as an array, and getInternalDLNARendererData builds the reverse copy. Each conversion
 * goes field by field through the public getters and setters. writeToParcel and readFromParcel
 * share one fixed field order, and the CREATOR relies on that order when it rebuilds an instance
 * through the Parcel constructor. Instances are plain mutable holders with no synchronization.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class DLNARendererData implements Parcelable {
    /**
     * Field [rendererId] identifies this renderer.
     */
    private String rendererId = null;

    /**
     * Field [rendererName] is the name of this renderer.
     */
    private String rendererName = null;

    /**
     * Field [thumbnailPath] is the path of the thumbnail of this renderer.
     */
    private String thumbnailPath = null;

    /**
     * Field [thumbIconType] indicates which thumbnail type this renderer
     * supports.
     */
    private int thumbIconType = 0;

    /**
     * Field [bSupportDTCPIP] indicates whether this renderer supports DTCP-IP.
     */
    private boolean bSupportDTCPIP = false;

    /**
     * Field [filterType] indicates which type of filter is according to this
     * renderer.
     */
    private int filterType = 0;

    /**
     * Field [filterDTCPType] indicates which dtcp type of filter is according
     * to this renderer.
     */
    private int filterDTCPType = 0;

    /**
     * Field [ipAddress] is an integer represents a IPv4 address.
     */
    private long ipAddress = 0;

    /**
     * Returns null for null input; otherwise it returns a new object filled from the source's
     * getters. If a NullPointerException is thrown while copying, the trace is printed and
     * swallowed. The caller still gets the object, with the fields set before the failure and
     * defaults for the rest.
     */
    public static DLNARendererData getDLNARendererData(
            InternalDLNARendererData sourceData) {
        if (sourceData == null)
            return null;
        DLNARendererData dest = new DLNARendererData();
        try {
            dest.setFilterDTCPType(sourceData.getFilterDTCPType());
            dest.setFilterType(sourceData.getFilterType());
            dest.setbSupportDTCPIP(sourceData.isbSupportDTCPIP());
            dest.setIpAddress(sourceData.getIpAddress());
            dest.setThumbIconType(sourceData.getThumbIconType());
            dest.setRendererId(sourceData.getRendererId());
            dest.setRendererName(sourceData.getRendererName());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return dest;
    }

    /**
     * Converts element by element and keeps positions, so source index i maps to result index i; a
     * three-element input yields a three-element array in the same order. A null array yields
     * null.
     */
    public static DLNARendererData[] getDLNARendererDataArray(
            InternalDLNARendererData[] source) {
        if (source == null)
            return null;
        DLNARendererData[] dest = new DLNARendererData[source.length];
        int i = 0;
        for (InternalDLNARendererData internal : source) {
            // Each conversion is logged with the renderer's name under the tag DLNARendererData.
            Log.d("DLNARendererData",
                    "[getDLNARendererDataArray] Convert InternalDLNARendererData of renderer "
                            + internal.getRendererName()
                            + " to DLNARendererData Array");
            if (i < source.length) {
                dest[i] = getDLNARendererData(internal);
            }
            ++i;
        }
        return dest;
    }

    /**
     * default constructor
     * @category Initial
     */
    public DLNARendererData() {

    }

    /**
     * No special objects such as file descriptors are flattened, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getFilterDTCPType() {
        return filterDTCPType;
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * Builds the reverse copy into a fresh InternalDLNARendererData with the same seven values
     * that getDLNARendererData copies, so the two conversions mirror each other. A
     * NullPointerException during copying is printed and the partial copy is returned.
     */
    public InternalDLNARendererData getInternalDLNARendererData() {
        InternalDLNARendererData dest = new InternalDLNARendererData();
        try {
            dest.setFilterDTCPType(getFilterDTCPType());
            dest.setFilterType(getFilterType());
            dest.setbSupportDTCPIP(isbSupportDTCPIP());
            dest.setIpAddress(getIpAddress());
            dest.setThumbIconType(getThumbIconType());
            dest.setRendererId(getRendererId());
            dest.setRendererName(getRendererName());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return dest;
    }

    public long getIpAddress() {
        return ipAddress;
    }

    public String getRendererId() {
        return rendererId;
    }

    public String getRendererName() {
        return rendererName;
    }

    public int getThumbIconType() {
        return thumbIconType;
    }

    public boolean isbSupportDTCPIP() {
        return bSupportDTCPIP;
    }

    /**
     * read the data from Parcel
     * @category Initial
     */
    public void readFromParcel(Parcel source) {
        // Fields are read in exactly the order writeToParcel writes them: three strings, an int, a
        // byte, two ints and a long. Changing either side alone would shift every later value to
        // the wrong field.
        try {
            rendererId = source.readString();
            rendererName = source.readString();
            thumbnailPath = source.readString();
            thumbIconType = source.readInt();
            // Only the byte value 1 reads back as true, so a written 0, or any other byte, gives
            // false.
            bSupportDTCPIP = source.readByte() == 1;
            filterType = source.readInt();
            filterDTCPType = source.readInt();
            ipAddress = source.readLong();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setFilterDTCPType(int filterDTCPType) {
        this.filterDTCPType = filterDTCPType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setIpAddress(long ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setRendererId(String rendererId) {
        this.rendererId = rendererId;
    }

    public void setRendererName(String rendererName) {
        this.rendererName = rendererName;
    }

    public void setThumbIconType(int thumbIconType) {
        this.thumbIconType = thumbIconType;
    }

    public void setbSupportDTCPIP(boolean bSupportDTCPIP) {
        this.bSupportDTCPIP = bSupportDTCPIP;
    }

    /**
     * write the data into Parcel
     *
     * @category Initial
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string field is written as a null marker and reads back as null, so an unset id,
        // name or thumbnail path survives the round trip unchanged.
        try {
            dest.writeString(rendererId);
            dest.writeString(rendererName);
            dest.writeString(thumbnailPath);
            dest.writeInt(thumbIconType);
            dest.writeByte((byte) (bSupportDTCPIP ? 1 : 0)); /*
                                                                     * if
                                                                     * myBoolean
                                                                     * ==true,
                                                                     * byte ==
                                                                     * 1
                                                                     */
            dest.writeInt(filterType);
            dest.writeInt(filterDTCPType);
            dest.writeLong(ipAddress);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The platform uses this to rebuild instances on the receiving side. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<DLNARendererData> CREATOR = new Parcelable.Creator<DLNARendererData>() {
        public DLNARendererData createFromParcel(Parcel in) {
            return new DLNARendererData(in);
        }

        public DLNARendererData[] newArray(int size) {
            return new DLNARendererData[size];
        }
    };

    /**
     * parcelable constructor
     *
     * @category Initial
     */
    public DLNARendererData(Parcel in) {

        // The parcel's read position must be at the start of this object's data, because every
        // field is filled from it in sequence.
        readFromParcel(in);
    }

}
