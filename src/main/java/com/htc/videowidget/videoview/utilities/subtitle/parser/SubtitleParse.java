/*
 * Loads an SRT or SAMI subtitle file for a video, parses it into timed cues, and serves cue text
 * and start and end times by index. Input is either an asset file descriptor or a video path. For
 * a video path, the subtitle files next to the video are found by base name, and a character set
 * is chosen from the preference, the locale or byte detection. Loading and parsing run in an
 * AsyncTask. The registered callback is notified on the UI thread once the task ends. Results live
 * in shared fields (raw bytes, remaining text, cue list, SMI parser), so queries only make sense
 * after that callback.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;

import com.htc.videowidget.common.Constants;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.subtitle.GSubtitleNameList;
import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitlePreference;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Holds the state of one subtitle session. The constructors start a background load,
 * changeSubtitle reloads another track, and the get methods read the parsed cues.
 */
public class SubtitleParse implements ISubtitleParse
{
	private LinkedList<SubtitleData> mSubtitleList = null;
	private GSubtitleNameList mSubtitleNameList = null;
	/**
	 * Candidate subtitle files in the video's directory, filled by getFilePath through
	 * VideoFileFilter. A non-empty array makes callbackTo report that a next track exists.
	 */
	File[] aSubtitlePath;
	private String mFileName = "";
	/**
	 * Directory of the video including the trailing slash, for example "/sdcard/Movies/". It stays
	 * empty until getFilePath runs in the background task.
	 */
	String mFilePath = "";
	/**
	 * Language class names collected from the first SMI candidate during the search pass.
	 * checkingSMILang matches against them.
	 */
	LinkedList<String> mLangList;
	private CharacterSetHelper mCharacterSetHelper;
	private Context mContext;
	SMISubtitleParse smiParse;
	
	/**
	 * Two pairs share values: SEARCHING_SUBTITLE and NO_SHOW_SUBTITLE are both -1. The first is
	 * stored in mParseStatus and the second in mPlayedSubtitleIndex.
	 */
	private static final int SEARCHING_SUBTITLE = -1;
	private static final int NO_SUBTITLE_FILE = 0;
	private static final int NO_SHOW_SUBTITLE = -1;	
	private static final int PARSE_START = 1;
	private static final int PARSE_ERROR = 2;
	private static final int PARSE_DONE = 3;
	private static final String TAG = SubtitleParse.class.getSimpleName();
	private static final String SRT_FILE = "srt";
	private static final String SMI_FILE = "smi";
	/**
	 * Static, so the chosen SMI language class index is shared by every instance and outlives this
	 * object.
	 */
	private static int mLangClass = 0;
	private String mVideoPath = "";
	private String mSubtitlePath = "";
	private String mSubtitleType;
	/**
	 * Raw bytes of the last file read. It is exposed through getSubtitleByteArray and dropped by
	 * clearSubtitle.
	 */
	byte[] mByteArray;
	private Charset mCharset;
	private ISubtitleCallback mCallback = null;
	/**
	 * Index into the subtitle name list of the track being shown, or -1 when subtitles are
	 * switched off.
	 */
	private int mPlayedSubtitleIndex = NO_SHOW_SUBTITLE;
	private int mParseStatus;
	/**
	 * True only while the background task pre-parses SMI files to collect languages. It keeps
	 * parseSMISubtitle from reporting done or error during that pass.
	 */
	private boolean mBSearchLang = false;
	/**
	 * Decoded subtitle text. readSubtitleLine consumes it line by line, so after a parse it holds
	 * only what was not read.
	 */
	String mAllSubtitle = null;
	private Thread mParseThread;
	
	private AssetFileDescriptor mAfd = null;
	
	/**
	 * Descriptor input is always parsed as SRT. The Constants.CHARSET_UNICODE charset is stored in
	 * the preference before the background parse starts with an empty name.
	 */
	public SubtitleParse(Context context, AssetFileDescriptor afd, ISubtitleCallback callback, GSubtitleNameList list)
	{
		if(LOG.isDebug()){
			LOG.I(TAG, "SubtitleParse srtfd="+afd);
		}
		
		this.mContext  = context;
		this.mAfd = afd;
		this.mSubtitlePath = "";
		this.mCallback = callback;
		this.mSubtitleNameList = list;
		
		mCharset = Charset.forName(Constants.CHARSET_UNICODE);
		SubtitlePreference.setEncoding(mCharset.displayName(), mContext);
		
		_SubtitleParse("", false);
	}
	
	/**
	 * Only records the path and picks the type from the extension, for example "movie.SAMI" gives
	 * SMI. No background parse is started here.
	 */
	public SubtitleParse(Context context, String subtitleName, ISubtitleCallback callback, GSubtitleNameList list)
	{
		if(LOG.isDebug()){
			LOG.I(TAG, "SubtitleParse subtitleName="+subtitleName);
		}
		
	    this.mContext  = context;
	    this.mSubtitlePath = subtitleName;
	    this.mCallback = callback;
	    this.mSubtitleNameList = list;
	    
	        
	    if(LOG.isDebug()){
	        LOG.D(TAG, "subtitle path = " + this.mSubtitlePath);
	    }
	    // Without a dot, pos is -1 and the whole name is taken as the extension.
	    int pos = subtitleName.lastIndexOf(".");
	    String extString = subtitleName.substring(1 + pos, subtitleName.length());
	    
	    if(extString.toLowerCase().equals(SRT_FILE))
	    {
	    	this.mSubtitleType = SRT_FILE;
	    }
	    else if((extString.toLowerCase().equals(SMI_FILE)) || extString.toLowerCase().equals("sami"))
        {
            this.mSubtitleType = SMI_FILE;
        }
		
	}
	
