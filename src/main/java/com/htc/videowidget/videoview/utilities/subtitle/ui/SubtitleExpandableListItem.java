/*
 * Models one entry of an expandable subtitle settings list, either a labelled group that owns
 * child entries of the same type or a leaf with a radio button. Only items built as expandable get
 * a child list, so on a leaf adding a child does nothing, getChild gives null and the child count
 * is zero. A group records its choice as the child whose radio button is checked;
 * setSelectedChildIndex writes that choice and getSelectedChildIndex reads it back. Each item also
 * carries a font size step and a font type, and keeps its context so it can scale the default
 * subtitle size.
 */
package com.htc.videowidget.videoview.utilities.subtitle.ui;

import android.content.Context;

import com.htc.videowidget.videoview.utilities.subtitle.SubtitleConstant;

import java.util.ArrayList;

public class SubtitleExpandableListItem {
		public static int FONT_MAGNIFY_50;
		public final static int FONT_MAGNIFY_100 = 1;
		public final static int FONT_MAGNIFY_150 = 2;
		public final static int FONT_MAGNIFY_200 = 3;
		public static int FONT_TYPE_1;
		public static int FONT_TYPE_2;
		public static int FONT_TYPE_3;
		public static int FONT_TYPE_4;
		public static int FONT_TYPE_5;
		public static int FONT_TYPE_6;
		
		public static int FONT_TYPE_7;
		public static int FONT_TYPE_DEFAULT;
		private Context mContext = null;
		private String  mText = null;
		private boolean mIsExpandable = false;
		private ArrayList<SubtitleExpandableListItem> mChildList = null;
		private boolean mRadioButtonVisibility = true;
		private boolean mRadioChecked = false;
		private int mFontSizeMagnify = FONT_MAGNIFY_100;
		private int mFontType = 0;
		
		/**
		 * The radio button shows by default only when the item is not expandable.
		 */
		public SubtitleExpandableListItem(Context context, int textid, boolean isExpandable) {
			this(context, textid, isExpandable, !isExpandable);
		}
		
		public SubtitleExpandableListItem(Context context, int textid, boolean isExpandable, boolean radioButtonVisibility) {
			_ListItem(context, context.getString(textid), isExpandable, radioButtonVisibility);
		}
		
		public SubtitleExpandableListItem(Context context, String text, boolean isExpandable) {
			_ListItem(context, text, isExpandable, !isExpandable);
		}
		
		private void _ListItem(Context context, String text, boolean isExpandable, boolean radioButtonVisibility) {
			mContext = context;
			mText = text;
			mIsExpandable = isExpandable;
			if (mIsExpandable) {
				mChildList = new ArrayList<SubtitleExpandableListItem>();
			}
			mRadioButtonVisibility = radioButtonVisibility;
		}
		
		public void addChild(SubtitleExpandableListItem child) {
			if (null != mChildList) {
				mChildList.add(child);
			}
		}
		
		public SubtitleExpandableListItem getChild(int index) {
			if (null != mChildList && index < mChildList.size()) {
				return mChildList.get(index);
			} else {
				return null;
			}
		}
		
	
		public int getChildListSize() {
			if (null != mChildList) {
				return mChildList.size();
			} else {
				return 0;
			}
		}
		
        public int getFontSize() {
            // The multiplication runs before the integer division, so steps 0 to 3 give one half,
            // one, one and a half and two times the default size. With a default of 30 and step
            // FONT_MAGNIFY_150, the result is 30 * 3 / 2 = 45, which is then raised to 46.
            int fontSize = SubtitleConstant.getDefaultSize(mContext) * (1 + mFontSizeMagnify) / 2;
            if (fontSize > 0) {
                // round odd sizes up to the next even size
                if (fontSize%2 == 1) {
                    fontSize++;
                }
                return fontSize;
            } else {
                return 0;
            }
        }

		public int getFontSizeMagnify() {
			return mFontSizeMagnify;
		}

		public int getFontType() {
			return mFontType;
		}

		public boolean getRadioBtnChecked() {
			return mRadioChecked;
		}

		public boolean getRadioBtnVisibility() {
			return mRadioButtonVisibility;
		}

		public int getSelectedChildIndex() {
			if (null != mChildList) {
				for(int pos = 0; pos < mChildList.size(); pos++) {
					if (mChildList.get(pos).getRadioBtnChecked()) {
						return pos;
					}
				}
				// With no checked child the first child counts as selected, and an item without a
				// child list also reports 0.
				return 0;
			} else {
				return 0;
			}
		}

		public String getText() {
			return mText;
		}
		public boolean isExpandable() {
			return mIsExpandable;
		}
		
		public void setFontSizeMagnify(int fontSizeMagnify) {
			// A step outside 0 to FONT_MAGNIFY_200 is not clamped but falls back to
			// FONT_MAGNIFY_100.
			if (0 <= fontSizeMagnify && FONT_MAGNIFY_200 >= fontSizeMagnify) {
				mFontSizeMagnify = fontSizeMagnify;
			} else {
				mFontSizeMagnify = FONT_MAGNIFY_100;
			}
		}

		public void setFontType(int fontType) {
			if (0 <= fontType &&  0 >= fontType) {
				mFontType = fontType;
			} else {
				mFontType = 0;
			}
			
		}

		public void setRadioBtnChecked(boolean checked) {
			mRadioChecked = checked;
		}

		public void setRadioBtnVisibility(boolean visibility) {
			mRadioButtonVisibility = visibility;
		}

        public void setSelectedChildIndex(int index) {
			if (mChildList != null) {
				// Checks only the child at index and unchecks the rest; an index outside the list
				// leaves every child unchecked, after which getSelectedChildIndex reports 0.
				for(int pos = 0; pos < mChildList.size(); pos++) {
					mChildList.get(pos).setRadioBtnChecked(pos == index);
				}
			}
		}
}
