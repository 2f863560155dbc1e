/*
 * Stand-in for the device that has the other apps installed whose resources this library loads
 * by name (the task widget com.htc.taskwidget, ...): a context whose package contexts for those
 * apps serve the resources that this library ships for them in its own res/, found under the
 * apps' package names.
 */
package com.htc.standin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;

public class HostContext extends ContextWrapper {
    private final List<String> mPackages;

    public HostContext(Context base, String... packages) {
        super(base);
        mPackages = Arrays.asList(packages);
    }

    @Override
    public Context createPackageContext(final String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        if (!mPackages.contains(packageName)) {
            return super.createPackageContext(packageName, flags);
        }
        final Context own = getBaseContext();
        final Resources resources = new Resources(own.getAssets(), own.getResources().getDisplayMetrics(),
                own.getResources().getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                String ownName = name.startsWith(packageName + ":")
                        ? own.getPackageName() + name.substring(packageName.length()) : name;
                return super.getIdentifier(ownName, defType,
                        packageName.equals(defPackage) ? own.getPackageName() : defPackage);
            }
        };
        return new ContextWrapper(own) {
            @Override
            public Resources getResources() {
                return resources;
            }

            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }
}
