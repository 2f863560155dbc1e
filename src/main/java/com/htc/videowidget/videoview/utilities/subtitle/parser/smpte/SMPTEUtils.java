/*
 * Recognises timed-text length expressions of the form "Npx" or "N%" and turns them into pixel
 * counts. A length string holds two whitespace-separated values, horizontal then vertical;
 * toPXLength picks one by orientation, reads a pixel value as is, and scales a percentage by the
 * given width or height. Each regex is compiled on first use and kept in a static field for later
 * calls.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser.smpte;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMPTEUtils
{
    /**
     * Each pattern is null until its first use.
     */
    private static Pattern sPXPattern = null;
    private static Pattern sEmptyPaddingPattern = null;
    private static Pattern sPercentPattern = null;
    
    static Pattern getEmptyPattern()
    {
        if (null == sEmptyPaddingPattern) {
            // Matches a single whitespace character, so two spaces in a row leave an empty
            // segment: "10px  20px" splits into "10px", "", "20px".
            sEmptyPaddingPattern = Pattern.compile("[\\s]");
        }
        
        return sEmptyPaddingPattern;
    }
    
    // orientation 0 picks the first (horizontal) value, 1 the second (vertical) one
    private static String getTTLLength(String str, int orientation)
    {
        if (null == str) {
            return null;
        }
        if ((orientation != 0) && (orientation != 1)) {
            return null;
        }
        
        String[] segments = SMPTEUtils.getEmptyPattern().split(str);
        // A single value has no vertical part, so this returns null and toPXLength then yields 0
        // for either orientation.
        if (segments.length < 2) {
            return null;
        }
        
        return segments[orientation];
    }
    
    /**
     * Uses find, so a "digits followed by px" run anywhere in the string is enough; "12px" is true
     * and "12%" is false.
     */
    public static boolean isPXExpressing(String str)
    {
        if (null == str) {
            return false;
        }
        if (str.equals("")) {
            return false;
        }
        
        if (null == SMPTEUtils.sPXPattern) {
            SMPTEUtils.sPXPattern = Pattern.compile("[0-9]+px");
        }
        
        if (null == SMPTEUtils.sPXPattern) {
            return false;
        }
        
        Matcher m = SMPTEUtils.sPXPattern.matcher(str);
        return m.find();
    }
    
    /**
     * Same lazy, find-based check as isPXExpressing, but for a digits-plus-"%" run.
     */
    static boolean isPercentExpressing(String str)
    {
        if (null == str) {
            return false;
        }
        if (str.equals("")) {
            return false;
        }
        
        if (null == SMPTEUtils.sPercentPattern) {
            SMPTEUtils.sPercentPattern = Pattern.compile("[0-9]+%");
        }
        
        if (null == SMPTEUtils.sPercentPattern ) {
            return false;
        }
        
        Matcher m = SMPTEUtils.sPercentPattern.matcher(str);
        return m.find();
    }
    
    /**
     * Pixel values are used as given and percentages scale by width for orientation 0 or height
     * for 1; for example, with "10% 50px", width 1280 and height 720, orientation 0 gives 128 and
     * orientation 1 gives 50. Null, unrecognised or single-value input gives 0.
     */
    public static int toPXLength(String str, int orientation, int width, int height)
    {
        int length = 0;
        
        String sText = SMPTEUtils.getTTLLength(str, orientation);
        if (SMPTEUtils.isPXExpressing(sText)) {
            // Drops the trailing "px" and truncates the parsed double, so "12px" gives 12.
            length = (int) Double.parseDouble(sText.substring(0, sText.length() - 2));
        } else if (SMPTEUtils.isPercentExpressing(sText)) {
            // Drops the trailing "%" before parsing, so "33%" gives 33.0.
            double percent = Double.parseDouble(sText.substring(0, sText.length() - 1));
            if (orientation == 0) {
                // Conversion to int truncates, e.g. 33% of 1280 gives 422.
                length = (int) ((percent * width) / 100);
            } else if (orientation == 1) {
                length = (int) ((percent * height) / 100);
            }
        }
        
        return length;
    }
}
