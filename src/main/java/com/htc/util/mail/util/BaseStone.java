/*
 * Computes conversation group IDs for mail subjects. getGroupID_Send first uses TrimReFwd to find
 * where the subject proper starts after any reply or forward prefixes. getGroupID then hands the
 * subject to createGroupID, which MD5-hashes the right-trimmed subject into a 32-character hex
 * string and writes the first eight digest bytes as a long into key[0]. TrimReFwd relies on
 * tokenize, isTokenChar and trimPre to split the subject on ASCII and full-width colons, and it
 * looks up localized prefixes through covertStringResId. All methods are static and share no state
 * besides the DEBUG flag that gates logging.
 */
package com.htc.util.mail.util;

import android.content.Context;
import android.util.Log;

import com.htc.util.mail.MailManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

public class BaseStone {
    private static final String TAG = "BaseStone";
    /**
     * Read once when the class is initialized. It gates every log call except the error logged
     * when MD5 is unavailable.
     */
    private static boolean DEBUG = MailManager.MAIL_OBJ_DEBUG;

    /**
     * Returns the index in subject where the text after any leading reply/forward prefixes begins,
     * or -1 when subject is null or every colon-separated token is a known prefix. For "Re: Fwd:
     * Hello" the tokens are "Re", "Fwd" and "Hello"; the first two are in the dictionary, so the
     * result is the index of "Hello", 9. Matching is exact and case-sensitive, and a token keeps
     * its trailing spaces, so "Re :" is not recognized.
     */
    public static int TrimReFwd(Context context, String subject) {

        if (subject == null) {
            return -1;
        }

        String definedReStr = "";
        // A resource that cannot be found yields 0, which leaves the localized prefix empty so it
        // is not added to the list.
        int resId = covertStringResId(context, "compose_re");
        if (resId > 0) {
        	definedReStr = context.getText(resId).toString();
        }
        String definedReplyForward = "";
        resId = covertStringResId(context, "compose_reply_meeting_forwarded_prefix");
        if (resId > 0) {
        	definedReplyForward = context.getText(resId).toString();
        }

        ArrayList<String> list = new ArrayList<String>();
        list.add("Re:");
        list.add("Fwd:");
        list.add("RE:");
        list.add("FW:");
        list.add("回覆:");
        list.add("轉寄:");
        list.add("回复:");
        list.add("转发：");
        // Localized prefixes join the built-in ones only when non-empty, because an empty string
        // here would make the substring in the loop below throw.
        if (definedReStr != null && false == definedReStr.isEmpty()) {
            list.add(definedReStr);
        }
        if (definedReplyForward != null && false == definedReplyForward.isEmpty()) {
            list.add(definedReplyForward);
        }

        String[] pattern = list.toArray(new String[list.size()]);

        final int len = pattern.length;
        HashMap<String, String> dictionary = new HashMap<String, String>(len);
        // The last character is cut whatever it is, so this handles both the ASCII colon and the
        // entry ending in a full-width colon. The localized resource strings lose their last
        // character too.
        for (int i = 0; i < len; i++) {
            // Drop the trailing colon
            pattern[i] = pattern[i].substring(0, pattern[i].length() -1);
            // Only key presence matters, so the map acts as a set of prefix words.
            dictionary.put(pattern[i], pattern[i]);
        }

        // The first token that is not a reply/forward prefix starts the real subject
        String[] tokens = tokenize(subject);
        for (int i = 0; i < tokens.length; i++) {
            String aToken = tokens[i];
            if (dictionary.get(aToken) == null) {
                  // indexOf gives the first place this token's text occurs in subject, and that is
                  // the cut point getGroupID_Send uses.
                  return subject.indexOf(aToken);
            }
        }
        return -1;
    }

    /**
     * Resolves a string resource name to its id, trying one package first and a second when the
     * first gives 0. It returns 0 for a null context or name, for the name "0", or when neither
     * package defines the name.
     */
    private static int covertStringResId(Context context, String strToResourceId) {
        int resourceId = 0;
        if (context != null && strToResourceId != null && !strToResourceId.equals("0")) {
            resourceId = context.getResources().getIdentifier(strToResourceId, "string", "com.htc.android.mail");
            if ( resourceId == 0 ) {
                resourceId = context.getResources().getIdentifier(strToResourceId, "string", "com.htc");
            }
            return resourceId;
        }
        return 0;
    }

