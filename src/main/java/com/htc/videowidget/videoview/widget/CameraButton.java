/*
 * Image button that fades in and out over FADE_MSEC (200 ms) and captures the player's current
 * frame. CaptionFrame pulls a bitmap from IHtcPlayerAPI.captureFrame. When asked, it compresses
 * the bitmap at JPEG quality 90 into the public pictures directory. It then reports the path and
 * bitmap to the ICaptionFrameComplete listener whenever one is given, whether or not saving
 * happened.
 */
package com.htc.videowidget.videoview.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;

import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.IHtcPlayerAPI;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.widget.controller.ControllerHelperEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The controller's camera button: it grabs the frame on screen from the player, stores it as a
 * JPEG picture when asked to, and hands the picture's path and bitmap to the caller.
 */
public class CameraButton extends ImageButton {
    private static final String TAG = "CameraButton";
    private static final long FADE_MSEC = 200;

    public CameraButton(Context context) {
        super(context);
        setImageResource(R.drawable.icon_btn_camera);
        setContentDescription("Capture");
    }

    public void show() {
        // Alpha is set to 0 before the view becomes visible, so the fade runs from transparent
        // even if the view was left at full alpha.
        setAlpha(0f);
        setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(FADE_MSEC).start();
    }

    public void hide() {
        // The fade starts from the current alpha, so hiding during a fade-in continues from where
        // it is. Visibility becomes GONE only when the animation ends, so the button stays on
        // screen and clickable for those 200 ms.
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f).setDuration(FADE_MSEC);
        fade.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                setVisibility(View.GONE);
            }
        });
        fade.start();
    }

    public void hideWithoutAnimation() {
        setVisibility(View.GONE);
    }

    /**
     * Takes the current frame of the player. With save, the frame is written as
     * "<title>_<time>.jpg" to the pictures folder. The callback gets the picture's path (null when
     * not saved or when saving failed) and the bitmap (null when no frame could be had).
     */
    public void CaptionFrame(IHtcPlayerAPI api, String title, String videoPath,
            ControllerHelperEx.ICaptionFrameComplete listener, boolean save) {
        Bitmap bitmap = api != null ? api.captureFrame() : null;
        String picturePath = null;
        if (bitmap != null && save) {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Example: title "clip" at millis 12345 gives clip_12345.jpg; a null title gives
            // null_12345.jpg.
            File picture = new File(folder, title + "_" + System.currentTimeMillis() + ".jpg");
            // The folder is made before the stream opens so that a missing pictures folder is
            // created. Its result is ignored, so a failure shows up as the IOException below.
            folder.mkdirs();
            // Try-with-resources closes the stream whether or not compress throws.
            try (OutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // The path is set only after compress returns, so it stays null if writing throws.
                picturePath = picture.getAbsolutePath();
            } catch (IOException e) {
                LOG.W(TAG, "CaptionFrame: can't write " + picture + " " + e);
            }
        }
        if (listener != null) {
            listener.onCaptionFrameComplete(picturePath, bitmap);
        }
    }
}
