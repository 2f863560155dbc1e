package com.htc.videowidget.videoDMC;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.medialinkhd.HtcDLNARendererStatusListener;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.medialinkhd.HtcTvDisplayHelper;
import com.htc.videowidget.videoview.utilities.LOG;

/**
 * Fragment that tracks DLNA service, renderer and mirror state from listener callbacks and pushes
 * the current data source once a renderer connects.
 */
public class DMCFgm extends Fragment implements IHtcDMCAPI
{
	/**
	 * These fields are volatile because listener callbacks write them and other code reads them.
	 */
	private volatile int mDLNAManagerState;

	private volatile boolean mbDataSourceIsReadyForSet = false; //Check setDLNADataSource is ready to use or not.
	private volatile boolean mbDataSourceIsSetOrTheSame = false; // Check if data source is set or the same
	private HtcDLNAServiceManager mDLNAManager = null;
	private DLNAPushMediaInfo mDlnaPushMediaInfo;
	private int miCurrentType = 0;
	private String msFilePath;
	private String msServerID;
	private String msContentID;
	private String msContainerID;
	private UIHandler mUIHandler;
	private volatile String msRendererName;
	private volatile boolean mbRefreshRendererList = false; //Whether a renderer list refresh was requested.
	boolean mbIsInMirrorMode;
	private volatile boolean mbRendererIsMirrorMediaLinkHD;

	private String msRendererID;
	
	private volatile boolean mbDLNAServiceConnected = false;
	private volatile boolean mbDLNAManagerHasReleased;
	private int mErrorCode;
	private String msErrorReason;
	
	
	/**
	 * Keeps the current play speed as an index into parallel tables, where index 2 is normal
	 * speed. Each step moves only to a speed the renderer reports as supported and otherwise falls
	 * back to normal.
	 */
	class PlaySpeedHelper{
		private String TAG = "PlaySpeedHelper";
		private int curIndex;
		private final int SPEED_NORMAL = 1000;
        private final int SPEED_FAST_FORWARD = 1100;
        private final int SPEED_SLOW_FORWARD = 1110;
        private final int SPEED_FAST_BACKWARD = 1120;
        private final int SPEED_SLOW_BACKWARD = 1130;
        
    private int defaultIndex = 2;
    private int[] PlaySpeed = {SPEED_FAST_BACKWARD, SPEED_SLOW_BACKWARD, SPEED_NORMAL, SPEED_SLOW_FORWARD, SPEED_FAST_FORWARD};
    private String[]PlaySpeedString = {"Fast Rewind", "Slow Rewind", "normal", "Slow Forward", "Fast Forward"};
    private int[]PlaySpeedIcon = {-2, -1, 0, 1, 2};
    private String[] PlaySpeedResult = {"-2", "-1/2", "1", "1/2", "2"};
    
    public PlaySpeedHelper(){
        curIndex = defaultIndex;
    }
    
    /**
     * Returns index if it is supported, or normal (2) if not.
     */
    private int checkIndex(int index){
    	if(isSupport(index))
            return index;
        
        return defaultIndex;
            }
    
    private boolean checkSupport(Context context, int index){
    	if(context == null)
            return false;
        
        if(index > PlaySpeed.length-1)
            return false;
        
        int sp = PlaySpeed[index];
        
        if(index > PlaySpeedResult.length -1)
            return false;
        
        String result = PlaySpeedResult[index];
        
        if(result == null)
            return false;
        
        boolean support = false;
        
        // Support is decided by the DLNA provider: the type it reports for this speed must equal
        // the expected ratio string. For index 3 the query carries cookie=1000 and
        // playSpeedIndex=1110, and support holds only if the answer is exactly "1/2". A null
        // resolver or null answer counts as unsupported.
        Uri query_uri = Uri.parse(String.format("content://dlna/dmr_func_playspeed_list?cookie=%d&playSpeedIndex=%d", SPEED_NORMAL, sp));
        ContentResolver cr = context.getContentResolver();
        
        if(cr != null){
            String cursorContent = cr.getType(query_uri);
            
            if(cursorContent != null){
                support = cursorContent.equals(result);
                LOG.I(TAG, "checkSupport("+index+") = ?("+result+"=="+cursorContent+") = "+support);
            }
        }
        
        return support;
    }
    /**
     * Check Support PlaySpeed by Index.
     * @param index : speed index.
     * @return boolean
     */
    private boolean isSupport(int index){
    	if(index < 0)
            return false;
        
        if(index < 0)
            return false;
        
        if(index >= PlaySpeed.length)
            return false;
        
        // getActivity() is null while the fragment is detached, so every speed then reads as
        // unsupported and the step methods settle on normal.
        Context context = getActivity();
        return checkSupport(context, index);
    }
    
