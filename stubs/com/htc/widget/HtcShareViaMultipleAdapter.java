/*
 * Stand-in for the maker's share target list (com.htc.widget), which no registry serves: the
 * activities that answer any of the given intents, once each, in the order found, limited to the
 * allowed packages (when that list is not empty) and without the excluded ones. A row shows the
 * target's icon and label.
 */
package com.htc.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HtcShareViaMultipleAdapter extends BaseAdapter {

    private final Context mContext;
    private final PackageManager mPm;
    private final List<ResolveInfo> mTargets = new ArrayList<ResolveInfo>();

    public HtcShareViaMultipleAdapter(List<Intent> intents, List<String> allowPackages,
            List<String> excludePackages, Context context) {
        mContext = context;
        mPm = context.getPackageManager();
        Set<String> seen = new HashSet<String>();
        for (Intent intent : intents) {
            for (ResolveInfo ri : mPm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                String pkg = ri.activityInfo.packageName;
                if (allowPackages != null && !allowPackages.isEmpty() && !allowPackages.contains(pkg)) {
                    continue;
                }
                if (excludePackages != null && excludePackages.contains(pkg)) {
                    continue;
                }
                if (seen.add(pkg + "/" + ri.activityInfo.name)) {
                    mTargets.add(ri);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mTargets.size();
    }

    @Override
    public Object getItem(int position) {
        return mTargets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.select_dialog_singlechoice, parent, false));
        ResolveInfo ri = mTargets.get(position);
        row.setText(ri.loadLabel(mPm));
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(ri.loadIcon(mPm), null, null, null);
        return row;
    }
}
