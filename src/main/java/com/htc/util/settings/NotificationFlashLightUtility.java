package com.htc.util.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.htc.consts.NotificationFlashLightConsts;
import com.htc.consts.NotificationFlashLightConsts.COLUMN_NAME;

/**
 * Holds one process-wide, in-memory copy of the flash light policy. Every getter reloads it from
 * the provider, and every setter writes the whole copy back.
 */
public class NotificationFlashLightUtility {
	
	/**
	 * These switch defaults are kept until a load succeeds. A failed load leaves the switches at
	 * their last loaded or set values.
	 */
	private static boolean mbIncomingCall = true;
	private static boolean mbMissCall = true;
	private static boolean mbSms = true;
	private static boolean mbEmail = true;
	private static boolean mbVoiceMail = true;
	private static boolean mbReminder = true;
	private static boolean mbAlarm = true;
	/**
	 * This is the default color for all seven events until a load succeeds or a setter changes it.
	 */
	private static int mIncomingCallColor = 0xC800;
	private static int mMissCallColor = 0xC800;
	private static int mSmsColor = 0xC800;
	private static int mEmailColor = 0xC800;
	private static int mVoiceMailColor = 0xC800;
	private static int mReminderColor = 0xC800;
	private static int mAlarmColor = 0xC800;
	
	/**
	 * Get notification flash light policy from Notification Flash Light Provider and save to
	 * flags.
	 * @param context Context
	 * @return true if success to get policy from Notification Flash Light Provider. 
	 * Otherwise return false
	 */
	private static boolean loadSetting(Context context){
	    // On any failure the static fields are left unchanged, not reset. Callers then get the
	    // last cached value or the default.
	    boolean bSuccess = false;

        // This must be the same path that saveSetting deletes from and inserts into, or loads and
        // saves will not see each other's data.
        Uri uri_nfl = Uri.withAppendedPath(NotificationFlashLightConsts.CONTENT_URI, "nfl");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri_nfl, null, null, null, null);
        if (cursor != null) {
            // Exactly one row is accepted. Zero rows or more than one row count as a failure, so
            // the delete before insert in saveSetting matters.
            if (cursor.getCount() == 1) { // get only one record.
                if (cursor.moveToFirst() == true) { //check cursor status
                   boolean bTmpFlag = false;
                   // Columns are read by position, not by name. Indexes 0 to 6 are the switches in
                   // the order incoming call, miss call, sms, email, voice mail, reminder and
                   // alarm. Any change to the provider's column order silently mixes up the
                   // values.
                   int nTmpValue = cursor.getInt(0);
                   // Only a stored 1 means enabled. Any other number, for example 2 or -1, reads
                   // as false.
                   bTmpFlag = (nTmpValue == 1) ? true:false;
                   mbIncomingCall = bTmpFlag;
                   nTmpValue = cursor.getInt(1);
                   bTmpFlag = (nTmpValue == 1) ? true:false;
                   mbMissCall = bTmpFlag;
                   nTmpValue = cursor.getInt(2);
                   bTmpFlag = (nTmpValue == 1) ? true:false;
                   mbSms = bTmpFlag;
                   nTmpValue = cursor.getInt(3);
                   bTmpFlag = (nTmpValue == 1) ? true:false;
                   mbEmail = bTmpFlag;
                   nTmpValue = cursor.getInt(4);
                   bTmpFlag = (nTmpValue == 1) ? true:false;
                   mbVoiceMail = bTmpFlag;
                   nTmpValue = cursor.getInt(5);
                   bTmpFlag = (nTmpValue == 1) ? true:false;
                   mbReminder = bTmpFlag;
                   nTmpValue = cursor.getInt(6);
                   bTmpFlag = (nTmpValue == 1) ? true:false;
                   mbAlarm = bTmpFlag;
                   // Indexes 7 to 13 are the colors, in the same event order as the switches. They
                   // are returned unchanged, with no range check.
                   mIncomingCallColor = cursor.getInt(7);
                   mMissCallColor = cursor.getInt(8);
                   mSmsColor = cursor.getInt(9);
                   mEmailColor = cursor.getInt(10);
                   mVoiceMailColor = cursor.getInt(11);
                   mReminderColor = cursor.getInt(12);
                   mAlarmColor = cursor.getInt(13);
                   
                   bSuccess = true;
                }
            }
            // The cursor is closed whether or not the row was accepted.
            cursor.close();
        }
	    
