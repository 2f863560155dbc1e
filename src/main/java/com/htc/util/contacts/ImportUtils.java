package com.htc.util.contacts;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for importing contacts to contact database.
 */
public class ImportUtils { 
    /**
     * Debug logging in this class is switched by the build flag only.
     */
    private static final boolean DEBUG = HtcBuildFlag.Htc_DEBUG_flag;
    private static final String TAG = "ImportUtils";
    
    private static final String GOOGLE_MY_CONTACTS_GROUP = "My Contacts";
    private static final String ACCOUNT_TYPE_GOOGLE = "com.google";
    
    /**
     * Shared and never modified here; it is used only when a raw contact is inserted without an
     * account.
     */
    private static final ContentValues sEmptyContentValues = new ContentValues();
    
    /**
     * Utility class for contact information
     */
    public static class ContactInfo {
        /**
         * Fields left null or empty produce no data row. mEmails holds a comma-separated list and
         * takes precedence over mEmail, and mPhoneType applies to all three numbers.
         */
        public String mDisplayName;
        public int mPhoneType;
        public String mPhoneNumber;
        public String mEmail;
        public String mPhoneNumber1;
        public String mPhoneNumber2;
        public String mEmails;
        public String mFirstName;
        public String mLastName;
        public String mNote;
        public String mWebSite;
        public int mWebSiteType;
        public Account mAccount;

    }
    
    /**
     * Helper class to parse contact name
     */
    private static class NamePhoneTypePair {
        final String name;
        final int phoneType;
        /**
         * nameWithType must not be null. A two-character suffix is stripped: "Ann/W" gives "Ann"
         * and TYPE_WORK, "Ann/x" gives "Ann" and TYPE_MOBILE, and "Ann" stays whole and is mobile.
         */
        public NamePhoneTypePair(String nameWithType) {
            // Look for a trailing /W, /M, /H or /O type suffix
            int nameLen = nameWithType.length();
            // The length check keeps one-character names from indexing at -1. "/H" alone yields an
            // empty name, which later adds no display-name row.
            if (nameLen - 2 >= 0 && nameWithType.charAt(nameLen - 2) == '/') {
                char c = Character.toUpperCase(nameWithType.charAt(nameLen - 1));
                if (c == 'W') {
                    phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
                } else if (c == 'M' || c == 'O') {
                    phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
                } else if (c == 'H') {
                    phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
                } else {
                    // Unknown suffix, treated as mobile
                    phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
                }
                name = nameWithType.substring(0, nameLen - 2);
                return;
            }
            phoneType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            name = nameWithType;
        }
    }
    
    /**
     * Passed as entryCount to import every cursor row from position 0, ignoring delta.
     */
    public static final int IMPORT_ALL = -1;
        
