package com.htc.feedframework;

import android.content.Context;
import android.os.Bundle;

import com.htc.feedframework.util.Logger;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The host side of the feed framework. It has many roles in this framework:
 * <ul>
 * <li>A queue hub which accepts feeds from Provider</li>
 * <li>A scheduler which take decisions to place/remove items</li>
 * <li>A host of FeedProvider in the 1st place</li>
 * </ul>
 */
public interface IFeedHost {

    /**
     * Context of host, mandatory for framework implementations.
     */
    public Context getContext();

    /**
     * In order to decide the populate strategy to different host environment, we
     * defined a "virtual" host type to distinguish.
     */
    public enum Type {DISABLED, PRISM, SENSETV }
    /**
     * BaseFeedHost reports DISABLED unless a host overrides it.
     */
    public Type getHostType();


    /**
     * Tells provider what host property it has
     */
    public Bundle getHostProperty();

    /**
     * notifying host that the provider circumstances have been changed
     */
    public void onProviderListChanged(FeedProvider provider, boolean fServiceCircumstancesUpdated);

    // ///////////////////////////////////////////////////////////////////////
    // the following methods are used for thread scheduling
    // ///////////////////////////////////////////////////////////////////////
    /**
     * The Executor that runs the real job of provider-hub bolts.
     *
     */
    public ExecutorService getWorkerExecutor();
    public ExecutorService getCallbackExecutor();

    // ///////////////////////////////////////////////////////////////////////
    // the following methods are used for FeedProviders integration auto
    // discover
    // ///////////////////////////////////////////////////////////////////////

    /**
     * (Optional) Host implemented list of available FeedProviders in system.
     *
     * @see IFeedHost#setAvailableProviderList(List)
     */
    public List<FeedProviderEntry> getAvailableProviderList();

    /**
     * (Optional) Let host knows the most up-to-date list of available
     * FeedProviders in system.
     *
     * @param available_providerlist
     * @see IFeedHost#getAvailableProviderList()
     */
    public void setAvailableProviderList(List<FeedProviderEntry> available_providerlist);

    /**
     * Callbacks a host receives while providers are syncing and once their sync completes.
     */
    public static interface IHostSyncCallbacks {
    	/** sync */
        public void onSyncStill(List<FeedProvider> providers_inSync);
        /** completed sync */
        public void onSyncCompleted(List<FeedProvider> providers_syncCompleted);
    };

    /**
     * Base implementation of {@link IFeedHost} which logs the methods a host
     * has not implemented.
     */
    public abstract static class BaseFeedHost implements IFeedHost {

        // ///////////////////////////////////////////////////////////////////////
        // members
        // ///////////////////////////////////////////////////////////////////////
        protected final String LOG_TAG = this.getClass().getSimpleName();
        protected Context m_Context;

        protected IFeedHost asInterface() {
            return this;
        }

        @Override
        public Context getContext() {
            return m_Context;
        }

        /**
         * The context is stored as given and returned by getContext.
         */
        protected BaseFeedHost(Context ctx) {
        	m_Context = ctx;
        }

    	@Override
    	public Type getHostType() { return Type.DISABLED; }

    	/**
    	 * Returns null until overridden, so providers reading host properties must handle null.
    	 */
    	@Override
		public Bundle getHostProperty() {
			Logger.w( LOG_TAG, "host not implemented: getHostProperty");
			return null;
		}

        @Override
        public void onProviderListChanged(FeedProvider provider_changed, boolean fUserNotify) {
			Logger.w( LOG_TAG, "host not implemented: onProviderListChanged");
		}

		/**
		 * Returns null until overridden. getCallbackExecutor delegates here, so overriding this
		 * alone also sets the callback executor.
		 */
		@Override
        public ExecutorService getWorkerExecutor() {
			Logger.w( LOG_TAG, "host not implemented: getExecutor");
			return null;
		}

        @Override
        public ExecutorService getCallbackExecutor() {
            // no separate callback executor here, fall back to the worker executor
            return getWorkerExecutor();
        }

        // ///////////////////////////////////////////////////////////////////////
        // the following methods are used for FeedProviders integration auto
        // discover
        // ///////////////////////////////////////////////////////////////////////
        @Override
		public List<FeedProviderEntry> getAvailableProviderList() {
			Logger.w( LOG_TAG, "host not implemented: getAvailableProviderList");
			return null;
		}
        @Override
        public void setAvailableProviderList(List<FeedProviderEntry> list) {
			Logger.w( LOG_TAG, "host not implemented: setAvailableProviderList");
		}


        // ///////////////////////////////////////////////////////////////////////
        // the following methods helps internal tracking the changes of
        // providers/contracts, trouble-shooting, etc.//
        // ///////////////////////////////////////////////////////////////////////
        protected void onProviderRemoved(FeedProvider p_Provider) {
            // Only logs the removed provider.
            Logger.w(LOG_TAG, "onProviderRemoved(%s)", p_Provider);
        }

        protected String getRestoreIntentPermission() {
            return "com.htc.feedframework.permission.RESTORE_COMPLETED";
        }

        // /////////////////////////////////////////
        // provider commands
        // /////////////////////////////////////////
        protected void onProviderCommand(final FeedProvider p_Provider, final int command, final Bundle params, final IFeedCommandCallback callback) {
        	// Unless a host overrides this, every asynchronous command completes at once with
        	// result Integer.MIN_VALUE and no bundle. The callback must not be null.
        	callback.onCommandComplete(Integer.MIN_VALUE, null);
        }

        protected Bundle onProviderCommand(FeedProvider p_Provider, final int command, Bundle params) {
        	// The synchronous form only logs and returns null.
        	Logger.w(LOG_TAG, "provider call command:%d but host not handled! %s", command, p_Provider);
        	return null;
        }
    }
}
