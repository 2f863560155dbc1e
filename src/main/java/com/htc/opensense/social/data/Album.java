/*
 * Parcelable data record for a social-network album. It holds the id, owner profile, count, name
 * and description, links, cover references, privacy, times and a type tag, plus an extra Bundle
 * inherited from Extra. The format is positional, so the Parcel constructor and writeToParcel must
 * agree field for field. CREATOR uses that constructor to rebuild albums.
 */
package com.htc.opensense.social.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Class Album.
 *
 */
public class Album extends Extra implements Parcelable, AttachableData {
	/**
	 * Marked as the primary key through Entry.PrimaryKey. getIndicator also returns it.
	 */
	@Entry.PrimaryKey
	public String	albumId;
	/**
	 * Optional. It is written with a presence flag, so a null owner survives the parcel.
	 */
	public Profile	owner;
	public int		count;
	public String	name;
	public String	description;
	public String	webLink;
	
	public 					String coverUrl;
	
	public String coverThumbnailUrl;	
	/**
	 * Set and read only through setCoverId and getCoverId. It is not part of the parcel format.
	 */
	public String			cover_Id;
	public String			privacy;
	public long				createTime;
	public long				lastModified;

	/**
	 * Default type.
	 */	
	public static final String TYPE_REGULAR_ALBUM			= "normal";
	
	/**
	 * Type of a set of recent photos.
	 */
	public static final String TYPE_RECENT_PHOTO_SET = "extra_recent";
	
	/**
	 * Starts as TYPE_REGULAR_ALBUM. A parceled album replaces it with whatever string was written.
	 */
	public String type = TYPE_REGULAR_ALBUM;
	
	/**
	 * Instantiates a new album.
	 */
	public Album() {
	}

	/**
	 * Instantiates a new album.
	 *
	 * @param in the in
	 */
	public Album(Parcel in) {
		albumId = in.readString();
		// A flag of 1 means a Profile follows inline and is read by Profile's own Parcel
		// constructor. Any other value leaves owner null.
		if (1 == in.readInt()) {
			owner = new Profile(in);
		}
		count = in.readInt();
		name = in.readString();
		description = in.readString();
		webLink = in.readString();
		// The thumbnail URL is read before the full cover URL, matching the write order even
		// though the fields are declared the other way round.
		coverThumbnailUrl = in.readString();
		// Unlike the other strings, the cover URL has its own presence flag.
		if (1 == in.readInt()) {
			coverUrl = in.readString();
		}
		privacy = in.readString();
		createTime = in.readLong();
		lastModified = in.readLong();
		type = in.readString();
		// The extra Bundle comes last, so any field added to the format must go before it on both
		// the read and write sides.
		setExtra(in.readBundle());
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Gets the album id.
	 *
	 * @return the album id
	 */
	public String getAlbumId() {
		return albumId;
	}

	/**
	 * Gets the count.
	 *
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Gets the cover id.
	 *
	 * @return the cover id
	 */
	public String getCoverId() {
		return cover_Id;
	}

	/**
	 * Gets the cover thumbnail url.
	 *
	 * @return the cover thumbnail url
	 */
	public String getCoverThumbnailUrl() {
		return coverThumbnailUrl;
	}

	/**
	 * Gets the cover url.
	 *
	 * @return the cover url
	 */
	public String getCoverUrl() {
		return coverUrl;
	}

	/**
	 * Gets the create time.
	 *
	 * @return the create time
	 */
	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/* (non-Javadoc)
	 * @see com.htc.opensense.social.data.AttachableData#getIndicator()
	 */
	@Override
	public String getIndicator() {
		// The album id serves as the attachable indicator.
		return albumId ;
	}

	/**
	 * Gets the last modified.
	 *
	 * @return the last modified
	 */
	public long getLastModified() {
		return lastModified;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the owner.
	 *
	 * @return the owner profile
	 */
	public Profile getOwner() {
		return owner;
	}

	/**
	 * Gets the privacy.
	 *
	 * @return the privacy value
	 */
	public String getPrivacy() {
		return privacy;
	}

	public String getType() {
		return type;
	}
	
	/**
	 * Gets the web link.
	 *
	 * @return the web link
	 */
	public String getWebLink() {
		return webLink;
	}

	/**
	 * Sets the album id.
	 *
	 * @param albumId the new album id
	 */
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	/**
	 * Sets the count.
	 *
	 * @param count the new count
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * Sets the cover id.
	 *
	 * @param coverId the new cover id
	 */
	public void setCoverId(String coverId) {
		this.cover_Id = coverId;
	}

	/**
	 * Sets the cover thumbnail url.
	 *
	 * @param url the new cover thumbnail url
	 */
	public void setCoverThumbnailUrl(String url) {
		this.coverThumbnailUrl = url;
	}

	/**
	 * Sets the cover url.
	 *
	 * @param url the new cover url
	 */
	public void setCoverUrl(String url) {
		this.coverUrl = url;
	}

	/**
	 * Sets the create time.
	 *
	 * @param createTimeSinceEpoch the new create time
	 */
	public void setCreateTime(long createTimeSinceEpoch) {
		this.createTime = createTimeSinceEpoch;
	}

	/**
	 * Sets the description.
	 *
	 * @param description the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the last modified.
	 *
	 * @param lastModifiedSinceEpoch the new last modified time
	 */
	public void setLastModified(long lastModifiedSinceEpoch) {
		this.lastModified = lastModifiedSinceEpoch;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the owner.
	 *
	 * @param owner the new owner profile
	 */
	public void setOwner(Profile owner) {
		this.owner = owner;
	}

	/**
	 * Sets the privacy.
	 *
	 * @param privacy the new privacy value
	 */
	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Sets the web link.
	 *
	 * @param weblink the new web link
	 */
	public void setWebLink(String weblink) {
		this.webLink = weblink;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override

	public void writeToParcel(Parcel dest, int flags) {		
		
		dest.writeString(albumId);
		// Writes 1 followed by the owner's own fields, or just 0. The reader's flag check depends
		// on this.
		if (owner != null) {
			dest.writeInt(1);
			owner.writeToParcel(dest, flags);
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(count);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(webLink);
		dest.writeString(coverThumbnailUrl);
		// Writes flag 0 or 1 before the cover URL, and skips the string itself when it is null.
		dest.writeInt(coverUrl == null ? 0 : 1);
		if (coverUrl != null) {
			dest.writeString(coverUrl);
		}
		dest.writeString(privacy);
		dest.writeLong(createTime);
		dest.writeLong(lastModified);
		dest.writeString(type);
		// Must stay last, mirroring setExtra(in.readBundle()) in the reader.
		dest.writeBundle(getExtra());		
	}

	public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
		@Override
		public Album createFromParcel(Parcel in) {
			// Delegates to the Parcel constructor, which reads the fields in writeToParcel order.
			return new Album(in);
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};
}
