package com.htc.clientprofileservice;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.xmlpull.v1.XmlSerializer;

/**
 * User Input Data of the Profile.
 */
public class UserInputData implements Parcelable {

    /**
     * These two values encode the boolean flags as single parcel bytes.
     */
    private static final byte BYTE_FALSE = 0;

    private static final byte BYTE_TRUE = 1;

    /**
     * Creator class for UserInputData class
     */
    public static final Parcelable.Creator<UserInputData> CREATOR =
        new Parcelable.Creator<UserInputData>() {

            @Override
            public UserInputData createFromParcel(final Parcel source) {

                return new UserInputData(source);
            }

            @Override
            public UserInputData[] newArray(final int size) {

                return new UserInputData[size];
            }
        };

    private static final String TAG_CMTUIENABLED = "CmtUiEnabled";

    private static final String TAG_ROOT = "userInputData";

    private static final String TAG_SYNCENABLED = "syncEnabled";

    private static final String TAG_SYNCENABLEDUSERINFO = "syncEnabledUserInfo";

    /**
     * Enables/disables displaying the Nab Client UI in the Profile.
     */
    private boolean cmtUiEnabled = false;

    /**
     * Enables/disables the own Phonebook sync.
     */
    private boolean syncEnabled = false;

    /**
     * Enables/disables the User Info in the Profile.
     */
    private boolean syncEnabledUserInfo = false;

    /**
     * Constructor.
     */
    public UserInputData() {

    }

    /**
     * Creating a <code>UserInputData</code> object from a <code>Parcel</code>.
     * 
     * @param source
     *            <code>Parcel</code> object to derive the <code>UserInputData</code> object from.
     */
    public UserInputData(final Parcel source) {

        // All three flags come from readFromParcel, which is private and only called here.
        this.readFromParcel(source);
    }

    /**
     * Copy constructor.
     * 
     * @param source
     *            UserInputData to be copied.
     */
    public UserInputData(final UserInputData source) {

        // All three fields are plain booleans, so this copy shares nothing with the source.
        this.syncEnabledUserInfo = source.syncEnabledUserInfo;
        this.syncEnabled = source.syncEnabled;
        this.cmtUiEnabled = source.cmtUiEnabled;
    }

    /** {@inheritDoc} */
    public int describeContents() {

        return 0;
    }

    /**
     * Returns the userInputData as an <code>HttpEntity</code> object.
     * 
     * @return HttpEntity object with the userInputData data.
     */
    public HttpEntity getHttpEntity() {

        // Produces a userInputData element with syncEnabledUserInfo, syncEnabled and CmtUiEnabled
        // as "true" or "false" text, in that order, without an XML declaration. These element
        // names match the userInputData part of Profile.toXmlInStream.
        try {
            XmlSerializer serializer = Xml.newSerializer();
            ByteArrayOutputStream xml = new ByteArrayOutputStream();
            serializer.setOutput(xml, null);
            serializer.startTag(null, UserInputData.TAG_ROOT);

            // syncEnabledUserInfo
            serializer.startTag(null, UserInputData.TAG_SYNCENABLEDUSERINFO);
            serializer.text(Boolean.toString(this.syncEnabledUserInfo));
            serializer.endTag(null, UserInputData.TAG_SYNCENABLEDUSERINFO);

            // syncEnabled
            serializer.startTag(null, UserInputData.TAG_SYNCENABLED);
            serializer.text(Boolean.toString(this.syncEnabled));
            serializer.endTag(null, UserInputData.TAG_SYNCENABLED);

            // CmtUiEnabled
            serializer.startTag(null, UserInputData.TAG_CMTUIENABLED);
            serializer.text(Boolean.toString(this.cmtUiEnabled));
            serializer.endTag(null, UserInputData.TAG_CMTUIENABLED);

            serializer.endTag(null, UserInputData.TAG_ROOT);
            serializer.flush();

            // The entity wraps the bytes taken after the flush. toByteArray returns a copy, so
            // later writes to xml would not reach the entity.
            return new ByteArrayEntity(xml.toByteArray());
        } catch (IllegalArgumentException e) {
            // Serializer failures are only logged and null is returned, so callers must check for
            // null.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks if the Nab Client UI is shown in the Profile.
     * 
     * @return The value of CmtUiEnabled in the path
     *         MyPhonebook.userInputData.CmtUiEnabled
     */
    public boolean isCmtUiEnabled() {

        return this.cmtUiEnabled;
    }

    /**
     * Returns whether the own Phonebook sync is enabled in the Profile sync UI
     * 
     * @return The value of the attribute syncEnabled in the path
     *         MyPhonebook.userInputData.syncEnabled
     */
    public boolean isSyncEnabled() {

        return this.syncEnabled;
    }

    /**
     * Returns whether the User Info is enabled in the Profile sync UI.
     * 
     * @return The value of syncEnabledUserInfo in path
     *         MyPhonebook.userInputData.syncEnabledUserInfo
     */
    public boolean isSyncEnabledUserInfo() {

        return this.syncEnabledUserInfo;
    }

    /**
     * Reads the <code>UserInputData</code> data from a <code>Parcel</code> object.
     * 
     * @param source
     *            <code>Parcel</code> to read from.
     */
    private void readFromParcel(final Parcel source) {

        // Three bytes are read in the order writeToParcel writes them: syncEnabledUserInfo,
        // syncEnabled, cmtUiEnabled. Only BYTE_TRUE (1) reads as true; any other byte value reads
        // as false.
        if (source.readByte() == BYTE_TRUE) {
            this.syncEnabledUserInfo = true;
        } else {
            this.syncEnabledUserInfo = false;
        }
        if (source.readByte() == BYTE_TRUE) {
            this.syncEnabled = true;
        } else {
            this.syncEnabled = false;
        }
        if (source.readByte() == BYTE_TRUE) {
            this.cmtUiEnabled = true;
        } else {
            this.cmtUiEnabled = false;
        }
    }

    /**
     * Enables/disables showing the Nab Client User Interface in the Profile sync UI.
     * 
     * @param enabled
     *            the value of CmtUiEnabled in the path
     *            MyPhonebook.userInputData.CmtUiEnabled
     */
    public void setCmtUiEnabled(final boolean enabled) {

        this.cmtUiEnabled = enabled;
    }

    /**
     * Enables/disables the own Phonebook sync in the Profile.
     * 
     * @param enabled
     *            The value of the attribute syncEnabled in the path
     *            MyPhonebook.userInputData.syncEnabled
     */
    public void setSyncEnabled(final boolean enabled) {

        this.syncEnabled = enabled;
    }

    /**
     * Enables/disables the User Info in the Profile sync UI.
     * 
     * @param enabled
     *            the value of syncEnabledUserInfo in the path
     *            MyPhonebook.userInputData.syncEnabledUserInfo
     */
    public void setSyncEnabledUserInfo(final boolean enabled) {

        this.syncEnabledUserInfo = enabled;
    }

    /** {@inheritDoc} */
    public void writeToParcel(final Parcel dest, final int flags) {

        // Each flag becomes one byte, 1 or 0, in the order readFromParcel expects.
        if (this.syncEnabledUserInfo == true) {
            dest.writeByte(BYTE_TRUE);
        } else {
            dest.writeByte(BYTE_FALSE);
        }
        if (this.syncEnabled == true) {
            dest.writeByte(BYTE_TRUE);
        } else {
            dest.writeByte(BYTE_FALSE);
        }
        if (this.cmtUiEnabled == true) {
            dest.writeByte(BYTE_TRUE);
        } else {
            dest.writeByte(BYTE_FALSE);
        }
    }
}
