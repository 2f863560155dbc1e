/*
 * Subclasses override only the calls they serve. Each default ignores its key and arguments, so
 * callers across the binder get zero, null or nothing back.
 */
package com.htc.lockscreen.idlescreen.remote;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Concrete {@link IRemoteService} binder for services to return from onBind: every method answers
 * a neutral value until a subclass overrides the ones it serves.
 */
public class RemoteServiceWrapper extends IRemoteService.Stub {

    @Override
    public int getInt(int key) throws RemoteException {
        return 0;
    }

    /**
     * Returns null rather than an empty array, so callers must check for null.
     */
    @Override
    public Bundle[] getData(int key, Bundle args) throws RemoteException {
        return null;
    }

    @Override
    public String getString(int key) throws RemoteException {
        return null;
    }

    @Override
    public void performAction(int actionCode, Bundle args) throws RemoteException {
    }
}
