package com.htc.videowidget.videoDMC;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.htcdlnainterface.DLNAStatusBarData;
import com.htc.medialinkhd.CookieException;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.medialinkhd.HtcTvDisplayHelper;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.TwoFingerGestureDetector;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.videowidget.videoview.widget.controller.ControllerListener;

public class DMCFgm extends Fragment implements IHtcDMCAPI {
private int miCurrentType;
private boolean mIsVisible;
private HtcDLNAServiceManager mDLNAManager;
private DLNAStatusBarData mDLNAStatusBarData;
private DLNAPushMediaInfo mDlnaPushMediaInfo;
private DLNAControllerListener mDLNAControllerListener;
private DLNARendererListener mDLNARendererListener;
private DLNAStatusListener mDLNAStatusListener;
private OnEventListener mEventListener;
private String msFilePath;
private String msServerID;
private String msContentID;
private String msContainerID;
private String msOutPuttingFilePath;
private volatile String msVideoTitle;
boolean mbIsInMirrorMode;
private int miPreviousDlnaSessionCookie;
private long mlMaxDownloadFileSize;
private volatile boolean mbIsSessionCookieFromAp;
private volatile boolean mbFirstPlayIsRequested;
private volatile boolean mbDataSourceIsReadyForSet;
private volatile boolean mbDLNAPrefRemovedByDestroyBroadcast;
private volatile boolean mbDLNAManagerHasReleased;
private volatile boolean mbIsCtrlerEnable;
private volatile boolean mbDLNAServiceConnected;
private volatile boolean mbWaitForFirstPlayAfterDataSourceIsSet;
private volatile boolean mbDLNAManagerReleasing;
private volatile int mDLNAManagerState;
private TwoFingerGestureDetector mTwoFingerDetector;
private TwoFingerGestureDetector.OnTwoFingerGestureListener mTFGL;
private View mView;
private Activity mActivity;
private CacheImageView mImageThumbNail;
private RelativeLayout mThumbNailContainer;
private ControllerListener mFooterControllerListener;
private UIHandler mUIHandler;
private ThumbNailDownloadTask mThumbNailDownloadTask;
HtcTvDisplayHelper mTvHelper;
private IntentFilter mIntentFilterDLNAManagerDestroy;
private IntentFilter mIntentFilterDLNAManagerStop;
private IntentFilter mIntentFilterDLNAManagerCompleted;
private ControllerHelperEx mControllerHelper;

	BroadcastReceiver mBroadcastReceiverDLNAManagerDestroy;

	BroadcastReceiver mBroadcastReceiverDLNAManagerStop;

