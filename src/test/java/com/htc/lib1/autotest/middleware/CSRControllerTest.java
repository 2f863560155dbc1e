/*
 * Tests that CSRController passes recorded events on only while a callback is set. Recording
 * before a callback is set and after it is cleared drops the event, so only the event between the
 * two calls arrives.
 */
package com.htc.lib1.autotest.middleware;

import static org.junit.Assert.assertEquals;

import android.os.Handler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Autotest event hook: recorded events reach the callback once one is set. */
public class CSRControllerTest {

    @Test
    public void recordsOnlyWhileACallbackIsSet() {
        // An anonymous subclass fills in the abstract members with stubs, so only the recording
        // logic is tested.
        CSRController controller = new CSRController(null, null) {
            public Handler getHandler() { return null; }
            public ISRSpy getSpy() { return null; }
            public void injectEvent(CSREvent event) { }
            public String[] genActionString(CSREvent event) { return new String[0]; }
        };
        final List<CSREvent> recorded = new ArrayList<CSREvent>();
        CSREvent first = new CSREvent();
        CSREvent second = new CSREvent();

        // No callback is set yet, so this event goes nowhere.
        controller.recordEvent(first);
        controller.setCallback(new ISRCallback() {
            public void record(CSREvent event) { recorded.add(event); }
        });
        controller.recordEvent(second);
        // Clearing the callback stops forwarding; the later record of first is dropped.
        controller.setCallback(null);
        controller.recordEvent(first);

        // Only second, recorded while the callback was set, arrives.
        assertEquals(1, recorded.size());
        assertEquals(second, recorded.get(0));
    }
}
