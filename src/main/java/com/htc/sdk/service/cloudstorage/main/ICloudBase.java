package com.htc.sdk.service.cloudstorage.main;

/** The type of every cloud service instance that a plug-in's {@link CloudStorageManager.Stub} hands out. */
public interface ICloudBase {
}
