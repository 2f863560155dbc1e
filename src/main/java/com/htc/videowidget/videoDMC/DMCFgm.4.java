package com.htc.videowidget.videoDMC;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.medialinkhd.HtcTvDisplayHelper;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PreferenceHelper;
import com.htc.videowidget.videoview.utilities.UIHelper;
import com.htc.videowidget.videoview.widget.MoreButton;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.widget.HtcAlertDialog;
import com.htc.widget.HtcRimButton;

import java.io.File;
import java.io.IOException;

/**
 * Fragment that plays video on a DLNA renderer through HtcDLNAServiceManager. It tracks the
 * manager state, the renderer choice and the resume position.
 */
public class DMCFgm extends Fragment implements IHtcDMCAPI{

	private HtcRimButton mCenterButtonView;
	
    private int miCurrentType;
    private int	miCurrentPosition;
	private volatile boolean mbHasPlayed;
	private volatile boolean mbDataSourceIsSetOrTheSame;
    private volatile boolean mbFirstPlayIsRequested;
	private volatile boolean mbWaitForFirstPlayAfterDataSourceIsSet;

	private int miPreviousDlnaSessionCookie;

	// DMC related
	private HtcDLNAServiceManager mDLNAManager;
	private volatile int mDLNAManagerState;
    private HtcAlertDialog mDetailsDialog;
	private DLNAPushMediaInfo mDlnaPushMediaInfo;
	private volatile String msVideoTitle;
	private String msFilePath;
    private volatile String msThumbNailPath;
    private Uri mThumbNailUri;
    boolean mbIsInMirrorMode;
	private String msRendererID;
	private String msContainerID;
	private String msNewRendererID;
	private String msContentID;
	private String msServerID;
	private volatile boolean mbDLNAManagerReleasing;
	private volatile boolean mbDLNAManagerHasReleased;
	private volatile boolean mbThumbNailFromActivity;
	private volatile boolean mbNewRendererIsRequestedAsStateNotIDLE;
	private volatile boolean mbWaitForReset;

    private UIHandler mUIHandler;

    private PlaySpeedHelper mPlaySpeedHelper;

    private ControllerHelperEx mControllerHelper;
    private RelativeLayout mThumbNailContainer;

    // Center Button Play Button Listener
    private View.OnClickListener mOnImageButtonPlayClickListener;

	private void handleNewRendererID() {
		if (LOG.isDebug()) {
			LOG.D("DMCFgm", "handleNewRendererID(), New Renderer = " + msNewRendererID);
		}
		// A null, empty or whitespace-only ID is ignored.
		if(msNewRendererID != null && !msNewRendererID.trim().equals("")) {
			if(mDLNAManager != null) {
				LOG.D("DMCFgm", "handleNewRendererID(), mDLNAManager.setRenderer()");
				// Clearing this flag makes the data source count as not yet sent, so it is set
				// again on the new renderer.
				mbDataSourceIsSetOrTheSame = false;
				msRendererID = msNewRendererID;
				handleRendererID();
			} else {
				LOG.I("DMCFgm", "handleNewRendererID(), Do Nothing! mDLNAManager is NULL!");
			}
		} else {
			LOG.I("DMCFgm", "handleNewRendererID(), Do Nothing! InValid New Renderer ID");
		}
	}

