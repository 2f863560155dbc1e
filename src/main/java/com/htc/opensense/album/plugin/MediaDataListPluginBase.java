/*
 * Abstract, so subclasses supply the list behaviour; its constructor only passes the context and
 * UI handler to BaseListPlugin.
 */
package com.htc.opensense.album.plugin;

import android.content.Context;

/** Base class of the list plug-ins that show media data. */
public abstract class MediaDataListPluginBase extends BaseListPlugin {
    public MediaDataListPluginBase(Context applicationContext, IUIHandler uiHandler) {
        super(applicationContext, uiHandler);
    }
}
