package com.htc.opensense.album.plugin;

/** The download manager that a plug-in gives its host. */
public interface IDownloadManager {
}
