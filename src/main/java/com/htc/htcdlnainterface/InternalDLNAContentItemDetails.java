/*
 * Holds the descriptive details of one content item (paths, text tags, four numeric values and a
 * status string) and moves them between processes as a Parcelable. Values are set one by one
 * through the setters and flattened by writeToParcel. They are rebuilt only through the Parcel
 * constructor, which the CREATOR calls, because readFromParcel is private. Both parcel methods
 * walk the twenty fields in the same fixed order. A default-constructed instance has every string
 * null and every number 0.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

public class InternalDLNAContentItemDetails implements Parcelable {

    /**
     * Fields keep Java defaults until set: strings start null and the four long values start 0.
     */
    private String thumbnailPath;
    private String fileName;
    private String nameDMS;/* Name of DMS */
    private String contentPath;
    private String contentTitle;/* song title */
    private String contentArtist;/* media artist */
    private String contentAlbum;/* album name */
    private String contentDate;
    private String contentGenre;/* music genre */
    private String contentComposer;/* media composer */
    private String contentResolution;
    private String contentType;
    private long contentSize;
    private long contentDuration;
    private long contentBitRate;
    private long contentFps;
    /**
     * Disc and track numbers are kept as strings, so they are stored exactly as given and are
     * never parsed or range-checked.
     */
    private String contentDiscNumber;/* music disc number */
    private String contentTrackNumber;/* music track number */
    private String contentStatus;
    private String downloadStoreAlbumArtPath;

    public InternalDLNAContentItemDetails() {
    }

    /**
     * Used by CREATOR. The parcel must be positioned at the start of data written by
     * writeToParcel.
     */
    public InternalDLNAContentItemDetails(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Because this is private, an existing instance cannot be refilled; reading happens once, in
     * the Parcel constructor. The order is twelve strings, four longs, then four strings, matching
     * writeToParcel exactly. Adding or moving a field on one side only would make every later
     * value be read from the wrong position.
     */
    private void readFromParcel(Parcel source) {
        try {
            thumbnailPath = source.readString();
            fileName = source.readString();
            nameDMS = source.readString();
            contentPath = source.readString();
            contentTitle = source.readString();
            contentArtist = source.readString();
            contentAlbum = source.readString();
            contentDate = source.readString();
            contentGenre = source.readString();
            contentComposer = source.readString();
            contentResolution = source.readString();
            contentType = source.readString();
            // The four numbers are read as 64-bit longs and, like the strings, are taken without
            // any range check.
            contentSize = source.readLong();
            contentDuration = source.readLong();
            contentBitRate = source.readLong();
            contentFps = source.readLong();
            contentDiscNumber = source.readString();
            contentTrackNumber = source.readString();
            contentStatus = source.readString();
            downloadStoreAlbumArtPath = source.readString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getNameDMS() {
        return nameDMS;
    }

    public String getContentPath() {
        return contentPath;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentArtist() {
        return contentArtist;
    }

    public String getContentAlbum() {
        return contentAlbum;
    }

    public String getContentDate() {
        return contentDate;
    }

    public String getContentGenre() {
        return contentGenre;
    }

    public String getContentComposer() {
        return contentComposer;
    }

    public String getContentResolution() {
        return contentResolution;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentSize() {
        return contentSize;
    }

    public long getContentDuration() {
        return contentDuration;
    }

    public long getContentBitRate() {
        return contentBitRate;
    }

    public long getContentFps() {
        return contentFps;
    }

    public String getContentDiscNumber() {
        return contentDiscNumber;
    }

    public String getContentTrackNumber() {
        return contentTrackNumber;
    }

    public String getContentStatus() {
        return contentStatus;
    }

    public String getDownloadStoreAlbumArtPath() {
        return downloadStoreAlbumArtPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setNameDMS(String nameDMS) {
        this.nameDMS = nameDMS;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setContentArtist(String contentArtist) {
        this.contentArtist = contentArtist;
    }

    public void setContentAlbum(String contentAlbum) {
        this.contentAlbum = contentAlbum;
    }

    public void setContentDate(String contentDate) {
        this.contentDate = contentDate;
    }

    public void setContentGenre(String contentGenre) {
        this.contentGenre = contentGenre;
    }

    public void setContentComposer(String contentComposer) {
        this.contentComposer = contentComposer;
    }

    public void setContentResolution(String contentResolution) {
        this.contentResolution = contentResolution;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentDuration(long contentDuration) {
        this.contentDuration = contentDuration;
    }

    public void setContentBitRate(long contentBitRate) {
        this.contentBitRate = contentBitRate;
    }

    public void setContentFps(long contentFps) {
        this.contentFps = contentFps;
    }

    public void setContentDiscNumber(String contentDiscNumber) {
        this.contentDiscNumber = contentDiscNumber;
    }

    public void setContentTrackNumber(String contentTrackNumber) {
        this.contentTrackNumber = contentTrackNumber;
    }

    public void setContentStatus(String contentStatus) {
        this.contentStatus = contentStatus;
    }

    public void setDownloadStoreAlbumArtPath(String downloadStoreAlbumArtPath) {
        this.downloadStoreAlbumArtPath = downloadStoreAlbumArtPath;
    }

    /**
     * Writes the same twenty values in the same order that readFromParcel reads them. Null strings
     * are written as null markers and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(thumbnailPath);
            dest.writeString(fileName);
            dest.writeString(nameDMS);
            dest.writeString(contentPath);
            dest.writeString(contentTitle);
            dest.writeString(contentArtist);
            dest.writeString(contentAlbum);
            dest.writeString(contentDate);
            dest.writeString(contentGenre);
            dest.writeString(contentComposer);
            dest.writeString(contentResolution);
            dest.writeString(contentType);
            // The four long values sit between the first twelve strings and the last four, and
            // readFromParcel expects them at exactly this position.
            dest.writeLong(contentSize);
            dest.writeLong(contentDuration);
            dest.writeLong(contentBitRate);
            dest.writeLong(contentFps);
            dest.writeString(contentDiscNumber);
            dest.writeString(contentTrackNumber);
            dest.writeString(contentStatus);
            dest.writeString(downloadStoreAlbumArtPath);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the platform rebuild instances and arrays. createFromParcel is the only path that calls
     * the private readFromParcel.
     */
    public static final Parcelable.Creator<InternalDLNAContentItemDetails> CREATOR = new Parcelable.Creator<InternalDLNAContentItemDetails>() {
        @Override
        public InternalDLNAContentItemDetails createFromParcel(Parcel in) {

            return new InternalDLNAContentItemDetails(in);
        }

        @Override
        public InternalDLNAContentItemDetails[] newArray(int size) {

            return new InternalDLNAContentItemDetails[size];
        }

    };

}
