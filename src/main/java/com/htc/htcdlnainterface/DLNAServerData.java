/*
 * Holds a server's id, name and thumbnail path and moves them between processes as a Parcelable,
 * with conversions to and from InternalDLNAServerData. All three values are set together through
 * setServerData. writeToParcel and readFromParcel share the order id, name, thumbnail path.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

public class DLNAServerData implements Parcelable{
	
	/**
	 * Field [serverID] identifies the server
	 */
	private String serverID = null;
	
	/**
	 * Field [serverName] is the name of the server
	 */
	private String serverName = null;
	
	/**
	 * Field [thumbnailPath] is the path of the thumbnail of the server
	 */
	private String thumbnailPath = null;
	
	public DLNAServerData(){
		serverID = null;
		serverName = null;
		thumbnailPath = null;
	}
	
	public DLNAServerData(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * Returns null for null input; otherwise it copies the three values through a single
	 * setServerData call. If reading the source throws a NullPointerException, the trace is
	 * printed and an instance with all three fields null is returned.
	 */
	public static DLNAServerData getDLNAServerData(InternalDLNAServerData source) {
		if (source == null)
			return null;
		DLNAServerData dest = new DLNAServerData();
		try {
			dest.setServerData(source.getServerId(), source.getServerName(), source.getThumbnailPath());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		return dest;
	}
	
	public String getServerId() {
        return serverID;
    }
    
    public String getServerName() {
        return serverName;
    }
    
    public String getThumbnailPath() {
        return thumbnailPath;
    }
    
    /**
     * Replaces all three values at once. There are no separate setters, so changing one value
     * means passing the other two again.
     */
    public void setServerData(String id, String name, String thmbPath) {
        serverID = id;
        serverName = name;
        thumbnailPath = thmbPath;
    }
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Must read in the same order writeToParcel writes: id, name, then thumbnail path.
	 */
	public void readFromParcel(Parcel source) {
        try {
        	serverID = source.readString();
            serverName = source.readString();
            thumbnailPath = source.readString();
        } catch (NullPointerException e) {
        	e.printStackTrace();
        } 
    }
	
	/**
	 * Mirrors getDLNAServerData by passing this object's three values to the new internal object's
	 * setServerData.
	 */
	public InternalDLNAServerData getInternalDLNAServerData(){
		InternalDLNAServerData dest = new InternalDLNAServerData();
		try {
			dest.setServerData(this.getServerId(), this.getServerName(), this.getThumbnailPath());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return dest;
	}
	
	/**
     * write the data into Parcel
     *
     * @category Initial
     */
    public void writeToParcel(Parcel dest, int flags) {
    	try {
	    	dest.writeString(serverID);
	        dest.writeString(serverName);
	        dest.writeString(thumbnailPath);
    	} catch (NullPointerException e) {
        	e.printStackTrace();
        } 
    }
	
	/**
	 * createFromParcel delegates to the Parcel constructor; newArray only allocates an empty
	 * array.
	 */
	public static final Parcelable.Creator<DLNAServerData> CREATOR = new Parcelable.Creator<DLNAServerData>() {
        public DLNAServerData createFromParcel(Parcel in) {
            return new DLNAServerData(in);
        }
        
        public DLNAServerData[] newArray(int size) {
            return new DLNAServerData[size];
        }
    };
}
