package com.htc.util.mail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.htc.util.mail.util.BaseStone;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Object represents MailMessage; provide methods to interact with mail message.
 */
public class MailMessage {
    
    private static final boolean DEBUG = MailManager.MAIL_OBJ_DEBUG;
    private static final String TAG = "MailObject.MailMessage";
    
    public static final int GET_STRING_FIRST_SIZE_3LINES = 5000;
    public static final int GET_STRING_MAX_SIZE_3LINES = 1048576;
    public static final int STRING_SATISFY_SIZE_3LINES = 500;
    public static final int SAVE_MAIL_TEXT_SIZE_3LINES = 200;
    
    public static final int GET_STRING_FIRST_SIZE = 5000;
    public static final int GET_STRING_MAX_SIZE = 1048576;
    public static final int STRING_SATISFY_SIZE = 500;
    public static final int SAVE_MAIL_TEXT_SIZE = 320; 
    
    private static final int MAIL_BODY_TYPE_UNKNOWN = -1;
    private static final int MAIL_BODY_TYPE_PLAIN_TEXT = 0;
    private static final int MAIL_BODY_TYPE_HTML = 1;

    private static final int RETRY_COUNT = 5;
    
    /**
     * Define the filter priority;
     */
    public static final int MAIL_PRIORITY_FILTER_NO_FILTERING = 0;
    /**
     * Filter priorities are single bits, so they combine, e.g. LOW | HIGH = 5. Note they differ
     * from the MAIL_PRIORITY_* values below: normal is 2 here but 1 there.
     */
    public static final int MAIL_PRIORITY_FILTER_LOW = 1;
    public static final int MAIL_PRIORITY_FILTER_NORMAL = 2;
    public static final int MAIL_PRIORITY_FILTER_HIGH = 4;
    
    /**
     * The mail priorities.
     */
    public static final int MAIL_PRIORITY_LOW = 0;
    public static final int MAIL_PRIORITY_NORMAL = 1;
    public static final int MAIL_PRIORITY_HIGH = 2;
    
    /**
     * The mail read status filter; 
     */
    public static final int MAIL_READ_STATUS_NO_FILTERING = -1;
    /**
     * -1 disables read-status filtering; 0 selects read and 1 unread messages.
     */
    public static final int MAIL_READ_STATUS_READED = 0;
    public static final int MAIL_READ_STATUS_UNREADED = 1;
    
    /**
     * Define the filter mode:
     */
    public static final int FILTER_QUERY_PERIOD = 0x01;
    /**
     * The filter modes are distinct bits (1, 2, 4, 8, 16) meant to be OR-ed, e.g. PERIOD |
     * PRIORITY = 17.
     */
    public static final int FILTER_QUERY_READ_STATUS = 0x01 << 1;
    public static final int FILTER_QUERY_RECIPIENT = 0x01 << 2;
    public static final int FILTER_QUERY_ORIGINATOR = 0x01 << 3;
    public static final int FILTER_QUERY_PRIORITY = 0x01 << 4;
    
     /**
     * The mail send out explicit; 
     */
    public static final int MAIL_SEND_TYPE_TO = 0;
    public static final int MAIL_SEND_TYPE_CC = 1;
    public static final int MAIL_SEND_TYPE_BCC = 2;
    
    /**
    * Define the mail rfc value Integer;
    */
    public static final int Rfc2822_READ = 1;
    
    private int mMessageSize = 0;
    private String mSubjtype = null;
    private String mSubject = null;
    private String mBody = null;
    /**
     * Stays unknown until a body is loaded or the message is saved.
     */
    private int mMailBodyType = MAIL_BODY_TYPE_UNKNOWN;
    
    private Context mContext = null;

    /**
     * -1 means not yet assigned; a saved message gets its id in saveMail.
     */
    private long mAccountId = -1;
    private long mFolderId = -1;
    private long mMessageId = -1;
    private int mFlag;

