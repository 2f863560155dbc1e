package com.htc.telephony.gsm;

import com.android.internal.telephony.gsm.OperatorInfo;

/**
 * HtcWrapOperatorInfo is a wrapping class for the original class
 * OperatorInfo.
 */
public class HtcWrapOperatorInfo {
    /**
     * Never null once constructed. Every setter writes straight into this shared object, so
     * whoever passed it in sees the changes.
     */
    OperatorInfo mInfo;

    /**
     *Constructor.
     * @param info The information of operator.
     */
    public HtcWrapOperatorInfo(final Object info) {
        // Init OperatorInfo.
        if (info == null) {
            // A null argument yields a fresh default instance, so the getters and setters need no
            // null checks.
            mInfo = new OperatorInfo();
        } else {
            // The object is kept by reference, not copied. Anything other than an OperatorInfo
            // throws ClassCastException here.
            mInfo = (OperatorInfo) info;
        }
    }

    /**
     *Return inService.
     * @return inService
     */
    public boolean getInService() {
        return mInfo.inService;
    }

    /**
     *Return plmn.
     * @return plmn
     */
    public String getPlmn() {
        return mInfo.plmn;
    }

    /**
     *Return showPlmn.
     * @return showPlmn
     */
    public boolean getShowPlmn() {
        return mInfo.showPlmn;
    }

    /**
     *Return showSpn.
     * @return showSpn
     */
    public boolean getShowSpn() {
        return mInfo.showSpn;
    }

    /**
     *Return spn.
     * @return spn
     */
    public String getSpn() {
        return mInfo.spn;
    }

    /**
     *Input inService state.
     * @param inService
     */
    public void setInService(final boolean inService) {
        mInfo.inService = inService;
    }

    /**
     *Input plmn.
     * @param plmn
     */
    public void setPlmn(final String plmn) {
        mInfo.plmn = plmn;
    }

    /**
     *Input showPlmn.
     * @param showPlmn
     */
    public void setShowPlmn(final boolean showPlmn) {
        mInfo.showPlmn = showPlmn;
    }

    /**
     *Input showSpn.
     * @param showSpn
     */
    public void setShowSpn(final boolean showSpn) {
        mInfo.showSpn = showSpn;
    }

    /**
     *Input spn.
     * @param spn
     */
    public void setSpn(final String spn) {
        mInfo.spn = spn;
    }

    /**
     *Show the current state of Operator Info.
     * @return current status of OperatorInfo
     */
    @Override
    public String toString() {
        // The prefix is the wrapper's own identity from Object, not that of the wrapped instance.
        return super.toString() +
                " inService: " + mInfo.inService +
                " showSpn: " + mInfo.showSpn +
                " spn: " + mInfo.spn +
                " showPlmn: " + mInfo.showPlmn +
                " plmn: " + mInfo.plmn;
    }
}
