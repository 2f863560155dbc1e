package com.htc.videowidget.videoview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.htc.medialinkhd.HtcTvDisplayHelper;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.PlayerState;
import com.htc.videowidget.videoview.utilities.UIHelper;
import com.htc.videowidget.videoview.utilities.metadata.DetailsDialogHelper;
import com.htc.videowidget.videoview.utilities.metadata.IMetaData;
import com.htc.videowidget.videoview.utilities.subtitle.CloseCaptionUISettingData;
import com.htc.videowidget.videoview.utilities.subtitle.GSubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitleSetting;
import com.htc.videowidget.videoview.utilities.subtitle.parser.ISubtitleCallback;
import com.htc.videowidget.videoview.utilities.subtitle.ui.SubtitleUIHelper;
import com.htc.videowidget.videoview.utilities.trim.TrimHelper;
import com.htc.videowidget.videoview.widget.MoreButton;
import com.htc.videowidget.videoview.widget.StrokeTextView;
import com.htc.videowidget.videoview.widget.TextContainer;
import com.htc.videowidget.videoview.widget.ViewContainer;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;

import java.util.AbstractList;
import java.util.ArrayList;

public class HtcVideoFgm extends Fragment
        implements
            IHtcPlayerAPI       		// APIs for external caller
{
	private Thread mThreadSubtitle = null;
	private boolean mbIsShowMe = false;
	private SubtitleUIHelper mSubtitleUIHelper = null;
	private String mSubtitleNameForShowMe = null;
	private float mScaleOfWidth = 0f;
    private int mCCLeftMargin = 0;
    private int mCCTopMargin = 0;
    private int mDisplayMode;
    private boolean mbIsDMP = false;
    ISubtitleCallback mSubtitleCallback;
    private boolean mbIsSupportHighSpeedMode = false;
    private boolean mbIsCameraEnable = false;
	/**
	 * The helper is created once and reused on later calls. Its callbacks forward subtitle menu
	 * changes back to this fragment.
	 */
	private void initSubtitleHelper()
	{
		if(mSubtitleUIHelper != null)
		{
			LOG.D("HtcVideoFgm","[initSubtitleHelper], " +
				"mSubtitleUIHelper exist used old one");
			return;
		}
		LOG.D("HtcVideoFgm","[initSubtitleHelper], " +
			"mSubtitleUIHelper doesn't exist, create one");

		mSubtitleUIHelper = new SubtitleUIHelper(getCallerActivity()) {

			@Override
			public void onEncodingCharsetChange(String encoding)
			{
				HtcVideoFgm.this.changeSubtitleEncodingCharset(encoding);
			}

			@Override
			public void onLanguageChange(String language)
			{
				HtcVideoFgm.this.changeSubtitleLanguage(language);
			}

			@Override
			public SubtitleSetting onNeedSubtitleSetting()
			{
				return HtcVideoFgm.this.getSubtitleSettingData();
			}

			@Override
			public void onScrollTouch()
			{
				// A scroll touch in the subtitle UI is turned into message 32 on the UI handler.
				MessageFactory.sendMessage(32, mUIHandler);
			}

			@Override
			public void onSubtitleFileChange(int index)
			{
				HtcVideoFgm.this.changeSubtitleFile(index);
			}

			@Override
			public void onUISettingChange(CloseCaptionUISettingData data)
			{
				HtcVideoFgm.this.setSubtitleTextView(data);
			}

		};
		mSubtitleUIHelper.init();
	}

	/**
	 * Returns null when there is no subtitle operator. The name list stays null, not empty, when
	 * the operator reports no subtitles.
	 */
	private SubtitleSetting getSubtitleSettingData()
	{
		if (mSubtitleOperator != null)
		{
			SubtitleSetting subtitleData = new SubtitleSetting();
			int size = 0;
			AbstractList<String> subtitleList = mSubtitleOperator
			        .getSubtitleList();
			String[] subTitleNames = null;
			if (subtitleList != null && subtitleList.size() > 0)
			{
				size = subtitleList.size();
				subTitleNames = new String[size];
				for (int i = 0; i < size; i++)
				{
					subTitleNames[i] = subtitleList.get(i);
				}
			}
			subtitleData.mSubtitleNameList = subTitleNames;
			subtitleData.mSubtitleSelectedIndex = mSubtitleOperator
			        .getPlayedSubtitleIndex();
			subtitleData.mSubtitleFilePath = mSubtitleOperator
			        .getSubtitlePath();
			subtitleData.mSubtitleByteArray = mSubtitleOperator
			        .getSubtitleByteArray();
			subtitleData.mSubtitleByteArrayType = mSubtitleOperator
			        .getSubtitleByteArrayType();
			subtitleData.mSubtitleCharSet = mSubtitleOperator
			        .getSubtitleCharset();
			subtitleData.mSubtitleLanguageList = mSubtitleOperator
			        .getLanguageList();
			return subtitleData;
		}
		else
		{
			return null;
		}

	}

	private void invokeControllerFunction(int funcID, boolean enable)
	{
		if(LOG.isDebug()) LOG.I("HtcVideoFgm","[invokeControllerFunction], functionId = " + funcID + ", isEnable = " + enable);

		boolean isForceClose = false;

		// A function listed as true in this table is always sent as disabled, whatever the caller
		// asked for. Ids missing from the table read as false, and a null table forces nothing.
		if(mForceDisableFunctionTable != null)
			isForceClose = mForceDisableFunctionTable.get(funcID);

		if(LOG.isDebug()) LOG.D("HtcVideoFgm","[invokeControllerFunction], isForceClose = " + isForceClose);
		if(mControllerHelper != null)
		{
			if(!isForceClose)
			{
				mControllerHelper.invokeFunction(funcID, enable);
			}
			else
			{
				mControllerHelper.invokeFunction(funcID, false);
			}
		}
	}
    private void launchSelectPlayer(int typeFlag, boolean isStart)
    {
        LOG.D("HtcVideoFgm","[launchSelectPlayer]");
    }

	private SparseBooleanArray mForceDisableFunctionTable;

	private void initForceDisableFunctionTable()
	{
		// Does nothing while the table is null. Otherwise it resets every listed id to not forced
		// off.
		if(mForceDisableFunctionTable != null)
		{
			mForceDisableFunctionTable.clear();

			// controller function ids, none of them forced off
			mForceDisableFunctionTable.put(1001,false);
			mForceDisableFunctionTable.put(0,false);
			mForceDisableFunctionTable.put(1002,false);

			mForceDisableFunctionTable.put(1, false);
			mForceDisableFunctionTable.put(4, false);
			mForceDisableFunctionTable.put(5, false);

			mForceDisableFunctionTable.put(9, false);
			mForceDisableFunctionTable.put(10, false);

			mForceDisableFunctionTable.put(11, false);
			mForceDisableFunctionTable.put(2, false);
		}
	}

    private boolean isMirrorOn()
    {
        Activity activity = getCallerActivity();
        if (activity != null)
        {
            return HtcTvDisplayHelper.isTvOn(activity);
        }
        return false;
    }

    private boolean isFragmentFullScreen()
    {
        boolean isChecked = false;
        if (getCallerActivity() != null && mViewContainer != null)
        {
            Display display = ((WindowManager) getCallerActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (display != null)
            {
                Point point = new Point();
                display.getSize(point);
                int currentScreenWidth = Math.max(point.x, point.y);
                int currentScreenHeight = Math.min(point.x, point.y);
                int videoSurfaceWidth = Math.max(mViewContainer.getHeight(),
                        mViewContainer.getWidth());
                int videoSurfaceHeight = Math.min(mViewContainer.getHeight(),
                        mViewContainer.getWidth());
                int navigationBarWidth = UIHelper
                        .getNavigationBarLandWidth(getCallerActivity());
                int navigationBarHeight = UIHelper
                        .getNavigationBarPortHeight(getCallerActivity());

                if (LOG.isDebug()) LOG.I("HtcVideoFgm", "[isFragmentFullScreen], screen("
                        + currentScreenHeight + "," + currentScreenWidth + ")");
                if (LOG.isDebug()) LOG.I("HtcVideoFgm", "[isFragmentFullScreen], surface("
                        + videoSurfaceHeight + "," + videoSurfaceWidth + ")");
                if (LOG.isDebug()) LOG.I("HtcVideoFgm", "[isFragmentFullScreen], navgation("
                        + navigationBarWidth + "," + navigationBarHeight + ")");

                // Long sides and short sides are compared separately, so the result is the same in
                // portrait and landscape. Each side may differ from the screen by less than a
                // navigation bar size plus 5 px. Example: screen 1920x1080, surface 1794x1080,
                // navigationBarHeight 126 gives |1920-1794| = 126 < 131, which passes.
                if ((Math.abs(currentScreenWidth - videoSurfaceWidth) < (navigationBarHeight + 5))
                        && (Math.abs(currentScreenHeight - videoSurfaceHeight) < (navigationBarWidth + 5)))
                {
                    isChecked = true;
                }
            }
        }

        if (LOG.isDebug()) LOG.I("HtcVideoFgm", "[isFragmentFullScreen], result = " + isChecked);
        return isChecked;
    }
	private DetailsDialogHelper mDetailsDialogHelper;

	private void onMoreMenuItemSelected(int viewID, boolean toggleState) {
		String name = MoreButton.getFunctionStringById(viewID);
		if(LOG.isDebug())
			LOG.I("HtcVideoFgm", "More menu selected: " + name + ", toggle state = " + toggleState);
		switch (viewID) {
		    case 0:
		        // Each press cycles the display mode 0 -> 1 -> 2 -> 0 and shows a toast. Any other
		        // value keeps its mode, but message 11 is still sent with it.
		        if(0 == mDisplayMode)
		        {
		            mDisplayMode = 1;
		            sendToast(getCallerActivity(), R.string.video_toast_full_screen);
		        }
		        else if(1 == mDisplayMode)
		        {
		            mDisplayMode = 2;
		            sendToast(getCallerActivity(), R.string.video_toast_original_size);
		        }
		        else if(2 == mDisplayMode)
		        {
		            mDisplayMode = 0;
		            sendToast(getCallerActivity(), 33817374);
		        }
		        if(null != mTextContainer)
		        {
    		        LayoutParams params = (LayoutParams) mTextContainer.getLayoutParams();
    		        // The text container is pinned to the parent's bottom only in mode 1 and
    		        // unpinned in the other modes.
    		        if(1 == mDisplayMode)
    		        {
    		            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
    		        }
    		        else
    		        {
    		            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		        }
                    mTextContainer.setLayoutParams(params);
		        }
		        MessageFactory.sendMessageWithInt(11, mDisplayMode,
                        mUIHandler);
		        break;
			case 1:
				switchMoreDialogType(0);
				break;
			case 9:
			    launchSelectPlayer(1, true);
			    break;
			case 4:
				PlayerState playerState = getPlayerState();
				// A null player state leaves the method, and a null URI only leaves the switch;
				// the effect is the same either way.
				if (playerState == null) return;
				Uri fileUri = playerState.getUri();
				if (fileUri == null) break;
				TrimHelper.callTrimApplication(getCallerActivity(), fileUri.toString());
				break;
			case 10:
				showShareDialog();
				break;
			case 11:
			    PlayerState state = getPlayerState();
			    // Details are offered only for non-streaming content whose metadata is ready. The
			    // dialog helper is created once and then reused.
			    if (state == null || state.isStreaming() || state.getMetaData() == null || !state.getMetaData().isReady())
			        return;
			    if (mDetailsDialogHelper == null)
			        mDetailsDialogHelper = new DetailsDialogHelper(getCallerActivity());
			    if (mDetailsDialogHelper == null)
			        return;
			    mDetailsDialogHelper.setMeta(state.getMetaData());
			    mDetailsDialogHelper.show();
				break;
		}
	}

	private void onPrepared_setup_subtitle()
	{
		final PlayerState playerstate = getPlayerState();
		final boolean bEnableCC = mbEnableSubtitle;

		if(bEnableCC)
		{
	        // A new parsing thread is made only when none is pending. The thread clears this field
	        // when it finishes, so a later prepare can start another one.
	        if (mThreadSubtitle == null)
		    {
    	        if (bEnableCC)
    			{
    	            mThreadSubtitle = new Thread(new Runnable()
    			    {
    					@Override
    					public void run()
    					{
    						// mIsSubtitleInitial stops the file from being parsed again once an
    						// operator has been set up. Streaming content never gets a subtitle
    						// parse here.
    						if(!mIsSubtitleInitial &&
    						   playerstate != null &&
    						   playerstate.isStreaming() == false &&
    						   bEnableCC)
    						{
    							String path = null;
    							Uri uri = null;
    							IMetaData metaData = playerstate.getMetaData();
								if (metaData != null && metaData.isReady())
								{
									uri = playerstate.getUri();
									path = metaData.getPath();
								}
                                else if(playerstate.isPlayReadyDRMContent())
                                {
                                    uri = playerstate.getUri();
                                    if (uri != null)
                                    {
                                        path = deCodeDxDrmPath(uri.getPath());
                                    }
                                }

    							if(LOG.isDebug()) {
    								LOG.I("HtcVideoFgm", "[onPrepared_setup_subtitle]" +	",  path = " + path);
                                }
								// The subtitle descriptor from the player state takes priority
								// over the path, and the path is used only when no descriptor is
								// given.
								AssetFileDescriptor afd = playerstate.getSubtitleFd();

								if (afd != null)
								{
									mSubtitleOperator = new GSubtitleOperator(
                                            getCallerActivity(),
                                            mSubtitleView,
                                            HtcVideoFgm.this,
                                            mPlayerHandler,
                                            mSubtitleCallback);
									LOG.I("HtcVideoFgm", "use Google Subtitle parser");
									mSubtitleOperator
									.subtitleParse(afd);
									mIsSubtitleInitial = true;
								}
								else if(path != null)
								{
									mSubtitleOperator = new GSubtitleOperator(
                                            getCallerActivity(),
                                            mSubtitleView,
                                            HtcVideoFgm.this,
                                            mPlayerHandler,
                                            mSubtitleCallback);
									LOG.I("HtcVideoFgm", "use Google Subtitle parser");
									// In show-me mode, the named subtitle is parsed instead of
									// searching by URI.
									if(mbIsShowMe)
										mSubtitleOperator.subtitleParse(path, mSubtitleNameForShowMe);
									else
										mSubtitleOperator
										.subtitleParse(uri, path, 0);
									mIsSubtitleInitial = true;
								}
    						}
    						else
    						{
    							LOG.W("HtcVideoFgm", "[onPrepared_setup_subtitle]" +	",  abort");

    							if(LOG.isDebug()) {
    								LOG.W("HtcVideoFgm", "[onPrepared_setup_subtitle]" +	",  mIsSubtitleInitial = " + mIsSubtitleInitial);
    								LOG.W("HtcVideoFgm", "[onPrepared_setup_subtitle]" +	",  bEnableCC = " + bEnableCC);
    								if(playerstate != null){
    									LOG.W("HtcVideoFgm", "[onPrepared_setup_subtitle]" +	",  playerstate.isStreaming() = " + playerstate.isStreaming());
                                    }
    							}
    						}
    						mThreadSubtitle = null;
    					}
    	            });
    	        }
		    }
	        try
			{
	            // The thread is started at most once; start() on a thread that has already run
	            // throws IllegalThreadStateException, which the catch below only logs.
	            if (mThreadSubtitle != null && !mThreadSubtitle.isAlive())
				{
					mThreadSubtitle.start();
				}
			}
			catch (Exception e)
			{
				LOG.I("HtcVideoFgm", e);
			}
		}
	}

	private void hideCenterButtonInternal()
	{
		LOG.D("HtcVideoFgm", "hideCenterButtonInternal()");
		// Any pending delayed hide is dropped first, so an earlier hideCenterButtonDelay() cannot
		// fire after this immediate hide.
		MessageFactory.removeMessage(20, mUIHandler);
		MessageFactory.sendMessageWithBoolean(20, false, mUIHandler);
	}

	private void hideCenterButtonDelay()
	{
		LOG.D("HtcVideoFgm", "hideCenterButtonDelay()");
		// Nothing pending is removed here, so repeated calls queue one hide message each, all 1000
		// ms out.
		MessageFactory.sendMessageWithBooleanDelay(20, false, mUIHandler, 1000L);
	}

	private ISubtitleOperator mSubtitleOperator;
	private StrokeTextView mSubtitleView;
	private boolean mIsSubtitleInitial = false;
	private boolean mbEnableSubtitle = false;

	private void onPrepared_setup_internal_webvtt(Bundle data)
	{
		if (mSubtitleOperator == null)
		{
			mSubtitleOperator = new GSubtitleOperator(getCallerActivity(), mSubtitleView, this, mPlayerHandler, mSubtitleCallback);
			LOG.I("HtcVideoFgm", "use Google Subtitle parser");
		}


		// Function 1 is turned off and the view hidden before the WebVTT search. Unlike the SMPTE
		// path, this path enables the operator without checking mbEnableSubtitle.
		invokeControllerFunction(1, false);

		if (mSubtitleView != null) {
			mSubtitleView.setVisibility(View.INVISIBLE);
		}

		if (mSubtitleOperator != null) {
			mSubtitleOperator.enableSubtitle(true);
			// The bundle carries the track index under "int2" and the language under "str".
			int index = data.getInt("int2");
			mSubtitleOperator.subtitleFindInternal(ISubtitleOperator.SubtitleType.WEBVTT, data.getString("str"), index);
			if(LOG.isDebug()) {
					LOG.I("HtcVideoFgm", "subtitleFindInternal index = " + index
							+ ",language = " + data.getString("str"));
			}
			// The current scale and margins are pushed so cues are placed for the present surface
			// size.
			mSubtitleOperator.notifySurfaceScaleChange(mScaleOfWidth, mCCLeftMargin, mCCTopMargin);
		}
	}

	private void onPrepared_setup_internal_subtitle(final Bundle data)
	{

		// With no activity, the mbEnableSubtitle check is skipped and setup goes on.
		if (getCallerActivity() != null)
		{
			// When closed captions are disabled, function 1 is turned off and the view hidden, and
			// no operator is created.
			if(mbEnableSubtitle == false)
			{
				LOG.I("HtcVideoFgm","onPrepared_setup_internal_subtitle failed, closed caption is disabled.");
				invokeControllerFunction(1, false);
				if (mSubtitleView != null) {
					mSubtitleView.setVisibility(View.INVISIBLE);
				}

				return;
			}

			invokeControllerFunction(1, true);
		}

		if (mSubtitleOperator == null)
		{
			mSubtitleOperator = new GSubtitleOperator(getCallerActivity(), mSubtitleView, this, mPlayerHandler, mSubtitleCallback);
			LOG.I("HtcVideoFgm", "use Google Subtitle parser");
		}


		if (mSubtitleOperator != null) {
			mSubtitleOperator.enableSubtitle(true);
			int index = data.getInt("int2");
			mSubtitleOperator.subtitleFindInternal(ISubtitleOperator.SubtitleType.SMPTE, data.getString("str"), index);
			if(LOG.isDebug()) {
					LOG.I("HtcVideoFgm", "subtitleFindInternal index = " + index
							+ ",language = " + data.getString("str"));
			}
		   mSubtitleOperator.notifySurfaceScaleChange(mScaleOfWidth, mCCLeftMargin, mCCTopMargin);

			if(LOG.isDebug()) {
			    LOG.D("HtcVideoFgm","setVideoSizeByMode "
			             + "mScaleOfWidth = " + mScaleOfWidth
			             + ",(" + mCCLeftMargin + "," + mCCTopMargin
			             +")");
			}
		}
	}

	private void onPrepared_check_HighSpeedMode()
	{
		final PlayerState playerstate = getPlayerState();

		// The flag is changed only on the branches below. A null state, a null mPlayerHandler, or
		// streaming that is not seekable DMP leaves the earlier value in place.
		if (playerstate != null)
		{
			if (playerstate.isStreaming() == false)
			{
				if(mPlayerHandler != null)
				{
					// Local content supports high speed when function 2 is reported or the content
					// is PlayReady DRM.
					if(mPlayerHandler.checkVideoSupportFunction(2) ||  playerstate.isPlayReadyDRMContent())
					{
						LOG.D("HtcVideoFgm", "[onPrepared_check_HighSpeedMode] Support high speed mode video");
						mbIsSupportHighSpeedMode = true;
						return;
					}
					else
					{
						LOG.D("HtcVideoFgm", "[onPrepared_check_HighSpeedMode] Not support high speed mode video");
						mbIsSupportHighSpeedMode = false;
						return;
					}
				}
			}
			else
			{
				if(playerstate.isStreaming() && playerstate.isSeekable() && mbIsDMP)
				{
					LOG.D("HtcVideoFgm", "[onPrepared_check_HighSpeedMode] Support high speed mode video for dmp");
					mbIsSupportHighSpeedMode = true;
					return;
				}
			}
		}
	}

    private void onPrepard_check_Trim_Support()
    {
        boolean isTrimSupport = false;
        PlayerState playerstate = getPlayerState();
        if (playerstate != null)
        {
            // Trim stays off for streaming and PlayReady DRM. Otherwise it needs the trim
            // application and support for function 2.
            if (!playerstate.isStreaming() && !playerstate.isPlayReadyDRMContent())
            {
                if (mPlayerHandler != null && TrimHelper.isTrimFunctionAvailable(getCallerActivity()))
                {
                    isTrimSupport = mPlayerHandler.checkVideoSupportFunction(2);
                }
            }
        }
        invokeControllerFunction(4, isTrimSupport);
    }

    private void onPrepared_setup_capture()
    {
        // The flag is reset first, so every exit that does not set it leaves capture disabled.
        mbIsCameraEnable = false;
        PlayerState playerstate = getPlayerState();
        String path = null;
        if(playerstate != null)
        {
            // Capture needs local, non-DRM, non-DMP content with ready metadata that yields a
            // path.
            if (!playerstate.isStreaming() && !playerstate.isPlayReadyDRMContent() && !mbIsDMP)
            {
                IMetaData metaData = playerstate.getMetaData();
                if (metaData != null && metaData.isReady())
                    path = metaData.getPath();
                if (path != null)
                {
                    mbIsCameraEnable = true;
                }
            }
            else
            {
                mbIsCameraEnable = false;
            }
        }

        if (LOG.isDebug())  LOG.D("HtcVideoFgm", "[onPrepared_setup_capture] isCameraEnable = " + mbIsCameraEnable);
        invokeControllerFunction(2, mbIsCameraEnable);
    }

    /**
     * Maps helper event codes to names for logging. Unknown codes come back as "UNDEFINED : "
     * followed by the code.
     */
    private String getHelperString(int what)
    {
        String strMessage = null;
        switch(what)
        {
            case 1:
                strMessage = "HELPER_ONHDMICONNECTED";
                break;
            case 2:
                strMessage = "HELPER_ONHDMIDISCONNECTED";
                break;

            case 3:
                strMessage = "HELPER_HEADSETSTATECHANGE";
                break;

            case 4:
                strMessage = "HELPER_BEATSSTATECHANGE";
                break;

            case 5:
                strMessage = "HELPER_ONAIRPLANMODE";
                break;

            default:
                strMessage = "UNDEFINED : " + what;
                break;
        }

        return strMessage;
    }

    /**
     * Returns 0 when there is no player state list.
     */
    private int getNumPlayerState()
    {
        if (mPlayerStates != null)
        {
            return mPlayerStates.size();
        }
        return 0;
    }

    private ControllerHelperEx mControllerHelper;
    private UIHandler mUIHandler;
    private PlayerHandler mPlayerHandler;
    private TextContainer mTextContainer;

    private ViewContainer mViewContainer = null;
    private AbstractList<PlayerState> mPlayerStates = new ArrayList<PlayerState>();

}
