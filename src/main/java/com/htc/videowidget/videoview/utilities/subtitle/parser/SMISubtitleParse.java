package com.htc.videowidget.videoview.utilities.subtitle.parser;

import com.htc.videowidget.videoview.utilities.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.regex.Pattern;

/**
 * Parses SAMI subtitle text line by line into SubtitleData cues, with start and end times taken
 * from SYNC Start values, and reads the language class names declared in the style block.
 */
public class SMISubtitleParse {

	private static final String TAG = SMISubtitleParse.class.getSimpleName();

	// start tag of SAMI
	final private static int TAG_START_SAMI = 0;
	// end tag of SAMI
	final private static int TAG_END_SAMI = 1;
	// start tag of Head
	final private static int TAG_START_HEAD = 2;
	// end tag of Head
	final private static int TAG_END_HEAD = 3;
	// start tag of Title
	final private static int TAG_START_TITLE = 4;
	// end tag of Title
	final private static int TAG_END_TITLE = 5;
	// start tag of Style
	final private static int TAG_START_STYLE = 6;
	// end tag of Style
	final private static int TAG_END_STYLE = 7;
	// start tag of Body
	final private static int TAG_START_BODY = 8;
	// end tag of Body
	final private static int TAG_END_BODY = 9;

	// No Match Tag Exception
	private final static String NO_MATCH_TAG = "no match tag";

	// Exception of Open File
	private final static String FAIL_OPEN_FILE = "Can't open file";

	// all tags must be match tag count when SMI file is right format
	final private static int ALL_TAG_CHECKING_COUNT = 9;

	private String mAllSubtitle;
	private LinkedList<String> mAllSubtitleList;

	// the container of all subtitle... <start pos> <end pos> <subtitle text>
	private LinkedList<SubtitleData> mSubtitleList;

	// the container of all language
	private LinkedList<String> mLangList;

	// the languages index
	private int mLangIndex = 0;

	// the subtitle path
	private String mSubtitlePath = "";

	private BitSet mFormatChecking;

	private Pattern mPStartStyle = Pattern.compile("<(style)\\s+(type)=.*>.*");
	private Pattern mPEndStyle = Pattern.compile("</style>");

	/**
	 * Throws if sequenceStr is null. filePath is used only for logging.
	 */
	public SMISubtitleParse(String filePath, String sequenceStr) throws Exception {

		mSubtitlePath = filePath;
		mAllSubtitle = sequenceStr;
		startDocument();
		mSubtitleList = new LinkedList<SubtitleData>();
		mFormatChecking = new BitSet();
		mLangList = new LinkedList<String>();
		for (int i = 0; i < ALL_TAG_CHECKING_COUNT; ++i)
			mFormatChecking.set(i, false);
	}

