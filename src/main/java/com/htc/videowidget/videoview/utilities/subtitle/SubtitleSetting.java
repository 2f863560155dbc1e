/*
 * Holds subtitle selection state: names, the selected index, a file path or byte array with its
 * type, a charset and language lists. copyFrom assigns references, so the arrays are shared with
 * the source, not duplicated.
 */
package com.htc.videowidget.videoview.utilities.subtitle;

public class SubtitleSetting {
	public String[] mSubtitleNameList = null;
	/**
	 * The default constructor passes null, and copyFrom returns early on null, so a new object
	 * keeps these initial values, such as -1 here.
	 */
	public int mSubtitleSelectedIndex = -1;
	public String mSubtitleFilePath = null;
	public byte[] mSubtitleByteArray = null;
	public int mSubtitleByteArrayType = 0;
	public String mSubtitleCharSet = null;
	public String[] mSubtitleLanguageList = null;
	public String[] mCurrentLanguage = null;

	public SubtitleSetting() {
		this( null );
	}
	public SubtitleSetting( SubtitleSetting setting ) {
		copyFrom( setting );
	}
	public void copyFrom( SubtitleSetting setting ) {
		if( setting == null ) {
			return;
		}
		mSubtitleNameList = setting.mSubtitleNameList;
		mSubtitleSelectedIndex = setting.mSubtitleSelectedIndex;
		mSubtitleFilePath = setting.mSubtitleFilePath;
		mSubtitleByteArray = setting.mSubtitleByteArray;
		mSubtitleByteArrayType = setting.mSubtitleByteArrayType;
		mSubtitleCharSet = setting.mSubtitleCharSet;
		mSubtitleLanguageList = setting.mSubtitleLanguageList;
		mCurrentLanguage = setting.mCurrentLanguage;
	}
	
}