	BroadcastReceiver mBroadcastReceiverDLNAManagerCompleted;


@Override
public void onCreate(Bundle savedInstanceState) {
	LOG.D("DMCFgm", "onCreate(), +++++");
	super.onCreate(savedInstanceState);

	mUIHandler = new UIHandler();

	setHasOptionsMenu(true);

	// The null checks keep each receiver from being registered twice. onDestroy nulls the filters
	// so a later onCreate registers again.
	if (null == mIntentFilterDLNAManagerDestroy) {
		LOG.D("DMCFgm", "onCreate(), Register InterFilter for DLNA DESTROY BroadCast");
		mIntentFilterDLNAManagerDestroy = new IntentFilter();
		mIntentFilterDLNAManagerDestroy.addAction("com.htc.htcdlnamiddlelayer.action.dmc_destroy_notify");
		getActivity().registerReceiver(mBroadcastReceiverDLNAManagerDestroy, mIntentFilterDLNAManagerDestroy);
	}

	if (null == mIntentFilterDLNAManagerStop){
		LOG.D("DMCFgm", "onCreate(), Register InterFilter for DLNA STOP BroadCast");
		mIntentFilterDLNAManagerStop = new IntentFilter();
		mIntentFilterDLNAManagerStop.addAction("com.htc.htcdlnamiddlelayer.action.dmc_stop_position");
		getActivity().registerReceiver(mBroadcastReceiverDLNAManagerStop, mIntentFilterDLNAManagerStop);
	}

	if (null == mIntentFilterDLNAManagerCompleted){
		LOG.D("DMCFgm", "onCreate(), Register InterFilter for DLNA COMPLETED BroadCast");
		mIntentFilterDLNAManagerCompleted = new IntentFilter();
		mIntentFilterDLNAManagerCompleted.addAction("com.htc.htcdlnamiddlelayer.PLAY_END");
		getActivity().registerReceiver(mBroadcastReceiverDLNAManagerCompleted, mIntentFilterDLNAManagerCompleted);
	}
	LOG.D("DMCFgm", "onCreate(), -----");
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	LOG.D("DMCFgm", "onCreateView(), ++++++");

	Resources res = HtcPlayerUtil.getResource(getActivity());
	// Without resources no view is inflated and the fragment shows no UI.
	if(res == null){
		LOG.D("DMCFgm", "[onCreateView] res is null");
		return null;
	}

	mView = inflater.inflate(res.getLayout(R.layout.dmc_fgm_ex), container, false);

	mControllerHelper = new ControllerHelperEx(getActivity(),mView,601);

	mControllerHelper.setFFFRButtonVisibility(false);
	mControllerHelper.invokeFunction(0, false);
	mControllerHelper.invokeFunction(1, false);
	mControllerHelper.invokeFunction(4, false);
	mControllerHelper.invokeFunction(5, false);
	mControllerHelper.invokeFunction(10, false);
	mControllerHelper.invokeFunction(11, true);
	mControllerHelper.invokeFunction(9, true);
	mControllerHelper.show();
	// Play Button Handled in ThumbNail Area

	switch(getActivity().getWindowManager().getDefaultDisplay().getRotation())
	{
	case Surface.ROTATION_0:
	case Surface.ROTATION_180:
		setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
		break;
	case Surface.ROTATION_90:
	case Surface.ROTATION_270:
		setControllerByOrientation(Configuration.ORIENTATION_LANDSCAPE);
		break;
	default:
		setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
		break;
	}

	msVideoTitle = res.getString(res.getIdentifier("view_video_label", "string", "com.htc.videowidget.res"));

	mImageThumbNail = (CacheImageView) mView.findViewById(res.getIdentifier("dmc_video_thumbnail", "id", "com.htc.videowidget.res"));
	mThumbNailContainer = (RelativeLayout) mView.findViewById(res.getIdentifier("thumbnail_container", "id", "com.htc.videowidget.res"));

	mThumbNailContainer.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every touch is consumed. A two-finger gesture wins first; a plain ACTION_UP triggers
			// play only while the controller is enabled. Before the detector exists, no touch
			// counts as a gesture.
			boolean handled = ((null==mTwoFingerDetector)?false:mTwoFingerDetector.onTouchEvent(event));
			if (handled) return true;
			else if ((!handled&&event.getAction()==(MotionEvent.ACTION_UP))&&(true==mbIsCtrlerEnable)) {
				clickPlayButton();
				return true;
			}
			return true;
		}
	});
	initCenterButton(mView, res);

	// Message 21 loads the default thumbnail
	if(null != mUIHandler){
		// Drop any queued request before sending, so at most one default-thumbnail load is
		// pending.
		mUIHandler.removeMessages(21);
		mUIHandler.sendEmptyMessage(21);
	} else {
		LOG.I("DMCFgm", "onCreateView(), mUIHandler is NULL. Can't Upload Default ThumbNail!");
	}

	// Built after the touch listener is attached; until then onTouch sees a null detector.
	mTwoFingerDetector = new TwoFingerGestureDetector(mActivity, mTFGL);

	LOG.D("DMCFgm", "onCreateView(), ------");
	return mView;
}

