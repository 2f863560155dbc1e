package com.htc.wrap.android.content.pm;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageParser;
import android.content.pm.PackageParser.Package;
import android.content.pm.PackageParser.PackageParserException;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Keeps the package from the last parsePackage call (none after a failed one), and the methods
 * below all read that shared state.
 */
@Deprecated
public class HtcWrapPackageParser_EX {
	
	    /**
	     * One parser per wrapper, reused for every parse and certificate collection.
	     */
	    private PackageParser mPkgpr = new PackageParser();
	    /**
	     * Null until a parsePackage call succeeds, and again after a parse fails.
	     */
	    private Package mPkg;
	
	    /**
	     * [HTC Extension API] Instantiates a new HtcWrapPackageParser wrapper.
	     * 
	     * @param string the string
	     */
	    public HtcWrapPackageParser_EX(String string) {
	    	// Do nothing. It is only for compatibility
	    }
	
	    /**
	     * [HTC Extension API] Collects the manifest certificate
	     * 
	     * @param flags the flags
	     * @return true, if collect certificates is successful
	     */
	    public boolean collectCertificates(int flags) {
	    	// Without a parsed package there is nothing to collect, so this reports false without
	    	// calling the parser.
	    	if (mPkg == null) {
	    		return false;
	    	}
	    	try {
				PackageParser.collectCertificates(mPkg, false);
			} catch (PackageParserException e) {
				return false;
			}
	    	return true;
	        
	    }

	    /**
	     * [HTC Extension API] get package's ApplicationInfo
	     * 
	     * @return ApplicationInfo of that package
	     */
	    public ApplicationInfo getApplicationInfo()
	    {
	        // Requires an earlier successful parsePackage call. If mPkg is null this throws
	        // NullPointerException.
	        return mPkg.applicationInfo;
	    }

	    /**
	     * [HTC Extension API] get package's shared user id
	     * 
	     * @return sharedUserId of that package
	     */
	    public String getSharedUserId()  
	    {
	        // Same precondition as getApplicationInfo: with no parsed package this throws
	        // NullPointerException.
	        return mPkg.mSharedUserId;
	    }

	    /**
	     * [HTC Extension API] parse the package information
	     * 
	     * @param sourceFile the source file
	     * @param destCodePath the destination code path
	     * @param metrics the display metrics
	     * @param flags the flags
	     */
	    public void parsePackage(File sourceFile, String destCodePath, DisplayMetrics metrics, int flags)
	    {
	    	try {
	        	mPkgpr.setDisplayMetrics(metrics);
	            mPkg = mPkgpr.parsePackage(sourceFile, flags);
			} catch (PackageParserException e) {
				// The failure clears the package, so the getters and collectCertificates act as
				// before any parse. destCodePath is not used.
				mPkg = null;
				return;
			}	        
	    }

}
