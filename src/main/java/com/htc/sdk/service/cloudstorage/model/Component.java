/*
 * Abstract base that holds the common metadata of a stored file or folder as plain fields. Getters
 * are public and most setters protected, so subclasses fill in values and callers read them.
 * Whether a component can hold children depends only on the children field. It is null here,
 * isComposite tests it, and the child operations throw UnsupportedOperationException until a
 * subclass such as Composite overrides them and sets the list.
 */
package com.htc.sdk.service.cloudstorage.model;

import java.util.List;

/**
 * An abstract model class for the properties of file or folder.
 * 
 * <p>
 * You can get/set properties of file or folder using the subclass
 * of this class.
 * 
 */
public abstract class Component implements IComponent {
    /**
     * Returned by getId, which implements the IComponent method.
     */
    protected String id;
    /**
     * Held by reference: setPid stores the caller's list and getPid returns that same object, so
     * changes through either side are shared.
     */
    protected List<String> pid;
    protected String etag;
    /**
     * A long, so sizes above Integer.MAX_VALUE bytes fit; it is 0 until setBytes runs.
     */
    protected long bytes;
    protected String name;
    protected String mime;
    protected String description;
    protected long cloudCreate;
    protected long cloudModified;
    protected String cloudPath;
    /**
     * localModified and localPath describe the copy on the device, kept apart from the cloud-side
     * path and times above.
     */
    protected long localModified;
    protected String localPath;
    /**
     * shareUrl, downloadUrl and thumbnailUrl are plain strings; nothing here checks their form.
     */
    protected String shareUrl;
    protected String downloadUrl;
    protected String thumbnailUrl;
    protected String revision;
    /**
     * Null means this component is not a composite; isComposite relies on that, and the Composite
     * constructor replaces it with an empty list.
     */
    protected List<String> children = null;

    /**
     * Get the size of the object in bytes.
     * 
     * @return The size of the object in bytes
     */
    public long getBytes() {
        return bytes;
    }
    
