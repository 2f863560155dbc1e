/*
 * Static helpers shared by the DLNA code. They track which file is being output in a multi-process
 * preference file, read the session cookie used to validate broadcasts, and cap seeking in a
 * partly downloaded video. getMaxFileSize finds a video's full size either from a sidecar file
 * holding a serialized string or by scanning the start of the video for a fixed byte pattern, and
 * it caches positive results per path. getMaxPosCanSeekTo compares that size with the bytes now on
 * disk to limit a requested seek. saveDLNAPref, getDLNAPref and removeDLNAPref share one
 * preference key, which isFileOutputing compares against.
 */
package com.htc.videowidget.videoDMC;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.htc.videowidget.videoview.utilities.LOG;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectStreamConstants;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

public class DMCUtil {
	private static final String TAG = "DMCUtil";
	private static final String PrefFileName = "pref_outputing";
	private static final String KEY_PATH = "path";
	private static final String strPrefDLNASessionCookieName = "PrefDLNASessionCookie";
	
	/**
	 * Caches full file sizes by path for the life of the process. Only positive sizes are stored,
	 * so a failed lookup is retried on the next call.
	 */
	private static HashMap<String, Long> maxFileSizeMap = new HashMap<String, Long>();
	
	private static final byte FILE_SIZE_HEADER_SIZE = 8;
	private static final byte FILE_SIZE_HEADER_OFFSET = 70;
	
	/**
	 * Returns 0 for a null path or a missing file, which makes getMaxPosCanSeekTo treat the
	 * download as having no usable progress.
	 */
	private static long getCurrentDownloadedFileSize(String szVideoFile) {
		long currentBytes = 0;
		if(szVideoFile != null) {

			File videoFile = new File(szVideoFile);
			if (videoFile != null && videoFile.exists())
				currentBytes = videoFile.length();
		}
		return currentBytes;
	}
	
	/**
	 * Seek and duration are in seconds and converted to milliseconds internally. Example: seek
	 * 100, duration 200, full size 1000 bytes, 500 on disk gives 50%, then 200000 * 0.45 = 90000
	 * ms. That is below 100000, so 90 is returned. With only 30 bytes on disk the result is
	 * negative and clamps to 0.
	 */
	public static int getMaxPosCanSeekTo(long lSeekPos, int nTotalDuration, long lMaxFileSizeInByte, String szVideoFile) {
		if(LOG.isDebug())
			LOG.D(TAG, "getMaxPosCanSeekTo() seekPos = " + lSeekPos + " nTotalDuration = " + nTotalDuration + " lMaxFileSize " + lMaxFileSizeInByte);
		
		long seekPos = lSeekPos*1000;
		long lMaxCanSeekpos = 0;
		long durationInMS = nTotalDuration*1000;
		long currentBytes = getCurrentDownloadedFileSize (szVideoFile);
		
		if(LOG.isDebug())
			LOG.D(TAG, "getMaxPosCanSeekTo() "+ " durationInMS : " + durationInMS +" currentBytes " +currentBytes);
		
		// If the full size is unknown (-1 from getMaxFileSize), any on-disk length is at least
		// that, so the requested seek is returned unchanged.
		if (currentBytes>=lMaxFileSizeInByte) {
			// file download finish
			LOG.D(TAG, "getMaxPosCanSeekTo() : file is download completed");
			lMaxCanSeekpos = seekPos;
		}
		else {	
			double maxProgressPercent = 100 * (((double)currentBytes)/lMaxFileSizeInByte);
	    	
	    	if(LOG.isDebug())
	    		LOG.D(TAG, "getMaxPosCanSeekTo() "+ " maxProgressPercent : " + maxProgressPercent);
	    	
	    	// keep a 5% margin below the downloaded share of the duration
			lMaxCanSeekpos = (long) (durationInMS * ((maxProgressPercent - 5)/100));	
			
			if(LOG.isDebug())
				LOG.D(TAG, "getMaxPosCanSeekTo() "+ " lMaxCanSeekpos : " + lMaxCanSeekpos);
						
			if (lMaxCanSeekpos < 0) 
				lMaxCanSeekpos = 0;
				
			// The result never exceeds the requested position; the cap only pulls a seek back.
			if (lMaxCanSeekpos > seekPos) {
				LOG.D(TAG, "getMaxPosCanSeekTo() : MaxCanSeekPos > SeekPos ");
				lMaxCanSeekpos = seekPos;
			}
			else {
				LOG.D(TAG, "getMaxPosCanSeekTo() : MaxCanSeekPos < SeekPos ");
			}
		}
		long lNewpos = lMaxCanSeekpos;
		if(LOG.isDebug())
			LOG.D(TAG, "getMaxPosCanSeekTo() : lNewpos = " + lNewpos);
		return (int) (lNewpos/1000);
	}
	
