/*
 * Holds permission name constants and a static check of whether the current binder caller holds
 * one of them. The check asks the activity manager, passing the calling pid and uid. When
 * SystemProperties.IS_NOT_SPC_PROJECT is set, every check passes and the constructor stores
 * nothing.
 */
package com.evdaro.internal;

import android.app.ActivityManagerNative;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

public class SecurityManager {

	static public String TAG = "SecurityManager";
	static public final String SLOT0_PERMISSION = "com.evdaro.internal.permission.SLOT0";
	static public final String PLATFORM_PERMISSION = "com.evdaro.internal.permission.PLATFORM";
	static public final String OMADM_PERMISSION = "com.evdaro.internal.permission.OMADM";
	static public final String SYSTEMPROPERTIES_PERMISSION = "com.evdaro.internal.permission.SYSTEMPROPERTIES";
	static public final String SYSTEMPROPERTIES_WRITE_PERMISSION = "com.evdaro.internal.permission.SYSTEMPROPERTIES_WRITE";
	static public final String CONNECTIONMANAGER_PERMISSION = "com.evdaro.internal.permission.CONNECTIONMANAGER";

	static public final String DEVICEMANAGEMENT_PERMISSION = "com.evdaro.internal.permission.DEVICEMANAGEMENT";

    private final static String[]  SignaturePermission = {
            OMADM_PERMISSION,
            SYSTEMPROPERTIES_PERMISSION,
            CONNECTIONMANAGER_PERMISSION,
            SYSTEMPROPERTIES_WRITE_PERMISSION,
            SLOT0_PERMISSION,
            PLATFORM_PERMISSION
    };

	private Context mContext = null;
	private boolean signaturePass = false;

    public SecurityManager(Context context) {
        if ( SystemProperties.IS_NOT_SPC_PROJECT ) return;
        mContext = context;
        Log.v(TAG, "Platform - Caller: ["+context.getPackageName()+"]");
    }


    /**
     * Binder.getCallingPid and getCallingUid identify the process behind the incoming IPC call
     * being handled; outside a transaction they give this process's own ids. A RemoteException
     * from the activity manager counts as denied.
     */
    static public boolean checkPermission(String checkperm) {
        if ( SystemProperties.IS_NOT_SPC_PROJECT ) return true;
        try {
            int pid = Binder.getCallingPid();
            int uid = Binder.getCallingUid();
            Log.v(TAG, "Pid:"+pid+", Uid:"+uid);
            if ( ActivityManagerNative.getDefault().checkPermission(checkperm, pid, uid) == PackageManager.PERMISSION_GRANTED ) {
                Log.v(TAG, "checkPermission(): true");
                return true;
            }
            else {
                // Queries again only to log the numeric result code of the denial.
                Log.e(TAG, "checkPermission():"+ActivityManagerNative.getDefault().checkPermission(checkperm, pid, uid));
                return false;
            }

        } catch(RemoteException e) {

        }
        return false;

    }

}
