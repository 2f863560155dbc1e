/*
 * Models one timed caption cue: start and end times, id, style and region ids, alignment,
 * background colour, a paint-on flag and an ordered list of TextFragment runs. A cue is built from
 * the begin/end attributes of a timed-text element, from a ClosedCaption object with its style
 * list, or from explicit times. For timed text, the parser then appends fragments and sets region
 * and alignment through the setters. toString joins the fragment texts in list order, and
 * getSpannableString walks the same order to put each fragment's font, size, colour and weight
 * spans on matching character ranges. As a Parcelable, writeToParcel and the private Parcel
 * constructor must keep the same field order.
 */
package com.htc.videowidget.videoview.utilities.subtitle.parser.smpte;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ClosedCaption;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;

import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.videowidget.videoview.utilities.subtitle.parser.smpte.SMPTEStyle.CaptionStyle;
import com.htc.videowidget.videoview.utilities.subtitle.parser.smpte.SMPTEStyle.DisplayAlign;
import com.htc.videowidget.videoview.utilities.subtitle.parser.smpte.SMPTEStyle.TextAlign;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

public class TextCC  implements Parcelable
{
    /**
     * Times in milliseconds; -1 marks a time string that could not be read.
     */
    private long mStart;
    private long mEnd;
    private String msId;
    private String msStyle;
    private String mRegionId;
    private int mBackgroundColor;
    private int mTextAlign;
    private int mDisplayAlign;
    /**
     * Order matters: each fragment's position in this list decides its character range in toString
     * and getSpannableString.
     */
    private List<TextFragment> mTextFragment = null;
    /**
     * Parcelled as its ordinal; the Parcel constructor leaves it at NONE for an unknown value.
     */
    private CaptionStyle mCaptionStyle = CaptionStyle.NONE;
    private boolean mbPaintOn;
    
    private static final String TAG = "TextCC";
    /**
     * Built on first use and shared by every instance.
     */
    private static Pattern sOffsetTimePattern = null;
    private static Pattern sClockTimePattern = null;
    private static SimpleDateFormat sClockTimeDateFormat = null;
    

    /**
     * A null caption leaves times at 0, no fragments and a transparent background. Otherwise the
     * text, times, first style and background become one fragment plus cue settings.
     */
    public TextCC(ClosedCaption ret)
    {
        mStart = 0;
        mEnd = 0;

        mTextFragment = new ArrayList<TextFragment>();
        mBackgroundColor = Color.TRANSPARENT;

        if(ret != null)
        {
            String text = ret.getText();

            // Stay -1 when a time entry is absent or does not hold an Integer.
            int start = -1;
            int stop = -1;

            if(ret.containsKey(7))//start time : S for showing subtitle
            {
                Object startObj = ret.getObject(7);
                if(startObj instanceof Integer)
                {
                    start = ((Integer)startObj).intValue();
                }
            }

            if(ret.containsKey(111))//end time : H for hiding
            {
                Object stopObj = ret.getObject(111);
                if(stopObj instanceof Integer)
                {
                    stop = ((Integer)stopObj).intValue();
                }
            }
            boolean bPaintOn = false;
            // Any non-null paint-on list, even an empty one, turns the flag on.
            List paintOnList = ret.getPaintOnList();
            if(paintOnList != null)
            {
                bPaintOn = true;
            }

            List styleList = ret.get_Style();
            int bgColor = 0x00000000;
            boolean isItalic = false;
            boolean isBold = false;
            String fontfam="proportionalSansSerif";
            // -1 means "not given"; as a colour int, -1 is 0xFFFFFFFF, so a missing or unparsable
            // text colour ends up opaque white.
            float fontSize = -1;
            int fcolor = -1;
            float opacity = -1;


            if(styleList != null)
            {
               //only handle the 1st style now
                ClosedCaption.Style s = (ClosedCaption.Style) styleList.get(0);
                if(s != null)
                {
                    fontSize = s.fontSize;
                    fcolor = toColor(s.textColor, -1);
                    String fStyle = s.fontStyle;
                    isItalic = ("italic").equalsIgnoreCase(fStyle)?true:false;
                    String fWeight = s.fontWeight;
                    isBold =  ("bold").equalsIgnoreCase(fWeight)?true:false;
                    String fontFamily = s.fontFamily;
                    if(fontFamily != null)
                        fontfam = fontFamily;

                    // Background opacity wins; text opacity is used only when background opacity
                    // is exactly -1.
                    if(s.backgroundOpacity != -1)
                        opacity = s.backgroundOpacity;
                    else
                        opacity = s.textOpacity;
                }
            }
            String bgColor_str = ret.getBackgroundColor();
            Integer irgbcolor = null;
            // Four cases on whether the opacity is in range and whether a colour string exists.
            // For example, opacity 0.5 with "red" gives alpha (int)127.5 = 127, so 0x7FFF0000;
            // opacity 0.5 with no string gives 0x7F000000; an out-of-range opacity uses the parsed
            // string with its own alpha, or transparent when there is none.
            if((checkOpacity(opacity)==false) && bgColor_str ==null)
            {
                bgColor = 0x00000000;
            }
            else if((checkOpacity(opacity)==false) && bgColor_str !=null)
            {
                bgColor = toColor(bgColor_str, 0x00000000);
            }
            else if((checkOpacity(opacity)==true) && bgColor_str ==null)
            {
                bgColor = (int)(opacity * 255);
                bgColor = Color.argb(bgColor, Color.red(0xFF000000), Color.green(0xFF000000), Color.blue(0xFF000000));
            }
            else if((checkOpacity(opacity)==true) && bgColor_str !=null)
            {
                bgColor = (int)(opacity * 255);
                irgbcolor = toColor(bgColor_str, 0x00000000);
                bgColor = Color.argb(bgColor, Color.red(irgbcolor), Color.green(irgbcolor), Color.blue(irgbcolor));
            }


            mStart = start;
            mEnd = stop;
            // The whole caption text becomes a single fragment; bold and italic are set only when
            // true.
            TextFragment f = new TextFragment(text, fontfam, fontSize, fcolor);
            if(isBold)
                f.setBold(isBold);
            if(isItalic)
                f.setItalic(isItalic);
            add(f);
            setBackgroundColor(bgColor);
            if(bPaintOn == true)
                setPaintOn(bPaintOn);
        }
    }

