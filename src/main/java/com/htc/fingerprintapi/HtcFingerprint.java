/*
 * Wraps an underlying FingerprintManager behind this package's own API: each instance owns one
 * manager and forwards enroll, verify, delete, cancel, listener and navigation calls to it,
 * returning its results unchanged. Manager events are repackaged into this class's
 * FingerprintEvent before reaching an IFingerprintListener, with the payload object passed through
 * as-is. convertEnrollCaptureStatus and convertVerifyResult copy com.htc.fingerprint status
 * objects into this package's EnrollCaptureStatus and VerifyResult. Construction throws a
 * RuntimeException when the static sensor check reports FP_SENSOR_NONE, and the class defines the
 * result, event, finger and image-quality constants callers compare against.
 */
package com.htc.fingerprintapi;

import android.content.Context;

import com.htc.fingerprint.FingerprintManager;

public class HtcFingerprint {
    static {
        // finger values are assigned at class initialization instead of being compile-time constants
        FP_FINGER_INDEX_LEFT_THUMB             = getInt(5);
        FP_FINGER_INDEX_LEFT_INDEX             = getInt(4);
        FP_FINGER_INDEX_LEFT_MIDDLE            = getInt(3);
        FP_FINGER_INDEX_LEFT_RING              = getInt(2);
        FP_FINGER_INDEX_LEFT_LITTLE            = getInt(1);
        FP_FINGER_INDEX_RIGHT_THUMB            = getInt(6);
        FP_FINGER_INDEX_RIGHT_INDEX            = getInt(7);
        FP_FINGER_INDEX_RIGHT_MIDDLE           = getInt(8);
        FP_FINGER_INDEX_RIGHT_RING             = getInt(9);
        FP_FINGER_INDEX_RIGHT_LITTLE           = getInt(10);

        // Zero sets no finger bit.
        FP_FINGER_NOT_USED                     = getInt(0);
        // Each bit value is 1 shifted left by the matching finger index, e.g. left thumb index 5
        // gives 1 << 5 = 32 and right little index 10 gives 1024, so several fingers fit in one
        // int: left thumb plus right index is 32 | 128 = 160.
        FP_FINGER_LEFT_THUMB                   = getInt(32);
        FP_FINGER_LEFT_INDEX                   = getInt(16);
        FP_FINGER_LEFT_MIDDLE                  = getInt(8);
        FP_FINGER_LEFT_RING                    = getInt(4);
        FP_FINGER_LEFT_LITTLE                  = getInt(2);
        FP_FINGER_RIGHT_THUMB                  = getInt(64);
        FP_FINGER_RIGHT_INDEX                  = getInt(128);
        FP_FINGER_RIGHT_MIDDLE                 = getInt(256);
        FP_FINGER_RIGHT_RING                   = getInt(512);
        FP_FINGER_RIGHT_LITTLE                 = getInt(1024);
    }

    private FingerprintManager mFingerprintManager = null;

    public HtcFingerprint(Context context) {
        // Only FP_SENSOR_NONE is rejected; any other value, including FP_SENSOR_NOT_INITIAL (-1),
        // lets construction proceed.
        if(FingerprintManager.hasFingerprint() == FP_SENSOR_NONE) {
            throw new RuntimeException("No Fingerprint Sensor !!!");
        }

        if(mFingerprintManager == null) {
            mFingerprintManager = new FingerprintManager(context);
        }
    }

    public HtcFingerprint(Context context, final IFingerprintListener eventListener) {
        if(FingerprintManager.hasFingerprint() == FP_SENSOR_NONE) {
            throw new RuntimeException("No Fingerprint Sensor !!!");
        }

        if(mFingerprintManager == null) {
            // The adapter copies eventID and eventData into a new FingerprintEvent for each event;
            // eventData is the same object, not converted, and events are dropped when the caller
            // passed a null listener.
            mFingerprintManager = new FingerprintManager(context, new FingerprintManager.IFingerprintListener() {
                @Override
                public void onEvent(FingerprintManager.FingerprintEvent event) {
                    if(eventListener != null) {
                        eventListener.onEvent(new FingerprintEvent(event.eventID, event.eventData));
                    }
                }
            });
        }
    }

    /**
     * Returns its argument unchanged; routing the values through a method call makes the static
     * finals non-constant expressions, so the Java compiler does not inline them into callers and
     * they cannot serve as switch case labels.
     */
    private static int getInt(int i) {
        return i;
    }

    public static int hasFingerprint() {
        return FingerprintManager.hasFingerprint();
    }

    public boolean cancel() {
        return mFingerprintManager.cancel();
    }

    public void cleanUp() {
        mFingerprintManager.cleanUp();
    }

