/*
 * Models one mail folder of an account: it caches a light record (message id, folder id, read
 * flag) for each message the mail content provider returns for this folder, and builds filter
 * strings for asynchronous message queries. Most counting and lookup methods go through
 * isMessagesExist, which fills the cache through refreshMessages when it is null or empty. Each
 * refresh keeps the previous cache as a snapshot, so getNewMailList and getDelMailList can compare
 * the two by message id. Queries are posted to the main looper as AsyncQueryRunnable objects,
 * which hand them to AsyncQueryMessageHandler along with the current listener. Parent and child
 * folders are looked up in the owning account's folder list and cached until release.
 */
package com.htc.util.mail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implemented folder operations 
 * for mail folder.
 * For example content of an account:
 *
 * You can get the folder name by "getFolderName()" method, and use "isX" 
 * Method to check what kind folder.
 * 
 * <ul>
 * <li>InBox</li>
 * <li>SubFolder0/
 *   <ul>
 *   <li>SubFolder0-0/ </li>
 *   <li>SubFolder0-1/ </li>
 *   </ul>
 * <li>SubFolder1/ </li>
 * </ul>
 */
public class Folder {
	/**
	 * Special mailbox ids are Long.MAX_VALUE and the four values just below it, so they sit at the
	 * top of the long range.
	 */
	public final static long sDefaultMailboxId = 9223372036854775807L;
    public final static long sTrashMailboxId = 9223372036854775806L;
    public final static long sSentMailboxId = 9223372036854775805L;
    public final static long sDraftMailboxId = 9223372036854775804L;
    public final static long sOutMailboxId = 9223372036854775803L;

    /**
     * Kind codes that are stored in mDefaultFolder and tested by the isX methods. Every special
     * kind is Integer.MAX_VALUE or just below it, and sKindNormal (0) matches none of the isX
     * checks.
     */
    public final static int sKindNormal = 0;
    public final static int sKindDefault = 2147483647;
    public final static int sKindTrash = 2147483646;
    public final static int sKindSent = 2147483645;
    public final static int sKindDraft = 2147483644;
    public final static int sKindOut = 2147483643;

    /** @hide use getFolderPathName
    */
    private String mFolderPathName = null;

    /** @hide use getFolderName
    */
    private String mFolderShortName = null;

    /** @hide use getFolderId
    */
    private long mFolderId = -1;

    /** @hide use isX function
    */
    private int mDefaultFolder = -1;

    /** @hide use getMyserverId
    */
    private int mServerId = -1;

    /** @hide use getParentServerId
    */
    private int mParentId = -1;

    /**
     * Used for the content resolver and the main looper. Every query and delete path depends on
     * it, so it must be non-null before any message method is called.
     */
    protected Context mContext = null;

    /** @hide
    */
    private IMailMessageListener mMailMessageListener = null;

    private static final boolean isServerIdVersion = true ;

    /**
     * Current cache of message records, ordered newest first by _internaldate. refreshMessages
     * clears it and fills it again in place, so callers that hold this list see it change.
     */
    private ArrayList <BasicMessageInfo> mMessageList = null ;
    /**
     * Snapshot of the cache as it was before the latest refresh; getNewMailList and getDelMailList
     * compare mMessageList against it.
     */
    private ArrayList <BasicMessageInfo> mLastMessageList = null ;
    /**
     * Result lists reused by getNewMailList and getDelMailList. Each call clears the list and
     * fills it again, so a result is only valid until the next call.
     */
    private ArrayList<BasicMessageInfo> mNewMessageList = null;
    private ArrayList<BasicMessageInfo> mDelMessageList = null;

    /**
     * True until the first refresh finishes, and set back to true by release. While it is true,
     * refreshMessages makes the snapshot equal to the fresh list, so the first load reports no new
     * or deleted mail.
     */
    private boolean mIsMessageListFirstTimeQuery = true ;

    private static final String TAG = "Folder";
    private static final boolean DEBUG = MailManager.MAIL_OBJ_DEBUG;

    /**
     * One cached message row as built by refreshMessages. It is an inner (non-static) class, so
     * instances are tied to a Folder.
     */
    public class BasicMessageInfo {

