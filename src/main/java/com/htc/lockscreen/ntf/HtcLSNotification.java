/*
 * Models a lock-screen notification that crosses process boundaries as a Parcelable: text fields,
 * a small icon id, a timestamp, a priority, two pending intents, one large icon and a fixed number
 * of optional buttons. The outer writeToParcel and the Parcel constructor walk the same field
 * order, and each delegates to the nested LargeIcon and Button for their own blocks, so all three
 * write/read pairs must change together. LargeIcon keeps one of four image sources (JPEG bytes,
 * package resource, contact id or URI) and getLargeIconDrawable resolves them in a fixed order at
 * display time. Buttons resolve their image from a package resource first and a bitmap second.
 */
package com.htc.lockscreen.ntf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.htc.lockscreen.LSLog;

import java.io.ByteArrayOutputStream;

public class HtcLSNotification implements Parcelable {
    private static final String LOG_PREFIX = "HtcLSNotification";
    /**
     * Fixes the length of mButtons, and with it the number of button slots written and read, since
     * both parcel methods loop over mButtons.length; changing it changes the parcel layout on both
     * sides.
     */
    public static final int BUTTON_SIZE = 2;
    private int mIcon = 0;
    /**
     * The text fields start as "" and their setters turn null into "", so these strings are not
     * null unless a parcel carried null.
     */
    private String mTitle= "";
    private String mSubTitle = "";
    private String mDescript ="";
    private String mContent = "";
    private String mFrom = "";
    private String mLocation = "";
    /**
     * Created in every constructor and never set to null afterwards; writeToParcel and the
     * large-icon delegates call into it without a null check.
     */
    private LargeIcon mLargeIcon;
    private long mWhen = 0;
    private PendingIntent mDropPendingIntent;
    private PendingIntent mRingPendingIntent;
    private int mPriority = 0;
    /**
     * A slot left unset stays null; writeToParcel records it as a 0 flag and the reader leaves the
     * slot null again.
     */
    private Button mButtons[] = new Button[BUTTON_SIZE];
    
    public HtcLSNotification(Context context, int priority) {
        super();
        this.mWhen = System.currentTimeMillis();
        this.mPriority = priority;
        this.mLargeIcon = new LargeIcon();
    }
    
    public HtcLSNotification() {
        super();
        this.mWhen = System.currentTimeMillis();
        this.mLargeIcon = new LargeIcon();
    }
    
    /**
     * Takes the timestamp from the caller instead of the clock; priority keeps its default of 0.
     */
    public HtcLSNotification(long when) {
        super();
        this.mWhen = when;
        this.mLargeIcon = new LargeIcon();
    }
    
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: priority, icon, the six strings in the order title, subtitle, descript, content,
     * from, location, then when, the large icon block, the drop intent, the ring intent, and per
     * button slot a flag plus the button body; the Parcel constructor reads exactly this order, so
     * a reordered or added field must be mirrored there or every later read is misaligned.
     */
    public void writeToParcel(Parcel out, int flags) {
        boolean hasIntent = false;
        out.writeInt(mPriority);
        out.writeInt(mIcon);
        out.writeString(mTitle);
        out.writeString(mSubTitle);
        out.writeString(mDescript);
        out.writeString(mContent);
        out.writeString(mFrom);
        out.writeString(mLocation);
        out.writeLong(mWhen);
        mLargeIcon.writeToParcel(out, flags);
        parcelable2Parcel(mDropPendingIntent, out, flags);
        parcelable2Parcel(mRingPendingIntent, out, flags);
        // Each slot writes 1 followed by the button's fields, or just 0, so the reader can tell
        // empty slots from filled ones without knowing in advance how many buttons were set.
        for(int i=0;i<mButtons.length;i++){
            hasIntent = (null != mButtons[i]);
            if(hasIntent){
                out.writeInt(1);
                mButtons[i].writeToParcel(out, flags);  
            }else{
                out.writeInt(0);
            }
        }
    }
    
