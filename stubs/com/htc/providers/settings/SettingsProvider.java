/*
 * Stand-in for the maker's settings provider (content://com.htc.provider.settings) that
 * NotificationFlashLightUtility reads and writes: the nfl table, in memory, keeps the rows it is given,
 * with the notification flash-light columns in the order of NotificationFlashLightConsts.COLUMN_NAME
 * (seven switches as 0/1, then seven colours).
 */
package com.htc.providers.settings;

import com.htc.consts.NotificationFlashLightConsts;
import com.htc.standin.TableProvider;

public class SettingsProvider extends TableProvider {
    @Override
    protected String[] schema() {
        StringBuilder columns = new StringBuilder();
        for (NotificationFlashLightConsts.COLUMN_NAME column : NotificationFlashLightConsts.COLUMN_NAME.values()) {
            columns.append(columns.length() == 0 ? "" : ", ").append(column.name()).append(" INTEGER");
        }
        return new String[] { "CREATE TABLE nfl (" + columns + ")" };
    }
}
