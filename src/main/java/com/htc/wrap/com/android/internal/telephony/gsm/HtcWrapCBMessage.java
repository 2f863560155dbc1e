/*
 * Holds one CBMessage created with the wrapper and forwards both channel setters to it, so
 * repeated calls on one wrapper all reach the same object.
 */
package com.htc.wrap.com.android.internal.telephony.gsm;

import com.android.internal.telephony.gsm.CBMessage;

/**
 * This is a wrapper class for CBMessage
 *
 */
public class HtcWrapCBMessage {

    private CBMessage cbm = new CBMessage();

    public void setCBChannel(Boolean active, String key, String tone) {
        cbm.setCBChannel(active, key, tone);
    }

    public void setCBChannelExt(Boolean active, String key, String tone, int alert) {
        cbm.setCBChannelExt(active, key, tone, alert);
    }
}
