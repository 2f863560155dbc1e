/*
 * Hot-weather sun scene whose layers come from IrisIn's makeContentInner, given the hot sun, its
 * shadow and the sun mask drawables.
 */
package com.htc.android.animation.timeline.weather;

import android.content.Context;
import android.content.res.Resources;

import com.htc.android.animation.timeline.Layer;
import com.htc.android.home.res.R;

public class Hot extends IrisIn {
	
	public Hot(Context context) {
		super(context);
		init(context.getResources());
	}
	
	@Override
	public Layer.Group makeContent(Resources res) {
		return makeContentInner(res, R.drawable.sun_hot_code, R.drawable.sun_hot_shadow_code, R.drawable.sun_mask_code);
	}

}
