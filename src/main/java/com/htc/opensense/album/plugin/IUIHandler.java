package com.htc.opensense.album.plugin;

/** The host activity that shows a list plug-in's data. */
public interface IUIHandler {
}
