/*
 * Declares the operations the player calls on its subtitle component. It finds or parses subtitles
 * from a file descriptor, a URI or a path, and picks among them by index or by language. It also
 * starts, stops or releases rendering as the video's size and scale change.
 */
package com.htc.videowidget.videoview.utilities.subtitle;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.util.LinkedList;

/**
 * The player's subtitle front end (GSubtitleOperator): finds and parses a clip's subtitles,
 * switches among them and drives their rendering.
 */
public interface ISubtitleOperator {

    /**
     * The subtitle format that subtitleFindInternal is told to look for, with NONE alongside the
     * four formats.
     */
    enum SubtitleType {
        NONE, SRT, SMI, SMPTE, WEBVTT
    }

    void changeSubtitle(int subtitleIndex, boolean showTips);

    void dismissSubtitle();

    void enableSubtitle(boolean enable);

    boolean getDefaultDisplayMode();

    void setDefaultDisplayMode(boolean display);

    String[] getLanguageList();

    int getPlayedSubtitleIndex();

    byte[] getSubtitleByteArray();

    int getSubtitleByteArrayType();

    String getSubtitleCharset();

    LinkedList<String> getSubtitleList();

    String getSubtitlePath();

    boolean hasSubtitle();

    boolean isNeedCharacterEncoding();

    void notifySurfaceScaleChange(float scale, int videoWidth, int videoHeight);

    void notifyVideoSizeChange(int videoWidth, int videoHeight);

    void releaseSubtitle();

    void releaseSubtitleList();

    void startRenderSubtitle();

    void stopRenderSubtitle();

    void subtitleFindInternal(SubtitleType subtitleType, String mimeType, int trackIndex);

    void subtitleParse(AssetFileDescriptor assetFileDescriptor);

    void subtitleParse(Uri uri, String videoPath, int videoDuration);

    void subtitleParse(String path, String subFileName);

    void switchLanguage(String language);
}
