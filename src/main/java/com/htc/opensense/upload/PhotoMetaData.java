/*
 * Holds the data of one photo upload in mutable fields: an int id, the content Uri, the MIME type,
 * and the title, description and privacy strings sent with it. Every field starts at its default,
 * 0 or null, until its setter is called. Each getter returns what the matching setter last stored,
 * with no checks.
 */
package com.htc.opensense.upload;

import android.net.Uri;

/** A photo queued for upload and what is sent with it. */
public class PhotoMetaData {
    /**
     * Stays 0 until setId is called, so 0 also means no id was set.
     */
    private int mId;
    private Uri mUri;
    private String mMimeType;
    private String mTitle;
    private String mDescription;
    private String mPrivacy;

    public PhotoMetaData() {
    }

    public int getId() {
        return mId;
    }

    public void setId(int value) {
        mId = value;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri value) {
        mUri = value;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String value) {
        mMimeType = value;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String value) {
        mTitle = value;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String value) {
        mDescription = value;
    }

    public String getPrivacy() {
        return mPrivacy;
    }

    public void setPrivacy(String value) {
        mPrivacy = value;
    }
}