        public long messageId = -1;

        /**
         * refreshMessages always fills this with the owning folder's mFolderId, not with a value
         * read from the cursor.
         */
        public long folderId = -1;
        
        /**
         * True only when the provider's _read column is exactly 1; any other value counts as
         * unread.
         */
        public boolean isReaded = false;

        public BasicMessageInfo(long messageId, long folderId, boolean isReaded) {
            this.messageId = messageId;
            this.folderId  = folderId;
            this.isReaded = isReaded;
        }
    }

    /**
     * Creates a folder.
     * @hide
     * @param context
     *          Current context
     */
    public Folder(Context context, MailAccount belongAccount, MailAccount belongRealAccount,
          String folderPathName, String folderShortName, long folderId, int default_folder,
                                           int myServerId,int parentId)
    {
        // Only stores the arguments; nothing is queried until a message method runs. The parentId
        // decides root status (-1 means root) and how getParentFolder searches.
        mContext = context;
        mBelongAccount = belongAccount;
        mBelongRealAccount = belongRealAccount;
        mFolderPathName = folderPathName;
        mFolderShortName = folderShortName;
        mFolderId = folderId;
        mDefaultFolder = default_folder;
        mServerId = myServerId ;
        mParentId = parentId ;
    }

    /**
     * Builds an OR group over _importance from the low three bits of priority; bit 1 adds 0, bit 2
     * adds 1 and bit 4 adds 2. For example, priority 5 gives " AND ( _importance=0  OR
     * _importance=2 ) ". Higher bits are ignored.
     */
    private String getQueryPriorityString(int priority) {
    	// With none of the three bits set there is nothing to filter, so an empty string is
    	// returned instead of an empty "AND ()" group.
    	if ( (priority & 7) == 0 ) {return "";}
    	
        StringBuilder priorityQueryBuilder = new StringBuilder();
        priorityQueryBuilder.append(" AND (");
        boolean isNotFirstLoop = false;
        if (1 == (priority & 1)) {
            priorityQueryBuilder.append(" _importance=0 ");
            isNotFirstLoop = true;
        }

        // isNotFirstLoop decides whether an " OR " separator is needed before this term. The third
        // branch does not set it again because no term follows.
        if (2 == (priority & 2)) {
            if (isNotFirstLoop) {
            	priorityQueryBuilder.append(" OR ");	
            }
            
            priorityQueryBuilder.append(" _importance=1 ");
            isNotFirstLoop = true;
        }
        
        if (4 == (priority & 4)) {
            if (isNotFirstLoop) {
            	priorityQueryBuilder.append(" OR ");
            }
            
            priorityQueryBuilder.append(" _importance=2 ");
        }
        
        priorityQueryBuilder.append(") ");
        return priorityQueryBuilder.toString();
    }
    
    /**
     * Status 0 keeps only rows with _read=1 and status 1 keeps only rows with _read=0. Any other
     * value adds no filter at all.
     */
    private String getQueryReadStatusString(int status) {
    	
        if (0 == status) {
        	return " AND _read=1";
        }
        if (1 == status) {
        	return " AND _read=0";
        }
            
        return "";
    }

    // Doubles the double quotes so the text stays inside a "..." literal
    private String escapeQuotes(String text) {
        return String.valueOf(text).replace("\"", "\"\"");
    }

    /**
     * Appends an OR group that matches a row when _to contains any of the given recipients as a
     * substring. A null or empty list adds no condition.
     */
    private String getQueryRecipientsString(ArrayList<String> recipientsList) {
    	   	
        if (null == recipientsList) { return "";}
        if (0 == recipientsList.size()) {return ""; }
  
        StringBuilder recipientsQueryBuilder = new StringBuilder();
        recipientsQueryBuilder.append(" AND (");
        // If search multiple recipients, result=searchi1 OR searchi2 .... OR searchin    
        for (String recipient : recipientsList) {
            recipientsQueryBuilder.append("_to like \"%").append(escapeQuotes(recipient)).append("%\" or ");
        }
        // The loop ends every term with " or ", so this literal gives the last "or" an operand and
        // keeps the group well formed. Two recipients a and b give " AND (_to like "%a%" or _to
        // like "%b%" or "false")".
        recipientsQueryBuilder.append("\"false\"");

        recipientsQueryBuilder.append(")");
        return recipientsQueryBuilder.toString();
        
    }
    
