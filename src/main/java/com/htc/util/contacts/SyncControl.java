package com.htc.util.contacts;

import android.accounts.Account;
import android.app.SyncConfig;
import android.content.ContentResolver;
import android.content.SyncInfo;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * This class is SyncControl class to control sync operation and supports
 * a management mechanism to control the authorities that you wanna
 * pause (or cancel), and resume.</p>
 * <ul>
 * <li>To pause/cancel some sync:<br/>
 * Call {@link SyncControl#setCancel(String, boolean)} to request
 * the current sync to be cancelled immediately while add this
 * sync to pending sync list when the same time.</li>
 * <li>To resume all the sync in the pending list:<br/>
 * Call {@link SyncControl#startPendingSync()} to start all the
 * pending sync.</li>
 * </ul>
 */
public class SyncControl {

    /**
     * Tag prefix for the worker thread name and for log output.
     */
    private static final String LOG = "SyncControl";
    /**
     * Process-wide single instance, created lazily under the class lock in getSyncControl.
     */
    private static SyncControl mInstance;

    private String mTag;
    private HandlerThread mHandlerThread;
    private Handler mWorkHandler;
    /**
     * Authorities that are cancelled again on every active-sync status change until
     * removeAutoCancel clears them.
     */
    private HashSet<String> mAutoCancelAuthority;

    /**
     * Entries use "*" as a wildcard for account name, account type or authority.
     */
    private HashSet<ExceptionSync> mExceptionSyncs;

    //pending sync list, when we cancel sync, we need add this
    //account/authority to pendingsync list, and when exit sync we will resume them
    private HashSet<PendingSync> mPendingSyncs;

    /**
     * Message codes dispatched by SyncControlHandler on the worker thread.
     */
    public static final int INIT = 1000;
    public static final int CANCEL = 1001;
    public static final int START_PENDING_SYNC = 1002;

    private static final boolean DEBUG = HtcBuildFlag.Htc_DEBUG_flag ;


    /**
     * Equality comes from SyncUnit, so the set holds at most one entry per account and authority
     * pair.
     */
    public static final class PendingSync extends SyncUnit {

        public PendingSync(Account account, String authority) {
            super(account, authority);
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PendingSync [Name:").append(account.name);
            sb.append(", Type:").append(account.type);
            sb.append(", Authority:").append(authority);
            sb.append("]");
            return sb.toString();
        }
    }

    public static final class ExceptionSync extends SyncUnit {

        public ExceptionSync(Account account, String authority) {
            super(account, authority);
        }

        /**
         * A "*" name on either side reduces the test to account type; a "*" type on either side
         * reduces it to account name.
         */
        public boolean accountEquals(Account account){
            if(null == account) {
                return false;
            }

            if("*".equals(this.account.name)||"*".equals(account.name)){
                return this.account.type.equals(account.type);
            }

            if("*".equals(this.account.type)||"*".equals(account.type)){
                return this.account.name.equals(account.name);
            }

            return account.equals(this.account);
        }

        public boolean accountTypeEquals(String accountType){
            if(accountType == null){
                return false;
            }

            return accountType.equals(this.account.type);
        }

        public boolean authorityEquals(String authority) {
            if(authority == null){
                return false;
            }

            return authority.equals(this.authority);
        }

        /**
         * Looser than SyncUnit.equals: a shared authority alone, or a shared account type alone,
         * makes two units equal. Both sides need non-null account, account type and authority.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof SyncUnit)) {
                return false;
            }
            SyncUnit u = (SyncUnit) o;

            // as long as 'account type' is exactly the same, we need to pause its auto-sync
            if (authority.equals(u.authority) && account.equals(u.account)) {
                return true;

            } else if (authority.equals(u.authority)) {
                return true;

            } else if(account.type.equals(u.account.type)) {
                return true;
            }

            return false;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ExceptionSync [Name:").append(account.name);
            sb.append(", Type:").append(account.type);
            sb.append(", Authority:").append(authority);
            sb.append("]");
            return sb.toString();
        }

    }

    private SyncControl(String tag) {
        if (TextUtils.isEmpty(tag)) {
            mTag = LOG + "_" + Process.myPid();
        } else {
            mTag = LOG + "_" + tag;
        }

        mAutoCancelAuthority = new HashSet<String>();

        mPendingSyncs = new HashSet<SyncControl.PendingSync>();

        mExceptionSyncs = new HashSet<SyncControl.ExceptionSync>();

        // The thread must be started before the handler is built, because the handler needs its
        // looper.
        mHandlerThread = new HandlerThread(mTag, Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();

        // Must stay after the thread start, since getNewWorkHandler reads mHandlerThread's looper.
        mWorkHandler = getNewWorkHandler();

        // if AAB feature is enabled, we add AAB account type to exception sync
        if (SyncConfig.isAABEnabled()) {
            if (DEBUG) Log.i(mTag, "Add exception account type : " + "com.htc.addressbook");
            addExceptionAccountType("com.htc.addressbook");
        }
    }

    /**
     * Gets a SyncControl instance.
     * @param tag
     * @return SyncControl instance.
     */
    public static SyncControl getSyncControl(String tag) {
        // Only the tag of the first call is used; later calls return the same instance whatever
        // tag they pass.
        synchronized (SyncControl.class) {
            if (mInstance == null) {
                mInstance = new SyncControl(tag);
            }
            return mInstance;
        }
    }

    /**
     * Authority must be non-null. Returns a new list, empty when nothing matches.
     */
    private List<SyncInfo> locateActiveList(String authority, List<SyncInfo> infos) {
        List<SyncInfo> activeList = new ArrayList<SyncInfo>();
        for(SyncInfo info: infos) {
            if (authority.equals(info.authority)) {
                activeList.add(info);
            }
        }
        return activeList;
    }

    /**
     * Add type of accounts to exception list.
     * @param accountType
     */
    public void addExceptionAccountType(String accountType){
        mExceptionSyncs.add(new ExceptionSync(new Account("*", accountType), "*"));
    }

    /**
     * Add authority to exception list.
     * @param authority
     */
    public void addExceptionAuthority(String authority){
        mExceptionSyncs.add(new ExceptionSync(new Account("*", "*"), authority));
    }

    /**
     * Adds sync to the pending sync list.
     * @param account
     * @param authority
     */
    public void addPendingSync(Account account, String authority) {
        synchronized (mPendingSyncs) {
            mPendingSyncs.add(new PendingSync(account, authority));
            if (DEBUG) Log.i(mTag, "addPendingSync(), account:" + account + ", authority:" + authority);
        }
    }

    /**
     * Gets a new SyncStatusObserver object of this SyncControl instance.
     * @return SyncStatusObserver.
     */
    protected SyncStatusObserver getNewSyncStatusObserver() {
        return new SyncControlSyncStatusObserver();
    }

    /**
     * Gets a new Handler to process the work flow of syncControl.
     * This method is mainly for internal usage to allow subclass to implement their own handling logic.
     * @return Handler
     */
    protected Handler getNewWorkHandler() {
        return new SyncControlHandler(mHandlerThread.getLooper());
    }

    /**
     * Removes all auto sync killer's settings.
     */
    public void removeAutoCancel() {
        synchronized (mAutoCancelAuthority) {
            mAutoCancelAuthority.clear();
        }
        if (DEBUG) Log.i(mTag, "Removed all auto sync killer...");
    }

    /**
     * Sets the state of the particular authority sync.
     * @param authority
     * @param autoCancel
     * <Li> set false to cancel sync of this authority one-time
     * <Li> set true to enable auto sync killer
     */
    public void setCancel(String authority, boolean autoCancel) {
        // True also registers the authority for repeated cancels; either way a one-time cancel is
        // queued below.
        if (true == autoCancel) {
            if (!TextUtils.isEmpty(authority)) {
                synchronized (mAutoCancelAuthority) {
                    mAutoCancelAuthority.add(authority);
                }
            }
        }
        // Drops a queued resume so it cannot restart the syncs this cancel is about to stop.
        if (mWorkHandler.hasMessages(START_PENDING_SYNC)) {
            mWorkHandler.removeMessages(START_PENDING_SYNC);
        }
        mWorkHandler.sendMessage(mWorkHandler.obtainMessage(CANCEL, authority));
    }

    /**
     * Starts the pending sync operation
     */
    public void startPendingSync() {
        if (mWorkHandler.hasMessages(START_PENDING_SYNC)) {
            mWorkHandler.removeMessages(START_PENDING_SYNC);
        }
        // Each call restarts the 5000 ms wait, so of several calls within five seconds only the
        // last one resumes syncs.
        mWorkHandler.sendEmptyMessageDelayed(START_PENDING_SYNC, 5000);
    }

    protected class SyncControlSyncStatusObserver implements SyncStatusObserver {

        /**
         * Runs outside the worker thread, so cancellation is posted to the handler rather than
         * done here.
         */
        public void onStatusChanged(int which) {
            List<SyncInfo> allActiveList = ContentResolver.getCurrentSyncs();
            if (allActiveList.size() > 0){
                //cancel syncs here.
                List<String> authorities;
                synchronized (mAutoCancelAuthority) {
                    authorities = new ArrayList<String>(mAutoCancelAuthority);
                }
                for (String authority : authorities) {
                    List<SyncInfo> list = locateActiveList(authority, allActiveList);
                    // cancel only if some active sync of this authority is not in the exception list
                    boolean isWillCanceled = false;
                    for(SyncInfo info: list){
                        boolean isException = false;
                        for(ExceptionSync e : mExceptionSyncs) {
                            // An entry matches on account type or on authority.
                            if(e.accountTypeEquals(info.account.type) || e.authorityEquals(info.authority)){
                                if(DEBUG) Log.i(mTag, "Trying to auto cancel sync but it's in the exception list - exception item: [account type:'"+e.account.type+"', authority:'"+ e.authority +"']");
                                isException = true;
                                break;
                            }
                        }
                        if(!isException){
                            isWillCanceled = true;
                            break;
                        }
                    }
                    // One CANCEL per authority once any active sync of it is not excepted; the
                    // handler re-checks every account.
                    if(isWillCanceled){
                        mWorkHandler.sendMessage(mWorkHandler.obtainMessage(CANCEL, authority));
                        if (DEBUG) Log.i(mTag, "onStatusChanged, which = " + which + ", cancel sync for authority:" + authority);
                    }
                }
            }
        }
    }

    protected class SyncControlHandler extends Handler {

        public SyncControlHandler(Looper looper) {
            super(looper);
            // INIT is queued first on this looper, so the observer is registered before any CANCEL
            // is handled.
            sendEmptyMessage(INIT);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT: init(); break;
                case CANCEL: cancel((String) msg.obj); break;
                case START_PENDING_SYNC: startPendingSync(); break;
            }
        }

        protected void cancel(String authority) {
            try {
                List<SyncInfo> infos = ContentResolver.getCurrentSyncs();
                // Null or empty authority cancels nothing; setCancel can post such a message.
                if (TextUtils.isEmpty(authority)) {
                    return;
                }
                List<SyncInfo> list = locateActiveList(authority, infos);
                for (SyncInfo info : list) {
                    boolean shouldPause = true;
                    for(ExceptionSync e : mExceptionSyncs){
                        if(e.accountTypeEquals(info.account.type) || e.authorityEquals(info.authority)){
                            if(DEBUG) Log.i(mTag, "Trying to cancel sync but it's in the exception list - exception item: [account type:'"+e.account.type+"', authority:'"+ e.authority +"']");
                            shouldPause = false;
                            break;
                        }
                    }

                    if (shouldPause) {
                        // Per-account try: a failure is logged, that account is not added to
                        // pending, and the remaining accounts are still cancelled.
                        try {
                            ContentResolver.cancelSync(info.account, authority);

                            synchronized (mPendingSyncs) {
                                mPendingSyncs.add(new PendingSync(info.account, info.authority));
                                if (DEBUG) Log.i(mTag, "Cancel sync and add to pending sync for account type:"+info.account.type+", authority:" + info.authority);
                            }
                        } catch(Exception e){
                            Log.w(mTag, "Trying to cancel sync ("+ authority +") but encounter exception "+ e.toString() + " - SYNC will not be paused");
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(mTag, e.toString(), e);
            }

        }

        protected void startPendingSync() {
            if (DEBUG) Log.i(mTag, "Start pending sync...");
            Bundle extras = new Bundle();
            // Marked as a manual request in the extras passed to requestSync.
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            synchronized (mPendingSyncs) {
                Iterator<PendingSync> iterator = mPendingSyncs.iterator();
                while(iterator.hasNext()) {
                    PendingSync sync = iterator.next();
                    if (sync != null && sync.account != null) {
                        if (DEBUG) Log.i(mTag, "Starting Account: [XXXXXX/"+(sync.account.type)+"], authority: " + (sync.authority));
                        // Resumed only if not already running and auto-sync is on for that account
                        // and authority.
                        if ( !ContentResolver.isSyncActive(sync.account, sync.authority)
                                && true == ContentResolver.getSyncAutomatically(sync.account, sync.authority))
                        {
                            ContentResolver.requestSync(sync.account, sync.authority, extras);
                        }
                    }
                }
                // Cleared after every pass, so entries skipped above are dropped, not kept for a
                // later resume.
                mPendingSyncs.clear();
            }


        }

        protected void init() {
            ContentResolver.addStatusChangeListener(
                    ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, getNewSyncStatusObserver());
        }
    }

    public abstract static class SyncUnit {
        public Account account;
        public String authority;

        public SyncUnit(Account account, String authority) {
            this.account = account;
            this.authority = authority;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof SyncUnit)) {
                return false;
            }
            SyncUnit u = (SyncUnit) o;
            // Both fields must be non-null, otherwise this throws NullPointerException.
            return authority.equals(u.authority) && account.equals(u.account);
        }

    }
}
