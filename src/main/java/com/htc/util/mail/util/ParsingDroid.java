/*
 * Scans mail body text one character at a time to find where quoted reply text starts, where the
 * first image link starts, and the start and end of each bare URL outside anchor elements. A
 * Pattern object supplies keyword tokens, and the init methods chain these tokens into
 * KeywordSequenceRepresentation lists. parsingStart wraps each list in fresh
 * KeywordSequenceMatcher state machines and feeds them every character up to the limits set in a
 * ParseRequest. Each matcher lowers ASCII letters and treats space, CR and LF as one whitespace
 * class, so patterns are written in lowercase. Findings come back in a ParseResult, holding -1 or
 * an empty list when nothing is found.
 */
package com.htc.util.mail.util;

import android.util.Log;

import java.util.ArrayList;

public class ParsingDroid {
	private static final String TAG = "ParsingDroid";
	/**
	 * Instance handed out by getInstance; it is created on the first call and returned on every
	 * later call.
	 */
	private static ParsingDroid sParsingDroid = null;
	/**
	 * Built together with the instance. Several sequences refer to its keyword objects at once.
	 * This works because each token carries only a tag and text, while all matching progress lives
	 * in KeywordSequenceMatcher.
	 */
	private Pattern mPattern = new Pattern();
    /**
     * Each list stays null until the first parsingStart call that turns on its search. After that,
     * later calls on this instance reuse it.
     */
    private KeywordSequenceRepresentation[] mUrlLinkSequenceList;
    private KeywordSequenceRepresentation[] mQuotedKeywordSequenceList;
    private KeywordSequenceRepresentation[] mImageLinkSequenceList;
    /**
     * Anchor open and close patterns, built together with mUrlLinkSequenceList. Only the URL
     * search uses them, to skip text inside anchor elements.
     */
    private KeywordSequenceRepresentation mAnchorStart, mAnchorEnd;
    /**
     * parsingOneChar compares input with these so that CR, LF and space all map to EXIT_SIGN.
     */
    private static final int CR = 13; //carriage return \r
    private static final int LF = 10; //line feed \n
	/**
	 * Returns one shared instance and creates it on the first call. The constructor is also
	 * public, so separate instances with their own lazily built lists can exist.
	 */
	public static ParsingDroid getInstance(){
		if(sParsingDroid == null){
			sParsingDroid = new ParsingDroid();
		}
		return sParsingDroid;
	}

	/**
	 * Does no work. mPattern is set by its field initialiser, and the sequence lists are left null
	 * for parsingStart to build.
	 */
	public ParsingDroid() {

    }

	/**
	 * Holds one token object per keyword or wildcard. They are built once in the constructor and
	 * shared by every sequence built from this Pattern.
	 */
	private static class Pattern {
	    public static interface Key {
	    	/**
	    	 * Tags for literal tokens. KeywordSequenceMatcher has no case for them, so a token
	    	 * tagged here is matched character by character, exactly like one tagged 0.
	    	 */
	    	public static interface Basic {
	    		int DASH_LINE= 1100;
	    		int GREATER_SIGN = 1101;
	    		int GREATER_SIGN_HTML = 1112;
	    		int LESS_SIGN_HTML = 1111;
	    		int	SPACE = 1102;
	    		int ORIGINAL = 1103;
	    		int MESSAGE = 1104;
	    		int REPLY = 1108;
	    		int	BLOCK_QUOTE_TAG_START = 1106;
	    		int ATTR_TYPE_CITE = 1107;
	    		int AT_SIGN = 1109;
	    		int COLON = 1110;
	    		int BR_TAG_HTML = 1113;
	    	}
	        /**
	         * Tags for wildcard tokens. parsingOneChar has a case for each, and that case decides
	         * how many input characters the token takes.
	         */
	        public static interface Expression {
	        	final int DASH_LINE_ONE_OR_MORE = 1004;
                final int EXIT_NONE_OR_MORE = 1001;
                final int EXIT_ONE_OR_MORE = 1002;
                final int QUOTATION_ONE = 1008;
                final int QUOTATION_ONE_OR_NONE = 1009;
                final int NUM_OR_NONE = 1010;
                final int NUM = 1011;
                final int ANY_MSG_BUT_EXIT = 1006;
                final int ANY_MSG_BUT_EXIT_ZERO_OR_MORE = 1007;
                final int ANY_MSG_BUT_AT_SIGN_ONE_OR_MORE = 1012;
                final int ANY_MSG_BUT_COLON_ZERO_OR_MORE = 1013;
                final int ANY_MSG_BUT_AND_SIGN_ZERO_OR_MORE = 1014;
                final int FIND_SRC_ATTR_BUT_GREATER_SIGN = 1015;
                /**
                 * No shown sequence uses this as a token tag. parsingOneChar turns each space, CR
                 * or LF it reads, and each such character inside a literal, into this value. That
                 * way one whitespace character of any kind matches another.
                 */
                final int	EXIT_SIGN = 1005;
	        }
	    }
	    public KeywordRepresentation mDashLine, mSpace, mGreaterSign, mGreaterThanSignHtml, mLessThanSignHtml;
	    public KeywordRepresentation mOriginal, mMessage, mReply, mBlockQuoteTagStart, mTypeAttrCite, mAtSign, mColon, mBrTag;
	    //Expression
	    public KeywordRepresentation mDashLineOneOrMore;
	    public KeywordRepresentation mExitNoneOrMore, mExitOneOrMore;
	    public KeywordRepresentation mQuotationtionOne, mQuotationOneOrNone, numOrNone, num;
	    public KeywordRepresentation mAnyMsgButExit, mAnyMsgButExitZeroOrMore, mAnyMsgButAtSignOneOrMore, mAnyMsgButColonZeroOrMore, mAnyMsgButAndSignZeroOrMore;
	    public KeywordRepresentation mFindSrcAttrButGreaterSign;

	    Pattern() {
	        initQuoteFormat();
	    }

