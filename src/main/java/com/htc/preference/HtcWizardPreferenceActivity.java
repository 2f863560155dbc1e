/*
 * Base activity for wizard-style preference pages: it inflates one fixed layout holding an action
 * bar title, a tip line, a progress bar, a list and a footer with Back and Next buttons, and
 * subclasses drive it through protected setters. Each setter stores its value in a field and
 * touches the view only when that view already exists; initUI, run from onCreate, replays the
 * stored texts, listeners, footer and progress settings. Next and Back finish the activity with
 * RESULT_OK or result code 2, but clicks and the Back key are ignored while mIsAnimating is true.
 * While resumed, a receiver scrolls the list to its top when the status bar is tapped.
 */
package com.htc.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.htc.app.HtcProgressDialog;
import com.htc.widget.ActionBarExt;
import com.htc.widget.ActionBarText;
import com.htc.widget.HtcFooter;
import com.htc.widget.HtcFooterTextButton;
import com.htc.widget.HtcListView;

public abstract class HtcWizardPreferenceActivity extends HtcPreferenceActivity implements View.OnClickListener {
    /**
     * Built from the runtime class, so log lines carry the concrete subclass name.
     */
    private final String TAG = "Common_" + getClass().getSimpleName();
    private HtcListView mListView = null;
    private TextView mTip = null;
    private ActionBarExt mActionBarExt = null;
    private ActionBarText mActionBarText = null;
    private ProgressBar mProgressBar = null;
    private HtcFooter mFooter = null;
    private HtcFooterTextButton mBtnBack = null;
    private HtcFooterTextButton mBtnNext = null;
    private CharSequence mBtnBackString = null;
    private CharSequence mBtnNextString = null;
    private View.OnClickListener mBtnBackOnClickListener = null;
    private View.OnClickListener mBtnNextOnClickListener = null;
    private HtcProgressDialog mProcessingDialog = null;
    private View mContentView = null;
    private ViewGroup mBaseLayout = null;
    private ViewGroup mSubContentView = null;
    private boolean mbEnableBackBtn = true;
    private boolean mbEnableNextBtn = true;
    private boolean mbHideBackBtn = false;
    private boolean mbHideNextBtn = false;
    private boolean mbHideFooter = false;
    private boolean mbHideProgress = false;
    /**
     * The value -1 means unset; setProgressBar accepts only non-negative pairs, so initUI's replay
     * leaves the bar untouched until a subclass supplies real values.
     */
    private int mPageIndex = -1;
    private int mProgressBarMaxNumber = -1;
    private BroadcastReceiver mBroadcastReceiver = null;
    private static final String INTENT_ACTION_STATUS_BAR_TAP_EVENT = "com.htc.intent.action.STATUS_BAR_TAP_EVENT";
    private static final int MSG_ID_ANIMATION_DONE = 400;
    /**
     * Starts true so button clicks and the Back key do nothing until the delayed message scheduled
     * in onResume, or onPause, clears it.
     */
    private boolean mIsAnimating = true;
    /**
     * Created during construction, so handleMessage runs on that thread's looper; only
     * MSG_ID_ANIMATION_DONE has an effect.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HtcWizardPreferenceActivity.MSG_ID_ANIMATION_DONE:
                mIsAnimating = false;
                break;
            default:
                break;
            }
        }
    };

    private void initUI() {
        Log.i(TAG, "initUI");
        // Inflated with a null root, then kept in mContentView so setSubContentView can rebuild
        // inside it and set it again.
        mContentView = LayoutInflater.from(this).inflate(com.htc.preference.R.layout.htcwizard_pref_content_layout, null);
        setContentView(mContentView);
        // The null checks keep a single ActionBarExt and a single ActionBarText, so the title view
        // is added to the action bar only once.
        if (mActionBarExt == null)
            mActionBarExt = new ActionBarExt(this, getActionBar());
        if (mActionBarText == null) {
            mActionBarText = new ActionBarText(this);
            mActionBarExt.getCustomContainer().addCenterView(mActionBarText);
        }
        if (mFooter == null) {
            mFooter = (HtcFooter) mContentView.findViewById(R.id.footer);
            if (mFooter != null) {
                mFooter.ReverseLandScapeSequence(true);
                hideFooter(mbHideFooter);
            }
        }
        mBtnBack = (HtcFooterTextButton) mContentView.findViewById(R.id.btn_back);
        if (mBtnBack != null) {
            // An empty or null stored label keeps the text the layout already gives the button.
            if (!TextUtils.isEmpty(mBtnBackString))
                mBtnBack.setText(mBtnBackString);
            // A listener stored by setBackBtnOnClickListener wins; otherwise clicks reach
            // onClick(View) on this activity.
            if (mBtnBackOnClickListener != null) {
                mBtnBack.setOnClickListener(mBtnBackOnClickListener);
            } else {
                mBtnBack.setOnClickListener(this);
            }
        }
        mBtnNext = (HtcFooterTextButton) mContentView.findViewById(R.id.btn_next);
        if (mBtnNext != null) {
            if (!TextUtils.isEmpty(mBtnNextString))
                mBtnNext.setText(mBtnNextString);
            if (mBtnNextOnClickListener != null)
                mBtnNext.setOnClickListener(mBtnNextOnClickListener);
            else
                mBtnNext.setOnClickListener(this);
        }
        mProgressBar = (ProgressBar) mContentView.findViewById(R.id.progressbar);
        // Replays a page index and total stored earlier; with both still at -1 the call changes
        // nothing.
        setProgressBar(mPageIndex, mProgressBarMaxNumber);
        hideProgress(mbHideProgress);
        mTip = (TextView) mContentView.findViewById(R.id.id_tip);
        mBaseLayout = (ViewGroup) mContentView.findViewById(R.id.wizard_content);
        // May be null when the layout has no list; setListViewAttributes and the status-bar
        // receiver both tolerate that.
        mListView = (HtcListView)  mContentView.findViewById(android.R.id.list);
        setListViewAttributes();
    }

    private void setListViewAttributes() {
        HtcListView lv = getHtcListView();
        if(lv != null)
            lv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    protected void hideBackBtn(boolean hide) {
        mbHideBackBtn = hide;
        if (mBtnBack != null)
            mBtnBack.setVisibility(mbHideBackBtn ? View.GONE : View.VISIBLE);
    }

    protected void hideFooter(boolean hide) {
        mbHideFooter = hide;
        if (mFooter != null)
            mFooter.setVisibility(mbHideFooter ? View.GONE : View.VISIBLE);
    }

    protected void hideNextBtn(boolean hide) {
        mbHideNextBtn = hide;
        if (mBtnNext != null)
            mBtnNext.setVisibility(mbHideNextBtn ? View.GONE : View.VISIBLE);
    }

    protected void hideProgress(boolean hide) {
        mbHideProgress = hide;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(mbHideProgress ? View.GONE : View.VISIBLE);
        }
    }

    protected boolean isAnimating() {
        return mIsAnimating;
    }

    /**
     * Dispatches by view id, so any other id falls through with no effect. Next returns RESULT_OK
     * (-1) and Back returns 2, which differs from both RESULT_OK and RESULT_CANCELED (0), so the
     * caller can tell the two apart.
     */
    protected void onClick(int id) {
        if (id == R.id.btn_next) {
            if (!isAnimating()) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (id == R.id.btn_back) {
            if (!isAnimating()) {
                setResult(2);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        // Window features must be requested before any content is set, and initUI calls
        // setContentView, so this runs first.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void onDestroy() {
        if (mProcessingDialog != null) {
            mProcessingDialog = null;
        }
        super.onDestroy();
        // Blocks the thread running onDestroy for 500 ms after the superclass teardown.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.d(TAG, "InterruptedException", e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // While animating the key is consumed by returning true, so the activity stays open;
        // otherwise result 2 is set before the default handling runs.
        case KeyEvent.KEYCODE_BACK:
            if (!isAnimating()) {
                setResult(2);
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Unregistering here and nulling the field pairs with onResume, which registers a fresh
        // receiver only when the field is null.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        super.onPause();
        // After a pause the page counts as settled, so on return onResume schedules no new delay
        // and the buttons respond at once.
        mIsAnimating = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delay is 150 ms plus the platform's medium animation time; with a medium time of 400
        // ms, input opens 550 ms after resume. removeMessages keeps at most one message pending.
        if (isAnimating()) {
            mHandler.removeMessages(MSG_ID_ANIMATION_DONE);
            mHandler.sendEmptyMessageDelayed(MSG_ID_ANIMATION_DONE, 150 + getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {

                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    // Only the status bar tap action is acted on, and it is the only action in the
                    // filter.
                    if (INTENT_ACTION_STATUS_BAR_TAP_EVENT.equals(action)) {
                        Log.i(TAG, "Tapped status bar, go to position 0");
                        if (mListView != null) {
                            mListView.setSelection(0);
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(INTENT_ACTION_STATUS_BAR_TAP_EVENT);
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    /**
     * The flag is stored, but the view changes only when the button already exists, that is, after
     * onCreate.
     */
    protected void setBackBtnEnabled(boolean enabled) {
        mbEnableBackBtn = enabled;
        if (mBtnBack != null)
            mBtnBack.setEnabled(mbEnableBackBtn);
    }

    /**
     * A resource id of 0 is ignored, and the icon is not stored, so it is applied only when the
     * button already exists.
     */
    protected void setBackBtnIcon(int resId) {
        if (mBtnBack != null && resId != 0)
            mBtnBack.setIconResource(resId);
    }

    protected void setBackBtnIcon(Drawable drawable) {
        if (mBtnBack != null && drawable != null)
            mBtnBack.setIconDrawable(drawable);
    }

    /**
     * A null listener is stored but leaves the current view listener in place; a later initUI
     * would then fall back to this activity.
     */
    protected void setBackBtnOnClickListener(View.OnClickListener l) {
        mBtnBackOnClickListener = l;
        if (mBtnBack != null && mBtnBackOnClickListener != null)
            mBtnBack.setOnClickListener(mBtnBackOnClickListener);
    }

    protected void setBackBtnText(int resId) {
        // Resources.getString throws Resources.NotFoundException for an id that does not resolve.
        mBtnBackString = getResources().getString(resId);
        if (mBtnBack != null && !TextUtils.isEmpty(mBtnBackString))
            mBtnBack.setText(mBtnBackString);
    }

    protected void setBackBtnText(CharSequence text) {
        mBtnBackString = text;
        if (mBtnBack != null && !TextUtils.isEmpty(mBtnBackString))
            mBtnBack.setText(mBtnBackString);
    }

    protected void setNextBtnEnabled(boolean enabled) {
        mbEnableNextBtn = enabled;
        if (mBtnNext != null)
            mBtnNext.setEnabled(mbEnableNextBtn);
    }

    protected void setNextBtnIcon(int resId) {
        if (mBtnNext != null && resId != 0)
            mBtnNext.setIconResource(resId);
    }

    protected void setNextBtnIcon(Drawable drawable) {
        if (mBtnNext != null && drawable != null)
            mBtnNext.setIconDrawable(drawable);
    }

    protected void setNextBtnOnClickListener(View.OnClickListener l) {
        mBtnNextOnClickListener = l;
        if (mBtnNext != null && mBtnNextOnClickListener != null)
            mBtnNext.setOnClickListener(mBtnNextOnClickListener);
    }

    protected void setNextBtnText(int resId) {
        mBtnNextString = getResources().getString(resId);
        if (mBtnNext != null && !TextUtils.isEmpty(mBtnNextString))
            mBtnNext.setText(mBtnNextString);
    }

    protected void setNextBtnText(CharSequence text) {
        mBtnNextString = text;
        if (mBtnNext != null && !TextUtils.isEmpty(mBtnNextString))
            mBtnNext.setText(mBtnNextString);
    }

    /**
     * Both values must be zero or more, or the call is ignored and the old values stay. For
     * example, setProgressBar(2, 5) stores the pair and shows progress 2 of max 5.
     */
    protected void setProgressBar(int currPageIndex, int totalPageNumber) {
        if (currPageIndex >= 0 && totalPageNumber >= 0) {
            mPageIndex = currPageIndex;
            mProgressBarMaxNumber = totalPageNumber;
            if (mProgressBar != null) {
                mProgressBar.setMax(mProgressBarMaxNumber);
                mProgressBar.setProgress(mPageIndex);
            }
        }
    }

    /**
     * Replaces the previous sub-layout, if any, inside the wizard_content container. A resource id
     * of 0, or a missing container, makes the call do nothing.
     */
    protected void setSubContentView(int id) {
        if (mBaseLayout != null && id != 0) {
            if (mSubContentView != null)
                mBaseLayout.removeView(mSubContentView);
            mSubContentView = (ViewGroup) LayoutInflater.from(this).inflate(id, null);

            // When a list already exists, the new layout must contain an HtcListView with id
            // android.R.id.list. A missing view and a view of another type both surface as a
            // RuntimeException.
            if (mListView != null) {
                try {
                    HtcListView lv = (HtcListView) mSubContentView.findViewById(android.R.id.list);
                    if (lv == null) {
                        throw new RuntimeException("Need contain a Htclistview which id is android.R.id.list!!");
                    }
                    // The old list is removed from the container, so the new layout's list becomes
                    // the only one there.
                    mBaseLayout.removeView(mListView);
                } catch(ClassCastException e) {
                    throw new RuntimeException("Need contain a Htclistview which id is android.R.id.list!!", e);
                }
            }

            // A view inflated with a null root usually has no layout params, so new MATCH_PARENT
            // params are made. Existing params are cast to LinearLayout params and forced to fill
            // the container.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSubContentView.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            mSubContentView.setLayoutParams(params);
            mSubContentView.setBackgroundResource(com.htc.preference.R.drawable.htcwizard_pref_content_bg);
            mBaseLayout.addView(mSubContentView);

            // Sets the same root view again, then looks the list up anew so mListView and the
            // scroll bar style follow the list from the new layout.
            setContentView(mContentView);
            mListView = (HtcListView)  mContentView.findViewById(android.R.id.list);
            setListViewAttributes();
            Log.d(TAG, "setSubContentView done");
        }
    }

    protected void setSubTitle(int resId) {
        // The tip is made visible on every call, even when the text is empty; if the layout has no
        // tip view, nothing happens.
        if (mTip != null) {
            mTip.setText(resId);
            mTip.setVisibility(View.VISIBLE);
        }
    }

    protected void setSubTitle(CharSequence text) {
        if (mTip != null) {
            mTip.setText(text);
            mTip.setVisibility(View.VISIBLE);
        }
    }

    protected void setTitleText(int resId) {
        // Does nothing until initUI has created the action bar text view.
        if (mActionBarText != null)
            mActionBarText.setPrimaryText(resId);
    }

    protected void setTitleText(String text) {
        if (mActionBarText != null)
            mActionBarText.setPrimaryText(text);
    }
}
