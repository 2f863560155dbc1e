/*
 * Groups phonebook constants, a column name and two column indexes, in a nested class whose
 * private constructor blocks instantiation.
 */
package com.htc.provider;

public class IccContract {

    public static final class IccPhonebook{
        private IccPhonebook() {
        } 
        
        public static final String PHONE_TYPE = "phoneType";

        public static final int PHONE_TYPE_COLUMN_TYPE = 1;

        public static int RECORD_COLUMN_RECORD = 0;

        
    }
}
