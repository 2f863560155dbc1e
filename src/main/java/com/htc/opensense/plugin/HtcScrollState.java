/*
 * A single getter through which the host returns one of the three values.
 */
package com.htc.opensense.plugin;

/** The scroll state of the host's list: 0 idle, 1 scrolling by touch, 2 flinging. */
public interface HtcScrollState {
    int getState();
}
