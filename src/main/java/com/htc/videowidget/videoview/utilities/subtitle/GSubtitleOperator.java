/*
 * Routes subtitle work from the player to one of three parser objects, chosen by the current
 * subtitle type, and records whether external or embedded subtitles were found. The subtitleParse
 * overloads and subtitleFindInternal set mSubtitleType and the found flags, and fill the name
 * list. changeSubtitle then uses that list to turn an index into a file path or an embedded track
 * for the matching parser. Queries such as languages, charset or byte array go to the current
 * parser, while size changes, release and stop go to every parser. changeSubtitle needs the name
 * list, so one of those setup calls must come first.
 */
package com.htc.videowidget.videoview.utilities.subtitle;

import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.view.View;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.IHtcPlayerAPI;
import com.htc.videowidget.videoview.PlayerHandler;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.subtitle.parser.GHandlerParser;
import com.htc.videowidget.videoview.utilities.subtitle.parser.GSubtitleParse;
import com.htc.videowidget.videoview.utilities.subtitle.parser.ISubtitleCallback;
import com.htc.videowidget.videoview.utilities.subtitle.parser.ISubtitleParse;
import com.htc.videowidget.videoview.widget.StrokeTextView;

import java.util.LinkedList;

public class GSubtitleOperator implements ISubtitleOperator {
	private static final String TAG = "GSubtitleOperator";

	private GSubtitleParse mSrtParser = null;
	/**
	 * SMI subtitles use a separate handler-based parser that also receives the video path and the
	 * whole name list.
	 */
	private GHandlerParser     mSmiParser = null;
	private GSubtitleParse mSmpteParser = null;

	/**
	 * Created lazily by subtitleParse(Uri, ...) or subtitleFindInternal, then reused; it maps list
	 * indexes to paths, types and embedded track indexes.
	 */
	private GSubtitleNameList mSubtitleNameList = null;
	/**
	 * Stays null when the player API is not a Fragment or its view does not exist yet;
	 * enableSubtitle then changes only the flag.
	 */
	private View mRoot = null;

	/**
	 * Selects the parser through getParser; NONE gives no parser, so the delegating getters fall
	 * back to their defaults.
	 */
	private SubtitleType mSubtitleType = SubtitleType.NONE;

	private Context mContext = null;

	private ISubtitleCallback mCallback = null;
	
	private String mVideoPath = null;
	
	private StrokeTextView mSubtitleText = null;

	/**
	 * When false, getPlayedSubtitleIndex reports -1, which also makes isNeedCharacterEncoding
	 * return false.
	 */
	private boolean mEnableSubtitle = true;
	
	private boolean mbHasExtSubtitle = false;
	private boolean mbHasIntSubtitle = false;
    private boolean mbDefaultDisplayMode = false;
    
	public GSubtitleOperator(Context context, StrokeTextView textView,
		IHtcPlayerAPI htcVideoViewAPI, PlayerHandler htcPlayerHandler,
		ISubtitleCallback callback) {
		LOG.I(TAG, "GSubtitleOperator");

		mContext = context;
		mSubtitleText = textView;

		mSrtParser = new GSubtitleParse(context, textView, htcVideoViewAPI,
			htcPlayerHandler, callback);

        mSmiParser = new GHandlerParser(mContext, mSubtitleText, htcVideoViewAPI, callback);

		// SMPTE and WEBVTT share the SRT parser object, so the broadcasting methods reach that
		// object twice.
		mSmpteParser = mSrtParser;

		// If the fragment has no view yet, the constructor returns early with mRoot null, but the
		// parsers are already built and usable.
		if (htcVideoViewAPI instanceof Fragment) {
			Fragment f = (Fragment) htcVideoViewAPI;
			if (f != null) {
				View base = f.getView();
				if (base == null) {
					LOG.I(TAG, "GSubtitleParse failed no base");
					return;
				} 
				mRoot = base.findViewById(R.id.txt_container);
			}
		}
	}
	
