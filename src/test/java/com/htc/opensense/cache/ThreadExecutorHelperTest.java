/*
 * Checks ThreadExecutorHelper's queue once all eight worker threads are blocked. Eight Tasks wait
 * on a shared gate latch, so each later submission must wait in the queue. A plain Runnable is
 * then refused with ClassCastException, while Comparable Tasks are accepted. Opening the gate lets
 * all ten Tasks record themselves before the pool is shut down.
 */
package com.htc.opensense.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The pool of eight threads: once all are busy, a task waits in a priority queue, so it must be Comparable. */
public class ThreadExecutorHelperTest {

    static class Task implements Runnable, Comparable<Task> {
        final int priority;
        final CountDownLatch gate;
        final CountDownLatch done;
        final List<Integer> order;

        Task(int priority, CountDownLatch gate, CountDownLatch done, List<Integer> order) {
            this.priority = priority;
            this.gate = gate;
            this.done = done;
            this.order = order;
        }

        public void run() {
            try {
                gate.await();
            } catch (InterruptedException e) {
                // An interrupted task returns without counting down done, so the test's await
                // would time out rather than pass.
                return;
            }
            order.add(priority);
            done.countDown();
        }

        public int compareTo(Task other) {
            // Smaller priorities sort first, so priority 1 orders before 2.
            return priority - other.priority;
        }
    }

    @Test
    public void onceEightRunWaitingTasksMustBeComparable() throws Exception {
        ThreadExecutorHelper pool = new ThreadExecutorHelper();
        CountDownLatch busy = new CountDownLatch(1);
        // 10 = the eight blocking Tasks plus the two queued ones; the refused Runnable never runs.
        CountDownLatch done = new CountDownLatch(10);
        // Synchronized because the Tasks add to the list from several pool threads at once.
        List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        for (int i = 0; i < 8; i++) {
            pool.execute(new Task(100, busy, done, order));
        }
        try {
            pool.execute(new Runnable() {
                public void run() { }
            });
            fail();
        } catch (ClassCastException expected) {
        }
        pool.execute(new Task(2, busy, done, order));
        pool.execute(new Task(1, busy, done, order));
        // Opening the gate releases the eight running Tasks, which frees threads for the two
        // queued ones.
        busy.countDown();

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(10, order.size());
        pool.shutDown();
        assertTrue(pool.isShutDown());
    }
}
