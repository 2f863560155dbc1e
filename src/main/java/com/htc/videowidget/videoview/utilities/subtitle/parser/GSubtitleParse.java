/*
 * Connects a player's subtitle callbacks to on-screen views for SRT text and SMPTE timed-text
 * captions. The parse and change entry points choose a charset (file detection first, then the
 * stored preference or the device locale) and ask PlayerHandler to parse or add the file under a
 * MIME type picked from the subtitle type. The listener registered in the constructor receives
 * parse results, text, captions and logos, and turns each into a Message for mUIHandler, which
 * runs on the main looper and shows or hides views there. SMPTE captions get one StrokeTextView
 * per distinct region rectangle, kept in mCCViews under a "left-top-right-bottom" id, while the
 * "default" id goes to the single mSubtitleText view. mbSubtitleEnabled and mMineType decide which
 * events reach the screen, and the notify methods supply the scale, margins and video size used to
 * place region views.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser;

import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.ClosedCaption;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;

import com.htc.videowidget.common.Constants;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.IHtcPlayerAPI;
import com.htc.videowidget.videoview.MessageFactory;
import com.htc.videowidget.videoview.PlayerHandler;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitlePreference;
import com.htc.videowidget.videoview.utilities.subtitle.parser.smpte.SMPTEImage;
import com.htc.videowidget.videoview.utilities.subtitle.parser.smpte.TextCC;
import com.htc.videowidget.videoview.widget.StrokeTextView;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A parser class for generic subtitle including SRT subtitle.
 */
public class GSubtitleParse implements ISubtitleParse {

	private static final String TAG = "GSubtitleParse";

	/**
	 * Message what codes posted to mUIHandler by the listener; they only need to differ from each
	 * other inside that handler's switch.
	 */
	private static final int UI_ACTION_SUBTITLE_COMPLETE = 0;
	private static final int UI_ACTION_SUBTITLE_CHANGED = 1;
	private static final int UI_ACTION_SUBTITLE_GONE = 2;
	private static final int UI_ACTION_SUBTITLE_IMAGE = 3;
	private static final int UI_ACTION_SUBTITLE_NEW_REGION = 4;

	/**
	 * Kept so a same-index changeSubtitle can rerun charset detection on the current file.
	 */
	private String mSubtitlePath = null; // Path to the subtitle file
	/**
	 * Decides which listener callbacks are acted on (SRT text versus SMPTE captions) and which
	 * MIME type goes to PlayerHandler.
	 */
	private ISubtitleOperator.SubtitleType mMineType = ISubtitleOperator.SubtitleType.NONE;

	private StrokeTextView mSubtitleText; // A view to show text subtitle
	private ISubtitleCallback mCallback = null;
	private PlayerHandler mPlayerHandler = null;
	private List<String> mLanguages;
	/**
	 * mbSubtitleExist mirrors the last onSubtitleParsed result; mbSubtitleEnabled is switched by
	 * start/stopRenderSubtitle and is checked both before posting and again inside the handler.
	 */
	private boolean mbSubtitleExist = false;
	private boolean mbSubtitleEnabled = true;
	/**
	 * Stays null until a detection or preference path sets it; getSubtitleCharset then falls back
	 * to Constants.CHARSET_UNICODE.
	 */
	private Charset mCharset = null;
	private byte[] mFirstByteArray;
	private Context mContext = null;
	private IHtcPlayerAPI mPlayer = null;
	/**
	 * -1 means no subtitle chosen yet; becomes 0 when a parse reports a subtitle and is then
	 * overwritten by the change methods, which compare against it to treat a repeated index as a
	 * non-switch.
	 */
	private int mSubtitleIndex = -1;

	// for smpte mode
	private boolean mbDefaultDisplayMode;
	/**
	 * Scale and margins are applied to every region view when it is created and pushed again to
	 * existing views by notifySurfaceScaleChange.
	 */
	private float mScale = 1.0F;
	private int mCCTopMargin;
	private int mCCLeftMargin;
	/**
	 * Video frame size used to turn SMPTE cell coordinates into pixel rectangles; both stay 0
	 * until notifyVideoSizeChange runs.
	 */
	private int mVideoWidth;
	private int mVideoHeight;

	/**
	 * Parent container handed to each new region view; stays null when the player is not a
	 * Fragment or its view does not exist yet.
	 */
	private View mRoot = null;

	/**
	 * mCCViews maps region id to its view; mPendingMsgs maps region id to the end time of the
	 * newest caption scheduled there, so an older delayed hide can recognise that it is stale.
	 */
	private HashMap<String, StrokeTextView> mCCViews = null;
	private HashMap<String, Integer> mPendingMsgs = null;

	/**
	 * Bundle keys shared by the message senders below and by mUIHandler when it unpacks messages.
	 */
	private static final String messageStr = "str";
	private static final String messageInt = "int";
	private static final String messageParcelable = "parcelable";

	/**
	 * Initialize a generic SubtitleParse object.
	 */
	public GSubtitleParse(Context context, StrokeTextView subtitleText, IHtcPlayerAPI player,
			PlayerHandler playerHandler, ISubtitleCallback callback) {
		// Keeps the collaborators, looks up the region container, and hooks mSubtitleListener into
		// the player handler so parse and caption events start arriving here.
		LOG.I(TAG, "GSubtitleParse");

		mContext = context;

		mSubtitleText = subtitleText;
		mPlayer = player;
		mPlayerHandler = playerHandler;
		mCallback = callback;

		// The container lookup works only when the player is a Fragment whose view has already
		// been created; otherwise region views are built with a null parent.
		if (mPlayer instanceof Fragment) {
			Fragment fragment = (Fragment)mPlayer;

			if (fragment != null) {
				View view = fragment.getView();
				if (view != null) {
					mRoot = view.findViewById(R.id.txt_container);
				} else {
					LOG.W(TAG, "GSubtitleParse failed no base");
				}
			}
		}

		if (mPlayerHandler != null) {
			mPlayerHandler.setSubtitleListener(mSubtitleListener);
		}

		mPendingMsgs = new HashMap<String, Integer>();
		mCCViews = new HashMap<String, StrokeTextView>();
	}

