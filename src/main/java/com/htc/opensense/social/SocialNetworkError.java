/*
 * An outer holder class whose nested exception wraps a RemoteError, so callers can catch it and
 * read the error back.
 */
package com.htc.opensense.social;

/** Errors of the social network services. */
public class SocialNetworkError {
    /** The error that a social network service reported, as an exception. */
    public static class SocialNetworkException extends Exception {
        private final RemoteError mError;

        public SocialNetworkException(RemoteError error) {
            // getMessage returns the error's detail message.
            super(error.getDetailMsg());
            mError = error;
        }

        public RemoteError getError() {
            return mError;
        }
    }
}
