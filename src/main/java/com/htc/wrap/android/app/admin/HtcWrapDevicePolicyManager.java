package com.htc.wrap.android.app.admin;

import android.app.admin.DevicePolicyManager;
import android.app.admin.DevicePolicyManagerVendor;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Public interface for managing policies enforced on a device.
 */
public class HtcWrapDevicePolicyManager {
  /**
   * These fixed values are not tied to getPasswordQualityFingerprint below, which asks
   * DevicePolicyManager on each call.
   */
  public static final int PASSWORD_QUALITY_LOWER_FINGERPRINT = 0x00009000;

  public static final int PASSWORD_QUALITY_FINGERPRINT = 0x00055000;

  public static final String EXTRA_ALLOW_STATUS = "com.htc.admin.extra.ALLOW_STATUS";

  /**
   * Status values for the setAllow* methods and the getAllow*Status results. They are forwarded to
   * DevicePolicyManager as plain ints, with no range check here.
   */
  public static final int STATUS_DISABLE = 0;
  public static final int STATUS_ALLOW = 1;
  public static final int STATUS_HANDSFREE_ONLY = 2;

  public static final int REQUEST_CODE_ADD_EAS_ACCOUNT = 0;
  public static final int REQUEST_CODE_ADD_VPN = 0;
  public static final int REQUEST_CODE_DELETE_VPN = 0;
  public static final int REQUEST_CODE_ENCRYPT_SD_CARDS = 0;
  public static final int REQUEST_CODE_GET_ACTIVE_SYNC_ID = 0;
  public static final int REQUEST_CODE_GET_VPN = 0;
  public static final int REQUEST_CODE_INSTALL_CERTIFICATE = 0;
  public static final int REQUEST_CODE_REMOVE_EAS_ACCOUNT = 0;
  public static final int REQUEST_CODE_WIPE_SD_CARD = 0;

  /**
   * Broadcast action: notify device policy manager extension that the WiFi usage policy has changed.
   *
   * @hide
   * @see #setAllowWifi(ComponentName, int)
   * @see #getAllowWifiStatus(ComponentName)
   */
  public static final String INTENT_ALLOW_WIFI_CHANGE
      = "com.htc.admin.ALLOW_WIFI_CHANGE";

  /**
   * Broadcast action: notify device policy manager extension that the Bluetooth usage policy has changed.
   *
   * @hide
   * @see #setAllowBT(ComponentName, int)
   * @see #getAllowBTStatus(ComponentName)
   */
  public static final String INTENT_ALLOW_BT_CHANGE
      = "com.htc.admin.ALLOW_BT_CHANGE";

  /**
   * Broadcast action: notify device policy manager extension that the Internet sharing usage policy has changed.
   *
   * @hide
   * @see #setAllowInternetSharing(ComponentName, int)
   * @see #getAllowInternetSharingStatus(ComponentName)
   */
  public static final String INTENT_ALLOW_INTERNET_SHARING_CHANGE
      = "com.htc.admin.ALLOW_INTERNET_SHARING_CHANGE";

  /**
   * Broadcast action: notify device policy manager extension that the Web browser usage policy has changed.
   *
   * @hide
   * @see #setAllowBrowser(ComponentName, int)
   * @see #getAllowBrowserStatus(ComponentName)
   */
  public static final String INTENT_ALLOW_BROWSER_CHANGE
      = "com.htc.admin.ALLOW_BROWSER_CHANGE";

  /**
   * Broadcast action: notify device policy manager extension that the text messaging usage policy has changed.
   *
   * @hide
   * @see #setAllowTextMessaging(ComponentName, int)
   * @see #getAllowTextMessagingStatus(ComponentName)
   */
  public static final String INTENT_ALLOW_TEXT_MESSAGING_CHANGE
      = "com.htc.admin.ALLOW_TEXT_MESSAGING_CHANGE";