    private boolean mIsReaded;

    private String mSenderName = null;
    private String mSenderAddress = null;
    private int mAttachmentIncluted;
    /**
     * Set to true for received mail and false for mail being composed; each mutator or
     * received-only getter checks it and throws on the wrong kind.
     */
    private boolean mIsForRead = true;
    
    private int mPriority;
    
    private Date mTime;

    private Attachment[] mAttachments = null;

    private ArrayList<String> mToAddresses = null;

    private ArrayList<String> mCcAddresses = null;

    private ArrayList<String> mBccAddresses = null;

    /**
     * The address lists are cloned, so later changes by the caller do not reach this message. Null
     * lists become empty ones, so address methods never see null until release().
     */
    protected MailMessage(Context context, long accountId, long folderId,
            long messageId, String senderName, String senderAddress, ArrayList<String> toAddresslist,
            ArrayList<String> ccAddresslist, ArrayList<String> bccAddresslist, String subjType, String subject,
            String body, boolean isRead, int flag, int priority, int size, int attachment, Date time) {
        mContext = context;
        mIsForRead = true;

        mAccountId = accountId;
        mFolderId = folderId;
        mMessageId = messageId;
        mSenderName = senderName;
        mSenderAddress = senderAddress;
        if (toAddresslist != null) {
            mToAddresses = (ArrayList<String>) toAddresslist.clone();
        }
        if (ccAddresslist != null) {
            mCcAddresses = (ArrayList<String>) ccAddresslist.clone();
        }
        if (bccAddresslist != null) {
            mBccAddresses = (ArrayList<String>) bccAddresslist.clone();
        }

        mSubjtype = subjType;
        mSubject = subject;
        mBody = body;
        mIsReaded = isRead;
        mFlag = flag;
        mPriority = priority;
        mMessageSize = size;
        mAttachmentIncluted = attachment;
        mTime = time;

        if (mToAddresses == null) {
            mToAddresses = new ArrayList<String>();
        }

        if (mCcAddresses == null) {
            mCcAddresses = new ArrayList<String>();
        }

        if (mBccAddresses == null) {
            mBccAddresses = new ArrayList<String>();
        }
    }

    /**
     * Create an object of MailMessage for sending out.
     * 
     * @param context
     * @param accountId
     * @return
     */
    public static MailMessage buildMessageForSend(Context context, long accountId) {
        // The combined account id is replaced by the default account id, so the message belongs to
        // a real account.
        if (MailManager.getCombinedAccountId() == accountId) {
            accountId = MailManager.getInstance(context).getDefaultAccountId();
        }
        // Folder and message ids are -1 until saved, and priority 1 is MAIL_PRIORITY_NORMAL. The
        // time is null, and getMessageTime() throws for sending mail anyway.
        MailMessage msg = new MailMessage(context, accountId, -1, -1, null, null, null, null, null, null,
                null, null, false, 0, 1, 0, 0, null);
        // This is the only place that clears mIsForRead. It enables the setters and address edits,
        // and makes the received-mail getters throw.
        msg.mIsForRead = false;
        return msg;
    }
    
