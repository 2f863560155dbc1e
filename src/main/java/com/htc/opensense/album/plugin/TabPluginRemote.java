/*
 * Wraps a tab plugin loaded from another package by component name. It forwards name, login text,
 * logo, account type and list plugin names to that plugin, but only when the loaded object is a
 * TabPluginBase; otherwise every forwarder returns null.
 */
package com.htc.opensense.album.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.htc.opensense.plugin.TabPluginWrapper;

public class TabPluginRemote extends TabPluginWrapper implements IPluginVersion {
    private boolean mFromOutside = false;
    
    public final int getVersion() {
        return 55;
    }
    
    public TabPluginRemote(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException, ClassNotFoundException,
            SecurityException {
        super(context, componentName);
        // mPlugin is inherited from the wrapper; checking its type once here lets each forwarder
        // cast it without risking a ClassCastException.
        if (mPlugin != null && (mPlugin instanceof TabPluginBase))
            mFromOutside = true;
    }
    
 
    public String getName() {
        return (mFromOutside ? ((TabPluginBase) mPlugin).getName() : null);
    }
    
    public String getLoginButtonText() {
        return (mFromOutside ? ((TabPluginBase) mPlugin).getLoginButtonText() : null);
    }
    
    public Bitmap getLogoRes() {
        return (mFromOutside ? ((TabPluginBase) mPlugin).getLogoRes() : null);
    }
    
    public String onCreateFriendListPlugin() {
        return (mFromOutside ? ((TabPluginBase) mPlugin).onCreateFriendListPlugin() : null);
    }
    
    public String onCreateAlbumListPlugin() {
        return (mFromOutside ? ((TabPluginBase) mPlugin).onCreateAlbumListPlugin() : null);
    }
    
    /**
     * Exposes the base's onCreatePhotoFullListPlugin under a different name;
     * onCreateThumbPhotoListPlugin does the same for the thumbnail list.
     */
    public String onCreateFullPhotoListPlugin() {
        return (mFromOutside ? ((TabPluginBase) mPlugin).onCreatePhotoFullListPlugin() : null);
    }

    public String onCreateThumbPhotoListPlugin() {
        return (mFromOutside ? ((TabPluginBase) mPlugin).onCreatePhotoThumbListPlugin() : null);
    }
    
    public String getAccountType() {
        return (mFromOutside ? ((TabPluginBase) mPlugin).getAccountType() : null);
    }
}

// vim:et:sw=4:ts=4:sts=4
