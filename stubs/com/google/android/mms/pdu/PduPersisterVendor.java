/*
 * Stand-in for the maker's persist properties on com.google.android.mms.pdu.PduPersister, which
 * Android 15 lacks: nothing here reads them, so they are accepted.
 */
package com.google.android.mms.pdu;

import android.os.Bundle;

public final class PduPersisterVendor {
    private PduPersisterVendor() {
    }

    public static void setProperties(PduPersister persister, Bundle bundle) {
    }

    public static void clearProperties(PduPersister persister) {
    }
}
