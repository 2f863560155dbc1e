/*
 * Binds a seek bar, a current-time label, a duration label and a time row, all looked up in a
 * given root view, and turns user drags on the bar into listener events. The constructor finds the
 * views, then sets both labels to time zero and attaches the change listener. The hour flag chosen
 * in setMax shapes every later time string, so setMax should come before setProgress. While the
 * user drags, the current label is updated and, when the context is an Activity, so is a floating
 * popup that follows the thumb; touch start and stop send their own events and show or dismiss
 * that popup. setGravity places the bar vertically using a height given earlier through setHeight.
 */
package com.htc.videowidget.videoview.widget.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.htc.videowidget.common.Formatter;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.widget.HtcPopupContainer;
import com.htc.widget.HtcSeekBar;

class SeekbarArea 
{
	private final String TAG = "SeekbarArea";
	private Context mContext = null;
	private View mRootView = null;
	//UI Component
	private HtcSeekBar mSeekbar = null;
	private TextView mCurrentTimeText = null;
	private TextView mDurationText = null;
	private RelativeLayout mTimeAreaRow = null;
	private View mPopupContent = null;
	/**
	 * Shared by every instance; a measured height is cached here once it is positive, so only the
	 * first successful measurement is used.
	 */
	private static int sTimeAreaHeight = 0;
	private static int sSeekbarHeight = 0;
	protected HtcPopupContainer mSeekBarPopupWindow = null;
	protected TextView mCurrentTimePop = null;
	//Listener
	private ControllerListener mListener = null;
	/**
	 * True only for durations strictly over one hour; passed to the formatter for both labels and
	 * the popup.
	 */
	private boolean mIsDurationMoreThanHour = false;
	/**
	 * -1 means no height has been given yet, which makes the centring branch of setGravity do
	 * nothing.
	 */
	private int mHeight = -1;
	
	public SeekbarArea(Context ctx, View root)
	{
		mContext = ctx;                                                
		mRootView = root;                                               
		// getView must run before initView, because initView only touches fields that getView has
		// filled in.
		getView();                                                            
		initView();
	}

