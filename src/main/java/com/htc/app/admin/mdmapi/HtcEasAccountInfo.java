/*
 * Holds a single Bundle of account settings as given, with no copy or checks, and exposes it only
 * to the same package and to subclasses.
 */
package com.htc.app.admin.mdmapi;

import android.os.Bundle;

/**
 * Exchange ActiveSync account to add through {@link HtcMdmApi#addEasAccount}: the account's
 * settings as the device policy manager takes them.
 */
public class HtcEasAccountInfo
{
    private Bundle mEasAccountInfo;

    public HtcEasAccountInfo(Bundle easAccountInfo)
    {
        mEasAccountInfo = easAccountInfo;
    }

    /**
     * Protected so HtcMdmApi in the same package can hand the account to DevicePolicyManager.
     */
    protected Bundle getEasAccountInfo()
    {
        return mEasAccountInfo;
    }
}
