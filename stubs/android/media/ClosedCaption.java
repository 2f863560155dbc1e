/*
 * Stand-in for the vendor framework's android.media.ClosedCaption: one timed caption record that
 * the vendor player hands to its closed-caption listener (text, timing keys, styles, region,
 * cell grid and logos). Only the members the project reads, plus setters to fill a record.
 */
package android.media;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClosedCaption {
    /** Key of the start time in ms. */
    public static final int KEY_START_TIME = 7;
    /** Key of the end time in ms. */
    public static final int KEY_END_TIME = 111;

    public static class Style {
        public float fontSize = -1;
        public String textColor;
        public String fontStyle;
        public String fontWeight;
        public String fontFamily;
        public float backgroundOpacity = -1;
        public float textOpacity = -1;
    }

    public static class CellBound {
        public int cellColumn;
        public int cellRow;
        public float cellLeft;
        public float cellTop;
        public float cellWidth;
        public float cellHeight;

        @Override
        public String toString() {
            return "CellBound(" + cellColumn + "x" + cellRow + " at " + cellLeft + "," + cellTop
                    + " size " + cellWidth + "x" + cellHeight + ")";
        }
    }

    public static class Region {
        public String id;
        public Rect bounds;

        @Override
        public String toString() {
            return "Region(" + id + " " + bounds + ")";
        }
    }

    private final Map<Integer, Object> mValues = new HashMap<Integer, Object>();
    private String mText;
    private List mStyles;
    private String mBackgroundColor;
    private Rect mBounds;

    public String getText() { return mText; }
    public void setText(String text) { mText = text; }

    public boolean containsKey(int key) { return mValues.containsKey(key); }
    public Object getObject(int key) { return mValues.get(key); }
    public void putObject(int key, Object value) { mValues.put(key, value); }

    public List getPaintOnList() { return null; }

    public List get_Style() { return mStyles; }
    public void set_Style(List styles) { mStyles = styles; }

    public String getBackgroundColor() { return mBackgroundColor; }
    public void setBackgroundColor(String color) { mBackgroundColor = color; }

    public Rect getBounds() { return mBounds; }
    public void setBounds(Rect bounds) { mBounds = bounds; }

    public CellBound getCellBounds() { return null; }

    public List<String> getLogoList() { return null; }
    public List<Rect> getLogoPosList() { return null; }

    @Override
    public String toString() {
        return "ClosedCaption(" + mText + ", " + mValues + ")";
    }
}
