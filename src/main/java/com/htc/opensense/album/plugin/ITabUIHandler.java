package com.htc.opensense.album.plugin;

/** The host of a tab plug-in's fragment. */
public interface ITabUIHandler {
}
