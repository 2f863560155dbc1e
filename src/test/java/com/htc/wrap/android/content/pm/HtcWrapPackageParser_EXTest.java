/*
 * Checks that a parser which read the test app's own package keeps nothing of it after it then
 * fails on a plain-text file.
 */
package com.htc.wrap.android.content.pm;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parsing a package file: a failed parse keeps no earlier package. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapPackageParser_EXTest {

    @Test
    public void aFailedParseLeavesNoEarlierPackage() throws Exception {
        HtcWrapPackageParser_EX parser = new HtcWrapPackageParser_EX(null);
        // The running test app's installed file is a real package, so this first parse succeeds.
        parser.parsePackage(new File(RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir), null,
                new DisplayMetrics(), 0);
        assertEquals("com.htc", parser.getApplicationInfo().packageName);

        File text = File.createTempFile("text", ".apk");
        text.deleteOnExit();
        // Plain text in a file with an .apk suffix makes the next parse fail.
        Files.write(text.toPath(), "not a package".getBytes());
        parser.parsePackage(text, null, new DisplayMetrics(), 0);
        // The getter throwing NullPointerException shows that nothing is held, and returning
        // normally fails the test.
        try {
            parser.getApplicationInfo();
            throw new AssertionError("the earlier package is still there");
        } catch (NullPointerException expected) {
        }
    }
}
