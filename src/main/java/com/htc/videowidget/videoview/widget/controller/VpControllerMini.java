/*
 * A small controller showing a progress bar with current-time and duration labels inside a root
 * view group that it shows and hides. The views are looked up only when the player resource lookup
 * returns non-null and a root is given; otherwise the fields stay null and every update skips
 * them. Playback values arrive through setSeekBarParam, keyed by a type code, and label visibility
 * is set through the same codes. The button, gray-out, listener, popup and invokeFunction methods
 * do nothing, and nothing here accepts user seeking.
 */
package com.htc.videowidget.videoview.widget.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.htc.videowidget.common.Formatter;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.widget.HtcProgressBar;

class VpControllerMini implements IControllerInterface
{
	private static final String TAG = "VpControllerMini";
	private Context mContext = null;
	private ViewGroup mRootView = null;
	private HtcProgressBar mProgressBar = null;
	private TextView mCurrentTimeText = null;
	private TextView mDurationText = null;
	private boolean mIsDurationMoreThanHour = false;
	
	public VpControllerMini(Context ctx, ViewGroup root)
	{
        mContext = ctx;
        mRootView = root;
        getView();
        initView();
	}

	private void getView()
	{
	    // When the resource lookup returns null, only a log line is written and all view fields
	    // stay null.
	    if(HtcPlayerUtil.getResource(mContext) == null)
            LOG.D(TAG, "[getView] res is null");
	    else if(mRootView != null)
        {
            mDurationText = (TextView) mRootView.findViewById(R.id.time_mini);  
            mCurrentTimeText = (TextView)mRootView.findViewById(R.id.time_current_mini);               
            mProgressBar = (HtcProgressBar) mRootView.findViewById(R.id.mediacontroller_progress_mini);
        }
	}

	private void initView()
	{
        // Labels start at time zero with the hour flag still false.
        if(mDurationText != null)
            mDurationText.setText(stringForTime(0));
        if(mCurrentTimeText != null)
            mCurrentTimeText.setText(stringForTime(0));
	}	
	
	/**
     * convert millis second into the format time string.
     */
    private String stringForTime(int timeMs) 
    {
        return Formatter.stringForTime(timeMs, mIsDurationMoreThanHour);
    }  
    
	/**
	 * This controller has no popups, so there is nothing to dismiss.
	 */
	@Override
	public void dismissPopWindows()
	{
	}

	@Override
	public void hide()
	{
	    if(mRootView != null)
	        mRootView.setVisibility(View.GONE);
	}

	@Override
	public void invokeFunction(int method, boolean parameter)
	{
	}

	@Override
	public boolean isGrayOut(int componentType)
	{
	    // Nothing here is ever grayed out, so every component type gets false.
	    return false;
	}

	@Override
	public boolean isShowing()
	{
		// INVISIBLE and GONE both count as not showing, as does a missing root.
		return mRootView != null && mRootView.getVisibility() == View.VISIBLE ? true : false;
	}

	@Override
	public void setButtonIcon(int componentType, int resourceId)
	{
	}

	@Override
	public void setButtonIcon(int componentType, int resourceId, String contentDescription)
	{
	}

	@Override
	public void setButtonVisibility(int componentType, int visibility)
	{
	}

	@Override
	public void setGrayOut(int componentType, boolean active)
	{
	}

	@Override
	public void setListener(ControllerListener listener)
	{
	}

	@Override
	public void setOrientation(int orientation)
	{
		// Orientation changes only dismiss popups, which does nothing here.
		dismissPopWindows();
	}

	@Override
	public void setSeekBarParam(int type, int progress)
	{
		// Unrecognised type codes fall through the switch and change nothing.
		switch (type)
        {
            case 901: // max duration
            	if(progress > 3600 * 1000) // 1hr = 3600 * 1000ms
                    mIsDurationMoreThanHour = true;
                else
                    mIsDurationMoreThanHour = false;
                if(mProgressBar != null)
                    mProgressBar.setMax(progress);
                if(mDurationText != null)
                    mDurationText.setText(stringForTime(progress));
            	break;
            	
            case 902: // progress
            	// Unlike the seek bar version, this bar has no change listener, so no events are
            	// sent.
            	if(mProgressBar != null)
                    mProgressBar.setProgress(progress);
                if(mCurrentTimeText != null)
                    mCurrentTimeText.setText(stringForTime(progress));
            	break;
            	
            case 903: // secondary progress
            	if(mProgressBar != null)
                    mProgressBar.setSecondaryProgress(progress);
            	break;
        }
	}

	@Override
	public void setSeekBarParamVisibility(int componentType, int visibility)
	{		
		// Code 903 has no label of its own, so it falls through the switch and only 901 and 902
		// change anything.
		switch (componentType)
	    {
	        case 901: // max duration
	            if(mDurationText != null)
	                mDurationText.setVisibility(visibility);
	        	break;
	        case 902: // progress
	            if(mCurrentTimeText != null)
	                mCurrentTimeText.setVisibility(visibility);
	            break;
	    }
	}

	@Override
	public void show()
	{
	    if(mRootView != null)
	        mRootView.setVisibility(View.VISIBLE);		
	}

	@Override
	public void simpleHide()
	{
	    // Behaves exactly like hide, setting the root to GONE.
	    hide();
	}

}
