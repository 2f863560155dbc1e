package com.htc.wrap.dalvik.system;

import dalvik.system.VMRuntime;

public final class HtcWrapVMRuntime {

	public static void enableGc() {
		
	}
	
	public static void disableGc(long size) {
	
	}

	public static void disableGcInRange(long size) {
		VMRuntime.getRuntime().disableGcInRange(size);
	}

	public static boolean restoreGc(boolean isEnable) {
		return VMRuntime.getRuntime().restoreGc(isEnable);
	}
	
	public static void disableGcForExternalAlloc(boolean isHybrid) {
	}
}
