package com.htc.circontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.htc.htcircontrol.HtcIrData;

import java.util.UUID;

/**
 * Client for the CIR service, which is reached by explicit package and class name. Results are
 * passed on to the Handler given to the constructor. Call start(), wait for MSG_RET_STARTED, then
 * send requests; request methods return null while not bound.
 */
public class CIRControl {

    /**
     * CIRSERVICE_CLASS and CIRSERVICE_PATH must name the service component exactly, since start,
     * stop and bind all build their Intent from them.
     */
    static final String CIRSERVICE_CLASS = "com.htc.cirmodule.CIRControlService";   
    static final String CIRSERVICE_PATH = "com.htc.cirmodule";
    
    /** 
     * Got a command and executed successfully. 
     */
    public final static int ERR_NONE = 0;
    /** Unknown error. */
    public final static int ERR_UNKNOWN = 1;
    /** The command execution does not complete successfully. */
    public final static int ERR_CMD_FAILED = 2;
    /** Hardware already in the middle of doing another thing. */
    public final static int ERR_HW_BUSY = 3;
    /** Got the command but some IO exception occurs. */
    public final static int ERR_IO_ERROR = 4;
    /** The command was dropped. */
    public final static int ERR_CMD_DROPPED = 5;
    /** Failed to cancel the command successfully. */
    public final static int ERR_CANCEL_FAIL = 21;
    /** Checksum error. */
    public final static int ERR_CHECKSUM_ERROR = 22;
    /** The command specifies IR carrier frequency out of supported range. */
    public final static int ERR_OUT_OF_FREQ = 23;
    /** The command was canceled. */
    public final static int ERR_CANCEL = 24;
    /** The IR learning operation times out. */
    public final static int ERR_LEARNING_TIMEOUT = 20;
    /** A pulse operation does not succeed. */
    public final static int ERR_PULSE_ERROR = 25;
    /** Pipe error. */
    public final static int ERR_PIPE_ERROR = 26;

    /** The hardware write command does not succeed. */
    public final static int ERR_TTY_WRITE_ERROR = 17;
    /** The hardware read command fails. */
    public final static int ERR_TTY_READ_ERROR = 18;
    /** The opreation failed because some arguement is invalid. */
    public final static int ERR_INVALID_VALUE = 19;
    /** The hardware setup fails. */
    public final static int ERR_TTY_SETUP_ERROR = 16;
    /** HtcIrData object contains errors. */
    public final static int ERR_OBJ_ERROR = 32;

    /** Message argument for a normal request. */
    public final static int MSG_ARG_NORMAL = 0;
    /** Message argument for a droppable request. */
    public final static int MSG_ARG_DROPPABLE = 1;
    /** Result ID for notification messages' Bundle. */
    public final static String KEY_RESULT_ID = "RID";
    /** Discard ID for notification messages' Bundle. */
    public final static String KEY_DISCARD_ID = "DCID";
    /** Result string for notification messages' Bundle. */
    public final static String KEY_CMD_RESULT = "Result";
    /** Command string for notification messages' Bundle. */
    public final static String KEY_COMMAND = "Command";
    /** Drop boolean for notification messages' Bundle. */
    public final static String KEY_DROPPABLE = "Drop";
    /** Timeout integer for notification messages' Bundle. */
    public final static String KEY_TIMEOUT = "Timeout";
    
    // Messages from CIR service to UI.
    /** Learn IR result message. */
    final static public int MSG_RET_LEARN_IR = 1;
    /** Transmit IR result message. */
    final static public int MSG_RET_TRANSMIT_IR = 2;
    /** Service connected. */
    final static public int MSG_RET_STARTED = 8;
    /** Reset result message. */
    final static public int MSG_RET_RESET = 5;
    /** Get firmware version result message. */
    final static public int MSG_RET_GET_FW_VER = 4;
    /** Cancel result message. */
    final static public int MSG_RET_CANCEL = 6;
    /** Discard result message. */
    final static public int MSG_RET_DISCARD = 7;
    
    // Messages from UI to CIR service.
    /** Register message to service. */
    final static public int MSG_CMD_REGISTER_CLIENT = 1;
    /** Unregister message to service. */
    final static public int MSG_CMD_UNREGISTER_CLIENT = 2;
    /** Learn IR message to service. */
    final static public int MSG_CMD_LEARN_IR = 3;
    /** Transmit IR message to service. */
    final static public int MSG_CMD_TRANSMIT_IR = 4;
    /** Get firmware version message to server. */
    final static public int MSG_CMD_GET_FW_VER = 6;
    /** Cancel message to service. */
    final static public int MSG_CMD_CANCEL = 8;
    /** Discard message to service. */
    final static public int MSG_CMD_DISCARD = 9;
    /** Reset message to service.*/
    final static public int MSG_CMD_RESET = 7;
    