	/**
	 * Parse subtitle and information like charset.
	 *
	 * @param subtitlePath
	 */
	public void subtitleParse(String subtitlePath, ISubtitleOperator.SubtitleType type) {
		// Detection runs before the parse request because getSubtitleCharset reads the mCharset it
		// sets. Only SRT and SMPTE send a parse request; any other type still asks for the
		// subtitle bytes.
		if (LOG.isDebug()) {
			LOG.I(TAG, "SubtitleParse 1, subtitlePath = " + subtitlePath);
		}

		mSubtitlePath = subtitlePath;
		mMineType = type;

		autoDetectCharset(mSubtitlePath);

		if (mPlayerHandler != null) {
			String charset = getSubtitleCharset();
			if (type == ISubtitleOperator.SubtitleType.SRT) {
				mPlayerHandler.parseSubtitle(mSubtitlePath, "application/x-subrip", charset);
			} else if (type == ISubtitleOperator.SubtitleType.SMPTE) {
				mPlayerHandler.parseSubtitle(mSubtitlePath, "application/x-smptett", charset);
			}
			mPlayerHandler.getSubtileByteArray();
		} else {
			LOG.W(TAG, "SubtitleParse failed, mPlayerHandler is null");
		}
	}

	/**
	 * Parse subtitle stream for reuse with media intro.
	 */
	public void subtitleParse(AssetFileDescriptor afd, ISubtitleOperator.SubtitleType type) {
		// A descriptor gives no path to inspect, so no detection runs and the parse uses whatever
		// mCharset already holds, or the Unicode constant when it is null. mSubtitlePath is left
		// unchanged.
		LOG.I(TAG, "SubtitleParse 3 for media intro");
		mMineType = type;

		if (mPlayerHandler != null) {
			if (type == ISubtitleOperator.SubtitleType.SRT) {
				mPlayerHandler.parseSubtitle(afd, "application/x-subrip", getSubtitleCharset());
			} else if (type == ISubtitleOperator.SubtitleType.SMPTE) {
				mPlayerHandler.parseSubtitle(afd, "application/x-smptett", getSubtitleCharset());
			}
		} else {
			LOG.W(TAG, "SubtitleParse failed, mPlayerHandler is null");
		}
	}

	/**
	 * Complete the parsing process to get internal subtiltle
	 */
	public void subtitleFindInternal(ISubtitleOperator.SubtitleType type) {
		// Internal subtitles need no parsing here: for SRT, SMPTE and WEBVTT the listener's
		// onSubtitleParsed(true) is called directly, setting the index to 0 and posting completion
		// to the callback on the main thread. Other types do nothing.
		LOG.I(TAG, "subtitleFindInternal");
		mMineType = type;

		if (mPlayerHandler != null) {
			if (type == ISubtitleOperator.SubtitleType.SRT) {
				mSubtitleListener.onSubtitleParsed(true);
			} else if (type == ISubtitleOperator.SubtitleType.SMPTE) {
				mSubtitleListener.onSubtitleParsed(true);
			} else if (type == ISubtitleOperator.SubtitleType.WEBVTT) {
				mSubtitleListener.onSubtitleParsed(true);
			}
		} else {
			LOG.W(TAG, "SubtitleParse failed, mPlayerHandler is null");
		}
	}

	/**
	 * Change to a new external subtitle
	 *
	 * @param subtitleIndex
	 *        A new subtitle index
	 */
	@Override
	public void changeSubtitle(int subtitleIndex, boolean isAutoDetect, String path,
			ISubtitleOperator.SubtitleType type) {
		// With the same index only the charset is re-evaluated: the stored preference when
		// auto-detect is off (falling back to setCharset when it is empty), or detection on the
		// current path. Nothing is sent to the player and the index stays as it is.
		if (LOG.isDebug()) {
			LOG.I(TAG, "changeSubtitle(" + subtitleIndex + "," + type + "," + isAutoDetect + ")");
		}

		if (mSubtitleIndex == subtitleIndex) {
			if (!isAutoDetect) {
				String charset = SubtitlePreference.getEncoding(mContext);
				if (LOG.isDebug()) {
					LOG.I(TAG, "changeSubtitle new mCharset = " + mCharset + "->" + charset);
				}
				if (charset == null || charset.isEmpty()) {
					setCharset();
				} else {
					mCharset = Charset.forName(charset);
				}
			} else {
				autoDetectCharset(mSubtitlePath);
			}

			if (LOG.isDebug()) {
				LOG.I(TAG, "changeSubtitle mCharset = " + mCharset);
			}
			return;

		}

		// A new index with a path stores the path and type, detects the charset, adds the file
		// under the matching MIME type and then passes the charset's display name to the player.
		// Without a path or handler only the index below is updated.
		if (mPlayerHandler != null && path != null) {
			mSubtitlePath = path;
			mMineType = type;

			if (LOG.isDebug()) {
				LOG.I(TAG, "addSubtitle(" + mSubtitlePath + ")");
			}
			autoDetectCharset(mSubtitlePath);

			if (type == ISubtitleOperator.SubtitleType.SRT) {
				mPlayerHandler.addSubtitle(path, "application/x-subrip");
			} else if (type == ISubtitleOperator.SubtitleType.SMPTE) {
				mPlayerHandler.addSubtitle(path, "application/x-smptett");
			}

			mPlayerHandler.getSubtileByteArray();

			try {
				if (mPlayerHandler != null) {
					mPlayerHandler.getSubtileByteArray();
					mPlayerHandler.setSubtitleCharset(mCharset.displayName());
				}
			} catch (IllegalCharsetNameException e) {
				LOG.W(TAG, "changeSubtitle failed");
			}
		}
		// Recorded even when nothing was sent, so a later call with this index takes the
		// charset-only branch.
		mSubtitleIndex = subtitleIndex;
	}

