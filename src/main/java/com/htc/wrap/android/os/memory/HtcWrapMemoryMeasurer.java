/*
 * Measures device memory on a worker thread and reports it through a listener in two steps. The
 * first result takes free plus cached memory from the kernel's memory info as available. The
 * second subtracts the secondary server threshold and adds the memory of background processes
 * counted by the shared RunningState. doResume registers the listener and resumes RunningState
 * with an internal callback whose refresh events start new measurements; doPause clears the
 * listener and pauses RunningState.
 */
package com.htc.wrap.android.os.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.android.internal.util.MemInfoReader;
import com.htc.htcjavaflag.HtcBuildFlag;

/**
 * A helper class for approximate and exact measurement, especially with the regard to the background process
 */
public class HtcWrapMemoryMeasurer {
    private static final String TAG = HtcWrapMemoryMeasurer.class.getSimpleName();
    private static final boolean DEBUG = HtcBuildFlag.Htc_DEBUG_flag;
    private Context mContext;
    private RunningState mState;
    private ActivityManager mAm;
    /**
     * Each callback reads this into a local first, so clearing it in doPause stops later
     * deliveries. A pause between the two callbacks can leave only the approximate result
     * delivered.
     */
    private MeasurementListener mMeasurementListener;
    
    /**
     * The information about memory
     * 
     */
    public static class MemoryInfo extends ActivityManager.MemoryInfo {
        /**
         * Byte counts filled by measureInBackground, kept alongside the availMem and threshold
         * fields inherited from the platform class.
         */
        public long totalMem;
        public long cacheMem;
        public long freeMem;
        public long usedMem;
        
        public MemoryInfo() {}
        
        /**
         * Used by clone, and to hand the approximate listener an object that later arithmetic does
         * not change.
         */
        public MemoryInfo(MemoryInfo o) {
            availMem = o.availMem;
            cacheMem = o.cacheMem;
            foregroundAppThreshold = o.foregroundAppThreshold;
            freeMem = o.freeMem;
            hiddenAppThreshold = o.hiddenAppThreshold;
            secondaryServerThreshold = o.secondaryServerThreshold;
            threshold = o.threshold;
            totalMem = o.totalMem;
            usedMem = o.usedMem;
            visibleAppThreshold = o.visibleAppThreshold;
        }
        
        @Override
        protected Object clone() throws CloneNotSupportedException {
            // Builds the copy with the constructor instead of super.clone, so the declared
            // CloneNotSupportedException is never thrown here.
            return new MemoryInfo(this);
        }
        
        @Override
        public void readFromParcel(Parcel source) {
            // The four extra longs follow the superclass fields in this exact order, and
            // writeToParcel writes the same order; the two must stay in step.
            super.readFromParcel(source);
            
            totalMem = source.readLong();
            cacheMem = source.readLong();
            freeMem = source.readLong();
            usedMem = source.readLong();
        }
        
        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            
            sb.append(this.getClass().getSimpleName() + ":\n");
            sb.append(" [totalMem=" + totalMem + ", ");
            sb.append("cacheMem=" + cacheMem + ", ");
            sb.append("freeMem=" + freeMem + ", ");
            sb.append("availMem=" + availMem + ", ");
            sb.append("usedMem=" + usedMem + ", ");
            sb.append("secondaryServerThreshold=" + secondaryServerThreshold + "]");
            
            return sb.toString();
        }
        
