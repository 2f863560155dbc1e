/*
 * Static pass-through to FileUtils.setPermissions for a path's mode and owner uid and gid.
 */
package com.htc.wrap.android.os;

import android.os.FileUtils;

/**
 * Wrapper of the hidden android.os.FileUtils.
 */
public class HtcWrapFileUtils {

	/** Returns 0 on success, else an errno value. */
	public static int setPermissions(String path, int mode, int uid, int gid) {
		return FileUtils.setPermissions(path, mode, uid, gid);
	}
}