	/**
	 * The old parser is stopped only when the type changes. Switching SRT to SMPTE stops and then
	 * restarts the same shared object, and rendering starts before the new index is applied.
	 */
	private void changeExternalSubtitle(SubtitleType oldSubtitleType, 
			SubtitleType newSubtitleType, int subtitleIndex, boolean showTips, String subtitlePath){
		LOG.I(TAG, "changeSubtitle " + oldSubtitleType + "->" + newSubtitleType +
			", index = " + subtitleIndex + ",detect = " + showTips);

		if (oldSubtitleType != newSubtitleType){
			ISubtitleParse parser =  getParser(oldSubtitleType);

			if (parser != null){
				parser.stopRenderSubtitle();
			}
		}

		ISubtitleParse parser = getParser(newSubtitleType);

		if (parser != null){
			parser.startRenderSubtitle();
			parser.changeSubtitle(subtitleIndex, showTips, subtitlePath, newSubtitleType);
		}
		
		
	}
	
	private ISubtitleParse getCurrentParser(){
		return getParser(mSubtitleType);
	}
	
	/**
	 * Both SMPTE and WEBVTT map to the shared parser; NONE and any other type give null.
	 */
	private ISubtitleParse getParser(SubtitleType subtitleType){
		if (subtitleType == SubtitleType.SRT) {
			return mSrtParser;
		} else if(subtitleType == SubtitleType.SMI) {
			return mSmiParser;
		}else if (subtitleType == SubtitleType.SMPTE) {
			return mSmpteParser;
		}else if (subtitleType == SubtitleType.WEBVTT) {
			return mSmpteParser;
		}
		
		return null;
	}

	@Override
	public void changeSubtitle(int subtitleIndex, boolean showTips) {
		LOG.I(TAG, "changeSubtitle( " + subtitleIndex + "," + showTips + ")");

		// Runs while mSubtitleType still holds the old type, so the text from the previous parser
		// is cleared.
		dismissSubtitle();

		// Index -1 turns subtitles off by stopping every parser; mSubtitleType is left unchanged.
		if (subtitleIndex == -1) {
			stopRenderSubtitle();
            mEnableSubtitle = false;
			return;
		}

		SubtitleType newSubtitleType = SubtitleType.NONE;
		ISubtitleParse parser = null;
		
		if(!mSubtitleNameList.isInternalSubtitle(subtitleIndex)){
			final String subtitlePath = mSubtitleNameList.getSubtitlePath(subtitleIndex);
			if(subtitlePath == null){
				LOG.I(TAG, "changeSubtitle failed no subtitlePath ");	
				return;
			}
			// Takes the name after the last slash, so "/sdcard/Movies/a.srt" gives "a.srt"; with
			// no slash, lastIndexOf gives -1, +1 = 0, and the whole string is used.
			final String subtitleFileName = subtitlePath.substring((subtitlePath.lastIndexOf("/") + 1),
					subtitlePath.length());
			String movieDir = subtitlePath.substring(0,(subtitlePath.lastIndexOf("/") + 1));

			newSubtitleType = mSubtitleNameList.parseTypeFromPath(subtitleFileName);

			LOG.I(TAG, "changeSubtitle( " + subtitleIndex + "," + showTips + 
					",subtitlePath= " + subtitlePath +
					",newSubtitleType = " + newSubtitleType+ ")");
			changeExternalSubtitle(mSubtitleType,
					newSubtitleType, subtitleIndex, showTips, subtitlePath);
			
			// Updated only after changeExternalSubtitle, which needs the old type to stop the
			// previous parser.
			mSubtitleType = newSubtitleType;
			
			return;
			
			
		}else{
			// Embedded entries carry their own type and a separate track index; the parser gets
			// both the list index and the track index.
			newSubtitleType = mSubtitleNameList.getSubtitleType(subtitleIndex);
			final int trackIndex = mSubtitleNameList.getSubtitleTrackIndex(subtitleIndex); 
			parser = getParser(newSubtitleType);
			if(parser != null){
				LOG.I(TAG, "changeSubtitle internal trackIndex = " + trackIndex);
				
				parser.startRenderSubtitle();
				parser.changeSubtitleInternal(subtitleIndex, trackIndex, newSubtitleType);
			}
			
			// Stored even when no parser matched, so later queries return their defaults.
			mSubtitleType = newSubtitleType;
		}
		
	}

