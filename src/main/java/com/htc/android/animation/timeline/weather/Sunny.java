/*
 * Shows the sun by passing its sun, shadow and mask bitmaps to IrisIn's shared content builder,
 * then initializing from the context's resources.
 */
package com.htc.android.animation.timeline.weather;

import android.content.Context;
import android.content.res.Resources;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.home.res.R;

public class Sunny extends IrisIn {

    public Sunny(Context context) {
        super(context);
        init(context.getResources());
    }

    @Override
    public Layer.Group makeContent(Resources res) {
        return makeContentInner(res,
                R.drawable.sun_code,
                R.drawable.sun_shadow_code,
                R.drawable.sun_mask_code);
    }

}
