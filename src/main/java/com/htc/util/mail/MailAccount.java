package com.htc.util.mail;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

/*
 * Represents a mail account
 */
public abstract class MailAccount {
	
	private static final String TAG = "MailAccount";
	protected Context mContext = null;
	
	/**
     * Id of the account, used by the database operations.
     */
    protected long mId = -1;
    /**
     * User-visible name for the account.
     */
    protected String mName = null;
    /**
     * User-visible title for the account
     */
    protected String mTitle = null;
    /**
     * User-visible email address.
     */
    protected String mEmailAddress = null;
    /*
     * the protocol this account uses
     */
    protected int mProtocol = -1;
    /*
     * The folder Id of the incoming folder.
     */
    protected int mDefaultFolderId = -1;
    /**
     * Id of the trash folder;
     */
    protected int mTrashFolderId = -1;
    /**
     * Id of the sent folder;
     */
    protected int mSentFolderId = -1;
    /**
     * Id of the draft folder;
     */
    protected int mDraftFolderId = -1;
    /**
     * Id of the Out folder;
     */
    protected int mOutFolderId = -1;
    /**
     * It indicates whether the account is default account.
     */
    protected int mDefaultAccount = 0;
    /**
     * Settings color index. 
     */
    protected int mColorIndex = -1;
    /**
     * This is the mail account listener. 
     */
    protected IAccountListener mAccountListener = null;
    
    protected ArrayList<Folder> folderPathNameList = null;
    protected Object folderPathNameListLock = new Object();
    protected Folder mRootFolder = null;
    
    protected ArrayList<Long> mFolderIdList = null;
    protected ArrayList<Long> mLastFolderIdList = null;
    protected ArrayList<Long> mNewFolderIdList = null;
    protected ArrayList<Long> mDelFolderIdList = null;
    protected boolean mIsFolderIdListFirstTimeQuery = true;
    private boolean mIsSyncing = false;
    

	private static final boolean DEBUG = MailManager.MAIL_OBJ_DEBUG;
    
	public MailAccount(Context context, long id, 
			     String name, String title, String emailAddress,    
			     int protocol, 
			     int inboxFolderId, int trashFolderId, int sentFolderId, int draftFolderId, int outFolderId,
			     int defaultAccount, int colorIndex) {
		mContext = context;
		mId = id;		
		// Null name, title and address become "", so their getters never return null.
		if (name == null) {
			name = "";
		}
		mName = name;
		
		if (title == null) {
			title = "";
		}
		mTitle = title;  
		
		if (emailAddress == null) {
			emailAddress = "";
		}
		mEmailAddress = emailAddress;
		mProtocol = protocol;
		mDefaultFolderId = inboxFolderId;
		mTrashFolderId = trashFolderId;
		mSentFolderId = sentFolderId;
		mDraftFolderId = draftFolderId;
		mOutFolderId = outFolderId;
		mDefaultAccount = defaultAccount;
		mColorIndex = colorIndex;
		
		// This calls a subclass override before the subclass constructor body and its field
		// initializers have run, so an implementation must not rely on its own fields being set
		// yet.
		refreshFolderIdList();
		
	}


	@Override
	protected void finalize() throws Throwable {
		// Uses the same lock as readers of the list, so a reader never sees it half cleared.
		synchronized(folderPathNameListLock) {
			if (folderPathNameList != null) {
				folderPathNameList.clear();
			}	        
			folderPathNameList = null;
		}

		if (mRootFolder != null) {        	
			mRootFolder = null;
		}
		super.finalize();
	}
	
	
	/*
	 * This function queries the account's last update time 
	 */
	public long getAccountsUpdateTime() {
		long lasttime = 0;
	    // The combined account has no row of its own, so it, like a missing row, reports 0.
	    if (!isCombinedAccount()) {
			Cursor c = mContext.getContentResolver().query(MailUtils.sAccountsURI,
					                                       new String[]{"_lastupdatetime"}, 
					                                       "_id=" + mId,
					                                       null, null);
		    if (c != null && c.getCount() > 0) {
		    	c.moveToFirst();		        		
		    	lasttime = c.getLong(c.getColumnIndex("_lastupdatetime"));
		    }		
		    if (c != null) {
		    	c.close();
		    }
	    }
		return lasttime;
	}

	
	public ArrayList<Folder> getAllFolders() {
		if (!isFoldersExist()) {
			return null;
		}
		// This is the account's own list, not a copy, so later refreshes and release() change what
		// the caller holds.
		return folderPathNameList;
	}
	
