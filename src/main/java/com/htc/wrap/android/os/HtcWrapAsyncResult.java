/*
 * Packs a caller's token, a result and an exception into one object that replaces a Message's obj.
 * forMessage moves the old msg.obj into userObj, so the handler can still reach it. For example, a
 * token in msg.obj becomes ret.userObj, and msg.obj becomes ret.
 */
package com.htc.wrap.android.os;

import android.os.Message;

/**
 * {@hide}
 *
 * Custom class used to pass an exception/result pair across a message
 * boundary.
 *
 */
public class HtcWrapAsyncResult {
    public Object userObj;
    public Object result;
    public Throwable exception;

    public HtcWrapAsyncResult(Object obj, Object result, Throwable exception) {
        super();
        this.userObj = obj;
        this.result = result;
        this.exception = exception;
    }

    public static HtcWrapAsyncResult forMessage(Message msg, Object r, Throwable ex) {
        HtcWrapAsyncResult ret;

        ret = new HtcWrapAsyncResult(msg.obj, r, ex);

        // Calling forMessage twice on the same message wraps the earlier wrapper as userObj.
        msg.obj = ret;

        return ret;
    }

    public static HtcWrapAsyncResult forMessage(Message msg) {
        HtcWrapAsyncResult ret;

        ret = new HtcWrapAsyncResult(msg.obj, null, null);

        msg.obj = ret;

        return ret;
    }
}
