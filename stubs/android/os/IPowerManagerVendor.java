/*
 * Stand-in for the maker's additions to the power service interface android.os.IPowerManager,
 * which Android 15 lacks. The brightness override is kept and read back as the current
 * brightness, which is Settings.System screen_brightness while no override is kept (a negative
 * override clears it); there is no proximity sensor, screen-on clock or wipe service here, so
 * those return a neutral value, and the remaining requests are accepted.
 */
package android.os;

import android.app.ActivityThread;
import android.provider.Settings;

public final class IPowerManagerVendor {
    private static int sBrightness = -1;

    private IPowerManagerVendor() {
    }

    public static void setTemporaryScreenBrightnessSettingOverride(IPowerManager pm, int brightness) {
        sBrightness = brightness;
    }

    public static int fetchCurrentBrightnessValue(IPowerManager pm) {
        return sBrightness >= 0 ? sBrightness : Settings.System.getInt(
                ActivityThread.currentApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static boolean getProximitySensorActive(IPowerManager pm) {
        return false;
    }

    public static long timeSinceScreenWasLastOn(IPowerManager pm) {
        return 0L;
    }

    public static void informEndCall(IPowerManager pm) {
    }

    public static boolean wipeSystem(IPowerManager pm, byte[] narr, byte[] narr2) {
        return false;
    }

    public static void customizeScreenOffDelay_Once(IPowerManager pm, int delay, boolean flag) {
    }
}