    /**
     * Hashes the right-trimmed subject with MD5 and returns the digest as lowercase hex, or null
     * if MD5 is unavailable. Only the subject feeds the hash, so mails whose subjects differ only
     * in trailing whitespace get the same ID.
     */
    private static String createGroupID(String from, String to, String subject, String date, long[] key) {
        String stringKeyID = null;

        String regionKey = subject;

        // Assign a random key for an empty subject
        if (subject == null || subject.length() == 0) {
            // A null or empty subject gets a key built from the current time and a random double,
            // so each such mail hashes to its own group instead of all empty subjects sharing one.
            SecureRandom secureRandom = new SecureRandom();
            regionKey = "Empty" + System.currentTimeMillis() + ":" + secureRandom.nextDouble();
            if (DEBUG) {
                Log.i(TAG, "Assign a key for null subject" + regionKey);
            }
        }

        // Implements MD5 operation
        if (regionKey != null) {
            MessageDigest md5;
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "catch NoSuchAlgorithmException", e);
                return null;
            }
            // getBytes uses the platform default charset, so for non-ASCII subjects the digest
            // depends on that charset.
            md5.update(trimRight(regionKey).getBytes());
            byte[] bytesOfGroupID = md5.digest();
            md5.reset();

            // Convert hash value to string
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytesOfGroupID.length; i++) {
                // Masking with 0xFF turns a signed byte into 0..255. A one-digit result such as
                // 0x0a gives "a" and gets a leading zero, so each byte adds exactly two characters
                // and the string is 32 characters long.
                String hexString = Integer.toHexString(0x00FF & bytesOfGroupID[i]);
                if (hexString.length() == 1) {
                    stringBuffer.append('0');
                }
                stringBuffer.append(hexString);
            }

            long longKeyID = 0L;
            long longKeyID2;

            if (bytesOfGroupID.length == 16) {
                // Packs digest bytes 0 to 7 big-endian into a long; for example, bytes 01 02 03 04
                // 05 06 07 08 give 0x0102030405060708. The mask stops sign extension of negative
                // bytes from setting high bits, and the result is negative when byte 0 is 0x80 or
                // above.
                longKeyID = ((0x00000000000000FF & ((long) bytesOfGroupID[0])) << 56)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[1])) << 48)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[2])) << 40)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[3])) << 32)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[4])) << 24)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[5])) << 16)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[6])) << 8)
                        + (0x00000000000000FF & ((long) bytesOfGroupID[7]));

                longKeyID2 = ((0x00000000000000FF & ((long) bytesOfGroupID[8])) << 56)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[9])) << 48)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[10])) << 40)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[11])) << 32)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[12])) << 24)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[13])) << 16)
                        + ((0x00000000000000FF & ((long) bytesOfGroupID[14])) << 8)
                        + (0x00000000000000FF & ((long) bytesOfGroupID[15]));

                if (longKeyID == 0) {
                    if (DEBUG) {
                        Log.e(TAG, " not impossible");
                    }
                }
            }
            // Set the result to out parameter
            if (key == null || key.length < 1) {
                if (DEBUG) {
                    Log.e(TAG, "createGroupID:Invalid arg");
                }
            }
            else {
                // key is an out parameter. A null or empty array is only logged, and the hex
                // string is still returned.
                key[0] = longKeyID;
            }
            stringKeyID = stringBuffer.toString();
            // For debugging
            String base64S = null;

            if (regionKey != null) {
                byte[] sessionKeyEncoded;
                // The Base64 form of the unhashed key is built only for the debug log below.
                sessionKeyEncoded = Base64.encodeBase64(regionKey.getBytes());
                base64S = new String(sessionKeyEncoded);
            }

            if (DEBUG) {
                Log.i(TAG, "createGroupID " + base64S);
            }

        } else {
            if (DEBUG) {
                Log.e(TAG, "Null mail");
            }
        }

        return stringKeyID;
    }

    /**
     * The ID comes from createGroupID over subject, which also fills key[0] when the caller passes
     * an array.
     */
    public static String getGroupID(String from, String to, String subject, String date,
            String messageID, String references, long[] key) {

        if (DEBUG) {
            Log.i(TAG, "getGroupID");
        }
        String referencer = null;
        String groupID = null;

        // Group mail by reference string
        if (referencer != null && referencer.length() != 0) {
            if (DEBUG) {
                Log.i(TAG, "Div referencer :" + referencer);
            }
            int firstMsgIDIndex = referencer.indexOf(">");
            if (firstMsgIDIndex != -1) {
                groupID = referencer.substring(0, firstMsgIDIndex);
            } else {
                if (DEBUG) {
                    Log.e(TAG, "References is wrong " + referencer);
                }
                groupID = referencer.substring(0, firstMsgIDIndex);
            }
            if (groupID != null) {
                groupID = groupID.trim().replaceAll("<", "").replaceAll(">", "");
            }
        } else {
            // Group mail by creating GroupID
            groupID = createGroupID(from, to, subject, date, key);
        }
        // The key is logged only when the caller supplied an array to receive it.
        if (DEBUG) {
            if (key == null || key.length < 1) {
                Log.i(TAG, String.format(Locale.US, "Group :%s", groupID));
            } else {
                Log.i(TAG, String.format(Locale.US, "Group :%s key:%d", groupID, key[0]));
            }

        }
        return groupID;
    }

    /**
     * Cuts reply/forward prefixes before hashing so that "Re: Hello" and "Hello" share a group:
     * TrimReFwd returns 4 for the first, leaving "Hello". When TrimReFwd returns -1, including for
     * a null subject or one made only of prefixes such as "Re:", the subject is hashed unchanged.
     */
    public static String getGroupID_Send(Context context, String from, String to,
            String subject, String date, String messageID, String references, long emailId, long[] key) {
        int trimmedStart = TrimReFwd(context, subject);
        if ( trimmedStart != -1)
        {
            subject = subject.substring(trimmedStart, subject.length());
        }
        return getGroupID(from, to, subject, date, messageID, references, key);
    }

    /**
     * Returns null for every input; an emailId of -1 only adds a debug log line.
     */
    public static String getReferencesFromID(String emailFromAddress, long emailId) {
        if (emailId == -1) {
            if (DEBUG) {
                Log.i(TAG, "getReferencesFromID null");
            }
            return null;
        }

        return null;
    }

    /**
     * Only the ASCII colon and the full-width colon U+FF1A separate tokens. Spaces and every other
     * character belong to a token.
     */
    private static boolean isTokenChar(char c) {
        switch (c) {
            case ':':
            case '\uff1a': return false;
        }
        return true;
    }

    /**
     * Splits str at colons and trims leading whitespace from each piece. lastChar starts as a
     * colon so that the first token character opens a token, and a token is emitted when a colon
     * follows it or when it reaches the end. Runs of colons produce no empty tokens, but a piece
     * made only of spaces yields an empty string; for example, "Re: :X" gives "Re", "" and "X".
     */
    private static String[] tokenize(String str) {
        ArrayList<String> list = new ArrayList<String>();

        int start = -1;
        char lastChar = ':';
        final int len = str.length();
        for (int i = 0; i < len; i++) {
            final char currentChar = str.charAt(i);
            if (isTokenChar(currentChar)) {
                if (!isTokenChar(lastChar)) {
                    start = i;
                }
                // The last character closes the open token. Both branches take the same text,
                // because start already equals i when that token is one character long.
                if (i == len - 1) {
                    if (isTokenChar(lastChar)) {
                        list.add(trimPre(str.substring(start)));
                    } else {
                        list.add(trimPre(str.substring(i)));
                    }
                }
            } else {
                if (isTokenChar(lastChar)) {
                    list.add(trimPre(str.substring(start, i)));
                }
            }
            lastChar = currentChar;
        }

        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }

    /**
     * Strips leading characters up to and including space, control characters among them, and
     * returns str itself when there are none.
     */
    private static String trimPre(String str) {
        final int len = str.length();
        int st = 0;
        char[] val = str.toCharArray();
        while ((st < len) && (val[st] <= ' ')) {
            st++;
        }
        return (st > 0) ? str.substring(st, len) : str;
    }

    /**
     * Drops trailing characters at or below space: "Hello \t" becomes "Hello", an all-blank string
     * becomes empty, and null becomes an empty string. st never moves, so leading whitespace is
     * kept.
     */
    static public String trimRight(String value) {
        String resultValue;
        if (value == null) {
            resultValue = "";
        } else {
            int len = value.length();
            char[] valueChars = value.toCharArray();
            int st = 0;

            // Remove the trailing space
            while (len > st) {
                if (valueChars[len - 1] > ' ') {
                    break;
                }
                len--;
            }

            // Update the local string
            if (st > 0 || len < value.length()) {
                resultValue = value.substring(st, len);
            } else {
                resultValue = value;
            }
        }
        return resultValue;
    }
}
