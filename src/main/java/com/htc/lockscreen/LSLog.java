/*
 * Wraps android.util.Log so all output uses the single tag "lockscreen", with any caller tag
 * folded into the message as "tag: message". Debug, warning and the e variants always log, the e
 * variants at warning level; info and verbose log only when the build debug flag is set.
 */
package com.htc.lockscreen;

import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

public class LSLog {
    public static final String TAG = "lockscreen";
    /**
     * Captured once when the class initializes, so every i and v call tests the same value.
     */
    private static final boolean localLOGV = HtcBuildFlag.Htc_DEBUG_flag;

    public static boolean IsDebugLog() {
        return localLOGV;
    }

    public static void d( String s ) {
        Log.d(TAG, s);
    }

    public static void d( String tag, String string ) {
        Log.d(TAG, output(tag, string));
    }

    public static void e( String e ) {
        Log.w(TAG, e);
    }

    public static void e( String tag, String string ) {
        Log.w(TAG, output(tag, string));
    }

    public static void e( String tag, String string, Throwable hr ) {
        Log.w(TAG, output(tag, string), hr);
    }

    public static void e( String string, Throwable hr ) {
        Log.w(TAG, string, hr);
    }

    public static void i( String i ) {
        if (localLOGV) {
            Log.i(TAG, i);
        }
    }

    public static void i( String tag, String string ) {
        if (localLOGV) {
            Log.i(TAG, output(tag, string));
        }
    }

    /**
     * For example, output("Foo", "bar") gives "Foo: bar"; a null tag appends as "null".
     */
    private static String output( String tag, String string ) {
        StringBuilder sb = new StringBuilder();
        sb.append(tag).append(": ").append(string);

        return sb.toString();
    }

    public static void v( String v ) {
        if (localLOGV) {
            Log.v(TAG, v);
        } 
    }

    public static void v( String tag, String string ) {
        if (localLOGV) {
            Log.v(TAG, output(tag, string));
        }
    }

    public static void w( String w ) {
        Log.w(TAG, w);
    }

    public static void w( String tag, String string ) {
        Log.w(TAG, output(tag, string));
    }
}
