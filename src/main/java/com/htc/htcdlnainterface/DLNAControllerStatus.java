/*
 * Holds a snapshot of playback state (renderer ID, current track title, artist and album,
 * thumbnail path, playlist count and index, duration, position, play, volume and repeat values,
 * mute and shuffle flags, and the current DMR's title, play state and content ID) and carries it
 * between processes as a Parcelable. getDLNAControllerStatus and getInternalDLNAControllerStatus
 * copy every field to and from InternalDLNAControllerStatus, so either type can be handed across
 * an interface edge. writeToParcel and readFromParcel handle the same seventeen fields in the same
 * order, which is what lets CREATOR rebuild an equal object from a Parcel.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

public class DLNAControllerStatus implements Parcelable {
	private String rendererID;
	private String contentTitle;
	private String contentArtist;
	private String contentAlbum;
		
	private String thumbnailPath;
	
	// attribute of PlayList
	private long totalCount;
	private long currentIndex;
	
	/**
	 * Reached through getDuration and setDuration rather than accessors named after the field.
	 */
	private long fDuration;
	private long position;
	private int playState;
	private int volumeValue;
	private int repeatState;
	
	/**
	 * Kept as primitives here, but sent through the Parcel as boxed values with writeValue and
	 * readValue; see writeToParcel.
	 */
	private boolean bMute;
	private boolean bShuffle;
	
	private String curDMRContentTitle;
	private int curDMRPlayState;
	private String curContentID;
	
	/**
	 * Leaves every field at its Java default: null strings, zero numbers and false flags;
	 * getDLNAControllerStatus starts from this blank object.
	 */
	public DLNAControllerStatus() {
		
	}
	
	/**
	 * Fills the fields from the Parcel's current read position; CREATOR reaches this through
	 * createFromParcel.
	 */
	public DLNAControllerStatus(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	/**
	 * Get a DLNAControllerStatus instance based on an InternalDLNAControllerStatus
	 * @param internaldlnaControllerStatus
	 * @return DLNAControllerStatus
	 **/
	public static DLNAControllerStatus getDLNAControllerStatus(
			InternalDLNAControllerStatus internaldlnaControllerStatus) {

		// A null input gives a null result rather than an empty status, so callers must check the
		// return value.
		if (internaldlnaControllerStatus == null) {
			return null;
		}
		
		DLNAControllerStatus dlnaControllerStatus = new DLNAControllerStatus();

		// A NullPointerException thrown by any call stops the copy at that point; the remaining
		// fields keep their defaults, and the partly filled object is still returned.
		try{
			
			dlnaControllerStatus.setRendererId(internaldlnaControllerStatus
					.getRendererId());
			dlnaControllerStatus
					.setContentTitle(internaldlnaControllerStatus.getContentTitle());
			dlnaControllerStatus.setContentArtist(internaldlnaControllerStatus
					.getContentArtist());
			dlnaControllerStatus.setContentAlbum(internaldlnaControllerStatus
					.getContentAlbum());

			dlnaControllerStatus.setThumbnailPath(internaldlnaControllerStatus
					.getThumbnailPath());
			dlnaControllerStatus.setTotalCount(internaldlnaControllerStatus
					.getTotalCount());
			dlnaControllerStatus.setCurrentIndex(internaldlnaControllerStatus
					.getCurrentIndex());
			dlnaControllerStatus.setDuration(internaldlnaControllerStatus
					.getDuration());
			dlnaControllerStatus.setPosition(internaldlnaControllerStatus
					.getPosition());
			dlnaControllerStatus.setPlayState(internaldlnaControllerStatus
					.getPlayState());
			dlnaControllerStatus.setVolumeValue(internaldlnaControllerStatus
					.getVolumeValue());
			dlnaControllerStatus.setRepeatState(internaldlnaControllerStatus
					.getRepeatState());
			dlnaControllerStatus.setMute(internaldlnaControllerStatus.getMute());
			dlnaControllerStatus.setShuffle(internaldlnaControllerStatus
					.getShuffle());
			dlnaControllerStatus
					.setCurDMRContentTitle(internaldlnaControllerStatus
							.getCurDMRContentTitle());
			dlnaControllerStatus
					.setCurDMRPlayState(internaldlnaControllerStatus
							.getCurDMRPlayState());
			dlnaControllerStatus.setCurContentID(internaldlnaControllerStatus
					.getCurContentID());

		}catch(NullPointerException e){
			   	e.printStackTrace();
		}
		
		return dlnaControllerStatus;
	}
	
	/**
	 * Get an InternalDLNAControllerStatus instance based on this DLNAControllerStatus
	 * @return InternalDLNAControllerStatus
	 **/
	public InternalDLNAControllerStatus getInternalDLNAControllerStatus() {
		
		// Unlike the static converter, this always returns a non-null object, even when every
		// field here is null or zero.
		InternalDLNAControllerStatus internaldlnaControllerStatus = new InternalDLNAControllerStatus();
				
		// As in the static converter, a NullPointerException ends the copy early and the partly
		// filled result is returned.
		try{
			
			internaldlnaControllerStatus.setRendererId(this.getRendererId());
			internaldlnaControllerStatus
					.setContentTitle(this.getContentTitle());
			internaldlnaControllerStatus.setContentArtist(this
					.getContentArtist());
			internaldlnaControllerStatus.setContentAlbum(this.getContentAlbum());
			
			internaldlnaControllerStatus.setThumbnailPath(this.getThumbnailPath());
			internaldlnaControllerStatus.setTotalCount(this.getTotalCount());
			internaldlnaControllerStatus.setCurrentIndex(this.getCurrentIndex());
			internaldlnaControllerStatus.setDuration(this.getDuration());
			internaldlnaControllerStatus.setPosition(this.getPosition());
			internaldlnaControllerStatus.setPlayState(this.getPlayState());
			internaldlnaControllerStatus.setVolumeValue(this.getVolumeValue());
			internaldlnaControllerStatus.setRepeatState(this.getRepeatState());
			internaldlnaControllerStatus.setMute(this.getMute());
			internaldlnaControllerStatus.setShuffle(this.getShuffle());
			internaldlnaControllerStatus.setCurDMRContentTitle(this.getCurDMRContentTitle());
			internaldlnaControllerStatus.setCurDMRPlayState(this.getCurDMRPlayState());
			internaldlnaControllerStatus.setCurContentID(this.getCurContentID());
			

		}catch(NullPointerException e){
			   	e.printStackTrace();
		}

		return internaldlnaControllerStatus;
	}
	
	/**
	 * Zero means the Parcel holds no special objects such as file descriptors; every field here is
	 * a plain string, number or boolean.
	 */
	public int describeContents() {
		return 0;
	}
	
	public String getContentAlbum() {
		return contentAlbum;
	}
	
	public String getContentArtist() {
		return contentArtist;
	}
	
	public String getContentTitle() {
		return contentTitle;
	}
	
	/**
	 * Get current content ID.
	 * @return content ID 
	 **/
	public String getCurContentID() {
		return this.curContentID;
	}
	
	/**
	 * Get content title of current DMR.
	 * @return content title 
	 **/
	public String getCurDMRContentTitle() {
		return this.curDMRContentTitle;
	}
	
	/**
	 * Get play state of current DMR.
	 * @return play state 
	 **/
	public int getCurDMRPlayState() {
		return this.curDMRPlayState;
	}
	
	public long getCurrentIndex() {
		return currentIndex;
	}
	
	public long getDuration() {
		return fDuration;
	}
	
	public boolean getMute() {
		return bMute;
	}
	
	public int getPlayState() {
		return playState;
	}
	
	public long getPosition() {
		return position;
	}
	
	/**
	 * Get the renderer ID
	 * @return renderer ID
	 **/
	public String getRendererId() {
		return rendererID;
	}
	
	public int getRepeatState() {
		return repeatState;
	}
	
	public boolean getShuffle() {
		return bShuffle;
	}
	
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	
	
	public long getTotalCount() {
		return totalCount;
	}	
	
	public int getVolumeValue() {
		return volumeValue;
	}
	
	/**
	 * Reads the same field as getShuffle; both names return bShuffle.
	 */
	public boolean isShuffle() {
		return bShuffle;
	}
	
	public void readFromParcel(Parcel in) {
		
		try{
			
			rendererID = in.readString();		
			contentTitle = in.readString();		
			contentArtist = in.readString();	
			contentAlbum = in.readString();
			
			thumbnailPath = in.readString();
			
			totalCount = in.readLong();
			currentIndex = in.readLong();
			fDuration = in.readLong();
			
			position = in.readLong();
			playState = in.readInt();
			volumeValue = in.readInt();			
			repeatState = in.readInt();
			// readValue returns the Boolean that writeValue stored, and the cast unboxes it. A
			// null here throws NullPointerException, which the catch absorbs, and bShuffle and the
			// three fields after it then keep their earlier values.
			bMute = (Boolean)in.readValue(null);
			bShuffle = (Boolean)in.readValue(null);
			
			curDMRContentTitle = in.readString();
			curDMRPlayState = in.readInt();
			curContentID = in.readString();
			
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		
	}
	
	public void setContentAlbum(String contentAlbum) {
		this.contentAlbum = contentAlbum;
	}
	
	public void setContentArtist(String contentArtist) {
		this.contentArtist = contentArtist;
	}
	
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	
	public void setCurContentID(String curContentID) {
		this.curContentID = curContentID;
	}
	
	public void setCurDMRContentTitle(String curDMRContentTitle) {
		this.curDMRContentTitle = curDMRContentTitle;
	}
	
	public void setCurDMRPlayState(int curDMRPlayState) {
		this.curDMRPlayState = curDMRPlayState;
	}
		
	public void setCurrentIndex(long currentIndex) {
		this.currentIndex = currentIndex;
	}
	
	public void setDuration(long fDuration) {
		this.fDuration = fDuration;
	}
	
	public void setMute(boolean bMute) {
		this.bMute = bMute;
	}
	
	public void setPlayState(int playState) {
		this.playState = playState;
	}
	
	public void setPosition(long position) {
		this.position = position;
	}
	
	public void setRendererId(String rendererID) {
		this.rendererID = rendererID;
	}
	
	public void setRepeatState(int repeatState) {
		this.repeatState = repeatState;
	}
	
	public void setShuffle(boolean bShuffle) {
		this.bShuffle = bShuffle;
	}
	
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
	
	public void setVolumeValue(int volumeValue) {
		this.volumeValue = volumeValue;
	}
	
	/**
	 * Writes five strings, four longs, three ints, two boxed booleans, then a string, an int and a
	 * string: seventeen values in all. The flags argument is not used.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
		try{
			
			dest.writeString(rendererID);				
			dest.writeString(contentTitle);				
			dest.writeString(contentArtist);			
			dest.writeString(contentAlbum);
			
			dest.writeString(thumbnailPath);
			
			dest.writeLong(totalCount);
			dest.writeLong(currentIndex);
			dest.writeLong(fDuration);
			
			dest.writeLong(position);
			dest.writeInt(playState);
			dest.writeInt(volumeValue);
			dest.writeInt(repeatState);
			// writeValue stores a type tag along with the value, so these two must be read back
			// with readValue and not with a typed read such as readInt.
			dest.writeValue(bMute);
			dest.writeValue(bShuffle);
			
			dest.writeString(curDMRContentTitle);
			dest.writeInt(curDMRPlayState);
			dest.writeString(curContentID);
			
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The Parcelable mechanism looks up this public static field by the name CREATOR to rebuild
	 * instances; createFromParcel delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<DLNAControllerStatus> CREATOR =
    new Parcelable.Creator<DLNAControllerStatus>()
    {
            public DLNAControllerStatus createFromParcel(Parcel in) {
            	
            	return new DLNAControllerStatus(in);
            }

            // Returns an array of nulls of the requested size, for the caller to fill.
            public DLNAControllerStatus[] newArray(int size) {
            	return new DLNAControllerStatus[size];
            }

            
    };
    
}
