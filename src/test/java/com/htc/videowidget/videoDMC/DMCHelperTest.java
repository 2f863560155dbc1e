/*
 * Checks DMCHelper's stored renderer and server choices and the pick requests it starts. Stored
 * choices are visible only while Constants.DISABLE_DLNA is false; the tests recompute that static
 * from the customization flag whenever they change the flag. The pick parameter is held statically
 * from one pick until the next.
 */
package com.htc.videowidget.videoDMC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.htc.customization.HtcCustomizationManager;
import com.htc.customization.HtcCustomizationReader;
import com.htc.videowidget.common.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The chosen renderer and server kept for the DLNA screens, and the renderer pickers they start. */
@RunWith(RobolectricTestRunner.class)
public class DMCHelperTest {
    private HtcCustomizationReader video;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        video = HtcCustomizationManager.getInstance().getCustomizationReader("HtcVideoWidget", 1, false);
    }

    @After
    public void tearDown() {
        video.put("support_dlna", false);
        // Restoring both the flag and the static derived from it keeps a later test from
        // inheriting DLNA support.
        Constants.DISABLE_DLNA = !Constants.checkCustomFlag("support_dlna", Constants.INDEX_ACC_READER_HTCVIDEOWIDGET);
    }

    private void dlnaSupported(boolean supported) {
        video.put("support_dlna", supported);
        // the device's flag is read once, as the library loads
        Constants.DISABLE_DLNA = !Constants.checkCustomFlag("support_dlna", Constants.INDEX_ACC_READER_HTCVIDEOWIDGET);
    }

    @Test
    public void keepsTheChosenRendererOnlyWhereDlnaIsSupported() {
        dlnaSupported(true);
        DMCHelper.setDMR(activity, "uuid:tv");
        DMCHelper.setDMS(activity, "uuid:nas");
        assertEquals("uuid:tv", DMCHelper.getDMR(activity, true));
        assertEquals("uuid:nas", DMCHelper.getDMS(activity, false));

        dlnaSupported(false);
        // This reads the same stored choice, but with DLNA now disabled the getter answers null.
        assertNull(DMCHelper.getDMR(activity, true));
    }

    @Test
    public void pickersAskForTheWantedRenderers() {
        DMCHelper.pickDMR(activity, DMCHelper.DMRSERVER_PICKPHOTO | DMCHelper.DMRSERVER_PICKVIDEO, 7, "extra");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.htc.dmc.DmrListActivity", pick.intent.getComponent().getClassName());
        // The two pick flags arrive combined in the filter extra, which the test expects to be 6.
        assertEquals(6, pick.intent.getIntExtra("filter", 0));
        assertEquals(7, pick.requestCode);
        assertEquals("extra", DMCHelper.getPickDMRParam());

        DMCHelper.pickDefaultDMR(activity, null);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.htc.dmc.ACTION_AUTO_SEARCH_RENDERER", pick.intent.getAction());
        assertEquals(5016, pick.requestCode);
        // A default pick with a null parameter replaces the earlier "extra", so the stored
        // parameter reads back null.
        assertTrue(DMCHelper.getPickDMRParam() == null);
    }
}
