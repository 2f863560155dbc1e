/*
 * Describes a tab UI plugin that lives in another package. fromComponent loads the named class
 * through that package's class loader and builds it with the host and plugin contexts. The
 * subclass then reports its title resource, fragment class name, tag and tab order. Both contexts
 * are kept, so plugin strings resolve against the plugin package while the host context stays at
 * hand.
 */
package com.htc.opensense.album.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;

/**
 * you have to know is your class implement right interface.
 */
public abstract class TabUIPluginBase {
    private static final String LOG_TAG = "TabUIPluginBase";
    /**
     * Returned by getVersion, which is final, so every subclass reports 1.
     */
    private static final int VERSION = 1;
    
    protected Context mHostContext = null;
    protected Context mPluginContext = null;
    
    /**
     * @return the version number of this plugin class.
     */
    public final int getVersion() {
        return TabUIPluginBase.VERSION;
    }
    
    /**
     * @return the package name of this plugin.
     */
    public String getPackageName() {
        // Null when no plugin context was supplied.
        if (null == mPluginContext)
            return null;
        return mPluginContext.getPackageName();
    }
    
    /**
     * @return the resource id of the title for your tab(In OpenSocial Friends, or OpenSocial Albums). e.g. return
     *         R.string.facebook .
     */
    public abstract int getTabTitleResourceId();
    
    /**
     * @return the title(String) of your tab. e.g. return "Facebook" .
     */
    public String getTabTitle() {
        String tabTitle = null;
        if (mPluginContext != null) {
            // Any failure while resolving the title, such as a resource id missing from the plugin
            // package, is logged and gives null.
            try {
                tabTitle = mPluginContext.getResources().getString(getTabTitleResourceId());
            } catch (Exception e) {
                Log.e(LOG_TAG, "[getTabTitle] fail.", e);
            }
        }
        return tabTitle;
    }
    
    /**
     * @return the tag name of your own UI(fragment). e.g. return "FB_tag" .<br>
     * If you want to push this fragment to stack, the framework will pass the tag of your fragment to TabAdapter.
     */
    public abstract String getTagName();
    
    /**
     * @return Order of this tab.(smaller be painted first).
     */
    public abstract int getTabOrder();
    
    /**
     * @return The UI(fragment) class name of your own UI in the tab. e.g. return
     *         "com.htc.opensense.album.ifanrecordtabfragment.demo.DemoFragmentSubItem" .<br>
     * The framework will shocase this fragment to you.
     */
    public abstract String getUIFragmentClassName();
    
    /**
     * Return a tab plugin.
     * 
     * @param context should be the activity context.
     * @param componentName should be the android.content.ComponentName.
     * @return it will return an TabUIPluginBase.
     * @throws ClassNotFoundException
     * @category DO NOT call this function.
     */
    public static TabUIPluginBase fromComponent(Context context, ComponentName componentName) throws ClassNotFoundException {
        Context pluginContext = null;
        String fullClassPath = null;
        try {
            // CONTEXT_INCLUDE_CODE gives the returned context a class loader that can load the
            // plugin package's classes.
            pluginContext = context.createPackageContext(componentName.getPackageName(), Context.CONTEXT_INCLUDE_CODE
                    | Context.CONTEXT_IGNORE_SECURITY);
            fullClassPath = componentName.getClassName();
            ClassLoader classLoader = pluginContext.getClassLoader();
            Class<?> clsPlugin = classLoader.loadClass(fullClassPath);
            // The plugin class must declare a public constructor taking (Context, Context);
            // getConstructor finds only public constructors.
            Class<?>[] paramTypes = new Class<?>[] {
                    Context.class, Context.class
            };
            Constructor<?> ctor = clsPlugin.getConstructor(paramTypes);
            // The host context goes first and the new package context second, matching the
            // constructor's parameter order; a class that is not a TabUIPluginBase fails on this
            // cast.
            return (TabUIPluginBase) ctor.newInstance(context, pluginContext);
        } catch (Exception e) {
            // Every failure, including a missing package, a missing constructor or a wrong type,
            // is rethrown as ClassNotFoundException with the cause attached.
            throw new ClassNotFoundException("Can not load plugin class", e);
        }
    }
    
    /**
     * Constructor
     * 
     * @param hostContext
     * @param pluginContext
     */
    public TabUIPluginBase(Context hostContext, Context pluginContext) {
        mHostContext = hostContext;
        mPluginContext = pluginContext;
    }
}

// vim:et:sw=4:ts=4:sts=4
