/*
 * Builds one task row that can live inside RemoteViews, taking its layout and reminder icon from
 * another installed package's resources and its data from a Bundle. Each constructor calls init,
 * which looks the layout up by name in that package, inflates it into this view and then wraps the
 * children in a ViewHolder that sets badge images and a wider checkbox touch area once. bindView
 * later reads the Bundle and pushes each value through the holder's setters. The package context,
 * the layout id, the reminder drawable id and the row height are cached in static fields shared by
 * every instance in the process.
 */
package com.htc.android.home.task;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.RemotableViewMethod;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews.RemoteView;

import com.htc.htcjavaflag.HtcBuildFlag;
import com.htc.widget.HtcCheckBox;
import com.htc.widget.HtcCompoundButton;
import com.htc.widget.HtcCompoundButton.OnCheckedChangeListener;
import com.htc.widget.HtcListItem;
import com.htc.widget.HtcListItem2LineText;
import com.htc.widget.HtcListItem7Badges1LineBottomStamp;

import java.lang.ref.SoftReference;

/**
 * The annotation lets RemoteViews inflate this class, and bindView is the method a remote caller
 * invokes on it.
 */
@RemoteView
public class TaskListItem extends LinearLayout {
    private static final String TAG = "TaskListItem";

    private static final String KEY_ACCOUNT_COLOR = "key_account_color"; 

    /**
     * Bundle keys read by bindView; a key missing from the Bundle reads as the Bundle default, so
     * 0, false or null.
     */
    private static final String KEY_COMPLETED = "key_completed";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_REMINDER = "key_reminder";
    private static final String KEY_PRIORITY = "key_priority";
    private static final String KEY_RECURRENCE = "key_recurrence";
    private static final String KEY_DUEDATE = "key_duedate";
    private static final String KEY_REMINDER_ICON = "key_reminder_icon";

    private static final String TASK_WIDGET_PACKAGE_NAME = "com.htc.taskwidget";

    /**
     * Slot indices in the badges widget: the ViewHolder gives each slot its image once, and
     * binding only switches each slot's state on or off.
     */
    private static final int ICON_RECUR_IND = 0;
    private static final int ICON_REMINDER  = 1;
    private static final int ICON_LOW_PRIORITY_IND = 2;
    private static final int ICON_HIGH_PRIORITY_IND = 3;

    /**
     * Filled on first use and then reused; because getResId returns a plain int, a failed lookup
     * is stored as 0 and never retried.
     */
    private static Integer sReminderId;
    private static Integer sListItemLayoutId;
    /**
     * Held softly so the garbage collector may drop the package context under memory pressure;
     * getResContext then creates a new one.
     */
    private static SoftReference<Context> sSharedResContext;

    private ViewHolder mViewHolder;

    public TaskListItem(Context context) {
        super(context);
        init(context);
    }

    public TaskListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Looks the drawable up by name in the other package on the first call only; 0 means it was
     * not found.
     */
    private static int getReminderResId(Context context) {
        if (sReminderId == null) {
            sReminderId = getResId(context, "icon_indicator_reminder", "drawable");
        }
        return sReminderId == null ? 0 : sReminderId;
    }

