/*
 * Static helpers around the mail content provider, with no mutable state shared between calls.
 * They provide the provider's content URIs and column projections, an HTML-to-plain-text converter
 * that works in one pass over UTF-8 bytes, preview shortening, and lookups in the contacts
 * widget_list table. The remaining helpers format and escape email display names, wrap given URL
 * ranges in anchor tags, and HTML-encode subject text. Each method takes what it needs as
 * arguments; only the constants are common to all of them.
 */
package com.htc.util.mail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.htc.util.mail.util.ParsingDroid;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The common tools class
 */
public class MailUtils {
    private static final String TAG = "MailUtils";
    private static final boolean DEBUG = MailManager.MAIL_OBJ_DEBUG;
    /**
     * Content URIs of the mail provider that callers pass to ContentResolver; this class does not
     * query them itself.
     */
    public static final Uri sProvidersURI = Uri.parse("content://mail/providers");
    public static final Uri sMessagesURI = Uri.parse("content://mail/messages");
    public static final Uri sAccountsURI = Uri.parse("content://mail/accounts");
    public static final Uri sDecrypAccountsURI = Uri.parse("content://mail/decryptAccounts");
    public static final Uri sMailBoxURI = Uri.parse("content://mail/mailboxs");
    public static final Uri sPartsURI = Uri.parse("content://mail/parts");
    public static final Uri allUnreadMailURI = Uri.parse("content://mail/allUnreadMail");
    public static final Uri sSetMessageStatusURI = Uri.parse("content://mail/setMessageStatus");
    public static final Uri sDelMailURI = Uri.parse("content://mail/deleteMessage");
    /**
     * Maximum number of characters convertToPreview returns.
     */
    private static final int PREVIEW_SIZE = 300;


    /**
     * Fixed column lists for queries on messages, providers, accounts, message status and folders.
     * When used as a projection, their order sets the cursor column indexes.
     */
    public static final String[] sMAIL_PROJECTION = { "_id", "_subject",
            "_internaldate", "_from", "_fromEmail", "_to",
            "_cc", "_bcc", "_flags", "_read",
            "_messagesize", "_incAttachment", "_account",
            "_mailboxId", "_importance", "_mailAct",
            "_messageClassInt", "_subjtype"
    };

    public static final String[] sPROVIDER_PROJECTION = { "_id",
            "_provider", "_domain" };

    public static final String[] sACCOUNT_PROJECTION = { "_id",
            "_name", "_desc", "_protocol",
            "_defaultfolderId", "_trashfolderId",
            "_sentfolderId", "_draftfolderId",
            "_outfolderId", "_emailaddress",
            "_defaultaccount", "_colorIdx"
    };

    public final static String[] sMESSAGE_STATUS_PROJECTION = new String[] {
            "_id", "_flags", "_read"
    };

    public static final String[] sFOLDER_INFO_PROJECTION = { "_id",
            "_decodename", "_shortname", "_defaultfolder",
            "_account", "_serverid", "_parentid"
    };

    /**
     * Convert a message html content to plain text and return it to caller.
     *
     * @param htmlContent A message html content for converting into a plain text.
     * @return A plain text of html converted content.
     */
    public static String convertHTMLtoPlainText(String htmlContent) {
        // Collapses runs of blank lines by default.
        return convertHTMLtoPlainText(htmlContent, true);
    }

