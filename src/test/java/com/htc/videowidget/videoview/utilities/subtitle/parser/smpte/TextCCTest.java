/*
 * Builds a ClosedCaption record by hand, wraps it in TextCC, and checks four things: the timing,
 * the background colour, the styled text at a scale factor, and a parcel round trip. Size, colour
 * and weight each become their own span over the whole text.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser.smpte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ClosedCaption;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A timed caption record from the player, turned into styled text with its timing and background. */
@RunWith(RobolectricTestRunner.class)
public class TextCCTest {

    @Test
    public void becomesTimedStyledTextOnAHalfOpaqueBackground() {
        ClosedCaption cc = new ClosedCaption();
        cc.setText("Hello");
        // The values stored under keys 7 and 111 come back from begin() and end(), as the
        // assertions below show.
        cc.putObject(7, 1000);
        cc.putObject(111, 2500);
        ClosedCaption.Style style = new ClosedCaption.Style();
        style.fontSize = 20;
        style.textColor = "#FFFF00";
        style.fontWeight = "bold";
        style.backgroundOpacity = 0.5f;
        cc.set_Style(Collections.singletonList(style));
        cc.setBackgroundColor("#0000FF");

        TextCC text = new TextCC(cc);
        assertEquals(1000, text.begin());
        assertEquals(2500, text.end());
        // Opacity 0.5 on #0000FF gives alpha 127, because 0.5 times 255 is 127.5, rounded down.
        assertEquals(Color.argb(127, 0, 0, 255), text.getBackgroundColor());

        SpannableString ss = text.getSpannableString(1.5);
        assertEquals("Hello", ss.toString());
        // The font size of 20 times the 1.5 scale passed in gives 30.
        assertEquals(30, ss.getSpans(0, 5, AbsoluteSizeSpan.class)[0].getSize());
        assertEquals(Color.YELLOW, ss.getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Typeface.BOLD, ss.getSpans(0, 5, StyleSpan.class)[0].getStyle());

        Parcel parcel = Parcel.obtain();
        text.writeToParcel(parcel, 0);
        // The read position is rewound to 0 so that the creator reads from the start of what was
        // written.
        parcel.setDataPosition(0);
        TextCC copy = TextCC.CREATOR.createFromParcel(parcel);
        assertEquals("Hello", copy.toString());
        assertEquals(2500, copy.end());
        assertTrue(!copy.isPaintOn());
    }
}
