/*
 * Keeps one shared instance holding an IIccPhoneBook proxy, obtained by looking up the
 * "simphonebook" service and converting its binder with IIccPhoneBook.Stub.asInterface.
 * getInstance creates the instance on its first call and returns that same object afterwards, so
 * the proxy from that first creation is reused.
 */
package com.htc.wrap.com.android.internal.telephony;

import android.os.ServiceManager;

import com.android.internal.telephony.IIccPhoneBook;

public class HtcWrapIccPhoneBookInterfaceManagerProxy {

    private static HtcWrapIccPhoneBookInterfaceManagerProxy instance = null;

    IIccPhoneBook simPhoneBook = IIccPhoneBook.Stub.asInterface(ServiceManager.getService("simphonebook"));

    public static HtcWrapIccPhoneBookInterfaceManagerProxy getInstance() {
        if (instance == null) {
            instance = new HtcWrapIccPhoneBookInterfaceManagerProxy();
        }

        return instance;
    }

    private HtcWrapIccPhoneBookInterfaceManagerProxy() {
        simPhoneBook = IIccPhoneBook.Stub.asInterface(ServiceManager.getService("simphonebook"));
    }
}