    /**
     * Joins entries with ", ", so ["a@x", "b@y"] gives "a@x, b@y". Null or empty lists give "",
     * which keeps this working after release().
     */
    private String buildAddressString(ArrayList<String> list) {
        if (list == null) {
            return "";
        }
        
        if (list.size() == 0) {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        // Stopping one short of the end avoids a trailing separator.
        for (int i = 0; i < (size - 1); i++) {
            sb.append(list.get(i)).append(", ");
        }
        sb.append(list.get(size - 1));
        return sb.toString();
    }

    /**
     * Add an address to current mail.
     * 
     * @param reciptient
     * @param address
     * @throws Exception
     */
    public void addAddress(int reciptient, String address) throws Exception {
        // Unknown recipient types are ignored silently, and duplicates are kept because the list
        // accepts repeats.
        if (mIsForRead) {
            throw new Exception("Read only, can't add address");
        }
        if (reciptient == MailMessage.MAIL_SEND_TYPE_TO) {
            mToAddresses.add(address);
        } else if (MailMessage.MAIL_SEND_TYPE_CC == reciptient) {
            mCcAddresses.add(address);
        } else if (MailMessage.MAIL_SEND_TYPE_BCC == reciptient) {
            mBccAddresses.add(address);
        }
    }

    /**
     * Adding attachments is not supported; only checks that the mail is writable.
     * 
     * @param attachment the Attachment need to attach
     * @throws Exception
     */
    public void addAttachment(Attachment attachment) throws Exception {
        if (mIsForRead) {
            throw new Exception("Read only, attachment can't be added.");
        }
       
    }

    /**
     * Delete an address from current mail instance
     * 
     * @param reciptient
     * @param address
     * @throws Exception
     */
    public void deleteAddress(int reciptient, String address) throws Exception {
        // ArrayList.remove(Object) drops only the first matching entry.
        if (mIsForRead) {
            throw new Exception("Read only, can't delete address on mail retrieving.");
        }
        if (reciptient == MailMessage.MAIL_SEND_TYPE_TO) {
            mToAddresses.remove(address);
        } else if (MailMessage.MAIL_SEND_TYPE_CC == reciptient) {
            mCcAddresses.remove(address);
        } else if (MailMessage.MAIL_SEND_TYPE_BCC == reciptient) {
            mBccAddresses.remove(address);
        }
    }

    /**
     * Removing attachments is not supported; only checks that the mail is writable.
     * 
     * @param attachment the Attachment which need to be removed
     * @throws Exception
     */
    public void deleteAttachment(Attachment attachment) throws Exception {
        if (mIsForRead) {
            throw new Exception("Read only, attachment can't be deleted.");
        }
    }

    /**
     * Downloading attachments is not supported; only checks that the mail is a received one.
     * 
     * @param offset the offset
     * @param nexttag the next tag
     * @param l the asynchronous loading callback
     * @throws Exception
     */
    public void downloadAttachment(int offset, String nexttag, IMailMessageListener l)
            throws Exception {
        if (mIsForRead == false) {
            throw new Exception("It's not applicable for sending mail.");
        }
       
    }

    /**
     * Query the account
     * 
     * @return MailAccount object which contains the detail information. 
     */
    public MailAccount getAccount() {
        return MailManager.getInstance(mContext).getAccount(mAccountId);
    }

    /**
     * Query the account ID, already used when constructed.
     * 
     * @return long value, if not exist, return -1
     */
    public long getAccountId() {
        return mAccountId;
    }

    /**
     * An unknown type yields "", whereas getAddresses() throws for the same input.
     */
    public String getAddressString(int addresstype) {
        if (addresstype == MailMessage.MAIL_SEND_TYPE_TO) {
            return buildAddressString(mToAddresses);

        } else if (MailMessage.MAIL_SEND_TYPE_CC == addresstype) {
            return buildAddressString(mCcAddresses);
        } else if (MailMessage.MAIL_SEND_TYPE_BCC == addresstype) {
            return buildAddressString(mBccAddresses);
        }

        return "";
    }

    /**
     * The internal list itself is returned, so changes made through it alter this message even
     * when it is read-only. After release() it is null.
     */
    public ArrayList<String> getAddresses(int addresstype) {
        if (addresstype == MailMessage.MAIL_SEND_TYPE_TO) {
            return mToAddresses;

        } else if (MailMessage.MAIL_SEND_TYPE_CC == addresstype) {
            return mCcAddresses;
        } else if (MailMessage.MAIL_SEND_TYPE_BCC == addresstype) {
            return mBccAddresses;
        }

        throw new IllegalArgumentException("not avaliable type");
    }

    /**
     * Query the attachments in this email.
     * 
     * @return The Attachment array.
     */
    public Attachment [] getAttachments() {
        return mAttachments;
    }

    /**
     * Return the sum of all attachment sizes in Byte; always 0.
     * 
     * @return the sum of all the attachments size.
     */
    public int getAttachmentsSize() {
        int size = 0;
        return size;
    }

    /**
     * For received mail the body is loaded once and cached. getMailBody never returns null, so an
     * empty body is not queried again. Sending mail returns "" until setBody is called.
     */
    public String getBody() {
        if (mBody == null && mIsForRead == true) {
            mBody = getMailBody(); 
        }
        
        if(mBody == null) {
            return "";
        } else {
            return mBody;
        }
    }

    public long getFolderId() {
        return mFolderId;
    }
    
    /**
     * Same as getMessageId().
     */
    public long getId() {
        return mMessageId;
    }
    
    /**
     * Returns the mail body.
     * @return the mail body
     */
    public String getMailBody() {
        return getMailBody(GET_STRING_MAX_SIZE);
    }
    
    public String getMailBody3Lines() {
        return getMailBody3Lines(GET_STRING_MAX_SIZE);
    }
    
    /**
     * Sorting by _mimetype puts a text/html part before text/plain, so when both exist the HTML
     * part is read. Either way <br> becomes a space and the text is converted to plain text, so
     * the body type is always recorded as plain text. The size limit is applied inside the query,
     * so at most about GET_STRING_MAX_SIZE (1048576) characters come back.
     */
    private String getMailBody(int size) {
        String body = "";
        ContentResolver resolver = mContext.getContentResolver();
        String[] projection = new String[] {
                "substr(_text, 0, " + size + ")", "_mimetype"
            };
        long messageId = mMessageId;
        String selection = "_message=" + messageId;
        selection += " AND ( _mimetype='text/plain' OR _mimetype='text/html' )";

        Cursor cursor = resolver.query(MailUtils.sPartsURI, projection, selection, null,
                "_mimetype");
        // With no matching part the result is "" and mMailBodyType keeps its old value. Any
        // exception during conversion is caught, so the cursor is still closed below.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                String text = cursor.getString(0);
                if (text == null) {
                    text = "";
                }
                text = text.replace("<br>", " ");
                text = MailUtils.convertHTMLtoPlainText(text);
                body = text;
                mMailBodyType = MAIL_BODY_TYPE_PLAIN_TEXT;
            } catch (Exception e) {
                e.printStackTrace();
                body = "";
            }
        }
        
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return body;
    }

    private String getMailBody3Lines(int size) {
        String body = "";
        ContentResolver resolver = mContext.getContentResolver();
        String[] projection = new String[] {
                "substr(_text, 0, " + size + ")", "_mimetype"
            };
        long messageId = mMessageId;
        String selection = "_message=" + messageId;
        selection += " AND ( _mimetype='text/plain' OR _mimetype='text/html' )";

        Cursor cursor = resolver.query(MailUtils.sPartsURI, projection, selection, null,
                "_mimetype");
        if (cursor != null && cursor.moveToFirst()) {
            try {
                String text = cursor.getString(0);
                if (text == null) {
                    text = "";
                }
                text = text.replace("<br>", " ");
                text = MailUtils.convertHTMLtoPlainText(text);
                body = text;
                mMailBodyType = MAIL_BODY_TYPE_PLAIN_TEXT;
            } catch (Exception e) {
                e.printStackTrace();
                body = "";
            }
        }
        
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return body;
    }

    /**
     * Return the mail status.
     * 
     * @return
     */
    public Status getMailStatus() {
        // The Status is a snapshot; a later setMessageReaded() does not change an instance already
        // returned.
        Status status = new Status();
        status.mFlag = mFlag;
        status.mIsUnread = !mIsReaded;
        return status;
    }

    /**
     * Returns the mail message ID related to current object. 
     * 
     * @return
     */
    public long getMessageId() {
        return mMessageId;
    }

    /**
     * Get the message's received time.
     * 
     * @return The received time of the message
     */
    public Date getMessageTime() throws Exception {
        if (mIsForRead == false) {
            throw new Exception("It's not applicable for sending mail");
        }
        return mTime;
    }

    /**
     * Get mail's Priority.
     * 
     * @return
     */
    public int getPriority() {
        return mPriority;
    }
    
    /**
     * Query the email address of sender.
     * 
     * @return the email address of sender.
     */
    public String getSenderAddress() {
        if (mSenderAddress == null) {
            return "";
        } else {
            return mSenderAddress;
        }
    }

    /**
     * Query the name of sender.
     * 
     * @return
     */
    public String getSenderName() {
        if (mSenderName == null) {
            return "";
        } else {
            return mSenderName;
        }
    }
    
    /**
     * Returns the sender name, or the sender address if the name is empty or null.
     * 
     * @return
     */
    public String getSenderNameOrAddress() {
        // An empty name falls back to the address, and "" comes back when neither is present.
        if (mSenderName != null && mSenderName.length() != 0) {
            if(mSenderName == null) {
                return "";
            } else {
                return mSenderName;
            }
        }

        if (mSenderAddress == null) {
            return "";
        } else {
            return mSenderAddress;
        }
    }

    /**
     * Returns the message size.
     * 
     * @return the size of mail.
     */
    public int getSize() {
        return mMessageSize;
    }

    /**
     * Returns the subject of the mail.
     * 
     * @return
     */
    public String getSubject() {
        if (mSubject == null) {
            return "";
        } else {
            return mSubject;
        }
    }

    /**
     * Returns the subject type of mail message.
     * 
     * @return the mimetype of subject
     */
    public String getSubjectType() {
        if (mSubjtype == null) {
            return "";
        } else {
            return mSubjtype;
        }
    }

    /**
     * Returns the read status of message.
     * 
     * @return the read status.
     * @throws Exception
     */
    public boolean isMessageReaded() throws Exception {
        if (mIsForRead == false) {
            throw new Exception("Message read status is not applicable for sending mail");
        }
        return mIsReaded;
    }
    
    /**
     * Return the mail body is plain text or not.
     * 
     * @return
     */
    public boolean isPlainText() {
        // For received mail this triggers a body load only to set the type; the loaded text is not
        // kept in mBody. If no text part exists, the type stays unknown, the result is false, and
        // every call queries again.
        if (mMailBodyType == MAIL_BODY_TYPE_UNKNOWN && mIsForRead) {
            getMailBody();       
        }
        if (mMailBodyType == MAIL_BODY_TYPE_PLAIN_TEXT) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Call the release function to destroy the current MailMessage object.
     */
    public void release() {
        // Address lists become null here, so release() should be the last call; later address
        // edits would dereference null.
        if (mAttachments != null) {
            for (Attachment a : mAttachments) {
                a.release();
            }
            mAttachments = null;
        }

        if (mToAddresses != null) {
            mToAddresses.clear();
            mToAddresses = null;
        }

        if (mCcAddresses != null) {
            mCcAddresses.clear();
            mCcAddresses = null;
        }

        if (mBccAddresses != null) {
            mBccAddresses.clear();
            mBccAddresses = null;
        }
    }

    /**
     * Save the MailMessage to the out box.
     * 
     * @return the Uri of the saved part, or null if there is no recipient or saving failed
     */
    public Uri saveMailToOutBox() {
        // Only To recipients count. A message with only Cc or Bcc is not queued, while a draft is
        // saved with no recipients at all.
        if (mToAddresses == null || mToAddresses.size() == 0) {
            return null;
        }
        return saveMail(false);
    }

    public Uri saveMailtoDraft() {
        
        return saveMail(true);
    }

    private Uri saveMail(boolean isSaveAsDraft) {
        MailAccount account = getAccount();
        
        // A combined account cannot own a message, so the default account supplies the sender
        // fields, _account and the mailbox ids.
        if (account.isCombinedAccount()) {
            account = MailManager.getInstance(mContext).getDefaultAccount();
        }
        String to = getAddressString(MAIL_SEND_TYPE_TO);
        String cc = getAddressString(MAIL_SEND_TYPE_CC);
        String bcc = getAddressString(MAIL_SEND_TYPE_BCC);
        
        ContentValues values = new ContentValues();
        values.put("_uid", (String)null);
        values.put("_from", account.getName());
        values.put("_fromEmail", account.getEmailAddress());
        values.put("_subject", getSubject());
        values.put("_to", to);
        values.put("_cc", cc);
        values.put("_bcc", bcc);
        values.put("_account", account.getId());
        values.put("_flags", 0);
        values.put("_read", 0);
        values.put("_date", System.currentTimeMillis() / 1000);
        values.put("_internaldate", System.currentTimeMillis());

        if (isSaveAsDraft) {
            values.put("_mailboxId", account.getDraftFolderId());

        } else {
            values.put("_mailboxId", account.getOutFolderId());
            // Only outbox messages get a retry count; drafts are not sent.
            values.put("_retryCount", RETRY_COUNT);
        }

        // A random UUID makes every saved message id unique, even for identical content.
        values.put("_messageid", UUID.randomUUID().toString()
                + "@mail.android.example");
        values.put("_sync", 0);
        values.put("_local", "1");

        values.put("_importance", getPriority());

        // Build the conversation group
        long[] groupPseudo = new long[1];
        // groupPseudo is a one-element out-parameter. Its slot is stored whether or not the call
        // wrote it, so it defaults to 0.
        String references = BaseStone.getReferencesFromID(getSubject(), -1);
        if (references != null) {
            values.put("_references", references);
        }
        String selfGroupId = BaseStone.getGroupID_Send(mContext, account.getName(), to, getSubject(),
                cc, bcc, references, -1, groupPseudo);
        if (selfGroupId != null) {
            values.put("_group", selfGroupId);
        }
        values.put("_groupPseudo", groupPseudo[0]);
        // Here <br> becomes a newline before conversion, whereas reading the body replaces it with
        // a space.
        values.put("_preview", MailUtils
                .convertToPreview(MailUtils.convertHTMLtoPlainText(
                        getBody().replace("<br>", "\n"), false)));
        
        // Set Exchange protocol data
        if (account.getProtocol() == 4) {
            values.put("_notaddTrack", "100");
            values.put("_messageClass", "IPM.Note");
            values.put("_allDayEvent", "0");
            values.put("_responseRequested", "0");
            values.put("_sensitivity", "0");
            values.put("_synckey", "0");
            values.put("_smartCommand", 0);
            values.put("_refMsgId", 0);
        }
		
        Uri uri;
        // A provider exception is logged and treated like a failed insert, so the caller only ever
        // sees null.
        try {
            uri = mContext.getContentResolver().insert(MailUtils.sMessagesURI, values);
        } catch (Exception e) {
            Log.e(TAG, "saveMessage() Exception: " + e.getMessage());
            uri = null;
        }
        
        if (uri == null) {
            return null;
        }
        if (MailMessage.DEBUG) {
            Log.i(TAG, "SaveMail:" + uri.toString());
        }
        // The new row id replaces mMessageId, so getMessageId() refers to the stored message from
        // here on. Each save inserts a new row; saving twice gives two messages.
        mMessageId = (ContentUris.parseId(uri));

        // The caller gets the Uri of the body part, not of the message row.
        return saveParts(uri, mMessageId);
    }

    /**
     * The whole body is stored as one text/plain part, so the type is set to plain text first. For
     * sending mail, getBody() never queries and returns mBody or "". One character count fills
     * every size column: a body of "Hello" writes 5 to all four.
     */
    private Uri saveParts(Uri msguri, long msgId) {
        ContentValues pv = new ContentValues();
        mMailBodyType = MAIL_BODY_TYPE_PLAIN_TEXT;
        String text = getBody();
        long size = text.length();
        Long id = msgId;
        Long aid = mAccountId;
        pv.clear();
        pv.put("_mimetype", "text/plain");
        pv.put("_text", text);
        pv.put("_message", id);
        pv.put("_account", aid);
        pv.put("_flags", 0);

        Uri uri = mContext.getContentResolver().insert(
                    Uri.parse("content://mail/" + "parts"),
                        pv);
        // If the part insert fails, the message row stays without its size columns and null is
        // returned. The update result below is not checked.
        if (uri == null) {
            return uri;
        }
        pv.clear();
        pv.put("_incAttachment", 0);
        pv.put("_readsize", size);
        pv.put("_readtotalsize", size);
        pv.put("_downloadtotalsize", size);
        pv.put("_messagesize", size);
        mContext.getContentResolver().update(msguri, pv, null, null);

        return uri;
    }

    /**
     * Update the mail body.
     * 
     * @param body the content of body which need change
     */
    public void setBody(String body) throws Exception {
        if (mIsForRead) {
            throw new Exception("Read only, body can't be set on mail retrieving.");
        }
        mBody = body;
    }

    /**
     * Update the message read status
     * 
     * @param isReaded whether the message is read.
     */
    public void setMessageReaded(boolean isReaded) throws Exception {
        // The local flag changes before the provider call, and the update count is only logged, so
        // it can differ from the stored status. Marking read also clears the account's mail
        // notification; marking unread does not restore it.
        if (mIsForRead == false) {
            throw new Exception("Set read is not applicable for sending mail");
        }
        mIsReaded = isReaded;

        ContentResolver cr = mContext.getContentResolver();
        ContentValues cv = new ContentValues();
        if (isReaded) {
            int count = cr.update(Uri.withAppendedPath(MailUtils.sSetMessageStatusURI, 
                    "read/" + getMessageId()), cv, null, null);
            if (DEBUG)
                Log.i(TAG, "setMessageReaded/read:" + count);
            
            MailUtils.clearMailNotification(mContext, mAccountId);
        } else {
            int count = cr.update(Uri.withAppendedPath(MailUtils.sSetMessageStatusURI,
                    "unread/" + getMessageId()), cv, null, null);
            if (DEBUG)
                Log.i(TAG, "setMessageReaded/unread:" + count);
        }
    }

    /**
     * Set the priority of message.
     * 
     * @param priority the priority of mail
     */
    public void setProirity(int priority) throws Exception {
        if (mIsForRead) {
            throw new Exception("Read only, priority can't be set.");
        }
        mPriority = priority;
    }

    /**
     * Set the mail subject.
     * 
     * @param subject
     */
    public void setSubject(String subject) throws Exception {
        if (mIsForRead) {
            throw new Exception("Read only, subject can't be set on mail retrieving.");
        }
       
        mSubject = subject;
    }

    /**
     * Set the mail subject type in mime format
     * 
     * @param mimeType the mime type need to be set to exist mail, only applicable on sending mail
     *            object.
     */
    public void setSubjectType(String mimeType) throws Exception {
        if (mIsForRead) {
            throw new Exception("Read only, subject can't be set on mail retrieving.");
        }

        mSubjtype = mimeType;
    }

    /**
     * Inner class to represent all the status of mail.
     */
    public class Status {
        /**
         * Fields are package-private and the class is non-static, so each Status holds a reference
         * to its MailMessage.
         */
        int mFlag;
        boolean mIsUnread;
    }

    /**
     * If the mail is sent, return true; otherwise, false.
     * 
     * @return
     */
    public boolean isSent() {
        return false;
    }

    public boolean isProtected() {
        return false;
    }


}
