/*
 * Sets the device's customization value in a static block and gives every carrier-project test one
 * shared agent server. Tests call agent() first: running a static method of this class runs the
 * static block, so the SDK's SystemProperties class cannot load through agent() before the value
 * is set.
 */
package com.evdaro;

import com.evdaro.internal.SystemProperties;
import com.evdaro.internal.dm.DMAgentServer;
import com.htc.customization.HtcCustomizationManager;

import java.io.IOException;

/**
 * The carrier SDK decides once, when com.evdaro.internal.SystemProperties loads, whether it runs
 * on a carrier project: this sets the device's customization value (1, the first carrier type)
 * before that, and starts one DM agent stand-in on the loopback interface, pointed at by the
 * agent-address properties.
 */
public final class CarrierProject {
    /**
     * Created on the first agent() call and kept for the rest of the run, so every test talks to
     * the same host and port.
     */
    private static DMAgentServer sAgent;

    static {
        HtcCustomizationManager.getInstance().getCustomizationReader("Android_Core_Framework", 1, false)
                .put("se_system_properties_for_project", 1);
    }

    private CarrierProject() {
    }

    /** Call first in each test: the agent-address properties are cleared between tests. */
    public static synchronized DMAgentServer agent() throws IOException {
        // The flag was fixed when the SDK class loaded. If it reads true here, the SDK took the
        // non-carrier path, and no later setting can change that.
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
            throw new IllegalStateException("com.evdaro.internal.SystemProperties loaded before the project type was set");
        }
        if (sAgent == null) {
            sAgent = new DMAgentServer();
        }
        // Set again on every call, not only on creation, because the connectors find the agent
        // through these two properties.
        android.os.SystemProperties.set("ro.omadm.agenthost", sAgent.getHost());
        android.os.SystemProperties.set("ro.omadm.agentport", String.valueOf(sAgent.getPort()));
        return sAgent;
    }
}