	/**
	 * Reads the whole file. If opening fails, the error is printed and the lists stay null, so the
	 * getters return their defaults.
	 */
	public SMISubtitleParse(String filePath) {

		LOG.I(TAG, "[SMISubtitleParse 1] filePath = " + filePath);
		File file = new File(filePath);
		long fileLength = file.length();

		try {
			InputStream input = new FileInputStream(file);
			String string = getSubtitleFile(input, fileLength);
			mSubtitlePath = filePath;
			mAllSubtitle = string;
			startDocument();
			mSubtitleList = new LinkedList<SubtitleData>();
			mFormatChecking = new BitSet();
			mLangList = new LinkedList<String>();
			for (int i = 0; i < ALL_TAG_CHECKING_COUNT; ++i)
				mFormatChecking.set(i, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records which structural tags were seen. Most must match the whole string ignoring case, so
	 * a tag with attributes such as "<body id=x>" is not recorded. The style tags match by
	 * pattern.
	 */
	private void SMIFormatChecking(String str) {

		if (str.equalsIgnoreCase("<sami>")) {
			LOG.D(TAG, "TAG_START_SAMI");
			mFormatChecking.set(TAG_START_SAMI, true);
		} else if (str.equalsIgnoreCase("</sami>")) {
			LOG.D(TAG, "TAG_END_SAMI");
			mFormatChecking.set(TAG_END_SAMI, true);
		} else if (str.equalsIgnoreCase("<head>")) {
			LOG.D(TAG, "TAG_START_HEAD");
			mFormatChecking.set(TAG_START_HEAD, true);
		} else if (str.equalsIgnoreCase("</head>")) {
			LOG.D(TAG, "TAG_END_HEAD");
			mFormatChecking.set(TAG_END_HEAD, true);
		} else if (str.equalsIgnoreCase("<title>")) {
			LOG.D(TAG, "TAG_START_TITLE");
			mFormatChecking.set(TAG_START_TITLE, true);
		} else if (str.equalsIgnoreCase("</title>")) {
			LOG.D(TAG, "TAG_END_TITLE");
			mFormatChecking.set(TAG_END_TITLE, true);
		} else if (mPStartStyle.matcher(str.toLowerCase()).find()) {
			LOG.D(TAG, "TAG_START_STYLE");
			mFormatChecking.set(TAG_START_STYLE, true);
		} else if (mPEndStyle.matcher(str.toLowerCase()).find()) {
			LOG.D(TAG, "TAG_END_STYLE");
			mFormatChecking.set(TAG_END_STYLE, true);
		} else if (str.equalsIgnoreCase("<body>")) {
			LOG.D(TAG, "TAG_START_BODY");
			mFormatChecking.set(TAG_START_BODY, true);
		} else if (str.equalsIgnoreCase("</body>")) {
			LOG.D(TAG, "TAG_END_BODY");
			mFormatChecking.set(TAG_END_BODY, true);
		}
	}

	/**
	 * Fills a buffer sized to the file in chunks of at most 512 KB and decodes it with the
	 * platform default charset. An empty file gives "".
	 */
	private String getSubtitleFile(InputStream input, long length) {

		int interval = 1024 * 512;
		byte[] buffer = new byte[(int) length];
		int offset = 0;
		int numRead = 0;

		try {
			while (offset < buffer.length && (numRead = input.read(buffer, offset, Math.min(buffer.length - offset, interval))) >= 0) {
				offset += numRead;
			}
			if (offset < buffer.length) {
				// an incomplete read is only logged; the data read so far is still used
				try {
					throw new IOException("Could not completely read file ");
				} catch (IOException e) {
					if (LOG.isDebug())
						LOG.W(TAG, "[getSubtitleFile]" + e.toString());
				}
			}
			input.close();
			if (buffer != null && buffer.length != 0) {
				String result = new String(buffer);
				result.trim();
				return result;
			}
		} catch (Exception e) {
			if (LOG.isDebug())
				LOG.W(TAG, "[getSubtitleFile]" + e.toString());
		}
		return "";
	}

	private String readSubtitleLine() {

		String result = null;
		int atIndex = mAllSubtitle.indexOf('\r');

		if (atIndex == -1) {
			atIndex = mAllSubtitle.indexOf('\n');
			if (atIndex == -1) {
				result = mAllSubtitle.substring(0, mAllSubtitle.length());
				mAllSubtitle = "";
			} else {
				result = mAllSubtitle.substring(0, atIndex);
				mAllSubtitle = mAllSubtitle.substring(atIndex + 1, mAllSubtitle.length());
			}
		} else {
			result = mAllSubtitle.substring(0, atIndex);
			// Skips two characters because a '\r' is taken as the start of a CRLF pair. '\r' is
			// searched for first, so in CRLF text each line ends at the '\r'.
			mAllSubtitle = mAllSubtitle.substring(atIndex + 2, mAllSubtitle.length());
		}
		// end of file
		if (result.length() <= 0 && mAllSubtitle.length() <= 0) {
			result = null;
		}

		return result;
	}

	/**
	 * Only checks that text is present. Null throws.
	 */
	private void startDocument() throws Exception {

		if (mAllSubtitle != null) {
			if (LOG.isDebug())
				LOG.I(TAG, "[startDocument] Open file = " + mSubtitlePath);
		} else {
			LOG.W(TAG, "[startDocument] " + FAIL_OPEN_FILE);
			throw new Exception(FAIL_OPEN_FILE);
		}
	}

	/**
	 * get End Pos
	 * 
	 * @param iIndex
	 * @return return end position
	 */
	protected int getEndPos(int iIndex) {

		// An index at or past the end returns 0. A negative index still passes this test and
		// LinkedList.get throws.
		if ((mSubtitleList != null) && (mSubtitleList.size() > iIndex)) {
			return (mSubtitleList.get(iIndex)).getEndTimePos();
		}
		LOG.D(TAG, "End of subtitle");
		return 0;
	}

	/**
	 * get loaded subtitle language list
	 * 
	 * @return return language class list
	 */
	public LinkedList<String> getLangClasses() {
		return mLangList;
	}

	/**
	 * get Start Pos
	 * 
	 * @param iIndex
	 * @return return start position
	 */
	protected int getStrPos(int iIndex) {
		if ((mSubtitleList != null) && (mSubtitleList.size() > iIndex)) {
			return (mSubtitleList.get(iIndex)).getStartTimePos();
		}
		LOG.D(TAG, "End of subtitle");
		return 0;
	}

	protected LinkedList<SubtitleData> getSubtitleList() {
		return mSubtitleList;
	}

	/**
	 * get loaded subtitle list size
	 * 
	 * @return return subtitle list size
	 */
	protected int getSubtitleSize() {
		if (mSubtitleList != null) {
			return mSubtitleList.size();
		}
		return 0;
	}

	/**
	 * get subtitle text
	 * 
	 * @param iIndex
	 * @return return string of subtitle text
	 */
	protected String getSubtitleText(int iIndex) {
		if ((mSubtitleList != null) && (mSubtitleList.size() > iIndex)) {
			return (mSubtitleList.get(iIndex)).getsubtitleText();
		}
		LOG.D(TAG, "End of subtitle");
		// Past the end this returns a fixed text, not null.
		return "The end of subtitle";
	}

	/**
	 * release loaded subtitle data
	 * 
	 * @return void
	 */
	protected void releaseSubtitle() {
		if (mSubtitleList != null) {
			mSubtitleList.clear();
			mSubtitleList = null;
		}
		if (mLangList != null) {
			mLangList.clear();
			mLangList = null;
		}
		if (mFormatChecking != null) {
			mFormatChecking.clear();
			mFormatChecking = null;
		}
		if (mAllSubtitleList != null) {
			mAllSubtitleList.clear();
			mAllSubtitleList = null;
		}
	}

	/**
	 * set search which language index
	 * 
	 * @param iIndex
	 * @return void
	 */
	protected void setLangClass(int iIndex) {
		mLangIndex = iIndex;
	}

	/**
	 * needTags returns as soon as the style block closes. isChecking stops after the first cue,
	 * and a third line without tags aborts parsing.
	 */
	public void startElement(boolean needTags, boolean isChecking) throws Exception {

		LOG.I(TAG, "[startElement] start");
		String line = null;
		// number of lines read
		int indexCounter = 0;
		// the subtitle text of this subtitle element
		String subtitle = "";
		try {

			int subtitleByteCount = 0;
			// used to check language from <p class = language>
			boolean langClassFound = false;
			boolean endOfStyle = false;
			boolean lineFirst = true;
			boolean inSubtitle = false;
			boolean isTextValid = false;
			boolean isTrash = true;

			// note that java uses Unicode internally
			StringBuilder stringBuilder = new StringBuilder(100);
			SubtitleData subtitleData = new SubtitleData();
			// length of the whole subtitle text
			int subtitleFileEnd = mAllSubtitle.length();
			Pattern pComment = Pattern.compile("(\\s*)<!--.*");
			Pattern pEndComment = Pattern.compile("-->");
			Pattern pNewSubtitle = Pattern
					.compile("(\\s*)<[sS][yY][nN][cC](\\s+)[sS][tT][aA][rR][tT](\\s*)=(\\s*)(\\d+)(\\s*)>" + ".*");
			Pattern pStartEndTag = Pattern.compile("<(/)*[a-zA-Z]+.*");
			Pattern pOnlyLangClassTag = Pattern.compile("(\\s*)<(\\s*)[P](\\s*)[C][L][A][S][S](\\s*)=(\\s*).*>.*");
			Pattern pLocateStartTag = Pattern.compile("(\\s*)<.*");
			Pattern pLocateEndTag = Pattern.compile("</[a-zA-Z]+.*>");

			Pattern pLangClass = null;
			Pattern pCurLang = Pattern.compile("(\\s*)<(\\s*)[P](\\s*)>.*");
			int errorCount = 0;

			while ((line = readSubtitleLine()) != null) {
				line.trim();
				// The length is fixed before the loop, so input with no line break, where one line
				// is the whole text, ends parsing at once.
				if (line.length() >= subtitleFileEnd) {
					break;
				}
				// A line with no '<' is skipped. In checking mode the third such line throws,
				// which the catch below only logs.
				if (!pLocateStartTag.matcher(line).find() && !pLocateEndTag.matcher(line).find()) {
					// when checking, the third line without any tag ends the
					// parsing with an exception
					if (isChecking) {
						if (++errorCount == 3) {
							throw new Exception("error three times");
						}
					}

					// these lines are inserted before the tag
					indexCounter++;
					continue;
				}
				// new subtitle start
				if (pNewSubtitle.matcher(line.toUpperCase()).find()) {
					// lineFirst makes the first pass reuse the SYNC line already read instead of
					// reading a new one. It is reset after the loop so the next block does the
					// same.
					while (lineFirst || (line = readSubtitleLine()) != null) {
						indexCounter++;
						// In checking mode this stops collecting once the accumulated text passes
						// 100 characters, keeping what was gathered so far.
						if (isChecking && (subtitle.length() > 100)) {
							subtitleData.setSubtitleText(subtitle.toString());
							if (mSubtitleList != null) {
								mSubtitleList.add(subtitleData);
							}
							LOG.D(TAG, "[startElement] first subtitle longer than 50");
							break;
						}
						// new subtitle start
						if (pNewSubtitle.matcher(line.toUpperCase()).find()) {
							// The previous cue is kept only if it had text or was not marked as
							// trash. Its end time is this SYNC's start: Start=1000 followed by
							// Start=2500 gives the first cue 1000 to 2500.
							if (!isTrash || isTextValid) {
								subtitle = styleFormat(stringBuilder.toString());
								if (subtitle != null && subtitle.endsWith("\n")) {
									subtitle = subtitle.substring(0, subtitle.length() - 1);
								}

								if (subtitleData != null) {
									subtitleData.setSubtitleText(subtitle);
								}
								if (false) {
									LOG.D(TAG, "[startElement] subtitle = " + subtitle);
								}

								isTrash = true;
								isTextValid = false;

								if (mSubtitleList != null) {
									// The time is the text between the first '=' and the first
									// '>', so "<SYNC Start=2500><P>" gives 2500. Text that is not
									// a number throws, which ends parsing.
									final int startTag = 1 + line.indexOf("=");
									final int endTag = line.indexOf(">");

									// set the end position of previous subtitle
									// stream
									final int pos = Integer.parseInt(line.substring(startTag, endTag).trim());
									subtitleData.setEndTimePos(pos);
									if (false)
										LOG.D(TAG, "end pos = " + pos);

									mSubtitleList.add(subtitleData);
									// for checking stream is correct SMI file
									// format or not
									if (isChecking) {
										// Checking mode stops after the first complete cue.
										return;
									}
								}
							}

							// new string builder
							stringBuilder.delete(0, stringBuilder.length());

							// new subtitle data element
							subtitleData = new SubtitleData();
							// begin to read subtitle into buffer
							final int startTag = 1 + line.indexOf("=");
							final int endTag = line.indexOf(">");
							// get start position
							final int pos = Integer.parseInt(line.substring(startTag, endTag).trim());

							if (false)
								LOG.D(TAG, "start pos = " + pos);
							subtitleData.setStartTimePos(pos);
							// If a <P tag follows on the SYNC line, the line keeps that tag for
							// the language test below. Otherwise only the text after the SYNC tag
							// remains.
							int posOfP = line.toLowerCase().indexOf("<p");
							// only subtitle are on this line
							if (posOfP > 0) {
								line = line.substring(posOfP, line.length());
								line.trim();
							} else {
								if ((1 + line.indexOf(">")) > line.length()) {
									line = "";
								} else {
									line = line.substring((1 + line.indexOf(">")), line.length());
								}
								line.trim();
							}

							inSubtitle = true;
						}

						// the line with specific language
						if (inSubtitle
								&& ((langClassFound && pLangClass != null && pLangClass.matcher(line.toUpperCase()).find()) || pCurLang
										.matcher(line.toUpperCase()).find())) {
							if (false)
								LOG.D(TAG, "[startElement] <P Class=" + mLangList.get(mLangIndex) + ">");

							int tmpLineEnd = line.indexOf(">");
							// When the tag ends the line, the text comes on the following lines.
							if (tmpLineEnd == (line.length() - 1)) {
								// the text follows on the next lines
								isTrash = false;
							} else {
								/*
								 * read content on this line using string buffer
								 * instead of concat acquire subtitle data
								 */
									final int startTag = 1 + line.indexOf(">");
									final int endTag = line.length();

									stringBuilder.append(line.substring(startTag, endTag).trim());

									// A cue holding only &nbsp; is marked as trash, so it is not
									// stored.
									if (stringBuilder.toString().equalsIgnoreCase("&nbsp;")) {
										stringBuilder.delete(0, (subtitle.length()));
										LOG.D(TAG, "[startElement] discard this subtitleData because &nbsp;");
										isTrash = true;
										isTextValid = false;
									} else {
										// append new line
										stringBuilder.append("\n");
										isTextValid = true;
										isTrash = false;
									}

							}

							inSubtitle = false;
						}
						// if the language of the line didn't match the expected
						// value
						else if (pOnlyLangClassTag.matcher(line.toUpperCase()).find()) {
							LOG.D(TAG, "[startElement] <P Class= not match>");
							// prevent the case of previous is valid subtitle
							// but this
							// subtitle will be trash
							isTrash = true;
						}
						// It is not the start of a new subtitle info, only the
						// end or
						// the remaining content of the text
						else {
							if (!isTrash) {
								if (false) {
									LOG.D(TAG, "[startElement] the rest of the sentences = " + line);
								}
								if (line.equalsIgnoreCase("&nbsp;")) {
									stringBuilder.delete(0, (subtitle.length()));
									LOG.D(TAG, "[startElement] discard this subtitleData because &nbsp;");
									isTrash = true;
									isTextValid = false;
								} else {
									stringBuilder.append(line + "\n");
									isTextValid = true;
								}
							} else {
								/*
								 * judge subtitle data whether is last subtitle
								 */
								if (line.equalsIgnoreCase("</body>")) {
									if (isTextValid || !isTrash) {
										if (inSubtitle) {
											subtitle = styleFormat(stringBuilder.toString());
										} else {
											subtitle = styleFormat(stringBuilder.toString());
										}

										if (subtitle != null && subtitle.endsWith("\n")) {
											subtitle = subtitle.substring(0, subtitle.length() - 1);
										}

										if (subtitleData != null) {
											subtitleData.setSubtitleText(subtitle);
										}
										if (false) {
											LOG.D(TAG, "[startElement] subtitle = " + stringBuilder);
										}

										isTrash = true;
										isTextValid = false;

										if (subtitleData.getStartTimePos() > subtitleData.getEndTimePos()) {
											subtitleData.setEndTimePos(subtitleData.getStartTimePos() + 5000);
										}
										if (mSubtitleList != null) {
											mSubtitleList.add(subtitleData);
										}
										// for checking stream is correct SMI
										// file format
										// or not
										if (isChecking) {
											return;
										}
									}
									stringBuilder.delete(0, subtitle.length());
									SMIFormatChecking(line);
									break;
								} else if (inSubtitle) {
									/*
									 * there is no valid language for subtitle
									 * to be inputted into stringbuilder
									 */
									if (stringBuilder.toString().equalsIgnoreCase("&nbsp;")) {
										stringBuilder.delete(0, subtitle.length());
										LOG.D(TAG, "[startElement] discard this subtitleData because &nbsp;");
									} else {
										stringBuilder.append(line + "\n");
									}
									isTrash = false;
									isTextValid = true;
									if (false) {
										LOG.D(TAG, "[startElement] no language case, text = " + stringBuilder);
									}

								}
							}
						}
						lineFirst = false;
					}
					lineFirst = true;
					continue;
				} else if (pStartEndTag.matcher(line).find() && (line.indexOf(">") != -1)) {
					// Start_End_Tag

					int tmpLineEnd = line.indexOf(">");
					// If the first '>' is the last character, the whole line is checked as one
					// tag. Otherwise each <...> is split off in turn: "<SAMI><HEAD>" is checked as
					// "<SAMI>" and then "<HEAD>".
					if (tmpLineEnd == (line.length() - 1)) {
						subtitle = line;
						SMIFormatChecking(subtitle);
					} else {
						while ((line.indexOf("<") != -1) && (line.indexOf(">") != -1)) {
							final int startTag = line.indexOf("<");
							final int endTag = 1 + line.indexOf(">");
							subtitle = line.substring(startTag, endTag);
							SMIFormatChecking(subtitle);
							final int startTag2 = 1 + line.indexOf(">");
							final int endTag2 = line.length();
							line = line.substring(startTag2, endTag2);
							line.trim();
						}
					}
				}

				// start of comment without end tag or style start without end
				// tag
				if (pComment.matcher(line).find() || (mFormatChecking.get(TAG_START_STYLE) && !mFormatChecking.get(TAG_END_STYLE))) {
					// get language type
					LOG.D(TAG, "[startElement] start comment");
					while (lineFirst || (line = readSubtitleLine()) != null) {
						indexCounter++;
						line = line.trim();
						if (mFormatChecking.get(TAG_START_STYLE) && !mFormatChecking.get(TAG_END_STYLE)) {
							// if the line starts with a dot, then it is a
							// language
							// descriptor line
							if (line.startsWith(".")) {
								// Language names are the text between the leading '.' and '{':
								// ".KRCC { ... }" gives "KRCC". A line without '{' throws and ends
								// parsing.
								final int startTag = line.indexOf(".") + 1;
								final int endTag = line.indexOf("{");
								final String langItem = line.substring(startTag, endTag).trim();
								mLangList.add(subtitleByteCount++, langItem);
								if (false)
									LOG.D(TAG, "[startElement] LANG TAG = " + mLangList.get(subtitleByteCount - 1));
							}
						}

						// check for end of comment tag
						if (pEndComment.matcher(line).find()) {
							LOG.D(TAG, "[startElement] end comment");
							// end comment tag found; break
							endOfStyle = true;
							SMIFormatChecking(line);

							// style tag might not have been closed
							if (mFormatChecking.get(TAG_START_STYLE) && !mFormatChecking.get(TAG_END_STYLE)) {
								LOG.D(TAG, "[startElement] style not end");
								lineFirst = false;
								continue;
							} else if (needTags && mFormatChecking.get(TAG_START_STYLE) && mFormatChecking.get(TAG_END_STYLE)) {
								LOG.D(TAG, "[startElement] language searching finish");
								return;
							}
							break;
						} else if (!pEndComment.matcher(line).find()) {
							if (mPEndStyle.matcher(line.toLowerCase()).find()) {
								// check for end of style tag
								LOG.D(TAG, "[startElement] end style");
								SMIFormatChecking(line);
								if (mFormatChecking.get(TAG_START_STYLE) && !mFormatChecking.get(TAG_END_STYLE)) {
									LOG.D(TAG, "[startElement] style not end");
									lineFirst = false;
									continue;
								} else if (needTags && mFormatChecking.get(TAG_START_STYLE) && mFormatChecking.get(TAG_END_STYLE)) {
									LOG.D(TAG, "[startElement] language searching finish");
									return;
								}
								break;
							}
						}
						lineFirst = false;
					}
					lineFirst = true;
					if (mLangList.size() > 0) {
						// Built from the name at mLangIndex, so setLangClass must be called before
						// parsing with an index below the number of names, or this throws.
						pLangClass = Pattern.compile("(\\s*)<(\\s*)[P](\\s*)[C][L][A][S][S](\\s*)=(\\s*)"+mLangList.get(mLangIndex).toUpperCase()+".*>.*");
						langClassFound = true;
					} else {
						langClassFound = false;
					}
					// A comment or style block whose "-->" never appears aborts parsing.
					if (!endOfStyle) {
						LOG.W(TAG, "[startElement] comment tag not end");
						throw new Exception(NO_MATCH_TAG);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			LOG.E(TAG, "[startElement] error = " + e.toString());
		}
		LOG.I(TAG, "[startElement] End");
		LOG.D(TAG, "[startElement] All Tag Match");
	}

	/**
	 * Replacements are literal and case-sensitive, so "<BR>" stays. "A<br>B" becomes "A\nB".
	 */
	protected String styleFormat(String tagContent) {

		String str = tagContent;
		if (str.indexOf("&nbsp;") >= 0) {
			str = str.replaceAll("&nbsp;", "");
		}
		if (str.indexOf("<br>") >= 0) {
			str = str.replaceAll("<br>", "\n");
		}
		if (str.indexOf("<i>") >= 0) {
			str = str.replaceAll("<i>", "");
		}
		if (str.indexOf("</i>") >= 0) {
			str = str.replaceAll("</i>", "");
		}
		if (str.indexOf("<b>") >= 0) {
			str = str.replaceAll("<b>", "");
		}
		if (str.indexOf("</b>") >= 0) {
			str = str.replaceAll("</b>", "");
		}
		return str;
	}
}
