package com.htc.opensense.social.data;

/** Social data that an attachment can point at. */
public interface AttachableData {
    /** The key that an attachment uses to point at this data. */
    String getIndicator();
}
