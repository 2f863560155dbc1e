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
 * Profile data object.
 */
public class Profile implements Parcelable {

    private static final String ATTR_ID = "id";

    private static final String ATTR_TYPE = "type";

    private static final String ATTR_VERSION = "version";

    /**
     * Creator class for Profile class.
     */
    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {

        @Override
        public Profile createFromParcel(final Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(final int size) {

            return new Profile[size];
        }
    };

    private static final String TAG_CMTUIENABLED = "CmtUiEnabled";

    private static final String TAG_CMTUISUBSCRIBED = "CmtUiSubscribed";

    private static final String TAG_GROUP = "Group";

    private static final String TAG_GROUPICON = "grp_icon";

    private static final String TAG_GROUPICONFORMAT = "grp_icon_format";

    private static final String TAG_GROUPICONSIZE = "grp_icon_size";

    private static final String TAG_MAXSIZE = "max_size";

    private static final String TAG_MYGROUPS = "MyGroups";

    private static final String TAG_MYPHONEBOOK = "MyPhonebook";

    private static final String TAG_NABPROVISIONINGSTATUS = "nabProvisioningStatus";

    private static final String TAG_NAME = "name";

    private static final String TAG_PRIORITY = "priority";

    private static final String TAG_PROFILE = "profile";

    private static final String TAG_SYNCENABLED = "syncEnabled";

    private static final String TAG_SYNCENABLEDUSERINFO = "syncEnabledUserInfo";

    private static final String TAG_TIICON = "ti_icon";

    private static final String TAG_TIICONFORMAT = "ti_icon_format";

    private static final String TAG_TIICONSIZE = "ti_icon_size";

    private static final String TAG_USERINPUTDATA = "userInputData";

    /**
     * Number of elements to be shown in Arrays, when constructing toString()
     */
    private static final int mShowCount = 2;

    /**
     * All groups of MyPhonebook.
     * 
     * @associates Group [0..]
     */
    private List<Group> myGroups;

    /**
     * MyPhonebook data.
     * 
     * @associates MyPhonebook [1]
     */
    private MyPhonebook myPhonebook;

    /**
     * Profile version.
     */
    private double version;

    /**
     * Default constructor.
     */
    public Profile() {

    }

    /**
     * Constructor.
     * 
     * @param version
     *            The version of the contact profile.
     */
    public Profile(final double version) {

        // Starts with an empty phonebook and no groups. The no-argument constructor sets neither
        // field, so the accessors need this constructor, the copy constructor or readFromParcel to
        // run first.
        this.version = version;
        myPhonebook = new MyPhonebook();
        myGroups = new ArrayList<Group>();
    }

    /**
     * Creating a <code>Profile</code> object from a <code>Parcel</code>.
     * 
     * @param source
     *            <code>Parcel</code> object to derive the <code>Profile</code> object from.
     */
    public Profile(final Parcel source) {

        // All fields come from readFromParcel, so CREATOR depends on the layout written by
        // writeToParcel.
        readFromParcel(source);
    }

    /**
     * Copy constructor.
     * 
     * @param source
     *            Profile to be copied.
     */
    public Profile(final Profile source) {

        version = source.version;
        myPhonebook = new MyPhonebook(source.myPhonebook);
        // Only the list is new. It holds the same Group instances as the source, so a change to a
        // Group shows in both profiles. MyPhonebook goes through its own copy constructor.
        myGroups = new ArrayList<Group>(source.myGroups);
    }

    /**
     * Appends the specified element to the end of this list.
     * 
     * @param group
     *            The group element to add.
     */
    public void addGroup(final Group group) {

        myGroups.add(group);
    }

    /** {@inheritDoc} */
    public int describeContents() {

        return 0;
    }

    /**
     * @return All groups of MyPhonebook.
     */
    public List<Group> getMyGroups() {

        return myGroups;
    }

    /**
     * @return MyPhonebook data.
     */
    public MyPhonebook getMyPhonebook() {

        return myPhonebook;
    }

    /**
     * 
     * @return The instance of UserInputData.
     */
    public UserInputData getUserInputData() {

        // This and the flag accessors below all go through myPhonebook, which must be non-null.
        return myPhonebook.getUserInputData();
    }

    /**
     * @return The profile version.
     */
    public double getVersion() {

        return version;
    }

    /**
     * Checks if the Nab Client User Interface in the Profile is active.
     * 
     * @return The value of the attribute CmtUiEnabled in the path
     *         MyPhonebook.userInputData.CmtUiEnabled
     */
    public boolean isCmtUiEnabled() {

        return myPhonebook.getUserInputData().isCmtUiEnabled();
    }

    /**
     * Returns the CmtUiSubscribed value.
     * 
     * @return The value of CmtUiSubscribed in the path MyPhonebook.CmtUiSubscribed
     */
    public boolean isCmtUiSubscribed() {

        return myPhonebook.isCmtUiSubscribed();
    }

    /**
     * Returns the nabProvisioningStatus value.
     * 
     * @return The value of nabProvisioningStatus in the path MyPhonebook.nabProvisioningStatus
     */
    public boolean isNabProvisioningStatus() {

        return myPhonebook.isNabProvisioningStatus();
    }

    /**
     * Checks if the own Phonebook sync is enabled in the Profile sync UI.
     * 
     * @return The value of the attribute syncEnabled in the path
     *         MyPhonebook.userInputData.syncEnabled
     */
    public boolean isSyncEnabled() {

        return myPhonebook.getUserInputData().isSyncEnabled();
    }

    /**
     * Checks if the User Info in the Profile is activated.
     * 
     * @return The value of syncEnabledUserInfo in path
     *         MyPhonebook.userInputData.syncEnabledUserInfo
     */
    public boolean isSyncEnabledUserInfo() {

        return myPhonebook.getUserInputData().isSyncEnabledUserInfo();
    }

    /**
     * Reads the <code>Profile</code> data from a <code>Parcel</code> object.
     * 
     * @param source
     *            <code>Parcel</code> to read from.
     */
    public void readFromParcel(final Parcel source) {

        // Reads in the order writeToParcel writes: version, MyPhonebook, then the Group array. If
        // either side changes alone, every later field is read from the wrong place.
        version = source.readDouble();
        myPhonebook = (MyPhonebook) source.readParcelable(MyPhonebook.class.getClassLoader());
        // The list is always replaced by a new one, so a list obtained earlier from getMyGroups no
        // longer follows this object. A null array gives an empty list.
        myGroups = new ArrayList<Group>();
        Parcelable[] parcelables = source.readParcelableArray(Group.class.getClassLoader());

        if (parcelables != null) {
            for (Parcelable parcelable : parcelables) {
                myGroups.add((Group) parcelable);
            }
        }
    }

    /**
     * Allows or disallows showing the Nab Client User Interface in the Profile.
     * 
     * @param enabled
     *            Sets the value of CmtUiEnabled in the path
     *            MyPhonebook.userInputData.CmtUiEnabled
     */
    public void setCmtUiEnabled(final boolean enabled) {

        myPhonebook.getUserInputData().setCmtUiEnabled(enabled);
    }

    /**
     * Sets the CmtUiSubscribed value.
     * 
     * @param subscribed
     *            Sets the value of CmtUiSubscribed in the path MyPhonebook.CmtUiSubscribed
     */
    public void setCmtUiSubscribed(final boolean subscribed) {

        myPhonebook.setCmtUiSubscribed(subscribed);
    }

    /**
     * 
     * @param provisioningStatus
     *            the value of nabProvisioningStatus in the path
     *            MyPhonebook.nabProvisioningStatus
     */
    public void setNabProvisioningStatus(final boolean provisioningStatus) {

        myPhonebook.setNabProvisioningStatus(provisioningStatus);

    }

    /**
     * Enables or disables the own Phonebook Sync in the Profile sync UI.
     * 
     * @param enabled
     *            the value of the attribute syncEnabled in the path
     *            MyPhonebook.userInputData.syncEnabled
     */
    public void setSyncEnabled(final boolean enabled) {

        myPhonebook.getUserInputData().setSyncEnabled(enabled);
    }

    /**
     * Allows or disallows activating the User Info in the Profile.
     * 
     * @param enabled
     *            Sets the value of syncEnabledUserInfo in the path
     *            MyPhonebook.userInputData.syncEnabledUserInfo
     */
    public void setSyncEnabledUserInfo(final boolean enabled) {

        myPhonebook.getUserInputData().setSyncEnabledUserInfo(enabled);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {

        String to = "Profile";

        // Profile attributes
        to = to + " (version: ";
        to = to + Double.toString(version);
        to = to + ")";

        // MyPhonebook data (including a reference to UserInputData)
        to = to + "\n\t";
        to = to + TAG_MYPHONEBOOK + ":";
        to = to + "\n\t\t";
        to = to + TAG_NABPROVISIONINGSTATUS + ": ";
        to = to + myPhonebook.isNabProvisioningStatus();
        to = to + "\n\t\t";
        to = to + TAG_CMTUISUBSCRIBED + ": ";
        to = to + myPhonebook.isCmtUiSubscribed();

        to = to + "\n\t\t\t";
        to = to + TAG_USERINPUTDATA + ":";
        to = to + "\n\t\t\t\t";

        // Sub-elements of UserInputData
        to = to + TAG_SYNCENABLEDUSERINFO + ": ";
        to = to + myPhonebook.getUserInputData().isSyncEnabledUserInfo();
        to = to + "\n\t\t\t\t";

        to = to + TAG_SYNCENABLED + ": ";
        to = to + myPhonebook.getUserInputData().isSyncEnabled();
        to = to + "\n\t\t\t\t";

        to = to + TAG_CMTUIENABLED + ": ";
        to = to + myPhonebook.getUserInputData().isCmtUiEnabled();
        to = to + "\n";

        // Sub-elements of Group
        to = to + TAG_MYGROUPS + " (";
        // At most mShowCount groups are listed. With 5 groups the header reads "MyGroups (5):",
        // the first two groups follow, then "\n...". With no groups only the header appears.
        int groups = myGroups.size();
        to = to + Integer.toString(groups);
        to = to + "):\n";
        int show;
        if (groups > mShowCount) {
            show = mShowCount;
        } else {
            show = groups;
        }
        for (int i = 0; i < show; i++) {
            to = to + myGroups.get(i).toString();
        }
        if (groups > mShowCount) {
            to = to + "\n...";
        }
        return to;
    }

    /**
     * Converts the <code>Profile</code> into XML in an output stream, including the
     * <code>UserInputData</code>.
     * 
     * @return Output stream containing the <code>Profile</code> data.
     */
    public ByteArrayOutputStream toXmlInStream() {

        // No startDocument is called, so no XML declaration is written. The root profile element
        // has a version attribute and two children, MyPhonebook and MyGroups. MyPhonebook holds
        // nabProvisioningStatus, CmtUiSubscribed and a userInputData element with
        // syncEnabledUserInfo, syncEnabled and CmtUiEnabled, in that order.
        try {
            XmlSerializer serializer = Xml.newSerializer();
            ByteArrayOutputStream xml = new ByteArrayOutputStream();
            serializer.setOutput(xml, null);
            serializer.startTag(null, TAG_PROFILE);
            // The version is written with Double.toString, so 1.0 appears as "1.0".
            serializer.attribute(null, ATTR_VERSION, Double.toString(version));

            serializer.startTag(null, TAG_MYPHONEBOOK);

            serializer.startTag(null, TAG_NABPROVISIONINGSTATUS);
            serializer.text(Boolean.toString(isNabProvisioningStatus()));
            serializer.endTag(null, TAG_NABPROVISIONINGSTATUS);

            serializer.startTag(null, TAG_CMTUISUBSCRIBED);
            serializer.text(Boolean.toString(isCmtUiSubscribed()));
            serializer.endTag(null, TAG_CMTUISUBSCRIBED);

            serializer.startTag(null, TAG_USERINPUTDATA);

            serializer.startTag(null, TAG_SYNCENABLEDUSERINFO);
            serializer.text(Boolean.toString(isSyncEnabledUserInfo()));
            serializer.endTag(null, TAG_SYNCENABLEDUSERINFO);

            serializer.startTag(null, TAG_SYNCENABLED);
            serializer.text(Boolean.toString(isSyncEnabled()));
            serializer.endTag(null, TAG_SYNCENABLED);

            serializer.startTag(null, TAG_CMTUIENABLED);
            serializer.text(Boolean.toString(isCmtUiEnabled()));
            serializer.endTag(null, TAG_CMTUIENABLED);

            serializer.endTag(null, TAG_USERINPUTDATA);

            serializer.endTag(null, TAG_MYPHONEBOOK);

            serializer.startTag(null, TAG_MYGROUPS);
            // Each Group becomes one Group element with id and type attributes and child elements
            // in this fixed order. An empty list gives an empty MyGroups element.
            for (int i = 0; i < myGroups.size(); i++) {
                Group group = myGroups.get(i);

                serializer.startTag(null, TAG_GROUP);
                // Attributes: id, type
                serializer.attribute(null, ATTR_ID, Integer.toString(group.getId()));
                serializer.attribute(null, ATTR_TYPE, group.getType());

                serializer.startTag(null, TAG_PRIORITY);
                serializer.text(Integer.toString(group.getPriority()));
                serializer.endTag(null, TAG_PRIORITY);

                serializer.startTag(null, TAG_NAME);
                serializer.text(group.getName() != null ? group.getName() : "");
                serializer.endTag(null, TAG_NAME);

                serializer.startTag(null, TAG_MAXSIZE);
                serializer.text(Integer.toString(group.getMaxSize()));
                serializer.endTag(null, TAG_MAXSIZE);

                serializer.startTag(null, TAG_GROUPICONSIZE);
                serializer.text(Integer.toString(group.getGrpIconSize()));
                serializer.endTag(null, TAG_GROUPICONSIZE);

                serializer.startTag(null, TAG_GROUPICONFORMAT);
                serializer.text(group.getGrpIconFormat() != null ? group.getGrpIconFormat() : "");
                serializer.endTag(null, TAG_GROUPICONFORMAT);

                serializer.startTag(null, TAG_GROUPICON);
                serializer.text(group.getGrpIconEncoded() != null ? group.getGrpIconEncoded() : "");
                serializer.endTag(null, TAG_GROUPICON);

                serializer.startTag(null, TAG_TIICONSIZE);
                serializer.text(Integer.toString(group.getTiIconSize()));
                serializer.endTag(null, TAG_TIICONSIZE);

                serializer.startTag(null, TAG_TIICONFORMAT);
                serializer.text(group.getTiIconFormat() != null ? group.getTiIconFormat() : "");
                serializer.endTag(null, TAG_TIICONFORMAT);

                serializer.startTag(null, TAG_TIICON);
                serializer.text(group.getTiIconEncoded() != null ? group.getTiIconEncoded() : "");
                serializer.endTag(null, TAG_TIICON);
                serializer.endTag(null, TAG_GROUP);

            }
            serializer.endTag(null, TAG_MYGROUPS);

            serializer.endTag(null, TAG_PROFILE);
            // Flushing pushes buffered output into the byte stream. Without it the returned stream
            // could be incomplete.
            serializer.flush();

            return xml;
        } catch (IllegalArgumentException e) {

            // Serializer failures are only logged. The method then returns null, so callers must
            // check for it.
            e.printStackTrace();
        } catch (IllegalStateException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates the groups of this profile from a given group list.
     * 
     * @param list
     *            New groups list, that replaces the old one.
     * @return If the update was successful.
     */
    public boolean updateMyGroups(final List<Group> list) {

        // The list is emptied and refilled in place, so the list returned by getMyGroups stays the
        // same object and sees the new groups. Always returns true.
        myGroups.clear();
        myGroups.addAll(list);
        return true;
    }

    /**
     * Replaces the Phonebook of this profile with a given Phonebook.
     * 
     * @param MyPhonebook
     *            New Phonebook
     * @return If the update was successful.
     */
    public boolean updateMyphonebook(final MyPhonebook MyPhonebook) {

        // A null phonebook is refused, the current one is kept, and the caller is told through the
        // return value.
        if (MyPhonebook == null) {
            return false;
        }

        // The given instance itself is stored, not a copy, so later changes by the caller show in
        // this profile.
        this.myPhonebook = MyPhonebook;
        return true;
    }

    /** {@inheritDoc} */
    public void writeToParcel(final Parcel dest, final int flags) {

        // Must stay in the order readFromParcel expects. The flags argument is not passed on;
        // nested objects are always written with flags 0.
        dest.writeDouble(version);
        dest.writeParcelable(myPhonebook, 0);
        dest.writeParcelableArray(myGroups.toArray(new Group[myGroups.size()]), 0);
    }
}
