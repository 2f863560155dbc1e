package com.htc.wrap.android.content;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.IContentProvider;
import android.content.SyncStatusInfo;
import android.net.Uri;

/**
 * [Deprecated Content Resolver] Wraps hidden {@link ContentResolver} APIs.
 */
@Deprecated
public class HtcWrapContentResolver {
	/**
	 * Private constructor: the class has only static members, so it is never instantiated.
	 */
	private HtcWrapContentResolver() {

	}

	/**
	 * @deprecated
	 * @see ContentResolver#acquireProvider
	 */
	public static IContentProvider acquireProvider(ContentResolver resolver, Uri uri) {
		// A null resolver throws NullPointerException here, unlike the PackageManager wrappers,
		// which log and return.
		return resolver.acquireProvider(uri);
	}

	/**
	 * @deprecated
	 * @see ContentResolver#acquireProvider
	 */
	public static IContentProvider acquireProvider(ContentResolver resolver, String name) {
		return resolver.acquireProvider(name);
	}

	/**
	 * @deprecated
	 * @see ContentResolver#getSyncStatus
	 */
	public static SyncStatusInfo getSyncStatus(Account account, String authority) {
		// This is a static call on ContentResolver, so no resolver instance is needed.
		return ContentResolver.getSyncStatus(account, authority);
	}

	/**
	 * Does nothing.
	 * 
	 * @deprecated
	 */
	public static void registerSetSyncAfterOnAccountUpdate(Account mAccount, String mAuthority) {

	}

	/**
	 * SyncObserverType type.
	 * 
	 * @deprecated
	 */
	public static final int SYNC_OBSERVER_TYPE_STATUS = 1;

	/**
	 * SYNC_ERROR_SYNC_ALREADY_IN_PROGRESS type.
	 * 
	 * @deprecated
	 */
	public static final int SYNC_ERROR_SYNC_ALREADY_IN_PROGRESS = 1;
}