	/**
	 * Parses only when opened from the gallery or when a non-empty subtitle name is given.
	 * Otherwise the status is NO_SUBTITLE_FILE and no task runs.
	 */
	public SubtitleParse(Context context, String filePath, String subtitleName,
			boolean bFromGallery, ISubtitleCallback callback, GSubtitleNameList list) 
	{
		
		if(LOG.isDebug()){
			LOG.I(TAG, "[SubtitleParse 3] filePath="+filePath+ ",subtitleName = " + subtitleName
					+ ",bFromGallery = " + bFromGallery);
		}
		
		if (bFromGallery || (!bFromGallery && subtitleName != null && !subtitleName.isEmpty() && subtitleName != "")) 
		{
			if(LOG.isDebug()){
				LOG.I(TAG, "File path >>>>" + filePath.toString());
			}
			this.mContext = context;
			this.mVideoPath = filePath.toString();
			this.mCallback = callback;
			this.mSubtitleNameList = list;
			
			if(!bFromGallery) {
				// mFilePath still holds its initial empty string here, so this is only the name.
				// The background task later prefixes the directory found by getFilePath.
				this.mSubtitlePath = (mFilePath+subtitleName);
			}

			// The preference or locale charset is set before the task starts. Autodetection in the
			// task may replace it.
			setCharset();
			
			_SubtitleParse(subtitleName, bFromGallery);
		} 
		else
		{
			LOG.D(TAG, "NO_SUBTITLE_FILE");
			mParseStatus = NO_SUBTITLE_FILE;
		}
	}
	
	/**
	 * Same as the previous constructor, but it passes playindex so a gallery launch selects that
	 * track rather than the first.
	 */
	public SubtitleParse(Context context, String filePath, String subtitleName,
			boolean bFromGallery, ISubtitleCallback callback, GSubtitleNameList list, int playindex) 
	{
		
		if(LOG.isDebug()){
			LOG.I(TAG, "[SubtitleParse 4]  filePath="+filePath+ ",subtitleName = " + subtitleName
					+ ",bFromGallery = " + bFromGallery);
		}
		
		if (bFromGallery || (!bFromGallery && subtitleName != null && !subtitleName.isEmpty() && subtitleName != "")) 
		{
			if(LOG.isDebug()){
				LOG.I(TAG, "File path >>>>" + filePath.toString());
			}
			this.mContext = context;
			this.mVideoPath = filePath.toString();
			this.mCallback = callback;
			this.mSubtitleNameList = list;
			
			if(!bFromGallery) {
				this.mSubtitlePath = (mFilePath+subtitleName);
			}

			setCharset();
			
			_SubtitleParse(subtitleName, bFromGallery, playindex);
		} 
		else
		{
			LOG.D(TAG, "NO_SUBTITLE_FILE");
			mParseStatus = NO_SUBTITLE_FILE;
		}
	}
	
	private void _SubtitleParse(String subtitleName, boolean bFromGallery)
	{
		_SubtitleParse(subtitleName, bFromGallery, 0);
	}

	/**
	 * Marks the status as searching, resets the language list, and runs the search-and-parse work
	 * off the UI thread. onPostExecute always fires the callback, even when the work failed,
	 * because exceptions are caught inside doInBackground.
	 */
	private void _SubtitleParse(final String subtitleName, final boolean bFromGallery, int playindex)
	{
		mParseStatus = SEARCHING_SUBTITLE;
		mLangList = new LinkedList<String>();
		    
		AsyncTask<Integer, Void, Void> searchTask = new AsyncTask<Integer, Void, Void>()
		{
			
			@Override
			protected void onPostExecute(Void result){
				if(LOG.isDebug())
					LOG.D(TAG, "[ParseAsyncTask::onPostExecute] Callback to fgm");
				callbackTo();
			}
			@Override
			protected Void doInBackground(Integer... sIndex) 
			{
				if(LOG.isDebug()){
					LOG.D(TAG, "[ParseAsyncTask::doInBackground], subtitleName = "+subtitleName);
					LOG.D(TAG, "[ParseAsyncTask::doInBackground], bFromGallery = "+bFromGallery);
				}
				int index = sIndex[0];
				getFilePath();
				try
				{
					if(mAfd != null){
						// The descriptor content is decoded with the charset current at this
						// moment. The default charset assigned below only affects later reads and
						// getSubtitleCharset.
						getSubtitleFile(mAfd);
						if(mSubtitleList != null){
							mSubtitleList.clear();
							mSubtitleList = null;
						}
						if(smiParse != null){
							smiParse.releaseSubtitle();
						}
												
						mCharset = Charset.forName(Charset.defaultCharset().displayName().toString());
						LOG.D(TAG,"[ParseAsyncTask::doInBackground] mCharset UNICODE");
						callParseSubtitle();
					}else{
						if(aSubtitlePath != null && aSubtitlePath.length > 0)
						{
							mBSearchLang = true;
							
							// Only the first SMI candidate is read. Its language classes are
							// gathered with mBSearchLang set, and the loop then stops.
							for(int i = 0; i < aSubtitlePath.length; i++)
							{
								String str = aSubtitlePath[i].toString().trim();
								String extString = str.substring(1 + str.lastIndexOf("."), str.length());
										
								// The pattern accepts "smi", "sami" or more a's, optionally
								// followed by whitespace, after the last dot.
								if(extString.toLowerCase().matches("s[a]*mi(\\s*)")) 
								{
										mSubtitlePath = (aSubtitlePath[i].toString());
										getSubtitleFile(mSubtitlePath);
										parseSMISubtitle(false);
										if (smiParse != null) {
											if (smiParse.getLangClasses() != null) {
												for (int j = 0; j < smiParse.getLangClasses().size(); j++) {
													mLangList.add(j, smiParse
														.getLangClasses().get(j)
														.toString().trim());
												}
											}
										}
								
										break;
								}
							}
							
							mBSearchLang = false;

							sortSubtitle();
							// With an explicit name, the path is the directory plus that name and
							// the charset is detected from the file. From the gallery, a track is
							// chosen from the name list, and a non-positive index falls back to
							// entry 0.
							if(!bFromGallery){
								mSubtitlePath = (mFilePath+subtitleName);
								autoDetectCharset();
							}else{
								
								if(index > 0)
									setSubtitleFile(index, true);
								else
									setSubtitleFile(0, true);
							}
							// Cues and SMI data left from the language pass are discarded before
							// the real parse.
							if(mSubtitleList != null){
								mSubtitleList.clear();
								mSubtitleList = null;
							}
							if(smiParse != null){
								smiParse.releaseSubtitle();
							}
							callParseSubtitle();
							
						}else
						{
							LOG.D(TAG, "[ParseAsyncTask::doInBackground]  NO_SUBTITLE_FILE");
							mParseStatus = NO_SUBTITLE_FILE;
						}
					}
						
				} catch(Exception e)
				{
					e.printStackTrace();
					mParseStatus = NO_SUBTITLE_FILE;
				}
				
				return null;
			}
		};
		searchTask.execute(playindex);
	}
	
