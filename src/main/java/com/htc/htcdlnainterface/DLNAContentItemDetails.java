/*
 * Holds the descriptive fields of one DLNA content item and moves them across process boundaries
 * as a Parcelable, and to and from InternalDLNAContentItemDetails. writeToParcel and
 * readFromParcel use one fixed field order of twelve strings, then four longs, then four strings.
 * CREATOR rebuilds an instance through the Parcel constructor, which relies on that order. The two
 * conversion methods copy all twenty fields one-to-one, and the getters and setters are plain
 * accessors.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

public class DLNAContentItemDetails
  implements Parcelable
{
  /**
   * Android calls createFromParcel to rebuild an instance from a parcel written by writeToParcel,
   * and newArray to size typed arrays.
   */
  public static final Parcelable.Creator<DLNAContentItemDetails> CREATOR = new Parcelable.Creator<DLNAContentItemDetails>()
  {
    public DLNAContentItemDetails createFromParcel(Parcel parcel) {
      return new DLNAContentItemDetails(parcel);
    }

    public DLNAContentItemDetails[] newArray(int size) {
      return new DLNAContentItemDetails[size];
    }
  };
  /**
   * Until set or read from a parcel, the string fields are null and the four long fields are 0.
   */
  private String contentAlbum;
  private String contentArtist;
  private long contentBitRate;
  private String contentComposer;
  private String contentDate;
  private String contentDiscNumber;
  private long contentDuration;
  private long contentFps;
  private String contentGenre;
  private String contentPath;
  private String contentResolution;
  private long contentSize;
  private String contentStatus;
  private String contentTitle;
  private String contentTrackNumber;
  private String contentType;
  private String downloadStoreAlbumArtPath;
  private String fileName;
  private String nameDMS;
  private String thumbnailPath;

  public DLNAContentItemDetails()
  {
  }

  /**
   * The parcel must be positioned at the start of data written by writeToParcel, or every field
   * lands in the wrong member.
   */
  public DLNAContentItemDetails(Parcel parcel)
  {
    readFromParcel(parcel);
  }

  /**
   * Returns null for null input; otherwise it returns a new instance with every field copied from
   * the internal form. A NullPointerException raised while copying is printed, and the partly
   * filled instance is still returned.
   */
  public static DLNAContentItemDetails getDLNAContentItemDetails(InternalDLNAContentItemDetails internalDetails)
  {
    DLNAContentItemDetails details = null;
    if (internalDetails == null) {
      return details;
    }
    try {
      details = new DLNAContentItemDetails();
      details.setThumbnailPath(internalDetails.getThumbnailPath());
      details.setNameDMS(internalDetails.getNameDMS());
      details.setContentTrackNumber(internalDetails.getContentTrackNumber());
      details.setContentDiscNumber(internalDetails.getContentDiscNumber());
      details.setContentFps(internalDetails.getContentFps());
      details.setContentDuration(internalDetails.getContentDuration());
      details.setContentBitRate(internalDetails.getContentBitRate());
      details.setContentSize(internalDetails.getContentSize());
      details.setContentType(internalDetails.getContentType());
      details.setContentResolution(internalDetails.getContentResolution());
      details.setContentComposer(internalDetails.getContentComposer());
      details.setContentGenre(internalDetails.getContentGenre());
      details.setContentDate(internalDetails.getContentDate());
      details.setContentAlbum(internalDetails.getContentAlbum());
      details.setContentArtist(internalDetails.getContentArtist());
      details.setContentTitle(internalDetails.getContentTitle());
      details.setContentPath(internalDetails.getContentPath());
      details.setFileName(internalDetails.getFileName());
      details.setContentStatus(internalDetails.getContentStatus());
      details.setDownloadStoreAlbumArtPath(internalDetails.getDownloadStoreAlbumArtPath());
    } catch (NullPointerException e) {
      e.printStackTrace();
    }return details;
  }

  /**
   * Reads exactly in writeToParcel's order; swapping two lines, or reading a long where a string
   * was written, misaligns every later field.
   */
  private void readFromParcel(Parcel parcel)
  {
    try {
      this.thumbnailPath = parcel.readString();
      this.fileName = parcel.readString();
      this.nameDMS = parcel.readString();
      this.contentPath = parcel.readString();
      this.contentTitle = parcel.readString();
      this.contentArtist = parcel.readString();
      this.contentAlbum = parcel.readString();
      this.contentDate = parcel.readString();
      this.contentGenre = parcel.readString();
      this.contentComposer = parcel.readString();
      this.contentResolution = parcel.readString();
      this.contentType = parcel.readString();
      // The longs sit between the twelfth and thirteenth strings, so a new field must be added at
      // the same position in both methods.
      this.contentSize = parcel.readLong();
      this.contentDuration = parcel.readLong();
      this.contentBitRate = parcel.readLong();
      this.contentFps = parcel.readLong();
      // Disc and track numbers are strings here even though they look numeric, so callers parse
      // them themselves.
      this.contentDiscNumber = parcel.readString();
      this.contentTrackNumber = parcel.readString();
      this.contentStatus = parcel.readString();
      this.downloadStoreAlbumArtPath = parcel.readString();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns 0 because no file descriptors are written into the parcel.
   */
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

  public long getContentBitRate() {
    return this.contentBitRate;
  }

  public String getContentComposer() {
    return this.contentComposer;
  }

  public String getContentDate() {
    return this.contentDate;
  }

  public String getContentDiscNumber() {
    return this.contentDiscNumber;
  }

  public long getContentDuration() {
    return this.contentDuration;
  }

  public long getContentFps() {
    return this.contentFps;
  }

  public String getContentGenre() {
    return this.contentGenre;
  }

  public String getContentPath() {
    return this.contentPath;
  }

  public String getContentResolution() {
    return this.contentResolution;
  }

  public long getContentSize() {
    return this.contentSize;
  }

  public String getContentStatus() {
    return this.contentStatus;
  }

  public String getContentTitle() {
    return this.contentTitle;
  }

  public String getContentTrackNumber() {
    return this.contentTrackNumber;
  }

  public String getContentType() {
    return this.contentType;
  }

  public String getDownloadStoreAlbumArtPath() {
    return this.downloadStoreAlbumArtPath;
  }

  public String getFileName() {
    return this.fileName;
  }

  /**
   * Unlike the static factory, this always returns a new non-null instance, with null strings and
   * zero longs copied as they are.
   */
  public InternalDLNAContentItemDetails getInternalDLNAContentItemDetails() {
    InternalDLNAContentItemDetails internalDetails = new InternalDLNAContentItemDetails();
    try {
      internalDetails.setThumbnailPath(getThumbnailPath());
      internalDetails.setNameDMS(getNameDMS());
      internalDetails.setContentTrackNumber(getContentTrackNumber());
      internalDetails.setContentDiscNumber(getContentDiscNumber());
      internalDetails.setContentFps(getContentFps());
      internalDetails.setContentDuration(getContentDuration());
      internalDetails.setContentBitRate(getContentBitRate());
      internalDetails.setContentSize(getContentSize());
      internalDetails.setContentType(getContentType());
      internalDetails.setContentResolution(getContentResolution());
      internalDetails.setContentComposer(getContentComposer());
      internalDetails.setContentGenre(getContentGenre());
      internalDetails.setContentDate(getContentDate());
      internalDetails.setContentAlbum(getContentAlbum());
      internalDetails.setContentArtist(getContentArtist());
      internalDetails.setContentTitle(getContentTitle());
      internalDetails.setContentPath(getContentPath());
      internalDetails.setFileName(getFileName());
      internalDetails.setContentStatus(getContentStatus());
      internalDetails.setDownloadStoreAlbumArtPath(getDownloadStoreAlbumArtPath());
    } catch (NullPointerException e) {
      e.printStackTrace();
    }return internalDetails;
  }

  public String getNameDMS() {
    return this.nameDMS;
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

  public void setContentBitRate(long contentBitRate) {
    this.contentBitRate = contentBitRate;
  }

  public void setContentComposer(String contentComposer) {
    this.contentComposer = contentComposer;
  }

  public void setContentDate(String contentDate) {
    this.contentDate = contentDate;
  }

  public void setContentDiscNumber(String contentDiscNumber) {
    this.contentDiscNumber = contentDiscNumber;
  }

  public void setContentDuration(long contentDuration) {
    this.contentDuration = contentDuration;
  }

  public void setContentFps(long contentFps) {
    this.contentFps = contentFps;
  }

  public void setContentGenre(String contentGenre) {
    this.contentGenre = contentGenre;
  }

  public void setContentPath(String contentPath) {
    this.contentPath = contentPath;
  }

  public void setContentResolution(String contentResolution) {
    this.contentResolution = contentResolution;
  }

  public void setContentSize(long contentSize) {
    this.contentSize = contentSize;
  }

  public void setContentStatus(String contentStatus) {
    this.contentStatus = contentStatus;
  }

  public void setContentTitle(String contentTitle) {
    this.contentTitle = contentTitle;
  }

  public void setContentTrackNumber(String contentTrackNumber) {
    this.contentTrackNumber = contentTrackNumber;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public void setDownloadStoreAlbumArtPath(String downloadStoreAlbumArtPath) {
    this.downloadStoreAlbumArtPath = downloadStoreAlbumArtPath;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setNameDMS(String nameDMS) {
    this.nameDMS = nameDMS;
  }

  public void setThumbnailPath(String thumbnailPath) {
    this.thumbnailPath = thumbnailPath;
  }

  /**
   * The flags are not used; the write order must mirror readFromParcel one-for-one, and null
   * strings are written as null and read back as null.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    try {
      parcel.writeString(this.thumbnailPath);
      parcel.writeString(this.fileName);
      parcel.writeString(this.nameDMS);
      parcel.writeString(this.contentPath);
      parcel.writeString(this.contentTitle);
      parcel.writeString(this.contentArtist);
      parcel.writeString(this.contentAlbum);
      parcel.writeString(this.contentDate);
      parcel.writeString(this.contentGenre);
      parcel.writeString(this.contentComposer);
      parcel.writeString(this.contentResolution);
      parcel.writeString(this.contentType);
      // Size, duration, bit rate and frame rate are written as 8-byte longs, in the same order
      // readFromParcel reads them.
      parcel.writeLong(this.contentSize);
      parcel.writeLong(this.contentDuration);
      parcel.writeLong(this.contentBitRate);
      parcel.writeLong(this.contentFps);
      parcel.writeString(this.contentDiscNumber);
      parcel.writeString(this.contentTrackNumber);
      parcel.writeString(this.contentStatus);
      parcel.writeString(this.downloadStoreAlbumArtPath);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }
}
