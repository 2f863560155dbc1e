package com.htc.opensense.social.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A feed entry that can be passed through a Parcel. Feed(Parcel) and writeToParcel must handle the
 * same fields, in the same order and with the same types. If a field is added, removed or moved on
 * one side without the same change on the other, every later read is shifted.
 */
public class Feed extends Extra implements Parcelable, AttachableData {

    /**
     * @exclude
     */
    public static final String ACTIVITY = "Activity";

    /**
     * This is the primary key, and both getId and getIndicator return it.
     */
    @Entry.PrimaryKey
    public String id = null;
    /**
     * owner, target and album may be null. In the parcel, each of them is preceded by a 1/0 int
     * that says whether it is present.
     */
    public Profile owner = null;
    public String type = null;
    public String title = null;
    public String description = null;
    public long lastupdate_time = 0L;
    public long create_time = 0L;
    public String privacy = null;
    public String sourceUrl = null;
    public String iconUrl = null;

    public Profile target = null;
    /**
     * userComment and userLikes start as true, while commentCount and likeCount start at 0.
     */
    public boolean userComment = true;
    public boolean canComment = true;
    public int commentCount = 0;
    
    public boolean userLikes = true;
    public boolean canLike = true;
    public int likeCount = 0;
    
    public boolean isHidden = false;
    
    public Album album = null;
    public String attachName = null;
    public String attachCaption = null;
    public String attachDescription = null;
    public String attachLink = null;
    
    /**
     * Both arrays default to empty rather than null. If a null array is set and parceled, it comes
     * back as null, so callers cannot count on getting a non-null array.
     */
    public String[] mediaThumbnails = new String[0];
    public String[] mediaLinks = new String[0];
    
    /**
     * This parameter key specifies the feed content.
     */
    public static final String PARAM_ADD_CONTENT = "add feed content";
    
    /**
     * This parameter key specifies the feed type.
     */
    public static final String PARAM_ADD_TYPE = "add feed type";
    
    /**
     * This parameter indicates the operation is adding a feed.
     */
    public static final int ADD_NEW_FEED = 0x0101;
    
    /**
     * This parameter indicates the operation is adding a comment to a feed.
     */
    public static final int ADD_NEW_COMMENT = 0x0102;
    
    /**
     * Get the parcelable creator for create the {@link Feed} objects from parcel information.
     */
    public static final Parcelable.Creator<Feed> CREATOR = new Parcelable.Creator<Feed>() {

        // Parcelable requires this field, and it must be public, static and named CREATOR so the
        // framework can find it.
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };
    
    /**
     * Create an empty feed.
     */
    public Feed() {
    }
    
    /**
     * Create feed from parcel data.
     *
     * @param parcel
     *            Parcel source data
     */
    public Feed(Parcel parcel) {
        this.id = parcel.readString();
        // This is a presence flag: only the value 1 means a Profile follows. Any other value
        // leaves owner null, and nothing more is read for it.
        if (1 == parcel.readInt()) {
            this.owner = new Profile(parcel);
        }
        this.type = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.lastupdate_time = parcel.readLong();
        this.create_time = parcel.readLong();
        this.privacy = parcel.readString();
        this.sourceUrl = parcel.readString();
        this.iconUrl = parcel.readString();
        // This is the same presence flag as for owner, here for target.
        if (1 == parcel.readInt()) {
            this.target = new Profile(parcel);
        }
        // Booleans are stored as ints, and only 1 reads back as true, which matches the 1/0 that
        // writeToParcel writes.
        this.userComment = parcel.readInt() == 1;
        this.canComment = parcel.readInt() == 1;
        this.commentCount = parcel.readInt();
        this.userLikes = parcel.readInt() == 1;
        this.canLike = parcel.readInt() == 1;
        this.likeCount = parcel.readInt();
        this.isHidden = parcel.readInt() == 1;
        // Album(Parcel) must read exactly what Album.writeToParcel wrote, or the attachment
        // strings that follow will be read from the wrong position.
        if (1 == parcel.readInt()) {
            this.album = new Album(parcel);
        }
        this.attachName = parcel.readString();
        this.attachCaption = parcel.readString();
        this.attachDescription = parcel.readString();
        this.attachLink = parcel.readString();
        
        // If null was written for an array, readStringArray returns null here and the empty
        // default is replaced.
        this.mediaThumbnails = parcel.readStringArray();
        this.mediaLinks = parcel.readStringArray();
        
        // The extras bundle is the last item on both sides and must stay last to keep the two
        // layouts aligned.
        this.setExtra(parcel.readBundle());
    }
    