	    return bSuccess;
	}
	
	/**
	 * Save the notification flash light policy to Flash Noti Provider
	 */
	private static boolean saveSetting(Context context){
	    
	    // Delete and insert are two separate calls and are not atomic. Between them a concurrent
	    // load sees zero rows and fails.
	    ContentResolver contentResolver = context.getContentResolver();
	    
	    //---delete the previous saved data ---
	    Uri uri_nfl = null;
        try
        {
            uri_nfl = Uri.withAppendedPath(NotificationFlashLightConsts.CONTENT_URI, "nfl");        
            // The old row is removed first so that the table holds the single row that loadSetting
            // requires. If this delete fails but the insert succeeds, two rows exist and later
            // loads fail until a save succeeds.
            contentResolver.delete(uri_nfl, null, null);
            
        } catch (Exception e) {
            Log.d("saveSetting", "delete fail, " + e.toString());
        }
        
        // --- insert the new data ---
        try
        {
            // A delete failure does not stop this insert. The two steps are guarded separately.
            uri_nfl = Uri.withAppendedPath(NotificationFlashLightConsts.CONTENT_URI, "nfl");
            //setup content values
            ContentValues values = new ContentValues(14); //14 columns
            // All fields are written, not just the one the caller changed. The other 13 come from
            // the in-memory copy, so a setter called before any load in this process stores the
            // defaults for them.
            values.put(COLUMN_NAME.incoming_call.name(), mbIncomingCall);
            values.put(COLUMN_NAME.miss_call.name(), mbMissCall);
            values.put(COLUMN_NAME.sms.name(), mbSms);
            values.put(COLUMN_NAME.email.name(), mbEmail);
            values.put(COLUMN_NAME.voice_mail.name(), mbVoiceMail);
            values.put(COLUMN_NAME.reminder.name(), mbReminder);
            values.put(COLUMN_NAME.alarm.name(), mbAlarm);
            // Colors are stored exactly as held in memory, with no range check.
            values.put(COLUMN_NAME.incoming_call_color.name(), mIncomingCallColor);
            values.put(COLUMN_NAME.miss_call_color.name(), mMissCallColor);
            values.put(COLUMN_NAME.sms_color.name(), mSmsColor);
            values.put(COLUMN_NAME.email_color.name(), mEmailColor);
            values.put(COLUMN_NAME.voice_mail_color.name(), mVoiceMailColor);
            values.put(COLUMN_NAME.reminder_color.name(), mReminderColor);
            values.put(COLUMN_NAME.alarm_color.name(), mAlarmColor);
                      
            contentResolver.insert(uri_nfl, values);       
            
        } catch (Exception e) {
            Log.d("saveSetting", "insert fail, " + e.toString());
        }
        
        
        // This returns true in every case, and delete or insert problems appear only in the log.
        // The setters' "save fail" branch therefore depends on this value alone.
        return true;
	}
	
	/**
	 * Get incoming call notification flash light policy from Flash Noti Provider
	 */
	public static boolean getIncomingCall(Context context){
        // The cached value is returned whether or not the load worked. A failed load gives the
        // last known value or the default, never an error.
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getIncomingCall", "load success mbIncomingCall = " + mbIncomingCall);
        }
        else{
            Log.d("NotificationFlashLightUtility getIncomingCall", "load fail");
        }
        
        return mbIncomingCall;
	}
	
	/**
	 * Set incoming call notification flash light policy to Flash Noti Provider
	 */
	public static void setIncomingCall(Context context, boolean enabled){
        // The cache is updated before saving, so later getters in this process return the new
        // value even if the provider write did not happen and the next load fails.
        mbIncomingCall = enabled;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setIncomingCall", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setIncomingCall", "save fail");
        }
	}
	
    /**
     * Get miss call notification flash light policy from Flash Noti Provider
     */
    public static boolean getMissCall(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getMissCall", "load success mbMissCall = " + mbMissCall);
        }
        else{
            Log.d("NotificationFlashLightUtility getMissCall", "load fail");
        }
        
        return mbMissCall;
    }
    
    /**
     * Set miss call notification flash light policy to Flash Noti Provider
     */
    public static void setMissCall(Context context, boolean enabled){
        mbMissCall = enabled;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setMissCall", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setMissCall", "save fail");
        }
    }
    
    /**
     * Get sms notification flash light policy from Flash Noti Provider
     */
    public static boolean getSms(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getSms", "load success mbSms = " + mbSms);
        }
        else{
            Log.d("NotificationFlashLightUtility getSms", "load fail");
        }
        
        return mbSms;
    }
    
    /**
     * Set sms notification flash light policy to Flash Noti Provider
     */
    public static void setSms(Context context, boolean enabled){
        mbSms = enabled;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setSms", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setSms", "save fail");
        }
    }
    
    /**
     * Get email notification flash light policy from Flash Noti Provider
     */
    public static boolean getEmail(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getEmail", "load success mbEmail = " + mbEmail);
        }
        else{
            Log.d("NotificationFlashLightUtility getEmail", "load fail");
        }
        
        return mbEmail;
    }
    
    /**
     * Set email notification flash light policy to Flash Noti Provider
     */
    public static void setEmail(Context context, boolean enabled){
        mbEmail = enabled;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setEmail", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setEmail", "save fail");
        }
    }
    
    /**
     * Get voice mail notification flash light policy from Flash Noti Provider
     */
    public static boolean getVoiceMail(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getVoiceMail", "load success mbVoiceMail = " + mbVoiceMail);
        }
        else{
            Log.d("NotificationFlashLightUtility getVoiceMail", "load fail");
        }
        
        return mbVoiceMail;
    }
    
   /**
    * Set voice mail notification flash light policy to Flash Noti Provider
    */
    public static void setVoiceMail(Context context, boolean enabled){
        mbVoiceMail = enabled;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setVoiceMail", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setVoiceMail", "save fail");
        }
    }
    
    /**
     * Get reminder notification flash light policy from Flash Noti Provider
     */
    public static boolean getReminder(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getReminder", "load success mbReminder = " + mbReminder);
        }
        else{
            Log.d("NotificationFlashLightUtility getReminder", "load fail");
        }
        
        return mbReminder;
    }
    
    /**
     * Set reminder notification flash light policy to Flash Noti Provider
     */
    public static void setReminder(Context context, boolean enabled){
        mbReminder = enabled;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setReminder", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setReminder", "save fail");
        }
    }
    
    /**
     * Get alarm notification flash light policy from Flash Noti Provider
     */
    public static boolean getAlarm(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getAlarm", "load success mbAlarm = " + mbAlarm);
        }
        else{
            Log.d("NotificationFlashLightUtility getAlarm", "load fail");
        }
        
        return mbAlarm;
    }
    
    /**
     * Set alarm notification flash light policy to Flash Noti Provider
     */
    public static void setAlarm(Context context, boolean enabled){
        mbAlarm = enabled;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setAlarm", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setAlarm", "save fail");
        }
    }
    
    /**
     * Get incoming call color from Flash Noti Provider
     */
    public static int getIncomingCallColor(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getIncomingCallColor", "load success mIncomingCallColor = " + mIncomingCallColor);
        }
        else{
            Log.d("NotificationFlashLightUtility getIncomingCallColor", "load fail");
        }
        
        return mIncomingCallColor;
    }
    
    /**
     * Set incoming call color to Flash Noti Provider
     */
    public static void setIncomingCallColor(Context context, int flashColor){
        mIncomingCallColor = flashColor;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setIncomingCallColor", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setIncomingCallColor", "save fail");
        }
    }
    
    /**
     * Get miss call color from Flash Noti Provider
     */
    public static int getMissCallColor(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getMissCallColor", "load success mMissCallColor = " + mMissCallColor);
        }
        else{
            Log.d("NotificationFlashLightUtility getMissCallColor", "load fail");
        }
        
        return mMissCallColor;
    }
    
    /**
     * Set miss call color to Flash Noti Provider
     */
    public static void setMissCallColor(Context context, int flashColor){
        mMissCallColor = flashColor;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setMissCallColor", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setMissCallColor", "save fail");
        }
    }
    
    /**
     * Get sms notification flash light color from Flash Noti Provider
     */
    public static int getSmsColor(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getSmsColor", "load success mSmsColor = " + mSmsColor);
        }
        else{
            Log.d("NotificationFlashLightUtility getSmsColor", "load fail");
        }
        
        return mSmsColor;
    }
    
    /**
     * Set sms notification flash light color to Flash Noti Provider
     */
    public static void setSmsColor(Context context, int flashColor){
        mSmsColor = flashColor;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setSmsColor", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setSmsColor", "save fail");
        }
    }
    
    /**
     * Get email notification flash light color from Flash Noti Provider
     */
    public static int getEmailColor(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getEmailColor", "load success mEmailColor = " + mEmailColor);
        }
        else{
            Log.d("NotificationFlashLightUtility getEmailColor", "load fail");
        }
        
        return mEmailColor;
    }
    
    /**
     * Set email notification flash light color to Flash Noti Provider
     */
    public static void setEmailColor(Context context, int flashColor){
        mEmailColor = flashColor;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setEmailColor", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setEmailColor", "save fail");
        }
    }
    
    /**
     * Get voice mail notification flash light color from Flash Noti Provider
     */
    public static int getVoiceMailColor(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getVoiceMailColor", "load success mVoiceMailColor = " + mVoiceMailColor);
        }
        else{
            Log.d("NotificationFlashLightUtility getVoiceMailColor", "load fail");
        }
        
        return mVoiceMailColor;
    }
    
   /**
    * Set voice mail notification flash light color to Flash Noti Provider
    */
    public static void setVoiceMailColor(Context context, int flashColor){
        mVoiceMailColor = flashColor;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setVoiceMailColor", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setVoiceMailColor", "save fail");
        }
    }
    
    /**
     * Get reminder notification flash light color from Flash Noti Provider
     */
    public static int getReminderColor(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getReminderColor", "load success mReminderColor = " + mReminderColor);
        }
        else{
            Log.d("NotificationFlashLightUtility getReminderColor", "load fail");
        }
        
        return mReminderColor;
    }
    
    /**
     * Set reminder notification flash light color to Flash Noti Provider
     */
    public static void setReminderColor(Context context, int flashColor){
        mReminderColor = flashColor;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setReminderColor", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setReminderColor", "save fail");
        }
    }
    
    /**
     * Get alarm notification flash light color from Flash Noti Provider
     */
    public static int getAlarmColor(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getAlarmColor", "load success mAlarmColor = " + mAlarmColor);
        }
        else{
            Log.d("NotificationFlashLightUtility getAlarmColor", "load fail");
        }
        
        return mAlarmColor;
    }
    
    /**
     * Set alarm notification flash light color to Flash Noti Provider
     */
    public static void setAlarmColor(Context context, int flashColor){
        mAlarmColor = flashColor;

        if (saveSetting(context)){
            Log.d("NotificationFlashLightUtility setAlarmColor", "save success");
        }
        else{
            Log.d("NotificationFlashLightUtility setAlarmColor", "save fail");
        }
    }
    
    /**
     * Reloads once, then returns all seven switches in one array.
     */
    public static boolean[] getAllData(Context context){
        if (loadSetting(context)){
            Log.d("NotificationFlashLightUtility getAllData", "load success");
        }
        else{
            Log.d("NotificationFlashLightUtility getAllData", "load fail");
        }
        
        // The index order matches the provider column order: 0 incoming call, 1 miss call, 2 sms,
        // 3 email, 4 voice mail, 5 reminder, 6 alarm.
        boolean[] allData = new boolean[7];
        allData[0] = mbIncomingCall;
        allData[1] = mbMissCall;
        allData[2] = mbSms;
        allData[3] = mbEmail;
        allData[4] = mbVoiceMail;
        allData[5] = mbReminder;
        allData[6] = mbAlarm;
        
        return allData;
    }
    
    /**
     * Unlike getAllData, this does not query the provider. It returns the colors as last loaded or
     * set in this process, or the defaults if nothing has loaded yet. Calling getAllData or any
     * getter first refreshes them.
     */
    public static int[] getAllDataColor(Context context){
        // Uses the same index order as getAllData, so index i in both arrays refers to the same
        // event.
        int[] allData = new int[7];
        
        allData[0] = mIncomingCallColor;
        allData[1] = mMissCallColor;
        allData[2] = mSmsColor;
        allData[3] = mEmailColor;
        allData[4] = mVoiceMailColor;
        allData[5] = mReminderColor;
        allData[6] = mAlarmColor;
        
        return allData;
    }
}
