/*
 * Checked exception with just a message; it adds no fields or cause.
 */
package com.evdaro.services;

public class DeviceException extends Exception {
    private static final long serialVersionUID = 1L;

    public DeviceException(String message) {
        super(message);
    }
}
