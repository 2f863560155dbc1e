package com.htc.sdk.service.cloudstorage.main;

/** Constants of the cloud storage plug-in registry. */
interface PluginConstants {
}
