package com.htc.videowidget.videoview.utilities.subtitle.parser;

/**
 * define the SubtitleData which contains the information of sub title.
 * 
 */
public class SubtitleData {

	/**
	 * One subtitle cue. Times use the unit of the SYNC Start values. The end stays 0 until the
	 * next SYNC or </body> sets it.
	 */
	private int mStartTimePos = 0; // used to point the start time position of
									// subtitle
	private int mEndTimePos = 0; // used to point the end time position of
									// subtitle
	private String strSubtitle = ""; // the strSubtitle

	/**
	 * Package-private, so cues are created only by the parser in this package.
	 */
	SubtitleData() {
	}

	/**
	 * get End Time Position
	 * 
	 * @return int of EndTimePos.
	 */
	protected int getEndTimePos() {
		return mEndTimePos;
	}

	/**
	 * get Start Time Position
	 * 
	 * @return int of StartTimePos.
	 */
	protected int getStartTimePos() {
		return mStartTimePos;
	}

	/**
	 * get subtitle text
	 * 
	 * @return string of subtitle text.
	 */
	protected String getsubtitleText() {
		return strSubtitle;
	}

	/**
	 * set End Time Position
	 * 
	 * @param endTimePos
	 *            The ending position of subtitle
	 */
	protected void setEndTimePos(int endTimePos) {
		mEndTimePos = endTimePos;
	}

	/**
	 * set Start Time Position
	 * 
	 * @param startTimePos
	 *            The starting position of subtitle
	 */
	protected void setStartTimePos(int startTimePos) {
		mStartTimePos = startTimePos;
	}

	/**
	 * set subtitle text
	 * 
	 * @param _strSubtitle
	 *            The subtitle text.
	 */
	protected void setSubtitleText(String _strSubtitle) {
		strSubtitle = _strSubtitle;
	}
}
