package com.htc.sdk.service.cloudstorage;

/** Thrown by a cloud storage plug-in when a call to its service fails. */
public class HtcCloudException extends Exception
{
}
