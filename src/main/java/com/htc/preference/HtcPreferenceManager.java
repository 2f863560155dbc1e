/*
 * Keeps two lists under this object's lock: the activity-stop listeners and the open dialog
 * screens. Registering and removing may happen on any thread; each dispatch copies its list inside
 * the lock and calls out after releasing it, so callbacks never run while the lock is held.
 */
package com.htc.preference;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties the preferences of an {@link HtcPreferenceActivity} to its life: listeners hear when it
 * stops, and the screens shown as dialogs are dismissed when it is destroyed.
 */
public class HtcPreferenceManager {
    /** Told when the activity of the preferences stops. */
    public interface OnActivityStopListener {
        void onActivityStop();
    }

    private final List<OnActivityStopListener> mActivityStopListeners = new ArrayList<>();
    private final List<DialogInterface> mPreferencesScreens = new ArrayList<>();

    public void registerOnActivityStopListener(OnActivityStopListener listener) {
        synchronized (this) {
            // A listener registered twice is kept once, so it hears each stop once.
            if (!mActivityStopListeners.contains(listener)) {
                mActivityStopListeners.add(listener);
            }
        }
    }

    public void unregisterOnActivityStopListener(OnActivityStopListener listener) {
        synchronized (this) {
            // remove matches by equals; a listener that was never registered is ignored.
            mActivityStopListeners.remove(listener);
        }
    }

    void dispatchActivityStop() {
        List<OnActivityStopListener> list;
        synchronized (this) {
            // Calls go to this copy, so a listener may unregister itself inside onActivityStop
            // without disturbing the loop.
            list = new ArrayList<>(mActivityStopListeners);
        }
        for (OnActivityStopListener listener : list) {
            listener.onActivityStop();
        }
    }

    void addPreferencesScreen(DialogInterface screen) {
        synchronized (this) {
            mPreferencesScreens.add(screen);
        }
    }

    void removePreferencesScreen(DialogInterface screen) {
        synchronized (this) {
            mPreferencesScreens.remove(screen);
        }
    }

    void dispatchActivityDestroy() {
        List<DialogInterface> screens;
        synchronized (this) {
            screens = new ArrayList<>(mPreferencesScreens);
            // The list is cleared inside the lock, so a removePreferencesScreen made during
            // dismiss finds nothing to remove, and a second destroy dismisses nothing.
            mPreferencesScreens.clear();
        }
        for (DialogInterface screen : screens) {
            screen.dismiss();
        }
    }
}