    /**
     * If the component is a composite, returns the list of its children.
     * Otherwise, an exception may be thrown.
     * 
     * @return The list of its children.
     */
    public List<String> getChildren () {
        // Default behavior for non-composites; Composite overrides it to return its list, so
        // callers should test isComposite first.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Get timestamp when the component created
     * 
     * @return The timestamp when the component created
     */
    public long getCloudCreate() {
        return cloudCreate;
    }
    
    /**
     * Get timestamp when the component modified
     * 
     * @return The timestamp when the component modified
     */
    public long getCloudModified() {
        return cloudModified;
    }
    
    /**
     * Get The object's complete path
     * 
     * @return The object's complete path
     */
    public String getCloudPath() {
        return cloudPath;
    }
    
    /**
     * Get The object's description provide by user
     * 
     * @return The object's description provide by user
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * Get the object's download page URL
     * 
     * @return The object's download page URL
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Get The object's etag if has any, null if otherwise.
     * 
     * @return The object's etag if has any, null if otherwise
     */
    public String getEtag () {
        return etag;
    }
    
    /**
     * Get the object's identification (unique and consistent)
     * 
     * @return The object's identification (unique and consistent)
     * 
     */
    @Override
    public String getId() {
        return id;
    }
    
    /**
     * Get the timestamp when the file modified in local device.
     * 
     * @return The timestamp when the file modified in local device.
     *         
     */  
    public long getLocalModified() {
        return localModified;
    }
    
    /**
     * Get the object's local path
     *         
     * @return The object's local path
     *         
     */  
    public String getLocalPath() {
        return localPath;
    }
    
    /**
     * Get the object's file type
     * 
     * @return The object's file type
     *         
     */  
    public String getMime() {
        return mime;
    }
    
    /**
     * Get the object's file name
     * 
     * @return The object's file name
     *         
     */  
    public String getName() {
        return name;
    }
    
    /**
     * Get the list of its parents's ID.
     * An empty list means it is a root file/folder.
     * If there are N parents for this component, size of the list should be N.
     * 
     * @return The list of its parents's ID.
     */
    public List<String> getPid() {
        return pid;
    }
    
    /**
     * Get The object's revision identification (unique and consistent)
     * 
     * @return The object's revision identification (unique and consistent)
     *         
     */  
    public String getRevision(){
        return revision;
    }
    
    /**
     * Returns the value stored by setShareUrl, or null if none was set.
     */
    public String getShareUrl() {
        return shareUrl;
    }
    
    /**
     * Get the object's thumbnail image URL
     * 
     * @return The object's thumbnail image URL
     *         
     */  
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
    
    /**
     * Test if the component is composite or not, that is, whether it
     * holds a list of children IDs.
     * 
     * @return {@code true} if the component is composite. Otherwise, {@code false}.
     */
    public final boolean isComposite () {
        // Final, so the answer always comes from the children field itself. A Composite reports
        // true from construction on, because its constructor creates the list and setChildren
        // ignores null.
        return children != null;
    }

    /**
     * If the component is a composite, adds an object (file or folder) to this
     * folder. Otherwise, an exception may be thrown.
     * 
     * @param id
     *            The id of object (file/folder) to be added
     * @return
     *          True if permitted to add the object
     */
    protected boolean addChild (String id){
        // Protected and throwing here; Composite overrides it as public, so only composites accept
        // children.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Same rule as addChild: it throws unless overridden, as Composite does.
     */
    protected boolean removeChild (String id){
        throw new UnsupportedOperationException();
    }
    
    /**
     * Set the size of the object in bytes.
     * 
     * @param bytes
     *            The size of the object in bytes
     */
    protected void setBytes(long bytes) {
        // Like most setters here it is protected, so only subclasses or classes in this package
        // assign the value.
        this.bytes = bytes;
    }
    
    /**
     * Set timestamp when the file created.
     * 
     * @param cloudCreate
     *            The timestamp when the file created.         
     */  
    protected void setCloudCreate(long cloudCreate) {
        this.cloudCreate = cloudCreate;
    }
    
    /**
     * Set timestamp when the file modified
     * 
     * @param cloudModified
     *            The timestamp when the file modified
     */  
    protected void setCloudModified(long cloudModified) {
        this.cloudModified = cloudModified;
    }
    
    /**
     * Set The object's complete path
     * 
     * @param cloudPath
     *            The object's complete path
     *         
     */  
    protected void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }
    
    /**
     * Set The object's description
     * 
     * @param description
     *            The object's description
     */  
    protected void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Set a URL for download the file content
     * 
     * @param downloadUrl
     *            The download URL of the file
     *         
     */      
    protected void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Set the object's etag if has any, null if otherwise.
     * 
     * @param etag
     *            The object's etag if has any, null if otherwise
     *         
     */
    public void setEtag(String etag) {
        // Public, unlike most setters, so code outside the hierarchy can replace the etag after
        // the object is filled.
        this.etag = etag;
    }
    
    /**
     * Set The object's identification (unique and consistent)
     * 
     * @param id
     *            The object's identification
     *         
     */  
    protected void setId(String id) {
        this.id = id;
    }
    
    /**
     * Set the timestamp when the file or folder modified in local device.
     * 
     * @param localModified the timestamp when the file modified in local device
     */
    protected void setLocalModified(long localModified) {
        this.localModified = localModified;
    }
    
    /**
     * Set The object's local path
     * 
     * @param localPath
     *            The object's local path
     *         
     */  
    protected void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
    
    /**
     * Set the object's file type 
     * 
     * @param mime
     *            The object's file type
     *         
     */  
    protected void setMime(String mime) {
        this.mime = mime;
    }
    
    /**
     * Set the object's file name
     * 
     * @param name
     *            The object's file name
     *         
     */  
    protected void setName(String name) {
        this.name = name;
    }
    
    /**
     * Set the ID list of parent for this component.
     * An empty list means it is a root file/folder.
     * If there are N parents for this component, size of the list should be N.
     * 
     * @param pid
     *              The ID list of the parents.
     */
    protected void setPid(List<String> pid) {
        this.pid = pid;
    }
    
    /**
     * Set The object's revision identification (unique and consistent)
     * 
     * @param revision
     *            The object's revision identification
     * @see #getRevision()
     */  
    public void setRevision(String revision) {
        // Another public setter; any caller may replace the revision.
        this.revision = revision;
    }
    
    /**
     * Set the URL of the object user for share to friend
     * 
     * @param shareUrl
     *            The object's share URL
     *         
     */  
    protected void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    
    /**
     * Set The object's thumbnail URL
     * 
     * @param thumbnailUrl
     *            The object's thumbnail URL
     *         
     */  
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
    
    @Override
    public String toString() {
        // Prints the scalar fields through their getters, leaving out revision and children. pid
        // prints through the list's own toString, or as null when unset.
        StringBuilder sb = new StringBuilder ("[Component]");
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
        return sb.toString();
    }
}
