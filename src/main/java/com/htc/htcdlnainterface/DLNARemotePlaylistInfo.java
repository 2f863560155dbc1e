/*
 * Carries the parameters of a remote playlist request (server, content and container IDs, a filter
 * capability, a duration in milliseconds, start and end indexes and a direction) and sends them
 * between processes as a Parcelable. getDLNARemotePlaylistInfo and
 * getInternalDLNARemotePlaylistInfo copy all eight fields between this class and
 * InternalDLNARemotePlaylistInfo. writeToParcel and readFromParcel share their own fixed order,
 * which does not depend on the order the converters use.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

public class DLNARemotePlaylistInfo implements Parcelable {
	private String serverID;
	private String contentID;
	private String containerID;
	private int filterCapability;
	private long durationMillis;
	private long startIndex;
	private long endIndex;
	private int direction;
	
	/**
	 * Leaves the IDs null and the numeric fields zero until the setters or a converter fill them.
	 */
	public DLNARemotePlaylistInfo() {
		
	}
	
	/**
	 * readFromParcel is private, so this constructor, reached through CREATOR, is the only way to
	 * fill an instance from a Parcel.
	 */
	public DLNARemotePlaylistInfo(Parcel parcel) {
		readFromParcel(parcel);
	}
	 
	/**
	 * Get a DLNARemotePlaylistInfo instance based on an InternalDLNARemotePlaylistInfo
	 * @param internalList
	 * @return DLNARemotePlaylistInfo
	 **/
	public static DLNARemotePlaylistInfo getDLNARemotePlaylistInfo(
			InternalDLNARemotePlaylistInfo internalList) {

		// A null input gives a null result, not an empty object.
		if (internalList == null) {
			return null;
		}
		
		DLNARemotePlaylistInfo dlnaRPlInfo = new DLNARemotePlaylistInfo();
		
		// A NullPointerException from any call ends the copy; the fields not yet set keep their
		// defaults, and the partial object is still returned.
		try{
			// The copy starts with direction, while the Parcel order starts with serverID; a
			// field-by-field copy is not affected by order, but the Parcel methods are.
			dlnaRPlInfo.setDirection(internalList.getDirection());
			dlnaRPlInfo.setEndIndex(internalList.getEndIndex());
			dlnaRPlInfo.setStartIndex(internalList.getStartIndex());
			dlnaRPlInfo.setFilterCapability(internalList.getFilterCapability());
			dlnaRPlInfo.setContainerID(internalList.getContainerID());
			dlnaRPlInfo.setContentID(internalList.getContentID());
			dlnaRPlInfo.setDurationMillis(internalList.getDurationMillis());
			dlnaRPlInfo.setServerID(internalList.getServerID());
			
		}catch(NullPointerException e){
			   	e.printStackTrace();
		}
		
		return dlnaRPlInfo;
	}
	
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Get container ID of this remote playlist.
	 * @return container ID
	 **/
	public String getContainerID() {
		return containerID;
	}
	
	/**
	 * Get content ID of this remote playlist.
	 * @return content ID of playlist
	 **/
	public String getContentID() {
		return contentID;
	}
	
	public int getDirection() {
		return direction;
	}
	
	public long getDurationMillis() {
		return durationMillis;
	}
	
	public long getEndIndex() {
		return endIndex;
	}
	
	public int getFilterCapability() {
		return filterCapability;
	}
	
	/**
	 * Get a InternalDLNARemotePlaylistInfo instance based on this DLNARemotePlaylistInfo
	 * @return InternalDLNARemotePlaylistInfo
	 **/
	public InternalDLNARemotePlaylistInfo getInternalDLNARemotePlaylistInfo() {
		// Always returns a new non-null object; a NullPointerException during the copy leaves the
		// later fields at their defaults.
		InternalDLNARemotePlaylistInfo internalList = new InternalDLNARemotePlaylistInfo();
		
		try{
			
			internalList.setDirection(this.getDirection());
			internalList.setEndIndex(this.getEndIndex());
			internalList.setStartIndex(this.getStartIndex());
			internalList.setFilterCapability(this.getFilterCapability());
			internalList.setContainerID(this.getContainerID());
			internalList.setContentID(this.getContentID());
			internalList.setDurationMillis(this.getDurationMillis());
			internalList.setServerID(this.getServerID());
			
		}catch(NullPointerException e){
			   	e.printStackTrace();
		}
		
		return internalList;
	}
	
	/**
	 * Get server ID of this remote playlist. 
	 * @return server ID
	 **/
	public String getServerID() {
		return serverID;
	}
	
	public long getStartIndex() {
		return startIndex;
	}
	
	/**
	 * Reads three strings, one int, three longs and one int. These must mirror writeToParcel in
	 * type and position, or for example startIndex would pick up the duration value.
	 */
	private void readFromParcel(Parcel in) {
		try{
			serverID = in.readString();
			contentID = in.readString();
			containerID = in.readString();
			filterCapability = in.readInt();
			durationMillis = in.readLong();
			startIndex = in.readLong();
			endIndex = in.readLong();
			direction = in.readInt();
			
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	
	public void setContainerID(String containerID) {
		this.containerID = containerID;
	}
	
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public void setDurationMillis(long durationMillis) {
		this.durationMillis = durationMillis;
	}
	
	public void setEndIndex(long endIndex) {
		this.endIndex = endIndex;
	}
	
	public void setFilterCapability(int filterCapability) {
		this.filterCapability = filterCapability;
	}
	
	public void setServerID(String serverID) {
		this.serverID = serverID;
	}
	
	public void setStartIndex(long startIndex) {
		this.startIndex = startIndex;
	}
	
	/**
	 * The flags argument is not used; each field goes through a typed write, so the matching typed
	 * read must come at the same position.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
		try{
			dest.writeString(serverID);
			dest.writeString(contentID);
			dest.writeString(containerID);
			dest.writeInt(filterCapability);
			
			dest.writeLong(durationMillis);
			dest.writeLong(startIndex);
			dest.writeLong(endIndex);
			dest.writeInt(direction);

		}catch(NullPointerException e){
			   	e.printStackTrace();
		}
	}
	
	/**
	 * Found by name as the public static CREATOR field when a Parcel is turned back into this
	 * type.
	 */
	public static final Parcelable.Creator<DLNARemotePlaylistInfo> CREATOR =
    new Parcelable.Creator<DLNARemotePlaylistInfo>()
    {
            public DLNARemotePlaylistInfo createFromParcel(Parcel in) {
            	return new DLNARemotePlaylistInfo(in);
            }

            // Returns an array of nulls of the given size.
            public DLNARemotePlaylistInfo[] newArray(int size) {
            	return new DLNARemotePlaylistInfo[size];
            }
    };
}
