/*
 * Keeps the shared DLNA preferences in step with broadcasts from a DLNA middle layer. Each
 * broadcast must carry an action, an app name and a cookie equal to the one
 * DMCUtil.getSessionCookie reads. A stop-position broadcast then stores the last playback position
 * through PreferenceHelper. Destroy, play-end and boot-completed broadcasts wipe the stored output
 * path with DMCUtil.removeDLNAPref. Boot completed skips the app-name and cookie checks, so a path
 * left over from before a reboot is still cleared.
 */
package com.htc.videowidget.videoDMC;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PreferenceHelper;

import java.io.File;
import java.io.IOException;

public class DLNAReceiver extends BroadcastReceiver {
    private static final String TAG = "DLNAReceiver";

    private static final String ACTION_STOP_POSITION = "com.htc.htcdlnamiddlelayer.action.dmc_stop_position";
    private static final String ACTION_DESTROY_NOTIFY ="com.htc.htcdlnamiddlelayer.action.dmc_destroy_notify";
    private static final String ACTION_PLAY_END_NOTIFY = "com.htc.htcdlnamiddlelayer.PLAY_END";
    private static final String APP_NAME = "appName";
    private static final String CONTROLLER_NAME = "controllerName";
    private static final String POSITION = "position";
    private static final String DLNA_BROADCAST_COOKIE = "cookie";
    private static final String FILEPATH = "media";

    public DLNAReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both arguments are checked here because every branch below needs the intent's extras and
        // the context for preference access.
        if (context != null && intent != null)
        {
            String action = intent.getAction();
            String appName = intent.getStringExtra(APP_NAME);
            // A missing cookie extra reads as 0, while getSessionCookie returns -1 when no cookie
            // is stored. In that case the two never match, and the broadcast is rejected below.
            int cookie = intent.getIntExtra(DLNA_BROADCAST_COOKIE, 0);

            if(LOG.isDebug())
            {
                LOG.D(TAG, "DLNAReceiver, ============= Intent's Data =============");
                LOG.D(TAG, "DLNAReceiver, Action  = " + action);
                LOG.D(TAG, "DLNAReceiver, AppName = " + appName);
                LOG.D(TAG, "DLNAReceiver, Cookie  = " + cookie);
                LOG.D(TAG, "DLNAReceiver, =========================================");
            }
            
            if (action == null)
            {
                LOG.E(TAG, "DLNAReceiver onReceive(), action is null!");
                return;
            }

            // Boot completed is let through without an app name because it falls into the clearing
            // branch, which does not use the name.
            if (appName == null && !Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                LOG.E(TAG, "DLNAReceiver onReceive(), AppName is null!");
                return;
            }

            int contextCookie = DMCUtil.getSessionCookie(context);
            if(LOG.isDebug())
            {
            	LOG.D(TAG, "DLNAReceiver, Context's Cookie = " + contextCookie);
            }
            // The broadcast must come from the current session. For example, a stored cookie of 7
            // and an intent cookie of 5 causes the intent to be dropped before any preference is
            // touched.
            if (contextCookie != cookie && !Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                LOG.E(TAG, "DLNAReceiver onReceive(), cookie is invalid!");
                return;
            }

            if(LOG.isDebug())
            {
                LOG.I(TAG, "DLNAReceiver onReceive(), Action("+action+"), AppName("+appName+")!");
            }

            if (ACTION_STOP_POSITION.equals(action)) {
                String filePath = intent.getStringExtra(FILEPATH);
                // The position arrives as a long and is narrowed to int. A missing extra stays -1
                // after the cast and is rejected by the check that follows.
                long tmp = intent.getLongExtra(POSITION, -1);
                int position = (int) tmp;

                if (filePath != null && position != -1) {
                   
                    boolean isStreamPlayback;
                    // Any path beginning with "http", including "https", is treated as a stream.
                    // Every other path is treated as a local file.
                    if(filePath.startsWith("http")){
                        isStreamPlayback = true;
                    }
                    else {
                        isStreamPlayback = false;
                    }
                    if(isStreamPlayback){
                    	// Streaming: the position is keyed by the path as received
                    	if(LOG.isDebug())LOG.D(TAG, "DLNAReceiver, write position to Streaming preference, position:["+position*1000+"] File:["+filePath+"]");
                    	// The incoming position is multiplied by 1000 before storing, matching the
                    	// milliseconds noted in the local branch's log. For example, 42 becomes
                    	// 42000.
                    	PreferenceHelper.writeLastStreamPosFromSharePref(context, position*1000, filePath);
                    } 
                    else { // Local Playback
                        try
                        {       
                            // The canonical path makes different spellings of the same local file
                            // map to one preference key, so a later lookup by canonical path finds
                            // this position.
                            String prefFile_strPath = new File(filePath).getCanonicalPath();
                            if(LOG.isDebug())
                            {
                            	LOG.D(TAG, "DLNAReceiver, Write Position as CanonicalFilePath        = " + prefFile_strPath);
                            	LOG.D(TAG, "DLNAReceiver, write position to preference, position(ms) = "+position*1000);
                            }
                            PreferenceHelper.writeLastPositionToSharePref(context, position*1000, prefFile_strPath);
                        }catch (IOException e) {
                            LOG.W(TAG, "Can't Get Canonical Path, Use the original Save Position");
                            e.printStackTrace();
                            
                            if(LOG.isDebug())
                            {
                            	LOG.D(TAG, "DLNAReceiver, Write Position as Original FilePath        = " + filePath);
                            	LOG.D(TAG, "DLNAReceiver, write position to preference, position(ms) = "+position*1000);
                            }
                            // If resolving the canonical path throws, the position is still saved,
                            // keyed by the path exactly as received.
                            PreferenceHelper.writeLastPositionToSharePref(context, position*1000, filePath);
                        }
                    }
                }
                else
                {
                    LOG.E(TAG, "DLNAReceiver filePath or position as null.");
                }
            } else if (ACTION_DESTROY_NOTIFY.equals(action) || ACTION_PLAY_END_NOTIFY.equals(action) || 
            		Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                LOG.I(TAG, "DLNAReceiver remove preference.");
                // Clears the whole output-path preference file, so isFileOutputing reports false
                // for every path afterwards.
                DMCUtil.removeDLNAPref(context);
            }
        }
        else
        {
            LOG.E(TAG, "DLNAReceiver onReceive(), null arguments");
        }
    }
}
