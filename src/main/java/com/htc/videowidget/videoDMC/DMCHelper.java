package com.htc.videowidget.videoDMC;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.htc.videowidget.common.Constants;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;

/**
 * DMC Helper functions
 */
public class DMCHelper {
    /** Log tag */
    public static final String LOG_TAG = "DMCHelper";

    /** DMC package name */
    public static final String PACKAGE_DMC = "com.htc.dmc";
    /** DMC main activity class name */
    public static final String CLASS_DMC = PACKAGE_DMC + ".HtcDMCAlbum";

    /** Pick DMR for photo*/
    public static final int DMRSERVER_PICKPHOTO = 0x01;
    /** Pick DMR for video*/
    public static final int DMRSERVER_PICKVIDEO = 0x02;

    /** Cookie */
    private static int gCookie = -1;
    /** DMR UDN */
    private static String gDMR = null;
    /** DMS UDN */
    private static String gDMS = null;
    /** Server */
    private static String gServer = null;
    /** Container ID*/
    private static String gContainer = null;
    /** Content ID*/
    private static String gContent = null;
    /** File path*/
    private static String gPathName = null;
    /** File path and name*/
    private static String gFilePathName = null;
    /** File modified date*/
    private static String gModifiedDate = null;
    /** File size*/
    private static String gFileSize = null;
    /** Duration */
    private static Long gDuration = (long)0;
    /** Mime type */
    private static String gType = null;
    /** Status */
    private static String gStatus = null;
    /** Video Uri */
    private static Uri gUri = null;
    /** Video Source Type */
    private static int gSourceType = -1;
    /** Filter */
    private static int gFilterCap = -1;
    /** Desired Direct or not */
    private static boolean gInDirect = false;
    /** Extras to pick DMR*/
    private static Object gPickDMRParam = null;

    /**
     * Get container
     * @param context The Context object.
     * @return The container
     */
    public static String getContainer(Context context) {
        // With DLNA disabled, getters return a sentinel (null or -1) without reading preferences
        // or the cached field. The setters do not check this flag, so values are still written.
        if(Constants.DISABLE_DLNA) return null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gContainer;

        // The cached value is the default, so a missing key keeps whatever was last set in this
        // process, and a stored key overwrites the cache.
        gContainer = sp.getString("Container", gContainer);
        return gContainer;
    }

    /**
     * Get content
     * @param context The Context object.
     * @return The content
     */
    public static String getContent(Context context) {
        if(Constants.DISABLE_DLNA) return null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gContent;

        gContent = sp.getString("Content", gContent);
        return gContent;
    }

    /**
     * Get cookie
     * @param context The Context object.
     * @return The cookie
     */
    public static int getCookie(Context context) {
        if(Constants.DISABLE_DLNA) return -1;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gCookie;

        // The cached value is the default, so after setCookie(-1) has removed the key, this still
        // yields -1.
        gCookie = sp.getInt("Cookie", gCookie);
        return gCookie;
    }

    /**
     * Get DMR
     * @param context The Context object.
     * @param refresh refresh the DMR data
     * @return The DMR
     */
    public static String getDMR(Context context, boolean refresh) {
        if(Constants.DISABLE_DLNA) return null;

        // Without refresh, the in-memory value is returned as is, which may be null before the
        // first set or refresh. With refresh, the stored value replaces it when present.
        if (!refresh)
            return gDMR;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gDMR;

        gDMR = sp.getString("DMR", gDMR);
        return gDMR;
    }

    /**
     * Get DMS
     * @param context The Context object.
     * @param refresh refresh the DMS data
     * @return The DMS
     */
    public static String getDMS(Context context, boolean refresh) {
        if(Constants.DISABLE_DLNA) return null;

        // Without refresh, the in-memory value is returned as is. With refresh, the stored value
        // replaces it when present.
        if (!refresh)
            return gDMS;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gDMS;

        gDMS = sp.getString("DMS", gDMS);
        return gDMS;
    }

    /**
     * Get duration
     * @param context The Context object.
     * @return The media duration
     */
    public static long getDuration(Context context) {
        if(Constants.DISABLE_DLNA) return -1;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gDuration;

        // The cached value is the default. It starts at 0, not -1, so a fresh process with no
        // stored key reports 0.
        gDuration = sp.getLong("Duration", gDuration);
        return gDuration;
    }

