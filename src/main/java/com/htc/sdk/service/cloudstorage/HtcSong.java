/*
 * An abstract song item built on HtcCloudStorageFileItem. It keeps track metadata, a source type
 * and a public status, and it maps its song id and task id onto the base item's id and parent id.
 * Most inherited accessors are overridden with fixed answers, so a song reports no file name,
 * revision, account or size. Only the metadata setters, the path setters and setAlbumArt are left
 * to subclasses.
 */
package com.htc.sdk.service.cloudstorage;

import java.util.Date;

public abstract class HtcSong extends HtcCloudStorageFileItem
{
    //- Local Definition  -------------------------------------------------------------------------

    public enum HTCSONG_STATUS_ID
    {
        /**
         * These status values reach listeners through IHtcSongProgress.onHtcSongProgress and are
         * stored in the public status field.
         */
        UNDEF,
        ABORT,
        CRASH,
        DONE,
        TASK_DONE,
        TIMEOUT,
        DISK_ERR,
        MEDIA_UNMOUNTED,
        UNLINKED,
        NETWORK_FAILED,
    };

    public enum HTCSONG_SOURCE_TYPE
    {
        /**
         * UNDEF is the value the constructor assigns before any source is set.
         */
        UNDEF,
        LOCAL_PATH,
        URL_PATH,
        CLOUD_PATH,
    };

    public enum HTCSONG_PROPERTY_ID
    {
        /**
         * listSongs accepts these ids as varargs, alongside the paths and source type.
         */
        TRACK_NAME,
        TRACKFILE_NAME,
        ALBUM_NAME,
        ARTIST_NAME,
        MIME_TYPE,
        LOCAL_PATH,
        URL_PATH,
        ALBUM_ART,
    };

    //- Abstract Methods --------------------------------------------------------------------------

    public abstract void setAlbumArt(String aPath);

    //- Data members --------------------------------------------------------------------------

    public HTCSONG_STATUS_ID status;
    protected String trackName = null;
    protected String trackFileName;
    protected String albumName;
    protected String artistName;
    protected String mimeType;

    protected String urlPath;
    protected String albumArt;

    protected HTCSONG_SOURCE_TYPE sourceType;

    /**
     * All strings start as null and both enums start at UNDEF, so status and getSourceType never
     * return null on a newly built song.
     */
    public HtcSong()
    {
        trackFileName = null;
        albumName = null;
        artistName = null;
        mimeType = null;
        urlPath = null;
        albumArt = null;
        sourceType = HTCSONG_SOURCE_TYPE.UNDEF;
        status = HTCSONG_STATUS_ID.UNDEF;
    }

    /**
     * The task id is read as the parent id and the song id as the base id, so getSongTaskId
     * matches getParentId and getSongId matches getId.
     */
    public int getSongTaskId(){return getParentId();}
    public int getSongId(){return getId();}
    public HTCSONG_SOURCE_TYPE getSourceType(){return sourceType;}

    public String getTrackName(){return trackName;}
    public String getTrackFileName(){return trackFileName;}
    public String getAlbumName(){return albumName;}
    public String getArtistName(){return artistName;}
    public String getMimeType(){return mimeType;}

    @Override
    public String getLocalPath(){return localPath;}
    public String getUrlPath(){return urlPath;}
    public String getAlbumArt(){return albumArt;}

    public void setSongTaskId(int aTaskId){setParentId(aTaskId);}
    public void setSongId(int aId){setId(aId);}
    public void setSourceType(HTCSONG_SOURCE_TYPE aSrcType){sourceType = aSrcType;}

    public abstract void setTrackName(String trackName);
    public abstract void setTrackFileName(String trackFileName);
    public abstract void setAlbumName(String albumName);
    public abstract void setArtistName(String artistName);
    public abstract void setMimeType(String mimeType);

    @Override
    public abstract void setLocalPath(String localPath);
    public abstract void setUrlPath(String urlPath);

    @Override
    public abstract void setCloudPath(String cloudPath);

    //- HtcCloudStorageFileItem members -------------------------------------------------------

    @Override
    public String account(){return null;}

    /**
     * From here on, most overrides return constants regardless of any state; for example, size()
     * is always 0 and isDir() is always false.
     */
    @Override
    public String getCloudPath(){return cloudPath;}
    @Override
    public String getCloudRev(){return null;}
    @Override
    public String getFileName(){return null;}
    @Override
    public String getFileType(){return null;}
    @Override
    public int getId(){return id;}
    @Override
    public long getLocalLastModified(){return 0L;}
    @Override
    public String getLocalRev(){return null;}
    @Override
    public void getLocalRev(String aRev){}
    @Override
    public String getObjectId(){return null;}
    @Override
    public int getParentId(){return parentId;}
    @Override
    public String getServiceType(){return null;}
    @Override
    public boolean getSyncState(){return false;}
    @Override
    public boolean isDir(){return false;}
    @Override
    public int size(){return 0;}

    /**
     * These setters ignore their arguments, so the matching getters keep returning the constants
     * above; setId is the exception and stores its value into id.
     */
    @Override
    public void setCloudRev(String aRev){}
    @Override
    public void setFileName(String aName){}
    @Override
    public void setFileType(String aType){}
    @Override
    public void setId(int aId){this.id = aId;}
    @Override
    public void setLocalLastModified(Date aDate){}
    @Override
    public void setObjectId(String aObjectId){}
    @Override
    public void setParentId(int aParentId){}
    @Override
    public void setServiceType(String aServiceType){}
    @Override
    public void setSyncState(boolean aSyncState){}

}
