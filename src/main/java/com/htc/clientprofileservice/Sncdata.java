package com.htc.clientprofileservice;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * SNC contact data object.
 */
public class Sncdata implements Parcelable {

    private static final String ATTR_ID = "id";

    private static final String ATTR_VERSION = "version";

    /**
     * Creator class for Sncdata class.
     */
    public static final Parcelable.Creator<Sncdata> CREATOR = new Parcelable.Creator<Sncdata>() {

        @Override
        public Sncdata createFromParcel(final Parcel source) {

            return new Sncdata(source);
        }

        @Override
        public Sncdata[] newArray(final int size) {

            return new Sncdata[size];
        }
    };

    private static final String TAG_ICON = "icon";

    private static final String TAG_ICONFORMAT = "icon_format";

    private static final String TAG_ICONSIZE = "icon_size";

    private static final String TAG_NAME = "name";

    private static final String TAG_SNC = "SNC";

    private static final String TAG_SNCDATA = "SNCdata";

    private static final String TAG_URL = "url";

    /**
     * Number of elements to be shown in Arrays, when constructing toString()
     */
    private static final int mShowCount = 2;

    /**
     * Protocol version.
     */
    double version;

    /**
     * SNC contact data elements.
     */
    List<SncdataEntry> snc;

    /**
     * Default constructor.
     */
    public Sncdata() {

        this.snc = new ArrayList<SncdataEntry>();
    }

    /**
     * Constructor.
     * 
     * @param version
     *            The version of the SNC data.
     */
    public Sncdata(final double version) {

        this.version = version;
        this.snc = new ArrayList<SncdataEntry>();
    }

    /**
     * Creating a <code>Sncdata</code> object from a <code>Parcel</code>.
     * 
     * @param source
     *            <code>Parcel</code> object to derive the <code>Sncdata</code> object from.
     */
    public Sncdata(final Parcel source) {

        // All fields come from readFromParcel, so CREATOR depends on the layout written by
        // writeToParcel.
        this.readFromParcel(source);
    }

    /**
     * Copy constructor.
     * 
     * @param source
     *            Sncdata to be copied.
     */
    public Sncdata(final Sncdata source) {

        this.version = source.version;
        // The list is new but holds the same SncdataEntry instances as the source, so a change to
        // an entry shows in both.
        this.snc = new ArrayList<SncdataEntry>(source.snc);
    }

    /**
     * Appends the specified element to the end of this list.
     * 
     * @param snc
     *            SncdataEntry element to add.
     */
    public void addSnc(final SncdataEntry snc) {

        // Appends without checking for null or duplicates.
        this.snc.add(snc);
    }

    /** {@inheritDoc} */
    public int describeContents() {

        return 0;
    }

    /**
     * @return SNC contact data elements.
     */
    public List<SncdataEntry> getSnc() {

        return snc;
    }

    /**
     * Reads the <code>Sncdata</code> object from a <code>Parcel</code> object.
     * 
     * @param source
     *            <code>Parcel</code> to read from.
     */
    public void readFromParcel(final Parcel source) {

        // Reads in the order writeToParcel writes: version, then the SncdataEntry array. The list
        // is always replaced by a new one, and a null array gives an empty list.
        this.version = source.readDouble();
        this.snc = new ArrayList<SncdataEntry>();
        Parcelable[] parcelables = source.readParcelableArray(SncdataEntry.class.getClassLoader());
        if (parcelables != null) {
            for (Parcelable parcelable : parcelables) {
                this.snc.add((SncdataEntry) parcelable);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {

        String to = TAG_SNCDATA;

        // Sncdata attributes
        to = to + " (version: ";
        to = to + Double.toString(this.version);
        to = to + ")";

        // Sncdata.SNC (Array)
        to = to + "\n";
        to = to + TAG_SNC + " (";
        // At most mShowCount entries are listed. With 3 entries the header reads "SNC (3):", the
        // first two entries follow, then "\n...".
        int syncSncdata = this.snc.size();
        to = to + Integer.toString(syncSncdata);
        to = to + "):\n";
        int max;
        if (syncSncdata > mShowCount) {
            max = mShowCount;
        } else {
            max = syncSncdata;
        }
        for (int i = 0; i < max; i++) {
            to = to + this.snc.get(i).toString();
        }
        if (syncSncdata > mShowCount) {
            to = to + "\n...";
        }

        return to;
    }

    /**
     * Converts the <code>Sncdata</code> object into XML in an output stream.
     * 
     * @return Output stream containing the <code>Sncdata</code> object.
     */
    public ByteArrayOutputStream toXmlInStream() {

        // No XML declaration is written. The root SNCdata element carries the version. Each entry
        // becomes one SNC element with an id attribute and children name, url, icon_size,
        // icon_format and icon, in that order. An empty list gives a root element with no
        // children.
        try {
            XmlSerializer serializer = Xml.newSerializer();
            ByteArrayOutputStream xml = new ByteArrayOutputStream();
            serializer.setOutput(xml, null);
            serializer.startTag(null, TAG_SNCDATA);
            serializer.attribute(null, ATTR_VERSION, Double.toString(this.version));

            for (int i = 0; i < this.snc.size(); i++) {
                SncdataEntry server = this.snc.get(i);

                serializer.startTag(null, TAG_SNC);
                // Attributes: id
                serializer.attribute(null, ATTR_ID, Integer.toString(server.getId()));

                serializer.startTag(null, TAG_NAME);
                serializer.text(server.getName() != null ? server.getName() : "");
                serializer.endTag(null, TAG_NAME);

                serializer.startTag(null, TAG_URL);
                serializer.text(server.getUrl() != null ? server.getUrl() : "");
                serializer.endTag(null, TAG_URL);

                serializer.startTag(null, TAG_ICONSIZE);
                serializer.text(Integer.toString(server.getIconSize()));
                serializer.endTag(null, TAG_ICONSIZE);

                serializer.startTag(null, TAG_ICONFORMAT);
                serializer.text(server.getIconFormat() != null ? server.getIconFormat() : "");
                serializer.endTag(null, TAG_ICONFORMAT);

                serializer.startTag(null, TAG_ICON);
                serializer.text(server.getIconEncoded() != null ? server.getIconEncoded() : "");
                serializer.endTag(null, TAG_ICON);

                serializer.endTag(null, TAG_SNC);

            }
            serializer.endTag(null, TAG_SNCDATA);
            serializer.flush();

            return xml;
        } catch (IllegalArgumentException e) {
            // Serializer failures are only logged and the method returns null, so callers must
            // check for it.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** {@inheritDoc} */
    public void writeToParcel(final Parcel dest, final int flags) {

        // Must stay in the order readFromParcel expects. Entries are always written with flags 0.
        dest.writeDouble(this.version);
        dest.writeParcelableArray(this.snc.toArray(new SncdataEntry[this.snc.size()]), 0);
    }
}
