/*
 * Adjusts an activity's system bars: a transparent status bar, the navigation bar colour and light
 * mode, dark status bar icons, and a lookup of the status bar height. Each method that changes the
 * window first checks isAboveMarshmallow and returns early below API 23. Dark icons are tried in a
 * fixed order: MIUI's extra window flag by reflection, then Meizu's hidden layout-params flag by
 * reflection, then the standard light-status-bar visibility flag. setStatusBarDarkMode returns a
 * code telling which of these took effect, and the vendor helpers report success as a boolean that
 * stays false when their reflection fails.
 */
package com.liulishuo.alix.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.liulishuo.lingodarwin.app.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * True on API 23 and later, so Marshmallow itself counts.
     */
    public static boolean isAboveMarshmallow() {
        if (Build.VERSION.SDK_INT >= 23) {
            return true;
        }
        return false;
    }

    @TargetApi(19)
    public static void setTransparentStatusBar(Activity activity) {
        if (!isAboveMarshmallow()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // Clears FLAG_TRANSLUCENT_STATUS, which the API 19 branch sets, then lays the content
            // out behind the status bar and lets the window draw the bar's background.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colour 0 is fully transparent ARGB, so the content laid out behind the bar shows
            // through it.
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window translucentWindow = activity.getWindow();
            translucentWindow.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @TargetApi(21)
    public static void setNavigationBarColor(Activity activity, int color) {
        if (!isAboveMarshmallow()) {
            return;
        }
        // Only API 27 and later change the colour; on API 23 to 26 the call has no effect.
        if (Build.VERSION.SDK_INT >= 27) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setNavigationBarColor(color);
            }
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int height;
        // Looks up the framework's status_bar_height dimension by name; a valid identifier is
        // positive, so 0 means it was not found and the height is 0.
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier <= 0) {
            height = 0;
        } else {
            height = activity.getResources().getDimensionPixelSize(identifier);
        }
        // Logs the height at error level on every call.
        AppLog.error("getStatusBarHeight", "" + height);
        return height;
    }

    // Returns -1 below API 23, 1 for MIUI, 2 for Meizu, 3 for the system flag, 0 when nothing applied.
    public static int setStatusBarDarkMode(Activity activity, boolean dark) {
        int result;
        if (!isAboveMarshmallow()) {
            return -1;
        } else if (Build.VERSION.SDK_INT < 19) {
            result = 0;
        } else {
            // MIUI is tried first; when it succeeds it also sets the standard flag on API 23 and
            // later, so result 1 covers both.
            if (setMiuiStatusBarDarkIcon(activity, dark)) {
                result = 1;
            } else if (setMeizuStatusBarDarkIcon(activity.getWindow(), dark)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= 23) {
                View decorView = activity.getWindow().getDecorView();
                int systemUiVisibility = decorView.getSystemUiVisibility();
                if (dark) {
                    // Dark mode ORs SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (dark icons for a light bar)
                    // into the current visibility, keeping the other bits.
                    decorView.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    // Clearing ANDs with the complement, so a visibility of 0x2000 | 0x0400
                    // becomes 0x0400 and the other bits survive.
                    decorView.setSystemUiVisibility(systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                result = 3;
            } else {
                result = 0;
            }
        }
        return result;
    }

    public static void setNavigationBarLightMode(Activity activity) {
        if (!isAboveMarshmallow()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 27) {
            View decorView = activity.getWindow().getDecorView();
            // ORs SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR into the current visibility, so flags set
            // earlier stay in place.
            int systemUiVisibility = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean isAboveMarshmallow = isAboveMarshmallow();
        boolean result = false;
        if (!isAboveMarshmallow) {
            return false;
        }
        if (window != null) {
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // On builds without these fields, getDeclaredField throws NoSuchFieldException,
                // which is caught below, and false is returned.
                Field darkFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field flagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlagField.setAccessible(true);
                flagsField.setAccessible(true);
                // The flag is a static field, so it is read with a null instance, while meizuFlags
                // is read from this window's params.
                int darkFlag = darkFlagField.getInt(null);
                int flags = flagsField.getInt(attributes);
                if (dark) {
                    flags |= darkFlag;
                } else {
                    flags &= ~darkFlag;
                }
                flagsField.setInt(attributes, flags);
                // setAttributes pushes the changed params back to the window so that the new flags
                // take effect.
                window.setAttributes(attributes);
                result = true;
            } catch (Exception ignored) {
                // Swallowed: result stays false.
            }
        }
        return result;
    }

    public static boolean setMiuiStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean isAboveMarshmallow = isAboveMarshmallow();
        boolean result = false;
        if (!isAboveMarshmallow) {
            return false;
        }
        Window window = activity.getWindow();
        if (window != null) {
            Class<?> windowClass = window.getClass();
            try {
                // The class is looked up by name; when it cannot be loaded, forName throws, the
                // catch below runs, and false is returned.
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the argument passed to getInt is ignored.
                int darkFlag = field.getInt(layoutParamsClass);
                Method method = windowClass.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                if (dark) {
                    method.invoke(window, Integer.valueOf(darkFlag), Integer.valueOf(darkFlag));
                } else {
                    method.invoke(window, 0, Integer.valueOf(darkFlag));
                }
                result = true;
                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 23 and later, the standard SYSTEM_UI_FLAG_LIGHT_STATUS_BAR bit is also
                    // updated so the system flag matches the vendor flag.
                    View decorView = activity.getWindow().getDecorView();
                    int systemUiVisibility = decorView.getSystemUiVisibility();
                    if (dark) {
                        decorView.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        decorView.setSystemUiVisibility(systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            } catch (Exception ignored) {
                // Swallowed. A failure after setExtraFlags has succeeded still leaves result true.
            }
        }
        return result;
    }
}
