/*
 * Static wrappers around android.util.Log that add printf-style formatting and on/off switches.
 * Debug and verbose calls (d, v) log only when the build debug flag is set. The "f" variants (df,
 * vf) also need the system property logger.enablefilteredlogs to be true. Error, info and warning
 * calls always log. Formatting happens only after the gate passes, so suppressed calls skip the
 * String.format cost. createLogTag builds tags capped at 23 characters, and printStack writes the
 * caller's stack through d.
 */
package com.htc.feedframework.util;

import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;
import com.htc.wrap.android.os.HtcWrapSystemProperties;

public class Logger {

	/**
	 * Cap on tag length; createLogTag cuts longer tags to exactly this many characters, truncation
	 * marker included.
	 */
	private static final int LOG_TAG_MAX_LENGTH = 23;
	private static final String LOG_TAG_TRUNCATE_CHAR = "_";
	private static final String LOG_TAG_FORMAT = "%s.%s";
	private static final String STACK_TRACE_FORMAT = "    [%s] %s, %s(), Line:%d";
	
	/**
	 * Both gates are read once when the class initialises and nothing here reassigns them, so a
	 * later change to the property is not seen.
	 */
	private static boolean LOGD = HtcBuildFlag.Htc_DEBUG_flag;
	/**
	 * Only narrows LOGD: the filtered calls need both flags, so this can never turn on output by
	 * itself.
	 */
	private static boolean FILTERED_LOGS_ENABLED = HtcWrapSystemProperties.getBoolean("logger.enablefilteredlogs", false);
	
	/**
	 * Joins the prefix and the simple class name with a dot. For example, prefix "Feed" with class
	 * AbstractFeedProviderService gives the 32-character "Feed.AbstractFeedProviderService", which
	 * the truncation below turns into "Feed.AbstractFeedProvi_".
	 */
	public static String createLogTag(String prefix, Class<?> clazz) {
		String name = clazz.getSimpleName();
		
		String log_tag = String.format(LOG_TAG_FORMAT, prefix, name);
		
		// Ensure log tag doesn't exceed maximum length
		if (log_tag.length() > LOG_TAG_MAX_LENGTH) {
			StringBuffer sbuff = new StringBuffer(log_tag);
			
			// Replaces everything from index 22 to the end with the single marker, so the result
			// is 22 kept characters plus "_" = 23.
			sbuff.replace(LOG_TAG_MAX_LENGTH - LOG_TAG_TRUNCATE_CHAR.length(), sbuff.length(), LOG_TAG_TRUNCATE_CHAR);
			
			log_tag = sbuff.toString();
		}
		
		return log_tag;
	}
    
	public static void d(String tag, String msg) {
		if (LOGD) {
		    Log.d(tag, msg);
		}
    }
	
    /**
     * fmt is passed to String.format only when LOGD is true, so a mismatched format string throws
     * only in debug builds.
     */
    public static void d(String tag, String fmt, Object... args) {
    	if (LOGD) {
    	    Log.d(tag, String.format(fmt, args));
    	}
    }

    /**
     * These overloads take the Throwable before the message, the reverse of Log.d's argument
     * order.
     */
    public static void d(String tag, Throwable tr, String msg) {
    	if (LOGD) {
    	    Log.d(tag, msg, tr);
    	}
    }

    public static void d(String tag, Throwable tr, String fmt, Object... args) {
    	if (LOGD) {
    	    Log.d(tag, String.format(fmt, args), tr);
    	}
    }
    
    /**
     * Filtered debug output, for messages too noisy for normal debug builds; logs only when both
     * gates are true.
     */
    public static void df(String tag, String msg) {
        if (FILTERED_LOGS_ENABLED && LOGD) {
            Log.d(tag, msg);
        }
    }
    
    public static void df(String tag, String fmt, Object... args) {
        if (FILTERED_LOGS_ENABLED && LOGD) {
            Log.d(tag, String.format(fmt, args));
        }
    }