    /**
     * With a null mContext every public method only logs and returns, and the request methods
     * return null.
     */
    private Context mContext = null;
    /**
     * Becomes true only in onServiceConnected, not when bindService is called, so requests return
     * null until the connection callback has run.
     */
    private boolean mIsBound = false;
    /** True from a successful bindService call until unbindService is called. */
    private boolean mBindRequested = false;
    private Handler mHandler = null; 
    private Messenger mService = null;
    private String TAG_DEBUG = "CIRControl";

    /**
     * Set as replyTo on every outgoing message so the service's replies reach IncomingHandler.
     * IncomingHandler is built without a Looper, so CIRControl must be constructed on a thread
     * that has one.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler());

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            
            mService = new Messenger(service);
            Log.w(TAG_DEBUG, "onServiceConnected register client");
            
            // Must be set before registering, because sendMessageToService drops everything while
            // mIsBound is false.
            mIsBound = true;
           
            sendMessageToService(MSG_CMD_REGISTER_CLIENT, null);
            
            // Sent only after the register message, so the caller may issue commands as soon as
            // this arrives. It carries no Bundle, and arg1 and arg2 are 0.
            sendMessageToUI(MSG_RET_STARTED, null, 0, 0);
        }

        public void onServiceDisconnected(ComponentName className) {

            Log.w(TAG_DEBUG, "onServiceDisconnected");
            
            // Requests return null from here until onServiceConnected runs again, which also
            // re-sends the register message.
            mService = null;
            mIsBound = false;
        }
    };

    /**
     * Creates a CIRControl object and set the content in order to start the CIR service.
     * @param cxt Context.
     * @param cirHandler Handler receiving the results.
     */    
    public CIRControl(Context cxt, Handler cirHandler) {

        // If cxt is null, neither field is stored and the object stays inert.
        if(null != cxt) {
            mContext = cxt;
            mHandler = cirHandler;    
            return;
        }
    }
    
    /**
     * MSG_RET_* and MSG_CMD_* codes overlap (1 is both the learn result and client registration),
     * so a code means something only for its direction. Known results are relayed unchanged (what,
     * data, arg1, arg2). MSG_RET_STARTED is produced locally, and unknown codes fall to the
     * default Handler.
     */
    class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
        
