/*
 * Adapts FingerprintManagerReceiver events to a plain handler interface: each override forwards
 * its argument unchanged, and a null handler makes every event a no-op.
 */
package com.htc.lockscreen.framework.wrapper;

import android.service.fingerprint.FingerprintManagerReceiver;

public class FingerprintManagerReceiverWrapper extends FingerprintManagerReceiver {
    public interface HtcFingerprintManagerReceiverInvokeHandler {
        public void onError(int fingerId);
        public void onProcessed(int verifiedFingerId);
        public void onAcquired(int reason);
    }

    /**
     * Fixed at construction; no method replaces it.
     */
    private HtcFingerprintManagerReceiverInvokeHandler mHandler;

    public FingerprintManagerReceiverWrapper(HtcFingerprintManagerReceiverInvokeHandler handler) {
        this.mHandler = handler;
    }

    public void onError(int fingerId) {
        if (mHandler != null) {
            mHandler.onError(fingerId);
        }
    }

    public void onProcessed(int verifiedFingerId) {
        if (mHandler != null) {
            mHandler.onProcessed(verifiedFingerId);
        }
    }

    public void onAcquired(int reason) {
        if (mHandler != null) {
            mHandler.onAcquired(reason);
        }
    }
}
