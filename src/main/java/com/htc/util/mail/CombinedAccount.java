/*
 * Presents all accounts known to MailManager as one account of type MAIL_TYPE_ALL. It builds
 * message queries that span the matching folder of each account, passes syncs on to every account,
 * and sends mail through the default account. Unread counts come from the manager. Its folder list
 * is a fixed set of five built-in folders made from string resources and cached under
 * folderPathNameListLock. The refresh hooks do nothing, and the new and deleted folder lists are
 * always returned empty.
 */
package com.htc.util.mail;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A composite account used to display the email messages of all accounts.
 * 
 */
public class CombinedAccount extends MailAccount {

    private final static String TAG = "CombinedAccount";
    private final static boolean DEBUG = MailManager.MAIL_OBJ_DEBUG;
    
    /**
     * CombinedAccount constructor
     * 
     * @param context entity to operate with DB
     * @param accountName user-defined account name
     * @param emailAddress email address
     */
    public CombinedAccount(Context context, String accountName,
            String emailAddress, int syncWindow, int maxSize,
            int checkInterval, int retrievalSize, int retention, int defaultAccount) {
        // The id comes from MailManager rather than from the caller, and the type is fixed to
        // MAIL_TYPE_ALL (5), so isPOP3, isIMAP4 and the other AccountType checks all return false
        // for this account.
        super(context, MailManager.getCombinedAccountId(), accountName, emailAddress,
                "", AccountType.MAIL_TYPE_ALL, syncWindow, maxSize, checkInterval, retrievalSize, retention, defaultAccount, -1);
    }
    
    /**
     * Matches rows whose _defaultfolder is one of the same five values that getFolderPathNameList
     * uses as folder ids. Integer.MAX_VALUE contributes 2147483647, giving "_defaultfolder in
     * (2147483647,2147483644,2147483643,2147483645,2147483646)".
     */
    @Override
    public String getFoldersWhere(){
        String where = "_defaultfolder in (";
        where = where + Integer.MAX_VALUE + ","+
                2147483644 + ","+
                2147483643 + ","+
                2147483645 + ","+ 
                2147483646 ;
        
        where = where + ")";
        return where;
    }
    
    /**
     * The combined folder id is narrowed to int and mapped to each account's own folder through
     * getFolderId. A result of -1 means that account has no such folder, so it is logged and
     * skipped. The method returns true whatever the individual accounts return.
     */
    @Override
    public boolean syncAccount(long folderId){
        ArrayList<MailAccount> accountList = MailManager.getInstance(mContext).getAccounts();
        if(accountList != null){
            for(MailAccount acccount:accountList){
                long targetFolderId = acccount.getFolderId((int)folderId);
                if(targetFolderId != -1L){
                    acccount.syncAccount(targetFolderId);
                }else{
                    Log.e(TAG, "syncAccount, can't find folder:" + folderId);
                }
            }
        }
        return true;
    }
    
    /**
     * Left empty, because the folder list of this account comes from getFolderPathNameList rather
     * than from refreshed folder data.
     */
    @Override
    public void refreshFolders(){
        
    }
    
    @Override
    public void refreshFolderIdList(){
        
    }
    
    /**
     * Reuses the inherited field and clears it on every call, so callers always get an empty list,
     * and any reference kept from an earlier call is emptied too.
     */
    @Override
    public ArrayList<Long> getDelFolderList(){
        if(mDelFolderIdList == null){
            mDelFolderIdList = new ArrayList<Long>();
        }
        mDelFolderIdList.clear();

        return mDelFolderIdList;
    }
    
    /**
     * Same pattern as getDelFolderList: the shared list is cleared and returned empty on every
     * call.
     */
    @Override
    public ArrayList<Long> getNewFolderList(){
        if(mNewFolderIdList == null){
            mNewFolderIdList = new ArrayList<Long>();
        }
        mNewFolderIdList.clear();
        
        return mNewFolderIdList;
    }
    
    /**
     * Example: with two accounts whose folders for this id are 12 and 30, the result is "
     * _mailboxId in (12,30,-1) AND _del=-1 ". The final -1 closes the trailing comma left by the
     * loop.
     */
    @Override
    public String getMessagesWhere(long folderId){
        int defaultFolderId = (int)folderId;
        long accountFolder = 0;
        
        ArrayList<MailAccount> accountList = MailManager.getInstance(mContext).getAccountList();
        StringBuilder folderIdStr = new StringBuilder();
        
        String where = " _mailboxId in (";
        
        if(accountList != null){
            for(MailAccount account : accountList){
                accountFolder = account.getFolderId(defaultFolderId);
                folderIdStr.append(accountFolder).append(",");
            }
        }
        // for no valid folder id
        folderIdStr.append(-1);
        
        // to avoid the sql syntax error when no folders in combined account
        where = where + folderIdStr.toString() + ")";
        
        where += " AND _del=-1 ";
        
        return where;
    }
    
    /**
     * The result is whatever the account that MailManager reports as default returns for the same
     * message.
     */
    @Override
    public boolean sendMail(MailMessage msg){
        MailAccount defaultAccount = MailManager.getInstance(mContext).getDefaultAccount();
        if(defaultAccount != null){
            return defaultAccount.sendMail(msg);
        }
        // could not send mail if no default account
        return false;
    }
    
    /**
     * Counts unread mail across all accounts through the manager instead of querying this
     * account's folders.
     */
    @Override
    public int getUnreadMail(){
        return MailManager.getInstance(mContext).getAllUnreadMail();
    }
    
    /**
     * Returns the cached array when the list is non-empty. Otherwise it builds five Folders from
     * resources outside the lock, then publishes them under the lock.
     */
    @Override
    public String[] getFolderPathNameList(){
        synchronized(folderPathNameListLock) {
            if(folderPathNameList != null && folderPathNameList.size() > 0) {
                return buildFolderPathNameArray();
            }
        }

        // The names, descriptions and ids arrays run in parallel, so entry i of each describes the
        // same folder. Reordering one of them means reordering all three.
        int[] display_names = new int[]{R.string.string_mail_folder_inbox_name, R.string.string_mail_folder_outbox_name,
                R.string.string_mail_folder_drafts_name, R.string.string_mail_folder_sent_name, R.string.string_mail_folder_deletions_name};
        
        int[] folder_descriptions = new int[]{R.string.string_mail_folder_inbox_description, R.string.string_mail_folder_outbox_description,
                R.string.string_mail_folder_drafts_description,R.string.string_mail_folder_sent_description,R.string.string_mail_folder_deletions_description};
        
        int[] folder_serverids = new int[]{Integer.MAX_VALUE,
                2147483646,
                2147483645,
                2147483644, 
                2147483643} ;

        ArrayList<Folder> folderNameList = new ArrayList<Folder>();


        for(int i = 0; i < display_names.length; i++){
            folderNameList.add(
                        new Folder(mContext, this,
                                    null,
                                    mContext.getString(display_names[i]), 
                                    mContext.getString(folder_descriptions[i]),
                                    folder_serverids[i], 
                                    folder_serverids[i], 
                                    folder_serverids[i], 
                                    0/*PARENT_FOLDER_NONE*/ )
            );
        }

        // The cached field is replaced with a new list instead of being changed in place, so a
        // reader inside the lock never sees a half-filled list.
        synchronized(folderPathNameListLock) {
            folderPathNameList = new ArrayList<Folder>();
            Iterator<Folder> it = folderNameList.iterator();
            while(it.hasNext()) {
                folderPathNameList.add(it.next());
            }
        }

        return buildFolderPathNameArray();
    }
}