    @Override
    public int describeContents() {
        // Returning 0 means the flattened data holds no file descriptors.
        return 0;
    }
    
    
    /**
     * Get the album.
     * @return The album. <code>null</code> maybe acceptable.
     */
    public Album getAlbum() {
        return album;
    }

    /**
     * Get the attachment caption.
     * @return The attachment caption. <code>null</code> maybe acceptable.
     */
    public String getAttachCaption() {
        return attachCaption;
    }

    /**
     * Get the attachment description.
     * @return The attachment description. <code>null</code> maybe acceptable.
     */
    public String getAttachDescription() {
        return attachDescription;
    }

    /**
     * Get the attachment link.
     * @return The attachment link. <code>null</code> maybe acceptable.
     */
    public String getAttachLink() {
        return attachLink;
    }

    /**
     * Get the attachment name.
     * @return The attachment name. <code>null</code> maybe acceptable.
     */
    public String getAttachName() {
        return attachName;
    }

    /**
     * Get the comment count.
     * @return The comment count.
     */
    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Get the create time.
     * @return The create time.
     */
    public long getCreate_time() {
        return create_time;
    }

    /**
     * Get the description.
     * @return The description. <code>null</code> maybe acceptable.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the icon URL.
     * @return The icon URL. <code>null</code> maybe acceptable.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Get the feed id.
     * @return The feed id.
     */
    public String getId() {
        return id;
    }

    /**
     * Get the indicator for the feed.
     * @return The indicator.
     */
    public String getIndicator() {
        // The indicator is the feed id itself, the same value getId returns.
        return id;
    }

    /**
     * Get the last update time.
     * @return The last update time.
     */
    public long getLastupdate_time() {
        return lastupdate_time;
    }

    /**
     * Get the like count.
     * @return The like count.
     */
    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Get the media links.
     * @return The media links URL array.
     */
    public String[] getMediaLinks() {
        return mediaLinks;
    }

    /**
     * Get the media thumbnails.
     * @return The media thumbnails URL array.
     */
    public String[] getMediaThumbnails() {
        return mediaThumbnails;
    }

    /**
     * Get the feed owner.
     * @return The feed owner.
     */
    public Profile getOwner() {
        return owner;
    }

    /**
     * Get the privacy.
     * @return The privacy.
     */
    public String getPrivacy() {
        return privacy;
    }

    /**
     * Get the feed source URL.
     * @return The feed source.
     */
    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * Get the target.
     * @return The feed target.
     */
    public Profile getTarget() {
        return target;
    }

    /**
     * Get the feed title.
     * @return The feed title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the feed type.
     * @return The feed type of this feed.
     */
    public String getType() {
        return type;
    }
    
    /**
     * Get the value in can comment field.
     * @return The value in can comment field.
     */
    public boolean isCanComment() {
        return canComment;
    }

    /**
     * Get the value in can like field.
     * @return The value in can like field.
     */
    public boolean isCanLike() {
        return canLike;
    }
    
    /**
     * To check if the feed is hidden from current user.
     * @return <code>true</code> is hide, otherwise <code>false</code>.
     */
    public boolean isHidden() {
        return isHidden;
    }

    /**
     * Get the value in user comment field.
     * @return The value in user comment field.
     */
    public boolean isUserComment() {
        return userComment;
    }

    /**
     * Get the value in user like field.
     * @return The value in user like field.
     */
    public boolean isUserLikes() {
        return userLikes;
    }

    /**
     * Set the value in can comment field.
     * @param canComment The value in can comment field.
     */
    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    /**
     * Set the value in can like field.
     * @param canLike The value in can like field.
     */
    public void setCanLike(boolean canLike) {
        this.canLike = canLike;
    }

    /**
     * Set the album.
     * @param album The album to set.
     */
    public void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * Set the attachment caption.
     * @param attachCaption The attachment caption to set.
     */
    public void setAttachCaption(String attachCaption) {
        this.attachCaption = attachCaption;
    }

