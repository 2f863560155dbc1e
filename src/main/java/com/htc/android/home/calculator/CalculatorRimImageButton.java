/*
 * Image button that can show text by rendering it into a bitmap, and that drives the pressed look
 * of a DividerDrawable background by hand from touch events. setText measures and draws the text
 * and records its width and padding. onSizeChanged uses those values to compute a right padding,
 * so the padding only takes effect on a size change that follows setText. Touch handling always
 * falls through to the base button after it updates the background.
 */
package com.htc.android.home.calculator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RemoteViews.RemoteView;

import com.htc.widget.HtcImageButton;

@RemoteView
public class CalculatorRimImageButton extends HtcImageButton {

    private boolean mIsText;
    private int mTextPadding = 0;
    private int mTextWidth = 0;

    public CalculatorRimImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorRimImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPadding = 0;
        mIsText = false;
        mTextWidth = 0;
        mTextPadding = 0;
        mIsText = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Right padding is the width minus the text width minus twice the padding: for w 200, text
        // 60 and padding 10 it is 120. With a padding of 0 nothing is set, and the result can go
        // negative for a narrow view.
        if (mIsText && (mTextPadding != 0)) {
            int rightpadding = w - mTextWidth - mTextPadding * 2;
            setPadding(0, 0, rightpadding, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && isClickable()) {
            Drawable bgDrawable = this.getBackground();
            if ((bgDrawable != null) && (bgDrawable instanceof DividerDrawable)) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int eventX = (int) event.getX();
                    int eventY = (int) event.getY();
                    // A move clears the pressed look only once the finger is more than the system
                    // touch slop outside the view on some side. Moving back inside does not set it
                    // again.
                    int slopBuffer = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if ((eventX < -slopBuffer) || (eventX >= getWidth() + slopBuffer)
                        || (eventY < -slopBuffer) || (eventY >= getHeight() + slopBuffer)) {
                        ((DividerDrawable) bgDrawable).setPressed(false);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    ((DividerDrawable) bgDrawable).setPressed(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    ((DividerDrawable) bgDrawable).setPressed(false);
                    break;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * @param aPaddingPx set padding when align text to right border
     */
    void setText(String aText, String aTypeface, int aSizePx, int aColor, int aPaddingPx) {
        mIsText = true;
        TextPaint sTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        sTextPaint.setColor(aColor);
        sTextPaint.setTextSize(aSizePx);
        sTextPaint.setTypeface(Typeface.create(aTypeface, Typeface.NORMAL));
        // The bitmap width is the measured text width. An empty string measures 0, and
        // Bitmap.createBitmap rejects a zero width.
        int mTextWidth = (int) sTextPaint.measureText(aText);
        // The bitmap is 1.32 times the text size tall, and the baseline is drawn at y = aSizePx,
        // which leaves room below it for descenders. A 40 px size gives a bitmap 52 px tall with
        // the baseline at 40.
        int mTextHeight = (int) (aSizePx * 1.32);

        this.mTextWidth = mTextWidth;
        mTextPadding = aPaddingPx;

        Bitmap sBitmap = Bitmap.createBitmap(mTextWidth, mTextHeight, Bitmap.Config.ARGB_8888);
        Canvas sCanvas = new Canvas(sBitmap);
        sCanvas.drawText(aText, 0, aSizePx, sTextPaint);
        setImageBitmap(sBitmap);
    }
}
