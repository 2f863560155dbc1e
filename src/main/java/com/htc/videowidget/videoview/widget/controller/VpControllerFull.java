/*
 * Builds and drives the full-screen playback footer: it finds the footer's buttons and seek area
 * inside a supplied root view, then lays them out in one row (in landscape, or whenever the
 * previous button is not visible) or in two rows (seek area on top, transport buttons below). It
 * slides the footer in and out with translation animations. It forwards button clicks and the end
 * of a hide animation to a ControllerListener as numeric event codes. The owner drives it through
 * the IControllerInterface methods; invokeFunction, setOrientation and setIsNavigationBarExit
 * rebuild the whole layout through updateFooter. A camera button and a speed indicator are placed
 * directly in the root view, not inside the footer.
 */
package com.htc.videowidget.videoview.widget.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.IHtcPlayerAPI;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.UIHelper;
import com.htc.videowidget.videoview.widget.CameraButton;
import com.htc.videowidget.videoview.widget.SlowMotionButton;
import com.htc.videowidget.videoview.widget.VideoSpeedIndicator;
import com.htc.widget.HtcFooter;
import com.htc.widget.HtcIconButton;

/**
 * controller for full screen mode contollers
 */
class VpControllerFull implements IControllerInterface {

	private final String TAG = "VpControllerFull";

	/**
	 * Context used for resources, the window service and creating views; set once by the
	 * constructors.
	 */
	private Context mContext = null;
	/**
	 * Parent that updateFooter fills; getView looks it up by the same id as mFooterBar, so both
	 * fields refer to one view.
	 */
	private RelativeLayout mBaseGroup;
	private ViewGroup mRootView = null;
	private ViewGroup mFooterBar = null;

	private CameraButton mCameraBtn = null;
	private HtcIconButton mPlayBtn = null;
	private HtcIconButton mPreBtn = null;
	private HtcIconButton mNextBtn = null;
	/**
	 * Slow-motion toggle; its visibility decides whether the two-row layout reserves a bottom-left
	 * slot for it.
	 */
	private SlowMotionButton mSlowMotionrBtn = null;
	private HtcIconButton mVolumeBtn = null;
	/**
	 * Wraps the seek bar views found in the footer; it is built with the footer bar and receives
	 * the listener separately.
	 */
	private SeekbarArea mSeekBarArea = null;
	private View mDivider = null;

	private VideoSpeedIndicator mVideoSpeedIndicator = null;

	/**
	 * Receiver of every event this controller sends; it may be null, so each send is guarded.
	 */
	protected ControllerListener mListener = null;
	/**
	 * Last footer height from getFooterHeight: one footer line, or two in two-row mode.
	 */
	private int mHeight = 0;
	/**
	 * Shorter side of the display in pixels, cached statically and shared by all instances; -1
	 * means not read yet.
	 */
	private static int sScreenW = -1;
	/**
	 * Selectors for setMarginToRoot; only MARGIN_BOTTOM is used in this class.
	 */
	private static final int MARGIN_LEFT = 0;
	private static final int MARGIN_TOP = 1;
	private static final int MARGIN_RIGHT = 2;
	private static final int MARGIN_BOTTOM = 3;
	/**
	 * Set by invokeFunction id 2; show() reads it to decide whether the camera button appears with
	 * the footer.
	 */
	private boolean mCanCameraBtnShow = false;
	/**
	 * When true, margins are widened by the navigation-bar sizes; changing it through
	 * setIsNavigationBarExit relayouts the footer.
	 */
	private boolean mIsNavigationBar = false;
	/**
	 * Starts as UNDEFINED, so the first setOrientation call with a real value always triggers a
	 * relayout.
	 */
	private int mOrientation = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * Container view of the seek bar, moved between positions by updateFooter.
	 */
	private RelativeLayout mSeekArea = null;
	/**
	 * Created lazily in two-row mode to group the previous, play and next buttons so they can sit
	 * together between the other bottom-row views.
	 */
	private RelativeLayout mControlSet = null;
	/**
	 * Navigation-bar sizes, added to the right margin in landscape and used as the bottom margin
	 * in portrait.
	 */
	private int NAV_BAR_WIDTH_IN_LAND = 0;
	private int NAV_BAR_HEIGHT_IN_PORT = 0;
	/**
	 * Running show or hide animation, or null; each new show or hide ends it first, so the two
	 * never overlap.
	 */
	private Animator mCurrentShowAnim;

