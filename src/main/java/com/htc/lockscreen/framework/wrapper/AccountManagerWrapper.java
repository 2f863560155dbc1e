/*
 * Static pass-throughs to per-user AccountManager calls, guarded so that a null manager yields
 * null instead of a NullPointerException.
 */
package com.htc.lockscreen.framework.wrapper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;

public class AccountManagerWrapper {
    private static final String TAG                 = "AccountManagerWrapper";

    /**
     * Forwards every argument unchanged to the manager's confirmCredentialsAsUser and returns the
     * future it gives.
     */
    public static AccountManagerFuture<Bundle> confirmCredentialsAsUser(AccountManager manager, Account account,
            final Bundle options, final Activity activity, final AccountManagerCallback<Bundle> callback,
            final Handler handler, UserHandle userHandle) {
        if (manager != null) {
            return manager.confirmCredentialsAsUser(account, options, activity, callback, handler, userHandle);
        }
        return null;
    }

    public static Account[] getAccountsByTypeAsUser(AccountManager manager, String type, UserHandle userHandle) {
        if (manager != null) {
            return manager.getAccountsByTypeAsUser(type, userHandle);
        }
        // Callers must handle this null as well as whatever array the manager returns.
        return null;
    }
}
