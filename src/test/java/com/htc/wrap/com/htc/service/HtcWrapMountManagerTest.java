/*
 * Checks the mount manager wrapper against a MountManager handed out for the "mount" service name
 * by a ContextWrapper, while every other service comes from the application. Volume mount and
 * format return 0, and ISO mount and unmount return 0 once ISO mounting is enabled. Enabling USB
 * mass storage makes it report connected.
 */
package com.htc.wrap.com.htc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.htc.service.MountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Volume, ISO and USB storage requests reach the "mount" service. */
@RunWith(RobolectricTestRunner.class)
public class HtcWrapMountManagerTest {

    @Test
    public void mountsVolumesAndIsos() {
        final MountManager service = new MountManager();
        // The wrapper gets its service through getSystemService, so it has to be built with this
        // overriding context.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return "mount".equals(name) ? service : super.getSystemService(name);
            }
        };
        HtcWrapMountManager mm = new HtcWrapMountManager(context);
        assertEquals(0, mm.mountVolume("/storage/sdcard1"));
        mm.unmountVolume("/storage/sdcard1", false);
        assertEquals(0, mm.formatVolume("/storage/sdcard1"));

        mm.setMountISOEnabled(true);
        assertEquals(0, mm.mountISO("/data/cd.iso"));
        assertEquals(0, mm.unmountISO());

        mm.setUsbMassStorageEnabled(true);
        assertTrue(mm.isUsbMassStorageConnected());
    }
}
