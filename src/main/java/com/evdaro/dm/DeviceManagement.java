package com.evdaro.dm;

import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapterVendor;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbManagerVendor;
import android.net.ConnectivityManager;
import android.net.ConnectivityManagerVendor;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManagerVendor;
import android.os.Environment;
import android.os.ServiceManager;
import android.os.storage.IMountService;
import android.provider.SettingsVendor;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;
import com.evdaro.internal.ConnectionManager;
import com.evdaro.internal.Platform;
import com.evdaro.internal.SystemProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Device Management class, provides the functionality to manipulate various
 * device components according to enterprise policy.
 */
public class DeviceManagement {
    public static final DmEntity BLUETOOTH = new DmEntity("bluetooth");
    public static final DmEntity CAMERA = new DmEntity("camera");
    public static final DmEntity ENCRYPT = new DmEntity("encrypt");
    public static final DmEntity ENCRYPT_SD = new DmEntity("encrypt_sd");
    public static final DmEntity HOTSPOT = new DmEntity("hotspot");
    public static final DmEntity SD_CARD = new DmEntity("sd_card");
    public static final DmEntity USB_DATA = new DmEntity("usb_data");
    public static final DmEntity USB_DRIVE = new DmEntity("usb_drive");
    public static final DmEntity USB_PORT = new DmEntity("usb_port");
    public static final DmEntity WIFI = new DmEntity("wifi");

    /**
     * Camera is disabled while this property is set to "1".
     */
    //for camera
    public static final String IS_CAMERA_DISABLED = "persist.sys.vendor.cam.disable";

    //for hotspot
    public static final String INTENT_TETHER_RESTRICTED_CHECK = "com.htc.mdm.wifibt.intent.MDM_TETHERING_ALLOW";

    //for encrypt
    public static final String START_ENCRYPTION ="com.htc.settings.action.START_ENCRYPTION";
    public static final String STORAGE_TYPE = "storage_type";
    public static final String STORAGE_TYPE_INTERNAL_STORAGE = "internal_storage";
    public static final String STORAGE_TYPE_SDCARD_STORAGE = "sd_card";
    public static final String ACTION_TYPE = "action_type";
    public static final String ACTION_TYPE_ENCRYPT = "encrypt";
    public static final String ACTION_TYPE_DECRYPT = "decrypt";

    /**
     * assist GPS status.
     * 0 - GPS enabled
     * 1 - GPS disabled
     * 2 - GPS forced
     */
    public static final int GPS_ENABLED = 0;
    public static final int GPS_DISABLED = 1;
    public static final int GPS_FORCED = 2;
    /**
     * While this is true, the public methods check the project flag and the signature and
     * permission results. When it is false they skip those checks entirely.
     */
    private static boolean permission_check = true;
    public static final boolean IS_SPRINT_PROJECT = SystemProperties.IS_SPRINT_PROJECT;
    public static final boolean IS_VM_PROJECT = SystemProperties.IS_VM_PROJECT;
    public static final boolean IS_BOOST_PROJECT = SystemProperties.IS_BOOST_PROJECT;
    /**
     * True only when all three project flags are false. Every public entry point below checks it
     * first and quietly does nothing or returns a neutral value.
     */
    public static final boolean IS_NOT_SPC_PROJECT =
            !(IS_SPRINT_PROJECT
            || IS_VM_PROJECT
            || IS_BOOST_PROJECT);

    private Context mContext;
    private WifiManager mWifiManager;
    private BluetoothAdapter mBluetoothAdapter;
    private IMountService mIMountService;
    private ConnectivityManager mConnectivityManager;
    private ComponentName mComponentName;
    private DevicePolicyManager mDevicePolicyManager;
    private UsbManager msUsbManager;