	private void handleRendererID() {
		LOG.D("DMCFgm", "handleRendererID(), ++++");

		if (LOG.isDebug()) {
			LOG.D("DMCFgm", "handleRendererID(), mDLNAManagerState = " + getStateName(mDLNAManagerState));
		}
		if(mDLNAManager == null) {
			LOG.I("DMCFgm", "handleRendererID(), Do Nothing! mDLNAManager is NULL!");
			return;
		}

		// 8: idle state, the renderer can be set directly
		if(mDLNAManagerState == 8) {
			// With no renderer chosen yet, the fallback order is: the manager's current renderer,
			// then the mirror renderer while the TV display is on, then setRendererAsMediaLinkHD
			// with 10000 as passed.
			if(msRendererID == null) { // msRendererID == null
				msRendererID = mDLNAManager.getRenderer();
				if(msRendererID != null) {
					LOG.D("DMCFgm", "handleRendererID(), mDLNAManager.getRenderer() and setRenderer = " + msRendererID);
					setRendererIdToDLNAManager(msRendererID);
				} else {
					mbIsInMirrorMode = HtcTvDisplayHelper.isTvOn(getActivity().getApplicationContext());
					if(mbIsInMirrorMode) {
						msRendererID = mDLNAManager.getMirrorRenderer();
						if (LOG.isDebug()) {
							LOG.D("DMCFgm", "handleRendererID(), mDLNAManager.getMirrorRenderer() = " + msRendererID);
						}
						if(msRendererID == null) {
							LOG.D("DMCFgm", "handleRendererID(), Get Renderer by getMirrorRenderer() Fail, setRendererAsMediaLinkHD()");
							mDLNAManager.setRendererAsMediaLinkHD(getDLNANotificationInfo(), 10000);
						} else {
							if(LOG.isDebug()) {
								LOG.D("DMCFgm", " handleRendererID(), Get Renderer by getMirrorRenderer() Seccussfully, setRenderer = " + msRendererID);
							}
							setRendererIdToDLNAManager(msRendererID);
						}
					} else {
						LOG.D("DMCFgm", "handleRendererID(), MirrorMode is False! But mRendererID is Null, Try to setRendererAsMediaLinkHD()");
						mDLNAManager.setRendererAsMediaLinkHD(getDLNANotificationInfo(), 10000);
					}
				}
			} else { // msRendererID != null 
				if(LOG.isDebug()) {
					LOG.D("DMCFgm", "handleRendererID(), Current RendererID  = " + mDLNAManager.getRenderer());
				}
				// A new ID that differs from the manager's replaces the stored one and drops the
				// saved DLNA preferences. A stale stored ID also drops them. In every case
				// setRenderer follows.
				if(msNewRendererID != null && !msNewRendererID.equals(mDLNAManager.getRenderer())) { 
                   msRendererID = msNewRendererID;
                   DMCUtil.removeDLNAPref(getActivity());
					LOG.D("DMCFgm", "handleRendererID(), Get the New RendererID and remove DLNAPref., setRenderer = " + msRendererID);
				} else if(msRendererID != null && !msRendererID.equals(mDLNAManager.getRenderer())){			
					DMCUtil.removeDLNAPref(getActivity());
					if(LOG.isDebug()) {
                        LOG.D("DMCFgm", "handleRendererID(), msRendererID is not the Current RendererID, remove DLNAPref. msRendererID = " + msRendererID);
					}
				} else {
					LOG.D("DMCFgm", "handleRendererID(), msRendererID is the same as the Current RendererID, setRenderer = " + msRendererID);
				}
				setRendererIdToDLNAManager(msRendererID);
			}
		} else {
			if(LOG.isDebug()) {
				LOG.D("DMCFgm", "handleRendererID(), It can't set Renderer directly! mDLNAManager's State is not STATE_IDLE, It is " + getStateName(mDLNAManagerState));
			}
			
			// Outside state 8 the renderer cannot be set directly, so a differing new ID saves the
			// position and forces the manager back to idle. A null or matching new ID changes
			// nothing.
			if(msNewRendererID != null && !msNewRendererID.equals(mDLNAManager.getRenderer())) {
				LOG.D("DMCFgm", "handleRendererID(), But RendererID is not the same as the current outputting Renderer, Reset Renderer!");
				// The position is saved before the reset so playback can resume from it on the new
				// renderer.
				saveTheLastPosition(miCurrentPosition);
                // This flag records that a renderer switch is waiting on the reset started next.
                mbNewRendererIsRequestedAsStateNotIDLE = true;
				resetStateToIDLE("handleRendererID(), Reset Renderer");
			} else {
				LOG.I("DMCFgm", "handleRendererID(), RendererID is the same as the current outputting Renderer, Do Nothing!");
			}
		}

		LOG.D("DMCFgm", "handleRendererID(), ----");
	}

	private void initCenterButton(View widget, Resources res) {
		// Runs only once: it returns if the button already exists or either argument is null. The
		// button starts hidden.
		if(widget == null || res == null || mCenterButtonView != null) {
			return;
		}
		mCenterButtonView = (HtcRimButton)widget.findViewById(res.getIdentifier("btnCenter", "id", "com.htc.videowidget.res"));
		mCenterButtonView.setOnClickListener(mOnImageButtonPlayClickListener);
		mCenterButtonView.setBackgroundColor(Color.TRANSPARENT);
        mCenterButtonView.setVisibility(View.GONE);
	}

