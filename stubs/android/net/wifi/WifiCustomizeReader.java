/*
 * Stand-in for the maker's Wi-Fi customization reader android.net.wifi.WifiCustomizeReader: this
 * device has no 5 GHz hotspot and is not the carrier SKU that shows it.
 */
package android.net.wifi;

public class WifiCustomizeReader {
    public boolean isSupport5GHotspot() {
        return false;
    }

    public boolean isTMOUSSku() {
        return false;
    }
}
