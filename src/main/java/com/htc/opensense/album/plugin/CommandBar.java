/*
 * Models a bar of five command buttons plus a comment count. The constructor creates the buttons
 * with positions 0 to 4 and id -1, and callers fetch them by index to configure them.
 */
package com.htc.opensense.album.plugin;

import java.util.ArrayList;

public class CommandBar {
    private ArrayList<CommandBarButton> mButtons;
    private boolean mShowCommentCount = false;
    private int mCount;
    private int mCountX = 0;
    private int mCountY = 0;
    
    public CommandBar(){
        mButtons = new ArrayList<CommandBarButton>();
        // Every slot starts with id -1 until a caller assigns one through setId.
        for(int i=0;i<5;i++)
            mButtons.add(new CommandBarButton(i,-1));
    }
    
    public CommandBarButton getButton(int idx){
        // An index outside 0 to 4, such as -1 or 5, gives null instead of throwing.
        if(0<=idx && idx<mButtons.size())
            return mButtons.get(idx);
        return null;
    }
    
    public void setCommentCount(int count){
        mCount = count;
    }
    
    public void setCommentCountPosition( int x , int y ){
        mCountX = x;
        mCountY = y;
    }
    
    public int getCommentCount(){
        return mCount;
    }
    
    public int getSize(){
        return mButtons.size();
    }
    
    public void showCommentCount(){
        mShowCommentCount = true;
    }
    
    public void hideCommentCount(){
        mShowCommentCount = false;

    }
}
// vim:et:sw=4:ts=4:sts=4
