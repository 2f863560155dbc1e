/*
 * Wraps a full and a mini playback controller plus a MoreButton menu behind one facade that shows,
 * hides and updates whichever controller matches the current type. Construction stores the context
 * and creates the MoreButton at once, but builds both controllers later in a task posted to the
 * main looper, which sets mIsPrepared when done. Until then most public methods re-post themselves
 * every 10 ms on that same handler, so early calls are applied once the controllers exist.
 * mControllerType chooses which controller is shown and which is kept hidden. The listener is
 * passed to both controllers and bridged from the MoreButton callbacks.
 */
package com.htc.videowidget.videoview.widget.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.IHtcPlayerAPI;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.widget.MoreButton;

public class ControllerHelperEx {

	private static final String TAG = "ControllerHelper";
	
	/**
	 * Controller types, compared only against mControllerType; 601 and 602 also appear among the
	 * GRAYOUT ids, but the two sets of ids are never mixed.
	 */
	public static final int TYPE_SIMPLE = 601;
	public static final int TYPE_FULL 	= 602;

	public static final int GRAYOUT_PLAY_BUTTON 	= 601;
	
	@Deprecated
	public static final int GRAYOUT_HIGH_SPEED_BUTTON	= 602;
	
	/**
	 * If you wish that you can't drag progress bar, please use this parameter to turn on and off.
	 * 
	 */
	public static final int GRAYOUT_SEEKBAR 	= 603;
	
	@Deprecated
	public static final int GRAYOUT_ALL 		= 604;
	public static final int GRAYOUT_MORE 		= 605;
	
	public static final int GRAYOUT_VOLUME 		= 606;
	
	/**
	 * Function ids for invokeFunction, which sends 2, 1001, 1002 and 1003 to the full controller
	 * and every other id to the MoreButton.
	 */
	public static final int FUNC_ID_DISPLAY_MODE= 0;
	public static final int FUNC_ID_SUBTITLE 	= 1;
	public static final int FUNC_ID_CAPTURE_FRAME = 2;
	
	public static final int FUNC_ID_TRIM 		= 4;
	public static final int FUNC_ID_DELETE 		= 5;
	
	public static final int FUNC_ID_SELECT_PLAYER= 9;
	public static final int FUNC_ID_SHARE 		= 10;
	public static final int FUNC_ID_DETAIL 		= 11;
	
	/**
	 * Seek bar parameter ids, passed by updateSeekBar and setDurationTextVisibility to the
	 * controllers.
	 */
	public static final int ID_SEEKBAR_DURATION = 901;
	public static final int ID_SEEKBAR_PROGRESS = 902;
	public static final int ID_SEEKBAR_SECONDARY= 903; 
	
	public static final int FUNC_ID_SLOW_MOTION = 1001;
	public static final int FUNC_ID_VOLUME 		= 1002;
	public static final int FUNC_ID_PREVIOUS_NEXT = 1003;
	public static final int TOTAL_FUNCTION_COUNT = 17;
	
	public static interface ICaptionFrameComplete
	{
		/**
		 * Callback handed to CaptionFrame, which receives a caption string and a bitmap.
		 */
		public void onCaptionFrameComplete (String sCaption, Bitmap bitmap);
	}
	
	private IControllerInterface 	mFull		= null;
	private IControllerInterface 	mMini		= null;
	private ControllerListener 		mListener 	= null;
	private MoreButton mMoreBtn  	= null;
	private Context    mContext		= null; 	//remember context by init
	private int mControllerType 	= TYPE_FULL;
	private int mOrientation;
	private boolean mIsNavigationBar= false;
	private String	mString_btn_play_label = null;
	private String	mString_btn_pause_label = null;
	private boolean isStream 		= false;
	/**
	 * Bound to the main looper, so the controller construction and every deferred retry run on the
	 * UI thread whatever thread made the call.
	 */
	private Handler mUIHandler		= new Handler(Looper.getMainLooper());
	/**
	 * Set only by the posted construction task, and only when root is non-null; most public
	 * methods check it before touching the controllers.
	 */
	private boolean mIsPrepared		= false;
	
	public ControllerHelperEx(Context context, View root){
		getView(context, root, TYPE_FULL, false);
	}
	
	public ControllerHelperEx(Context context, View root, int nControllerType){
		getView(context, root, nControllerType, false);
	}
	
	public ControllerHelperEx(Context context, View root, int nControllerType, boolean isZion){
		getView(context, root, nControllerType, isZion);
	}
	
