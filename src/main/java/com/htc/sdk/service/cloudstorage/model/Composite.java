/*
 * Folder-like Component that keeps an ordered list of child IDs. Its constructor creates an empty
 * list, so isComposite is true and the child operations work. Every child operation first runs
 * checkImplFlag and then acts directly on the list. setChildren can replace the list, and
 * getChildren hands it out live.
 */
package com.htc.sdk.service.cloudstorage.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An model class for holding the properties of folder.
 * 
 * <p>
 * We suggest developers who want to implement a folder used in HTC Cloud Storage SDK
 * to extend this class.
 * By use, it is similar to {@link Entity} except this is a composite for containing
 * single or multiple components.
 * 
 */
public abstract class Composite extends Component {
    protected String cover;
    /**
     * Set to true only at the end of the constructor; checkImplFlag treats false as the
     * constructor not having run.
     */
    private boolean implFlag = false;
    
    public Composite() {
        // Replaces the null inherited from Component, which is what makes isComposite report true.
        children = new ArrayList<String>();
        implFlag = true;
    }
    
    /**
     * Runs before each access to children; once the constructor has finished it always passes.
     */
    private void checkImplFlag () {
        if (implFlag == false) {
            throw new RuntimeException ("You might forget call super() in constructor.");
        }
    }
    
    /**
     * Adds a child to the composite.
     * 
     * @param cid 
     *          The ID of child to be added.
     * @return 
     *          {@code true} if the composite is permitted to add a child. Otherwise, {@code false}
     *         
     */  
    @Override
    public boolean addChild (String cid) {
        checkImplFlag ();
        // Delegates to the current list's add. With the default ArrayList this always returns true
        // and keeps duplicates, so adding "a" twice leaves ["a", "a"].
        return children.add(cid);
    }
    
    /**
     * Get the children of the composite
     * 
     * @return The children of the composite
     *         
     */  
    @Override
    public List<String> getChildren () {
        checkImplFlag ();
        // Returns the live list, so a caller's edits change this folder's children.
        return children;
    }
    
    /**
     * Gets the cover of this folder.
     * @return
     *          the cover
     */
    public String getCover() {
        return cover;
    }
    
    /**
     * Determine if the composite contains the ID of cid or not.
     * 
     * @param cid
     *          The ID of the file or folder to be checked
     * @return 
     *          {@code true} if the children list contains the ID of cid.
     *          Otherwise, {@code false} if the children list does not contains the ID of cid.
     */
    public boolean hasChild (String cid) {
        checkImplFlag ();
        // Matching uses String.equals on each entry.
        return children.contains(cid);
    }
    
    /*
     * Remove a child from composite
     * 
     */  
    @Override
    public boolean removeChild (String cid){
        checkImplFlag (); 
        // A String argument selects List.remove(Object), which removes only the first equal entry
        // and returns false when none exists.
        return children.remove(cid);
    }
    
    /**
     * Set the children. A null list is ignored.
     * 
     * @param children
     *          The list of children to be set
     *         
     */  
    public void setChildren (List<String> children){
        checkImplFlag ();
        // Ignoring null keeps children non-null, so isComposite stays true.
        if (children == null) {
            return ; 
        }  
        // Keeps the caller's list itself, so later addChild and removeChild calls modify it, and
        // an unmodifiable list makes them throw UnsupportedOperationException.
        this.children = children;
    }
    
    /**
     * Sets the cover of this folder.
     * 
     * @param imageUrl 
     *          The cover to be set.
     *         
     */  
    public void setCover (String imageUrl) {
        this.cover = imageUrl;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder ("[Composite]");
        sb.append("\n\t ID:" + this.getId());
        sb.append("\n\t PID:" + this.getPid());
        sb.append("\n\t Etag:" + this.getEtag());
        sb.append("\n\t Bytes:" + this.getBytes());
        sb.append("\n\t Name:" + this.getName());
        sb.append("\n\t MIME:" + this.getMime());
        sb.append("\n\t Description:" + this.getDescription());
        sb.append("\n\t CloudCreate:" + this.getCloudCreate());
        sb.append("\n\t CloudModified:" + this.getCloudModified());
        sb.append("\n\t CloudPath:" + this.getCloudPath());
        sb.append("\n\t LocalModified:" + this.getLocalModified());
        sb.append("\n\t LocalPath:" + this.getLocalPath());
        sb.append("\n\t ShareUrl:" + this.getShareUrl());
        sb.append("\n\t DownloadUrl:" + this.getDownloadUrl());
        sb.append("\n\t ThumbnailUrl:" + this.getThumbnailUrl());
        sb.append("\n\t Impl flag:" + this.implFlag);
        sb.append("\n\t Cover ID:" + this.getCover ());
        // Unlike Component.toString, this also prints the children, the cover and the guard flag.
        sb.append("\n\t Children:" + this.getChildren ());
        return sb.toString();
    }
}
