/*
 * An adapter with empty bodies: subclasses override only the renderer events they need, and events
 * they do not handle are dropped silently.
 */
package com.htc.medialinkhd;

import com.htc.htcdlnainterface.DLNARendererData;

/**
 * Callback base for renderers coming and going, whose methods are all empty, so subclasses
 * override only the events they need. HtcDLNAMiddleLayerListener calls it.
 */
public class HtcDLNARendererStatusListener {
	public void onConnected(String rendererID, String rendererName) {};
	public void onHtcMediaLinkHdRendererAdded(String uniqueId, String rendererName, int rendererType) {};
	public void onMirrorRendererConnected(String mirrorRenderId, String renderName) {};
	/**
	 * Two overloads report an added renderer, either as a DLNARendererData object or as its id,
	 * name and type, so a subclass may need to override both.
	 */
	public void onRendererAdded(DLNARendererData rendererData) {};
	public void onRendererAdded(String uniqueId, String rendererName, int rendererType) {};
	public void onRendererListUpdateNotify(DLNARendererData[] rendererDatas) {};
	public void onRendererRemoved(String uniqueId, int errorId, String errorReason) {};
	public void onRendererThumbnailUpdated(String uniqueId, String filePath) {};
}