	    /**
	     * Literal keywords must be lowercase. The matcher lowers only input letters A to Z and
	     * never the keyword, so an uppercase letter in a keyword could never match.
	     */
	    public void initQuoteFormat() {
	        mDashLine = new KeywordRepresentation(Key.Basic.DASH_LINE, "-");
	        mGreaterSign = new KeywordRepresentation(Key.Basic.GREATER_SIGN, ">");
	        mLessThanSignHtml = new KeywordRepresentation(Key.Basic.LESS_SIGN_HTML, "&lt;");
	        mReply = new KeywordRepresentation(Key.Basic.REPLY, "reply");
	        mOriginal = new KeywordRepresentation(Key.Basic.ORIGINAL, "original");
	        mMessage = new KeywordRepresentation(Key.Basic.MESSAGE, "message");
	        mBlockQuoteTagStart = new KeywordRepresentation(Key.Basic.BLOCK_QUOTE_TAG_START, "<blockquote");
	        mTypeAttrCite = new KeywordRepresentation(Key.Basic.ATTR_TYPE_CITE, "type=\"cite\">");
	        mAtSign = new KeywordRepresentation(Key.Basic.AT_SIGN, "@");
	        mColon = new KeywordRepresentation(Key.Basic.COLON, ":");
	        mSpace = new KeywordRepresentation(Key.Basic.SPACE, " ");
	        mGreaterThanSignHtml = new KeywordRepresentation(Key.Basic.GREATER_SIGN_HTML, "&gt;");
	        mBrTag = new KeywordRepresentation(Key.Basic.BR_TAG_HTML, "<br>");

	        // Wildcards carry a null keyword. Each must keep its own case in parsingOneChar,
	        // because reaching the default branch would call charAt on null.
	        mDashLineOneOrMore = new KeywordRepresentation(Key.Expression.DASH_LINE_ONE_OR_MORE, null);
	        mExitNoneOrMore = new KeywordRepresentation(Key.Expression.EXIT_NONE_OR_MORE, null);
	        mExitOneOrMore = new KeywordRepresentation(Key.Expression.EXIT_ONE_OR_MORE, null);
	        mQuotationtionOne = new KeywordRepresentation(Key.Expression.QUOTATION_ONE, null);
	        mQuotationOneOrNone = new KeywordRepresentation(Key.Expression.QUOTATION_ONE_OR_NONE, null);
	        numOrNone = new KeywordRepresentation(Key.Expression.NUM_OR_NONE, null);
	        num = new KeywordRepresentation(Key.Expression.NUM, null);
	        mAnyMsgButExit = new KeywordRepresentation(Key.Expression.ANY_MSG_BUT_EXIT, null);
	        mAnyMsgButExitZeroOrMore = new KeywordRepresentation(Key.Expression.ANY_MSG_BUT_EXIT_ZERO_OR_MORE, null);
	        mAnyMsgButAtSignOneOrMore = new KeywordRepresentation(Key.Expression.ANY_MSG_BUT_AT_SIGN_ONE_OR_MORE, null);
	        mAnyMsgButColonZeroOrMore = new KeywordRepresentation(Key.Expression.ANY_MSG_BUT_COLON_ZERO_OR_MORE, null);
	        mAnyMsgButAndSignZeroOrMore = new KeywordRepresentation(Key.Expression.ANY_MSG_BUT_AND_SIGN_ZERO_OR_MORE, null);
	        mFindSrcAttrButGreaterSign = new KeywordRepresentation(Key.Expression.FIND_SRC_ATTR_BUT_GREATER_SIGN, null);
	    }

	}

	private void initUrlLinkSequenceList(Pattern p) {
	    int index = 0;
	    // The length must equal the number of entries stored below. A larger array leaves a null
	    // slot that parsingStart would wrap in a matcher that throws when fed; a smaller one
	    // throws on the extra store.
	    mUrlLinkSequenceList = new KeywordSequenceRepresentation[4];
	    // http://
	    KeywordSequenceRepresentation httpSequence = new KeywordSequenceRepresentation();
	    KeywordRepresentation http = new KeywordRepresentation(0, "http://");
	    httpSequence.assignKeywordList(new KeywordRepresentation[]{http});
	    mUrlLinkSequenceList[index++] = httpSequence;
	    // https://
	    httpSequence = new KeywordSequenceRepresentation();
	    http = new KeywordRepresentation(0, "https://");
	    httpSequence.assignKeywordList(new KeywordRepresentation[]{http});
	    mUrlLinkSequenceList[index++] = httpSequence;
	    // rtsp://
	    httpSequence = new KeywordSequenceRepresentation();
	    http = new KeywordRepresentation(0, "rtsp://");
	    httpSequence.assignKeywordList(new KeywordRepresentation[]{http});
	    mUrlLinkSequenceList[index++] = httpSequence;
	    // www.
	    httpSequence = new KeywordSequenceRepresentation();
	    http = new KeywordRepresentation(0, "www.");
	    httpSequence.assignKeywordList(new KeywordRepresentation[]{http});
	    mUrlLinkSequenceList[index++] = httpSequence;

	    //<[exit]*a[exit]+href
	    mAnchorStart = new KeywordSequenceRepresentation();
	    // Matches "<", optional whitespace, "a", at least one whitespace, then "href". So "<a
	    // href" and "< A\nhref" both complete on the 'f'. "<ahref" fails because the whitespace
	    // after "a" is required.
	    mAnchorStart.assignKeywordList(new KeywordRepresentation(0,"<") ,p.mExitNoneOrMore,
	            new KeywordRepresentation(0, "a"), p.mExitOneOrMore,
	            new KeywordRepresentation(0, "href"));

	    //<[exit]*/[exit]*a[exit]*>
	    mAnchorEnd = new KeywordSequenceRepresentation();
	    // Matches "</a>" with optional whitespace after "<", after "/" and after "a". So "</A>"
	    // and "< / a >" both complete on the '>'.
	    mAnchorEnd.assignKeywordList(new KeywordRepresentation(0,"<") ,p.mExitNoneOrMore,
	                new KeywordRepresentation(0, "/"), p.mExitNoneOrMore,
	                new KeywordRepresentation(0, "a"), p.mExitNoneOrMore,
	                new KeywordRepresentation(0, ">"));

	}

