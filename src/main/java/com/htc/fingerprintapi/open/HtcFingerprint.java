/*
 * Wraps an optional platform fingerprint manager behind its own API. Construction probes for the
 * framework class by reflection, and throws when the platform reports no sensor; otherwise it
 * creates the manager, optionally with a listener. Each instance method forwards to that manager.
 * When the framework class is absent the field stays null, and calls return false or -1 or do
 * nothing instead of failing. Platform events and verify results are copied into this package's
 * own FingerprintEvent and VerifyResult types, so callers need no compile-time link to the
 * platform classes.
 */
package com.htc.fingerprintapi.open;

import android.content.Context;
import android.util.Log;

import com.htc.fingerprint.FingerprintManager;

public class HtcFingerprint
{
  /**
   * Result codes. The -1 returned by verify and getEnrolledFingerList when no manager exists has
   * the same value as FP_RESULT_FAILED.
   */
  public static final int FP_RESULT_OK = 0;
  public static final int FP_RESULT_OPERATION_CANCELLED = 1;
  public static final int FP_RESULT_USER_FINGER_ALREADY_ENROLLED = 2;
  public static final int FP_RESULT_SERVICE_NOT_RUNNING = 3;
  public static final int FP_RESULT_FAILED = -1;
  public static final int FP_RESULT_UNKNOWN_CODE = -2;
  public static final int FP_SENSOR_VALIDITY = 1;
  public static final int FP_SENSOR_NONE = 0;
  public static final int FP_SENSOR_NOT_INITIAL = -1;
  public static final int FP_EVENT_TYPE_LISTENER = 1;
  /**
   * Finger index values 1 to 10 run from the left little finger to the right little finger.
   */
  public static final int FP_FINGER_INDEX_LEFT_THUMB = 5;
  public static final int FP_FINGER_INDEX_LEFT_INDEX = 4;
  public static final int FP_FINGER_INDEX_LEFT_MIDDLE = 3;
  public static final int FP_FINGER_INDEX_LEFT_RING = 2;
  public static final int FP_FINGER_INDEX_LEFT_LITTLE = 1;
  public static final int FP_FINGER_INDEX_RIGHT_THUMB = 6;
  public static final int FP_FINGER_INDEX_RIGHT_INDEX = 7;
  public static final int FP_FINGER_INDEX_RIGHT_MIDDLE = 8;
  public static final int FP_FINGER_INDEX_RIGHT_RING = 9;
  public static final int FP_FINGER_INDEX_RIGHT_LITTLE = 10;
  /**
   * Each finger flag equals 1 shifted left by the matching index; for example, right index 7 gives
   * 128. Distinct fingers therefore occupy distinct bits and can be OR-ed into one int, and
   * FP_FINGER_NOT_USED is the empty set.
   */
  public static final int FP_FINGER_NOT_USED = 0;
  public static final int FP_FINGER_LEFT_THUMB = 32;
  public static final int FP_FINGER_LEFT_INDEX = 16;
  public static final int FP_FINGER_LEFT_MIDDLE = 8;
  public static final int FP_FINGER_LEFT_RING = 4;
  public static final int FP_FINGER_LEFT_LITTLE = 2;
  public static final int FP_FINGER_RIGHT_THUMB = 64;
  public static final int FP_FINGER_RIGHT_INDEX = 128;
  public static final int FP_FINGER_RIGHT_MIDDLE = 256;
  public static final int FP_FINGER_RIGHT_RING = 512;
  public static final int FP_FINGER_RIGHT_LITTLE = 1024;
  public static final int FP_EVT_FINGERPRINT_CAPTURED_BAD = 301;
  public static final int FP_EVT_ENROLL_NEXT_CAPTURE_START = 100;
  public static final int FP_EVT_ENROLL_CAPTURE_STATUS = 101;
  public static final int FP_EVT_SENSOR_FINGERPRINT_CAPTURE_START = 200;
  public static final int FP_EVT_VERIFY_COMPLETED = 201;
  public static final int FP_EVT_SWIPE_START = 202;
  public static final int FP_EVT_SWIPE_END = 203;
  public static final int FP_EVT_SENSOR_READY_FOR_USE = 302;
  public static final int FP_EVT_IMAGE_QUALITY = 300;
  /**
   * The quality codes below are powers of two, except GOOD, which is 0, and PROCESS_FAILED, which
   * is Integer.MIN_VALUE (the sign bit). Several quality problems can therefore be set in one int.
   */
  public static final int FP_IMAGE_QUALITY_GOOD = 0;
  public static final int FP_IMAGE_QUALITY_PROCESS_FAILED = -2147483648;
  public static final int FP_IMAGE_QUALITY_WET_FINGER = 16777216;
  public static final int FP_IMAGE_QUALITY_FINGER_TOO_THIN = 33554432;
  public static final int FP_IMAGE_QUALITY_BASELINE_DATA_INVALID = 4194304;
  public static final int FP_IMAGE_QUALITY_FINGER_OFFSET_TOO_FAR_RIGHT = 262144;
  public static final int FP_IMAGE_QUALITY_FINGER_OFFSET_TOO_FAR_LEFT = 131072;
  public static final int FP_IMAGE_QUALITY_SKEW_TOO_LARGE = 32768;
  public static final int FP_IMAGE_QUALITY_PRESSURE_TOO_LIGHT = 65536;
  public static final int FP_IMAGE_QUALITY_PRESSURE_TOO_HARD = 524288;
  public static final int FP_IMAGE_QUALITY_STICTION = 1;
  public static final int FP_IMAGE_QUALITY_TOO_FAST = 2;
  public static final int FP_IMAGE_QUALITY_TOO_SHORT = 4;
  public static final int FP_IMAGE_QUALITY_NOT_A_FINGER_SWIPE = 2097152;
  public static final int FP_IMAGE_QUALITY_FINGER_OFFSET = 4096;
  public static final int FP_IMAGE_QUALITY_TOO_SLOW = 16;
  public static final String FINGERPRINT_PERMISSION = "com.htc.permission.FINGERPRINT";
  /**
   * Stays null when the framework class cannot be loaded, which is why each instance method checks
   * it first.
   */
  private FingerprintManager mFingerprintManager = null;

