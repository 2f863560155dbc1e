/*
 * Lets a client holding a special permission switch a CPA data connection between NAVI and DEFAULT
 * modes and query its state. State is only read here, never written, from a shared-preferences
 * file opened through the com.android.phone package context; getSharedPreferences feeds
 * isNaviMode, isRadioOn and internal_getConnStatus. Mode requests and results leave as
 * permission-restricted broadcasts. changeMode validates its input, answers early from the cached
 * state where it can, and otherwise broadcasts a change request and returns without waiting.
 * getConnInfo adds link addresses and DNS servers from ConnectivityManager on top of a CONNECTED
 * status.
 */
package com.lanretix.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.io.File;
import java.net.InetAddress;
import java.util.Collection;

public class CpaManager {

    /**
     * Name of the preferences file in the phone package; if it or one of the three keys below does
     * not match what is stored there, reads fall back to their defaults (DEFAULT mode,
     * DISCONNECTED, radio off).
     */
    private static final String PREF_FILE_NAME = "cpamgr_info";
    private static final String PREF_CONN_STATUS = "conn_status";
    private static final String PREF_CPA_MODE = "cpa_mode";
    private static final String PREF_RADIO_AVAILABLE = "radio_available";

    /**
     * The constructor requires the calling package to hold this, and every sendBroadcast here
     * passes it, so only receivers holding it get these intents.
     */
    public static final String PERMISSION = "com.lanretix.android.permission.MANAGE_CPA";

    /**
     * Action of the result broadcast built by notifyCpaConnChange; EXTRA_CONNECTIVITY_STATUS
     * carries one of the status values below and EXTRA_ERRNO one of the result codes.
     */
    public static final String CONNECTIVITY_ACTION = "com.lanretix.android.cpa.CONNECTIVITY_CHANGE";
    public static final String EXTRA_CONNECTIVITY_STATUS = "connStatus";
    public static final String EXTRA_ERRNO = "errno";

    /**
     * Request broadcast sent at the end of changeMode; its extras carry the mode, the client
     * package and, for NAVI, the settings.
     */
    private static final String ACTION_CHANGE_MODE = "com.lanretix.android.CPA_NAVI_MODE";
    /**
     * Sent instead of a mode change when NAVI is requested while mobile data is off.
     */
    private static final String ACTION_REQUEST_MOBILE_DATA = "com.lanretix.android.CPA_REQUEST_MOBILE_DATA";
    
    /**
     * The CPA connection is in transition from not being connected to being connected.
     */
    public static final int CONNECTING = 1;
    
    /**
     * The CPA connection is currently connected.
     */
    public static final int CONNECTED = 2;
    
    /**
     * The CPA connection is in transition from being connected to not being connected.
     */
    public static final int DISCONNECTING = 3;
    
    /**
     * There is no current CPA connection.
     */
    public static final int DISCONNECTED = 4;
    
    
    /**
     * Default mode, without CPA connection.
     */
    public static final String MODE_DEFAULT = "DEFAULT";
    
    /**
     * CPA connecting mode.
     */
    public static final String MODE_NAVI = "NAVI";
    
    /**
     * Success.
     */
    public static final int SUCCESS = 0;
    
    /**
     * Parameter error.
     */
    public static final int PARAMETER_ERROR = -1;
    
    /**
     * Radio has turned off.
     */
    public static final int RADIO_NOT_AVAILABLE = -2;
    
    /**
     * Authentication error.
     */
    public static final int AUTHENTICATION_ERROR = -3;
    
    /**
     * Unknown error.
     */
    public static final int UNKNOWN_ERROR = -4;

    private Context mContext;
    /**
     * Both managers are fetched once in the constructor and reused by every query.
     */
    private ConnectivityManager mCM;
    private TelephonyManager mTM;
    