	/**
	 * Builds the fifteen quoted-text markers. parsingStart feeds them in this order on every
	 * character and keeps the start place of the first one to complete. The marker completing at
	 * the earliest character wins. If two complete on the same character, the earlier entry here
	 * wins.
	 */
	private void initQuotedKeywordSequenceList(Pattern p) {
	    int index = 0;
	    KeywordSequenceRepresentation keywordSequence;
	    // The size must equal the number of markers stored below, fifteen now. Adding a marker
	    // means growing this array.
	    mQuotedKeywordSequenceList = new KeywordSequenceRepresentation[15];
	    // -[exit]*reply[exit]+message[exit]*-
	    keywordSequence = new KeywordSequenceRepresentation();
	    // The leading dash run needs at least one dash. The closing dash is a single literal
	    // character, so the match completes on the first trailing dash and any further dashes are
	    // not needed.
	    keywordSequence.assignKeywordList(p.mDashLineOneOrMore, p.mExitNoneOrMore,p.mReply, p.mExitOneOrMore, p.mMessage, p.mExitNoneOrMore, p.mDashLine);
	    mQuotedKeywordSequenceList[index++] = keywordSequence;
	    // -[exit]*original[exit]+message[exit]*-
	    keywordSequence = new KeywordSequenceRepresentation();
	    // For "-----Original Message-----", the five dashes fill the run. The 'o' ends the run
	    // without being consumed and is taken by "original". The space fills the required
	    // whitespace, and the first trailing dash completes the match. quotedTextLocation is the
	    // index of the first leading dash.
	    keywordSequence.assignKeywordList(p.mDashLineOneOrMore, p.mExitNoneOrMore,p.mOriginal, p.mExitOneOrMore, p.mMessage, p.mExitNoneOrMore, p.mDashLine);
	    mQuotedKeywordSequenceList[index++] = keywordSequence;
	    // <div class="gmail_quote">
	    KeywordSequenceRepresentation divStartTag = new KeywordSequenceRepresentation();
	    // A single literal, so it matches only this exact lowercase text. Its one space may be any
	    // one whitespace character in the input.
	    KeywordRepresentation tag = new KeywordRepresentation(0,"<div class=\"gmail_quote\">");
	    divStartTag.assignKeywordList(new KeywordRepresentation[]{tag});
	    mQuotedKeywordSequenceList[index++] = divStartTag;
	    // ________________________________
	    KeywordSequenceRepresentation keyWord7 = new KeywordSequenceRepresentation();
	    // On an empty sequence, assignKeyword gives the same one-element list as assignKeywordList
	    // with one token.
	    keyWord7.assignKeyword(new KeywordRepresentation(0,"________________________________"));
	    mQuotedKeywordSequenceList[index++] = keyWord7;
	    // <hr id="stopspelling">
	    KeywordSequenceRepresentation keyWord8 = new KeywordSequenceRepresentation();
	    keyWord8.assignKeyword(new KeywordRepresentation(0,"<hr id=\"stopspelling\">"));
	    mQuotedKeywordSequenceList[index++] = keyWord8;
	    // <hr id="ecxstopspelling">
	    KeywordSequenceRepresentation keyWord9 = new KeywordSequenceRepresentation();
	    keyWord9.assignKeyword(new KeywordRepresentation(0,"<hr id=\"ecxstopspelling\">"));
	    mQuotedKeywordSequenceList[index++] = keyWord9;
	    // <hr size="1"><b><span style="font-weight:bold">from:
	    KeywordSequenceRepresentation keyWord10 = new KeywordSequenceRepresentation();
	    keyWord10.assignKeyword(new KeywordRepresentation(0,"<hr size=\"1\"><b><span style=\"font-weight:bold\">from:"));
	    mQuotedKeywordSequenceList[index++] = keyWord10;
	    // <blockquote[exit]*[anymsgbutexit]*[exit]*type="cite">
	    KeywordSequenceRepresentation quoteKeyword11 = new KeywordSequenceRepresentation();
	    // The middle wildcard takes a run of non-whitespace, so this entry needs a word and
	    // whitespace between "<blockquote" and "type=". "<blockquote class=x type="cite">"
	    // matches. In "<blockquote type="cite">", the wildcard swallows "type=..." up to the next
	    // whitespace, so this entry does not complete there.
	    quoteKeyword11.assignKeywordList(p.mBlockQuoteTagStart,
	            p.mExitNoneOrMore, p.mAnyMsgButExitZeroOrMore,
	            p.mExitNoneOrMore, p.mTypeAttrCite);
	    mQuotedKeywordSequenceList[index++] = quoteKeyword11;
	    // <br class="apple-interchange-newline">
	    KeywordSequenceRepresentation keyWord12 = new KeywordSequenceRepresentation();
	    keyWord12.assignKeyword(new KeywordRepresentation(0,"<br class=\"apple-interchange-newline\">"));
	    mQuotedKeywordSequenceList[index++] = keyWord12;
	    // <blockquote[exit]+type="cite">
	    KeywordSequenceRepresentation quoteKeyword13 = new KeywordSequenceRepresentation();
	    // Requires at least one whitespace between the tag name and the attribute, with the
	    // attribute literal directly after it. For example, "<blockquote type="cite">" completes
	    // on its '>'.
	    quoteKeyword13.assignKeywordList(p.mBlockQuoteTagStart,
	            p.mExitOneOrMore, p.mTypeAttrCite);
	    mQuotedKeywordSequenceList[index++] = quoteKeyword13;
	    // <span id="olk_src_body_section"
	    KeywordSequenceRepresentation keyWord14 = new KeywordSequenceRepresentation();
	    keyWord14.assignKeyword(new KeywordRepresentation(0, "<span id=\"olk_src_body_section\""));
	    mQuotedKeywordSequenceList[index++] = keyWord14;
	    // <divstyle=[quotation]+border:none;[exit]*border-top:solid#b5c4df1.0pt;[exit]*padding:3.0pt[exit]*[num][anyMsgButExit][anyMsgButExit]+[exit]+[num][anyMsgButExit][anyMsgButExit]+[exit]+[num][anyMsgButExit][anyMsgButExit][quotation][greaterSign]
	    KeywordSequenceRepresentation keyWord15 = new KeywordSequenceRepresentation();
	    // For <div style="border:none;border-top:solid #B5C4DF 1.0pt;padding:3.0pt 0in 0in 0in">,
	    // the space after "3.0pt" fills the optional whitespace. Each "0in" is one number run then
	    // exactly two non-whitespace characters, and whitespace separates the three groups. The
	    // closing quote and '>' finish the match. A unit that is not two characters long, or a
	    // fourth group, fails at the quote slot.
	    keyWord15.assignKeywordList(
	            new KeywordRepresentation(0, "<div style="),
	            p.mQuotationtionOne,
	            new KeywordRepresentation(0, "border:none;"),
	            p.mExitNoneOrMore,
	            new KeywordRepresentation(0, "border-top:solid #b5c4df 1.0pt;"),
	            p.mExitNoneOrMore,
	            new KeywordRepresentation(0, "padding:3.0pt"),
	            p.mExitNoneOrMore, p.num,p.mAnyMsgButExit, p.mAnyMsgButExit, p.mExitOneOrMore, p.num, p.mAnyMsgButExit, p.mAnyMsgButExit, p.mExitOneOrMore,
	            p.num, p.mAnyMsgButExit, p.mAnyMsgButExit, p.mQuotationtionOne, p.mGreaterSign);
	    mQuotedKeywordSequenceList[index++] = keyWord15;
	    // <hr size=[quotation]?[num]?[quotation]?[exit]*width="100%"align=[quotation]?center[quotation]?[exit]*tabindex=[quotation]?[num]?[quotation]?>[exit]*</span></font></div>[exit]*<p class=[quotation]?msonormal[quotation]?>
	    KeywordSequenceRepresentation keyWord16 = new KeywordSequenceRepresentation();
	    // Every quote slot is optional and both number slots may be empty. So <hr size="2"
	    // width="100%" align="center" tabindex="-1"> and <hr size=2 width="100%" align=center
	    // tabindex=-1> both reach the '>'. The text must then continue with optional whitespace,
	    // "</span></font></div>", optional whitespace and <p class=MsoNormal> with or without
	    // quotes. The quotes around 100% sit inside a literal and are required.
	    keyWord16.assignKeywordList(
	            new KeywordRepresentation(0, "<hr size="),
	            p.mQuotationOneOrNone,
	            p.numOrNone,
	            p.mQuotationOneOrNone,
	            p.mExitNoneOrMore,
	            new KeywordRepresentation(0, "width=\"100%\" align="),
	            p.mQuotationOneOrNone,
	            new KeywordRepresentation(0, "center"),
	            p.mQuotationOneOrNone,
	            p.mExitNoneOrMore,
	            new KeywordRepresentation(0, "tabindex="),
	            p.mQuotationOneOrNone,
	            p.numOrNone,
	            p.mQuotationOneOrNone,
	            p.mGreaterSign,
	            p.mExitNoneOrMore,
	            new KeywordRepresentation(0, "</span></font></div>"),
	            p.mExitNoneOrMore,
	            new KeywordRepresentation(0, "<p class="),
	            p.mQuotationOneOrNone,
	            new KeywordRepresentation(0, "msonormal"),
	            p.mQuotationOneOrNone,
	            p.mGreaterSign);
	    mQuotedKeywordSequenceList[index++] = keyWord16;

	    // <hrtabindex=[quotation]?[num]?[quotation]?>
	    KeywordSequenceRepresentation keyWord17 = new KeywordSequenceRepresentation();
	    // A shorter form of the rule above: <hr tabindex="-1"> or <hr tabindex=-1> completes on
	    // the '>'.
	    keyWord17.assignKeywordList(
	            new KeywordRepresentation(0, "<hr tabindex="),
	            p.mQuotationOneOrNone,
	            p.numOrNone,
	            p.mQuotationOneOrNone,
	            p.mGreaterSign);
	    mQuotedKeywordSequenceList[index++] = keyWord17;

	    // &lt;[anymsgbut@]+@[anymsgbut&]*&gt;[anymsgbut:]*:<br>&gt;[space]
	    KeywordSequenceRepresentation keyWord18 = new KeywordSequenceRepresentation();
	    keyWord18.assignKeywordList(
	            p.mLessThanSignHtml,
	            p.mAnyMsgButAtSignOneOrMore,
	            p.mAtSign,
	            p.mAnyMsgButAndSignZeroOrMore,
	            p.mGreaterThanSignHtml,
	            p.mAnyMsgButColonZeroOrMore,
	            p.mColon,
	            p.mBrTag,
	            p.mGreaterThanSignHtml,
	            p.mSpace);
	    mQuotedKeywordSequenceList[index++] = keyWord18;
	}