    public static void df(String tag, Throwable tr, String msg) {
        if (FILTERED_LOGS_ENABLED && LOGD) {
            Log.d(tag, msg, tr);
        }
    }

    public static void df(String tag, Throwable tr, String fmt, Object... args) {
        if (FILTERED_LOGS_ENABLED && LOGD) {
            Log.d(tag, String.format(fmt, args), tr);
        }
    }
	
    /**
     * Error, info and warning output ignores both gates and is written in every build.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String fmt, Object... args) {
        Log.e(tag, String.format(fmt, args));
    }

    public static void e(String tag, Throwable tr, String msg) {
        Log.e(tag, msg, tr);
    }

    public static void e(String tag, Throwable tr, String fmt, Object... args) {
        Log.e(tag, String.format(fmt, args), tr);
    }
    
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String fmt, Object... args) {
        Log.i(tag, String.format(fmt, args));
    }

    public static void i(String tag, Throwable tr, String msg) {
        Log.i(tag, msg, tr);
    }

    public static void i(String tag, Throwable tr, String fmt, Object... args) {
        Log.i(tag, String.format(fmt, args), tr);
    }
    
    /**
     * Captures the current stack by creating a Throwable. uMaxDepth bounds the frame index, not
     * the frame count: indices 2 through min(length, uMaxDepth) - 1 are printed. So uMaxDepth 5
     * prints at most three frames, and any value of 2 or less prints none. Each frame goes through
     * d, with logTag repeated inside the brackets.
     */
    public static void printStack(int uMaxDepth, String logTag) {
        if (LOGD) {
            StackTraceElement[] stackElements = (new Throwable()).getStackTrace();

            if ((null != stackElements) && (stackElements.length >= 2)) {
                int stackLength = stackElements.length;
                if (stackLength > uMaxDepth) {
                    stackLength = uMaxDepth;
                }
                // Always skip the first 2 elements of the stack.
                for (int k = 2; k < stackLength; ++k) {
                    d(logTag, STACK_TRACE_FORMAT, logTag, stackElements[k].getFileName(),
                            stackElements[k].getMethodName(), stackElements[k].getLineNumber());
                }
            }
        }
    }
    
    /**
     * Verbose output uses the same single debug gate as d.
     */
    public static void v(String tag, String msg) {
    	if (LOGD) {
    	    Log.v(tag, msg);
    	}
    }

    public static void v(String tag, String fmt, Object... args) {
    	if (LOGD) {
    	    Log.v(tag, String.format(fmt, args));
    	}
    }

    public static void v(String tag, Throwable tr, String msg) {
    	if (LOGD) {
    	    Log.v(tag, msg, tr);
    	}
    }

    public static void v(String tag, Throwable tr, String fmt, Object... args) {
    	if (LOGD) {
    	    Log.v(tag, String.format(fmt, args), tr);
    	}
    }
    
    public static void vf(String tag, String msg) {
        if (FILTERED_LOGS_ENABLED && LOGD) {
            Log.v(tag, msg);
        }
    }

    public static void vf(String tag, String fmt, Object... args) {
        if (FILTERED_LOGS_ENABLED && LOGD) {
            Log.v(tag, String.format(fmt, args));
        }
    }

    public static void vf(String tag, Throwable tr, String msg) {
        if (FILTERED_LOGS_ENABLED && LOGD) {
            Log.v(tag, msg, tr);
        }
    }

    public static void vf(String tag, Throwable tr, String fmt, Object... args) {
        if (FILTERED_LOGS_ENABLED && LOGD) {
            Log.v(tag, String.format(fmt, args), tr);
        }
    }
    
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String fmt, Object... args) {
        Log.w(tag, String.format(fmt, args));
    }

    public static void w(String tag, Throwable tr, String msg) {
        Log.w(tag, msg, tr);
    }

    public static void w(String tag, Throwable tr, String fmt, Object... args) {
        Log.w(tag, String.format(fmt, args), tr);
    }
}