    /**
     * Scans the UTF-8 bytes once, copying text into out and dropping tags, style blocks and
     * comments. It decodes five named entities and numeric ones, and normalises whitespace. out
     * can be sized to the input because every step writes no more bytes than it consumes. For
     * example, a numeric entity of at least four bytes yields at most three. The result is
     * trimmed, so null or all-markup input gives "".
     */
    public static String convertHTMLtoPlainText(String htmlContent, boolean collapseBlankLines) {
        int pos = 0;
        int outpos = 0;
        byte last = 0;
        byte[] out;
        String ret;
        if (htmlContent == null) {
            return "";
        }

        // Work on the UTF-8 bytes of the content.
        String encodeType = "UTF-8";
        byte[] input = null;
        try {
            input = htmlContent.getBytes(encodeType);
        } catch (UnsupportedEncodingException e) {
            // Fallback path: the platform default charset is used, and numeric entities are later
            // written as two raw bytes instead of UTF-8.
            encodeType = null; // use default encoding at last.
            input = htmlContent.getBytes();
        }

        out = new byte[input.length];

        if (DEBUG) {
            Log.d(TAG, "converHTMLtoPlainText start...");
        }
        long start = System.currentTimeMillis();
        while (pos < input.length) {
            byte ch = input[pos];

            if (ch == '<') {
                int test = pos;

                // A "<style" opening (any case) starts a search for the next "style>" (matching
                // the tail of "</style>"). On a match, pos is left on that '>' and ch becomes a
                // space, so the CSS is never copied. Without a closing match, only the opening tag
                // is removed by the generic skip below.
                if ((pos + 5 < input.length)
                        && (input[test + 1] == 's' || input[test + 1] == 'S')
                        && (input[test + 2] == 't' || input[test + 2] == 'T')
                        && (input[test + 3] == 'y' || input[test + 3] == 'Y')
                        && (input[test + 4] == 'l' || input[test + 4] == 'L')
                        && (input[test + 5] == 'e' || input[test + 5] == 'E')) {
                    test += 6;
                    while (test < input.length) {
                        if ((test + 5 < input.length)
                                && (input[test] == 's' || input[test] == 'S')
                                && (input[test + 1] == 't' || input[test + 1] == 'T')
                                && (input[test + 2] == 'y' || input[test + 2] == 'Y')
                                && (input[test + 3] == 'l' || input[test + 3] == 'L')
                                && (input[test + 4] == 'e' || input[test + 4] == 'E')
                                && (input[test + 5] == '>')) {
                            // This was an "actual" html tag, so the
                            // params can be skipped.
                            ch = (byte)' ';
                            pos = test + 5;
                            break;
                        }
                        test++;
                    }
                }

                // "<!--" is handled the same way: pos moves to the '>' of the next "-->" and the
                // comment body is dropped.
                if ((pos + 3 < input.length)
                        && (input[pos + 1] == '!')
                        && (input[pos + 2] == '-')
                        && (input[pos + 3] == '-')) {
                    test = pos + 4;
                    while (test < input.length) {
                        if ((test + 2 < input.length)
                                && (input[test] == '-')
                                && (input[test + 1] == '-')
                                && (input[test + 2] == '>')) {
                            // This was an "actual" html tag, so the
                            // params can be skipped.
                            ch = (byte)' ';
                            pos = test + 2;
                            break;
                        }
                        test++;
                    }
                }

                // Skip the tag up to its '>'; if another '<' comes first,
                // the current character is kept as text.
                if ((pos + 1 < input.length)
                        && (input[pos + 1] != ' ')) {
                    test = pos + 1;
                    while ((test < input.length)
                            && input[test] != '>'
                            && input[test] != '<') {
                        if (test == input.length - 1) {
                            ch = (byte)' ';
                            pos = input.length;
                            break;
                        }
                        test++;
                    }
                    // Here the scan stopped on '>' or '<'. Only a '>' means a complete tag that is
                    // skipped without output; a '<' leaves the current character to be copied.
                    if (input[test] == '>') {
                        // the whole tag is dropped
                        pos = test + 1;
                        continue;
                    }
                }
            }

            // Numeric entities are considered only when at least eight bytes remain from the '&'.
            // The ';' must sit two to seven bytes after the '&', so the code between "&#" and ';'
            // is one to five bytes long.
            if (ch == '&' && pos + 7 < input.length) {
                int value = 0;
                int test2 = 2;
                int paramLength = 0;

                while (test2 <= 7) {
                    if (input[pos + test2] == ';') {
                        paramLength = test2 - 2; // -1 for
                        // last, -1 for
                        // code start
                        break;
                    }
                    test2 += 1;
                }

                if (input[pos + 1] == '#' && paramLength > 0) {
                    // For hex, the loop starts on the 'x', which matches no digit range and adds
                    // 0. "&#x41;" therefore gives paramLength 3 and value ((0*16+4)*16+1) = 65,
                    // i.e. 'A'.
                    if (input[pos + 2] == 'x' || input[pos + 2] == 'X') {
                        // A hexadcimal code.
                        int tempByte = 2; // skip "&#"
                        int tempLen = paramLength;

                        // Read hex code, each nibble start from the
                        // most-significant bit
                        while (tempLen > 0) {
                            byte tempCode = input[pos + tempByte];

                            if (tempCode >= '0' && tempCode <= '9') {
                                // 48-57 0-9 the offset from '0'
                                value += tempCode - 48;
                            } else if (tempCode >= 65 && tempCode <= 'F') {
                                value += (10 + tempCode - 65);
                            } else if (tempCode >= 'a' && tempCode <= 'f') {
                                value += (10 + tempCode - 97);
                            }

                            tempByte++;
                            tempLen--;

                            if (tempLen > 0) {
                                value *= 16;
                            }
                        }
                    } else {
                        // A decimal code.
                        int tempByte = 2; // skip "&#"
                        int tempLen = paramLength;

                        // Read decimal code, most-significant digit first
                        while (tempLen > 0) {
                            // Digits are read most significant first: "&#233;" gives
                            // ((2*10+3)*10+3) = 233.
                            value += -48 + input[pos + tempByte];
                            tempByte++;
                            tempLen--;
                            if (tempLen > 0) {
                                value *= 10;
                            }
                        }
                    }

                    // Convert from unicode
                    if (encodeType == null) {
                        // Use default encoding because we don't have
                        // available encoding,
                        // and won't get readable encoding.
                        out[outpos++] = (byte)((value >> 8) & 0xFF);
                        out[outpos++] = (byte)(value & 0xFF);
                    } else { // UTF-8
                        // Standard UTF-8 layout: 233 falls in the two-byte range and becomes 0xC3
                        // 0xA9. Values above 0x7FF keep only their low 16 bits across three bytes.
                        if (value < 0x80) { // 1 byte
                            out[outpos++] = (byte)(value & 0x7F);
                        } else if (value >= 0x80 && value <= 0x07FF) { // 2 bytes
                            out[outpos++] = (byte)(0xC0 | ((value & 0x7C0) >> 6));
                            out[outpos++] = (byte)(0x80 | (value & 0x3F));
                        } else { // 3 bytes
                            out[outpos++] = (byte)(0xE0 | ((value & 0xF000) >> 12));
                            out[outpos++] = (byte)(0x80 | ((value & 0xFC0) >> 6));
                            out[outpos++] = (byte)(0x80 | (value & 0x3F));
                        }
                    }

                    // These bytes go straight to out, bypassing the tail below, so last still
                    // holds the character before the entity.
                    pos += (paramLength + 3); // skip "&#", the code and ";"
                    continue;
                }
            }

            // Named entities are case-sensitive. Each one moves pos to its ';' and swaps ch for
            // the replacement character, which the common tail then copies before stepping past
            // the ';'.
            if (ch == '&' && pos + 5 < input.length && input[pos + 1] == 'n'
                    && input[pos + 2] == 'b' && input[pos + 3] == 's' && input[pos + 4] == 'p'
                    && input[pos + 5] == ';') {
                ch = (byte)' ';
                pos += 5;
            }

            if (ch == '&' && pos + 5 < input.length && input[pos + 1] == 'q'
                    && input[pos + 2] == 'u' && input[pos + 3] == 'o' && input[pos + 4] == 't'
                    && input[pos + 5] == ';') {
                ch = (byte)'"';
                pos += 5;
            }

            if (ch == '&' && pos + 3 < input.length && input[pos + 1] == 'l'
                    && input[pos + 2] == 't' && input[pos + 3] == ';') {
                ch = (byte)'<';
                pos += 3;
            }

            if (ch == '&' && pos + 3 < input.length && input[pos + 1] == 'g'
                    && input[pos + 2] == 't' && input[pos + 3] == ';') {
                ch = (byte)'>';
                pos += 3;
            }

            if (ch == '&' && pos + 4 < input.length && input[pos + 1] == 'a'
                    && input[pos + 2] == 'm' && input[pos + 3] == 'p' && input[pos + 4] == ';') {
                ch = (byte)'&';
                pos += 4;
            }

            if (ch == '\n') {
                // With collapsing on, a newline directly after a newline is dropped, so "a\n\n\nb"
                // keeps a single line break.
                if (collapseBlankLines && last == '\n') {
                    pos += 1;
                    continue;
                }
            }

            // Tabs and carriage returns become spaces before the next check, so they are removed
            // at the start of a line as well.
            if (ch == '\t') {
                ch = ' ';
            } else if (ch == '\r') {
                ch = ' ';
            }

            // Whitespace after a line break is skipped, which strips indentation: "a\n  b" becomes
            // "a\nb".
            if (ch == ' ' && last == '\n') {
                pos += 1;
                continue;
            }

            last = ch;
            out[outpos++] = ch;
            pos += 1;
        }

        if (encodeType != null) {
            try {
                ret = new String(out, 0, outpos, encodeType);
            } catch (UnsupportedEncodingException e) {
                // normally, it will not coming here
                ret = new String(out, 0, outpos);
            }
        } else { // if we don't have available encoding, use default encoding
            ret = new String(out, 0, outpos);
        }

        long end = System.currentTimeMillis();
        if (DEBUG) {
            Log.d(TAG, "converHTMLtoPlainText end...time used: " + (end - start) + " milliseconds");
        }

        // trim also removes the space that a dropped style block, comment or trailing tag may
        // leave at either end.
        return ret.trim();
    }

