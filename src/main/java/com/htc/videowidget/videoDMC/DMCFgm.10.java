package com.htc.videowidget.videoDMC;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.htc.medialinkhd.HtcDLNAServiceManager;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;

public class DMCFgm extends Fragment implements IHtcDMCAPI {

    private final static String Tag = "DMCFgm";
 
	private static final int UI_RESET_POSITION_DURATION = 10;
	private static final int UI_UPDATE_THUMBNAIL        = 11;
	private static final int UI_UPDATE_POSITION_TASK    = 12;
	private static final int UI_UPDATE_UI_BY_DLNASTATE  = 13;
	private static final int UI_UPDATE_DURATION         = 14;
	private static final int UI_PLAY_BTN                = 15;
	private static final int UI_CTRLER_ENABLE           = 16;
	private static final int UI_ERROR_DIALOG            = 17;
	private static final int UI_UPDATE_POSITION         = 18;
	private static final int UI_CALLBACK_ACTIONBAR_PRIM = 19;
	private static final int UI_CALLBACK_ACTIONBAR_SEC  = 20;
	private static final int UI_DEFAULT_THUMBNAIL       = 21;
    private static final int UI_RESET_SPEED_ICON        = 22;
	
    
	private HtcDLNAServiceManager mDLNAManager;
	
	private IHtcDMCAPI.OnEventListener mEventListener;
	private ControllerHelperEx mControllerHelper;
	
    private PlaySpeedHelper mPlaySpeedHelper;
    
    private UIHandler mUIHandler;

	private int miCurrentPosition;
	private volatile int miDuration;
	private volatile boolean mbIsCtrlerEnable;
	
	private boolean mbIsPlaying;
	private volatile boolean mbTempResetPosition;
	
	private String msActionBarPrimText;
	private String msActionBarSecText;
	
	/**
	 * Handles each UI_* code on this handler's looper thread. Fields marked volatile can be
	 * written elsewhere and are only read here, except mbTempResetPosition, which is cleared after
	 * one use.
	 */
	private class UIHandler extends Handler{
		
		
		@Override
		public void handleMessage(Message msg) {
			if(LOG.isDebug()) LOG.V(Tag, "UIHandler(), " + getUIHandlerString(msg.what));
			
			switch(msg.what){
			// Zeroes both the position bar (902) and the duration bar (901).
			case UI_RESET_POSITION_DURATION:
				if(mControllerHelper != null){
					mControllerHelper.updateSeekBar(902, 0);
                    mControllerHelper.updateSeekBar(901, 0);
				}
				break;
			case UI_UPDATE_THUMBNAIL:
				setThumbNail();
				break;
			// Polls the position every 500 ms while a manager exists and its state is not 8. Once
			// either check fails, the loop stops and is not resumed here.
			case UI_UPDATE_POSITION_TASK:
				if(mDLNAManager != null && mDLNAManager.getState() != 8){
					miCurrentPosition = mDLNAManager.getCurrentPosition();
					
					if(LOG.isDebug()) LOG.V(Tag, "UIHandler(), " + getUIHandlerString(msg.what) + ", currentPosition = " + miCurrentPosition);
					
					// Values are scaled by 1000 before reaching the seek bar, so a position of 12
					// is passed as 12000. The same scaling applies to miDuration.
					int iCurrentPositionUS = miCurrentPosition * 1000;
					
					if(mControllerHelper != null){
						mControllerHelper.updateSeekBar(902, iCurrentPositionUS);
                        mControllerHelper.updateSeekBar(901, miDuration * 1000);
					}
					updateSecondaryProgress();
                    // Removing before re-posting keeps at most one poll pending. Without it, every
                    // extra trigger would start another 500 ms loop.
                    mUIHandler.removeMessages(UI_UPDATE_POSITION_TASK);
					mUIHandler.sendEmptyMessageDelayed(UI_UPDATE_POSITION_TASK,500);
				}
				break;
				
			// arg1 carries the state that the sender read.
			case UI_UPDATE_UI_BY_DLNASTATE:
				int state = msg.arg1;
				updateUIbyDLNAState(state);
				break;
				
			// arg1 carries the duration in the same unit as miDuration, so it is scaled by 1000
			// the same way.
			case UI_UPDATE_DURATION:
				if(mControllerHelper != null){ 
					int iDurationInt = msg.arg1;
					if(LOG.isDebug()) LOG.V(Tag, "UIHandler(), " + getUIHandlerString(msg.what) + ", duration = " + iDurationInt);
					mControllerHelper.updateSeekBar(901, iDurationInt * 1000);
				}
				break;
				
			case UI_PLAY_BTN:
				if(mControllerHelper != null){
					mControllerHelper.setPlayButtonIcon(mbIsPlaying);
				}
				setCenterButtonImage(mbIsPlaying);
				break;
				
			// The flag is read when the message is handled, not when it is sent. Several queued
			// messages therefore all apply the latest value.
			case UI_CTRLER_ENABLE:
				if(mControllerHelper != null){
					mControllerHelper.setControllerGrayOut(604, mbIsCtrlerEnable);
                    // Only disabling dismisses the seek-bar popup. Enabling leaves it as it is.
                    if(!mbIsCtrlerEnable)
                    {
                        mControllerHelper.dismissSeekBarPopWindow();
                    }
				}
				setCenterButtonEnable(mbIsCtrlerEnable);
				break;

			case UI_ERROR_DIALOG:
				handleErrorDialogMessage();
				break;
				
			case UI_UPDATE_POSITION:
				if(mControllerHelper != null){
			    	// A pending temporary reset shows zero once instead of the current position.
					if(mbTempResetPosition){
						if(LOG.isDebug()) LOG.V(Tag, "UIHandler(), " + getUIHandlerString(msg.what) + ", Temporarily Reset Position to Zero");
			    		mControllerHelper.updateSeekBar(902, 0);
			    		mbTempResetPosition = false;
			    	}else{
			    		if(LOG.isDebug()) LOG.V(Tag, "UIHandler(), " + getUIHandlerString(msg.what) + ", miCurrentPosition = " + miCurrentPosition);
	                    mControllerHelper.updateSeekBar(902, miCurrentPosition);	
			    	}
				}
				break;
				
			// Event 3 is sent with only the title set and the description null. The secondary case
			// does the reverse, so the listener receives each text as a separate event.
			case UI_CALLBACK_ACTIONBAR_PRIM:
				if(mEventListener != null){
					if(LOG.isDebug()) LOG.D(Tag, "Send EVENT BACK = EVENT_INFO, ActionBarPrim Text = " + msActionBarPrimText);
					Bundle bundle = new Bundle();
					bundle.putString("meta_title", msActionBarPrimText);
			    	bundle.putString("meta_description", null);
			    	
					mEventListener.onEvent(3, bundle);
				}
				break;
				
			case UI_CALLBACK_ACTIONBAR_SEC:
				if(mEventListener != null){
					if(LOG.isDebug()) LOG.D(Tag, "Send EVENT BACK = EVENT_INFO, ActionBarSec  Text = " + msActionBarSecText);
					Bundle bundle = new Bundle();
					bundle.putString("meta_title", null);
				    bundle.putString("meta_description", msActionBarSecText);
					
					mEventListener.onEvent(3, bundle);
				}	
				break;
			case UI_DEFAULT_THUMBNAIL:
				setDefaultThumbNail();
				break;
            // The icon is rebuilt from the speed helper's current index, so it follows whatever
            // speed is currently selected.
            case UI_RESET_SPEED_ICON:
                if(mPlaySpeedHelper != null && mControllerHelper != null)
                {
                    int iIdx = mPlaySpeedHelper.getCurrentIndex();
                    mControllerHelper.updateSpeedButtonIcon(mPlaySpeedHelper.indexToIcon(iIdx),
                                                            true);
                }
                break;
			}		
		}
		
