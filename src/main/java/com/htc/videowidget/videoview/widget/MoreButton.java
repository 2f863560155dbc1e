/*
 * Shows an action-bar button that opens a popup list of video functions and passes the user's
 * choices to one host listener. The constructor builds the popup, anchors it to the button, fills
 * a fixed list of items and wraps that list in a MoreDialogAdapter that skips hidden items. A
 * click reattaches the adapter and item handler, shows the popup, then tells the host. A row tap
 * either goes to an external handler, or dismisses the popup, flips the item's toggle if allowed
 * and reports the function ID and toggle state. The host shows or hides items by function ID, and
 * the text, enabled and toggle setters refresh the adapter after changing an item.
 */
package com.htc.videowidget.videoview.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;

import com.htc.video.videowidget.videoview.widget.MoreListPopupWindow;
import com.htc.video.videowidget.videoview.widget.MoreListPopupWindow.OnMoreListPopupWindowListener;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.widget.ActionBarItemView;

import java.util.ArrayList;
import java.util.Iterator;

public class MoreButton extends ActionBarItemView implements View.OnClickListener{

    /**
     * Function IDs are matched against each item's stored ID by findItemByFuncId and are never
     * used as list positions, since the adapter's positions count only visible items.
     */
    public static final int ID_DISPLAY = 0;
    public static final int ID_SUBTITLE = 1;
    public static final int ID_TRIM = 4;
    public static final int ID_DELETE = 5;
    public static final int ID_SELECT_PLAYER = 9;
    public static final int ID_SHARE = 10;
    public static final int ID_DETAIL = 11;
    public static final String TAG = "MoreButton";
	private MoreDialogAdapter mAdapter; //MoreList item's adapter
	private IOnMoreListener mListener; //More-Button's action interface
	private MoreListPopupWindow mListPopupWindow; //More-List's dialog
	/**
	 * Holds every item in display order, visible or not; the adapter keeps this same list
	 * reference, so changes to an item's fields show up after a refresh.
	 */
	private ArrayList<MoreBtnListItem> mListItems = null;

	public interface IOnMoreListener{
		
	    /**
	     * More-Button click event here
	     */
		void onMoreButtonClick();
		
		/**
		 * Key event
		 * 
		 * @param event
		 */
		boolean onMoreKeyEvent(KeyEvent event);
		
		/**
		 * More List's item click event here
		 * 
		 * @param functionId Function ID
		 * @param state Toggle button state
		 */
		void onMoreListItemClick(int functionId, boolean state);
        
		/**
		 * Volume event
		 * <p>Notice : Provide volume key event to host, because MoreButton hijack the event
		 * 
		 * @param keyCode Volume key event type
		 */
        void onVolumeClick(int keyCode);
	}
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public MoreButton(Context context) {
	    super(context);
	    mAdapter = null;
	    mListener = null;
	    mListPopupWindow = null;
	    // The cast requires the view's context to be a ContextThemeWrapper; any other context
	    // throws ClassCastException here.
	    mListPopupWindow = new MoreListPopupWindow((ContextThemeWrapper)getContext()); // More-List's dialog
	    mListPopupWindow.setListener(mOnMoreListPopupWindowListener);
	    mListPopupWindow.setAnchorView(this); // Set anchor
	    setOnClickListener(this); // More-Button's click event inside here
	    setHorizontalFadingEdgeEnabled(true);
	    
	    // Must run before the adapter is created, because the adapter is handed the list reference
	    // this call sets.
	    initListItem(); //Initialize More-Button's list
	    
		// Create a adapter
		mAdapter = new MoreDialogAdapter(getContext(), mListItems);
		// The adapter reports a toggle flip by visible position, which is the id given to that
		// row's toggle at bind time, so the item is looked up through the adapter rather than in
		// mListItems.
		mAdapter.setListener(new MoreDialogAdapter.IOnToggleChangeListener(){

            @Override
            public void onToggleChange(int position, boolean toggleState) {
    		    if (LOG.isDebug()) {
    		        LOG.I(TAG, "onToggleChange(), positon = " + getFunctionStringById(position)
                        + ", toggleState = " + toggleState);
                }
    		    MoreBtnListItem item = (MoreBtnListItem) mAdapter.getItem(position);
	            // The new state is stored only when it differs, but the host is told in either
	            // case and receives the stored state.
	            if(item.getToggleState() != toggleState){
	                item.setToggleState(toggleState);
	            }
                if(mListener != null) { // Toggle event to host
		            mListener.onMoreListItemClick(item.getFunctionID(), item.getToggleState()); 
	            }
            }});
		setIcon(com.htc.videowidget.R.drawable.video_compact_ic_menu_more_default); // Set icon
		setContentDescription(context.getString(R.string.menu_button_label));
	}
    