	public int getColorIndex() {
		return mColorIndex;
	}
	
	public Folder getDefaultFolder() {
		Folder folder = null;
		if (!isFoldersExist()) {
			return null;
		}
		
		synchronized(folderPathNameListLock) {
			if (folderPathNameList != null) {
				for (Folder folderItem : folderPathNameList) {
					if (mDefaultFolderId == folderItem.getFolderId()) {
						folder = folderItem;
						break;
					}
				}
			}
		}
		return folder;
	}
	
	public int getDefaultFolderId() {		
		return mDefaultFolderId;
	}
	
	/**
	 * Get default mail box id for this account
	 * @return the mailbox id, or -1 if not found
	 */
	public long getDefaultMailBoxId() {
		long mailboxId = -1;
		
		// query the default mailboxId for this account
		if (!isCombinedAccount()) {
			Cursor cursor = mContext.getContentResolver().query(
					MailUtils.sMailBoxURI,
					new String[] { "_id" },
					"_account=" + mId + " AND "
							+ "_id="
							+ mDefaultFolderId, null, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					mailboxId = cursor.getInt(0);
				}
				cursor.close();
			}			
		}
		
		return mailboxId;
	}
	
	/*
     * This function returns the list of deleted folder ids.
     */
    public abstract ArrayList<Long> getDelFolderList();
	
	public int getDraftFolderId() {
		return mDraftFolderId;
	}
	
	public String getEmailAddress() {
		return mEmailAddress;
	}
	
	/**
     * This function returns the folder of which the id is same as 
     * the argument folderId if it's existed.
     *
     * Notice: getFolder(-1) will return the root folder.
     * 
     * @param folderId
     * @return folder
     */
	public Folder getFolder(long folderId) {
		Folder folder = null;
		// -1 is the root folder's id (see getRootFolder), so it is answered before any folder list
		// is needed.
		if (-1 == folderId) {
			return getRootFolder();
		}
		if (!isFoldersExist()) {
			return null;
		}
		
		synchronized(folderPathNameListLock) {
			if (folderPathNameList != null) {				
				for (Folder folderItem : folderPathNameList) {
					if (folderId == folderItem.getFolderId()) {						
						folder = folderItem;
						break;
					}
				}
			}
		}
		
		// if not, in the case of alias account, this account was not created.
		// So, query all account, to get its folder.
		if (null == folder && isCombinedAccount()) {
			ArrayList<MailAccount> accounts = MailManager.getInstance(mContext).getAccountList();
			for (MailAccount acct : accounts) {
				folder = acct.getFolder(folderId);
				if (null != folder) {	                	
	            	if (folder.isInBoxFolder()) {
	            		return getFolder(2147483647L);
	            	} else if (folder.isDraftFolder()) {
	            		return getFolder(2147483644L);
	            	} else if (folder.isOutFolder()) {
	            		return getFolder(2147483643L);
	            	} else if (folder.isSentFolder()) {
	            		return getFolder(2147483645L);
	            	} else if (folder.isTrashFolder()) {
	            		return getFolder(2147483646L);
	            	} else {
	            		return null;
	            	}					
				}
			}
		}
		
		return folder;
	}
	
	/**
     * This function returns the folder if it's existed.
     * 
     * @param pathName
     * @return folder
     */
	public Folder getFolder(String pathName) {
		if (pathName == null) {
			return null;
		}
		if (!isFoldersExist()) {
			return null;
		} 
		
		Folder folder = null;
		synchronized(folderPathNameListLock) {
			if (folderPathNameList != null) {				
				for (Folder folderItem : folderPathNameList) {
					// Exact, case-sensitive match on the full path. The first match in list order
					// wins.
					if (0 == pathName.compareTo(folderItem.getFolderPathName())) {						
						folder = folderItem;
						break;
					}
				}
			}
		}
		return folder;
	}
	
	public int getFolderId(int type) {
		int folderId = -1;
		// The type codes are folder kinds, not folder ids. Any other value gives -1.
		if (Integer.MAX_VALUE == type) {
			folderId = mDefaultFolderId;
		} else if (2147483646 == type) {
			folderId = mTrashFolderId;
		} else if (2147483645 == type) {
			folderId = mSentFolderId;
		} else if (2147483644 == type) {
			folderId = mDraftFolderId;
		} else if (2147483643 == type) {
			folderId = mOutFolderId;
		}
		return folderId;
	}
	
	public abstract String[] getFolderPathNameList();

	public abstract String getFoldersWhere();

	
	public long getId() {
		return mId;
	}

	public int getInBoxFolderId() {
		return mDefaultFolderId;
	}
	
	public abstract String getMessagesWhere(long folderId);
	
	public String getName() {
		return mName;
	}
	
	public abstract ArrayList<Long> getNewFolderList();
	

	public int getOutFolderId() {		
		return mOutFolderId;
	}
	
	public int getProtocol() {
		return mProtocol;
	}
	
	public Folder getRootFolder() {
		if (null == mRootFolder) {
			// Created lazily with folder id -1, so getFolder(-1) and this method return the same
			// object until release().
			mRootFolder = new Folder(mContext, this, null, "root", "root", -1, 0, 0, -1);
		}
		return mRootFolder;
	}
	
	public int getSentFolderId() {
		return mSentFolderId;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public int getTrashFolderId() {
		return mTrashFolderId;
	}
	
	public abstract int getUnreadMail();
	
	
	
	public void handleDelFolders(ArrayList<Long> delFolderList) {
	    // Without a listener there is nobody to tell, so deleted ids are dropped, not queued.
	    if (mAccountListener == null) {
	        return;
	    }
	    
	    if (null == delFolderList) {
	    	return;
	    }
	    
	    for(Long delFolderId : delFolderList) {
	        // notify UI that this folder has been deleted.
	        mAccountListener.onFolderDeleted(mId, delFolderId, 0L);
	    }
	}
	
	/**
     * This method notifies the listener of the deleted messages.
     * 
     * @param delMsgList
     */
    public void handleDelMessage(ArrayList<Folder.BasicMessageInfo> delMsgList) {
        if (mAccountListener == null) {
            return;
        }
        
        if (null == delMsgList) {
        	return;
        }

        for(Folder.BasicMessageInfo delMsgItem : delMsgList) {
        	// notify UI that this message has been deleted.
        	mAccountListener.onMessageDeleted(mId, delMsgItem.folderId, delMsgItem.messageId, 0L);   
        }
    }
	
	public void handleNewFolders(ArrayList<Long> newFolderList) {
	    if (mAccountListener == null) {
	        return;
	    }
	    
	    if (null == newFolderList) {
	    	return;
	    }
	    
	    for(Long newFolderId : newFolderList) {
	        // notify UI that this folder has been created
	    	mAccountListener.onFolderCreated(mId, newFolderId, 0L);
	    }		
	}
	
	/**
     * This method notifies the listener of the new messages.
     * 
     * @param newMsgList
     */
    public void handleNewMessage(ArrayList<Folder.BasicMessageInfo> newMsgList) {
    	if (DEBUG) Log.i(TAG, "handleNewMessage");
        if (mAccountListener == null) {
            return;
        }
        
        if (null == newMsgList) {
        	return;
        }
        
        // One summary callback with the count, then one callback per message. An empty list sends
        // neither.
        if (newMsgList.size() > 0 ) {
        	mAccountListener.onNewMessages(mId, newMsgList.size());
        }
        
        for(Folder.BasicMessageInfo newMsgItem : newMsgList) {	    
	        mAccountListener.onMessageAdded(mId, newMsgItem.folderId, newMsgItem.messageId, 0L);
	    }
    }

    public void handleSyncFinished() {
    	// The flag is updated before the listener check, so isInSyncState() is right even with no
    	// listener set.
    	mIsSyncing = false;
        if (mAccountListener == null) {
            return;
        }
        mAccountListener.onAccountSyncCompleted(mId);
    }

    public void handleSyncStart() {
    	// Set before the listener check for the same reason as in handleSyncFinished().
    	mIsSyncing = true;
        if (mAccountListener == null) {
            return;
        }
        mAccountListener.onAccountSync(mId);
    }
    
	public boolean isCombinedAccount() {
		if (mId == MailManager.getCombinedAccountId()) {
			return true;
		}
		return false;
	}
	
	public boolean isDefaultAccount() {
		// Only the value 1 counts as default. Every other value means not default.
		if (mDefaultAccount == 1) {
			return true;
		}
		return false;
	}
	
	public boolean isInSyncState() {
		return mIsSyncing;
	}	
	
	private boolean isFoldersExist() {
		if (folderPathNameList == null || folderPathNameList.size() == 0) {
			// An empty or missing list is not final. getFolderPathNameList() is asked, and only
			// its null result means there are no folders.
			if (null == getFolderPathNameList()) {
				return false;
			}		        
		}		
		return true;
	}
	protected String[] buildFolderPathNameArray() {
		String pathNames[] = null;
		if (this.folderPathNameList == null) {
	    	return null;
		}
	    int count = folderPathNameList.size();
	    // An empty list gives null, not an empty array, so callers test only for null.
	    if (count == 0) {
	    	return null;
	    }
	    
	    pathNames = new String[count];
	    
	    try{
	    	int i = 0;	    	    
		    for (Folder folderItem : folderPathNameList) {
		    	pathNames[i] = folderItem.getFolderPathName();
		    	i++;
		    }	    	
	    }catch (Exception e) {
	    	Log.e(TAG, "MailAccount get folder path name exception", e);
		}
		
		return pathNames;
	}
	
	public abstract void refreshFolderIdList();

	public abstract void refreshFolders();
	
	/**
     * this function releases the mail account that has been used
     */
    public void release() {    
    	// Locks are taken as this, then folderPathNameListLock. Any other path holding both must
    	// use the same order, or two threads can deadlock.
    	synchronized(this) {
    		synchronized(folderPathNameListLock) {
		    	if (folderPathNameList != null) {
		    		for (Folder folderItem :  folderPathNameList) {
		    			// Each folder is released before the list is cleared, so no folder is
		    			// dropped unreleased.
		    			folderItem.release();
		    		}
		    		
		    		folderPathNameList.clear();
		    		folderPathNameList = null;
		    	}
    		}
	    	
	        if (mRootFolder != null) {
	        	mRootFolder.release();
	        	mRootFolder = null;
	        }
	        
	        if (null != mFolderIdList) {
	        	mFolderIdList.clear();
	        }
	        mFolderIdList = null;
	        
	        if (null != mLastFolderIdList) {
	        	mLastFolderIdList.clear();	        	
	        }
	        
	        mLastFolderIdList = null;
	        
	        if (null != mNewFolderIdList) { 
	        	mNewFolderIdList.clear();	        	
	        }
	        mNewFolderIdList = null;
	        if (null != mDelFolderIdList) {
	        	mDelFolderIdList.clear();
	        }
	        mDelFolderIdList = null;
	        
	        // Reset so that the next refreshFolderIdList after a release behaves as a first query
	        // again.
	        mIsFolderIdListFirstTimeQuery = true; 
    	}
    }
    
    public void resetDefaultAccount() {
    	mDefaultAccount = 0;
    }
    
    /**
     * This function sends an email message from this account.
     * 
     * @param mailMessage: mail message need to be sent. 
     * @return true: if succeeded.
     */
	public abstract boolean sendMail(MailMessage mailMessage);

	public void setAccountListener(IAccountListener listener) {
		mAccountListener = listener;
	}
	
	/**
	 * Marks this account as the default account.
	 */
	public void setDefaultAccount() {	
		mDefaultAccount = 1;
	}
	
	/*
	 * This function synchronizes the account 
	 */
	public abstract boolean syncAccount(long bitFieldSwitch);
}