    /**
     * Only values from 0 up to but not including 1 count; -1 and also exactly 1.0 return false, so
     * a fully opaque setting falls to the colour-string branches.
     */
    private boolean checkOpacity(float opacity)
    {
        boolean bRet = false;
        if(opacity == -1)
            bRet = false;
        else if(opacity >=0 && opacity < 1)
            bRet = true;
        else
            bRet = false;

        return bRet;
    }
    
    /**
     * Times go through inMicroSeconds, which may throw IllegalArgumentException for an offset with
     * an unhandled unit. Background colour and both alignments keep their zero defaults until the
     * setters run.
     */
    public TextCC(Attributes attributes)
    {
        this.msId = attributes.getValue("id");
        this.mStart = this.inMicroSeconds(attributes.getValue("begin"));
        this.mEnd = this.inMicroSeconds(attributes.getValue("end"));
        this.msStyle = attributes.getValue("style");
        
        this.mTextFragment = new ArrayList<TextFragment>();
        
        mbPaintOn = false;
    }
    
    /**
     * Unlike the other constructors, this one starts with an opaque black background.
     */
    public TextCC(long start, long end)
    {
        this.mStart = start;
        this.mEnd = end;
        
        this.mTextFragment = new ArrayList<TextFragment>();
        this.mBackgroundColor = Color.BLACK;
    }
    
    /**
     * A null fragment is ignored, so it never shifts later character ranges.
     */
    public void add(TextFragment textFragment)
    {
        if (null == textFragment) {
            return;
        }
        
        this.mTextFragment.add(textFragment);
    }
    
    public long begin()
    {
        return this.mStart;
    }
    
    public int getBackgroundColor()
    {
        return this.mBackgroundColor;
    }
    
    public int getDisplayAlign()
    {
        return this.mDisplayAlign;
    }
    
    public String getId()
    {
        return this.msId;
    }
    
