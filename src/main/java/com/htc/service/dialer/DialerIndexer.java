/*
 * Defines only INDEX_ANONYMOUS, the index -1 given to a record that belongs to no section.
 */
package com.htc.service.dialer;

/**
 * Section indexes of the dialer's search list: section 0 holds call-log entries
 * (SearchableObject.INDEX_CALLLOG); a record that belongs to no section is anonymous.
 */
public class DialerIndexer {
    public static final int INDEX_ANONYMOUS = -1;
}
