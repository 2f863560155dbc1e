/*
 * Stand-in for the maker's settings addition android.provider.HtcISettingsSystem: booleans kept
 * as 0/1 integers in Settings.System.
 */
package android.provider;

import android.content.ContentResolver;

public final class HtcISettingsSystem {
    private HtcISettingsSystem() {
    }

    public static final class Agent {
        private Agent() {
        }

        public static boolean getBoolean(ContentResolver cr, String name, boolean def) {
            return Settings.System.getInt(cr, name, def ? 1 : 0) != 0;
        }

        public static boolean putBoolean(ContentResolver cr, String name, boolean value) {
            return Settings.System.putInt(cr, name, value ? 1 : 0);
        }
    }
}
