/*
 * Stand-in for the system contacts provider (com.android.providers.contacts, authority
 * "com.android.contacts") with the maker's additions that this library calls. In-memory tables:
 * contacts (with the maker's vip), raw_contacts (with raw_contact_is_read_only, send_to_voicemail
 * and the maker's vip), data, groups, aggregation_exceptions, status_updates and the maker's blacknumbers,
 * vipnumbers and frequency (the times each data row was used, per type). Each new raw contact gets
 * a contact of its own (the profile's when inserted under profile/); a KEEP_TOGETHER aggregation
 * exception (aggregation_exceptions or the maker's aggregation_exceptions_manual) moves the second
 * raw contact into the first one's contact. Reads: contacts[/ID], contacts/lookup/KEY/ID, the
 * entities of a contact (.../entities) and raw_contact_entities, the maker's
 * contacts/mycontact_ids_cache (the profile's raw contact without an account, and its contact),
 * raw_contacts[/raw], data[/ID] with the contact and account columns, raw_contacts/ID/data (the
 * data rows of that raw contact), the maker's data_only (the plain data table), contacts/ID/photo
 * (the data row that is the contact's photo_id), phone_lookup[_enterprise]/NUMBER (the contact of
 * each phone data row with that number), status_updates, groups[/ID] and the maker's groups_raw.
 * Writes go to the table that the uri names, with an optional /ID; profile/ uris use the same
 * tables, contacts/favorite updates the contacts, raw_contacts/ID/data adds a data row to that raw
 * contact, the maker's status_update_sn updates status_updates and the maker's frequency/update
 * counts one more use of the data_id for the type; frequency/reset/CONTACT_ID/type/TYPE deletes that
 * contact's counts of the type. A test registers it with
 * Robolectric.setupContentProvider under ContactsContract.AUTHORITY.
 * Also: data/phones and data/emails answer the data rows of that mimetype only; the entities answer a
 * membership row's group_sourceid; the maker's groups_member/RAW_ID delete takes that raw contact's
 * membership rows. A StructuredName row without data1 gets as data1 its prefix, given, middle, family
 * name and suffix (data4 data2 data5 data3 data6, the non-empty ones joined by a space); a membership
 * given by group_sourceid is kept as data1 = the _id of the group with that sourceid in the raw
 * contact's account. A new data row fills its contact's display_name (from the best of its
 * StructuredName, Nickname, Organization, Phone and Email rows, in that order, as the system provider
 * ranks them) and photo_id (its Photo row with data15, the super primary first), and a Photo row's
 * data15 is written as the thumbnail file thumbnail_photo_ID.png in the provider's files folder
 * (/data/data/com.android.providers.contacts/files, when there is one). The maker's
 * contacts/thumbnails_sequence/ID answers the contact's photo_id, raw_contacts/thumbnails_sequence/ID
 * the raw contact's photo row id, and thumbnails_asset/ID opens that data row's data15.
 * contacts/fixStructuredNameComponents?displayName=NAME answers one row of the given, middle and family
 * name (the first, middle and last words). Tables settings (ContactsContract.Settings), the maker's
 * event_instance (event_instance/contact/CONTACT_ID updates the instances whose data_ref_id is a data
 * row of that contact), blocked_sim_contacts and vip_sim_contacts (blocked_sim_contacts/CONTACT_ID
 * keeps the contact id as _id and the PRRAM_BLOCKED_TYPE or RUIM parameter as sim_type).
 */
