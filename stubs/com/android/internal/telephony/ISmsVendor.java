/*
 * Stand-in for the maker's ISms.isCdmaMo (whether outgoing SMS go over CDMA), which Android 15
 * lacks: no CDMA SMS path here.
 */
package com.android.internal.telephony;

import android.os.RemoteException;

public final class ISmsVendor {
    private ISmsVendor() {
    }

    public static boolean isCdmaMo(ISms smsc) throws RemoteException {
        return false;
    }
}
