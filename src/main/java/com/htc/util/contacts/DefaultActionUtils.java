/*
 * Stores a contact's preferred default action as a tagged block inside a note data row, and turns
 * a stored block back into an action string. setDafaultAction maps an action string's prefix to a
 * method name, picks the raw contacts to touch from the two accepted account types, and writes
 * <HTCData><Favorite>actionid:NAME</Favorite></HTCData> into each one's note through
 * addDefaultAction and appendDefaultAction. getDefaultAction reverses this:
 * extractDefaultActionString pulls NAME from each accepted note, buildEntry turns it into a kind
 * and type, and the contact's data rows are scanned for a matching row. buildUri then makes that
 * row's URI and buildDefaultString forms the result, whose prefixes are the same names
 * setDafaultAction recognises.
 */
package com.htc.util.contacts;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.htc.provider.HtcContactsContract;

import java.util.ArrayList;

public final class DefaultActionUtils {
    private static final String TAG = "DefaultActionUtils";
    /**
     * Mirrors ContactsUtility.DEBUG and gates the debug logging in this class.
     */
    private static final boolean DEBUG = ContactsUtility.DEBUG;

    // html token
    public static final String HTC_DATA_STARTING_TOKEN = "<HTCData>";
    /**
     * Readers look for the first start token and the last end token, so the block is taken to span
     * from the first start to the last end.
     */
    public static final String HTC_DATA_ENDING_TOKEN = "</HTCData>";
    public static final String FAVORITE_STARTING_TOKEN = "<Favorite>";
    public static final String FAVORITE_ENDING_TOKEN = "</Favorite>";

    /**
     * Precedes the method name inside the Favorite block, as in actionid:CallHome.
     */
    public static final String DEFAULT_ACTION_TOKEN = "actionid:";

    /**
     * Kinds of action and the names used in action strings; the kind values only need to be
     * distinct, since they serve as case labels in buildUri and buildDefaultString.
     */
    public final class defaultActionTypes {
        private static final int KIND_EMAIL = 1;
        private static final int KIND_DIAL = 3841;
        private static final int KIND_SEND_MSG = 3842;
        private static final int KIND_VIEW_CONTACT_CARD = 3843;

        // Set as default action
        private static final String ACTION_TYPE_MAIL = "Mail";

        /**
         * setDafaultAction matches these by prefix in a fixed chain, so a new name must not start
         * with the text of a name that is checked earlier in that chain.
         */
        private static final String ACTION_TYPE_PHONE_MOBILE = "PhoneMobile";
        private static final String ACTION_TYPE_PHONE_ASSISTANT = "PhoneAssistant";
        private static final String ACTION_TYPE_PHONE_HOME = "PhoneHome";
        private static final String ACTION_TYPE_PHONE_PAGER = "PhonePager";
        private static final String ACTION_TYPE_PHONE_WORK = "PhoneWork";
        private static final String ACTION_TYPE_EXCHANGE_PHONE_RADIO = "ExchangePhoneRadio";
        private static final String ACTION_TYPE_EXCHANGE_CAR = "ExchangePhoneCar";

        private static final String ACTION_TYPE_SMS = "SMS";
    }

    /**
     * Method names written after actionid: in a note; buildEntry reads all of them, but
     * setDafaultAction only ever writes some, never Home2, Work2, Company, Mail2 or Mail3.
     */
    private final class defaultNoteTypes {
        // Note method
        private static final String DEF_METHOD_PHONE_MOBILE = "CallMobile";
        private static final String DEF_METHOD_PHONE_ASSISTANT = "CallAssistant";
        private static final String DEF_METHOD_PHONE_HOME = "CallHome";
        private static final String DEF_METHOD_PHONE_HOME2 = "CallHome2";
        private static final String DEF_METHOD_PHONE_PAGER = "CallPager";
        private static final String DEF_METHOD_PHONE_WORK = "CallWork";
        private static final String DEF_METHOD_PHONE_WORK2 = "CallWork2";
        private static final String DEF_METHOD_PHONE_COMPANY = "CallCompany";
        private static final String DEF_METHOD_PHONE_RADIO = "CallRadio";
        private static final String DEF_METHOD_PHONE_CAR = "CallCar";
        private static final String DEF_METHOD_MESSAGE = "SendMessage";
        private static final String DEF_METHOD_CONTACT_CARD = "ViewContactCard";

