/*
 * Writes a throwable and its causes to a DataOutputStream. Each record is prefixed by true and
 * holds the class name, message, frame count and frames as UTF strings. A final false ends the
 * sequence, so readers loop until they read false.
 */
package com.htc.wrap.android.server.data;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A crash to report through the checkin providers: the throwable's class, message and stack
 * frames, then those of each cause, serialized by write().
 */
public class HtcWrapCrashData {
    private final Throwable mThrowable;

    public HtcWrapCrashData(Throwable throwable) {
        mThrowable = throwable;
    }

    public void write(DataOutputStream out) throws IOException {
        for (Throwable t = mThrowable; t != null; t = t.getCause()) {
            out.writeBoolean(true);
            out.writeUTF(t.getClass().getName());
            // String.valueOf turns a null message into the text "null", since writeUTF throws on
            // null.
            out.writeUTF(String.valueOf(t.getMessage()));
            StackTraceElement[] frames = t.getStackTrace();
            out.writeInt(frames.length);
            for (StackTraceElement frame : frames) {
                out.writeUTF(frame.toString());
            }
        }
        out.writeBoolean(false);
    }
}
