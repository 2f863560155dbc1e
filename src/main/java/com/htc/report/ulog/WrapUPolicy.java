package com.htc.report.ulog;

/**
 *
 * ULog Policy object to get policy
 */
public final class WrapUPolicy
{
	/**
	 * @deprecated
	 */
	@Deprecated
	public WrapUPolicy(String a_appId)
	{
	}

	/**
	 * @deprecated
	 * @return always an empty string
	 */
	@Deprecated
	public String getValue(String a_app_id, String a_category)
	{
		// Returns "" rather than null for any app id and category.
		return "";
	}
	
	/** 
	 * @deprecated
	 * Get if support collect user profiling logs.
	 * 
	 * @param a_app_id app id title in UL service
	 * @param a_category category title in UL service
	 * @return always false
	 */
	@Deprecated
	public static boolean canLogUserProfiling(String a_app_id, String a_category)
	{
		// The static and instance checks all return false whatever arguments they get, so code
		// gated on them never logs. The constructor ignores the app id.
		return false;
	}

	/** 
	 * @deprecated
	 * Get if support collect user profiling logs.
	 * 
	 * @param a_category category title in UL service
	 * @return always false
	 */
	@Deprecated
	public boolean canLogUserProfiling(String a_category)
	{
		return false;
	}

	/** 
	 * Get if support collect error report logs.
	 * 
	 * @param a_app_id app id title in UL service
	 * @param a_category category title in UL service
	 * @return always false
	 */
	public static boolean canLogErrorReport(String a_app_id, String a_category)
	{
		return false;
	}

	/** 
	 * @deprecated
	 * Get if support collect error report logs.
	 * 
	 * @param a_category category title in UL service
	 * @return always false
	 */
	@Deprecated
	public boolean canLogErrorReport(String a_category)
	{
		return false;
	}
}
