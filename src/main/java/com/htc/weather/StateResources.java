/*
 * Turns numeric weather condition codes into localized condition text and into drawable or bitmap
 * icons that live in a separate resource package, whose Resources object is loaded through the
 * PackageManager. init() must run first. It loads that Resources object once into a static field
 * under a lock, then reads the condition string array from it, and isReady() reports whether both
 * steps succeeded. Icon lookups pick one of six code-to-drawable tables by GRAPHIC_TYPE, then
 * either ask the loaded Resources for the drawable or decode it into a bitmap. Text lookups index
 * the string array using the same set of codes. Because the loaded state is static, every instance
 * shares it once any instance has initialised it.
 */
package com.htc.weather;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.htc.weather.res.R;

/**
 * Apart from the log tag, an instance holds no state of its own, so several instances can be
 * created cheaply; they all read and write the same static Resources and string array.
 */
public class StateResources
{
    /**
     * Log tag used by ensureWeatherResources for its error messages.
     */
    private final String TAG = "StateResources";

    /**
     * Chooses the icon set for getConditionIcon and getConditionIconBitmap. getGraphicResourceID
     * maps these seven constants onto six lookup tables, because vectorgraphic_dark and
     * vectorgraphic_dark_l resolve to the same table.
     */
    public enum GRAPHIC_TYPE
    {
        vectorgraphic_dark,
        vectorgraphic_light,
        colorgraphic,
        vectorgraphic_dark_xl,
        vectorgraphic_dark_l,
        vectorgraphic_light_l,
        vectorgraphic_light_xl
    };
    
    /**
     * Package whose resources ensureWeatherResources loads. The drawable and string-array
     * identifiers used in this class are resolved against that package's Resources, so they must
     * match the identifiers compiled into it.
     */
    private static final String RESOURCE_PACKAGENAME = "com.htc.weather.res";
    
    /**
     * Lock that guards the one-time load of mRes; it is static so that all instances serialise on
     * the same monitor.
     */
    private static final Object mSync = new Object();
    /**
     * Resources of the external package, shared by every instance. It stays null until a load
     * succeeds and is never reset afterwards, so later init calls reuse it whatever Context they
     * pass.
     */
    private static Resources mRes = null;
    /**
     * Condition strings read from the external package by init. getConditionText maps each
     * supported condition code to a position in this array, so the array needs at least 44 entries
     * in code order.
     */
    private static String [] conditions;
    
    public void clear()
    {
    }

    public int getConditionResourceId(int conditionCode) 
    {
        return 0;
    }
    
