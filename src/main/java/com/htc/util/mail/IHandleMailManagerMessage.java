package com.htc.util.mail;

/**
 * Handles the Mail app's change broadcasts that MailMessageReceiver takes in.
 */
public interface IHandleMailManagerMessage {
    void onHandleAccountRefresh();

    void onHandleAccountSyncStart(long accountID);

    void onHandleAccountSyncFinish(long accountID);

    void onHandleFoldersChange();

    void onHandleMessageChange();
}
