/*
 * Drives the subtitle menu through a Menu subclass. Its callbacks append to a shared events list,
 * and its settings query returns the one shared SubtitleSetting, so each test fills that setting
 * before opening a dialog and then compares the events as a string. Dialogs are taken from
 * Robolectric's latest-dialog record and searched for their ListView with findList, and their rows
 * are then clicked directly. setUp installs the video resources before it builds the activity.
 */
package com.htc.videowidget.videoview.utilities.subtitle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.htc.videowidget.VideoResources;
import com.htc.videowidget.videoview.utilities.subtitle.CloseCaptionUISettingData;
import com.htc.videowidget.videoview.utilities.subtitle.SubtitleSetting;
import com.htc.videowidget.videoview.utilities.subtitle.parser.SubtitleParseTest;
import com.htc.widget.HtcListItem2LineText;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The subtitle settings menu: its rows and caption look, the subtitle list and the encoding list. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleUIHelperTest {
    /**
     * Built fresh in setUp and passed to SubtitleUIHelper by Menu's constructor, so a Menu can
     * only be created once setUp has run.
     */
    private Activity activity;
    /**
     * The one settings object that every Menu returns from onNeedSubtitleSetting; tests write its
     * fields before the menu reads them.
     */
    private final SubtitleSetting setting = new SubtitleSetting();
    /**
     * Records callbacks in call order: "file N" for a subtitle pick, "charset X" for an encoding
     * pick, and the boxed caption window colour for a UI setting change.
     */
    private final List<Object> events = new ArrayList<Object>();

    /**
     * Inner, not static, so its callbacks reach the test's activity, setting and events fields;
     * callbacks that no test checks do nothing.
     */
    private class Menu extends SubtitleUIHelper {
        Menu() {
            super(activity);
        }
        @Override public void onEncodingCharsetChange(String charset) { events.add("charset " + charset); }
        @Override public void onLanguageChange(String lang) {}
        @Override public SubtitleSetting onNeedSubtitleSetting() { return setting; }
        @Override public void onScrollTouch() {}
        @Override public void onSubtitleFileChange(int index) { events.add("file " + index); }
        @Override public void onUISettingChange(CloseCaptionUISettingData data) { events.add(data.miCaptionWinColor); }
    }

    @Before
    public void setUp() throws Exception {
        VideoResources.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void advancedChoicesAreReportedAndKept() {
        Menu menu = new Menu();
        menu.init();
        // the language row is hidden, so the third visible row is the advanced settings
        assertEquals(3, menu.getAdapter(SubtitleUIHelper.SUBTITLE_MORE_POP_WIN_TYPE_MAIN).getCount());
        assertEquals(SubtitleUIHelper.MAIN_INDEX_ADVANCED_SETTING, menu.getFunctionIdFromMenu(2));

        // Cleared so that index 0 holds the caption change, whatever init may have reported.
        events.clear();
        // Setting the caption window colour to 4 updates the UI data, clears the film-setting flag
        // and reports the data, whose colour is stored in events as a boxed Integer that compares
        // equal to 4.
        menu.onAdvancedSettingChange(SubtitleUIHelper.ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR, 4);
        assertEquals(4, menu.getUISettingData().miCaptionWinColor);
        assertFalse(menu.getUISettingData().mbIsUseFilmSetting);
        assertEquals(4, events.get(0));
        menu.saveSetting();

        // A second instance reads colour 4 back after its own init, both in its UI data and
        // through getAdvancedSettingChange, so what saveSetting stores outlives the Menu that
        // wrote it.
        Menu again = new Menu();
        again.init();
        assertEquals(4, again.getUISettingData().miCaptionWinColor);
        assertEquals(4, again.getAdvancedSettingChange(SubtitleUIHelper.ADVANCED_GROUP_INDEX_CAPTION_WIN_COLOR));
    }

    @Test
    public void subtitleListReportsTheChosenFileOnOk() {
        // Two subtitle names with the first selected; main option 0 opens the subtitle chooser.
        setting.mSubtitleNameList = new String[] {"a.srt", "b.srt"};
        setting.mSubtitleSelectedIndex = 0;
        new Menu().onMainOptionClick(0);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = findList(dialog.getWindow().getDecorView());
        // The list holds one row more than there are names, and clicking row 2 is reported as file
        // 1, so each row sits one place after its file index.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Queued main-looper work runs before the comparison, so a report posted after the OK
        // click is counted too.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("[file 1]", events.toString());
    }

    @Test
    public void encodingListPreviewsTheTextInEachCharsetAndReportsThePick() throws Exception {
        // One SRT cue whose text is two CJK characters, stored as Big5 bytes while the setting
        // names UTF-8, so only the Big5 preview decodes back to the original text.
        String text = "1\n00:00:01,000 --> 00:00:02,000\n\u4f60\u597d\n\n";
        setting.mSubtitleFilePath = "/sdcard/Movies/clip.srt";
        setting.mSubtitleByteArray = text.getBytes(Charset.forName("Big5"));
        setting.mSubtitleCharSet = "UTF-8";
        new Menu().onMainOptionClick(1);
        // The condition skips a ProgressDialog, so the test goes on only once the latest dialog is
        // the encoding list itself.
        SubtitleParseTest.waitForTasks(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = findList(dialog.getWindow().getDecorView());
        int big5 = -1;
        boolean celtic = false;
        // Each row's primary text names a charset and its secondary text holds the cue decoded in
        // that charset; the loop records the Big5 row, checks its preview and notes whether
        // ISO-8859-14 is offered.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            HtcListItem2LineText row = (HtcListItem2LineText) list.getAdapter().getView(i, null, list)
                    .findViewById(com.htc.videowidget.res.R.id.subtitle_name);
            String name = row.getPrimaryText();
            celtic |= name.contains("ISO-8859-14");
            if (name.contains("(Big5)")) {
                big5 = i;
                assertEquals("\u4f60\u597d", row.getSecondaryTextView().getText().toString());
            }
        }
        assertTrue(celtic);
        // The Big5 row is reported as soon as it is clicked, with no OK press as the subtitle list
        // needs.
        list.performItemClick(null, big5, big5);
        assertEquals("[charset Big5]", events.toString());
    }

    /**
     * Depth-first, pre-order search for the first ListView under a view, the view itself included;
     * a view that is neither a list nor a group ends its branch, and null comes back when the tree
     * holds no list.
     */
    public static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
