/*
 * Reports whether a package name is the given context's own; a null name never matches.
 */
package com.liulishuo.lingodarwin.center.app;

import android.content.Context;

public class PackageChecker {
    public static boolean isSamePackage(Context context, String packageName) {
        return packageName != null && packageName.equals(context.getPackageName());
    }
}
