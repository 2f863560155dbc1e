package com.htc.lib1.autotest.middleware;

/**
 * The observer that a CSRController gives the autotest tool.
 */
public interface ISRSpy {
}
