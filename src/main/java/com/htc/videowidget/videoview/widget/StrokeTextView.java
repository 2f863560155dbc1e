/*
 * Places one closed-caption box, holding either text or an SMPTE image, inside a root view and
 * forwards styling calls to an inner StrokeTextViewImp child that does the drawing. Callers first
 * store an unscaled origin, extent and margin, and can set a scale. The text and image setters
 * then turn those stored values into RelativeLayout params and attach this view to the root when
 * it has no parent. Scale multiplies origin and extent but never margins. A null or empty caption
 * hides the view and detaches it from the root, unless showImage has marked it permanent.
 */
package com.htc.videowidget.videoview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.subtitle.CloseCaptionUISettingData;
import com.htc.videowidget.videoview.utilities.subtitle.parser.smpte.SMPTEImage;
import com.htc.videowidget.videoview.utilities.subtitle.parser.smpte.TextCC;

/**
 * Stays GONE after construction until a caption or image makes it VISIBLE. The layout code casts
 * its params to RelativeLayout.LayoutParams, so the root it joins should be a RelativeLayout.
 */
public class StrokeTextView extends RelativeLayout {

    private static final String TAG = "StrokeTextView";
    /**
     * Unscaled caption box size; it is multiplied by mScale each time layout params are built.
     */
    private int mCCHeight;
    private int mCCLeft;
    /**
     * Unscaled caption box origin; after scaling it is added to mMarginLeft and mMarginTop to give
     * the layout margins.
     */
    private int mCCTop;
    private int mCCWidth;
    private Context mContext;
    private String mId;
    /**
     * Offset added after scaling, so it is in final pixels and is not affected by setScale.
     */
    private int mMarginLeft;
    private int mMarginTop;
    /**
     * Stored here, but only the super.setPadding call in setPadding affects layout.
     */
    private int mPaddingLeft;
    private int mPaddingTop;
    /**
     * View this caption attaches to and detaches from; it is only used once an instanceof
     * ViewGroup check passes.
     */
    private View mRoot;
    /**
     * Multiplier for origin and extent; it defaults to 1, and setScale rejects negative values but
     * accepts zero.
     */
    private float mScale;
    private StrokeTextViewImp mView;
    private int mStrokeColor;
    private int mStrokeWidth;
    private boolean isDebugLog;
    /**
     * Set by showImage; it makes the laid-out height the scaled extent height instead of wrap
     * content (-2).
     */
    private boolean mbImageView;
    /**
     * Set by showImage; while true, hide does nothing, so the image stays on screen.
     */
    private boolean mbPermanent;
    
    public StrokeTextView(Context context) {
        super(context);
        mStrokeWidth = 0;
        mStrokeColor = Color.WHITE;
        mPaddingLeft = 0;
        mPaddingTop = 0;
        mMarginLeft = 0;
        mMarginTop = 0;
        mRoot = null;
        mContext = null;
        mScale = 1;
        mId = "default";
        mView = null;
        isDebugLog = true;
        mbImageView = false;
        mbPermanent= false;
        mContext = context;

        this.setVisibility(View.GONE);
        
        // The inner view fills the width (-1) and wraps its height (-2), so the container's width
        // drives text wrapping.
        mView = new StrokeTextViewImp(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,  -2);
        mView.setLayoutParams(params);
        this.addView(mView);
        
        // Must run after mView is created, because setShadowLayer only forwards when mView is
        // non-null.
        this.setShadowLayer(0.1f, getResources().getInteger(R.integer.dark_shadow_xoffset), getResources().getInteger(R.integer.dark_shadow_yoffset), getResources().getColor(R.color.dark_shadow));
        
        if(isDebugLog)
            LOG.I(TAG, "POS StrokeTextView 1 id(" + mId + ")");
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = 0;
        mStrokeColor = Color.WHITE;
        mPaddingLeft = 0;
        mPaddingTop = 0;
        mMarginLeft = 0;
        mMarginTop = 0;
        mRoot = null;
        mContext = null;
        mScale = 1;
        mId = "default";
        mView = null;
        isDebugLog = true;
        mbImageView = false;
        mbPermanent= false;
        mContext = context;
        
        this.setVisibility(View.GONE);
        
        mView = new StrokeTextViewImp(context, attrs);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,  -2);
        mView.setLayoutParams(params);
        this.addView(mView);
        this.setShadowLayer(0.1f, getResources().getInteger(R.integer.dark_shadow_xoffset), getResources().getInteger(R.integer.dark_shadow_yoffset), getResources().getColor(R.color.dark_shadow));
        
