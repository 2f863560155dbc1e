package com.htc.util.phone;

/**
 * The dock state helper that ConfigurationHelper holds a slot for; it keeps no state.
 */
public class DockHelper {
}