        private static final String DEF_METHOD_EMAIL1 = "SendMail1";
        private static final String DEF_METHOD_EMAIL2 = "SendMail2";
        private static final String DEF_METHOD_EMAIL3 = "SendMail3";
    }

    /**
     * One parsed default action: mKind is a KIND_ constant, or 0 when buildEntry did not recognise
     * the name; mType is a phone type for dial or the 1-based email position for mail; mUri is set
     * by getDefaultAction once a matching row is found; raw_id is the raw contact whose note held
     * the action.
     */
    public static class actionEntry {
        public int mKind;
        public int mType;
        public String mIntentAction;
        public Uri mUri;
        public long raw_id;
        public actionEntry() {

            mKind = 0;
            mType = 0;
            mIntentAction = null;
            mUri = null;
            raw_id = 0;
        }

    }
    /**
     * Cursors using this projection are read by position: 0 mimetype, 1 account type, 2 DATA1, 3
     * DATA2 (the phone type for phone rows), 4 data row id, 5 raw contact id. Reordering it breaks
     * every getX(n) call on those cursors.
     */
    private static final String[] mPROJECTION = {
        Data.MIMETYPE,
        RawContacts.ACCOUNT_TYPE,
        Data.DATA1,
        Data.DATA2,
        Data._ID,
        Data.RAW_CONTACT_ID,
    };

    /**
     * Records a contact's default action. actionImageName must contain the HtcContactsContract
     * authority URI string, because the text from there on is parsed as the data row URI; if it is
     * absent, indexOf gives -1 and substring throws. Null, empty or unrecognised input returns
     * without writing anything.
     */
    public static void setDafaultAction(Context context, String actionImageName, long contactId) {

        if (actionImageName == null || actionImageName.isEmpty())
            return;
        String methodName = null;
        // The contact card check comes first because its string is a contact URI rather than an
        // action name.
        if (actionImageName.startsWith(Contacts.CONTENT_URI.toString())) {
            methodName = defaultNoteTypes.DEF_METHOD_CONTACT_CARD;
        } else if (actionImageName.startsWith(defaultActionTypes.ACTION_TYPE_EXCHANGE_CAR)) {
            methodName = defaultNoteTypes.DEF_METHOD_PHONE_CAR;
        } else if (actionImageName.startsWith(defaultActionTypes.ACTION_TYPE_EXCHANGE_PHONE_RADIO)) {
            methodName = defaultNoteTypes.DEF_METHOD_PHONE_RADIO;
        } else if (actionImageName.startsWith(defaultActionTypes.ACTION_TYPE_MAIL)) {
            methodName = defaultNoteTypes.DEF_METHOD_EMAIL1;
        } else if (actionImageName.startsWith(defaultActionTypes.ACTION_TYPE_PHONE_ASSISTANT)) {
            methodName = defaultNoteTypes.DEF_METHOD_PHONE_ASSISTANT;
        } else if (actionImageName.startsWith(defaultActionTypes.ACTION_TYPE_PHONE_HOME)) {
            methodName = defaultNoteTypes.DEF_METHOD_PHONE_HOME;
        } else if (actionImageName.startsWith(defaultActionTypes.ACTION_TYPE_PHONE_MOBILE)) {
            methodName = defaultNoteTypes.DEF_METHOD_PHONE_MOBILE;
        } else if (actionImageName.startsWith(defaultActionTypes.ACTION_TYPE_PHONE_PAGER)) {
            methodName = defaultNoteTypes.DEF_METHOD_PHONE_PAGER;
        } else if (actionImageName.startsWith(defaultActionTypes.ACTION_TYPE_PHONE_WORK)) {
            methodName = defaultNoteTypes.DEF_METHOD_PHONE_WORK;
        } else if (actionImageName.startsWith(defaultActionTypes.ACTION_TYPE_SMS)) {
            methodName = defaultNoteTypes.DEF_METHOD_MESSAGE;
        }

        // No prefix matched, so there is no method name to store.
        if (methodName == null) {
            if (DEBUG)
                Log.d("NOTE", "defaultAction is null so return!");
            return;
        }

        Uri dataLoadUri = Uri.parse(actionImageName.substring(actionImageName.indexOf(HtcContactsContract.AUTHORITY_URI.toString())));
        // modify EAS mail id to Data.CONTENT_URI
        if (methodName.equals(defaultNoteTypes.DEF_METHOD_EMAIL1)){
            long rawId = ContentUris.parseId(dataLoadUri);
            dataLoadUri = ContentUris.withAppendedId(Data.CONTENT_URI, rawId);
        }

        Cursor c = null;
        // Collects the raw contacts whose notes will receive the Favorite block.
        ArrayList<Long> rawids = new ArrayList<Long>();

        // For the contact card, every raw contact of the contact from an accepted account is
        // updated; for other kinds, only the raw contact that owns the chosen data row is updated.
        if (methodName.equals(defaultNoteTypes.DEF_METHOD_CONTACT_CARD)) {
            c = context.getContentResolver().query(RawContacts.CONTENT_URI,
                    new String[] {RawContacts._ID, RawContacts.ACCOUNT_TYPE },
                    RawContacts.CONTACT_ID + " = " + contactId, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    long _id = c.getLong(0);
                    String accountType = c.getString(1);
                    if (isWorkableAccountType(accountType)) {
                        rawids.add(Long.valueOf(_id));
                    }
                }
                c.close();
            }
        } else {
            c = context.getContentResolver().query(dataLoadUri, mPROJECTION, null, null, null);
            if (c != null) {
                // Only the first row is used. SendMessage also requires that row's DATA2 to be the
                // mobile type, matching how getDefaultAction resolves SMS to a mobile phone row.
                if (c.moveToNext()) {
                    long raw_id = c.getLong(5);
                    String accountType = c.getString(1);
                    // for SendMessage, only accept first phone data type as TYPE_MOBILE
                    if (isWorkableAccountType(accountType)
                            && (!methodName.equals(defaultNoteTypes.DEF_METHOD_MESSAGE) || c.getInt(3) == android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)) {
                        rawids.add(Long.valueOf(raw_id));
                    }
                }
                c.close();
            }
        }


