/*
 * Keeps one process-wide cache of mail accounts read from the accounts content provider. It hands
 * them out by id, by default flag or as a list, along with a combined account that is built on
 * demand. A receiver created in the constructor calls back through the IHandleMailManagerMessage
 * methods. An account refresh drops the cache, while folder and message changes are posted to a
 * Handler that runs each job on a new background thread. Those jobs copy the cache under
 * mAccountLock into static scratch lists and have each account and folder diff and report new or
 * deleted items. After release() the context is null, so most queries log and return null, zero or
 * false until getInstance supplies a context again.
 */
package com.htc.util.mail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.util.ArrayList;

/**
 * Only one instance is kept, in the static field me, which the constructor sets and getInstance
 * returns.
 */
public class MailManager implements AccountColumns, IHandleMailManagerMessage{

    private static final String TAG = "MailManager";
    
    /**
     * Public and non-final, so other code can change it at runtime, but DEBUG below copies its
     * value once at class load and does not follow later changes.
     */
    public static boolean MAIL_OBJ_DEBUG = HtcBuildFlag.Htc_DEBUG_flag; 

    private static final boolean DEBUG = MAIL_OBJ_DEBUG;

    private Context mContext = null;

    private MailMessageReceiver mMailMessageReceiver = null;
    
    private HandleChangeRequester mHandleChangeRequester = null;
    
    /**
     * Cached real accounts. Null means not loaded or released. The field is replaced as a whole by
     * buildOrGetAccounts and emptied by releaseRealAccounts, both under mAccountLock.
     */
    private ArrayList<MailAccount> mAccount = null;

    private Object mAccountLock = new Object();
    
    /**
     * Built on first use by getCombinedAccount and dropped by releaseCombinedAccount; no lock
     * guards it.
     */
    private MailAccount mCombinedAccount = null;
    
    private static MailManager me = null;
    
    private IMailManagerListener mMailManagerListener = null;
    
    private Object mContextLock = new Object();

    // Reuse object, only use in the background thread mHandleChangeRequester:
    private static ArrayList<MailAccount> mTempAccount = new ArrayList<MailAccount>();
    /**
     * mTempAccount1 serves the folder job and mTempAccount the message job. Each is filled, walked
     * and cleared inside a job that holds the HandleChangeRequester class lock, so two jobs never
     * touch them at once.
     */
    private static ArrayList<MailAccount> mTempAccount1 = new ArrayList<MailAccount>();

    /**
     * Cursor ids are read with getInt, so an id passed in from a cursor row is at most
     * Integer.MAX_VALUE and cannot equal this value; getAccount uses that to tell the combined
     * account apart.
     */
    private static final long sCombinedAccountId = 0x7FFFFFFFFFFFFFFFL;

    private MailManager(Context context) {
        // The context must be set before Active runs, because Active is handed getContext().
        setContext(context);
        MailManager.me = this;
        mMailMessageReceiver = new MailMessageReceiver(this);
        mMailMessageReceiver.Active(this.getContext());
        // The no-argument Handler constructor binds to the calling thread's Looper, so the first
        // getInstance call must come from a thread that has one, and handleMessage runs on that
        // thread.
        mHandleChangeRequester = new HandleChangeRequester();
        Log.i(TAG, "MailManager contruct! " + mMailMessageReceiver.toString());
    }

