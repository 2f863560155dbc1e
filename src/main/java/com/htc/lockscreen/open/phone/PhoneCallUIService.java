/*
 * Abstract service that lets an app publish call UI state to the lock screen and receive the
 * user's call actions back. The static methods broadcast a PhoneState inside an intent that only
 * holders of a permission may receive, and endPhoneUI sends the same intent without state. When
 * bound, the service returns a RemoteServiceWrapper whose performAction posts the action id and
 * call id to a Handler. The Handler turns the numeric id into an action string and calls the
 * subclass's abstract performAction. PhoneCallUIState is a facade whose calls all go to an inner
 * PhoneState, which is what gets parceled.
 */
package com.htc.lockscreen.open.phone;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.htc.lockscreen.idlescreen.remote.RemoteServiceWrapper;
import com.htc.lockscreen.telephony.PhoneState;

@Deprecated
public abstract class PhoneCallUIService extends Service {
    final static public String ACTION_UNKNOWN = "unknow";
    final static public String ACTION_ANSWER_CALL = "answer_call";
    final static public String ACTION_REJECT_CALL = "reject_call";
    final static public String ACTION_SILENT_CALL = "silent_call";
    final static public String ACTION_SEND_MESSAGE_TO_CALL = "sendmsg_reject_call";
    
    private static final String HTC_PERMISSION_APP_DEFAULT = "com.htc.permission.APP_DEFAULT";
    