    /**
     * Clear all mail's notification.
     *
     * @param context A valid context instance.
     * @param accountId a valid account Id.
     */
    public static void clearMailNotification(Context context, long accountId) {
        if (DEBUG) {
            Log.i(TAG, "clearNotificationInLine: accountId: " + accountId);
        }
        // Nothing is sent without a context or for accountId -1. Otherwise the mail app's
        // MailService is started with an explicit class name and the account id in the "AccountId"
        // extra.
        if (context != null && accountId != -1) {
            Intent intent = new Intent("com.htc.android.mail.intent.action.ACTION_CANCEL_NOTIFIY");
            intent.setClassName("com.htc.android.mail",
                    "com.htc.android.mail.mailservice.MailService");
            intent.putExtra("AccountId", accountId);
            context.startService(intent);
        } else {
            if (DEBUG) {
                Log.w(TAG, "clearNotificationInLine return null>" + context + "," + accountId);
            }
        }
    }

    /**
     * Convert to preview text.
     *
     * @param str A string text for converting.
     * @return A string text which after converting.
     */
    public static String convertToPreview(String str) {
        // Works in place on one char array. The write index never passes the read index, so unread
        // characters are never overwritten.
        if (str == null) {
            return "";
        }
        // Map line breaks to '\r'
        final int inputLen = str.length();
        final char[] strBytes = new char[inputLen];
        str.getChars(0, inputLen, strBytes, 0);

        int out = 0;
        for (int read = 0; read < inputLen; read++) {
            char ch = strBytes[read];
            // Both line-break characters become '\r', and consecutive breaks are all kept: "a
            // b\n\nc" becomes "a b\r\rc".
            if (ch == '\r' || ch == '\n') {
                ch = '\r';
            }
            // Collapse repeated spaces
            if (ch == ' ' && out > 0 && strBytes[out - 1] == ch) {
                continue;
            }
            strBytes[out++] = ch;
            // The output stops at PREVIEW_SIZE characters even if input remains.
            if (out >= PREVIEW_SIZE) {
                break;
            }
        }
        return new String(strBytes, 0, out);
    }

