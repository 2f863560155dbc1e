/*
 * Reads a named value from the content provider at CONTENT_URI_EXPORT_FUN by passing a method name
 * and the requested key as the projection of a query. getFunction returns the first column of the
 * first row. On non-SPC projects it returns an empty string. It throws PreloadApplicationException
 * when the context or resolver is missing or when no value comes back.
 */
package com.evdaro.services;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.evdaro.internal.SystemProperties;

public class PreloadApplication
{
  private static Uri CONTENT_URI_EXPORT_FUN = Uri.parse("content://com.htc.omadm.ext/function");
  private static final String TAG = "PreloadApplication";
  private Context mContext = null;

  public PreloadApplication(Context context)
  {
    this.mContext = context;
  }

  public String getFunction(String function)
    throws PreloadApplicationException
  {
    if (SystemProperties.IS_NOT_SPC_PROJECT)
    {
      Log.d("PreloadApplication", "getFunction, this is not the Sprint project");
      return "";
    }
    if (this.mContext == null)
    {
      Log.w("PreloadApplication", "getFunction, mContext is null");
      throw new PreloadApplicationException("mContext is null");
    }
    ContentResolver contentResolver = this.mContext.getContentResolver();
    if (contentResolver == null)
    {
      Log.w("PreloadApplication", "getFunction, contentResolver is null");
      throw new PreloadApplicationException("contentResolver is null");
    }
    String result = null;
    Cursor cursor = null;
    try
    {
      // The projection array carries the call, not column names: getFunction followed by the key,
      // e.g. {"getFunction", "foo"}.
      cursor = contentResolver.query(CONTENT_URI_EXPORT_FUN, new String[] { "getFunction", function }, null, null, null);
      if (cursor == null)
      {
        Log.w("PreloadApplication", "getFunction, cursor is null");
        throw new PreloadApplicationException("cursor is null");
      }
      // An empty cursor leaves result null, which becomes the exception thrown below.
      if (cursor.moveToFirst())
        result = cursor.getString(0);
    }
    catch (Exception e)
    {
      // Any failure, including a null cursor, ends up as "no value found" below
      Log.e("PreloadApplication", "getFunction, Ex:" + e.getMessage(), e);
      result = null;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    Log.i("PreloadApplication", "getFunction, strResult = " + result);
    if (result == null)
      throw new PreloadApplicationException("No function value was found");
    return result;
  }
}
