package com.htc.clientprofileservice;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * SncdataEntry data object.
 */
public class SncdataEntry implements Parcelable {

    /**
     * Creator class for SncdataEntry class.
     */
    public static final Parcelable.Creator<SncdataEntry> CREATOR =
        new Parcelable.Creator<SncdataEntry>() {

            @Override
            public SncdataEntry createFromParcel(final Parcel source) {

                return new SncdataEntry(source);
            }

            @Override
            public SncdataEntry[] newArray(final int size) {

                return new SncdataEntry[size];
            }
        };

    /**
     * Icon data.
     */
    String icon;

    /**
     * Icon format.
     */
    String iconFormat;

    /**
     * Icon size.
     */
    int iconSize = -1;

    /**
     * SNC ID.
     */
    int id = -1;

    /**
     * SNC name.
     */
    String name = null;

    /**
     * SNC URL.
     */
    String url = null;

    /**
     * Constructor.
     * 
     * @param id
     *            SNC ID.
     */
    public SncdataEntry(final int id) {

        // Only the ID is set. iconSize stays -1 and the strings stay null until set.
        this.id = id;
    }

    /**
     * Constructor.
     * 
     * @param id
     *            SNC ID.
     * @param name
     *            SNC name.
     * @param url
     *            SNC URL.
     * @param iconSize
     *            Icon size.
     * @param iconFormat
     *            Icon format.
     * @param icon
     *            Icon data.
     */
    public SncdataEntry(final int id, final String name, final String url, final int iconSize,
            final String iconFormat, final String icon) {

        this.id = id;
        this.name = name;
        this.url = url;
        this.iconSize = iconSize;
        this.iconFormat = iconFormat;
        this.icon = icon;
    }

    /**
     * Creating a <code>SncdataEntry</code> object from a <code>Parcel</code>.
     * 
     * @param source
     *            <code>Parcel</code> object to derive the <code>SncdataEntry</code> object from.
     */
    public SncdataEntry(final Parcel source) {

        this.readFromParcel(source);
    }

    /**
     * Copy constructor.
     * 
     * @param source
     *            SncdataEntry to be copied.
     */
    public SncdataEntry(final SncdataEntry source) {

        // The strings are shared with the source. Strings are immutable, so the copy is still
        // independent.
        this.id = source.id;
        this.name = source.name;
        this.url = source.url;
        this.iconSize = source.iconSize;
        this.iconFormat = source.iconFormat;
        this.icon = source.icon;
    }

    /** {@inheritDoc} */
    public int describeContents() {

        return 0;
    }

    /**
     * @return Byte array with the Base64-decoded icon data, or null when unset.
     */
    public byte[] getIcon() {

        if (this.icon == null) {
            return null;
        }

        // The stored Base64 text is decoded on every call and a new array is returned. The stored
        // string itself is never replaced. Base64.decode throws IllegalArgumentException on
        // malformed input.
        return Base64.decode(this.icon, Base64.DEFAULT);
    }

    /**
     * @return Encoded icon data.
     */
    public String getIconEncoded() {

        return this.icon;
    }

    /**
     * @return Icon format.
     */
    public String getIconFormat() {

        return this.iconFormat;
    }

    /**
     * @return Icon size.
     */
    public int getIconSize() {

        return this.iconSize;
    }

    /**
     * @return SNC ID.
     */
    public int getId() {

        return this.id;
    }

    /**
     * @return SNC name.
     */
    public String getName() {

        return this.name;
    }

    /**
     * @return SNC URL.
     */
    public String getUrl() {

        return this.url;
    }

    /**
     * Reads this entry's data from a <code>Parcel</code> object.
     * 
     * @param source
     *            <code>Parcel</code> to read from.
     */
    public void readFromParcel(final Parcel source) {

        // Must follow the order writeToParcel uses: id, name, url, iconSize, iconFormat, icon.
        // readString returns null for a string written as null, so unset fields survive the round
        // trip.
        this.id = source.readInt();
        this.name = source.readString();
        this.url = source.readString();
        this.iconSize = source.readInt();
        this.iconFormat = source.readString();
        this.icon = source.readString();
    }

    /**
     * @param icon
     *            Icon data (usually already encoded).
     */
    public void setIcon(final String icon) {

        // Stored as given. getIcon expects Base64 text here.
        this.icon = icon;
    }

    /**
     * @param iconFormat
     *            Icon format.
     */
    public void setIconFormat(final String iconFormat) {

        this.iconFormat = iconFormat;
    }

    /**
     * @param iconSize
     *            Icon size.
     */
    public void setIconSize(final int iconSize) {

        this.iconSize = iconSize;
    }

    /**
     * @param name
     *            SNC name.
     */
    public void setName(final String name) {

        this.name = name;
    }

    /**
     * @param url
     *            SNC URL.
     */
    public void setUrl(final String url) {

        this.url = url;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {

        String sub = "SNC";

        // SncdataEntry attributes
        sub = sub + " (id: ";
        sub = sub + Integer.toString(this.id);
        sub = sub + ")";

        // SncdataEntry Parameters
        sub = sub + "\n\t";
        sub = sub + "name: ";
        sub = sub + this.name;
        sub = sub + "\n\t";
        sub = sub + "URL: ";
        sub = sub + this.url;

        sub = sub + "\n\t";
        sub = sub + "icon_size: ";
        sub = sub + Integer.toString(this.iconSize);
        sub = sub + "\n\t";
        sub = sub + "icon_format: ";
        sub = sub + this.iconFormat;
        sub = sub + "\n\t";
        sub = sub + "icon: ";
        // The icon content is never printed, only whether it is set.
        if (this.icon == null) {
            sub = sub + "null";
        } else {
            sub = sub + "<binary>";
        }
        sub = sub + "\n";

        return sub;
    }

    /** {@inheritDoc} */
    public void writeToParcel(final Parcel dest, final int flags) {

        // Must stay in the order readFromParcel expects. Changing one side alone shifts every
        // later field.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeInt(this.iconSize);
        dest.writeString(this.iconFormat);
        dest.writeString(this.icon);
    }
}