    /**
     * Set the attachment description.
     * @param attachDescription The attachment description to set.
     */
    public void setAttachDescription(String attachDescription) {
        this.attachDescription = attachDescription;
    }

    /**
     * Set the attachment link.
     * @param attachLink The attachment link to set.
     */
    public void setAttachLink(String attachLink) {
        this.attachLink = attachLink;
    }

    /**
     * Set the attachment name.
     * @param attachName The attachment name to set.
     */
    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    /**
     * Set the comment count.
     * @param commentCount The comment count to set.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Set the create time.
     * @param createTime The create time to set.
     */
    public void setCreate_time(long createTime) {
        this.create_time = createTime;
    }

    /**
     * Set the description.
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Set the hide state.
     * @param isHide The hide state to set.
     */
    public void setHidden(boolean isHide) {
        this.isHidden = isHide;
    }

    /**
     * Set the icon URL.
     * @param iconUrl The icon URL to set.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Set the feed id.
     * @param id The feed id to set.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Set the last update time.
     * @param lastupdateTime The last update time to set.
     */
    public void setLastupdate_time(long lastupdateTime) {
        this.lastupdate_time = lastupdateTime;
    }

    /**
     * Set the like count.
     * @param likeCount The like count to set.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Set the media links.
     * @param mediaLinks The media links URL array to set.
     */
    public void setMediaLinks(String[] mediaLinks) {
        this.mediaLinks = mediaLinks;
    }

    /**
     * Set the media thumbnails.
     * @param mediaThumbnails The media thumbnails URL array to set.
     */
    public void setMediaThumbnails(String[] mediaThumbnails) {
        this.mediaThumbnails = mediaThumbnails;
    }

    /**
     * Set the feed owner.
     * @param owner The feed owner to set.
     */
    public void setOwner(Profile owner) {
        this.owner = owner;
    }

    /**
     * Set the privacy.
     * @param privacy The privacy to set.
     */
    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    /**
     * Set the source URL.
     * @param sourceUrl The feed source URL to set.
     */
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Set the target.
     * @param target The feed target to set.
     */
    public void setTarget(Profile target) {
        this.target = target;
    }

    /**
     * Set the title.
     * @param title The feed title to set.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Set the feed type.
     * @param type The feed type to set.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Set the value in user comment field.
     * @param userComment The value in user comment field.
     */
    public void setUserComment(boolean userComment) {
        this.userComment = userComment;
    }

    /**
     * Set the value in user like field.
     * @param userLikes The value in user like field.
     */
    public void setUserLikes(boolean userLikes) {
        this.userLikes = userLikes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The flag is written even when owner is null, so the reader always finds an int at this
        // position. Only a 1 makes it read a Profile.
        dest.writeInt(owner != null ? 1 : 0);
        if (owner != null) {
            owner.writeToParcel(dest, flags);
        }
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(lastupdate_time);
        dest.writeLong(create_time);
        dest.writeString(privacy);
        dest.writeString(sourceUrl);
        dest.writeString(iconUrl);
        dest.writeInt(target != null ? 1 : 0);
        if (target != null) {
            target.writeToParcel(dest, flags);
        }
        // Each boolean is written as 1 or 0, in the same order the constructor reads them.
        dest.writeInt(userComment ? 1 : 0);
        dest.writeInt(canComment ? 1 : 0);
        dest.writeInt(commentCount);
        dest.writeInt(userLikes ? 1 : 0);
        dest.writeInt(canLike ? 1 : 0);
        dest.writeInt(likeCount);
        dest.writeInt(isHidden ? 1 : 0);
        dest.writeInt(album != null ? 1 : 0);
        if (album != null) {
            album.writeToParcel(dest, flags);
        }
        dest.writeString(attachName);
        dest.writeString(attachCaption);
        dest.writeString(attachDescription);
        dest.writeString(attachLink);
        
        dest.writeStringArray(mediaThumbnails);
        dest.writeStringArray(mediaLinks);
        
        // This must remain the last write so it matches the final readBundle in Feed(Parcel).
        dest.writeBundle(getExtra());
    }

}
