/*
 * Stand-in for the maker's fields on android.content.pm.ApplicationInfo (hasHtcSignature, htcApp,
 * HTCFlags), which Android 15 lacks: no package here carries the maker's signature or flags.
 */
package android.content.pm;

public final class ApplicationInfoVendor {
    private ApplicationInfoVendor() {
    }

    public static boolean hasHtcSignature(ApplicationInfo info) {
        return false;
    }

    public static boolean htcApp(ApplicationInfo info) {
        return false;
    }

    public static int HTCFlags(ApplicationInfo info) {
        return 0;
    }
}
