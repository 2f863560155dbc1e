/*
 * Switches USB on or off for device management and announces the new state. setUsbStatus checks
 * phase 2 support and the caller's MDM permission. It maps the boolean to one of two codes and
 * passes that code to the network management service, which it looks up once and caches in a
 * field. After a successful switch it sends a sticky broadcast carrying the requested state. Every
 * path returns the status argument unchanged.
 */
package com.htc.mdm.connectivity;

import android.app.admin.DevicePolicyManager;
import android.app.admin.DevicePolicyManagerVendor;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.INetworkManagementService;
import android.os.INetworkManagementServiceVendor;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Slog;

import com.htc.htcjavaflag.HtcBuildFlag;

public class MDMUsb {
    private static final String TAG = MDMUsb.class.getSimpleName();
    private final Context mContext;
    private static final String PERM_MDM_API = "com.htc.framework.permission.ACCESS_HTC_MDM_API";
    private static boolean DBG_FLAG = HtcBuildFlag.Htc_DEBUG_flag;

    /**
     * Codes handed to SwitchUsbFunc: 6 when status is false, 5 when true.
     */
    private static final int USB_EN_IDX_DISABLE = 6;
    private static final int USB_EN_IDX_ENABLE = 5;

    /* Sticky broadcast action sent after the USB state has been switched */
    public static final String ACTION_MDM_USB_ALLOW = "com.htc.mdm.usb.intent.MDM_USB_ALLOW";
    public static final String USB_ALLOWED = "allowed";

    /**
     * Looked up on the first supported, permitted call and reused afterwards.
     */
    private IBinder networkBinder;
    private INetworkManagementService nwService;
   /**
     * Constructs a new MDMUsb instance with a specified context.
     *
     * @param mContext The context used for permission checks and broadcasts.
     * @see #mContext
     **/
    public MDMUsb(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * True only when a context exists and the caller or this process holds PERM_MDM_API.
     */
    private boolean bCheckMdmPermission() {
        boolean bret = false;
        if (mContext != null) {
                if (mContext.checkCallingOrSelfPermission(PERM_MDM_API)
                    == PackageManager.PERMISSION_GRANTED) {
                    bret = true;
                }
        } else {
            Slog.e(TAG, "bCheckMdmPermission: mContext null");
        }
        return bret;
    }

    public boolean setUsbStatus(boolean status) {
        Slog.d(TAG, "[USBNET] setUsbStatus: " + status);

        if (DevicePolicyManagerVendor.isMDMAPIPhase2Supported()) {
            if (!bCheckMdmPermission()) {
                Slog.e(TAG, "setUsbStatus: PERMISSION_DENIED");
                // Denial returns the requested status; nothing is switched or broadcast.
                return status;
            }

            int value = USB_EN_IDX_ENABLE;

            if (status == false) {
                value = USB_EN_IDX_DISABLE;
            }

            // The lookup runs only while nwService is null; if the binder is missing the field
            // stays null and the lookup is retried on the next call.
            if(nwService == null) {
                networkBinder =
                        ServiceManager.getService(Context.NETWORKMANAGEMENT_SERVICE);
                if(networkBinder != null) {
                    nwService = INetworkManagementService.Stub.asInterface(
                        networkBinder);
               }
            }

            try {
                // The broadcast below is sent only if this call returns without a RemoteException.
                INetworkManagementServiceVendor.SwitchUsbFunc(nwService, value);

                // update usb Intent
                Intent intent = new Intent(ACTION_MDM_USB_ALLOW);
                intent.putExtra(USB_ALLOWED, status);
                // Replaces any pending undelivered copy, so receivers get only the newest allowed
                // value.
                intent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
                mContext.sendStickyBroadcast(intent);

                if (DBG_FLAG) {
                    Slog.d(TAG, "[USBNET] sendStickyBroadcast " +
                        "ACTION_MDM_USB_ALLOW: " + status);
                }
            } catch (RemoteException re) {
                Slog.e(TAG, "Exception in setUsbStatus");
                // A binder failure skips the broadcast but still returns the requested status.
                return status;
            }
        }
        else {
            // The debug flag only adds a log line; the result is the same either way.
            if (DBG_FLAG) {
                Slog.d(TAG, "[USBNET] Not supported");
                return status;
            }
        }

        return status;
    }
}
