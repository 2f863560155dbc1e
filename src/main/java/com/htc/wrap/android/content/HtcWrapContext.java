package com.htc.wrap.android.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

/**
 * Holds static helpers and service-name constants only. No instance state is kept.
 */
public class HtcWrapContext
{
    private static final String TAG = HtcWrapContext.class.getSimpleName();

    /**
     * Binder service supporting
     * @hide
     */
    public static final String BACKUP_SERVICE = "backup";
    /**
     * Statusbar service supporting. hide navigation/statusbar
     * @hide
     */
    public static final String STATUS_BAR_SERVICE = "statusbar";

    /**
     * Creates a new Context given a other context to create and a package
     * name. Only a package signed with the same certificates as the caller's is loaded.
     * @param context The application's context
     * @param packageName The package name of the application
     * @return A {@link Context} for the application.
     */
    public static Context createPluginContext(Context context, String packageName) {
        // If either argument is null, or the package is not found or not signed like the caller,
        // the caller's own context is returned unchanged. A null check cannot detect the failure.
        if (context != null && packageName != null) {
            try {
                // CONTEXT_INCLUDE_CODE lets the returned context's class loader load the other
                // package's code. The two flags are combined with bitwise OR. As
                // CONTEXT_IGNORE_SECURITY skips the platform's check, only a package signed like
                // the caller is loaded.
                if (context.getPackageManager().checkSignatures(context.getPackageName(), packageName)
                        == PackageManager.SIGNATURE_MATCH) {
                    return context.createPackageContext(packageName,
                            Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                }
                Log.e(TAG, "The package name (" + packageName + ") can not be found or is not signed like this app.");
            } catch (NameNotFoundException e) {
                // The exception is logged, not rethrown, and control falls through to return the
                // original context.
                Log.e(TAG, "The package name (" + packageName + ") can not be found.", e);
            }
        }

        return context;
    }
}
