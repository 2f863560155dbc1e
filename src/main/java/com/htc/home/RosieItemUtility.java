/*
 * Sends launcher shortcut-update broadcasts so the launcher can refresh the icon, and optionally
 * the title, intent, style, priority and count, of favorites rows. Each item-id overload builds
 * one UPDATE_SHORTCUT intent, adds the caller's package name and sends it; overloads without a
 * count pass 0. The selection overloads first query the favorites provider and send one per-item
 * broadcast for each matching row id. They then send one more broadcast that carries the selection
 * itself, even when the query returns no cursor. Errors while reading the cursor are logged, and
 * the cursor is closed in every case.
 */
package com.htc.home;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

public class RosieItemUtility
{
  /**
   * Action strings and extra keys form the contract with the receiving launcher, so changing any
   * of them breaks matching on that side.
   */
  public static final String ACTION_ITEM_ADDED = "com.htc.launcher.action.ACTION_ITEM_ADDED";
  public static final String ACTION_ITEM_REMOVED = "com.htc.launcher.action.ACTION_ITEM_REMOVED";
  public static final String ACTION_UPDATE_ICON = "com.htc.launcher.action.UPDATE_SHORTCUT";
  public static final String AUTHORITY = "com.htc.launcher.settings";
  private static final int DEFAULT_COUNT = 0;
  /**
   * Item id sent with the selection broadcast in place of a real row id; the selection overloads
   * without newStyle also pass it as the priority.
   */
  public static final int DEFAULT_ITEM_ID = -1;
  public static final String EXTRA_COUNT = "count";
  public static final String EXTRA_ICON = "favorite_icon";
  public static final String EXTRA_INTENT = "favorite_intent";
  public static final String EXTRA_ITEM_ID = "favorite_item_id";
  public static final String EXTRA_NEWSTYLE = "newStyle";
  public static final String EXTRA_PACKAGENAME = "packagename";
  public static final String EXTRA_PRIORITY = "priority";
  public static final String EXTRA_SELECT = "select";
  public static final String EXTRA_SELECT_ARGS = "selectArgs";
  public static final String EXTRA_TITEL = "favorite_title";
  public static final String ID = "_id";
  public static final String INTENT = "intent";
  public static final String PARAMETER_NOTIFY = "notify";
  public static final String TABLE_FAVORITES = "favorites";
  /**
   * Built from AUTHORITY and TABLE_FAVORITES; the selection overloads query it for the _id and
   * intent columns.
   */
  public static final Uri CONTENT_URI = Uri.parse("content://com.htc.launcher.settings/favorites");

  public static void updateIcon(Context context, long itemId, Bitmap icon)
  {
    updateIcon(context, itemId, icon, 0);
  }

  /**
   * Sends only the id, icon, count and package name, so the receiver gets no title or intent
   * extras from this overload.
   */
  public static void updateIcon(Context context, long itemId, Bitmap icon, int count) {
    Intent broadcast = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
    broadcast.putExtra("favorite_item_id", itemId);
    broadcast.putExtra("favorite_icon", icon);
    broadcast.putExtra("count", count);
    // Lets the receiver tell which application asked for the update.
    broadcast.putExtra("packagename", context.getApplicationInfo().packageName);
    context.sendBroadcast(broadcast);
  }

  public static void updateIcon(Context context, long itemId, Bitmap icon, Intent intent, String title)
  {
    updateIcon(context, itemId, icon, intent, title, 0);
  }

  /**
   * Same as the count-only form, plus title and intent extras; a null title or intent is still put
   * under its key.
   */
  public static void updateIcon(Context context, long itemId, Bitmap icon, Intent intent, String title, int count)
  {
    Intent broadcast = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
    broadcast.putExtra("favorite_item_id", itemId);
    broadcast.putExtra("favorite_icon", icon);
    broadcast.putExtra("favorite_title", title);
    broadcast.putExtra("favorite_intent", intent);
    broadcast.putExtra("count", count);
    broadcast.putExtra("packagename", context.getApplicationInfo().packageName);
    context.sendBroadcast(broadcast);
  }

  public static void updateIcon(Context context, long itemId, Bitmap icon, Intent intent, String title, boolean newStyle, int priority) {
    updateIcon(context, itemId, icon, intent, title, newStyle, priority, 0);
  }

