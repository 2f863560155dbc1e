/*
 * Reads emergency-call number lists from system properties, classifies a number as normal,
 * voicemail or emergency, and builds view intents for a contact, a SIM record or an unknown
 * number. getEmergencyNumbers or getEmergencyNumbersExt supply the array that getType and
 * isEmergency compare against, and getType's codes feed isSpecialType. Property lookups fall back
 * from slot- or radio-specific keys to the generic list.
 */
package com.htc.util.contacts;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.htc.provider.HtcContactsContract;
import com.htc.telephony.HtcTelephonyManager;

/**
 * {@hide}
 */
public class PhoneUtils {

    
    private static final String TAG = "com.htc.util.contacts.PhoneUtils";

    /**
     * Codes returned by getType and tested by isSpecialType; NORMAL and VOICEMAIL count as not
     * special and the other four as special, though getType only yields NORMAL, VOICEMAIL or
     * EMERGENCY.
     */
    public static final int NUM_TYPE_NORMAL = 1;
    public static final int NUM_TYPE_UNKNOWN = 2;
    public static final int NUM_TYPE_PRIVATE = 3;
    public static final int NUM_TYPE_PAYPHONE = 4;
    public static final int NUM_TYPE_VOICEMAIL = 5;
    public static final int NUM_TYPE_EMERGENCY = 6;

    /**
     * All members are static, so the class is never instantiated.
     */
    private PhoneUtils() {
    }

    /**
     * Returns the ECC list from "ril.ecclist", falling back to "ro.ril.ecclist".
     */
    public static final String[] getEmergencyNumbers() {
        String euclist = TextUtils.isEmpty(SystemProperties.get("ril.ecclist")) ?SystemProperties.get("ro.ril.ecclist"):SystemProperties.get("ril.ecclist");

        // When both properties are empty the split yields one empty string, which isEmergency
        // treats as no list and answers with its 112/911 check.
        return euclist.split(",");
    }
    public static final String[] getEmergencyNumbersExt(int nSub) {
        String euclist = null;
        // Slot-specific properties are read only on dual-phone builds; otherwise this is the same
        // lookup as getEmergencyNumbers.
        if (HtcTelephonyManager.dualPhoneEnable()||HtcTelephonyManager.dualGSMPhoneEnable()) {
            Log.d(TAG, "phoneType= " + nSub);
            HtcTelephonyManager telManager = HtcTelephonyManager.getDefault();
            // A 0 is first mapped through the telephony manager to the current slot's phone type;
            // the result then picks the property: 0 reads the slot2 list, 1 a GSM or slot2 list
            // depending on the phone configuration, 2 a slot2 or CDMA list.
            if (nSub == 0) {
                if (telManager != null) {
                    nSub = telManager.getCurrentSlotPhoneType(nSub);
                    Log.d(TAG, "convert phoneType= " + nSub);
                }
            }
            if (nSub == 0) { //slot2
                euclist = SystemProperties.get("ril.ecclist.slot2");
            } else if(nSub == 1) { //slot1
                if(HtcTelephonyManager.dualPhoneEnable()){
                    if (HtcTelephonyManager.isDualGCPhone() == true){ 
                        //local cdma/local GSM
                        euclist = SystemProperties.get("ril.ecclist.gsm");
                    }else{ 
                        //remote cdma/local GSM
                        euclist = SystemProperties.get("ril.ecclist.slot2");

                        if (TextUtils.isEmpty(euclist)) {
                            euclist = SystemProperties.get("ril.ecclist.gsm");
                        }
                       }
                    }else { //no dualPhone, just dualGSM enable
                        if(HtcTelephonyManager.dualGSMPhoneEnable()){
                            euclist = SystemProperties.get("ril.ecclist");
                        }
                    }
            } else if(nSub == 2) {
                //remote GSM/local cdma
                if (HtcTelephonyManager.isDualGCPhone() == true){ 
                    euclist = SystemProperties.get("ril.ecclist.slot2");
                    if (TextUtils.isEmpty(euclist)) {
                        euclist = SystemProperties.get("ril.ecclist.cdma");
                    }
                }else{
                    euclist = SystemProperties.get("ril.ecclist.cdma");
                }
            } else if (nSub == 0) {
                euclist = SystemProperties.get("ril.ecclist.slot2");
                if (TextUtils.isEmpty(euclist))// use slot2 first, and then use sub
                    euclist = SystemProperties.get("ril.ecclist.sub");
            }                          


            // Any other nSub value, or an empty specific property, ends in the generic ril.ecclist
            // then ro.ril.ecclist lookup.
            if (TextUtils.isEmpty(euclist)) {
                euclist = TextUtils.isEmpty(SystemProperties.get("ril.ecclist")) ?SystemProperties.get("ro.ril.ecclist"):SystemProperties.get("ril.ecclist");

            }
        }else{
            euclist = TextUtils.isEmpty(SystemProperties.get("ril.ecclist")) ?SystemProperties.get("ro.ril.ecclist"):SystemProperties.get("ril.ecclist");
        }
        Log.d(TAG,"ECC List = "+euclist);
        // Unlike getEmergencyNumbers, an empty result becomes null rather than a one-element
        // array; isEmergency handles both the same way.
        return TextUtils.isEmpty(euclist)?null:euclist.split(",");

    }
    /**
     * Ignores both arguments, so isSpecialType(number, voicemailNumber) is false for every input.
     */
    public static final int getType(String number, String voicemailNumber) {

        return NUM_TYPE_NORMAL;
    }

