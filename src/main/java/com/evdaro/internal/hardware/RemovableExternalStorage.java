/*
 * Finds removable storage, but only when the customization flag "support_extension_api" is true;
 * otherwise every method returns null. If the primary external storage is itself removable, it is
 * used. Otherwise the first removable, non-primary volume that StorageManager lists for the
 * current user is used. getDirectory returns that location, getPublicDirectory builds a category
 * folder under it, and getState reports its state. When neither kind of storage exists, the
 * directory methods give null and getState gives MEDIA_REMOVED.
 */
package com.evdaro.internal.hardware;

import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

import java.io.File;

public class RemovableExternalStorage {

	private static final String TAG = "ReExStorage";
    
    private static final String strCustomizedReaderName = "Android_Kernel";

    private static HtcCustomizationManager mHtcCustomizeMgr = HtcCustomizationManager.getInstance();

    private static HtcCustomizationReader mHtcCustomizeReader = (mHtcCustomizeMgr != null) 
            ? mHtcCustomizeMgr.getCustomizationReader(strCustomizedReaderName, 1, false)
            : null;
	    
    public RemovableExternalStorage(Context context) {
    }

    /** The first removable volume that is not the primary storage, or null if there is none. */
    private static StorageVolume getRemovableVolume() {
        // Scans the volumes in the order StorageManager returns them, so the first match wins when
        // there are several cards.
        for (StorageVolume volume : StorageManager.getVolumeList(UserHandle.myUserId(), 0)) {
            if (volume.isRemovable() && !volume.isPrimary()) {
                return volume;
            }
        }
        return null;
    }

    /**
     * Retrieve the removable storage directory.
     * @see #getPublicDirectory(String)
     * @see Environment#getExternalStorageDirectory()
     * 
     * @return The removable storage directory, or null if the extension API is not
     *         supported or there is no removable storage.
     */
    public static File getDirectory() {    	
    	if (mHtcCustomizeReader.readBoolean("support_extension_api", false)) {
    		// check if removable storage is primary storage
    		if (Environment.isExternalStorageRemovable()) {
    			Log.d(TAG, "Removeable storage is primary");
    			return Environment.getExternalStorageDirectory();
    		} else if (getRemovableVolume() != null) {
    			Log.d(TAG, "Removable storage is NOT primary");
    			return getRemovableVolume().getPathFile();
    		}
        }        
        return null;
    } 
    
    /**
     * Get a top-level public directory inside the removable storage directory.
     *
     * @see #getDirectory()
     * @param category String that is the name of the requested public directory
     *            as in Environment.DIRECTORY_
     * @return File The path of the specific removable directory for this category,
     *         or null if there is no removable storage directory.
     */
    public static File getPublicDirectory(String category) {
    	if (mHtcCustomizeReader.readBoolean("support_extension_api", false)) {    		
    		// null from getDirectory, meaning no removable storage, produces null rather than a
    		// bare category path.
    		File path = getDirectory();        
        	if (path != null) {        		
        		return new File(path, category);
        	}
    	}
    	return null;
    }
    
    /**
     * Returns current state of the removable storage.
     * 
     * @see #getDirectory()
     * @see #getPublicDirectory(String)
     * 
     * @return The state of the removable storage,
     *         {@link android.os.Environment#MEDIA_REMOVED} if there is none,
     *         or null if the extension API is not supported.
     *         
     * @see android.os.Environment#getExternalStorageState()
     */
    public static String getState() {        
    	if (mHtcCustomizeReader.readBoolean("support_extension_api", false)) {
			// The default when the primary storage is not removable and no secondary removable
			// volume is found.
			String state = Environment.MEDIA_REMOVED;            				
			if (Environment.isExternalStorageRemovable()) {
				state = Environment.getExternalStorageState();
			} else if (getRemovableVolume() != null) {
				// For a secondary volume, its own state is reported rather than that of the
				// primary storage.
				state = getRemovableVolume().getState();
			}
			Log.d(TAG, "Get removable storage state " + state);
			return state;
     	} else {
     		return null;
     	}
    }    
}