    /**
     * Binder calls come in on binder threads; posting through this Handler, created with the
     * service on its own thread, makes performAction run on that thread instead.
     */
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            int callId = msg.arg1;
            String action = ACTION_UNKNOWN;
            // Ids 1 to 4 map to answer, reject, silent and send-message; any other id, e.g. 7,
            // leaves ACTION_UNKNOWN and the subclass is still called with it. The info bundle is
            // always null on this path.
            switch (what) {
                case 1:
                    action = ACTION_ANSWER_CALL;
                    break;
                case 2:
                    action = ACTION_REJECT_CALL;
                    break;
                case 3: 
                    action = ACTION_SILENT_CALL;
                    break;
                case 4:
                    action = ACTION_SEND_MESSAGE_TO_CALL;
                    break;
            }
            performAction(action,callId,null);
        }
        
    }; 
    
    /**
     * Only performAction carries data in; the getters always return null or 0.
     */
    private final IBinder mPublicBinder = new RemoteServiceWrapper(){
        @Override
        public Bundle[] getData(int id, Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public int getInt(int id) throws RemoteException {
            return 0;
        }

        @Override
        public String getString(int id) throws RemoteException {
            return null;
        }

        @Override
        public void performAction(int id, Bundle argument) throws RemoteException {
            // If the bundle has no "call_id" key, getInt yields 0, so the action is sent for call
            // id 0.
            int callId = argument.getInt("call_id");
            Message msg = Message.obtain();
            msg.what = id;
            msg.arg1 = callId;
            mUIHandler.sendMessage(msg);
        }
    };
    public abstract void performAction(String action, int callId, Bundle info);
    
    /**
     * Every getter and setter here goes straight to mPhoneState, so the values set are exactly
     * what updatePhoneUI parcels into the broadcast.
     */
    public static class PhoneCallUIState {
        /** call state */
        public final static int CALL_STATE_IDLE = TelephonyManager.CALL_STATE_IDLE;
        /** phone is ringing */
        public final static int CALL_STATE_RING = TelephonyManager.CALL_STATE_RINGING;
        /** status offhook */
        public final static int CALL_STATE_OFFHOOK = TelephonyManager.CALL_STATE_OFFHOOK;

        /** call flag */
        public final static int FLAG_SILENT = 0x01;
        public final static int FLAG_SENDMSG = 0x02; 
        
        /** call style */
        public final static int CALL_STYLE_NORMAL = 0x0;
        public final static int CALL_STYLE_VIDEO = 0x01;         
       
        private final PhoneState mPhoneState;
        
        /**
         * This constructor leaves the package name empty; only the Context constructor fills it.
         */
        public PhoneCallUIState(int callState, String opName, String callType,
                Bitmap callPhoto, String name, String displayNumber, String location,
                String hint, String sNSStatus, Bitmap sNSIcon, String eventDesp,
                Bitmap eventIcon) {
            
            mPhoneState = new PhoneState(callState, opName, callType, 
                    callPhoto, name, displayNumber, location, hint, sNSStatus, sNSIcon, eventDesp, eventIcon);
        }
        
        /**
         * Stores the caller's package name in the wrapped state; all other fields keep their
         * defaults.
         */
        public PhoneCallUIState(Context context) {
            mPhoneState = new PhoneState(context);
        }
        
        public void setId(int id) {
            mPhoneState.setId(id);
        }
        
        public int getId() {
            return mPhoneState.getId();
        }

        public String getPackageName() {
            return mPhoneState.getPackageName();
        }
        
        /** Get birthday info */
        public String getBirthdayInfo() {
            return mPhoneState.getBirthdayInfo();
        }
        
        /** Get call state*/
        public int getCallState() {
            return mPhoneState.getCallState();
        }
            
        /** Get caller photo */
        public Bitmap getPhoto() {
            return mPhoneState.getPhoto();
        }
        
        /** Get caller name */
        public String getName() {
            return mPhoneState.getName();
        }
        
        public String getDisplayNumber() {
            return mPhoneState.getDisplayNumber();
        }
            
        /** Get location */
        public String getLocation() {
            return mPhoneState.getLocation();
        }
            
            
        /** Get social networking status */
        public String getSocailState() {
            return mPhoneState.getSocailState();
        }
            
        /** Get social networking logo */
        public Bitmap getSocialIcon() {
            return mPhoneState.getSocialIcon();
        }
            
        /** Get call flag */
        public int getFlag() {
            return mPhoneState.getFlag();
        }
            
        public void setCallState(int callState) {
            mPhoneState.setCallState(callState);
        }
            
        public void setPhoto(Bitmap photo) {
            mPhoneState.setPhoto(photo);
        }
            
        public void setName(String name) {
            mPhoneState.setName(name);
        }
            
        public void setLocation(String location) {
            mPhoneState.setLocation(location);
        }
            
        public void setSocailState(String state) {
            mPhoneState.setSocailState(state);
        }
            
        public void setSocialIcon(Bitmap icon) {
            mPhoneState.setSocialIcon(icon);
        }
            
        public void setFlag(int flag) {
            mPhoneState.setFlag(flag);
        }
        
        public void setDisplayNumber(String displayNumber) {
            mPhoneState.setDisplayNumber(displayNumber);
        }
        
        public void setTaskName(String taskName){
            mPhoneState.setTaskName(taskName);
        }
        
        public String getTaskName(){
            return mPhoneState.getTaskName();
        }
        
        public void setDueDate(String dueDate) {
            mPhoneState.setDueDate(dueDate);
        }
        
        public String getDueDate(){
            return mPhoneState.getDueDate();
        }
        
        public void setBirthdayInfo(String info) {
            mPhoneState.setBirthdayInfo(info);
        }
        
        public void setPhoneComponent(String packageName, String className){
            mPhoneState.setPhoneComponent(packageName, className);
        }
        
        public ComponentName getPhoneComponent(){
            return mPhoneState.getPhoneComponent();
        }
        
        public Bundle getExtra(){
            return mPhoneState.getExtra();
        }
    }
    
    @Override
    public final IBinder onBind(Intent intent) {
        return mPublicBinder;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    
    /**
     * Starting and updating send the same broadcast; there is no separate start message.
     */
    public static void startPhoneUI(Context context, PhoneCallUIState phoneState) {
        updatePhoneUI(context, phoneState);
    }
    
    public static void endPhoneUI(Context context, int callId) {
        // Same action as updatePhoneUI, but withPhoneState false tells the receiver that no
        // PhoneState extra follows.
        Intent intent = new Intent("com.htc.lockscreen.phone.update_phoneState");
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("call_id", callId);
        intent.putExtra("withPhoneState", false);
        context.sendBroadcast(intent, HTC_PERMISSION_APP_DEFAULT);
    }
    
    public static void endPhoneUI(Context context) {
        // Uses call id 0, which is also the id a PhoneState has before setId is called.
        endPhoneUI(context, 0);
    }
    
    public static void updatePhoneUI(Context context, PhoneCallUIState phoneState) {
        // A null state sends nothing, so no broadcast goes out.
        if (phoneState == null) {
            return;
        }
        
        Intent intent = new Intent("com.htc.lockscreen.phone.update_phoneState");
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("call_id", phoneState.getId());
        intent.putExtra("withPhoneState", true);
        // PhoneState is Parcelable, so this extra is written with its writeToParcel and read back
        // through its CREATOR.
        intent.putExtra("phoneState", phoneState.mPhoneState);
        
        context.sendBroadcast(intent, HTC_PERMISSION_APP_DEFAULT);
    }
}