    /**
     * Loads the cache only when it is missing or empty. Because of this, an empty folder queries
     * the provider again on every call that goes through here.
     */
    private boolean isMessagesExist(){
     
        if(DEBUG) Log.i(TAG,"isMessagesExist>");
        if (null == mMessageList || (0 == mMessageList.size())) {
            // messages cache not read from folder or empty,read from provider    
            refreshMessages();
         }

        if (null == mMessageList || (0 == mMessageList.size())) {
            if(DEBUG) Log.i(TAG,"isMessagesExist< not found");
            return false;
        }
    
        if(DEBUG) Log.i(TAG,"isMessagesExist<");
        return true;
    }

    /**
     * get all messages <br>
     * asynchronous get all messages
     */
    public boolean getAllMessages(){
     
        // Returns false without posting anything when the folder has no cached messages. Otherwise
        // it queries the folder's full where clause again, asynchronously.
        if(isMessagesExist() == false) return false;

        // The runnable runs later on the main thread, so this method returns before any result
        // arrives. Results reach the listener through AsyncQueryMessageHandler.
        Handler mHandler = new Handler(mContext.getMainLooper());
        mHandler.post(this.new AsyncQueryRunnable(getMessagesWhere()));
        return true;
    }

    /**
     * get MessageStates 
     * asynchronous query Message BasicInfo
     * @param start
     * @param end
     */

    public boolean getMessages(long start,long end,int readStatus,
        ArrayList<String> recipientsList,String senderText,int priority,int queryFlag)
    {
      
        // Like getAllMessages, nothing is posted when the cached folder is empty, whatever the
        // filters are.
        if(isMessagesExist() == false) return false;
    
        //操作结果语句为  基本语句 + 日期限定 + 阅读状态限定 + 收件人限定 + 发件人限定 + 优先级限定。
        String queryString = null;
    
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(getMessagesWhere());
        if (1 == (queryFlag & 1)) {
            queryBuilder.append(" AND _internaldate>=").append(start);
            queryBuilder.append(" AND _internaldate<=").append(end);
         }
     
        if (2 == (queryFlag & 2)) {
            queryBuilder.append(getQueryReadStatusString(readStatus));
        }
     
        if (4 == (queryFlag & 4)) {
            queryBuilder.append(getQueryRecipientsString(recipientsList));
        }
     
        if (8 == (queryFlag & 8)){
            // A null senderText adds no condition even when flag bit 8 is set. Otherwise the text
            // is matched as a substring of either _from or _fromEmail.
            if (senderText != null) {
                queryBuilder.append(" AND (");
                queryBuilder.append(" _from like \"%").append(escapeQuotes(senderText)).append("%\"");
                queryBuilder.append(" or _fromEmail like \"%").append(escapeQuotes(senderText)).append("%\"");
                queryBuilder.append(")");
            }
        }

        if (16 == (queryFlag & 16)) {
            queryBuilder.append(getQueryPriorityString(priority));
        }

        queryString = queryBuilder.toString();
    
        if(DEBUG) Log.i(TAG,"getMessages< "+queryString);
        Handler mHandler = new Handler(mContext.getMainLooper());
        mHandler.post(this.new AsyncQueryRunnable(queryString));
        return true;
    }

    public int deleteMessage(long messageId) {
        if(DEBUG) Log.i(TAG,"deleteMessage> messageId: "+messageId);
         // Deletes through the provider by appending the id to the delete URI, and returns the row
         // count the resolver reports. The local cache keeps the id until the next
         // refreshMessages.
         ContentResolver resolver = mContext.getContentResolver();
         int ret = resolver.delete(Uri.withAppendedPath(MailUtils.sDelMailURI, Long.toString(messageId)), null, null);
    
         if(DEBUG) Log.i(TAG,"deleteMessage< "+ret);
         return ret;
    }

