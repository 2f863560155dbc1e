/*
 * Parcelable error record for remote calls. An ErrorCode, a detail message and a failed flag
 * travel through the parcel. The SocialNetworkException built from the record is created lazily,
 * cached and never parceled. Callers either mark the record failed and throw, or inspect it after
 * a call and convert it with toRemoteException.
 */
package com.htc.opensense.social;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class RemoteError implements Parcelable {
	public static final Parcelable.Creator<RemoteError> CREATOR = new Parcelable.Creator<RemoteError>() {
		@Override
		public RemoteError createFromParcel(Parcel in) {
			return new RemoteError(in);
		}

		@Override
		public RemoteError[] newArray(int size) {
			return new RemoteError[size];
		}
	};
	/**
	 * Stays UNKNOWN and unfailed until a setter or one of the throw methods changes these fields.
	 */
	private ErrorCode									code	= ErrorCode.UNKNOWN;
	private String										detailMsg = null;
	/**
	 * Cached exception shared by getException, getAuthException and toRemoteException, so all
	 * three return the same instance once one exists.
	 */
	private SocialNetworkError.SocialNetworkException	e		= null;
	private boolean										failed	= false;

	public RemoteError() {
	}

	RemoteError(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Generate/build a social exception with the error code and detail message and then throw.
	 *
	 * @param errorCode the error code
	 * @param detailMsg cause
	 * @throws SocialNetworkError.SocialNetworkException the social network exception
	 */
	public static void throwException(ErrorCode errorCode, String detailMsg) throws SocialNetworkError.SocialNetworkException {
		RemoteError re = new RemoteError();
		re.code = errorCode;
		re.detailMsg = detailMsg;
		re.failed = true;

		// Always throws here, because failed was set just above.
		re.toRemoteException();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Sets the error code to NOT_LOGIN and returns the exception for this error.
	 *
	 * @return the auth exception
	 */
	public SocialNetworkError.SocialNetworkException getAuthException() {
		// Overwrites the stored code before building. If the exception was already cached, the
		// same cached instance is returned.
		code = ErrorCode.NOT_LOGIN;
		return getException();
	}

	/**
	 * Gets the error code.
	 *
	 * @return the code
	 */
	public ErrorCode getCode() {
		return code;
	}

	/**
	 * Gets the detail message.
	 *
	 * @return the detail message
	 */
	public String getDetailMsg() {
		return detailMsg;
	}

	/**
	 * Gets the exception.
	 *
	 * @return the exception
	 */
	public SocialNetworkError.SocialNetworkException getException() {
		if (e == null) {
			e = new SocialNetworkError.SocialNetworkException(this);
		}

		return e;
	}

	/**
	 * Checks if is failed.
	 *
	 * @return true, if is failed
	 */
	public boolean isFailed() {
		return failed;
	}

	public void readFromParcel(Parcel in) {
		// Reads the fields in the order writeToParcel writes them: int, string, byte. Ints that
		// match no constant become UNKNOWN.
		code = ErrorCode.valueOf(in.readInt());
		detailMsg = in.readString();
		failed = in.readByte() != 0;
	}

	/**
	 * Sets the error code.
	 *
	 * @param code the code to set
	 */
	public void setCode(ErrorCode code) {
		this.code = code;
	}

	/**
	 * Sets the detail message.
	 *
	 * @param cause the new detail message
	 */
	public void setDetailMsg(String cause) {
		this.detailMsg = cause;
	}

	/**
	 * Sets the error status.
	 *
	 * @param failed the failed value to set
	 */
	public void setFailed(boolean failed) {
		this.failed = failed;
	}
	
	/**
	 * Throw remote error.
	 *
	 * @param errorCode the error code
	 * @param cause the cause
	 * @throws RemoteException the remote exception
	 */
	public void throwRemoteError(ErrorCode errorCode, String cause)
			throws RemoteException {
		code = errorCode;
		detailMsg = cause;
		failed = true;
		
		// The RemoteException carries no data. The code and cause stay in this object for the
		// caller to read.
		throw new RemoteException();
	}
	
	void toRemoteException()
			throws SocialNetworkError.SocialNetworkException {
		// Does nothing for an unfailed error, so it can be called after every remote call.
		if (!failed) return;
		
		if (e == null) {
			e = new SocialNetworkError.SocialNetworkException(this);
		}
		
		throw e;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(code.value());
		out.writeString(detailMsg);
		// Sends the boolean as one byte, 1 or 0.
		out.writeByte((byte) (failed ? 1 : 0));
	}

}
