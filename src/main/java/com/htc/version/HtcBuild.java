/*
 * Answers version lookups by key: the Android release comes from Build.VERSION, the Sense version
 * from the "System" customization reader, and every other key ends in
 * CustomizationValueNotFoundException.
 */
package com.htc.version;

import android.os.Build;

import com.htc.customization.CustomizationValueNotFoundException;
import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;

public class HtcBuild extends Build {

    public String getStringValue(String propertyKey)
            throws CustomizationValueNotFoundException {

        // A null propertyKey throws NullPointerException here, since equals is called on it.
        if (propertyKey.equals("android.version")){
            return Build.VERSION.RELEASE;
        } else if (propertyKey.equals("htc.sense.version")) {
            HtcCustomizationManager custMgr = HtcCustomizationManager.getInstance();
            // A null manager or reader raises the same exception as an unknown key, so callers
            // handle one failure path.
            if (custMgr == null) {
                throw new CustomizationValueNotFoundException();
            }
            
            HtcCustomizationReader custReader = custMgr.getCustomizationReader("System", 1, false);
            if (custReader == null) {
                throw new CustomizationValueNotFoundException();
            }
            return custReader.readString("sense_version", "");
            
        } else {
            throw new CustomizationValueNotFoundException();
        }

    }

}
