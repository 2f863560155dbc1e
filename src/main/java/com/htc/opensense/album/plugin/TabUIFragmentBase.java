/*
 * Base fragment for a tab UI whose layouts live in a plugin package. The host sets the plugin's
 * package context, and inflation then uses that context's inflater so the plugin's own resources
 * resolve. The UI handler and key hooks are do-nothing or false defaults for the plugin to
 * override.
 */
package com.htc.opensense.album.plugin;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;

public class TabUIFragmentBase extends Fragment {
    /**
     * Null until setPackageContext runs, which has to happen before the fragment needs an
     * inflater.
     */
    private Context mPackageContext = null;
    
    /**
     * @param context
     * @category DO NOT call this function.
     */
    public void setPackageContext(Context context) {
        mPackageContext = context;
    }
    
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Without a package context this returns null instead of falling back to the fragment's
        // default inflater.
        if (null == mPackageContext)
            return null;
        // The inflater is bound to the package context, so layout ids from the plugin package
        // inflate against that package's resources.
        return (LayoutInflater)mPackageContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * The social framework will call this function after your onCreateView function have finished.
     * You could set the UI events of your UI, like "onClickListener", "OnTouchListener".
     * 
     * And it could pass the interface to this UI "ITabUIHandler" as the input parameter.
     * @param tabUiHandler which could be used to show/hide the UI of this tab.
     */
    public void onUIHandlerReady(ITabUIHandler tabUiHandler) {
    }
    
    /**
     * If you want the back key be modified, you could override this function and perform your own action.
     * If the function returns false, the social framework will handle the back key for you.
     * @param keyCode which is the check code from KeyEvent event.
     * @param event is the record of the back key event.
     * @return you should return true to denote you overwrite the function of back key, vice versa.
     */
    public boolean onUIKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    
    /**
     * If you want the back key be modified, you could override this function and perform your own action.
     * If the function returns false, the social framework will handle the back key for you.
     * @param keyCode which is the check code from KeyEvent event.
     * @param event is the record of the back key event.
     * @return you should return true to denote you overwrite the function of back key, vice versa.
     */
    public boolean onUIKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}

// vim:et:sw=4:ts=4:sts=4
