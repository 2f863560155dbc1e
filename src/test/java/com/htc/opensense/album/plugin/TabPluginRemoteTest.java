/*
 * Loads an album tab plug-in class by component name from the test's own package and checks both
 * its forwarded answers and the launch intent built from them. The plug-in answers with fixed
 * names, labels and a null logo. The test expects that intent to hold a bundle, and inside that
 * bundle a second intent whose action, extras and flags come from those answers.
 */
package com.htc.opensense.album.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An album tab plug-in loaded from its package, and the launch intent it builds for the host. */
@RunWith(RobolectricTestRunner.class)
public class TabPluginRemoteTest {

    /**
     * Only the album-list and full-photo-list plug-ins are named here; the other plug-in methods
     * return null, which tests how missing plug-ins are handled.
     */
    public static class AlbumsTab extends TabPluginBase {
        public AlbumsTab(Context context) { super(context); }
        public String getName() { return "albums"; }
        public int getIndicatorLabelRes() { return android.R.string.ok; }
        public int[] getDrawableResSet() { return new int[0]; }
        public String getLoginDescriptionText() { return "Sign in to see albums"; }
        public String getLoginButtonText() { return "Sign in"; }
        public String getAccountType() { return "com.example.account"; }
        public String onCreateFriendListPlugin() { return null; }
        public String onCreateAlbumListPlugin() { return "com.example.AlbumList"; }
        public String onCreatePhotoThumbListPlugin() { return null; }
        public String onCreatePhotoFullListPlugin() { return "com.example.FullList"; }
        public String onCreatePhotoEditorPlugin() { return null; }
        public Bitmap getLogoRes() { return null; }
    }

    @Test
    public void loadsThePluginAndBuildsItsLaunchIntent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The component names the test class within the application's own package, so the remote
        // loads it in the same process.
        TabPluginRemote remote = new TabPluginRemote(context, new ComponentName(context.getPackageName(), AlbumsTab.class.getName()));

        assertEquals("albums", remote.getName());
        // The full-photo-list name is read through the plug-in's onCreatePhotoFullListPlugin.
        assertEquals("com.example.FullList", remote.onCreateFullPhotoListPlugin());
        // The launch intent nests a bundle, and the bundle carries the intent that the host acts
        // on.
        Bundle bundle = remote.getActivityIntent().getBundleExtra("social_bundle");
        Intent inner = bundle.getParcelable("social_intent");
        // The action ends in the plug-in's name, "albums".
        assertEquals("com.htc.album.actions.opensense.albums", inner.getAction());
        // The label resource id is resolved to its string before it is placed in the intent.
        assertEquals(context.getString(android.R.string.ok), inner.getStringExtra("service_display"));
        assertEquals("com.example.account", inner.getStringExtra("plugin_identifier"));
        assertEquals("com.example.AlbumList", inner.getStringExtra("albumplugin"));
        // A plug-in method that returns null leaves its extra out of the intent altogether.
        assertFalse(inner.hasExtra("friendplugin"));
        assertTrue(inner.getBooleanExtra("opensense_tab", false));
        assertNull(remote.getLogoRes());
    }
}