    /**
     * Returns the cached package context while it is still reachable, otherwise creates a
     * restricted one for the task widget package. If that package is not installed, it prints the
     * stack trace and returns null, leaving the cache untouched so the next call tries again.
     */
    private static Context getResContext(Context context) {
        Context resContext = null;
        if (sSharedResContext != null) {
            resContext = sSharedResContext.get();
            if (resContext != null) {
                return resContext;
            }
        }
        try {
            resContext = context.createPackageContext(TASK_WIDGET_PACKAGE_NAME, Context.CONTEXT_RESTRICTED);
            sSharedResContext = new SoftReference<Context>(resContext);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return resContext;
    }

    /**
     * The parameter named pkg is passed as the resource type, such as "layout" or "drawable",
     * while the package is fixed. The result is 0 when the context is null, the package is
     * missing, or getIdentifier finds no such name.
     */
    private static int getResId(Context context, String res, String pkg) {
        int resId = 0;
        if (context != null) {
            Context shareCtx = getResContext(context);
            if (shareCtx != null) {
                resId = shareCtx.getResources().getIdentifier(res, pkg, TASK_WIDGET_PACKAGE_NAME);
                if (HtcBuildFlag.Htc_DEBUG_flag)
                    Log.w(TAG, "Get Resource name : " + res + ", type : " + pkg + ", ID " + resId);
            }
        }
        return resId;

    }

    /**
     * Uses an inflater built on the package context so that the layout's own resource references
     * resolve inside that package. It returns null when the context is null or no package context
     * can be made; with attachToRoot true, inflate returns the root itself.
     */
    private static View inflateSharedLayout(Context context, int layoutId, ViewGroup root, boolean attachToRoot)
    {
        if ((context != null) && (layoutId >= 0)) {
            View layoutView = null;
            Context shareCtx = getResContext(context);

            if (shareCtx != null) {
                LayoutInflater inflater = LayoutInflater.from(shareCtx);
                if (inflater != null)
                    layoutView = inflater.inflate(layoutId, root, attachToRoot);
            }
            return layoutView;
    } else {
            return null;
        }
    }

    /**
     * Inflation must come before the ViewHolder is built, because the holder finds its children by
     * id under this view; without them it would be invalid and bindView would do nothing.
     */
    private void init(Context context) {
        if (sListItemLayoutId == null) {
            sListItemLayoutId = getResId(context, "htc_task_list_item", "layout");
        }
        inflateSharedLayout(context, sListItemLayoutId, this, true);
        mViewHolder = new ViewHolder(this, context);
    }

    /**
     * Keeps the four child views found by framework ids, so binding avoids repeated lookups.
     */
    private static final class ViewHolder {

        private static Integer listHeight;

        private HtcListItem mListItem;
        private HtcListItem7Badges1LineBottomStamp mBadges;
        private HtcCheckBox mCheckBox;
        private HtcListItem2LineText m2LineText;

        private ViewHolder(View listItem, Context context) {

            mListItem = (HtcListItem) listItem.findViewById(android.R.id.background);
            mBadges = (HtcListItem7Badges1LineBottomStamp) listItem.findViewById(android.R.id.icon);
            mCheckBox = (HtcCheckBox) listItem.findViewById(android.R.id.checkbox);
            m2LineText = (HtcListItem2LineText) listItem.findViewById(android.R.id.title);
            // If any child is missing, configuration is skipped; bindView checks isValid again and
            // refuses to bind.
            if (!isValid()) {
                return;
            }

            mListItem.setColorBarEnabled(true);
            mBadges.setBadgesVerticalCenter(true);
            // The recur and priority images come from this app's resources, while the reminder
            // image comes from the other package.
            mBadges.setBadgeImageResource(ICON_RECUR_IND, com.htc.sense.R.drawable.icon_indicator_recur);
            mBadges.setBadgeImageResource(ICON_LOW_PRIORITY_IND,
                    com.htc.sense.R.drawable.icon_indicator_lowest_priority);
            mBadges.setBadgeImageResource(ICON_REMINDER, getReminderResId(context));
            mBadges.setBadgeImageResource(ICON_HIGH_PRIORITY_IND,
                    com.htc.sense.R.drawable.icon_indicator_highest_priority);
            mBadges.setTextStamp(null);

            if (listHeight == null) {
                listHeight = context.getResources().getDimensionPixelSize(
                        com.htc.sense.R.dimen.list_1l_single_text_height);
            }
            // Widen the check box's touch area to 1.5 list heights
            Rect bounds = new Rect(0, 0, (int)(listHeight*1.5), listHeight);
            // For example, a 64 px row height gives a rectangle from (0,0) to (96,64) in the list
            // item's coordinates; touches there are passed on to the checkbox.
            mListItem.setTouchDelegate(new TouchDelegate(bounds, mCheckBox));
            mCheckBox.setFocusable(false);
        }

        private boolean isValid() {
            if (mListItem == null || mBadges == null
                    || mCheckBox == null || m2LineText == null) {
                return false;
            } else {
                return true;
            }
        }

        private void setAccountColor(int color) {
            mListItem.setColorBarStyle(color, false, false);
        }

        /**
         * Every slot is set on or off on each call, so a reused row never keeps a previous task's
         * badges.
         */
        private void setBadgeIcons(boolean reminder, int priority, boolean recurrence, int reminderId) {

            if (reminder) {
                mBadges.setBadgeState(ICON_REMINDER, true);
            } else {
                mBadges.setBadgeState(ICON_REMINDER, false);
            }
            // Priority 2 shows the high-priority badge, 0 the low-priority one
            if (2 == priority) {
                mBadges.setBadgeState(ICON_HIGH_PRIORITY_IND, true);
                mBadges.setBadgeState(ICON_LOW_PRIORITY_IND, false);
            } else if (priority == 0) {
                mBadges.setBadgeState(ICON_HIGH_PRIORITY_IND, false);
                mBadges.setBadgeState(ICON_LOW_PRIORITY_IND, true);
            } else {
                mBadges.setBadgeState(ICON_HIGH_PRIORITY_IND, false);
                mBadges.setBadgeState(ICON_LOW_PRIORITY_IND, false);
            }

            if (recurrence) {
                mBadges.setBadgeState(ICON_RECUR_IND, true);
            } else {
                mBadges.setBadgeState(ICON_RECUR_IND, false);
            }
        }

        /**
         * The listener is attached after setChecked, so setting the stored state does not fire it.
         * When the user toggles the box, the title is rebuilt from the current primary text, with
         * the strikethrough added or removed to match.
         */
        private void setCheckBox(boolean completed) {
            mCheckBox.setChecked(completed);
            mCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(HtcCompoundButton buttonView, boolean isChecked) {
                    setTitle(m2LineText.getPrimaryText(), mCheckBox.isChecked());
                }

            });
        }

