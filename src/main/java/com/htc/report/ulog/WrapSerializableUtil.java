package com.htc.report.ulog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @deprecated
 * @see WrapReusableULogData
 * @see WrapULog
 *
 * This is utility to handle payload read operations; all operations are no-ops.<br>
 */
@Deprecated
public interface WrapSerializableUtil
{
	/** @hide
	 * @deprecated
	 */
	@Deprecated
	public final static class Reader
	{
		/**
		 * Private, so the reader is used only through its static methods.
		 */
		private Reader()
		{
		}

		/** @hide
		 * @deprecated
		 * @return always false
		 */
		@Deprecated
		static public boolean readEx(InputStream input, WrapPayloadChainCreator dest) throws IOException
		{
			// Returns false without touching the stream, so nothing is consumed and dest.add is
			// never called. read does the same but returns nothing.
			return false;
		}

		/**
		 * @deprecated
		 * Does nothing.
		 * 
		 * @see WrapPayloadChainCreator	
		 * @param input input stream, ignored
		 * @param dest ,{@link WrapPayloadChainCreator}
		 * 
		 */
		@Deprecated
		static public void read(DataInputStream input, WrapPayloadChainCreator dest) throws IOException
		{
		}
	};

	/** @deprecated
	 *
	 * A chain to catch up each logs from input event
	 */
	@Deprecated
	public interface WrapPayloadChainCreator
	{
		/** Add a tag payload to this Chain creator
		 * @deprecated
		 * @param tagCategory - category string
		 * @param tagTime - tag_time string
		 * @param timeMillis - time in milliseconds
		 * @param message - message string
		 * @see WrapSerializableUtil.Reader#read(DataInputStream, WrapPayloadChainCreator)
		 */
		@Deprecated
		public void add(String tagCategory, String tagTime, long timeMillis, String message);
	}
}
