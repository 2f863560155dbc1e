/*
 * Checks a caller's signing certificate and permission, then lets it steer mobile data. It can
 * switch MIP profile slots through MIPSwitcher, read the current slot through DMAgentConnector,
 * bring up and tear down the "enableFOTA" mobile feature, keep a proxy in a system setting, and
 * turn mobile data on or off. The constructor sets signaturePass and PermissionPass once. Most
 * public methods first test SystemProperties.IS_NOT_SPC_PROJECT and then these flags, and either
 * throw ConnectionManagerException or log and return. requestAdminConnection classifies the
 * network on its own thread and posts a NETTYPE_ code to the caller's Handler, and
 * releaseAdminConnection stops that feature again. requestDataProfile turns a slot constant into
 * MIP 0 or 1, calls switchMIP, then waits in CheckProfileSwitch until the slot reads back or the
 * wait times out.
 */
package com.evdaro.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evdaro.internal.dm.DMAgentConnector;

import java.net.Socket;

/**
 * Every access decision is made in the constructor and kept in fields, so one instance holds the
 * result for one Context. A caller that gains the permission later needs a new instance.
 */
public class ConnectionManager {
    private static String TAG = "HTC-DSA-ConnectionManager";
    private static final String DSA_PROXY_URL = "dsa_proxy_url";

    /**
     * Cleared in the constructor only for one caller package on IS_VM_PROJECT builds. When false,
     * a move to slot 1 skips CheckProfileSwitch and MIPSwitcher.disconnectMIP0 receives false.
     */
    private boolean Release_Slot1_Checking = true;
    static final int PORT = 6623;
    private static String strDefProxy;
    private static String strDefPort;
    private static boolean isRouted = false;

    /**
     * Stays null when the constructor returns early on non-SPC builds. Every public instance
     * method tests IS_NOT_SPC_PROJECT before using it, so that null is never dereferenced.
     */
    private Context mContext;

    // Check signature and permission
    private boolean PermissionPass = false;

    private Uri mUri;
    /**
     * Created only after both checks pass. switchMIP creates one on demand while it is still null,
     * for example when a caller whose checks failed reaches it.
     */
    private MIPSwitcher mMIPSwitcher;
    private String strPort;
    private String strProxy;

    WifiManager mWifi;
    TelephonyManager mTM;
    String message = "";
    Socket requestSocket;

    /**
     * Values 1 to 15 equal the matching TelephonyManager.NETWORK_TYPE_ values. The
     * requestAdminConnection thread sends one of these as the Handler message what. A positive
     * value means a usable network, NETTYPE_UNKNOWN means nothing was classified, and the negative
     * NETTYPE_FAIL codes mean failure.
     */
    public static final int NETTYPE_UNKNOWN = 0;
    public static final int NETTYPE_GPRS = 1;
    public static final int NETTYPE_EDGE = 2;
    public static final int NETTYPE_UMTS = 3;
    public static final int NETTYPE_CDMA = 4;
    public static final int NETTYPE_EVDO_0 = 5;
    public static final int NETTYPE_EVDO_A = 6;
    public static final int NETTYPE_1XRTT = 7;
    public static final int NETTYPE_HSDPA = 8;
    public static final int NETTYPE_HSUPA = 9;
    public static final int NETTYPE_HSPA = 10;
    public static final int NETTYPE_IDEN = 11;
    public static final int NETTYPE_EVDO_B = 12;
    public static final int NETTYPE_LTE = 13;
    public static final int NETTYPE_EHRPD = 14;
    public static final int NETTYPE_HSPAP = 15;
    public static final int NETTYPE_WIFI = 17;
    public static final int NETTYPE_WIMAX = 22;
    /**
     * Inputs to requestDataProfile. CDMA_SLOT0 and TELESPREE_SLOT both select MIP 0, and
     * CDMA_SLOT1 selects MIP 1. Only CDMA_SLOT1 equals its raw slot number. getMipProfile reports
     * CDMA_SLOT0 or TELESPREE_SLOT in place of a raw slot on some builds.
     */
    public static final int CDMA_SLOT0 = 100;
    public static final int CDMA_SLOT1 = 1;
    public static final int TELESPREE_SLOT = 102;
    public static final int NETTYPE_FAIL = -1;
    public static final int NETTYPE_FAIL_AUTH = -2;
    public static final int NETTYPE_FAIL_ROUTE = -3;
    /**
     * DEFAULT is the only one of these the code reads. As a requestDataProfile index it means a
     * move to slot 1, unless Wi-Fi is enabled.
     */
    public static final int DEFAULT = 0;
    public static final int WIFI = 2;
    public static final int WIMAX = 3;
    public static final String DSA_PKGNAME = "com.evdaro.dsa";
    public static final String UPDATER_PKGNAME = "com.evdaro.ce.updater";
    public static final String OMADM_PKGNAME = "com.htc.android.omadm";
    /**
     * Both sentinels sit above every slot constant. getMipProfile returns DATA_UNAVAILABLE when a
     * reported slot has no connected mobile link, and getDataProfile returns DATA_NOT_ALLOWED.
     */
    public static final int DATA_UNAVAILABLE = 1000;
    public static final int DATA_NOT_ALLOWED = 1001;

    /**
     * Read once when the class loads. Every later method branches on these copies, not on
     * SystemProperties.
     */
    public static boolean IS_SPRINT_PROJECT = SystemProperties.IS_SPRINT_PROJECT;
    public static boolean IS_VM_PROJECT = SystemProperties.IS_VM_PROJECT;

    private static boolean DBG = SystemProperties.DBG;

    private boolean signaturePass = false;

