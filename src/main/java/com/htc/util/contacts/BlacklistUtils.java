/*
 * Marks contacts and bare phone numbers as blocked or VIP in the contacts provider, and tells
 * other components about the change. The update paths set a contact's send_to_voicemail and vip
 * columns together, so one state replaces the other. The synced raw contacts of that contact then
 * get a tag inside their note. SIM-account contacts also get a row in a separate SIM record table,
 * and numbers that match no contact go to a blocked or VIP number table. The nested BlockCallNote
 * class writes, reads and removes the note tags, and the notify methods broadcast changed ids or
 * numbers when a build check allows it.
 */
package com.htc.util.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.EntityIterator;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.text.TextUtils;
import android.util.Log;

import com.htc.provider.HtcContactsContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class BlacklistUtils {
    /**
     * Extra key for the id list in the update broadcast. Most callers fill it with contact ids,
     * but copySingleContactToSyncAndNotify fills it with the ids of newly created raw contacts.
     */
    public static final String BLOCK_UPDATE_ID_LIST = "block_id_list";
    /**
     * Extra key for the phone number list in the same broadcast; it is null when only ids changed.
     */
    public static final String BLOCK_UPDATE_NUMBER_List = "block_number_list";
    /**
     * Action of the broadcast sent by notifyUpdateBlacklist.
     */
    public static final String BLOCK_UPDATE_INTENT = "com.htc.contacts.actions.BLACK_LIST_UPDATE";
    
    private static final String TAG ="BlacklistUtils";
    /**
     * Gates the debug logging of built note text in BlockCallNote.
     */
    private static final boolean DEBUG = ContactsUtility.DEBUG;
    
    /**
     * Characters that filterPhoneNumber drops; digits, plus signs and every other character are
     * kept.
     */
    private static final String PHONE_NUMBER_SEPARATORS = " ()-./";
    
    /**
     * Query parameter name used by updateValueSIMRecordTableByType; its value is one of the three
     * block type strings below.
     */
    public static final String  PRRAM_BLOCKED_TYPE = "PRRAM_BLOCKED_TYPE";
    /**
     * Default SIM record type, used for the primary SIM account type, for an unknown or null
     * account type, and when isRuim is false.
     */
    public static final String  BLOCKED_SIM_2 = "block_sim";
    public static final String  BLOCKED_RUIM  = "block_ruim";
    public static final String  BLOCKED_SUBSIM  = "block_subsim";
    /**
     * Query parameter name used by updateValueSIMRecordTableRuim, carrying either BLOCKED_SIM_2 or
     * BLOCKED_RUIM.
     */
    public static final String  RUIM_TOKEN  = "RUIM";
    
    
    /**
     * State a contact can be put in or read back as. UNDO_STATE is what
     * getManageContactInformation returns when no synced row was found, and it makes
     * updateNoteForSyncContacts skip all note work; CLEAR_STATE removes both flags.
     */
    public enum MANAGE_CONTACT_TYPE{
        UNDO_STATE, CLEAR_STATE, BLOCK_ONLY,VIP_ONLY;
    }
    
    /**
     * Blocks a contact by id on a new background thread, or a bare number when contactId is not
     * positive. The true result only means the work was started: it is returned before the thread
     * runs and does not reflect whether the provider write succeeded. isRuim picks the SIM record
     * type for SIM contacts. False comes back only when the number is null or reduces to empty
     * once separators are dropped.
     */
    public static boolean addContactToBlacklist(Context context, long contactId, boolean isSim, boolean isRuim, String number){
        if(contactId>0){
            final Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
            // SIM contacts also need a row in the SIM record table, so they take the SIM path
            // instead of the note-based one.
            if(isSim){
                new Thread() {
                    @Override
                    public void run() {
                        modifySendToVoiceMailForSim(context, contactUri, true, isRuim);
                    }
                }.start();
            }else{
                new Thread() {
                    @Override
                    public void run() {
                        modifySendToVoiceMail(context, contactUri, true);
                    }
                }.start();
            }
            return true;
        }else{
            // Numbers are stored with separators stripped, e.g. "(555) 123-4567" is stored as
            // "5551234567".
            final String blackNumber = filterPhoneNumber(number);
            if(!TextUtils.isEmpty(blackNumber)){
                new Thread(){
                    @Override
                    public void run() {
                        addBlackNumber(context, blackNumber);
                    }
                }.start();
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * Same as the five-argument form, except that SIM contacts use the SIM record path without a
     * RUIM query parameter.
     */
    public static boolean addContactToBlacklist(Context context, long contactId, boolean isSim, String number){
        if(contactId>0){
            final Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
            if(isSim){
                new Thread() {
                    @Override
                    public void run() {
                        modifySendToVoiceMailForSim(context, contactUri, true);
                    }
                }.start();
            }else{
                new Thread() {
                    @Override
                    public void run() {
                        modifySendToVoiceMail(context, contactUri, true);
                    }
                }.start();
            }
            return true;
        }else{
            final String blackNumber = filterPhoneNumber(number);
            if(!TextUtils.isEmpty(blackNumber)){
                new Thread(){
                    @Override
                    public void run() {
                        addBlackNumber(context, blackNumber);
                    }
                }.start();
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * Copies every raw contact of the given contact that belongs to one of the two account types
     * in the selection into the target account with a block tag. It then broadcasts the ids of the
     * new raw contacts. The copies run on the calling thread, one provider batch each.
     */
    public static void copySingleContactToSyncAndNotify(Context context, Uri contactUri, String accountType, String accountName) {
        if (null == context || null == contactUri) {
            return;
        }
        // A set, so each raw contact is copied once even if the cursor repeats it.
        HashSet<Integer> rawContactIds = new HashSet<Integer>();
        final long contactId = ContentUris.parseId(contactUri);
        Cursor c = context.getContentResolver().query(
                RawContacts.CONTENT_URI, 
                new String[] {RawContacts._ID}, 
                "contact_id =?  AND (account_type = 'com.htc.android.pcsc' OR account_type = 'com.htc.contacts.sim') ",
                new String[]{Long.toString(contactId)},
                null);
        
        if (c != null) {
            while (c.moveToNext()) {
                rawContactIds.add(c.getInt(0));
            }
            c.close();
        }
        
        final ArrayList<Integer> idList = new ArrayList<Integer>();
        // Each copy is its own batch, so a failure leaves earlier copies in place. Failed copies
        // return -1 and are left out of the id list.
        for (int rawContactId : rawContactIds) {
            int newId = (int) copySingleRawContactAndWriteNote(context.getContentResolver(),
                    rawContactId, accountType, accountName);
            if (newId > 0) {
                idList.add(newId);
            }
        }
        
        // The broadcast is sent even when idList is empty.
        BlacklistUtils.notifyUpdateBlacklist(context, idList, null);
    }
 
    /**
     * VIP counterpart of copySingleContactToSyncAndNotify; it sends no broadcast and discards the
     * new ids.
     */
    public static void copySingleContactToSyncVIP(Context context, Uri contactUri, String accountType, String accountName) {
        if (null == context || null == contactUri) {
            return;
        }
        HashSet<Integer> rawContactIds = new HashSet<Integer>();
        final long contactId = ContentUris.parseId(contactUri);
        Cursor c = context.getContentResolver().query(
                RawContacts.CONTENT_URI, 
                new String[] {RawContacts._ID}, 
                "contact_id =?  AND (account_type = 'com.htc.android.pcsc' OR account_type = 'com.htc.contacts.sim') ",
                new String[]{Long.toString(contactId)},
                null);
        
        if (c != null) {
            while (c.moveToNext()) {
                rawContactIds.add(c.getInt(0));
            }
            c.close();
        }
        
        for (int rawContactId : rawContactIds) {
            copySingleRawContactAndWriteNoteVIP(context.getContentResolver(),
                    rawContactId, accountType, accountName);
        }
        
    }
 
    /**
     * Returns the id of the new raw contact, or -1 when the source has no data or the batch fails.
     */
    public static long copySingleRawContactAndWriteNote(ContentResolver resolver, int rawContactId, String accountType, String accountName) {
        return copySingleRawContactAndWriteNote(resolver, rawContactId, accountType, accountName, MANAGE_CONTACT_TYPE.BLOCK_ONLY);
    }
    
    public static long copySingleRawContactAndWriteNoteVIP(ContentResolver resolver, int rawContactId, String accountType, String accountName) {
        return copySingleRawContactAndWriteNote(resolver, rawContactId, accountType, accountName, MANAGE_CONTACT_TYPE.VIP_ONLY);
    }
    
    /**
     * Builds one batch: the raw contact insert at position 0, then one data insert per copied row,
     * each pointing back to position 0 for its raw contact id. For example, a source with a name
     * row, a phone row and no note gives four operations: the raw contact, the two rows, and a
     * note holding only the tag. Group memberships are dropped. The result at position 0 yields
     * the new raw contact id.
     */
    private static long copySingleRawContactAndWriteNote(ContentResolver resolver, int rawContactId, String accountType, String accountName, MANAGE_CONTACT_TYPE type) {
        // Copies the raw contact into the given account and marks its note as blocked or VIP
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        long newRawContactId = -1;
        
        // The for_export_only query parameter is passed to the provider's entity query along with
        // the raw contact id selection.
        String rawQueryUri = RawContactsEntity.CONTENT_URI.buildUpon()
                .appendQueryParameter("for_export_only", "1")
                .build().toString();
        EntityIterator iterator = RawContacts.newEntityIterator(resolver.query(
                Uri.parse(rawQueryUri), 
                null, 
                RawContacts._ID + "=?", 
                new String[]{Integer.toString(rawContactId)}, 
                null));

        // Position of the raw contact insert operation that the data rows refer back to
        int index = 0;
        // With no iterator nothing is queued, so the batch below is skipped and -1 is returned.
        if (iterator == null) {
            Log.e(TAG, "EntityIterator is null");
        } else {
            // No entity means the raw contact id matched nothing. The iterator is closed here
            // because the normal close further down is not reached.
            if (!iterator.hasNext()) {
                Log.w(TAG, "Data does not exist. rawContactId: " + rawContactId);
                iterator.close();
                return -1;
            }
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(RawContacts.CONTENT_URI);
            builder.withValue(RawContacts.ACCOUNT_NAME, accountName);
            builder.withValue(RawContacts.ACCOUNT_TYPE, accountType);
            // The copy gets only one of the two flags; the other column keeps the provider's
            // default.
            if (type == MANAGE_CONTACT_TYPE.VIP_ONLY) {
                builder.withValue("vip", 1);
            } else {
                builder.withValue(RawContacts.SEND_TO_VOICEMAIL, 1);
            }
            operationList.add(builder.build());
            // index becomes 1, so index - 1 is always 0, the position of this insert in the batch.
            ++index;

            // Tracks whether a note row was copied, so that a tagged note is added only when the
            // source had none.
            boolean isHaveNote = false;
            
            while (iterator.hasNext()) {

                // The query selects a single raw contact id, and the rows of every entity returned
                // are attached to the one new raw contact.
                Entity entity = iterator.next();
                for (Entity.NamedContentValues subValue : entity.getSubValues()) {
                    final ContentValues entityValues = subValue.values;
                    final String mimeType = entityValues
                            .getAsString(Data.MIMETYPE);

                    // Group memberships are not copied.
                    if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        continue;
                    }

                    // An existing note is rewritten with the tag added instead of being copied as
                    // is. Only its note text is carried over, not the row's other columns.
                    if(Note.CONTENT_ITEM_TYPE.equals(mimeType)){
                        isHaveNote = true;
                        String blockNote = entityValues.getAsString(Note.NOTE);
                        if (type == MANAGE_CONTACT_TYPE.VIP_ONLY) {
                            blockNote = BlockCallNote.addVIPNote(blockNote);
                        } else {
                            blockNote = BlockCallNote.addBlockNote(blockNote);
                        }
                        builder = ContentProviderOperation
                                .newInsert(Data.CONTENT_URI);
                        // When the batch runs, the back reference resolves to the id of the raw
                        // contact inserted at position 0. The column named here is the shared
                        // raw_contact_id data column.
                        builder.withValueBackReference(
                                CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
                                index - 1);
                        builder.withValue(Data.MIMETYPE, mimeType);
                        builder.withValue(Note.NOTE, blockNote);
                        operationList.add(builder.build());
                    }else {
                        builder = ContentProviderOperation
                                .newInsert(Data.CONTENT_URI);
                        builder.withValueBackReference(
                                CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
                                index - 1);
                        builder.withValue(Data.MIMETYPE, mimeType);
                        // Copies every non-null value except the four sync columns and the row and
                        // raw contact ids, since those belong to the source row. The raw contact
                        // id comes from the back reference instead.
                        for (Map.Entry<String, Object> entry : entityValues
                                .valueSet()) {
                            final String key = entry.getKey();
                            if (Data.SYNC1.equals(key)
                                    || Data.SYNC2.equals(key)
                                    || Data.SYNC3.equals(key)
                                    || Data.SYNC4.equals(key)
                                    || RawContacts._ID.equals(key)
                                    || Data.RAW_CONTACT_ID.equals(key)) {
                                continue;
                            }
                            final Object value = entry.getValue();
                            if (value != null) {
                                builder.withValue(entry.getKey(), entry.getValue());
                            }
                        }

                        operationList.add(builder.build());
                    }
                    
                }
            }
            iterator.close();
            
            // A source without a note still gets one, holding only the tag wrapped in the data
            // start and end tokens.
            if(!isHaveNote){
                String note = null;
                if (type == MANAGE_CONTACT_TYPE.VIP_ONLY) {
                    note = BlockCallNote.addVIPNote(null);
                } else {
                    note = BlockCallNote.addBlockNote(null);
                }
                builder = ContentProviderOperation
                        .newInsert(Data.CONTENT_URI);
                builder.withValueBackReference(
                        CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
                        index - 1);
                builder.withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
                builder.withValue(Note.NOTE,note);

                operationList.add(builder.build());
            }
        }
        try {
            // The batch is applied only when something was queued. When the iterator was null the
            // list is empty and -1 is kept.
            if (operationList.size() > 0) {
                ContentProviderResult[] results = resolver.applyBatch(
                        ContactsContract.AUTHORITY, operationList);
                operationList.clear();
                // results[index - 1] is the raw contact insert, and its URI ends in the new row
                // id, e.g. a URI ending in /42 yields 42.
                if (results != null && results.length > 0 && results[index - 1] != null) {
                    try {
                        newRawContactId = Long.valueOf(results[index - 1].uri.getLastPathSegment());
                    } catch (NumberFormatException e) {
                        Log.d(TAG, "NumberFormatException occurred.", e);
                    }
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
            newRawContactId = -1;
        }
        catch (OperationApplicationException e) {
            Log.e(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
            newRawContactId = -1;
        }
        
        return newRawContactId;
    }
 
    /**
     * Returns the number with every character in PHONE_NUMBER_SEPARATORS removed, or null for null
     * input. An empty string stays empty, and a string of only separators such as " - " becomes
     * empty.
     */
    public static String filterPhoneNumber(String phoneNumber) {
        String result = null;

        if (phoneNumber == null) {
            return result;
        }
        
        int length = phoneNumber.length();
        StringBuilder ret = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            char c = phoneNumber.charAt(i);

            // If the character is not a separator, append it to the cleaned
            // phone number.
            if (-1 == PHONE_NUMBER_SEPARATORS.indexOf(c)) {
                ret.append(c);
            }
        }
        result = ret.toString();
        return result;
    }
    
    /**
     * Sets or clears the block flag on the aggregate contact and clears its VIP flag. It then
     * hands that update to updateNoteForSyncContacts, which adds the note changes for the
     * contact's writable synced raw contacts and applies everything as one batch. The contact
     * update is therefore written only by that batch, and it is applied even when no raw contact
     * matched.
     */
    public static void modifySendToVoiceMail(Context context, Uri contactUri, boolean isSendVoicemail){
        long contactId = ContentUris.parseId(contactUri);
        // A negative id from parseId means the URI carries no usable id, so the call is rejected
        // before any write.
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifySendToVoiceMail");
            return;
        }

        ArrayList<ContentProviderOperation> operationList = 
                new ArrayList<ContentProviderOperation>();
        
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(contactUri);
        
        builder.withValue(Contacts.SEND_TO_VOICEMAIL, isSendVoicemail ? 1 : 0);
        // Block and VIP exclude each other, so setting either state clears the vip column.
        builder.withValue("vip", 0);
        operationList.add(builder.build());
        
        // Unblocking maps to CLEAR_STATE, which strips both the block tag and the VIP tag from the
        // notes.
        MANAGE_CONTACT_TYPE type = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if (isSendVoicemail) {
            type = MANAGE_CONTACT_TYPE.BLOCK_ONLY;
        }
        // The cast narrows the contact id to int; updateNoteForSyncContacts matches it against
        // contact_id.
        BlockCallNote.updateNoteForSyncContacts(context, (int)contactId, type, operationList);
    }
    
    /**
     * Inserts the number into the blocked number table as given, without filtering. A
     * SQLiteConstraintException from the insert is logged and swallowed, so callers cannot tell
     * whether a row was added.
     */
    public static void addBlackNumber(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            Log.e(TAG, "incorrect parameter at addBlackNumber");
            return;
        }

        Uri dbUri = HtcContactsContract.BLOCKED_NUMBER.CONTENT_URI;
        ContentValues cv = new ContentValues();
        cv.put("number", number);
        try {
            context.getContentResolver().insert(dbUri, cv);
        } catch (SQLiteConstraintException e) {
            Log.e(TAG,e.toString());
        }
        
    }

    /**
     * Deletes every blocked number row that PHONE_NUMBERS_EQUAL, the phone number comparison
     * function available in Android's SQLite, treats as equal to the given number.
     */
    public static void removeBlackNumber(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            Log.e(TAG, "incorrect parameter at removeBlackNumber");
            return;
        }
        
        Uri dbUri = HtcContactsContract.BLOCKED_NUMBER.CONTENT_URI;
        String selection = "PHONE_NUMBERS_EQUAL(number, ?) ";
        context.getContentResolver().delete(dbUri, selection, new String[] { number });
    }
    
    /**
     * Broadcasts BLOCK_UPDATE_INTENT with the id list and the number list as extras; either may be
     * null. Nothing is sent when the build check fails or context is null.
     */
    public static void notifyUpdateBlacklist(Context context, ArrayList<Integer> idlist,
            ArrayList<String> numberList) {
        if (BuildUtils.isMMSBlockedEnabled() && null != context) {
            Intent intent = new Intent(BLOCK_UPDATE_INTENT);
            intent.putIntegerArrayListExtra(BLOCK_UPDATE_ID_LIST, idlist);
            intent.putStringArrayListExtra(BLOCK_UPDATE_NUMBER_List, numberList);
            context.sendBroadcast(intent);
        }
    }
    
    /**
     * Wraps a single non-empty number in a list and broadcasts it with no id list.
     */
    public static void notifyUpdateBlackList(Context context, String phoneNumber) {
        if (BuildUtils.isMMSBlockedEnabled() && null != context && !TextUtils.isEmpty(phoneNumber)) {
            ArrayList<String> numberList = new ArrayList<String>();
            numberList.add(phoneNumber);
            notifyUpdateBlacklist(context, null, numberList);
        }
    }

    /**
     * Wraps a single positive contact id in a list and broadcasts it with no number list.
     */
    public static void notifyUpdateBlackList(Context context, int contactId) {
        if (BuildUtils.isMMSBlockedEnabled() && null != context && contactId > 0) {
            ArrayList<Integer> list = new ArrayList<Integer>();
            list.add(contactId);
            notifyUpdateBlacklist(context, list, null);
        }
    }
    
    /**
     * Runs modifySendToVoiceMail on the calling thread, then broadcasts the contact id. The
     * broadcast is sent after the batch returns, whether or not the batch succeeded.
     */
    public static void modifySendToVoiceMailAndNotify(Context context, Uri contactUri,boolean isSendVoicemail){
        long contactId = ContentUris.parseId(contactUri);
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifySendToVoiceMailAndNotify");
            return;
        }
        
        modifySendToVoiceMail(context, contactUri, isSendVoicemail);
        notifyUpdateBlackList(context, (int)contactId);
    }
    
    /**
     * Blocks every contact that has a phone number equal to phoneNumber, or stores the number in
     * the blocked number table when none does. The returned bundle is described on
     * addNumberAndCheckDuplicateAndNotify.
     */
    public static Bundle addBlackNumberAndCheckDuplicateAndNotify(Context context, String phoneNumber) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            Log.e(TAG, "incorrect parameter at addBlackNumberAndCheckDuplicateAndNotify");
            return null;
        }
        return addNumberAndCheckDuplicateAndNotify(context, phoneNumber, MANAGE_CONTACT_TYPE.BLOCK_ONLY);
    }
    
    /**
     * Inserts the number unfiltered and broadcasts it. The broadcast is sent even when the insert
     * hit a constraint error.
     */
    public static void addBlackNumberAndNotify(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            Log.e(TAG, "incorrect parameter at addBlackNumberAndNotify");
            return;
        }
        
        addBlackNumber(context, number);
        notifyUpdateBlackList(context, number);
    }
    
    /**
     * Deletes matching numbers and broadcasts the given number, whether or not any row was
     * deleted.
     */
    public static void removeBlackNumberAndNotify(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            Log.e(TAG, "incorrect parameter at removeBlackNumberAndNotify");
            return;
        }
        
        removeBlackNumber(context, number);
        notifyUpdateBlackList(context, number);
    }
 
    
    /**
     * Looks up the phone rows whose number PHONE_NUMBERS_EQUAL matches phoneNumber and applies the
     * state to each owning contact. Rows from the SIM account type named in the check take the SIM
     * path. Returns a bundle with the display name from the first matching row and the given
     * number, or null when no contact matched. A contact is processed and listed once per matching
     * phone row, so a contact with two equal numbers is updated twice and appears twice in the
     * broadcast.
     */
    private static Bundle addNumberAndCheckDuplicateAndNotify(Context context, String phoneNumber, MANAGE_CONTACT_TYPE type) {
        Bundle b = null;
        Cursor cursor = null;
        
        String PhoneNumberCompare = "PHONE_NUMBERS_EQUAL( " + Phone.NUMBER
                + " , ?)";
        
        try {
            cursor = context.getContentResolver().query(
                    Phone.CONTENT_URI,  
                    new String[]{
                        Phone.CONTACT_ID,
                        RawContacts.ACCOUNT_TYPE,
                        Phone.DISPLAY_NAME
                    }, 
                    PhoneNumberCompare, 
                    new String[] { phoneNumber }, null);
            
            ArrayList<Integer> idlist = new ArrayList<Integer>();
            
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int contactId = cursor.getInt(0);
                    // Rows without a positive contact id are skipped and do not count as a match.
                    if (contactId > 0) {
                        idlist.add(contactId);
                        
                        // SIM contacts keep their state in the SIM record table as well as on the
                        // contact, so they need the SIM variant.
                        if ("com.htc.contacts.sim".equals(cursor.getString(1))) {
                            if (type == MANAGE_CONTACT_TYPE.BLOCK_ONLY) {
                                modifySendToVoiceMailForSim(
                                        context,
                                        ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId),
                                        true);
                            } else if (type == MANAGE_CONTACT_TYPE.VIP_ONLY) {
                                modifyVIPForSim(
                                        context,
                                        ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId),
                                        true);
                            }
                        } else {
                            if (type == MANAGE_CONTACT_TYPE.BLOCK_ONLY) {
                                modifySendToVoiceMail(context, ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), true);                        
                            } else if (type == MANAGE_CONTACT_TYPE.VIP_ONLY) {
                                modifyVIP(context, ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), true);                        
                            }
                        }

                        // Only the first matching row fills the bundle; later matches do not
                        // overwrite the name.
                        if (b == null) {
                            b = new Bundle();
                            b.putString("name", cursor.getString(2));
                            b.putString("number", phoneNumber);
                        }
                    }
                }
            }
            
            // Only the block state broadcasts the matched contact ids; a VIP match sends nothing.
            if(idlist.size() > 0){
                if (type == MANAGE_CONTACT_TYPE.BLOCK_ONLY) {
                    notifyUpdateBlacklist(context, idlist, null);
                }
            } else {
                // With no matching contact the number itself is stored. A block goes to the
                // blocked number table and is broadcast; a VIP goes to the VIP number table with
                // no broadcast.
                if (type == MANAGE_CONTACT_TYPE.BLOCK_ONLY) {
                    addBlackNumberAndNotify(context, phoneNumber);
                } else if (type == MANAGE_CONTACT_TYPE.VIP_ONLY) {
                    addVIPNumber(context, phoneNumber);
                }
            }
        } finally {
            // The cursor is closed even if one of the provider writes above throws.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return b;
    }
 
    /**
     * Flags or clears a SIM contact in two separate provider calls that share no batch. First
     * comes the contact row update, then an insert into or delete from the blocked SIM record
     * table keyed by the contact id. The contact row is already changed by the time the record
     * table is written.
     */
    public static void modifySendToVoiceMailForSim(
            Context context, Uri contactUri, boolean isSendVoicemail) {
        long contactId = ContentUris.parseId(contactUri);
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifySendToVoiceMailForSim");
            return ;
        }
        
        // 1, update Contact Table to set block value
        MANAGE_CONTACT_TYPE type = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if(isSendVoicemail)
            type = MANAGE_CONTACT_TYPE.BLOCK_ONLY;
        updateValueForSIM(context,contactUri,type);
        
        // 2, update sim record table
        Uri uri2 = ContentUris.withAppendedId(HtcContactsContract.BLOCKED_SIM.CONTENT_URI,contactId);
        
        type = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if(isSendVoicemail)
            type = MANAGE_CONTACT_TYPE.BLOCK_ONLY;
        updateValueSIMRecordTable(context,uri2,type);
    }
    
    /**
     * Same two steps, but the record table write carries the RUIM query parameter chosen from
     * isRuim.
     */
    public static void modifySendToVoiceMailForSim(
            Context context, Uri contactUri, boolean isSendVoicemail, boolean isRuim) {
        long contactId = ContentUris.parseId(contactUri);
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifySendToVoiceMailForSim");
            return;
        }
        
        // 1, update Contact Table to set block value
        MANAGE_CONTACT_TYPE type = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if (isSendVoicemail) {
            type = MANAGE_CONTACT_TYPE.BLOCK_ONLY;
        }
        updateValueForSIM(context,contactUri,type);
        
        // 2, update sim record table
        Uri uri2 = ContentUris.withAppendedId(HtcContactsContract.BLOCKED_SIM.CONTENT_URI,contactId);
        
        type = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if (isSendVoicemail) {
            type = MANAGE_CONTACT_TYPE.BLOCK_ONLY;
        }
        updateValueSIMRecordTableRuim(context,uri2,type,isRuim);
    }
    
    /**
     * VIP counterpart of modifySendToVoiceMail. It sets or clears vip, always clears
     * send_to_voicemail, and passes the update to updateNoteForSyncContacts to be applied with the
     * note changes in one batch.
     */
    public static void modifyVIP(
            Context context, Uri contactUri, boolean isVIP) {
        long contactId = ContentUris.parseId(contactUri);
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifySendToVoiceMail");
            return;
        }

        ArrayList<ContentProviderOperation> operationList = 
                new ArrayList<ContentProviderOperation>();
        
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(contactUri);
        
        builder.withValue("vip", isVIP ? 1 : 0);
        builder.withValue(Contacts.SEND_TO_VOICEMAIL, 0);
        operationList.add(builder.build());
        
        MANAGE_CONTACT_TYPE type = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if (isVIP) {
            type = MANAGE_CONTACT_TYPE.VIP_ONLY;
        }
        BlockCallNote.updateNoteForSyncContacts(context, (int)contactId, type, operationList);
    }

    /**
     * VIP counterpart of the SIM block path. The record goes to the VIP SIM table instead of the
     * blocked one, and clearing deletes it only from that table.
     */
    public static void modifyVIPForSim(
            Context context, Uri contactUri, boolean isVIP) {
        long contactId = ContentUris.parseId(contactUri);
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifyVIPForSim");
            return;
        }
        
        // 1, update Contact Table to set VIP value
        MANAGE_CONTACT_TYPE type = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if(isVIP)
            type = MANAGE_CONTACT_TYPE.VIP_ONLY;
        updateValueForSIM(context,contactUri,type);
        
        // 2, update sim record table
        Uri uri2 = ContentUris.withAppendedId(HtcContactsContract.VIP_SIM.CONTENT_URI,contactId);
        
        type = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if(isVIP)
            type = MANAGE_CONTACT_TYPE.VIP_ONLY;
        updateValueSIMRecordTable(context,uri2,type);
    }
    
    /**
     * Same as the three-argument form, with the RUIM query parameter chosen from isRuim.
     */
    public static void modifyVIPForSim(
            Context context, Uri contactUri, boolean isVIP, boolean isRuim) {
        long contactId = ContentUris.parseId(contactUri);
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifyVIPForSim");
            return;
        }
        
        // 1, update Contact Table to set VIP value
        MANAGE_CONTACT_TYPE type = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if (isVIP) {
            type = MANAGE_CONTACT_TYPE.VIP_ONLY;
        }
        updateValueForSIM(context,contactUri,type);
        
        // 2, update sim record table
        Uri uri2 = ContentUris.withAppendedId(HtcContactsContract.VIP_SIM.CONTENT_URI,contactId);
        
        type = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if (isVIP) {
            type = MANAGE_CONTACT_TYPE.VIP_ONLY;
        }
        updateValueSIMRecordTableRuim(context,uri2,type,isRuim);
    }

    /**
     * Runs the SIM block path and then broadcasts the contact id, whether or not the writes
     * changed anything.
     */
    public static void modifySendToVoiceMailForSimAndNotify(
            Context context, Uri contactUri, boolean isSendVoicemail) {
        long contactId = ContentUris.parseId(contactUri);
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifySendToVoiceMailForSimAndNotify");
            return;
        }

        modifySendToVoiceMailForSim(context, contactUri, isSendVoicemail);
        notifyUpdateBlackList(context, (int)contactId);
    }

    /**
     * RUIM-aware version of the call above, broadcasting the contact id in the same way.
     */
    public static void modifySendToVoiceMailForSimAndNotify(
            Context context, Uri contactUri, boolean isSendVoicemail, boolean isRuim) {
        long contactId = ContentUris.parseId(contactUri);
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifySendToVoiceMailForSimAndNotify");
            return;
        }
        
        modifySendToVoiceMailForSim(context, contactUri, isSendVoicemail, isRuim);
        notifyUpdateBlackList(context, (int)contactId);
    }

    /**
     * Like modifySendToVoiceMailForSim, but the record table write carries a block type derived
     * from the account type string passed as type. The local type0 holds the state because the
     * name type is taken by that parameter.
     */
    public static void modifySendToVoiceMailForSimType(
            Context context, Uri contactUri, boolean isSendVoicemail, String type) {
        long contactId = ContentUris.parseId(contactUri);
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifySendToVoiceMailForSimType");
            return ;
        }
        
        // insert sim card type
        // 1, update Contact Table to set block value
        MANAGE_CONTACT_TYPE type0 = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if(isSendVoicemail)
            type0 = MANAGE_CONTACT_TYPE.BLOCK_ONLY;
        updateValueForSIM(context,contactUri,type0);
        
        // 2, update sim record table
        Uri uri2 = ContentUris.withAppendedId(HtcContactsContract.BLOCKED_SIM.CONTENT_URI,contactId);
        
        type0 = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if (isSendVoicemail)
            type0 = MANAGE_CONTACT_TYPE.BLOCK_ONLY;
        updateValueSIMRecordTableByType(context,uri2,type0,type);
     }
    
    /**
     * Runs the account-typed SIM block path, then broadcasts the contact id.
     */
    public static void modifySendToVoiceMailForSimTypeAndNotify(
            Context context, Uri contactUri, boolean isSendVoicemail, String type) {
        long contactId = ContentUris.parseId(contactUri);
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifySendToVoiceMailForSimTypeAndNotify");
            return;
        }

        modifySendToVoiceMailForSimType(context,contactUri,isSendVoicemail,type);
        notifyUpdateBlackList(context, (int)contactId);
    }

    /**
     * VIP version of modifySendToVoiceMailForSimType. It writes to the VIP SIM table and uses the
     * same account type mapping.
     */
    public static void modifyVIPForSimType(
            Context context, Uri contactUri, boolean isVIP, String type) {
        long contactId = ContentUris.parseId(contactUri);
        if (context == null || contactId < 0) {
            Log.e(TAG, "incorrect parameter at modifyVIPForSimType");
            return ;
        }
        
        // insert sim card type
        // 1, update Contact Table to set VIP value
        MANAGE_CONTACT_TYPE type0 = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if(isVIP)
            type0 = MANAGE_CONTACT_TYPE.VIP_ONLY;
        updateValueForSIM(context,contactUri,type0);
        
        // 2, update sim record table
        Uri uri2 = ContentUris.withAppendedId(HtcContactsContract.VIP_SIM.CONTENT_URI,contactId);
        
        type0 = MANAGE_CONTACT_TYPE.CLEAR_STATE;
        if (isVIP)
            type0 = MANAGE_CONTACT_TYPE.VIP_ONLY;
        updateValueSIMRecordTableByType(context,uri2,type0,type);
    }

    /**
     * Writes both flag columns in one update, so the contact ends up blocked, VIP or neither,
     * never both. CLEAR_STATE sets both to 0. Callers in this class pass only BLOCK_ONLY, VIP_ONLY
     * or CLEAR_STATE.
     */
    private static void updateValueForSIM(Context context, Uri uri,MANAGE_CONTACT_TYPE contactType) {
        ContentValues cv = new ContentValues();
        switch (contactType) {
            case BLOCK_ONLY:
                cv.put(Contacts.SEND_TO_VOICEMAIL, 1);
                cv.put("vip", 0);
                break;
            case VIP_ONLY:
                cv.put("vip", 1);
                cv.put(Contacts.SEND_TO_VOICEMAIL, 0);
                break;
            case CLEAR_STATE:
                cv.put(Contacts.SEND_TO_VOICEMAIL, 0);
                cv.put("vip", 0);
                break;
            default:
                break;
        }
        context.getContentResolver().update(uri, cv, null, null);
    }

    /**
     * Adds or removes the record keyed by the id in the URI. Block and VIP both insert an empty
     * set of values, so the provider receives only the URI; CLEAR_STATE deletes, and UNDO_STATE
     * does nothing.
     */
    private static void updateValueSIMRecordTable(Context context, Uri uri,
            MANAGE_CONTACT_TYPE contactType) {
        if(uri == null)return;
        
        ContentValues cv = new ContentValues();
        switch (contactType) {
        case BLOCK_ONLY:
        case VIP_ONLY:
            context.getContentResolver().insert(uri, cv);
            break;
        case CLEAR_STATE:
            context.getContentResolver().delete(uri, null, null);
            break;
        default:
            break;
        }
    }
    
    /**
     * Maps the account type to a block type. The primary SIM account type and anything
     * unrecognised, including null, give BLOCKED_SIM_2; the RUIM and sub-SIM account types give
     * their own values. For example, blocking a sub-SIM contact inserts at the record URI with
     * PRRAM_BLOCKED_TYPE=block_subsim appended.
     */
    private static void updateValueSIMRecordTableByType(Context context, Uri uri,MANAGE_CONTACT_TYPE contactType,String simType) {
        String type = BLOCKED_SIM_2;
        
        if(simType!=null){
            if(simType.equals("com.htc.contacts.sim")){
                type = BLOCKED_SIM_2;
            }else if(simType.equals("com.android.contacts.ruim")){
                type = BLOCKED_RUIM;
            }else if(simType.equals("com.android.contacts.subsim")){
                type  = BLOCKED_SUBSIM;
            }
        }
        
        // The type is resolved before this null check, but nothing is written without a URI.
        if(uri == null)return;

        ContentValues cv = new ContentValues();
        
        Uri  uri2 = uri.buildUpon().appendQueryParameter(BlacklistUtils.PRRAM_BLOCKED_TYPE, type).build();
        
        switch (contactType) {
            case BLOCK_ONLY:
            case VIP_ONLY:
                context.getContentResolver().insert(uri2, cv);
                break;
            case CLEAR_STATE:
                context.getContentResolver().delete(uri2, null, null);
                break;
            default:
                break;
            }
    }

    /**
     * Same insert or delete as updateValueSIMRecordTable, with the RUIM_TOKEN query parameter set
     * to BLOCKED_RUIM when isRuim is true and to BLOCKED_SIM_2 otherwise.
     */
    private static void updateValueSIMRecordTableRuim(Context context, Uri uri,
            MANAGE_CONTACT_TYPE contactType, boolean isRuim) {
        if (uri == null) {
            return;
        }

        ContentValues cv = new ContentValues();
        String type = BLOCKED_SIM_2;
        if (isRuim) {
            type = BLOCKED_RUIM;
        }

        Uri uri2 = uri.buildUpon().appendQueryParameter(BlacklistUtils.RUIM_TOKEN, type).build();

        switch (contactType) {
            case BLOCK_ONLY:
            case VIP_ONLY:
                context.getContentResolver().insert(uri2, cv);
                break;
            case CLEAR_STATE:
                context.getContentResolver().delete(uri2, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * True only when both flags are 0. Any other value, positive or negative, means the caller
     * cannot be blocked.
     */
    public static boolean couldAddToBlockCaller(int isRestricted, int isCCBS) {
        if (isRestricted == 0 && isCCBS == 0) {
            return true;
        }

        return false;
    }
    
    /**
     * Adds one more refusal: when the SIM SDN build check passes, a voicemail number cannot be
     * blocked, whatever the other two flags are.
     */
    public static boolean couldAddToBlockCaller(int isRestricted, int isCCBS, boolean isVoicemail) {
        if (BuildUtils.isSIMSDNEnabled() && isVoicemail) {
            return false;
        }
        
        if (isRestricted == 0 && isCCBS == 0) {
            return true;
        }

        return false;
    }
 
    /**
     * Reads and edits the state tags inside a note's data block, which is the text between the
     * first data start token and the last data end token. Adding one tag removes the other, so
     * block and VIP stay exclusive. The add methods first convert the note through SNLinkUtils,
     * and the text outside the block is taken through its extractNoteText.
     */
    public static class BlockCallNote {
        public static final String BLOCK_CALL_TOKEN = "<BlockCall/>";
        public static final String VIP_CALL_TOKEN = "<VIPCall/>";
        
        public static final String HTC_DATA_ENDING_TOKEN = "</HTCData>";
        public static final String HTC_DATA_STARTING_TOKEN = "<HTCData>";
        
        /**
         * Returns the note with the VIP tag present and any block tag removed. An empty or null
         * note becomes just the VIP tag wrapped in the data tokens. A note with no data block, or
         * with an empty one, keeps its extracted text and gets a new block holding only the VIP
         * tag. A non-empty block without the tag gets the tag placed first inside it, and a block
         * that already holds it is returned with only the block tag removed.
         */
        public static String addVIPNote(String noteStr) {
            StringBuilder sb = new StringBuilder();
            if (TextUtils.isEmpty(noteStr)) {
                appendVIPCall(true, sb);
            } else {
                noteStr = SNLinkUtils.transferToNewFormat(noteStr);
                int iStartingIdx = noteStr.indexOf(HTC_DATA_STARTING_TOKEN);
                int iEndingIdx = noteStr.lastIndexOf(HTC_DATA_ENDING_TOKEN);

                // A block counts only when both tokens exist and the last end token does not come
                // before the first start token; otherwise the note is treated as having none.
                if (iEndingIdx >= iStartingIdx && iStartingIdx != -1 && iEndingIdx != -1) {
                    String inSideString = noteStr.substring(iStartingIdx + HTC_DATA_STARTING_TOKEN.length(), iEndingIdx);

                    if (TextUtils.isEmpty(inSideString)) { // Append a new HTC DATA group to note.
                        sb.append(SNLinkUtils.NewMethod.extractNoteText(noteStr));
                        appendVIPCall(true, sb);
                    } else {
                        String newNote = noteStr.replace(BLOCK_CALL_TOKEN, "");// Remove BlockCall token.
                        if (inSideString.indexOf(VIP_CALL_TOKEN) == -1) { // Not VIP call
                            sb.append(SNLinkUtils.NewMethod.extractNoteText(newNote));
                            sb.append(HTC_DATA_STARTING_TOKEN);
                            appendVIPCall(false, sb);
                            // The tail is taken from the position just after the start token,
                            // found in the note before the block tag was removed, and is appended
                            // after the new tag. For example, a block holding X becomes a block
                            // holding the VIP tag followed by X.
                            sb.append(newNote.substring(iStartingIdx + HTC_DATA_STARTING_TOKEN.length()));
                        } else {
                            sb.append(newNote);
                        }
                    }
                } else { // Doesn't have HTCData inside.
                    sb.append(SNLinkUtils.NewMethod.extractNoteText(noteStr));
                    appendVIPCall(true, sb);
                }
                
            }

            if (DEBUG) {
                Log.d(TAG, "addVIPCall: " +sb.toString());
            }
 
            return sb.toString();
        }

        /**
         * Mirror of addVIPNote with the same cases: returns the note with the block tag present
         * and any VIP tag removed. For example, a null note gives the block tag wrapped in the
         * data start and end tokens.
         */
        public static String addBlockNote(String noteStr) {
            StringBuilder sb = new StringBuilder();
            if (TextUtils.isEmpty(noteStr)) {
                appendBlockCall(true, sb);
            } else {
                noteStr = SNLinkUtils.transferToNewFormat(noteStr);
                int iStartingIdx = noteStr.indexOf(HTC_DATA_STARTING_TOKEN);
                int iEndingIdx = noteStr.lastIndexOf(HTC_DATA_ENDING_TOKEN);

                if (iEndingIdx >= iStartingIdx && iStartingIdx != -1 && iEndingIdx != -1) {
                    String inSideString = noteStr.substring(iStartingIdx + HTC_DATA_STARTING_TOKEN.length(), iEndingIdx);

                    if (TextUtils.isEmpty(inSideString)) { // Append a new HTC DATA group to note.
                        sb.append(SNLinkUtils.NewMethod.extractNoteText(noteStr));
                        appendBlockCall(true, sb);
                    } else {
                        String newNote = noteStr.replace(VIP_CALL_TOKEN, ""); // Remove VIPCall token.
                        if (inSideString.indexOf(BLOCK_CALL_TOKEN) == -1) { // Not block call
                            sb.append(SNLinkUtils.NewMethod.extractNoteText(newNote));
                            sb.append(HTC_DATA_STARTING_TOKEN);
                            appendBlockCall(false, sb);
                            // As in addVIPNote, the old block content follows the newly inserted
                            // tag.
                            sb.append(newNote.substring(iStartingIdx + HTC_DATA_STARTING_TOKEN.length()));
                        } else {
                            sb.append(newNote);
                        }
                    }
                } else { // Doesn't have HTCData inside.
                    sb.append(SNLinkUtils.NewMethod.extractNoteText(noteStr));
                    appendBlockCall(true, sb);
                }

            }

            if (DEBUG) {
                Log.d(TAG, "addBlockCall: " +sb.toString());
            }

            return sb.toString();
        }

        /**
         * With needAppendNote the tag is wrapped in the start and end tokens to form a new block.
         * Without it only the bare tag is written, for insertion into an existing block.
         */
        private static void appendBlockCall(boolean needAppendNote, StringBuilder sb) {
            if (needAppendNote) {
                sb.append(HTC_DATA_STARTING_TOKEN);
            }
            sb.append(BLOCK_CALL_TOKEN);
            if (needAppendNote) {
                sb.append(HTC_DATA_ENDING_TOKEN);
            }
        }

        /**
         * VIP version of appendBlockCall, with the same wrapping rule.
         */
        private static void appendVIPCall(boolean needAppendNote, StringBuilder sb) {
            if (needAppendNote) {
                sb.append(HTC_DATA_STARTING_TOKEN);
            }
            sb.append(VIP_CALL_TOKEN);
            if (needAppendNote) {
                sb.append(HTC_DATA_ENDING_TOKEN);
            }
        }

        /**
         * True only when the note has a data block, as bounded by the two token indexes, whose
         * content contains the block tag. A block tag outside that block does not count.
         */
        public static boolean containBlockSyncState(String noteStr) {
            if (!TextUtils.isEmpty(noteStr)) {
                int iStartingIdx = noteStr.indexOf(HTC_DATA_STARTING_TOKEN);
                int iEndingIdx = noteStr.lastIndexOf(HTC_DATA_ENDING_TOKEN);

                if (iEndingIdx >= iStartingIdx && iStartingIdx != -1 && iEndingIdx != -1) {
                    String inSideString = noteStr.substring(iStartingIdx + HTC_DATA_STARTING_TOKEN.length(), iEndingIdx);

                    if (!TextUtils.isEmpty(inSideString) && inSideString.contains(BLOCK_CALL_TOKEN)) {
                        return true;
                    }
                } 
            }
            return false;
        }
        
        /**
         * VIP version of containBlockSyncState, with the same bounds rule.
         */
        public static boolean containVIPSyncState(String noteStr) {
            if (!TextUtils.isEmpty(noteStr)) {
                int iStartingIdx = noteStr.indexOf(HTC_DATA_STARTING_TOKEN);
                int iEndingIdx = noteStr.lastIndexOf(HTC_DATA_ENDING_TOKEN);

                if (iEndingIdx >= iStartingIdx && iStartingIdx != -1 && iEndingIdx != -1) {
                    String inSideString = noteStr.substring(iStartingIdx + HTC_DATA_STARTING_TOKEN.length(), iEndingIdx);

                    if (!TextUtils.isEmpty(inSideString) && inSideString.contains(VIP_CALL_TOKEN)) {
                        return true;
                    }
                } 
            }
            return false;
        }
        
        /**
         * Returns 1 when a note row of a synced raw contact carries the block tag. It returns 0
         * when the raw contact has synced rows but no such tag, and -1 for bad input or when no
         * row passes the sync check. The tag is detected by checking whether removeBlockNote
         * changes the note text.
         */
        public static long getBlockInformation(Context context, long rawContactId){
            if (context== null || rawContactId < 0) {
                return -1;
            }
            
            long result = -1;
            
            final Cursor c = context.getContentResolver().query(
                    Data.CONTENT_URI, new String[] {
                            Data.MIMETYPE, Note.NOTE, "account_type_and_data_set"
                        }, Data.RAW_CONTACT_ID + " =? ",
                    new String[] { Long.toString(rawContactId) }, null);
            try {
                if (c != null) {
                    while (c.moveToNext()) {
                        // The sync check looks at the account type and data set column; rows it
                        // rejects leave the result untouched.
                        if (SNLinkUtils.isSyncContacts(c.getString(2))) {
                            result = 0;
                            String mime = c.getString(0);
                            if (mime != null
                                    && mime.equals(Note.CONTENT_ITEM_TYPE)) {
                                String noteStr = c.getString(1);
                                if (noteStr != null) {
                                    String r = removeBlockNote(noteStr);
                                    if (!noteStr.equals(r)) {
                                        result = 1;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return result;
        }
        
        /**
         * Reports the state recorded in the notes of a raw contact's synced rows. It returns
         * UNDO_STATE when there are no such rows or the input is bad, CLEAR_STATE when none of
         * their notes carries a tag, and otherwise the tag found. The VIP tag is tested first, so
         * a note holding both tags reports VIP_ONLY.
         */
        public static MANAGE_CONTACT_TYPE getManageContactInformation(Context context, long rawContactId) {
            MANAGE_CONTACT_TYPE result = MANAGE_CONTACT_TYPE.UNDO_STATE;
            
            if (context == null || rawContactId < 0) {
                return result;
            }
            
            final Cursor c = context.getContentResolver().query(
                    Data.CONTENT_URI, new String[] {
                            Data.MIMETYPE, Note.NOTE, "account_type_and_data_set"
                        }, Data.RAW_CONTACT_ID + " =? ",
                    new String[] { Long.toString(rawContactId) }, null);
            try {
                if (c != null) {
                    while (c.moveToNext()) {
                        if (SNLinkUtils.isSyncContacts(c.getString(2))) {
                            result = MANAGE_CONTACT_TYPE.CLEAR_STATE;
                            String mime = c.getString(0);
                            if (mime != null
                                    && mime.equals(Note.CONTENT_ITEM_TYPE)) {
                                String noteStr = c.getString(1);
                                if (noteStr != null) {
                                    String r = removeVIPNote(noteStr);
                                    if (!noteStr.equals(r)) {
                                        result = MANAGE_CONTACT_TYPE.VIP_ONLY;
                                        break;
                                    }
                                    r = removeBlockNote(noteStr);
                                    if (!noteStr.equals(r)) {
                                        result = MANAGE_CONTACT_TYPE.BLOCK_ONLY;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return result;
        }
        
        /**
         * Strips the block tag and then the VIP tag, each through its own remove method.
         */
        private static String removeAllStateAtNote(String noteStr) {
            return removeVIPNote(BlacklistUtils.BlockCallNote.removeBlockNote(noteStr));
        }

        /**
         * Returns the note with the VIP tag removed. If the trimmed block content is exactly the
         * tag, the result is whatever extractNoteText yields from the note. If the tag sits among
         * other content, every occurrence in the whole note is deleted. Otherwise the note comes
         * back unchanged, which is how callers detect that the tag was absent.
         */
        public static String removeVIPNote(String noteStr) {
            if (!TextUtils.isEmpty(noteStr)) {
                int iStartingIdx = noteStr.indexOf(HTC_DATA_STARTING_TOKEN);
                int iEndingIdx = noteStr.lastIndexOf(HTC_DATA_ENDING_TOKEN);

                if (iEndingIdx >= iStartingIdx && iStartingIdx != -1 && iEndingIdx != -1) {
                    String inSideString = noteStr.substring(iStartingIdx + HTC_DATA_STARTING_TOKEN.length(), iEndingIdx);
                    if (!TextUtils.isEmpty(inSideString)) {
                        String VIPCall = VIP_CALL_TOKEN;
                        if (inSideString.trim().equals(VIPCall)) { //only has VIP call, delete note whole html tag
                            return SNLinkUtils.NewMethod.extractNoteText(noteStr);
                        } else if (inSideString.indexOf(VIPCall) != -1) {  //has VIP call, but also have other tag
                            return noteStr.replace(VIPCall, "");
                        }
                    } 
                }
            }
            return noteStr;
        }
        
        /**
         * Block-tag counterpart of removeVIPNote, with the same three outcomes.
         */
        public static String removeBlockNote(String noteStr) {
            if (!TextUtils.isEmpty(noteStr)) {
                int iStartingIdx = noteStr.indexOf(HTC_DATA_STARTING_TOKEN);
                int iEndingIdx = noteStr.lastIndexOf(HTC_DATA_ENDING_TOKEN);

                if (iEndingIdx >= iStartingIdx && iStartingIdx != -1 && iEndingIdx != -1) {
                    String inSideString = noteStr.substring(iStartingIdx + HTC_DATA_STARTING_TOKEN.length(), iEndingIdx);
                    if (!TextUtils.isEmpty(inSideString)) {
                        String blockCall = BLOCK_CALL_TOKEN;
                        if (inSideString.trim().equals(blockCall)) { //only has block call, delete note whole html tag
                            return SNLinkUtils.NewMethod.extractNoteText(noteStr);
                        } else if(inSideString.indexOf(blockCall) != -1) {  //has block call, but also have other tag
                            return noteStr.replace(blockCall, "");
                        }
                    } 
                }
            }
            return noteStr;
        }

        /**
         * Applies a state to the notes of every writable raw contact of a contact whose account
         * type is in the listed set. The changes are queued after any operations the caller
         * passed, and all of them are applied in one batch. The second parameter is matched
         * against contact_id, so callers pass a contact id. Notes are updated in place, or deleted
         * when the change leaves them empty, and raw contacts with no note get a new one for block
         * or VIP; batch errors are logged and not rethrown.
         */
        public static void updateNoteForSyncContacts(Context context,
                long rawContactId, MANAGE_CONTACT_TYPE contactType,
                ArrayList<ContentProviderOperation> operationList) {
            HashSet<Integer> rawContactIds = new HashSet<Integer>();
            // The caller's list is used directly, so its operations go into the same batch, and
            // the list is emptied after a successful apply.
            ArrayList<ContentProviderOperation> operations = operationList;
            if(null==operationList)
                operations = new ArrayList<ContentProviderOperation>();

            StringBuilder rawid = new StringBuilder();

            // UNDO_STATE, a null context or a non-positive id skips the note work, but the
            // caller's queued operations are still applied below.
            if (context != null && rawContactId > 0
                    && contactType != MANAGE_CONTACT_TYPE.UNDO_STATE) {
                Cursor c = context.getContentResolver().query(
                        RawContacts.CONTENT_URI,
                        new String[] { RawContacts._ID },
                        "contact_id =?  AND (account_type = 'com.htc.android.pcsc' OR account_type = 'com.google' OR account_type = 'com.htc.android.mail.eas' OR account_type = 'com.android.exchange') AND raw_contact_is_read_only = 0 ",
                        new String[] { Long.toString(rawContactId) }, null);
                if (c != null) {
                    // Builds a clause such as raw_contact_id IN (12,15) from the matched rows.
                    rawid.append(Data.RAW_CONTACT_ID);
                    rawid.append(" IN (");
                    while (c.moveToNext()) {
                        int rawContacts = c.getInt(0);
                        if (rawContacts > 0) {
                            rawContactIds.add(rawContacts);
                            rawid.append(rawContacts);
                            rawid.append(",");
                        }
                    }
                    // delete ,
                    rawid.setLength(rawid.length() - 1);
                    rawid.append(")");
                    c.close();
                }

                // Note work continues only when at least one writable raw contact matched.
                if (rawContactIds.size() > 0) {

                    rawid.append(" AND ");

                    // 1, update old note
                    Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI,
                            new String[] { Data.RAW_CONTACT_ID,
                                    Data._ID, Note.NOTE },
                            rawid.toString() + Data.MIMETYPE + " = '"
                                    + Note.CONTENT_ITEM_TYPE + "'", null,
                            null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // Each raw contact that already has a note is removed from the set, so
                            // what remains afterwards are the raw contacts that need a new note.
                            // The int is boxed, so the set's remove matches the stored Integer.
                            rawContactIds.remove(cursor.getInt(0));

                            String note = cursor.getString(2);
                            String changeToNote = null;
                            // default get null, so it clean the note
                            switch (contactType) {
                            case BLOCK_ONLY:
                                changeToNote = BlacklistUtils.BlockCallNote
                                        .addBlockNote(note);
                                break;
                            case VIP_ONLY:
                                changeToNote = BlacklistUtils.BlockCallNote
                                        .addVIPNote(note);
                                break;
                            case CLEAR_STATE:
                                changeToNote = removeAllStateAtNote(note);
                                break;
                            default:
                                break;
                            }

                            // An empty result deletes the note row, matched by the row's own id
                            // rather than by raw contact.
                            if (TextUtils.isEmpty(changeToNote)) {
                                // remove note, because there is empty at note,
                                // clean note
                                ContentProviderOperation.Builder builder = ContentProviderOperation
                                        .newDelete(Data.CONTENT_URI);
                                builder.withSelection(Data._ID + "=?",
                                        new String[] { cursor.getString(1) });
                                operations.add(builder.build());
                            } else if (!changeToNote.equals(note)) {
                                // not equal , update tag
                                ContentProviderOperation.Builder builder = ContentProviderOperation
                                        .newUpdate(Data.CONTENT_URI);
                                builder.withValue(Note.NOTE, changeToNote);
                                builder.withSelection(Data._ID + "=?",
                                        new String[] { cursor.getString(1) });
                                operations.add(builder.build());
                            }

                        }
                        cursor.close();
                    }

                    // 2, add new note
                    String changeToNote = null;
                    // CLEAR_STATE leaves changeToNote null, so no note is inserted for raw
                    // contacts that had none.
                    if (contactType == MANAGE_CONTACT_TYPE.BLOCK_ONLY) {
                        changeToNote = BlacklistUtils.BlockCallNote
                                .addBlockNote(null);
                    } else if (contactType == MANAGE_CONTACT_TYPE.VIP_ONLY) {
                        changeToNote = BlacklistUtils.BlockCallNote
                                .addVIPNote(null);
                    }

                    if (!TextUtils.isEmpty(changeToNote)) {

                        Iterator<Integer> iterator = rawContactIds.iterator();
                        while (iterator.hasNext()) {
                            int rid = iterator.next();
                            ContentProviderOperation.Builder builder = ContentProviderOperation
                                    .newInsert(Data.CONTENT_URI);

                            // The raw contact id is written directly here because these raw
                            // contacts already exist.
                            builder.withValue(Note.RAW_CONTACT_ID, rid);
                            builder.withValue(Data.MIMETYPE,
                                    Note.CONTENT_ITEM_TYPE);
                            builder.withValue(Note.NOTE, changeToNote);
                            operations.add(builder.build());
                        }
                    }
                }
            }

            try {
                // The batch is applied whenever any operation is queued, including when only the
                // caller's operations are present.
                if (context != null && operations.size() > 0) {
                    context.getContentResolver().applyBatch(
                            ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            } catch (RemoteException e) {
                Log.e(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
            } catch (OperationApplicationException e) {
                Log.e(TAG, String.format("%s: %s", e.toString(), e.getMessage()));
            }
        }
    }

    /**
     * Inserts the number, unfiltered, into the VIP number table. A SQLiteConstraintException is
     * logged and swallowed.
     */
    public static void addVIPNumber(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            Log.e(TAG, "incorrect parameter at addVIPNumber");
            return;
        }

        Uri dbUri = HtcContactsContract.VIP_NUMBER.CONTENT_URI;
        ContentValues cv = new ContentValues();
        cv.put("number", number);
        try {
            context.getContentResolver().insert(dbUri, cv);
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Deletes every VIP number row that PHONE_NUMBERS_EQUAL matches with the given number.
     */
    public static void removeVIPNumber(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            Log.e(TAG, "incorrect parameter at removeVIPNumber");
            return;
        }

        Uri dbUri = HtcContactsContract.VIP_NUMBER.CONTENT_URI;
        String selection = "PHONE_NUMBERS_EQUAL(number, ?) ";
        context.getContentResolver().delete(dbUri, selection, new String[] { number });
    }

    /**
     * Marks every contact with a matching phone number as VIP, or stores the number in the VIP
     * number table when none matches. No broadcast is sent on either path.
     */
    public static Bundle addVIPNumberAndCheckDuplicate(Context context, String phoneNumber) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            Log.e(TAG, "incorrect parameter at addVIPNumberAndCheckDuplicateAndNotify");
            return null;
        }
        return addNumberAndCheckDuplicateAndNotify(context, phoneNumber, MANAGE_CONTACT_TYPE.VIP_ONLY);
    }

}
