/*
 * Stand-in for the maker's internal telephony service "htctelephonyinternal"
 * (IHtcTelephonyInternal) of the phone process, which Android 15 lacks. No modem or SIM here: its
 * PDN table keeps each profile written through generalSetter("setPdnSettings2", {profile:
 * [type, RAT, APN name type, node, fields...]}), one per RAT and node, and generalGetter
 * ("getPdnSettings2", {profile: [type, RAT, APN name type]}) answers the column count and the
 * kept rows of that RAT and name type. The GBA bootstrapping parameters are kept for their
 * queries; the other calls answer a neutral value (null, false, 0, -1 for a channel). A test adds
 * it to ServiceManager under "htctelephonyinternal" as the phone process would.
 */
package com.android.phone;

import android.os.Bundle;

import com.android.internal.telephony.IHtcTelephonyInternal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HtcTelephonyInternalService extends IHtcTelephonyInternal.Stub {
    private static final int PDN_COLUMNS = 9;
    private final Map<String, String[]> mPdnProfiles = new LinkedHashMap<String, String[]>();
    private byte[] mRand;
    private String mBtid;
    private String mKeyLifetime;

    @Override
    public synchronized Bundle generalGetter(String key, Bundle parameters) {
        Bundle reply = new Bundle();
        if ("getPdnSettings2".equals(key) && parameters != null) {
            String[] request = parameters.getStringArray("profile");
            List<String> rows = new ArrayList<String>();
            rows.add(String.valueOf(PDN_COLUMNS));
            for (String[] profile : mPdnProfiles.values()) {
                if (request[1].equals(profile[1]) && request[2].equals(profile[2])) {
                    rows.addAll(Arrays.asList(profile).subList(2, 2 + PDN_COLUMNS));
                }
            }
            reply.putStringArray(key, rows.toArray(new String[0]));
        }
        return reply;
    }

    @Override
    public synchronized Bundle generalSetter(String key, Bundle parameters) {
        if ("setPdnSettings2".equals(key) && parameters != null) {
            String[] profile = parameters.getStringArray("profile");
            mPdnProfiles.put(profile[1] + "/" + profile[3], profile.clone());
        }
        return new Bundle();
    }

    @Override
    public void setGbaBootstrappingParams(byte[] rand, String btid, String keyLifetime) {
        mRand = rand;
        mBtid = btid;
        mKeyLifetime = keyLifetime;
    }

    @Override public byte[] requestGetRand() { return mRand; }
    @Override public String requestGetBtid() { return mBtid; }
    @Override public String requestGetKeyLifetime() { return mKeyLifetime; }

    @Override public Bundle akaAuthentication(byte[] nonce, byte[] autn) { return null; }
    @Override public Bundle calculateAkaResponse(byte[] nonce, byte[] autn) { return null; }
    @Override public Bundle calculateGbaBootstrappingResponse(byte[] rand, byte[] autn) { return null; }
    @Override public byte[] calculateNafExternalKey(byte[] nafid) { return null; }
    @Override public boolean closeIccLogicalChannel(int channel) { return false; }
    @Override public int[] getDrxInfo() { return null; }
    @Override public int getLastError() { return 0; }
    @Override public String getSectorId(int networkType) { return null; }
    @Override public int openIccLogicalChannel(String aid) { return -1; }
    @Override public boolean requestGetHasISIM() { return false; }
    @Override public boolean requestGetIsGBASupported() { return false; }
    @Override public Bundle requestImsAkaAuthentication(String nonce) { return null; }
    @Override public String transmitIccBasicChannel(int cla, int instruction, int p1, int p2, int p3, String data) { return null; }
    @Override public String transmitIccLogicalChannel(int channel, int cla, int instruction, int p1, int p2, int p3, String data) { return null; }
    @Override public byte[] transmitIccSimIO(int fileID, int command, int p1, int p2, int p3, String filePath) { return null; }
}
