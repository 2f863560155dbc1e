package com.htc.videowidget.videoDMC;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import com.htc.htcdlnainterface.DLNAPushMediaInfo;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.widget.ActionBarItemView;
import com.htc.widget.HtcAlertDialog;
import com.htc.widget.HtcAlertDialog.Builder;
import com.htc.widget.HtcMultiSeekBarDialog;

import java.io.File;

// Fragment that controls playback of a video on a remote DLNA renderer.
public class DMCFgm extends Fragment implements IHtcDMCAPI {
    private HtcDLNAServiceManager mDLNAManager; //Core Componment
    private DLNAPushMediaInfo mDlnaPushMediaInfo;

    private int miPreviousDlnaSessionCookie;

    private boolean mbIsPlaying;
    /**
     * The volatile flags and fields here are read and written from more than one thread; each
     * access is atomic, but a check followed by a write is not.
     */
    private volatile boolean mbDataSourceIsSetOrTheSame;
    private volatile boolean mbHasPlayed;
    private volatile boolean mbWaitForFirstPlayAfterDataSourceIsSet;
    private volatile boolean mbTempResetPosition;
    private volatile boolean mbDLNAManagerHasReleased;
    private volatile boolean mbNewRendererIsRequestedAsStateNotIDLE;

    // Properties
    private String msNewRendererID;
    private String msRendererID;
    private volatile String msRendererName;
    private String msStateDescription;

    private int miCurrentPosition;
    private volatile int miDuration;
    private UIHandler mUIHandler;
    private static final int UH_UPDATE_POSITION = 12;
    private static final int UH_SET_POSITION_ZERO = 18;

    // HtcAlertDialog
    private HtcAlertDialog mErrorDialog; //Error Dialog
    private HtcAlertDialog mDetailsDialog; //Details Dialog

    private HtcMultiSeekBarDialog mVolumeDialog;

    private Activity mActivity;
    private IHtcDMCAPI.OnEventListener mEventListener;
    private ControllerHelperEx mControllerHelper;

    /**
     * Request code used to pick out the select-player result in onActivityResult.
     */
    private static final int REQUESTCODE_SELECTPLAYER_DIALOG = 161510;

    private void showErrorDialog(String dialogTitle, String dialogMsg) {
        // first dismiss old error dialog
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            try {
                mErrorDialog.dismiss();
                LOG.D("DMCFgm", "showErrorDialog(), isShowing Dismiss");
            } catch (Exception e) {
                LOG.W("DMCFgm", "showErrorDialog(), Dismiss Error Dialog error ");
                LOG.W("DMCFgm", e);
            }
        }

