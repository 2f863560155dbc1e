/*
 * Keeps the group, group-membership, SNC and status-message rows of the MyPhonebook account in the
 * contacts provider in step with data pushed by a bound profile service. A process-wide instance
 * from getInstance() binds the service. On connect it registers mCallback and requests profile,
 * groups, phonebook and SNC data, and each group or SNC result starts a background thread that
 * rewrites the group rows and then recomputes memberships and per-number group ids. A broadcast
 * receiver tracks network, auto-sync and last-sync state in static fields and shared preferences,
 * and on each change it shows or hides the CTG groups and rebuilds or strips their memberships.
 * Static flags stop a second delivery of groups or SNC data from repeating the database work.
 */
package com.htc.util.contacts;

import android.app.SyncConfig;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.EntityIterator;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import com.htc.clientprofileservice.Group;
import com.htc.clientprofileservice.IClientProfileCallback;
import com.htc.clientprofileservice.IClientProfileService;
import com.htc.clientprofileservice.MyPhonebook;
import com.htc.clientprofileservice.Profile;
import com.htc.clientprofileservice.Sncdata;
import com.htc.clientprofileservice.SncdataEntry;
import com.htc.provider.HtcContactsContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * TMOClient talks to the ClientProfileService and keeps the MyCommunity
 * groups, SNC data and status messages in the contacts database up to date.
 */
public class TMOClient {
    static final String LOG_TAG = "TMOClient";

   /**
    * Data columns used by the extension rows. X_VALUE holds the number, tag text or timestamp
    * string. X_GROUP_ID holds a group source id on tmo_ext_number rows. X_MY_FAVE_ID holds, on
    * status_update rows, the millisecond timestamp written by updateStatusMessage().
    */
   public static final String X_VALUE = "data1";
   public static final String X_GROUP_ID = "data2";
   public static final String X_MY_FAVE_ID = "data3";

    //
    // account
    //
    public static final String ACCOUNT_TYPE_MYPHONEBOOK = "com.htc.android.myphonebook";
    /**
     * Every group row this class inserts carries this account name and ACCOUNT_TYPE_MYPHONEBOOK,
     * and every group query here selects only rows of that type.
     */
    public static final String ACCOUNT_NAME_MYPHONEBOOK = "MyPhonebook";

   //
   // group system type
   //
   public static final String GROUP_TYPE_CTG = "CTG";
   /**
    * SYSTEM_ID values that tag the synced groups. CTG rows are shown or hidden as the community
    * state changes. OTG rows are kept at sortorder -1 and never gain memberships here. SNC rows
    * come from SNC data rather than from groups.
    */
   public static final String GROUP_TYPE_OTG = "OTG";
   public static final String GROUP_TYPE_SNC = "SNC";
   //
   // data column
   //
   public static final String NUMBER_GROUP_ID = "data14";

   //
   // mimetypes
   //
   public static final String MIMETYPE_X_TMO_NUMBER = "com.htc.android.myphonebook.item/tmo_ext_number";
   public static final String MIMETYPE_X_TMO_CHANGE = "com.htc.android.myphonebook.item/tmo_ext_change";
   public static final String MIMETYPE_X_TMO_STATUS = "com.htc.android.myphonebook.item/tmo_ext_status";
   /**
    * tmo_ext_tag rows carry a contact's status text in X_VALUE and tmo_ext_tag_ts rows carry its
    * UTC timestamp string. updateMyCommunityGroupMembers() compares that time against the newest
    * status_update row to decide whether to post the text.
    */
   public static final String MIMETYPE_X_TMO_TAG = "com.htc.android.myphonebook.item/tmo_ext_tag";
   public static final String MIMETYPE_X_TMO_TAG_TS = "com.htc.android.myphonebook.item/tmo_ext_tag_ts";
   public static final String MIMETYPE_X_TMO_UIPOS = "com.htc.android.myphonebook.item/tmo_ext_uipos";
   public static final String MIMETYPE_X_TMO_SNC = "com.htc.android.myphonebook.item/tmo_ext_snc";
   /**
    * Rows of this type are inserted by updateStatusMessage() with their timestamp in X_MY_FAVE_ID,
    * and a status_updates row links to them through its data id.
    */
   public static final String MIMETYPE_STATUS_UPDATE = "com.htc.android.myphonebook.item/status_update";

   //
   // for checking the state of MyCommunity
   // <handle the broadcast>
   private static final String ACTION_AUTO_SYNC_SETTING_CHANGE = "com.htc.syncml.MYRIAD_AUTOSYNC_CHANGED";
   /**
    * Broadcast actions registered in initBroadcastReceiver(). Each carries a boolean extra,
    * isEnabled or isSuccessful, and a missing extra reads as false.
    */
   private static final String ACTION_LAST_SYNC_STATE_CHANGE = "com.htc.syncml.MYRIAD_SYNC_FINISHED";
   // <state values>
   private static final int SUCCESS = 1;
   private static final int FAIL = 0;
   private static final int UNKNOWN = -1;
   private static final int NETWORK_AVAILABLE = 1;
   /**
    * Roaming is kept apart from NETWORK_AVAILABLE, so both enabled checks return false while
    * roaming.
    */
   private static final int NETWORK_ROAMING = 2;
   private static final int NETWORK_UNAVAILABLE = 0;
   private static final int ENABLE = 1;
   private static final int DISABLE = 0;
   // <values>
   private static int mNetworkState = UNKNOWN;
   /**
    * These are static, so every instance and isMyCommunityEnabled() see the values the receiver
    * last wrote. They start as UNKNOWN and are not loaded from the preferences, so a new process
    * begins with all three unknown.
    */
   private static int mAutoSyncSetting = UNKNOWN;
   private static int mLastSyncState = UNKNOWN;
   private static final int LAST_ACTION_UPDATE = 0;
   private static final int LAST_ACTION_REMOVE = 1;
   /**
    * Last CTG action started by handleGroupsAfterMyCommunityStateChange(). Because it starts at
    * UPDATE, a state change that still reads as enabled starts no work until a disabled state has
    * been handled first.
    */
   private static int mLastActionForCTG = LAST_ACTION_UPDATE;
   // <broadcast received>
   private BroadcastReceiver mBroadcastReceiver = null;


   //
   // Members
   //
   private Context mContext = null;
   /**
    * Set in onServiceConnected() and cleared in onServiceDisconnected(). When given null input,
    * the update methods use it to ask the service to resend data.
    */
   private IClientProfileService mService = null;
   /**
    * Static guards, set just before a background sync starts, so a later delivery of groups or SNC
    * data leaves the database alone. A TMOClient built without the service sets both to true at
    * once.
    */
   private static boolean mIsGroupRetrieved = false;
   private static boolean mIsSNCRetrieved = false;
   /**
    * Last phonebook and profile pushed by the service. Both are null until the first callback,
    * which makes isMyPhonebookServiceEnabled() and isMyCommunityServiceEnabled() return false.
    */
   private static MyPhonebook mMyPhonebook = null;
   private static Profile mMyProfile = null;
   private ClientProfileServiceConnection mConnection = null;
   /**
    * Process-wide instance returned by getInstance(). Its Context is whatever the first caller
    * passed.
    */
   private static TMOClient mTMOClient = null;

   /* ======================================================================================
    *
    *  Functions
    *
    * ====================================================================================== */
   public static TMOClient getInstance(Context context)
   {
      // Creates the shared instance without binding the service when none exists. An existing
      // instance is returned as it is, bound or not, and the context argument is then ignored.
      if (mTMOClient == null)
      {
         mTMOClient = new TMOClient(context, false);
      }
      return mTMOClient;
   }

   /**
    * Unlike the one-argument form, an existing instance is asked to bind when enableService is
    * true, and initService() does nothing more if it is already bound. The broadcast receiver is
    * registered only when the instance is first created with enableService true.
    */
   public static TMOClient getInstance(Context context, boolean enableService)
   {
      if (mTMOClient == null)
      {
         //trying to get MyProfile by ClientProfileService
         mTMOClient = new TMOClient(context, enableService);
      }
      else
      {
         if (enableService)
         {
            mTMOClient.initService();
         }
      }

      return mTMOClient;
   }

   /**
    * With the service enabled, this binds it and registers the state receiver. Without it, both
    * retrieved flags are set at once. Being static, they stay true, so groups and SNC data
    * delivered after a later initService() through getInstance(context, true) are not written by
    * the callbacks.
    */
   public TMOClient(Context context, boolean enableService)
   {
      mContext = context;

      if (enableService)
      {
         boolean result = initService();
         Log.d(LOG_TAG,"TMOClient" + " is created and binding service result of ClientProfileServiceConnection is " + result);
         initBroadcastReceiver();
      }
      else
      {
         setGroupRetrivedStatus(true);
         setSNCRetrivedStatus(true);
      }
   }

   /**
    * Returns false without binding when the platform sync config reports the feature off. A
    * non-null mConnection counts as already bound and returns true; releaseService() clears it so
    * a new bind can happen. Otherwise the result is that of bindService(). A true result only
    * means binding started, and mService stays null until onServiceConnected() runs.
    */
   public boolean initService()
   {
      if (!SyncConfig.isMyCommunityeEnabled())
      {
         Log.d(LOG_TAG,"MyCommunity is not enabled.");
         return false;
      }
      if ( mConnection == null)
      {
         mConnection = new ClientProfileServiceConnection();
         Intent i = new Intent(IClientProfileService.class.getName());
         // Android 5 and later bind only explicit intents: name the service that answers.
         ResolveInfo service = mContext.getPackageManager().resolveService(i, 0);
         // When no service matches, resolveService() returns null and the intent is left implicit.
         if (service != null) i.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
         return mContext.bindService(i, mConnection, Context.BIND_AUTO_CREATE);
      }
      return true;
   }

