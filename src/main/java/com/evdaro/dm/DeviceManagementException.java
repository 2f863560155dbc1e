/*
 * Checked exception that carries only a message, with no cause or code.
 */
package com.evdaro.dm;

public class DeviceManagementException extends Exception {
    private static final long serialVersionUID = 1L;

    public DeviceManagementException(String message) {
        super(message);
    }
}
