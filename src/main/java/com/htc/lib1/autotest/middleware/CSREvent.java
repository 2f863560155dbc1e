package com.htc.lib1.autotest.middleware;

/**
 * One user action that a CSRController records and injects.
 */
public class CSREvent {
}
