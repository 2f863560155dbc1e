/*
 * Stand-in for the remote-control display members of AudioManager that Android 15 no longer has.
 * Registered displays are kept, as the audio service keeps them, until they are unregistered; the
 * audio service that would feed them the playing client's state is not rebuilt.
 */
package android.media;

import java.util.ArrayList;
import java.util.List;

public final class AudioManagerVendor {
    private static final List<IRemoteControlDisplay> sDisplays = new ArrayList<>();

    private AudioManagerVendor() {
    }

    public static void registerRemoteControlDisplay(AudioManager am, IRemoteControlDisplay rcd) {
        registerRemoteControlDisplay(am, rcd, -1, -1);
    }

    public static void registerRemoteControlDisplay(AudioManager am, IRemoteControlDisplay rcd, int w, int h) {
        synchronized (sDisplays) {
            if (rcd != null && !sDisplays.contains(rcd)) {
                sDisplays.add(rcd);
            }
        }
    }

    public static void unregisterRemoteControlDisplay(AudioManager am, IRemoteControlDisplay rcd) {
        synchronized (sDisplays) {
            sDisplays.remove(rcd);
        }
    }

    public static void remoteControlDisplayWantsPlaybackPositionSync(AudioManager am, IRemoteControlDisplay rcd,
            boolean wantsSync) {
    }

    /** The displays registered now, in the order they were registered. */
    public static List<IRemoteControlDisplay> getRemoteControlDisplays(AudioManager am) {
        synchronized (sDisplays) {
            return new ArrayList<>(sDisplays);
        }
    }
}
