/*
 * Looks up a dimension through the context's resources and returns it converted to whole pixels.
 */
package com.htc.android.home.util;

import android.content.Context;

/** Reads the dimensions that the masthead library shares with its host. */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static int getSharedDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
