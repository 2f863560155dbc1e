/*
 * Classifies single characters by testing their code against pairs of int constants or against
 * fixed sets, and folds a string to lowercase, including accented Greek letters. Every method is
 * static and keeps no state; the shared data are the constants and the key mapping table, of which
 * the methods shown read only row 1. Range tests are inclusive at both ends.
 */
package com.htc.search;

public class SmartKeyMapping
{
    public static final int CLUSTER_END = 12591;
    public static final int CLUSTER_START = 12544;
    /**
     * In each language pair the UBOUND_ constant is the smaller code and the LBOUND_ constant the
     * larger, and the tests accept c when UBOUND <= c <= LBOUND. For EN_US lowercase that runs
     * from 97 to 122, 'a' to 'z'.
     */
    public static final int LBOUND_LOWERCASE_EN_GR = 969;
    public static final int LBOUND_LOWERCASE_EN_US = 122;
    public static final int LBOUND_LOWERCASE_RU_RU = 1103;
    public static final int LBOUND_UPPERCASE_EN_GR = 937;
    public static final int LBOUND_UPPERCASE_EN_US = 90;
    public static final int LBOUND_UPPERCASE_RU_RU = 1071;
    /**
     * For digits the naming is reversed: UPBOUND_NUMBER, 48 ('0'), is the lower limit and
     * LOWBOUND_NUMBER, 57 ('9'), the upper.
     */
    public static final int LOWBOUND_NUMBER = 57;
    public static final int UBOUND_LOWERCASE_EN_GR = 945;
    public static final int UBOUND_LOWERCASE_EN_US = 97;
    public static final int UBOUND_LOWERCASE_RU_RU = 1072;
    public static final int UBOUND_UPPERCASE_EN_GR = 913;
    public static final int UBOUND_UPPERCASE_EN_US = 65;
    public static final int UBOUND_UPPERCASE_RU_RU = 1040;
    public static final int UPBOUND_NUMBER = 48;
    /**
     * These are ASCII codes compared directly against a char in isSeperatorChar, for example 32
     * for a space and 95 for an underscore.
     */
    public static final int CHAR_SEPARATE_POINT = 46;
    public static final int CHAR_SEPARATE_RIGHT_PARENTHESIS = 41;
    public static final int CHAR_SEPARATE_LEFT_PARENTHESIS = 40;
    public static final int CHAR_SEPARATE_COMMA = 44;
    public static final int CHAR_SEPARATE_HYPHEN = 45;
    public static final int CHAR_SEPARATE_COLON = 58;
    public static final int CHAR_SEPARATE_UNDERLINE = 95;
    public static final int CHAR_SEPARATE_SEMICOLON = 59;
    public static final int CHAR_SEPARATE_SPACE = 32;
    /**
     * For n from 2 to 9, row n begins with digit n followed by the Latin letters in both cases and
     * further non-ASCII characters. Row 1 pairs '1' with punctuation, and row 0 holds '+' and '0'.
     * Rows 10 to 14 hold single key characters and rows 15 to 39 are null. Rows 40 to 65 each hold
     * a letter, its capital and, for all but 'x' and 'z', a third character. Code that reads a row
     * by index must check for null.
     */
    private static final char[][] KEY_MAPPING_NAME_ASCII = {
            { '+', '0' },
            { '1', '-', '`', '=', '{', '}', '!', '@', '$', '%', '^', '&', '*', '(', ')', '?', '<', '>', '~', '|', '_',
                    ':', ';', '.', ',', '\\', '/', '"', '\'' },
            { '2', 'A', 'B', 'C', 'a', 'b', 'c', '\u00c0', '\u00c1', '\u00c2', '\u00c3', '\u00c4', '\u00c5', '\u00c6',
                    '\u0104', '\u00e0', '\u00e1', '\u00e2', '\u00e3', '\u00e4', '\u00e5', '\u00e6', '\u0105', '\u00c7',
                    '\u0106', '\u010c', '\u00e7', '\u0107', '\u010d' },
            { '3', 'D', 'E', 'F', 'd', 'e', 'f', '\u010e', '\u010f', '\u00c8', '\u00c9', '\u00ca', '\u00cb', '\u0118',
                    '\u011a', '\u00e8', '\u00e9', '\u00ea', '\u00eb', '\u0119', '\u011b' },
            { '4', 'G', 'H', 'I', 'g', 'h', 'i', '\u011e', '\u011f', '\u00cc', '\u00cd', '\u00ce', '\u00cf', '\u0130',
                    '\u00ec', '\u00ed', '\u00ee', '\u00ef', '\u0131' },
            { '5', 'J', 'K', 'L', 'j', 'k', 'l', '\u0141', '\u013b', '\u013f', '\u0142', '\u013a', '\u013e' },
            { '6', 'M', 'N', 'O', 'm', 'n', 'o', '\u00d1', '\u0143', '\u0147', '\u00f1', '\u0144', '\u0148', '\u00d2',
                    '\u00d3', '\u00d4', '\u00d5', '\u00d6', '\u0152', '\u00d8', '\u0150', '\u00f2', '\u00f3', '\u00f4',
                    '\u00f5', '\u00f6', '\u0153', '\u00f8', '\u0151' },
            { '7', 'P', 'Q', 'R', 'S', 'p', 'q', 'r', 's', '\u0158', '\u0156', '\u0159', '\u0155', '\u015a', '\u015e',
                    '\u0160', '\u00df', '\u015b', '\u015f', '\u0161' },
            { '8', 'T', 'U', 'V', 't', 'u', 'v', '\u0162', '\u0164', '\u0163', '\u0165', '\u00d9', '\u00da', '\u00db',
                    '\u00dc', '\u016e', '\u0170', '\u00f9', '\u00fa', '\u00fb', '\u00fc', '\u016f', '\u0171' },
            { '9', 'W', 'X', 'Y', 'Z', 'w', 'x', 'y', 'z', '\u00dd', '\u0178', '\u00fd', '\u00ff', '\u0179', '\u017b',
                    '\u017d', '\u017a', '\u017c', '\u017e' },
            { '*' },
            { '#' },
            { '+', '0' },
            { 'p' },
            { 'w' },
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null,
            { 'a', 'A', '!' },
            { 'b', 'B', '+' },
            { 'c', 'C', '_' },
            { 'd', 'D', '$' },
            { 'e', 'E', '3' },
            { 'f', 'F', '%' },
            { 'g', 'G', '&' },
            { 'h', 'H', '*' },
            { 'i', 'I', '8' },
            { 'j', 'J', '(' },
            { 'k', 'K', ')' },
            { 'l', 'L', '/' },
            { 'm', 'M', '\'' },
            { 'n', 'N', '=' },
            { 'o', 'O', '9' },
            { 'p', 'P', '0' },
            { 'q', 'Q', '1' },
            { 'r', 'R', '4' },
            { 's', 'S', '#' },
            { 't', 'T', '5' },
            { 'u', 'U', '7' },
            { 'v', 'V', '-' },
            { 'w', 'W', '2' },
            { 'x', 'X' },
            { 'y', 'Y', '6' },
            { 'z', 'Z' } };

