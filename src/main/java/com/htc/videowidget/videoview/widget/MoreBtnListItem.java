package com.htc.videowidget.videoview.widget;

/**
 * One row of the More list. MoreButton and MoreDialogAdapter share the same item objects, so
 * setter changes show up the next time the list is drawn. A hidden item takes no position in the
 * adapter.
 */
class MoreBtnListItem{

    private boolean mEnabled; // This item is enabled or not
    private String Name; // More-Button's item name
    private int imageRes;
    private boolean mToggleVisibility ; // This item can use "toggle button" to change state
    private boolean mToggleStates; // toggle button's check state
    private boolean mVisibility; // This item is showed or not on MoreList
    private int mFunctionID; // This item's function id
	
    /**
     * Constructor
     * 
     * @param nameString
     */
    public MoreBtnListItem(String nameString , int imageResource , int functionID) {
        // New items start enabled, visible, without a toggle and unchecked. An imageResource of 0
        // means the row shows no icon.
        Name = nameString;
        imageRes = imageResource;
        mFunctionID = functionID;
        mEnabled = true;
        mVisibility = true;
        mToggleVisibility = false;
        mToggleStates = false;
    }

    /**
     * This item enable or not.
     * 
     * @return
     */
    public boolean getEnabled() {
        return mEnabled;
    }

    /**
     * Get this item's function id
     * 
     * @return
     */
    public int getFunctionID() {
        return mFunctionID;
    }

    /**
     * Get more list item's icon image resource ids.
     * 
     * @return
     */
    public int getImageRes() {
        return imageRes;
    }

    /**
     * Get "Name" of this item
     * 
     * @return
     */
    public String getName() {
        return Name;
    }

    /**
     * get this item's toggle button state
     * 
     * @return
     */
    public boolean getToggleState() {
        return mToggleStates;
    }

    /**
     * get "TRUE" or "FALSE" to know this item can use
     * "toggle button" to change state
     * 
     * @return
     */
    public boolean getToggleVisibility() {
        return mToggleVisibility;
    }

    /**
     * This item visible or not?
     * 
     * @return
     */
    public boolean getVisibility() {
        return mVisibility;
    }

    /**
     * Set this item enable or not
     * 
     * @param enable
     */
    public void setEnabled(boolean enable) {
        mEnabled = enable;
    }

    /**
     * Set more list item's text.
     * 
     * @param name
     */
    public void setName(String name) {
        Name = name;
    }

    /**
     * Set this item's toggle button state
     * 
     * @param state
     */
    public void setToggleState(boolean state) {
        mToggleStates = state;
    }

    /**
     * Set this item can use "toggle button" to change state
     * 
     * @param visible TRUE is can set; FALSE is can't
     */
    public void setToggleVisibility(boolean visible) {
        mToggleVisibility = visible;
    }

    /**
     * Set this item visible or not
     * 
     * @param visible
     */
    public void setVisibility(boolean visible) {
        mVisibility = visible;
    }
}