    public int deleteMessage(MailMessage mailMsg) {
        // Delegates with the message's id, so mailMsg must be non-null.
        return deleteMessage(mailMsg.getMessageId());
    }

    /**
     * read Messge
     * asynchronous read the Message BasicInfo
     *
     * @param messageId
     *          Message id from provider  
     *
     * @return
     *          true if the query was started <br>
     *          false if the message is not in this folder
     */
    public boolean getMessage(long messageId) {
        // Checks membership against the cached list, which may trigger a refresh first. Ids that
        // belong to other folders are rejected before any query is posted.
        if (isMessageExist(messageId) == false) {
            if(DEBUG) Log.i(TAG,"getMessage> messageId: "+ messageId +" is not exist");
            return false ;
        }
      
        Handler mHandler = new Handler(mContext.getMainLooper());
        // Uses the id-based AsyncQueryRunnable constructor, so run() starts a single-message
        // query.
        mHandler.post(this.new AsyncQueryRunnable(messageId));
        return true ;
    }

    public int getMyserverId()
    {
        return mServerId ;
    }
    
    /**
     * get Parent Folder from Accout
     * 
     *
     * @return
     *          parent Folder object <br>
     *          null if this is the root folder or the parent is not found
     */
    public Folder getParentFolder() {
        if(DEBUG)Log.i(TAG,"getParentFolder>");
        // A folder whose parent id is -1 has no parent, and the cached mParentFolder is not used
        // for it.
        if (isRootFolder() == true) {
            return null ;
        }
    
        // The result is cached once it is found. If no match is found, mParentFolder stays null,
        // so the search runs again on the next call.
        if (null == mParentFolder) {
            // Parent id 0 refers to the account's root folder and needs no search.
            if(mParentId == 0) {
               mParentFolder = mBelongAccount.getRootFolder();
               if(DEBUG)Log.i(TAG,"getParentFolder<");
               return mParentFolder;
            }
 
            //child folder
            ArrayList <Folder>allFolder = mBelongAccount.getAllFolders();
            // Without a real account the method returns null here, even if a matching folder
            // exists in allFolder.
            if (null == mBelongRealAccount) { return null;}
            // For protocol value 4 the parent id is compared with each folder's server id; for
            // other protocols it is compared with the folder id. The loops lock allFolder, which
            // is the lock getChildFolders also uses.
            if(4 == mBelongAccount.getProtocol())
            {
                if (allFolder != null) {
                    synchronized (allFolder) {
                        for (Folder f : allFolder) {
                            if (mParentId == f.getMyserverId()) {
                               mParentFolder = f;
                               break;
                            }
                        }
                    }
                }
            }
            else{
                if (allFolder != null) {
                    synchronized (allFolder) {
                        for (Folder f : allFolder) {
                            if (mParentId == f.getFolderId()) {
                               mParentFolder = f;
                               break;
                            }
                        }
                    }
                }
            }
        }
        if(DEBUG)Log.i(TAG,"getParentFolder<");
    return  mParentFolder;
    }

    /**
     * move a mail
     *
     * Moving messages is not supported.
     * @param mailId
     *          move mail id
     * @param folderPath
     *          the new path and name
     * @return
     *       always false
     */
    public boolean moveMessageTo(String mailId, String folderPath) {
        return false;
    }

    /**
     * Get Message Number
     *
     * @return
     *       return total messages number
     */
    public int getMessageNum() {
        // Returns the size of the cached list after making sure it is loaded; an empty or
        // unloadable folder gives 0.
        int messages_count = 0;
        if(isMessagesExist() == false) {
            return 0;
        }
        messages_count = mMessageList.size();

        return messages_count;
    }

    /**
     * Get Folder Name
     *
     * @return
     *       return short folder Name
     */
    public String getFolderName() {
        return mFolderShortName;
    }

    public long getFolderId()
    {
        return mFolderId;
    }

