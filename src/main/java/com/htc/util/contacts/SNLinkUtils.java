/*
 * Reads, edits and rewrites social-network link entries stored inside a contact's note text, and
 * keeps a static cache of login IDs keyed by account type. Entries come in two formats: a legacy
 * block between "<sn>" and "</sn>" holding "id:X/friendof:Y" items split by '|', and a newer outer
 * block whose per-network sub-blocks also record each entry's type. The public appendLinkData and
 * removeLinkData first convert any legacy block with transferToNewFormat and then hand off to
 * NewMethod. NewMethod parses the block into SNLinkData lists, cleans them with refineData, edits
 * the list and rebuilds the block with setLinkData, keeping the note text outside the block. The
 * login cache is one static map shared by every caller: setLoginIdForSNAcoount, setLoginId and
 * removeLoginId write it, and the isSN...Login checks read it.
 */
package com.htc.util.contacts;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.htc.provider.HtcContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Every method is static, so instances carry no state of their own; the only mutable state is the
 * shared login-ID map.
 */
public final class SNLinkUtils {
    private static final boolean DEBUG = ContactsUtility.DEBUG;
    private static final String TAG = "SNLinkUtils";
    /**
     * Login MIME types that setLoginIdForSNAcoount queries; each one is stored in the cache under
     * an account-type key, which for most of them is the MIME type without its "/login" suffix.
     */
    public static final String FACEBOOK_LOGIN_MIMETYPE = "com.htc.socialnetwork.facebook/login";
    public static final String FACEBOOK_LOGIN_ORI_MIMETYPE = "com.facebook.auth.login/login";
    public static final String FLICKR_LOGIN_MIMETYPE = "com.htc.socialnetwork.flickr/login";
    public static final String SINAWEIBO_LOGIN_MIMETYPE = "com.htc.friendstream.sinaweiboplugin/login";
    public static final String PLURK_LOGIN_MIMETYPE = "com.htc.socialnetwork.plurk/login";
    public static final String TWITTER_LOGIN_MIMETYPE = "com.htc.htctwitter/login";
    public static final String QQWEIBO_LOGIN_MIMETYPE = "com.htc.socialnetwork.qqweibo/login";
    public static final String QQIM_LOGIN_MIMETYPE = "com.htc.socialnetwork.qqim/login";
    public static final String QZONE_LOGIN_MIMETYPE = "com.htc.socialnetwork.chinasns/login";
    public static final String KAIXIN_LOGIN_MIMETYPE = "com.htc.KaixinFriendStream/login";
    public static final String RENREN_LOGIN_MIMETYPE = "com.htc.friendstream.renrenwebplugin/login";
    public static final String TYPE_TWITTER = "twitter";
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_FACEBOOK_SSO = "facebook sso";
    public static final String TYPE_FLICKR = "flickr";
    public static final String TYPE_PLURK = "plurk";
    /**
     * Appends are refused once the parsed list holds more than this many entries; the test is size
     * > 20, so a list of 20 still accepts one more entry and reaches 21, and only then are further
     * appends refused.
     */
    public static final int LINK_NOTE_LIMIT = 20;
    /**
     * Prefixes of the two halves of every entry, written as id:<userId>/friendof:<friendOf>; every
     * parser splits a token on '/' and keeps it only when these prefixes lead the first two parts.
     */
    private static final String ID_TAG = "id:";
    private static final String FRIENDOF_TAG = "friendof:";
    // Cached login IDs value
    private static final HashMap<String, String> mCachedLoginIds = new HashMap<String, String>();

    /**
     * Creating any instance wipes the cache for every caller, because the map is static and
     * shared.
     */
    public SNLinkUtils() {
        if (mCachedLoginIds != null) {
            mCachedLoginIds.clear();
        }
    }