        if(isDebugLog)
            LOG.I(TAG, "POS StrokeTextView 2 id(" + mId + ")");
    }
    
    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStrokeWidth = 0;
        mStrokeColor = Color.WHITE;
        mPaddingLeft = 0;
        mPaddingTop = 0;
        mMarginLeft = 0;
        mMarginTop = 0;
        mRoot = null;
        mContext = null;
        mScale = 1;
        mId = "default";
        mView = null;
        isDebugLog = true;
        mbImageView = false;
        mbPermanent= false;
        mContext = context;
        
        this.setVisibility(View.GONE);
        
        mView = new StrokeTextViewImp(context, attrs, defStyle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,  -2);
        mView.setLayoutParams(params);
        this.addView(mView);
        this.setShadowLayer(0.1f, getResources().getInteger(R.integer.dark_shadow_xoffset), getResources().getInteger(R.integer.dark_shadow_yoffset), getResources().getColor(R.color.dark_shadow));
        
        if(isDebugLog)
            LOG.I(TAG, "POS StrokeTextView 3 id(" + mId + ")");
    }

    /**
     * Unlike the other constructors, this one applies no default dark shadow layer. The root and
     * id are also handed to the inner view.
     */
    public StrokeTextView(Context context, View root, String id) {
        super(context);
        mStrokeWidth = 0;
        mStrokeColor = Color.WHITE;
        mPaddingLeft = 0;
        mPaddingTop = 0;
        mMarginLeft = 0;
        mMarginTop = 0;
        mRoot = null;
        mContext = null;
        mScale = 1;
        mId = "default";
        mView = null;
        isDebugLog = true;
        mbImageView = false;
        mbPermanent= false;

        mContext = context;
        mRoot = root;
        mId = id;
        
        this.setVisibility(View.GONE);
        
        mView = new StrokeTextViewImp(context, root, id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,  -2);
        mView.setLayoutParams(params);
        this.addView(mView);
        if(isDebugLog)
            LOG.I(TAG, "POS StrokeTextView 4 id(" + mId + ")");
    }
    
    /**
     * Detaching from the root matters: setTextCCAndLayout only builds fresh params when
     * getParent() is null, so the next caption is re-positioned from the current origin, margin
     * and scale.
     */
    public void hide(){
        if(mbPermanent == false){// permanent image view, can't hide
            if( mView != null )
                mView.hide();
            this.setVisibility(View.GONE);
            if(mRoot != null && mRoot instanceof ViewGroup) 
                ((ViewGroup)mRoot).removeView(this);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setEdgeType(CloseCaptionUISettingData data) {
        if(mView != null)
            mView.setEdgeType(data);
    }

    /**
     * Zero in either dimension is ignored and stores nothing. Example: (400,100) at scale 1.5
     * gives 600x150 for an image, or 600 wide with wrap content height for text. Only size
     * changes; margins stay as they were.
     */
    public void setExtent(int width, int height) {
        
        if( width != 0 && height != 0 ) {
        
            if(isDebugLog)
                LOG.I(TAG, "POS id(" + mId + "),setExtent (" + width + "," + height + ") setScale = " + mScale);
            
            mCCWidth = width;
            mCCHeight = height;
    
            // With no params yet (never laid out), the extent is still stored in mCCWidth and
            // mCCHeight and is used when the layout methods later build params.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)(this.getLayoutParams());
            if( lp != null ){
    
                int real_width = (int)( ((float)mCCWidth)*mScale );
                int real_height = (int)( ((float)mCCHeight)*mScale );
                LOG.I(TAG, "POS id(" + mId + "),setExtent lp (width,height) = (" + lp.width + "," + lp.height + ") -> (" + real_width + "," + real_height + ") with scale = " + mScale);
                
                if(mbImageView){
                    lp.width = real_width;
                    lp.height = real_height;
                }else{
                    lp.width = real_width;
                    lp.height = -2;
                }
                this.setLayoutParams(lp);
                this.requestLayout();
                
            }else{
                if(isDebugLog)
                    LOG.W(TAG, "POS setExtent failed no lp");
            }
        }
    }

    public void setFontFamity(String fontFamily) {
        if(mView != null)
            mView.setFontFamity(fontFamily);
    }
    
    /**
     * Stored only; it takes effect the next time params are built in setTextCCAndLayout (when
     * detached), showImage or updatePosition.
     */
    public void setMargin(int left, int top) {
        if(isDebugLog)
            LOG.I(TAG, "POS id(" + mId + "),setMargin (" + left + "," + top + ")");
        mMarginLeft = left;
        mMarginTop = top;
    }
    
    /**
     * Stored only, like the margin; it is scaled by mScale when params are built.
     */
    public void setOrigin(int left, int top) {
        if(isDebugLog)
            LOG.I(TAG, "POS id(" + mId + "),setOrigin (" + left + "," + top + ")");
        mCCLeft = left;
        mCCTop = top;
    }

    public void setPadding(int left, int top) {
        
        if(isDebugLog)
            LOG.I(TAG, "POS id(" + mId + "),setPadding (" + left + "," + top + ")");
        
        this.mPaddingLeft = left;
        this.mPaddingTop = top;
        
        // Right and bottom padding are always reset to 0 on the container.
        super.setPadding(left, top, 0, 0);
    }

    public void setPresentationStyle(int presentationStyle) {
        if(mView != null)
            mView.setPresentationStyle(presentationStyle);
    }
    
    /**
     * Re-applies the stored extent at the new scale, but the position is not recomputed; call
     * updatePosition for that.
     */
    public void setScale(float scale) {
        if( scale < 0 )
            return ;
        mScale = scale;
        if(mView != null)
            mView.setScale(scale);
        if( mCCWidth > 0 && mCCHeight > 0)
            setExtent( mCCWidth, mCCHeight);
    }

    public void setShadowLayer(float radisu, float dx, float dy, int color) {
        LOG.I(TAG, "setShadowLayer( " + radisu + "," + dx + "," + dy + "," + color + ")");
        if(mView != null)
            mView.setShadowLayer(radisu, dx, dy, color);
    }

    public void setStroke(int strokeType, int strokeColor) {
        if(mView != null)
            mView.setStroke(strokeType, strokeColor);
    }

    public void setTextAppearance(Context context, int resid) {
        if(mView != null)
            mView.setTextAppearance(context, resid);
    }

    /**
     * An empty toString() counts as no caption and hides the view. The caption's background colour
     * goes on the container, not the inner view. This variant never attaches to the root, so it
     * only shows if the view is already attached.
     */
    public void setTextCC(TextCC textCC) {

        if(textCC != null && !"".equals(textCC.toString())){
            if(isDebugLog)
                LOG.I(TAG, "POS setTextCC 3");
            if(mView != null){
                mView.setTextCC(textCC);
                this.setBackgroundColor(textCC.getBackgroundColor());
            }else{
                if(isDebugLog)
                    LOG.I(TAG, "POS setTextCC failed no mView");
            }
            this.setVisibility(View.VISIBLE);
        }else{
            hide();
        }
    }    
    
    public void setTextCC(CharSequence cc) {

        if(cc != null && !"".equals(cc.toString())){
            if(mView != null){
                mView.setTextCC(cc);
            }else{
                if(isDebugLog)
                    LOG.I(TAG, "POS setTextCC failed no mView");
            }
            // Becomes VISIBLE even when mView is null, leaving an empty container visible.
            this.setVisibility(View.VISIBLE);
        }else{
            hide();
        }
    }
    
    /**
     * Only lays out when detached; an attached caption keeps its old position and size. Example:
     * origin (100,50), margin (10,20), scale 2 gives leftMargin 10+200=210 and topMargin
     * 20+100=120.
     */
    public void setTextCCAndLayout(TextCC textCC) {

        if(textCC != null && !"".equals(textCC.toString())){

            if(mView != null){
                mView.setTextCCAndLayout(textCC);                
                this.setBackgroundColor(textCC.getBackgroundColor());                
            }
            
            if(this.getParent() == null){
                
                if(isDebugLog)
                    LOG.I(TAG, "POS new layout ");
                
                int real_width = (int)( (float)mCCWidth * mScale );
                int real_height = (int)( (float)mCCHeight * mScale );
                
                RelativeLayout.LayoutParams params = null;
                if(mbImageView) 
                    params = new RelativeLayout.LayoutParams(real_width, real_height);
                else
                    params = new RelativeLayout.LayoutParams(real_width,  -2);
                
                int l = mMarginLeft + (int)( (float)mCCLeft * mScale );
                int t = mMarginTop + (int)( (float)mCCTop * mScale );
                if(isDebugLog)
                    LOG.I(TAG, "POS id(" + mId + "), (l,t) = (" + l + "," + t + ")");
                params.leftMargin = l;
                params.topMargin = t;
                this.setLayoutParams(params);
                // If mRoot is not a ViewGroup, params are set but the view is never added, so
                // VISIBLE has no on-screen effect.
                if(mRoot instanceof ViewGroup)
                    ((ViewGroup)mRoot).addView(this);
            }
            this.setVisibility(View.VISIBLE);
            
        }else{
            hide();
        }
    }   

    public void setTextColor(int color){

        LOG.I(TAG, "setTextColor( " + color + ")");
        if( mView != null )
            mView.setTextColor(color);
    }

    public void setTextSize(int unit, float size){

        LOG.I(TAG, "setTextSize( " + unit + "," + size + ")");        
        if( mView != null )
            mView.setTextSize(unit, size);
    }

    /**
     * Forwards to super only when the value changes, so repeated hide or show calls are cheap.
     */
    public void setVisibility(int visibility){
        if(getVisibility() != visibility)
            super.setVisibility(visibility);
    }

    /**
     * Marks the view as an image and permanent before laying out, so this and later layouts use a
     * fixed scaled height and hide can no longer remove it.
     */
    public void showImage(SMPTEImage smpteImage) {

        mbImageView = true;
        mbPermanent = true;
        if(mView != null)
            mView.showImage(smpteImage);

        if(mbImageView){
            
            if(this.getParent() == null){
                
                if(isDebugLog)
                    LOG.I(TAG, "POS new layout ");
                
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int)( (float)mCCWidth * mScale ), 
                        (int)( (float)mCCHeight * mScale ));
    
                int l = mMarginLeft + (int)( (float)mCCLeft * mScale );
                int t = mMarginTop + (int)( (float)mCCTop * mScale );
                
                params.leftMargin = l;
                params.topMargin = t;
                
                if(isDebugLog)
                    LOG.I(TAG, "POS id(" + mId + "), (l,t) = (" + l + "," + t + ")");
                
                this.setLayoutParams(params);
                if(mRoot instanceof ViewGroup)
                    ((ViewGroup)mRoot).addView(this);
            }else{
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)(this.getLayoutParams());
                
                int real_width = (int)( (float)mCCWidth * mScale );
                int real_height = (int)( (float)mCCHeight * mScale );
                
                lp.width = real_width;
                lp.height = real_height;
                
                int l = mMarginLeft + (int)( (float)mCCLeft * mScale );
                int t = mMarginTop + (int)( (float)mCCTop * mScale );
                
                if(isDebugLog)
                    LOG.I(TAG, "POS id(" + mId + "), (l,t) = (" + l + "," + t + ")");
                
                lp.leftMargin = l;
                lp.topMargin = t;
                this.setLayoutParams(lp);
            }
        }
        
        this.setVisibility(View.VISIBLE);
        
    }

    /**
     * Re-applies origin, margin and scale by detaching from the root and re-adding with new
     * params; ViewGroup.addView appends, so the caption ends up last among the root's children.
     * Nothing happens when mRoot is null.
     */
    public void updatePosition() {

        if(mRoot != null) {
            if(mRoot instanceof ViewGroup)
                ((ViewGroup)mRoot).removeView(this);
                
            // Still non-null if the view sits under a parent other than mRoot, and then no params
            // are rebuilt.
            if(this.getParent() == null){
                
                int real_width = (int)( (float)mCCWidth * mScale );
                int real_height = (int)( (float)mCCHeight * mScale );
                
                if(isDebugLog)
                    LOG.I(TAG, "POS new layout ");
                
                RelativeLayout.LayoutParams params = null;
                if(mbImageView)
                    params = new RelativeLayout.LayoutParams(real_width, real_height);
                else
                    params = new RelativeLayout.LayoutParams(real_width, -2);
    
                int l = mMarginLeft + (int)( (float)mCCLeft * mScale );
                int t = mMarginTop + (int)( (float)mCCTop * mScale );
                
                if(isDebugLog)
                    LOG.I(TAG, "POS id(" + mId + "), (l,t) = (" + l + "," + t + ")");
                
                params.leftMargin = l;
                params.topMargin = t;
                this.setLayoutParams(params);
                if(mRoot instanceof ViewGroup)
                    ((ViewGroup)mRoot).addView(this);
                
            }
        }
    }
}
