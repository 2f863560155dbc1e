/*
 * Holds orientation and hard-keyboard state, both starting undefined, beside a DockHelper
 * reference.
 */
package com.htc.util.phone;

import android.content.res.Configuration;

public class ConfigurationHelper {

    private int sOrientation = Configuration.ORIENTATION_UNDEFINED;
    private int sHardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_UNDEFINED;

    private DockHelper mDockHelper;
}