    /**
     * Refresh Messages 
     *
     * reload the message cache of this folder from the provider
     */
    public void refreshMessages() {
        if(DEBUG) Log.i(TAG,"refreshMessages>");
        // Reads only the status projection for this folder's where clause, newest first by
        // _internaldate. The cursor may be null, which is handled below.
        Cursor localCursor = mContext.getContentResolver().query(
            MailUtils.sMessagesURI,                           
            MailUtils.sMESSAGE_STATUS_PROJECTION,           
            getMessagesWhere(),                                     
            null,                                                   // No where clause arguments  
            "_internaldate DESC");                                  // Default sort order  

        if (null == mMessageList) {
            mMessageList = new ArrayList<Folder.BasicMessageInfo>();
        }

        // The whole swap runs while holding the mMessageList lock, so readers that lock the same
        // object never see a half-filled list.
        synchronized (mMessageList) {
            if (null != mLastMessageList) {
                mLastMessageList.clear();
            }
        
            // The snapshot is a shallow clone of the list before it is cleared: the old records
            // are shared, and the list becomes the baseline for the new and deleted diffs.
            mLastMessageList = (ArrayList <BasicMessageInfo>)mMessageList.clone();
            mMessageList.clear();
            if ((null != localCursor) && (localCursor.moveToFirst())) {
                do {
                    long currentMsgId = localCursor.getLong(localCursor.getColumnIndexOrThrow("_id"));
                    long currentFldId = mFolderId;

                    boolean isReaded = false;
                    int existinfo = localCursor.getInt(localCursor.getColumnIndexOrThrow("_read"));
                    if (1 == existinfo) {
                        isReaded = true;
                    }else{
                       isReaded = false;
                    }
                    BasicMessageInfo info = new BasicMessageInfo(currentMsgId, currentFldId, isReaded);
                    mMessageList.add(info);
                } while (localCursor.moveToNext());
            }
            // On the first load the snapshot is replaced with a copy of the new list. If last =
            // current, getNewMailList and getDelMailList both return empty after the first
            // refresh.
            if (mIsMessageListFirstTimeQuery) {
                mIsMessageListFirstTimeQuery = false;
                if (null != mLastMessageList) {
                    mLastMessageList.clear();
                }
            
                mLastMessageList = (ArrayList <BasicMessageInfo>)mMessageList.clone();
            }
        }
        // The cursor is closed after the lock is released; a null cursor simply leaves the cache
        // empty.
        if (null != localCursor) {
            localCursor.close();
        }
    if(DEBUG) Log.i(TAG,"refreshMessages<");
    }

    public boolean isMessageExist(long messageId){
        if(DEBUG) Log.i(TAG,"isMessageExist> messageId: "+messageId);
        // Goes through isMessagesExist, so an empty cache is refreshed before the linear scan by
        // id.
        if(isMessagesExist() == true) {
            synchronized(mMessageList) {
                Iterator<BasicMessageInfo> i = mMessageList.iterator();
                while (i.hasNext()) {
                    BasicMessageInfo info = i.next();
                    if (info.messageId == messageId) {
                        if(DEBUG) Log.i(TAG,"isMessageExist<");
                        return true ;
                    }
                }
            }
            if(DEBUG) Log.i(TAG,"isMessageExist< not found");
        }

        return false ;
    }

    public boolean isCombinedFolder()
    {
        // A folder counts as combined when its owning account's id equals the manager's
        // combined-account id.
        if(mBelongAccount.getId() == MailManager.getCombinedAccountId())
        {
            return true;
        }
        
        return false;
    }

    /** @hide
    */
    public boolean isRootFolder(){
        // Root status comes only from the parent id sentinel -1 passed to the constructor.
        if(mParentId == -1){
            return true;
        }
        return false;
    }

    /** @hide
    */
    public boolean isInBoxFolder(){
        if (mDefaultFolder == sKindDefault) {
            return true;
        }
        return false;
    }

    /** @hide
    */
    public boolean isSentFolder(){
        if (mDefaultFolder == sKindSent) {
            return true;
        }
        return false;
    }

    public boolean isTrashFolder(){
        if (mDefaultFolder == sKindTrash) {
            return true;
        }
        return false;
    }

