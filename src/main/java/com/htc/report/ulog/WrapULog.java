package com.htc.report.ulog;

/**
 * @deprecated
 * Utility: Log specified data via ULog service; all methods are no-ops.<br>
 * @see WrapULogTags
 * @see WrapReusableULogData
 *
 */
@Deprecated
public final class WrapULog
{
	/**
	 * Static use only. Every log overload has an empty body, so tags, messages and data are
	 * dropped, and null arguments cause no failure.
	 */
	private WrapULog()
	{
	}

	/**
	 * Log specified data; does nothing.
	 * 
	 * @param a_ulogTags ULogTags
	 * @param a_crashMessage crash message
	 */
	public static void log(WrapULogTags a_ulogTags, String a_crashMessage)
	{
	}

	/**
	 * @deprecated
	 * Log specified data; does nothing.
	 * 
	 * @param a_ulogTags ULogTags
	 * @param a_crashMessage crash message
	 * @param a_crashTag tag, specific string to tag the crash, such as "exception"
	 */
	@Deprecated
	public static void log(WrapULogTags a_ulogTags, String a_crashMessage, String a_crashTag)
	{
	}

	/**
	 * @deprecated
	 * Log a collected data; does nothing.
	 * @param a_ulogData the data to log
	 */
	@Deprecated
	public static void log(WrapReusableULogData a_ulogData)
	{
	}
}
