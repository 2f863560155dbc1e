package com.htc.extension;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
*  Obtain version information for the extension package from its jar manifest.
*/
@Deprecated
public class HTCExtesionInfo {
	
	public final String TITLE = "Implementation-Title";
	public final String VENDOR = "Implementation-Vendor";
	public final String VERSION = "Implementation-Version";
	public final String CLNum = "Implementation-CLNum";
	private Manifest sdkManifest	= null;
	private String jarPath			= "/system/framework/HTCExtension.jar";
	/**
	 * The manifest is read once, here. Later queries do not see changes to the jar.
	 */
	public HTCExtesionInfo() {
		sdkManifest	= getManifest();
	}
	
	/**
	 * Returns null when the jar cannot be opened or read.
	 */
	private Manifest getManifest() {
		try {
			JarFile sdkJar = new JarFile( jarPath );
			return sdkJar.getManifest();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Get extension information with given extension name and target item.
	 * 
	 * @param extensionName	The name of extension to be queried information.
	 * @param item			The item of information to be queried.
	 * @return				The string value of queried information.
	 */
	private String getSDKInfo(String extensionName, String item) {
		// Returns null when the manifest, the entry or the item is absent.
		if ( sdkManifest!=null ) {
			Attributes attributes = sdkManifest.getEntries().get( extensionName );
			if ( attributes!=null ) {
				return attributes.getValue( item );
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Get the set of extension names.
	 * 
	 * @return The set of entry names in the manifest.
	 */
	public Set getSDKModules() {
		if ( sdkManifest==null ) {
			return Collections.emptySet();
		}
		return sdkManifest.getEntries().keySet();
	}
}
