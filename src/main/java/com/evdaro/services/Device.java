/*
 * Puts two data-override calls behind project flags and a caller check. The constructor records
 * whether the calling package passed ConnectionManager.checkCallerSignature and the
 * com.evdaro.permission.DEVICE permission check; both flags stay false if the signature step
 * fails. isDataOverrideOn and setDataOverride first return quietly when no project flag is set.
 * They then throw DeviceException unless both checks passed, and finally exchange a Bundle with
 * HtcTelephonyManager whose ddtm entry holds 1 for on and 0 for off.
 */
package com.evdaro.services;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;
import com.htc.telephony.HtcTelephonyManager;
import com.evdaro.internal.ConnectionManager;
import com.evdaro.internal.SystemProperties;

public class Device
{
  private static final boolean DEBUG = HtcBuildFlag.Htc_DEBUG_flag;
  private static final int ERROR = -1;
  public static final boolean IS_BOOST_PROJECT = SystemProperties.IS_BOOST_PROJECT;
  public static final boolean IS_NOT_SPC_PROJECT;
  public static final boolean IS_SPRINT_PROJECT = SystemProperties.IS_SPRINT_PROJECT;
  public static final boolean IS_VM_PROJECT = SystemProperties.IS_VM_PROJECT;
  private static final String KEY_BINDER = "binder";
  private static final String KEY_DDTM = "ddtm";
  private static final String LOG_TAG = "SprintExtensionDevice";
  private static final String METHOD_IS_DATA_OVERRIDE_ON = "isDataOverrideOn";
  private static final String METHOD_SET_DATA_OVERRIDE = "setDataOverride";
  private static final int OFF = 0;
  private static final int ON = 1;
  private Context mContext;
  private boolean mPermissionPass = false;
  private boolean mSignaturePass = false;

  static
  {
    // True only when none of the three project flags is set; it is computed here from the
    // SystemProperties values rather than read as one flag.
    IS_NOT_SPC_PROJECT = (!IS_SPRINT_PROJECT) && (!IS_VM_PROJECT) && (!IS_BOOST_PROJECT);
  }

  public Device(Context context)
  {
    if (DEBUG)
      Log.d("SprintExtensionDevice", "Device init");
    if (IS_NOT_SPC_PROJECT)
    {
      Log.e("SprintExtensionDevice", "init abort, not SPCS project");
      // Returning here leaves mContext null and both pass flags false; the public methods stop at
      // their own project check before using either.
      return;
    }
    this.mContext = context;
    this.mSignaturePass = ConnectionManager.checkCallerSignature(this.mContext);
    if (!this.mSignaturePass)
    {
      Log.e("SprintExtensionDevice", "Verify " + this.mContext.getPackageName() + " signature failed.");
      return;
    }
    // Checked only after the signature passes, so mPermissionPass being true implies
    // mSignaturePass is true.
    if (com.evdaro.internal.SecurityManager.checkPermission("com.evdaro.permission.DEVICE"))
    {
      this.mPermissionPass = true;
      return;
    }
    Log.e("SprintExtensionDevice", "Verify " + this.mContext.getPackageName() + " permission failed.");
  }

  public boolean isDataOverrideOn()
    throws DeviceException
  {
    if (IS_NOT_SPC_PROJECT)
    {
      Log.e("SprintExtensionDevice", "isDataOverrideOn return false, not SPCS project");
      return false;
    }
    if ((!this.mSignaturePass) || (!this.mPermissionPass))
      throw new DeviceException("Check signature or permission failed!");
    Bundle result = HtcTelephonyManager.getDefault().generalGetter("isDataOverrideOn", null);
    if ((result == null) || (!result.containsKey("ddtm")))
      throw new DeviceException("Cannot get DDTM setting");
    int ddtm = result.getInt("ddtm", -1);
    // A present key holding -1 counts as failure; otherwise only 1 reads as on, so 0 or any other
    // value gives false.
    if (ddtm == -1)
      throw new DeviceException("Get DDTM setting failed");
    boolean bool = (ddtm == 1);
    if (DEBUG)
      Log.d("SprintExtensionDevice", "isDataOverrideOn: " + bool);
    return bool;
  }

  public void setDataOverride(boolean enabled)
    throws DeviceException
  {
    if (IS_NOT_SPC_PROJECT)
    {
      Log.e("SprintExtensionDevice", "setDataOverride return false, not SPCS project");
      return;
    }
    if ((!this.mSignaturePass) || (!this.mPermissionPass))
      throw new DeviceException("Check signature or permission failed!");
    Bundle request = new Bundle();
    // Every request carries a new Binder object under the binder key.
    request.putBinder("binder", new Binder());
    int i;
    if (enabled)
      i = 1;
    else
      i = 0;
    request.putInt("ddtm", i);
    Bundle response = HtcTelephonyManager.getDefault().generalSetter("setDataOverride", request);
    if ((response == null) || (!response.containsKey("ddtm")))
      throw new DeviceException("Cannot set DDTM setting");
    int ddtm = response.getInt("ddtm", -1);
    // Only -1 counts as failure; any other returned value is accepted and only logged, and it is
    // never compared with the requested state.
    if (ddtm == -1)
      throw new DeviceException("Set DDTM setting failed");
    if (DEBUG)
      Log.d("SprintExtensionDevice", "setDataOverride: " + enabled + ", response: " + ddtm);
  }
}
