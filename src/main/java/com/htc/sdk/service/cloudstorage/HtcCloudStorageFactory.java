/*
 * Finds cloud storage plugins by running a raw SQL query through a content provider, then loads
 * the chosen plugin's factory class from its package by reflection and delegates to it. Every
 * public method starts with getPlugins, which returns one Plugin per row of a join over plugin,
 * plugin_pkg and features for the htccloudstorage feature. Lookups by service type pick the first
 * plugin whose description matches case-insensitively and whose version is 0. Nothing is cached,
 * so each call repeats both the query and the class load.
 */
package com.htc.sdk.service.cloudstorage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import java.lang.reflect.Constructor;

public class HtcCloudStorageFactory {
	/**
	 * Table and column names spliced into the SQL text that getPlugins builds.
	 */
	private static String COLUMN_META_NAME = "meta_name";
	private static String COLUMN_FEATURE_TYPE = "feature_type";
	private static String COLUMN_PLUGIN_CLASS = "plugin_class";
	private static String COLUMN_PLUGIN_META = "plugin_meta";
	private static String COLUMN_PACKAGE_ID = "package_id";
	private static String COLUMN_PACKAGE = "package";
	private static String COLUMN_DESCRIPTION = "description";
	private static String COLUMN_ICON = "icon";
	private static String COLUMN_CERTIFICATE = "certificate";
	private static String COLUMN_FEATURE_ID = "feature_id";
	private static String COLUMN_FEATURE = "feature";
	private static String COLUMN_VERSION = "version";
	private static String COLUMN_META_TYPE = "type";
	private static String COLUMN_META_VALUE = "value";
	private static String COLUMN_PLUGIN_REMOVED = "removed";
	private static String METADATA_TB = "meta_data";
	private static String FEATURE_TB = "features";
	private static String PLUGIN_TB = "plugin";
	private static String PLUGIN_PKG_TB = "plugin_pkg";

	private static String _ID = "_id";

	private static String SERVICE_META_ACCOUNT_TYPE = "accountType";
	private static String SERVICE_META_EXTRA = "extra";

    private static String AUTHORITY_PROXY = "com.htc.cloudstorage.plugin.provider.CloudPluginProvider";
    public static final String URL_RAW_QUERY = "rawquery";
    public static final Uri RAWQUERY = Uri.parse("content://" + AUTHORITY_PROXY + "/" + URL_RAW_QUERY);

    //////////////////////////////////////////////
    // Sense Version Check API for Compatibility
	private static float sSenseVersion = 0;
	private static HtcCustomizationManager mCustomManager;
	private static HtcCustomizationReader mCustomReader;
	static {
		// Runs once at class load. If no customization reader is returned, the version stays 0,
		// and a sense_version value that is not a float also resets it to 0.
		try {
			mCustomManager      = HtcCustomizationManager.getInstance();
			mCustomReader       = mCustomManager.getCustomizationReader("system", 1 , true);
			if(mCustomReader != null){
				// This value decides the query filter. For example, "1.5" parses to 1.5 and adds
				// no removed filter, while "2.0" adds AND t1.removed=0.
				sSenseVersion = Float.parseFloat(mCustomReader.readString("sense_version", "0.0"));
			}
		} catch (NumberFormatException e) {
			sSenseVersion = 0;
		}
	}

    //////////////////////////////////////////////
	// Feature table
	private static String FEATURE_NAME = "htccloudstorage";

    /**
     * Holds one query row: className and packageName locate the factory class, description is the
     * service type that lookups match, and pluginVersion must be 0 for a type lookup to choose the
     * plugin.
     */
    static public class Plugin
    {
    	public String className;
    	public String description;
    	public String packageName;
    	public int pluginVersion;
    	Plugin() {
    		this(null, null, null, -1);
    	}
    	Plugin(String class1, String desc, String packageName, int pluginVersion) {
    		this.className = class1;
    		this.description = desc;
    		this.packageName = packageName;
    		this.pluginVersion = pluginVersion;
    	}
    }
	private static String TAG = "HtcCloudStorageFactory";

