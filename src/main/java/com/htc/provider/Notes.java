/*
 * Defines the public contract of a notes content provider: one authority, content URIs for each
 * table, column-name constants, status and sync-type codes, and intent action and extra-key
 * strings. The static URI fields are built from AUTHORITY_URI by appending one path segment per
 * table. The getters layer further path segments onto those table URIs: an id, a rule keyed by a
 * column-name constant, and sometimes a key string. The nested column classes hold only string
 * constants, and the URI builders compare their rule argument against them by string value.
 */
package com.htc.provider;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class Notes {
	public static final String PERMISSION_ACCESS = "com.htc.permission.ACCESS_NOTES";
	public static final String AUTHORITY = "com.htc.provider.notes";
	/**
	 * Built from its own literal rather than from AUTHORITY, so the two strings must be changed
	 * together or the URIs will stop matching the declared authority.
	 */
	public static final Uri AUTHORITY_URI = Uri.parse("content://com.htc.provider.notes");
	public static final String DEF_MATADATA_MIMETYPE = "data/htc-meatadata";

	/**
	 * Blank finals assigned exactly once in the static block below; each is AUTHORITY_URI plus one
	 * table segment.
	 */
	public static final Uri NOTES_CONTENT_URI;
	public static final Uri NOTEBOOKS_CONTENT_URI;
	public static final Uri RESOURCES_CONTENT_URI;
	public static final Uri ACCOUNTS_CONTENT_URI;
	public static final Uri SETTINGS_CONTENT_URI;
	public static final Uri ASSOCIATIONS_CONTENT_URI;
	public static final Uri SYNCLOG_CONTENT_URI;
	public static final Uri UNSYNCITEMLOG_CONTENT_URI;

	/**
	 * Appends "search_index" to the authority URI, so it is a sibling of the table URIs rather
	 * than a child of the notes URI.
	 */
	public static final Uri NOTES_SEARCH_INDEX_URI = Uri.withAppendedPath(AUTHORITY_URI, "search_index");
	/**
	 * A parenthesised subquery returning the number of distinct _id values in the notes table; the
	 * parentheses let it be placed as a single expression, for example as a projection column.
	 */
	public static final String SQL_COUNT_NOTEID = "(Select COUNT(distinct _id) from notes)";

	/**
	 * Per-note save or edit state codes, with -1 for a draft and 0 for the default state.
	 */
	public final static int NOTE_STATUS_DRAFT = -1;
	public final static int NOTE_STATUS_DEFAULT = 0;
	public final static int NOTE_STATUS_SAVING = 1;
	public final static int NOTE_STATUS_ADD = 2;
	public final static int NOTE_STATUS_MODIFY = 3;
	public final static int NOTE_STATUS_DELETE = 4;
	public final static int NOTE_STATUS_MOVE = 5;

	/**
	 * Sync-related states start at 8, leaving 6 and 7 unused, so these values cannot collide with
	 * the edit states above.
	 */
	public static final int NOTE_STATUS_SYNC_UNFINISHED = 8;
	public static final int NOTE_STATUS_SYNC_UNFINISHED_MODIFY = 9;
	public static final int NOTE_STATUS_SYNC_UPDATED = 10;

	static {
		// AUTHORITY_URI is declared above this block, so it is already initialised when the block
		// runs; moving it below would be an illegal forward reference and would not compile.
		NOTES_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "notes");
		NOTEBOOKS_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "notebooks");
		RESOURCES_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "resources");
		ACCOUNTS_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "accounts");
		SETTINGS_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "settings");
		ASSOCIATIONS_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "note_association");
		SYNCLOG_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "sync_logs");
		UNSYNCITEMLOG_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "unsyncitem_logs");
	}

	/**
	 * Action names and extra keys are matched as exact strings, so sender and receiver must both
	 * use these constants rather than literals.
	 */
	public static final String ACTION_NOTES_SAVERESULT = "com.htc.notes.SAVERESULT";
	public static final String KEY_NOTEID = "KEY_NOTEID";
	public static final String KEY_IGNORE_UPDATE = "KEY_IGNORE_UPDATE";
	public static final String ACTION_NOTES_UPDATE_NOTE = "com.htc.notes.UPDATE_NOTE";

	public static final String ACTION_NOTES_PICK_CALENDAR = "com.htc.intent.action.PICK_CALENDAR";
	public static final String ACTION_NOTES_ADD_NEW_NOTE = "com.htc.notes.ADDNOTE";
	public static final String ACTION_NOTES_ADD_NEW_RECORDNOTE = "com.htc.notes.ADDRECORDNOTE";
	public static final String ACTION_NOTES_ADD_NEW_CAMERANOTE = "com.htc.notes.ADDCAMERANOTE";
	public static final String ACTION_NOTES_ADD_NEW_NOTE_FROM_CALENDAR = "com.htc.intent.action.ADDNOTEFROMCALENDAR";
	public static final String ACTION_NOTES_NOTEBOOKPICKER = "com.htc.notes.NOTEBOOKPICKER";
	public static final String ACTION_NOTES_LAUNCH_NOTES = "com.htc.intent.action.LAUNCHNOTE";
	public static final String ACTION_NOTES_LAUNCH_NOTE_BY_WIDGET = "com.htc.notes.LAUNCHNOTEBYWIDGET";
	public static final String ACTION_NOTES_NOTEPICKER = "com.htc.intent.action.NOTEPICKER";
	public static final String ACTION_NOTES_AUDIO_RECORDER_STOPPED = "com.htc.notes.notesrecordingstopped";
	public static final String ACTION_NOTES_LAUNCH_PAINTING_MODE = "com.htc.notes.START_PAINTERVIEW";
	public static final String ACTION_NOTES_OPEN_NOTE_SEARCH = "com.htc.notes.OPEN_NOTE_SEARCH";
	public static final String ACTION_NOTES_ACCOUNT_CHANGE = "com.htc.notes.ACCOUNT_CHANGE";
	public static final String ACTION_NOTES_CHANGE_SYNC_POLICY = "com.htc.notes.CHANGE_SYNC_POLICY";
	public static final String ACTION_NOTES_OPEN_NOTE_GRIDVIEW_BY_NB_ID = "com.htc.notes.OPEN_NOTE_GRIDVIEW_BY_NB_ID";
	public static final String ACTION_NOTES_LOGOUT = "com.htc.notes.ACCOUNT_LOGOUT";
	public static final String ACTION_NOTES_DO_FULL_SYNC = "com.htc.notes.FULL_SYNC";
	public static final String ACTION_NOTES_DO_PARTIAL_SYNC = "com.htc.notes.PARTIAL_SYNC";
	public static final String ACTION_NOTES_DO_SCHEDULING_SYNC = "com.htc.notes.SCHEDULING_SYNC";
	public static final String ACTION_NOTES_CANCEL_SYNC = "com.htc.notes.CANCEL_SYNC";
	public static final String ACTION_NOTES_SYNCING = "com.htc.notes.NOTES_SYNCING";
	public static final String ACTION_NOTES_CURRENT_NB_CHANGE = "com.htc.notes.CURRENT_NB_CHANGE";
	public static final String ACTION_NOTES_DEL_NB = "com.htc.notes.DEL_NB";
	public static final String KEY_CURRENT_NB_ID = "KEY_CURRENT_NB_ID";
	public static final String KEY_NBID = "KEY_NBID";
	public static final String KEY_OLD_NBID = "KEY_OLD_NBID";
	public static final String KEY_NOTES_CHANGE_SYNC_POLICY = "KEY_CHANGE_SYNC_POLICY";
	public static final String KEY_NOTES_USER_OBJ = "KEY_NOTES_USER_OBJ";
	public static final String KEY_NOTES_ACCOUNT_NAME = "KEY_NOTES_ACCOUNT_NAME";
	public static final String ACTION_NOTES_SYNC_DONE = "com.htc.notes.NOTES_SYNC_DONE";
	public static final String ACTION_NOTES_SYNC_ONE_NOTE_DONE = "com.htc.notes.NOTES_SYNC_ONE_NOTE_DONE";
	public static final String ACTION_NOTES_SYNC_ONE_NB_DONE = "com.htc.notes.NOTES_SYNC_ONE_NB_DONE";
	public static final String ACTION_NOTES_SYNC_ONE_NOTE_THUMBNAIL_DONE = "com.htc.notes.NOTES_SYNC_ONE_NOTE_THUMBNAIL_DONE";
	public static final String KEY_SYNC_ONE_NOTE_ID = "KEY_SYNC_ONE_NOTE_ID";
	public static final String KEY_SYNC_ONE_NB_ID = "KEY_SYNC_ONE_NB_ID";
	public static final String KEY_SYNC_TYPE = "KEY_SYNC_TYPE";
	public static final String KEY_SYNC_STATE = "KEY_SYNC_STATE";
	public static final String KEY_SYNCLOG_URI = "KEY_SYNCLOG_URI";
	public static final String ACTION_NOTES_PROVIDER_UPGRADE = "com.htc.notes.NOTES_PROVIDER_UPGRADE";
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String ACTION_NOTES_SYNC_START = "com.htc.notes.NOTESSYNCSTART";
	public static final String ACTION_NOTES_NOTEBOOK_GRIDVIEW = "com.htc.notes.NOTEBOOKGRIDVIEW";

	/**
	 * SYNC_TYPE_DEFAULT and SYNC_TYPE_ONCE_UPDATE share the value 1, so a stored default cannot be
	 * told apart from once-update.
	 */
	public static final int SYNC_TYPE_DEFAULT = 1;
	public static final int SYNC_TYPE_ONCE_UPDATE = 1;
	public static final int SYNC_TYPE_ONCEADAY = 2;
	public static final int SYNC_TYPE_MANUALLY = 3;

	/**
	 * Gives the same URI that getNBComposedUri returns for id 0, rule COLUMN_ISACTIVE and isActive
	 * true: .../notebooks/def.
	 */
	public static final Uri getDefNBUri() {
		return Uri.withAppendedPath(NOTEBOOKS_CONTENT_URI, "def");
	}
	
	/**
	 * Picks a branch from the sign of nbId, then from composeRule; any combination that matches no
	 * branch returns the plain notebooks URI. Examples: (7, null) gives .../notebooks/7, (7,
	 * "guid") gives .../notebooks/7/guid, and (0, "_type", false, "x") gives .../notebooks/type/x.
	 * TextUtils.isEmpty treats null as empty, so a null rule or key never reaches equals().
	 */
	public static final Uri getNBComposedUri(int nbId, String composeRule, boolean isActive, String composeKey) {
		Uri resultUri = NOTEBOOKS_CONTENT_URI;
		// With a positive id, composeKey and isActive are ignored; any rule other than empty or
		// COLUMN_GUID leaves the URI unchanged.
		if(nbId > 0) {
			if(TextUtils.isEmpty(composeRule)) {
				resultUri = Uri.withAppendedPath(resultUri, Integer.toString(nbId));
			} else {
				if(composeRule.equals(NotebooksColumns.COLUMN_GUID)) {
					resultUri = Uri.withAppendedPath(resultUri, nbId + "/guid");
				}
			}
		} else {
			// With an id of zero or less, the key must be non-empty for the guid and type rules.
			// isActive only matters for COLUMN_ISACTIVE, and false there also yields the plain
			// notebooks URI.
			if(!TextUtils.isEmpty(composeRule)) {
				if(composeRule.equals(NotebooksColumns.COLUMN_ISACTIVE) && isActive) {
					resultUri = Uri.withAppendedPath(resultUri, "def");
				} else if(composeRule.equals(NotebooksColumns.COLUMN_GUID) && !TextUtils.isEmpty(composeKey)) {
					resultUri = Uri.withAppendedPath(resultUri, "gudi/" + composeKey);
				} else if(composeRule.equals(NotebooksColumns.COLUMN_TYPE) && !TextUtils.isEmpty(composeKey)) {
					resultUri = Uri.withAppendedPath(resultUri, "type/" + composeKey);
				}
			}
		}
		return resultUri;
	}

	/**
	 * Works like getNBComposedUri but for notes. A positive id with no rule gives .../notes/<id>,
	 * and an unmatched rule gives the plain notes URI.
	 */
	public static final Uri getNotesComposedUri(int noteId, String composeRule, String composeKey) {
		Uri resultUri = NOTES_CONTENT_URI;
		if(noteId > 0) {
			if(TextUtils.isEmpty(composeRule)) {
				resultUri = Uri.withAppendedPath(resultUri, Integer.toString(noteId));
			} else {
				if(composeRule.equals(NotesColumns.COLUMN_AP_EXTRA_INFO)) {
					resultUri = Uri.withAppendedPath(resultUri, noteId + "/extra_info");
				} else if(composeRule.equals(NotesColumns.COLUMN_NB_ID)) {
					// The number goes after "notebook/" instead of standing as the note's own
					// segment; for example, 4 gives .../notes/notebook/4.
					resultUri = Uri.withAppendedPath(resultUri, "notebook/" + noteId);
				} else if(composeRule.equals(NotesColumns.COLUMN_TAG_ID)) {
					resultUri = Uri.withAppendedPath(resultUri, "tag/" + noteId);
				}
			}
		} else {
			// Only non-empty keys are appended; with an empty rule or key the plain notes URI is
			// returned.
			if(!TextUtils.isEmpty(composeRule)) {
				if(composeRule.equals(NotesColumns.COLUMN_AP_EXTRA_INFO) && !TextUtils.isEmpty(composeKey)) {
					resultUri = Uri.withAppendedPath(resultUri, "tag/" + composeKey);
				} else if(composeRule.equals(NotesColumns.COLUMN_GUID) && !TextUtils.isEmpty(composeKey)) {
					resultUri = Uri.withAppendedPath(resultUri, "gudi/" + composeKey);
				} 
			}
		}
		return resultUri;
	}

	/**
	 * Same scheme for resources. Rules are compared by string value, so NotesColumns.COLUMN_DATA
	 * or NotebooksColumns.COLUMN_TYPE match the same branches as the ResourcesColumns constants
	 * with identical text.
	 */
	public static final Uri getResourcesComposedUri(int resId, String composeRule, String composeKey) {
		Uri resultUri = RESOURCES_CONTENT_URI;
		if(resId > 0) {
			if(TextUtils.isEmpty(composeRule)) {
				resultUri = Uri.withAppendedPath(resultUri, Integer.toString(resId));
			} else {
				if(composeRule.equals(ResourcesColumns.COLUMN_DATA)) {
					resultUri = Uri.withAppendedPath(resultUri, resId + "/data");
				} else if(composeRule.equals(ResourcesColumns.COLUMN_NOTE_ID)) {
					resultUri = Uri.withAppendedPath(resultUri, "note/" + resId);
				} else if(composeRule.equals(ResourcesColumns.COLUMN_TYPE)) {
					// Example: id 5, rule "_type", key "3" gives .../resources/note/5/type/3/data,
					// the same as getStrokeUriByNoteId(5). This branch does not check the key for
					// emptiness.
					resultUri = Uri.withAppendedPath(resultUri, "note/" + resId + "/type/" + composeKey + "/data");
				}
			}
		} else {
			if(!TextUtils.isEmpty(composeRule)) {
				// Uri.withAppendedPath treats the text as already encoded, so a key containing '/'
				// adds extra path segments.
				if(composeRule.equals(ResourcesColumns.COLUMN_HASHCODE) && !TextUtils.isEmpty(composeKey)) {
					resultUri = Uri.withAppendedPath(resultUri, "hashcode/" + composeKey);
				} else if(composeRule.equals(ResourcesColumns.COLUMN_GUID) && !TextUtils.isEmpty(composeKey)) {
					resultUri = Uri.withAppendedPath(resultUri, "gudi/" + composeKey);
				}
			}
		}
		return resultUri;
	}

	/**
	 * Equivalent to getResUriByNoteIdAndType(noteId, 2, true); for example, note 5 gives
	 * .../resources/note/5/type/2/data. The id is not checked for sign.
	 */
	public static final Uri getMetadataUriByNoteId(int noteId) {
		Uri uri = null;
		// resource type 2 holds the note's metadata
		uri = Uri.withAppendedPath(RESOURCES_CONTENT_URI, "note/"
				+ noteId + "/"+"type"+"/"+ 2 + "/data");
		return uri;
	}

	/**
	 * Equivalent to getResUriByNoteIdAndType(noteId, 3, true).
	 */
	public static final Uri getStrokeUriByNoteId(int noteId) {
		Uri uri = null;
		// resource type 3 holds the note's strokes
		uri = Uri.withAppendedPath(RESOURCES_CONTENT_URI, "note/"
				+ noteId + "/"+"type"+"/"+ 3 + "/data");
		return uri;
	}
	
	/**
	 * returnData adds a trailing "/data" segment; for example, (5, 2, false) gives
	 * .../resources/note/5/type/2, and true gives .../type/2/data.
	 */
	public static final Uri getResUriByNoteIdAndType(int noteId, int type, boolean returnData) {
		Uri uri = null;
		if(returnData) {
			uri = Uri.withAppendedPath(RESOURCES_CONTENT_URI, "note/"
					+ noteId + "/"+"type"+"/"+ type + "/data");
		} else {
			uri = Uri.withAppendedPath(RESOURCES_CONTENT_URI, "note/"
					+ noteId + "/"+"type"+"/"+ type);
		}
		return uri;
	}

	/**
	 * Shared columns for the notebook, tag, note and resource tables; extending BaseColumns also
	 * brings in _ID and _COUNT. Being protected, it is reached from outside the package only
	 * through the public classes that implement it.
	 */
	protected interface NotesBaseColumns extends BaseColumns {
		public static final String COLUMN_ISACTIVE = "isactive";
		public static final String COLUMN_SAVEDTIME = "saved_time";

		public static final String COLUMN_GUID = "guid";
		public static final String COLUMN_USN = "usn";
		public static final String COLUMN_LATEST_USN = "latest_usn";

		public static final String COLUMN_LASTMODTIME = "last_modified_time";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_UPDAATED_STATUS = "updated_status";
		public static final String COLUMN_HTCCREATED = "HTC_CREATED";
	}

	/**
	 * COLUMN_TYPE has the same text, "_type", as ResourcesColumns.COLUMN_TYPE, so the two are
	 * interchangeable wherever they are compared as strings.
	 */
	public static final class NotebooksColumns implements NotesBaseColumns {
		public static final String COLUMN_TYPE = "_type";
		public static final String COLUMN_ACCOUNT_ID = "account_id";
		public static final String COLUMN_ISDEFAULT = "isdefault";
		public static final String COLUMN_ISLOCAL = "islocal";
		public static final String COLUMN_STACK = "stack";
	}

	/**
	 * Holds nothing of its own; its columns are only the inherited shared ones.
	 */
	public static final class TagsColumns implements NotesBaseColumns{
	}

	/**
	 * COLUMN_ISLOCAL repeats the NotebooksColumns value "islocal", and COLUMN_DATA repeats the
	 * ResourcesColumns value "_data".
	 */
	public static final class NotesColumns implements NotesBaseColumns {
		public static final String COLUMN_DATA = "_data";
		public static final String COLUMN_NB_ID = "notebook_id";
		public static final String COLUMN_TAG_ID = "tag_id";
		public static final String COLUMN_INFO_URL = "info_url";
		public static final String COLUMN_WIDGET_SCRNSHOT_PATH = "widget_screenshot_path";
		public static final String COLUMN_SAVINGTIME = "saving_time";
		public static final String COLUMN_THUMBNAIL_PATH = "thumbnail_path";
		public static final String COLUMN_RTL = "rtl";
		public static final String COLUMN_ISLOCAL = "islocal";
		public static final String COLUMN_AP_EXTRA_INFO = "ap_extra_info";
		public static final String COLUMN_SAVED_STATUS = "saved_status";
		public static final String COLUMN_CLOUD_SIZE = "cloud_size";
		public static final String COLUMN_CLOUD_CONTENT_SIZE = "cloud_content_size";
		public static final String COLUMN_OCR_TEXT_USN = "ocr_text_usn";
		public static final String COLUMN_IS_READONLY = "is_readonly";
	}

	/**
	 * COLUMN_HASHCODE and COLUMN_GUID are the rules getResourcesComposedUri accepts when no
	 * positive id is given.
	 */
	public static final class ResourcesColumns implements NotesBaseColumns {
		public static final String COLUMN_MIMETYPE = "mimetype";
		public static final String COLUMN_NOTE_ID = "note_id";
		public static final String COLUMN_TYPE = "_type";
		public static final String COLUMN_DATA = "_data";
		public static final String COLUMN_HASHCODE = "hashcode";
		public static final String COLUMN_REF_COUNT = "ref_count";
	}

	/**
	 * Implements only BaseColumns, so the shared name, guid and usn constants are not available
	 * here; COLUMN_NAME is "_name", not the shared "name".
	 */
	public static final class AccountsColumns implements BaseColumns {
		public static final String COLUMN_NAME = "_name";
		public static final String COLUMN_PASSWORD = "_password";
		public static final String COLUMN_MUA = "allowance_size";
		public static final String COLUMN_ISPREMIUM = "ispremium";
		public static final String COLUMN_CURRENT_USAGE = "current_usage";
		public static final String COLUMN_PREMIUM_EXPIRED_TIME = "premium_expired_time";
		public static final String COLUMN_LASTLOGINTIME = "last_login_time";
		public static final String COLUMN_AUTH_TOKEN = "auth_token";
		public static final String COLUMN_NOTESTORE = "notestore";
		public static final String COLUMN_USERSTORE = "userstore";
		public static final String COLUMN_TOKEN_EXPIRED_TIME = "token_expired_time";
		public static final String COLUMN_SHAREID = "shareid";

		public static final String COLUMN_UPLOAD_LIMIT_END = "upload_limit_end";
		public static final String COLUMN_UPLOAD_LIMIT_NEXT_MONTH = "upload_limit_next_month";
	}

	/**
	 * COLUMN_TMP_SYNC_LAST_USN is a separate column from COLUMN_SYNC_LAST_USN, so the two values
	 * are stored independently.
	 */
	public static final class SettingsColumns implements BaseColumns {
		public static final String COLUMN_SYNC_TIME = "sync_time";
		public static final String COLUMN_SYNC_TYPE = "sync_type";
		public static final String COLUMN_SYNC_LAST_USN = "last_usn";
		public static final String COLUMN_TMP_SYNC_LAST_USN = "tmp_last_usn";
	}

	/**
	 * Column names of the content behind NOTES_SEARCH_INDEX_URI: note text and OCR text.
	 */
	public static final class NoteIndexColumns implements BaseColumns {
		public static final String TEXT = "text";
		public static final String OCRTEXT = "ocrtext";
	}

	/**
	 * Links a note id to an association URI string, with a finished flag.
	 */
	public static final class NoteAssociationColumns implements BaseColumns {
		public static final String COLUMN_NOTE_ID = "note_id";
		public static final String COLUMN_ASSOCIATUION_URI = "association_uri";
		public static final String COLUMN_ISFINISHED = "isfinished";
	}

	/**
	 * Columns for UNSYNCITEMLOG_CONTENT_URI: the action and its time, the note, and the source and
	 * destination notebooks, each with its own local flag.
	 */
	public static final class UnSycItemLogColumns implements BaseColumns {
		public static final String COLUMN_ACTION = "action";
		public static final String COLUMN_TIME = "time";
		public static final String COLUMN_NOTE_ID = "note_id";
		public static final String COLUMN_FROM = "from_nb";
		public static final String COLUMN_DEST = "dest_nb";
		public static final String COLUMN_ISDONE = "isdone";
		public static final String COLUMN_FROM_ISLOCAL = "from_nb_islocal";
		public static final String COLUMN_DEST_ISLOCAL = "dest_nb_islocal";
	}

	/**
	 * Columns for SYNCLOG_CONTENT_URI: start and end times and a state value.
	 */
	public static final class SycLogColumns implements BaseColumns {
		public static final String COLUMN_STARTTIME = "starttime";
		public static final String COLUMN_ENDTIME = "endtime";
		public static final String COLUMN_STATE = "state";
	}
}
