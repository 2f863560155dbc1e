/*
 * A single-method listener: the controller calls record once per captured event.
 */
package com.htc.lib1.autotest.middleware;

/**
 * Receives the events that a CSRController records.
 */
public interface ISRCallback {
	void record(CSREvent event);
}
