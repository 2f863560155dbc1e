package com.htc.feedframework;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.htc.feedframework.service.IFeedService;
import com.htc.feedframework.service.IFeedServiceCallback;
import com.htc.feedframework.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Feed provider that acts as the proxy of an external application's feed service.
 * <p>
 * The remote feed service is bound on demand for each request and unbound afterwards.
 *
 * @see FeedProvider
 */
class HtcFeedProvider extends FeedProvider implements ServiceConnection {
	private static final long EXCLUDE_REMOVED_DATA_KEEP_DURATION = 72L * 60 * 60 * 1000;// 72h
	private static final long m_lConnectTimeout = 5000;// 5 secs

	private Bundle m_bundleSavedState;

	private final ComponentName m_ComponentName; // the remote feed service
	private FeedServiceCallback m_FeedServiceCallback = null;

	private Intent m_FeedServiceIntent = null;
	private IFeedService m_FeedService = null;
	private volatile FutureTask<?> m_ConnectionTask = null;

	private long m_lLatestSyncId;
	private HtcFeedAdapter m_HtcFeedAdapter;

	private Object m_LockObject = new Object();
	private Object m_TaskObject = new Object();

	private Map<Long, Long> m_RemovedFeedDataMap = new HashMap<Long, Long>();

	/* Implementation for Feed Filters */
	private FeedFilterEntry m_FeedFilterEntry = null;
	private boolean m_bIsFiltered = false;

	private boolean m_bPropertyInitialized = false;

	/**
	 * Constructor of HtcFeedProvider
	 * 
	 * @param provider
	 *            The component name of the remote feed service.
	 */
	public HtcFeedProvider(ComponentName provider) {
		this.m_ComponentName = provider;
		m_FeedServiceCallback = new FeedServiceCallback(this);
	}

	/**
	 * Clean up removed data for the data has deleted for so long time.
	 */
	private void cleanUpRemovedData() {
		Iterator<Long> it = m_RemovedFeedDataMap.keySet().iterator();
		while (it.hasNext()) {
			Long id = it.next();
			// Uses elapsedRealtime(), which keeps counting during sleep; the keep time is 72 h =
			// 259,200,000 ms. Iterator.remove() avoids a ConcurrentModificationException while the
			// map is walked.
			if (SystemClock.elapsedRealtime() - m_RemovedFeedDataMap.get(id) > EXCLUDE_REMOVED_DATA_KEEP_DURATION) {
				it.remove();
			}
		}
	}

	/**
	 * Connect and bind to the feed service.
	 */
	private void connect() {
		synchronized (m_LockObject) {
			try 
			{
				if (m_FeedService != null) 
				{
					/* Reuse the service while its binder is still alive. */
					if (m_FeedService.asBinder().isBinderAlive())
					{
						return;
					}
					else
					{
						m_FeedService = null;
					}
				}
				getContext().bindService(getServiceIntent(), this, Context.BIND_AUTO_CREATE);
				// wait() releases m_LockObject so onServiceConnected can take it and call
				// notify(). After a timeout or an early wake-up m_FeedService may still be null,
				// so every caller checks it before use. The connection callback is delivered on
				// the main thread, so calling this from the main thread only returns after the 5 s
				// timeout, with no service.
				m_LockObject.wait(m_lConnectTimeout);
			} catch (InterruptedException e) {
				Logger.w(LOG_TAG, e, "\t\tsync.bindService throws InterruptedException");
			}
		}
	}

	/**
	 * Disconnect and unbind the feed service.
	 */
	private void disconnect() {
		synchronized (m_LockObject) {
			try 
			{
				// Cleared first so the next connect() binds again instead of reusing this binder.
				m_FeedService = null;
				// unbindService throws IllegalArgumentException when the bind never took place,
				// and the catch covers that case.
				getContext().unbindService(this);
			} catch (Exception e) {
				Logger.w(LOG_TAG, e, "disconnect with Exception");
			}
		}
	}

