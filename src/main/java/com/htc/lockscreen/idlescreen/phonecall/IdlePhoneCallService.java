package com.htc.lockscreen.idlescreen.phonecall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.htc.lockscreen.idlescreen.remote.RemoteServiceWrapper;
import com.htc.lockscreen.telephony.PhoneState;

@Deprecated
public abstract class IdlePhoneCallService extends Service {

    /** action for this service */
    public static final String ACTION_PHONE_SERIVCE = "com.htc.lockscreen.phone.service";
    /**
     * update phone state broadcast.
     * Contains {@link #KEY_WITH_PHONESTATE} and {@link #KEY_PACKAGE_NAME}.
     * If {@link #KEY_WITH_PHONESTATE} is true, you have to give a parcelable - {@link #KEY_PHONE_STATE}.
     * The {@link #KEY_PHONE_STATE} should be a {@link PhoneState} object.
     * You also must grant "com.htc.permission.APP_DEFAULT" when you send this broadcast.
     * User can use updatePhoneUI() to send the broadcast.
     */
    public static final String ACTION_UPDATE_PHONE_STATE = "com.htc.lockscreen.phone.update_phoneState";
    /**
     * accepting the call.
     */
    public static final int CODE_ANSWER  = 1;
    /**
     * to reject the call.
     */
    public static final int CODE_REJECT  = 2;
    /**
     * to do silent on the call.
     */
    public static final int CODE_SILENT  = 3;
    /**
     * send message 
     */
    public static final int CODE_SENDMSG = 4;

    /** The key to represent call id in a intent. use int to receive it. */
    public static final String KEY_CALL_ID = "call_id";
    
    /** The key to represent package name of sender in a intent. */
    public static final String KEY_PACKAGE_NAME = "packageName";
    
    /**
     * The key to represent if to display the phone state in FW.
     * If this intent contains true with this key,
     * the {@link #KEY_PHONE_STATE} should be used to determine FW should display the PSO or not.
     * If this intent contains false with this key, FW will make PSO disappear.
     */
    public static final String KEY_WITH_PHONESTATE="withPhoneState";
    
    /**
     * The key to send PhoneState to FW in a intent. 
     */
    public static final String KEY_PHONE_STATE ="phoneState";
    
    public static final String KEY_RING = "ringing";
    
    private static final String HTC_PERMISSION_APP_DEFAULT = "com.htc.permission.APP_DEFAULT";
    
    private final IBinder mPublicBinder;
    
    private Handler mUIHandler;
    
    public static void endPhoneUI(Context context) {
        // Sends call id 0 when the caller has no specific call to end.
        endPhoneUI(context, 0);
    }

    public static void endPhoneUI(Context context, int callId) {
        Intent intent = new Intent(ACTION_UPDATE_PHONE_STATE);
        intent.putExtra(KEY_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(KEY_CALL_ID, callId);
        // false tells receivers to remove the phone state display, so no PhoneState extra is
        // attached.
        intent.putExtra(KEY_WITH_PHONESTATE, false);
        // Only receivers that hold this permission get the broadcast.
        context.sendBroadcast(intent, HTC_PERMISSION_APP_DEFAULT);
    }
    
    public static void startPhoneUI(Context context, PhoneState ps) {
        updatePhoneUI(context, ps);
    }
    
    public static void updatePhoneUI(Context context, PhoneState ps) {
        // A null state sends nothing at all; use endPhoneUI to hide the display.
        if(ps == null) return;
        Intent intent = new Intent(ACTION_UPDATE_PHONE_STATE);
        intent.putExtra(KEY_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(KEY_CALL_ID, ps.getId());
        intent.putExtra(KEY_WITH_PHONESTATE, true);
        intent.putExtra(KEY_PHONE_STATE,ps);
        context.sendBroadcast(intent, HTC_PERMISSION_APP_DEFAULT);
    }
    
    public IdlePhoneCallService(){
        mPublicBinder = new IdlePhoneCallServiceWrapper();
        
        // A Handler built without a Looper binds to the constructing thread's looper, so the
        // service must be constructed on a thread that has one.
        mUIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int code = msg.what;
                int id = msg.arg1;
                
                // Codes other than 1 to 4 are dropped without any callback.
                switch(code) {
                case CODE_ANSWER:
                    answerCall(id);
                    break;
                case CODE_REJECT:
                    rejectCall(id);
                    break;
                case CODE_SILENT:
                    silentCall(id);
                    break;
                case CODE_SENDMSG:
                    IdlePhoneCallService.this.sendMessage(id);
                    break;
                }
            }
        };
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return mPublicBinder;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    
    /** Action --> Overwrites me. */
    /**
     * Answer the call.
     * 
     * @param callId - the id of the call performed action.
     */
    public abstract void answerCall(int callId);
    
    /**
     * Reject the call.
     * 
     * @param callId - the id of the call performed action.
     */
    public abstract void rejectCall(int callId);
    
    /**
     * Make silent on the call.
     * 
     * @param callId - the id of the call performed action.
     */
    public abstract void silentCall(int callId);
    /**
     * Send sms notice.
     * @param callId - the id of the call performed action.
     */
    public abstract void sendMessage(int callId);
    
    /** End of action */
    
    class IdlePhoneCallServiceWrapper extends RemoteServiceWrapper {
        
        @Override
        public void performAction(int actionCode, Bundle data) throws RemoteException {
            // The bundle must not be null; a missing call id reads as 0.
            int id = data.getInt(KEY_CALL_ID);
            performPhoneAction(actionCode, id);
        }
    };
    
    /**
     * Hands the request to the handler instead of acting inline, so the call returns before the
     * action runs; it can also be called in-process.
     */
    public void performPhoneAction(int code, int id) {
        Message m = Message.obtain();
        m.what    = code;
        m.arg1    = id;
        mUIHandler.sendMessage(m);
    }
}