	/**
	 * Change to an internal subtitle
	 *
	 * @param index
	 *        A new subtitle index
	 */
	@Override
	public void changeSubtitleInternal(int index, int metaIndex, ISubtitleOperator.SubtitleType type) {
		// Requesting the current index is a no-op. Only SMPTE is forwarded, addressed by metaIndex
		// rather than index; other types just record the index.
		if (LOG.isDebug()) {
			LOG.I(TAG, "changeSubtitleInternal(" + mSubtitleIndex + "->" + index + ")");
		}
		if (mSubtitleIndex == index) {
			if (LOG.isDebug()) {
				LOG.I(TAG, "changeSubtitleInternal same index, do nothing");
			}
			return;
		}
		if (mPlayerHandler != null && type == ISubtitleOperator.SubtitleType.SMPTE) {
			mPlayerHandler.changeSubtitleInternal(metaIndex, "application/x-smptett");
		}
		mSubtitleIndex = index;
	}

	/**
	 * Show and render the subtitle in an appropriate format.
	 *
	 * @param textCc
	 *        Representing the parsed subtitle for smpte
	 */
	private void showCCView(TextCC textCc) {

	    // The "default" id, used for region-less captions and forced in default display mode, goes
	    // to mSubtitleText. Any other id goes to its region view, and an id without a view is
	    // dropped silently. Outside default mode the full TextCC is passed so styling and layout
	    // can apply; in default mode only its toString text is shown.
	    String id = textCc.getRegionId();
	    if (mCCViews != null) {
	    	if (mbDefaultDisplayMode) {
                id = "default";
	    	}
	    	StrokeTextView view = mCCViews.get(id);
	    	if ("default".equals(id)) {
	    		if (!mbDefaultDisplayMode) {
		    		mSubtitleText.setTextCC(textCc);
				} else {
					mSubtitleText.setTextCC(textCc.toString());
				}
	    	} else if (view != null) {
	    		if (LOG.isDebug()) {
	    			LOG.I(TAG, "POS showCCView for id = " + id);
	    		}
	    		if (mbDefaultDisplayMode) {
	    			view.setTextCC(textCc.toString());
	    		} else {
	    			view.setTextCCAndLayout(textCc);
	    		}
	    	}
	    }
	}

	/**
	 * Show and render a bitmap image. Normally used for smpte format.
	 *
	 * @param smpteImage
	 *        Representing the logos included in smpte subtitles
	 */
    private void showCCView(SMPTEImage smpteImage) {
        // Images ignore default display mode and always go to the view of their own region, which
        // onLogo asks to be created first.
        LOG.I(TAG, "showCCView image");
        String id = smpteImage.getRegionId();
        LOG.I(TAG, "showCCView image view id = " + id);
        if (mCCViews != null) {
            StrokeTextView view = mCCViews.get(id);
            if (view != null) {
                view.showImage(smpteImage);
            } else {
                LOG.W(TAG, "showCCView image failed, no view");
            }
        } else {
            LOG.W(TAG, "showCCView image failed, no mCCViews");
        }
    }

    /**
     * Dismiss the given view.
     */
    public void hideCCView(String regionId) {
        // Uses the same id mapping as the text showCCView so that the hide reaches the view that
        // displayed the caption.
        String id = regionId;
        if (mbDefaultDisplayMode) {
            id = "default";
        }

        if (LOG.isDebug()) {
            LOG.I(TAG, "hideCCView for = " + id);
        }

        if ("default".equals(id)) {
            if (mSubtitleText != null) {
                mSubtitleText.hide();
            }
        } else if (mCCViews != null) {
            StrokeTextView view = mCCViews.get(id);
            if (view != null) {
                view.hide();
            }
        }
    }

    /**
     * Dismiss all views that have been used.
     */
    public void hideAllCCView() {
        // Hides region views only; mSubtitleText is left as it is, and dismissSubtitle covers
        // both.
        LOG.I(TAG, "hideAllCCView");
        if (mCCViews != null) {
            for(Map.Entry<String, StrokeTextView> entry : mCCViews.entrySet()) {
                StrokeTextView view = entry.getValue();
                view.hide();
            }
        }
    }

