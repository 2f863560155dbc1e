/*
 * Holds subtitle display constants and caches the default subtitle font size, read in pixels from
 * the subtitle list style.
 */
package com.htc.videowidget.videoview.utilities.subtitle;

import android.content.Context;
import android.content.res.TypedArray;

public class SubtitleConstant {
    public static final boolean DEFAULT_SHOW_SUBTITLE = true;
    public static final int NO_SHOW_SUBTITLE = -1;
    public static final int BYTE_ARRAY_TYPE_FULL   = 0;
    public static final int BYTE_ARRAY_TYPE_SINGLE = 1;
    
    /**
     * -1 means not yet read.
     */
    private static int mDefaultFontSize = -1; 
    
    public static int getDefaultSize(Context context){
        // Any value of zero or less is read again, so a failed read that returned 0 is retried on
        // every call.
        if(mDefaultFontSize <= 0){
            mDefaultFontSize = getFontSizeFromSystem(context);
        }
        
        return mDefaultFontSize;
    }
    
    private static int getFontSizeFromSystem(Context context){
        TypedArray a = null;
        int defaultSize = 0;

        try {
            // the subtitle list style, read for its text size
            a = context.obtainStyledAttributes(
                    com.htc.videowidget.res.R.style.video_subtitle_list_appearance, new int[]{android.R.attr.textSize});
            // Index 0 is textSize, the only attribute asked for; 0 comes back when the style does
            // not set it.
            defaultSize = a.getDimensionPixelSize(0, 0);
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return defaultSize;
    }
    
    public static void resetDefaultFontSize(Context context){
        // Re-reads unconditionally, replacing whatever was cached.
        mDefaultFontSize = getFontSizeFromSystem(context);
    }    
}
