/*
 * Turns Wi-Fi hotspot, USB and Bluetooth tethering restriction on or off for device management.
 * The constructor looks up the Wi-Fi and connectivity services and the default Bluetooth adapter
 * once. setTetheringRestricted picks one of them by type code and passes the restriction to its
 * vendor helper. For Wi-Fi and Bluetooth it also sends a sticky broadcast that carries the
 * resulting allowed flag. USB sends no broadcast.
 */
package com.htc.mdm.connectivity;

import android.app.admin.DevicePolicyManager;
import android.app.admin.DevicePolicyManagerVendor;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapterVendor;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.ConnectivityManagerVendor;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManagerVendor;
import android.util.Log;

public class HtcWrapMDMTethering {
    private static String TAG = "HtcWrapMDMTethering";

    /**
     * Action of the sticky broadcast that reports whether Wi-Fi or Bluetooth tethering is allowed.
     */
    private static final String INTENT_TETHER_RESTRICTED_CHECK = "com.htc.mdm.wifibt.intent.MDM_TETHERING_ALLOW";
    private final Context mContext;

    private final WifiManager mWifiManager;
    private final ConnectivityManager mConnectivityManager;
    private final BluetoothAdapter mBluetoothAdapter;

    /**
     * Return codes of setTetheringRestricted: 0 when the type was handled, -1 when unsupported or
     * the type is unknown.
     */
    public static final int SET_MDM_TETHERING_NO_ERROR = 0;
    public static final int SET_MDM_TETHERING_ERROR = -1; 

    /**
     * Type codes taken by setTetheringRestricted; any other value returns -1.
     */
    public static final int TYPE_TETHERING_WIFI = 1;
    public static final int TYPE_TETHERING_USB = 2;
    public static final int TYPE_TETHERING_BT = 3;

    /**
     * Constructs a new HtcWrapMDMTethering instance with a specified
     * context.
     * 
     * @param context The context used to look up the system services.
     * @see #mContext
     */
    public HtcWrapMDMTethering(Context context) throws Exception {
        Log.d(TAG, "HtcWrapMDMTethering init.");
        mContext = context;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);                          
        mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null on devices without Bluetooth, which is why the Bluetooth branch checks it before
        // use.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public int setTetheringRestricted(int type, boolean restricted) {
        // Returns -1 before touching any service or sending anything when the phase 2 API is
        // absent.
        if (!DevicePolicyManagerVendor.isMDMAPIPhase2Supported())
        {
            return SET_MDM_TETHERING_ERROR;
        }

        Log.d(TAG, "setTetheringRestricted type=" + type + " enable=" + restricted);
        // One intent is built here and sent only by the Wi-Fi and Bluetooth branches.
        Intent intent = new Intent(INTENT_TETHER_RESTRICTED_CHECK);

        if (TYPE_TETHERING_WIFI == type) {
            if(mWifiManager != null) {
                WifiManagerVendor.setMdmHotspotRestricted(mWifiManager, restricted);
            }
            // The extra is the inverse of restricted, so restricted=true sends wifi_allowed=false.
            if(restricted) {
                intent.putExtra("wifi_allowed",false);
            }
            else {
                intent.putExtra("wifi_allowed",true);
        }
            // Sticky, so receivers registered later still get the last allowed value; it is sent
            // even when mWifiManager is null.
            mContext.sendStickyBroadcast(intent);
        } else if (TYPE_TETHERING_USB == type) {
            if(mConnectivityManager != null) {
                // The USB branch changes the restriction only and sends no broadcast.
                ConnectivityManagerVendor.setUsbTetheringRestricted(mConnectivityManager, restricted);
            }
        } else if (TYPE_TETHERING_BT == type) {
            if(mBluetoothAdapter != null) {
                BluetoothAdapterVendor.setBluetoothTetheringRestricted(mBluetoothAdapter, restricted);
            }

            if(restricted) {
                intent.putExtra("bt_allowed",false);
            }
            else {
                intent.putExtra("bt_allowed",true);
            }
            // Sent even when no adapter exists, so the broadcast can report a state that was not
            // applied.
            mContext.sendStickyBroadcast(intent);
        } else {
            Log.d(TAG, "invaild type input: type=" + type + " enable=" + restricted);
            // An unknown type changes nothing and sends no broadcast.
            return SET_MDM_TETHERING_ERROR;
        }
        return SET_MDM_TETHERING_NO_ERROR;
    }
}
