/*
 * Stand-in for the maker's NFC lock on android.nfc.INfcAdapter (lockNfc), which Android 15 lacks:
 * no NFC
 * controller here, so each request is accepted.
 */
package android.nfc;

import android.os.RemoteException;

public final class INfcAdapterVendor {
    private INfcAdapterVendor() {
    }

    public static boolean lockNfc(INfcAdapter adapter, boolean lock) throws RemoteException {
        return true;
    }
}