    /**
     * Compares account-type keys, treating the FACEBOOK_LOGIN_MIMETYPE key and the
     * FACEBOOK_LOGIN_ORI_MIMETYPE key as the same network. An empty or null argument on either
     * side gives false, so two nulls are not equal; setLinkData relies on this to open its first
     * sub-block.
     */
    private static boolean isSNTypeEqual(String type1, String type2) {
        if (!TextUtils.isEmpty(type1) && !TextUtils.isEmpty(type2)) {
            if (type1.equals(type2)
                || (type1.equals("com.htc.socialnetwork.facebook") && type2.equals("com.facebook.auth.login"))
                || (type1.equals("com.facebook.auth.login") && type2.equals("com.htc.socialnetwork.facebook"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the cache from the contacts data provider. It clears the map first, then reads
     * mimetype and data1 for rows whose mimetype is one of the eleven login MIME types, and stores
     * data1 under that type's account key. Because the clear comes before the query, a null cursor
     * leaves the cache empty.
     */
    public static void setLoginIdForSNAcoount(Context context) {
        mCachedLoginIds.clear();
        // The selection is built only from the constant MIME types, so no selection arguments are
        // passed.
        Cursor c = context.getContentResolver().query(HtcContactsContract.Data.CONTENT_URI_DATA_ONLY,
                new String[] {
                    "mimetype",
                    "data1"
                },
                "mimetype = '" + FACEBOOK_LOGIN_MIMETYPE + "'"
                + " OR mimetype = '" + FACEBOOK_LOGIN_ORI_MIMETYPE + "'"
                + " OR mimetype = '" + FLICKR_LOGIN_MIMETYPE + "'"
                + " OR mimetype = '" + PLURK_LOGIN_MIMETYPE + "'"
                + " OR mimetype = '" + TWITTER_LOGIN_MIMETYPE + "'"
                + " OR mimetype = '" + SINAWEIBO_LOGIN_MIMETYPE + "'"
                + " OR mimetype = '" + QQIM_LOGIN_MIMETYPE + "'"
                + " OR mimetype = '" + QQWEIBO_LOGIN_MIMETYPE + "'"
                + " OR mimetype = '" + QZONE_LOGIN_MIMETYPE + "'"
                + " OR mimetype = '" + KAIXIN_LOGIN_MIMETYPE + "'"
                + " OR mimetype = '" + RENREN_LOGIN_MIMETYPE + "'",
                null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Column indexes follow the order of the projection array: 0 is mimetype and 1 is
                // data1.
                int typeColumn = 0;
                int loginIdColumn = 1;
                String mimeType = c.getString(typeColumn);
                // The key for TWITTER_LOGIN_MIMETYPE is a different string from the MIME type's
                // own prefix; it is the key that isSNTwitterLogin, isSNContacts and appendTypeTag
                // look for. When several rows share one MIME type, the last row read wins because
                // put replaces the earlier value.
                if(mimeType.equals(FACEBOOK_LOGIN_MIMETYPE)){
                    mCachedLoginIds.put("com.htc.socialnetwork.facebook", c.getString(loginIdColumn));
                }else if(mimeType.equals(FACEBOOK_LOGIN_ORI_MIMETYPE)){
                    mCachedLoginIds.put("com.facebook.auth.login", c.getString(loginIdColumn));
                }else if(mimeType.equals(FLICKR_LOGIN_MIMETYPE)){
                    mCachedLoginIds.put("com.htc.socialnetwork.flickr", c.getString(loginIdColumn));
                }else if(mimeType.equals(PLURK_LOGIN_MIMETYPE)){
                    mCachedLoginIds.put("com.htc.socialnetwork.plurk", c.getString(loginIdColumn));
                }else if(mimeType.equals(TWITTER_LOGIN_MIMETYPE)){
                    mCachedLoginIds.put("com.twitter.android.auth.login", c.getString(loginIdColumn));
                }else if(mimeType.equals(SINAWEIBO_LOGIN_MIMETYPE)){
                    mCachedLoginIds.put("com.htc.friendstream.sinaweiboplugin", c.getString(loginIdColumn));
                }else if(mimeType.equals(QQIM_LOGIN_MIMETYPE)){
                    mCachedLoginIds.put("com.htc.socialnetwork.qqim", c.getString(loginIdColumn));
                }else if(mimeType.equals(SNLinkUtils.QQWEIBO_LOGIN_MIMETYPE)){
                    mCachedLoginIds.put("com.htc.socialnetwork.qqweibo", c.getString(loginIdColumn));
                }else if(mimeType.equals(QZONE_LOGIN_MIMETYPE)){
                    mCachedLoginIds.put("com.htc.socialnetwork.chinasns", c.getString(loginIdColumn));
                }else if(mimeType.equals(KAIXIN_LOGIN_MIMETYPE)){
                    mCachedLoginIds.put("com.htc.KaixinFriendStream", c.getString(loginIdColumn));
                }else if(mimeType.equals(RENREN_LOGIN_MIMETYPE)){
                    mCachedLoginIds.put("com.htc.friendstream.renrenwebplugin", c.getString(loginIdColumn));
                }
            }
            c.close();
        }
    }

    /**
     * Stores or overwrites one cache entry. A null key is ignored, but a null loginId is stored,
     * and the isSN...Login checks test only whether the key is present, so a null ID still counts
     * as logged in.
     */
    public static void setLoginId(String sn, String loginId) {
        if (DEBUG) {
            Log.d(TAG, "setLoginId: " + sn + " : " + loginId);
        }
        if (sn != null) {
            mCachedLoginIds.put(sn, loginId);
        }
    }

    /**
     * Drops one account type from the cache so its isSN...Login check turns false; a null argument
     * is ignored.
     */
    public static void removeLoginId(String sn) {
        if (sn != null) {
            mCachedLoginIds.remove(sn);
        }
    }

    /**
     * Returns null for a null key, for an uncached type and for a stored null ID alike, so callers
     * cannot tell these three cases apart.
     */
    public static String getLoginIdOfSNAccount(String sn) {
        return sn != null ? mCachedLoginIds.get(sn) : null;
    }

    /**
     * True only for the eleven account-type keys that setLoginIdForSNAcoount writes. Matching is
     * exact, so any difference in case or suffix gives false.
     */
    public static boolean isSNContacts(String snType) {
        if (TextUtils.isEmpty(snType)) {
            return false;
        }
        if (snType.equals("com.htc.socialnetwork.facebook") ||
            snType.equals("com.facebook.auth.login") ||
            snType.equals("com.htc.socialnetwork.flickr") ||
            snType.equals("com.htc.socialnetwork.plurk") ||
            snType.equals("com.twitter.android.auth.login") ||
            snType.equals("com.htc.friendstream.sinaweiboplugin") ||
            snType.equals("com.htc.socialnetwork.qqim") ||
            snType.equals("com.htc.socialnetwork.qqweibo") ||
            snType.equals("com.htc.socialnetwork.chinasns") ||
            snType.equals("com.htc.KaixinFriendStream") ||
            snType.equals("com.htc.friendstream.renrenwebplugin")) {
            return true;
        }

        return false;
    }

    /**
     * Either of the two keys that isSNTypeEqual treats as one network counts. The null and size
     * tests only short-circuit an empty map, because containsKey alone decides the result.
     */
    public static boolean isSNFacebookLogin() {
        if (mCachedLoginIds != null && mCachedLoginIds.size() > 0 &&
                (mCachedLoginIds.containsKey("com.htc.socialnetwork.facebook") ||
                 mCachedLoginIds.containsKey("com.facebook.auth.login")))
        return true;
        else return false;
    }

    /**
     * This check and the per-network checks after it test only whether the key is present, not its
     * value, so they reflect the latest setLoginIdForSNAcoount, setLoginId or removeLoginId call.
     */
    public static boolean isSNFlickrLogin() {
        if (mCachedLoginIds != null && mCachedLoginIds.size() > 0 &&
                mCachedLoginIds.containsKey("com.htc.socialnetwork.flickr"))
        return true;
        else return false;
    }

    public static boolean isSNPlurkLogin() {
        if (mCachedLoginIds != null && mCachedLoginIds.size() > 0 &&
                mCachedLoginIds.containsKey("com.htc.socialnetwork.plurk"))
        return true;
        else return false;
    }

    /**
     * Looks up the key that setLoginIdForSNAcoount stores for TWITTER_LOGIN_MIMETYPE, not that
     * MIME type's own prefix.
     */
    public static boolean isSNTwitterLogin() {
        if (mCachedLoginIds != null && mCachedLoginIds.size() > 0 &&
                mCachedLoginIds.containsKey("com.twitter.android.auth.login"))
        return true;
        else return false;
    }

    public static boolean isSNSinaLogin() {
        if (mCachedLoginIds != null && mCachedLoginIds.size() > 0 &&
                mCachedLoginIds.containsKey("com.htc.friendstream.sinaweiboplugin"))
        return true;
        else return false;
    }

    public static boolean isSNQQIMLogin() {
        if (mCachedLoginIds != null && mCachedLoginIds.size() > 0 &&
                mCachedLoginIds.containsKey("com.htc.socialnetwork.qqim"))
        return true;
        else return false;
    }

    public static boolean isSNQQWeiboLogin() {
        if (mCachedLoginIds != null && mCachedLoginIds.size() > 0 &&
                mCachedLoginIds.containsKey("com.htc.socialnetwork.qqweibo"))
        return true;
        else return false;
    }

    public static boolean isSNQZoneLogin() {
        if (mCachedLoginIds != null && mCachedLoginIds.size() > 0 &&
                mCachedLoginIds.containsKey("com.htc.socialnetwork.chinasns"))
        return true;
        else return false;
    }

    public static boolean isSNKaixinLogin() {
        if (mCachedLoginIds != null && mCachedLoginIds.size() > 0 &&
                mCachedLoginIds.containsKey("com.htc.KaixinFriendStream"))
        return true;
        else return false;
    }

    public static boolean isSNRenrenLogin() {
        if (mCachedLoginIds != null && mCachedLoginIds.size() > 0 &&
                mCachedLoginIds.containsKey("com.htc.friendstream.renrenwebplugin"))
        return true;
        else return false;
    }

    /**
     * True when any key is cached, including keys added through setLoginId that isSNContacts would
     * reject.
     */
    public static boolean isSNLogin() {
        if (mCachedLoginIds != null && mCachedLoginIds.size() > 0)
        return true;
        else return false;
    }
    
    /**
     * Exact match against four fixed account types; none of them is in the isSNContacts set, so no
     * type passes both checks.
     */
    public static boolean isSyncContacts(String snType) {
        if (TextUtils.isEmpty(snType)) {
            return false;
        }
        if (snType.equals("com.google") ||
            snType.equals("com.htc.android.mail.eas") ||
            snType.equals("com.android.exchange") ||
            snType.equals("com.htc.android.pcsc")) {
            return true;
        }

        return false;
    }

    /**
     * The account-type string is itself the type, so the argument comes back unchanged, null
     * included.
     */
    public static String getSNType(String sn) {
        return sn;
    }

    /**
     * Upgrades any legacy block first, so the new-format append also sees entries that were stored
     * in the old format; signature becomes the entry's friendof half. Example: note "hi", userId
     * "u1", signature "me" and the flickr key give "hi" followed by an outer block holding one
     * FLICKR sub-block with id:u1/friendof:me, provided the note carries no call, private or
     * default-action markers.
     */
    public static String appendLinkData(String note, String userId, String signature, String SNType) {
        return NewMethod.appendLinkData(transferToNewFormat(note), userId, signature, SNType);
    }

    /**
     * Runs the same conversion, then removes the first entry that matches userId, friendOf and
     * type. When any argument is empty, or no new-format block exists after conversion, the
     * converted note is returned unchanged.
     */
    public static String removeLinkData(String note, String userId, String signature, String SNType) {
        return NewMethod.removeLinkData(transferToNewFormat(note), userId, signature, SNType);
    }

    /**
     * Reads both formats and joins them: legacy entries come first with a null SNType, because the
     * legacy parser sets no type, then the new-format entries. It returns the new list when there
     * is no legacy block and the legacy list alone when no new-format entry exists. It returns
     * null only when neither format yields a list.
     */
    public static List<SNLinkData> extractLinkData(String text) {
        List<SNLinkData> oldLinkDataList = OldMethod.extractLinkData(text);
        List<SNLinkData> newLinkDataList = NewMethod.extractLinkData(text);

        if (oldLinkDataList == null) {
            return newLinkDataList;
        } else if (newLinkDataList != null) {
            // NewMethod.extractLinkData never returns an empty list, so addAll receives entries
            // here and returns true, and the joined legacy list is returned.
            if (oldLinkDataList == null || newLinkDataList == null || oldLinkDataList.addAll(newLinkDataList) == false) {
                return null;
            }
        }

        return oldLinkDataList;
    }

    /**
     * Holds one link entry: userId is the id: half, friendOf the friendof: half, and SNType the
     * account-type key of the sub-block it came from, or null for a legacy entry.
     */
    public static class SNLinkData {
        public String userId;
        public String friendOf;
        public String SNType;
    }

    /**
     * Linear scan for the index of the first entry whose userId equals the argument; a null list
     * or an empty userId gives -1. The counter reaches data.size() only when the loop ends without
     * a break, which means no match. Example: userIds [a, b] and a search for b give 1, while a
     * search for c runs the counter to 2, which becomes -1.
     */
    public static int findPositionByUserId(List<SNLinkData> data, String userId) {
        int matchedPosition = -1;
        if (data != null && !TextUtils.isEmpty(userId)) {
            matchedPosition = 0;
            for (SNLinkData snData : data) {
                if (snData.userId.equals(userId)) {
                    break;
                }
                ++matchedPosition;
            }
            if (matchedPosition == data.size()) {
                matchedPosition = -1;
            }
        }
        return matchedPosition;
    }

    /**
     * Cleans a parsed list in place and reports whether it changed anything. The first pass cuts
     * userId and friendOf at a '<' or '>' marker. The second pass removes an entry when a later
     * entry repeats it, so the caller can write the cleaned list back even when it adds nothing
     * new.
     */
    private static boolean refineData(List<SNLinkData> snDataList) {
        if (snDataList == null) {
            return false;
        }
        boolean isRefiny = false;
        int size = snDataList.size();
        // Snapshot of the original order, so the duplicate pass can remove entries from snDataList
        // while still walking fixed indexes.
        List<SNLinkData> tempList = new ArrayList<SNLinkData>();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                SNLinkData snData = snDataList.get(i);
                tempList.add(snData);
                // Null entries and entries missing either half are kept in the snapshot but are
                // not trimmed.
                if (snData == null || snData.userId == null || snData.friendOf == null) {
                    continue;
                } else {
                    // Only a marker after the first character is cut, together with the character
                    // just before it. Example: "abc <x>" has '<' at 4, so substring(0, 3) leaves
                    // "abc".
                    if (snData.userId.indexOf("<") > 0) {
                        snData.userId = snData.userId.substring(0, snData.userId.indexOf("<") - 1);
                        if (DEBUG) {
                            Log.d("NOTE", "after refine data.userId = " + snData.userId);
                        }
                        isRefiny = true;
                    }

                    // Checked on the value left by the previous cut, so a '>' is found only if it
                    // still remains.
                    if (snData.userId.indexOf(">") > 0) {
                        snData.userId = snData.userId.substring(0, snData.userId.indexOf(">") - 1);
                        if (DEBUG) {
                            Log.d("NOTE", "after refine data.userId = " + snData.userId);
                        }
                        isRefiny = true;
                    }

                    if (snData.friendOf.indexOf("<") > 0) {
                        snData.friendOf = snData.friendOf.substring(0, snData.friendOf.indexOf("<") - 1);
                        if (DEBUG) {
                            Log.d("NOTE", "after refine data.friendOf = " + snData.friendOf);
                        }
                        isRefiny = true;
                    }

                    if (snData.friendOf.indexOf(">") > 0) {
                        snData.friendOf = snData.friendOf.substring(0, snData.friendOf.indexOf(">") - 1);
                        if (DEBUG) {
                            Log.d("NOTE", "after refine data.friendOf = " + snData.friendOf);
                        }
                        isRefiny = true;
                    }
                }

            }

            // Each entry is compared only with later ones, and an earlier entry is removed when a
            // later one matches its userId, friendOf and type, so the last copy of each duplicate
            // survives. remove(Object) finds the entry through equals, which SNLinkData does not
            // override, so that very object is removed. Example: A, B, A' with A' repeating A
            // leaves B, A'.
            for (int i = 0; i < size; i++) {
                SNLinkData snData = tempList.get(i);
                for (int j = i + 1; j < size; j++) {
                    SNLinkData tmp = tempList.get(j);
                    if (tmp != null && tmp.userId != null && tmp.friendOf != null && tmp.SNType != null) {
                        if (snData != null && snData.userId != null && snData.friendOf != null && snData.SNType != null) {
                            if (tmp.friendOf.equals(snData.friendOf) && tmp.userId.equals(snData.userId)
                                && isSNTypeEqual(tmp.SNType, snData.SNType)) {
                                snDataList.remove(snData);
                                isRefiny = true;
                                if (DEBUG) {
                                    Log.d("NOTE", "after refine data size = " + snDataList.size());
                                }
                            }
                        }
                    }
                }
            }
        }
        return isRefiny;
    }

    /* Legacy format: <sn>id:.../friendof:...|id:.../friendof:...</sn> */
    public static class OldMethod {
        /**
         * Delimiters of the legacy block; parsers take the first start token and the last end
         * token in the text.
         */
        public static final String LINK_DATA_STARTING_TOKEN = "<sn>";
        public static final String LINK_DATA_ENDING_TOKEN = "</sn>";

        /**
         * Adds one entry to the legacy block. Without a block, a fresh block holding only this
         * entry is appended to the text. With a block, the entry is skipped when the list already
         * exceeds LINK_NOTE_LIMIT or holds the same userId and friendOf; otherwise it is placed in
         * the list and setLinkData rebuilds the block.
         */
        public static String appendLinkData(String text, SNLinkData snData) {
            if (snData != null && !TextUtils.isEmpty(snData.userId) && !TextUtils.isEmpty(snData.friendOf)) {
                if (text == null) text = "";
                StringBuffer sb = new StringBuffer(text);
                // Null means the text has no well-formed block; a block with no valid token gives
                // an empty list, which takes the rebuild branch.
                List<SNLinkData> linkDataList = extractLinkData(text);
                if (linkDataList == null) {
                    sb.append(LINK_DATA_STARTING_TOKEN);
                    sb.append(ID_TAG).append(snData.userId).append('/');
                    sb.append(FRIENDOF_TAG).append(snData.friendOf);
                    sb.append(LINK_DATA_ENDING_TOKEN);
                    return sb.toString();
                } else {
                    if (linkDataList.size() > LINK_NOTE_LIMIT) {
                        if (DEBUG) Log.d(TAG, "link infomation exceed the limit so that don't add it.");
                        return text;
                    }
                    for (SNLinkData s : linkDataList) {
                        if (s.userId.equals(snData.userId) && s.friendOf.equals(snData.friendOf)) {
                            return text;
                        }
                    }
                    boolean insert = false;
                    for (int position = 0, N = linkDataList.size(); position < N; position++) {
                        SNLinkData old = linkDataList.get(position);
                        // TextUtils.equals counts two nulls as equal, and parsed legacy entries
                        // have a null SNType, so an entry with a null type goes to the front of
                        // the list, while a typed one finds no match and goes to the end.
                        if (TextUtils.equals(old.SNType, snData.SNType)) {
                            linkDataList.add(position, snData);
                            insert = true;
                            break;
                        }
                    }
                    if (insert != true) linkDataList.add(snData);
                }

                // setLinkData writes only userId and friendOf, so the SNType used for placement is
                // not stored.
                return setLinkData(text, linkDataList);
            }
            return text;
        }

        /**
         * Builds the entry from its two halves and leaves SNType null.
         */
        public static String appendLinkData(String text, String userId, String friendOf) {
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(friendOf)) {
                SNLinkData snData = new SNLinkData();
                snData.userId = userId;
                snData.friendOf = friendOf;
                return appendLinkData(text, snData);
            }
            return text;
        }

        /**
         * Parses the span between the first start token and the last end token. It returns null
         * when the text is empty or a token is missing or out of order. Tokens are split on '|'
         * and then on '/', and parts beyond the second are ignored, so a value containing '/' or
         * '|' cannot be read back intact. Example: "x<sn>id:1/friendof:2|bad</sn>" yields one
         * entry, userId 1 and friendOf 2.
         */
        public static List<SNLinkData> extractLinkData(String text) {
            if (!TextUtils.isEmpty(text)) {
                int beginIndex = text.indexOf(LINK_DATA_STARTING_TOKEN);
                int endIndex = text.lastIndexOf(LINK_DATA_ENDING_TOKEN);
                if (endIndex < beginIndex ||
                    beginIndex == -1 || endIndex == -1) {
                    return null;
                }
                String linkString = text.substring(beginIndex + LINK_DATA_STARTING_TOKEN.length(), endIndex);
                StringTokenizer tokenizer = new StringTokenizer(linkString, "|");
                ArrayList<SNLinkData> linkDataList = new ArrayList<SNLinkData>();
                while (tokenizer.hasMoreTokens()) {
                    String[] s = tokenizer.nextToken().split("/");
                    if (s.length >= 2 && s[0].startsWith(ID_TAG) && s[1].startsWith(FRIENDOF_TAG)) {
                        SNLinkData snData = new SNLinkData();
                        snData.userId = s[0].substring(ID_TAG.length());
                        snData.friendOf = s[1].substring(FRIENDOF_TAG.length());
                        linkDataList.add(snData);
                    }
                }
                return linkDataList;
            }
            return null;
        }

        /**
         * Cuts out everything from the first start token through the last end token and joins the
         * text before and after it. Example: "a<sn>id:1/friendof:2</sn>b" gives "ab". Text without
         * a well-formed block is returned unchanged.
         */
        public static String extractNoteText(String text) {

            if (!TextUtils.isEmpty(text)) {
                int beginIndex = text.indexOf(LINK_DATA_STARTING_TOKEN);
                int endIndex = text.lastIndexOf(LINK_DATA_ENDING_TOKEN);
                if (endIndex < beginIndex ||
                    beginIndex == -1 || endIndex == -1) {
                    return text;
                }
                String headStr = text.substring(0, beginIndex);
                String tailStr = text.substring(endIndex + LINK_DATA_ENDING_TOKEN.length());
                return headStr + tailStr;
            }
            return text;
        }

        /**
         * Removes the first entry matching both halves and rewrites the block. An empty friendOf,
         * or a text without a block, returns the text unchanged. With no match the block is still
         * rebuilt from the parsed list, which drops any token that failed to parse.
         */
        public static String removeLinkData(String text, String userId, String friendOf) {
            if (!TextUtils.isEmpty(friendOf)) {
                List<SNLinkData> dataList = extractLinkData(text);
                if (dataList != null) {
                    for (int i = 0, N = dataList.size(); i < N; i++) {
                        SNLinkData snData = dataList.get(i);
                        if (snData.friendOf.equals(friendOf) && snData.userId.equals(userId)) {
                            // The break right after the removal keeps the loop, bounded by the
                            // original N, from reading past the shortened list.
                            dataList.remove(i);
                            break;
                        }
                    }
                    return setLinkData(text, dataList);
                }
            }
            return text;
        }

        /**
         * Rebuilds the note as the text outside the old block followed by a new legacy block
         * listing each entry as id:/friendof: joined by '|', so the block always moves to the end.
         * Example: "a<sn>id:1/friendof:2</sn>b" with the same list gives
         * "ab<sn>id:1/friendof:2</sn>". An empty or null list drops the block, and no type is
         * written.
         */
        private static String setLinkData(String text, List<SNLinkData> dataList) {
            int beginIndex = text.indexOf(LINK_DATA_STARTING_TOKEN);
            int endIndex = text.lastIndexOf(LINK_DATA_ENDING_TOKEN);

            if (endIndex < beginIndex || beginIndex == -1 || endIndex == -1) {
                return text;
            }

            String headStr = extractNoteText(text);
            if (headStr == null) headStr = "";

            StringBuffer sb = new StringBuffer(headStr);

            if (dataList != null && dataList.size() > 0) {
                final int N = dataList.size();
                StringBuilder linkbuilder = new StringBuilder();
                for (int i = 0; i < N; i++) {
                    SNLinkData snData = dataList.get(i);
                    linkbuilder.append(ID_TAG).append(snData.userId).append('/');
                    linkbuilder.append(FRIENDOF_TAG).append(snData.friendOf);
                    linkbuilder.append('|');
                }
                // Strips the separator added after the last entry.
                if (linkbuilder.length() > 0 && linkbuilder.charAt(linkbuilder.length() - 1) == '|') {
                    linkbuilder.deleteCharAt(linkbuilder.length() - 1);
                }
                if (linkbuilder.length() > 0) {
                    linkbuilder.insert(0, LINK_DATA_STARTING_TOKEN);
                    linkbuilder.append(LINK_DATA_ENDING_TOKEN);
                }
                sb.append(linkbuilder.toString());
            }
            return sb.toString();
        }
    }

    /*
     * Link data is kept inside <HTCData>...</HTCData>, grouped per network, e.g.
     * <Facebook>id:.../friendof:...|id:.../friendof:...</Facebook>
     */

    public static class NewMethod {
        /**
         * Delimiters of the outer block; call-state, private and default-action markers share it
         * with the per-network sub-blocks.
         */
        public static final String HTC_DATA_STARTING_TOKEN = "<HTCData>";
        public static final String HTC_DATA_ENDING_TOKEN = "</HTCData>";
        /**
         * Each start and end pair wraps the entries of one network. appendTypeTag maps a type key
         * to its pair, and extractLinkData maps each pair back to a key.
         */
        public static final String FACEBOOK_STARTING_TOKEN = "<Facebook>";
        public static final String FACEBOOK_ENDING_TOKEN = "</Facebook>";
        public static final String FLICKR_STARTING_TOKEN = "<Flickr>";
        public static final String FLICKR_ENDING_TOKEN = "</Flickr>";
        public static final String PLURK_STARTING_TOKEN = "<Plurk>";
        public static final String PLURK_ENDING_TOKEN = "</Plurk>";
        public static final String TWITTER_STARTING_TOKEN = "<Twitter>";
        public static final String TWITTER_ENDING_TOKEN = "</Twitter>";
        public static final String SINA_STARTING_TOKEN = "<Sina>";
        public static final String SINA_ENDING_TOKEN = "</Sina>";
        public static final String QQIM_STARTING_TOKEN = "<QQIM>";
        public static final String QQIM_ENDING_TOKEN = "</QQIM>";
        public static final String QQWEIBO_STARTING_TOKEN = "<QQWeibo>";
        public static final String QQWEIBO_ENDING_TOKEN = "</QQWeibo>";
        public static final String QZONE_STARTING_TOKEN = "<QZOne>";
        public static final String QZONE_ENDING_TOKEN = "</QZOne>";
        public static final String KAIXIN_STARTING_TOKEN = "<Kaixin>";
        public static final String KAIXIN_ENDING_TOKEN = "</Kaixin>";
        public static final String RENREN_STARTING_TOKEN = "<Renren>";
        public static final String RENREN_ENDING_TOKEN = "</Renren>";

        /**
         * Adds one typed entry to the new-format block; userId, friendOf and SNType must all be
         * non-empty, otherwise the text is returned unchanged. The existing entries are parsed and
         * cleaned by refineData. When no entry is found, a fresh block is built directly.
         * Otherwise the entry is placed next to entries of the same network and setLinkData
         * rebuilds the block.
         */
        public static String appendLinkData(String text, SNLinkData snData) {
            if (snData != null && !TextUtils.isEmpty(snData.userId) && !TextUtils.isEmpty(snData.friendOf) &&
                !TextUtils.isEmpty(snData.SNType)) {
                String headStr = extractNoteText(text);
                if (headStr == null) headStr = "";
                StringBuilder sb = new StringBuilder(headStr);
                List<SNLinkData> linkDataList = extractLinkData(text);
                // refineData edits the parsed list in place; its result lets the early exits below
                // still write back a cleaned list instead of returning the original text.
                boolean isLinkDataRefiny = refineData(linkDataList);
                // Null covers both a missing block and one with no parsable entry. Any old block
                // has already been cut out of headStr, so its call-state, private and
                // default-action markers are read again from the original text and written into
                // the fresh block, using the same literal forms that setLinkData writes.
                if (linkDataList == null) {
                    boolean isBlockCallState = BlacklistUtils.BlockCallNote.containBlockSyncState(text);
                    boolean isVIPCallState = BlacklistUtils.BlockCallNote.containVIPSyncState(text);
                    boolean isPrivateState = PrivateNoteUtils.containPrivateSyncState(text);

                    sb.append(HTC_DATA_STARTING_TOKEN);
                    // The block-call and VIP states exclude each other here: when both are found,
                    // only the block-call marker is written.
                    if (isBlockCallState) {
                        sb.append("<BlockCall/>");
                    } else if(isVIPCallState) {
                        sb.append("<VIPCall/>");
                    }
                    if (isPrivateState) {
                        sb.append("</Private>");
                    }
                    // appendTypeTag returns an empty string for a type outside its table, so such
                    // an entry is written outside any sub-block, where extractLinkData does not
                    // read it back.
                    sb.append(appendTypeTag(snData.SNType, true));
                    sb.append(ID_TAG).append(snData.userId).append('/');
                    sb.append(FRIENDOF_TAG).append(snData.friendOf);
                    sb.append(appendTypeTag(snData.SNType, false));
                    //append quick action default
                    // do refine progress for default action if previous note has no HTCData block
                    String defaultActionString = DefaultActionUtils.extractDefaultActionString(text);
                    if(!TextUtils.isEmpty(defaultActionString)) {
                        DefaultActionUtils.appendDefaultAction(false, sb, defaultActionString);
                    }
                    sb.append(HTC_DATA_ENDING_TOKEN);
                    return sb.toString();
                } else {
                    int size = linkDataList.size();
                    // Over the limit the new entry is dropped, but a list that refineData changed
                    // is still written back.
                    if (size > LINK_NOTE_LIMIT) {
                        if (DEBUG) Log.d(TAG, "link infomation exceed the limit so that don't add it.");
                        if (isLinkDataRefiny) {
                            return setLinkData(text, linkDataList, true);
                        } else {
                            return text;
                        }
                    }

                    // The duplicate test compares type through isSNTypeEqual, so the two keys it
                    // merges count as the same network.
                    for (int i = 0; i < size; i++) {
                        SNLinkData oldData = linkDataList.get(i);
                        if (oldData.userId.equals(snData.userId) && oldData.friendOf.equals(snData.friendOf)
                            && isSNTypeEqual(oldData.SNType, snData.SNType)) {
                            if (DEBUG) Log.d(TAG, "link duplicate one.");
                            if (isLinkDataRefiny) {
                                return setLinkData(text, linkDataList, true);
                            } else {
                                return text;
                            }
                        }
                    }
                    // The new entry goes before the first entry of the same network, which keeps
                    // entries of one type next to each other so setLinkData writes them into a
                    // single sub-block. Example: [T1:a, T2:b] plus T2:c becomes [T1:a, T2:c,
                    // T2:b].
                    boolean insert = false;
                    for (int position = 0, N = linkDataList.size(); position < N; position++) {
                        SNLinkData old = linkDataList.get(position);
                        if (isSNTypeEqual(old.SNType, snData.SNType)) {
                            linkDataList.add(position, snData);
                            insert = true;
                            break;
                        }
                    }
                    if (insert != true)
                        linkDataList.add(snData);
                }
                // A parsed list exists only when the text has an outer block, so setLinkData
                // replaces that block and writes the new one at the end of the note.
                return setLinkData(text, linkDataList, true);
            }
            return text;
        }

        /**
         * Builds the entry from its parts; an empty SNType passes this check but the overload it
         * calls rejects it and returns the text unchanged.
         */
        public static String appendLinkData(String text, String userId, String friendOf, String SNType) {
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(friendOf)) {
                SNLinkData snData = new SNLinkData();
                snData.userId = userId;
                snData.friendOf = friendOf;
                snData.SNType = SNType;
                return appendLinkData(text, snData);
            }
            return text;
        }

        /**
         * Maps an account-type key to its sub-block start token when head is true, or to its end
         * token otherwise. The two keys merged by isSNTypeEqual share the FACEBOOK tokens, and an
         * empty or unknown type gives an empty string.
         */
        private static String appendTypeTag(String type, boolean head) {
            if (TextUtils.isEmpty(type)) {
                return "";
            }
            if (head) {
                if (isSNTypeEqual(type, "com.htc.socialnetwork.facebook")) {
                    return FACEBOOK_STARTING_TOKEN;
                } else if (type.equals("com.htc.socialnetwork.flickr")) {
                    return FLICKR_STARTING_TOKEN;
                } else if (type.equals("com.htc.socialnetwork.plurk")) {
                    return PLURK_STARTING_TOKEN;
                } else if (type.equals("com.twitter.android.auth.login")) {
                    return TWITTER_STARTING_TOKEN;
                } else if (type.equals("com.htc.friendstream.sinaweiboplugin")) {
                    return SINA_STARTING_TOKEN;
                } else if (type.equals("com.htc.socialnetwork.qqim")) {
                    return QQIM_STARTING_TOKEN;
                } else if (type.equals("com.htc.socialnetwork.qqweibo")) {
                    return QQWEIBO_STARTING_TOKEN;
                } else if (type.equals("com.htc.socialnetwork.chinasns")) {
                    return QZONE_STARTING_TOKEN;
                } else if (type.equals("com.htc.KaixinFriendStream")) {
                    return KAIXIN_STARTING_TOKEN;
                } else if (type.equals("com.htc.friendstream.renrenwebplugin")) {
                    return RENREN_STARTING_TOKEN;
                }
            } else {
                if (isSNTypeEqual(type, "com.htc.socialnetwork.facebook")) {
                    return FACEBOOK_ENDING_TOKEN;
                } else if (type.equals("com.htc.socialnetwork.flickr")) {
                    return FLICKR_ENDING_TOKEN;
                } else if (type.equals("com.htc.socialnetwork.plurk")) {
                    return PLURK_ENDING_TOKEN;
                } else if (type.equals("com.twitter.android.auth.login")) {
                    return TWITTER_ENDING_TOKEN;
                } else if (type.equals("com.htc.friendstream.sinaweiboplugin")) {
                    return SINA_ENDING_TOKEN;
                } else if (type.equals("com.htc.socialnetwork.qqim")) {
                    return QQIM_ENDING_TOKEN;
                } else if (type.equals("com.htc.socialnetwork.qqweibo")) {
                    return QQWEIBO_ENDING_TOKEN;
                } else if (type.equals("com.htc.socialnetwork.chinasns")) {
                    return QZONE_ENDING_TOKEN;
                } else if (type.equals("com.htc.KaixinFriendStream")) {
                    return KAIXIN_ENDING_TOKEN;
                } else if (type.equals("com.htc.friendstream.renrenwebplugin")) {
                    return RENREN_ENDING_TOKEN;
                }
            }
            return "";
        }

        /**
         * Takes the span between the first outer start token and the last outer end token, then
         * collects entries sub-block by sub-block in the fixed order of the calls below, so the
         * result is grouped by type whatever the order in the note. It returns null for empty
         * text, for a missing or misordered outer block, for an empty block, or for a block with
         * no parsable entry.
         */
        public static List<SNLinkData> extractLinkData(String text) {
            ArrayList<SNLinkData> linkData = null;
            if (TextUtils.isEmpty(text)) {
                return null;
            } else {
                int beginIndex = text.indexOf(HTC_DATA_STARTING_TOKEN);
                int endIndex = text.lastIndexOf(HTC_DATA_ENDING_TOKEN);
                if (endIndex < beginIndex ||
                    beginIndex == -1 || endIndex == -1) {
                    return linkData;
                }
                // The span can also hold marker tags; extractLinkDataByAccount looks only between
                // its own sub-block tokens, so those markers are skipped.
                String extractText = text.substring(beginIndex + HTC_DATA_STARTING_TOKEN.length(), endIndex);

                if (TextUtils.isEmpty(extractText)) {
                    return linkData;
                } else {
                    linkData = new ArrayList<SNLinkData>();
                    ArrayList<SNLinkData> dataList = null;

                    // Entries in FACEBOOK sub-blocks are always tagged with the
                    // FACEBOOK_LOGIN_ORI_MIMETYPE key, even when they were written for the other
                    // key; isSNTypeEqual makes the two compare equal.
                    dataList = extractLinkDataByAccount(extractText, FACEBOOK_STARTING_TOKEN, FACEBOOK_ENDING_TOKEN, "com.facebook.auth.login");
                    if (dataList != null) {
                        linkData.addAll(dataList);
                    }

                    dataList = extractLinkDataByAccount(extractText, FLICKR_STARTING_TOKEN, FLICKR_ENDING_TOKEN, "com.htc.socialnetwork.flickr");
                    if (dataList != null) {
                        linkData.addAll(dataList);
                    }

                    dataList = extractLinkDataByAccount(extractText, PLURK_STARTING_TOKEN, PLURK_ENDING_TOKEN, "com.htc.socialnetwork.plurk");
                    if (dataList != null) {
                        linkData.addAll(dataList);
                    }

                    dataList = extractLinkDataByAccount(extractText, TWITTER_STARTING_TOKEN, TWITTER_ENDING_TOKEN, "com.twitter.android.auth.login");
                    if (dataList != null) {
                        linkData.addAll(dataList);
                    }

                    dataList = extractLinkDataByAccount(extractText, SINA_STARTING_TOKEN, SINA_ENDING_TOKEN, "com.htc.friendstream.sinaweiboplugin");
                    if (dataList != null) {
                        linkData.addAll(dataList);
                    }

                    dataList = extractLinkDataByAccount(extractText, QQIM_STARTING_TOKEN, QQIM_ENDING_TOKEN, "com.htc.socialnetwork.qqim");
                    if (dataList != null) {
                        linkData.addAll(dataList);
                    }

                    dataList = extractLinkDataByAccount(extractText, QQWEIBO_STARTING_TOKEN, QQWEIBO_ENDING_TOKEN, "com.htc.socialnetwork.qqweibo");
                    if (dataList != null) {
                        linkData.addAll(dataList);
                    }

                    dataList = extractLinkDataByAccount(extractText, QZONE_STARTING_TOKEN, QZONE_ENDING_TOKEN, "com.htc.socialnetwork.chinasns");
                    if (dataList != null) {
                        linkData.addAll(dataList);
                    }

                    dataList = extractLinkDataByAccount(extractText, KAIXIN_STARTING_TOKEN, KAIXIN_ENDING_TOKEN, "com.htc.KaixinFriendStream");
                    if (dataList != null) {
                        linkData.addAll(dataList);
                    }

                    dataList = extractLinkDataByAccount(extractText, RENREN_STARTING_TOKEN, RENREN_ENDING_TOKEN, "com.htc.friendstream.renrenwebplugin");
                    if (dataList != null) {
                        linkData.addAll(dataList);
                    }

                    // linkData is never null at this point; an empty list becomes null, so an
                    // entry-less block is treated like no block by NewMethod.appendLinkData.
                    if (linkData == null || (linkData != null && linkData.size() == 0)) {
                        linkData = null;
                    }
                    return linkData;
                }
            }
        }

        /**
         * Collects entries from every occurrence of one sub-block pair and tags each with
         * accountType. Each pass takes the first start token and the first end token of the
         * remaining string, parses the span between them, and continues after that end token. It
         * returns null when no pair is found, and an empty list when the pairs hold no valid
         * entry.
         */
        private static ArrayList<SNLinkData> extractLinkDataByAccount(String htcDataString, String startingToken,
                String endingToken, String accountType) {
            int beginIndex, endIndex, nextEndIndex = 0;
            ArrayList<SNLinkData> linkDataList = null;
            String linkString = null;
            String origString = null;
            StringTokenizer tokenizer = null;
            int index = 0;

            if (TextUtils.isEmpty(htcDataString)) return null;

            // Starts from the whole string; each pass then shrinks origString to what follows the
            // sub-block just parsed.
            origString = htcDataString.substring(index);

            while (true) {

                // The scan stops as soon as the remaining string lacks either token or its first
                // end token comes before its first start token.
                if (!(origString.indexOf(startingToken) >= 0 && origString.indexOf(endingToken) > 0)) break;

                beginIndex = origString.indexOf(startingToken);
                endIndex = origString.indexOf(endingToken);
                if (endIndex < beginIndex ||
                    beginIndex == -1 || endIndex == -1) {
                    break;
                }

                int stringLen = origString.length();

                linkString = origString.substring(beginIndex + startingToken.length(), endIndex);

                // When the end token closes the string, the remainder becomes empty and the next
                // check exits. Example: two consecutive PLURK sub-blocks holding id:1/friendof:2
                // and id:3/friendof:4 yield both entries, one per pass.
                if (endIndex + endingToken.length() < stringLen) {
                    nextEndIndex = endIndex + endingToken.length();
                    origString = origString.substring(nextEndIndex);
                    if (DEBUG) Log.d("NOTE", "has next content = " + origString);
                } else {
                    origString = "";
                }

                tokenizer = new StringTokenizer(linkString, "|");

                if (linkDataList == null) {
                    linkDataList = new ArrayList<SNLinkData>();
                }
                while (tokenizer.hasMoreTokens()) {
                    // Tokens are trimmed here, unlike in the legacy parser, so spaces around '|'
                    // do not break the id: prefix test.
                    String[] s = tokenizer.nextToken().trim().split("/");
                    if (s.length >= 2 && s[0].startsWith(ID_TAG) && s[1].startsWith(FRIENDOF_TAG)) {
                        SNLinkData snData = new SNLinkData();
                        snData.userId = s[0].substring(ID_TAG.length());
                        snData.friendOf = s[1].substring(FRIENDOF_TAG.length());
                        snData.SNType = accountType;
                        linkDataList.add(snData);
                    }
                }
            }
            return linkDataList;
        }

        /**
         * Gives the note text with everything from the first outer start token through the last
         * outer end token removed, joining the parts before and after; text without a well-formed
         * block comes back unchanged. This is the part setLinkData keeps ahead of the rebuilt
         * block.
         */
        public static String extractNoteText(String text) {
            if (!TextUtils.isEmpty(text)) {
                int beginIndex = text.indexOf(HTC_DATA_STARTING_TOKEN);
                int endIndex = text.lastIndexOf(HTC_DATA_ENDING_TOKEN);
                if (endIndex < beginIndex ||
                    beginIndex == -1 || endIndex == -1) {
                    return text;
                }
                String headStr = text.substring(0, beginIndex);
                String tailStr = text.substring(endIndex + HTC_DATA_ENDING_TOKEN.length());
                return headStr + tailStr;
            }
            return text;
        }

        /**
         * Removes the first entry equal in userId, friendOf and type (through isSNTypeEqual) and
         * rewrites the block. refineData runs first, so the cleaned values are the ones compared
         * and written. With no match the block is still rebuilt, which regroups the entries by
         * type and drops unparsable tokens.
         */
        public static String removeLinkData(String text, String userId, String friendOf, String SNType) {
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(friendOf) && !TextUtils.isEmpty(SNType)) {
                List<SNLinkData> dataList = extractLinkData(text);
                // refineData accepts null and returns false, so it can run before the null check.
                refineData(dataList);
                if (dataList != null) {
                    final int N = dataList.size();
                    for (int i = 0; i < N; i++) {
                        SNLinkData snData = dataList.get(i);
                        if (snData.friendOf.equals(friendOf) && snData.userId.equals(userId)
                            && isSNTypeEqual(snData.SNType, SNType)) {
                            // The break right after the removal keeps the loop, bounded by the
                            // original N, from reading past the shortened list.
                            dataList.remove(i);
                            break;
                        }
                    }
                    return setLinkData(text, dataList, true);
                }
            }
            return text;
        }

