package com.htc.util.mail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

/**
 * A mail account of the Mail app: its folders are the app's mailboxes of this account and its
 * messages the app's messages in them.
 */
public class RealAccount extends MailAccount {
    private final static String TAG = "RealAccount";

    public RealAccount(Context context, long id, String name, String title, String emailAddress,
            int protocol, int inboxFolderId, int trashFolderId, int sentFolderId,
            int draftFolderId, int outFolderId, int defaultAccount, int colorIndex) {
        super(context, id, name, title, emailAddress, protocol, inboxFolderId, trashFolderId,
                sentFolderId, draftFolderId, outFolderId, defaultAccount, colorIndex);
    }

    @Override
    public String getFoldersWhere() {
        return "_account=" + mId;
    }

    @Override
    public String getMessagesWhere(long folderId) {
        return " _mailboxId=" + folderId + " AND _del=-1 ";
    }

    @Override
    public String[] getFolderPathNameList() {
        synchronized (folderPathNameListLock) {
            if (folderPathNameList != null && folderPathNameList.size() > 0) {
                return buildFolderPathNameArray();
            }
        }
        ArrayList<Folder> folders = new ArrayList<Folder>();
        Cursor cursor = mContext.getContentResolver().query(MailUtils.sMailBoxURI,
                MailUtils.sFOLDER_INFO_PROJECTION, getFoldersWhere(), null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    folders.add(new Folder(mContext, this, this,
                            cursor.getString(cursor.getColumnIndexOrThrow("_decodename")),
                            cursor.getString(cursor.getColumnIndexOrThrow("_shortname")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("_defaultfolder")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("_serverid")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("_parentid"))));
                }
            } finally {
                cursor.close();
            }
        }
        synchronized (folderPathNameListLock) {
            folderPathNameList = folders;
            return buildFolderPathNameArray();
        }
    }

    /**
     * Reads the mailbox ids of this account again; after the first read, the ids that came and
     * went since the last one are kept for getNewFolderList and getDelFolderList. Runs from the
     * constructor of MailAccount, so it uses only MailAccount's fields.
     */
    @Override
    public synchronized void refreshFolderIdList() {
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = mContext.getContentResolver().query(MailUtils.sMailBoxURI,
                new String[] { "_id" }, "_account=?", new String[] { String.valueOf(mId) }, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        mLastFolderIdList = mIsFolderIdListFirstTimeQuery ? ids : mFolderIdList;
        mFolderIdList = ids;
        mIsFolderIdListFirstTimeQuery = false;
        mNewFolderIdList = new ArrayList<Long>(mFolderIdList);
        mNewFolderIdList.removeAll(mLastFolderIdList);
        mDelFolderIdList = new ArrayList<Long>(mLastFolderIdList);
        mDelFolderIdList.removeAll(mFolderIdList);
    }

    @Override
    public synchronized ArrayList<Long> getNewFolderList() {
        return mNewFolderIdList;
    }

    @Override
    public synchronized ArrayList<Long> getDelFolderList() {
        return mDelFolderIdList;
    }

    /**
     * Reads the folders again; a folder that is still there keeps its Folder object (and so its
     * message baseline), so only new folders get new objects and gone ones are dropped.
     */
    @Override
    public void refreshFolders() {
        ArrayList<Folder> kept;
        synchronized (folderPathNameListLock) {
            kept = folderPathNameList;
            folderPathNameList = null;
        }
        getFolderPathNameList();
        synchronized (folderPathNameListLock) {
            for (int i = 0; kept != null && i < folderPathNameList.size(); i++) {
                for (Folder folder : kept) {
                    if (folder.getFolderId() == folderPathNameList.get(i).getFolderId()) {
                        folderPathNameList.set(i, folder);
                    }
                }
            }
        }
    }

    @Override
    public int getUnreadMail() {
        Cursor cursor = mContext.getContentResolver().query(MailUtils.sMessagesURI,
                new String[] { "_id" }, "_account=? AND _read=0 AND _del=-1",
                new String[] { String.valueOf(mId) }, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Queues the message in this account's out box and asks the Mail app's service to send it.
     */
    @Override
    public boolean sendMail(MailMessage mailMessage) {
        if (mailMessage.saveMailToOutBox() == null) {
            return false;
        }
        return startMailService("com.htc.android.mail.intent.action.SEND_MAIL", mOutFolderId);
    }

    /**
     * Asks the Mail app's service to synchronize the given folder of this account.
     */
    @Override
    public boolean syncAccount(long folderId) {
        return startMailService("com.htc.android.mail.intent.action.SYNC_MAIL", folderId);
    }

    private boolean startMailService(String action, long folderId) {
        Intent intent = new Intent(action);
        intent.setClassName("com.htc.android.mail", "com.htc.android.mail.mailservice.MailService");
        intent.putExtra("AccountId", mId);
        intent.putExtra("FolderId", folderId);
        try {
            return mContext.startService(intent) != null;
        } catch (RuntimeException e) {
            Log.e(TAG, action, e);
            return false;
        }
    }
}
