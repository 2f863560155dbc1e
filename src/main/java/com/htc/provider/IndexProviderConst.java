package com.htc.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class IndexProviderConst
{
    /**
     * Instance field holding the same string as AUTHORITY; the URIs below are built from the
     * static AUTHORITY.
     */
    private final String mAuthority = "vo.contentprovider.DataStorageProvider";

    public static final String AUTHORITY = "vo.contentprovider.DataStorageProvider";

    public static final String PREFS_NAMEFILE = "Ink_Search_Preferences";

    public static final String EXTRA_LANGUAGE = "Language";

    public static final Uri CONTENT_URI = Uri.parse("content://"
            + IndexProviderConst.AUTHORITY);

    public static final String URI_SEGMENT_INK = "ink";
    public static final Uri INK_URI = Uri.parse("content://"
            + IndexProviderConst.AUTHORITY + "/" + URI_SEGMENT_INK);

    public static final String URI_SEGMENT_INDEX = "index";
    public static final Uri INDEX_URI = Uri.parse("content://"
            + IndexProviderConst.AUTHORITY + "/" + URI_SEGMENT_INDEX);

    public static final String URI_SEGMENT_NOTE = "note";
    public static final Uri NOTE_URI = Uri.parse("content://"
            + IndexProviderConst.AUTHORITY + "/" + URI_SEGMENT_NOTE);

    public static final String URI_SEGMENT_PRIORITY = "priority";
    public static final Uri PRIORITY_URI = Uri.parse("content://"
            + IndexProviderConst.AUTHORITY + "/" + URI_SEGMENT_PRIORITY);

    public static final String URI_SEGMENT_IDS = "ids";
    public static final Uri IDS_URI = Uri.parse("content://"
            + IndexProviderConst.AUTHORITY + "/" + URI_SEGMENT_IDS);

    public static final String URI_SEGMENT_INDEXED_IDS = "indexed";
    public static final Uri INDEXED_IDS_URI = Uri.parse("content://"
            + IndexProviderConst.AUTHORITY + "/" + URI_SEGMENT_INDEXED_IDS);

    public static final String URI_SEGMENT_UNINDEXED_IDS = "unindexed";
    public static final Uri UNINDEXED_IDS_URI = Uri.parse("content://"
            + IndexProviderConst.AUTHORITY + "/"
            + URI_SEGMENT_UNINDEXED_IDS);

    public static final String INDEXER_LANGUAGE_CHANGED = "com.htc.notes.INK_INDEXER_LANGUAGE_CHANGED";

    public static final String INDEXER_LANGUAGE = "KEY_INDEXER_LANGUAGE";

    public static final String INDEXER_START_INTENT = "com.htc.notes.INK_INDEXER_SERVICE_START";

    public static final String INDEXER_STOP_INTENT = "com.htc.notes.INK_INDEXER_SERVICE_STOP";

    /**
     * BaseColumns already declares _ID as "_id", so KEY_NOTE_ID names that same column.
     */
    public static interface IndexBaseColumns extends BaseColumns
    {
        public static final String KEY_NOTE_ID = "_id";

        public static final String KEY_NOTE_INK = "ink";

        public static final String KEY_NOTE_INDEX = "searchIndex";

        public static final String KEY_INDEX_LANGUAGE = "language";

        public static final String KEY_NOTE_PRIORITY = "priority";

        public static final String KEY_NOTE_MODIFIED = "modified";
    }
}