    /**
     * Accepts codes 945 through 969; 970 fails.
     */
    public static boolean isLowercaseCharEnGr(char c)
    {
        if ((UBOUND_LOWERCASE_EN_GR <= c) && (c <= LBOUND_LOWERCASE_EN_GR))
            return true;

        return false;
    }

    public static boolean isLowercaseCharEnUs(char c)
    {
        // 'a' (97) and 'z' (122) both pass; '{' (123) fails.
        if ((UBOUND_LOWERCASE_EN_US <= c) && (c <= LBOUND_LOWERCASE_EN_US))
            return true;

        return false;
    }

    /**
     * Accepts 1072 through 1103. 1071, the top of the uppercase Russian range, fails, so the two
     * Russian ranges do not overlap.
     */
    public static boolean isLowercaseCharRuRu(char c)
    {
        if ((UBOUND_LOWERCASE_RU_RU <= c) && (c <= LBOUND_LOWERCASE_RU_RU))
            return true;

        return false;
    }

    /**
     * Only ASCII '0' (48) through '9' (57) pass.
     */
    public static boolean isNumberChar(char c)
    {
        if ((UPBOUND_NUMBER <= c) && (c <= LOWBOUND_NUMBER))
            return true;

        return false;
    }

    public static boolean isSeperatorChar(char c)
    {
        // Matches space, both parentheses, comma, hyphen, period, colon, semicolon, underscore and
        // one further non-ASCII literal. '/' (47) returns false here, although isSymbolicChar
        // accepts it, while '(', '-', '.', ',', ':', ';' and '_' pass both tests.
        if ((c == CHAR_SEPARATE_SPACE) || (c == CHAR_SEPARATE_LEFT_PARENTHESIS)
                || (c == CHAR_SEPARATE_RIGHT_PARENTHESIS) || (c == CHAR_SEPARATE_COMMA)
                || (c == CHAR_SEPARATE_HYPHEN) || (c == CHAR_SEPARATE_POINT)
                || (c == CHAR_SEPARATE_COLON) || (c == CHAR_SEPARATE_SEMICOLON)
                || (c == CHAR_SEPARATE_UNDERLINE) || (c == '\u312f'))
            return true;

        return false;
    }