   /**
    * Expects an earlier successful initService(). Setting mConnection to null lets the next
    * initService() bind again. mService keeps its value, because unbinding does not trigger
    * onServiceDisconnected().
    */
   public void releaseService()
   {
      mContext.unbindService(mConnection);
      mConnection = null;
   }

   /**
    * Registers one receiver for the phone service-state broadcast and the two sync actions. Each
    * broadcast updates one static state and copies it into the MyCommunityPreferences of the
    * contacts package, so that isMyCommunityEnabled(Context) can read it. It then always calls
    * handleGroupsAfterMyCommunityStateChange().
    */
   private void initBroadcastReceiver()
   {
      IntentFilter filter = new IntentFilter("android.intent.action.SERVICE_STATE");
      filter.addAction(ACTION_AUTO_SYNC_SETTING_CHANGE);
      filter.addAction(ACTION_LAST_SYNC_STATE_CHANGE);
      mBroadcastReceiver = new BroadcastReceiver() {
         @Override
             public void onReceive(Context context, Intent intent) {
                Log.d(LOG_TAG,"Receive broadcast intent: " + intent.toString());
                String action = intent.getAction();
                if ("android.intent.action.SERVICE_STATE".equals(action))
                {
                   // A missing state extra counts as out of service. Only STATE_IN_SERVICE gives a
                   // usable network. In service while roaming maps to NETWORK_ROAMING, which the
                   // enabled checks treat as unavailable.
                   int serviceState = intent.getIntExtra("state", android.telephony.ServiceState.STATE_OUT_OF_SERVICE);
                   boolean isRoaming = intent.getBooleanExtra("roaming", false);
                   Log.d(LOG_TAG, "serviceState: " + serviceState + ", isRoaming: " + isRoaming);
                   if (serviceState == android.telephony.ServiceState.STATE_IN_SERVICE)
                   {
                      if (isRoaming)
                      {
                         mNetworkState = NETWORK_ROAMING;
                      }
                      else
                      {
                         mNetworkState = NETWORK_AVAILABLE;
                      }
                   }
                   else
                   {
                      mNetworkState = NETWORK_UNAVAILABLE;
                   }
                   try
                   {
                      // The preferences are opened through the contacts package context, so the
                      // value lands in the same MyCommunityPreferences file that
                      // isMyCommunityEnabled(Context) reads. If that package is not found, the
                      // exception is logged and only the static field keeps the value.
                      Context contactApContext = context.createPackageContext("com.htc.contacts",
                                                                              0);
                      SharedPreferences marketPreferences =
                         contactApContext.getSharedPreferences("MyCommunityPreferences",
                                                               Context.MODE_PRIVATE);
                      SharedPreferences.Editor editor = marketPreferences.edit();
                      editor.putInt("MyCommunityNetworkState", mNetworkState);
                      // commit() writes synchronously, so the stored value is already on disk when
                      // handleGroupsAfterMyCommunityStateChange() runs below.
                      editor.commit();
                   }
                   catch (NameNotFoundException e)
                   {
                      Log.d(LOG_TAG, "NameNotFoundException: ", e);
                   }
                }
                else if (ACTION_AUTO_SYNC_SETTING_CHANGE.equals(action))
                {
                   // A missing isEnabled extra reads as false and so records DISABLE.
                   boolean isEnabled = intent.getBooleanExtra("isEnabled", false);
                   Log.d(LOG_TAG, "isEnabled: " + isEnabled);
                   if (isEnabled)
                   {
                      mAutoSyncSetting = ENABLE;
                   }
                   else
                   {
                      mAutoSyncSetting = DISABLE;
                   }
                   try
                   {
                      Context contactApContext = context.createPackageContext("com.htc.contacts",
                                                                              0);
                      SharedPreferences marketPreferences =
                         contactApContext.getSharedPreferences("MyCommunityPreferences",
                                                               Context.MODE_PRIVATE);
                      SharedPreferences.Editor editor = marketPreferences.edit();
                      editor.putInt("MyCommunityAutoSyncSetting", mAutoSyncSetting);
                      editor.commit();

                   }
                   catch (NameNotFoundException e)
                   {
                      Log.d(LOG_TAG, "NameNotFoundException: ", e);
                   }
                }
                else if (ACTION_LAST_SYNC_STATE_CHANGE.equals(action))
                {
                   // A missing isSuccessful extra records FAIL, which keeps isMyCommunityEnabled()
                   // false until a successful sync is reported.
                   boolean isSuccessful = intent.getBooleanExtra("isSuccessful", false);
                   Log.d(LOG_TAG, "isSuccessful: " + isSuccessful);
                   if (isSuccessful)
                   {
                      mLastSyncState = SUCCESS;
                   }
                   else
                   {
                      mLastSyncState = FAIL;
                   }
                   try
                   {
                      Context contactApContext = context.createPackageContext("com.htc.contacts",
                                                                              0);
                      SharedPreferences marketPreferences =
                         contactApContext.getSharedPreferences("MyCommunityPreferences",
                                                               Context.MODE_PRIVATE);
                      SharedPreferences.Editor editor = marketPreferences.edit();
                      editor.putInt("MyCommunityLastSyncState", mLastSyncState);
                      editor.commit();
                   }
                   catch (NameNotFoundException e)
                   {
                      Log.d(LOG_TAG, "NameNotFoundException: ", e);
                   }
                }
                // This runs on the receiver's thread. The group work is started on a background
                // thread, and only when the enabled result differs from the last CTG action.
                Log.d(LOG_TAG, "mNetworkState: " + mNetworkState + "mAutoSyncSetting: " + mAutoSyncSetting + "mLastSyncState: " + mLastSyncState);
                //after MyCommunity state changes, handle groups data(CTG and OTG).
                handleGroupsAfterMyCommunityStateChange();
            }
      };
      // With a null context nothing is registered, so the static states stay UNKNOWN.
      if (mContext != null)
         mContext.registerReceiver(mBroadcastReceiver, filter);
   }

   /**
    * Binder connection for the profile service. The callback is registered before the four
    * requests so their answers reach mCallback. A RemoteException on any request skips the
    * requests after it.
    */
   class ClientProfileServiceConnection implements ServiceConnection {
      public void onServiceConnected(ComponentName className, IBinder service) {
         Log.d(LOG_TAG, "ClientProfileServiceConnection.onServiceConnected()");
         // asInterface() returns null only for a null binder, and the else branch logs that case.
         mService = IClientProfileService.Stub.asInterface(service);
         if (mService != null)
         {
            try {
                mService.registerCallback(mCallback);
                mService.retrieveProfile(true);
                mService.retrieveMyGroups(true);
                mService.retrieveMyPhonebook(true);
                mService.retrieveSncData(true);
            } catch (RemoteException e) {
                Log.d(LOG_TAG, "RemoteException", e);
            }
         }
         else
            Log.d(LOG_TAG, "mService is null");
      }

      /**
       * Called when the service goes away. The update methods called with null input then only log
       * instead of asking for data again.
       */
      public void onServiceDisconnected(ComponentName componentName) {
         mService = null;
      }
   };

