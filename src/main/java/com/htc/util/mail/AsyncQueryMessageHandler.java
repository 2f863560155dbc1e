/*
 * Runs message-table queries off the main thread through Android's AsyncQueryHandler and turns
 * each returned row into a MailMessage for a listener. Callers use one of the two startQuery
 * overloads, and both query MailUtils.sMessagesURI with MailUtils.sMAIL_PROJECTION.
 * onQueryComplete later receives the cursor and calls onMessageRetrieved once per row. It then
 * reports onMessageRetrieveResult with the query token and a code: 0 after at least one row, 1
 * when the cursor is null or empty. The context and listener given at construction are shared by
 * every query this handler runs.
 */
package com.htc.util.mail;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * provide a handler to query message async
 * 
 */
public class AsyncQueryMessageHandler extends AsyncQueryHandler{
    private final static String TAG = "AsyncQueryMessageHandler";
    private final static boolean DEBUG = MailManager.MAIL_OBJ_DEBUG;
    
    /**
     * Passed to every MailMessage built from a row.
     */
    private Context mContext = null;
    /**
     * May be null, in which case onQueryComplete returns early without calling back at all.
     */
    private IMailMessageListener mMailMessageListener = null;
    
    public AsyncQueryMessageHandler(Context context, IMailMessageListener listener){
        super(context.getContentResolver());
        mContext = context;
        mMailMessageListener = listener;
    }
    
    /**
     * Splits a comma-separated column value without trimming, so "a, b" gives ["a", " b"]; a null
     * column value yields null rather than an empty list.
     */
    private ArrayList<String> getStringArrayList(String list) {
        ArrayList<String> result = null;
        if(list != null) {
            TextUtils.SimpleStringSplitter mSplitter = new TextUtils.SimpleStringSplitter(',');
            result = new ArrayList<String>();
            String item = null;
            mSplitter.setString(list);
            Iterator<String> it = mSplitter.iterator();
            while(it.hasNext()) {
                item = it.next();
                result.add(item);
            }
        }
        return result;
    }
    /**
     * if found the message, do callback
     */
    @Override 
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        if(mMailMessageListener == null){
            if(DEBUG){
                Log.i(TAG, "onQueryComplete> MailMessageListener is null");
            }
            return;
        }
        // A null cursor counts as a failed lookup and is reported as code 1 with the same token.
        if(cursor == null){
            if(DEBUG){
                Log.i(TAG, "onQueryComplete> cursor is null");
            }
            mMailMessageListener.onMessageRetrieveResult(token, 1);
            return;
        }
        try{
            if(cursor.moveToFirst()){
                do{
                    // The body column is not read in this loop, so each message is built with a
                    // null body.
                    String body = null;
                    Context context = mContext;
                    long accountId = cursor.getLong(cursor.getColumnIndexOrThrow("_account"));
                    long folderId= cursor.getLong(cursor.getColumnIndexOrThrow("_mailboxId"));
                    long messageId= cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    String from = cursor.getString(cursor.getColumnIndexOrThrow("_from"));
                    String from_email = cursor.getString(cursor.getColumnIndexOrThrow("_fromEmail"));
                    ArrayList<String> to = getStringArrayList(cursor.getString(cursor.getColumnIndexOrThrow("_to")));
                    ArrayList<String> cc = getStringArrayList(cursor.getString(cursor.getColumnIndexOrThrow("_cc")));
                    ArrayList<String> bcc = getStringArrayList(cursor.getString(cursor.getColumnIndexOrThrow("_bcc")));
                    String subj_type = cursor.getString(cursor.getColumnIndexOrThrow("_subjtype"));
                    String sub = cursor.getString(cursor.getColumnIndexOrThrow("_subject"));
                    // Only a stored value of 1 counts as read; 0 or any other value gives false.
                    boolean read_status = (1 == cursor.getInt(cursor.getColumnIndexOrThrow("_read")))? true:false;
                    int flags = cursor.getInt(cursor.getColumnIndexOrThrow("_flags"));
                    int importance = cursor.getInt(cursor.getColumnIndexOrThrow("_importance"));
                    int size = cursor.getInt(cursor.getColumnIndexOrThrow("_messagesize"));
                    int incAttachment = cursor.getInt(cursor.getColumnIndexOrThrow("_incAttachment"));
                    Date date = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("_internaldate")));
                    
                    MailMessage message =  new MailMessage(context, accountId, folderId, messageId, from, from_email,
                            to, cc,bcc, subj_type, sub, body, read_status,
                            flags, importance, size, incAttachment, date);
                    mMailMessageListener.onMessageRetrieved(message);
                    if(DEBUG){
                        Log.i(TAG, "onQueryComplete< found message and callback.");
                    }
                }while(cursor.moveToNext());
                // Reported once, after the last row has been delivered, so a listener can treat it
                // as the end of the results for this token.
                mMailMessageListener.onMessageRetrieveResult(token, 0);
            }else{
                mMailMessageListener.onMessageRetrieveResult(token, 1);
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }
    
    /**
     * start to query a message from database
     * @param messageId
     */
    public void startQuery(long messageId){
        if(DEBUG){
            Log.i(TAG, "startQuery> by messageId: " + messageId);
        }
        // The message id, narrowed to int, is also the token handed back to the listener; for id
        // 42 the selection is "_id=42" and the token is 42.
        super.startQuery((int)messageId, null, MailUtils.sMessagesURI, MailUtils.sMAIL_PROJECTION, "_id=" + Long.toString(messageId), null, null);
        
    }
    
    /**
     * start to query messages from database
     * @param whereCondition
     */
    public void startQuery(String whereCondition){
        if(DEBUG){
            Log.i(TAG, "startQuery> by whereCondition: " + whereCondition);
        }
        // Every where-based query reports token -1, and its rows arrive newest first by
        // _internaldate.
        super.startQuery(-1, null, MailUtils.sMessagesURI, MailUtils.sMAIL_PROJECTION, whereCondition, null, "_internaldate DESC");
        
    }
}
