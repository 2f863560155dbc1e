package com.htc.wrap.android.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Adds only static helpers and string constants to Intent. Every constructor forwards its
 * arguments unchanged to the matching Intent constructor, so an instance behaves exactly like a
 * plain Intent.
 */
public class HtcWrapIntent extends Intent {
    /**
     * Same as new Intent(): no action, no data, no component and no extras are set.
     */
    public HtcWrapIntent() {}

    /**
     * Builds the new object through Intent's copy constructor, so the action, data, component and
     * extras of o are carried over.
     */
    public HtcWrapIntent(Intent o) {
        // o is handed to Intent as it stands. Whatever Intent does with a null argument applies
        // here unchanged.
        super(o);
    }

    /**
     * Sets only the action string. The data URI and target component stay unset, so delivery
     * depends on which receivers match the action.
     */
    public HtcWrapIntent(String action) {
        // The action string is not checked against the constants below. Any string is accepted.
        super(action);
    }
    
    /**
     * Explicit intent: the target component is built from packageContext and cls, so no action is
     * needed to resolve it.
     */
    public HtcWrapIntent(Context packageContext, Class<?> cls) {
        // packageContext supplies the package name for the component and cls supplies the class
        // name.
        super(packageContext, cls);
    }

    /**
     * Sets both action and data URI. Receivers must match both when the intent is resolved
     * implicitly.
     */
    public HtcWrapIntent(String action, Uri uri) {
        // uri is stored as given, with no parsing or normalisation here.
        super(action, uri);
    }

    /**
     * Combines the action, the data and an explicit component in one call. The component decides
     * the target, and the action and data travel along as the intent's contents.
     */
    public HtcWrapIntent(String action, Uri uri, Context packageContext, Class<?> cls) {
        // All four arguments go straight to Intent. No field is set or changed after the super
        // call.
        super(action, uri, packageContext, cls);
    }

    /**
     * Wrapper function for Intent.getExtra(String name)
     * @hide
     */
    public static Object getExtra (Intent intent, String name){
        // Returns the raw extra with no type check, so callers must cast it themselves. A null
        // intent throws NullPointerException here.
        return intent.getExtra(name);
    }

    /**
     * Wrapper function for Intent.getExtra(String name, Object default_object)
     * @hide
     */
    public static Object getExtra (Intent intent, String name, Object default_object){
        // Same as the one-argument form, except that default_object is passed to Intent for the
        // case where name is not present. A null intent still throws NullPointerException.
        return intent.getExtra(name, default_object);
    }

    /**
     * Activity Action: Request wipe external sd card
     * @hide
     */
    public static final String EXTRA_ERASE_EXTERNAL_SD_CARD = "com.htc.intent.extra.erase_external_sd_card";
    /**
     * Activity Action: Request wipe internal sd card
     * @hide
     */
    public static final String EXTRA_ERASE_INTERNAL_SD_CARD = "com.htc.intent.extra.erase_internal_sd_card";

    /**
     * Broadcast Action: restore font size configuration from file.
     * @hide
     */
    public static final String ACTION_FONT_SIZE_CHANGED = "com.htc.intent.action.FONT_SIZE_CHANGED";

    /**
     * Extra field in FONT_SIZE_CHANGED broadcast intent
     * @hide
     */
    public static final String EXTRA_FONT_SIZE_CHANGED_FROM = "com.htc.intent.extra.FONT_SIZE_CHANGED_FROM";

    /**
     * Broadcast Action: WifiActive
     * @hide
     */
    public static final String ACTION_WIFI_ACTIVE = "com.htc.intent.action.WIFIACTIVE";

    /**
     * Broadcast Action: WifiIdle
     * @hide
     */
    public static final String ACTION_WIFI_IDLE = "com.htc.intent.action.WIFIIDLE";

    /**
     * Broadcast Action: CONTACT DATABASE CORRUPTED
     * @hide
     */
    public static final String ACTION_CONTACT_DATABASE_CORRUPT = "com.htc.intent.action.CONTACT_DB_CORRUPT";