    /**
     * If the cursor's ids match the cached ones, the cached list is returned unchanged. Otherwise
     * every row becomes a RealAccount, and the new list replaces the cache and the old accounts
     * are released. The cursor is closed after the match check or after its rows are read. Returns
     * null for a null cursor, a released manager or an empty result.
     */
    private ArrayList<MailAccount> buildOrGetAccounts(Cursor cursor) {
        if (cursor == null) {
            // A failed query counts as no accounts, so the cache is dropped instead of being left
            // as it was.
            releaseRealAccounts();
            return null;
        }

        // Only ids are compared, so a row whose name or folder ids changed while its id stayed the
        // same keeps the old cached object.
        if (isSameWithAccounts(cursor)) {
            if (cursor != null) {
                cursor.close();
            }

            return mAccount;
        }
        
        Context ctx = getContext();
        if (ctx == null) {
            Log.e(TAG, "getAccounts> MailManger is released");
            return null;
        }

        // This local list shadows the field. Rows are read into it outside the lock, and it is
        // swapped in below; the field is reached through this.mAccount.
        ArrayList<MailAccount> mAccount = new ArrayList<MailAccount>();

        try {
            int count = cursor.getCount();

            // moveToFirst fails on an empty cursor, so zero rows leave the list empty.
            if (cursor.moveToFirst() && count > 0) {
                for (int i = 0; i < count; i++) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the projection
                    // lacks a column. The finally block still closes the cursor, and the exception
                    // reaches the caller.
                    RealAccount ra = new RealAccount(ctx,
                            cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("_name")),
                            cursor.getString(cursor.getColumnIndexOrThrow("_desc")),
                            cursor.getString(cursor.getColumnIndexOrThrow("_emailaddress")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("_protocol")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("_defaultfolderId")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("_trashfolderId")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("_sentfolderId")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("_draftfolderId")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("_outfolderId")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("_defaultaccount")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("_colorIdx")));

                    cursor.moveToNext();
                    mAccount.add(ra);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The old accounts are released and their list cleared before the field is replaced. Any
        // caller still holding the previous list therefore sees it empty.
        synchronized (mAccountLock) {
            // clean duplicated mAccount data
            if (this.mAccount == null) {
                this.mAccount = new ArrayList<MailAccount>();
            }
            else {
                for (MailAccount account : this.mAccount) {
                    account.release();
                }

                this.mAccount.clear();
            }
            this.mAccount = mAccount;

            // An empty result still replaces the cache with an empty list but returns null, so the
            // next isAccountsExist call queries the provider again.
            if (this.mAccount.size() != 0){
                return this.mAccount;
            }
            else {
                return null;
            }
        }
    }

    /**
     * Appends instead of replacing, so the target must start empty; each job clears its scratch
     * list afterwards to keep that true. The copy is made under the lock so the job can walk it
     * while a refresh swaps the cache.
     */
    private void cloneAccountArrayList(ArrayList<MailAccount> account){
        synchronized (mAccountLock) {
            if (this.mAccount != null){
                for (MailAccount ac : this.mAccount){
                     account.add(ac);
                }
            }
        }    
    }

    /**
     * Runs on a background thread under the HandleChangeRequester class lock and lets each cached
     * real account detect added or removed folders. The combined account is not visited here.
     */
    private void doHandleFolderChange(){
        long startT = System.currentTimeMillis();

        if (mAccount == null){
            return;
        }
        
        cloneAccountArrayList(mTempAccount1);
        
        for (MailAccount account : mTempAccount1){
            handleFoldersChange(account);
        }
        
        // Clearing also drops the references to accounts that a refresh may have released in the
        // meantime.
        mTempAccount1.clear();
        
        Log.i(TAG, "doHandleFolderChange() take ms:" +(System.currentTimeMillis() - startT));
    }
    
    private void doHandleMessageChange(){
        long startT = System.currentTimeMillis();

        if (mAccount != null) {
            cloneAccountArrayList(mTempAccount);
            for (MailAccount account : mTempAccount){
                handleMessageChange(account);
            }
            mTempAccount.clear();
        }

        // The combined account is handled after the real accounts, and only if getCombinedAccount
        // has already built it.
        if (mCombinedAccount != null) {
            handleMessageChange(mCombinedAccount);
        }

        Log.i(TAG, "doHandleMessageChange() take ms:" +(System.currentTimeMillis() - startT));
    }

    public static long getCombinedAccountId() {
        return sCombinedAccountId;
    }
    
    private Context getContext(){
        synchronized (mContextLock) {  
            return mContext;
        }
    }
    
    /**
     * If you implement Singleton for your activity, use this function to get
     * MailManager object.
     * 
     * @param ctx
     *            use application context to prevent window leak.
     * @return MailManager Object
     */
    public static MailManager getInstance(Context ctx) {
        // The class lock guards only creation; the context check below runs outside it.
        synchronized (MailManager.class) {
            if (me == null) {
                me = new MailManager(ctx.getApplicationContext());
            }
        }

        // After release() the context is null, so the next call stores the new application context
        // and re-activates the receiver that release deactivated. The comparison is by reference.
        if (me.getContext() != ctx.getApplicationContext()) {
            me.setContext(ctx.getApplicationContext());
            me.mMailMessageReceiver.Active(me.getContext());
        }

        return me;
    }

    /**
     * refreshFolderIdList computes the new and deleted id lists that the two getters then return.
     * refreshFolders runs once whenever either list is non-empty, and always before either handler
     * is called.
     */
    private void handleFoldersChange(MailAccount account){
        
        account.refreshFolderIdList();
                
        ArrayList<Long> newFolderList = account.getNewFolderList();
        boolean hasNewFolder = false;
        
        if (newFolderList != null && newFolderList.size() > 0){
            hasNewFolder = true;
        }
        
        ArrayList<Long> delFolderList = account.getDelFolderList();
        boolean hasDelFolder = false;
        
        if (delFolderList != null && delFolderList.size() > 0){
            hasDelFolder = true;
        }
        
        if (hasNewFolder || hasDelFolder){
            account.refreshFolders();
        }
        
        if (hasNewFolder){
            account.handleNewFolders(newFolderList);
        }
        if (hasDelFolder){
            account.handleDelFolders(delFolderList);
        }
    }

    /**
     * Each folder is refreshed first and then asked for its new and deleted mail since that
     * refresh. An exception stops the walk over this account's remaining folders; it is logged and
     * not thrown, so the caller goes on to the next account.
     */
    private void handleMessageChange(MailAccount account) {
        if (account == null) {
            return;
        }

        ArrayList<Folder> folderList = account.getAllFolders();
        if (folderList == null) {
            return;
        }

        try {
            int folderCount = folderList.size();
            for (int i = 0; i < folderCount; i++) {
                Folder folder = folderList.get(i);
                
                // 1. refresh
                folder.refreshMessages();

                // 2. check and callback if there is new message
                ArrayList newMailList = folder.getNewMailList();

                if (newMailList != null) {
                    if (newMailList.size() > 0) {
                        account.handleNewMessage(newMailList);
                    }
                }

                // 3. check and callback if there is del message
                ArrayList delMailList = folder.getDelMailList();

                if (delMailList != null) {
                    if (delMailList.size() > 0) {
                        account.handleDelMessage(delMailList);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "handleMessageChange exception", e);
        }
    }
        
    /**
     * Loads on demand: a missing or empty cache triggers getAccounts, which queries the provider.
     * Returns false if there are still no accounts, for example after a failed query or with zero
     * rows.
     */
    private boolean isAccountsExist() {
        if (mAccount == null || mAccount.size() == 0) {
            getAccounts();
        }

        if (mAccount == null || mAccount.size() <= 0) {
            return false;
        }

        return true;
    }

	/**
	 * True only when the cache is non-empty, has as many entries as the cursor has rows, and
	 * contains every cursor id. Cache {3,5} with cursor {5,3} gives true. Cursor {3,3} also gives
	 * true, because a cached id is not used up when it matches. The cursor is left past its end;
	 * buildOrGetAccounts calls moveToFirst again before reading rows.
	 */
	private boolean isSameWithAccounts(Cursor cursor) {
        if (cursor != null) {
            synchronized (mAccountLock) {
                if (mAccount == null) {
                    return false;
                }

                if (mAccount.size() != cursor.getCount()) {
                    return false;
                }

                if (mAccount.size() == 0) {
                    return false;
                }
            }

            if (cursor.moveToFirst() == false) {
                return false;
            }

            do {
                long id = cursor
                        .getInt(cursor.getColumnIndexOrThrow("_id"));

                boolean match = false;

                // The lock is taken for each row, not for the whole loop, so the cache can change
                // between rows.
                synchronized (mAccountLock) {
                    if (mAccount != null) {
                        for (MailAccount a : mAccount) {
                            if (a.getId() == id) {
                                match = true;
                                break;
                            }
                        }
                    }
                }

                if (match == false) {
                    return false;
                }

            } while (cursor.moveToNext());
        } else {
            return false;
        }

        return true;
    }
    
    /**
     * No lock is taken; it runs from releaseAccounts after the real accounts are released.
     */
    private void releaseCombinedAccount(){
        if (mCombinedAccount != null) {
            mCombinedAccount.release();
            mCombinedAccount = null;
        }    
    }
    
    private void releaseRealAccounts(){
        synchronized (mAccountLock) {
            if (mAccount != null) {
                for (MailAccount account : mAccount) {
                    account.release();
                }

                mAccount.clear();
                mAccount = null;
            }
        }           
    }
    
    private void setContext(Context ctx){
        synchronized (mContextLock) {  
            mContext = ctx;
        }
    }

    /**
     * Adding accounts is not supported here; always returns false.
     */
    public boolean addAccount(String accountName, int accountType, String signature,
            String emailAddress, String inServer, String outServer, int inSvrPort, 
            int outSvrPort, boolean requireSslTlsIn, String inUsername, String inPassword,
            String outUsername, int colorIdx, int protocol) {

        return false;
    }

    public boolean addExchangeAccount(String accountName, String emailAddress,
            String username, String password, boolean useSsl,
            boolean trustAllCertificates, boolean syncContacts,
            boolean syncCalendar) {

        return false;
    }

    /**
     * Errors are printed and count as zero rows deleted. notifyChange on the accounts URI runs
     * even when nothing was deleted. The cache is not touched here.
     */
    public boolean deleteAccount(long accountId) {

        int result = 0;
        Context ctx = getContext();

        if (ctx == null) {
            Log.e(TAG, "deleteAccount> MailManger is released");
            return false;
        }

        try {
            Uri uri = Uri.parse(MailUtils.sAccountsURI + "/" + accountId);

            result = ctx.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ctx.getContentResolver().notifyChange(MailUtils.sAccountsURI, null);

        if (result > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * isAccountsExist runs first, so the combined id returns the combined account only while at
     * least one real account exists. With ids {4,9}, id 9 stops the loop at index 1 and returns
     * the second account; id 7 runs the index to 2, which equals the size, so null comes back.
     */
    public MailAccount getAccount(long accountId) {
        if (!isAccountsExist()) {
            return null;
        }

        if (accountId == sCombinedAccountId) {
            return this.getCombinedAccount();
        }

        synchronized (mAccountLock) {            
            if (mAccount == null) {
                return null;
            }
    
            int accountIdx = 0;
    
            for (MailAccount a : mAccount) {
                if (accountId == a.getId()) {
                    break;
                }
    
                accountIdx++;
            }
    
            if (accountIdx < mAccount.size()) {
                return mAccount.get(accountIdx);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the live cached list, not a copy. A later rebuild or releaseRealAccounts clears this
     * same object.
     */
    public ArrayList<MailAccount> getAccountList() {

        if (!isAccountsExist()) {
            return null;
        }

        return mAccount;
    }

    /**
     * Queries the provider on every call, even with a valid cache; buildOrGetAccounts then decides
     * whether to rebuild or to reuse the cache.
     */
    public ArrayList<MailAccount> getAccounts() {

        Context ctx = getContext();
        if (ctx == null) {
            Log.e(TAG, "getAccounts> MailManger is released");
            return null;
        }

        return buildOrGetAccounts(ctx.getContentResolver().query(MailUtils.sDecrypAccountsURI,
        	MailUtils.sACCOUNT_PROJECTION, "_del = -1", null, null));
    }

    /**
     * 0 when no account has this id or none are loaded.
     */
    public long getAccountsUpdateTime(long accountID) {

        MailAccount ma = getAccount(accountID);

        if (ma != null) {
            return ma.getAccountsUpdateTime();
        } else {
            return 0L;
        }
    }

    /**
     * Reads only the first column of the first row; a null cursor or an empty result gives 0.
     */
    public int getAllUnreadMail() {
        Context ctx = getContext();
        if (ctx == null) {
            Log.e(TAG, "getAllUnreadMail> MailManger is released");
            return 0;
        }

        Cursor cursor = null;
        int count = 0;

        cursor = ctx.getContentResolver().query(MailUtils.allUnreadMailURI, null, null, null, null);

        if (cursor == null) {
            return 0;
        }

        if (cursor.moveToNext()) {
            // for safe, only read first item
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    /**
     * Kept until releaseAccounts drops it; the next call after that builds a new one from the
     * current context.
     */
    public MailAccount getCombinedAccount() {
        Context ctx = getContext();
        if (ctx == null) {
            Log.e(TAG, "getCombinedAccount> MailManger is released");
            return null;
        }

        if (mCombinedAccount == null) {
            mCombinedAccount = new CombinedAccount(ctx, ctx
                    .getString(R.string.combined_account_name), ctx
                    .getString(R.string.combined_account_name), Integer.MAX_VALUE,
                    Integer.MAX_VALUE - 1, Integer.MAX_VALUE - 2,
                    Integer.MAX_VALUE - 3, Integer.MAX_VALUE - 4, 0);
        }

        return mCombinedAccount;
    }

    /**
     * Returns the first cached account whose default flag is set, or null when none is flagged.
     */
    public MailAccount getDefaultAccount() {
        if (!isAccountsExist()) {
            return null;
        }

        synchronized (mAccountLock) {        
            if (mAccount == null) {
                return null;
            }
    
            int accountIdx = 0;
    
            for (MailAccount a : mAccount) {
                if (a.isDefaultAccount()) {
                    break;
                }
                
                accountIdx++;
            }
    
            return accountIdx < mAccount.size() ? mAccount.get(accountIdx) : null;
        }
    }

    /**
     * Same scan as getDefaultAccount: with ids {2,6} and only 6 flagged, the index stops at 1 and
     * 6 is returned; with none flagged the index reaches the size and -1 is returned.
     */
    public long getDefaultAccountId() {
        if (!isAccountsExist()) {
            return -1;
        }
        
        synchronized (mAccountLock) {     
            if (mAccount == null) {
                return -1;
            }
    
            int accountIdx = 0;
    
            for (MailAccount a : mAccount) {
                if (a.isDefaultAccount()) {
                    break;
                }
                
                accountIdx++;
            }
    
            return accountIdx < mAccount.size() ? mAccount.get(accountIdx).getId() : -1;
        }
    }

    /**
     * -1 when no account has this id.
     */
    public long getDefaultMailBoxId(long accountId) {
        MailAccount ma = getAccount(accountId);

        if (ma != null) {
            return ma.getDefaultFolderId();
        } else {
            return -1;
        }
    }

    /**
     * Loading a single message is not supported here; always returns false.
     * 
     * @param mID
     *            the unique id of this message.
     */
    public boolean getMessage(long mID) {
        return false;
    }

    /**
     * 0 when no account has this id.
     */
    public int getUnreadMail(long accountID) {

        MailAccount ma = getAccount(accountID);

        if (ma != null) {
            return ma.getUnreadMail();
        } else {
            return 0;
        }
    }

    /**
     * Reads the global master auto-sync setting, not a per-account one.
     */
    public boolean isAutoSync() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    /**
     * Counts rows whose provider is Exchange and whose _del is not 1. getAccounts selects _del =
     * -1 instead, so the two can count different rows. A failed query counts as none.
     */
    public boolean isExchangeAccountExisted() {
        Context ctx = getContext();
        if (ctx == null) {
            Log.e(TAG, "isExchangeAccountExisted> MailManger is released");
            return false;
        }

        try {
            Cursor cursor = ctx.getContentResolver().query(MailUtils.sAccountsURI,
                    new String[] {"count(_id) as _total"},
                    "_provider = 'Exchange' and _del!=1",
                    null, null);

            if (cursor != null && cursor.moveToNext()) {
                int exchangeAcc = cursor.getInt(cursor
                        .getColumnIndexOrThrow("_total"));
                if (exchangeAcc > 0) {
                    cursor.close();
                    return true;
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            return false;
        } catch (Exception e) {
            // query failed, treat as no Exchange account
            return false;
        }
    }

    /**
     * Drops both caches, so the next access reloads from the provider; the listener is told only
     * after that.
     */
    @Override
    public void onHandleAccountRefresh() {
        releaseAccounts();
        
        if (mMailManagerListener != null){
            mMailManagerListener.onAccountRefresh();
        }
    }

    @Override
    public void onHandleAccountSyncFinish(long accountID) {
        // getAccount may load the cache first; unknown ids are ignored.
        MailAccount account = getAccount(accountID);
        
        if (account == null) {
            return;
        }

        account.handleSyncFinished();
    }

    @Override
    public void onHandleAccountSyncStart(long accountID) {
        MailAccount account = getAccount(accountID);
        
        if (account == null) {
            return;
        }

        account.handleSyncStart();
    }

    @Override
    public void onHandleFoldersChange() {
        // Coalesced by HandleChangeRequester; a request made while a folder job is pending or
        // running returns without posting.
        mHandleChangeRequester.requestHandleFoldersChange();
    }

    @Override
    public void onHandleMessageChange() {
        // === handle message change ===        
        mHandleChangeRequester.requestHandleMessageChange();
    }

    /**
     * The receiver is deactivated before the accounts are released, and the context is cleared
     * last. The instance in me is kept, and getInstance activates it again.
     */
    public void release(){
        Log.i(TAG, "MailManager release()");        

        // unactive msg receiver 
        mMailMessageReceiver.Deactive();

        releaseAccounts();

        setContext(null);
    }

    public void releaseAccounts(){
        releaseRealAccounts();
        releaseCombinedAccount();
    }
    
    /**
     * Each kind of change has a busy flag that is set when a request is posted and cleared only
     * when its background job finishes. Until then, further requests of that kind return early.
     * Jobs of both kinds serialize on the HandleChangeRequester class lock, so a folder job and a
     * message job never run together.
     */
    private class HandleChangeRequester extends Handler {      
        private static final int MSG_HANDLE_MESSAGE_CHANGE = 1000;

        private boolean isHandleMessageChangeInProcessing = false;

        private static final int MSG_HANDLE_FOLDERS_CHANGE = 1001;

        private boolean isHandleFoldersChangeInProcessing = false;

        private HandleChangeRequester() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // === handle message change ===
            if (MSG_HANDLE_MESSAGE_CHANGE == msg.what) {
                // A new thread is started per job, so refreshing the folders and messages runs off
                // the Looper thread that delivers this message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (HandleChangeRequester.class) {
                            
                            // set process thread priority
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                            doHandleMessageChange();
                            
                            // Cleared inside the lock, after the work, so later requests of this
                            // kind are accepted again only once this job is done.
                            isHandleMessageChangeInProcessing = false;                            
                        }
                    }
                }).start();
            }            
            // === handle folder change ===
            else if (MSG_HANDLE_FOLDERS_CHANGE == msg.what) {
                
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (HandleChangeRequester.class) {
                            
                            // set process thread priority
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                            doHandleFolderChange();
                            
                            isHandleFoldersChangeInProcessing = false;                            
                        }
                    }
                }).start();
                
            } else {
                // Any other what value goes to the default Handler behaviour.
                super.handleMessage(msg);
            }
        }
        
        public void requestHandleFoldersChange(){
            // === avoid duplicated start HandleChange thread ===
            if (isHandleFoldersChangeInProcessing == true) {
                Log.i(TAG, "HandleFoldersChange() already in process, go home!");
                return;
            } else {
                isHandleFoldersChangeInProcessing = true;
            }
            
            sendEmptyMessage(MSG_HANDLE_FOLDERS_CHANGE);            
        }

        public void requestHandleMessageChange() {
            // avoid duplicated start HandleChange thread
            if (isHandleMessageChangeInProcessing == true) {
                Log.i(TAG, "HandleMessageChange() already in process, go home!");
                return;
            } else {
                isHandleMessageChangeInProcessing = true;
            }
            
            sendEmptyMessage(MSG_HANDLE_MESSAGE_CHANGE);            
        }
    }  

    /**
     * Only the cached in-memory flags change; nothing is written to the provider. With ids {2,6}
     * and id 6, account 2 is reset and 6 is set, giving true. An unknown id resets every account
     * and returns false. An unloaded cache returns false, because isAccountsExist is not called.
     */
    public boolean setDefaultAccount(long accountID) {
        boolean result = false;

        synchronized (mAccountLock) {        
            if (mAccount != null) {
                for (MailAccount a : mAccount) {
                    if (accountID == a.getId()) {
                        a.setDefaultAccount();
                        result = true;
                    } else {
                        a.resetDefaultAccount();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Used only by onHandleAccountRefresh; null turns the callback off.
     */
    public void setMailManagerListener(IMailManagerListener listener) {
        mMailManagerListener = listener;
    }

    /**
     * Hands the listener to every folder of the accounts, which deliver the messages they query.
     */
    public void setMailMessageListener(IMailMessageListener listener){
        // May load the accounts first. Only folders that getAllFolders returns at this moment
        // receive the listener.
        ArrayList<MailAccount> accounts = getAccountList();
        if (accounts == null) {
            return;
        }
        for (MailAccount account : accounts) {
            ArrayList<Folder> folders = account.getAllFolders();
            if (folders != null) {
                for (Folder folder : folders) {
                    folder.setMailMessageListener(listener);
                }
            }
        }
    }
}
