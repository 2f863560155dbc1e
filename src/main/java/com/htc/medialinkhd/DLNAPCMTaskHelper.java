/*
 * Reads DLNA mirror-renderer state from the "dlna" content provider and relays "onDMRMirrorOn"
 * broadcasts to a registered OnDMRMirrorListener. The static getters query the provider through
 * ContentResolver.getType, using the returned string as data rather than as a MIME type. The
 * instance acts as its own BroadcastReceiver. registerDMRMirrorOutputCallback registers it,
 * onReceive stores the renderer ID, name and filter type from the extras, and
 * unregisterDMRMirrorOutputCallback undoes the registration.
 */
package com.htc.medialinkhd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Both registering and unregistering require a non-null context and listener, so the two calls
 * stay paired.
 */
class DLNAPCMTaskHelper extends BroadcastReceiver {
	private static final String TAG = "DLNAPCMTaskHelper";

	/**
	 * Extras key whose value names the event carried by a state broadcast; only "onDMRMirrorOn" is
	 * handled.
	 */
	private static final String PCM_STATE ="pcm_task_state";
	private static final String PCM_TASK_STATE_RECEIVER_IDENTIFIER ="com.htc.dlna.pcm.task.state";
	private static final String PCM_TASK_REQUEST_RECEIVER_IDENTIFIER = "com.htc.dlna.pcm.task.request";
	private static final String PCM_TASK_REQUEST = "pcm_task_request";
	
	public interface OnDMRMirrorListener{
		public void onDMRMirrorOn(String rendererID, String rendererName, int filtertype);
	}
	
	private Context mContext = null;
	private OnDMRMirrorListener mDMRMirrorListener = null;
	
	private String mPCMMirrorOnRendrerID;
	private String mPCMMirrorOnRendererName;
	private int mPCMMirrorOnRendererFilterType;
	
	public DLNAPCMTaskHelper(Context context){
		mContext = context;
	}

	/**
	 * Filter types are bit masks, and support means at least one shared bit. For example, aim 2
	 * and source 6 give 2 & 6 = 2, which is true. Aim 1 and source 6 give 0, which is false.
	 */
	public static boolean compareFilterTypeSupport(int aimint, int sourceint) {
		if(((aimint&sourceint)>0)){
			return true;
		}else{
			return false;
		}
	}
	
	public static String getDMRMirrorOnRendererID(Context context){
		String currentRenderer=null;
		
		if(context!=null && context.getContentResolver()!=null){
			Uri uri = Uri.parse("content://dlna/dmr_func_get_pcm_renderer");
			currentRenderer = context.getContentResolver().getType(uri);
			android.util.Log.d(TAG, "getPCMOutputRenderer(), currentRenderer: "+ currentRenderer);
			
			// An empty reply from the provider is normalised to null, so callers only need to
			// check for null.
			if(TextUtils.isEmpty(currentRenderer))
				currentRenderer=null;

		}
		
		return currentRenderer;
	}
	
	/**
	 * The provider reply is expected as "<rendererID> <filterType>". For example, "abc 6" with
	 * filterType 2 returns "abc", while filterType 1 returns null. A reply with no second token
	 * also returns null.
	 */
	public static String getDMRMirrorRendererID(Context context, int filterType){
		String currentRenderer=null;
		
		if(context!=null && context.getContentResolver()!=null){
			Uri uri = Uri.parse("content://dlna/dmr_func_get_pcm_renderer_id_filtertype");
			String ret = context.getContentResolver().getType(uri);
			if(!TextUtils.isEmpty(ret)){
				String[] strs = ret.split(" ");
				
				if(strs!=null && strs.length>0){
					currentRenderer=strs[0];
					android.util.Log.d(TAG, "getDMRMirrorRendererID(), currentRenderer: "+ strs[0]);
					
					if(strs.length>1){
						// The second token must be a decimal integer; otherwise parseInt throws.
						int tFilterTypeRet=Integer.parseInt(strs[1]);
						android.util.Log.d(TAG, "getDMRMirrorRendererID(), tFilterTypeRet: "+ tFilterTypeRet);
						
						if(compareFilterTypeSupport(filterType,tFilterTypeRet)){
							
						}else{
							currentRenderer=null;
							android.util.Log.d(TAG, "getDMRMirrorRendererID(), the choosed filterType is not support "+filterType);
						}
					}else{
						currentRenderer=null;
						android.util.Log.w(TAG, "getDMRMirrorRendererID(), DLNA provider don't have filter type info ");
					}
				}
			}
		}
		
		return currentRenderer;
	}
	
	/**
	 * Unlike the other getters, an empty reply is returned as is, not turned into null.
	 */
	public static String getDMRMirrorState(Context context){
		String state=null;
		
		if(context!=null && context.getContentResolver()!=null){
			Uri uri = Uri.parse("content://dlna/dmr_func_get_dmr_mirror_state");
			state = context.getContentResolver().getType(uri);
			android.util.Log.d(TAG, "getDMRMirrorOnRendererID(), ret: "+state);

		}
		return state;
	}

	private int getFilterType() {
		return mPCMMirrorOnRendererFilterType;
	}

	private String getMirrorOnRendererID() {
		return mPCMMirrorOnRendrerID;
	}
	
	public void onReceive(Context context, Intent intent) {
		if(intent!=null && intent.getExtras()!=null){
			String actionName=intent.getExtras().getString(PCM_STATE);
			if(!TextUtils.isEmpty(actionName)){
				if(actionName.equals("onDMRMirrorOn")){
					mPCMMirrorOnRendrerID=intent.getExtras().getString("rendererID");
					mPCMMirrorOnRendererName=intent.getExtras().getString("rendererName");
					// A missing "filtertype" extra is stored as -1.
					mPCMMirrorOnRendererFilterType=intent.getExtras().getInt("filtertype",-1);
					// Only notify when the provider also reports a mirror renderer
					boolean hasMirrorRenderer = !TextUtils.isEmpty(getDMRMirrorOnRendererID(context));
					if(mDMRMirrorListener!=null && hasMirrorRenderer){
						mDMRMirrorListener.onDMRMirrorOn(mPCMMirrorOnRendrerID, mPCMMirrorOnRendererName, mPCMMirrorOnRendererFilterType);
					}else{
						android.util.Log.w(TAG, "onReceive MirrorOn intent, but sDMRMirrorRenderer exist:"+hasMirrorRenderer);
					}
				}
			}
		}
	}
	
	public void registerDMRMirrorOutputCallback(OnDMRMirrorListener listener){
		android.util.Log.d(TAG,"registerDMRMirrorOutputCallback");
		if(mContext!=null && listener!=null){
			IntentFilter pcmFilter = new IntentFilter(PCM_TASK_STATE_RECEIVER_IDENTIFIER);
			// Only broadcasters holding the "com.htc.permission.APP_MEDIA" permission can reach
			// this receiver.
			mContext.registerReceiver(this, pcmFilter, 
					"com.htc.permission.APP_MEDIA", null);
		}
		// Set even when the listener is null, in which case nothing was registered and unregister
		// later skips unregisterReceiver.
		mDMRMirrorListener = listener;
	}
	
	public void unregisterDMRMirrorOutputCallback(){
		android.util.Log.d(TAG,"unRegisterDMRMirrorOutputCallback");
		if(mContext!=null && mDMRMirrorListener!=null){
			mContext.unregisterReceiver(this);
		}
		mDMRMirrorListener = null;
	}
}