	private void initImageLinkSequenceList(Pattern p) {
	    // Sized for the one entry stored below.
	    mImageLinkSequenceList = new KeywordSequenceRepresentation[1];
	    int index = 0;
	    KeywordSequenceRepresentation imageFormatSequence = new KeywordSequenceRepresentation();
	    KeywordRepresentation imageTagSequence = new KeywordRepresentation(0, "<img");
	    KeywordRepresentation imageSrcSequence = new KeywordRepresentation(0,"http");
	    imageFormatSequence.assignKeywordList(new KeywordRepresentation[]{imageTagSequence,p.mExitOneOrMore, p.mFindSrcAttrButGreaterSign, p.mQuotationOneOrNone, imageSrcSequence});
	    mImageLinkSequenceList[index] = imageFormatSequence;
	}

	/**
	 * Scans content once from index 0. Each enabled search sees a character only while its index
	 * is at most that search's limit. The loop stops early once no enabled search still needs
	 * input. The quoted and image searches stop at their first match, while the URL search keeps
	 * collecting ranges up to its limit.
	 */
	public ParseResult parsingStart(String content, ParseRequest request) {
		ParseResult result = new ParseResult();
        // Null or empty content, or a null request, yields a result with both locations at -1 and
        // no URL ranges.
        if (content == null || content.length()<=0 || request==null) {
            return result;
        }
        int totalStringLength = 0;
        boolean needParsingQuoted = false;
        boolean needParsingImagelink = false;
        boolean needParsingUrlLink = false;
        KeywordSequenceMatcher[] quotedKeywordSequenceMatchers = null;
        KeywordSequenceMatcher[] imageLinkSequenceMatchers = null;
        KeywordSequenceMatcher[] urlLinkSequenceMatchers = null;
        KeywordSequenceMatcher anchorStartKeywordSequenceMatcher = null;
        KeywordSequenceMatcher anchorEndKeywordSequenceMatcher = null;

        Log.d(TAG, "parsingDroid before parsing");
        //load parsing parameters
        totalStringLength = content.length();
        // A limit of 0 or less, including the default -1, turns a search off. A positive limit is
        // the last index checked, so 100 covers indices 0 to 100.
        needParsingQuoted = (request.quotedTextParseContent>0);
        needParsingImagelink = (request.imagelinkParseContent>0);
        needParsingUrlLink = (request.urlLinkParseContent>0);
        // build matachers
        if (needParsingQuoted) {
            // Sequences are built on first use and cached in the fields, and later calls reuse
            // them.
            if (mQuotedKeywordSequenceList==null) {
                initQuotedKeywordSequenceList(mPattern);
            }
            // Matchers are created fresh on every call, so partial matches never carry over from
            // earlier content.
            quotedKeywordSequenceMatchers = new KeywordSequenceMatcher[mQuotedKeywordSequenceList.length];
            for (int index=0; index< mQuotedKeywordSequenceList.length; index++) {
                quotedKeywordSequenceMatchers[index] = new KeywordSequenceMatcher(mQuotedKeywordSequenceList[index]);
            }
        }
        if (needParsingImagelink) {
            if (mImageLinkSequenceList==null) {
                initImageLinkSequenceList(mPattern);
            }
            imageLinkSequenceMatchers = new KeywordSequenceMatcher[mImageLinkSequenceList.length];
            for (int index=0; index<mImageLinkSequenceList.length; index++) {
                imageLinkSequenceMatchers[index] = new KeywordSequenceMatcher(mImageLinkSequenceList[index]);
            }
        }
        if (needParsingUrlLink) {
            if (mUrlLinkSequenceList==null) {
                initUrlLinkSequenceList(mPattern);
            }
            urlLinkSequenceMatchers = new KeywordSequenceMatcher[mUrlLinkSequenceList.length];
            for (int index=0; index<mUrlLinkSequenceList.length; index++) {
                urlLinkSequenceMatchers[index] = new KeywordSequenceMatcher(mUrlLinkSequenceList[index]);
            }

            // The anchor matchers are built only when the URL search is on, since only that search
            // reads them.
            anchorStartKeywordSequenceMatcher = new KeywordSequenceMatcher(mAnchorStart);
            anchorEndKeywordSequenceMatcher = new KeywordSequenceMatcher(mAnchorEnd);
        }
        //loop through string for parsing
        boolean needToLoop = true;
        char currChar;
        boolean urlParsing = false;
        int openStack = 0;
        boolean imgFormat = false;
        boolean endUrlParsing = false;
        boolean encodedHtml = false;
        int urlLinkStartPlace = -1;
        // needToLoop ends the scan before the end of the string once every enabled search has
        // either finished or passed its limit.
        for (int charPlace=0; needToLoop && charPlace<totalStringLength; charPlace++) {
            currChar = content.charAt(charPlace);
            // Each active search below sets this back to true. If none does, this is the last
            // character processed.
            needToLoop = false;

            //Parsing quoted text
            if (needParsingQuoted &&
                    request.quotedTextParseContent>=charPlace &&
                    result.quotedTextLocation<0) {
                needToLoop = true;
                // Every marker matcher sees the character until one completes. That first marker
                // in list order gives the location, and the matchers after it are not fed this
                // character.
                for (KeywordSequenceMatcher matcher : quotedKeywordSequenceMatchers) {
                    if (matcher.parsingOneChar(currChar, charPlace)) {
                        // The location is where the completing marker began, not the character
                        // that completed it.
                        result.quotedTextLocation = matcher.matchingStartCharPlace;
                        needToLoop = false;
                        break;
                    }
                }
            }

            //Parsing image link string
            if (needParsingImagelink &&
                    request.imagelinkParseContent>=charPlace &&
                    result.imagelinkLocation<0) {
                needToLoop = true;
                for (KeywordSequenceMatcher matcher : imageLinkSequenceMatchers) {
                    if (matcher.parsingOneChar(currChar, charPlace)) {
                        result.imagelinkLocation = matcher.matchingStartCharPlace;
                        // Once the image link is found, the scan continues only if the quoted
                        // search is still running. The quoted block above has already run for this
                        // character, so its state is current. The URL block below can still set
                        // this back to true.
                        needToLoop = (needParsingQuoted && request.quotedTextParseContent>=charPlace && result.quotedTextLocation<0);
                        break;
                    }
                }
            }

            //Parsing url link string
            if (needParsingUrlLink && request.urlLinkParseContent>=charPlace) {
                //the content inside <a href ...> </a> is skipped
                needToLoop = true;
                // Both anchor matchers see every character within the limit, even inside tags,
                // because they run before the tag skipping below. A completed "<a ... href" sets
                // imgFormat, and a completed "</a>" clears it.
                if (anchorStartKeywordSequenceMatcher.parsingOneChar(currChar, charPlace)) {
                    anchorStartKeywordSequenceMatcher.resetMatching();
                    imgFormat = true;
                }
                if (anchorEndKeywordSequenceMatcher.parsingOneChar(currChar, charPlace)) {
                    anchorEndKeywordSequenceMatcher.resetMatching();
                    imgFormat = false;
                }
                // Skipped characters reach neither the prefix matchers nor the end checks. No URL
                // is open at this point, because the '<' that began the anchor already ended it.
                if (imgFormat) {
                    continue;
                }
                //inside an html tag, we do not parse the content in < > until it is closed by '>'
                if (encodedHtml==true && currChar!='>') {
                    continue;
                }
                // The '<' that opens a tag is still fed to the URL logic, where it ends any URL in
                // progress.
                if (currChar=='<') {
                    encodedHtml = true;
                } else if (currChar=='>') {
                    encodedHtml = false;
                }
                if (urlParsing!=true) {
                    for (KeywordSequenceMatcher matcher : urlLinkSequenceMatchers) {
                        if (matcher.parsingOneChar(currChar, charPlace)) {
                            urlLinkStartPlace = matcher.matchingStartCharPlace;
                            urlParsing = true;
                            endUrlParsing = false;
                            openStack = 0;
                            matcher.resetMatching();
                            break;
                        }
                    }
                }
                if (urlParsing) {
                    // "&lt;", "&gt;" and "&#32;" (an encoded space) end the url, as do raw space,
                    // CR, LF and '<'. Each lookahead checks the bound before reading, so a
                    // trailing '&' near the end cannot read past the string.
                    if (currChar=='&'
                            && charPlace+1<content.length()
                            && content.charAt(charPlace+1)=='l'
                            && charPlace+2<content.length()
                            && content.charAt(charPlace+2)=='t'
                            && charPlace+3<content.length()
                            && content.charAt(charPlace+3)==';') {
                        endUrlParsing = true;
                    } else if (currChar=='&'
                            && charPlace+1<content.length()
                            && content.charAt(charPlace+1)=='g'
                            && charPlace+2<content.length()
                            && content.charAt(charPlace+2)=='t'
                            && charPlace+3<content.length()
                            && content.charAt(charPlace+3)==';') {
                        endUrlParsing = true;
                    } else if (currChar=='&'
                                && charPlace+1<content.length()
                                && content.charAt(charPlace+1)=='#'
                                && charPlace+2<content.length()
                                && content.charAt(charPlace+2)=='3'
                                && charPlace+3<content.length()
                                && content.charAt(charPlace+3)=='2'
                                && charPlace+4<content.length()
                                && content.charAt(charPlace+4)==';') {
                        endUrlParsing = true;
                    } else if (currChar == '\n' || currChar == '\r' || currChar == ' '
                                || currChar == '<') {
                        // The terminating character is left out of the range. It is also not fed
                        // to the prefix matchers on this step, since they were skipped while the
                        // URL was open.
                        endUrlParsing = true;
                    } else {
                        if (currChar == '(') {
                            openStack = 1;
                        } else if (currChar == ')') {
                            if (openStack == 0) {
                                endUrlParsing = true;
                            } else {
                                openStack = 0;
                            }
                        } else if (charPlace==content.length()-1) {
                            endUrlParsing = true;
                            charPlace += 1;
                        }
                    }
                    if (endUrlParsing) {
                        urlParsing = false;
                        // Ranges are inclusive at both ends. They are appended in the order the
                        // URLs end, which is also text order.
                        result.urlLinkLocation.add(new IndexPair(urlLinkStartPlace, charPlace-1));
                    }
                }
            }
        }
        Log.d(TAG, "parsingDroid after parsing");

        return result;
	}