    // Writes a presence flag (1/0) followed by the parcelable when present.
    private static void parcelable2Parcel(
            Parcelable parcelable, Parcel out, int flags) {
        // Shared by the two notification intents and Button's intent; PendingIntentFromParcel is
        // the matching reader and expects the same flag-then-body shape.
        boolean hasIntent = (null != parcelable);
        if(hasIntent){
            out.writeInt(1);
            parcelable.writeToParcel(out, flags);
        }else{
            out.writeInt(0);
        }
        
    }
    
    /**
     * Only a flag of exactly 1 counts as present; PendingIntent.CREATOR then consumes the intent
     * body, while a 0 flag consumes nothing more.
     */
    private static PendingIntent PendingIntentFromParcel(Parcel in) {
        boolean hasIntent = (1 == in.readInt());
        PendingIntent intent = null;
        if(hasIntent){
            intent = PendingIntent.CREATOR.createFromParcel(in);
        }else{
            intent = null;
        }
        return intent;
    }
    
    /**
     * Returns a context for the package named by page so that a resource id from that package can
     * be resolved; with a null page or a package that cannot be found it falls back to the given
     * context, so the id is then looked up in the caller's own resources.
     */
    private static Context prepareContext(Context context, String page) {
        Context unlockContext = context;
        if (page != null) {
            try {
                unlockContext = context.createPackageContext(page, Context.CONTEXT_RESTRICTED);
            } catch (NameNotFoundException e) {
                unlockContext = context;
            }
        }
        return unlockContext;
    }
    /**
     * Delegates to the Parcel constructor, which is the only reader of the outer layout.
     */
    public static final Parcelable.Creator<HtcLSNotification> CREATOR
            = new Parcelable.Creator<HtcLSNotification>() {
        public HtcLSNotification createFromParcel(Parcel in) {
            return new HtcLSNotification(in);
        }

        public HtcLSNotification[] newArray(int size) {
            return new HtcLSNotification[size];
        }
    };
    
