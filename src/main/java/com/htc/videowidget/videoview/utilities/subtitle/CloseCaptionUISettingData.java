/*
 * Holds closed-caption display preferences as public int fields and turns them into values a
 * renderer can use: a font file path, a pixel font size, and packed ARGB colors built with
 * android.graphics.Color. The window getters treat their fields as indexes into COLOR_MAP and
 * OPACITY_MAP, each with its own fallback for out-of-range indexes, while the character and
 * background getters treat some fields as raw color or alpha values. Instances are copied field by
 * field through the copy constructor or copyFrom, and a null source leaves the declared defaults
 * in place.
 */
package com.htc.videowidget.videoview.utilities.subtitle;

import android.graphics.Color;

import com.htc.videowidget.videoview.utilities.LOG;

public class CloseCaptionUISettingData
{
    // window colors
    private final static int COLOR_MAP[] = {   Color.WHITE,      // 0
                                               Color.BLACK,      // 1
                                               Color.RED,        // 2
                                               Color.GREEN,      // 3
                                               Color.BLUE,       // 4
                                               Color.YELLOW,     // 5
                                               Color.MAGENTA,    // 6
                                               Color.CYAN };     // 7
    /**
     * Alpha bytes selected by an opacity index: index 0 gives 255 (opaque), 1 gives 128, and 2
     * gives 0 (fully transparent).
     */
    private final static int OPACITY_MAP[] = { 255,              // 0
                                               128,              // 1
                                               0 };              // 2
    private static final String TAG = "CloseCaptionUISettingData";

    // Whether to use settings from the film source
    public boolean mbIsUseFilmSetting = true;

    // character
    public int miCharacterSize = 1;               // 0:extra small, 1:small, 2:normal, 3:large, 4:extra large
    public int miCharacterColor = 0;              // character color
    public int miCharacterFont = 0;               // 0 to 7, meanings of each index value are shown at accessor
    public int miCharacterOpacity = 0;            // character opacity index (0 to 2): 100% 50% 0%
    public int miCharacterEdge = 0;               // edge type

    // background
    public int miCaptionBgColor = 0;              // background color
    public int miCaptionBgOpacity = 2;            // background opacity

    // window
    public int miCaptionWinColor = 0;             // color index
    public int miCaptionWinOpacity = 2;           // opacity index (0 to 2): 100% 50% 0%
    public int miPresentationStyle = 0;           // caption presentation style
    public int miEdgeColor = 0;                   // caption edge color

    /**
     * Passing null makes copyFrom return at once, so every field keeps its declared default.
     */
    public CloseCaptionUISettingData() {
        this( null );
    }


    // If the source is null, default values are used
    public CloseCaptionUISettingData( CloseCaptionUISettingData source )
    {
        copyFrom( source );
    }


    // Copies the values of the source to this object
    public void copyFrom( CloseCaptionUISettingData source ) {
        if( null == source )
            return;

        // All twelve public fields are copied here; a field added to the class must also be added
        // here, or copies will keep its default instead of the source value.
        this.mbIsUseFilmSetting = source.mbIsUseFilmSetting;

        // character
        this.miCharacterSize = source.miCharacterSize;
        this.miCharacterColor = source.miCharacterColor;
        this.miCharacterFont = source.miCharacterFont;
        this.miCharacterOpacity = source.miCharacterOpacity;
        this.miCharacterEdge = source.miCharacterEdge;

        // background
        this.miCaptionBgColor = source.miCaptionBgColor;
        this.miCaptionBgOpacity = source.miCaptionBgOpacity;

        // window
        this.miCaptionWinColor = source.miCaptionWinColor;
        this.miCaptionWinOpacity = source.miCaptionWinOpacity;
        this.miPresentationStyle = source.miPresentationStyle;
        this.miEdgeColor = source.miEdgeColor;

    }

    /*
     * character 0: default(Roboto) 1: monospaced,serif 2: proportional,serif 3: monospaced,sans-serif 4:
     * proportional,sans-serif 5: casual(fancy) 6: cursive 7: small capitals
     */
    public String getFontFamity(){
        // Any index outside 0 to 7 falls back to the same Roboto file as index 0, so the result is
        // never null.
        switch(miCharacterFont){
        case 0:
            return  "/system/fonts/Roboto-Regular.ttf";
        case 1:
            return "/system/fonts/CC-mono_serif.ttf";
        case 2:
            return "/system/fonts/CC-prop_serif.ttf";
        case 3:
            return "/system/fonts/CC-mono_noserif.ttf";
        case 4:
            return "/system/fonts/CC-prop_noserif.ttf";
        case 5:
            return "/system/fonts/CC-casual.ttf";
        case 6:
            return "/system/fonts/CC-cursive.ttf";
        case 7:
            return "/system/fonts/CC-smallcaps.ttf";
        default:
            return "/system/fonts/Roboto-Regular.ttf";

        }
    }