	@Override
	public void dismissSubtitle() {
		// The shared text view is hidden before the current parser is told to dismiss.
		if (mSubtitleText != null) {
			mSubtitleText.hide();
		}
		
		final ISubtitleParse parse = getCurrentParser();
		if(parse != null){
			parse.dismissSubtitle();
		}
	}

	@Override
	public void enableSubtitle(boolean enable) {
        LOG.D(TAG, "enableSubtitle(" + enable + ")");
		mEnableSubtitle = enable;
		// GONE removes the whole container from layout, not just the text.
		if(mRoot != null) {
			mRoot.setVisibility((mEnableSubtitle)?View.VISIBLE:View.GONE);
		}
	}

	@Override
	public boolean getDefaultDisplayMode() {
		return mbDefaultDisplayMode;
	}

	@Override
	public String[] getLanguageList() {

		final ISubtitleParse parser = getCurrentParser();

		if(parser != null){
			return parser.getLanguageList();
		}

		return null;

	}

	@Override
	public int getPlayedSubtitleIndex() {
		// A disabled state reports -1 whatever the parser has loaded.
		if(!mEnableSubtitle) {
            LOG.D(TAG, "getPlayedSubtitleIndex() mEnableSubtitle == false) ");
			return -1;
		}

		int playedSubtitleIndex = -1;

		final ISubtitleParse parser = getCurrentParser();
		if (parser != null) {
			playedSubtitleIndex = parser.getPlayedSubtitleIndex();
		}

        LOG.D(TAG, "getPlayedSubtitleIndex() = " + playedSubtitleIndex);

		return playedSubtitleIndex;
	}

	@Override
	public byte[] getSubtitleByteArray() {
		byte[] byteArray = null;

		final ISubtitleParse parser = getCurrentParser();
		if (parser != null) {
			byteArray = parser.getSubtitleByteArray();
		}

		LOG.I(TAG, "getSubtitleByteArray() = " + byteArray);

		return byteArray;
	}

	@Override
	public int getSubtitleByteArrayType() {
		final ISubtitleParse parser = getCurrentParser();
		if(parser != null){
			return parser.getSubtitleByteArrayType();
		}
		// With no current parser the full-array type is reported.
		return SubtitleConstant.BYTE_ARRAY_TYPE_FULL;
	}

	@Override
	public String getSubtitleCharset() {
		String subtitleCharset = null;

		final ISubtitleParse parser = getCurrentParser();
		if (parser != null) {
			subtitleCharset = parser.getSubtitleCharset();
		}

        LOG.D(TAG, "getSubtitleCharset() = " + subtitleCharset);

		return subtitleCharset;
	}

	@Override
	public LinkedList<String> getSubtitleList() {
		LinkedList<String> nameList = null;

		// Null until one of the setup calls has created the list.
		if (mSubtitleNameList != null) {
			nameList = mSubtitleNameList.getSubtitleList();
		}

        LOG.D(TAG, "getSubtitleList() = " + nameList);

		return nameList;
	}

	@Override
	public String getSubtitlePath() {
		String subtitlePath = null;

		final ISubtitleParse parser = getCurrentParser();
		if (parser != null) {
			subtitlePath = parser.getSubtitlePath();
		}

        LOG.I(TAG, "getSubtitlePath() = " + subtitlePath);

		return subtitlePath;
	}

	@Override
	public boolean hasSubtitle() {
		if(mbHasExtSubtitle || mbHasIntSubtitle){
			return true;
		}else{
			return false;
		}
		
	}

