package com.htc.util.mail;

/**
 * An attachment of a MailMessage; MailMessage.release() releases each one.
 */
public class Attachment {
    public void release() {
    }
}
