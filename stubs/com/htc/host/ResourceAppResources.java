/*
 * Stand-in for the resource apps that this library loads resources from by package name
 * (com.htc.lockscreen, com.htc.reminderview.res): the library ships those resources in its own res/,
 * and these Resources answer getIdentifier for the app's package name from them. A test registers
 * one as the resources of that package (with the package installed on the library's apk path).
 */
package com.htc.host;

import android.content.Context;
import android.content.res.Resources;

public class ResourceAppResources extends Resources {
    private final String mPackageName;
    private final String mHostPackageName;

    public ResourceAppResources(Context host, String packageName) {
        super(host.getAssets(), host.getResources().getDisplayMetrics(), host.getResources().getConfiguration());
        mPackageName = packageName;
        mHostPackageName = host.getPackageName();
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // Android searches the named package; only defPackage is redirected here, so a qualified
        // "package:type/entry" name is not.
        return super.getIdentifier(name, defType, mPackageName.equals(defPackage) ? mHostPackageName : defPackage);
    }
}