	/**
	 * Returns -1 when neither the sidecar file nor the byte scan yields a size. Callers should
	 * pass that on to getMaxPosCanSeekTo, which then allows any seek.
	 */
	public static long getMaxFileSize(String szVideoFile){
		long maxFileSize = -1;
		if(maxFileSizeMap.containsKey(szVideoFile))
			return maxFileSizeMap.get(szVideoFile);
		
		// The sidecar file is the video path with ".lenght" appended. A bad number or unreadable
		// content is caught, and lookup falls through to scanning the video itself.
		File maxFileLenghtFile = new File(szVideoFile+".lenght");
		if(maxFileLenghtFile.exists()){
			try {
				String maxFileLenghtString = readStringFromFile (maxFileLenghtFile );
				if(maxFileLenghtString != null){
					long maxFileLenght = Long.valueOf(maxFileLenghtString);
					if(maxFileLenght>0){
						maxFileSizeMap.put(szVideoFile, maxFileLenght);
						return maxFileLenght;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		byte FILE_SIZE_HEADER[] = {-95,-36,-85,-116,71,-87,-49,17,-114,-28,0,-64,12,32,83,101};
		File s = new File(szVideoFile);
		if(s != null) {
			DataInputStream in = null;
			try{
			   in = new DataInputStream(new FileInputStream(s));
			   byte[] buffer = new byte[1024];
			   // Only the first read is scanned, at most 1024 bytes. For an empty file the count
			   // is -1, the loop does not run, and -1 is returned.
			   int nCount = in.read(buffer); 
			   int nPos = -1;
			   // The bound keeps areSame inside the bytes actually read, since it does no range
			   // checks of its own.
			   for(int i=0; i<=nCount-FILE_SIZE_HEADER.length; i++) {
				   if (areSame(buffer, FILE_SIZE_HEADER, i) == true) {
					   nPos = i;
					   break;
				   }
			   }

			   if (nPos != -1) {
				   // Read the 8-byte little-endian size that follows the pattern
				   nPos = nPos+FILE_SIZE_HEADER.length;
				   // The size field sits 24 bytes past the end of the pattern, so it is read from
				   // there.
				   nPos += 24;
				   // The 8 size bytes must lie within the buffer, otherwise maxFileSize stays -1.
				   if((nPos+FILE_SIZE_HEADER_SIZE) < buffer.length) {
					   byte maxFileSizeBuffer[] = new byte[8];
					   for(int i=0; i<maxFileSizeBuffer.length; i++) {
						   maxFileSizeBuffer[i] = buffer[nPos+i];	
					   }
					   maxFileSize = byteArrayToLong(maxFileSizeBuffer);	
				   }
			   }
			   else {
				   // pattern not found: give up without caching
				   return maxFileSize;
			   }
			   in.close();
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}finally{
				// The finally block also closes the stream when the pattern is missing and the
				// method returns early.
				if(in != null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (maxFileSize > 0)
			maxFileSizeMap.put(szVideoFile, maxFileSize);
		if(LOG.isDebug())
			LOG.D(TAG, "maxFileSize "+maxFileSize +" for "+szVideoFile);
		
		return maxFileSize;
	}

	// store the path currently being output
    public static void saveDLNAPref(Context context, String outputFile) {
        // A null context or a null path leaves the stored value unchanged.
        if(context == null){
            return;
        }
        
        SharedPreferences settings = context.getSharedPreferences(PrefFileName, Context.MODE_MULTI_PROCESS);
        if(settings == null || outputFile == null){
            return;
        }
        Editor editor = settings.edit();
        if(LOG.isDebug())
            LOG.D(TAG, "DMCUtil saveDLNAPref outputFilePath: ["+ outputFile +"]");
        editor.putString(KEY_PATH, outputFile);
        editor.apply();
    }

    /**
     * Returns null for a null context and "" when nothing is stored, so callers comparing paths
     * get no match in either case.
     */
    public static String getDLNAPref(Context context) {
        if(context == null){
            return null;
        }
        
        SharedPreferences settings = context.getSharedPreferences(PrefFileName, Context.MODE_MULTI_PROCESS);
        String outputFilePath = "";
        if(settings != null){
            outputFilePath = settings.getString(KEY_PATH, "");
        }
        
        if(LOG.isDebug())
            LOG.D(TAG, "DMCUtil getDLNAPref outputFilePath: ["+outputFilePath +"]");

        return outputFilePath;
    }

    public static boolean isFileOutputing(Context context, String videoFilePath){
        String outputingPath = getDLNAPref(context);
        boolean bOutputing = false;
        // Null and empty paths never count as outputting, even when the stored value is also "".
        // The match is exact string equality, so differently spelled paths to one file do not
        // match.
        if(videoFilePath != null && !videoFilePath.equals("")) {
            if (videoFilePath.equals(outputingPath))
            	bOutputing = true;
        }

        if(LOG.isDebug())
            LOG.D(TAG, "DMCUtil isFileOutputing: [" + bOutputing + "]");

        return bOutputing;
    }

    public static boolean isFilePlaying(Context context, String videoFilePath) {
        return isFileOutputing(context, videoFilePath);
    }

    public static void removeDLNAPref(Context context) {
        if(context == null){
            return;
        }
        
        SharedPreferences settings = context.getSharedPreferences(PrefFileName, Context.MODE_MULTI_PROCESS);
        
        if(settings != null){
            Editor ed = settings.edit();
            ed.clear().apply();
        }
        LOG.D(TAG, "DMCUtil removeDLNAPref");
    }
    
    /**
     * Unlike the other helpers, the context must be non-null. Returns -1 when no cookie has been
     * stored.
     */
    public static int getSessionCookie(Context context){
        SharedPreferences pref = context.getSharedPreferences(strPrefDLNASessionCookieName, Context.MODE_MULTI_PROCESS);
        int getCookie = pref.getInt("previousDlnaSessionCookie", -1);
        if(LOG.isDebug()){
        	LOG.D(TAG, "getSessionCookie(), cookie = "+getCookie);
        }
        return getCookie;
    }
    
    // For private utils
    private static boolean areSame(byte[] buffer, byte pattern[], int startIndex) {
    	boolean areSame = true;
    	
    	for(int i=0; i<pattern.length; i++) {
    		if (buffer[startIndex+i] != pattern[i]) {
    			areSame = false;
    			break;
    		}
    	}
    	
    	return areSame;
    }
    
    /**
     * Reads exactly 8 bytes, least significant first. For example, 0x10 followed by seven zero
     * bytes gives 16.
     */
    private static long byteArrayToLong(byte[] bytes) {
    	ByteBuffer b = ByteBuffer.wrap(bytes);
    	b.order(ByteOrder.LITTLE_ENDIAN);
    	long l = b.getLong();
    	
    	return l;
    }
    
	/**
	 * Returns null if the file cannot be opened, its header does not match, or reading fails.
	 * Streams are closed in every case.
	 */
	private static String readStringFromFile (File file) {
        FileInputStream fis = null;
        DataInputStream ois = null;
        String readString = null;
        try {
            fis = new FileInputStream(file);
            ois = new DataInputStream(fis);
            // serialized String: stream header followed by TC_STRING and modified UTF-8
            if (ois.readShort() == ObjectStreamConstants.STREAM_MAGIC
                    && ois.readShort() == ObjectStreamConstants.STREAM_VERSION
                    && ois.readByte() == ObjectStreamConstants.TC_STRING) {
                readString = ois.readUTF();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) { 
                e.printStackTrace(); 
            }
        }
        return readString;
    }
	
}
