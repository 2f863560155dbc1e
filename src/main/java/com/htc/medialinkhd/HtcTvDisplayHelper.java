/*
 * Merges wireless-display dongle and mirror events and DLNA PCM mirror events into a single
 * HtcTvDisplayListener. When the constructor gets a listener, it registers two broadcast
 * receivers, a WirelessDisplayHelper with MirrorChangeListener, and a DLNAPCMTaskHelper. Each of
 * these translates its events into listener calls. release tears all of this down and must be
 * called to end the registrations. The static methods are stateless pass-throughs to
 * WirelessDisplayHelper and DLNAPCMTaskHelper.
 */
package com.htc.medialinkhd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.htc.service.DongleInfo;

public class HtcTvDisplayHelper {
	
	private static final String LOG_TAG = "WirelessDisplayHelper";
	private static final String INTENT_WIRELESS_DISPLAY_MIRROR_RESULT = "com.htc.intent.action.WIRELESS_DISPLAY_MIRROR_RESULT";
	
	private Context mContext = null;
	private HtcTvDisplayListener mTvDisplayListener = null;
	private DongleListBroadcastReceiver mDongleListReceiver = null;
	private DongleConfigBroadcastReceiver mDongleConfigReceiver = null;
	
	private WirelessDisplayHelper mWDHelper = null;
	private WirelessDisplayHelper.WirelessDisplayListener mWDListener = null;
	public static final int MIRROR_MODE_DISABLED = 1;
	public static final int MIRROR_MODE_ENABLED = 3;
	public static final int MIRROR_MODE_PAUSE = 7;

	/**
	 * With a null listener nothing is registered and mWDHelper stays null, so getMirrorModeState
	 * reports MIRROR_MODE_DISABLED.
	 */
	public HtcTvDisplayHelper(Context context, HtcTvDisplayListener listener){
		Log.d(LOG_TAG, "[HtcTvDisplayHelper]");
		mContext = context;
		mTvDisplayListener =listener;
		if( null != mTvDisplayListener ){
			Log.d(LOG_TAG, "[HtcTvDisplayHelper][registerReceivever]");
			registerDongleListReceivever();
			registerDongleConfigReceivever();
			mWDListener = new MirrorChangeListener();
			mWDHelper = new WirelessDisplayHelper(mContext, mWDListener);
			mDLNAPCMTaskHelper = new DLNAPCMTaskHelper(mContext);
			if(mDLNAPCMTaskHelper!=null){
				// mDMRMirrorOutputListener is a field initializer, which runs before the
				// constructor body, so it is already non-null here.
				mDLNAPCMTaskHelper.registerDMRMirrorOutputCallback(mDMRMirrorOutputListener);
			}
		}
	}
	
	public final static String getDMRMirrorRendererID(Context context, int filterType){
		return DLNAPCMTaskHelper.getDMRMirrorRendererID(context, filterType);
	}
	
	static final int RET_DMR = 10001;

	private DLNAPCMTaskHelper mDLNAPCMTaskHelper;

	/**
	 * Forwards PCM mirror-on events to the TV listener, dropping any event without a renderer ID.
	 */
	private DLNAPCMTaskHelper.OnDMRMirrorListener mDMRMirrorOutputListener = new DLNAPCMTaskHelper.OnDMRMirrorListener() {
		@Override
		public void onDMRMirrorOn(String rendererID, String rendererName, int filtertype) {
			Log.d(LOG_TAG, "[onDMRMirrorOn] , rendererID:"+rendererID+" rendererName:"+rendererName+" filtertype:"+filtertype);
		    if (null == mTvDisplayListener) {
		        return;
		    }
			if(rendererID!=null){
			    mTvDisplayListener.onDMRReadyToPlay(rendererID, rendererName, filtertype);				    				
			} else {
                Log.e(LOG_TAG, "[onDMRMirrorOn]. Don't get rendererID, so don't call back");
			}
		}
	};
	
	/**
	 * No-op base class for callers, who override only the events they care about.
	 */
	public static class HtcTvDisplayListener {
		public void onReadyDongleFound(){
			
		}
		
		public void onNoReadyDongle(){

		}
		
		public void onTvOn(){
			
		}
		
		public void onTvOff(){

		}

		public void onTvReadyToPlay(){
			
		}
		
		public void onNoTvToPlay(){
			
		}
		
		public void onNoDMRToPlay(){
			
		}
		
		public void onDMRReadyToPlay(String rendererID, String rendererName, int filterType){
			
		}

		public void onMirrorModeStateChanged(int WDState){
			
		}
	}
	
	private class MirrorChangeListener implements WirelessDisplayHelper.WirelessDisplayListener {
        /**
         * true maps to onTvOn and false maps to onTvOff.
         */
        public void onMirrorStatusChange(boolean state, long timeToComplete) {
    		if(null == mTvDisplayListener){
    			return;
    		}
    		if(state){
    			mTvDisplayListener.onTvOn();
    		}else{
    			mTvDisplayListener.onTvOff();
    		}
        }
        
        public void onMirrorStateChange(int mirrorState){
        	if(null == mTvDisplayListener){
        		return;
        	}
        	
        	// Only state 3, which has the same value as MIRROR_MODE_ENABLED, triggers
        	// onTvReadyToPlay; other states are ignored here.
        	if(mirrorState == 3){
    			Log.d(LOG_TAG, "[MirrorChangeListener][onMirrorStateChange] mirrorState:"+mirrorState);
        		mTvDisplayListener.onTvReadyToPlay();
        	}
        }

