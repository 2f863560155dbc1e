package com.htc.wrap.com.htc.service;

import android.os.IDeviceManager3LM;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

/**
 * HtcWrapDeviceManager3LM mainly is for communications to the mLM.
 */
public class HtcWrapDeviceManager3LM {

	private static final String TAG = "HtcWrapDeviceManager3LM";


	private IDeviceManager3LM mService;


	/**
	 * The service is looked up once. If it is not registered at that moment, mService stays null
	 * and every getter returns its fallback for the life of this instance.
	 */
	public HtcWrapDeviceManager3LM() {
		mService = IDeviceManager3LM.Stub.asInterface(ServiceManager.getService("DeviceManager3LM"));
	}

	/**
	 * Returns the Bluetooth enabled state reported by mLM.
	 *
	 * @return the value reported by mLM, or true if the service is
	 *         unavailable or the call fails.
	 */
	public boolean getBluetoothEnabled() {
		boolean rtn = true;
		if (mService != null) {
			try {
				rtn = mService.getBluetoothEnabled();
			} catch (RemoteException e) {
				// This is logged at debug level only. The caller gets the fallback and cannot tell
				// it from a real answer.
				Log.d(TAG, "getBluetoothEnabled: RemoteException", e);
			}
		}
		return rtn;
	}

	/**
	 * Returns the Wi-Fi state reported by mLM.
	 *
	 * @return the state reported by mLM, or 1 if the service is unavailable
	 *         or the call fails.
	 */
	public int getWifiState() {
		int rtn = 1;
		if (mService != null) {
			try {
				rtn = mService.getWifiState();
			} catch (RemoteException e) {
				// The caller gets 1 here and cannot tell it from a state actually reported by mLM.
				Log.d(TAG, "getWifiState: RemoteException", e);
			}
		}
		return rtn;
	}
}
