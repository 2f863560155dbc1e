/*
 * Stand-in for the maker's additions to android.provider.MediaStore, which Android 15 lacks: the
 * backup view of the files table is the files table itself here, and no ink image store exists.
 */
package android.provider;

import android.net.Uri;

public final class MediaStoreVendor {
    private MediaStoreVendor() {
    }

    public static Uri getBackupContentUri(String volumeName) {
        return MediaStore.Files.getContentUri(volumeName);
    }

    public static Uri getBackupContentUri(String volumeName, long seq) {
        return MediaStore.Files.getContentUri(volumeName, seq);
    }

    public static Uri getHtcInkContentUri(String volumeName) {
        return null;
    }
}
