/*
 * Creates a Handler on the given looper with a callback and the async flag, using the
 * three-argument constructor.
 */
package com.htc.lockscreen.framework.wrapper;

import android.os.Handler;
import android.os.Looper;

public class HandlerWrapper {
    public static final Handler getHandler(Looper looper, Handler.Callback callbackHandler, boolean isAsync) {
        return new Handler(looper, callbackHandler, isAsync);
    }
}
