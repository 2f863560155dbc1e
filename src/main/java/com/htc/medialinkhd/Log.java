package com.htc.medialinkhd;

/**
 * Every message goes out under the single tag "HtcDLNAServiceManager". The caller's tag becomes a
 * prefix of the text with no separator, e.g. d("A", "b") logs "Ab".
 */
public class Log {
	private static final String TAG = "HtcDLNAServiceManager";
	/**
	 * A constant, so every level is always emitted. Setting it to false silences all methods
	 * below.
	 */
	private static final boolean LOGV = true;

	/**
	 * Send a DEBUG log message.
	 * 
	 * @param func
	 *            Prefix of the message.
	 * @param msg
	 *            To show.
	 */
	public static void d(final String func, final String msg) {
		if (LOGV) {
			android.util.Log.d(TAG, func + msg);
		}
	}

	/**
	 * Send a ERROR log message.
	 * 
	 * @param func
	 *            Prefix of the message.
	 * @param msg
	 *            To show.
	 */
	public static void e(final String func, final String msg) {
		if (LOGV) {
			android.util.Log.e(TAG, func + msg);
		}
	}

	/**
	 * Send a ERROR log message.
	 * 
	 * @param func
	 *            Prefix of the message.
	 * @param msg
	 *            To show.
	 * @param e
	 */
	public static void e(final String func, final String msg, final Throwable e) {
		if (LOGV) {
			android.util.Log.e(TAG, func + msg, e);
		}
	}

	/**
	 * Send a INFO log message.
	 * 
	 * @param func
	 *            Prefix of the message.
	 * @param msg
	 *            To show.
	 */
	public static void i(final String func, final String msg) {
		if (LOGV) {
			android.util.Log.i(TAG, func + msg);
		}
	}

	/**
	 * Send a VERBOSE log message.
	 * 
	 * @param func
	 *            Prefix of the message.
	 * @param msg
	 *            To show.
	 */
	public static void v(final String func, final String msg) {
		if (LOGV) {
			android.util.Log.v(TAG, func + msg);
		}
	}

	/**
	 * Send a WARNING log message.
	 * 
	 * @param func
	 *            Prefix of the message.
	 * @param msg
	 *            To show.
	 */
	public static void w(final String func, final String msg) {
		if (LOGV) {
			android.util.Log.w(TAG, func + msg);
		}
	}

	/**
	 * Send a WARNING log message.
	 * 
	 * @param func
	 *            Prefix of the message.
	 * @param msg
	 *            To show.
	 * @param e
	 */
	public static void w(final String func, final String msg, final Throwable e) {
		if (LOGV) {
			android.util.Log.w(TAG, func + msg, e);
		}
	}
}