    /**
     * Returns null for null input or for any object that isn't a
     * com.htc.fingerprint.EnrollCaptureStatus; otherwise it returns a new object with the five
     * status fields copied. The declared return type is Object, so callers must cast.
     */
    public Object convertEnrollCaptureStatus(Object enrollCaptureStatus) {
        if(enrollCaptureStatus == null) {
            return null;
        }

        if(enrollCaptureStatus instanceof com.htc.fingerprint.EnrollCaptureStatus) {
            com.htc.fingerprint.EnrollCaptureStatus old = (com.htc.fingerprint.EnrollCaptureStatus) enrollCaptureStatus;
            EnrollCaptureStatus _ECS = new EnrollCaptureStatus();

            _ECS.imageQuality = old.imageQuality;
            _ECS.templateResult = old.templateResult;
            _ECS.totalSwipes = old.totalSwipes;
            _ECS.badSwipes = old.badSwipes;
            _ECS.progress = old.progress;
            return _ECS;
        }

        return null;
    }

    /**
     * Same pattern as convertEnrollCaptureStatus, copying only userId and fingerIndex.
     */
    public Object convertVerifyResult(Object verifyResult) {
        if(verifyResult == null) {
            return null;
        }

        if(verifyResult instanceof com.htc.fingerprint.VerifyResult) {
            com.htc.fingerprint.VerifyResult old = (com.htc.fingerprint.VerifyResult) verifyResult;
            VerifyResult _VR = new VerifyResult();

            _VR.userId = old.userId;
            _VR.fingerIndex = old.fingerIndex;
            return _VR;
        }

        return null;
    }

    public boolean delete(int fingerIndex){
        return mFingerprintManager.delete(fingerIndex);
    }

    public int enroll(int fingerIndex) {
        return mFingerprintManager.enroll(fingerIndex);
    }

    public int getEnrollTimes() {
        return mFingerprintManager.getEnrollTimes();
    }

    public int getEnrolledFingerList() {
        return mFingerprintManager.getEnrolledFingerList();
    }

    /**
     * Wraps the listener exactly as the two-argument constructor does; each call builds a new
     * adapter and hands it to the manager.
     */
    public void registerListener(final IFingerprintListener listener) {
        mFingerprintManager.registerListener(new FingerprintManager.IFingerprintListener() {
            @Override
            public void onEvent(FingerprintManager.FingerprintEvent event) {
                if(listener != null) {
                    listener.onEvent(new HtcFingerprint.FingerprintEvent(event.eventID, event.eventData));
                }
            }
        });
    }

    /**
     * Delegates to the same manager call as setNavigationEnable, so both give identical results.
     */
    @Deprecated
    public int setNaviationEnable(boolean isNavigationEnableRequest) {
        return mFingerprintManager.setNavigationEnable(isNavigationEnableRequest);
    }

    public int setNavigationEnable(boolean isNavigationEnableRequest) {
        return mFingerprintManager.setNavigationEnable(isNavigationEnableRequest);
    }

    public int verify() {
        return mFingerprintManager.verify();
    }

    /**
     * FP_VERIFY_PRIORITY_LOW (1) and FP_VERIFY_PRIORITY_HIGH (2) are the priority values declared
     * here.
     */
    public int verify(int priority) {
        return mFingerprintManager.verify(priority);
    }

    /*
     * Result codes, 0 means success
     */
    public static final int FP_RESULT_OK                           = 0;
    /**
     * Positive codes name specific outcomes other than success, while the negative ones are a
     * general failure and an unrecognised code, so a success test must compare with FP_RESULT_OK
     * rather than check the sign.
     */
    public static final int FP_RESULT_OPERATION_CANCELLED          = 1;
    public static final int FP_RESULT_USER_FINGER_ALREADY_ENROLLED = 2;
    public static final int FP_RESULT_SERVICE_NOT_RUNNING          = 3;
    public static final int FP_RESULT_SENSOR_BUSY                  = 4;
    public static final int FP_RESULT_SYSTEM_SECURITY_ALERT        = 5;
    public static final int FP_RESULT_FAILED                       = -1;
    public static final int FP_RESULT_UNKNOWN_CODE                 = -2;

    public static final int FP_SENSOR_NOT_INITIAL                  = -1;
    public static final int FP_SENSOR_NONE                         = 0;
    public static final int FP_SENSOR_VALIDITY                     = 1;
    /*
     * Verify priority
     */
    public static final int FP_VERIFY_PRIORITY_LOW  = 1;
    public static final int FP_VERIFY_PRIORITY_HIGH = 2;

    /*
     * Call back function event ID
     */
    public static final int FP_EVENT_TYPE_LISTENER                  = 1;