    /**
     * One token of a sequence. The tag picks the matcher branch, and keyword holds the literal
     * text for tags with no branch (0 and Basic), or null for wildcards.
     */
    private static class KeywordRepresentation {
        int identificationValue;
        String keyword="";

        KeywordRepresentation(int identifyVal, String word) {
            identificationValue = identifyVal;
            keyword = word;
        }
    }

    /**
     * An ordered token list that a KeywordSequenceMatcher walks from first to last. The same
     * instance may back several matchers because matching only reads it.
     */
    private static class KeywordSequenceRepresentation {
        private KeywordRepresentation[] keywordList;

        /**
         * Appends one token by copying into an array one element longer, so each call costs a full
         * copy.
         */
        void assignKeyword(KeywordRepresentation keyword) {
            if (keywordList==null) {
                keywordList = new KeywordRepresentation[]{keyword};
            } else {
                //increment the array in size and put the keyword inside
                KeywordRepresentation[] cloneList = new KeywordRepresentation[keywordList.length+1];
                System.arraycopy(keywordList, 0, cloneList, 0, keywordList.length);
                cloneList[keywordList.length] = keyword;
                keywordList = cloneList;
            }
        }

        /**
         * On an empty sequence, the given array becomes the list itself, so a caller-built array
         * passed here is shared rather than copied. Otherwise the tokens are appended into a new
         * concatenated array.
         */
        void assignKeywordList(KeywordRepresentation... keywordRes) {
            KeywordRepresentation[] res;
            if (keywordList==null) {
                keywordList = keywordRes;
            } else {
                res = new KeywordRepresentation[keywordList.length+
                                                keywordRes.length];
                System.arraycopy(keywordList, 0, res, 0, keywordList.length);
                System.arraycopy(keywordRes, 0, res, keywordList.length, keywordRes.length);
                keywordList = res;
            }
        }
    }

