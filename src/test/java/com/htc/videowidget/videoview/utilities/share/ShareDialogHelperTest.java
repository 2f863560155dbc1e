/*
 * Registers share targets with the shadow package manager, then checks four things: the list
 * ShareDialogHelper builds from them, the DRM filter on that list, the intent a chosen target is
 * started with, and the dialog path from a row click to the started activity. setUp installs three
 * targets before each test, so every helper built later sees them. The labels are picked so that
 * label order differs from registration order.
 */
package com.htc.videowidget.videoview.utilities.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import com.htc.videowidget.VideoResources;
import com.htc.videowidget.videoview.utilities.subtitle.ui.SubtitleUIHelperTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The apps a video can be shared to, in label order, and the share intent a pick starts. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogHelperTest {
    /**
     * The same URI is expected back unchanged as EXTRA_STREAM in every started intent.
     */
    private static final Uri VIDEO = Uri.parse("content://media/external/video/media/7");
    private Activity activity;

    /**
     * Adds an activity with the given label and an intent filter for the action, the default
     * category and any video type, so a query for that action on video/mp4 resolves to it.
     */
    private void addTarget(String pkg, String cls, String label, String action) throws Exception {
        ShadowPackageManager spm = shadowOf(activity.getPackageManager());
        ComponentName cn = new ComponentName(pkg, cls);
        ActivityInfo info = spm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        spm.addIntentFilterForActivity(cn, filter);
    }

    @Before
    public void setUp() throws Exception {
        VideoResources.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        addTarget("com.example.zeta", "com.example.zeta.Send", "Zeta", Intent.ACTION_SEND);
        addTarget("com.android.bluetooth", "com.android.bluetooth.Opp", "Bluetooth", Intent.ACTION_SEND);
        // Alpha answers a custom action instead of ACTION_SEND, yet it is expected in the list, so
        // the helper also queries that action.
        addTarget("com.example.alpha", "com.example.alpha.Vmm", "Alpha", "com.htc.vmm.SEND");
    }

    /**
     * Reduces the targets to their labels so that their order can be compared as one string.
     */
    private static List<String> labels(List<IComparableRI> targets) {
        List<String> out = new ArrayList<String>();
        for (IComparableRI target : targets) {
            out.add(target.getLabel());
        }
        return out;
    }

    @Test
    public void listsTargetsByLabelAndKeepsOnlyMailAndBluetoothForDrm() {
        ShareDialogHelper helper = new ShareDialogHelper(activity, VIDEO, "video/mp4");
        // Registered as Zeta, Bluetooth, Alpha, the targets come back sorted by label.
        assertEquals("[Alpha, Bluetooth, Zeta]", labels(helper.getShareTargets()).toString());
        helper.isDrmFile(true);
        // With the DRM flag set, only the Bluetooth target survives; no mail app is registered
        // here.
        assertEquals("[Bluetooth]", labels(helper.getShareTargets()).toString());
    }

    @Test
    public void plainTargetGetsTheVideoAsASendStream() {
        Intent pick = new Intent(Intent.ACTION_SEND).setClassName("com.example.zeta", "com.example.zeta.Send");
        pick.putExtra(SharedAdapter.KEY_PACKAGE_NAME, "com.example.zeta");
        // Static path with no dialog: the started intent keeps the picked component and carries
        // the send action, the MIME type and the video stream.
        ShareDialogHelper.doShareSingleMedia(activity, pick, VIDEO, "video/mp4");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("video/mp4", started.getType());
        assertEquals(VIDEO, started.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("com.example.zeta.Send", started.getComponent().getClassName());
    }

    @Test
    public void pickingARowOfTheDialogSharesToThatApp() {
        ShareDialogHelper helper = new ShareDialogHelper(activity, VIDEO, "video/mp4");
        helper.init();
        helper.showShareDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = SubtitleUIHelperTest.findList(dialog.getWindow().getDecorView());
        assertNotNull(list);

        // The row is found by package name rather than assumed, because the adapter order is the
        // helper's sort order.
        int zeta = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("com.example.zeta".equals(((ResolveInfo) list.getAdapter().getItem(i)).activityInfo.packageName)) {
                zeta = i;
            }
        }
        // Clicking the row starts the share and dismisses the dialog, as the last assertion
        // checks.
        list.performItemClick(null, zeta, zeta);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.zeta.Send", started.getComponent().getClassName());
        assertEquals(VIDEO, started.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(dialog.isShowing());
    }
}
