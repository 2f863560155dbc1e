/*
 * Defines the shared constants and helpers for an uploads content provider: its authority and
 * table URIs, intent and bundle keys, status codes, the SQL that creates its batch, tags, uploads
 * and auto-upload tables, and converters between cursors, data objects, bundles and ContentValues.
 * Each table class pairs a getTableSQL with a reader and a writer. The reader looks columns up by
 * name through getColumnIndexOrThrow, and the writer fills ContentValues under the same names, so
 * a renamed column must change in all three places. AutoUploadUploadColumns reuses the batch
 * schema and conversions and adds frequency and uri columns. The static isStatus predicates
 * classify the integer codes held in the status column, either by exact value or by numeric range.
 */
package com.htc.opensense.upload;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.htc.opensense.social.data.FaceTag;

import java.io.File;

public final class Uploads {
    public static final String AUTHORITY = "com.htc.providers.uploads";

    public static final Uri AUTHORITY_URI = Uri
            .parse("content://com.htc.providers.uploads");

    public static final String RAWQUERY = "rawquery";

    public static final Uri RAWQUERY_URI = Uri.withAppendedPath(AUTHORITY_URI,
            RAWQUERY);

    public static final String HTC_UPLOADER_PACKAGE = "com.htc.providers.uploads";

    /**
     * Action of a status-change intent; the _PARAM constants that follow are extra keys, each
     * prefixed with the authority string.
     */
    public static final String INTENT_STATUS_CHANGE = "com.htc.providers.uploads.INTENT_STATUS_CHANGE";
    public static final String INTENT_PROVIDER_PARAM = "com.htc.providers.uploads.intent_provider";
    public static final String INTENT_STATUS_PARAM = "com.htc.providers.uploads.intent_status";
    public static final String INTENT_INSERT_TIME_PARAM = "com.htc.providers.uploads.intent_insert_time";
    public static final String INTENT_BATCH_ID_PARAM = "com.htc.providers.uploads.intent_batch_id";
    public static final String INTENT_COMPLETE_BATCH_ID_PARAM = "com.htc.providers.uploads.intent_complete_insert_time";
    public static final String INTENT_VISIBILITY_PARAM = "com.htc.providers.uploads.intent_visibility";
    public static final String INTENT_MODE_PARAM = "com.htc.providers.uploads.intent_mode";

    public static final String BUNDLE_STATUS_CHANGE_TIME = "message_status_change_time";
    public static final String BUNDLE_FILE_ID = "message_file_id";
    public static final String BUNDLE_FILE_STATUS = "message_file_status";
    public static final String BATCH_ID_ACTION = "UploadsObserver";
    public static final String NOTIFICATION_CLICKED_ACTION = "com.htc.intent.action.UPLOAD_NOTIFICATION_CLICKED";
    public static final String UPLOAD_COMPLETED_ACTION = "com.htc.intent.action.UPLOAD_COMPLETED";

    /**
     * Request and response actions of the auto-upload exchange; the EXTRA_AUTO_UPLOAD_ keys below
     * are plain, unprefixed extra names.
     */
    public static final String INTENT_AUTO_UPLOAD_REQUEST = "com.htc.providers.uploads.action.AUTO_UPLOAD_REQUEST";
    public static final String INTENT_AUTO_UPLOAD_RESPONSE = "com.htc.providers.uploads.action.AUTO_UPLOAD_RESPONSE";

    public static final String EXTRA_AUTO_UPLOAD_FREQUENCY = "frequency";
    public static final String EXTRA_AUTO_UPLOAD_WIFI_ONLY = "wifi_only";
    public static final String EXTRA_AUTO_UPLOAD_DAILY = "daily";
    public static final String EXTRA_AUTO_UPLOAD_DEFAULT_PRIVACY = "default_privacy";
    public static final String EXTRA_AUTO_UPLOAD_DEFAULT_ALBUM = "default_album";
    public static final String EXTRA_AUTO_UPLOAD_DEFAULT_ALBUM_PRIVACY = "default_album_privacy";
    public static final String EXTRA_AUTO_UPLOAD_DEFAULT_ALBUM_NAME = "default_album_name";
    public static final String EXTRA_AUTO_UPLOAD_GET_ALBUM = "get_album";
    public static final String EXTRA_AUTO_UPLOAD_GET_ALBUM_LIST = "get_album_list";
    public static final String EXTRA_AUTO_UPLOAD_REQUEST = "request";
    public static final String EXTRA_AUTO_UPLOAD_REQUEST_RESULT = "request_result";
    public static final String EXTRA_AUTO_UPLOAD_UPLOAD_SERVICE_COMPONENT = "upload_service_component";
    public static final String EXTRA_AUTO_UPLOAD_SERVICE_NAME = "service_name";
    public static final String EXTRA_AUTO_UPLOAD_SERVICE_TITLE = "service_title";
    public static final String EXTRA_AUTO_UPLOAD_SERVICE_ACCOUNT_TYPE = "service_account_type";
    public static final String EXTRA_AUTO_UPLOAD_IMMEDIATELY = "immediately";