  /**
   * Throws RuntimeException when the framework exists but reports 0. If the framework class is
   * missing, construction still succeeds, with no manager.
   */
  public HtcFingerprint(Context context)
  {
    if (hasFingerprintManager())
    {
      if (0 == FingerprintManager.hasFingerprint())
      {
        throw new RuntimeException("No Fingerprint Sensor !!!");
      }
      if (this.mFingerprintManager == null)
      {
        this.mFingerprintManager = new FingerprintManager(context);
      }
    }
  }

  public HtcFingerprint(Context context, IFingerprintListener eventListener)
  {
    if (hasFingerprintManager())
    {
      if (0 == FingerprintManager.hasFingerprint())
      {
        throw new RuntimeException("No Fingerprint Sensor !!!");
      }
      if (this.mFingerprintManager == null)
      {
        // The adapter turns each platform event into this API's FingerprintEvent, copying id and
        // data. With a null eventListener, events are received and dropped.
        this.mFingerprintManager = new FingerprintManager(context, new FingerprintManager.IFingerprintListener()
        {
          public void onEvent(FingerprintManager.FingerprintEvent event)
          {
            if (eventListener != null)
              eventListener.onEvent(new FingerprintEvent(event.eventID, event.eventData));
          }
        });
      }
    }
  }

  private static int getInt(int i) {
	  return i;
  }

  /**
   * Returns 0 without calling the platform class when it cannot be loaded. Otherwise it passes
   * through the platform's value, where 0 is what the constructors treat as no sensor.
   */
  public static int hasFingerprint()
  {
    if (!hasFingerprintManager())
    {
      return 0;
    }
    return FingerprintManager.hasFingerprint();
  }

  // The platform fingerprint framework is only present on supporting devices.
  private static boolean hasFingerprintManager()
  {
    try
    {
      // Only ClassNotFoundException is caught, so a missing class yields false and a log line.
      Class.forName("com.htc.fingerprint.FingerprintManager");
      return true;
    }
    catch (ClassNotFoundException e)
    {
      Log.i("HtcFingerprint", "FingerprintManager ClassNotFound!");
    }
    return false;
  }

  public boolean cancel()
  {
    if (this.mFingerprintManager == null)
    {
      return false;
    }
    return this.mFingerprintManager.cancel();
  }

  public void cleanUp()
  {
    if (this.mFingerprintManager == null) return;

    this.mFingerprintManager.cleanUp();
  }

  // Maps the platform verify result onto this API's own VerifyResult.
  public Object convertVerifyResult(Object verifyResult)
  {
    // Returns null for null or for any object that is not the platform VerifyResult. The Object
    // signature lets callers pass results without naming the platform type.
    if ((verifyResult == null) || (!(verifyResult instanceof com.htc.fingerprint.VerifyResult)))
    {
      return null;
    }

    com.htc.fingerprint.VerifyResult sourceResult = (com.htc.fingerprint.VerifyResult)verifyResult;
    VerifyResult convertedResult = new VerifyResult();

    // Only userId and fingerIndex are carried over into the new result.
    convertedResult.userId = sourceResult.userId;
    convertedResult.fingerIndex = sourceResult.fingerIndex;
    return convertedResult;
  }

  public int getEnrolledFingerList()
  {
    if (this.mFingerprintManager == null)
    {
      return -1;
    }
    return this.mFingerprintManager.getEnrolledFingerList();
  }

  public void registerListener(IFingerprintListener listener)
  {
    if (this.mFingerprintManager == null) return;

    // Each call wraps the listener in a new adapter. A null listener registers an adapter that
    // drops every event.
    this.mFingerprintManager.registerListener(new FingerprintManager.IFingerprintListener()
    {
      public void onEvent(FingerprintManager.FingerprintEvent fingerPrintEvent)
      {
        if (listener != null)
          listener.onEvent(new FingerprintEvent(fingerPrintEvent.eventID, fingerPrintEvent.eventData));
      }
    });
  }

  /**
   * Returns -1 when no manager exists, otherwise the platform's verify return value.
   */
  public int verify()
  {
    if (this.mFingerprintManager == null)
    {
      return -1;
    }
    return this.mFingerprintManager.verify();
  }

  /**
   * eventData is passed through from the platform unchanged and untyped, so how to read it depends
   * on eventID.
   */
  public static class FingerprintEvent
  {
    public int eventID;
    public Object eventData;

    public FingerprintEvent(int id, Object data)
    {
      this.eventID = id;
      this.eventData = data;
    }
  }

  public static abstract interface IFingerprintListener
  {
    public abstract void onEvent(HtcFingerprint.FingerprintEvent event);
  }
}