    /**
     * get current speed index.
     * @return int : speed index.
     */
    public int getCurrentIndex(){
    	LOG.I(TAG, "getCurrentIndex() = " + curIndex);
        return curIndex;
    }
    /**
     * translate index to icon index.
     * @param index : speed index
     * @return icon index. default -> normal
     */
    public int indexToIcon(int index){
    	if(index < 0){
            return PlaySpeedIcon[defaultIndex];
        } else if((index >= 0) && (index < PlaySpeed.length)){
            return PlaySpeedIcon[index];
        } else{
            return PlaySpeedIcon[defaultIndex];
        }
    }

    
    /**
     * Play Speed
     * @param index
     * @return if out of range use Normal instead
     */
    public int indexToSpeed(int index){
    	if(index < 0){
            return PlaySpeed[defaultIndex];
        }else if((index >= 0) && (index < PlaySpeed.length)){
            return PlaySpeed[index];
        } else{
            return PlaySpeed[defaultIndex];
        }
    }
    
    /**
     * Play Speed Name
     * @param index
     * @return if out range use Normal instead
     */
    public String indexToString(int index){
    	if(index < 0){
            return PlaySpeedString[defaultIndex];
        } else if((index >= 0) && (index < PlaySpeed.length)){
            return PlaySpeedString[index];
        } else{
            return PlaySpeedString[defaultIndex];
        }
    }
    
    public boolean isNormalSpeed(){
    		boolean result = curIndex == defaultIndex;
    		LOG.I(TAG, "isNormalSpeed() = "+result);
        return curIndex == defaultIndex;
    }
    
    /**
     * get the Checked Next Index.
     * @return int : speed index.
     */
    public int nextIndex(){
    		// From rewind or normal, forward goes to Slow Forward (3), then Fast Forward (4), then
    		// falls back to normal. From 3 it tries 4. From 4 or any higher index it stays on 4
    		// only while 4 is still supported.
    		if(curIndex < 0){
        
    			curIndex =  checkIndex(0);
        
    			}
    		
    		else if ((curIndex == 0) ||(curIndex == 1) ||(curIndex == defaultIndex))
        //if rewind or normal
    			
    		{
    			if(isSupport(3)){
    				curIndex = 3;
    				}
    				
    			else if(isSupport(4)){
    				curIndex = 4;
    				}
    				
    			else{
    				curIndex = defaultIndex;
    				}
    			}
    		else if(curIndex == 3){
        //if Slow Forward
    			curIndex =  checkIndex(4);
    			}
    		else {
        //others
    			curIndex =  checkIndex(PlaySpeed.length-1);
    			}
        
    	  LOG.I(TAG, "nextIndex() = "+curIndex);
        return curIndex;
    	}
    
    /**
     * get the Checked Previous Index
     * @return int : speed index.
     */
    public int preIndex(){
        // This mirrors nextIndex. From forward or normal it goes to Slow Rewind (1), then Fast
        // Rewind (0), then normal. From 1 or 0 it tries 0, and an index above 4 is pulled back to
        // 4 or normal.
        if(curIndex > PlaySpeed.length-1){
            curIndex =  checkIndex(PlaySpeed.length-1);
        } else {
            if((curIndex == 4) ||(curIndex == 3) ||(curIndex == defaultIndex)){
                if(isSupport(1)){
                    curIndex = 1;
                } else if(isSupport(0)){
                    curIndex = 0;
                } else{
                    curIndex = defaultIndex;
                }
            } else if((curIndex == 1)){
                curIndex = checkIndex(0);
            } else{
                curIndex = checkIndex(0);
            }
        }
        
        LOG.I(TAG, "preIndex() = "+curIndex);
        return curIndex;
    }

    /**
     * Reset index to Default Value.
     */
    public void reset(){
        LOG.I(TAG, "reset()");
        curIndex = defaultIndex;
    }
    }
	
	private class TvListener extends HtcTvDisplayHelper.HtcTvDisplayListener
	{
		

		@Override
		public void onNoReadyDongle() {
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onNoReadyDongle()," );
		}

