package com.htc.videowidget.videoDMC;

import android.app.Fragment;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.medialinkhd.HtcTvDisplayHelper;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.widget.HtcRimButton;

public class DMCFgm extends Fragment implements IHtcDMCAPI {
    private ControllerHelperEx mControllerHelper;
    private volatile boolean mbIsCtrlerEnable;
    private volatile boolean mbDataSourceIsSetOrTheSame;
    private boolean mbIsPlaying;
    private int miCurrentPosition;
    private volatile int miDuration;
    private HtcDLNAServiceManager mDLNAManager;
    private volatile int mDLNAManagerState;
    private int mErrorCode;
    private String msErrorReason;
    private Uri mThumbNailUri;
    private String msRendererID;
    private DLNAControllerListener mDLNAControllerListener;
    private DLNARendererListener mDLNARendererListener;
    private DLNAStatusListener mDLNAStatusListener;
    private UIHandler mUIHandler;
    private DLNAPushMediaInfo mDlnaPushMediaInfo;
    private HtcRimButton mCenterButtonView;
    HtcTvDisplayHelper mTvHelper;
    private TvListener mTvListener;
    private volatile boolean mbWaitForFirstPlayAfterDataSourceIsSet;
    private long mlMaxDownloadFileSize;
    private int miFirstSeekPosition;
    private Object mOnResponseLockObject;
    private int miPreviousDlnaSessionCookie;

    private CacheImageView mImageThumbNail;

    /**
     * Set Controller Enable/Disable and ask the UI handler to apply it.
     * 
     * @param bIsControllerEnable
     */
    private void setControllerEnable(boolean bIsControllerEnable) {
        // Without a handler, the flag is not stored either, so mbIsCtrlerEnable keeps its old
        // value.
        if (mUIHandler == null) {
            return;
        }

        mbIsCtrlerEnable = bIsControllerEnable;
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "setControllerEnable() = " + mbIsCtrlerEnable);
        }

        // Removing before sending collapses repeated calls into one pending message 16; the
        // handler reads mbIsCtrlerEnable when the message runs, so the latest value wins.
        mUIHandler.removeMessages(16);
        mUIHandler.sendEmptyMessage(16);
    }

    /**
     * Ask the UI handler to update the play button.
     */
    private void setPlayBTN() {
        if (mUIHandler == null) {
            return;
        }

        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "setPlayBTN() = " + mbIsPlaying);
        }

        // Same collapsing for message 15; the handler reads mbIsPlaying when the message runs.
        mUIHandler.removeMessages(15);
        mUIHandler.sendEmptyMessage(15);
    }

    /**
     * Init DLNA Manager
     */
    private void setDLNAManager() {
        LOG.D("DMCFgm", "setDLNAManager(), BEGIN  ++++");
        // Listeners are created once and reused; they are registered again on every call, so
        // calling this repeatedly is harmless.
        if (mDLNAManager != null) {
            if (mDLNAStatusListener == null) {
                mDLNAStatusListener = new DLNAStatusListener();
            }
            mDLNAManager.setDLNAServiceStatusListener(mDLNAStatusListener);

            if (mDLNARendererListener == null) {
                mDLNARendererListener = new DLNARendererListener();
            }
            mDLNAManager.setRendererStatusListener(mDLNARendererListener);

            if (mDLNAControllerListener == null) {
                mDLNAControllerListener = new DLNAControllerListener();
            }
            mDLNAManager.setControllerStatusListener(mDLNAControllerListener);
        } else {
            LOG.D("DMCFgm", "setDLNAManager(), mDLNAManager is Null. Set Fail@");
        }

        LOG.D("DMCFgm", "setDLNAManager(), END    ----");
    }

