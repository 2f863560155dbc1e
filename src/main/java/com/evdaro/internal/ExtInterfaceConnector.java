/*
 * Reads and writes device-management tree nodes, whose paths look like "./DMAcc/Name", through a
 * content provider. It picks the table by testing which known path fragment the node contains. The
 * public get/set methods all funnel into StringRW, which runs under the instance lock, so calls on
 * one instance run one at a time. A second route sends a broadcast carrying the node, a read/write
 * flag, the process UID and a numeric id, then polls under /carrier for files named from that UID
 * and id, and always finishes with a reset broadcast. The class can also bind to an IDMAPI
 * service, using a two-party CyclicBarrier to wait until the connection callback arrives.
 */
package com.evdaro.internal;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

class ExtInterfaceConnector {
    private static final String LOG_TAG = "Extinterfaceconnector";

    private static final String _DM_TABLE1 = "DMACC";
    private static final String _DM_TABLE2 = "SUBSCRIBER";
    private static final String _DM_TABLE3 = "CUSTOMIZATION";
    private static final String _DM_TABLE4 = "QCHAT";
    private static final String _DM_TABLE5 = "VOWIFI";
    private static final String DM_ADDR = "./DMAcc/AppAddr/SrvAddr/Addr";
    private static final String DM_ADDR_TYPE = "./DMAcc/AppAddr/SrvAddr/AddrType";
    private static final String DM_NAME = "./DMAcc/Name";
    private static final String DMACC = "./DMAcc";
    private static final String SUBSCRIBER = "./Subscriber";
    private static final String CUSTOMIZATION = "./Customization";
    /**
     * Nodes containing this fragment are routed to the DMACC table, just like "./DMAcc" nodes.
     */
    private static final String OMADMProxy = "CDMA/OMADM/Proxy";
    private static final String KeyNode = "node";
    private static final String KeyValue = "value";
    private static final String QCHAT = "HPPTT";
    private static final String VOWIFI = "./VoWifi";
    /**
     * Each URI addresses one table; the OMADM URI is the fallback for nodes matching none of the
     * fragments tested in StringRW.
     */
    private static Uri CONTENT_URI_DMACC = Uri.parse("content://com.htc.omadm/DMACC");
    private static Uri CONTENT_URI_SUBSCRIBER = Uri.parse("content://com.htc.omadm/SUBSCRIBER");
    private static Uri CONTENT_URI_CUSTOMIZATION =
        Uri.parse("content://com.htc.omadm/CUSTOMIZATION");
    private static Uri CONTENT_URI_QCHAT = Uri.parse("content://com.htc.omadm/QCHAT");
    private static Uri CONTENT_URI_VOWIFI = Uri.parse("content://com.htc.omadm/VOWIFI");
    private static Uri CONTENT_URI_OMADM = Uri.parse("content://com.htc.omadm/OMADM");

    private static final String INTENT_EXT_INTERFACE = "com.htc.omadm.extinterface";
    private static final String INTENT_EXT_INTERFACE_RESET = "com.htc.omadm.extinterface.reset";
    private static final String INTENT_EXT_INTERFACE_RESPONSE = "com.htc.omadm.extinterface.response";
    private static final String INTENT_EXTRA_RESPONSE = "Response";
    private static final String INTENT_EXTRA_TREENODE = "NodeName";
    private static final String INTENT_EXTRA_VALUE = "Value";
    private static final String INTENT_EXTRA_RW = "RW";
    private static final String INTENT_EXTRA_UID = "UID";
    private static final String INTENT_EXTRA_NID = "NID";

    /**
     * Last response value; written by mResponseReceiver and by _getString, which returns it.
     */
    private String mResult;
    private boolean mResponseReceived;

    /**
     * Shared by all instances; mResponseReceiver calls notifyAll on it after every response
     * broadcast, even one without extras.
     */
    private static Object sLock = new Object();
    /**
     * Upper bound for polling for the finish file; with 500 ms sleeps that is about ten checks.
     */
    private final static int MAX_WAIT_TIME = 5000; // 5 seconds
    /**
     * Suffixes appended to "<uid>_<id>" under /carrier; for example, UID 10123 and id 4 give
     * /carrier/10123_4_finish and /carrier/10123_4_result.
     */
    private static final String ResultFile = "_result";
    private static final String FinishFile = "_finish";

