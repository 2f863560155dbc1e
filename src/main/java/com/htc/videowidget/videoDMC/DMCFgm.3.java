package com.htc.videowidget.videoDMC;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.htc.htcdlnainterface.DLNAContentItemDetails;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.htcdlnainterface.DLNAStatusBarData;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PreferenceHelper;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.widget.HtcAlertDialog;
import com.htc.widget.HtcListView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * video DMC related Fragment
 */
public class DMCFgm extends Fragment implements IHtcDMCAPI {
	private static final String TAG = "DMCFgm";
	private static final String PREF_DLNA_SESSION_COOKIE = "PrefDLNASessionCookie";
	private static final String PREVIOUS_DLNA_SESSION_COOKIE = "previousDlnaSessionCookie";
	/**
	 * Step used by the media keys for forward and rewind seeks. It is cast to int before use.
	 */
	private static final float SEEK_INTERVAL = 30.0f;	
	
	private static final int TYPE_NORMAL_VALUE  = 1; 
	private static final int TYPE_WATCH_VALUE   = 2;
	private static final int TYPE_DMS_VALUE     = 3;	
	
	/**
	 * The volatile fields are read and written without locking, so each single read sees the
	 * latest write.
	 */
	private volatile int mDLNAManagerState;
	private volatile boolean mbFirstPlayIsRequested = false;
	private volatile boolean mbWaitForFirstPlayAfterDataSourceIsSet = false;
	private volatile boolean mbIsCtrlerEnable;
    
	private HtcDLNAServiceManager mDLNAManager;
    private DLNAPushMediaInfo mDlnaPushMediaInfo;
    
	private int miCurrentType;
	private int miCurrentPosition;
	private volatile int miDuration;
	private int miPreviousDlnaSessionCookie;
	
	/**
	 * Message codes for mUIHandler. removeMessages relies on each code being distinct within that
	 * handler.
	 */
	private static final int UPDATE_PRIMARYTEXT_NOTIFY             = 19;
	private static final int UPDATE_SECONDARYTEXT_NOTIFY           = 20;
	
	private String msFilePath;
	private String msContentID = null;
	
	private String msActionBarPrimText = "";
	private String msActionBarSecText  = "";
	private ControllerHelperEx mControllerHelper;

	private PlaySpeedHelper mPlaySpeedHelper;
	
    private boolean mIsSeekbarDraging = false;
	
    private UIHandler mUIHandler;
    private HtcAlertDialog mDetailsDialog;
    
    private DetailsAdapter mDetailsAdapter;
    private CacheImageView mImageThumbNail;   
    
	private int mErrorCode;
	private String msErrorReason;    

	private DLNAStatusBarData mDLNAStatusBarData;    
    private volatile boolean mbShowErrorDialogueWithErrorCode;   
    
    private IHtcDMCAPI.OnEventListener mEventListener;

    private void callBackActionBarTexts(String primaryText, String secondText) {
        if (LOG.isDebug()) 
        	LOG.D(TAG, "callBackActionBarTexts(), Prim Text = " + primaryText + ", Sec Text = " + secondText);
        if (mUIHandler != null) {
            // A null text means keep the current one. Each text is stored in a field before its
            // message is sent.
            if (primaryText != null) {
                msActionBarPrimText = primaryText;
                // update immediately
                mUIHandler.removeMessages(UPDATE_PRIMARYTEXT_NOTIFY);
                mUIHandler.sendEmptyMessage(UPDATE_PRIMARYTEXT_NOTIFY);
            } 
            if (secondText != null) {
                msActionBarSecText = secondText;
                // update immediately
                mUIHandler.removeMessages(UPDATE_SECONDARYTEXT_NOTIFY);
                mUIHandler.sendEmptyMessage(UPDATE_SECONDARYTEXT_NOTIFY);
            } 
        } else {
        	LOG.I(TAG, "callBackActionBarTexts(), Fail! mUIHandler is NULL!");
        }
    }
    
