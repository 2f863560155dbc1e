/*
 * Writes text in a chosen encoding, optionally after raw prefix bytes such as a byte order mark,
 * and checks which bits checkEncodeFormat sets for the resulting file.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The encoding bit mask that the subtitle parsers pick a charset by. */
@RunWith(RobolectricTestRunner.class)
public class CharacterSetHelperTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Joins the prefix and the encoded body into a new temp file, so the helper reads exactly
     * those bytes.
     */
    private int check(String text, String charset, byte... prefix) throws Exception {
        File file = folder.newFile();
        byte[] body = text.getBytes(Charset.forName(charset));
        byte[] all = new byte[prefix.length + body.length];
        System.arraycopy(prefix, 0, all, 0, prefix.length);
        System.arraycopy(body, 0, all, prefix.length, body.length);
        Files.write(file.toPath(), all);
        return new CharacterSetHelper().checkEncodeFormat(file.getPath());
    }

    @Test
    public void masksTheEncodingsThatFitTheBytes() throws Exception {
        // Pure ASCII sets no bit.
        assertEquals(0, check("1\n00:00:01,000 --> 00:00:02,000\nplain\n", "US-ASCII"));
        // UTF-8, and UTF-16LE marked with a byte order mark, both give 16 and nothing else.
        assertEquals(16, check("caf\u00e9 \u4f60\u597d", "UTF-8"));
        assertEquals(16, check("abc", "UTF-16LE", (byte) 0xFF, (byte) 0xFE));
        // Hiragana is not Big5 or EUC-KR
        int japanese = check("\u3053\u3093\u306b\u3061\u306f\u3001\u4e16\u754c", "Shift_JIS");
        // The mask can hold several bits at once, so each bit is tested alone: Shift_JIS text sets
        // bit 1 while bits 4, 8 and 16 stay clear.
        assertEquals(1, japanese & 1);
        assertEquals(0, japanese & (4 | 8 | 16));
        // Hangul syllables fit EUC-KR
        assertEquals(8, check("\uc548\ub155\ud558\uc138\uc694", "EUC-KR") & 8);
        // A file that does not exist gives 0, the same result as plain ASCII.
        assertEquals(0, new CharacterSetHelper().checkEncodeFormat(new File(folder.getRoot(), "missing.srt").getPath()));
    }
}
