/*
 * An ImageView that can be used inside RemoteViews. While it is pressed it shows a partly
 * transparent white highlight as its background, and it cross-fades from a shared placeholder
 * drawable to the first real bitmap it is given. The constructor reads a
 * "maskType:rectType:radius" string from a styled attribute. On ACTION_DOWN the touch handler
 * builds the highlight bitmap once, at the measured view size, and on UP or CANCEL it clears it.
 * The placeholder and both highlight bitmaps are static, so every instance shares the ones created
 * first; releaseResource drops the placeholder.
 */
package com.htc.android.home.people;

import android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.widget.ImageView;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class PeopleImageView extends ImageView {
    private static final String TAG = "com.htc.home.people.peopleImageView";
    /**
     * Loaded by the first setImageResource call and compared by setImageBitmap to decide whether
     * to cross-fade.
     */
    static Drawable defaultDrawable = null;

    /**
     * Built on first press and cached for all instances, so they keep the size of whichever view
     * was pressed first.
     */
    static Bitmap mRectMaskWhite = null;
    static Bitmap mRoundRectMaskWhite = null;
    final int MASK_TYPE_RECT_BLACK = 0;
    final int MASK_TYPE_RECT_WHITE = 1;
    final int MASK_TYPE_ROUNDRECT = 2;
    final int RECT_TYPE_ROUNDED_ALL = 0;            //for all Corner 
    final int RECT_TYPE_ROUNDED_CORNER_LEFT = 1;        //for left top & bottom corner 
    final int RECT_TYPE_ROUNDED_CORNER_RIGHT = 2;        //for right  top & bottom corner
    final int RECT_TYPE_ROUNDED_CORNER_TOP = 3;        //for top left & right corner 
    final int RECT_TYPE_ROUNDED_CORNER_BUTTOM = 4;        //for bottom left & right corner
    final int RECT_TYPE_ROUNDED_CORNER_RIGHT_TOP = 5;    //for right coner
    
    /**
     * Set only by parseMaskArgs; without the attribute all three stay 0, which equals
     * MASK_TYPE_RECT_BLACK.
     */
    int mMaskType;
    int mRectType;
    int mRadius;
    
    public PeopleImageView(Context context) {
        this(context, null);
    }
    public PeopleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeopleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.View);
            int size = a.getIndexCount();
            for(int i=0;i<size;i++){
                int index = a.getIndex(i);
                switch (index) {
            
                // For example "2:5:12" gives a round-rect mask with only the right top corner
                // rounded and radius 12.
                case 10: // mask info attribute, "maskType:rectType:radius"
                    parseMaskArgs(a.getString(index));
                    break;
                    
                default:
                    break;
                }
            }
            a.recycle();
            
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first so normal click handling still happens; its result is ignored.
        super.onTouchEvent(event);         
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
				Log.d(TAG, "ACTION_DOWN, mMaskType:"+mMaskType);
                if(mMaskType == MASK_TYPE_RECT_BLACK){
					// Returning false on ACTION_DOWN means this view receives no later events of
					// that gesture.
					return false;
				}else if(mMaskType == MASK_TYPE_RECT_WHITE){					
					// drawRectMask returns null before layout; the cache then stays null and is
					// retried on the next press, and setRectangle ignores null.
					if(mRectMaskWhite == null)
						mRectMaskWhite = drawRectMask(0x33ffffff);
					setRectangle(mRectMaskWhite);
				}else if(mMaskType == MASK_TYPE_ROUNDRECT){
					if(mRoundRectMaskWhite == null)
						mRoundRectMaskWhite = drawRoundRect(mRectType,mRadius,0x33ffffff);
					setRectangle(mRoundRectMaskWhite);
				}
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	Log.d(TAG, "ACTION_UP");
				if(mMaskType == MASK_TYPE_RECT_BLACK){
					return false;
				}
				// Clearing the background removes the highlight, together with any other
				// background set on the view.
				clearRectangle();
                break;
            default:
                break;
        }
        return true;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setBackgroundDrawable(null);
    }

	@RemotableViewMethod
	public void setImageExtraData(Bundle mData) {

	}

	@RemotableViewMethod
	@Override
	public void setImageResource(int resId) {
		// Only the first resId ever passed is loaded; later calls with any id reuse that same
		// drawable.
		if (defaultDrawable == null)
			defaultDrawable = getResources().getDrawable(resId);
		super.setImageDrawable(defaultDrawable);
	}

	@Override
	@RemotableViewMethod
	public void setImageBitmap(Bitmap bm) {
		Drawable old = getDrawable();
		if (old != null) {
			// While the shared placeholder is still showing, the new bitmap fades in over it
			// instead of replacing it at once.
			if (old.equals(defaultDrawable)) {
				transitionAnimation(bm, old);
				return;
			}
			super.setImageBitmap(bm);
		} else {
			super.setImageBitmap(bm);
		}
	}

	public void transitionAnimation(Bitmap bm, Drawable old) {
		Drawable[] drawables = new Drawable[] {
				old,
				new BitmapDrawable(getResources(), bm) };
		TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
		super.setImageDrawable(transitionDrawable);
		// Runs a 100 ms cross-fade from the old layer to the new bitmap.
		transitionDrawable.startTransition(100);
	}

	public void transitionAnimation(Bitmap bm) {
		// no need for this, we only use transitionAnimation(Bitmap bm, Drawable old) in setImageBitmap()
	}

	public static void releaseResource() {
		if (defaultDrawable != null) {
			// Detaching the callback stops the static drawable from holding a view; the next
			// setImageResource loads it again.
			defaultDrawable.setCallback(null);
			defaultDrawable = null;
		}
	}
	
	private Drawable getPreviousDrawable() {
		Drawable old = getDrawable();
		if (old == null) {
			return null;
		}
		if (old instanceof TransitionDrawable) {
			TransitionDrawable transitionDrawable = (TransitionDrawable) old;
			// After a cross-fade, the last layer is the incoming bitmap.
			old = transitionDrawable.getDrawable(transitionDrawable.getNumberOfLayers() - 1);
		}
		return old;
	}
	
	private void parseMaskArgs(String info){
		// Needs at least three colon-separated integers; fewer parts throw
		// ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException, both thrown
		// out of the constructor.
		String[] maskInfos = info.split("[:]");
		mMaskType = Integer.parseInt(maskInfos[0]);
		mRectType = Integer.parseInt(maskInfos[1]);
		mRadius  =  Integer.parseInt(maskInfos[2]);
	}
	
	private Bitmap drawRectMask(int color){
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if(width ==0 || height ==0) return null;
		Bitmap targetBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(targetBitmap);
		Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        paint.setAntiAlias(true);
        // Starts from a fully transparent bitmap so only the filled shape shows.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);        
        canvas.drawRect(rect, paint);
        return targetBitmap;
	}
	
    private Bitmap drawRoundRect(int type, int radius, int color) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if(width ==0 || height ==0) return null;
        Bitmap targetBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // With DST_ATOP, each later square keeps existing pixels and fills the transparent area
        // outside the arc with the paint colour, squaring that corner again.
        paint.setXfermode(new PorterDuffXfermode(Mode.DST_ATOP));
        
        //square off the unwanted corners
        switch (type) {
		case RECT_TYPE_ROUNDED_CORNER_RIGHT_TOP:    //only the right top corner stays rounded
			// For example, with width 100, height 60 and radius 10 the squares are (0,0,10,10),
			// (0,50,10,60) and (90,50,100,60).
			canvas.drawRect(0, 0, radius, radius, paint);//left top 
			canvas.drawRect(0, height - radius, radius, height, paint);//left buttom 
			canvas.drawRect(width - radius, height - radius, width, height, paint); //right buttom 
			break;
															
		case RECT_TYPE_ROUNDED_ALL:
		// RECT_TYPE_ROUNDED_CORNER_RIGHT_TOP is the only type handled in the switch; every other
		// type keeps all four corners rounded.
		default:
			break;
		}

        return targetBitmap;
    }

	private void setRectangle(Bitmap bitmap){
		if(bitmap != null)
			super.setBackground(new BitmapDrawable(getResources(), bitmap));
	}
	
	private void clearRectangle(){
		super.setBackgroundDrawable(null);
	}
}