    /**
     * Get file path and name
     * @param context The Context object.
     * @return The media file path and name
     */
    public static String getFilePathName(Context context) {
        if(Constants.DISABLE_DLNA) return null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gFilePathName;

        gFilePathName = sp.getString("FilePathName", gFilePathName);
        return gFilePathName;
    }

    /**
     * Get file size
     * @param context The Context object.
     * @return The media file size
     */
    public static String getFileSize(Context context) {
        if(Constants.DISABLE_DLNA) return null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gFileSize;

        gFileSize = sp.getString("FileSize", gFileSize);
        return gFileSize;
    }

    /**
     * Get filter capability
     * @param context The Context object.
     * @param refresh refresh the filter data
     * @return The filter capability
     */
    public static int getFilterCap(Context context, boolean refresh) {
        if(Constants.DISABLE_DLNA) return -1;

        // Without refresh, the in-memory value is returned as is (-1 until set). With refresh, the
        // stored value replaces it when present.
        if (!refresh)
            return gFilterCap;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gFilterCap;

        gFilterCap = sp.getInt("FilterCap", gFilterCap);
        return gFilterCap;
    }

    /**
     * Get media file modified date and time 
     * @param context The Context object.
     * @return The media file modified date and time 
     */
    public static String getModifiedDate(Context context) {
        if(Constants.DISABLE_DLNA) return null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gModifiedDate;

        gModifiedDate = sp.getString("ModifiedDate", gModifiedDate);
        return gModifiedDate;
    }

    /**
     * Get path name
     * @param context The Context object.
     * @return The media file path name
     */
    public static String getPathName(Context context) {
        if(Constants.DISABLE_DLNA) return null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gPathName;

        gPathName = sp.getString("PathName", gPathName);
        return gPathName;
    }

    /**
     * Get extras to pick DMR
     * @return The extras
     */
    public static Object getPickDMRParam()
    {
        return gPickDMRParam;
    }

    /**
     * Get server
     * @param context The Context object.
     * @return The server
     */
    public static String getServer(Context context) {
        if(Constants.DISABLE_DLNA) return null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gServer;

        gServer = sp.getString("Server", gServer);
        return gServer;
    }

    /**
     * Get video source type
     * @param context The Context object.
     * @return The source type
     */
    public static byte getSourceType(Context context) {
        if(Constants.DISABLE_DLNA) return -1;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return (byte)gSourceType;

        gSourceType = sp.getInt("SourceType", gSourceType);
        // The int is narrowed to a byte, so only values from -128 to 127 come back unchanged. For
        // example, a stored 200 is returned as -56, and -1 stays -1.
        return (byte)gSourceType;
    }

    /**
     * Get status
     * @param context The Context object.
     * @return The status
     */
    public static String getStatus(Context context) {
        if(Constants.DISABLE_DLNA) return null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gStatus;

        gStatus = sp.getString("Status", gStatus);
        return gStatus;
    }

    /**
     * Get mime type
     * @param context The Context object.
     * @return The type
     */
    public static String getType(Context context) {
        if(Constants.DISABLE_DLNA) return null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gType;

        gType = sp.getString("Type", gType);
        return gType;
    }

    /**
     * Get Uri
     * @param context The Context object.
     * @return The Uri
     */
    public static Uri getUri(Context context) {
        if(Constants.DISABLE_DLNA) return null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return gUri;

        // The in-memory Uri's string form is the default, so a missing key keeps the cached Uri,
        // and a stored "Uri" value is read back even when nothing is cached yet.
        String sUri = sp.getString("Uri", gUri != null ? gUri.toString() : null);
        if (sUri != null)
            gUri = Uri.parse(sUri);

        return gUri;
    }

