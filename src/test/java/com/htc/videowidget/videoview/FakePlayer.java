/*
 * Stands in for the player interface, with its control methods doing nothing and its readers
 * returning the public fields a test sets. `seekTo` stores the position, so `getCurrentPosition`
 * echoes the last seek. `getProperty` returns whatever key it is given, mapped to `speed`.
 */
package com.htc.videowidget.videoview;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.htc.widget.ActionBarItemView;

import java.util.HashMap;

/** A player whose position, state and speed a test sets, for the helpers that follow playback. */
public class FakePlayer implements IHtcPlayerAPI {
    /**
     * Set directly by tests or by `seekTo`, and returned unchanged by `getCurrentPosition`.
     */
    public int position;
    public int state;
    public int speed;
    /**
     * Returned as is by `captureFrame`, so it is null until a test assigns a bitmap.
     */
    public Bitmap frame;

    @Override public void setDataSource(AssetFileDescriptor af) {}
    @Override public void setDataSource(AssetFileDescriptor videoFd, AssetFileDescriptor subtitleFd) {}
    @Override public void setDataSource(Uri uri, HashMap<String, String> headers) {}
    @Override public void setOnEventListener(OnEventListener listener) {}
    @Override public void play() {}
    @Override public void pause() {}
    @Override public void stop() {}
    @Override public void seekTo(int position) { this.position = position; }
    @Override public int getCurrentPosition() { return position; }
    /**
     * Always 0, and `getUri` always returns null, so helpers that read them from this player see
     * no clip.
     */
    @Override public int getDuration() { return 0; }
    @Override public int getState() { return state; }
    @Override public Uri getUri() { return null; }
    @Override public Bitmap captureFrame() { return frame; }
    @Override public void showController() {}
    @Override public void hideController() {}
    @Override public boolean isControllerShowing() { return false; }
    @Override public void showWaitingCursor(String content) {}
    @Override public void hideWaitingCursor() {}
    @Override public void setControllerEnable(boolean enable) {}
    @Override public void setControllerMode(int mode) {}
    @Override public boolean setProperty(String key, Bundle bundle) { return false; }

    @Override
    public Bundle getProperty(String key) {
        Bundle bundle = new Bundle();
        // The key is never checked: any property name yields a bundle holding `speed` under that
        // same name.
        bundle.putInt(key, speed);
        return bundle;
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) { return false; }
    @Override public ActionBarItemView getMoreButtonView() { return null; }
    @Override public boolean addMoreBtnInActionbar() { return false; }
    @Override public boolean removeMoreBtnFromActionbar() { return false; }
}
