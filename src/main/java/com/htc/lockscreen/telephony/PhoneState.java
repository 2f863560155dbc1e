/*
 * Parcelable record of one call's caller and event details, carried from an app to the lock screen
 * inside a broadcast intent. Strings, ints and nullable bitmaps sit in public fields with plain
 * getters and setters. writeToParcel and the Parcel constructor must process the fields in the
 * same order. Each nullable object is preceded by an int flag so the reader knows whether to
 * expect it. The extras Bundle travels last.
 */
package com.htc.lockscreen.telephony;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

@Deprecated
public class PhoneState implements Parcelable {
   
    /** call state*/
    public final static int CALL_STATE_IDLE = TelephonyManager.CALL_STATE_IDLE;
    /** phone is ringing */
    public final static int CALL_STATE_RING = TelephonyManager.CALL_STATE_RINGING;
    /** status offhook */
    public final static int CALL_STATE_OFFHOOK = TelephonyManager.CALL_STATE_OFFHOOK;
    
    /** call flag */
    public final static int FLAG_SILENT = 0x01;
    public final static int FLAG_SENDMSG = 0x02; 
    
    /** call style */
    public final static int CALL_STYLE_NORMAL = 0x0;
    public final static int CALL_STYLE_VIDEO = 0x01;         
    
    /**
     * Fields start as empty strings, zeros or null, but the long constructor can still put null
     * into any string field.
     */
    public int mCallState = CALL_STATE_IDLE;
    public String mOpName = "";
    public String mCallType = "";
    public Bitmap mPhoto = null;
    public String mName = "";
    public String mDisplayNumber ="";
    public String mLocation = "";
    public String mHint = "";
    public String mSNStatus = "";
    public Bitmap mSNIcon = null;
    public String mEventDesp = "";
    public Bitmap mEventIcon = null;
    public String mPackageName = "";
    public int mId = 0;
    public ComponentName mService = null;
    public int mFlag = 0;
    public Bitmap mCallIcon = null;
    public int mCallStyle = 0;
    public String mTaskName = "";
    public String mDueDate = "";
    
    /**
     * getExtra returns this live Bundle, so callers add extras to it in place; it is always
     * parceled.
     */
    private Bundle mExtra = new Bundle();
    
    /**
     * Package name, id, flag, service, call icon, call style, task name and due date keep their
     * defaults here.
     */
    public PhoneState(int callState, String opName, String callType,
            Bitmap callPhoto, String name, String displayNumber, String location,
            String hint, String sNSStatus, Bitmap sNSIcon, String eventDesp,
            Bitmap eventIcon) {
        
        super();
        
        mCallState = callState;
        mOpName = opName;
        mCallType = callType;
        mPhoto = callPhoto;
        mName = name;
        mDisplayNumber = displayNumber;
        mLocation = location;
        mHint = hint;
        mSNStatus = sNSStatus;
        mSNIcon = sNSIcon;
        mEventDesp = eventDesp;
        mEventIcon = eventIcon;        
    }

    /**
     * Only the package name is set; every other field keeps its initial value.
     */
    public PhoneState(Context context) {
        mPackageName = context.getPackageName();
    }     

    public void setId(int id) {
        mId = id;
    }
    
    public int getId() {
        return mId;
    }

    public String getPackageName() {
        return mPackageName;
    }
    
    /** Get birthday info */
    public String getBirthdayInfo() {
        // Birthday info and the event description share mEventDesp, so setting one replaces the
        // other.
        return mEventDesp;
    }
    
    /** Get call state*/
    public int getCallState() {
        return mCallState;
    }
        
    /** Get caller photo */
    public Bitmap getPhoto() {
        return mPhoto;
    }
    
    /** Get caller name */
    public String getName() {
        return mName;
    }
    
    public String getDisplayNumber() {
        return mDisplayNumber;
    }
        
    /** Get location */
    public String getLocation() {
        return mLocation;
    }
        
        
    /** Get social networking status */
    public String getSocailState() {
        return mSNStatus;
    }
        
    /** Get social networking logo */
    public Bitmap getSocialIcon() {
        return mSNIcon;
    }
        
    /** Get call flag */
    public int getFlag() {
        return mFlag;
    }
        
    public void setCallState(int callState) {
        mCallState = callState;
    }
        
    public void setPhoto(Bitmap photo) {
        mPhoto = photo;
    }
        
    public void setName(String name) {
        mName = name;
    }
        