	/**
	 * Maps the detection mask to a charset. A single bit selects its charset directly, and 0 falls
	 * back to setCharset. Several bits are resolved by locale in the order Japanese, Simplified
	 * Chinese, Traditional Chinese, Korean. For example, mask 6 (GBK and Big5) with locale zh_TW
	 * fails the zh_cn test and then picks big5.
	 */
	private void autoDetectCharset()
	{
		LOG.D(TAG, "[autoDetectCharset] start");
		
		mCharacterSetHelper = new CharacterSetHelper();
		// bit mask of matching encodings: 1 Shift JIS, 2 GBK, 4 Big5, 8 EUC-KR, 16 Unicode, 0 none
		int  nEncodeFormat = mCharacterSetHelper.checkEncodeFormat(mSubtitlePath);
		if(LOG.isDebug()){
			LOG.D(TAG, "nEncodeFormat="+nEncodeFormat+"mSubtitlePath="+mSubtitlePath);
		}
		String default_local = Locale.getDefault().toString();
		switch(nEncodeFormat)
		{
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
			case 0:
				LOG.D(TAG, "[autoDetectCharset] Autodetect fail: Go SPEC define behavior");
				setCharset();
				break;

			default:
				
				if( (nEncodeFormat & 1) == 1 
						&& default_local.equalsIgnoreCase("ja_jp")){
					LOG.I(TAG, "[autoDetectCharset] Multiple match kEncodingShiftJIS and local JAPAN");
					mCharset = Charset.forName("shift_jis");
					break;
				}
				else if((nEncodeFormat & 2) == 2 
						&& default_local.equalsIgnoreCase("zh_cn")){
					LOG.I(TAG, "[autoDetectCharset] Multiple match kEncodingGBK and local CHINA");
					mCharset = Charset.forName("gb2312");
					break;
				}
				else if((nEncodeFormat & 4) == 4
						&& default_local.equalsIgnoreCase("zh_tw")){
					LOG.I(TAG, "[autoDetectCharset] Multiple match kEncodingBig5 and local TAIWAN");
					mCharset = Charset.forName("big5");
					break;
				}
				else if((nEncodeFormat & 8) == 8
						&& default_local.equalsIgnoreCase("ko_kr")){
					LOG.I(TAG, "[autoDetectCharset] Multiple match kEncodingEUCKR and local KOREA");
					mCharset = Charset.forName("euc-kr");
					break;					
				}
				else{
					LOG.D(TAG, "[autoDetectCharset] Multiple match fail: Go SPEC define behavior");
					setCharset();
				}
				
				break;
		}
		
		if(LOG.isDebug()){
			LOG.D(TAG, "[autoDetectCharset] Result: " + mCharset);
		}
	}
	
	/**
	 * Reads the selected file and dispatches on its extension. A descriptor source always goes to
	 * SRT. Any exception sets NO_SUBTITLE_FILE.
	 */
	private void callParseSubtitle()
	{
		try 
		{
			LOG.D(TAG, "[callparseSubtitle]: start");
			if (mAfd != null) 
			{
				mSubtitleType = SRT_FILE;
				parseSRTSubtitle(false);
			} else if (mSubtitlePath != "" && mSubtitlePath != null) {
				getSubtitleFile(mSubtitlePath);
				int pos = mSubtitlePath.lastIndexOf(".");
				// The extension includes the dot, for example ".srt". A path without a dot makes
				// substring throw, and the catch below sets NO_SUBTITLE_FILE.
				String extString = mSubtitlePath.toLowerCase().substring(pos,mSubtitlePath.length());
				if (LOG.isDebug()) {
					LOG.D(TAG, "subtitle file =" + mSubtitlePath
						+ ", extend format is " + extString);
				}
				// An extension that is neither SRT nor SMI leaves the type and status unchanged.
				if (extString.contains(".srt")) {
					mSubtitleType = SRT_FILE;
					parseSRTSubtitle(false);
				} else if (extString.contains(".sami")
					|| extString.contains(".smi")) {
					mSubtitleType = SMI_FILE;
					parseSMISubtitle(false);
				}
			} else {
				LOG.D(TAG, "NO_SUBTITLE_FILE");
				mParseStatus = NO_SUBTITLE_FILE;
				mPlayedSubtitleIndex = NO_SHOW_SUBTITLE;
			} 
			
			LOG.D(TAG, "[callparseSubtitle]: end");
		} catch (Exception e) {
			e.printStackTrace();
			if(LOG.isDebug()){
				LOG.W(TAG,"[callparseSubtitle]:"+e.toString());
			}
			mParseStatus = NO_SUBTITLE_FILE;
		}
	}
	
	/**
	 * Runs on the UI thread from onPostExecute. It tells the callback whether any candidate files
	 * were found, not whether parsing succeeded.
	 */
	private void callbackTo()
	{
		LOG.D(TAG, "[callbackTo]: start");
		boolean isNext = false;
		if(aSubtitlePath != null && aSubtitlePath.length > 0){
			isNext = true;
		}
		if(mCallback != null){
			mCallback.onParseComplete(isNext);
		}
		LOG.D(TAG, "[callbackTo]: end");
	}

