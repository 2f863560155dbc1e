/*
 * Carries one pushed media item through a Parcel: a media file path, a metadata file path, a
 * thumbnail path, a title, a total file size and a downloaded size. writeToParcel writes the four
 * strings and then the two longs, and readFromParcel reads them back in that order. It is reached
 * only from the Parcel constructor, which CREATOR calls. The getters and setters store and return
 * the values unchanged.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

public class InternalDLNAPushMediaInfo implements Parcelable {
	private String mediaFilePath   = null;
	private String metaDataFilePath = null;
	private String thumbFilePath   = null;
	private String title  		   = null;
	private long   totalFileSize   = 0;
	/**
	 * No link between downloadedSize and totalFileSize is enforced; setting 1500 downloaded
	 * against 1000 total is stored and parceled as given.
	 */
	private long   downloadedSize  = 0;
	
	public InternalDLNAPushMediaInfo(){
		mediaFilePath    = null;
		metaDataFilePath = null;
		thumbFilePath    = null;
		title  		     = null;
		totalFileSize   = 0;    
		downloadedSize  = 0;    
	}
	
	/**
	 * Private, so it runs only from the Parcel constructor. A NullPointerException is caught and
	 * printed, which leaves any field not yet reached at the null or 0 set just before the call.
	 */
	private void readFromParcel(Parcel in) 
    {
		try
		{
	    	mediaFilePath    = in.readString();
	    	metaDataFilePath = in.readString();
	    	thumbFilePath    = in.readString();
	    	title 			 = in.readString();
	    	totalFileSize    = in.readLong();
	    	downloadedSize   = in.readLong();			
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}    	       
    }

	public int describeContents() {
		return 0;
	}
	
	/**
	 * The flags are ignored. Strings go first and longs last; changing this order without changing
	 * readFromParcel would shift every later value when it is read.
	 */
	public void writeToParcel(Parcel dest, int flags) 
	{
		try
		{
			dest.writeString(mediaFilePath);
			dest.writeString(metaDataFilePath);
			dest.writeString(thumbFilePath);
			dest.writeString(title);
			dest.writeLong(totalFileSize);
			dest.writeLong(downloadedSize);			
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
    }	
	
	/**
	 * Android uses this static field to rebuild the object; newArray gives an array of nulls.
	 */
	public static final Parcelable.Creator<InternalDLNAPushMediaInfo> CREATOR = new Parcelable.Creator<InternalDLNAPushMediaInfo>() {
        public InternalDLNAPushMediaInfo createFromParcel(Parcel in) {
            return new InternalDLNAPushMediaInfo(in);
        }

        public InternalDLNAPushMediaInfo[] newArray(int size) {
            return new InternalDLNAPushMediaInfo[size];
        }
    };
    
    /**
     * Resetting the fields first keeps a partial read from exposing anything but null or 0 in the
     * fields it never reached.
     */
    public InternalDLNAPushMediaInfo(Parcel in) 
    {
    	this.mediaFilePath   = null;
    	this.metaDataFilePath = null;
    	this.thumbFilePath   = null;
    	this.title 			 = null;
    	this.totalFileSize   = 0;
    	this.downloadedSize  = 0;
    	readFromParcel(in);
	}
    
    public String getMediaFilePath() {
		return mediaFilePath;
	}

	public String getMetaDataFilePath() {
		return metaDataFilePath;
	}

	public String getThumbFilePath() {
		return thumbFilePath;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public String getTitle() {
		return title;
	}

	public long getTotalFileSize() {
		return totalFileSize;
	}

	public void setMediaFilePath(String mediaFilePath) {
		this.mediaFilePath = mediaFilePath;
	}

	public void setMetaDataFilePath(String metaDataFilePath) {
		this.metaDataFilePath = metaDataFilePath;
	}

	public void setThumbFilePath(String thumbFilePath) {
		this.thumbFilePath = thumbFilePath;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalFileSize(long totalFileSize) {
		this.totalFileSize = totalFileSize;
	}
}
