/*
 * Package-private, so only classes in this package implement or call it.
 */
package com.htc.medialinkhd;

/**
 * Told by HtcDLNARendererDiscoverer whether the renderer it waits for turned up in time.
 */
interface HtcDLNARendererDiscoverListener {
	void onDiscovered(String rendererId, String rendererName);
	void onTimeout();
}
