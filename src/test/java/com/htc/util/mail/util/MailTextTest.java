/*
 * Checks two text helpers. MailUtils converts HTML to plain text and escapes angle brackets.
 * BaseStone.getGroupID_Send gives a 32-character id that is the same for a subject and its reply-
 * and forward-prefixed form and differs for another subject.
 */
package com.htc.util.mail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.htc.util.mail.MailUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mail text helpers: HTML to text, and the conversation id that ignores reply prefixes. */
@RunWith(RobolectricTestRunner.class)
public class MailTextTest {

    @Test
    public void htmlBecomesPlainText() {
        assertEquals("Hello & World", MailUtils.convertHTMLtoPlainText("<b>Hello</b> &amp; World"));
        // htmlEncode goes the other way from the conversion above, turning < and > into entities.
        assertEquals("a&lt;b&gt;", MailUtils.htmlEncode("a<b>"));
    }

    @Test
    public void repliesShareTheConversationOfTheirOriginal() {
        // The three calls differ only in the subject; the addresses, nulls, -1 and the one-element
        // long array are the same.
        String original = BaseStone.getGroupID_Send(RuntimeEnvironment.getApplication(), "a@x", "b@y", "Lunch", null, null, null, -1, new long[1]);
        String reply = BaseStone.getGroupID_Send(RuntimeEnvironment.getApplication(), "a@x", "b@y", "Re: Fwd: Lunch", null, null, null, -1, new long[1]);
        String other = BaseStone.getGroupID_Send(RuntimeEnvironment.getApplication(), "a@x", "b@y", "Dinner", null, null, null, -1, new long[1]);

        assertEquals(32, original.length());
        assertEquals(original, reply);
        assertNotEquals(original, other);
    }
}
