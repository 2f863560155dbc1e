/*
 * Implements a calculator panel that can be driven through RemoteViews. Key clicks build an
 * expression string, and the equal key evaluates it with the arity Symbols parser and formats the
 * value to fit one display line. Until initResources succeeds, this class sets no button listener
 * and saves or restores no state. Each key passes through acceptInput, which may rewrite the
 * current text, and then through setInputFields, which strips and re-adds thousands separators
 * before storing the text in mInput and on the display. The mIsResult and mIsError flags decide
 * how the next key, back or equal press treats mInput, and text and flags are saved to preferences
 * on detach and restored on attach.
 */
package com.htc.android.home.calculator;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews.RemoteView;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.Locale;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;

@RemoteView
public class CalculatorView extends LinearLayout
{
    private static final String TAG = CalculatorView.class.getSimpleName();
    /**
     * Set by commaEnabledCheck in each constructor. When false, setInputFields and
     * tryFormattingWithPrecision skip grouping, and restored input is not regrouped.
     */
    private static boolean IS_COMMA_ENABLED = true;

    private static final char CHAR_PLUS = '+';
    /**
     * Unicode minus, multiplication and division signs. The same characters appear in isOperator,
     * and evaluate turns ASCII '-' in results into CHAR_MINUS.
     */
    private static final char CHAR_MINUS = '\u2212';
    private static final char CHAR_MULTIPLY = '\u00D7';
    private static final char CHAR_DIVISION = '\u00F7';
    private static final char CHAR_DOT = '.';

    private static final String SEPARATOR = ";";

    private static final String START_WITH_ZERO_REPLACEMENT = "1";

    /**
     * Found in updatePanel, so it stays null until initResources succeeds.
     */
    private CalculatorDisplay mDisplay;
    /**
     * Expression evaluator from the arity library. eval returns a double and throws
     * SyntaxException on input it cannot parse.
     */
    private Symbols mSymbols = new Symbols();
    /**
     * Text shown while editing, including grouping commas. After equal it holds the formatted
     * result or the error text.
     */
    private String mInput = "";
    /**
     * Last formatted result. It is saved instead of mInput while mIsResult is set.
     */
    private String mResult = "";
    /**
     * True while the display shows a result. The next digit then starts a new expression, and the
     * next operator continues from the result.
     */
    private boolean mIsResult = false;
    /**
     * Set when evaluation failed. Back or any key then clears the error text instead of editing
     * it.
     */
    private boolean mIsError = false;
    /**
     * Lets initResources configure the panel only once per instance.
     */
    private boolean mIsUpdated = false;
    /**
     * Created by initResources. While it is null, attach and detach skip restoring and saving.
     */
    private PreferenceManager mPreferenceManager = null;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Static, so all instances share it. It is reloaded from resources in the constructor and
     * again when an error state is restored.
     */
    private static String sErrorString = "Error";
    /**
     * Maximum characters for a formatted result. updatePanel overwrites it from the Bundle.
     */
    private static int sLineLength = 13;
    /**
     * Maximum length of the grouped input text. It is also supplied by the Bundle.
     */
    private static int sMaxLength = 1000;
    /**
     * Holds every digit, dot, parenthesis and operator listener created in setRimButtons.
     */
    private ArrayList<OnClickListener> mListeners;

    /**
     * Colors and sizes for button dividers, built in initButtonsWithDividerDrawable and passed to
     * every DividerDrawable.
     */
    private DividerDrawable.DividerConfig mDivConfig;

    /**
     * Strings produced by Double.toString for special values. INFINITY also matches the negative
     * case, because evaluate tests it with endsWith.
     */
    private static final String NAN = "NaN";
    private static final String INFINITY = "Infinity";
    private static final String INFINITY_UNICODE = "\u221E";
    // Numbers longer than FORMAT_LIMIT digits are split and formatted part by part.
    private static final int FORMAT_LIMIT = 300;

    /**
     * Order matters here. commaEnabledCheck sets the shared grouping flag before any formatting,
     * and the error string is loaded before any evaluation can fail.
     */
    public CalculatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LogUtils.d(TAG, "CalculatorWidgetView");
        mListeners = new ArrayList<OnClickListener>();
        commaEnabledCheck();

        setCurrentOrientation(context.getResources().getConfiguration().orientation);
        LogUtils.d(TAG, "Current Orientation: ", getOrientationStr());

