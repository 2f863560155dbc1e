/*
 * Reads the installed cloud-storage plugins from a content provider through a raw SQL query and
 * turns each row into a Plugin. The two filtered lookups both call the array query and then keep
 * rows by service name, and optionally by version. When nothing matches they return null rather
 * than an empty list. A static initializer reads sSenseVersion once per class load, and the query
 * uses it to decide whether rows flagged as removed are excluded.
 */
package com.htc.sdk.service.cloudstorage.main;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;
import com.htc.sdk.service.cloudstorage.model.property.CloudStorageConst;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
final class PluginUtil implements PluginConstants{
    private static final String FEATURE = "htccloudstorage";
    
    /**
     * Stays 0 when the reader is null or its value does not parse, which keeps the removed filter
     * out of the query.
     */
    private static float sSenseVersion = 0;
    private static HtcCustomizationManager mCustomManager = null;
    private static HtcCustomizationReader mCustomReader = null;
    
    static{
        try 
        {
            mCustomManager = HtcCustomizationManager.getInstance ();
            mCustomReader = mCustomManager.getCustomizationReader (
            "system", 
            1, true);
            
            if (mCustomReader != null){
                // A value such as "1.5" parses to 1.5f; a non-numeric value throws
                // NumberFormatException, which the empty catch swallows, leaving the version at 0.
                sSenseVersion = Float.parseFloat(mCustomReader.readString (
                "sense_version", "0.0")); 
            }
        }
        catch (NumberFormatException ex) {}
    }
    
    /**
     * Keeps the plugins whose description equals the service name, in query order. Returns null
     * when the query yields nothing or nothing matches, so callers test for null rather than
     * emptiness.
     */
    static List<Plugin> getCloudStoragePlugins (
                                    Context context, CloudStorageConst.ServicePluginName plugin) {
        List<Plugin> ret = null;
        Plugin[] plugins = getCloudStoragePlugins (context);
        if (plugins != null && plugins.length > 0) {
            ret = new ArrayList<Plugin>(); 
            for (Plugin p : plugins) {
                if (p.getDescription().equals (plugin.getServiceName())) {
                    ret.add (p);
                }
            }
            if (ret.size() <= 0) {
                ret = null;
            } 
        } 
        return ret;
    }
    
    /**
     * Same filter plus an exact version match; for example, version 3 keeps only rows whose plugin
     * version is 3.
     */
    static List<Plugin> getCloudStoragePlugins (Context context, 
                                        CloudStorageConst.ServicePluginName plugin, int version) {
        List<Plugin> ret = null;
        Plugin[] plugins = getCloudStoragePlugins (context);
        if (plugins != null && plugins.length > 0) {
            ret = new ArrayList<Plugin>(); 
            for (Plugin p : plugins) {
                if (p.getDescription().equals (plugin.getServiceName()) 
                                                && p.getVersion() == version) {
                    ret.add (p);
                }
            }
            if (ret.size() <= 0) {
                ret = null;
            } 
        } 
        return ret;
    }
    

    /**
     * String.format builds a join of plugin (t1) to plugin_pkg (t2) on package_id and to features
     * (t3) on feature_id, keeping rows whose feature equals FEATURE. AND t1.removed=0 is appended
     * only when sSenseVersion is at least 2.0: 1.9 omits it and 2.0 adds it. The method returns
     * null when no cursor comes back and an empty array when the cursor has no rows.
     */
    static Plugin[] getCloudStoragePlugins (Context context) {
        
        Cursor c = null;
        Plugin[] ret = null;
        String sql = String.format ("SELECT t1.%s plugin_id, t2.%s, t3.%s feature_id, t3.%s feature_version, "
                + "t3.%s, t3.%s, t1.%s, t1.%s, t1.%s, t1.%s FROM %s t1, %s t2, %s t3 "
                + "WHERE t1.%s=t2.%s AND t1.%s=t3.%s AND t3.%s='%s' %s", 
                "_id", "package", // plugin_id, package
                "_id", "version", // feature_id, feature_version
                "feature", "feature_type",
                "version", "plugin_class", "description", "plugin_meta",
                "plugin", "plugin_pkg", "features",
                "package_id", "_id", "feature_id", "_id",
                "feature", FEATURE, 
                (sSenseVersion < 2.0f) ? "" : "AND t1.removed=0");
        
        // The whole SQL travels in the selection argument of a query on the RAWQUERY URI;
        // projection, selection arguments and sort order are unused.
        c = context.getContentResolver ().query (RAWQUERY, null, sql, null, null); 
        if (c != null) {
            try {
                int idxPluginId = c.getColumnIndexOrThrow ("plugin_id");
                int idxPackage = c.getColumnIndexOrThrow ("package");
                int idxFeatureId = c.getColumnIndexOrThrow ("feature_id");
                // Two selected columns are named version, but the features one is aliased
                // feature_version, so this index refers to the plugin's own version from t1.
                int idxVersion = c.getColumnIndexOrThrow ("version");
                int idxPluginClass = c.getColumnIndexOrThrow ("plugin_class");
                int idxDescription = c.getColumnIndexOrThrow ("description");

                // Cursor positions map one-to-one onto array slots; a position the cursor cannot
                // move to leaves that slot null.
                ret = new Plugin[c.getCount ()];
                for (int i = c.getCount () - 1; i >= 0; --i) {
                    if (c.moveToPosition (i)) {
                        ret[i] = new Plugin (
                                        c.getInt (idxPluginId),
                                        c.getInt (idxFeatureId), 
                                        c.getInt (idxVersion),
                                        c.getString (idxDescription),
                                        c.getString (idxPackage),
                                        c.getString (idxPluginClass)
                                        );
                    }
                }
            }
            finally {
                // Closed in finally so the cursor is released even when a column lookup throws
                // IllegalArgumentException.
                c.close ();
            }
        }
        return ret;
    }
    
    // =================================================
    // Value Define
    // =================================================
    // Constants
    // -------------------------------------------------
    // ============ Plugin Database ============
    private static final Uri RAWQUERY = Uri.parse ("content://com.htc.cloudstorage."
                                    + "plugin.provider.CloudPluginProvider/rawquery");
    private static final String URL_RAW_QUERY = "rawquery";

    // =================================================
}
