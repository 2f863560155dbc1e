/*
 * Declares only the view holder, whose map keeps a row's child views under Integer keys so they
 * are looked up once and then reused.
 */
package com.htc.people.plugin;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** The host list's adapter; its view holder keeps the child views that ItemViewProxy looked up. */
public abstract class HostListAdapter {
    public static class ViewHolder {
        public Map<Integer, View> mHeldViews = new HashMap<Integer, View>();
    }
}