    public void setLocation(String location) {
        mLocation = location;
    }
        
    public void setSocailState(String state) {
        mSNStatus = state;
    }
        
    public void setSocialIcon(Bitmap icon) {
        mSNIcon = icon;
    }
        
    public void setFlag(int flag) {
        mFlag = flag;
    }
    
    public void setDisplayNumber(String displayNumber) {
        mDisplayNumber = displayNumber;
    }
    
    public void setTaskName(String taskName){
        mTaskName = taskName;
    }
    
    public String getTaskName(){
        return mTaskName;
    }
    
    public void setDueDate(String dueDate) {
        mDueDate = dueDate;
    }
    
    public String getDueDate(){
        return mDueDate;
    }
    
    public void setBirthdayInfo(String info) {
        mEventDesp = info;
    }
    
    public void setPhoneComponent(String packageName, String className){
        // Each call builds a new ComponentName and replaces any earlier one.
        mService = new ComponentName(packageName, className);
    }
    
    public ComponentName getPhoneComponent(){
        return mService;
    }
    
    public Bundle getExtra(){
        return mExtra;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: the Parcel constructor reads the same fields in the same
        // sequence, so any field added must go at the same spot in both.
        dest.writeString(mPackageName);
        dest.writeInt(mId);
        dest.writeInt(mCallState);
        dest.writeString(mOpName);
        dest.writeString(mCallType);
        dest.writeString(mName);
        dest.writeString(mDisplayNumber);
        dest.writeString(mLocation);
        dest.writeString(mHint);
        dest.writeString(mSNStatus);
        dest.writeString(mEventDesp);
        dest.writeInt(mFlag);
        
        // A 1 or 0 marker comes before each nullable object; the reader tests for a value above 0
        // before it creates the object.
        if (mPhoto != null) {
            dest.writeInt(1);
            mPhoto.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        
        if (mSNIcon != null) {
            dest.writeInt(1);
            mSNIcon.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        
        if (mEventIcon != null) {
            dest.writeInt(1);
            mEventIcon.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        
        if (mService != null) {
            dest.writeInt(1);
            mService.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        
        // mCallIcon and mCallStyle have no setters, so they travel only if set through the public
        // fields.
        if (mCallIcon != null) {
            dest.writeInt(1);
            mCallIcon.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        
        dest.writeInt(mCallStyle);
        dest.writeString(mTaskName);
        dest.writeString(mDueDate);
        
        // The extras go last, so the reader takes whatever follows the due date as the Bundle.
        mExtra.writeToParcel(dest, flags);
    }       
    
    public static final Parcelable.Creator<PhoneState> CREATOR = new Parcelable.Creator<PhoneState>() {
        public PhoneState createFromParcel(Parcel in) {
            return new PhoneState(in);
        }

        public PhoneState[] newArray(int size) {
            return new PhoneState[size];
        }
    };
    
    /**
     * Mirrors writeToParcel field by field; a reader that gets out of step takes the following
     * values from the wrong positions.
     */
    public PhoneState(Parcel in) {
        mPackageName = in.readString();
        mId = in.readInt();
        mCallState = in.readInt();
        mOpName = in.readString();
        mCallType = in.readString();
        mName = in.readString();
        mDisplayNumber = in.readString();
        mLocation = in.readString();
        mHint = in.readString();
        mSNStatus = in.readString();
        mEventDesp = in.readString();
        mFlag = in.readInt();
        
        // When the marker is 0, e.g. no photo was sent, the field keeps its null initializer.
        if (in.readInt() > 0) {
            mPhoto = Bitmap.CREATOR.createFromParcel(in);
        }
        
        if (in.readInt() > 0) {
            mSNIcon = Bitmap.CREATOR.createFromParcel(in);
        }
        
        if (in.readInt() > 0) {
            mEventIcon = Bitmap.CREATOR.createFromParcel(in);
        }        
        
        if (in.readInt() > 0) {
            mService = ComponentName.CREATOR.createFromParcel(in);
        }
        
        if (in.readInt() > 0) {
            mCallIcon = Bitmap.CREATOR.createFromParcel(in);
        }
        
        mCallStyle = in.readInt();
        mTaskName = in.readString();
        mDueDate = in.readString();
        
        // Replaces the empty Bundle set by the field initializer with the one read from the
        // parcel.
        mExtra = Bundle.CREATOR.createFromParcel(in);
    }   
}
