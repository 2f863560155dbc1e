/*
 * Declares what a subtitle engine offers its driver. It selects and switches tracks and languages,
 * and starts, stops, dismisses and releases rendering. It reports the loaded subtitle's path,
 * charset and raw bytes with their int type. It also takes video-size and surface-scale updates.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser;

import com.htc.videowidget.videoview.utilities.subtitle.ISubtitleOperator;

/**
 * One subtitle parser and renderer (SubtitleParse, GHandlerParser, GSubtitleParse), as
 * GSubtitleOperator drives it.
 */
public interface ISubtitleParse {

    /**
     * changeSubtitle takes an index, a flag and a string value, while changeSubtitleInternal takes
     * a separate track index; both carry the operator's SubtitleType.
     */
    void changeSubtitle(int index, boolean flag, String value, ISubtitleOperator.SubtitleType type);

    void changeSubtitleInternal(int index, int trackIndex, ISubtitleOperator.SubtitleType type);

    void dismissSubtitle();

    String[] getLanguageList();

    int getPlayedSubtitleIndex();

    byte[] getSubtitleByteArray();

    int getSubtitleByteArrayType();

    String getSubtitleCharset();

    String getSubtitlePath();

    boolean isNeedCharacterEncoding();

    void notifySurfaceScaleChange(float scale, int x, int y);

    void notifyVideoSizeChange(int width, int height);

    void releaseSubtitle();

    void setDefaultDisplayMode(boolean displayMode);

    void startRenderSubtitle();

    void stopRenderSubtitle();

    void switchLanguage(String language);
}
