/*
 * Registers two plug-in classes from this test in CloudPluginProvider, one at version 0 and one at
 * version 2, both described as "dropbox". HtcCloudStorageFactory answers listing, naming,
 * enablement and cloud-file questions from the version 0 class. CloudStorageManager instead
 * creates the class registered at the version it is asked for. setUp must register the provider
 * before writing rows, and every test sees both registrations.
 */
package com.htc.sdk.service.cloudstorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.htc.cloudstorage.plugin.provider.CloudPluginProvider;
import com.htc.sdk.service.cloudstorage.main.CloudStorageManager;
import com.htc.sdk.service.cloudstorage.main.ICloudBase;
import com.htc.sdk.service.cloudstorage.model.property.CloudStorageConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cloud storage plug-ins found through the plug-in registry's stand-in and loaded from their package. */
@RunWith(RobolectricTestRunner.class)
public class HtcCloudStorageFactoryTest {

    /** A version 0 plug-in, as HtcCloudStorageFactory loads it. */
    public static class DropboxFactory extends HtcCloudStorageFactory.MyCloudFactory {
        /**
         * The factory gets only the class name from the registry and builds the instance itself,
         * so the class offers a public two-Context constructor; the body ignores both.
         */
        public DropboxFactory(Context host, Context plugin) { }
        public HtcCloudStorage getInstance(Context ctx, String accountId) { return null; }
        public String getServiceName(Context context) { return "Dropbox files"; }
        public HtcCloudService getServiceInstance(Context context) { return null; }
        /**
         * Matching by path prefix yields the true and false pair the test checks for a cloud path
         * and a local one.
         */
        public boolean isCloudFile(Context context, String fullPath) { return fullPath.startsWith("/dropbox/"); }
        public boolean isServiceEnabled(Context context) { return true; }
    }

    /**
     * One shared instance, so the manager test can check identity with assertSame.
     */
    static final ICloudBase SERVICE = new ICloudBase() { };

    /** A version 2 plug-in, as CloudStorageManager loads it. */
    public static class DropboxStub extends CloudStorageManager.Stub<ICloudBase> {
        public DropboxStub(Context host, Context plugin) { }
        public ICloudBase getInstance(Context hostContext) { return SERVICE; }
        /**
         * Returns false, unlike the version 0 plug-in, so the test can tell which class answered.
         */
        public boolean isServiceEnabled(Context context) { return false; }
        public String getServiceName(Context context) { return "Dropbox v2"; }
    }

    private Context context;

    /**
     * Inserts a package row for this app, a feature row and a plugin row that links both through
     * the ids parsed from the last segments of the returned URIs. The feature version is always 1
     * and the version argument belongs to the plug-in, so two calls make two package rows and two
     * feature rows.
     */
    private void register(String cls, int version) {
        ContentResolver cr = context.getContentResolver();
        Uri base = Uri.parse("content://com.htc.cloudstorage.plugin.provider.CloudPluginProvider");
        ContentValues pkg = new ContentValues();
        pkg.put("package", context.getPackageName());
        long pkgId = Long.parseLong(cr.insert(Uri.withAppendedPath(base, "plugin_pkg"), pkg).getLastPathSegment());
        ContentValues feature = new ContentValues();
        feature.put("feature", "htccloudstorage");
        feature.put("version", 1);
        long featureId = Long.parseLong(cr.insert(Uri.withAppendedPath(base, "features"), feature).getLastPathSegment());
        ContentValues plugin = new ContentValues();
        plugin.put("package_id", pkgId);
        plugin.put("feature_id", featureId);
        plugin.put("version", version);
        plugin.put("plugin_class", cls);
        plugin.put("description", "dropbox");
        cr.insert(Uri.withAppendedPath(base, "plugin"), plugin);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Must come before register, whose inserts reach the provider only through this authority.
        Robolectric.setupContentProvider(CloudPluginProvider.class, "com.htc.cloudstorage.plugin.provider.CloudPluginProvider");
        register(DropboxFactory.class.getName(), 0);
        register(DropboxStub.class.getName(), 2);
    }

    @Test
    public void factoryListsThePluginsAndAsksTheVersionZeroOne() {
        // Both registrations share the description, so the name appears twice; a mixed-case lookup
        // resolves to the version 0 class, and an unregistered name gives null.
        assertArrayEquals(new String[] { "dropbox", "dropbox" }, HtcCloudStorageFactory.listServices(context));
        assertEquals("Dropbox files", HtcCloudStorageFactory.getServiceName(context, "DropBox"));
        assertTrue(HtcCloudStorageFactory.isServiceEnabled(context, "dropbox"));
        assertTrue(HtcCloudStorageFactory.isCloudFile(context, "/dropbox/a.jpg"));
        assertFalse(HtcCloudStorageFactory.isCloudFile(context, "/sdcard/a.jpg"));
        assertNull(HtcCloudStorageFactory.getServiceName(context, "skydrive"));
    }

    @Test
    public void managerLoadsThePluginOfTheAskedVersion() {
        // Version 2 reaches DropboxStub: the shared instance, its name and its false enabled flag
        // come back. Version 5 was never registered and SKYDRIVE has no plug-in, so both throw
        // IllegalArgumentException.
        assertSame(SERVICE, CloudStorageManager.getInstance(context, CloudStorageConst.ServicePluginName.DROPBOX, 2));
        assertEquals("Dropbox v2", CloudStorageManager.getServiceName(context, CloudStorageConst.ServicePluginName.DROPBOX, 2));
        assertFalse(CloudStorageManager.isServiceEnabled(context, CloudStorageConst.ServicePluginName.DROPBOX, 2));
        try {
            CloudStorageManager.getInstance(context, CloudStorageConst.ServicePluginName.DROPBOX, 5);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            CloudStorageManager.getInstance(context, CloudStorageConst.ServicePluginName.SKYDRIVE, 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
