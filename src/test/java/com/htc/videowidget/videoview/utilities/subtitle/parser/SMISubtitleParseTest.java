/*
 * Parses SAMI text for one chosen language class and checks the class list along with the timing
 * and text of each cue. setLangClass picks a class by its index in the style block's order, and it
 * is called before startElement, which does the parsing.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SAMI text: the language classes named in its style block, and the cues of one class. */
@RunWith(RobolectricTestRunner.class)
public class SMISubtitleParseTest {
    /**
     * Each &nbsp; sync has no text of its own; it ends the cue before it, which is how each
     * English cue gets its end time.
     */
    public static final String SAMI = "<SAMI>\n<HEAD>\n<TITLE>clip</TITLE>\n<STYLE TYPE=\"text/css\">\n<!--\n"
            + "P { margin-left:8pt; }\n"
            + ".KRCC { Name:Korean; lang:ko-KR; }\n"
            + ".ENCC { Name:English; lang:en-US; }\n"
            + "-->\n</STYLE>\n</HEAD>\n<BODY>\n"
            + "<SYNC Start=1000><P Class=KRCC>\uc548\ub155\n"
            + "<SYNC Start=1000><P Class=ENCC>Hello<br>world\n"
            + "<SYNC Start=2500><P Class=ENCC>&nbsp;\n"
            + "<SYNC Start=3000><P Class=ENCC>Bye\n"
            + "<SYNC Start=4000><P Class=ENCC>&nbsp;\n"
            + "</BODY>\n</SAMI>\n";

    @Test
    public void readsTheLanguageClassesAndTheCuesOfTheChosenOne() throws Exception {
        SMISubtitleParse parse = new SMISubtitleParse("clip.smi", SAMI);
        // Index 1 selects ENCC, the second class declared.
        parse.setLangClass(1);
        parse.startElement(false, false);

        assertEquals(Arrays.asList("KRCC", "ENCC"), parse.getLangClasses());
        StringBuilder cues = new StringBuilder();
        for (int i = 0; i < parse.getSubtitleSize(); i++) {
            cues.append(parse.getStrPos(i)).append('-').append(parse.getEndPos(i)).append(' ')
                    .append(parse.getSubtitleText(i)).append('|');
        }
        // The KRCC cue and the blank syncs are absent: Hello<br>world becomes two lines ending at
        // 2500, and Bye runs from 3000 to 4000.
        assertEquals("1000-2500 Hello\nworld|3000-4000 Bye|", cues.toString());
    }

    @Test
    public void indentedLowerCaseClassesStillSelectTheirCues() throws Exception {
        // Here the class names are lower case and indented by spaces or a tab, and the class list
        // keeps them exactly as written.
        String sami = "<SAMI>\n<HEAD>\n<STYLE TYPE=\"text/css\">\n<!--\n"
                + "  .krcc { Name:Korean; lang:ko-KR; }\n"
                + "\t.encc { Name:English; lang:en-US; }\n"
                + "-->\n</STYLE>\n</HEAD>\n<BODY>\n"
                + "<SYNC Start=1000><P Class=krcc>\uc548\ub155\n"
                + "<SYNC Start=1000><P Class=encc>Hello\n"
                + "<SYNC Start=3000><P Class=encc>&nbsp;\n"
                + "</BODY>\n</SAMI>\n";
        SMISubtitleParse parse = new SMISubtitleParse("clip.smi", sami);
        parse.setLangClass(1);
        parse.startElement(false, false);

        assertEquals(Arrays.asList("krcc", "encc"), parse.getLangClasses());
        assertEquals(1, parse.getSubtitleSize());
        assertEquals("Hello", parse.getSubtitleText(0).trim());
        // The single cue ends where the next &nbsp; sync starts.
        assertEquals(3000, parse.getEndPos(0));
    }
}
