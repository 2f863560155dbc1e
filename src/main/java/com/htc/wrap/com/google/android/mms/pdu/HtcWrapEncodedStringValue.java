package com.htc.wrap.com.google.android.mms.pdu;

import android.util.Log;

import com.google.android.mms.pdu.EncodedStringValue;

/**
 * The Class HtcWrapEncodedStringValue. This is a wrapper class for com.google.android.mms.pdu.EncodedStringValue
 */
public class HtcWrapEncodedStringValue {
    private static final String TAG = "HtcWrapEncodedStringValue";

    /**
     * Every constructor sets this, and every public method forwards to it.
     */
    private EncodedStringValue instance = null;

    /**
     * Instantiates a new encoded string value.
     *
     * @param characterSet the character set
     * @param textString the text string
     */
    public HtcWrapEncodedStringValue(int characterSet, byte[] textString) {
        // Both arguments go to the framework value unchanged. The wrapper keeps no copy of its
        // own.
        instance = new EncodedStringValue(characterSet, textString);
    }

    /**
     * Instantiates a new encoded string value.
     *
     * @param textString the text string
     */
    public HtcWrapEncodedStringValue(byte[] textString) {
        instance = new EncodedStringValue(textString);
    }

    /**
     * Instantiates a new encoded string value.
     *
     * @param s the s
     */
    public HtcWrapEncodedStringValue(String s) {
        instance = new EncodedStringValue(s);
    }

    /**
     * Sets the instance.
     *
     * @param i the new instance
     */
    private void setInstance(EncodedStringValue i) {
        instance = i;
    }

    /**
     * Gets the instance.
     *
     * @return the instance
     */
    /*package*/ EncodedStringValue getInstance(){
        return instance;
    }

    /**
     * Append text string.
     *
     * @param textString the text string
     */
    public void appendTextString(byte[] textString) {
        this.instance.appendTextString(textString);
    }

    /**
     * Clone.
     *
     * @return the object
     */
    @Override
    public Object clone() {
        // The result is a framework EncodedStringValue, not a wrapper. If cloning throws, the
        // failure is logged and null is returned.
        try {
            return instance.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "failed to clone an EncodedStringValue: " + this);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copy.
     *
     * @param value the value
     * @return the htc wrap encoded string value
     */
    public static HtcWrapEncodedStringValue copy(HtcWrapEncodedStringValue value) {
        // The framework copy is rewrapped through the charset-and-bytes constructor, so the result
        // holds a new framework value. A null value throws NullPointerException.
        EncodedStringValue esv = EncodedStringValue.copy(value.getInstance());
        return new HtcWrapEncodedStringValue(esv.getCharacterSet(), esv.getTextString());
    }

    /**
     * Concat.
     *
     * @param src the src
     * @return the string
     */
    public static String concat(HtcWrapEncodedStringValue[] src) {
        return EncodedStringValue.concat(convertToInstanceArray(src));
    }

    /**
     * Convert to instance array.
     *
     * @param wrapEsv array of HtcWrapEncodedStringValue
     * @return array of EncodedStringValue
     */
    private static EncodedStringValue[] convertToInstanceArray(HtcWrapEncodedStringValue[] wrapEsv) {
        EncodedStringValue[] ret = null;
        if(wrapEsv != null){
            ret = new EncodedStringValue[wrapEsv.length];
            for (int i = 0; i < wrapEsv.length; i++) {
                ret[i] = wrapEsv[i].getInstance();
            }
        }
        return ret;
    }

    /**
     * Convert to wrap array.
     *
     * @param esv array of EncodedStringValue
     * @return array of HtcWrapEncodedStringValue
     */
    private static HtcWrapEncodedStringValue[] convertToWrapArray(EncodedStringValue[] esv) {
        HtcWrapEncodedStringValue[] ret = null;
        if(esv != null){
            ret = new HtcWrapEncodedStringValue[esv.length];
            for (int i = 0; i < esv.length; i++) {
                ret[i] = new HtcWrapEncodedStringValue(esv[i].getCharacterSet(), esv[i].getTextString());
                ret[i].setInstance(esv[i]);
            }
        }
        return ret;
    }

    /**
     * Encode strings.
     *
     * @param array the array
     * @return the htc wrap encoded string value[]
     */
    public static HtcWrapEncodedStringValue[] encodeStrings(String[] array) {
        return convertToWrapArray(EncodedStringValue.encodeStrings(array));
    }

    /**
     * Extract.
     *
     * @param src the src
     * @return the htc wrap encoded string value[]
     */
    public static HtcWrapEncodedStringValue[] extract(String src) {
        return convertToWrapArray(EncodedStringValue.extract(src));
    }

    /**
     * Gets the character set.
     *
     * @return the character set
     */
    public int getCharacterSet() {
        return instance.getCharacterSet();
    }

    /**
     * Gets the string.
     *
     * @return the string
     */
    public String getString() {
        return instance.getString();
    }

    /**
     * Gets the text string.
     *
     * @return the text string
     */
    public byte[] getTextString() {
        // Returns whatever array the framework value returns; this wrapper makes no copy of it.
        return instance.getTextString();
    }

    /**
     * Sets the character set.
     *
     * @param charset the new character set
     */
    public void setCharacterSet(int charset) {
        // The change is made on the shared instance, so it is visible through getInstance as well.
        instance.setCharacterSet(charset);
    }

    /**
     * Sets the text string.
     *
     * @param textString the new text string
     */
    public void setTextString(byte[] textString) {
        instance.setTextString(textString);
    }

    /**
     * Split one HtcWrapEncodedStringValue into multiple HtcWrapEncodedStringValues using
     * the specified pattern.
     *
     * @param pattern the pattern used for splitting the specified HtcWrapEncodedStringValue
     * @return the result of splitting the specified HtcWrapEncodedStringValue with the
     *         specified pattern
     */
    public HtcWrapEncodedStringValue[] split(String pattern) {
        return convertToWrapArray(instance.split(pattern));
    }
}
