/*
 * Abstract base that only stores the Handler passed to its constructor.
 */
package com.htc.app;

import android.os.Handler;

public abstract class AppLaunchObserver
{

    public AppLaunchObserver(Handler handler)
    {
        mHandler = handler;
    }

    Handler mHandler;
}
