/*
 * Abstract base for a tab that a plugin contributes. It holds a host context and an optional
 * plugin context. Subclasses must supply the tab's name, drawables and launch intent, and the
 * other members have defaults. TabPluginWrapper, in the same package, writes mTag directly after
 * it loads a plugin class.
 */
package com.htc.opensense.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * The Class TabPlugin.
 *
 */
public abstract class TabPlugin {
	/**
	 * Package-private so the loader in this package can assign it. It is null unless set, and
	 * getTabTag returns it.
	 */
	String				mTag;
	private Context		mHostContext;
	private Context		mPluginContext;

	/**
	 * Instantiates a new tab plugin.
	 *
	 * @param context the context
	 */
	public TabPlugin(Context context) {
		// Leaves the plugin context null, so getPackageName returns null for plugins built this
		// way.
		this(context, null);
	}

	/**
	 * Instantiates a new tab plugin.
	 *
	 * @param hostContext the host context
	 * @param pluginContext the plugin context
	 */
	public TabPlugin(Context hostContext, Context pluginContext) {
		mHostContext = hostContext;
		mPluginContext = pluginContext;
	}

	/**
	 * Gets the activity intent.
	 *
	 * @return the activity intent
	 */
	public abstract Intent getActivityIntent();

	/**
	 * Gets the context.
	 *
	 * @return the context
	 */
	public Context getContext() {
		// Goes through getHostContext, so a subclass that overrides that method also changes this
		// result.
		return getHostContext();
	}

	/**
	 * Gets the drawable id set.
	 *
	 * @return the drawable res set
	 */
	public int[] getDrawableResSet() {
		return null;
	}

	/**
	 * Gets the drawable set for plugin tab
	 *
	 * @return the drawable set
	 */
	public abstract Drawable[] getDrawableSet();

	/**
	 * Gets the host context.
	 *
	 * @return the host context
	 */
	public Context getHostContext() {
		return mHostContext;
	}

	/**
	 * Gets the indicator label resource id.
	 *
	 * @return the indicator label resource id
	 */
	public int getIndicatorLabelRes() {
		return 0;
	}

	/**
	 * Gets the package name.
	 *
	 * @return the package name
	 */
	public String getPackageName() {
		if (mPluginContext != null) return mPluginContext.getPackageName();

		return null;
	}

	/**
	 * Gets the plugin context.
	 *
	 * @return the plugin context
	 */
	public Context getPluginContext() {
		return mPluginContext;
	}

	/**
	 * Gets the tab name.
	 *
	 * @return the tab name
	 */
	public abstract String getTabName();

	/**
	 * Gets the tab tag.
	 *
	 * @return the tab tag
	 */
	public String getTabTag() {
		return mTag;
	}

}