	private boolean isWatchDTCPContent() {
        // True only when the metadata path exists and starts with the DxDrm fuse prefix.
        if (mDlnaPushMediaInfo == null || mDlnaPushMediaInfo.getMetaDataFilePath() == null
                || !mDlnaPushMediaInfo.getMetaDataFilePath().startsWith("/data/DxDrm/fuse")) {

			LOG.D("DMCFgm", "isWatchDTCPContent(), False.");
			return false;
		}

		LOG.D("DMCFgm", "isWatchDTCPContent(), True.");
		return true;
	}

	private void onMoreMenuItemSelected(int menuId) {
        String menuName = MoreButton.getFunctionStringById(menuId);
		if(LOG.isDebug()) {
			LOG.I("DMCFgm", "onMoreMenuItemSelected(), More menu selected: " + menuName);
		}
		
		Resources res = HtcPlayerUtil.getResource(getActivity());
		// Without resources the menu action is not performed at all.
		if(res == null) {
			LOG.D("DMCFgm", "onMoreMenuItemSelected(), res is null");
			return;
		}
		
		// Only ids 9 (switch player) and 11 (details) act; any other id is ignored.
		switch(menuId) {
			case 9: // switch player
				launchSelectPlayer(false);
				break;
				
			case 11: // details
                createDetailsDialog();
                if (mDetailsDialog != null) {
                    mDetailsDialog.show();
                }
				break;
				
			default :
				break;
		}
	}

