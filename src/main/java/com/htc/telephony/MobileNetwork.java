package com.htc.telephony;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.regex.Pattern;

/**
 * Holds only static members and nested types. Every public operation takes a Context and, for
 * per-line settings, a Selection that narrows it to a slot and phone type. The getters throw the
 * last error when no source produced a value, while setValue returns its error instead of throwing
 * it.
 */
public class MobileNetwork {
    /**
     * Added to every exception message by buildExceptionMessage and to version log lines by
     * logAddVersion, so a report shows which build of this class produced it.
     */
    public static final String VERSION = "2014111801";
    private static final String LOG_TAG = "LibMobileNetwork";
    /**
     * Package of the framework copy of this class. isFrameworkSourceCode compares this class's own
     * package with it to choose between direct provider access and reflective delegation, and the
     * reflective paths load MobileNetwork and its nested classes from it.
     */
    private static final String HTC_FRAMEWORK_PKG = "com.android.internal.telephony";
    private static final boolean HTC_DEBUG_DEVELOPMENT = false;
    /**
     * Authority of the content provider that stores the settings. getHtcMobileNetwork resolves it
     * and builds content URIs on it, and each setting type key below is appended to those URIs as
     * a path segment.
     */
    private static final String HTC_PROVIDER = "com.htc.mobiledata";
    /**
     * Provider column matched against the id from getUserID; the query also accepts rows where
     * this column is NULL, so such rows apply to every user.
     */
    private static final String HTC_SETTING_USER = "user";
    /**
     * The setting type keys serve several roles at once: provider path segments, intent extra keys
     * holding a serialized Selection, result Bundle keys for cache write-back, and
     * SharedPreferences keys for the persisted cache.
     */
    private static final String HTC_SETTING_TYPE_MOBILE_DATA = "dataSetting";
    private static final String HTC_SETTING_TYPE_MOBILE_DATA_MENU = "dataSettingMenu";
    private static final String HTC_SETTING_TYPE_DATA_PATH = "dataPath";
    private static final String HTC_SETTING_TYPE_DATA_ROAMING = "roamingSetting";
    private static final String HTC_SETTING_TYPE_DATA_ROAMING_SOUND = "roamSoundSetting";
    private static final String HTC_SETTING_TYPE_DATA_DIALOG = "dataDialog";
    /**
     * Provider columns of a row's line. They are also the field names read reflectively from
     * Selection objects of the framework copy.
     */
    private static final String HTC_SETTING_SLOT = "slot";
    private static final String HTC_SETTING_PHONE_TYPE = "phoneType";
    /**
     * Menu columns in the provider and Menu field names read by reflection.
     */
    private static final String HTC_SETTING_TITLE = "title";
    private static final String HTC_SETTING_SUMMARY = "summary";
    /**
     * Provider columns of a Setting. A write stores one character per setting in each of them, as
     * built in setValue.
     */
    private static final String HTC_SETTING_VALUE = "value";
    private static final String HTC_SETTING_UI_GRAYOUT = "uiGrayOut";
    private static final String HTC_SETTING_UI_HIDE = "uiHide";
    /**
     * Extra and provider column that carry the caller's privilege string on writes; it is left out
     * when null.
     */
    private static final String HTC_SETTING_PRIVILEGE = "privilege";
    /**
     * Extras of the notify intent. updateTime holds the SystemClock.elapsedRealtime() of a set
     * request, actionType marks a set request and names its type, actionPrefer holds the
     * Parcelable target value, and logTag carries a short trace tag.
     */
    private static final String HTC_NOTIFY_INTENT_TIME = "updateTime";
    private static final String HTC_NOTIFY_ACTION_TYPE = "actionType";
    private static final String HTC_NOTIFY_ACTION_PREFER = "actionPrefer";
    private static final String HTC_NOTIFY_LOG_TAG = "logTag";
    /**
     * Settings.Secure keys used below API 21 when the provider is unavailable. The per-slot keys
     * serve slots 0 and 1, and the plain national key is used when no slot is given.
     */
    private static final String HTC_LEGACY_SECUTE_KEY_NATIONAL_ROAMING = "national_roaming_on";
    private static final String HTC_LEGACY_SECUTE_KEY_DATA_ROAMING_SIM1 = "data_roaming_slot1";
    private static final String HTC_LEGACY_SECUTE_KEY_NATIONAL_ROAMING_SIM1 = "national_roaming_slot1";
    private static final String HTC_LEGACY_SECUTE_KEY_DATA_ROAMING_SIM2 = "data_roaming_slot2";
    private static final String HTC_LEGACY_SECUTE_KEY_NATIONAL_ROAMING_SIM2 = "national_roaming_slot2";
    private static final String HTC_LEGACY_SECUTE_KEY_DATA_ROAMING_SOUND = "roaming_sound_on";

	/**
	 * Action of the broadcasts NonWidgetHelper listens for and of the intents the helpers queue
	 * internally or start WidgetHelper with. The background handler does not process an intent
	 * with any other action.
	 */
	public static final String NOTIFY_INTENT = "com.htc.intent.action.MOBILEDATA_MODE";
	/**
	 * Permission a broadcaster must hold for NonWidgetHelper's receiver to accept its broadcast.
	 */
	public static final String INTENT_PERMISSION = "com.htc.permission.APP_PLATFORM";

    /**
     * Identifies a line by SIM slot and phone type, and either part may be null. A null reference
     * or a Selection with both parts null means no particular line. Its text form "slot+phoneType"
     * is used in intent extras, parcels and the cache: slot 1 with phoneType 2 is "1+2", slot 1
     * alone is "1", and phoneType 2 alone is "+2".
     */
    public static class Selection implements Parcelable {
        private static final String seperator = "+";
        public Long slot;
        public Integer phoneType;

        /**
         * Returns null for a null Selection and an empty string when both parts are null. The '+'
         * is written only when phoneType is set, so constructFromString can tell that phoneType is
         * absent.
         */
        private static String fillIntoString(Selection slotNphone) {
            String logText = null;

            if (slotNphone != null) {
                StringBuilder logBuilder = new StringBuilder();
                if (slotNphone.slot != null) logBuilder.append(slotNphone.slot);
                if (slotNphone.phoneType != null) {
                    logBuilder.append(seperator);
                    logBuilder.append(slotNphone.phoneType);
                }
                logText = logBuilder.toString();
            }

            return logText;
        }

        /**
         * Null and all-null Selections count as equal to each other. Otherwise the slots must
         * match, with two nulls counting as a match, and the phoneTypes must match in the same
         * way, so {1,null} differs from {1,2}.
         */
        private static boolean equals(Selection slotNphone1, Selection slotNphone2) {
            boolean isMatch = false;

            if (slotNphone1 == null || slotNphone1.isNull()) {
                if (slotNphone2 == null || slotNphone2.isNull()) isMatch = true;
            } else if (slotNphone2 != null && matchLongValue(slotNphone1.slot, slotNphone2.slot)) {
                if (slotNphone1.phoneType == null) {
                    if (slotNphone2.phoneType == null) isMatch = true;
                } else if (slotNphone2.phoneType != null) {
                    isMatch = slotNphone1.phoneType.equals(slotNphone2.phoneType);
                }
            }

            return isMatch;
        }

        /**
         * Fills the given Selection, or a new one, from text, and leaves each part that fails to
         * parse as it was. For "+2" the split gives ["", "2"], so slot stays null and phoneType
         * becomes 2. For "1" there is no second part and phoneType is left untouched. A null
         * string returns the Selection argument unchanged, which may itself be null.
         */
        private static Selection constructFromString(String logString, Selection slotNphone) {
            if (logString != null) {
                if (slotNphone == null) slotNphone = new Selection();

                // the separator is a regex metacharacter, so it is matched literally
                String[] splits = logString.split(Pattern.quote(seperator));
                try {
                    slotNphone.slot = Long.valueOf(splits[0]);
                } catch (Throwable error) {
                    // do nothing
                }
                // A missing second part throws ArrayIndexOutOfBoundsException. It is caught like a
                // number format error, so the text "1" is accepted.
                try {
                    slotNphone.phoneType = Integer.valueOf(splits[1]);
                } catch (Throwable error) {
                    // do nothing
                }
            }

            return slotNphone;
        }

        /**
         * Array form {slot, phoneType} handed to the framework copy, whose Selection(Object)
         * constructor reads it through its Object[] branch.
         */
        private Object convertToObject() {
            Object[] fields = new Object[2];
            fields[0] = slot;
            fields[1] = phoneType;
            return fields;
        }

        /**
         * Callers treat a Selection that narrows nothing the same as a null one.
         */
        private boolean isNull() {
            return (slot == null && phoneType == null);
        }

        public Selection() { }
        
