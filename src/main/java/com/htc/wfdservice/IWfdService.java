/*
 * Binder interface with two calls taking a DongleInfo, one to configure it and one to request it
 * to APM; each may throw RemoteException.
 */
package com.htc.wfdservice;

import android.os.IInterface;
import android.os.RemoteException;

import com.htc.service.DongleInfo;

/**
 * The wireless display (WFD) service's binder interface, handed in by the caller.
 */
public interface IWfdService extends IInterface {
    void attemptToConfigure(DongleInfo dongleInfo) throws RemoteException;

    void attemptToRequestDongleToAPM(DongleInfo dongleInfo) throws RemoteException;
}
