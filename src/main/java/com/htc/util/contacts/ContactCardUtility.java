package com.htc.util.contacts;

import android.content.Intent;

/**
 * Every intent builder here returns null, so callers must check for null before starting an
 * activity with the result.
 */
public class ContactCardUtility {

    /**
     * Values for the type argument of the two-argument builders. Those builders return null
     * whatever type is given.
     */
    public static final int CONTACT_CARD_DETAIL = 0x01;
    public static final int CONTACT_CARD_MESSAGE = 0x02;
    public static final int CONTACT_CARD_MAIL = 0x03;
    public static final int CONTACT_CARD_CALL = 0x04;

    /**
     * Constructor shall not be called.
     */
    private ContactCardUtility() {

    }

    /**
     * Unknown contact card intent with phone number; always returns null.
     * @param phoneNumber The phone number of unknown caller.
     */
    public static final Intent getViewUnknownContactCardWithNumberIntent(final String phoneNumber) {
        return null;
    }

    /**
     * @see {@link #getViewUnknownContactCardWithNumberIntent(String)}
     * @param phoneNumber The phone number of unknown caller.
     * @param type {@link #CONTACT_CARD_DETAIL},{@link #CONTACT_CARD_MESSAGE},{@link #CONTACT_CARD_MAIL},{@link #CONTACT_CARD_CALL}
     */
    public static final Intent getViewUnknownContactCardWithNumberIntent(final String phoneNumber, final int type) {
        // type is never checked, so any value, listed or not, yields null.
        return null;
    }

    /**
     * @see {@link #getViewUnknownContactCardWithNumberIntent(String)}
     * @param phoneNumber The phone number of unknown caller.
     */
    public static final Intent getViewUnknownContactCardWithSpecialNumberIntent(final String phoneNumber) {
        return null;
    }


    /**
     * Unknown contact card intent with email; always returns null.
     * @param mail The email of unknown caller.
     */
    public static final Intent getViewUnknownContactCardWithMailIntent(final String mail) {
        return null;
    }

    /**
     * @see {@link #getViewUnknownContactCardWithMailIntent(String)}
     * @param mail The mail of unknown caller.
     * @param type {@link #CONTACT_CARD_DETAIL},{@link #CONTACT_CARD_MESSAGE},{@link #CONTACT_CARD_MAIL},{@link #CONTACT_CARD_CALL}
     */
    public static final Intent getViewUnknownContactCardWithMailIntent(final String mail,
            final int type) {
        return null;
    }
}
