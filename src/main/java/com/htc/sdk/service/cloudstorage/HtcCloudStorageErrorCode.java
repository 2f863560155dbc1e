package com.htc.sdk.service.cloudstorage;

/** The result of a cloud storage upload. */
public enum HtcCloudStorageErrorCode
{
}
