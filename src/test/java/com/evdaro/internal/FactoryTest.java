/*
 * Checks that Factory answers this app's package name and uid from the context passed to
 * SetContext.
 */
package com.evdaro.internal;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** This library's own package name and uid, from the context it was given. */
@RunWith(RobolectricTestRunner.class)
public class FactoryTest {
    @Test
    public void answersOwnPackageAndUid() {
        Context context = RuntimeEnvironment.getApplication();
        // Must come before the getters, which answer from the stored context.
        Factory.SetContext(context);
        assertEquals(context.getPackageName(), Factory.GetSelfPackageName());
        assertEquals(context.getApplicationInfo().uid, Factory.GetSelfUID());
    }
}
