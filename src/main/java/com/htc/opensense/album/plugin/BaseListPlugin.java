/*
 * Defines the shared base of list plugins. A subclass gets the application context and a UI
 * handler at construction and implements the abstract hooks for init, deinit, active user, bitmap
 * fetch and options menus. It overrides the feature switches, which default to off except the
 * cache list. Handler messages and activity results arrive through onUIHandlerMessage and
 * onUIActivityResult, whose defaults do nothing. The context, the handler and an optional data
 * Bundle are package-visible fields, and the handler and Bundle can be replaced after construction
 * through their setters.
 */
package com.htc.opensense.album.plugin;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base class of the list plugins.
 * Generally, The IUIHandler is the instance of activity.
 * Its messages are passed to onUIHandlerMessage(Message msg).
 */
public abstract class BaseListPlugin implements IPluginVersion, IDownloadHost{
    /**
     * Package-visible, so classes in this package can read it directly; only the constructor sets
     * it.
     */
    Context                 mContext = null;
    IUIHandler              mUIHandler = null;
    /**
     * Stays null until setDataBundle is called; the constructor leaves it unset.
     */
    Bundle                  mDataBundle = null;

    /**
     * Final, so every list plugin reports the same fixed value, 55, and no subclass can change it.
     */
    @Override
    public final int getVersion() {
        return 55;
    }
    public abstract void onInit();
    public abstract void onDeInit();

    /**
     * @return a list of the supported accounts.
     */
    public Account[] getAccounts() { return null; }   
  
    /**
     * Get current active person.
     * @param account: the account
     * @return 
     */
    public abstract PersonData getActiveUser(Account account);

    /**
     * Get current active persons(user ids).
     * @return the user ids.
     */
    public String[] getUserIDs() { return null; }

    /**
     * Set the active person. After setting, we notify the picturelist and cache list to update the information.
     * @param userIds : the user ids to set active.
     */
    public void setActiveUserIDs(String userIds[]) { return; }

    /**
     * @return whether multiple accounts are supported.
     */
    public boolean onEnableMultipleAccounts() {
        // Single-account behaviour is the default; a subclass returns true to allow several
        // accounts.
        return false;
    }

    /**
     * Sign-in, like the authentication switch below, stays off unless a subclass returns true.
     */
    public boolean onEnableSignInProcedure() { return false; }

    /**
     * When application is starting, this implementation is used to control automatically click sign-in or not.
     * If this function returns true, means when friend list first displayed, it will automatically call sign-in procedure.
     * @return
     */
    public boolean onEnableAutoSignIn() { return false; }

    
    /**
     * This implementation is for checking the feed context menu can work or not.
     * If the function returns true, means the feed context menu can work.
     * @return: true/false are accepted. If the function returns true, means theFeed current context menu work.
     */
    public boolean onEnableContextMenu() { return false; }

    /**
     * Initial the login procedure. The UI part call this one by click sign-in button in the top-right hand corner.
     * After getting the approve of authentication, it must callback the authResult.
     * @param authResult: used for callback by passing it in. And return <code>true</code> means the implementation is done.
     */
    public boolean initAccountAuthentication(IAuthenticationResult authResult) { return false; }

    /**
     * Initial the login procedure. The UI part call this one by click sign-in button in the top-right hand corner.
     * After getting the approve of login, it must callback the signInResult.
     * @param signInResult : used for callback by passing it in.
     */
    public void initAccountSignIn(ISignInResult signInResult) {}

    public boolean onEnableAuthenticationProcedure() { return false; }

    public void  onUIActivityResult(int requestCode, int resultCode, Intent data) {};

    public void onUIHandlerMessage(Message msg) {}

    public abstract Bitmap onFetchUrlBitmap(String url);

    /**
     * The only feature switch here that defaults to on; a subclass returns false to opt out.
     */
    public boolean onEnableCacheList() { return true; }

    public abstract boolean onPrepareOptionsMenu(Menu menu, int id, String tag);

    public abstract boolean onOptionsItemSelected(MenuItem item, int d, String tag);

    public Context getContext() {
        return mContext;
    }
    
    public IUIHandler getUIHandler() {
        return mUIHandler;
    }
    
    /**
     * Replaces the handler given to the constructor; later getUIHandler calls return the new one.
     */
    public void setUIHandler(IUIHandler uiHandler) {
        mUIHandler = uiHandler;
    }
    /**
     * Stores both references as given with no null check; mDataBundle stays null until
     * setDataBundle.
     */
    public BaseListPlugin(Context applicationContext, IUIHandler uiHandler) {
        mContext = applicationContext;
        mUIHandler = uiHandler;
    }
    
    public Bundle getDataBundle() {
        return mDataBundle;
    }

    public void setDataBundle(Bundle bundle) {
        mDataBundle = bundle;
    }
    
    /**
     * The base supplies no download manager; a subclass overrides this to return one.
     */
    @Override
    public IDownloadManager onCreateDownloadManager() {
        return null;
    }
}

// vim:et:sw=4:ts=4:sts=4
