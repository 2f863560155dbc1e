/*
 * Drawable that paints a wrapped drawable, then up to four border lines chosen by bit flags, plus
 * a colored overlay while pressed. The left and top borders use the bright color and size, and the
 * right and bottom borders use the shadow color and size. A DividerConfig supplies these values,
 * and no border or overlay is drawn unless all five are set. The pressed state is set from outside
 * by the calculator button's touch handling and is read on the next draw.
 */
package com.htc.android.home.calculator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DividerDrawable extends Drawable {

    private Paint mPaint;
    private Drawable mDrawable;
    /**
     * Bit flags: 1 left, 2 top, 4 right, 8 bottom. For example, 6 draws the top and right borders.
     */
    private int mBackgroundType;
    private boolean mIsPressed = false;
    private DividerConfig mConfig;

    /**
     * Every field uses -1 to mean unset. A color of -1 is also opaque white (0xFFFFFFFF), so that
     * color is treated as unset.
     */
    protected static class DividerConfig {
        int brightColor = -1;
        int shadowColor = -1;
        int brightSize = -1;
        int shadowSize = -1;
        int overlayColor = -1;

        public DividerConfig(int mBrightColor, int mShadowColor, int mBrightSize, int mShadowSize,
            int overlayColor) {

            this.brightColor = mBrightColor;
            this.shadowColor = mShadowColor;
            this.brightSize = mBrightSize;
            this.shadowSize = mShadowSize;
            this.overlayColor = overlayColor;
        }

        boolean isValidity() {
            return (brightColor != -1) && (shadowColor != -1) && (overlayColor != -1)
                && (brightSize != -1) && (shadowSize != -1);
        }
    }

    public DividerDrawable(Context context, Drawable aDrawable, int backgroundType,
        DividerConfig configuration) {
        // Wrapping another DividerDrawable takes its inner drawable, so borders are not drawn
        // twice. A null drawable is replaced with a transparent color drawable so draw has
        // something to delegate to.
        if (aDrawable instanceof DividerDrawable) {
            mDrawable = ((DividerDrawable) aDrawable).mDrawable;
        } else if (aDrawable == null) {
            mDrawable = context.getResources().getDrawable(android.R.color.transparent);
        } else {
            mDrawable = aDrawable;
        }
        this.mIsPressed = false;
        this.mBackgroundType = backgroundType;
        this.mConfig = configuration;
        this.mPaint = new Paint();
    }

    @Override
    public void draw(Canvas aCanvas) {
        mDrawable.draw(aCanvas);
        if (mConfig.isValidity()) {
            if (mIsPressed) {
                // The overlay fills the canvas clip, not just the bounds, using OVERLAY blending.
                aCanvas.drawColor(mConfig.overlayColor, Mode.OVERLAY);
            }
            Rect sRect = this.getBounds();
            // Each line is inset by half its stroke width so the stroke stays inside the bounds.
            // With right at 100 and shadowSize 4, the line sits at x 98 and covers 96 to 100.
            float sBrightPaddingPx = mConfig.brightSize > 0 ? mConfig.brightSize / 2f : 0f;
            float sShadowPaddingPx = mConfig.shadowSize > 0 ? mConfig.shadowSize / 2f : 0f;
            // right border
            if (mConfig.shadowSize > 0 && (mBackgroundType & 4) == 4) {
                this.getPaint().setStrokeWidth(mConfig.shadowSize);
                this.getPaint().setColor(mConfig.shadowColor);
                aCanvas.drawLine(sRect.right - sShadowPaddingPx, sRect.top, sRect.right
                    - sShadowPaddingPx, sRect.bottom, this.getPaint());
            }
            // top border
            if (mConfig.brightSize > 0 && (mBackgroundType & 2) == 2) {
                this.getPaint().setStrokeWidth(mConfig.brightSize);
                this.getPaint().setColor(mConfig.brightColor);
                aCanvas.drawLine(sRect.left, sRect.top + sBrightPaddingPx, sRect.right, sRect.top
                    + sBrightPaddingPx, this.getPaint());
            }
            // left border
            if (mConfig.brightSize > 0 && (mBackgroundType & 1) == 1) {
                this.getPaint().setStrokeWidth(mConfig.brightSize);
                this.getPaint().setColor(mConfig.brightColor);
                aCanvas.drawLine(sRect.left + sBrightPaddingPx, sRect.top, sRect.left
                    + sBrightPaddingPx, sRect.bottom, this.getPaint());
            }
            // bottom border
            if (mConfig.shadowSize > 0 && (mBackgroundType & 8) == 8) {
                this.getPaint().setStrokeWidth(mConfig.shadowSize);
                this.getPaint().setColor(mConfig.shadowColor);
                aCanvas.drawLine(sRect.left, sRect.bottom - sShadowPaddingPx, sRect.right,
                    sRect.bottom - sShadowPaddingPx, this.getPaint());
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    Paint getPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
        }
        return mPaint;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Keeps the wrapped drawable the same size, because draw hands it the canvas unchanged.
        super.setBounds(left, top, right, bottom);
        if (mDrawable != null) {
            mDrawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Only records the state; nothing here invalidates, so the change shows on the next draw.
     */
    protected void setPressed(boolean isPressed) {
        if (mIsPressed != isPressed) {
            mIsPressed = isPressed;
        }
    }

}