    /**
     * Broadcast Action: check contact database corruption
     * @hide
     */
    public static final String ACTION_CHECK_CONTACT_DB_CORRUPT = "com.htc.intent.action.ACTION_CHECK_CONTACT_DB_CORRUPT";

    /**
     * Broadcast Action: CONTACT DATABASE READY
     * @hide
     */
    public static final String ACTION_CONTACTS_DB_READY = "com.htc.intent.action.CONTACTS_DB_READY";

    /**
     * Broadcast Action: The contacts' db has been changed.
     * @hide
     */
    public static final String ACTION_CONTACTS_CHANGE = "com.htc.intent.action.CONTACTS_CHANGE";

    /** 
     * Broadcast Action: Sim card has been updated in read only database
     * @hide
     */
    public static final String ACTION_SIM_CONTACTS_READY = "com.htc.intent.action.SIM_CONTACTS_READY";

    /** 
     * Broadcast Action: SIM DATABASE READY
     * @hide
     */
    public static final String ACTION_SIM_CONTACTS_DB_READY = "com.htc.intent.action.SIM_CONTACTS_DB_READY";

    /**
     * Broadcast Action: GPSONE_MODE_CHANGED
     * @hide
     */
    public static final String ACTION_GPSONE_MODE_CHANGED = "com.htc.intent.action.GPSONE_MODE_CHANGED";

    /**
     * Broadcast Action: It will be sent by BT service when a2dp is connected or disconnected.
     * @hide
     */
    public static final String ACTION_A2DP_PLUG = "com.htc.intent.action.ACTION_A2DP_PLUG";


    /**
     * Broadcast Action: ACTION_OMA_DM_STORAGE_OK
     * notify that OMADM storage is in ok status
     * @hide
     */
    public static final String ACTION_OMA_DM_STORAGE_OK = "com.htc.intent.action.OMA_DM_STORAGE_OK";
    
    /**
     * Broadcast Action: mobile data mode change
     * @hide
     */
    public static final String ACTION_MOBILEDATA_MODE_CHANGED = "com.htc.intent.action.MOBILEDATA_MODE";

    /**
     * Broadcast Action: change estk speak timer.
     * @hide
     */
    public static final String ACTION_SPEAK_ANNOUNCE_CHANGED = "com.htc.intent.action.SPEAK_ANNOUNCE_CHANGED";

    /**
     * Broadcast Action: change estk timeout timer.
     * @hide
     */
    public static final String ACTION_MAX_INACTIVITY_TIME_CHANGED = "com.htc.intent.action.MAX_INACTIVITY_TIME_CHANGED";
    /**
     * Broadcat Action: update uicc idle value.
     * @hide
     */
    public static final String ACTION_UICC_CARD_STATUS = "com.htc.intent.action.UICC_CARD_STATUS";

    /**
     *  Broadcast Action: alarm is changed
     * @hide
     */
    public static final String ACTION_ALARM_CHANGED = "android.intent.action.ALARM_CHANGED";

    /**
     * Broadcast Action: delete thread message
     * @hide
     */
    public static final String ACTION_DELETE_THREAD_MSG = "com.htc.intent.action.DELETE_THREAD_MSG";

    /**
     * Broadcast Action: Request reboot for complete power off
     * @hide
     */
    public static final String ACTION_QUICKBOOT_POWEROFF = "com.htc.intent.action.QUICKBOOT_POWEROFF";

    /**
     * Broadcast Action: Request reboot for complete reboot
     * @hide
     */
    public static final String ACTION_QUICKBOOT_POWERON = "com.htc.intent.action.QUICKBOOT_POWERON";

    /**
     * Broadcast Action: Reequest reboot and show power off alarm
     * @hide
     */
    public static final String ACTION_REQUEST_QUICKBOOT_POWEROFF = "com.htc.intent.action.REQUEST_QUICKBOOT_POWEROFF";

    /**
     * Intent Category : DMB Dongle Mode to Launch Apps
     * @hide
     */
    public static final String CATEGORY_DMB_DONGLE ="com.htc.intent.category.DMB_DONGLE";

    /**
     * Broadcast Action: The request to send an SMS through PhoneApp
     * @hide
     */
    public static final String ACTION_SEND_SMS = "com.htc.intent.action.SEND_SMS";