    /**
     * Linear search over the 28 symbols of row 1. '1' itself returns false, as do '#' and '+',
     * which are not in that row.
     */
    public static boolean isSymbolicChar(char c)
    {
        // Row 1 holds the symbols mapped to key '1'; its first entry is the digit itself.
        for (int i = 1; i < KEY_MAPPING_NAME_ASCII[1].length; i++)
        {
            if (c == KEY_MAPPING_NAME_ASCII[1][i])
                return true;
        }

        return false;
    }

    /**
     * Accepts 913 through 937 inclusive.
     */
    public static boolean isUppercaseCharEnGr(char c)
    {
        if ((UBOUND_UPPERCASE_EN_GR <= c) && (c <= LBOUND_UPPERCASE_EN_GR))
            return true;

        return false;
    }

    /**
     * Accepts 'A' (65) through 'Z' (90).
     */
    public static boolean isUppercaseCharEnUs(char c)
    {
        if ((UBOUND_UPPERCASE_EN_US <= c) && (c <= LBOUND_UPPERCASE_EN_US))
            return true;

        return false;
    }

    /**
     * Accepts 1040 through 1071 inclusive.
     */
    public static boolean isUppercaseCharRuRu(char c)
    {
        if ((UBOUND_UPPERCASE_RU_RU <= c) && (c <= LBOUND_UPPERCASE_RU_RU))
            return true;

        return false;
    }

    /**
     * Returns null or empty input unchanged. Otherwise it scans left to right: capitals A to Z and
     * codes 0391 to 03A9 or 0410 to 042F gain 32, which moves them onto their lowercase forms, and
     * accented Greek letters go through the switch. Any character outside these sets is kept, so
     * letters such as 'É' stay uppercase.
     */
    public static String transformLowerCase(String text)
    {
        if ((text != null) && (text.length() > 0))
        {
            int length = text.length();
            int i = 0;
            while (true)
            {
                if (i >= length)
                    break;
                char c = text.charAt(i);
                if(('A' <= c && c <= 'Z')
                        || ('\u0391' <= c && c <= '\u03a9')
                        || ('\u0410' <= c && c <= '\u042f'))
                {
                    // String.replace rewrites every occurrence of c in the whole string, not only
                    // position i, and keeps the length, so the length read before the loop stays
                    // valid. For "AbA" the first step gives "aba", and the later positions find
                    // nothing left to change.
                    text = text.replace(c, (char) (c + 32));
                }
                else
                {
                    // Fold accented Greek letters to their plain lowercase form
                    switch (c)
                    {
                        case '\u0386':
                        case '\u03ac':
                            text = text.replace(c, '\u03b1');
                            break;
                        case '\u0388':
                        case '\u03ad':
                            text = text.replace(c, '\u03b5');
                            break;
                        case '\u0389':
                        case '\u03ae':
                            text = text.replace(c, '\u03b7');
                            break;
                        case '\u038a':
                        case '\u0390':
                        case '\u03aa':
                        case '\u03af':
                        case '\u03ca':
                            text = text.replace(c, '\u03b9');
                            break;
                        case '\u038c':
                        case '\u03cc':
                            text = text.replace(c, '\u03bf');
                            break;
                        case '\u038e':
                        case '\u03ab':
                        case '\u03b0':
                        case '\u03cb':
                        case '\u03cd':
                            text = text.replace(c, '\u03c5');
                            break;
                        case '\u038f':
                        case '\u03ce':
                            text = text.replace(c, '\u03c9');
                            break;
                        // Characters that are already lowercase, and non-letters, fall through
                        // here unchanged.
                        default:
                            break;
                    }
                }
                i++;
            }
        }
        // When no character needed changing, the argument itself is returned rather than a new
        // string.
        return text;
    }
}
