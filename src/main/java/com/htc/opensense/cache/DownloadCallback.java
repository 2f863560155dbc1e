/*
 * Both methods run on the thread that performed the download, not on the caller's thread.
 */
package com.htc.opensense.cache;

import android.net.Uri;
import android.os.Bundle;

/** Told by {@link CacheManager} how a download ended; the options are the ones it was asked with. */
public interface DownloadCallback {
    void onDownloadSuccess(Uri localUri, Bundle options);

    void onDownloadError(Exception e, Bundle options);
}