		@Override
		public void onNoTvToPlay() {
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onNoTvToPlay()," );
		}


		@Override
		public void onReadyDongleFound() {
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onReadyDongleFound()," );
		}

		/**
		 * Turning the TV off leaves mirror mode and also stops treating the mirror device as the
		 * renderer. Turning it on sets only mirror mode.
		 */
		@Override
		public void onTvOff() {
			mbIsInMirrorMode = false;
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onTvOff(), Do Nothing! mirror HTC MediaLink HD removed.");
			
			//Mirror HTC MediaLink HD is no longer the renderer.
			mbRendererIsMirrorMediaLinkHD = false;
		}

		@Override
		public void onTvOn() {
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onTvOn(), Do Nothing!");
			mbIsInMirrorMode = true;
		}

		@Override
		public void onTvReadyToPlay() {
			LOG.D("DMCFgm", "[HtcTvDisplayListener]:onTvReadyToPlay()," );
		}

	}


	private class DLNARendererListener extends HtcDLNARendererStatusListener
	{
		@Override
		public void onConnected(String rendererID, String rendererName){
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[HtcDLNARendererStatusListener] onConnected, RendererID = " + rendererID + ", rendererName = " + rendererName);

			// A blank or null name or ID keeps the previous value instead of overwriting it.
			if(rendererName != null && !rendererName.trim().equals(""))
			{
				msRendererName = rendererName;
			}
			if(rendererID != null && !rendererID.trim().equals(""))
			{
				msRendererID = rendererID;
			}

			mDLNAManagerState = mDLNAManager.getState();
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[HtcDLNARendererStatusListener] onConnected, DLNAManagerState = " + getStateName(mDLNAManagerState));
			
	
			//If data source is not set yet, set it for the current type
			if(!mbDataSourceIsSetOrTheSame)
			{
				if(mDLNAManagerState == 2 || mDLNAManagerState == 1
					|| mDLNAManagerState == 0 || mDLNAManagerState == 6)
				{
					if(LOG.isDebug())
						LOG.D("DMCFgm", "[HtcDLNARendererStatusListener] onConnected, Current Type = " + getCurrentTypeString(miCurrentType));
							if(miCurrentType == 2)
							{
								LOG.D("DMCFgm", "[HtcDLNARendererStatusListener] onConnected, setDLNADataSourceByMediaInfo()");
								
								setDLNADataSourceByMediaInfo(mDlnaPushMediaInfo);
							}else if(miCurrentType == 1){
								LOG.D("DMCFgm", "[HtcDLNARendererStatusListener] onConnected, setDLNADataSource()");
								setDLNADataSource(msFilePath);
							}else if(miCurrentType == 3){
								LOG.D("DMCFgm", "[HtcDLNAControllerStatusListener] onConnected, setDLNADataSourceByDMS()");
								setDLNADataSourceByDMS(msServerID, msContentID, msContainerID);
							}else{
								LOG.W("DMCFgm", "[HtcDLNAControllerStatusListener] onConnected, setDLNADataSource Fail! DataSource is not ready!");
							}
						
				}
			}

			// This runs for every connection, whether or not a source was set.
			requestDLNAStateAndUpdateUI();
		}

		@Override
		public void onRendererAdded(String uniqueId, String rendererName, int rendererType) {
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[RendererListener]:onRendererAdded(), uniqueId = " + uniqueId + 
						", rendererName = " + rendererName + ", rendererType = " + rendererType);
		}

