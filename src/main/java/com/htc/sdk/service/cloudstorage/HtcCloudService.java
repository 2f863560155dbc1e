package com.htc.sdk.service.cloudstorage;

/** A HtcCloudService of the cloud storage API; a plug-in's factory hands out its own subclass. */
public abstract class HtcCloudService
{
}
