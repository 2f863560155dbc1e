/*
 * A single getter that returns the plug-in interface version as an int.
 */
package com.htc.opensense.album.plugin;

/** A plug-in that tells the host which version of the plug-in interface it was built for. */
public interface IPluginVersion {
    int getVersion();
}