    /**
     * Event IDs are grouped by hundreds: 1xx for enrollment, 2xx for capture, verify and swipe,
     * 3xx for image quality and sensor state.
     */
    public static final int FP_EVT_ENROLL_NEXT_CAPTURE_START        = 100;
    public static final int FP_EVT_ENROLL_CAPTURE_STATUS            = 101;
    public static final int FP_EVT_SENSOR_FINGERPRINT_CAPTURE_START = 200;
    public static final int FP_EVT_VERIFY_COMPLETED                 = 201;
    public static final int FP_EVT_SWIPE_START                      = 202;
    public static final int FP_EVT_SWIPE_END                        = 203;
    public static final int FP_EVT_IMAGE_QUALITY                    = 300;
    public static final int FP_EVT_FINGERPRINT_CAPTURED_BAD         = 301;
    public static final int FP_EVT_SENSOR_READY_FOR_USE             = 302;

    /*
     * Finger bit values
     */
    public static final int FP_FINGER_NOT_USED;
    public static final int FP_FINGER_LEFT_THUMB;
    public static final int FP_FINGER_LEFT_INDEX;
    public static final int FP_FINGER_LEFT_MIDDLE;
    public static final int FP_FINGER_LEFT_RING;
    public static final int FP_FINGER_LEFT_LITTLE;
    public static final int FP_FINGER_RIGHT_THUMB;
    public static final int FP_FINGER_RIGHT_INDEX;
    public static final int FP_FINGER_RIGHT_MIDDLE;
    public static final int FP_FINGER_RIGHT_RING;
    public static final int FP_FINGER_RIGHT_LITTLE;

    /*
     * Finger indexes
     */
    public static final int FP_FINGER_INDEX_LEFT_THUMB;
    public static final int FP_FINGER_INDEX_LEFT_INDEX;
    public static final int FP_FINGER_INDEX_LEFT_MIDDLE;
    public static final int FP_FINGER_INDEX_LEFT_RING;
    public static final int FP_FINGER_INDEX_LEFT_LITTLE;
    public static final int FP_FINGER_INDEX_RIGHT_THUMB;
    public static final int FP_FINGER_INDEX_RIGHT_INDEX;
    public static final int FP_FINGER_INDEX_RIGHT_MIDDLE;
    public static final int FP_FINGER_INDEX_RIGHT_RING;
    public static final int FP_FINGER_INDEX_RIGHT_LITTLE;

    /**
     * Quality values are bit flags that can be combined, with 0 meaning none is set; TOO_FAST and
     * PRESSURE_TOO_LIGHT together give 0x00010002, so test each flag with a bitwise AND.
     */
    public static final int FP_IMAGE_QUALITY_GOOD                         = 0;
    /**
     * This flag is the sign bit, so as an int it equals Integer.MIN_VALUE and any value containing
     * it is negative; a comparison such as quality > 0 misses it.
     */
    public static final int FP_IMAGE_QUALITY_PROCESS_FAILED               = 0x80000000;
    public static final int FP_IMAGE_QUALITY_STICTION                     = 0x00000001;
    public static final int FP_IMAGE_QUALITY_TOO_FAST                     = 0x00000002;
    public static final int FP_IMAGE_QUALITY_TOO_SHORT                    = 0x00000004;
    public static final int FP_IMAGE_QUALITY_TOO_SLOW                     = 0x00000010;
    public static final int FP_IMAGE_QUALITY_PRESSURE_TOO_LIGHT           = 0x00010000;
    public static final int FP_IMAGE_QUALITY_FINGER_OFFSET_TOO_FAR_LEFT   = 0x00020000;
    public static final int FP_IMAGE_QUALITY_FINGER_OFFSET_TOO_FAR_RIGHT  = 0x00040000;
    public static final int FP_IMAGE_QUALITY_PRESSURE_TOO_HARD            = 0x00080000;
    public static final int FP_IMAGE_QUALITY_NOT_A_FINGER_SWIPE           = 0x00200000;
    public static final int FP_IMAGE_QUALITY_BASELINE_DATA_INVALID        = 0x00400000;
    public static final int FP_IMAGE_QUALITY_FINGER_TOO_THIN              = 0x02000000;
    public static final int FP_IMAGE_QUALITY_WET_FINGER                   = 0x01000000;

    public static final int FP_IMAGE_QUALITY_FINGER_OFFSET                = 0x00001000;
    public static final int FP_IMAGE_QUALITY_SKEW_TOO_LARGE               = 0x00008000;

    public static final String FINGERPRINT_PERMISSION = "com.htc.permission.FINGERPRINT";

    /**
     * Public mutable fields; eventData keeps the manager's payload object without conversion.
     */
    public static class FingerprintEvent {
        public int eventID;
        public Object eventData;

        public FingerprintEvent(int id, Object data) {
            eventID = id;
            eventData = data;
        }
    }

    public interface IFingerprintListener {
        public void onEvent(FingerprintEvent evt);
    }
}