        mIsUpdated = false;
        sErrorString = context.getString(R.string.slate_error);
    }

    /**
     * Called through RemoteViews with a Bundle naming a package, a preference key and resource
     * ids. Drawables and the preference manager come from that package's context. mIsUpdated is
     * set only on success, so after a failed package lookup a later call can still retry.
     */
    @RemotableViewMethod
    public void initResources(Bundle sources)
    {
        LogUtils.d(TAG, "initResources");
        if (!mIsUpdated)
        {
            try
            {
                Context resources = getContext().createPackageContext(sources
                        .getString("calculator_string_package_name"), 0);
                if (resources != null)
                {
                    updatePanel(resources, sources);
                    mPreferenceManager = new PreferenceManager(resources,
                            sources.getString("calculator_string_pref_key"));
                    mIsUpdated = true;
                }
            } catch (NameNotFoundException e)
            {
                LogUtils.w(TAG, "initResources exception: ", e.toString());
            }
        } else
        {
            LogUtils.d(TAG, "initResources - already updated!");
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so absent limits become 0. The display id must
     * resolve to a CalculatorDisplay in this layout, because the cast and the init call depend on
     * it.
     */
    private void updatePanel(Context source, Bundle bundles)
    {
        LogUtils.v(TAG, "updatePanel: start");

        if (bundles != null)
        {
            sLineLength = bundles.getInt("calculator_int_line_length");
            sMaxLength = bundles.getInt("calculator_int_max_length");

            mDisplay = (CalculatorDisplay) findViewById(bundles.getInt("calculator_id_display"));
            mDisplay.init(bundles.getInt("calculator_color_screen_text"),
                    bundles.getInt("calculator_color_screen_result"));

            initButtonsWithDividerDrawable(source, bundles);
        }

        LogUtils.v(TAG, "updatePanel: end");
    }

    private DividerDrawable getDivDrawable(Context context, Drawable original, int mask)
    {
        return new DividerDrawable(context, original, mask, mDivConfig);
    }

    /**
     * Wires keys for the orientation current at init time. Portrait uses setClearButton for a text
     * clear key, and landscape adds parenthesis keys. The integer given to each getDivDrawable
     * call is a mask passed on to DividerDrawable. Each button gets its own DividerDrawable,
     * wrapping a drawable loaded from the source package's resources.
     */
    private void initButtonsWithDividerDrawable(Context context, Bundle bundles)
    {
        // init look & feel parameters
        Resources res = context.getResources();
        // Any color or size missing from the Bundle defaults to -1 in the config.
        mDivConfig = new DividerDrawable.DividerConfig(bundles.getInt(
                "calculator_color_divider_bright", -1), bundles.getInt(
                "calculator_color_divider_shadow", -1), bundles.getInt(
                "calculator_dimen_button_divider_bright", -1), bundles.getInt(
                "calculator_dimen_button_divider_shadow", -1), bundles.getInt(
                "calculator_color_overlay", -1));

        int numberBkgResId = bundles
                .getInt("calculator_drawable_number_background");
        int fnBkgResId = bundles
                .getInt("calculator_drawable_function_background");

        // onConfigurationChanged only updates mOrientation, and initResources runs once, so this
        // branch is chosen once per instance.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT)
        {
            int clearBkgResId = bundles
                    .getInt("calculator_drawable_clear_background");
            setClearButton(bundles.getInt("calculator_id_clear"),
                    mClearButtonListener,
                    bundles,
                    getDivDrawable(context, res.getDrawable(clearBkgResId), 12));
            setRimButtons(bundles.getInt("calculator_id_del"),
                    mBackButtonListener,
                    getDivDrawable(context, res.getDrawable(clearBkgResId), 9));
            setRimButtons(bundles.getInt("calculator_id_equal"),
                    mEqualButtonListener,
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 7));

            setRimButtons(bundles.getInt("calculator_id_digit0"), "0",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 7));
            setRimButtons(bundles.getInt("calculator_id_digit1"), "1",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 14));
            setRimButtons(bundles.getInt("calculator_id_digit2"), "2",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 15));
            setRimButtons(bundles.getInt("calculator_id_digit3"), "3",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 15));
            setRimButtons(bundles.getInt("calculator_id_digit4"), "4",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 14));
            setRimButtons(bundles.getInt("calculator_id_digit5"), "5",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 15));
            setRimButtons(bundles.getInt("calculator_id_digit6"), "6",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 15));
            setRimButtons(bundles.getInt("calculator_id_digit7"), "7",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 14));
            setRimButtons(bundles.getInt("calculator_id_digit8"), "8",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 15));
            setRimButtons(bundles.getInt("calculator_id_digit9"), "9",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 15));
            setRimButtons(bundles.getInt("calculator_id_dot"),
                    String.valueOf(CHAR_DOT),
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 6));

            setRimButtons(bundles.getInt("calculator_id_plus"),
                    String.valueOf(CHAR_PLUS),
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 3));

            setRimButtons(bundles.getInt("calculator_id_minus"),
                    String.valueOf(CHAR_MINUS),
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 11));
            setRimButtons(bundles.getInt("calculator_id_mul"),
                    String.valueOf(CHAR_MULTIPLY),
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 11));
            setRimButtons(bundles.getInt("calculator_id_div"),
                    String.valueOf(CHAR_DIVISION),
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 11));
        }
        else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            setRimButtons(bundles.getInt("calculator_id_clear"),
                    mClearButtonListener,
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 13));
            setRimButtons(bundles.getInt("calculator_id_del"),
                    mBackButtonListener,
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 9));
            setRimButtons(bundles.getInt("calculator_id_equal"),
                    mEqualButtonListener,
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 7));

            setRimButtons(bundles.getInt("calculator_id_digit0"), "0",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 7));
            setRimButtons(bundles.getInt("calculator_id_digit1"), "1",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 14));
            setRimButtons(bundles.getInt("calculator_id_digit2"), "2",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 15));
            setRimButtons(bundles.getInt("calculator_id_digit3"), "3",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 15));
            setRimButtons(bundles.getInt("calculator_id_digit4"), "4",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 14));
            setRimButtons(bundles.getInt("calculator_id_digit5"), "5",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 15));
            setRimButtons(bundles.getInt("calculator_id_digit6"), "6",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 15));
            setRimButtons(bundles.getInt("calculator_id_digit7"), "7",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 12));
            setRimButtons(bundles.getInt("calculator_id_digit8"), "8",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 13));
            setRimButtons(bundles.getInt("calculator_id_digit9"), "9",
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 13));
            setRimButtons(bundles.getInt("calculator_id_dot"),
                    String.valueOf(CHAR_DOT),
                    getDivDrawable(context, res.getDrawable(numberBkgResId), 6));

            setRimButtons(bundles.getInt("calculator_id_open"),
                    "(",
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 15));

            setRimButtons(bundles.getInt("calculator_id_close"),
                    ")",
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 11));
            setRimButtons(bundles.getInt("calculator_id_plus"),
                    String.valueOf(CHAR_PLUS),
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 7));
            setRimButtons(bundles.getInt("calculator_id_minus"),
                    String.valueOf(CHAR_MINUS),
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 15));
            setRimButtons(bundles.getInt("calculator_id_mul"),
                    String.valueOf(CHAR_MULTIPLY),
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 3));
            setRimButtons(bundles.getInt("calculator_id_div"),
                    String.valueOf(CHAR_DIVISION),
                    getDivDrawable(context, res.getDrawable(fnBkgResId), 11));
        }
    }

    /**
     * A missing button id is ignored. The label, font, text size, color and bottom padding all
     * come from the Bundle.
     */
    private void setClearButton(int id, OnClickListener listener, Bundle bundles,
            Drawable backgroundDrawable)
    {
        CalculatorRimImageButton button = (CalculatorRimImageButton) findViewById(id);
        if (button == null)
        {
            return;
        }
        button.setOnClickListener(listener);
        if (backgroundDrawable != null)
        {
            button.setBackground(backgroundDrawable);
        }
        if (bundles != null)
        {
            String clearStr = bundles.getString("calculator_string_clear");
            int clearPaddingBottom = bundles.getInt("calculator_dimen_clear_padding");

            int clearButtonTextSize = bundles.getInt("calculator_dimen_button_text_size");
            int clearButtonTextColor = bundles.getInt("calculator_color_clear_text");
            button.setText(clearStr, bundles.getString("calculator_string_font_pad"),
                    clearButtonTextSize, clearButtonTextColor, clearPaddingBottom);
        }
    }

    /**
     * Used for control keys and, through the String overload, for all other keys. A view id not
     * found in the layout is skipped without error.
     */
    private void setRimButtons(int id, OnClickListener listener, Drawable backgroundDrawable)
    {
        CalculatorRimImageButton button = (CalculatorRimImageButton) findViewById(id);
        if (button == null)
        {
            return;
        }
        button.setOnClickListener(listener);
        if (backgroundDrawable != null)
        {
            button.setBackground(backgroundDrawable);
        }
    }

    /**
     * Wraps the key's label in a click listener that feeds onButtonClick. Digits, dot, operators
     * and parentheses therefore append their literal character.
     */
    private void setRimButtons(int id, final String str, Drawable backgroundDrawable)
    {
        OnClickListener onLongClick = new OnClickListener()
        {
            public void onClick(View v)
            {
                onButtonClick(str);
            }
        };

        if (mListeners != null)
        {
            mListeners.add(onLongClick);
        }
        setRimButtons(id, onLongClick, backgroundDrawable);
    }

    /**
     * acceptInput runs first and may rewrite mInput, for example by dropping a replaced operator
     * or clearing a result, so mInput must be read after it returns. With input 5+ and key ×,
     * acceptInput leaves 5 and the append gives 5×.
     */
    private void onButtonClick(String content)
    {
        if (acceptInput(content))
        {
            StringBuilder builder = new StringBuilder();
            String input = builder.append(mInput).append(content).toString();
            setInputFields(input);
        }
    }

    /**
     * Resets both flags and empties the text and display.
     */
    private void onClearButtonClick()
    {
        LogUtils.v(TAG, "onClearButtonClick");
        setIsResult(false);
        setIsError(false);
        setInputFields("");
    }

    /**
     * Works on the grouped text and lets setInputFields regroup it, so 1,234 drops its last
     * character to 1,23 and is shown as 123. A non-error result is trimmed and then edited as
     * ordinary input, while the error text is cleared entirely.
     */
    private void onBackButtonClick()
    {
        LogUtils.v(TAG, "onBackButtonClick");
        String mInputStr = mInput;
        if (TextUtils.isEmpty(mInputStr))
        {
            return;
        }

        if (!isResult())
        {
            setInputFields(mInputStr.substring(0, mInputStr.length() - 1));
            return;
        }
        // If it's not ERROR and result string, delete one char by click BACK.
        else if (!isError() && !mInputStr.equals(sErrorString))
        {
            setInputFields(mInputStr.substring(0, mInputStr.length() - 1));
        }
        // It's the error string, clear the input.
        else
        {
            setInputFields("");
        }
        setIsError(false);
        setIsResult(false);
    }

    /**
     * Listeners for the control keys. They are fields so every orientation branch can reuse the
     * same instances.
     */
    private OnClickListener mClearButtonListener = new OnClickListener()
    {
        public void onClick(View view)
        {
            onClearButtonClick();
        }
    };

    private OnClickListener mBackButtonListener = new OnClickListener()
    {
        public void onClick(View view)
        {
            onBackButtonClick();
        }
    };

    private OnClickListener mEqualButtonListener = new OnClickListener()
    {
        public void onClick(View view)
        {
            onEqualButtonClick();
        }
    };

    /**
     * Ignored on empty input or while a result is already shown. Commas are removed before
     * evaluation, and a bare number, optionally with a leading minus, is left as it is. The result
     * or error text is written to mInput directly, bypassing setInputFields, so sMaxLength is not
     * applied here.
     */
    private void onEqualButtonClick()
    {
        String input = mInput;
        LogUtils.v(TAG, "onEqualButtonClick");
        if (TextUtils.isEmpty(input) || isResult())
        {
            return;
        }

        String result = "";
        input = input.replace(",", "");
        if (isNumberString(input))
        {
            return;
        }
        try
        {
            result = evaluate(input);
        } catch (SyntaxException e)
        {
            setIsError(true);
            result = sErrorString;
        }

        setIsResult(true);
        mResult = result;
        mDisplay.setResult(mResult);
        mInput = mResult;
    }

    /**
     * Splits at the first exp character into mantissa and exponent. The exponent loses a leading
     * '+' and is normalised through parseInt, so 1.234568e+07 with 'e' gives [1.234568, 7].
     * Without exp the second element is null, and if parsing fails it keeps the unparsed text.
     */
    private String[] getExponentArray(String numberStr, char exp)
    {
        String left;
        String right = null;

        int index = numberStr.indexOf(exp);

        if (index != -1)
        {
            left = numberStr.substring(0, index);
            try
            {
                right = numberStr.substring(index + 1);
                if (right.startsWith("+"))
                {
                    right = right.substring(1);
                }
                right = String.valueOf(Integer.parseInt(right));
            } catch (IndexOutOfBoundsException e)
            {
                LogUtils.w(TAG, "getExponentArray: IndexOutOfBoundsException, ", e.toString());
            } catch (NumberFormatException e)
            {
                LogUtils.w(TAG, "getExponentArray: NumberFormatException, ", e.toString());
            }
        } else
        {
            left = numberStr;
        }

        return new String[] { left, right };
    }

    /**
     * Returns -1 both when there is no exponent and when it cannot be parsed. evaluate only acts
     * on positive values, so a real exponent of -1 takes the same path as no exponent.
     */
    private int getExponent(String numberStr)
    {
        String[] temp = getExponentArray(numberStr, 'E');
        String right = temp[1];
        int exponent = -1;
        if (!TextUtils.isEmpty(right))
        {
            try
            {
                exponent = Integer.parseInt(right);
            } catch (NumberFormatException e)
            {
                LogUtils.w(TAG, "getExponent: NumberFormatException, ", e.toString());
            }
        }
        return exponent;
    }

    /**
     * Returns the display form of the value. Special values are handled first, then formatting is
     * repeated with fewer significant digits until the text fits sLineLength.
     */
    private String evaluate(String input) throws SyntaxException
    {

        LogUtils.v(TAG, "input: ", input);
        if (input.trim().equals(""))
        {
            return "";
        }

        // Drop trailing operators before evaluating.
        int index = input.length();
        // For example, 5×3+ becomes 5×3. An expression made only of operators becomes empty and is
        // passed to eval as such.
        while (index > 0 && isOperator(input.charAt(index - 1)))
        {
            index--;
            input = input.substring(0, index);
        }
        
        double result = mSymbols.eval(input);
        // Double.toString uses E notation only for magnitudes of 1e7 and above or below 1e-3, and
        // that is what getExponent inspects.
        String outcome = Double.toString(result);
        String resultString = "";

        if (!TextUtils.isEmpty(outcome))
        {
            // NaN counts as a failed evaluation and shows the error string.
            if (outcome.equals(NAN))
            {
                setIsError(true);
                resultString = sErrorString;
            } else if (outcome.endsWith(INFINITY))
            {
                resultString = outcome;
            } 
            else
            {
                int exponent = getExponent(outcome);
                
                LogUtils.v(TAG, "outcome:", outcome, ", exponent: ", exponent);
                
                // Example: 12345678.0 prints as 1.2345678E7, with exponent 7, so the double path
                // is used. With sLineLength 13, %13.13g gives 12345678.00000, trailing zeros and
                // the dot are stripped, and grouping yields 12,345,678, which fits at once.
                if (exponent > 0 && exponent < sLineLength)
                {
                    // use the double value directly
                    for (int mc = sLineLength; mc > 6; mc--)
                    {
                        // Precision steps from sLineLength down to 7. If nothing fits, the 7-digit
                        // attempt is kept, and if sLineLength is 6 or less the loop body never
                        // runs and the result stays empty.
                        resultString = tryFormattingWithPrecision(result, mc);
                        if (resultString.length() <= sLineLength)
                        {
                            break;
                        }
                    }
                } 
                else 
                {
                    // other numbers are rounded through a BigDecimal instance.
                    BigDecimal temp = new BigDecimal(outcome);
                    // Example: 0.1+0.2 prints as 0.30000000000000004, and rounding to 13 digits
                    // gives 0.3000000000000, stripped to 0.3. 1.0E20 has exponent 20, stays
                    // 1.0E+20 after rounding, and ends as 1e20.
                    for (int mc = sLineLength; mc > 6; mc--)
                    {
                        resultString = tryFormattingWithPrecision(temp, mc);
                        if (resultString.length() <= sLineLength)
                        {
                            break;
                        }
                    }
                }
            }
        }

        // Done after grouping, so signs in both mantissa and exponent become CHAR_MINUS. For
        // example, -Infinity becomes −∞.
        resultString = resultString.replace('-', CHAR_MINUS).replace(INFINITY,
                INFINITY_UNICODE);

        return resultString;
    }

    /**
     * Decides whether content may be appended to mInput, and may first rewrite mInput through
     * setInputFields. Only minus may start an expression.
     */
    private boolean acceptInput(String content)
    {
        String input = mInput;
        if (TextUtils.isEmpty(input))
        {
            if (isOperator(content) && !isMinus(content))
            {
                return false;
            }
        }
        else if (isResult())
        {
            // Any key after a result leaves result mode. After an error the text is cleared and
            // the key is treated as the first of a new expression. Otherwise a digit, dot or
            // parenthesis replaces the result, while an operator continues from it.
            setIsResult(false);
            if (isError() || input.equals(sErrorString))
            {
                setIsError(false);
                setInputFields("");
                if (isOperator(content) && !isMinus(content))
                {
                    return false;
                }
            }
            else if (!isOperator(content))
            {
                setInputFields("");
            }
        }
        else if (isOperator(content))
        {
            int length = input.length();
            String last = input.substring(length - 1, length);
            // Minus after plus or minus replaces it, so 5+ then − gives 5−. After × or ÷ it is
            // appended, which allows a negative operand such as 5×−.
            if (isMinus(content))
            {
                if (isMinus(last) || isPlus(last))
                {
                    setInputFields(input.substring(0, length - 1));
                }
            }
            else
            {
                // Another operator replaces the trailing one. If that trailing one is a minus
                // following an operator, both go, so 5×− then + gives 5+.
                if (!isOperator(last))
                {
                    return true;
                }
                if (length > 1)
                {
                    String secondTolast = input.substring(length - 2, length - 1);
                    if (isMinus(last) && isOperator(secondTolast))
                    {
                        setInputFields(input.substring(0, length - 2));
                    }
                    else
                    {
                        setInputFields(input.substring(0, length - 1));
                    }
                }
                else
                {
                    // A lone trailing operator here can only be a leading minus. Pressing a
                    // non-minus operator clears it and rejects the key.
                    if (isMinus(last))
                    {
                        setInputFields("");
                    }
                    return false;
                }
            }
        }
        /*
         * Reject a second "." in the same number,
         * i.e. 3.3.
         */
        else if (content.equals(String.valueOf(CHAR_DOT)))
        {
            // getLastNumber includes the operator before the number, which does not affect this
            // check. 3.3 rejects another dot, while 3.3+3 accepts one.
            String temp = getLastNumber(input);
            if (temp.contains(String.valueOf(CHAR_DOT)))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Scans back from textEndIndex to the nearest digit or dot and returns the index after it, or
     * 0 if the scan reaches the start. Together with getNumberStartIndex it cuts text into
     * alternating runs.
     */
    private int getTextStartIndex(String str, int textEndIndex)
    {
        int startIndex = -1;
        for (int i = textEndIndex; i >= 0; i--)
        {
            char c = str.charAt(i);
            if (isNumber(c))
            {
                startIndex = i + 1;
                break;
            }
        }
        if (startIndex == -1)
        {
            startIndex = 0;
        }
        return startIndex;
    }

    /**
     * Mirror of getTextStartIndex: finds the start of the digit-and-dot run that ends at
     * numberEndIndex, or 0.
     */
    private int getNumberStartIndex(String str, int numberEndIndex)
    {
        int startIndex = -1;
        for (int i = numberEndIndex; i >= 0; i--)
        {
            char c = str.charAt(i);
            if (!isNumber(c))
            {
                startIndex = i + 1;
                break;
            }
        }
        if (startIndex == -1)
        {
            startIndex = 0;
        }
        return startIndex;
    }

    /**
     * Walks from the end, cutting the string into runs of digits and dots and runs of other
     * characters. Each numeric run is grouped, and the runs are reassembled in their original
     * order, so 1234+5678 becomes 1,234+5,678. Callers strip commas first, because a comma counts
     * as text here. Strings of three characters or fewer come back unchanged.
     */
    private String addComma(String inputStr)
    {
        if (!TextUtils.isEmpty(inputStr))
        {
            if (inputStr.length() <= 3)
            {
                return inputStr;
            }
            int lengthEnd = inputStr.length() - 1;
            int startIndex = 0;
            ArrayList<String> list = new ArrayList<String>();
            while (lengthEnd >= startIndex)
            {
                char endChar = inputStr.charAt(lengthEnd);
                String tempStr = null;
                int temp = -1;

                if (isNumber(endChar))
                {
                    temp = getNumberStartIndex(inputStr, lengthEnd);
                    String numberStr = inputStr.substring(temp, lengthEnd + 1);

                    tempStr = addCommaToSingleNumber(numberStr);
                } else
                {
                    temp = getTextStartIndex(inputStr, lengthEnd);
                    tempStr = inputStr.substring(temp, lengthEnd + 1);
                }

                list.add(tempStr);

                // The next run ends just before this one. The loop stops once the start of the
                // string has been consumed.
                lengthEnd = temp - 1;
            }

            StringBuilder sb = new StringBuilder();
            for (int y = list.size() - 1; y >= 0; y--)
            {
                sb.append(list.get(y));
            }

            inputStr = sb.toString();
        }
        return inputStr;

    }
    
    /**
     * Groups a digit string of any length. A string over FORMAT_LIMIT is split so its last part
     * has exactly 300 digits, and since 300 is a multiple of three, formatting each part alone and
     * joining with a comma keeps the groups aligned. For example, 305 digits give 12,345 followed
     * by the grouped 300 digits.
     */
    private String addCommaForBigDecimal(String numberStr)
    {
        int length = numberStr.length();
        StringBuilder bigValue = new StringBuilder();
        if (length > FORMAT_LIMIT)
        {
            String first = numberStr.substring(0, length - FORMAT_LIMIT);
            String second = numberStr.substring(length - FORMAT_LIMIT);
            bigValue.append(addCommaForBigDecimal(first)).append(",");
            // BigDecimal would drop a leading zero of the lower part. The part is formatted with
            // its first digit set to 1, then that 1 is cut and 0 put back, so all 300 digits
            // survive. Any later zeros follow a nonzero digit and are kept anyway.
            if (second.startsWith("0")){
                String temp = addCommaForBigDecimal(START_WITH_ZERO_REPLACEMENT + second.substring(1));
                bigValue.append("0").append(temp.substring(1));
            }
            else
            {
                bigValue.append(addCommaForBigDecimal(second));
            }
        }
        else
        {
            BigDecimal bigDecimal = new BigDecimal(numberStr);
            // Locale.US fixes ',' as the group separator whatever the device locale is.
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            nf.setGroupingUsed(true);
            bigValue.append(nf.format(bigDecimal));
        }
        return bigValue.toString();
    }
    

    /**
     * Groups only the part before the first dot and re-attaches the rest unchanged, so 1234.5678
     * becomes 1,234.5678. Parts of 20 or more digits, and any part that long cannot parse, go to
     * addCommaForBigDecimal.
     */
    private String addCommaToSingleNumber(String inputStr)
    {
        if (!TextUtils.isEmpty(inputStr))
        {
            // Cut the decimal.
            String decimalStr = "";
            String integerStr = null;
            int decimalIndex = inputStr.indexOf(".");
            if (decimalIndex > -1)
            {
                integerStr = inputStr.substring(0, decimalIndex);
                decimalStr = inputStr.substring(decimalIndex);
            } else
            {
                integerStr = inputStr;
            }

            if(!TextUtils.isEmpty(integerStr))
            {
                try
                {
                    if(integerStr.length() >= 20){
                        return addCommaForBigDecimal(integerStr) + decimalStr;
                    }

                    try
                    {
                        long integer = Long.parseLong(integerStr);
                        // A zero integer part keeps the original text, so 0.5 or 00 come back
                        // untouched. Positive values lose leading zeros, so 007 becomes 7.
                        if(integer > 0){
                            // %1$,1d groups thousands, so 1234567 becomes 1,234,567.
                            String intStr =  String.format(Locale.US, "%1$,1d", integer);
                            return intStr + decimalStr;
                        }
                        return inputStr;
                    } catch (NumberFormatException e)
                    {
                        return addCommaForBigDecimal(integerStr) + decimalStr;
                    } catch(IllegalFormatException e)
                    {
                        return addCommaForBigDecimal(integerStr) + decimalStr;
                    } catch(NullPointerException e)
                    {
                        return addCommaForBigDecimal(integerStr) + decimalStr;
                    }
                } catch (NumberFormatException e)
                {
                    LogUtils.w(TAG, "addCommaToSingleNumber, Parse error - NumberFormatException");
                    return inputStr;
                } catch (IllegalArgumentException e)
                {
                    LogUtils.w(TAG, "addCommaToSingleNumber, Parse error - IllegalArgumentException");
                    return inputStr;
                }
            }
        }
        return inputStr;
    }

    /**
     * Covers the display operators plus ASCII / and *. ASCII '-' is not one of them.
     */
    private boolean isOperator(char c)
    {
        String temp = "+\u2212\u00D7\u00F7/*";
        if (temp.indexOf(c) != -1)
        {
            return true;
        }
        return false;
    }

    private boolean isPlus(String content)
    {
        return content.equals(String.valueOf(CHAR_PLUS));
    }

    private boolean isMinus(String content)
    {
        return content.equals(String.valueOf(CHAR_MINUS));
    }

    /**
     * The dot counts as part of a number, so a run like 3.14 stays together when grouping.
     */
    private boolean isNumber(char c)
    {
        String temp = "1234567890.";

        if (temp.indexOf(c) != -1)
        {
            return true;
        }
        return false;
    }

    /**
     * True for a string of digits and dots, optionally after one leading CHAR_MINUS. So −12.5
     * counts as a number, while 5−2 does not.
     */
    private boolean isNumberString(String input)
    {
        if (input.startsWith(String.valueOf(CHAR_MINUS)) && input.length() > 1)
        {
            input = input.substring(1);
        }
        if (getNumberStartIndex(input, input.length() - 1) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Only a single-character string can be an operator.
     */
    private boolean isOperator(String human)
    {
        if (human.length() == 1 && isOperator(human.charAt(0)))
        {
            return true;
        }
        return false;
    }

    /*
     * Get the String from the last operator to the end.
     */
    private String getLastNumber(String str)
    {
        
        int length = str.length();
        int index = -1;
        for (int i = length - 1; i >= 0; i--)
        {
            char c = str.charAt(i);
            if (isOperator(c))
            {
                index = i;
                break;
            }
        }
        String temp;
        // The result keeps the operator itself, so 2+3.5 gives +3.5. With no operator the result
        // is the whole string.
        if (index >= 0)
        {
            temp = str.substring(index);
            LogUtils.v(TAG, "index: ", index, ", lastNumber: ", temp);
        } else
        {
            temp = str;
        }
        return temp;
    }

    /**
     * Restores the text saved by onDetachedFromWindow in the form isResult;isError;text.
     * mPreferenceManager is set after mDisplay in initResources, so the display exists whenever
     * this code runs.
     */
    @Override
    protected void onAttachedToWindow()
    {
        LogUtils.v(TAG, "onAttachedToWindow");
        if (mPreferenceManager != null)
        {
            String data = mPreferenceManager.getInputAndResultFlag();
            if (!TextUtils.isEmpty(data))
            {
                String[] split = data.split(SEPARATOR);
                
                // String.split drops trailing empty strings, so a saved empty text leaves two
                // parts and nothing is restored.
                if (split.length == 3)
                {
                    LogUtils.v(TAG, "split, [0]:", split[0], ", [1]:", split[1], ", [2]:", split[2]);
                    mIsResult = Boolean.parseBoolean(split[0]);
                    mIsError = Boolean.parseBoolean(split[1]);
                    String input = split[2];
                    // An error is shown as the error string in the current language, not as the
                    // stored text.
                    if (mIsError)
                    {
                        String errorStr = getContext().getString(R.string.slate_error);
                        if (sErrorString == null || !sErrorString.equals(errorStr))
                        {
                            sErrorString = errorStr;
                        }
                        input = sErrorString;
                    } else if (IS_COMMA_ENABLED && !TextUtils.isEmpty(input))
                    {
                        input = input.replace(",", "");
                        input = addComma(input);
                    }
                    mInput = input;
                    if (mIsResult)
                    {
                        mResult = mInput;
                        // A result is shown through setResultNoScroll, plain input through
                        // setText.
                        mDisplay.setResultNoScroll(mResult);
                    } else
                    {
                        mResult = "";
                        mDisplay.setText(mInput);
                    }
                } else
                {
                    LogUtils.d(TAG, "abnormal split, data: ", data);
                }
            }
        }
        super.onAttachedToWindow();
    }

    /**
     * Saves the result while in result mode and the input otherwise. Commas are stripped so that
     * onAttachedToWindow can regroup the text.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        LogUtils.d(TAG, "onDetachedFromWindow");
        if (mPreferenceManager != null)
        {
            String input;
            if (mIsResult)
            {
                input = mResult;
            } else
            {
                input = mInput;
            }
            StringBuilder data = new StringBuilder();
            data.append(Boolean.toString(mIsResult)).append(SEPARATOR).append(
                    Boolean.toString(mIsError)).append(SEPARATOR).append(input.replace(",", ""));
            mPreferenceManager.setInputAndResultFlag(data.toString());
        }
        super.onDetachedFromWindow();
    }

    /**
     * Only records the new orientation. The buttons keep the layout they were wired with at init.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setCurrentOrientation(newConfig.orientation);
        LogUtils.v(TAG, "onConfigurationChanged: ", getOrientationStr());
    }

    private void setCurrentOrientation(int orientation)
    {
        if (mOrientation != orientation)
        {
            mOrientation = orientation;
        }
    }

    /**
     * Central write path for mInput and the display. Commas are stripped and regrouped, so the
     * stored text is always freshly grouped. If the grouped text exceeds sMaxLength, one raw
     * character is dropped from the end and the rest regrouped, which discards the key just typed.
     */
    private void setInputFields(String content)
    {
        String inputText = content;
        if (IS_COMMA_ENABLED && !TextUtils.isEmpty(content))
        {
            content = content.replace(",", "");
            inputText = addComma(content);
        }
        if (inputText.length() > sMaxLength)
        {
            inputText = addComma(content.substring(0, content.length() - 1));
        }
        mInput = inputText;
        mDisplay.setText(mInput);

    }

    private boolean isResult()
    {
        return mIsResult;
    }

    private boolean isError()
    {
        return mIsError;
    }

    private void setIsResult(boolean result)
    {
        if (this.mIsResult != result)
        {
            this.mIsResult = result;
        }
    }

    private void setIsError(boolean isError)
    {
        if (this.mIsError != isError)
        {
            this.mIsError = isError;
        }
    }

    /**
     * Formats with %g at the given number of significant digits and a minimum width of
     * sLineLength, so short results get leading spaces. %g writes exponents in the e+07 style,
     * which the String overload parses with 'e'.
     */
    private String tryFormattingWithPrecision(double value, int precision)
    {
        String tempdouble = String.format(Locale.US,
                "%" + sLineLength + "." + precision + "g", value);

        return tryFormattingWithPrecision(tempdouble, 'e');

    }

    /**
     * Rounds half up to precision significant digits. BigDecimal.toString then uses E notation for
     * very large or very small scales, which is parsed with 'E'.
     */
    private String tryFormattingWithPrecision(BigDecimal value, int precision)
    {

        BigDecimal temp = value.round(new MathContext(precision, RoundingMode.HALF_UP));

        return tryFormattingWithPrecision(temp.toString(), 'E');
    }

    /**
     * Shared tail of both formatters. It strips trailing zeros after the decimal point and any
     * dangling point, so 12.500 becomes 12.5 and 3.000 becomes 3, then rebuilds the exponent with
     * a lowercase e and groups the digits. Zeros are stripped only when a separator is present, so
     * 100 stays 100.
     */
    private String tryFormattingWithPrecision(String value, char exp)
    {
		// get number and exponent
        String[] temp = getExponentArray(value, exp);
        String number = temp[0];
        String exponent = temp[1];
        
        int indexOfDot = number.indexOf('.');
        
        // Uses ',' as the decimal separator when there is no dot.
        if (indexOfDot == -1)
        {
            indexOfDot = number.indexOf(',');
        }
        
        if (indexOfDot != -1)
        {
            while (number.length() > 0 && number.endsWith("0"))
            {
                number = number.substring(0, number.length() - 1);
            }
            if (number.length() == indexOfDot + 1)
            {
                number = number.substring(0, number.length() - 1);
            }
        }
        
        String numberString = number;
        if (exponent != null)
        {
            numberString = new StringBuilder().append(number).append('e').append(exponent).toString();
        }
        
        if (IS_COMMA_ENABLED)
        {
            numberString = addComma(numberString);
        }
        return numberString;
    }

    /**
     * Formats 1.2 in the default locale and compares the result with Double.toString(1.2), which
     * is 1.2. A locale that prints a different decimal separator, such as 1,2, turns grouping off
     * for every instance, since the flag is static.
     */
    private void commaEnabledCheck()
    {
        String result = String.format(Locale.getDefault(), "%1$,.2g", 1.2);
        String expect = Double.toString(1.2);
        LogUtils.d(TAG, "commaEnabledCheck, format=", result, ", sample=", expect);
        
        if (result.equals(expect)) {
            setCommaEnabled(true);
        } else {
            setCommaEnabled(false);
        }
    }
    
    private void setCommaEnabled(boolean enabled)
    {
        if (IS_COMMA_ENABLED != enabled)
        {
            IS_COMMA_ENABLED = enabled;
            LogUtils.d(TAG, "setCommaEnabled, value change, new value=", IS_COMMA_ENABLED);
        }
        else
        {
            LogUtils.d(TAG, "setCommaEnabled, value don't change, value=", IS_COMMA_ENABLED);
        }
    }
    
    private String getOrientationStr()
    {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT)
        {
            return "port";
        }
        return "land";
    }

    /**
     * Logs only when the build's debug flag is set. Each call joins its arguments after a <tag>
     * prefix under one fixed log tag, and a call with no arguments after the tag writes nothing.
     */
    private static class LogUtils
    {
        private static String getBracketTag(String tag)
        {
            return new StringBuilder().append("<").append(tag).append("> ").toString();
        }

        private static void d(String tag, Object... obs)
        {
            if (HtcBuildFlag.Htc_DEBUG_flag)
            {
                if (obs.length > 0)
                {
                    StringBuilder builder = new StringBuilder();
                    builder.append(getBracketTag(tag));
                    for (Object msg : obs)
                    {
                        builder.append(msg);
                    }
                    Log.d("CalculatorWidget", builder.toString());
                }
            }
        }

        private static void v(String tag, Object... obs)
        {
            if (HtcBuildFlag.Htc_DEBUG_flag)
            {
                if (obs.length > 0)
                {
                    StringBuilder builder = new StringBuilder();
                    builder.append(getBracketTag(tag));
                    for (Object msg : obs)
                    {
                        builder.append(msg);
                    }
                    Log.v("CalculatorWidget", builder.toString());
                }
            }
        }

        private static void w(String tag, Object... obs)
        {
            if (HtcBuildFlag.Htc_DEBUG_flag)
            {
                if (obs.length > 0)
                {
                    StringBuilder builder = new StringBuilder();
                    builder.append(getBracketTag(tag));
                    for (Object msg : obs)
                    {
                        builder.append(msg);
                    }
                    Log.w("CalculatorWidget", builder.toString());
                }
            }
        }
    }
}
