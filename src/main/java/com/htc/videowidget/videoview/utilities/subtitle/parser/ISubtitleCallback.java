/*
 * Callback contract with a single method, called once a subtitle parse has finished.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser;

/** Told when a subtitle file has been parsed; the flag says whether subtitles are to be shown. */
public interface ISubtitleCallback {
    void onParseComplete(boolean enableSubtitle);
}
