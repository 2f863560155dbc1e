/*
 * Loads one feed provider from another installed package and gives it a context tied to the host.
 * The constructor builds a package context for the provider's package, and loadFeedProvider uses
 * that context's class loader to pick the provider's form. A FeedProvider subclass is instantiated
 * directly, while an HtcFeedService subclass is wrapped in an HtcFeedProvider; either way the
 * provider is then init-ed with this object. The manager field is set only once a provider has
 * been created, so the host-callback methods need a successful load first. WrappedContext keeps
 * the provider's class loader but routes binding, receivers, files and the content resolver
 * through the host's context.
 */
package com.htc.feedframework;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.htc.feedframework.service.HtcFeedService;
import com.htc.feedframework.util.Logger;
import com.htc.feedframework.util.Profiler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

public class FeedProviderContext {
    private static final String LOG_TAG = FeedProviderContext.class.getSimpleName();

    /**
     * Stays INVALID until one of the createFeedProvider overloads runs; the static getProviderType
     * method computes the same value without needing an instance.
     */
    enum ProviderType {
        INVALID,
        FEEDPROVIDER,
        FEEDSERVICE
    }

    private final ComponentName m_ComponentName;
    private final IFeedHost.BaseFeedHost m_FeedHost;
    private final FeedProviderScanner.FeedProviderMeta m_FeedProviderMeta;
    /**
     * Null until loadFeedProvider creates a provider; callHostCommand, disableSelf and the
     * listener and observer getters dereference it, so calling them earlier throws
     * NullPointerException.
     */
    private IFeedProviderManager m_FeedProviderManager = null;
    private final Bundle m_SavedState;

    /**
     * Context of the provider's package, created once here; it supplies the class loader for
     * provider and view classes and is the base of WrappedContext.
     */
    private final Context m_Context;
    final private String m_strPackageName;

    /**
     * Both created on first use and reused afterwards; one ViewFactory serves every inflater that
     * WrappedContext hands out.
     */
    private ViewFactory m_ViewFactory;
    private WrappedContext m_WrappedContext;
    private ProviderType m_ProviderType = ProviderType.INVALID;