    public static final String HTC_UPLOADER_AUTO_UPLOAD_SERVICE_CLASS = "com.htc.providers.uploads.AutoUploadService";

    /**
     * Values for the CONTROL column; the uploads table gives that column DEFAULT -1, which equals
     * none of them.
     */
    public static final int CONTROL_RUN = 0;
    public static final int CONTROL_PAUSE = 1;
    public static final int CONTROL_STOP = 2;
    /**
     * Status codes are tested by the predicates at the end of the class: 100-199 informational,
     * 200-299 success, 400-599 error; 300 and the 600, 700 and 800 codes lie outside both success
     * and error, so isStatusCompleted is false for them.
     */
    public static final int STATUS_WAITING = 100;
    /**
     * 188, 189, 191 and 193 are the suspended states for isStatusSuspended, while 190 alone counts
     * as pending.
     */
    public static final int STATUS_BATCH_WAITING = 188;
    public static final int STATUS_RESOURCE_WAITING = 189;
	public static final int STATUS_PENDING = 190;
	public static final int STATUS_PENDING_PAUSED = 191;
	public static final int STATUS_RUNNING = 192;
	public static final int STATUS_RUNNING_PAUSED = 193;
    /**
     * Counted as running by isStatusRunning together with STATUS_RUNNING.
     */
    public static final int STATUS_SEND_COMPLETE_NO_ACK = 194;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_REDIRECTION = 300;
    public static final int STATUS_NOT_AUTHORIZED = 401;
    public static final int STATUS_LENGTH_REQUIRED = 411;
    public static final int STATUS_PRECONDITION_FAILED = 412;
    public static final int STATUS_BAD_REQUEST = 400;
    public static final int STATUS_NOT_ACCEPTABLE = 406;
    public static final int STATUS_HTTP_SERVER_ERROR = 502;
    public static final int STATUS_ALBUM_INVALID = 700;
    public static final int STATUS_NOT_LOGIN = 802;
    /**
     * Although named successful, 800 is outside 200-299, so isStatusSuccess and isStatusCompleted
     * both return false for it.
     */
    public static final int STATUS_REQUEST_SUCCESSFUL = 800;
    public static final int STATUS_REQUEST_FAILED = 801;
    public static final int STATUS_UNKNOW_STATUS = 600;

    /*All 4xx and 5xx are error statuses.*/
    public static final int STATUS_CANCELED = 490;
    /**
     * 489 through 497 and 501 all fall in the 400-599 error range, so isStatusError and
     * isStatusCompleted are true for each of them.
     */
    public static final int STATUS_LOGIN_SESSION_INVALID = 489;
    public static final int STATUS_UNKNOWN_ERROR = 491;
    public static final int STATUS_FILE_ERROR = 492;
    public static final int STATUS_UNHANDLED_REDIRECT = 493;
    public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
    public static final int STATUS_HTTP_DATA_ERROR = 495;
    public static final int STATUS_HTTP_EXCEPTION = 496;
    public static final int STATUS_ABORT_ERROR = 497;
    public static final int STATUS_NETWORK_ERROR = 501;

    /**
     * Bundle keys for one medium; URI, MIMETYPE, TITLE and DESCRIPTION are read by
     * UploadColumns.getInsertValues(Context, Bundle, String).
     */
    public static class MediumExtra {

        public static final String URI = "com.htc.opensense.upload.URI";
        public static final String MIMETYPE = "com.htc.opensense.upload.MIMETYPE";
        public static final String TITLE = "com.htc.opensense.upload.TITLE";
        public static final String DESCRIPTION = "com.htc.opensense.upload.DESCRIPTION";
        public static final String PRIVACY = "com.htc.opensense.upload.PRIVACY";
        public static final String UPLOAD_META_DATA_LIST = "com.htc.opensense.upload.UPLOAD_META_DATA_LIST";

        private MediumExtra() {
        }
    }

    /**
     * Bundle keys for one face tag; TagColumns.getInsertValues(Bundle) stores the four position
     * and size values unscaled, in the same columns that getInsertValues(FaceTag) fills with
     * fractions times 100, so they must already be on that 0 to 100 scale.
     */
    public static class TagExtra {