    private static ExtInterfaceConnector sInstance;
    private Context mContext;
    /**
     * True from a successful bindService until disconnect or unbind; ConnectToDMAPI binds only
     * while this is false.
     */
    private boolean bIDmAPIServiceBind = false;
    private IDMAPI mDMAPI = null;
    private CountDownThread mCountDownThread = new CountDownThread();
    /**
     * Two parties: the thread in waitConnectionResponse and onServiceConnected; neither is
     * released until both have arrived.
     */
    private final CyclicBarrier cyclicBarrier = new CyclicBarrier(2);

    /**
     * Sleeps one second per tick until nTimer reaches zero, then unbinds the service. Calling
     * Reset while it runs refills the counter to 30 and so postpones the unbind. An interrupted
     * sleep skips the decrement, so the loop just continues. If run starts before any Reset,
     * nTimer is 0 and it unbinds at once.
     */
    public class CountDownThread extends Thread {
        private static final int CountTime = 30; // 30 seconds
        private int nTimer;

        public void Reset() {
            nTimer = CountTime;
        }

        @Override
        public void run() {
            while (nTimer > 0) {
                try {
                    Thread.sleep(1000);
                    nTimer--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            DisConnectToDMAPI();
        }
    }

    /**
     * Private, so instances come only from getSingleton.
     */
    private ExtInterfaceConnector(Context context) {
        mContext = context;
    }

    /**
     * Inside these callbacks, synchronized (this) locks the anonymous ServiceConnection, not the
     * outer instance. onServiceConnected stores the proxy before awaiting the barrier, so the
     * waiting caller finds mDMAPI set once it is released. The await has no timeout, so it returns
     * only when the other party arrives or the barrier is reset or broken.
     */
    private final ServiceConnection mIDmAPIService = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (this) {
                mDMAPI = IDMAPI.Stub.asInterface(service);
                try {
                    cyclicBarrier.await();
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.toString());
                }
            }
            Log.i(LOG_TAG, "onServiceConnected");
        }

