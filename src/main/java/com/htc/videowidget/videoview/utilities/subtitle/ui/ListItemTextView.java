package com.htc.videowidget.videoview.utilities.subtitle.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.htc.widget.IHtcListItemTextComponent;

/**
 * TextView for List item.
 */
class ListItemTextView extends TextView implements IHtcListItemTextComponent {

    /**
     * Constructor
     * @param context Base context
     * @param attrs
     */
    public ListItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ListItemTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Constructor
     * @param context
     */
    public ListItemTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
