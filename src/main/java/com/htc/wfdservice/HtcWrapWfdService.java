/*
 * Static helpers that unwrap an HtcWrapDongleInfo with getDongleInfo and pass it to the matching
 * IWfdService call; a RemoteException is rethrown as a new one carrying only the original's text,
 * not as its cause.
 */
package com.htc.wfdservice;

import android.os.RemoteException;

public class HtcWrapWfdService {

    public static void attemptToConfigure( HtcWrapDongleInfo dongleInfo , IWfdService wfd ) throws RemoteException{
        try {
            wfd.attemptToConfigure( dongleInfo.getDongleInfo() );
        } catch ( RemoteException e ) {
            throw new RemoteException(e + "");
        }
    }
    public static void attemptToRequestDongleToAPM( HtcWrapDongleInfo dongleInfo , IWfdService wfd ) throws RemoteException{
        try {
            wfd.attemptToRequestDongleToAPM( dongleInfo.getDongleInfo() );
        } catch ( RemoteException e ) {
            throw new RemoteException(e + "");
        }
    }
    
    
    
}
