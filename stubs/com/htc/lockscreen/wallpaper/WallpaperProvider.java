/*
 * Stand-in for the lock-screen app's wallpaper provider (authority
 * com.htc.lockscreen.wallpaper.provider), to which HtcLSUtility.setLockScreenWallpaper writes the
 * lock-screen wallpaper. It keeps the wallpaper as one file in its files folder: openFile answers a
 * descriptor that reads it (mode "r") or, in any other mode, writes it anew. A test registers it
 * with Robolectric under its authority.
 */
package com.htc.lockscreen.wallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class WallpaperProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File wallpaper = new File(getContext().getFilesDir(), "lockscreen_wallpaper");
        return ParcelFileDescriptor.open(wallpaper, "r".equals(mode) ? ParcelFileDescriptor.MODE_READ_ONLY
                : ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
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