    /**
     * NameNotFoundException from createPackageContext propagates when the provider's package is
     * not installed, so no object is built for a missing package.
     */
    FeedProviderContext(IFeedHost.BaseFeedHost feedHost,
            FeedProviderScanner.FeedProviderMeta feedProviderMeta,
            Bundle savedState)
                    throws NameNotFoundException {
        if(feedHost == null)
            throw new IllegalArgumentException("FeedProviderContext construct with null IFeedHost");
        if(feedProviderMeta == null)
            throw new IllegalArgumentException("FeedProviderContext construct with null ComponentName");

        m_FeedHost = feedHost;
        m_FeedProviderMeta = feedProviderMeta;
        m_ComponentName = m_FeedProviderMeta.m_ComponentName;
        m_strPackageName = m_ComponentName.getPackageName();
        // CONTEXT_INCLUDE_CODE gives the context a class loader for the provider's code, and
        // CONTEXT_IGNORE_SECURITY lets that code load even though it runs under a different
        // package's identity.
        m_Context = getFeedHost().getContext().createPackageContext(m_strPackageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        m_SavedState = savedState;
    }

    /**
     * Returns null on every failure path: null component, a non-system FeedProvider, a service
     * with no label, any load or construction exception, or an exception from init. The given meta
     * is the one read and updated, and it need not be m_FeedProviderMeta.
     */
    FeedProvider loadFeedProvider(FeedProviderScanner.FeedProviderMeta feedProviderMeta, IFeedProviderManager feedProviderManager) {
        FeedProvider feedProvider = null;

        ComponentName component = feedProviderMeta.m_ComponentName;

        if ( null == component ) {
            Logger.w(LOG_TAG, "feed componentName is null");
            return null;
        }

        // Two nested timings: the outer one covers loading plus init, and the inner one covers
        // only class loading and construction.
        Profiler.kpiBegin("%s.loadFeedProvider(%s)", LOG_TAG, component.getShortClassName());
        Profiler.kpiBegin("%s.createFeedProvider(%s)", LOG_TAG, component.getShortClassName());
        try {
            String className = component.getClassName();
            // initialize=false defers static initializers until the class is actually
            // instantiated.
            Class<?> clazz = Class.forName(className, false, getClassLoader());

            if ( FeedProvider.class.isAssignableFrom(clazz) ) {
                // Direct FeedProvider subclasses are accepted only from system apps; otherwise the
                // meta is left untouched and null is returned.
                if ( !feedProviderMeta.m_bSystemApp ) {
                    Logger.w(LOG_TAG, "provider is not system/app %s", feedProviderMeta.m_ComponentName);
                    return null;
                }
                else {
                    @SuppressWarnings("unchecked")
                    Class<? extends FeedProvider> cFeedProvider  = (Class<? extends FeedProvider>) clazz;
                    feedProvider = createFeedProvider(cFeedProvider);
                }
            }
            else if ( HtcFeedService.class.isAssignableFrom(clazz) ) {

                // A service with no label is also marked disabled in the meta, so the caller sees
                // why it was skipped.
                if ( TextUtils.isEmpty(feedProviderMeta.m_strLabel) ) {
                    Logger.w(LOG_TAG, "FeedService with empty label %s", feedProviderMeta.m_ComponentName);
                    feedProviderMeta.m_bEnabled = false;
                    return null;
                }
                else {
                    feedProvider = createFeedProvider(component);
                    // createFeedProvider has already set this flag through setProviderType; this
                    // assignment sets it again to true.
                    feedProviderMeta.m_bFeedService = true;
                }
            }
            else {
                // Caught by the ClassCastException handler below, so an unrelated class is only
                // logged and yields null.
                throw new ClassCastException(String.format("class %s is neither subclass of %s nor %s",
                        clazz.getName(),
                        FeedProvider.class.getName(),
                        HtcFeedService.class.getName()
                        ));
            }


        } catch (ClassNotFoundException e) {
            Logger.e(LOG_TAG, e,
                    "componentName: %s", component);
        } catch (IllegalAccessException e) {
            Logger.e(LOG_TAG, e,
                    "componentName: %s", component);
        } catch (InstantiationException e) {
            Logger.e(LOG_TAG, e,
                    "componentName: %s", component);
        } catch (ClassCastException e) {
            Logger.e(LOG_TAG, e,
                    "componentName: %s", component);
        } catch (Exception e) {
            Logger.e(LOG_TAG, e,
                    "componentName: %s", component);
        }
        // Closes the inner timing whether or not construction succeeded, because every exception
        // above is caught.
        Profiler.kpiEnd();

        if ( null != feedProvider ) {
            // Stored before init because init receives this context and may immediately call
            // callHostCommand or the listener getters.
            m_FeedProviderManager = feedProviderManager;

            try {
                feedProvider.init(this, component, m_SavedState);
            } catch (Exception e) {
                // A provider whose init throws is discarded, but the manager assigned above stays
                // set.
                feedProvider = null;
                Logger.e(LOG_TAG, e,
                        "Exception during init; componentName: %s", component);
            }
        }
        Profiler.kpiEnd();

        return feedProvider;
    }

    /**
     * Only custom views whose tag starts with this prefix or with the provider's package name are
     * built by ViewFactory.
     */
    private static final String VIEW_PACKAGE_NAME = "com.htc.feedframework.view";
    private static final Class<?>[] VIEW_CONSTRUCTOR_SIGNATURE = new Class<?>[] { Context.class, AttributeSet.class };
    private final class ViewFactory implements android.view.LayoutInflater.Factory {

        private final String TAG = ViewFactory.class.getSimpleName();

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {

            // Returning null makes LayoutInflater fall back to its own creation; for example
            // "android.widget.TextView" or a bare "TextView" goes that way, while
            // "com.htc.feedframework.view.Foo" is loaded here.
            if ( !name.startsWith(VIEW_PACKAGE_NAME) && !name.startsWith(m_strPackageName) )
                return null;

            View view = null;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends View> viewClass =
                    (Class<? extends View>)FeedProviderContext.this.getClassLoader().loadClass(name).asSubclass(View.class);

                // Requires a public (Context, AttributeSet) constructor, the signature that layout
                // inflation always uses.
                Constructor<? extends View> constructor = viewClass.getConstructor(VIEW_CONSTRUCTOR_SIGNATURE);

                view = constructor.newInstance(context, attrs);



            } catch (Exception e) {

                Logger.w(TAG, e,
                        "Could not inflate view: %s", name);
                view = null;
            }

            return view;
        }
    }

    /**
     * Wraps the provider's package context so that resources and classes come from the provider,
     * while services, receivers and files are handled by the host's context.
     */
    private class WrappedContext extends ContextWrapper {

        public WrappedContext(Context base) {
            super(base);
        }

        @Override
        public ClassLoader getClassLoader() {
            return getBaseContext().getClassLoader();
        }

        @Override
        public Context getApplicationContext() {
            // Hands out the host's application context, not the provider package's.
            return getFeedHost().getContext().getApplicationContext();
        }

