/*
 * Stand-in for the maker's fields on android.net.wifi.WifiConfiguration (EAPOL flags, the limited
 * flag, the WAPI keys and certificates, and the hotspot profile), which Android 15 lacks: each is
 * kept per configuration, so that a set is seen by its get.
 */
package android.net.wifi;

import com.htc.wrap.android.net.wifi.HotspotProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class WifiConfigurationVendor {
    private static final Map<WifiConfiguration, Map<String, Object>> sFields =
            new WeakHashMap<WifiConfiguration, Map<String, Object>>();

    private WifiConfigurationVendor() {
    }

    private static synchronized Map<String, Object> fields(WifiConfiguration cfg) {
        Map<String, Object> f = sFields.get(cfg);
        if (f == null) {
            f = new HashMap<String, Object>();
            sFields.put(cfg, f);
        }
        return f;
    }

    public static HotspotProfile getWifiApProfile(WifiConfiguration cfg) {
        Map<String, Object> f = fields(cfg);
        if (!f.containsKey("hotspot")) {
            f.put("hotspot", new HotspotProfile());
        }
        return (HotspotProfile) f.get("hotspot");
    }

    public static int getEapolFlags(WifiConfiguration cfg) {
        Object v = fields(cfg).get("eapol_flags");
        return v != null ? (Integer) v : 0;
    }

    public static void setEapolFlags(WifiConfiguration cfg, int value) {
        fields(cfg).put("eapol_flags", value);
    }

    public static int getLimited(WifiConfiguration cfg) {
        Object v = fields(cfg).get("limited");
        return v != null ? (Integer) v : 0;
    }

    public static void setLimited(WifiConfiguration cfg, int value) {
        fields(cfg).put("limited", value);
    }

    public static String getWapiPsk(WifiConfiguration cfg) {
        return (String) fields(cfg).get("wapi_psk");
    }

    public static void setWapiPsk(WifiConfiguration cfg, String value) {
        fields(cfg).put("wapi_psk", value);
    }

    public static String getWapiPskHex(WifiConfiguration cfg) {
        return (String) fields(cfg).get("wapi_psk_hex");
    }

    public static void setWapiPskHex(WifiConfiguration cfg, String value) {
        fields(cfg).put("wapi_psk_hex", value);
    }

    public static String getWapiAsCert(WifiConfiguration cfg) {
        return (String) fields(cfg).get("wapi_as_cert");
    }

    public static void setWapiAsCert(WifiConfiguration cfg, String value) {
        fields(cfg).put("wapi_as_cert", value);
    }

    public static String getWapiCert(WifiConfiguration cfg) {
        return (String) fields(cfg).get("wapi_cert");
    }

    public static void setWapiCert(WifiConfiguration cfg, String value) {
        fields(cfg).put("wapi_cert", value);
    }

    public static String getWapiUserCert(WifiConfiguration cfg) {
        return (String) fields(cfg).get("wapi_user_cert");
    }

    public static void setWapiUserCert(WifiConfiguration cfg, String value) {
        fields(cfg).put("wapi_user_cert", value);
    }

    public static String getWapiUserKey(WifiConfiguration cfg) {
        return (String) fields(cfg).get("wapi_user_key");
    }

    public static void setWapiUserKey(WifiConfiguration cfg, String value) {
        fields(cfg).put("wapi_user_key", value);
    }
}
