/*
 * Caches whether a wired headset is plugged in, whether a Bluetooth A2DP device is connected,
 * whether an A2DP device of one identified type is connected, and which kind of device connected
 * last. These values live in static fields shared by every instance. startMonitor seeds the cache
 * from AudioManager, registers a receiver for headset-plug and A2DP connection-state intents, and
 * opens an A2DP profile proxy when A2DP is on; the receiver then updates the cache and calls the
 * listener. The static queries answer from the cache and fall back to a live system query while a
 * state is unknown, and stopMonitor unregisters, closes the proxy and resets the cache.
 */
package com.htc.videowidget.videoview.utilities;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.htc.wrap.android.bluetooth.HtcWrapBluetoothDevice;
import com.htc.wrap.android.media.HtcWrapAudioManager;

import java.util.List;

/**
 * A Helper class for device headset state.
 * <p>
 * Tracks the wired headset plug state and the Bluetooth A2DP connection state through broadcast intents,
 * and uses the A2DP profile proxy to check whether a Beats pill is connected.
 */
public class HeadSetHelper {

	private static final String TAG = "HeadSetHelper";
	private static final String NOTIFY_APP_NAME = "HtcBeatsNotify";
    /**
     * Single-bit output device flags matched against the music stream's device mask;
     * getDeviceString names them for logs and startMonitor compares the mask against the wired
     * headset value.
     */
    private final int DEVICE_OUT_EARPIECE               = 0x1;
    private final int DEVICE_OUT_SPEAKER                = 0x2;
    private final int DEVICE_OUT_WIRED_HEADSET          = 0x4;
    private final int DEVICE_OUT_WIRED_HEADPHONE        = 0x8;
    private final int DEVICE_OUT_BLUETOOTH_SCO          = 0x10;
    private final int DEVICE_OUT_BLUETOOTH_SCO_HEADSET  = 0x20;
    private final int DEVICE_OUT_BLUETOOTH_SCO_CARKIT   = 0x40;
    private final int DEVICE_OUT_BLUETOOTH_A2DP         = 0x80;
    private final int DEVICE_OUT_BLUETOOTH_A2DP_HEADPHONES = 0x100;
    private final int DEVICE_OUT_BLUETOOTH_A2DP_SPEAKER = 0x200;
    private final int DEVICE_OUT_AUX_DIGITAL            = 0x400;
    private final int DEVICE_OUT_ANLG_DOCK_HEADSET      = 0x800;
    private final int DEVICE_OUT_DGTL_DOCK_HEADSET      = 0x1000;
    private final int DEVICE_OUT_USB_ACCESSORY          = 0x2000;
    private final int DEVICE_OUT_USB_DEVICE             = 0x4000;
    private final int DEVICE_OUT_DEFAULT                = 0x40000000;

	/**
	 * Values stored in mLastConnectDevice and returned by getLastConnectDevice.
	 */
	public static final int HEADSET_TYPE_WIRED = 0;
	public static final int HEADSET_TYPE_BT = 1;

	/**
	 * Called from onReceive after each handled headset-plug or A2DP intent, once the cached state
	 * is already updated, so the listener can call the static queries and see the new values.
	 */
	public interface IHeadsetPlugReceiver {
		void headsetStateChange();
	}

	/**
	 * Three-valued cache states; UNKNOW makes the static queries ask the system directly instead
	 * of using the cache.
	 */
	private static final int HEADSET_STATE_UNKNOW = 0;
	private static final int HEADSET_STATE_CONNECTED = 1;
	private static final int HEADSET_STATE_DISCONNECTED = 2;
	/**
	 * Static, so the cache is shared by all instances and readable by the static queries without
	 * one; any instance's stopMonitor resets it for all of them.
	 */
	private static int mIsBTConnect = HEADSET_STATE_UNKNOW;
	private static int mIsHeadsetPlug = HEADSET_STATE_UNKNOW;
	private static boolean mIsBeatsPillConnect = false;
	/**
	 * Only decided when both kinds are connected or one connects; it starts as wired and
	 * stopMonitor does not reset it.
	 */
	private static int mLastConnectDevice = HEADSET_TYPE_WIRED;