        @Override
        public Object getSystemService(String name) {
            Object service = null;
            if ( Context.LAYOUT_INFLATER_SERVICE.equals(name) ) {
                // The clone is bound to this wrapper, so inflated views receive the wrapped
                // context; the factory is set on each fresh clone, which still has none.
                service = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                if ( null == m_ViewFactory ) m_ViewFactory = new ViewFactory();
                ((LayoutInflater)service).setFactory(m_ViewFactory);
            }
            else {
                service = super.getSystemService(name);
            }
            return service;
        }

        public boolean bindService(Intent service, ServiceConnection conn, int flags) {
            Logger.v(LOG_TAG, "WrappedContext.bindService:"
                    + "\n\tintent:%s"
                    + "\n\tconnection:%s"
                    + "\n\tflags:%d",
                    service, conn, flags);
            try {
                // Bound through the host's application context, so the binding outlives any single
                // component; any exception is logged and reported as false.
                return getFeedHost().getContext().getApplicationContext().bindService(service, conn, flags);
            } catch (Exception e) {
                Logger.w(LOG_TAG, e, "bindService with Exception!");
            }
            return false;
        }

        public void unbindService(ServiceConnection conn) {

            Logger.v(LOG_TAG, "WrappedContext.unbindService:"
                    + "\n\tconnection:%s"
                    ,
                    conn);
            try {
                // Goes to the same application context as bindService, so a connection must be
                // unbound here to match its binding.
                getFeedHost().getContext().getApplicationContext().unbindService(conn);
            } catch (Exception e) {
                Logger.w(LOG_TAG, e, "unbindService with Exception!");
            }
        }

        public ContentResolver getContentResolver() {

            Logger.v(LOG_TAG, "WrappedContext.getContentResolver");
            try {
                // Returns null instead of throwing if the host context fails.
                return getFeedHost().getContext().getContentResolver();
            } catch (Exception e) {
                Logger.w(LOG_TAG, e, "getContentResolver with Exception!");
            }
            return null;
        }

        public File getFilesDir() {

            // Provider files live in the host's private files directory, shared with the host and
            // with every other provider.
            File file = getFeedHost().getContext().getFilesDir();
            Logger.v(LOG_TAG, "WrappedContext.getFilesDir: %s", file.getAbsolutePath());
            return file;
        }

        public FileInputStream openFileInput(String name)
                throws FileNotFoundException {

            Logger.v(LOG_TAG, "WrappedContext.openFileInput: %s", name);
            return getFeedHost().getContext().openFileInput(name);
        }

        public FileOutputStream openFileOutput(String name, int mode)
                throws FileNotFoundException {

            Logger.v(LOG_TAG, "WrappedContext.openFileInput: [%d]%s", mode, name);
            return getFeedHost().getContext().openFileOutput(name, mode);
        }

        public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {

            Logger.v(LOG_TAG, "WrappedContext.registerReceiver:"
                    + "\n\treceiver:%s"
                    + "\n\tfilter:%s"
                    ,
                    receiver, filter);
            try {
                // Returns null both on failure and when no sticky broadcast matches the filter.
                return getFeedHost().getContext().registerReceiver(receiver, filter);
            } catch (Exception e) {
                Logger.w(LOG_TAG, e, "registerReceiver with Exception!");
            }
            return null;
        }

        public Intent registerReceiver(BroadcastReceiver receiver,
                IntentFilter filter, String broadcastPermission,
                Handler scheduler) {

            Logger.v(LOG_TAG, "WrappedContext.registerReceiver:"
                    + "\n\treceiver:%s"
                    + "\n\tfilter:%s"
                    + "\n\tpermission:%s"
                    + "\n\thandler:%s"
                    ,
                    receiver, filter, broadcastPermission, scheduler);
            try {
                return getFeedHost().getContext().registerReceiver(receiver, filter, broadcastPermission, scheduler);
            } catch (Exception e) {
                Logger.w(LOG_TAG, e, "registerReceiver with Exception!");
            }
            return null;
        }

        public void unregisterReceiver(BroadcastReceiver receiver) {

            Logger.v(LOG_TAG, "WrappedContext.unregisterReceiver: %s", receiver);
            try {
                // Exceptions, such as unregistering a receiver that was never registered, are only
                // logged.
                getFeedHost().getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                Logger.w(LOG_TAG, e, "unregisterReceiver with Exception!");
            }
        }

    };

