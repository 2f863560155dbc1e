package com.htc.util.mail;

/**
 * Receives the changes of one mail account: folders and messages added or deleted, and syncs.
 */
public interface IAccountListener {
    void onFolderCreated(long accountId, long folderId, long reserved);

    void onFolderDeleted(long accountId, long folderId, long reserved);

    void onMessageAdded(long accountId, long folderId, long messageId, long reserved);

    void onMessageDeleted(long accountId, long folderId, long messageId, long reserved);

    void onNewMessages(long accountId, int count);

    void onAccountSync(long accountId);

    void onAccountSyncCompleted(long accountId);
}
