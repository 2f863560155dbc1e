/*
 * Shows closed-caption text or images in a TextView, with an optional outlined edge and three ways
 * of changing text: at once, by a roll-up animation, or by a paint-on reveal one character at a
 * time. setTextCC picks the transition from the stored presentation style or the caption's
 * paint-on flag. Roll-up swaps the text when its animation ends, while paint-on drives a Handler
 * that re-posts itself every 50 ms to show a growing prefix. onDraw paints the text a second time
 * as an outline when a stroke width is set. setScale only stores the factor, so it must be called
 * before showImage or setTextCC for them to use it.
 */
package com.htc.videowidget.videoview.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.view.accessibility.CaptioningManager.CaptionStyle;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.subtitle.CloseCaptionUISettingData;
import com.htc.videowidget.videoview.utilities.subtitle.parser.smpte.SMPTEImage;
import com.htc.videowidget.videoview.utilities.subtitle.parser.smpte.TextCC;

public class StrokeTextViewImp extends TextView {
    private static final String TAG = "StrokeTextViewImp";

    /**
     * Show each character for 50ms
     */
    private static final int PAINT_ON_DELAY_MILLIS = 50;

    /**
     * The action of paint on
     */
    private static final int ACTION_PAINT_ON = 0;

    /**
     * The duration of the roll up animation
     */
    private static final int ROLL_UP_DURATION_MILLIS = 433;

    /**
     * Outline width in pixels; 0 turns off the outline pass in onDraw.
     */
    private int mStrokeWidth = 0;
    private int mStrokeColor = Color.WHITE;
    // presentation style: 0 = none, 1 = roll up, 2 = paint on
    private int mPresentationStyle = 0;
    private Context mContext = null;
    /**
     * Factor passed to TextCC when building spans and used to size decoded images.
     */
    private float mScale = 1;
    private String mId = "default";
    private boolean isDebugLog = false;
    private Bitmap mBitmap = null;
    private int mEdgeType = 0;
    private Animation mRollUpAnim = null;

    /**
     * Non-null only while a paint-on is running; painton uses this to tell a fresh start from an
     * interrupted one.
     */
    private CharSequence mPaintOnString = null;
    private int mPaintOnLength = 0, mPaintOnIndex = 0;

    /**
     * Each tick handles one step of paint-on. Index 0 clears the text and aligns to text start.
     * Indices 1 to length-1 show that many leading characters. Index equal to length shows the
     * whole text and stops, because no further message is sent. For "Hi": tick 0 clears, tick 1
     * shows "H", tick 2 shows "Hi" and ends.
     */
    private Handler mPaintOnHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_PAINT_ON:
                    if (mPaintOnIndex == 0) {
                        setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
                        setText("");
                        sendEmptyMessageDelayed(ACTION_PAINT_ON, PAINT_ON_DELAY_MILLIS);
                    } else if (mPaintOnIndex < mPaintOnLength && mPaintOnIndex > 0) {
                        if (mPaintOnString != null) {
                            CharSequence temp = mPaintOnString.subSequence(0, mPaintOnIndex);
                            setText(temp);
                            sendEmptyMessageDelayed(ACTION_PAINT_ON, PAINT_ON_DELAY_MILLIS);
                        }
                    } else if (mPaintOnIndex == mPaintOnLength) {
                        if (mPaintOnString != null) {
                            setText(mPaintOnString);
                            mPaintOnString = null;
                        }
                    }
                    // The index moves on after every tick, the last one included, so a late
                    // message finds the index past the length and matches no branch.
                    mPaintOnIndex++;
                    break;

