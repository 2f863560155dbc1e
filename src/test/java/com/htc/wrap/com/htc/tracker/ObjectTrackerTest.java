/*
 * Checks the ObjectTracker singleton. A visitor tracked while the key is null is called on a visit
 * to a key set later. One tracked under the current key is called on a visit to that key until
 * removed, and one tracked under another key is not called.
 */
package com.htc.wrap.com.htc.tracker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Visitors tracked under a key are called on visit; ones tracked before a key wait for one. */
public class ObjectTrackerTest {

    @Test
    public void visitsTheVisitorsOfAKey() {
        ObjectTracker tracker = ObjectTracker.getInstance();
        final int[] calls = new int[3];
        ObjectTracker.Visitor a = new ObjectTracker.Visitor() {
            public void visit() { calls[0]++; }
        };
        ObjectTracker.Visitor b = new ObjectTracker.Visitor() {
            public void visit() { calls[1]++; }
        };
        ObjectTracker.Visitor c = new ObjectTracker.Visitor() {
            public void visit() { calls[2]++; }
        };
        // new String makes a separate object from the "page" literal.
        String key = new String("page");
        // The singleton keeps its key between uses, so the key is cleared before tracking and
        // again at the end.
        tracker.setKey(null);
        tracker.track(a);
        tracker.setKey(key);
        tracker.track(b);
        tracker.track("other", c);

        tracker.visit(key);
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
        assertEquals(0, calls[2]);

        tracker.remove(b);
        tracker.visit(key);
        assertEquals(2, calls[0]);
        assertEquals(1, calls[1]);
        tracker.setKey(null);
    }
}
