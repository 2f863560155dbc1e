/*
 * Runs HtcCipherTool.main with System.out redirected so its output can be read. Argument lists
 * with too few values, an unknown flag or an upper-case flag must print the usage line. Valid -e
 * and -d runs must throw the key refusal and leave no output file.
 */
package com.htc.encrypt.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

/** The command-line cipher tool: usage on bad arguments, and -e/-d up to the withheld key. */
public class HtcCipherToolTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds the real stdout so restore can put it back; otherwise later tests would print into a
     * discarded buffer.
     */
    private final PrintStream stdout = System.out;

    @After
    public void restore() {
        System.setOut(stdout);
    }

    @Test
    public void badArgumentsPrintUsage() throws Exception {
        // The cases are a missing output path, an unknown flag, and -E, which shows the flags are
        // case-sensitive.
        for (String[] args : new String[][] {{"-e", "a"}, {"-x", "a", "b"}, {"-E", "a", "b"}}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Autoflush is on, so printed lines reach the buffer before it is read.
            System.setOut(new PrintStream(out, true, "UTF-8"));
            HtcCipherTool.main(args);
            assertTrue(out.toString("UTF-8").contains("Usage: java -jar HtcCipherTool.jar {-e|-d} inputFile outputFile"));
        }
    }

    @Test
    public void encryptAndDecryptStopAtTheKey() throws Exception {
        File input = folder.newFile("in.txt");
        // The first byte 2 makes -d reach the version-2 algorithm instead of failing on an unknown
        // version.
        Files.write(input.toPath(), new byte[] {2, 10, 20});
        File output = new File(folder.getRoot(), "out");
        for (String mode : new String[] {"-e", "-d"}) {
            try {
                HtcCipherTool.main(new String[] {mode, input.getPath(), output.getPath()});
                fail("expected the key refusal");
            } catch (IllegalArgumentException e) {
                assertEquals("Empty key", e.getMessage());
            }
        }
        assertFalse(output.exists());
    }
}
