/*
 * Callback interface with a single method that receives an int result code and a Bundle of result
 * data.
 */
package com.htc.feedframework;

import android.os.Bundle;

/** Told when a command between a provider and its host has been carried out. */
public interface IFeedCommandCallback {
    public void onCommandComplete(int result, Bundle data);
}
