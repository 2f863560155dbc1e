/*
 * Null-safe accessor for the id of the user that sent the broadcast a receiver is handling.
 */
package com.htc.lockscreen.framework.wrapper;

import android.content.BroadcastReceiver;

public class BroadcastReceiverWrapper {
    private static final String TAG                 = "BroadcastReceiverWrapper";

    public static int getSendingUserId(BroadcastReceiver receiver) {
        // -1 is returned when the receiver is null.
        int ret = -1;
        if (receiver != null) {
            ret = receiver.getSendingUserId();
        }
        return ret;
    }
}
