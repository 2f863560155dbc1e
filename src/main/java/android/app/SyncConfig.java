/*
 * Static switches that report whether sync-related modules are on: most answers are fixed in code,
 * and only the AAB check reads device customization data, via the integer item sku_id. Nothing is
 * cached or shared, so every call to isAABEnabled reads the item again.
 */
package android.app;

import com.htc.util.contacts.BuildUtils;

/**
 * This class provides APIs for querying whether a module is enabled.
 *
 */
public class SyncConfig{
    /**
     * Check if MyCommunity is enabled?
     *
     * @return True if MyCommunity is enabled, false otherwise.
     */
    public static boolean isMyCommunityeEnabled() {

        // This and the next two checks return false whatever the configuration, while the Exchange
        // and PCSync checks below always return true.
        return false;
    }

    /**
     * Check if MyPhoneBook is enabled?
     *
     * @return True if MyPhoneBook is enabled, false otherwise.
     */
    public static boolean isMyPhoneBookEnabled() {

        return false;
    }

    /**
     * Check if MyPhoneBook's profile is enabled?
     *
     * @return True if MyPhoneBook's profile is enabled, false otherwise.
     */
    public static boolean isMyPhoneBookProfileEnabled() {
        return false;
    }

    /**
     * Check if AAB is enabled?
     *
     * @return True if AAB is enabled, false otherwise.
     */
    public static boolean isAABEnabled() {
        int sku = BuildUtils.getCustomizationReader().readInteger("sku_id", 0);
        // True only when sku_id equals 7; when the item is missing, the default 0 is read and the
        // answer is false.
        return !(sku != 7);
    }

    /**
     * Check if Exchange is enabled?
     *
     * @return True if Exchange is enabled, false otherwise.
     */
    public static boolean isEASEnabled() {
        return true;
    }

    /**
     * Check if PCSync is enabled?
     *
     * @return True if PCSync is enabled, false otherwise.
     */
    public static boolean isPCSyncEnabled() {
        return true;
    }

}