		@Override
		public void onHtcMediaLinkHdRendererAdded(String uniqueId, String rendererName, int rendererType) {
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[RendererListener]:onHtcMediaLinkHdRendererAdded(), uniqueId = " + uniqueId + 
						", rendererName = " + rendererName + ", rendererType = " + rendererType);
		}

		@Override
		public void onRendererRemoved(String uniqueId, int errorId, String errorReason) {
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[RendererListener]:onRendererRemoved(), uniqueId = " + uniqueId + 
				", errorId = " + errorId + ", errorReason = " + errorReason);
		}

		@Override
		public void onRendererThumbnailUpdated(String uniqueId, String filePath) {
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[RendererListener]:onRendererThumbnailUpdated(), uniqueId = " + uniqueId + 
						", filePath = " + filePath);
		}

		@Override
		public void onMirrorRendererConnected(String mirrorRenderId, String renderName) {
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[RendererListener]:onMirrorRendererConnected(), rendererID = " + mirrorRenderId
						+ ", rendererName = " + renderName);

			//If RefreshRenderList was not requested, do nothing.
			if(!mbRefreshRendererList)
			{
				LOG.D("DMCFgm", "[RendererListener]:onMirrorRendererConnected(), Do Nothing! Didn't Ask RefreshRenderList");
				return ;
			}

			// The request flag is cleared before acting, so only the first mirror connection after
			// a refresh request is handled.
			mbRefreshRendererList = false;

			if(renderName != null && renderName.length() > 0)
			{
				msRendererName = renderName;
				requestDLNAStateAndUpdateUI();
				
			}

			//Set this Mirror HTC MediaLink HD as renderer.
			if(mDLNAManager != null)
			{
				LOG.D("DMCFgm", "[RendererListener]:onMirrorRendererConnected(), msRendererID == null, Try to Set This Renderer = " + mirrorRenderId + " of MirrorMode to HtcDLNAManager.");
				// The mirror renderer is set only in manager state 8. The mirror flag is raised
				// only when the setter returns a non-null previous ID.
				if(mDLNAManager.getState() == 8)
				{
					String oldRenderID = setRendererIdToDLNAManager(mirrorRenderId);
					if(oldRenderID != null)
					{
						mbRendererIsMirrorMediaLinkHD = true;
						LOG.D("DMCFgm", "[RendererListener]:onMirrorRendererConnected(), Set Mirror HTC MediaLink HD as Renderer OK!");
					}
				}
				else
				{
					LOG.D("DMCFgm", "[RendererListener]:onMirrorRendererConnected(), mDLNAManager.getState() == " + mDLNAManager.getState());
				}
			}
		}
	}

	private class DLNAStatusListener implements HtcDLNAServiceManager.DLNAServiceStatusListener
	{
		@Override
		public void onServiceConnected() {
			// Returning here leaves mbDLNAServiceConnected false, so without a manager the service
			// never counts as connected.
			if(mDLNAManager == null)
			{
				LOG.I("DMCFgm", "[DLNAServiceStatusListener]: onServiceConnected(), Do Nothing! mDLNAManager is NULL!");
				return ;
			}

			mDLNAManagerState = mDLNAManager.getState();
			if(LOG.isDebug())
				LOG.D("DMCFgm", "[DLNAServiceStatusListener]: onServiceConnected(), mDLNAManager.getState(): " + getStateName(mDLNAManagerState));

			LOG.D("DMCFgm", "[DLNAServiceStatusListener]: onServiceConnected(), mbDLNAServiceConnected = " + "true");
			mbDLNAServiceConnected = true;

			mbDLNAManagerHasReleased = false;

			//If a data source is pending or already set, handle the renderer ID.
			if(mbDataSourceIsReadyForSet || mbDataSourceIsSetOrTheSame)
			{
				LOG.D("DMCFgm", "[DLNAServiceStatusListener]: onServiceConnected(), handleRendererID()");
				if(mbDataSourceIsReadyForSet)
					LOG.D("DMCFgm", "[DLNAServiceStatusListener]: onServiceConnected(), DataSource is Ready and will be Set!");
				// The ready flag is cleared before handleRendererID(), so a pending data source is
				// acted on once per service connection.
				mbDataSourceIsReadyForSet = false;

				handleRendererID();
			}
		}

		@Override
		public void onServiceConnectionError(int errorCode, String errorReason) {
			if(LOG.isDebug())
				LOG.W("DMCFgm", "onServiceConnectionError(errorCode: " + errorCode + ",  errorReason: " + errorReason + "), mDLNAManager state: " + 
						(mDLNAManager.getState()));
			
			mErrorCode = errorCode;
			msErrorReason = errorReason;
			// Any queued message 17 is removed first, so repeated errors leave a single pending
			// one. Code and reason are stored before it is sent.
			mUIHandler.removeMessages(17);
			mUIHandler.sendEmptyMessage(17);
		}

		@Override
		public void onServiceDisconnected() {
			LOG.D("DMCFgm", "onServiceDisconnected()");
			
			mbDLNAServiceConnected = false;
			LOG.D("DMCFgm", "onServiceDisconnected(), mbDLNAServiceConnected = " + mbDLNAServiceConnected);
			
			// The state is refreshed only while a manager still exists. Otherwise the last known
			// state stays.
			if(mDLNAManager != null)
				mDLNAManagerState = mDLNAManager.getState();
		}
	}

}
