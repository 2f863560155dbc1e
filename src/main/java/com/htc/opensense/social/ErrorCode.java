/*
 * Lists error codes that travel between processes as plain ints, with a reverse lookup from an int
 * to its constant.
 */
package com.htc.opensense.social;

/**
 * The Enum ErrorCode.
 * 
 */
public enum ErrorCode {
	GENERAL(1000),
	API_NOTSUPPORTED(1001),
	NETWORK_ERROR(1002),
	SERVICE_NOT_AVAILABLE(1003),
	SERVER_ERROR(1005),
	UNKNOWN(9999),

	NOT_LOGIN(-1),
	SESSION_ESPIRED(-2),
	ACCESS_TOKEN_EXPIRED(-3),
	NULL_PAREMETERS(-4),
	RATE_LIMIT_EXCEEDED(-5),
	DUPLICATE_STREAM(-6),
	;
	
	/**
	 * Looks up the error code for an integer value.
	 *
	 * @param code the integer error code
	 * @return the matching error code, or UNKNOWN if none matches
	 */
	public static ErrorCode valueOf(int code) {
		// Scans every constant in turn. An unlisted value, such as 1004, falls through to UNKNOWN.
		for (ErrorCode ec : values()) {
			if (ec.value() == code) return ec;
		}

		return UNKNOWN;
	}
	
	/**
	 * The int that RemoteError writes to parcels.
	 */
	private final int	code;
	private ErrorCode(int code) {
		this.code = code;
	}

	/**
	 * Gets the integer code value
	 *
	 * @return the int value
	 */
	public int value() {
		return code;
	}
}