	@Override
	public boolean isNeedCharacterEncoding() {
		boolean needCharacterEncoding = false;
		ISubtitleParse parser = getCurrentParser();
		if(parser != null){
			needCharacterEncoding = parser.isNeedCharacterEncoding();
		}

		// True only when the parser needs an encoding and a subtitle is playing; disabled
		// subtitles give -1 here, so the result is false.
		if( needCharacterEncoding && (getPlayedSubtitleIndex() != -1) ){
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void notifySurfaceScaleChange(float scale, int videoWidth,
		int videoHeight) {
        LOG.D(TAG, "POS notifySurfaceScaleChange = " + scale + ",(" + videoWidth
			+ "," + videoHeight + ")");

		// Sent to every parser, not only the current one, so a parser switched to later already
		// has the latest scale and video size.
		if (mSrtParser != null) {
			mSrtParser.notifySurfaceScaleChange(scale, videoWidth, videoHeight);
		}

		if(mSmiParser != null){
			mSmiParser.notifySurfaceScaleChange(scale, videoWidth, videoHeight);
		}

		if(mSmpteParser != null){
			mSmpteParser.notifySurfaceScaleChange(scale, videoWidth, videoHeight);
		}
	}

	@Override
	public void notifyVideoSizeChange(int videoWidth, int videoHeight) {
        LOG.D(TAG, "POS notifyVideoSizeChange = (" + videoWidth + "," + videoHeight
			+ ")");

		if (mSrtParser != null) {
			mSrtParser.notifyVideoSizeChange(videoWidth, videoHeight);
		}

		if(mSmiParser != null){
			mSmiParser.notifyVideoSizeChange(videoWidth, videoHeight);
		}

		if(mSmpteParser != null){
			mSmpteParser.notifyVideoSizeChange(videoWidth, videoHeight);
		}
		
	}

	@Override
	public void releaseSubtitle() {
        LOG.I(TAG, "releaseSubtitle");

		// Every parser is released whatever the current type.
		if (mSrtParser != null) {
			mSrtParser.releaseSubtitle();
		}
		
		if(mSmiParser != null){
			mSmiParser.releaseSubtitle();
		}

		if(mSmpteParser != null){
			mSmpteParser.releaseSubtitle();
		}
	}

	@Override
	public void releaseSubtitleList() {
        LOG.I(GSubtitleOperator.TAG, "releaseSubtitleList");
	}

	@Override
	public void setDefaultDisplayMode(boolean display) {
		// Kept for getDefaultDisplayMode; only the current parser is told about the change.
		mbDefaultDisplayMode = display;

		ISubtitleParse parser = getCurrentParser();
		if(parser != null){
			parser.setDefaultDisplayMode(mbDefaultDisplayMode);
		}
		
	}

	@Override
	public void startRenderSubtitle() {
        LOG.I(TAG, "startRenderSubtitle() mSubtitleType = " + mSubtitleType);
		// Clears any shown text before the current parser restarts.
		dismissSubtitle();
		ISubtitleParse  parser = getCurrentParser();
		if(parser != null){
			parser.startRenderSubtitle();
		}
	}

	@Override
	public void stopRenderSubtitle() {

		LOG.I(TAG, "stopRenderSubtitle() mSubtitleType = " + mSubtitleType);

		// Stops all parsers, not just the current one, so nothing keeps drawing after a switch or
		// a disable.
		if (mSrtParser != null) {
			mSrtParser.stopRenderSubtitle();
		}
		
		if(mSmiParser != null){
			mSmiParser.stopRenderSubtitle();
		}

		if(mSmpteParser != null){
			mSmpteParser.stopRenderSubtitle();
		}
	}

	@Override
	public void subtitleFindInternal(SubtitleType subtitleType,
		String mimeType, int trackIndex) {
        LOG.I(TAG, "OOD SubtitleParse 4,subtitleFindInternal");

		// An embedded track makes hasSubtitle true and becomes the current type at once.
		mbHasIntSubtitle = true;
		mSubtitleType = subtitleType;

		if (mSmpteParser != null) {
			// The shared SRT/SMPTE parser is told about the embedded type, whatever that type is.
			mSmpteParser.subtitleFindInternal(mSubtitleType);
		}

		if (mSubtitleNameList == null) {
			mSubtitleNameList = new GSubtitleNameList();
		}

		if (mSubtitleNameList != null) {
			// The entry name joins the MIME type into the brackets, so "text/vtt" gives
			// "[internaltext/vtt]".
			final String fileName = "[internal" + mimeType + "]";
			mSubtitleNameList.addInternal(fileName, mSubtitleType, trackIndex);
		}
	}

	@Override
	public void subtitleParse(AssetFileDescriptor assetFileDescriptor) {
        LOG.I(TAG, "SubtitleParse 3,For MediaOutput introduced");

		// Descriptor input is always treated as SRT and goes only to the SRT parser.
		mSubtitleType = SubtitleType.SRT;
		mbHasExtSubtitle = true;
		if (mSrtParser != null) {
			mSrtParser.subtitleParse(assetFileDescriptor, mSubtitleType);
		}

	}

	@Override
	public void subtitleParse(Uri uri, String videoPath, int videoDuration) {
        if(LOG.isDebug()) LOG.I(TAG, "SubtitleParse 1 Generic case, videoPath = " + videoPath);

		mVideoPath = videoPath;
		// Built only on the first call; later calls reuse the list made from the earlier uri and
		// video path.
		if (mSubtitleNameList == null) {
			mSubtitleNameList = new GSubtitleNameList(mContext, uri, videoPath);
		}


		final boolean isExist = mSubtitleNameList.hasSubtitle();
		if (isExist) {
			if (LOG.isDebug())
				LOG.I(TAG, "SubtitleParse 1 Generic case, hasSubtitle");
			// The first entry is parsed; the parsers report it as played index 0.
			final String subtitlePath = mSubtitleNameList.getSubtitlePath(0);
			final String subtitleFileName = subtitlePath.substring(
				(subtitlePath.lastIndexOf("/") + 1), subtitlePath.length());
			mSubtitleType = mSubtitleNameList
				.parseTypeFromPath(subtitleFileName);

            if(LOG.isDebug()) LOG.I(TAG, "SubtitleParse 1 Generic case, subtitlePath = " + subtitlePath);
            if(LOG.isDebug()) LOG.I(TAG, "SubtitleParse 1 Generic case, fileName = " + subtitleFileName);
            if(LOG.isDebug()) LOG.I(TAG, "SubtitleParse 1 Generic case, mSubtitleType = " + mSubtitleType);

			// For WEBVTT or any other type no parser is called, yet mbHasExtSubtitle is still set
			// below.
			if (mSubtitleType == SubtitleType.SRT) {
				mSrtParser.subtitleParse(subtitlePath, mSubtitleType);
			}else if (mSubtitleType == SubtitleType.SMI){
				mSmiParser.subtitleParse(videoPath, subtitlePath, mSubtitleNameList);
			}else if (mSubtitleType == SubtitleType.SMPTE) {
				mSmpteParser.subtitleParse(subtitlePath, mSubtitleType);
			}

			mbHasExtSubtitle = true;

		} else {
			if (LOG.isDebug()) LOG.I(TAG, "SubtitleParse 1 Generic case, failed no subtitle");
		}

	}

	@Override
	public void subtitleParse(String path, String subFileName) {

        if(LOG.isDebug()) LOG.I(TAG, "SubtitleParse 2 For ShowMe , videoPath = " + path 
        		+ ",subtitleName = " + subFileName);

		// This path always treats the file as SRT, whatever its extension.
		mSubtitleType = SubtitleType.SRT;
		mbHasExtSubtitle = true;

		if (mSrtParser != null) {
			// Keeps the directory without its trailing slash, so "/m/v.mp4" with "v.srt" gives
			// "/m/v.srt"; a path with no slash makes substring(0, -1) throw
			// StringIndexOutOfBoundsException.
			String dirPath = path.substring(0, (path.lastIndexOf("/")));
			String subtitlePath = dirPath + "/" + subFileName;

			mSrtParser.subtitleParse(subtitlePath, mSubtitleType);
		}

	}

	@Override
	public void switchLanguage(String language) {

		// Has no effect when the current type has no parser.
		final ISubtitleParse parser = getCurrentParser();
		if(parser != null){
			parser.switchLanguage(language);
		}

	}
}
