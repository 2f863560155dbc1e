package com.htc.mdm.connectivity;

import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

/**
 * Restricts GPS by recording the desired provider state as a lock value and the restriction as a
 * lock status, both in secure settings.
 */
public class MDMGPS
{
    private static String TAG = MDMGPS.class.getSimpleName();
    private static String DB_KEY_MDM_GPS_LOCK_STATUS = "gps_lock_status";
    private static String DB_KEY_MDM_GPS_LOCK_VALUE = "gps_lock_value";

    private static boolean isPermissionGranted(Context context)
    {
        // Check if it is supported
        if (!android.app.admin.DevicePolicyManagerVendor.isMDMAPIPhase2Supported())
        {
            Log.e(TAG, "Not supported!");
            return false;
        }

        // Check permission
        int granted = context.checkCallingOrSelfPermission("com.htc.framework.permission.ACCESS_HTC_MDM_API");
        // 0 is PackageManager.PERMISSION_GRANTED. The permission may belong to this process or to
        // the IPC caller.
        if (granted != 0)
        {
            Log.e(TAG, "Permission denied!");
            return false;
        }
        return true;
    }

    /**
     * A null isEnabled means the current GPS state is kept when restricting, and the saved lock
     * value is restored when unrestricting.
     */
    public static void setGPSRestricted(Context context, boolean isRestricted)
    {
        setGPSRestricted(context, isRestricted, null);
    }

    public static void setGPSRestricted(Context context, boolean isRestricted, Boolean isEnabled)
    {
        // check if object is valid
        if (context == null)
        {
            Log.e(TAG, "invalid context");
            return;
        }

        // check if it is allowed to use
        if (!isPermissionGranted(context))
        {
            return;
        }

        // handle the request
        ContentResolver cr = context.getContentResolver();
        Boolean isEnable = isEnabled;

        // When restricting, a given state is applied. A null state only captures the current
        // provider state. Either way it is saved so a later unrestrict can restore it.
        if (isRestricted)       // enable "RESTRICTED"
        {
            // if isEnabled not set, get it from secure setting
            if (isEnable == null)
            {
                isEnable = Settings.Secure.isLocationProviderEnabled(cr, LocationManager.GPS_PROVIDER);
            }
            else
            {
                // set GPS status
                context.getSystemService(LocationManager.class).setLocationEnabledForUser(isEnable, android.os.Process.myUserHandle());
            }

            // save lock value
            Settings.Secure.putInt(cr, DB_KEY_MDM_GPS_LOCK_VALUE, (isEnable) ? 1 : 0);
        }
        else                    // disable "RESTRICTED"
        {
            // if isEnabled not set, get it from lock value
            if (isEnable == null)
            {
                // If no lock value was ever saved, the default 0 turns GPS off.
                isEnable = (Settings.Secure.getInt(cr, DB_KEY_MDM_GPS_LOCK_VALUE, 0) == 1) ? true : false;
            }

            // update GPS status
            context.getSystemService(LocationManager.class).setLocationEnabledForUser(isEnable, android.os.Process.myUserHandle());
        }

        // update lock status
        Settings.Secure.putInt(context.getContentResolver(), DB_KEY_MDM_GPS_LOCK_STATUS, (isRestricted) ? 1 : 0);
    }
}