        public static final String USER_ID = "com.htc.opensense.upload.USER_ID";
        public static final String TAG_X_CENTER_IN_WIDTH_PERCENT = "com.htc.opensense.upload.TAG_X_CENTER_IN_WIDTH_PERCENT";
        public static final String TAG_Y_CENTER_IN_HEIGHT_PERCENT = "com.htc.opensense.upload.TAG_Y_CENTER_IN_HEIGHT_PERCENT";
        public static final String TAG_W_IN_WIDTH_PERCENT = "com.htc.opensense.upload.TAG_W_IN_WIDTH_PERCENT";
        public static final String TAG_H_IN_HEIGHT_PERCENT = "com.htc.opensense.upload.TAG_H_IN_HEIGHT_PERCENT";
        public static final String REFERENCE_ID = "com.htc.opensense.upload.REFERENCE";

        public static final String UPLOAD_TAG_DATA_LIST = "com.htc.opensense.upload.UPLOAD_TAG_DATA_LIST";

        private TagExtra() {
        }
    }

    /**
     * Schema and row conversions for the batch table, which AutoUploadUploadColumns reuses for its
     * own table.
     */
    public static class BatchColumns implements BaseColumns {
        public static final String TABLE_NAME = "batch";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        /**
         * Single-row and directory MIME types, following Android's vnd.android.cursor.item and
         * vnd.android.cursor.dir convention.
         */
        public static final String TYPE = "vnd.android.cursor.item/batch";
        public static final String LIST_TYPE = "vnd.android.cursor.dir/batch";

        public static final String ALBUM_NAME = "album_name";
        public static final String ALBUM_ID = "album_id";
        public static final String SERVICE_PKG = "service_pkg";
        public static final String SERVICE_CLASS = "service_class";
        public static final String SERVICE_TITLE = "service_title";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String PRIVACY = "privacy";
        public static final String INSERT_TIME = "insert_time";
        public static final String CREATE_ALBUM_MODE = "create_album_mode";
        public static final String POST_TO_WALL = "post";
        public static final String MESSAGE_TEXT = "message_text";
        public static final String CATEGORY = "category";
        public static final String FREQUENCY = "frequency";
        /**
         * FREQUENCY and URI exist only in tables built by getTableSQL(String); the no-argument
         * getTableSQL leaves them out.
         */
        public static final String URI = "uri";

        private BatchColumns() {
        }

        /**
         * Create the batches table
         */
        public static String getTableSQL(String tableName) {
    		// Builds sixteen columns: _id as the autoincrement key, CREATE_ALBUM_MODE and
    		// INSERT_TIME as INTEGER, POST_TO_WALL as INTEGER defaulting to 0, and the rest as
    		// TEXT, ending with FREQUENCY and URI. The tableName argument lets
    		// AutoUploadUploadColumns get this schema under its own name. A static method here
    		// that read TABLE_NAME would always see BatchColumns.TABLE_NAME, because static fields
    		// are hidden rather than overridden.
    		return String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+"%s TEXT,"
    				+"%s INTEGER,"
    				+"%s INTEGER,"
    				+"%s INTEGER DEFAULT 0,"
    				+"%s TEXT,"
    				+"%s TEXT,"
    				+"%s TEXT,"
    				+"%s TEXT);",
					tableName,
					_ID,
					ALBUM_NAME,
					ALBUM_ID,
					SERVICE_PKG,
					SERVICE_CLASS,
					TITLE,
					DESCRIPTION,
					SERVICE_TITLE,
					PRIVACY,
					CREATE_ALBUM_MODE,
					INSERT_TIME,
					POST_TO_WALL,
					MESSAGE_TEXT,
					CATEGORY,
                    FREQUENCY,
                    URI);
    		
        }
        
