/*
 * Stand-in for the maker's additions to android.media.MediaRecorder (setHtcParameter and the
 * Zoe pre-stop), which Android 15 lacks: no recorder here writes the maker's metadata, so the
 * parameters are accepted.
 */
package android.media;

public final class MediaRecorderVendor {
    private MediaRecorderVendor() {
    }

    public static void setHtcParameter(MediaRecorder recorder, String key, int value) {
    }

    public static void setHtcParameter(MediaRecorder recorder, String key, String value) {
    }

    public static void setHtcParameter(MediaRecorder recorder, String key, byte[] value, int offset,
            int length, boolean triggerYuvCB) {
    }

    public static void preStopZoeRecording(MediaRecorder recorder) {
    }
}