    /**
     * Dismiss given views with visibility control.
     */
    public void dismissAllCCView() {
        // Sets region views to GONE instead of calling hide(); releaseSubtitle runs this after
        // dismissSubtitle.
        LOG.I(TAG, "dismissAllCCView");
        if (mCCViews != null) {
            for(Map.Entry<String, StrokeTextView> entry : mCCViews.entrySet()) {
                StrokeTextView view = entry.getValue();
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Method to addNewCCView().
     * @param plainRegion Simply contains four float value to represent the
     * bounds of the subtitle view
     * @param viewId Used to indexing the related view
     */
    private void addNewCCView(Rect plainRegion, String viewId) {
        // Builds a view under mRoot with the current scale and margins, its origin at the rect's
        // top-left and its size from the edges. Example: Rect(100, 400, 500, 460) gives origin
        // (100, 400) and extent 400 x 60. A null rect or an id that already has a view changes
        // nothing.
        if (plainRegion != null) {
            if (mCCViews != null && mCCViews.get(viewId) == null) {
                StrokeTextView view = new StrokeTextView(mContext, mRoot, viewId);
                if (view != null) {
                    view.setScale(mScale);
                    view.setMargin(mCCLeftMargin, mCCTopMargin);
                    view.setOrigin(plainRegion.left, plainRegion.top);
                    view.setExtent(plainRegion.right - plainRegion.left,
                            plainRegion.bottom - plainRegion.top);
                    // Each id keeps the first view created for it; later requests are skipped.
                    mCCViews.put(viewId, view);
                }
            }
        }
    }

	/**
	 * Method to produce an unique id for a region.
	 * @param region Simply contains four float value to represent the
	 * bounds of the subtitle view
	 * @return return the unique id.
	 */
    private static String toRegionID(Rect region) {
        // Example: Rect(100, 400, 500, 460) becomes "100-400-500-460". Equal rectangles share one
        // id and therefore one view; the output always contains dashes, so it never equals
        // "default".
        return "" + region.left + "-" + region.top + "-"
                  + region.right + "-" + region.bottom;
    }

	/**
	 * Method to produce an unique id for a region.
	 *
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @return return the unique id.
	 */
    private static String toRegionID(int left, int top,
                                         int right, int bottom) {
        return "" + left + "-" + top + "-" + right + "-" + bottom;
    }

    /**
     * Send a message carrying a parcelable to the given handler.
     */
    private void sendMessageWithParcelable(int what, Parcelable parcelable, Handler handler) {
        // Wraps the object under the messageParcelable key; with a null handler the message is
        // dropped.
        Message msg = new Message();
        msg.what = what;
        Bundle data = new Bundle();
        data.putParcelable(messageParcelable, parcelable);
        msg.setData(data);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Send a message carrying a string and an int to the given handler after a delay.
     */
    private void sendMessageWithStringDelay(int what, String str, int value, Handler handler,
            int delayMs) {
        // The int is the caption end time that the GONE case compares with mPendingMsgs; the delay
        // counts from the moment of sending.
        Message msg = new Message();
        msg.what = what;
        Bundle data = new Bundle();
        data.putString(messageStr, str);
        data.putInt(messageInt, value);
        msg.setData(data);
        if (handler != null) {
            handler.sendMessageDelayed(msg, delayMs);
        }
    }

	/**
	 * Remove all subtitle text from views and/or invisible them.
	 */
	@Override
	public void dismissSubtitle() {
		// Only hides views; region views stay in mCCViews and are reused by later captions.
		if (mSubtitleText != null) {
			mSubtitleText.hide();
		}

		hideAllCCView();
	}

	/**
	 * Get path to the subtitle file.
	 *
	 * @return path to the subtitle file.
	 */
	@Override
	public String getSubtitlePath() {
		if (LOG.isDebug()) {
			LOG.I(TAG, "getSubtitlePath() = " + mSubtitlePath);
		}
		return mSubtitlePath;
	}

	/**
	 * Get the charset used to parse the subtitle.
	 *
	 * @return the charset used to parse the subtitle.
	 */
	@Override
	public String getSubtitleCharset() {
		// Returns mCharset's display name, or Constants.CHARSET_UNICODE when no charset has been
		// chosen yet.
		String charset = Constants.CHARSET_UNICODE;
		if (mCharset != null) {
			charset = mCharset.displayName();
			LOG.I(TAG, "getSubtitleCharset() = " + charset);

		} else {
			if (LOG.isDebug()) {
				LOG.I(TAG, "getSubtitleCharset() = " + charset);
			}
		}
		return charset;
	}

	/**
	 * Auto-detect subtitle charset for srt subtitle file.
	 */
	private void autoDetectCharset(String szPath) {
		// The helper's result is read as a bit set: 0 means no match and falls to setCharset, and
		// the single values 1, 2, 4, 8 and 16 map straight to one charset. Any other value is
		// resolved by the current locale.
		LOG.D(TAG, "[autoDetectCharset] start");

		CharacterSetHelper helper = new CharacterSetHelper();
		int nEncodeFormat = helper.checkEncodeFormat(szPath);

		if (LOG.isDebug()) {
			LOG.D(TAG, "nEncodeFormat=" + nEncodeFormat + "subtitlePath=" + szPath);
		}

		Locale curLang = Locale.getDefault();
		String strCurLang = curLang.toString();

		switch (nEncodeFormat) {
		case 0:
			LOG.D(TAG, "[autoDetectCharset] Autodetect fail: Go SPEC define behavior");
			setCharset();
			break;

		case 1:
			mCharset = Charset.forName("shift_jis");
			break;

		case 2:
			mCharset = Charset.forName("gb2312");
			break;

		case 4:
			mCharset = Charset.forName("big5");
			break;

		case 8:
			mCharset = Charset.forName("euc-kr");
			break;

		case 16:
			mCharset = Charset.forName(Constants.CHARSET_UNICODE);
			break;

		// Checked in order Japan, China, Taiwan, Korea. Example: 6 (bits 2 and 4) with locale
		// zh_TW skips bit 1, fails China, then matches Taiwan and gives big5; with en_US no branch
		// matches and setCharset decides. Bit 16 has no branch here.
		default:
			// Several encodings matched: prefer the one that fits the current locale
			if ((nEncodeFormat & 1) == 1 && strCurLang.equalsIgnoreCase(Locale.JAPAN.toString())) {
				LOG.I(TAG, "[autoDetectCharset] Multiple match kEncodingShiftJIS and local JAPAN");
				mCharset = Charset.forName("shift_jis");
			} else if ((nEncodeFormat & 2) == 2 && strCurLang.equalsIgnoreCase(Locale.CHINA.toString())) {
				LOG.I(TAG, "[autoDetectCharset] Multiple match kEncodingGBK and local CHINA");
				mCharset = Charset.forName("gb2312");
			} else if ((nEncodeFormat & 4) == 4 && strCurLang.equalsIgnoreCase(Locale.TAIWAN.toString())) {
				LOG.I(TAG, "[autoDetectCharset] Multiple match kEncodingBig5 and local TAIWAN");
				mCharset = Charset.forName("big5");
			} else if ((nEncodeFormat & 8) == 8 && strCurLang.equalsIgnoreCase(Locale.KOREA.toString())) {
				LOG.I(TAG, "[autoDetectCharset] Multiple match kEncodingEUCKR and local KOREA");
				mCharset = Charset.forName("euc-kr");
			} else {
				LOG.D(TAG, "[autoDetectCharset] Multiple match fail: Go SPEC define behavior");
				setCharset();
			}
			break;

		}

		if (LOG.isDebug()) {
			LOG.D(TAG, "[autoDetectCharset] Result: "+ mCharset);
		}
	}

	/**
	 * Enable or disable the subtitle view.
	 */
	private void enableSubtitle(boolean enabled) {
		// Only gates future events; text already on screen is not hidden. Delayed SMPTE hide
		// messages are not gated, so captions already shown still disappear on time.
		if (LOG.isDebug()) {
			LOG.I(TAG, "enableSubtitle = " + enabled);
		}

		mbSubtitleEnabled = enabled;
	}

	/**
	 * Set the default charset for srt subtitle file.
	 */
	private void setCharset() {
		// A stored preference always wins. Otherwise a locale default is chosen and written back
		// to the preference so later calls reuse it. Example: an empty preference with locale
		// ja_JP gives euc-jp, unlike the shift_jis chosen when detection recognises Japanese.
		String itemInPref = SubtitlePreference.getEncoding(mContext);
		if (LOG.isDebug()) {
			LOG.D(TAG, "[setCharset] Get preference charset  " + itemInPref);
		}

		if (itemInPref == null || itemInPref.isEmpty() || itemInPref == "") {
			String strCurLang = Locale.getDefault().toString();
			if (strCurLang.equalsIgnoreCase(Locale.TAIWAN.toString())) {
				mCharset = Charset.forName("big5");
			} else if(strCurLang.equalsIgnoreCase(Locale.CHINA.toString())) {
				mCharset = Charset.forName("gb2312");
			} else if(strCurLang.equalsIgnoreCase(Locale.KOREA.toString())) {
				mCharset = Charset.forName("euc-kr");
			} else if(strCurLang.equalsIgnoreCase(Locale.JAPAN.toString())) {
				mCharset = Charset.forName("euc-jp");
			} else {
				mCharset = Charset.forName(Constants.CHARSET_UNICODE);
			}
			SubtitlePreference.setEncoding(mCharset.displayName(), mContext);
			if (LOG.isDebug()) {
				LOG.D(TAG, "[setCharset] Auto detect fail and use SPEC define as default"
					 + itemInPref);
			}
		} else {
			mCharset = Charset.forName(itemInPref);
		}

		if (LOG.isDebug()) {
			LOG.D(TAG, "[setCharset] : " + mCharset);
		}
   }

	/**
	 * A Handler instance to perform UI thread operations.
	 *
	 * @param msg
	 */
	private final Handler mUIHandler = new Handler(Looper.getMainLooper()) {

		// Built on the main looper, so every view call below runs on the UI thread whatever thread
		// posted the message.
		public void handleMessage(Message msg) {

			String messageData = "";

			switch (msg.what) {

			case UI_ACTION_SUBTITLE_COMPLETE:

				LOG.D(TAG, "[UIHandler]: UI_ACTION_SUBTITLE_COMPLETE");

				if (mCallback != null) {
					// Reads the flag stored under the key "boolean", treating a missing value as
					// false.
					boolean isExist = msg.getData().getBoolean("boolean", false);
					mCallback.onParseComplete(isExist);
				}
				break;

			case UI_ACTION_SUBTITLE_GONE:

				LOG.D(TAG, "[UIHandler]: UI_ACTION_SUBTITLE_GONE");
				// SRT has a single view to hide. SMPTE hides a region only when the message's end
				// time equals the newest one recorded for it. Example: caption A ends at 5000 in
				// region R, then caption B there ends at 8000; A's late hide carries 5000, does
				// not match 8000, and B stays visible.
				if (mMineType == ISubtitleOperator.SubtitleType.SRT) {
					if (mSubtitleText != null) {
						mSubtitleText.hide();
					}
				} else if (mMineType == ISubtitleOperator.SubtitleType.SMPTE) {
					messageData = msg.getData().getString(messageStr, "");
					int msgTime = msg.getData().getInt(messageInt);
					int cmpTime = mPendingMsgs.get(messageData);
					if (messageData != null && msgTime == cmpTime) {
						hideCCView(messageData);
					}
				}
				break;

			case UI_ACTION_SUBTITLE_IMAGE:
				LOG.D(TAG, "[UIHandler]: UI_ACTION_SUBTITLE_IMAGE");

	    		// Logos and new regions are SMPTE-only and are ignored while rendering is stopped.
	    		if(mbSubtitleEnabled &&
	    				mMineType == ISubtitleOperator.SubtitleType.SMPTE) {
	    			SMPTEImage smpteImage =
                                (SMPTEImage)msg.getData().getParcelable(messageParcelable);
	    			if (smpteImage != null) {
	    			    if (LOG.isDebug()) {
        	    			LOG.D(TAG, "[UIHandler]: UI_ACTION_SUBTITLE_IMAGE image = "
    	    					+ smpteImage.toString());
	    			    }
	    			    showCCView(smpteImage);
	    			}
	    		}
	    		break;

			case UI_ACTION_SUBTITLE_NEW_REGION:
	    		if(mbSubtitleEnabled &&
	    				mMineType == ISubtitleOperator.SubtitleType.SMPTE) {
	    			Rect region =
    				        (Rect)msg.getData().getParcelable(messageParcelable);
    				if (region != null) {
    					String viewId = toRegionID(region);
    					if (LOG.isDebug()) {
    						LOG.D(TAG, "[UIHandler]: UI_ACTION_SUBTITLE_NEW_REGION regionId = "
    								+ viewId);
    					}
    					addNewCCView(region, viewId);
    				}
	    		}
				break;

			case UI_ACTION_SUBTITLE_CHANGED:

	    		// SRT text is trimmed before display; SMPTE captions arrive as TextCC and go
	    		// through showCCView.
	    		if(mbSubtitleEnabled) {
    				if (mMineType == ISubtitleOperator.SubtitleType.SRT) {
    					if (mSubtitleText != null) {
	    					messageData = msg.getData().getString(messageStr, "");
	    					if (messageData != null) {
	    						mSubtitleText.setTextCC(messageData.trim());
		    					if (LOG.isDebug()) {
		    						LOG.D(TAG,
		    								"[UIHandler]: UI_ACTION_SUBTITLE_CHANGED mSubtitleText.text = "
		    								+ messageData.trim());
		    					}
    						}
    					}
    				} else if (mMineType ==
    						ISubtitleOperator.SubtitleType.SMPTE) {
    					TextCC textCc =
                                (TextCC)msg.getData().getParcelable(messageParcelable);
    					if (textCc != null) {
    						showCCView(textCc);
        					if (LOG.isDebug()) {
        						LOG.D(TAG, "[UIHandler]: UI_ACTION_SUBTITLE_CHANGED textCc = "
        								+ textCc.toString());
        					}
    					}
    				}
    			}
				break;

			}
		};
	};

	/**
	 * A listener to get callbacks from player during subtitle parsing process.
	 *
	 */
	private PlayerHandler.ISubtitleListener mSubtitleListener =
					new PlayerHandler.ISubtitleListener() {

	    // Nothing here sets this to true, so the detailed timing logs in this listener stay off.
	    private boolean bShowTimeTextLog = false;
		// Called by the player or by subtitleFindInternal. A found subtitle becomes index 0, and
		// the callback is reached through mUIHandler so it runs on the main thread.
		@Override
		public void onSubtitleParsed(boolean isExist){
			if (bShowTimeTextLog) {
				LOG.I(TAG, "onSubtitleParsed isExist = " + isExist);
			}
			mbSubtitleExist = isExist;

			if (mbSubtitleExist == true) {
				mSubtitleIndex = 0;
			}
			MessageFactory.sendMessageWithBoolean(UI_ACTION_SUBTITLE_COMPLETE, isExist, mUIHandler);
		}

		// Non-empty text posts a show; empty or null text posts a hide. The enabled and type check
		// happens before posting, so a disabled SRT subtitle produces no messages.
		@Override
		public void onSubtitleChange(String text) {
			if(!mbSubtitleEnabled || mMineType != ISubtitleOperator.SubtitleType.SRT) {
				return;
			}

			if (bShowTimeTextLog) {
				LOG.I(TAG, "onSubtitleChange srt newText = " + text);
			}

			if (text != null) {
				if (text.length() > 0) {
					MessageFactory.sendMessageWithString(UI_ACTION_SUBTITLE_CHANGED, text, mUIHandler);
				} else {
					MessageFactory.sendMessageWithString(UI_ACTION_SUBTITLE_GONE, text, mUIHandler);
				}
			} else {
				MessageFactory.sendMessageWithString(UI_ACTION_SUBTITLE_GONE, text, mUIHandler);
			}
		}

		// Keeps the reference as delivered; getSubtitleByteArray returns this same array.
		@Override
		public void onSubtitleStreamReady(byte[] byteArray) {
			if (bShowTimeTextLog) {
				LOG.I(TAG, "onSubtitleStreamReady string = " + byteArray);
			}
			mFirstByteArray = byteArray;
		}

		// Works out the caption's region, tags the caption with it, posts it for display and
		// schedules its hide. Caption events for non-SMPTE types or while disabled are dropped
		// here.
		@Override
		public void onSubtitleChange(ClosedCaption cc) {

		    if(!mbSubtitleEnabled ||
		            mMineType != ISubtitleOperator.SubtitleType.SMPTE) {
		        return;
		    }

       	    if (bShowTimeTextLog) {
                LOG.I(TAG, "onSubtitleChange smpte");
       	    }

		    if (cc != null) {
		        TextCC textcc = new TextCC(cc);
		        int startTime = (int) textcc.begin();
		        int endTime = (int) textcc.end();
		        if (bShowTimeTextLog) {
		        	LOG.I(TAG, "POS TIMED smpte onClosedCaption (start,end) = Time ("
		        			+ startTime + "," + endTime + ")");
	        	}
		        // With cell bounds, cells are scaled to the video size. Example: 1920x1080 video,
		        // 32 columns and 15 rows give 60x72 px cells; cell origin (4, 12) with size 24x2
		        // becomes Rect(240, 864, 1680, 1008). Without cell bounds the caption's own bounds
		        // are used, and null bounds yield "default".
		        Rect region = cc.getBounds();
		        String regionID;
		        ClosedCaption.CellBound cellResolution = cc.getCellBounds();
		        if(cellResolution != null) {
		        	if (bShowTimeTextLog) {
	        			LOG.I(TAG, "POS TIMED smpte onClosedCaption cellResolution " +
	        					cellResolution.toString());
	        		}
	        		int cellCols = cellResolution.cellColumn;
	        		int cellRows = cellResolution.cellRow;
	        		float cellLeft = cellResolution.cellLeft;
	        		float cellTop = cellResolution.cellTop;
	        		float cellWidth = cellResolution.cellWidth;
	        		float cellHeight = cellResolution.cellHeight;
	        		float cellStrWidth = ((float)mVideoWidth) / cellCols;
	        		float cellStrHeight = ((float)mVideoHeight) / cellRows;
	        		int mLeft = (int) (cellLeft * cellStrWidth);
	        		int mTop = (int) (cellTop * cellStrHeight);
	        		int mRight = mLeft + (int) (cellWidth * cellStrWidth);
	        		int mBottom = mTop + (int) (cellHeight * cellStrHeight);
	        		regionID = checkRegion(mLeft, mTop, mRight, mBottom);
    			} else {
		            regionID = checkRegion(region);
    			}
		        if (bShowTimeTextLog) {
		        	LOG.I(TAG, "POS TIMED smpte onClosedCaption regionId = " + regionID);
        		}

        		textcc.setRegionId(regionID);
		        if (bShowTimeTextLog) {
	                LOG.I(TAG, "POS TIMED smpte onClosedCaption startTime = " + startTime);
	        	    LOG.I(TAG, "POS TIMED smpte onClosedCaption endTime = " + endTime);
                    LOG.I(TAG, "POS TIMED smpte onClosedCaption getCurrentPosition = "
                            + mPlayerHandler.getCurrentPosition());
       	        }

                // A caption whose end time has already passed, or with no player to ask, is
                // discarded, and no hide is scheduled for it.
                if (mPlayer != null && mPlayer.getCurrentPosition() < endTime) {
                    sendMessageWithParcelable(UI_ACTION_SUBTITLE_CHANGED, textcc,
                            mUIHandler);
                } else {
                    if (bShowTimeTextLog) {
                        LOG.W(TAG, "onSubtitleStreamReady skip , wrong time");
                    }
		            return;
		        }

                // The hide delay is the caption's duration, counted from posting. Example: begin
                // 12000 and end 15500 give a 3500 ms delay carrying 15500. mPendingMsgs is updated
                // first so that the newest caption in a region owns the hide.
                if (startTime >= 0 && endTime > startTime) {
                    int hideTime = endTime - startTime;
                    if (bShowTimeTextLog) {
                        LOG.I(TAG, "TIMED smpte onClosedCaption hideTime = " + hideTime);
                    }
                    if (hideTime >= 0) {
                        mPendingMsgs.put(regionID, endTime);
                        if (bShowTimeTextLog) {
	                        LOG.I(TAG, "TIMED smpte UI_ACTION_SUBTITLE_GONE regionId ="
                                    + regionID);
	                    }
                        sendMessageWithStringDelay(
                                UI_ACTION_SUBTITLE_GONE, regionID, endTime,
                                mUIHandler, hideTime);
                    }
		        }

		    }
		}

		// Logos and their rectangles are paired by index, so the lists must both exist and have
		// the same length. A null image or rect ends processing of the remaining entries.
		@Override
		public void onLogo(ClosedCaption cc) {
		    if (bShowTimeTextLog) {
		    	LOG.I(TAG, "onLogo");
    		}
		    List<String> logoImages = cc.getLogoList();
		    List<Rect> plainLogoRegions = cc.getLogoPosList();
		    if (logoImages == null || plainLogoRegions == null ||
		            logoImages.size() != plainLogoRegions.size()) {
		        return;
		    }
		    if (logoImages != null) {
		        for (int i = 0; i < logoImages.size(); i++) {
		            String imageData = logoImages.get(i);
		            if (imageData == null) {
		                return;
		            }
		            Rect plainRegion = plainLogoRegions.get(i);
		            if (plainRegion == null) {
		                return;
		            }
                    String viewId = toRegionID(plainRegion);
		            SMPTEImage smpteImage = new SMPTEImage();
		            smpteImage.setData(imageData);
		            smpteImage.setRegionId(viewId);
		            // The region message goes out before the image on the same queue, so the view
		            // exists when the image arrives. This check runs off the UI thread and can
		            // request a region twice; addNewCCView ignores the duplicate.
		            if (mCCViews.get(viewId) == null) {
                        sendMessageWithParcelable(UI_ACTION_SUBTITLE_NEW_REGION,
                                plainRegion, mUIHandler);
		            }
                    sendMessageWithParcelable(UI_ACTION_SUBTITLE_IMAGE,
                            smpteImage, mUIHandler);
		        }
		    }
		}

		// Only logs the regions; nothing is stored, since regions are created on demand from
		// caption bounds.
		@Override
		public void onRegionList(List regions) {
		    if (bShowTimeTextLog) {
		    	LOG.I(TAG, "onRegionList");
		    }
		    if (bShowTimeTextLog) {
                for (ClosedCaption.Region region : (List<ClosedCaption.Region>)regions) {
                   LOG.I(TAG, "onRegionList, region = " + region.toString());
		        }
		    }
		}

		// Keeps the list as delivered; getLanguageList copies it into an array when asked.
		@Override
		public void onLanguageList(List languages) {

		    if (bShowTimeTextLog) {
		    	LOG.I(TAG, "onLanguageList");
		    } 
			mLanguages = languages;

    		if (bShowTimeTextLog && mLanguages != null) {
            	for (String language : mLanguages) {
            		LOG.I(TAG, "onLanguageList, Language = " + language);
            	}
    		}

		}

	    // A null rect gives "default" so the caption goes to mSubtitleText. Otherwise the id is
	    // returned at once and creation of any missing view is posted ahead of the caption's own
	    // show message, which keeps the queue order right.
	    private String checkRegion(Rect region) {
	        String regionID = "default";

	        if (region != null) {
	            if (bShowTimeTextLog) {
	            	LOG.I(TAG, "POS checkRegion find region, rect (" + region.left
                        + ", " + region.top + ", " + region.right + ", "
                        + region.bottom + ")");
	            }
	            if (mCCViews == null) {
	            	mCCViews = new HashMap<String, StrokeTextView>();
	            }
	            if (mCCViews != null) {
	                regionID = toRegionID(region);
	                if (mCCViews.get(regionID) == null) {
	                    sendMessageWithParcelable(
	                            UI_ACTION_SUBTITLE_NEW_REGION,
	                            region, mUIHandler);
	                }
	            }
	        } else {
	           if (bShowTimeTextLog) {
	             LOG.W(TAG, "POS checkRegion smpte no region , use defaulet");
	            }
	        }

	        return regionID;
	    }

	    // Goes through a Rect so that cell-derived regions get the same id format and view lookup
	    // as bounds-based ones.
	    private String checkRegion(int l, int t, int r, int b) {
	        return checkRegion(new Rect(l, t, r, b));
	    }

	};

	/**
	 * Perform release process for subtitle.
	 */
	@Override
	public void releaseSubtitle() {

		// Hides everything, then also sets region views to GONE; the views stay in mCCViews.
		LOG.I(TAG, "releaseSubtitle");

		dismissSubtitle();

		dismissAllCCView();
	}

	/**
	 * Update the subtitle viewer layout information after screen size changed
	 * Scale the subtitle text information smpte
	 * Work with notifyVideoSizeChange
	 *
	 * @param scale
	 *        Represent current scialing ratio of the subtitle
	 * @param x
	 *        LeftMargin of the subtitle viewer
	 * @param y
	 *        TopMargin of the subtitle viewer
	 *
	 */
	@Override
    public void notifySurfaceScaleChange(float scale, int x, int y) {
    	// A scale of zero or below is ignored entirely, margins included. Otherwise the values are
    	// kept for future views and pushed to each existing region view, which then recomputes its
    	// position.
    	if (scale > 0.0) {
    		if (LOG.isDebug()) {
    			LOG.I(TAG, "POS notifySurfaceScaleChange " + mScale + "->" + scale + ","
        			    + "(" + x + "," + y + ")");
            }

    		mScale = scale;
    		mCCLeftMargin = x;
    		mCCTopMargin = y;

    		if(mCCViews != null) {
	    		for(Map.Entry<String, StrokeTextView> entry : mCCViews.entrySet()) {
	    			if (LOG.isDebug()) {
	    				LOG.I(TAG, "POS setScale update " + entry.getKey());
	    			}
    				StrokeTextView view = entry.getValue();
	    			if (view != null) {
    					view.setScale(mScale);
    					view.setMargin(mCCLeftMargin, mCCTopMargin);
	    				view.updatePosition();
    				}
	    		}
    		}
    	}
    }

	/**
	 * Store video frame size as the base resolution for subtitle.
	 * Work with notifySurfaceScaleChange
	 *
	 * @param width
	 *        Width of the video frame
	 * @param height
	 *        Height of the video frame
	 *
	 */
	@Override
    public void notifyVideoSizeChange(int width, int height) {
    	// Only affects captions whose regions are computed afterwards; existing region views keep
    	// their geometry until rescaled.
    	mVideoWidth = width;
    	mVideoHeight = height;
    }

	/**
	 * Set DisplayMode for player
	 */
	@Override
	public void setDefaultDisplayMode(boolean displayMode) {
	    // Switching modes first hides whatever the old mode used: leaving default mode hides
	    // mSubtitleText, entering it hides the region views. Setting the current mode again does
	    // nothing.
	    if (mbDefaultDisplayMode != displayMode) {
    	    if (mbDefaultDisplayMode) {
    	        if (mSubtitleText != null) {
    	            mSubtitleText.hide();
    	        }
    	    } else {
    	        hideAllCCView();
    	    }
    		mbDefaultDisplayMode = displayMode;
	    }
    }

	/**
	 * Stop showing subtitle on screen.
	 */
	@Override
	public void stopRenderSubtitle() {

		// Turns rendering off through the shared flag; views already showing are not hidden here.
		LOG.I(TAG, "stopRenderSubtitle()");
		enableSubtitle(false);

	}

	/**
	 * Resume showing subtitle on screen.
	 */
	@Override
	public void startRenderSubtitle() {

		// Resumes rendering for subtitle events that arrive after this call.
		LOG.I(TAG, "startRenderSubtitle()");
		enableSubtitle(true);

	}

	/**
	 * Return the index of subtitle displayed last time.
	 */
	@Override
	public int getPlayedSubtitleIndex() {
		if (LOG.isDebug()) {
			LOG.I(TAG, "getPlayedSubtitleIndex = " + mSubtitleIndex);
		}
		return mSubtitleIndex;
	}

	/**
	 * Return the list of languages for embedded subtitles.
	 */
	@Override
	public String[] getLanguageList() {
		// Returns null, not an empty array, when no list has been received or the list is empty.
		String[] languages = null;

		if ( mLanguages != null ) {
			int size = mLanguages.size();
			if (size != 0) {
				languages = new String[size];
				for (int i = 0;i < size; i ++ ) {
					languages[i] = mLanguages.get(i);
				}
			}
		}
		return languages;
	}

	/**
	 * Switch the internal subtitle language.
	 */
	@Override
	public void switchLanguage(String language) {
		// Forwarded unchanged; without a player handler the call does nothing.
		if (mPlayerHandler != null) {
			mPlayerHandler.switchSubtitleLanguage(language);
		}
	}

	/**
	 * Return byte array of subtitle.
	 */
	@Override
	public byte[] getSubtitleByteArray() {
		if (LOG.isDebug()) {
			LOG.I(TAG, "getSubtitleByteArray() = " + mFirstByteArray);
		}
		return mFirstByteArray;
	}

	/**
	 * Return the type of the subtitle byte array.
	 */
	@Override
	public int getSubtitleByteArrayType() {
		// Always 1, whatever subtitle is loaded.
		return 1;
	}

	/**
	 * Notify UI subtitle need character encoding to display text
	 * Only TimeText need character encoding
	 */
	@Override
	public boolean isNeedCharacterEncoding() {
		// SMPTE and WEBVTT report false; SRT, NONE and any other type report true.
		if(mMineType == ISubtitleOperator.SubtitleType.SMPTE ||
				mMineType == ISubtitleOperator.SubtitleType.WEBVTT) {
			return false;
		} else {
			return true;
		}
	}
}
