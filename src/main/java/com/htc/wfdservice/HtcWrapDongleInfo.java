/*
 * Holder that passes a DongleInfo through unchanged; getDongleInfo returns the very instance given
 * to the constructor, null included.
 */
package com.htc.wfdservice;

import com.htc.service.DongleInfo;

/**
 * Wraps a wireless display service DongleInfo for callers outside the framework.
 */
public class HtcWrapDongleInfo {
    private final DongleInfo mDongleInfo;

    public HtcWrapDongleInfo(DongleInfo dongleInfo) {
        mDongleInfo = dongleInfo;
    }

    public DongleInfo getDongleInfo() {
        return mDongleInfo;
    }
}
