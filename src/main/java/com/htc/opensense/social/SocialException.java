/*
 * Checked exception that pairs an integer error code with either a message or a cause. It converts
 * to and from an android.os.Message, where arg1 holds the code and obj holds the exception.
 */
package com.htc.opensense.social;

import android.os.Message;

public class SocialException extends Exception {
	private static final long	serialVersionUID	= -5981227470696798516L;
	private int					errorCode;
	private String				errorMsg;
	private Throwable			throwable;

	/**
	 * Instantiates a new social exception.
	 */
	public SocialException() {
	}

	/**
	 * Instantiates a new social exception with the error code and caused by an exception.
	 *
	 * @param error the error code
	 * @param throwable the throwable
	 */
	public SocialException(int error, Exception throwable) {
		super(throwable);
		this.errorCode = error;
		this.throwable = throwable;
	}

	/**
	 * Instantiates a new social exception.
	 *
	 * @param error the error code
	 * @param msg the message
	 */
	public SocialException(int error, String msg) {
		super(msg);
		this.errorCode = error;
		this.errorMsg = msg;
	}

	/**
	 * Instantiates a new social exception.
	 *
	 * @param msg the msg
	 */
	public SocialException(Message msg) {
		// When obj is null, a new Throwable becomes the superclass cause, but the throwable field
		// stays null, so getCause returns null in that case.
		super(msg.obj != null ? (Throwable) msg.obj : new Throwable());
		this.errorCode = msg.arg1;
		this.throwable = (Throwable) msg.obj;
	}

	/**
	 * Instantiates a new social exception with a cause
	 *
	 * @param throwable the exception
	 */
	public SocialException(Exception throwable) {
		super(throwable);
		this.throwable = throwable;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getCause()
	 */
	@Override
	public Throwable getCause() {
		// Returns the field rather than the superclass cause, so the message-only constructors
		// give a null cause.
		return throwable;
	}

	/**
	 * Gets the error code.
	 *
	 * @return the error code
	 */
	public int getCode() {
		return errorCode;
	}

	/**
	 * Gets the error message.
	 *
	 * @return the error message
	 */
	public String getErrorMessage() {
		return errorMsg;
	}

	/**
	 * Returns a Message instance.
	 *
	 * @return a message object
	 */
	public Message toMessage() {
		// The what value is 0 and no target handler is set. Passing this Message back to the
		// Message constructor builds an exception with the same code, whose cause is this one.
		Message msg = Message.obtain(null, 0);
		msg.obj = this;
		msg.arg1 = errorCode;
		return msg;
	}
}