                default:
                    break;
            }
        }
    };

    public StrokeTextViewImp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setBackgroundColor(Color.TRANSPARENT);
        setVisibility(TextView.VISIBLE);
        if (isDebugLog) LOG.I(TAG, "POS StrokeTextView 3 id(" + mId + ")");
    }

    public StrokeTextViewImp(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setBackgroundColor(Color.TRANSPARENT);
        setVisibility(TextView.VISIBLE);
        if (isDebugLog) LOG.I(TAG, "POS StrokeTextView 2 id(" + mId + ")");
    }

    /**
     * The id only appears in debug log lines.
     */
    public StrokeTextViewImp(Context context, View textViewBase, String id) {
        super(context);
        mContext = context;
        mId = id;
        setBackgroundColor(Color.TRANSPARENT);
        setVisibility(TextView.VISIBLE);
        if (isDebugLog) LOG.I(TAG, "POS StrokeTextView 4 id(" + mId + ")");
    }

    public StrokeTextViewImp(Context context) {
        super(context);
        mContext = context;
        setBackgroundColor(Color.TRANSPARENT);
        setVisibility(TextView.VISIBLE);
        if (isDebugLog) LOG.I(TAG, "POS StrokeTextView 1 id(" + mId + ")");
    }

    public void setPresentationStyle(int style) {
        if (isDebugLog) LOG.I(TAG, "POS id(" + mId + "), setPresentationStyle style = " + style);
        mPresentationStyle = style;
    }

    private boolean needPresentation() {
        // every style other than none needs a transition
        return mPresentationStyle != 0;
    }

    /**
     * If the bytes do not decode, decodeByteArray returns null, updateImage returns early, and the
     * previous background stays.
     */
    public void showImage(SMPTEImage smpteImage) {
        if (isDebugLog) LOG.I(TAG, "showCCView image");
        byte[] btyes = smpteImage.getData();
        mBitmap = BitmapFactory.decodeByteArray(btyes, 0, btyes.length, null);
        updateImage(mScale);
    }

    public void setScale(float scale) {
        if (isDebugLog) LOG.I(TAG, "POS id(" + mId + "), setScale, " + mScale + " -> " + scale);
        mScale = scale;
    }

    /**
     * Text goes through setTextCC, so any transition still applies. The caption's align and
     * display-align values are then passed straight to the view.
     */
    public void setTextCCAndLayout(TextCC textCc) {
        if (isDebugLog) LOG.I(TAG, "POS id(" + mId + "), show(TextCC)");
        setTextCC(textCc);

        int alignType = textCc.getTextAlign();
        setTextAlignment(alignType);

        int displayAlign = textCc.getDisplayAlign();
        setGravity(displayAlign);
    }

    /**
     * A running roll-up is cancelled first, so only the latest animation's listener sets the text.
     * The old text stays visible while the animation runs. The new text appears only when it ends.
     */
    private void rollup(final CharSequence text) {
        if (mRollUpAnim != null) {
            mRollUpAnim.cancel();
            mRollUpAnim = null;
        }
        mRollUpAnim = AnimationUtils.loadAnimation(mContext, R.anim.cc_rollup);
        mRollUpAnim.setDuration(ROLL_UP_DURATION_MILLIS);
        startAnimation(mRollUpAnim);
        mRollUpAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRollUpAnim = null;
                // Restores full opacity before the new text is shown.
                setAlpha(1.0f);
                setText(text);
            }

        });
    }

    /**
     * Null or empty text is ignored. If a paint-on is still running, its pending tick is dropped
     * and its whole text is shown at once. The reveal then restarts from index 0 with the new
     * text.
     */
    private void painton(CharSequence text) {
        if (text == null || text.length() < 1) {
            return;
        }
        if (mPaintOnHandler == null) {
            return;
        }
        if (isDebugLog) LOG.I(TAG, "POS id(" + mId + "), painton text = " + text);

        if (mPaintOnString == null) {
            // never PaintOn before
            mPaintOnString = text;
            mPaintOnIndex = 0;
            mPaintOnLength = text.length();
        } else {
            // already PaintOn, must show text at once
            mPaintOnHandler.removeMessages(ACTION_PAINT_ON);
            setText(mPaintOnString);
            // start paintOn new text
            mPaintOnString = text;
            mPaintOnIndex = 0;
            mPaintOnLength = text.length();
        }
        // The first tick comes after one delay, so the clear at index 0 happens 50 ms from now.
        mPaintOnHandler.sendEmptyMessageDelayed(ACTION_PAINT_ON, PAINT_ON_DELAY_MILLIS);
    }

    /**
     * A caption flagged as paint-on sets the stored style to 2, and nothing here resets it. With
     * style 0, a caption replacing non-empty text rolls up for this call only. So the first
     * caption on an empty view appears at once, and the next one rolls up.
     */
    public void setTextCC(TextCC textCc) {
        if (isDebugLog) LOG.I(TAG, "POS id(" + mId + "), setTextCC textCc mmScale = " + mScale);
        if (textCc.isPaintOn()) {
            mPresentationStyle = 2; // paint on
        }
        boolean needTransition = needPresentation();
        // Spans are built at the scale stored when this runs.
        CharSequence textCharSequence = textCc.getSpannableString(mScale);
        int presentationStyle = mPresentationStyle;
        // handle rollup if no presentation style was set, without changing the stored style
        if (presentationStyle == 0 && getText() != null
                && !"".equals(getText())) {
            presentationStyle = 1;
            needTransition = true;
        }

        if (needTransition) {
            if (presentationStyle == 1) {
                rollup(textCharSequence);
            } else if (presentationStyle == 2) {
                painton(textCharSequence);
            }
        } else {
            setText(textCharSequence);
        }

    }

    /**
     * Uses only the stored style, with no roll-up fallback for style 0. For a style outside 0 to
     * 2, neither branch runs and the text is left as is.
     */
    public void setTextCC(CharSequence text) {
        if (needPresentation()) {
            if (mPresentationStyle == 1) {
                rollup(text);
            } else if (mPresentationStyle == 2) {
                painton(text);
            }
        } else {
            setText(text);
        }
    }

    /**
     * Each edge type sets only the stroke or the shadow it lists. A value outside 0 to 4 changes
     * nothing. Types 1 and 2 touch only the stroke or only the shadow, so the other keeps its
     * earlier setting. Type 2 uses framework dimensions and the chosen edge color.
     */
    public void setEdgeType(CloseCaptionUISettingData settingData) {
        int edegType = settingData.miCharacterEdge;
        int color = settingData.miEdgeColor;
        Resources res = mContext.getResources();
        if (edegType == 0) {
            setStroke(0, Color.WHITE);
            setShadowLayer(0, 0f, 0f, Color.GRAY);
        } else if (edegType == 1) {
            setStroke(1, color);
        } else if (edegType == 2) {
            // framework dimensions for the shadow radius and offset
            float newRadius = (float) res.getDimensionPixelSize(com.android.internal.R.dimen.subtitle_shadow_radius);
            float newX = (float) res.getDimensionPixelSize(com.android.internal.R.dimen.subtitle_shadow_offset);
            float newY = newX;
            LOG.I(TAG, "setShadowLayer( " + newRadius + "," + newX + "," + newY + ")");
            setShadowLayer(newRadius, newX, newY, color);
        } else if (edegType == 3) {
            setStroke(3, Color.WHITE);
            setShadowLayer(0, 0f, 0f, Color.GRAY);
        } else if (edegType == 4) {
            setStroke(0, Color.WHITE);
            setShadowLayer(1f, -3f, -3f, Color.WHITE);
        }
    }

    /**
     * Negative widths become 0, which turns off the outline. invalidate triggers a redraw with the
     * new values.
     */
    public void setStroke(int strokeWidth, int strokeColor) {
        mStrokeWidth = strokeWidth > 0 ? strokeWidth : 0;
        mStrokeColor = strokeColor;
        invalidate();
    }

    /**
     * Applies the typeface of the user's system caption style, read from CaptioningManager.
     */
    public void setFontFamity(String fontFamily) {
        CaptioningManager captioningManager = (CaptioningManager) mContext.getSystemService(
                Context.CAPTIONING_SERVICE);
        CaptionStyle captionStyle = captioningManager.getUserStyle();
        Typeface typeFace = captionStyle.getTypeface();
        setTypeface(typeFace);
    }

    /**
     * With the roll-up style, the empty string goes through rollup, so the old caption animates
     * out and the view is cleared when the animation ends. Pending paint-on ticks are dropped and
     * the string cleared, so the next painton starts fresh instead of showing the old text first.
     */
    public void hide() {
        if (mPresentationStyle != 1) {
            setText("");
        } else {
            setTextCC(""); // roll up
        }
        if (mPaintOnHandler != null)
            mPaintOnHandler.removeMessages(ACTION_PAINT_ON);
        mPaintOnString = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no stroke, the single filled pass above is the whole drawing.
        if (mStrokeWidth == 0) {
            return;
        }
        // The fill color is saved because the outline pass draws by swapping the text color.
        int restoreColor = this.getCurrentTextColor();
        LOG.I(TAG, "onDraw() edgeType mEdgeType = " + mEdgeType);
        LOG.I(TAG, "onDraw() text restoreColor = " + restoreColor);
        LOG.I(TAG, "onDraw() edge mStrokeColor = " + mStrokeColor);

        // draw the outline over the filled text, then restore the paint
        TextPaint paint = this.getPaint();
        paint.setStyle(Style.STROKE);
        paint.setStrokeJoin(Join.ROUND);
        paint.setStrokeWidth(mStrokeWidth);
        this.setTextColor(mStrokeColor);
        super.onDraw(canvas);
        // The fill style and color are put back so the next draw starts with filled text again.
        paint.setStyle(Style.FILL);
        this.setTextColor(restoreColor);
    }

    /**
     * The size comes from mScale, and the cast truncates: a 200×50 bitmap at scale 1.5 becomes
     * 300×75. A scale that truncates a side to 0 makes createScaledBitmap throw. The scaled image
     * becomes the view background, drawn to the view's bounds.
     */
    private void updateImage(float scale) {
        if (mBitmap == null) {
            return;
        }
        int oldW, oldH, w, h;
        oldW = mBitmap.getWidth();
        oldH = mBitmap.getHeight();
        w = (int) (oldW * mScale);
        h = (int) (oldH * mScale);

        Bitmap scaledImg = Bitmap.createScaledBitmap(mBitmap, w, h, false);
        if (isDebugLog) LOG.I(TAG, "updateImage image " + "(" + oldW + "," + oldH + ")" + " -> (" + w + "," + h + ")");

        Drawable d = new BitmapDrawable(scaledImg);
        if (isDebugLog) LOG.I(TAG, "COLOR POS showCCView setBackground");
        if (d != null) {
            ImageSpan imageSpan = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
            Spannable spannale = new SpannableString("");
            spannale.setSpan(imageSpan, 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setBackground(d);
        }
        invalidate();
    }
}