  /**
   * Broadcast action: notify device policy manager extension that the storage card usage policy has changed.
   *
   * @hide
   * @see #setAllowStorageCard(ComponentName, int)
   * @see #getAllowStorageCardStatus(ComponentName)
   */
  public static final String INTENT_ALLOW_STORAGE_CARD_CHANGE
      = "com.htc.admin.ALLOW_STORAGE_CARD_CHANGE";

  /**
   * Broadcast action: notify device policy manager extension that the disk encryption setting has changed.
   * @see #isDiskEncryptionEnable(ComponentName)
   * @see #setDiskEncryptionEnable(ComponentName, boolean)
   */
  public static final String INTENT_DISK_ENCRYPTION_SETTING_CHANGE
      = "";

  /**
   * Broadcast action: notify device policy manager extension that the SD card encryption setting has changed.
   * @see #isSDEncryptionEnable(ComponentName)
   * @see #setSDEncryptionEnable(ComponentName, boolean)
   */
  public static final String INTENT_SD_CARD_ENCRYPTION_SETTING_CHANGE
      = "com.htc.admin.SD_CARD_ENCRYPTION_SETTING_CHANGE";

  public static final String INTENT_ALLOW_GPS_CHANGE
      = "";

  public static final String INTENT_ALLOW_GOOGLE_LBS_CHANGE
      = "";

  public static final String INTENT_ALLOW_VZW_LBS_CHANGE
      = "";

  public static final String INTENT_ALLOW_CAMERA_CHANGE
      = "";

  public static final String INTENT_ALLOW_LTE_CHANGE
      = "";

  /**
   * Every forwarding method dereferences this without a null check, so it must be set before any
   * of them runs.
   */
  private DevicePolicyManager idpm;

  /**
   * Private, so no caller can create an instance with idpm left unset.
   */
  @SuppressWarnings("unused")
  private HtcWrapDevicePolicyManager() {
  }

  /**
   * Wraps the given device policy manager.
   */
  public HtcWrapDevicePolicyManager(DevicePolicyManager dpm) throws ClassCastException {
    // dpm is stored as given. A null here is accepted and fails only later, as a
    // NullPointerException on the first forwarding call.
    idpm = dpm;
  }

  public static int getPasswordQualityFingerprint() {
    // Static and independent of idpm, so it works without an instance.
    return DevicePolicyManagerVendor.getPasswordQualityFingerprint();
  }


  public void responseAsyncResult(int requestCode, int status, Intent data) {
  }

  public void setPasswordHistory(ComponentName admin, int length) {
    // The wrapper name drops "Length", but the argument is the same history length, passed
    // unchanged for admin.
    idpm.setPasswordHistoryLength(admin, length);
  }

  public int getPasswordHistory(ComponentName admin) {
    return idpm.getPasswordHistoryLength(admin);
  }

  public void setPasswordComplexity(ComponentName admin, int complexity) {
    idpm.setRequiredPasswordComplexity(complexity);
  }

  public int getPasswordComplexity(ComponentName admin) {
    return idpm.getRequiredPasswordComplexity();
  }

  public void setPasswordAllowSimple(ComponentName admin, boolean allow) {
    DevicePolicyManagerVendor.setPasswordAllowSimple(idpm, admin, allow);
  }

  public boolean getPasswordAllowSimple(ComponentName admin) {
    return DevicePolicyManagerVendor.getPasswordAllowSimple(idpm, admin);
  }

  public void setHTCPasswordExpiration(ComponentName admin, int expiration) {
  }

  public int getHTCPasswordExpiration(ComponentName admin) {
    return 0;
  }

  public boolean isSDEncryptionEnable(ComponentName admin) {
    return DevicePolicyManagerVendor.isSDEncryptionEnable(idpm, admin);
  }

  public void setSDEncryptionEnable(ComponentName admin, boolean encryptionState) {
    DevicePolicyManagerVendor.setSDEncryptionEnable(idpm, admin, encryptionState);
  }

  public boolean isDiskEncryptionEnable(ComponentName admin) {
    return false;
  }

  public void setDiskEncryptionEnable(ComponentName admin, boolean encryptionState) {
  }

