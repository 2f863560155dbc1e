/*
 * Stand-in for the maker's cell broadcast channel settings
 * com.android.internal.telephony.gsm.CBMessage (which Android 15 lacks). No modem is here to
 * take the channel configuration, so it is accepted.
 */
package com.android.internal.telephony.gsm;

public class CBMessage {
    public void setCBChannel(Boolean active, String key, String tone) {
    }

    public void setCBChannelExt(Boolean active, String key, String tone, int alert) {
    }
}
