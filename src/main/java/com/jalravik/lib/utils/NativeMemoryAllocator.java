/*
 * Allocates direct ByteBuffers in native byte order and reports failure as null instead of
 * throwing. freeBuffer only resets position and limit; the memory stays with the buffer until the
 * garbage collector reclaims it.
 */
package com.jalravik.lib.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Gives the direct buffers that the image libraries read and write.
 */
public class NativeMemoryAllocator {

    private static final String VERSION = "NativeMemoryAllocator Ver.1.0.0";

    /**
     * @param size buffer size in bytes
     * @return a direct buffer in native byte order, or null when the size is negative or the
     *         memory can't be had
     */
    public static ByteBuffer allocateBuffer(int size) {
        if (size < 0) {
            return null;
        }
        try {
            // Native order lets native code read multi-byte values without swapping. A size of 0
            // gives an empty buffer, not null.
            return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Gives a buffer back. The memory of a direct buffer is released once nothing refers to it.
     */
    public static void freeBuffer(ByteBuffer buffer) {
        if (buffer != null) {
            // clear does not zero the contents; a buffer reused afterwards still holds its old
            // bytes.
            buffer.clear();
        }
    }

    public static String getVersion() {
        return VERSION;
    }
}
