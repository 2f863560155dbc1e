/*
 * Stand-in for the maker's record of one accessory data frame, fetched from the accessory
 * service by its ticket.
 */
package com.htc.bluetooth.accessory;

public class HtcAccessoryData {
    private final byte[] mFrame;

    public HtcAccessoryData(byte[] frame) {
        mFrame = frame;
    }

    public byte[] getFrame() {
        return mFrame;
    }
}