    /**
     * Find the item object by function id
     */
    private MoreBtnListItem findItemByFuncId(int functionID) {
        // Both a null list and an unknown ID throw, so this method never returns null; every
        // caller except invokeFunction lets the exception propagate.
        if (mListItems == null) {
            throw new NullPointerException("mListItems is null.");
        }
        MoreBtnListItem temp = null;
        Iterator<MoreBtnListItem> iterator = mListItems.iterator();
        while (iterator.hasNext()) {
            temp = iterator.next();
            // The first item with a matching ID is returned; initListItem gives each ID a single
            // item.
            if (temp.getFunctionID() == functionID) {
                if (LOG.isDebug()) {
                    LOG.I(TAG, "findItemByFuncId(), functionID = " + functionID
                            + ", find item: " + temp.getName());
                }
                return temp;
            }
        }
        throw new IllegalArgumentException("can't find this function id: " + getFunctionStringById(functionID));
    }

    /**
     * Get function id's string
     */
    public static String getFunctionStringById(int functionID){
        // Used for log and exception messages; an ID with no case here, such as ID_SELECT_PLAYER,
        // gets the default label.
        switch (functionID) {
        case ID_DISPLAY:
            return "Display Mode";
        case ID_SUBTITLE:
            return "Subtitle";
        case ID_DELETE:
            return "Delete";
        case ID_TRIM:
            return "Trim";
        case ID_SHARE:
            return "Share";
        case ID_DETAIL:
            return "detail";
        default:
            return "Known";
        }
    }

	/**
	 * Initialize MoreButton's Item list
	 */
	private void initListItem(){
	    LOG.I(TAG, "initListItem()");
	    // Any earlier list is cleared and then replaced by a new one, so an adapter must be built
	    // after this call to hold the current reference.
	    if (mListItems != null) {
	        mListItems.clear();
	    }
	    mListItems = new ArrayList<MoreBtnListItem>();
	    // The order of the adds is the order of the rows. Only Display Mode starts visible, and
	    // the rest wait for invokeFunction. An image resource of 0 makes the adapter hide the
	    // row's icon.
	    MoreBtnListItem tempItem = new MoreBtnListItem(getContext().getString(R.string.menu_video_quality),
	            0, MoreButton.ID_DISPLAY);
	    mListItems.add(tempItem);
	    tempItem = new MoreBtnListItem(getContext().getString(R.string.menu_subtitle), 0, MoreButton.ID_SUBTITLE);
        tempItem.setVisibility(false);
	    mListItems.add(tempItem);
	    tempItem = new MoreBtnListItem(getContext().getString(R.string.menu_trim), 0, MoreButton.ID_TRIM);
        tempItem.setVisibility(false);
	    mListItems.add(tempItem);
	    tempItem = new MoreBtnListItem(getContext().getString(R.string.menu_delete), 0, MoreButton.ID_DELETE);
	    tempItem.setVisibility(false);
	    mListItems.add(tempItem);
	    tempItem = new MoreBtnListItem(getContext().getString(R.string.menu_send), 0, MoreButton.ID_SHARE);
	    tempItem.setVisibility(false);
	    mListItems.add(tempItem);
	    tempItem = new MoreBtnListItem(getContext().getString(R.string.menu_detail), 0, MoreButton.ID_DETAIL);
	    tempItem.setVisibility(false);
	    mListItems.add(tempItem);
	    tempItem = new MoreBtnListItem(getContext().getString(R.string.menu_selectplayer), 0, MoreButton.ID_SELECT_PLAYER);
	    tempItem.setVisibility(false);
	    mListItems.add(tempItem);
	}
	