	private OnSeekBarChangeListener mOnSeekBarChangeListener = new OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser)
		{	
		    // Calls to setProgress also reach this method with fromuser false, so only real drags
		    // update the labels and send events; nothing at all happens while no listener is set.
		    if(!fromuser || mListener == null)
                return;
            if(mCurrentTimePop != null)
                mCurrentTimePop.setText(stringForTime(progress) + " / " + mDurationText.getText());
            if(mCurrentTimeText != null)
                mCurrentTimeText.setText(stringForTime(progress));
            
            Bundle bundle = new Bundle();
            // The progress value, in the bar's units (milliseconds as given to setMax), goes under
            // "key_int" for the listener.
            bundle.putInt("key_int", progress);
            // seek in progress
            mListener.onEvent(3005, bundle);
            if(mSeekBarPopupWindow != null)
                mSeekBarPopupWindow.updatePopupPosition(seekBar, progress);
		}

		public void onStartTrackingTouch(SeekBar seekBar)
		{
            // seek started
            if(mListener != null)
                mListener.onEvent(3004, null);
            // The popup is anchored to the bar when the drag begins; it is null whenever the
            // context was not an Activity.
            if(mSeekBarPopupWindow != null)
                mSeekBarPopupWindow.showAsDropDown(seekBar);
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
            // seek finished
            if(mListener != null)
                mListener.onEvent(3006, null);
            if(mSeekBarPopupWindow != null)
                mSeekBarPopupWindow.dismiss();
		}
	};
	
	private void getView()
	{
		mTimeAreaRow = (RelativeLayout)mRootView.findViewById(R.id.time_row);
		mSeekbar = (HtcSeekBar) mRootView.findViewById(R.id.seekbar);
		mCurrentTimeText = (TextView)mRootView.findViewById(R.id.time_current);		
		mDurationText = (TextView)mRootView.findViewById(R.id.time_duration);
		// The popup content is inflated with an Activity's layout inflater, so for any other
		// context the popup fields stay null and the listener skips them.
		if(mContext instanceof Activity)
		{
	        mPopupContent = ((Activity) mContext).getLayoutInflater().inflate(R.layout.player_seekbar_popup_content, null);
	        mSeekBarPopupWindow = new HtcPopupContainer(mContext);
	        mSeekBarPopupWindow.setAlignType(16777216);
	        mSeekBarPopupWindow.setContentView(mPopupContent);
	        mCurrentTimePop = (TextView)mPopupContent.findViewById(R.id.seekbar_popup_text);
		}
		else
			LOG.I(TAG, "do not pop up time stamp while seek");
	}
	
	private void initView()
	{	    
		if(mSeekbar != null)
	        mSeekbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener); 
		if(mDurationText != null)
		    mDurationText.setText(stringForTime(0));
        if(mCurrentTimeText != null)
            mCurrentTimeText.setText(stringForTime(0));
	}
	
	private String stringForTime(int timeMs) 
    {
		return Formatter.stringForTime(timeMs, mIsDurationMoreThanHour);
    }
	
	public void dismissSeekBarPopWindow()
	{
	    // Any exception from the popup check or dismissal is printed and swallowed, so callers
	    // carry on.
	    try
	    {
    	    if(mSeekBarPopupWindow != null && mSeekBarPopupWindow.isShown()) 
    	        mSeekBarPopupWindow.dismiss();
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	}
	
	public boolean isGrayOut()
	{
	    // Returns the bar's enabled state, or false when the bar was not found.
	    if(mSeekbar != null)
	        return mSeekbar.isEnabled();
	    return false;
	}
	
	public void setCurrentTimeTextVisibility(int visibility)                    
	{
        if(mCurrentTimeText != null)
            mCurrentTimeText.setVisibility(visibility);
	}
	
	public void setDurationTextVisibility(int visibility)                       
    {
        if(mDurationText != null)
            mDurationText.setVisibility(visibility);
    }
	
	public void setGravity(int gravity)
	{
	    // Without the bar or the time row there is nothing to place, and gravities other than TOP
	    // and the two centre values are ignored.
	    if(mSeekbar == null || mTimeAreaRow == null)
	        return;
	    
	    if(gravity == Gravity.TOP)
	    {
	        LayoutParams params = (RelativeLayout.LayoutParams)mSeekbar.getLayoutParams();
	        params.topMargin = 0;
            mSeekbar.setLayoutParams(params); 
	    }
	    else if(gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER)
	    {
            int height = mHeight;
            LOG.I(TAG, "mSeekArea height =" + height);
            // A value of 0 usually means the view has not been laid out yet; since nothing is
            // cached then, the next call measures again.
            if(sTimeAreaHeight <= 0)
                sTimeAreaHeight = mTimeAreaRow.getHeight();
            LOG.I(TAG, "mTimeAreaRow height =" + sTimeAreaHeight);
            if(sSeekbarHeight <= 0)
                sSeekbarHeight = mSeekbar.getHeight();
            LOG.I(TAG, "mSeekbar height =" + sSeekbarHeight);
            // Nothing changes until setHeight has supplied a positive height and both views have a
            // measured height.
            if(height > 0 && sTimeAreaHeight > 0 && sSeekbarHeight > 0)
            {
                // Splits the leftover space evenly above the bar: height 200, time row 40 and bar
                // 60 give a top margin of 50; a result below zero is clamped to 0.
                int margin = (height - sTimeAreaHeight - sSeekbarHeight) / 2;
                if(margin < 0)
                    margin = 0;
                LayoutParams params = (RelativeLayout.LayoutParams)mSeekbar.getLayoutParams();
                params.topMargin = margin; 
                mSeekbar.setLayoutParams(params); 
            }
	    }
	}
	
	public void setGrayOut(boolean active)
	{
	    if(mSeekbar != null)
	        mSeekbar.setEnabled(active);
	}
	
	public void setHeight(int height)
	{
	    mHeight = height;
	}
	
	public void setListener(ControllerListener listener)
	{
	    mListener = listener;
	}
	
	/**
	 * The time row and the bar get the same left and right margins, keeping them aligned.
	 */
	public void setMarginLeftAndRight(int margin)                             
    {       
        LayoutParams params = (RelativeLayout.LayoutParams) mTimeAreaRow.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        mTimeAreaRow.setLayoutParams(params);         
        
        LayoutParams params2 = (RelativeLayout.LayoutParams) mSeekbar.getLayoutParams();
        params2.leftMargin = margin;
        params2.rightMargin = margin;
        mSeekbar.setLayoutParams(params2);
    }
	
	public void setMax(int duration)                                                    
	{
	    // The flag is set before the duration label is written so that label already uses the new
	    // format; exactly 3600000 ms counts as not more than an hour.
	    if(duration > 3600 * 1000)
	        mIsDurationMoreThanHour = true;
	    else
	        mIsDurationMoreThanHour = false;
        if(mSeekbar != null)
            mSeekbar.setMax(duration);
        if(mDurationText != null)
            mDurationText.setText(stringForTime(duration));
	}
	
    public void setProgress(int progress)                                               
    {
        if(mSeekbar != null)
            mSeekbar.setProgress(progress);
        if(mCurrentTimeText != null)
            mCurrentTimeText.setText(stringForTime(progress));
    }
    
    public void setSecondaryProgress(int secondaryProgress)                             
    {
        if(mSeekbar != null)
            mSeekbar.setSecondaryProgress(secondaryProgress);
    }   
}