package com.android.providers.contacts;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import com.htc.standin.TableProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContactsProvider2 extends TableProvider {

    /** The provider's files folder on the device, where it writes each photo's thumbnail. */
    private static final File FILES = new File("/data/data/com.android.providers.contacts/files");

    /** The rows a contact's display_name comes from, best first, as the system provider ranks them. */
    private static final String[] NAME_SOURCES = { StructuredName.CONTENT_ITEM_TYPE, Nickname.CONTENT_ITEM_TYPE,
            Organization.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE };

    /** ", PREFIX1 TYPE, PREFIX2 TYPE, ..." */
    private static String columns(String prefix, int count, String type) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            b.append(", ").append(prefix).append(i).append(type);
        }
        return b.toString();
    }

    @Override
    protected String[] schema() {
        String data = columns("data", 15, "") + columns("data_sync", 4, "");
        return new String[] {
            "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, name_raw_contact_id INTEGER,"
                    + " display_name TEXT, display_name_alt TEXT, display_name_source INTEGER, phonetic_name TEXT,"
                    + " photo_id INTEGER, starred INTEGER DEFAULT 0, send_to_voicemail INTEGER DEFAULT 0,"
                    + " custom_ringtone TEXT, is_user_profile INTEGER DEFAULT 0, vip INTEGER DEFAULT 0)",
            "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_name TEXT,"
                    + " account_type TEXT, data_set TEXT, sourceid TEXT, version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 0,"
                    + " deleted INTEGER DEFAULT 0, name_verified INTEGER DEFAULT 0, raw_contact_is_read_only INTEGER DEFAULT 0,"
                    + " vip INTEGER DEFAULT 0, send_to_voicemail INTEGER DEFAULT 0" + columns("sync", 4, " TEXT") + ")",
            "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                    + " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0,"
                    + " res_package TEXT" + columns("data", 15, " TEXT") + columns("data_sync", 4, " TEXT") + ")",
            "CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, display_title TEXT, notes TEXT,"
                    + " photo BLOB, system_id TEXT, sourceid TEXT, account_name TEXT, account_type TEXT, should_sync TEXT,"
                    + " group_visible INTEGER DEFAULT 0, auto_add INTEGER DEFAULT 0, group_is_read_only INTEGER DEFAULT 0,"
                    + " is_attribute_set TEXT, sortorder TEXT, display_order TEXT, deleted INTEGER DEFAULT 0"
                    + columns("sync", 4, " TEXT") + ")",
            "CREATE TABLE aggregation_exceptions (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                    + " raw_contact_id1 INTEGER, raw_contact_id2 INTEGER)",
            "CREATE TABLE blacknumbers (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT)",
            "CREATE TABLE vipnumbers (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT)",
            // The maker's blocked and VIP SIM contacts: _id is the contact's id, sim_type the SIM kind given.
            "CREATE TABLE blocked_sim_contacts (_id INTEGER PRIMARY KEY, sim_type TEXT)",
            "CREATE TABLE vip_sim_contacts (_id INTEGER PRIMARY KEY, sim_type TEXT)",
            "CREATE TABLE settings (account_name TEXT, account_type TEXT, data_set TEXT,"
                    + " ungrouped_visible INTEGER DEFAULT 0, should_sync INTEGER DEFAULT 1)",
            "CREATE TABLE event_instance (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_ref_id INTEGER, time INTEGER,"
                    + " is_read INTEGER DEFAULT 0, notify_location INTEGER)",
            "CREATE TABLE status_updates (presence_data_id INTEGER PRIMARY KEY, status TEXT, status_ts INTEGER,"
                    + " status_res_package TEXT, status_label INTEGER, status_icon INTEGER)",
            "CREATE TABLE frequency (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_id INTEGER, raw_contact_id INTEGER,"
                    + " type INTEGER, times INTEGER DEFAULT 0, UNIQUE (data_id, type))",
            "CREATE VIEW view_data AS SELECT data.*, contact_id, account_name, account_type, data_set, lookup,"
                    + " display_name, starred FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id"
                    + " JOIN contacts ON contacts._id = contact_id",
            "CREATE VIEW phone_lookup AS SELECT contacts._id AS _id, lookup, display_name, custom_ringtone,"
                    + " contacts.send_to_voicemail, data1 AS number, data2 AS type, data3 AS label, data4 AS normalized_number"
                    + " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id"
                    + " JOIN contacts ON contacts._id = contact_id WHERE mimetype = 'vnd.android.cursor.item/phone_v2'",
            // One row per data row of each raw contact (one with a null data_id for a raw contact
            // without data), with the columns of Contacts.Entity and RawContactsEntity.
            "CREATE VIEW entities AS SELECT raw_contacts._id AS _id, raw_contacts._id AS raw_contact_id, contact_id,"
                    + " account_name, account_type, data_set, account_type AS account_type_and_data_set, dirty, version,"
                    + " sourceid" + columns("sync", 4, "") + ", raw_contacts.deleted AS deleted, name_verified, lookup,"
                    + " name_raw_contact_id, display_name, display_name_alt, display_name_source, phonetic_name, photo_id,"
                    + " starred, contacts.send_to_voicemail, custom_ringtone, is_user_profile, data._id AS data_id, mimetype,"
                    + " is_primary, is_super_primary, data_version, res_package" + data + ", NULL AS contact_presence,"
                    + " NULL AS contact_status, NULL AS contact_status_ts, NULL AS contact_status_res_package,"
                    + " NULL AS contact_status_label, CASE mimetype WHEN 'vnd.android.cursor.item/group_membership'"
                    + " THEN (SELECT sourceid FROM groups WHERE groups._id = data.data1) END AS group_sourceid,"
                    + " NULL AS mode, NULL AS chat_capability, NULL AS status, NULL AS status_res_package, NULL AS status_icon,"
                    + " NULL AS status_label, NULL AS status_ts, NULL AS photo_uri FROM raw_contacts JOIN contacts ON contacts._id = contact_id"
                    + " LEFT JOIN data ON data.raw_contact_id = raw_contacts._id",
        };
    }

    /** The path without a leading profile/: the profile's rows are kept in the same tables. */
    private static List<String> path(Uri uri) {
        List<String> s = uri.getPathSegments();
        // The profile's rows share the tables of the other rows here, unlike the system provider,
        // which keeps the profile in a database of its own.
        return s.get(0).equals("profile") ? s.subList(1, s.size()) : s;
    }

    /** The id in contacts/ID, contacts/lookup/KEY/ID, data/ID, groups/ID and the like, or null. */
    private static String id(List<String> s) {
        if (s.size() > 3 && s.get(1).equals("lookup")) {
            return s.get(3);
        }
        return s.size() > 1 && TextUtils.isDigitsOnly(s.get(1)) ? s.get(1) : null;
    }

    private static Uri table(String name) {
        return Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, name);
    }

    private static String where(String column, String id, String selection) {
        return id == null ? selection : DatabaseUtils.concatenateWhere(selection, column + "=?");
    }

    private static String[] args(String id, String[] selectionArgs) {
        return id == null ? selectionArgs : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { id });
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> s = path(uri);
        String name = s.get(0);
        String column = "_id";
        String id = id(s);
        if (s.contains("mycontact_ids_cache")) {
            return mHelper.getReadableDatabase().rawQuery("SELECT raw_contacts._id AS _id, contact_id FROM raw_contacts"
                    + " JOIN contacts ON contacts._id = contact_id WHERE is_user_profile = 1 AND account_type IS NULL", null);
        }
        if (name.startsWith("phone_lookup")) {
            return super.query(table("phone_lookup"), projection, DatabaseUtils.concatenateWhere(selection,
                    "PHONE_NUMBERS_EQUAL(number, ?)"), DatabaseUtils.appendSelectionArgs(selectionArgs,
                    new String[] { s.get(1) }), sortOrder);
        }
        if (s.size() > 2 && s.get(1).equals("thumbnails_sequence") && name.equals("contacts")) {
            return mHelper.getReadableDatabase().rawQuery("SELECT photo_id FROM contacts WHERE _id = ?",
                    new String[] { s.get(2) });
        } else if (s.size() > 2 && s.get(1).equals("thumbnails_sequence")) {
            return mHelper.getReadableDatabase().rawQuery("SELECT _id AS photo_id FROM data WHERE raw_contact_id = ?"
                    + " AND mimetype = ? AND data15 IS NOT NULL ORDER BY is_super_primary DESC, _id LIMIT 1",
                    new String[] { s.get(2), Photo.CONTENT_ITEM_TYPE });
        }
        if (s.size() > 1 && s.get(1).startsWith("fixStructuredNameComponents")) {
            return splitName(Uri.parse(uri.toString()).getQueryParameter("displayName"));
        }
        if (s.get(s.size() - 1).equals("photo")) {
            return super.query(table("view_data"), projection, DatabaseUtils.concatenateWhere(selection,
                    "_id = (SELECT photo_id FROM contacts WHERE _id = ?)"), args(id, selectionArgs), sortOrder);
        }
        if (name.equals("raw_contact_entities") || s.get(s.size() - 1).equals("entities")) {
            name = "entities";
            column = "contact_id";
            sortOrder = sortOrder != null ? sortOrder : "raw_contact_id";
        } else if (name.equals("raw_contacts") && s.size() > 2) {
            name = "view_data";
            column = "raw_contact_id";
        } else if (name.equals("data")) {
            name = "view_data";
            if (s.size() > 1 && (s.get(1).equals("phones") || s.get(1).equals("emails"))) {
                selection = DatabaseUtils.concatenateWhere(selection, "mimetype = ?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {
                        s.get(1).equals("phones") ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE });
            }
        } else if (name.equals("data_only")) {
            name = "data";
        } else if (name.equals("groups_raw")) {
            name = "groups";
        }
        return super.query(table(name), projection, where(column, id, selection), args(id, selectionArgs), sortOrder);
    }

    /** One row of the given, middle and family name of a display name: its first, middle and last words. */
    private static Cursor splitName(String displayName) {
        // Splits at whitespace only, so a prefix or suffix becomes the given or family name; the
        // system provider's name splitter recognises prefixes, suffixes and compound names.
        String[] words = displayName.trim().split("\\s+");
        MatrixCursor c = new MatrixCursor(new String[] { StructuredName.GIVEN_NAME, StructuredName.MIDDLE_NAME,
                StructuredName.FAMILY_NAME });
        c.addRow(new Object[] { words[0], words.length > 2 ? TextUtils.join(" ", Arrays.copyOfRange(words, 1,
                words.length - 1)) : null, words.length > 1 ? words[words.length - 1] : null });
        return c;
    }

    /** thumbnails_asset/ID: the photo of the data row ID (its data15). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = mHelper.getReadableDatabase().rawQuery("SELECT data15 FROM data WHERE _id = ?",
                new String[] { uri.getLastPathSegment() });
        byte[] photo = c.moveToFirst() ? c.getBlob(0) : null;
        c.close();
        if (photo == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(getContext().getCacheDir(), "thumbnail_photo_" + uri.getLastPathSegment() + ".png");
        try {
            Files.write(file.toPath(), photo);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> s = path(uri);
        String name = s.get(0);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        boolean profile = uri.getPathSegments().get(0).equals("profile");
        values = new ContentValues(values);
        long contactId = -1;
        if (name.equals("raw_contacts") && s.size() > 2) {
            name = "data";
            values.put("raw_contact_id", s.get(1));
        } else if (name.equals("raw_contacts")) {
            ContentValues contact = new ContentValues();
            contact.put("is_user_profile", profile ? 1 : 0);
            // Every raw contact starts in a contact of its own, and only a KEEP_TOGETHER exception
            // merges two. The system provider's automatic aggregation, which joins raw contacts
            // whose names, phones or emails match, does not happen here.
            contactId = db.insert("contacts", null, contact);
            values.put("contact_id", contactId);
        } else if (name.endsWith("_sim_contacts")) {
            values.put("_id", s.get(1));
            values.put("sim_type", uri.getQueryParameter("PRRAM_BLOCKED_TYPE") != null
                    ? uri.getQueryParameter("PRRAM_BLOCKED_TYPE") : uri.getQueryParameter("RUIM"));
        }
        if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype")) && values.get("data1") == null) {
            List<String> parts = new ArrayList<String>();
            for (String part : new String[] { "data4", "data2", "data5", "data3", "data6" }) {
                if (!TextUtils.isEmpty(values.getAsString(part))) {
                    parts.add(values.getAsString(part));
                }
            }
            values.put("data1", parts.isEmpty() ? null : TextUtils.join(" ", parts));
        }
        if (values.containsKey(GroupMembership.GROUP_SOURCE_ID)) {
            values.put("data1", DatabaseUtils.stringForQuery(db, "SELECT (SELECT groups._id FROM groups JOIN raw_contacts"
                    + " ON groups.account_name IS raw_contacts.account_name AND groups.account_type IS raw_contacts.account_type"
                    + " WHERE raw_contacts._id = ? AND groups.sourceid = ?)", new String[] {
                    values.getAsString("raw_contact_id"), values.getAsString(GroupMembership.GROUP_SOURCE_ID) }));
            values.remove(GroupMembership.GROUP_SOURCE_ID);
        }
        long id = db.insertWithOnConflict(name, null, values, name.endsWith("_sim_contacts")
                ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
        if (contactId >= 0) {
            ContentValues contact = new ContentValues();
            contact.put("lookup", "0r" + id);
            contact.put("name_raw_contact_id", id);
            db.update("contacts", contact, "_id=?", new String[] { String.valueOf(contactId) });
        }
        if (name.equals("data") && id >= 0) {
            // The contact is filled only when a data row is inserted. An update or delete of a
            // data row leaves display_name and photo_id as they were, unlike the system provider,
            // which works them out again.
            fillContact(db, values.get("raw_contact_id"));
            if (Photo.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype")) && values.get("data15") != null) {
                try {
                    Files.write(new File(FILES, "thumbnail_photo_" + id + ".png").toPath(), values.getAsByteArray("data15"));
                } catch (IOException e) {
                    // No files folder (not a device's): no thumbnail file.
                }
            }
        }
        return id < 0 ? null : ContentUris.withAppendedId(table(name), id);
    }

    /**
     * Fills the contact of the raw contact with its display_name, from its best name row, and its photo_id, from
     * its photo row (the super primary one first).
     */
    private static void fillContact(SQLiteDatabase db, Object rawContactId) {
        String row = " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id WHERE contact_id = contacts._id"
                + " AND mimetype = ? AND %s IS NOT NULL ORDER BY is_super_primary DESC, data._id LIMIT 1)";
        List<Object> args = new ArrayList<Object>(Arrays.asList(NAME_SOURCES));
        args.addAll(Arrays.asList(Photo.CONTENT_ITEM_TYPE, rawContactId));
        // Only display_name and photo_id are set. The system provider also fills
        // display_name_source, display_name_alt and the sort keys, which stay null here.
        db.execSQL("UPDATE contacts SET display_name = COALESCE(" + TextUtils.join(", ", Collections.nCopies(
                NAME_SOURCES.length, "(SELECT data1" + String.format(row, "data1"))) + "), photo_id = (SELECT data._id"
                + String.format(row, "data15") + " WHERE _id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)",
                args.toArray());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> s = path(uri);
        String id = id(s);
        if (s.get(0).startsWith("aggregation_exceptions")) {
            return keepTogether(values);
        }
        if (s.get(0).equals("frequency")) {
            return markFrequency(values);
        }
        if (s.get(0).equals("event_instance") && s.size() > 2) {
            return super.update(table("event_instance"), values, DatabaseUtils.concatenateWhere(selection, "data_ref_id IN"
                    + " (SELECT data._id FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id WHERE contact_id = ?)"),
                    DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { s.get(2) }));
        }
        String name = s.get(0).equals("status_update_sn") ? "status_updates" : s.get(0);
        // Only the named table changes. The system provider also marks the raw contact dirty and
        // raises its version for a caller that is not a sync adapter, and passes a contact's
        // starred and send_to_voicemail on to its raw contacts; none of this happens here.
        return super.update(table(name), values, where("_id", id, selection), args(id, selectionArgs));
    }

    /** Counts one more use of the data row for the type, keeping the row's raw contact. */
    private int markFrequency(ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Object[] key = { values.getAsLong("data_id"), values.getAsInteger("type") };
        db.execSQL("INSERT OR IGNORE INTO frequency (data_id, type, raw_contact_id) VALUES (?, ?, ?)",
                new Object[] { key[0], key[1], values.getAsLong("raw_contact_id") });
        db.execSQL("UPDATE frequency SET times = times + 1 WHERE data_id = ? AND type = ?", key);
        return 1;
    }

    /** Keeps the exception; KEEP_TOGETHER moves raw contact 2 into raw contact 1's contact. */
    private int keepTogether(ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.insert("aggregation_exceptions", null, values);
        // Only KEEP_TOGETHER moves rows here. The system provider also splits the two raw contacts
        // apart on TYPE_KEEP_APART, which this stub only stores.
        if (values.getAsInteger(AggregationExceptions.TYPE) == AggregationExceptions.TYPE_KEEP_TOGETHER) {
            db.execSQL("UPDATE raw_contacts SET contact_id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)"
                    + " WHERE _id = ?", new Object[] { values.getAsLong(AggregationExceptions.RAW_CONTACT_ID1),
                    values.getAsLong(AggregationExceptions.RAW_CONTACT_ID2) });
            db.execSQL("DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts)");
        }
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> s = path(uri);
        String id = id(s);
        if (s.get(0).equals("frequency")) {
            return mHelper.getWritableDatabase().delete("frequency", "type = ? AND raw_contact_id IN"
                    + " (SELECT _id FROM raw_contacts WHERE contact_id = ?)", new String[] { s.get(4), s.get(2) });
        }
        if (s.get(0).equals("groups_member")) {
            return super.delete(table("data"), DatabaseUtils.concatenateWhere(selection, "raw_contact_id = ? AND mimetype = ?"),
                    DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { s.get(1), GroupMembership.CONTENT_ITEM_TYPE }));
        }
        // A raw contact row is removed outright, and its data rows and contact stay. The system
        // provider, for a caller that is not a sync adapter, sets deleted = 1 and drops the data.
        return super.delete(table(s.get(0)), where("_id", id, selection), args(id, selectionArgs));
    }
}
