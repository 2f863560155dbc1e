/*
 * Stand-in for the maker's fingerprint framework (com.htc.fingerprint.FingerprintManager) over a
 * swipe sensor. It keeps the device's enrolled fingers (indexes 1 to 10, one bit each) and the
 * listener; enrolling reports one capture status per swipe, and a verify waits for a swipe
 * until it is cancelled, since no finger touches this sensor.
 */
package com.htc.fingerprint;

import android.content.Context;

public class FingerprintManager {

    private static final int SENSOR_VALIDITY = 1;
    private static final int RESULT_OK = 0;
    private static final int RESULT_ALREADY_ENROLLED = 2;
    private static final int RESULT_SENSOR_BUSY = 4;
    private static final int RESULT_FAILED = -1;
    private static final int EVT_ENROLL_CAPTURE_STATUS = 101;
    private static final int EVT_VERIFY_CAPTURE_START = 200;
    private static final int SWIPES_PER_ENROLMENT = 3;

    private static int sEnrolledFingers = 0;

    private IFingerprintListener mListener;
    private boolean mVerifying = false;

    public static class FingerprintEvent {
        public int eventID;
        public Object eventData;

        public FingerprintEvent(int id, Object data) {
            eventID = id;
            eventData = data;
        }
    }

    public interface IFingerprintListener {
        void onEvent(FingerprintEvent event);
    }

    public FingerprintManager(Context context) {
    }

    public FingerprintManager(Context context, IFingerprintListener listener) {
        mListener = listener;
    }

    public static int hasFingerprint() {
        return SENSOR_VALIDITY;
    }

    public void registerListener(IFingerprintListener listener) {
        mListener = listener;
    }

    private void send(int id, Object data) {
        if (mListener != null) {
            mListener.onEvent(new FingerprintEvent(id, data));
        }
    }

    public int getEnrollTimes() {
        return SWIPES_PER_ENROLMENT;
    }

    public int enroll(int fingerIndex) {
        if (fingerIndex < 1 || fingerIndex > 10) {
            return RESULT_FAILED;
        }
        if (mVerifying) {
            return RESULT_SENSOR_BUSY;
        }
        synchronized (FingerprintManager.class) {
            if ((sEnrolledFingers & (1 << fingerIndex)) != 0) {
                return RESULT_ALREADY_ENROLLED;
            }
            sEnrolledFingers |= 1 << fingerIndex;
        }
        for (int swipe = 1; swipe <= SWIPES_PER_ENROLMENT; swipe++) {
            EnrollCaptureStatus status = new EnrollCaptureStatus();
            status.totalSwipes = swipe;
            status.progress = swipe * 100 / SWIPES_PER_ENROLMENT;
            send(EVT_ENROLL_CAPTURE_STATUS, status);
        }
        return RESULT_OK;
    }

    public int getEnrolledFingerList() {
        synchronized (FingerprintManager.class) {
            return sEnrolledFingers;
        }
    }

    public boolean delete(int fingerIndex) {
        synchronized (FingerprintManager.class) {
            if (fingerIndex < 1 || fingerIndex > 10 || (sEnrolledFingers & (1 << fingerIndex)) == 0) {
                return false;
            }
            sEnrolledFingers &= ~(1 << fingerIndex);
            return true;
        }
    }

    public int verify() {
        return verify(1);
    }

    public int verify(int priority) {
        if (getEnrolledFingerList() == 0) {
            return RESULT_FAILED;
        }
        if (mVerifying) {
            return RESULT_SENSOR_BUSY;
        }
        mVerifying = true;
        send(EVT_VERIFY_CAPTURE_START, null);
        return RESULT_OK;
    }

    public boolean cancel() {
        boolean wasVerifying = mVerifying;
        mVerifying = false;
        return wasVerifying;
    }

    public int setNavigationEnable(boolean enable) {
        return RESULT_OK;
    }

    public void cleanUp() {
        cancel();
        mListener = null;
    }
}