		public void onMirrorStatusChange(int mirrorState) {
			// Reading the field once into a local keeps a concurrent release, which nulls the
			// field, from striking between the check and the call.
			HtcTvDisplayListener listener = mTvDisplayListener;
			if (null == listener) {
				Log.d(LOG_TAG, "[MirrorChangeListener][onMirrorStatusChange] mirrorState:" + mirrorState
						+ ", but mTvDisplayListener == null.");
				return;
			}

			Log.d(LOG_TAG, "[MirrorChangeListener][onMirrorStatusChange] mirrorState:" + mirrorState);
			listener.onMirrorModeStateChanged(mirrorState);
		}
	};
	
	final void registerDongleListReceivever(){
		mDongleListReceiver = new DongleListBroadcastReceiver();
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.htc.MIRROR_DONGLE_LIST_CHANGED");
    	mContext.registerReceiver(mDongleListReceiver, filter, "com.htc.permission.APP_MEDIA", null);
	}
	
	private class DongleListBroadcastReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			Log.d(LOG_TAG, "DongleListBroadcastReceiver");
			HtcTvDisplayListener listener = mTvDisplayListener;
			if(null == listener){
				return;
			}
			// The dongle list is queried again instead of being read from the intent, so the
			// result reflects the current state.
			if(WirelessDisplayHelper.getReadyDongle(mContext) != null){
				listener.onReadyDongleFound();
			}else{
				listener.onNoReadyDongle();
			}
		}
	}
	
	/**
	 * unregisterReceiver needs mContext, so it runs before mContext is cleared. Because the
	 * receiver fields are nulled, a second release does nothing.
	 */
	public void release(){
		if(mWDHelper != null){
			mWDHelper.release();
		}
		if(mDLNAPCMTaskHelper != null){
			mDLNAPCMTaskHelper.unregisterDMRMirrorOutputCallback();
		}
		mDLNAPCMTaskHelper = null;
		mWDHelper = null;
		mTvDisplayListener = null;
		unregisterReceiver();
		mContext = null;
	}
	
	final void unregisterReceiver(){
		if(mDongleListReceiver != null){
			mContext.unregisterReceiver(mDongleListReceiver);
			mDongleListReceiver = null;
		}
		if(mDongleConfigReceiver != null){
			mContext.unregisterReceiver(mDongleConfigReceiver);
			mDongleConfigReceiver = null;
		}
	}
	
	final void registerDongleConfigReceivever(){
		mDongleConfigReceiver = new DongleConfigBroadcastReceiver();
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(INTENT_WIRELESS_DISPLAY_MIRROR_RESULT);
    	mContext.registerReceiver(mDongleConfigReceiver,filter, "com.htc.permission.APP_MEDIA", null);
	}
	
	private class DongleConfigBroadcastReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			Log.d(LOG_TAG, "DongleConfigBroadcastReceiver");
			HtcTvDisplayListener listener = mTvDisplayListener;
			if(null == listener){
				return;
			}else{
				// Any RESULT other than "SUCCESS" is treated as failure; the extra is expected to
				// be present, since equals is called on it.
				if( intent.getStringExtra("RESULT").equals("SUCCESS") ){
					Log.d(LOG_TAG, "DongleConfig SUCCESS");
					listener.onTvReadyToPlay();
				}else{
					Log.d(LOG_TAG, "DongleConfig FAIL");
					listener.onNoTvToPlay();
				}
			}
		}
	}
	
	/**
	 * Differs from isReadyDongleNearBy only in passing false to getReadyDongle.
	 */
	public static final boolean isAnyDongleNearBy(Context context){
		boolean bret = false;
		DongleInfo info = WirelessDisplayHelper.getReadyDongle(context, false);
		if(info!=null){
			bret = true;
		}
		return bret;
	}
	
	public static final boolean isReadyDongleNearBy(Context context){
		boolean bret = false;
		DongleInfo info = WirelessDisplayHelper.getReadyDongle(context, true);
		if(info!=null){
			bret = true;
		}
		return bret;
	}
	
	public static final void turnOffTv(Context context){
		WirelessDisplayHelper.stopMirror(context);
	}

	public static final boolean turnOnTv(Context context){
		Log.d(LOG_TAG, "[HtcTvDisplayHelper][turnOnTv]");
		return WirelessDisplayHelper.startMirror(context);
	}
	
	public static final boolean isTvOn(Context context){
		Log.d(LOG_TAG, "[HtcTvDisplayHelper][isTvOn]");
		return WirelessDisplayHelper.isInMirrorMode(context);
	}
	
	public static final boolean setDLNAPreloadFlag(Context context,boolean isPreload){
		return WirelessDisplayHelper.setDLNAPreloadFlag(context, isPreload);
	}
	
	/**
	 * Returns the same value as isTvOn.
	 */
	public static final boolean shouldPlayOnTv(Context context){
		Log.d(LOG_TAG, "[HtcTvDisplayHelper][shouldPlayOnTv]");
		return WirelessDisplayHelper.isInMirrorMode(context);
	}

	public int getMirrorModeState() {
		if (mWDHelper != null) {
			final int state = mWDHelper.getMirrorModeState();
			Log.d(LOG_TAG, "[HtcTvDisplayHelper][getMirrorModeState] state:" + state);
			return state;
		} else {
			Log.d(LOG_TAG, "[HtcTvDisplayHelper][getMirrorModeState] mWDHelper == null, return MIRROR_MODE_DISABLED");
			// Without a helper, either because no listener was given or after release, this
			// reports disabled.
			return MIRROR_MODE_DISABLED;
		}
	}
}