    private static class KeywordSequenceMatcher {
        private KeywordSequenceRepresentation keywordSequence;
        /**
         * Characters taken so far by the current token. For literals it is the index of the next
         * keyword character to compare; for repeats it is the count taken.
         */
        private int identifyingCharPlaceInCurrentWord = 0;
        private boolean isCurrentCharWorkDone;
        /**
         * identifyingWordPlace is the token being matched. currentIdentifyingWordPlace records
         * which token currentWord was loaded for, so the token is reloaded only when the position
         * moves or a new attempt starts.
         */
        private int identifyingWordPlace=0, currentIdentifyingWordPlace=0;
        private KeywordRepresentation currentWord;

        private static final int MATCHING_NOT_STARTED = 201;
        private static final int MATCHING_CONTINUED = 202;
        private static final int MATCHING_FAILED = 203;
        /**
         * matchingStartCharPlace is the index passed with the first character consumed by the
         * current attempt, and it is what a completed match reports.
         */
        private int matchingStatus = MATCHING_NOT_STARTED, matchingStartCharPlace;
        KeywordSequenceMatcher(KeywordSequenceRepresentation sequence) {
            isCurrentCharWorkDone = false;
            keywordSequence = sequence;
        }

        /**
         * inputChar is the character's index in the text and is used only to record the start
         * place. The loop works on one character until it is consumed or discarded. A token that
         * ends without consuming it, such as a finished repeat or an absent optional, moves on to
         * the next token, and the same character is tried again there.
         */
        public boolean parsingOneChar(char input, int inputChar) {
            isCurrentCharWorkDone = false;
            int ch = input;
            // Uppercase ASCII letters are lowered by adding 32, so 'A' (65) becomes 'a' (97).
            // Other letters keep their case.
            if (ch>=65&&ch<=90) {
                ch = ch+32;
            } else if (ch==LF || ch==CR || ch==32) {
                ch = Pattern.Key.Expression.EXIT_SIGN;
            }
            while (isCurrentCharWorkDone!=true) {
                //different place and restart the matching. (combined with initi status)
                if (currentIdentifyingWordPlace!=identifyingWordPlace || matchingStatus==MATCHING_NOT_STARTED) {
                    currentWord = keywordSequence.keywordList[identifyingWordPlace];
                    currentIdentifyingWordPlace = identifyingWordPlace;
                }
                switch (currentWord.identificationValue) {
                    // One or more characters other than '@', whitespace included. The '@' is not
                    // consumed but hands over to the next token, and an '@' as the first character
                    // fails the attempt.
                    case Pattern.Key.Expression.ANY_MSG_BUT_AT_SIGN_ONE_OR_MORE:
                        if (ch==Pattern.Key.Expression.EXIT_SIGN) {
                            identifyingCharPlaceInCurrentWord++;
                            isCurrentCharWorkDone = true;
                            break;
                        }
                        if (ch == '@') {
                            if (identifyingCharPlaceInCurrentWord==0) {
                                //zero not accepted
                                matchingStatus = MATCHING_FAILED;
                                break;
                            }
                            identifyingWordPlace++;
                            identifyingCharPlaceInCurrentWord = 0;
                            break;
                        }
                        //one or more of any char but '@' are check OK
                        identifyingCharPlaceInCurrentWord++;
                        isCurrentCharWorkDone = true;
                        break;

                    // Zero or more characters other than ':', whitespace included. The ':' is left
                    // for the next token, so a colon right away moves straight on.
                    case Pattern.Key.Expression.ANY_MSG_BUT_COLON_ZERO_OR_MORE:
                        if (ch==Pattern.Key.Expression.EXIT_SIGN) {
                            identifyingCharPlaceInCurrentWord++;
                            isCurrentCharWorkDone = true;
                            break;
                        }
                        if (ch == ':') {
                            identifyingWordPlace++;
                            identifyingCharPlaceInCurrentWord = 0;
                            break;
                        }
                        //zero or more of any char but ':' are check OK
                        identifyingCharPlaceInCurrentWord++;
                        isCurrentCharWorkDone = true;
                        break;

                    // Zero or more characters other than '&', whitespace included. The '&' is left
                    // for the next token, where it starts "&gt;" in the quoted marker that uses
                    // this.
                    case Pattern.Key.Expression.ANY_MSG_BUT_AND_SIGN_ZERO_OR_MORE:
                        if (ch==Pattern.Key.Expression.EXIT_SIGN) {
                            identifyingCharPlaceInCurrentWord++;
                            isCurrentCharWorkDone = true;
                            break;
                        }
                        if (ch == '&') {
                            identifyingWordPlace++;
                            identifyingCharPlaceInCurrentWord = 0;
                            break;
                        }
                        //zero or more of any char but '&' are check OK
                        identifyingCharPlaceInCurrentWord++;
                        isCurrentCharWorkDone = true;
                        break;

                    //checks for the string "src=" before the tag is closed by '>'
                    case Pattern.Key.Expression.FIND_SRC_ATTR_BUT_GREATER_SIGN:
                        // Counts the letters of "src=" in order within the current tag. Any other
                        // character sets the count back to 0, and '>' fails the attempt. The token
                        // consumes every character it sees, including the '=', so "data-src=" also
                        // satisfies it.
                        if (ch == '>') {
                            matchingStatus = MATCHING_FAILED;
                            break;
                        } else if (ch == 's' && identifyingCharPlaceInCurrentWord == 0) {
                            identifyingCharPlaceInCurrentWord++;
                        } else if (ch == 'r' && identifyingCharPlaceInCurrentWord == 1) {
                            identifyingCharPlaceInCurrentWord++;
                        } else if (ch == 'c' && identifyingCharPlaceInCurrentWord == 2) {
                            identifyingCharPlaceInCurrentWord++;
                        } else if (ch == '=' && identifyingCharPlaceInCurrentWord == 3) {
                            identifyingWordPlace++;
                            identifyingCharPlaceInCurrentWord = 0;
                        } else {
                            identifyingCharPlaceInCurrentWord = 0;
                        }
                        isCurrentCharWorkDone = true;
                        break;

                    // Zero or more non-whitespace characters. The first whitespace is not consumed
                    // and passes to the next token.
                    case Pattern.Key.Expression.ANY_MSG_BUT_EXIT_ZERO_OR_MORE:
                        if (ch==Pattern.Key.Expression.EXIT_SIGN) {
                            identifyingWordPlace++;
                            identifyingCharPlaceInCurrentWord = 0;
                            break;
                        }
                        //zero or more of any char but exit sign are check OK
                        identifyingCharPlaceInCurrentWord++;
                        isCurrentCharWorkDone = true;
                        break;

                    // Exactly one non-whitespace character; whitespace fails the attempt.
                    case Pattern.Key.Expression.ANY_MSG_BUT_EXIT:
                        if (ch==Pattern.Key.Expression.EXIT_SIGN) {
                            matchingStatus = MATCHING_FAILED;
                            break;
                        }
                        //any char but exit sign are check OK
                        isCurrentCharWorkDone = true;
                        identifyingWordPlace++;
                        identifyingCharPlaceInCurrentWord = 0;
                        break;

                    // A token tagged EXIT_SIGN takes exactly one whitespace character, and
                    // anything else fails the attempt.
                    case Pattern.Key.Expression.EXIT_SIGN:
                        if (ch==Pattern.Key.Expression.EXIT_SIGN) {
                            isCurrentCharWorkDone = true;
                            identifyingWordPlace++;
                            identifyingCharPlaceInCurrentWord = 0;
                            break;
                        }
                        matchingStatus = MATCHING_FAILED;
                        break;

                    // One or more characters from the digits, '-' and '.' (codes 48 to 57, 45 and
                    // 46), so "3.0" and "-1" both qualify. The first other character passes to the
                    // next token. If none were taken, the attempt fails.
                    case Pattern.Key.Expression.NUM:
                        if ((ch>=48 && ch<=57) || ch==45 || ch==46) {
                            //check input char is num. or '-' or '.'
                            //   bigger than 0 or 0
                            //   smaller than 9 or 9
                            identifyingCharPlaceInCurrentWord++;
                            isCurrentCharWorkDone = true;
                            break;
                        }
                        if (identifyingCharPlaceInCurrentWord==0) {
                            //zero not accepted
                            matchingStatus = MATCHING_FAILED;
                            break;
                        }
                        //one or more time matching are success, and change to the next word check
                        identifyingWordPlace++;
                        identifyingCharPlaceInCurrentWord = 0;
                        break;

                    // Like NUM, but an empty run is accepted, so "tabindex=>" moves straight from
                    // the number slot to the next token.
                    case Pattern.Key.Expression.NUM_OR_NONE:
                        if ((ch>=48 && ch<=57) || ch==45 || ch==46) {
                            //check input char is num. or '-' or '.'
                            //   bigger than 0 or 0
                            //   smaller than 9 or 9
                            identifyingCharPlaceInCurrentWord++;
                            isCurrentCharWorkDone = true;
                            break;
                        }
                        //zero or more time matching are success, and change to the next word check
                        identifyingWordPlace++;
                        identifyingCharPlaceInCurrentWord = 0;
                        break;

                    // Codes 39 and 34 are the single and double quote. One is consumed if present;
                    // otherwise the character passes to the next token.
                    case Pattern.Key.Expression.QUOTATION_ONE_OR_NONE:
                        if (ch==39 || ch==34) {
                            isCurrentCharWorkDone = true;
                            identifyingWordPlace++;
                            identifyingCharPlaceInCurrentWord = 0;
                        } else {
                            identifyingWordPlace++;
                            identifyingCharPlaceInCurrentWord = 0;
                        }
                        break;

                    // Requires one single or double quote; anything else fails the attempt.
                    case Pattern.Key.Expression.QUOTATION_ONE:
                        if (ch==39 || ch==34) {
                            isCurrentCharWorkDone = true;
                            identifyingWordPlace++;
                            identifyingCharPlaceInCurrentWord = 0;
                        } else {
                            matchingStatus = MATCHING_FAILED;
                            break;
                        }
                        break;

                    // One or more whitespace characters; if none are taken, the attempt fails.
                    case Pattern.Key.Expression.EXIT_ONE_OR_MORE:
                        if (ch==Pattern.Key.Expression.EXIT_SIGN) {
                            identifyingCharPlaceInCurrentWord++;
                            isCurrentCharWorkDone = true;
                            break;
                        }
                        if (identifyingCharPlaceInCurrentWord==0) {
                            //zero not accepted
                            matchingStatus = MATCHING_FAILED;
                            break;
                        }
                        //one or more time matching are success, and change to the next word check
                        identifyingWordPlace++;
                        identifyingCharPlaceInCurrentWord = 0;
                        break;

                    // Zero or more whitespace characters; the first other character passes on to
                    // the next token.
                    case Pattern.Key.Expression.EXIT_NONE_OR_MORE:
                        if (ch==Pattern.Key.Expression.EXIT_SIGN) {
                            identifyingCharPlaceInCurrentWord++;
                            isCurrentCharWorkDone = true;
                            break;
                        }
                        //zero or more time matching are success, and change to the next word check
                        identifyingWordPlace ++;
                        identifyingCharPlaceInCurrentWord = 0;
                        break;

                    // One or more '-' characters (code 45); the first non-dash passes to the next
                    // token.
                    case Pattern.Key.Expression.DASH_LINE_ONE_OR_MORE:
                        if (ch==45) {
                            identifyingCharPlaceInCurrentWord++;
                            isCurrentCharWorkDone = true;
                            break;
                        }
                        if (identifyingCharPlaceInCurrentWord==0) {
                            //zero not accepted
                            matchingStatus = MATCHING_FAILED;
                            break;
                        }
                        //one or more time matching are success, and change to the next word check
                        identifyingWordPlace ++;
                        identifyingCharPlaceInCurrentWord = 0;
                        break;

                    default:
                        char specialChar=0;
                        // Compares against the next unmatched character of the literal. Whitespace
                        // in the keyword is mapped the same way as input, so a keyword space
                        // matches a CR or LF too.
                        specialChar = currentWord.keyword.charAt(identifyingCharPlaceInCurrentWord);
                        if (specialChar == '\n' || specialChar == '\r' ||
                                specialChar == ' ') {
                            specialChar = Pattern.Key.Expression.EXIT_SIGN;
                        }
                        if (ch == specialChar) {
                            identifyingCharPlaceInCurrentWord ++;

                            //if this is the final char in this word, we just move to the next word State.
                            if (identifyingCharPlaceInCurrentWord == currentWord.keyword.length()) {
                                // A literal moves to the next token only on its last character, so
                                // the completing character is consumed here.
                                identifyingWordPlace ++;
                                identifyingCharPlaceInCurrentWord = 0;
                            }
                            isCurrentCharWorkDone = true;
                            break;
                        } else {
                            matchingStatus = MATCHING_FAILED;
                            break;
                        }
                }

                //loop check
                if (isCurrentCharWorkDone==true) {
                    // The first consumed character of an attempt fixes the start place reported on
                    // success.
                    if (matchingStatus==MATCHING_NOT_STARTED) {
                        matchingStartCharPlace = inputChar;
                        matchingStatus = MATCHING_CONTINUED;
                    }
                    // Success is checked only after a character is consumed, so a sequence
                    // completes on the character that satisfies its last token.
                    if (identifyingWordPlace==keywordSequence.keywordList.length) {
                        //matching success
                        return true;
                    }
                } else if (matchingStatus==MATCHING_FAILED) {
                    // A failure on the very first token with nothing taken discards the character.
                    // Any later failure clears the attempt, and the loop tries the same character
                    // as the start of a new attempt. That character then either starts it or is
                    // discarded by this branch.
                    if (identifyingWordPlace==0&&identifyingCharPlaceInCurrentWord==0) {
                        isCurrentCharWorkDone = true;
                        matchingStatus=MATCHING_NOT_STARTED;
                    } else {
                        resetMatching();
                    }
                }
            }
            return false;
        }

