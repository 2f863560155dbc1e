package com.htc.opensense.social.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class indicate the medium object.
 */
public class Medium extends Extra implements Parcelable, AttachableData {

    /**
     * This type indicate the medium is a photo.
     */
    public final static int MEDIUM_TYPE_PHOTO = 0;

    /**
     * This type indicate the medium is a video.
     */
    public final static int MEDIUM_TYPE_VIDEO = 1;

    /**
     * This is the primary key, and getIndicator returns the same value.
     */
    @Entry.PrimaryKey
    public String id = null;
    public Profile owner = null;
    public String name = null;
    /**
     * 0 is MEDIUM_TYPE_PHOTO, so a new medium counts as a photo until its type is set. Values
     * other than the two constants are stored and parceled unchanged.
     */
    public int type = 0;
    public String description = null;
    public String albumId = null;
    public String webLink = null;
    public String url = null;
    public String url_hq = null;
    public String thumbnailUrl = null;
    public String privacy = null;
    public long createTime = 0;
    public long lastModified = 0;
    
    /**
     * Create an empty medium instance.
     */
    public Medium() {
    }
    
    /**
     * Get medium from parcel data.
     *
     * @param parcel
     *            Parcel source data
     */
    public Medium(Parcel parcel) {
        // The read order here must match writeToParcel exactly. A mismatch shifts every later
        // field and corrupts the rest of the parcel.
        this.id = parcel.readString();
        // This is a presence flag: a Profile is read only when the flag is 1, and otherwise owner
        // stays null.
        if (1 == parcel.readInt()) {
            this.owner = new Profile(parcel);
        }
        this.name = parcel.readString();
        // The type is read as a plain int with no range check, so any value that was written comes
        // back unchanged.
        this.type = parcel.readInt();
        this.description = parcel.readString();
        this.albumId = parcel.readString();
        this.webLink = parcel.readString();
        this.url = parcel.readString();
        this.url_hq = parcel.readString();
        this.thumbnailUrl = parcel.readString();
        this.privacy = parcel.readString();
        this.createTime = parcel.readLong();
        this.lastModified = parcel.readLong();
        
        // The extras bundle comes last, matching the final writeBundle.
        this.setExtra(parcel.readBundle());
    }

    @Override
    public int describeContents() {
        // Returning 0 means the flattened data holds no file descriptors.
        return 0;
    }
    /**
     * Get the album ID.
     * @return The album ID. <code>null</code> maybe acceptable.
     */
    public String getAlbumId() {
        return albumId;
    }

    /**
     * Get create time of the medium.
     * @return The create time.
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Get the description of the medium.
     * @return The description. <code>null</code> maybe acceptable.
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * Get the id of the medium.
     * @return The id.
     */
    public String getId() {
        return id;
    }

    /**
     * Get the indicator for the medium.
     * @return The indicator.
     */
    public String getIndicator() {
        return id;
    }

    /**
     * Get last modified time of the medium.
     * @return last modified time.
     */
    public long getLastModified() {
        return lastModified;
    }

    /**
     * Get the name of the medium.
     * @return The name.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the owner of the medium.
     * @return The owner.
     */
    public Profile getOwner() {
        return owner;
    }

    /**
     * Get the privacy of the medium.
     * @return The privacy.
     */
    public String getPrivacy() {
        return privacy;
    }

    /**
     * Get the thumbnail URL of the medium.
     * @return The thumbnail URL.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Get type of the medium.
     * @return The type.
     *          <ul>
     *          <li>{@link #MEDIUM_TYPE_PHOTO} - Photo type</li>
     *          <li>{@link #MEDIUM_TYPE_VIDEO} - Video type</li>
     *          </ul>
     */
    public int getType() {
        return type;
    }

    /**
     * Get the URL of the medium.
     * @return The URL.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Get the high quality URL of the medium.
     * @return The High quality URL. <code>null</code> maybe acceptable.
     */
    public String getUrl_hq() {
        return url_hq;
    }

    /**
     * Get the web link of the medium.
     * @return The web link.
     */
    public String getWebLink() {
        return webLink;
    }

    /**
     * Set the album ID of the medium.
     * @param albumId The album ID to set.
     */
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Set the create time of the medium.
     * @param createTime The create time to set.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Set the description of the medium.
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Set the id of the medium.
     * @param id The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Set the last modified time of the medium.
     * @param lastModified The last modified time to set.
     */
    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Set the name of the medium.
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set the owner of the medium.
     * @param owner The owner to set.
     */
    public void setOwner(Profile owner) {
        this.owner = owner;
    }

    /**
     * Set the privacy of the medium.
     * @param privacy The privacy to set.
     */
    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    /**
     * Set the thumbnail URL of the medium.
     * @param thumbnailUrl The thumbnail URL to set.
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Set the medium type.
     * @param type The medium type to set.
     *              <ul>
     *              <li>{@link #MEDIUM_TYPE_PHOTO} - Photo type.</li>
     *              <li>{@link #MEDIUM_TYPE_VIDEO} - Video type.</li>
     *              </ul>
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set the URL of the medium.
     * @param url The URL to set.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Set the high quality URL of the medium.
     * @param url_hq The high quality URL to set.
     */
    public void setUrl_hq(String url_hq) {
        this.url_hq = url_hq;
    }

    /**
     * Set the web link of the medium.
     * @param webLink The web link to set.
     */
    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The flag is always written, so Medium(Parcel) can decide whether a Profile follows.
        dest.writeInt(owner != null ? 1 : 0);
        if (owner != null) {
            owner.writeToParcel(dest, flags);
        }
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(description);
        dest.writeString(albumId);
        dest.writeString(webLink);
        dest.writeString(url);
        dest.writeString(url_hq);
        dest.writeString(thumbnailUrl);
        dest.writeString(privacy);
        dest.writeLong(createTime);
        dest.writeLong(lastModified);
        
        // This must stay the final write to line up with readBundle in Medium(Parcel).
        dest.writeBundle(getExtra());
    }
    
    /**
     * Get the parcelable creator for create the medium objects from parcel information.
     */
    public static final Parcelable.Creator<Medium> CREATOR = new Parcelable.Creator<Medium>() {

        // Parcelable requires this field, and it must be public, static and named CREATOR.
        public Medium createFromParcel(Parcel source) {
            return new Medium(source);
        }

        public Medium[] newArray(int size) {
            return new Medium[size];
        }

    };

}
