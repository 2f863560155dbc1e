/*
 * Draws a rectangle filled with one color and an optional stroked border around it. All colors and
 * the border width live in a nested ColorState: each color is kept as a base value plus a current
 * value, which is the base with its alpha scaled by setAlpha or setBorderAlpha. draw reads only
 * the current values, and the border's Paint exists only while the border width is non-zero.
 * setBorder applies width, color and then alpha, and that order matters because setting the color
 * resets the alpha scaling.
 */
package com.htc.videowidget.videoview.utilities.subtitle.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <SUMMARY>
 * There is a drawable resource to whole color. We want to add a border,
 * so we need to make a drawable and can do border and background.
 * </SUMMARY>
 *
 */
public class BorderColorDrawable extends Drawable {
    /**
     * Constant state for the drawable; newDrawable passes this state to the private constructor,
     * which copies the values, so drawables made from it do not share later changes.
     */
    static final class ColorState extends Drawable.ConstantState {
        int mBaseColor;     // initial color
        int mUseColor;      // current color

        int mBorderBaseColor;
        int mBorderUseColor;
        int mBorderWidth;

        int mChangingConfigurations;

        /**
         * With a null state every field stays zero: transparent fill, transparent border and zero
         * width.
         */
        ColorState(ColorState state) {
            if (state != null) {
                mBaseColor = state.mBaseColor;
                mUseColor = state.mUseColor;
                mBorderBaseColor = state.mBorderBaseColor;
                mBorderUseColor = state.mBorderUseColor;
                mBorderWidth = state.mBorderWidth;
                mChangingConfigurations = state.mChangingConfigurations;
            }
        }

        @Override
        public Drawable newDrawable() {
            return new BorderColorDrawable(this);
        }

        @Override
        public int getChangingConfigurations() {
            return mChangingConfigurations;
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return newDrawable();
        }
    }

    private ColorState mState;
    private final Paint mPaint = new Paint();
    private Paint mBorderPaint = null;

    /**
     * Creates a new BorderColorDrawable with no color.
     */
    public BorderColorDrawable() {
        this((ColorState) null);
    }

    /**
     * Creates a new BorderColorDrawable with the specified color.
     *
     * @param color The color to draw.
     */
    public BorderColorDrawable(int color) {
        this((ColorState) null);
        setColor(color);
    }

    private BorderColorDrawable(ColorState state) {
        mState = new ColorState(state);
    }

    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
            throws XmlPullParserException, IOException {

    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | mState.mChangingConfigurations;
    }

    @Override
    public void draw(Canvas canvas) {
        boolean bFlagBorder = false;
        // The border is drawn only when a width has been set (so the border paint exists) and the
        // border's current alpha is non-zero.
        if (mBorderPaint != null && ((mState.mBorderUseColor >>> 24) != 0)) {
            bFlagBorder = true;
        }

        Rect bound = getBounds();
        int borderWidth = mState.mBorderWidth;

        Rect insideRect = new Rect(bound);

        // The fill is inset by the full border width so that fill and stroke do not overlap.
        // Example: bounds 0..100 with width 10 give a fill of 10..90.
        if (bFlagBorder) {
            //border area
            insideRect.left += borderWidth;
            insideRect.top += borderWidth;
            insideRect.right -= borderWidth;
            insideRect.bottom -= borderWidth;
        }

        // A fill color with zero alpha draws nothing.
        if ((mState.mUseColor >>> 24) != 0) {
            mPaint.setColor(mState.mUseColor);
            canvas.drawRect(insideRect, mPaint);
        }

        //draw border
        if (bFlagBorder) {
            // A stroke is centered on its rectangle's edge, so insetting by half the width keeps
            // it inside the bounds. Example: width 10 gives a rectangle of 5..95, and the stroke
            // covers 0..10 and 90..100, touching the fill at 10 and 90.
            Rect halfWidthRect = new Rect(bound);

            halfWidthRect.left += borderWidth / 2;
            halfWidthRect.top += borderWidth / 2;
            halfWidthRect.right -= borderWidth / 2;
            halfWidthRect.bottom -= borderWidth / 2;

            mBorderPaint.setColor((mState.mBorderUseColor));
            canvas.drawRect(halfWidthRect, mBorderPaint);
        }
    }
    /**
     * @return the alpha value of this drawable's color.
     */
    public int getAlpha() {
        return mState.mUseColor >>> 24;
    }

