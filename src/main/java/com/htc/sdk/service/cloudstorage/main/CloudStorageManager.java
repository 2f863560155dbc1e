/*
 * Resolves a requested cloud service and plugin version to a plugin class installed in another
 * package, loads that class, and delegates to it. Each public method first validates its
 * arguments, then asks PluginUtil for the installed plugins whose description matches the service
 * name, and picks the first one whose version equals the requested number. It builds a Stub for
 * that plugin through getCloudStorageInstance, and the Stub answers the call: the service object,
 * its name, or whether it is enabled. Nothing is cached, so every call repeats the provider query
 * and the class loading.
 */
package com.htc.sdk.service.cloudstorage.main;

import android.content.Context;
import android.util.Log;

import com.htc.sdk.service.cloudstorage.model.property.CloudStorageConst;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Controller class of HTC Cloud Storage SDK.
 * <p>
 * You can use {@link #getInstance(Context, CloudStorageConst.ServicePluginName, int)} to obtain
 * supported cloud services in HTC Cloud Storage SDK. From the return result,
 * you can apply for the corresponding cloud service.
 * 
 */
public final class CloudStorageManager {
    // -------------------------------------------------------------------------
    // Class Members
    // -------------------------------------------------------------------------
    private static final String TAG = "CloudStorageManager";
    
    /**
     * The Dropbox service name
     */ 
    public static final CloudStorageConst.ServicePluginName DROPBOX = CloudStorageConst.ServicePluginName.DROPBOX;
    /**
     * The SkyDrive service name
     */ 
    public static final CloudStorageConst.ServicePluginName SKYDRIVE = CloudStorageConst.ServicePluginName.SKYDRIVE;
    /**
     * The VDisk service name
     */
    public static final CloudStorageConst.ServicePluginName VDISK = CloudStorageConst.ServicePluginName.VDISK;

    /**
     * The AuCloud service name
     */
    public static final CloudStorageConst.ServicePluginName AUCLOUD = CloudStorageConst.ServicePluginName.AUCLOUD;

    /**
     * The Google Drive service name
     */
    public static final CloudStorageConst.ServicePluginName GOOGLEDRIVE = CloudStorageConst.ServicePluginName.GOOGLEDRIVE;

    // ---------------------------------------------------------------------------
    // Public Method(s)
    // ---------------------------------------------------------------------------

    /**
     * Get an instance of the cloud service from the installed plugin
     * that matches the given service and version.
     *
     * @param context the {@link Context} of the caller.
     * @param service the {@link CloudStorageConst.ServicePluginName}
     * @param version the version of the cloud storage plugin
     * @return the instance that can communicate with specific cloud service.
     * @throws IllegalArgumentException if a parameter is null, or the plugin
     *         or its version is not found.
     * @see CloudStorageConst.ServicePluginName
     */
    public static <T extends ICloudBase> T getInstance (
                         Context context, CloudStorageConst.ServicePluginName service, int version) {
        // Rejects a null context or service with IllegalArgumentException before anything else, so
        // the service.getServiceName() calls below never dereference null.
        checkParams (context, service);
        
        Log.d (TAG, "[getInstance] " + service.getServiceName() + " version: " + version);
        // Null here means no installed plugin has a description equal to this service's name; a
        // non-null list always holds at least one entry.
        List<Plugin> plugins = PluginUtil.getCloudStoragePlugins (context, service);
        if (plugins != null) {
            for (Plugin multiVerPlugin : plugins) {
                // Versions are compared exactly, and the first plugin in list order wins if two
                // share a version. For example, requesting version 2 when the list holds versions
                // 1 and 2 loads the second entry.
                if (multiVerPlugin.getVersion() == version) {
                    // T is unchecked here: the Stub's result is cast to whatever type the caller
                    // assigns it to, so a mismatch shows up as ClassCastException at the call
                    // site.
                    return CloudStorageManager.<T>getCloudStorageInstance (
                                            context, multiVerPlugin).getInstance (context);
                }
            }
            // Reached only when the service has plugins but none with the requested version, which
            // gets a different message from the service being absent.
            throw new IllegalArgumentException ("plugin version " + 
                                                version + " not supported.");
        } else {
            throw new IllegalArgumentException ("plugin " + 
                                                service.getServiceName() + " not found.");
        }
    }
    
    /**
     * Get supported service name.
     * 
     * @param context the {@link Context} of the caller
     * @param service the {@link CloudStorageConst.ServicePluginName}
     * @param version the version of the cloud storage plugin
     * @return the service name, or null if no plugin of that version is found.
     * @see CloudStorageConst.ServicePluginName
     */
    public static String getServiceName (Context context, CloudStorageConst.ServicePluginName service,
                                                                       int version) {        
        // Same lookup as getInstance, but absence gives null instead of an exception; a plugin
        // that matches but fails to load still throws IllegalArgumentException from
        // getCloudStorageInstance.
        checkParams (context, service);
        Log.d (TAG, "[getServiceName] " + service.getServiceName());
        List<Plugin> plugins = PluginUtil.getCloudStoragePlugins (context, service);
        if (plugins != null) {
            for (Plugin multiVerPlugin : plugins) {
                if (multiVerPlugin.getVersion() == version) {
                    // ICloudBase is enough as the type argument because only the Stub's
                    // getServiceName is called, not its getInstance.
                    return CloudStorageManager.<ICloudBase>getCloudStorageInstance (
                            context, multiVerPlugin).getServiceName (context);
                }
            }
        }
        return null;
    }
    
    /**
     * Check if the service is enabled.
     * 
     * @param context the {@link Context} of the caller
     * @param service the {@link CloudStorageConst.ServicePluginName}
     * @param version The version of the cloud storage plugin
     * @return true if the service is enabled, otherwise false.
     * @see CloudStorageConst.ServicePluginName
     */
    public static boolean isServiceEnabled (Context context, CloudStorageConst.ServicePluginName service,
                                                                       int version) {
        // Validation and lookup mirror getServiceName; a missing service or version yields false,
        // while a load failure still throws.
        checkParams (context, service);
        Log.d (TAG, "[isServiceEnabled] " + service.getServiceName() + " version:" + version);
        List<Plugin> plugins = PluginUtil.getCloudStoragePlugins (context, service);
        if (plugins != null) {
            for (Plugin multiVerPlugin : plugins) {
                if (multiVerPlugin.getVersion() == version) {
                    return CloudStorageManager.<ICloudBase>getCloudStorageInstance (
                            context, multiVerPlugin).isServiceEnabled (context);
                }
            }
        }
        return false;
    }
    
    
    // ---------------------------------------------------------------------------
    // Private Method(s)
    // ---------------------------------------------------------------------------
    
    private static void checkParams (Context context, CloudStorageConst.ServicePluginName service) {
        // Only nulls are checked here; whether the service has any installed plugin is decided
        // later by the lookup.
        if (context == null || service == null) {
            throw new IllegalArgumentException ("context or service is null");
        }
    }
    
    /**
     * A context for the plugin's package supplies the class loader, and the class named in the row
     * is loaded. That class must expose a public constructor taking two Contexts, and the new
     * object must be a Stub. Any failure in these steps is logged and rethrown as
     * IllegalArgumentException with the original exception as its cause, including a missing
     * package, class or constructor, or a class that is not a Stub.
     */
    private static <T extends ICloudBase> Stub<T> getCloudStorageInstance (Context context, 
                                                                Plugin multiVerPlugin) {
        // Only read after the try succeeds, because every failure path throws; the method never
        // returns null.
        Stub<T> ret = null;
        try {
            // Load the plugin's code from its own package
            final Context pupinCtx = context.createPackageContext (
                    multiVerPlugin.getPackage_name (),
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            // Loading through the plugin context's class loader is what lets a class packaged in
            // another application be found by name.
            Class<?> clazz = pupinCtx.getClassLoader().loadClass (
                    multiVerPlugin.getPlugin_class());
            // The constructor receives the caller's context first and the plugin package's context
            // second, the order passed to newInstance below.
            Constructor<?> cstor = clazz.getConstructor (new Class<?>[]{Context.class, Context.class});
            ret = (Stub<T>)cstor.newInstance (context, pupinCtx);
        } catch (Exception ex) {
            Log.e (TAG, String.format ("[getCloudStorageInstance]"
                    + "[Package: %s] [Class: %s] could not be loaded: %s" ,
                    multiVerPlugin.getPackage_name (), 
                    multiVerPlugin.getPlugin_class (),
                    ex.toString ()));
            ex.printStackTrace ();
            throw new IllegalArgumentException ("plugin " +
                    multiVerPlugin.getPlugin_class () + " could not be loaded.", ex);
        }
        return ret;
    }
    
    /**
     * Contract every plugin class must extend: it is created reflectively with a (caller context,
     * plugin context) constructor and then answers the three public queries of the manager.
     */
    public static abstract class Stub<T extends ICloudBase> {
        public abstract T getInstance (Context hostContext);
        public abstract boolean isServiceEnabled (Context context);
        public abstract String getServiceName (Context context);
    }
}
