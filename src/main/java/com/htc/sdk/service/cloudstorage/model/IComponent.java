/*
 * Anything a cloud service lists as a file or folder exposes its id as a String.
 */
package com.htc.sdk.service.cloudstorage.model;

/** A file or folder of a cloud service. */
public interface IComponent {
    String getId();
}
