package com.htc.report.ulog;

/**
 *
 * ULog Tags in com.htc.report<br>
 * @see WrapULog
 * @see WrapReusableULogData
*/
public enum WrapULogTags
{
	/**
	 * Report framework service crash message.
	 */
	FRAMEWORK_CRASH_NUM("FRAMEWORK_CRASH_NUM"),

	/**
	 * Report framework service ANR message.
	 */
	FRAMEWORK_ANR_NUM("FRAMEWORK_ANR_NUM"),

	/**
	 * Reports if the mail sync key is abnormal.
	 */
	APP_MAIL_INVALID_SYNC_KEY("APP_MAIL_INVALID_SYNC_KEY");
	
	/**
	 * Holds the string each constant was built with, which equals the constant's own name.
	 */
	private final String mTag;

	/**
	 * Enum constructors are implicitly private, so only the three constants above exist.
	 */
	WrapULogTags(String tag)
	{
		mTag = tag;
	}

}