	/**
	 * Shared constructor body. mMoreBtn and the button labels are ready when it returns, but mFull
	 * and mMini stay null until the posted task runs, even when called on the UI thread, because
	 * post always queues the task.
	 */
	private void getView(Context context, final View root, int nControllerType, boolean isZion){
		
		mContext 			= context;
		mControllerType 	= nControllerType;
		mIsPrepared			= false;
		mIsNavigationBar	= isZion;
		mMoreBtn 		= new MoreButton(mContext);
		
		// controllers are built on the UI thread; calls made before that are re-posted
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null != root) {
					mFull = new VpControllerFull(mContext, (ViewGroup) root, mIsNavigationBar);
					// The mini controller is looked up inside root by id; when it is absent, the
					// background is skipped and VpControllerMini is still built with a null view.
					ViewGroup viewMini = (ViewGroup)root.findViewById(R.id.vp_controller_mini);
					if (null != viewMini) {
						viewMini.setBackgroundResource(R.drawable.video_mini_controller_bg);
					}
					mMini = new VpControllerMini(mContext, viewMini);
					mIsPrepared = true;
				}
			}
		});
		
		// Cached so setPlayButtonIcon can pass them along with the play and pause icons.
		mString_btn_play_label 	= context.getString(R.string.play_button_label);
		mString_btn_pause_label	= context.getString(R.string.pause_button_label);
	}
	
	public void setIsNavigationBarExit(final boolean isExit)
	{
		if (!mIsPrepared)
		{
			// The retry runs after 10 ms and checks readiness again, so a value passed early is
			// applied once preparation finishes.
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: setIsNavigationBarExit()");
					setIsNavigationBarExit(isExit);
				}
			}, 10);
			return;
		}
		
		// Only a change is stored and forwarded, and only a VpControllerFull receives it.
		if (mIsNavigationBar != isExit)
		{
			mIsNavigationBar = isExit;
			if (mFull != null && mFull instanceof VpControllerFull)
			{
				((VpControllerFull)mFull).setIsNavigationBarExit(mIsNavigationBar);
			}
		}
	}
	
	public void setOrientation(final int orientation){
		// Stored before the readiness check, so getOrientation returns the new value even while
		// the rest of the call is deferred.
		mOrientation = orientation;
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: setOrientation()");
					setOrientation(orientation);
				}
			}, 10);
			return;
		}
		if(LOG.isDebug())LOG.I(TAG, "[setOrientation mOrientation="+mOrientation+"]");
		if(null != mFull){
			this.mFull.setOrientation(orientation);
		}
		if(null != mMini){
			this.mMini.setOrientation(orientation);
		}
		
		// The menu popup is closed on every orientation change, and the controller that does not
		// match mControllerType is hidden again after both got the new orientation.
		if(null != mMoreBtn){
			mMoreBtn.dismiss();
		}
		
		if(mControllerType == TYPE_FULL){
			if(null != mMini){
				mMini.simpleHide();
			}
		}else if (null != mFull) {
			mFull.simpleHide();
		}
	}
	
	public int getOrientation(){return mOrientation;}

	/**
	 * Returns false only when the call was deferred; otherwise true, even when a controller is
	 * null.
	 */
	public boolean show(){
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: show()");
					show();
				}
			}, 10);
			return false;
		}
		LOG.I(TAG, "show ");
		// TYPE_FULL hides the mini controller and shows the full one; any other type does the
		// reverse.
		if(mControllerType == TYPE_FULL){
			if(null != mMini){
				mMini.simpleHide();
			}
			if(null != mFull){
				mFull.show();
			}
		}else {
			if(null != mFull){
				mFull.simpleHide();
			}
			if(null != mMini){
				mMini.show();
				return true;
			}
		}
		
		return true;
	}
	
	/**
	 * Hides both controllers and the menu whatever the type, closing the full controller's popups
	 * before hiding it.
	 */
	public boolean simpleHide(){
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: simpleHide()");
					simpleHide();
				}
			}, 10);
			return false;
		}
		LOG.I(TAG, "[simpleHide]");
		if(null != mMoreBtn){
			mMoreBtn.dismiss();
		}
		
		if(mMini != null){
			mMini.simpleHide();
		}
		
		if(mFull != null){
			mFull.dismissPopWindows();
			mFull.simpleHide();
		}
		
		return true;
	}

	public boolean hide(){
		
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: hide()");
					hide();
				}
			}, 10);
			return false;
		}
		
		LOG.I(TAG, "[hide]");
		if(null != mMoreBtn){
			mMoreBtn.dismiss();
		}
		
		// Unlike simpleHide, the controller of the current type gets hide() while the other one
		// gets simpleHide().
		if(mControllerType == TYPE_FULL){
			if(null != mMini){
				mMini.simpleHide();
			}
			if(mFull != null){
				mFull.dismissPopWindows();
				mFull.hide();
			}
		}else {
			if(mFull != null){
				mFull.dismissPopWindows();
				mFull.simpleHide();
			}
			if(null != mMini){
				mMini.hide();
				return true;
			}
		}
		
		return true;
	}

	
	public void setListener(final ControllerListener listener){
		
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: setListener()");
					setListener(listener);
				}
			}, 10);
			return;
		}
		
		// mListener is read each time a MoreButton callback fires, so a later setListener changes
		// where those events go.
		mListener = listener;
		if (null != mFull) {
			mFull.setListener(mListener);
		}

		if (null != mMini) {
			mMini.setListener(mListener);
		}
		
		if(null != mMoreBtn){
			mMoreBtn.setListener(new MoreButton.IOnMoreListener() {
				@Override public void onMoreButtonClick() {
					if(mListener != null){
						// A null second argument picks the Bundle overload of onEvent, because
						// Java chooses the more specific parameter type.
						mListener.onEvent(ControllerListener.EVENT_ID_MORE_CLICK, null);
					}
				}
				@Override public void onMoreListItemClick(int nItemID, boolean isChecked) {
					if(mListener != null){
						// The menu item id and its checked state travel under BUNDLE_KEY_INT and
						// BUNDLE_KEY_BOOLEAN.
						Bundle bundle = new Bundle();
						bundle.putInt(ControllerListener.BUNDLE_KEY_INT,  nItemID);
						bundle.putBoolean(ControllerListener.BUNDLE_KEY_BOOLEAN, isChecked);
						mListener.onEvent(ControllerListener.EVENT_ID_MENU_ITEM_SELECT, bundle);
					}
				}
				@Override public void onVolumeClick(int progress) {
					Bundle bundle = new Bundle();
					bundle.putInt(ControllerListener.BUNDLE_KEY_INT,  progress);
					if(mListener != null){
						mListener.onEvent(ControllerListener.EVENT_ID_CLICK_VOLUME_BTN, bundle);
					}
				}
				@Override public boolean onMoreKeyEvent(KeyEvent event) {
					boolean result = false;
					if(mListener != null){
						// A KeyEvent argument selects the Object overload; with no listener the
						// key is reported as not handled.
						result = mListener.onEvent(ControllerListener.EVENT_ID_MENU_KEY_EVENT, event);
					}
					
					return result;
				}
			});
		}
	}

	public void invokeFunction(final int nFunctionID, final boolean isEnable)
	{
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: invokeFunctionEx()");
					invokeFunction(nFunctionID, isEnable);
				}
			}, 10);
			return;
		}
		
		
		if (LOG.isDebug())LOG.D(TAG, "[invokeFunctionEx], nFunctionID = " + nFunctionID + ", isEnable = " + isEnable);
		
		// For example, FUNC_ID_VOLUME (1002) goes to mFull, while FUNC_ID_SHARE (10) goes to the
		// menu.
		switch (nFunctionID)
		{
		case FUNC_ID_SLOW_MOTION:
		case FUNC_ID_CAPTURE_FRAME:
		case FUNC_ID_VOLUME:
		case FUNC_ID_PREVIOUS_NEXT:
			if(null != mFull){
				mFull.invokeFunction(nFunctionID, isEnable);
			}
			break;
		default:
			if(null != mMoreBtn){
				mMoreBtn.invokeFunction(nFunctionID, isEnable);
			}
			break;
		}
	}
	
	/**
	 * Gray out Controller UI.
	 * <p>Gray out or make clickable the Controller UI items at once.
	 * @param grayOutID: To designate Controller Interface, please refer the fixed defined parameters.
	 * For example: GRAYOUT_PLAY_BUTTON, GRAYOUT_SEEKBAR, etc.
	 * @param isGrayOut: the gray-out state passed to the controller.
	 */public void setControllerGrayOut(final int grayOutID, final boolean isGrayOut){
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: setControllerGrayOut()");
					setControllerGrayOut(grayOutID, isGrayOut);
				}
			}, 10);
			return;
		}
		// Every gray-out id goes to the full controller; GRAYOUT_MORE is also forwarded to the
		// MoreButton.
		if(null != mFull){
			mFull.setGrayOut(grayOutID, isGrayOut);
		}
		if(grayOutID == GRAYOUT_MORE && null != mMoreBtn){
			mMoreBtn.setEnabled(isGrayOut);
		}
	}
	 
	/**
	 * Not deferred: before preparation, or with no full controller, it returns false.
	 */
	public boolean isControllerGrayOut(int grayOutID){
		if(null != mFull){
			return mFull.isGrayOut(grayOutID);
		}
		return false;
	}
	
	/**
	 * Set the play button and the forward/rewind button icons for the given speed mode.
	 * @param speedMode: slow motion = -2, rewind = -1, normal = 0, forward = 1, fast forward = 2
	 * @param isPlaying: false shows the play icon and resets the forward/rewind button regardless of speedMode.
	 */public void updateSpeedButtonIcon(final int speedMode, final boolean isPlaying){
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: updateSpeedButtonIcon()");
					updateSpeedButtonIcon(speedMode, isPlaying);
				}
			}, 10);
			return;
		}
		// Only the full controller receives these icons; the mini controller is left unchanged.
		if(null != mFull){
				
			if(!isPlaying){
				/*
				 * When controller state is pause(isPlaying==false), 
				 * the speedMode is ignored.
				 */
				setPlayButtonIcon(isPlaying);
				mFull.setButtonIcon(801, 0);//set both button's to normal so button dim's background will not show.
				return;
			}
		
			// 800: play/pause button, 801: forward/rewind button
			switch(speedMode){
			case -2:
				mFull.setButtonIcon(800, R.drawable.icon_btn_play_dark_s);
				mFull.setButtonIcon(801, 4);
				break;
				
			case -1:
				mFull.setButtonIcon(800, R.drawable.icon_btn_play_dark_s);
				mFull.setButtonIcon(801, 3);
				break;
				
			case 0:
				setPlayButtonIcon(isPlaying);
				mFull.setButtonIcon(801, 0);
				break;
				
			case 1:
				mFull.setButtonIcon(800, R.drawable.icon_btn_play_dark_s);
				mFull.setButtonIcon(801, 1);
				break;
				
			case 2:
				mFull.setButtonIcon(800, R.drawable.icon_btn_play_dark_s);
				mFull.setButtonIcon(801, 2);
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Has no effect.
	 * @deprecated 
	 */
	@Deprecated
	public void setFFFRButtonVisibility(boolean isShow){
	}
	
	/**
	 * Set play button icon. 
	 */public void setPlayButtonIcon(final boolean isPlaying){
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: setPlayButtonIcon()");
					setPlayButtonIcon(isPlaying);
				}
			}, 10);
			return;
		}

		// true shows the pause icon with the pause label, false shows the play icon with the play
		// label.
		if(mFull != null){
			if(!isPlaying){
				mFull.setButtonIcon(800, R.drawable.icon_btn_play_dark_s, mString_btn_play_label);
			}
			else {
				mFull.setButtonIcon(800, R.drawable.icon_btn_pause_dark_s, mString_btn_pause_label);
			}
		}	
	}
	
	
	/** Use to set the total duration and current duration.
	 * @param nSeekBarParamID: Seek bar's parameter ID.
		 * @param int nValue
		 	* <p>When set the parameter "nSeekBarParamID" ID_SEEKBAR_DURATION, this parameter's value can be total duration.
			* <p>When set the parameter "nSeekBarParamID" ID_SEEKBAR_PROGRESS, this parameter's value can be current progress duration.
	 */public void updateSeekBar(final int nSeekBarParamID, final int nValue){
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: updateSeekBar()");
					updateSeekBar(nSeekBarParamID, nValue);
				}
			}, 10);
			return;
		}

		// Both controllers get the same value, so their seek bars match after a type switch.
		if(mFull != null){
			mFull.setSeekBarParam(nSeekBarParamID, nValue);
		}
		
		if(mMini != null){
			mMini.setSeekBarParam(nSeekBarParamID, nValue);
		}
	}
	
	/** Use to set the duration text's visibility on the seek bar(ID_SEEKBAR_DURATION). */
	public void setDurationTextVisibility(final boolean visibility){
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: setCurrentTimeTextVisibility()");
					setDurationTextVisibility(visibility);
				}
			}, 10);
			return;
		}
		if(mFull != null){
			// false maps to GONE rather than INVISIBLE, so the text also gives up its layout
			// space.
			int nShow = (visibility)?View.VISIBLE:View.GONE;
			mFull.setSeekBarParamVisibility(ID_SEEKBAR_DURATION, nShow);
		}
	}
	
	public void setControllerType(final int nType){
		
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: setControllerType()");
					setControllerType(nType);
				}
			}, 10);
			return;
		}
		
		// Values other than the two types are ignored, and so is the current type.
		if ((nType != TYPE_SIMPLE) && (nType != TYPE_FULL) || mControllerType == nType) {
			return;
		}
		
		// The new type is stored even when a controller is missing, so a later show() follows it.
		mControllerType = nType;
		if (null == mMini || null == mFull) {
			return;
		}
		if(mControllerType == TYPE_FULL){
			mMini.simpleHide();
			mFull.show();
		}else {
			// Switching to simple also closes the full controller's popups and the menu, so no
			// popup stays open over the mini controller.
			mFull.simpleHide();
			mFull.dismissPopWindows();
			if(mMoreBtn != null){
				mMoreBtn.dismiss();
			}
			mMini.show();
		}
	}
	 
	public int getControllerType(){
		return mControllerType;
	}
	
	/** Set the adapter and the item listener of more button's menu.
	 * @Param
	 * 	adapter: 
	 * 	 the more button's menu can be customized; ignored when null.
	 */
	public void setMoreButtonAdapter(BaseAdapter adapter, OnItemClickListener itemListener){
		// A null adapter leaves both the adapter and the item listener unchanged.
		if(mMoreBtn != null && adapter != null){
			mMoreBtn.setAdapter(adapter);
			mMoreBtn.setOnItemClickListener(itemListener);
		}
	}
	
	/** Whether the controller of the current type is showing.*/
	public boolean isShowing(){
		// Not deferred: returns false while the controller of the current type is missing.
		if(mControllerType == TYPE_FULL){
			return mFull == null ? false : mFull.isShowing();
		}else {
			return mMini == null ? false : mMini.isShowing();
		}
	}
	
	public void setMoreMenuItemText(final int itemId, final int resId){
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: setMoreMenuItemString()");
					setMoreMenuItemText(itemId, resId);
				}
			}, 10);
			return;
		}
		if(mMoreBtn != null){
			mMoreBtn.setListItemText(itemId, resId);
		}
	}
	
	public void setMoreMenuItemEnable(final int itemId, final boolean enable){
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: setMoreMenuItemString()");
					setMoreMenuItemEnable(itemId, enable);
				}
			}, 10);
			return;
		}
		if(mMoreBtn != null){
			mMoreBtn.setListItemEnable(itemId, enable);
		}
	}
	
	public void setMoreMenuItemToggleState(final int itemId, final boolean state){
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: setMoreMenuItemString()");
					setMoreMenuItemToggleState(itemId, state);
				}
			}, 10);
			return;
		}
		if(mMoreBtn != null){
			mMoreBtn.setListItemToggleState(itemId, state);
		}
	}
	
	public MoreButton getMoreButton(){
		return mMoreBtn;
	}
	
	/**
	 * These popup methods act on the MoreButton, which exists from construction, so they need no
	 * readiness check.
	 */
	public void showMorePopWindow(){
		if (mMoreBtn != null)
		{
			mMoreBtn.show();
		}
	}
	
	public void dismissMorePopWindow(){
		if (mMoreBtn != null)
		{
			mMoreBtn.dismiss();
		}
	}
	
	public void dismissSeekBarPopWindow()
	{
		// Not deferred, so it does nothing until the full controller has been built.
		if(mFull != null && mFull instanceof VpControllerFull)
		{
			((VpControllerFull)mFull).dismissSeekBarPopWindow();
		}
	}
	
	public void CaptionFrame(IHtcPlayerAPI htcPlayerAPI, String videoUrl_1, String videoUrl_2, ICaptionFrameComplete cb, boolean isBlackVideo)
	{
		// Like dismissSeekBarPopWindow, this has no effect before the full controller exists.
		if(mFull != null && mFull instanceof VpControllerFull)
		{
			((VpControllerFull)mFull).CaptionFrame(htcPlayerAPI, videoUrl_1, videoUrl_2, cb, isBlackVideo);
		}			
	}
	
	public void updateSlowMotionState(final boolean isShowSlowModeOn){
		if (!mIsPrepared)
		{
			mUIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LOG.D(TAG, "post delayed: updateSlowMotionState()");
					updateSlowMotionState(isShowSlowModeOn);
				}
			}, 10);
			return;
		}
		if(mFull != null){
			// true sets slow-motion button 803 to state 2, false sets it to state 1.
			int iconState = isShowSlowModeOn ? 2 : 1;
			// 803: slow motion button
			mFull.setButtonIcon(803, iconState);
		}
	}
	

}
