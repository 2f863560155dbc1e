package com.htc.report.ulog;

import android.os.Bundle;

/**
 * @deprecated
 * Utility: functions for user profiling; all are no-ops.<br>
 * @see WrapULog
 * @see WrapReusableULogData
 *
 */
@Deprecated
public final class WrapUtil
{
	/**
	 * Static use only.
	 */
	private WrapUtil()
	{
	}

	/**
	 * @deprecated
	 * @return always false
	 */
	@Deprecated
	public static boolean isFactoryRom()
	{
		// Every query in this class returns false regardless of device state.
		return false;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public static boolean isDebuggingPolicyEnabled()
	{
		return false;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public static boolean supportUserPolicy()
	{
		return false;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public static boolean supportUserProfiling()
	{
		return false;
	}

	/**
	 * Leaves the bundle unchanged, and nothing is stored.
	 */
	@Deprecated
	public static void putPolicy(Bundle data, String app_id, String category, String policy_key, String policy_value, long expiration_time)
	{
	}
}
