/*
 * Times nested sections per thread when the system property feedframework.debugkpi is true.
 * kpiBegin pushes a formatted label and a start uptime onto two parallel stacks kept for the
 * calling thread in a shared static map. kpiEnd pops the latest pair and logs the label, indented
 * by nesting depth, with the elapsed milliseconds under tag Feed.KPI. Calls must pair in
 * last-in-first-out order on the same thread.
 */
package com.htc.feedframework.util;

import android.os.SystemClock;
import android.util.Pair;

import com.htc.wrap.android.os.HtcWrapSystemProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class Profiler {
    private static boolean DEBUG_KPI = HtcWrapSystemProperties.getBoolean("feedframework.debugkpi", false);

    private static final String LOG_TAG = "Feed.KPI";
    
    private static Map<Thread, Pair<Stack<CharSequence>, Stack<Long>>> dataMap 
        = new HashMap<Thread, Pair<Stack<CharSequence>, Stack<Long>>>();

    /**
     * Returns one tab per level and an empty string for zero or negative levels; level 6 gives
     * five tabs from the default case plus one from the loop.
     */
    private static CharSequence getIndent(int level) {
        String ret = "";
        if (level > 0) {
            switch(level) {
            case 1:
                ret = "\t";
                break;
            case 2:
                ret = "\t\t";
                break;
            case 3:
                ret = "\t\t\t";
                break;
            case 4:
                ret = "\t\t\t\t";
                break;
            default:
                ret = "\t\t\t\t\t";
                for (int i = 5; i < level; i++) {
                    ret += "\t";
                }
                break;
            }
        }
        return ret;
    }
    public static final void kpiBegin(String message, Object... args) {
        if (DEBUG_KPI) {
            Thread curThread = Thread.currentThread();
            Pair<Stack<CharSequence>, Stack<Long>> pair = dataMap.get(curThread);
            if (pair == null) {
                pair = new Pair<Stack<CharSequence>, Stack<Long>>(new Stack<CharSequence>(), new Stack<Long>());
                dataMap.put(curThread, pair);
            }
            // The label is formatted here at begin time, so args reflect their values when the
            // section starts.
            pair.first.push(String.format(message, args));
            // uptimeMillis excludes deep sleep, so a section spanning device sleep reports only
            // awake time.
            pair.second.push(SystemClock.uptimeMillis());
        }
    }

    public static final void kpiEnd() {
        if (DEBUG_KPI) {
            Thread curThread = Thread.currentThread();
            Pair<Stack<CharSequence>, Stack<Long>> pair = dataMap.get(curThread);
            if (pair == null) {
                Logger.w(LOG_TAG, "starting point missing");
                return;
            } else if (pair.first.empty() || pair.second.empty()) {
                Logger.w(LOG_TAG, "starting point missing");
                dataMap.remove(curThread);
                return;
            }

            // Depth is taken before popping: an outermost section (stack size 1) gets no indent,
            // and one nested inside it gets one tab.
            CharSequence indent = getIndent(pair.first.size() - 1);
            CharSequence desc = pair.first.pop();
            long time = SystemClock.uptimeMillis() - pair.second.pop();
            Logger.i(LOG_TAG, "%s%s\t%d", indent, desc, time);
            // Removing the entry once the outermost section ends keeps finished threads from
            // staying in the map.
            if (pair.first.empty() || pair.second.empty()) {
                dataMap.remove(curThread);
            }
        }
    }
}