    /**
     * Reads back what writeToParcel wrote, in the same order; a button slot whose flag is not 1 is
     * left null.
     */
    public HtcLSNotification(Parcel in) {
        boolean hasIntent = false;
        mButtons = new Button[BUTTON_SIZE];
        mLargeIcon = new LargeIcon();
        mPriority = in.readInt();
        mIcon = in.readInt();
        mTitle = in.readString();
        mSubTitle = in.readString();
        mDescript = in.readString();
        mContent = in.readString();
        mFrom = in.readString();
        mLocation = in.readString();
        mWhen = in.readLong();
        mLargeIcon = LargeIcon.CREATOR.createFromParcel(in);
        mDropPendingIntent = PendingIntentFromParcel(in);
        mRingPendingIntent = PendingIntentFromParcel(in);
        for(int i=0;i<mButtons.length;i++){
            hasIntent = (1 == in.readInt());
            if(hasIntent){
                mButtons[i]=Button.CREATOR.createFromParcel(in);
            }
        }
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Null becomes "", matching the other string setters, so getters and writeString see a
     * non-null value after any setter call.
     */
    public void setTitle(String mTitle) {
        if(null != mTitle){
            this.mTitle = mTitle;
        }else{
            this.mTitle = "";
        }
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String mSubTitle) {
        if(null != mSubTitle){
            this.mSubTitle = mSubTitle;
        }else{
            this.mSubTitle = "";
        }
    }

    public String getDescript() {
        return mDescript;
    }

    public void setDescript(String mDescript) {
        if(null != mDescript){
            this.mDescript = mDescript;
        }else{
            this.mDescript = "";
        }
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        if(null != mContent){
            this.mContent = mContent;
        }else{
            this.mContent = "";
        }
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String mFrom) {
        if(null != mFrom){
            this.mFrom = mFrom;
        }else{
            this.mFrom = "";
        }
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String mLocation) {
        if(null != mLocation){
            this.mLocation = mLocation;
        }else{
            this.mLocation = "";
        }
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public long getWhen() {
        return mWhen;
    }

    public void setWhen(long when) {
        this.mWhen = when;
    }
    
    /**
     * Returns null without any lookup when drawableId is not positive; otherwise loads the
     * drawable from the package context; any exception, such as Resources.NotFoundException for an
     * unknown id, is logged and also yields null, which callers treat as "try the next source".
     */
    private static Drawable getIconFromPackage(Context context, String pageName, int drawableId){
        try {
            Context packageref = null;
            Drawable iconDrawable = null;
            if(drawableId > 0 ){
                packageref = HtcLSNotification.prepareContext(context,pageName);
                if(null != packageref){
                    iconDrawable = packageref.getResources().getDrawable(drawableId);
                }
            }
            return iconDrawable;
        } catch (Exception e) {
            LSLog.e(LOG_PREFIX, "getIconFromPackage fail", e);
        }
        return null;
    }
    
    /**
     * Each of the four public setters calls clearIcon first, so setting one image source discards
     * any source set earlier.
     */
    private static class LargeIcon implements Parcelable {
        /**
         * Holds encoded JPEG bytes rather than a Bitmap, so the parcel carries the compressed data
         * and decoding happens on the reading side.
         */
        private byte[] mBitmapData;
        private String mLargeIconPackage="";
        private int mLargeIconRes=0;
        private Uri mUri;
        private long mPersonalId;
        
        public LargeIcon(){
            super();
        }
        
        /**
         * The icon is cleared before compressing, so a null bitmap, a failed compress or an
         * exception leaves no image source at all, because bitmapDataTemp stays null and is still
         * assigned below.
         */
        public void setLargeIcon(Bitmap iconBitmap) {
            ByteArrayOutputStream bitmapOps = null;
            byte[] bitmapDataTemp = null;
            try {
                clearIcon();
                if(null != iconBitmap){
                    int width = iconBitmap.getWidth();
                    int height = iconBitmap.getHeight();
                    android.util.Log.i(LOG_PREFIX,"setLargeIcon width:"+width+" height:"+height);
                    int pixels = width * height;
                    // Large images are compressed with lower JPEG quality
                    int quality = 100;
                    // Threshold is 250000 pixels: 600x500 gives 300000 and drops to quality 80,
                    // while 500x500 gives exactly 250000 and keeps 100.
                    if(pixels > (500*500)){
                        quality = 80;
                    }
                    bitmapOps=new ByteArrayOutputStream();
                    if(iconBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bitmapOps)){
                        bitmapDataTemp = bitmapOps.toByteArray();
                        if(null != bitmapDataTemp){
                            android.util.Log.i(LOG_PREFIX,"setLargeIcon data size:"+bitmapDataTemp.length);
                        }
                    }
                }
            } catch (Exception e) {
                LSLog.e(LOG_PREFIX, "setLargeIcon fail", e);
            }finally{
                if(null != bitmapOps){
                    try {
                        bitmapOps.close();
                    } catch (Exception e) {
                        LSLog.e(LOG_PREFIX, "setLargeIcon close ops fail", e);
                    } 
                }
            }
            // Assigned after the finally block, so the field always reflects this call, either the
            // new bytes or null.
            this.mBitmapData = bitmapDataTemp;
        }

        /**
         * Needs both a non-empty package and a positive id; otherwise both fields are reset,
         * leaving no resource source.
         */
        public void setLargeIcon(String page,int resId) {
            clearIcon();
            boolean isValidateInput = !TextUtils.isEmpty(page) && resId > 0;
            if(isValidateInput){
                this.mLargeIconPackage = page;
                this.mLargeIconRes = resId;
            }else{
                this.mLargeIconPackage = "";
                this.mLargeIconRes = 0;
            }
        }
        
        /**
         * An id of 0 or below makes getLargeIconDrawable skip the contact lookup.
         */
        public void setLargeIconFromContact(long personalId) {
            clearIcon();
            this.mPersonalId = personalId;
        }
        
        public void setLargeIconFromURI(Uri uri) {
            clearIcon();
            this.mUri = uri;
        }
        
        /**
         * Decodes only the byte source; for a resource, contact or URI source it returns null,
         * since those need a Context and go through getLargeIconDrawable instead.
         */
        public Bitmap getLargeIcon(){
            return getLargeIcon(this.mBitmapData);
        }
        
        /**
         * Null or empty data gives null without decoding; a decoding exception is logged and also
         * gives null.
         */
        private Bitmap getLargeIcon(byte[] bitmapData){
            try {
                Bitmap bitmap = null;
                if(null != bitmapData && bitmapData.length > 0){
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length,opt);
                }
                return bitmap;
            } catch (Exception e) {
                LSLog.e(LOG_PREFIX, "getLargeIcon fail", e);
            }
            return null;
        }
        
        public String getLargeIconPackage() {
            return mLargeIconPackage;
        }
    
        public int getLargeIconResId() {
            return mLargeIconRes;
        }
        
        /**
         * Resets all sources to the values getLargeIconDrawable treats as absent: empty package,
         * id 0, personal id 0, null bytes and null URI.
         */
        private void clearIcon(){
            this.mLargeIconPackage="";
            this.mLargeIconRes=0;
            this.mPersonalId = 0;
            this.mBitmapData = null;
            this.mUri = null;
        }
        
        public static final Parcelable.Creator<LargeIcon> CREATOR
                = new Parcelable.Creator<LargeIcon>() {
            public LargeIcon createFromParcel(Parcel in) {
                return new LargeIcon(in);
            }
    
            public LargeIcon[] newArray(int size) {
                return new LargeIcon[size];
            }
        };
        
        /**
         * Mirrors writeToParcel: a length int, then the array only when the length is positive
         * (createByteArray reads the extra length prefix that writeByteArray wrote), a URI flag
         * and URI, package, resource id, personal id; a written length of 0 leaves mBitmapData
         * null here.
         */
        public LargeIcon(Parcel in) {
            int datalen = in.readInt();
            if(datalen > 0){
                this.mBitmapData = in.createByteArray();
            }
            // Any positive flag counts as present, and the writer only writes 1 or 0.
            boolean hasUri = 0 < in.readInt();
            if(hasUri){
                mUri = Uri.CREATOR.createFromParcel(in);
            }
            this.mLargeIconPackage=in.readString();
            this.mLargeIconRes=in.readInt();
            this.mPersonalId = in.readLong();
        }
        
        /**
         * A null array and an empty array both write 0 and no bytes, so both arrive as null on the
         * reading side.
         */
        public void writeToParcel(Parcel out, int flags) {
            if(null != this.mBitmapData){
                int datalen = this.mBitmapData.length;
                out.writeInt(datalen);
                if(datalen >0 ){
                    out.writeByteArray(this.mBitmapData);
                }
            }else{
                out.writeInt(0);
            }
            if(null != mUri){
                out.writeInt(1);
                mUri.writeToParcel(out, flags);
            }else{
                out.writeInt(0);
            }
            out.writeString(mLargeIconPackage);
            out.writeInt(mLargeIconRes);
            out.writeLong(this.mPersonalId);
        }
        
        public int describeContents() {
            return 0;
        }
        
        /**
         * Tries the sources in a fixed order, each only while the previous ones produced nothing:
         * package resource, decoded bytes, contact photo, then URI; a null context returns null
         * before any lookup.
         */
        public Drawable getLargeIconDrawable(Context context){
            if(null == context){
                LSLog.e(LOG_PREFIX, "getLargeIconDrawable context is null");
                return null;
            }
            Drawable resIcon=null;
            if(!TextUtils.isEmpty(mLargeIconPackage) && mLargeIconRes>0){
                resIcon = HtcLSNotification.getIconFromPackage(context,mLargeIconPackage,mLargeIconRes);
            }
            if(null==resIcon && null!=mBitmapData){
                resIcon = getLargeIconFromByte(context, mBitmapData);
            }
            if(null == resIcon && mPersonalId>0){
                resIcon = getLargeIconFromContact(context,mPersonalId);
            }
            if(null == resIcon && null!=mUri){
                resIcon =getLargeIconFromUri(context,mUri);
            }
            return resIcon;
        }
        
        private Drawable getLargeIconFromByte(Context context,byte[] bitmapData){
            Bitmap iconBitmap = getLargeIcon(bitmapData);
            BitmapDrawable iconDrawable = null;
            if(iconBitmap != null){
                iconDrawable = new BitmapDrawable(context.getResources(),iconBitmap);
            }
            return iconDrawable;
        }
        
        /**
         * Builds the contact URI by appending the id to Contacts.CONTENT_URI; the true argument
         * asks for the high-resolution photo when one exists; any failure is logged and yields
         * null, and the stream is closed in finally.
         */
        private Drawable getLargeIconFromContact(Context context, long personalId) {
            Bitmap bitmap = null;
            java.io.InputStream photoDataStream = null;
            BitmapDrawable iconDrawable = null;
            try {
                Uri contactUri = Uri.withAppendedPath(Contacts.CONTENT_URI, Long.toString(personalId));
                photoDataStream = Contacts.openContactPhotoInputStream(context.getContentResolver(),
                        contactUri,true);
                bitmap = BitmapFactory.decodeStream(photoDataStream);
                if(bitmap != null){
                    iconDrawable = new BitmapDrawable(context.getResources(),bitmap);
                }
            } catch (Exception e) {
                LSLog.e(LOG_PREFIX, "getLargeIconFromContact fail", e);
            }finally{
                if(null != photoDataStream){
                    try {
                        photoDataStream.close();
                    } catch (Exception e) {
                        LSLog.e(LOG_PREFIX, "getLargeIconFromContact close fail", e);
                    }
                }
            }
            return iconDrawable;
        }
        
        /**
         * Opens the URI read-only through the content resolver; a null descriptor or stream, or an
         * image that does not decode, leaves the result null.
         */
        private Drawable getLargeIconFromUri(Context context, Uri uri) {
            Bitmap bitmap = null;
            java.io.InputStream uriDataStream = null;
            BitmapDrawable iconDrawable = null;
            try {
                android.content.res.AssetFileDescriptor fd = 
                        context.getContentResolver().openAssetFileDescriptor(uri, "r");
                if(null != fd){
                    uriDataStream = fd.createInputStream();
                }
                if(null != uriDataStream){
                    bitmap = BitmapFactory.decodeStream(uriDataStream);
                    if(null != bitmap){
                        iconDrawable = new BitmapDrawable(context.getResources(),bitmap);
                    }
                }
            } catch (Exception e) {
                LSLog.e(LOG_PREFIX, "getLargeIconFromUri fail", e);
            }finally{
                if(null != uriDataStream){
                    try {
                        uriDataStream.close();
                    } catch (Exception e) {
                        LSLog.e(LOG_PREFIX, "getLargeIconFromUri close fail", e);
                    }
                }
            }
            return iconDrawable;
        }

    }
    