	/**
	 * Utility method to get Intent for HtcFeedService bound usage and class
	 * name.
	 * 
	 * @return The Intent that contains the <code>android.content.ComponentName</code> for
	 *         HtcFeedService
	 */
	private Intent getServiceIntent() {
		if (m_FeedServiceIntent == null) {
			m_FeedServiceIntent = new Intent("com.htc.feed.intent.FEED_PROVIDER");
			m_FeedServiceIntent.setComponent(m_ComponentName);
		}
		boolean applicationAlive = isApplicationAlive(getContext(), m_ComponentName);
		// Recomputed on every call because process state changes between requests, while the
		// Intent itself is built once.
		m_FeedServiceIntent.putExtra("intent_extra_boolean_keepalive", applicationAlive);
		return m_FeedServiceIntent;
	}

	/**
	 * To detect whether a process of this application is running.
	 * 
	 * @param context
	 *            The context to be used to detect.
	 * @param componentName
	 *            The ComponentName to be used to detect.
	 * @return return true: a process with the application's uid is running; otherwise false.
	 */
	private final boolean isApplicationAlive(Context context, ComponentName componentName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			Logger.w(LOG_TAG, "isApplicationAlive:ActivityManager is null");
		} else {
			// Compares against the uid of the given context's application; one matching process is
			// enough.
			int uid = context.getApplicationInfo().uid;
			if (uid <= 0) {
				Logger.w(LOG_TAG, "isApplicationAlive:invalid UserId %d", uid);
			}
			// Android current possible process running state
			List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
			if (apps != null) {
				for (ActivityManager.RunningAppProcessInfo appProcessInfo : apps) {
					if (appProcessInfo != null) {
						// There may be multiple processes with the same
						// uid; any one of them counts.
						if (uid == appProcessInfo.uid) {
							Logger.d(LOG_TAG, "applicationAlive:%s", appProcessInfo.processName);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Merge the updated feed data list to the original list.
	 * 
	 * @param oriFeedDataList
	 *            The original feed data list.
	 * @param updFeedDataList
	 *            The updated feed data list.
	 * @return The merged feed data list which combined the <code>oriFeedDataList</code> and
	 *         <code>updFeedDataList</code>.
	 */
	private List<HtcFeedData> merge(List<HtcFeedData> oriFeedDataList,
			List<HtcFeedData> updFeedDataList) {
		if (oriFeedDataList == null || oriFeedDataList.isEmpty()) {
			if (updFeedDataList == null) {
				return new ArrayList<HtcFeedData>(0);
			} else {
				// remove cached removed data from m_FeedService
				for (int i = updFeedDataList.size() - 1; i >= 0; i--) {
					if (m_RemovedFeedDataMap.get(updFeedDataList.get(i).getId()) != null) {
						updFeedDataList.remove(i);
					}
				}
				return updFeedDataList;
			}
		}
		// else : oriFeedDataList is not null and has data at least.
		if (updFeedDataList == null || updFeedDataList.isEmpty()) {
			return oriFeedDataList;
		}
		// else : updFeedDataList is not null and has data at least.
		for (int i = updFeedDataList.size() - 1; i >= 0; i--) {
			long updId = updFeedDataList.get(i).getId();
			boolean inserted = false;
			// remove duplicated data with the id in oriFeedDataList
			for (HtcFeedData ori : oriFeedDataList) {
				if (ori.getId() == updId) {
					updFeedDataList.remove(i);
					inserted = true;
					break;
				}
			}
			// The inserted flag stops a second remove(i) when an id is both a duplicate and in the
			// removed map.
			if (inserted == false 
			&& m_RemovedFeedDataMap.get(updId) != null) 
			{
				// remove cached removed data from m_FeedService
				updFeedDataList.remove(i);
			}
		}
		if (updFeedDataList.isEmpty()) {
			return oriFeedDataList;
		}
		// Both lists are changed in place; the caller gets oriFeedDataList itself back.
		oriFeedDataList.addAll(0, updFeedDataList);
		return oriFeedDataList;
	}

	/**
	 * Truncate the feed data list and keep only the data placed before the data which id is
	 * <code>truncateId</code>.
	 * 
	 * @param feedDataList
	 *            The original feed data list to be truncated.
	 * @param truncateId
	 *            The id of feed data where the list is cut off. If it is not found, all
	 *            data are kept.
	 * @return
	 *         <li>An empty list if <code>feedDataList</code> is null or cannot be truncated</li>
	 *         <li>The original list if it is empty</li>
	 *         <li>The truncated list if it is not empty</li>
	 */
	private final List<HtcFeedData> truncate (List<HtcFeedData> feedDataList, long truncateId) {
		if (feedDataList == null) {
			return new ArrayList<HtcFeedData>(0);
		} else 
		if (feedDataList.isEmpty()) {
			return feedDataList;
		}
		// else : feedDataList is not null and has at least 1 data.
		/* locate fromIndex for sub list */
		int fromIndex = feedDataList.size();
		/* find truncateId index */
		for (int index = 0, size = feedDataList.size(); index < size; index++) {
			if (feedDataList.get(index).getId() == truncateId) {
				/* we found truncateId */
				fromIndex = index;
				break;
			}
		}
		try {
			// Copied so the result is not a subList view backed by the caller's list.
			feedDataList = new ArrayList<HtcFeedData>(feedDataList.subList(0, fromIndex));
		} catch (IndexOutOfBoundsException e) {
			Logger.d(LOG_TAG, e, "truncate with IndexOutOfBoundsException[%d:%d]", feedDataList.size(), fromIndex);
			feedDataList = null;
		} finally {
			if (feedDataList == null) {
				feedDataList = new ArrayList<HtcFeedData>(0);
			}
		}
		return feedDataList;
		
	}
	
	/**
	 * Update the HtcFeedProvider's property from the remote feed service.
	 * @param feedService The remote feed service to read properties from.
	 */
	private void updateProperty(IFeedService feedService) {
		if (feedService == null) {
			Logger.w(LOG_TAG, "updateProperty with null IFeedService");
			return;
		}
		if (m_bPropertyInitialized == true) {
			return;
		}
		// Set before the remote call, so a failing call or a null reply is not retried for this
		// instance.
		m_bPropertyInitialized = true;
		try 
		{
			// -101: host command to get the service's properties
			Bundle args = feedService.onHostCommand(-101, null);
			if (args == null) {
				return;
			}
			setPropertyBoolean("key_property_enable_auto_sync", args.getBoolean("key_property_enable_auto_sync", false));
			
			setPropertyBoolean("key_property_filterable", args.getBoolean("key_property_filterable", false));
			
			if (getPropertyBoolean("key_property_filterable", false) == false) {
				return;
			}
			
			int compItemName = args.getInt("key_property_filter_comparator", 0);
			setPropertyInt("key_property_filter_comparator", compItemName);
			
			// The filter entry exists only when the service reports itself filterable.
			m_FeedFilterEntry = new FeedFilterEntry(getProviderName());
			// The id joins the flattened component name and the provider name with "@".
			m_FeedFilterEntry.setFilterId(m_ComponentName.flattenToString() + "@" + getProviderName());
			m_FeedFilterEntry.setLoadmorable(false);
			Bundle extra = m_FeedFilterEntry.getExtra();
			extra.putInt("key_extra_compare", compItemName);
			extra.putBoolean("key_extra_app_entry", true);
			
			notifyProviderListChanged(false);
		} catch (RemoteException e) 
		{
			Logger.w(LOG_TAG, e, "FeedService.onHostCommand(%d) with exception", -101);
		}
	}

	@Override
	public List<FeedAdapter> getFeedAdapters() {
		List<FeedAdapter> mFeedAdapters = new ArrayList<FeedAdapter>(1);
		// Returns an empty list while another filter is selected.
		if (m_bIsFiltered == false) {
			mFeedAdapters.add(m_HtcFeedAdapter);
		}
		return mFeedAdapters;
	}

	@Override
	public List<FeedFilterEntry> getServiceFilterName() {
		List<FeedFilterEntry> servicesList = new ArrayList<FeedFilterEntry>();
		if (isFilterable()) {
			servicesList.add(m_FeedFilterEntry);
		}
		
		return servicesList;
	}

	@Override
	protected boolean isFilterable() {
		return getPropertyBoolean("key_property_filterable", false);
	}


	@Override
	protected void onCreate(Bundle savedState) {
		m_HtcFeedAdapter = new HtcFeedAdapter(m_ComponentName);
		m_HtcFeedAdapter.setProviderName(getProviderName());
		m_bundleSavedState = savedState;
		// savedState must not be null; a missing key reads as 0.
		m_lLatestSyncId = m_bundleSavedState.getLong("latestsyncid");
	}

	@Override
	protected void onDestroy() {
		// Drops the provider reference held by the binder stub, which the remote process may keep
		// referenced after this provider is destroyed.
		m_FeedServiceCallback.release();
		m_FeedServiceCallback = null;
	}

	@Override
	protected Bundle onHostCommand(final int callbackCommandId, final Bundle callbackCommandArgument) {
		final Bundle bundle = new Bundle();
		// 6001: host command to get the adapter's class name, answered locally
		if (callbackCommandId == 6001) {
			bundle.putString("classname",
					getFeedProviderContext().getComponentName().getClassName());
			return bundle;
		}
		synchronized (m_TaskObject) {
			try {
				if (m_ConnectionTask != null) {
					m_ConnectionTask.cancel(true);
					m_ConnectionTask = null;
				}
				m_ConnectionTask = new FutureTask(new Runnable() {
					@Override
					public void run() {
						connect();
						if (m_FeedService != null) {
							try 
							{
								Logger.d(LOG_TAG, "onHostCommand:[%d]%s", callbackCommandId, this);
								Bundle args = m_FeedService.onHostCommand(callbackCommandId, callbackCommandArgument);
								// The remote reply is stored under "result"; it stays absent when
								// binding fails or the call throws, so null is returned.
								bundle.putBundle("result", args);
							} catch (RemoteException e) {
								Logger.w(LOG_TAG, e, "FeedService.onHostCommand throws RemoteException!");
							}
						}
					}
				}, bundle);
				
				// run() does the work on the calling thread, so get() only reports the outcome: a
				// cancellation or anything the task threw arrives as an exception and is caught
				// below.
				m_ConnectionTask.run();
				m_ConnectionTask.get(getSyncTimeoutMilliseconds(),
						TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Logger.w(LOG_TAG, e,
						"\t\tsync.FeedService.sync throws InterruptedException");
			} catch (Exception e) {
				Logger.w(LOG_TAG, e,
						"\t\tsync.FeedService.sync throws Exception");
			} finally {
				// Every request binds and unbinds, so the service stays bound only for the length
				// of one call.
				disconnect();
				m_ConnectionTask = null;
			}
		}
		return bundle.getBundle("result");
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Connections for other components are ignored and do not wake connect().
		if (m_ComponentName.equals(name)) {
			synchronized (m_LockObject) {
				try 
				{
					m_FeedService = IFeedService.Stub.asInterface(service);
					if (m_FeedService != null) {
						// Registers the callback so the service can call back into this provider
						// while bound.
						m_FeedService.register(m_FeedServiceCallback);
					}
				} catch (RemoteException e) {
					Logger.w(LOG_TAG, e, "onServiceConnedted");
				}
				m_LockObject.notify();
			}
		}
		Logger.d(LOG_TAG, "onServiceConnected: componentName:%s HtcFeedService:%s", name,
				m_FeedService);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.d(LOG_TAG, "onServiceDisconnected: componentName:%s HtcFeedService:%s", name,
				m_FeedService);
		try 
		{
			if (m_FeedService != null) {
				// Unregistering over a dead binder can throw RemoteException, which is only
				// logged.
				m_FeedService.unregister();
			}
		} catch (RemoteException e) 
		{
			Logger.w(LOG_TAG, e, "onServiceDisconnected");
		}
		m_FeedService = null;
	}

	@Override
	protected void onTrimMemory(int level) {
		// 999: trim level sent on timeout
		if (level == 999) {
			Logger.d(LOG_TAG, "onTrimMemory(%d): %s", level, m_ComponentName.getClassName());
			FutureTask<?> task = m_ConnectionTask;
			if (task != null) {
				Logger.d(LOG_TAG, "cancel task: %s", m_ComponentName.getClassName());
				task.cancel(true);
			}
		}
	}

	@Override
	public int removeData(FeedAdapter adapter, List<IFeedData> feedDataList) {
		if (adapter == null) {
			Logger.w(LOG_TAG, "removeData with null adapter");
			return 0;
		}
		if (adapter.equals(m_HtcFeedAdapter) == false) {
			Logger.w(LOG_TAG, "removeData with wrong adapter:%s", adapter);
			return 0;
		}
		if (feedDataList == null) {
			return 0;
		}
		if (feedDataList.isEmpty()) {
			return 0;
		}
		Map<Long, IFeedData> mFeedDataMap = new HashMap<Long, IFeedData>(feedDataList.size());
		for (IFeedData data : feedDataList) {
			if (data != null) {
				long id = data.getId();
				// Ids <= 0 are treated as unset and ignored.
				if (id <= 0) {
					/* data.id is not initialized value */
					continue;
				}
				mFeedDataMap.put(id, data);
			}
		}
		Logger.d(LOG_TAG, "removeData: %s", mFeedDataMap);
		List<HtcFeedData> oriDataList = m_HtcFeedAdapter.getFeedDataList();
		List<HtcFeedData> newDataList = new ArrayList<HtcFeedData>();
		for (HtcFeedData newData : oriDataList) {
			if (newData != null) {
				long newId = newData.getId();
				if (newId > 0) {
					if (mFeedDataMap.remove(newId) == null) {
						newDataList.add(newData);
					}
					else {
						// Removed ids are kept with their removal time so merge() drops them if
						// the service sends them again.
						m_RemovedFeedDataMap.put(newData.getId(), SystemClock.elapsedRealtime());
					}
				} else {
					/* data.id is not initialized value */
					continue;
				}
			}
		}
		m_HtcFeedAdapter.setFeedDataList(newDataList);
		cleanUpRemovedData();
		// Callers get 0 whatever was removed.
		return 0;// always 0
	}

	@Override
	protected void setFilterEntry(FeedFilterEntry filterEntry) {
		// The adapter is hidden only for a non-empty filter id that differs from this provider's
		// own entry id.
		if (filterEntry == null || 
				TextUtils.isEmpty(filterEntry.getFilterId()) ||
				(m_FeedFilterEntry != null && filterEntry.getFilterId().equals(m_FeedFilterEntry.getFilterId()))) {
			m_bIsFiltered = false;
		} 
		else {
			m_bIsFiltered = true;
		}
	}
	
	@Override
	public boolean sync(final boolean callbackSyncToLatest) {
		// Fetch, validate and merge new feed data from the service
		Logger.d(LOG_TAG, "\t>>sync:%b", callbackSyncToLatest);
		synchronized (m_TaskObject) {
			try {
				if (m_ConnectionTask != null) {
					m_ConnectionTask.cancel(true);
					m_ConnectionTask = null;
				}
				m_ConnectionTask = new FutureTask(new Runnable() {
					@Override
					public void run() {
						connect();
						if (m_FeedService != null) {
							try 
							{
								updateProperty(m_FeedService);
								final List<HtcFeedData> newDataList = m_FeedService.sync(callbackSyncToLatest);
								if (newDataList != null) {
									List<HtcFeedData> validDataList = validate(newDataList);
									Logger.d(LOG_TAG, "\t\tFeedService.sync got %d items", validDataList.size());
									final List<HtcFeedData> feedDataList = merge (m_HtcFeedAdapter.getFeedDataList(), validDataList);
									
									/*
									 * Render the new data list for adapter
									 */
									m_HtcFeedAdapter.setFeedDataList(feedDataList);
								}
							} catch (RemoteException e) {
								Logger.w(
										LOG_TAG,
										e,
										"\t\tsync.FeedService.sync throws RemoteException");
							}
						}
					}
				}, null);
				m_ConnectionTask.run();
				m_ConnectionTask.get(getSyncTimeoutMilliseconds(),
						TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Logger.w(LOG_TAG, e,
						"\t\tsync.FeedService.sync throws InterruptedException");
			} catch (Exception e) {
				Logger.w(LOG_TAG, e,
						"\t\tsync.FeedService.sync throws Exception");
			} finally {
				Logger.d(LOG_TAG,
						"\t\tFeedService.sync.unbindService");
				disconnect();
				m_ConnectionTask = null;
			}
		}
		Logger.d(LOG_TAG, "\t<<sync");
		return true;
	}
	
	@Override
	public String toString() {
		return m_ComponentName.getClassName() + " @ " + super.toString();
	}
	
	/**
	 * Validate the <code>dataList</code>.
	 * @param dataList The feed data list to be validated.
	 * @return The validated <code>dataList</code>.
	 */
	private final List<HtcFeedData> validate (List<HtcFeedData> dataList) {
		if (dataList != null) {
			// Walks backwards so removal keeps the unvisited indices valid; drops nulls and ids <=
			// 0 from the list in place.
			for (int i = dataList.size() - 1; i >= 0; i--) {
				HtcFeedData data = dataList.get(i);
				if (data == null) {
					dataList.remove(i);
				} else if (data.getId() <= 0 ) {
					/* data.id is not initialized value */
					Logger.w(LOG_TAG, "validate failed with id:%d", data.getId());
					dataList.remove(i);
				}
			}
		}
		return dataList;
	}
	
	@Override
	public int truncateData(FeedAdapter adapter, final long callbackFeedId) {
		if (adapter == null) 
		{
			Logger.w(LOG_TAG, "removeData with null adapter");
			return 0;
		}
		if (adapter.equals(m_HtcFeedAdapter) == false) 
		{
			Logger.w(LOG_TAG, "truncateData(%d) with wrong adapter:%s", callbackFeedId, adapter);
			return 0;
		}
		final Bundle result = new Bundle();
		synchronized (m_TaskObject) {
			try 
			{
				if (m_ConnectionTask != null) 
				{
					m_ConnectionTask.cancel(true);
					m_ConnectionTask = null;
				}
				m_ConnectionTask = new FutureTask(new Runnable() 
				{
					@Override
					public void run() 
					{
						connect();
						if (m_FeedService != null) 
						{
							try
							{
								List<HtcFeedData> feedDataList = m_HtcFeedAdapter.getFeedDataList();
								feedDataList = validate(feedDataList);
								feedDataList = truncate(feedDataList, callbackFeedId);
								// Number of entries dropped, e.g. a count of 10 cut to 4 returns
								// 6. The adapter is updated before the service is told.
								result.putInt("result", m_HtcFeedAdapter.getCount() - feedDataList.size());
								m_HtcFeedAdapter.setFeedDataList(feedDataList);
								
								m_FeedService.truncateData(callbackFeedId);
							} catch (RemoteException e) 
							{
								Logger.d(LOG_TAG, e, "truncateData throws RemoteException");
							}
						}
					}
				}, result);
				m_ConnectionTask.run();
				m_ConnectionTask.get(getSyncTimeoutMilliseconds(), TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Logger.w(LOG_TAG, e, "\t\tsync.FeedService.sync throws InterruptedException");
			} catch (Exception e) {
				Logger.w(LOG_TAG, e, "\t\tsync.FeedService.sync throws Exception");
			} finally {
				disconnect();
				m_ConnectionTask = null;
			}
		}
		return result.getInt("result", 0);
	}

	/**
	 * FeedServiceCallback class
	 * To call FeedProvider class's method from HtcFeedService process.
	 * 
	 */
	private static final class FeedServiceCallback extends IFeedServiceCallback.Stub {

		private HtcFeedProvider m_HtcFeedProvider;

		FeedServiceCallback(HtcFeedProvider provider) {
			m_HtcFeedProvider = provider;
		}

		private void release() {
			m_HtcFeedProvider = null;
		}

		@Override
		public Bundle callHostCommand(int callbackCommandId, Bundle callbackCommandArgument)
				throws RemoteException {
			Logger.d(HtcFeedProvider.class.getSimpleName(), "callHostCommand:[%d]%s", callbackCommandId, m_HtcFeedProvider.m_ComponentName.getClassName());
			return m_HtcFeedProvider.callHostCommand(callbackCommandId, callbackCommandArgument);
		}

		@Override
		public String getHostType() throws RemoteException {
			return m_HtcFeedProvider.getHostType().name();
		}

		@Override
		public String getHostPropertyString(String propertyName) throws RemoteException {
			// With no host properties a lookup answers null, false or 0.
			Bundle property = m_HtcFeedProvider.getHostProperty();
			if (property == null) {
				return null;
			}
			return property.getString(propertyName);
		}

		@Override
		public boolean getHostPropertyBoolean(String propertyName) throws RemoteException {
			Bundle property = m_HtcFeedProvider.getHostProperty();
			if (property == null) {
				return false;
			}
			return property.getBoolean(propertyName);
		}

		@Override
		public int getHostPropertyInt(String propertyName) throws RemoteException {
			Bundle property = m_HtcFeedProvider.getHostProperty();
			if (property == null) {
				return 0;
			}
			return property.getInt(propertyName);
		}
	}
}
