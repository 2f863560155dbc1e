/*
 * Reports the primary external storage as the emulated storage, but only when the customization
 * reader "Android_Kernel" has "support_extension_api" set to true; when it is not set, every
 * method returns null. getDirectory returns the primary external storage directory when it is
 * emulated, getPublicDirectory builds a category folder under it, and getState gives its state or
 * MEDIA_REMOVED. The reader is obtained once during static initialization and shared by all three
 * methods.
 */
package com.evdaro.internal.hardware;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import java.io.File;

public class EmulatedExternalStorage {

	private static final String TAG = "EmExStorage";
    
    private static final String strCustomizedReaderName = "Android_Kernel";

    private static HtcCustomizationManager mHtcCustomizeMgr = HtcCustomizationManager.getInstance();
    
    /**
     * Read with a default of false, so a missing key disables every method.
     */
    private static HtcCustomizationReader mHtcCustomizeReader = (mHtcCustomizeMgr != null)
            ? mHtcCustomizeMgr.getCustomizationReader(strCustomizedReaderName, 1, false)
            : null;

    /**
     * The context is ignored; all behaviour is in static methods.
     */
    public EmulatedExternalStorage(Context context) {
    }

    /**
     * Retrieve the emulated storage directory, if there is one.
     * @see #getPublicDirectory(String)
     * @see Environment#getExternalStorageDirectory()
     * 
     * @return The emulated storage directory, or null if the extension API is not
     *         supported or the primary external storage is not emulated.
     */
    public static File getDirectory() {    	
    	if (mHtcCustomizeReader.readBoolean("support_extension_api", false)) {        	
    		File path = null;    		
    		if (Environment.isExternalStorageEmulated()) {
    			path = Environment.getExternalStorageDirectory();
       		}
    		return path;
    	} else {
    		return null;
    	}
    } 
    
    /**
     * Get a top-level public directory inside the emulated storage directory.
     *
     * @see #getDirectory()
     * @param category String that is the name of the requested public directory
     *            as in Environment.DIRECTORY_
     * @return File The path of the emulated directory for this category, or null
     *         if there is no emulated storage directory.
     */
    public static File getPublicDirectory(String category) {
    	if (mHtcCustomizeReader.readBoolean("support_extension_api", false)) {    		
    		// getDirectory checks the flag again and returns null when storage is not emulated, so
    		// no File is built in that case.
    		File path = getDirectory();        
        	if (path != null) {        		
        		return new File(path, category);
        	}
    	}
    	return null;
    }
    
    /**
     * Returns current state of the emulated storage.
     * 
     * @see #getDirectory()
     * @see #getPublicDirectory(String)
     * 
     * @return The external storage state when the primary external storage is
     *         emulated, {@link android.os.Environment#MEDIA_REMOVED} otherwise,
     *         or null if the extension API is not supported.
     *         
     * @see android.os.Environment#getExternalStorageState()
     */
    public static String getState() {    	
    	if (mHtcCustomizeReader.readBoolean("support_extension_api", false)) {
			// Stays MEDIA_REMOVED when the primary storage is not emulated, because then it does
			// not count as emulated storage.
			String state = Environment.MEDIA_REMOVED;
			if (Environment.isExternalStorageEmulated()) {
				state = Environment.getExternalStorageState();
			} 
			Log.d(TAG, "Get emulated storage state " + state);
			return state;
     	} else {
     		return null;
     	}
    }
}
