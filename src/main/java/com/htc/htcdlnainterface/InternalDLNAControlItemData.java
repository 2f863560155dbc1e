/*
 * Holds a renderer id, item text and paths, a current index, a duration, a file size and a content
 * id, and moves them between processes as a Parcelable. Values are set through the setters and
 * flattened by writeToParcel. They are rebuilt only through the Parcel constructor that the
 * CREATOR calls, since readFromParcel is private. The parcel order differs from the field
 * declaration order, so both parcel methods must be changed together.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

public class InternalDLNAControlItemData implements Parcelable {

    /**
     * Field [rendererID] identifies the media renderer
     */
    private String rendererID;

    /**
     * Field [currentIndex] is the current playing index
     */
    private long currentIndex;

    /**
     * Field [fDuration] is duration of play
     */
    private long fDuration;

    /**
     * Field [fileSize] is size of content
     */
    private long fileSize;

    /**
     * These seven strings start null, and the three longs above start 0, until they are set.
     */
    private String contentTitle;
    private String contentArtist;
    private String contentAlbum;
    private String contentDate;
    private String thumbnailPath;
    private String downloadStoreAlbumArtPath;
    private String curContentID;

    public InternalDLNAControlItemData() {
    }

    public InternalDLNAControlItemData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads rendererID first, then the five title, artist, album, date and thumbnail strings. Next
     * come index, duration and size as longs, then the album-art path and the content id. This is
     * not the declaration order, and writeToParcel must keep exactly the same sequence.
     */
    private void readFromParcel(Parcel source) {
        try {
            rendererID = source.readString();
            contentTitle = source.readString();
            contentArtist = source.readString();
            contentAlbum = source.readString();
            contentDate = source.readString();
            thumbnailPath = source.readString();
            currentIndex = source.readLong();
            fDuration = source.readLong();
            fileSize = source.readLong();
            downloadStoreAlbumArtPath = source.readString();
            curContentID = source.readString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getRendererID() {
        return rendererID;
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

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public long getCurrentIndex() {
        return currentIndex;
    }

    public long getDuration() {
        return fDuration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getDownloadStoreAlbumArtPath() {
        return downloadStoreAlbumArtPath;
    }

    public String getCurContentID() {
        return curContentID;
    }

    public void setRendererID(String rendererID) {
        this.rendererID = rendererID;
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

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setCurrentIndex(long index) {
        this.currentIndex = index;
    }

    public void setDuration(long duration) {
        this.fDuration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDownloadStoreAlbumArtPath(String downloadStoreAlbumArtPath) {
        this.downloadStoreAlbumArtPath = downloadStoreAlbumArtPath;
    }

    public void setCurContentID(String curContentID) {
        this.curContentID = curContentID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors readFromParcel. Null strings become null markers that read back as null.
        try {
            dest.writeString(rendererID);
            dest.writeString(contentTitle);
            dest.writeString(contentArtist);
            dest.writeString(contentAlbum);
            dest.writeString(contentDate);
            dest.writeString(thumbnailPath);
            // The three longs are written after thumbnailPath and before
            // downloadStoreAlbumArtPath, which is where readFromParcel expects them.
            dest.writeLong(currentIndex);
            dest.writeLong(fDuration);
            dest.writeLong(fileSize);
            dest.writeString(downloadStoreAlbumArtPath);
            dest.writeString(curContentID);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * createFromParcel is the only path to the private readFromParcel; newArray only allocates an
     * empty array.
     */
    public static final Parcelable.Creator<InternalDLNAControlItemData> CREATOR = new Parcelable.Creator<InternalDLNAControlItemData>() {
        @Override
        public InternalDLNAControlItemData createFromParcel(Parcel in) {

            return new InternalDLNAControlItemData(in);
        }

        @Override
        public InternalDLNAControlItemData[] newArray(int size) {

            return new InternalDLNAControlItemData[size];
        }
    };

}