    /**
     * Broadcast Action: Request shutdown for complete shutdown
     * @hide
     */
    public static final String ACTION_REQUEST_SHUTDOWN = "android.intent.action.ACTION_REQUEST_SHUTDOWN";

    /**
     * Broadcast Action: Charm message changed
     * @hide
     */
    public static final String ACTION_CHARM_MESSAGE_CHANGED = "com.htc.intent.action.CHARM_MESSAGE_CHANGED";

    /**
     * Broadcast Action: Charm call changed
     * @hide
     */
    public static final String ACTION_CHARM_PHONE_CHANGED = "com.htc.intent.action.CHARM_PHONE_CHANGED";

    /**
     * Broadcast Action: Charm voice mail changed
     * @hide
     */
    public static final String ACTION_CHARM_VOICE_MAIL_CHANGED = "com.htc.intent.action.CHARM_VOICE_MAIL_CHANGED";

    /** 
     * Hotkey list and notify change to dialer
     * @hide
     */
    public static final String ACTION_DIALER_NEED_CHANGE = "com.htc.intent.action.DIALER_NEED_CHANGE";

    /**
     * Notify that sms ready.
     * @hide
     */
    public static final String ACTION_SMS_STORAGE_OK = "com.htc.intent.action.SMS_STORAGE_OK";

    /**
     * notify only compose sms activity to exit
     * @hide
     */
    public static final String ACTION_LAUNCH_MSG_COMPOSE = "com.htc.intent.action.LAUNCH_MSG_COMPOSE";

    /**
     * Notify that sms is not ready.
     */
    public static final String ACTION_SMS_STORAGE_LOW = "com.htc.intent.action.SMS_STORAGE_LOW";

    /**
     * Notify favorite data has been changed.
     * @hide
     */
    public static final String ACTION_FAVORITE_CHANGE = "com.htc.intent.action.FAVORITE_CHANGE";

    /**
     * Notify home key default activity is changed
     * @hide
     */
    public static final String ACTION_LAUNCH_HOME_HOTKEY = "com.htc.intent.action.LAUNCH_HOME_HOTKEY";

    /**
     * Notify a multimedia pen app is switched to home application.
     * @hide
     */
    public static final String ACTION_PEN_APP_LAUNCHER = "com.htc.intent.action.PEN_APPLICATION_LAUNCHER";

    /**
     * Notify Factory Data Reset
     * @hide
     */
    public static final String ACTION_FACTORY_DATA_RESET = "com.htc.intent.action.FACTORY_DATA_RESET";

    /**
     * The package name is sent via this extra Intent.
     * @hide
     */
    public static final String EXTRA_PACKAGE_NAME = "com.htc.intent.extra.PACKAGE_NAME";

    /**
     * The screen timeout is sent via this extra Intent.
     * @hide
     */
    public static final String EXTRA_PREVIOUS_SCREEN_TIMEOUT = "com.htc.intent.extra.PREVIOUS_SCREEN_TIMEOUT";

    /**
     * Eas allow sending sms value is notified to sms/mms application.
     * @hide
     */
    public static final String ACTION_EAS_ALLOW_SMS = "com.htc.intent.action.EAS_ALLOW_SMS";

    /**
     * Intent Action: Request pre boot complete, the action only for system apps to listen
     * @hide
     */
    public static final String ACTION_PRE_BOOT_COMPLETED = "android.intent.action.PRE_BOOT_COMPLETED";

    /**
     * Intent Action: power key event
     * @hide
     */
    public final static String ACTION_HTC_POWERKEY_EVENT = "com.htc.action.POWERKEY_EVENT";

