package com.htc.util.mail;

/**
 * Receives the messages of an asynchronous message query, then its result code (0 done, 1 failed).
 */
public interface IMailMessageListener {
    void onMessageRetrieved(MailMessage message);

    void onMessageRetrieveResult(int token, int resultCode);
}
