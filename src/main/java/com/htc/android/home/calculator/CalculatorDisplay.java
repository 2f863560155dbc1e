/*
 * Shows calculator input and results in a ViewSwitcher whose children are cast to TextView, so
 * both children must be TextViews. A result is either written into the hidden view and switched
 * in, or written in place without switching. Typed text is always written in place. Results and
 * text each use their own stored color.
 */
package com.htc.android.home.calculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RemoteViews.RemoteView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.htc.R;

@RemoteView
class CalculatorDisplay extends ViewSwitcher {

    private int mResultColor = 0xffffffff;
    private int mTextColor = 0xffffffff;

    public CalculatorDisplay(Context context) {
        this(context, null);
    }

    public CalculatorDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The result color comes from the skin theme instead of the white default.
        int categoryColor = getCategoryColor(context);
        setResultColor(categoryColor);
    }

    int getCategoryColor(Context context) {
        TypedArray ta = context.obtainStyledAttributes(R.styleable.SkinColor);
        // Reads index 3 of the SkinColor attributes and falls back to 0, which is transparent,
        // when it is unset. The array is then recycled, as TypedArray requires.
        int categoryColor = ta.getColor(3, 0);
        ta.recycle();
        return categoryColor;
    }

    int getResultColor() {
        return mResultColor;
    }

    int getTextColor() {
        return mTextColor;
    }

    void init(int displayViewId1, int displayViewId2) {
        setTextColor(displayViewId1);
    }

    /**
     * Writes into the off-screen child and then shows it, so consecutive results alternate between
     * the two children.
     */
    void setResult(CharSequence aString) {
        TextView textView = (TextView) getNextView();
        textView.setText(aString);
        textView.setTextColor(getResultColor());
        showNext();
    }

    void setResultColor(int aColor) {
        mResultColor = aColor;
    }

    void setResultNoScroll(CharSequence aString) {
        TextView textView = (TextView) getCurrentView();
        textView.setText(aString);
        textView.setTextColor(getResultColor());
    }

    void setText(CharSequence aString) {
        TextView textView = (TextView) getCurrentView();
        textView.setText(aString);
        textView.setTextColor(getTextColor());
    }

    void setTextColor(int aColor) {
        mTextColor = aColor;
    }
}
