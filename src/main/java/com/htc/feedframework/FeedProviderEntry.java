/*
 * Wraps a scanned provider's metadata as a Parcelable entry. The constructor copies the order and
 * show-in-service values into an extras Bundle and may add an icon image, based on the icon type.
 * Getters and setters work directly on the wrapped metadata. writeToParcel writes the component
 * name, the label, a four-element boolean array and the extras, and CREATOR reads them back in
 * that same sequence.
 */
package com.htc.feedframework;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.htc.feedframework.image.FeedImageData;
import com.htc.feedframework.util.Logger;

/**
 * this class represents a Feed provider on the device.
 */
public class FeedProviderEntry implements Parcelable{
    private static final String LOG_TAG = FeedProviderEntry.class.getSimpleName();
    /**
     * Starts empty for entries built from metadata, and is replaced wholesale by the bundle read
     * from a parcel.
     */
    private Bundle m_bundleExtra = new Bundle();
    private FeedProviderScanner.FeedProviderMeta m_FeedProviderMeta;
    /**
     * Positions in the four-element boolean array shared by writeToParcel and createFromParcel;
     * each index is one more than the previous, giving 0 to 3.
     */
    private static int BOOLEAN_INDEX_ENABLED = 0;
    private static int BOOLEAN_INDEX_SYSTEMAPP = BOOLEAN_INDEX_ENABLED+1;
    private static int BOOLEAN_INDEX_FEEDSERVICE = BOOLEAN_INDEX_SYSTEMAPP+1;
    private static int BOOLEAN_INDEX_SHOWN = BOOLEAN_INDEX_FEEDSERVICE+1;

    public static final String KEY_EXTRA_FEEDIMAGEDATA_APPICON = "key_extra_feedimagedata_appicon";
    public static final String KEY_EXTRA_BOOLEAN_SHOW_IN_SERVICE = "key_extra_boolean_show_in_service";
    public static final String KEY_EXTRA_INT_ORDER = "key_extra_int_order";

    public enum IconType {
        AccountIcon,
        ApplicationIcon,
        ActivityIcon,
        ResourceUri,
        None
    }

    /**
     * Keeps the metadata by reference, so setEnabled and setShown write into the same object the
     * caller passed in.
     */
    public FeedProviderEntry(FeedProviderScanner.FeedProviderMeta info) {
        m_FeedProviderMeta = info;
        updateExtra();
    }

    private void setExtra(Bundle bundle) {
        m_bundleExtra = bundle;
    }

    /**
     * Every icon case builds image data at size 200, and the icon key is put only when that case
     * found usable input; otherwise the extras hold just order and show-in-service.
     */
    private void updateExtra() {
        boolean bSuccess=false;     
        FeedImageData appIconImageData = null;

        m_bundleExtra.putInt(KEY_EXTRA_INT_ORDER, m_FeedProviderMeta.m_nOrder);
        m_bundleExtra.putBoolean(KEY_EXTRA_BOOLEAN_SHOW_IN_SERVICE, m_FeedProviderMeta.m_bShowInService);

        if(m_FeedProviderMeta.m_IconType!=IconType.None){
            switch(m_FeedProviderMeta.m_IconType){
            case AccountIcon:
                if (null != m_FeedProviderMeta.m_Account) {
                    Logger.d(LOG_TAG, "create AccountIcon: " + m_FeedProviderMeta.m_Account);
                    appIconImageData = FeedImageData.createAccountIconImageData(200, m_FeedProviderMeta.m_Account);
                    bSuccess=true;
                }
                break;
            case ApplicationIcon:
                if (null != m_FeedProviderMeta.m_IconPackageInfo) { 
                    // The icon info is split on '@' and only the text before the first '@' is
                    // used; for "pkg@Act" that is "pkg", while "@Act" leaves it empty and no icon
                    // is made.
                    String packageName = m_FeedProviderMeta.m_IconPackageInfo.split("@")[0]; 
                    Logger.d(LOG_TAG, "create ApplicationIcon, packageName:" + packageName);
                    if (0 != packageName.length()) {
                        appIconImageData = FeedImageData.createApplicationIconImageData(200, packageName);
                        bSuccess = true;
                    }
                }
                break;
            case ActivityIcon:
                if (null != m_FeedProviderMeta.m_IconPackageInfo) {
                    String[] iconInfo = m_FeedProviderMeta.m_IconPackageInfo.split("@");
                    String packageName = iconInfo[0];
                    // Info with no '@' yields an empty activity name, so the length check below
                    // skips the icon.
                    String activityName = iconInfo.length > 1 ? iconInfo[1] : "";
                    Logger.d(LOG_TAG, "create ActivityIcon, packageName:" + packageName + " activityName:" + activityName);
                    if (0 != packageName.length() && 0 != activityName.length()) {
                        Logger.d(LOG_TAG, "create ActivityIcon");
                        appIconImageData = FeedImageData.createActivityIconImageData(200, packageName, activityName);
                        bSuccess = true;
                    }
                }
                break;
            case ResourceUri:
                if (null != m_FeedProviderMeta.m_IconResourceInfo) {
                    Logger.d(LOG_TAG, "create ResourceIcon, res:" + m_FeedProviderMeta.m_IconResourceInfo);
                    // Any non-null string is handed to Uri.parse, and this case counts as a
                    // success without looking at the returned image data.
                    appIconImageData = FeedImageData.createImageDataFromUri(200, Uri.parse(m_FeedProviderMeta.m_IconResourceInfo));
                    bSuccess = true;
                }
                break;
            default:
                Logger.w(LOG_TAG, "unknown InconType:"+m_FeedProviderMeta.m_IconType);
                break;
            }
            
            if(bSuccess){
                m_bundleExtra.putParcelable(KEY_EXTRA_FEEDIMAGEDATA_APPICON, appIconImageData);
            }
        }
    }