   /**
    * Receives the service's results on a binder thread. Group and SNC results are written on a new
    * background thread so the database work does not run on the binder thread. Profile and
    * phonebook results are only stored in the static fields.
    */
   private IClientProfileCallback mCallback = new IClientProfileCallback.Stub()
   {
      public void capabilitiesSubmitted(boolean result) throws RemoteException {
         //do nothing
      }

      public void myGroupsRetrieved(final List<Group> myGroups) throws RemoteException {
         Log.d(LOG_TAG, "myGroupsRetrieved..." + myGroups);
         // Groups can arrive here or inside profileRetrieved(). Whichever delivery comes first
         // with a non-null list claims the static flag and starts the sync, and later deliveries
         // are ignored.
         if (getGroupRetrivedStatus())
         {
            Log.d(LOG_TAG,"Group data has been set before, do nothing...");
         }
         else
         {
            // A null list, or a null singleton, leaves the flag clear, so a later delivery can
            // still sync.
            if (mTMOClient != null && myGroups != null)
            {
               // The flag is set before the thread starts, so a second delivery that arrives while
               // this sync runs is already skipped.
               setGroupRetrivedStatus(true);
               new Thread(new Runnable() {
                     public void run() {
                        try {
                           Log.d(LOG_TAG, "Calling updateMyCommunityGroupMembers in a backgroud thread...");
                           // Groups are written first because updateMyCommunityGroupMembers()
                           // reads the group rows to map source ids to row ids. toArray(new
                           // Group[1]) on an empty list returns a one-element array holding null.
                           // updateMyCommunityGroups() skips that null, so an empty list deletes
                           // every stored CTG and OTG row. Passing null to the member update scans
                           // every raw contact of the account.
                           updateMyCommunityGroups(myGroups.toArray(new Group[1]));
                           updateMyCommunityGroupMembers(null);
                        }
                        catch (Exception e)
                        {
                           Log.e(LOG_TAG, e.toString(), e);
                        }
                     }
                  }).start();
            }
         }
      }

      // Keeps the phonebook for isMyPhonebookServiceEnabled(). Nothing is written to the database.
      public void myPhonebookRetrieved(MyPhonebook myPhonebook) throws RemoteException {
         mMyPhonebook = myPhonebook;
         Log.d(LOG_TAG, "myPhonebookRetrieved..." + myPhonebook);
      }

      public void profileModified(boolean result) throws RemoteException {
         //do nothing
      }

      public void profileRetrieved(final Profile myProfile) throws RemoteException {
         mMyProfile = myProfile;
         // Both profile fields are replaced on every delivery, including those requested by
         // serverNotified(). This still happens after the group flag has stopped further group
         // syncs.
         mMyPhonebook = myProfile.getMyPhonebook();
         Log.d(LOG_TAG, "profileRetrieved..." + myProfile);
         if (getGroupRetrivedStatus())
         {
            Log.d(LOG_TAG,"Group data has been set before, do nothing...");
         }
         else
         {
            final List<Group> myGroups = myProfile.getMyGroups();
            if (mTMOClient != null && myGroups != null)
            {
               setGroupRetrivedStatus(true);
               new Thread(new Runnable() {
                     public void run() {
                        try {
                           Log.d(LOG_TAG, "Calling updateMyCommunityGroupMembers in a backgroud thread...");
                           // Same order and empty-list behaviour as in myGroupsRetrieved(). Here
                           // the groups come from the profile rather than from a separate group
                           // delivery.
                           updateMyCommunityGroups(myGroups.toArray(new Group[1]));
                           updateMyCommunityGroupMembers(null);
                        }
                        catch (Exception e)
                        {
                           Log.e(LOG_TAG, e.toString(), e);
                        }
                     }
                  }).start();
            }
         }
      }

      // The retrieve calls here pass false, unlike the true used on connect. The answers come back
      // through the callbacks above, which skip group and SNC writes once their flags are set.
      public void serverNotified(int type, boolean success) throws RemoteException {
         // type 1: groups changed on the server
         if (type == 1)
         {
            mService.retrieveMyGroups(false);
         }
         // type 0: profile changed on the server
         if (type == 0)
         {
            mService.retrieveProfile(false);
         }
      }

      // SNC data is synced at most once per process under the static SNC flag. A null Sncdata or a
      // null entry list leaves the flag clear, so a later delivery can still be written.
      public void sncdataRetrieved(final Sncdata sncData) throws RemoteException {
         Log.d(LOG_TAG, "sncdataRetrieved..." + sncData);
         if (getSNCRetrivedStatus())
         {
            Log.d(LOG_TAG,"SNC data has been set before, do nothing...");
         }
         else
         {
            if (sncData != null && sncData.getSnc() != null)
            {
               setSNCRetrivedStatus(true);
               new Thread(new Runnable() {
                     public void run() {
                        try {
                           Log.d(LOG_TAG, "Calling updateMyCommunitySNCDatas in a backgroud thread...");
                           updateMyCommunitySNCDatas(sncData.getSnc());
                        }
                        catch (Exception e)
                        {
                           Log.e(LOG_TAG, e.toString(), e);
                        }
                     }
                  }).start();
            }
         }
      }
    };

   /**
    * Reads the static states held by this process. Enabled needs all three states known and good:
    * network available and not roaming, auto-sync on, and last sync successful. Before any
    * broadcast all three are UNKNOWN and the result is true. After a single service-state
    * broadcast that reports in service and not roaming, network becomes 1 while the other two stay
    * -1, so the result is false.
    */
   public static boolean isMyCommunityEnabled()
   {
      if (BuildUtils.Customization.isMyCommunityeEnabled())
      {
         if ((mNetworkState == NETWORK_AVAILABLE) && (mAutoSyncSetting == ENABLE)
             && (mLastSyncState == SUCCESS))
         {
            return true;
         }
         else if ( (mNetworkState == UNKNOWN) && (mAutoSyncSetting == UNKNOWN)
                   && (mLastSyncState == UNKNOWN))
         { //for the case when the broadcaset is not received yet.
            return true;
         }
         else
         {
            return false;
         }
      }
      return false;
   }

   /**
    * Same rule as isMyCommunityEnabled(), but it reads the values the receiver saved in the
    * contacts package's preferences rather than the static fields. Missing keys and a missing
    * package both read as UNKNOWN, so with all three missing the result is true.
    */
   public static boolean isMyCommunityEnabled(Context context)
   {
      if (!BuildUtils.Customization.isMyCommunityeEnabled())
      {
         return false;
      }
      int networkState = UNKNOWN;
      int autoSyncSetting = UNKNOWN;
      int isSyncSuccessful = UNKNOWN;
      try
      {
         Context contactApContext = context.createPackageContext("com.htc.contacts",
                                                                 0);
         SharedPreferences marketPreferences =
            contactApContext.getSharedPreferences("MyCommunityPreferences",
                                                  Context.MODE_PRIVATE);
         networkState = marketPreferences.getInt("MyCommunityNetworkState", UNKNOWN);
         autoSyncSetting = marketPreferences.getInt("MyCommunityAutoSyncSetting", UNKNOWN);
         isSyncSuccessful = marketPreferences.getInt("MyCommunityLastSyncState", UNKNOWN);
      }
      catch (NameNotFoundException e)
      {
         Log.d(LOG_TAG, "NameNotFoundException: ", e);
      }
      if ((networkState == NETWORK_AVAILABLE) && (autoSyncSetting == ENABLE)
             && (isSyncSuccessful == SUCCESS))
      {
         return true;
      }
      else if ( (networkState == UNKNOWN) && (autoSyncSetting == UNKNOWN)
                   && (isSyncSuccessful == UNKNOWN))
      { //for the case when the broadcaset is not received yet.
         return true;
      }
      else
      {
         return false;
      }

   }

   /**
    * True only when the community checks pass and a profile has arrived. Before profileRetrieved()
    * runs it returns false, whatever the broadcast states are.
    */
   public static boolean isMyCommunityServiceEnabled()
   {
      if (isMyCommunityEnabled() && mMyProfile != null)
      {
         return mMyProfile.isCmtUiSubscribed();
      }
      return false;
   }

   public static boolean isMyPhoneBookProfileEnabled()
   {
      return BuildUtils.Customization.isMyPhoneBookProfileEnabled();
   }

   public static boolean isMyPhonebookEnabled()
   {
      return SyncConfig.isMyPhoneBookEnabled();
   }

   /**
    * False until a phonebook has arrived through myPhonebookRetrieved() or profileRetrieved().
    * After that, the provisioning status of the latest phonebook decides.
    */
   public static boolean isMyPhonebookServiceEnabled()
   {
      if (isMyPhoneBookProfileEnabled() && mMyPhonebook != null)
      {
         return mMyPhonebook.isNabProvisioningStatus();
      }
      return false;
   }

   /**
    * These getters and setters use static fields, so they affect every TMOClient in the process,
    * not only this instance.
    */
   public void setGroupRetrivedStatus(boolean set)
   {
      mIsGroupRetrieved = set;
   }

   public void setSNCRetrivedStatus(boolean set)
   {
      mIsSNCRetrieved = set;
   }

   public boolean getGroupRetrivedStatus()
   {
      return mIsGroupRetrieved;
   }

   public boolean getSNCRetrivedStatus()
   {
      return mIsSNCRetrieved;
   }

