/*
 * Stand-in for the system call log (com.android.providers.contacts' call log provider, authority
 * "call_log"): an in-memory calls table with the CallLog.Calls columns that this library reads
 * (number, date, duration, type, new). A test registers it with Robolectric.setupContentProvider
 * under CallLog.AUTHORITY.
 */
package com.android.providers.contacts;

import com.htc.standin.TableProvider;

public class CallLogProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[] {
            "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                    + " duration INTEGER, type INTEGER, new INTEGER DEFAULT 1)",
        };
    }
}
