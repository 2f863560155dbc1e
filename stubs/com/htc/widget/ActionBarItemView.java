/*
 * Stand-in for the maker's action bar item (com.htc.widget), which no registry serves: an
 * ImageButton showing the item's icon.
 */
package com.htc.widget;

import android.content.Context;
import android.widget.ImageButton;

public class ActionBarItemView extends ImageButton {

    public ActionBarItemView(Context context) {
        super(context);
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }
}
