/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package com.htc.medialinkhd;

/**
 * Declared by the HtcDLNAServiceManager constructor for a session cookie that is not available.
 */
public class CookieException extends Exception {
	public CookieException(String message) {
		super(message);
	}
}
