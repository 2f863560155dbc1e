/*
 * Loads a tab plugin class from another installed package by reflection and forwards every
 * TabPlugin call to the instance it builds. The constructor creates a package context that
 * includes that package's code and loads the named class through its class loader. It then
 * instantiates the class and sets the tag. After that, every getter reads from the held plugin,
 * not from this object's own contexts.
 */
package com.htc.opensense.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * The Class TabPluginWrapper.
 *
 */
public class TabPluginWrapper extends TabPlugin {
	/**
	 * The loaded plugin. Every overridden getter dereferences it, so it must be non-null whenever
	 * they are called.
	 */
	protected TabPlugin	mPlugin;

	public TabPluginWrapper(Context context, ComponentName cn)
			throws PackageManager.NameNotFoundException, ClassNotFoundException,
			SecurityException {
		super(context);

		// Throws NameNotFoundException to the caller if the package is not installed.
		Context ctx = context.createPackageContext(cn.getPackageName(),
				Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		// loadClass may throw ClassNotFoundException, which also reaches the caller.
		Class<?> cls = ctx.getClassLoader().loadClass(cn.getClassName());
		// Prefer the (host, plugin) constructor; fall back to the plugin-context-only one
		try {
			// Passes both the host context and the plugin package context. Any exception here,
			// including a missing constructor or a failed cast, falls through to the one-argument
			// attempt.
			mPlugin = (TabPlugin) cls
					.getConstructor(new Class[] { Context.class, Context.class })
					.newInstance(context, ctx);
			// The tag is the package name, a hyphen, then the class name. For example, package a.b
			// with class a.b.C gives "a.b-a.b.C".
			if (cn != null) mPlugin.mTag = cn.getPackageName() + "-"
					+ cn.getClassName();
		} catch (Exception e1) {
			try {
				// This fallback gives the plugin only its own package context.
				mPlugin = (TabPlugin) cls.getConstructor(
						new Class[] { Context.class }).newInstance(ctx);
				if (cn == null) return;
				mPlugin.mTag = cn.getPackageName() + "-" + cn.getClassName();
			} catch (Exception e2) {
				// Both attempts failed, and the second failure is kept as the cause.
				throw new ClassNotFoundException("Can not load plugin class", e2);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.htc.opensense.plugin.TabPlugin#getActivityIntent()
	 */
	@Override
	public Intent getActivityIntent() {
		return mPlugin.getActivityIntent();
	}

	/* (non-Javadoc)
	 * @see com.htc.opensense.plugin.TabPlugin#getContext()
	 */
	@Override
	public Context getContext() {
		return mPlugin.getContext();
	}

	/* (non-Javadoc)
	 * @see com.htc.opensense.plugin.TabPlugin#getDrawableResSet()
	 */
	@Override
	public int[] getDrawableResSet() {
		return mPlugin.getDrawableResSet();
	}

	/* (non-Javadoc)
	 * @see com.htc.opensense.plugin.TabPlugin#getDrawableSet()
	 */
	@Override
	public Drawable[] getDrawableSet() {
		return mPlugin.getDrawableSet();
	}

	/* (non-Javadoc)
	 * @see com.htc.opensense.plugin.TabPlugin#getHostContext()
	 */
	@Override
	public Context getHostContext() {
		return mPlugin.getHostContext();
	}

	/* (non-Javadoc)
	 * @see com.htc.opensense.plugin.TabPlugin#getIndicatorLabelRes()
	 */
	@Override
	public int getIndicatorLabelRes() {
		return mPlugin.getIndicatorLabelRes();
	}

	/* (non-Javadoc)
	 * @see com.htc.opensense.plugin.TabPlugin#getPackageName()
	 */
	@Override
	public String getPackageName() {
		return mPlugin.getPackageName();
	}

	/* (non-Javadoc)
	 * @see com.htc.opensense.plugin.TabPlugin#getPluginContext()
	 */
	@Override
	public Context getPluginContext() {
		return mPlugin.getPluginContext();
	}

	/* (non-Javadoc)
	 * @see com.htc.opensense.plugin.TabPlugin#getTabName()
	 */
	@Override
	public String getTabName() {
		return mPlugin.getTabName();
	}

	/* (non-Javadoc)
	 * @see com.htc.opensense.plugin.TabPlugin#getTabTag()
	 */
	@Override
	public String getTabTag() {
		return mPlugin.getTabTag();
	}

	/**
	 * Gets the mplugin.
	 *
	 * @return the mplugin
	 */
	public TabPlugin getmPlugin() {
		return mPlugin;
	}

	/**
	 * Sets the mplugin.
	 *
	 * @param mPlugin the new mplugin
	 */
	public void setmPlugin(TabPlugin mPlugin) {
		this.mPlugin = mPlugin;
	}

}
