package com.htc.mdm.connectivity;

import android.app.admin.DevicePolicyManager;
import android.app.admin.DevicePolicyManagerVendor;
import android.content.Context;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;

/**
 * Sums historical received or sent bytes across all UIDs, using the netstats session opened once
 * in the constructor.
 */
public class HtcWrapMDMTraffic {

    private Context mContext;
    private INetworkStatsService mStatsService;
    private INetworkStatsSession mStatsSession;

    /**
     * A RemoteException while opening the session is rethrown unchecked, so construction either
     * fails or leaves a session ready for every query.
     */
    public HtcWrapMDMTraffic(Context context) throws RuntimeException {
        try {
            mContext = context;
            mStatsService = INetworkStatsService.Stub.asInterface(ServiceManager.getService("netstats"));
            mStatsSession = mStatsService.openSession();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns total bytes of data received over the mobile network
     * between beginTime and endTime.
     * @param beginTime start time for historical traffic.
     * @param endTime end time for historical traffic.
     * @return total bytes of data received, or 0 if the MDM API is not supported.
     */
    public long getBytesReceivedCarrierNetwork(long beginTime,long endTime) throws RemoteException {

        // Returning 0 when the API is unsupported cannot be told apart from a period with no
        // traffic.
        long nTotalBytes = 0;

        if(!DevicePolicyManagerVendor.isMDMAPIPhase2Supported())
        {
            return nTotalBytes;
        }

        try {
            NetworkTemplate template = buildNetworkTemplate("mobile");
            // Forces a stats update first, so traffic not yet recorded by the service is included
            // in the summary.
            mStatsService.forceUpdate();

            NetworkStats networkStatsSummary;

            // The begin and end times are passed unchanged. includeTags=false leaves out per-tag
            // rows, so each UID's bytes are counted once.
            networkStatsSummary = mStatsSession.getSummaryForAllUid(
                    template, beginTime ,endTime, false);
            // The entry is reused across getValues calls instead of allocating one per row. A null
            // value makes the first call create it.
            NetworkStats.Entry entry = null;

                // Adds received bytes per row. For example, rows of 1000 and 250 rxBytes give
                // 1250.
                for (int i = 0; i < networkStatsSummary.size(); i++) {
                    entry = networkStatsSummary.getValues(i, entry);
                    nTotalBytes += entry.rxBytes;
                }   
            } catch (android.os.RemoteException e) {
                throw(new RuntimeException(e));
             }

        return nTotalBytes;
    }

    /**
     * Returns total bytes of data received over WiFi
     * between beginTime and endTime.
     * @param beginTime start time for historical traffic.
     * @param endTime end time for historical traffic.
     * @return total bytes of data received, or 0 if the MDM API is not supported.
     */
    public long getBytesReceivedWiFi(long beginTime,long endTime) throws RemoteException {

        long nTotalBytes = 0;

        if(!DevicePolicyManagerVendor.isMDMAPIPhase2Supported())
        {
            return nTotalBytes;
        }

        try {
            NetworkTemplate template = buildNetworkTemplate("wifi");
            mStatsService.forceUpdate();

            NetworkStats networkStatsSummary;

            networkStatsSummary = mStatsSession.getSummaryForAllUid(
                    template, beginTime ,endTime, false);
            NetworkStats.Entry entry = null;

                for (int i = 0; i < networkStatsSummary.size(); i++) {
                    entry = networkStatsSummary.getValues(i, entry);
                    nTotalBytes += entry.rxBytes;
                }   
            } catch (android.os.RemoteException e) {
                throw(new RuntimeException(e));
             }

        return nTotalBytes;
    }

    /**
     * Returns total bytes of data sent over the mobile network
     * between beginTime and endTime.
     * @param beginTime start time for historical traffic.
     * @param endTime end time for historical traffic.
     * @return total bytes of data sent, or 0 if the MDM API is not supported.
     */
    public long getBytesSentCarrierNetwork(long beginTime,long endTime) throws RemoteException {

        long nTotalBytes = 0;

        if(!DevicePolicyManagerVendor.isMDMAPIPhase2Supported())
        {
            return nTotalBytes;
        }

        try {
            // Same steps as the receive methods, but adds txBytes.
            NetworkTemplate template = buildNetworkTemplate("mobile");
            mStatsService.forceUpdate();

            NetworkStats networkStatsSummary;

            networkStatsSummary = mStatsSession.getSummaryForAllUid(
                    template, beginTime ,endTime, false);
            NetworkStats.Entry entry = null;

                for (int i = 0; i < networkStatsSummary.size(); i++) {
                    entry = networkStatsSummary.getValues(i, entry);
                    nTotalBytes += entry.txBytes;
                }   
            } catch (android.os.RemoteException e) {
                throw(new RuntimeException(e));
             }

        return nTotalBytes;
    }

    /**
     * Returns total bytes of data sent over WiFi
     * between beginTime and endTime.
     * @param beginTime start time for historical traffic.
     * @param endTime end time for historical traffic.
     * @return total bytes of data sent, or 0 if the MDM API is not supported.
     */
    public long getBytesSentWiFi(long beginTime,long endTime) throws RemoteException {

        long nTotalBytes = 0;

        if(!DevicePolicyManagerVendor.isMDMAPIPhase2Supported())
        {
            return nTotalBytes;
        }

        try {
            NetworkTemplate template = buildNetworkTemplate("wifi");
            mStatsService.forceUpdate();

            NetworkStats networkStatsSummary;

            networkStatsSummary = mStatsSession.getSummaryForAllUid(
                    template, beginTime ,endTime, false);
            NetworkStats.Entry entry = null;

                for (int i = 0; i < networkStatsSummary.size(); i++) {
                    entry = networkStatsSummary.getValues(i, entry);
                    nTotalBytes += entry.txBytes;
                }   
            } catch (android.os.RemoteException e) {
                throw(new RuntimeException(e));
             }

        return nTotalBytes;
    }

    /**
     * Only "mobile" and "wifi" are recognised. Any other string yields null. The callers pass only
     * those two literals.
     */
    private NetworkTemplate buildNetworkTemplate(String networkType) {		
	NetworkTemplate mTemplate; 

        if (networkType.equals("mobile")) {
            // The mobile template is keyed to the current subscriber id, so only mobile traffic
            // recorded for that id is counted. The Wi-Fi wildcard matches every Wi-Fi network.
            mTemplate = NetworkTemplate.buildTemplateMobileAll(getActiveSubscriberId(mContext));
        } else if(networkType.equals("wifi")) {
            mTemplate = NetworkTemplate.buildTemplateWifiWildcard();
        } else
            mTemplate = null;

        return mTemplate;
    }

    private static String getActiveSubscriberId(Context context) {
        final TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String actualSubscriberId = tele.getSubscriberId();
        return actualSubscriberId;
        }

}
