/*
 * Holds the raw string attributes of one timed-text style element and offers static helpers that
 * turn those strings into enums, colour ints and pixel font sizes. Callers read the strings
 * directly or by name through getValue, then convert them with the helpers; TextCC maps the
 * resulting TextAlign and DisplayAlign values to view alignment and Gravity constants. No
 * conversion happens at construction time, so an invalid value only shows up when a helper is
 * called.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser.smpte;

import android.graphics.Color;

import com.htc.videowidget.videoview.utilities.LOG;

import org.xml.sax.Attributes;

public class SMPTEStyle
{
    /**
     * TextCC parcels this enum by ordinal and reads it back as 0 to 3, so reordering or inserting
     * constants changes what a parcelled caption decodes to.
     */
    public enum CaptionStyle {
        NONE,
        POP_ON,
        ROLL_UP,
        PAINT_ON,
    };
    
    /**
     * Converted by TextCC.setTextAlign into integer text-alignment values; NONE maps to 0 there.
     */
    public enum TextAlign {
        NONE,
        LEFT,
        CENTER,
        RIGHT,
        START,
        END,
    }
    
    /**
     * Converted by TextCC.setDisplayAlign into Gravity TOP, CENTER or BOTTOM; NONE becomes CENTER.
     */
    public enum DisplayAlign {
        NONE,
        BEFORE,
        CENTER,
        AFTER,
    }
    
    /**
     * Defaults that init writes into fontColor, textAlign and displayAlign before any attribute is
     * read.
     */
    public final static String DEFAULT_FONT_COLOR    =    "white";
    public final static String DEFAULT_TEXT_ALIGN    =    "center";
    public final static String DEFAULT_DISPLAY_ALIGN =    "after";
    public String id;
    public String style;
    public String fontColor;
    public String fontFamily;
    public String fontSize;
    public String textAlign;
    public String displayAlign;
    
    private static final String TAG = "SMPTEStyle";
    
    private SMPTEStyle()
    {
        this.init();
    }
    
    /**
     * init runs first and each line then assigns the attribute value as returned, so an absent
     * attribute leaves that field null rather than at the value init set; the colour comes from
     * the attribute named "color".
     */
    public SMPTEStyle(Attributes attributes)
    {
        this.init();
        
        this.id = attributes.getValue("id");
        this.style = attributes.getValue("style");
        this.fontColor = attributes.getValue("color");
        this.fontFamily = attributes.getValue("fontFamily");
        this.fontSize = attributes.getValue("fontSize");
        this.textAlign = attributes.getValue("textAlign");
        this.displayAlign = attributes.getValue("displayAlign");
    }
    
    private void init()
    {
        this.id = null;
        this.style = null;
        this.fontColor = SMPTEStyle.DEFAULT_FONT_COLOR;
        this.fontFamily = null;
        this.fontSize = null;
        this.textAlign = SMPTEStyle.DEFAULT_TEXT_ALIGN;
        this.displayAlign = SMPTEStyle.DEFAULT_DISPLAY_ALIGN;
    }
    
    /**
     * Matching ignores case, so "After" gives AFTER; null or any other text gives NONE.
     */
    public static DisplayAlign toDisplayAlign(String str)
    {
        DisplayAlign displayAlign;
        
        if (null == str) {
            displayAlign = DisplayAlign.NONE;
        } else if (str.equalsIgnoreCase("before")) {
            displayAlign = DisplayAlign.BEFORE;
        } else if (str.equalsIgnoreCase("center")) {
            displayAlign = DisplayAlign.CENTER;
        } else if (str.equalsIgnoreCase("after")) {
            displayAlign = DisplayAlign.AFTER;
        } else {
            displayAlign = DisplayAlign.NONE;
        }
        
        return displayAlign;
    }
    
    /**
     * Passes the string straight to Color.parseColor, which accepts "#RRGGBB", "#AARRGGBB" or a
     * colour name and throws IllegalArgumentException for anything else, because nothing here
     * catches it.
     */
    public static int toFontColor(String str)
    {
        int color = Color.parseColor(str);
        
        return color;
    }
    
    /**
     * Only strings that contain a digits-plus-"px" run are parsed: the last two characters are
     * dropped, so "24px" gives 24.0; any other input is logged and the size stays 10.0.
     */
    public static float toFontSize(String str)
    {        
        float fontSize = 10.0f;
        
        if (SMPTEUtils.isPXExpressing(str)) {
            String value = str.substring(0, str.length() - 2);
            fontSize = Float.parseFloat(value);
        } else {
            LOG.I(TAG, "Invalid expression format: " + str);
        }
        
        return fontSize;
    }
    
    /**
     * Case-insensitive like toDisplayAlign: "Start" gives START, while null or unknown text gives
     * NONE.
     */
    public static TextAlign toTextAlign(String str)
    {
        TextAlign textAlign;
        
        if (null == str) {
            textAlign = TextAlign.NONE;
        } else if (str.equalsIgnoreCase("left")) {
            textAlign = TextAlign.LEFT;
        } else if (str.equalsIgnoreCase("center")) {
            textAlign = TextAlign.CENTER;
        } else if (str.equalsIgnoreCase("right")) {
            textAlign = TextAlign.RIGHT;
        } else if (str.equalsIgnoreCase("start")) {
            textAlign = TextAlign.START;
        } else if (str.equalsIgnoreCase("end")) {
            textAlign = TextAlign.END;
        } else {
            textAlign = TextAlign.NONE;
        }
        
        return textAlign;
    }
    
    /**
     * Looks a field up by property name, ignoring case; the colour is found under "fontColor" even
     * though the attribute was read as "color", and an unknown name returns null.
     */
    public String getValue(String type)
    {
        String value;
        
        if (type.equalsIgnoreCase("id")) {
            value = this.id;
        } else if (type.equalsIgnoreCase("style")) {
            value = this.style;
        } else if (type.equalsIgnoreCase("fontColor")) {
            value = this.fontColor;
        } else if(type.equalsIgnoreCase("fontFamily")) {
            value = this.fontFamily;
        } else if (type.equalsIgnoreCase("fontSize")) {
            value = this.fontSize;
        } else if (type.equalsIgnoreCase("textAlign")) {
            value = this.textAlign;
        } else if (type.equalsIgnoreCase("displayAlign")) {
            value = this.displayAlign;
        } else {
            value = null;
        }
        
        return value;
    }
    
    /**
     * Lists the non-null values among id, style, fontColor, fontFamily, fontSize and textAlign;
     * displayAlign is not included.
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        
        builder.append("\n\n");
        if (null != this.id) {
            builder.append("    id = ");
            builder.append(this.id);
            builder.append("\n");
        }
        if (null != this.style) {
            builder.append("    style = ");
            builder.append(this.style);
            builder.append("\n");
        }
        if (null != this.fontColor) {
            builder.append("    fontColor = ");
            builder.append(this.fontColor);
            builder.append("\n");
        }
        if (null != this.fontFamily) {
            builder.append("    fontFamily = ");
            builder.append(this.fontFamily);
            builder.append("\n");
        }
        if (null != this.fontSize) {
            builder.append("    fontSize = ");
            builder.append(this.fontSize);
            builder.append("\n");
        }
        if (null != this.textAlign) {
            builder.append("    textAlign = ");
            builder.append(this.textAlign);
            builder.append("\n");
        }
        builder.append("\n\n");
                
        return builder.toString();
    }
}