    /**
     * Uses the vectorgraphic_light set, which getGraphicResourceID sends to
     * getConditionResourceId_Light. Returns null before init has succeeded, or when the loaded
     * Resources has no drawable for the resolved id.
     */
    public Drawable getConditionIcon(int conditionCode) 
    {
        // Checked before mRes is touched, since mRes is null until init has loaded it.
        if (!isReady()) return null;
        try{
            int id =  getGraphicResourceID(conditionCode,GRAPHIC_TYPE.vectorgraphic_light);
            return mRes.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Same as the one-argument form, but the caller chooses the icon set. An unknown condition
     * code still yields a drawable id, because every table falls back to its entry for code 7.
     */
    public Drawable getConditionIcon(int conditionCode,GRAPHIC_TYPE type)
    {
        if (!isReady()) return null;
        try{
            int id =  getGraphicResourceID(conditionCode,type);
            return mRes.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Decodes the light icon directly from the loaded Resources instead of building a Drawable.
     * BitmapFactory.decodeResource returns null when the image cannot be decoded, so null can come
     * back even while isReady() is true.
     */
    public Bitmap getConditionIconBitmap(int conditionCode)
    {
        if (!isReady()) return null;
        int id =  getGraphicResourceID(conditionCode,GRAPHIC_TYPE.vectorgraphic_light);
        return BitmapFactory.decodeResource(mRes, id);
    }
    
    /**
     * Bitmap counterpart of the two-argument getConditionIcon. A decoding failure shows up as a
     * null result from BitmapFactory rather than through a catch block.
     */
    public Bitmap getConditionIconBitmap(int conditionCode, GRAPHIC_TYPE type)
    {
        if (!isReady()) return null;
        int id =  getGraphicResourceID(conditionCode,type);
        return BitmapFactory.decodeResource(mRes, id);
    }
    
    /**
     * Maps a condition code to its string by position: codes 1-8 use indexes 0-7, 11-26 use 8-23,
     * 29-44 use 24-39, and 51-54 use 40-43, so each gap in the code range shifts later indexes
     * down. Example: code 29 is the 25th supported code, so it reads c[24]. Unsupported codes,
     * including 0, 9, 10, 27, 28 and 45-50, return an empty string.
     */
    public String getConditionText(int weatherState)
    {
        String [] c = null;
        // Returns an empty string before a successful init. Otherwise it works on a copy of the
        // array, so the switch below reads a fixed snapshot even if init assigns a new array
        // meanwhile.
        if(conditions == null) return "";
        else c = conditions.clone();
        
        if( c == null) return "";
        
        switch(weatherState)
        {
            case 1:
                return c[0];
            case 2:
                return c[1];
            case 3:
                return c[2];
            case 4:
                return c[3];
            case 5:
                return c[4];
            case 6:
                return c[5];
            case 7:
                return c[6];
            case 8:
                return c[7];
            // Codes 9 and 10 have no entry, so index 8 belongs to code 11.
            case 11:
                return c[8];
            case 12:  
                return c[9];
            case 13:   
                return c[10];
            case 14:   
                return c[11];
            case 15:   
                return c[12];
            case 16:   
                return c[13];
            case 17:   
                return c[14];
            case 18:   
                return c[15];
            case 19:   
                return c[16];
            case 20:   
                return c[17];
            case 21:   
                return c[18];
            case 22:   
                return c[19];
            case 23:   
                return c[20];
            case 24:   
                return c[21];
            case 25:   
                return c[22];
            case 26:  
                return c[23];
            // Codes 27 and 28 are skipped, so code 29 starts at index 24.
            case 29:  
                return c[24];
            case 30:  
                return c[25];
            case 31:  
                return c[26];
            case 32:  
                return c[27];
            case 33:  
                return c[28];
            case 34:  
                return c[29];
            case 35:  
                return c[30];
            case 36:   
                return c[31];
            case 37:   
                return c[32];
            case 38:   
                return c[33];
            case 39:   
                return c[34];
            case 40:   
                return c[35];
            case 41:   
                return c[36];
            case 42:   
                return c[37];
            case 43:   
                return c[38];
            case 44:   
                return c[39];
            // Codes 45-50 are skipped. The last four supported codes, 51-54, take indexes 40-43,
            // and 43 is the highest index read from the array.
            case 51:   
                return c[40];
            case 52:   
                return c[41];
            case 53:   
                return c[42];
            case 54:   
                return c[43];
            // Any other code, including the 0 that the String overload uses for unparseable input,
            // yields an empty string rather than an exception.
            default:
                return "";
        }        
    }
    
    /**
     * Accepts the code as text. Input that Integer.parseInt rejects, such as "abc", an empty
     * string, text with surrounding spaces, or null, becomes code 0 and therefore an empty result.
     * Example: "07" parses to 7 and returns c[6].
     */
    public String getConditionText(String conditionCode)
    {
        int code = 0;
        try {
            code =Integer.parseInt(conditionCode);
        } catch (NumberFormatException e) {
            code = 0;
        }
        return getConditionText(code);
    }
    
    public int getLargeConditionResourceId(int stateCode){
        return 0;
        
    }
    
    /**
     * Gets its id from getLargeConditionResourceId and then asks the loaded Resources for that
     * drawable. A NotFoundException from the lookup is printed and turned into null, as in the
     * other Drawable methods.
     */
    public Drawable getLargeConditionIcon(int conditionCode)
    {
        if (!isReady()) return null;
        try{
            int id =  getLargeConditionResourceId(conditionCode);
            return mRes.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Decodes the id from getLargeConditionResourceId into a bitmap; BitmapFactory returns null
     * when nothing can be decoded.
     */
    public Bitmap getLargeConditionIconBitmap(int conditionCode)
    {
        if (!isReady()) return null;
        int id =  getLargeConditionResourceId(conditionCode);
        return BitmapFactory.decodeResource(mRes, id);
    }
    
    @Deprecated
    public int getSmallConditionResourceId(int conditionCode){
        return 0;
    }
    
    /**
     * Same pattern as getLargeConditionIcon, with the id taken from getSmallConditionResourceId.
     */
    public Drawable getSmallConditionIcon(int conditionCode)
    {
        if (!isReady()) return null;
        try{
            int id =  getSmallConditionResourceId(conditionCode);
            return mRes.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Same pattern as getLargeConditionIconBitmap, with the id taken from
     * getSmallConditionResourceId.
     */
    public Bitmap getSmallConditionIconBitmap(int conditionCode)
    {
        if (!isReady()) return null;
        int id =  getSmallConditionResourceId(conditionCode);
        return BitmapFactory.decodeResource(mRes, id);
    }
    
    /**
     * Must be called before any icon or text lookup. It loads the shared Resources if they are not
     * loaded yet, then rereads the condition array on every call once those Resources exist. If
     * the load fails, both static fields stay null, isReady() reports false, and the next call
     * tries the load again.
     */
    public void init(Context context){
        ensureWeatherResources(context);
        // Skipped when the load failed, so the condition array is only ever read from a
        // successfully loaded package.
        if(mRes != null)
        {
           // This assignment happens after the mSync block has been released. getStringArray
           // throws Resources.NotFoundException if the array is absent from the loaded package,
           // and that exception is not caught here, so it reaches the caller of init.
           conditions = mRes.getStringArray(R.array.htc_weather_conditions);
        }
    }
    
    /**
     * Kept for callers that pass the extra flag; the flag is ignored and the behaviour matches
     * init(Context).
     */
    @Deprecated
    public void init(Context context,boolean check){ init(context);}
    
    /**
     * True once both the Resources and the condition array have loaded. The icon and bitmap
     * methods return null while this is false.
     */
    public boolean isReady() { if(mRes != null && conditions != null) return true; else return false; }
    
    /**
     * Loads the external package's Resources at most once across all instances. The null check
     * sits inside the mSync block, so when two first calls race, the second one sees the loaded
     * value and skips the load.
     */
    private void ensureWeatherResources(Context context)
    {
        synchronized (mSync) {
            if (mRes == null)
            {
                try {
                    // getResourcesForApplication returns the Resources of an installed package by
                    // name, which lets this code read drawables and strings packaged outside the
                    // calling application.
                    mRes = context.getPackageManager().getResourcesForApplication(RESOURCE_PACKAGENAME);
                }catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "!! can not find resource from " + RESOURCE_PACKAGENAME);
                } catch (Resources.NotFoundException e) {
                    Log.e(TAG, "resource not found!", e);
                } catch (NullPointerException ex) {
                    Log.e(TAG, "ensure resources NPE!");
                }
            }
        }
    }
    
    /**
     * Sends the code to the lookup table for the requested icon set. vectorgraphic_dark has no
     * table of its own and shares the dark_l table with vectorgraphic_dark_l. A null type throws
     * NullPointerException at the switch.
     */
    private int getGraphicResourceID(int  conditionCode,GRAPHIC_TYPE type){
        switch(type){
            case colorgraphic:
                return getConditionResourceId_Color(conditionCode);
            case vectorgraphic_light:
                return getConditionResourceId_Light(conditionCode);
            case vectorgraphic_light_l:
                return getConditionResourceId_Light_L(conditionCode);
            case vectorgraphic_light_xl:
                return getConditionResourceId_Light_XL(conditionCode);
            case vectorgraphic_dark:
                return getConditionResourceId_Dark_L(conditionCode);
            case vectorgraphic_dark_l:
                return getConditionResourceId_Dark_L(conditionCode);    
            case vectorgraphic_dark_xl:
                 return getConditionResourceId_Dark_XL(conditionCode);
            // Not reached by the seven current constants. A constant added later without its own
            // case would fall back to the light table.
            default:
                return getConditionResourceId_Light(conditionCode); 
        }
        
        
    }
    
    /**
     * Color table for colorgraphic, whose drawables all carry the xl suffix. It covers the same 44
     * codes as the text array, so code 12 returns weather_colorgraphic_xl_12.
     */
    private int getConditionResourceId_Color(int weatherState)
    {
        
        switch (weatherState) {
            case 1: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_01;
            case 2: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_02;
            case 3: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_03;
            case 4: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_04;
            case 5: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_05;
            case 6: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_06;
            case 7: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_07;
            case 8: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_08;
            case 11: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_11;
            case 12: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_12;
            case 13: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_13;
            case 14: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_14;
            case 15: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_15;
            case 16: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_16;
            case 17: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_17;
            case 18: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_18;
            case 19: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_19;
            case 20: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_20;
            case 21: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_21;
            case 22: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_22;
            case 23: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_23;
            case 24: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_24;
            case 25: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_25;
            case 26: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_26;
            case 29: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_29;
            case 30: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_30;
            case 31: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_31;
            case 32: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_32;
            case 33: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_33;
            case 34: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_34;
            case 35: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_35;
            case 36: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_36;
            case 37: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_37;
            case 38: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_38;
            case 39: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_39;
            case 40: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_40;
            case 41: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_41;
            case 42: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_42;
            case 43: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_43;
            case 44: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_44;
            case 51: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_51;
            case 52: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_52;
            case 53: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_53;
            case 54: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_54;
            // Unknown codes resolve to the code-7 drawable rather than to 0, so an out-of-range
            // code, for example 9, still produces an icon as long as that drawable exists in the
            // loaded package.
            default: return com.htc.weather.res.R.drawable.weather_colorgraphic_xl_07;
        }
    }

    /**
     * Dark table used for both vectorgraphic_dark and vectorgraphic_dark_l. It covers the same 44
     * codes as the text array, and unsupported codes such as 0 or 27 fall back to
     * weather_vectorgraphic_dark_l_07.
     */
    private int getConditionResourceId_Dark_L(int weatherState)
    {
        switch (weatherState) {
            case 1: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_01;
            case 2: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_02;
            case 3: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_03;
            case 4: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_04;
            case 5: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_05;
            case 6: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_06;
            case 7: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_07;
            case 8: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_08;
            case 11: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_11;
            case 12: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_12;
            case 13: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_13;
            case 14: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_14;
            case 15: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_15;
            case 16: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_16;
            case 17: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_17;
            case 18: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_18;
            case 19: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_19;
            case 20: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_20;
            case 21: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_21;
            case 22: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_22;
            case 23: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_23;
            case 24: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_24;
            case 25: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_25;
            case 26: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_26;
            case 29: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_29;
            case 30: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_30;
            case 31: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_31;
            case 32: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_32;
            case 33: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_33;
            case 34: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_34;
            case 35: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_35;
            case 36: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_36;
            case 37: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_37;
            case 38: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_38;
            case 39: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_39;
            case 40: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_40;
            case 41: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_41;
            case 42: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_42;
            case 43: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_43;
            case 44: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_44;
            case 51: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_51;
            case 52: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_52;
            case 53: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_53;
            case 54: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_54;
            default: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_l_07;
        }
    }

    /**
     * Dark table for vectorgraphic_dark_xl, with the same code coverage and the same code-7
     * fallback as the other tables.
     */
    private int getConditionResourceId_Dark_XL(int weatherState)
    {
        switch(weatherState) {
            case 1: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_01;
            case 2: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_02;
            case 3: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_03;
            case 4: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_04;
            case 5: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_05;
            case 6: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_06;
            case 7: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_07;
            case 8: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_08;
            case 11: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_11;
            case 12: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_12;
            case 13: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_13;
            case 14: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_14;
            case 15: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_15;
            case 16: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_16;
            case 17: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_17;
            case 18: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_18;
            case 19: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_19;
            case 20: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_20;
            case 21: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_21;
            case 22: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_22;
            case 23: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_23;
            case 24: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_24;
            case 25: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_25;
            case 26: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_26;
            case 29: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_29;
            case 30: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_30;
            case 31: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_31;
            case 32: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_32;
            case 33: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_33;
            case 34: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_34;
            case 35: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_35;
            case 36: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_36;
            case 37: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_37;
            case 38: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_38;
            case 39: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_39;
            case 40: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_40;
            case 41: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_41;
            case 42: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_42;
            case 43: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_43;
            case 44: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_44;
            case 51: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_51;
            case 52: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_52;
            case 53: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_53;
            case 54: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_54;
            default: return com.htc.weather.res.R.drawable.weather_vectorgraphic_dark_xl_07;
        }
    }

    /**
     * Table for vectorgraphic_light, which is also the set used by the one-argument icon and
     * bitmap methods; its drawables use the _m_ suffix. Example: code 12 returns
     * weather_vectorgraphic_light_m_12, while code 50 returns the _07 entry.
     */
    private int getConditionResourceId_Light(int weatherState)
    {
        switch (weatherState) {
            case 1: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_01;
            case 2: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_02;
            case 3: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_03;
            case 4: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_04;
            case 5: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_05;
            case 6: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_06;
            case 7: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_07;
            case 8: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_08;
            case 11: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_11;
            case 12: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_12;
            case 13: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_13;
            case 14: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_14;
            case 15: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_15;
            case 16: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_16;
            case 17: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_17;
            case 18: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_18;
            case 19: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_19;
            case 20: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_20;
            case 21: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_21;
            case 22: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_22;
            case 23: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_23;
            case 24: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_24;
            case 25: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_25;
            case 26: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_26;
            case 29: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_29;
            case 30: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_30;
            case 31: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_31;
            case 32: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_32;
            case 33: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_33;
            case 34: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_34;
            case 35: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_35;
            case 36: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_36;
            case 37: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_37;
            case 38: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_38;
            case 39: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_39;
            case 40: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_40;
            case 41: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_41;
            case 42: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_42;
            case 43: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_43;
            case 44: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_44;
            case 51: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_51;
            case 52: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_52;
            case 53: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_53;
            case 54: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_54;
            default: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_m_07;
        }
    }

    /**
     * Table for vectorgraphic_light_l. When a new code is added, keep this case list in step with
     * getConditionText and the other five tables, or the new code will show the code-7 icon here.
     */
    private int getConditionResourceId_Light_L(int weatherState)
    {
        switch (weatherState) {
            case 1: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_01;
            case 2: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_02;
            case 3: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_03;
            case 4: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_04;
            case 5: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_05;
            case 6: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_06;
            case 7: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_07;
            case 8: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_08;
            case 11: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_11;
            case 12: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_12;
            case 13: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_13;
            case 14: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_14;
            case 15: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_15;
            case 16: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_16;
            case 17: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_17;
            case 18: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_18;
            case 19: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_19;
            case 20: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_20;
            case 21: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_21;
            case 22: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_22;
            case 23: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_23;
            case 24: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_24;
            case 25: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_25;
            case 26: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_26;
            case 29: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_29;
            case 30: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_30;
            case 31: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_31;
            case 32: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_32;
            case 33: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_33;
            case 34: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_34;
            case 35: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_35;
            case 36: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_36;
            case 37: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_37;
            case 38: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_38;
            case 39: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_39;
            case 40: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_40;
            case 41: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_41;
            case 42: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_42;
            case 43: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_43;
            case 44: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_44;
            case 51: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_51;
            case 52: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_52;
            case 53: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_53;
            case 54: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_54;
            default: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_l_07;
        }
    }

    /**
     * Table for vectorgraphic_light_xl, with the same 44 codes and the same code-7 fallback as the
     * other tables.
     */
    private int getConditionResourceId_Light_XL(int weatherState)
    {
        switch(weatherState) {
            case 1: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_01;
            case 2: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_02;
            case 3: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_03;
            case 4: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_04;
            case 5: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_05;
            case 6: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_06;
            case 7: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_07;
            case 8: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_08;
            case 11: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_11;
            case 12: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_12;
            case 13: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_13;
            case 14: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_14;
            case 15: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_15;
            case 16: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_16;
            case 17: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_17;
            case 18: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_18;
            case 19: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_19;
            case 20: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_20;
            case 21: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_21;
            case 22: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_22;
            case 23: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_23;
            case 24: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_24;
            case 25: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_25;
            case 26: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_26;
            case 29: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_29;
            case 30: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_30;
            case 31: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_31;
            case 32: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_32;
            case 33: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_33;
            case 34: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_34;
            case 35: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_35;
            case 36: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_36;
            case 37: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_37;
            case 38: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_38;
            case 39: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_39;
            case 40: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_40;
            case 41: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_41;
            case 42: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_42;
            case 43: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_43;
            case 44: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_44;
            case 51: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_51;
            case 52: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_52;
            case 53: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_53;
            case 54: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_54;
            default: return com.htc.weather.res.R.drawable.weather_vectorgraphic_light_xl_07;
        }
    }
    
    /**
     * Translates a code in the 0-35 range into a code the lookups above understand. Every
     * non-default result lies in their 44-code set, so the output can be passed straight to
     * getConditionText or getConditionIcon. Several inputs share one output, for example 4, 10 and
     * 22-25 all give 15, so the mapping cannot be reversed.
     */
    @Deprecated
    public int Huafeng2ACCU(int stateCode) {
        switch (stateCode) {
        case 0: return 1;	
        case 1: return 6;
        case 2: return 8;
        case 3: return 18;	
        case 4: return 15;	
        case 5: return 51;	
        case 6: return 29;	
        case 7: return 14;	
        case 8: return 13;	
        case 9: return 18;	
        case 10: return 15;	
        case 11: return 22;	
        case 12: return 22;	
        case 13: return 23;	
        case 14: return 21;	
        case 15: return 19;	
        case 16: return 22;	
        case 17: return 22;	
        case 18: return 11;	
        case 19: return 26;	
        case 20: return 52;	
        case 21: return 13;	
        case 22: return 15;	
        case 23: return 15;	
        case 24: return 15;	
        case 25: return 15;	
        case 26: return 19;	
        case 27: return 22;	
        case 28: return 22;	
        case 29: return 53;	
        case 30: return 52;	
        case 31: return 52;	
        case 32: return 32;	
        case 33: return 54;	
        case 34: return 19;	
        case 35: return 11;	
        // Inputs outside 0-35 give 0, which getConditionText turns into an empty string and the
        // icon tables turn into the code-7 icon.
        default: return 0;
        }
    }
    
}