	private IHeadsetPlugReceiver mListener = null;
	private HeadSetReceiver mIntentReceiver = null;
	private Context mContext = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothA2dp mA2dp = null;
	/**
	 * Receives the A2DP proxy asynchronously after startMonitorBT requests it; the device check
	 * can only inspect connected devices once this has set mA2dp.
	 */
	private BluetoothProfile.ServiceListener mBluetoothAdapterListener = new BluetoothProfile.ServiceListener() {

		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			LOG.I(TAG, "[BluetoothAdapterListener.onServiceConnected]");
			if (profile == BluetoothProfile.A2DP) {
				mA2dp = (BluetoothA2dp) proxy;
				// need to check if beats pill connected right now
				checkIsBeatsPill();
			}
		}

		public void onServiceDisconnected(int profile) {
			LOG.I(TAG, "[BluetoothAdapterListener.onServiceDisconnected]");
			if (profile == BluetoothProfile.A2DP) {
				if (mBluetoothAdapter != null) {
					if (mA2dp != null) {
						if (LOG.isDebug()) {
							LOG.W(TAG, "[BluetoothAdapterListener.onServiceDisconnected] closeProfileProxy");
						}
						// The proxy is released before the references are dropped, and the adapter
						// is also cleared so the next startMonitorBT fetches the default adapter
						// again.
						mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2dp);
						mA2dp = null;
					}
					mBluetoothAdapter = null;
				}
                mA2dp = null;
			}
		}

	};

	/**
	 * Recomputes the flag from scratch: it is set false first, so with no proxy, a null list or no
	 * matching device the result is false; the loop stops at the first device whose identified
	 * type matches.
	 */
	private void checkIsBeatsPill() {
        mIsBeatsPillConnect = false;
        if (null != mA2dp) {
            List<BluetoothDevice> allDevices = mA2dp.getConnectedDevices();
            if (allDevices != null) {
                for (BluetoothDevice device : allDevices) {
                    int type = HtcWrapBluetoothDevice.identifyDevice(device);
                    // 131075 is the device type reported for a Beats pill
                    if (type == 131075) {
                        mIsBeatsPillConnect = true;
                        break; 
                    }
                }
            }
        }
        
        if (LOG.isDebug()) {
            LOG.I(TAG, "[checkIsBeatsPill], result =  " + mIsBeatsPillConnect);
        }
	}

	/**
	 * Answers from the cache once startMonitor or the receiver has set it; while unknown it asks
	 * AudioManager.isBluetoothA2dpOn live, and a null context gives false. For example, before
	 * startMonitor with A2DP active it returns true from the live query.
	 */
	public static boolean isBluetoothDeviceConnect(Context context) {
	    boolean bConnect = false;

	    if (HEADSET_STATE_UNKNOW == mIsBTConnect) {
            if (context != null) {
                final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                bConnect = audioManager.isBluetoothA2dpOn();
            } else {
                bConnect = false;
            }
        } else if (HEADSET_STATE_CONNECTED == mIsBTConnect) {
            bConnect = true;
        } else if (HEADSET_STATE_DISCONNECTED == mIsBTConnect) {
            bConnect = false;
        }
	    
	    if (LOG.isDebug()) {
            LOG.D(TAG, "[isBTHeadsetPlugged], mIsBTConnect = " + mIsBTConnect + ", return " + bConnect);
        }
	    
	    return bConnect;
	}

	/**
	 * Same cache-first rule as the Bluetooth query; in the unknown case any exception from the
	 * audio wrapper is logged and yields false.
	 */
	public static boolean isHeadsetPlugged(Context context) {
        boolean bResult = false;
        
        if (HEADSET_STATE_UNKNOW == mIsHeadsetPlug) {
            try {
                HtcWrapAudioManager hwam = new HtcWrapAudioManager(context);
                bResult = hwam.isHeadsetPlugged();

            } catch (Exception e) {
                LOG.E(TAG, "Exception in isHeadsetPlugged()");
                e.printStackTrace();

                bResult = false;
            }
        } else if (HEADSET_STATE_CONNECTED == mIsHeadsetPlug) {
            bResult = true;
        } else if (HEADSET_STATE_DISCONNECTED == mIsHeadsetPlug) {
            bResult = false;
        }
        
        if (LOG.isDebug()) {
            LOG.D(TAG, "[isHeadsetPlugged], mIsHeadsetPlug = " + mIsHeadsetPlug + ", return " + bResult);
        }
        
        return bResult;
    }

	/**
	 * Returns only the cached flag with no live fallback and ignores the context; it stays false
	 * until the proxy callback or an A2DP-connected intent runs checkIsBeatsPill.
	 */
	public static boolean isBeatsPillConnect(Context context) {
	    if (LOG.isDebug()) {
            LOG.I(TAG, "[isBeatsPillConnect], return " + mIsBeatsPillConnect);
        }
	    
	    return mIsBeatsPillConnect;
	}

  /**
   * Always queries live and ignores the cache; the receiver uses it to choose between running
   * checkIsBeatsPill and clearing the flag.
   */
  public static boolean isBtBeatsHeadsetPlugged(Context context) {
        try {
            HtcWrapAudioManager hwam = new HtcWrapAudioManager(context);
            boolean isPlugged = hwam.isBeatsHeadsetBT();

            if (LOG.isDebug()) {
                LOG.D(TAG, "[isBtBeatsHeadsetPlugged] return " + isPlugged);
            }
            
            return isPlugged;

        } catch (Exception e) {
            LOG.E(TAG, "Exception in isBeatsHeadsetPlugged()");
            e.printStackTrace();

            return false;
        }
    }

	/**
	 * if the last connected device is a bluetooth device return HeadSetHelper.HEADSET_TYPE_BT
	 * if it's wired headset return HeadSetHelper.HEADSET_TYPE_WIRED
	 */
	public static int getLastConnectDevice() {
		if (LOG.isDebug()) {
	        LOG.I(TAG, "[getLastConnectDevice], return " + mLastConnectDevice);
	    }
		
		return mLastConnectDevice;
	}
	
	/**
	 * Returns the raw device mask for the music stream, which can have several bits set.
	 */
	private int getStreamOutDeviceType(Context context) {
    	final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.getDevicesForStream(AudioManager.STREAM_MUSIC);
        
        if (LOG.isDebug()) {
            LOG.I(TAG, "[getStreamOutDeviceType], return " + getDeviceString(result));
        }

        return result;
    }
	
	/**
	 * Matches exact single values only, so a combined mask such as 0x4 | 0x80 = 0x84 falls through
	 * to UNKNOW.
	 */
	private String getDeviceString(int device) {
        String deviceString = "UNKNOW";
        
        switch (device) {
        case DEVICE_OUT_EARPIECE:
            deviceString = "DEVICE_OUT_EARPIECE";
            break;
        case DEVICE_OUT_SPEAKER:
            deviceString = "DEVICE_OUT_SPEAKER";
            break;
        case DEVICE_OUT_WIRED_HEADSET:
            deviceString = "DEVICE_OUT_WIRED_HEADSET";
            break;
        case DEVICE_OUT_WIRED_HEADPHONE:
            deviceString = "DEVICE_OUT_WIRED_HEADPHONE";
            break;
        case DEVICE_OUT_BLUETOOTH_SCO:
            deviceString = "DEVICE_OUT_BLUETOOTH_SCO";
            break;
        case DEVICE_OUT_BLUETOOTH_SCO_HEADSET:
            deviceString = "DEVICE_OUT_BLUETOOTH_SCO_HEADSET";
            break;
        case DEVICE_OUT_BLUETOOTH_SCO_CARKIT:
            deviceString = "DEVICE_OUT_BLUETOOTH_SCO_CARKIT";
            break;
        case DEVICE_OUT_BLUETOOTH_A2DP:
            deviceString = "DEVICE_OUT_BLUETOOTH_A2DP";
            break;
        case DEVICE_OUT_BLUETOOTH_A2DP_HEADPHONES:
            deviceString = "DEVICE_OUT_BLUETOOTH_A2DP_HEADPHONES";
            break;
        case DEVICE_OUT_BLUETOOTH_A2DP_SPEAKER:
            deviceString = "DEVICE_OUT_BLUETOOTH_A2DP_SPEAKER";
            break;
        case DEVICE_OUT_AUX_DIGITAL:
            deviceString = "DEVICE_OUT_AUX_DIGITAL";
            break;
        case DEVICE_OUT_ANLG_DOCK_HEADSET:
            deviceString = "DEVICE_OUT_ANLG_DOCK_HEADSET";
            break;
        case DEVICE_OUT_DGTL_DOCK_HEADSET:
            deviceString = "DEVICE_OUT_DGTL_DOCK_HEADSET";
            break;
        case DEVICE_OUT_USB_ACCESSORY:
            deviceString = "DEVICE_OUT_USB_ACCESSORY";
            break;
        case DEVICE_OUT_USB_DEVICE:
            deviceString = "DEVICE_OUT_USB_DEVICE";
            break;
        case DEVICE_OUT_DEFAULT:
            deviceString = "DEVICE_OUT_DEFAULT";
            break;
        }
        
        return deviceString;
    }
	
	/**
	 * The proxy arrives later through mBluetoothAdapterListener, and nothing is requested when the
	 * device has no Bluetooth adapter.
	 */
	private void startMonitorBT(Context context) {
	    // start monitor bluetooth a2dp device
		if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
        if (mBluetoothAdapter != null) {
        	mBluetoothAdapter.getProfileProxy(context, mBluetoothAdapterListener, BluetoothProfile.A2DP);
        }
	}
	
	/**
	 * Closes the proxy if one arrived and drops the adapter, so a later startMonitorBT requests a
	 * fresh proxy.
	 */
	private void stopMonitorBT(Context context) {
		if (mBluetoothAdapter != null) {
            if (LOG.isDebug()) {
                LOG.W(TAG, "[stopMonitor] find mBluetoothAdapter");
            }
            if (mA2dp != null) {
                if (LOG.isDebug()) {
                    LOG.W(TAG, "[stopMonitor] closeProfileProxy");
                }
                mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2dp);
                mA2dp = null;
        	} else {
        	    if (LOG.isDebug()) {
                    LOG.W(TAG, "[stopMonitor] no mA2dp");
                }
        	}
            
            mBluetoothAdapter = null;
		} else {
		    if (LOG.isDebug()) {
                LOG.W(TAG, "[stopMonitor] no mBluetoothAdapter");
            }
		}
		
		mBluetoothAdapter = null;
	}

	/**
	 * Returns at once for a null context without touching any state. Calling it again without
	 * stopMonitor re-seeds the cache but keeps the first receiver and its registration.
	 */
	public void startMonitor(Context context, IHeadsetPlugReceiver listener) {
		LOG.I(TAG, "[startMonitor]");
		if (context == null) {
			return;
		}
		mContext = context;
		mListener = listener;
        
        // establish current bluetooth device state
		try {
	        boolean bStartBluetoothProfile = false;
	        
    		// a2dp
            final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // Whether A2DP is on decides whether the proxy is opened, so the device-type flag is
            // only computed at start when a Bluetooth device is already active.
            if (audioManager.isBluetoothA2dpOn()) {
                mIsBTConnect = HEADSET_STATE_CONNECTED;
                bStartBluetoothProfile = true;
            } else {
                mIsBTConnect = HEADSET_STATE_DISCONNECTED;
                bStartBluetoothProfile = false;
            }
            
            if (LOG.isDebug()) {
                LOG.D(TAG, "[startMonitor], isBTConnect = " + mIsBTConnect);
            }
            
            // headset
            if (isHeadsetPlugged(mContext)) {
                // If mIsHeadsetPlug still held a known value from an earlier start,
                // isHeadsetPlugged returned that cached value rather than querying the system.
                mIsHeadsetPlug = HEADSET_STATE_CONNECTED;
            } else {
                mIsHeadsetPlug = HEADSET_STATE_DISCONNECTED;
            }
            
            if (LOG.isDebug()) {
                LOG.D(TAG, "[startMonitor], isHeadsetPlugged = " + mIsHeadsetPlug);
            }
            
            if (bStartBluetoothProfile) {
            	// monitor bluetooth a2dp device
            	startMonitorBT(context);
            }
            
        } catch (Exception e) {
            // On failure both states become unknown, so the static queries fall back to live
            // system calls.
            e.printStackTrace();
            LOG.E(TAG, "[startMonitor], get BT connect failed");
            
            // set default value
            mIsBTConnect = HEADSET_STATE_UNKNOW;
            mIsHeadsetPlug = HEADSET_STATE_UNKNOW;
        }
        
        // With both connected the plug order is unknown, so the music stream route decides: only a
        // mask exactly equal to the wired headset bit counts as wired, e.g. 0x4 gives wired while
        // 0x8 or 0x84 gives Bluetooth. Otherwise mLastConnectDevice keeps its previous value.
        if (mIsBTConnect == HEADSET_STATE_CONNECTED && mIsHeadsetPlug == HEADSET_STATE_CONNECTED) {
            LOG.D(TAG, "[startMonitor], wire headset and A2DP device connected both");
            
            if (getStreamOutDeviceType(mContext) == DEVICE_OUT_WIRED_HEADSET) {
                mLastConnectDevice = HEADSET_TYPE_WIRED;
                LOG.D(TAG, "[startMonitor], mLastConnectDevice = HEADSET_TYPE_WIRED");
            } else {
                mLastConnectDevice = HEADSET_TYPE_BT;
                LOG.D(TAG, "[startMonitor], mLastConnectDevice = HEADSET_TYPE_BT");
            }
        }
		
		// The receiver is created once per instance; a second start without a stop only logs a
		// warning.
		if (mIntentReceiver == null) {
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
			iFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
			mIntentReceiver = new HeadSetReceiver();
			mContext.registerReceiver(mIntentReceiver, iFilter);
		} else {
			LOG.W(TAG, "[startMonitor]someone called this twice?");
		}
	}

	/**
	 * Resets the shared cache even if another instance is still monitoring; mLastConnectDevice is
	 * left unchanged.
	 */
	public void stopMonitor() {
		LOG.I(TAG, "[stopMonitor]");
		if (mContext == null) {
			LOG.E(TAG, "ignore stopMonitor(), mContext == null");
		}

		if (mIntentReceiver != null) {
		    try {
		    	mContext.unregisterReceiver(mIntentReceiver);
		    } catch (IllegalArgumentException e){
					e.printStackTrace();
					if (LOG.isDebug()) {
				    	LOG.W(TAG, "[stopMonitor]someone called this twice?" + e.getMessage());
	                }
				}
		}
		
		stopMonitorBT(mContext);
		
		// set default value
		mIsBTConnect = HEADSET_STATE_UNKNOW;
		mIsHeadsetPlug = HEADSET_STATE_UNKNOW;
		mContext = null;
		mIntentReceiver = null;
		mIsBeatsPillConnect = false;
	}

	class HeadSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			int state = 0;
			// Intents are ignored while no listener is set or when the action is null.
			if (action != null && mListener != null) {
				if (LOG.isDebug()) {
		            LOG.I(TAG, "HeadSetReceiver : " + action);
				}

				if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				    // Plug state extra: 0 is unplugged, 1 is plugged, and any other value makes
				    // the cache unknown so the queries go live; a missing extra reads as 0 and
				    // counts as unplugged.
				    state = intent.getIntExtra("state", 0);
			        if (state == 0) {
			            mIsHeadsetPlug = HEADSET_STATE_DISCONNECTED;
			        } else if (state == 1) {
			        	int lastHeadsetState = mIsHeadsetPlug;
			            mIsHeadsetPlug = HEADSET_STATE_CONNECTED;
			            
			            // Only a change from a known unplugged state marks wired as the latest
			            // device; a plug seen while the state was unknown or already plugged
			            // leaves mLastConnectDevice unchanged.
			            if (lastHeadsetState == HEADSET_STATE_DISCONNECTED) {
			            	mLastConnectDevice = HEADSET_TYPE_WIRED;
			            }
			        } else {
			            mIsHeadsetPlug = HEADSET_STATE_UNKNOW;
			        }
			        
					mListener.headsetStateChange();
				} else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
					// a2dp
					state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
					// Intermediate states such as connecting or disconnecting change no cached
					// value but still notify the listener.
					if (state == BluetoothProfile.STATE_CONNECTED) {
					    LOG.D(TAG, "BluetoothA2dp connected");
					    
					    mIsBTConnect = HEADSET_STATE_CONNECTED;
					    
					    // monitor with bluetooth profile
					    startMonitorBT(mContext);

				        // check whether a beats pill is connected
				    	if (isBtBeatsHeadsetPlugged(context)) {
				    		// This reads mA2dp, which is null if the proxy requested just above
				    		// has not arrived yet; then the flag stays false until
				    		// onServiceConnected repeats the check.
				    		checkIsBeatsPill();
				    	} else {
				    		mIsBeatsPillConnect = false;
				    	}
				    	
				    	mLastConnectDevice = HEADSET_TYPE_BT;
					} else if (state == BluetoothProfile.STATE_DISCONNECTED) {
					    LOG.D(TAG, "BluetoothA2dp disconnected");
					    
					    mIsBTConnect = HEADSET_STATE_DISCONNECTED;
					    // mLastConnectDevice is left as Bluetooth, so it can still report
					    // Bluetooth after the device has disconnected.
					    mIsBeatsPillConnect = false;
					}
					
					mListener.headsetStateChange();					
				} 
			}
		}
	}
}
