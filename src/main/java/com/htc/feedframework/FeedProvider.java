/*
 * Abstract base for a feed provider that a host drives through a FeedProviderContext. init stores
 * that context and then runs onCreate through performCreate; nearly every helper afterwards
 * (executors, host commands, data observers, saved state, provider flags) reads mProviderContext,
 * so init must come first. Subclasses implement sync, the lifecycle hooks and getFeedAdapters,
 * while optional hooks default to logging and returning empty lists, zero or null. The
 * asynchronous loadMoreData overloads run the overridable synchronous loadMoreData on the provider
 * executor and report back through the callback executor. Provider properties live in a private
 * Bundle owned by this object, not by the context.
 */
package com.htc.feedframework;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.htc.feedframework.FeedLoadmoreCallback.FeedLoadmoreResult;
import com.htc.feedframework.IFeedData.BaseFeedData;
import com.htc.feedframework.util.Logger;
import com.htc.feedframework.util.Profiler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public abstract class FeedProvider {

	
	/**
	 * Synchronize latest feed data.
	 * @param partial - whether only a partial synchronization is requested.
	 * @return return true when synchronize successful, false otherwise. 
	 */
	protected abstract boolean sync(boolean partial); 
	
	/**
	 * Called only from performCreate, with the context's saved state; any exception thrown here is
	 * logged and swallowed.
	 */
	protected abstract void onCreate(Bundle savedInstanceState);
	
	/**
	 * Release resources when necessary.
	 * @param level
	 */
	protected abstract void onTrimMemory(int level);
	
	/**
	 * Called from performDestroy, which logs and swallows exceptions in the same way as creation.
	 */
	protected abstract void onDestroy();
	
	/**
	 * Get Feedadapters. 
	 * <p/>
	 * Do not perform network access / database operations and other heavy tasks within this method. 
	 * @return
	 */
	public abstract List<FeedAdapter> getFeedAdapters();
	
	/**
	 * The default returns a new empty list on each call, so a caller may change the result without
	 * affecting later calls.
	 */
	public List<FeedFilterEntry> getTopicFilterName(){ return new ArrayList<FeedFilterEntry>();}
	public List<FeedFilterEntry> getServiceFilterName(){ return new ArrayList<FeedFilterEntry>();}
	/**
	 * 5 * 1000 gives a default timeout of 5000 milliseconds.
	 */
	protected int getSyncTimeoutMilliseconds(){ return 5 * 1000;}//Default 5 seconds
	protected boolean showInDeviceContent(){ return true;}
	protected boolean isFilterable(){ return false;}
	/**
	 * The default only logs, and only when isFilterable() is true, so a provider that reports
	 * itself filterable is expected to override this.
	 */
	protected void setFilterEntry(FeedFilterEntry filterentry){
		if( isFilterable() ){
			Logger.w(LOG_TAG, "requireFilterEntry:true with method not implemented! setFilterEntry(%s)", filterentry);
		}
	}
	protected void onSyncTimeOut(){};
	protected void onConfigurationChanged( Configuration newConfig ){ }
	protected void onPause() { }
	protected void onResume() { }
	/**
	 * The default logs and returns null, so a null reply can mean either no result or no handler.
	 */
	protected Bundle onHostCommand(int command, Bundle arg){
		Logger.w(LOG_TAG, "Host call command but provider did not implement! [%d]%s", command, this);
		return null;
	}
	/**
	 * The default completes the callback at once with Integer.MIN_VALUE and a null bundle, so a
	 * waiting caller still gets an answer; an exception thrown by the callback is logged.
	 */
	protected void onHostCommand(int command, Bundle args, IFeedCommandCallback callback) {
		Logger.w(LOG_TAG, "Host call command but provider did not implement! [%d]%s", command, this);
		if( callback==null )
			return;
		try{
			callback.onCommandComplete(Integer.MIN_VALUE, null);
		} catch( Exception ex ){
			Logger.w(LOG_TAG, ex, "onHostCommand with Exception!");
		}
	}
	
	/**
	 * The default reports 0 loaded items and warns only when the provider is filterable.
	 */
	public int loadMoreData( FeedAdapter feedadapter, long dataid, int count )
	{
		if( isFilterable() ){
			Logger.w(LOG_TAG, "isFilterable:true with method not implemented! loadMoreData(%s, %d, %d)", feedadapter, dataid, count);
		}
		return 0;
	}
	
	/**
	 * Bridges to the id-based overload, mapping null feed data to id 0. Example: an item with id
	 * 42 and count 10 calls loadMoreData(adapter, 42, 10); the default returns 0, giving a result
	 * whose load-more count is 0.
	 */
	public FeedLoadmoreResult loadMoreData(  FeedAdapter feedadapter, BaseFeedData feeddata, int count )
	{
		long nDataId = (feeddata==null? 0 : feeddata.getId());
		int nRet = loadMoreData( feedadapter, nDataId, count);
		FeedLoadmoreResult res = new FeedLoadmoreResult();
		res.setLoadMoreCount(nRet);
		return res;
	}
	
	
	/**
	 * Looks up the item through the adapter. An id whose item is missing or is not a BaseFeedData
	 * becomes null here, and the bridge overload then turns it into id 0, not the original id.
	 */
	public final Future<?> loadMoreData( final FeedAdapter feedadapter, long dataid,
			int count, FeedLoadmoreCallback callback) {
		if( feedadapter==null ){
			Logger.w(LOG_TAG, "loadMoreData with null FeedAdapter");
			return null;
		}
		BaseFeedData feeddata = null;
		IFeedData dbfeeddata = feedadapter.getItemById(dataid);
		if( dbfeeddata instanceof BaseFeedData )
			feeddata = (BaseFeedData)dbfeeddata;
		return loadMoreData( feedadapter, feeddata, count, callback );
	}
	
	/**
	 * A null adapter returns null before any task is queued, so no callback methods run.
	 */
	public final Future<?> loadMoreData( final FeedAdapter feedadapter, final BaseFeedData feeddata,
			final int count, final FeedLoadmoreCallback callback) {
		if( feedadapter==null ){
			Logger.w(LOG_TAG, "loadMoreData with null FeedAdapter");
			return null;
		}
		final FeedAdapter finalFeedAdapter = feedadapter;
		final FeedLoadmoreCallback finalFeedLoadmorecallback = callback;
		Runnable task = new Runnable() {
			public void run() {
				FeedLoadmoreResult finalFeedLoadmoreResult = null;
				// All work runs inside this block so that the finally clause always posts
				// onCompleted, even when loading fails.
				try {
					// Start LoadMore
					if( finalFeedLoadmorecallback != null )
						finalFeedLoadmorecallback.onStart();
					// The FutureTask runs inline on this same thread; it only captures an
					// exception thrown by loadMoreData, which get() then rethrows wrapped in an
					// ExecutionException.
					FutureTask<FeedLoadmoreResult> runner = new FutureTask<FeedLoadmoreResult>(new Callable<FeedLoadmoreResult>() {
						public FeedLoadmoreResult call() throws Exception {
							// Perform loadmore
							return FeedProvider.this.loadMoreData(finalFeedAdapter, feeddata, count);
						}
					});
					runner.run();

					// Get the result
					FeedLoadmoreResult feedloadmoreresult = runner.get();
					finalFeedLoadmoreResult = feedloadmoreresult;

				} catch (InterruptedException iex) {
					Logger.w(LOG_TAG, iex, "loadMoreData with InterruptedException");
					if( finalFeedLoadmorecallback != null ){
						getCallbackExecutor().execute( new Runnable(){
							public void run(){
								finalFeedLoadmorecallback.onCanceled(FeedProvider.this, finalFeedAdapter, null);
							}
						});
					}
				} catch (Exception ex) {
					Logger.w(LOG_TAG, ex, "loadMoreData with Exception");
				} finally {
					// Done
					if( finalFeedLoadmorecallback != null ){
						// Copied into a final local so the anonymous Runnable can capture the
						// value assigned in the try block.
						final FeedLoadmoreResult result = finalFeedLoadmoreResult;
						getCallbackExecutor().execute( new Runnable(){
							public void run(){
								finalFeedLoadmorecallback.onCompleted(FeedProvider.this, finalFeedAdapter, result);
							}
						});
					}
				}
			}
		};
		
		// Wrapping the task in a FutureTask lets the caller cancel it or wait for it; a task
		// cancelled before it starts never runs, so no callback is invoked.
		FutureTask<?> loadmoretask = new FutureTask<Object>(task, null);
		getExecutor().execute(loadmoretask);
		return loadmoretask;
	}
	
	/**
	 * The default removes nothing and reports 0.
	 */
	public int removeData( FeedAdapter feedadapter, List<IFeedData> feeddataset )
	{
		return 0;
	}
	
	public int truncateData( FeedAdapter feedadapter, long limit )
	{
		Logger.w(LOG_TAG, "truncateData not implemented! (%s, %d)", feedadapter, limit);
		return 0;
	}
	
	/**
	 * The context is assigned before performCreate, because onCreate may call helpers that
	 * dereference it.
	 */
	final void init( FeedProviderContext providercontext,
			ComponentName componentname, Bundle args) {
		mProviderContext = providercontext;
		
		// Create FeedProvider
		performCreate(mProviderContext.getSavedState());
	}
	
	public ClassLoader getClassLoader() {
		return mProviderContext.getClassLoader();
	}
	
	protected Executor getExecutor(){
		return mProviderContext.getExecutor();
	}
	
	/**
	 * Callbacks are posted here instead of running on the provider executor thread that performed
	 * the load.
	 */
	private Executor getCallbackExecutor(){
		return mProviderContext.getCallbackExecutor();
	}

	protected Context getContext() {
		return mProviderContext.getWrappedContext();
	}
	
	/**
	 * Exceptions become null, which callers cannot tell apart from a command that replied null.
	 */
	protected final Bundle callHostCommand( int command, Bundle args ){
		try{
			return mProviderContext.callHostCommand(this, command, args);
		} catch( Exception ex ){
			Logger.w(LOG_TAG, ex, "callHostCommand with Exception!");
			return null;
		}
	}
	
	/**
	 * Returns null when the context throws, so no task exists for the caller to wait on.
	 */
	protected final FutureTask<Void> callHostCommand( int command, Bundle args, IFeedCommandCallback callback ){
		try{
			return mProviderContext.callHostCommand(this, command, args, callback);
		} catch( Exception ex ){
			Logger.w(LOG_TAG, "callHostCommand with Exception");
			return null;
		}
	}
	
	protected final Bundle getHostProperty(){
		return mProviderContext.getHostProperty();
	}
	
	/**
	 * Returns false when the context throws, as well as whatever false result the context returns
	 * itself.
	 */
	protected final boolean disableSelf() {
		Logger.i(LOG_TAG, "disableSelf");
		try{
			return mProviderContext.disableSelf(this);
		} catch( Exception ex ){
			Logger.w(LOG_TAG, ex, "disableSelf with Exception!");
			return false;
		}
	}
	
	/**
	 * Returns false when no observer is registered or when the observer throws; otherwise it
	 * returns the observer's own answer.
	 */
	protected final boolean pushFeedData( FeedAdapter feedadapter, List<IFeedData> feeddataset ){
		IFeedDataChangeObserver observer = mProviderContext.getFeedDataChangeObserver();
		if( observer==null )
			return false;
		try{
			return observer.onDataPushed(feedadapter, feeddataset);
		} catch( Exception ex ){
			Logger.w(LOG_TAG, ex, "pushFeedData with Exception!");
			return false;
		}
	}
	
	protected final boolean updateFeedData( FeedAdapter feedadapter, List<IFeedData> feeddataset ){
		IFeedDataChangeObserver observer = mProviderContext.getFeedDataChangeObserver();
		if( observer==null )
			return false;
		try{
			return observer.onDataUpdated(feedadapter, feeddataset);
		} catch( Exception ex ){
			Logger.w(LOG_TAG, ex, "updateFeedData with Exception!");
			return false;
		}
	}
	
	/**
	 * Does nothing beyond logging when no listener is registered, and listener exceptions are
	 * logged rather than propagated.
	 */
	protected final void notifyProviderListChanged( boolean immediate ){
		IFeedProviderListChangeListener listener = mProviderContext.getProviderChangeListener();
		if( listener==null ){
			Logger.w(LOG_TAG, "notifyProviderListChanged with null listener");
			return;
		}
		try {
			listener.notifyProviderListChanged(this, immediate);
		} catch (Exception ex) {
			Logger.w(LOG_TAG, ex, "notifyProviderListChanged with Exception! %s", this);
		}
	}
	
	protected final String getProviderName(){
		return mProviderContext.getProviderName();
	}
	
	protected final Bundle getSavedState(){
		return mProviderContext.getSavedState();
	}
	
	protected IFeedHost.Type getHostType(){
		return mProviderContext.getHostType();
	}
	
	/**
	 * Property reads use the private Bundle and fall back to the given default when the key is
	 * absent.
	 */
	public final boolean getPropertyBoolean(String key, boolean defaultBoolean) {
		return getProperty().getBoolean(key, defaultBoolean);
	}

	public final long getPropertyLong(String key, long defaultLong) {
		return getProperty().getLong(key, defaultLong);
	}

	public final String getPropertyString(String key, String defaultString) {
		return getProperty().getString(key, defaultString);
	}

	public final int getPropertyInt(String key, int defaultInt) {
		return getProperty().getInt(key, defaultInt);
	}	
	
	protected final void setPropertyBoolean(String key, boolean nValue) {
		getProperty().putBoolean(key, nValue);
	}
	
	protected final void setPropertyLong(String key, long nValue) {
		getProperty().putLong(key, nValue);
	}
	
	protected final void setPropertyString(String key, String nValue) {
		getProperty().putString(key, nValue);
	}
	
	protected final void setPropertyInt(String key, int nValue) {
		getProperty().putInt(key, nValue);
	}

	FeedProviderContext getFeedProviderContext() {
		return mProviderContext;
	}

	public final boolean isFeedService() {
		return mProviderContext.isFeedService();
	}
	
	public final boolean isFeedProvider() {
		return mProviderContext.isFeedProvider();
	}
	
	public final boolean isSystemApp(){
		return mProviderContext.isSystemApp();
	}
	
	/**
	 * Because exceptions from onCreate are caught, kpiEnd is always reached and pairs with
	 * kpiBegin.
	 */
	final void performCreate(Bundle savedInstanceState) {
		Profiler.kpiBegin("onCreate.%s", LOG_TAG);
		try {
			onCreate(savedInstanceState);
		} catch (Exception ex) {
			Logger.w(LOG_TAG, ex, "onCreate with Exception! %s");
		}
		Profiler.kpiEnd();
	}
	
	final void performDestroy() {
		Profiler.kpiBegin("onDestroy.%s", LOG_TAG);
		try {
			onDestroy();
		} catch (Exception ex) {
			Logger.w(LOG_TAG, ex, "onDestroy with Exception! %s");
		}
		Profiler.kpiEnd();
	}	
	
	/**
	 * This is a single Bundle per provider instance, shared by every property getter and setter.
	 */
	private Bundle getProperty(){
		return m_Property;
	}

	/**
	 * The timestamp is held only in this field, starting at 0 until it is set.
	 */
	void setLatestSyncTimestamp(long lLatestSync){
		m_lLastSyncTimestamp = lLatestSync;
	}
	
	long getLatestSyncTimestamp(){
		return m_lLastSyncTimestamp;
	}

	/**
	 * Property key: auto synchronization is enabled 
	 */
	public static final String KEY_PROPERTY_ENABLE_AUTO_SYNC = "key_property_enable_auto_sync";
	public static final String KEY_PROPERTY_FILTERABLE = "key_property_filterable";
	public static final String KEY_PROPERTY_FILTER_COMPARATOR = "key_property_filter_comparator";
	
	/**
	 * Host command codes are negative numbers.
	 */
	public static final int COMMAND_DISABLED = -110;
	public static final int COMMAND_GET_PROPERTY = -101;
	
	protected static final String KEY_SAVED_STATE_LATESTSYNCID = "latestsyncid" ;
	protected static final String KEY_SAVED_STATE_LATESTSYNCTIMESTAMP = "latestsynctimestamp" ;
	

	/**
	 * The tag is the runtime subclass's simple name, so the log lines name the concrete provider;
	 * it is an instance field, so it is set before any subclass constructor body runs.
	 */
	protected final String LOG_TAG = this.getClass().getSimpleName();
	private FeedProviderContext mProviderContext;
	private long m_lLastSyncTimestamp = 0L;
	private final Bundle m_Property = new Bundle();

}
