/*
 * Every method and the constructor have empty bodies, so recording activity resumes or pauses does
 * nothing.
 */
package com.htc.app;

import android.content.Context;

public class HtcUsageStats
{

    public HtcUsageStats(Context context)
    {
    }

    public void noteResumeActivity_pkg(int id, String packageName, String activityName, boolean firstFlag, boolean secondFlag)
    {
    }

    public void notePauseActivity(int id, String activityName)
    {
    }
}
