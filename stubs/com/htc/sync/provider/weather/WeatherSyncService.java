/*
 * Stand-in for the weather sync app's sync service (action com.htc.sync.provider.weather.SyncService).
 * The weather vendor's servers can't be had, so it fetches nothing: for each request it answers
 * with the weather that the sync provider already holds for it, as the result broadcast, and stops.
 */
package com.htc.sync.provider.weather;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Parcelable;

import com.htc.util.weather.WSPPData;
import com.htc.util.weather.WSPPUtility;
import com.htc.util.weather.WSPRequest;
import com.htc.util.weather.WSPUtility;

public class WeatherSyncService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Parcelable[] requests = intent == null ? null
                : intent.getParcelableArrayExtra(WSPUtility.SYNC_SERVICE_TRIGGER_INTENT_EXTRA_REQUESTS);
        if (requests != null) {
            for (Parcelable p : requests) {
                WSPRequest req = (WSPRequest) p;
                String where = WSPUtility.generateWeatherRequestDbWhereCondition(req.getType(), req.getParam1(),
                        req.getParam2()) + " AND lastUpdate > 0";
                Cursor c = getContentResolver().query(WSPUtility.URI_DATA, WSPPData.getProjection(), where, null, null);
                if (c == null) continue;
                if (c.moveToFirst()) WSPPUtility.broadcastDataIntent(this, new WSPPData(c));
                c.close();
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
