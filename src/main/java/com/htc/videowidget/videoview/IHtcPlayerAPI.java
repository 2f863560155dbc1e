package com.htc.videowidget.videoview;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import com.htc.widget.ActionBarItemView;

import java.util.HashMap;

/**
 * The embedded video player's API, as HtcVideoFgm offers it to its host and to the controller and
 * subtitle helpers. Events go to the host through OnEventListener (codes in HtcPlayerUtil).
 */
public interface IHtcPlayerAPI {

    interface OnEventListener {
        boolean onEvent(int event, Bundle extras);
    }

    void setDataSource(AssetFileDescriptor af);

    void setDataSource(AssetFileDescriptor videoFd, AssetFileDescriptor subtitleFd);

    void setDataSource(Uri uri, HashMap<String, String> headers);

    void setOnEventListener(OnEventListener listener);

    void play();

    void pause();

    void stop();

    void seekTo(int position);

    int getCurrentPosition();

    int getDuration();

    int getState();

    Uri getUri();

    Bitmap captureFrame();

    void showController();

    void hideController();

    boolean isControllerShowing();

    void showWaitingCursor(String content);

    void hideWaitingCursor();

    void setControllerEnable(boolean enable);

    void setControllerMode(int mode);

    boolean setProperty(String key, Bundle bundle);

    Bundle getProperty(String key);

    boolean dispatchKeyEvent(KeyEvent event);

    ActionBarItemView getMoreButtonView();

    boolean addMoreBtnInActionbar();

    boolean removeMoreBtnFromActionbar();
}