    private void clickFForRRButton(boolean ff) {
    	LOG.D(TAG, "clickFForRRButton(), BEGIN  ++++");
        if (mIsSeekbarDraging) {
        	LOG.W(TAG, "ignore clickFForRRButton, because seeking");
            return;
        }
        if (mDLNAManager == null || mPlaySpeedHelper == null) {
        	LOG.D(TAG, "clickFForRRButton(), mDLNAManager is Null. Do Nothing");
        } else if (mDLNAManagerState == 0
                || mDLNAManagerState == 6) {
            // Speed changes are accepted only in states 0 or 6 while the controller is enabled.
            if (mbIsCtrlerEnable) {
                int currIndex = mPlaySpeedHelper.getCurrentIndex();
                int index = 0;
                if (ff) {
                    // Forward uses preIndex() and rewind uses nextIndex(). When the index does not
                    // change, nothing is sent to the manager.
                    index = mPlaySpeedHelper.preIndex();
                } else {
                    index = mPlaySpeedHelper.nextIndex();
                }
                if (currIndex != index) {
                    // disable playback to avoid play/pause action conflict
                    setControllerEnable(false);

                    mDLNAManager.play(mPlaySpeedHelper
                            .indexToSpeed(index));
                    
                    LOG.D(TAG, "clickFForRRButton(), mDLNAManager.play(" + index + ")");
                    if (mControllerHelper != null) {
                        mControllerHelper.updateSpeedButtonIcon(
                                mPlaySpeedHelper.indexToIcon(index), true);
                    }
                }
            } else {
            	LOG.D(TAG, "clickFForRRButton(), failed mbIsCtrlerEnable is false. Do Nothing");
            }
        } else {
        	LOG.D(TAG, "clickFForRRButton(), No Specific STATES. Do Nothing");
        }
        LOG.D(TAG, "clickFForRRButton(), END  ----");
    } 
    
    /**
     * Click Play Button, it will Play/Pause the Video according to the current State.
     */
    private void clickPlayButton() {
    	LOG.D(TAG, "clickPlayButton(), BEGIN  ++++");
        if (mIsSeekbarDraging) {
        	LOG.W(TAG, "ignore clickPlayButton, because seeking");
            return;
        }
        
        if (mDLNAManager == null) {
        	LOG.D(TAG, "clickPlayButton(), mDLNAManager is Null. Do Nothing");
        	LOG.D(TAG, "clickPlayButton(), END  ----");
            return;
        }

        if (!mbIsCtrlerEnable) {
        	LOG.D(TAG, "clickPlayButton(), CtrollerEable is False, Ignore Action");
            return;
        }        
        
        // States 2, 1 and 6 resume playback; state 0 is handled below as a pause. Any other state
        // is ignored.
        if (mDLNAManagerState == 2
                || mDLNAManagerState == 1
                || mDLNAManagerState == 6) {
        	LOG.D(TAG, "clickPlayButton(), mDLNAManager.play()");
            mDLNAManager.play();
            resetPlayerSpeedAndIcon();
            
            // Marks that a play has been requested and clears the wait for the first play after
            // the data source is set.
            mbFirstPlayIsRequested = true;
            mbWaitForFirstPlayAfterDataSourceIsSet = false;
            setControllerEnable(false);
            
        } else if (mDLNAManagerState == 0) {
        	LOG.D(TAG, "clickPlayButton(), mDLNAManager.pause()");
            // manually to keep state
            if (mPlaySpeedHelper != null && !mPlaySpeedHelper.isNormalSpeed()) {
                mDLNAManager.play();
                resetPlayerSpeedAndIcon();
            } else {
                mDLNAManager.pause();  
                resetPlayerSpeedAndIcon();
                
                setControllerEnable(false);
            }
        }  else {
        	LOG.D(TAG, "clickPlayButton(), No Specific STATES. Do Nothing");	
        }
        
        LOG.D(TAG, "clickPlayButton(), END  ----");
    }

    private void closeDMCWithoutRelease() {
    	LOG.D(TAG, "closeDMCWithoutRelease()");
        // Position updates are stopped before event 13 is sent with an empty bundle.
        stopUpdatePositionTask("closeDMCWithoutRelease()");
        if (mEventListener != null) {
            Bundle b = new Bundle();
            mEventListener.onEvent(13, b);
            LOG.D(TAG, "Send EVENT BACK = EVENT_CLOSE");
        }
    }

