/*
 * Stand-in for the maker's additions to android.media.AudioManager, which Android 15 lacks: Beats
 * audio (off on this device), forced sound effects, the global effect, per-device volumes and the
 * volume panel, and the remote-control displays that Android 15 no longer has. A set keeps its
 * value for the matching get (a device volume for each device bit of the mask; a get of a mask
 * answers its lowest device's); registered displays are kept until unregistered (the audio service
 * that would feed them is not rebuilt); requests with no reading back (volume locks, DLNA volume)
 * are accepted; other members return a neutral value.
 */
package android.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AudioManagerVendor {
    private static final Map<Integer, Integer> sDeviceVolumes = new HashMap<Integer, Integer>();
    private static int sSoundEffect;
    private static int sBeatsHeadset;
    private static int sGlobalEffect;
    private static final List<IRemoteControlDisplay> sDisplays = new ArrayList<>();

    private AudioManagerVendor() {
    }

    public static boolean isSupportBeats() {
        return false;
    }

    public static boolean hasBeatsSpeaker() {
        return false;
    }

    public static boolean isBeatsHeadset(AudioManager am) {
        return false;
    }

    public static boolean isBeatsHeadsetBT(AudioManager am) {
        return false;
    }

    public static void setBeatsHeadset(AudioManager am, int type) {
        sBeatsHeadset = type;
    }

    public static int getBeatsHeadset(AudioManager am) {
        return sBeatsHeadset;
    }

    public static void forceSoundEffect(AudioManager am, int soundEffectId) {
        sSoundEffect = soundEffectId;
    }

    public static int getSoundEffect(AudioManager am) {
        return sSoundEffect;
    }

    public static void restoreSoundEffect(AudioManager am) {
        sSoundEffect = 0;
    }

    public static String[] getFullVolumeSetting(AudioManager am) {
        return null;
    }

    public static void lockMusicVolumeToMax(AudioManager am, boolean lock) {
    }

    public static void lockMusicVolumeUI(AudioManager am, boolean lock) {
    }

    public static void setCSCallVolumeOn(AudioManager am, boolean on) {
    }

    public static boolean isFMActive(AudioManager am) {
        return false;
    }

    public static void requestFixedDLNAVolume(AudioManager am, int volume) {
    }

    public static void abandonFixedDLNAVolume(AudioManager am) {
    }

    public static void setGlobalEffect(AudioManager am, int forEffect, String enabled) {
        sGlobalEffect = forEffect;
    }

    public static int getGlobalEffect(AudioManager am) {
        return sGlobalEffect;
    }

    public static void setDeviceVolume(AudioManager am, int devices, int volumeValue, int setGroup) {
        for (int bit = 1; bit != 0; bit <<= 1) {
            if ((devices & bit) != 0) {
                sDeviceVolumes.put(bit, volumeValue);
            }
        }
    }

    public static int getDeviceVolume(AudioManager am, int devices, int lastNbGroups) {
        Integer v = sDeviceVolumes.get(Integer.lowestOneBit(devices));
        return v != null ? v : 0;
    }

    public static int setIgnoreNotificationMuteSetting(AudioManager am, boolean ignore) {
        return 0;
    }

    public static void setVolumePanelParameters(AudioManager am, Map param) {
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