    private boolean mSignaturePass = false;
    private boolean mPermissionPass = false;
    /**
     * DEBUG gates only some of the error logs below. The Log.d calls are always emitted.
     */
    public static final boolean DEBUG = HtcBuildFlag.Htc_DEBUG_flag;
    private static String TAG = "HTC-DSA-DeviceManagement";
    /**
     * Create a DeviceManagement instance
     *
     * @param context this instance context
     */
    public DeviceManagement(Context context)
    {
        if (DEBUG)
        {
            Log.d(TAG, "DeviceManagement init.");
        }
        // When none of the three project flags is set, construction stops here. mContext and every
        // service handle stay null.
        if(IS_NOT_SPC_PROJECT)
        {
            return ;
        }
        this.mContext = context;
        // The signature is checked before the permission, and the permission is only checked once
        // the signature passes. Either failure returns early, leaving the pass flags false and all
        // service handles null.
        mSignaturePass = ConnectionManager.checkCallerSignature(context);
        if (permission_check) {
            if(!mSignaturePass)
            {
                Log.e(TAG,
                        "Verify " + this.mContext.getPackageName()
                                + " signature failed.");
                return;
            }
            if (!com.evdaro.internal.SecurityManager
                    .checkPermission("com.evdaro.internal.permission.DEVICEMANAGEMENT"))
            {
                Log.e(TAG,
                        "Verify " + this.mContext.getPackageName()
                                + " permission failed.");
                return;
            }
            mPermissionPass = true;
        }
        // Handles are fetched only after the checks pass, or unconditionally when permission_check
        // is false. Each private helper tolerates a null handle by reporting false or doing
        // nothing.
        mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null on hardware without Bluetooth. The Bluetooth helpers then read false and
        // ignore set calls.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mIMountService = IMountService.Stub.
                asInterface(ServiceManager.getService("mount"));
        // A missing mount service is only logged, and construction continues. The SD and
        // encryption helpers then report false and set nothing.
        if (mIMountService == null) {
            Log.d(TAG, "Exception mIMountService");
        }
        mDevicePolicyManager = (DevicePolicyManager)mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        msUsbManager = (UsbManager)mContext.getSystemService(Context.USB_SERVICE);
    }

    /**
    * Verify if BlueTooth is restrict.
    *
    * @return true if it's restricted to be used, false if not.
    */

    private boolean isBlueToothRestricted(){
        Log.d(TAG, "isBlueToothRestricted() called");
        if (mBluetoothAdapter == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to BlueTooth service!");
            return false;
        }
        boolean restrict = BluetoothAdapterVendor.isBluetoothRestricted(mBluetoothAdapter);
        Log.d(TAG, "isBlueToothRestricted() restrict= " + restrict);
        return restrict;
    }

    /**
     * Verify if camera is restrict.
     *
     * @return true if it's restricted to be used, false if not.
     */
    private boolean isCameraRestricted(){
        Log.d(TAG, "isCameraRestricted() called");
        String mprop;
        boolean restrict = false;
        try {
            // An unset property defaults to "0". Only the exact value "1" counts as disabled, so a
            // value such as "2" reads as not restricted. Errors also give false.
            mprop= android.os.SystemProperties.get(IS_CAMERA_DISABLED, "0");
            restrict = mprop.equals("1") ? true : false;
        } catch (Exception e) {
            Log.e(TAG, "setCameraRestricted() exception happened. e: "+e);
        }
        Log.d(TAG, "isCameraRestricted() restrict= " + restrict);
        return restrict;
    }