    /**
     * Lazily creates one shared formatter that parses "yyyy-MM-dd HH:mm:ss.SSS" in GMT.
     */
    private static SimpleDateFormat getClockTimeFormatter()
    {
        if (null == TextCC.sClockTimeDateFormat) {
            TextCC.sClockTimeDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            TextCC.sClockTimeDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        
        return TextCC.sClockTimeDateFormat;
    }
    
    /**
     * Splits "hh:mm:ss[.fff]" on colons and sums the parts as milliseconds; for example,
     * "01:02:03.5" gives 3600000 + 120000 + 3000 + 500 = 3723500. The fraction beyond milliseconds
     * is truncated, and fewer than three parts throws ArrayIndexOutOfBoundsException.
     */
    public long getMese(String text)
    {
        String[] segments = text.split(":");
        
        long hh = Long.parseLong(segments[0]);
        long mm = Long.parseLong(segments[1]);
        double ss = Double.parseDouble(segments[2]);
        
        long second = (long)ss;
        long mesecond = (long)((ss - second) * 1000);
        
        return (((hh * 3600 * 1000) + (mm * 60 * 1000) + (second * 1000)) + mesecond);
    }
    
    public String getRegionId()
    {
        return this.mRegionId;
    }
    
    /**
     * Builds the joined text, then gives each fragment the range [start, start + length) with font
     * family, pixel size scaled by inherit (for example, 1.5 × 20 gives 30), colour and one style
     * span. The ranges line up only while each fragment's length() equals the length of the text
     * its toString contributes.
     */
    public SpannableString getSpannableString(double inherit)
    {
        SpannableString ss = new SpannableString(toString());
        
        int end = 0;
        int start = 0;
        
        for (int i = 0; i < size(); i++) {
            TextFragment fra = get(i);

            int size = (int)(inherit * fra.getFontSize());
            int color = fra.getFontColor();
            String fontStyle = fra.getFont();
            boolean isItalic = fra.isItalic();
            boolean isBold = fra.isBold();
            end = start + fra.length();
            ss.setSpan(new TypefaceSpan(fontStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new AbsoluteSizeSpan(size, false), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//size is for every fragment
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// color is for every fragment
            // Exactly one StyleSpan is chosen: BOLD, ITALIC, BOLD_ITALIC or NORMAL.
            if (isItalic || isBold) {
                if (isBold && !isItalic) {
                    ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (!isBold && isItalic) {
                    ss.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                ss.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            start += fra.length();
        }
        
        return ss;
    }
    
    public String getStyle()
    {
        return this.msStyle;
    }

    public int getTextAlign() {
        return this.mTextAlign;
    }

    /**
     * Returns milliseconds. Offset form is checked before clock form: "2.5s" gives 2500 and "1.5m"
     * gives 90000. Because matching uses find, "-5s" matches, parses as -5 and gives -1, as does
     * any string in neither form, including null.
     */
    private long inMicroSeconds(String text)
    {
        long msec = 0;
        
        if (TextCC.isOffsetTimeExpressing(text)) {
            // A "d" suffix passes the offset pattern, but multiplier throws
            // IllegalArgumentException for it.
            int multiplier = this.multiplier(text.charAt(text.length() - 1));
            if (0 == multiplier) {
                throw new IllegalArgumentException("Invalid unit in expression: " + text);
            }
            
            String string = text.substring(0, text.length() - 1);
            float value = Float.parseFloat(string);
            if (value < 0) {
                LOG.W(TAG, "Invalid value in expression: 1" + text);
                msec = -1;
            } else {
                // The product is cast to int, so the float result is truncated toward zero.
                msec = (int)(value * multiplier);
            }
        } else if (TextCC.isClockTimeExpressing(text)) {
            msec = this.getMese(text);
        } else {
            LOG.W(TAG, "Invalid expression format: " + text);
            msec = -1;
        }
        
        return msec;
    }
    
    static boolean isClockTimeExpressing(String str)
    {
        if (null == str) {
            return false;
        }
        if (str.equals("")) {
            return false;
        }
        
        if (null == TextCC.sClockTimePattern) {
            // A one- or two-digit hour, then two-digit minutes and seconds. The trailing bracket
            // is a character class allowing one optional dot or digit; with find, "00:01:02.345"
            // still matches its prefix and getMese then parses the full fraction.
            TextCC.sClockTimePattern = Pattern.compile("[0-9]?[0-9]:[0-9][0-9]:[0-9][0-9][.[0-9][0-9]]?");
        }
        
        if (null == TextCC.sClockTimePattern) {
            return false;
        }
        
        Matcher m = TextCC.sClockTimePattern.matcher(str);
        return m.find();
    }
    
    static boolean isOffsetTimeExpressing(String str)
    {
        if (null == str) {
            return false;
        }
        if (str.equals("")) {
            return false;
        }
        
        if (null == TextCC.sOffsetTimePattern) {
            // Matches an integer or decimal count followed by s, m, h or d, such as "5s" or
            // "2.5m"; find allows other text around it.
            TextCC.sOffsetTimePattern = Pattern.compile("[0-9]+[smhd]|[0-9]+\\.[0-9]+[smhd]");
        }
        
        if (null == TextCC.sOffsetTimePattern) {
            return false;
        }
        
        Matcher m = TextCC.sOffsetTimePattern.matcher(str);
        return m.find();
    }
    
    public boolean isPaintOn()
    {
        return this.mbPaintOn;
    }
    
    /**
     * Maps s, m and h to milliseconds per unit; any other character, including 'd', throws instead
     * of returning 0.
     */
    private int multiplier(char unit)
    {
        switch (unit) {
        case 's':
            return 1000;
            
        case 'm':
            return 60000;
            
        case 'h':
            return 3600000;
            
        }
        
        throw new IllegalArgumentException("Invalid unit: " + unit);
    }
    
    public long end()
    {
        return this.mEnd;
    }
    
    /**
     * Returns null for an index at or past the end; a negative index still reaches List.get and
     * throws.
     */
    public TextFragment get(int index)
    {
        if (null == this.mTextFragment) {
            return null;
        }
        if (index >= size()) {
            return null;
        }
        
        return this.mTextFragment.get(index);
    }
    
    public void setBackgroundColor(int backgroundcolor)
    {
        mBackgroundColor = backgroundcolor;
        
    }
    
    /**
     * NONE and any unlisted value become Gravity.CENTER; a null argument throws
     * NullPointerException at the switch.
     */
    public void setDisplayAlign(DisplayAlign align)
    {
        switch (align) {
            case BEFORE:
                this.mDisplayAlign = Gravity.TOP;
                break;
                
            case CENTER:
                this.mDisplayAlign = Gravity.CENTER;
                break;
                
            case AFTER:
                this.mDisplayAlign = Gravity.BOTTOM;
                break;
            
            default:
                this.mDisplayAlign = Gravity.CENTER;
                break;
        }
    }
    
    public void setPaintOn(boolean paintOn)
    {
        this.mbPaintOn = paintOn;
    }
    
    public void setRegionId(String regionId)
    {
        this.mRegionId = regionId;
    }
    
    // values follow View.TEXT_ALIGNMENT_*
    public void setTextAlign(TextAlign align) {
        switch (align) {
            case LEFT:
                this.mTextAlign = 2;
                break;
                
            case CENTER:
                this.mTextAlign = 4;
                break;
                
            case RIGHT:
                this.mTextAlign = 3;
                break;

            case START:
                this.mTextAlign = 5;
                break;

            case END:
                this.mTextAlign = 6;
                break;
            
            default:
                this.mTextAlign = 0;
                break;
        }
    }
    
    public int size(){
        if (null == this.mTextFragment) {
            return 0;
        }
        
        return this.mTextFragment.size();
    }
    
    /**
     * Concatenates fragment texts in list order; getSpannableString computes its span offsets
     * against this exact string.
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        final int len = this.size();
        
        for (int i = 0; i < len; i++) {
            TextFragment fragment = this.get(i);
            builder.append(fragment.toString());
        }
        
        return builder.toString();
    }
    
    /**
     * Reads fields in the order writeToParcel writes them, then the caption-style ordinal, the
     * paint-on int and the typed fragment list.
     */
    private TextCC( Parcel in){
        this.msId = in.readString();
        this.msStyle = in.readString();
        this.mRegionId = in.readString();
        this.mBackgroundColor = in.readInt();
        this.mTextAlign = in.readInt();
        this.mDisplayAlign = in.readInt();
        this.mStart = in.readLong();
        this.mEnd = in.readLong();
        switch(in.readInt()){
            case 0:
                this.mCaptionStyle = CaptionStyle.NONE;
                break;
            case 1:
                this.mCaptionStyle = CaptionStyle.POP_ON;
                break;
            case 2:
                this.mCaptionStyle = CaptionStyle.ROLL_UP;
                break;
            case 3:
                this.mCaptionStyle = CaptionStyle.PAINT_ON;
                break;
            default:
                break;
        }
        // Paint-on is carried as an int, 1 for true and 0 for false.
        this.mbPaintOn = in.readInt()==1;
        this.mTextFragment = new ArrayList<TextFragment>();
        in.readTypedList(this.mTextFragment, TextFragment.CREATOR);
    }
    
    /**
     * Creator used by readParcelable() in {@link Parcel}.
     */
    public static final Parcelable.Creator<TextCC> CREATOR = new Parcelable.Creator<TextCC>() {
        @Override
        public TextCC createFromParcel(Parcel in){
            return new TextCC(in);
        }
        
        @Override
        public TextCC[] newArray(int size) {
            return new TextCC[size];
        }
    
    };
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * Null gives the default; "transparent" and "gray" are handled before parsing ("gray" gives
     * opaque 0xFF808080); any value Color.parseColor rejects also falls back to the default
     * instead of throwing.
     */
    private int toColor(String colorString, int defaultColor)
    {
        if (null == colorString) {
            return defaultColor;
        }
        if (colorString.equalsIgnoreCase("transparent")) {
            return 0x00000000;
        }
        
        if (colorString.equalsIgnoreCase("gray")) {
            return Color.rgb(0x80, 0x80, 0x80);
        }
        
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.msId);
        dest.writeString(this.msStyle);
        dest.writeString(this.mRegionId);
        dest.writeInt(this.mBackgroundColor);
        dest.writeInt(this.mTextAlign);
        dest.writeInt(this.mDisplayAlign);
        dest.writeLong(this.mStart);
        dest.writeLong(this.mEnd);
        // Writes the enum ordinal, so the Parcel constructor's 0 to 3 mapping must follow
        // CaptionStyle's declaration order.
        dest.writeInt(this.mCaptionStyle.ordinal());
        int is_paint_on = mbPaintOn?1:0;
        dest.writeInt(is_paint_on);
        dest.writeTypedList(mTextFragment);
    }
}
