/*
 * Extends the media list plugin base for the full-screen photo view. It adds abstract hooks for
 * comments, comment counts and an indicator bitmap, and two display flags that start on and change
 * only through the onNotifyUpdate methods.
 */
package com.htc.opensense.album.plugin;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * <li>This class used to impl Photo full-screen list's plugin.</li>
 */

abstract public class PhotoFullListPluginBase extends MediaDataListPluginBase implements ICommandBar {
    protected String mPid;
    private boolean mCaptionMode = true;
    private boolean mTagMode = true;

    /**
     * Returns null by default; a subclass overrides it to supply its CommandBar.
     */
    public CommandBar getCommandBar() {return null;}

    abstract public String onGetComment(String objectId);

    abstract public int onGetCommentCount(String objectId);

    abstract public Bitmap onGetIndicatorBitmap();

    public PhotoFullListPluginBase(Context applicationContext, IUIHandler uiHandler, String pid) {
        super(applicationContext, uiHandler);
        mPid = pid;
    }

    public boolean getCaptionMode () {
        return mCaptionMode;
    }

    public void onNotifyUpdateCaptionMode(boolean bOn) {
        mCaptionMode = bOn;
    }

    public boolean getTagMode() {
        return mTagMode;
    }

    public void onNotifyUpdateTagMode(boolean bOn) {
        mTagMode = bOn;
    }
}

// vim:et:sw=4:ts=4:sts=4
