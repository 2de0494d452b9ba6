package com.liulishuo.statusbar;

import android.os.Build;

/**
 * Whether the platform can report a display cutout (Android P and later); StatusBarUtils then
 * asks the window itself whether it has one.
 */
final class NotchChecker {
    private NotchChecker() {
    }

    static boolean hasCutout() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