    /**
     * Builds its own package context, so it works before any FeedProviderContext exists; any
     * lookup or load error yields INVALID. FeedProvider is tested first, so a class of both kinds
     * reports FEEDPROVIDER.
     */
    static ProviderType getProviderType(ComponentName component, Context context) {

        ProviderType ret = ProviderType.INVALID;

        try {
            Context packageContext = context.createPackageContext(component.getPackageName(),
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> clazz = Class.forName(component.getClassName(), false, packageContext
                    .getClassLoader());

            if (FeedProvider.class.isAssignableFrom(clazz)) {
                ret = ProviderType.FEEDPROVIDER;
            } else if (HtcFeedService.class.isAssignableFrom(clazz)) {
                ret = ProviderType.FEEDSERVICE;
            }
            else {
                ret = ProviderType.INVALID;
            }

        } catch (NameNotFoundException e) {
            Logger.w(LOG_TAG, e, "getProviderType with NameNotFoundException");
        } catch (ClassNotFoundException e) {
            Logger.w(LOG_TAG, e, "getProviderType with ClassNotFoundException");
        } catch (Exception e) {
            Logger.w(LOG_TAG, e, "getProviderType with Exception");
        }

        return ret;
    }

    /**
     * No reflection is needed here: the service component is only wrapped, and HtcFeedProvider is
     * given that component.
     */
    private FeedProvider createFeedProvider(ComponentName component) {

        FeedProvider feedProvider = null;

        feedProvider = new HtcFeedProvider(component);
        setProviderType(ProviderType.FEEDSERVICE);

        return feedProvider;
    }

    private FeedProvider createFeedProvider(
            Class<? extends FeedProvider> clazzFeedProvider)
            throws InstantiationException, IllegalAccessException {

        FeedProvider feedProvider = null;

        // Needs an accessible no-argument constructor; InstantiationException or
        // IllegalAccessException propagates to loadFeedProvider, which logs it and returns null.
        feedProvider = clazzFeedProvider.asSubclass(FeedProvider.class)
                .newInstance();

        if (feedProvider == null) {
            throw new ClassCastException("feed "
                    + clazzFeedProvider.getClass().getName()
                    + " is not subclass of " + FeedProvider.class.getName());
        }

        setProviderType(ProviderType.FEEDPROVIDER);

        return feedProvider;
    }

    private final IFeedHost getFeedHost() {
        return m_FeedHost;
    }

    /**
     * Keeps the meta's feed-service flag equal to the type: FEEDSERVICE sets it true, and
     * FEEDPROVIDER sets it false.
     */
    private void setProviderType(ProviderType providerType) {
        m_ProviderType = providerType;
        m_FeedProviderMeta.m_bFeedService = isFeedService();
    }

    String getProviderName() {
        return m_FeedProviderMeta.m_strLabel;
    }

    //callback from FeedProvider

    Bundle callHostCommand(FeedProvider provider, int cmd, Bundle param) {
        return m_FeedProviderManager.onProviderCommand(provider, cmd, param);
    }

    FutureTask<Void> callHostCommand(FeedProvider provider, int cmd,
            Bundle param, IFeedCommandCallback callback) {

        return m_FeedProviderManager.onProviderCommand(provider, cmd, param, callback);
    }

    boolean isFeedProvider() {
        return ProviderType.FEEDPROVIDER.equals(m_ProviderType);
    }

    boolean isFeedService() {
        return ProviderType.FEEDSERVICE.equals(m_ProviderType);
    }

    Bundle getHostProperty() {
        return getFeedHost().getHostProperty();
    }

    ComponentName getComponentName() {
        return m_ComponentName;
    }

    /**
     * Every provider class and every custom view class is resolved through this loader.
     */
    ClassLoader getClassLoader() {
        return getPackageContext().getClassLoader();
    }

    boolean isSystemApp() {
        return m_FeedProviderMeta.m_bSystemApp;
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares one wrapper and
     * through it one ViewFactory.
     */
    final Context getWrappedContext() {

        if(null == m_WrappedContext)
            m_WrappedContext = new WrappedContext(getPackageContext());

        return m_WrappedContext;
    }

    final Context getPackageContext() {
        return m_Context;
    }

    IFeedHost.Type getHostType() {
        return getFeedHost().getHostType();
    }

    ExecutorService getExecutor() {
        return getFeedHost().getWorkerExecutor();
    }

    ExecutorService getCallbackExecutor() {
        return getFeedHost().getCallbackExecutor();
    }

    final IFeedProviderListChangeListener getProviderChangeListener() {
        return m_FeedProviderManager.getFeedProviderListChangeListener();
    }

    final IFeedDataChangeObserver getFeedDataChangeObserver() {
        return m_FeedProviderManager.getFeedDataChangeObserver();
    }

    /**
     * Delegates to the manager, so the result depends entirely on disableFeedProvider, and the
     * call needs a prior successful load.
     */
    boolean disableSelf(FeedProvider provider) {
        return m_FeedProviderManager.disableFeedProvider(provider);
    }

    /**
     * The same bundle that loadFeedProvider passes to init; it may be null when the host gave no
     * saved state.
     */
    Bundle getSavedState() {
        return m_SavedState;
    }
}
