/*
 * Runs submitted tasks on a fixed pool of eight worker threads fed by a priority queue. The
 * constructor builds the pool, execute hands tasks to it, and shutDown stops it, while isShutDown
 * reads its state under the same lock.
 */
package com.htc.opensense.cache;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadExecutorHelper {
    private ThreadPoolExecutor mExecutor = null;
    /**
     * The queue is unbounded, so the pool never grows past its core size of eight, and extra tasks
     * wait here until a thread frees up.
     */
    private final PriorityBlockingQueue<Runnable> mQueue = new PriorityBlockingQueue<Runnable>();
    private static final int MIN_THREADS = 8;
    private static final int MAX_THREADS = 8;
    /**
     * Keep-alive only affects threads above the core size, and since the core and maximum sizes
     * are equal, no thread times out.
     */
    private static final int KEEP_ALIVE_TIME = 1; // Keep alive time in seconds

    public static interface TaskStopExecutor {
        public boolean stop(Object waiter, Runnable task);
    }

    public ThreadExecutorHelper() {
        synchronized (this) {
            mExecutor = new ThreadPoolExecutor(
                MIN_THREADS, MAX_THREADS, KEEP_ALIVE_TIME, TimeUnit.SECONDS, mQueue);
        }
    }

    public void execute(Runnable r) {
        mExecutor.execute(r);
    }

    public boolean isShutDown() {
        boolean result = true;
        synchronized (this) {
            if (mExecutor != null && !mExecutor.isShutdown()) {
                result = false;
            }
        }
        return result;
    }

    public void shutDown() {
        synchronized (this) {
            mExecutor.shutdown();
        }
    }
}
