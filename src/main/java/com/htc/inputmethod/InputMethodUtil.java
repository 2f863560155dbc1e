package com.htc.inputmethod;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.EditorInfoVendor;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * @exthide
 *
 */
public final class InputMethodUtil
{

    /*-------------------------------------------------------------------------------------------------------------------------------*
     *                                                  Constants                                                                            *
     *--------------------------------------------------------------------------------------------------------------------------------*/
    public static final String ACTION_IME_SIP_STATE_CHANGED = "IME_CURRENT_STATE";
    public static final String EXTRA_IME_SIP_HEIGHT = "SIP_HEIGHT";
    public static final String EXTRA_IME_SIP_VISIBILITY = "SIP_VISIBLE";
    
    /**
     * 1, 2, 4 and 8 are distinct bits; FULL is -1, which has every bit set.
     */
    public static final int EDITORINFO_TYPE_FULL = -1;
    public static final int EDITORINFO_TYPE_PRIMARY = 1;
    public static final int EDITORINFO_TYPE_SECONDARY = 2;
    public static final int EDITORINFO_TYPE_INPUTTYPE = 4;
    public static final int EDITORINFO_TYPE_IMEOPTIONS = 8; 

    public static final int TYPE_TEXT_FLAG_SPELL_CHECKER = 0x00800000;
    /**
     * This mask covers both HTC flag bits below. The spell checker flag at 0x00800000 lies outside
     * it.
     */
    public static final int TYPE_MASK_HTC_FLAGS = 0x0f000000;
    public static final int TYPE_TEXT_HTC_FLAG_ENABLE_ACTION_FOR_ENTER_KEY = 0x02000000;
    public static final int TYPE_TEXT_HTC_FLAG_HTC_IME_CURSOR_ADAPTER = 0x01000000;
    /**
     * These variation values all fit within the input type variation bits 0x00000ff0.
     */
    public static final int TYPE_PHONE_VARIATION_HTC_PIN_KEYBOARD = 0x00000900;
    public static final int TYPE_TEXT_VARIATION_HTC_SHORT_MESSAGE_CONTENT = 0x00000980;
    public static final int TYPE_TEXT_VARIATION_HTC_SHORT_MESSAGE_RECIPIENT = 0x00000990;
    public static final int TYPE_TEXT_VARIATION_HTC_QWERTY_SYMBOL = 0x000009f0;
    public static final int TYPE_TEXT_VARIATION_HTC_SMART_DIAL_HANDWRITING = 0x000009a0;
    
    private static final String TAG = "InputMethodUtil";
    
    /**
     * Static and shared by every caller in the process. The other three hold defaults that
     * getHWRResource overwrites on the first draw.
     */
    private static boolean mGetHWRResource = false;
    private static int mPanelLineMargin = 3;
    private static int mDivWidth = 2;
    private static int mHWRPanelBgColor = 0xFF151515; 
    
    /**
     * @exthide
     * 
     * Construct InputMethodUtil.
     */
    private InputMethodUtil() {
    }

    /**
     * @exthide
     * 
     * Draw the panel border to the background canvas.
     * 
     * @param context used to load the panel resources on first use.
     * @param backgroundCanvas the Canvas which handwriting recognition is writing.
     * @param clearBackground true for clean the canvas.
     * @return The Rect is the padding area of content.
     */
    public static Rect drawHWRPanel(Context context, Canvas backgroundCanvas, boolean clearBackground) {

        // The flag is set even when loading fails, so resources are looked up once per process and
        // any defaults left in place stay for good.
        if(!mGetHWRResource) {
            getHWRResource(context);
            mGetHWRResource = true;
        }

        RectF bgRect = new RectF(0, 0, backgroundCanvas.getWidth(), backgroundCanvas.getHeight());

        float outWidth = bgRect.width();
        float outHeight = bgRect.height();
        // Integer halving: the default width 2 draws 1-pixel border lines, and an odd width loses
        // its remainder.
        int divWidth = mDivWidth / 2;

        Paint paint = new Paint();
        // When false, the canvas keeps its previous contents and only the border is painted over
        // them.
        if (clearBackground) {
            // Clean the background
            paint.setColor(mHWRPanelBgColor);
            backgroundCanvas.drawRect(0, 0, outWidth, outHeight, paint);
        }
     
        // Fill color for the border
        {
            paint.setStyle(Style.FILL);
            paint.setColor(0xFF666666);
        }
        
        // Padding (PanelMargin)
        bgRect.left += mPanelLineMargin;
        bgRect.top += mPanelLineMargin;
        bgRect.right -= mPanelLineMargin;
        // The bottom edge is pulled in by an extra mDivWidth, which the returned bottom padding
        // adds back.
        bgRect.bottom -= mPanelLineMargin+mDivWidth; 
 
        // Draw left
        backgroundCanvas.drawRect(bgRect.left, bgRect.top, bgRect.left + divWidth, bgRect.bottom, paint);
        // Draw top
        backgroundCanvas.drawRect(bgRect.left, bgRect.top, bgRect.right, bgRect.top + divWidth, paint);
        // Draw right
        backgroundCanvas.drawRect(bgRect.right - divWidth, bgRect.top, bgRect.right, bgRect.bottom, paint);
        // Draw bottom
        backgroundCanvas.drawRect(bgRect.left, bgRect.bottom - divWidth, bgRect.right, bgRect.bottom, paint);
            

        // Get padding
        //set the padding x
        int width = divWidth + 2 * mPanelLineMargin;
        //set the padding y
        int height = divWidth + 2 * mPanelLineMargin;
        
        // These are insets, not coordinates. With the defaults (margin 3, divWidth 1) this gives
        // (7, 7, 7, 9), and on a 100x80 canvas the border spans 3,3 to 97,75.
        return new Rect( width, height, width, height + mDivWidth );
        
    }

