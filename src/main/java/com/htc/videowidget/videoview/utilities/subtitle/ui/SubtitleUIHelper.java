/*
 * Builds the list adapters behind a subtitle options menu and keeps them in step with a stored
 * closed-caption setting object. The constructor fills a main list, an advanced list and four
 * option lists, one per caption attribute. init() must run next: it assigns the advanced row
 * positions and loads the saved setting into the adapters. Clicks come in through
 * onMainOptionClick, onAdvancedOptionClick and onAdvancedSettingChange. These open dialogs or copy
 * selections back into mSettingData, then report to the subclass's abstract callbacks, which
 * supply subtitle data and receive each change.
 */
package com.htc.videowidget.videoview.utilities.subtitle.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.htc.videowidget.common.Constants;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.subtitle.CloseCaptionUISettingData;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitlePreference;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitleSetting;

import java.util.ArrayList;

public abstract class SubtitleUIHelper {
	private static final String TAG = "SubtitleUIHelper";
	private Context mContext = null;
	/* UI List */
	private ArrayList<SubtitleBaseListItem> mSubtitleMainItemList = null;
	/**
	 * Row 0 is the film-default toggle; the rows after it match the ADVANCED_GROUP_INDEX values
	 * that init() assigns.
	 */
	private ArrayList<SubtitleBaseListItem> mSubtitleAdvancedItemList = null;
	/* UI Adapter */
	private SubtitleBaseListAdapter mSubtitleMainAdapter = null;
	private SubtitleBaseListAdapter mSubtitleAdvancedAdapter = null;
	/**
	 * Each option adapter's row position is the integer kept in mSettingData for that attribute,
	 * so row order must not change.
	 */
	private SubtitleBaseListAdapter mSubtitleCharacterOpacity = null;
	private SubtitleBaseListAdapter mSubtitleWindowColor = null;
	private SubtitleBaseListAdapter mSubtitleWindowOpacity = null;
	private SubtitleBaseListAdapter mSubtitlePresentation = null;
	/* Main Option */
	public static final int MAIN_INDEX_SELECT_SUBTITLE = 0;
	public static final int MAIN_INDEX_CHARACTER_ENCODING = 1;
	/**
	 * Value 3 rather than 2 because the language row at position 2 is added hidden; these
	 * constants are positions in the full main list, not on screen.
	 */
	public static final int MAIN_INDEX_ADVANCED_SETTING = 3;
	/* Advanced Option (Base on using CC Opacity) */
	public static int ADVANCED_GROUP_INDEX_CHARACTER_OPACITY = -1;
	public static int ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR = -1;
	public static int ADVANCED_GROUP_INDEX_CAPTION_WIN_OPACITY = -1;
	public static int ADVANCED_GROUP_INDEX_PRESENTATION_STYLE = -1;
	public static final int ADVANCED_GROUP_INDEX_APPLY_DEFAULT_SETTING = 0;

	public static final int SUBTITLE_MORE_POP_WIN_TYPE_MAIN = 0;
	public static final int SUBTITLE_MORE_POP_WIN_TYPE_ADVANCED = 1;
	public static final int SUBTITLE_MORE_POP_WIN_TYPE_CC_OPACITY = 2;
	public static final int SUBTITLE_MORE_POP_WIN_TYPE_WINDOW_COLOR = 3;
	public static final int SUBTITLE_MORE_POP_WIN_TYPE_WINDOW_OPACITY = 4;
	public static final int SUBTITLE_MORE_POP_WIN_TYPE_PRESENTATION = 5;
	/* Dialog */
	private SubtitleListDialogHelper mSelectSubtitleDialogHelper = null;
	private EncodingListDialogHelper mEncodingListDialogHelper = null;

	/**
	 * Starts as a default object so getUISettingData() and deInit() have something to return or
	 * save before init() runs.
	 */
	private CloseCaptionUISettingData mSettingData = new CloseCaptionUISettingData();