@Override
public void onDestroy() {
	LOG.D("DMCFgm", "onDestroy(), ++++");
	super.onDestroy();


	// Each receiver is unregistered only if its filter is non-null, i.e. only if onCreate
	// registered it.
	if (null != mIntentFilterDLNAManagerDestroy){
		LOG.D("DMCFgm", "onDestroy(), UnRegister InterFilter for DLNA DESTROY BroadCast");
		getActivity().unregisterReceiver(mBroadcastReceiverDLNAManagerDestroy);
		mIntentFilterDLNAManagerDestroy = null;
	}
	if (null != mIntentFilterDLNAManagerStop){
		LOG.D("DMCFgm", "onDestroy(), UnRegister InterFilter for DLNA STOP BroadCast");
		getActivity().unregisterReceiver(mBroadcastReceiverDLNAManagerStop);
		mIntentFilterDLNAManagerStop = null;
	}
	if (null != mIntentFilterDLNAManagerCompleted){
		LOG.D("DMCFgm", "onDestroy(), UnRegister InterFilter for DLNA COMPLETED BroadCast");
		getActivity().unregisterReceiver(mBroadcastReceiverDLNAManagerCompleted);
		mIntentFilterDLNAManagerCompleted = null;
	}

	// A thumbnail download still pending or running is cancelled with interrupt, so it does not
	// outlive the fragment.
	if(null != mThumbNailDownloadTask){
		if(mThumbNailDownloadTask.getStatus() != AsyncTask.Status.FINISHED){
			mThumbNailDownloadTask.cancel(true);
		}
	}

	if (null != mDLNAManager){
		LOG.D("DMCFgm", "onDestroy(), Set mDLNAManager == Null");
		mDLNAManager = null;
	}

	LOG.D("DMCFgm", "onDestroy(), ----");
}

@Override
public void onDestroyView() {
	LOG.D("DMCFgm", "onDestroyView(), ++++");
	super.onDestroyView();

	LOG.D("DMCFgm", "onDestroyView(), ----");
}

@Override
public void onDetach() {
	LOG.D("DMCFgm", "onDetach()");
	super.onDetach();
}

@Override
public void onPause() {
	LOG.D("DMCFgm","onPause(), BEGIN ++++");
	super.onPause();
	LOG.D("DMCFgm","onPause(), END   ----");
}

@Override
public void onPrepareOptionsMenu(Menu menu) {
	LOG.D("DMCFgm", "onPrepareOptionsMenu()");

	// The thumbnail is laid out again for the current orientation each time the menu is prepared.
	// onResume does the same.
	Resources res = HtcPlayerUtil.getResource(getActivity());
	if (null != res) {
		int orientation = res.getConfiguration().orientation;
		relayoutThumbNail(orientation);
	} else {
		LOG.I("DMCFgm", "onCreateOptionsMenu, resource is Null");
	}
}

@Override
public void onResume() {
   LOG.D("DMCFgm","onResume(), BEGIN ++++");
    super.onResume();
	mIsVisible = true;

	// Publishes the current title, or the default label set in onCreateView, each time the
	// fragment becomes visible.
	callBackActionBarTexts(msVideoTitle, null);

	Resources res = HtcPlayerUtil.getResource(getActivity());

	if (null != res) {
		int orientation = res.getConfiguration().orientation;
		relayoutThumbNail(orientation);
	} else {
		LOG.I("DMCFgm", "onResume(), resource is Null");
	}
	LOG.D("DMCFgm","onResume(), END   ----");
}

@Override
public void onStart() {
	LOG.D("DMCFgm", "onStart(), ++");
	super.onStart();

	if(null != mControllerHelper && null != mFooterControllerListener)
	{
	}
	   mControllerHelper.setListener(mFooterControllerListener);

	setTVHelper();
	// Read after setTVHelper(), from the current TV display state.
	mbIsInMirrorMode = HtcTvDisplayHelper.isTvOn(getActivity().getApplicationContext());
	if(LOG.isDebug()) {
		LOG.D("DMCFgm", "onStart(), Is it MirrorMode ? = " + mbIsInMirrorMode);
	}

	//Get / Save Prev Session Cookie
	if(mbIsSessionCookieFromAp) {
		if(LOG.isDebug()) {
			LOG.D("DMCFgm", "onStart(), Session Cookie From AP = " + miPreviousDlnaSessionCookie) ;
		}
	} else {
		getDLNASessionCookie();
	}

	// The manager is built once and kept across stop and start; onDestroy drops it.
	if(null == mDLNAManager) {
		try {
			mDLNAManager = new HtcDLNAServiceManager(getActivity(), miPreviousDlnaSessionCookie, 4);
		} catch(CookieException e) {
			LOG.W("DMCFgm", e);
			LOG.W("DMCFgm", "onStart(), Create HtcDLNAServiceManager error! Do nothing! ");
			return;
		}
	}
	// Saved only after a manager exists, so a failed construction never overwrites the stored
	// cookie.
	saveDLNASessionCookie();

	setDLNAManager();

	// State 9: service idle, not yet connected
	if (mDLNAManager.getState() == 9) {
		LOG.D("DMCFgm", "onStart(), mDLNAManager.connect()");
		mDLNAManager.connect();
	}
	LOG.D("DMCFgm", "onStart(), --");
}

