package com.htc.extension;

import com.htc.customization.CustomizationValueNotFoundException;

/**
 * HtcExtensionCustomization follows preferred naming format for setting key to
 * query customized information:
 * HtcExtension.&lt;extension-name&gt;.&lt;item&gt;
 */
@Deprecated
public class HtcExtensionCustomization {
    private JarManifestParser mParser;
    private static final String PREFIX = "HtcExtension.";
    
    public HtcExtensionCustomization(JarManifestParser parser) {
        mParser = parser;
    }
    
    /**
     * A dot goes before every element after the first, so the joined name has no leading or
     * trailing dot.
     */
    private void appendDotToConnectNextElement(StringBuilder sb, int index) {
        if(isEntryNameContainsMoreThanOneElement(index)) {
            sb.append(".");
        }
    }
    /**
     * @param inputSplittedKey The result from keyString.split("\\.")
     * @return The entry name, i.e. the elements between the prefix and the item joined by dots
     */
    private String getEntryName(String[] inputSplittedKey) {
        // Joins the elements between the prefix and the item. "HtcExtension.a.b.Version" splits
        // into four parts and yields "a.b".
        StringBuilder sb = new StringBuilder();
        for(int i = 1 /* skip the first element, that is, PREFIX */; i < inputSplittedKey.length - 1 /* the last element is for getting the item */; i++ ) {
            appendDotToConnectNextElement(sb, i);
            sb.append(inputSplittedKey[i]);
        }
        return sb.toString();
    }
    
    private boolean isEntryNameContainsMoreThanOneElement(int index) {
        final int ENTRY_NAME_START_INDEX = 1;
        return index > ENTRY_NAME_START_INDEX;
    }
    
    /**
     * 
     * @param key A string used to querying customized information to get is preferred format or not. The key starts with "HtcExtension."
     * @return true if the key starts with the preferred prefix
     */
    public static boolean isPreferredFormat(String key) {
        // Case-sensitive prefix match.
        return key.startsWith(PREFIX);        
    }
    private boolean keyCannotBeSplitIntoThree(String[] splittedKey) {
        return splittedKey.length < 3; /* At least contains PREFIX, entry name, and item */
    }
    
    /**
     * Get the value of an item of a manifest entry with a key following the format of
     * "HtcExtension.{entry name}.{item}".
     */
    public String getStringValue(String key) throws CustomizationValueNotFoundException {
        if(!isPreferredFormat(key)) {
            throw new IllegalArgumentException("Key to query information related to HtcExtension should start with \"" + PREFIX + "\"");
        }
        // Splits on a literal dot. String.split drops trailing empty strings, so "HtcExtension.a."
        // yields two parts and is rejected below.
        String[] splittedKey = key.split("\\.");
        if(keyCannotBeSplitIntoThree(splittedKey)) {
            throw new IllegalArgumentException("The format of the key to query information related to HtcExtension is \"" + PREFIX + "[entry name].[item]\"");
        }
        String entryName = getEntryName(splittedKey);
        // The last element is always the item, so entry names may themselves contain dots.
        String item = splittedKey[splittedKey.length - 1];
        // Null covers an unreadable manifest, a missing entry and a missing item. All three become
        // the checked exception below.
        String value = mParser.getEntryValue(entryName, item);
        if(value == null) {
            throw new CustomizationValueNotFoundException("Could not find value by " + key);
        }
        return value;
    }
}
