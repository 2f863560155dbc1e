/*
 * Finds feed providers installed on the device and turns their XML meta-data into FeedProviderMeta
 * records. scanFeedProviders queries receivers and services that answer the feed-provider intent
 * and hands each match to load. load opens the component's meta-data XML, and loadStyles walks it,
 * calling parseStyle (and parseLabel for labels) for each meta element. load then marks entries
 * from non-system apps disabled and fills in a label. scanFeedProviders drops entries whose
 * required package is absent or hidden, or whose component is neither a feed provider nor a feed
 * service; all methods are static and share no mutable state.
 */
package com.htc.feedframework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.htc.feedframework.util.Logger;
import com.htc.feedframework.util.Profiler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class FeedProviderScanner {

    private final static String LOG_TAG = FeedProviderScanner.class.getSimpleName();

    /***
     * ResolveInfo: activity or service class info; ApplicationInfo: application info.
     * @param resolveInfo
     * @return null if cannot find ApplicationInfo.
     */
    private static ApplicationInfo getApplicationInfo(ResolveInfo resolveInfo) {
        // Prefers the activity entry and falls back to the service entry; receivers found by
        // queryBroadcastReceivers also arrive in activityInfo, so results from both queries
        // resolve here.
        final ComponentInfo compInfo = (resolveInfo.activityInfo != null) ?
                resolveInfo.activityInfo : resolveInfo.serviceInfo;
        // Null when the ResolveInfo carries neither entry, so callers must check before use.
        return (compInfo != null) ? compInfo.applicationInfo : null;
    }

    private static boolean isSystemApp(ResolveInfo resolveInfo) {
        // system preApp is decided by the flags of activityInfo/serviceInfo.applicationInfo
        final ComponentInfo rootInfo = (resolveInfo.activityInfo == null) ?
                resolveInfo.serviceInfo : resolveInfo.activityInfo;
        // Tests bit 0 of the owning application's flags; an app with that bit set counts as system
        // and keeps its XML enable value in load.
        final int FLAG_SYSTEM = (0x00000001);
        return ((rootInfo.applicationInfo.flags & FLAG_SYSTEM) != 0);
    }

    /***
     * @param pm
     * @param resolveInfo:
     *  ResolveInfo: activity or service class info;
     *  ApplicationInfo: application info.
     * @param refType
     * @return null if cannot find ApplicationInfo or XmlResourceParser
     */
    final static List<FeedProviderMeta> load(PackageManager pm,
            ResolveInfo resolveInfo, IFeedHost.Type refType) {
        // Stays null if resource lookup or parsing throws, so callers get null rather than an
        // empty list for a provider whose XML is broken.
        List<FeedProviderMeta> list = null;
        // Opening the XML under MetaData.NAME needs the ResolveInfo to have been fetched with
        // GET_META_DATA, as scanFeedProviders does; without the meta-data bundle this returns
        // null.
        final XmlResourceParser xmlMeta = loadXmlMetaData(pm, MetaData.NAME, resolveInfo);
        if (xmlMeta == null) {
            Logger.d(LOG_TAG, "parser null from %s", resolveInfo);
            return null;
        }
        final ApplicationInfo ai = getApplicationInfo(resolveInfo);
        if (ai == null) {
            Logger.w(LOG_TAG, "applicationInfo null from %s", resolveInfo);
            return null;
        }
        try {
            final String packageName = ai.packageName;
            final Resources resource0 = pm.getResourcesForApplication(ai);
            list = loadStyles(packageName, resource0, xmlMeta, refType);
            //System preApp?
            for (FeedProviderMeta meta : list) {
                final boolean bSystemApp = isSystemApp(resolveInfo);
                meta.m_bSystemApp = bSystemApp;
                // Entries from non-system apps start disabled whatever their enable attribute
                // said, and get a label fallback chain: XML label, then the application label,
                // then the package name, so such entries never end with an empty label. System
                // entries keep the XML label, which may be null.
                if (!bSystemApp) {
                    meta.m_bEnabled = false;
                    if (TextUtils.isEmpty(meta.m_strLabel)) {
                        CharSequence label = ai.loadLabel(pm);
                        if (!TextUtils.isEmpty(label)) {
                            meta.m_strLabel = label.toString();
                        }
                    }
                    if (TextUtils.isEmpty(meta.m_strLabel)) {
                        meta.m_strLabel = ai.packageName;
                    }
                }
            }
        } catch (NameNotFoundException e) {
            Logger.w(LOG_TAG, e, e.getMessage());
        } catch (XmlPullParserException e) {
            Logger.w(LOG_TAG, e, e.getMessage());
        } catch (IOException e) {
            Logger.w(LOG_TAG, e, e.getMessage());
        } finally {
            // Closes the parser on every path, including when an exception was caught above.
            xmlMeta.close();
        }

        return list;
    }

    private final static ArrayList<FeedProviderMeta> loadStyles(String packageName, Resources res,
            XmlResourceParser xrp, IFeedHost.Type refType) throws XmlPullParserException, IOException {
        ArrayList<FeedProviderMeta> metas = new ArrayList<FeedProviderMeta>();
        int eventType;
        // Skips the prolog up to the first start tag, which must be the prism-feed root; any other
        // root stops parsing with an XmlPullParserException that load catches.
        while ((eventType = xrp.next()) != XmlResourceParser.START_TAG
                && eventType != XmlResourceParser.END_DOCUMENT) {
        }
        final String rootTag = xrp.getName();
        if (!rootTag.equals(MetaData.XML_ROOT)) {
            final String error = "XML parser: Expect " + MetaData.XML_ROOT + "; Actual "
                    + rootTag;
            Logger.e(LOG_TAG, error);
            throw new XmlPullParserException(error);
        }
        // Every meta start tag after the root is parsed, at any nesting depth; other tags are
        // ignored. Entries for which parseStyle returns null, because they don't match the host
        // type or lack a component name, are left out.
        while ((eventType = xrp.next()) != XmlResourceParser.END_DOCUMENT) {
            if ((eventType != XmlResourceParser.START_TAG)) {
                continue;
            }
            final String xmlName = xrp.getName();
            if (!MetaData.XML_META.equals(xmlName)) {
                continue;
            }
            FeedProviderMeta meta = parseStyle(packageName, xrp, res, refType);
            if (meta != null) {
                metas.add(meta);
            }
        }

        return metas;
    }

    private final static XmlResourceParser loadXmlMetaData(PackageManager pm, String xmlMetaName,
            ResolveInfo resolveInfo) {
        final ComponentInfo compInfo = (resolveInfo.activityInfo != null) ?
                resolveInfo.activityInfo : resolveInfo.serviceInfo;
        // The component is chosen the same way as in getApplicationInfo, the activity entry first.
        return compInfo.loadXmlMetaData(pm, xmlMetaName);
    }

    private static final String LABEL_STR_PREFIX = "@string/";

    private final static String parseLabel(Resources res, String packageName, String label) {
        if (!TextUtils.isEmpty(label)) {
            int y = 0;
            if (label.startsWith(LABEL_STR_PREFIX)) {
                final String resName = label.substring(LABEL_STR_PREFIX.length());
                if (!TextUtils.isEmpty(resName)) {
                    y = res.getIdentifier(resName, "string", packageName);
                }
            } else if (label.startsWith("@")) {
                try {
                    y = Integer.valueOf(label.substring(1));
                } catch (NumberFormatException e) {
                }
            }
            if (y != 0) {
                try {
                    label = res.getString(y);
                } catch (NotFoundException e) {
                    return null;
                }
            }
        }
        return label;
    }

    /**
     * Builds one FeedProviderMeta from the attributes of the current meta tag, so the parser must
     * be positioned on that start tag. Unrecognised attributes are ignored and a repeated
     * attribute keeps its last value.
     */
    private final static FeedProviderMeta parseStyle(String packageName, XmlPullParser xrp,
            Resources res, IFeedHost.Type refType) {
        String cn = null;
        String strLabel = null;
        String requiredPackageName = null;

        boolean bEnabled = true;
        int Order = 0;
        boolean isShowInService = false;

        String Account = null;
        String IconPackageInfo = null;
        String IconResourceInfo = null;
        String IconTypeStr = null;

        // check host type int flag
        int hostFlags = IFeedHost.Type.DISABLED.ordinal();

        // Without a configure attribute hostFlags stays DISABLED.ordinal() for the refType test
        // below.
        final int numOfAttrs = xrp.getAttributeCount();
        for (int i = 0; i < numOfAttrs; ++i) {
            final String attr = xrp.getAttributeName(i);
            if (MetaData.XML_META_ATTR_ID.equals(attr)) {
                // id is ignored
            } else if (MetaData.XML_META_ATTR_NAME.equals(attr)) {
                cn = xrp.getAttributeValue(i);
            } else if (MetaData.XML_META_ATTR_LABEL.equals(attr)) {
                strLabel = parseLabel(res, packageName, xrp.getAttributeValue(i));
            } else if (MetaData.XML_META_ATTR_ACCOUNT.equals(attr)) {
                try {
                    Account = xrp.getAttributeValue(i);
                } catch (NumberFormatException e) {
                }
            } else if (MetaData.XML_META_ATTR_ICON_PACKAGE.equals(attr)) {
                try {
                    IconPackageInfo = xrp.getAttributeValue(i);
                } catch (NumberFormatException e) {
                }
            } else if (MetaData.XML_META_ATTR_ICON_RESOURCE.equals(attr)) {
                try {
                    IconResourceInfo = xrp.getAttributeValue(i);
                } catch (NumberFormatException e) {
                }
            } else if (MetaData.XML_META_ATTR_ICON_TYPE.equals(attr)) {
                try {
                    IconTypeStr = xrp.getAttributeValue(i);
                } catch (NumberFormatException e) {
                }
            } else if (MetaData.XML_META_ATTR_CONFIGURE.equals(attr)) {
                try {
                    // A non-numeric configure value falls back to DISABLED.ordinal() rather than
                    // failing the entry.
                    int hostTypeFlag = Integer.parseInt(xrp.getAttributeValue(i));
                    hostFlags = hostTypeFlag;
                } catch (NumberFormatException ex2) {
                    hostFlags = IFeedHost.Type.DISABLED.ordinal();
                }
            } else if (MetaData.XML_META_ATTR_REQUIRED_PACKAGENAME.equals(attr)) {
                try {
                    requiredPackageName = xrp.getAttributeValue(i);
                } catch (Exception e) {
                }
            } else if (MetaData.XML_META_ATTR_DEFAULT_ENABLE.equals(attr)) {
                // enable is numeric: 0 disables, any other number enables, and a non-numeric value
                // leaves the entry enabled; for example "0" gives false, "2" true and "yes" true.
                int nEnabled = 1;
                try {
                    nEnabled = Integer.parseInt(xrp.getAttributeValue(i));
                } catch (NumberFormatException e) {
                    bEnabled = true;
                    continue;
                }
                bEnabled = (nEnabled == 0) ? false : true;
            } else if (MetaData.XML_META_ATTR_ORDER.equals(attr)) {
                try {
                    // A non-numeric order becomes 0, the same as when order is absent.
                    Order = Integer.parseInt(xrp.getAttributeValue(i));
                } catch (NumberFormatException e2) {
                    Order = 0;
                }
            } else if (MetaData.XML_META_ATTR_SHOW_IN_SERVICE.equals(attr)) {
                try {
                    // Boolean.parseBoolean gives true only for "true" in any letter case; other
                    // text, such as "1", gives false.
                    isShowInService = Boolean.parseBoolean(xrp.getAttributeValue(i));
                } catch (Exception e2) {
                }
            }
        }
        // The entry is kept only if configure shares at least one bit with refType's ordinal; for
        // example configure="3" and an ordinal of 2 give 3 & 2 = 2, so it stays, while
        // configure="4" gives 0 and it is dropped.
        if ((hostFlags & refType.ordinal()) == 0) {
            return null;
        }

        // A name starting with "." is relative to the package: package "a.b" and name ".Feed" give
        // a.b/a.b.Feed. Otherwise "a.b/" plus the name is unflattened, so "x.y.Feed" gives
        // a.b/x.y.Feed; a missing name gives null.
        ComponentName cnn = cn != null ? cn.startsWith(".") ? new ComponentName(packageName,
                packageName + cn) : ComponentName.unflattenFromString(packageName + "/" + cn) : null;
        if (cnn == null) {
            Logger.w(LOG_TAG, "parseStyle: component name is null! %s", cn);
            return null;
        }

        // Fields not set here keep their FeedProviderMeta defaults, such as shown true, id 0 and
        // zero sync values.
        final FeedProviderMeta meta = new FeedProviderMeta();
        meta.m_ComponentName = cnn;
        meta.m_strLabel = strLabel;
        meta.m_strRequiredPackageName = requiredPackageName;
        meta.m_bEnabled = bEnabled;
        meta.m_nOrder = Order;
        meta.m_bShowInService = isShowInService;

        meta.m_IconPackageInfo = IconPackageInfo;
        meta.m_IconResourceInfo = IconResourceInfo;
        meta.m_Account = Account;
        // The icontype value must match an IconType constant name exactly, case included, or
        // the default icon type is kept.
        if (IconTypeStr!=null) {
            try {
                meta.m_IconType = FeedProviderEntry.IconType.valueOf(IconTypeStr);
            } catch (IllegalArgumentException e) {
                Logger.w(LOG_TAG, "parseStyle: unknown icon type %s", IconTypeStr);
            }
        }
        return meta;
    }

    /*** find all component(s) those include receiver for this intent. */
    final static List<FeedProviderMeta> scanFeedProviders(Context context, IFeedHost.Type refType, String targetPackage, List<String> hideMasks) {
        // targetPackage, when non-null, limits the query to that package; hideMasks lists
        // required-package names, compared ignoring case, whose entries are dropped. The Profiler
        // calls bracket the whole scan.
        Profiler.kpiBegin("%s.scanFeedProviders(%s)", LOG_TAG, targetPackage);

        final PackageManager pm = context.getPackageManager();
        final List<FeedProviderMeta> metas = new ArrayList<FeedProviderMeta>();

        // Both broadcast receivers and services are queried with this action and GET_META_DATA, so
        // each ResolveInfo carries the meta-data bundle that load reads.
        final Intent intent = new Intent("com.htc.feed.intent.FEED_PROVIDER");

        if (targetPackage != null)
            intent.setPackage(targetPackage);

        final List<ResolveInfo> riList = pm.queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);
        riList.addAll(pm.queryIntentServices(intent, PackageManager.GET_META_DATA));

        final int size = (riList == null) ? 0 : riList.size();
        Logger.i(LOG_TAG, "ResolveInfo size: %d", size);
        // Components whose load returns null, because they lack the meta-data XML or it fails to
        // parse, contribute nothing.
        for (int index = 0; index < size; ++index) {
            List<FeedProviderMeta> list =
                    FeedProviderScanner.load(pm, riList.get(index), refType);
            if (list != null)
                metas.addAll(list);
        }

        // Walks backwards so metas.remove(index) never shifts an entry not yet visited.
        for (int index = metas.size() - 1; index >= 0; index--) {
            FeedProviderMeta meta = metas.get(index);

            if (!TextUtils.isEmpty(meta.m_strRequiredPackageName))
            {
                try {
                    // Only checks that the required package is installed; a NameNotFoundException
                    // drops the entry.
                    pm.getPackageInfo(meta.m_strRequiredPackageName, 0);
                } catch (NameNotFoundException e) {
                    Logger.i(LOG_TAG, "required package not found %s",
                            meta.m_strRequiredPackageName);
                    metas.remove(index);
                    continue;
                }

                // if exist, check if we have to hide our dependency package
                if (hideMasks != null) {
                    boolean checkIgnore = false;
                    // Every mask is compared, and one case-insensitive match is enough to drop the
                    // entry.
                    for(String ignore_mask : hideMasks)
                    {
                        if (meta.m_strRequiredPackageName.compareToIgnoreCase(ignore_mask) == 0)
                            checkIgnore = true;
                    }

                    if(checkIgnore) {
                        Logger.i(LOG_TAG, "ignore hidemask package %s", meta.m_strRequiredPackageName);
                        metas.remove(index);
                        continue;
                    }
                }
            }
            //check if the feed provider is real existing for the current device, including Service and Receiver
            FeedProviderContext.ProviderType type = FeedProviderContext.getProviderType(meta.m_ComponentName,context);
            // A feed provider gets m_bFeedService false, a feed service gets true, and any other
            // result removes the entry.
            if (FeedProviderContext.ProviderType.FEEDPROVIDER.equals(type)) {
                meta.m_bFeedService = false;
            } else if (FeedProviderContext.ProviderType.FEEDSERVICE.equals(type)) {
                meta.m_bFeedService = true;
            } else {
                Logger.i(LOG_TAG, "invalid component: %s", meta);
                metas.remove(index);
            }
        }
        Logger.i(LOG_TAG, "match host.type: %s", metas);
        Profiler.kpiEnd();
        return metas;
    }

    /**
     * Mutable record of one provider entry, filled by parseStyle and adjusted by load and
     * scanFeedProviders; its package-private fields are written directly.
     */
    static final class FeedProviderMeta {
        /**
         * m_nId and the two sync fields are not set by this scanner and keep their zero defaults.
         */
        int m_nId;

        boolean m_bEnabled = true;
        boolean m_bSystemApp;
        long m_lLatestSyncId;
        long m_lLatestSyncTimeStampMilliSecond;
        boolean m_bFeedService = false;

        boolean m_bShown = true;
        int m_nOrder = 0;
        boolean m_bShowInService = false;
        String m_strLabel;
        ComponentName m_ComponentName;
        String m_strRequiredPackageName;

        String m_IconPackageInfo = null;
        String m_IconResourceInfo = null;
        String m_Account = null;
        FeedProviderEntry.IconType m_IconType = FeedProviderEntry.IconType.None;

        @Override
        public String toString() {
            // The output leaves out the required package, account and icon fields.
            return String.format("{%d,%b,%b,%b,%b,%d,%d,%d,%b,\"%s\",\"%s\"}", m_nId, m_bEnabled,
                    m_bSystemApp, m_bFeedService, m_bShown, m_lLatestSyncId,
                    m_lLatestSyncTimeStampMilliSecond, m_nOrder, m_bShowInService, m_strLabel,
                    m_ComponentName);
        }
    }

    /**
     * Names matched case-sensitively with equals against the manifest meta-data and the provider
     * XML.
     */
    static final class MetaData {
        /**
         * Meta-data key under which a component points to its provider XML.
         */
        final static String NAME = "com.htc.feed.provider";

        final static String NAME_CAT = "com.htc.android.rosie.widget.category";

        final static String XML_ROOT = "prism-feed";

        final static String XML_META = "meta";
        final static String XML_META_ATTR_ID = "id";
        final static String XML_META_ATTR_NAME = "name";
        final static String XML_META_ATTR_LABEL = "label";

        final static String XML_META_ATTR_REQUIRED_PACKAGENAME = "requiredpackagename";
        final static String XML_META_ATTR_DEFAULT_ENABLE = "enable";
        final static String XML_META_ATTR_ORDER = "order";
        final static String XML_META_ATTR_SHOW_IN_SERVICE = "showinservice";


        final static String XML_META_ATTR_ACCOUNT = "account";
        final static String XML_META_ATTR_ICON_PACKAGE = "iconpackage";
        final static String XML_META_ATTR_ICON_RESOURCE = "iconresource";
        final static String XML_META_ATTR_ICON_TYPE = "icontype";

        final static String XML_META_ATTR_CONFIGURE = "configure";// for host
                                                                  // type

        private MetaData() {
        }
    }
}