	/**
	 * Builds the lists only. Row positions and saved values are applied later in init(), so the
	 * advanced rows cannot be looked up until then.
	 */
	public SubtitleUIHelper(Context context) {
		mContext = context;

		initSubtitleMainList();
		initSubtitleAdvancedList();
		initSubtitleCharacterOpacity();
		initSubtitleWindowColor();
		initSubtitleWindowOpacity();
		initSubtitlePresentation();	
	}

	private void dumpSettingData(String header) {
		LOG.D(TAG, header);
		LOG.D(TAG, header + " mbIsUseFilmSetting = " + mSettingData.mbIsUseFilmSetting);
		LOG.D(TAG, header + " miCaptionWinColor = " + mSettingData.miCaptionWinColor);
		LOG.D(TAG, header + " miCaptionWinOpacity = " + mSettingData.miCaptionWinOpacity);
		LOG.D(TAG, header + " miPresentationStyle = " + mSettingData.miPresentationStyle);
	}
	/**
	 * Pushes mSettingData into the UI: it selects each stored index in its option adapter, then
	 * copies that option's text into the matching advanced row as its shown value. The advanced
	 * row positions must already be set by init(), since ArrayList.get(-1) throws.
	 */
	private void fromSettingDataToUI() {
		String strVal = null;
		
		LOG.I(TAG, "[fromSettingDataToUI]");
			
		mSubtitleAdvancedItemList.get(ADVANCED_GROUP_INDEX_APPLY_DEFAULT_SETTING).setRadioBtnChecked(mSettingData.mbIsUseFilmSetting);
		
		// Character opacity is skipped when Google CC opacity is used, because that row and its
		// index do not exist then.
		if(!Constants.isUsingGoogleCCOpacity(mContext)) {
			setAdvancedSettingChange(ADVANCED_GROUP_INDEX_CHARACTER_OPACITY, mSettingData.miCharacterOpacity);
			strVal = mSubtitleCharacterOpacity.getTextFromIndex(mSettingData.miCharacterOpacity);
			mSubtitleAdvancedItemList.get(ADVANCED_GROUP_INDEX_CHARACTER_OPACITY).setValue(strVal);
		}
		
		setAdvancedSettingChange(ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR, mSettingData.miCaptionWinColor);
		strVal = mSubtitleWindowColor.getTextFromIndex(mSettingData.miCaptionWinColor);
		mSubtitleAdvancedItemList.get(ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR).setValue(strVal);
		
		setAdvancedSettingChange(ADVANCED_GROUP_INDEX_CAPTION_WIN_OPACITY, mSettingData.miCaptionWinOpacity);
		strVal = mSubtitleWindowOpacity.getTextFromIndex(mSettingData.miCaptionWinOpacity);
		mSubtitleAdvancedItemList.get(ADVANCED_GROUP_INDEX_CAPTION_WIN_OPACITY).setValue(strVal);
		
		setAdvancedSettingChange(ADVANCED_GROUP_INDEX_PRESENTATION_STYLE, mSettingData.miPresentationStyle);

		strVal = mSubtitlePresentation.getTextFromIndex(mSettingData.miPresentationStyle);
		mSubtitleAdvancedItemList.get(ADVANCED_GROUP_INDEX_PRESENTATION_STYLE).setValue(strVal);
		
	}
	
	/**
	 * Rows are added in the order that init() uses for its positions: film default first, then
	 * character opacity (only without Google CC opacity), window color, window opacity and
	 * presentation style. Adding or reordering a row here means changing both branches in init().
	 */
	private void initSubtitleAdvancedList() {
		if (mSubtitleAdvancedItemList != null) {
			mSubtitleAdvancedItemList.clear();
		}
		mSubtitleAdvancedItemList = new ArrayList<SubtitleBaseListItem>();
		SubtitleBaseListItem item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_title_apply_film_default_setting, true);
		mSubtitleAdvancedItemList.add(item);

