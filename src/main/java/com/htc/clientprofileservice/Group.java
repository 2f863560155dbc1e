/*
 * Holds one group's id, type, priority, name, maximum size and two icons (grp and ti), each icon
 * kept as Base64 text with its own size and format. The class can cross process boundaries as a
 * Parcelable: CREATOR rebuilds objects through the Parcel constructor, which calls readFromParcel,
 * and writeToParcel writes the same eleven fields in the same order, so these two methods must
 * change together. The icon getters decode the Base64 text when called, while the Encoded getters
 * return the stored text unchanged.
 */
package com.htc.clientprofileservice;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class Group implements Parcelable {

    /**
     * -1 and null mark unset values; the (id, type) constructor leaves every other field at these
     * defaults, and toString prints them as they are.
     */
    private int    id = -1;
    private String type = null;
    private int    priority = -1;
    private String name = null;
    private int    maxSize = -1;
    private int    grpIconSize = -1;
    private String grpIconFormat = null;
    private String grpIcon = null;
    private int    tiIconSize = -1;
    private String tiIconFormat = null;
    private String tiIcon = null;

    /**
     * Android's Parcel looks up this static CREATOR field to rebuild Group objects; newArray
     * returns an array of the given size whose slots are all null.
     */
    public static final Parcelable.Creator<Group> CREATOR
            = new Parcelable.Creator<Group>() {
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public Group(int id, String type) {
        this.id = id;
        this.type = type;
    }

    /**
     * A Parcel carries no field names, so readFromParcel must read exactly the sequence
     * writeToParcel wrote; one mismatched read shifts every later field.
     */
    public Group(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Copies all eleven fields one by one; the icons stay as encoded text, so no Base64 decoding
     * happens here.
     */
    public Group(Group source) {
        this.id = source.id;
        this.type = source.type;
        this.priority = source.priority;
        this.name = source.name;
        this.maxSize = source.maxSize;
        this.grpIconSize = source.grpIconSize;
        this.grpIconFormat = source.grpIconFormat;
        this.grpIcon = source.grpIcon;
        this.tiIconSize = source.tiIconSize;
        this.tiIconFormat = source.tiIconFormat;
        this.tiIcon = source.tiIcon;
    }

    private void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.priority = in.readInt();
        this.name = in.readString();
        this.maxSize = in.readInt();
        this.grpIconSize = in.readInt();
        this.grpIconFormat = in.readString();
        this.grpIcon = in.readString();
        this.tiIconSize = in.readInt();
        this.tiIconFormat = in.readString();
        this.tiIcon = in.readString();
    }

    /**
     * 0 because writeToParcel writes no file descriptors, only ints and strings.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Decodes the stored Base64 text on every call, so each call returns a new array, or null
     * when unset.
     */
    public byte[] getGrpIcon() {
        if (this.grpIcon == null) {
            return null;
        }
        return Base64.decode(this.grpIcon, Base64.DEFAULT);
    }

    public String getGrpIconEncoded() {
        return this.grpIcon;
    }

    public String getGrpIconFormat() {
        return this.grpIconFormat;
    }

    public int getGrpIconSize() {
        return this.grpIconSize;
    }

    public int getId() {
        return this.id;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public String getName() {
        return this.name;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Like getGrpIcon, decodes on every call and returns null when unset; Base64.decode throws
     * IllegalArgumentException if the stored text is not valid Base64.
     */
    public byte[] getTiIcon() {
        if (this.tiIcon == null) {
            return null;
        }
        return Base64.decode(this.tiIcon, Base64.DEFAULT);
    }

    public String getTiIconEncoded() {
        return this.tiIcon;
    }

    public String getTiIconFormat() {
        return this.tiIconFormat;
    }

    public int getTiIconSize() {
        return this.tiIconSize;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Takes text that is already Base64-encoded, not raw bytes, and stores it without checking;
     * malformed text only shows up later, when getGrpIcon decodes it.
     */
    public void setGrpIcon(String value) {
        this.grpIcon = value;
    }

    public void setGrpIconFormat(String value) {
        this.grpIconFormat = value;
    }

    public void setGrpIconSize(int value) {
        this.grpIconSize = value;
    }

    public void setMaxSize(int value) {
        this.maxSize = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public void setTiIcon(String value) {
        this.tiIcon = value;
    }

    public void setTiIconFormat(String value) {
        this.tiIconFormat = value;
    }

    public void setTiIconSize(int value) {
        this.tiIconSize = value;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump with each field on its own tab-indented line; null strings
        // appear as "null" through string concatenation.
        String dumpString = new String();

        dumpString += "Group";
        dumpString += " (";
        dumpString += "id: ";
        dumpString += Integer.toString(this.id);
        dumpString += " ";
        dumpString += "type: ";
        dumpString += this.type;
        dumpString += ")";

        dumpString += "\n\t";
        dumpString += "priority: ";
        dumpString += Integer.toString(this.priority);

        dumpString += "\n\t";
        dumpString += "name: ";
        dumpString += this.name;

        dumpString += "\n\t";
        dumpString += "max_size: ";
        dumpString += Integer.toString(this.maxSize);

        dumpString += "\n\t";
        dumpString += "grp_icon_size: ";
        dumpString += Integer.toString(this.grpIconSize);
        dumpString += "\n\t";
        dumpString += "grp_icon_format: ";
        dumpString += this.grpIconFormat;
        dumpString += "\n\t";
        dumpString += "grp_icon: ";
        // Prints only "null" or "<binary>" for the icon, so the encoded data itself never reaches
        // the output.
        if (this.grpIcon == null) {
            dumpString += "null";
        } else {
            dumpString += "<binary>";
        }

        dumpString += "\n\t";
        dumpString += "ti_icon_size: ";
        dumpString += Integer.toString(this.tiIconSize);
        dumpString += "\n\t";
        dumpString += "ti_icon_format: ";
        dumpString += this.tiIconFormat;
        dumpString += "\n\t";
        dumpString += "ti_icon: ";
        if (this.tiIcon == null) {
            dumpString += "null";
        } else {
            dumpString += "<binary>";
        }

        dumpString += "\n";
        return dumpString;
    }

    /**
     * flags is not used; the write sequence is int, string, int, string, int, int, string, string,
     * int, string, string, which readFromParcel mirrors.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeInt(this.priority);
        dest.writeString(this.name);
        dest.writeInt(this.maxSize);
        dest.writeInt(this.grpIconSize);
        dest.writeString(this.grpIconFormat);
        dest.writeString(this.grpIcon);
        dest.writeInt(this.tiIconSize);
        dest.writeString(this.tiIconFormat);
        dest.writeString(this.tiIcon);
    }
}
