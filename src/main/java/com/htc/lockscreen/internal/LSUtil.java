/*
 * Loads drawable resources by name from another installed package through a context created for
 * that package, returning null instead of throwing when the package, the name or the decode fails.
 */
package com.htc.lockscreen.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.htc.lockscreen.LSLog;

/**
 * @hide
 * 
 */
public class LSUtil {
    private static final String LOG_PREFIX = "LSUtil";

    /**
     * Returns null for a null context or an id of 0 or below; 0 is what getIdentifier yields for a
     * missing name.
     */
    private static Bitmap getBitmapFor(Context ctx, int resid) {
        if (ctx == null || resid <= 0) {
           return null; 
        }
        Resources r = ctx.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(r, resid);

        return bmp;
    }
    
    public static Bitmap getIconBitmapFromPackage(Context context, String packageName, String iconName) {
        Bitmap bitmap = null;
        try {
            Context ctx = prepareContext(context, packageName);
            if(ctx != null) {
                // getIdentifier returns 0 when no drawable has this name, so the resId check skips
                // decoding; any exception is logged and null is returned.
                int resId = ctx.getResources().getIdentifier(iconName, "drawable", packageName);
                if (resId > 0) {
                    bitmap = getBitmapFor(ctx, resId);
                }
            }
        } catch (Exception e) {
            LSLog.e(LOG_PREFIX,"getIconFromPackage exception:" + e);
        }
        
        return bitmap;
    }

    /**
     * Same lookup as the bitmap variant, but returns the resource's Drawable as it is; null on a
     * missing name or any exception.
     */
    public static Drawable getIconFromPackage(Context context, String packageName, String iconName) {
        Drawable drawable = null;
        try {
            Context ctx = prepareContext(context, packageName);
            if (ctx != null) {
                int resId = ctx.getResources().getIdentifier(iconName, "drawable", packageName);
                if(resId > 0) {
                    drawable = ctx.getResources().getDrawable(resId);
                }
            }
        } catch (Exception e) {
            LSLog.e(LOG_PREFIX,"getIconFromPackage exception:" + e);
        }
        return drawable;
    }
    
    /**
     * A null or uninstalled package name yields the given context itself, so later name lookups
     * search that context's resources instead.
     */
    public static Context prepareContext(Context context, String packageName) {
        Context ctx = context;
        if(packageName != null) {
            try {
                ctx = context.createPackageContext(packageName, Context.CONTEXT_RESTRICTED);
            } catch (PackageManager.NameNotFoundException e) {
                // fall back to the given context
            }
        }
        return ctx;
    }
}