        // Without an activity no dialog is built and the DLNA preference is left as it is.
        if (getActivity() == null) {
            LOG.I("DMCFgm", "showErrorDialog(), Do Nothing! Activity is Null.");
        } else {
            // The DLNA preference is removed before the dialog appears, so it is gone even if
            // showing fails.
            DMCUtil.removeDLNAPref(getActivity());
            Builder builder = new Builder(getActivity());
            builder.setTitle(dialogTitle);
            builder.setMessage(dialogMsg);
            builder.setPositiveButton(17039376,
                    new OnClickListener() {
                        // Both the button and a cancel close the DMC and clear the field, so the
                        // next error builds a new dialog.
                        public void onClick(final DialogInterface dialog, final int which) {
                            LOG.D("DMCFgm", "showErrorDialog(), onClick");
                            closeDMC();
                            mErrorDialog = null;
                        }
                    });
            builder.setCancelable(false);
            builder.setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    LOG.D("DMCFgm", "showErrorDialog(), onCancel");
                    closeDMC();
                    mErrorDialog = null;
                }
            });
            mErrorDialog = builder.create();

            // Making the window fullscreen is best effort; if it fails the dialog is still shown
            // with default flags.
            try {
                Window errDiaWindow = mErrorDialog.getWindow();
                WindowManager.LayoutParams lp = errDiaWindow.getAttributes();
                lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                errDiaWindow.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
                LOG.W("DMCFgm", "Change dialog window attributes fail.");
            }

            if (mErrorDialog != null) {
                // avoid several dialogs showing at once
                if (mVolumeDialog != null && mVolumeDialog.isShowing()) {
                    mVolumeDialog.dismiss();
                }
                if (mDetailsDialog != null && mDetailsDialog.isShowing()) {
                    dismissDetailDialog();
                }

                mErrorDialog.setCanceledOnTouchOutside(false);
                mErrorDialog.setCancelable(false);
                try {
                    LOG.D("DMCFgm", "showErrorDialog(), show");
                    mErrorDialog.show();
                } catch (Exception e) {
                    LOG.W("DMCFgm", "showErrorDialog(), show ErrorDialog ErrorLog ");
                    LOG.W("DMCFgm", e);
                    // The field is cleared when show() fails, so the next call does not try to
                    // dismiss a dialog that never appeared.
                    mErrorDialog = null;
                }
            }
        }
    }

    /**
     * Pending updates are removed before the new one is posted, so repeated calls keep only one
     * update 500 ms out.
     */
    private void startUpdatePositionTask(final String caller) {
        if (LOG.isDebug()) {
            LOG.V("DMCFgm", "startUpdatePositionTask(), caller = " + caller);
        }
        if (mUIHandler != null) {
            mUIHandler.removeMessages(UH_UPDATE_POSITION);
            mUIHandler.sendEmptyMessageDelayed(UH_UPDATE_POSITION, 500);
        }
    }

    /**
     * With no handler both position-task helpers do nothing.
     */
    private void stopUpdatePositionTask(final String caller) {
        if (LOG.isDebug()) {
            LOG.V("DMCFgm", "stopUpdatePositionTask(), caller = " + caller);
        }
        if (mUIHandler != null) {
            mUIHandler.removeMessages(UH_UPDATE_POSITION);
        }
    }

    /**
     * Builds a multi-line text for logging only; a null info gives an empty string.
     */
    private static String toString(DLNAPushMediaInfo info) {
        if (info == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(128);
        builder.append("========= DLNAPushMediaInfo =====");
        builder.append("\nTitle:").append(info.getTitle());
        builder.append("\nThumb:").append(info.getThumbFilePath());
        builder.append("\nPath:").append(info.getMediaFilePath());
        builder.append("\nTotalFileSize").append(info.getTotalFileSize());
        builder.append("\nDownloadedSize:").append(info.getDownloadedSize());
        builder.append("\n===============================");
        return builder.toString();
    }


    private void updateSecondaryProgress() {
        if (mDlnaPushMediaInfo != null && mDlnaPushMediaInfo.getMediaFilePath() != null
                && mDlnaPushMediaInfo.getMediaFilePath().length() > 0) {
            File file = new File(mDlnaPushMediaInfo.getMediaFilePath());

            if (file != null && file.exists()) {
                if (LOG.isDebug()) {
                    LOG.V("DMCFgm", "[updateSecondaryProgress], miDuration = " + miDuration);
                }
                // A zero duration means it is not known yet, and a secondary position cannot be
                // scaled from it.
                if (miDuration > 0) {
                    final double percent;
                    final long totalBytes;
                    final long currentBytes;
                    final int secPos;

                    totalBytes = mDlnaPushMediaInfo.getTotalFileSize();
                    currentBytes = file.length();
                    if (LOG.isDebug()) {
                        LOG.V("DMCFgm", "[updateSecondaryProgress], totalBytes = " + totalBytes);
                    }
                    if (LOG.isDebug()) {
                        LOG.V("DMCFgm", "[updateSecondaryProgress], currentBytes = " + currentBytes);
                    }
                    // Nothing is drawn when either size is zero or negative, which also rules out
                    // dividing by zero.
                    if ((totalBytes > 0) && (currentBytes > 0)) {
                        // The ratio is capped at 100 so a file larger than the reported total
                        // cannot move the bar past the end. Example: 50 of 200 bytes is 25%, and
                        // with miDuration 120 this gives secPos 30, passed on as 30000.
                        percent = Math.min(100d, 100d * ((double) currentBytes / (double) totalBytes));
                        secPos = (int) (percent * (double) miDuration / 100d);
                        if (LOG.isDebug()) {
                            LOG.V("DMCFgm", "[updateSecondaryProgress], percent = " + percent);
                        }
                        if (LOG.isDebug()) {
                            LOG.V("DMCFgm", "[updateSecondaryProgress], secPos = " + secPos);
                        }
                        // The int cast truncates, so tiny progress on a short clip can give 0 and
                        // is then skipped.
                        if ((secPos > 0) && mControllerHelper != null) {
                            mControllerHelper.updateSeekBar(903, secPos * 1000);
                        }
                    }
                }
            }
        }
    }

    private void updateUIbyDLNAState(final int dlnaState) {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "updateUIbyDLNAState(), DLNAState = " + getStateName(dlnaState));
        }

        // When the resources are null, playback flags and controller state are still updated; only
        // the action bar text is skipped.
        Resources res = HtcPlayerUtil.getResource(getActivity());
        switch (dlnaState) {
            case HtcDLNAServiceManager.STATE_PLAYING: {
                // The states below reflect this session only after a data source is set and its
                // first play has happened; until then every non-IDLE, non-DISCONNECTED state
                // resets position and duration and disables the controller instead.
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    mbHasPlayed = true;
                    startUpdatePositionTask("HtcDLNAServiceManager.STATE_PLAYING");
                    mbIsPlaying = true;

                    setPlayBTN();
                    setControllerEnable(true);

                    // callback state to secondary text
                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_started);
                        // Playing and paused descriptions end with the renderer name; the other
                        // states show the state text alone.
                        msStateDescription += " " + msRendererName;
                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_PLAYING");
                    setPlayBTN();
                    setControllerEnable(false);
                }
            }
            break;
            case HtcDLNAServiceManager.STATE_STOPPED: {
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    stopUpdatePositionTask("HtcDLNAServiceManager.STATE_STOPPED");
                    // The flag is set before the zero-position message is posted, and older copies
                    // are removed first, so at most one is pending.
                    mbTempResetPosition = true;
                    mUIHandler.removeMessages(UH_SET_POSITION_ZERO);
                    mUIHandler.sendEmptyMessage(UH_SET_POSITION_ZERO);
                    mbIsPlaying = false;


                    setPlayBTN();
                    setControllerEnable(true);

                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_stopped);
                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_STOPPED");
                    setPlayBTN();
                    setControllerEnable(false);
                    if(res != null) {
                        String key = "dlna_controller_state_stopped";
                        int strid = res.getIdentifier(key, "string", "com.htc.videowidget.res");
                        msStateDescription = res.getString(strid);

                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                }
            }
            break;

            case HtcDLNAServiceManager.STATE_TRANSITIONING: {
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    stopUpdatePositionTask("HtcDLNAServiceManager.STATE_TRANSITIONING");
                    mbIsPlaying = false;

                    setPlayBTN();
                    setControllerEnable(false);
                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_buffering);

                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_TRANSITIONING");
                    setPlayBTN();
                    setControllerEnable(false);
                }
            }
            break;
            case HtcDLNAServiceManager.STATE_PAUSED: {
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    stopUpdatePositionTask("HtcDLNAServiceManager.STATE_PAUSED");
                    mbIsPlaying = false;

                    setPlayBTN();
                    setControllerEnable(true);
                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_paused);
                        msStateDescription += " " + msRendererName;

                        // callback state to secondary text
                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_PAUSED");
                    setPlayBTN();
                    setControllerEnable(false);
                }
            }
            break;
            case HtcDLNAServiceManager.STATE_NO_MEDIA: {
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    stopUpdatePositionTask("HtcDLNAServiceManager.STATE_NO_MEDIA");
                    mbIsPlaying = false;

                    setPlayBTN();
                    setControllerEnable(false);

                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_no_media);

                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_NO_MEDIA");
                    setPlayBTN();
                    setControllerEnable(false);
                }
            }
            break;

            case HtcDLNAServiceManager.STATE_END: {
                if (mbDataSourceIsSetOrTheSame && !mbWaitForFirstPlayAfterDataSourceIsSet) {
                    stopUpdatePositionTask("HtcDLNAServiceManager.STATE_END");
                    mbIsPlaying = false;

                    setPlayBTN();
                    setControllerEnable(false);

                    if(res != null) {
                        msStateDescription = res.getString(R.string.dlna_controller_state_end);

                        callBackActionBarTexts(null, msStateDescription);
                    }else{
                        LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                                + "Can't call back Video's Description for Secondary ActionBar Text");
                    }
                } else {
                    resetPositionAndDuration("HtcDLNAServiceManager.STATE_END");
                    setPlayBTN();
                    setControllerEnable(false);
                }
            }
            break;
            // IDLE and DISCONNECTED are applied whether or not a data source is set, since they
            // end any session.
            case HtcDLNAServiceManager.STATE_IDLE: {
                stopUpdatePositionTask("HtcDLNAServiceManager.STATE_IDLE");
                mbIsPlaying = false;

                setPlayBTN();
                setControllerEnable(false);

                if(res != null) {
                    msStateDescription = res.getString(R.string.dlna_controller_state_idle);

                    callBackActionBarTexts(null, msStateDescription);
                }else{
                    LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                            + "Can't call back Video's Description for Secondary ActionBar Text");
                }
            }
            break;

            case HtcDLNAServiceManager.STATE_DISCONNECTED: {
                stopUpdatePositionTask("HtcDLNAServiceManager.STATE_DISCONNECTED");
                mbIsPlaying = false;
                setPlayBTN();
                setControllerEnable(false);

                if(res != null) {
                    msStateDescription = res.getString(33817333);
                    callBackActionBarTexts(null, msStateDescription);
                }else{
                    LOG.I("DMCFgm", "updateUIbyDLNAState(), resource is NULL! "
                            + "Can't call back Video's Description for Secondary ActionBar Text");
                }
            }
            break;
        }
    }

    @Override
    public void onAttach(Activity act) {
        LOG.D("DMCFgm", "onAttch(), ++++++");
        super.onAttach(act);
        mActivity = act;
        LOG.D("DMCFgm", "onAttch(), ------");
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (LOG.isDebug()) {
            LOG.D("TAG", "onConfigurationChanged(), orientation = " + newConfig);
        }
        super.onConfigurationChanged(newConfig);
        // Any orientation that is not portrait, including undefined, is laid out as landscape.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
        } else {
            setControllerByOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }
        // The center button is set again after the controller layout changes, so it matches the
        // current play state.
        setCenterButtonImage(mbIsPlaying);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LOG.D("DMCFgm", "onActivityCreated(), ++++");
        LOG.D("DMCFgm", "onActivityCreated(), ----");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events are handled by handleKeyEvent, whose return value decides whether the event
        // is consumed.
        return handleKeyEvent(event);
    }

    @Override
    public Bundle getProperty(String key) {
        // An empty Bundle is returned whatever the key is.
        return new Bundle();
    }

    @Override
    public ActionBarItemView getMoreButtonView() {
        if (mControllerHelper != null) {
            return mControllerHelper.getMoreButton();
        }
        return null;
    }

    @Override
    public void closeDMC() {
        // Position updates stop even when the manager was already released.
        stopUpdatePositionTask("closeDMC()");
        // The release flag makes repeated calls, for example from both the dialog button and
        // cancel, release the manager and send the close event only once.
        if (mbDLNAManagerHasReleased) {
            LOG.I("DMCFgm", "closeDMC(), DLNAManager has been released, Don't need to do release() again.");
            return;
        }

        releaseDLNAManager("closeDMC()");

        if (mEventListener != null) {
            Bundle bundle = new Bundle();
            mEventListener.onEvent(13, bundle);
            LOG.D("DMCFgm", "Send EVENT BACK = EVENT_CLOSE");

        }

        LOG.D("DMCFgm", "closeDMC(), Finish release.");
    }

    @Override
    public int getState() {
        // With no manager the state is reported as disconnected, so callers need no null check.
        if (mDLNAManager != null) {
            return mDLNAManager.getState();
        } else {
            return HtcDLNAServiceManager.STATE_DISCONNECTED;
        }
    }

    @Override
    public void launchSelectPlayer(boolean autoSearch) {

        boolean showDTCPOnly = false;


        // DTCP content restricts the picker to DTCP renderers.
        if (isWatchDTCPContent()) {
            showDTCPOnly = true;
            LOG.D("DMCFgm", "launchSelectPlayer(), Watch's DTCP Content, Only Show DTCP Dongles");
        } else {
            LOG.D("DMCFgm", "launchSelectPlayer(), Not Watch's DTCP Content, Show all DMR");
        }

        //Launch SelectPlayer
        final String Extra_Key_SelectPlayer_DTCPIP_Only = "SELECTPLAYER_DTCPIP_ONLY";
        Intent it = new Intent();

        // Auto search starts by implicit action and the list by explicit component; both get the
        // same DTCP flag, cookie and filter.
        if (autoSearch) {
            LOG.D("DMCFgm", "launchSelectPlayer(), Launch Auto Search DRM Activity.");

            it.setAction("com.htc.selectplayer.ACTION_AUTO_SEARCH_RENDERER");

            it.putExtra(Extra_Key_SelectPlayer_DTCPIP_Only, showDTCPOnly); //$NON-NLS-1$
            // The previous session cookie is passed so the picker can tie its choice to that
            // session.
            it.putExtra("cookie", miPreviousDlnaSessionCookie);
            it.putExtra("filter", 4);
        } else {
            LOG.D("DMCFgm", "launchSelectPlayer(), Launch DRM List Activity.");
            if (LOG.isDebug()) {
                LOG.D("DMCFgm", "launchSelectPlayer(), " + Extra_Key_SelectPlayer_DTCPIP_Only + " = " + showDTCPOnly);
            }
            it.setClassName("com.htc.selectplayer", "com.htc.selectplayer.DmrListActivity");

            it.putExtra(Extra_Key_SelectPlayer_DTCPIP_Only, showDTCPOnly); //$NON-NLS-1$
            it.putExtra("cookie", miPreviousDlnaSessionCookie);
            it.putExtra("filter", 4);
        }

        // A missing or failing picker activity is only logged; the current renderer stays
        // unchanged.
        try {
            startActivityForResult(it, REQUESTCODE_SELECTPLAYER_DIALOG);
        } catch (Exception e) {
            LOG.W("DMCFgm", "launchSelectPlayer(), Start DMR list activity fail ");
            LOG.W("DMCFgm", e);
        }
    }

    @Override
    public String getCurrentRendererID() {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "getCurrentRendererID(), " + msRendererID);
        }
        return msRendererID;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        if (LOG.isDebug()) {
            LOG.D("DMCFgm", "onActivityResult(), RequestCode = " + requestCode + ", ResultCode = " + resultCode);
        }

        // Only results for the select-player request are handled; the other request codes and any
        // non-OK result are ignored.
        if (requestCode == REQUESTCODE_SELECTPLAYER_DIALOG) {
            if (resultCode == Activity.RESULT_OK) {
                String dmr = dataIntent.getStringExtra("DMR");

                if (LOG.isDebug()) {
                    LOG.D("DMCFgm", "onActivityResult(), New Renderer ID = " + dmr);
                }

                // A null, empty or whitespace-only renderer ID is dropped, so the current renderer
                // stays in use.
                if (dmr == null || dmr.trim().equals("")) {
                    //Do Nothing
                    LOG.I("DMCFgm", "onActivityResult(), Do Nothing! InValid New Renderer ID. NULL or Blank");
                    return;
                }

                if (msRendererID != null && msRendererID.equals(dmr)) {
                    //Do Nothing
                    LOG.I("DMCFgm", "onActivityResult(), Do Nothing! Current RendererID equals New RendererID ");
                } else {
                    // Without a DLNA manager the chosen renderer is discarded, not queued.
                    if (mDLNAManager != null) {
                        // Reset the current renderer to IDLE before switching to the new one
                        LOG.D("DMCFgm", "onActivityResult(), Reset DLNAManager");

                        // The new ID and the last position are stored and the flag is set before
                        // resetStateToIDLE is called, so all three are in place by the time the
                        // reset is processed.
                        msNewRendererID = dmr;
                        saveTheLastPosition(miCurrentPosition);

                        mbNewRendererIsRequestedAsStateNotIDLE = true;

                        resetStateToIDLE("onActivityResult(), Reset Renderer");
                    } else {
                        //Do Nothing
                        LOG.I("DMCFgm", "onActivityResult(), Do Nothing! mDLNAManager is NULL");
                    }
                }
            }
        }
    }
}
