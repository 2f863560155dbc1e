/*
 * Stand-in for the weather sync app's provider (content://com.htc.sync.provider.weather/data):
 * one row per weather request, with the columns of WSPPUtility.TABLE_DATA_COLUMNS; the sync
 * service fills a row's weather and its lastUpdate.
 */
package com.htc.sync.provider.weather;

import com.htc.standin.TableProvider;
import com.htc.util.weather.WSPPUtility;

public class WeatherSyncProvider extends TableProvider {
    @Override
    protected String[] schema() {
        StringBuilder sql = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (WSPPUtility.TABLE_DATA_COLUMNS column : WSPPUtility.TABLE_DATA_COLUMNS.values()) {
            if (column != WSPPUtility.TABLE_DATA_COLUMNS._id) sql.append(", ").append(column.name());
        }
        return new String[] { sql.append(')').toString() };
    }
}