    /**
     * Returns a bitmap only when the icon was set from a Bitmap; other sources need
     * getLargeIconDrawable.
     */
    public Bitmap getLargeIcon() {
        return mLargeIcon.getLargeIcon();
    }
    
    /**
     * Replaces any earlier large icon source with JPEG bytes compressed from this bitmap.
     */
    public void setLargeIcon(Bitmap iconBitmap) {
        this.mLargeIcon.setLargeIcon(iconBitmap);
    }
    
    public void setLargeIcon(String page, int resId) {
        this.mLargeIcon.setLargeIcon(page,resId);
    }
    
    public void setLargeIconFromContact(long personalId) {
        this.mLargeIcon.setLargeIconFromContact(personalId);
    }
    
    public void setLargeIconFromURI(Uri uri) {
        this.mLargeIcon.setLargeIconFromURI(uri);
    }
    
    public String getLargeIconPackage() {
        return mLargeIcon.getLargeIconPackage();
    }
    
    public int getLargeIconResId() {
        return mLargeIcon.getLargeIconResId();
    }
    
    /**
     * Resolves whichever large icon source is set into a drawable.
     */
    public Drawable getLargeIconDrawable(Context context){
        return mLargeIcon.getLargeIconDrawable(context);
    }

    public PendingIntent getDropPendingIntent() {
        return mDropPendingIntent;
    }