        Cursor cursor = null;
        // For each raw contact, the first note row found is rewritten; if there is none, noteId
        // stays -1 and a new note is inserted instead.
        for (long rawId : rawids) {
            String origNotes = null;
            long noteId = -1;
            long rawNoteId = -1;
            cursor = context.getContentResolver().query(HtcContactsContract.Data.CONTENT_URI_DATA_ONLY,
                    new String[] {
                            Data.DATA1, Data._ID, Data.RAW_CONTACT_ID, Data.MIMETYPE
                    }, Data.RAW_CONTACT_ID + " = " + rawId, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String currentMimeType = cursor.getString(3);
                    // The break keeps only the first note row, so any later note rows of the same
                    // raw contact are left untouched.
                    if (currentMimeType.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
                        origNotes = cursor.getString(0);
                        noteId = cursor.getLong(1);
                        rawNoteId = cursor.getLong(2);
                        break;
                    }
                }
                cursor.close();
            }

            // methodName is always a non-empty constant here, so addDefaultAction returns
            // non-empty text and the write below always happens.
            String finalAddNotes = addDefaultAction(origNotes, methodName);
            if (DEBUG)
                Log.d("NOTE", "add note: " + finalAddNotes);
            if (!TextUtils.isEmpty(finalAddNotes)) {
                ContentValues updateValues = new ContentValues();
                // Note text lives in the DATA1 column, so updating it by row id replaces the whole
                // note with the rebuilt text.
                if (noteId > 0) {
                    // replace
                    updateValues.put(ContactsContract.CommonDataKinds.StructuredName.DATA1, finalAddNotes);
                    context.getContentResolver().update(android.provider.ContactsContract.Data.CONTENT_URI,
                            updateValues,
                            ContactsContract.CommonDataKinds.Note._ID + " = " + noteId, null);
                } else {
                    // insert
                    updateValues.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
                    updateValues.put(ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, rawId);
                    updateValues.put(ContactsContract.CommonDataKinds.Note.NOTE, finalAddNotes);
                    context.getContentResolver().insert(
                            android.provider.ContactsContract.Data.CONTENT_URI, updateValues);
                }
                // rawNoteId is only set when an existing note was found, so only the update path
                // sets DIRTY on the raw contact; the insert path does not set it here.
                if (rawNoteId > 0) {
                    // Clearing the values keeps the note column out of the update to the raw
                    // contacts table.
                    updateValues.clear();
                    updateValues.put(RawContacts.DIRTY, 1);
                    context.getContentResolver().update(android.provider.ContactsContract.RawContacts.CONTENT_URI,
                            updateValues,
                            ContactsContract.CommonDataKinds.StructuredName._ID + " = " + rawNoteId, null);
                }
            }
        }
    }

    /**
     * Returns the note text with its Favorite block set to defaultAction; an empty defaultAction
     * returns the note unchanged. Example: a null or empty note with CallHome becomes
     * <HTCData><Favorite>actionid:CallHome</Favorite></HTCData>.
     */
    private static String addDefaultAction(String addToNotes, String defaultAction) {
        if(TextUtils.isEmpty(defaultAction)){
            return addToNotes;
        }

        StringBuilder returnString = new StringBuilder();
        String oldNote;
        int htcDataStart;
        int htcDataEnd;
        // An empty note takes the first branch and gets a complete new block with no preceding
        // text.
        if (TextUtils.isEmpty(addToNotes)) {
            appendDefaultAction(true, returnString, defaultAction);
        } else {
            // transfer old format to new.
            addToNotes = SNLinkUtils.transferToNewFormat(addToNotes);

            // A block counts only if both tokens exist and the last end token is not before the
            // first start token.
            htcDataStart = addToNotes.indexOf(HTC_DATA_STARTING_TOKEN);
            htcDataEnd = addToNotes.lastIndexOf(HTC_DATA_ENDING_TOKEN);
            if (htcDataEnd < htcDataStart || htcDataStart == -1 || htcDataEnd == -1) {
                // No hTC_DATA
                oldNote = SNLinkUtils.NewMethod.extractNoteText(addToNotes);
                returnString.append(oldNote);
                appendDefaultAction(true, returnString, defaultAction);
            } else {
                // sourceHtml is only used to test for content and for a Favorite; the output is
                // cut from addToNotes positions.
                String sourceHtml = addToNotes.substring(htcDataStart + HTC_DATA_STARTING_TOKEN.length(), htcDataEnd);
                if (TextUtils.isEmpty(sourceHtml)) {
                    oldNote = SNLinkUtils.NewMethod.extractNoteText(addToNotes);
                    returnString.append(oldNote);
                    appendDefaultAction(true, returnString, defaultAction);
                } else {
                    // html is not empty
                    int favoriteStart = sourceHtml.indexOf(FAVORITE_STARTING_TOKEN);
                    int favoriteEnd = sourceHtml.lastIndexOf(FAVORITE_ENDING_TOKEN);
                    if (favoriteEnd < favoriteStart || favoriteStart == -1 || favoriteEnd == -1) {
                        // No favorite yet: insert it before the HTCData end token
                        returnString.append(addToNotes.substring(0, htcDataEnd));

                        // The HTCData start token is already in the copied prefix, so the Favorite
                        // goes in without its own wrapper. Any text after the last end token in
                        // the original note is dropped.
                        appendDefaultAction(false, returnString, defaultAction);

                        returnString.append(HTC_DATA_ENDING_TOKEN);
                    } else {
                        // Replace the existing favorite and everything after it
                        returnString.append(addToNotes.substring(0,
                                addToNotes.indexOf(FAVORITE_STARTING_TOKEN)));

                        // The cut is at the first <Favorite> anywhere in the note, not only within
                        // sourceHtml, so other HTCData content and any trailing text after that
                        // point are lost.
                        appendDefaultAction(false, returnString, defaultAction);

                        returnString.append(HTC_DATA_ENDING_TOKEN);
                    }
                }
            }
        }
        // Logs the rebuilt note when debugging is on.
        if(DEBUG)
            Log.d(TAG, "addDefaultAction: " + returnString.toString());
        return returnString.toString();
    }

    /**
     * Writes <Favorite>actionid:NAME</Favorite>, wrapped in HTCData tokens only when addHTCDATA is
     * true. Callers pass false when the copied note already holds the start token and they append
     * the end token themselves.
     */
    public static void appendDefaultAction(boolean addHTCDATA, StringBuilder returnString, String defaultAction) {
        if (addHTCDATA) {
            returnString.append(HTC_DATA_STARTING_TOKEN);
        }
        returnString.append(FAVORITE_STARTING_TOKEN);
        returnString.append(DEFAULT_ACTION_TOKEN);
        returnString.append(defaultAction);
        returnString.append(FAVORITE_ENDING_TOKEN);
        if (addHTCDATA) {
            returnString.append(HTC_DATA_ENDING_TOKEN);
        }
    }

    /**
     * Returns the stored method name, or null. Example: <HTCData><Favorite> actionid:CallHome
     * </Favorite></HTCData> gives CallHome, because the Favorite body is trimmed before the prefix
     * is checked and removed. Null input, a missing or misordered token pair, or a body without
     * the prefix gives null; a bare actionid: gives an empty string.
     */
    public static String extractDefaultActionString(String originNoteValue) {
        if (!TextUtils.isEmpty(originNoteValue)) {

            int htcDataStart = originNoteValue.indexOf(HTC_DATA_STARTING_TOKEN);
            int htcDataEnd = originNoteValue.lastIndexOf(HTC_DATA_ENDING_TOKEN);

            if (htcDataEnd >= htcDataStart && htcDataStart != -1 && htcDataEnd != -1) {
                // hTC_data data
                String sourceHtml = originNoteValue.substring(
                        htcDataStart + HTC_DATA_STARTING_TOKEN.length(),
                        htcDataEnd);
                if (!TextUtils.isEmpty(sourceHtml)) {
                    // may be new format or old format
                    htcDataStart = sourceHtml.indexOf(FAVORITE_STARTING_TOKEN);
                    htcDataEnd = sourceHtml.lastIndexOf(FAVORITE_ENDING_TOKEN);
                    if (htcDataEnd >= htcDataStart && htcDataStart != -1 && htcDataEnd != -1) {

                        // new format
                        String defaultActionString = sourceHtml.substring(
                                htcDataStart + FAVORITE_STARTING_TOKEN.length(),
                                htcDataEnd);
                        if (!TextUtils.isEmpty(defaultActionString)) {
                            defaultActionString = defaultActionString.trim();
                            if (defaultActionString.startsWith(DEFAULT_ACTION_TOKEN)) {
                                return defaultActionString.substring(
                                        DEFAULT_ACTION_TOKEN.length(), defaultActionString.length());
                            }
                        }
                    }

                }
            }
        }
        return null;
    }

    /**
     * Only raw contacts and notes from these two account types are read or written by this class.
     */
    private static boolean isWorkableAccountType(String accountType) {
        if (!TextUtils.isEmpty(accountType)
                && (accountType.equals("com.htc.android.pcsc") || accountType
                        .equals("com.htc.android.mail.eas"))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the action string for the contact's stored default action, or null when no accepted
     * note holds one or no matching data row is found. All of the contact's data rows are read
     * once into c, and c is scanned again from the start for each entry being resolved.
     */
    public static String getDefaultAction(Context context, long contactId){

        Cursor c = context.getContentResolver().query(
                   Data.CONTENT_URI, mPROJECTION,  ContactsContract.Data.CONTACT_ID+" = "+contactId, null, null);

        ArrayList<actionEntry> aData = new ArrayList<actionEntry>();

        String defaultActionString = null;
        actionEntry entry;
        if(c != null){
            // collect action info
            while (c.moveToNext()){
                String accounttype = c.getString(1);
                // First pass: each note from an accepted account that holds a non-empty name
                // yields an entry tied to that note's raw contact, whether or not buildEntry
                // recognises the name.
                if (c.getString(0).equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                        && isWorkableAccountType(accounttype)) {
                    defaultActionString = extractDefaultActionString(c.getString(2));
                    if(ContactsUtility.DEBUG && defaultActionString != null && DEBUG){
                        Log.d(TAG, "after extract: " + defaultActionString);
                    }
                    if (!TextUtils.isEmpty(defaultActionString)) {
                        entry = buildEntry(defaultActionString);
                        entry.raw_id = c.getLong(5);
                        aData.add(entry);
                    }
                }
            }

            // try to get uri
            for (actionEntry tmp_entry : aData){
                // Entries are tried in cursor order, and resolution stops at the first one that
                // gets a URI. A non-empty aData implies the cursor has rows, so moveToFirst and
                // the do-while always start on a valid row.
                boolean isGet = false;
                if (tmp_entry.mKind == defaultActionTypes.KIND_DIAL){
                    c.moveToFirst();
                    int type = 0;
                    do {
                        // Dial needs a phone row of the same raw contact whose DATA2 type equals
                        // the entry's mType.
                        if (c.getString(0).equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)){
                            type = c.getInt(3);
                            if ((type == tmp_entry.mType) && (c.getLong(5) == tmp_entry.raw_id)){
                                tmp_entry.mUri = buildUri(defaultActionTypes.KIND_DIAL,c.getLong(4),contactId);
                                isGet = true;
                                break;
                            }
                        }
                    } while(c.moveToNext());
                } else if (tmp_entry.mKind == defaultActionTypes.KIND_SEND_MSG){
                    c.moveToFirst();
                    int type = 0;
                    do {
                        if (c.getString(0).equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)){
                            type = c.getInt(3);
                            // SMS uses the first mobile phone row of the same raw contact; the
                            // entry's mType is not consulted.
                            if ((type == CommonDataKinds.Phone.TYPE_MOBILE) && (c.getLong(5) == tmp_entry.raw_id)){
                                tmp_entry.mUri = buildUri(defaultActionTypes.KIND_SEND_MSG,c.getLong(4),contactId);
                                isGet = true;
                                break;
                            }
                        }
                    } while(c.moveToNext());
                } else if (tmp_entry.mKind == defaultActionTypes.KIND_EMAIL){
                    c.moveToFirst();
                    long temp_id = 0;
                    int column = 0;
                    do {
                        long rid = c.getLong(5);
                        // The email counter restarts whenever the raw contact id differs from the
                        // previous row's, so the nth email is found only if that raw contact's
                        // rows are adjacent. Example: for mType 2, the second email row of raw
                        // contact raw_id is chosen.
                        if (temp_id != rid){
                            temp_id = rid;
                            column = 0;
                        }
                        if (c.getString(0).equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) && (rid == tmp_entry.raw_id)){
                            column++;
                            if (tmp_entry.mType == column){
                                tmp_entry.mUri = buildUri(defaultActionTypes.KIND_EMAIL,c.getLong(4),contactId);
                                isGet = true;
                                break;
                            }
                        }
                    } while(c.moveToNext());
                } else if (tmp_entry.mKind == defaultActionTypes.KIND_VIEW_CONTACT_CARD){
                    // The contact card needs no data row. Entries of kind 0 match no branch and
                    // stay without a URI.
                    tmp_entry.mUri = buildUri(defaultActionTypes.KIND_VIEW_CONTACT_CARD,0,contactId);
                    isGet = true;
                }
                if (isGet)
                    break;
            }

            // Because the loop above stops after the first success, this picks that entry; a null
            // result means no entry was resolved.
            defaultActionString = null;
            for (actionEntry tmp_entry : aData){
                if (tmp_entry.mUri != null){
                    defaultActionString = buildDefaultString(tmp_entry);
                    break;
                }
            }
            c.close();
        }

        return defaultActionString;
    } // public  getDefaultAction(Context context, long contactId)

    /**
     * Example: dial or SMS with data id 42 gives the data table URI ending in /42; email gives the
     * contact URI followed by contact_methods/42; the contact card gives the contact's URI. Any
     * other kind returns null.
     */
    private static Uri buildUri(int kind, long data_id, long contact_id) {
        Uri uri = null;

        switch(kind) {
        case defaultActionTypes.KIND_DIAL:
        case defaultActionTypes.KIND_SEND_MSG:
            uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, data_id);
            break;
        case defaultActionTypes.KIND_EMAIL:
            uri = ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, contact_id);
            uri = Uri.withAppendedPath(uri, "contact_methods");
            uri = ContentUris.withAppendedId(uri, data_id);
            break;
        case defaultActionTypes.KIND_VIEW_CONTACT_CARD:
            uri = ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, contact_id);
            break;
        }
        return uri;
    } // private Uri buildUri( )

    private static String buildDefaultString(actionEntry entry){

        StringBuilder str = new StringBuilder();

        switch (entry.mKind){
        case defaultActionTypes.KIND_DIAL:
            // Several phone types share one name, and unlisted types such as TYPE_COMPANY_MAIN
            // (from CallCompany) fall back to PhoneMobile. setDafaultAction maps these names back,
            // so a CallWork2 entry returns as PhoneWork and is stored again as CallWork.
            switch (entry.mType){
                case Phone.TYPE_HOME:
                case Phone.TYPE_FAX_HOME:
                    str.append(defaultActionTypes.ACTION_TYPE_PHONE_HOME);
                    break;
                case Phone.TYPE_MOBILE:
                    str.append(defaultActionTypes.ACTION_TYPE_PHONE_MOBILE);
                    break;
                case Phone.TYPE_WORK:
                case Phone.TYPE_FAX_WORK:
                case Phone.TYPE_WORK_MOBILE:
                case Phone.TYPE_WORK_PAGER:
                    str.append(defaultActionTypes.ACTION_TYPE_PHONE_WORK);
                    break;
                case Phone.TYPE_PAGER:
                    str.append(defaultActionTypes.ACTION_TYPE_PHONE_PAGER);
                    break;
                case Phone.TYPE_OTHER:
                case Phone.TYPE_ASSISTANT:
                    str.append(defaultActionTypes.ACTION_TYPE_PHONE_ASSISTANT);
                    break;
                case Phone.TYPE_CAR:
                    str.append(defaultActionTypes.ACTION_TYPE_EXCHANGE_CAR);
                    break;
                case Phone.TYPE_RADIO:
                    str.append(defaultActionTypes.ACTION_TYPE_EXCHANGE_PHONE_RADIO);
                    break;
                default:
                    str.append(defaultActionTypes.ACTION_TYPE_PHONE_MOBILE);
                    break;
           }
           break;
        case defaultActionTypes.KIND_EMAIL:
            str.append(defaultActionTypes.ACTION_TYPE_MAIL);
            break;
        case defaultActionTypes.KIND_SEND_MSG:
            str.append(defaultActionTypes.ACTION_TYPE_SMS);
            break;
        case defaultActionTypes.KIND_VIEW_CONTACT_CARD:
            // The contact URI itself serves as the name, and setDafaultAction recognises it by its
            // Contacts.CONTENT_URI prefix.
            str.append(entry.mUri.toString());
            break;
        }
        // Only dial entries carry ACTION_CALL_PRIVILEGED, so this branch covers every dial kind.
        if (android.content.Intent.ACTION_CALL_PRIVILEGED .equals(entry.mIntentAction)){
            str.append( "|" + entry.mIntentAction + "|"
                    + entry.mUri.toString());
        }
        else if (defaultActionTypes.KIND_SEND_MSG == entry.mKind){//sms
            str.append( "|" + entry.mIntentAction + "|"
                    + "sms:"+ entry.mUri.toString());
        }
        else if (defaultActionTypes.KIND_EMAIL == entry.mKind){ //email
            str.append( "|" + entry.mIntentAction + "|"
                    + "mailto:"+ entry.mUri.toString());
        }
        if(DEBUG)
            Log.d(TAG, "after build: " + str.toString());
        return str.toString();
    }
    /**
     * Maps a stored method name to an entry. Home2 gives the same type as Home, and Mail1 to Mail3
     * set mType to the 1-based email position used by getDefaultAction. An unknown name leaves
     * kind 0, which no lookup resolves.
     */
    private static actionEntry buildEntry(String defactionstring){

        actionEntry newAction = new actionEntry();
        if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_PHONE_MOBILE)){
            newAction.mKind = defaultActionTypes.KIND_DIAL;
            newAction.mType = Phone.TYPE_MOBILE;
            newAction.mIntentAction = android.content.Intent.ACTION_CALL_PRIVILEGED;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_PHONE_COMPANY)){
            newAction.mKind = defaultActionTypes.KIND_DIAL;
            newAction.mType = Phone.TYPE_COMPANY_MAIN;
            newAction.mIntentAction = android.content.Intent.ACTION_CALL_PRIVILEGED;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_PHONE_WORK)){
            newAction.mKind = defaultActionTypes.KIND_DIAL;
            newAction.mType = Phone.TYPE_WORK;
            newAction.mIntentAction = android.content.Intent.ACTION_CALL_PRIVILEGED;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_PHONE_WORK2)){
            newAction.mKind = defaultActionTypes.KIND_DIAL;
            newAction.mType = Phone.TYPE_WORK_MOBILE;
            newAction.mIntentAction = android.content.Intent.ACTION_CALL_PRIVILEGED;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_PHONE_HOME)){
            newAction.mKind = defaultActionTypes.KIND_DIAL;
            newAction.mType = Phone.TYPE_HOME;
            newAction.mIntentAction = android.content.Intent.ACTION_CALL_PRIVILEGED;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_PHONE_HOME2)){
            newAction.mKind = defaultActionTypes.KIND_DIAL;
            newAction.mType = Phone.TYPE_HOME;
            newAction.mIntentAction = android.content.Intent.ACTION_CALL_PRIVILEGED;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_PHONE_CAR)){
            newAction.mKind = defaultActionTypes.KIND_DIAL;
            newAction.mType = Phone.TYPE_CAR;
            newAction.mIntentAction = android.content.Intent.ACTION_CALL_PRIVILEGED;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_PHONE_ASSISTANT)){
            newAction.mKind = defaultActionTypes.KIND_DIAL;
            newAction.mType = Phone.TYPE_ASSISTANT;
            newAction.mIntentAction = android.content.Intent.ACTION_CALL_PRIVILEGED;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_PHONE_PAGER)){
            newAction.mKind = defaultActionTypes.KIND_DIAL;
            newAction.mType = Phone.TYPE_PAGER;
            newAction.mIntentAction = android.content.Intent.ACTION_CALL_PRIVILEGED;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_PHONE_RADIO)){
            newAction.mKind = defaultActionTypes.KIND_DIAL;
            newAction.mType = Phone.TYPE_RADIO;
            newAction.mIntentAction = android.content.Intent.ACTION_CALL_PRIVILEGED;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_MESSAGE)){
            newAction.mKind = defaultActionTypes.KIND_SEND_MSG;
            newAction.mIntentAction = android.content.Intent.ACTION_SENDTO ;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_EMAIL1)){ // send mail default
            newAction.mKind = defaultActionTypes.KIND_EMAIL;
            newAction.mType = 1; // select first
            newAction.mIntentAction = android.content.Intent.ACTION_SENDTO;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_EMAIL2)){
            newAction.mKind = defaultActionTypes.KIND_EMAIL;
            newAction.mType = 2; // select second
            newAction.mIntentAction = android.content.Intent.ACTION_SENDTO;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_EMAIL3)){
            newAction.mKind = defaultActionTypes.KIND_EMAIL;
            newAction.mType = 3; // select third
            newAction.mIntentAction = android.content.Intent.ACTION_SENDTO;
        } else if (defactionstring.equals(defaultNoteTypes.DEF_METHOD_CONTACT_CARD)) {
            newAction.mKind = defaultActionTypes.KIND_VIEW_CONTACT_CARD;
        }
        return newAction;
    }
}