        /**
         * Returns to the first token with no attempt in progress. parsingStart calls this after
         * each anchor and URL-prefix match so the matcher can find the next occurrence.
         */
        public void resetMatching() {
            identifyingWordPlace = 0;
            matchingStatus = MATCHING_NOT_STARTED;
            identifyingCharPlaceInCurrentWord = 0;
        }
    }

    /**
     * Per-call limits. Each value is the last character index a search may read, and 0 or less
     * (the default -1) leaves that search off.
     */
    public static class ParseRequest {
        private int quotedTextParseContent = -1;
        private int imagelinkParseContent= -1;
        private int urlLinkParseContent= -1;

        public ParseRequest() {
        }

        /**
         * Sets the last index the quoted-text search reads; a value of 0 or less turns it off.
         */
        public void parseQuotedText(int content) {
            quotedTextParseContent = content;
        }

        /**
         * Sets the last index the image-link search reads; a value of 0 or less turns it off.
         */
        public void parseImageLink(int content) {
            imagelinkParseContent = content;
        }

        /**
         * Sets the last index the URL search reads. An open URL is closed at the string end only
         * if that index is reached.
         */
        public void parseUrlLink(int content) {
            Log.d(TAG, "parseUrlLink with " + content + " chars");
            urlLinkParseContent = content;
        }

    }

