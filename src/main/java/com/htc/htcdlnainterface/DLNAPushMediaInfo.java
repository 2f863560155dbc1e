package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one pushed media item: its file, metadata and thumbnail paths, its title, and its total
 * and downloaded sizes. It converts to and from InternalDLNAPushMediaInfo and writes itself to a
 * Parcel in a fixed order.
 */
public class DLNAPushMediaInfo implements Parcelable {
	private String mediaFilePath = null;

	private String metaDataFilePath = null;

	private String thumbFilePath = null;

	private String title = null;

	/**
	 * The downloaded size is stored separately from the total size, and nothing here keeps it at
	 * or below totalFileSize.
	 */
	private long totalFileSize = 0;

	private long downloadedSize = 0;

	public DLNAPushMediaInfo() {

	}

	public DLNAPushMediaInfo(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Get a DLNAPushMediaInfo instance based on an InternalDLNAPushMediaInfo
	 * @param internaldlnaPushMediaInfo
	 * @return DLNAPushMediaInfo
	 **/
	public static DLNAPushMediaInfo getDLNAPushMediaInfo(
			InternalDLNAPushMediaInfo internaldlnaPushMediaInfo) {

		// A null source gives null rather than an empty object.
		if(internaldlnaPushMediaInfo ==null){
			return null;
		}
		DLNAPushMediaInfo dlnaPushMediaInfo = new DLNAPushMediaInfo();

		// A NullPointerException from the source is printed and swallowed. Fields not yet copied
		// keep their defaults of null or 0.
		try{
			dlnaPushMediaInfo.setMediaFilePath(internaldlnaPushMediaInfo
					.getMediaFilePath());
			dlnaPushMediaInfo.setMetaDataFilePath(internaldlnaPushMediaInfo
					.getMetaDataFilePath());
			dlnaPushMediaInfo.setThumbFilePath(internaldlnaPushMediaInfo
					.getThumbFilePath());
			dlnaPushMediaInfo.setTitle(internaldlnaPushMediaInfo.getTitle());
			dlnaPushMediaInfo.setTotalFileSize(internaldlnaPushMediaInfo
					.getTotalFileSize());
			dlnaPushMediaInfo.setDownloadedSize(internaldlnaPushMediaInfo
					.getDownloadedSize());

		}catch(NullPointerException e){
				e.printStackTrace();
		}
		
		return dlnaPushMediaInfo;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Reads four strings, then two longs, matching writeToParcel field for field. Reordering
	 * either side assigns every following value to the wrong field.
	 */
	private void readFromParcel(Parcel in) {
		try{
			mediaFilePath = in.readString();
			metaDataFilePath = in.readString();
			thumbFilePath = in.readString();
			title = in.readString();
			totalFileSize = in.readLong();
			downloadedSize = in.readLong();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}

	/**
	 * Get downloaded size of a push media, media means video, photo or music. 
	 * @return downloadedSize 
	 **/
	public long getDownloadedSize() {
		return downloadedSize;
	}

	/**
	 * Get a InternalDLNAPushMediaInfo instance based on this DLNAPushMediaInfo
	 * @return InternalDLNAPushMediaInfo
	 **/
	public InternalDLNAPushMediaInfo getInternalDLNAPushMediaInfo() {

		// Always a new instance, even when no field has been set.
		InternalDLNAPushMediaInfo pushMediaInfo = new InternalDLNAPushMediaInfo();
		try{
			pushMediaInfo.setMediaFilePath(this.getMediaFilePath());
			pushMediaInfo.setMetaDataFilePath(this.getMetaDataFilePath());
			pushMediaInfo.setThumbFilePath(this.getThumbFilePath());
			pushMediaInfo.setTitle(this.getTitle());
			pushMediaInfo.setTotalFileSize(this.getTotalFileSize());
			pushMediaInfo.setDownloadedSize(this.getDownloadedSize());

		}catch(NullPointerException e){
				e.printStackTrace();
		}
		
		return pushMediaInfo;
	}

	/**
	 * Get media file path, media means video, photo or music. 
	 * @return mediaFilePath 
	 **/
	public String getMediaFilePath() {
		return mediaFilePath;
	}

	/**
	 * Get meta data file path, media means video, photo or music. 
	 * @return metaDataFilePath 
	 **/
	public String getMetaDataFilePath() {
		return metaDataFilePath;
	}

	/**
	 * Get thumbnail path, media means video, photo or music. 
	 * @return thumbFilePath
	 **/
	public String getThumbFilePath() {
		return thumbFilePath;
	}

	/**
	 * Get media title, media means video, photo or music. 
	 * @return title 
	 **/
	public String getTitle() {
		return title;
	}

	/**
	 * Get total file size of a push media, media means video, photo or music. 
	 * @return totalFileSize 
	 **/
	public long getTotalFileSize() {
		return totalFileSize;
	}

	/**
	 * Set downloaded size of a push media, media means video, photo or music. 
	 **/
	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	/**
	 * Set media file path, media means video, photo or music. 
	 **/
	public void setMediaFilePath(String mediaPath) {
		this.mediaFilePath = mediaPath;
	}

	/**
	 * Set meta data file path, media means video, photo or music. 
	 **/
	public void setMetaDataFilePath(String metaDataFilePath) {
		this.metaDataFilePath = metaDataFilePath;
	}

	/**
	 * Set thumbnail path, media means video, photo or music. 
	 **/
	public void setThumbFilePath(String thumbFilePath) {
		this.thumbFilePath = thumbFilePath;
	}

	/**
	 * Set media title, media means video, photo or music. 
	 **/
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Set total file size of a push media, media means video, photo or music. 
	 **/
	public void setTotalFileSize(long totalFileSize) {
		this.totalFileSize = totalFileSize;
	}

	/**
	 * flags is ignored. The order must stay in step with readFromParcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		try{
			dest.writeString(mediaFilePath);
			dest.writeString(metaDataFilePath);
			dest.writeString(thumbFilePath);
			dest.writeString(title);
			dest.writeLong(totalFileSize);
			dest.writeLong(downloadedSize);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<DLNAPushMediaInfo> CREATOR = new Parcelable.Creator<DLNAPushMediaInfo>() {
		public DLNAPushMediaInfo createFromParcel(Parcel in) {
			return new DLNAPushMediaInfo(in);
		}

		public DLNAPushMediaInfo[] newArray(int size) {
			return new DLNAPushMediaInfo[size];
		}
	};
}