        public static String getTableSQL() {
    		// Same layout as getTableSQL(String) minus FREQUENCY and URI, fourteen columns in all,
    		// always named by BatchColumns.TABLE_NAME; AutoUploadUploadColumns.getBatchData on a
    		// cursor from this table would throw at getColumnIndexOrThrow.
    		return String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+"%s TEXT,"
    				+"%s INTEGER,"
    				+"%s INTEGER,"
    				+"%s INTEGER DEFAULT 0,"
    				+"%s TEXT,"
    				+"%s TEXT);",
					/* TABLE*/  TABLE_NAME,
					/* _ID */   _ID,
					/* ALBUM_NAME */ ALBUM_NAME,
					/* ALBUM_ID */ ALBUM_ID,
					/* SERVICEPACKAGE */ SERVICE_PKG,
					/* SERVICECLASS */ SERVICE_CLASS,
					/* TITLE */    TITLE,
					/* DESCRIPTION */ DESCRIPTION,
					/* SERVICE_TITLE */ SERVICE_TITLE,
					/* PRIVACY */	PRIVACY,
					/* CREATE_ALBUM_MODE */	CREATE_ALBUM_MODE,
					/* INSERT TIME*/ INSERT_TIME,
					/* POSTTOWALL */ POST_TO_WALL,
					/* MESSAGETEXT */ MESSAGE_TEXT,
					/* CATEGORY */    CATEGORY);
        }

        /**
         * Convert cursor to the batch process
         */
        public static BatchData getBatchData(Cursor c) {
            // The cursor must already sit on a row and include every column read here, since
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column.
            // SERVICE_PKG, SERVICE_CLASS, SERVICE_TITLE, FREQUENCY and URI are not read.
            BatchData batchData = new BatchData(c.getInt(c
                    .getColumnIndexOrThrow(_ID)));
            batchData.setAlbumName(c.getString(c
                    .getColumnIndexOrThrow(ALBUM_NAME)));
            batchData.setAlbumId(c.getString(c
                    .getColumnIndexOrThrow(ALBUM_ID)));
            batchData.setTitle(c.getString(c.getColumnIndexOrThrow(TITLE)));
            batchData.setDescription(c.getString(c
                    .getColumnIndexOrThrow(DESCRIPTION)));
            batchData.setPrivacy(c.getString(c.getColumnIndexOrThrow(PRIVACY)));
            batchData.setMode(c.getInt(c.getColumnIndexOrThrow(CREATE_ALBUM_MODE)));
            batchData.setInsertTime(c.getInt(c.getColumnIndexOrThrow(INSERT_TIME)));
            // Only a stored 1 maps to true; any other number gives false.
            boolean needToPost = (1 == c.getShort(c.getColumnIndexOrThrow(POST_TO_WALL)));
            batchData.setPostToWall(needToPost);
            batchData.setMessageToPost(c.getString(c.getColumnIndexOrThrow(MESSAGE_TEXT)));
            batchData.setCategory(c.getString(c.getColumnIndexOrThrow(CATEGORY)));
            return batchData;
        }
        
        /**
         * Builds the row for a new batch: album, text, privacy, mode, post flag and category come
         * from batchData, the service package and class from componentName, and SERVICE_TITLE from
         * title. _ID and INSERT_TIME are not put.
         */
        public static ContentValues getInsertValues(BatchData batchData,
                ComponentName componentName, String title) {
            ContentValues values = new ContentValues();

            values.put(Uploads.BatchColumns.ALBUM_NAME, batchData.getAlbumName());
            values.put(Uploads.BatchColumns.ALBUM_ID, batchData.getAlbumId());
            values.put(Uploads.BatchColumns.SERVICE_PKG, componentName.getPackageName());
            values.put(Uploads.BatchColumns.SERVICE_CLASS, componentName.getClassName());
            values.put(Uploads.BatchColumns.SERVICE_TITLE, title);
            values.put(Uploads.BatchColumns.TITLE, batchData.getTitle());
            values.put(Uploads.BatchColumns.DESCRIPTION, batchData.getDescription());
            values.put(Uploads.BatchColumns.PRIVACY, batchData.getPrivacy());
            values.put(Uploads.BatchColumns.CREATE_ALBUM_MODE, batchData.getMode());
            // A Boolean put here lands in SQLite as 1 or 0, the form getBatchData compares
            // against.
            values.put(Uploads.BatchColumns.POST_TO_WALL, batchData.isPostToWall());
            values.put(Uploads.BatchColumns.MESSAGE_TEXT, batchData.getMessageToPost());
            values.put(Uploads.BatchColumns.CATEGORY, batchData.getCategory());

            return values;
        }

    }

    /**
     * Not instantiable; every member is static or nested.
     */
    private Uploads() {
    }

    /**
     * Schema and conversions for face tags; the columns hold percentages while FaceTag carries
     * fractions, so the FaceTag conversions scale by 100 in each direction.
     */
    public static class TagColumns implements BaseColumns {
        public static final String TABLE_NAME = "tags";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);
        public static final String TYPE = "vnd.android.cursor.item/tags";
        public static final String LIST_TYPE = "vnd.android.cursor.dir/tags";

        public static final String TAG_USER = "tag_user";
        public static final String TAG_XPW = "tag_xInpw";
        public static final String TAG_YPH = "tag_yInph";
        public static final String TAG_WPW = "tag_wInpw";
        public static final String TAG_HPH = "tag_hInph";

        public static final String DATA_ID = "dataId";

        private TagColumns() {
        }

        /**
         * Create the tags table
         */
        public static String getTableSQL() {
    		// Seven columns: _id key, TAG_USER as TEXT, and the four percentage values and DATA_ID
    		// as INTEGER.
    		return String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT," +
    				" %s TEXT," +
    				"%s INTEGER," +
    				"%s INTEGER," +
    				"%s INTEGER,"+
    				"%s INTEGER,"+
    				"%s INTEGER);",
    				TABLE_NAME,
    				_ID,
    				TAG_USER,
    				TAG_XPW,
    				TAG_YPH,
    				TAG_WPW,
    				TAG_HPH,
    				DATA_ID);
        }

        /**
         * Convert cursor to the face tag process
         */
        public static FaceTag getTag(Cursor c) {
            FaceTag faceTag = new FaceTag();
            // The cursor must be on a row and include each column below, or getColumnIndexOrThrow
            // throws; DATA_ID is not read.
            faceTag.id = c.getString(c.getColumnIndexOrThrow(TagColumns._ID));
            faceTag.tagged_uid = c.getString(c
                    .getColumnIndexOrThrow(TagColumns.TAG_USER));

            // Stored percentages become fractions: 50 in TAG_XPW gives center_x 0.5.
            faceTag.center_x = 0.01f * c.getFloat(c
                    .getColumnIndexOrThrow(TagColumns.TAG_XPW));
            faceTag.center_y = 0.01f * c.getFloat(c
                    .getColumnIndexOrThrow(TagColumns.TAG_YPH));
            faceTag.width = 0.01f * c.getFloat(c
                    .getColumnIndexOrThrow(TagColumns.TAG_WPW));
            faceTag.height = 0.01f * c.getFloat(c
                    .getColumnIndexOrThrow(TagColumns.TAG_HPH));
            return faceTag;
        }

        /**
         * Inverse of getTag: center_x 0.25 is stored as 25. Neither this nor the Bundle overload
         * sets _ID or DATA_ID.
         */
        public static ContentValues getInsertValues(FaceTag tag) {
            ContentValues values = new ContentValues();
            values.put(TagColumns.TAG_USER, tag.tagged_uid);

            values.put(TagColumns.TAG_XPW, 100f * tag.center_x);
            values.put(TagColumns.TAG_YPH, 100f * tag.center_y);
            values.put(TagColumns.TAG_WPW, 100f * tag.width);
            values.put(TagColumns.TAG_HPH, 100f * tag.height);
            return values;
        }

        /**
         * Bundle.getFloat yields 0 for an absent key and getString yields null, so a missing entry
         * stores 0 or null instead of failing.
         */
        public static ContentValues getInsertValues(Bundle faceTag) {
            ContentValues values = new ContentValues();
            values.put(
                    TagColumns.TAG_USER,
                    faceTag.getString(Uploads.TagExtra.USER_ID));
            values.put(
                    TagColumns.TAG_XPW,
                    faceTag.getFloat(TagExtra.TAG_X_CENTER_IN_WIDTH_PERCENT));

            values.put(
                    TagColumns.TAG_YPH,
                    faceTag.getFloat(Uploads.TagExtra.TAG_Y_CENTER_IN_HEIGHT_PERCENT));
            values.put(
                    TagColumns.TAG_WPW,
                    faceTag.getFloat(Uploads.TagExtra.TAG_W_IN_WIDTH_PERCENT));
            values.put(
                    TagColumns.TAG_HPH,
                    faceTag.getFloat(Uploads.TagExtra.TAG_H_IN_HEIGHT_PERCENT));

            return values;
        }
    }

    /**
     * Schema and conversions for the uploads table, one row per medium; the MetaDataColumns names
     * are columns of this same table.
     */
    public static class UploadColumns implements BaseColumns  {

        public static final String TABLE_NAME = "uploads";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final String TYPE = "vnd.android.cursor.item/upload";
        public static final String LIST_TYPE = "vnd.android.cursor.dir/upload";

        public static final String BATCH_ID = "batch_id";
        public static final String STATUS = "status";
        public static final String INSERT_TIME = "insert_time";
        public static final String STATUS_CHANGE_TIME = "status_change_time";
        public static final String LAST_MODIFICATION = "lastmod";
        public static final String TOTAL_BYTES = "total_bytes";
        public static final String CURRENT_BYTES = "current_bytes";
        public static final String RESP_STATUS =  "resp_status";
        public static final String CONTROL = "control";
        public static final String FAILED_CONNECTIONS = "fail_connections";

        private UploadColumns() {
        }

        /**
         * Names of the per-medium columns; UploadColumns.getTableSQL creates them, and there is no
         * separate table for them.
         */
        public static class MetaDataColumns {

            public static final String MEDIUM_URI = "medium_uri";
            public static final String MIME_TYPE = "mime_type";
            public static final String TITLE = "title";
            public static final String DESCRIPTION = "description";
            public static final String PRIVACY = "privacy";

            /**
             * _ID here resolves to BaseColumns._ID through the enclosing UploadColumns, because
             * this nested class implements no interface itself.
             */
            public static final String[] METADATA_PROJECTIONS = new String[] {
                    _ID,
                    MEDIUM_URI,
                    MIME_TYPE,
                    TITLE,
                    DESCRIPTION,
                    PRIVACY
            };

            private MetaDataColumns() {
            }

            /**
             * Copies the five metadata fields onto the caller's values and returns that same
             * object; data.getUri() must not be null, because toString is called on it.
             */
            public static ContentValues combineInsertValues(ContentValues values, PhotoMetaData data) {
                values.put(MetaDataColumns.MEDIUM_URI, data.getUri().toString());
                values.put(MetaDataColumns.MIME_TYPE, data.getMimeType());
                values.put(MetaDataColumns.TITLE, data.getTitle());
                values.put(MetaDataColumns.DESCRIPTION, data.getDescription());
                values.put(MetaDataColumns.PRIVACY, data.getPrivacy());

                return values;
            }

            /**
             * Convert cursor to the data process
             * @return PhotoMetaData
             */
            public static PhotoMetaData getMetaData(Cursor c) {

                // MEDIUM_URI must hold a string because it goes straight to Uri.parse; the cursor
                // must be on a row holding every column in METADATA_PROJECTIONS.
                PhotoMetaData uploadData = new PhotoMetaData();
                uploadData.setId(c.getInt(c.getColumnIndexOrThrow(_ID)));
                uploadData.setUri(Uri.parse(c.getString(c.getColumnIndexOrThrow(MEDIUM_URI))));
                uploadData.setMimeType(c.getString(c.getColumnIndexOrThrow(MIME_TYPE)));
                uploadData.setTitle(c.getString(c.getColumnIndexOrThrow(TITLE)));
                uploadData.setDescription(c.getString(c.getColumnIndexOrThrow(DESCRIPTION)));
                uploadData.setPrivacy(c.getString(c.getColumnIndexOrThrow(PRIVACY)));

                return uploadData;
            }
        }

        public static final String[] UPLOAD_PROJECTIONS = new String[] {
            _ID,
            BATCH_ID,
            STATUS,
            INSERT_TIME,
            STATUS_CHANGE_TIME,
            STATUS_CHANGE_TIME,
            LAST_MODIFICATION,
            TOTAL_BYTES,
            CURRENT_BYTES,
            RESP_STATUS,
            CONTROL,
            FAILED_CONNECTIONS
        };

        /**
         * Fills the medium columns and TOTAL_BYTES from the URI and returns the caller's values. A
         * content URI is queried through the resolver and its first row is used; any other URI is
         * treated as a local file. The title is filled only when empty, mimeType is replaced
         * whenever the provider row has that column, and DESCRIPTION is never set here.
         */
        public static ContentValues combineInsertValues(
                ContentValues values, Context context, Uri uri, String title, String mimeType, String privacy) {
            // Stays 0 when the size cannot be read: a null or empty cursor, a size column at index
            // 0 or absent, or a file that does not exist.
            long length = 0;
            if ("content".equals(uri.getScheme())) {
                Cursor metadata = context.getContentResolver().query(
                        uri, null, null, null, null);
                if (metadata != null) {
                    // Only the first row is used; each value below is taken only when its column
                    // index is greater than zero.
                    if (metadata.moveToNext()) {
                        int size_idx = metadata
                                .getColumnIndex(MediaStore.MediaColumns.SIZE);
                        int title_idx = metadata
                                .getColumnIndex(MediaStore.MediaColumns.TITLE);
                        int data_idx = metadata
                                .getColumnIndex(MediaStore.MediaColumns.DATA);
                        int mime_type_idx = metadata
                                .getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                        if (size_idx > 0) {
                            length = metadata.getInt(size_idx);
                        }
                        if (TextUtils.isEmpty(title) && title_idx > 0) {
                            // if title isn't defined and we can read the title information from ContentProvider, read it.
                            title = metadata.getString(title_idx);
                        }
                        if (data_idx > 0 && metadata.getString(data_idx) != null) {
                            File file = new File(metadata.getString(data_idx));
                            if (file.canRead()) {
                                uri = Uri.fromFile(file);
                            }
                        }
                        if (mime_type_idx > 0) {
                            // Overrides any mimeType the caller passed, even with null when the
                            // provider's value is null.
                            mimeType = metadata.getString(mime_type_idx);
                        }
                    }
                    // Reached on both the found-row and the empty-cursor paths, so the cursor is
                    // closed in each.
                    metadata.close();
                }
            }else{
                File file = new File(uri.getPath());
                if (file.exists()) {
                    length = file.length();
                    if (TextUtils.isEmpty(title)) {
                        title = file.getName();
                    }
                }
            }

            // STATUS and DESCRIPTION are not put here; the getInsertValues overloads add them.
            values.put(UploadColumns.MetaDataColumns.MEDIUM_URI, uri.toString());
            values.put(UploadColumns.MetaDataColumns.TITLE, title);
            values.put(UploadColumns.MetaDataColumns.MIME_TYPE, mimeType);
            values.put(UploadColumns.MetaDataColumns.PRIVACY, privacy);
            values.put(UploadColumns.TOTAL_BYTES, length);

            return values;
        }
        /**
         * Passes a null title so that combineInsertValues takes it from the provider row or the
         * file name, then marks the new row STATUS_RESOURCE_WAITING.
         */
        public static ContentValues getInsertValues(Context context, Uri uri, String privacy, String mimeType) {

            ContentValues values = new ContentValues();
            combineInsertValues(values, context, uri, null, mimeType, privacy);
            values.put(UploadColumns.STATUS, STATUS_RESOURCE_WAITING);

            return values;
        }
        
        /**
         * Same as the four-argument overload, plus DESCRIPTION.
         */
        public static ContentValues getInsertValues(Context context, Uri uri, String privacy, String mimeType, String description) {
            
            ContentValues values = new ContentValues();
            combineInsertValues(values, context, uri, null, mimeType, privacy);
            values.put(UploadColumns.MetaDataColumns.DESCRIPTION, description);
            values.put(UploadColumns.STATUS, STATUS_RESOURCE_WAITING);
            
            return values;
        }

        /**
         * The bundle's URI entry must be present, because its string goes directly to Uri.parse.
         * The bundle's title is kept unless empty, while its MIME type can be replaced by the
         * provider's.
         */
        public static ContentValues getInsertValues(Context context, Bundle mediumData, String privacy) {

            ContentValues values = new ContentValues();

            String title = mediumData.getString(Uploads.MediumExtra.TITLE);
            String mimeType = mediumData.getString(Uploads.MediumExtra.MIMETYPE);
            Uri uri =  Uri.parse(mediumData.getString(Uploads.MediumExtra.URI));
            combineInsertValues(values, context, uri, title, mimeType, privacy);

            values.put(UploadColumns.MetaDataColumns.DESCRIPTION, mediumData.getString(Uploads.MediumExtra.DESCRIPTION));

            values.put(UploadColumns.STATUS, STATUS_RESOURCE_WAITING);

            return values;
        }

        /**
         * Create the uploads table
         */
        public static String getTableSQL() {
    		// Seventeen placeholders in total: the table name, the _id key, INTEGER columns for
    		// the batch, times, status, byte counts, CONTROL (default -1) and failure count,
    		// RESP_STATUS as TEXT, and the five MetaDataColumns as TEXT. Column types are fixed by
    		// position, so the arguments must stay in the order of the placeholders.
    		return String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,"
    				+" %s INTEGER,"
    				+" %s INTEGER,"
    				+" %s INTEGER,"
    				+" %s INTEGER,"
    				+"%s INTEGER,"
    				+"%s INTEGER,"
    				+"%s INTEGER,"
    				+"%s TEXT,"
    				+"%s INTEGER DEFAULT -1,"
    				+"%s INTEGER,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
    				+" %s TEXT,"
                    +" %s TEXT);",
					/* TABLE*/  TABLE_NAME,
					/* _ID */   _ID,
					/* BATCH_ID */ BATCH_ID,
					/* INSERT TIME*/ INSERT_TIME,
					/* STATUS */ STATUS,
					/* STATUS CHANGE TIME */ STATUS_CHANGE_TIME,
					/* LAST MODIFICATION */ LAST_MODIFICATION,
					/* TOTAL BYTES */ TOTAL_BYTES,
					/* CURRENT TOTAL BYTES*/ CURRENT_BYTES,
					/* RESP STATUS */ RESP_STATUS,
					/* CONTROL */ CONTROL,
					/* FAILED CONNECTIONS */ FAILED_CONNECTIONS,
					/* MEDIUM URI */ UploadColumns.MetaDataColumns.MEDIUM_URI,
					/* MIME TYPE */ UploadColumns.MetaDataColumns.MIME_TYPE,
					/* TITLE */    UploadColumns.MetaDataColumns.TITLE,
					/* DESCRIPTION */ UploadColumns.MetaDataColumns.DESCRIPTION,
					/* PRIVACY */	UploadColumns.MetaDataColumns.PRIVACY);
    	}
    }

    /**
     * Reuses the batch schema under its own table name and adds FREQUENCY and URI; its static
     * fields and methods hide those of BatchColumns instead of overriding them, so callers get
     * this behaviour only by naming this class.
     */
    public static class AutoUploadUploadColumns extends BatchColumns {
        public static final String TABLE_NAME = "auto_upload_uploads";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        public static final String CATEGORY_AUTO = "auto";

        private AutoUploadUploadColumns() {
            super();
        }

        /**
         * Create the auto upload table
         */
        public static String getTableSQL() {
            // Passing TABLE_NAME explicitly yields the sixteen-column schema named
            // auto_upload_uploads.
            return BatchColumns.getTableSQL(TABLE_NAME);
        }

        /**
         * Convert cursor to the batch process
         */
        public static BatchData getBatchData(Cursor c) {
            // Fills the common fields through BatchColumns.getBatchData, then the two extra
            // columns; the cursor must come from a table that has FREQUENCY and URI.
            BatchData batchData = BatchColumns.getBatchData(c);
            batchData
                    .setFrequency(c.getString(c
                            .getColumnIndexOrThrow(BatchColumns.FREQUENCY)));
            batchData.setUri(c.getString(c
                    .getColumnIndexOrThrow(BatchColumns.URI)));
            return batchData;
        }

        public static ContentValues getInsertValues(BatchData batchData,
                ComponentName componentName, String title) {
            // Starts from the batch values and adds FREQUENCY and URI, which
            // BatchColumns.getInsertValues leaves out.
            ContentValues values = BatchColumns.getInsertValues(batchData,
                    componentName, title);

            values.put(BatchColumns.FREQUENCY, batchData.getFrequency());
            values.put(BatchColumns.URI, batchData.getUri());

            return values;
        }
    }

    /**
     * True for 188, 189, 191 and 193; all of these lie in 100-199, so isStatusInformational is
     * true for them as well.
     */
    public static boolean isStatusSuspended(int status) {
        return (status == STATUS_PENDING_PAUSED) ||
               (status == STATUS_RUNNING_PAUSED) ||
               (status == STATUS_BATCH_WAITING) ||
               (status == STATUS_RESOURCE_WAITING);
    }

    /**
     * Exact match on 190; other waiting states such as 188, 189 and 191 return false.
     */
    public static boolean isStatusPending(int status) {
        return (status == STATUS_PENDING);
	}

    /**
     * Exact matches on 192 and 194; 193 is paused and counts as suspended instead.
     */
    public static boolean isStatusRunning(int status) {
        return (status == STATUS_RUNNING) ||
               (status == STATUS_SEND_COMPLETE_NO_ACK);
    }
    public static boolean isStatusInformational(int status) {
        return (status >= 100 && status < 200);
    }
    
    public static boolean isStatusSuccess(int status) {
        return (status >= 200 && status < 300);
    }

    /**
     * Covers every code from 400 to 599, so both the client and server subsets below fall inside
     * it, while 600 is outside.
     */
    public static boolean isStatusError(int status) {
        return (status >= 400 && status < 600);
    }

    /**
     * The range starts at 496, not 500, so STATUS_HTTP_EXCEPTION and STATUS_ABORT_ERROR count
     * here, and 496 through 500 also satisfy isStatusClientError.
     */
    public static boolean isStatusServerError(int status) {
        return (status >= STATUS_HTTP_EXCEPTION && status < 600);
    }

    /**
     * The upper bound 501 is exclusive, so 500 is included and STATUS_NETWORK_ERROR is not.
     */
    public static boolean isStatusClientError(int status) {
        return (status >= 400 && status < 501);
    }

    /**
     * Returns whether the status is a success or an error.
     */
    public static boolean isStatusCompleted(int status) {
        // True in the success or error range: 200 and 490 give true, while 192, 600 and 800 give
        // false.
        return (status >= 200 && status < 300) ||
                (status >= 400 && status < 600);
    }
}
