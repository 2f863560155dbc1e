/*
 * Stand-in for the maker's framework member EditorInfo.getInfo(int), which Android 15 lacks:
 * describes the chosen groups of an editor's fields (bits 1 primary, 2 secondary, 4 input type,
 * 8 IME options; -1 all).
 */
package android.view.inputmethod;

public final class EditorInfoVendor {

    private EditorInfoVendor() {
    }

    public static String getInfo(EditorInfo info, int targetType) {
        StringBuilder sb = new StringBuilder();
        if ((targetType & 1) != 0) {
            append(sb, "packageName=" + info.packageName + " fieldId=" + info.fieldId
                    + " fieldName=" + info.fieldName);
        }
        if ((targetType & 2) != 0) {
            append(sb, "hintText=" + info.hintText + " label=" + info.label
                    + " privateImeOptions=" + info.privateImeOptions);
        }
        if ((targetType & 4) != 0) {
            append(sb, "inputType=0x" + Integer.toHexString(info.inputType));
        }
        if ((targetType & 8) != 0) {
            append(sb, "imeOptions=0x" + Integer.toHexString(info.imeOptions) + " actionId="
                    + info.actionId + " actionLabel=" + info.actionLabel);
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (sb.length() > 0) {
            sb.append(", ");
        }
        sb.append(part);
    }
}
