/*
 * A deprecated stream-wrapping API whose static methods are all stubs. They ignore every argument,
 * never call the seed getter, and return null or false, so callers never get a wrapped stream or a
 * positive detection.
 */
package com.htc.report.ulog.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Wrap and log InputStream/OutStream logging.
 *
 * <p><b>Notice: This feature is no longer supported; every method returns a default value.</b></p>
 */
@Deprecated
public final class WrapLogStream {
    /**
     * The private constructor stops instantiation, since every member is static.
     */
    private WrapLogStream() {}

    /**
     * Interface to get "seed" to wrap/unwrap log stream.
     */
    @Deprecated
    public static interface WrapSeedGetter {
        /**
         * Gets a "seed" data to wrap/unwrap log stream.
         *
         * @return seed bytes
         */
        byte[] get();
    }

    /**
     * No longer supported.
     *
     * @param is input stream
     * @param getter the getter to get "seed" to wrap log stream
     * @return always {@code null}
     *
     * @throws GeneralSecurityException
     * @throws IOException
     */
    @Deprecated
    public static InputStream concatenateInputStream(InputStream is, WrapSeedGetter getter) throws GeneralSecurityException, IOException {
        // The declared GeneralSecurityException and IOException are never thrown here, but callers
        // must still handle them; the given stream is neither read nor closed.
        return null;
    }

    /**
     * No longer supported.
     *
     * @param os output stream
     * @param append append flag
     * @param getter the getter to get "seed" to wrap log stream
     * @return always {@code null}
     *
     * @throws GeneralSecurityException
     * @throws IOException
     */
    @Deprecated
    public static OutputStream concatenateOutputStream(OutputStream os, boolean append, WrapSeedGetter getter) throws GeneralSecurityException, IOException {
        return null;
    }

    @Deprecated
    public static boolean isLogStream(InputStream is) throws IOException {
        // Reports false for every stream without reading from it, so the stream's position is left
        // as it was.
        return false;
    }

}
