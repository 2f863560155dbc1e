/*
 * Adds access to the album-plugin API on top of the reflective loader. When the loaded class is a
 * TabPluginBase, each method casts the held plugin and forwards the call. Otherwise every method
 * returns null or false without touching the plugin. The type check runs once in the constructor,
 * so the flag reflects the plugin loaded at that time.
 */
package com.htc.opensense.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.htc.opensense.album.plugin.TabPluginBase;

/**
 * The Class TabPluginRemote.
 *
 */
public class TabPluginRemote extends TabPluginWrapper {
	/**
	 * True only when the plugin built by the superclass constructor is a TabPluginBase. It is
	 * never updated afterwards, including when setmPlugin replaces the plugin.
	 */
	private boolean		mFromOutside	= false;

	public TabPluginRemote(Context context, ComponentName cn)
			throws PackageManager.NameNotFoundException, ClassNotFoundException,
			SecurityException {
		super(context, cn);
		// Runs after super() has loaded mPlugin, so the loaded type can be tested here.
		if (mPlugin != null && mPlugin instanceof TabPluginBase) {
			mFromOutside = true;
		}
	}

	/**
	 * Gets the account type.
	 *
	 * @return the account type
	 */
	public String getAccountType() {
		if (!mFromOutside) return null;

		// The cast holds because mFromOutside is set only after an instanceof check on this same
		// plugin object, unless setmPlugin has swapped the plugin since.
		return ((TabPluginBase) mPlugin).getAccountType();
	}

	/**
	 * Gets the cover image.
	 *
	 * @return the cover image
	 */
	public ParcelFileDescriptor getCoverImage() {
		if (!mFromOutside) return null;

		return ((TabPluginBase) mPlugin).getCoverImage();
	}

	/**
	 * Gets the custom launch intent.
	 *
	 * @return the custom launch intent
	 */
	public Intent getCustomLaunchIntent() {
		if (!mFromOutside) return null;

		return ((TabPluginBase) mPlugin).getCustomLaunchIntent();
	}

	/**
	 * Gets the login button text.
	 *
	 * @return the login button text
	 */
	public String getLoginButtonText() {
		if (!mFromOutside) return null;

		return ((TabPluginBase) mPlugin).getLoginButtonText();
	}

	/**
	 * Gets the logo res.
	 *
	 * @return the logo res
	 */
	public Bitmap getLogoRes() {
		if (!mFromOutside) return null;

		return ((TabPluginBase) mPlugin).getLogoRes();
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		if (!mFromOutside) return null;

		return ((TabPluginBase) mPlugin).getName();
	}

	/**
	 * Gets the plugin identifier.
	 *
	 * @return the plugin identifier
	 */
	public String getPluginIdentifier() {
		if (!mFromOutside) return null;

		return ((TabPluginBase) mPlugin).getPluginIdentifier();
	}

	/**
	 * Checks if is plugin service ready.
	 *
	 * @return true, if is plugin service ready
	 */
	public boolean isPluginServiceReady() {
		// Returns false rather than null for plugins that are not TabPluginBase, like the other
		// boolean accessor.
		if (!mFromOutside) return false;

		return ((TabPluginBase) mPlugin).isServiceReady();
	}

	/**
	 * On create album list plugin.
	 *
	 * @return the string
	 */
	public String onCreateAlbumListPlugin() {
		if (!mFromOutside) return null;

		return ((TabPluginBase) mPlugin).onCreateAlbumListPlugin();
	}

	/**
	 * On create comment view plugin.
	 *
	 * @return the string
	 */
	public String onCreateCommentViewPlugin() {
		if (!mFromOutside) return null;

		return ((TabPluginBase) mPlugin).onCreateCommentViewPlugin();
	}

	/**
	 * On create friend list plugin.
	 *
	 * @return the string
	 */
	public String onCreateFriendListPlugin() {
		if (!mFromOutside) return null;

		return ((TabPluginBase) mPlugin).onCreateFriendListPlugin();
	}

	/**
	 * On create full photo list plugin.
	 *
	 * @return the string
	 */
	public String onCreateFullPhotoListPlugin() {
		if (!mFromOutside) return null;

		// Forwards to onCreatePhotoFullListPlugin, whose name differs from this method's.
		return ((TabPluginBase) mPlugin).onCreatePhotoFullListPlugin();
	}

	/**
	 * On create thumb photo list plugin.
	 *
	 * @return the string
	 */
	public String onCreateThumbPhotoListPlugin() {
		if (!mFromOutside) return null;

		// Forwards to onCreatePhotoThumbListPlugin, under a different name.
		return ((TabPluginBase) mPlugin).onCreatePhotoThumbListPlugin();
	}

	/**
	 * On create upload editor plugin.
	 *
	 * @return the string
	 */
	public String onCreateUploadEditorPlugin() {
		if (!mFromOutside) return null;

		// Maps the upload editor to the plugin's onCreatePhotoEditorPlugin.
		return ((TabPluginBase) mPlugin).onCreatePhotoEditorPlugin();
	}

	/**
	 * On enable auto sign in.
	 *
	 * @return true, if successful
	 */
	public boolean onEnableAutoSignIn() {
		if (!mFromOutside) return false;

		return ((TabPluginBase) mPlugin).onEnableAutoSignIn();
	}

}