        /**
         * A null or empty due date hides the second line with GONE, so it takes no space.
         */
        private void setDueDate(String dueDate) {
            if (TextUtils.isEmpty(dueDate)) {
                m2LineText.setSecondaryTextVisibility(View.GONE);
            } else {
                m2LineText.setSecondaryTextVisibility(View.VISIBLE);
                m2LineText.setSecondaryText(dueDate);
            }
        }

        /**
         * The strikethrough spans the whole title; a null title is passed through as null.
         */
        private void setTitle(String title, boolean completed) {
            if (completed && title != null) {
                SpannableString span = new SpannableString(title);
                span.setSpan(new StrikethroughSpan(), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                m2LineText.setPrimaryText(span);
            } else {
                m2LineText.setPrimaryText(title);
            }
        }

    }

    /**
     * Returns without changes when the Bundle is null or the holder lacks a child view.
     */
    @RemotableViewMethod
    public void bindView(Bundle bundle) {

        if (HtcBuildFlag.Htc_DEBUG_flag)
            Log.d(TAG, "bindView");
        if (bundle == null) {
            if (HtcBuildFlag.Htc_DEBUG_flag)
                Log.w(TAG, "Input bundle is null , can't do bindView !");
            return;
        }

        if (mViewHolder == null || !mViewHolder.isValid()) {
            if (HtcBuildFlag.Htc_DEBUG_flag)
                Log.w(TAG, "mViewHolder is invalid , can't do bindView !");
            return;
        }

        int accountColor = bundle.getInt(KEY_ACCOUNT_COLOR);
        boolean completed = bundle.getBoolean(KEY_COMPLETED);
        String title = bundle.getString(KEY_TITLE);
        boolean reminder = bundle.getBoolean(KEY_REMINDER);
        int priority = bundle.getInt(KEY_PRIORITY);
        boolean recurrence = bundle.getBoolean(KEY_RECURRENCE);
        String dueDate = bundle.getString(KEY_DUEDATE);
        int reminderIcon = bundle.getInt(KEY_REMINDER_ICON);

        mViewHolder.mListItem.setVisibility(View.VISIBLE);
        // Clearing the old listener first keeps setTitle and setChecked on a reused row from
        // firing a listener left by an earlier bind; setCheckBox attaches a new one last.
        mViewHolder.mCheckBox.setOnCheckedChangeListener(null);
        mViewHolder.setAccountColor(accountColor);
        mViewHolder.setTitle(title, completed);
        mViewHolder.setDueDate(dueDate);
        mViewHolder.setBadgeIcons(reminder, priority, recurrence, reminderIcon);
        mViewHolder.setCheckBox(completed);

    }
}
