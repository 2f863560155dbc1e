/*
 * Base activity that hosts a ReminderView and a WallpaperHelper, forwarding start, resume, pause,
 * stop and destroy to the view before each superclass call. onCreate makes the system bars
 * translucent, hides navigation in sticky immersive mode and applies the wallpaper once.
 * Subclasses supply the view through setReminderView; until then every forwarding step skips it.
 */
package com.htc.reminderview.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.htc.reminderview.debug.MyLog;
import com.htc.reminderview.setting.WallpaperHelper;
import com.htc.reminderview.ui.ReminderView;

public class ReminderActivity extends Activity {

    private final static String TAG = "RemiActivity";
    /**
     * Null until setReminderView is called.
     */
    private ReminderView mReminderView;
    private WallpaperHelper mWallpaperHelper;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events, both down and up, are consumed so Back never reaches the default
        // handling; a null event or any other key goes to super.
        if (null != event) {
            if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        if (w != null) {
            // These flags let content draw behind the status and navigation bars.
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setTheme(16973840);
        View view = getWindow().getDecorView();
        if (view != null) {
            // ORs the existing flags with these, so earlier visibility settings are kept; sticky
            // immersive lets a swipe show the bars briefly before they hide again.
            view.setSystemUiVisibility( 
                    view.getSystemUiVisibility() | 
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | 
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        
        mWallpaperHelper = new WallpaperHelper(this);
        if (null != mWallpaperHelper) {
            mWallpaperHelper.setWallpaper();
        }
    }

    @Override
    protected void onDestroy() {
        // Both view and helper are released before super.onDestroy.
        if (null != mReminderView) {
            mReminderView.cleanUp();
        }
        if (null != mWallpaperHelper) {
            mWallpaperHelper.cleanUp();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        if (null != mReminderView) {
            mReminderView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (null != mReminderView) {
            mReminderView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        if (null != mReminderView) {
            mReminderView.onStart();
        }
        if (null != mWallpaperHelper) {
            // Runs on every start, so a wallpaper change made while stopped is detected.
            mWallpaperHelper.checkWallpaperChanged();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (null != mReminderView) {
            mReminderView.onStop();
        }
        super.onStop();
    }
    
    protected void setReminderView(ReminderView remiView) {
        // Passing the current view is a no-op and does not clean it up; any other value, including
        // null, cleans up the old view before replacing it.
        if (mReminderView != remiView) {
            MyLog.d(TAG, "RemiView new: " + remiView);
            if (null != mReminderView) {
                MyLog.d(TAG, "RemiView old: " + mReminderView);
                mReminderView.cleanUp();
            }
            mReminderView = remiView;
        }
    }
}
