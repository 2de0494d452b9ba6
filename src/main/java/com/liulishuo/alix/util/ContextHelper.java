/*
 * Caches the app's version name in a static field, reading it from the package manager the first
 * time it is needed.
 */
package com.liulishuo.alix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.liulishuo.lingodarwin.app.AppLog;

public class ContextHelper {
    private static int cachedVersionCode;
    private static String versionName;

    static {
        cachedVersionCode = 0;
        versionName = "";
    }

    // The version name is looked up once and cached afterwards.
    public static String getVersionName(Context context) {
        // An empty or null cached value counts as not loaded, so a failed or empty lookup is tried
        // again on the next call.
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                // On failure the cached value stays empty, so the method returns "".
                AppLog.error("ContextHelper", "get version name exception");
            }
        }
        return versionName;
    }
}
