/*
 * Forwards a file with its tag and flags to DropBoxManager.addFile; any IOException reaches the
 * caller.
 */
package com.htc.wrap.android.os;

import android.os.DropBoxManager;

import java.io.File;
import java.io.IOException;

/** @hide */
public class HtcWrapDropBoxManager {
    public static void addFile(DropBoxManager dbm, String tag, File file, int flags, long time) 
    		throws IOException {
        dbm.addFile(tag, file, flags);
    }
}