        public String toString(Context context) {
            StringBuffer sb = new StringBuffer();
            
            sb.append(this.getClass().getSimpleName() + ":\n");
            sb.append("   totalMem: " + android.text.format.Formatter.formatShortFileSize(context, totalMem) + "\n");
            sb.append("   cacheMem: " + android.text.format.Formatter.formatShortFileSize(context, cacheMem) + "\n");
            sb.append("   freeMem: " + android.text.format.Formatter.formatShortFileSize(context, freeMem) + "\n");
            sb.append("   availMem: " + android.text.format.Formatter.formatShortFileSize(context, availMem) + "\n");
            sb.append("   usedMem: " + android.text.format.Formatter.formatShortFileSize(context, usedMem) + "\n");
            sb.append("   secondaryServerThreshold: " + android.text.format.Formatter.formatShortFileSize(context, secondaryServerThreshold) + "\n");
            
            return sb.toString();
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            
            dest.writeLong(totalMem);
            dest.writeLong(cacheMem);
            dest.writeLong(freeMem);
            dest.writeLong(usedMem);
        }
    }

    /**
     * Forwards RunningState refresh events to the outer instance; it is handed to RunningState in
     * doResume.
     */
    private RunningState.OnRefreshUiListener mInternalListener = new RunningState.OnRefreshUiListener() {
        @Override
        public void onRefreshUi(int what) {
            HtcWrapMemoryMeasurer.this.onRefreshUi(what);
        }
    };

    public HtcWrapMemoryMeasurer(Context context) {
        mContext = context;
        mState = RunningState.getInstance(mContext);
        mAm = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
    }
    
    private static void Log(String message) {
        Log.v(TAG, message);
    }

    private void measureInBackground() {
        final Context context = mContext;
        // getMemoryInfo supplies the thresholds; the size fields it sets are overwritten next with
        // values from MemInfoReader.
        MemoryInfo outInfo = new MemoryInfo();
        mAm.getMemoryInfo(outInfo);
        
        MemInfoReader reader = new MemInfoReader();
        reader.readMemInfo();
        
        outInfo.totalMem = reader.getTotalSize();
        outInfo.freeMem = reader.getFreeSize();
        outInfo.cacheMem = reader.getCachedSize();
        // Example: total 2000 MB, free 300 MB and cached 500 MB give avail 800 MB and used 1200
        // MB.
        outInfo.availMem = reader.getFreeSize() + reader.getCachedSize();
        outInfo.usedMem = outInfo.totalMem - outInfo.availMem;
        
        final MeasurementListener approximateListener = mMeasurementListener;
        if (null != approximateListener) {
            approximateListener.onApproximatelyMeasured(outInfo);
            // The listener keeps the object it was given, and the remaining steps work on a fresh
            // copy of it.
            outInfo = new MemoryInfo(outInfo);
        }
        if (DEBUG) {
            Log("Before counting the background process memory in:");
            Log(outInfo.toString());
            Log(outInfo.toString(context));
        }
        
        // The background-memory counter and the debug counters are read while holding
        // mState.mLock.
        synchronized (mState.mLock) {
            /*
             * Deduct the secondary server threshold from Avail, then count the memory of the
             * background processes in as available and recalculate Used from it
             */
            outInfo.availMem -= outInfo.secondaryServerThreshold;
            // Continuing the example with 400 MB of background memory: a threshold of 100 MB gives
            // avail 700 + 400 = 1100 MB and used 900 MB. A threshold of 900 MB would drive avail
            // to -100 MB; the clamp sets it to 0, then adding 400 MB gives 400 MB and used 1600
            // MB.
            if (outInfo.availMem < 0) {
                final long availMem = 0;
                outInfo.availMem = availMem;
            }
            outInfo.availMem += mState.mBackgroundProcessMemory;
            outInfo.usedMem = outInfo.totalMem - outInfo.availMem;
            
            if (DEBUG) {
                Log("mState.mForegroundProcessMemory: " + mState.mForegroundProcessMemory);
                Log("mState.mBackgroundProcessMemory: " + mState.mBackgroundProcessMemory);
                Log("mState.mNumBackgroundProcesses: " + mState.mNumBackgroundProcesses);
                Log("mState.mNumForegroundProcesses: " + mState.mNumForegroundProcesses);
                Log("mState.mNumServiceProcesses: " + mState.mNumServiceProcesses);
            }
        }
        
        if (DEBUG) {
            Log("After counting the background process memory in:");
            Log(outInfo.toString());
            Log(outInfo.toString(context));
        }
        
        final MeasurementListener listener = mMeasurementListener;
        if (null != listener) {
            listener.onExactlyMeasured(outInfo);
        }
    }

    /**
     * Both refresh codes start a new measurement; any other code is ignored.
     */
    private void onRefreshUi(int what) {
        switch (what) {
        case 1:
            measure();
            break;

        case 2:
            measure();
            break;
        }
    }

    public void doPause() {
        mMeasurementListener = null;
        mState.pause();
    }

    /**
     * The listener is set before resuming, so a refresh that arrives right after resume finds it
     * in place.
     */
    public void doResume(MeasurementListener l) {
        mMeasurementListener = l;
        mState.resume(mInternalListener);
    }

    /**
     * Each call starts its own thread, so overlapping calls can run at the same time and finish in
     * any order. Listener methods run on that worker thread.
     */
    public void measure() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                measureInBackground();
            }
        }).start();
    }

    public interface MeasurementListener {
        /**
         * Called with the {@link MemoryInfo} measured before the background processes' memory is counted in
         */
        void onApproximatelyMeasured(MemoryInfo info);
        
        /**
         * Called with the {@link MemoryInfo} that is eventually obtained, which counts the background processes'
         * memory in as available memory
         */
        void onExactlyMeasured(MemoryInfo info);
    }
}