    /**
     * Intent Extra data type: object
     * @hide
     */
    public static final String EXTRA_FLOAT_DATA         = "android.intent.extra.float_data";
    /**
     * These four keys, like EXTRA_FLOAT_DATA above, use the android.intent.extra prefix rather
     * than the com.htc prefix used by most extras here. Senders and receivers match them by exact
     * string, so the values must stay as they are.
     */
    public static final String EXTRA_BOOLEAN_DATA       = "android.intent.extra.boolean_data";
    /**
     * A value put under this key is read back by the same string. Changing the text breaks any
     * receiver built against the old value.
     */
    public static final String EXTRA_STRING_DATA        = "android.intent.extra.string_data";
    /**
     * Only the key is defined here. The value's type depends entirely on what the sender stores
     * under it.
     */
    public static final String EXTRA_INTEGER_DATA       = "android.intent.extra.integer_data";
    /**
     * Same rule as the keys above: the string is the whole contract between sender and receiver.
     */
    public static final String EXTRA_DOUBLE_DATA        = "android.intent.extra.double_data";

    /**
     * Intent extra: true if the user is confirming the key has been actually entered
     * @hide
     */
    public static final String EXTRA_KEY_CONFIRM        = "android.intent.extra.KEY_CONFIRM";

    /**
     * Notification call extra data type
     * {@hide}
     */
    public static final String EXTRA_METHOD_NAME = "com.htc.intent.extra.METHOD_NAME";

    /**
     * Notification field extra data type
     * {@hide}
     */
    public static final String EXTRA_FIELD_NAME = "com.htc.intent.extra.FIELD_NAME";

    /**
     * Intent Action: A Keyevent has been dispatched to the current input focus
     * @hide
     */
    public static final String ACTION_BROADCAST_KEYEVENT = "com.htc.intent.action.BROADCAST_KEYEVENT";

    /**
     * Intent Action: A MotionEvent has been dispatched to the current input focus
     * @hide
     */
    public static final String ACTION_BROADCAST_MOTIONEVENT = "com.htc.intent.action.BROADCAST_MOTIONEVENT";

    /**
     * Intent Action: A TrackballEvent has been dispatched to the current input focus
     * @hide
     */
    public static final String ACTION_BROADCAST_TRACKBALLEVENT = "com.htc.intent.action.BROADCAST_TRACKBALLEVENT";

    /**
     * Intent to send a message
     * @hide
     * */
    public static final String ACTION_SEND_MSG = "com.htc.intent.action.SEND_MSG";

    /**
     * Intent for the digital audio dock plug state
     * @hide
     */
    public static final String ACTION_DIGITAL_AUDIO_DOCK_PLUG ="android.media.action.DIGITAL_AUDIO_DOCK_PLUG";
    
    /**
     * DMB dongle dock state
     * @hide
     */
    public static final int EXTRA_DOCK_STATE_DMB = 32;

    /**
     * Intent Extra Installer Packge Name
     * @hide
     */
    public static final String EXTRA_INSTALLER_PACKAGE_NAME = "android.intent.extra.INSTALLER_PACKAGE_NAME";

    /**
     * Intent Action: Camcorder button is pressed
     * @hide
     */
    public static final String ACTION_CAMCORDER_BUTTON = "com.htc.intent.action.CAMCORDER_BUTTON";

    /**
     * Intent Action: Remount media
     * @hide
     */
    public static final String INTENT_REMOUNT_MEDIA = "com.htc.intent.action.REMOUNT_MEDIA";

    /**
     * Intent Action: Airplane mode changed from widget
     * @hide
     */
    public final static String ACTION_WIDGET_AIRPLANE_MODE_CHANGE = "com.htc.intent.action.WIDGET_AIRPLANE_MODE_CHANGE";


    /**
     * Intent Extra: BUG_REPORT
     * @hide
     */
    public static final String EXTRA_BUG_REPORT = "android.intent.extra.BUG_REPORT";

    /**
     * Intent Action: Sync alarm state change
     * {@hide}
     */
    public static final String ACTION_SYNC_STATE_CHANGED = "android.intent.action.SYNC_STATE_CHANGED";

    /**
     * Intent Action: Call for emergency calling with permission
     * {@hide}
     */
    public static final String ACTION_CALL_EMERGENCY = "android.intent.action.CALL_EMERGENCY";

    /**
     * Intent Action: Call for priviledged calling with permission
     * {@hide}
     */
    public static final String ACTION_CALL_PRIVILEGED = "android.intent.action.CALL_PRIVILEGED";

}
