package com.htc.videowidget.videoview.utilities.subtitle;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;

import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.subtitle.parser.SMISubtitleParse;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;

public class GSubtitleNameList {
	private final static String TAG = "GSubtitleNameList";
	/**
	 * Per-type title lists filled by sortSubtitle alongside mSubtitleNameList; a sorted entry has
	 * no link back to these lists.
	 */
	private LinkedList<String> mSrtList = null;
	private LinkedList<String> mSmiList = null;
	private LinkedList<String> mSmpteList = null;	
	/**
	 * The master list behind every index-based getter; it stays null until sortSubtitle finds
	 * files or addInternal runs, and the getters treat null as empty.
	 */
	private LinkedList<SubtitleInfo> mSubtitleNameList = null;	
	/**
	 * Collects only the entries passed to addInternal, which also go into mSubtitleNameList.
	 */
	private LinkedList<SubtitleInfo> mExternalList = null;
	/**
	 * Base name of the video without its extension and its directory without a trailing slash,
	 * e.g. "clip" and "/sdcard/Movies" for "/sdcard/Movies/clip.mp4"; set while searching and
	 * reused for SMI titles and the database pattern.
	 */
	private String mFileName = null;
	private String mFilePath = null;
	private Context mContext = null;
	/**
	 * One selectable track: internal entries carry a track index and no file, while external
	 * entries carry a file path and name and have index -1.
	 */
	class SubtitleInfo {
		public String title;
		public ISubtitleOperator.SubtitleType type;
		public boolean bInternal;
		public int index;
		public String filePath;
		public String fileName;
		/**
		 * Embedded track constructor; filePath and fileName stay null, so parseTypeFromPath never
		 * matches these entries.
		 */
		SubtitleInfo(String lTitle, ISubtitleOperator.SubtitleType lType, int lIndex) {
			title = lTitle;
			type = lType;
			bInternal = true;
			index = lIndex;
			filePath = null;
			fileName = null;
			LOG.I(TAG, "SubtitleInfo = " + toString());
		}
		/**
		 * External file constructor; lFilePath is the full path and lFileName its last path
		 * component.
		 */
		SubtitleInfo(String lTitle, ISubtitleOperator.SubtitleType lType, String lFilePath, String lFileName) {
			title = lTitle;
			type = lType;
			bInternal = false;
			index = -1;
			filePath = lFilePath;
			fileName = lFileName;
			LOG.I(TAG, "SubtitleInfo = " + toString());
		}
		@Override
		public String toString() {
			if(bInternal) {

				return "title = " + title + "," + "type = " + type + "," + "index = " + index;
			} else {
				return "title = " + title + "," + "type = " + type + "," + "filePath = " + filePath + "," + "fileName = " + fileName;
			}
		}
	}
	public GSubtitleNameList() {
		// for internal subtitle
		LOG.I(TAG, "GSubtitleNameList for internal init");
		mSmiList = null;
		mSmpteList = null;
		mSubtitleNameList = null;
		mExternalList = null;
		mFileName = null;
		mFilePath = null;
		mContext = null;
	}
	/**
	 * Leaves the list empty (size 0) when the path is missing or the search fails, because
	 * exceptions are logged rather than thrown.
	 */
	public GSubtitleNameList(Context lContext, Uri lVideoUri, String lVideoPath) {
		mSmiList = null;
		mSmpteList = null;
		mSubtitleNameList = null;
		mExternalList = null;
		mFileName = null;
		mFilePath = null;
		mContext = null;
		// for extenal subtitle
		LOG.I(TAG, "GSubtitleNameList for external init");
		mContext = lContext;
		LOG.I(TAG, "GSubtitleNameList uri = " + lVideoUri);
		LOG.I(TAG, "GSubtitleNameList videoPath = " + lVideoPath);
		parseFromExternal(lVideoUri, lVideoPath);
	}
	/**
	 * Both search methods return arrays whose elements sortSubtitle reads only through toString(),
	 * which gives the full path for a String and for a File alike, so one generic path serves
	 * both.
	 */
	private <T> void parseFromExternal(Uri lVideoUri, String lVideoPath) {
		T[] aSubtitlePath = null;
		if(lVideoUri != null && lVideoUri.toString() != null && lVideoUri.toString().startsWith("content://")) {
			aSubtitlePath = (T[])getAllSubtitleFromDb(lVideoPath);
		} else {
			aSubtitlePath = (T[])getAllSubtitleFromPath(lVideoPath);
		}
		// Null means a bad path, a failed query or an unreadable directory; mSubtitleNameList then
		// stays null.
		if(aSubtitlePath == null) {
			return;
		}
		sortSubtitle(aSubtitlePath);
		LOG.I(TAG, "GSubtitleNameList, aSubtitlePath.length() = " + aSubtitlePath.length);
	}
	/**
	 * Finds the video's parent id in MediaStore, then asks for rows under that parent whose data
	 * path contains the directory name and base name, returning full paths.
	 */
	private String[] getAllSubtitleFromDb(String lVideoPath) {
		if (lVideoPath == null || lVideoPath.isEmpty()) {
			LOG.W(TAG, "[getAllSubtitleFromDb] Video path is null");
			return null;
		}
		try {
			String tmpVidPath = lVideoPath;
			// A path with no "." or no "/" makes substring throw; the catch below turns this into
			// a null result.
			mFileName = tmpVidPath.substring(tmpVidPath.lastIndexOf("/") + 1, tmpVidPath.lastIndexOf("."));
			mFilePath = tmpVidPath.substring(0, tmpVidPath.lastIndexOf("/"));
			if(LOG.isDebug()) LOG.D(TAG, "[getAllSubtitleFromDb] file path = " + mFilePath + ", file name = " + mFileName);
			int pId = queryStorageId(mContext, tmpVidPath);
			String[] aSubtitle = queryFromDatabase(mContext, pId, mFileName);
			// Throws if queryFromDatabase returned null; the catch then makes this method return
			// null as well.
			for(String item : aSubtitle){
				if(LOG.isDebug()) LOG.D(TAG, "[getAllSubtitleFromDb] item = " + item);
			}
			return aSubtitle;
		} catch (Exception e) {
			LOG.W(TAG, "[getAllSubtitleFromDb] " + e.toString());
		}
		return null;
	}
	/**
	 * Lists the video's own directory, keeping only the files that VideoFileFilter accepts.
	 */
	private File[] getAllSubtitleFromPath(String lVideoPath) {
		if (lVideoPath == null || lVideoPath.isEmpty()) {
			LOG.W(TAG, "[getAllSubtitleFromPath] Video path is null");
			return null;
		}
		try {
			String tmpVidPath = lVideoPath;
			mFileName = tmpVidPath.substring(tmpVidPath.lastIndexOf("/") + 1, tmpVidPath.lastIndexOf("."));
			mFilePath = tmpVidPath.substring(0, tmpVidPath.lastIndexOf("/"));
			if(LOG.isDebug()) LOG.D(TAG, "[getAllSubtitleFromPath] file path = " + mFilePath + ", file name = " + mFileName);
			File pFile = new File(mFilePath + "/");
			return pFile.listFiles(new VideoFileFilter(mFileName));
		} catch (Exception e) {
			LOG.W(TAG, "[getAllSubtitleFromPath] " + e.toString());
		}
		return null;
	}
	/**
	 * Classifies each found path by the text after its last dot and builds SubtitleInfo entries;
	 * paths with any other extension, such as the video itself, are skipped. This replaces all
	 * four lists, so it must run before addInternal or embedded entries would be lost.
	 */
	private <T> void sortSubtitle(T[] lSubtitle) {
		if (lSubtitle != null && lSubtitle.length > 0) {
			mSrtList = new LinkedList<String>();
			mSmiList = new LinkedList<String>();
			mSmpteList = new LinkedList<String>();
			mSubtitleNameList = new LinkedList<GSubtitleNameList.SubtitleInfo>();
			for (int i = 0; i < lSubtitle.length; i++) {
				String tmpSrtName = lSubtitle[i].toString();
		        LOG.D(TAG, "tmpSrtName = " + tmpSrtName);
				// The pattern accepts "smi", "sami" (or more a's) and trailing whitespace; e.g.
				// "/x/clip.SMI" yields "smi" after lowercasing.
				if (tmpSrtName.substring(tmpSrtName.lastIndexOf(".") + 1, tmpSrtName.length()).toLowerCase().matches("s[a]*mi(\\s*)")) {
		            SMISubtitleParse smipParser = new SMISubtitleParse(tmpSrtName);
		            try {
		                // reads the style block, which names the language classes
		                smipParser.startElement(true, false);
		            } catch (Exception e) {
		                LOG.W(TAG, "SMI language classes: " + e);
		            }
		            if (smipParser != null) {
		                // Each language class of the file becomes its own track. With class
		                // "ENCC", video base "clip" and file "/x/clip.eng.smi", the title is
		                // "<ENCC>clip.smi", because the title uses the video's base name, not the
		                // file's.
		                for (int k = 0; k < smipParser.getLangClasses().size(); k++) {
		                    String langClassSmiInfo = "<" + smipParser.getLangClasses().get(k) + ">" + mFileName + tmpSrtName.substring(tmpSrtName.lastIndexOf("."), tmpSrtName.length());
		                    String  FileName = tmpSrtName.substring(tmpSrtName.lastIndexOf("/") + 1, tmpSrtName.length());
		                    mSmiList.add(langClassSmiInfo);
		                    SubtitleInfo pSubtitleInfo = new SubtitleInfo(langClassSmiInfo, ISubtitleOperator.SubtitleType.SMI, tmpSrtName, FileName);
		                    mSubtitleNameList.add(pSubtitleInfo);
		                    if(LOG.isDebug()) LOG.D(TAG, "smi list = " + mSmiList.get(k));
		                }
		                // A file with no language classes still gets one track, titled "< >" plus
		                // the base name and extension.
		                if (smipParser.getLangClasses().size() == 0){
		                    String langClassSmiInfo = "< >" + mFileName + tmpSrtName.substring(tmpSrtName.lastIndexOf("."), tmpSrtName.length());
		                    mSmiList.add(langClassSmiInfo);
		                    String  FileName = tmpSrtName.substring(tmpSrtName.lastIndexOf("/") + 1, tmpSrtName.length());
		                    SubtitleInfo pSubtitleInfo = new SubtitleInfo(langClassSmiInfo, ISubtitleOperator.SubtitleType.SMI, tmpSrtName, FileName);
		                    mSubtitleNameList.add(pSubtitleInfo);
		                    if(LOG.isDebug()) if(LOG.isDebug()) LOG.D(TAG, "smi list = " + langClassSmiInfo);
		                }
		            }
		        } else if (tmpSrtName.substring(tmpSrtName.lastIndexOf(".") + 1, tmpSrtName.length()).toLowerCase().matches("srt(\\s*)")) {
		        	String FileName = tmpSrtName.substring(tmpSrtName.lastIndexOf("/") + 1, tmpSrtName.length());
		            mSrtList.add(FileName);
		            SubtitleInfo pSubtitleInfo = new SubtitleInfo(FileName, ISubtitleOperator.SubtitleType.SRT, tmpSrtName, FileName);
		            mSubtitleNameList.add(pSubtitleInfo);
		            if(LOG.isDebug()) LOG.D(TAG, "srt list = " + tmpSrtName.substring(tmpSrtName.lastIndexOf("/") + 1, tmpSrtName.length()));
		        } else if (tmpSrtName.substring(tmpSrtName.lastIndexOf(".") + 1, tmpSrtName.length()).toLowerCase().matches("ttml(\\s*)")) {
		        	String FileName = tmpSrtName.substring(tmpSrtName.lastIndexOf("/") + 1, tmpSrtName.length());
		            mSmpteList.add(FileName);
		            SubtitleInfo pSubtitleInfo = new SubtitleInfo(FileName, ISubtitleOperator.SubtitleType.SMPTE, tmpSrtName, FileName);
		            mSubtitleNameList.add(pSubtitleInfo);
		            if(LOG.isDebug()) LOG.D(TAG, "smpte list = " + tmpSrtName.substring(tmpSrtName.lastIndexOf("/") + 1, tmpSrtName.length()));
		        }
			}
			// Sorting happens once, here, so entries that addInternal appends later stay after the
			// external ones in the order they were added.
			quicksort(mSubtitleNameList, 0, mSubtitleNameList.size() - 1);
		}

	}
	/**
	 * Appends an embedded track at the end of the list, creating both lists on first use, so its
	 * position is size()-1 at the time of the call.
	 */
	public void addInternal(String lTitle, ISubtitleOperator.SubtitleType lType, int lIndex) {
		LOG.I(TAG, "GSubtitleNameList, addInternal title = " + lTitle + ", type = " + lType + ", index = " + lIndex);
		if(mExternalList == null) {
			mExternalList = new LinkedList<GSubtitleNameList.SubtitleInfo>();
		}
		if(mSubtitleNameList == null) {
			mSubtitleNameList = new LinkedList<GSubtitleNameList.SubtitleInfo>();
		}
		if(mExternalList != null) {
			SubtitleInfo pSubtitleInfo = new SubtitleInfo(lTitle, lType, lIndex);
			mExternalList.add(pSubtitleInfo);
			if(mSubtitleNameList != null) {
				mSubtitleNameList.add(pSubtitleInfo);
			}
		}
	}
	public LinkedList<String> getSubtitleList() {
		LinkedList<String> tmpSubtitleList = new LinkedList<String>();
		if(mSubtitleNameList != null) {
			for(SubtitleInfo item : mSubtitleNameList) {
				tmpSubtitleList.add(item.title);
			}
		}
		return tmpSubtitleList;
	}
	/**
	 * Unlike the other getters there is no range check, so an index outside 0..size()-1 throws
	 * IndexOutOfBoundsException from LinkedList.get.
	 */
	public String get(int idx) {
		if(mSubtitleNameList == null) {
			return null;
		}
		return mSubtitleNameList.get(idx).title;
	}
	public String getSubtitlePath(int idx) {
		if(mSubtitleNameList == null) {
			return null;
		}
		if( idx < 0 || idx >= mSubtitleNameList.size()){
			return null;
		}
		return mSubtitleNameList.get(idx).filePath;
	}
	/**
	 * Returns the embedded track number for internal entries, and -1 for external entries or a bad
	 * index.
	 */
	public int getSubtitleTrackIndex(int idx) {
		if(mSubtitleNameList == null) {
			return -1;
		}
		if( idx < 0 || idx >= mSubtitleNameList.size()){
			return -1;
		}
		return mSubtitleNameList.get(idx).index;
	}
	public ISubtitleOperator.SubtitleType getSubtitleType(int idx) {

		if(mSubtitleNameList == null) {
			return ISubtitleOperator.SubtitleType.NONE;
		}
		if( idx < 0 || idx >= mSubtitleNameList.size()){
			return ISubtitleOperator.SubtitleType.NONE;
		}
		return mSubtitleNameList.get(idx).type;
	}
	public boolean hasSubtitle() {
		if (mSubtitleNameList != null && mSubtitleNameList.size() > 0) {
			return true;
		}
		return false;
	}
	/**
	 * Hoare-style in-place quicksort with the middle element as pivot. The two index scans meet
	 * and swap elements, and each side is sorted recursively. Callers pass the range 0..size()-1.
	 * Each get and set walks the linked list, so cost grows with list length.
	 */
	private void quicksort(LinkedList<SubtitleInfo> lSubtitle, int left, int right) {
		if(lSubtitle == null || lSubtitle.isEmpty() || lSubtitle.size() <= 0) {
			return;
		}
		int lLeft = left;
		int lRight = right;
		SubtitleInfo pivot = lSubtitle.get(left + (right - left) / 2);
		do {
			// The scans stop at elements equal to the pivot, so the pivot itself bounds both loops
			// and keeps the indices inside left..right.
			while(compareToIgnoreExt(pivot, lSubtitle.get(lLeft)) > 0) {
				lLeft++;
			}
			while(compareToIgnoreExt(pivot, lSubtitle.get(lRight)) < 0) {
				lRight--;
			}
			if(lLeft <= lRight) {
				exchange(lSubtitle, lLeft, lRight);
				lLeft++;
				lRight--;
			}
		} while(lLeft <= lRight);
		if(left < lRight) {
			quicksort(lSubtitle, left, lRight);
		}
		if(lLeft < right) {
			quicksort(lSubtitle, lLeft, right);
		}
	}
	// compares titles without their last three characters; equal unless both are longer than three
	private int compareToIgnoreExt(SubtitleInfo left, SubtitleInfo right) {
		String tp = left.title;
		String tq = right.title;
		int rc = 0;
		if(tp != null && tp.length() > 3 && tq != null && tq.length() > 3) {
			// E.g. "<ENCC>clip.smi" against "clip.srt" compares "<ENCC>clip." with "clip."; '<'
			// sorts before 'c', so SMI language entries come before same-named SRT files.
			rc = tp.substring(0, tp.length() - 3).compareToIgnoreCase(tq.substring(0, tq.length() - 3));
		}
		return rc;
	}
	private void exchange(LinkedList<SubtitleInfo> lSubtitle, int left, int right) {
		SubtitleInfo tmp = lSubtitle.get(left);
		lSubtitle.set(left, lSubtitle.get(right));
		lSubtitle.set(right, tmp);
	}
    /**
     * Looks up the MediaStore row whose data path matches the video and returns its parent id, or
     * -1 when there is no row, no resolver, no provider, or any failure.
     */
    private int queryStorageId(Context mContext, String lVideoPath) {
        String[] proj = { FileColumns.PARENT };
        String where = null;
        Cursor cursor = null;
        ContentProviderClient provider = null;
        int id = -1;
        String tmpVideoPath = lVideoPath;
        try {
            File videoFile = new File(lVideoPath);
            boolean isFileExist = videoFile.exists();
            // When the file exists, its canonical path is matched instead of the given one.
            if (isFileExist) {
                tmpVideoPath = videoFile.getCanonicalPath();
            }
            where = MediaStore.Files.FileColumns.DATA + " like ?";
            if (LOG.isDebug()) {
                LOG.W(TAG, "queryStorageId where : " + where);
            }
            ContentResolver resolver = mContext.getContentResolver();
            if (resolver != null) {
                Uri uri = Uri.parse("content://media/external/file");
                if (LOG.isDebug()) {
                    LOG.W(TAG, "queryStorageId uri : " + uri);
                }
                // The unstable client is released in the finally block on every path, including
                // the early returns below.
                provider = resolver.acquireUnstableContentProviderClient(uri);
                if (provider != null) {
                    cursor = provider.query(uri, proj, where, new String[] { tmpVideoPath }, null, null);
                    if (cursor != null) {
                        if (LOG.isDebug()) {
                            LOG.I(TAG, "query ok size=" + cursor.getCount());
                        }
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            try {
                                // If the parent column cannot be parsed as an int, id keeps -1.
                                id = Integer.parseInt(cursor.getString(0));
                            } catch (Exception e) {
                                LOG.W(TAG, e);
                            }
                            
                        }
                    }
                } else {
                    return id;
                }
            } else {
                return id;
            }
        } catch (Exception e) {
            if (LOG.isDebug()) {
                LOG.W(TAG, "queryStorageId exception " + e);
            }
        } finally {
            if (provider != null) {
                provider.release();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        if(LOG.isDebug()) {
            LOG.W(TAG, "queryStorageId id " + id);
        }
        
        return id;
    }
    /**
     * Returns every data path under parent pId that matches the pattern, as a String array of the
     * cursor's size, or null when the query throws or returns no cursor.
     */
    private String[] queryFromDatabase(Context mContext, int pId, String lFileName) {
        String[] proj = { FileColumns.DATA };
        String[] subpath = null;
        Cursor cursor = null;
        ContentProviderClient provider = null;
        String where = null;
        try {
            where = MediaStore.Files.FileColumns.PARENT + " = " + pId + " AND " + MediaStore.Files.FileColumns.DATA + " like ?";
            ContentResolver resolver = mContext.getContentResolver();
            if (resolver != null) {
                Uri uri = Uri.parse("content://media/external/file");
                provider = resolver.acquireUnstableContentProviderClient(uri);
                if (provider != null) {
                    // With mFilePath "/sdcard/Movies" and base "clip", the argument is
                    // "%Movies/clip%", which also matches the video file itself; sortSubtitle
                    // later drops it by extension.
                    cursor = provider.query(uri, proj, where, new String[] { "%" + mFilePath.substring(mFilePath.lastIndexOf("/") + 1) + "/" + lFileName + "%" }, null);
                    if(cursor != null) {
                        // The cursor is positioned on the first row before reading, and each loop
                        // pass reads one row and then advances.
                        cursor.moveToFirst();
                        subpath = new String[cursor.getCount()];
                        if (LOG.isDebug()) {
                            LOG.W(TAG, "queryFromDatabase count : " + cursor.getCount());
                        }
                        for(int i = 0; i < cursor.getCount(); i++) {
                            subpath[i] = cursor.getString(0);
                            cursor.moveToNext();
                        }
                    } else {
                        LOG.I(TAG, "queryFromDatabase failed");
                    }
                }
            }
        } catch (Exception e) {
            if (LOG.isDebug()) {
                LOG.W(TAG, "queryFromDatabase exception " + e);
            }
        } finally {
            if (provider != null) {
                provider.release();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return subpath;
    }
	public int size() {
		if(mSubtitleNameList == null) {
			return 0;
		}
		return mSubtitleNameList.size();
	}
	/**
	 * Out-of-range indices and an empty list report false rather than throwing.
	 */
	public boolean isInternalSubtitle(int idx) {
		if(mSubtitleNameList == null) {
			return false;
		}
		if( idx < 0 || idx >= mSubtitleNameList.size()){
			return false;
		}
		return mSubtitleNameList.get(idx).bInternal;
	}
	/**
	 * Despite the parameter name, the argument is compared with each entry's last path component,
	 * e.g. "clip.srt", and the first match wins; for an SMI file with several language classes
	 * every entry shares one type, so any match gives the same answer.
	 */
	public ISubtitleOperator.SubtitleType parseTypeFromPath(String lFilePath) {
		LOG.I(TAG, "parseTypeFromPath, fileName = " + lFilePath);
		if(lFilePath == null) {
			return ISubtitleOperator.SubtitleType.NONE;
		}
		if("".equals(lFilePath)) {
			return ISubtitleOperator.SubtitleType.NONE;
		}
		if(mSubtitleNameList != null) {
			for(SubtitleInfo item : mSubtitleNameList) {
				LOG.I(TAG, "parseTypeFromPath, fileName = " + lFilePath + ",item = " + item.toString());
				if(lFilePath.equals(item.fileName)) {
					LOG.I(TAG, "parseTypeFromPath, fileName = " + lFilePath + ",type = " + item.type);
					return item.type;
				}
			}
		}
		return ISubtitleOperator.SubtitleType.NONE;
	}
	/**
	 * Accepts a file when its name starts with the video's base name, ignoring case, and its text
	 * from the last dot on contains ".srt", ".sami", ".smi" or ".ttml". Both "clip.srt" and
	 * "clip2.srt" pass for video "clip", and a name with no dot is rejected.
	 */
	private class VideoFileFilter implements FileFilter {
		private String mFileName;
		public VideoFileFilter(String lFileName) {
			mFileName = lFileName;
		}
		@Override
		public boolean accept(File file) {
			String tmpFilePath = file.getName().toLowerCase();
			if (tmpFilePath.lastIndexOf(".") >= 0) {
				String tmpFileExt = tmpFilePath.substring(tmpFilePath.lastIndexOf("."), tmpFilePath.length());
				if (tmpFilePath.toUpperCase().startsWith(mFileName.toUpperCase()) && 
					(tmpFileExt.toLowerCase().contains(".srt") || 
					 tmpFileExt.toLowerCase().contains(".sami") || 
					 tmpFileExt.toLowerCase().contains(".smi") || 
					 tmpFileExt.toLowerCase().contains(".ttml"))) {
					return true;
				}
			}
			return false;
		}
	}
}
