/*
 * Stand-in for the maker's additions to android.media.MediaMetadataRetriever (extractHtcMetadata
 * and getBackupPath), which Android 15 lacks. The maker's media parser is not here: no file
 * yields its extra metadata. The path of a data source given by name is kept (setBackupPath, as
 * the maker's setDataSource(String) and setDataSource(String, Map) keep it) and answered as the
 * retriever's backup path.
 */
package android.media;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class MediaMetadataRetrieverVendor {
    private static final Map<MediaMetadataRetriever, String> sPaths =
            Collections.synchronizedMap(new WeakHashMap<MediaMetadataRetriever, String>());

    private MediaMetadataRetrieverVendor() {
    }

    public static byte[] extractHtcMetadata(MediaMetadataRetriever retriever, int key) {
        return null;
    }

    public static void setBackupPath(MediaMetadataRetriever retriever, String path) {
        sPaths.put(retriever, path);
    }

    public static String getBackupPath(MediaMetadataRetriever retriever) {
        return sPaths.get(retriever);
    }
}
