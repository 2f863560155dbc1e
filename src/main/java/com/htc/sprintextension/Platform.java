/*
 * Runs a fixed sequence that ends in a device reboot. scRTN sends a first command to the DM agent
 * on a worker thread. Only if telephony reports in-service does it then wait for the enter_lpm
 * broadcast. It then sends a second command, pauses and reboots. Each wait is a timed wait/notify
 * pair on its own lock object, so a hung step delays the sequence rather than stopping it: the
 * worst case is 5 + 20 + 5 + 3 = 33 seconds before reboot. The whole sequence runs under
 * mSuspendLock_set, so concurrent calls on one instance run one after another.
 */
package com.htc.sprintextension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.telephony.ServiceState;
import android.util.Log;

import com.htc.telephony.HtcTelephonyManager;
import com.evdaro.internal.dm.DMAgentConnector;

public class Platform {
	private static final String TAG = "com.htc.sprintextension.Platform";
    
    private Context mContext;
    private BroadcastReceiver lpmReceiver;
    private IntentFilter lpmFilter;
    private Object mSuspendLock_set= new Object();
    private Object mSuspendLock_lpm= new Object();
    private Object mSuspendLock_cmd1= new Object();
    private Object mSuspendLock_cmd2= new Object();
    

    public Platform(Context context) {
    	mContext = context;
    }
    
    private void reboot() {
        Log.v(TAG, "reboot");
        PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        // PowerManager.reboot needs the caller to hold the REBOOT permission; the reason string is
        // handed to the platform as it stands.
        pm.reboot("oem-13");
    }
   
    /**
     * Opens a new connection for each command and closes it in finally, even when sending fails.
     * An exception from open or send leaves result as the empty string, so callers see that string
     * rather than an error.
     */
    private String sendCmdViaDMAgent(String cmd) {
    String result="";
    Log.d(TAG, "send " + cmd); 
	DMAgentConnector mDMAgent = new DMAgentConnector(":IDOMADM");
	if(mDMAgent != null){
	    try {			
			mDMAgent.openConnection();	
			result=mDMAgent.sendCommand(cmd);
			Log.d(TAG, "get return " + result);
	    }catch (Exception e) {
	    } finally {
		if(mDMAgent != null){
		    try{					
				mDMAgent.closeConnection();
			 }catch(Exception e){
				Log.w(TAG, "close Connection fail");
			 }
		}
	    }
	}
	
	return result;			
	
    }

    public void scRTN() {
    	
    	Log.d(TAG,"in scRTN");
        synchronized (mSuspendLock_set) {
		try{
		
			Thread sendCmd1 = new Thread(){
                        	public void run(){
	                                	try{
		                                	sendCmdViaDMAgent("C8290100");
		                                }catch(Exception e){
	                                   		Log.d(TAG, "sendViaDMAgent fail" + e);
				        	}
			        	synchronized (mSuspendLock_cmd1){
						mSuspendLock_cmd1.notifyAll();
				        	
			        	}
                        	}

	                };
			// The worker is started while this thread holds mSuspendLock_cmd1. The worker's
			// notifyAll needs the same lock, which it can only get once wait releases it, so the
			// wakeup cannot fire before this thread is waiting. After 5000 ms the sequence goes on
			// whether or not the command finished.
			synchronized(mSuspendLock_cmd1) {
				sendCmd1.start();
			try{
		    		mSuspendLock_cmd1.wait(5000);
			}catch(InterruptedException e){
				Log.d(TAG, "wait><");
	    	  	    	e.printStackTrace();
			}
		
		
			int state=HtcTelephonyManager.getDefault().getServiceState();
			Log.d(TAG,"service state: "+state);
			// In any other service state the broadcast wait is skipped, and the second command
			// follows straight after the first.
			if(state==ServiceState.STATE_IN_SERVICE){
				Log.d(TAG,"in state");
                        	lpmReceiver = new BroadcastReceiver(){
					@Override
					public void onReceive(Context context, Intent intent){
					Log.d(TAG,"receive lpm intent");
					synchronized(mSuspendLock_lpm){
			
							Log.d(TAG,"notify lpm lock");
							mSuspendLock_lpm.notifyAll();
					}				
					}
                        	};
				lpmFilter = new IntentFilter();
				lpmFilter.addAction("com.android.internal.telephony.enter_lpm");
				mContext.registerReceiver(lpmReceiver,lpmFilter);
			
				// Returns on the receiver's notifyAll or after 20000 ms, whichever comes first;
				// the receiver is unregistered right after in both cases.
				synchronized(mSuspendLock_lpm){
					try{
						mSuspendLock_lpm.wait(20000);
				
					}catch(InterruptedException e){
						Log.d(TAG, "wait");
    	  	    				e.printStackTrace();
					}
				}

				mContext.unregisterReceiver(lpmReceiver);
			}
			Log.d(TAG,"send scrtn and reboot");
			Thread sendCmd2 = new Thread(){
                                public void run(){
                                        try{
                                                sendCmdViaDMAgent("C8C912");
                                        }catch(Exception e){
                                                Log.d(TAG, "sendViaDMAgent fail" + e);
                                        }
                                        synchronized (mSuspendLock_cmd2){
                                                mSuspendLock_cmd2.notifyAll();
                                        }
                                }

                        };
                        // Same start-inside-the-lock pattern as the first command, again capped at
                        // 5000 ms, followed by a fixed 3 second pause before reboot.
                        synchronized(mSuspendLock_cmd2) {
                                sendCmd2.start();
                        try{
                                mSuspendLock_cmd2.wait(5000);
                        }catch(InterruptedException e){
                                Log.d(TAG, "wait><");
                                e.printStackTrace();
                        }
                        }
			Thread.sleep(3000);
			reboot();
			}
		}catch(Exception e){
			Log.d(TAG, "sendViaDMAgent fail" + e);
		
		}finally {
			// Runs whether the sequence reached reboot or threw, waking any thread waiting on
			// mSuspendLock_set.
			mSuspendLock_set.notifyAll();
		}
	}
  
  }
}
