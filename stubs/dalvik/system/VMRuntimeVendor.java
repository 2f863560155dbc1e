/*
 * Stand-in for the maker's garbage collector controls on dalvik.system.VMRuntime
 * (disableGcInRange, restoreGc), which Android 15 lacks: the collector is never held off here.
 */
package dalvik.system;

public final class VMRuntimeVendor {
    private VMRuntimeVendor() {
    }

    public static void disableGcInRange(VMRuntime runtime, long size) {
    }

    public static boolean restoreGc(VMRuntime runtime, boolean isEnable) {
        return false;
    }
}
