/*
 * Checks AccountType's type predicates against its MAIL_TYPE_* constants, asserting matches and
 * the non-matches that show the APOP value is not taken as POP3 and the all-types value is not
 * taken as Exchange.
 */
package com.htc.util.mail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Each gateway test matches its own type only: APOP is not POP3. */
public class AccountTypeTest {

    @Test
    public void gatewayTypesAreDistinct() {
        assertTrue(AccountType.isPOP3(AccountType.MAIL_TYPE_POP3));
        assertFalse(AccountType.isPOP3(AccountType.MAIL_TYPE_APOP));
        assertTrue(AccountType.isAPOP(AccountType.MAIL_TYPE_APOP));
        assertTrue(AccountType.isIMAP4(AccountType.MAIL_TYPE_IMAP));
        assertTrue(AccountType.isSMTP(AccountType.MAIL_TYPE_SMTP));
        assertTrue(AccountType.isExchange(AccountType.MAIL_TYPE_EXCHANGE));
        assertFalse(AccountType.isExchange(AccountType.MAIL_TYPE_ALL));
    }
}
