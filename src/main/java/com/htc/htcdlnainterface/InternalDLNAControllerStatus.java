/*
 * Holds a snapshot of a playback controller's state and carries it across an Android Parcel. The
 * snapshot has a renderer id, the current item's title, artist, album and thumbnail path, a count
 * and index, a duration and position, play, volume and repeat states, and shuffle and mute flags.
 * It also has a second title and play-state pair and a content id. writeToParcel and
 * readFromParcel handle the same seventeen values in the same order, and CREATOR rebuilds an
 * instance through the Parcel constructor, which resets the fields and then calls readFromParcel.
 */
package com.htc.htcdlnainterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable holder whose setters store values without any range or null checks, so callers decide
 * what each int state means.
 */
public class InternalDLNAControllerStatus implements Parcelable{
    private String              rendererID                      = null;
    private String              contentTitle                    = null;
    private String              contentArtist                   = null;
    private String              contentAlbum                    = null;
    private String              thumbnailPath                   = null;

    private long                totalCount                      = 0;
    private long                currentIndex                    = 0;
    private long                fDuration                       = 0;
    private long                position                        = 0;

    private int                 playState                       = 0;
    private int                 volumeValue                     = 0;
    private int                 repeatState                     = 0;
    private boolean             bShuffle                        = false;
    private boolean             bMute                           = false;
    /**
     * These three fields go into the parcel after all the others, so they are also read back last.
     */
    private String              curDMRContentTitle              = null;
    private int                 curDMRPlayState                 = 0;
    private String              curContentID                    = null;

    /**
     * Sets most fields back to their declared values; repeatState, curDMRContentTitle,
     * curDMRPlayState and curContentID are not listed but already start at the same null or 0.
     */
    public InternalDLNAControllerStatus()
    {
        rendererID = null;
        contentTitle = null;
        contentArtist = null;
        contentAlbum = null;
        thumbnailPath = null;

        totalCount = 0;
        currentIndex = 0;
        fDuration = 0;
        position = 0;
        playState = 0;
        volumeValue = 0;
        bShuffle = false;
        bMute = false;
    }
    /**
     * Fields are reset before reading so that any value the read never reaches stays null, 0 or
     * false instead of holding garbage.
     */
    public InternalDLNAControllerStatus(Parcel in)
    {
        rendererID = null;
        contentTitle = null;
        contentArtist = null;
        contentAlbum = null;
        thumbnailPath = null;
        curDMRContentTitle = null;
        curContentID = null;
        
        totalCount = 0;
        currentIndex = 0;
        fDuration = 0;
        position = 0;
        playState = 0;
        volumeValue = 0;
        curDMRPlayState = 0;

        // Fills the fields from the parcel's current read position, so the parcel must have been
        // written by writeToParcel of this class.
        readFromParcel(in);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The order of these writes is the wire format that readFromParcel mirrors; an extra field
     * must be added at the same spot in both methods. The flags are ignored. A
     * NullPointerException, for example from a null dest, is caught and printed, so the caller
     * gets no exception and may get a partly written parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try
        {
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
            // The booleans go through writeValue, which boxes each one and writes a type tag
            // before it, so the reader must use readValue; mute is written before shuffle even
            // though the fields are declared the other way round.
            dest.writeValue(bMute);
            dest.writeValue(bShuffle);

            dest.writeString(curDMRContentTitle);
            dest.writeInt(curDMRPlayState);

            dest.writeString(curContentID);
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Public, so it can also overwrite an existing instance. If a NullPointerException stops it
     * partway, the fields already read keep their new values and the rest keep their old ones.
     */
    public void readFromParcel(Parcel in)
    {
        try
        {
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
            // readValue returns an Object that is cast to Boolean and unboxed; if it came back
            // null, the unboxing would throw a NullPointerException, the catch would end the read,
            // and bShuffle and every later field would stay unread.
            bMute = (Boolean)in.readValue(null);
            bShuffle = (Boolean)in.readValue(null);

            curDMRContentTitle = in.readString();
            curDMRPlayState = in.readInt();

            curContentID = in.readString();
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Android looks up this static field to rebuild instances; newArray returns an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<InternalDLNAControllerStatus> CREATOR = new Parcelable.Creator<InternalDLNAControllerStatus>()
    {
        @Override
        public InternalDLNAControllerStatus createFromParcel(Parcel in) {
            return new InternalDLNAControllerStatus(in);
        }
        @Override
        public InternalDLNAControllerStatus[] newArray(int size) {
            return new InternalDLNAControllerStatus[size];
        }
    };
    public String getRendererId() {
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
    public String getThumbnailPath() {
        return thumbnailPath;
    }
    public long getTotalCount() {
        return totalCount;
    }
    public long getCurrentIndex() {
        return currentIndex;
    }
    public long getDuration() {
        return fDuration;
    }
    public long getPosition() {
        return position;
    }
    public int getPlayState() {
        return playState;
    }
    public int getVolumeValue() {
        return volumeValue;
    }
    /**
     * isShuffle and getShuffle both read bShuffle, so either name gives the same result.
     */
    public boolean isShuffle() {
        return bShuffle;
    }
    public boolean getShuffle() {
        return bShuffle;
    }
    public boolean getMute() {
        return bMute;
    }
    public int getRepeatState() {
        return repeatState;
    }
    public void setRendererId(String szRendererId) {
        rendererID = szRendererId;
    }
    public void setContentTitle(String szContentTitle) {
        contentTitle = szContentTitle;
    }
    public void setContentArtist(String szContentArtist) {
        contentArtist = szContentArtist;
    }
    public void setContentAlbum(String szContentAlbum) {
        contentAlbum = szContentAlbum;
    }
    public void setThumbnailPath(String szThumbnailPath) {
        thumbnailPath = szThumbnailPath;
    }
    public void setTotalCount(long ntotalCount) {
        totalCount = ntotalCount;
    }
    public void setCurrentIndex(long ncurrentIndex) {
        currentIndex = ncurrentIndex;
    }
    public void setDuration(long fduration) {
        fDuration = fduration;
    }
    public void setPosition(long fposition) {
        position = fposition;
    }
    public void setPlayState(int nplayState) {
        playState = nplayState;
    }
    public void setVolumeValue(int nvolumeValue) {
        volumeValue = nvolumeValue;
    }
    public void setShuffle(boolean bshuffle) {
        bShuffle = bshuffle;
    }
    public void setMute(boolean bmute) {
        bMute = bmute;
    }
    public void setRepeatState(int nRepeatState) {
        repeatState = nRepeatState;
    }

    public String getCurDMRContentTitle() {
        return curDMRContentTitle;
    }
    public void setCurDMRContentTitle(String curDMRContentTitle) {
        this.curDMRContentTitle = curDMRContentTitle;
    }
    public int getCurDMRPlayState() {
        return curDMRPlayState;
    }
    public void setCurDMRPlayState(int curDMRPlayState) {
        this.curDMRPlayState = curDMRPlayState;
    }
    public String getCurContentID() {
        return curContentID;
    }
    public void setCurContentID(String curContentID) {
        this.curContentID = curContentID;
    }
}