        /**
         * Only used for logging. Codes not listed here come back as "UNDEFINED : " followed by the
         * number.
         */
        private String getUIHandlerString(final int iCmd)
        {
            String sHandlerString = "UNDEFINED : " + iCmd;
            
            switch(iCmd)
            {
            case UI_RESET_POSITION_DURATION:
            	sHandlerString = "UI_RESET_POSITION_DURATION";
            	break;
            case UI_UPDATE_THUMBNAIL:
            	sHandlerString = "UI_UPDATE_THUMBNAIL";
            	break;
            case UI_UPDATE_POSITION_TASK:
            	sHandlerString = "UI_UPDATE_POSITION_TASK";
            	break;
            case UI_UPDATE_UI_BY_DLNASTATE:
            	sHandlerString = "UI_UPDATE_UI_BY_DLNASTATE";
            	break;
            case UI_UPDATE_DURATION:
            	sHandlerString = "UI_UPDATE_DURATION";
            	break;
            case UI_PLAY_BTN:
            	sHandlerString = "UI_PLAY_BTN";
            	break;
            case UI_CTRLER_ENABLE:
            	sHandlerString = "UI_CTRLER_ENABLE";
            	break;
            case UI_ERROR_DIALOG:
    			sHandlerString = "UI_ERROR_DIALOG";
            	break;
            case UI_UPDATE_POSITION:
    			sHandlerString = "UI_UPDATE_POSITION";
    			break;
            case UI_CALLBACK_ACTIONBAR_PRIM:
    			sHandlerString = "UI_CALLBACK_ACTIONBAR_PRIM:";
            	break;
            case UI_CALLBACK_ACTIONBAR_SEC:
    			sHandlerString = "UI_CALLBACK_ACTIONBAR_SEC:";
            	break;
            case UI_DEFAULT_THUMBNAIL:
    			sHandlerString = "UI_DEFAULT_THUMBNAIL";
            	break;
            case UI_RESET_SPEED_ICON:
                sHandlerString = "UI_RESET_SPEED_ICON";
                break;
            }
            return sHandlerString;
        }
        
	};
	
}
