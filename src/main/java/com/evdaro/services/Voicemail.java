/*
 * Reads and resets the voicemail count through platform telephony services.
 */
package com.evdaro.services;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.IPhoneSubInfo;
import com.android.internal.telephony.IPhoneSubInfoVendor;

public class Voicemail
{
  static final String LOG_TAG = "SprintExtensionVoiceMail";
  /**
   * The static context is set by each constructor, so the static getCount works only after some
   * Voicemail has been created, and it uses the context of the latest one.
   */
  private static Context mContext = null;

  public Voicemail(Context context)
  {
    mContext = context;
  }

  public static int getCount()
  {
    // Falls back to 0 when the phone service is unavailable, so callers cannot tell that case from
    // an empty mailbox.
    TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService("phone");
    if (telephonyManager != null)
      return telephonyManager.getVoiceMessageCount();
    Log.d("SprintExtensionVoiceMail", "telMgr is null");
    return 0;
  }

  public void resetCount()
  {
    IPhoneSubInfo subInfo = IPhoneSubInfo.Stub.asInterface(ServiceManager.getService("iphonesubinfo"));
    if (subInfo != null)
      try
      {
        IPhoneSubInfoVendor.resetVoiceMessageCount(subInfo, 1);
        return;
      }
      catch (RemoteException e)
      {
        Log.e("SprintExtensionVoiceMail", "remote exception error : " + e);
        return;
      }
    Log.d("SprintExtensionVoiceMail", "subinfo null");
  }
}
