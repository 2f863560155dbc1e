/*
 * Play/pause image button placed in the middle of the video container. The private constructor
 * forces creation through create. create returns null on a missing argument; otherwise it adds a
 * wrap-content button centred in the RelativeLayout and leaves it GONE. show and hide only switch
 * visibility, with no animation.
 */
package com.htc.videowidget.videoview.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.htc.videowidget.res.R;

/**
 * The large play/pause button in the middle of the video. The player sets its image to the
 * play or pause picture and shows or hides it.
 */
public class CenterButton extends ImageButton {

    private CenterButton(Activity activity) {
        super(activity);
        // The accessibility description comes from the play label string resource and is set once,
        // whichever picture is shown later.
        setContentDescription(activity.getString(R.string.play_button_label));
    }

    /** Makes a hidden button centred in the container and adds it there. */
    public static CenterButton create(Activity activity, RelativeLayout container) {
        if (activity == null || container == null) {
            return null;
        }
        CenterButton button = new CenterButton(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        button.setVisibility(View.GONE);
        container.addView(button, params);
        return button;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
