/*
 * Runs the SDK without a carrier project. This class never touches CarrierProject, so the flag
 * stays at its non-carrier value. The off-project calls answer null or false, or return without
 * throwing, instead of refusing the caller.
 */
package com.evdaro.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The carrier SDK on a device of no carrier project. The native-graphics sandbox has class loaders
 * of its own, where no test sets the project type before com.evdaro.internal.SystemProperties loads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffCarrierProjectTest {
    @Test
    public void dsaProxyAnswersNothing() {
        // Confirms the sandbox loaded the SDK class without the project type, which every other
        // check here relies on.
        assertTrue(SystemProperties.IS_NOT_SPC_PROJECT);
        ConnectionManager manager = new ConnectionManager(RuntimeEnvironment.getApplication());
        // Off project both read as null, where a carrier project gives "" and "0".
        assertNull(manager.getProxy());
        assertNull(manager.getPort());
    }

    @Test
    public void adminConnectionAndMobileDataAnswerOffProject() throws Exception {
        ConnectionManager manager = new ConnectionManager(RuntimeEnvironment.getApplication());
        // Returns without throwing, unlike the refusal a caller off the allow-list gets on a
        // carrier project.
        manager.releaseAdminConnection();
        assertFalse(manager.isMobileDataEnabled());
    }
}
