/*
 * Helpers for hosting app widgets on the lock screen. createAppWidgetHost builds a host whose
 * widget clicks go through OnClickWrapper: the supplied handler sees each click first, and if it
 * returns false or is absent, the pending intent is started the standard RemoteViews way. The
 * static helpers forward to AppWidgetManager, AppWidgetHostView and AppWidgetHost, skipping null
 * targets.
 */
package com.htc.lockscreen.framework.wrapper;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

public class AppWidgetWrapper {
    public final static String EXTRA_CUSTOM_SORT = "customSort";
    public static final String EXTRA_CATEGORY_FILTER = "categoryFilter";
    public final static String ACTION_KEYGUARD_APPWIDGET_PICK = "android.appwidget.action.KEYGUARD_APPWIDGET_PICK";

    public interface HtcOnWidgetClickInvocationHandler {
        public boolean onClickHandler(View view, PendingIntent pendingIntent, Intent fillInIntent);
    };

    private static class OnClickWrapper implements RemoteViews.InteractionHandler {
        private HtcOnWidgetClickInvocationHandler mListener;
        public OnClickWrapper(HtcOnWidgetClickInvocationHandler listener) {
            super();
            this.mListener = listener;
        }

        @Override
        public boolean onInteraction(View view, PendingIntent pendingIntent, RemoteViews.RemoteResponse response) {
            boolean ret = false;
            // Launch options are derived from the response and the clicked view; the handler sees
            // only their fill-in intent, while the default launch uses the full pair.
            Pair<Intent, ActivityOptions> options = response.getLaunchOptions(view);

            if (this.mListener != null) {
                ret = this.mListener.onClickHandler(view, pendingIntent, options.first);
            }

            // A handler that returns true consumes the click and suppresses the default launch.
            if (!ret) {
                ret = RemoteViews.startPendingIntent(view, pendingIntent, options);
            } // if(!ret)

            return ret;
        } // onClickHandler
    }

    public static void bindAppWidgetId(AppWidgetManager manager, int widgetId, ComponentName serviceNm, Bundle options) {
        if (manager != null) {
            // Null options select the bind overload that takes no options.
            if (options != null) {
                manager.bindAppWidgetId(widgetId, serviceNm, options);
            } else {
                manager.bindAppWidgetId(widgetId, serviceNm);
            }
        }
    }

    public static void updateAppWidgetSize(AppWidgetHostView lockWidget, Bundle newOptions,
            int minWidth, int minHeight, int maxWidth, int maxHeight, boolean ignorePadding) {
        if (lockWidget != null) {
            lockWidget.updateAppWidgetSize(newOptions, minWidth, minHeight, maxWidth, maxHeight, ignorePadding);
        }
    }

    public static int[] getAppWidgetIds(AppWidgetHost appWidgetHost) {
        if (appWidgetHost != null) {
            return appWidgetHost.getAppWidgetIds();
        }
        // An empty array rather than null, so callers can iterate without a check.
        return new int[0];
    }

    public static AppWidgetHost createAppWidgetHost(Context context, int id, HtcOnWidgetClickInvocationHandler listener) {
        // The host uses the calling thread's looper, which Looper.myLooper gives as null on a
        // thread without one.
        return new AppWidgetHost(context, id, new OnClickWrapper(listener), Looper.myLooper());
    }
}
