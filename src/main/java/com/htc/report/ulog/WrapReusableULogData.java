package com.htc.report.ulog;

/**
 * @deprecated
 * Input Data Builder for ULog API log.
 *
 * All setters are no-ops that return this object; obtain() always returns the same shared instance.<br>
 * @see WrapULog, WrapULogTags
 */
@Deprecated
public final class WrapReusableULogData
{
	/**
	 * Created eagerly and handed out by obtain(). No setter stores anything, so sharing it carries
	 * no state between callers.
	 */
	private static WrapReusableULogData sDummySingleton = new WrapReusableULogData();
	/**
	 * A private constructor leaves obtain() as the only source of instances.
	 */
	private WrapReusableULogData()
	{
	}

	/**
	 * Get the shared WrapReusableULogData instance.
	 * @deprecated
	 */
	@Deprecated
	public static WrapReusableULogData obtain()
	{
		return sDummySingleton;
	}

	/**
	 * @deprecated
	 * Set app id; ignored.
	 * @param appId - app id
	 * @return this object
	 */
	@Deprecated
	public WrapReusableULogData setAppId(String appId)
	{
		// Returns this so chained setter calls keep working. The value is dropped, and the same
		// holds for every setter below.
		return this;
	}

	/**
	 * @deprecated
	 * Set category tag; ignored.
	 * @param cate - category
	 * @return this object
	 */
	@Deprecated
	public WrapReusableULogData setCategory(String cate)
	{
		return this;
	}

	/**
	 * @deprecated
	 * Add User Profiling Data; ignored.
	 * @param a_key - key
	 * @param a_value - value
	 * @return this object
	 */
	@Deprecated
	public WrapReusableULogData addData(String a_key, String a_value)
	{
		return this;
	}

	/**
	 * @deprecated
	 * Set timestamp to this data; ignored.
	 * @param a_ts - timestamp
	 * @return this object
	 */
	@Deprecated
	public WrapReusableULogData setTimestamp(long a_ts)
	{
		return this;
	}

	/**
	 * @deprecated
	 * Recycle this object; does nothing.
	 */
	@Deprecated
	public void recycle()
	{
	}
}