		if(!Constants.isUsingGoogleCCOpacity(mContext)) {
			item = new SubtitleBaseListItem(mContext, R.string.subtitle_title_character_opacity);
			mSubtitleAdvancedItemList.add(item);
		}

		item = new SubtitleBaseListItem(mContext, R.string.subtitle_title_caption_window_color);
		mSubtitleAdvancedItemList.add(item);
		item = new SubtitleBaseListItem(mContext, R.string.subtitle_title_caption_window_opactiy);
		mSubtitleAdvancedItemList.add(item);
		item = new SubtitleBaseListItem(mContext, R.string.subtitle_title_presentation_style);
		mSubtitleAdvancedItemList.add(item);
		mSubtitleAdvancedAdapter = new SubtitleBaseListAdapter(mContext,
				mSubtitleAdvancedItemList);
	}

	private void initSubtitleCharacterOpacity() {
		ArrayList<SubtitleBaseListItem> opacityOption = new ArrayList<SubtitleBaseListItem>();

		SubtitleBaseListItem item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_opacity_opaque, true);
		opacityOption.add(item);
		item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_opacity_semi_transparent, true);
		opacityOption.add(item);

		mSubtitleCharacterOpacity = new SubtitleBaseListAdapter(mContext,
				opacityOption);
	}

	/**
	 * The language row is kept but hidden, so visible menu positions differ from list positions;
	 * getFunctionIdFromMenu translates between them.
	 */
	private void initSubtitleMainList() {
		if (mSubtitleMainItemList != null) {
			mSubtitleMainItemList.clear();
		}
		mSubtitleMainItemList = new ArrayList<SubtitleBaseListItem>();
		SubtitleBaseListItem item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_title_select_subtitle);
		mSubtitleMainItemList.add(item);
		item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_title_character_encoding);
		mSubtitleMainItemList.add(item);

		item = new SubtitleBaseListItem(mContext, R.string.subtitle_title_language);
		item.setVisibility(false);
		mSubtitleMainItemList.add(item);

		item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_title_advanced_setting);
		mSubtitleMainItemList.add(item);
		mSubtitleMainAdapter = new SubtitleBaseListAdapter(mContext,
				mSubtitleMainItemList);
	}

	private void initSubtitlePresentation() {
		ArrayList<SubtitleBaseListItem> presentationOption = new ArrayList<SubtitleBaseListItem>();

		SubtitleBaseListItem item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_presentation_pop_on, true);
		presentationOption.add(item);
		item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_presentation_roll_up, true);
		presentationOption.add(item);
		item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_presentation_paint_on, true);
		presentationOption.add(item);
		mSubtitlePresentation = new SubtitleBaseListAdapter(mContext, presentationOption);
	}

	/**
	 * Eight colors; stored values 0 to 7 map to white through cyan in this order.
	 */
	private void initSubtitleWindowColor() {
		ArrayList<SubtitleBaseListItem> windowColorOption = new ArrayList<SubtitleBaseListItem>();

		SubtitleBaseListItem item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_color_white, true);
		windowColorOption.add(item);
		item = new SubtitleBaseListItem(mContext, R.string.subtitle_color_black,
				true);
		windowColorOption.add(item);
		item = new SubtitleBaseListItem(mContext, R.string.subtitle_color_red, true);
		windowColorOption.add(item);
		item = new SubtitleBaseListItem(mContext, R.string.subtitle_color_green,
				true);
		windowColorOption.add(item);
		item = new SubtitleBaseListItem(mContext, R.string.subtitle_color_blue, true);
		windowColorOption.add(item);
		item = new SubtitleBaseListItem(mContext, R.string.subtitle_color_yellow,
				true);
		windowColorOption.add(item);
		item = new SubtitleBaseListItem(mContext, R.string.subtitle_color_magenta,
				true);
		windowColorOption.add(item);
		item = new SubtitleBaseListItem(mContext, R.string.subtitle_color_cyan,
				true);
		windowColorOption.add(item);
		mSubtitleWindowColor = new SubtitleBaseListAdapter(mContext,
				windowColorOption);
	}

	private void initSubtitleWindowOpacity() {
		ArrayList<SubtitleBaseListItem> opacityOption = new ArrayList<SubtitleBaseListItem>();
		SubtitleBaseListItem item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_opacity_opaque, true);
		opacityOption.add(item);
		item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_opacity_semi_transparent, true);
		opacityOption.add(item);
		item = new SubtitleBaseListItem(mContext,
				R.string.subtitle_opacity_transparent, true);
		opacityOption.add(item);

		mSubtitleWindowOpacity = new SubtitleBaseListAdapter(mContext,
				opacityOption);
	}

	/**
	 * Asks the subclass for the current subtitle setting and gives up if it returns null. Any open
	 * encoding dialog is dismissed before the new one replaces the reference. A chosen charset
	 * goes to onEncodingCharsetChange.
	 */
	private void showEncodingListDialog() {
		SubtitleSetting encodingSetting = onNeedSubtitleSetting();
		if (encodingSetting == null) {
			LOG.W(TAG,
					"[showEncodingListDialog], get subtitle setting is null, ignore this commit");
			return;
		}
		if(mEncodingListDialogHelper != null){
			mEncodingListDialogHelper.dismiss();
		}
		mEncodingListDialogHelper = new EncodingListDialogHelper(
				mContext,
				encodingSetting,
				new EncodingListDialogHelper.IEncodingListCallback() {
					@Override
					public void onCharsetChange(String charset) {
						onEncodingCharsetChange(charset);							
					}
				});
		mEncodingListDialogHelper.show();
	}

	/**
	 * Like the encoding dialog, this needs a non-null setting from the subclass. A picked file
	 * index goes to onSubtitleFileChange, and scrolling inside the dialog goes to onScrollTouch.
	 */
	private void showSelectSubtitleDialog() {
		SubtitleSetting subtitleFilelist = onNeedSubtitleSetting();
		if (subtitleFilelist == null) {
			LOG.W(TAG,
					"[showSelectSubtitleDialog], get subtitle setting is null, ignore this commit");
			return;
		}
		mSelectSubtitleDialogHelper = new SubtitleListDialogHelper(mContext,
				subtitleFilelist,
				new SubtitleListDialogHelper.ISubtitleDialogCallback() {
					@Override
					public void onResult(int index) {
						onSubtitleFileChange(index);
					}

					@Override
					public void onScroll() {
						onScrollTouch();
					}
				});
		mSelectSubtitleDialogHelper.show();
	}

	/**
	 * Reads the current selection of every option adapter back into mSettingData. Without Google
	 * CC opacity there is no row for it, so miCharacterOpacity is left as it was.
	 */
	private void toSettingData() {
		mSettingData.mbIsUseFilmSetting = mSubtitleAdvancedItemList.get(ADVANCED_GROUP_INDEX_APPLY_DEFAULT_SETTING).getRadioBtnChecked();

		if(!Constants.isUsingGoogleCCOpacity(mContext)) {
			mSettingData.miCharacterOpacity = getAdvancedSettingChange(ADVANCED_GROUP_INDEX_CHARACTER_OPACITY);
		}
		mSettingData.miCaptionWinColor = getAdvancedSettingChange(ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR);
		mSettingData.miCaptionWinOpacity = getAdvancedSettingChange(ADVANCED_GROUP_INDEX_CAPTION_WIN_OPACITY);
		mSettingData.miPresentationStyle = getAdvancedSettingChange(ADVANCED_GROUP_INDEX_PRESENTATION_STYLE);
	}	
	
	/**
	 * Saves the same data as saveSetting(); the object saved is whatever mSettingData holds at
	 * that point.
	 */
	public void deInit() {
		SubtitlePreference.savaUISetting(mContext, mSettingData);
	}
	
	public void dismissAllDialog() {
		if (LOG.isDebug()) {
			LOG.I(TAG, "[dismissAllDialog]");
		}

		if (mSelectSubtitleDialogHelper != null) {
			mSelectSubtitleDialogHelper.dismiss();
		}
		if (mEncodingListDialogHelper != null) {
			mEncodingListDialogHelper.dismiss();
		}
	}


	/**
	 * Maps a SUBTITLE_MORE_POP_WIN_TYPE value to its adapter; any other value gives null, which
	 * callers must handle.
	 */
	public BaseAdapter getAdapter(int index) {
		if (index == SUBTITLE_MORE_POP_WIN_TYPE_MAIN) {
			return mSubtitleMainAdapter;
		} else if (index == SUBTITLE_MORE_POP_WIN_TYPE_ADVANCED) {
			return mSubtitleAdvancedAdapter;
		} else if (index == SUBTITLE_MORE_POP_WIN_TYPE_CC_OPACITY) {
			return mSubtitleCharacterOpacity;
		} else if (index == SUBTITLE_MORE_POP_WIN_TYPE_WINDOW_COLOR) {
			return mSubtitleWindowColor;
		} else if (index == SUBTITLE_MORE_POP_WIN_TYPE_WINDOW_OPACITY) {
			return mSubtitleWindowOpacity;
		} else if (index == SUBTITLE_MORE_POP_WIN_TYPE_PRESENTATION) {
			return mSubtitlePresentation;
		}
		return null;
	}
	
	/**
	 * Returns the selected position of the option adapter for the group, or -1 if groupIndex
	 * matches no group.
	 */
	public int getAdvancedSettingChange(int groupIndex) {
		int intVal = -1;

		if (groupIndex == ADVANCED_GROUP_INDEX_CHARACTER_OPACITY) {
			if (LOG.isDebug()) {
				LOG.D(TAG, "[getAdvancedSettingChange], CHARACTER_OPACITY");
			}
			intVal = mSubtitleCharacterOpacity.getSelectedFromIndex();
		} else if (groupIndex == ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR) {
			if (LOG.isDebug()) {
				LOG.D(TAG, "[getAdvancedSettingChange], WINDOW_COLOR");
			}
			intVal = mSubtitleWindowColor.getSelectedFromIndex();
		} else if (groupIndex == ADVANCED_GROUP_INDEX_CAPTION_WIN_OPACITY) {
			if (LOG.isDebug()) {
				LOG.D(TAG, "[getAdvancedSettingChange], WINDOW_OPACITY");
			}
			intVal = mSubtitleWindowOpacity.getSelectedFromIndex();
		} else if (groupIndex == ADVANCED_GROUP_INDEX_PRESENTATION_STYLE) {
			if (LOG.isDebug()) {
				LOG.D(TAG, "[getAdvancedSettingChange], PRESENTATION");
			}
			intVal = mSubtitlePresentation.getSelectedFromIndex();
		}
		if (LOG.isDebug()) {
			LOG.I(TAG, "[getAdvancedSettingChange], ( " + groupIndex + ") = " + intVal);
		}
		return intVal;
	}
	
	// Maps a position among the visible menu entries to its index in the main item list
	public int getFunctionIdFromMenu(int index2) {
		// count starts at -1 so the first visible row becomes 0. Example with the language row
		// hidden and menu position 2: row 0 gives count 0, row 1 gives count 1, row 2 is hidden so
		// count stays 1, row 3 gives count 2 and the loop breaks, returning 3 (advanced setting).
		// A position past the last visible row returns the list size.
		int id = 0;
		int count = -1;

		for (id = 0; id < mSubtitleMainItemList.size(); ++id) {
			if (mSubtitleMainItemList.get(id).getVisibility()) {
				++count;
			}
			if (count == index2) {
				break;
			}
		}
		return id;
	}
	
	public CloseCaptionUISettingData getUISettingData() {
		return mSettingData;
	}

	/**
	 * Must be called after construction and before any advanced click. It sets the row positions
	 * to match the list built in initSubtitleAdvancedList, then replaces mSettingData with the
	 * saved setting. Finally it updates the UI and notifies the subclass once.
	 */
	public void init() {
		
		if(!Constants.isUsingGoogleCCOpacity(mContext)) {
			ADVANCED_GROUP_INDEX_CHARACTER_OPACITY = 1;
			ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR = 2;
			ADVANCED_GROUP_INDEX_CAPTION_WIN_OPACITY = 3;
			ADVANCED_GROUP_INDEX_PRESENTATION_STYLE = 4;
		} else {
			ADVANCED_GROUP_INDEX_CHARACTER_OPACITY = -1;
			ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR = 1;
			ADVANCED_GROUP_INDEX_CAPTION_WIN_OPACITY = 2;
			ADVANCED_GROUP_INDEX_PRESENTATION_STYLE = 3;
		}
		
		// The saved setting is wrapped in a new object, so the field holds a different reference
		// from before init(). Any reference taken earlier from getUISettingData() becomes stale.
		mSettingData = new CloseCaptionUISettingData(SubtitlePreference.readUISetting(mContext));
		fromSettingDataToUI();		
		onUISettingChange(mSettingData);
	}

	/**
	 * Only the film-default row is handled here: it flips the flag in both the row and
	 * mSettingData, refreshes the list and returns false. Any other group returns true and leaves
	 * all state unchanged.
	 */
	public boolean onAdvancedOptionClick(int groupId) {
		if (LOG.isDebug()) {
			LOG.I(TAG, "[onAdvancedOptionClick], groupId = " + groupId);
		}

		if (groupId == ADVANCED_GROUP_INDEX_APPLY_DEFAULT_SETTING) {
			if (mSettingData.mbIsUseFilmSetting) {
				mSubtitleAdvancedItemList.get(ADVANCED_GROUP_INDEX_APPLY_DEFAULT_SETTING).setRadioBtnChecked(false);
				mSettingData.mbIsUseFilmSetting = false;
			} else {
				mSubtitleAdvancedItemList.get(ADVANCED_GROUP_INDEX_APPLY_DEFAULT_SETTING).setRadioBtnChecked(true);
				mSettingData.mbIsUseFilmSetting = true;
			}

			// The subclass is notified before the adapter refresh, so it sees the new flag even if
			// the adapter is null.
			onUISettingChange(mSettingData);

			if (mSubtitleAdvancedAdapter != null) {
				mSubtitleAdvancedAdapter.notifyDataSetChanged();
			}
			if (mSelectSubtitleDialogHelper != null) {
				mSelectSubtitleDialogHelper.invalidate();
			}
			onScrollTouch();
			return false;
		}

		return true;
	}

	/**
	 * Picking any specific option turns the film-default toggle off, because the user has chosen
	 * an explicit value.
	 */
	public void onAdvancedSettingChange(int groupIndex, int setting) {
		
		if (LOG.isDebug()) {
			LOG.I(TAG, "[onAdvancedSettingChange], ( " + groupIndex + "," + setting + ")");
		}
		
		if(mSubtitleAdvancedItemList == null ||
		   mSubtitleAdvancedAdapter == null) {
		   return;
		}

		if(mSettingData == null) {
			return;
		}

		String strVal = null;

		// reset default setting
		if(mSubtitleAdvancedItemList.get(ADVANCED_GROUP_INDEX_APPLY_DEFAULT_SETTING) != null)
			mSubtitleAdvancedItemList.get(ADVANCED_GROUP_INDEX_APPLY_DEFAULT_SETTING).setRadioBtnChecked(false);
		mSettingData.mbIsUseFilmSetting = false;
		// The new selection must be set before toSettingData() runs; otherwise the old selection
		// would be read back into mSettingData.
		strVal = setAdvancedSettingChange(groupIndex, setting);
		mSubtitleAdvancedAdapter.notifyDataSetChanged();
		// Copies all groups, not just the one changed, so mSettingData matches every adapter
		// before the subclass is notified.
		toSettingData();
		// strVal is null when groupIndex matched no group, and then no row text is changed.
		if(strVal != null) {
			if (mSubtitleAdvancedItemList.get(groupIndex) != null) {
				mSubtitleAdvancedItemList.get(groupIndex).setValue(strVal);
			}
		}
		onUISettingChange(mSettingData);
	}

	public abstract void onEncodingCharsetChange(String subpath);

	public abstract void onLanguageChange(String lang);

	/**
	 * id is a position among visible rows, so it is translated before comparison. Only select
	 * subtitle and character encoding open dialogs; other rows do nothing here.
	 */
	public void onMainOptionClick(int id) {
		int funcId;
		
		if (LOG.isDebug()) {
			LOG.I(TAG, "[onMainOptionClick], id = " + id);
		}
		
		if(mSubtitleMainItemList == null)
			return;

		funcId = getFunctionIdFromMenu(id);

		if (funcId == MAIN_INDEX_SELECT_SUBTITLE) {
			LOG.I(TAG, "[onMainOptionClick], MAIN_INDEX_SELECT_SUBTITLE");
			showSelectSubtitleDialog();
		} else if (funcId == MAIN_INDEX_CHARACTER_ENCODING) {
			LOG.I(TAG, "[onMainOptionClick], MAIN_INDEX_CHARACTER_ENCODING");
			showEncodingListDialog();
		}
	}

	public abstract SubtitleSetting onNeedSubtitleSetting();

	public abstract void onScrollTouch();
	
	public abstract void onSubtitleFileChange(int index);

	public abstract void onUISettingChange(CloseCaptionUISettingData settingData);

	public void saveSetting() {
		SubtitlePreference.savaUISetting(mContext, mSettingData);
	}
	
	/**
	 * Selects the given option in the adapter for groupIndex and returns that option's text. The
	 * result is null, with a debug warning, when groupIndex matches no group.
	 */
	public String setAdvancedSettingChange(int groupIndex, int setting) {
		String strVal = null;

		if (groupIndex == ADVANCED_GROUP_INDEX_CHARACTER_OPACITY) {
			strVal = mSubtitleCharacterOpacity.setSelectedFromIndex(setting);
		} else if (groupIndex == ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR) {
			strVal = mSubtitleWindowColor.setSelectedFromIndex(setting);
		} else if (groupIndex == ADVANCED_GROUP_INDEX_CAPTION_WIN_OPACITY) {
			strVal = mSubtitleWindowOpacity.setSelectedFromIndex(setting);
		} else if (groupIndex == ADVANCED_GROUP_INDEX_PRESENTATION_STYLE) {
			strVal = mSubtitlePresentation.setSelectedFromIndex(setting);
		} else {
			if (LOG.isDebug()) {
				LOG.W(TAG, "[setAdvancedSettingChange], failed ( "
						+ groupIndex + "," + setting + ")");
			}
		}

		return strVal;
	}



	/**
	 * Changing visibility shifts the visible positions that getFunctionIdFromMenu maps, so the
	 * adapter is refreshed to keep the shown menu and the click mapping aligned. Out-of-range ids
	 * are ignored, but the refresh still happens.
	 */
	public void setMainOptionVisibility(int menuItemID, boolean v) {

		if (LOG.isDebug()) {
			LOG.I(TAG, "[setMainOptionVisibility], id = " + menuItemID + ", visibility = " + v);
		}

		if (mSubtitleMainItemList != null && menuItemID < mSubtitleMainItemList.size()) {
			mSubtitleMainItemList.get(menuItemID).setVisibility(v);
		}
		if (mSubtitleMainAdapter != null) {
			mSubtitleMainAdapter.notifyDataSetChanged();
		}
	}
}