    public void setDropPendingIntent(PendingIntent mDropPendingIntent) {
        this.mDropPendingIntent = mDropPendingIntent;
    }

    public PendingIntent getRingPendingIntent() {
        return mRingPendingIntent;
    }

    public void setRingPendingIntent(PendingIntent mRingPendingIntent) {
        this.mRingPendingIntent = mRingPendingIntent;
    }
    
    /**
     * An optional action slot of the notification: image from a package resource or a bitmap, an
     * optional background resource, a label, a pending intent and a go-to-unlock flag.
     */
    public static class Button implements Parcelable {
        private PendingIntent mBtnPendingIntent;
        private Bitmap mBtnBitmap;
        private String mBtndPkg="";
        private int mBtnRes=0;
        private String mBtnStr="";
        /**
         * Defaults to true and travels through the parcel as 1 or 0.
         */
        private boolean mGoToUnlock = true;
        private String mBtnBackgroundPkg = "";
        private int mBtnBackgroundRes = 0;
        
        public Button() {
            super();
        }
        
        public PendingIntent getPendingIntent() {
            return mBtnPendingIntent;
        }

        public void setPendingIntent(PendingIntent pendingIntent) {
            this.mBtnPendingIntent = pendingIntent;
        }

        public Bitmap getBitmap() {
            return mBtnBitmap;
        }

