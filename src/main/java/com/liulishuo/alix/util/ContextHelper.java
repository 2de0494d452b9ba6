package com.liulishuo.alix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.liulishuo.lingodarwin.app.AppLog;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * Caches the app's version name for the life of the process.
 */
public class ContextHelper {
    private static transient /* synthetic */ boolean[] $jacocoData;

    private static int cachedVersionCode;
    private static String versionName;

    static {
        boolean[] probes = $jacocoInit();
        cachedVersionCode = 0;
        versionName = "";
        probes[19] = true;
    }

    // The version name is looked up once and cached afterwards.
    public static String getVersionName(Context context) {
        boolean[] probes = $jacocoInit();
        // A null or empty cache counts as not yet looked up. A package whose version name is null
        // or empty is therefore queried again on every call.
        if (TextUtils.isEmpty(versionName)) {
            probes[11] = true;
            try {
                probes[13] = true;
                PackageManager packageManager = context.getPackageManager();
                probes[14] = true;
                versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
                probes[15] = true;
            } catch (Exception e) {
                probes[16] = true;
                AppLog.error("ContextHelper", "get version name exception");
                probes[17] = true;
                String current = versionName;
                probes[18] = true;
                return current;
            }
        } else {
            String cached = versionName;
            probes[12] = true;
            return cached;
        }
        String result = versionName;
        probes[18] = true;
        return result;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(-7539084389420820043L, "com/liulishuo/alix/util/ContextHelper", 20);
        $jacocoData = probes;
        return probes;
    }
}
