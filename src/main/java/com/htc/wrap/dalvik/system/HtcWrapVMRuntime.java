/*
 * Exposes static garbage-collector controls: disableGcInRange and restoreGc forward to
 * VMRuntimeVendor with the current VMRuntime and pass back its result, while enableGc, disableGc
 * and disableGcForExternalAlloc do nothing.
 */
package com.htc.wrap.dalvik.system;

import dalvik.system.VMRuntime;
import dalvik.system.VMRuntimeVendor;

public final class HtcWrapVMRuntime {

	public static void enableGc() {
		
	}
	
	public static void disableGc(long size) {
	
	}

	public static void disableGcInRange(long size) {
		VMRuntimeVendor.disableGcInRange(VMRuntime.getRuntime(), size);
	}

	public static boolean restoreGc(boolean isEnable) {
		return VMRuntimeVendor.restoreGc(VMRuntime.getRuntime(), isEnable);
	}
	
	public static void disableGcForExternalAlloc(boolean isHybrid) {
	}
}
