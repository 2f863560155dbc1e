/*
 * Stand-in for the maker's NFC lock on android.nfc.INfcAdapter (lockNfc), which Android 15 lacks:
 * no NFC controller here; the lock state asked for is kept, and the request is answered as taken.
 */
package android.nfc;

import android.os.RemoteException;

public final class INfcAdapterVendor {
    private static boolean sLocked;

    private INfcAdapterVendor() {
    }

    public static boolean lockNfc(INfcAdapter adapter, boolean lock) throws RemoteException {
        sLocked = lock;
        return true;
    }
}
