/*
 * Stand-in for the maker's media collection address service, which runs in the package of the
 * "mediacollection" provider and is started with the action
 * com.htc.providers.mediacollection.Intent.ACTION_ADDRESSING: for each requested location it
 * answers the place name that the provider's "addresses" table keeps for the location's key in the
 * device's locale, and broadcasts ACTION_ADDRESSED (to holders of the ACCESS_MCP permission) with
 * the requester's identifier, the names found and the retrieval state (start, complete).
 */
package com.htc.providers.mediacollection;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcelable;

import com.htc.mediacollection.interfaces.AddressInfo;
import com.htc.mediacollection.interfaces.Location;

import java.util.ArrayList;

public class AddressService extends Service {
    public static final String ACTION_ADDRESSED = "com.htc.providers.mediacollection.Intent.ACTION_ADDRESSED";
    private static final String PERMISSION = "com.htc.providers.mediacollection.permission.ACCESS_MCP";
    private static final Uri ADDRESSES = Uri.parse("content://" + MediaCollectionProvider.AUTHORITY + "/addresses");
    private static final int STATE_START = 1000;
    private static final int STATE_COMPLETE = 1002;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String identifier = intent.getStringExtra("key_identifier");
        if (intent.getBooleanExtra("key_start_flag", false)) {
            sendBroadcast(answer(identifier).putExtra("key_address_status", STATE_START), PERMISSION);
        }
        String locale = getResources().getConfiguration().locale.toString();
        ArrayList<AddressInfo> found = new ArrayList<AddressInfo>();
        for (Parcelable p : intent.getParcelableArrayExtra("key_addressing")) {
            Location l = (Location) p;
            Cursor c = getContentResolver().query(ADDRESSES, new String[] {"display_name"}, "location_key = ? AND locale = ?",
                    new String[] {Long.toString(l.getLocationKey()), locale}, null);
            if (c.moveToFirst()) {
                found.add(new AddressInfo(l.getLatitude(), l.getLongitude(), c.getString(0), null, locale));
            }
            c.close();
        }
        Intent names = answer(identifier).putParcelableArrayListExtra("key_addressing", found);
        if (intent.getBooleanExtra("key_complete_flag", false)) {
            names.putExtra("key_address_status", STATE_COMPLETE);
        }
        sendBroadcast(names, PERMISSION);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private static Intent answer(String identifier) {
        return new Intent(ACTION_ADDRESSED).putExtra("key_identifier", identifier);
    }
}
