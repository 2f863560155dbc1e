/*
 * Creates CPU-control handles through PowerManagerVendor after checking the flag and level a
 * caller supplies. The PowerManager is fetched lazily from the Context given to the constructor
 * and then reused. Each handle is wrapped in HtcCpuCtrlWrap, which forwards acquire, release,
 * isHeld and setReferenceCounted to the vendor object.
 */
package com.htc.wrap.android.os;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManagerVendor;
import android.os.PowerManagerVendor.HtcCpuCtrl;
import android.os.RemoteException;

/** @hide */
public class HtcWrapPowerManager {
    public static final int PROXIMITY_SCREEN_OFF_WAKE_LOCK = 32;

    /**
     * A non-static inner class, so each wrapper is tied to the HtcWrapPowerManager that created
     * it. Its constructors are private, so instances come only from newHtcCpuCtrlWrap.
     */
    public class HtcCpuCtrlWrap {
    	private HtcCpuCtrl mHtcCpuCtrl = null;
    	private HtcCpuCtrlWrap() { }
    	private HtcCpuCtrlWrap(HtcCpuCtrl htcCpuCtrl) { mHtcCpuCtrl = htcCpuCtrl; }

        public void acquire() { mHtcCpuCtrl.acquire(); }
        public void acquire(long timeout) { mHtcCpuCtrl.acquire(timeout); }
        public boolean isHeld() { return mHtcCpuCtrl.isHeld(); }
        public void release() { mHtcCpuCtrl.release(); }
        public void setReferenceCounted(boolean value) { mHtcCpuCtrl.setReferenceCounted(value); }
    }

    /**
     * Flag bits choose the kind of limit. The level constants below give its value: frequency
     * steps 1 to 5 and core counts 1 to 4.
     */
    public static final int CPU_MAX_FREQ = 0x00001000;
    public static final int CPU_MIN_FREQ = 0x00002000;
    public static final int CPU_MAX_NUM = 0x00004000;
    public static final int CPU_MIN_NUM = 0x00008000;

    public static final int CPU_FREQ_LOWEST = 0x1;
    public static final int CPU_FREQ_LOW = 0x2;
    public static final int CPU_FREQ_MEDIUM = 0x3;
    public static final int CPU_FREQ_HIGH = 0x4;
    public static final int CPU_FREQ_HIGHEST = 0x5;

    public static final int CPU_NUM_SINGLE = 0x1;
    public static final int CPU_NUM_DUAL = 0x2;
    public static final int CPU_NUM_TRIPLE = 0x3;
    public static final int CPU_NUM_QUAD = 0x4;

    public static final int BRIGHTNESS_ON = 255;

    private HtcWrapPowerManager() { }

    private Context mContext = null;
    private PowerManager mPowerManager = null;

    public HtcWrapPowerManager(Context cxt) { mContext = cxt; }

    private PowerManager getPowerManager() 
    { 
    	// With a null Context this stays null on every call, and that null is passed to
    	// PowerManagerVendor.
    	if ((mPowerManager == null) && (mContext != null))
    	{
    		mPowerManager = (PowerManager) mContext.getSystemService("power");
        }

        return mPowerManager; 
    }

    public HtcCpuCtrlWrap newHtcCpuCtrlWrap(int flag, int level, String tag) 
    		throws RemoteException {
        if (tag == null) {
            throw new NullPointerException("tag is null when calling newHtcCpuCtrl(int flags, int level, String tag)");
        }

        // Frequency bits are tested first, so a flag with both a frequency and a count bit is
        // validated against the frequency levels. Flag 0x1000|0x4000 with level 5 is accepted.
        // Flag 0x4000 alone with level 5 throws IllegalArgumentException, because counts stop at
        // 4.
        if (((flag & CPU_MAX_FREQ) == CPU_MAX_FREQ) || ((flag & CPU_MIN_FREQ) == CPU_MIN_FREQ)) {
            switch (level) {
            case CPU_FREQ_LOWEST:
            case CPU_FREQ_LOW:
            case CPU_FREQ_MEDIUM:
            case CPU_FREQ_HIGH:
            case CPU_FREQ_HIGHEST:
            	return new HtcCpuCtrlWrap(PowerManagerVendor.newHtcCpuCtrl(getPowerManager(), flag, level, tag));
            default:
                throw new IllegalArgumentException("level is invalid when calling newHtcCpuCtrl(int flags, int level, String tag)");
            }
        } else if (((flag & CPU_MAX_NUM) == CPU_MAX_NUM) || ((flag & CPU_MIN_NUM) == CPU_MIN_NUM)) {
            switch (level) {
            case CPU_NUM_SINGLE:
            case CPU_NUM_DUAL:
            case CPU_NUM_TRIPLE:
            case CPU_NUM_QUAD:
                return new HtcCpuCtrlWrap(PowerManagerVendor.newHtcCpuCtrl(getPowerManager(), flag, level, tag));
            default:
                throw new IllegalArgumentException("level is invalid when calling newHtcCpuCtrl(int flags, int level, String tag)");
            }
        } else {
            // Reached when flag has none of the four bits set, such as 0 or 0x1; lower bits alone
            // are rejected.
            throw new IllegalArgumentException("flags is invalid when calling initHtcCpuCtrl(int flags, int level, String tag)");
        }
    }
}
