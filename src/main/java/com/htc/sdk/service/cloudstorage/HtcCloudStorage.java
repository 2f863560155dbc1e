/*
 * Defines the abstract contract that each cloud storage backend implements: albums and photos,
 * file download and upload with progress callbacks, delta listing, song listing, and shared or
 * streaming links. Instances come from HtcCloudStorageFactory.getInstance, which returns the
 * object built by a plugin's factory for one account. Song work is tracked through HtcSongTask
 * objects, and progress flows back through onProgressListener and IHtcSongProgress callbacks.
 */
package com.htc.sdk.service.cloudstorage;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public abstract class HtcCloudStorage
{
    //- Local Definition  -------------------------------------------------------------------------

    public interface onProgressListener
    {
        /**
         * Implementations call this with an int progress value; each implementation sets its unit
         * and range.
         */
        public void onProgress(int done);
    }

    /**
     * One changed item in a delta result, made of a path and its metadata string, both fixed at
     * construction; the constructor stores the path unchanged, so any lower-casing is left to
     * whoever builds the entry.
     */
    public static class HtcDeltaEntry
    {
        public final String lcPath; // lower-case path
        public final String metadata;

        public HtcDeltaEntry(String aLcPath, String aMetadata)
        {
            lcPath = aLcPath;
            metadata = aMetadata;
        }
    };

    /**
     * Result of delta(), holding a reset flag, the entries, a cursor string and a hasMore flag,
     * all final; the list is stored by reference, so later changes to the caller's list show
     * through entries.
     */
    public static class HtcDelta
    {
        public final boolean reset;
        public final List<HtcDeltaEntry> entries;
        public final String cursor;
        public final boolean hasMore;

        public HtcDelta(boolean aReset, List<HtcDeltaEntry> aEntries, String aCursor, boolean aHasMore)
        {
            reset = aReset;
            entries = aEntries;
            cursor = aCursor;
            hasMore = aHasMore;
        }
    };

    //- Abstract Methods --------------------------------------------------------------------------

    public abstract boolean init(Context aCtx, String aAcntId);

    public abstract void release();

    public abstract HtcPage<HtcAlbum> listAlbums(String aRevision, boolean aIsDummy, int aMaxCount) throws HtcCloudException;

    public abstract List<HtcAlbum> listAlbums(String aRevision, boolean aIsDummy) throws HtcCloudException;

    public abstract HtcPage<HtcPhoto> listPhotos(String aAlbumId, int aPgSrvCookie) throws HtcCloudException;

    public abstract List<HtcPhoto> listPhotos(String aAlbumId) throws HtcCloudException;

    public abstract HtcCloudStorageErrorCode upload(int aLocalAlbumDbId, List<HtcPhoto> aPhotos) throws HtcCloudException;

    public abstract HtcCloudStorageErrorCode upload(String aPath, List<Uri> aUris);

    @Deprecated
    public abstract String getFile(String aRemotePath, onProgressListener aProgressReport) throws HtcCloudException;
    @Deprecated
    public abstract HtcCloudStorageErrorCode upload(String aLocalPath, String aRemotePath, onProgressListener aProgressReport);
    @Deprecated
    public abstract void uploadPending();

    public abstract HtcDownload getCloudFile(String aRemotePath, onProgressListener aProgressReport) throws HtcCloudException;

    /**
     * Takes the HtcDownload returned by getCloudFile and reports through the boolean whether the
     * abort took place.
     */
    public abstract boolean abortCloudFileDownload(HtcDownload aDownload);


    // returns cloud storage path of music
    //
    // class HtcSongTask is designed for cancellation of this task by users
    public abstract List<String> listSongCloudPath(String aStartWith, HtcSong.HTCSONG_SOURCE_TYPE aMus, int aLimit, IHtcSongProgress aProgressReport) throws HtcCloudException;

    /**
     * Takes the paths to read, the source type, a progress callback and any number of property ids
     * as varargs; when no ids are given, the array is empty rather than null.
     */
    public abstract HtcSongTask listSongs(List<String> aListPath, HtcSong.HTCSONG_SOURCE_TYPE aMus, IHtcSongProgress aProgressReport, HtcSong.HTCSONG_PROPERTY_ID... aRequiredProp) throws HtcCloudException;


    public abstract HtcDelta delta(String aPath, String aCursor) throws HtcCloudException;

    public abstract HtcCloudStorageFileItem getLocalFileInfo(Context aCtx, String aRemotePath);

    public abstract String getLocalRootPath();

    public abstract String getAuthorizationHeader() throws HtcCloudException;

    public abstract List<HtcCloudStorageFileItem> listFiles(String aRemotePath, boolean aRecursive) throws HtcCloudException;

    public abstract HtcCloudStorageFileItem getAbsoluteFile(String aRemote, boolean aIsLocalPath) throws HtcCloudException;

    /**
     * Find cloud files in given directory specified by parameter <code>remote</code>.
     *
     * @param remote Target directory
     * @param fileName File name
     * @param mimeType MIME type
     * @param recursive Search recursively or not
     * @return A list of {@link com.htc.sdk.service.cloudstorage.HtcCloudStorageFileItem}
     *         matched with given parameters
     *
     * @throws com.htc.sdk.service.cloudstorage.HtcCloudException
     */
    public abstract List<HtcCloudStorageFileItem> findFiles(String remote, String fileName, String mimeType, boolean recursive) throws HtcCloudException;

    /**
     * Song progress callback carrying a task id, a count and a status from
     * HtcSong.HTCSONG_STATUS_ID.
     */
    public static interface IHtcSongProgress
    {
        public void onHtcSongProgress(int aTaskId, int aCount, HtcSong.HTCSONG_STATUS_ID stat);
    };


    @Deprecated
    public abstract HtcDownloadInfo downloadFile(String aRemote, onProgressListener aListener) throws HtcCloudException;
    /**
     * This is the only concrete method here: it does nothing and throws nothing, so a subclass
     * that does not override it creates no folder and reports no error.
     */
    public void createFolder(String aRemote) throws HtcCloudException {}
    public abstract String publishURI(String aRemote, boolean aReplace) throws HtcCloudException;
    public abstract HtcCloudStorageAccount[] getContactsData();

    public abstract String publishURI(String aRemotePath) throws HtcCloudException;
    // returns a shared link of the album
    public abstract String getAlbumSharedLink(String aRemotePath) throws HtcCloudException;

    // returns a streaming URL for the given remote path
    public abstract String getStreamingUrl(String aRemotePath);

    //- Public Class -------------------------------------------------------------------------------
    public abstract static class HtcSongTask
    {
        /**
         * taskId and songList are public and mutable; the task pairs them with abort() and
         * getAbort(), which implementations define.
         */
        public int taskId;
        public List<HtcSong> songList;
        public abstract boolean getAbort();
        public abstract void abort();
    };
}
