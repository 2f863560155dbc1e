/*
 * A one-method factory hook that the host calls to get a manager.
 */
package com.htc.opensense.album.plugin;

/** A plug-in that can give its host a download manager. */
public interface IDownloadHost {
    IDownloadManager onCreateDownloadManager();
}
