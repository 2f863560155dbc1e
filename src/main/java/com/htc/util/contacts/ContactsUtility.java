/*
 * Static helpers around the Android contacts provider: they look up raw contacts and data rows,
 * copy data into the "my contact" record, build SQL LIKE filter clauses, parse stored
 * default-action strings, map phone types to labels, download and scale bitmaps, and crop photos
 * to a square around a detected face. The private ContactQuery projection is the shared contract.
 * queryContactEntities and queryProfileEntities query with its COLUMNS and group the rows into
 * Entity objects through loadRawContact, loadData and cursorColumnToContentValues, which read
 * columns by its index constants. importToMyContact and importAccountEmailToMyContact first read
 * the cached "my contact" IDs through getCacheMyContactIds, then load that contact's entities and
 * use isDuplicate, isContainMimeType and getMimeTypeContentValues to decide which rows to write,
 * all on a new background thread. The class holds no mutable state, so every result comes from the
 * provider, the resources or the arguments of the call.
 */
package com.htc.util.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.Entity.NamedContentValues;
import android.content.EntityIterator;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SyncAdapterType;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Profile;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.collect.Lists;
import com.htc.htcjavaflag.HtcBuildFlag;
import com.htc.provider.HtcContactsContract;
import com.htc.search.SmartKeyMapping;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Every member is static, including the nested ContactQuery interface and the FaceDetectionUtility
 * class, so callers never create an instance and nothing is shared between calls except what the
 * content provider itself stores.
 */
public class ContactsUtility {
    private final static String TAG = "ContactsUtility";

    @Deprecated
    public static final String CONTACT_QUERY_PARAMETER_EXCLUDE_SIM = "excludeSIM";
    @Deprecated
    public static final String CONTACT_QUERY_PARAMETER_ONLY_PHONE = "onlyPhone";

    // Contacts provider files temp path
    public final static String ContactsProviderFilesTempPath = "/data/data/com.android.providers.contacts/Temp";
    /**
     * VIEW_CONTACT, DIALING, MAIL and SMS are the values parseContactDefaultAction writes under
     * DEFAULT_ACTION_KEY; callers branch on them to decide which action to run.
     */
    public final static String VIEW_CONTACT = "ViewContact";
    public final static String DEFAULT_ACTION_KEY = "action_key";
    public final static String DEFAULT_ACTION_INTENT_ACTION = "action_intent_action";
    /**
     * DEFAULT_ACTION_DATA_URL and DEFAULT_ACTION_ACTION_URL hold the same string, so in a Bundle
     * they address one entry and a put through either replaces the other.
     */
    public final static String DEFAULT_ACTION_DATA_URL = "action_url";
    public final static String DEFAULT_ACTION_DATA = "action_data";
    public final static String DEFAULT_ACTION_ACTION_URL = "action_url";
    public final static String DIALING = "Dialing";
    public final static String MAIL = "SendMail";
    public final static String SMS = "SendMSG";
    
    public final static String DEFAULT_ACTION_CALL_TYPE = "action_call_type";

    public static final int SHOW_TODAY = 0;
    public static final int SHOW_EXACT_TIME = 1;
    public static final int SHOW_DATE = 2;

    /**
     * Gates most Log.d and Log.w calls in this class; Log.e, the Log.i in getRelativeDayString and
     * the parameter warnings in queryContactEntities are written whatever this flag is.
     */
    public static final boolean DEBUG = HtcBuildFlag.Htc_DEBUG_flag;

    private static final int MAX_WHERE_OR_DEPTH = 240;
    
    private static final int REMOTE_FETCH_TIMEOUT = 5000; // 5000 ms
    private static final int REMOTE_CONNECT_TIMEOUT = 5000; // 5000 ms
        
    private static final int DEBUG_URL_INDEX = 0; // for debug
  
