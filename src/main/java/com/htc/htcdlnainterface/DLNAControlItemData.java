/*
 * Carries the state of one DLNA playback control item, such as renderer id, current content id,
 * index, duration, size and display metadata, as a Parcelable. It also converts to and from
 * InternalDLNAControlItemData. writeToParcel and readFromParcel share one field order of six
 * strings, then three longs, then two strings, and CREATOR rebuilds instances through the Parcel
 * constructor. The remaining methods are plain accessors.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

public class DLNAControlItemData
  implements Parcelable
{
  /**
   * Android calls createFromParcel with a parcel written by writeToParcel, and newArray to size
   * typed arrays.
   */
  public static final Parcelable.Creator<DLNAControlItemData> CREATOR = new Parcelable.Creator<DLNAControlItemData>()
  {
    public DLNAControlItemData createFromParcel(Parcel parcel) {
      return new DLNAControlItemData(parcel);
    }

    public DLNAControlItemData[] newArray(int size) {
      return new DLNAControlItemData[size];
    }
  };
  private String contentAlbum;
  private String contentArtist;
  private String contentDate;
  private String contentTitle;
  private String curContentID;
  private long currentIndex;
  private String downloadStoreAlbumArtPath;
  /**
   * Reached through getDuration and setDuration rather than accessors named after the field; it is
   * 0 until set.
   */
  private long fDuration;
  private long fileSize;
  private String rendererID;
  private String thumbnailPath;

  public DLNAControlItemData()
  {
  }

  /**
   * Reads the fields in the order writeToParcel wrote them, starting with the renderer id.
   */
  public DLNAControlItemData(Parcel parcel)
  {
    readFromParcel(parcel);
  }

  /**
   * Returns null for null input; otherwise it copies all eleven fields. A NullPointerException
   * while copying is printed, and the partly filled instance is returned.
   */
  public static DLNAControlItemData getDLNAControlItemData(InternalDLNAControlItemData internalData)
  {
    DLNAControlItemData data = null;
    if (internalData == null) {
      return data;
    }
    try {
      data = new DLNAControlItemData();
      data.setFileSize(internalData.getFileSize());
      data.setRendererID(internalData.getRendererID());
      data.setCurContentID(internalData.getCurContentID());
      data.setThumbnailPath(internalData.getThumbnailPath());
      data.setDownloadStoreAlbumArtPath(internalData.getDownloadStoreAlbumArtPath());
      data.setCurrentIndex(internalData.getCurrentIndex());
      data.setDuration(internalData.getDuration());
      data.setContentDate(internalData.getContentDate());
      data.setContentTitle(internalData.getContentTitle());
      data.setContentArtist(internalData.getContentArtist());
      data.setContentAlbum(internalData.getContentAlbum());
    } catch (NullPointerException e) {
      e.printStackTrace();
    }return data;
  }

  /**
   * The order must stay in step with writeToParcel: rendererID through thumbnailPath as strings,
   * then currentIndex, duration and size as longs, then the two trailing strings.
   */
  private void readFromParcel(Parcel parcel)
  {
    try {
      this.rendererID = parcel.readString();
      this.contentTitle = parcel.readString();
      this.contentArtist = parcel.readString();
      this.contentAlbum = parcel.readString();
      this.contentDate = parcel.readString();
      this.thumbnailPath = parcel.readString();
      this.currentIndex = parcel.readLong();
      this.fDuration = parcel.readLong();
      this.fileSize = parcel.readLong();
      this.downloadStoreAlbumArtPath = parcel.readString();
      this.curContentID = parcel.readString();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  public int describeContents()
  {
    return 0;
  }

  public String getContentAlbum()
  {
    return this.contentAlbum;
  }

  public String getContentArtist() {
    return this.contentArtist;
  }

  public String getContentDate() {
    return this.contentDate;
  }

  public String getContentTitle() {
    return this.contentTitle;
  }

  public String getCurContentID() {
    return this.curContentID;
  }

  public long getCurrentIndex() {
    return this.currentIndex;
  }

  public String getDownloadStoreAlbumArtPath() {
    return this.downloadStoreAlbumArtPath;
  }

  public long getDuration() {
    return this.fDuration;
  }

  public long getFileSize() {
    return this.fileSize;
  }

  /**
   * Always returns a new non-null internal instance and copies every field, nulls included.
   */
  public InternalDLNAControlItemData getInternalDLNAControlItemData() {
    InternalDLNAControlItemData internalData = new InternalDLNAControlItemData();
    try {
      internalData.setFileSize(getFileSize());
      internalData.setRendererID(getRendererID());
      internalData.setCurContentID(getCurContentID());
      internalData.setThumbnailPath(getThumbnailPath());
      internalData.setDownloadStoreAlbumArtPath(getDownloadStoreAlbumArtPath());
      internalData.setCurrentIndex(getCurrentIndex());
      internalData.setDuration(getDuration());
      internalData.setContentDate(getContentDate());
      internalData.setContentTitle(getContentTitle());
      internalData.setContentArtist(getContentArtist());
      internalData.setContentAlbum(getContentAlbum());
    } catch (NullPointerException e) {
      e.printStackTrace();
    }return internalData;
  }

  public String getRendererID() {
    return this.rendererID;
  }

  public String getThumbnailPath() {
    return this.thumbnailPath;
  }

  public void setContentAlbum(String contentAlbum)
  {
    this.contentAlbum = contentAlbum;
  }

  public void setContentArtist(String contentArtist) {
    this.contentArtist = contentArtist;
  }

  public void setContentDate(String contentDate) {
    this.contentDate = contentDate;
  }

  public void setContentTitle(String contentTitle) {
    this.contentTitle = contentTitle;
  }

  public void setCurContentID(String curContentID) {
    this.curContentID = curContentID;
  }

  public void setCurrentIndex(long currentIndex) {
    this.currentIndex = currentIndex;
  }

  public void setDownloadStoreAlbumArtPath(String downloadStoreAlbumArtPath) {
    this.downloadStoreAlbumArtPath = downloadStoreAlbumArtPath;
  }

  public void setDuration(long duration) {
    this.fDuration = duration;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public void setRendererID(String rendererID) {
    this.rendererID = rendererID;
  }

  public void setThumbnailPath(String thumbnailPath) {
    this.thumbnailPath = thumbnailPath;
  }

  /**
   * The flags are not used, and each write pairs with the read at the same position in
   * readFromParcel.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    try {
      parcel.writeString(this.rendererID);
      parcel.writeString(this.contentTitle);
      parcel.writeString(this.contentArtist);
      parcel.writeString(this.contentAlbum);
      parcel.writeString(this.contentDate);
      parcel.writeString(this.thumbnailPath);
      // The three longs are written between thumbnailPath and downloadStoreAlbumArtPath; moving
      // them changes the layout that readers expect.
      parcel.writeLong(this.currentIndex);
      parcel.writeLong(this.fDuration);
      parcel.writeLong(this.fileSize);
      parcel.writeString(this.downloadStoreAlbumArtPath);
      parcel.writeString(this.curContentID);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }
}