    /** @hide
    */
    public boolean isDraftFolder(){
        if (mDefaultFolder == sKindDraft) {
            return true;
        }
        return false;
    }

    /** @hide
    */
    public boolean isOutFolder(){
        if (mDefaultFolder == sKindOut) {
            return true;
        }
        return false;
    }

    /** @hide
    */
    public ArrayList<String> getChildFolderName()
    {
        if(DEBUG) Log.i(TAG,"getChildFolderName>");
        // Fills the child cache first; the result is null, not an empty list, when there are no
        // children.
        getChildFolders();
        ArrayList<String> names = null;
        if(mChildFolders != null && mChildFolders.size() != 0){
            names = new ArrayList<String>();
            synchronized(mChildFolders){
                Iterator<Folder> folderIter = mChildFolders.iterator();
                while(folderIter.hasNext()){
                    Folder folder = folderIter.next();
                     names.add(folder.getFolderName());
                }
            }
            if(DEBUG) Log.i(TAG,"getChildFolderName<");
        }
        return names;
    }

    /**
    * This call first make sure there is have child folder
    *
    * @return
    *       true  if there is have child folder
    *       false  if not find
    * @see #getChildFolders()
    * @see Folder
    */
    public boolean hasChildFolder()
    {
        // Builds the child cache on first use and then reports whether it is non-empty.
        getChildFolders();

        if(mChildFolders == null || mChildFolders.size() == 0)
        {
            return false;
        }

        return true;
    }

   /** @hide
    */
    public ArrayList<Folder> getChildFolders()
    {
        if(DEBUG) Log.i(TAG,"getChildFolders>");
        // The child list is built once and reused until release sets it back to null, so folders
        // added to the account later are not picked up before that.
        if(mChildFolders == null) //dont get next time
        {
            mChildFolders = new ArrayList<Folder>();
            ArrayList <Folder>allFolder = mBelongAccount.getAllFolders();
            if(allFolder != null) {
                synchronized(allFolder){
                    Iterator<Folder> f_iter = allFolder.iterator();
                    while(f_iter.hasNext()){
                        Folder folder = f_iter.next();
                        // With no real account, or with protocol value 4, a folder is a child when
                        // its parent server id equals this folder's server id. A folder whose own
                        // server id equals its parent id gets no children on this path.
                        if(null == mBelongRealAccount )
                        {
                            if( (mServerId != mParentId) && (mServerId == folder.getParentServerId())){
                                synchronized(mChildFolders){
                                    mChildFolders.add(folder);
                                }
                            }
                        }
                        else
                        {
                            if(4 == mBelongAccount.getProtocol())
                            {
                                if( (mServerId != mParentId) && (mServerId == folder.getParentServerId())){
                                    synchronized(mChildFolders){
                                        mChildFolders.add(folder);
                                    }
                                }
                            }
                            else
                            {
                                // For other protocols on a real account, the child's parent id is
                                // compared with this folder's folderId instead of its server id.
                                if ( (mFolderId) == folder.getParentServerId()) {
                                    synchronized(mChildFolders){
                                        mChildFolders.add(folder);
                                    }
                                }
                            }
                        }
                    }
                   
                }
            }
        }

       if(DEBUG) Log.i(TAG,"getChildFolders<");
       return mChildFolders;
    }

    /**
     * return parent server Id 
     * @return  parent Id
     */
    public int getParentServerId()
    {
        return mParentId;
    }

    /** @hide
    */
    public String getFolderPathName() {
        return mFolderPathName;
    }

