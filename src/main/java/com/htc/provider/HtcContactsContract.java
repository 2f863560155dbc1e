/*
 * Declares a non-instantiable holder for the contacts provider's extended contract: account type
 * and mimetype strings, content URIs, column names, and SQL selection fragments, grouped into
 * nested classes by table or feature. A few nested classes also hold helpers that query or update
 * through a ContentResolver, decode photos into Bitmaps, or build Intents for contact screens.
 * Most helpers return null, 0 or -1 when their input or query gives nothing, rather than throwing.
 * The shared state is static and set at class load, so the declaration order of static fields
 * matters where one initializer reads another. Batch helpers send their operations through
 * AUTHORITY, the same authority behind AUTHORITY_URI.
 */
package com.htc.provider;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.android.internal.telephony.HtcBuildUtils;
import com.htc.util.contacts.BuildUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public final class HtcContactsContract {
    /**
     * Base for most URIs in the nested classes. It names the same authority as AUTHORITY, which
     * the batch helpers pass to applyBatch. Their operations target URIs under this authority, so
     * the two values must stay in step.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.android.contacts");

    public static final String AUTHORITY = "com.android.contacts";
    /**
     * These account names and types are compared with exact, case-sensitive String.equals in the
     * SIM checks below. The Picker and Contacts selection fragments embed them as quoted SQL
     * literals, so a change here changes which rows those filters match.
     */
    public static final String ACCOUNT_NAME_SIM = "SIM";
    public static final String ACCOUNT_NAME_SIM_SDN = "SIM_SDN";
    public static final String ACCOUNT_NAME_RUIM = "RUIM";
    public static final String ACCOUNT_NAME_SUBSIM = "SUBSIM";
    public static final String ACCOUNT_NAME_PC = "pcsc";
    public static final String ACCOUNT_TYPE_PC = "com.htc.android.pcsc";
    public static final String ACCOUNT_TYPE_MYPHONEBOOK = "com.htc.android.myphonebook";
    public static final String ACCOUNT_TYPE_HTC_EXCHANGE = "com.htc.android.mail.eas";
    public static final String ACCOUNT_TYPE_GOOGLE = "com.google";
    public static final String ACCOUNT_TYPE_CS = "com.htc.cs";
    public static final String ACCOUNT_TYPE_FACEBOOK = "com.htc.socialnetwork.facebook";
    public static final String ACCOUNT_TYPE_FLICKR = "com.htc.socialnetwork.flickr";
    public static final String ACCOUNT_TYPE_KAIXIN = "com.htc.KaixinFriendStream";
    public static final String ACCOUNT_TYPE_ORIGINAL_FACEBOOK = "com.facebook.auth.login";
    public static final String ACCOUNT_TYPE_ORIGINAL_TWITTER = "com.twitter.android.auth.login";
    public static final String ACCOUNT_TYPE_PLURK = "com.htc.socialnetwork.plurk";
    public static final String ACCOUNT_TYPE_QQIM = "com.htc.socialnetwork.qqim";
    public static final String ACCOUNT_TYPE_QQWEIBO = "com.htc.socialnetwork.qqweibo";
    public static final String ACCOUNT_TYPE_QZONE = "com.htc.socialnetwork.chinasns";
    public static final String ACCOUNT_TYPE_RENREN = "com.htc.friendstream.renrenwebplugin";
    public static final String ACCOUNT_TYPE_RUIM = "com.android.contacts.ruim";
    /**
     * Used by isSIMContactAccountType, getSIMPhoneTypeByContactAccountType, the Picker SIM clauses
     * and the boolean getViewContactCardIntent overload, which passes this value when isSIM is
     * true.
     */
    public static final String ACCOUNT_TYPE_SIM = "com.htc.contacts.sim";
    public static final String ACCOUNT_TYPE_SIM_SLOT2 = "com.htc.contacts.sim_slot2";
    public static final String ACCOUNT_TYPE_SINAWEIBO = "com.htc.friendstream.sinaweiboplugin";
    public static final String ACCOUNT_TYPE_SUBSIM = "com.android.contacts.subsim";
    public static final String ACCOUNT_TYPE_TWITTER = "com.htc.htctwitter";
    public static final String ACCOUNT_TYPE_WINDOWSLIVE = "com.htc.android.windowslive";

    /**
     * Each mimetype below is the literal text of the matching ACCOUNT_TYPE constant followed by a
     * slash and a suffix. For example, DATA_MIMETYPE_FLICKR_LOGIN is ACCOUNT_TYPE_FLICKR plus
     * /login. They are plain literals, not concatenations, so renaming an account type means
     * editing its mimetypes by hand.
     */
    public static final String DATA_MIMETYPE_FACEBOOK_LARGE_AVATAR = "com.htc.socialnetwork.facebook/largeavatar";
    public static final String DATA_MIMETYPE_FACEBOOK_LOGIN = "com.htc.socialnetwork.facebook/login";
    public static final String DATA_MIMETYPE_FACEBOOK_SMALL_AVATAR = "com.htc.socialnetwork.facebook/smallavatar";
    public static final String DATA_MIMETYPE_FLICKR_LOGIN = "com.htc.socialnetwork.flickr/login";
    public static final String DATA_MIMETYPE_FLICKR_SMALL_AVATAR = "com.htc.socialnetwork.flickr/smallavatar";
    public static final String DATA_MIMETYPE_KAIXIN_LOGIN = "com.htc.KaixinFriendStream/login";
    public static final String DATA_MIMETYPE_ORIGINAL_FACEBOOK_LOGIN = "com.facebook.auth.login/login";
    public static final String DATA_MIMETYPE_ORIGINAL_TWITTER_LARGE_AVATAR = "com.twitter.android.auth.login/largeavatar";
    public static final String DATA_MIMETYPE_ORIGINAL_TWITTER_LOGIN = "com.twitter.android.auth.login/login";
    public static final String DATA_MIMETYPE_ORIGINAL_TWITTER_SMALL_AVATAR = "com.twitter.android.auth.login/smallavatar";
    public static final String DATA_MIMETYPE_PLURK_LOGIN = "com.htc.socialnetwork.plurk/login";
    public static final String DATA_MIMETYPE_PLURK_SMALL_AVATAR = "com.htc.socialnetwork.plurk/smallavatar";
    public static final String DATA_MIMETYPE_QQIM_LOGIN = "com.htc.socialnetwork.qqim/login";
    public static final String DATA_MIMETYPE_QQWEIBO_LOGIN = "com.htc.socialnetwork.qqweibo/login";
    public static final String DATA_MIMETYPE_QZONE_LOGIN = "com.htc.socialnetwork.chinasns/login";
    public static final String DATA_MIMETYPE_RENREN_LOGIN = "com.htc.friendstream.renrenwebplugin/login";
    public static final String DATA_MIMETYPE_SINAWEIBO_LOGIN = "com.htc.friendstream.sinaweiboplugin/login";
    public static final String DATA_MIMETYPE_TWITTER_LOGIN = "com.htc.htctwitter/login";
    public static final String DATA_MIMETYPE_TWITTER_SMALL_AVATAR = "com.htc.htctwitter/smallavatar";

    public static final String FACEBOOK = "facebook";
    public static final String FLICKR = "flickr";
    public static final String PLURK = "plurk";
    public static final String TWITTER = "twitter";
    public static final Uri FACEBOOK_RAWQUERY_CONTENT_URI = Uri.parse("content://com.htc.socialnetwork.facebook/rawquery");
    public static final Uri PLURK_RAWQUERY_CONTENT_URI = Uri.parse("content://plurks/rawquery");
    public static final Uri TWITTER_RAWQUERY_CONTENT_URI_3_5 = Uri.parse("content://com.htc.htctwitter/rawQuery");

    /**
     * PHOTO_SOCIALNETWORK_* and SOCIALNETWORK_* are separate constant sets with the same values 0
     * to 4 in the same order. Code that compares a value from one set against the other only works
     * while both keep identical numbers.
     */
    public static final long PHOTO_SOCIALNETWORK_NOT = 0L;
    public static final long PHOTO_SOCIALNETWORK_FACEBOOK = 1L;
    public static final long PHOTO_SOCIALNETWORK_FLICKR = 2L;
    public static final long PHOTO_SOCIALNETWORK_TWITTER = 3L;
    public static final long PHOTO_SOCIALNETWORK_PLURK = 4L;

    public static final long SOCIALNETWORK_NOT = 0L;
    public static final long SOCIALNETWORK_FACEBOOK = 1L;
    public static final long SOCIALNETWORK_FLICKR = 2L;
    public static final long SOCIALNETWORK_TWITTER = 3L;
    public static final long SOCIALNETWORK_PLURK = 4L;

    public static boolean enableManageCalls;

    private HtcContactsContract() {}

    /**
     * The static block runs once, when the class is first used. enableVIPCalls is therefore fixed
     * for the life of the process, and later changes in what its checks would return are not seen.
     */
    public static final class VIP {
        public static final boolean enableVIPCalls;
        public static final Uri VIP_CONTENT_URI;
        public static final int MASK = 0x0002;
        public static final Uri VIP_CANDIDATE_CONTENT_URI;

        static {
            // Both checks must pass. The && short-circuits, so isTabletPhoneEnabled is not called
            // when the version check already fails.
            enableVIPCalls = BuildUtils.HtcSense.isAboveOrEqualToVer(5.5) && HtcBuildUtils.isTabletPhoneEnabled();
            VIP_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "vip");
            VIP_CANDIDATE_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "vip_candidate");
        }
    }

    /**
     * enableBlacklist and MASK are compile-time constants, so javac inlines their values into any
     * class that reads them. Changing them here takes effect in other classes only after those
     * classes are recompiled.
     */
    public static final class BALCKLIST {
        public static final boolean enableBlacklist = true;
        public static final Uri BLACKLIST_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "blacklist");
        public static final int MASK = 0x0001;
        public static final Uri BLACKLIST_CANDIDATE_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "blacklist_candidate");
        /**
         * Unlike the URIs around it, this one points at the call_log authority rather than
         * AUTHORITY_URI. Calls made with it go to a different provider from the rest of this
         * class.
         */
        public static final Uri BLOCK_CALL_LOG_CONTENT_URI = Uri.parse("content://call_log/calls_photo/blacklist");
    }

    public static final class BLACKLIST_PASSWORD {
        public static final String TABLE_NAME = "blacklist_password";
        public static final String PASSWORD = "password";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }

    /**
     * BLOCKED_SIM and VIP_SIM declare the same two column names and differ only in their URI and
     * table name. Code written for one can be pointed at the other by swapping the holder class.
     */
    public static final class BLOCKED_SIM {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "blocked_sim_contacts");
        public static final String RECORD_NUMBER = "record_number";
        public static final String SERIAL_NUMBER = "serial_number";
        public static final String TABLE_NAME = "blocked_sim_contact";
    }
    public static final class VIP_SIM {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "vip_sim_contacts");
        public static final String RECORD_NUMBER = "record_number";
        public static final String SERIAL_NUMBER = "serial_number";
        public static final String TABLE_NAME = "vip_sim_contact";
    }

    /**
     * In both VIP_NUMBER and BLOCKED_NUMBER, the URI path segment and TABLE_NAME are different
     * strings. Neither can be derived from the other, and provider calls must use CONTENT_URI.
     */
    public static final class VIP_NUMBER {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "vipnumbers");
        public static final String TABLE_NAME = "vip_number";
        public static final String NUMBER = "number";
    }
    public static final class BLOCKED_NUMBER {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "blacknumbers");
        public static final String TABLE_NAME = "blocked_number";
        public static final String NUMBER = "number";
    }

    public static final class CallLogExt implements BaseColumns, CallsExtColumns {
        static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "calls_ext");
        static final String TABLE_NAME = "calls_ext";

        private CallLogExt() {}
    }

    private interface CallsExtColumns {}

    /** Returns 1 for a SIM account type, 2 for a RUIM account type, 0 otherwise. */
    public static int getSIMPhoneTypeByContactAccountType(String contactAccountType) {
            // The argument is dereferenced, so it must not be null, unlike
            // isSIMContactAccountType, which returns false for null. ACCOUNT_TYPE_SUBSIM counts as
            // SIM in isSIMContactAccountType but falls through to 0 here. For example, the SUBSIM
            // type yields 0 and the RUIM type yields 2.
            int type = 0;
            if (contactAccountType.equals(ACCOUNT_TYPE_SIM)) {
                type = 1;
            } else if (contactAccountType.equals(ACCOUNT_TYPE_RUIM)) {
                type = 2;
            }
            return type;
    }

    /**
     * Returns false for null before any equals call. For a non-null value it is true for exactly
     * three types: SIM, RUIM and SUBSIM.
     */
    public static boolean isSIMContactAccountType(String contactAccountType) {
        if (contactAccountType == null) {
            return false;
        }

        if (contactAccountType.equals(ACCOUNT_TYPE_SIM)
                || contactAccountType.equals(ACCOUNT_TYPE_RUIM)
                || contactAccountType.equals(ACCOUNT_TYPE_SUBSIM)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A RUIM account type is also a SIM type for isSIMContactAccountType. This method is the one
     * that separates it from the other two.
     */
    public static boolean isUIMContactAccountType(String contactAccountType) {
        if (contactAccountType == null) {
            return false;
        }
        return contactAccountType.equals(ACCOUNT_TYPE_RUIM);
    }

    public static int obtainSimAccountIconResId(String contactAccountType) {
        int displayIconRes = 0;
        return displayIconRes;
    }

    /**
     * Extra columns and helpers for the common data kinds.
     */
    public static final class CommonDataKinds {

        private CommonDataKinds() { }

        /** alias of the Android platform 's Email */
        public static final class Email {
            /**
             * These indexes are positions in COLUMNS. Reordering or inserting entries in COLUMNS
             * means renumbering them, or cursor reads such as getInt(COLUMN_PRIMARY) will read the
             * wrong column.
             */
            static final int COLUMN_ID = 0;
            static final int COLUMN_RAW_CONTACT_ID = 1;
            static final int COLUMN_ADDRESS = 2;
            static final int COLUMN_TYPE = 3;
            static final int COLUMN_DISPLAY_NAME = 4;
            static final int COLUMN_PRIMARY = 5;

            /**
             * Lookup key for email.
             */
            public static final String EMAIL_LOOKUP = ContactsContract.Data.DATA13;

            /**
             * Social network type for email
             */
            public static final String SOCIALNETWORK_TYPE = ContactsContract.Data.DATA7; // INTEGER


            /**
             * Projection order is id, raw contact id, DATA1, DATA2, DATA4, is_primary. For email
             * rows, DATA1, DATA2 and DATA4 hold the address, type and display name, which matches
             * the COLUMN_* names above.
             */
            private static final String[] COLUMNS = new String[] {ContactsContract.Data._ID,
                                                                                ContactsContract.Data.RAW_CONTACT_ID,
                                                                                ContactsContract.Data.DATA1,
                                                                                ContactsContract.Data.DATA2,
                                                                                ContactsContract.Data.DATA4,
                                                                                ContactsContract.Data.IS_PRIMARY
                                                                                };

            /**
             * Templates filled with String.format. The contact id goes into the SQL text as a
             * number rather than as a bound argument, which works because it is a long formatted
             * with %d.
             */
            private static final String SELECTION_CONTACT = "contact_id=%d";
            private static final String SELECTION_CONTACT_PRIMARY = "contact_id=%d AND is_primary<>0";

            private Email() { }

            /**
             * Returns null unless the resolver is non-null and contactId is positive. Otherwise it
             * returns the provider's cursor over every email row of that aggregate contact. The
             * caller owns the cursor and must close it.
             */
            public static Cursor queryContactEmailAddresses(ContentResolver resolver, long contactId) {
                Cursor cursor = null;
                if (null != resolver && 0L < contactId) {
                    // Locale.US keeps the digits ASCII. Under a default locale with other digit
                    // glyphs, %d would print characters SQLite cannot read as a number.
                    String selection = String.format(Locale.US, SELECTION_CONTACT, contactId);
                    cursor = resolver.query(android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            COLUMNS, selection, null, null);
                }
                return cursor;
            }

            /**
             * Has the same null and non-positive guards as queryContactEmailAddresses. The
             * selection keeps only rows whose is_primary is non-zero. The caller owns and must
             * close the returned cursor.
             */
            public static final Cursor getEmailCursorAndLocateAtPrimary(ContentResolver resolver, long contactId) {
                Cursor cursor = null;
                if (null != resolver && 0L < contactId) {
                    String selection = String.format(Locale.US, SELECTION_CONTACT_PRIMARY, contactId);
                    cursor = resolver.query(android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            COLUMNS, selection, null,null);
                    if (null != cursor) {
                        // The loop stops on the first row whose is_primary reads as 1 and leaves
                        // the cursor there. With no rows, moveToNext fails at once and the cursor
                        // is left past its end, so callers should check the count before reading.
                        while(cursor.moveToNext()) {
                            if (1 == cursor.getInt(COLUMN_PRIMARY)) {
                                break;
                            }
                            cursor.moveToFirst();
                        }
                    }
                }
                return cursor;
            }
        }

        /**
         * Constance for group membership (extension)
         */
        public static final class GroupMembership {

            private GroupMembership() {} // non accessible default constructor

            /**
             * The position of this contact inside the group
             */
            public static final String ORDER_IN_GROUP = ContactsContract.Data.DATA12; // INTEGER

        }

        /** alias of the Android platform 's Phone */
        public final static class Phone {

            /**
             * Package-private, and built by appending a path segment to the platform Phone
             * CONTENT_URI rather than to AUTHORITY_URI. The public equal-number URI below is built
             * the same way.
             */
            static final Uri CONTENT_LOOKUP_URI = Uri.withAppendedPath(
                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    "lookup");

            public static final Uri CONTENT_LOOKUP_NUMBER_EQUAL_URI = Uri.withAppendedPath(
                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    "lookup_number_equal");

            public static final String CONTENT_TYPE_LOOKUP = "vnd.android.cursor.dir/htc_phone_lookup";

            public static final String CONTENT_TYPE_EQUALL = "vnd.android.cursor.dir/phone_equall";

            /**
             * An integer representing which SIM card owns this phone number.
             *
             */
            public static final String SIM_LOCATION = ContactsContract.Data.DATA9;

            /**
             * Social network type for phone numbers
             */
            public static final String SOCIALNETWORK_TYPE = ContactsContract.Data.DATA8; // String
            /**
             * default message delivery number for phone numbers
             */
            public static final String DEFAULT_MSG_NUMBER = ContactsContract.Data.DATA7; // String

            public static final int TYPE_CALLLOG_HISTORY = 21;

            private Phone() { }
        }

        public final static class Photo {

            /**
             * An flag whether the picture is from social network.
             */
            public static final String SOCIALNETWORK = ContactsContract.Data.DATA7;

            /**
             * An flag whether the picture is large format.
             */
            public static final String LARGE = ContactsContract.Data.DATA8;

            /**
             * Location where the picture is from.
             */
            public static final String PHOTO_URL = ContactsContract.Data.DATA9;

            /**
             * Together with SOCIALNETWORK, LARGE and PHOTO_URL, the photo extension uses DATA7 to
             * DATA11. The platform keeps the photo blob and photo file id in DATA15 and DATA14, so
             * these do not overlap with them.
             */
            public static final String FACE_DETECTION_X = ContactsContract.Data.DATA10;
            public static final String FACE_DETECTION_Y = ContactsContract.Data.DATA11;

            private Photo() { }

            /**
             * Decodes the photo blob of the given contact, or returns null if there is none.
             */
            public static final Bitmap getContactPhoto(ContentResolver resolver, long idContact) {
                // The resolver must be non-null. The URI is the contact's photo subdirectory, for
                // example contacts/42/photo for id 42. The method reads the first row's blob and
                // returns null when there is no row, no blob, or the bytes cannot be decoded. The
                // finally block closes the cursor even if decoding throws.
                Bitmap bitmap = null;
                Uri photoUri = android.net.Uri.withAppendedPath(
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, idContact),
                        ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                Cursor photoCursor = resolver.query(photoUri,
                        new String[] {ContactsContract.Contacts.Photo.PHOTO}, null, null,
                        null);
                try {
                    if ( photoCursor != null && photoCursor.moveToNext()) {
                        byte[] photoBytes = photoCursor.getBlob(0);
                        if (photoBytes != null) {
                            // decodeByteArray returns null for bytes it cannot decode, so a
                            // corrupt blob also yields null rather than an exception.
                            bitmap = BitmapFactory.decodeByteArray(photoBytes, 0,
                                    photoBytes.length);
                        }
                    }
                } finally {
                    if (photoCursor != null) {
                        photoCursor.close();
                    }
                }
                return bitmap;
            }
        }

        /**
         * Structured name for htc
         * 
         */
        public final static class StructuredName {

            /**
             * Private and used only to build CONTENT_LOOKUP_URI. Static initializers run in
             * textual order, so it must stay declared above that field.
             */
            private static final Uri CONTENT_URI = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI,
                    "display_name");

            /**
             * The content:// style URI for select the data using display name
             */
            public static final Uri CONTENT_LOOKUP_URI = Uri.withAppendedPath(CONTENT_URI,
                    "lookup");

            private StructuredName() {
            }
        }
    }

    public static final class QuickContact {
        /**
         * Builds a tel: URI from the raw number and opens quick contact in small mode, anchored at
         * rect. FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity. Any exception,
         * including a missing handler activity, is logged and swallowed, so the caller gets no
         * error.
         */
        public static void showQuickContactForAddNumber(Context context, Rect rect,
                String phoneNumber) {
            try {
                Intent intent = new Intent(ContactsContract.QuickContact.ACTION_QUICK_CONTACT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                intent.setData(Uri.parse("tel:" + phoneNumber));
                intent.putExtra(ContactsContract.QuickContact.EXTRA_TARGET_RECT, rect);
                intent.putExtra(ContactsContract.QuickContact.EXTRA_MODE,
                        ContactsContract.QuickContact.MODE_SMALL);

                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("HtcContactsContact", e.toString(), e);
            }
        }

        /**
         * Same flow as showQuickContactForAddNumber, but the data is a mailto: URI built from the
         * email text. Failures are only logged.
         */
        public static void showQuickContactForAddEmail(Context context, Rect rect, String email) {
            try {
                Intent intent = new Intent(ContactsContract.QuickContact.ACTION_QUICK_CONTACT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                intent.setData(Uri.parse("mailto:" + email));
                intent.putExtra(ContactsContract.QuickContact.EXTRA_TARGET_RECT, rect);
                intent.putExtra(ContactsContract.QuickContact.EXTRA_MODE,
                        ContactsContract.QuickContact.MODE_SMALL);

                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("HtcContactsContact", e.toString(), e);
            }
        }
    }

    public static final class Insert {
        public static final String PHOTO = "ConImage";
    }

    public static final class Contacts {
        public static final String STATUS_UPDATE_ID = "status_update_id";

        private Contacts() {
        }

        /**
         * CONTENT_URI is the platform's Contacts URI object itself. The favorite and ordered-group
         * URIs below read it during class initialization, so it must stay declared above them.
         */
        public static Uri CONTENT_URI = android.provider.ContactsContract.Contacts.CONTENT_URI;

        public static final String ACCOUNT_COUNT = "account_count";
        public static final String SOURCE_ID = "sourceid";
        public static final String DEFAULT_ACTION = "default_action";
        public static final String VIP = "vip";
        public static final String ACCOUNT_TYPE = "account_type";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String EXT_ACCOUNT_NAME = "ext_account_name";
        public static final String EXT_ACCOUNT_TYPE = "ext_account_Type";
        public static final String EXT_PHOTO_URL = "ext_photo_url";

        public static final String CONTACT_QUERY_PARAMETER_EXCLUDE_SIM = "excludeSIM";

        public static final String CONTACT_QUERY_PARAMETER_ONLY_PHONE = "onlyPhone";

        public static final String CONTACT_QUERY_PARAMETER_ONLY_WRATABLE_CONTACT = "excludeReadOnly";

        /** The content:// style URI for &quot;favorite&quot; */
        static Uri CONTENT_FAVORITE_URI = Uri.withAppendedPath(CONTENT_URI,
                "favorite");

        /** Same as {@link #CONTENT_FAVORITE_URI} */
        public static Uri UPDATE_FAVORITE_URI = Contacts.CONTENT_FAVORITE_URI;

        /** The content URI to access contact data sorted by order defined favorites */
        public static Uri ORDERED_GROUP_CONTACT_URI = Uri.withAppendedPath(CONTENT_URI, "order_group_favorite_contact");

        /**
         * Assigned in the static block below. Each fragment is wrapped in spaces and parentheses
         * so it can be joined with AND. A row whose column is NULL fails the <> test under SQL's
         * three-valued logic, so such rows are dropped as well.
         */
        public static final String EXCLUDE_FLICKR_CONTACT ;
        public static final String EXCLUDE_MY_CONTACT_CARD ;
        static final String EXCLUDE_MY_CONTACT_CARD_RAW ;

        static {
            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
            // the constants are embedded as SQL string literals.
            EXCLUDE_MY_CONTACT_CARD = " ( ext_account_Type <> " + DatabaseUtils.sqlEscapeString(MyContactCard.MY_CONTACT_ACCOUNT_TYPE) + " ) ";
            EXCLUDE_FLICKR_CONTACT = " ( ext_account_Type <> " + DatabaseUtils.sqlEscapeString(ACCOUNT_TYPE_FLICKR) + " ) ";
            EXCLUDE_MY_CONTACT_CARD_RAW =  " ( account_type <> " + DatabaseUtils.sqlEscapeString(MyContactCard.MY_CONTACT_ACCOUNT_TYPE) + " ) ";
        }

        /** My Contact Card of Contact provider */
        public static final class MyContactCard {
            private MyContactCard() { } // non accessible default constructor

            /**
             * The card is identified by the triple of account name, account type and source id.
             * getMyContactIds matches on all three, so changing any one of these values hides
             * existing cards.
             */
            public static final String MY_CONTACT_ACCOUNT_TYPE = "DeviceOnly";
            public static final String MY_CONTACT_ACCOUNT_NAME = "HTC";
            public static final String MY_CONTACT_SOURCE_ID = "HTC_01";

            /**
             * Explicit component with no data URI. It is the fallback when the card has no contact
             * data yet.
             */
            static final Intent getViewIntent() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.htc.contacts","com.htc.contacts.HtcViewMyContactCardActivity");
                return intent;
            }

            /**
             * Edits the card's aggregate contact when getIdIfHasData finds one with data. For
             * example, a card with contact id 42 and one data row gives ACTION_EDIT on
             * contacts/42. A card with no data rows, or no card, gives the view intent.
             */
            static Intent getViewOrEditIntent(ContentResolver cr) {
                long contactId = getIdIfHasData(cr);
                if (0 < contactId) {
                    return new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
                } else {
                    return getViewIntent();
                }
            }

            /** Returns the raw contact id and the contact id of My Contact Card. */
            static Bundle getMyContactIds(ContentResolver cr) {
                // Returns null only for a null resolver. Otherwise it always returns a Bundle,
                // which stays empty when the card is not found.
                if (null == cr) {
                    return null;
                }

                Bundle ids = new Bundle();
                String [] projection = new String[]{RawContacts._ID, RawContacts.CONTACT_ID};
                // The ? placeholders are bound in order to selectionArgs: account name, account
                // type, then source id.
                String selection = new StringBuilder().append(RawContacts.ACCOUNT_NAME).append("=? AND ")
                                                                    .append(RawContacts.ACCOUNT_TYPE).append("=? AND ")
                                                                    .append(RawContacts.SOURCE_ID).append("=?").toString();
                String[] selectionArgs = new String[] { MY_CONTACT_ACCOUNT_NAME, MY_CONTACT_ACCOUNT_TYPE, MY_CONTACT_SOURCE_ID };
                Cursor myCardCursor = cr.query(RawContacts.CONTENT_URI,
                                                                projection,
                                                                selection,
                                                                selectionArgs,
                                                                null);
                if (null != myCardCursor) {
                    // Exactly one matching raw contact is required. Zero or duplicate cards, or a
                    // row with a non-positive id, leave the Bundle empty, so callers treat
                    // duplicates the same as a missing card.
                    if ((1 == myCardCursor.getCount())) {
                        if (myCardCursor.moveToNext()) {
                            long rawContactId = myCardCursor.getLong(0);
                            long contactId = myCardCursor.getLong(1);
                            if (0 < rawContactId && 0 < contactId) {
                                ids.putLong(RawContacts._ID, rawContactId);
                                ids.putLong(RawContacts.CONTACT_ID, contactId);
                            }
                        }
                    }
                    myCardCursor.close();
                }
                return ids;
            }

            /**
             * Returns the card's contact id only when its raw contact has at least one data row.
             * Otherwise it returns 0, which callers read as no card or no data.
             */
            private static long getIdIfHasData(ContentResolver cr) {
                long ret = 0L;

                Bundle ids = getMyContactIds(cr);
                if (null != ids && ids.containsKey(RawContacts._ID)) {
                    long rawContactId = ids.getLong(RawContacts._ID);
                    if (0 < rawContactId) {
                        // Only the existence of a row matters, so the projection is just the data
                        // id. The raw contact id is a long inserted into the selection text.
                        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.Data._ID}, ContactsContract.Data.RAW_CONTACT_ID + " = " + rawContactId, null, null);
                        if (null != cursor) {
                            if (cursor.moveToNext()) {
                                ret = ids.getLong(RawContacts.CONTACT_ID);
                            } else {
                                ret = 0L; // 0L means no valuable data
                            }
                            cursor.close();
                        }
                    }
                }
                return ret;
            }

            static final Bitmap getPhoto() {
                return null;
            }

            /**
             * To access to a photo of My Contact Card.
             *
             * @param cr The content resolver used for the query.
             * @return Bitmap of photo or null
             */
            public static final Bitmap getPhoto(ContentResolver cr) {
                // Gets the card's contact id, reads photo_id for that contact from
                // SIMPLE_CONTENT_URI, then decodes the thumbnail file for it. A null resolver, a
                // missing card, or a non-positive photo id gives null.
                long phote_id = 0L;
                Bundle ids = getMyContactIds(cr);
                if (null != ids && ids.containsKey(RawContacts.CONTACT_ID)) {
                    long contactId = ids.getLong(RawContacts.CONTACT_ID, 0);
                    if (0 < contactId) {
                        final Cursor photoIDCursor = cr.query(Contacts.SIMPLE_CONTENT_URI,
                                                                    new String[] { "photo_id"},
                                                                    "contacts._id = " + contactId,
                                                                    null,
                                                                    null);
                        if (null != photoIDCursor) {
                            try {
                                if (photoIDCursor.moveToFirst()) {
                                    // getColumnIndexOrThrow throws if the provider does not return
                                    // photo_id. The finally block still closes the cursor in that
                                    // case.
                                    final int columnPhotoId = photoIDCursor.getColumnIndexOrThrow("photo_id");
                                    phote_id = photoIDCursor.getLong(columnPhotoId);
                                }
                            } finally {
                                photoIDCursor.close();
                            }
                        }
                    }
                }
                // Uses the file-based loadThumbnail with null options, so the decoder's defaults
                // apply.
                return (0L < phote_id) ? ThumbnailsSequence.loadThumbnail(phote_id, null) : null;
            }
        }

        /**
         * Returns null for a non-positive contactId. Otherwise it returns an ACTION_VIEW intent on
         * the contact's lookup URI. A non-empty accountType is appended as a query string, for
         * example lookupUri?account_type=value, by plain string concatenation with no encoding.
         */
        static Intent getViewContactCardIntent(ContentResolver resolver, long contactId, String accountType) {
            Intent intent = null;
            if (0L < contactId) {
                Uri uri = android.provider.ContactsContract.Contacts.getLookupUri(resolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if (!TextUtils.isEmpty(accountType)) {
                    uri = Uri.parse(uri+"?"+ ACCOUNT_TYPE +"="+accountType);
                }

                intent.setData(uri);
            }
            return intent;
        }

        public static Intent getViewContactCardIntent(ContentResolver resolver, long contactId, boolean isSIM) {
            // Maps true to ACCOUNT_TYPE_SIM and false to null. With null, the account_type query
            // parameter is not appended.
            return getViewContactCardIntent(resolver, contactId, (isSIM) ? ACCOUNT_TYPE_SIM : null);
        }

        /** Simple contacts information of Contact provider */
        public static final Uri SIMPLE_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "contacts/simple/list");

        /** Filter clause only contacts in "my group" */
        private static final String CLAUSE_ONLY_VISIBLE = android.provider.ContactsContract.Contacts.IN_VISIBLE_GROUP + "=1";

        /** Filter clause only contacts with some phones */
        private static final String CLAUSE_ONLY_PHONES = android.provider.ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";

        /** Filter clause only My Contact Card */
        private static final String CLAUSE_INCLUDE_MY_CONTACT_CARD =
                new StringBuilder().append("(").append(ACCOUNT_NAME).append("=").append(DatabaseUtils.sqlEscapeString(MyContactCard.MY_CONTACT_ACCOUNT_NAME))
                        .append(" AND ").append(ACCOUNT_TYPE).append("=").append(DatabaseUtils.sqlEscapeString(MyContactCard.MY_CONTACT_ACCOUNT_TYPE))
                        .append(" AND ").append(Contacts.SOURCE_ID).append("=").append(DatabaseUtils.sqlEscapeString(MyContactCard.MY_CONTACT_SOURCE_ID))
                        .append(")").toString();

        /**
         * Return new where clause with "in_visible_group" clause.
         * @param where
         * @return if where is empty, return "IN_VISIBLE_GROUP = 1"; else return "(original_clause) AND (IN_VISIBLE_GROUP = 1)".
         * @see android.provider.ContactsContract.Contacts#IN_VISIBLE_GROUP
         * @see Contacts#CLAUSE_ONLY_VISIBLE
         */
        public static final String addClauseOnlyVisible(String where) {
            // An empty or null where gives the visible-group clause alone. For example, starred=1
            // becomes (starred=1) AND in_visible_group=1. The parentheses keep an OR inside where
            // from escaping the AND.
            return (TextUtils.isEmpty(where)) ? CLAUSE_ONLY_VISIBLE :  new StringBuilder().append("(").append(where).append(") AND ").append(CLAUSE_ONLY_VISIBLE).toString();
        }
    }

    public static final class Data {
        public static final Uri CONTENT_URI_DATA_ONLY = Uri.withAppendedPath(AUTHORITY_URI, "data_only");

        private Data() {}
    }

    public static final class Groups {
        private Groups () {}

        public static final String SORT_ORDER = "sortorder";

        public static final String IS_ATTRIBUTE_SET = "is_attribute_set";

        public static final String IS_HIDE = "is_hide";

        /** Group photo file field in groups table */
        public static final String GROUP_PHOTO = "photo";

        public static final String DISPLAY_TITLE = "display_title";

        public static final String EXTRA_GROUP_NAME = "GROUP_NAME";

        /**
         * This title has an order value in getDefaultGroupOrder (-10), but isDefaultGroupName does
         * not list it. The same holds for SYSTEM_GROUP_MYCONTACTS (-20).
         */
        public static final String GROUP_ANDROID_STARRED = "Starred in Android";

        /** Check name of the favorite group. */
        public static final String DEFAULT_GROUP_FAVORITE_CHECKNAME = "Favorite_8656150684447252476_6727701920173350445";

        /** The favorite group. */
        public static final String DEFAULT_GROUP_FAVORITE = DEFAULT_GROUP_FAVORITE_CHECKNAME;

        // Strings of Default Group display name
        /** This is the favorite group's display name. */
        public static final String DEFAULT_GROUP_FAVORITE_DISPLAY_NAME =
            "Favorites";

        /** Title of the frequent contacts group. */
        public static final String DEFAULT_GROUP_FREQUENT_CONTACT = "Frequent Contacts";

        /** HTC Sense favorite group's title */
        public static final String DEFAULT_GROUP_HTC_FAVORITE = "HTC Favorite";

        /** This is the importance group or VIP group's check name. */
        static final String DEFAULT_GROUP_IMPORTANCE_CHECKNAME = "VIP";

        /** This is the importance group or VIP group. */
        public static final String DEFAULT_GROUP_IMPORTANCE = DEFAULT_GROUP_IMPORTANCE_CHECKNAME;

        /** This is the importance or VIP group's display name. */
        public static final String DEFAULT_GROUP_IMPORTANCE_DISPLAY_NAME = "VIP";
        /** The system group title of "My Contacts". */
        public static final String SYSTEM_GROUP_TITLE_MYCONTACTS = "My Contacts";

        /** The system group name of "My Contacts". */
        public static final String SYSTEM_GROUP_MYCONTACTS = "System Group: My Contacts";
        public static final String SYSTEM_GROUP_MYCONTACTS_SYSTEM_ID = "Contacts";

        /**
         * Built-in groups get negative order values and the named groups below get positive ones.
         * A name getDefaultGroupOrder does not know falls between them at 0.
         */
        static final int ORDER_GROUP_FAVORITES = -5;
        static final int ORDER_GROUP_FREQUENT_CONTACT = -30;

        /** Coworkers group's check name. */
        public static final String DEFAULT_GROUP_COWORK = "Coworkers";

        /** Coworkers group system id. */
        public static final String DEFAULT_GROUP_COWORK_SYSTEM_ID = "Coworkers";

        /** Coworkers group display name. */
        public static final String DEFAULT_GROUP_COWORK_DISPLAY_NAME = "Coworkers";

        /** Friends group's check name. */
        public static final String DEFAULT_GROUP_FRIEND = "Friends";

        /** Friends group's system id. */
        public static final String DEFAULT_GROUP_FRIEND_SYSTEM_ID = "Friends";

        /** Friends group's display name. */
        public static final String DEFAULT_GROUP_FRIEND_DISPLAY_NAME = "Friends";

        /** Family group's check name. */
        public static final String DEFAULT_GROUP_FAMILY = "Family";

        /** Family group's system id. */
        public static final String DEFAULT_GROUP_FAMILY_SYSTEM_ID = "Family";

        /** Family group's display name. */
        public static final String DEFAULT_GROUP_FAMILY_DISPLAY_NAME = "Family";

        static final int MAX_SHOWN_FREQUENT_CONTACTS = 18;

        // Htc Sense group order value.
        public static final int ORDER_GROUP_IMPORTANCE = 50;
        public static final int ORDER_GROUP_FAMILY = 40;
        public static final int ORDER_GROUP_FRIENDS = 30;
        public static final int ORDER_GROUP_COWORKERS = 20;

        /**
         * The content:// style URI for general data operator of groups
         */
        public static final Uri GROUP_RAW_URI = android.net.Uri.withAppendedPath(android.provider.ContactsContract.AUTHORITY_URI, "groups_raw");

        public static final Uri MEMBER_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "groups_member");

        /**
         * Matches the name with exact equals against each check name in turn and returns the first
         * hit. A null or unknown name gives 0. For example, Family gives 40 and Frequent Contacts
         * gives -30.
         */
        public static final int getDefaultGroupOrder(String groupName) {
            if (null != groupName) {
                if (groupName.equals(DEFAULT_GROUP_FAVORITE_CHECKNAME)) {
                    return ORDER_GROUP_FAVORITES;
                }
                if (groupName.equals(DEFAULT_GROUP_IMPORTANCE_CHECKNAME)) {
                    return ORDER_GROUP_IMPORTANCE;
                }
                if (groupName.equals(DEFAULT_GROUP_FAMILY)) {
                    return ORDER_GROUP_FAMILY;
                }
                if (groupName.equals(DEFAULT_GROUP_FRIEND)) {
                    return ORDER_GROUP_FRIENDS;
                }
                if (groupName.equals(DEFAULT_GROUP_COWORK)) {
                    return ORDER_GROUP_COWORKERS;
                }
                if (groupName.equals(GROUP_ANDROID_STARRED)) {
                    return -10;
                }
                if (groupName.equals(SYSTEM_GROUP_MYCONTACTS)) {
                    return -20;
                }
                if (groupName.equals(DEFAULT_GROUP_FREQUENT_CONTACT)) {
                    return ORDER_GROUP_FREQUENT_CONTACT;
                }
            }
            return 0;
        }

        /**
         * Get or create the "My Contacts" system group of a google account.
         * @param resolver
         * @return the group id, or -1 if the account is not a google account or the query failed.
         */
        static long getOrCreateGoogleSystemMyContactGroup(final ContentResolver resolver,
                final Account account) {
            // account must be non-null, because its fields are read directly. The result is -1
            // when the type is not ACCOUNT_TYPE_GOOGLE, when either field is null, or when the
            // query returns no cursor. Otherwise it returns an existing group id or the id of a
            // newly inserted group.
            long result = -1;
            final int INVALID = -1;
            if (null != account.type && null != account.name
                    && account.type.equals(ACCOUNT_TYPE_GOOGLE)) {
                // query system group of My Contact.
                String[] projection = new String[]{android.provider.ContactsContract.Groups._ID,
                        android.provider.ContactsContract.Groups.SOURCE_ID,
                        android.provider.ContactsContract.Groups.NOTES,
                        android.provider.ContactsContract.Groups.SYSTEM_ID };

                // Matches read-only, auto-add groups titled My Contacts in this account. Name and
                // type are escaped as SQL literals, so quotes in an account name cannot break the
                // clause.
                final String where = new StringBuilder().append(android.provider.ContactsContract.Groups.TITLE).append("=")
                        .append(DatabaseUtils.sqlEscapeString(SYSTEM_GROUP_TITLE_MYCONTACTS))
                        .append(" AND ").append(android.provider.ContactsContract.Groups.ACCOUNT_NAME).append("=")
                        .append(DatabaseUtils.sqlEscapeString(account.name))
                        .append(" AND ").append(android.provider.ContactsContract.Groups.ACCOUNT_TYPE).append("=")
                        .append(DatabaseUtils.sqlEscapeString(account.type))
                        .append(" AND ").append(android.provider.ContactsContract.Groups.AUTO_ADD).append("=1")
                        .append(" AND ").append(android.provider.ContactsContract.Groups.GROUP_IS_READ_ONLY).append("=1").toString();

                // place the system group first and is with source id.
                final String sortOrder = new StringBuilder().append(android.provider.ContactsContract.Groups.SOURCE_ID).append(" DESC ").toString();

                // count stays at INVALID only when the query returns no cursor. That lets the
                // later branch tell a failed query (-1) apart from an empty result (0).
                int count = INVALID;
                final Cursor cursor = resolver.query(android.provider.ContactsContract.Groups.CONTENT_URI, projection, where, null, sortOrder);
                if (null != cursor) {
                    count = cursor.getCount();

                    // get the result
                    try {
                        // The first row's id is kept as a fallback. The first row with a non-empty
                        // source id then replaces it and ends the loop. For example, rows (5, abc)
                        // and (12, null) give 5, and a single row (12, null) gives 12.
                        while (cursor.moveToNext()) {
                            String sourceId = cursor.getString(1);
                            if (-1 == result) {
                                result = cursor.getLong(0);
                            }
                            if (!TextUtils.isEmpty(sourceId)) {
                                result = cursor.getLong(0);
                                break;
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }

                // A negative count means the query failed, giving -1. A count of 0 inserts a new
                // group. A positive count keeps the id chosen in the loop.
                if (0 <= count) {
                    if (0 == count) {
                        // create a new system group of my contact when havn't done yet.
                        ContentValues values = new ContentValues();
                        values.put(android.provider.ContactsContract.Groups.TITLE, SYSTEM_GROUP_TITLE_MYCONTACTS);
                        values.put(android.provider.ContactsContract.Groups.ACCOUNT_NAME, account.name);
                        values.put(android.provider.ContactsContract.Groups.ACCOUNT_TYPE, account.type);
                        // visible in contacts
                        values.put(android.provider.ContactsContract.Groups.GROUP_VISIBLE, "1");
                        // auto add with my contact
                        values.put(android.provider.ContactsContract.Groups.AUTO_ADD, "1");
                        // is system group
                        values.put(android.provider.ContactsContract.Groups.GROUP_IS_READ_ONLY, "1");
                        // The new group is visible, auto-add and read-only, so a later call finds
                        // it through the same where clause instead of inserting a second one.
                        // parseId takes the id from the last segment of the returned URI.
                        Uri uri = resolver.insert(android.provider.ContactsContract.Groups.CONTENT_URI, values);
                        result = ContentUris.parseId(uri);
                    }
                } else {
                    result = INVALID;
                }
            }
            return result;
        }

        /**
         * Whether the name is one of the default group names.
         */
        public static final boolean isDefaultGroupName(String groupname) {
            // Null-safe. It is true only for the six check names of favorite, VIP, family,
            // friends, coworkers and frequent contacts.
            if (null != groupname) {
                if (groupname.equals(DEFAULT_GROUP_FAVORITE_CHECKNAME)
                    || groupname.equals(DEFAULT_GROUP_IMPORTANCE_CHECKNAME)
                    || groupname.equals(DEFAULT_GROUP_FAMILY)
                    || groupname.equals(DEFAULT_GROUP_FRIEND)
                    || groupname.equals(DEFAULT_GROUP_COWORK)
                    || groupname.equals(DEFAULT_GROUP_FREQUENT_CONTACT)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Whether the name is one of the default group names and the flag equals 1.
         * @param groupname
         */
        public static final boolean isDefaultGroupName(String groupname, int zero) {
            // Checks the same six names, but calls equals on groupname, so a null name throws
            // here. It returns true only when the name matches and zero is 1. For example,
            // (Family, 1) gives true and (Family, 0) gives false.
            boolean isDefaultGroupName = false;
            if (groupname.equals(DEFAULT_GROUP_FAVORITE_CHECKNAME)
                    || groupname.equals(DEFAULT_GROUP_IMPORTANCE_CHECKNAME)
                    || groupname.equals(DEFAULT_GROUP_FAMILY)
                    || groupname.equals(DEFAULT_GROUP_FRIEND)
                    || groupname.equals(DEFAULT_GROUP_COWORK)
                    || groupname.equals(DEFAULT_GROUP_FREQUENT_CONTACT)) {
                isDefaultGroupName = true;
            }
            if (isDefaultGroupName && zero == 1) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Thumbnail files of group photos.
         */
        public static class Thumbnail {
            private static String PREFIX_ABSOLUTE_FILE_PATH = "/data/data/com.android.providers.contacts/files/thumbnail_photo_group_";
            private static String EXTENSTION = ".jpg";
            private static String EMPTY = "0";

            /**
             * The path depends only on groupId's String.hashCode, so the same id always maps to
             * the same file. For example, id 7 has hash code 55, giving the prefix followed by
             * 55.jpg.
             */
            public static String getGroupThumbnailPath(final String groupId) {
                // abs to get positive value
                return PREFIX_ABSOLUTE_FILE_PATH + Math.abs(groupId.hashCode()) + EXTENSTION;
            }
            /**
             * Load a group photo thumbnail from thumbnail file.
             *
             * @param groupId The group ID of the thumbnail file.
             * @return The decoded bitmap, or null if it can not be decoded.
             */
            static Bitmap loadGroupPhotoThumbnail(Context context, final String groupId) {
                // decodeFile returns null when the file is missing or cannot be decoded, so a
                // group without a photo yields null.
                return BitmapFactory.decodeFile(getGroupThumbnailPath(groupId));
            }

            /**
             * Load a group photo thumbnail from thumbnail file.
             *
             * @param groupId The group ID of the thumbnail file.
             * @param ops Options passed to the decoder.
             * @return The decoded bitmap, or null if it can not be decoded.
             */
            static Bitmap loadGroupPhotoThumbnail(Context context, final String groupId,
                    BitmapFactory.Options ops) {
                return BitmapFactory.decodeFile(getGroupThumbnailPath(groupId), ops);
            }
        }

        public static class Favorite {
            static final String EXTRA_PERSON_ID = "person_id";

            /**
             * The content:// style URI of the favorite group.
             */
            public static final Uri UPDATE_FAVORITE_GROUP_PHOTO_URI = Uri.withAppendedPath(AUTHORITY_URI,
                    "groups_favorite");

            private Favorite() {
            }

            /**
             * Returns null for a non-positive id. Otherwise it returns an explicit intent carrying
             * the contact id, the favorite group name as the default-action group, and the contact
             * URI as data.
             */
            public static Intent getAddFavoriteIntent(long contactId) {
                Intent intent = null;
                if (0l < contactId) {
                    intent = new Intent();
                    intent.setClassName("com.htc.contacts",
                            "com.htc.contacts.ContactGlanceSelectDefaultActionActivity");
                    intent.putExtra(EXTRA_PERSON_ID, contactId);
                    intent.putExtra("default_action_for_group",
                            Groups.DEFAULT_GROUP_FAVORITE);
                    intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
                }
                return intent;
            }
        }

        /**
         * Summary of group names.
         */
        public static final Uri CONTENT_NAME_SUMMARY_URI = Uri.withAppendedPath(AUTHORITY_URI,
                "groups_name_summary");
        public static final Uri CONTENT_NAME_LIST_URI = Uri.withAppendedPath(AUTHORITY_URI,
                "groups_name_list");
        public static final String CONTENT_ITEM_NAME_SYMMARY_TYPE = "vnd.android.cursor.item/group_name_summary";
    }

    public static final class SIMContacts implements BaseColumns, SimContactsColumns {
        static final String ACCOUNT_NAME = "SIM";
        public static final String ACCOUNT_TYPE = "com.anddroid.contacts.sim";
        static final String TABLE_NAME = "sim_db.simContacts";
        public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/contacts_sim";
        public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/contacts_sim";
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, "sim");
        public static final Uri CONTENT_URI_SOURCE_ID =
            Uri.withAppendedPath(CONTENT_URI, "source_id");
        public static final Uri CONTENT_IMPORT_ALL_URI =
            Uri.withAppendedPath(CONTENT_URI, "import_all");
        public static final Uri ADN_FULL_URI =
            Uri.parse("AdnFull");
        public static final Uri ERROR_URI =
            Uri.parse("Error");
        private SIMContacts () {
            //prevent to instance
        }
    }

    private interface SimContactsColumns {
        String EMAIL = "email";
        String NAME = "name";
        String NUMBER = "number";
        String RECORD_NUMBER = "recordNumber";
    }

    public static final class SpeedDial implements BaseColumns, SpeedDialColumns {
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, "speed_dial");
        public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/contact_speed_dial";
        public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/contact_speed_dial";
        public static final String CONTENT_ITEM_TYPE_LOCATION =
            "vnd.android.cursor.item/contact_speed_dial-location";

        //Phone domain
        public static final String NUMBER = "number";

        //Name infor
        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String LOOKUP = "lookup";

        //Contacts domain
        public static final String CONTACT_ID = "contact_id";

        //DB domain
        public static final String TABLE_NAME = "speed_dial";

        //For Phone Dialer UI
        public final static String KEY_NUMBER = "number";
        public final static String KEY_NAME = "name";
        public final static String KEY_CUSTOMIZED_NAME = "customized_name";
        public final static String KEY_CUSTOMIZED_NUMBER = "customized_number";
        public final static String KEY_EDITABLE = "editable";
        public final static String KEY_NUMBER_ID = "number_id";
        public final static String KEY_RESULT = "need_result";

        public static final int MAX_NUMBER = 8;

        private SpeedDial () {
            //prevent to instance
        }
    }

    private interface SpeedDialColumns {
        String ACCOUNT_TYPE = "accountType";
        String DATA_ID = "data_id";
        String LOCATION = "location";
        String RAW_CONTACT_ID = "raw_contact_id";
        String RECORD_LOCATION = "recordLocation";
        String RECORD_NUMBER = "recordNumber";
    }

    public interface DefaultAction {
        String TABLE_NAME = "default_action";
    }

    public static class DefaultActionHelper {
        static String IS_DEFAULT_ACTION = ContactsContract.Data.DATA13;

        /**
         * Clears the flag on every data row in idList and then sets it on defaultActionId. Both
         * updates run in one applyBatch call. A null or empty list returns false without touching
         * the provider. The result is true only when the batch completes without exception.
         */
        static boolean resetIsDefaultAction(ContentResolver resolver, ArrayList<Long> idList, long defaultActionId) {
            if (idList == null || idList.size() == 0) {
                return false;
            }

            boolean useNone = false;
            // -1 is the sentinel for no default action. In that case only the clearing update
            // runs.
            if (defaultActionId == -1) {
                useNone = true;
            }

            int size = idList.size();
            StringBuffer sb = new StringBuffer();
            // Joins the ids with a space-comma separator and puts none after the last one. For [3,
            // 7, 9] the text becomes 3 ,7 ,9.
            for (int i = 0; i < size; i++) {
                long id = idList.get(i);
                if (i < size - 1) {
                    sb.append(id);
                    sb.append(" ,");
                } else {
                    sb.append(id);
                }
            }

            // Wraps the list into an IN clause. For [3, 7, 9] this gives _id IN ( 3 ,7 ,9 ).
            sb.insert(0, "_id IN ( ");
            sb.append(" ) ");

            boolean ret = false;

            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

            ContentValues values = new ContentValues();
            values.put(IS_DEFAULT_ACTION, 0);
            // The clearing update comes first in ops. Batch operations run in list order, so the
            // chosen row ends up with 1 even when it is also in idList.
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
            builder.withSelection(sb.toString(), null);
            builder.withValues(values);
            ops.add(builder.build());

            // For example, with idList [3, 7, 9] and default 7, rows 3 and 9 end at 0 and row 7
            // ends at 1.
            if (useNone == false) {
                ContentValues upValues = new ContentValues();
                upValues.put(IS_DEFAULT_ACTION, 1);
                ContentProviderOperation.Builder upBuilder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
                upBuilder.withSelection(ContactsContract.Data._ID + " = " + defaultActionId, null);
                upBuilder.withValues(upValues);
                ops.add(upBuilder.build());
            }

            // RemoteException and OperationApplicationException are caught and turned into a false
            // result. The caller cannot tell which one occurred.
            try {
                resolver.applyBatch(AUTHORITY, ops);
                ret = true;
            } catch (RemoteException e) {
            } catch (OperationApplicationException e) {
            }

            return ret;
        }
    }

    public static final class Diverted {
        public static final Uri DIVERTED_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "diverted");
    }

    public static final class IpDial implements BaseColumns {
        static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "ip_dial");
        static final String TABLE_NAME = "ip_dial";

        private IpDial() {
            //preventing to instance
        }
    }

    /** Aggregation exceptions table */
    public static final class Link {
        public static final long LINK_AUTO_RULE = 0L;
        public static final long LINK_MANUAL_RULE = 1L;
        public static final long LINK_NO_RULE = 2L;

        /**
         * The content:// style URI for general data operations.
         */
        static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
                "aggregation_exceptions_manual");
    }

    public static final class ThumbnailsSequence {
        static final String THUMBNAIL_EXTENSION = ".png";

        /**
         * The path to thumbnail files.
         */
        public static final String FILE_PREFIX = "/data/data/"
                + "com.android.providers.contacts" + "/files/thumbnail_photo_";

        public static final int EMPTY = 0;

        /**
         * This constant stands for the prefered thumbnail icon size
         */
        public static final int ICON_SIZE = 90;

        /**
         * This constant stands for the prefered QVGA thumbnail icon size
         */
        public static final int SIZE_QVGA = 40;

        /**
         * This constant stands for the prefered HVGA thumbnail icon size
         */
        public static final int SIZE_HVGA = 48;

        /**
         * This constant stands for the prefered HD thumbnail icon size
         */
        public static final int SIZE_HD = 90;

        /**
         * This constant stands for the prefered WVGA thumbnail icon size
         */
        public static final int SIZE_WVGA = 72;

        /**
         * This constant stands for the prefered FullHD thumbnail icon size
         */
        public static final int SIZE_FULLHD = 178;

        /**
         * This constant stands for the prefered QHD thumbnail icon size
         */
        public static final int SIZE_QHD = 72;

        /**
         * Built from the platform's AUTHORITY_URI with an encoded path segment. The resolver-based
         * loadThumbnail appends a thumbnail id to it and opens the result as a stream.
         */
        public static Uri THUMBNAIL_ASSET_URI = android.provider.ContactsContract.AUTHORITY_URI.buildUpon().appendEncodedPath("thumbnails_asset").build();

        /**
         * The table name in the database for thumbnails info
         */
        static final String TABLE_NAME = "thumbnails_sequence";

        /**
         * The content:// style URI for general data operator of thumbnails
         */
        static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /** The overlay icon */
        public static final String OVERLAY_ICON = "overlay_icon";

        public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/thumbnails_sequence";
        public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/thumbnails_sequence";

        public static final String CONTENT_ITEM_TYPE_RAW =
            "vnd.android.cursor.item/thumbnails_sequence-raw_contact";

        private ThumbnailsSequence() {
        }

        /**
         * return thumbnail file path
         */
        public static String getThumbnailName(long photo_id) {
            // The capacity allows 20 extra characters, enough for any long including the minus
            // sign, so the builder does not grow. For example, id 42 gives FILE_PREFIX followed by
            // 42.png.
            StringBuilder builder = new StringBuilder(
                    ThumbnailsSequence.FILE_PREFIX.length() + THUMBNAIL_EXTENSION.length() + 20);
            builder.append(ThumbnailsSequence.FILE_PREFIX);
            builder.append(photo_id);
            builder.append(THUMBNAIL_EXTENSION);
            return builder.toString();
        }

        /**
         * Same layout as getThumbnailName with a .jpg extension. loadThumbnail falls back to it
         * when the png file is absent.
         */
        private static String getJpgThumbnailName(long photo_id) {
            StringBuilder builder = new StringBuilder(
                    ThumbnailsSequence.FILE_PREFIX.length() + ".jpg".length() + 20);
            builder.append(ThumbnailsSequence.FILE_PREFIX);
            builder.append(photo_id);
            builder.append(".jpg");
            return builder.toString();
        }

        /**
         * Queries the thumbnails_sequence subpath under the platform Contacts URI, with the
         * contact id appended. For id 15, the path ends in contacts/thumbnails_sequence/15. The
         * caller must close the cursor.
         */
        public static Cursor getContactThumbnailCursor(long contact_id, ContentResolver resolver) {
            String[] photoProjection = new String[] {"photo_id"};
            Uri PhotoSearchURI = Uri.parse(android.provider.ContactsContract.Contacts.CONTENT_URI + "/"
                    + TABLE_NAME);
            PhotoSearchURI = ContentUris.withAppendedId(PhotoSearchURI, contact_id);

            return resolver.query(PhotoSearchURI, photoProjection, null, null, null);
        }

        /**
         * Same pattern under RawContacts, but with a null projection, so the provider decides
         * which columns come back and in what order.
         */
        static Cursor getRawcontactThumbnailCursor(long raw_contact_id, ContentResolver resolver) {
            Uri uri = Uri.parse(ContactsContract.RawContacts.CONTENT_URI + "/" + TABLE_NAME);
            uri = ContentUris.withAppendedId(uri, raw_contact_id);

            return resolver.query(uri, null, null, null, null);
        }

        /**
         * @param raw_contact_id
         * @param resolver
         */
        public static long loadRawContactThumbnailId(long raw_contact_id, ContentResolver resolver) {
            // Reads column 0 of the first row. Because the projection is null, this depends on the
            // provider returning the thumbnail id first. A missing cursor or empty result gives 0.
            long thumbnail_id = 0;
            Cursor cursor = getRawcontactThumbnailCursor(raw_contact_id, resolver);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    thumbnail_id = cursor.getLong(0);
                }
                cursor.close();
            }

            return thumbnail_id;
        }

        public static Bitmap loadRawContactThumbnail(long raw_contact_id, BitmapFactory.Options ops, ContentResolver resolver) {
            long thumbnail_id = loadRawContactThumbnailId(raw_contact_id, resolver);

            // A non-positive id returns null without opening any stream.
            if (thumbnail_id > 0) {
                return loadThumbnail(resolver, thumbnail_id, ops);
            } else {
                return null;
            }
        }

        /**
         * Same flow as loadRawContactThumbnail, but the id comes from the photo_id projection of
         * getContactThumbnailCursor. 0 or a negative id gives null.
         */
        public static Bitmap loadContactThumbnail(long contact_id, BitmapFactory.Options ops, ContentResolver resolver) {
            long thumbnail_id = 0;
            Cursor cursor = getContactThumbnailCursor(contact_id, resolver);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    thumbnail_id = cursor.getLong(0);
                }
                cursor.close();
            }

            if (thumbnail_id > 0) {
                return loadThumbnail(resolver, thumbnail_id, ops);
            } else {
                return null;
            }
        }

        /**
         * Loads the png thumbnail file, or the jpg one if the png file does not exist.
         * @param photo_id
         */
        public static Bitmap loadThumbnail(long photo_id, BitmapFactory.Options ops) {
            // Tries the png path first. Only when that file does not exist does it switch to the
            // jpg path. If neither exists, decodeFile returns null.
            File f = new File(getThumbnailName(photo_id));

            if (!f.exists()) {
                f = new File(getJpgThumbnailName(photo_id));
            }

            return loadImageFromFile(f.getPath(), ops);
        }

        /**
         * Loads the thumbnail through the thumbnails asset URI.
         * @param cr
         * @param id
         */
        public static Bitmap loadThumbnail(ContentResolver cr, long id, BitmapFactory.Options ops) {

            // The id is appended to THUMBNAIL_ASSET_URI. A FileNotFoundException from the provider
            // is turned into a null stream and then a null result.
            Uri uri = ContentUris.withAppendedId(THUMBNAIL_ASSET_URI, id);
            Bitmap bm = null;
            InputStream inputstream = null;
            try {
                inputstream = cr.openInputStream(uri);
            } catch (FileNotFoundException e) {
                inputstream = null;
            }

            if (inputstream != null) {
                // decodeStream returns null for data it cannot decode. The stream is closed after
                // decoding, and a failure to close still returns the decoded bitmap.
                bm = BitmapFactory.decodeStream(inputstream);
                try {
                    inputstream.close();
                } catch (IOException e) {
                    return bm;
                }
            } else {
                bm = null;
            }
            return bm;
        }

        /**
         * @param filename
         * @return the decoded bitmap, or null if the name is empty or decoding fails
         */
        public static Bitmap loadImageFromFile(String filename, BitmapFactory.Options recycleOps) {
            // TextUtils.isEmpty covers both null and the empty string, so neither reaches the
            // decoder.
            if (TextUtils.isEmpty(filename)) {
                return null;
            }

            return BitmapFactory.decodeFile(filename, recycleOps);
        }

        private static final boolean IS_QVGA = false;
        private static final boolean IS_WVGA = false;
        private static final boolean IS_QHD = false;
        private static final boolean IS_HD = false;
        private static final boolean IS_FULLHD = false;
        private static final int getThumbnailSize() {
            return ICON_SIZE;
        }
        public static final int getThumbnailSize(final Context context) {
            // Maps the screen class from Resolution.getResolution to a size. For example, FHD
            // gives SIZE_FULLHD, which is 178. NA and any unknown code both give SIZE_HD, which is
            // 90.
            final int resId = HtcContactsContract.Resolution.getResolution(context);
            switch(resId) {
            case HtcContactsContract.Resolution.FHD:
                return HtcContactsContract.ThumbnailsSequence.SIZE_FULLHD;
            case HtcContactsContract.Resolution.HD:
                return HtcContactsContract.ThumbnailsSequence.SIZE_HD;
            case HtcContactsContract.Resolution.QHD:
                return HtcContactsContract.ThumbnailsSequence.SIZE_QHD;
            case HtcContactsContract.Resolution.WVGA:
                return HtcContactsContract.ThumbnailsSequence.SIZE_WVGA;
            case HtcContactsContract.Resolution.HVGA:
                return HtcContactsContract.ThumbnailsSequence.SIZE_HVGA;
            case HtcContactsContract.Resolution.NA:
                return HtcContactsContract.ThumbnailsSequence.SIZE_HD;
            default:
                return HtcContactsContract.ThumbnailsSequence.SIZE_HD;
            }
        }
    }

    public static final class Intents {
        private Intents() {}

        /**
         * The item type plus ACTION_INSERT_OR_EDIT lets the user choose an existing contact or a
         * new one to receive the number.
         */
        public static Intent createUpdateNumberIntent(String number) {
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType("vnd.android.cursor.item/contact");
            intent.putExtra(Update.PHONE, number);
            return intent;
        }

        /**
         * Targets the platform Contacts URI, so the insert screen opens with the number already
         * filled in.
         */
        public static Intent createInsertNumberIntent(String number) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_INSERT);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(Update.PHONE, number);
            return intent;
        }

        /**
         * PHONE equals the platform's ContactsContract.Intents.Insert.PHONE key, which is why the
         * contact editor picks the number up. The class is an inner (non-static) class, but it
         * holds only a constant.
         */
        public class Update {
            static final String PHONE = "phone";
        }

        public static final class UI {
        }

        public static final String ACTION_SEARCH_COMPANY_DIRECTORY = "com.htc.intent.ACTION_SEARCH_COMPANY_DIRECTORY";
        public static final String ACTION_SEARCH_COMPANY_DIRECTORY_RESULT = "com.htc.intent.ACTION_SEARCH_COMPANY_DIRECTORY_RESULT";
    }

    public static final class HtcIntent {
        public static final class UI {
            public static final String EDIT_SPEED_DIAL = "com.htc.contacts.action.EDIT_SPEED_DIAL";
        }
    }

    public static final class Resolution {
        /**
         * Arbitrary codes returned by getResolution and switched on in getThumbnailSize. Their
         * values only need to stay distinct.
         */
        public static final int NA = 5000;
        public static final int HVGA = 5001;
        public static final int WVGA = 5002;
        public static final int QHD = 5003;
        public static final int HD = 5004;
        public static final int FHD = 5005;

        /**
         * getResolution compares against the width fields only. The heights are not read by the
         * code shown here.
         */
        public static class Hvga {
            public static final int width = 320;
            public static final int height = 480;
        }
        public static class Wvga {
            public static final int width = 480;
            public static final int height = 800;
        }
        public static class Qhd {
            public static final int width = 540;
            public static final int height = 960;
        }
        public static class Hd {
            public static final int width = 720;
            public static final int height = 1280;
        }
        public static class Fhd {
            public static final int width = 1080;
            public static final int height = 1920;
        }

        /**
         * Matches the short side of the screen against the known widths.
         */
        public static int getResolution(Context context) {
            // A null context or window manager gives NA. The result depends on the exact pixel
            // count of the screen's short side matching one of the five widths.
            if (null != context) {
                final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (null != wm) {
                    final Display display = wm.getDefaultDisplay();
                    // If display is null, dm keeps its zero fields, no width matches, and the
                    // method returns NA.
                    DisplayMetrics dm = new DisplayMetrics();
                    if (null != display) {
                        display.getMetrics(dm);
                    }
                    // Defaults to portrait when resources or the configuration are unavailable. In
                    // that case widthPixels is the side that gets compared.
                    boolean isPortrait = true;
                    final Resources resources = context.getResources();
                    if (resources != null) {
                        final Configuration configuration = resources.getConfiguration();
                        if (null != configuration) {
                            isPortrait = Configuration.ORIENTATION_PORTRAIT == configuration.orientation;
                        }
                    }
                    // Portrait compares widthPixels and landscape compares heightPixels, so both
                    // compare the short side. For example, 1080x1920 in portrait and 1920x1080 in
                    // landscape both give FHD.
                    if (isPortrait) {
                        if (Fhd.width == dm.widthPixels) {
                            return FHD;
                        } else if (Hd.width == dm.widthPixels) {
                            return HD;
                        } else if (Qhd.width == dm.widthPixels) {
                            return QHD;
                        } else if (Wvga.width == dm.widthPixels) {
                            return WVGA;
                        } else if (Hvga.width == dm.widthPixels) {
                            return HVGA;
                        }
                    } else {
                        if (Fhd.width == dm.heightPixels) {
                            return FHD;
                        } else if (Hd.width == dm.heightPixels) {
                            return HD;
                        } else if (Qhd.width == dm.heightPixels) {
                            return QHD;
                        } else if (Wvga.width == dm.heightPixels) {
                            return WVGA;
                        } else if (Hvga.width == dm.heightPixels) {
                            return HVGA;
                        }
                    }
                }
            }

            // Any short side that is not one of the five widths, such as 1440, ends here.
            return NA;
        }
    }

    public static class StatusUpdates {
        /**
         * Each value is 5 above the platform StatusUpdates presence of the same name. For example,
         * AVAILABLE is 5 and AVAILABLE_VIDEO is 10.
         */
        public static final int INVISIBLE_VIDEO = 6;
        public static final int AWAY_VIDEO = 7;
        public static final int IDLE_VIDEO = 8;
        public static final int DO_NOT_DISTURB_VIDEO = 9;
        public static final int AVAILABLE_VIDEO = 10;

        static Uri UPADTE_ICON_LABEL_CONENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
                "status_update_sn");

        /**
         * This method updates status info of all existing status updates
         *
         * @param packageName
         * @param statusLabel
         * @param statusIcon
         */
        public static void updateSNStatusLabelIcon(Context context,
                                                    String packageName,
                                                    int statusLabel,
                                                    int statusIcon) {

            // Counts this package's status rows whose label or icon differs from the new values.
            // An update runs only if at least one row is out of date. The package name is escaped
            // as an SQL literal.
            Cursor cursor = context.getContentResolver().query(
                                    ContactsContract.StatusUpdates.CONTENT_URI,
                                    new String[] {
                                                ContactsContract.StatusUpdates.STATUS_LABEL,
                                                ContactsContract.StatusUpdates.STATUS_ICON
                                            },
                                    new StringBuilder().append(ContactsContract.StatusUpdates.STATUS_RES_PACKAGE)
                                                        .append("=")
                                                        .append(DatabaseUtils.sqlEscapeString(packageName))
                                                        .append(" AND ")
                                                        .append("(")
                                                        .append(ContactsContract.StatusUpdates.STATUS_LABEL)
                                                        .append(" <> ")
                                                        .append(statusLabel)
                                                        .append(" OR ")
                                                        .append(ContactsContract.StatusUpdates.STATUS_ICON)
                                                        .append(" <> ")
                                                        .append(statusIcon)
                                                        .append(")")
                                                        .toString(),
                                    null,
                                    null);

            boolean shouldUpdate = false;

            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    shouldUpdate = true;
                    Log.d("DEBUG", "-----NEED UPDATE!");
                }
                cursor.close();
            }

            // Writes the new label and icon to every status row of the package, not just the stale
            // ones, through the separate update URI.
            if (shouldUpdate == true) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.StatusUpdates.STATUS_LABEL, statusLabel);
                values.put(ContactsContract.StatusUpdates.STATUS_ICON, statusIcon);

                context.getContentResolver().update(UPADTE_ICON_LABEL_CONENT_URI,
                                                    values,
                                                    ContactsContract.StatusUpdates.STATUS_RES_PACKAGE
                                                        + "="
                                                        + DatabaseUtils.sqlEscapeString(packageName),
                                                    null);
            }
        }
    }

    public static final class HtcEvent {
        /**
         * Nested under the data path, so event rows are data rows whose data1 to data14 columns
         * carry the fields named below.
         */
        static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.withAppendedPath(AUTHORITY_URI, "data"),
                "htc_events");

        /** The mime type of a {@link #CONTENT_URI} subdirectory of a single contact. */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/htc_event_v2";

        private HtcEvent() {
        }

        /**
         * Column mapping in order: data1 is the event's database id, data2 the type, data3 the
         * reference id, data4 and data5 the start and end times, and so on up to data14 for the
         * day of month.
         */
        public static final String EVENT_DB_ID = "data1";

        public static final String TYPE = "data2";

        /** The reference id field for an event. */
        public static final String DATA_REF_ID="data3";

        /** The start time of an event */
        public static final String START_TIME="data4";

        /** The end time of an event */
        public static final String END_TIME="data5";

        /** The title of an event. */
        public static final String TITLE="data6";

        /** A human presentable description */
        public static final String DESCRIPTION = "data7";

        /** Recurrence type */
        public static final String RECURRENCE_TYPE = "data8";

        /** Notification's time */
        public static final String NOTIFICATION_TYPE = "data9";

        /** Timezone */
        public static final String TIMEZONE = "data10";

        /** Is allday event */
        public static final String IS_ALL_DAY = "data11";

        /** Year */
        public static final String YEAR = "data12";

        /** Month */
        public static final String MONTH = "data13";

        /** Day of month */
        public static final String DAY_OF_MONTH = "data14";

        /**
         * Event type for HTC.
         */
        public static final int TYPE_BIRTHDAY = 1;
        public static final int TYPE_ANNIVERSARY = 2;
        public static final int TYPE_OTHER = 3;

        /**
         * Notification's type
         */
        public static final int NOTIFICATION_30_DAYS = 8; // 2^3

        /** Returns the string resource id of the event type label. */
        public static int getTypeResource(Integer type) {

            // Null is handled first because the switch below unboxes the Integer, and unboxing
            // null would throw.
            if (type == null) {
                return com.android.internal.R.string.eventTypeOther;
            }

            // Type 1 gives the birthday label and type 2 the anniversary label. Type 3 and any
            // other value give the other label, so unknown types still get text.
            switch (type) {
            case TYPE_BIRTHDAY:
                return com.android.internal.R.string.eventTypeBirthday;
            case TYPE_ANNIVERSARY:
                return com.android.internal.R.string.eventTypeAnniversary;
            case TYPE_OTHER:
                return com.android.internal.R.string.eventTypeOther;
            }
            return com.android.internal.R.string.eventTypeOther;
        }

        /**
         * Recurrence type
         */
        public static final int RECURRENCE_YEARLY = 6;
    }

    public static final class Picker {
        private Picker() {
        }

        public static final String EXTRA_RESULT_SELECTED_CONTACT_ID = "SELECTED_ID";
        public static final String EXTRA_RESULT_SELECTED_DATA_ID = "SELECTED_DATA_ID";
        public static final String EXTRA_RESULT_SELECTED_GROUP_TITLE = "SELECTED_GROUP_TITLE";

        public static final String ACCOUNT_MODE = "filter_account_mode";

        public static final String EXCLUDE_SIM_CONTACT ;
        public static final String PICK_SIM_CONTACT ;
        static {
            // The two clauses cover the same three types in opposite ways: <> joined by AND, and =
            // joined by OR. A row whose column is NULL matches neither, so it is in neither the
            // excluded set nor the picked set.
            EXCLUDE_SIM_CONTACT = " ( " + Contacts.EXT_ACCOUNT_TYPE + " <> " + DatabaseUtils.sqlEscapeString(ACCOUNT_TYPE_SIM) + " AND "
                 + Contacts.EXT_ACCOUNT_TYPE + " <> " + DatabaseUtils.sqlEscapeString(ACCOUNT_TYPE_RUIM) + " AND "
                 + Contacts.EXT_ACCOUNT_TYPE + " <> " + DatabaseUtils.sqlEscapeString(ACCOUNT_TYPE_SUBSIM)  + " ) ";
            PICK_SIM_CONTACT = " ( " + Contacts.EXT_ACCOUNT_TYPE + " = " + DatabaseUtils.sqlEscapeString(ACCOUNT_TYPE_SIM) + " OR "
                                                    + Contacts.EXT_ACCOUNT_TYPE + " = " + DatabaseUtils.sqlEscapeString(ACCOUNT_TYPE_RUIM) + " OR "
                                                    + Contacts.EXT_ACCOUNT_TYPE + " = " + DatabaseUtils.sqlEscapeString(ACCOUNT_TYPE_SUBSIM)  + " ) ";
        }

        public static final String PARAM_IN_GROUPS = "PARAM_IN_GROUPS";
        public static final String PARAM_WITH_GROUPS = "PARAM_WITH_GROUPS";
        public static final String PARAM_ATTRIBUTES = "PARAM_ATTRIBUTES";
        public static final String PARAM_ACCOUNT_TYPES = "PARAM_ACCOUNT_TYPES";

        // HTC added ACCOUNT_MODE types
        public static final int ACCOUNT_MODE_ALL = 0;
        public static final int ACCOUNT_MODE_SIM = 1;
        public static final int ACCOUNT_MODE_EXCLUDE_SIM = 2;
        public static final int ACCOUNT_MODE_EXCLUDE_READ_ONLY = 3;
        public static final int ACCOUNT_MODE_EXCLUDE_SIM_AND_READ_ONLY = 4;

        // Company directory search
        public static final String EXTRA_RESULT_COMPANY_RESULT_COLLEAGE_NAME = "colleage_name";
        public static final String EXTRA_RESULT_COMPANY_COLLEAGE_ADDRESS = "colleage_address";
    }

    public static final class PhoneLookup {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/phone_lookup";
        public static final String RAW_CONTACT_ID = "raw_contact_id";
        public static final String STATUS_UPDATE_ID = "status_update_id";

        private PhoneLookup() {
        }
    }

    public static final class Suggestion {
        public static final String TABLE_NAME = "suggestion";

        /**
         * The content:// style URI for general operation of suggestions
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /* first raw_contact id from suggestion */
        public static final String RAW_CONTACT_ID1 = "raw_contact_id1";

        /* second raw_contact id from of suggestion */
        public static final String RAW_CONTACT_ID2 = "raw_contact_id2";

        /** removed from suggestion */
        public static final String REMOVED = "removed";

        public static final String MERGE_CONTACT_COMPLETE = "com.htc.intent.action.CONTACT_MERGE_COMPLETE";

        private Suggestion() {
        }
    }

    public static final class SuggestException {
        static final String TABLE_NAME = "suggest_exception";

        /**
         * The content:// style URI for general operation of suggest exception
         */
        static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final String FILTER_DIRECTORY = "suggest_filter";

        private SuggestException() {
        }
    }

    public static final class EventInstance implements BaseColumns, EventInstanceColumns {

        public static final String TABLE_NAME = "event_instance";

        /**
         * The content:// style URI for general operation of event instances
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * The content URI for querying reminder with range info.
         */
        public static final Uri WITH_RANGE_CONTENT_URI =
                Uri.withAppendedPath(EventInstance.CONTENT_URI, "with_range");

        /**
         * The event's instance without read status.
         */
        public static final int STATUS_UNREAD = 0;

        public static final int NOTIFY_PEOPLE_INDICATOR = 1;

        public static final int NOTIFY_STATUS_BAR = 0;

        private EventInstance () {
        }
    }

    private interface EventInstanceColumns {

        /**
         * Reference id of the event.
         */
        String DATA_REF_ID = "data_ref_id";

        /**
         * Time stamp of event.
         */
        String TIME = "time";

        /**
         * The read indicator
         */
        String IS_READ = "is_read";

        /**
         * The location of notification
         */
        String NOTIFY_LOCATION = "notify_location";
    }

    /**
     * Adds nothing of its own. It makes the package-private static resetIsDefaultAction reachable
     * as Email.resetIsDefaultAction, and Phone below does the same.
     */
    public static final class Email extends DefaultActionHelper {

    }

    public static final class Phone extends DefaultActionHelper {

    }

    public static final class UnknownContact {
        private UnknownContact() {
        }

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "unknown");
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/unknown";
    }

    public static final class HtcStructuredName {
        private HtcStructuredName() {
        }
    }

    public static final class ExtGoogleEvent {
        public static final String MILLIONS = ContactsContract.Data.DATA12;
    }

    public static final class Frequency {
       /**
        * Event kinds passed as the type value to markFrquency. Each kind gets its own code from 1
        * to 6.
        */
       public static final int OUTGOING_CALL = 1;
       public static final int INCOMING_CALL = 2;
       public static final int OUTGOING_MSG = 3;
       public static final int INCOMING_MSG = 4;
       public static final int OUTGOING_MAIL = 5;
       public static final int INCOMING_MAIL = 6;

       public static final String TYPE = "type";
       public static final String TIMES = "times";
       public static final String KEY_DATA_ID = "data_id";
       public static final String ID = "_id";
       public static final String RAW_CONTACT_ID = "raw_contact_id";

       public static final int MAX_FREQUENT_LIST_LIMIT = 18;
       private static final Uri UPDATE_URI = Uri.withAppendedPath(AUTHORITY_URI,
            "frequency/update");

       /**
        * Sends a single update to UPDATE_URI with no selection. The data id, type and raw contact
        * id travel only in the values, for the provider to interpret.
        */
       static void markFrquency(ContentResolver resolver, int type, long dataId, long rawContactId) {
           ContentValues values = new ContentValues();
           values.put(KEY_DATA_ID, dataId);
           values.put(TYPE, type);
           values.put(RAW_CONTACT_ID, rawContactId);
           resolver.update(UPDATE_URI, values, null, null);
       }

       /** A message type of 0 counts as outgoing, any other as incoming. */
       public static void markAsFromMsg(ContentResolver resolver, int msgType, long dataId, long rawContactId) {
           // A message type of exactly 0 becomes OUTGOING_MSG (3). Every other value, including
           // negatives, becomes INCOMING_MSG (4).
           Frequency.markFrquency(resolver, msgType == 0 ? OUTGOING_MSG : INCOMING_MSG, dataId, rawContactId);
       }

       public static void applyBatchReset(ContentResolver resolver, int type, ArrayList<Long> contactIds) {
           ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
           // Each contact gets its own delete URI. For contact 15 and type 1, the path becomes
           // /frequency/reset/15/type/1 under AUTHORITY_URI. Locale.US keeps the digits ASCII.
           String baseURIString = AUTHORITY_URI.toString() + "/frequency/reset/%d/type/%d";
           for(long contactId: contactIds) {
               Uri uri = Uri.parse(String.format(Locale.US, baseURIString, contactId, type));
               ops.add(ContentProviderOperation.newDelete(uri).build());
           }
           // All deletes go in one applyBatch call. RemoteException and
           // OperationApplicationException are caught and dropped, so the method returns normally
           // whether or not the reset happened.
           try {
            resolver.applyBatch(AUTHORITY, ops);
        } catch (RemoteException e) {
        } catch (OperationApplicationException e) {
        }
       }
    }
}