    /**
     * Joins two aggregated contacts by pairing every raw contact of the main contact with every
     * raw contact of the joined one and queueing one keep-together aggregation exception per pair,
     * then applying all of them in one batch. Example: main raw contacts 10 and 11 with joined raw
     * contact 20 give two operations, (10,20) and (11,20). Nothing is written when either side has
     * no raw contacts, and a failed batch is only printed, so the caller gets no result or error.
     */
    public static void JoinContactsManually(Context context, long lMainContactsId, long lJoinedContactId) 
    {
        Uri insertUri = null;
        ArrayList<Long> arrMainRawContactsIDs = new ArrayList<Long>();
        ArrayList<Long> arrJoinContactsIDs = new ArrayList<Long>();

        // Batch operations
        final ArrayList<ContentProviderOperation> operationList = Lists.newArrayList();

        Cursor rawContactsCursor = null;

        arrMainRawContactsIDs.clear();
        arrJoinContactsIDs.clear();

        // Both IDs are longs concatenated straight into the clause, so no quoting is needed; the
        // clause selects the raw contacts of either contact in one query.
        String raw_contacts_selection = ContactsContract.Data.CONTACT_ID + "=" + lMainContactsId + " OR "
                + ContactsContract.Data.CONTACT_ID + "=" + lJoinedContactId;

        // Queries a "raw" sub-path under the raw_contacts segment of the authority; the projection
        // puts _ID at position 0 and CONTACT_ID at position 1, and the loop below reads them by
        // those positions.
        insertUri = Uri.parse("content://" + ContactsContract.AUTHORITY + "/" + ContactsContract.RawContacts.CONTENT_URI.getLastPathSegment() + "/raw");
        rawContactsCursor = context.getContentResolver().query(
                insertUri,
                new String[] {
                    ContactsContract.RawContacts._ID,
                    ContactsContract.RawContacts.CONTACT_ID,
                },
                raw_contacts_selection,
                null,
                null);

        if (rawContactsCursor != null) 
        {
            while (rawContactsCursor.moveToNext()) 
            {                 
                // Position 1 is CONTACT_ID; it decides which of the two lists the raw contact ID
                // at position 0 goes into.
                long lContactId = rawContactsCursor.getLong(1);              

                // The main ID is tested first, so when both arguments are the same contact every
                // row lands in the main list, the joined list stays empty and no operation is
                // queued.
                if (lContactId == lMainContactsId) 
                {           
                    arrMainRawContactsIDs.add(rawContactsCursor.getLong(0));
                } 
                else if (lContactId == lJoinedContactId) 
                {
                    arrJoinContactsIDs.add(rawContactsCursor.getLong(0));
                }
            }
            rawContactsCursor.close();    
        }

        // Both lists must be non-empty; a contact ID with no raw contacts, or a null cursor,
        // leaves the method with nothing to apply.
        if (arrMainRawContactsIDs.size() > 0 && arrJoinContactsIDs.size() > 0) 
        { 
            for (long lID1 : arrMainRawContactsIDs) 
            {    
                for (long lID2 : arrJoinContactsIDs) 
                {  
                    // A pair made of the same raw contact ID on both sides is skipped, so no
                    // exception links a raw contact with itself.
                    if (lID1 != lID2) 
                    {
                        // keep raw contacts id1 and id2 together
                        Uri uri = ContentUris.withAppendedId(
                            Uri.withAppendedPath(HtcContactsContract.AUTHORITY_URI, "aggregation_exceptions_manual"), 1);           
                            
                        // Each pair becomes an update on the manual aggregation-exceptions path
                        // with the trailing ID 1 and no selection; the two raw contact IDs and
                        // TYPE_KEEP_TOGETHER travel only in the values, so the provider behind
                        // that path decides how the row is stored.
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(uri);
                        builder.withValue(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER);
                        builder.withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, lID1);                  
                        builder.withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, lID2);                  
                        operationList.add(builder.build()); 
                    }
                }
            }
        }

        // Skips the provider round trip when no pair was queued, for example when one contact had
        // no raw contacts.
        if (operationList != null && !operationList.isEmpty()) 
        {          
            try 
            {
                // All pairs go in one applyBatch call on the contacts authority; RemoteException
                // and OperationApplicationException are printed and swallowed below.
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
            } 
            catch (RemoteException e) 
            {
                e.printStackTrace();
            } 
            catch (OperationApplicationException e) 
            {
                e.printStackTrace();
            }
            finally 
            {
                operationList.clear();
            }
        }
    }    

    /**
     * Returns false only when groupId is null or empty; otherwise it hands every given contact ID
     * to GroupEntity.updateGroup as the new member list, with an empty old list and the same
     * groupId for both group arguments, and returns true without looking at what the update did. A
     * null lContactIds makes addAll throw a NullPointerException.
     */
    public static boolean addContactsToGroup(Context context, String groupId, ArrayList<Long> lContactIds) 
    { 
        if (TextUtils.isEmpty(groupId)) 
        { 
            return false; 
        } 

        ArrayList<Long> lOldGroupIds = new ArrayList<Long>(); 

        ArrayList<Long> lNewGroupIds = new ArrayList<Long>(); 

        lNewGroupIds.addAll(lContactIds);

        // Argument order is new IDs, old IDs, then the group ID twice; the old list is empty on
        // purpose of this call shape, so only additions are described to updateGroup.
        GroupEntity.updateGroup(context, lNewGroupIds, lOldGroupIds, groupId, groupId);                
        return true; 
    }   

    /**
    * conjectGivenFamilyName()
    * 
    * To combine given name and family name for display name.  
    * 
    * @param givenName  a string as given name value.
    * @param familyName  a string for family name value.
    * @param isGivenNameFirst  true if given name display in front order and family name display in rear order.
    *                                   false if given name display in rear order and family name display in front order.
    * @return String  return string as accumulating value if both of given and family name is NOT empty, otherwise 
    * return the not empty value or null if both of given and family name is empty.
    */
    public static String conjectGivenFamilyName (final String givenName, final String familyName, boolean isGivenNameFirst) {
        String accumulatedName = null;
        String mix_word = " ";
        // A CJK character in either part switches the separator from a space to an empty string,
        // and also suppresses the comma in the family-first order below.
        boolean isCJK = isContainCJKWord (givenName) || isContainCJKWord (familyName);
        
        if (isCJK)
            mix_word = "";

        if (!TextUtils.isEmpty(givenName) && !TextUtils.isEmpty(familyName))
        {
            if (isGivenNameFirst) {
                accumulatedName = givenName + mix_word + familyName;
            } else {
                // Family name and given name are in rear order, thus should display comma if not in cjk Word
                mix_word = (isCJK ? mix_word : "," + mix_word) ;
                // Example: given "John", family "Smith" gives "John Smith" when given-first and
                // "Smith, John" when family-first; with CJK parts the two are joined with no
                // separator at all.
                accumulatedName = familyName + mix_word + givenName;
            }
        }
        
        // These two one-sided checks replace the null from above when only one part is present;
        // when both parts are null or empty the method returns null, not an empty string.
        if (TextUtils.isEmpty(givenName) && !TextUtils.isEmpty(familyName))
            accumulatedName = familyName;

        if (!TextUtils.isEmpty(givenName) && TextUtils.isEmpty(familyName))
            accumulatedName = givenName;
     
        return accumulatedName;
    }
    
    /**
     * Copies one column of the current cursor row into values under the name
     * ContactQuery.COLUMNS[index], so the cursor must have been queried with exactly
     * ContactQuery.COLUMNS or the keys will not match the data. The type is read per row, so the
     * same column can go in as a Long in one row and a String in another.
     */
    private static void cursorColumnToContentValues(Cursor cursor, ContentValues values, int index) {
        switch (cursor.getType(index)) {
            // A NULL column adds no key at all, so later getAsString or getAsLong calls on that
            // key return null instead of finding an explicit null entry.
            case Cursor.FIELD_TYPE_NULL:
                // don't put anything in the content values
                break;
            case Cursor.FIELD_TYPE_INTEGER:
                values.put(ContactQuery.COLUMNS[index], cursor.getLong(index));
                break;
            case Cursor.FIELD_TYPE_STRING:
                values.put(ContactQuery.COLUMNS[index], cursor.getString(index));
                break;
            case Cursor.FIELD_TYPE_BLOB:
                values.put(ContactQuery.COLUMNS[index], cursor.getBlob(index));
                break;
            default:
                // FIELD_TYPE_FLOAT has no case here, so a float column reaches this default and
                // throws IllegalStateException.
                throw new IllegalStateException("Invalid or unhandled data type");
        }
    }

    /**
     * Removes the photo data row of one raw contact. isRawContactHasPhoto finds the first Photo
     * row and stores its _ID under "data_id" in the bundle; that one row is then deleted by _ID.
     * Returns true only when the provider reports at least one deleted row; a null context, an ID
     * of 0 or less, a raw contact without a photo row, or a zero delete count all return false.
     */
    public static boolean deleteRawContactPhotoData(Context context, long lRawContactId)
    {        
        if (context!=null && 0<lRawContactId) {            
            Bundle bundle = new Bundle();
            // The bundle is the channel for the data row ID; isRawContactHasPhoto writes "data_id"
            // only when it found a row, which the containsKey check below relies on.
            boolean bIsRawContactHasPhoto = isRawContactHasPhoto(context, lRawContactId, bundle);
            if (bIsRawContactHasPhoto) {
                if (DEBUG) Log.d(TAG,"deleteRawContactPhotoData has Photo data");
                if (bundle.containsKey("data_id")) {
                    long lDataId = bundle.getLong("data_id");
                    if (DEBUG) Log.d(TAG,"deleteRawContactPhotoData delete data Id: "+lDataId);
                    
                    int iDeleteCount = context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, ContactsContract.Data._ID+"="+lDataId, null);
                    if (DEBUG) Log.d(TAG,"deleteRawContactPhotoData deleteCount: "+iDeleteCount);
                    
                    // The delete count, not the earlier lookup, decides the result, so a row
                    // removed by someone else between the two calls gives false.
                    return (0<iDeleteCount);
                }
            }                      
        }

        return false;
    }    

    /**
     * 
     * @param bmTarget the bitmap you want to draw
     * @param bmOverlay the bitmap you want to draw on the top of "bmTarget"
     */
    public static void drawBottomLeftOverlay(Bitmap bmTarget, Bitmap bmOverlay){
        // Draws the overlay unscaled into the bottom-left corner of bmTarget, changing bmTarget in
        // place; Canvas requires a mutable bitmap, so an immutable target throws. Null bitmaps
        // return without drawing.
        if(bmTarget==null || bmOverlay==null) return;
        int tarWidth =  bmTarget.getWidth();
        int tarHight =  bmTarget.getHeight();
        int bmWidth =  bmOverlay.getWidth(); 
        int bmHight = bmOverlay.getHeight();
        // The overlay must be strictly smaller than the target in both width and height; an equal
        // size in either dimension also returns without drawing.
        if(!(bmWidth<tarWidth && bmHight<tarHight)) return;
        Canvas canvas = new Canvas(bmTarget);
        Paint paint = new Paint();
        Rect source = new Rect(0, 0, bmWidth, bmHight);
        int l = 0;
        // Example: a 100x100 target and a 30x20 overlay give the destination rectangle
        // (0,80)-(30,100), flush with the left and bottom edges.
        int t = tarHight - bmHight;
        int r = bmWidth;
        int b = tarHight;
        Rect destination = new Rect(l,t,r,b);
        canvas.drawBitmap(bmOverlay, source, destination, paint);       
    }
    
    /**
     * Asks the contacts provider to split a display name by querying its
     * fixStructuredNameComponents sub-path with the name as a displayName query parameter, and
     * copies GIVEN_NAME, MIDDLE_NAME and FAMILY_NAME from the answer. The result is never null: an
     * empty name, a null cursor or any row count other than one gives an empty ContentValues.
     */
    public static ContentValues fixStructuredNameComponents(ContentResolver cr, String sDisplayName)
    {
        ContentValues cv = new ContentValues();
        
        if(!TextUtils.isEmpty(sDisplayName))
        {
            String selection = "displayName="+sDisplayName;
            // The name is appended as is after "displayName="; the provider behind this path reads
            // it from the URI, so no selection or projection is passed.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "fixStructuredNameComponents?"+selection);
            Cursor cur = cr.query(contactUri, null, null, null, null);
            
            if(cur!=null)
            {
                // Exactly one row is required; zero or several rows leave cv empty, but the cursor
                // is still closed below.
                if(1==cur.getCount())
                {
                    if(cur.moveToNext())
                    {                  
                        String data2 = cur.getString(cur.getColumnIndex(StructuredName.GIVEN_NAME));       
                        String data5 = cur.getString(cur.getColumnIndex(StructuredName.MIDDLE_NAME));                                           
                        String data3 = cur.getString(cur.getColumnIndex(StructuredName.FAMILY_NAME));
                        
                        cv.put(StructuredName.GIVEN_NAME, data2);
                        cv.put(StructuredName.MIDDLE_NAME, data5);
                        cv.put(StructuredName.FAMILY_NAME, data3);            
                    }
                }
                cur.close();
            }
        }        
        // Callers must check size or keys, since a failed split still returns a non-null, empty
        // ContentValues.
        return cv; 
    }
     
    /**
     * Builds an ACTION_INSERT intent on the extension contract's contacts URI with the address as
     * the primary email extra; the caller starts it, nothing is written here.
     */
    public static Intent getAddMailToContactIntent(String sMail)
    {
        Intent insertIntent = new Intent(Intent.ACTION_INSERT, HtcContactsContract.Contacts.CONTENT_URI);        
        insertIntent.putExtra(ContactsContract.Intents.Insert.EMAIL_ISPRIMARY, true);        
        insertIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, sMail);        
        return insertIntent;
    }
   
    /**
     * Uses the legacy android.provider.Contacts People URI and MIME type rather than
     * ContactsContract, passing the number as that API's PHONE extra for the insert screen.
     */
    public static Intent getAddToContactIntent(String sPhoneNumber){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_INSERT);
        intent.setDataAndType(android.provider.Contacts.People.CONTENT_URI, android.provider.Contacts.People.CONTENT_TYPE);
        intent.putExtra(android.provider.Contacts.Intents.Insert.PHONE, sPhoneNumber);
        return intent;
    }
    
    /**
     * Reads the cached "my contact" raw contact ID and contact ID from the mycontact_ids_cache
     * path. Returns null only for a null resolver; otherwise a Bundle that holds RawContacts._ID
     * and RawContacts.CONTACT_ID, or stays empty when the cursor is null, the row count is not
     * one, or either ID is not positive. The import methods read both keys with default 0 and stop
     * when either is 0.
     */
    public static Bundle getCacheMyContactIds(ContentResolver cr)
    {
        if(null==cr){return null;}
        
        final Bundle bundle = new Bundle();                 
        Uri cacheMyContactsUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "mycontact_ids_cache");
        Cursor cur = cr.query(cacheMyContactsUri, null, null, null, null);
        
        if(cur!=null){
            
            // Exactly one row must come back; the cursor is closed below in every case where it is
            // not null.
            if(1==cur.getCount())
            {
                if(cur.moveToNext())
                {
                    long lMyRawContactId = cur.getLong(cur.getColumnIndex(RawContacts._ID));
                    long lMyContactId = cur.getLong(cur.getColumnIndex(RawContacts.CONTACT_ID));
                    
                    // Both IDs must be positive before either is stored, so the Bundle never holds
                    // just one of the two keys.
                    if(0<lMyRawContactId&&0<lMyContactId) 
                    {
                        bundle.putLong(RawContacts._ID, lMyRawContactId);
                        bundle.putLong(RawContacts.CONTACT_ID, lMyContactId);    
                    }
                }
            }
            cur.close();                                    
        }
        return bundle;        
    }
        
    /**
     * Finds the contact owning the first Email data row whose address matches and returns that
     * contact's Contacts URI, or null when nothing matches or reading the cursor throws. The query
     * has no sort order, so with several matches which contact wins is decided by the provider.
     */
    public static Uri getContactByMail(ContentResolver cr, String address) {
        String[] PROJECTION = new String[] {
                (ContactsContract.Data._ID),
                (ContactsContract.Data.CONTACT_ID),
            };

        // The address is quoted with sqlEscapeString and compared with SQL LIKE, so SQLite's LIKE
        // rules apply: ASCII letters match regardless of case, and % or _ in the address match any
        // text or any one character.
        final String selectDataId = "mimetype = " + DatabaseUtils.sqlEscapeString(Email.CONTENT_ITEM_TYPE)
            + "  AND " + ContactsContract.CommonDataKinds.Email.DATA + "  LIKE  "
            + DatabaseUtils.sqlEscapeString(address);
        Uri contactUri = null;

        Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI, PROJECTION, selectDataId, null, null);
        if(null != cur) {
            try {
                // Only the first row is read; position 1 of the projection is CONTACT_ID.
                if (cur.moveToFirst() == true) {               
                    long lContactId = cur.getLong(1);
                    contactUri =  ContentUris.withAppendedId(Contacts.CONTENT_URI, lContactId);
                }
            } catch (Exception e) {
                // Returning inside the try still runs the finally block, so the cursor is closed
                // on this path too.
                return null;
            }
            finally {
                cur.close();
            }
        }
        return contactUri;
    }
    
    public static long getContactId(Context context, long rawContactId) {        
        return 0L;
    }

    /**
     * Maps a raw contact ID to its aggregate contact ID with one query on the raw-contacts table.
     * Returns -1 for a null resolver, an ID of 0 or less, a null cursor or no matching row.
     */
    public static long getContactIdByRawContactId(ContentResolver cr, long lRawContactId) {                
        long lContactId = -1;
        if (cr==null || lRawContactId<=0) return lContactId;
        
        if (DEBUG) Log.d(TAG,"getContactIdByRawContactId rawContactId: "+lRawContactId);            
        
        StringBuilder selection = new StringBuilder();        
        selection.append(ContactsContract.RawContacts._ID);
        selection.append(" = ");
        selection.append(lRawContactId);                         

        Uri RawContactsContentUri;
        // Profile raw contacts use their own ID range, and ContactsContract.isProfileId routes
        // such IDs to the profile raw-contacts URI; the plain raw-contacts URI does not return
        // profile rows.
        if (ContactsContract.isProfileId(lRawContactId))
            RawContactsContentUri = ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI;
        else 
            RawContactsContentUri = ContactsContract.RawContacts.CONTENT_URI;        
        
        String sortOrder = null;
        Cursor cursor = cr.query(RawContactsContentUri, new String[]{ContactsContract.RawContacts.CONTACT_ID},selection.toString(),null,sortOrder);
        if (cursor != null) { 
            try {
                if (cursor.moveToNext()) { 
                    lContactId = cursor.getLong(0);
                }
            } finally {                 
                cursor.close();
            }
        } 
        if (DEBUG) Log.d(TAG,"getContactIdByRawContactId contactId: "+lContactId);            
        
        return lContactId;
    }

    /**
     * Returns the data rows of one Entity whose MIMETYPE exactly equals sMimetype, in the entity's
     * order. A null entity, an empty MIME type or no match gives an empty list, never null, so
     * importAccountEmailToMyContact can loop over the result without a check.
     */
    public static ArrayList<ContentValues> getContentValues(Entity entity, String sMimetype) 
    {
        if (DEBUG) Log.d(TAG,"getContentValues mimeType: "+sMimetype);
        ArrayList<ContentValues> entityData = new ArrayList<ContentValues>();
        
        if(null!=entity)
        {
            if(!TextUtils.isEmpty(sMimetype)) 
            {            
                for(NamedContentValues subValue :entity.getSubValues())
                {   
                    ContentValues contentValues = subValue.values;     
                    
                    String mimeType = contentValues.getAsString(ContactsContract.Data.MIMETYPE);                    
                                        
                    if(mimeType!=null)
                    {
                        if(TextUtils.equals(mimeType, sMimetype))
                        {
                            entityData.add(contentValues);         
                        }
                    }
                }
            }
        }
        if (DEBUG) Log.d(TAG,"getContentValues return size: "+entityData.size());
        return entityData; 
    }

    /**
     * Decodes the built-in default contact photo from framework resources as RGB_565 with
     * dithering, and passes it to PhotoUtils.getScaledCenterCropBitmap only when its size differs
     * from the requested one. Returns null for a null context, a width or height of 0 or less, or
     * a failed decode.
     */
    public static Bitmap getDefaultPeoplePhoto(Context context, int iFinalPhotoWidth, int iFinalPhotoHeight)
    {
        Bitmap bDefaultPhoto = null;
        if(context!=null && iFinalPhotoWidth>0 && iFinalPhotoHeight>0)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;        
            bDefaultPhoto = BitmapFactory.decodeResource(context.getResources(), com.htc.R.drawable.contacts_default_photo, options);
        
            if (bDefaultPhoto!=null)
            {
                // A photo already at the requested size is returned as decoded, without another
                // bitmap being made.
                if( iFinalPhotoWidth != bDefaultPhoto.getWidth() ||
                    iFinalPhotoHeight != bDefaultPhoto.getHeight()){// need scaling
                    bDefaultPhoto = PhotoUtils.getScaledCenterCropBitmap(bDefaultPhoto, iFinalPhotoWidth, iFinalPhotoHeight);
                }
            }        
        }
        return bDefaultPhoto;        
    }
    
    /**
     * Maps a fixed set of stored group names to localized strings; any other name, including null,
     * is returned unchanged. Unlike the three-argument overload it does not check the group ID, so
     * a group with one of these names is always localized. The context is used only when a name
     * matches.
     */
    @Deprecated
    public static final String getDisplayGroupName(Context context, String strGroup) {
        CharSequence sResult = null;

        // This long fixed name is the stored key of the favorites group; it resolves through
        // getFavoriteGroupDisplayName rather than a string of its own here.
        if (strGroup != null && strGroup.equals("Favorite_8656150684447252476_6727701920173350445")) {
            sResult = getFavoriteGroupDisplayName(context);
        } else if (strGroup != null && strGroup.equals("VIP")) {
            sResult = context.getString(com.htc.R.string.contacts_group_vip);
        } else if (strGroup != null && strGroup.equals("Family")) {
            sResult = context.getString(com.htc.R.string.contacts_group_family);
        } else if (strGroup != null && strGroup.equals("Friends")) {
            sResult = context.getString(com.htc.R.string.contacts_group_friends);
        } else if (strGroup != null && strGroup.equals("Coworkers")) {
            sResult = context.getString(com.htc.R.string.contacts_group_coworkers);
        } else if (strGroup != null && strGroup.equals("Frequent Contacts")) {
            sResult = context.getString(com.htc.R.string.contacts_group_frequent);
        }

       return sResult != null ? sResult.toString() : strGroup;
    }
    
    /**
     * Same mapping as the deprecated overload, except that Family, Friends and Coworkers are
     * localized only when iGroupID is 1; with any other ID those names come back as given. The
     * favorites key, VIP and Frequent Contacts are localized whatever the ID.
     */
    public static final String getDisplayGroupName(Context context, String sGroupName, int iGroupID) {
        CharSequence sResult = null;

        if (sGroupName != null && sGroupName.equals("Favorite_8656150684447252476_6727701920173350445")) {
            sResult = getFavoriteGroupDisplayName(context);
        } else if (sGroupName != null && sGroupName.equals("VIP")) {
            sResult = context.getString(com.htc.R.string.contacts_group_vip);
        } else if (sGroupName != null 
                && sGroupName.equals("Family")
                && iGroupID == 1) {
            // Example: ("Family", 1) gives the localized family label, while ("Family", 7) returns
            // "Family" unchanged.
            sResult = context.getString(com.htc.R.string.contacts_group_family);
        } else if (sGroupName != null 
                && sGroupName.equals("Friends")
                && iGroupID == 1) {
            sResult = context.getString(com.htc.R.string.contacts_group_friends);
        } else if (sGroupName != null 
                && sGroupName.equals("Coworkers")
                && iGroupID == 1) {
            sResult = context.getString(com.htc.R.string.contacts_group_coworkers);
        } else if (sGroupName != null 
                && sGroupName.equals("Frequent Contacts")) {
            sResult = context.getString(com.htc.R.string.contacts_group_frequent);
        }

       return sResult != null ? sResult.toString() : sGroupName;
    }
    
    /**
     * Uses getText rather than getString, so any styling in the resource is kept; callers that
     * need a String call toString on the result.
     */
    public static CharSequence getFavoriteGroupDisplayName(Context context) {
        return context.getText(com.htc.R.string.contacts_group_favorites);
    }

    /**
     * For constructing query contacts cursor filter where string
     * @param column
     * @param fString
     * @return "UCS2_LOWERCASE(column) LIKE 'fString%'"
     */
    public static final String getFiltePrefixrWhereStirng(final String column, final String fString) {
        
        // Only the first character of this constant is used, as the LIKE escape character written
        // before literal % and _ and named in the escape clause.
        final String VARIABLE = "!_";
        
        // Null or empty input returns null rather than an empty clause, so a caller appending the
        // result must skip it or it will append the text "null".
        if(TextUtils.isEmpty(fString)) return null;
        
        String fromString = fString.toLowerCase();
        
        // isSupportUCS2Filter returns true, so this SmartKeyMapping transform and the
        // UCS2_LOWERCASE form of the clause below are the branches that run.
        if(isSupportUCS2Filter()){
            if(!TextUtils.isEmpty(fromString)){
                fromString = SmartKeyMapping.transformLowerCase(fromString);
            }
        }
        
        // sqlEscapeString wraps the text in single quotes and doubles any inner quote; removing
        // the first and last character leaves a fragment that can sit inside the quoted patterns
        // built below. Example: o'neil becomes 'o''neil' and then o''neil.
        String escapedFromString = DatabaseUtils.sqlEscapeString(fromString);
        escapedFromString = escapedFromString.substring(1, escapedFromString.length()-1);
        String result;
        // Literal % and _ would act as LIKE wildcards, so each gets the escape character in front
        // and the clause names it with escape. Example: 50% becomes 50!% and the pattern '50!%%'.
        if(escapedFromString.contains("%") || escapedFromString.contains("_")){
            escapedFromString = escapedFromString.replaceAll("%", VARIABLE.substring(0, 1) + "%");
            escapedFromString = escapedFromString.replaceAll("_", VARIABLE.substring(0, 1) + "_");
            String final_str_left;
            
            // Only the first character of the escaped text decides: a CJK first character gives a
            // match anywhere in the column ('%x%'), anything else gives a prefix match ('x%').
            if(isContainCJKWord(escapedFromString.substring(0, 1))){
                final_str_left = "'%" + escapedFromString+"%" + "'";
            } else {
                final_str_left = "'" + escapedFromString+"%" + "'";
            }
            
            if(isSupportUCS2Filter()){
                // The escape clause is written only in this branch, where the text held % or _;
                // the plain branch below needs none.
                result = " UCS2_LOWERCASE(" + column + ") LIKE " + final_str_left + " escape '" + VARIABLE.substring(0, 1) + "' ";
            } else {
                result = column + " LIKE " + final_str_left + " escape '" + VARIABLE.substring(0, 1) + "' ";
            }
        } else {
            String final_str_left;
            if(isContainCJKWord(escapedFromString.substring(0, 1))){
                final_str_left = "'%" + escapedFromString+"%" + "'";
            } else {
                final_str_left = "'" + escapedFromString+"%" + "'"; 
            }
            
            if(isSupportUCS2Filter()){
                result = " UCS2_LOWERCASE(" + column + ") LIKE " + final_str_left;
            } else {
                result = column + " LIKE " + final_str_left;
            }
        }

        // The outer parentheses let callers join this clause with AND or OR without changing how
        // it groups.
        result = " ( " + result + " ) ";
        return result;
    }
    
    //===========   Strings filter  ============
    /**
     * For constructing query contacts cursor filter where string
     * @param column
     * @param fString
     * @return "UCS2_LOWERCASE(column) LIKE '%fString%'"
     */
    public static final String getFilterContactNameWhereStirng(final String column, final String fString) {
        
        // Same input handling, escaping and CJK test as the prefix filter above; the difference is
        // the second pattern, which also matches the typed text at the start of any later word.
        final String VARIABLE = "!_";
        
        if(TextUtils.isEmpty(fString)) return null;
        
        String fromString = fString.toLowerCase();
        
        if(isSupportUCS2Filter()){
            if(!TextUtils.isEmpty(fromString)){
                fromString = SmartKeyMapping.transformLowerCase(fromString);
            }
        }
        
        String escapedFromString = DatabaseUtils.sqlEscapeString(fromString);
        escapedFromString = escapedFromString.substring(1, escapedFromString.length()-1);
        String result;
        if(escapedFromString.contains("%") || escapedFromString.contains("_")){
            escapedFromString = escapedFromString.replaceAll("%", VARIABLE.substring(0, 1) + "%");
            escapedFromString = escapedFromString.replaceAll("_", VARIABLE.substring(0, 1) + "_");
            String final_str_left;
            String final_str_right;
            // For a CJK first character both patterns are '%x%', which the equals check below uses
            // to avoid writing the same test twice.
            if(isContainCJKWord(escapedFromString.substring(0, 1))){
                final_str_left = "'%" + escapedFromString+"%" + "'";
                final_str_right = "'%" + escapedFromString+"%" + "'";
            } else {
                final_str_left = "'" + escapedFromString+"%" + "'";
                // The right-hand pattern has a space after the leading %, so it matches the text
                // at the start of a later space-separated word. Example: "jo" gives 'jo%' and '%
                // jo%', which match both "John Smith" and "Mary Jones".
                final_str_right = "'% " + escapedFromString+"%" + "'";
            }
            
            if(isSupportUCS2Filter()){
                result = " UCS2_LOWERCASE(" + column + ") LIKE " + final_str_left + " escape '" + VARIABLE.substring(0, 1) + "' ";
                // Adds the OR branch only when the two patterns differ, that is for non-CJK text.
                if(!final_str_left.equals(final_str_right)){
                    result += " OR UCS2_LOWERCASE(" + column + ") LIKE " + final_str_right + " escape '" + VARIABLE.substring(0, 1) + "'";
                }
            } else {
                result = column + " LIKE " + final_str_left + " escape '" + VARIABLE.substring(0, 1) + "' ";
                if(!final_str_left.equals(final_str_right)){
                    result += " OR " + column + " LIKE " + final_str_right + " escape '" + VARIABLE.substring(0, 1) + "'";
                }
            }
            
        } else {
            String final_str_left;
            String final_str_right;
            if(isContainCJKWord(escapedFromString.substring(0, 1))){
                final_str_left = "'%" + escapedFromString+"%" + "'";
                final_str_right = "'%" + escapedFromString+"%" + "'";
            } else {
                final_str_left = "'" + escapedFromString+"%" + "'"; 
                final_str_right = "'% " + escapedFromString+"%" + "'";
            }
            
            if(isSupportUCS2Filter()){
                result = " UCS2_LOWERCASE(" + column + ") LIKE " + final_str_left;
                if(!final_str_left.equals(final_str_right)){
                    result += " OR UCS2_LOWERCASE(" + column + ") LIKE " + final_str_right + " ";
                }
            } else {
                result = column + " LIKE " + final_str_left;
                if(!final_str_left.equals(final_str_right)){
                    result += " OR " + column + " LIKE " + final_str_right + " ";
                }
            }
        }

        // The clause contains OR, so these parentheses keep a caller's "A AND (x OR y)" from
        // binding as "(A AND x) OR y".
        result = " ( " + result + " ) ";
        return result;
    }
    
    /**
     * Downloads an image with a new DefaultHttpClient for each call and decodes the response body
     * into a Bitmap. Every failure, including a null URL, an I/O or protocol error and an
     * OutOfMemoryError while decoding, is logged and gives null, so callers only test the result
     * for null.
     */
    public static Bitmap getFromRemote3(String urlStr)
    {  
        if (DEBUG) Log.d(TAG,"getFromRemote3 url: "+urlStr);                     
        
        Bitmap bitmap=null;
        try {    
            
            // Only the last path segment is URL-encoded; the part up to and including the last '/'
            // is kept as given. Example: .../my photo.jpg becomes .../my+photo.jpg. Without any
            // '/', lastIndexOf returns -1 and the whole string is encoded as the name.
            String imgName = urlStr.substring(urlStr.lastIndexOf('/') + 1, urlStr.length());
            String formatedUrl = urlStr.substring(0, urlStr.lastIndexOf('/') + 1)
                    + URLEncoder.encode(imgName,"UTF-8");
                          
            if (DEBUG) Log.d(TAG,"getFromRemote3 encodedUrl: "+formatedUrl);
            
            // The client is created per call and not shared, so no connection state carries over
            // between downloads.
            DefaultHttpClient client = new DefaultHttpClient();            
            HttpGet getRequest = new HttpGet(formatedUrl);
            HttpResponse resp = client.execute(getRequest);
             
            if(null != resp) {
                
                if (DEBUG) Log.d(TAG,"getFromRemote3 resp.getStatusLine(): "+resp.getStatusLine());
                if (DEBUG && resp.getStatusLine()!=null) Log.d(TAG,"getFromRemote3 resp.getStatusLine().getStatusCode(): "+resp.getStatusLine().getStatusCode());
                
                // The status code is only logged; any entity, including an error page, goes to
                // decodeStream, which returns null for data it cannot decode.
                HttpEntity entity = resp.getEntity();
                    
                if(null != entity) {
                    bitmap = BitmapFactory.decodeStream(entity.getContent());
                }
            }                 
        }  
        catch (ClientProtocolException e) { 
            Log.e(TAG,"getFromRemote3",e);    
        }  
        catch (IOException e) {  
            Log.e(TAG,"getFromRemote3",e);    
        }
        catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
            // turned into a null result instead of ending the thread.
            Log.e(TAG,"getFromRemote3",e);    
        } catch (Exception e) {
            Log.e(TAG,"getFromRemote3",e);    
        }
        return bitmap;
    }
    
    /**
     * Same download and decode as getFromRemote3 but on a client the caller supplies, so one
     * AndroidHttpClient can serve several downloads; the caller owns it and has to close it. A
     * null client falls back to getFromRemote3.
     */
    public static Bitmap getFromRemote4(String urlStr, AndroidHttpClient androidHttpClient)
    {  
        // Falling back keeps callers that have no client working, at the cost of a new client per
        // call.
        if (null==androidHttpClient) {
            return getFromRemote3(urlStr);
        }
        if (DEBUG) Log.d(TAG,"getFromRemote4 url: "+urlStr+" androidHttpClient: "+androidHttpClient); 
        
        Bitmap bitmap=null;
        try { 
            
            String imgName = urlStr.substring(urlStr.lastIndexOf('/') + 1, urlStr.length());
            String formatedUrl = urlStr.substring(0, urlStr.lastIndexOf('/') + 1)
                    + URLEncoder.encode(imgName,"UTF-8");
                          
            if (DEBUG) Log.d(TAG,"getFromRemote4 encodedUrl: "+formatedUrl);
            
            HttpGet getRequest = new HttpGet(formatedUrl);
            HttpResponse resp = androidHttpClient.execute(getRequest);
             
            if(null != resp) {
                
                if (DEBUG) Log.d(TAG,"getFromRemote4 resp.getStatusLine(): "+resp.getStatusLine());
                if (DEBUG && resp.getStatusLine()!=null) Log.d(TAG,"getFromRemote4 resp.getStatusLine().getStatusCode(): "+resp.getStatusLine().getStatusCode());
                
                HttpEntity entity = resp.getEntity();
                    
                if(null != entity) {
                    try {
                        bitmap = BitmapFactory.decodeStream(entity.getContent());
                    } finally {
                        // consumeContent runs in finally so the response body is released even
                        // when decoding throws, which lets the caller's shared client reuse its
                        // connection for the next request.
                        entity.consumeContent();
                    }
                }
            }                 
        }       
        catch (ClientProtocolException e) { 
            Log.e(TAG,"getFromRemote4",e);    
        }  
        catch (IOException e) {  
            Log.e(TAG,"getFromRemote4",e);    
        } 
        catch (OutOfMemoryError e) {
            Log.e(TAG,"getFromRemote4",e);    
        } catch (Exception e) {
            Log.e(TAG,"getFromRemote4",e);    
        }  
        return bitmap;
    }
    
    /**
     * Returns the literal "VIP" rather than a resource string, so it is not localized, unlike the
     * VIP branch of getDisplayGroupName.
     */
    public static CharSequence getImportantGroupDisplayName(Context context) {
        return "VIP";
    }

    /**
     * Resolves a Data row URI to the text in its DATA1 column, which is the address for Email
     * rows. Returns null for a null resolver or URI, a missing row or an empty value.
     */
    public static String getMailAddressByUri(ContentResolver resolver, Uri data) {
        Cursor cursor = null;
        String address = null;
        String[] PROJECTION = new String[] {
                ContactsContract.Data.DATA1
        };
        
        if (resolver != null && data != null) {
            // parseId reads the trailing number of the URI, and the row is then read through the
            // Data table URI; a last segment that is not a number makes parseId throw
            // NumberFormatException.
            long id = ContentUris.parseId(data);
            Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
            cursor = resolver.query(uri, PROJECTION, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    address = cursor.getString(0);
                    // An empty DATA1 is turned into null so callers test one case only.
                    if (TextUtils.isEmpty(address)) {
                        address = null;
                    }
                }
                cursor.close();
            }
        }

        return address;
    }
    
    /**
     * Builds a reduced copy of one data row that keeps MIMETYPE plus the columns that carry that
     * kind's content, and drops _ID, RAW_CONTACT_ID, primary flags and sync columns. isDuplicate
     * compares such copies, and importToMyContact inserts them, so rows that differ only in IDs or
     * flags count as equal. A MIME type not listed below keeps only MIMETYPE; a null or empty
     * MIMETYPE makes the method return null.
     */
    public static ContentValues getMimeTypeContentValues(ContentValues contentValues)
    {
        ContentValues cvResult = new ContentValues();

        // A null contentValues throws here; a missing MIMETYPE key gives null, which is stored and
        // then turns the whole result into null at the end.
        String str = contentValues.getAsString(ContactsContract.Data.MIMETYPE);

        cvResult.put(ContactsContract.Data.MIMETYPE, str);

        // Values are read with getAsString, so a numeric TYPE stored as a Long and one stored as a
        // String both become the same string, and copies made from either compare equal.
        if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(str)) {
            String dataString = contentValues.getAsString(Phone.NUMBER);
            cvResult.put(Phone.NUMBER, dataString);          
            dataString = contentValues.getAsString(Phone.TYPE);
            cvResult.put(Phone.TYPE, dataString);
        } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(str)) {
            String dataString = contentValues.getAsString(Email.DATA);
            cvResult.put(Email.DATA, dataString);
            dataString = contentValues.getAsString(Email.TYPE);
            cvResult.put(Email.TYPE, dataString);
        } else if (CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(str)) {
            String dataString = contentValues.getAsString(Event.START_DATE);
            cvResult.put(Event.START_DATE, dataString);
            dataString = contentValues.getAsString(Event.TYPE);
            cvResult.put(Event.TYPE, dataString);
            dataString = contentValues.getAsString(Data.DATA12);
            cvResult.put(Data.DATA12, dataString);
        } else if (CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(str)) {
            String dataString = contentValues.getAsString(Im.PROTOCOL);
            cvResult.put(Im.PROTOCOL, dataString);
            dataString = contentValues.getAsString(Im.TYPE);
            cvResult.put(Im.TYPE, dataString);
            dataString = contentValues.getAsString(Im.DATA);
            cvResult.put(Im.DATA, dataString);
        } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(str)) {
            String dataString = contentValues.getAsString(StructuredPostal.TYPE);
            cvResult.put(StructuredPostal.TYPE, dataString);
            dataString = contentValues.getAsString(StructuredPostal.COUNTRY);
            cvResult.put(StructuredPostal.COUNTRY, dataString);
            dataString = contentValues.getAsString(StructuredPostal.STREET);
            cvResult.put(StructuredPostal.STREET, dataString);
            dataString = contentValues.getAsString(StructuredPostal.CITY);
            cvResult.put(StructuredPostal.CITY, dataString);
            dataString = contentValues.getAsString(StructuredPostal.POSTCODE);
            cvResult.put(StructuredPostal.POSTCODE, dataString);
            dataString = contentValues.getAsString(StructuredPostal.REGION);
            cvResult.put(StructuredPostal.REGION, dataString);
        } else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(str)) {
            String dataString = contentValues.getAsString(Organization.COMPANY);
            cvResult.put(Organization.COMPANY, dataString);
            dataString = contentValues.getAsString(Organization.TYPE);
            cvResult.put(Organization.TYPE, dataString);          
            dataString = contentValues.getAsString(Organization.TITLE);
            cvResult.put(Organization.TITLE, dataString);                
        } else if (CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(str)) {
            String dataString = contentValues.getAsString(Note.NOTE);
            cvResult.put(Note.NOTE, dataString);
        } else if (CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(str)) {
            String dataString = contentValues.getAsString(Nickname.NAME);
            cvResult.put(Nickname.NAME, dataString);
            dataString = contentValues.getAsString(Nickname.TYPE);
            cvResult.put(Nickname.TYPE, dataString);
        } else if (CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(str)) {
            String dataString = contentValues.getAsString(Website.TYPE);
            cvResult.put(Website.TYPE, dataString);           
            dataString = contentValues.getAsString(Website.URL);
            cvResult.put(Website.URL, dataString);             
        } else if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(str)) {
            // All nine name columns are copied even when absent, so the copy carries explicit null
            // entries that overwrite existing values when importToMyContact uses it in an update.
            String[] dataStringArray = new String[]{
                              StructuredName.DISPLAY_NAME, //1
                              StructuredName.GIVEN_NAME, //2
                              StructuredName.FAMILY_NAME, //3
                              StructuredName.PREFIX, //4
                              StructuredName.MIDDLE_NAME, //5
                              StructuredName.SUFFIX, //6
                              StructuredName.PHONETIC_GIVEN_NAME, //7
                              StructuredName.PHONETIC_MIDDLE_NAME, //8
                              StructuredName.PHONETIC_FAMILY_NAME //9
                            };
            
            for(String s : dataStringArray){
                String dataString = contentValues.getAsString(s);
                cvResult.put(s, dataString);              
            }
        } else if (CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(str)) {            
            // Photo keeps only its byte array; the array is stored under PHOTO for insertion.
            byte[] photo = contentValues.getAsByteArray(Photo.PHOTO);
            cvResult.put(Photo.PHOTO, photo);
        } else if(CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE.equals(str)){    
            String address = contentValues.getAsString(SipAddress.SIP_ADDRESS);
            cvResult.put(SipAddress.SIP_ADDRESS, address);
            String type = contentValues.getAsString(SipAddress.TYPE);
            cvResult.put(SipAddress.TYPE, type);     
        }

        // Rejects the copy when MIMETYPE was missing or empty, so callers get null instead of a
        // row with no kind.
        if (TextUtils.isEmpty(cvResult.getAsString(ContactsContract.Data.MIMETYPE)))
            cvResult = null;

        return cvResult;
    }
    
    /**
     * Builds " ( f = 'a' OR f = 'b' ) " with each value quoted by sqlEscapeString, for use inside
     * a larger WHERE clause. Returns null for a null or empty field or a null or empty list, so a
     * caller that appends the result must handle null first.
     */
    public static final String getOrString(final String field, ArrayList<String> listValues)
    {        
        if(!TextUtils.isEmpty(field)&&listValues!=null&&!listValues.isEmpty()){
            StringBuffer whereOr = new StringBuffer();
            int iSize = listValues.size();
            for(int i=0;i<iSize;i++){
                String accountType = listValues.get(i);
                // OR is written between values but not after the last, so one value gives " ( f =
                // 'a' ) ".
                whereOr.append(field).append(" = ").append(DatabaseUtils.sqlEscapeString(accountType));
                if(i<(iSize-1)) whereOr.append(" OR ");
            }
            whereOr.insert(0, " ( ");
            whereOr.append(" ) ");
            if(iSize>0) return whereOr.toString();
        }
        return null;        
    }    
    
    // Get name & email address on device by data row id
    public static boolean getPersonNameAndAddressFromDeviceMailRowId(ContentResolver cr, int iNameAndAddressRowId, StringBuffer sbPersonName, StringBuffer sbPersonAddress) {        
        String sPersonName = null;
        String sPersonAddress = null;                                    
        
        // Reads DISPLAY_NAME and DATA1 of one Data row selected by its ID; DATA1 is the address
        // when the row is an Email row, and nothing checks the row's MIME type.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, iNameAndAddressRowId);  
        
        // A null resolver throws here; the cursor is closed in the finally block whether or not a
        // row was found.
        Cursor cursor = cr.query(uri, 
                                 new String[]{ContactsContract.Data.DISPLAY_NAME,
                                 CommonDataKinds.Email.DATA1
                                }, 
                                 null, 
                                 null, 
                                 null);  

        try {
            if (cursor != null) {  
                if (cursor.moveToFirst()) {  
                    sPersonName = cursor.getString(0);
                    sPersonAddress = cursor.getString(1);
                } 
            }  
        }
        finally 
        {
            if (cursor != null)
            cursor.close();                
        }                                            
        
        // Results are appended, not assigned, so the caller's buffers should be empty beforehand;
        // a null buffer or a null value leaves that side unchanged.
        if (sbPersonAddress!=null&&sPersonAddress!=null) {
            sbPersonAddress.append(sPersonAddress);
        }                         

        if (sbPersonName!=null&&sPersonName!=null)             
            sbPersonName.append(sPersonName);            

        // Returns true whatever the lookup found; a caller detects a miss by the buffers staying
        // empty.
        return true;
    }
    
    // Get name && phone number on device by data row id
    public static boolean getPersonNameAndNumberFromDevicePhoneId(ContentResolver cr, int iNameAndNumberRowId, StringBuffer sbPersonName, StringBuffer sbPersonNumber) {        
        String sPersonName = null;
        String sPersonNumber = null;                            
        
        // Same shape as the mail lookup, reading Phone.NUMBER in place of the email column; a row
        // of another kind is not rejected.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, iNameAndNumberRowId);  
        
        Cursor cursor = cr.query(uri, 
                                 new String[]{ContactsContract.Data.DISPLAY_NAME,
                                              ContactsContract.CommonDataKinds.Phone.NUMBER
                                             }, 
                                 null, 
                                 null, 
                                 null);  

        try {
            if (cursor != null) {  
                if (cursor.moveToFirst()) {  
                    sPersonName = cursor.getString(0);
                    sPersonNumber = cursor.getString(1);
                } 
            }  
        }
        finally 
        {
            if (cursor != null)
                cursor.close();                
        }                                            
        
        if (sbPersonNumber!=null&&sPersonNumber!=null) {
            sbPersonNumber.append(sPersonNumber);
        }                         

        if (sbPersonName!=null&&sPersonName!=null)             
            sbPersonName.append(sPersonName);            

        // The return value is true in every case that does not throw, so it signals only that the
        // query ran.
        return true;
    }
    
    // Get name & phone number by data row id, same as the device lookup
    public static boolean getPersonNameAndNumberFromSIMPhoneId(ContentResolver cr, int iSIMId, StringBuffer sbPersonName, StringBuffer sbPersonNumber) {        
        // The SIM row ID is treated as a Data row ID and looked up exactly like a device row.
        return getPersonNameAndNumberFromDevicePhoneId(cr, iSIMId, sbPersonName, sbPersonNumber);
    }
        
    /**
     * Resolves a Data row URI to its DATA1 text, which is the number for Phone rows; returns null
     * for a null resolver or URI, no row, or an empty value.
     */
    public static String getPhoneNumberByUri(ContentResolver resolver, Uri data) {
        Cursor cursor = null;
        String number = null;
        String[] PROJECTION = new String[] {
                ContactsContract.Data.DATA1
        };
        if (resolver != null && data != null) {
            // parseId takes the trailing number of the URI; that ID is then read through the Data
            // table URI.
            long id = ContentUris.parseId(data);
            Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
            cursor = resolver.query(uri, PROJECTION, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    number = cursor.getString(0);
                    if (TextUtils.isEmpty(number)) {
                        number = null;
                    }
                }
                cursor.close();
            }
        }

        return number;
    }
    
    /**
     * Maps a Phone.TYPE code to a short label from framework resources. Related kinds share one
     * label: TYPE_WORK_MOBILE shows the mobile label, TYPE_COMPANY_MAIN the work label, all three
     * fax types the fax label and both pager types the pager label. A code with no case, or a null
     * context, gives an empty string.
     */
    public static String getPhoneNumberTypeShortString(Context context, int type){
        if(null == context) return "";
        int resId=0; 
        switch (type) {
            case Phone.TYPE_CUSTOM:
                resId = com.htc.R.string.phone_type_short_custom;
                break;
            case Phone.TYPE_HOME:
                resId = com.htc.R.string.phone_type_short_home;
                break;
            // MOBILE and WORK_MOBILE fall through to one label, so callers cannot tell the two
            // apart from this text.
            case Phone.TYPE_MOBILE:
            case Phone.TYPE_WORK_MOBILE:
                resId = com.htc.R.string.phone_type_short_mobile;
                break;
            case Phone.TYPE_WORK:
            case Phone.TYPE_COMPANY_MAIN:
                resId = com.htc.R.string.phone_type_short_work;
                break;
            case Phone.TYPE_FAX_WORK:
            case Phone.TYPE_FAX_HOME:
            case Phone.TYPE_OTHER_FAX:
                resId = com.htc.R.string.phone_type_short_fax;
                break;
            case Phone.TYPE_PAGER:
            case Phone.TYPE_WORK_PAGER:
                resId = com.htc.R.string.phone_type_short_pager;
                break;
            case Phone.TYPE_OTHER:
                resId = com.htc.R.string.phone_type_short_other;
                break;
            case Phone.TYPE_CALLBACK:
                resId = com.htc.R.string.phone_type_short_callback;
                break;
            case Phone.TYPE_CAR:
                resId = com.htc.R.string.phone_type_short_car;
                break;
            case Phone.TYPE_ISDN:
                resId = com.htc.R.string.phone_type_short_isdn;
                break;
            case Phone.TYPE_MAIN:
                resId = com.htc.R.string.phone_type_short_main;
                break;
            case Phone.TYPE_RADIO:
                resId = com.htc.R.string.phone_type_short_radio; 
                break;
            case Phone.TYPE_TELEX:
                resId = com.htc.R.string.phone_type_short_telex; 
                break;
            case Phone.TYPE_TTY_TDD:
                resId = com.htc.R.string.phone_type_short_tty_tdd; 
                break;
            case Phone.TYPE_ASSISTANT:
                resId = com.htc.R.string.phone_type_short_assistant; 
                break;
            case Phone.TYPE_MMS:
                resId = com.htc.R.string.phone_type_short_mms; 
                break;      
            default:
                break;          
        }
        
        // 0 marks a type with no case above, and that gives an empty string instead of a resource
        // lookup.
        return resId > 0 ? context.getResources().getString(resId) : "";
    }
    
    /**
     * The colon is added only to a non-empty label, so an unmapped type gives "" and never a lone
     * ":".
     */
    public static String getPhoneNumberTypeShortStringWithColon(Context context, int type) {
        String str = getPhoneNumberTypeShortString(context, type);
        if(!TextUtils.isEmpty(str)){
            str += ":";
        }
        return str;
    }
    
    /**
     * Uses the platform's Phone.getDisplayLabel with no custom label; returns null rather than an
     * empty string for a null context or an empty label.
     */
    public static String getPhoneNumberTypeString(Context context, int type){        
        CharSequence label = null;
        
        if (context != null) {
            // Passing null as the custom label means a TYPE_CUSTOM code cannot show the user's own
            // label through this method.
            label = Phone.getDisplayLabel(context, type, null);
        }
        
        if (TextUtils.isEmpty(label)) {
            return null;
        }        
        return label.toString();                
    }
    
    public static ArrayList<String> getReadOnlyContactsType()
    {
        // Collects the account type of every sync adapter that does not support uploading. An
        // account type can appear more than once if it has several adapters. When the sync
        // manager fails it returns an empty list.
        final ArrayList<String> arrAccountsTypeReadOnly = new ArrayList<String>();   
        try 
        {
            // getSyncAdapterTypes reads every registered sync adapter; a RuntimeException from the
            // sync manager is caught below and gives the list built so far.
            final SyncAdapterType[] syncAdapterTypes = ContentResolver.getSyncAdapterTypes();
            for (SyncAdapterType syncAdapterType : syncAdapterTypes) 
            {                 
                // Adapters without an account type are skipped, so they never count as read-only.
                if (syncAdapterType.accountType !=null)
                {
                    final boolean bIsReadOnly = !syncAdapterType.supportsUploading();
                    
                    if (bIsReadOnly) {
                        arrAccountsTypeReadOnly.add(syncAdapterType.accountType);
                    }
                }
            }
        } 
        catch (RuntimeException e) {
            e.printStackTrace();
        }        
        return arrAccountsTypeReadOnly;
    }
    
    /**
     * Describes endTime relative to startTime in days: today, tomorrow or yesterday, a plural "N
     * days ahead" or "N days ago" string up to 7 days, and beyond that the start date as
     * yyyy/MM/dd. Days are counted on the UTC calendar, not the local one. Example: start at 23:30
     * UTC and end at 00:30 UTC the next day are one hour apart but one Julian day apart, so the
     * result is the tomorrow string.
     */
    public static String getRelativeDayString(long startTime, long endTime) {
        String timeZoneName = null;
        String timeZoneID = null;
        TimeZone timeZone = null;
        timeZone = TimeZone.getDefault();
        timeZoneName = timeZone.getDisplayName();
        timeZoneID = timeZone.getID();

        // Both Time objects use UTC, so their gmtoff is 0 and each Julian day below starts at UTC
        // midnight.
        Time t = new Time("UTC");
        t.set(startTime);
        Time t2 = new Time("UTC");
        t2.set(endTime);

        // The local time-zone name and ID are only logged, and this Log.i is written whatever the
        // DEBUG flag is.
        Log.i("tz", "name: "+timeZoneName+", id: "+timeZoneID+", startTime.year: "+t.year+", startTime.month: "+t.month+", startTime.day: "+t.monthDay);
        
        String sResult = null;

          // Calculate the elapsed days
          int startDay = Time.getJulianDay(startTime, t.gmtoff);
          // The day difference comes from Julian day numbers, not from dividing the millisecond
          // gap, so two times a few minutes apart across UTC midnight are a day apart.
          int endDay = Time.getJulianDay(endTime, t2.gmtoff);
          int days = endDay - startDay;

          int dayDistance = Math.abs(days);

          // Direction uses the raw times; with a day difference of 0 it does not affect the
          // result.
          boolean bFuture = endTime>startTime ? true : false;

          // Resources come from the process's current Application instead of a Context argument,
          // so the process must already have its Application when this runs.
          Resources r = android.app.ActivityThread.currentApplication().getResources();
          if (dayDistance == 1) {
              sResult = bFuture ? 
                      r.getString(com.htc.R.string.relative_day_tomorrow) : r.getString(com.htc.R.string.relative_day_yesterday);
          } else if (dayDistance == 0) {
              sResult = r.getString(com.htc.R.string.relative_day_today);
          } else if (dayDistance <= 7){
              // The plural form is chosen by dayDistance and the same number is formatted into it,
              // so 3 selects the "other" form and prints 3.
              String format = bFuture ? r.getQuantityString(com.htc.R.plurals.relative_days_ahead, dayDistance)
                      : r.getQuantityString(com.htc.R.plurals.relative_days_ago, dayDistance);
              sResult = String.format(format, dayDistance);
          } else{// over 1 wk
              SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
              // Formats the UTC calendar day of startTime, not endTime; the Date constructor takes
              // a year offset from 1900 and a zero-based month, which matches Time.year and
              // Time.month, and reads them in the local zone.
              Date date=new Date(t.year-1900, t.month, t.monthDay);
              sResult = sdf.format(date);
          }
          
        return sResult;
    }

    public static String getRelativeDayString(long startTime, long endTime, int minResolution){
        return getRelativeDayString(startTime, endTime, minResolution, false);
    }

    public static String getRelativeDayString(long startTime, long endTime, int minResolution, boolean bFullDate) {
        return null;
    }
    
    /**
     * Decodes an encoded image at a power-of-two reduction that keeps it at or above the requested
     * size. A first pass reads only the bounds; inSampleSize then doubles while the next halving
     * would still be at least reqWidth by reqHeight. Example: 1000x800 with a 200x200 request goes
     * 1 to 2 (500x400) to 4 (250x200), stops before 8 (125x100), and decodes at about 250x200. A
     * null or empty array, or undecodable data, gives null.
     */
    public static Bitmap getScaledBitmap(byte[] byteArr, int reqWidth, int reqHeight) {

        int sampleSize = 1;
        Bitmap bitmap = null;
        if (byteArr != null && byteArr.length > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes this pass fill outWidth and outHeight without allocating
            // pixels; for data it cannot read the bounds stay negative, so the loop below does not
            // run.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);
            
            // Calculate inSampleSize
            options.inSampleSize = sampleSize;
            // Both dimensions must still meet the request after the next halving, so the smaller
            // side relative to its target stops the loop.
            while ((options.outWidth / (sampleSize*2)) >= reqWidth
                    && (options.outHeight / (sampleSize*2)) >= reqHeight) {
                sampleSize *= 2;
                options.inSampleSize = sampleSize;
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // The same options object is reused, so the chosen inSampleSize applies to this real
            // decode.
            bitmap = BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);
        }
        return bitmap;
    }
    
    /**
     * Maps four fixed account-type strings to the codes 1 to 4 that importAccountEmailToMyContact
     * stores in an email row's DATA7 and compares for duplicates; any other type, including null,
     * gives 0.
     */
    public static long getSocialnetworkAccountType(String accountType){
        long lSocialnetworkType = 0;
        if(TextUtils.equals("com.htc.socialnetwork.facebook", accountType)) lSocialnetworkType =  1;
        else if(TextUtils.equals("com.htc.socialnetwork.plurk", accountType)) lSocialnetworkType =  4;
        else if(TextUtils.equals("com.twitter.android.auth.login", accountType)) lSocialnetworkType =  3;
        else if(TextUtils.equals("com.htc.socialnetwork.flickr", accountType)) lSocialnetworkType =  2;        
        return lSocialnetworkType;        
    }
    
    /**
     * Adds an account's email address to the local raw contact of "my contact" unless it is
     * already there. The work runs on a new Thread, so the call returns before anything is read or
     * written and the caller gets no result; a successful insert is announced only by the
     * MY_CONTACT_CHANGE broadcast. The cached IDs from getCacheMyContactIds must be positive, or
     * the thread ends without writing.
     */
    public static void importAccountEmailToMyContact(final Context context, final String sEmailAddress, final String sAccountType)
    {
        if (DEBUG)
            Log.d(TAG, "importAccountEmailToMyContact email: "+"xxxxxxxxx"+", accountType: "+sAccountType);
        
        // A null context or empty address returns before any thread is started.
        if (context==null || TextUtils.isEmpty(sEmailAddress)) {
            return;
        }
        
        // A plain Thread is started per call; two quick calls for the same address can both find
        // no duplicate and both insert.
        new Thread(new Runnable()
        {
            @Override
            public void run() {
                
                // An empty Bundle from the cache leaves both IDs at their default 0, which the
                // check below treats as no "my contact".
                final Bundle bundle = getCacheMyContactIds(context.getContentResolver());
                
                if (bundle != null)
                {
                    // Keys are the RawContacts column names, the same ones getCacheMyContactIds
                    // writes.
                    long lMyContactId = bundle.getLong(ContactsContract.RawContacts.CONTACT_ID, 0);
                    long lMyRawContactId = bundle.getLong(ContactsContract.RawContacts._ID, 0);

                    if (0<lMyContactId && 0<lMyRawContactId) {
                        ArrayList<Entity> entitiesMy = queryProfileEntities(context, lMyContactId);
                        Entity myEntity = null;
                        // The local raw contact has no account type, name or data set
                        for (Entity entity:entitiesMy) {
                            if (entity == null) continue;
                            
                            ContentValues entityValues = entity.getEntityValues();
                            
                            String sEntityAccountType = entityValues.getAsString(RawContacts.ACCOUNT_TYPE);
                            String sEntityAccountName = entityValues.getAsString(RawContacts.ACCOUNT_NAME);
                            String sDataSet = entityValues.getAsString(RawContacts.DATA_SET);
                            
                            // The local raw contact is the one with no account type, account name
                            // or data set; if none exists myEntity stays null, getContentValues
                            // returns an empty list, and the address is inserted with no duplicate
                            // check.
                            if(TextUtils.isEmpty(sEntityAccountType)&&TextUtils.isEmpty(sEntityAccountName)&&TextUtils.isEmpty(sDataSet)){
                                myEntity = entity;
                                break;
                            } 
                        }                                                                        
                        
                        // Only email rows of the local raw contact are checked; the same address
                        // on another raw contact of "my contact" does not stop the insert.
                        ArrayList<ContentValues> contentValuesEntities = getContentValues(myEntity, Email.CONTENT_ITEM_TYPE);                        
                        
                        long lInsertedSocialnetworkAccountType = 0;
                        boolean bDuplicate = false;                        
                        
                        // 0 means the account type has no code, which changes the duplicate rules
                        // below.
                        lInsertedSocialnetworkAccountType = getSocialnetworkAccountType(sAccountType);
                        
                        if (DEBUG) Log.d(TAG,"importAccountEmailToMyContact insertedAccountType: "+lInsertedSocialnetworkAccountType);
                        
                        // Rows with a different address are skipped, and the comparison with
                        // TextUtils.equals is exact, so addresses that differ only in letter case
                        // are not duplicates.
                        for(ContentValues contentValuesEntity: contentValuesEntities) {
                            if (!TextUtils.equals(sEmailAddress, contentValuesEntity.getAsString(Email.DATA)))
                                continue;
                            
                            // When the BuildUtils version check passes, any row with the same
                            // address is a duplicate, whatever its DATA7 code.
                            if(BuildUtils.HtcSense.isAboveOrEqualToVer(3.5)) {
                                bDuplicate = true;
                                break;
                            }
                            
                            // Otherwise DATA7 codes decide. Existing code c and new code n: c and
                            // n both non-zero is a duplicate only when equal; c non-zero with n
                            // zero is not a duplicate; c zero with n zero is a duplicate; c zero
                            // with n non-zero is not. Example: an existing row with code 1 and an
                            // import with code 3 adds a second row for the same address with code
                            // 3.
                            long lSocialnetworkType = 0;
                            Long lSocialnetworkTypeLong = contentValuesEntity.getAsLong(Data.DATA7);
                            if (lSocialnetworkTypeLong!=null) lSocialnetworkType = lSocialnetworkTypeLong;
                            if (DEBUG) Log.d(TAG,"importAccountEmailToMyContact lSocialnetworkType: "+lSocialnetworkType);
                            
                            if(0!=lSocialnetworkType){
                                if(0!=lInsertedSocialnetworkAccountType){                                    
                                    if(lSocialnetworkType==lInsertedSocialnetworkAccountType){
                                        bDuplicate = true;
                                        break;
                                    } else continue;
                                }
                            } else if(0==lInsertedSocialnetworkAccountType){
                                // An untagged existing row matches an untagged import, so the same
                                // plain address is not added twice.
                                bDuplicate = true;
                                break;
                            }                            
                        }
                        
                        if (DEBUG) Log.d(TAG,"importAccountEmailToMyContact bDuplicate: "+bDuplicate);
                        
                        // The new row is attached to the cached raw contact ID by RAW_CONTACT_ID,
                        // not to myEntity, so it is written even when no local raw contact was
                        // found above.
                        if(!bDuplicate) {                             
                            ContentValues values = new ContentValues();                         
                            values.put(Data.RAW_CONTACT_ID, lMyRawContactId);
                            values.put(Email.DATA, sEmailAddress);                                
                            values.put(Email.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                            
                            // DATA7 is set only when the version check fails, which matches the
                            // duplicate rules above that read DATA7 only in that case.
                            if(!BuildUtils.HtcSense.isAboveOrEqualToVer(3.5)){
                                values.put(Data.DATA7, getSocialnetworkAccountType(sAccountType)); 
                            }
                            
                            // The broadcast is sent only when insert returns a URI, so listeners
                            // are not told about a failed insert.
                            final Uri insertNewValues = context.getContentResolver().insert(Data.CONTENT_URI, values);
                            if (null != insertNewValues){                        
                                Intent intent = new Intent ("com.htc.intent.action.MY_CONTACT_CHANGE");
                                context.sendBroadcast(intent);                                
                            }
                        }                        
                    } else if (DEBUG) 
                        Log.w(TAG,"importAccountEmailToMyContact (0 >= lMyContactId || 0 >= lMyRawContactId) return");
                }
            } 
        }).start();        
    }

    /**
     * Copies data rows from one contact's raw contacts in editable accounts into "my contact" on a
     * new background thread, skipping rows it already has. Multi-valued kinds are inserted unless
     * an equal row exists, a photo only when "my contact" has none, and a structured name is
     * inserted when missing or used to fill local name rows that lack a display name. All writes
     * go in one applyBatch call, and MY_CONTACT_CHANGE is broadcast after that call returns, even
     * when the batch held no operations.
     */
    public static void importToMyContact(final Context context, final long lContactId)
    {
        if (DEBUG)
            Log.d(TAG, "importToMyContact lContactId: "+lContactId);
        
        // A null context or a contact ID of 0 or less returns before any thread is started.
        if (context==null || lContactId<=0) {
            return;
        }
        
        // The thread has no handle for the caller, so completion is seen only through the
        // broadcast.
        new Thread(new Runnable()
        {
            @Override
            public void run() {
                
                final Bundle bundle = getCacheMyContactIds(context.getContentResolver());
                
                if (bundle != null)
                {
                    long lMyContactId = bundle.getLong(ContactsContract.RawContacts.CONTACT_ID, 0);
                    long lMyRawContactId = bundle.getLong(ContactsContract.RawContacts._ID, 0);
                    
                    if (0<lMyContactId && 0<lMyRawContactId) {
                        // Loads every raw contact of "my contact" with its data rows; these
                        // entities are the reference for the duplicate and presence checks below.
                        ArrayList<Entity> entitiesMy = queryProfileEntities(context, lMyContactId);
                        if (DEBUG) Log.d(TAG,"importToMyContact entitiesMy.size(): "+entitiesMy.size());                            
                        
                        // Only raw contacts whose account type is in this list are copied from the
                        // source contact.
                        ArrayList<String> accountName = queryEditableAccount();
                        ArrayList<Entity> entitiesContact = new ArrayList<Entity>();  
                        EntityIterator iterator = null;
                        try {
                             // The clause reads " (  ( contact_id = X )  AND  ( account_type = 'a'
                             // OR ... )  ) ", so only rows of the source contact in an editable
                             // account are returned.
                             StringBuilder WhereClause = new StringBuilder();
                             WhereClause.append(" ( ");
                             WhereClause.append(" ( ");
                             WhereClause.append(RawContacts.CONTACT_ID);
                             WhereClause.append(" = ");
                             WhereClause.append(lContactId);
                             WhereClause.append(" ) ");                             
                             WhereClause.append(" AND ");
                             WhereClause.append(getOrString(RawContacts.ACCOUNT_TYPE, accountName));
                             WhereClause.append(" ) ");
                            // newEntityIterator groups the RawContactsEntity rows into one Entity
                            // per raw contact; the iterator is closed in the finally block, which
                            // also closes its cursor.
                            iterator = RawContacts.newEntityIterator(context.getContentResolver()
                                    .query(RawContactsEntity.CONTENT_URI, null,
                                            WhereClause.toString(), null, null));
                            while (iterator.hasNext()) {
                                entitiesContact.add(iterator.next());
                            }
                        } finally {
                            if (iterator != null) {
                                iterator.close();
                            }
                        } 
                        
                        // All writes target the profile's data directory; each row also carries
                        // RAW_CONTACT_ID set to the cached raw contact ID.
                        Uri myUri = Uri.withAppendedPath(Profile.CONTENT_URI, ContactsContract.RawContacts.Data.CONTENT_DIRECTORY);
                        
                        final ArrayList<ContentProviderOperation> operationList = Lists.newArrayList();
                        ContentProviderOperation.Builder builder = null;  
                        
                        // Source raw contacts are visited in iterator order, and every operation
                        // goes into the same list, so one batch covers all of them.
                        for(Entity entity: entitiesContact){                                                                            
                            long lRawContactId = entity.getEntityValues().getAsLong(RawContacts._ID);
                            if (DEBUG) Log.d(TAG,"importToMyContact rawContactId: "+lRawContactId);                            
                            
                            for(NamedContentValues subValue :entity.getSubValues())
                            {  
                                ContentValues contentValues = subValue.values;
                                String mimeType = contentValues.getAsString(ContactsContract.Data.MIMETYPE);
                                
                                if(mimeType!=null)
                                {
                                    if (DEBUG) Log.d(TAG,"importToMyContact mimetype: "+mimeType);
                                    // Check duplicate of following mime types  
                                    if(CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)
                                            || CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)
                                            || CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType)
                                            || CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)
                                            || CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)
                                            || CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)
                                            || CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimeType)
                                            || CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimeType)
                                            || CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)
                                            || CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE.equals(mimeType)) {
                                        
                                        // isDuplicate compares against every raw contact of "my
                                        // contact", not just the local one, so a row already
                                        // present through a linked account is not copied again.
                                        if(!isDuplicate(entitiesMy, contentValues)){
                                            ContentValues myContentValues = getMimeTypeContentValues(contentValues);
                                            if(myContentValues!=null){                                                
                                                myContentValues.put(Data.RAW_CONTACT_ID, lMyRawContactId);
                                                builder = ContentProviderOperation.newInsert(myUri);
                                                builder.withValues(myContentValues);
                                                operationList.add(builder.build());
                                            }
                                        }                                                
                                    } 
                                    else if(CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                                        // A photo is copied only when no raw contact of "my
                                        // contact" has any photo row, so an existing photo is
                                        // never replaced; a second source photo in the same run is
                                        // also queued, since the check reads the state before the
                                        // batch.
                                        if(!isContainMimeType(entitiesMy, mimeType)) {   
                                            ContentValues myContentPhoto = getMimeTypeContentValues(contentValues);                                                                                                                            
                                            if(null!=myContentPhoto){                                            
                                                myContentPhoto.put(Data.RAW_CONTACT_ID, lMyRawContactId);                                                                                                                    
                                                builder = ContentProviderOperation.newInsert(myUri);
                                                builder.withValues(myContentPhoto);
                                                operationList.add(builder.build());
                                            }
                                        }
                                    } 
                                    else if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {                                    
                                        // The reduced copy carries all nine name columns,
                                        // including explicit nulls, which matters for the update
                                        // below.
                                        ContentValues myContentValues = getMimeTypeContentValues(contentValues);
                                        
                                        // With no name row anywhere on "my contact", the source
                                        // name is inserted as a new row.
                                        if (!isContainMimeType(entitiesMy, mimeType)) {
                                            myContentValues.put(Data.RAW_CONTACT_ID, lMyRawContactId);
                                            builder = ContentProviderOperation.newInsert(myUri);
                                            builder.withValues(myContentValues);
                                            operationList.add(builder.build());
                                        } 
                                        else {                                    
                                            // Find the local raw contact of MyContact
                                            Entity entityMe = null;
                                            
                                            for (Entity entity2 : entitiesMy) {
                                                if (entity2 == null) continue;
                                                
                                                ContentValues entityValues = entity2.getEntityValues();
                                                
                                                String sAccountType = entityValues.getAsString(RawContacts.ACCOUNT_TYPE);
                                                String sAccountName = entityValues.getAsString(RawContacts.ACCOUNT_NAME);
                                                String sDataSet = entityValues.getAsString(RawContacts.DATA_SET);
                                                
                                                if(TextUtils.isEmpty(sAccountType)&&TextUtils.isEmpty(sAccountName)&&TextUtils.isEmpty(sDataSet)) {
                                                    entityMe = entity2;
                                                    break;
                                                } 
                                            }
                                            
                                            // With no local raw contact, this name row is skipped
                                            // and the loop moves on to the next source data row.
                                            if (entityMe == null) continue;
                                            
                                            // Fill in the name rows of MyContact that have no display name
                                            for(NamedContentValues myEntityValue :entityMe.getSubValues())
                                            {   
                                                ContentValues myEntityContentValues = myEntityValue.values;     
                                                
                                                String myEntityMimeType = myEntityContentValues.getAsString(ContactsContract.Data.MIMETYPE);                    
                                                                        
                                                if(myEntityMimeType!=null)
                                                {
                                                    // Only local name rows with an empty DATA1 are
                                                    // updated; a local name that already has a display
                                                    // name is left as it is.
                                                    if(TextUtils.equals(myEntityMimeType, mimeType) &&
                                                            TextUtils.isEmpty(myEntityContentValues.getAsString(Data.DATA1)))
                                                    {
                                                        long lDataId = -1;
                                                        Long datalong = myEntityContentValues.getAsLong(ContactsContract.Data._ID);
                                                        if (datalong!=null) {
                                                            lDataId = datalong;
                                                        }
                                                        
                                                        // The update is selected by the row's _ID on the
                                                        // profile data URI, so a row without a positive _ID
                                                        // is not touched.
                                                        if (0<lDataId) {
                                                            builder = ContentProviderOperation.newUpdate(myUri);
                                                            builder.withValues(myContentValues);
                                                            builder.withSelection(ContactsContract.Data._ID + " = " + lDataId, null);                                                                               
                                                            operationList.add(builder.build());
                                                        }
                                                    }
                                                }
                                            }                
                                        }
                                    }
                                }
                            }
                        }

                        // The batch is applied even when the list is empty; RemoteException and
                        // OperationApplicationException are printed, and on those paths no
                        // broadcast is sent.
                        try 
                        {
                            ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
                            if (DEBUG) Log.d(TAG,"importToMyContact results: "+results);                            
                            
                            // Sent after every batch that returns, including an empty one, so
                            // listeners may refresh with nothing changed.
                            Intent intent = new Intent ("com.htc.intent.action.MY_CONTACT_CHANGE");
                            context.sendBroadcast(intent);
                        } 
                        catch (RemoteException e) 
                        {
                            e.printStackTrace();
                        } 
                        catch (OperationApplicationException e) 
                        {
                            e.printStackTrace();
                        }
                    } else if (DEBUG) 
                        Log.w(TAG,"importToMyContact (0 >= lMyContactId || 0 >= lMyRawContactId) return");
                }
            } 
        }).start();        
    }
    
    /**
     * Treats a char as CJK when its Unicode block is one of the listed ideograph, radical,
     * compatibility, bopomofo, kana, hangul, CJK punctuation or full-width blocks.
     * GENERAL_PUNCTUATION is in the list, so characters such as the em dash or curly quotes also
     * count. Each char is tested alone.
     */
    private static final boolean isCJKCharacter(final char ch) {
        boolean result = false;
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);

        // Example: a name containing a curly apostrophe falls in GENERAL_PUNCTUATION, so
        // isContainCJKWord reports true for it and name joining uses no separator.
        if ( unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||   
            unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY || 
            unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||  
            unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT ||   
            unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||    
            unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||    
            unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION  ||    
            unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION  ||    
            unicodeBlock == Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT ||    
            unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS ||                
            unicodeBlock == Character.UnicodeBlock.BOPOMOFO ||
            unicodeBlock == Character.UnicodeBlock.HIRAGANA ||
            unicodeBlock == Character.UnicodeBlock.KATAKANA ||
            unicodeBlock == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS ||
            unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
            unicodeBlock == Character.UnicodeBlock.HANGUL_SYLLABLES ||
            unicodeBlock == Character.UnicodeBlock.HANGUL_JAMO ||
            unicodeBlock == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) 
           { 
            result = true; 
        } 
        return result;
    }
    
    /**
     * A narrower test than isCJKCharacter: kana, hangul, radicals, the compatibility block and
     * extension B are left out, while general punctuation, bopomofo and full-width forms stay in.
     */
    private static final boolean isChineseCharacter(final char ch) {
        boolean result = false;
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);

        if ( unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||   
            unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||    
            unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||    
            unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION  ||    
            unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION  ||    
            unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||             
            unicodeBlock == Character.UnicodeBlock.BOPOMOFO) 
           { 
            result = true; 
        } 
        return result;
    }

    /**
     * Returns true at the first character that isCJKCharacter accepts; null or empty text returns
     * false.
     */
    public static final boolean isContainCJKWord(final String strName) {        
        if (!TextUtils.isEmpty(strName)) {
            for (int i = 0, len = strName.length(); i < len;) {
                if (isCJKCharacter(strName.charAt(i))) {
                    return true;
                }
                i++;
            }                
        }
        return false;
    }
    
    /**
     * Same scan as isContainCJKWord but with the narrower isChineseCharacter test, so a kana-only
     * or hangul-only string gives false here.
     */
    public static final boolean isContainChineseWord(final String strName) {        
        if (!TextUtils.isEmpty(strName)) {
            for (int i = 0, len = strName.length(); i < len;) {
                if (isChineseCharacter(strName.charAt(i))) {
                    return true;
                }
                i++;
            }                
        }
        return false;
    }
    
    /**
     * True when any data row of the entity has exactly this MIME type; a null entity throws, since
     * only the list overload checks for null.
     */
    public static boolean isContainMimeType(Entity entity, String sMimetype)
    {
        boolean bIsFindMimeType = false;
        for(NamedContentValues namedContentValue :entity.getSubValues())
        {
            ContentValues contentValues = namedContentValue.values;
            String mimetype = contentValues.getAsString(ContactsContract.Data.MIMETYPE);

            if(mimetype!=null)
            {
                if(TextUtils.equals(mimetype, sMimetype)) {
                    bIsFindMimeType = true;
                    break;
                }
            }
        }

        return bIsFindMimeType;
    }

    /**
     * True when any entity in the list has a row of this MIME type; a null list gives false.
     */
    public static boolean isContainMimeType(ArrayList<Entity> entities, String sMimetype)
    {
        if(null==entities)
            return false;

        boolean bIsFindMimeType = false;        
        for(Entity entity : entities) 
        {
            bIsFindMimeType = isContainMimeType(entity, sMimetype);
            if (bIsFindMimeType)
                break;
        }
       
        return bIsFindMimeType;
    }    

    //check ContentValues is duplicate
    public static boolean isDuplicate(Entity entity, ContentValues cv)
    {
        boolean duplicate = false;
        
        // A null cv throws here; the MIME type read from it selects which rows of the entity are
        // compared.
        String mimeType = cv.getAsString(Data.MIMETYPE);
        
        // The entity must carry RawContacts._ID, which loadRawContact always sets; a missing ID
        // would throw while unboxing.
        long myRawContactId = entity.getEntityValues().getAsLong(RawContacts._ID);
        
        for(NamedContentValues subValue :entity.getSubValues())
        {
            ContentValues contentValue = subValue.values;
            // Writes the entity's raw contact ID into each sub-row it visits, so the entity passed
            // in is changed; getMimeTypeContentValues drops RAW_CONTACT_ID, so this does not
            // affect the comparison.
            contentValue.put(Data.RAW_CONTACT_ID, myRawContactId);
            
            String contentValueMimeType = contentValue.getAsString(Data.MIMETYPE);
            
            if(contentValueMimeType!=null)
            {
                if(TextUtils.equals(contentValueMimeType, mimeType))
                {
                    if (DEBUG) Log.d(TAG,"isDuplicate mimetype: "+contentValueMimeType);
                    
                    // Only these nine kinds are compared; for any other kind, such as name, photo
                    // or SIP address, this method returns false.
                    if(CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(contentValueMimeType)
                            || CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(contentValueMimeType)
                            || CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(contentValueMimeType)
                            || CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(contentValueMimeType)
                            || CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(contentValueMimeType)
                            || CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(contentValueMimeType)
                            || CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(contentValueMimeType)
                            || CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(contentValueMimeType)
                            || CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(contentValueMimeType)) {

                        // Compares reduced copies, so IDs and flags are ignored but text must
                        // match exactly. Example: number "555" type 2 equals number "555" type 2
                        // with is_primary set, while "555-0100" and "5550100" are different.
                        ContentValues contentValueTo = getMimeTypeContentValues(contentValue);
                        ContentValues contentValueFrom = getMimeTypeContentValues(cv);
                        
                        if(contentValueTo.equals(contentValueFrom)) {
                            duplicate = true;
                            break;
                        }                                                                
                    }
                }
            }
        }        
        
        return duplicate;
    }
    
    /**
     * True when any entity holds a duplicate of cv; a null list gives false.
     */
    public static boolean isDuplicate(ArrayList<Entity> entities, ContentValues cv)
    {        
        boolean bIsFindMimeType = false;
        if(null!=entities)
        {                    
            for(Entity entity : entities) 
            {
                bIsFindMimeType = isDuplicate(entity, cv);                    
                if(bIsFindMimeType) break;
            }            
        }
        return bIsFindMimeType;
    }

    /**
     * Uses Locale.equals, so only exact matches count: zh_CN, zh_TW, ja_JP, ja, ko, ko_KR and zh.
     * A locale with another country or a variant, such as zh_HK, returns false, and a null locale
     * throws.
     */
    public static boolean isFamilyNamePersonaltNameOrder (Locale locale) {
        boolean isFamilyNameFirst = false;
        
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)||locale.equals(Locale.TRADITIONAL_CHINESE)||locale.equals(Locale.JAPAN)||locale.equals(Locale.JAPANESE)||
            locale.equals(Locale.KOREAN)||locale.equals(Locale.KOREA)||locale.equals(Locale.TAIWAN)||locale.equals(Locale.CHINESE))
            isFamilyNameFirst = true;
        
        return isFamilyNameFirst;
    }
    
    /**
     * Reports whether a raw contact has at least one Photo data row. When a row exists and bundle
     * is not null, the first row's _ID is stored under "data_id", which deleteRawContactPhotoData
     * reads back. A null context throws.
     */
    public static boolean isRawContactHasPhoto(Context context, long lRawContactId, Bundle bundle)
    {        
        boolean bHasPhoto = false;
        
        // The raw contact ID is concatenated into the raw_contacts/ID/data sub-path, and the Photo
        // MIME type is quoted by hand in the selection.
        Uri uriDataRawContact = Uri.parse("content://"+ContactsContract.AUTHORITY+"/raw_contacts/"+lRawContactId+"/data");
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(ContactsContract.CommonDataKinds.Photo.MIMETYPE);
        whereClause.append(" = '");
        whereClause.append(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        whereClause.append("'");
        Cursor photoDataCursor = context.getContentResolver().query (uriDataRawContact, new String[] { ContactsContract.CommonDataKinds.Photo._ID, ContactsContract.CommonDataKinds.Photo.CONTACT_ID }, whereClause.toString(), null, null);
            
        if (photoDataCursor != null) { 
            try {
                // Only the first row is used; with several photo rows the ID stored is whichever
                // the provider returns first, which can differ from the row
                // queryRawContactPhotoDataId reports.
                if (photoDataCursor.moveToFirst()) {
                    bHasPhoto = true;
                    long lDataId = photoDataCursor.getLong(photoDataCursor.getColumnIndexOrThrow(ContactsContract.Data._ID));                    
                    if (bundle!=null) bundle.putLong("data_id", lDataId);
                    if (DEBUG) Log.d(TAG,"isRawContactIdHasPhoto bHasPhoto: "+bHasPhoto);                                        
                    if (DEBUG) Log.d(TAG,"isRawContactIdHasPhoto lDataId: "+lDataId);                                        
                }                                                    
            } finally {                 
                photoDataCursor.close();
            }
        }
        
        return bHasPhoto;
    }

    public static boolean isReadyOnlyContactsType(String sContactsAccountType)
    {
        boolean bReadOnly = false;

        return bReadOnly;
    }
    
    /**
     * Fixed to true, so both filter builders wrap the column in UCS2_LOWERCASE and apply
     * SmartKeyMapping.transformLowerCase to the input.
     */
    public static final boolean isSupportUCS2Filter() {
        return true;
    }
    
    /**
     * Decides whether contacts of an account type are visible. Normally the answer is
     * UNGROUPED_VISIBLE of the first Settings row for that type, and true when no row exists or
     * the type is null. For the one account type checked by name below, the answer is replaced by
     * GROUP_VISIBLE of the first fixed system group that matches title, auto-add and read-only,
     * and is true when no such group exists.
     */
    public static boolean isVisibleForAccountType(ContentResolver cr, String iAccountTypeIndex)
    {
        boolean bResult = true;
        String sAccountType = iAccountTypeIndex;
         
        if(null==sAccountType) return bResult;
        
        // The Settings query filters by account type only, not account name, so with several
        // accounts of one type the first row returned decides.
        String selection = ContactsContract.Settings.ACCOUNT_TYPE+" = "+DatabaseUtils.sqlEscapeString(sAccountType);
        Cursor cursor = cr.query(ContactsContract.Settings.CONTENT_URI, new String[]{ContactsContract.Settings.UNGROUPED_VISIBLE}, selection, null, null);
                
        if (cursor != null) { 
            try {
                // Any positive value counts as visible and 0 as hidden; no row leaves the default
                // true.
                if (cursor.moveToFirst()) {
                    int iData = cursor.getInt(0);
                    if(iData>0) bResult = true;
                    else bResult = false;
                }                                                    
            } finally {
                cursor.close();
            }
        }
        
        // For a Google account, the visibility follows the "My Contacts" group
        selection = ContactsContract.Groups.TITLE + " = " + DatabaseUtils.sqlEscapeString ("My Contacts") + " AND "
                  + ContactsContract.Groups.AUTO_ADD + "=1 " + " AND "
                  + ContactsContract.Groups.GROUP_IS_READ_ONLY + "=1 ";
        String[] projection = new String[] { ContactsContract.Groups.GROUP_VISIBLE };
        Uri uri = ContactsContract.Groups.CONTENT_URI;
        
        // Only this account type runs the group query, whose result replaces the Settings answer.
        if (sAccountType.equals("com.google")) {            
            cursor = null;
            cursor = cr.query (uri, projection, selection, null, null);
            
            if (cursor != null) {
                try {                
                    if (cursor.moveToFirst()) {
                        int iData = cursor.getInt(0);
                        
                        if (iData>0)
                            bResult = true;
                        else
                            bResult = false;
                    } else {
                        // No matching group means visible, so an account without that group is not
                        // hidden.
                        bResult = true;
                    }
                } finally {                 
                    cursor.close();
                    cursor = null;
                }
            }
        }
        
        return bResult;
    }

    // To combine given name and family name for display name.  
    public static String joinDefaultDisplayName(final String givenName, final String lastName)
    {
        // Starts given-first; the CJK check below switches to family-first, and
        // conjectGivenFamilyName then drops the separator and the comma for CJK names. Example:
        // "Anna" and "Lee" give "Anna Lee".
        boolean displayNameOrder = true;

        // CJK names are shown family name first
        if (isContainCJKWord (givenName) || isContainCJKWord (lastName)) {
            displayNameOrder = false;
        }
        
        // Returns null when both names are null or empty, as conjectGivenFamilyName does.
        String strAccumulatedName = conjectGivenFamilyName (givenName, lastName, displayNameOrder);
                
        return  strAccumulatedName;        
    }
    
    /**
     * Builds one data sub-row from the current cursor row using ContactQuery positions; the
     * contact-level, presence and status columns are not copied. queryContactEntities and
     * queryProfileEntities call it only when DATA_ID is not null.
     */
    private static ContentValues loadData(Cursor entityCursor) {
        ContentValues values = new ContentValues();
        // _ID is always written from DATA_ID, while every other column is added only when it is
        // not NULL, since cursorColumnToContentValues skips NULL values.
        values.put(Data._ID, entityCursor.getLong(ContactQuery.DATA_ID));

        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA1);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA2);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA3);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA4);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA5);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA6);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA7);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA8);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA9);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA10);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA11);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA12);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA13);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA14);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA15);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA_SYNC1);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA_SYNC2);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA_SYNC3);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA_SYNC4);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA_VERSION);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.IS_PRIMARY);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.IS_SUPERPRIMARY);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.MIMETYPE);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.RES_PACKAGE);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.GROUP_SOURCE_ID);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.CHAT_CAPABILITY);

        return values;
    }
    
    /**
     * Builds the raw-contact values of an Entity from the current row using ContactQuery
     * positions; NULL columns are left out.
     */
    private static ContentValues loadRawContact(Cursor entityCursor) {
        ContentValues values = new ContentValues();
        // RAW_CONTACT_ID is stored under RawContacts._ID, the key isDuplicate and the import
        // methods read to learn the raw contact's ID.
        values.put(RawContacts._ID, entityCursor.getLong(ContactQuery.RAW_CONTACT_ID));

        cursorColumnToContentValues(entityCursor, values, ContactQuery.ACCOUNT_NAME);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.ACCOUNT_TYPE);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DATA_SET);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.ACCOUNT_TYPE_AND_DATA_SET);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DIRTY);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.VERSION);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.SOURCE_ID);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.SYNC1);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.SYNC2);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.SYNC3);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.SYNC4);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.DELETED);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.CONTACT_ID);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.STARRED);
        cursorColumnToContentValues(entityCursor, values, ContactQuery.NAME_VERIFIED);

        return values;
    }
    
    /**
     * Parses a stored default-action string into a Bundle keyed by the DEFAULT_ACTION_* constants.
     * A string starting with the Contacts content URI gives VIEW_CONTACT. Otherwise it needs two
     * '|' separators: text before the first is skipped, text between them is the intent action,
     * and the rest is the data. Data starting with mailto: or sms: gives MAIL or SMS; call actions
     * with any other data give DIALING. Returns null for null input, fewer than two separators, or
     * data that fits none of these.
     */
    public static Bundle parseContactDefaultAction(ContentResolver cr, String sContactDefSetInfo, boolean bGetMediaDataName)
    {
        Bundle bundle = null;
        if(sContactDefSetInfo!=null)
        {
            // The prefix test is on the full Contacts content URI string; such a string is not
            // split on '|' at all.
            if(sContactDefSetInfo.startsWith(Contacts.CONTENT_URI.toString())){
                bundle = new Bundle();
                bundle.putString(DEFAULT_ACTION_KEY, VIEW_CONTACT);
            } else {
                String sTempString = new String(sContactDefSetInfo);
                
                int strEndIn = 0;
                               
                // Skip the default action type name
                strEndIn = sTempString.indexOf("|");
                // No first separator means the string is not in the expected shape, so null is
                // returned.
                if(strEndIn<0) return null;
                
                sTempString = sTempString.substring(strEndIn + 1, sTempString.length());
                
                // Get the string of default action intent action
                strEndIn = sTempString.indexOf("|");
                if(strEndIn<0) return null;
                
                // Example: "x|android.intent.action.CALL|tel:5551234" gives the action
                // android.intent.action.CALL and the data tel:5551234.
                String sIntentAction = sTempString.substring(0, strEndIn);

                // The rest is the default action data
                String sActionDateString = sTempString.substring(strEndIn + 1, sTempString.length());
                
                // The text after mailto: is kept as the action URL; when bGetMediaDataName is set
                // it is read as a Data row URI to look up the address.
                if (sActionDateString.startsWith("mailto:"))
                {
                    String sActionUri = sActionDateString.substring(("mailto:").length());
                    bundle = new Bundle();
                    bundle.putString(ContactsUtility.DEFAULT_ACTION_KEY, ContactsUtility.MAIL);
                    bundle.putString(ContactsUtility.DEFAULT_ACTION_INTENT_ACTION, sIntentAction);
                    bundle.putString(ContactsUtility.DEFAULT_ACTION_ACTION_URL, sActionUri);              
                    
                    //get data name (Email address)
                    if(bGetMediaDataName)
                    {
                        // getMailAddressByUri reads the trailing number of the remainder as a Data
                        // row ID; the URL entry is then replaced with mailto followed by the
                        // resolved address.
                        String strMailAddress = getMailAddressByUri(cr, Uri.parse(sActionUri));
                        
                        bundle.putString(ContactsUtility.DEFAULT_ACTION_DATA, strMailAddress);                        
                        bundle.putString(ContactsUtility.DEFAULT_ACTION_ACTION_URL, "mailto:" + strMailAddress); 
                    }
                }
                else if (sActionDateString.startsWith("sms:"))
                {
                    String sActionUri = sActionDateString.substring(("sms:").length());
                    bundle = new Bundle();
                    bundle.putString(ContactsUtility.DEFAULT_ACTION_KEY, ContactsUtility.SMS);
                    bundle.putString(ContactsUtility.DEFAULT_ACTION_INTENT_ACTION, sIntentAction);
                    bundle.putString(ContactsUtility.DEFAULT_ACTION_ACTION_URL, sActionUri);
                    
                    //get data name (Phone Number)
                    if (bGetMediaDataName)
                    {
                        String strPhoneNumber = getPhoneNumberByUri(cr, Uri.parse(sActionUri));
                        
                        bundle.putString(ContactsUtility.DEFAULT_ACTION_DATA, strPhoneNumber);                        
                        bundle.putString(ContactsUtility.DEFAULT_ACTION_ACTION_URL, "sms:" + strPhoneNumber); 
                    }
                }                
                else
                {
                    // Only ACTION_CALL and ACTION_CALL_PRIVILEGED give DIALING. Example: data
                    // tel:5551234 stores tel:5551234 as the URL and 5551234 as the data; data
                    // without tel: is stored unchanged in both.
                    if (Intent.ACTION_CALL.equals(sIntentAction) || Intent.ACTION_CALL_PRIVILEGED.equals(sIntentAction)) {
                        String sActionUri = sActionDateString.startsWith("tel:")
                                ? sActionDateString.substring(("tel:").length()) : sActionDateString;
                        bundle = new Bundle();
                        bundle.putString(ContactsUtility.DEFAULT_ACTION_KEY, ContactsUtility.DIALING);
                        bundle.putString(ContactsUtility.DEFAULT_ACTION_ACTION_URL, sActionDateString);
                        bundle.putString(ContactsUtility.DEFAULT_ACTION_INTENT_ACTION, sIntentAction);
                        bundle.putString(ContactsUtility.DEFAULT_ACTION_DATA, sActionUri);
                    }
                }
            } 
        }
        
        return bundle;
    }
    
    /**
     * Fills calendar from the date part of an event date and reports whether a year was present;
     * the time is set to 12:00:00.000 in the calendar's own zone. Empty input throws
     * IllegalArgumentException, and a non-numeric part throws NumberFormatException.
     */
    public static final boolean parseEventUsingCalendar(String datetime, Calendar calendar) {
        if (TextUtils.isEmpty(datetime))
            throw new IllegalArgumentException("Illegal RFC3339 format");

        String[] strs;
        boolean hasYear;

        // First extract the Date field
        int tIndex = datetime.indexOf("T");
        // Text from the first 'T' on is dropped; a 'T' at position 0 is not treated as a
        // separator, so the whole string is kept.
        String date = (tIndex > 0) ? datetime.substring(0, tIndex) : datetime;
        strs = date.split("-");
        // Example: "1985-07-04" splits into three parts and sets 4 July 1985, with the month made
        // zero-based by the minus one.
        if (strs.length == 3) {
            hasYear = true;
            // [Year, Month, Day]
            calendar.set(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]) - 1,
                    Integer.parseInt(strs[2]), 12, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else if (strs.length == 4) {
            // A yearless "--07-04" splits into "", "", "07", "04", so parts 2 and 3 are month and
            // day and the year is set to 1970. Any other number of parts leaves calendar unchanged
            // and returns false.
            hasYear = false;
            // [Month, Day]
            calendar.set(1970, Integer.parseInt(strs[2]) - 1, Integer.parseInt(strs[3]), 12, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else
            hasYear = false;

        return hasYear;
    }
    
    /**
     * Loads every raw contact of a contact, with its data rows, as Entity objects. Rows come from
     * the contact's entity sub-path sorted by RAW_CONTACT_ID; a new Entity starts whenever that ID
     * changes, and each row with a data ID adds a sub-row to the current Entity. A context of
     * null, an ID of 0 or less, or an unresolvable lookup URI give an empty list and a warning.
     */
    public static ArrayList<Entity> queryContactEntities (Context context, long lContactId) {
        ArrayList<Entity> entities = new ArrayList<Entity>();
        
        if (context==null || lContactId<=0) {
            Log.w (TAG, "queryContactEntities invalid parameter context: "+context+", contactId: "+lContactId);
            return entities;
        }
        
        Uri messyUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, lContactId);
        
        // getLookupUri returns null when the contact ID no longer exists, which ends the method
        // with an empty list.
        Uri lookupUri = Contacts.getLookupUri (context.getContentResolver(), messyUri);
        
        if (lookupUri==null) {
            Log.w (TAG, "queryContactEntities lookupUri null");
            return entities;
        }

        Uri entityUri = Uri.withAppendedPath(lookupUri, Contacts.Entity.CONTENT_DIRECTORY);
        // The projection must be ContactQuery.COLUMNS because every read below is by its index
        // constants; the sort by RAW_CONTACT_ID is what keeps each raw contact's rows together.
        Cursor cursor = context.getContentResolver ().query (entityUri, ContactQuery.COLUMNS, null, null, Contacts.Entity.RAW_CONTACT_ID);
        
        long lPreviousRawContactId = -1;
        Entity entity = null;
        if (cursor!=null) {
            try {
                if (cursor.moveToFirst()) {
                    for (;!cursor.isAfterLast(); cursor.moveToNext ()) {
                        
                        long lRawContactId = cursor.getLong(ContactQuery.RAW_CONTACT_ID);
                        
                        // Starting from -1 makes the first row always open a new Entity, so entity
                        // is set before any sub-row is added.
                        if (lRawContactId != lPreviousRawContactId) {
                            lPreviousRawContactId = lRawContactId;

                            ContentValues values = loadRawContact(cursor);

                            entity = new Entity(values);
                            entities.add(entity);
                        }

                        // A raw contact with no data comes back as one row with a NULL data ID; it
                        // adds the Entity but no sub-row.
                        if (!cursor.isNull(ContactQuery.DATA_ID)) {
                            ContentValues dataValues = loadData(cursor);

                            entity.addSubValue(Data.CONTENT_URI, dataValues);
                        }
                    }
                }
            } finally {
                cursor.close ();
            }
        }
        
        return entities;
    }
    
    public static ArrayList<String> queryEditableAccount(){
        // Returns the account types whose sync adapter serves one of the listed authorities and
        // supports uploading. The fixed extra type is appended only when the adapter query
        // succeeds; when the sync manager fails the list is empty, without it.
        ArrayList<String> arrAccountsTypeAuthExist = new ArrayList<String>(); 
        // Adapters for these authorities qualify; the first entry is the platform contacts
        // authority, so ordinary contact accounts that allow uploads are included.
        arrAccountsTypeAuthExist.add(ContactsContract.AUTHORITY);
        arrAccountsTypeAuthExist.add("com.htc.socialnetwork.snprovider");
        arrAccountsTypeAuthExist.add("htceas");
        arrAccountsTypeAuthExist.add("com.htc.sense.plurk.Users");
        arrAccountsTypeAuthExist.add("com.htc.sense.htctwitter.users");        
        
        ArrayList<String> arrAccountsTypeExist = new ArrayList<String>(); 
        try 
        {
            final SyncAdapterType[] syncAdapterTypes = ContentResolver.getSyncAdapterTypes();
            for (SyncAdapterType syncAdapterType : syncAdapterTypes) 
            {
                // Adapters without an authority are skipped before the list lookup.
                if (syncAdapterType==null || syncAdapterType.authority==null) continue;
                if (arrAccountsTypeAuthExist.contains(syncAdapterType.authority)) 
                {
                    if (syncAdapterType!=null && syncAdapterType.accountType !=null)
                    {
                        final boolean bIsWritable = syncAdapterType.supportsUploading();
                                            
                        if (bIsWritable) {
                            arrAccountsTypeExist.add(syncAdapterType.accountType);
                        }
                    }
                }
            }
            // This extra type is added only after the loop finishes; if getSyncAdapterTypes throws
            // it is missing, and the result can also hold duplicates when several adapters share
            // an account type.
            arrAccountsTypeExist.add("com.htc.android.pcsc");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        
        return arrAccountsTypeExist;        
    }
    
    /**
     * Counts rows of the given call-log URI whose TYPE is MISSED_TYPE by taking the cursor's row
     * count; a null cursor gives 0. Any filtering built into the URI itself also applies.
     */
    public static int queryMissedCallCount(ContentResolver cr, Uri url) {
        int total = 0;
        // The type is passed as a bound argument, not concatenated into the selection.
        Cursor cur = cr.query(url, new String[] { CallLog.Calls._ID }, CallLog.Calls.TYPE + " = ?",
                new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) }, null);
        if (cur != null) {
            total = cur.getCount();
            cur.close();
        }
        return total;
    }

    /**
     * Same grouping as queryContactEntities, without parameter checks or warnings, for the "my
     * contact" ID used by both import methods; a null context throws, and an unresolvable lookup
     * URI gives an empty list.
     */
    private static ArrayList<Entity> queryProfileEntities(Context context, long lMyContactId) {
        ArrayList<Entity> entities = new ArrayList<Entity>();
        Uri messyUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, lMyContactId);
        Uri lookupUri = Contacts.getLookupUri (context.getContentResolver(), messyUri);
        
        if (lookupUri==null) 
            return entities;
        
        Uri entityUri = Uri.withAppendedPath(lookupUri, Contacts.Entity.CONTENT_DIRECTORY);
        Cursor cursor = context.getContentResolver().query (entityUri, ContactQuery.COLUMNS, null, null, Contacts.Entity.RAW_CONTACT_ID);        
        
        long lPreviousRawContactId = -1;
        Entity entity = null;
        if (cursor!=null) {
            try {
                if (cursor.moveToFirst()) {
                    for (;!cursor.isAfterLast(); cursor.moveToNext ()) {

                        long lRawContactId = cursor.getLong(ContactQuery.RAW_CONTACT_ID);
                        if (lRawContactId != lPreviousRawContactId) {
                            lPreviousRawContactId = lRawContactId;

                            ContentValues values = loadRawContact(cursor);

                            entity = new Entity(values);
                            entities.add(entity);
                        }

                        if (!cursor.isNull(ContactQuery.DATA_ID)) {
                            ContentValues dataValues = loadData(cursor);

                            entity.addSubValue(Data.CONTENT_URI, dataValues);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return entities;
    }

    /**
     * Returns the _ID of a Photo data row of the raw contact, or -1 when there is none. Every row
     * is read and the last one wins; with no sort order, which row that is with several photos
     * depends on the provider. A null context throws.
     */
    public static long queryRawContactPhotoDataId(Context context, long lRawContactId)
    {        
        long lDataId = -1;
        
        Cursor cur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
            null,
            ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
            new String[] { String.valueOf(lRawContactId), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);
        
        if (cur != null) {            
            // Each pass overwrites lDataId, so only the last row read is returned.
            while (cur.moveToNext()) {            
                lDataId = cur.getLong (cur.getColumnIndexOrThrow(ContactsContract.Data._ID));             
                if (DEBUG) Log.d(TAG,"queryRawContactPhotoDataId dataId: "+lDataId);                                        
            }
            cur.close ();
            cur = null;
        }
        return lDataId;
    }
    
    public static int queryUnreadEmailCount(ContentResolver cr, Uri uri) {
        int total = 0;
      
        return total;
    }    

    public static int queryUnreadMessageCount(ContentResolver cr, Uri uri) {
        int total = 0;
        
        return total;
    }
    
    /**
     * Mark the event instances of a contact as read.
     * 
     * @param context   - application context.
     * @param aMyContactUri URI of the contact.
     */
    public static void setContactUpdatesAndEventsRead(Context context, Uri aMyContactUri) {
        
        // Any exception, including a null context or URI, is logged and swallowed, so the caller
        // gets no signal of failure.
        try {
            final ContentResolver r = context.getContentResolver();
            // parseId reads the trailing number of the URI; a URI with no path gives -1 and does
            // nothing, while a non-numeric end throws NumberFormatException, which the catch below
            // logs.
            final long lUpdateContactId = ContentUris.parseId(aMyContactUri);
            if (lUpdateContactId > 0) {
                final int iSizeInteger = 1;
                //Mark all instances as read
                final ContentValues marker = new ContentValues(iSizeInteger);
                marker.clear();
                // Sets is_read to 1 on every event instance under the contact/ID path of the
                // event-instance URI; no selection is passed, so the path alone picks the rows.
                marker.put("is_read", 1);
                r.update(HtcContactsContract.EventInstance.CONTENT_URI.buildUpon()
                        .appendPath("contact")
                        .appendEncodedPath(String.valueOf(lUpdateContactId))
                        .build(), marker, null, null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Set the contacts as favorite.
     * 
     * @param contactsId the contact to set as favorite
     * @param favorite whether the present is the favorite
     * @return operation result
     */
    public static final int setContactsAsFavorite(ContentResolver cr, long contactsId, boolean favorite) {
        
        // The update goes through the extension contract's favorite URI with a selection on _id
        // rather than the plain Contacts URI.
        Uri uri = HtcContactsContract.Contacts.UPDATE_FAVORITE_URI;
        ContentValues values = new ContentValues();
        values.put(Contacts.STARRED, favorite ? 1 : 0);
        
        // Returns the number of rows the provider updated, so 0 means the contact ID matched
        // nothing.
        int result = cr.update(uri, values, "_id  = " + contactsId, null);
        
        return result;
    }

    /**
     * Marks the contact as favorite only; returns true when at least one row was updated.
     */
    public static final boolean setContactsAsFavorite(ContentResolver cr, long contactsId) {
        return setContactsAsFavorite(cr, contactsId, true) > 0;
    }
    
    /**
     * Splite one string to given name string and family name string
     * @param displayName
     * @return
     */
    public static final Bundle spliteDisplayName (final String displayName) {
        Bundle nameBundle = new Bundle();
        // A null name throws NullPointerException here, before the try block.
        String trimmed_name = displayName.trim();
        String given_name = trimmed_name;
        String family_name = "";
        try{
        // A name with any CJK character is not split: the whole trimmed name goes to the given
        // name and the family name stays empty.
        if(!isContainCJKWord(trimmed_name)){
            // A comma takes precedence over a space and means "family, given". Example: "Smith,
            // John" gives family "Smith" and given "John". A name starting with a comma has index
            // 0 and is left unsplit.
            if(trimmed_name.contains(",")){
                int len = trimmed_name.length();
                int index = trimmed_name.indexOf(',');
                if(index>0&&index<len){
                    family_name = trimmed_name.substring(0, index);
                    given_name = trimmed_name.substring(index + 1, len);
                    given_name = given_name.trim();
                    family_name = family_name.trim();
                }
            }else if(trimmed_name.contains(" ")){
                // Splits at the first space, given first. Example: "John Ronald Smith" gives given
                // "John" and family "Ronald Smith".
                int len = trimmed_name.length();
                int index = trimmed_name.indexOf(' ');
                if(index>0&&index<len){
                    given_name = trimmed_name.substring(0, index);
                    family_name = trimmed_name.substring(index + 1, len);
                    given_name = given_name.trim();
                    family_name = family_name.trim();
                }
            }
        }
        }catch(Exception e){
            
        }
        // Both keys are always present; the family name is an empty string, not null, when no
        // split happened.
        nameBundle.putString(StructuredName.GIVEN_NAME, given_name);
        nameBundle.putString(StructuredName.FAMILY_NAME, family_name);
        return nameBundle;
    }

    
    /**
     * Projection for the contact entity sub-path together with the position of each column. Every
     * index constant must equal the position of its column in COLUMNS, since the loaders read by
     * position and cursorColumnToContentValues takes the key name from COLUMNS at that index;
     * adding or removing a column means renumbering every constant after it.
     */
    private interface ContactQuery {
        /**
         * These names double as the ContentValues keys written by loadRawContact and loadData, so
         * renaming an entry renames the key callers read.
         */
        public static final String[] COLUMNS = {
            "name_raw_contact_id",
            "display_name_source",
            "lookup",
            "display_name",
            "display_name_alt",
            "phonetic_name",
            "photo_id",
            "starred",
            "contact_presence",
            "contact_status",
            "contact_status_ts",
            "contact_status_res_package",
            "contact_status_label",
            "contact_id",
            "raw_contact_id",
            "account_name",
            "account_type",
            "data_set",
            "account_type_and_data_set",
            "dirty",
            "version",
            "sourceid",
            "sync1",
            "sync2",
            "sync3",
            "sync4",
            "deleted",
            "name_verified",
            "data_id",
            "data1",
            "data2",
            "data3",
            "data4",
            "data5",
            "data6",
            "data7",
            "data8",
            "data9",
            "data10",
            "data11",
            "data12",
            "data13",
            "data14",
            "data15",
            "data_sync1",
            "data_sync2",
            "data_sync3",
            "data_sync4",
            "data_version",
            "is_primary",
            "is_super_primary",
            "mimetype",
            "res_package",
            "group_sourceid",
            "mode",
            "chat_capability",
            "status",
            "status_res_package",
            "status_icon",
            "status_label",
            "status_ts",
            "photo_uri",
            "send_to_voicemail",
            "custom_ringtone",
            "is_user_profile",
        };
        
        /**
         * Positions 0 to 13 are contact-level columns that neither loader copies; RAW_CONTACT_ID
         * at 14 drives the grouping into entities.
         */
        public final static int NAME_RAW_CONTACT_ID = 0;
        public final static int DISPLAY_NAME_SOURCE = 1;
        public final static int LOOKUP_KEY = 2;
        public final static int DISPLAY_NAME = 3;
        public final static int ALT_DISPLAY_NAME = 4;
        public final static int PHONETIC_NAME = 5;
        public final static int PHOTO_ID = 6;
        public final static int STARRED = 7;
        public final static int CONTACT_PRESENCE = 8;
        public final static int CONTACT_STATUS = 9;
        public final static int CONTACT_STATUS_TIMESTAMP = 10;
        public final static int CONTACT_STATUS_RES_PACKAGE = 11;
        public final static int CONTACT_STATUS_LABEL = 12;
        public final static int CONTACT_ID = 13;
        public final static int RAW_CONTACT_ID = 14;
        public final static int ACCOUNT_NAME = 15;
        public final static int ACCOUNT_TYPE = 16;
        public final static int DATA_SET = 17;
        public final static int ACCOUNT_TYPE_AND_DATA_SET = 18;
        public final static int DIRTY = 19;
        public final static int VERSION = 20;
        public final static int SOURCE_ID = 21;
        public final static int SYNC1 = 22;
        public final static int SYNC2 = 23;
        public final static int SYNC3 = 24;
        public final static int SYNC4 = 25;
        public final static int DELETED = 26;
        public final static int NAME_VERIFIED = 27;
        public final static int DATA_ID = 28;
        /**
         * DATA1 to DATA15 sit at 29 to 43, directly after DATA_ID at 28, which is also the NULL
         * test for raw contacts without data.
         */
        public final static int DATA1 = 29;
        public final static int DATA2 = 30;
        public final static int DATA3 = 31;
        public final static int DATA4 = 32;
        public final static int DATA5 = 33;
        public final static int DATA6 = 34;
        public final static int DATA7 = 35;
        public final static int DATA8 = 36;
        public final static int DATA9 = 37;
        public final static int DATA10 = 38;
        public final static int DATA11 = 39;
        public final static int DATA12 = 40;
        public final static int DATA13 = 41;
        public final static int DATA14 = 42;
        public final static int DATA15 = 43;
        public final static int DATA_SYNC1 = 44;
        public final static int DATA_SYNC2 = 45;
        public final static int DATA_SYNC3 = 46;
        public final static int DATA_SYNC4 = 47;
        public final static int DATA_VERSION = 48;
        public final static int IS_PRIMARY = 49;
        public final static int IS_SUPERPRIMARY = 50;
        public final static int MIMETYPE = 51;
        public final static int RES_PACKAGE = 52;
        public final static int GROUP_SOURCE_ID = 53;
        /**
         * PRESENCE at 54 is the column named "mode" in COLUMNS.
         */
        public final static int PRESENCE = 54;
        public final static int CHAT_CAPABILITY = 55;
        public final static int STATUS = 56;
        public final static int STATUS_RES_PACKAGE = 57;
        public final static int STATUS_ICON = 58;
        public final static int STATUS_LABEL = 59;
        public final static int STATUS_TIMESTAMP = 60;
        public final static int PHOTO_URI = 61;
        public final static int SEND_TO_VOICEMAIL = 62;
        public final static int CUSTOM_RINGTONE = 63;
        public final static int IS_USER_PROFILE = 64;
    }  
    
    /**
     * Helpers that find one face with android.media.FaceDetector and use its midpoint to place a
     * crop, either as an offset for a CENTER_CROP ImageView or as a square bitmap.
     */
    public static class FaceDetectionUtility{
        
        /**
         * The private constructor keeps the class to its static methods.
         */
        private FaceDetectionUtility(){}
        
        /**
         * The detector is asked for at most one face, and the arrays below are sized by this
         * value.
         */
        public static final int MAX_DETECT_FACES_ONE = 1;
        
        /**
         * @return topPadding if topPadding > 0 the topPadding is in PIXEL
         */
        public static int getCenterCropImageViewTopPaddingByMidPoint(
                final ImageView iv, final int iOriBitmapWidth,
                final int iOriBitmapHeight,
                final PointF mp) {
            // Returns a vertical offset in pixels that moves the face midpoint toward the middle
            // of a CENTER_CROP ImageView, limited to half the height by which the scaled image
            // overflows the view. Any invalid input, a view of another scale type or a view not
            // yet laid out gives 0.
            int topPadding = 0;

            if (null == iv || 0 >= iOriBitmapWidth || 0 >= iOriBitmapHeight || null == mp ) {
                return topPadding;
            }

            // Only CENTER_CROP is handled, since the offset is computed from that scaling.
            if (ImageView.ScaleType.CENTER_CROP != iv.getScaleType()) {
                return topPadding;
            }
        
            // FaceDetector leaves the midpoint at (0,0) when no face passed, so a non-positive
            // coordinate means there is no face to center on.
            if(0>=mp.x || 0>=mp.y)
                return topPadding;
        
            // The content area excludes the view's padding; before layout the size is 0 and the
            // method returns 0.
            int imageView_w = iv.getWidth() - iv.getPaddingLeft() - iv.getPaddingRight();
            int imageView_h = iv.getHeight() - iv.getPaddingTop() - iv.getPaddingBottom();
            if(0>=imageView_w || 0>=imageView_h)
                return topPadding;
        
            int source_w = iOriBitmapWidth;
            int source_h = iOriBitmapHeight;

            if(0>=source_w || 0>=source_h)
                return topPadding;
        
            try {

                // CENTER_CROP scales by the larger of these two factors, so the branch below asks
                // which one that is.
                float scale_w = (float)imageView_w/source_w;
                float scale_h = (float)imageView_h/source_h;
                
                // When the height factor is larger the image overflows horizontally, not
                // vertically, and no vertical offset is computed, so the result stays 0.
                if(scale_w<scale_h){
                    if(DEBUG) Log.w(TAG, "getCenterCropImageViewTopPaddingByMidPoint should not have this case!");
                } else {
                    float resized_source_w = scale_w*source_w;
                    float resized_source_h = scale_w*source_h;
                    
                    // Example: a 100x100 view and a 200x400 bitmap give a scale of 0.5, a 100x200
                    // scaled image and a limit of 50. A face at y=180 gives 100-90=10; a face at
                    // y=100 gives 50, which reaches the limit and stays 50.
                    float shift_max_limit_source_h = (resized_source_h - imageView_h) * 0.5f;
                    float shift_from_mid_y = resized_source_h * 0.5f - mp.y * scale_w;
                    float shift_from_mid_y_abs = Math.abs(shift_from_mid_y);
                    // The offset is clamped to plus or minus the limit so the shifted image still
                    // covers the view; the int cast drops the fraction.
                    if(shift_from_mid_y_abs>=shift_max_limit_source_h) {
                        topPadding = shift_from_mid_y>0 ? 
                                (int)shift_max_limit_source_h : -(int)shift_max_limit_source_h;
                    }else {
                        topPadding = (int)shift_from_mid_y;
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "getCenterCropImageViewTopPaddingByMidPoint", e);
            }
            
            if(DEBUG) Log.d(TAG, "getCenterCropImageViewTopPaddingByMidPoint topPadding: "+topPadding);
            
            return topPadding;
        }
        
        /**
         * There are 2 cases for get square bitmap
         * case 1. not square bitmap the case should check out MidPoint to get shift info
         * case 2. square bitmap just get mid square bitmap
         * @param originalSource
         * @param iFinalSquareBitmapWidthOrHeight
         * @return Bitmap
         */
        public static Bitmap getSquareBitmapByFaceDetection (final Bitmap originalSource, final int iFinalSquareBitmapWidthOrHeight) {
            // Returns null for a null source, a size of 0 or less, a zero-sized source, a failed
            // RGB_565 copy, or an exception, which is logged.
            Bitmap bmResultSquare = null;

            if (null==originalSource || iFinalSquareBitmapWidthOrHeight<=0) {
                return null;
            }

            int ori_src_w = originalSource.getWidth ();
            int ori_src_h = originalSource.getHeight ();
            if(0>=ori_src_w || 0>=ori_src_h)
                return null;
            
            // A square source needs no choice of window, so it is scaled directly without running
            // face detection.
            if(ori_src_w==ori_src_h){
                return PhotoUtils.getScaledCenterCropBitmap(originalSource, iFinalSquareBitmapWidthOrHeight, iFinalSquareBitmapWidthOrHeight, true);
            }
            
            try {

                boolean bNeedRecycle = false;
                Bitmap finalSrc = null;

                // FaceDetector works only on RGB_565 bitmaps, so any other config is copied first;
                // bNeedRecycle marks that copy as owned here.
                if (Bitmap.Config.RGB_565 != originalSource.getConfig()) {
                    if (DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection p1");
                    finalSrc = originalSource.copy(Bitmap.Config.RGB_565, false);
                    if(finalSrc!=originalSource) bNeedRecycle = true;
                } else {
                    if (DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection p2");
                    finalSrc = originalSource;
                }

                if (DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection src: "+originalSource);
                if (DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection finalSrc: "+finalSrc);
                if (DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection needRecycle: "+bNeedRecycle);
                
                // copy returns null when the conversion fails, and no crop can be made.
                if(null==finalSrc){
                    return null;
                }
            
                int src_w = finalSrc.getWidth();
                int src_h = finalSrc.getHeight();

                if (DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection srcW: "+src_w);
                if (DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection srcH: "+src_h);
                if(0>=src_w || 0>=src_h)
                    return null;
                
                boolean bDetectFound = false;

                // A null point or a (0,0) point means no face with enough confidence, and the
                // plain centered crop below is used.
                PointF mp = FaceDetectionUtility.getFaceDetectorMidPoint(finalSrc);
                
                if (mp != null && 0.f < mp.x && 0.f < mp.y)
                    bDetectFound = true;
                
                if (bDetectFound) { //if face detection it will has mp
                    if (DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection face detected!");
                    if (DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection mp.x: " + mp.x);
                    if (DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection mp.y: " + mp.y);

                    //source_w < source_h  --> keep X, clip Y by shift_max_limit_source_h
                    //source_h < source_w  --> clip X by shift_max_limit_source_w, keep Y
                    
                    if(src_w<src_h){
                        // Portrait source: the window is a src_w square that slides vertically by
                        // up to twice the limit. Example: 300x500 gives a limit of 100; a face at
                        // y=300 gives a shift of -50 and a window from row 150 to 450, centered on
                        // the face; a face at y=100 gives +150, past the limit, so the window
                        // starts at row 0.
                        float shift_max_limit_source_h = (src_h - src_w) * 0.5f;
                        float shift_from_mid_y = src_h * 0.5f - mp.y;
                        float shift_from_mid_y_abs = Math.abs(shift_from_mid_y);
                        int shift_y = 0;
                        // Past the limit the window is pinned to the top (shift 0) or the bottom
                        // (twice the limit) edge so it never leaves the source.
                        if(shift_from_mid_y_abs>=shift_max_limit_source_h) {
                            shift_y = shift_from_mid_y>0 ? 
                                    0 : (int)(shift_max_limit_source_h+shift_max_limit_source_h);
                        } else {
                            shift_y = (int)(shift_max_limit_source_h - shift_from_mid_y);
                        }
                        
                        if(DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection centerY: "+src_h * 0.5f);
                        if(DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection gapY: "+shift_max_limit_source_h);
                        if(DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection offsetY: "+shift_y);
                        
                        // The result is a new RGB_565 bitmap of the requested size, and the chosen
                        // square window is drawn into it with bitmap filtering.
                        bmResultSquare = Bitmap.createBitmap(iFinalSquareBitmapWidthOrHeight, iFinalSquareBitmapWidthOrHeight, Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bmResultSquare);
                        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        canvas.drawBitmap(finalSrc, new Rect(0, shift_y, src_w, shift_y+src_w), new Rect(0, 0, iFinalSquareBitmapWidthOrHeight, iFinalSquareBitmapWidthOrHeight), paint);
                    }else {
                        // Landscape source, the mirror of the portrait case: the src_h square
                        // slides horizontally, centered on the face's x within the same limits.
                        float shift_max_limit_source_w = (src_w - src_h) * 0.5f;
                        float shift_from_mid_x = src_w * 0.5f - mp.x;
                        float shift_from_mid_x_abs = Math.abs(shift_from_mid_x);
                        int shift_x = 0;
                        // Example: 500x300 gives a limit of 100; a face at x=450 gives a shift of
                        // -200, past the limit, so the window is pinned at column 200, the right
                        // edge.
                        if(shift_from_mid_x_abs>=shift_max_limit_source_w) {
                            shift_x = shift_from_mid_x>0 ? 
                                    0 : (int)(shift_max_limit_source_w+shift_max_limit_source_w);
                        } else {
                            shift_x = (int)(shift_max_limit_source_w - shift_from_mid_x);
                        }
                        
                        if(DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection centerX: "+src_w * 0.5f);
                        if(DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection gapX: "+shift_max_limit_source_w);
                        if(DEBUG) Log.d(TAG, "getSquareBitmapByFaceDetection offsetX: "+shift_x);
                        
                        bmResultSquare = Bitmap.createBitmap(iFinalSquareBitmapWidthOrHeight, iFinalSquareBitmapWidthOrHeight, Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bmResultSquare);
                        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        canvas.drawBitmap(finalSrc, new Rect(shift_x, 0, shift_x+src_h, src_h), new Rect(0, 0, iFinalSquareBitmapWidthOrHeight, iFinalSquareBitmapWidthOrHeight), paint);
                    }
                }
                else {//not detected
                    // Without a face the window is taken by PhotoUtils.getScaledCenterCropBitmap
                    // at the requested square size.
                    bmResultSquare = PhotoUtils.getScaledCenterCropBitmap(finalSrc, iFinalSquareBitmapWidthOrHeight, iFinalSquareBitmapWidthOrHeight, true);

                    // The RGB_565 copy made above is recycled here after the crop has been taken
                    // from it.
                    if(bNeedRecycle)
                        finalSrc.recycle();
                }
            } catch (Exception e) {
                // Exceptions end in a log entry, and whatever bmResultSquare holds at that point,
                // usually null, is returned.
                Log.w(TAG, "getSquareBitmapByFaceDetection", e);
            }
            
            return bmResultSquare;
        }
        
        /**
         * Finds at most one face in an RGB_565 bitmap and returns its midpoint in bitmap pixels. A
         * null or non-RGB_565 bitmap gives null; an odd width, no face or a face below 0.4
         * confidence gives (0,0), which callers read as no face.
         */
        public static PointF getFaceDetectorMidPoint(final Bitmap src) {
            
            if(DEBUG) Log.d(TAG, "getFaceDetectorMidPoint");
            
            PointF mp = null;
            // The config check comes first because FaceDetector accepts only RGB_565 bitmaps.
            if(null==src || Bitmap.Config.RGB_565 != src.getConfig()) {
                return mp;
            }
            
            mp = new PointF(0.f, 0.f);
            Bitmap bm565 = src;
            
            if(null!=bm565) {
                if(DEBUG) Log.d(TAG, "getFaceDetectorMidPoint bm565 W: "+bm565.getWidth());
                if(DEBUG) Log.d(TAG, "getFaceDetectorMidPoint bm565 H: "+bm565.getHeight());

                // The bitmap must be in 565 format and have an even width
                if(bm565.getWidth() % 2 == 1){
                    Log.d(TAG, "getFaceDetectorMidPoint: width is not even, ignore it to prevent memory leak of FaceDetector");
                    return mp;
                }

                long lStartTime = System.currentTimeMillis();
                // A detector is built per call at the bitmap's exact size, since findFaces needs a
                // bitmap of the size given to the constructor.
                FaceDetector ff = new FaceDetector(bm565.getWidth(), bm565.getHeight(), MAX_DETECT_FACES_ONE);
                final FaceDetector.Face[] iFaces = new FaceDetector.Face[MAX_DETECT_FACES_ONE];
                // findFaces fills up to MAX_DETECT_FACES_ONE slots and returns how many it filled;
                // the timing around it is used only for the debug log.
                int numFound = ff.findFaces(bm565, iFaces);
                long lEndTime = System.currentTimeMillis();
                long lDiffTime = lEndTime - lStartTime;
                if(DEBUG) Log.d(TAG, "getFaceDetectorMidPoint face detect time: "+(int)lDiffTime);
                
                if(DEBUG) Log.d(TAG, "getFaceDetectorMidPoint numFound: "+numFound);
                // Only the first face is read; with numFound at 0 the slot stays null and is not
                // touched.
                if (numFound > 0) {
                    float confidence = iFaces[0].confidence();
                    
                    if(DEBUG) Log.d(TAG, "getFaceDetectorMidPoint confidence: "+confidence);
                    
                    // Only trust faces with enough confidence, otherwise keep (0, 0)
                    if(0.4f<=confidence)
                        iFaces[0].getMidPoint(mp);
                }
            }
            
            if(DEBUG) Log.d(TAG, "getFaceDetectorMidPoint mp.x: "+mp.x);
            if(DEBUG) Log.d(TAG, "getFaceDetectorMidPoint mp.y: "+mp.y);
            
            return mp;
        }
    }
}
