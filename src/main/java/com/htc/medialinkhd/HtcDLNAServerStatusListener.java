/*
 * No-op base class for DLNA media-server events such as server arrival and removal, content
 * browsing results, thumbnails and downloads. Subclasses override only the callbacks they need.
 */
package com.htc.medialinkhd;

import android.os.RemoteException;

import com.htc.htcdlnainterface.DLNAContentItemDetails;
import com.htc.htcdlnainterface.DLNAServerData;

public class HtcDLNAServerStatusListener {
	public void onContentAdded(String serverUDN, String containerID, long contentID, long updateID) {};
	public void onContentBrowsingDone(String serverUDN, String containerID, long requestID, long size, boolean fromCache) {}; 
	public void onContentBrowsingError(String serverUDN, String containerID, long requestID, int errorCode, String errorMessage) {};
	public void onContentThumbnailUpdated(String serverUDN, String contentID, String filePath) {};
	public void onContentUpdated(String serverUDN, long updateID) {};
	public void onImageDownloaded(String serverUDN, String contentID, String imagePath) {};
	public void onItemDetailsUpdated(String serverUDN, String contentID, DLNAContentItemDetails contentItemDetails) {};
	public void onServerAdded(String serverID, String serverName) {};
	public void onServerRemoved(String serverID, int type, String serverName) {};
	public void onServerThumbnailUpdated(String serverID, String filePath) {};
	/**
	 * This is the only callback declared to throw RemoteException, so overrides may pass that
	 * exception up to the caller.
	 */
	public void serverListUpdateNotify(DLNAServerData[] serverDatas) throws RemoteException {};
}
