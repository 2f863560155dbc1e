package com.htc.report.sys;

import android.os.Bundle;

/**
 * @deprecated
 *
 * UserBehaviorLoggingManager is a no-op stub for setting the user behavior logging policy.<br>
 */
@Deprecated
public final class UserBehaviorLoggingManager
{
	/**
	 * @deprecated
	 */
	@Deprecated
	public UserBehaviorLoggingManager()
	{
	}

	/* Set the user behavior logging policy; not supported.
	 * @deprecated
	 * @param policy - the policy data, ignored
	 * @return - always false
	 */
	@Deprecated
	public boolean setPolicy(Bundle policy)
	{
		// The bundle is never read, so any policy, including null, gets false.
		return false;
	}
}
