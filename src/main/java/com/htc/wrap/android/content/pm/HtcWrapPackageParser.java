package com.htc.wrap.android.content.pm;

import android.content.pm.PackageParser;
import android.content.pm.PackageParser.Package;
import android.content.pm.PackageParser.PackageParserException;
import android.content.pm.PackageParser.SigningDetails;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Extends PackageParser and keeps older method signatures that swallow PackageParserException
 * instead of throwing it.
 */
@Deprecated
public class HtcWrapPackageParser extends PackageParser {

	/**
     * Old version HtcWrapPackageParser for compatibility.
     */
	public HtcWrapPackageParser(String arg0) {
		// Do nothing. It is only for compatibility
	}

	/**
     * Old version collectCertificates for compatibility; on parser errors the
     * package is left without signatures.
     */
	public void collectCertificates(Package pkg, int flags) {
		// Errors never reach the caller. The call looks the same whether it succeeded or failed,
		// so callers must check pkg.mSigningDetails.
		try {
			PackageParser.collectCertificates(pkg, false);
		} catch (PackageParserException e) {
			if (pkg != null) {
				// Unknown signing details mark the failure. A null pkg is skipped.
				pkg.mSigningDetails = SigningDetails.UNKNOWN;
			}
		}
	}

	/**
     * Old version parsePackage for compatibility.
     * 
     * @return the parsed package, or null if parsing failed
     */
	public Package parsePackage(File sourceFile, String destCodePath, DisplayMetrics metrics, int flags) {
		try {
			// The metrics stay set on this parser, so they also apply to later parses.
			// destCodePath is not used.
			setDisplayMetrics(metrics);
			return parsePackage(sourceFile, flags);
		} catch (PackageParserException e) {
			// Returns null only for PackageParserException. Any other exception still propagates.
			return null;
		}
	}

	/**
	 * HTC Extension APIs.
	 */
	public static class HtcPackage {
		/**
		 * [HTC Extension API] Get the share user id of a package
		 * 
		 * @param pkg Package to get the sharedUserId
		 * @return   sharedUserId of the package
		 */
		static public String getmSharedUserId(Package pkg) {
			// A null pkg throws NullPointerException.
			return pkg.mSharedUserId;
		}

	}
}
