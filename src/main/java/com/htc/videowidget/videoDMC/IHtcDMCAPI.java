package com.htc.videowidget.videoDMC;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.htcdlnainterface.DLNAStatusBarData;
import com.htc.widget.ActionBarItemView;

/**
 * The DLNA controller's API, as DMCFgm offers it to its host: what to play, on which renderer,
 * and the controller's look. Events go to the host through OnEventListener.
 */
public interface IHtcDMCAPI {

    interface OnEventListener {
        boolean onEvent(int event, Bundle extras);
    }

    void setDataSource(String path);

    void setDataSource(DLNAPushMediaInfo info);

    void setDMSDataSource(String serverId, String contentId, String containerId);

    void setRendererID(String rendererId);

    String getCurrentRendererID();

    void setThumbNailSource(Uri thumbNailUri);

    void setDLNAStatusBar(DLNAStatusBarData dlnaStatusBarData);

    void setControllerMode(int controllerMode);

    void closeDMC();

    int getState();

    void launchSelectPlayer(boolean autoSearch);

    boolean setProperty(String key, Bundle bundle);

    Bundle getProperty(String key);

    boolean dispatchKeyEvent(KeyEvent event);

    ActionBarItemView getMoreButtonView();

    void setOnEventListener(OnEventListener listener);
}