    /**
     * @exthide
     * 
     * Handwriting recognition is getting focus now. Use this notify the service.
     */
    public static void focusIn(View view, Context context) {

        // A null context or view is a silent no-op.
        if (context == null || view == null) {
            return;
        }

        InputMethodManager inputMethodMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodMgr != null) {
            inputMethodMgr.restartInput(view);
        }
    }
    
    /**
     * @exthide
     * 
     * EidtorInfo is given by input method text box, it will caused by focusing a text box.
     *
     * @param outAttrs the EditorInfo to be described.
     * @param targetType One of: TYPE_FULL, TYPE_PRIMARY, TYPE_SECONDARY, TYPE_IMEOPTIONS
     * @return The String information of the EidtorInfo.
     */
    public static String getEditorInfoDescription(EditorInfo outAttrs, int targetType) {

        // A null EditorInfo gives an empty string rather than null.
        if (outAttrs == null) {
            return "";
        }

        return EditorInfoVendor.getInfo(outAttrs, targetType);
    }
    
    /**
     * @exthide
     * 
     * Get framework custom view.
     *
     * @param context the interface to current global information about an IME.
     * @param inputType which view you would like to get.
     * @param inputView the parent view.
     * @return The custom view according to inputType.
     */
    public static View getFrameworkView(Context context, int inputType, View inputView) {

        View frameworkView = null;

        // A null context returns null for every inputType, including 2 and 3, which only use
        // inputView.
        if (null == context) {
            return frameworkView;
        }

        // Layout and view ids below are this library's resources
        switch (inputType) {

        // 1 and 4 inflate a new detached view on each call, and 2 and 3 look one up inside
        // inputView. Any other inputType returns null.
        case 1:
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                frameworkView = inflater.inflate(com.htc.R.layout.ime_hwr_panel, null);
            }
            break;

        case 2:
            if (inputView != null) {
                frameworkView = inputView.findViewById(com.htc.R.id.ime_hwr_area);
            }
            break;
            
        case 3:
            if (inputView != null) {
                frameworkView = inputView.findViewById(com.htc.R.id.ime_hwr_candidates);
            }
            break;

        case 4:
            LayoutInflater numberinflater = (LayoutInflater)context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            if (numberinflater != null) { 
                frameworkView = numberinflater.inflate(com.htc.R.layout.ime_number_panel, null);
            }
            break;
            
        }
        return frameworkView;
    }

    /**
     * @exthide
     * 
     * Setting the resource that inputMethod will use.
     */
    private static void getHWRResource(Context context) {

        Context targetContext = null;
        try {
            // Resources come from the IME package. If it cannot be loaded, the application context
            // is used, but the lookups below still name the IME package.
            targetContext = context.createPackageContext("com.htc.sense.ime", 0);
        } catch (Exception e) {
            Log.w(TAG, "In getHWRResource(): " + e, e);
            targetContext = context.getApplicationContext();
        }    
        
        // getIdentifier returns 0 for a missing name, and loading id 0 throws. The first failure
        // therefore leaves that field and all later ones at their defaults, while earlier fields
        // are already updated.
        try {
            Resources res = targetContext.getResources();

            int id = res.getIdentifier("SV_PANEL_LINE_MARGIN", "dimen", "com.htc.sense.ime");
            mPanelLineMargin = res.getDimensionPixelSize(id);

            id = res.getIdentifier("div_width", "dimen", "com.htc.sense.ime");
            mDivWidth = res.getDimensionPixelSize(id);
            
            id = res.getIdentifier("ime_hwr_panel_bg_color", "color", "com.htc.sense.ime");
            mHWRPanelBgColor = res.getColor(id);            

        } catch (Exception e) {
            Log.w(TAG, "Exception occurred in getHWRResource(), use default value." , e);    
        }

    }

    /**
     * @exthide
     * 
     * Get the end position of the selection.
     * 
     * @param ic Target text filed.
     * @return End position of the selection, or -1.
     */
    public static int getSelectionEnd(InputConnection ic) {
        
        if (ic != null) {
            // Example: in "hel[lo] world" with "lo" selected, the whole text is 11 and 6
            // characters follow, so the end is 5. Reads are capped at 1000 characters on either
            // side, so positions are exact only while the text before the cursor fits in that
            // window.
            CharSequence text = getText(ic);
            CharSequence textAfter = text == null ? null : ic.getTextAfterCursor(1000, 0);
            if (textAfter != null) {
                // Whole text length minus the text after the cursor
                return text.length() - textAfter.length();
            }
        }
        
        // -1 when there is no connection or no text.
        return -1;
    }

    /**
     * @exthide
     * 
     * Get the position of text cursor.
     * 
     * @param ic Target text filed.
     * @return Position of text cursor.
     */
    public static int getSelectionStart(InputConnection ic) {
        
       int selectionStart = -1;
        
        if (ic != null) {
            // The length of the text before the cursor is the selection start, 3 for "hel[lo]
            // world". -1 stays when ic is null.
            CharSequence textBefore = ic.getTextBeforeCursor(1000, 0);
            if (textBefore != null) {
                selectionStart = textBefore.length();
            }
        }
        
        return selectionStart;
    }

    /**
     * @exthide
     * 
     * No longer supported; always returns null.
     * 
     * @param ic Target text filed.
     * @param beginIndex The position of the text to begin get.
     * @param length The length of the text to get.
     * 
     * @return null
     * 
     */
    public static CharSequence getSubText(InputConnection ic, 
            int beginIndex, int length) {

            Log.w(TAG, "getSubText() is no longer supported.");
            return null;
    
    }
    
    /**
     * @exthide
     * 
     * Get the whole text of the text field: the text before the cursor, the selected text and
     * the text after the cursor.
     * 
     * @param ic Target text filed.
     * 
     * @return The text of the text field.
     */
    public static CharSequence getText(InputConnection ic) {
        if (null == ic) {
            return null;
        }
        
        // Before, selected and after are read separately and joined. Flags 0 asks for plain text.
        CharSequence textBefore = ic.getTextBeforeCursor(1000, 0);
        if (textBefore == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(textBefore);

        CharSequence textSelected = ic.getSelectedText(0);
        // getSelectedText gives null when nothing is selected, and then nothing is inserted
        // between the two halves.
        if(textSelected != null) {
            sb.append(textSelected);
        }
        
        CharSequence textAfter = ic.getTextAfterCursor(1000, 0);
        if (textAfter != null) {
            sb.append(textAfter);
        }
        
        // toString drops any styling, so callers always get a plain String.
        return sb.toString();
    
    }
    
    /**
     * @exthide
     * 
     * This is the method that we replace the InputConnect.getTextAfterCursor().
     * 
     * @param ic Target text filed.
     * @param blockLength How many characters need to be get.
     * @param flags
     * @param textPosition
     * 
     * @return The text after the cursor.
     */
    public static CharSequence getTextAfterCursor(InputConnection ic, int blockLength, 
            int flags, int textPosition) {
            
            // Passes straight through; a null connection gives null.
            if (null == ic) {
                return null;
            }
          
            return ic.getTextAfterCursor(blockLength, flags);
        }

    /**
     * @exthide
     * 
     * This is the method that we replace the InputConnect.getTextBeforeCursor().
     * 
     * @param ic Target text filed.
     * @param length How many characters need to be get.
     * @param flags
     * @param textPosition
     * 
     * @return The text before the cursor.
     */
    public static CharSequence getTextBeforeCursor(InputConnection ic,
            int length, int flags, int textPosition) {
        
        // Passes straight through; a null connection gives null.
        if (null == ic) {
            return null;
        }

        CharSequence beforeCursor = ic.getTextBeforeCursor(length, flags);
        
        return beforeCursor;
    }

    /**
     * @exthide
     * 
     * No longer supported; does nothing but log a warning.
     * 
     * @param ic Target text filed.
     * @param startIndex The position of the text to begin replace.
     * @param endIndex The position of the text to end replace.
     * @param text the text to be set to the text filed.
     */
    public static void replaceText(InputConnection ic, int startIndex, int endIndex, CharSequence text) {

        Log.w(TAG, "replaceText() is no longer supported.");
        
    }

    /**
     * @exthide
     * 
     * Show soft input method when current input target is not focused. e.g. Show call screen when user click the call icon.
     * 
     * @param flags
     *            Provide additional operating flags. Currently may be 0 or have the SHOW_IMPLICIT bit set
     * @param resultReceiver
     *            If non-null, this will be called by the IME when it has processed your request to tell you what it has done.
     * @param context current environment information
     *            
     */
    public static void showSoftInputUnchecked(int flags, ResultReceiver resultReceiver, Context context) {

        // A null context is a silent no-op.
        if(null == context)
        {
            return;
        }
        
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(mgr != null)
        {
            // This is a hidden framework method; unlike showSoftInput it takes no view.
            mgr.showSoftInputUnchecked(flags, resultReceiver);
        }
    }
    
}
