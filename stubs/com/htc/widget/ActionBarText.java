/*
 * Stand-in for the maker's action bar title view (com.htc.widget), which no registry serves: a
 * TextView showing the primary text.
 */
package com.htc.widget;

import android.content.Context;
import android.widget.TextView;

public class ActionBarText extends TextView {

    public ActionBarText(Context context) {
        super(context);
        setTextAppearance(android.R.style.TextAppearance_Medium);
    }

    public void setPrimaryText(int resId) {
        setText(resId);
    }

    public void setPrimaryText(String text) {
        setText(text);
    }
}