            switch (msg.what) {
            case MSG_RET_LEARN_IR:
                Log.w(TAG_DEBUG, "Got <MSG_RET_LEARN_IR>");

                sendMessageToUI(msg.what, msg.getData(), msg.arg1, msg.arg2);
                break;
            case MSG_RET_TRANSMIT_IR:
                Log.w(TAG_DEBUG, "Got <MSG_RET_TRANSMIT_IR>");

                sendMessageToUI(msg.what, msg.getData(), msg.arg1, msg.arg2);
                break;
            case MSG_RET_RESET:
            case MSG_RET_GET_FW_VER:
                sendMessageToUI(msg.what, msg.getData(), msg.arg1, msg.arg2);
                break;
            case MSG_RET_CANCEL:
                Log.w(TAG_DEBUG, "Got <MSG_RET_CANCEL>");

                sendMessageToUI(msg.what, msg.getData(), msg.arg1, msg.arg2);
                break;
            case MSG_RET_DISCARD:

                Log.w(TAG_DEBUG, "Got <MSG_RET_DISCARD>");
                
                sendMessageToUI(msg.what, msg.getData(), msg.arg1, msg.arg2);
                break;
            default:
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Attaches a fresh random UUID under KEY_RESULT_ID and returns it, whether or not the message
     * actually went out.
     */
    private UUID sendCommand(int id) {

    	Bundle msgBundle = new Bundle();
    	UUID uid = UUID.randomUUID();
    	msgBundle.putSerializable(KEY_RESULT_ID, uid);
    	Log.w(TAG_DEBUG, "Control(L&S): UUID="+uid);
    	
    	Log.w(TAG_DEBUG, "sendCommand: " + id);
        sendMessageToService(id, msgBundle);
        
        return uid;
    }    
    /** 
     * Sends message to CIR service.
     */
    private void sendMessageToService(int cmd, Bundle b) {

        // Both checks are needed: mIsBound can be true while mService is null, and the reverse.
        if (!mIsBound) {
            Log.e(TAG_DEBUG, "sendMessageToService: mIsBound false");
            return;
        }
        if (mService != null) {
            try {
                Message msg = Message.obtain(null, cmd);
                if (b != null)
                    msg.setData(b);                
                // Without replyTo the service has no Messenger to send results back to.
                msg.replyTo = mMessenger;
                Log.w(TAG_DEBUG, "sendMessageToService: " + cmd);
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG_DEBUG, "sendMessageToService: mService null");
        }
    }

    /** 
     * Sends message to UI operation Handerler.
     */
    private void sendMessageToUI(int what, Bundle b, int arg1, int arg2) {

        if (mHandler == null) {
            Log.e(TAG_DEBUG, "sendMessageToUI: mHandler null");
            return;
        }

        // A fresh Message is obtained because the incoming one is recycled once handleMessage
        // returns and cannot be forwarded as is.
        Message msg = Message.obtain(null, what, arg1, arg2);
        if (b != null)
            msg.setData(b);

        Log.w(TAG_DEBUG, "sendMessageToUI: " + what + " and " + arg1 + " and "
                + arg2);

        mHandler.sendMessage(msg);
    }
    
    /**
     * The service is started as well as bound, so it keeps running after unbinding until
     * stopCIRService is called.
     */
    private void startCIRService(){
        Intent intent = new Intent();
        intent.setClassName(CIRSERVICE_PATH, CIRSERVICE_CLASS);
        
        Log.w(TAG_DEBUG, "StartCIRService");
        mContext.startService(intent);
    }

    private void stopCIRService(){
        Intent intent = new Intent();
        intent.setClassName(CIRSERVICE_PATH, CIRSERVICE_CLASS);
        
        Log.w(TAG_DEBUG, "StopCIRService");
        mContext.stopService(intent);
    }

    /**
     * Requests cancel the IR command.
     * @return UUID Unique identifier for this specific request
     */
    public UUID cancelCommand() {
        
        if(null == mContext||!mIsBound)    {
            Log.e(TAG_DEBUG, "Cannot cancelCommand because null context or not bound yet!");
            return null;
        }
        
        Log.w(TAG_DEBUG, "cancelCommand");
        UUID uuid;
        // Uses the same monitor as learnIRCmd and transmitIRCmd. getFirmwareVersion, reset and
        // discardCommand do not lock.
        synchronized(CIRControl.this) {
            uuid = sendCommand(MSG_CMD_CANCEL);
        }
        return uuid;     
    }

    /**
     * Requests discard the IR command.
     * @param uuid Unique identifier for this specific request to be discarded
     * @return UUID Unique identifier for this specific request
     */
    public UUID discardCommand(UUID uuid) {
        
        if(null == mContext||!mIsBound)    {
            Log.e(TAG_DEBUG, "Cannot discardCommand because null context or not bound yet!");
            return null;
        }
        
        Log.w(TAG_DEBUG, "discardCommand");
        Bundle b = new Bundle();
        UUID uid = UUID.randomUUID();
        b.putSerializable(KEY_RESULT_ID, uid);
        b.putSerializable(KEY_DISCARD_ID, uuid);
        sendMessageToService(MSG_CMD_DISCARD, b);
        return uid;
    }

    /**
     * With BIND_AUTO_CREATE the service is created if needed. The outcome arrives later through
     * mConnection, not from this call.
     */
    void doBindService() {
        
        if(mContext == null)
            return;
        
        Intent intent = new Intent();
        intent.setClassName(CIRSERVICE_PATH, CIRSERVICE_CLASS);
        Log.w(TAG_DEBUG, "doBindService");
        
        if (mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE))
            mBindRequested = true;
    }