        /**
         * Rewrites the note as the text outside an existing block followed by a freshly built
         * outer block. isInHtcDataTokens selects which block is cut out: the new-format block, or
         * the legacy block during conversion. The text is returned unchanged when it is empty or
         * lacks the chosen block. The rebuilt block holds the call-state and private markers, then
         * one sub-block per run of same-type entries, then any default action.
         */
        public static String setLinkData(String text, List<SNLinkData> dataList, boolean isInHtcDataTokens) {
            if (TextUtils.isEmpty(text)) {
                return text;
            }
            StringBuffer sb = null;

            if (isInHtcDataTokens) {
                int beginIndex = text.indexOf(HTC_DATA_STARTING_TOKEN);
                int endIndex = text.lastIndexOf(HTC_DATA_ENDING_TOKEN);

                if (endIndex < beginIndex || beginIndex == -1 || endIndex == -1) {
                    return text;
                }

                String headStr = extractNoteText(text);
                if (headStr == null) {
                    headStr = "";
                }

                sb = new StringBuffer(headStr);
            } else {
                int beginIndex = text.indexOf(OldMethod.LINK_DATA_STARTING_TOKEN);
                int endIndex = text.lastIndexOf(OldMethod.LINK_DATA_ENDING_TOKEN);

                if (endIndex < beginIndex || beginIndex == -1 || endIndex == -1) {
                    return text;
                }

                String headStr = OldMethod.extractNoteText(text);
                if (headStr == null) {
                    headStr = "";
                }

                sb = new StringBuffer(headStr);

            }

            //Block call
            boolean isBlockCallState = BlacklistUtils.BlockCallNote.containBlockSyncState(text);
            boolean isVIPCallState = BlacklistUtils.BlockCallNote.containVIPSyncState(text);

            //default action
            String defaultActionString = DefaultActionUtils.extractDefaultActionString(text);
            boolean hasDefaultActionInTokens = false;

            if (!TextUtils.isEmpty(defaultActionString)) {
                hasDefaultActionInTokens = true;
            }
            //private
            boolean isPrivateState = PrivateNoteUtils.containPrivateSyncState(text);

            // A block is written only when there are links, a call state, a private state or a
            // default action. With none of these the block is dropped.
            if ((dataList != null && dataList.size() > 0) || isBlockCallState || isVIPCallState || isPrivateState
                    || hasDefaultActionInTokens) {
                // listCount is 0 for a null list, so a block can hold markers alone.
                int listCount = (dataList == null) ? 0 : dataList.size();
                // Tracks the type of the open sub-block. It starts null, and isSNTypeEqual returns
                // false for null, so the first entry always opens a sub-block.
                String lastType = null;
                StringBuilder linkbuilder = new StringBuilder();
                if (isBlockCallState) {
                    linkbuilder.append("<BlockCall/>");
                } else if(isVIPCallState) {
                    linkbuilder.append("<VIPCall/>");
                }

                // set private in htc block
                if (isPrivateState) {
                    linkbuilder.append("</Private>");
                }

                for (int i = 0; i < listCount; i++) {
                    SNLinkData snData = dataList.get(i);
                    String current = snData.SNType;
                    // A change of type strips the trailing '|', closes the previous sub-block and
                    // opens the next. Entries are grouped only as far as the list is already
                    // ordered by type; a type that reappears later opens a second sub-block of the
                    // same kind, which extractLinkDataByAccount still reads. Example: types [T1,
                    // T1, T2] give T1 start, two entries joined by '|', T1 end, T2 start, one
                    // entry, T2 end.
                    if (isSNTypeEqual(current, lastType) != true) {
                        if (linkbuilder.length() > 0 && linkbuilder.charAt(linkbuilder.length() - 1) == '|') {
                            linkbuilder.deleteCharAt(linkbuilder.length() - 1);
                        }

                        if (lastType != null) linkbuilder.append(appendTypeTag(lastType, false));

                        lastType = current;
                        linkbuilder.append(appendTypeTag(current, true));
                    }
                    linkbuilder.append(ID_TAG).append(snData.userId).append('/');
                    linkbuilder.append(FRIENDOF_TAG).append(snData.friendOf);
                    linkbuilder.append('|');
                }

                // Removes the separator after the final entry before the last sub-block is closed.
                if (linkbuilder.length() > 0 && linkbuilder.charAt(linkbuilder.length() - 1) == '|') {
                    linkbuilder.deleteCharAt(linkbuilder.length() - 1);
                }

                if (lastType != null) linkbuilder.append(appendTypeTag(lastType, false));

                if (hasDefaultActionInTokens) {
                    DefaultActionUtils.appendDefaultAction(false, linkbuilder, defaultActionString);
                }

                // The outer tokens are added only when something was written; an empty builder
                // leaves just the note text.
                if (linkbuilder.length() > 0) {
                    linkbuilder.insert(0, HTC_DATA_STARTING_TOKEN);
                    linkbuilder.append(HTC_DATA_ENDING_TOKEN);
                }

                sb.append(linkbuilder.toString());
            }
            return sb.toString();
        }


    }

    /**
     * Converts a legacy block into the new format and guesses each entry's type. The legacy block
     * is replaced by an outer block that NewMethod.setLinkData builds, which also carries the
     * markers it finds in the text. Text without a well-formed legacy block comes back unchanged,
     * apart from the truncation below.
     */
    public static String transferToNewFormat(String oriText) {

        if (DEBUG) Log.d("NOTE", "oriText: " + oriText);
        if (TextUtils.isEmpty(oriText)) {
            return oriText;
        } else {
            // maker sure oldText is correct.
            int oldTypeStartSNIndex = oriText.indexOf("<sn>");
            int oldTypeEndSNIndex = oriText.lastIndexOf("</sn>");

            int oldTypeStartHtcIndex = oriText.indexOf("<HTCData>");
            int oldTypeEndHtcIndex = oriText.lastIndexOf("</HTCData>");

            // A misordered pair in either format, meaning a last end token before the first start
            // token, including a start token with no end token, truncates the note at the later of
            // the two start indexes. The whole text is kept when that index is 0 or -1. Example:
            // "note<sn>x" has its start at 4 and its end at -1, so the result is "note".
            if ((oldTypeEndSNIndex < oldTypeStartSNIndex) || (oldTypeEndHtcIndex < oldTypeStartHtcIndex)) {

                int endingLen = oldTypeStartSNIndex > oldTypeStartHtcIndex ? oldTypeStartSNIndex : oldTypeStartHtcIndex;
                String fixString = endingLen > 0 ? oriText.substring(0, endingLen) : oriText;
                if (DEBUG) Log.d("NOTE", "fix the note: " + fixString);
                return fixString;
            }

            // transform sn tokens
            int beginIndex = oriText.indexOf(OldMethod.LINK_DATA_STARTING_TOKEN);
            int endIndex = oriText.lastIndexOf(OldMethod.LINK_DATA_ENDING_TOKEN);
            if (endIndex < beginIndex ||
                beginIndex == -1 || endIndex == -1) {
                return oriText;
            }
            String linkString = oriText.substring(beginIndex + OldMethod.LINK_DATA_STARTING_TOKEN.length(), endIndex);
            StringTokenizer tokenizer = new StringTokenizer(linkString, "|");
            ArrayList<SNLinkData> linkDataList = new ArrayList<SNLinkData>();
            // Same tokenizing rules as OldMethod.extractLinkData, except that each entry also
            // receives a type.
            while (tokenizer.hasMoreTokens()) {
                String[] s = tokenizer.nextToken().split("/");
                if (s.length >= 2 && s[0].startsWith(ID_TAG) && s[1].startsWith(FRIENDOF_TAG)) {
                    SNLinkData snData = new SNLinkData();
                    snData.userId = s[0].substring(ID_TAG.length());
                    snData.friendOf = s[1].substring(FRIENDOF_TAG.length());
                    // Both halves must contain '@' to get the flickr key; anything else gets the
                    // FACEBOOK_LOGIN_ORI_MIMETYPE key. Example: id:a@x/friendof:b@y is typed
                    // flickr, but id:123/friendof:me@y is not, because only one half has '@'.
                    if (snData.userId.contains("@") && snData.friendOf.contains("@"))
                        snData.SNType = "com.htc.socialnetwork.flickr";
                    else
                        snData.SNType = "com.facebook.auth.login";
                    linkDataList.add(snData);
                }
            }
            // false makes setLinkData cut out the legacy block; the converted entries are then
            // written in the new outer block at the end of the note.
            String newText = NewMethod.setLinkData(oriText, linkDataList, false);
            if (DEBUG) Log.d("NOTE", "newText: " + newText);
            return newText;

        }
    }
}