	/**
	 * Consumes volume keys while the popup has focus so the host can still handle them. It returns
	 * false for other keys, and for all keys when no host listener is set, which leaves them to
	 * the popup's normal handling.
	 */
	private OnMoreListPopupWindowListener mOnMoreListPopupWindowListener = new OnMoreListPopupWindowListener(){

        @Override
        public boolean onKey(View editText, int keyCode, KeyEvent event) {
       	if(LOG.isDebug()){
    	   LOG.I(TAG,"OnMoreListPopupWindowListener [onKey], keyCode = " + keyCode );
       	}
        int event_action = event.getAction();
     	if(mListener != null && (keyCode== KeyEvent.KEYCODE_VOLUME_DOWN|| keyCode== KeyEvent.KEYCODE_VOLUME_UP )){
     		//Provide volume key event to host, because MoreButton hijack the event
           	if(event_action ==KeyEvent.ACTION_DOWN){
           		// Only ACTION_DOWN is forwarded, so one press calls onVolumeClick once while its
           		// ACTION_UP is still consumed.
           		mListener.onVolumeClick(keyCode);
           	}
			return true;
		} else {
			return false;
		}
        }};
	
	/**
	 * Set by the public setOnItemClickListener. When it is non-null it takes over row taps
	 * entirely and skips the dismiss and the toggle logic.
	 */
	private OnItemClickListener mExternalClickListener = null;
	private final OnItemClickListener mMenuRecordClickListener = new OnItemClickListener() {

	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	if(LOG.isDebug()){
        		LOG.I("MoreButton","mMenuRecordClickListener::onItemClick(), paramInt = " 
        		+ position + ", paramLong = " + id );
        	}
	        if (mExternalClickListener == null) {
	            // Default path: close the popup first, then apply the tap to the item at this
	            // visible position.
	            dismiss();
	            onSelecetListItem(position);
	        } else {
	            mExternalClickListener.onItemClick(parent, view, position, id);
	        }
	    }
	};		
	/**
	 * Internal setOnItemClickListener
	 * 
	 * @param listener inside OnItemClickListener
	 */
	private void setInternalOnItemClickListener(OnItemClickListener listener) {
	    if (mListPopupWindow != null) {
	        mListPopupWindow.setOnItemClickListener(listener);
	    }
	    return;
	}
	
	/**
	 * Set the internal "Adapter" and item click listener to the list
	 */
	private void setMoreAdapter() {
		setAdapter(mAdapter);
		// Passing null clears any external handler each time the list is attached, so after a
		// button click, taps take the internal path unless a handler is set again while the popup
		// is open.
		setOnItemClickListener(null);
		setInternalOnItemClickListener(mMenuRecordClickListener);
	}

	
	/**
	 * Hide dailog
	 */
	public void dismiss() {
	    // Dismisses only while the popup is actually showing; otherwise it only logs.
	    if((mListPopupWindow != null) && isBubbleWindowShow()) {
	        if(LOG.isDebug()){
                LOG.I(TAG, "dismiss in");
            }
	        mListPopupWindow.dismiss();
	        if(LOG.isDebug()){
                LOG.I(TAG, "dismiss out");
            }
		}else{
		    if(LOG.isDebug()){
                LOG.I(TAG, "dismiss skip");
             }
		}
	}
	/**
	 * Get this item's state
	 * 
	 * @param functionId item's function ID
	 * @return
	 */
	public boolean getFunctionState(int functionId){
		MoreBtnListItem item = null;
		// Reports whether the item is shown in the list, not its enabled flag. An unknown ID
		// throws IllegalArgumentException from the lookup.
		item = findItemByFuncId(functionId);
		if(item != null){
			return item.getVisibility();
		}else{
			return false;
		}
	}
	
	public boolean getFunctionToggleState(int functionId){
		MoreBtnListItem item = null;
		// Returns the stored toggle state even when the item's toggle is hidden; an unknown ID
		// throws as in getFunctionState.
		item = findItemByFuncId(functionId);
		if(item != null){
			return item.getToggleState();
		}else{
			return false;
		}
	}
	
	/**
	 * Set this item can see at More-List, then it can be used
	 * @param functionId -> Function id
	 * @param enable -> Item visible or not
	 */
	public void invokeFunction(int functionId, boolean enable){
	    if(LOG.isDebug()){
            LOG.I(TAG, "invokeFunction(), nFunctionID = " + getFunctionStringById(functionId)
                    + ", isEnable = " + enable);
        }
		// Unknown IDs are caught and logged here, so callers may pass any ID. Visibility decides
		// which items the adapter counts, so it shifts the visible positions of the items after
		// this one.
		try{
			MoreBtnListItem item =  null;
			item = findItemByFuncId(functionId);
			if(item != null){
				item.setVisibility(enable);
			}
		}catch(IllegalArgumentException e){
			if(LOG.isDebug()){
	            LOG.W(TAG, "invokeFunction(), can't find this function ID, nFunctionID = " + functionId);
	        }
		}
	}
	
	/**
	 * Is BubbleWindow showing?
	 * 
	 * @return TRUE or FALSE
	 */
	public boolean isBubbleWindowShow() {
	    if ((mListPopupWindow != null) && mListPopupWindow.isShowing()) {
	        if (LOG.isDebug()) {
                LOG.I(TAG, "isBubbleWindowShow true");
            }
	        return true;
	    }
	    if (LOG.isDebug()) {
           LOG.I(TAG, "isBubbleWindowShow false");
        }
	    return false;
	}
	
	public void onClick(View v) {
	    LOG.I(TAG, "onClick()");
	    // Recreated with the same setup as in the constructor if it is null.
	    if (mListPopupWindow == null) {
			mListPopupWindow = new MoreListPopupWindow((ContextThemeWrapper)getContext());
			mListPopupWindow.setListener(mOnMoreListPopupWindowListener);
			mListPopupWindow.setAnchorView(this);
		}
		// The adapter and item handler are reattached on every click before showing, and the host
		// hears of the click only after the popup is shown.
		setMoreAdapter(); // Set adapter
		show(); // Bring out list's dialog
		
		if(mListener != null) {
		    mListener.onMoreButtonClick(); // More-Button click event
		}
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		/**
		 * key event
		 */
		if(LOG.isDebug()){
		    LOG.I(TAG, "[onKey], keyCode = " + keyCode);
		}
	    // The host decides whether the key is consumed; with no host the key is left unhandled.
	    if( mListener != null ){
	    	return mListener.onMoreKeyEvent(event);
	    }else{
	    	return false;
	    }
	}
	
	/**
	 * refresh list
	 */
	public void refreshList() {
	    // Makes the popup list rebind its rows and recount visible items; each item setter below
	    // calls this after changing an item.
	    if (mAdapter != null) {
	        mAdapter.notifyDataSetChanged();
	    }
	    return;
	}
	
	/**
	 * Sets the adapter that provides the data and the views to represent the data
	 * in this widget.
	 */
	public void setAdapter(ListAdapter adapter) {
	    LOG.I(TAG, "setAdapter");
	    // Does nothing while the popup does not exist.
	    if (mListPopupWindow != null) {
	        mListPopupWindow.setAdapter(adapter);
	    }
	    return;
	}

	public void setListItemEnable(int itemId, boolean state){		
		if(LOG.isDebug()){
		    LOG.D(TAG, "[setListItemToggleState], itemId = " + getFunctionStringById(itemId)
                    + ", state = " + state);
		}
		MoreBtnListItem listItem = null;
		// Throws for an unknown ID. A disabled item stays in the list, but its row is disabled and
		// onSelecetListItem no longer flips its toggle.
		listItem = findItemByFuncId(itemId);
		listItem.setEnabled(state);
		refreshList();
	}
	
	public void setListItemText(int itemId, int resid){
		// Resolves the string resource with this view's context and passes it to the String
		// overload.
		setListItemText(itemId, (getContext()).getString(resid));
	}
	
	/**
	 * @about : Change MoreItem's MenuText by ItemId
	 */
	public void setListItemText(int itemId, String menuString){
		if(LOG.isDebug()){
		    LOG.D(TAG, "[setListItemString], itemId = " + getFunctionStringById(itemId)
                    + ", String = " + menuString);
		}
		MoreBtnListItem listItem = findItemByFuncId(itemId);
		listItem.setName(menuString);
		refreshList();
	}
	/**
	 * Change toggle button state
	 * 
	 * @param itemId
	 * @param isCheck
	 */
    public void setListItemToggleState(int itemId, boolean isCheck) {
        if (LOG.isDebug()) {
            LOG.D(TAG, "[setListItemToggleState], itemId = " + getFunctionStringById(itemId)
                    + ", state = " + isCheck);
        }
        // Sets the state directly without calling the host listener. The refresh redraws the
        // toggle, which the adapter binds with its change listener detached, so no toggle event is
        // fired back.
        final MoreBtnListItem listItem = findItemByFuncId(itemId);
        listItem.setToggleState(isCheck);
        refreshList();
    }

	/**
	 * Register a callback to be invoked when host have event.
	 * 
	 * @param mListener
	 */
	public void setListener(IOnMoreListener mListener){
		this.mListener = mListener;
	}
	
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Cleared again by the next button click, through setMoreAdapter.
        this.mExternalClickListener = listener;
        LOG.I(TAG, "setOnItemClickListener");
    }


	/**
	 * Display ListPopupWindow
	 */
    public void show() {
        if (LOG.isDebug()) {
            LOG.I(TAG, "show");
        }
        if (mListPopupWindow != null) {
            mListPopupWindow.show();
        }
    }

	/**
	 * After user select item from list, run here please
	 * @param position -> Item's index
	 * @return None
	 */
	private void onSelecetListItem(int position){
	    
	    if(LOG.isDebug()){
	        LOG.I(TAG, "onSelecetListItem(), positon = " + getFunctionStringById(position));
	    }
	    
		MoreBtnListItem correctItem = null;
		// The position counts only visible items, so the adapter, not mListItems, maps it to the
		// right item.
		correctItem = (MoreBtnListItem) mAdapter.getItem(position);
		
		if(LOG.isDebug()){
		    LOG.D(TAG, "onSelecetListItem(), correctItem = " + correctItem.getName());
		}
		
		// The toggle flips only for an item that shows a toggle, is enabled and is visible. The
		// host is told in every case with the current toggle state, so an item without a toggle
		// reports false unless its state was set.
		if ((correctItem.getToggleVisibility() == true)&&(correctItem.getEnabled() == true)
		        &&(correctItem.getVisibility() == true)) {
		    correctItem.setToggleState(!correctItem.getToggleState()); // Toggle state should be reverse
	    }
	    if(mListener != null){
	            mListener.onMoreListItemClick(correctItem.getFunctionID(), correctItem.getToggleState());
	    }
	}
	
}
