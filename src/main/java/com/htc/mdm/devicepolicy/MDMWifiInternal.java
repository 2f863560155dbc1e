package com.htc.mdm.devicepolicy;

import android.app.admin.DevicePolicyManager;
import android.app.admin.DevicePolicyManagerVendor;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @hide
 */
public class MDMWifiInternal {
    
    public static final int USES_POLICY_LIMIT_DEVICE_FUNCTION = 21;
    
    private MDMWifiInternal() {}

    /**
     * Called by a device admin app to get the restricted status of wifi device.
     * <p>
     * @param admin the admin component this request is associated with.
     * @return the wifi status, or 1 when the MDM API is not supported
     * <p>  
     */
    public static int getWifiRestrictedStatus(Context context, DevicePolicyManager dpm, 
        ComponentName admin) throws NullPointerException, SecurityException{
        // The permission check runs before the support check, so a caller without the MDM
        // permission gets a SecurityException even on devices where the MDM API is not supported.
        if (context.checkCallingOrSelfPermission(
            "com.htc.framework.permission.ACCESS_HTC_MDM_API") 
            != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Application is not signed with " +
            "proper permission!");
        }

        if (DevicePolicyManagerVendor.isMDMAPIPhase2Supported()) {
            return DevicePolicyManagerVendor.getAllowWifiStatus(dpm, admin);
        } else {
            // On unsupported devices the admin is never consulted, and the fixed value 1 is
            // returned whatever the admin argument is.
            return 1;
        }
    }
    
    /**
     * Called by a device admin app to set the restricted policy of wifi device. 
     * Does nothing when the MDM API is not supported.
     * <p>
     * @param admin the admin component this request is associated with.
     * @param allowed the wifi policy value to set
     * <p>  
     */
    public static void setWifiRestricted(Context context, DevicePolicyManager dpm, 
        ComponentName admin, int allowed) throws NullPointerException, SecurityException {
        if (context.checkCallingOrSelfPermission(
            "com.htc.framework.permission.ACCESS_HTC_MDM_API") 
            != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Application is not signed with " +
            "proper permission!");
        }
        
        if (DevicePolicyManagerVendor.isMDMAPIPhase2Supported()) {
            // On unsupported devices the policy write is skipped without any error, so the caller
            // cannot tell that nothing was stored.
            DevicePolicyManagerVendor.setAllowWifi(dpm, admin, allowed);
        } 
        
    }

}