    /**
     * Unregisters while mService is still usable, then unbinds. mIsBound is cleared here because
     * onServiceDisconnected is not called for an unbind the client starts itself.
     */
    void doUnbindService() {
        
        if (mIsBound) {
            if (mService != null) {
                try {
                    Message msg = Message.obtain(null, MSG_CMD_UNREGISTER_CLIENT);
                    msg.replyTo = mMessenger;
                    Log.w(TAG_DEBUG, "doUnbindService: send unregister");
                    mService.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Log.w(TAG_DEBUG, "doUnbindService: mService null");
            }
        } else {
            Log.e(TAG_DEBUG, "doUnbindService: mIsBound false");
        }
        if (mBindRequested) {
            mContext.unbindService(mConnection);
            mBindRequested = false;
        }
        mIsBound = false;
    }

    /**
     * Requests for the IR firmware version.
     * @return UUID Unique identifier for this specific request
     */
    public UUID getFirmwareVersion() {
        
        if(null == mContext||!mIsBound)    {
            Log.e(TAG_DEBUG, "Cannot getFirmwareVersion because null context or not bound yet!");
            return null;
        }
        
        Log.w(TAG_DEBUG, "getFirmwareVersion");
        return sendCommand(MSG_CMD_GET_FW_VER);
    }
    
    /**
     * Tells if the CIR service associated with this CIRControl object is started already.
     * @return True if started already else false.
     */
    public boolean isStarted() {
        
        // Reports the binding state, so it stays false between start() and onServiceConnected even
        // if the service is already running.
        return mIsBound;
    }

    /**
     * Requests for a learn IR command.
     * @param timeout This argument affects IR hardware operable time to wait for command input.
     * @return UUID Unique identifier for this specific request
     */
    public UUID learnIRCmd(int timeout) {
        
        if(null == mContext||!mIsBound)    {
            Log.e(TAG_DEBUG, "Cannot learnIRCmd because null context or not bound yet!");
            return null;
        }
        
    	UUID uid;
    	synchronized(CIRControl.this) {
	        Bundle b = new Bundle();
	        uid = UUID.randomUUID();
	    	b.putSerializable(KEY_RESULT_ID, uid);
	        // The timeout is passed through unchecked; its unit and range are decided by the
	        // service.
	        b.putInt(KEY_TIMEOUT, timeout);
	        Log.w(TAG_DEBUG, "Control(R): UUID="+uid+" timeout: " + timeout);
	        
	        sendMessageToService(MSG_CMD_LEARN_IR, b);
    	}

    	return uid;       
    }

    /**
     * Requests for the IR reset.
     * @return UUID Unique identifier for this specific request
     */
    public UUID reset(){
        
        if(null == mContext||!mIsBound)    {
            Log.e(TAG_DEBUG, "Cannot reset because null context or not bound yet!");
            return null;
        }
        
        Log.w(TAG_DEBUG, "reset");
        return sendCommand(MSG_CMD_RESET);
    }

    /**
     * Starts the CIR service.
     */
    public void start() {

        // A second start() while bound is refused here.
        if ((null == mContext)||(mIsBound)) {
            Log.e(TAG_DEBUG, "Cannot start because null context or is bound already!");
            return;
        }
        
        startCIRService();
        doBindService();
    }

    /**
     * Stops the CIR service.
     */
    public void stop() {

        if (mContext == null) {
            Log.e(TAG_DEBUG, "Cannot stop because null context!");
            return;
        }

        // Unbinding comes before stopping, because the unregister message needs the live mService.
        doUnbindService();

        stopCIRService();
    }
    
    /**
     * Requests for a transmit IR command.
     * @param command HtcIrData object with data to be sent out. 
     * @param canDrop true if this request can be dropped.
     * @return UUID Unique identifier for this specific request.
     */
    public UUID transmitIRCmd(HtcIrData command, boolean canDrop) {

        if(null == mContext||!mIsBound)    {
            Log.e(TAG_DEBUG, "Cannot transmitIRCmd because null context or not bound yet!");
            return null;
        }
        
    	UUID uid;
    	synchronized(CIRControl.this) {
	        Bundle b = new Bundle();
	        // putSerializable compiles here only because HtcIrData is Serializable.
	        b.putSerializable(KEY_COMMAND, command);
	        uid = UUID.randomUUID();
	    	b.putSerializable(KEY_RESULT_ID, uid);
	    	Log.w(TAG_DEBUG, "Control(L&S): UUID="+uid);
	    	// The log line dereferences command and its frame, so both must be non-null.
	    	Log.w(TAG_DEBUG, "transmitIRCmd: drop=" + canDrop + " {"
					+ command.getRepeatCount() + " and "
					+ command.getFrequency() + " and "
					+ command.getFrame().length + "}");
	        b.putBoolean(KEY_DROPPABLE, canDrop);

	        sendMessageToService(MSG_CMD_TRANSMIT_IR, b);
    	}

    	return uid;       
    }

}
