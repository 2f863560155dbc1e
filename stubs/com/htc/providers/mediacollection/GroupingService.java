/*
 * Stand-in for the maker's media collection grouping service, which runs in the package of the
 * "mediacollection" provider and is started with the action
 * com.htc.providers.mediacollection.Intent.ACTION_GROUPING when pictures have no event yet: it
 * groups the media of every source into events through the library's own forced update
 * (MediaCollectionManager.getCollectionList with KEY_BOOLEAN_FORCE_UPDATE), which writes each
 * item's event and broadcasts ACTION_GROUPED.
 */
package com.htc.providers.mediacollection;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.htc.mediacollection.MediaCollectionManager;

public class GroupingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle force = new Bundle();
        force.putBoolean(MediaCollectionManager.KEY_BOOLEAN_FORCE_UPDATE, true);
        new MediaCollectionManager(this).getCollectionList(MediaCollectionManager.SOURCE_EVENTS,
                MediaCollectionManager.MEDIA_TYPE_ALL_MEDIA, force);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
