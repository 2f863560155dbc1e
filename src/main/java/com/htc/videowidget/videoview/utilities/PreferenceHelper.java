/*
 * Static helpers that save and restore player settings in Android SharedPreferences, each group in
 * its own private preferences file. Local playback positions are kept per path, keyed by the path
 * itself. Stream position and stream size/type each occupy a single slot that remembers only the
 * most recent path, so a read for any other path returns the default. Writes use apply, which
 * updates memory at once and persists asynchronously. Video mode and frame capture each keep one
 * global value.
 */
package com.htc.videowidget.videoview.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class PreferenceHelper {

	private static final String TAG = "PreferenceHelper";
    //SharePreference
    private static final String PREF_PLAYER = "pref_player";
    /**
     * Key of the stored stream position, kept next to PREF_STREAM_SAVEPATH in the
     * PREF_STREAM_POSITION file.
     */
    private static final String PREF_KEY_POSITION = "perf_key_streampath";
    /**
     * Key of the stored media type, kept in the PREF_STREAM_SIZE file next to the saved link and
     * size.
     */
    private static final String PREF_KEY_VIDEOTYPE = "perf_key_videtype";
    private static final String PREF_STR_FILLSCREEN = "fillScreen";
    private static final String PREF_STR_FITTOSCREEN = "fitToScreen";
    private static final String PREF_KEY_VIDEOMODE = "perf_key_videomode";
    private static final String PREF_STREAM_POSITION = "pref_stream_position";
    private static final String PREF_STREAM_SIZE = "pref_stream_size";
    private static final String PREF_STREAM_SAVELINK = "pref_stream_savelink";
    private static final String PREF_STREAM_SAVEPATH = "pref_stream_savepath";
    /**
     * File name passed to LRUPreference whenever a local position is written.
     */
    private static final String PREF_PLAYER_SEQUENCE = "pref_player_sequence.txt";
    private static final String PREF_PLAYER_POSITION = "pref_player_position";
	private static final String PREF_CAPTURE_FRAME = "video_playback_capture_frame";
    
    /**
     * The file name and the key are the same string. The default is
     * true, so capture is on until it is set.
     */
    public static boolean getCapturePref(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_CAPTURE_FRAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_CAPTURE_FRAME, true);
    }

    /**
     * Returns 0 when there is no entry or when the path or context is null, so a caller cannot
     * tell a saved start from no saved position.
     */
    public static int readLastPositionFromSharePref(Context context, String path) {
    	
    	if(LOG.isDebug()) {
			LOG.I(TAG, "****[readLastPositionFromSharePref]");
			LOG.D(TAG, "**  context = " +context);
			LOG.D(TAG, "**  path = " +path);
    	}
    	
    	int result = 0;
        if (path != null && context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREF_PLAYER_POSITION, Context.MODE_PRIVATE);
            result = prefs.getInt(path, 0);
            
        	if(LOG.isDebug()) {
    			LOG.D(TAG, "**  result = " +result);
    			LOG.I(TAG, "***********************************");
        	}
        }
        
        return result;
    }
    
    public static int readLastStreamPosFromSharePref(Context context, String path) {
        int result = 0;
        if (path == null) 
        	return result;
        
        if (null != context) {
            SharedPreferences prefs = context.getSharedPreferences(PREF_STREAM_POSITION, Context.MODE_PRIVATE);
            String pathtemp = "";
            pathtemp = prefs.getString(PREF_STREAM_SAVEPATH, "");
            if (path.equals(pathtemp))
            	result = prefs.getInt(PREF_KEY_POSITION, 0);

            if(LOG.isDebug())
    			LOG.I(TAG, "readLastStreamPosFromSharePref path=" + path + ", pos = " + result);
        }
        return result;
    }
    
    /**
     * getWidth picks the dimension. With 1280x720 saved for the same link, true gives 1280 and
     * false gives 720. A different link, a null path or a null context gives 0.
     */
    public static int readLastStreamSizeFromSharePref(Context context, String path, boolean getWidth) {
        int result = 0;
        if (path != null && null != context) {
            SharedPreferences prefs = context.getSharedPreferences(PREF_STREAM_SIZE, Context.MODE_PRIVATE);
            String pathtemp = "";
            pathtemp = prefs.getString(PREF_STREAM_SAVELINK, "");
            if (path.equals(pathtemp)) {
            	final int width = prefs.getInt("pref_stream_sizewidth", 0);
            	final int height = prefs.getInt("pref_stream_sizeheight", 0);
            	
                if(LOG.isDebug())
        			LOG.I(TAG, "readLastStreamSizeFromSharePref path=" + path + ", width = " + width + ", height = " + height);
            	
            	result = getWidth? width : height;
            }
        }
        return result;
    }
    
    /**
     * Only a stored "fillScreen" (mode 1) gives 1. A missing or any other value gives 0.
     */
    public static int readVideoModeFromSharePref(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREF_PLAYER, Context.MODE_PRIVATE);
        final String str = prefs.getString(PREF_KEY_VIDEOMODE, "");
        if (str.equals(PREF_STR_FILLSCREEN)) {
            return 1;
        }
        return 0;
    }
    
    /**
     * Returns -1 when the link differs or the stored value is not 0, 1 or 2, and a missing key
     * also reads as -1. A null context or path returns 0 instead. PlayerState.isAudioFile treats 0
     * as audio.
     */
    public static int readVideoTypeFromSharePref(Context context, String path){
    	int result = 0;
    	if (null == context || null == path)
    		return result;
        SharedPreferences prefs = context.getSharedPreferences(PREF_STREAM_SIZE, Context.MODE_PRIVATE);
        if (null != prefs) {
            final String pathtemp = prefs.getString(PREF_STREAM_SAVELINK, "");        	
            if (path.equals(pathtemp)){
            	result = prefs.getInt(PREF_KEY_VIDEOTYPE, -1);
            	// accept only the known media types
            	if (result == 0
            			|| result == 1
            			|| result == 2){
            		return result;
            	}
            }
        }
        return -1;    	
    }
    
    public static void setCapturePref(Context context, boolean enabled) {
		//save as pref
		SharedPreferences prefs = context.getSharedPreferences(PREF_CAPTURE_FRAME, Context.MODE_PRIVATE);
		// Uses the same file and key as getCapturePref, so the next read returns this value.
		prefs.edit().putBoolean(PREF_CAPTURE_FRAME, enabled).apply();
    }
    
    /**
     * Saves only when pos is at least 0 and both path and context are non-null. After storing, it
     * passes the path to an LRUPreference built on the sequence file.
     */
    public static void writeLastPositionToSharePref(Context context, int pos, String path) {
    	
    	if(LOG.isDebug()) {
			LOG.I(TAG, "****[writeLastPositionToSharePref]");
			LOG.D(TAG, "**  context = " +context);
			LOG.D(TAG, "**  path = " +path);
			LOG.D(TAG, "**  position = " +pos);
			LOG.I(TAG, "***********************************");
    	}
    	
        if (path != null && pos >= 0 && context != null) {
            final SharedPreferences prefs = context.getSharedPreferences(PREF_PLAYER_POSITION, Context.MODE_PRIVATE);
            prefs.edit().putInt(path, pos).apply();
            new LRUPreference(context, PREF_PLAYER_SEQUENCE).execute(path);
        }
    }
    
    /**
     * Writes the path and position in one edit, so the single slot never pairs a path with another
     * path's position. A negative pos or null path is ignored.
     */
    public static void writeLastStreamPosFromSharePref(Context context, int pos, String path) {
        if (path == null || pos < 0){
        	return;
        }
        
        if(LOG.isDebug())
			LOG.I(TAG, "writeLastStreamPosFromSharePref path=" + path + ", pos = " + pos);
        
        final SharedPreferences prefs = context.getSharedPreferences(PREF_STREAM_POSITION, Context.MODE_PRIVATE);
        prefs.edit().putInt(PREF_KEY_POSITION, pos).putString(PREF_STREAM_SAVEPATH, path).apply();
    }
    
    /**
     * The link, width, height and type are written in one edit so they always describe the same
     * stream. Any negative number or a null path skips the write.
     */
    public static void writeLastStreamSizeFromSharePref(Context context, int width, int height,  int Type, String path) {
        if (path == null || width < 0 || height < 0 || Type < 0) {
        	return;
        }
        
        if(LOG.isDebug())
			LOG.I(TAG, "writeLastStreamSizeFromSharePref path=" + path + ", width = " + width + ", height = " + height);
        
        final Editor editor = context.getSharedPreferences(PREF_STREAM_SIZE, Context.MODE_PRIVATE).edit();
        if (null != editor)
        	editor.putString(PREF_STREAM_SAVELINK, path).putInt("pref_stream_sizewidth", width).putInt("pref_stream_sizeheight", height).putInt(PREF_KEY_VIDEOTYPE, Type).apply();
    }
    
    /**
     * 1 stores fillScreen and 0 stores fitToScreen. Any other value leaves the stored string
     * unchanged, and apply then commits an empty edit.
     */
    public static void writeVideoModeToSharePref(Context context, int videoMode) {
        final SharedPreferences prefs = context.getSharedPreferences(PREF_PLAYER, Context.MODE_PRIVATE);
        final Editor editor = prefs.edit();
        if (videoMode == 1) {
            editor.putString(PREF_KEY_VIDEOMODE, PREF_STR_FILLSCREEN);
        } else if (videoMode == 0) {
            editor.putString(PREF_KEY_VIDEOMODE, PREF_STR_FITTOSCREEN);
        }
        editor.apply();
    }
 }
