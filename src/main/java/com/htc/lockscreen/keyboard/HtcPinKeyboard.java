/*
 * Builds a numeric PIN pad by inflating a layout taken from the lock screen package, and turns
 * button presses into key events delivered to a target view through its view root, as though an
 * input method sent them. initView makes this object the click and touch listener of the ten digit
 * buttons, OK and backspace; clicks become characters or key codes, while touches only trigger an
 * optional vibration. Presses have no effect until setTargetView is called, and there is no
 * vibration until setVibrate or setVibratePattern supplies a pattern. addKey and removeKey
 * register extra buttons with their own key codes in a map that onClick reads under the same lock.
 */
package com.htc.lockscreen.keyboard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.LinearLayout;

import com.htc.lockscreen.LSLog;
import com.htc.lockscreen.internal.LSUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class HtcPinKeyboard extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    
    /**
     * One greater than the largest key code the platform defines, so it cannot collide with any
     * KeyEvent code.
     */
    public static final int KEYCODE_CANCEL = KeyEvent.getMaxKeyCode()+1;
    private static final String LOCKSCREEN_PACKAGE = "com.htc.lockscreen";
    private View mOk;
    private View mDel;
    private View mTargetView;
    private View [] mNumberButtons;
    private static final String TAG = "HtcPinKeyboard";
    // characters sent for the digit buttons, indexed by digit
    private int [] mKeyMapCode = new int[] {'0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9' };
    /**
     * Vibrator timings in milliseconds, a leading delay then alternating on and off durations;
     * null means touches do not vibrate.
     */
    private long [] mVibratePattern;
    private Vibrator mVibrator;

    /**
     * Extra buttons from addKey mapped to the key code each sends; addKey, removeKey and onClick
     * all synchronize on the map itself.
     */
    private Map<View, Integer> mExtraButtonMap = new HashMap<View, Integer>();
    
    /**
     * Both constructors fetch the vibrator before initView; vibration stays off until a pattern is
     * set.
     */
    public HtcPinKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        initView();
    }

    public HtcPinKeyboard(Context context) {
        super(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        initView();
    }
    
    /**
     * Looks up a view id by name in the lock screen package; the result is 0 when the name is
     * absent, which is getIdentifier's own result, or when the lookup throws.
     */
    public static int getIdFromRes(Resources r, String name) {
        try {
            return r.getIdentifier(name, "id", LOCKSCREEN_PACKAGE);
        } catch (Exception e) {
            LSLog.e(TAG, "getIdFromRes " + name + " e:" + e.getMessage());
        }
        return 0;
    }

    /**
     * Returns null instead of throwing when the lock screen package is missing or its resources
     * cannot be loaded, so callers must check for null.
     */
    public static Resources getLockscreenPackageRes(Context context) {
        Resources ret = null;
        try {
            ret = context.getPackageManager().getResourcesForApplication(LOCKSCREEN_PACKAGE);
        } catch (Exception e) {
            LSLog.e(TAG, "getLockscreenPackageRes e:" + e.getMessage());
        }
        return ret;
    }
    
    /**
     * Backspace is sent as a raw down and up of KEYCODE_DEL rather than through the character map,
     * since deletion has no character.
     */
    private void handleBackspace() {
        sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
    }

    private void handleCharacter(int keyCode) {
        sendKeyEventsToTarget(keyCode);
    }

    /**
     * Tries the specific layout first and falls back to the generic one. If neither inflates, or
     * the lock screen resources are missing, the keyboard stays empty and mNumberButtons stays
     * null, which onClick tolerates. An exception while wiring buttons is logged and the remaining
     * wiring is skipped, so buttons after the failing one get no listeners.
     */
    private void initView() {
        View layout = retrieveLayoutFromLockScreen(mContext, "specific_lockscreen_pin_keyboard");
        if (layout  == null) {
            layout  = retrieveLayoutFromLockScreen(mContext, "pin_keyboard");
        }
        if (layout != null) {
            addView(layout);
        } else {
            LSLog.w(TAG, "initView not pin keyboard layout");
            return;
        }
        
        Resources R = getLockscreenPackageRes(mContext);
        if (R == null) {
            LSLog.w(TAG, "initView not res");
            return;
        }
        try {
            // Index i must hold the button for digit i, matching mKeyMapCode, so onClick can turn
            // a button's position straight into its character.
            mNumberButtons = new View[]{findViewById(getIdFromRes(R, "zero")), findViewById(getIdFromRes(R, "one")),
                    findViewById(getIdFromRes(R, "two")), findViewById(getIdFromRes(R, "three")),
                    findViewById(getIdFromRes(R, "four")), findViewById(getIdFromRes(R, "five")),
                    findViewById(getIdFromRes(R, "six")), findViewById(getIdFromRes(R, "seven")),
                    findViewById(getIdFromRes(R, "eight")), findViewById(getIdFromRes(R, "nine"))};
    
            for (int i = 0; i < mNumberButtons.length; i++) {
                mNumberButtons[i].setOnClickListener(this);
                mNumberButtons[i].setOnTouchListener(this);
            }
    
            mOk = findViewById(getIdFromRes(R, "ok"));
            mOk.setOnClickListener(this);
            mOk.setOnTouchListener(this);
            
            // The layout's cancel button is hidden when present; this pad offers only OK and
            // backspace.
            View mCancel = findViewById(getIdFromRes(R, "cancel"));
            if (mCancel != null) {
                mCancel.setVisibility(View.GONE);
            }
            mDel = findViewById(getIdFromRes(R, "backspace"));
            // Backspace is made visible whatever visibility the layout gives it.
            mDel.setVisibility(View.VISIBLE);
            mDel.setOnClickListener(this);
            mDel.setOnTouchListener(this);
            
        } catch (Exception e) {
            LSLog.e(TAG, "initView ex:" + e);
        }
    }

    /**
     * Inflates the named layout through a context of the lock screen package, so that layout's
     * resources resolve, and with no parent, so the caller attaches it. Any failure returns null,
     * including a missing package or a name getIdentifier cannot resolve, since inflating id 0
     * throws and the exception is caught.
     */
    public static View retrieveLayoutFromLockScreen(Context context, String layoutResName) {
        try {
            PackageManager pm = context.getPackageManager();
            Resources R = pm.getResourcesForApplication(LOCKSCREEN_PACKAGE);
            if (R != null) {
                Context ctx = context.createPackageContext(LOCKSCREEN_PACKAGE,
                        Context.CONTEXT_IGNORE_SECURITY);
                LayoutInflater inflater = LayoutInflater.from(ctx);
                View layout;
                layout = inflater.inflate(R.getIdentifier(layoutResName, "layout", LOCKSCREEN_PACKAGE), null);

                return layout;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
    
    /**
     * Turns one character into the key events the virtual keyboard map produces for it, so '7'
     * becomes a down and an up of KEYCODE_7, and injects each into the target's view root. It logs
     * a warning and sends nothing when there is no target, the target has no handler because it is
     * not attached, or it has no view root.
     */
    private void sendKeyEventsToTarget( int keyCode) {
        if (mTargetView == null) {
            Log.w(TAG, "sendKeyEventsToTarget no target");
            return;            
        }
        
        if (mTargetView.getHandler() == null) {
            Log.w(TAG, "sendKeyEventsToTarget no target handler");
            return;            
        }        
        
        ViewRootImpl viewRootImpl = mTargetView.getViewRootImpl();
        if (viewRootImpl == null) {
            Log.w(TAG, "sendKeyEventsToTarget no viewRootImpl");
            return;            
        }
        
        KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        char[] chars = new char[1];
        chars[0] = (char) keyCode;
        // getEvents returns null when the character cannot be typed with this map, and then
        // nothing is sent.
        KeyEvent[] events = keyCharacterMap.getEvents(chars);
        if (events != null) {

            for (KeyEvent event : events) {
                // The added flags mark the events as coming from a soft keyboard and keep the
                // window in touch mode, so a tap does not switch the UI into key navigation.
                KeyEvent ev = KeyEvent.changeFlags(event,
                        event.getFlags() | KeyEvent.FLAG_SOFT_KEYBOARD
                                | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                viewRootImpl.dispatchKeyFromIme(ev);
            }
        }
    }   
    
    /**
     * Add a button to the keyboard which sends the specified keyCode when clicked.
     * @param key
     * @param virtualKeyCode
     */  
    public void addKey(View key, int virtualKeyCode) {
        // put replaces the code of a view already added, and the view's click listener becomes
        // this keyboard.
        synchronized(mExtraButtonMap) { 
            mExtraButtonMap.put(key, virtualKeyCode);
            key.setOnClickListener(this);
        }
    }
    
    /**
     * Loads the named drawable through LSUtil from the package named in the call; null when the
     * package or drawable is missing.
     */
    public Drawable getRimDrawable(String iconName) {
        return LSUtil.getIconFromPackage(getContext(), "com.htc", iconName);
    }
    
    public void handleKeyDown() {
        if (mVibratePattern != null) {
            // A repeat index of -1 plays the pattern once without repeating.
            mVibrator.vibrate(mVibratePattern, -1);
        }
    }
    
    /**
     * Checks OK, then backspace, then digits, then extra keys, and the first match handles the
     * click. OK sends character 10, a line feed, which the virtual key map turns into Enter key
     * events.
     */
    public void onClick(View v) {
        if (v == mOk) {
            handleCharacter(10);
            return;
        }
        if (v == mDel) {
            handleBackspace();
            return;
        }
        // mNumberButtons is null when initView stopped early, and then the digit loop is skipped.
        for (int i = 0; mNumberButtons != null && i < mNumberButtons.length; i++) {
            if (v == mNumberButtons[i]) {
                handleCharacter(mKeyMapCode[i]);
                return;
            }
        }
        
        // Extra keys are sent as raw key codes through sendDownUpKeyEvents, not translated as
        // characters.
        synchronized(mExtraButtonMap) {  
            for (View view : mExtraButtonMap.keySet()) {
                if (view == v) {
                    sendDownUpKeyEvents(mExtraButtonMap.get(view));
                    return;
                }
            }
        }
    }
  
    /**
     * Returning false leaves the event unconsumed, so the view still performs its click; only
     * ACTION_DOWN vibrates, once per press. Buttons added through addKey have no touch listener
     * and never vibrate.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleKeyDown();
        }
        return false;
    }
    
    /**
     * Removes a button from the keyboard.
     * @param key
     */
    public void removeKey(View key) {
        // The click listener is cleared so the view stops sending to this keyboard; removing a
        // view never added still clears its listener.
        synchronized(mExtraButtonMap) {  
            mExtraButtonMap.remove(key);
            key.setOnClickListener(null);
        }
    }
    
    /**
     * Sends a down and an up for the code with identical event and down times, as one instant
     * press, through the target's view root. Nothing is sent when there is no target or the target
     * has no handler.
     */
    public void sendDownUpKeyEvents(int keyEventCode) {
        if (mTargetView == null) {
            Log.w(TAG, "sendDownUpKeyEvents no target");
            return;            
        }
        
        long eventTime = SystemClock.uptimeMillis();
        if (mTargetView.getHandler() == null) {
            Log.w(TAG, "sendDownUpKeyEvents no target handler");
            return;            
        }
        
        ViewRootImpl viewRootImpl = mTargetView.getViewRootImpl();

        viewRootImpl.dispatchKeyFromIme(
                new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyEventCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
        
        viewRootImpl.dispatchKeyFromIme(
                new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keyEventCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));

    }

    /**
     * Uses reflection to apply the three drawables only when btn is an instance of the named
     * widget class; if the class is absent or the call fails, the error is logged and the button
     * keeps its background.
     */
    @SuppressWarnings("unchecked")
    public void setButtomBackground(View btn,Drawable defdb,Drawable pressdb,Drawable disabledb) {
        try {
            Class tClass = Class.forName("com.htc.widget.HtcRimButton");
            if (null != tClass && tClass.isInstance(btn)) {
                Method setButtonBackgroundDrawable  = tClass.getMethod("setButtonBackgroundDrawable", Drawable.class,Drawable.class,Drawable.class);
                setButtonBackgroundDrawable.invoke(btn, defdb,pressdb,disabledb);
            }
        } catch (ClassNotFoundException e) {
            LSLog.e(TAG, "setButtomBackground ex:" + e);
        } catch (Exception e) {
            LSLog.e(TAG, "setButtomBackground ex:" + e);
        }
    }
    
    /**
     * Sets the view that key events are sent to.
     */
    public void setTargetView(View view) {
        mTargetView = view;
    }
    
    /**
     * Detects if the system has vibrate function turned on.
     */
    public void setVibrate() {
        boolean vibrate = false;
        try {
            // The setting defaults to 0 when absent, which turns vibration off; any nonzero value
            // turns it on.
            int value = Settings.System.getInt(mContext
                    .getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
            vibrate = value != 0;
        } catch (Exception e) {
            LSLog.w(TAG, "setVibrate e:" + e.getMessage());
            vibrate = false;
        }
        setVibrate(vibrate);
    }
    
    /**
     * Sets whether the device should vibrate.
     * 
     * @param enabled
     *            <b>true</b> is vibrate is enabled
     */
    public void setVibrate(boolean enabled) {
        
        // framework integer array resource holding the vibrate pattern
        int resid = (enabled)? com.android.internal.R.array.config_virtualKeyVibePattern : 0;
        // Passing 0 when disabled makes the resource lookup fail, which clears the pattern without
        // logging.
        setVibratePattern(resid);
    }

    /**
     * Sets the vibrate pattern used when touch events are received from an integer array resource.
     * The application should check that it has the permission to vibrate if this option is given.
     * A missing resource clears the pattern.
     * 
     * @param resid
     *            the resource ID of an integer array describing the vibrate pattern
     */
    public void setVibratePattern(int resid) {
        // Example: resid 0 throws NotFoundException, the warning is skipped because resid is 0,
        // pattern stays null and mVibratePattern is cleared. A found array such as {0, 30} is
        // widened element by element into longs, the type Vibrator takes.
        int[] pattern = null;
        try {
            pattern = mContext.getResources().getIntArray(resid);
        } catch (Resources.NotFoundException e) {
            if (resid != 0) {
                Log.w(TAG, "Vibrate pattern missing" + e);
            }
        }
        if (pattern == null) {
            mVibratePattern = null;
        } else {
            mVibratePattern = new long[pattern.length];
            for(int i = 0; i < pattern.length; i++) {
                mVibratePattern[i] = pattern[i];
            }
        }
    }
    
    /**
     * Sets whether the device should vibrate when keys are pressed. The application should check that it has the permission to vibrate if this
     * option is on.
     * 
     * @param pattern
     *            an array of longs of times for which to turn the vibrator on or off.
     */
    public void setVibratePattern(long[] pattern) {
        // Keeps the array reference as given, so later changes by the caller alter the vibration;
        // null turns vibration off.
        mVibratePattern = pattern;
    }
}
