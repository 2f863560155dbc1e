/*
 * Sends lock-screen requests as broadcasts: keyguard triggers, notification set and remove, and a
 * wallpaper write through a content provider followed by a change broadcast. No state is kept
 * between calls; each method reads what it needs from the given Context. Notification set and
 * remove both carry the caller's package name and id, and both go only to receivers holding the
 * permission below.
 */
package com.htc.lockscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.htc.lockscreen.ntf.HtcLSNotification;

import java.io.FileOutputStream;
import java.io.IOException;

public class HtcLSUtility {
    private static final String LOG_PREFIX = "HtcLSUtility";
    private static final String HTC_PERMISSION_APP_DEFAULT = "com.htc.permission.APP_DEFAULT";

    public static void doKeyguard( Context context ) {
        Intent doKeyguardIntent = new Intent("com.htc.intent.action.LOCKSCREEN_DO_KEYGUARD");
        context.sendBroadcast( doKeyguardIntent );
    }

    /**
     * Uses a separate action from the plain doKeyguard so the ui_mode extra can be told apart; the
     * mode value is passed through unchecked.
     */
    public static void doKeyguard( Context context, int uiMode ) {
        Intent doKeyguardIntentWithMode = new Intent("com.htc.intent.action.LOCKSCREEN_DO_KEYGUARD_WITH_MODE");
        doKeyguardIntentWithMode.putExtra("ui_mode", uiMode);
        context.sendBroadcast(doKeyguardIntentWithMode);
    }

    public static boolean setLockScreenWallpaper( Context context, Bitmap bitmap ) {
        boolean result = true;

        Uri wpUri = Uri.parse("content://com.htc.lockscreen.wallpaper.provider/wallpaper");
        ContentResolver resolver = context.getContentResolver();
        FileOutputStream lockWallpaperStream = null;
        try {
            // Any failure here or in compressing, including a missing provider, is caught below
            // and turns the result false.
            ParcelFileDescriptor fd = resolver.openFileDescriptor(wpUri, "");
            // AutoCloseOutputStream closes the descriptor along with the stream, so the finally
            // block only has to close the stream.
            lockWallpaperStream = new ParcelFileDescriptor.AutoCloseOutputStream(fd);
            // PNG is lossless, so the quality value 90 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, lockWallpaperStream);
        } catch( Exception e ) {
            LSLog.w( LOG_PREFIX, "setLockScreenWallpaper failed" + e );
            result = false;
        } finally {
            // The stream is still null when opening the descriptor failed, leaving nothing to
            // close.
            if (lockWallpaperStream != null) {
                try {
                    lockWallpaperStream.close();
                } catch( IOException el ) {
                    LSLog.w( LOG_PREFIX, "setLockScreenWallpaper failed" + el );
                    result = false;
                }
            }
        }

        // This broadcast is sent whether or not the write succeeded; only the return value reports
        // the outcome.
        context.sendBroadcast(
            new Intent("com.htc.launcher.lockscreen.WallpaperChanged"));

        return result;
    }

    public static void setNotification( Context context, int id, HtcLSNotification ntfData ) {
        String packageName = context.getPackageName();
        // Checks run in order (package name, data, then id), and the first one that fails throws
        // before anything is broadcast.
        if ( TextUtils.isEmpty(packageName) ) {
            throw new IllegalArgumentException("packageName is null or empty");
        }
        if ( null == ntfData ) {
            throw new IllegalArgumentException("notification data is null");
        }
        // Zero and negative ids are rejected here, while removeNotification accepts any id.
        if ( id <= 0 ) {
           throw new IllegalArgumentException("id is <= 0");
        }
        Intent doNotificationIntent = new Intent("HtcLockScreenSetNotification");
        doNotificationIntent.putExtra("notification", ntfData);
        doNotificationIntent.putExtra("PackageName", packageName);
        doNotificationIntent.putExtra("id", id);
        // The fields of ntfData are also sent as separate extras next to the whole object.
        doNotificationIntent.putExtra("title", ntfData.getTitle());
        doNotificationIntent.putExtra("content", ntfData.getContent());
        doNotificationIntent.putExtra("description", ntfData.getDescript());
        doNotificationIntent.putExtra("icon_resid", ntfData.getIcon());
        doNotificationIntent.putExtra("pending_intent", ntfData.getDropPendingIntent());
        context.sendBroadcast( doNotificationIntent, HTC_PERMISSION_APP_DEFAULT );
    }

    public static void removeNotification( Context context, int id ) {
        String packageName = context.getPackageName();
        if ( TextUtils.isEmpty(packageName) ) {
            throw new IllegalArgumentException("packageName is null or empty");
        }
        // Only the package name and id are sent; no notification data is needed to remove an
        // entry.
        Intent doNotificationIntent = new Intent("HtcLockScreenRemoveNotfiication");
        doNotificationIntent.putExtra("PackageName", packageName);
        doNotificationIntent.putExtra("id", id);
        context.sendBroadcast( doNotificationIntent, HTC_PERMISSION_APP_DEFAULT );
    }
}