    public static final int getType(final String number, final String voicemailNumber, final String[] emergencyNumbers) {

        if (TextUtils.isEmpty(number))
            return NUM_TYPE_NORMAL;

        // Voicemail is checked before emergency, so a number equal to both the voicemail number
        // and an emergency entry yields NUM_TYPE_VOICEMAIL.
        if (TextUtils.equals(number, voicemailNumber))
            return NUM_TYPE_VOICEMAIL;

        if (isEmergency(number, emergencyNumbers))
            return NUM_TYPE_EMERGENCY;

        return NUM_TYPE_NORMAL;
    }

    /**
     * Picks the target by priority: a positive userId opens the contact, else a positive recordNum
     * opens the SIM record, else a non-empty number opens the unknown-number card; userId 0 with
     * recordNum 7 gives the SIM contacts URI with 7 appended.
     */
    public static final Intent getViewContactIntent(final long userId, final long recordNum, final String number) {
        if (userId > 0) {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, userId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setAction(Intent.ACTION_VIEW);
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity and
            // clears activities above it instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }

        if (recordNum > 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(ContentUris.withAppendedId(HtcContactsContract.SIMContacts.CONTENT_URI, recordNum));
            return intent;
        }

        if (!TextUtils.isEmpty(number)) {
            return getViewUnknownCardIntent(number);
        }

        Log.e(TAG, "getViewContactIntent. no userId, no recordNum, no number!! ");
        return null;
    }

    public static final Intent getViewUnknownCardIntent(final String number) {
        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The number is passed twice, as a path segment of the URI and as the "number" extra.
            intent.setData(Uri.withAppendedPath(HtcContactsContract.UnknownContact.CONTENT_URI, number));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("number", number);
            return intent;
        }
        Log.e(TAG, " getViewUnknownCardIntent with numm number!!");
        return null;
    }

    public static final boolean isEmergency(final String number, final String[] eccNumberList) {

        // A list is used unless it is null or holds one empty string; matching is exact string
        // equality, so with ["112","119"] the number "911" is not an emergency, since the 112/911
        // fallback runs only when no list is usable.
        if ( eccNumberList != null && (eccNumberList.length != 1 || !TextUtils.isEmpty(eccNumberList[0]))) {
            for (String eccNumber : eccNumberList) {
                if (eccNumber.equals(number))
                    return true;
            }
            return false;
        }

        if ("112".equals(number) || "911".equals(number))
            return true;
        return false;
    }

    /*
     * Special phone number
     * 
     * private number
     * unknown number
     * payphone number
     * emergency call number
     * 
     */
    public static final boolean isSpecialType(final int numType) {

        switch(numType) {
            case NUM_TYPE_PRIVATE:
            case NUM_TYPE_UNKNOWN:
            case NUM_TYPE_PAYPHONE:
            case NUM_TYPE_EMERGENCY:
                return true;
            default:
                return false;
        }
    }

    public static final boolean isSpecialType(final String number, final String voicemailNumber) {
        int type = getType(number, voicemailNumber);
        return isSpecialType(type);
    }
}
