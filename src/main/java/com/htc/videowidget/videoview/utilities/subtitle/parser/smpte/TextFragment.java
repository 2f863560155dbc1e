package com.htc.videowidget.videoview.utilities.subtitle.parser.smpte;

import android.os.Parcel;
import android.os.Parcelable;

import com.htc.videowidget.videoview.utilities.LOG;

/**
 * This class holds text and formats for a text fragment.
 */
public class TextFragment implements Parcelable {

    private final static String TAG = "TextFragment";

    /**
     * A <code>Parcelable.Creator</code> interface is implemented in this class for
     * creating <code>TextFragment</code> instances stored in a <code>Parcel</code> object.
     */
    public static final Parcelable.Creator<TextFragment> CREATOR = new Parcelable.Creator<TextFragment>() {
        @Override
        public TextFragment createFromParcel(Parcel in) {
            return new TextFragment(in);
        }
        @Override
        public TextFragment[] newArray(int size) {
            return new TextFragment[size];
        }
    };

    private String mText;
    private String mFont;
    private float  mFontSize;
    private int    mFontColor;
    private boolean mbBold;
    private boolean mbItalic;

    /**
     * Fields are read in the order writeToParcel writes them: text, font, size, color, bold,
     * italic. Changing either side alone shifts every later value.
     */
    private TextFragment(Parcel in) {
        mText = in.readString();
        mFont = in.readString();
        mFontSize = in.readFloat();
        mFontColor = in.readInt();
        // Booleans travel as ints, and only 1 reads back as true. writeToParcel writes exactly 1
        // or 0.
        mbBold = (in.readInt() == 1) ? true : false;
        mbItalic = (in.readInt() == 1) ? true : false;
    }

    /**
     * Constructs a new <code>TextFragment</code> without information about the text style.
     */
    public TextFragment(String text) {
        mText = text;
        mFont = null;
        // This constructor and the bold/italic one store -1 for size and color. As an int color,
        // -1 is 0xFFFFFFFF (opaque white), so it cannot be told apart from a real white color.
        mFontSize = -1.0f;
        mFontColor = -1;
        mbBold = false;
        mbItalic = false;
    }

    /**
     * Constructs a new <code>TextFragment</code> with information of font, size and color.
     */
    public TextFragment(String text, String font, float fontSize, int fontColor) {
        mText = text;
        mFont = font;
        mFontSize = fontSize;
        mFontColor = fontColor;
        mbBold = false;
        mbItalic = false;
    }

    /**
     * Constructs a new <code>TextFragment</code> with information of whether this text object
     * should be treated as bold and/or italic formats.
     */
    public TextFragment(String text, boolean bBold, boolean bItalic) {
        LOG.I(TAG, "TextFragment(" + text + ",bold:" + bBold + ",italic:" + bItalic + ")");
        mText = text;
        mFont = null;
        mFontSize = -1.0f;
        mFontColor = -1;
        mbBold = bBold;
        mbItalic = bItalic;
    }

    /**
     * Constructs a new <code>TextFragment</code> with full detail of the text,
     * the font attribute, the font size and color, and the information of whether
     * the text needs to be bold or italic.
     */
    public TextFragment(String text, String font, float fontSize, int fontColor,
            boolean bBold, boolean bItalic) {
        mText = text;
        mFont = font;
        mFontSize = fontSize;
        mFontColor = fontColor;
        mbBold = bBold;
        mbItalic = bItalic;
    }

    /**
     * Follows String.charAt, so the index must be in 0..length()-1.
     */
    public char charAt(int index) {
        return mText.charAt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the font attribute of the text.
     */
    public String getFont() {
        return mFont;
    }

    /**
     * Gets the font color of the text.
     */
    public int getFontColor() {
        return mFontColor;
    }

    /**
     * Gets the font size of the text.
     */
    public float getFontSize() {
       return mFontSize;
    }

    /**
     * Returns the stored String itself, which may be null.
     */
    public CharSequence getText() {
        return mText;
    }

    /**
     * Gets whether the text needs to be bold or not.
     * @return true for bold text; otherwise false.
     */
    public boolean isBold() {
        return mbBold;
    }

    /**
     * Gets whether the text needs to be italic or not.
     * @return true for italic text; otherwise false.
     */
    public boolean isItalic() {
        return mbItalic;
    }

    /**
     * A null text counts as length 0.
     */
    public int length() {
        if (null == mText) return 0;
        return mText.length();
    }

    /**
     * Sets information of text bold or non-bold status.
     * @param bFont true for bold; false for non-bold
     */
    public void setBold(boolean bFont) {
        mbBold = bFont;
    }


    /**
     * Sets font option.
     * @param font
     */
    public void setFont(String font) {
        mFont = font;
    }

    /**
     * Sets font color of the text object.
     * @param color
     */
    public void setFontColor(int color) {
        mFontColor = color;
    }

    /**
     * Sets font size.
     * @param size
     */
    public void setFontSize(float size) {
        mFontSize = size;
    }

    /**
     * Sets information of text italic or non-italic status.
     * @param bFont true for italic; false for non-italic
     */
    public void setItalic(boolean bFont) {
        mbItalic = bFont;
    }

    /**
     * Follows String.subSequence: start is inclusive, end is exclusive, and both must lie within
     * the text.
     */
    public CharSequence subSequence(int start, int end) {
        return mText.subSequence(start, end);
    }

    @Override
    public String toString() {
        // Returns the raw text with no style information, and may be null.
        return mText;
    }

    /**
     * The write order must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(mText);
        out.writeString(mFont);
        out.writeFloat(mFontSize);
        out.writeInt(mFontColor);
        if (mbBold) {
            out.writeInt(1);
        }
        else {
            out.writeInt(0);
        }
        if (mbItalic) {
            out.writeInt(1);
        }
        else {
            out.writeInt(0);
        }
    }

}
