/*
 * Gives static helpers around android.nfc.NfcAdapter. Its string constants are resolved once, at
 * class initialization. Each one is read as a public static field through reflection, first from a
 * vendor constants class and then from NfcAdapter, with a built-in default if neither supplies it.
 * Adapter operations either call public NfcAdapter methods directly or look up non-public ones
 * with getDeclaredMethod and invoke them. Reflective failures are logged and turned into a default
 * result (an empty string, false, or a silent no-op) instead of being thrown.
 */
package com.htc.wrap.android.nfc;

import android.nfc.NfcAdapter;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HtcWrapNfcAdapter {
	/**
	 * TAG is a compile-time constant, so getStringConstant can log with it even while the static
	 * fields below are still being initialized.
	 */
	private static final String TAG = "HtcWrapNfcAdapter";
	
	private HtcWrapNfcAdapter() {}
	
	private static final boolean DBG = HtcBuildFlag.Htc_DEBUG_flag;

    public static final String ACTION_ADAPTER_STATE_CHANGED = "android.nfc.action.ADAPTER_STATE_CHANGED";
    public static final String EXTRA_ADAPTER_STATE = "android.nfc.extra.ADAPTER_STATE";
    /**
     * These state values are fixed literals here, not read from NfcAdapter at runtime.
     */
    public static final int STATE_OFF = 1;
    public static final int STATE_TURNING_ON = 2;
    public static final int STATE_ON = 3;
    public static final int STATE_TURNING_OFF = 4;
    /**
    * @hide
    */
   public static final String UICC_ID = getStringConstant("UICC_ID", "com.nxp.uicc.ID");
   
	/**
    * @hide
    */
   public static final String SMART_MX_ID = getStringConstant("SMART_MX_ID","com.nxp.smart_mx.ID");

    
    /**
     * Broadcast Action: a connectivity event has been detected.
     */
    public static final String ACTION_CONNECTIVITY_EVENT_DETECTED = getStringConstant(
            "ACTION_CONNECTIVITY_EVENT_DETECTED",
            "com.nxp.action.CONNECTIVITY_EVENT_DETECTED");

    /**
     * Broadcast Action: a transaction has been detected.
     */
    public static final String ACTION_TRANSACTION_DETECTED = getStringConstant(
            "ACTION_TRANSACTION_DETECTED",
            "com.nxp.action.TRANSACTION_DETECTED");
            
    /**
     * Extra field holding the Application Identifier (AID).
     */
    public static final String EXTRA_AID = getStringConstant("EXTRA_AID",
            "com.nxp.extra.AID");

    /**
     * Extra field holding the event data.
     */
    public static final String EXTRA_DATA = getStringConstant("EXTRA_DATA",
            "com.nxp.extra.DATA");
    
    // Looks the constant up in the NXP and framework classes, falling back to the default.
    private static String getStringConstant(String field, String defaultValue) {
        // The first class whose field resolves to a non-null String wins, so a value in the vendor
        // class overrides the one in NfcAdapter. For example, if the vendor class is absent, its
        // lookup returns null and NfcAdapter is tried. If NfcAdapter also lacks the field,
        // defaultValue is returned.
        String[] nxpClasses = new String[] {
                "com.nxp.nfc.NxpConstants", "android.nfc.NfcAdapter",
        };
        try {
            for (String nxpClass : nxpClasses) {
                String result = getStringConstantHelper(nxpClass, field);
                if (result != null) {
                    return result;
                }
            }
            return defaultValue;
        } catch (Exception e) {
            Log.d(TAG, "getStringConstant: Exception caught.", e);
            return defaultValue;
        }
    }
    
    /**
     * Returns null for any failure, which getStringConstant treats as "try the next class": the
     * class is not found, it has no public field of that name, or the value is not a String (the
     * cast throws inside the try). A field holding null also yields null.
     */
    private static String getStringConstantHelper(String className, String field) {
        try{
            Class<?> classz = Class.forName(className);
            Field f = classz.getField(field);
            // The argument to get is ignored for a static field; a non-static field makes get
            // throw, which is reported as null.
            return (String) f.get(classz);
        }catch (Exception e) {
        	Log.d(TAG, "getStringConstantHelper: Exception caught.", e);
            return null;
        }
    }
    
    /**
     * A null adapter yields false without any call; otherwise the adapter's own result is
     * returned.
     */
    public static boolean enable(NfcAdapter adapter) {
        if (adapter != null) {
            return adapter.enable();
        } else {
            return false;
        }
    }

    /**
     * Same null handling as enable.
     */
    public static boolean disable(NfcAdapter adapter) {
        if (adapter != null) {
            return adapter.disable();
        } else {
            return false;
        }
    }
    
    /**
     * getDeclaredMethod finds only methods declared on NfcAdapter itself, including non-public
     * ones. Three failures end in the catch and give callers an empty string: a missing method, a
     * null adapter (invoke on a null instance throws NullPointerException), or an exception thrown
     * by the target. A target that itself returns null passes that null through.
     */
    public static String getDefaultSelectedSecureElement(NfcAdapter adapter) throws IOException{
        String secureElementName;
        try {
            Method meth = NfcAdapter.class.getDeclaredMethod("getDefaultSelectedSecureElement");
            secureElementName = (String)meth.invoke(adapter);
        } catch (Exception e) {
            Log.d(TAG, "getDefaultSelectedSecureElement: Exception caught.", e);
            secureElementName = "";
        }
        return secureElementName;
    }
    
    public static boolean isCardEmuEnabled(NfcAdapter adapter){
        boolean result;
        try {
            Method meth = NfcAdapter.class.getDeclaredMethod("isCardEmuEnabled");
            // Unboxing a null result throws NullPointerException, which the catch turns into false
            // like any other failure.
            result = (Boolean) meth.invoke(adapter);
        } catch (Exception e) {
            Log.d(TAG, "isCardEmuEnabled: Exception caught.", e);
            result = false;
        }
        return result;
    }
    
    /**
     * A null adapter makes this a no-op; otherwise failures are only logged, so the caller cannot
     * tell whether the state was applied.
     */
    public static void setDefaultSecureElementState(NfcAdapter adapter, boolean state) throws IOException {
        if (adapter != null) {
            try {
                // boolean.class is the primitive type, which is what matches a parameter declared
                // as boolean; Boolean.class would not.
                Method meth = NfcAdapter.class.getDeclaredMethod("setDefaultSecureElementState", boolean.class);
                meth.invoke(adapter, state);
            } catch (Exception e) {
                Log.d(TAG, "setDefaultSecureElementState: Exception caught.", e);
                return;
            }
        }
    }

    public static void activeSwp(NfcAdapter adapter) throws IOException {
        if (adapter != null) {
            try {
                Method meth = NfcAdapter.class.getDeclaredMethod("activeSwp");
                meth.invoke(adapter);
            } catch (Exception e) {
                Log.d(TAG, "activeSwp: Exception caught.", e);
                return;
            }
        }
    }
    
    /**
     * The parameter-type array selects the overload taking one String. The argument array is
     * passed as invoke's varargs, so secureElement, null included, arrives as that single
     * argument.
     */
    public static void selectDefaultSecureElement(NfcAdapter adapter, String secureElement) throws IOException {
        if (adapter != null) {
            Class<?>[] classArray = new Class<?>[] {String.class};
            Object[] variant = new Object[] {secureElement};
            try {
                Method meth = NfcAdapter.class.getDeclaredMethod("selectDefaultSecureElement", classArray);
                meth.invoke(adapter, variant);
            } catch (Exception e) {
                Log.d(TAG, "selectDefaultSecureElement: Exception caught.", e);
                return;
            }
        } 
        return;
    }
    
    public static void deSelectedSecureElement(NfcAdapter adapter) throws IOException {
        if (adapter != null) {
            try {
                Method meth = NfcAdapter.class.getDeclaredMethod("deSelectedSecureElement");
                meth.invoke(adapter);
            } catch (Exception e) {
                Log.d(TAG, "deSelectedSecureElement: Exception caught.", e);
                return;
            }
        } 
        return;
    }
    
    /**
     * These three call public NfcAdapter methods directly without a null check, so a null adapter
     * throws NullPointerException here, unlike enable and disable.
     */
    public static boolean enableNdefPush(NfcAdapter adapter) {
    	return adapter.enableNdefPush();
    }
    
    public static boolean disableNdefPush(NfcAdapter adapter) {
    	return adapter.disableNdefPush();
    }
    
    public static boolean isNdefPushEnabled(NfcAdapter adapter) {
        return adapter.isNdefPushEnabled();
    }

}