	/**
	 * Expects mSubtitlePath to hold a name list entry at this point. The text from its second
	 * character up to the first '>' is compared, ignoring case, with the collected language
	 * classes, and the first match sets the shared mLangClass.
	 */
	private void checkingSMILang()
	{
	    String tempstr = mSubtitlePath.substring(1 ,mSubtitlePath.indexOf(">")).trim();
	    if(LOG.isDebug()){
	        LOG.D(TAG, "[checkingSMILang] lang = "+tempstr); 
	    }
	    for (int z = 0; z < mLangList.size(); z++) { 
			if (mLangList.get(z).toString().trim().equalsIgnoreCase(tempstr)){
				mLangClass = z;
				if(LOG.isDebug()){
					LOG.D(TAG, "[checkingSMILang] set lang = "+mLangClass); 
				}
				break;
			}
    				
		}
	}
	
	/**
	 * Splits the video path and lists matching subtitle files. For "/sdcard/Movies/clip.mp4",
	 * mFileName becomes "clip" and mFilePath becomes "/sdcard/Movies/". mFileName must be set
	 * before listFiles, because VideoFileFilter reads it.
	 */
	private void getFilePath()
	{
		if(mAfd != null){
			return;
		}
		
		if (mVideoPath == null || mVideoPath.isEmpty()) 
		{
			LOG.W(TAG, "[getFilePath] Video path is null");
			mParseStatus = NO_SUBTITLE_FILE;
			mPlayedSubtitleIndex = NO_SHOW_SUBTITLE;
			mSubtitlePath = null;
		} 
		else 
		{
			try 
			{
				// A path without a dot gives an end index of -1, so substring throws and the catch
				// sets NO_SUBTITLE_FILE.
				String strFileAll = mVideoPath.substring(1+ mVideoPath.lastIndexOf("/"),
						mVideoPath.lastIndexOf("."));
				mFileName = (strFileAll);
				mFilePath = mVideoPath.substring(0, 1+mVideoPath.lastIndexOf("/"));
				if(LOG.isDebug()){   
					LOG.D(TAG, "[getFilePath] file path = "+mFilePath+", file name = "+mFileName); 
				}
				
				aSubtitlePath = new File(mFilePath).listFiles(new VideoFileFilter());
			} catch (Exception e) 
			{
				if(LOG.isDebug()){
					LOG.W(TAG, "[getFilePath] "+e.toString());
				}
				mParseStatus = NO_SUBTITLE_FILE;
				e.printStackTrace();
			}

		}
	}
	
