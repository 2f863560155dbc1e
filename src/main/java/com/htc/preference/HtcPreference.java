/*
 * Builds a preference from XML attributes, then waits for a manager: onAttachedToHierarchy stores
 * it, getView renders the title as a list row, and performClick runs the subclass hook before the
 * optional intent. Saving returns the empty base state and restoring does nothing, so a subclass
 * that keeps state overrides both.
 */
package com.htc.preference;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One setting in a preference hierarchy: it shows its title as a list row, reacts to a click, and
 * reaches its {@link HtcPreferenceManager} once it is attached to a screen. The title, fragment and
 * persistent flag come from the android:title, android:fragment and android:persistent attributes.
 */
public class HtcPreference {
    private final Context mContext;
    private HtcPreferenceManager mPreferenceManager;
    private CharSequence mTitle;
    private String mFragment;
    private Intent mIntent;
    private boolean mPersistent;

    public HtcPreference(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        // The attributes are read against the platform Preference styleable, with defStyle as the
        // default style attribute; the array is recycled once the three values are copied out.
        TypedArray a = context.obtainStyledAttributes(attrs, com.android.internal.R.styleable.Preference, defStyle, 0);
        mTitle = a.getText(com.android.internal.R.styleable.Preference_title);
        mFragment = a.getString(com.android.internal.R.styleable.Preference_fragment);
        // A missing android:persistent attribute counts as true.
        mPersistent = a.getBoolean(com.android.internal.R.styleable.Preference_persistent, true);
        a.recycle();
    }

    public HtcPreference(Context context, AttributeSet attrs) {
        // A defStyle of 0 means no default style attribute, so only attrs and the theme apply.
        this(context, attrs, 0);
    }

    public Context getContext() {
        return mContext;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public String getFragment() {
        return mFragment;
    }

    public Intent getIntent() {
        return mIntent;
    }

    /** The activity that a click starts, instead of {@link #onClick()} alone. */
    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public boolean isPersistent() {
        return mPersistent;
    }

    /** Null until the preference belongs to a screen that an activity has set. */
    public HtcPreferenceManager getPreferenceManager() {
        return mPreferenceManager;
    }

    protected void onAttachedToHierarchy(HtcPreferenceManager preferenceManager) {
        // Only stores the manager; HtcPreferenceGroup overrides this to hand the same manager down
        // to its children.
        mPreferenceManager = preferenceManager;
    }

    /** Called when the screen holding this preference is bound to a list. */
    protected void onAttachedToActivity() {
    }

    /** The row of this preference in a list: its title. */
    public View getView(View convertView, ViewGroup parent) {
        // A recycled TextView is reused; any other or null convertView gets a new
        // simple_list_item_1 row, inflated with attachToRoot false because the list adds the row
        // itself.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(mTitle);
        return view;
    }

    /** Runs {@link #onClick()}, then starts the intent, if any. */
    public void performClick(HtcPreferenceScreen preferenceScreen) {
        // onClick runs first, so a subclass such as the seek bar dialog acts even when an intent
        // is also set; preferenceScreen is not used here.
        onClick();
        if (mIntent != null) {
            mContext.startActivity(mIntent);
        }
    }

    protected void onClick() {
    }

    protected Parcelable onSaveInstanceState() {
        // EMPTY_STATE is AbsSavedState's marker for "no state", so a plain preference saves
        // nothing.
        return BaseSavedState.EMPTY_STATE;
    }

    protected void onRestoreInstanceState(Parcelable state) {
    }

    /** Base of the states that subclasses save; it carries the state of the superclass. */
    public static class BaseSavedState extends AbsSavedState {
        /**
         * Reads the superclass state that AbsSavedState wrote into the parcel.
         */
        public BaseSavedState(Parcel source) {
            super(source);
        }

        public BaseSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Parcelable requires a static field named CREATOR so the framework can rebuild the state
         * from a parcel.
         */
        public static final Parcelable.Creator<BaseSavedState> CREATOR = new Parcelable.Creator<BaseSavedState>() {
            public BaseSavedState createFromParcel(Parcel in) {
                return new BaseSavedState(in);
            }

            public BaseSavedState[] newArray(int size) {
                return new BaseSavedState[size];
            }
        };
    }
}
