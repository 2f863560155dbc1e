/*
 * Answers feature and device questions for the contacts code, mostly by reading keys from two
 * customization readers, one for the "Phone_Contacts" section and one for "System", each with a
 * default for missing keys. The readers are created on first use and then reused. Many checks
 * ignore configuration and return fixed constants. The Sense version check parses a string setting
 * as a float and compares it with the double constants declared here.
 */
package com.htc.util.contacts;

import com.android.internal.telephony.HtcBuildUtils;
import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;
import com.htc.htcjavaflag.HtcBuildFlag;

/**
 * build util for contacts providers
 *
 */
public final class BuildUtils {

    public static final class Feature {
    }

    /**
     * These version constants are compared numerically, so HTC_SENSE_2_1_T (2.11) counts as above
     * 2.0 and below 3.0.
     */
    public static final double HTC_SENSE_2_0  = 2.0;
    public static final double HTC_SENSE_2_1_T  = 2.11;
    public static final double HTC_SENSE_3_0 = 3.0;
    public static final double HTC_SENSE_3_5 = 3.5;
    public static final double HTC_SENSE_4_0 = 4.0;
    public static final double HTC_SENSE_4_5 = 4.5;

    /**
     * Both stay null until their getter first runs, then the same reader is returned on every
     * later call.
     */
    private static HtcCustomizationReader sCustomizationReader = null;
    private static HtcCustomizationReader sSysCustomizationReader = null;

    /**
     * The contacts section, read by isAABEnabled, isSIMSDNEnabled and isMMSBlockedEnabled.
     */
    public static HtcCustomizationReader getCustomizationReader() {
        if (sCustomizationReader == null) {
            sCustomizationReader = HtcCustomizationManager.getInstance().
                    getCustomizationReader("Phone_Contacts", 1, false);
        }
        return sCustomizationReader;
    }
    /**
     * The system section, read for region, Sense version, device type and radio type.
     */
    public static HtcCustomizationReader getSystemCustomizationReader() {
        if (sSysCustomizationReader == null) {
            sSysCustomizationReader = HtcCustomizationManager.getInstance().
                    getCustomizationReader("System", 1, false);
        }
        return sSysCustomizationReader;
    }

    public static final class SocialNetwork{
    }

    public static final class IM {
    }

    public static final class Customization {
        /**
         * Get this Contacts App supports AAB or not
         * @return whether the sku id is the AAB one
         */
        public static boolean isAABEnabled() {
            // A missing sku_id defaults to 0, which never equals 7, so AAB stays off unless the
            // key is set.
            return getCustomizationReader().readInteger("sku_id", 0) == 7;
        }

        /**
         * @return Is T-Mo's spec or not
         */
        public static boolean isTmousCustomization() {
            return false;
        }

        /**
         * @return Is T-Mo's spec or not
         */
        public static boolean isGlacierTMO() {
            return false;
        }

        /**
         * T-Mo's spec or not
         *
         * @return whether this project is T-Mo doubleshot spec
         */
        public static boolean isDoubleShotTMO() {
              return false;
        }

        /**
         * China customization
         *
         * @return whether the system region is China
         */
        public static boolean isChina() {
            // Region defaults to 0, so this is false without a setting; isIpDialEnable returns the
            // same answer.
            return (getSystemCustomizationReader().readInteger("region", 0) == 3);
        }
        public static boolean isLandscapeProject(){
            return false;
        }

        public static boolean isEspresso() {
            return false;
        }
        /**
         * @return whether this project is IP dial supported
         */
        public static boolean isIpDialEnable(){
            return (isChina());
        }

        public static boolean isMyPhoneBookEnabled(){
            return false;
        }

        public static boolean isMyPhoneBookProfileEnabled(){
            return false;
        }
        public static boolean isMyCommunityeEnabled(){
            return false;
        }

        /**
         * @return true if project is qhd
         */
        public static boolean isQHDProject() {
            return false;
        }

        public static boolean isSense1_6() {
            try {
                // The exception is thrown and caught at once, so callers see no error and always
                // get false.
                throw new UnsupportedOperationException("This API is not supported anymore. Please use BuildUtils.HtcSense.isSense1_6");
            } catch (Exception e) {
                // deprecated API, always reports false
            }

            return false;
        }

        public static boolean isSense2_0() {
            try {
                throw new UnsupportedOperationException("This API is not supported anymore. Please use BuildUtils.HtcSense.isSense2_0");
            } catch (Exception e) {
                // deprecated API, always reports false
            }

            return false;
        }
    }

    public static final class HtcSense {

        public static boolean isAboveOrEqualToVer(double senseVer ) {
            // Falls back to 5.5 both when the key is absent and when its value does not parse. For
            // example, "4.5" gives 4.5f, so asking for HTC_SENSE_4_0 returns true, while a missing
            // key passes every constant here.
            String ver = getSystemCustomizationReader().readString("sense_version", "5.5");
            float v;
            try {
                v = Float.parseFloat(ver);
            } catch (NumberFormatException e) {
                v = 5.5f;
            }
            // Narrowing senseVer to float rounds both sides the same way. Without it, a stored
            // "2.11" would fail against HTC_SENSE_2_1_T, because 2.11f is slightly smaller than
            // the double 2.11.
            return (v >= (float)senseVer);
        }

        public static boolean isSense3_5a() {
            return false;
        }
    }

    public static final class OpenSense {
        public static boolean isOpenSenseEnabled(){
            // Always true, whereas most switches in this class return false.
            return true;
        }

    }

    public static final boolean isDebug() {
        // Comes from a build flag, not from either customization reader.
        return HtcBuildFlag.Htc_DEBUG_flag;
    }

    public static boolean isTablet() {
        // device_type defaults to 1, so the device counts as a tablet only when the system section
        // sets it to 2.
        return (getSystemCustomizationReader().readInteger("device_type", 1) == 2);
    }

	//flag of support sim SDN incontacts+
    public static boolean isSIMSDNEnabled() {
        return getCustomizationReader().readBoolean("isSIMSDNEnabled", false);
    }

    public static boolean isCdma(){
        // radio_type defaults to 1, so CDMA is reported only for an explicit value of 2.
        return getSystemCustomizationReader().readInteger("radio_type", 1) == 2;
    }

    public static boolean isTabletPhoneEnabled(){
        // Delegates to the telephony build utilities, not to either reader.
        return HtcBuildUtils.isTabletPhoneEnabled();
    }

    public static boolean isFaceBookPhoneProject() {
        return false;
    }

    public static boolean isMMSBlockedEnabled(){
        return getCustomizationReader().readBoolean("isMMSBlockedEnabled", false);
    }
}
