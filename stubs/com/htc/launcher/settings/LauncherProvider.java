/*
 * Stand-in for the launcher's favourites provider (content://com.htc.launcher.settings/favorites):
 * the shortcuts on the home screen, each with its title and launch intent.
 */
package com.htc.launcher.settings;

import com.htc.standin.TableProvider;

public class LauncherProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[] { "CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, intent TEXT)" };
    }
}