   /**
    * Makes the account's SNC group rows match the given entries. Rows whose source id equals an
    * entry's id are updated, unmatched entries are inserted as hidden groups, and stored rows that
    * match no entry are deleted, so an empty list deletes every SNC row. A null list writes
    * nothing and asks the service to resend. That reply reaches sncdataRetrieved(), which writes
    * only while the SNC flag is false.
    */
   public void updateMyCommunitySNCDatas(List<SncdataEntry> sncDatas)
   {
      Log.d(LOG_TAG, "updateMyCommunitySNCDatas - start.");

      //Case#1:
      // no input data, if mService is not null, force to retrieve the SNC datas to update database.
      if (sncDatas == null)
      {
         if (mService != null)
         {
            try {
                mService.retrieveSncData(true);
            } catch (RemoteException e) {
                Log.d(LOG_TAG, "RemoteException", e);
            }
         }
         else
         {
            Log.d(LOG_TAG, "updateMyCommunitySNCDatas, input sncDatas is null...");
         }
         return;
      }

      //Case#2:
      // input data is given, update database with it
      long startTime = System.currentTimeMillis();

      // Selects SNC rows of the account that are not deleted and have a source id, querying
      // groups_raw directly on the provider authority. Rows marked deleted or lacking a source id
      // are neither matched nor removed here.
      String select = ContactsContract.Groups.ACCOUNT_TYPE + "='"
         + TMOClient.ACCOUNT_TYPE_MYPHONEBOOK + "' AND "
         + ContactsContract.Groups.DELETED + " = '" + 0 + "' AND "
         + ContactsContract.Groups.SOURCE_ID + " IS NOT NULL" + " AND " + ContactsContract.Groups.SYSTEM_ID + " = 'SNC'";
      Uri ctgUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "groups_raw");
      Cursor cursor = mContext.getContentResolver().query(ctgUri, null, select, null, null);
      if (cursor != null && cursor.getCount() > 0)
      {
         Log.d(LOG_TAG, "Number of MyCommunity SNC data: " + cursor.getCount());

         //handle the case when received data has group name changed or new added
         if (sncDatas != null)
         {
            final SncdataEntry[] sncDataArray = sncDatas.toArray(new SncdataEntry[0]);
            for (int i = 0; i < sncDataArray.length; i++)
            {
               SncdataEntry sncData = sncDataArray[i];
               boolean isMatched = false;
               // search all rows for each received entry
               cursor.moveToPosition(-1);
               while (cursor.moveToNext())
               {
                  String sourceID = cursor.getString(cursor.getColumnIndexOrThrow(
                                                        ContactsContract.Groups.SOURCE_ID));
                  String groupID = cursor.getString(cursor.getColumnIndexOrThrow(
                                                       ContactsContract.Groups._ID));
                  // Source ids are stored as text and compared with the entry id turned into a
                  // string; for example, id 42 matches source id "42".
                  if (sourceID != null && sourceID.equals("" + sncData.getId()))
                  {
                     ContentValues contentValues = new ContentValues();
                     // The update writes the title, display title, notes (the entry's URL) and
                     // photo (its icon). It leaves sortorder and should_sync alone, so a row keeps
                     // the hidden state it was given at insert.
                     contentValues.put(ContactsContract.Groups.TITLE, sncData.getName());
                     contentValues.put("display_title", sncData.getName());
                     contentValues.put(ContactsContract.Groups.SYSTEM_ID, TMOClient.GROUP_TYPE_SNC);
                     contentValues.put(ContactsContract.Groups.NOTES, sncData.getUrl());
                     contentValues.put("photo", sncData.getIcon());
                     Uri uri = Uri.withAppendedPath(ContactsContract.Groups.CONTENT_URI, groupID);
                     if (mContext.getContentResolver().update(uri, contentValues, null,
                                                              null) > 0)
                     {
                        Log.d(LOG_TAG,"updateMyCommunitySNCDatas, updated SNC data," +
                               " group id: " + groupID +
                               ", sourceid: " + sourceID +
                               ", name: " + sncData.getName());
                     }
                     isMatched = true;
                     break;
                  }
               }
               // Rows inserted here are not in this cursor, so the removal pass below cannot
               // delete them in the same call.
               if (!isMatched)
               {
                  //Insert this item.
                  insertSNCData(sncData);
               }
            }
         }
         //handle the case when received data has group removed
         cursor.moveToFirst();
         do
         {
            String sourceID = cursor.getString(cursor.getColumnIndexOrThrow(
                                                  ContactsContract.Groups.SOURCE_ID));
            String groupID = cursor.getString(cursor.getColumnIndexOrThrow(
                                                 ContactsContract.Groups._ID));
            String groupName = cursor.getString(cursor.getColumnIndexOrThrow(
                                                   ContactsContract.Groups.TITLE));
            boolean isDeleted = true;
            if (sncDatas != null)
            {
               SncdataEntry[] sncDataArray = sncDatas.toArray(new SncdataEntry[0]);
               for (int i = 0; i < sncDataArray.length; i++)
               {
                  SncdataEntry sncData = sncDataArray[i];
                  if (sourceID != null && sourceID.equals("" + sncData.getId()))
                  {
                     isDeleted = false;
                     break;
                  }
               }
            }
            if (isDeleted)
            {
               //delete this SNC Data
               Uri uri = Uri.withAppendedPath(ContactsContract.Groups.CONTENT_URI, groupID);
               if (mContext.getContentResolver().delete(uri, null, null) > 0)
               {
                  Log.d(LOG_TAG,"updateMyCommunitySNCDatas, delete SNC Data," +
                        " _id: " + groupID +
                        ", name: " + cursor.getString(cursor.getColumnIndexOrThrow(
                                                         ContactsContract.Groups.TITLE)));
               }
               else
               {
                  Log.d(LOG_TAG,"updateMyCommunitySNCDatas, delete SNC Data," +
                        " _id: " + groupID +
                        ", name: " + cursor.getString(cursor.getColumnIndexOrThrow(
                                                         ContactsContract.Groups.TITLE)) +
                        " but return number is 0, something wrong?");
               }
            }
         } while (cursor.moveToNext());
      }
      else
      {
         // When there are no stored SNC rows, or the query returned null, every entry is inserted
         // and nothing is deleted.
         Log.d(LOG_TAG, "updateMyCommunitySNCDatas, no MyCommunity SNC Data in db");
         if (sncDatas != null)
         {
            final SncdataEntry[] sncDataArray = sncDatas.toArray(new SncdataEntry[0]);
            for (int i = 0; i < sncDataArray.length; i++)
            {
               SncdataEntry sncData = sncDataArray[i];

               //Insert SNC Data
               insertSNCData(sncData);
            }
         }
      }

      if (cursor != null)
      {
         cursor.close();
      }

      long endTime = System.currentTimeMillis();