    /**
     *  About Border
     */
    private void setBorderWidth(int width) {
        // The paint is rebuilt only when the width changes. A width of 0 removes the paint, which
        // turns the border off in draw.
        if (mState.mBorderWidth != width) {
            mState.mBorderWidth = width;
            if (width != 0) {
                mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mBorderPaint.setStyle(Paint.Style.STROKE);
                mBorderPaint.setStrokeWidth(mState.mBorderWidth);
                mBorderPaint.setColor(mState.mBorderUseColor);
            } else {
                mBorderPaint = null;
            }
            invalidateSelf();
        }
    }

    public int getBorderAlpha() {
        return (mState.mBorderUseColor >>> 24);
    }

    private void setBorderAlpha(int alpha) {
        // Adding alpha >> 7 maps 0..255 onto 0..256, so an alpha of 255 keeps the base alpha
        // exactly. Example: base alpha 200 and alpha 128 give 129, then 200 * 129 >> 8 = 100. The
        // base's RGB is kept, and because scaling always starts from the base, repeated calls do
        // not compound.
        alpha += alpha >> 7;
        int baseAlpha = mState.mBorderBaseColor >>> 24;
        int useAlpha = baseAlpha * alpha >> 8;
        int oldAlpha = mState.mBorderUseColor;
        mState.mBorderUseColor = (mState.mBorderBaseColor << 8 >>> 8) | (useAlpha << 24);
        if (oldAlpha != mState.mBorderUseColor) {
            invalidateSelf();
        }
    }

    public int getBorderColor() {
        return mState.mBorderUseColor;
    }

    /**
     * Base and current color are set together, which discards any earlier alpha scaling of the
     * border.
     */
    private void setBorderColor(int borderColor) {
        if (mState.mBorderBaseColor != borderColor
                || mState.mBorderUseColor != borderColor) {
            mState.mBorderUseColor = mState.mBorderBaseColor = borderColor;
            invalidateSelf();
        }
    }

    /**
     * About border draw type, have only one type to stroke.
     * @param width width of border
     * @param color color of border
     * @param type  alpha of border
     */
    public void setBorder(int width, int color, int type) {
        // The color must be set before the alpha, since setBorderColor resets the current color to
        // the unscaled base.
        setBorderWidth(width);
        setBorderColor(color);
        setBorderAlpha(type);
    }



    /**
     * @return the color drawn by this drawable
     */
    public int getColor() {
        return mState.mUseColor;
    }

    @Override
    public ConstantState getConstantState() {
        // The configuration mask is refreshed before the state is handed out for new drawables.
        mState.mChangingConfigurations = getChangingConfigurations();
        return mState;
    }

    @Override
    public void setAlpha(int alpha) {
        // Uses the same 0..256 scaling of the base alpha as setBorderAlpha, so repeated calls
        // scale from the base and never from the already reduced value.
        alpha += alpha >> 7;
        int baseAlpha = mState.mBaseColor >>> 24;
        int useAlpha = baseAlpha * alpha >> 8;
        int oldAlpha = mState.mUseColor;
        mState.mUseColor = (mState.mBaseColor << 8 >>> 8) | (useAlpha << 24);
        if (oldAlpha != mState.mUseColor) {
            invalidateSelf();
        }
    }

    /**
     * Sets the color this drawable draws.
     *
     * @param color The color to draw.
     */
    public void setColor(int color) {
        // Assigning both values replaces any alpha set earlier through setAlpha.
        if (mState.mBaseColor != color || mState.mUseColor != color)
        {
            invalidateSelf();
            mState.mUseColor = mState.mBaseColor = color;
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Opacity reflects only the fill's current alpha; the border is reported separately by
        // getBorderOpacity.
        switch (mState.mUseColor >>> 24) {
            case 255:
                return PixelFormat.OPAQUE;
            case 0:
                return PixelFormat.TRANSPARENT;
            default:
                return PixelFormat.TRANSLUCENT;
        }
    }

    public int getBorderOpacity() {
        switch (mState.mBorderUseColor >>> 24) {
            case 255:
                return PixelFormat.OPAQUE;
            case 0:
                return PixelFormat.TRANSPARENT;
            default:
                return PixelFormat.TRANSLUCENT;
        }
    }

}
