/*
 * Holds the state of one row in a flat subtitle settings list: its label, an optional second-line
 * value, whether its radio button is shown and checked, and whether the row is shown at all. Every
 * constructor starts a row visible, unchecked and without a value. The setters change these flags
 * in place, and a list adapter reads them back when it redraws.
 */
package com.htc.videowidget.videoview.utilities.subtitle.ui;

import android.content.Context;

public class SubtitleBaseListItem {

    private String	mText;
    private String mValue;
    private boolean	mRadioButtonVisibility;
    private boolean mRadioChecked;
    private boolean mVisibility;

    /**
     * Resolves resId through the context's string resources and leaves the radio button hidden.
     */
    public SubtitleBaseListItem(Context context, int resId) {
    	this(context, resId, false);
    }
    
    public SubtitleBaseListItem(Context context, int textId, boolean radiobtnVisibility) {
    	mText = null;
    	mValue = null;
    	mRadioButtonVisibility = false;
    	mRadioChecked = false;
    	mVisibility = true;
    	_ListItem(context, context.getString(textId), radiobtnVisibility);
    }
    
    public SubtitleBaseListItem(Context context, String text){
        mText = null;
        mValue = null;
        mRadioButtonVisibility = false;
        mRadioChecked = false;
        mVisibility = true;
        _ListItem(context, text, false);
    }

    private void _ListItem(Context context, String text, boolean radioBtnVisibility) {
        mText = text;
        mRadioButtonVisibility = radioBtnVisibility;
    }
    
    public boolean getRadioBtnChecked() {
        return mRadioChecked;
    }
    
    public boolean getRadioBtnVisibility() {
    	return mRadioButtonVisibility;
    }
    
    public String getText() {
    	return mText;
    }
    public String getValue() {
        return mValue;
    }
    public boolean getVisibility() {
        return mVisibility;
    }
    
    public void setRadioBtnChecked(boolean checked) {
    	mRadioChecked = checked;
    }
    
    public void setRadioBtnVisibility(boolean visibility) {
        mRadioButtonVisibility = visibility;
    }
    
    public void setValue(String value) {
        mValue = value;
    }
    /**
     * A hidden row stays in the backing list, but the adapter skips it when it counts and maps
     * visible positions.
     */
    public void setVisibility(boolean visibility) {
        mVisibility = visibility;
    }
}
