package com.htc.reminderview.setting;

import android.app.Activity;
import android.app.WallpaperManager;
import android.view.Window;

import com.htc.reminderview.debug.MyLog;

/**
 * Shows the lock-screen wallpaper behind a reminder activity, and shows it again when the
 * wallpaper has changed since.
 */
public class WallpaperHelper {
    private static final String TAG = "RemiWallpaper";
    private Activity mActivity;
    private int mWallpaperId = -1;

    public WallpaperHelper(Activity activity) {
        mActivity = activity;
    }

    public void setWallpaper() {
        if (mActivity == null) {
            return;
        }
        WallpaperManager wm = WallpaperManager.getInstance(mActivity);
        mWallpaperId = wm.getWallpaperId(WallpaperManager.FLAG_LOCK);
        Window w = mActivity.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(wm.getDrawable(WallpaperManager.FLAG_LOCK));
        }
        MyLog.d(TAG, "set: " + mWallpaperId);
    }

    public void checkWallpaperChanged() {
        if (mActivity != null
                && WallpaperManager.getInstance(mActivity).getWallpaperId(WallpaperManager.FLAG_LOCK) != mWallpaperId) {
            setWallpaper();
        }
    }

    public void cleanUp() {
        if (mActivity != null && mActivity.getWindow() != null) {
            mActivity.getWindow().setBackgroundDrawable(null);
        }
        mActivity = null;
    }
}
