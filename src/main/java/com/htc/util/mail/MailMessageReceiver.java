/*
 * Listens for mail-change broadcasts and turns their extras into calls on an
 * IHandleMailManagerMessage callback, and can update the default account through MailManager.
 * Active registers the receiver on one Context at a time, and Deactive releases it. Active and
 * Deactive both synchronize on this receiver and share mLastActiveContext, so register and
 * unregister calls stay paired. onReceive reads the mail change action's extras, dispatches the
 * set flags, and builds a summary that is logged only when DEBUG is on.
 */
package com.htc.util.mail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class MailMessageReceiver extends BroadcastReceiver {
   private static final String TAG = "MailMessageReceiver";
   private static final boolean DEBUG = MailManager.MAIL_OBJ_DEBUG;
   /**
    * Extra keys read by onReceive. The id keys default to -1 and the flag keys to false when the
    * sender leaves them out.
    */
   private static final String EXTRA_HTC_MAIL_ACCOUNTID = "accountId";
   private static final String EXTRA_HTC_MAIL_DEFAULT_ACCOUNTID = "defaultAccountId";
   private static final String EXTRA_HTC_MAIL_STAR_MARK = "starMark";
   private static final String EXTRA_HTC_MAIL_STAR_UNMARK = "starUnmark";
   private static final String EXTRA_HTC_MAIL_MESSAGE_READ = "messageRead";
   private static final String EXTRA_HTC_MAIL_MESSAGE_UNREAD = "messageUnread";
   private static final String EXTRA_HTC_MAIL_MESSAGE_DELETE = "messageDelete";
   private static final String EXTRA_HTC_MAIL_MESSAGE_RELOAD = "messageReload";
   private static final String EXTRA_HTC_MAIL_SETTING_CHANGE = "settingChange";
   private static final String EXTRA_HTC_MAIL_ACCOUNT_CHANGE = "accountChange";
   private static final String EXTRA_HTC_MAIL_MESSAGE_CHANGE = "messageChange";
   private static final String EXTRA_HTC_MAIL_SYNC_START = "syncStart";
   private static final String EXTRA_HTC_MAIL_SYNC_FINISH = "syncFinish";
   /**
    * Built once in the constructor and reused on every registration, so each Context listens for
    * the same set of actions.
    */
   private IntentFilter mIntentFilter;
   /**
    * The Context the receiver is currently registered with, or null when it is not registered.
    * Only Active and Deactive change it, and they do so while holding the lock.
    */
   private Context mLastActiveContext;
   /**
    * May be null, so every dispatch in onReceive checks it before calling.
    */
   private IHandleMailManagerMessage mHandleMailManagerMessage;
    public MailMessageReceiver(IHandleMailManagerMessage managerMessage) {
       mIntentFilter = new IntentFilter();
       mLastActiveContext = null;
       mHandleMailManagerMessage = null;
       // set the initial intent filter
       mIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
       mIntentFilter.addAction("com.htc.android.mail.intent.change");
       mIntentFilter.addAction("com.htc.mail.eas.accountRemoved");
       // Four actions are subscribed, but onReceive acts only on the mail change action. The
       // others reach the else branch and are just logged.
       mIntentFilter.addAction("com.htc.mail.NOTIFY_NEW_MAIL");

       mHandleMailManagerMessage = managerMessage;
    }

    /**
     * Calling Active again with the same Context does nothing, so the receiver is never registered
     * twice there. Passing a different Context unregisters the old one first, so at most one
     * registration is alive at a time.
     */
    public void Active(Context ctx) {
        synchronized (this) {
            if (ctx != mLastActiveContext) {
                if (mLastActiveContext != null) {
                    Log.i(TAG, "unreg:" + mLastActiveContext.toString() + " with " + this.toString());
                    mLastActiveContext.unregisterReceiver(this);
                }
                mLastActiveContext = ctx;
                Log.i(TAG, "reg:" + mLastActiveContext.toString() + " with " + this.toString());
                // Only senders holding the app default permission (the Mail app, the system) reach it.
                mLastActiveContext.registerReceiver(this, mIntentFilter, "com.htc.permission.APP_DEFAULT", null);
            }
        }
    }

    /**
     * Clearing mLastActiveContext lets a later Active call with the same Context register again
     * instead of being skipped. Calling Deactive when nothing is registered does nothing.
     */
    public void Deactive() {
        synchronized (this) {
            if (mLastActiveContext != null) {
                Log.i(TAG, "unreg:" + mLastActiveContext.toString() + " with " + this.toString());
                mLastActiveContext.unregisterReceiver(this);
                mLastActiveContext = null;
            }
        }
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Several flags can arrive in one broadcast, and each set flag triggers its own callback.
        // The order is account change, then message change, then sync start, then sync finish.
        if (action.equals("com.htc.android.mail.intent.change")) {
            long accountId = -1;
            long defaultAccountId = -1;
            long[] starMark = null;
            long[] starUnmark = null;
            long[] messageRead = null;
            long[] messageUnread = null;
            long[] messageDelete = null;
            long[] messageReload = null;
            boolean settingChange = false;
            boolean accountChange = false;
            boolean messageChange = false;
            boolean syncStart = false;
            boolean syncFinish = false;
            // A missing id stays -1, which the code below treats as "not given".
            accountId = intent.getLongExtra(EXTRA_HTC_MAIL_ACCOUNTID, -1);
            defaultAccountId = intent.getLongExtra(EXTRA_HTC_MAIL_DEFAULT_ACCOUNTID, -1);
            starMark = intent.getLongArrayExtra(EXTRA_HTC_MAIL_STAR_MARK);
            starUnmark = intent.getLongArrayExtra(EXTRA_HTC_MAIL_STAR_UNMARK);
            messageRead = intent.getLongArrayExtra(EXTRA_HTC_MAIL_MESSAGE_READ);
            messageUnread = intent.getLongArrayExtra(EXTRA_HTC_MAIL_MESSAGE_UNREAD);
            messageDelete = intent.getLongArrayExtra(EXTRA_HTC_MAIL_MESSAGE_DELETE);
            messageReload = intent.getLongArrayExtra(EXTRA_HTC_MAIL_MESSAGE_RELOAD);
            settingChange = intent.getBooleanExtra(EXTRA_HTC_MAIL_SETTING_CHANGE, false);
            accountChange = intent.getBooleanExtra(EXTRA_HTC_MAIL_ACCOUNT_CHANGE, false);
            messageChange = intent.getBooleanExtra(EXTRA_HTC_MAIL_MESSAGE_CHANGE, false);
            syncStart = intent.getBooleanExtra(EXTRA_HTC_MAIL_SYNC_START, false);
            syncFinish = intent.getBooleanExtra(EXTRA_HTC_MAIL_SYNC_FINISH, false);
            StringBuffer sb = new StringBuffer();
            if (accountChange) {
                sb.append("[Account Change]");
                if(mHandleMailManagerMessage != null) {
                   mHandleMailManagerMessage.onHandleAccountRefresh();
                }
                // The default account is applied only together with an account change. A
                // defaultAccountId sent without the accountChange flag is ignored.
                if(defaultAccountId != -1) {
                   sb.append("update default account :" + defaultAccountId + ", ");
                   MailManager.getInstance(context).setDefaultAccount(defaultAccountId);
                }
            }
            if (messageChange) {
                sb.append("[Mail Message Change]");
                if(mHandleMailManagerMessage != null) {
                   // A message change tells the handler to refresh folders before messages.
                   mHandleMailManagerMessage.onHandleFoldersChange();
                   mHandleMailManagerMessage.onHandleMessageChange();
                }
            }
            if (syncStart) {
                sb.append("[Mail Sync Start]");
                if(mHandleMailManagerMessage != null) {
                   // The sync callbacks receive accountId as read, which can be -1 if the sender
                   // left it out.
                   mHandleMailManagerMessage.onHandleAccountSyncStart(accountId);
                }
            }
            if (syncFinish) {
                sb.append("[Mail Sync Finished]");
                if(mHandleMailManagerMessage != null) {
                   mHandleMailManagerMessage.onHandleAccountSyncFinish(accountId);
                }
             }
            // Example: accountId 5 with only syncFinish set gives the summary "[Mail Sync
            // Finished]Account: 5".
            if (-1 != accountId) {
                sb.append("Account: ").append(accountId);
            }
            // This chain logs only the first list that is present. For example, if both starMark
            // {3,4} and messageRead {7} arrive, the summary shows " Message Mark Star:3,4," and
            // the read ids are not listed. These lists only affect the log, and no callback
            // receives them.
            if (settingChange) {
                sb.append(" Setting Change");
            } else if (starMark != null) {
                sb.append(" Message Mark Star:");
                for (long s : starMark) {
                    sb.append(s).append(",");
                }
            } else if (starUnmark != null) {
                sb.append(" Message Unmark Star:");
                for (long s : starUnmark) {
                    sb.append(s).append(",");
                }
            } else if (messageRead != null) {
                sb.append(" Message Read:");
                for (long s : messageRead) {
                    sb.append(s).append(",");
                }
            } else if (messageUnread != null) {
                sb.append(" Message Unread:");
                for (long s : messageUnread) {
                    sb.append(s).append(",");
                }
            } else if (messageDelete != null) {
                sb.append(" Message Deleted:");
                for (long s : messageDelete) {
                    sb.append(s).append(",");
                }
            } else if (messageReload != null) {
                sb.append(" Message Reload:");
                for (long s : messageReload) {
                    sb.append(s).append(",");
                }
            }
            // The summary is built on every change broadcast, but it is written to the log only
            // when DEBUG is true.
            if (DEBUG)
                Log.i(TAG, "RECEIVE2:" + sb.toString());
        } else {
            // Non-change actions are only logged here and cause no callback.
            if (DEBUG)
                Log.i(TAG, "NPR:" + action);
        }
    }
}