	private void getSubtitleFile(AssetFileDescriptor afd){
		try {
			InputStream inputStream = afd.createInputStream();
			long length = afd.getDeclaredLength();
			if(LOG.isDebug()){
				LOG.D(TAG,"[getSubtitleFile] length = " +  length);
			}
			getSubtitleFile(inputStream, length);
			afd.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills a buffer of the declared length in chunks of at most 512 KiB and stops early at end of
	 * stream. For example, 1,200,000 bytes with full reads take 524,288 + 524,288 + 151,424. When
	 * the length is 0 or reading throws, mAllSubtitle keeps its previous value.
	 */
	private void getSubtitleFile(InputStream inputStream, long length) {
		final int BUFFER_SIZE = 512*1024;
		int offset = 0;
		mByteArray = new byte[(int)length];
		try {
			while (offset < mByteArray.length) {
				int toBeRead = Math.min(mByteArray.length - offset, BUFFER_SIZE);
				int readed = inputStream.read(mByteArray, offset, toBeRead);
				if (readed < 0) {
					break;
				}
				offset += readed;
			}
			if (offset < mByteArray.length) {
				// an incomplete read is only reported, the data read so far is still used
				IOException e = new IOException("Could not completely read file ");
				if (LOG.isDebug()) {
					LOG.W(TAG, "[getSubtitleFile]" + e.toString());
				}
				e.printStackTrace();
			} 
			inputStream.close();
		} catch (Exception e) {
			if (LOG.isDebug()) {
				LOG.W(TAG, "[getSubtitleFile]" + e.toString());
			}
			e.printStackTrace();
			return;
		}
		
		if(mByteArray == null || mByteArray.length == 0){
			return;
		}
		// Decoding uses the charset current at this moment, so the charset must be chosen before
		// the file is read.
		mAllSubtitle = new String(mByteArray, mCharset);
		mAllSubtitle.trim();
	}
	
	/**
	 * A missing file either throws FileNotFoundException, which is only printed, or reports length
	 * 0. In both cases mAllSubtitle is not replaced.
	 */
	private void getSubtitleFile(String strPath){
		if( strPath == null || strPath == "" )
		{
			LOG.D(TAG, "[parseSRTSubtitle] Empty or null file path");
			mParseStatus = NO_SUBTITLE_FILE;
			return;
		}
		LOG.D(TAG, "[getSubtitleFile]");
		File file_srt = new File(strPath);
		long length = file_srt.length();
		try {
			InputStream inputStream = new FileInputStream(file_srt);
			getSubtitleFile(inputStream, length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Returns "" for an unset type, so isSMI and isSRT both report false instead of failing on
	 * null.
	 */
	private String getSubtitleType()
	{
		if(mSubtitleType == null || mSubtitleType == "" || mSubtitleType.isEmpty()){
			LOG.W(TAG, "Not support subtitle type or no subtitle");
			return "";
		} 
		return mSubtitleType;
	}
	
	private boolean isSMI()
	{
		if(getSubtitleType().equalsIgnoreCase(SMI_FILE)){
			return true;
		}
		return false;
	}
	
	private boolean isSRT()
	{
		if(getSubtitleType().equalsIgnoreCase(SRT_FILE)){
			return true;
		}
		return false;
	}
	
	/**
	 * Removes and returns the next line from mAllSubtitle. A carriage return ends the line and two
	 * characters are dropped, which consumes a CRLF pair. A lone newline drops one. For example,
	 * "1\r\n00:00" returns "1" and leaves "00:00". It returns null only when the line is empty and
	 * nothing remains.
	 */
	private String readSubtitleLine()
	{
		String str = null;
		int index_r = mAllSubtitle.indexOf('\r');
		if(index_r == -1){
			int index_n = mAllSubtitle.indexOf('\n');
			if(index_n == -1){
				str = mAllSubtitle.substring(0, mAllSubtitle.length());
				mAllSubtitle = "";
			} 
			else{
				str = mAllSubtitle.substring(0, index_n);
				mAllSubtitle = mAllSubtitle.substring(index_n+1, mAllSubtitle.length());
			}
		}
		else{
			str = mAllSubtitle.substring(0, index_r);
			mAllSubtitle = mAllSubtitle.substring(index_r+2, mAllSubtitle.length());
		}
		if(str.length() <= 0 && mAllSubtitle.length() <= 0)
			str = null;
		return str;
	}
	
	/**
	 * A stored preference wins. Otherwise the locale picks the charset (zh_TW big5, zh_CN gb2312,
	 * ko_KR euc-kr, ja_JP euc-jp, anything else Constants.CHARSET_UNICODE), and that choice is
	 * saved back, so later calls reuse it.
	 */
	private void setCharset()
	{
		String encodingFromShare = SubtitlePreference.getEncoding(mContext);
		if (LOG.isDebug()) {
			LOG.D(TAG, "[setCharset] Get preference charset  "
					+ encodingFromShare);
		}
		
		if (encodingFromShare.isEmpty() || encodingFromShare == null || encodingFromShare == "") 
		{
			String default_local = Locale.getDefault().toString();
			if (default_local.equalsIgnoreCase("zh_tw")) {
				mCharset = Charset.forName("big5");
			} else if (default_local.equalsIgnoreCase("zh_cn")) {
				mCharset = Charset.forName("gb2312");
			} else if (default_local.equalsIgnoreCase("ko_kr")) {
				mCharset = Charset.forName("euc-kr");
			} else if (default_local.equalsIgnoreCase("ja_jp")) {
				mCharset = Charset.forName("euc-jp");
			} 
			else {
				mCharset = Charset.forName(Constants.CHARSET_UNICODE);
			}
			SubtitlePreference.setEncoding(mCharset.displayName(), mContext);
			if (LOG.isDebug()) {
				LOG.D(TAG,"[setCharset] Auto detect fail and use SPEC define as default"
						+ encodingFromShare);
			}
		} else {
			mCharset = Charset.forName(encodingFromShare);
		}

		if (LOG.isDebug()) {
			LOG.D(TAG, "[setCharset] : " + mCharset);
		}
	}
	
	/**
	 * Only makes sure a name list exists when candidate files were found. It builds the list from
	 * the video path if none was supplied.
	 */
	private void sortSubtitle()
	{	
		if((aSubtitlePath != null)&&(aSubtitlePath.length > 0)){
			if (mSubtitleNameList == null) {
				mSubtitleNameList = new GSubtitleNameList(mContext, null,
						mVideoPath);
			}
		}
	}
	
	/**
	 * An index of -1 switches subtitles off without reparsing. Otherwise the file is selected
	 * first, old data is cleared, and the file is reparsed in the background. External tracks get
	 * charset detection inside setSubtitleFile, while other tracks take the preference or locale
	 * charset.
	 */
	@Override
	public void changeSubtitle(int playedindex, boolean isExternalSrc,
			String displayMode, ISubtitleOperator.SubtitleType fontSize) {

		if(playedindex == -1){
			mParseStatus = NO_SUBTITLE_FILE;
			mPlayedSubtitleIndex = NO_SHOW_SUBTITLE;
			return;
		}
		
		setSubtitleFile(playedindex, isExternalSrc);
		clearSubtitle();
		if(!isExternalSrc){
			setCharset();
		}
		
		mParseStatus = SEARCHING_SUBTITLE;

		AsyncTask<Void, Void, Void> changeTask = new AsyncTask<Void, Void, Void>() 
		{

			@Override
			protected void onPostExecute(Void result) {
				if (LOG.isDebug())
					LOG.D(TAG,
							"[ParseAsyncTask::onPostExecute] Callback to fgm");
				callbackTo();
			}

			@Override
			protected Void doInBackground(Void... params) 
			{
				callParseSubtitle();
				return null;
			}
		};
		changeTask.execute();
	}

	@Override
	public void changeSubtitleInternal(int index, int trackIndex, ISubtitleOperator.SubtitleType fontSize) {
		
		
	}

	/**
	 * Drops cues, SMI data and raw bytes. If a parse thread is recorded, it blocks until that
	 * thread ends.
	 */
	public void clearSubtitle()
	{
		if(mSubtitleList != null){
			mSubtitleList.clear();
			mSubtitleList = null;
			LOG.D(TAG, "[parse][releaseSubtitle] clear SubtitleList");
		}
		if(smiParse != null){
			smiParse.releaseSubtitle();
			LOG.D(TAG, "[parse][releaseSubtitle] clear smi SubtitleList");
		}
		if(mByteArray != null){
			mByteArray = null;
			LOG.D(TAG, "[parse][releaseSubtitle] clear byte array");
		}
		if(mParseThread != null)
		{
			try 
			{
				LOG.D(TAG, "[parse][releaseSubtitle] Before thread join!");
				mParseThread.join();
				LOG.D(TAG, "[parse][releaseSubtitle] After thread join!");
			} catch (InterruptedException e) {
				e.printStackTrace();
				LOG.W(TAG, "[parse][releaseSubtitle] join thread exception!");
			}
			mParseThread = null;
			LOG.D(TAG, "[parse][releaseSubtitle] Parse Thread is finished!");
		}
	}
	
	@Override
	public void dismissSubtitle() {
		
	}

	/**
	 * Returns 0 both for an unknown type and for an index beyond the list. For SMI, mSubtitleList
	 * is the SMI parser's own list, so the same size check covers both formats.
	 */
	public int getEndPos(int index)
	{
		if (mSubtitleList != null && mSubtitleList.size() > index) {
			if (isSRT()) {
				return mSubtitleList.get(index).getEndTimePos();
			} else if (smiParse != null && isSMI()) {
				return smiParse.getEndPos(index);
			} else{
				LOG.D(TAG, "[getEndPos] Not support type"); 
				return 0;
			}
			
		} else {
			LOG.D(TAG, "[getEndPos] End of subtitle"); 
		}
		return 0;
	}

	@Override
	public String[] getLanguageList() {
		
		return null;
	}
		
	public int getParseStatus()
	{

		return mParseStatus;
	}

	@Override
	public int getPlayedSubtitleIndex() {
		return mPlayedSubtitleIndex;
	}
	
	/**
	 * Returns the cue start in milliseconds from the start of the video. It returns 0 when the
	 * index is past the end or the type is unknown.
	 */
	public int getStrPos(int index) {
		if (mSubtitleList != null && mSubtitleList.size() > index) {
			if (isSRT()) {
				return mSubtitleList.get(index).getStartTimePos();
			} else if (smiParse != null && isSMI()) {
				return smiParse.getStrPos(index);
			} else{
				LOG.D(TAG, "[getStrPos] Not support type"); 
				return 0;
			}
		} else {
			LOG.D(TAG, "[getStrPos] End of subtitle"); 
		}
		return 0;
	}
	
	/**
	 * Returns "" rather than null when there is no cue at the index, so callers can render it
	 * directly.
	 */
	public String getSubtitle(int index)
	{
		if (mSubtitleList != null
				&& mSubtitleList.size() > index) 
		{
			if (isSRT()) {
				return mSubtitleList.get(index).getsubtitleText();
			} else if (smiParse != null && isSMI()) {
				return smiParse.getSubtitleText(index);
			} else{
				LOG.D(TAG, "[getSubtitle] Not support type"); 
				return "";
			}
		} else {
			LOG.D(TAG, "[getSubtitle] End of subtitle"); 
		}
		
		return "";
	}
	
	@Override
	public byte[] getSubtitleByteArray()
	{
		return mByteArray;
	}

	@Override
	public int getSubtitleByteArrayType()
	{
		return 0;
	}
	
	/**
	 * Falls back to Constants.CHARSET_UNICODE when no charset has been set.
	 */
	@Override
	public String getSubtitleCharset()
	{
		if(mCharset != null)
			return mCharset.displayName();
		
		return Constants.CHARSET_UNICODE;
	}

	/**
	 * Creates the name list from the video path on first use, so it also works after
	 * releaseSubtitleList.
	 */
	public LinkedList<String> getSubtitleList()
	{
		if( mSubtitleNameList == null){
			mSubtitleNameList = new GSubtitleNameList(mContext, null,
				mVideoPath);
		}

		LinkedList<String> list = null;
		if(mSubtitleNameList != null){
			list = mSubtitleNameList.getSubtitleList();
		}
		
		LOG.D(TAG, "getSubtitleList() = " + list);
		return list;
    }
	
	/**
	 * A path is returned only for a recognised type. For SMI, the SMI parser must also exist.
	 */
	@Override
	public String getSubtitlePath()
	{
		if (mSubtitlePath != null) 
		{
			if (isSRT()) {
				return mSubtitlePath;
			} else if (smiParse != null && isSMI()) {
				return mSubtitlePath;
			} else{
				LOG.D(TAG, "[getSubtitlePath] Not support type"); 
				return null;
			}
		} else {
			LOG.D(TAG, "[getSubtitlePath] No subtitle path"); 
		}

		return null;
	}
	
	/**
	 * Without a cue list it returns 0 whatever the type.
	 */
	public int getSubtitleSize()
	{
	    int size = 0;
		if(mSubtitleList != null){
			if (isSRT()) {
				return mSubtitleList.size();
			} else if (smiParse != null && isSMI()) {
				return smiParse.getSubtitleSize();
			} else{
				LOG.D(TAG, "[getEndPos] Not support type"); 
				return 0;
			}
		}
		return size;
	}
	
	@Override
	public boolean isNeedCharacterEncoding() {
		
		return true;
	}

	@Override
	public void notifySurfaceScaleChange(float scale, int offsetX,
			int offsetY) {
		
		
	}

	@Override
	public void notifyVideoSizeChange(int width, int height) {
		
		
	}

	/**
	 * Builds the SMI parser from the current path and decoded text with the shared language class.
	 * When onlyPre is false, the language is also saved to the preferences. During the language
	 * search the status stays SEARCHING_SUBTITLE on success and on failure, so the search pass
	 * never reports done or error.
	 */
	public void parseSMISubtitle(boolean onlyPre) {
		
		if (mSubtitlePath != null && mSubtitlePath != "") {
			LOG.D(TAG, "[parse smi start]");
			
			try 
			{
				smiParse = new SMISubtitleParse(mSubtitlePath, mAllSubtitle);
				mParseStatus = SEARCHING_SUBTITLE;
				
				smiParse.setLangClass(mLangClass);
                if(!onlyPre)
                {
                    SubtitlePreference.setLang(mLangClass, mContext);
                }
				
				smiParse.startElement(mBSearchLang, onlyPre);
				if(mBSearchLang){
					mParseStatus = SEARCHING_SUBTITLE;
				}
				else{
					mParseStatus = PARSE_DONE;
				}
				mSubtitleList = smiParse.getSubtitleList();
			}catch(Exception e)
			{
				if(LOG.isDebug()){
					LOG.W(TAG,"[parseSMISubtitle] "+e.toString());
				}
				if(mBSearchLang){
					mParseStatus = SEARCHING_SUBTITLE;
				}
				else{
					mParseStatus = PARSE_ERROR;
				}
				e.printStackTrace();
			}
			if(LOG.isDebug()){
				LOG.D(TAG, "[parse smi] status = " + mParseStatus);
			}
		}else{
			
			LOG.D(TAG, "[parseSMISubtitle] Empty or null file path");
			if(!mBSearchLang){
				mParseStatus = NO_SUBTITLE_FILE;
			}
			else{
				mParseStatus = SEARCHING_SUBTITLE;
			}
		}
		
	}

	/**
	 * Parses SRT text as a small state machine. State 0 looks for a timing line, and state 1
	 * collects text lines until a blank line and then stores the cue. With last set, only the
	 * first cue's text is stored and the method returns. A timing line then creates no new
	 * SubtitleData, so the initial empty one is used.
	 */
	public void parseSRTSubtitle(boolean last)
	{
		String str;
		if(mAfd == null){
			if(mSubtitlePath == null ||
				mSubtitlePath == "" ||
				mAllSubtitle == null ||
				mAllSubtitle.length() <= 0){
				LOG.D(TAG, "[parseSRTSubtitle] Empty or null file path");
				mParseStatus = NO_SUBTITLE_FILE;
				return;
			}
		}
		
		LOG.D(TAG, "[parse start]");

		mSubtitleList = new LinkedList<SubtitleData>();
		int alllength = mAllSubtitle.length();
		try 
		{
			mParseStatus = PARSE_START;
			
			StringBuilder sb = new StringBuilder(50);
			int status = 0;
			int n = 0;
			SubtitleData sd = new SubtitleData();
			// Two timing forms are accepted: comma milliseconds, as in "00:01:02,500 -->
			// 00:01:04,000", and dot milliseconds, as in "00:01:02.500 --> 00:01:04.000".
			Pattern p1 = Pattern.compile("(\\d+):(\\d+):(\\d+),(\\d+)(\\s*)-+" + ">(\\s*)(\\d+):(\\d+):(\\d+),(\\d+)");
			SimpleDateFormat sdf = new SimpleDateFormat("H:m:s,S");
			Pattern p2 = Pattern.compile("(\\d+):(\\d+):(\\d+)\\.(\\d+)(\\s*)-+" + ">(\\s*)(\\d+):(\\d+):(\\d+)\\.(\\d+)");
			SimpleDateFormat sdf2 = new SimpleDateFormat("H:m:s.S");
			Calendar cal = Calendar.getInstance();

			// the first line is the index of the first subtitle
			str = readSubtitleLine();
			while (true) 
			{
				str = readSubtitleLine();
				// Stops at end of text. It also stops when one line is as long as the whole text,
				// meaning the text has no line breaks. The list then stays empty but the status is
				// PARSE_DONE.
				if(str == null || str.length() >= alllength){
					mParseStatus = PARSE_DONE;
					break;
				}
				str.trim();
				if (status == 0) 
				{
					Pattern matchResult = null;
					SimpleDateFormat timeformat = null;
					if(p1.matcher(str).find()){
						matchResult = p1;
						timeformat = sdf;
					}else if(p2.matcher(str).find()){
						matchResult = p2;
						timeformat = sdf2;
					}
					
					if (matchResult!= null) 
					{	
						status = 1;
						if(last)
							continue;
						sd = new SubtitleData();
						
						
						// The start time is the first 12 characters, so hours must be two digits,
						// as in "00:01:02,500". The end time is everything after '>'.
						String startTime = str.substring(0, 12);
						String endTime = str.substring(1 + str.indexOf(">"), str.length()).trim();
						
						cal.setTime(timeformat.parse(startTime));
						// The time is parsed as local time on 1970-01-01; adding that date's zone and
						// DST offsets gives milliseconds from midnight. E.g. "00:01:02,500" gives 62500.
						int iStartTime = (int)cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
												
						cal.setTime(timeformat.parse(endTime));
						int iEndTime = (int)cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
						
						sd.setStartTimePos(iStartTime);
						sd.setEndTimePos(iEndTime);
						

					}
					continue;
				} 

				// Blank lines between the timing line and the text are skipped. In last mode,
				// three of them abort with an error.
				if(str.length() == 0 || str.matches("\\s+"))
				{
					LOG.W(TAG, "[parseSRTSubtitle] format error, maybe has \\n before text");
					n++;
					if(last && n >= 3){
						throw new Exception("error three times");
					}
					continue;
				}

				sb.append(str + "\n");
				
				while ((str = readSubtitleLine()) != null) 
				{
					
					if(str.length() == 0 || str.matches("\\s+")){
						break;
					}
					sb.append(str + "\n");
					// In last mode, text over 50 characters is stored at once and parsing ends
					// without the newline trimming applied below.
					if(last && sb.length() > 50){
						String subtitleStr = styleFormat(sb.toString());
						if(sd != null){
							sd.setSubtitleText(subtitleStr);
						}
						mSubtitleList.add(sd);
						LOG.D(TAG, "[parseSRTSubtitle] first subtitle longer than 50");
						return;
					}
				}
				status = 0;
				String subtitleStr = styleFormat(sb.toString());
				
				// Only the single trailing newline added by the collection loop is removed.
				if(subtitleStr != null && subtitleStr.endsWith("\n")){
					subtitleStr = subtitleStr.substring(0, subtitleStr.length()-1);
				}
				

				if(sd != null){
					sd.setSubtitleText(subtitleStr);
				}
				mSubtitleList.add(sd);
				
				// skip the blank lines and the index line of the next subtitle
				while ((str = readSubtitleLine()) != null) 
				{
					if(str.length() != 0 && !str.matches("\\s+")){
						break;
					}
					LOG.D(TAG, "Get blank line after set subtitle data so skip it");
				}
				
				if(last){
					return;
				}
				
				// The builder is reused for the next cue, so it must be emptied here. Otherwise
				// the text would pile up across cues.
				sb.delete(0, sb.length());
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
			if(LOG.isDebug()){
				LOG.E(TAG, "[parseSRTSubtitle] error = " + ex.toString());
			}
			mParseStatus = PARSE_ERROR;
		}
		
		if(LOG.isDebug()){
			LOG.D(TAG, "[parseSRTSubtitle] status = " + mParseStatus);
		}
	}
	
	/**
	 * Also forgets the candidate files, so later callbacks report no next track until a new search
	 * runs.
	 */
	@Override
	public void releaseSubtitle()
	{
		if(aSubtitlePath != null){
			aSubtitlePath = null;
		}
		clearSubtitle();
		if(mCharacterSetHelper != null){
			mCharacterSetHelper = null;
		}
	}

	/**
	 * Only drops the reference. The next access rebuilds the list from the video path.
	 */
	public void releaseSubtitleList() {
		if (mSubtitleNameList != null) {
			mSubtitleNameList = null;
		}
	}

	@Override
	public void setDefaultDisplayMode(boolean displayMode) {
		
		
	}
	
	/**
	 * Selects the file for name list entry index, which must be below the list size. For an SMI
	 * entry, the entry text is first used to set the language class, and then the first SMI
	 * candidate becomes the path. For other entries, the first candidate whose path contains the
	 * entry text is used. If nothing matches, the last assigned path is kept.
	 */
	protected void setSubtitleFile(int index, boolean isExternalSrc)
	{
		if( mSubtitleNameList == null){
			mSubtitleNameList = new GSubtitleNameList(mContext, null,
				mVideoPath);
		}

		if(mSubtitleNameList != null && mSubtitleNameList.size() > 0){
		    
			mPlayedSubtitleIndex = index;
				for(int i = 0; aSubtitlePath != null && i < aSubtitlePath.length; i++)
				{
				    // The match is on the whole string, so the entry must end in a dot followed by
				    // "smi" or "sami", for example "movie.smi".
				    if(mSubtitleNameList.get(index).toString().matches(".*[.]+s[a]*mi"))
				    {
				        mSubtitlePath = (mSubtitleNameList.get(index).toString());
						checkingSMILang();
						
				    	if(aSubtitlePath[i].toString().matches(".*[.]+s[a]*mi")){
							mSubtitlePath = (aSubtitlePath[i].toString());
							break;
				    	}	
				    }
					else if(aSubtitlePath[i].toString().contains(mSubtitleNameList.get(index).toString())){
						mSubtitlePath = (aSubtitlePath[i].toString());
						break;
					}
				}
				if(isExternalSrc)
				{
					autoDetectCharset();
				}
				
				if (LOG.isDebug()) {
                LOG.D(TAG, "[setSubtitleFile] set subtitle file path = "
                        + mSubtitlePath);
                
            }
		}else{
			
			mSubtitlePath = "";
			LOG.D(TAG, "[setSubtitleFile] no subtitle file");
		}
	}
	
	/**
	 * Replaces the text to be parsed without changing the path or type.
	 */
	public void setSubtitleFile(String subtitleStr)
	{
		if(subtitleStr != null)
		{
			mAllSubtitle = subtitleStr;
			mAllSubtitle.trim();
		}
	}

	/**
	 * Always parses the given path as SMI, reading the currently decoded text. Detection for
	 * external sources runs only after that parse.
	 */
	protected void setSubtitleFile(String subtitlePath, boolean isExternalSrc)
	{
	    if(subtitlePath != null)
	    {
	    	mSubtitlePath = (subtitlePath);
	    	parseSMISubtitle(false);
	    	if(isExternalSrc)
			{
				autoDetectCharset();
			}
	    	if (LOG.isDebug()) {
                LOG.D(TAG, "[setSubtitleFile] set subtitle file path = "
                        + mSubtitlePath);
                
            }
	    }
	    else
	    {
	        
	        mSubtitlePath = "";
	        LOG.D(TAG, "[setSubtitleFile] no subtitle file");
	    }
	}
	
	@Override
	public void startRenderSubtitle() {
		
		
	}

	@Override
	public void stopRenderSubtitle() {
		
		
	}

	/**
	 * Removes "&nbsp;", turns "<br>" into a newline and strips lowercase <i> and <b> tags. For
	 * example, "<i>Hi</i><br>there" becomes "Hi\nthere". Tags in other letter cases or with
	 * attributes are left as they are.
	 */
	protected String styleFormat(String subStr) {
		
		String str = subStr;

		// &nbsp;
		if (str.indexOf("&nbsp;") >= 0) {
			str = str.replaceAll("&nbsp;", "");
		}
		// <br>
		if (str.indexOf("<br>") >= 0) {
			str = str.replaceAll("<br>", "\n");
		}
		// <i>
		if (str.indexOf("<i>") >= 0) {
			str = str.replaceAll("<i>", "");
		}
		// </i>
		if (str.indexOf("</i>") >= 0) {
			str = str.replaceAll("</i>", "");
		}
		// <b>
		if (str.indexOf("<b>") >= 0) {
			str = str.replaceAll("<b>", "");
		}
		// </b>
		if (str.indexOf("</b>") >= 0) {
			str = str.replaceAll("</b>", "");
		}

		return str;
	}
	
	@Override
	public void switchLanguage(String mislang){
	    
	}

	/**
	 * Accepts files whose lower-cased name starts with the video's base name, compared ignoring
	 * case, and whose last extension contains .srt, .sami or .smi. For example, "clip.en.srt"
	 * matches video "clip.mp4", while "clip.txt" and names without a dot do not.
	 */
	private class VideoFileFilter implements FileFilter
	{
		@Override
		public boolean accept(File file)
		{
			// accept subtitle files whose name starts with the video file name
			String strName = file.getName().toLowerCase();
			String strExtendName = null;
			if(strName.lastIndexOf(".")>=0){
				strExtendName = strName.substring(strName.lastIndexOf("."),strName.length());
				if (strName.toUpperCase().startsWith(mFileName.toUpperCase())) 
				{
					if(LOG.isDebug()){   
						LOG.D(TAG, "[FileFilter] fileName = "+strName+ " extName = " + strExtendName); 
					}
					
					if (strExtendName.toLowerCase().contains(".srt")
						|| strExtendName.toLowerCase().contains(".sami")
						|| strExtendName.toLowerCase().contains(".smi")) 
					{
						if(LOG.isDebug()){
							LOG.D(TAG, "[FileFilter] fileName = "+strName+ " extName = " + strExtendName); 
						}
						return true;
					} else {
						return false;
					}
				}
			}
			return false;
		}
	}
}
