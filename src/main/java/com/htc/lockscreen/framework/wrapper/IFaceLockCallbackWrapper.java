/*
 * Binder stub for face lock callbacks that relays unlock, cancel, failed-attempt and wakelock-poke
 * events to a local handler. Each method checks the handler for null, so a wrapper built with null
 * accepts callbacks and drops them.
 */
package com.htc.lockscreen.framework.wrapper;

import com.android.internal.policy.IFaceLockCallback;

public class IFaceLockCallbackWrapper extends IFaceLockCallback.Stub {
    public interface HtcIFaceLockCallbackInvokeHandler {
        public void unlock();

        public void cancel();

        public void reportFailedAttempt();

        public void pokeWakelock(int millis);
    }

    private HtcIFaceLockCallbackInvokeHandler mCallback;

    public IFaceLockCallbackWrapper(HtcIFaceLockCallbackInvokeHandler callback) {
        mCallback = callback;
    }

    public void unlock() {
        if (mCallback != null) {
            mCallback.unlock();
        }
    }

    public void cancel() {
        if (mCallback != null) {
            mCallback.cancel();
        }
    }

    public void reportFailedAttempt() {
        if (mCallback != null) {
            mCallback.reportFailedAttempt();
        }
    }

    /**
     * The millisecond value is passed through unchanged.
     */
    public void pokeWakelock(int millis) {
        if (mCallback != null) {
            mCallback.pokeWakelock(millis);
        }
    }
}
