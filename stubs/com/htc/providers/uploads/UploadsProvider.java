/*
 * Stand-in for the uploads provider app (authority com.htc.providers.uploads): keeps the batch,
 * item and tag tables of the upload queue contract in SQLite. A path is a table, optionally
 * followed by a row id (TableProvider's paths); a test registers it with
 * Robolectric.setupContentProvider.
 */
package com.htc.providers.uploads;

import com.htc.opensense.upload.Uploads;
import com.htc.standin.TableProvider;

public class UploadsProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[] {
            Uploads.BatchColumns.getTableSQL(),
            Uploads.UploadColumns.getTableSQL(),
            Uploads.TagColumns.getTableSQL(),
            Uploads.AutoUploadUploadColumns.getTableSQL(),
        };
    }
}
