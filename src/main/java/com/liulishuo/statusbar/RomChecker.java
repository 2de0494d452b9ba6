package com.liulishuo.statusbar;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor ROM the device runs, from the system properties each vendor sets, and the
 * groups of ROMs that StatusBarUtils treats apart. The tree names the groups but not their
 * members; the members chosen here are said at each group.
 */
final class RomChecker {
    private RomChecker() {
    }

    static boolean isMiuiRom() {
        return !TextUtils.isEmpty(property("ro.miui.ui.version.name"));
    }

    static boolean isFlymeRom() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("flyme");
    }

    static boolean isSmartisanRom() {
        return !TextUtils.isEmpty(property("ro.smartisan.version"));
    }

    static boolean isVivoRom() {
        return !TextUtils.isEmpty(property("ro.vivo.os.build.display.id"));
    }

    static boolean isOppoRom() {
        return !TextUtils.isEmpty(property("ro.build.version.opporom"));
    }

    /**
     * MIUI V5 and older, which have no immersive status bar (it came with MIUI 6).
     */
    static boolean isLegacyRom() {
        String miui = property("ro.miui.ui.version.name");
        return miui.matches("V[1-5]");
    }

    /**
     * EMUI 3, which tints the status bar itself from the app's content.
     */
    static boolean isNativeColorRom() {
        return property("ro.build.version.emui").startsWith("EmotionUI_3");
    }

    /**
     * The vendor ROMs with their own dark status bar switch (the ones StatusBarUtils tries the
     * MIUI and Meizu switches on).
     */
    static boolean isSpecialRom() {
        return isMiuiRom() || isFlymeRom() || isSmartisanRom() || isVivoRom() || isOppoRom();
    }

    /**
     * EMUI 1 and 2, whose status bar is left as it is.
     */
    static boolean isBlockedRom() {
        String emui = property("ro.build.version.emui");
        return emui.startsWith("EmotionUI_1") || emui.startsWith("EmotionUI_2");
    }

    /**
     * ROMs whose status bar colour is not set: those that tint it themselves.
     */
    static boolean isExcludedRom() {
        return isNativeColorRom();
    }

    /**
     * Whether the framework declares a status_bar_height_large dimension.
     */
    static boolean hasLargeStatusBarRes() {
        try {
            Class.forName("com.android.internal.R$dimen").getField("status_bar_height_large");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * A notch as the vendors report it: MIUI's ro.miui.notch property, Huawei's HwNotchSizeUtil.
     */
    static boolean hasNotchCutout(Context context) {
        if ("1".equals(property("ro.miui.notch"))) {
            return true;
        }
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Object notch = util.getMethod("hasNotchInScreen").invoke(util);
            return Boolean.TRUE.equals(notch);
        } catch (Throwable e) {
            return false;
        }
    }

    /** The system property's value, or "" when it is unset or cannot be read. */
    private static String property(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
