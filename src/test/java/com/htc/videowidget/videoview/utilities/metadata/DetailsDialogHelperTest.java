/*
 * Fills a metadata object by hand, shows the details dialog for it, and reads every row back from
 * the dialog's list to check the labels, their order and how values are formatted. Rows are read
 * through the adapter's getView, so the test sees exactly the text each row would display.
 */
package com.htc.videowidget.videoview.utilities.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.htc.videowidget.VideoResources;
import com.htc.videowidget.res.R;
import com.htc.widget.HtcListItem2LineText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The details dialog lists a clip's metadata as label and value rows. */
@RunWith(RobolectricTestRunner.class)
public class DetailsDialogHelperTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        VideoResources.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showsOneRowPerKnownValue() {
        // An anonymous subclass with an instance initializer sets the protected fields directly,
        // so these values need no media query.
        BaseMetaData meta = new BaseMetaData(activity, Uri.parse("/sdcard/Movies/trip.mp4")) {
            {
                mTitle = "trip.mp4";
                mPath = "/sdcard/Movies/trip.mp4";
                mVideoWidth = 1920;
                mVideoHeight = 1080;
                mFileSize = 2048;
                // 3725000 ms is 3725 s, which the dialog shows as 1:02:05: one hour, two minutes,
                // five seconds.
                mDuration = 3725000;
                mMimeType = "video/mp4";
            }
        };
        DetailsDialogHelper helper = new DetailsDialogHelper(activity);
        helper.setMeta(meta);
        helper.show();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.DetailsListView);
        ListAdapter adapter = list.getAdapter();
        // Each row is appended as primary=secondary; so a single string captures both the order
        // and the content of the rows.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            HtcListItem2LineText caption = (HtcListItem2LineText) adapter.getView(i, null, list)
                    .findViewById(R.id.details_list_item_caption);
            rows.append(caption.getPrimaryTextView().getText()).append('=')
                    .append(caption.getSecondaryTextView().getText()).append(';');
        }
        // The title row has an empty value, and 2048 is printed as plain bytes rather than in a
        // rounded unit.
        assertEquals("trip.mp4=;Location=/sdcard/Movies/trip.mp4;Resolution=1920x1080;Size=2048 bytes;"
                + "Duration=1:02:05;Type=video/mp4;", rows.toString());
    }
}