  public void setAllowWifi(ComponentName admin, int status) {
    DevicePolicyManagerVendor.setAllowWifi(idpm, admin, status);
  }

  public int getAllowWifiStatus(ComponentName admin) {
    return DevicePolicyManagerVendor.getAllowWifiStatus(idpm, admin);
  }

  public void setAllowBT(ComponentName admin, int status) {
    DevicePolicyManagerVendor.setAllowBT(idpm, admin, status);
  }

  public int getAllowBTStatus(ComponentName admin) {
    return DevicePolicyManagerVendor.getAllowBTStatus(idpm, admin);
  }

  public void setAllowInternetSharing(ComponentName admin, int status) {
    DevicePolicyManagerVendor.setAllowInternetSharing(idpm, admin, status);
  }

  public int getAllowInternetSharingStatus(ComponentName admin) {
    return DevicePolicyManagerVendor.getAllowInternetSharingStatus(idpm, admin);
  }

  public void setAllowBrowser(ComponentName admin, int status) {
    DevicePolicyManagerVendor.setAllowBrowser(idpm, admin, status);
  }

  public int getAllowBrowserStatus(ComponentName admin) {
    return DevicePolicyManagerVendor.getAllowBrowserStatus(idpm, admin);
  }

  public void setAllowTextMessaging(ComponentName admin, int status) {
    DevicePolicyManagerVendor.setAllowTextMessaging(idpm, admin, status);
  }

  public int getAllowTextMessagingStatus(ComponentName admin) {
    return DevicePolicyManagerVendor.getAllowTextMessagingStatus(idpm, admin);
  }

  public void setAllowStorageCard(ComponentName admin, int status) {
    DevicePolicyManagerVendor.setAllowStorageCard(idpm, admin, status);
  }

  public int getAllowStorageCardStatus(ComponentName admin) {
    return DevicePolicyManagerVendor.getAllowStorageCardStatus(idpm, admin);
  }

  public void setAllowGPS(ComponentName admin, int status) {
  }

  public int getAllowGPSStatus(ComponentName admin) {
     return 0;
  }

  public void setAllowGoogleLBS(ComponentName admin, int status) {
  }

  public int getAllowGoogleLBSStatus(ComponentName admin) {
      return 0;
  }

  public void setAllowVzwLBS(ComponentName admin, int status) {
  }

  public int getAllowVzwLBSStatus(ComponentName admin) {
      return 0;
  }

  public void setAllowCamera(ComponentName admin, int status) {
  }

  public int getAllowCameraStatus(ComponentName admin) {
    return 0;
  }

  public void setAllowLTE(ComponentName admin, int status) {
  }

  public int getAllowLTEStatus(ComponentName admin) {
     return 0;
  }

  public void htcSetActivePasswordState(int quality, int length, int letters,
        int uppercase, int lowercase, int numbers, int symbols, int nonletter,
        int passwordExpiration, boolean expirationEnabled) {
    // Nine ints and then a boolean, passed in declaration order. The ints share one type, so
    // swapping two of them still compiles but sends the wrong field.
    DevicePolicyManagerVendor.htcSetActivePasswordState(idpm, quality, length, letters, uppercase, lowercase, numbers, symbols, nonletter, passwordExpiration, expirationEnabled);
  }

  public void htcWrapSetActiveAdmin(ComponentName admin, boolean refreshing) {
    // Maps the wrapper name onto setActiveAdmin; refreshing passes through unchanged.
    idpm.setActiveAdmin(admin, refreshing);
  }

  public void htcWrapSetActivePasswordState(int quality, int length,
      int letters, int uppercase, int lowercase, int numbers,
      int symbols, int nonletter) {
    // Same as htcSetActivePasswordState without the two expiration arguments. The eight ints must
    // keep this order for the same reason.
    DevicePolicyManagerVendor.htcWrapSetActivePasswordState(idpm, quality, length, letters, uppercase,
        lowercase, numbers, symbols, nonletter);
  }
}
