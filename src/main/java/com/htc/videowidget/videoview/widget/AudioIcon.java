/*
 * Builds a wrap-content ImageView holding the default video drawable and adds it centred to the
 * given RelativeLayout. It starts GONE, so the caller decides when it appears.
 */
package com.htc.videowidget.videoview.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.htc.videowidget.res.R;

/** The picture shown in place of the video while an audio-only clip plays. */
public class AudioIcon {

    /** Makes a hidden icon centred in the container and adds it there. */
    public static ImageView create(Activity activity, RelativeLayout container) {
        // A null argument gives a null result, so callers must check it before showing the icon.
        if (activity == null || container == null) {
            return null;
        }
        ImageView icon = new ImageView(activity);
        icon.setImageResource(R.drawable.icon_default_video_xl);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setVisibility(View.GONE);
        container.addView(icon, params);
        return icon;
    }
}