        /**
         * Accepts another Selection, a Parcel holding the text form, an Object[] from
         * convertToObject, or any object with fields named slot and phoneType read by reflection.
         * The reflective case is how a Selection from the framework copy's own class is converted.
         * A null argument leaves both parts null.
         */
        public Selection(Object fieldOrObject) {
            if (fieldOrObject == null) return;

            if (fieldOrObject instanceof Selection) {
                slot = ((Selection) fieldOrObject).slot;
                phoneType = ((Selection) fieldOrObject).phoneType;
            } else if (fieldOrObject instanceof Parcel) {
                String logText = ((Parcel) fieldOrObject).readString();
                constructFromString(logText, this);
            } else {
                boolean isLoaded = false;
                int fieldIndex = 0;
                // An Object[] is read element by element. A null element leaves its field null and
                // a shorter array leaves the remaining fields null, so an empty array gives an
                // all-null Selection. An element of the wrong type stops loading and sends the
                // object to the reflective branch, which finds no such fields on an array and
                // throws IllegalArgumentException.
                if (fieldOrObject instanceof Object[]) {
                    isLoaded = true;
                    Object[] fields = (Object[]) fieldOrObject;
                    if (isLoaded && fields.length > fieldIndex) {
                        if (fields[fieldIndex] != null) {
                            isLoaded = (fields[fieldIndex] instanceof Long);
                            if (isLoaded) slot = (Long) fields[fieldIndex];
                        }
                        fieldIndex++;
                    }
                    if (isLoaded && fields.length > fieldIndex) {
                        if (fields[fieldIndex] != null) {
                            isLoaded = (fields[fieldIndex] instanceof Integer);
                            if (isLoaded) phoneType = (Integer) fields[fieldIndex];
                        }
                        fieldIndex++;
                    }       
                }
                
                // Finding either field by name is enough; the exception is thrown only when
                // neither can be read. A field that exists but holds the wrong type throws
                // ClassCastException, which is caught and treated like a missing field.
                if (!isLoaded) {
                    isLoaded = false;
                    try {
                        slot = (Long) getFieldFromObject(fieldOrObject, HTC_SETTING_SLOT);
                        isLoaded = true;
                    } catch (Throwable error) {
                        // do nothing
                    }
                    try {
                        phoneType = (Integer) getFieldFromObject(fieldOrObject, HTC_SETTING_PHONE_TYPE);
                        isLoaded = true;
                    } catch (Throwable error) {
                        // do nothing
                    }                 
                    if (!isLoaded) throw new IllegalArgumentException(fieldOrObject.toString());
                }
            }
            
        }
        
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes only the text form. An all-null Selection is written as an empty string, and
         * constructFromString reads that back with both parts null, so the round trip keeps the
         * Selection unchanged.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel != null) {
                String logText = fillIntoString(this);
                parcel.writeString(logText);
            }
        }
    
        public static final Parcelable.Creator<Selection> CREATOR = new Parcelable.Creator<Selection>() {
            @Override
            public Selection createFromParcel(Parcel in) {
                return new Selection(in);
            }
    
            @Override
            public Selection[] newArray(int size) {
                return new Selection[size];
            }
        };

    }

    /**
     * A tri-state switch: value is the on/off state, and grayOut and hide say whether the user
     * interface should disable or hide it. Each field is null when unknown. Its compact form is
     * three characters from convertBooleanToChar: value on, not grayed out and hide unknown is
     * "10-", and a null Setting is written as "_".
     */
    public static class Setting implements Parcelable {
        public Boolean value;
        public Boolean grayOut;
        public Boolean hide;

        /**
         * Reads one Setting's worth of characters from a reader that several Settings share, so
         * they can be read in sequence. A leading '_' or an empty reader uses up at most that one
         * character and returns the argument untouched, which keeps the reader aligned for the
         * next Setting. After the value character, grayOut and hide are read only while characters
         * remain, so "1" alone gives value true and leaves the rest null.
         */
        private static Setting constructFromReader(CharArrayReader parcelReader, Setting setting) {
            if (parcelReader == null) return setting;

            try {
                // Starting with '_' makes an empty reader behave like a written null Setting.
                int charValue = '_';
                if (parcelReader.ready()) charValue = parcelReader.read();
                if (charValue != '_') {
                    if (setting == null) setting = new Setting();
                    setting.value = convertIntToBoolean(charValue);
                    if (parcelReader.ready()) setting.grayOut = convertIntToBoolean(parcelReader.read());
                    if (parcelReader.ready()) setting.hide = convertIntToBoolean(parcelReader.read());
                }
            } catch (Throwable error) {
                // do nothing
            }


            return setting;
        }

        /**
         * Writes exactly three characters for a Setting and one '_' for null. constructFromReader
         * relies on these widths to find where the next Setting starts.
         */
        private static void fillIntoWriter(CharArrayWriter parcelWriter, Setting setting) {
            if (setting == null) {
                parcelWriter.append('_');
            } else {
                parcelWriter.append(convertBooleanToChar(setting.value));
                parcelWriter.append(convertBooleanToChar(setting.grayOut));
                parcelWriter.append(convertBooleanToChar(setting.hide));
            }
        }

        /**
         * Predicts the result of a toggle by returning a copy with value flipped, leaving the
         * argument as it is. It returns null when there is nothing to flip, that is a null Setting
         * or an unknown value, and when the switch is grayed out or hidden. For example
         * {true,false,null} becomes {false,false,null}, but {true,true,null} gives null.
         */
        private static Setting invertUi(Setting targetSetting) {
            if (targetSetting == null || targetSetting.value == null) return null;

            if (targetSetting.grayOut == null || !targetSetting.grayOut) {
                if (targetSetting.hide == null || !targetSetting.hide) {
                    // Copying first keeps the cached or caller-owned Setting unchanged.
                    targetSetting = new Setting(targetSetting);
                    targetSetting.value = !targetSetting.value;
                    return targetSetting;
                }
            }

            return null;
        }

        /**
         * Array form {value, grayOut, hide} for the framework copy's Setting(Object) constructor.
         */
        private Object convertToObject() {
            Object[] fields = new Object[3];
            fields[0] = value;
            fields[1] = grayOut;
            fields[2] = hide;
            return fields;
        }

        public Setting() {
        }
        
        /**
         * Works like Selection's constructor. A Setting is copied field by field, a Parcel is read
         * from its compact string, and an Object[] supplies value, grayOut and hide in that order.
         * Any other object must have at least one field named value, grayOut or hide, read by
         * reflection. In the Object[] branch a wrong-typed element sends the object on to the
         * reflective branch.
         */
        public Setting(Object fieldOrObject) {
            if (fieldOrObject == null) return;
            
            if (fieldOrObject instanceof Setting) {
                value = ((Setting) fieldOrObject).value;
                grayOut = ((Setting) fieldOrObject).grayOut;
                hide = ((Setting) fieldOrObject).hide;
            } else if (fieldOrObject instanceof Parcel) {
                String logText = ((Parcel) fieldOrObject).readString();
                // A null or empty parcel string leaves all three fields null, because no reader is
                // made.
                if (!TextUtils.isEmpty(logText)) {
                    constructFromReader(new CharArrayReader(logText.toCharArray()), this);
                }
            } else {
                boolean isLoaded = false;
                int fieldIndex = 0;
                if (fieldOrObject instanceof Object[]) {
                    isLoaded = true;
                    Object[] fields = (Object[]) fieldOrObject;
                    if (isLoaded && fields.length > fieldIndex) {
                        if (fields[fieldIndex] != null) {
                            isLoaded = (fields[fieldIndex] instanceof Boolean);
                            if (isLoaded) value = (Boolean) fields[fieldIndex];
                        }
                        fieldIndex++;
                    }
                    if (isLoaded && fields.length > fieldIndex) {
                        if (fields[fieldIndex] != null) {
                            isLoaded = (fields[fieldIndex] instanceof Boolean);
                            if (isLoaded) grayOut = (Boolean) fields[fieldIndex];
                        }
                        fieldIndex++;
                    }
                    if (isLoaded && fields.length > fieldIndex) {
                        if (fields[fieldIndex] != null) {
                            isLoaded = (fields[fieldIndex] instanceof Boolean);
                            if (isLoaded) hide = (Boolean) fields[fieldIndex];
                        }
                        fieldIndex++;
                    }            
                }

                // As for Selection, one readable field is enough to accept the object, and
                // IllegalArgumentException follows only when none of the three can be read.
                if (!isLoaded) {
                    isLoaded = false;
                    try {
                        value = (Boolean) getFieldFromObject(fieldOrObject, "value");
                        isLoaded = true;
                    } catch (Throwable error) {
                        // do nothing
                    }
                    try {
                        grayOut = (Boolean) getFieldFromObject(fieldOrObject, "grayOut");
                        isLoaded = true;
                    } catch (Throwable error) {
                        // do nothing
                    }
                    try {
                        hide = (Boolean) getFieldFromObject(fieldOrObject, "hide");
                        isLoaded = true;
                    } catch (Throwable error) {
                        // do nothing
                    }
                    if (!isLoaded) throw new IllegalArgumentException(fieldOrObject.toString());
                }
            }
        }
        
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcels carry the same three-character text as the cache, so "01-" decodes back to value
         * false, grayOut true and hide null.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel != null) {
                CharArrayWriter parcelWriter = new CharArrayWriter();
                fillIntoWriter(parcelWriter, this);
                parcel.writeString(parcelWriter.toString());
            }
        }
    
        public static final Parcelable.Creator<Setting> CREATOR = new Parcelable.Creator<Setting>() {
            @Override
            public Setting createFromParcel(Parcel in) {
                return new Setting(in);
            }
    
            @Override
            public Setting[] newArray(int size) {
                return new Setting[size];
            }
        };

    }

    /**
     * Display text for a settings entry: a title and a summary, either of which may be null.
     */
    public static class Menu implements Parcelable {
        public String title;
        public String summary;

        /**
         * Formats "[title] <summary>", leaving out null parts. The text is appended to
         * stringBuilder when one is given, and also returned.
         */
        private String logToStringBuilder(StringBuilder stringBuilder) {
            StringBuilder logBuilder = new StringBuilder();

            if (title != null) {
                logBuilder.append('[');
                logBuilder.append(title);
                logBuilder.append(']');
            }
            if (summary != null) {
                if (title != null) logBuilder.append(' ');
                logBuilder.append('<');
                logBuilder.append(summary);
                logBuilder.append('>');
            }

            if (stringBuilder != null) stringBuilder.append(logBuilder.toString());
            return logBuilder.toString();
        }

        /**
         * Array form {title, summary} for the framework copy's Menu(Object) constructor.
         */
        private Object convertToObject() {
            Object[] fields = new Object[2];
            fields[0] = title;
            fields[1] = summary;
            return fields;
        }

        public Menu() {
        }

        /**
         * Unlike Setting and Selection, a Parcel holds title and summary as two separate strings,
         * matching writeToParcel. The other branches follow the same rules as Setting's
         * constructor.
         */
        public Menu(Object fieldOrObject) {
            if (fieldOrObject == null) return;

            if (fieldOrObject instanceof Menu) {
                title = ((Menu) fieldOrObject).title;
                summary = ((Menu) fieldOrObject).summary;
            } else if (fieldOrObject instanceof Parcel) {
                title = ((Parcel) fieldOrObject).readString();
                summary = ((Parcel) fieldOrObject).readString();
            } else {
                boolean isLoaded = false;
                int fieldIndex = 0;
                if (fieldOrObject instanceof Object[]) {
                    isLoaded = true;
                    Object[] fields = (Object[]) fieldOrObject;
                    if (isLoaded && fields.length > fieldIndex) {
                        if (fields[fieldIndex] != null) {
                            isLoaded = (fields[fieldIndex] instanceof String);
                            if (isLoaded) title = (String) fields[fieldIndex];
                        }
                        fieldIndex++;
                    }
                    if (isLoaded && fields.length > fieldIndex) {
                        if (fields[fieldIndex] != null) {
                            isLoaded = (fields[fieldIndex] instanceof String);
                            if (isLoaded) summary = (String) fields[fieldIndex];
                        }
                        fieldIndex++;
                    }              
                }

                if (!isLoaded) {
                    isLoaded = false;
                    try {
                        title = (String) getFieldFromObject(fieldOrObject, HTC_SETTING_TITLE);
                        isLoaded = true;
                    } catch (Throwable error) {
                        // do nothing
                    }
                    try {
                        summary = (String) getFieldFromObject(fieldOrObject, HTC_SETTING_SUMMARY);
                        isLoaded = true;
                    } catch (Throwable error) {
                        // do nothing
                    }                  
                    if (!isLoaded) throw new IllegalArgumentException(fieldOrObject.toString());
                }
            }
        }
        
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must match the Parcel branch of the constructor: title first, then summary.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel != null) {
                parcel.writeString(title);
                parcel.writeString(summary);
            }
        }
    
        public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {
            @Override
            public Menu createFromParcel(Parcel in) {
                return new Menu(in);
            }
    
            @Override
            public Menu[] newArray(int size) {
                return new Menu[size];
            }
        };

    }
    
    /**
     * Three roaming switches, generic, national and area, each a Setting that may be null.
     * getDataRoaming fills them from the first three provider rows in that order, and
     * setDataRoaming writes them back in the same order.
     */
    public static class DataRoamingSetting implements Parcelable {
        public Setting generic;
        public Setting national;
        public Setting area;

        /**
         * Joins the three Settings in order, three characters each or '_' when one is null, so
         * generic on with national and area null gives "1--__". A null DataRoamingSetting writes
         * nothing at all.
         */
        private static void fillIntoWriter(CharArrayWriter parcelWriter, DataRoamingSetting setting) {
            if (setting != null) {
                Setting.fillIntoWriter(parcelWriter, setting.generic);
                Setting.fillIntoWriter(parcelWriter, setting.national);
                Setting.fillIntoWriter(parcelWriter, setting.area);
            }
        }

        /**
         * Reverses fillIntoWriter by reading three Settings one after another from the same
         * reader, so "1--__" gives generic {true,null,null} with national and area null. An empty
         * reader returns the argument as given, so an empty cached string yields null when null
         * was passed in.
         */
        private static DataRoamingSetting constructFromReader(CharArrayReader parcelReader, DataRoamingSetting setting) {
            if (parcelReader == null) return setting;

            try {
                if (parcelReader.ready()) {
                    if (setting == null) setting = new DataRoamingSetting();
                    setting.generic = Setting.constructFromReader(parcelReader, null);
                    setting.national = Setting.constructFromReader(parcelReader, null);
                    setting.area = Setting.constructFromReader(parcelReader, null);
                }
            } catch (Throwable error) {
                // do nothing
            }

            return setting;
        }

        /**
         * Toggles only the first switch present, checked in the order generic, national, area, and
         * copies the switches after it unchanged; the ones before it are already null. For example
         * no generic, national {false} and area {true} becomes national {true} and area {true}. It
         * returns null when that first switch cannot be inverted or when all three are null.
         */
        private static DataRoamingSetting invertUi(DataRoamingSetting targetSetting) {
            if (targetSetting == null) return null;
            
            DataRoamingSetting resultSetting = new DataRoamingSetting();

            if (targetSetting.generic != null) {
                resultSetting.generic = Setting.invertUi(targetSetting.generic);
                if (resultSetting.generic == null) return null;

                if (targetSetting.national != null) {
                    resultSetting.national = new Setting(targetSetting.national);
                }
                if (targetSetting.area != null) resultSetting.area = new Setting(targetSetting.area);
            } else if (targetSetting.national != null) {
                resultSetting.national = Setting.invertUi(targetSetting.national);
                if (resultSetting.national == null) return null;

                if (targetSetting.area != null) resultSetting.area = new Setting(targetSetting.area);
            } else if (targetSetting.area != null) {
                resultSetting.area = Setting.invertUi(targetSetting.area);
                if (resultSetting.area == null) return null;
            } else {  
                return null;
            }

            return resultSetting;
        }

        /**
         * One nested array per Setting for the framework copy's DataRoamingSetting(Object)
         * constructor; a null Setting leaves a null element.
         */
        private Object convertToObject() {
            Object[] fields = new Object[3];
            if (generic != null) fields[0] = generic.convertToObject();
            if (national != null) fields[1] = national.convertToObject();
            if (area != null) fields[2] = area.convertToObject();
            return fields;
        }

        public DataRoamingSetting() {
        }
        
        /**
         * Every branch builds its Settings anew through Setting's constructor, so the new object
         * shares no Setting instance with a DataRoamingSetting it was copied from. In the Object[]
         * branch, an element that Setting rejects stops loading and sends the whole object to the
         * reflective branch.
         */
        public DataRoamingSetting(Object fieldOrObject) {
            if (fieldOrObject == null) return;

            if (fieldOrObject instanceof DataRoamingSetting) {
                if (((DataRoamingSetting) fieldOrObject).generic != null) {
                    generic = new Setting(((DataRoamingSetting) fieldOrObject).generic);
                }
                if (((DataRoamingSetting) fieldOrObject).national != null) {
                    national = new Setting(((DataRoamingSetting) fieldOrObject).national);
                }
                if (((DataRoamingSetting) fieldOrObject).area != null) {
                    area = new Setting(((DataRoamingSetting) fieldOrObject).area);
                }
            } else if (fieldOrObject instanceof Parcel) {
                String logText = ((Parcel) fieldOrObject).readString();
                if (!TextUtils.isEmpty(logText)) {
                    constructFromReader(new CharArrayReader(logText.toCharArray()), this);
                }
            } else {
                boolean isLoaded = false;
                int fieldIndex = 0;
                if (fieldOrObject instanceof Object[]) {
                    isLoaded = true;
                    Object[] fields = (Object[]) fieldOrObject;
                    if (isLoaded && fields.length > fieldIndex) {
                        if (fields[fieldIndex] != null) {
                            try {
                                generic = new Setting(fields[fieldIndex]);
                            } catch (Throwable error) {
                                isLoaded = false;
                            }
                        }
                        fieldIndex++;
                    }
                    if (isLoaded && fields.length > fieldIndex) {
                        if (fields[fieldIndex] != null) {
                            try {
                                national = new Setting(fields[fieldIndex]);
                            } catch (Throwable error) {
                                isLoaded = false;
                            }
                        }
                        fieldIndex++;
                    }
                    if (isLoaded && fields.length > fieldIndex) {
                        if (fields[fieldIndex] != null) {
                            try {
                                area = new Setting(fields[fieldIndex]);
                            } catch (Throwable error) {
                                isLoaded = false;
                            }
                        }
                        fieldIndex++;
                    }
                }     

                // In the reflective branch a field counts as found even when its value is null. A
                // field whose value Setting cannot convert throws after isLoaded was set, so only
                // that switch is skipped and the object is still accepted.
                if (!isLoaded) {
                    isLoaded = false;                
                    try {
                        Object field = getFieldFromObject(fieldOrObject, "generic");
                        isLoaded = true;
                        if (field != null) generic = new Setting(field);
                    } catch (Throwable error) {
                        // do nothing
                    }
                    try {
                        Object field = getFieldFromObject(fieldOrObject, "national");
                        isLoaded = true;
                        if (field != null) national = new Setting(field);
                    } catch (Throwable error) {
                        // do nothing
                    }
                    try {
                        Object field = getFieldFromObject(fieldOrObject, "area");
                        isLoaded = true;
                        if (field != null) area = new Setting(field);
                    } catch (Throwable error) {
                        // do nothing
                    }                
                    if (!isLoaded) throw new IllegalArgumentException(fieldOrObject.toString());
                }
            }
        }
        
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Uses the same joined text as fillIntoWriter. With all three switches null this is an
         * empty string, which the Parcel branch reads back as all null.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            if (parcel != null) {
                CharArrayWriter parcelWriter = new CharArrayWriter();
                fillIntoWriter(parcelWriter, this);
                parcel.writeString(parcelWriter.toString());
            }
        }
    
        public static final Parcelable.Creator<DataRoamingSetting> CREATOR = new Parcelable.Creator<DataRoamingSetting>() {
            @Override
            public DataRoamingSetting createFromParcel(Parcel in) {
                return new DataRoamingSetting(in);
            }
    
            @Override
            public DataRoamingSetting[] newArray(int size) {
                return new DataRoamingSetting[size];
            }
        };

    }

    /**
     * Hooks that run on the background handler thread. The need...Update methods choose which
     * setting types are loaded from the cache and refreshed, and the update... methods receive
     * fresh values after a query. Every method does nothing or returns false by default, so a
     * subclass opts in one setting type at a time.
     */
    public static class ThreadCallback {
        public boolean needMobileDataUpdate() { return false; }
        public boolean needMobileDataMenuUpdate() { return false; }
        public boolean needDataPathUpdate() { return false; }
        public boolean needDataRoamingUpdate() { return false; }
        public boolean needDataRoamingSoundUpdate() { return false; }

        /**
         * Receives the Selection that was queried, either the helper's own line or the one a
         * notification named, together with a copy of the value that was read. The menu hook gets
         * the Menu instance itself.
         */
        public void updateMobileData(Context targetContext, Selection slotNphone, Setting data) { }
        public void updateMobileDataMenu(Context targetContext, Selection slotNphone, Menu menu) { }
        /**
         * Receives the data path Selection itself, not a queried line.
         */
        public void updateDataPath(Context targetContext, Selection slotNphone) { }
        public void updateDataRoaming(Context targetContext, Selection slotNphone, DataRoamingSetting setting) { }
        public void updateDataRoamingSound(Context targetContext, Selection slotNphone, Setting setting) { }
        /**
         * Called for a notification that carries the dataDialog extra and passes the line check,
         * with no need...Update gate; the only call passes a null Bundle.
         */
        public void updateDialogDisplay(Context targetContext, Selection slotNphone, Bundle bundle) { }
    }

    /**
     * One remembered value for one Selection, together with the elapsedRealtime at which it was
     * stored. The value may be a Setting, DataRoamingSetting, Menu, Long, String or Selection. The
     * background handler keeps one list of these per setting type, and each list is persisted as a
     * single SharedPreferences string.
     */
    private static class CachedSetting {
        private static final boolean DEBUG_CACHED_SETTING = false;
        /**
         * Separates both the three fields inside an entry and one entry from the next, so
         * loadCachedStatus splits the whole string once and groups the pieces by threes.
         */
        private static final String seperator = ":";
        private Selection slotNphone;
        private Long cachedTime;
        private Object setting;
        
        /**
         * Formats "name [selection] value" for debug logs, with Setting and DataRoamingSetting
         * values shown in their compact character form. The value part is added only after a name
         * or a selection has been written, so with both null the result is empty.
         */
        private static String logValue(String settingName, Selection slotNphone, Object value) {
            StringBuilder logBuilder = new StringBuilder();

            if (settingName != null) logBuilder.append(settingName);
            if (slotNphone != null) {
                if (settingName != null) logBuilder.append(' ');
                logBuilder.append('[');
                logBuilder.append(Selection.fillIntoString(slotNphone));
                logBuilder.append(']');
            }
            if (logBuilder.length() > 0) {
                logBuilder.append(' ');
                if (value != null) {
                    if (value instanceof Setting) {
                        CharArrayWriter parcelWriter = new CharArrayWriter();
                        Setting.fillIntoWriter(parcelWriter, (Setting) value);
                        logBuilder.append(parcelWriter.toString());
                    } else if (value instanceof DataRoamingSetting) {
                        CharArrayWriter parcelWriter = new CharArrayWriter();
                        DataRoamingSetting.fillIntoWriter(parcelWriter, (DataRoamingSetting) value);
                        logBuilder.append(parcelWriter.toString());
                    } else if (value instanceof Menu) {
                        ((Menu) value).logToStringBuilder(logBuilder);
                    } else if (value instanceof Long) {
                        logBuilder.append(((Long) value).toString());
                    } else if (value instanceof String) {
                        logBuilder.append((String) value);
                    } else {
                        logBuilder.append("...");
                    }
                } else {
                    logBuilder.append((Object)null);
                }
            }

            return logBuilder.toString();
        }

        private static void logCacheUpdate(String logTag, String settingName, String logValue) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(logTag);
            logBuilder.append(' ');
            logBuilder.append(settingName);
            logBuilder.append(" [");
            logBuilder.append(logValue);
            logBuilder.append(']');
            Log.d(LOG_TAG, logBuilder.toString());
        }

        /**
         * A linear search using Selection.equals, so a null query matches the first entry stored
         * with a null or all-null Selection.
         */
        private static CachedSetting findCachedStatus(LinkedList<CachedSetting> cachedSettings, Selection slotNphone) {
            if (cachedSettings != null) {
                for (CachedSetting cachedSetting : cachedSettings) {
                    if (cachedSetting != null && Selection.equals(cachedSetting.slotNphone, slotNphone)) {
                        return cachedSetting;
                    }
                }
            }

            return null;
        }

        /**
         * The same lookup, but the stored value is returned only when its class is exactly
         * classType. Another class, a subclass included, gives null, as does a missing entry.
         */
        private static Object findCachedStatus(LinkedList<CachedSetting> cachedSettings, Selection slotNphone, Class classType) {
            CachedSetting cachedSetting = findCachedStatus(cachedSettings, slotNphone);
            Object objectValue = null;
            
            if (cachedSetting != null) {
                objectValue = cachedSetting.setting;
                if (objectValue != null && objectValue.getClass() != classType) objectValue = null;
            }

            return objectValue;
        }

        /**
         * Returns a fresh entry stamped with SystemClock.elapsedRealtime() when an update is due,
         * otherwise null. An update is due when intentTime is null (forced refresh), when nothing
         * is cached for the selection, when the cached entry has no time or a time after now (stored
         * before a reboot), or when intentTime is at or after the cached time. For example, cached
         * at 5000: an intent at 4000 gives null, and
         * one at 6000 gives a new entry. Intent times also come from elapsedRealtime (see
         * createSetupIntentForBackgroundHandler).
         */
        private static CachedSetting isUpdateCacheRequired(LinkedList<CachedSetting> cachedSettings, Selection slotNphone, Long intentTime) {
            CachedSetting cachedSetting = null;
            StringBuilder logBuilder = null;

            if (intentTime != null) {
                CachedSetting previousCachedSetting = findCachedStatus(cachedSettings, slotNphone);
                if (previousCachedSetting == null || previousCachedSetting.cachedTime == null || intentTime >= previousCachedSetting.cachedTime
                        || previousCachedSetting.cachedTime > SystemClock.elapsedRealtime()) {
                    cachedSetting = new CachedSetting();
                }
                if (DEBUG_CACHED_SETTING) {
                    logBuilder = new StringBuilder();
                    if (previousCachedSetting != null) {
                        logBuilder.append((cachedSetting != null) ? "new update" : "has updated");
                    } else {
                        logBuilder.append("empty query");
                    }
                }
            } else {
                cachedSetting = new CachedSetting();
                if (DEBUG_CACHED_SETTING) {
                    logBuilder = new StringBuilder();
                    logBuilder.append("force refresh");
                }
            }

            if (DEBUG_CACHED_SETTING) {
                logBuilder.append(" slot");
                String logText = Selection.fillIntoString(slotNphone);
                if (logText != null) {
                    logBuilder.append(logText);
                } else {
                    logBuilder.append('-');
                }
                Log.d(LOG_TAG, logBuilder.toString());
            }

            // The new entry is not yet in any list. updateCachedStatus adds it, or copies its
            // value into an entry with an equal Selection, once a value has been read.
            if (cachedSetting != null) {
                cachedSetting.slotNphone = slotNphone;
                cachedSetting.cachedTime = SystemClock.elapsedRealtime();                
            }

            return cachedSetting;
        }

        /**
         * Parses the persisted string for one setting type into a new list, in stored order. A
         * null SharedPreferences or name gives an empty list, which is how a handler without a
         * preferences file starts with no cache. Values are rebuilt according to classType. A
         * parse failure stops loading at that point, keeps the entries already added and is logged
         * together with the exception.
         */
        private static LinkedList<CachedSetting> loadCachedStatus(SharedPreferences sharedPreference, String settingName, Class classType, String logTag) {
            String logStatus = null;
            Throwable error = null;
            LinkedList<CachedSetting> cachedSettings = new LinkedList<CachedSetting>();

            if (sharedPreference != null && settingName != null) {
                try {
                    logStatus = sharedPreference.getString(settingName, null);
                    if (!TextUtils.isEmpty(logStatus)) {
                        // split drops trailing empty strings, so the array ends early when the
                        // last entry has no time, or has neither a value nor a time. The length
                        // check below still completes that last entry.
                        String[] statuses = logStatus.split(seperator);
                        if (statuses != null) {
                            CachedSetting cachedSetting = null;
                            // each entry is stored as three fields: selection, value, hex time
                            for (int statusIndex = 0; statusIndex < statuses.length; ) {
                                // For "0+1:1--:1388", index 0 starts the entry for slot 0 and
                                // phoneType 1, index 1 holds the raw value "1--", and index 2 sets
                                // cachedTime to 0x1388, which is 5000.
                                switch (statusIndex % 3) {

                                    case 0:
                                        cachedSetting = new CachedSetting();
                                        // An empty selection field leaves slotNphone null,
                                        // matching how updateCachedStatus writes an entry that has
                                        // no Selection.
                                        if (!TextUtils.isEmpty(statuses[statusIndex])) {
                                            cachedSetting.slotNphone = Selection.constructFromString(statuses[statusIndex], null);
                                        }
                                        break;

                                    case 1:
                                        cachedSetting.setting = statuses[statusIndex];
                                        break;

                                    case 2:
                                        if (!TextUtils.isEmpty(statuses[statusIndex])) {
                                            try {
                                                // updateCachedStatus writes times in hex. An
                                                // unreadable time leaves cachedTime null, and
                                                // isUpdateCacheRequired treats an entry without a
                                                // time as always due for an update.
                                                cachedSetting.cachedTime = Long.valueOf(statuses[statusIndex], 16);
                                            } catch (Throwable internalError) {
                                                // do nothing
                                            }
                                        }
                                        break;

                                }

                                statusIndex++;
                                // An entry is complete after every third field or at the end of
                                // the array, and only then is its raw string converted to
                                // classType.
                                if ((statusIndex % 3) == 0 || statusIndex >= statuses.length) {
                                    if (cachedSetting.setting instanceof String) {
                                        String settingValue = (String) cachedSetting.setting;
                                        if (settingValue != null) {
                                            CharArrayReader parcelReader = new CharArrayReader(settingValue.toCharArray());
                                            if (classType == Setting.class) {
                                                cachedSetting.setting = Setting.constructFromReader(parcelReader, null);
                                            } else if (classType == DataRoamingSetting.class) {
                                                cachedSetting.setting = DataRoamingSetting.constructFromReader(parcelReader, null);
                                            } else if (classType == Menu.class) {
                                                // A Menu is cached by its title only, matching what
                                                // updateCachedStatus writes, so the summary is not
                                                // restored.
                                                Menu menu = new Menu();
                                                menu.title = settingValue;
                                                cachedSetting.setting = menu;
                                            } else if (classType == Long.class) {
                                                StringBuilder longBuilder = new StringBuilder();
                                                while (parcelReader.ready()) longBuilder.append((char) parcelReader.read());
                                                cachedSetting.setting = Long.valueOf(longBuilder.toString());
                                            } else if (classType == String.class) {
                                                StringBuilder stringBuilder = new StringBuilder();
                                                while (parcelReader.ready()) stringBuilder.append((char) parcelReader.read());
                                                cachedSetting.setting = stringBuilder.toString();
                                            } else if (classType == Selection.class) {
                                                StringBuilder intBuilder = new StringBuilder();
                                                while (parcelReader.ready()) intBuilder.append((char) parcelReader.read());
                                                Selection selection = new Selection();
                                                selection.phoneType = Integer.valueOf(intBuilder.toString());
                                                cachedSetting.setting = selection;
                                            }
                                        }
                                    }

                                    cachedSettings.add(cachedSetting);
                                }
                            }
                        }
                    }
                } catch (Throwable loadError) {
                    error = loadError;
                }

                // Logged on failure, or on every load when the debug flag is on, together with the
                // raw stored string.
                if (error != null || runtimeDebugOn()) {
                    StringBuilder logBuilder = new StringBuilder();
                    if (logTag != null) logBuilder.append(logTag);
                    logBuilder.append("load ");
                    logBuilder.append(settingName);
                    if (logStatus != null) {
                        logBuilder.append(" [");
                        logBuilder.append(logStatus);
                        logBuilder.append(']');
                    }
                    Log.d(LOG_TAG, logBuilder.toString(), error);
                }
            }

            return cachedSettings;
        }

        /**
         * Merges one fresh entry into the list and returns the whole list serialized. An entry
         * with an equal Selection is updated in place with the new time and value. A new entry
         * without a Selection goes to the front of the list.
         */
        private static String updateCachedStatus(LinkedList<CachedSetting> cachedSettings, CachedSetting cachedSetting) {
            String statusToCache = null;

            if (cachedSettings != null && cachedSetting != null) {
                CachedSetting previousCachedSetting = findCachedStatus(cachedSettings, cachedSetting.slotNphone);
                if (previousCachedSetting != null) {
                    previousCachedSetting.cachedTime = cachedSetting.cachedTime;
                    previousCachedSetting.setting = cachedSetting.setting;
                } else if (cachedSetting.slotNphone == null) {
                    cachedSettings.addFirst(cachedSetting);
                } else {
                    // Otherwise the entry goes before the first entry that sorts after it, or at
                    // the end when none does. Entries with no slot sort before slotted ones, slots
                    // sort in ascending order, and within one slot a known phoneType sorts after
                    // an unknown one and in ascending order.
                    for (int previousIndex = 0; previousIndex < cachedSettings.size(); previousIndex++) {
                        CachedSetting internalSetting = cachedSettings.get(previousIndex);
                        if (internalSetting != null && internalSetting.slotNphone != null) {            
                            boolean shouldInsert = false;
                            boolean isEqualSlot = false;

                            if (internalSetting.slotNphone.slot == null) {
                                isEqualSlot = (cachedSetting.slotNphone.slot == null);
                            } else if (cachedSetting.slotNphone.slot == null) {
                                shouldInsert = true;
                            } else {
                                // For a list holding slots 0 and 2, inserting slot 1 gives 0 - 1 =
                                // -1 at index 0 and 2 - 1 = 1 at index 1, so the new entry goes in
                                // at index 1.
                                long slotDifference = internalSetting.slotNphone.slot - cachedSetting.slotNphone.slot;
                                if (slotDifference > 0) {
                                    shouldInsert = true;
                                } else {
                                    isEqualSlot = (slotDifference == 0);
                                }
                            }
                            if (isEqualSlot && internalSetting.slotNphone.phoneType != null) {
                                shouldInsert = (cachedSetting.slotNphone.phoneType == null)
                                                    ? true
                                                    : (internalSetting.slotNphone.phoneType.intValue() > cachedSetting.slotNphone.phoneType.intValue());
                            }                     

                            if (shouldInsert) {
                                cachedSettings.add(previousIndex, cachedSetting);
                                // Moving the index past the end leaves the loop right after the
                                // insert, since the list has just grown.
                                previousIndex = cachedSettings.size();
                            }
                        }
                    }
                    // When no entry sorts after the new one it is appended. contains compares by
                    // reference here because CachedSetting does not override equals.
                    if (!cachedSettings.contains(cachedSetting)) cachedSettings.addLast(cachedSetting);
                }

                // Each entry becomes selection:value:hexTime, and entries are joined with the same
                // ':'. Slot 0 and phoneType 1 holding the Setting "1--" stored at 5000 is written
                // "0+1:1--:1388". A null Selection, value or time leaves its field empty but keeps
                // both separators.
                StringBuilder statusBuilder = new StringBuilder();
                for (CachedSetting statusToWrite : cachedSettings) {
                    if (statusToWrite != null) {
                        if (statusBuilder.length() > 0) statusBuilder.append(seperator);
                        if (statusToWrite.slotNphone != null) {
                            statusBuilder.append(Selection.fillIntoString(statusToWrite.slotNphone));
                        }
                        statusBuilder.append(seperator);
                        if (statusToWrite.setting != null) {
                            CharArrayWriter parcelWriter = new CharArrayWriter();
                            if (statusToWrite.setting instanceof Setting) {
                                Setting.fillIntoWriter(parcelWriter, (Setting) statusToWrite.setting);
                            } else if (statusToWrite.setting instanceof DataRoamingSetting) {
                                DataRoamingSetting.fillIntoWriter(parcelWriter, (DataRoamingSetting) statusToWrite.setting);                       
                            } else if (statusToWrite.setting instanceof Menu) {
                                parcelWriter.append(((Menu) statusToWrite.setting).title);
                            } else if (statusToWrite.setting instanceof Long) {
                                parcelWriter.append(((Long) statusToWrite.setting).toString());
                            } else if (statusToWrite.setting instanceof String) {
                                parcelWriter.append((String) statusToWrite.setting);
                            }
                            statusBuilder.append(parcelWriter.toString());
                        }
                        statusBuilder.append(seperator);
                        if (statusToWrite.cachedTime != null) {
                            statusBuilder.append(Long.toHexString(statusToWrite.cachedTime));
                        }
                    }
                }
                if (statusBuilder.length() > 0) statusToCache = statusBuilder.toString();
            }

            return statusToCache;
        }

    }

    /**
     * A Handler bound to the looper of the thread that constructs it. While active it owns a
     * background HandlerThread and a receiver for NOTIFY_INTENT, routes query, set and broadcast
     * intents to the background handler, and counts how many are still being processed. The public
     * methods only post messages, so thread, receiver and counter state is changed only inside
     * handleMessage.
     */
    public static class NonWidgetHelper extends Handler {
        /**
         * Message codes of this handler. EVENT_END_INTENT also travels with every intent as the
         * reply code the background handler sends back.
         */
        private static final int EVENT_INIT = 0x0001;
        private static final int EVENT_NEW_INTENT = 0x0002;
        private static final int EVENT_END_INTENT = 0x0003;
        private static final int EVENT_RX_BROADCAST_INTENT = 0x0004;
        private static final int EVENT_FORCE_UPDATE = 0x0005;
        private static final int EVENT_ON_RESUME = 0x0006;
        private static final int EVENT_ON_PAUSE = 0x0007;
        private static final int EVENT_ON_DESTROY = 0x0008;
        private ThreadCallback threadCallback;
        private HandlerThread thread;
        /**
         * Background handler from createBackgroundHandler. It is null while no thread runs and
         * also when the callback is null; a send in notifyThread then fails and leaves the count
         * unchanged.
         */
        private Handler threadHandler;
        private BroadcastReceiver intentReceiver;
        private Context context;
        private String privilege;
        /**
         * The line this helper follows. The background handler is built with the slot filter on,
         * so notifications for other lines are ignored.
         */
        private Selection slotNphone;
        /**
         * Set by pause and destroy. While it is set, broadcasts are dropped and the thread is
         * finished as soon as receivedIntents reaches zero.
         */
        private boolean stopReceiveIntents;
        /**
         * Number of intents sent to the background handler whose EVENT_END_INTENT reply has not
         * come back yet.
         */
        private int receivedIntents;
        /**
         * Set by destroy on the caller's thread, so later public calls return at once without
         * posting anything.
         */
        private boolean beenDestroyed;

        /**
         * Builds a trace tag "[xyz.sub] " from the low 12 bits of this object's identity hash in
         * hex; a hash of 0x12345abc with sub "a." gives "[abc.a.] ". The tag is appended to
         * logBuilder when one is given and is always returned.
         */
        private String appendLogTag(StringBuilder logBuilder, String subTag) {
            StringBuilder resultBuilder = new StringBuilder();

            resultBuilder.append('[');
            resultBuilder.append(Integer.toHexString(0xFFF & System.identityHashCode(this)));
            resultBuilder.append('.');
            if (subTag != null) resultBuilder.append(subTag);
            resultBuilder.append("] ");
						
            if (logBuilder != null) logBuilder.append(resultBuilder.toString());

            return resultBuilder.toString();
        }

        /**
         * Starts the background thread, its handler and the receiver when none is running, and
         * returns true only in that case; onResume uses this to tell a fresh start from a running
         * thread. The receiver is registered with threadHandler as its scheduler, so onReceive
         * runs on the background thread and only forwards the intent to this handler.
         */
        private boolean createThread() {
            boolean isActionExecuted = false;

            if (thread == null) {
                // The callback's update methods run on this background-priority thread, not on the
                // helper's own thread.
                thread = new HandlerThread(this.getClass().getSimpleName(), android.os.Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
                // No preferences file is given, so this helper's caches start empty each time its
                // thread starts, and the slot filter is on for this helper's Selection.
                threadHandler = createBackgroundHandler(context, thread.getLooper(), null,
                                    threadCallback, true, slotNphone, null);
                intentReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Forwarding keeps all counting and stop checks on this handler's thread.
                        sendMessage(obtainMessage(EVENT_RX_BROADCAST_INTENT, intent));
                    }
                };
                // A failed registration is ignored; the helper then sees only the intents it
                // queues itself.
                try {
                    context.registerReceiver(intentReceiver, new IntentFilter(NOTIFY_INTENT),
                                            INTENT_PERMISSION, threadHandler);
                } catch (Throwable error) {
                    // do nothing
                }            


                isActionExecuted = true;
            }

            return isActionExecuted;
        }
        
        /**
         * Unregisters the receiver first and then quits the thread. Clearing thread and
         * threadHandler lets a later onResume or set request start everything again through
         * createThread.
         */
        private void finishThread() {
            if (thread != null) {
                try {
                    // Unregistering a receiver that never got registered throws
                    // IllegalArgumentException, which is ignored here.
                    context.unregisterReceiver(intentReceiver);
                } catch (Throwable error) {
                    // do nothing
                }
                intentReceiver = null;

                threadHandler = null;
                destroyThread(thread);
                thread = null;
            }
        }

        /**
         * Packs the intent with this handler and EVENT_END_INTENT as the reply address, in the
         * four-element layout the background handler expects after its init message; the log-tag
         * slot stays null. It returns the new in-flight count: receivedIntents plus one when the
         * send worked, and unchanged when threadHandler is null or the send threw.
         */
        private int notifyThread(int action, int startId, int flags, Object intent) {
            int totalIntentsUpdated = receivedIntents;
            Object[] objs = new Object[4];
            objs[0] = intent;
            objs[1] = this;
            objs[2] = EVENT_END_INTENT;
            objs[3] = null;
            try {
                // what, arg1 and arg2 are passed through, and arg1 and arg2 come back unchanged in
                // the reply.
                threadHandler.sendMessage(threadHandler.obtainMessage(action, startId, flags, objs));
                totalIntentsUpdated++;
            } catch (Throwable error) {
                // do nothing
            }
            return totalIntentsUpdated;
        }

        /**
         * Runs every state change of the helper on its own thread. The cases start or stop the
         * background thread and keep receivedIntents equal to the number of intents still out.
         */
        @Override
        public void handleMessage(Message msg) {
            Throwable error = null;
            StringBuilder logBuilder = null;
            
            switch (msg.what) {
                // First message after construction. It starts the thread and queues a query for
                // every setting type of this helper's line, so the callback gets current values
                // without waiting for a broadcast.
                case EVENT_INIT:
                    createThread();
                    receivedIntents = notifyThread(msg.what, msg.arg1, msg.arg2,
                                            createQueryIntentForBackgroundHandler(context, slotNphone,
                                                        appendLogTag(null, "d.")));
                    break;

                // Set requests from the setters. createThread starts the thread again if a pause
                // had finished it, so a set made after onPause is still carried out and the thread
                // is finished again by its reply.
                case EVENT_NEW_INTENT:
                    createThread();
                    receivedIntents = notifyThread(msg.what, msg.arg1, msg.arg2, msg.obj);
                    break;

                // Reply from the background handler; its result Bundle in msg.obj is not used
                // here. When the helper is paused and nothing is left in flight, the thread is
                // shut down, which also covers a pause that came while intents were out.
                case EVENT_END_INTENT:
                    receivedIntents--;
                    if (stopReceiveIntents && receivedIntents <= 0) finishThread();
                    break;

                // Broadcasts that arrive after a pause are dropped.
                case EVENT_RX_BROADCAST_INTENT:
                    if (!stopReceiveIntents) {
                        Intent intent = null;
                        if (msg.obj != null && msg.obj instanceof Intent) {
                            intent = (Intent) msg.obj;
                            // The intent from the receiver gets the "e." trace tag before it goes
                            // back to the background thread.
                            intent.putExtra(HTC_NOTIFY_LOG_TAG, appendLogTag(null, "e."));
                        }
                        receivedIntents = notifyThread(msg.what, msg.arg1, msg.arg2, intent);
                    }
                    break;

                // On resume a query is sent only when this call started the thread, since a thread
                // that is already running keeps receiving broadcasts. A forced update always sends one.
                case EVENT_FORCE_UPDATE:
                case EVENT_ON_RESUME:
                    stopReceiveIntents = false;
                    if (createThread() || msg.what == EVENT_FORCE_UPDATE) {
                        String logTag = appendLogTag(null, (msg.what == EVENT_FORCE_UPDATE) ? "f." : "g.");
                        receivedIntents = notifyThread(msg.what, msg.arg1, msg.arg2,
                                                createQueryIntentForBackgroundHandler(context, slotNphone, logTag));
                    }
                    break;
                
                // Paused or destroyed. The thread is kept while replies are outstanding, and the
                // last EVENT_END_INTENT finishes it instead.
                case EVENT_ON_PAUSE:
                case EVENT_ON_DESTROY:
                    stopReceiveIntents = true;
                    if (receivedIntents <= 0) finishThread();
                    break;

            }

            if (error != null) {
                Log.d(LOG_TAG, logBuilder.toString(), error);
            }
        }

        /**
         * Queues a set request for this helper's line with its privilege. A null data leaves
         * actionPrefer out, and the background handler then toggles the cached or freshly read
         * value through invertUi.
         */
        public void setMobileData(Setting data) {
            if (beenDestroyed) return;

            sendMessage(obtainMessage(EVENT_NEW_INTENT,
                            createSetupIntentForBackgroundHandler(
                                        context, slotNphone, HTC_SETTING_TYPE_MOBILE_DATA,
                                        data, privilege, appendLogTag(null, "a."))));
        }

        /**
         * Like setMobileData, for the roaming switches; with a null setting only the first switch
         * present is toggled.
         */
        public void setDataRoaming(DataRoamingSetting setting) {
            if (beenDestroyed) return;

            sendMessage(obtainMessage(EVENT_NEW_INTENT,
                            createSetupIntentForBackgroundHandler(
                                        context, slotNphone, HTC_SETTING_TYPE_DATA_ROAMING,
                                        setting, privilege, appendLogTag(null, "b."))));
        }

        /**
         * Like setMobileData, for the roaming sound switch.
         */
        public void setDataRoamingSound(Setting data) {
            if (beenDestroyed) return;

            sendMessage(obtainMessage(EVENT_NEW_INTENT,
                            createSetupIntentForBackgroundHandler(
                                        context, slotNphone, HTC_SETTING_TYPE_DATA_ROAMING_SOUND,
                                        data, privilege, appendLogTag(null, "c."))));
        }

        /**
         * Turns broadcast handling back on. A query is queued only when the thread had to be
         * started again.
         */
        public void onResume() {
            if (beenDestroyed) return;

            sendEmptyMessage(EVENT_ON_RESUME);
        }

        public void onPause() {
            if (beenDestroyed) return;

            sendEmptyMessage(EVENT_ON_PAUSE);
        }

        /**
         * Clears the pause flag and always queues a fresh query, starting the thread if needed.
         */
        public void forceCallbackUpdate() {
            if (beenDestroyed) return;

            sendEmptyMessage(EVENT_FORCE_UPDATE);
        }

        /**
         * EVENT_ON_DESTROY behaves like a pause. Replies already in flight still arrive and the
         * last one finishes the thread, while the flag set here blocks every later public call.
         */
        public void destroy() {
            if (beenDestroyed) return;

            sendEmptyMessage(EVENT_ON_DESTROY);
            beenDestroyed = true;
        }

        /**
         * The default Handler constructor binds this helper to the calling thread's Looper, where
         * all its messages are handled.
         */
        public NonWidgetHelper(Context targetContext, String targetPrivilege,
                        Selection targetSlot, ThreadCallback targetCallback) {
            super();

            context = targetContext;
            privilege = targetPrivilege;
            slotNphone = targetSlot;
            threadCallback = targetCallback;

            sendEmptyMessage(NonWidgetHelper.EVENT_INIT); 
        }

    }

    /**
     * A started Service for callers that only send intents. Each start intent goes from a
     * main-thread handler to a background handler that keeps its caches in a SharedPreferences
     * file, so cached values survive from one service run to the next. The service counts
     * outstanding intents, writes the returned cache strings to the preferences and stops itself
     * when the count reaches zero. Subclasses supply the ThreadCallback class through
     * getCallbackClass, and the static force... methods start the service and return a predicted
     * result at once.
     */
    public static class WidgetHelper extends Service {
        /**
         * Named after WidgetHelper itself rather than the subclass, so the background handler,
         * handleCacheWriteback and the static findCachedStatus all use one file for every
         * subclass.
         */
        private static final String SHARED_PREFERENCE_FILE = WidgetHelper.class.getSimpleName();
        /**
         * EVENT_INIT sets up the thread, EVENT_NEW_INTENT forwards a start intent, and
         * EVENT_END_INTENT receives its result.
         */
        private static final int EVENT_INIT = 0x0001;
        private static final int EVENT_NEW_INTENT = 0x0002;
        private static final int EVENT_END_INTENT = 0x0003;
        private HandlerThread thread;
        private Handler threadHandler;
        private Handler mainHandler;
        private Context context;
        /**
         * Set once the last outstanding intent is done and stopSelf has been called. Later starts
         * are then sent on again by onStartCommand.
         */
        private boolean stopReceiveIntents;
        /**
         * Start intents accepted but not yet answered.
         */
        private int receivedIntents;
        /**
         * Running sequence number, passed in arg2 and used in the log tags.
         */
        private int seqNoIntents;

        private String appendLogTag(StringBuilder logBuilder, String objId) {
            StringBuilder resultBuilder = new StringBuilder();

            resultBuilder.append('[');
            resultBuilder.append(Integer.toHexString(0xFFF & System.identityHashCode(this)));
            resultBuilder.append('.');
            if (objId != null) resultBuilder.append(objId);
            resultBuilder.append("] ");

            if (logBuilder != null) logBuilder.append(resultBuilder.toString());

            return resultBuilder.toString();
        }

        /**
         * Copies the cache strings from the result Bundle for the mobile data, data roaming and
         * roaming sound keys into SharedPreferences; other keys in the Bundle are not persisted.
         * apply updates the in-memory preferences at once and writes the file in the background.
         */
        private void handleCacheWriteback(String objId, Object info) {
            if (info != null && info instanceof Bundle) {
                Bundle bundle = (Bundle) info;
                boolean updateDataSetting = bundle.containsKey(HTC_SETTING_TYPE_MOBILE_DATA);
                boolean updateDataRoamingSetting = bundle.containsKey(HTC_SETTING_TYPE_DATA_ROAMING);
                boolean updateRoamingSoundSetting = bundle.containsKey(HTC_SETTING_TYPE_DATA_ROAMING_SOUND);
                if (!(updateDataSetting || updateDataRoamingSetting || updateRoamingSoundSetting)) return;

                try {
                    // Mode 0 is MODE_PRIVATE.
                    SharedPreferences sharedPreference = context.getSharedPreferences(SHARED_PREFERENCE_FILE, 0);
                    if (sharedPreference != null) {
                        SharedPreferences.Editor editor = sharedPreference.edit();
                        if (editor != null) {
                            if (updateDataSetting) {
                                editor.putString(HTC_SETTING_TYPE_MOBILE_DATA, bundle.getString(HTC_SETTING_TYPE_MOBILE_DATA));
                            }
                            if (updateDataRoamingSetting) {
                                editor.putString(HTC_SETTING_TYPE_DATA_ROAMING, bundle.getString(HTC_SETTING_TYPE_DATA_ROAMING));
                            }
                            if (updateRoamingSoundSetting) {
                                editor.putString(HTC_SETTING_TYPE_DATA_ROAMING_SOUND, bundle.getString(HTC_SETTING_TYPE_DATA_ROAMING_SOUND));                    
                            }
                            editor.apply();
                        }
                    }
                } catch (Throwable error) {
                    StringBuilder logBuilder = new StringBuilder();
                    appendLogTag(logBuilder, null);
                    logBuilder.append("Fail to update status");
                    Log.w(LOG_TAG, logBuilder.toString(), error);
                }
            }
        }

        /**
         * Subclasses return a ThreadCallback subclass with an accessible no-argument constructor,
         * which EVENT_INIT instantiates. The base class returns null, which is logged as an
         * incompatible class; the callback then stays null and createBackgroundHandler returns no
         * handler.
         */
        public Class getCallbackClass() {
            return null;
        }

        /**
         * Creates the main-thread handler that runs all of the service's bookkeeping and posts
         * EVENT_INIT to it. onCreate runs before onStartCommand and the queue is first in, first
         * out, so EVENT_INIT is handled before the first EVENT_NEW_INTENT.
         */
        private void init(Context targetContext) {
            context = targetContext;
            mainHandler = new Handler() {
                public void handleMessage(Message msg) {
                    Throwable error = null;
                    StringBuilder logBuilder = null;

                    switch (msg.what) {
                        case EVENT_INIT:
                            // The thread is named after the concrete service class, and the
                            // context is the application context passed in from onCreate.
                            Object[] inputObjs = (Object[]) (msg.obj);
                            thread = new HandlerThread((String) inputObjs[0],
                                                    android.os.Process.THREAD_PRIORITY_BACKGROUND);
                            thread.start();
                            ThreadCallback callback = null;
                            try {
                                callback = (ThreadCallback) getCallbackClass().newInstance();
                            } catch (Throwable convError) {
                                StringBuilder convLogBuilder = new StringBuilder();
                                appendLogTag(convLogBuilder, null);
                                logAddVersion(convLogBuilder, null, " Given class incompatible");
                                Log.e(LOG_TAG, convLogBuilder.toString(), convError);
                            }
                            // The background handler gets the shared preferences file and no slot
                            // filter, so each notification updates the Selection it names.
                            threadHandler = createBackgroundHandler((Context) inputObjs[1],
                                                    thread.getLooper(), SHARED_PREFERENCE_FILE,
                                                    callback, false, null, appendLogTag(null, null));
                            break;

                        // Wraps the start intent with this handler and EVENT_END_INTENT as the
                        // reply address, plus a tag built from the sequence number and the
                        // intent's own tag. Sequence 10 with tag "A." gives the sub-tag "a.A.",
                        // and so "[xyz.a.A.] ".
                        case EVENT_NEW_INTENT:
                            Object[] outputObjs = new Object[4];
                            outputObjs[0] = msg.obj;
                            outputObjs[1] = mainHandler;
                            outputObjs[2] = EVENT_END_INTENT;                        
                            String logExtraTag = null;
                            if (msg.obj != null && msg.obj instanceof Intent) {
                                logExtraTag = ((Intent) msg.obj).getStringExtra(HTC_NOTIFY_LOG_TAG);
                            }                        
                            StringBuilder logTagAppender = new StringBuilder();
                            logTagAppender.append(Integer.toHexString(msg.arg2));
                            if (logExtraTag != null) {
                                logTagAppender.append('.');
                                logTagAppender.append(logExtraTag);
                            }                        
                            outputObjs[3] = appendLogTag(null, logTagAppender.toString());
                            // startId travels in arg1 and the sequence number in arg2, and both
                            // come back unchanged in the reply.
                            threadHandler.sendMessage(threadHandler.obtainMessage(
                                                    msg.what, msg.arg1, msg.arg2, outputObjs));
                            break;

                        // Result of one intent. The returned cache strings are persisted first and
                        // the count is decremented after; reaching zero stops the service and
                        // marks later starts to be sent on.
                        case EVENT_END_INTENT:
                            StringBuilder idBuilder = new StringBuilder();
                            idBuilder.append(Integer.toHexString(msg.arg2));
                            idBuilder.append('.');
                            String objId = idBuilder.toString();

                            handleCacheWriteback(objId, msg.obj);

                            if (runtimeDebugOn()) {
                                logBuilder = new StringBuilder();
                                appendLogTag(logBuilder, objId);
                                logBuilder.append("stopping service ");
                                logBuilder.append(receivedIntents);
                            }
                            // The count is only decremented while it is positive.
                            if (receivedIntents > 0) {
                                receivedIntents--;
                                if (receivedIntents <= 0) {
                                    stopReceiveIntents = true;
                                    if (logBuilder != null) logBuilder.append(" done");
                                    try {
                                        // Stops the service as a whole. Starts that arrive after
                                        // this point take the stopReceiveIntents branch of
                                        // onStartCommand.
                                        stopSelf();
                                    } catch (Throwable stopError) {
                                        logBuilder = new StringBuilder();
                                        appendLogTag(logBuilder, objId);
                                        logBuilder.append("stop service");
                                        error = stopError;
                                    }
                                }
                            }
                            break;

                    }

                    if (logBuilder != null) {
                        Log.d(LOG_TAG, logBuilder.toString(), error);
                    }
                }
            };
        
        	// The init tuple carries the thread name and the context; the background handler's own
        	// init message is posted later, from EVENT_INIT.
        	Object fields[] = new Object[2];
        	fields[0] = this.getClass().getSimpleName();
        	fields[1] = context;
            mainHandler.sendMessage(mainHandler.obtainMessage(EVENT_INIT, fields));
        }

        /**
         * Binding is not supported; the service is only started.
         */
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * The application context is stored for preferences and for restarting intents.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            init(this.getApplicationContext());
        }

        /**
         * Quits the background thread; on API 18 and up quitSafely still runs the messages that
         * are already due.
         */
        @Override
        public void onDestroy() {
            destroyThread(thread);
            thread = null;
            super.onDestroy();
        }

        /**
         * Returns START_NOT_STICKY. While the service is accepting work, each start is counted and
         * queued with its startId and sequence number. Once the service has begun stopping, the
         * start is released by its id and the same intent is passed to startService again.
         * Failures of either step are logged together under one "resend" line.
         */
        public int onStartCommand(Intent intent, int flags, int startId) {
            int resultFlags = Service.START_NOT_STICKY;

            if (!stopReceiveIntents) {
                receivedIntents++;
                seqNoIntents++;
                mainHandler.sendMessage(mainHandler.obtainMessage(
                                                        EVENT_NEW_INTENT, startId, seqNoIntents, intent));
            } else {
                StringBuilder logBuilder = new StringBuilder();
                appendLogTag(logBuilder, (intent != null)
                                    ? intent.getStringExtra(HTC_NOTIFY_LOG_TAG) : null);
                logBuilder.append("resend ");
                logBuilder.append(startId);
                if (intent != null) {
                    logBuilder.append(':');
                    logBuilder.append(intent.getAction());
                }        
                Throwable error = null;
                try {
                    // Releases this start id; stopSelfResult stops the service only if it is the
                    // most recent start.
                    stopSelfResult(startId);
                } catch (Throwable stopError) {
                    error = stopError;
                }
                if (error != null) logBuilder.append(" stop-fail");
                // No class is given, so the intent is started again with whatever component it
                // already names.
                Throwable activationError = activeService(context, null, intent);
                if (activationError != null) logBuilder.append(" resend-fail");
                if (error == null) error = activationError;
                Log.d(LOG_TAG, logBuilder.toString(), error);
            }

            return resultFlags;
        }

        /**
         * Reads the persisted list for one setting type directly from the preferences file and
         * returns the value stored for the Selection, or null when nothing of classType is stored.
         * It runs on the caller's thread without involving the service.
         */
        private static Object findCachedStatus(Context context, String setting, Selection slotNphone,
                                                Class classType, String logTag) {
            SharedPreferences sharedPreference = null;
            try {
                sharedPreference = context.getSharedPreferences(SHARED_PREFERENCE_FILE, 0);
            } catch (Throwable error) {
                if (runtimeDebugOn()) {
                    StringBuilder logBuilder = new StringBuilder();
                    if (logTag != null) logBuilder.append(logTag);
                    logBuilder.append("Fail to load previous status");
                    Log.d(LOG_TAG, logBuilder.toString(), error);
                }
            } 
            LinkedList<CachedSetting> cachedSettings = CachedSetting.loadCachedStatus(
                                                                    sharedPreference, setting,
                                                                    classType, logTag);
            return CachedSetting.findCachedStatus(cachedSettings, slotNphone, classType);
        }

        /**
         * Debug log of a predicted toggle result; nothing is logged for null.
         */
        private static void logTogglePreview(String setting, Parcelable challengeSetting) {
            if (challengeSetting != null && runtimeDebugOn()) {
                StringBuilder logBuilder = new StringBuilder();

                logBuilder.append("preview ");
                logBuilder.append(setting);
                CharArrayWriter parcelWriter = new CharArrayWriter();
                if (challengeSetting instanceof Setting) {
                    logBuilder.append(": ");
                    Setting.fillIntoWriter(parcelWriter, (Setting) challengeSetting);
                    logBuilder.append(parcelWriter.toString());
                } else if (challengeSetting instanceof DataRoamingSetting) {
                    logBuilder.append(": ");
                    DataRoamingSetting.fillIntoWriter(parcelWriter, (DataRoamingSetting) challengeSetting);
                    logBuilder.append(parcelWriter.toString());
                } else if (challengeSetting instanceof Menu) {
                    logBuilder.append(": ");
                    ((Menu) challengeSetting).logToStringBuilder(logBuilder);
                }

                Log.d(LOG_TAG, logBuilder.toString());
            }
        }

        /**
         * Points the intent at targetCallbackClass only when that class is a WidgetHelper
         * subclass; otherwise the intent is started as given, by action and package. A null
         * ComponentName from startService means no service matched and is reported as
         * ClassNotFoundException. The error is returned rather than thrown.
         */
        private static Throwable activeService(Context context, Class targetCallbackClass,
                                                    Intent intent) {
            Throwable intentStartError = null;

            if (targetCallbackClass != null && WidgetHelper.class.isAssignableFrom(targetCallbackClass)) {
                intent.setClassName(context, targetCallbackClass.getName());
            }
            ComponentName breakServiceName = null;
            try {
                breakServiceName = context.startService(intent);
            } catch (Throwable startError) {
                intentStartError = startError;
            }
            if (breakServiceName == null && intentStartError == null) {
                intentStartError = new ClassNotFoundException("No service existed");
            }
            
            return intentStartError;
        }

        /**
         * Starts the service with a query for every setting type, so the callback receives fresh
         * values; it returns the start error or null.
         */
        public static final Throwable forceCallbackUpdate(Context context, Selection slotNphone,
                        Class targetCallbackClass) {
            Intent startIntent = createQueryIntentForBackgroundHandler(context, slotNphone, "D.");
            return activeService(context, targetCallbackClass, startIntent);
        }

        /**
         * Starts the service with a set request and returns what the switch is expected to become:
         * challengeSetting itself when given, otherwise the persisted cache value inverted by
         * invertUi. The return is only a prediction. It is null when nothing is cached or the
         * switch is grayed out or hidden, and the real change happens later on the service's
         * thread.
         */
        public static final Setting forceToggleMobileData(Context context, Selection slotNphone,
                                        Setting challengeSetting, Class targetCallbackClass) {
            Intent startIntent = createSetupIntentForBackgroundHandler(
                                                context, slotNphone, HTC_SETTING_TYPE_MOBILE_DATA,
                                                challengeSetting, null, "A.");
            // The start error is not used here; the prediction is returned either way.
            activeService(context, targetCallbackClass, startIntent);

            Setting resultSetting = challengeSetting;
            if (resultSetting == null) {
                resultSetting = Setting.invertUi((Setting) WidgetHelper.findCachedStatus(
                                    context, HTC_SETTING_TYPE_MOBILE_DATA, slotNphone, Setting.class, "A."));
                WidgetHelper.logTogglePreview(HTC_SETTING_TYPE_MOBILE_DATA, resultSetting);
            }
            
            return resultSetting;
        }

        /**
         * Like forceToggleMobileData, for the roaming switches; the prediction flips only the
         * first switch present, as the service does.
         */
        public static final DataRoamingSetting forceToggleDataRoaming(Context context, Selection slotNphone,
                        DataRoamingSetting challengeSetting, Class targetCallbackClass) {
            Intent startIntent = createSetupIntentForBackgroundHandler(
                                                context, slotNphone, HTC_SETTING_TYPE_DATA_ROAMING,
                                                challengeSetting, null, "B.");
            activeService(context, targetCallbackClass, startIntent);

            DataRoamingSetting resultSetting = challengeSetting;
            if (resultSetting == null) {
                resultSetting = DataRoamingSetting.invertUi(
                                        (DataRoamingSetting) WidgetHelper.findCachedStatus(
                                                context, HTC_SETTING_TYPE_DATA_ROAMING, slotNphone,
                                                DataRoamingSetting.class, "B."));
                WidgetHelper.logTogglePreview(HTC_SETTING_TYPE_DATA_ROAMING, resultSetting);
            }

            return resultSetting;
        }

        /**
         * Like forceToggleMobileData, for the roaming sound switch.
         */
        public static final Setting forceToggleDataRoamingSound(Context context, Selection slotNphone,
                                    Setting challengeSetting, Class targetCallbackClass) {
            Intent startIntent = createSetupIntentForBackgroundHandler(
                                                context, slotNphone, HTC_SETTING_TYPE_DATA_ROAMING_SOUND,
                                                challengeSetting, null, "C.");
            activeService(context, targetCallbackClass, startIntent);

            Setting resultSetting = challengeSetting;
            if (resultSetting == null) {
                resultSetting = Setting.invertUi((Setting) WidgetHelper.findCachedStatus(
                                    context, HTC_SETTING_TYPE_DATA_ROAMING_SOUND, slotNphone, 
                                    Setting.class, "C."));
                WidgetHelper.logTogglePreview(HTC_SETTING_TYPE_DATA_ROAMING_SOUND, resultSetting);
            }

            return resultSetting;
        }

    }

    /**
     * Processes one intent for one setting type. Without an actionType extra the intent is a
     * notification: the setting is read again, passed to the callback and merged into the cache,
     * and the new cache string goes into resultBundle. With actionType it is a set request for
     * that type alone, which writes the actionPrefer value or, when that is absent, toggles the
     * current value. Errors from reads, writes and the callback are caught and logged only in
     * debug builds.
     */
    private static void handleIntentInBackgroundHandler(Intent challengeIntent, Bundle resultBundle,
                            Context targetContext, ThreadCallback targetCallback,
                            boolean isSlotNphoneDecreased,
                            Selection targetSlotNphone,
                            String settingType, LinkedList<CachedSetting> cachedSettings,
                            String logTag) {
        // A time of zero or less counts as no time, which forces a refresh.
        Long intentTime = null;
        if (challengeIntent.hasExtra(HTC_NOTIFY_INTENT_TIME)) {
            long intentTimeExtra = challengeIntent.getLongExtra(HTC_NOTIFY_INTENT_TIME, 0);
            if (intentTimeExtra > 0) intentTime = intentTimeExtra;
        }

        // A set request always carries actionType; a query or a plain notification carries none.
        String intentSettingType = challengeIntent.getStringExtra(HTC_NOTIFY_ACTION_TYPE);
        boolean isNotification = (intentSettingType == null);
        boolean toHandle = false;
        // hasExtra is true even for an extra stored with a null value, like the data path extra of
        // a query intent, so such an intent still handles that type. A set request for another
        // type is skipped here, because the background handler calls this once per type.
        if (challengeIntent.hasExtra(settingType)) {
            toHandle = isNotification || TextUtils.equals(intentSettingType, settingType);
        }

        if (toHandle) {
            boolean isEntireHandled = false;
            CachedSetting queryCachedSetting = null;
            Throwable error = null;

            // The Selection the intent names for this type; it is null when the extra holds null.
            Selection nfcSlotNphone = Selection.constructFromString(
                                                challengeIntent.getStringExtra(settingType), null);
            if (isNotification) {
                boolean queryForceUpdate = false;
                Selection queryTargetSlotNphone = null;

                // With isSlotNphoneDecreased false, as in WidgetHelper, every notification is
                // refreshed for the Selection it names. With it true, as in NonWidgetHelper, only
                // notifications that name no line or the helper's own line are handled, always for
                // the helper's Selection. A helper for slot 1 therefore ignores a notification for
                // slot 0.
                if (!isSlotNphoneDecreased) {
                    queryForceUpdate = true;
                    queryTargetSlotNphone = nfcSlotNphone;
                } else if (nfcSlotNphone == null || nfcSlotNphone.isNull()) {
                    queryForceUpdate = true;
                    queryTargetSlotNphone = targetSlotNphone;
                } else if (Selection.equals(nfcSlotNphone, targetSlotNphone)) {
                    queryForceUpdate = true;
                    queryTargetSlotNphone = targetSlotNphone;
                }

                // The refresh is skipped when the cache holds a value stored later than the
                // notification's time.
                if (queryForceUpdate) {
                    queryCachedSetting = CachedSetting.isUpdateCacheRequired(
                                                                cachedSettings,
                                                                queryTargetSlotNphone, intentTime);
                }
                if (queryCachedSetting != null) {
                    try {
                        if (TextUtils.equals(settingType, HTC_SETTING_TYPE_MOBILE_DATA)) {
                            // getMobileData throws when no source can answer. The catch below then
                            // leaves the entry's value null, so the callback is not called and
                            // nothing is cached.
                            Setting invokeSetting = getMobileData(targetContext, 
                                                                    queryTargetSlotNphone);
                            // The callback gets a copy, so changes it makes do not reach the
                            // cached value.
                            queryCachedSetting.setting = invokeSetting;
                            if (invokeSetting != null) {
                                targetCallback.updateMobileData(targetContext, 
                                                            queryTargetSlotNphone,
                                                            new Setting(invokeSetting));
                            }
                        } else if (TextUtils.equals(settingType, 
                                                HTC_SETTING_TYPE_MOBILE_DATA_MENU)) {
                            Menu invokeMenu = getMobileDataMenu(targetContext, 
                                                                    queryTargetSlotNphone);
                            queryCachedSetting.setting = invokeMenu;
                            if (invokeMenu != null) {
                                targetCallback.updateMobileDataMenu(targetContext, 
                                                            queryTargetSlotNphone, invokeMenu);
                            }
                        } else if (TextUtils.equals(settingType, 
                                                HTC_SETTING_TYPE_DATA_ROAMING)) {
                            DataRoamingSetting invokeSetting = getDataRoaming(targetContext,
                                                                    queryTargetSlotNphone);
                            queryCachedSetting.setting = invokeSetting;
                            if (invokeSetting != null) {
                                targetCallback.updateDataRoaming(targetContext, 
                                                            queryTargetSlotNphone,
                                                            new DataRoamingSetting(invokeSetting));
                            }
                        } else if (TextUtils.equals(settingType,
                                                HTC_SETTING_TYPE_DATA_ROAMING_SOUND)) {
                            Setting invokeSetting = getDataRoamingSound(targetContext,
                                                                    queryTargetSlotNphone);
                            queryCachedSetting.setting = invokeSetting;
                            if (invokeSetting != null) {
                                targetCallback.updateDataRoamingSound(targetContext, 
                                                            queryTargetSlotNphone,
                                                            new Setting(invokeSetting));
                            }
                        } else if (TextUtils.equals(settingType,
                                                HTC_SETTING_TYPE_DATA_PATH)) {
                            // The data path is not per line, so it is read without a Selection and
                            // reported as the Selection it points to.
                            Selection invokeSetting = getDataPath(targetContext);
                            queryCachedSetting.setting = invokeSetting;
                            if (invokeSetting != null) {
                                targetCallback.updateDataPath(targetContext, invokeSetting);
                            }
                        } else if (TextUtils.equals(settingType,
                                                HTC_SETTING_TYPE_DATA_DIALOG)) {
                            // The dialog type only reports a display request. Nothing is read and
                            // its entry stays empty, so nothing is written back.
                            targetCallback.updateDialogDisplay(targetContext, 
                                                            queryTargetSlotNphone, null);
                        }
                    } catch (Throwable operationError) {
                        error = operationError;
                    }
                    // Set even when the read failed, so that the failure can be logged below.
                    isEntireHandled = true;
                }
            } else if (TextUtils.equals(intentSettingType, HTC_SETTING_TYPE_MOBILE_DATA)) {              
                // A set request; the target comes from actionPrefer when the sender supplied one.
                Setting targetSettingValue = (Setting) challengeIntent.getParcelableExtra(HTC_NOTIFY_ACTION_PREFER);
                if (targetSettingValue == null) {
                    // Without a target, the toggle starts from this handler's cached value and
                    // falls back to a live read. A cached {true,false,null} is written as
                    // {false,false,null}, while a grayed-out or hidden switch gives null and
                    // nothing is written.
                    Setting reverseSetting = (Setting) CachedSetting.findCachedStatus(
                                                        cachedSettings, nfcSlotNphone, Setting.class);
                    if (reverseSetting == null) {
                        try {
                            reverseSetting = getMobileData(targetContext, nfcSlotNphone);
                        } catch (Throwable convError) {
                            // do nothing
                        }
                        if (runtimeDebugOn()) {
                            StringBuilder logBuilder = new StringBuilder();
                            if (logTag != null) logBuilder.append(logTag);
                            logBuilder.append("invert runtime ");
                            logBuilder.append(CachedSetting.logValue(intentSettingType, nfcSlotNphone, reverseSetting));
                            Log.w(LOG_TAG, logBuilder.toString(), null);
                        }
                    }
                    targetSettingValue = Setting.invertUi(reverseSetting);
                }
                // Marks that a write was tried, which allows failure logging below. Set requests
                // never fill queryCachedSetting, so they do not update the cache.
                if (targetSettingValue != null) {
                    isEntireHandled = true;
                    // The privilege from the sender's intent is passed on to the write;
                    // WidgetHelper's static toggles send none.
                    String privilege = challengeIntent.getStringExtra(HTC_SETTING_PRIVILEGE);
                    try {
                        setMobileData(targetContext, nfcSlotNphone, targetSettingValue, privilege);
                    } catch (Throwable operationError) {
                        error = operationError;
                    }
                }
            } else if (TextUtils.equals(intentSettingType, HTC_SETTING_TYPE_DATA_ROAMING)) {
                // The same flow as mobile data, with DataRoamingSetting.invertUi flipping only the
                // first switch present.
                DataRoamingSetting targetSettingValue = (DataRoamingSetting) challengeIntent.getParcelableExtra(HTC_NOTIFY_ACTION_PREFER);
                if (targetSettingValue == null) {
                    DataRoamingSetting reverseSetting = (DataRoamingSetting) CachedSetting.findCachedStatus(
                                                        cachedSettings, nfcSlotNphone, DataRoamingSetting.class);
                    if (reverseSetting == null) {
                        try {
                            reverseSetting = getDataRoaming(targetContext, nfcSlotNphone);
                        } catch (Throwable convError) {
                            // do nothing
                        }
                        if (runtimeDebugOn()) {
                            StringBuilder logBuilder = new StringBuilder();
                            if (logTag != null) logBuilder.append(logTag);
                            logBuilder.append("invert runtime ");
                            logBuilder.append(CachedSetting.logValue(intentSettingType, nfcSlotNphone, reverseSetting));
                            Log.w(LOG_TAG, logBuilder.toString(), null);
                        }
                    }
                    targetSettingValue = DataRoamingSetting.invertUi(reverseSetting);
                }
                if (targetSettingValue != null) {
                    isEntireHandled = true;
                    String privilege = challengeIntent.getStringExtra(HTC_SETTING_PRIVILEGE);
                    try {
                        setDataRoaming(targetContext, nfcSlotNphone, targetSettingValue, privilege);
                    } catch (Throwable operationError) {
                        error = operationError;
                    }
                }
            } else if (TextUtils.equals(intentSettingType, HTC_SETTING_TYPE_DATA_ROAMING_SOUND)) {
                // The same flow as mobile data, for the roaming sound switch.
                Setting targetSettingValue = (Setting) challengeIntent.getParcelableExtra(HTC_NOTIFY_ACTION_PREFER);
                if (targetSettingValue == null) {
                    Setting reverseSetting = (Setting) CachedSetting.findCachedStatus(
                                                        cachedSettings, nfcSlotNphone, Setting.class);
                    if (reverseSetting == null) {
                        try {
                            reverseSetting = getDataRoamingSound(targetContext, nfcSlotNphone);
                        } catch (Throwable convError) {
                            // do nothing
                        }
                        if (runtimeDebugOn()) {
                            StringBuilder logBuilder = new StringBuilder();
                            if (logTag != null) logBuilder.append(logTag);
                            logBuilder.append("invert runtime ");
                            logBuilder.append(CachedSetting.logValue(intentSettingType, nfcSlotNphone, reverseSetting));
                            Log.w(LOG_TAG, logBuilder.toString(), null);
                        }
                    }
                    targetSettingValue = Setting.invertUi(reverseSetting);
                }
                if (targetSettingValue != null) {
                    isEntireHandled = true;
                    String privilege = challengeIntent.getStringExtra(HTC_SETTING_PRIVILEGE);
                    try {
                        setDataRoamingSound(targetContext, nfcSlotNphone, targetSettingValue, privilege);
                    } catch (Throwable operationError) {
                        error = operationError;
                    }
                }
            } else if (TextUtils.equals(intentSettingType, HTC_SETTING_TYPE_DATA_PATH)) {
                // A data path request needs an explicit target Selection; there is no toggle.
                Selection targetSettingValue = (Selection) challengeIntent.getParcelableExtra(HTC_NOTIFY_ACTION_PREFER);
                if (targetSettingValue != null) {
                    isEntireHandled = true;
                    String privilege = challengeIntent.getStringExtra(HTC_SETTING_PRIVILEGE);
                    try {
                        setDataPath(targetContext, targetSettingValue);
                    } catch (Throwable operationError) {
                        error = operationError;
                    }
                }
            }

            // Failures are logged only in debug builds. A value that was read is still cached even
            // when the callback threw afterwards.
            if (isEntireHandled) {
                if (error != null && runtimeDebugOn()) {
                    StringBuilder logBuilder = new StringBuilder();
                    if (logTag != null) logBuilder.append(logTag);
                    logBuilder.append("fail when ");
                    logBuilder.append((isNotification) ? "notify " : "set ");
                    logBuilder.append(CachedSetting.logValue(settingType, nfcSlotNphone, null));
                    Log.d(LOG_TAG, logBuilder.toString(), error);
                }
                // Only reads that produced a value reach the cache and the reply Bundle.
                if (queryCachedSetting != null && queryCachedSetting.setting != null) {
                    String saveCache = CachedSetting.updateCachedStatus(cachedSettings, queryCachedSetting);
                    if (saveCache != null) {
                        if (resultBundle != null) {
                            resultBundle.putString(settingType, saveCache);
                            // The log tag is stored once per Bundle, by the first type that writes
                            // a cache string.
                            if (!resultBundle.containsKey(HTC_NOTIFY_LOG_TAG)) resultBundle.putString(HTC_NOTIFY_LOG_TAG, logTag);
                        }
                        if (runtimeDebugOn()) {
                            StringBuilder logBuilder = new StringBuilder();
                            if (logTag != null) logBuilder.append(logTag);
                            logBuilder.append("cache");
                            CachedSetting.logCacheUpdate(logBuilder.toString(), settingType, saveCache);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Builds a notification intent with no actionType and no time, limited to the caller's own
     * package. It names the Selection under every per-line key and puts a null data path, so one
     * intent refreshes every type the callback wants, and the missing time makes the cache check
     * always refresh.
     */
    private static Intent createQueryIntentForBackgroundHandler(Context targetContext, 
                                                Selection slotNphone, String logTag) {
        Intent intent = new Intent(NOTIFY_INTENT);
        intent.setPackage(targetContext.getPackageName());
        intent.putExtra(HTC_SETTING_TYPE_MOBILE_DATA, Selection.fillIntoString(slotNphone));
        intent.putExtra(HTC_SETTING_TYPE_MOBILE_DATA_MENU, Selection.fillIntoString(slotNphone));
        intent.putExtra(HTC_SETTING_TYPE_DATA_ROAMING, Selection.fillIntoString(slotNphone));
        intent.putExtra(HTC_SETTING_TYPE_DATA_ROAMING_SOUND, Selection.fillIntoString(slotNphone));
        intent.putExtra(HTC_SETTING_TYPE_DATA_PATH, (String) null);
        if (logTag != null) intent.putExtra(HTC_NOTIFY_LOG_TAG, logTag);
        return intent;        
    }

    /**
     * Builds a set request for one type. actionType names the type, the type key holds the
     * Selection text, actionPrefer holds the optional target value, and updateTime holds the
     * current elapsedRealtime.
     */
    private static Intent createSetupIntentForBackgroundHandler(Context targetContext, 
                                                Selection slotNphone,
                                                String settingType, Parcelable settingValue,
                                                String privilege, String logTag) {
        Intent intent = new Intent(NOTIFY_INTENT);
        intent.setPackage(targetContext.getPackageName());
        intent.putExtra(HTC_NOTIFY_ACTION_TYPE, settingType);
        intent.putExtra(settingType, Selection.fillIntoString(slotNphone));
        // A null value leaves actionPrefer out, which the background handler treats as a toggle
        // request.
        if (settingValue != null) intent.putExtra(HTC_NOTIFY_ACTION_PREFER, settingValue);
        if (privilege != null) intent.putExtra(HTC_SETTING_PRIVILEGE, privilege);
        if (logTag != null) intent.putExtra(HTC_NOTIFY_LOG_TAG, logTag);
        intent.putExtra(HTC_NOTIFY_INTENT_TIME, SystemClock.elapsedRealtime());
        return intent;
    }

    /**
     * Creates the handler on targetLooper and queues its init message right away, carrying the
     * context, callback, slot filter, Selection, preferences name and log tag. It returns null
     * when the context or the callback is null. The handler keeps one cache list per setting type,
     * touched only on its own thread.
     */
    private static Handler createBackgroundHandler(final Context targetContext, 
                                            Looper targetLooper, 
                                            final String sharedPreferenceFile,
                                            final ThreadCallback callback,                                    
                                            final boolean isSlotNphoneDecreased,
                                            final Selection slotNphone,
                                            final String logTag) {
        Handler bgHandler = null;

        if (targetContext != null && callback != null) {
            // The handler's fields are filled from the init message rather than from the captured
            // parameters. Every later message must use the layout {intent, reply handler, reply
            // what, log tag}.
            bgHandler = new Handler(targetLooper) {
                private boolean inited;
                private Context context;
                private ThreadCallback callback;
                private boolean callbackMatchSlotNphone;
                private Selection callbackSlotNphone;
                private LinkedList<CachedSetting> cachedMobileData;
                private LinkedList<CachedSetting> cachedMobileDataMenu;
                private LinkedList<CachedSetting> cachedDataPath;
                private LinkedList<CachedSetting> cachedDataRoaming;
                private LinkedList<CachedSetting> cachedDataRoamingSound;

                public void handleMessage(Message msg) {
                    Object[] objs = (Object[]) (msg.obj);

                    // The first message is always the init tuple, because it is queued here before
                    // any caller holds the handler reference.
                    if (!inited) {
                        context = (Context) objs[0];
                        callback = (ThreadCallback) objs[1];
                        callbackMatchSlotNphone = (Boolean) objs[2];
                        callbackSlotNphone = (Selection) objs[3];
                        String sharedPreferenceID = (String) objs[4];
                        String logTag = (String) objs[5];

                        // An empty name leaves sharedPreference null, and loadCachedStatus then
                        // returns empty lists.
                        SharedPreferences sharedPreference = null;
                        if (!TextUtils.isEmpty(sharedPreferenceID)) {
                            try {
                                sharedPreference = context.getSharedPreferences(
                                                        sharedPreferenceID, Context.MODE_PRIVATE);
                            } catch (Throwable error) {
                                Log.w(LOG_TAG, logAddVersion(null, logTag, " Fail to load previous status"),
                                        error);
                            }
                        }

                        boolean needMobileData = false;
                        try {
                            needMobileData = callback.needMobileDataUpdate();
                        } catch (Throwable error) {
                            // do nothing
                        }
                        // Each type's cache is loaded from the preferences only when the callback
                        // asks for that type.
                        cachedMobileData = CachedSetting.loadCachedStatus(needMobileData ? sharedPreference : null,
                                            HTC_SETTING_TYPE_MOBILE_DATA, Setting.class, logTag);

                        boolean needMobileDataMenu = false;
                        try {
                            needMobileDataMenu = callback.needMobileDataMenuUpdate();
                        } catch (Throwable error) {
                            // do nothing
                        }
                        cachedMobileDataMenu = CachedSetting.loadCachedStatus(needMobileDataMenu ? sharedPreference : null,
                                            HTC_SETTING_TYPE_MOBILE_DATA_MENU, Menu.class, logTag);

                        boolean needDataRoaming = false;
                        try {
                            needDataRoaming = callback.needDataRoamingUpdate();
                        } catch (Throwable error) {
                            // do nothing
                        }
                        cachedDataRoaming = CachedSetting.loadCachedStatus(needDataRoaming ? sharedPreference : null,
                                            HTC_SETTING_TYPE_DATA_ROAMING, DataRoamingSetting.class, logTag);

                        boolean needDataRoamingSound = false;
                        try {
                            needDataRoamingSound = callback.needDataRoamingSoundUpdate();
                        } catch (Throwable error) {
                            // do nothing
                        }
                        cachedDataRoamingSound = CachedSetting.loadCachedStatus(needDataRoamingSound ? sharedPreference : null,
                                            HTC_SETTING_TYPE_DATA_ROAMING_SOUND, Setting.class, logTag);

                        boolean needDataPath = false;
                        try {
                            needDataPath = callback.needDataPathUpdate();
                        } catch (Throwable error) {
                            // do nothing
                        }
                        cachedDataPath = CachedSetting.loadCachedStatus(needDataPath ? sharedPreference : null,
                                            HTC_SETTING_TYPE_DATA_PATH, Selection.class, logTag);

                        // Set after every list exists; loadCachedStatus never returns null, so
                        // later messages always find the lists.
                        inited = true;
                    } else {
                        Intent challengeIntent = (Intent) objs[0];
                        Handler targetHandler = (Handler) objs[1];
                        Integer targetHandlerEvent = (Integer) objs[2];                        
                        String logTag = (String) objs[3];
                        Bundle resultBundle = null;

                        // Intents with another action are not processed, but a reply is still sent
                        // below with a null Bundle, so the sender's outstanding count still goes
                        // down.
                        if (challengeIntent != null && TextUtils.equals(NOTIFY_INTENT, challengeIntent.getAction())) {
                            resultBundle = new Bundle();
                            // Types are handled in a fixed order: data path, roaming sound,
                            // dialog, roaming, menu and then mobile data. The dialog type runs
                            // with no need...Update check and no cache list.
                            boolean needDataPathUpdate = false;
                            try {
                                needDataPathUpdate = callback.needDataPathUpdate();
                            } catch (Throwable error) {
                                // do nothing
                            }
                            if (needDataPathUpdate) {
                                handleIntentInBackgroundHandler(challengeIntent, resultBundle, context,
                                                                callback, callbackMatchSlotNphone,
                                                                callbackSlotNphone,
                                                                HTC_SETTING_TYPE_DATA_PATH, cachedDataPath,
                                                                logTag);
                            }
                            boolean needDataRoamingSoundUpdate = false;
                            try {
                                needDataRoamingSoundUpdate = callback.needDataRoamingSoundUpdate();
                            } catch (Throwable error) {
                                // do nothing
                            }
                            if (needDataRoamingSoundUpdate) {
                                handleIntentInBackgroundHandler(challengeIntent, resultBundle, context,
                                                                callback, callbackMatchSlotNphone,
                                                                callbackSlotNphone,
                                                                HTC_SETTING_TYPE_DATA_ROAMING_SOUND,
                                                                cachedDataRoamingSound, logTag);
                            }
                            handleIntentInBackgroundHandler(challengeIntent, resultBundle, context,
                                                            callback, callbackMatchSlotNphone,
                                                            callbackSlotNphone,
                                                            HTC_SETTING_TYPE_DATA_DIALOG, null, logTag);
                            boolean needDataRoamingUpdate = false;
                            try {
                                needDataRoamingUpdate = callback.needDataRoamingUpdate();
                            } catch (Throwable error) {
                                // do nothing
                            }
                            if (needDataRoamingUpdate) {
                                handleIntentInBackgroundHandler(challengeIntent, resultBundle, context,
                                                                callback, callbackMatchSlotNphone,
                                                                callbackSlotNphone,
                                                                HTC_SETTING_TYPE_DATA_ROAMING,
                                                                cachedDataRoaming, logTag);
                            }            
                            boolean needMobileDataMenuUpdate = false;
                            try {
                                needMobileDataMenuUpdate = callback.needMobileDataMenuUpdate();
                            } catch (Throwable error) {
                                // do nothing
                            }
                            if (needMobileDataMenuUpdate) {
                                handleIntentInBackgroundHandler(challengeIntent, resultBundle, context,
                                                                callback, callbackMatchSlotNphone,
                                                                callbackSlotNphone,
                                                                HTC_SETTING_TYPE_MOBILE_DATA_MENU, cachedMobileDataMenu,
                                                                logTag);
                            }
                            boolean needMobileDataUpdate = false;
                            try {
                                needMobileDataUpdate = callback.needMobileDataUpdate();
                            } catch (Throwable error) {
                                // do nothing
                            }
                            if (needMobileDataUpdate) {
                                handleIntentInBackgroundHandler(challengeIntent, resultBundle, context,
                                                                callback, callbackMatchSlotNphone,
                                                                callbackSlotNphone,
                                                                HTC_SETTING_TYPE_MOBILE_DATA,
                                                                cachedMobileData, logTag);
                            }
                        }

                        // The reply carries the same arg1 and arg2 along with the Bundle of cache
                        // strings; both helpers decrement their counters on it.
                        if (targetHandler != null && targetHandlerEvent != null) {
                            try {
                                targetHandler.sendMessage(targetHandler.obtainMessage(
                                                        targetHandlerEvent, msg.arg1, msg.arg2, resultBundle));
                            } catch (Throwable error) {
                                // do nothing
                            }
                        }
                    }
                }
            };
            bgHandler.sendMessage(bgHandler.obtainMessage(0,
                                    new Object[] {
                                        targetContext, callback, isSlotNphoneDecreased,
                                        slotNphone, sharedPreferenceFile, logTag}));
        }

        return bgHandler;
    }
    
    /**
     * Quits the looper. quitSafely, looked up by reflection on API 18 and up, still runs messages
     * that are already due; quit, used on older levels or after a reflection failure, drops
     * pending ones. It returns the error, or null on success.
     */
    private static Throwable destroyThread(HandlerThread handlerThread) {
        Throwable error = null;

        if (handlerThread != null) {
            int apiLevel = getAndroidApiLevel();
            boolean handleApi18 = false;
            try {
                if (apiLevel >= 18) {
                    Method apiMethod = Class.forName(
                            "android.os.HandlerThread").getMethod("quitSafely");
                    apiMethod.invoke(handlerThread);
                } else {
                    handleApi18 = true;                
                }
            } catch (Throwable threadError) {
                error = threadError;
                handleApi18 = true;
            }
            if (handleApi18) {
                error = null;
                try {
                    handlerThread.quit();
                } catch (Throwable threadError) {
                    error = threadError;
                }
            }
        }

        return error;
    }
    
    /**
	 * Get Data menu list
	 * 
	 * @return menu list
	 */
    public static Menu[] getValueAsMenu(Context targetContext,
                                    Selection slotNphone, String type) throws Throwable {
        // Reads the menu rows for a type. In the framework copy getValueFromSystem returns
        // {client, cursor, row count} with the cursor on the first row; each row's title and
        // summary are read, then the cursor is closed and the client released. In other copies the
        // framework Menus come back and are converted through Menu(Object).
        Object[] dataSet = getValueFromSystem(targetContext, slotNphone, type);
        Throwable error = null;
        Menu[] result = null;

        if (dataSet != null) {
            if (!isFrameworkSourceCode()) {
                result = new Menu[dataSet.length];
                for (int index = 0; index < dataSet.length; index++) {
                    result[index] = new Menu(dataSet[index]);
                }
            } else {
                ContentProviderClient client = null;
                Cursor dbCursor = null;
                try {
                    client = (ContentProviderClient) dataSet[0];
                    dbCursor = (Cursor) dataSet[1];
                    int rowsReturned = (Integer) dataSet[2];
                    int indexSlot = dbCursor.getColumnIndex(HTC_SETTING_SLOT);
                    int indexPhoneType = dbCursor.getColumnIndex(HTC_SETTING_PHONE_TYPE);
                    int indexTitle = dbCursor.getColumnIndex(HTC_SETTING_TITLE);
                    int indexSummary = dbCursor.getColumnIndex(HTC_SETTING_SUMMARY);
                    Selection[] parameters = new Selection[rowsReturned];
                    result = new Menu[rowsReturned];

                    // Rows are read only when at least one known column exists; otherwise every
                    // array element stays null.
                    if (indexSlot >= 0 || indexPhoneType >= 0 || indexTitle >= 0 || indexSummary >= 0) {
                        for (int index = 0; index < result.length; index++) {
                            if (indexSlot >= 0 && !dbCursor.isNull(indexSlot)) {
                                if (parameters[index] == null) {
                                    parameters[index] = new Selection();
                                }
                                parameters[index].slot = dbCursor.getLong(indexSlot);
                            }
                            if (indexPhoneType >= 0 && !dbCursor.isNull(indexPhoneType)) {
                                if (parameters[index] == null) {
                                    parameters[index] = new Selection();
                                }
                                parameters[index].phoneType = dbCursor.getInt(indexPhoneType);
                            }
                            result[index] = new Menu();
                            if (indexTitle >= 0 && !dbCursor.isNull(indexTitle)) {
                                result[index].title = dbCursor.getString(indexTitle);
                            }
                            if (indexSummary >= 0 && !dbCursor.isNull(indexSummary)) {
                                result[index].summary = dbCursor.getString(indexSummary);
                            }
                            // A failed moveToNext ends the loop and leaves the later elements
                            // null.
                            if (!dbCursor.moveToNext()) {
                                index = result.length;
                            }
                        }
                    }
                } catch (Throwable rsError) {
                    error = rsError;
                }
                try {
                    dbCursor.close();
                } catch (Throwable rsError) {
                    // do nothing
                }
                try {
                    client.release();
                } catch (Throwable rsError) {
                    // do nothing
                }
            }
        }

        // A read error is thrown only after the cursor and client have been released.
        if (error != null) 
            throw error;

        return result;
    }
	
	/**
	 * Get Data path
	 * 
	 * @return selection of the data path
	 */
    public static Selection getDataPath(Context context) throws Throwable {
        // Reads the data path, the Selection naming the slot and phone type that carry data, and
        // takes the first element. With Selection.class as targetClass the value column is not
        // read, and each element is the row's slot and phoneType. An empty result or a failure is
        // thrown, as UnsupportedOperationException when no other error explains it.
        Throwable error = null;
        boolean genericFailed = true;
        Selection result = null;

		try {
			Object[] dataSet = getValueAsGivenClass(context, null, HTC_SETTING_TYPE_DATA_PATH, Selection.class);
			if (dataSet != null && dataSet.length > 0) {
                result = (Selection) dataSet[0];
                genericFailed = false;
			}
		 }catch(Throwable throwable){
		     error = throwable;
		}

        if (genericFailed || result == null) {
            if (error == null) error = new UnsupportedOperationException(
                                                buildExceptionMessage("get data path"));
            throw error;
        }

        return result;
    }

    /**
	 * Set Data path
	 * 
	 */
    public static void setDataPath(Context targetContext, Selection targetSlotNphone) throws Throwable {
        // Writes the data path through setValue, where the Selection's slot and phoneType become
        // the row's columns. A null Selection throws IllegalArgumentException, and genericFailed
        // stays true until setValue reports success.
        Throwable error = null;
        boolean genericFailed = true;

		if (targetSlotNphone == null) {
              error = new IllegalArgumentException(buildExceptionMessage("write data path"));
		} else if (genericFailed) {
              error = setValue(targetContext, targetSlotNphone,
                                        HTC_SETTING_TYPE_DATA_PATH, new Selection[] { targetSlotNphone }, null);
              genericFailed = (error != null);
        }

        if (genericFailed) {
            if (error == null) error = new UnsupportedOperationException(buildExceptionMessage(
                                            "update data path"));
            throw error;
        }
    }
	
	/**
	 * Get Mobile Data state
	 * 
	 * @return mobile data setting
	 */
    @SuppressWarnings("unchecked")
    public static Setting getMobileData(Context targetContext, Selection slotNphone) throws Throwable {
        // Tries sources in order and stops at the first that answers: the provider, then
        // TelephonyManager.getDataEnabled on API 21 and up, then
        // ConnectivityManager.getMobileDataEnabled. succeed stays true until a source answers. A
        // fallback Setting carries only value, with grayOut and hide null.
        boolean succeed = true;
        Throwable error = null;
        Setting result = null;

        if (succeed) {
            try {
                Setting[] settings = getValue(targetContext, slotNphone, HTC_SETTING_TYPE_MOBILE_DATA);
                if (settings != null && settings.length > 0) {
                    result = settings[0];
                    succeed = false;
                } else {
                    error = new UnsupportedOperationException(buildExceptionMessage("get mobile data"));
                }
            } catch (Throwable getError) {
                error = getError;
            }
        }

        int androidApiLevel = getAndroidApiLevel();
        // error is cleared so that the thrown error always comes from the last source tried.
        if (succeed && androidApiLevel >= 21) {
            error = null;
            Method method = null;
            try {
                method = Class.forName("android.telephony.TelephonyManager").getDeclaredMethod("getDataEnabled");
                method.setAccessible(true);
            } catch (Throwable changeError) {
                error = changeError;
            }
            if (method != null && error == null) {
                // once the API exists, its outcome is final
                succeed = false;
                try {
                    // On a level without this method the lookup above fails, succeed stays true
                    // and the ConnectivityManager step below is tried.
                    Boolean enabled = (Boolean) method.invoke((TelephonyManager) targetContext.getSystemService(
                                                                                                Context.TELEPHONY_SERVICE));
                    result = new Setting();
                    result.value = enabled;
                } catch (Throwable changeError) {
                    error = changeError;
                }
            }
        }
        if (succeed && androidApiLevel >= 8) {
            error = null;
            Method method = null;
            try {
                method = Class.forName("android.net.ConnectivityManager").getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
            } catch (Throwable changeError) {
                error = changeError;
            }
            if (method != null && error == null) {
                succeed = false;
                try {
                    Boolean enabled = (Boolean) method.invoke((ConnectivityManager) targetContext.getSystemService(
                                                                                                Context.CONNECTIVITY_SERVICE));
                    result = new Setting();
                    result.value = enabled;
                } catch (Throwable changeError) {
                    error = changeError;
                }
            }
        }        

        if (succeed || result == null) {
            if (error == null) error = new UnsupportedOperationException(buildExceptionMessage(
                                                "query mobile data"));
            throw error;
        }

        return result;
    }

    /**
	 * Set mobile data
	 * 
	 */
    public static void setMobileData(Context targetContext, Selection targetSlotNphone, Setting data, String privilege) throws Throwable {
        // Writes through the provider first. Only when that fails and value is known are the
        // platform methods tried: TelephonyManager.setDataEnabled, then enableDataConnectivity or
        // disableDataConnectivity on API 21 and up, then ConnectivityManager.setMobileDataEnabled.
        // The first call that runs without error ends the chain; otherwise the last error is
        // thrown. A null data throws IllegalArgumentException.
        boolean succeed = true;
        Throwable error = null;
        int apiLevel = getAndroidApiLevel();

		if (data == null) {
                error = new IllegalArgumentException(buildExceptionMessage("write mobile data"));
		} else if (succeed) {
            error = setValue(targetContext, targetSlotNphone, HTC_SETTING_TYPE_MOBILE_DATA,
                    new Setting[] { data }, privilege);
            // From here on succeed means the provider write failed.
            succeed = (error != null);
        }

        if (succeed && data != null && data.value != null) {      

            // Each step runs only while the earlier ones failed and clears error first, so the
            // thrown error belongs to the last step tried.
            if (succeed && apiLevel >= 21) {
                succeed = true;
                error = null;
                try {
                    Method method = Class.forName("android.telephony.TelephonyManager").getDeclaredMethod("setDataEnabled",
                                                        new Class[] { boolean.class} );
                    method.setAccessible(true);
                    method.invoke((TelephonyManager) targetContext.getSystemService(Context.TELEPHONY_SERVICE),
                                                        new Object[] { data.value} );
                    succeed = false;
                } catch (Throwable changeError) {
                    error = changeError;
                }
            }
            if (succeed && apiLevel >= 21) {
                succeed = true;
                error = null;
                // true calls enableDataConnectivity and false calls disableDataConnectivity.
                String methodName = data.value ? "enableDataConnectivity" : "disableDataConnectivity";
                try {
                    Method method = Class.forName("android.telephony.TelephonyManager").getDeclaredMethod(methodName);
                    method.setAccessible(true);
                    method.invoke((TelephonyManager) targetContext.getSystemService(Context.TELEPHONY_SERVICE));
                    succeed = false;
                } catch (Throwable changeError) {
                    error = changeError;
                }
            }
            if (succeed && apiLevel >= 8) {
                succeed = true;
                error = null;
                try {
                    Method method = Class.forName("android.net.ConnectivityManager").getDeclaredMethod("setMobileDataEnabled",
                                                        new Class[] { boolean.class} );
                    method.setAccessible(true);
                    method.invoke((ConnectivityManager) targetContext.getSystemService(Context.CONNECTIVITY_SERVICE),
                                                        new Object[] { data.value} );
                    succeed = false;
                } catch (Throwable changeError) {
                    error = changeError;
                }
            }
        }        

        if (succeed) {
            if (error == null) error = new UnsupportedOperationException(buildExceptionMessage(
                                                "write mobile data"));
            throw error;
        }
    }

	/**
	 * Get Data mobile data menu
	 * 
	 * @return menu
	 */
    public static Menu getMobileDataMenu(Context targetContext, Selection slotNphone) throws Throwable {
        // Returns the first menu row from the provider, with no platform fallback; an empty or
        // failed read is thrown.
        boolean succeed = true;
        Throwable error = null;
        Menu result = null;

        if (succeed) {
            try {
                Menu[] settings = getValueAsMenu(targetContext, slotNphone,
                                        HTC_SETTING_TYPE_MOBILE_DATA_MENU);
                if (settings != null && settings.length > 0) {
                    result = settings[0];
                    succeed = false;
                } else {
                    error = new UnsupportedOperationException(buildExceptionMessage("get mobile data menu"));
                }
            } catch (Throwable getError) {
                error = getError;
            }
        }

        int androidApiLevel = getAndroidApiLevel();

        if (succeed || result == null) {
            if (error == null) error = new UnsupportedOperationException(buildExceptionMessage(
                                                "query mobile data menu"));
            throw error;
        }

        return result;
    }

    /**
	 * Get Data roaming state
	 * 
	 * @return data roaming setting
	 */
    @SuppressWarnings("unchecked")
    public static DataRoamingSetting getDataRoaming(Context targetContext, Selection slotNphone) throws Throwable {
        // Fills generic, national and area from the first three provider rows; rows past the third
        // are ignored. Without the provider, API 21 and up reads only the global data roaming flag
        // into generic. Older levels read generic per slot, and national from the legacy secure
        // keys.
        boolean succeed = true;
        Throwable error = null;
        DataRoamingSetting result = null;

        if (succeed) {
            try {
                Setting[] settings = getValue(targetContext, slotNphone,
                                        HTC_SETTING_TYPE_DATA_ROAMING);
                if (settings != null && settings.length > 0) {
                    result = new DataRoamingSetting();
                    result.generic = settings[0];
                    if (settings.length > 1) result.national = settings[1];
                    if (settings.length > 2) result.area = settings[2];
                    succeed = false;
                }
            } catch (Throwable getError) {
                error = getError;
            }
        }

        int androidApiLevel = getAndroidApiLevel();
        if (succeed && androidApiLevel >= 21) {
            succeed = true;
            error = null;
            try {
                result = new DataRoamingSetting();
                result.generic = new Setting();
                // getDataRoamingInSettings throws when the setting cannot be read, which leaves
                // succeed true with that exception as the error.
                result.generic.value = (getDataRoamingInSettings(targetContext, error) != 0);
                succeed = false;
            } catch (Throwable rsError) {
                error = rsError;
            }
        }
        if (succeed && androidApiLevel < 21) {
            Long slot = (slotNphone != null) ? slotNphone.slot : null;
            error = null;
            // Only slots 0 and 1 have legacy keys. A null slot uses the global flag and the plain
            // national key, slot 1 reads the SIM2 keys, and slot 2 fails with
            // UnsupportedOperationException.
            if (slot == null || (slot >= 0 && slot < 2)) {
                // legacy keys are read best effort; partial results are still returned
                succeed = false;
                result = new DataRoamingSetting();
                String resourceNameNationalRoaming = HTC_LEGACY_SECUTE_KEY_NATIONAL_ROAMING;
                if (slot == null) {
                    try {
                        int dataRoaming = getDataRoamingInSettings(targetContext, error);
                        result.generic = new Setting();
                        result.generic.value = (dataRoaming != 0);
                    } catch (Throwable rsError) {
                        error = rsError;
                    }
                } else {
                    String resourceNameDataRoaming = HTC_LEGACY_SECUTE_KEY_DATA_ROAMING_SIM1;
                    if (slot == 0) {
                        resourceNameNationalRoaming = HTC_LEGACY_SECUTE_KEY_NATIONAL_ROAMING_SIM1;
                    } else {
                        resourceNameDataRoaming = HTC_LEGACY_SECUTE_KEY_DATA_ROAMING_SIM2;
                        resourceNameNationalRoaming = HTC_LEGACY_SECUTE_KEY_NATIONAL_ROAMING_SIM2;
                    }
                    try {
                        int dataRoaming = Settings.Secure.getInt(targetContext.getContentResolver(),
                                                resourceNameDataRoaming);
                        result.generic = new Setting();
                        result.generic.value = (dataRoaming != 0);
                    } catch (Throwable rsError) {
                        error = rsError;
                    }
                }
                try {
                    int nationalRoaming = Settings.Secure.getInt(targetContext.getContentResolver(),
                                            resourceNameNationalRoaming);
                    result.national = new Setting();
                    result.national.value = (nationalRoaming != 0);
                } catch (Throwable rsError) {
                    // A national read error is kept only when the generic read did not fail first.
                    // The result is returned even when both reads fail, with the failed switches
                    // left null.
                    if (error == null) error = rsError;
                }
            } else {
                error = new UnsupportedOperationException(buildExceptionMessage(
                                            "query data roaming slot" + slot));
            }
        }

        if (succeed || result == null) {
            if (error == null) error = new UnsupportedOperationException(buildExceptionMessage(
                                                "query data roaming"));
            throw error;
        }

        return result;
    }

    /**
     * Reads the system data roaming flag: Settings.Global.DATA_ROAMING through reflection on API
     * 17 and up, otherwise Settings.Secure.DATA_ROAMING. A missing setting throws instead of
     * returning a default.
     */
    private static int getDataRoamingInSettings(Context targetContext, Throwable outputError) throws Throwable {
        int result = 0;

        if (getAndroidApiLevel() >= 17) {
            Class settingsClass = Class.forName("android.provider.Settings$Global");
            Method method = settingsClass.getMethod(
                        "getInt", new Class[] { ContentResolver.class, String.class } );
            Field field = settingsClass.getField("DATA_ROAMING");
            result = (Integer) method.invoke(null, new Object[] { targetContext.getContentResolver(),
                                                (String) field.get(null) } );

        } else {
            result = Settings.Secure.getInt(targetContext.getContentResolver(),
                                    Settings.Secure.DATA_ROAMING);
        }

        return result;
    }

    /**
	 * Set Data roaming
	 * 
	 */
    public static void setDataRoaming(Context targetContext, Selection targetSlotNphone,
                                DataRoamingSetting setting, String privilege) throws Throwable {
        // Writes all three switches to the provider in one call. If that fails, API 21 and up
        // writes only generic to the global flag and fails when generic has no value. Older levels
        // write generic to the global flag or to the slot's legacy key, and national to the
        // matching national key.
        boolean succeed = true;
        Throwable error = null;

		if (setting == null) {
                error = new IllegalArgumentException(buildExceptionMessage("write data roaming"));
		} else if (succeed) {
              error = setValue(targetContext, targetSlotNphone, HTC_SETTING_TYPE_DATA_ROAMING,
                            new Setting[] {setting.generic, setting.national, setting.area}, privilege);
              if (error == null) succeed = false;
        }

        int androidApiLevel = getAndroidApiLevel();
        if (succeed && setting != null && androidApiLevel >= 21) {
            try {
                if (setting.generic != null && setting.generic.value != null) {
                    setDataRoamingInSettings(targetContext, setting.generic.value ? 1 : 0, error);
                    succeed = false;
                }
            } catch (Throwable rsError) {
                error = rsError;
            }
        }
        if (succeed && setting != null && androidApiLevel < 21) {
            Long slot = (targetSlotNphone != null) ? targetSlotNphone.slot : null;
            if (slot == null || (slot >= 0 && slot < 2)) {
                String resourceNameNationalRoaming = HTC_LEGACY_SECUTE_KEY_NATIONAL_ROAMING;
                if (slot == null) {
                    if (setting.generic != null && setting.generic.value != null) {
                        try {
                            setDataRoamingInSettings(targetContext, setting.generic.value ? 1 : 0, error);
                        } catch (Throwable rsError) {
                            error = rsError;
                        }
                    }
                } else {
                    String resourceNameDataRoaming = HTC_LEGACY_SECUTE_KEY_DATA_ROAMING_SIM1;
                    if (slot == 0) {
                        resourceNameNationalRoaming = HTC_LEGACY_SECUTE_KEY_NATIONAL_ROAMING_SIM1;
                    } else {
                        resourceNameDataRoaming = HTC_LEGACY_SECUTE_KEY_DATA_ROAMING_SIM2;
                        resourceNameNationalRoaming = HTC_LEGACY_SECUTE_KEY_NATIONAL_ROAMING_SIM2;
                    }
                    if (setting.generic != null && setting.generic.value != null) {
                        try {
                            Settings.Secure.putInt(targetContext.getContentResolver(), resourceNameDataRoaming,
                                                    setting.generic.value ? 1 : 0);
                        } catch (Throwable rsError) {
                            error = rsError;
                        }
                    }
                }
                // legacy keys are written best effort
                succeed = false;
                if (setting.national != null && setting.national.value != null) {
                    try {
                        Settings.Secure.putInt(targetContext.getContentResolver(), resourceNameNationalRoaming,
                                                setting.national.value ? 1 : 0);
                    } catch (Throwable rsError) {
                        error = rsError;
                    }
                }
            } else {
                error = new UnsupportedOperationException(buildExceptionMessage(
                                            "update data roaming slot" + slot));
            }
        }

        if (succeed) {
            if (error == null) error = new UnsupportedOperationException(buildExceptionMessage(
                                                "update data roaming"));
            throw error;
        }
    }
    
    /**
     * Mirrors getDataRoamingInSettings for writing, Settings.Global on API 17 and up and
     * Settings.Secure below. A write the caller is not allowed to make throws, and the exception
     * reaches the caller.
     */
    private static void setDataRoamingInSettings(Context targetContext, int value, Throwable outputError) throws Throwable {
        if (getAndroidApiLevel() >= 17) {
            Class settingsClass = Class.forName("android.provider.Settings$Global");
            Method method = settingsClass.getMethod("putInt",
                        new Class[] { ContentResolver.class, String.class, int.class } );
            Field field = settingsClass.getField("DATA_ROAMING");
            method.invoke(null, new Object[] { targetContext.getContentResolver(), (String) field.get(null), value } );
        } else {
            Settings.Secure.putInt(targetContext.getContentResolver(), Settings.Secure.DATA_ROAMING, value);
        }
    }
	
	/**
	 * Get Data roaming sound state
	 * 
	 * @return data roaming sound setting
	 */
    @SuppressWarnings("unchecked")
    public static Setting getDataRoamingSound(Context targetContext, Selection slotNphone) throws Throwable {
        // Reads from the provider first. Only below API 21 is the legacy secure key read as a
        // fallback, so on API 21 and up a failed provider read is thrown.
        boolean succeed = true;
        Throwable error = null;
        Setting result = null;

        if (succeed) {
            try {
                Setting[] settings = getValue(targetContext, slotNphone, HTC_SETTING_TYPE_DATA_ROAMING_SOUND);
                if (settings != null && settings.length > 0) {
                    result = settings[0];
                    succeed = false;
                }
            } catch (Throwable getError) {
                error = getError;
            }
        }

        int androidApiLevel = getAndroidApiLevel();
        if (succeed && androidApiLevel < 21) {
            succeed = true;
            error = null;
            try {
                result = new Setting();
                result.value = Settings.Secure.getInt(targetContext.getContentResolver(),
                                            HTC_LEGACY_SECUTE_KEY_DATA_ROAMING_SOUND) != 0;
                succeed = false;
            } catch (Throwable rsError) {
                error = rsError;
            }
        }

        if (succeed || result == null) {
            if (error == null) error = new UnsupportedOperationException(buildExceptionMessage(
                                                "get data roaming sound"));
            throw error;
        }

        return result;
    }

	/**
	 * Set Data roaming sound
	 * 
	 */
    public static void setDataRoamingSound(Context targetContext, Selection targetSlotNphone,
                            Setting data, String privilege) throws Throwable {
        // Writes through the provider first. Below API 21 the legacy secure key is written, and
        // putInt returning false counts as a failure. A null value leaves the request failed, so
        // it throws.
        boolean succeed = true;
        Throwable error = null;

		if (data == null) {
                error = new IllegalArgumentException(buildExceptionMessage(
                                        "write data roaming sound"));
		} else if (succeed) {
            error = setValue(targetContext, targetSlotNphone, HTC_SETTING_TYPE_DATA_ROAMING_SOUND,
                    new Setting[] { data }, privilege);
            if (error == null) succeed = false;
        }

        int androidApiLevel = getAndroidApiLevel();
        if (succeed && data != null && androidApiLevel < 21) {
            try {
                if (data.value != null ) {
                    succeed = !Settings.Secure.putInt(targetContext.getContentResolver(),
                                            HTC_LEGACY_SECUTE_KEY_DATA_ROAMING_SOUND,
                                            data.value ? 1 : 0);
                }
            } catch (Throwable rsError) {
                error = rsError;
            }
        }

        if (succeed) {
            if (error == null) error = new UnsupportedOperationException(buildExceptionMessage(
                                                "update data roaming sound"));
            throw error;
        }
    }

    private static Object[] getValueFromSystem(Context targetContext, 
                                    Selection desiredSlotNphone, String nfcKey) throws Throwable {
        Throwable error = null;
        ContentProviderClient client = null;
        Cursor dbCursor = null;
        Object[] result = null;

        if (targetContext != null && !TextUtils.isEmpty(nfcKey)) {
            Uri.Builder inputUriBuilder = null;
            boolean isFrameworkCode = isFrameworkSourceCode();
            try {
                if ((inputUriBuilder = getHtcMobileNetwork(targetContext)) != null) {
                    if (isFrameworkCode) {
                        ContentResolver resolver = targetContext.getContentResolver();
                        // The client is acquired on the bare authority URI and the key is appended
                        // afterwards for the query. A null client leads to the
                        // UnsupportedOperationException branch at the end.
                        if (resolver != null) client = resolver.acquireUnstableContentProviderClient(
                                                                        inputUriBuilder.build());
                        inputUriBuilder.appendPath(nfcKey);
                    }
                }
            } catch (Throwable connError) {
                error = connError;
            }

            if (isFrameworkCode && client != null) {
                Long targetUserId = getUserID();
                try {
                    StringBuilder selectionBuilder = new StringBuilder();
                    int conditionCounter = 0;
                    // Each known part adds a condition that also matches NULL, so provider rows
                    // with an empty column serve as defaults for every line. For slot 1, phoneType
                    // 2 and user 0 the clause is (slot = ? OR slot IS NULL) AND (phoneType = ? OR
                    // phoneType IS NULL) AND (user = ? OR user IS NULL).
                    if (desiredSlotNphone != null && !desiredSlotNphone.isNull()) {
                        if (desiredSlotNphone.slot != null) {
                            if (conditionCounter > 0) selectionBuilder.append(" AND ");
                            selectionBuilder.append('(');
                            selectionBuilder.append(HTC_SETTING_SLOT);
                            selectionBuilder.append(" = ?");
                            selectionBuilder.append(" OR ");
                            selectionBuilder.append(HTC_SETTING_SLOT);
                            selectionBuilder.append(" IS NULL");
                            selectionBuilder.append(')');
                            conditionCounter++;
                        }
                        if (desiredSlotNphone.phoneType != null) {
                            if (conditionCounter > 0) selectionBuilder.append(" AND ");
                            selectionBuilder.append('(');
                            selectionBuilder.append(HTC_SETTING_PHONE_TYPE);
                            selectionBuilder.append(" = ?");
                            selectionBuilder.append(" OR ");
                            selectionBuilder.append(HTC_SETTING_PHONE_TYPE);
                            selectionBuilder.append(" IS NULL");
                            selectionBuilder.append(')');
                            conditionCounter++;
                        }
                    }
                    if (targetUserId != null) {
                        if (conditionCounter > 0) selectionBuilder.append(" AND ");
                        selectionBuilder.append('(');
                        selectionBuilder.append(HTC_SETTING_USER);
                        selectionBuilder.append(" = ?");
                        selectionBuilder.append(" OR ");
                        selectionBuilder.append(HTC_SETTING_USER);
                        selectionBuilder.append(" IS NULL");
                        selectionBuilder.append(')');
                        conditionCounter++;
                    }
                    String resultSelection = null;
                    if (selectionBuilder.length() > 0) resultSelection = selectionBuilder.toString();
                    String[] arguments = null;
                    if (conditionCounter > 0) arguments = new String[conditionCounter];
                    // Arguments are filled backwards from the end to match the clause order. With
                    // all three parts present the user id goes to index 2, phoneType to 1 and slot
                    // to 0, giving {"1", "2", "0"} for the example above.
                    if (targetUserId != null) arguments[--conditionCounter] = targetUserId.toString();            
                    if (desiredSlotNphone != null && !desiredSlotNphone.isNull()) {
                        if (desiredSlotNphone.phoneType != null) {
                            arguments[--conditionCounter] = desiredSlotNphone.phoneType.toString();
                        }
                        if (desiredSlotNphone.slot != null) {
                            arguments[--conditionCounter] = desiredSlotNphone.slot.toString();
                        }
                    }

                    dbCursor = client.query(inputUriBuilder.build(), null, 
                                            resultSelection, arguments, null);
                } catch (Throwable rsError) {
                    if (error == null) error = rsError;
                }

                if (dbCursor != null) {
                    try {
                        int valueCount = dbCursor.getCount();
                        // A match returns at once and skips the close and release below. With zero
                        // rows the cursor is closed and an UnsupportedOperationException names the
                        // key.
                        if (valueCount > 0) {
                            if (dbCursor.moveToFirst()) {
                                // the caller takes over the client and the cursor
                                result = new Object[3];
                                result[0] = client;
                                result[1] = dbCursor;
                                result[2] = valueCount;
                                return result;
                            }
                        }
                        if (result == null && error == null) {
                            error = new UnsupportedOperationException(buildExceptionMessage(
                                        "read value [" + nfcKey + "] from HTC"));       
                        }
                    } catch (Throwable rsError) {
                        if (error == null) error = rsError;
                    }
                    try {
                        dbCursor.close();
                    } catch (Throwable rsError) {
                        // do nothing
                    }
                } else if (error == null) {
                    error = new UnsupportedOperationException(buildExceptionMessage(
                                    "access value ["+ nfcKey + "] from HTC"));
                }
                // The client is released here only when nothing was returned.
                try {
                    client.release();
                } catch (Throwable rsError) {
                    // do nothing
                }
            } else if (!isFrameworkCode && inputUriBuilder != null) {
                try {
                    // The framework copy's classes are distinct from these, so values cross as
                    // Object arrays from objectToFramework and come back as framework objects that
                    // callers rebuild through their Object constructors.
                    String className = HTC_FRAMEWORK_PKG + ".MobileNetwork";
                    Class hostClass = Class.forName(className);
                    Class selectionClass = Class.forName(className + "$Selection");
                    Object targetSlotNphone = null;
                    // A null Selection stays null, so the framework copy receives no line filter.
                    if (desiredSlotNphone != null) {
                        Constructor constructor = selectionClass.getConstructor(
                                new Class[] { Object.class } );
                        targetSlotNphone = constructor.newInstance(new Object[] {
                                                            objectToFramework(desiredSlotNphone) });
                    }

                    Object inputTypeConverter = nfcKey;
                    Object mobileDataType = nfcKey;
                    Object dataRoamingType = nfcKey;
                    Object dataRoamingSoundType = nfcKey;
                    // Mobile data, roaming and roaming sound go through getValue. A key with no
                    // branch here returns null without an error.
                    if (mobileDataType.equals(HTC_SETTING_TYPE_MOBILE_DATA) ||
                            dataRoamingType.equals(HTC_SETTING_TYPE_DATA_ROAMING) ||
                            dataRoamingSoundType.equals(HTC_SETTING_TYPE_DATA_ROAMING_SOUND)) {
                        Method method = hostClass.getDeclaredMethod("getValue", new Class[] { 
                                                            Context.class, selectionClass, String.class} );
                        method.setAccessible(true);
                        result = (Object[]) method.invoke(null,
                                                    new Object[] { targetContext, targetSlotNphone, inputTypeConverter });
                    } else if (inputTypeConverter.equals(HTC_SETTING_TYPE_MOBILE_DATA_MENU)) {
                        Method method = hostClass.getDeclaredMethod("getValueAsMenu", new Class[] { 
                                                            Context.class, selectionClass, String.class} );
                        method.setAccessible(true);
                        result = (Object[]) method.invoke(null,
                                                    new Object[] { targetContext, targetSlotNphone, inputTypeConverter });
                    } else if (inputTypeConverter.equals(HTC_SETTING_TYPE_DATA_PATH)) {
                        Method method = hostClass.getDeclaredMethod("getValueAsGivenClass", new Class[] { 
                                                    Context.class, selectionClass, String.class, Class.class } );
                        method.setAccessible(true);
                        result = (Object[]) method.invoke(null,
                                                    new Object[] { targetContext, targetSlotNphone, inputTypeConverter, 
                                                                        selectionClass });                   
                    }
                } catch (Throwable ffError) {
                    error = ffError;
                }
            } else {
                if (error == null) error = new UnsupportedOperationException(buildExceptionMessage(
                                                "get value [" + nfcKey + "] from HTC"));
            }
        } else {
            error = new IllegalArgumentException(buildExceptionMessage("get value from HTC"));
        }

        if (error != null) throw error;

        return result;
    }

    /**
     * Reads Setting rows for a type. In the framework copy each row's value, uiGrayOut and uiHide
     * integer columns become Booleans, where non-zero means true and NULL stays null. In other
     * copies each framework Setting is converted through Setting(Object). The cursor and client
     * are released before any error is thrown.
     */
    public static Setting[] getValue(Context targetContext, 
                                    Selection desiredSlotNphone, String nfcKey) throws Throwable {
        Object[] dataSet = getValueFromSystem(targetContext, desiredSlotNphone, nfcKey);
        Throwable error = null;
        Setting[] result = null;

        if (dataSet != null) {
            if (!isFrameworkSourceCode()) {
                result = new Setting[dataSet.length];
                for (int index = 0; index < dataSet.length; index++) {
                    result[index] = new Setting(dataSet[index]);
                }
            } else {
                ContentProviderClient client = null;
                Cursor dbCursor = null;
                try {
                    client = (ContentProviderClient) dataSet[0];
                    dbCursor = (Cursor) dataSet[1];
                    int rowsReturned = (Integer) dataSet[2];
                    int indexSlot = dbCursor.getColumnIndex(HTC_SETTING_SLOT);
                    int indexPhoneType = dbCursor.getColumnIndex(HTC_SETTING_PHONE_TYPE);
                    int indexValue = dbCursor.getColumnIndex(HTC_SETTING_VALUE);
                    int indexUiGrayOut = dbCursor.getColumnIndex(HTC_SETTING_UI_GRAYOUT);
                    int indexUiHide = dbCursor.getColumnIndex(HTC_SETTING_UI_HIDE);
                    Selection[] parameters = new Selection[rowsReturned];
                    result = new Setting[rowsReturned];

                    if (indexSlot >= 0 || indexPhoneType >= 0 || indexValue >= 0 || indexUiGrayOut >= 0
                            || indexUiHide >= 0) {
                        for (int index = 0; index < result.length; index++) {
                            if (indexSlot >= 0 && !dbCursor.isNull(indexSlot)) {
                                if (parameters[index] == null) {
                                    parameters[index] = new Selection();
                                }
                                parameters[index].slot = dbCursor.getLong(indexSlot);
                            }
                            if (indexPhoneType >= 0 && !dbCursor.isNull(indexPhoneType)) {
                                if (parameters[index] == null) {
                                    parameters[index] = new Selection();
                                }
                                parameters[index].phoneType = dbCursor.getInt(indexPhoneType);
                            }
                            result[index] = new Setting();
                            if (indexValue >= 0 && !dbCursor.isNull(indexValue)) {
                                result[index].value = dbCursor.getLong(indexValue) != 0;
                            }
                            if (indexUiGrayOut >= 0 && !dbCursor.isNull(indexUiGrayOut)) {
                                result[index].grayOut = dbCursor.getLong(indexUiGrayOut) != 0;
                            }
                            if (indexUiHide >= 0 && !dbCursor.isNull(indexUiHide)) {
                                result[index].hide = dbCursor.getLong(indexUiHide) != 0;
                            }
                            if (!dbCursor.moveToNext()) {
                                index = result.length;
                            }
                        }
                    }
                } catch (Throwable rsError) {
                    error = rsError;
                }
                try {
                    dbCursor.close();
                } catch (Throwable rsError) {
                    // do nothing
                }
                try {
                    client.release();
                } catch (Throwable rsError) {
                    // do nothing
                }
            }
        }
        
        if (error != null) throw error;

        return result;
    }

    /**
     * Like getValue, for typed values. In the framework copy the value column is read as a String
     * or a Long when targetClass asks for one, and for the data path key each element becomes the
     * row's slot and phoneType as a Selection, or null when both columns are NULL. In other copies
     * only data path results are converted to local Selections; other arrays are returned as they
     * are.
     */
    public static Object[] getValueAsGivenClass(Context targetContext,
                                    Selection desiredSlotNphone, String nfcKey, Class targetClass) throws Throwable {
        Object[] dataSet = getValueFromSystem(targetContext, desiredSlotNphone, nfcKey);
        Throwable error = null;
        Object[] result = null;

        if (dataSet != null) {
            if (isFrameworkSourceCode()) {
                ContentProviderClient client = null;
                Cursor dbCursor = null;
                try {
                    client = (ContentProviderClient) dataSet[0];
                    dbCursor = (Cursor) dataSet[1];
                    int rowsReturned = (Integer) dataSet[2];
                    int indexValue = dbCursor.getColumnIndex(HTC_SETTING_VALUE);
                    int indexPhoneType = dbCursor.getColumnIndex(HTC_SETTING_PHONE_TYPE);
                    int indexSlot = dbCursor.getColumnIndex(HTC_SETTING_SLOT);
                    Selection[] parameters = new Selection[rowsReturned];
                    result = new Object[rowsReturned];

                    if (indexValue >= 0 || indexSlot >= 0 || indexPhoneType >= 0) {
                        for (int index = 0; index < result.length; index++) {
                            if (indexValue >= 0 && !dbCursor.isNull(indexValue)) {
                                if (targetClass == String.class) {
                                    result[index] = dbCursor.getString(indexValue);
                                } else if (targetClass == Long.class) {
                                    result[index] = dbCursor.getLong(indexValue);
                                }
                            }
                            if (indexSlot >= 0 && !dbCursor.isNull(indexSlot)) {
                                if (parameters[index] == null) {
                                    parameters[index] = new Selection();
                                }
                                parameters[index].slot = dbCursor.getLong(indexSlot);
                            }
                            if (indexPhoneType >= 0 && !dbCursor.isNull(indexPhoneType)) {
                                if (parameters[index] == null) {
                                    parameters[index] = new Selection();
                                }
                                parameters[index].phoneType = dbCursor.getInt(indexPhoneType);
                            }
                            if (TextUtils.equals(nfcKey, HTC_SETTING_TYPE_DATA_PATH)) {
                                result[index] = parameters[index];
                            }
                            if (!dbCursor.moveToNext()) {
                                index = result.length;
                            }
                        }
                    }
                } catch (Throwable rsError) {
                    error = rsError;
                }
                try {
                    dbCursor.close();
                } catch (Throwable rsError) {
                    // do nothing
                }
                try {
                    client.release();
                } catch (Throwable rsError) {
                    // do nothing
                }
            } else {
                if (TextUtils.equals(nfcKey, HTC_SETTING_TYPE_DATA_PATH)) {
                    result = new Selection[dataSet.length];
                    for (int index = 0; index < dataSet.length; index++) {
                        result[index] = new Selection(dataSet[index]);
                    }
                } else {
                    result = dataSet;
                }
            }
        }

        if (error != null) throw error;

        return result;
    }

    public static Throwable setValue(Context targetContext, Selection targetSlotNphone, String nfcKey, Object[] values, String privilege) {
        Throwable error = null;
        ContentProviderClient client = null;

        if (targetContext == null || TextUtils.isEmpty(nfcKey)) {
            error = new IllegalArgumentException(buildExceptionMessage("set invalid value to HTC"));
        } else {
            Uri.Builder outputUriBuilder = null;
            boolean isFrameworkCode = isFrameworkSourceCode();
            try {
                if ((outputUriBuilder = getHtcMobileNetwork(targetContext)) != null) {
                    if (isFrameworkCode) {
                        ContentResolver resolver = targetContext.getContentResolver();
                        if (resolver != null) client = resolver.acquireUnstableContentProviderClient(outputUriBuilder.build());
                        outputUriBuilder.appendPath(nfcKey);
                    }
                }
            } catch (Throwable connError) {
                error = connError;
            }

            if (isFrameworkCode && client != null) {
                ContentValues contentValues = new ContentValues();
                Long targetUserId = getUserID();
                try {
                    Selection programmingSlotNphone = targetSlotNphone;
                    if (programmingSlotNphone != null) {
                        if (programmingSlotNphone.slot != null) {
                            contentValues.put(HTC_SETTING_SLOT, programmingSlotNphone.slot);
                        }
                        if (programmingSlotNphone.phoneType != null) {
                            contentValues.put(HTC_SETTING_PHONE_TYPE, programmingSlotNphone.phoneType);
                        }
                    }
                    if (targetUserId != null) {
                        contentValues.put(HTC_SETTING_USER, targetUserId);
                    }

                    // For the data path the target's slot and phoneType overwrite the line columns
                    // set just above, so the written row names the new path.
                    if (TextUtils.equals(nfcKey, HTC_SETTING_TYPE_DATA_PATH)) {
                        if (values != null && values.length > 0) {
                            // The cast needs a Selection[] array, which setDataPath passes.
                            Selection value = ((Selection[]) values)[0];
                            if (value != null) {
                                if (value.slot != null) {
                                    contentValues.put(HTC_SETTING_SLOT, value.slot);
                                }
                                if (value.phoneType != null) {
                                    contentValues.put(HTC_SETTING_PHONE_TYPE, value.phoneType);
                                }
                            }
                        }
                    } else {
                        // Each Setting adds one character to each column string, in array order.
                        // For roaming {generic {true,false,null}, national null, area
                        // {false,null,null}} the value column is "1-0", uiGrayOut is "0--" and
                        // uiHide is "---".
                        if (values != null && values.length > 0) {
                            StringBuilder valueBuilder = new StringBuilder();
                            StringBuilder grayOutBuilder = new StringBuilder();
                            StringBuilder hideBuilder = new StringBuilder();
                            for (Setting individualSetting : (Setting[]) values) {
                                if (individualSetting != null) {
                                    valueBuilder.append(convertBooleanToChar(individualSetting.value));
                                    grayOutBuilder.append(convertBooleanToChar(individualSetting.grayOut));
                                    hideBuilder.append(convertBooleanToChar(individualSetting.hide));
                                } else {
                                    valueBuilder.append(convertBooleanToChar(null));
                                    grayOutBuilder.append(convertBooleanToChar(null));
                                    hideBuilder.append(convertBooleanToChar(null));
                                }
                            }
                            contentValues.put(HTC_SETTING_VALUE, valueBuilder.toString());
                            contentValues.put(HTC_SETTING_UI_GRAYOUT, grayOutBuilder.toString());
                            contentValues.put(HTC_SETTING_UI_HIDE, hideBuilder.toString());
                        } else {
                            contentValues.putNull(HTC_SETTING_VALUE);
                            contentValues.putNull(HTC_SETTING_UI_GRAYOUT);
                            contentValues.putNull(HTC_SETTING_UI_HIDE);
                        }
                    }
                    if (privilege != null) contentValues.put(HTC_SETTING_PRIVILEGE, privilege);
                    // Zero or fewer updated rows is reported as an UnsupportedOperationException.
                    if (client.update(outputUriBuilder.build(), contentValues, null, null) <= 0) {
                        error = new UnsupportedOperationException(buildExceptionMessage(
                                                        "update value to HTC"));
                    }
                } catch (Throwable writeError) {
                    if (error == null) error = writeError;
                }

                try {
                    client.release();
                } catch (Throwable rsError) {
                    // do nothing
                }
            } else if (!isFrameworkCode && outputUriBuilder != null) {
                try {
                    String className = HTC_FRAMEWORK_PKG + ".MobileNetwork";
                    Class hostClass = Class.forName(className);
                    Class selectionClass = Class.forName(className + "$Selection");
                    Object frameworkSlotNphone = null;
                    if (targetSlotNphone != null) {
                        Constructor constructor = selectionClass.getConstructor(
                                new Class[] { Object.class } );
                        frameworkSlotNphone = constructor.newInstance(new Object[] {
                                                            objectToFramework(targetSlotNphone) });
                    }

                    Object[] convertedValue = null;
                    if (values != null) {
                        Class convertedClass;
                        StringBuilder classNameBuilder = new StringBuilder();
                        classNameBuilder.append(className);
                        // Values become framework Selection objects for the data path and
                        // framework Setting objects for every other key.
                        if (TextUtils.equals(nfcKey, HTC_SETTING_TYPE_DATA_PATH)) {
                            classNameBuilder.append("$Selection");
                        } else {
                            classNameBuilder.append("$Setting");
                        }
                        convertedClass = Class.forName(classNameBuilder.toString());
                        // Array.newInstance makes an array typed with the framework class instead
                        // of a plain Object[].
                        convertedValue = (Object[]) Array.newInstance(convertedClass, values.length);

                        for (int index = 0; index < values.length; index++) {
                            Constructor convertedConstructor = convertedClass.getConstructor(new Class[] { Object.class } );
                            convertedValue[index] = convertedConstructor.newInstance(
                                                                    new Object[] { objectToFramework(values[index]) });
                        }
                    }

                    Method postMethod = hostClass.getDeclaredMethod("setValue",
                                    new Class[] {
                                        Context.class,
                                        selectionClass, String.class, Object[].class, String.class } );
                    postMethod.setAccessible(true);
                    // The framework setValue returns its error rather than throwing, so that
                    // result is passed straight back; a reflection failure replaces it.
                    error = (Throwable) postMethod.invoke(null,
                                new Object[] {
                                    targetContext, frameworkSlotNphone, nfcKey, convertedValue, privilege} );
                } catch (Throwable ffError) {
                    error = ffError;
                }
            } else {
                if (error == null) error = new UnsupportedOperationException(
                                buildExceptionMessage("set value to HTC"));
            }
        }

        return error;
    }

	/**
	 * True when this class itself lives in the framework package. It chooses between direct
	 * provider access and reflective delegation throughout this class.
	 */
	private static boolean isFrameworkSourceCode() {
        boolean isFrameworkCode = false;
        
        try {
            Package currentPackage = MobileNetwork.class.getPackage();
            if (currentPackage != null) {
                isFrameworkCode = TextUtils.equals(currentPackage.getName(), HTC_FRAMEWORK_PKG);
            }
        } catch (Throwable error) {
            // do nothing
            isFrameworkCode = false;
        }

        return isFrameworkCode;
	}	

    /**
     * The single source of the SDK level that picks the fallbacks above.
     */
    private static int getAndroidApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The current user id from UserHandle.myUserId, read by reflection and widened to Long. It is
     * null when the call fails, and queries and writes then carry no user condition.
     */
    private static Long getUserID() {
		Long targetUserId = null;

        try {
            Method method = Class.forName("android.os.UserHandle").getDeclaredMethod("myUserId");
            method.setAccessible(true);
            targetUserId = Long.valueOf((Integer) method.invoke(null));
        } catch (Throwable error) {
			// do nothing
		}

		return targetUserId;
	}

    /**
     * Turns this copy's value types into the Object[] forms the framework copy's constructors
     * read. Other objects, null included, pass through unchanged.
     */
    private static Object objectToFramework(Object targetObject) throws Throwable {
        Object result = targetObject;

        if (targetObject != null) {
            if (result instanceof Selection) {
                result = ((Selection) result).convertToObject();
            } else if (result instanceof Setting) {
                result = ((Setting) result).convertToObject();
            } else if (result instanceof Menu) {
                result = ((Menu) result).convertToObject();
            } else if (result instanceof DataRoamingSetting) {
                result = ((DataRoamingSetting) result).convertToObject();
            }
        }

        return result;           
    }

    /**
     * Reads a field declared by the object's own class, private fields included. A field inherited
     * from a superclass is not found and throws NoSuchFieldException.
     */
    private static Object getFieldFromObject(Object targetObject, String targetName) throws Throwable {
        Field field = targetObject.getClass().getDeclaredField(targetName);
        field.setAccessible(true);
        return field.get(targetObject);
    }

    /**
     * Returns the values of all fields declared by the object's class, in getDeclaredFields order,
     * or null when it declares none; the loop runs from last to first but keeps each value at its
     * field's position.
     */
    private static Object[] getAllFieldsFromObject(Object targetObject) throws Throwable {
        Object result[] = null;

        Field field[] = targetObject.getClass().getDeclaredFields();
        if (field != null && field.length > 0) {
            result = new Object[field.length];
            for (int index = field.length - 1; index >= 0; index--) {
                if (field[index] != null) {
                    field[index].setAccessible(true);
                    result[index] = field[index].get(targetObject);
                }
            }
        }

        return result;
    }

    /**
     * '1' for true, '0' for false and '-' for null: the character format shared by parcels, the
     * cache and provider writes.
     */
    private static char convertBooleanToChar(Boolean value) {
        char result = '-';

        if (value != null) result = (value) ? '1' : '0';

        return result;
    }

    /**
     * The inverse of convertBooleanToChar, except that any character other than '-' and '0' reads
     * as true, so constructFromReader checks for '_' before decoding.
     */
    private static Boolean convertIntToBoolean(int value) {
        Boolean result = null;

        switch (value) {
            case '-':
                result = null;
                break;
            case '0':
                result = false;
                break;
            default:
                result = true;
                break;
        }

        return result;
    }

    /**
     * Equality that tolerates null: two nulls match, while one null against a value does not.
     */
    private static boolean matchLongValue(Long targetValueA, Long targetValueB) {
        boolean isMatch = true;

        if (targetValueA == null) {
            if (targetValueB != null) {
                isMatch = false;
            }
        } else if (targetValueB == null) {
            isMatch = false;
        } else {
            isMatch = targetValueA.equals(targetValueB);
        }

        return isMatch;
    }

    /**
     * Returns a content URI builder for the provider authority, or null in four cases: the
     * provider is not installed, not enabled, not exported, or its package is not signed like a
     * system package chosen by API level. checkSignatures returning 0 is SIGNATURE_MATCH. Callers
     * treat null as meaning the provider is unavailable.
     */
    private static Uri.Builder getHtcMobileNetwork(Context targetContext) throws Throwable {
        Uri.Builder uriBuilder = null;
        PackageManager packageManager = targetContext.getPackageManager();

        if (packageManager != null) {
            ProviderInfo providerInfo = packageManager.resolveContentProvider(HTC_PROVIDER, 0);
            if (providerInfo != null && providerInfo.enabled && providerInfo.exported) {
                String systemPkg = "com.android.phone";
                if (getAndroidApiLevel() >= 21) {
                    systemPkg = "com.htc.sense.hsp";
                }
                boolean isFrameworkProvider = packageManager.checkSignatures(
                                            providerInfo.packageName, systemPkg) == 0;
                if (isFrameworkProvider) {
                    uriBuilder = new Uri.Builder();
                    uriBuilder.scheme("content")
                                .authority(HTC_PROVIDER);
                }
            }
        }

        return uriBuilder;
    }

    /**
     * A message is the task, " API", the API level and VERSION; "get data path" on API 19 gives
     * "get data path API19 " followed by VERSION. A null task reads "Unknown".
     */
    private static String buildExceptionMessage(String taskString) {
        StringBuilder message = new StringBuilder();

        if (taskString == null) {
            message.append("Unknown");
        } else {
            message.append(taskString);
        }

        message.append(" API")
                    .append(getAndroidApiLevel())
                    .append(' ')
                    .append(VERSION);

        return message.toString();
    }

    /**
     * Appends heading, VERSION and trailing to targetBuilder, or to a new builder when it is null.
     * It returns the builder's whole contents, including anything it held before.
     */
    private static String logAddVersion(StringBuilder targetBuilder,
                                            String heading, String trailing) {
        StringBuilder result = targetBuilder;

        if (result == null) result = new StringBuilder();
        if (heading != null) result.append(heading);
        result.append(VERSION);
        if (trailing != null) result.append(trailing);

        return result.toString();
    }
	
	/**
	 * Build-time debug flag that turns on the verbose logging throughout this class.
	 */
	private static boolean runtimeDebugOn() {
		return HtcBuildFlag.Htc_DEBUG_flag;
	}

    
}
