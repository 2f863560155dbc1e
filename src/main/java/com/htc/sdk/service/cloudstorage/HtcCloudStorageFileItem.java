/*
 * Declares the data of one cloud file or folder as abstract accessors for a subclass to back. Only
 * id, parentId, cloudPath and localPath are stored here, as protected fields. The local
 * modification time is set as a Date but read back as a long.
 */
package com.htc.sdk.service.cloudstorage;

import java.util.Date;

/** A file or folder of a cloud storage service and its local copy. */
public abstract class HtcCloudStorageFileItem
{
    /**
     * Protected so subclasses can back getId, getParentId, getCloudPath and getLocalPath with
     * them; nothing in this class reads or writes them.
     */
    protected int id;
    protected int parentId;
    protected String cloudPath;
    protected String localPath;

    public abstract String account();
    public abstract String getCloudPath();
    public abstract String getCloudRev();
    public abstract String getFileName();
    public abstract String getFileType();
    public abstract int getId();
    public abstract long getLocalLastModified();
    public abstract String getLocalPath();
    public abstract String getLocalRev();
    public abstract void getLocalRev(String aRev);
    public abstract String getObjectId();
    public abstract int getParentId();
    public abstract String getServiceType();
    /**
     * A single flag, stored through setSyncState.
     */
    public abstract boolean getSyncState();
    public abstract boolean isDir();
    public abstract int size();

    public abstract void setCloudPath(String aCloudPath);
    public abstract void setCloudRev(String aRev);
    public abstract void setFileName(String aName);
    public abstract void setFileType(String aType);
    public abstract void setId(int aId);
    public abstract void setLocalLastModified(Date aDate);
    public abstract void setLocalPath(String aLocalPath);
    public abstract void setObjectId(String aObjectId);
    public abstract void setParentId(int aParentId);
    public abstract void setServiceType(String aServiceType);
    public abstract void setSyncState(boolean aSyncState);
}