@Override
public void onStop() {
	LOG.D("DMCFgm", "onStop(), ++");
	super.onStop();

	mIsVisible = false;

	if (null != mDLNAManager){
		/* Current Playing File*/
		String playingFile = null;
		// The stored path is read only while attached to an activity. Otherwise playingFile stays
		// null, which never counts as not playing.
		if (getActivity() != null) {
			playingFile = DMCUtil.getDLNAPref(getActivity());
		}
		if(LOG.isDebug()) {
			LOG.D("DMCFgm","onStop(), Current Playing File = " + playingFile);
		}

		boolean fileIsNotPlaying = false;
		// An empty stored path means nothing is playing, unless the destroy broadcast is what
		// emptied it. In that case the session is not treated as idle.
		if (playingFile != null && playingFile.equals("")) {
			fileIsNotPlaying = mbDLNAPrefRemovedByDestroyBroadcast? false: true;
		}

		// Close the DMC session if a data source was set but play was never requested, or if
		// nothing is playing. Otherwise the remote session stays open after stop.
		if (((true == mbWaitForFirstPlayAfterDataSourceIsSet) && (!mbFirstPlayIsRequested)) || fileIsNotPlaying) {

			if ((true == mbWaitForFirstPlayAfterDataSourceIsSet) && (!mbFirstPlayIsRequested)) {
				LOG.W("DMCFgm", "onStop(), Didn't Request First Play after Set DataSource. CloseDMC and Release DLNAManager");
			}

			if (fileIsNotPlaying) {
				LOG.W("DMCFgm", "onStop(), File is not Playing! CloseDMC and Release DLNAManager");
			}

			closeDMC();
		}

		// Disconnect only when the manager is neither released nor being released, so disconnect()
		// is never issued twice for one manager.
		if (!mbDLNAManagerHasReleased && !mbDLNAManagerReleasing) {
			LOG.D("DMCFgm", "onStop(), mDLNAManager.disconnect()");
			mDLNAManager.disconnect();
			mbDLNAServiceConnected = false;

		} else {
			LOG.I("DMCFgm", "onStop(), mDLNAManager has been released, Don't need to disconnect() again.");
		}
		// Records state 9, the same value onStart tests before calling connect().
		mDLNAManagerState = 9;

		// Detach all three listeners so no service, renderer or controller callback reaches this
		// fragment after stop.
		mDLNAManager.setDLNAServiceStatusListener(null);
		mDLNAManager.setRendererStatusListener(null);
		mDLNAManager.setControllerStatusListener(null);

	}

	if (null != mDLNAControllerListener){
		mDLNAControllerListener = null;
	}

	if (null != mDLNARendererListener){
		mDLNARendererListener = null;
	}

	if (null != mDLNAStatusListener){
		mDLNAStatusListener = null;
	}

	if (null != mTvHelper) {
		LOG.D("DMCFgm", "onStop(), mTvHelper.release()");
		mTvHelper.release();
	}

	if(null != mControllerHelper)
	{
		mControllerHelper.setListener(null);
		mControllerHelper.dismissSeekBarPopWindow();
	}

	LOG.D("DMCFgm", "onStop(), --");
}

