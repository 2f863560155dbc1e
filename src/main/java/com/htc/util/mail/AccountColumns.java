package com.htc.util.mail;

/**
 * Columns of the Mail app's accounts table, as MailUtils.sACCOUNT_PROJECTION reads them.
 */
public interface AccountColumns {
}
