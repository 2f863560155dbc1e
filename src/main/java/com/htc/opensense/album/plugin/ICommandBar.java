/*
 * A one-method interface through which the host asks the plug-in for its bar.
 */
package com.htc.opensense.album.plugin;

/** A plug-in that adds a command bar to the host's screen. */
public interface ICommandBar {
    CommandBar getCommandBar();
}