/**
     * 
     * @param iOrientation
     */
    private void setControllerByOrientation(int iOrientation) {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "setControllerByOrientation(), " + iOrientation);
        }

        if (mControllerHelper != null) {
            mControllerHelper.setOrientation(iOrientation);
            mControllerHelper.show();
        } else {
            LOG.D("DMCFgm", "setControllerByOrientation(), mControllerHelper == Null, "
                    + "It Can't SetController by Orientation");
        }

        // The thumbnail is re-laid out even when there is no controller helper.
        relayoutThumbNail(iOrientation);
    }

    /**
     * Set Center Button Image
     * 
     * @param iResId Resource ID. For centre button icon.
     */
    private void setCenterBtnVisibility(boolean bIsVisible, int iResId) {
        if (mCenterButtonView == null) {
            return;
        }

        // change the Button content and make it visible (only for controller type 601).
        if (bIsVisible && mControllerHelper != null
                && mControllerHelper.getControllerType() == 601) {
            mCenterButtonView.setBackgroundResource(iResId);
            mCenterButtonView.setVisibility(View.VISIBLE);
        } else {
            mCenterButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * Set Center Button Enable
     * 
     * @param bEnable True,enabled False, disable
     */
    private void setCenterButtonEnable(boolean bEnable) {
        if (mCenterButtonView != null) {
            mCenterButtonView.setEnabled(bEnable);
        }
    }

    /**
     * Set Button Image
     * 
     * @param bIsPlaying StatusPlaying:True , default image for play, invert it when playing.
     */
    private void setCenterButtonImage(final Boolean bIsPlaying) {
        // bIsPlaying is a Boolean and is unboxed in the test below, so it must not be null.
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "setCenterButtonImage(), playing = " + bIsPlaying);
        }
        if (bIsPlaying) {
            setCenterBtnVisibility(true, R.drawable.common_media_pause);
        } else {
            setCenterBtnVisibility(true, R.drawable.common_media_play);
        }
    }

    /**
     * Set Default Thumb Nail
     */
    private void setDefaultThumbNail() {
    	// Nothing happens when the thumbnail view is null.
    	if(mImageThumbNail != null ){
            mImageThumbNail.setImageResource(R.drawable.icon_default_video_xl);
            mImageThumbNail.setScaleType(ImageView.ScaleType.CENTER);

        LOG.D("DMCFgm", "setDefaultThumbNail(), Show Default ThumbNail");

        // Re Layout ThumbNail ImageView 
        Resources resource = HtcPlayerUtil.getResource(getActivity());
        // The default image is already set; only the re-layout is skipped when resources are
        // unavailable.
        if (resource == null) {
            LOG.I("DMCFgm", "setDefaultThumbNail(), resource is Null");
            return;
        }
        Configuration config = resource.getConfiguration();
        int iOrientation = config.orientation;
        relayoutThumbNail(iOrientation);
    	}
    }

    /**
     * Set Thumb Nail
     */
    private void setThumbNail() {
        if (mThumbNailUri != null) {
            LOG.D("DMCFgm", "setThumbNail(), mThumbNailUri Availible. Do ThumbNail Task");
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "setThumbNail(), Uri = " + mThumbNailUri.toString());
            }
            mImageThumbNail.postSetImageURI(mThumbNailUri);

            // The layout follows the orientation of the current configuration, not a stored value.
            Resources resource = HtcPlayerUtil.getResource(getActivity());
            if (resource != null) {
                relayoutThumbNail(resource.getConfiguration().orientation);
            }else{
            	LOG.I("DMCFgm", "setThumbNail(),, resource is Null");
            }
        } else {
            // A null URI falls back to the default image.
            LOG.D("DMCFgm", "setThumbNail(), mThumbNailUri is NULL. Show Default ThumbNail");
            setDefaultThumbNail();
        }
    }

    /**
     * Set DLNA data source by file path
     * 
     * @param sFilePath File path or URL
     */
    private void setDLNADataSource(String sFilePath) {
        // Holds mOnResponseLockObject so that setting the source, miFirstSeekPosition and the
        // flags below happen as one step with other code that takes the same lock.
        synchronized (mOnResponseLockObject) {
            LOG.D("DMCFgm", "setDLNADataSource(), BEGIN  ++++");
            
            if (sFilePath != null) {
                if (mDLNAManager != null) {
                    if (LOG.isDebug()) {
                        LOG.D("DMCFgm", "setDLNADataSource(), FilePath = " + sFilePath);
                    }
                    // The last position is captured before the source changes, so it refers to the
                    // previous item.
                    miFirstSeekPosition = getTheLastPosition();
                    boolean isFileOutputing = DMCUtil.isFileOutputing(getActivity(), sFilePath);
                    if (LOG.isDebug()) {
                        LOG.D("DMCFgm", "setDLNADataSource(), Is File Playing? = " + isFileOutputing);
                    }
    
                    // Check Is Set URI or not
                    if (isFileOutputing) {
                        LOG.D("DMCFgm", "setDLNADataSource(), File Is Playing!"
                                + " No need to SetAVTransportURI Again.");
    
                        // Notice! Here mbDataSourceIsSetOrTheSame must set true!!
                        mbDataSourceIsSetOrTheSame = true;
                        requestDLNAStateAndUpdateUI();
                    } else {
                        int iReturnCode = mDLNAManager.setAVTransportURI(sFilePath);
                        switch (iReturnCode) {
                        // -1003 and -1001 are only logged: the UI is not refreshed and the play
                        // guard is not armed.
                        case -1003: // renderer not ready
                            LOG.D("DMCFgm", "setDLNADataSource(), "
                                    + "Set URI Fail! Render is not Ready.");
                            break;
                            
                        case -1001: // wrong state
                            LOG.D("DMCFgm", "setDLNADataSource(), "
                                    + "Set URI Fail! Set in Incorrect State.");
                            break;
    
                        case -1000: // OK
                            LOG.D("DMCFgm", "setDLNADataSource(), Set URI OK!");
    
                            // A safe guard procedure for set Data Source to avoid user hit Play
                            // too soon
                            mbWaitForFirstPlayAfterDataSourceIsSet = true;
    
                            requestDLNAStateAndUpdateUI();
                            break;
                        }
                    }
    
                    // Ask for ThumbNail
                    requestUpdateThumbNail();
                    mDLNAManager.getDMCControlItemInfo(miPreviousDlnaSessionCookie, msRendererID);
                } else {
                    LOG.W("DMCFgm", "setDLNADataSource(), Fail! mDLNAManager is Null");
                }
    
                LOG.D("DMCFgm", "setDLNADataSource(), END    ----");
                return;
            } else {
                LOG.W("DMCFgm", "setDLNADataSource(), Fail! Data FilePath is Null");
                return;
            }
        }
    }

    /**
     * 
     * @param sServerID
     * @param sContentID
     * @param sContainerID
     */
    private void setDLNADataSourceByDMS(String sServerID, String sContentID, String sContainerID) {
        // Same lock as setDLNADataSource; these source setters never run at the same time.
        synchronized (mOnResponseLockObject) {
            LOG.D("DMCFgm", "setDLNADataSourceByDMS(), BEGIN  ++++");
            // All three IDs are required; if any is null, nothing changes and no state or UI
            // request is made.
            if (sServerID == null || sContentID == null || sContainerID == null) {
                if (LOG.isDebug()) {
                    LOG.W("DMCFgm", "setDLNADataSourceByDMS(), Fail! ServerID or ContentID or "
                            + "ContainerID is Null");
                    LOG.W("DMCFgm", "setDLNADataSourceByDMS(), ServerID    = " + sServerID);
                    LOG.W("DMCFgm", "setDLNADataSourceByDMS(), ContentID   = " + sContentID);
                    LOG.W("DMCFgm", "setDLNADataSourceByDMS(), ContainerID = " + sContainerID);
                }
                return;
            }
    
            if (mDLNAManager != null) {
                if (LOG.isDebug()) {
                    LOG.D("DMCFgm", "setDLNADataSourceByDMS(), ServerID    = " + sServerID);
                    LOG.D("DMCFgm", "setDLNADataSourceByDMS(), ContentID   = " + sContentID);
                    LOG.D("DMCFgm", "setDLNADataSourceByDMS(), ContainerID = " + sContainerID);
                }
    
                miFirstSeekPosition = getTheLastPosition();
                // Check Is Set URI or not
                if (DMCUtil.isFileOutputing(getActivity(), sContentID)) {
                    LOG.D("DMCFgm", "setDLNADataSourceByDMS(), File Is Playing!"
                            + " No need to SetAVTransportURI Again.");
                    
                  //Notice! Here mbDataSourceIsSetOrTheSame must set true!!
                    mbDataSourceIsSetOrTheSame = true;
                } else{
                    LOG.D("DMCFgm", "setDLNADataSourceByDMS(), setDataSource()");
                    // No return code is checked here, so the guard is armed and the UI refreshed
                    // even if the call fails.
                    mDLNAManager.setDataSource(sServerID, sContentID, sContainerID);
    
                    // A safe guard procedure
                    mbWaitForFirstPlayAfterDataSourceIsSet = true;
                }
    
                // Unlike the file-path variant, the UI state is refreshed on both branches.
                requestDLNAStateAndUpdateUI();
    
                // Ask for ThumbNail
                requestUpdateThumbNail();
                mDLNAManager.getDMCControlItemInfo(miPreviousDlnaSessionCookie, msRendererID);
            } else {
                LOG.W("DMCFgm", "setDLNADataSourceByDMS(), Fail! mDLNAManager is Null");
            }
            LOG.D("DMCFgm", "setDLNADataSourceByDMS(), END    ----");
        }
    }

    /**
     * Set DLNA Data Source by media info
     * 
     * @param dlnaPushMediaInfo MediaInfo
     */
    private void setDLNADataSourceByMediaInfo(DLNAPushMediaInfo dlnaPushMediaInfo) {
        synchronized (mOnResponseLockObject) {
            LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo, BEGIN  ++++");
            if (dlnaPushMediaInfo != null) {
                if (mDLNAManager != null) {
                    if (LOG.isDebug()) {
                        LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo(), FilePath = "
                                + dlnaPushMediaInfo.getMediaFilePath());
                    }
    
                    miFirstSeekPosition = getTheLastPosition();
                    // Check Is Set URI or not
                    if (DMCUtil.isFileOutputing(getActivity(),
                            dlnaPushMediaInfo.getMediaFilePath())) {
                        LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo(),"
                                + " File Is Playing! No need to SetDataSource Again.");
    
                        // Notice! Here mbDataSourceIsSetOrTheSame must set true!!
                        mbDataSourceIsSetOrTheSame = true;
                    } else {
                        // DRM-protected content is set as a DTCP-IP data source
                        if (dlnaPushMediaInfo.getMetaDataFilePath() != null
                                && dlnaPushMediaInfo.getMetaDataFilePath().startsWith(
                                        "/data/DxDrm/fuse")) {
                            LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo(),"
                                    + " setDTCPIPDataSource()");
                            mDLNAManager.setDTCPIPDataSource(dlnaPushMediaInfo);
                        } else {
                            LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo(), setDataSource()");
                            mDLNAManager.setDataSource(dlnaPushMediaInfo);
                        }
                        // A safe guard procedure
                        mbWaitForFirstPlayAfterDataSourceIsSet = true;
                    }
                    // Ask for ThumbNail
                    requestUpdateThumbNail();
    
                    requestDLNAStateAndUpdateUI();
                    mDLNAManager.getDMCControlItemInfo(miPreviousDlnaSessionCookie, msRendererID);
                } else {
                    LOG.W("DMCFgm", "setDLNADataSourceByMediaInfo, Fail! mDLNAManager is Null!");
                }
                LOG.D("DMCFgm", "setDLNADataSourceByMediaInfo, END    ----");
            } else {
                LOG.W("DMCFgm", "setDLNADataSourceByMediaInfo, Fail! Data dlnaPushMediaInfo is Null");
                return;
            }
        }
    }

    /**
     * Set Renderer ID, And to know if the connect Fail result
     * 
     * @return Renderer ID
     */
    private String setRendererIdToDLNAManager(String sRendererID) {
        msRendererID = sRendererID;
        int iReturnCode;
        // A null or empty ID clears msRendererID and returns null without calling the manager.
        if (msRendererID != null && msRendererID.length() > 0) {
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "setRendererIdToDLNAManager(), mDLNAManager.setRenderer("
                        + msRendererID + ")");
            }
            iReturnCode = mDLNAManager.setRenderer(msRendererID, getDLNANotificationInfo());
            // -1000 means the renderer was accepted; the manager state is copied so that the local
            // state matches the service.
            if (iReturnCode == -1000) {
                // when set renderer OK, get controller state and sync state machine
                // in Service and Client
                mDLNAManagerState = mDLNAManager.getState();
                if (LOG.isDebug()) {
                    LOG.D("DMCFgm", "setRendererIdToDLNAManager(), Set " + msRendererID
                            + " as Renderer OK, Sync Renderer State: "
                            + getStateName(mDLNAManagerState));
                }
            } else if (iReturnCode == -1006) {
                if (LOG.isDebug()) {
                    LOG.W("DMCFgm", "setRendererIdToDLNAManager(), Renderer id = "
                            + msRendererID + " invalid, Need to Select another One.");
                }

                // Renderer invalid, show error and need to select another
                // Renderer
                msRendererID = null;
                msErrorReason = "General Error after Setting RendererID";
                mErrorCode = iReturnCode;
                mUIHandler.removeMessages(17);
                mUIHandler.sendEmptyMessage(17);

            } else {
                if (LOG.isDebug()) {
                    LOG.W("DMCFgm", "setRendererIdToDLNAManager(), Set " + msRendererID
                            + " as Renderer Fail. Error code: " + iReturnCode);
                }

                // Show other error about Renderer
                msErrorReason = "Other Error after Setting RendererID";
                mErrorCode = iReturnCode;
                mUIHandler.removeMessages(17);
                mUIHandler.sendEmptyMessage(17);
            }
        } else {
            if (LOG.isDebug()) {
                LOG.I("DMCFgm", "setRendererIdToDLNAManager(), msRendererID Invalid, msRendererID = "
                        + msRendererID);
            }
            msRendererID = null;
        }

        // A null return means no usable renderer is set.
        return msRendererID;
    }

    /**
     * To get TvDisplayer info, and initialization
     */
    private void setTVHelper() {
        // The helper and its listener are created only once; later calls keep the existing
        // instance.
        if (mTvHelper == null) {
            LOG.D("DMCFgm", "setTVHelper(), Initialize HtcTvDisplayHelper.");
            // To initialization HtcTvDisplayHelper for retrieving TvDisplayer info
            mTvListener = new TvListener();
            mTvHelper = new HtcTvDisplayHelper(getActivity(), mTvListener);
        } else {
            LOG.D("DMCFgm", "setTVHelper(), HtcTvDisplayHelper has existed, "
                    + "No need to initialization.");
        }
    }

    /**
     * Log the result of a DLNA command.
     * 
     * @param iReturnCode
     * @param sCaller
     */
    private void showDLNACmdResult(int iReturnCode, String sCaller) {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "showDLNACmdResult(), Caller = " + sCaller);
        }
        // This only logs; no return code changes any state.
        switch (iReturnCode) {
        case -1000:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_OK");
            break;
        case -1006:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_GENERAL_ERROR");
            break;
        case -1002:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_INVALID_ARGUMENT");
            break;
        case -1004:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_LISTENER_NOT_READY");
            break;
        case -1003:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_RENDERER_NOT_READY");
            break;
        case -1005:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_SAME_RENDERER_ALREADY_EXIST");
            break;
        case -1001:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_WRONG_STATE");
            break;
        case -1008:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_INVALID_RENDERERID");
            break;
        case -1007:
            LOG.D("DMCFgm", "showDLNACmdResult(), Result = RETURN_CODE_NO_VALID_SESSION_COOKIE");
            break;
        default:
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "showDLNACmdResult(), Result = UNDEFINED Result: " + iReturnCode);
            }
        }
    }

    /**
     * Seek the renderer to the given position.
     * 
     * @param iseekToPosition
     * @param bIsReleaseLock
     *            true to seek even when the controller is disabled.
     */
    private void seekTo(int iseekToPosition, boolean bIsReleaseLock) {
        // bIsReleaseLock lets a seek go through even while the controller is disabled; without it,
        // a disabled controller drops the seek silently.
        if (!bIsReleaseLock && !mbIsCtrlerEnable) {
            LOG.D("DMCFgm", "seekTo(), CtrollerEable is False, Ignore Action");
            return;
        }

        // A negative target is clamped to zero, so -500 seeks to 0.
        if (iseekToPosition < 0) {
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "seekTo(), iseekToPosition = " + iseekToPosition + ", Adjust to Zero");
            }
            iseekToPosition = 0;
        }
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "seekTo(), iseekToPosition = " + iseekToPosition);
        }

        if (mDLNAManager != null) {
            // The Seek Command is only attempted in manager states 0, 1 and 2.
            int iManagerState = mDLNAManager.getState();
            // Seeks are sent only in manager states 0, 1 and 2; in any other state the call
            // returns with the controller left as it was.
            if (iManagerState != 0
                    && iManagerState != 1
                    && iManagerState != 2) {
                LOG.D("DMCFgm", "seekTo(), Didn't Attempt to Seek! In Wrong State.");
                return;
            }

            // For DRM content, a forward seek is limited to what can be reached
            if (mDlnaPushMediaInfo != null
                    && mDlnaPushMediaInfo.getMetaDataFilePath() != null
                    && mDlnaPushMediaInfo.getMetaDataFilePath().startsWith(
                            "/data/DxDrm/fuse")) {
                // Only forward seeks on DRM content are limited; a backward seek is sent
                // unchanged. Example: current 30000, requested 60000, and getMaxPosCanSeekTo
                // returns 25000; the target falls behind the current position, so the seek is
                // dropped and only position updates resume.
                if(iseekToPosition > miCurrentPosition){
                    // With a zero duration no limit can be worked out, so the requested position
                    // is sent as is.
                    if(miDuration != 0){
                        iseekToPosition = DMCUtil.getMaxPosCanSeekTo(iseekToPosition,
                                miDuration, mlMaxDownloadFileSize,
                                mDlnaPushMediaInfo.getMediaFilePath());
                        if (LOG.isDebug()) {
                            LOG.D("DMCFgm", "seekTo(), Adjusted position is : " + iseekToPosition);
                        }
                        if(iseekToPosition < miCurrentPosition){
                            LOG.D("DMCFgm", "seekTo(), adjust position < current position, ignore the seek");
                            startUpdatePositionTask("Caller is seekTo()");
                            return;
                        }
                    }else{
                        LOG.D("DMCFgm", "seekTo(), Current Duration is Zero, Didn't Adjust Position");
                    }
                }
            }

            int iReturnCode = mDLNAManager.seekTo(iseekToPosition);
            // The controller is disabled after every seek that is sent, whatever the return code,
            // so repeated seeks cannot pile up. Nothing in this method enables it again.
            setControllerEnable(false);
            switch (iReturnCode) {
                case -1000: {
                    LOG.D("DMCFgm", "seekTo(), seek Result = Success!");
                    break;
                }
    
                case -1001: {
                    LOG.D("DMCFgm", "seekTo(), seek Result = Fail! Seek in Wrong State");
                    break;
                }
    
                case -1003: {
                    LOG.D("DMCFgm", "seekTo(), seek Result = Fail! Render is NOT Ready.");
                    break;
                }
    
                // Return codes other than -1000, -1001 and -1003 are not logged here.
                default: {
    
                }
            }
        } else {
            LOG.D("DMCFgm", "seekTo(), Didn't Attempt to Seek! mDLNAManager didn't exist.");
        }
    }
}