	private View.OnClickListener mOnPreBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LOG.D(TAG, "mOnPreBtnListener onClick = ");
			if (mListener != null) {
				// Clicks on the previous button, bound in initView, are reported as event 3016
				// with no payload.
				mListener.onEvent(3016, null);
			}
		}
	};

	private View.OnClickListener mOnNextBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LOG.D(TAG, "mOnNextBtnListener onClick = ");
			if (mListener != null) {
				// Clicks on the next button are reported as event 3015.
				mListener.onEvent(3015, null);
			}
		}
	};

	private View.OnClickListener mOnPlayBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// Clicks on the play button are reported as event 3001; this class does not change
				// the icon itself, the owner does it through setButtonIcon(800, ...).
				mListener.onEvent(3001, null);
			}
		}
	};

	private View.OnClickListener mOnSlowMotionBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// Clicks on the slow-motion button are reported as event 3008.
				mListener.onEvent(3008, null);
			}
		}
	};

	private View.OnClickListener mOnVolumeBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// Clicks on the volume button are reported as event 3012.
				mListener.onEvent(3012, null);
			}
		}
	};

	/**
	 * Two-argument form: same setup as the three-argument constructor, with the navigation-bar
	 * flag fixed to false.
	 */
	public VpControllerFull(final Context c, ViewGroup rootView) {
		mContext = c;
		mRootView = rootView;
		mIsNavigationBar = false;
		LOG.D(TAG, "mIsNavigationBar = " + mIsNavigationBar);
		getView();
		initView();
		// These sizes are read after initView has already run updateFooter, so the first layout
		// uses 0 for both; they take effect on the next updateFooter.
		NAV_BAR_WIDTH_IN_LAND = UIHelper.getNavigationBarLandWidth(c);
		NAV_BAR_HEIGHT_IN_PORT = UIHelper.getNavigationBarPortHeight(c);
	}
	
	/**
	 * Stores the context, root and navigation-bar flag, then getView must run before initView
	 * because initView configures the views that getView finds.
	 */
	public VpControllerFull(final Context c, ViewGroup rootView, boolean isNavigationBarExist) {
		mContext = c;
		mRootView = rootView;
		mIsNavigationBar = isNavigationBarExist;
		LOG.D(TAG, "mIsNavigationBar = " + mIsNavigationBar);
		getView();
		initView();
		NAV_BAR_WIDTH_IN_LAND = UIHelper.getNavigationBarLandWidth(c);
		NAV_BAR_HEIGHT_IN_PORT = UIHelper.getNavigationBarPortHeight(c);
	}
	
	/**
	 * Footer height is two single lines only when the previous button is visible and the
	 * orientation is not landscape, which mirrors the two-row test in updateFooter. For example,
	 * with a line height of 120 px: portrait with previous visible gives 240; landscape, or
	 * previous hidden, gives 120.
	 */
	private int getFooterHeight() {
		int nHeightPerLine = getSingleFooterHeight();
		
		if (mPreBtn.getVisibility() == View.VISIBLE) {
			if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (LOG.isDebug())
					LOG.D(TAG, "getFooterHeight() = " + nHeightPerLine);
				return nHeightPerLine;
			}	
			if (LOG.isDebug())
				LOG.D(TAG, "getFooterHeight() = " + nHeightPerLine * 2);
			return nHeightPerLine * 2;
		}
		if (LOG.isDebug())
			LOG.D(TAG, "getFooterHeight() = " + nHeightPerLine);
		return nHeightPerLine;
	}

	/**
	 * Uses the shorter display side, so the value and the button widths based on it stay the same
	 * in portrait and landscape. If no display is returned, the cache stays at -1 and is read
	 * again on the next call.
	 */
	private int getScreenW() {
		if (sScreenW <= 0) {
			Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			if (display != null) {
				Point screenSize = new Point();
				display.getSize(screenSize);
				sScreenW = Math.min(screenSize.x, screenSize.y);
			}
		}
		return sScreenW;
	}

	/**
	 * Builds a throwaway HtcFooter each call and reads its default property at index 0 as the
	 * height of one footer row.
	 */
	private int getSingleFooterHeight() {
		return new HtcFooter(mContext).getFooterDefaultProperty(0);
	}

	private void getView() {

		// Every later lookup depends on these ids existing under mRootView; a missing footer id
		// would make the findViewById calls on mFooterBar fail.
		mBaseGroup = (RelativeLayout) mRootView.findViewById(R.id.vp_controller_full);
		mSeekArea = (RelativeLayout) mRootView.findViewById(R.id.seek_area);
		mFooterBar = (ViewGroup) mRootView.findViewById(R.id.vp_controller_full);
		mPlayBtn = (HtcIconButton) mFooterBar.findViewById(R.id.play_btn);
		mPreBtn = (HtcIconButton) mFooterBar.findViewById(R.id.pre_btn);
		mNextBtn = (HtcIconButton) mFooterBar.findViewById(R.id.next_btn);
		mSlowMotionrBtn = (SlowMotionButton) mFooterBar.findViewById(R.id.slow_motion_btn);
		mVolumeBtn = (HtcIconButton) mFooterBar.findViewById(R.id.volume_btn);
		mSeekBarArea = new SeekbarArea(mContext, mFooterBar);
		// The camera button is created here but only enters the view tree when updateCamera adds
		// it to the root.
		mCameraBtn = new CameraButton(mContext);
		mDivider = mFooterBar.findViewById(R.id.top_divider);
	}

	/**
	 * One-time setup: footer height, a common button width, icons and click listeners, the speed
	 * indicator, and finally the first full layout through updateFooter.
	 */
	private void initView() {
		if (mFooterBar != null) {
			mHeight = getFooterHeight();
			if (mHeight != 0) {
				LayoutParams params = mFooterBar.getLayoutParams();
				params.height = mHeight;
				mFooterBar.setLayoutParams(params);
			}
		}
		// A width of 0 (for example when the screen size could not be read) leaves each button's
		// layout width unchanged.
		int btn_width = calculateButtonWidth();

		if (mPreBtn != null) {
			mPreBtn.setOnClickListener(mOnPreBtnListener);
    		mPreBtn.setIconResource(R.drawable.icon_btn_previous);

			if (btn_width != 0) {
				LayoutParams params = mPreBtn.getLayoutParams();
				params.width = btn_width;
				mPreBtn.setLayoutParams(params);
			}
		}
		if (mPlayBtn != null) {
			mPlayBtn.setOnClickListener(mOnPlayBtnListener);

	        mPlayBtn.setIconResource(R.drawable.icon_btn_play_dark_s);
			if (btn_width != 0) {
				LayoutParams params = mPlayBtn.getLayoutParams();
				params.width = btn_width;
				mPlayBtn.setLayoutParams(params);
			}
		}
		if (mNextBtn != null) {
			mNextBtn.setOnClickListener(mOnNextBtnListener);

        	mNextBtn.setIconResource(R.drawable.icon_btn_next);
			if (btn_width != 0) {
				LayoutParams params = mNextBtn.getLayoutParams();
				params.width = btn_width;
				mNextBtn.setLayoutParams(params);
			}
		}
		if (mSlowMotionrBtn != null) {
        	mSlowMotionrBtn.setIconResource(2);
			mSlowMotionrBtn.setOnClickListener(mOnSlowMotionBtnListener);
			if (btn_width != 0) {
				LayoutParams params = mSlowMotionrBtn.getLayoutParams();
				params.width = btn_width;
				mSlowMotionrBtn.setLayoutParams(params);
			}
		}
		if (mVolumeBtn != null) {
			mVolumeBtn.setIconResource(R.drawable.icon_btn_volume);
			mVolumeBtn.setOnClickListener(mOnVolumeBtnListener);
			if (btn_width != 0) {
				LayoutParams params = mVolumeBtn.getLayoutParams();
				params.width = btn_width;
				mVolumeBtn.setLayoutParams(params);
			}
		}
		if (mSeekBarArea != null) {
			// mListener is still null during construction, so setListener passes the real listener
			// on later.
			mSeekBarArea.setListener(mListener);
		}
		mCameraBtn.hideWithoutAnimation();
		mCameraBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onEvent(3013, null);

			}
		});
		// The indicator is centered in the root view and stays hidden until setButtonIcon with id
		// 801 or 802 and a non-zero icon shows it.
		mVideoSpeedIndicator = new VideoSpeedIndicator(mContext);
		initVideoSpeedIndicator();
		mRootView.addView(mVideoSpeedIndicator);

		updateFooter();

	}
	
	/**
	 * CENTER_IN_PARENT only takes effect when the parent is a RelativeLayout, so this relies on
	 * mRootView being one.
	 */
	private void initVideoSpeedIndicator() {
		if (mVideoSpeedIndicator != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mVideoSpeedIndicator.setLayoutParams(params);
		}
	}

	/**
	 * Rebuilds the camera button's placement: vertically centered at the right edge of the root
	 * view, with the navigation-bar width added to the right margin in landscape.
	 */
	private void updateCamera() {

		if (mRootView == null || mContext == null) {
			return;
		}
		// Removing before adding avoids the exception Android throws when a view that already has
		// a parent is added again; it also lets the new margins apply.
		if (mRootView.indexOfChild(mCameraBtn) >= 0) {
			mRootView.removeView(mCameraBtn);
		}

		int btn_margin_right = mContext.getResources().getDimensionPixelSize(R.dimen.video_controller_margin_m1);
		if (mIsNavigationBar) {
			if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				btn_margin_right += NAV_BAR_WIDTH_IN_LAND;
			}
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param.rightMargin = btn_margin_right;
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		mCameraBtn.setLayoutParams(param);
		mRootView.addView(mCameraBtn);

	}

	/**
	 * Full relayout, run on construction and whenever visibility, orientation or the
	 * navigation-bar flag changes.
	 */
	private void updateFooter() {
		/*
		 * 1. Remove all views from Footer 2. Determine the number of lines of
		 * footer 3. Bring up the views 4. Set the parameters of the views
		 */
		removeViewInBase(mSeekArea);
		// Views are detached first because each is re-added below, and adding a child that still
		// has a parent throws.
		removeViewInBase(mVolumeBtn);
		removeViewInBase(mSlowMotionrBtn);
		removeViewInBase(mPreBtn);
		removeViewInBase(mNextBtn);
		removeViewInBase(mPlayBtn);
		// The control set is removed last, after its children have been pulled out of it by the
		// calls above.
		removeViewInBase(mControlSet);

		// Recomputed after removal because the visibility of the previous button may have changed
		// since the last pass.
		mHeight = getFooterHeight();

		if (mFooterBar != null && mHeight != 0) {
			LayoutParams layout = mFooterBar.getLayoutParams();
			layout.height = mHeight;
			mFooterBar.setLayoutParams(layout);
		}

		int btn_width = calculateButtonWidth();
		int single_line_height = getSingleFooterHeight();

		int m1 = mContext.getResources().getDimensionPixelSize(R.dimen.video_controller_margin_m1);
		int m3 = mContext.getResources().getDimensionPixelSize(R.dimen.video_controller_margin_m3);

		// Visibility snapshots taken before any view is moved; they pick the anchors and margins
		// used below.
		boolean isSlowMotionShow = false;
		boolean isVolumeShow = false;
		boolean isPreBtnShow = false;

		if ((mSlowMotionrBtn != null) && (mSlowMotionrBtn.getVisibility() == View.VISIBLE)) {
			isSlowMotionShow = true;
		}

		if ((mPreBtn != null) && (mPreBtn.getVisibility() == View.VISIBLE)) {
			isPreBtnShow = true;
		}

		if ((mVolumeBtn != null) && (mVolumeBtn.getVisibility() == View.VISIBLE)) {
			isVolumeShow = true;
		}

		// One row is used in landscape or when the previous button is missing or not visible;
		// otherwise two rows. Example: portrait with previous visible goes to the two-row branch;
		// hiding previous through invokeFunction(1003, false) switches back to one row.
		if ((mOrientation == Configuration.ORIENTATION_LANDSCAPE) || (mPreBtn == null)
				|| (mPreBtn.getVisibility() != View.VISIBLE)) {
			if (LOG.isDebug())
				LOG.D(TAG, "updateFooter() One line mode ");
			// One line mode

			if (mDivider != null) {
				mDivider.setVisibility(View.GONE);
			}
			if (mPreBtn != null) {
				View leftObj = mPreBtn;
				RelativeLayout.LayoutParams lp_leftobj = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				if (null != leftObj) {
					// Row order from left to right: previous, play, next, slow motion, seek area,
					// then volume pinned to the right edge.
					lp_leftobj.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					lp_leftobj.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					lp_leftobj.width = btn_width;
					lp_leftobj.setMargins(m1, 0, 0, 0);
					leftObj.setLayoutParams(lp_leftobj);
					leftObj.setPadding(0, 0, 0, 0);
					addViewInBase(leftObj);
				}
			}
			if (mPlayBtn != null) {
				View middleObj = mPlayBtn;
				RelativeLayout.LayoutParams lp_middleobj = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				if (null != middleObj) {
					lp_middleobj.addRule(RelativeLayout.RIGHT_OF, R.id.pre_btn);
					// When previous is hidden, play takes over its left margin so the row still
					// starts m1 from the edge.
					if (!isPreBtnShow) {
						lp_middleobj.setMargins(m1, 0, 0, 0);
					}
					lp_middleobj.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					lp_middleobj.width = btn_width;
					middleObj.setLayoutParams(lp_middleobj);
					middleObj.setPadding(0, 0, 0, 0);
					addViewInBase(middleObj);
				}
			}
			if (mNextBtn != null) {
				View rightObj = mNextBtn;
				RelativeLayout.LayoutParams lp_rightobj = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				if (null != rightObj) {
					lp_rightobj.addRule(RelativeLayout.RIGHT_OF, R.id.play_btn);
					lp_rightobj.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					lp_rightobj.width = btn_width;
					rightObj.setLayoutParams(lp_rightobj);
					rightObj.setPadding(0, 0, 0, 0);
					addViewInBase(rightObj);
				}
			}
			if (mSlowMotionrBtn != null) {
				View rightObj = mSlowMotionrBtn;
				RelativeLayout.LayoutParams lp_slowObj = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				if (null != rightObj) {
					lp_slowObj.addRule(RelativeLayout.RIGHT_OF, R.id.next_btn);
					lp_slowObj.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					lp_slowObj.width = btn_width;
					rightObj.setLayoutParams(lp_slowObj);
					rightObj.setPadding(0, 0, 0, 0);
					addViewInBase(rightObj);
				}
			}

			if (mVolumeBtn != null) {
				View volumeBtn = mVolumeBtn;
				RelativeLayout.LayoutParams lp_volumeBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				if (volumeBtn != null) {
					lp_volumeBtn.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					lp_volumeBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lp_volumeBtn.width = btn_width;

					// In landscape with a navigation bar, the bar width is added so the right-most
					// control is not covered. For example, with m1 = 16 and a bar 48 wide the
					// margin is 64.
					int rightMargin = m1;
					if (mIsNavigationBar) {
						if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
							rightMargin += NAV_BAR_WIDTH_IN_LAND;
						}
					}
					if (LOG.isDebug())
						LOG.D(TAG, "updateFooter() rightMargin = " + rightMargin);
					lp_volumeBtn.setMargins(0, 0, rightMargin, 0);
					volumeBtn.setLayoutParams(lp_volumeBtn);
					volumeBtn.setPadding(0, 0, 0, 0);
					addViewInBase(volumeBtn);
				}
			}

			if (mSeekArea != null) {
				View volumeBtn = mSeekArea;
				// In one row the seek area is one line high, aligned to the top and inset by m1 on
				// each side.
				mSeekBarArea.setHeight(single_line_height);
				mSeekBarArea.setGravity(Gravity.TOP);
				mSeekBarArea.setMarginLeftAndRight(m1);
				RelativeLayout.LayoutParams lp_volumeBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				if (volumeBtn != null) {
					lp_volumeBtn.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					// The seek area stretches from the slow-motion button to the volume button, or
					// to the right edge (with the same right margin as volume) when volume is
					// hidden.
					if (isVolumeShow) {
						lp_volumeBtn.addRule(RelativeLayout.LEFT_OF, R.id.volume_btn);
					} else {
						lp_volumeBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

						int rightMargin = m1;
						if (mIsNavigationBar) {
							if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
								rightMargin += NAV_BAR_WIDTH_IN_LAND;
							}
						}
						if (LOG.isDebug())
							LOG.D(TAG, "updateFooter() rightMargin = " + rightMargin);
						lp_volumeBtn.setMargins(0, 0, rightMargin, 0);
					}
					lp_volumeBtn.addRule(RelativeLayout.RIGHT_OF, R.id.slow_motion_btn);
					volumeBtn.setLayoutParams(lp_volumeBtn);
					volumeBtn.setPadding(0, 0, 0, 0);
					// A transparent background here undoes the tinted background that the two-row
					// branch sets on the same view.
					volumeBtn.setBackgroundColor(0x00000000);
					addViewInBase(volumeBtn);
				}
			}

			// In landscape the bottom margin is cleared; in portrait the footer is lifted by the
			// navigation-bar height.
			if (mIsNavigationBar) {
				if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					setMarginToRoot(MARGIN_BOTTOM, 0);
				} else {
					setMarginToRoot(MARGIN_BOTTOM, NAV_BAR_HEIGHT_IN_PORT);
				}
			}

			if (LOG.isDebug())
				LOG.D(TAG, "mIsNavigationBar = " + mIsNavigationBar);
		} else {
			if (LOG.isDebug())
				LOG.D(TAG, "updateFooter() Two line mode ");

			if (LOG.isDebug())
				LOG.D(TAG, "updateFooter() Two line mode m2 = " + m1);

			if (LOG.isDebug())
				LOG.D(TAG, "updateFooter() Two line mode m3 = " + m3);

			// Screen width is only logged in this branch; the button widths come from
			// calculateButtonWidth.
			int screenW = getScreenW();

			if (LOG.isDebug())
				LOG.D(TAG, "updateFooter() Two line mode screenW = " + screenW);

			// Two line mode

			if (mDivider != null) {
				mDivider.setVisibility(View.VISIBLE);
			}
			if (mSeekArea != null) {
				View heightObj = mSeekArea;

				// Top row: the seek area spans the full width, one line high, with a double m1
				// inset and a tinted background.
				mSeekBarArea.setHeight(single_line_height);
				mSeekBarArea.setGravity(Gravity.CENTER_VERTICAL);
				mSeekBarArea.setMarginLeftAndRight(m1 * 2);
				RelativeLayout.LayoutParams lp_heightObj = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

				if (null != heightObj) {
					lp_heightObj.height = single_line_height;
					lp_heightObj.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					lp_heightObj.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lp_heightObj.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					lp_heightObj.setMargins(0, 0, 0, 0);
					heightObj.setLayoutParams(lp_heightObj);
					heightObj.setPadding(0, 0, 0, 0);
					heightObj.setBackgroundColor(Color.parseColor("#99000000"));
					addViewInBase(heightObj);
				}
			}
			if (mVolumeBtn != null) {
				View volumeBtn = mVolumeBtn;
				RelativeLayout.LayoutParams lp_volumeBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				if (volumeBtn != null) {
					// Bottom row: volume at the bottom-right. Unlike one-row mode, no
					// navigation-bar width is added, since this branch only runs in non-landscape
					// orientations.
					lp_volumeBtn.height = single_line_height;
					lp_volumeBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lp_volumeBtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					lp_volumeBtn.width = btn_width;
					lp_volumeBtn.setMargins(0, 0, m1, 0);

					volumeBtn.setLayoutParams(lp_volumeBtn);
					addViewInBase(volumeBtn);
				}
			}
			// Slow motion takes the bottom-left slot only when visible; otherwise the control set
			// starts from the left edge.
			if (mSlowMotionrBtn != null && isSlowMotionShow) {
				View rightObj = mSlowMotionrBtn;
				RelativeLayout.LayoutParams lp_slowObj = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				if (null != rightObj) {
					lp_slowObj.height = single_line_height;
					lp_slowObj.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					lp_slowObj.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					lp_slowObj.width = btn_width;
					lp_slowObj.setMargins(m1, 0, 0, 0);

					rightObj.setLayoutParams(lp_slowObj);
					addViewInBase(rightObj);
				}
			}

			// The same control-set instance is reused on later passes; its children were removed
			// at the start of updateFooter.
			if (mControlSet == null) {
				mControlSet = new RelativeLayout(mContext);
			}
			if (mControlSet != null) {
				RelativeLayout controlSetGroup = mControlSet;
				// Button width is always even, so the two halves are equal; for example, a width
				// of 160 gives 80 px of padding on each side. That padding widens the touch area
				// around the icon.
				int pmarginleft = btn_width / 2;
				int pmarginright = btn_width - pmarginleft;
				if (mPlayBtn != null) {
					View playBtn = mPlayBtn;
					RelativeLayout.LayoutParams lp_playBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					if (playBtn != null) {
						// Inside the control set, play is centered, next is placed to its right
						// and previous to its left.
						lp_playBtn.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						lp_playBtn.setMargins(0, 0, 0, 0);

						// the hit area of the button is larger than the bg
						playBtn.setPadding(pmarginleft, 0, pmarginright, 0);
						playBtn.setLayoutParams(lp_playBtn);
						controlSetGroup.addView(playBtn);
					}
				}
				if (mNextBtn != null) {
					View nextBtn = mNextBtn;
					RelativeLayout.LayoutParams lp_nextBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					if (nextBtn != null) {
						lp_nextBtn.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
						lp_nextBtn.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
						lp_nextBtn.addRule(RelativeLayout.RIGHT_OF, R.id.play_btn);
						// the hit area of the button is larger than the bg
						nextBtn.setPadding(pmarginleft, 0, pmarginright, 0);
						nextBtn.setLayoutParams(lp_nextBtn);
						controlSetGroup.addView(nextBtn);
					}
				}
				if (mPreBtn != null) {
					View preBtn = mPreBtn;
					RelativeLayout.LayoutParams lp_preBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					if (preBtn != null) {
						lp_preBtn.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
						lp_preBtn.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
						lp_preBtn.addRule(RelativeLayout.LEFT_OF, R.id.play_btn);
						// the hit area of the button is larger than the bg
						preBtn.setPadding(pmarginleft, 0, pmarginright, 0);
						preBtn.setLayoutParams(lp_preBtn);
						controlSetGroup.addView(preBtn);
					}
				}
				RelativeLayout.LayoutParams setsParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				setsParam.height = single_line_height;
				// The control set fills the space left of volume, either to the right of slow
				// motion or from the left edge with an m3*2 left margin.
				if (isSlowMotionShow) {
					setsParam.addRule(RelativeLayout.LEFT_OF, R.id.volume_btn);
					setsParam.addRule(RelativeLayout.RIGHT_OF, R.id.slow_motion_btn);
					setsParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					setsParam.setMargins(0, 0, 0, 0);
				} else {
					setsParam.addRule(RelativeLayout.LEFT_OF, R.id.volume_btn);
					setsParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					setsParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					setsParam.setMargins(m3 * 2, 0, 0, 0);
				}
				controlSetGroup.setLayoutParams(setsParam);
				addViewInBase(controlSetGroup);
			}

			if (mIsNavigationBar) {
				if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					setMarginToRoot(MARGIN_BOTTOM, 0);
				} else {
					setMarginToRoot(MARGIN_BOTTOM, NAV_BAR_HEIGHT_IN_PORT);
				}
			}
		}

		// camera btn part
		updateCamera();

	}

	/**
	 * About 14.7% of the shorter screen side, rounded and then bumped up to an even number.
	 * Example: 1080 × 0.147 = 158.76, rounded to 159, odd, so 160. An unread screen size (-1)
	 * gives 0.
	 */
	private int calculateButtonWidth() {

		double p = 0.147;

		int w = (int) Math.round(getScreenW() * p);

		if (w%2!=0) {
			w++;
		}
		return w;

	}
	
	/**
	 * Looks in the base group first, then in the control set, because in two-row mode the
	 * transport buttons live one level down inside mControlSet.
	 */
	private void removeViewInBase(View obj) {
		if (obj == null)
			return;
		// base group may include more than one level views
		if (mBaseGroup != null && mBaseGroup.indexOfChild(obj) >= 0) {
			mBaseGroup.removeView(obj);
		} else if (mControlSet != null && mControlSet.indexOfChild(obj) >= 0) {
			mControlSet.removeView(obj);
		} else {
			LOG.D(TAG, "removeViewInBase failed");
		}
	}
	
	/**
	 * Every placed view goes into the base group, except the transport buttons in two-row mode,
	 * which are added to mControlSet directly.
	 */
	private void addViewInBase(View obj) {
		if (obj == null)
			return;
		if (mBaseGroup != null) {
			mBaseGroup.addView(obj);
		} else {
			LOG.D(TAG, "addViewInBase failed");
		}
	}
	
	/**
	 * Changes only one margin of the base group, and only when its layout params are
	 * RelativeLayout params; the new margin is not pushed back through setLayoutParams here.
	 */
	private void setMarginToRoot(int pos, int margin) {
			if (mBaseGroup != null && mBaseGroup.getLayoutParams() != null && mBaseGroup.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBaseGroup.getLayoutParams();
				if (params != null) {
					switch (pos) {
						case MARGIN_TOP:
							params.topMargin = margin;
							break;
						case MARGIN_RIGHT:
							params.rightMargin = margin;
							break;
						case MARGIN_LEFT:
							params.leftMargin = margin;
							break;
						
						case MARGIN_BOTTOM:
							params.bottomMargin = margin;
							break;
						default:
							break;
					}
				}
			}
	}

	@Override
	public void dismissPopWindows() {

	}

	@Override
	public void setListener(ControllerListener listener) {
		// Also hands the listener to the seek area, which was given null during construction.
		mListener = listener;
		if (null != mSeekBarArea) {
			mSeekBarArea.setListener(mListener);
		}
	}

	@Override
	public boolean isShowing() {
		// Only the footer's visibility counts; during a hide animation the footer stays VISIBLE,
		// so this reports true until the animation ends.
		boolean isShowing = false;
		if (mFooterBar != null) {
			isShowing = (mFooterBar.getVisibility() == View.VISIBLE) ? true : false;
		}
		return isShowing;
	}

	@Override
	public void show() {

		// Ending a running hide runs mHideListener at once, which sets the footer GONE and sends
		// 3011; the check below then sees it as not visible and slides it in again.
		if (mCurrentShowAnim != null) {
			mCurrentShowAnim.end();
		}
		if (mFooterBar != null) {
			if (mFooterBar.getVisibility() != View.VISIBLE) {
				// The footer starts one full height below its resting place and animates back to a
				// translation of 0 over 250 ms with deceleration.
				mFooterBar.setVisibility(View.VISIBLE);
				mFooterBar.setTranslationY(0);
				float heightOffset = (float) mFooterBar.getHeight();
				mFooterBar.setTranslationY(heightOffset);
				AnimatorSet footerAnimation = new AnimatorSet();
				footerAnimation.play(ObjectAnimator.ofFloat(mFooterBar, "translationY", new float[] { 0.0F }));// from pos to 0
				footerAnimation.setInterpolator(AnimationUtils.loadInterpolator(mContext,
						android.R.interpolator.decelerate_cubic));
				footerAnimation.setDuration(250);
				footerAnimation.addListener(mShowListener);
				mCurrentShowAnim = footerAnimation;
				footerAnimation.start();
			}
		}
		if (LOG.isDebug())
			LOG.D(TAG, "show(), mCanCameraBtnShow = " + mCanCameraBtnShow);
		if (null != mCameraBtn) {
			// The camera button follows the footer only when invokeFunction id 2 has enabled it;
			// otherwise it is hidden without animation.
			if (mCanCameraBtnShow == false) {
				mCameraBtn.hideWithoutAnimation();
			} else {
				mCameraBtn.show();
			}
		}
	}
	
	/**
	 * Clears the running-animation field so later calls do not end an animation that has already
	 * finished.
	 */
	final Animator.AnimatorListener mShowListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			mCurrentShowAnim = null;
		}
	};

	/**
	 * Hide without Animation
	 */
	@Override
	public void simpleHide() {
		// Hides instantly: it neither ends a running animation nor sends the 3011 event that an
		// animated hide sends.
		if (mFooterBar != null) {
			if (mFooterBar.getVisibility() != View.GONE) {
				mFooterBar.setVisibility(View.GONE);
			}
		}

		if (null != mCameraBtn) {
			mCameraBtn.hideWithoutAnimation();
		}
	}

	@Override
	public void hide() {
		// A running show is finished first so the slide-out starts from the resting position.
		if (mCurrentShowAnim != null) {
			mCurrentShowAnim.end();
		}
		if (mFooterBar != null) {
			if (mFooterBar.getVisibility() == View.VISIBLE) {
				mFooterBar.setAlpha(1.0f);
				AnimatorSet footerAnimation = new AnimatorSet();
				// Slides the footer down by its own height over 250 ms with acceleration; the
				// visibility change happens only in mHideListener.
				float heightOffset = (float) mFooterBar.getHeight();
				footerAnimation.play(ObjectAnimator.ofFloat(mFooterBar, "translationY",
						new float[] { heightOffset }));
				footerAnimation.setInterpolator(AnimationUtils.loadInterpolator(mContext,
						android.R.interpolator.accelerate_cubic));
				footerAnimation.setDuration(250);
				footerAnimation.addListener(mHideListener);
				mCurrentShowAnim = footerAnimation;
				footerAnimation.start();
			}
		}
		if (null != mCameraBtn) {
			mCameraBtn.hide();
		}
	}
	
	final Animator.AnimatorListener mHideListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			// After the slide-out, the translation is reset so the next show starts from a known
			// state; the footer becomes GONE and event 3011 is sent.
			mFooterBar.setTranslationY(0);
			mFooterBar.setVisibility(View.GONE);
			mCurrentShowAnim = null;
			if (mListener != null) {
				mListener.onEvent(3011, null);
			}
		}
	};

	@Override
	public void setButtonVisibility(int buttonID, int visibility) {
		// Changes visibility only; unlike invokeFunction, no relayout happens, so the row mode and
		// footer height stay as they are until the next updateFooter.
		switch (buttonID) {
			case 800:
				if (mPlayBtn != null) {
					mPlayBtn.setVisibility(visibility);
				}
				break;
			case 803:
				if (mSlowMotionrBtn != null) {
					mSlowMotionrBtn.setVisibility(visibility);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Set icon that is assigned to the button
	 *
	 * @param buttonID
	 *            the button ID
	 * @param stateIcon
	 *            the icon resource
	 */
	@Override
	public void setButtonIcon(int buttonID, int stateIcon) {
		// Ids 801 and 802 share the speed indicator: a non-zero icon sets the image and shows it,
		// and 0 hides it.
		switch (buttonID) {
			case 800:
				if (mPlayBtn != null) {
					mPlayBtn.setIconResource(stateIcon);
					mPlayBtn.invalidate();
				}
				break;
			case 801:
			case 802:
				if (mVideoSpeedIndicator != null) {
					if (stateIcon != 0) {
						mVideoSpeedIndicator.setImageResource(stateIcon);
						mVideoSpeedIndicator.show();
					} else {
						mVideoSpeedIndicator.hide();
					}
				}
				break;
			case 803:
				if (mSlowMotionrBtn != null) {
					mSlowMotionrBtn.setIconResource(stateIcon);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Set name and icon that are assigned to the button
	 *
	 * @param buttonID
	 *            the button ID
	 * @param stateIcon
	 *            the icon resource
	 * @param name
	 *            the button name
	 */
	@Override
	public void setButtonIcon(int buttonID, int stateIcon, String name) {
		// Only id 800 has a content description; every id then goes through the two-argument
		// setButtonIcon.
		switch (buttonID) {
			case 800:
				if (mPlayBtn != null) {
					mPlayBtn.setContentDescription(name);
				}
				break;
			default:
				break;
		}
		setButtonIcon(buttonID, stateIcon);
	}

	/**
	 * Check if the contoller is shown with protection mode at this time.
	 * 
	 * @param id
	 *            the button ID
	 * @return is current controller status gray out
	 */
	@Override
	public boolean isGrayOut(int id) {
		// Returns the mapped view's enabled flag, or the seek area's own gray-out state for 603;
		// unknown ids give false.
		boolean is_grayout = false;
		switch (id) {
			case 601:
				if (mPlayBtn != null) {
					is_grayout = mPlayBtn.isEnabled();
				}
				break;
			case 607:
				if (mNextBtn != null) {
					is_grayout = mNextBtn.isEnabled();
				}
				break;
			case 608:
				if (mPreBtn != null) {
					is_grayout = mPreBtn.isEnabled();
				}
				break;
			case 603:
				if (mSeekBarArea != null) {
					is_grayout = mSeekBarArea.isGrayOut();
				}
				break;
			default:
				break;
		}
		return is_grayout;
	}

	/**
	 * Set enable or disable for the button
	 *
	 * @param id
	 *            the button ID
	 * @param enable
	 *            to enable or disable
	 */
	@Override
	public void setGrayOut(int id, boolean enable) {
		// Id 604 is applied again to 601, 602 and 603; 602 matches no case in this switch, so only
		// play and the seek area change.
		switch (id) {
			case 601:
				if (mPlayBtn != null) {
					mPlayBtn.setEnabled(enable);
				}
				break;
			case 607:
				if (mNextBtn != null) {
					mNextBtn.setEnabled(enable);
				}
				break;
			case 608:
				if (mPreBtn != null) {
					mPreBtn.setEnabled(enable);
				}
				break;
			case 604:
				setGrayOut(601, enable);
				setGrayOut(602, enable);
				setGrayOut(603, enable);
				break;
			case 606:
				if (mVolumeBtn != null) {
					mVolumeBtn.setEnabled(enable);
				}
				break;
			case 603:
				if (mSeekBarArea != null) {
					mSeekBarArea.setGrayOut(enable);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void invokeFunction(int id, boolean isOpen) {
		// Ids 1001, 1002 and 1003 change button visibility and then relayout, because row mode and
		// anchors depend on it. With 1003, previous and next change together, which can switch
		// between one and two rows.
		if (id == 1001) {
			if (mSlowMotionrBtn != null) {
				mSlowMotionrBtn.setVisibility(isOpen ? View.VISIBLE : View.GONE);
			}
			updateFooter();
		} else if (id == 1002) {
			if (mVolumeBtn != null) {
				mVolumeBtn.setVisibility(isOpen ? View.VISIBLE : View.GONE);
			}
			updateFooter();
		} else if (id == 2) {
			// Id 2 records whether the camera may appear; when enabled, it is shown only if the
			// footer is not GONE, and show() applies the flag later.
			mCanCameraBtnShow = isOpen;
			if (isOpen) {
				if (null != mCameraBtn) {
					if (mFooterBar.getVisibility() != View.GONE) {
						mCameraBtn.show();
					} else {
						mCameraBtn.hideWithoutAnimation();
					}
				}
			} else {
				if (null != mCameraBtn) {
					mCameraBtn.hideWithoutAnimation();
				}
			}
		} else if (id == 1003) {
			if (mPreBtn != null) {
				mPreBtn.setVisibility(isOpen ? View.VISIBLE : View.GONE);
			}
			if (mNextBtn != null) {
				mNextBtn.setVisibility(isOpen ? View.VISIBLE : View.GONE);
			}
			updateFooter();
		}
	}

	@Override
	public void setSeekBarParam(int id, int duration) {
		// Ids 901, 902 and 903 pass the value through as the seek bar's max, progress and
		// secondary progress; other ids are ignored.
		switch (id) {
			case 901:
				if (mSeekBarArea != null) {
					mSeekBarArea.setMax(duration);
				}
				break;
			case 902:
				if (mSeekBarArea != null) {
					mSeekBarArea.setProgress(duration);
				}
				break;
			case 903:
				if (mSeekBarArea != null) {
					mSeekBarArea.setSecondaryProgress(duration);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void setSeekBarParamVisibility(int id, int visibility) {
		// Id 901 toggles the duration text and 902 the current-time text.
		switch (id) {
			case 901:
				if (mSeekBarArea != null) {
					mSeekBarArea.setDurationTextVisibility(visibility);
				}
				break;
			case 902:
				if (mSeekBarArea != null) {
					mSeekBarArea.setCurrentTimeTextVisibility(visibility);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void setOrientation(int orientation) {
		// A relayout runs only when the orientation actually changes, so repeated calls with the
		// same value are cheap.
		if (mOrientation != orientation) {
			mOrientation = orientation;
			updateFooter();
		}

		dismissPopWindows();
	}

	/**
	 * dismiss all SeekBarPopWindow
	 */
	public void dismissSeekBarPopWindow() {
		if (null != mSeekBarArea) {
			mSeekBarArea.dismissSeekBarPopWindow();
		}
	}

	public void setIsNavigationBarExit(boolean isExist) {
		// A relayout runs only on a real change, because the flag affects right and bottom margins
		// in updateFooter and updateCamera.
		if (mIsNavigationBar != isExist) {
			mIsNavigationBar = isExist;
			updateFooter();
		}
	}

	public void CaptionFrame(IHtcPlayerAPI api, String filePath, String videoFilePath,
			ControllerHelperEx.ICaptionFrameComplete listener, boolean fullscreen) {
		// Frame capture is handled entirely by the camera button; nothing happens if it is null.
		if (null != mCameraBtn) {
			mCameraBtn.CaptionFrame(api, filePath, videoFilePath, listener, fullscreen);
		}
	}

}
