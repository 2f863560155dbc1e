/*
 * Client proxy that binds to an accessory service in another package and forwards Bluetooth
 * profile calls, packet sends and data-callback registration to it over a binder interface. It
 * also provides static helpers that build and parse framed packets, and nested classes of byte
 * command codes. The constructor only starts an asynchronous bind. mService is filled in later by
 * the connection callback, and cleared when the service goes away. Until it is set, and whenever a
 * remote call throws RemoteException, each wrapper logs and returns a fallback: false, null, an
 * empty list, STATE_DISCONNECTED or 0. close ends the binding for good, because the connection
 * object is dropped and never recreated.
 */
package com.htc.bluetooth.accessory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.util.ArrayList;
import java.util.List;

public class BluetoothHtcAccessory
  implements BluetoothProfile
{
  public static final String ACTION_CONNECTION_STATE_CHANGED = "com.htc.accessory.action.CONNECTION_STATE_CHANGED";
  public static final String ACTION_REGISTER_DATA_READY = "com.htc.accessory.action.REGISTER_DATA_READY";
  public static final String ACTION_SLC_ESTABLISHED = "com.htc.accessory.action.SLC_ESTABLISHED";
  /**
   * A cmd splits into two fields: a function in the high byte (0, 256, 512 or 768) and a command
   * in the low byte. For example, 0x0201 & CMD_FUNCTION_MASK is 512, the phone function, and
   * 0x0201 & CMD_COMMAND_MASK is 1.
   */
  public static final int CMD_COMMAND_MASK = 255;
  public static final int CMD_FUNCTION_CALENDAR = 768;
  public static final int CMD_FUNCTION_MASK = 65280;
  public static final int CMD_FUNCTION_MESSAGE = 256;
  public static final int CMD_FUNCTION_PHONE = 512;
  public static final int CMD_FUNCTION_STATE_MACHINE = 0;
  private static final boolean DBG = HtcBuildFlag.Htc_DEBUG_flag;
  public static final String EXTRA_DATA = "data";
  public static final String EXTRA_DATA_TICKET = "dataTicket";
  /**
   * Each ACCESSORY_ and PHONE_ flag is numerically a direction OR a type. ACCESSORY_RESPONSE 5 is
   * FLAG_DIRECTION_A2P 4 | FLAG_TYPE_RESPONSE 1, and PHONE_REQUEST 0 is P2A 0 | REQUEST 0.
   */
  public static final byte FLAG_ACCESSORY_NOTIFICATION = 6;
  public static final byte FLAG_ACCESSORY_REQUEST = 4;
  public static final byte FLAG_ACCESSORY_RESPONSE = 5;
  public static final byte FLAG_DIRECTION_A2P = 4;
  public static final byte FLAG_DIRECTION_P2A = 0;
  /**
   * The two hardware feature values are separate bits, so a byte from getHardwareFeatureFlag can
   * be tested for each with &.
   */
  public static final byte FLAG_HW_FEATURE_CIR = 1;
  public static final byte FLAG_HW_FEATURE_LASER_POINTER = 2;
  public static final byte FLAG_PHONE_NOTIFICATION = 2;
  public static final byte FLAG_PHONE_REQUEST = 0;
  public static final byte FLAG_PHONE_RESPONSE = 1;
  public static final byte FLAG_TYPE_NOTIFICATION = 2;
  public static final byte FLAG_TYPE_REQUEST = 0;
  public static final byte FLAG_TYPE_RESPONSE = 1;
  public static final String PERM_RECEIVE_DATA = "com.htc.accessory.permission.RECEIVE_DATA";
  public static final int RESPONSE_FAIL = 1;
  public static final int RESPONSE_OK = 0;
  private static final String TAG = "BluetoothHtcAccessory";
  private BluetoothAdapter mAdapter;
  /**
   * Binding callbacks: they run asynchronously after the constructor, store or clear the binder
   * proxy that every wrapper checks, and then notify the optional listener.
   */
  private ServiceConnection mConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
      if (DBG) Log.d(TAG, "onServiceConnected");
      
      // Once this assignment is done, the wrapper methods stop returning their unattached
      // fallbacks.
      mService = IHtcAccessory.Stub.asInterface(service);
      if (mServiceListener != null) {
        mServiceListener.onServiceConnected();
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      if (DBG) Log.d(TAG, "onServiceDisconnected");
      
      // After the service drops, every wrapper falls back to its default until the system
      // reconnects and onServiceConnected runs again.
      mService = null;
      if (mServiceListener != null) {
        mServiceListener.onServiceDisconnected();
      }
    }
  };
  private Context mContext;
  private IHtcAccessory mService;
  private ServiceListener mServiceListener;
  
  /**
   * Same as the two-argument constructor without a listener; the caller must poll isRegisterReady
   * or simply try calls until the bind completes.
   */
  public BluetoothHtcAccessory(Context context) {
    this(context, null);
  }
  
  /**
   * bindService returns at once; the proxy becomes usable only when mConnection.onServiceConnected
   * fires. BIND_AUTO_CREATE creates the service if it is not running, and BIND_NOT_FOREGROUND
   * keeps the binding from raising it to foreground priority. If binding fails, the object stays
   * unattached and every call returns its fallback.
   */
  public BluetoothHtcAccessory(Context context, ServiceListener listener) {
    mContext = context;
    mServiceListener = listener;
    mAdapter = BluetoothAdapter.getDefaultAdapter();
    Intent intent = new Intent();
    intent.setClassName("com.htc.accessory",
        "com.htc.accessory.HtcAccessoryService");
    if (!mContext.bindService(intent, mConnection,
        Context.BIND_AUTO_CREATE | Context.BIND_NOT_FOREGROUND)) {
      Log.e(TAG, "Could not bind to HtcAccessoryService");
    }
  }
  
  /**
   * Builds a frame of length data.length + 9. Byte 0 is 0x55, byte 1 is the flag, bytes 2-3 hold
   * cmd big-endian, bytes 4-7 hold the payload length big-endian, the payload starts at 8, and the
   * last byte is 0xAA. Example: data {0x11,0x22}, flag 4, cmd 0x0301 gives
   * {0x55,4,0x03,0x01,0,0,0,2,0x11,0x22,0xAA}. Bits of cmd above 16 are dropped.
   */
  public static byte[] constructPacketData(byte[] data, byte flag, int cmd) {
    byte[] content;
    if (data == null) {
      content = new byte[1+8];
    } else {
      content = new byte[1+8+data.length];
    }
    content[0] = (byte) 0x55;
    // The end marker is written before the payload copy, which is safe because the copy stops one
    // byte short of it. For null data the frame is 9 bytes and index 8 is 0xAA.
    content[content.length-1] = (byte) 0xAA;
    content[1] = flag;
    content[2] = (byte) ((cmd & 0xFF00) >> 8);
    content[3] = (byte) ((cmd & 0xFF) >> 0);
    if (data == null) {
      content[4] = (byte) 0;
      content[5] = (byte) 0;
      content[6] = (byte) 0;
      content[7] = (byte) 0;
    } else {
      // The >> shift is arithmetic, but the byte cast keeps only the low 8 bits, so the top length
      // byte comes out right even though the mask is a negative int.
      content[4] = (byte) ((data.length & 0xFF000000) >> 24);
      content[5] = (byte) ((data.length & 0xFF0000) >> 16);
      content[6] = (byte) ((data.length & 0xFF00) >> 8);
      content[7] = (byte) ((data.length & 0xFF) >> 0);
      System.arraycopy(data, 0, content, 8, data.length);
    }
    return content;
  }
  
  /**
   * Reassembles the 16-bit cmd from bytes 2-3. Masking each byte stops sign extension: bytes 0x03
   * and 0x81 give 0x0381 (897), not a negative value. Input must be at least 4 bytes long.
   */
  public static int getCmdId(byte[] data) {
    return ((data[2] << 8) & 0xFF00) | (data[3] & 0xFF);
  }
  
  /**
   * Returns the bytes between the 8-byte header and the one-byte trailer without reading the
   * length field. An 11-byte frame yields 2 bytes, a 9-byte frame yields an empty array, and 8
   * bytes or fewer yields null.
   */
  public static byte[] getContentData(byte[] data) {
    if (data.length <= 8) {
      return null;
    }else {
      byte[] contentData = new byte[data.length-8-1];
      System.arraycopy(data, 8, contentData, 0, contentData.length);
      return contentData;
    }
  }
  
  private boolean isBluetoothOff() {
    if (mAdapter.getState() == BluetoothAdapter.STATE_OFF) {
      return true;
    }
    return false;
  }
  
  private boolean isBluetoothOn() {
    if (mAdapter.getState() == BluetoothAdapter.STATE_ON) {
      return true;
    }
    return false;
  }
  
  /**
   * getName can return null, and then the answer is false. The test matches any name that starts
   * with the capitalized prefix; the lowercase-m spelling matches only as the whole name.
   */
  public static boolean isHtcAccessoryProfileSupported(BluetoothDevice device) {
    if (device != null) {
      String deviceName = device.getName();
      if (DBG) Log.d(TAG, "isHtcAccessoryProfileSupported deviceName="+deviceName);
      if ((deviceName != null) &&
          (deviceName.startsWith("HTC Mini") || deviceName.equals("HTC mini"))) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Same name test as the device overload, for callers that hold only a name; a null name gives
   * false.
   */
  public static boolean isHtcAccessoryProfileSupported(String deviceName) {
    if (DBG) Log.d(TAG, "isHtcAccessoryProfileSupported deviceName="+deviceName);
    if ((deviceName != null) &&
        (deviceName.startsWith("HTC Mini") || deviceName.equals("HTC mini"))) {
      return true;
    }
    return false;
  }
  
  /**
   * Uses exactly the same name test as isHtcAccessoryProfileSupported, so for any device the two
   * methods currently agree.
   */
  public static boolean isStateMachineExtensionNeeded(BluetoothDevice device) {
    if (device != null) {
      String deviceName = device.getName();
      if (DBG) Log.d(TAG, "isStateMachineExtensionNeeded deviceName="+deviceName);
      if ((deviceName != null) &&
          (deviceName.startsWith("HTC Mini") || deviceName.equals("HTC mini"))) {
        return true;
      }
    }
    return false;
  }
  public static boolean isStateMachineExtensionNeeded(String deviceName) {
    if (DBG) Log.d(TAG, "isStateMachineExtensionNeeded deviceName="+deviceName);
    if ((deviceName != null) &&
        (deviceName.startsWith("HTC Mini") || deviceName.equals("HTC mini"))) {
      return true;
    }
    return false;
  }
  
  /**
   * Rejects null and any address that BluetoothAdapter.checkBluetoothAddress does not accept as a
   * well-formed uppercase colon-separated MAC.
   */
  private boolean isValidDevice(BluetoothDevice device) {
    if (device == null || !BluetoothAdapter.checkBluetoothAddress(device.getAddress())) {
      return false;
    }
    return true;
  }
  /**
   * Needs no target device. Returns false only when the service is unattached or the remote call
   * throws.
   */
  public boolean broadcastSppData(byte[] data, byte flag, int dataId) {
    boolean ret = true;
    if (DBG) Log.d(TAG, "broadcastSppData cmd:" + dataId);
    if (mService != null) {
      try {
        mService.broadcastSppData(data, flag, dataId);
      } catch (RemoteException e) {
        ret = false;
        Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }
    } else if (mService == null) {
      Log.w(TAG, "Not attached to HtcAccessoryService");
      ret = false;
    }
    return ret;
  }

  /**
   * Synchronized so that two concurrent closes cannot both unbind. Clearing mConnection makes a
   * later close a no-op, because unbindService rejects a connection that is not bound. Unbinding
   * does not trigger onServiceDisconnected, so the listener is cleared here directly.
   */
  public void close() {
    synchronized (this) {
      if (DBG) Log.d(TAG, "close()");
      
      if (mConnection != null) {
          mContext.unbindService(mConnection);
          mConnection = null;
      }
      mServiceListener = null;
    }
  }
  /**
   * TextUtils.isEmpty already covers null. The callback is unregistered before unbinding, while
   * the binder is still usable. A failed unregister is logged and the unbind still happens.
   */
  public void close(String pkgName) {
    synchronized (this) {
      if (DBG) Log.d(TAG, "close(String pkgName)");
      try{
        if ((pkgName != null) && !TextUtils.isEmpty(pkgName)) {
          if (mService != null) {
            mService.unRegisterDataCallback(pkgName);
          }
        }
      }catch (RemoteException e) {
        Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }

      if (mConnection != null) {
        mContext.unbindService(mConnection);
        mConnection = null;
      }
      mServiceListener = null;
    }
  }
  
  /**
   * Returns false when the service is unattached or the remote call throws. With a bound service,
   * a null or malformed device skips the call and the method returns true.
   */
  public boolean connect(BluetoothDevice device) {
    if (DBG) Log.d(TAG, "connect("+device+")");
    
    boolean ret = true;
    if (mService != null && isValidDevice(device)) {
      try {
        mService.connect(device);
      } catch (RemoteException e) {
        ret = false;
        Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }
    } else if (mService == null) {
      Log.w(TAG, "Not attached to HtcAccessoryService");
      ret = false;
    }
    return ret;
  }
  
  /**
   * Follows the same return rules as connect.
   */
  public boolean disconnect(BluetoothDevice device) {
    if (DBG) Log.d(TAG, "disconnect("+device+")");
    
    boolean ret = true;
    if (mService != null && isValidDevice(device)) {
      try {
        mService.disconnect(device);
      } catch (RemoteException e) {
        ret = false;
        Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }
    } else if (mService == null) {
      Log.w(TAG, "Not attached to HtcAccessoryService");
      ret = false;
    }
    return ret;
  }
  
  public boolean disconnectAll() {
    if (DBG) Log.d(TAG, "disconnectAll()");
    
    boolean ret = true;
    if (mService != null) {
      try {
        mService.disconnectAll();
      } catch (RemoteException e) {
        ret = false;
        Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }
    } else if (mService == null) {
      Log.w(TAG, "Not attached to HtcAccessoryService");
      ret = false;
    }
    return ret;
  }
  
  /**
   * Fetches the data held under a ticket. Returns null when the service is unattached or the call
   * throws, so callers cannot tell those cases apart from a null returned by the service.
   */
  public HtcAccessoryData getAccessoryData(long ticket) {
    if (DBG) Log.d(TAG, "getSppData(" + ticket + ") ");
    if (mService != null) {
      try {
        return mService.getSppData(ticket);
      } catch (RemoteException e) {
        Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }
    }
    if (mService == null) Log.w(TAG, "Not attached to HtcAccessoryService");
    return null;
  }
  
  /**
   * Needs both a bound service and an adapter state of exactly STATE_ON; while turning on or off
   * the result is a fresh empty list, never null.
   */
  public List<BluetoothDevice> getConnectedDevices() {
    if (DBG) Log.d(TAG, "getConnectedDevices()");
    
    if (mService == null) {
      Log.w(TAG, "Not attached to HtcAccessoryService");
    }
    
    if (mService != null && isBluetoothOn()) {
      
      try {
        return mService.getConnectedDevices();
        
      } catch (RemoteException e) {
        Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }
    }
    
    return new ArrayList<BluetoothDevice>();
  }
  
  /**
   * Any unmet precondition (unbound, adapter not ON, invalid device) or remote failure is reported
   * as STATE_DISCONNECTED rather than as an error.
   */
  public int getConnectionState(BluetoothDevice device) {
    if (DBG) Log.d(TAG, "getConnectionState("+device+")");
    
    if (mService == null) {
      Log.w(TAG, "Not attached to HtcAccessoryService");
    }
    
    if (mService != null && isBluetoothOn() && isValidDevice(device)) {
      try {
        return mService.getConnectionState(device);
      } catch (RemoteException e) {
        Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }
    }
    
    return STATE_DISCONNECTED;
  }
  
  /**
   * Passes states through unchecked and uses the same fallback as getConnectedDevices: a new empty
   * list.
   */
  public List<BluetoothDevice> getDevicesMatchingConnectionStates(
      int[] states) {
    if (DBG) Log.d(TAG, "getConnectedDevices()");
    
    if (mService == null) {
      Log.w(TAG, "Not attached to HtcAccessoryService");
    }
    
    if (mService != null && isBluetoothOn()) {
      
      try {
        return mService.getDevicesMatchingConnectionStates(states);
        
      } catch (RemoteException e) {
        Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }
    }
    
    return new ArrayList<BluetoothDevice>();
  }

  /**
   * Returns 0, meaning no feature bits, when the device is null, the service is unattached or the
   * call throws. The inner if has no braces and is the whole body of the outer one.
   */
  public byte getHardwareFeatureFlag(BluetoothDevice device) {
      byte flag = 0;
      if (device != null)
      if (mService != null) {
        try {
          flag = mService.getHardwareFeatureFlag(device);
        } catch (RemoteException e) {
           Log.e(TAG, Log.getStackTraceString(new Throwable()));
        }
      }
      return flag;
    }
  /**
   * Returns false both when no such device exists and when the answer cannot be obtained.
   */
  public boolean hasSupportCIRDevice() {
    if(mService!=null) {
      try{
        return mService.hasSupportCIRDevice();
      } catch (RemoteException e) {
         Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }
    }
    return false;
  }
  /**
   * Returns false while unbound. Callers may use it to wait after construction until the proxy is
   * attached.
   */
  public boolean isRegisterReady() {
    if (DBG) Log.d(TAG, "isRegisterReady");
    if (mService != null) {
      try {
        return mService.isRegisterReady();
      } catch (RemoteException e) {
           Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }
    }
    if (mService == null) Log.w(TAG, "Not attached to HtcAccessoryService");
    return false;
  }
  /**
   * Does nothing when the service is unattached, and returns no result, so a registration made
   * before the bind completes is lost without notice. Pair it with unRegisterDataCallback or
   * close(pkgName) using the same pkgName.
   */
  public void registerDataCallback(int[] category, IHtcAccessoryCallback callback, String pkgName) {
    if (mService != null) {
      try {
            mService.registerDataCallback(category, callback, pkgName);
     } catch (RemoteException e) {
           Log.e(TAG, Log.getStackTraceString(new Throwable()));
     }
   }
  }
  /**
   * Follows the same return rules as connect: false only when the service is unattached or the
   * remote call throws.
   */
  public boolean sendAccessoryData(BluetoothDevice device, byte[] data, byte flag, int dataId) {
    boolean ret = true;
    if (DBG) Log.d(TAG, "sendSppData(" + device + ")"+" cmd:" + dataId);
    if (mService != null && isValidDevice(device)) {
      try {
        mService.sendSppData(device, data, flag, dataId);
      } catch (RemoteException e) {
        ret = false;
        Log.e(TAG, Log.getStackTraceString(new Throwable()));
      }
    } else if (mService == null) {
      Log.w(TAG, "Not attached to HtcAccessoryService");
      ret = false;
    }
    return ret;
  }
  public void unRegisterDataCallback(String pkgName) {
    if (mService != null) {
      try {
            mService.unRegisterDataCallback(pkgName);
     } catch (RemoteException e) {
           Log.e(TAG, Log.getStackTraceString(new Throwable()));
     }
   }
  }
  
  public BluetoothAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Set the binder directly without touching the listener or the binding; the values they set are
   * replaced by the next ServiceConnection callback.
   */
  public void onServiceConnected(IBinder service) {
    mService = IHtcAccessory.Stub.asInterface(service);
  }

  public void onServiceDisconnected() {
    mService = null;
  }

  public static interface ServiceListener {
    /**
     * Called to notify the client when this proxy object has been
     * connected to the API service. After this call, all methods on
     * this proxy object are valid.
     */
    public void onServiceConnected();
    
    /**
     * Called to notify the client that this proxy object has been
     * disconnected from the API service. After this call, all methods
     * on this proxy object are invalid and will return unexpected results.
     */
    public void onServiceDisconnected();
  }
  /**
   * The nested classes hold only compile-time byte constants, so they are used as qualified names
   * and never instantiated. Their values fit in the low byte that CMD_COMMAND_MASK selects.
   */
  public class Calendar {
    public class Notification {
      public static final byte N_CMD_NOTIFICATION_CALENDAR_EVENT = 1 << 0;
    }
  }
  public class Message {
    public class Notification {
      public static final byte N_CMD_NOTIFICATION_SMS = 1 << 0;
    }
  }
  public class Phone {
    public class Notification {
      public static final byte N_CMD_NOTIFICATION_CALL_LOG = 1 << 0;
    }
  }
  public class StateMachine {
    public class AlertType {
        public static final byte ALERT_NEW_MESSAGE = 0;
        public static final byte ALERT_OTHER_NOTIFICATIONS = 1;
        public static final byte ALERT_CALENDAR_REMINDER = 2;
        public static final byte ALERT_ALARM_ALERT = 3;
    }
    /**
     * IDs run contiguously from 0x00 to 0x14, and each digit d is 0x07 + d: NINE is 0x07 + 9 =
     * 0x10.
     */
    public class KeyEvent {
      public static final byte KEY_EVENT_ID_UP = 0x00;
      public static final byte KEY_EVENT_ID_DOWN = 0x01;
      public static final byte KEY_EVENT_ID_LEFT = 0x02;
      public static final byte KEY_EVENT_ID_RIGHT = 0x03;
      public static final byte KEY_EVENT_ID_ENTER = 0x04;
      public static final byte KEY_EVENT_ID_SEND = 0x05;
      public static final byte KEY_EVENT_ID_END = 0x06;
      public static final byte KEY_EVENT_ID_ZERO = 0x07;
      public static final byte KEY_EVENT_ID_ONE = 0x08;
      public static final byte KEY_EVENT_ID_TWO = 0x09;
      public static final byte KEY_EVENT_ID_THREE = 0x0A;
      public static final byte KEY_EVENT_ID_FOUR = 0x0B;
      public static final byte KEY_EVENT_ID_FIVE = 0x0C;
      public static final byte KEY_EVENT_ID_SIX = 0x0D;
      public static final byte KEY_EVENT_ID_SEVEN = 0x0E;
      public static final byte KEY_EVENT_ID_EIGHT = 0x0F;
      public static final byte KEY_EVENT_ID_NINE = 0x10;
      public static final byte KEY_EVENT_ID_POUND = 0x11;
      public static final byte KEY_EVENT_ID_STAR = 0x12;
      public static final byte KEY_EVENT_ID_VOLUME_UP = 0x13;
      public static final byte KEY_EVENT_ID_VOLUME_DOWN = 0x14;
    }
    public class KeyState {
      public static final byte KEY_EVENT_STATE_PRESSED = 0x00;
      public static final byte KEY_EVENT_STATE_RELEASED = 0x01;
      public static final byte KEY_EVENT_STATE_LONG_PRESSED = 0x02;
    }
    /**
     * -1 << 7 | 1 << 0 is -127, bit pattern 0x81, so these high codes are negative as Java bytes.
     * Compare them as bytes, because 0x81 & 0xFF (129) would not equal them. The low codes use
     * 0x01 to 0x0D and 0x11.
     */
    public class Notification {
      public static final byte N_CMD_NOTIFICATION_LOG = -1 << 7 | 1 << 0;
      public static final byte N_CMD_NOTIFICATION_FIND_ACCESSORY_STATE = -1 << 7 | 1 << 1;
      public static final byte N_CMD_FAMEBUFFER_UPDATE = 1 << 0;
      public static final byte N_CMD_SHOW_INDICATOR = 1 << 1;
      public static final byte N_CMD_NOTIFICATION_SWAP_CALLS = 1 << 1 | 1 << 0;
      public static final byte N_CMD_NOTIFICATION_JOIN_CALLS = 1 << 2;
      public static final byte N_CMD_NOTIFICATION_ALERT = 1 << 2 | 1 << 0;
      public static final byte N_CMD_NOTIFICATION_LED_BLINK = 1 << 2 | 1 << 1;
      public static final byte N_CMD_NOTIFICATION_CONNECTION_ACTION = 1 << 2 | 1 << 1 | 1 << 0;
      public static final byte N_CMD_NOTIFICATION_DFU = 1 << 3;
      public static final byte N_CMD_NOTIFICATION_MUTE_INCOMING_CALL = 1 << 3 | 1 << 0;
      public static final byte N_CMD_NOTIFICATION_DIAL = 1 << 3 | 1 << 1;
      public static final byte N_CMD_NOTIFICATION_MUTE_MICROPHONE = 1 << 3 | 1 << 1 | 1 << 0;
      public static final byte N_CMD_NOTIFICATION_VOLUME_MODE_CHANGE = 1 << 3 | 1 << 2;
      public static final byte N_CMD_NOTIFICATION_LASER_POINTER = 1 << 3 | 1 << 2 | 1 << 0;
      public static final byte N_CMD_NOTIFICATION_LOW_BATERRY = 1 << 4 | 1 << 0;
    }
    /**
     * These values overlap the notification codes (RQ_CMD_KEY_EVENT and N_CMD_FAMEBUFFER_UPDATE
     * are both 1), so a packet's flag type is needed to tell them apart. The negative entries are
     * 0x81 to 0x85.
     */
    public class RequestResponse {
      public static final byte RQ_CMD_KEY_EVENT = 1 << 0;
      public static final byte RQ_CMD_PROTOCOL_VERSION = 1 << 1;
      public static final byte RQ_CMD_SYNC_TIME = 1 << 1 | 1 << 0;
      public static final byte RQ_CMD_FIND_PHONE = 1 << 2;
      public static final byte RQ_CMD_DEVICE_INFO = 1 << 2 | 1 << 0;
      public static final byte RQ_CMD_GET_FRAME_BUFFER = 1 << 2 | 1 << 1;
      public static final byte RQ_CMD_SYNC_SETTINGS = 1 << 2 | 1 << 1 | 1 << 0;
      public static final byte RQ_CMD_SWITCH_SPEAKER = -1 << 7 | 1 << 1 | 1 << 0;
      public static final byte RQ_CMD_UPDATE_SETTINGS = -1 << 7 | 1 << 1;
      public static final byte RQ_CMD_END_KEY_SLEEP = -1 << 7 | 1 << 0;
      public static final byte RQ_CMD_CIR_ACTION = -1 << 7 | 1 << 2 | 1 << 0;
      public static final byte RQ_CMD_FIND_ACCESSORY = -1 << 7 | 1 << 2;
    }
  }
}