    public ComponentName getComponentName() {
        return m_FeedProviderMeta.m_ComponentName;
    }

    public Bundle getExtra() {
        return m_bundleExtra;
    }

    // enabled, shown, order, showinservice, providername, componentname.
    @Override
    public String toString(){
        return String.format("[%b:%b:%d:%b]%s:%s",
                isEnabled(),
                isShown(),
                getExtra().getInt(KEY_EXTRA_INT_ORDER,0),
                getExtra().getBoolean(KEY_EXTRA_BOOLEAN_SHOW_IN_SERVICE,false),
                getProviderName(),
                getComponentName());
    }

    public String getProviderName() {
        return m_FeedProviderMeta.m_strLabel;
    }

    public boolean isEnabled() {
        return m_FeedProviderMeta.m_bEnabled;
    }

    public boolean isFeedService() {
        return m_FeedProviderMeta.m_bFeedService;
    }

    public boolean isShown() {
        return m_FeedProviderMeta.m_bShown;
    }

    public boolean isSystemApp() {
        return m_FeedProviderMeta.m_bSystemApp;
    }

    /**
     * Changes only the metadata; the extras bundle holds no enabled or shown value.
     */
    public void setEnabled(boolean enabled) {
        m_FeedProviderMeta.m_bEnabled = enabled;
    }

    public void setShown(boolean show) {
        m_FeedProviderMeta.m_bShown = show;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence must match createFromParcel exactly, since the fields are read
        // positionally.
        try{
            ComponentName.writeToParcel(m_FeedProviderMeta.m_ComponentName, dest);
            dest.writeString(getProviderName());
            boolean[] aryBoolean = new boolean[4];
            aryBoolean[BOOLEAN_INDEX_ENABLED] = m_FeedProviderMeta.m_bEnabled;
            aryBoolean[BOOLEAN_INDEX_SYSTEMAPP] = m_FeedProviderMeta.m_bSystemApp;
            aryBoolean[BOOLEAN_INDEX_FEEDSERVICE] = m_FeedProviderMeta.m_bFeedService;
            aryBoolean[BOOLEAN_INDEX_SHOWN] = m_FeedProviderMeta.m_bShown;
            dest.writeBooleanArray(aryBoolean);
            Bundle b = getExtra();
            // Copies the current order and show-in-service from the metadata into the live extras
            // before writing, so later metadata changes reach the parcel.
            b.putInt(KEY_EXTRA_INT_ORDER, m_FeedProviderMeta.m_nOrder);
            b.putBoolean(KEY_EXTRA_BOOLEAN_SHOW_IN_SERVICE, m_FeedProviderMeta.m_bShowInService);
            b.writeToParcel(dest, 0);
            Logger.v(LOG_TAG,"%s",m_FeedProviderMeta);
        }catch(Exception e){
            Logger.w(LOG_TAG, e, "writeToParcel with exception!");
        }
    }

    public static final Creator<FeedProviderEntry> CREATOR = new Creator<FeedProviderEntry>() {

        @Override
        public FeedProviderEntry[] newArray(int size) {
            return new FeedProviderEntry[size];
        }

        @Override
        public FeedProviderEntry createFromParcel(Parcel source) {
            // Order and show-in-service keep their defaults here until the bundle is read below.
            FeedProviderScanner.FeedProviderMeta providerInfo = new FeedProviderScanner.FeedProviderMeta();
            FeedProviderEntry info = null;
            try{
                providerInfo.m_ComponentName = ComponentName.readFromParcel(source);
                providerInfo.m_strLabel = source.readString();
                boolean[] aryBoolean = new boolean[4];
                // The array is written with length 4 and read into a length-4 array, so the two
                // sides line up.
                source.readBooleanArray(aryBoolean);
                providerInfo.m_bEnabled = aryBoolean[BOOLEAN_INDEX_ENABLED];
                providerInfo.m_bSystemApp = aryBoolean[BOOLEAN_INDEX_SYSTEMAPP];
                providerInfo.m_bFeedService = aryBoolean[BOOLEAN_INDEX_FEEDSERVICE];
                providerInfo.m_bShown = aryBoolean[BOOLEAN_INDEX_SHOWN];
                // Builds the entry before the bundle is read, so updateExtra runs on metadata
                // without order or show-in-service; the bundle read next replaces those extras,
                // icon included.
                info = new FeedProviderEntry(providerInfo);
                // The FeedImageData class loader allows the icon Parcelable inside the bundle to
                // be unmarshalled.
                Bundle b = source.readBundle(FeedImageData.class.getClassLoader());
                if (null != b) {
                    info.setExtra(b);
                    // Puts the parceled order and show-in-service back into the metadata, so a
                    // later writeToParcel, which copies them into the extras, does not overwrite
                    // them with defaults.
                    providerInfo.m_nOrder = b.getInt(KEY_EXTRA_INT_ORDER, 0);
                    providerInfo.m_bShowInService = b.getBoolean(KEY_EXTRA_BOOLEAN_SHOW_IN_SERVICE, false);
                }
            }catch(Exception e){
                Logger.w(LOG_TAG, e, "createFromParcel with exception!");
            }
            // Null if an exception hit before the entry was constructed.
            return info;
        }
    };
}