  /**
   * The only per-item form that adds newStyle and priority extras.
   */
  public static void updateIcon(Context context, long itemId, Bitmap icon, Intent intent, String title, boolean newStyle, int priority, int count) {
    Intent broadcast = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
    broadcast.putExtra("favorite_item_id", itemId);
    broadcast.putExtra("favorite_icon", icon);
    broadcast.putExtra("favorite_title", title);
    broadcast.putExtra("favorite_intent", intent);
    broadcast.putExtra("newStyle", newStyle);
    broadcast.putExtra("priority", priority);
    broadcast.putExtra("count", count);
    broadcast.putExtra("packagename", context.getApplicationInfo().packageName);
    context.sendBroadcast(broadcast);
  }

  /**
   * Defaults to newStyle false, priority -1 and count 0, so the per-item broadcasts go through the
   * title and intent overload without newStyle or priority.
   */
  public static void updateIcon(Context context, Bitmap icon, Intent intent, String title, String selection, String[] selectionArgs)
  {
    updateIcon(context, icon, intent, title, selection, selectionArgs, false, -1, 0);
  }

  public static void updateIcon(Context context, Bitmap icon, Intent intent, String title, String selection, String[] selectionArgs, int count) {
    updateIcon(context, icon, intent, title, selection, selectionArgs, false, -1, count);
  }

  public static void updateIcon(Context context, Bitmap icon, Intent intent, String title, String selection, String[] selectionArgs, boolean newStyle, int priority) {
    updateIcon(context, icon, intent, title, selection, selectionArgs, newStyle, priority, 0);
  }

  /**
   * For example, a selection that matches 3 favorites rows sends 3 per-item broadcasts and then 1
   * selection broadcast, 4 in all; with no matches only the selection broadcast goes out.
   */
  public static void updateIcon(Context context, Bitmap icon, Intent intent, String title, String selection, String[] selectionArgs, boolean newStyle, int priority, int count)
  {
    // The query runs outside the try, so an exception it throws reaches the caller and the final
    // selection broadcast is not sent.
    Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[] { "_id", "intent" }, selection, selectionArgs, null);
    if (cursor != null) {
      try {
        // Throws if the provider's cursor lacks _id; the catch below logs it and no per-item
        // broadcast is sent.
        int idColumn = cursor.getColumnIndexOrThrow("_id");
        while (cursor.moveToNext()) {
          long itemId = cursor.getLong(idColumn);
          // newStyle picks the overload, and only the newStyle path carries the newStyle and
          // priority extras.
          if (newStyle) {
            updateIcon(context, itemId, icon, intent, title, newStyle, priority, count);
          } else{
              updateIcon(context, itemId, icon, intent, title, count);
          }
        }
      }
      catch (Exception e) {
        // An exception ends the loop early, but broadcasts already sent for earlier rows stay
        // sent.
        Log.e("RosieItemUtility", e.toString());
      } finally {
        // Closes the cursor after a full pass, after an exception, or after an empty result.
        cursor.close();
      }
    }
    // Runs whether or not the cursor was null or the loop failed.
    updateIconForAllApps(context, intent, title, icon, selection, selectionArgs, count);
  }

  public static void updateIcon(Context context, Bitmap icon, String selection, String[] selectionArgs)
  {
    updateIcon(context, icon, selection, selectionArgs, 0);
  }

  /**
   * Icon-only variant: per-item broadcasts carry no title or intent, and the selection broadcast
   * passes null for both.
   */
  public static void updateIcon(Context context, Bitmap icon, String selection, String[] selectionArgs, int count) {
    Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[] { "_id", "intent" }, selection, selectionArgs, null);
    if (cursor != null) {
      try {
        int idColumn = cursor.getColumnIndexOrThrow("_id");
        while (cursor.moveToNext()) {
          long itemId = cursor.getLong(idColumn);
          updateIcon(context, itemId, icon, count);
        }
      }
      catch (Exception e) {
        Log.e("RosieItemUtility", e.toString());
      } finally {
        cursor.close();
      }
    }
    updateIconForAllApps(context, null, null, icon, selection, selectionArgs, count);
  }

  // Broadcasts with the default item id and the selection, letting the launcher match the items itself.
  private static void updateIconForAllApps(Context context, Intent intent, String title, Bitmap icon, String selection, String[] selectionArgs, int count)
  {
    Intent broadcast = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
    // Stored as a long, like the per-item broadcasts' ids under the same key.
    broadcast.putExtra("favorite_item_id", (long) DEFAULT_ITEM_ID);
    broadcast.putExtra("favorite_icon", icon);
    broadcast.putExtra("favorite_title", title);
    broadcast.putExtra("favorite_intent", intent);
    broadcast.putExtra("select", selection);
    broadcast.putExtra("selectArgs", selectionArgs);
    broadcast.putExtra("count", count);
    broadcast.putExtra("packagename", context.getApplicationInfo().packageName);
    context.sendBroadcast(broadcast);
  }
}
