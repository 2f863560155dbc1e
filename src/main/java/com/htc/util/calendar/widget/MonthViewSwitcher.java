/*
 * Shows one month at a time in two swapped MonthView children and lets a vertical drag move to the
 * previous or next month. Touches go first to the current MonthView, then to a GestureDetector
 * whose callbacks forward to that view's MonthViewGestureListener. An unhandled vertical scroll
 * past the touch slop starts a switch: it resets the shared ManipulateInterpolator, gives the
 * matching translate animations a maximal duration and calls switchView. switchView loads the
 * neighbouring month into the hidden child and shows it. Later scrolls set the interpolator offset
 * so the slide tracks the finger. Lifting finishes it, and the interpolator's end listener cuts
 * the animations short.
 */
package com.htc.util.calendar.widget;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.RemoteViews.RemoteView;
import android.widget.ViewSwitcher;
import android.widget.ViewSwitcher.ViewFactory;

import com.htc.htcjavaflag.HtcBuildFlag;

@RemoteView
public class MonthViewSwitcher extends ViewSwitcher
    implements ViewFactory
{
    /**
     * Callbacks the current MonthView supplies. The switcher hands each detector event to it, and
     * in onScroll a true result stops any month switch.
     */
    public static interface MonthViewGestureListener
    {

        public abstract boolean onDoubleTap(MotionEvent event);

        public abstract boolean onDoubleTapEvent(MotionEvent event);

        public abstract boolean onDown(MotionEvent event);

        public abstract boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY);

        public abstract void onLongPress(MotionEvent event);

        public abstract boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY);

        public abstract void onShowPress(MotionEvent event);

        public abstract boolean onSingleTapConfirmed(MotionEvent event);

        public abstract boolean onSingleTapUp(MotionEvent event);
    }


    private static final boolean DEBUG;
    private static final int ANIMATION_DURATION = 400;
    private static final String TAG = "MonthViewSwitcher";
    private AnimationListener mAnimationListener;
    private GestureDetector mGestureDetector;
    private Animation mInAnimationFuture;
    private Animation mInAnimationPast;
    /**
     * True from the moment a vertical drag starts a switch until the next onDown.
     */
    private boolean mInManipulation;
    private ManipulateInterpolator mInterpolator;
    private ManipulateInterpolator.InterpolatorListener mInterpolatorListener;
    /**
     * Direction of the running switch: -1 for the previous month, 1 for the next, 0 when none.
     */
    int mIsNext;
    private SimpleOnGestureListener mOnGestureListener;
    private Animation mOutAnimationFuture;
    private Animation mOutAnimationPast;
    private Time mTempTime;
    private static final int MAX_INTERPOLATOR_TIME = 300;
    private static final long MAX_ANIMATION_DURATION = 0x7fffffffffffffffL;
    /**
     * Shared by all instances; each constructor overwrites it with the scaled touch slop.
     */
    private static int sGestureThreshold = 0;

    public MonthViewSwitcher(Context context)
    {
        this(context, null);
    }

    public MonthViewSwitcher(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mInterpolator = new ManipulateInterpolator(300F);
        mTempTime = new Time();
        mInManipulation = false;
        mIsNext = 0;
        // These listeners are created before initAnimations and initGestureDetector below, which
        // attach them.
        mOnGestureListener = new SimpleOnGestureListener() {

		private float getXOffset(MotionEvent event1, MotionEvent event2)
        {
            return event2.getX() - event1.getX();
        }

        private float getYOffset(MotionEvent event1, MotionEvent event2)
        {
            return event1.getY() - event2.getY();
        }

        private boolean isHorizontalScroll(MotionEvent event1, MotionEvent event2)
        {
            if(Math.abs(getXOffset(event2, event1)) > Math.abs(getYOffset(event2, event1)))
                return true;
            else
                return false;
        }

        public boolean onDoubleTap(MotionEvent event)
        {
            MonthViewGestureListener monthviewgesturelistener = ((MonthView)getCurrentView()).getMonthViewOnGestureListener();
            if(monthviewgesturelistener != null)
                return monthviewgesturelistener.onDoubleTap(event);
            else
                return false;
        }

        public boolean onDoubleTapEvent(MotionEvent event)
        {
            MonthViewGestureListener monthviewgesturelistener = ((MonthView)getCurrentView()).getMonthViewOnGestureListener();
            if(monthviewgesturelistener != null)
                return monthviewgesturelistener.onDoubleTapEvent(event);
            else
                return false;
        }

        public boolean onDown(MotionEvent event)
        {
            // Each new touch clears the switch state so a fresh drag can start another switch.
            mInManipulation = false;
            mIsNext = 0;
            MonthViewGestureListener monthviewgesturelistener = ((MonthView)getCurrentView()).getMonthViewOnGestureListener();
            boolean handled = false;
            if(monthviewgesturelistener != null)
                handled = monthviewgesturelistener.onDown(event);
            return handled;
        }

        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
        {
            MonthViewGestureListener monthviewgesturelistener = ((MonthView)getCurrentView()).getMonthViewOnGestureListener();
            if(monthviewgesturelistener != null)
                return monthviewgesturelistener.onFling(event1, event2, velocityX, velocityY);
            else
                return false;
        }

        public void onLongPress(MotionEvent event)
        {
            MonthViewGestureListener monthviewgesturelistener = ((MonthView)getCurrentView()).getMonthViewOnGestureListener();
            if(monthviewgesturelistener != null)
                monthviewgesturelistener.onLongPress(event);
        }

        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
        {
            MonthViewGestureListener monthviewgesturelistener = ((MonthView)getCurrentView()).getMonthViewOnGestureListener();
            boolean handled;
            // If the month view consumed the scroll, or the scroll is mostly horizontal, no switch
            // starts.
            if(monthviewgesturelistener != null && monthviewgesturelistener.onScroll(event1, event2, distanceX, distanceY))
                handled = true;
            else
            if(isHorizontalScroll(event1, event2))
                handled = false;
            else
            {
                // Positive when the finger moved up, which leads to the next month; negative when
                // it moved down, which leads to the previous one.
                float yDelta = event1.getY() - event2.getY();
                handled = true;
                if(Math.abs(yDelta) > (float)MonthViewSwitcher.sGestureThreshold)
                {
                    if(!mInManipulation)
                    {
                        // Start a vertical month switch driven by the finger
                        mInManipulation = true;
                        // Keeps ancestors from intercepting the rest of this gesture while the
                        // switch follows the finger.
                        requestDisallowInterceptTouchEvent(true);
                        // After reset the interpolator returns offset over 300 and ignores time.
                        // The slide therefore starts at 0 progress until the next scroll moves it.
                        mInterpolator.reset();
                        if(yDelta < 0.0F)
                        {
                            mIsNext = -1;
                            gotoAnimationPast();
                        } else
                        {
                            mIsNext = 1;
                            gotoAnimationFuture();
                        }
                        switchView(yDelta);
                    } else
                    {
                        // Only follow movement in the direction of the started switch
                        if(mIsNext * (int)yDelta > 0)
                        {
                            // Example: during a switch to the next month, a total drag of 120
                            // pixels gives offset 120 and progress 0.4. A drag back across the
                            // start point fails the sign test and leaves the last offset in place.
                            mInterpolator.setCurrentInterpolation(Math.abs(yDelta));
                        }
                    }
                }
            }
            return handled;
        }

        public void onShowPress(MotionEvent event)
        {
            MonthViewGestureListener monthviewgesturelistener = ((MonthView)getCurrentView()).getMonthViewOnGestureListener();
            if(monthviewgesturelistener != null)
                monthviewgesturelistener.onShowPress(event);
        }

        public boolean onSingleTapConfirmed(MotionEvent event)
        {
            MonthViewGestureListener monthviewgesturelistener = ((MonthView)getCurrentView()).getMonthViewOnGestureListener();
            if(monthviewgesturelistener != null)
                return monthviewgesturelistener.onSingleTapConfirmed(event);
            else
                return false;
        }

        public boolean onSingleTapUp(MotionEvent event)
        {
            MonthViewGestureListener monthviewgesturelistener = ((MonthView)getCurrentView()).getMonthViewOnGestureListener();
            if(monthviewgesturelistener != null)
                return monthviewgesturelistener.onSingleTapUp(event);
            else
                return false;
        }

    };
        // Runs when the finished interpolator snaps to 1. Scaling the current durations to 0 lets
        // both running animations complete at once instead of running for the maximal duration.
        mInterpolatorListener = new ManipulateInterpolator.InterpolatorListener() {

            public void onInterpolatorEnd()
            {
                Animation inAnimation = getInAnimation();
                if(inAnimation != null)
                    inAnimation.scaleCurrentDuration(0.0F);
                Animation outAnimation = getOutAnimation();
                if(outAnimation != null)
                    outAnimation.scaleCurrentDuration(0.0F);
            }

        };
        // Attached only to the two in-animations, so the new current view hears animationFinished
        // once per switch.
        mAnimationListener = new AnimationListener() {

            public void onAnimationEnd(Animation animation)
            {
                ((MonthView)getCurrentView()).animationFinished();
            }

            public void onAnimationRepeat(Animation animation)
            {
            }

            public void onAnimationStart(Animation animation)
            {
            }

        };
        setClickable(true);
        setFocusableInTouchMode(true);
        // The drag distance a scroll must exceed before a switch starts.
        sGestureThreshold = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initAnimations();
        initGestureDetector();
        // setFactory adds two children from makeView, and a ViewSwitcher rejects a third, so any
        // existing children are removed first.
        removeAllViews();
        setFactory(this);
        getCurrentView().requestFocus();
    }

    // The progress is driven by the interpolator, so the duration is made maximal
    private void gotoAnimationFuture()
    {
        try
        {
            // Elapsed time never finishes the animation, so only the interpolator's end listener
            // ends it. An exception here is printed and the duration is left as it was.
            mInAnimationFuture.setDuration(0x7fffffffffffffffL);
            mOutAnimationFuture.setDuration(0x7fffffffffffffffL);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Same as gotoAnimationFuture, for the pair that reveals the previous month.
     */
    private void gotoAnimationPast()
    {
        try
        {
            mInAnimationPast.setDuration(0x7fffffffffffffffL);
            mOutAnimationPast.setDuration(0x7fffffffffffffffL);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void initAnimations()
    {
        // Type 0 is absolute and type 2 is relative to the parent. The past pair brings the new
        // month in from one parent height above while the old one leaves downward; the future pair
        // moves the other way. All four share mInterpolator.
        mInAnimationPast = new TranslateAnimation(0, 0.0F, 0, 0.0F, 2, -1F, 0, 0.0F);
        mInAnimationPast.setDuration(400L);
        mInAnimationPast.setInterpolator(mInterpolator);
        mInAnimationFuture = new TranslateAnimation(0, 0.0F, 0, 0.0F, 2, 1.0F, 0, 0.0F);
        mInAnimationFuture.setDuration(400L);
        mInAnimationFuture.setInterpolator(mInterpolator);
        mOutAnimationPast = new TranslateAnimation(0, 0.0F, 0, 0.0F, 0, 0.0F, 2, 1.0F);
        mOutAnimationPast.setDuration(400L);
        mOutAnimationPast.setInterpolator(mInterpolator);
        mOutAnimationFuture = new TranslateAnimation(0, 0.0F, 0, 0.0F, 0, 0.0F, 2, -1F);
        mOutAnimationFuture.setDuration(400L);
        mOutAnimationFuture.setInterpolator(mInterpolator);
        mInterpolator.setOnInterpolatorListener(mInterpolatorListener);
        mInAnimationPast.setAnimationListener(mAnimationListener);
        mInAnimationFuture.setAnimationListener(mAnimationListener);
    }

    private void initGestureDetector()
    {
        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);
    }

    private void switchView(float yDelta)
    {
        MonthView currentView = (MonthView)getCurrentView();
        // A separate copy of the current time, kept for comparison while mTempTime is stepped by
        // one month.
        Time time = new Time(currentView.getTime());
        mTempTime.set(currentView.getTime());
        if(yDelta < 0.0F)
        {
            mTempTime.month = -1 + mTempTime.month;
        } else
        {
            Time tempTime = mTempTime;
            tempTime.month = 1 + tempTime.month;
        }
        if(DEBUG)
        {
            Log.d("MonthViewSwitcher", (new StringBuilder()).append("currentTime : ").append(time).toString());
            Log.d("MonthViewSwitcher", (new StringBuilder()).append("mTempTime : ").append(mTempTime).toString());
        }
        // Time fields are not normalised here. For month 0 of year Y, a previous-month switch
        // gives month -1 and index 12Y - 1, below the current 12Y, so the past pair is chosen.
        int currentMonthIndex = time.month + 12 * time.year;
        int targetMonthIndex = mTempTime.month + 12 * mTempTime.year;
        if(targetMonthIndex < currentMonthIndex)
        {
            setInAnimation(mInAnimationPast);
            setOutAnimation(mOutAnimationPast);
        } else
        {
            setInAnimation(mInAnimationFuture);
            setOutAnimation(mOutAnimationFuture);
        }
        // The hidden child receives the target time and reloads its events before showNext makes
        // it current and runs the animation pair.
        MonthView nextView = (MonthView)getNextView();
        nextView.setSelectedTime(mTempTime);
        nextView.reloadEvents(true);
        nextView.animationStarted();
        showNext();
        requestFocus();
        nextView.requestFocus();
    }

    /**
     * Called by setFactory to create each of the two month children.
     */
    public View makeView()
    {
        return new MonthView(getContext());
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // ACTION_UP or ACTION_CANCEL ends the manual manipulation
        if((1 == event.getAction() || 3 == event.getAction()) && mInManipulation)
            mInterpolator.finish();
        ((MonthView)getCurrentView()).onTouchEvent(event);
        // The current MonthView has already seen the event above; the detector then decides
        // whether the switcher consumes it.
        if(mGestureDetector.onTouchEvent(event))
            return true;
        else
            return super.onTouchEvent(event);
    }

    /**
     * Remotable so RemoteViews can call it; only the visible month reloads.
     */
    @RemotableViewMethod
    public void reloadEvents(boolean refresh)
    {
        ((MonthView)getCurrentView()).reloadEvents(refresh);
    }

    /**
     * Replaces the four animations as given. This method attaches neither mInterpolator nor
     * mAnimationListener to them.
     */
    public void setAnimations(Animation inAnimationPast, Animation outAnimationPast, Animation inAnimationFuture, Animation outAnimationFuture)
    {
        mInAnimationPast = inAnimationPast;
        mOutAnimationPast = outAnimationPast;
        mInAnimationFuture = inAnimationFuture;
        mOutAnimationFuture = outAnimationFuture;
    }

    /**
     * A true update_view_time extra first moves the current view to now. The resources then go to
     * both children so the hidden one matches after a switch.
     */
    @RemotableViewMethod
    public void setDrawingResources(Intent intent)
    {
        if(intent.getBooleanExtra("update_view_time", false))
        {
            Time time = new Time();
            time.setToNow();
            ((MonthView)getCurrentView()).setSelectedTime(time);
        }
        ((MonthView)getCurrentView()).setDrawingResources(intent);
        ((MonthView)getNextView()).setDrawingResources(intent);
    }

    /**
     * Both children get the same service intent, as either may become current.
     */
    @RemotableViewMethod
    public void setRemoteService(Intent intent)
    {
        ((MonthView)getCurrentView()).setRemoteService(intent);
        ((MonthView)getNextView()).setRemoteService(intent);
    }

    /**
     * Set on both children for the same reason as setRemoteService.
     */
    @RemotableViewMethod
    public void setWidgetId(int widgetId)
    {
        ((MonthView)getCurrentView()).setWidgetId(widgetId);
        ((MonthView)getNextView()).setWidgetId(widgetId);
    }

    /**
     * Both children take the new first day of the week.
     */
    @RemotableViewMethod
    public void updateWeekStartDay(int weekStartDay)
    {
        ((MonthView)getCurrentView()).updateWeekStartDay(weekStartDay);
        ((MonthView)getNextView()).updateWeekStartDay(weekStartDay);
    }

    /**
     * DEBUG comes from a build flag and gates the Log.d calls in switchView. The threshold starts
     * at 0 until a constructor sets it.
     */
    static 
    {
        DEBUG = HtcBuildFlag.Htc_DEBUG_flag;
        sGestureThreshold = 0;
    }

}
