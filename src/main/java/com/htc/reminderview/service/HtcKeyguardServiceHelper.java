/*
 * Binds to the keyguard service in the keyguard package and asks it to dismiss the lock screen.
 * The constructor checks once whether that service class can be loaded, and checkKeyguardStatus
 * then binds or unbinds as the caller needs. A dismiss requested before the binder arrives is
 * remembered and replayed from onServiceConnected. An unbind requested while that dismiss is still
 * pending is deferred until after the replay. Binding, unbinding and dismissing lock on this
 * instance, and the binder sits in a volatile field written by the connection callbacks.
 */
package com.htc.reminderview.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.UserHandle;

import com.android.internal.policy.IKeyguardService;
import com.htc.reminderview.debug.MyLog;

public class HtcKeyguardServiceHelper  {
    private static final String TAG = "kgServHelp";
    private static final String KEYGUARD_PACKAGE = "com.android.keyguard";
    private static final String KEYGUARD_CLASS = "com.android.keyguard.KeyguardService";
    /**
     * Set when the service connects and cleared on disconnect or unbind; null means no live binder
     * yet.
     */
    private volatile IKeyguardService mService;
    private ServiceConnection mKeyguardConnection;
    private boolean mHasKeyguardService = false;
    /**
     * Set by dismiss before its call and cleared when the call succeeds or after the connection
     * callback replays it.
     */
    private boolean mDismissPending = false;
    /**
     * Records an unbind that arrived while a dismiss was still waiting for the binder.
     */
    private boolean mDisconnectPending = false;
    private Context mContext;

    public HtcKeyguardServiceHelper(Context context) {
        mContext = context;
        // Checked once here; if false, binding and dismiss do nothing for the life of this helper.
        mHasKeyguardService = hasKeyguardService(mContext);
    }
    
    private void bindKeyguardService() {
        synchronized (this) {
            if (mHasKeyguardService) {
                mKeyguardConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName className, IBinder service) {
                        MyLog.d(TAG,"Connected: " + this);
                        mService = IKeyguardService.Stub.asInterface(service);
                        // Now that a binder exists, deliver any queued dismiss and then any
                        // deferred unbind, in that order.
                        checkDismissStatus();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName className) {
                        MyLog.d(TAG,"Disconnected: " + this);
                        mService = null;
                    }
                };

                Intent intent = new Intent();
                intent.setClassName(KEYGUARD_PACKAGE, KEYGUARD_CLASS);
                // On a false return the failure is only logged and mKeyguardConnection stays set,
                // so a later checkKeyguardStatus(true) does not try to bind again.
                if (!mContext.bindServiceAsUser(intent, mKeyguardConnection
                        , Context.BIND_AUTO_CREATE, UserHandle.OWNER)) {
                    MyLog.d(TAG,"bindServiceAsUser Fail");
                }
            }
        }
    }

    private void checkDismissStatus() {
        if (mDismissPending) {
            dismiss();
        }
        // Cleared even if the replayed dismiss threw, so a failed dismiss is not retried on a
        // later reconnect.
        mDismissPending = false;
        if (mDisconnectPending) {
            unBindKeyguardService();
        }
    }

    private void unBindKeyguardService() {
        // Defer the unbind until a pending dismiss has been delivered
        if (mDismissPending) {
            // checkDismissStatus performs this unbind once the dismiss has been replayed.
            mDisconnectPending = true;
            return;
        }
        synchronized (this) {
            if (mKeyguardConnection != null && mContext != null) {
                try {
                    mContext.unbindService(mKeyguardConnection);
                    MyLog.d(TAG,"un-bindService");
                } catch (Exception e) {
                    MyLog.w(TAG,"un-bindService E: " + e);
                }
                mDisconnectPending = false;
                // Clearing the connection lets the next checkKeyguardStatus(true) bind afresh.
                mKeyguardConnection = null;
                mService = null;
            }
        }
    }

    public void checkKeyguardStatus(boolean needKeyguard) {
        synchronized (this) {
            if (needKeyguard) {
                // A renewed need for the keyguard cancels any deferred unbind.
                mDisconnectPending = false;
                if (mKeyguardConnection == null) {
                    bindKeyguardService();
                }
            } else {
                if (mKeyguardConnection != null) {
                    unBindKeyguardService();
                }
            }
        }
    }

    public void dismiss() {
        if (!mHasKeyguardService) {
            return;
        }
        synchronized (this) {
            IKeyguardService service = mService;
            // Marked pending first, so that if there is no binder yet or the call throws, the
            // request stays queued for onServiceConnected.
            mDismissPending = true;
            if (service != null) {
                try {
                    service.dismiss(null, null);
                    mDismissPending = false;
                    MyLog.i(TAG,"dismiss");
                } catch (Exception e) {
                    MyLog.w(TAG,"dismiss E: " + e);
                }
            }
        }
    }
    
    public boolean hasKeyguardService() {
        return mHasKeyguardService;
    }
    
    public boolean hasKeyguardService(Context context) {
        boolean enable = false;
        try {
            // Any failure here, such as a missing package or a class that cannot be loaded, is
            // caught below and leaves the result false.
            Context newContext = context.createPackageContext(KEYGUARD_PACKAGE,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            PackageManager pm = context.getPackageManager();
            PackageInfo p = pm.getPackageInfo(KEYGUARD_PACKAGE, 0);
            Class<?> cls = Class.forName(KEYGUARD_CLASS, true, newContext.getClassLoader());
            if (cls != null) {
                enable = true;
            }
        } catch (Exception e) {
            MyLog.w(TAG,"NO KeyguardService");
        }
        return enable;
    }
}