    /**
     * Locations found by one parsingStart call.
     */
    public static class ParseResult {
        //start place of the first quoted text marker, -1 if none is found
        private int quotedTextLocation;
        //start place of the first image link, -1 if none is found
        private int imagelinkLocation;
        //A list to record start and end place of the url link strings (exclude <a href></a>)
        private ArrayList<IndexPair> urlLinkLocation;

        /**
         * Starts with -1 for both locations and an empty list; these are returned unchanged when
         * nothing matches.
         */
        public ParseResult() {
            quotedTextLocation = -1;
            imagelinkLocation = -1;
            urlLinkLocation = new ArrayList<IndexPair>();
        }

        public int getQuotedTextResult() {
            return quotedTextLocation;
        }

        public int getImageLinkResult() {
            return imagelinkLocation;
        }

        /**
         * Returns the list held by this result, not a copy, so changes made by the caller show
         * through this result.
         */
        public ArrayList<IndexPair> getLinkLocationResult() {
            return urlLinkLocation;
        }
    }

    /**
     * An inclusive index range into the parsed content: the first index is the URL's first
     * character and the second is its last.
     */
    public static class IndexPair {
        private int firstIndex = 0, secondIndex = 0;

        public IndexPair(int i, int j) {
            firstIndex = i; secondIndex = j;
        }

        public int getFirstIndex() {
            return firstIndex;
        }

        public int getSecondIndex() {
            return secondIndex;
        }
    }
}
