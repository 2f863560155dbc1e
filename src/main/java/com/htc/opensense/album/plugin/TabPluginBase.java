/*
 * Base for a tab plugin that describes one social service to the album app and builds the intent
 * that opens it. Subclasses supply names, account type, icons, login texts and the class names of
 * their list plugins. getActivityIntent gathers these into an inner intent and nests it in a
 * Bundle under the social_bundle extra of an outer intent. Whether a friend list plugin exists
 * decides both the inner intent's action and the string that getPackageName returns.
 */
package com.htc.opensense.album.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.htc.opensense.plugin.TabPlugin;

public abstract class TabPluginBase extends TabPlugin implements IPluginVersion {
    /**
     * Fixed at 55, the same value that BaseListPlugin reports.
     */
    public final int getVersion() {
        return 55;
    }

    public TabPluginBase(Context applicationContext) {
        super(applicationContext);
    }

    /*
     * Platform Related.
     */
    public boolean isServiceReady() { return true; }

    public boolean onEnableAutoSignIn() { return false; }

    public abstract String getName();

    /**
     * Return the Tab name to indicate the tab.
     * 
     * @return Tab name in String showed in bottom.
     */
    public String getTabName() {
        // Resolves the label through the plugin's context, so getIndicatorLabelRes must name a
        // string in that context's resources.
        return getContext().getString(getIndicatorLabelRes());
    }

    /**
     * Return the Tab resource(R.string.xxxx) to indicate the tab.
     * 
     * @return Tab resource id(ex: <code>R.string.Facebook</code> is String "Facebook") in int showed in bottom
     */
    public abstract int getIndicatorLabelRes();

    /**
     * Return the Tab resource logo(R.drawable.xxx) to indicate the tab.
     * 
     * @return Tab resource drawable id(ex: <code>R.drawable.facebook_logo_36px</code> is the image of logo) in int
     */
    public abstract int[] getDrawableResSet();

    public abstract String getLoginDescriptionText();
    
    public abstract String getLoginButtonText();
    
    public abstract String getAccountType();
    
    /**
     * Defaults to the account type, which getActivityIntent also sends as plugin_identifier.
     */
    public String getPluginIdentifier() {
        return getAccountType();
    }
    
    public abstract String onCreateFriendListPlugin();
    
    public abstract String onCreateAlbumListPlugin();
    
    public abstract String onCreatePhotoThumbListPlugin();
    
    public abstract String onCreatePhotoFullListPlugin();
    
    public String onCreateCommentViewPlugin() {
        return null;
    }
    
    // Control from Plug-In.
    public abstract String onCreatePhotoEditorPlugin();
    
    /**
     * A non-null friend list plugin selects the friends action, otherwise the albums action; for
     * example, a plugin with only an album list gets the albums action.
     */
    protected String getActionByEntryPlugin() {
        String action;
        if (onCreateFriendListPlugin() != null)
            action = "com.htc.album.actions.opensense.friends";
        else
            action = "com.htc.album.actions.opensense.albums";        
        return action;
    }
    
    public abstract Bitmap getLogoRes();

    /**
     * Uses the same friend-list test as getActionByEntryPlugin, so the returned string always
     * matches the action chosen there.
     */
    public String getPackageName() {
        String strPkg;
        if (onCreateFriendListPlugin() != null)
            strPkg = "com.htc.album.SocialNetwork.MfFragmentMainFriends";
        else
            strPkg = "com.htc.album.SocialNetwork.MfFragmentMainOnline";
        return strPkg;
    }

    public String getLaunchActivity() {
        return "com.htc.album.MainActivity";
    }

    public String getLaunchPackage() {
        return "com.htc.album";
    }
    
    public ParcelFileDescriptor getCoverImage() {
        return null;
    }

    // Following Items are for Compatible.
    public Drawable[] getDrawableSet() {
        Drawable[] tabIconSet = null;
        int[] resSet = getDrawableResSet();
        // An empty id array gives null rather than an empty Drawable array; otherwise each id is
        // loaded, in order, from the plugin context's resources.
        if (resSet.length == 0)
            return null;
        
        tabIconSet = new Drawable[resSet.length];
        Resources r = getContext().getResources();
        for (int i = 0; i < resSet.length; i++)
            tabIconSet[i] = r.getDrawable(resSet[i]);
        
        return tabIconSet;
    }
    
    public Intent getActivityIntent() {
        // The action comes from getActionByEntryPlugin. Each plugin getter below is called twice,
        // once for the null test and once for the value, and only non-null names become extras, so
        // a missing plugin leaves its key absent.
        Intent innerIntent = new Intent(getActionByEntryPlugin());
        innerIntent.putExtra("service_name", getName());
        innerIntent.putExtra("service_display", getTabName());
        innerIntent.putExtra("service_url", getAccountType());
        innerIntent.putExtra("plugin_identifier", getPluginIdentifier());
        innerIntent.putExtra("opensense_tab", true);
         // For Login Button
        String strLoginBtnText = getLoginButtonText();
        innerIntent.putExtra("login_btn_text", strLoginBtnText);
        
        String strDesp = getLoginDescriptionText();
        innerIntent.putExtra("login_btn_description", strDesp);
        
        innerIntent.putExtra("launch_package", getLaunchPackage());
        innerIntent.putExtra("launch_activity", getLaunchActivity());

        if (onCreateFriendListPlugin() != null)
            innerIntent.putExtra("friendplugin", onCreateFriendListPlugin());
        if (onCreateAlbumListPlugin() != null)
            innerIntent.putExtra("albumplugin", onCreateAlbumListPlugin());
        if (onCreatePhotoThumbListPlugin() != null)
            innerIntent.putExtra("photothumbplugin", onCreatePhotoThumbListPlugin());
        if (onCreatePhotoFullListPlugin() != null)
            innerIntent.putExtra("photofullplugin", onCreatePhotoFullListPlugin());
        if (onCreatePhotoEditorPlugin() != null)
            innerIntent.putExtra("photoeditorplugin", onCreatePhotoEditorPlugin());
        if (onCreateCommentViewPlugin() != null)
            innerIntent.putExtra("commentviewplugin", onCreateCommentViewPlugin());
        
        // The inner intent travels as a Parcelable under social_intent inside the outer intent's
        // social_bundle extra; the outer intent itself has no action or component.
        Bundle b = new Bundle();
        b.putParcelable("social_intent", innerIntent);
        
        Intent outerIntent = new Intent();
        outerIntent.putExtra("social_bundle", b);
        
        return outerIntent;
    }

    public Intent getCustomLaunchIntent() {
        return null;
    }
}

// vim:et:sw=4:ts=4:sts=4
