/*
 * Lazily created process-wide singleton that samples running app processes on its own background
 * HandlerThread. resume installs the listener and posts mUpdate. mUpdate measures through update,
 * posts the result code to the main thread and reposts itself while still resumed. pause ends that
 * loop. Package code reads the totals directly from the fields under mLock.
 */
package com.htc.wrap.android.os.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps totals of the running processes' memory, split into foreground, service and background
 * processes, and refreshes them every REFRESH_INTERVAL ms while resumed. After each refresh the
 * listener is told on the main thread: REFRESH_STRUCTURE when the set of processes changed,
 * otherwise REFRESH_DATA. The totals are read and written under mLock.
 */
class RunningState {
    static final int REFRESH_DATA = 1;
    static final int REFRESH_STRUCTURE = 2;
    private static final long REFRESH_INTERVAL = 2000;

    interface OnRefreshUiListener {
        void onRefreshUi(int what);
    }

    private static RunningState sInstance;

    /**
     * Guards the totals, mResumed, the listener and mLastPids, which the main and background
     * threads both touch.
     */
    final Object mLock = new Object();
    long mBackgroundProcessMemory;
    long mForegroundProcessMemory;
    int mNumBackgroundProcesses;
    int mNumForegroundProcesses;
    int mNumServiceProcesses;

    private final Context mApplicationContext;
    private final ActivityManager mAm;
    private final InterestingConfigChanges mInterestingConfigChanges = new InterestingConfigChanges();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Handler mBackgroundHandler;
    /**
     * Pids seen by the last update, in ActivityManager's order; comparing against them decides
     * between REFRESH_STRUCTURE and REFRESH_DATA.
     */
    private final List<Integer> mLastPids = new ArrayList<Integer>();
    private OnRefreshUiListener mRefreshUiListener;
    private boolean mResumed;

    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            // update does its binder calls outside the lock; only its final store takes mLock, so
            // resume and pause are not held up by sampling.
            final int what = update() ? REFRESH_STRUCTURE : REFRESH_DATA;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the event is delivered, so a pause between posting
                    // and delivery drops the event instead of calling a removed listener.
                    OnRefreshUiListener l = mRefreshUiListener;
                    if (l != null) {
                        l.onRefreshUi(what);
                    }
                }
            });
            // Rescheduling checks mResumed under the lock. That way a pause made while update was
            // running still ends the loop, even though its removeCallbacks could not cancel a run
            // already executing.
            synchronized (mLock) {
                if (mResumed) {
                    mBackgroundHandler.postDelayed(this, REFRESH_INTERVAL);
                }
            }
        }
    };

    static RunningState getInstance(Context context) {
        synchronized (RunningState.class) {
            if (sInstance == null) {
                sInstance = new RunningState(context);
            }
            return sInstance;
        }
    }

    private RunningState(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold the
        // context passed in by its caller.
        mApplicationContext = context.getApplicationContext();
        mAm = (ActivityManager) mApplicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Sampling runs on this background-priority thread so that the ActivityManager calls stay
        // off the main thread.
        HandlerThread thread = new HandlerThread("RunningState:Background",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mBackgroundHandler = new Handler(thread.getLooper());
    }

    void resume(OnRefreshUiListener listener) {
        synchronized (mLock) {
            mResumed = true;
            mRefreshUiListener = listener;
            // A changed configuration empties mLastPids. The next update then differs whenever any
            // process is running, so it reports REFRESH_STRUCTURE.
            if (mInterestingConfigChanges.applyNewConfig(mApplicationContext.getResources())) {
                mLastPids.clear();
            }
            // Removing before posting leaves at most one pending mUpdate, so repeated resume calls
            // don't start parallel loops.
            mBackgroundHandler.removeCallbacks(mUpdate);
            mBackgroundHandler.post(mUpdate);
        }
    }

    void pause() {
        synchronized (mLock) {
            mResumed = false;
            mRefreshUiListener = null;
            mBackgroundHandler.removeCallbacks(mUpdate);
        }
    }

    /** Re-reads the processes and their memory; returns whether the set of processes changed. */
    private boolean update() {
        List<ActivityManager.RunningAppProcessInfo> procs = mAm.getRunningAppProcesses();
        // A null list is treated as no processes, giving zero totals and an empty pid list.
        if (procs == null) {
            procs = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        }
        int[] pids = new int[procs.size()];
        List<Integer> pidList = new ArrayList<Integer>();
        for (int i = 0; i < pids.length; i++) {
            pids[i] = procs.get(i).pid;
            pidList.add(pids[i]);
        }
        // One call covers all pids; entry i lines up with procs.get(i).
        Debug.MemoryInfo[] mem = mAm.getProcessMemoryInfo(pids);

        long background = 0, foreground = 0;
        int numBackground = 0, numForeground = 0, numService = 0;
        for (int i = 0; i < pids.length; i++) {
            // A missing entry counts as 0 bytes. getTotalPss is in kilobytes, so 2048 becomes
            // 2,097,152 bytes; the long multiplier keeps large totals from overflowing int.
            long bytes = (mem != null && i < mem.length && mem[i] != null)
                    ? mem[i].getTotalPss() * 1024L : 0;
            int importance = procs.get(i).importance;
            // Larger importance values mean less important processes. Example: 400 (cached) or
            // above is background, 300 (service) up to below 400 is service, and 100 (foreground)
            // is foreground. Service processes get their own count but add to the foreground
            // memory total.
            if (importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED) {
                numBackground++;
                background += bytes;
            } else if (importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                numService++;
                foreground += bytes;
            } else {
                numForeground++;
                foreground += bytes;
            }
        }
        synchronized (mLock) {
            mBackgroundProcessMemory = background;
            mForegroundProcessMemory = foreground;
            mNumBackgroundProcesses = numBackground;
            mNumForegroundProcesses = numForeground;
            mNumServiceProcesses = numService;
            // List.equals compares position by position, so the same pids in a different order
            // also count as a structure change.
            boolean changed = !pidList.equals(mLastPids);
            mLastPids.clear();
            mLastPids.addAll(pidList);
            return changed;
        }
    }
}
