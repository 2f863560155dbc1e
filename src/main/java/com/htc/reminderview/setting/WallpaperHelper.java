/*
 * Holds one activity and switches FLAG_SHOW_WALLPAPER on its window: setWallpaper and
 * checkWallpaperChanged add the flag, and cleanUp removes it and drops the activity. Any call
 * after cleanUp throws NullPointerException, so cleanUp must come last.
 */
package com.htc.reminderview.setting;

import android.app.Activity;
import android.view.WindowManager;

import com.htc.reminderview.debug.MyLog;

/**
 * Shows the wallpaper behind a translucent reminder activity. The system draws the wallpaper that
 * is current, so a changed wallpaper only needs to be shown again.
 */
public class WallpaperHelper {
    private static final String TAG = "RemiWallpaper";
    private Activity mActivity;

    public WallpaperHelper(Activity activity) {
        mActivity = activity;
    }

    public void setWallpaper() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        MyLog.d(TAG, "show wallpaper");
    }

    public void checkWallpaperChanged() {
        setWallpaper();
    }

    public void cleanUp() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        mActivity = null;
    }
}