    /**
     * Get New Mail List<br>
     *
     * this method can only be called after refreshMessages() or  query refresh finish;
     * return the difference message information after Message Cache was refreshed
     * 
     * @return List<BasicMessageInfo>
     *        Message List, empty if there are no new messages
     *        
     */
    public ArrayList<BasicMessageInfo> getNewMailList() {
        // Diffs the current cache against the snapshot by message id. For example, with last
        // {1,2,3} and current {2,3,4}, the result is {4}.
        if(DEBUG) Log.i(TAG,"getNewMailList>");
   
        if (null == mNewMessageList) {
            mNewMessageList = new ArrayList<Folder.BasicMessageInfo>();
        }

        mNewMessageList.clear();
    
        if (null == mMessageList) {
            // With no cache at all, an empty result list is returned.
            return mNewMessageList;
        }

        synchronized (mMessageList) {
            if (null == mLastMessageList) {
                // With no snapshot, the live cache list itself is returned, so every cached
                // message counts as new.
                return mMessageList;
            }
        
            // The map only records which ids existed in the snapshot; a null get() below means the
            // id is new.
            HashMap <Long, Long> lastMessageIdMapHash = new HashMap<Long, Long>(mLastMessageList.size());
            for (int i = 0; i < mLastMessageList.size(); i++) {
                if (null == mLastMessageList.get(i)) continue;   
                lastMessageIdMapHash.put( (Long)mLastMessageList.get(i).messageId,
                mLastMessageList.get(i).messageId);
            }
        
            for (BasicMessageInfo info : mMessageList) {
                if (null == info) continue;
            
                if (null == lastMessageIdMapHash.get(info.messageId))  {
                    mNewMessageList.add(info);
                }
            }
        }

        if(DEBUG) Log.i(TAG,"getNewMailList<");
        return mNewMessageList;
    }

    /**
     * This is the mirror of getNewMailList: it returns snapshot records whose ids are gone from
     * the current cache. With last {1,2,3} and current {2,3,4}, it returns {1}.
     */
    public ArrayList<BasicMessageInfo> getDelMailList() {
        if(DEBUG) Log.i(TAG,"getDelMailList>");
        if (null == mDelMessageList) {
            mDelMessageList = new ArrayList<Folder.BasicMessageInfo>();
        }
        mDelMessageList.clear();
    
        if (null == mLastMessageList) {
            return mDelMessageList;
        }
        synchronized (mLastMessageList) {
            if (null == mMessageList) {
                // With no current cache, the snapshot list itself is returned, so every earlier
                // message counts as deleted.
                return mLastMessageList;
            }
            HashMap <Long, Long> ourMessageIdMapHash = new HashMap<Long, Long>(mMessageList.size());
            for (int i = 0; i < mMessageList.size(); i++) {
                if (null == mMessageList.get(i)) continue;
                ourMessageIdMapHash.put( (Long)mMessageList.get(i).messageId,
                mMessageList.get(i).messageId);
            }
        
            for (BasicMessageInfo oldInfo : mLastMessageList) {
                if ( (null == oldInfo) ||
                (null != ourMessageIdMapHash.get(oldInfo.messageId))) {
                    continue;
                } else {
                    mDelMessageList.add(oldInfo);
                }
            }
	    }
        if(DEBUG) Log.i(TAG,"getDelMailList<");
        return mDelMessageList;
    }

    /** @hide
    */
    public ArrayList<BasicMessageInfo> getBasicMessageInfo(){

        // Returns null instead of an empty list when the folder has no messages. Otherwise it
        // returns the live cache list, which the next refresh will change.
        if(isMessagesExist() == false) {
            return null;
        }

        return mMessageList;
    }

    /**
     * Counts cached records with isReaded false while holding the list lock; the result is 0 when
     * the cache is empty.
     */
    public int getUnReadMessageNum() {
        if(DEBUG) Log.i(TAG,"getUnReadMessageNum>");
        int count = 0 ;
    
        if(isMessagesExist() == false) {
            return count;
        }

        synchronized(mMessageList){
            Iterator<BasicMessageInfo> msgIter = mMessageList.iterator();
            while(msgIter.hasNext()){
                BasicMessageInfo msg = msgIter.next();
                if(!msg.isReaded) 
                       count++;
            }
       }
       if(DEBUG) Log.i(TAG,"getUnReadMessageNum<");

       return count;
    }

