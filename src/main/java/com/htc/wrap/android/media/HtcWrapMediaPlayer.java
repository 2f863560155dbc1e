/*
 * MediaPlayer subclass whose added methods each call a static MediaPlayerVendor method, passing
 * this player first. It keeps no state of its own. The caption listener is registered the same way
 * and receives the MediaPlayer along with ClosedCaption objects or raw List payloads.
 */
package com.htc.wrap.android.media;

import android.graphics.Bitmap;
import android.media.ClosedCaption;
import android.media.MediaPlayer;
import android.media.MediaPlayerVendor;

import java.util.List;

/**
 * The project's MediaPlayer: the platform player plus the vendor extensions that the video
 * player uses (frame capture, frame stepping, subtitle charset, closed captions).
 */
public class HtcWrapMediaPlayer extends MediaPlayer {

    /** Receives the vendor player's timed captions, caption languages, logos and regions. */
    public interface OnClosedCaptionListener {
        void onClosedCaption(MediaPlayer mp, ClosedCaption data);

        /**
         * Language and region lists are raw List types, so receivers cast the elements themselves.
         */
        void onLanguageList(MediaPlayer mp, List languages);

        void onLogo(MediaPlayer mp, ClosedCaption cc);

        void onRegionList(MediaPlayer mp, List regionList);
    }

    public Bitmap captureFrame() {
        return MediaPlayerVendor.captureFrame(this);
    }

    public void stepForward() {
        MediaPlayerVendor.stepForward(this);
    }

    public void stepBackward() {
        MediaPlayerVendor.stepBackward(this);
    }

    /**
     * The charset is handed to the vendor layer, which uses it to decode subtitle text.
     */
    public void setCharset(String charset) {
        MediaPlayerVendor.setCharset(this, charset);
    }

    public void deselectLanguage(String language) {
        MediaPlayerVendor.deselectLanguage(this, language);
    }

    /**
     * Registration goes through the vendor layer, not through any field of this class.
     */
    public void setOnClosedCaptionListener(OnClosedCaptionListener listener) {
        MediaPlayerVendor.setOnClosedCaptionListener(this, listener);
    }
}
