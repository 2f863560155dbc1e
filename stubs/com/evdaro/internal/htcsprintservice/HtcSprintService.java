/*
 * Stand-in for the carrier's Sprint service (IHtcSprintService), which com.evdaro.internal.Platform
 * binds by the interface's name to reboot the device or run the SCRTN reset. No device action: each
 * reboot and scRTN request is recorded, in order, for getRequests. getString keeps no strings and
 * answers null. A test binds it with Robolectric's bindService for the component that the package
 * manager resolves the interface's name to, as the device would.
 */
package com.evdaro.internal.htcsprintservice;

import java.util.ArrayList;
import java.util.List;

public class HtcSprintService extends IHtcSprintService.Stub {
    private final List<String> mRequests = new ArrayList<String>();

    @Override
    public String getString(int index) {
        return null;
    }

    @Override
    public synchronized void reboot() {
        mRequests.add("reboot");
    }

    @Override
    public synchronized void scRTN() {
        mRequests.add("scRTN");
    }

    /** The requests received, oldest first. */
    public synchronized List<String> getRequests() {
        return new ArrayList<String>(mRequests);
    }
}