    /**
     * Builds the plugin's MyCloudFactory. Any failure, from a missing package to a missing
     * constructor, is logged and turned into null, which callers treat as having no usable plugin.
     */
    private static MyCloudFactory getCloudStorageFactory(Context context, Plugin plugin) {
    	try {
			// CONTEXT_INCLUDE_CODE lets the package context's class loader load classes from the
			// plugin's package.
			Context pContext = context.createPackageContext(plugin.packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			Class c = pContext.getClassLoader().loadClass(plugin.className);
			// The plugin class must expose a public constructor taking two Contexts; it receives
			// the caller's context first and the plugin package context second.
			Constructor<MyCloudFactory> construct = c.getConstructor(Context.class, Context.class);
			return construct.newInstance(context, pContext);

		} catch (Exception e) {
			Log.e(TAG, String.format("MyCloudStorage %s %s could not be loaded.", "com.htc.cloudstorage", "com.htc.cloudstorage.CSFactory"), e);
			return null;
		}
    }
    /**
     * Gets an instance of HtcCloudStorage object.
     *
     * @param context Application's context
     * @param serviceType The service type of account
     * @param account The account of service
     * @return HtcCloudStorage object
     */
    public static HtcCloudStorage getInstance(Context context, String serviceType, String account) {
		// Any null argument ends the lookup with null before the provider is queried.
		if (null == context || null == serviceType || null == account) {
			Log.i(TAG, "[getInstance] context == null || serviceType == null || accountId == null");
			return null;
		}

		// query Plugin metadata
		Plugin inst = null;
		Plugin[] insts = getPlugins(context);
	    if (null == insts) {
	    	return null;
	    }

	    for (int i = 0; i < insts.length; ++i) {
	    	// The first match wins. For example, a row with description "Photos" and version 0
	    	// matches serviceType "photos", but a row with version 1 is skipped.
	    	if (insts[i].description.equalsIgnoreCase(serviceType) && insts[i].pluginVersion == 0) {
	    		inst = insts[i];
	    		break;
	    	}
		}

	    if (null == inst)
	    	return null;

	    MyCloudFactory factory = getCloudStorageFactory(context, inst);
	    // When the class load fails and the factory is null, this returns null rather than trying
	    // a later matching plugin.
	    return (null != factory) ? factory.getInstance(context, account) : null;
	}

	private static Plugin[] getPlugins(Context context) {
		// Builds the join with String.format. The last placeholder is empty when sSenseVersion is
		// below 2.0; otherwise it adds AND t1.removed=0, which keeps only rows whose removed
		// column is 0.
		final String query = String.format(
				"SELECT t1.%s plugin_id, t2.%s, t3.%s feature_id, t3.%s feature_version, t3.%s, t3.%s, " +
				"t1.%s, t1.%s, t1.%s, t1.%s " +
				"FROM %s t1, %s t2, %s t3 " +
				"WHERE t1.%s=t2.%s AND " +
				"t1.%s=t3.%s AND " +
				"t3.%s='%s' %s",
				_ID,
				COLUMN_PACKAGE,
				_ID,
				COLUMN_VERSION,
				COLUMN_FEATURE,
				COLUMN_FEATURE_TYPE,
				COLUMN_VERSION,
				COLUMN_PLUGIN_CLASS,
				COLUMN_DESCRIPTION,
				COLUMN_PLUGIN_META,
				PLUGIN_TB,
				PLUGIN_PKG_TB,
				FEATURE_TB,
				COLUMN_PACKAGE_ID,
				_ID,
				COLUMN_FEATURE_ID,
				_ID,
				COLUMN_FEATURE,
				FEATURE_NAME,
				(sSenseVersion < 2.0 ? "" : "AND t1." + COLUMN_PLUGIN_REMOVED + "=0"));

	    // A null cursor makes the method return null, and a cursor with no rows yields an empty
	    // array.
	    Cursor c = context.getContentResolver().query(RAWQUERY, null, query, null, null);
	    if (c != null) {
	        try {
	            // getColumnIndexOrThrow throws IllegalArgumentException if the provider omits any
	            // of these aliases; the finally block still closes the cursor.
	            int plugin_id = c.getColumnIndexOrThrow("plugin_id");
	            int features_version = c.getColumnIndexOrThrow(COLUMN_PACKAGE);
	            int feature_id = c.getColumnIndexOrThrow("feature_id");
	            int feature_id_v = c.getColumnIndexOrThrow("feature_version");
	            int feature = c.getColumnIndexOrThrow(COLUMN_FEATURE);
	            int feature_type = c.getColumnIndexOrThrow(COLUMN_FEATURE_TYPE);
	            int plugin_version = c.getColumnIndexOrThrow(COLUMN_VERSION);
	            int plugin_class = c.getColumnIndexOrThrow(COLUMN_PLUGIN_CLASS);
	            int plugin_desc = c.getColumnIndexOrThrow(COLUMN_DESCRIPTION);
	            int plugin_meta = c.getColumnIndexOrThrow(COLUMN_PLUGIN_META);

	            Plugin[] plugins = new Plugin[c.getCount()];
	            // Fills the array from the last row back to the first; a row where moveToPosition
	            // fails leaves a null slot.
	            for (int i = c.getCount() - 1; i >= 0; --i) {
                    if (c.moveToPosition(i)) {
                    	// packageName comes from the plugin_pkg package column, and pluginVersion
                    	// comes from the plugin table's version column rather than the feature
                    	// version.
                    	plugins[i] = new Plugin(c.getString(plugin_class),c.getString(plugin_desc),c.getString(features_version),c.getInt(plugin_version));
                    }
	            }
		        return plugins;
	        } finally {
	            c.close();
	        }
	    }
	    return null;
	}


	/**
	 * Get the instance of {@link com.htc.sdk.service.cloudstorage.HtcCloudService}
	 *
	 * @return HtcCloudService.
	 */
	public static HtcCloudService getServiceInstance(Context context, String serviceType) {
		if (null == context || null == serviceType) {
			Log.w(TAG, "[getServiceInstance] context == null || serviceType == null");
			return null;
		}

		// query Plugin metadata
		Plugin inst = null;
		Plugin[] insts = getPlugins(context);
	    if (null == insts || insts.length <= 0) {
	    	return null;
	    }

	    for (int i = 0; i < insts.length; ++i) {
	    	if (insts[i].description.equalsIgnoreCase(serviceType) && insts[i].pluginVersion == 0) {
	    		inst = insts[i];
	    		break;
	    	}
		}

	    if (null == inst)
	    	return null;

	    MyCloudFactory factory = getCloudStorageFactory(context, inst);
	    return (null != factory) ? factory.getServiceInstance(context) : null;
	}

	/**
	 * Get the service name.
	 *
	 * @return Service Name.
	 */
	public static String getServiceName(Context context, String serviceType){

		Plugin[] insts = getPlugins(context);

		if(null != insts){
			for (int i = 0; i < insts.length; ++i) {
		    	// Unlike getInstance, a matching plugin whose factory fails to load is skipped
		    	// here, and the search goes on to later matches.
		    	if (insts[i].description.equalsIgnoreCase(serviceType) && insts[i].pluginVersion == 0) {
		    		MyCloudFactory factory = getCloudStorageFactory(context, insts[i]);

		    		if(null != factory){
		    			return factory.getServiceName(context);
		    		}

		    	}
			}
		}
		return null;
	}

	public static boolean isCloudFile(Context context, String fullPath) {
		Plugin[] insts = getPlugins(context);

		if(null != insts){
			for (int i = 0; i < insts.length; ++i) {
				// Asks every plugin's factory, whatever its description or version, and returns
				// true as soon as one claims the path.
				MyCloudFactory factory = getCloudStorageFactory(context, insts[i]);

				if(null != factory){
					if (factory.isCloudFile(context, fullPath)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Check if given service is enabled.
	 *
	 * @param context Application's context.
	 * @param account Cloud service type.
	 */
	public static boolean isServiceEnabled(Context context, String account){
		Plugin[] insts = getPlugins(context);

		if(null != insts){
			for (int i = 0; i < insts.length; ++i) {
		    	if  (insts[i].description.equalsIgnoreCase(account) && insts[i].pluginVersion == 0) {
		    		MyCloudFactory factory = getCloudStorageFactory(context, insts[i]);

		    		if(null != factory){
		    			return factory.isServiceEnabled(context);
		    		}

		    	}
			}
		}
		return false;
	}

	/**
	 * List all plug-in services installed in system upon cloud storage.
	 *
	 * @param context Application's context.
	 */
	public static String[] listServices(Context context) {
		// Returns every description from the query, including plugins whose version is not 0, and
		// returns null when the query gives no cursor.
		String[] accounts = null;
		Plugin[] insts = getPlugins(context);
		if(null != insts){
			accounts = new String[insts.length];
			for (int i = 0; i < insts.length; ++i) {
				accounts[i] = insts[i].description;
			}
		}
		return accounts;
	}

	/**
	 * This is the contract a plugin's factory class must implement; getCloudStorageFactory
	 * instantiates it through its (Context, Context) constructor.
	 */
	public abstract static class MyCloudFactory {
		public abstract HtcCloudStorage getInstance(Context ctx, String accountId);
		public abstract String getServiceName(Context context);
		public abstract HtcCloudService getServiceInstance(Context context);
		public abstract boolean isCloudFile(Context context, String fullPath);
		public abstract boolean isServiceEnabled(Context context);
	}
}
