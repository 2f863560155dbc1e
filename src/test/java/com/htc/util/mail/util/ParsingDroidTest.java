/*
 * Runs ParsingDroid's shared instance over one body, with image-link and URL-link parsing both
 * requested over its whole length. The image result must be the index where the img tag starts,
 * and the last link span must cover the bare URL after it.
 */
package com.htc.util.mail.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mail body parsing: where the quoted text starts, the first remote image and the links. */
@RunWith(RobolectricTestRunner.class)
public class ParsingDroidTest {

    @Test
    public void findsImageAndLinks() {
        String body = "See <img src=http://example.com/a.png> and http://example.com/page now";
        ParsingDroid.ParseRequest request = new ParsingDroid.ParseRequest();
        // Each request method takes how far into the body to parse; the full length covers both
        // links.
        request.parseImageLink(body.length());
        request.parseUrlLink(body.length());

        ParsingDroid.ParseResult result = ParsingDroid.getInstance().parsingStart(body, request);

        assertEquals(body.indexOf("<img"), result.getImageLinkResult());
        ParsingDroid.IndexPair link = result.getLinkLocationResult().get(result.getLinkLocationResult().size() - 1);
        // The pair's second index is inclusive, hence the + 1 for substring's exclusive end.
        assertEquals("http://example.com/page", body.substring(link.getFirstIndex(), link.getSecondIndex() + 1));
    }
}
