/*
 * Stand-in for the vendor members of android.media.MediaPlayer (frame capture, frame stepping,
 * subtitle charset, caption language, closed-caption listener), which a device's modified
 * framework has and Android 15 has not. A set keeps its value for the matching get; the others
 * return a neutral value.
 */
package android.media;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.WeakHashMap;

public class MediaPlayerVendor {
    private static final Map<MediaPlayer, String> sCharsets = new WeakHashMap<MediaPlayer, String>();

    public static Bitmap captureFrame(MediaPlayer player) {
        return null;
    }

    public static void stepForward(MediaPlayer player) {
    }

    public static void stepBackward(MediaPlayer player) {
    }

    public static synchronized void setCharset(MediaPlayer player, String charset) {
        sCharsets.put(player, charset);
    }

    public static synchronized String getCharset(MediaPlayer player) {
        return sCharsets.get(player);
    }

    public static void deselectLanguage(MediaPlayer player, String language) {
    }

    public static void setOnClosedCaptionListener(MediaPlayer player, Object listener) {
    }
}
