/*
 * Checks StringCrypto built from a password. Its hex strings carry the algorithm version in their
 * first two hex digits, and the test also covers the static hex codec in both directions.
 */
package com.htc.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/** String encryption: the cipher keys are withheld, so both directions stop at the key. */
public class StringCryptoTest {

    private final StringCrypto crypto = StringCrypto.newInstance("secret");

    private static void assertRefused(String message, Runnable run) {
        try {
            run.run();
            fail("expected a refusal");
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void encryptAndDecryptStopAtTheWithheldKey() {
        assertRefused("Empty key", () -> crypto.encrypt("hello"));
        // Version 2 (AES) and version 1 (triple DES) data both reach their key.
        assertRefused("Empty key", () -> crypto.decrypt("02" + "00112233445566778899AABBCCDDEEFF"));
        // Sixteen hex digits make eight bytes of version-1 payload.
        assertRefused("Empty key", () -> crypto.decrypt("01" + "0011223344556677"));
        // "09" selects version 9, which has no algorithm.
        assertRefused("There is no Cryptographic algorithm with version: 9", () -> crypto.decrypt("09AB"));
    }

    @Test
    public void hexCodecRules() {
        // Each byte becomes two upper-case digits, so -1 gives FF; null gives an empty string.
        assertEquals("00A5FF", StringCrypto.toHex(new byte[] {0, (byte) 0xA5, -1}));
        assertEquals("", StringCrypto.toHex(null));
        // A trailing odd digit is dropped, so "A5F" gives the single byte 0xA5, and "A" alone
        // gives null.
        assertArrayEquals(new byte[] {(byte) 0xA5}, StringCrypto.toByte("A5F"));
        assertNull(StringCrypto.toByte("A"));
    }
}