        // Clearing the flag makes the next ConnectToDMAPI bind again.
        public void onServiceDisconnected(ComponentName name) {
            synchronized (this) {
                bIDmAPIServiceBind = false;
                mDMAPI = null;
            }
            Log.i(LOG_TAG, "onServiceDisconnected");
        }
    };

    /**
     * Stores the "Response" extra and sets mResponseReceived, then wakes any threads waiting on
     * sLock.
     */
    private final BroadcastReceiver mResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mResult = (String) extras.get(INTENT_EXTRA_RESPONSE);
                mResponseReceived = true;
            }
            synchronized (sLock) {
                sLock.notifyAll();
            }
        }
    };

    /**
     * Binds only when not already bound, then blocks for up to 10 seconds for onServiceConnected.
     * The result reflects what bindService returned, not whether the callback arrived, so after a
     * timeout it can be true while mDMAPI is still null.
     */
    private boolean ConnectToDMAPI()
    {
        if (!bIDmAPIServiceBind)
        {
            // A timed-out earlier wait leaves the barrier broken; resetting first lets this wait
            // start clean.
            cyclicBarrier.reset();
            Intent iDMAPI = new Intent(IDMAPI.class.getName());
            // Android 5 and later bind only explicit intents: name the service that answers.
            ResolveInfo service = mContext.getPackageManager().resolveService(iDMAPI, 0);
            // If no service resolves, the intent stays implicit as built.
            if (service != null) iDMAPI.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
            bIDmAPIServiceBind = mContext.bindService(iDMAPI, mIDmAPIService, Context.BIND_AUTO_CREATE);
            Log.i(LOG_TAG, "bindService:" + IDMAPI.class.getName());
            if (bIDmAPIServiceBind) {
                waitConnectionResponse(10);
            }
        }

        return bIDmAPIServiceBind;
    }

    /**
     * A positive value is converted to milliseconds (10 becomes 10000); zero or less waits with no
     * limit. A timeout, interruption or broken barrier is only logged, and the method returns
     * normally either way.
     */
    private void waitConnectionResponse(int timeoutSeconds) {
        try {
            if (timeoutSeconds > 0) {
                cyclicBarrier.await(timeoutSeconds * 1000, TimeUnit.MILLISECONDS);
            } else {
                cyclicBarrier.await();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "waitConnectionResponse FAILED. " + e.toString());
        }
    }

    /**
     * unbindService throws when the connection is not bound; that is caught, and the flag is
     * cleared in every case.
     */
    private void DisConnectToDMAPI()
    {
        Log.i(LOG_TAG, "DisConnectToDMAPI");
        try {
            mContext.unbindService(mIDmAPIService);
        } catch (Exception e) {
            Log.i(LOG_TAG, "Exception");
        }
        bIDmAPIServiceBind = false;
    }

    /**
     * Created lazily on the first call. The context from that first call is kept, and later
     * context arguments are ignored.
     */
    static ExtInterfaceConnector getSingleton(Context context) {
        if (sInstance == null) {
            sInstance = new ExtInterfaceConnector(context);
        }
        return sInstance;
    }

    /**
     * bRW true writes _data to _node, and false reads it; id appears only in the log. Tests are
     * tried in order and the first match wins, so a node containing both "./Subscriber" and
     * "./VoWifi" goes to SUBSCRIBER. Writes, a null node, context or resolver, and failed
     * operations all return "".
     */
    private String StringRW(boolean bRW, int id, String _node, String _data) {
        synchronized (this) {
            String data = "";

            if (_node == null) {
                Log.w(LOG_TAG, "StringRW, node is null");
                return data;
            }
            if (mContext == null) {
                Log.w(LOG_TAG, "StringRW, mContext is null");
                return data;
            }

            ContentResolver mCR = mContext.getContentResolver();
            if (mCR == null) {
                Log.w(LOG_TAG, "StringRW, mCR is null");
                return data;
            }

            if (bRW) {
                ContentValues vals = new ContentValues();
                vals.put(KeyNode, _node);
                vals.put(KeyValue, _data);
                // contains rather than startsWith, so a fragment anywhere in the path selects the
                // table; QCHAT matches "HPPTT" in any position.
                if (_node.contains(DMACC) || _node.contains(OMADMProxy)) {
                    try {
                        mCR.update(CONTENT_URI_DMACC, vals, null, null);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "fail to update:" + e);
                    }
                } else if (_node.contains(SUBSCRIBER)) {
                    try {
                        mCR.update(CONTENT_URI_SUBSCRIBER, vals, null, null);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "fail to update:" + e);
                    }
                } else if (_node.contains(CUSTOMIZATION)) {
                    try {
                        mCR.update(CONTENT_URI_CUSTOMIZATION, vals, null, null);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "fail to update:" + e);
                    }
                } else if (_node.contains(QCHAT)) {
                    try {
                        mCR.update(CONTENT_URI_QCHAT, vals, null, null);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "fail to update:" + e);
                    }
                } else if (_node.contains(VOWIFI)) {
                    try {
                        mCR.update(CONTENT_URI_VOWIFI, vals, null, null);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "fail to update:" + e);
                    }
                } else {
                    // Fallback for nodes that match none of the fragments above.
                    try {
                        mCR.update(CONTENT_URI_OMADM, vals, null, null);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "fail to update:" + e);
                    }
                }
            } else {
                Cursor c = null;
                try {

                    if (_node.contains(DMACC) || _node.contains(OMADMProxy)) {
                        // The projection is the node path itself, used as the column name. Only
                        // the first column of the first row is read, and an empty cursor leaves
                        // data as "".
                        c = mCR.query(CONTENT_URI_DMACC, new String[] {
                            _node
                        }, null, null, null);
                        if (c != null && c.moveToFirst()) {
                            data = c.getString(0);
                        }
                    } else if (_node.contains(SUBSCRIBER)) {
                        c = mCR.query(CONTENT_URI_SUBSCRIBER, new String[] {
                            _node
                        }, null, null, null);
                        if (c != null && c.moveToFirst()) {
                            data = c.getString(0);
                        }
                    } else if (_node.contains(CUSTOMIZATION)) {
                        c = mCR.query(CONTENT_URI_CUSTOMIZATION, new String[] {
                            _node
                        }, null, null, null);
                        if (c != null && c.moveToFirst()) {
                            data = c.getString(0);
                        }
                    } else if (_node.contains(QCHAT)) {
                        c = mCR.query(CONTENT_URI_QCHAT, new String[] {
                            _node
                        }, null, null, null);
                        if (c != null && c.moveToFirst()) {
                            data = c.getString(0);
                        }
                    } else if (_node.contains(VOWIFI)) {
                        c = mCR.query(CONTENT_URI_VOWIFI, new String[] {
                            _node
                        }, null, null, null);
                        if (c != null && c.moveToFirst()) {
                            data = c.getString(0);
                        }
                    } else {
                        c = mCR.query(CONTENT_URI_OMADM, new String[] {
                            _node
                        }, null, null, null);
                        if (c != null && c.moveToFirst()) {
                            data = c.getString(0);
                        }
                    }
                } catch (Exception e) {
                    // Any provider failure is logged, and data keeps whatever it held, normally
                    // "".
                    Log.e(LOG_TAG, "StringRW, fail to query, Ex: " + e.getMessage());
                } finally {
                    // Closed in finally, so the cursor is released on success and on exception.
                    if (c != null) {
                        c.close();
                    }
                }
            }
            Log.i(LOG_TAG, "StringRW: bRW:" + Boolean.toString(bRW) + " id:" + Integer.toString(id) + " node:" + _node);

            // A NULL column value comes back as null from getString(0), and is turned into "".
            return data == null ? "" : data;
        }
    }

    public String OMADMProxy(boolean bRW, int x_id, String x_node, String x_data) {
        return StringRW(bRW, x_id, x_node, x_data);
    }

    /**
     * Returns "" when the file is missing or an I/O error occurs. Otherwise it sizes the buffer
     * from the file length, fills it with a single read call, and decodes it with the platform
     * default charset.
     */
    public String ReadDataFromResultFile(String path) {
        Log.i(LOG_TAG, "Read path: " + path);

        String result = "";
        try {
            File _file = new File(path);
            if (!_file.exists()) {
                return result;
            }
            FileInputStream fis = new FileInputStream(path);
            int size = (int)_file.length();
            Log.i(LOG_TAG, "size: " + size);
            byte[] buffer = new byte[size];
            if (fis != null) {
                fis.read(buffer);
                fis.close();
                result = new String(buffer);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Every getter routes by the node path, not by which getter is called; getQchat given a
     * "./Subscriber" path reads the SUBSCRIBER table.
     */
    public String getCustomization(int x_id, String node) {
        Log.i(LOG_TAG, "getCustomization node: " + node);
        return getString(x_id, node);
    }

    /**
     * The fixed DM_ paths all contain "./DMAcc", so they go to the DMACC table.
     */
    public String getDMAddr(int x_id) {
        return getString(x_id, DM_ADDR);
    }

    public String getDMAddrType(int x_id) {
        return getString(x_id, DM_ADDR_TYPE);
    }

    public String getDMName(int x_id) {
        return getString(x_id, DM_NAME);
    }

    public String getQchat(int x_id, String node) {
        Log.i(LOG_TAG, "getQchat node: " + node);
        return getString(x_id, node);
    }

    /**
     * Returns "" for a missing node, an empty result or a failure, so callers cannot tell these
     * apart.
     */
    public String getString(int id, String nodeDir) {
        return StringRW(false, id, nodeDir, null);
    }

    public String getSubscriber(int x_id, String node) {
        Log.i(LOG_TAG, "getSubscriber node: " + node);
        return getString(x_id, node);
    }

    public String getVoWifi(int x_id, String node) {
        Log.i(LOG_TAG, "getVoWifi node: " + node);
        return getString(x_id, node);
    }

    public void setCustomization(int x_id, String node, String data) {
        Log.i(LOG_TAG, "setCustomization node: " + node);
        Log.i(LOG_TAG, "setCustomization data: " + data);
        setString(x_id, node, data);
    }

    public void setDMAddr(int id, String data) {
        setString(id, DM_ADDR, data);
    }

    public void setDMAddrType(int id, String data) {
        setString(id, DM_ADDR_TYPE, data);
    }

    public void setDMName(int id, String data) {
        setString(id, DM_NAME, data);
    }

    public void setQchat(int x_id, String node, String data) {
        Log.i(LOG_TAG, "setQchat node: " + node + " data: " + data);
        setString(x_id, node, data);
    }

    /**
     * StringRW's return value is dropped, so a failed update shows up only in the log.
     */
    public void setString(int id, String nodeDir, String data) {
        StringRW(true, id, nodeDir, data);
    }

    public void setSubscriber(int x_id, String node, String data) {
        Log.i(LOG_TAG, "setSubscriber node: " + node);
        Log.i(LOG_TAG, "setSubscriber data: " + data);
        setString(x_id, node, data);
    }

    public void setVoWifi(int x_id, String node, String data) {
        Log.i(LOG_TAG, "setVoWifi node: " + node + " data: " + data);
        setString(x_id, node, data);
    }

    /**
     * Reports failure as the literal string "null", not the "" that StringRW uses. After the read
     * request is broadcast, it polls every 500 ms for the finish file for up to MAX_WAIT_TIME. If
     * that file appears it returns the result file's contents, which are "" when the result file
     * is absent.
     */
    private String _getString(int id, String nodeDir) {
        synchronized (this) {
            String str = "null";
            String uid = GetSelfUID();

            if (uid == null) {
                Log.e(LOG_TAG, "Get UID failed, abort it.");
                return str;
            }

            String nid = String.valueOf(id);

            Intent intent = new Intent(INTENT_EXT_INTERFACE);
            intent.putExtra(INTENT_EXTRA_TREENODE, nodeDir);
            intent.putExtra(INTENT_EXTRA_RW, 0);
            intent.putExtra(INTENT_EXTRA_UID, uid);
            intent.putExtra(INTENT_EXTRA_NID, nid);
            mContext.sendBroadcast(intent);

            try {
                // poll for the finish file written by the responder
                Log.e(LOG_TAG, new StringBuilder().append("carrier_path:").append("/carrier").toString());
                File _file = null;
                long t0 = System.currentTimeMillis();
                while (true) {
                    // The time check comes before building the file, and the first pass always
                    // runs because elapsed time starts near zero, so _file is non-null when the
                    // loop ends.
                    if (System.currentTimeMillis() - t0 >= MAX_WAIT_TIME) {
                        break;
                    }
                    _file = new File(new StringBuilder().append("/carrier").append("/").append(uid).append("_").append(nid).append(FinishFile)
                        .toString());
                    if (_file.exists()) {
                        break;
                    }
                    Thread.sleep(500);
                }

                if (_file.exists()) {
                    mResult = ReadDataFromResultFile(new StringBuilder().append("/carrier").append("/").append(uid).append("_").append(nid)
                            .append(ResultFile).toString());
                } else {
                    mResult = "null";
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                mResult = "null";
            } finally {
                // Sent in finally, so the reset goes out after success, timeout or interruption.
                Intent intent2 = new Intent(INTENT_EXT_INTERFACE_RESET);
                intent2.putExtra(INTENT_EXTRA_UID, uid);
                intent2.putExtra(INTENT_EXTRA_NID, nid);
                mContext.sendBroadcast(intent2);
            }
            str = mResult;
            return str;
        }
    }

    /**
     * Same exchange as _getString but with RW set to 1. It waits for the finish file and then
     * always sends the reset, but reads no result and reports no outcome to the caller.
     */
    private void _setString(int id, String nodeDir, String data) {
        synchronized (this) {
            String uid = GetSelfUID();

            if (uid == null) {
                Log.e(LOG_TAG, "Get UID failed, abort it.");
                return;
            }

            String nid = String.valueOf(id);
            Intent intent = new Intent(INTENT_EXT_INTERFACE);
            intent.putExtra(INTENT_EXTRA_TREENODE, nodeDir);
            intent.putExtra(INTENT_EXTRA_RW, 1);
            intent.putExtra(INTENT_EXTRA_UID, uid);
            intent.putExtra(INTENT_EXTRA_NID, nid);
            mContext.sendBroadcast(intent);

            try {
                // poll for the finish file written by the responder
                File _file = null;
                long t0 = System.currentTimeMillis();
                while (true) {
                    if (System.currentTimeMillis() - t0 >= MAX_WAIT_TIME) {
                        break;
                    }
                    _file = new File(new StringBuilder().append("/carrier").append("/").append(uid).append("_").append(nid).append(FinishFile)
                        .toString());
                    if (_file.exists()) {
                        break;
                    }
                    Thread.sleep(500);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                Intent intent3 = new Intent(INTENT_EXT_INTERFACE_RESET);
                intent3.putExtra(INTENT_EXTRA_UID, uid);
                intent3.putExtra(INTENT_EXTRA_NID, nid);
                mContext.sendBroadcast(intent3);
            }
        }
    }

    /**
     * Returns the process UID as a decimal string, or null when the UID is 0; the callers then
     * abort without broadcasting.
     */
    private String GetSelfUID() {
        String UID = null;
        final int Self_UID = android.os.Process.myUid();

        Log.v(LOG_TAG, "Self_UID: " + Self_UID);

        if (Self_UID > 0) {
            UID = String.valueOf(Self_UID);
        }
        return UID;
    }

}
