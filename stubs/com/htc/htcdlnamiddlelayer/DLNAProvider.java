/*
 * Stand-in for the DLNA middle-layer app's "dlna" provider, which its clients use as a call
 * channel: getType(content://dlna/<command>?<arguments>) answers a string. A dmr_func_set_X or
 * _add_X command stores its argument for the matching get, what is playing and the PCM mirror
 * come from the DLNAService stand-in, and a device setting (device_func_*) is what a test put; the
 * renderer's answer to dmr_func_playspeed_list is put per asked playSpeedIndex, as
 * put("dmr_func_playspeed_list/1110", "1/2"). openFile opens a file of the middle layer's data folder
 * (/data/data/<its package>/..., e.g. a DMS thumbnail it downloaded) read-only; that folder is this
 * app's own data folder.
 */
package com.htc.htcdlnamiddlelayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.htc.htcdlnainterface.InternalDLNARendererData;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class DLNAProvider extends ContentProvider {
    public static final String AUTHORITY = "dlna";

    private final Map<String, String> mValues = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Sets the answer of a device setting, e.g. put("device_func_get_dtcp_support", "true"). */
    public void put(String command, String answer) {
        mValues.put(command, answer);
    }

    @Override
    public synchronized String getType(Uri uri) {
        String command = uri.getLastPathSegment();
        if (command == null) return null;
        String cookie = uri.getQueryParameter("cookie");
        DLNAService service = DLNAService.sInstance;
        switch (command) {
            case "dmr_func_set_current":
                return store("current/" + cookie, uri.getQueryParameter("id"));
            case "dmr_func_get_current":
                return answer("current/" + cookie);
            case "dmr_func_set_default":
                return store("default", uri.getQueryParameter("id"));
            case "dmr_func_get_default":
                return answer("default");
            case "dmr_func_set_dmc_in_the_foreground":
                return store("foreground/" + cookie, uri.getQueryParameter("dmcfg"));
            case "dmr_func_add_generated_cookie":
                return store("generated/" + cookie, uri.getQueryParameter("process_id"));
            case "dmr_func_get_generated_cookie":
                return answer("generated/" + cookie);
            case "dmr_func_remove_generated_cookie":
                return String.valueOf(mValues.remove("generated/" + cookie) != null);
            case "dmr_func_add_connected_cookie":
                return store("connected/" + cookie, uri.getQueryParameter("process_id"));
            case "dmr_func_get_connected_cookie":
                return answer("connected/" + cookie);
            case "dmr_func_remove_connected_cookie":
                return String.valueOf(mValues.remove("connected/" + cookie) != null);
            case "dmr_func_add_released_cookie":
                return store("released/" + cookie, uri.getQueryParameter("process_id"));
            case "dmr_func_get_current_playing_file_path": {
                String playing = service == null ? null : service.getPlayingUri(Integer.parseInt(cookie));
                return playing == null ? "" : playing;
            }
            case "dmr_func_get_pcm_renderer":
                return service == null || service.getMirrorRendererId() == null ? "" : service.getMirrorRendererId();
            case "dmr_func_get_pcm_renderer_id_filtertype": {
                InternalDLNARendererData r = service == null ? null : service.getRenderer(service.getMirrorRendererId());
                return r == null ? "" : r.getRendererId() + " " + r.getFilterType();
            }
            case "dmr_func_playspeed_list":
                return mValues.get(command + "/" + uri.getQueryParameter("playSpeedIndex"));
            case "dmr_func_get_dmr_mirror_state":
                return service != null && service.getMirrorRendererId() != null ? "on" : "off";
            default:
                return mValues.get(command);
        }
    }

    private String store(String key, String value) {
        if (value == null) return "false";
        mValues.put(key, value);
        return "true";
    }

    private String answer(String key) {
        String value = mValues.get(key);
        return value == null ? "" : value;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().replaceFirst("^/data/data/[^/]+", getContext().getDataDir().getPath());
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
