package com.htc.report.ulog;

/**
 * @deprecated
 * ULog String Helper.
 */
@Deprecated
public final class WrapStringHelper
{
	private WrapStringHelper()
	{
	}

	/**
	 * @deprecated
	 * Encryption is not supported.
	 * @param message the string, ignored
	 * @return always an empty string
	 */
	@Deprecated
	public final static String encrypt(String message)
	{
		// Returns "" rather than null, so callers can use the result directly. The message is
		// never read.
		return "";
	}
}