    /**
     * Each data helper takes the raw contact id from the result of the operation at index
     * rawContactBackRef in the same batch, so that index must hold the raw contact insert. Every
     * imported email is stored as TYPE_MOBILE.
     */
    private static void addDataEmailIntoBuilder(ArrayList<ContentProviderOperation>operationList, int rawContactBackRef, String email) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,rawContactBackRef);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_MOBILE);
        builder.withValue(ContactsContract.CommonDataKinds.Email.DATA, email);
        operationList.add(builder.build());
    }
    
    private static void addDataFirstNameIntoBuilder(ArrayList<ContentProviderOperation>operationList, String firstName, int rawContactBackRef) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactBackRef);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName);
        operationList.add(builder.build());
    }
    
    /**
     * Given and family name go into a single StructuredName row.
     */
    private static void addDataFullNameIntoBuilder(ArrayList<ContentProviderOperation>operationList, String firstName, String lastName, int rawContactBackRef) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactBackRef);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName);
        operationList.add(builder.build());
    }
    
    /**
     * Membership is keyed by the group's source id, which is what getGoogleGroupIdString returns.
     */
    private static void addDataGroupIntoBuilder(ArrayList<ContentProviderOperation>operationList, String groupId, int rawContactBackRef) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID, rawContactBackRef);
        builder.withValue(ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_SOURCE_ID, groupId);
        operationList.add(builder.build());
    }
    
    private static void addDataLastNameIntoBuilder(ArrayList<ContentProviderOperation>operationList, String lastName, int rawContactBackRef) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactBackRef);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName);
        operationList.add(builder.build());
    }
    
    private static void addDataNameIntoBuilder(ArrayList<ContentProviderOperation>operationList, String displayName, int rawContactBackRef) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,rawContactBackRef);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName);
        operationList.add(builder.build());
    }
    
    private static void addDataNoteIntoBuilder(ArrayList<ContentProviderOperation>operationList, String note, int rawContactBackRef) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactBackRef);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Note.NOTE, note);
        operationList.add(builder.build());
    }
    
    /**
     * Every phone row is flagged primary, including the second and third numbers of the same
     * contact.
     */
    private static void addDataPhoneIntoBuilder(ArrayList<ContentProviderOperation>operationList, int phoneType, String phoneNumber, int rawContactBackRef) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,rawContactBackRef);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY, 1);
        operationList.add(builder.build());
    }
    
    private static void addDataWebsiteIntoBuilder(ArrayList<ContentProviderOperation>operationList, String webSite, int webSiteType, int rawContactBackRef){
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        builder.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,rawContactBackRef);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Website.DATA, webSite);
        builder.withValue(ContactsContract.CommonDataKinds.Website.TYPE, webSiteType);
        operationList.add(builder.build());
    }
    
    /**
     * This must be the first operation queued for each contact, because its data rows refer back
     * to its index. A null account leaves the account columns unset.
     */
    private static void addRawContactIntoBuilder(ArrayList<ContentProviderOperation>operationList, Account account) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);
        builder.withYieldAllowed(true);
        if(account != null) {
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
            builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
        }else {
            // No account: insert the raw contact with empty values
            builder.withValues(sEmptyContentValues);
        }
        operationList.add(builder.build());
    }
    
    /**
     * Uses cursor to apply the import operation.
     * 
     * @param operationList The operation list that queues the operation
     * @param cursor The cursor contains the contacts data that want to import to DB.
     * @param groupId Scheme group id to be parsed from  function getGoogleGroupIdString().
     * @param account Account.
     * @param rawContactBackRef The index value that indicates the start index of contact that will insert in DB.
     * @return the last index of the result to DB, this value can be used as rawContactBackRef for next apply 
     *         operation request.
     */       
    public static int applyImportOneOperation(ArrayList<ContentProviderOperation>operationList, Cursor cursor, String groupId, Account account, int rawContactBackRef) {
        // The cursor must already be on a row. Column 0 is the name with an optional type suffix,
        // 1 the main number, 4 and 5 extra numbers, and 6 the comma-separated emails. Columns 2
        // and 3 are not read.
        ImportUtils.ContactInfo contactInfo = new ImportUtils.ContactInfo();
        contactInfo.mAccount = account;

        // Column 0 must not be null, because NamePhoneTypePair reads its length.
        NamePhoneTypePair namePhoneType = new NamePhoneTypePair(cursor.getString(0));
        contactInfo.mDisplayName = namePhoneType.name;
        contactInfo.mPhoneType = namePhoneType.phoneType;
        contactInfo.mPhoneNumber = cursor.getString(1);
        
        contactInfo.mPhoneNumber1 = cursor.getString(4);
        contactInfo.mPhoneNumber2 = cursor.getString(5);
        contactInfo.mEmails = cursor.getString(6);
        
        return applyImportOneOperation(operationList, contactInfo, groupId, rawContactBackRef);
    }
    
    /**
     * Applies operation to add the contact data into the operationList.
     *  
     * @param operationList The operation list that queues the operation
     * @param contactInfo The contact data info object.
     * @param groupId Scheme group id to be parsed from  function getGoogleGroupIdString().
     * @param rawContactBackRef The index value that indicates the start index of contact that will insert in DB.
     * @return the last index of the result to DB, this value can be used as rawContactBackRef for next apply 
     *         operation request.
     */
    public static int applyImportOneOperation(ArrayList<ContentProviderOperation>operationList, ContactInfo contactInfo, String groupId, int rawContactBackRef) {
        // <<<<<<<<<<< CONTACT OPERATIONS >>>>>>>>>> //
        // Insert contact
        if(null == operationList) {
            // A null list queues nothing and returns the index unchanged.
            return rawContactBackRef;
        }
        // Setup raw contact
        addRawContactIntoBuilder(operationList, contactInfo.mAccount);
        // The raw contact insert now sits at this index. Starting from -1 with an empty list, the
        // first contact's raw insert is at index 0.
        rawContactBackRef+=1;    
        
        // Number of data rows added for this raw contact
        int dataEntryCount = 0;
        
        // Insert display name
        if (!TextUtils.isEmpty(contactInfo.mDisplayName)) {
            addDataNameIntoBuilder(operationList, contactInfo.mDisplayName, rawContactBackRef);
            dataEntryCount++;
        }
        
        // Insert first name, last name
        if(!TextUtils.isEmpty(contactInfo.mFirstName) && !TextUtils.isEmpty(contactInfo.mLastName)) {
            // At most one structured-name row is added beside the display-name row: the full name
            // when both parts exist, otherwise whichever part is present.
            addDataFullNameIntoBuilder(operationList, contactInfo.mFirstName, contactInfo.mLastName, rawContactBackRef);
            dataEntryCount++;
        } else if (!TextUtils.isEmpty(contactInfo.mFirstName)) {
            addDataFirstNameIntoBuilder(operationList, contactInfo.mFirstName, rawContactBackRef);
            dataEntryCount++;
        } else if (!TextUtils.isEmpty(contactInfo.mLastName)) {
            addDataLastNameIntoBuilder(operationList, contactInfo.mLastName, rawContactBackRef);
            dataEntryCount++;
        } 
        
        // Insert note
        if (!TextUtils.isEmpty(contactInfo.mNote)) {
            addDataNoteIntoBuilder(operationList, contactInfo.mNote, rawContactBackRef);
            dataEntryCount++;
        }
        
        // Insert website
        if (!TextUtils.isEmpty(contactInfo.mWebSite)) {
            addDataWebsiteIntoBuilder(operationList, contactInfo.mWebSite, contactInfo.mWebSiteType,
                    rawContactBackRef);
            dataEntryCount++;
        }
        
        // Insert phone main number
        if (!TextUtils.isEmpty(contactInfo.mPhoneNumber)) {
            // All three numbers reuse the type parsed from the name suffix.
            addDataPhoneIntoBuilder(operationList, contactInfo.mPhoneType, contactInfo.mPhoneNumber, rawContactBackRef);
            dataEntryCount++;
        }
        
        // Insert phone number 1
        if (!TextUtils.isEmpty(contactInfo.mPhoneNumber1)) {
            addDataPhoneIntoBuilder(operationList, contactInfo.mPhoneType, contactInfo.mPhoneNumber1, rawContactBackRef);
            dataEntryCount++;
        }
        
        // Insert phone number 2
        if (!TextUtils.isEmpty(contactInfo.mPhoneNumber2)) {
            addDataPhoneIntoBuilder(operationList, contactInfo.mPhoneType, contactInfo.mPhoneNumber2, rawContactBackRef);
            dataEntryCount++;
        }
        
        // Insert emails
        String[] emailsArr = (!TextUtils.isEmpty(contactInfo.mEmails)) ? contactInfo.mEmails.split(",") : null;
        // A non-empty mEmails wins and mEmail is ignored. Pieces are inserted as split, without
        // trimming, so "a@x, b@y" stores " b@y" with its leading space.
        if (contactInfo.mEmails != null && emailsArr != null) {
            for (String email : emailsArr) {
                addDataEmailIntoBuilder(operationList, rawContactBackRef, email);
                dataEntryCount++;
            }
        } else if (!TextUtils.isEmpty(contactInfo.mEmail)) {
            addDataEmailIntoBuilder(operationList, rawContactBackRef, contactInfo.mEmail);
            dataEntryCount++;
        }
        
        // Insert group
        if (groupId != null) {
            // A null groupId, as from importContacts or a non-Google account, adds no membership
            // row.
            addDataGroupIntoBuilder(operationList, groupId, rawContactBackRef);
            dataEntryCount++;
        }
        
        // Every queued data row must be counted here, or later contacts' back references land on
        // the wrong operation. Starting at -1, a name, one number and a group give index 0 for the
        // raw insert, rows at 1 to 3 and a return of 3. The next contact's raw insert then goes to
        // 4.
        rawContactBackRef += dataEntryCount;
        
        // This equals operationList.size() - 1 when the list started empty at -1.
        return rawContactBackRef;
    }

    /**
     * Getting scheme group id.
     * 
     * @param account Account that is responsible for managing the scheme group.
     * @param cr ContentResolver that is used to do DB operations.
     * @return the group id in string format. Otherwise, it is null.
     */
    public static String getGoogleGroupIdString(Account account, ContentResolver cr) {
        if (DEBUG)  Log.d(TAG, "get google group id string");
        String groupId = null;
        Cursor cursor = null;
        // account must not be null. Only Google accounts get a group id; any other type returns
        // null.
        if (ACCOUNT_TYPE_GOOGLE.equals(account.type)) {
            try {
                // Looks for the auto-add, read-only group titled "My Contacts" and takes the
                // source id of the first match.
                cursor = cr.query(
                        ContactsContract.Groups.CONTENT_URI,
                        new String[] {ContactsContract.Groups.SOURCE_ID},
                        ContactsContract.Groups.TITLE + "=? AND " +
                            ContactsContract.Groups.AUTO_ADD + "=1 AND " +
                            ContactsContract.Groups.GROUP_IS_READ_ONLY + "=1",
                        new String[] {GOOGLE_MY_CONTACTS_GROUP}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    groupId = cursor.getString(0);
                }
            } finally {
                // Closed even when the query or the read throws.
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        if (DEBUG) {
            Log.d(TAG, "google my group id: " + groupId);
        }
        return groupId;
    }
    
    /**
     * Import All operation.
     * 
     * @param cursor The phone book cursor that is queried from SIM/USIM.
     * @param cr ContentResolver that is used to apply Data.
     * @param account SIM/USIM account.
     * @return last index of the apply operation.
     */
    public static int importSimIntoContactDb(Cursor cursor, ContentResolver cr, Account account) {
        // Imports every row of the cursor in one batch.
        return importSimIntoContactDb(cursor, cr, account, 0, IMPORT_ALL);
    }
    
    /**
     * Imports rows delta to delta + entryCount - 1, so delta 10 and entryCount 5 read rows 10 to
     * 14. The caller must keep that range within the cursor. Returns -1 when nothing is queued or
     * the batch fails.
     */
    public static int importSimIntoContactDb(Cursor cursor, ContentResolver cr, Account account, int delta, int entryCount) {
        int phonebookSize = 0;
        // Back references restart at -1 on every call, since each call applies its own batch.
        int rawContactBackRef = -1;
        
        if (IMPORT_ALL == entryCount) {
            phonebookSize = (cursor != null) ? cursor.getCount() : 0;
            delta = 0;
        } else if (null == cursor) {
            phonebookSize = 0;
        } else{ 
            phonebookSize = delta + entryCount;
        }
                
        try {
            if (DEBUG) {
                Log.d(TAG, "phonebook size: " + phonebookSize);
            }
            // A negative delta or an empty range imports nothing. account and cursor are only
            // dereferenced inside this branch.
            if (phonebookSize > 0 && delta >= 0) {
                // Import all SIM contacts
                if (DEBUG) Log.d(TAG, "start import");
                // Fetched once and shared by every row of the batch.
                String gpId = getGoogleGroupIdString(account, cr);
                ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
                int i = delta;
                // The position is set explicitly at each step, starting from delta.
                cursor.moveToPosition(delta);
                while (i < phonebookSize) {
                    rawContactBackRef = applyImportOneOperation(operationList, cursor, gpId, account, rawContactBackRef);
                    i++;
                    cursor.moveToPosition(i);
                }
                if (operationList != null && operationList.size() > 0) {
                    // Back references only resolve within one applyBatch call, so this list must
                    // not be split across batches.
                    cr.applyBatch(ContactsContract.AUTHORITY, operationList);
                }
                if (DEBUG) Log.d(TAG, "import end");
            }
        } catch (final OperationApplicationException e) {
            // A failed batch imports nothing, so -1 is returned as when nothing is queued.
            Log.e(TAG, "ImportAllSimContactsThread:run", e);
            rawContactBackRef = -1;
        } catch (final RemoteException e) {
            Log.e(TAG, "ImportAllSimContactsThread:run", e);
            rawContactBackRef = -1;
        }
        
        if (DEBUG) Log.d(TAG, "end of import all sim contacts");
        
        return rawContactBackRef;
            
    }
    
    /**
     * Imports the given contacts into the contact DB in one batch.
     * 
     * @param cr ContentResolver that is used to DB operations.
     * @param contactInfoList The contacts to import.
     * @return last index of the apply operation, or -1 if nothing was imported.
     */
    public static int importContacts(ContentResolver cr, List<ContactInfo> contactInfoList) {
        
        // Null inputs return -1 without touching the database, and an empty list also returns -1.
        if (cr == null || contactInfoList == null) {
            return -1;
        }
        
        int rawContactBackRef = -1;
                
        try {
            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            
            for (ContactInfo contactInfo : contactInfoList) {
                // No group id is passed, so these contacts get no group membership row.
                rawContactBackRef = applyImportOneOperation(operationList, contactInfo, null, rawContactBackRef);
            }
            
            if (operationList != null && operationList.size() > 0) {
                cr.applyBatch(ContactsContract.AUTHORITY, operationList);
            }
        } catch (final OperationApplicationException e) {
            Log.e(TAG, "ImportAllSimContactsThread:run", e);
            rawContactBackRef = -1;
        } catch (final RemoteException e) {
            Log.e(TAG, "ImportAllSimContactsThread:run", e);
            rawContactBackRef = -1;
        }            
        
        return rawContactBackRef;
    }

}
