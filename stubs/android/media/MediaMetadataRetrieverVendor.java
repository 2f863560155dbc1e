/*
 * Stand-in for the maker's additions to android.media.MediaMetadataRetriever (extractHtcMetadata
 * and getBackupPath), which Android 15 lacks. The maker's media parser is not here: no file
 * yields its extra metadata, and no backup path is known.
 */
package android.media;

public final class MediaMetadataRetrieverVendor {
    private MediaMetadataRetrieverVendor() {
    }

    public static byte[] extractHtcMetadata(MediaMetadataRetriever retriever, int key) {
        return null;
    }

    public static String getBackupPath(MediaMetadataRetriever retriever) {
        return null;
    }
}
