/*
 * A preference group that shows its children in a dialog list instead of inline with its parent. A
 * click runs showDialog, which inflates a list, lets bind attach the divider rules, the click
 * listener and the lazily built root adapter, then registers the dialog with the preference
 * manager and shows it. Item clicks on that list come back through onItemClick to the chosen
 * child. Dismissal clears mDialog and unregisters the dialog, and saved state records a showing
 * dialog so that restoring reopens it.
 */
package com.htc.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Parcelable.Creator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;

import com.htc.widget.ActionBarExt;
import com.htc.widget.ActionBarText;
import com.htc.widget.HtcListView;
import com.htc.widget.IDividerController;

public class HtcPreferenceScreen extends HtcPreferenceGroup implements
		OnItemClickListener, OnDismissListener {

	/**
	 * Non-null from showDialog until onDismiss, so it marks whether a dialog is open.
	 */
	private Dialog mDialog;
	/**
	 * Built once by getRootAdapter and reused by every list this screen binds.
	 */
	private ListAdapter mRootAdapter;
	/**
	 * List of the most recently built dialog.
	 */
	private HtcListView mListView;

	public HtcPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs, 16842891);
	}

	/**
	 * Builds and shows a dialog listing the preferences of this screen.
	 * 
	 * @param state
	 *            State to restore the dialog to.
	 */
	private void showDialog(Bundle state) {
		Context context = getContext();
		// Detaches the shared root adapter from the previous dialog's list before a new list binds
		// it.
		if (mListView != null) {
			mListView.setAdapter(null);
		}
		View layout = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.htc_preference_screen_list, null);
		mListView = (HtcListView) layout.findViewById(android.R.id.list);
		bind(mListView);
		mListView.setPadding(0, 0, 0, 0);
		CharSequence title = getTitle();
		Dialog dialog = mDialog = new Dialog(context, context.getThemeResId());
		// The no-title feature is requested before setContentView, because Android rejects
		// requestFeature once content has been added.
		if (TextUtils.isEmpty(title)) {
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		} else {
			dialog.setTitle(title);
		}

		layout.setBackgroundResource(R.drawable.htc_preference_screen_bg);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(this);
		// Restores saved dialog state before show, so a reopened dialog comes back as it was
		// saved.
		if (state != null) {
			dialog.onRestoreInstanceState(state);
		}

		// Registered here and removed again in onDismiss.
		getPreferenceManager().addPreferencesScreen(dialog);
		dialog.show();
		if (dialog.getActionBar() != null && !TextUtils.isEmpty(title))
		{
			ActionBarExt actionBarExt = new ActionBarExt(dialog, dialog.getActionBar());
			ActionBarText actionBarText = new ActionBarText(context);
			actionBarText.setPrimaryText(title.toString());
			actionBarExt.getCustomContainer().addCenterView(actionBarText);
		}
	}

	
	public void bind(final HtcListView localListView){

		if(localListView==null) return;
		
		// Returns 0 for a category row and for a row just before a category, and 1 otherwise,
		// including header rows, rows past the end and the last row. With no headers and items
		// [Category A, x, y, Category B, z], positions 0 and 2 give 0, and positions 1 and 4 give
		// 1.
		localListView.setDividerController(new IDividerController() {
			
			@Override
			public int getDividerType(int position) {
				try{
					
					int numHeader = localListView.getHeaderViewsCount();
					if(position<numHeader) return 1;
					final ListAdapter rootAdapter = getRootAdapter();
					
					int index = position - numHeader;
					if(rootAdapter==null)return 1;
					
					int count = rootAdapter.getCount();
					
					if(index >= count) return 1;
					if(rootAdapter.getItem(index) instanceof HtcPreferenceCategory){//position is category
						return 0;
					} else {
						if(index+1<count){
							if(rootAdapter.getItem(index+1) instanceof HtcPreferenceCategory)//check position next is Category
								return 0;
							else
								return 1;
						} else {
							return 1;
						}
					}
				}catch (RuntimeException e) {
					//always catch RuntimeException
					
					final ListAdapter rootAdapter = getRootAdapter();
					// Logs only when an adapter exists to report a count, and then falls back to
					// divider type 0.
					if(rootAdapter!=null)
						Log.d("HtcPreference","get position fail, position illegal, position ="+position +", number of header ="+
								localListView.getHeaderViewsCount()+ ", count ="+rootAdapter.getCount(), e);
					return 0;
				}
			}
		});
		localListView.setOnItemClickListener(this);
		// The adapter is set after the listener and divider controller are in place, and
		// onAttachedToActivity runs after it.
		localListView.setAdapter(getRootAdapter());
		
		onAttachedToActivity();
	}
	/**
	 * Returns the {@link Dialog} used by this preference screen, or null if
	 * no dialog is currently shown.
	 * 
	 * @return The Dialog of this preference screen.
	 */
	public Dialog getDialog() {
		return mDialog;
	}

	public ListAdapter getRootAdapter() {
		// Lazy creation through the overridable onCreateRootAdapter, so subclasses can supply
		// their own adapter.
		if (mRootAdapter == null) {
			mRootAdapter = onCreateRootAdapter();
		}
		return mRootAdapter;
	}

	@Override
	protected boolean isOnSameScreenAsChildren() {
		return false;
	}

	@Override
	protected void onClick() {
		// No dialog opens if the screen has an intent or fragment to handle the click, or if it
		// has no children.
		if (getIntent() != null || getFragment() != null
				|| getPreferenceCount() == 0) {
			return;
		}
		showDialog(null);
	}

	protected ListAdapter onCreateRootAdapter() {
		return new HtcPreferenceGroupAdapter(this);
	}

	public void onDismiss(DialogInterface dialog) {
		// Clearing mDialog stops onSaveInstanceState from saving a dialog that was dismissed.
		mDialog = null;
		getPreferenceManager().removePreferencesScreen(dialog);
	}

	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		if(parent instanceof HtcListView){
			// List positions count header rows, so they are subtracted to get the adapter index.
			// With 2 headers, position 3 maps to item 1.
			position -= ((HtcListView)parent).getHeaderViewsCount();
		}
		Object item = getRootAdapter().getItem(position);
		// Items that are not preferences are ignored.
		if (item instanceof HtcPreference == false) {
			return;
		}
		((HtcPreference) item).performClick(this);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only this exact class carries dialog data, so any other state goes straight to the
		// superclass.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		if (myState.isDialogShowing) {
			showDialog(myState.dialogBundle);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		Dialog dialog = mDialog;
		// Without a showing dialog, the superclass state is returned unchanged.
		if (dialog == null || !dialog.isShowing()) {
			return superState;
		}
		HtcPreferenceScreen.SavedState myState = new HtcPreferenceScreen.SavedState(
				superState);
		myState.isDialogShowing = true;
		myState.dialogBundle = dialog.onSaveInstanceState();
		return myState;
	}

	private static class SavedState extends HtcPreference.BaseSavedState {
		Bundle dialogBundle;
		boolean isDialogShowing;

		public static final Creator<HtcPreferenceScreen.SavedState> CREATOR = new Creator<HtcPreferenceScreen.SavedState>() {
			public HtcPreferenceScreen.SavedState createFromParcel(Parcel parcel) {
				return new HtcPreferenceScreen.SavedState(parcel);
			}

			public HtcPreferenceScreen.SavedState[] newArray(int i) {
				return new HtcPreferenceScreen.SavedState[i];
			}
		};

		public SavedState(Parcel source) {
			super(source);
			// Reads fields in the order writeToParcel wrote them: the superclass data, then the
			// flag as 1 or 0, then the bundle.
			int temp = source.readInt();
			isDialogShowing = temp == 1;
			dialogBundle = source.readBundle();
		}

		public SavedState(Parcelable parcel) {
			super(parcel);
		}

		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			int temp = isDialogShowing ? 1 : 0;
			dest.writeInt(temp);
			dest.writeBundle(dialogBundle);
		}
	}
}
