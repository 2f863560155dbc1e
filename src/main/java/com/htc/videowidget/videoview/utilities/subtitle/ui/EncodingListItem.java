package com.htc.videowidget.videoview.utilities.subtitle.ui;

/**
 * Encoding list item object.
 */
class EncodingListItem {
    private String mCharsetName = null;
    private String mCharsetCodeName = null;
    private String mFirstSubtitle = null;
    private boolean mIsSelected = false;

    EncodingListItem(String charsetName, String charsetCodeName) {
        mCharsetName = charsetName;
        mCharsetCodeName = charsetCodeName;
    }

    /**
     * Get the code name of Charset.
     * @return code name of Charset.
     */
    public String getCode() {
        return mCharsetCodeName;
    }

    /**
     * Get the first subtitle display in Charset.
     * @return first subtitle display in Charset.
     */
    public String getFirstSubtitle() {
        return mFirstSubtitle;
    }

    /**
     * Get the displayed name of Charset.
     * @return displayed name of Charset.
     */
    public String getName() {
        return mCharsetName;
    }

    /**
     * True only for the row whose code matches the current charset setting, ignoring case.
     */
    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * Set the first subtitle display in Charset.
     * @param firstSubtitle
     */
    public void setFirstSubtitle(String firstSubtitle) {
        mFirstSubtitle = firstSubtitle;
    }

    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }
}