    /**
     * Counts cached records with isReaded true, so the unread count plus the read count equals
     * getMessageNum for the same cache.
     */
    public int getReadMessageNum() {
        if(DEBUG) Log.i(TAG,"getReadMessageNum>");
    
        int count = 0 ;
        if(isMessagesExist() == false) {
            return count;
        }

        synchronized(mMessageList){
            Iterator<BasicMessageInfo> msgIter = mMessageList.iterator();
            while(msgIter.hasNext()){
                BasicMessageInfo msg = msgIter.next();
                if(msg.isReaded) 
                    count++;
            }
        }
    
        if(DEBUG) Log.i(TAG,"getReadMessageNum<");
        return count;
    }

    /** @hide
    */
    public void setMailMessageListener(IMailMessageListener mailMessageListener){
        // run() reads this field when the posted runnable executes, so a listener set before that
        // moment still receives results from queries already posted.
        mMailMessageListener = mailMessageListener ;
    }

    @Override
    protected void finalize() throws Throwable {
        // The same cleanup as release runs when the object is finalized, if that happens.
        release();
        super.finalize();
    }

    /**
     * Drops every cache and resets the first-load flag, so the next refresh again reports no new
     * or deleted mail. Child folders are released recursively and the child list is rebuilt on the
     * next getChildFolders call.
     */
    public void release(){
        if(DEBUG) Log.i(TAG,"release>");
    if(mMessageList != null) {
            synchronized(mMessageList){
                mMessageList.clear();
                mMessageList = null ;
            }
        }

        if (null != mLastMessageList) {
            synchronized (mLastMessageList) {
                mLastMessageList.clear();
                mLastMessageList = null;
            }
        }

        if (null != mNewMessageList) {
            synchronized (mNewMessageList) {
                mNewMessageList.clear();
                mNewMessageList = null;
            }
        }

        if (null != mDelMessageList) {
            synchronized (mDelMessageList) {
                mDelMessageList.clear();
                mDelMessageList = null;
            }
        }

        // The reset must happen here; otherwise the next refresh would diff against an empty
        // snapshot and report the whole folder as new.
        mIsMessageListFirstTimeQuery = true;
        if(mChildFolders != null){
            synchronized(mChildFolders){
                Iterator<Folder> folderIter = mChildFolders.iterator();
                while(folderIter.hasNext()){
                    Folder folder = folderIter.next();
                    folder.release();
                }
                mChildFolders.clear();
                mChildFolders = null ;
            }
        }
        if(DEBUG) Log.i(TAG,"release<");
    }

    /**
     * Lazily built list of child folders; null means it has not been built yet.
     */
    private ArrayList <Folder> mChildFolders = null ;

    /**
     * Parent found by getParentFolder; release does not clear it.
     */
    private Folder mParentFolder = null;

    /**
     * Owning account that supplies the where clause, the protocol and the folder list for parent
     * and child lookups. mBelongRealAccount only decides which lookup rule applies.
     */
    private MailAccount mBelongAccount = null;

    private MailAccount mBelongRealAccount = null;

    private String getMessagesWhere() {
      // The account builds the folder's base filter from mFolderId; every query string here starts
      // from it.
      return mBelongAccount.getMessagesWhere(mFolderId);
    }

    class AsyncQueryRunnable implements Runnable {
        /**
         * 1 means a single-message query by id and 2 means a where-clause query. The constructor
         * used sets it, and run() does nothing for any other value.
         */
        private int isUsing = 0 ;
        private long mMessageId = 0 ;
        private String mWhereString = null ;

        AsyncQueryRunnable(long messageId )     {
            isUsing = 1 ;
            mMessageId = messageId ;
        }

        AsyncQueryRunnable(String whereString )     {
            isUsing = 2 ;
            mWhereString = whereString ;
        }

        @Override
        public void run()     {
            if (1 == isUsing) {
                // A new handler is created for each run, with the current context and listener, so
                // no query state is shared between posts.
                AsyncQueryMessageHandler asyncQuery = new AsyncQueryMessageHandler(mContext, mMailMessageListener);
                asyncQuery.startQuery(mMessageId);
            } else if (2 == isUsing) {
                AsyncQueryMessageHandler asyncQuery = new AsyncQueryMessageHandler(mContext, mMailMessageListener);
                asyncQuery.startQuery(mWhereString);
            }
        }
    
    }
}
