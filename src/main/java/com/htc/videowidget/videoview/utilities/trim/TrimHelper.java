/*
 * Checks whether any installed activity accepts an ACTION_EDIT intent for video, and starts one on
 * a given clip with read access granted. The result comes back to the calling activity under
 * Constants.ACT_REQ_CODE_TRIMAPP. Both public methods build their intent through trimIntent, so
 * the check and the launch match the same handlers.
 */
package com.htc.videowidget.videoview.utilities.trim;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.htc.videowidget.common.Constants;
import com.htc.videowidget.videoview.utilities.LOG;

/**
 * Hands the clip to a video editor for trimming: the more menu's Trim entry shows only when one is
 * installed.
 */
public class TrimHelper {
    private static final String TAG = "TrimHelper";

    private static Intent trimIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static boolean isTrimFunctionAvailable(Activity activity) {
        if (activity == null) {
            return false;
        }
        PackageManager pm = activity.getPackageManager();
        return !pm.queryIntentActivities(trimIntent(Uri.parse("file:///")), 0).isEmpty();
    }

    public static void callTrimApplication(Activity activity, String uri) {
        if (activity == null || uri == null) {
            return;
        }
        try {
            activity.startActivityForResult(trimIntent(Uri.parse(uri)), Constants.ACT_REQ_CODE_TRIMAPP);
        } catch (Exception e) {
            LOG.W(TAG, "callTrimApplication: " + e);
        }
    }
}