    /**
     * The data struct of the ContactInfo.
     */
    public static class ContactInfo {
        /**
         * Contact id that was searched for, copied from the argument rather than read from the
         * row.
         */
        public long pid;

        /**
         * Value of the row's photo_id column.
         */
        public long photo_id;

        /**
         * Value of the row's display_name column.
         */
        public String name;
    }

    /**
     * get ContactInfo from contacts.
     *
     * @param context A valid context instance.
     * @param pid valid person Id.
     * @return the specified information of person.
     */
    public static ContactInfo getSpecifiedContactInfo(Context context, long pid) {
        final String WIDGET_LIST_URI = "content://com.android.contacts/contacts/widget_list";
        Uri widget_list_uri = Uri.parse(WIDGET_LIST_URI);
        Cursor c = null;
        try {
            // Filters the contacts widget_list table by _id. Only the first matching row is read.
            c = context.getContentResolver().query(widget_list_uri, null, BaseColumns._ID + "="
                    + pid, null, null);
            ContactInfo p = null;
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                p = new ContactInfo();
                p.pid = pid;
                p.photo_id = c.getLong(c.getColumnIndexOrThrow("photo_id"));
                p.name = c.getString(c.getColumnIndexOrThrow("display_name"));
            }
            // Returns null when the cursor is missing or empty. Any exception, including a missing
            // column from getColumnIndexOrThrow, also gives null. The cursor is closed in every
            // case.
            return p;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Get the display name of a contact.
     *
     * @param context A valid context instance.
     * @param personId contact person Id.
     * @return the display name, or null if it can't be read.
     */
    public static String getContactNameById(Context context, int personId) {
        // Negative ids return null without a query.
        if (personId >= 0) {
            Uri widgetListUri = Uri.parse("content://com.android.contacts/contacts/widget_list");
            try {
                Cursor c = context.getContentResolver().query(widgetListUri, null, BaseColumns._ID + "="
                        + personId, null, null);
                if (c == null) {
                    return null;
                }
                // The inner finally closes the cursor before the outer catch maps any exception to
                // null.
                try {
                    if (!c.moveToFirst()) {
                        return null;
                    }
                    return c.getString(c.getColumnIndex("display_name"));
                } finally {
                    c.close();
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Get the contact by input email address.
     *
     * @param context A valid context instance.
     * @param email A Email address for searching.
     * @return contact person Id.
     */
    public static int getContactFromEmail(Context context, String email) {
        return -1;
    }

    public static String getWellFormedEmailAddress(String name, String address) {
        // "name" <address>
        return new StringBuilder().append('"').append(escapeDisplayName(name)).append('"')
                .append(' ').append('<').append(address).append('>').toString();
    }

    /**
     * Puts a backslash before each double quote and backslash, so a quote inside the name cannot
     * end the surrounding quoted string early.
     */
    public static String escapeDisplayName(String name) {
        StringBuilder escape = new StringBuilder();
        for(int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            switch (c) {
                case '"':
                case '\\':
                    escape.append("\\").append(c);
                    break;

                default:
                    escape.append(c);
            }
        }
        return escape.toString();
    }

    public static String getHtcString(Context context, int resourceId) {
        try {
            // Returns "" when the resource text is null or empty, or when the lookup throws. An
            // unknown id makes Context.getString throw Resources.NotFoundException. On success the
            // string is looked up a second time.
            String resName = context.getString(resourceId);
            if (resName == null || resName.isEmpty()) {
                Log.d(TAG, "[getHtcString] resource not found :"
                        + Integer.toString(resourceId));
                return "";
            } else {
                return context.getString(resourceId);
            }
        } catch (Exception e) {
            Log.e(TAG, "[getHtcString - Exception] resource not found:"
                            + Integer.toString(resourceId));
            return "";
        }
    }

    /**
     * linkify a specificed string text to URI.
     *
     * @param bodyText A string text .
     * @param urlIndexPairs A list of offset information.
     * @return String text after linkify.
     */
    public static String linkifyUrl(String bodyText, ArrayList<ParsingDroid.IndexPair> urlIndexPairs) {
        // Null body text is returned unchanged, and so is text with no URL ranges.
        if (bodyText == null) {
            Log.d(TAG, "linkifyUrl> bodyText is null");
            return bodyText;
        }

        if (urlIndexPairs == null || urlIndexPairs.size() == 0) {
            Log.d(TAG, "linkifyUrl> urlIndexPair is null or no valid url to link");
            return bodyText;
        }

        String anchorString = "<a href=\"http://\"></a>";
        int length = bodyText.length();
        // Capacity guess: the body plus the fixed anchor markup for each URL. The href text is not
        // counted, so the builder may still grow.
        StringBuilder bodyBuilder = new StringBuilder(anchorString.length() * urlIndexPairs.size()
                + length);
        int offset = 0;
        // Each IndexPair gives an inclusive start and end of one URL. The pairs are taken in list
        // order, with the plain text between them copied as is.
        for (int i = 0; i < urlIndexPairs.size(); i++) {
            int startUrl = urlIndexPairs.get(i).getFirstIndex();

            if (startUrl != offset) {
                // append plain text
                bodyBuilder.append(bodyText.substring(offset, startUrl));
            }
            offset = urlIndexPairs.get(i).getSecondIndex() + 1;
            String fullUrl = bodyText.substring(startUrl, offset);

            // For link starting with 'www', add a 'http://' precursor
            String temp = fullUrl.substring(0, 4);
            String linkString;
            if (temp.equalsIgnoreCase("www.")) {
                linkString = "<a href=\"http://" + fullUrl + "\">";
            } else {
                linkString = "<a href=\"" + fullUrl + "\">";
            }
            bodyBuilder.append(linkString);
            bodyBuilder.append(fullUrl);
            bodyBuilder.append("</a>");
        }
        int last = bodyText.length();
        // Copies any text after the last URL, such as " now" in the example above.
        if (last > offset) {
            bodyBuilder.append(bodyText.substring(offset, last));
        }

        return bodyBuilder.toString();
    }

    public static String htmlEncode(String subject) {
        StringBuilder enc_subject = new StringBuilder();
        // True when the previous output character was a plain space from this run.
        boolean space = false;
        for (int i = 0; i < subject.length(); i++) {
            char c = subject.charAt(i);
            switch (c) {
                case '\'':
                {
                    space = false;
                    enc_subject.append("&#39;");
                }
                    break;
                case '>':
                    space = false;
                    enc_subject.append("&gt;");
                    break;
                case '<':
                    space = false;
                    enc_subject.append("&lt;");
                    break;
                case '&':
                    space = false;
                    enc_subject.append("&amp;");
                    break;
                case '"':
                    space = false;
                    enc_subject.append("&quot;");
                    break;
                case ' ':
                    // Because HTML collapses runs of spaces, alternate spaces in a run become
                    // &nbsp; to keep the width: three spaces in "a   b" give "a &nbsp; b".
                    if (space) {
                        space = false;
                        enc_subject.append("&nbsp;");
                    } else {
                        space = true;
                        enc_subject.append(" ");
                    }
                    break;

                default:
                    enc_subject.append(subject.charAt(i));
                    space = false;
                    break;
            }
        }

        return enc_subject.toString();
    }

}
