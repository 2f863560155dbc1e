package com.htc.util.mail;

/**
 * This class defines the email gateway types of the device
 * 
 */
public class AccountType{

	/**
	 * Unknown email gateway type
	 */
	public static final int MAIL_TYPE_UNKNOWN = -1;

	/**
	 * POP3 email gateway type
	 */
    public static final int MAIL_TYPE_POP3 = 0;
    
	/**
	 * APOP email gateway type
	 */
    public static final int MAIL_TYPE_APOP = 1;
    
	/**
	 * IMAP4 email gateway type
	 */
    public static final int MAIL_TYPE_IMAP = 2;
    
	/**
	 * SMTP email gateway type
	 */
    public static final int MAIL_TYPE_SMTP = 3;
    
	/**
	 * Exchange email gateway type
	 */
    public static final int MAIL_TYPE_EXCHANGE = 4;
    
	/**
	 * Combined account	
	 */
    public static final int MAIL_TYPE_ALL = 5;
    
    /**
     * These security values reuse 0..2 from the gateway type values, so never pass one to the isX
     * helpers below.
     */
    public static final int MAIL_ACCOUNT_SECURITY_NONE = 0;
    public static final int MAIL_ACCOUNT_SECURITY_SSL = 1;
    public static final int MAIL_ACCOUNT_SECURITY_TLS = 2;
    
    /**
     * Check if POP3
     * 
     * @param type email gateway type
     * @return POP3 or not
     */

    public static final boolean isPOP3(int type) {
        // Exact match only: APOP has its own value, so isPOP3 is false for it and callers wanting
        // both must also test isAPOP.
        return type == MAIL_TYPE_POP3;
    }

    /**
     * Check if IMAP4
     * 
     * @param type email gateway type
     * @return IMAP4 or not
     */
    public static final boolean isIMAP4(int type) {
        return type == MAIL_TYPE_IMAP;
    }

    /**
     * Check if APOP
     * 
     * @param type email gateway type
     * @return APOP or not
     */
    public static final boolean isAPOP(int type) {
        return type == MAIL_TYPE_APOP;
    }

    /**
     * Check if SMTP
     * 
     * @param type email gateway type
     * @return SMTP or not
     */
    public static final boolean isSMTP(int type) {
        return type == MAIL_TYPE_SMTP;
    }

    /**
     * Check if Exchange
     * 
     * @param type email gateway type
     * @return Exchange or not
     */
    public static final boolean isExchange(int type) {
        return type == MAIL_TYPE_EXCHANGE;
    }

}