    private Dialog createDetailsDialog() {
    	LOG.I(TAG, "[createDetailsDialog] Start");
        Dialog dialog = null;

        Resources res = HtcPlayerUtil.getResource(getActivity());
        // Returns null, with no dialog built, when the resource lookup fails.
        if (res == null) {
        	LOG.D(TAG, "[createDetailsDialog] res is null");
            return null;
        }

        Resources res2 = getResources();
        HtcAlertDialog.Builder adb = new HtcAlertDialog.Builder(getActivity());
        adb.setTitle(getResources().getString(
                com.htc.resource.widget.R.string.video_msg_details_title));
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View detailsView = factory.inflate(res.getLayout(R.layout.details_layout), null);
        HtcListView listView = (HtcListView) detailsView
                .findViewById(R.id.DetailsListView);

        String strPathName = "";
        String strTitle = "";
        String strDuration = "";
        String strFileSize = "";
        String strType = "";
        String strStatus = "";
        String strModifiedDate = "";

        if (mDLNAManager != null) {
            DLNAContentItemDetails item = mDLNAManager.getItemDetails();
            if (item != null) {
                strPathName = item.getContentPath();
                if (LOG.isDebug())
                	LOG.D(TAG, "[createDetailsDialog] strPathName = " + strPathName);                
                strTitle = item.getContentTitle();
                if (LOG.isDebug())
                	LOG.D(TAG, "[createDetailsDialog] strTitle = " + strTitle);

                // For watched DTCP content, the size comes from the push media info and the
                // duration from miDuration, not from the item details.
                if (isWatchDTCPContent()) {
                    strFileSize = formatFileSize(mDlnaPushMediaInfo
                            .getTotalFileSize());
                    strDuration = secondsToString(miDuration);
                } else {
                    strFileSize = formatFileSize(item.getContentSize());
                    strDuration = secondsToString(item.getContentDuration());
                }
                strType = item.getContentType();
                strStatus = item.getContentStatus();
                strModifiedDate = item.getContentDate();

                if (LOG.isDebug()) {
                	LOG.D(TAG, "[createDetailsDialog] strDuration = " + strDuration);
                	LOG.D(TAG, "[createDetailsDialog] strFileSize = " + strFileSize);
                	LOG.D(TAG, "[createDetailsDialog] strType = " + strType);
                	LOG.D(TAG, "[createDetailsDialog] strStatus = " + strStatus);
                	LOG.D(TAG, "[createDetailsDialog] strModifiedDate = " + strModifiedDate);
                }
            }
        }

        // The adapter is built only once and keeps the values from its first build until
        // dismissDetailDialog clears it.
        if (mDetailsAdapter == null) {
            mDetailsAdapter = new DetailsAdapter(
                    getActivity(), R.layout.details_list_item_layout,
                    strPathName, strTitle,
                    strModifiedDate, strFileSize, strDuration,
                    strType, strStatus, mImageThumbNail.getDrawable());
        }
        listView.setAdapter(mDetailsAdapter);
        mDetailsAdapter.notifyDataSetChanged();

        adb.setView(detailsView, 0, 0, 0, 0);
        adb.setCancelable(true);

        adb.setPositiveButton(res2.getString(com.htc.resource.widget.R.string.video_btn_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        mDetailsDialog = adb.create();
        dialog = mDetailsDialog;
        // If the full-screen flag cannot be applied, the failure is only logged and the dialog is
        // still returned.
        try {
            Window window = dialog.getWindow();
            LayoutParams lp = window.getAttributes();
            lp.flags = lp.flags | LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.W(TAG, "Change dialog window attributes fail.");
        }
        LOG.I(TAG, "[createDetailsDialog] End");
        return dialog;
    }
    
    private void dismissDetailDialog() {
        if (mDetailsDialog != null && mDetailsDialog.isShowing()) {
        	try {
        		mDetailsDialog.dismiss();
        	} catch (Exception e) {
        		LOG.W(TAG, "dismissDetailDialog(), Dismiss Detail dialog error ");
        		LOG.W(TAG, e);        		
        	} finally {
                mDetailsDialog = null;
                mDetailsAdapter = null;
        	}
        }
    }     
    
    private String formatFileSize(long size) {
        // Zero and negative sizes print as "0" with no unit, which also keeps Math.log10 away from
        // non-positive input.
        if (size <= 0)
            return "0";
        final String[] units = new String[] {
                " B", " KB", " MB", " GB", " TB"
        };
        // Picks the 1024-power unit from the size's base-1024 log. For example, 1536 gives about
        // 1.06, truncated to 1, so the result is 1536 / 1024 = "1.5 KB". 1023 gives 0, so the
        // result is "1,023 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat formatter = new DecimalFormat("#,##0.#");
        return formatter.format(size / Math.pow(1024, digitGroups))
                + units[digitGroups];
    }    
    
    /**
     * Builds a label for log output only. Unknown values are reported with their number.
     */
    private String getCurrentTypeString(int aType) {
        switch (aType) {
        case TYPE_NORMAL_VALUE:
            return "TYPE_NORMAL " + aType;
        case TYPE_WATCH_VALUE:
            return "TYPE_WATCH " + aType;          
        case TYPE_DMS_VALUE:
            return "TYPE_DMS " + aType;
        default:
            return "Undefined Type = " + aType;
        }
    }      

	private DLNAStatusBarData getDLNANotificationInfo() {
		if (mDLNAStatusBarData != null) {
			LOG.D(TAG, "getDLNANotificationInfo(), Success.");
			return mDLNAStatusBarData;
		} else {
			LOG.I(TAG, "getDLNANotificationInfo(), Return mDLNAStatusBarData == null");
			return null;
		}
	}    
    
    private void getDLNASessionCookie() {
    	LOG.D(TAG, "getSessionCookie(), BEGIN  ++++");
    	// -1 marks "no cookie stored". MODE_MULTI_PROCESS makes the read pick up a value another
    	// process may have written. This method only reads the preference; it never writes the
    	// cookie back.
    	miPreviousDlnaSessionCookie = getActivity().getSharedPreferences(PREF_DLNA_SESSION_COOKIE, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE)
    			.getInt(PREVIOUS_DLNA_SESSION_COOKIE, -1);

    	if (miPreviousDlnaSessionCookie == -1) {
    		// generate new cookie
    		miPreviousDlnaSessionCookie = HtcDLNAServiceManager
    				.generateNewSessionCookie(getActivity());
    		if (LOG.isDebug()) 
    			LOG.D(TAG, "getSessionCookie(), There is no previous DLNA session cookie, get the New one = " + miPreviousDlnaSessionCookie);    		
    	} else {
    		// check if cookie is invalid
    		if (!HtcDLNAServiceManager.isCookieValid(getActivity(),
    				miPreviousDlnaSessionCookie)) {
    			// generate new cookie
    			miPreviousDlnaSessionCookie = HtcDLNAServiceManager
    					.generateNewSessionCookie(getActivity());
    			if (LOG.isDebug()) 
    				LOG.D(TAG, "getSessionCookie(), Cookie from the Preference is inValid, get the New one = " + miPreviousDlnaSessionCookie);    			
    		} else {
    			if (LOG.isDebug()) 
    				LOG.D(TAG, "getSessionCookie(), Get the Previous Cookie = " + miPreviousDlnaSessionCookie);
    		}
    	}
    	LOG.D(TAG, "getSessionCookie(), END    ----");
    }     
    
    /**
     * Falls back to a fixed text when the manager is null.
     */
    private String getStateName(int state) {
        if (mDLNAManager != null) {
            return mDLNAManager.getStateNameByStateCode(state);
        }
        return "mDLNAManager is NULL";
    }    
    
    private int getTheLastPosition() {
        if (getActivity() == null) {
        	LOG.I(TAG, "getTheLastPosition(), Activity is NULL! Do Nothing.");
            return 0;
        }
        if (LOG.isDebug()) 
        	LOG.I(TAG, "getTheLastPosition(), Current Type = " + getCurrentTypeString(miCurrentType));
        int lastPos = 0;
        String filePathTemp = null;
        if (miCurrentType == TYPE_NORMAL_VALUE && msFilePath != null) {
            filePathTemp = msFilePath;
            LOG.D(TAG, "getTheLastPosition(), Normal's FilePath = " + filePathTemp);            
        } else if (miCurrentType == TYPE_WATCH_VALUE && mDlnaPushMediaInfo.getMediaFilePath() != null) {
            filePathTemp = mDlnaPushMediaInfo.getMediaFilePath();
            LOG.D(TAG, "getTheLastPosition(), DLNAPushMediaInfo's FilePath = " + filePathTemp); 
        } else if (miCurrentType == TYPE_DMS_VALUE && msContentID != null) {
        	LOG.D(TAG, "getTheLastPosition(), DMS's File will not do First seek, Return 0");
            return lastPos;
        }
        if (filePathTemp == null) {
        	LOG.I(TAG, "getTheLastPosition(), No Valid FilePath to Get Position, Return 0");
            return lastPos;
        }

        // Any path starting with "http" (including "https") reads the stream position store rather
        // than the local-file one.
        if (filePathTemp.startsWith("http")) {
            // HTTP process
            lastPos = PreferenceHelper.readLastStreamPosFromSharePref(getActivity(), filePathTemp);
        } else {
            // local file process
            try {
                File f = new File(filePathTemp);
                // The local position is looked up by canonical path, so different spellings of the
                // same file share one stored entry. If resolving the path fails, the raw path is
                // used as the key instead.
                String filePath = f.getCanonicalPath();
                LOG.D(TAG, "getTheLastPosition(), Get Position by CanonicalFilePath = " + filePath);                
                lastPos = PreferenceHelper.readLastPositionFromSharePref(getActivity(), filePath);
            } catch (IOException e) {
            	LOG.W(TAG, "getTheLastPosition(), Can't Get Canonical Path, Use the original FilePath to get Position.");
                LOG.W(TAG, e);
                lastPos = PreferenceHelper.readLastPositionFromSharePref(getActivity(), filePathTemp);
            }

        }
        // Scales the stored value down by 1000 to match the positions the seek keys work with. For
        // example, 95500 becomes 95. A negative stored value is then clamped to 0 below.
        lastPos = lastPos / 1000;

        if (lastPos < 0) {
            lastPos = 0;
        } 
        
        if (LOG.isDebug()) 
        	LOG.D(TAG, "getTheLastPosition(), Return Position = " + lastPos);
        
        return lastPos;
    }

    private void handleErrorDialogMessage() {
    	if (LOG.isDebug()) 
    		LOG.W(TAG, "handleErrorDialogMessage(), ErrorCode   = " + mErrorCode);
    	if (LOG.isDebug()) 
    		LOG.W(TAG, "handleErrorDialogMessage(), ErrorReason = " + msErrorReason);

        String errorMessage = "";
        String errorTitle = "Error";
        Resources res = HtcPlayerUtil.getResource(getActivity());
        if (res != null) {
            errorTitle = res.getString(android.R.string.VideoView_error_title);
        }

        // Codes -314, 710 and 711 keep playback going with no dialog; they only refresh the state
        // and UI.
        switch (mErrorCode) {
        case -314:
        case 710:
        case 711:
            if (LOG.isDebug()) 
            	LOG.D(TAG, "handleErrorDialogMessage(), ErrorCode = " + mErrorCode + " Keep Playing. Don't show ErrorDialogue");
            
            requestDLNAStateAndUpdateUI();
            break;
        default:
            LOG.W(TAG, "handleErrorDialogMessage(), Error Code = " + mErrorCode + " Show < Can't play this video > ErrorDialogue");          	
            errorMessage = "Can't play this video.";
            if (res != null) {
                errorMessage = res.getString(android.R.string.VideoView_error_text_unknown);
            }
            // The numeric code is appended to the message only when this flag is set.
            if (mbShowErrorDialogueWithErrorCode) {
            	errorMessage += " (" + mErrorCode + ")";
            }
            showErrorDialog(errorTitle, errorMessage);
            break;
        }
        
        // Event 2 with the code and reason is sent for every error, including the ones that show
        // no dialog.
        if (mEventListener != null) {
            Bundle b = new Bundle();
            b.putInt("error_code", mErrorCode);
            b.putString("error_reason", msErrorReason);
            mEventListener.onEvent(2, b);
            LOG.D(TAG, "Send EVENT BACK = EVENT_ERROR");
        }         
    }   
    
	private boolean handleKeyEvent(KeyEvent event) {
		boolean result = false;
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if (LOG.isDebug())
			LOG.D(TAG, "handleKeyEvent(), KeyCode = " + keyCode);
		if (LOG.isDebug())
			LOG.D(TAG, "handleKeyEvent(), Action  = " + action);
		switch (keyCode) {
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_MEDIA_PLAY:
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			// Only ACTION_UP triggers the action, but the method returns true for both down and
			// up, so the whole key press is consumed.
			if (action == KeyEvent.ACTION_UP) {
				LOG.D(TAG, "handleKeyEvent(), Do clickPlayButton()");
				clickPlayButton();
			}
			result = true;
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			if (action == KeyEvent.ACTION_UP) {
				/*
				 * Seek Forward 30 sec, If the Pos + 30 s is >= Duration. Set It
				 * to be = Duration-1;
				 */
				LOG.D(TAG, "handleKeyEvent(), KeyEvent.ACTION_UP, Fast Forward Seek");
				int forwardTime = miCurrentPosition + (int) SEEK_INTERVAL;
				// Forward seeks stop one short of the duration. For example, position 100 with
				// duration 120 gives 130, which is clamped to 119.
				if (forwardTime >= miDuration) {
					forwardTime = miDuration - 1;
				}
				seekTo(forwardTime, false);
			}
			result = true;
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		case KeyEvent.KEYCODE_MEDIA_REWIND:
			if (action == KeyEvent.ACTION_UP) {
				/*
				 * Seek Rewind 30 sec, If the Pos - 30 s is < 0. Set It to be =
				 * 0;
				 */
				LOG.D(TAG, "handleKeyEvent(), KeyEvent.ACTION_UP, Rewind Seek");
				int rewindTime = miCurrentPosition - (int) SEEK_INTERVAL;
				// Rewind clamps at the start. For example, position 10 gives -20, which becomes 0.
				if (rewindTime < 0) {
					rewindTime = 0;
				}
				seekTo(rewindTime, false);
			}
			result = true;
			break;
		default:
			break;
		}

		return result;
	}    	
}