    /*
     * character size 0: EXTRA_SMALL_SIZE 1: SMALL_SIZE 2: NORMAL_SIZE 3: BIG_SIZE 4: EXTRA_BIG_SIZE
     */
    public int getFontSize( int deviceHeight ) {
        // Size index 2, and any index not tested below, keeps the ratio 1.0, so the result is
        // deviceHeight itself, made even.
        double fontRatio = 1.0;
        if ( 0 == miCharacterSize ) {   // EXTRA_SMALL_SIZE (25% of height)
            fontRatio = 0.25;
        } else if ( 1 == miCharacterSize ) {  // SMALL_SIZE (50% of height)
            fontRatio = 0.5;
        } else if ( 3 == miCharacterSize ) {  // BIG_SIZE (150% of height)
            fontRatio = 1.5;
        } else if ( 4 == miCharacterSize ) {  // EXTRA_BIG_SIZE (200% of height)
            fontRatio = 2;
        }
        // The cast truncates toward zero: for deviceHeight 45, small gives 22.5 and then 22,
        // already even, while extra small gives 11.25, then 11, then 12 after rounding up.
        int fontSize = (int) ( deviceHeight * fontRatio );
        // A zero or negative height, or a product that truncates to 0, returns 0.
        if ( fontSize > 0 ) {
            // round odd sizes up to an even size
            if ( fontSize % 2 != 0 ) {
                fontSize++;
            }
            return fontSize;
        }
        return 0;
    }


    // color code
    public int getCharacterColorWithOpacity() {
        // miCharacterColor is used as a packed color value, not as a COLOR_MAP index; only its
        // red, green and blue bytes reach the result.
        int characterColor =  miCharacterColor;
        int opacity = miCharacterOpacity;
        // An in-range index is replaced by its alpha from OPACITY_MAP; any other value is passed
        // on as the alpha byte itself.
        if (opacity >= 0 && opacity < OPACITY_MAP.length) {
            opacity = OPACITY_MAP[opacity];
        }
        LOG.I(TAG,"COLOR getCharacterColorWithOpacity miCharacterColor = " + miCharacterColor);
        LOG.I(TAG,"COLOR getCharacterColorWithOpacity miCharacterOpacity = " + miCharacterOpacity);
        // return the color with alpha
        return Color.argb(opacity, Color.red(characterColor), Color.green(characterColor), Color.blue(characterColor));
    }

    public int getWinColor() {
        // An out-of-range index is overwritten with 3 (green) before the lookup, so this getter
        // changes the object, and later calls, including getWinColorWithOpacity, see the corrected
        // index.
        if ( miCaptionWinColor < 0 || miCaptionWinColor >= COLOR_MAP.length ) {
            miCaptionWinColor = 3;
        }
        return COLOR_MAP[miCaptionWinColor];
    }
    // scale of opacity
    public int getWinOpacity() {
        // An out-of-range index falls back to alpha 128.
        int opacity = 128;
        if ( miCaptionWinOpacity >= 0 && miCaptionWinOpacity < OPACITY_MAP.length ) {
            opacity = OPACITY_MAP[miCaptionWinOpacity];
        }
        return opacity;
    }
    // color code
    public int getWinColorWithOpacity() {
        // These fallbacks, red and alpha 128, apply to each field on its own and never write back
        // to the fields, unlike getWinColor, which falls back to green and stores it.
        int winColor =  Color.RED;
        int opacity = 128;
        if ( miCaptionWinColor >= 0 && miCaptionWinColor < COLOR_MAP.length ) {
            winColor = COLOR_MAP[miCaptionWinColor];
        }
        if ( miCaptionWinOpacity >= 0 && miCaptionWinOpacity < OPACITY_MAP.length ) {
            opacity = OPACITY_MAP[miCaptionWinOpacity];
        }
        return Color.argb(opacity, Color.red(winColor), Color.green(winColor), Color.blue(winColor));
    }
    public int getBGColorWithOpacity() {
        // Both fields are used as given, miCaptionBgColor as a packed color and miCaptionBgOpacity
        // as the alpha byte, without COLOR_MAP or OPACITY_MAP, so the default opacity of 2 becomes
        // alpha 2.
        int bgColor =  miCaptionBgColor;
        int opacity = miCaptionBgOpacity;
        LOG.I(TAG,"COLOR getBGColorWithOpacity miCaptionBgColor = " + miCaptionBgColor);
        LOG.I(TAG,"COLOR getBGColorWithOpacity miCaptionBgOpacity = " + miCaptionBgOpacity);
        return Color.argb(opacity, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
    }

}
