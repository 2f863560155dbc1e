package com.htc.util.mail;

/**
 * Told when the list of mail accounts has changed.
 */
public interface IMailManagerListener {
    void onAccountRefresh();
}
