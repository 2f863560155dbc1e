/*
 * A no-op adapter: every callback has an empty body, so a subclass overrides what it needs and
 * ignores the rest without error.
 */
package com.htc.medialinkhd;

import com.htc.htcdlnainterface.DLNAContentItemDetails;

/**
 * Callback base for playback on a renderer, whose methods are all empty, so subclasses override
 * only the events they need. HtcDLNAServiceManager and HtcDLNAMiddleLayerListener call it.
 */
public class HtcDLNAControllerStatusListener {
	public void onAlbumArtDownloaded(String contentId, String serverName, String albumartPath) {};
	public void onControllerInfoupdated(HtcDLNAServiceManager.ControllerInfo info) {};
	public void onError(String rendererID, int errorID, String errorReason) {};
	/**
	 * Three overloads report item details keyed by index, by content id, or by server UDN and
	 * content id; overriding one leaves the other two empty.
	 */
	public void onItemDetailsUpdated(long index, DLNAContentItemDetails contentItemDetails) {};
	public void onItemDetailsUpdated(String contentID, DLNAContentItemDetails contentItemDetails) {};
	public void onItemDetailsUpdated(String serverUDN, String contentID, DLNAContentItemDetails contentItemDetails) {};
	public void onPlaybackCompleted(int dlnaServiceManagerState) {};
	public void onPlayStateChanged(int newState) {};
	public void onResponse(String rendererID, int responseID, String responseReason) {};
	public void onUpdatePosition(int position) {};
}
