/*
 * Waits for one specific renderer, matched by ID or IP address, to show up after a renderer-list
 * refresh. Optionally gives up after a timeout. startDiscover stores the listener and asks the
 * service manager to refresh; renderer updates are then fed to checkIfMatchRenderer. setTimeout
 * arms a daemon Timer running ConnectTimerTask. Both paths clear the listener while holding
 * mTimerObj, so onDiscovered or onTimeout fires at most once per startDiscover. A timeout that
 * fires before startDiscover only sets mTimeoutFlag, and later matches are then refused until
 * setTimeout or cancelTimer clears the flag.
 */
package com.htc.medialinkhd;

import com.htc.htcdlnainterface.DLNARendererData;
import com.htc.htcdlnainterface.DLNAStatusBarData;

import java.util.Timer;
import java.util.TimerTask;

class HtcDLNARendererDiscoverer {

	private static final String LOG_TAG = "HtcDLNADiscoverRendererHelper";

	public class ConnectTimerTask extends TimerTask {
		@Override
		public void run() {
			Log.d(LOG_TAG, "Renderer discoverer timeout!!!");

			synchronized (mTimerObj) {
				mTimeoutFlag = true;
				if (mRendererDiscoverListener != null) {
					mRendererDiscoverListener.onTimeout();
					mRendererDiscoverListener = null;
				}
			}
		}
	}

	private HtcDLNAServiceManager mManager;
	private HtcDLNARendererDiscoverListener mRendererDiscoverListener = null;
	private Timer mDiscoverTimer = null;
	private boolean mTimeoutFlag = false;
	private String mRendererID = null;
	private long mRendererIP = -1;
	private DLNAStatusBarData mStatusBarData = null;
	/**
	 * Lock shared by the timer thread and checkIfMatchRenderer around the listener and the timeout
	 * flag.
	 */
	private Object mTimerObj = new Object();

	public HtcDLNARendererDiscoverer(HtcDLNAServiceManager serviceManager) {
		mManager = serviceManager;
	}

	public void cancelTimer() {
		if (mDiscoverTimer != null) {
			mDiscoverTimer.cancel();
			mDiscoverTimer.purge();
			mDiscoverTimer = null;
		}
		mTimeoutFlag = false;
	}

	public boolean checkIfMatchRenderer(DLNARendererData rendererData) {
		Log.d(LOG_TAG, "[checkIfMatchRenderer] ip = " + rendererData.getIpAddress() + ", renderer = " + rendererData.getRendererId());

		synchronized (mTimerObj) {
			if (mRendererDiscoverListener == null) {
				return false;
			} else if (mTimeoutFlag == true) {
				return false;
			}

			boolean match = isRendererFound(rendererData.getIpAddress()) || isRendererFound(rendererData.getRendererId());
			if (match == false) {
				return false;
			}

			// Stops the pending timeout; even if it already ran, it would find the listener null.
			if (mDiscoverTimer != null) {
				mDiscoverTimer.cancel();
			}

			// The listener is copied and cleared before the callback, so a re-entrant update
			// cannot deliver a second onDiscovered.
			HtcDLNARendererDiscoverListener listener = mRendererDiscoverListener;
			mRendererDiscoverListener = null;
			listener.onDiscovered(rendererData.getRendererId(), rendererData.getRendererName());
		}

		return true;
	}

	public DLNAStatusBarData getStatusBarData() {
		return mStatusBarData;
	}

	public boolean isRendererFound(long rendererIP) {
		Log.d(LOG_TAG, "[isRendererFound] ip = " + rendererIP + ", mRendererIP = " + mRendererIP);
		return mRendererIP == rendererIP;
	}

	/**
	 * rendererID must be non-null; a null mRendererID never matches.
	 */
	public boolean isRendererFound(String rendererID) {
		Log.d(LOG_TAG, "[isRendererFound] id = " + rendererID + ", mRendererID = " + mRendererID);
		return rendererID.equals(mRendererID);
	}

	/**
	 * Resets the IP to -1, so only the ID matches unless setRendererIP is called afterwards.
	 */
	public void setRendererID(String rendererID) {
		mRendererID = rendererID;
		mRendererIP = -1;
	}

	public void setRendererIP(String rendererIP) {
		mRendererIP = WirelessDisplayHelper.getIPLong(rendererIP);
		Log.d(LOG_TAG, "[setRendererIP] ip = " + rendererIP + ", long = " + mRendererIP);
	}

	public void setStatusBarData(DLNAStatusBarData statusBarData) {
		mStatusBarData = statusBarData;
	}

	/**
	 * Replaces any earlier timer and clears the timeout flag; unlike cancelTimer, the old timer is
	 * not purged.
	 */
	public void setTimeout(long milliSeconds) {
		if (mDiscoverTimer != null) {
			mDiscoverTimer.cancel();
		}

		mTimeoutFlag = false;
		mDiscoverTimer = new Timer(true);
		TimerTask task = new ConnectTimerTask();
		mDiscoverTimer.schedule(task, milliSeconds);
	}

	public void startDiscover(HtcDLNARendererDiscoverListener listener) {
		mRendererDiscoverListener = listener;
		mManager.refreshRendererList();
	}
}
