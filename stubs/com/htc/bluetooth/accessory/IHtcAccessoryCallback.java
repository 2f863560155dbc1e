/*
 * Stand-in for the maker's AIDL callback through which the accessory service hands received
 * accessory data to an app; the library only passes it on to the service.
 */
package com.htc.bluetooth.accessory;

import android.os.IInterface;

public interface IHtcAccessoryCallback extends IInterface {
}