@Override
public void setControllerMode(int controllerMode) {
	if(null != mControllerHelper) {
		// A repeat of the current mode returns early, so show() is not called again for no change.
		if(controllerMode == mControllerHelper.getControllerType()) {
			LOG.D("DMCFgm", "setControllerMode(), Do Nothing! Same ControllerMode = " + controllerMode);
			return;
		} else {
			if (LOG.isDebug()) {
				LOG.D("DMCFgm", "setControllerMode(), Set ControllerMode = " + controllerMode);
			}
			mControllerHelper.setControllerType(controllerMode);
			mControllerHelper.show();
		}
	} else {
		LOG.I("DMCFgm", "setControllerMode(), Do Nothing! mControllerHelper is NULL!");
	}
}

@Override
public void setDLNAStatusBar(DLNAStatusBarData dlnaStatusBarData) {
	mDLNAStatusBarData = dlnaStatusBarData;
}

@Override
public void setDMSDataSource(String serverId, String contentId, String containerId) {

	resetForNewDataSource("GetDataSource For DMS");
	miCurrentType = 3;
	msServerID = serverId;
	msContentID = contentId;
	msContainerID = containerId;
	// For a DMS source the content ID doubles as the output path.
	msOutPuttingFilePath = msContentID;

	if(LOG.isDebug()) {
		LOG.D("DMCFgm","GetDataSource For DMS, serverID    = " + msServerID);
		LOG.D("DMCFgm","GetDataSource For DMS, contentID   = " + msContentID);
		LOG.D("DMCFgm","GetDataSource For DMS, containerID = " + msContainerID);
	}

	// Marks the source as set. The renderer is handled now only if the service is already
	// connected; otherwise only this flag is left set.
	mbDataSourceIsReadyForSet = true;

	if(mbDLNAServiceConnected){
		LOG.D("DMCFgm","GetDataSource For DMS, DLNAManager Service is Connected. handleRendererID");
		handleRendererID();
	}

}

@Override
public void setDataSource(DLNAPushMediaInfo info) {

	resetForNewDataSource("GetDataSource With DLNAPushMediaInfo, For Watch");
	miCurrentType = 2;
	mDlnaPushMediaInfo = info;


	LOG.D("DMCFgm",String.format("GetDataSource With DLNAPushMediaInfo, info<%s> ", toString(info)));

	LOG.D("DMCFgm","GetDataSource With DLNAPushMediaInfo, mbDataSourceIsReadyForSet = true");
	mbDataSourceIsReadyForSet = true;

	// A null info leaves msOutPuttingFilePath and mlMaxDownloadFileSize as resetForNewDataSource
	// left them.
	if (info != null){
		msOutPuttingFilePath = info.getMediaFilePath();
	}

	// Only a metadata path under this prefix counts as a DTCP source, and only then is the max
	// download size taken from the media path.
	if (info != null && (null != info.getMetaDataFilePath())&& (info.getMetaDataFilePath().startsWith("/data/DxDrm/fuse"))){
		if(LOG.isDebug()) {
			LOG.D("DMCFgm","GetDataSource With DLNAPushMediaInfo, DTCP DataSource FilePath = " + info.getMediaFilePath());
		}
		mlMaxDownloadFileSize = DMCUtil.getMaxFileSize(info.getMediaFilePath());
	}

	if(mbDLNAServiceConnected){
		LOG.D("DMCFgm","GetDataSource With DLNAPushMediaInfo DLNAManager Service is Connected. handleRendererID");
		handleRendererID();
	}

}

@Override
public void setDataSource(String strPathName) {

	resetForNewDataSource("Get DataSource For Local or Streaming");

	// Types used here: 1 = local or streaming path, 2 = pushed media info, 3 = DMS item.
	miCurrentType = 1;
	msFilePath = strPathName;
	msOutPuttingFilePath = msFilePath;
	if(LOG.isDebug()) {
		LOG.D("DMCFgm","GetDataSource With strPathName = " + msFilePath);
	}

	mbDataSourceIsReadyForSet = true;

	if(mbDLNAServiceConnected){
		LOG.D("DMCFgm","GetDataSource, DLNAManager Service is Connected. handleRendererID");
		handleRendererID();
	}

}

@Override
public void setOnEventListener(OnEventListener listener) {
	if(LOG.isDebug()) {
		LOG.D("DMCFgm","setOnEventListener(), " + listener);
	}
	mEventListener = listener;
}

}