    /**
     * Verify if specified DmEntity is valid.
     *
     * @param DmEntity to be verified
     *
     * @return true if it's valid, false if not.
     */
    private boolean isDmEntityValid(DmEntity DmEntity) {
        boolean ret = false;
        // Entities match by name string, not by identity, so a caller's own new DmEntity("wifi")
        // is accepted like WIFI. Names are compared case-sensitively.
        if (DmEntity != null && DmEntity.name != null) {
            for (DmEntity entity : getSupportedDmEntities()) {
                if (entity.name.equals(DmEntity.name)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Verify if internal encryption is restrict.
     *
     * @return true if it's restricted to be used, false if not.
     */
    private boolean isEncryptRestricted(){
        if (mIMountService == null) {
            Log.e(TAG, "Unable to connect to mount service!");
            return false;
        }
        boolean restrict = false;
        try {
            // For this entity, "restricted" means internal storage encryption is on. It is not a
            // ban on use. Any exception is logged and reported as false.
            restrict = mIMountService.isStorageEncryptionEnabled();
            Log.d(TAG, "isStorageEncryptionEnabled() called - " + restrict);
        } catch (Exception e) {
            Log.e(TAG, "Exception Unable to connect to mount service!");
        }
        return restrict;
    }

    /**
     * Verify if sdcard encryption is restrict.
     *
     * @return true if it's restricted to be used, false if not.
     */
    private boolean isEncryptSdRestricted(){
        // With no mounted SD card, this reports false without asking the mount service, so an
        // absent card never reads as restricted.
        if (!isSdCardMounted()) return false;

        if (mIMountService == null) {
            Log.e(TAG, "Unable to connect to mount service!");
            return false;
        }
        boolean restrict = false;
        try {
            restrict = mIMountService.isSdEncryptionEnabled();
            Log.d(TAG, "isSdEncryptionEnabled() called - " + restrict);
        } catch (Exception e) {
            Log.e(TAG, "Exception Unable to connect to mount service!");
        }
        return restrict;
    }

    /**
     * Verify if hotspot is restrict.
     *
     * @return true if it's restricted to be used, false if not.
     */
    private boolean isHotspotRestricted(){
        if (mWifiManager == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to wifi service!");
            return false;
        }
        boolean restrict = WifiManagerVendor.isHotspotRestricted(mWifiManager);
        Log.d(TAG, "isHotspotRestricted() restrict= " + restrict);
        return restrict;
    }

    /**
     * Verify if SD card is mounted.
     *
     * @return true if it's mounted, false if not.
     */
    private boolean isSdCardMounted(){
        boolean isMounted = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            isMounted = true;
            Log.d(TAG, "SD card is mounted");
        } else
            Log.d(TAG, "SD card is not mounted");
        return isMounted;
    }

    /**
     * Verify if SD card storage is restrict.
     *
     * @return true if it's restricted to be used, false if not.
     */
    private boolean isSdCardRestricted() {
        if (!isSdCardMounted()) return false;

        if (mIMountService == null) {
            Log.e(TAG, "Unable to connect to mount service!");
            return false;
        }
        boolean restrict = false;
        try {
            restrict = mIMountService.isSdcardRestricted();
            Log.d(TAG, "isSdcardRestricted() called - " + restrict);
        } catch (Exception e) {
            Log.e(TAG, "Exception Unable to connect to mount service!");
        }
        return restrict;
    }

    /**
     * Verify if wired tethering is restrict.
     *
     * @return true if it's restricted to be used, false if not.
     */
    private boolean isUsbDataRestricted(){
        Log.d(TAG, "isUsbDataRestricted() called.");
        if (mConnectivityManager == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to Connectivity Service!");
            return false;
                }
        boolean restrict = ConnectivityManagerVendor.isUsbTetheringRestricted(mConnectivityManager);
        Log.d(TAG, "isUsbDataRestricted() restrict= " + restrict);
        return restrict;
    }

    private boolean isUsbDriveRestricted(){
        if (msUsbManager == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to usb service!");
            return false;
                }
        // The USB manager reports true when the drive is allowed, so the value is inverted:
        // getUsbDriveStatus() returning false reads as restricted.
        boolean restrict = (false == UsbManagerVendor.getUsbDriveStatus(msUsbManager));
        Log.d(TAG, "getUsbDriveStatus() restrict= " + restrict);
        return restrict;
    }

    /**
     * Verify if usb port is not allowed.
     *
     * @return true if it's restricted to be used, false if not.
     */
    private boolean isUsbPortRestricted(){
        if (msUsbManager == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to usb service!");
            return false;
                }
        // Same inversion as the drive check: getUsbStatus() true means the port is usable, so
        // false here means restricted.
        boolean restrict = (false == UsbManagerVendor.getUsbStatus(msUsbManager));
        Log.d(TAG, "isUsbPortRestricted() restrict= " + restrict);
        return restrict;
    }

    /**
     * Verify if WiFi is restrict.
     *
     * @return true if it's restricted to be used, false if not.
     */
    private boolean isWifiRestricted(){
        if (mWifiManager == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to wifi service!");
            return false;
        }
        boolean restrict = WifiManagerVendor.isWifiRestricted(mWifiManager);
        Log.d(TAG, "isWifiRestricted() restrict= " + restrict);
        return restrict;
    }

  private void sendIntentDecrypt(String storageType){
      Log.d(TAG, "sendIntentDecrypt() called - storage_type: " + storageType);
      Intent intent = new Intent(START_ENCRYPTION);
      if (intent != null) {
        intent.putExtra(STORAGE_TYPE, storageType).putExtra(ACTION_TYPE, ACTION_TYPE_DECRYPT);
      }
      mContext.startActivity(intent);
  }

  private void sendIntentEncrypt(String storageType){
      Log.d(TAG, "sendIntentEncrypt() called - storage_type: " + storageType);
      Intent intent = new Intent(START_ENCRYPTION);
      if (intent != null) {
        intent.putExtra(STORAGE_TYPE, storageType).putExtra(ACTION_TYPE, ACTION_TYPE_ENCRYPT);
      }
      mContext.startActivity(intent);
  }

    /**
     * Restrict or allow BlueTooth usage.
     *
     * @param restrict restrict BlueTooth if it's true, allow BlueTooth if it's false.
     */
    private void setBlueToothRestricted(boolean restrict){
        Log.d(TAG, "setBlueToothRestricted() called - " + restrict);
        if (mBluetoothAdapter == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to BlueTooth service!");
        }
        else
        {
            BluetoothAdapterVendor.setBluetoothRestricted(mBluetoothAdapter, restrict);
        }
    }

    /**
     * Restrict or allow camera usage.
     *
     * @param restrict restrict camera if it's true, allow camera if it's false.
     */
    private void setCameraRestricted(boolean restrict){
        Log.d(TAG, "setCameraRestricted() called - " + restrict);
        // This writes the same property the getter reads: "1" when restricted and "0" when
        // allowed.
        String mprop = restrict ? "1" : "0";
        try {
            android.os.SystemProperties.set(IS_CAMERA_DISABLED, mprop);
        } catch (Exception e) {
            Log.e(TAG, "setCameraRestricted() exception happened. e: "+e);
        }
    }

  /**
     * Restrict or allow internal encryption.
     *
     * @param restrict restrict internal encryption if it's true, allow internal encryption if it's false.
     */
    private void setEncryptRestricted(boolean restrict){
        Log.d(TAG, "setEncryptRestricted() called - " + restrict);
        // Encryption is started by launching the settings activity, not by changing storage
        // directly. True asks to encrypt internal storage and false asks to decrypt.
        if (restrict) {
            sendIntentEncrypt(STORAGE_TYPE_INTERNAL_STORAGE);
        } else {
            sendIntentDecrypt(STORAGE_TYPE_INTERNAL_STORAGE);
        }
    }

  /**
     * Restrict or allow SD card encryption.
     *
     * @param restrict restrict SD card encryption if it's true, allow SD card encryption if it's false.
     */
    private void setEncryptSdRestricted(boolean restrict){
        Log.d(TAG, "setEncryptSdRestricted() called - " + restrict);
        // With no card mounted this returns silently. No intent is sent and no error reaches the
        // caller.
        if (!isSdCardMounted()) return;

        if (restrict) {
            sendIntentEncrypt(STORAGE_TYPE_SDCARD_STORAGE);
        } else {
            sendIntentDecrypt(STORAGE_TYPE_SDCARD_STORAGE);
        }
    }

    /**
     * Restrict or allow hotspot usage.
     *
     * @param restrict restrict hotspot if it's true, allow hotspot if it's false.
     */
    private void setHotspotRestricted(boolean restrict){
        Log.d(TAG, "setHotspotRestricted() called - " + restrict);
        Intent intent = new Intent(INTENT_TETHER_RESTRICTED_CHECK);
        if (mWifiManager == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to wifi service!");
            return;
        }
        else {
            // The Wi-Fi manager is updated before the broadcast. When the manager is null the
            // method returns early and no broadcast is sent, even though the intent was already
            // built.
            WifiManagerVendor.setHotspotRestricted(mWifiManager, restrict);
        }
        if (restrict)
            intent.putExtra("wifi_allowed", false);
        else
            intent.putExtra("wifi_allowed", true);
        // The broadcast is sticky, so a receiver that registers later still gets the last
        // wifi_allowed value. That value is always the opposite of restrict.
        mContext.sendStickyBroadcast(intent);
    }

    /**
     * Restrict or allow SD card storage usage.
     *
     * @param restrict restrict SD card storage if it's true, allow SD card if it's false.
     */
    private void setSdCardRestricted(boolean restrict){
        Log.d(TAG, "setSdcardRestricted() called - " + restrict);
        // With no card mounted this returns silently, so setting the restriction has no effect
        // until a card is present.
        if (!isSdCardMounted()) return;

        if (mIMountService == null) {
            Log.e(TAG, "Unable to connect to mount service!");
            return;
        }
        try {
            mIMountService.setSdcardRestricted(restrict);
            Log.d(TAG, "setSdcardRestricted() called - " + restrict);
        } catch (Exception e) {
            Log.e(TAG, "Exception Unable to connect to mount service!");
        }
    }

    /**
     * Restrict or allow wired tethering usage.
     *
     * @param restrict restrict wired tethering if it's true, allow wired tethering if it's false.
     */
    private void setUsbDataRestricted(boolean restrict){
        Log.d(TAG, "setUsbDataRestricted() called - " + restrict);
        if (mConnectivityManager == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to Connectivity Service!");
            return;
        }
        else {
            ConnectivityManagerVendor.setSprintUsbTetheringRestricted(mConnectivityManager, restrict);
        }
    }

    private void setUsbDriveRestricted(boolean restrict){
        Log.d(TAG, "setUsbDriveRestricted() called - " + restrict);
        if (msUsbManager == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to usb service!");
            return;
        }
        else {
            // The manager takes an "allowed" flag, so restrict is negated: restrict true passes
            // false.
            UsbManagerVendor.setUsbDriveStatus(msUsbManager, !restrict);
        }
    }

    /**
     * Restrict or allow usb port usage.
     *
     * @param restrict restrict usb port if it's true, allow usb port if it's false.
     */
    private void setUsbPortRestricted(boolean restrict){
        Log.d(TAG, "setUsbPortRestricted() called - " + restrict);
        if (msUsbManager == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to usb service!");
            return;
        }
        else {
            // The manager takes an "allowed" flag, so restrict is negated here just as in the
            // getter.
            UsbManagerVendor.setUsbStatus(msUsbManager, !restrict);
        }
    }

    /**
     * Restrict or allow WiFi usage.
     *
     * @param restrict restrict WiFi if it's true, allow WiFi if it's false.
     */
    private void setWifiRestricted(boolean restrict){
        Log.d(TAG, "setWifiRestricted() called - " + restrict);
        if (mWifiManager == null) {
            if (DEBUG)
                Log.e(TAG, "Unable to connect to wifi service!");
            return;
        }
        else {
            WifiManagerVendor.setWifiRestricted(mWifiManager, restrict);
        }
    }

    /**
     * Get GPS status.
     *
     * @return  a constant indicating the state of GPS
     * @see DeviceManagement#GPS_ENABLED
     * @see DeviceManagement#GPS_DISABLED
     * @see DeviceManagement#GPS_FORCED
     */
    public int getGpsState(){
        if(IS_NOT_SPC_PROJECT)
        {
            return GPS_ENABLED;
        }
        int state = SettingsVendor.getGpsState(mContext);
        switch (state){
        case GPS_ENABLED:
        case GPS_DISABLED:
        case GPS_FORCED:
            break;
        default:
            // Any value outside 0..2 is reported as GPS_DISABLED. For example, a stored 5 returns
            // 1.
            state = GPS_DISABLED;
            break;
        }
        return state;
    }

    /**
     * Get the supported DmEntity list.
     *
     * @return the supported DmEntity list.
     */
    public List<DmEntity> getSupportedDmEntities() {
        // On projects where IS_NOT_SPC_PROJECT is true this returns null, not an empty list.
        // Otherwise a new list is built on every call.
        if(IS_NOT_SPC_PROJECT)
        {
            return null;
        }
        // This list and the two if-chains in isEntityRestricted and setEntityRestricted must name
        // the same entities. An entity added here without a branch reaches the "not supported"
        // exception.
        List<DmEntity> dmList = new ArrayList<DmEntity>();
        dmList.add(BLUETOOTH);
        dmList.add(CAMERA);
        dmList.add(ENCRYPT);
        dmList.add(ENCRYPT_SD);
        dmList.add(HOTSPOT);
        dmList.add(SD_CARD);
        dmList.add(USB_DATA);
        dmList.add(USB_DRIVE);
        dmList.add(USB_PORT);
        dmList.add(WIFI);
        return dmList;
    }

    /**
     * Verify if the specified DM entity is restricted to be used.
     *
     * @param dmEntity the specified DM entity
     *
     * @return true if it's restricted to be used, false if not.
     *
     * @throws DeviceManagementException If the specified
     * DmEntity is invalid, or not supported to restrict.
     *
     * @see DmEntity
     */
    public boolean isEntityRestricted(DmEntity dmEntity)
            throws DeviceManagementException {
        if (permission_check)
        {
            // On those projects every entity reads as unrestricted and no exception is thrown,
            // even for an unknown entity.
            if(IS_NOT_SPC_PROJECT)
            {
                return false;
            }
            // Failed signature or permission checks are reported by exception here. reboot instead
            // returns silently in the same case.
            if(!mSignaturePass || !mPermissionPass)
                throw new DeviceManagementException("Signature or permission failed!");
        }
        boolean restrict = false;
        if (isDmEntityValid(dmEntity)) {
            if (BLUETOOTH.name.equals(dmEntity.name)) {
                restrict = isBlueToothRestricted();
            } else if (CAMERA.name.equals(dmEntity.name)) {
                restrict = isCameraRestricted();
            } else if (ENCRYPT.name.equals(dmEntity.name)) {
                restrict = isEncryptRestricted();
            } else if (ENCRYPT_SD.name.equals(dmEntity.name)) {
                restrict = isEncryptSdRestricted();
            } else if (SD_CARD.name.equals(dmEntity.name)) {
                restrict = isSdCardRestricted();
            } else if (USB_DATA.name.equals(dmEntity.name)) {
                restrict = isUsbDataRestricted();
            } else if (USB_DRIVE.name.equals(dmEntity.name)) {
                restrict = isUsbDriveRestricted();
            } else if (USB_PORT.name.equals(dmEntity.name)) {
                restrict = isUsbPortRestricted();
            } else if (HOTSPOT.name.equals(dmEntity.name)) {
                restrict = isHotspotRestricted();
            } else if (WIFI.name.equals(dmEntity.name)) {
                restrict = isWifiRestricted();
            } else { // should not pass through all type
                Log.e(TAG, "should not pass through all type.");
                throw new DeviceManagementException("DmEntity " + dmEntity.name
                    + " is not supported!");
            }
        } else {
            throw new DeviceManagementException("DmEntity " + dmEntity.name
                + " is not supported!");
        }
        return restrict;
    }

    /**
     * Reboot the device.
     *
     */
    public void reboot()
    {
        if(permission_check)
        {
            if(IS_NOT_SPC_PROJECT)
            {
                return;
            }
            // Unlike the other public methods, a failed check does not throw. The caller gets no
            // sign that the reboot was refused.
            if(!mSignaturePass || !mPermissionPass)
                return ;
        }
        Platform platform = new Platform(this.mContext);
        platform.reboot();
        return;
    }

    /**
     * Restrict or remove the restriction of DM entity.
     *
     * @param dmEntity the specified DM entity
     * @param restrict if set true to restrict the specified DM entity,
     * or remove the specified DM entity restriction.
     *
     * @see DmEntity
     */
    public void setEntityRestricted(DmEntity dmEntity, boolean restrict)
            throws DeviceManagementException {
        Log.d(TAG, "setEntityRestricted called. DmEntity= " + dmEntity.name
                + " restrict=" + restrict);

        if (permission_check)
        {
            // On those projects the request is dropped without an exception, so callers cannot
            // tell it had no effect.
            if(IS_NOT_SPC_PROJECT)
            {
                return;
            }
            if(!mSignaturePass || !mPermissionPass)
                throw new DeviceManagementException("Signature or permission failed!");
        }

        // Only one entity is changed per call. The helpers swallow service errors, so a returned
        // call does not prove the restriction took effect.
        if (isDmEntityValid(dmEntity)) {
            if (BLUETOOTH.name.equals(dmEntity.name)) {
                setBlueToothRestricted(restrict);
            } else if (CAMERA.name.equals(dmEntity.name)) {
                setCameraRestricted(restrict);
            } else if (ENCRYPT.name.equals(dmEntity.name)) {
                setEncryptRestricted(restrict);
            } else if (ENCRYPT_SD.name.equals(dmEntity.name)) {
                setEncryptSdRestricted(restrict);
            } else if (SD_CARD.name.equals(dmEntity.name)) {
                setSdCardRestricted(restrict);
            } else if (USB_DATA.name.equals(dmEntity.name)) {
                setUsbDataRestricted(restrict);
            } else if (USB_DRIVE.name.equals(dmEntity.name)) {
                setUsbDriveRestricted(restrict);
            } else if (USB_PORT.name.equals(dmEntity.name)) {
                setUsbPortRestricted(restrict);
            } else if (HOTSPOT.name.equals(dmEntity.name)) {
                setHotspotRestricted(restrict);
            } else if (WIFI.name.equals(dmEntity.name)) {
                setWifiRestricted(restrict);
            } else { // should not pass through all type
                Log.e(TAG, "should not pass through all type.");
                throw new DeviceManagementException("DmEntity " + dmEntity.name
                    + " is not supported!");
            }
        } else {
            throw new DeviceManagementException("DmEntity " + dmEntity.name
                + " is not supported!");
        }
    }

    /**
     * Set GPS status.
     *
     * @param mode the specified value to be set.
     *
     * @throws DeviceManagementException If the specified parameter is invalid.
     *
     * @see DeviceManagement#GPS_ENABLED
     * @see DeviceManagement#GPS_DISABLED
     * @see DeviceManagement#GPS_FORCED
     */
    public void setGpsState(int mode)
            throws DeviceManagementException{
        if (permission_check)
        {
            if(IS_NOT_SPC_PROJECT)
            {
                return;
            }
            if(!mSignaturePass || !mPermissionPass)
                throw new DeviceManagementException("Signature or permission failed!");
        }
        // Unlike the getter, out-of-range modes are rejected with an exception rather than mapped
        // to disabled.
        switch (mode){
        case GPS_ENABLED:
        case GPS_DISABLED:
        case GPS_FORCED:
            SettingsVendor.setGpsState(mContext, mode);
            break;
        default:
            throw new DeviceManagementException("Invalid GPS mode!");
        }
    }

    /**
     * Device Management entity.
     */
    public static class DmEntity {
        /**
         * Dispatch and validation compare only this string, so two DmEntity objects with equal
         * names are treated as the same entity.
         */
        public String name;

        public DmEntity(String name) {
            this.name = name;
        }
    }
}
