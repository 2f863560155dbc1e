/*
 * Builds one ContentProviderOperation batch for a group change. For each contact id it looks up
 * the contact's raw contacts, then either inserts a GroupMembership data row for the new group or
 * deletes the matching row for the old group, one operation per raw contact. The whole batch goes
 * to the contacts provider in a single applyBatch, and a failure there is only logged.
 */
package com.htc.util.contacts;

import java.util.ArrayList;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

/**
 * Changes the group memberships of contacts: each contact stands for all its raw contacts.
 */
class GroupEntity {
    private static final String TAG = "GroupEntity";

    /**
     * Adds the raw contacts of the contacts in added to group newGroupId and takes those of the
     * contacts in removed out of group oldGroupId, in one batch.
     */
    static void updateGroup(Context context, ArrayList<Long> added, ArrayList<Long> removed,
            String newGroupId, String oldGroupId) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (long contactId : added) {
            // Memberships belong to raw contacts, so a contact merged from three raw contacts gets
            // three inserts.
            for (long rawContactId : getRawContactIds(resolver, contactId)) {
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValue(Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
                        .withValue(GroupMembership.GROUP_ROW_ID, Long.parseLong(newGroupId))
                        .build());
            }
        }
        for (long contactId : removed) {
            for (long rawContactId : getRawContactIds(resolver, contactId)) {
                // The selection matches only this raw contact's membership row for oldGroupId, so
                // its other groups and data stay as they are.
                ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
                        .withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND "
                                + GroupMembership.GROUP_ROW_ID + "=?", new String[] {
                                String.valueOf(rawContactId), GroupMembership.CONTENT_ITEM_TYPE, oldGroupId })
                        .build());
            }
        }
        // Empty lists, or contacts without raw contacts, leave nothing to send, so the provider is
        // not called.
        if (ops.isEmpty()) {
            return;
        }
        try {
            // RemoteException, OperationApplicationException and any other exception are all
            // caught and logged, so the caller cannot tell that the change failed.
            resolver.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            Log.e(TAG, "updateGroup", e);
        }
    }

    private static ArrayList<Long> getRawContactIds(ContentResolver resolver, long contactId) {
        ArrayList<Long> ids = new ArrayList<Long>();
        // One query per contact; a null cursor gives an empty list, so that contact adds no
        // operations.
        Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                RawContacts.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }
}