    /**
     * Gates logd output; log itself always writes.
     */
    private static final boolean DBG = HtcBuildFlag.Htc_DEBUG_flag;
    private static final boolean SECURITY_DBG = false;
    
    
    /**
     * Throws SecurityException if the calling package lacks PERMISSION, before fetching the system
     * services. The log call reads the package name before the null test, so a null context ends
     * in NullPointerException either way.
     */
    public CpaManager(Context context) {
        logd("** Construct CpaManager 20140220, from pkg: " + context.getPackageName());
        mContext = context;
        if (context == null) {
            throw new NullPointerException("context can't be null.");
        }

        PackageManager pMgr = context.getPackageManager();
        if (pMgr.checkPermission(PERMISSION, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("To manager CPA need the special permission !");
        }
        
        mCM = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mTM = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Get SharedPreferences or wait and retry, then return.
     */
    private SharedPreferences getSharedPreferences() {
        // Opens the phone package's context so its preferences file can be read; if that package
        // is not found, prefs stays null and every reader falls back to its defaults.
        Context packageContext = null;
        try {
            packageContext = this.mContext.createPackageContext("com.android.phone",
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            logd("" + e);
        }
        SharedPreferences prefs = null;
        if (packageContext != null) {
            File file = new File("/data/data/com.android.phone/shared_prefs/" + PREF_FILE_NAME + ".xml");
            logd("getSharedPreferences context: " + packageContext.getPackageName() + ", readable? " + file.canRead());
            // Polls every 250 ms while the file is unreadable. i counts only completed sleeps, so
            // the wait stops after 14 of them (3500 ms), and an interrupted sleep adds nothing to
            // i. This can block the calling thread for that long on each call.
            int i = 0;
            while (!file.canRead()) {
                try {
                    logd("wait 250 ms for prefs readable.");
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    logd("exception in getSharedPreferences()");
                    continue;
                }
                i += 250;
                if (i >= 3500) {
                    break;
                }
            }
            // Opened whether or not the file became readable within the wait.
            prefs = packageContext.getSharedPreferences(PREF_FILE_NAME,
                    Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE | Context.MODE_MULTI_PROCESS);
       }
        logd("getSharedPreferences prefs: " + prefs);
        return prefs;
    }

    /**
     * False when prefs is null or the stored mode is anything other than NAVI, including a missing
     * key.
     */
    private boolean isNaviMode(SharedPreferences prefs) {
        boolean isNavi = false;
        if (prefs != null) {
            String mode = prefs.getString(PREF_CPA_MODE, MODE_DEFAULT);
            if (DBG)logd("isNaviMode(), mode = " + mode);
            isNavi = MODE_NAVI.equals(mode);
        }
        return isNavi;
    }

    /**
     * Returns the cached status, or DISCONNECTED when prefs is null, the key is missing or the
     * read throws NumberFormatException; mode stays null in the null-prefs case, so the NAVI check
     * below is skipped.
     */
    private int internal_getConnStatus(SharedPreferences prefs) {
        int connStatus = DISCONNECTED;
        String mode = null;
        if (prefs != null) {
            try {
                connStatus = prefs.getInt(PREF_CONN_STATUS, DISCONNECTED);
                mode = prefs.getString(PREF_CPA_MODE, MODE_DEFAULT);
                logd("getConnStatus(), cache mode: " + mode + ", cache status: " + connStatus);
            } catch (NumberFormatException nfe) {
                logd("get CPA conn status, but NumberFormatException");
            }
        }
        if(MODE_NAVI.equals(mode) && CONNECTED == connStatus) {
            NetworkInfo info = mCM.getActiveNetworkInfo();
            logd("getConnStatus(), getActiveNetworkInfo: " + info);
            if (info != null && !isValidCpaNetwork(info.getType())) {
                // the cached status is kept even if the active network is not a CPA network
            }
        }
        logd("get CPA conn status: " + connStatus);
        return connStatus;
    }
    
    /**
     * Checks if the specified network typs is CPA or not;
     * 
     * @param networkType 
     * @return true if the network is valid CPA network.
     */
    private boolean isValidCpaNetwork(int networkType) {
        if (DBG) log("isValidCpaNetwork " + networkType);
        // Accepts exactly the six listed type codes; any other value, such as 1 or 7, is rejected.
        if ((networkType == 0) 
                || (networkType == 4)
                || (networkType == 2)
                || (networkType == 3)
                || (networkType == 5)
                || (networkType == 6) ) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isRadioOn(SharedPreferences prefs) {
        // False when prefs is null or the key is missing; changeMode consults this only when the
        // SIM is not ready.
        boolean radio = false;
        if (prefs != null) {
            radio = prefs.getBoolean(PREF_RADIO_AVAILABLE, false);
            logd("prefs " + PREF_RADIO_AVAILABLE + "=" + radio);
        }
        return radio;
    }
    
    /**
     * Informs all registered recipients of a change in an CPA connection's status.
     * 
     * @param goodOrBad - valid result Code
     * 
     * @param connstatus - connect status, 1~4.
     */
    private void notifyCpaConnChange(int goodOrBad, int connstatus) {
        // changeMode calls this for its early answers and for RADIO_NOT_AVAILABLE, never after it
        // sends a mode-change request.
        Intent intent = new Intent(CONNECTIVITY_ACTION);
        intent.putExtra(EXTRA_CONNECTIVITY_STATUS, connstatus);
        intent.putExtra(EXTRA_ERRNO, goodOrBad);
        mContext.sendBroadcast(intent, PERMISSION);
    }

    /**
     * To request to start navi mode (including search route) or back to default mode. 
     * If cpa connection has established, then notify connected result. 
     * If cpa connection hasn't established, then start connecting porcess, 
     * and notify the result after connect done.
     * 
     * @param mode - CPA connecting mode. NAVI for connect to CPA, DEFAULT for disconnect CPA.
     * 
     * @param settings - CPA connecting setting. You can set it for active PDP connection, or set null. 
     * 
     * @return result code: SUCCESS, RADIO_NOT_AVAILABLE or UNKNOWN_ERROR
     * @throws IllegalArgumentException if the mode or settings are not valid
     */
    public int changeMode(String mode, Settings settings) {
        // The log line is built up across the checks below and written at whichever exit is taken.
        StringBuilder sbLog = new StringBuilder();
        sbLog.append("changeMode(mode");
        if (mode != null) {
            sbLog.append('[');
            sbLog.append(mode);
            sbLog.append(']');
        }
        
        sbLog.append(", settings");
        if (settings != null) {
            sbLog.append('[');
            if (!settings.isEmpty()) {
                sbLog.append(settings);
            }
            sbLog.append(']');
        }
        
        sbLog.append(')');
        
        // NAVI needs non-null settings that pass isValid; DEFAULT ignores settings entirely. Any
        // other mode, including null, reaches the else branch and throws IllegalArgumentException
        // rather than returning PARAMETER_ERROR.
        if ((MODE_NAVI.equals(mode) && settings != null && settings.isValid()) || MODE_DEFAULT.equals(mode)) { 
            boolean dataOn = mCM.getMobileDataEnabled();
            sbLog.append(" current - data:").append(dataOn ? '1' : '0');

            logd(sbLog.toString());
            
            // With mobile data off, a NAVI request asks for data to be enabled and returns
            // UNKNOWN_ERROR without reading prefs or sending a result broadcast; DEFAULT goes on
            // regardless.
            if (!dataOn && MODE_NAVI.equals(mode)) {
                mContext.sendBroadcast(new Intent(ACTION_REQUEST_MOBILE_DATA), PERMISSION);
                return UNKNOWN_ERROR;
            }

            // The first log line has already been written, so the builder is reset for the second.
            sbLog.setLength(0);
            
            SharedPreferences prefs = getSharedPreferences();
            sbLog.append("changeMode(").append(mode).append("), ");
            if (prefs == null) {
                sbLog.append("[no pref] ");
            }
            
            boolean isNavi = isNaviMode(prefs);
            sbLog.append("navi:").append(isNavi ? '1' : '0');
            // Idle means the requested mode equals the cached one, e.g. cached NAVI with NAVI
            // requested; only then can the cached status answer the call without a new request.
            boolean isModeIdle = (isNavi && MODE_NAVI.equals(mode)) ||
                (!isNavi && MODE_DEFAULT.equals(mode));
            
            // no change mode request, check connect status only
            if (isModeIdle) {
                int connStatus = internal_getConnStatus(prefs);
                if (MODE_NAVI.equals(mode)) {
                    // Already connected: report success at once and skip the change request.
                    if (CONNECTED == connStatus) {
                        notifyCpaConnChange(SUCCESS, connStatus);
                        
                        sbLog.append(" CONNECTED");
                        logd(sbLog.toString());
                        
                        return SUCCESS;
                    }
                    
                    sbLog.append(", connect:").append(connStatus);
                }
                else if (MODE_DEFAULT.equals(mode)) {
                    ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if(DBG) {
                        logs("handleNetworkStateChanged() alive info: " + info);
                    }
                    // DEFAULT counts as already in effect when the cache says DISCONNECTED and
                    // some network is connected; any other combination falls through and sends the
                    // change request again.
                    if (info != null && info.isConnected() && DISCONNECTED == connStatus) {
                        sbLog.append(" DISCONNECTED + active network for browsing");
                        
                        logd(sbLog.toString());
                        notifyCpaConnChange(SUCCESS, DISCONNECTED);
                        return SUCCESS;
                    }
                    
                    sbLog.append(", connect:").append(connStatus);
                    
                    if (info != null) {
                        sbLog.append(", browsing:").append(info.isConnected() ? '1' : '0');
                    }
                }
            }
            
            // A NAVI request goes ahead when the SIM is ready or, failing that, when the cached
            // radio flag is on; only when both fail is RADIO_NOT_AVAILABLE broadcast and returned.
            if (MODE_NAVI.equals(mode)) {
                int simState = mTM.getSimState();
                
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    sbLog.append(", request take");
                } else if (isRadioOn(prefs)) {
                    sbLog.append(", SIM:").append(simState);
                } else {
                    sbLog.append(", SIM:").append(simState);
                    sbLog.append(", RADIO_OFF");
                    logd(sbLog.toString());
                    notifyCpaConnChange(CpaManager.RADIO_NOT_AVAILABLE, DISCONNECTED);
                    return RADIO_NOT_AVAILABLE;
                }
            }

            logd(sbLog.toString());
            
            // Example: NAVI with valid settings, data on, cached mode DEFAULT and SIM ready ends
            // here and returns SUCCESS, which only means the request was broadcast; the connection
            // outcome is not awaited.
            Intent intent = new Intent(ACTION_CHANGE_MODE);
            Bundle extras = new Bundle();
            extras.putString("cpa_mode", mode);
            if (mContext != null) {
                extras.putString("client_pkg", mContext.getPackageName());
            }
            // settings is non-null here because the entry check required it for NAVI. Extra keys
            // are plain strings, so renaming any of them changes what the receiving side reads.
            if (MODE_NAVI.equals(mode)) {
                extras.putString("cpa_apn", settings.apn);
                extras.putString("cpa_userId", settings.userId);
                extras.putString("cpa_passward", settings.password);
                extras.putInt("cpa_authType", settings.authType);
                extras.putString("cpa_proxyHost", settings.proxyHost);
                extras.putString("cpa_proxyPort", settings.proxyPort);
                extras.putString("cpa_dns1", settings.dns1);
                extras.putString("cpa_dns2", settings.dns2);
            }
            intent.putExtras(extras);
            mContext.sendBroadcast(intent, PERMISSION);

            return SUCCESS;
        }
        else {
            sbLog.append(" PARAMETER_ERROR");
            logd(sbLog.toString());
            throw new IllegalArgumentException("PARAMETER_ERROR");
        }
    }

    /**
     * CPA connection settings.
     */
    public static class Settings {

        /**
         * Values meant for authType; nothing here checks that authType is one of them.
         */
        public static final int AUTH_TYPE_NONE = 0;
        public static final int AUTH_TYPE_PAP = 1;
        public static final int AUTH_TYPE_CHAP = 2;
        public static final int AUTH_TYPE_PAP_CHAP = 3;

        /**
         * Only apn and userId are inspected, by isValid; all fields are forwarded as they are in
         * the NAVI broadcast.
         */
        public String apn;
        public String userId;
        public String password;
        public int authType;
        public String dns1;
        public String dns2;
        public String proxyHost;
        public String proxyPort;

        /**
         * True if apn or userId is null or empty; the other fields do not count.
         */
        private boolean isEmpty() {
            return TextUtils.isEmpty(apn) || TextUtils.isEmpty(userId);
        }
        
        /**
         * Requires apn and userId to be non-empty and neither to contain one fixed domain suffix;
         * isEmpty runs first, so contains is never called on null.
         */
        private boolean isValid() {
            return !isEmpty() && !apn.contains(".au-net.ne.jp") && !userId.contains(".au-net.ne.jp");
        }
        
        @Override
        public String toString() {
            // Every string field goes through appendSecureString, so logs show lengths rather than
            // values; authType is the only value printed as is.
            StringBuilder out = new StringBuilder();
            out.append("valid:").append(isValid() ? '1' : '0');
            out.append(", apn");
            appendSecureString(out, apn);
            out.append(", userId");
            appendSecureString(out, userId);
            out.append(", password");
            appendSecureString(out, password);
            out.append(", authType: ").append(authType);
            out.append(", dns1");
            appendSecureString(out, dns1);
            out.append(", dns2");
            appendSecureString(out, dns2);
            out.append(", proxyHost");
            appendSecureString(out, proxyHost);
            out.append(", proxyPort");
            appendSecureString(out, proxyPort);
            return out.toString();
        }

        // appends only the length of the value, never the value itself
        private void appendSecureString(StringBuilder out, String str) {
            // A null value appends nothing, leaving just the label, while "abc" gives "(3bytes)";
            // the number is String.length(), a count of UTF-16 chars.
            if (out != null && str != null) {
                out.append('(').append(str.length()).append("bytes)");
            }
        }
    }

    /**
     * The information of the CPA connection.
     * 
     * @see getConnInfo()
     */
    public static class ConnInfo {
        /**
         * Both fields are filled by getConnInfo and stay null when no matching network, address or
         * DNS server is found.
         */
        public InetAddress localAddress;
        /**
         * Fixed at two slots; getConnInfo stops filling after the second.
         */
        public InetAddress[] dnsAddress = {null, null}; // 1st, 2nd.
        
        @Override
        public String toString() {
            // Null entries are skipped, so an unfilled ConnInfo prints as ConnInfo[].
            StringBuilder out = new StringBuilder();
            out.append("ConnInfo[");
            if (localAddress != null) {
                out.append("localAddress: ").append(localAddress.getHostName()).append('/').append(localAddress.getHostAddress());
            }
            if (dnsAddress[0] != null) {
                out.append(" ,dnsAddress1: ").append(dnsAddress[0].getHostName()).append('/').append(dnsAddress[0].getHostAddress());
            }
            if (dnsAddress[1] != null) {
                out.append(", dnsAddress2: ").append(dnsAddress[1].getHostName()).append('/').append(dnsAddress[1].getHostAddress());
            }
            out.append(']');
            return out.toString();
        }
    }
    
    /**
     * Returns connection information of the CPA connection.
     * 
     * @return The connection info or null if the connection status is not CONNECTED
     * 
     */
    public ConnInfo getConnInfo() {
        // Reads the cached status, which may wait on the preferences file; anything but CONNECTED
        // returns null.
        int connstatus = getConnStatus();
        if (connstatus == CONNECTED) {
            ConnInfo connInfo = new ConnInfo();
            // A CONNECTED status still returns a ConnInfo, possibly with every field null, when
            // there is no network list or no matching network.
            NetworkInfo[] info = mCM.getAllNetworkInfo();
            if (info != null) {
                logd("getConnInfo() get " + info.length + " network for status: " + connstatus);
                
                for (NetworkInfo n : info) {
                    log("NetworkInfo: " + n);
                    // Only the first connected network with an accepted type is used; the break
                    // below ends the scan even when its link properties are null.
                    if (n != null && n.isConnected() && isValidCpaNetwork(n.getType())) {
                        LinkProperties link = mCM.getLinkProperties(n.getType());
                        if (link != null) {
                            Collection<LinkAddress> addrs = link.getLinkAddresses();
                            if (addrs != null && addrs.size() > 0) {
                                // Keeps the first non-null address and ignores the rest.
                                for (LinkAddress addr : addrs) {
                                    if (addr != null) {
                                        InetAddress address = addr.getAddress();
                                        if (address != null) {
                                            connInfo.localAddress = address;
                                            break;
                                        }
                                    }
                                }
                            }
                            Collection<InetAddress> dnses = link.getDnsServers();
                            if (dnses != null && dnses.size() > 0) {
                                // cnt counts stored servers; breaking once cnt exceeds 1 keeps
                                // writes inside the two-slot array, e.g. with three servers slots
                                // 0 and 1 are filled and the third is never reached.
                                int cnt = 0;
                                for (InetAddress dns : dnses) {
                                    if (dns != null) {
                                        connInfo.dnsAddress[cnt++] = dns;
                                    }
                                    if (cnt > 1) break;
                                }
                            }
                        }
                        break;
                    }
                    else log("is NOT active network, or isn't CPA connection");
                }
            } else {
                log("getConnInfo() can't get network info for status: " + connstatus);
            }
            return connInfo;
        }

        log("getConnInfo() conn status is NOT CONNECTED(" + connstatus + ").");
        return null;
    }

    /**
     * Returns connection status of the CPA connection.
     * 
     * @return Connection status
     */
    public int getConnStatus() {
        // Fetches the preferences afresh on each call, so it can block for the wait in
        // getSharedPreferences.
        return internal_getConnStatus(getSharedPreferences());
    }
    
    private static void log(String s) {
        // Always writes at debug level under the tag CpaManager; logd adds the DBG gate on top.
        Log.d("CpaManager", s);
    }
    
    private static void logd(String s) {
        if (DBG) log(s);
    }
    
    /**
     * Discards its message.
     */
    private static void logs(String s) {
    }

}
