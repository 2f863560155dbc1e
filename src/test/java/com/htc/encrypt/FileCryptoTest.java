/*
 * Drives file encryption and decryption through FileCrypto and HtcFileCrypto, using small files
 * written into a temporary folder. The first byte of an input to decrypt is read as an algorithm
 * version. Version 2 reaches its algorithm and throws IllegalArgumentException("Empty key"), an
 * unknown version throws a message that names it, and a missing input throws
 * FileNotFoundException.
 */
package com.htc.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** File encryption: the version byte picks the algorithm, whose withheld key stops the job. */
@RunWith(RobolectricTestRunner.class)
public class FileCryptoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the given bytes to a new file under the temporary root; try-with-resources closes the
     * stream so later reads see every byte.
     */
    private File file(String name, byte... content) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    @Test
    public void encryptingAFileStopsAtTheKeyAndWritesNothing() throws Exception {
        File plain = file("plain.txt", "hello".getBytes("UTF-8"));
        File out = new File(folder.getRoot(), "out.bin");
        try {
            FileCrypto.createEncryptedFile(plain.getPath(), out.getPath());
            fail("expected the key refusal");
        } catch (IllegalArgumentException e) {
            assertEquals("Empty key", e.getMessage());
        }
        // The refusal must come before the output file is created, so nothing is left at the
        // output path.
        assertFalse(out.exists());
    }

    @Test
    public void decryptionIsChosenByTheVersionByte() throws Exception {
        // The leading 2 is the version byte, and the three bytes after it are the payload.
        String aes = file("aes.bin", new byte[] {2, 1, 2, 3}).getPath();
        // Version 7 matches no algorithm, so the error message names 7.
        String unknown = file("unknown.bin", new byte[] {7, 1, 2, 3}).getPath();
        String out = new File(folder.getRoot(), "out.txt").getPath();
        try {
            HtcFileCrypto.getDecryptedFile(aes, RuntimeEnvironment.getApplication());
            fail("expected the key refusal");
        } catch (IllegalArgumentException e) {
            assertEquals("Empty key", e.getMessage());
        }
        try {
            FileCrypto.createDecryptedFile(unknown, out);
            fail("expected an unknown version");
        } catch (IllegalArgumentException e) {
            assertEquals("There is no Cryptographic algorithm with version: 7", e.getMessage());
        }
        try {
            // The missing input must be reported even though the second argument is null.
            HtcFileCrypto.getEncryptedFile(new File(folder.getRoot(), "missing").getPath(), null);
            fail("expected a missing file");
        } catch (FileNotFoundException e) {
            // the input must exist
        }
    }
}