      Log.d(LOG_TAG, "updateMyCommunitySNCDatas - end, time spent: " + (endTime - startTime) + " milliseconds");
   }

   /**
    * Runs the same three-pass sync as updateMyCommunitySNCDatas(), for CTG and OTG groups, matched
    * by source id against Group.getId(). Group priority goes into SYNC4, where
    * updateMyCommunityGroupMembers() reads it, and should_sync is set to 0 on every write. A null
    * array asks the service to resend through myGroupsRetrieved(), which writes only while the
    * group flag is false. Null elements are skipped, and an array with no non-null group deletes
    * every stored CTG and OTG row.
    */
   public void updateMyCommunityGroups(Group[] groups)
   {
      Log.d(LOG_TAG, "updateMyCommunityGroups - start.");

      //Case#1:
      // no input data, if mService is not null, force to retrieve the groups data to update database.
      if (groups == null)
      {
         if (mService != null)
         {
            try {
                mService.retrieveMyGroups(true);
            } catch (RemoteException e) {
                Log.d(LOG_TAG, "RemoteException", e);
            }
         }
         else
         {
            Log.d(LOG_TAG, "updateMyCommunityGroups, input groups is null...");
         }
         return;
      }

      //Case#2:
      // input data is given, update database with it
      long startTime = System.currentTimeMillis();

      String select = ContactsContract.Groups.ACCOUNT_TYPE + "='"
         + TMOClient.ACCOUNT_TYPE_MYPHONEBOOK + "' AND "
         + ContactsContract.Groups.DELETED + " = '" + 0 + "' AND "
         + ContactsContract.Groups.SOURCE_ID + " IS NOT NULL" + " AND " +
         ContactsContract.Groups.SYSTEM_ID + " IN ('" + TMOClient.GROUP_TYPE_CTG +
         "','" + TMOClient.GROUP_TYPE_OTG + "')";
      Uri ctgUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "groups_raw");
      Cursor cursor = mContext.getContentResolver().query(ctgUri, null, select, null, null);
      if (cursor != null && cursor.getCount() > 0)
      {
         Log.d(LOG_TAG, "Number of MyCommunity groups: " + cursor.getCount());

         //handle the case when received data has group name changed or new added
         if (groups != null)
         {
            for (Group group : groups)
            {
               boolean isMatched = false;
               // search all rows for each received group
               cursor.moveToPosition(-1);
               while (cursor.moveToNext())
               {
                  String sourceID = cursor.getString(cursor.getColumnIndexOrThrow(
                                                        ContactsContract.Groups.SOURCE_ID));
                  String groupID = cursor.getString(cursor.getColumnIndexOrThrow(
                                                       ContactsContract.Groups._ID));
                  // A null element never matches, so it is not updated and, in the removal pass,
                  // cannot keep a row.
                  if (sourceID != null && group != null && sourceID.equals("" + group.getId()))
                  {
                     ContentValues contentValues = new ContentValues();
                     contentValues.put(ContactsContract.Groups.TITLE, group.getName());
                     contentValues.put("display_title", group.getName());
                     // SYSTEM_ID takes the group's own type, so a group whose type changes between
                     // CTG and OTG is switched in place on the same row.
                     contentValues.put(ContactsContract.Groups.SYSTEM_ID, group.getType());
                     contentValues.put(ContactsContract.Groups.NOTES, group.getTiIcon());
                     contentValues.put("photo", group.getGrpIcon());
                     contentValues.put(ContactsContract.Groups.SHOULD_SYNC, "" + 0);
                     contentValues.put(ContactsContract.Groups.SYNC4, group.getPriority());
                     contentValues.put("is_attribute_set", "" + 1);
                     // On update, only OTG rows are forced back to sortorder -1. CTG rows keep the
                     // sortorder that showOrHideCTG() last set.
                     if (TMOClient.GROUP_TYPE_OTG.equalsIgnoreCase(group.getType()))
                     {
                        contentValues.put("sortorder", "" + -1);
                     }
                     Uri uri = Uri.withAppendedPath(ContactsContract.Groups.CONTENT_URI, groupID);
                     if (mContext.getContentResolver().update(uri, contentValues, null,
                                                              null) > 0)
                     {
                        Log.d(LOG_TAG,"updateMyCommunityGroups, updated group," +
                               " group id: " + groupID +
                               ", sourceid: " + sourceID +
                               ", name: " + group.getName());
                     }
                     isMatched = true;
                     break;
                  }
               }
               if (!isMatched)
               {
                  if (group != null)
                  {
                     //Insert group
                     ContentValues contentValues = new ContentValues();
                     contentValues.put(ContactsContract.Groups.TITLE, group.getName());
                     contentValues.put("display_title", group.getName());
                     contentValues.put(ContactsContract.Groups.ACCOUNT_NAME, TMOClient.ACCOUNT_NAME_MYPHONEBOOK);
                     contentValues.put(ContactsContract.Groups.ACCOUNT_TYPE, TMOClient.ACCOUNT_TYPE_MYPHONEBOOK);
                     contentValues.put(ContactsContract.Groups.SOURCE_ID, group.getId());
                     contentValues.put(ContactsContract.Groups.SYSTEM_ID, group.getType());
                     contentValues.put(ContactsContract.Groups.NOTES, group.getTiIcon());
                     contentValues.put("photo", group.getGrpIcon());
                     contentValues.put(ContactsContract.Groups.SHOULD_SYNC, "" + 0);
                     contentValues.put(ContactsContract.Groups.SYNC4, group.getPriority());
                     contentValues.put("is_attribute_set", "" + 1);
                     // On insert, OTG rows start hidden with sortorder -1, while every other type
                     // gets display_order 1 instead.
                     if (TMOClient.GROUP_TYPE_OTG.equalsIgnoreCase(group.getType()))
                     {
                        contentValues.put("sortorder", "" + -1);
                     }
                     else
                     {
                        contentValues.put("display_order", "" + 1);
                     }
                     Uri uri = mContext.getContentResolver().insert(
                                  ContactsContract.Groups.CONTENT_URI, contentValues);
                     Log.d(LOG_TAG,"updateMyCommunityGroups, insert group," +
                           " sourceid: " + group.getId() +
                           ", name: " + group.getName());

                     // The returned row URI is updated again with sortorder -1 and should_sync 0,
                     // repeating values already in the insert. A null URI from a failed insert
                     // skips this step.
                     if (uri != null && TMOClient.GROUP_TYPE_OTG.equalsIgnoreCase(group.getType()))
                     {
                        ContentValues values = new ContentValues();
                        values.put("sortorder", "" + -1);
                        values.put(ContactsContract.Groups.SHOULD_SYNC, "" + 0);
                        // set OTG group to hidden
                        mContext.getContentResolver().update(uri, values, null, null);
                     }
                  }
                  else
                  {
                     Log.d(LOG_TAG, "group is null");
                  }
               }
            }
         }
         //handle the case when received data has group removed
         cursor.moveToFirst();
         do
         {
            String sourceID = cursor.getString(cursor.getColumnIndexOrThrow(
                                                  ContactsContract.Groups.SOURCE_ID));
            String groupID = cursor.getString(cursor.getColumnIndexOrThrow(
                                                 ContactsContract.Groups._ID));
            boolean isDeleted = true;
            if (groups != null)
            {
               for (Group group : groups)
               {
                  if (sourceID != null && group != null && sourceID.equals("" + group.getId()))
                  {
                     isDeleted = false;
                     break;
                  }
               }
            }
            if (isDeleted)
            {
               //delete group
               Uri uri = Uri.withAppendedPath(ContactsContract.Groups.CONTENT_URI, groupID);
               if (mContext.getContentResolver().delete(uri, null, null) > 0)
               {
                  Log.d(LOG_TAG,"updateMyCommunityGroups, delete group," +
                        " _id: " + groupID +
                        ", name: " + cursor.getString(cursor.getColumnIndexOrThrow(
                                                         ContactsContract.Groups.TITLE)));
               }
               else
               {
                  Log.d(LOG_TAG,"updateMyCommunityGroups, delete group," +
                        " _id: " + groupID +
                        ", name: " + cursor.getString(cursor.getColumnIndexOrThrow(
                                                         ContactsContract.Groups.TITLE)) +
                        " but return number is 0, something wrong?");
               }
            }
         } while (cursor.moveToNext());
      }
      else
      {
         // Same insert as in the match pass. It is used when the account has no stored CTG or OTG
         // rows or the query returned null, and nothing is deleted in this branch.
         Log.d(LOG_TAG, "updateMyCommunityGroups, no MyCommunity groups in db");
         if (groups != null)
         {
            for (Group group : groups)
            {
               //Insert group
               if (group != null)
               {
                  ContentValues contentValues = new ContentValues();
                  contentValues.put(ContactsContract.Groups.TITLE, group.getName());
                  contentValues.put("display_title", group.getName());
                  contentValues.put(ContactsContract.Groups.ACCOUNT_NAME, TMOClient.ACCOUNT_NAME_MYPHONEBOOK);
                  contentValues.put(ContactsContract.Groups.ACCOUNT_TYPE, TMOClient.ACCOUNT_TYPE_MYPHONEBOOK);
                  contentValues.put(ContactsContract.Groups.SOURCE_ID, group.getId());
                  contentValues.put(ContactsContract.Groups.SYSTEM_ID, group.getType());
                  contentValues.put(ContactsContract.Groups.NOTES, group.getTiIcon());
                  contentValues.put("photo", group.getGrpIcon());
                  contentValues.put(ContactsContract.Groups.SHOULD_SYNC, "" + 0);
                  contentValues.put(ContactsContract.Groups.SYNC4, group.getPriority());
                  contentValues.put("is_attribute_set", "" + 1);
                  if (TMOClient.GROUP_TYPE_OTG.equalsIgnoreCase(group.getType()))
                  {
                     contentValues.put("sortorder", "" + -1);
                  }
                  else
                  {
                     contentValues.put("display_order", "" + 1);
                  }
                  Uri uri = mContext.getContentResolver().insert(
                               ContactsContract.Groups.CONTENT_URI, contentValues);
                  Log.d(LOG_TAG,"updateMyCommunityGroups, insert group," +
                        " sourceid: " + group.getId() +
                        ", name: " + group.getName());

                  if (uri != null && TMOClient.GROUP_TYPE_OTG.equalsIgnoreCase(group.getType()))
                  {
                     ContentValues values = new ContentValues();
                     values.put("sortorder", "" + -1);
                     values.put(ContactsContract.Groups.SHOULD_SYNC, "" + 0);
                     // set OTG group to hidden
                     mContext.getContentResolver().update(uri, values, null, null);
                  }
               }
            }
         }
      }

      if (cursor != null)
      {
         cursor.close();
      }

      long endTime = System.currentTimeMillis();

      Log.d(LOG_TAG, "updateMyCommunityGroups - end, time spent: " + (endTime - startTime) + " milliseconds");
   }

   /**
    * For each raw contact of the account, recomputes the CTG memberships and per-number group ids
    * that the tmo_ext_number rows call for, and posts a newer status text. contactID limits the
    * scan to one raw contact's _ID, and null scans them all. It reads the group rows written by
    * updateMyCommunityGroups(), so for the same data it must run after that method.
    */
   public void updateMyCommunityGroupMembers(String contactID)
   {
      Log.d(LOG_TAG, "updateMyCommunityGroupMembers - start, rawcontactID: " + contactID);

      long startTime = System.currentTimeMillis();

      //prepare groups data
      String select = ContactsContract.Groups.ACCOUNT_TYPE + "='"
         + TMOClient.ACCOUNT_TYPE_MYPHONEBOOK + "' AND "
         + ContactsContract.Groups.DELETED + " = '" + 0 + "'"
         + " AND " + ContactsContract.Groups.SYSTEM_ID
         + " IN ('" + TMOClient.GROUP_TYPE_CTG   + "','" + TMOClient.GROUP_TYPE_OTG + "')";

      Uri ctgUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "groups_raw");
      Cursor cursor = mContext.getContentResolver().query(ctgUri, null, select, null, null);
      // Parallel vectors: the same index in each describes one group row, so an index found with
      // CTGSourceIDs.indexOf() or CTGIDs.indexOf() is valid in all six. OTG rows are loaded too,
      // and unlike in the sync methods, rows with a null source id are included.
      Vector<String> CTGIDs = new Vector<String>();
      Vector<String> CTGSourceIDs = new Vector<String>();
      Vector<String> CTGAccountType = new Vector<String>();
      Vector<String> CTGSystemIDs = new Vector<String>();
      Vector<byte[]> CTGNotes = new Vector<byte[]>();
      Vector<Integer> CTGPriority = new Vector<Integer>();
      if (cursor != null && cursor.getCount() > 0)
      {
         while (cursor.moveToNext())
         {
            String sourceID = cursor.getString(cursor.getColumnIndexOrThrow(
                                                  ContactsContract.Groups.SOURCE_ID));
            String id = cursor.getString(cursor.getColumnIndexOrThrow(
                                                 ContactsContract.Groups._ID));
            String accountType = cursor.getString(cursor.getColumnIndexOrThrow(
                                                  ContactsContract.Groups.ACCOUNT_TYPE));
            String systemID = cursor.getString(cursor.getColumnIndexOrThrow(
                                                  ContactsContract.Groups.SYSTEM_ID));
            byte[] notes = cursor.getBlob(cursor.getColumnIndexOrThrow(
                                             ContactsContract.Groups.NOTES));
            int priority = cursor.getInt(cursor.getColumnIndexOrThrow(
                                            ContactsContract.Groups.SYNC4));
            CTGSourceIDs.add(sourceID);
            CTGIDs.add(id);
            CTGAccountType.add(accountType);
            CTGSystemIDs.add(systemID);
            CTGNotes.add(notes);
            CTGPriority.add(priority);
         }
      }
      if (cursor != null)
      {
         Log.d(LOG_TAG, "Number of MyCommunity groups: " + cursor.getCount());
         cursor.close();
      }
      else
      {
         Log.d(LOG_TAG, "No MyCommunity group in db");
      }

      //prepare number datas
      select = ContactsContract.RawContacts.ACCOUNT_TYPE + "='"
         + TMOClient.ACCOUNT_TYPE_MYPHONEBOOK + "' AND "
         + ContactsContract.Groups.DELETED + " = '" + 0 + "'";
      // Groups.DELETED and RawContacts.DELETED are both the column named deleted, so the selection
      // above skips deleted raw contacts.
      String[] selectArgs = null;

      if (contactID != null)
      {
         // The raw contact id is bound as a selection argument, unlike the values concatenated
         // elsewhere in this method.
         select = select + " AND " + ContactsContract.RawContacts._ID + " = ?";
         selectArgs = new String[] { contactID };
      }

      EntityIterator iterator = null;
      try
      {
         // RawContactsEntity returns one row per data item joined with its raw contact.
         // newEntityIterator() folds these back into one Entity per raw contact, with its data
         // rows as sub-values. Closing the iterator in the finally block also closes that cursor.
         iterator = ContactsContract.RawContacts.newEntityIterator(mContext.getContentResolver()
                                                                   .query(ContactsContract.RawContactsEntity.CONTENT_URI,
                                                                          null,
                                                                          select,
                                                                          selectArgs,
                                                                          null));
         int numberOfRawContacts = 0;
         while (iterator.hasNext())
         {
            numberOfRawContacts++;
            Entity entity = iterator.next();
            ContentValues cv = entity.getEntityValues();
            String accountType = cv.getAsString(ContactsContract.RawContacts.ACCOUNT_TYPE);
            String rawContactID = cv.getAsString(ContactsContract.RawContacts._ID);
            if (TMOClient.ACCOUNT_TYPE_MYPHONEBOOK.equals(accountType))
            {
               // numbers/phoneIDs and extNumbers/extGroupIDs are parallel pairs: index i of each
               // pair describes the same phone row or the same tmo_ext_number row. groupIDs holds
               // the group row ids of the contact's current memberships.
               Vector<String> numbers = new Vector<String>();
               Vector<String> phoneIDs = new Vector<String>();
               Vector<String> groupIDs = new Vector<String>();
               Vector<String> extNumbers = new Vector<String>();
               Vector<String> extGroupIDs = new Vector<String>();
               String status = null;
               String statusTS = null;
               long sTS = 0;
               long lastSTSinUI = 0;
               String lastSTS_dataID = null;

               Iterator<Entity.NamedContentValues> subValuesIterator =
                  entity.getSubValues().iterator();
               while (subValuesIterator.hasNext())
               {
                  ContentValues subContentValues = subValuesIterator
                                                    .next().values;
                  String mimeType = subContentValues
                     .getAsString(ContactsContract.Data.MIMETYPE);
                  if (mimeType != null)
                  {
                     if (TMOClient.MIMETYPE_STATUS_UPDATE.equals(mimeType))
                     {
                         // This is the timestamp updateStatusMessage() stored. When a contact has
                         // several status_update rows, the last one iterated supplies both the
                         // shown timestamp and the data id to delete.
                         if (subContentValues.getAsLong(TMOClient.X_MY_FAVE_ID) != null)
                         {
                            lastSTSinUI = subContentValues.getAsLong(TMOClient.X_MY_FAVE_ID);
                         }

                         lastSTS_dataID = subContentValues.getAsString(ContactsContract.Data._ID);
                     }
                     else if (TMOClient.MIMETYPE_X_TMO_TAG.equals(mimeType))
                     {
                        status = subContentValues.getAsString(TMOClient.X_VALUE);
                     }
                     else if (TMOClient.MIMETYPE_X_TMO_TAG_TS.equals(mimeType))
                     {
                        statusTS = subContentValues.getAsString(TMOClient.X_VALUE);
                        try
                        {
                           // The tag timestamp is a UTC string made of year, month and day, a
                           // literal T, hours, minutes and seconds, and a literal Z. An unparsable
                           // value falls back to the current time, which then beats any older
                           // shown status in the comparison below.
                           SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
                           formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                           Date date = formatter.parse(statusTS);
                           sTS = date.getTime();
                        }
                        catch (ParseException e)
                        {
                           Log.d(LOG_TAG, "ParseException for " + statusTS + ", we use current time as time stamp...");
                           sTS = System.currentTimeMillis();
                        }
                     }
                     else if (TMOClient.MIMETYPE_X_TMO_NUMBER.equals(mimeType))
                     {
                        extNumbers.add(subContentValues.getAsString(TMOClient.X_VALUE));
                        extGroupIDs.add(subContentValues.getAsString(TMOClient.X_GROUP_ID));
                     }
                     else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                              .equals(mimeType))
                     {
                        // For phone rows, data1 is the number itself. It is compared as stored
                        // text with the tmo_ext_number values, so two numbers written differently
                        // do not match.
                        numbers.add(subContentValues.getAsString(TMOClient.X_VALUE));
                        phoneIDs.add(subContentValues.getAsString(ContactsContract.Data._ID));
                     }
                     else if (ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
                              .equals(mimeType))
                     {
                        // For membership rows, data1 is the group row id. Memberships whose
                        // group_sourceid is null or equals the excluded value are left out, so
                        // they are never removed here.
                        String sourceid = subContentValues.getAsString("group_sourceid");
                        if (sourceid != null && !sourceid.equals("HTC_01"))
                        {
                           groupIDs.add(subContentValues.getAsString(TMOClient.X_VALUE));
                        }
                     }
                  }
               }//while (subValuesIterator.hasNext())
               Log.d(LOG_TAG, "ContactID: " + rawContactID +
                     ", Numbers: " + numbers.toString() +
                     ", ExtNumbers: " + extNumbers.toString() +
                     ", GroupsIDs: " + groupIDs +
                     ", ExtGroupIDs: " + extGroupIDs.toString() +
                     ", status msg: " + status +
                     ", status timestamp: " + statusTS +
                     ", data_id_of_structure_name: ");
               //deal with the status message
               boolean bKeepCurrentStatusMessage = false;
               // A status is posted only when its tag timestamp is strictly newer than the shown
               // one. For example, shown 1000 ms and tag 2000 ms posts the tag, while equal times
               // keep the shown status. With a tag but no tag timestamp row, sTS stays 0 and 0 >=
               // 0 keeps the current status, so nothing is posted.
               if (lastSTSinUI >= sTS)
               {
                  bKeepCurrentStatusMessage = true;
               }
               if (status != null)
               {
                  if (!bKeepCurrentStatusMessage)
                  {
                     //Delete the previous status_update data row.
                     if (lastSTS_dataID != null)
                     {
                        // The old status_update row is deleted by _ID before the new one is
                        // inserted, so this path replaces the shown row rather than adding beside
                        // it.
                        Uri dataUri = ContactsContract.Data.CONTENT_URI;
                        String where = ContactsContract.Data._ID + "='" + lastSTS_dataID + "'";
                        if (mContext.getContentResolver().delete(dataUri, where, null) > 0)
                        {
                           Log.d(LOG_TAG,"Delete status _id " + lastSTS_dataID + " from data table.");
                        }
                     }
                     updateStatusMessage(rawContactID, status, statusTS);
                  }
                  else
                  {
                     //The shown status_update is not older than the tmo_ext_tag status, keep it.
                     Log.d(LOG_TAG,"The status message is existed, we don't call updateStatusMessage()");
                  }
               }
               // Removal pass over the current memberships. A membership is dropped when its group
               // row is no longer a stored CTG or OTG group, or when no tmo_ext_number row names
               // the group's non-null source id. It is also dropped when every such row carries a
               // number the contact no longer has as a phone number. For example, with a group of
               // source id s and one ext row (X, s), the membership goes if the phone numbers do
               // not include X.
               if (!groupIDs.isEmpty())
               {
                  boolean needToDelete = false;
                  String[] groupIDArray = groupIDs.toArray(new String[1]);
                  for (String groupID : groupIDArray)
                  {
                     int index = CTGIDs.indexOf(groupID);
                     needToDelete = false;
                     if (index == -1)
                     { // CTG is removed
                        needToDelete = true;
                     }
                     else
                     {
                        String ctgSourceID = CTGSourceIDs.get(index);
                        if (TMOClient.ACCOUNT_TYPE_MYPHONEBOOK
                               .equals(CTGAccountType.get(index)))
                        {
                           int extIndex = extGroupIDs.indexOf(ctgSourceID);
                           if (extIndex == -1)
                           {
                              if (ctgSourceID != null)
                              { // external number removed
                                 needToDelete = true;
                              }
                           }
                           else
                           { // there exists same CTG in external number
                              // Walks every ext row for this source id. One number still present
                              // among the phone rows is enough to keep the membership.
                              boolean isNotExist = true;
                              while (extIndex != -1)
                              {
                                 if (numbers.contains(extNumbers.get(extIndex)))
                                 { // same number exists
                                    isNotExist = false;
                                 }
                                 extIndex = extGroupIDs.indexOf(ctgSourceID, extIndex + 1);
                              }
                              if (isNotExist)
                              {
                                 needToDelete = true;
                              }
                           }
                        }
                     }
                     if (needToDelete)
                     {
                        // The membership is deleted through this raw contact's member URI,
                        // filtered by group row id. NUMBER_GROUP_ID is then cleared on every data
                        // row of the raw contact, not only on numbers tied to this group. The
                        // number pass below sets it again wherever an ext row still applies.
                        String where = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
                           + "='" + groupID + "'";
                        Uri membersUri = Uri.withAppendedPath(
                                            HtcContactsContract.Groups.MEMBER_CONTENT_URI,
                                            rawContactID);
                        if (mContext.getContentResolver().delete(membersUri, where, null) > 0)
                        {
                           Log.d(LOG_TAG,"delete raw contact ID: " + rawContactID +
                                 " from group ID: " + groupID);
                        }
                        else
                        {
                           Log.d(LOG_TAG,"delete raw contact ID: " + rawContactID +
                                 " from group ID: " + groupID +
                                 " but returns 0, something wrong?");
                        }
                        ContentValues cv1 = new ContentValues();
                        cv1.putNull(TMOClient.NUMBER_GROUP_ID);
                        Uri dataUri = ContactsContract.Data.CONTENT_URI;
                        where = ContactsContract.Data.RAW_CONTACT_ID + "='" + rawContactID + "'";
                        if (mContext.getContentResolver().update(dataUri, cv1, where, null) > 0)
                        {
                           Log.d(LOG_TAG,"update raw contact: " + rawContactID + "'s " + TMOClient.NUMBER_GROUP_ID +
                                 " with blank");
                        }
                        else
                        {
                           Log.d(LOG_TAG,"update raw contact: " + rawContactID + "'s " + TMOClient.NUMBER_GROUP_ID +
                                 " with blank but returns 0, something wrong...");
                        }
                     }
                     else
                     {
                        // clear the group ID of numbers that have no external number entry
                        for (int i = 0; i < numbers.size(); i++)
                        {
                           // Runs once for each kept membership, and touches only phone numbers
                           // that no tmo_ext_number row names.
                           if (!extNumbers.contains(numbers.get(i)))
                           {
                              ContentValues cv1 = new ContentValues();
                              cv1.putNull(TMOClient.NUMBER_GROUP_ID);
                              Uri dataUri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI,
                                                                 phoneIDs.get(i));
                              if (mContext.getContentResolver().update(dataUri, cv1, null, null) > 0)
                              {
                                 Log.d(LOG_TAG,"update number: " + numbers.get(i) + "'s " + TMOClient.NUMBER_GROUP_ID +
                                       " with blank");
                              }
                              else
                              {
                                 Log.d(LOG_TAG,"update number: " + numbers.get(i) + "'s " + TMOClient.NUMBER_GROUP_ID +
                                       " with blank but returns 0, something wrong...");
                              }
                           }
                        }
                     }

                  }
               }//if (!groupIDs.isEmpty())
               // Assignment pass. Each phone number takes the group of its best tmo_ext_number
               // row, joins that group if needed, and records the group row id in NUMBER_GROUP_ID.
               // phoneIndex walks numbers in step with phoneIDs, and a number with no ext row gets
               // the column cleared.
               if (!numbers.isEmpty())
               {
                  int phoneIndex = 0;
                  String[] numbersLocal = numbers.toArray(new String[1]);
                  for (String number : numbersLocal)
                  {
                     String dataID = phoneIDs.get(phoneIndex);
                     int extIndex = extNumbers.indexOf(number);
                     if (extIndex != -1)
                     { // need to over write group id
                        if (extIndex + 1 < extNumbers.size())
                        { // find the same numbers
                           // Among several ext rows for the same number, the row whose group has
                           // the smallest SYNC4 priority wins. A group missing from the stored
                           // rows counts as Integer.MAX_VALUE, and ties keep the earlier row. For
                           // example, with ext rows (A,s1), (B,s2), (A,s3), s1 priority 5 and s3
                           // priority 2: for A the scan starts at index 0, finds index 2 with 2 <
                           // 5, and picks s3.
                           int nextIndex = extNumbers.indexOf(number, extIndex + 1);
                           while (nextIndex >= 0)
                           {
                              int CTGPriorityA = Integer.MAX_VALUE;
                              int CTGPriorityB = Integer.MAX_VALUE;
                              int indexA = CTGSourceIDs.indexOf(extGroupIDs.get(extIndex));
                              if (indexA != -1)
                              {
                                 CTGPriorityA = CTGPriority.get(indexA);
                              }
                              int indexB = CTGSourceIDs.indexOf(extGroupIDs.get(nextIndex));
                              if (indexB != -1)
                              {
                                 CTGPriorityB = CTGPriority.get(indexB);
                              }
                              if (CTGPriorityB < CTGPriorityA)
                              { // set higher priority
                                 extIndex = nextIndex;
                              }
                              if (nextIndex + 1 < extNumbers.size())
                              {
                                 nextIndex = extNumbers.indexOf(number, nextIndex + 1);
                              }
                              else
                              {
                                 nextIndex = -1;
                              }
                           }
                        }
                        // If the chosen source id has no stored group row, the number's
                        // NUMBER_GROUP_ID is left as it was.
                        int CTGIndex = CTGSourceIDs.indexOf(extGroupIDs.get(extIndex));
                        if (CTGIndex != -1)
                        {
                           String ctgID = CTGIDs.get(CTGIndex);
                           String systemID = CTGSystemIDs.get(CTGIndex);
                           // OTG groups never gain a membership here, though their row id is still
                           // written to the number below. Adding ctgID to groupIDs stops a later
                           // number with the same group from inserting a second membership.
                           if (!groupIDs.contains(ctgID) && !GROUP_TYPE_OTG.equalsIgnoreCase(systemID))
                           {
                              ContentValues contentValues = new ContentValues();
                              contentValues.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
                                                ctgID);
                              contentValues.put(ContactsContract.Data.MIMETYPE,
                                                ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
                              contentValues.put(ContactsContract.Data.RAW_CONTACT_ID,
                                                rawContactID);
                              // The membership is inserted through the raw contact's data
                              // directory, with the raw contact id also carried in the values.
                              Uri uri = Uri.withAppendedPath(
                                           Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI,
                                                                rawContactID),
                                           ContactsContract.RawContacts.Data.CONTENT_DIRECTORY);
                              mContext.getContentResolver().insert(uri, contentValues);
                              groupIDs.add(ctgID);
                              Log.d(LOG_TAG,"insert raw contact ID: " + rawContactID +
                                    " to group ID: " + ctgID);
                           }
                           ContentValues cv1 = new ContentValues();
                           cv1.put(TMOClient.NUMBER_GROUP_ID, ctgID);
                           Uri dataUri = Uri.withAppendedPath(
                                            ContactsContract.Data.CONTENT_URI, dataID);
                           if (mContext.getContentResolver().update(dataUri, cv1, null, null) > 0)
                           {
                              Log.d(LOG_TAG,"update number: " + number + "'s " + TMOClient.NUMBER_GROUP_ID +
                                    " with group ID: " + ctgID);
                           }
                           else
                           {
                              Log.d(LOG_TAG,"update number: " + number + "'s " + TMOClient.NUMBER_GROUP_ID +
                                    " with group ID: " + ctgID + " but returns 0, something wrong...");
                           }
                        }
                     }
                     else
                     {
                        // No ext row names this number, so any group id left from an earlier run
                        // is cleared.
                        ContentValues cv1 = new ContentValues();
                        cv1.putNull(TMOClient.NUMBER_GROUP_ID);
                        Uri dataUri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI,
                                                           dataID);
                        if (mContext.getContentResolver().update(dataUri, cv1, null, null) > 0)
                        {
                           Log.d(LOG_TAG,"update number: " + number + "'s " + TMOClient.NUMBER_GROUP_ID +
                                 " with blank");
                        }
                        else
                        {
                           Log.d(LOG_TAG,"update number: " + number + "'s " + TMOClient.NUMBER_GROUP_ID +
                                 " with blank but returns 0, something wrong...");
                        }
                     }
                     phoneIndex++;
                  }
               }//if (!numbers.isEmpty())
            }
         }//while (iterator.hasNext())
         Log.d(LOG_TAG, "Number of scanned RawContacts: " + numberOfRawContacts);
      }
      finally
      {
         if (iterator != null)
         {
            iterator.close();
         }
      }

      long endTime = System.currentTimeMillis();

      Log.d(LOG_TAG, "updateMyCommunityGroupMembers - end, time spent: " + (endTime - startTime) + " milliseconds");
   }

   //Insert SNC Data as a hidden MyPhonebook group
   private void insertSNCData(SncdataEntry sncData)
   {
      // Unlike CTG and OTG rows, SNC rows get no SHOULD_SYNC in the insert itself. The follow-up
      // update on the returned URI adds should_sync 0 and repeats sortorder -1, and it is skipped
      // when the insert returns null.
      ContentValues contentValues = new ContentValues();
      contentValues.put(ContactsContract.Groups.TITLE, sncData.getName());
      contentValues.put("display_title", sncData.getName());
      contentValues.put(ContactsContract.Groups.ACCOUNT_NAME, TMOClient.ACCOUNT_NAME_MYPHONEBOOK);
      contentValues.put(ContactsContract.Groups.ACCOUNT_TYPE, TMOClient.ACCOUNT_TYPE_MYPHONEBOOK);
      contentValues.put(ContactsContract.Groups.SOURCE_ID, sncData.getId());
      contentValues.put(ContactsContract.Groups.SYSTEM_ID, TMOClient.GROUP_TYPE_SNC);
      contentValues.put(ContactsContract.Groups.NOTES, sncData.getUrl());
      contentValues.put("photo", sncData.getIcon());
      contentValues.put("sortorder", "" + -1);
      Uri uri = mContext.getContentResolver().insert(
                   ContactsContract.Groups.CONTENT_URI, contentValues);
      Log.d(LOG_TAG,"insertSNCData, insert SNC data," +
            " sourceid: " + sncData.getId() +
            ", name: " + sncData.getName());

      if (uri != null)
      {
         //hide this SNC Data at the beginning.
         ContentValues values = new ContentValues();
         values.put("sortorder", "" + -1);
         values.put(ContactsContract.Groups.SHOULD_SYNC, "" + 0);
         mContext.getContentResolver().update(uri, values, null, null);
      }
   }

   //after MyCommunity state changes, handle groups data(CTG and OTG).
   void handleGroupsAfterMyCommunityStateChange()
   {
      // Acts only when the enabled result differs from mLastActionForCTG, so repeated broadcasts
      // with the same outcome start no thread. The action is recorded on the caller's thread as
      // soon as the worker starts. An exception inside the worker is only logged, and the recorded
      // action stays as if the worker had finished.
      if (isMyCommunityEnabled())
      {
         if (mLastActionForCTG != LAST_ACTION_UPDATE)
         {
            new Thread(new Runnable() {
                  public void run() {
                     try {
                        Log.d(LOG_TAG, "Calling showOrHideCTG(true) and updateMyCommunityGroupMembers(null) in a backgroud thread...");
                        // Enabled: CTG rows get sortorder 0, and memberships are rebuilt from the
                        // ext rows of every raw contact, restoring those removeCTGMemberships()
                        // deleted.
                        showOrHideCTG(true);
                        updateMyCommunityGroupMembers(null);
                     }
                     catch (Exception e)
                     {
                        Log.e(LOG_TAG, e.toString(), e);
                     }
                  }
               }).start();
            mLastActionForCTG = LAST_ACTION_UPDATE;
         }
      }
      else
      {
         if (mLastActionForCTG != LAST_ACTION_REMOVE)
         {
            new Thread(new Runnable() {
                  public void run() {
                     try {
                        Log.d(LOG_TAG, "Calling showOrHideCTG(false) and removeCTGMemberships() in a backgroud thread...");
                        // Disabled: CTG rows get sortorder -1 and all their membership rows are
                        // deleted. OTG and SNC rows are untouched.
                        showOrHideCTG(false);
                        removeCTGMemberships();
                     }
                     catch (Exception e)
                     {
                        Log.e(LOG_TAG, e.toString(), e);
                     }
                  }
               }).start();
            mLastActionForCTG = LAST_ACTION_REMOVE;
         }
      }
   }

   //change CTG group hidden/unhidden
   void showOrHideCTG(boolean bShow)
   {
      // Changes only CTG rows that have a source id, updating them one by one by _ID. Sortorder 0
      // shows a group and -1 hides it, the same value the inserts give hidden OTG and SNC rows.
      Log.d(LOG_TAG, "showOrHideCTG: " + bShow);
      String select = ContactsContract.Groups.ACCOUNT_TYPE + "='"
         + TMOClient.ACCOUNT_TYPE_MYPHONEBOOK + "' AND "
         + ContactsContract.Groups.DELETED + " = '" + 0 + "' AND "
         + ContactsContract.Groups.SOURCE_ID + " IS NOT NULL" + " AND "
         + ContactsContract.Groups.SYSTEM_ID + " IN ('"
         + TMOClient.GROUP_TYPE_CTG + "')";
      Uri ctgUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "groups_raw");
      Cursor cursor = mContext.getContentResolver().query(ctgUri, null, select, null, null);
      if (cursor != null && cursor.getCount() > 0)
      {
         Log.d(LOG_TAG, "Number of MyCommunity CTG groups: " + cursor.getCount());
         while (cursor.moveToNext())
         {
            String id = cursor.getString(cursor.getColumnIndexOrThrow(
                                                    ContactsContract.Groups._ID));
            ContentValues contentValues = new ContentValues();
            if (bShow)
            {
               contentValues.put("sortorder", "" + 0);
            }
            else
            {
               contentValues.put("sortorder", "" + -1);
            }
            Uri uri = Uri.withAppendedPath(ContactsContract.Groups.CONTENT_URI, id);
            if (mContext.getContentResolver().update(uri, contentValues, null,
                                                     null) > 0)
            {
               Log.d(LOG_TAG,"showOrHideCTG, updated group," +
                     " group id: " + id +
                     "'s sortorder to " + (bShow ? 0 : -1) );
            }
         }
      }
      if (cursor != null)
      {
         cursor.close();
      }
   }

   //remove all MyCommunity(CTG) Group Membership in table 'data'
   void removeCTGMemberships()
   {
      Log.d(LOG_TAG, "removeCTGMemberships");
      // Unlike the query in showOrHideCTG(), this one also takes CTG rows with a null source id.
      String select = ContactsContract.Groups.ACCOUNT_TYPE + "='"
         + TMOClient.ACCOUNT_TYPE_MYPHONEBOOK + "' AND "
         + ContactsContract.Groups.DELETED + " = '" + 0 + "'"
         + " AND " + ContactsContract.Groups.SYSTEM_ID + " IN ('"
         + TMOClient.GROUP_TYPE_CTG + "')";
      Uri ctgUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "groups_raw");
      Cursor cursor = mContext.getContentResolver().query(ctgUri, null, select, null, null);
      Vector<String> CTGs = new Vector<String>();
      if (cursor != null && cursor.getCount() > 0)
      {
         while (cursor.moveToNext())
         {
            String id = cursor.getString(cursor.getColumnIndexOrThrow(
                                            ContactsContract.Groups._ID));
            CTGs.add(id);
         }
      }
      if (cursor != null)
      {
         Log.d(LOG_TAG,"Number of MyCommunity groups: " + cursor.getCount() );
         cursor.close();
      }
      else
      {
         Log.d(LOG_TAG,"No MyCommunity group in db");
      }
      // With no CTG rows nothing is deleted, and no empty in () list is built.
      if (CTGs.size() > 0)
      {
         Uri dataUri = ContactsContract.Data.CONTENT_URI;
         // Builds one delete over all CTG ids; for example, ids 4 and 9 give GROUP_ROW_ID in
         // ('4','9'). It removes matching membership rows of every raw contact, whatever its
         // account.
         select = ContactsContract.Data.MIMETYPE + "='"
            + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
            + "'" + " AND " + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
            + " in (";
         int count = 0;
         Iterator<String> ctgIterator = CTGs.iterator();
         while (ctgIterator.hasNext())
         {
            if (count > 0)
            {
               select = select + ",";
            }
            select = select + "'" + ctgIterator.next() + "'";
            count++;
         }
         select = select + ")";
         int deleteCounter = mContext.getContentResolver().delete(dataUri, select, null);
         Log.d(LOG_TAG,"" + deleteCounter + " group memberships are deleted in table 'data'");
      }
   }

   /**
    * Posts a status text with two inserts. The first is a status_update data row on the raw
    * contact, holding the parsed time in X_MY_FAVE_ID. The second is a status_updates row that
    * points at that data row. updateMyCommunityGroupMembers() later compares the stored time
    * against new tag timestamps, so changing what is written there changes when statuses get
    * replaced.
    */
   public void updateStatusMessage(String rawContactID, String status, String timestampString)
   {
      Date date;
      long timestamp = 0;

      Uri uri = null;

      try
      {
         // Parses the same UTC tag format as the member update. A parse failure stamps the status
         // with the current time.
         SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
         formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
         date = formatter.parse(timestampString);
         timestamp = date.getTime();
      }
      catch (ParseException e)
      {
         Log.d(LOG_TAG, "ParseException for " + timestampString + ", we use current time as time stamp...");
         timestamp = System.currentTimeMillis();
      }

      ContentValues values = null;

      //insert new status_update
      values = new ContentValues();
      values.put(ContactsContract.Data.MIMETYPE, TMOClient.MIMETYPE_STATUS_UPDATE);
      values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactID);
      values.put(TMOClient.X_MY_FAVE_ID, timestamp);
      uri = mContext.getContentResolver().insert(
            Uri.withAppendedPath(
               Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI,
                                    rawContactID),
               ContactsContract.RawContacts.Data.CONTENT_DIRECTORY),
            values);
      // The _ID of the new data row is the last segment of the returned URI, and it links the
      // status_updates row to that data row.
      String statusDataID = uri.getLastPathSegment();

      //insert new status_updates
      values = new ContentValues();
      values.put(ContactsContract.StatusUpdates.DATA_ID, statusDataID);
      values.put("status", status);
      values.put("status_ts", Long.valueOf(timestamp));
      // The resource package is set to the account type string, and the status time is stored in
      // milliseconds.
      values.put("status_res_package", TMOClient.ACCOUNT_TYPE_MYPHONEBOOK);
      uri = mContext.getContentResolver().insert(ContactsContract.StatusUpdates.CONTENT_URI, values);
      Log.d(LOG_TAG, "Insert status message to table 'status_updates'... returned Uri: " + uri);

      // Only a failed status_updates insert is logged with its values. The data row inserted above
      // is kept either way.
      if (uri == null)
      {
         Log.d(LOG_TAG, "values: " + values);
      }
   }
}
