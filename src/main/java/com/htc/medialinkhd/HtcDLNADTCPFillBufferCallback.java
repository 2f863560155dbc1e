/*
 * A progress callback: the offset and total size are longs, the packet size an int.
 */
package com.htc.medialinkhd;

/**
 * Told by HtcDLNAServiceManager how far the DLNA service has read a DTCP-IP buffer.
 */
public interface HtcDLNADTCPFillBufferCallback {
	void onReadByteNotify(long offset, long totalSize, int packetSize);
}
