/*
 * Stand-in for the weather app's provider (content://com.htc.provider.weather): the saved places
 * and the settings of each application, with the columns of WeatherConsts.
 */
package com.htc.provider.weather;

import com.htc.standin.TableProvider;
import com.htc.util.weather.WeatherConsts;

public class WeatherProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[] {
            "CREATE TABLE " + WeatherConsts.LOCATION_PATH + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app TEXT,"
                    + " type INTEGER, code TEXT, name TEXT, state TEXT, country TEXT, latitude TEXT,"
                    + " longitude TEXT, timezone TEXT, timezoneId TEXT)",
            "CREATE TABLE " + WeatherConsts.SETTING_PATH + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app TEXT,"
                    + " key TEXT, value TEXT)",
        };
    }
}