	private void relayoutThumbNail(int orientation) {
		if(mThumbNailContainer != null) {
			RelativeLayout.LayoutParams rLP = (RelativeLayout.LayoutParams)mThumbNailContainer.getLayoutParams();
			if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				LOG.D("DMCFgm", "relayoutThumbNail(), Orientation = PORTRAIT");
			} else {
				LOG.D("DMCFgm", "relayoutThumbNail(), Orientation = LANDSCAPE");
			}

			// With an overlaid action bar the thumbnail is pushed down by the bar height so it is
			// not covered; otherwise the top margin is 0.
			if(getActivity() != null && getActivity().getActionBar() != null && getActivity().getWindow().hasFeature(getActivity().getWindow().FEATURE_ACTION_BAR_OVERLAY)) {
				int actionBarStripHeight = UIHelper.getActionBarHeight(getActivity());
				rLP.topMargin = actionBarStripHeight;
				if(LOG.isDebug()) {
					LOG.D("DMCFgm", "relayoutThumbNail(), ACTION_BAR_OVERLAY, Get ActionBar Height, TopMargin = " + actionBarStripHeight);
				}
			} else {
				LOG.D("DMCFgm", "relayoutThumbNail(), Not ACTION_BAR_OVERLAY, TopMargin = 0");
				rLP.topMargin = 0;
			}
			mThumbNailContainer.setLayoutParams(rLP);
		} else {
			LOG.I("DMCFgm", "relayoutThumbNail(), Fail! mThumbNailContainer is Null.");
		}
	}

	private void releaseDLNAManager(String from) {
		if(LOG.isDebug()) {
			LOG.D("DMCFgm", "releaseDLNAManager(), from = " + from);
		}
		// A failed release leaves mbDLNAManagerHasReleased false, so a later call tries again.
		// After one success, later calls return early.
		mbDLNAManagerReleasing = true;
		if(mbDLNAManagerHasReleased) {
			LOG.I("DMCFgm", "releaseDLNAManager(), DLNAManager has been released, Don't need to do release() again.");
			return;
		}
		if(mDLNAManager != null) {
			try {
				showDLNACmdResult(mDLNAManager.release(), "releaseDLNAManager(), release");
				mbDLNAManagerHasReleased = true;
			} catch(Exception e) {
				LOG.W("DMCFgm", "releaseDLNAManager(), Release Fail! Exception!! ");
				LOG.W("DMCFgm", e);
			}
		} else {
			LOG.D("DMCFgm", "releaseDLNAManager(), mDLNAManager is Null. No Action.");
		}
		
		mbDLNAManagerReleasing = false;
	}

	private void releaseMediaVoluemControl() {
		LOG.D("DMCFgm", "releaseMediaVoluemControl()");
		// Paired with requestMediaVoluemControl: DONGLE_MEDIA_PLAYING takes media volume control,
		// DONGLE_MEDIA_STOP releases it.
		Intent intent = new Intent("DONGLE_MEDIA_STOP");
		getActivity().sendBroadcast(intent);
	}

	private void requestDLNAStateAndUpdateUI() {
		if(mDLNAManager == null) {
			LOG.D("DMCFgm", "requestDLNAStateAndUpdateUI(), mDLNAManager is Null. Do Nothing!");
			return;
		}
		
		// The state is cached here; handleRendererID and resetStateToIDLE branch on this cached
		// value, not a fresh query.
		mDLNAManagerState = mDLNAManager.getState();
		if(LOG.isDebug()) {
    		LOG.D("DMCFgm", "requestDLNAStateAndUpdateUI(), State = " + getStateName(mDLNAManagerState));
    	}
    	Message msg = Message.obtain();
    	// The state travels in arg1 so the handler does not read the field again.
    	msg.what = 13; // DLNA state update
    	msg.arg1 = mDLNAManagerState;
    	
    	if(mUIHandler != null) {
    		mUIHandler.sendMessage(msg);
    	} else {
    		LOG.I("DMCFgm", "requestDLNAStateAndUpdateUI(), Fail! mUIHandler is NULL");
    	}
	}

	private void requestMediaVoluemControl() {
		LOG.D("DMCFgm", "requestMediaVoluemControl()");
		Intent intent = new Intent("DONGLE_MEDIA_PLAYING");
		getActivity().sendBroadcast(intent);
	}

    private void requestUpdateThumbNail() {
        LOG.D("DMCFgm", "requestUpdateThumbNail()");
        if (mUIHandler != null) {
            // Removing pending copies first leaves at most one queued message, so bursts of
            // requests collapse into one update.
            mUIHandler.removeMessages(11);
            mUIHandler.sendEmptyMessage(11);
        } else {
            LOG.I("DMCFgm", "requestUpdateThumbNail(), Fail! mUIHandler is NULL!");
        }
    }

    private void resetForNewDataSource(String from) {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "resetForNewDataSource(), Requested by = " + from);
        }
        mbDataSourceIsSetOrTheSame = false;
        mbFirstPlayIsRequested = false;
        mbWaitForFirstPlayAfterDataSourceIsSet = false;

        // A thumbnail supplied by the activity survives a data source change; otherwise path and
        // Uri are cleared and the default thumbnail is shown.
        if (!mbThumbNailFromActivity) {
            LOG.D("DMCFgm", "resetForNewDataSource(), Reset ThumbNailPath and ThumbNailUri and Show Default ThumbNail");

            msThumbNailPath = null;
            mThumbNailUri = null;

            if (mUIHandler != null) {
                mUIHandler.removeMessages(21);
                mUIHandler.sendEmptyMessage(21);
            } else {
                LOG.I("DMCFgm", "resetForNewDataSource(), mUIHandler is NULL. Can't Upload Default ThumbNail!");
            }
        }

		msFilePath = null;
		mDlnaPushMediaInfo = null;
		msContainerID = null;
		msContentID = null;
		msServerID = null;
		miCurrentType = 0;

		Resources res = HtcPlayerUtil.getResource(getActivity());
		// If resources are unavailable, the title keeps its previous value while the other fields
		// are already cleared.
		if(res == null) {
			LOG.D("DMCFgm", "resetForNewDataSource(), res is null");
			return;
		}
		
		msVideoTitle = res.getString(res.getIdentifier("view_video_label", "string","com.htc.videowidget.res"));
	}

    private void resetPlayerSpeedAndIcon() {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "resetPlayerSpeedAndIcon()");
        }
        if (mPlaySpeedHelper != null) {
            mPlaySpeedHelper.reset();
            if(mControllerHelper != null) {
                mUIHandler.removeMessages(22);
                mUIHandler.sendEmptyMessage(22);
            }
        }
    }

	private void resetPositionAndDuration(String from) {
		if (LOG.isDebug()) {
			LOG.D("DMCFgm", "resetPositionAndDuration(), caller = " + from);
		}
		if(mUIHandler != null) {
			mUIHandler.removeMessages(10);
			mUIHandler.sendEmptyMessage(10);
		}
	}

	private void resetStateToIDLE(String from) {
		
		if(LOG.isDebug()) {
			LOG.D("DMCFgm", "resetStateToIDLE(), Caller = " + from);
		}
		if(LOG.isDebug()) {
			LOG.D("DMCFgm", "resetStateToIDLE(), Current State = " + getStateName(mDLNAManagerState));
		}
		
		// 1: stopped state, reset can be called directly
		if(mDLNAManagerState == 1) {
			LOG.D("DMCFgm", "resetStateToIDLE(), Call Reset directly to get STATE_IDLE");
			mDLNAManager.reset();
		} else {
			LOG.D("DMCFgm", "resetStateToIDLE(), Call Stop first and call Reset in STATE_STOPPED to get STATE_IDLE");
			mbWaitForReset = true;
			mDLNAManager.stop();
		}
		resetPlayerSpeedAndIcon();
	}

	private void saveDLNASessionCookie() {
		LOG.D("DMCFgm", "saveDLNASessionCookie()");
		// -1 means no cookie. MODE_MULTI_PROCESS lets other processes read the value, and commit
		// writes it synchronously.
		if(miPreviousDlnaSessionCookie != -1) {
            final SharedPreferences pref =
                getActivity().getSharedPreferences("PrefDLNASessionCookie", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("previousDlnaSessionCookie", miPreviousDlnaSessionCookie);
            edit.commit();
			LOG.D("DMCFgm", "saveDLNASessionCookie(), Save cookie to Preferences = " + miPreviousDlnaSessionCookie);
		} else {
			LOG.D("DMCFgm", "saveDLNASessionCookie(), No Valid cookie value to be saved! Cookie = " + miPreviousDlnaSessionCookie);
		}
	}

    private void saveTheLastPosition(int lastPosSec) {
        if(!mbHasPlayed) {
            LOG.D("DMCFgm", "saveTheLastPosition(), It hasn't Played. Don't Save the Position");
            return;
        }
        // The caller gives seconds and the preferences store milliseconds, e.g. 95 s becomes
        // 95000; a negative result is stored as 0.
        int lastPosMs = lastPosSec*1000;
        lastPosMs = lastPosMs < 0? 0 : lastPosMs;

        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "saveTheLastPosition(), Position(ms) = " + lastPosMs);
        }
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "saveTheLastPosition(), Current Type = " + getCurrentTypeString(miCurrentType));
        }
        if (getActivity() == null) {
            LOG.I("DMCFgm", "saveTheLastPosition(), Activity is NULL! Do Nothing.");
            return;
        }

        String filepath;

        // Types: 1 = local file, 2 = DLNA pushed media, 3 = DMS content
        if (1 == miCurrentType && msFilePath != null) {
            filepath = msFilePath;
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "saveTheLastPosition(), Normal FilePath = " + filepath);
            }
        } else if (2 == miCurrentType && mDlnaPushMediaInfo != null
                && mDlnaPushMediaInfo.getMediaFilePath() != null) {
            filepath = mDlnaPushMediaInfo.getMediaFilePath();
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "saveTheLastPosition(), DLNAPushMediaInfo's FilePath = " + filepath);
            }
        } else {
            // DMS content is never saved, on purpose, unlike the other types.
            if (3 == miCurrentType && msContentID != null) {
                LOG.D("DMCFgm", "saveTheLastPosition(), DMS' File will not be saved the Last Position");
                return;
            }
            LOG.I("DMCFgm", "saveTheLastPosition(), No Valid FilePath to be Saved In SharePreference");
            return;
        }

        // Stream URLs are stored as they are, through the stream variant.
        if (filepath.startsWith("http")) {
            PreferenceHelper.writeLastStreamPosFromSharePref(getActivity(), lastPosMs, filepath);
            return;
        }

        try {
            // Canonical paths make different spellings of one file share a saved position. On
            // IOException the original path is used.
            filepath = new File(filepath).getCanonicalPath();
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "saveTheLastPosition(), Save Position as CanonicalFilePath = " + filepath);
            }
        } catch (IOException e) {
            LOG.W("DMCFgm", "saveTheLastPosition(), Can't Get Canonical Path, Use the original FilePath to Save Position");
            LOG.W("DMCFgm", e);
        }
		PreferenceHelper.writeLastPositionToSharePref(getActivity(), lastPosMs, filepath);
	}

	private String secondsToString(long seconds) {
		// For example, 3725 gives "1:02:05" and 125 gives "02:05"; hours are shown only from 3600
		// seconds up.
		int iSecond = (int) (seconds % 60);
		int iMinute = (int) (seconds / 60 % 60);
		int iHour = (int) (seconds / 3600);

		if (iHour > 0) {
			return String.format("%d:%02d:%02d", iHour, iMinute, iSecond).toString();
		} else if (seconds >= 3600) {
			return String.format("%d:%02d:%02d", 0, iMinute, iSecond).toString();
		} else {
			return String.format("%02d:%02d", iMinute, iSecond).toString();
		}
	}
}
