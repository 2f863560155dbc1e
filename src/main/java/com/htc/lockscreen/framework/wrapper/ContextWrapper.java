/*
 * Static forwarders to the per-user Context methods for registering receivers, starting
 * activities, creating package contexts and binding services. Only bindServiceAsUser checks for a
 * null context; the others call through directly, so a null context throws NullPointerException.
 */
package com.htc.lockscreen.framework.wrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;

public class ContextWrapper {
    /**
     * Service name string for the status bar service.
     */
    public static final String STATUS_BAR_SERVICE = "statusbar";
    private static final String TAG = ContextWrapper.class.getSimpleName();

    public static void registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle user,
            IntentFilter filter, String broadcastPermission, Handler scheduler) {
        context.registerReceiverAsUser(receiver, user, filter, broadcastPermission, scheduler);
    }

    public static void startActivityAsUser(Context context, Intent intent, Bundle options, UserHandle user) {
        context.startActivityAsUser(intent, options, user);
    }

    public static void startActivityAsUser(Context context, Intent intent, UserHandle user) {
        context.startActivityAsUser(intent, user);
    }

    /**
     * Takes a raw user id and wraps it in a UserHandle; an unknown package is printed and turned
     * into a null result.
     */
    public static Context createPackageContextAsUser(Context context, String packageName, int flags, int user) {
        try {
            return context.createPackageContextAsUser(packageName, flags,
                    new UserHandle(user));
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static boolean bindServiceAsUser(Context context, Intent service, ServiceConnection conn, int flags, UserHandle user) {
        // False when the context is null, otherwise the platform's bind result.
        boolean ret = false;
        if (context != null) {
            ret = context.bindServiceAsUser(service, conn, flags, user);
        }
        return ret;
    }

}
