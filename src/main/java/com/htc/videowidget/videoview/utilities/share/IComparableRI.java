package com.htc.videowidget.videoview.utilities.share;

import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * A share target (an activity that takes a video) that sorts by its label; entries for the same
 * activity found under several actions are grouped under one item.
 */
public interface IComparableRI extends Comparable<IComparableRI> {

    boolean isFake();

    String getPackageName();

    String getActivityName();

    ResolveInfo getResolveInfo();

    Intent createIntent();

    String getLabel();

    String getQueriedActionName();

    void setQueriedActionName(String action);

    int getSupportType();

    void setSupportType(int supportType);

    void setGroupItem(IComparableRI item);

    IComparableRI getGroupItem(int supportType);

    void enableGroupItem();

    boolean isGroupItem();
}
