/*
 * Stand-in for the maker's additions to the SMS/MMS provider contract android.provider.Telephony,
 * which Android 15 lacks. The extra tables get Uris under the provider's own authorities, named
 * here for the stand-in; message helpers write the row into the given table with the extra
 * columns (service center, sim_slot, subscription, index on SIM, callback, priority), a message
 * given no read flag (the phone's own: sent, outbox) as read. The maker's thread id of a recipient
 * set is the mms-sms thread id of that set (Telephony.Threads.getOrCreateThreadId); that of a
 * thread is the one of the recipients the mms-sms provider keeps for it (recipient_address of
 * content://mms-sms/conversations?simple=true, joined by ";"), 0 for an unknown thread. A display
 * address is the name that phone_lookup answers for the number, else the number.
 */
package android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class TelephonyVendor {
    private TelephonyVendor() {
    }

    private static Uri uri(String text) {
        return Uri.parse(text);
    }

    public static final class Carriers {
        public static final Uri CDMA_CONTENT_URI = uri("content://telephony/carriers/cdma");
        public static final Uri SLOT1_GSM_CONTENT_URI = uri("content://telephony/carriers/slot1/gsm");
        public static final Uri SLOT2_GSM_CONTENT_URI = uri("content://telephony/carriers/slot2/gsm");
        public static final Uri SLOT1_CDMA_CONTENT_URI = uri("content://telephony/carriers/slot1/cdma");
        public static final Uri GSM_CONTENT_URI = uri("content://telephony/carriers/gsm");
    }

    public static final class Mms {
        public static final Uri SCRAP_SPACE_CONTENT_URI = uri("content://mms/scrapSpace");

        public static String getDisplayAddress(Context context, String address) {
            Cursor c = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(address)), new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
            if (c == null) return address;
            try {
                return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : address;
            } finally {
                c.close();
            }
        }
    }

    public static final class Sms {
        /** Writes one message row into uri: the common columns, then the given extra ones. */
        public static Uri addMessage(ContentResolver resolver, Uri uri, String address, String body, String subject,
                Long date, Boolean read, Integer status, ContentValues extra) {
            ContentValues values = new ContentValues();
            values.put(Telephony.TextBasedSmsColumns.ADDRESS, address);
            values.put(Telephony.TextBasedSmsColumns.BODY, body);
            values.put(Telephony.TextBasedSmsColumns.SUBJECT, subject);
            if (date != null) values.put(Telephony.TextBasedSmsColumns.DATE, date);
            values.put(Telephony.TextBasedSmsColumns.READ, read == null || read ? 1 : 0);
            if (status != null) values.put(Telephony.TextBasedSmsColumns.STATUS, status);
            if (extra != null) values.putAll(extra);
            return resolver.insert(uri, values);
        }

        public static ContentValues extra(Long subId, String serviceCenter, Integer simId, Integer indexOnSim) {
            ContentValues values = new ContentValues();
            if (subId != null) values.put(Telephony.TextBasedSmsColumns.SUBSCRIPTION_ID, subId);
            if (serviceCenter != null) values.put(Telephony.TextBasedSmsColumns.SERVICE_CENTER, serviceCenter);
            if (simId != null) values.put("sim_slot", simId);
            if (indexOnSim != null) values.put("index_on_sim", indexOnSim);
            return values;
        }

        /** The extra columns with the caller's own values on top. */
        public static ContentValues extra(Long subId, String serviceCenter, Integer simId, Integer indexOnSim,
                ContentValues data) {
            ContentValues values = extra(subId, serviceCenter, simId, indexOnSim);
            if (data != null) values.putAll(data);
            return values;
        }

        public static int deliveryStatus(boolean deliveryReport) {
            return deliveryReport ? Telephony.TextBasedSmsColumns.STATUS_PENDING
                    : Telephony.TextBasedSmsColumns.STATUS_NONE;
        }

        public static boolean saveDraft(ContentResolver resolver, Uri uri, String body) {
            ContentValues values = new ContentValues();
            values.put(Telephony.TextBasedSmsColumns.BODY, body);
            values.put(Telephony.TextBasedSmsColumns.DATE, System.currentTimeMillis());
            return resolver.update(uri, values, null, null) > 0;
        }

        public static int addCallbackAndPriority(ContentResolver resolver, String callback, int priority, Uri uri) {
            ContentValues values = new ContentValues();
            values.put("callback_number", callback);
            values.put("priority", priority);
            return resolver.update(uri, values, null, null);
        }
    }

    public static final class Threads {
        public static final Uri CONTENT_V2_URI = uri("content://mms-sms/conversations/v2");
        public static final Uri OBSOLETE_THREADS_V2_URI = uri("content://mms-sms/conversations/obsolete/v2");
    }

    public static final class MmsSms {
        public static final Uri CONTENT_V2_URI = uri("content://mms-sms/v2");
        public static final Uri CONTENT_CONVERSATIONS_V2_URI = uri("content://mms-sms/conversations/v2");
        public static final Uri CONTENT_UNDELIVERED_V2_URI = uri("content://mms-sms/undelivered/v2");
        public static final Uri CONTENT_DRAFT_LIST_URI = uri("content://mms-sms/draft");
        public static final Uri CONTENT_SEARCH_URI = uri("content://mms-sms/search");
        public static final Uri CONTENT_CONVERSATION_BY_ADDRESS_URI = uri("content://mms-sms/conversations/address");
    }

    public static final class HtcMessages {
        public static final Uri CONTENT_URI = uri("content://htcmsgs");
        public static final String DEFAULT_SORT_ORDER = "date DESC";
    }

    public static final class HtcVvm {
        public static final Uri CONTENT_URI = uri("content://vvm");
        public static final Uri VVM_ID_CONTENT_URI = uri("content://vvm/vvm_id");
        public static final Uri SYNC_CONTENT_URI = uri("content://vvm/sync");
    }

    public static final class HTCMessageUtil {
        public static final Uri CONTENT_URI = uri("content://htcmsgutil");
    }

    public static final class HtcCmas {
        public static final Uri CONTENT_URI = uri("content://cmas");
    }

    public static final class HtcThreads {
        public static final Uri CONTENT_URI = uri("content://htcthreads");
        public static final Uri CONTACTBASE_URI = uri("content://htcthreads/contactbase");
        public static final Uri THREAD_CONTENT_URI = uri("content://htcthreads/thread");
        public static final Uri CONTACTBASE_THREAD_URI = uri("content://htcthreads/contactbase/thread");

        public static long getHtcThreadId(Context context, long threadId) {
            Cursor c = context.getContentResolver().query(Telephony.Threads.CONTENT_URI.buildUpon()
                    .appendQueryParameter("simple", "true").build(), new String[] { "recipient_address" }, "_id=?",
                    new String[] { String.valueOf(threadId) }, null);
            if (c == null) return 0;
            try {
                return c.moveToFirst() ? getHtcThreadId(context,
                        new HashSet<String>(Arrays.asList(c.getString(0).split(";"))), false) : 0;
            } finally {
                c.close();
            }
        }

        public static long getHtcThreadId(Context context, String number, boolean groupContact) {
            return getHtcThreadId(context, Collections.singleton(number), groupContact);
        }

        public static long getHtcThreadId(Context context, Set<String> recipients, boolean groupContact) {
            return Telephony.Threads.getOrCreateThreadId(context, recipients);
        }
    }

    /** A contact's name and photo as the message list shows it. */
    public static class namephoto {
        public Bitmap mBitmap;
        public String mName;
        public long mPersonId;
        public boolean isFromSIM;
    }
}
