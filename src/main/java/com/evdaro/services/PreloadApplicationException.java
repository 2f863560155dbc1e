/*
 * Checked exception holding only a message; it defines no cause or extra state.
 */
package com.evdaro.services;

public class PreloadApplicationException extends Exception {
    private static final long serialVersionUID = 1L;

    public PreloadApplicationException(String message) {
        super(message);
    }
}
