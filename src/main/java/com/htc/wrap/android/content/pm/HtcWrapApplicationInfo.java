package com.htc.wrap.android.content.pm;

import android.content.pm.ApplicationInfo;
import android.content.pm.ApplicationInfoVendor;

/** 
 * Global information about an application/package.  It is a Hot Wrapper to keep the class API.
 * Developers should access the information here through the {@link PackageManager} interface.
 */
public class HtcWrapApplicationInfo {
    /**
     * Static helpers only, so the class is never instantiated.
     */
    private HtcWrapApplicationInfo() {
    }
    
    /**
     * Forward lock flag.
     * @hide
     */
    public static final int FLAG_FORWARD_LOCK = 0x20000000;
    
    /**
     * @hide
     */
    public static boolean allowSkinChange(ApplicationInfo applicationinfo) {
    	// Always false, for any argument including null.
    	return false;
    }
    
    /**
     * @hide
     */
    public static boolean hasHTCSignatures(ApplicationInfo applicationinfo) {
        // A null argument gives false instead of a NullPointerException.
        return (applicationinfo==null? false : ApplicationInfoVendor.hasHtcSignature(applicationinfo));
    }
    
    /**
     * @hide
     */
    public static boolean isDataPreloadApp(ApplicationInfo applicationinfo) {
        // Tests bit 0 (mask 1) of HTCFlags. For example, HTCFlags 3 gives true here and also in
        // isUpdatedDataPreloadApp.
        return (applicationinfo==null? false : (ApplicationInfoVendor.HTCFlags(applicationinfo) & 1)!=0);
    }
    
    /**
     * @hide
     */
    public static boolean isHtcApp(ApplicationInfo applicationinfo) {
        return (applicationinfo==null? false : ApplicationInfoVendor.htcApp(applicationinfo));
    }
    
    /**
     * @hide
     */
    public static boolean isUpdatedDataPreloadApp(ApplicationInfo applicationinfo) {
        // Tests bit 1 (mask 2). For example, HTCFlags 1 gives false here but true in
        // isDataPreloadApp.
        return (applicationinfo==null? false : (ApplicationInfoVendor.HTCFlags(applicationinfo) & 2)!=0);
    }
}