    /**
     * mContext is assigned before checkCallerSignature so that every later error message can
     * include the package name. PermissionPass becomes true only when both the signature and the
     * permission check pass. An early return leaves mUri and mMIPSwitcher null and the pass flags
     * false, and the guarded public methods turn that into an exception or a logged no-op.
     */
    public ConnectionManager(Context context) {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return;
        }
        Log.v(TAG,
                "ConnectionManager - Caller: [" + context.getPackageName() + "]");
        mContext = context;
        // Check signature first

        signaturePass = checkCallerSignature(mContext);
        if (!signaturePass) {
            Log.e(TAG, "Verify " + mContext.getPackageName()
                    + " signature fail.");
            return;
        }

        // A false result leaves PermissionPass false and skips creating mMIPSwitcher.
        if (!SecurityManager
                .checkPermission("com.evdaro.internal.permission.CONNECTIONMANAGER")) {
            Log.v(TAG, "****** require CONNECTIONMANAGER permission-getString!!****** ");
            return;
        }
        PermissionPass = true;

        mUri = Uri.parse("content://telephony/carriers");

        mMIPSwitcher = new MIPSwitcher(mContext);
        // For this one caller package on IS_VM_PROJECT builds, a move to slot 1 does not wait for
        // the read-back; see requestDataProfile and switchMIP.
        if ((IS_VM_PROJECT == true)
                && (mContext.getPackageName()
                        .equals("com.telespree.android.client"))) {
            Release_Slot1_Checking = false;
        }

    }

    /**
     * Polls the current profile until it equals profile_data_slot, or the type 10 link reports
     * connected, or the retries run out. On IS_VM_PROJECT builds a read of 2 while slot 0 is
     * wanted also ends the wait. Each pass ends with a one-second sleep while loop is still at
     * least 1, even the pass that matched. So a first-pass match still costs one second, and a
     * timeout costs six reads and five sleeps. The calling thread is blocked for all of that time.
     */
    private void CheckProfileSwitch(int profile_data_slot) {
        int Check_Profile = -1;
        int loop = 5;
        boolean Need_Checking = true;
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;

        // Fetched once before the loop and tested on every pass. Any connected type 10 link ends
        // the wait even when the profile does not match.
        if (cm != null) {
            // network type 10: mobile FOTA connection
            info = cm.getNetworkInfo(10);
        }

        DMAgentConnector dmc = new DMAgentConnector(":XCMD");

        // DM reads happen only off the main thread. On the main thread Check_Profile stays -1, so
        // only a connected link or the timeout can end the loop.
        if (!isMainThread()) {
            dmc.openConnection();
        }

        while (Need_Checking == true) {

            if (!isMainThread()) {
                // The reply is parsed as hexadecimal, so "1" gives 1 and "0A" gives 10. A reply
                // that is not hex throws NumberFormatException out of this method.
                String s1 = dmc.sendReadCommand("C017");
                Check_Profile = Integer.parseInt(s1, 16);
            }

            Log.i(TAG, "CheckProfileSwitch: Check Profile. [" + Check_Profile
                    + "]");

            if (profile_data_slot == Check_Profile) {
                Need_Checking = false;
                Log.i(TAG, "CheckProfileSwitch: Switch Profile success. ["
                        + Check_Profile + "]");
            }

            // On these builds a wanted slot 0 also accepts a read of 2. This matches getMipProfile
            // treating 2 as TELESPREE_SLOT, which requestDataProfile turns into MIP 0.
            if (IS_VM_PROJECT == true) {
                if ((profile_data_slot == 0) && (Check_Profile == 2)) {
                    Need_Checking = false;
                    Log.i(TAG, "CheckProfileSwitch: Switch Profile success. ["
                            + Check_Profile + "]");
                }
            }

            if (info != null) {
                if (info.isConnected() == true) {
                    Need_Checking = false;
                }
            }

            if (loop >= 1) {
                loop = loop - 1;
                // delay
                SystemClock.sleep(1000);
                // end delay
            } else {
                Log.i(TAG, "CheckProfileSwitch: timeout.");
                Need_Checking = false;
            }
        }

        // Closes the connection opened above, under the same thread test, so opens and closes stay
        // paired.
        if (!isMainThread()) {
            dmc.closeConnection();
        }
        return;
    }

    /**
     * Returns true when any signing certificate of the context's package matches, as the hex
     * string from Signature.toChars, either a certificate of com.android.phone or one of four hex
     * strings embedded below. A missing package or any other exception returns false, and so does
     * no match. An empty signatures array on either side just matches nothing in that loop.
     */
    public static boolean checkCallerSignature(Context context) {

        Log.v(TAG, "check signature V201204131500");

        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo("com.android.phone",
                    PackageManager.GET_SIGNATURES);
            Signature[] s1 = pi.signatures;

            PackageInfo pi2 = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] s2 = pi2.signatures;
            // Every pair is compared, so a single shared certificate among several is enough.
            for (int i = 0; i < s1.length; i++) {
                for (int j = 0; j < s2.length; j++)
                    if (String.valueOf(s1[i].toChars()).equals(
                            String.valueOf(s2[j].toChars())))
                        return true;
            }
            // Each of the loops that follow compares all of the caller's certificates with one
            // fixed hex-encoded certificate.
            for (int i = 0; i < s2.length; i++)
                if ("3082048130820369a003020102020900e7331f29e9d30143300d06092a864886f70d0101050500308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d301e170d3039303330313133343431355a170d3336303731373133343431355a308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100a278c94d68c907bf1ea198d3180b15c98cda4eef58ac8c035a885435673cd07621544d39b7b881a97bfe138faf10d23f5ea81c6651fd40abde14e8023cf7eb5f7830896e30563affe177ce7b0942d451b14da2ed3f48f8659755aacfa551eda79ce95a8b9cf94ede0501651995ef9d7344b4725137ae8ecd090399a6b22664e0c1fc3699fa55f62d5b290560d8bbf33cb804a7803ed49322a5117ef3c430fa66089218832852a8ba96a3554234515fc800545f1d160274a737b0af0eaf0576a40d378c7833e07f0624cbd6cc82ced8ff78b95670510560284492766381aed1f333f8ffea0bdde7cf37f0340cc45fa7ffda6f7d4d0129b60789db1671f389d0ab020103a381ef3081ec301d0603551d0e04160414acd68584abeffb3373e2f196757f34f36301bc783081bc0603551d230481b43081b18014acd68584abeffb3373e2f196757f34f36301bc78a1818da4818a308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d820900e7331f29e9d30143300c0603551d13040530030101ff300d06092a864886f70d0101050500038201010035bb7e2967477e72b7901b8da80f3cf9a4695769dbaaa6eed21662ad05d8587f06f6d5c78ef517ef4a928ebaa7105962403397def53c496fd3d4f54b0639d1fe5b6d37bb8fb5fe527d5c01215a25509ea987889fa3d7b6cc1117f37ef71769a5da2a8f5554365b805929daaeec6324c621215d26b0116ce56a22b2ab192c012741571d9e753f47448b9f12370eb59aa894153ea009d5c34ffd9946f62adb423caa28ac48e82078af2393dffe378a5cca802aa76595d89a666f1d0ef42bb22b7c974cfd0dd64c52beeb331b733ffada27c2c7020ce63c0a6f859603262f5c08f70c0e7fbcf5418b13d3575220c8f2f4cc3ff8a151a6e638c3084ca3aacf3b7729"
                        .equals(String.valueOf(s2[i].toChars())))
                    return true;

            for (int i = 0; i < s2.length; i++)
                if ("3082048130820369a003020102020900c68e97bdcb5c96b9300d06092a864886f70d0101050500308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d301e170d3039303330313133343433315a170d3336303731373133343433315a308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100bb5a9285c16871159ce5a18007c626f34232787cfe647bc90fdd56965a6dab9256d4eadd1a0d321c1e5977df9d21fcda871e8ee811e845dcfb8478fa55bc61e1f72b88ee38ab16a63ed7361a432bc72fb8b4d544a5416960a50a244abfc5fc07bc987c3a7c9e196845aa09f38c6f28e8bd74faeaf21892e81bbe1eac717901ed9241f5d07e2c126b7968bec4ab490da9fd83ac752d0bafdbc6fd45bda6b9ada4fed07fa4b964afd3d27bfa57f902b878ac1c5b348ad60dcec522b69fbd436c9764d76d4b2b59509afdb342dc429a550cbf38c80f21b87abab57e22ed5ea79b6ca02f7b0127e2f1f5e3e615e020c7ab8a2b336342bc78388193cbeac1accba2fb020103a381ef3081ec301d0603551d0e04160414656d23a32b79700a81c079331af9a0d3ae9377093081bc0603551d230481b43081b18014656d23a32b79700a81c079331af9a0d3ae937709a1818da4818a308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d820900c68e97bdcb5c96b9300c0603551d13040530030101ff300d06092a864886f70d010105050003820101005051a8f4d9e73a632c204e0a9b9dc0ab86f57b5a29c18c7b888d09df985241ca77ff2cef84de2fac5cb4d03de2d506dd8c55647de5d95345e2529a981c700b45038cc2fab68fe364cd040f43f6924aa355553d295cabb0378abc2d6fa8f8d0ef72dd02a3f2b047d26296fa7b4cd809c5255c91457b61cc77e875daaf447c757630ae92fc9ad3dc595881929c02cf4db47e67dcbb60b6877c3489484b6425ab96598be3f3838ff9ea4cb7c80f34d7f7afdd97a6b92e9a9a0ee66e6b7e593feb2d045d9c20de0a59a0e451458d8c058497d003c4289c29042af26d8933236d5ce6700ea34c6fee9775145e1ce99e9e61de9d17a9a13b8f43348672712a9e65e552"
                        .equals(String.valueOf(s2[i].toChars())))
                    return true;

            for (int i = 0; i < s2.length; i++)
                if ("30820310308201f8a003020102021076c3b7bb6661ab632dc762ef1951f660300d06092a864886f70d01010505003036310b3009060355040613025553310f300d060355040a1306537072696e74311630140603550403130d537072696e7420417070204341301e170d3034303133303030303030305a170d3134303132393233353935395a3071310b3009060355040613025553310b3009060355040813024b53311630140603550407130d4f7665726c616e64205061726b310f300d060355040a1306537072696e74310c300a060355040b1303505247311e301c06035504031315537072696e7420566973696f6e20526f6f7420434130819f300d06092a864886f70d010101050003818d0030818902818100f445b429c160c91022a93c1cf3a8e3ec2221251fc478b849252332e90ea484e1356cd327f7c6d3ad317495db01ad805f30de4cdb7ebfa01bdbf9ba4a168a433f5f4032ddf415d17bba0303063367667ec82388320e26406230be071b04c7bf902b74d0d28d318499418a207bb913c8efb2bf251c7f4b6acf152b3fbfebb822150203010001a363306130090603551d130402300030130603551d25040c300a06082b06010505070303300b0603551d0f040403020780301106096086480186f8420101040403020410301f0603551d23041830168014cb7a191aff9b7e74c5e75393c09470c7de0debe6300d06092a864886f70d01010505000382010100102d6d198d6b38a822571ad1ddb29c2e971308f8e81183933d9a1e9b44d3564006d66fb8477350cec63e1393645c6d488f41fc17f4f1849c4e549ba2a4297cc68b3b7af4d799ac9e5b86f4bdfb4e46f13e1eaa1779577c7f0e3609ff972a66866b19b3107ac022c69b9b9be13c7cec56e02c1fce16fdb10377c2db7d62ae0e11084186649ecd55bdba943f34dfb0d11255896bdc93bc867617b97b63022b7a9d745b5fec1ff7c97a5811807ab850984a3a8c6b4c8e7330de1401262495e1e492e65390d67f102ee91bc1b0c2300f4a0fd4d149aadfda1d285b8435bd78ebc79136e0fce06fa9c1752162cd017016fedeecd8484bcce0b34dc26bf4acf64c26af"
                        .equals(String.valueOf(s2[i].toChars())))
                    return true;

            for (int i = 0; i < s2.length; i++)
                if ("3082036c30820254a00302010202044d23332e300d06092a864886f70d01010505003078310b3009060355040613025553310b3009060355040813024b53311630140603550407130d4f7665726c616e64205061726b310f300d060355040a1306537072696e74310b3009060355040b13024345312630240603550403131d537072696e7420416e64726f69642050726f64756374696f6e204b6579301e170d3131303130343134343831345a170d3338303532323134343831345a3078310b3009060355040613025553310b3009060355040813024b53311630140603550407130d4f7665726c616e64205061726b310f300d060355040a1306537072696e74310b3009060355040b13024345312630240603550403131d537072696e7420416e64726f69642050726f64756374696f6e204b657930820122300d06092a864886f70d01010105000382010f003082010a0282010100b3cca5f477ea6e744a61b7c19706d7976da388ea4b8598c4fbc5c31cc95abb3a7b949d5b10692d397f3d980eb7c5e305b2eac5329d485c76a2df1b530d3cffa5f4c436735449bd676eabc403e2981edfe883b296dbf89bdd655e2b8a065d68189db9763681aee66e1c0bed05defc4dbc9d749a04a4206b89cc9d6765ab726d3301fdffe21285fcffe8ba2c3069048e3435c8b73b0aeb79433e3dd5d19e35f3c618dc95103b89a562f4952543cf1221797fa3cbb224184e17fcb95c5c7474db377f106918cf84bbecb2da57c3bb2e01d4d4939dcf7e3c01288a9d3909606f99b040a62a920112a21b23602f1473966d3d3379018a2e0088e0209587ea06e084dd0203010001300d06092a864886f70d01010505000382010100766f3c7d3e9db4364856693f6acb07af7269d0524d5b6bb6072e78fd0873a102f427de9affa72d3b297c997d601d9678f6d670beaf0425653527ec327dc4817082b9afaa1ce10d3f979b5d950efe1ef5eeeecc06c0aebab6e941cc25983a6be2c724c7e2b2bbe52de9ffd10e0cb4b99f83c1680c5a5927e3752d9d5b7f30c53a93f83b17c708cb338550dc2d64b6f58f2594f6af3bef770dd4d2551818dbd8cbe6b853b9e8b611d2766dcadf57e2b2c42aa3bb7c914461686df500c0a9cc01ab3df1bc997a1c8608df7a3e335cf628682f8015ca274d10476b3b3eaa34c224301d6a92a85624a4c56473a54e56a7ae395edb012472c1b07bc84202da98433238"
                        .equals(String.valueOf(s2[i].toChars())))
                    return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(TAG, "check signature fail[" + context.getPackageName()
                    + "]");
            return false;
        }
        // Reached only when no comparison matched.
        Log.v(TAG, "Sprint [" + context.getPackageName() + "]");
        return false;
    }

    /**
     * Off the main thread, reads the active profile slot as a hex string through DMAgentConnector.
     * On the main thread nothing is read and the default "1" gives 1. The raw number is then
     * changed per build. With IS_SPRINT_PROJECT, slot 0 becomes CDMA_SLOT0 (100) if the type 10
     * link is connected, else DATA_UNAVAILABLE (1000). With IS_VM_PROJECT, slot 2 becomes
     * TELESPREE_SLOT (102) when connected, else DATA_UNAVAILABLE. Any other value, such as 1, is
     * returned as read.
     */
    private int getMipProfile() {
        String strMIP = "1"; // default as slot 1
        if (!isMainThread()) {
            DMAgentConnector dmc = new DMAgentConnector(":XCMD");
            dmc.openConnection();
            strMIP = dmc.sendReadCommand("C017");
            dmc.closeConnection();
            Log.v(TAG, "getMipProfile(): strMIP:" + strMIP);
        }
        // Both paths are parsed here, so a reply that is not hex throws NumberFormatException to
        // the caller, including switchMIP.
        int result = Integer.parseInt(strMIP, 16);

        Log.v(TAG, "getMipProfile(): result:" + result);

        if (IS_SPRINT_PROJECT == true && result == 0) {
            boolean connected = IsMobileConnected(mContext);
            // Already connect but not add to db need to set CDMA slot0
            if (connected == true) {
                result = CDMA_SLOT0;
            } else
                result = DATA_UNAVAILABLE;
        }

        if (IS_VM_PROJECT == true && result == 2) {
            boolean connected = IsMobileConnected(mContext);
            // Profile 2 is reported as the Telespree slot when connected
            if (connected != true) {
                return DATA_UNAVAILABLE;
            }
            result = TELESPREE_SLOT;
        }

        return result;
    }

    /**
     * Outside SPC builds every state counts as live. Otherwise only DISCONNECTED, FAILED, IDLE and
     * SCANNING count as not live. In-progress states such as CONNECTING or AUTHENTICATING return
     * true, and so does a null state.
     */
    public static boolean isLiveConnection(DetailedState currentState) {
        // if we are not done connecting then it doesn't really count
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return true;
        }
        boolean rtn = (currentState != DetailedState.DISCONNECTED
                && currentState != DetailedState.FAILED
                && currentState != DetailedState.IDLE && currentState != DetailedState.SCANNING);
        return rtn;
    }

    /**
     * True only when the calling thread's Looper is the main Looper. A worker thread without a
     * Looper gets null from myLooper and returns false. The DM reads in getMipProfile and
     * CheckProfileSwitch run only when this is false.
     */
    private boolean isMainThread() {
        boolean bIsMainLooper;
        if (Looper.myLooper() == Looper.getMainLooper())
            bIsMainLooper = true;
        else
            bIsMainLooper = false;
        Log.d(TAG, "bIsMainLooper=" + bIsMainLooper);
        return bIsMainLooper;
    }

    /**
     * Requires the detailed state of network type 10 to be exactly CONNECTED. A missing
     * ConnectivityManager or NetworkInfo logs and returns false. getMipProfile uses this to decide
     * whether a reported slot has a live link.
     */
    boolean IsMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // network type 10: mobile FOTA connection
            NetworkInfo info = cm.getNetworkInfo(10);
            if (info != null) {
                String strTypeName = info.getTypeName();
                Log.v(TAG, "strTypeName:" + strTypeName);
                if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    return true;
                }
            } else {
                Log.e(TAG, "info is null");
            }
        } else {
            Log.e(TAG, "cm is null");
        }
        return false;

    }

    /**
     * Unlike IsMobileConnected, this checks Wi-Fi with isConnected. A null service or null info
     * returns false.
     */
    boolean IsWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                if (info.isConnected()) {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Same test for WiMAX. It returns false whenever the platform gives no WiMAX NetworkInfo.
     */
    boolean IsWimaxConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            if (info != null) {
                if (info.isConnected())
                    return true;
            }
        }
        return false;

    }

    /**
     * After the build, signature and permission checks, stores the telephony and Wi-Fi services in
     * mTM and mWifi and returns DATA_NOT_ALLOWED (1001). Non-SPC builds return 0. A failed check
     * throws ConnectionManagerException and returns no code.
     */
    public int getDataProfile() throws ConnectionManagerException {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return 0;
        }

        // Check signature first
        if (!signaturePass) {
            throw new ConnectionManagerException("Verify "
                    + mContext.getPackageName() + " signature fail.");
        }

        if (!PermissionPass) {
            throw new ConnectionManagerException("Verify "
                    + mContext.getPackageName() + " permission fail.");
        }

        if (DBG)
            Log.d(TAG, "getDataProfile");
        int current_data_profile = DATA_NOT_ALLOWED;
        Settings.System.getString(
                mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON);

        mTM = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        Log.v(TAG, "getDataProfile, return vaule:" + current_data_profile);

        return current_data_profile;

    }

    /**
     * Reads the setting written by setDSAProxy and returns the text after the first colon.
     * "host:8080" gives "8080", and the ":0" stored by releaseDSAProxy gives "0". An unset value
     * also gives "0". A value with no colon gives the whole value, because indexOf returns -1 and
     * substring(0) keeps everything. Non-SPC builds return null.
     */
    public String getPort() {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return null;
        }
        String mPort = "0";
        String url = Settings.System.getString(mContext.getContentResolver(),
                DSA_PROXY_URL);
        if (url == null)
            return mPort;
        mPort = url.substring(url.indexOf(":") + 1);
        return mPort;
    }

    /**
     * Returns the text before the first colon of the same setting. "host:8080" gives "host", while
     * the released value ":0" and an unset value both give the empty string. Non-SPC builds return
     * null.
     */
    public String getProxy() {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return null;
        }
        String mProxy = "";
        String url = Settings.System.getString(mContext.getContentResolver(),
                DSA_PROXY_URL);
        if (url == null)
            return mProxy;
        mProxy = url.substring(0, url.indexOf(":"));

        return mProxy;
    }

    /**
     * Returns ConnectivityManager.getMobileDataEnabled, the user's mobile data setting. A missing
     * service throws ConnectionManagerException, and non-SPC builds report false.
     */
    public boolean isMobileDataEnabled() throws ConnectionManagerException {
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return false;
        }
        ConnectivityManager connectityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectityManager != null) {
            boolean enabled = connectityManager.getMobileDataEnabled();
            Log.d(TAG, "isMobileDataEnabled=" + enabled);
            return enabled;
        } else
            throw new ConnectionManagerException(
                    "ConnectivityManager is null");
    }

    /**
     * Moves the data profile to slot 1 through requestDataProfile(CDMA_SLOT1). Failed checks are
     * only logged. Any exception from the switch is caught and printed, including one thrown by
     * the checks inside requestDataProfile, so callers never see an error.
     */
    public void release() {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return;
        }

        // Check signature first
        if (!signaturePass) {
            Log.e(TAG, "Verify " + mContext.getPackageName()
                    + " signature fail.");
            return;
        }

        if (!PermissionPass) {
            Log.e(TAG, "Verify " + mContext.getPackageName()
                    + " permission fail.");
            return;
        }

        Log.v(TAG, "release()");
        try {
            requestDataProfile(CDMA_SLOT1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the same "enableFOTA" mobile feature that requestAdminConnection starts, so the
     * feature name must stay the same in both methods. Unlike requestAdminConnection, failed
     * checks throw here. A missing ConnectivityManager is only logged.
     */
    public void releaseAdminConnection() throws ConnectionManagerException {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return;
        }

        // Check signature first
        if (!signaturePass) {
            throw new ConnectionManagerException("Verify "
                    + mContext.getPackageName() + " signature fail.");
        }

        if (!PermissionPass) {
            throw new ConnectionManagerException("Verify "
                    + mContext.getPackageName() + " permission fail.");
        }

        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            Log.i(TAG, "releaseAdminConnection : cm is null");
        } else {
            int r = cm.stopUsingNetworkFeature(
                    ConnectivityManager.TYPE_MOBILE,
                    "enableFOTA");
            Log.i(TAG, "stopUsingNetworkFeature--FEATURE_ENABLE_FOTA:" + r);
        }
    }

    /**
     * Stores ":0" through setDSAProxy. Afterwards getProxy returns the empty string and getPort
     * returns "0".
     */
    public void releaseDSAProxy() {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return;
        }

        this.setDSAProxy("", 0);
    }

    /**
     * Returns at once and does the work on a new thread. That thread always ends with one
     * mHandler.sendEmptyMessage whose what is the final NETTYPE_ code. Failed checks or a null
     * handler only log and return, and then the handler never receives a message.
     */
    public void requestAdminConnection(final Handler mHandler)
            throws ConnectionManagerException {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return;
        }

        // Check signature first
        if (!signaturePass) {
            Log.e(TAG, "Verify " + mContext.getPackageName()
                    + " signature fail.");
            return;
        }

        if (!PermissionPass) {
            Log.e(TAG, "Verify " + mContext.getPackageName()
                    + " permission fail.");
            return;
        }

        if (mHandler == null) {
            Log.e(TAG, "either the handle or the IP address is null.");
            return;
        }
        Log.i(TAG, "requestAdminConnection no ip");
        new Thread(new Runnable() {

            // Classifies the connected type 10 link by subtype into a CDMA-family or LTE code,
            // starting from NETTYPE_FAIL. EHRPD and LTE count only when the extra info, the APN
            // name, contains "ota" or "OTA". For example "x.ota" gives NETTYPE_EHRPD (14), and any
            // other name gives NETTYPE_FAIL_AUTH (-2). A missing or unconnected link and any
            // unlisted subtype leave NETTYPE_FAIL (-1).
            private int checkCDMA_FOTA_Network(ConnectivityManager cm) {
                int result = ConnectionManager.NETTYPE_FAIL;
                if (cm == null) {
                    cm = (ConnectivityManager) mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                }

                if (cm != null) {
                    // network type 10: mobile FOTA connection
                    NetworkInfo info = cm.getNetworkInfo(10);
                    if (info == null || !info.isConnected()) {
                        Log.i(TAG, "mobile network info null");
                    } else {
                        int curType = info.getSubtype();
                        switch (curType) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            result = ConnectionManager.NETTYPE_CDMA;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            result = ConnectionManager.NETTYPE_EVDO_0;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            result = ConnectionManager.NETTYPE_EVDO_A;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            result = ConnectionManager.NETTYPE_EVDO_B;
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            result = ConnectionManager.NETTYPE_1XRTT;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            String apn = "";
                            if (info == null) {
                            } else {
                                apn = info.getExtraInfo();
                            }
                            if (apn.contains("ota") || apn.contains("OTA")) {
                                result = ConnectionManager.NETTYPE_EHRPD;
                                Log.i(TAG, "already connect apn:" + apn);
                            } else {
                                result = ConnectionManager.NETTYPE_FAIL_AUTH;
                                Log.i(TAG, "FAIL_AUTH, apn:" + apn);
                            }
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            String apn1 = "";
                            if (info == null) {
                            } else {
                                apn1 = info.getExtraInfo();
                            }
                            if (apn1.contains("ota") || apn1.contains("OTA")) {
                                result = ConnectionManager.NETTYPE_LTE;
                                Log.i(TAG, "already connect apn:" + apn1);
                            } else {
                                result = ConnectionManager.NETTYPE_FAIL_AUTH;
                                Log.i(TAG, "FAIL_AUTH, apn:" + apn1);
                            }
                            break;
                        default:
                            Log.i(TAG, "other:" + curType);
                            break;
                        }
                    }
                }
                Log.i(TAG, "checkCDMA_FOTA_Network:" + result);
                return result;
            }

            // Starts from NETTYPE_FAIL and sets NETTYPE_WIMAX when WiMAX is connected. On a GSM
            // phone, a connected mobile subtype then overwrites it. EDGE and UMTS both give
            // NETTYPE_UMTS (3), and HSPAP, LTE and other GSM subtypes leave the earlier value. The
            // result is therefore either NETTYPE_FAIL or a positive code.
            private int checkNotCDMANetwork(ConnectivityManager cm) {
                int result = ConnectionManager.NETTYPE_FAIL;
                if (cm == null) {
                    cm = (ConnectivityManager) mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                }

                if (cm != null) {
                    NetworkInfo info_wimax = cm
                            .getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
                    if (info_wimax != null && info_wimax.isConnected()) {
                        result = ConnectionManager.NETTYPE_WIMAX;
                    }

                    TelephonyManager tm = (TelephonyManager) mContext
                            .getSystemService(Context.TELEPHONY_SERVICE);

                    if (tm.getCurrentPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        NetworkInfo info = cm
                                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (info != null && info.isConnected()) {
                            int curType = info.getSubtype();
                            switch (curType) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                result = ConnectionManager.NETTYPE_GPRS;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                result = ConnectionManager.NETTYPE_UMTS;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                result = ConnectionManager.NETTYPE_HSDPA;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                result = ConnectionManager.NETTYPE_HSUPA;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                result = ConnectionManager.NETTYPE_HSPA;
                                break;
                            default:
                                Log.i(TAG, "other GSM network type:" + curType);
                                break;
                            }

                        }
                    }
                }
                Log.i(TAG, "checkNotCDMANetwork:" + result);
                return result;
            }

            // Positive codes are usable networks. NETTYPE_UNKNOWN (0) and the negative failure
            // codes are not.
            private boolean isConnected(int result) {
                return result > 0;
            }

            // True for exactly the positive codes that checkCDMA_FOTA_Network can return.
            private boolean isNeedtoRoute(int result) {
                switch (result) {
                case ConnectionManager.NETTYPE_LTE:
                case ConnectionManager.NETTYPE_CDMA:
                case ConnectionManager.NETTYPE_EVDO_0:
                case ConnectionManager.NETTYPE_EVDO_A:
                case ConnectionManager.NETTYPE_EVDO_B:
                case ConnectionManager.NETTYPE_1XRTT:
                case ConnectionManager.NETTYPE_EHRPD:
                    return true;
                default:
                    return false;
                }
            }

            // First requests the "enableFOTA" feature. Exceptions and Errors are logged and leave
            // r at -1. Only an r of 0 classifies networks right away. An r of 2 or 3 sets
            // NETTYPE_FAIL, and any other r, including -1, leaves NETTYPE_UNKNOWN. A result that
            // is not yet positive then goes to the polling loop before the handler is told.
            public void run() {
                int result = ConnectionManager.NETTYPE_UNKNOWN;
                ConnectivityManager cm = null;

                if (cm == null) {
                    cm = (ConnectivityManager) mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                }
                if (cm != null) {

                    int r = -1;
                    try {
                        r = cm.startUsingNetworkFeature(
                                ConnectivityManager.TYPE_MOBILE,
                                "enableFOTA");
                        Log.i(TAG, "startUsingNetworkFeature FEATURE_ENABLE_FOTA return " + r);
                    } catch (Exception e) {
                        Log.i(TAG, "startUsingNetworkFeature Exception");
                        e.printStackTrace();
                    } catch (Error e1) {
                        Log.i(TAG, "startUsingNetworkFeature Error");
                    }

                    // 0: APN already active
                    if (r == 0) {
                        result = checkNotCDMANetwork(cm);
                        if (result == NETTYPE_UNKNOWN) {
                            result = checkCDMA_FOTA_Network(cm);
                        }

                        // The feature was already active but no usable link was classified. The
                        // active network's details are logged for diagnosis, and result is left as
                        // it is.
                        if (!isConnected(result)) {
                            Log.i(TAG, "APN_ALREADY_ACTIVE but not network found");
                            NetworkInfo info = cm.getActiveNetworkInfo();
                            if (info != null) {
                                Log.v(TAG, "isConnected:" + info.isConnected());
                                Log.v(TAG, "isConnectedOrConnecting:"
                                        + info.isConnectedOrConnecting());
                                Log.v(TAG, "getExtraInfo:" + info.getExtraInfo());
                                Log.v(TAG, "getSubtype:" + info.getSubtype());
                                Log.v(TAG, "getSubtypeName:"
                                        + info.getSubtypeName());
                                Log.v(TAG, "getReason:" + info.getReason());
                                Log.v(TAG, "getType:" + info.getType());
                                Log.v(TAG, "getTypeName:" + info.getTypeName());
                            } else {
                                Log.v(TAG, "network info null");
                            }
                        }

                    } else if (r == 3) { // APN request failed
                        Log.i(TAG, "startUsingNetworkFeature return APN_REQUEST_FAILED");
                        result = NETTYPE_FAIL;
                    } else if (r == 2) { // APN type not available
                        Log.i(TAG, "startUsingNetworkFeature return APN_TYPE_NOT_AVAILABLE");
                        result = NETTYPE_FAIL;
                    }

                } else {
                    Log.i(TAG, "cm is null");
                }

                Log.i(TAG, "INIT_DONE 1st:" + result);
                // Polls at most 11 times. retryCount is tested before it is incremented, and the
                // loop breaks once it exceeds 10. Each miss sleeps three seconds, so a link that
                // never appears costs about 33 seconds. result then holds the last code found,
                // such as NETTYPE_FAIL (-1) or NETTYPE_FAIL_AUTH (-2). If no ConnectivityManager
                // can be obtained, the passes run without sleeping.
                if (!isConnected(result)) {
                    int retryCount = 0;
                    while (true) {
                        if (retryCount > 10) {
                            Log.i(TAG, "requestAdminConnection timeout");
                            break;
                        }

                        retryCount++;
                        try {
                            if (cm == null) {
                                cm = (ConnectivityManager) mContext
                                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                            }
                            if (cm != null) {
                                // In this loop the CDMA check runs whenever the non-CDMA check
                                // finds no usable network. An exception from either check, or from
                                // the sleep, is printed and the loop goes on.
                                result = checkNotCDMANetwork(cm);
                                if (!isConnected(result))
                                    result = checkCDMA_FOTA_Network(cm);

                                if (!isConnected(result)) {
                                    Thread.sleep(3000);
                                } else
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                Log.i(TAG, "INIT_DONE 2nd:" + result);

                // Sent from the worker thread, and the Handler delivers it on its own Looper. The
                // what can be positive, zero or negative, so the receiver has to handle all three.
                mHandler.sendEmptyMessage(result);

            }
        }).start();

    }

    /**
     * Turns the index into a MIP slot, switches to it, then waits in CheckProfileSwitch for the
     * read-back. DEFAULT moves to slot 1 only while Wi-Fi is disabled and does nothing while Wi-Fi
     * is on. CDMA_SLOT0 (100) and TELESPREE_SLOT (102) give MIP 0, CDMA_SLOT1 (1) gives MIP 1, and
     * any other index is ignored. With IS_SPRINT_PROJECT it returns right after the checks without
     * switching.
     */
    public void requestDataProfile(int mip_index)
            throws ConnectionManagerException {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return;
        }

        // Check signature first
        if (!signaturePass) {
            throw new ConnectionManagerException("Verify "
                    + mContext.getPackageName() + " signature fail.");
        }

        if (!PermissionPass) {
            throw new ConnectionManagerException("Verify "
                    + mContext.getPackageName() + " permission fail.");
        }

        if (SystemProperties.IS_SPRINT_PROJECT) {
            return;
        }

        Log.v(TAG, "requestDataProfile: [" + String.valueOf(mip_index) + "]");
        mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        Log.i(TAG, "Wifi state: [" + mWifi.getWifiState() + "]");

        // The Wi-Fi state is read once here. CheckProfileSwitch is skipped when
        // Release_Slot1_Checking is false.
        if (mip_index == DEFAULT) {
            boolean isWifiEnabled = mWifi.isWifiEnabled();
            Log.i(TAG, "dataconnection: [DEFAULT], isWifiEnabled: ["
                    + String.valueOf(isWifiEnabled) + "]");
            if (!isWifiEnabled) {
                switchMIP(CDMA_SLOT1);
                if (Release_Slot1_Checking == true) {
                    Log.i(TAG, "CheckProfileSwitch(SLOT1)...");
                    CheckProfileSwitch(CDMA_SLOT1);
                    Log.i(TAG, "CheckProfileSwitch(SLOT1)...done.");
                }
            }
        } else {
            int mip =  -1;

            if (mip_index == CDMA_SLOT0)
                mip = 0;
            if (mip_index == CDMA_SLOT1)
                mip = 1;
            // TELESPREE_SLOT shares MIP 0 with CDMA_SLOT0. For 102, mip becomes 0, switchMIP(0)
            // calls connectMIP0, and CheckProfileSwitch(0) runs whatever Release_Slot1_Checking
            // holds.
            if (mip_index == TELESPREE_SLOT) {
                mip = 0;
                Log.i(TAG, "  TELESPREE_SLOT ");
            }


            if (mip != -1) {
                switchMIP(mip);
                // Slot 1 is only checked when release checking is enabled
                if ((Release_Slot1_Checking == true) || (mip == 0)) {
                    Log.i(TAG, "CheckProfileSwitch(" + mip + ")...");
                    CheckProfileSwitch(mip);
                    Log.i(TAG, "CheckProfileSwitch(" + mip + ")...done.");
                }
            }
        }

    }

    /**
     * Stores "proxy:port" in the dsa_proxy_url system setting, which getProxy and getPort split at
     * the first colon. setDSAProxy("host", 8080) stores "host:8080". A null proxy or a negative
     * port stores ":0" instead, the same value releaseDSAProxy writes. Port 0 counts as valid.
     */
    public void setDSAProxy(String strProxy, int port) {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return;
        }

        String strUrl = "";
        if (strProxy != null && port >= 0) {
            strUrl = (String.valueOf(strProxy)) + ":" + (String.valueOf(port));
        } else {
            Log.i(TAG, "Invalid Proxy");
            strUrl = ":0";
        }
        Settings.System.putString(mContext.getContentResolver(),
                DSA_PROXY_URL, strUrl);
    }

    /**
     * Turns mobile data on or off through TelephonyManager.setDataEnabled after the checks. Failed
     * checks are logged and make the call a no-op. A missing TelephonyManager throws
     * ConnectionManagerException.
     */
    public void setMobileData(boolean enabled) throws ConnectionManagerException {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return;
        }

        // Check signature first
        if (!signaturePass) {
            Log.e(TAG, "Verify " + mContext.getPackageName()
                    + " signature fail.");
            return;
        }

        if (!PermissionPass) {
            Log.e(TAG, "Verify " + mContext.getPackageName()
                    + " permission fail.");
            return;
        }

        TelephonyManager connectityManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        Log.d(TAG, "setMobileData=" + enabled);
        if (connectityManager != null)
            connectityManager.setDataEnabled(enabled);
        else
            throw new ConnectionManagerException(
                    "ConnectivityManager is null");

    }

    public void requestDataProfile(int mip_index, int networkType) {
    }

    /**
     * First reads and logs the current profile through getMipProfile, which reads nothing on the
     * main thread and can throw on a reply that is not hex. Then it passes the target to
     * MIPSwitcher. For 0 it sets staReqMIPindex to 0 and calls connectMIP0. For any other value it
     * sets the index, calls disconnectMIP0 with Release_Slot1_Checking, and only after that call
     * returns resets staReqMIPindex to -1.
     */
    public void switchMIP(int staReqMIPindex) {

        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            // Not SPC project
            return;
        }

        getMipProfile();

        // Covers an instance whose constructor returned before creating the switcher. mContext is
        // already set at that point on SPC builds.
        if (mMIPSwitcher == null) {
            Log.w(TAG, "swithcMIP()...mMIPSwitcher is null");
            mMIPSwitcher = new MIPSwitcher(mContext);
        }

        mMIPSwitcher.staReqMIPindex = staReqMIPindex;

        if (DBG)
            Log.v(TAG, "switchMIP(): reqMip=" + staReqMIPindex
                    + "mMIPSwitcher.staReqMIPindex=" + mMIPSwitcher.staReqMIPindex);

        if (staReqMIPindex == 0)
            mMIPSwitcher.connectMIP0();
        else {
            mMIPSwitcher.disconnectMIP0(Release_Slot1_Checking);
            mMIPSwitcher.staReqMIPindex = -1;
        }
    }

}
