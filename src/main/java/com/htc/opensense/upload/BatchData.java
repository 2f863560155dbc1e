/*
 * A mutable bean: one private field per batch property, each with a plain getter and setter and no
 * checks.
 */
package com.htc.opensense.upload;

/** A batch of photos queued for upload, with the album and post that it goes to. */
public class BatchData {
    private int mId;
    private String mAlbumName;
    private String mAlbumId;
    private String mTitle;
    private String mDescription;
    private String mPrivacy;
    /**
     * Mode is an int with no range check, so any value is stored.
     */
    private int mMode;
    private int mInsertTime;
    private boolean mPostToWall;
    private String mMessageToPost;
    private String mCategory;
    private String mFrequency;
    private String mUri;

    /**
     * Only the id is set here. The strings start null, mode and insert time start at 0, and
     * post-to-wall starts false until their setters run.
     */
    public BatchData(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    /**
     * The id can be changed after construction, so it is not a fixed key of this object.
     */
    public void setId(int value) {
        mId = value;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public void setAlbumName(String value) {
        mAlbumName = value;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public void setAlbumId(String value) {
        mAlbumId = value;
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

    public int getMode() {
        return mMode;
    }

    public void setMode(int value) {
        mMode = value;
    }

    public int getInsertTime() {
        return mInsertTime;
    }

    public void setInsertTime(int value) {
        mInsertTime = value;
    }

    /**
     * Boolean property read through isPostToWall, the bean naming for booleans.
     */
    public boolean isPostToWall() {
        return mPostToWall;
    }

    public void setPostToWall(boolean value) {
        mPostToWall = value;
    }

    public String getMessageToPost() {
        return mMessageToPost;
    }

    public void setMessageToPost(String value) {
        mMessageToPost = value;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String value) {
        mCategory = value;
    }

    public String getFrequency() {
        return mFrequency;
    }

    public void setFrequency(String value) {
        mFrequency = value;
    }

    public String getUri() {
        return mUri;
    }

    /**
     * The Uri is kept as a String and not parsed, so any text is accepted.
     */
    public void setUri(String value) {
        mUri = value;
    }
}
