package com.htc.mediacollection;

import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;
import com.htc.wrap.android.os.HtcWrapSystemProperties;

/**
 * Every message goes out under the one tag "MediaCollectionManager"; the caller's tag is put in
 * brackets at the start of the text.
 */
public class LOG {

    private static String TAG = "MediaCollectionManager";
    /**
     * Decided once in the static block, so a later change to the property has no effect until the
     * process restarts.
     */
    private static boolean sIsDebug = false;
    
    static {
       if(HtcBuildFlag.Htc_DEBUG_flag) {
           sIsDebug = true;
       } else {
           // Only the value 1 turns debug on; a missing property reads as 0.
           int prop =  HtcWrapSystemProperties.getInt("profiler.performance", 0);
           if (prop == 1) sIsDebug = true;
       }
    }
    
    
    
    public static boolean isDebug(){
        return sIsDebug; 
    }
    
    /**
     * Send a debug log message. It will only send on HTC_DEBUG_flag build or enable the
     * adb property "profiler.performance" is set to 1.
     * 
     * @param tag TAG of the message's creator
     * @param msg debug message string
     */
    public static void D(String tag, String msg) {
        if(isDebug()) {
            if(tag != null && msg != null)
                Log.d(TAG, "[" + tag + "]\t"+msg);
        }
    }

    /**
     * Send an info log message. It will only send on HTC_DEBUG_flag build or enable the
     * adb property "profiler.performance" is set to 1.
     * 
     * @param tag TAG of the message's creator
     * @param msg info message string
     */
    public static void I(String tag, String msg) {
        if(isDebug()) {
            if(tag != null && msg != null)
                Log.i(TAG, "[" + tag + "]\t" + msg);
        }
    }
    
    /**
     * Unlike I(tag, msg), this logs even when debug is off; the stack part is then an empty
     * string.
     */
    public static void I(String tag, Exception ex) {
        if(tag != null && ex != null)
            Log.i(TAG, "[" + tag + "]\t" + "ex=" + ex.getMessage() + getTwoLineInfo());
    }

    /**
     * Send a warning log message. Always output on logcat.
     * 
     * @param tag TAG of the message's creator
     * @param msg warning message string
     */
    public static void W(String tag, String msg) {
        // W and E log whenever tag and message are non-null, regardless of debug.
        if(tag != null && msg != null)
            Log.w(TAG, "[" + tag + "]\t" + msg);
    }
    
    /**
     * Logs two entries: the frames around the caller, then the full exception trace.
     */
    public static void W(String tag, Exception ex) {
        if(tag != null && ex != null) {
            String stack = getTwoLineInfo();
            Log.w(TAG, "[" + tag + "]\t" + "Call Stack = " + stack);
            Log.w(TAG, "[" + tag + "]\t" + Log.getStackTraceString(ex));
        }
    }

    /**
     * Send an error log message. Always output on logcat.
     * 
     * @param tag TAG of the message's creator
     * @param msg error message string
     */
    public static void E(String tag, String msg) {
        if(tag != null && msg != null)
            Log.e(TAG, "[" + tag + "]\t" + msg);
    }

    /**
     * Send a verbose log message. It will only send on HTC_DEBUG_flag build or enable the
     * adb property "profiler.performance" is set to 1.
     * 
     * @param tag TAG of the message's creator
     * @param msg verbose message string
     */
    public static void V(String tag, String msg) {
        if(isDebug()) {
            if(tag != null && msg != null)
                Log.v(TAG, "[" + tag + "]\t" + msg);
        }
    }

    /**
     * get line number and function name of all callers
     * 
     * @return the call stack if debug, elsewhere an empty string
     */
    public static String getLineInfo() {
        // ste[0] is this method itself, so the output starts at ste[1], the caller.
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StringBuffer errMsg = new StringBuffer();
        if (ste.length < 2) {
            errMsg.append("");
        }
        if( isDebug() )
        {
            errMsg.append("[");
            errMsg.append(ste[1].getMethodName());
            errMsg.append("] \n");
            // Walks every frame up to the bottom of the stack.
            for (int idx = 1; idx < ste.length; idx++) {
                errMsg.append("  (");
                errMsg.append(idx);            
                errMsg.append(") ");
                errMsg.append(ste[idx].getFileName());
                errMsg.append(", Func:");
                errMsg.append(ste[idx].getMethodName());   
                errMsg.append(", Line:");
                errMsg.append(ste[idx].getLineNumber());
                errMsg.append(" \n");
            }
        }
        return errMsg.toString();
    }
    
    /**
     * get two stack layers of line number.
     * 
     * @return the stack lines if debug, elsewhere an empty string
     */
    public static String getOneLineInfo() {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StringBuffer errMsg = new StringBuffer();
        if (ste.length < 2) {
            errMsg.append("");
        }
        if( isDebug() )
        {
            errMsg.append("[");
            errMsg.append(ste[1].getMethodName());
            errMsg.append("] \n");
            // The loop stops at idx < 3, giving frames 1 and 2: the caller and its caller.
            for (int idx = 1; idx < ste.length && idx < 3 ; idx++) {
                errMsg.append("  (");
                errMsg.append(idx);            
                errMsg.append(") ");
                errMsg.append(ste[idx].getFileName());
                errMsg.append(", Func:");
                errMsg.append(ste[idx].getMethodName());   
                errMsg.append(", Line:");
                errMsg.append(ste[idx].getLineNumber());
                errMsg.append(" \n");
            }
        }
        return errMsg.toString();
    }
    
    /**
     * get three stack layers of line number.
     * 
     * @return the stack lines if debug, elsewhere an empty string
     */
    public static String getTwoLineInfo() {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StringBuffer errMsg = new StringBuffer();
        if (ste.length < 2) {
            errMsg.append("");
        }
        if( isDebug() )
        {
            errMsg.append("[");
            errMsg.append(ste[1].getMethodName());
            errMsg.append("] \n");
            for (int idx = 1; idx < ste.length && idx < 4 ; idx++) {
                errMsg.append("  (");
                errMsg.append(idx);            
                errMsg.append(") ");
                errMsg.append(ste[idx].getFileName());
                errMsg.append(", Func:");
                errMsg.append(ste[idx].getMethodName());   
                errMsg.append(", Line:");
                errMsg.append(ste[idx].getLineNumber());
                errMsg.append(" \n");
            }
        }
        return errMsg.toString();
    }
}