    /**
     * Function to launch DMC UI for Online video link
     * @param source The source Activity.
     * @param DMRName Expected DMR name
     * @param DMSName Expected DMS name
     * @param disp Linkage name
     * @param ID Link Id
     * @param requestCode Mode passed to the DMC activity
     * @param extras param for Remote Renderer Choosing
     */
    private static void launchInternetPushDMC(Activity source, String DMRName, String DMSName, String disp, String ID, String mType, int requestCode, Bundle extras)
    {
        if (LOG.isDebug())
            LOG.D(LOG_TAG, "launch internet push DMC. dmr: " + DMRName + ", server " + DMSName
                    + ", content " + disp);

        // The DMS is stored before the activity starts, and it stays stored even if the launch
        // then fails.
        setDMS(source, DMSName);

        // The slideshow interval is kept as a string preference. A missing key yields "3", and a
        // non-numeric value leaves interval at 3 because the parse exception is swallowed.
        int interval = 3;
        try{
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(source);
            String sInterval = preferences.getString("slide_show_duration_setting", "3");
            interval = Integer.parseInt(sInterval);
        } catch (NumberFormatException e) {
        }

        // These are the defaults sent when no extras are given: index -1 and direction 0.
        long startIdx = -1, endIdx = -1;
        int direction = 0;
        if(extras!=null)
        {
            startIdx = extras.getLong("startIdx", -1);
            endIdx = extras.getLong("endIdx", -1);
            direction = extras.getInt("direction", 0);
            extras.getString("filepath");
            Resources res = HtcPlayerUtil.getResource(source);
            // This writes into the caller's Bundle rather than a copy, so the caller sees
            // "tab_default" after this call. The same Bundle is also sent below as "Extras".
            if (res != null)
                extras.putString("tab_default", res.getString(R.string.dlna_media_servers));
            else
                LOG.D(LOG_TAG, "[launchInternetPushDMC] res is null");
        }

        Intent intent = new Intent(source, DMCFgm.class);
        intent.putExtra("Render", DMRName);
        intent.putExtra("Server", DMSName);
        intent.putExtra("cookie", 0);
        // The three launchers send different dmc_mode values: local 0, server 1, internet push 2.
        // The "cookie" extra is always 0 and ignores the stored cookie.
        intent.putExtra("dmc_mode", 2);
        // For internet push the link ID travels under the same "filepath" key that the local
        // launcher uses for a file path.
        intent.putExtra("filepath", ID);
        intent.putExtra("Mode", requestCode);
        intent.putExtra("content", disp);
        intent.putExtra("startIdx", startIdx);
        intent.putExtra("endIdx", endIdx);
        intent.putExtra("direction", direction);
        intent.putExtra("Extras", extras);
        intent.putExtra("interval", interval);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            source.startActivity(intent);
        } catch (Exception e) {
            LOG.W(LOG_TAG, "start dmc activity fail");
            return;
        }
        // This is reached only when startActivity succeeded. On failure the method has already
        // returned, and the source activity stays open.
        if (LOG.isDebug())
            LOG.D(LOG_TAG, "Finish activity " + source.getClass().getName());
        // This walks up at most two parent levels and finishes the highest one found, so a hosting
        // container closes along with the source. With no parent, the source itself is finished.
        Activity t = source.getParent();
        if(t!=null)
        {
            Activity t1 = t.getParent();
            if(t1!=null)
            {
                t = t1;
            }
        }
        if (t != null)
            t.finish();
        else
            source.finish();
    }

    /**
     * Function to launch DMC UI for local file
     * @param source The source Activity.
     * @param DMRName Expected DMR name
     * @param requestCode Mode passed to the DMC activity
     * @param path Media file path
     * @param fileType File type
     * @param mType Mime type
     * @param extras param for Remote Renderer Choosing
     * @param sec start playing position in second.
     * @param uri Media uri
     */
    private static void launchLocalDMC(Activity source, String DMRName, int requestCode, String path, String fileType, String mType, Bundle extras, int sec, Uri uri)
    {
        int list[] = null;
        if(extras != null)
        {
            // When the list is absent or the extras are null, no "pushlist" extra is sent.
            list = extras.getIntArray("DLNA_IDLIST");
        }


        if (LOG.isDebug())
            LOG.D(LOG_TAG, "launch local DMC. dmr: " + DMRName + ", filePath " + path + ", list " + (list==null?"None":list.length));
        // Same interval rule as the other launchers. A missing key gives "3", and a value that
        // cannot be parsed keeps 3.
        int interval = 3;
        try{
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(source);
            String sInterval = preferences.getString("slide_show_duration_setting", "3");
            interval = Integer.parseInt(sInterval);
        } catch (NumberFormatException e) {
        }
        // A local file has no server, so any DMS left from an earlier server or internet launch is
        // removed from memory and preferences.
        setDMS(source, null);

        Intent intent = new Intent(source, DMCFgm.class);

        intent.putExtra("Render", DMRName);
        intent.putExtra("dmc_mode", 0);
        intent.putExtra("cookie", 0);

        intent.putExtra("Mode", requestCode);
        intent.putExtra("filepath", path);
        intent.putExtra("content", fileType);
        intent.putExtra("Extras", extras);
        intent.putExtra("interval", interval);
        intent.putExtra("playingtime", sec);

        // "uri" is sent only for a non-null Uri, and it is sent as a string, not a Uri object.
        if(uri!=null)
            intent.putExtra("uri", uri.toString());
        if(list != null) {
            intent.putExtra("pushlist", list);
        }

        // The MIME type is set on the intent itself rather than as an extra. setType also clears
        // any data Uri, which is why the Uri goes in an extra.
        intent.setType(mType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            source.startActivity(intent);
        } catch (Exception e) {
            LOG.W(LOG_TAG, "start dmc activity fail");
            return;
        }
        if (LOG.isDebug())
            LOG.D(LOG_TAG, "Finish activity " + source.getClass().getName());
        Activity t = source.getParent();
        if(t!=null)
        {
            Activity t1 = t.getParent();
            if(t1!=null)
            {
                t = t1;
            }
        }
        if (t != null)
            t.finish();
        else
            source.finish();
    }

    /**
     * Function to launch DMC UI for local DMS
     * @param source The source Activity.
     * @param DMRName Expected DMR name
     * @param DMSName Expected DMS name
     * @param containerPath Container ID
     * @param mediaPath Content ID
     * @param requestCode Mode passed to the DMC activity
     * @param extras param for Remote Renderer Choosing
     * @param sec start playing position in second
     */
    private static void launchServerDMC(Activity source, String DMRName, String DMSName, String containerPath, String mediaPath, String mType, int requestCode, Bundle extras, int sec)
    {
        if (LOG.isDebug())
            LOG.D(LOG_TAG, "launch server DMC. dmr: " + DMRName + ", server " + DMSName
                    + ", content " + mediaPath);

        // The DMS is stored before the activity starts, and it stays stored even if the launch
        // then fails.
        setDMS(source, DMSName);

        // Same interval rule as the other launchers. A missing key gives "3", and a value that
        // cannot be parsed keeps 3.
        int interval = 3;
        try{
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(source);
            String sInterval = preferences.getString("slide_show_duration_setting", "3");
            interval = Integer.parseInt(sInterval);
        } catch (NumberFormatException e) {
        }

        // These are the defaults sent when no extras are given: index -1, direction 0 and no
        // location.
        long startIdx = -1, endIdx = -1;
        int direction = 0;
        String location = null;
        if(extras!=null)
        {
            startIdx = extras.getLong("startIdx", -1);
            endIdx = extras.getLong("endIdx", -1);
            direction = extras.getInt("direction", 0);
            location = extras.getString("location");
            Resources res = HtcPlayerUtil.getResource(source);
            // This writes into the caller's Bundle rather than a copy, so the caller sees
            // "tab_default" afterwards. The same Bundle is also sent below as "Extras".
            if (res != null)
                extras.putString("tab_default", res.getString(R.string.dlna_media_servers));
            else
                LOG.D(LOG_TAG, "[launchServerDMC] res is null");
        }

        Intent intent = new Intent(source, DMCFgm.class);

        intent.putExtra("Render", DMRName);
        intent.putExtra("Server", DMSName);
        intent.putExtra("container", containerPath);
        intent.putExtra("cookie", 0);
        intent.putExtra("dmc_mode", 1);

        intent.putExtra("Mode", requestCode);
        intent.putExtra("content", mediaPath);
        intent.putExtra("startIdx", startIdx);
        intent.putExtra("endIdx", endIdx);
        intent.putExtra("direction", direction);
        intent.putExtra("Extras", extras);
        intent.putExtra("interval", interval);
        intent.putExtra("playingtime", sec);
        // "filepath" is added only when the extras held a "location". Otherwise the key is left
        // out entirely rather than sent as null.
        if(location!=null)
            intent.putExtra("filepath", location);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            source.startActivity(intent);
        } catch (Exception e) {
            LOG.W(LOG_TAG, "start dmc activity fail");
            return;
        }
        if (LOG.isDebug())
            LOG.D(LOG_TAG, "Finish activity " + source.getClass().getName());
        Activity t = source.getParent();
        if(t!=null)
        {
            Activity t1 = t.getParent();
            if(t1!=null)
            {
                t = t1;
            }
        }
        if (t != null)
            t.finish();
        else
            source.finish();
    }

    /**
     * Launch activity to pick a DMR
     * Calling Activity needs to override onActivityResult() to handler the page
     * result
     *
     * @param source The source Activity.
     * @param filter DMRSERVER_PICKPHOTO for photo display, DMRSERVER_PICKVIDEO
     * for video display
     * @param requestCode If >= 0, this code will be returned in
     * onActivityResult() when the activity exits.
     * @param extras extras to override UI
     */
    public static void pickDMR(Activity source, int filter, int requestCode,  Object extras) {

        // A null source makes this a no-op, and the previous picker extras are kept.
        if(source ==null) return;

        // The extras are kept before the launch is tried and are not cleared if
        // startActivityForResult throws. getPickDMRParam() then returns them for this request or a
        // failed one.
        gPickDMRParam = extras;

        int nFilter = 0;
        // The caller's flag bits are remapped before being sent. PICKPHOTO 0x01 becomes 0x02 and
        // PICKVIDEO 0x02 becomes 0x04, so passing both (0x03) sends 0x06 and passing neither sends
        // 0.
        if ((filter & DMRSERVER_PICKPHOTO) == DMRSERVER_PICKPHOTO) {
            nFilter |= 0x02;
        }

        if ((filter & DMRSERVER_PICKVIDEO) == DMRSERVER_PICKVIDEO) {
            nFilter |= 0x04;
        }

        Intent intent = new Intent();
        // This is an explicit component in another package. If it is not installed, the exception
        // is logged and no result arrives.
        intent.setClassName("com.htc.dmc", "com.htc.dmc.DmrListActivity");

        intent.putExtra("cookie", 0);
        intent.putExtra("filter", nFilter);

        try {
            source.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LOG.W(LOG_TAG, "start DMR list activity fail");
        }

    }

    public static void pickDefaultDMR(Activity source, Object extras) 
    {
        // A null source makes this a no-op, and the previous picker extras are kept.
        if(source ==null) return;

        gPickDMRParam = extras;

        Intent intent = new Intent();
        intent.setAction("com.htc.dmc.ACTION_AUTO_SEARCH_RENDERER");

        intent.putExtra("cookie", 0);
        intent.putExtra("directmode", 0);

        try {
             // The request code is fixed, so the caller's onActivityResult must check for 5016 to
             // see this result.
             source.startActivityForResult(intent, 5016);
        } catch (Exception e) {
            LOG.W(LOG_TAG, "start DMR list activity fail");
        }

    }


    /**
     * Set container
     * @param context The Context object.
     * @param container The container
     */
    public static void setContainer(Context context, String container) {
        // Memory is updated first, so the new value holds for this process even if preferences are
        // unavailable or the write is skipped.
        gContainer = container;
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;

        Editor edit = sp.edit();
        if (edit == null)
            return;

        // A null value removes the key instead of storing null, so later getters fall back to the
        // in-memory value.
        if (container == null)
            edit.remove("Container");
        else
            edit.putString("Container", container);

        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        edit.commit();
    }

    /**
     * Set Content
     * @param context The Context object.
     * @param content The Content
     */
    public static void setContent(Context context, String content) {
        gContent = content;            
    
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;
    
        Editor edit = sp.edit();
        if (edit == null)
            return;
    
        if (content == null)
            edit.remove("Content");
        else
            edit.putString("Content", content);
    
        edit.commit();
    }

    /**
     * Set cookie
     * @param context The Context object.
     * @param cookie The cookie
     */
    public static void setCookie(Context context, int cookie) {
        gCookie = cookie;
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;

        Editor edit = sp.edit();
        if (edit == null)
            return;

        // -1 means unset: the key is removed, and the getter then falls back to the cached -1.
        if (cookie == -1)
            edit.remove("Cookie");
        else
            edit.putInt("Cookie", cookie);

        edit.commit();
    }

    /**
     * Set DMR
     * @param context The Context object.
     * @param dmr The DMR
     */
    public static void setDMR(Context context, String dmr) {
        gDMR = dmr;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;

        Editor edit = sp.edit();
        if (edit == null)
            return;

        if (dmr == null)
            edit.remove("DMR");
        else
            edit.putString("DMR", dmr);

        edit.commit();
    }

    /**
     * Set DMS
     * @param context The Context object.
     * @param dms The DMS
     */
    public static void setDMS(Context context, String dms) {
        gDMS = dms;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;

        Editor edit = sp.edit();
        if (edit == null)
            return;

        if (dms == null)
            edit.remove("DMS");
        else
            edit.putString("DMS", dms);

        edit.commit();
    }

    /**
     * Set duration
     * @param context The Context object.
     * @param duration The Duration
     */
    public static void setDuration(Context context, long duration) {
        gDuration = duration;        
    
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;
    
        Editor edit = sp.edit();
        if (edit == null)
            return;
    
        // -1 removes the stored duration. Any other value, including 0, is stored.
        if (duration == -1)
            edit.remove("Duration");
        else
            edit.putLong("Duration", duration);
    
        edit.commit();
    }

    /**
     * Set file path and name
     * @param context The Context object.
     * @param filePathName The full file path and name
     */
    public static void setFilePathName(Context context, String filePathName) {
        gFilePathName = filePathName;     
    
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;
    
        Editor edit = sp.edit();
        if (edit == null)
            return;
    
        if (filePathName == null)
            edit.remove("FilePathName");
        else
            edit.putString("FilePathName", filePathName);
    
        edit.commit();
    }

    /**
     * Set file size
     * @param context The Context object.
     * @param fileSize The file size
     */
    public static void setFileSize(Context context, String fileSize) {
        gFileSize = fileSize;
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;
    
        Editor edit = sp.edit();
        if (edit == null)
            return;
    
        if (fileSize == null)
            edit.remove("FileSize");
        else
            edit.putString("FileSize", fileSize);
    
        edit.commit();
    }
    
    /**
     * Set filter capability
     * @param context The Context object.
     * @param filter The filter capability
     */
    public static void setFilterCap(Context context, int filter) {
        gFilterCap = filter;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;

        Editor edit = sp.edit();
        if (edit == null)
            return;

        // -1 removes the stored filter. Any other value is stored as is.
        if (filter == -1)
            edit.remove("FilterCap");
        else
            edit.putInt("FilterCap", filter);

        edit.commit();
    }

    /**
     * Set media file modified date and time 
     * @param context The Context object.
     * @param modifiedDate The media file modified date and time 
     */
    public static void setModifiedDate(Context context, String modifiedDate) {
        gModifiedDate = modifiedDate;     
    
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;
    
        Editor edit = sp.edit();
        if (edit == null)
            return;
    
        if (modifiedDate == null)
            edit.remove("ModifiedDate");
        else
            edit.putString("ModifiedDate", modifiedDate);
    
        edit.commit();
    }

    /**
     * Set path and name
     * @param context The Context object.
     * @param pathName The full path and name
     */
    public static void setPathName(Context context, String pathName) {
        gPathName = pathName;     
    
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;
    
        Editor edit = sp.edit();
        if (edit == null)
            return;
    
        if (pathName == null)
            edit.remove("PathName");
        else
            edit.putString("PathName", pathName);
    
        edit.commit();
    }

    /**
     * Set server
     * @param context The Context object.
     * @param server The server
     */
    public static void setServer(Context context, String server) {
        gServer = server;
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;

        Editor edit = sp.edit();
        if (edit == null)
            return;

        if (server == null)
            edit.remove("Server");
        else
            edit.putString("Server", server);

        edit.commit();
    }

    /**
     * Set video source type
     * @param context The Context object.
     * @param st The video source type
     */
    public static void setSourceType(Context context, int st) {
        gSourceType = st;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;

        Editor edit = sp.edit();
        if (edit == null)
            return;

        // -1 removes the stored source type. Values outside the byte range are stored in full but
        // narrowed when read back.
        if (st == -1)
            edit.remove("SourceType");
        else
            edit.putInt("SourceType", st);

        edit.commit();
    }
    /**
     * Set status
     * @param context The Context object.
     * @param status The status
     */
    public static void setStatus(Context context, String status) {
        gStatus = status;        
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;
    
        Editor edit = sp.edit();
        if (edit == null)
            return;
    
        if (status == null)
            edit.remove("Status");
        else
            edit.putString("Status", status);
    
        edit.commit();
    }

    /**
     * Set media type
     * @param context The Context object.
     * @param type The mime type
     */
    public static void setType(Context context, String type) {
        gType = type;        
    
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;
    
        Editor edit = sp.edit();
        if (edit == null)
            return;
    
        if (type == null)
            edit.remove("Type");
        else
            edit.putString("Type", type);
    
        edit.commit();
    }

    /**
     * Set Uri
     * @param context The Context object.
     * @param uri The Uri
     */
    public static void setUri(Context context, Uri uri) {
        gUri = uri;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null)
            return;

        Editor edit = sp.edit();
        if (edit == null)
            return;

        // The Uri is stored as its string form and parsed back by getUri.
        if (uri == null)
            edit.remove("Uri");
        else
            edit.putString("Uri", uri.toString());

        edit.commit();
    }
}
