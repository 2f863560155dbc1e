/*
 * Wraps a Bundle that starts empty and can be replaced whole.
 */
package com.htc.opensense.social.data;

import android.os.Bundle;

/** Social data with a bundle of extra values. */
public class Extra {
    private Bundle mExtra = new Bundle();

    public Bundle getExtra() {
        return mExtra;
    }

    public void setExtra(Bundle extra) {
        mExtra = extra;
    }

    public Object getExtraValue(String key) {
        // Sets this class's loader before reading so that Parcelable values are unparceled with
        // classes this library can load.
        mExtra.setClassLoader(getClass().getClassLoader());
        return mExtra.get(key);
    }
}
