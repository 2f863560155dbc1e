/*
 * Describes one command bar button or a sub item of one, with an id, a position, optional text and
 * an image held as a Bitmap or a Drawable. Sub items are made only through addSubItem, which
 * builds a child with position -1 and stores it in a list created on first use. getSubItemList
 * hands out a shallow copy, so callers cannot add to or remove from that list.
 */
package com.htc.opensense.album.plugin;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**CommandBar
 * the CommandBarButton could be initiated and configured from plug-in.
 * A button may hold a list of sub items.
 */
public class CommandBarButton {    
    /** Comment button id. Click to post the comment*/
    public static final int PLUGIN_CONTROL_BUTTON_ID_COMMENT = 0x60a00001;
    /** Share button id, click the button to popup a share dialog*/
    public static final int PLUGIN_CONTROL_BUTTON_ID_SHARE = 0x60a00000;
    private Bitmap mBitmap;
    private Drawable mDrawable;
    private String mText;
    private int mId;
    private int mPosition;
    private ArrayList<CommandBarButton> mSubList = null;
    
    /**
     * Package-private, so outside this package buttons come only from CommandBar or from
     * addSubItem.
     */
    CommandBarButton(int position, int id){
        mId = id;
        mPosition = position;
    }
    
    public Bitmap getButtonBitmap(){
        return mBitmap;
    }

    public void setButtonBitmap(Bitmap bitmap){
        mBitmap = bitmap;
    }

    public Drawable getButtonDrawable(){
        return mDrawable;
    }

    public void setButtonDrawable(Drawable drawable){
        mDrawable = drawable;
    }

    public String getButtonText(){
        return mText;
    }

    public void setButtonText(String text){
        mText = text;
    }
    
    public int getId(){
        return mId;
    }
    
    public void setId(int id){
        mId = id;
    }
    
    public int getPosition(){
        return mPosition;
    }
    
    public CommandBarButton addSubItem(int id, String text, Bitmap bitmap){
        if( mSubList == null )
            mSubList = new ArrayList<CommandBarButton>();
        // Position -1 marks a sub item, unlike the 0 to 4 slots that CommandBar creates.
        CommandBarButton button = new CommandBarButton(-1, id);
        button.setButtonBitmap(bitmap);
        button.setButtonText(text);
        mSubList.add(button);
        return button;
    }
    
    /**
     * Same as the Bitmap overload but stores a Drawable; both overloads share one sub item list.
     */
    public CommandBarButton addSubItem(int id, String text, Drawable drawable){
        if( mSubList == null )
            mSubList = new ArrayList<CommandBarButton>();
        CommandBarButton button = new CommandBarButton(-1, id);
        button.setButtonDrawable(drawable);
        button.setButtonText(text);
        mSubList.add(button);
        return button;
    }
    

    public List<CommandBarButton> getSubItemList(){
        // Returns null, not an empty list, when no sub item was ever added.
        if( mSubList == null )
            return null;
        else
            return (List<CommandBarButton>)mSubList.clone();
    }
}
// vim:et:sw=4:ts=4:sts=4
