/*
 * Stand-in for the maker's framework addition android.content.res.HtcConfiguration: the UI
 * configuration (simple mode and other primary modes, the font scale, the theme category). A set
 * keeps its value for the matching get; applying the font scale puts it on the context's
 * resource configuration.
 */
package android.content.res;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class HtcConfiguration {

    private static final int SIMPLE_MODE = 1;

    private static final Map<Integer, Boolean> sModes = new HashMap<Integer, Boolean>();
    private static float sFontScale = 1.0f;
    private static int sThemeId = 0;

    private HtcConfiguration() {
    }

    public static synchronized boolean isSimpleMode() {
        return getMode(null, SIMPLE_MODE);
    }

    public static synchronized boolean setMode(Context context, int mode, boolean enabled) {
        if (mode <= 0) {
            return false;
        }
        sModes.put(mode, enabled);
        return true;
    }

    public static synchronized boolean getMode(Context context, int mode) {
        Boolean on = sModes.get(mode);
        return on != null && on;
    }

    public static boolean setSimpleMode(Context context, boolean mode) {
        return setMode(context, SIMPLE_MODE, mode);
    }

    public static synchronized float getHtcFontscale() {
        return sFontScale;
    }

    public static float getHtcFontscale(Context context) {
        return getHtcFontscale();
    }

    public static synchronized boolean setHtcFontscale(Context context, float fontScale, float displayScale) {
        if (fontScale <= 0) {
            return false;
        }
        sFontScale = fontScale;
        return true;
    }

    public static synchronized boolean checkHtcFontscaleChanged(Context context, float fontScale) {
        return fontScale != sFontScale;
    }

    /** Tells whether the context's resources still show another font scale than the set one. */
    public static boolean checkHtcFontscaleChanged(Context context, boolean limition) {
        return checkHtcFontscaleChanged(context, context.getResources().getConfiguration().fontScale);
    }

    /** Puts the set font scale on the context's resources; true when it changed them. */
    public static boolean applyHtcFontscale(Context context) {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        if (!checkHtcFontscaleChanged(context, config.fontScale)) {
            return false;
        }
        config.fontScale = getHtcFontscale();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return true;
    }

    public static synchronized int getHtcThemeId() {
        return sThemeId;
    }

    public static synchronized boolean setHtcThemeId(Context context, int themeId) {
        if (themeId < 0) {
            return false;
        }
        sThemeId = themeId;
        return true;
    }
}
