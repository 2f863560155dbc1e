package com.htc.sdk.service.cloudstorage;

/** One page of items that a cloud storage plug-in lists. */
public abstract class HtcPage<T>
{
}