        /**
         * Clears the bitmap so the resource becomes the only image source; invalid input also
         * resets the resource fields, leaving the button with no image.
         */
        public void setBitmap(String page, int resId) {
            boolean isValidateInput = !TextUtils.isEmpty(page) && resId > 0;
            mBtnBitmap = null;
            if(isValidateInput){
                this.mBtndPkg = page;
                this.mBtnRes = resId;
            }else{
                this.mBtndPkg = "";
                this.mBtnRes=0;
            }
        }
        
        /**
         * Clears the resource fields so getBtnDrawable falls back to this bitmap; passing null
         * leaves the button with no image.
         */
        public void setBitmap(Bitmap bitmap) {
            mBtndPkg = "";
            mBtnRes = 0;
            mBtnBitmap = bitmap;
        }
        
        /**
         * Independent of the image fields; invalid input resets only the background pair.
         */
        public void setBitmapBackground(String page, int resId){
            boolean isValidateInput = !TextUtils.isEmpty(page) && resId > 0;
            if(isValidateInput){
                mBtnBackgroundPkg = page;
                mBtnBackgroundRes = resId;
            }else{
                mBtnBackgroundPkg = "";
                mBtnBackgroundRes = 0;
            }
        }

        public String getString() {
            return mBtnStr;
        }

        /**
         * Both null and "" are stored as "".
         */
        public void setString(String attachString) {
            if(!TextUtils.isEmpty(attachString)){
                this.mBtnStr = attachString;
            }else{
                this.mBtnStr = "";
            }
        }

        public boolean isGoToUnlock() {
            return mGoToUnlock;
        }

