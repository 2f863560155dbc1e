/*
 * Robolectric tests that drive the lock screen's framework wrappers from the app side. A face
 * unlock service is bound through the shadow application, and its callback events are checked to
 * reach a handler through IFaceLockCallbackWrapper. A music display registered by MusicRemoteCtrl
 * is fetched back from the audio manager and fed player state. Long lock settings are written and
 * read through a binder registered with the shadow service manager, and the object pool and the
 * icon lookup are checked. Each test builds its own fake services; the only shared object is the
 * pool returned by getInstance.
 */
package com.htc.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.AudioManagerVendor;
import android.media.IRemoteControlDisplay;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.android.facelock.FaceLockService;
import com.android.internal.widget.ILockSettings;
import com.android.server.LockSettingsService;
import com.htc.lockscreen.framework.HtcLocalObjectPool;
import com.htc.lockscreen.framework.wrapper.FaceLockWrapper;
import com.htc.lockscreen.framework.wrapper.IFaceLockCallbackWrapper;
import com.htc.lockscreen.framework.wrapper.ILockSettingsWrapper;
import com.htc.lockscreen.internal.LSUtil;
import com.htc.lockscreen.music.MusicRemoteCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

/** Lock-screen wrappers of framework services (face unlock, music remote control) and utilities. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkWrapperTest {

    @Test
    public void faceUnlockResultsReachTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The lock screen binds the face unlock app's service by the interface's name.
        Intent bind = new Intent(FaceLockWrapper.getName()).setPackage("com.android.facelock");
        // The shadow maps this exact intent to the given service instance, so bindService hands
        // back that instance's binder instead of resolving a real package.
        FaceLockService service = new FaceLockService();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.facelock", FaceLockService.class.getName()), service);
        // A one-element array, because the anonymous ServiceConnection can only write through an
        // effectively final local.
        final IBinder[] bound = new IBinder[1];
        app.bindService(bind, new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder binder) { bound[0] = binder; }
            @Override public void onServiceDisconnected(ComponentName name) { }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback is posted to the paused main looper; idling it runs
        // onServiceConnected, so bound[0] is filled before the wrapper below is built. Without it
        // the wrapper would get null.
        shadowOf(Looper.getMainLooper()).idle();
        FaceLockWrapper faceLock = new FaceLockWrapper(bound[0]);
        final List<String> heard = new ArrayList<>();
        // The handler records each event as text in arrival order, so one list comparison checks
        // the order, the missing cancel and the wake-lock argument.
        IFaceLockCallbackWrapper callback = new IFaceLockCallbackWrapper(new IFaceLockCallbackWrapper.HtcIFaceLockCallbackInvokeHandler() {
            @Override public void unlock() { heard.add("unlock"); }
            @Override public void cancel() { heard.add("cancel"); }
            @Override public void reportFailedAttempt() { heard.add("failed"); }
            @Override public void pokeWakelock(int millis) { heard.add("poke " + millis); }
        });

        faceLock.registerCallback(callback);
        // The window token is a fresh Binder, and the four ints are expected to come back as the
        // service's preview Rect(0, 0, 320, 240).
        faceLock.startUi(new Binder(), 0, 0, 320, 240, false);
        assertEquals(new Rect(0, 0, 320, 240), service.getPreview());
        // The service now plays the face unlock side and calls back through the registered
        // callback, which forwards each call to the handler above.
        service.getCallback().reportFailedAttempt();
        service.getCallback().pokeWakelock(500);
        service.getCallback().unlock();
        // stopUi and unregisterCallback are expected to clear the service's preview and callback,
        // as the null checks below show.
        faceLock.stopUi();
        faceLock.unregisterCallback(callback);

        assertEquals(List.of("failed", "poke 500", "unlock"), heard);
        assertNull(service.getPreview());
        assertNull(service.getCallback());
        // A wrapper over a null binder and a callback with a null handler must both return
        // quietly; any exception fails the test.
        new FaceLockWrapper(null).startUi(new Binder(), 0, 0, 1, 1, false);
        new IFaceLockCallbackWrapper(null).unlock();
    }

    @Test
    public void musicDisplayGetsPlayerStateUntilUnregistered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final List<String> shown = new ArrayList<>();
        MusicRemoteCtrl ctrl = new MusicRemoteCtrl();
        // This display records the metadata title and the transport flags, so the assertions show
        // which calls reached it.
        ctrl.register(context, new MusicRemoteCtrl.RemoteControlDisplay() {
            @Override public void setMetadata(int generationId, Bundle metadata) { shown.add(metadata.getString("title")); }
            @Override public void setTransportControlFlags(int generationId, int flags, int posCapabilities) { shown.add("flags " + flags); }
        });
        // The second register, with sizes, is expected to leave the first registration in place:
        // the audio manager still holds one display, and its calls still reach the first handler.
        ctrl.register(context, new MusicRemoteCtrl.RemoteControlDisplay(), 300, 300);

        List<IRemoteControlDisplay> displays = AudioManagerVendor.getRemoteControlDisplays(audio);
        assertEquals(1, displays.size());
        IRemoteControlDisplay display = displays.get(0);
        Bundle metadata = new Bundle();
        metadata.putString("title", "Song");
        display.setMetadata(1, metadata);
        // 0x3c is 60 in decimal, which is why the expected entry reads "flags 60".
        display.setTransportControlInfo(1, 0x3c, 0);

        // After unregister the old display object is still called directly, and the expected list
        // shows the generation 2 metadata was not recorded.
        ctrl.unregister();
        display.setMetadata(2, metadata);

        assertEquals(List.of("Song", "flags 60"), shown);
        assertEquals(0, AudioManagerVendor.getRemoteControlDisplays(audio).size());
    }

    @Test
    public void lockSettingsKeepLongValues() {
        // The fake LockSettingsService is registered under "lock_settings" before either wrapper
        // is created.
        ShadowServiceManager.addBinderService("lock_settings", ILockSettings.class, new LockSettingsService());
        new ILockSettingsWrapper().setLong("lockscreen.password_type", 131072L);
        // A second wrapper reads the value, so it has to come from the service and not from state
        // kept in the writing wrapper.
        ILockSettingsWrapper settings = new ILockSettingsWrapper();
        assertEquals(131072L, settings.getLong("lockscreen.password_type", 0L));
        // A key that was never written returns the caller's default, here 7.
        assertEquals(7L, settings.getLong("lockscreen.unset", 7L));
    }

    @Test
    public void objectPoolAndIconLookup() {
        HtcLocalObjectPool pool = HtcLocalObjectPool.getInstance();
        Object value = new Object();
        pool.put("k", value);
        // Putting null for an existing key is expected to keep the earlier value rather than clear
        // it.
        pool.put("k", null);
        assertEquals(value, pool.get("k"));
        // remove returns the value it took out, after which get finds nothing.
        assertEquals(value, pool.remove("k"));
        assertNull(pool.get("k"));

        Context context = RuntimeEnvironment.getApplication();
        // The icon is found by resource name in the given package; an unknown name or a package
        // that is not installed gives null.
        assertNotNull(LSUtil.getIconFromPackage(context, "com.htc", "reminder_lockscreen_panel"));
        assertNull(LSUtil.getIconFromPackage(context, "com.htc", "no_such_icon"));
        assertNull(LSUtil.getIconFromPackage(context, "com.example.absent", "reminder_lockscreen_panel"));
    }
}