        public void setGoToUnlock(boolean isGoToUnlock) {
            this.mGoToUnlock = isGoToUnlock;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Order: intent flag and intent, bitmap flag and bitmap, image package, image id,
         * background package, background id, label, go-to-unlock as 1 or 0; Button(Parcel) reads
         * the same order.
         */
        public void writeToParcel(Parcel out, int flags) {
            HtcLSNotification.parcelable2Parcel(mBtnPendingIntent, out, flags);
            boolean hasIntent = (null != mBtnBitmap);
            if(hasIntent){
                out.writeInt(1);
                // Unlike LargeIcon, the button's bitmap is written in full through Bitmap's own
                // parcel format rather than as JPEG bytes.
                mBtnBitmap.writeToParcel(out, flags);
            }else{
                out.writeInt(0);
            }
            out.writeString(this.mBtndPkg);
            out.writeInt(this.mBtnRes);
            out.writeString(this.mBtnBackgroundPkg);
            out.writeInt(this.mBtnBackgroundRes);
            out.writeString(this.mBtnStr);
            out.writeInt(mGoToUnlock ?1:0);
        }
        
        public static final Parcelable.Creator<Button> CREATOR
                = new Parcelable.Creator<Button>() {
            public Button createFromParcel(Parcel in) {
                return new Button(in);
            }

            public Button[] newArray(int size) {
                return new Button[size];
            }
        };
        
        public Button(Parcel in) {
            boolean hasIntent = false;
            mBtnPendingIntent = PendingIntentFromParcel(in);
            
            hasIntent = (1 == in.readInt());
            if(hasIntent){
                mBtnBitmap = Bitmap.CREATOR.createFromParcel(in);
            }
            
            mBtndPkg = in.readString();
            mBtnRes = in.readInt();
            mBtnBackgroundPkg = in.readString();
            mBtnBackgroundRes = in.readInt();
            mBtnStr = in.readString();
            // Any positive value reads as true.
            mGoToUnlock = in.readInt()>0?true:false;
        }
        
        /**
         * A resource that fails to load falls through to the bitmap; with neither, the result is
         * null.
         */
        public Drawable getBtnDrawable(Context context){
            if(!TextUtils.isEmpty(mBtndPkg) && mBtnRes>0){
                Drawable iconDrawable = HtcLSNotification.getIconFromPackage(context, mBtndPkg, mBtnRes);
                if(null != iconDrawable){
                    return iconDrawable;
                }
            }
            if(null != mBtnBitmap){
                BitmapDrawable iconDrawable = new BitmapDrawable(context.getResources(),mBtnBitmap);
                return iconDrawable;
            }
            return null;
        }
        
        /**
         * Uses only the background resource; there is no bitmap fallback, so a failed lookup
         * returns null.
         */
        public Drawable getBtnBackgroundDrawable(Context context){
            if(!TextUtils.isEmpty(mBtnBackgroundPkg) && mBtnBackgroundRes>0){
                Drawable iconDrawable = HtcLSNotification.getIconFromPackage(context, mBtnBackgroundPkg, mBtnBackgroundRes);
                if(null != iconDrawable){
                    return iconDrawable;
                }
            }
            return null;
        }
        
        public String getBtnPackage(){
            return mBtndPkg;
        }
        
        public int getBtnResId(){
            return mBtnRes;
        }
        
        public String getBtnBackgroundPackage(){
            return mBtnBackgroundPkg;
        }
        
        public int getBtnBackgroundResId(){
            return mBtnBackgroundRes;
        }
    }
    
    /**
     * Valid indices are 0 to BUTTON_SIZE - 1; other values throw ArrayIndexOutOfBoundsException,
     * and an unset slot returns null.
     */
    public Button getButton(int index) {
        return mButtons[index];
    }

    /**
     * Passing null empties the slot, which is then written as a 0 flag.
     */
    public void setButton(Button button, int index) {
        this.mButtons[index] = button;
    }
}
